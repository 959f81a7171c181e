package com.syrenix.editor;

import java.awt.Color;

/**
 * The colours a node is drawn with: fill, border and text. Without colours of its own a style takes
 * the theme's panel, grid and text colours. The index is the style's place in the theme.
 */
class NodeStyle {

	final Color fill, border, text;

	NodeStyle(EditorTheme theme, int index) {
		this(theme.panelColor, theme.gridColor, theme.textColor);
	}

	NodeStyle(EditorTheme theme, int index, String fill, String border, String text) {
		this(Color.decode(fill), Color.decode(border), Color.decode(text));
	}

	private NodeStyle(Color fill, Color border, Color text) {
		this.fill = fill;
		this.border = border;
		this.text = text;
	}
}
