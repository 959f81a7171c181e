/*
 * Gives each tree row its own tooltip, taken from the row under the mouse. A node that is a
 * TooltipProvider is asked first, then a renderer that is one. Otherwise the rendered component's
 * own text is used, but only when the row is clipped by the visible area. setToolTipEnabled
 * registers or unregisters the tree with the shared tooltip manager, which must be done before
 * getToolTipText is asked at all.
 */
package com.syrenix.ui;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
*   Tooltip tree that support tooltip over items and also
*   retrieve the tooltip from the renderer
*
*/
public class TooltipTree extends JTree {
	
	public TooltipTree() {
		super();
	}
	
	public TooltipTree(TreeModel model) {
		super(model);
	}
	
	public void setToolTipEnabled(boolean flag) {
		if ( flag ) {
			ToolTipManager.sharedInstance().registerComponent(this);
		}
		else {
			ToolTipManager.sharedInstance().unregisterComponent(this);
		}
	}
	
	public String getToolTipText(MouseEvent event) {		
		TreePath path = getPathForLocation(event.getX(), event.getY());
		// get the tooltip text
		String ttext = null;
		
		if ( path != null ) {
			Object value = path.getLastPathComponent();
			// A row wholly outside the visible rectangle gets no tooltip. A row only partly inside
			// counts as clipped.
			Rectangle pathb = getPathBounds(path);
			Rectangle visibleRect = getVisibleRect();
			// check if the node is visible
			if ( pathb.intersects(visibleRect) ) {
				// check if clipped
				boolean isClipped = !visibleRect.contains(pathb);
				// get the tooltip
				if ( value instanceof TooltipProvider ) { 
				    ttext = ((TooltipProvider) value).getToolTip(value, isClipped);
				}
				else {
					TreeCellRenderer crend = getCellRenderer();
				    if (crend instanceof TooltipProvider) {
				        ttext = ((TooltipProvider)crend).getToolTip(value, isClipped);
					}
				    else if ( isClipped ) {
				        // The renderer is configured for this row's current selection, expansion,
				        // leaf and focus state, so its tooltip matches what is drawn.
				        Component comp  = crend.getTreeCellRendererComponent(this, value, isPathSelected(path), isExpanded(path), 
				                                                             getModel().isLeaf(value), getRowForPath(path), hasFocus());
				        if ( comp instanceof JComponent ) ttext = ((JComponent) comp).getToolTipText();
			        }
			    }
			}
		
		}
		// Null when no row is under the mouse, so no tooltip is shown.
		return ttext;
	}
	
}
