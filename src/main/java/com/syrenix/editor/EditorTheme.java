/*
 * Holds the editor's shared look: fonts, colors and icons, built once when the theme is
 * constructed from a resource context. Field initializers set the fonts and colors first. The
 * constructor then loads the icons through the context, builds a table of thirteen node styles
 * indexed 0 to 12, and makes a small icon from the light gray color. getStyle reads that table,
 * while getIcon goes back to the context on each call.
 */
package com.syrenix.editor;

import com.syrenix.engine.ResourceProperties;
import com.syrenix.ui.BorderPainter;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;

import javax.swing.Icon;

public class EditorTheme {
	
	
	/**
	 * Kept after construction because getIcon loads its icons through it on demand.
	 */
	ResourceProperties context;
	
	
	Image image = null;
	
	
	
	public Font monoFont = new Font("Monospaced", Font.PLAIN, 12);
	
	
	
	public Icon condIcon, condDisabledIcon;
	public Icon breakIcon, breakDisabledIcon;
	public Icon expandIcon, collapseIcon;
	
	
	Icon moveLeftIcon, moveRightIcon;
	
	
	Color lightGray = new Color(0xCCCCCC);
	Color white = new Color(0xFFFFFF);
	Color darkGray = new Color(0x666666);
	
	
	
	Font titleFont = new Font("Dialog", Font.BOLD, 11);	
	Font smallFont= new Font("Dialog", Font.PLAIN, 11);	
	Color textColor = new Color(0x6650A0);
	Color backgroundColor = Color.white; 
	Color shadowColor = new Color(0xCCCCCC);
	
	
	Font headerFont = new Font("Verdana", Font.BOLD, 10);	
	Color selectedTextColor = new Color(0x6650A0);	
	Font labelFont = new Font("Verdana", Font.BOLD, 9);	
	Color hoverColor = new Color(0xA58A70);	
	Color selectionColor = new Color(0x9990CC);
	Color gridColor = new Color(0x999999);
	Color panelColor = new Color(0xEEEEEE);
	Color emptyColor = new Color(0xE8E6E6);
	Color disabledColor = new Color(0xB0B0B0);
	Color lineColor = new Color(0xD6D6D6);
	Color accentColor = new Color(0x8E8E8E);
	
	
	Icon charIcon;
	
	
	

	public EditorTheme(ResourceProperties context) {
		this.context = context;
		
		
		condIcon = context.loadIcon("com/syrenix/icons/cond.gif");		
		condDisabledIcon = context.loadIcon("com/syrenix/icons/cond-disabled.gif");		
		breakIcon = context.loadIcon("com/syrenix/icons/break.gif");
		breakDisabledIcon = context.loadIcon("com/syrenix/icons/break-disabled.gif");
		expandIcon = context.loadDefaultIcon();
		collapseIcon = context.loadEmptyIcon();


		moveLeftIcon = context.loadIcon("com/syrenix/icons/move_left.gif");
		moveRightIcon = context.loadIcon("com/syrenix/icons/move_right.gif");

		
		
		// Each NodeStyle receives this theme while the theme is still being built, so it sees the
		// field-initialized fonts and colors and the icons loaded above, but charIcon is still
		// null at this point. Only index 0 gets explicit color strings.
		styles = new NodeStyle[] {
				new NodeStyle(this, 0, "#EECCEE", "#806080", "#4A314A"),
				new NodeStyle(this, 1),
				new NodeStyle(this, 2),
				new NodeStyle(this, 3),
				new NodeStyle(this, 4),
				new NodeStyle(this, 5),
				new NodeStyle(this, 6),
				new NodeStyle(this, 7),
				new NodeStyle(this, 8),
				new NodeStyle(this, 9),
				new NodeStyle(this, 10),
				new NodeStyle(this, 11),
				new NodeStyle(this, 12)
		};
		
		
		
		
		charIcon = BorderPainter.createIcon(lightGray);
		
		
	}

	
	private NodeStyle[] styles;
	
	/**
	 * No bounds check: index must be 0 to 12, the entries built in the constructor, or an
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	NodeStyle getStyle(int index) {
		return styles[index];
	}
	
	Icon getIcon(int kind) {
		// The kind indexes COMPONENT_ROW_ICON_PATHS, and the icon is loaded again on every call.
		return context.loadIcon(UiConstants.COMPONENT_ROW_ICON_PATHS[kind]);
	}
	
	
	
	
	
	
}
