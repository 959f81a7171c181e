package com.syrenix.editor.props;

import com.syrenix.editor.AppContext;
import com.syrenix.model.AttrElement;
import com.syrenix.model.ElementModel;
import com.syrenix.model.ListNodeData;
import com.syrenix.model.SectionElement;
import com.syrenix.ui.TabPage;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The properties page of an element: a read-only table of its named values. The pages of the
 * property dialogs extend it, each with its own title and the names it shows.
 */
public class PropertyAction extends TabPage {

	public PropertyAction(AppContext context, ElementModel element, int selectable, int colFlag, int extraFlag) {
		this(context, element, "Properties", null);
	}

	public PropertyAction(AppContext context, SectionElement element, int itemFlag) {
		this(context, element, "Properties", null);
	}

	public PropertyAction(AppContext context, ListNodeData element, int panelFlag) {
		this(context, element, "Properties", null);
	}

	/**
	 * @param names the properties and expressions shown, in order; null: all properties, then all
	 * expressions
	 */
	protected PropertyAction(AppContext context, Object element, String title, String[] names) {
		super(context);
		setTitle(title);
		AttrElement e = (AttrElement) element;
		Vector rows = new Vector();
		if (names == null) {
			String[] props = e.getPropertyNames();
			for (int i = 0; i < props.length; i++)
				rows.add(row(props[i], e.getProperty(props[i])));
			for (int i = 0; i < e.getExpressionCount(); i++)
				rows.add(row(e.getExpressionName(i), e.getExpressionText(i)));
		} else
			for (int i = 0; i < names.length; i++)
				rows.add(row(names[i], e.getProperty(names[i]) != null ? e.getProperty(names[i]) : e.getExpression(names[i])));
		JTable table = new JTable(rows, row("Name", "Value"));
		table.setEnabled(false);
		setLayout(new BorderLayout());
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	private static Vector row(String name, String value) {
		Vector v = new Vector();
		v.add(name);
		v.add(value);
		return v;
	}
}
