package com.syrenix.ui;

import com.syrenix.engine.StyledLabel;
import com.syrenix.engine.attr.AttributeSet;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

/**
	cell renderer that can displays a single label with the specified
	formatting caracteristics.
	
	display superscript and subscript on the base font
*/
public class ScriptLabel extends StyledLabel {
	
	// 0 = normal, 1 = subscript, 2 = superscript
	private int scriptMode;
	private Font baseFont;
	//preferred height of the label in the base font
	private int scriptHeight;

	public ScriptLabel() {
		super();	
	}
	
	public ScriptLabel(String text) {
		super(text);
	}
		
	/**
		applies formatting depending on the tbe AttributeSet

		@param formatPaint apply paint and background painting information	
	*/	
	public void applyStyle(AttributeSet as, boolean formatPaint) {
		
		// The font is built at full size first and reduced below for script text.
		String fontFamily = as.getString(34603009);
		int fontHeight = as.getInt(34668545);
		int style = 0;
		
		if (as.getBoolean(34734081)) style |= Font.BOLD;
		if (as.getBoolean(34734082)) style |= Font.ITALIC;
		
		Font font = new Font(fontFamily, style != 0 ? style : Font.PLAIN, fontHeight);
		setFont(font);
		
		scriptMode = as.getInt(35651587);
		if (scriptMode != 0) {
			// The full-size font is kept so getPreferredSize can measure the line height as for
			// unscripted text.
			baseFont = font;
			// script text is drawn at 3/4 of the base font size
			float pcntg = 3f / 4f;
			// Example: a 12 point base font gives 9 point script text.
			setFont(font.deriveFont(fontHeight * pcntg));
			// Superscript hangs from the top of the label, and subscript sits on the bottom.
			setVerticalAlignment(scriptMode == 2 ? TOP : BOTTOM);
		}
		else {
			setVerticalAlignment(CENTER);
			baseFont = null;
		}
				
		decoration.setUnderline(as.getBoolean(35651585));
		decoration.setStrikeThrough(as.getBoolean(35651586));
		
		// apply the color
		setForeground(as.getColor(36700161));
		// apply the background
		if (formatPaint) {
			setBackground(as.getColor(36700163));
			// Opacity comes from the attributes only when painting is requested; otherwise the
			// label is always transparent.
			setOpaque(as.getBoolean(36700162));
		}
		else
			setOpaque(false);
	}
	

	public void applyStyle(AttributeSet as) {
		//default is to check for formatting (paint)
		applyStyle(as, true);
	}
	
	/**
	 * Reports the height of the base font so script labels line up with normal text in the same
	 * row. The font is swapped and restored around the measurement.
	 */
	public Dimension getPreferredSize() {
		Dimension preferredSize = super.getPreferredSize();
		if (scriptMode != 0 && preferredSize != null) {
			Font font = getFont();
			// change the font size to base font and call super
			setFont(baseFont);
			// adjust the preferred height
			preferredSize.height = scriptHeight = super.getPreferredSize().height;
			// reset font
			setFont(font);	
		}
		return preferredSize;
	}
	
	protected void paintComponent(Graphics g) {
		// changes (if any) must respect the getPreferredSize implementation
		switch(scriptMode) {
			case 2: {
				// superscript: shift up
				int yo = scriptHeight / 12;
				g.translate(0, -yo);
				super.paintComponent(g);
				// Translating back restores the graphics origin for whatever paints after this
				// label.
				g.translate(0, yo);
				break;
			}
			case 1: {
				// subscript: shift down
				int yo = scriptHeight / 24;
				g.translate(0, yo);
				super.paintComponent(g);
				g.translate(0, -yo);
				break;
			}
			default: {
				super.paintComponent(g);
			}
		}
	}
		
}
