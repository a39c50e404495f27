package com.garsazo.easydoc.util;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

/**
 * One checkbox instance is reused for every cell. Each call sets its state again before it is
 * painted.
 */
final class CheckListRenderer extends JCheckBox implements ListCellRenderer {
	
	// The CheckableList that uses this component
	CheckListRenderer(CheckableList obj) {
		super();
	}

	// sets up the checkbox for the cell and returns it together with its label in a panel
	@Override
	public final Component getListCellRendererComponent(JList list, Object value, int x,
			boolean selected, boolean hasFocus) {
		
		// take over the state and colors of the list
		setEnabled(list.isEnabled());
		// The tick comes from the item's own flag, not from the list selection. value must be a
		// CheckListItem.
		setSelected(((CheckListItem) value).isSelected());
		setFont(list.getFont());
		setBackground(list.getBackground());
		setForeground(list.getForeground());
		
		// make a label to put next to checkbox
		JLabel label = new JLabel(value.toString());
		label.setIcon(((CheckListItem) value).getIcon());
		label.setBackground(getBackground());

		// make the label and checkbox sit next to each other
		JPanel pane = new JPanel(new FlowLayout(FlowLayout.LEADING));
		pane.setBackground(getBackground());
		pane.add(this);
		pane.add(label);

		return pane;
	}
}
