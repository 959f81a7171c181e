/*
 * A row item panel whose height comes from a section element's height spec and is read and changed
 * through formatHeight and applyHeight in the context's units. Its border combines an outer and an
 * inner border. The outer border's insets give the origin and the content size, and the inner
 * border's insets are subtracted when a size is turned into a height.
 */
package com.syrenix.editor;

import com.syrenix.model.ItemData;
import com.syrenix.model.SectionElement;
import com.syrenix.editor.sections.ItemPanelAction;
import com.syrenix.editor.props.PropertyAction;
import com.syrenix.engine.BorderUtil;
import com.syrenix.engine.StringUtil;
import com.syrenix.engine.UnitSystem;
import com.syrenix.ui.TabPanel;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.border.Border;

class SizedItemPanel extends BaseItemPanel implements NodeContent {

	private SectionElement dataItem;
	private Border outerBorder;
	private Border innerBorder;

	protected void bindItem(BaseNodeList rowView, ItemData item) {

		// Must run before the other methods here, which read dataItem and the two borders set
		// below.
		super.bindItem(rowView, item);

		dataItem = (SectionElement) item;
		outerBorder = createOuterBorder();
		innerBorder = createInnerBorder();

		setBorder(BorderUtil.combine(outerBorder, innerBorder));
		setOpaque(false);

	}

	protected void updateScale() {
		UnitSystem unitSystem = getAppContext().getUnits();		
		float scale = unitSystem.fromUnits(unitSystem.toUnits(20));
		dataItem.setScale(scale);
	}

	public Dimension getPreferredSize() {
		// Heights of 2 or less, including an unset spec, are raised to 2 before the insets are
		// added. A spec giving 0 with insets of 3 and 3 yields 8. The width is 0.
		int height = getAppContext().toPixels(dataItem.getHeightSpec());
		if (height <= 2)
			height = 2;
		Insets insets = getInsets();
		return new Dimension(0, height + insets.top + insets.bottom);
	}


	protected TabPanel createItemTree(String title) {
		AppContext appContext = getAppContext();
		TabPanel ownerTree = new TabPanel(appContext, title);
		

		ownerTree.addPage(new PropertyAction(appContext, dataItem, itemFlag));

		ownerTree.insertPage(new ItemPanelAction(
				appContext, dataItem), itemFlag);

		return ownerTree;
	}

	
	NodeContent asContent() {
		return this;
	}

	public BaseItemPanel asPanel() {
		return this;
	}
	
	public JComponent asJComponent() {
		return this;
	}

	public void invalidateLayout(boolean parentResized) {
		revalidate();
	}

	public int getHorizontalInsets() {
		Insets insets = getInsets();
		return insets.left + insets.right;		
	}

	public Point getBorderOrigin() {
		Insets insets = outerBorder.getBorderInsets(this);		
		return new Point(insets.left, insets.top);
	}
	
	public Dimension getContentSize() {
		Dimension size = new Dimension(getSize());
		Insets insets = outerBorder.getBorderInsets(this);
		size.width -=  insets.left + insets.right;
		size.height -=  insets.top + insets.bottom;
		return size;
	}
	

	public boolean isSupported(int flag) {
		return PaintListener.isResizable(flag);
	}
	

	public Dimension getRowSize(int flag) {
		return new Dimension(0, getHostPanel().getSize().height);
	}

	
	public String formatHeight(int flag, Dimension size) {
		// The height without the inner insets is rounded through the unit system. When the size
		// mode is not fixed and that value normalizes equal to the stored spec, the spec is shown
		// instead, so an unchanged height keeps its exact stored value.
		Insets insets = innerBorder.getBorderInsets(this);
		int height = size.height - insets.top - insets.bottom;
		UnitSystem unitSys = getAppContext().getUnits();
		float value = unitSys.fromUnits(unitSys.toUnits(height));
		if (!sizeMode.isFixed()) {			
			float spec = dataItem.getHeightSpec();
			if (unitSys.normalize(value) == unitSys.normalize(spec))
				value = spec;
		}
		
		return StringUtil.format("Height: %1% %2%",
				StringUtil.formatNumber(value),
				unitSys.toString()
				);
		
	}

	
	public void applyHeight(int flag, Dimension size) {
		Insets insets = innerBorder.getBorderInsets(this);
		int height = size.height - insets.top - insets.bottom;
		AppContext appContext = getAppContext();		
		UnitSystem unitSys = appContext.getUnits();
		float value = unitSys.fromUnits(unitSys.toUnits(height));
		// Writes only when the normalized values differ, so a size matching the stored height
		// neither marks the context modified nor triggers relayout.
		if (unitSys.normalize(value) != unitSys.normalize(dataItem.getHeightSpec())) {
			dataItem.setHeightSpec(value);
			appContext.markModified();			
			relayout();
		}
	}

	

}
