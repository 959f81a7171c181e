package com.syrenix.ui;

import com.syrenix.editor.AppContext;
import com.syrenix.engine.StyleCellUI;
import com.syrenix.model.StyleEntry;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JList;

/**
*   cell renderer for the list that displays the styles list
*   also provide visual differentiation between paragraph style && character style
*
*/
public class StyleListRenderer extends DefaultListCellRenderer {
	
	private JComponent owner;
	private StyleCellUI ui = null;
	//icons (enabled and disabled variants, indexed by the style type):
	private Icon icons[];
	/**
	 * Both arrays are indexed by style type. The first holds the icons as loaded, and this one
	 * holds greyed copies of the same two.
	 */
	private Icon disabledIcons[];
	
	public StyleListRenderer(AppContext context, JComponent owner) {
		this.owner = owner;
		ui = new StyleCellUI();
		// Installs the custom UI kept in ui, which draws the emphasis set for each row.
		setUI(ui);
		//init icons:
		icons = new Icon[2];
		icons[0] = context.getResources().loadIcon("com/syrenix/icons/dialogs/par-style.gif");
		icons[1] = context.getResources().loadIcon("com/syrenix/icons/dialogs/char-style.gif");
		disabledIcons = new Icon[2];
		disabledIcons[0] = BorderPainter.createDisabledIcon(icons[0]);
		disabledIcons[1] = BorderPainter.createDisabledIcon(icons[1]);
	}
	
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof StyleEntry) {
			StyleEntry style = (StyleEntry)value;
			// Greyed icons are shown while the owner is disabled. getKind() must return 0 or
			// 1, or the lookup throws.
			setIcon( owner.isEnabled() ? icons[style.getKind()] : disabledIcons[style.getKind()]);
			ui.setMarked(style.isMarked());
		}
		else
			ui.setMarked(false);
		return this;
	}
	
}
