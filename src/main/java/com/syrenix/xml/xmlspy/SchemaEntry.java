package com.syrenix.xml.xmlspy;

/**
 * One anchored entry of an XMLSpy schema documentation page: its kind and component name, and the
 * image and image map of its diagram.
 */
class SchemaEntry {
	String name;
	String imageFile;
	String mapName;
	String kind;
	String componentName;
	boolean redefinition;
	boolean isComponent;

	/**
	 * The index (the entry's position on the page) is not kept.
	 */
	SchemaEntry(int index, String name) {
		this.name = name;
	}
}
