/*
 * Serves item rows to the item list table and turns category and supplier ids into names. The name
 * maps are filled once, at construction, from LookupEntry.loadAll and Supplier.loadAll. The row
 * list is the dialog's own list; setRows swaps it, and callers must fire the change event
 * themselves.
 */
package com.garsazo.easydoc.app;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

import com.garsazo.easydoc.report.Item;
import com.garsazo.easydoc.report.LookupEntry;
import com.garsazo.easydoc.report.Supplier;
import com.garsazo.easydoc.util.Messages;

/**
 * Table model of the item list: one row per item, one column per key of ItemListDialog.sortKeys.
 * Column -1 gives the whole Item.
 */
final class ItemListTableModel extends AbstractTableModel {
	private final Messages messages;
	/**
	 * May be null, which counts as zero rows.
	 */
	private ArrayList rows;
	/**
	 * Keyed by category id; not refreshed when setRows swaps the rows.
	 */
	private final HashMap categoryNames = new HashMap();
	private final HashMap supplierNames = new HashMap();

	ItemListTableModel(Messages messages, ArrayList rows) {
		this.messages = messages;
		this.rows = rows;
		for (Iterator it = LookupEntry.loadAll().iterator(); it.hasNext();) {
			LookupEntry category = (LookupEntry) it.next();
			categoryNames.put(category.getId(), category.getName());
		}
		for (Iterator it = Supplier.loadAll().iterator(); it.hasNext();) {
			Supplier supplier = (Supplier) it.next();
			// The supplier's billto text serves as its displayed name.
			supplierNames.put(supplier.getId(), supplier.getBillto());
		}
	}

	/** Supplier id -> supplier name, as DocumentFrame.handleTemplates takes it. */
	HashMap getSupplierNames() {
		return supplierNames;
	}

	void setRows(ArrayList rows) {
		this.rows = rows;
	}

	public int getRowCount() {
		return rows == null ? 0 : rows.size();
	}

	public int getColumnCount() {
		return ItemListDialog.sortKeys.length;
	}

	public String getColumnName(int column) {
		return messages.translate(ItemListDialog.sortKeys[column]);
	}

	public Object getValueAt(int row, int column) {
		// An out-of-range row, such as a stale index after the rows shrink, returns empty text
		// instead of throwing.
		if (row < 0 || row >= getRowCount()) {
			return "";
		}
		Item item = (Item) rows.get(row);
		switch (column) {
			case -1:
				return item;
			case 0:
				// An id with no map entry shows as empty text.
				return categoryNames.containsKey(item.getCategoryId()) ? categoryNames.get(item.getCategoryId()) : "";
			case 1:
				return supplierNames.containsKey(item.getSupplierId()) ? supplierNames.get(item.getSupplierId()) : "";
			case 2:
				return item.getInputId();
			case 3:
				return item.getDescription();
			case 4:
				return item.getSize();
			case 5:
				return item.getUnit();
			case 6:
				return item.getCost();
			case 7:
				return item.getPrice();
			case 8:
				return item.getInfo1();
			case 9:
				return item.getInfo2();
			case 10:
				return item.getInfo3();
			case 11:
				return item.getWeight();
			case 12:
				return item.getNetWeight();
			case 13:
				return item.getItemLength();
			case 14:
				return item.getItemWidth();
			case 15:
				return item.getItemHeight();
			case 16:
				return messages.translate(item.isTaxable() ? "itemFrame.taxableYes" : "itemFrame.taxableNo");
			case 17:
				return item.getPhotoPath();
			default:
				return "";
		}
	}
}
