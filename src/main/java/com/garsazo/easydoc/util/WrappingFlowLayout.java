/*
 * Preferred and minimum sizes share one walk over the visible children. layoutSize starts a new
 * row whenever the next child would pass the usable width, and addRow folds each finished row into
 * a running size. The two sizes differ only in which child size is added, and in the trim the
 * minimum gets.
 */
package com.garsazo.easydoc.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * A FlowLayout whose preferred size follows the rows it wraps into: in a container narrower than
 * one row of its children it asks for the height of all the rows, so that the wrapped children
 * stay visible.
 */
public class WrappingFlowLayout extends FlowLayout {

	private static final long serialVersionUID = 1L;

	public WrappingFlowLayout(int align) {
		super(align);
	}

	@Override
	public Dimension preferredLayoutSize(Container target) {
		return layoutSize(target, true);
	}

	@Override
	public Dimension minimumLayoutSize(Container target) {
		Dimension minimum = layoutSize(target, false);
		minimum.width -= getHgap() + 1;
		return minimum;
	}

	private Dimension layoutSize(Container target, boolean preferred) {
		synchronized (target.getTreeLock()) {
			int targetWidth = target.getSize().width;
			if (targetWidth == 0) {
				// A container that is not yet sized reports width 0; treating that as unlimited
				// puts all the children in one row.
				targetWidth = Integer.MAX_VALUE;
			}
			int hgap = getHgap();
			int vgap = getVgap();
			Insets insets = target.getInsets();
			// Example: a width of 200 with no insets and gaps of 5 leaves 190. Three 80-wide,
			// 20-high children fill one row to 165 (80, then 5 + 80), and the third starts a
			// second row. The result is 175 by 55 (two rows of 20, one gap between them and one
			// gap on each side).
			int maxWidth = targetWidth - (insets.left + insets.right + hgap * 2);

			Dimension dim = new Dimension(0, 0);
			int rowWidth = 0;
			int rowHeight = 0;
			int n = target.getComponentCount();
			for (int i = 0; i < n; i++) {
				Component m = target.getComponent(i);
				if (!m.isVisible()) {
					continue;
				}
				Dimension d = preferred ? m.getPreferredSize() : m.getMinimumSize();
				if (rowWidth + d.width > maxWidth && rowWidth > 0) {
					addRow(dim, rowWidth, rowHeight);
					rowWidth = 0;
					rowHeight = 0;
				}
				if (rowWidth != 0) {
					rowWidth += hgap;
				}
				rowWidth += d.width;
				rowHeight = Math.max(rowHeight, d.height);
			}
			addRow(dim, rowWidth, rowHeight);

			dim.width += insets.left + insets.right + hgap * 2;
			dim.height += insets.top + insets.bottom + vgap * 2;
			return dim;
		}
	}

	private void addRow(Dimension dim, int rowWidth, int rowHeight) {
		dim.width = Math.max(dim.width, rowWidth);
		if (dim.height > 0) {
			dim.height += getVgap();
		}
		dim.height += rowHeight;
	}
}
