/*
 * Renders JTable cells for StyleEntry values with a kind-specific icon, a marked state handed to a
 * StyleCellUI, and a tooltip with the full name when the text is cut off. Each call wraps whatever
 * border the default renderer chose inside one SwitchableBorder.
 */
package com.syrenix.ui;

import com.syrenix.editor.AppContext;
import com.syrenix.engine.BorderUtil;
import com.syrenix.engine.StyleCellUI;
import com.syrenix.model.StyleEntry;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

public class StyleCellRenderer extends DefaultTableCellRenderer {
	private StyleCellUI styleUI = null;
	private boolean focusEnabled;
	private BorderUtil.SwitchableBorder borderSwitch;
	private Icon[] icons;


	public StyleCellRenderer(AppContext context, boolean focusEnabled) {
		styleUI = new StyleCellUI();
		setUI(styleUI);
		this.focusEnabled = focusEnabled;
		borderSwitch = new BorderUtil.SwitchableBorder(new Border[] {
			null,
			BorderFactory.createEmptyBorder(0, 2, 0, 0)
		});
		icons = new Icon[2];
		icons[0] = context.getResources().loadIcon("com/syrenix/icons/dialogs/par-style.gif");
		icons[1] = context.getResources().loadIcon("com/syrenix/icons/dialogs/char-style.gif");
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int col)
	{
		// The plain & passes hasFocus to the default renderer only when focusEnabled is true, so
		// with focus disabled it always sees false.
		Component result = super.getTableCellRendererComponent(
			table, value, isSelected, hasFocus & focusEnabled, row, col
		);

		borderSwitch.setBorderAt(0, getBorder());
		setBorder(borderSwitch);

		if (value instanceof StyleEntry) {
			StyleEntry styleEntry = (StyleEntry)value;
			// getKind() indexes the two loaded icons, so it must be 0 (par-style) or 1
			// (char-style); any other value throws.
			setIcon(icons[styleEntry.getKind()]);
			styleUI.setMarked(styleEntry.isMarked());

			Rectangle bounds = table.getCellRect(row, col, false);
			bounds.width -= 2 * 2;
			setToolTipText(BorderUtil.isTruncated(this, bounds) ?
				styleEntry.getFullName() : null
			);
		} else {
			// Swing reuses one renderer component for every cell, so any other value must clear
			// the icon, mark and tooltip left from the previous cell.
			setIcon(null);
			styleUI.setMarked(false);
			setToolTipText(null);
		}


		if (isSelected) {
			setForeground( table.getSelectionForeground() );
			setBackground( table.getSelectionBackground() );
		} else {
			setForeground( table.getForeground() );
			setBackground( table.getBackground() );
		}
		return result;
	}
}
