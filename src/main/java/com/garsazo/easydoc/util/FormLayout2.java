/*
 * Implements LayoutManager by pairing children by index: even indexes are labels and odd ones
 * fields, and an odd count leaves the last label without a field. The size methods and
 * layoutContainer walk the pairs the same way, skip rows where neither child is visible, and share
 * labelColumnWidth so that the measured and the laid-out columns agree. All reading of children
 * happens under the AWT tree lock.
 */
package com.garsazo.easydoc.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out the children of a form in two columns, taking them in label, field pairs: the first
 * child goes in the label column, the second beside it in the field column, and so on. The label
 * column is as wide as the widest label (or labelWidth when that is not -1); the field column
 * takes the rest of the width. Each row is as tall as the taller of its two children.
 */
public class FormLayout2 implements LayoutManager {

	/**
	 * Fixed label column width in pixels; -1 is the only value that switches to measuring the
	 * labels.
	 */
	private final int labelWidth;
	private final int hgap;
	private final int vgap;

	public FormLayout2() {
		this(-1, 5, 5);
	}

	/**
	 * @param labelWidth width of the label column, or -1 for the widest label's preferred width
	 * @param hgap gap between the label and the field column
	 * @param vgap gap between two rows
	 */
	public FormLayout2(int labelWidth, int hgap, int vgap) {
		this.labelWidth = labelWidth;
		this.hgap = hgap;
		this.vgap = vgap;
	}

	/**
	 * No per-component constraints are kept; the layout reads the children afresh on every call.
	 */
	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	/**
	 * Looks only at even-indexed children: labels of 60 and 80 pixels give 80, and no visible
	 * label gives 0.
	 */
	private int labelColumnWidth(Container parent, boolean preferred) {
		if (labelWidth != -1) {
			return labelWidth;
		}
		int w = 0;
		int n = parent.getComponentCount();
		for (int i = 0; i < n; i += 2) {
			Component c = parent.getComponent(i);
			if (c.isVisible()) {
				Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
				w = Math.max(w, d.width);
			}
		}
		return w;
	}

	private Dimension layoutSize(Container parent, boolean preferred) {
		synchronized (parent.getTreeLock()) {
			Insets insets = parent.getInsets();
			int n = parent.getComponentCount();
			int fieldWidth = 0;
			int height = 0;
			int rows = 0;
			// A row adds height only when one of its two children is visible; the field column
			// width is that of the widest visible field.
			for (int i = 0; i < n; i += 2) {
				Component label = parent.getComponent(i);
				Component field = i + 1 < n ? parent.getComponent(i + 1) : null;
				int rowHeight = 0;
				boolean visible = false;
				if (label.isVisible()) {
					Dimension d = preferred ? label.getPreferredSize() : label.getMinimumSize();
					rowHeight = d.height;
					visible = true;
				}
				if (field != null && field.isVisible()) {
					Dimension d = preferred ? field.getPreferredSize() : field.getMinimumSize();
					rowHeight = Math.max(rowHeight, d.height);
					fieldWidth = Math.max(fieldWidth, d.width);
					visible = true;
				}
				if (visible) {
					height += rowHeight;
					rows++;
				}
			}
			// Gaps go only between counted rows: three visible rows of 20 pixels with vgap 5 give
			// 70.
			if (rows > 1) {
				height += (rows - 1) * vgap;
			}
			// hgap is added even when no field is visible.
			int width = labelColumnWidth(parent, preferred) + hgap + fieldWidth;
			return new Dimension(insets.left + insets.right + width, insets.top + insets.bottom + height);
		}
	}

	public Dimension preferredLayoutSize(Container parent) {
		return layoutSize(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return layoutSize(parent, false);
	}

	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			Insets insets = parent.getInsets();
			int n = parent.getComponentCount();
			// Layout always uses preferred sizes, even when the parent has only been given its
			// minimum size.
			int labelColumn = labelColumnWidth(parent, true);
			int x = insets.left;
			int fieldX = x + labelColumn + hgap;
			// Fields stretch across the parent's remaining width, clamped at 0 when the parent is
			// narrower than the label column plus the gap.
			int fieldWidth = Math.max(0, parent.getWidth() - insets.right - fieldX);
			int y = insets.top;
			for (int i = 0; i < n; i += 2) {
				Component label = parent.getComponent(i);
				Component field = i + 1 < n ? parent.getComponent(i + 1) : null;
				int rowHeight = 0;
				boolean visible = false;
				if (label.isVisible()) {
					rowHeight = label.getPreferredSize().height;
					visible = true;
				}
				if (field != null && field.isVisible()) {
					rowHeight = Math.max(rowHeight, field.getPreferredSize().height);
					visible = true;
				}
				if (!visible) {
					continue;
				}
				if (label.isVisible()) {
					int h = label.getPreferredSize().height;
					// Each child keeps its preferred height and is centred in the row: a 16 pixel
					// label in a 24 pixel row starts 4 pixels down. Labels get the full column
					// width.
					label.setBounds(x, y + (rowHeight - h) / 2, labelColumn, h);
				}
				if (field != null && field.isVisible()) {
					int h = field.getPreferredSize().height;
					field.setBounds(fieldX, y + (rowHeight - h) / 2, fieldWidth, h);
				}
				// The vgap added after the last row is never used, since no row follows it.
				y += rowHeight + vgap;
			}
		}
	}
}
