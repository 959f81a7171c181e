package com.syrenix.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;

/**
*   Align Box Layout:
*   (Uses dynamic constraints)
*/
public final class AlignLayout implements LayoutManager2 {
	
	/**
	 * Vertical placement of each child within the height between the top and bottom insets; any
	 * other alignment value acts as TOP.
	 */
	public static final int TOP 	 = 0;
    public static final int CENTER 	 = 1;
    public static final int BOTTOM   = 2;
		
	/**
	 * gap is the default space between neighbouring visible children; it applies only where the
	 * two per-child gaps sum to zero or less.
	 */
	private int alignment, gap;
	
	/*
	maps each component to its constraint: an int[] holding
	{gap added before the component, gap added after the component}
	*/
	private HashMap constraints;
						
	public AlignLayout() {
		constraints = new HashMap();
		gap = 0;
		alignment = CENTER;
	}
	
	public AlignLayout(int gap) {
		constraints = new HashMap();
		this.gap = gap;
		alignment = CENTER;
	}
	
	public AlignLayout(int gap, int align) {
		constraints = new HashMap();
		this.gap = gap;
		this.alignment = align;
	}
	
	public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    /**
     * Width is the visible children plus gaps and height is the tallest child, with insets added
     * last. Must follow the same gap rule as layoutContainer, or the reported size will not fit
     * the laid-out row.
     */
    private Dimension computeSize(Container parent, boolean prefOrMin) {
		synchronized(parent.getTreeLock()) {
			Dimension dim = new Dimension();
			boolean first = true;
			int pre_gap = 0;
			
			int ncomp = parent.getComponentCount();
			for ( int idx = 0; idx < ncomp; idx++ ) {
				Component child = parent.getComponent(idx);
				if ( !child.isVisible() ) continue;
				Dimension d = (prefOrMin ? child.getPreferredSize() : child.getMinimumSize());
								
				// The first visible child gets no leading space, even if it has a before-gap.
				if ( first ) { first = false; }
				else {
					int cgap[] = (int [])constraints.get(child);
					if (cgap != null) pre_gap += cgap[0];
					// Example: previous child's after-gap 3 plus this child's before-gap 2 gives 5
					// pixels; if both are 0, gap is used.
					dim.width += ( pre_gap > 0 ? pre_gap : gap);
				}
				dim.width += d.width;
				dim.height = ( dim.height < d.height ? d.height : dim.height);
				int cgap[] = (int [])constraints.get(child);
				// Invisible children are skipped, so this after-gap carries over to the next
				// visible child.
				pre_gap = ( cgap != null ? cgap[1] : 0 );
			}
			
			//calculate the width
			Insets insets = parent.getInsets();
			dim.width += insets.left + insets.right;
			//calculate the height
			dim.height += insets.top + insets.bottom;
		
			return dim;
		
		}//endSynchronize
	}
	
	/**
     * Lays out the specified container using this layout.
     * <p>
     * This method changes the shape of the components in the container
     * to satisfy the constraint specified when the component was added.
     * 
     * @param parent the container in which to do the layout
     * @see java.awt.Container
     * @see java.awt.Container#doLayout
     */
	public void layoutContainer(Container parent ) {
		
		synchronized(parent.getTreeLock() ) {
			
			Insets insets = parent.getInsets();
			int h_remain = parent.getHeight() - (insets.top + insets.bottom);
			int ncomp = parent.getComponentCount();
			int x = insets.left;
			int y;
			
			boolean first = true;
			int pre_gap = 0;
			
			for ( int idx = 0; idx < ncomp; idx++ ) {
				
				Component child = parent.getComponent(idx);
				if ( !child.isVisible() ) continue;
				
				// Children always get their preferred width, even though computeSize can measure
				// minimum sizes; the row is never shrunk and may run past the parent's right edge.
				Dimension d = child.getPreferredSize();
				
				//calculate the height and the y-coordinate of the component
				int h = Math.min(h_remain, d.height);
				switch ( alignment ) {
					case TOP:
						y = insets.top;
						break;
					case CENTER:
						// Example: 20 pixels available and a child 12 tall gives y = insets.top +
						// 4.
						y = insets.top + (h_remain - h)/2;
						break;
					case BOTTOM:
						y = insets.top + (h_remain - h);
						break;
					default:
						y = insets.top;
				}
				//set the size of the component
				child.setSize(d.width, h);
				
				if (first) { first = false; }
				else {
					int cgap[] = (int [])constraints.get(child);
					if ( cgap!=null ) pre_gap += cgap[0];
					
					x += ( (pre_gap > 0 ? pre_gap : gap ));
					
				}//endElse
				//set the position of the component
				child.setLocation(x, y);
				//increase the x-coordinate
				x += d.width;
				int cgap[] = (int []) constraints.get(child);
				pre_gap = ( cgap != null ? cgap[1] : 0 );
				
			}//end_For
		
		}//end_Synchronize
			
	}
	
	public Dimension preferredLayoutSize(Container parent) {
		return computeSize(parent, true);	
	}
	
	public Dimension minimumLayoutSize(Container parent) {
		return computeSize(parent, false);
	}
	
	public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }
	
	public void addLayoutComponent(String s, Component comp) {
	}
	
	public void addLayoutComponent(Component comp, Object info ) {
		// Only int[] constraints are stored, by reference, and they need at least two elements;
		// other info leaves any earlier entry in place.
		if ( info instanceof int[] ) {
			int cgap[] = (int []) info;
			constraints.put(comp, cgap);
		}
	}
	
	public void removeLayoutComponent(Component comp) {
		constraints.remove(comp);
	}

    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    public void invalidateLayout(Container target) {
    }
	
}
