/*
 * Table cell renderer that sets the trimmed cell text as tooltip only when the text does not fit
 * in its cell. It also wraps the default renderer's border in a SwitchableBorder.
 */
package com.syrenix.ui;

import com.syrenix.engine.BorderUtil;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows tooltips for the full cell text if this is cut off (single line).
 */
public class TooltipCellRenderer extends DefaultTableCellRenderer {
	private boolean focusEnabled;
	private BorderUtil.SwitchableBorder borderSwitch;

	public TooltipCellRenderer(boolean focusEnabled) {
		this.focusEnabled = focusEnabled;
		borderSwitch = new BorderUtil.SwitchableBorder(new Border[] {
			null,
			BorderFactory.createEmptyBorder(0, 2, 0, 0)
		});
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int col)
	{
		Component result = super.getTableCellRendererComponent(
			table, value, isSelected, hasFocus & focusEnabled, row, col
		);

		borderSwitch.setBorderAt(0, getBorder());
		setBorder(borderSwitch);

		// Starts as null for every cell, so a null value or fitting text clears any tooltip left
		// by the previous cell.
		String tip = null;
		if (value != null) {
			Rectangle bounds = table.getCellRect(row, col, false);
			// The cell width is narrowed by 4 pixels before the truncation test.
			bounds.width -= 2 * 2;
			if (BorderUtil.isTruncated(this, bounds))
				tip = value.toString().trim();
		}
		setToolTipText(tip);
		return result;
	}
}
