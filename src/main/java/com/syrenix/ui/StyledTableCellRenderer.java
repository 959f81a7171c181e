package com.syrenix.ui;

import com.syrenix.engine.StringUtil;
import com.syrenix.engine.StyledLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
*   renderer for table cells
*   the cell value is a Vector of items, each shown by its own label
*/    
public class StyledTableCellRenderer extends JPanel implements TableCellRenderer {
	
	/**
	*   style wrapper for cell value
	*   every value( given as normal object ) could be optionally wrapped with style to provide additional attribs
	*/
	public static class StyledValue {

		Object value;
		/**
		 * styleFlags combines the *_FLAG bits with OR, e.g. BOLD_FLAG | UNDERLINE_FLAG = 6. A null
		 * color keeps the colour chosen by the table.
		 */
		int styleFlags = 0;
		Color color = null;
		
		public StyledValue(Object value, int styleFlags) {
			this.value = value;
			this.styleFlags = styleFlags;
		}
		
		public StyledValue(Object value, Color color) {
			this.value = value;
			this.color = color;
		}
		
		public StyledValue(Object value, int styleFlags, Color color) {
			this.value = value;
			this.styleFlags = styleFlags;
			this.color = color;
		}		
	}
	
	public static final int PLAIN = 0;
	public static final int ITALIC = 1;
	public static final int BOLD = 2;
	
	public static final int NONE = 0;
	public static final int ITALIC_FLAG = 0x1;
	public static final int BOLD_FLAG = 0x2;
	public static final int UNDERLINE_FLAG = 0x4;
		
	private JPanel cellPanel;
	private AlignLayout layout;
	
	/**
	 * Cleared for every rendered value, so validate lays out the labels once per value rather than
	 * on every call.
	 */
	private boolean validated = false;
		
	//fonts are created on demand
	private Font plainFont = null;
	/**
	 * Fonts are derived from the first table that asks and then kept, so one renderer should only
	 * serve tables that share a font.
	 */
	private Font italicFont = null;
	private Font boldFont = null;
 	private Font boldItalicFont = null;	
	
	public StyledTableCellRenderer() {
		// set the layout
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		// add the cell panel
		layout = new AlignLayout();
		cellPanel = new JPanel(layout);
		cellPanel.setOpaque(false);
		// NORTH keeps the labels at their preferred height at the top of the cell instead of
		// stretching them over the row.
		add(cellPanel, BorderLayout.NORTH);
	}
	
	/**
	 * Labels are never removed. Missing ones are created with the table font and the current
	 * enabled state; surplus ones are only hidden, and are shown again when reused.
	 */
	private void ensureCellCount(JTable table, int amt) {
		int count = cellPanel.getComponentCount();
		// add the missing cells
		if (amt > count) {
			// Runs amt - count times, e.g. 2 existing labels and 5 needed adds 3.
			for (int i = amt-count; --i >= 0; ) {
				StyledLabel cell = new StyledLabel();
				cell.setFont(table.getFont());
				cell.setEnabled(isEnabled());
				cell.setBorder(BorderFactory.createEmptyBorder(0, 0, 1, 0));
				cellPanel.add(cell);
			}
		}
		// hide the surplus cells
		else if (amt < count) {
			// Hides the labels at indices amt through count - 1.
			for (int i = count; --i >= amt; ) {
				cellPanel.getComponent(i).setVisible(false);
			}
		}
	}
	
	public void setAlignment(int alignment) {
		layout.setAlignment(alignment);
	}
	
	public void setEnabled(boolean enabled) {
		int count = cellPanel.getComponentCount();
		for (int i = count; --i >= 0; ) {
			cellPanel.getComponent(i).setEnabled(enabled);
		}
		super.setEnabled(enabled);
	}
	
	private Font fontFor(JTable table, int styleFlags) {
		// allocate font for the style required
		if ( (styleFlags & BOLD_FLAG) != 0 ) {
			if ( (styleFlags & ITALIC_FLAG) != 0 ) {
				if ( boldItalicFont == null ) boldItalicFont = table.getFont().deriveFont(Font.BOLD | Font.ITALIC);
				return boldItalicFont;
			}
			// bold only
			else {
				if ( boldFont == null ) boldFont = table.getFont().deriveFont(Font.BOLD);
				return boldFont;
			}
		}
		// italic only
		else if ( (styleFlags & ITALIC_FLAG) != 0  ) {
			if ( italicFont == null ) italicFont = table.getFont().deriveFont(Font.ITALIC);
			return italicFont;
		}
		// plain
		else {
			if ( plainFont == null ) plainFont = table.getFont();
			return plainFont;
		}
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
		Color curColor; 
		// curColor is the text colour for items that carry no colour of their own.
		if (isSelected) {curColor = table.getSelectionForeground(); setBackground(table.getSelectionBackground());}
		else { curColor = table.getForeground(); setBackground(table.getBackground()); }
		// run an array of cell renderers
		Vector values = (Vector)value;
		int count = values.size();
		if (count > 0) {
			// make sure we have the sufficient number of cells
			ensureCellCount(table, count);
			// setup all of the cells
			for (int i = count; --i >= 0; ) {
				StyledLabel cell = (StyledLabel)cellPanel.getComponent(i);
				Object obj = values.get(i);
				Color itemColor = curColor;
				int styleFlags = NONE;
				if (obj instanceof StyledValue) {
					StyledValue style = (StyledValue)obj;
					styleFlags = style.styleFlags;
					obj = style.value;
					itemColor = style.color != null ? style.color : curColor;
				}
				if (obj instanceof Icon) {
					cell.setIcon( (Icon)obj );
					// Icon items keep their icon when the renderer is disabled, and get no
					// foreground colour.
					cell.setDisabledIcon( (Icon)obj );//disabled icon same as enabled
					cell.setText(null);
				}
				else {
					// A null item shows as a blank label.
					cell.setText(obj != null ? obj.toString() : StringUtil.BLANK);
					cell.setIcon(null);
					cell.setDisabledIcon(null);
					cell.setForeground(itemColor);
				}
				// make sure the font is correct
				cell.setFont( fontFor(table, styleFlags) );
				// setup underline
				cell.setUnderline( (styleFlags & UNDERLINE_FLAG) != 0 );
				// Needed because this label may have been hidden for a shorter earlier value.
				cell.setVisible(true);
			}
		}
		// empty value: show a single blank cell
		else {
			// make sure we have at least one cell
			ensureCellCount(table, 1);
			// single cell
			StyledLabel cell = (StyledLabel)cellPanel.getComponent(0);
			// ensureCellCount(table, 1) has hidden every other label, so only this blank one
			// shows.
			cell.setText(StringUtil.BLANK);
			cell.setIcon(null);
			cell.setDisabledIcon(null);
			cell.setForeground(curColor);
			cell.setFont( fontFor(table, NONE ) );
			// remove all underline options
			cell.setUnderline(false);
			cell.setVisible(true);
		}
		// reset validity
		validated = false;
		return this;
	}
	
	/**
    *  Override - validates only once per rendered value
    */
    public void validate() { 
		if (!validated) { super.validate(); validated = true; }
	}
    /**
    *   Override - for performance
    */
    public void revalidate() {}    
    /**
    *   Override - for performance
    */
	public void repaint(long tm, int x, int y, int width, int height) {}
	/**
    *   Override - for performance
    */
	public void repaint(Rectangle r) {}
	/**
    *   Override - for performance
    */
	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {}
	/**
    *   Override - for performance
    */
	public void firePropertyChange(String propertyName, byte oldValue, byte newValue) {}
	/**
    *   Override - for performance
    */
	public void firePropertyChange(String propertyName, char oldValue, char newValue){}
	/**
    *   Override - for performance
    */
	public void firePropertyChange(String propertyName, short oldValue, short newValue) {}
	/**
    *   Override - for performance
    */
	public void firePropertyChange(String propertyName, int oldValue, int newValue) {}
	/**
    *   Override - for performance
    */
	public void firePropertyChange(String propertyName, long oldValue, long newValue) {}
	/**
    *   Override - for performance
    */
	public void firePropertyChange(String propertyName, float oldValue, float newValue) {}
	/**
    *   Override - for performance
    */
	public void firePropertyChange(String propertyName, double oldValue, double newValue) {}
	/**
    *   Override - for performance
    */
	public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {}
	
}
