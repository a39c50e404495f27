/*
 * Backs the customer JTable with a list of Customer objects, with one column for each key in
 * CustomerDialog.columnKeys. getValueAt maps each key to a Customer getter. The category column is
 * resolved through a map of category names, which is loaded from the "easydoc-customer" database
 * when the model is built and again on every setRows. Hidden column indexes -1 and 99 return the
 * Customer object and its id as text, for callers outside the visible columns.
 */
package com.garsazo.easydoc.app;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.table.AbstractTableModel;

import com.garsazo.easydoc.util.TextHolder;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.report.Category;
import com.garsazo.easydoc.report.Customer;

/**
 * A model for the <code>JTable</code> used to list customers.
 * 
 */
public class CustomerTableModel extends AbstractTableModel {

	public TextHolder[] columns = null;
	/**
	 * Stored as given and cast to Customer per row in getValueAt, so every element must be a
	 * Customer.
	 */
	private ArrayList<?> rows;
	private Messages messages;
	/**
	 * Maps a category id to its display name for the category column.
	 */
	private java.util.HashMap<?, ?> categoryNames;

	/**
	 * Create a populated model.
	 * 
	 * @param messages
	 *            the localized messages.
	 * @param objects
	 *            an <code>ArrayList</code> of Customer objects to display.
	 */
	public CustomerTableModel(Messages messages, ArrayList<?> objects) {
		super();
		this.rows = objects;
		this.messages = messages;
		initColumns();
		// Starts as an empty map, so if loading fails every category cell shows null instead of
		// the call throwing.
		categoryNames = new HashMap<>();
		try {
			Connection myConnection = DatabaseManager.connectExisting("easydoc-customer");
			categoryNames = Category.loadNames(myConnection);
			myConnection.close();
		} catch (DatabaseException ex) {
		} catch (SQLException e) {
		}
	}

	/**
	 * Define the models columns: one per key of CustomerDialog.columnKeys, in that order, since the
	 * list's visible columns, widths and sort column are model indexes into those keys.
	 */
	public void initColumns() {
		columns = new TextHolder[CustomerDialog.columnKeys.length];
		for (int i = 0; i < columns.length; i++) {
			// The first two columns get the values 10 and 4, and every later column gets 100 and
			// 2.
			columns[i] = new TextHolder(messages.translate(CustomerDialog.columnKeys[i]), i < 2 ? 10 : 100, i < 2 ? 4 : 2);
		}
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		return columns.length;
	}

	@Override
	public String getColumnName(int columnIndex) {
		return columns[columnIndex].getText();
	}

	@Override
	public Class<String> getColumnClass(int columnIndex) {
		// Every column, including unknown indexes, reports String.
		return String.class;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (rowIndex < 0)
			return "";
		if (rowIndex >= rows.size())
			return "";
		Customer customer = (Customer) rows.get(rowIndex);

		// Index -1 returns the row's Customer object itself.
		if (columnIndex == -1)
			return customer;
		// Another hidden index: a special column for sort.
		if (columnIndex == 99)
			return customer.getId() + "";
		// Any other index outside the key array gives an empty cell rather than an
		// ArrayIndexOutOfBoundsException.
		if (columnIndex < 0 || columnIndex >= CustomerDialog.columnKeys.length)
			return "";

		// The switch is on the key string, not the position, so reordering columnKeys moves
		// columns without changing this mapping.
		switch (CustomerDialog.columnKeys[columnIndex]) {
		case "categoryFrame.category":
			// A category id with no entry in the map gives a null cell.
			return (String) categoryNames.get(customer.getCatId());
		case "customerFrame.customerId":
			return customer.getCustomerId();
		case "customerFrame.id":
			return customer.getInputId();
		case "customerFrame.phone":
			return customer.getPhone();
		case "customerFrame.fax":
			return customer.getFax();
		case "customerFrame.email":
			return customer.getEmail();
		case "customerFrame.billto":
			return customer.getBillTo();
		case "customerFrame.billingAddress":
			return customer.getBillingAddressLine();
		case "customerFrame.billingTel":
			return customer.getBillingTel();
		case "customerFrame.billingVat":
			return customer.getBillingVat();
		case "customerFrame.shipto1":
			return customer.getShipTo();
		case "customerFrame.shippingAddress1":
			return customer.getShippingAddressLine();
		case "customerFrame.shippingTel1":
			return customer.getShippingTel();
		case "customerFrame.shippingVat1":
			return customer.getShippingVat();
		case "customerFrame.shipto2":
			return customer.getShipToB();
		case "customerFrame.shippingAddress2":
			return customer.getShippingbAddressLine();
		case "customerFrame.shippingTel2":
			return customer.getShippingbTel();
		case "customerFrame.shippingVat2":
			return customer.getShippingbVat();
		case "customerFrame.shipto3":
			return customer.getShipToC();
		case "customerFrame.shippingAddress3":
			return customer.getShippingcAddressLine();
		case "customerFrame.shippingTel3":
			return customer.getShippingcTel();
		case "customerFrame.shippingVat3":
			return customer.getShippingcVat();
		case "customerFrame.shippingTerm":
			return customer.getCusShippingTerm();
		case "customerFrame.paymentTerm":
			return customer.getCusPaymentTerm();
		case "customerFrame.itemCategory":
			return customer.getItmCategory();
		case "customerFrame.discount":
			// The numeric discount is joined with an empty string so the cell is a String,
			// matching getColumnClass.
			return customer.getDiscount() + "";
		case "customerFrame.notes":
			return customer.getCusNotes();
		default:
			return "";
		}
	}

	public ArrayList<?> getRows() {
		// Returns the stored list itself, so changes to it are seen by the model.
		return rows;
	}

	public void setRows(ArrayList<?> objects) {
		// Category names are reloaded before the rows are swapped, so categories added since the
		// model was built also resolve.
		loadCategoryNames();
		this.rows = objects;
	}

	private void loadCategoryNames() {
		try {
			Connection myConnection = DatabaseManager.connectExisting("easydoc-customer");
			// The map is replaced only after a successful load; on failure the previous names stay
			// in use.
			categoryNames = Category.loadNames(myConnection);
			myConnection.close();
		} catch (DatabaseException ex) {
		} catch (SQLException e) {
		}
	}
}
