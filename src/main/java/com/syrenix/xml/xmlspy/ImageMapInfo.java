/*
 * Holds one named image map: its image file and its clickable shapes, each paired with a target
 * object of any type.
 */
package com.syrenix.xml.xmlspy;

import java.awt.Shape;
import java.io.File;

class ImageMapInfo {
	String name;
	File file;
	ImageMapArea[] areas;

	ImageMapInfo(String name, File file, ImageMapArea[] areas) {
		this.name = name;
		this.file = file;
		this.areas = areas;
	}

	static class ImageMapArea {
		Shape shape;
		Object target;

		ImageMapArea(Shape shape, Object target) {
			this.shape = shape;
			this.target = target;
		}
	}
}
