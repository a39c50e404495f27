package com.garsazo.easydoc.util;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

/**
 * Displays list of checkable items.
 *
 * <p>
 * Multiple choices can be performed using this component.
 *
 * <p>
 * Accepts {@link Vector} instance as list of items.
 *
 */
public final class CheckableList extends JList {

	/**
	 * Creates a new {@link CheckableList} instance.
	 */
	public CheckableList() {
		super();
		this.setCellRenderer(new CheckListRenderer(this));
		// Single selection applies only to the JList highlight. The checked state lives in each
		// CheckListItem, and the index methods below work on that state.
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.addMouseListener(new ToggleListClickListener(this));
	}

	/**
	 * Sets list of items.
	 *
	 * @param newItems List of items.
	 */
	@SuppressWarnings("unchecked")
	public final void setItems(Vector newItems) {
		Vector checkList = new Vector();
		for (int i = 0; i < newItems.size(); i++) {
			// Every value is wrapped in a CheckListItem. The methods below cast model elements to
			// CheckListItem, so the list data must come through here.
			checkList.add(new CheckListItem(this, newItems.get(i)));
		}
		super.setListData(checkList);
	}

	@Override
	public final void setSelectedIndices(int[] indices) {
		// Only checks the given items and never unchecks others. An index outside the model
		// throws.
		for (int i = 0; i < indices.length; i++) {
			CheckListItem item = (CheckListItem) this.getModel()
					.getElementAt(indices[i]);
			item.setSelected(true);
			this.repaint(this.getCellBounds(indices[i], indices[i]));
		}
	}

	@Override
	public final int[] getSelectedIndices() {
		ArrayList selectedIndices = new ArrayList();
		// Returns checked indices in ascending order, or an empty array when none are checked.
		for (int i = 0; i < this.getModel().getSize(); i++) {
			CheckListItem item = (CheckListItem) this.getModel().getElementAt(i);
			if (item.isSelected()) {
				selectedIndices.add(i);
			}
		}
		if (selectedIndices.size() == 0) {
			return new int[0];
		}
		int[] selectedIndexArray = new int[selectedIndices.size()];
		for (int i = 0; i < selectedIndexArray.length; i++) {
			selectedIndexArray[i] = (Integer) selectedIndices.get(i);
		}
		return selectedIndexArray;
	}

	/**
	 * Gets selected list items.
	 *
	 * @return Selected list items.
	 */
	public final Object[] getCheckedValues() {
		ArrayList selectedItems = new ArrayList();
		// Returns the wrapped values of checked items in list order, or an empty array when none
		// are checked.
		for (int i = 0; i < this.getModel().getSize(); i++) {
			CheckListItem item = (CheckListItem) this.getModel().getElementAt(i);
			if (item.isSelected()) {
				selectedItems.add(item.getValue());
			}
		}
		if (selectedItems.size() == 0) {
			return new Object[0];
		}
		Object[] selectedItemArray = new Object[selectedItems.size()];
		for (int i = 0; i < selectedItemArray.length; i++) {
			selectedItemArray[i] = selectedItems.get(i);
		}
		return selectedItemArray;
	}

}
