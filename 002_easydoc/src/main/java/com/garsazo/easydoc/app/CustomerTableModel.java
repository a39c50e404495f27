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
	private ArrayList<?> rows;
	private Messages messages;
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
		// Starts as an empty map so that, if loading below fails, getValueAt still has a map to
		// read. The category column then shows null instead of throwing.
		categoryNames = new HashMap<>();
		try {
			Connection myConnection = DatabaseManager.connectDefault();
			categoryNames = Category.loadNames(myConnection);
			myConnection.close();
		} catch (DatabaseException ex) {
		} catch (SQLException e) {
		}
	}

	/**
	 * Define the models columns.
	 */
	public void initColumns() {
		int columnIndex = 0;
		columns = new TextHolder[9];
		// Order here must match the case indexes 0..8 in getColumnClass and getValueAt. The array
		// size of 9 must equal the number of entries.
		columns[columnIndex++] = new TextHolder(messages.translate("categoryFrame.category"), 10, 4);
		columns[columnIndex++] = new TextHolder(messages.translate("customerFrame.id"), 10, 4);
		columns[columnIndex++] = new TextHolder(messages.translate("customerFrame.phone"), 100, 2);
		columns[columnIndex++] = new TextHolder(messages.translate("customerFrame.fax"), 100, 2);
		columns[columnIndex++] = new TextHolder(messages.translate("customerFrame.email"), 100, 2);
		columns[columnIndex++] = new TextHolder(messages.translate("customerFrame.billto"), 100, 2);
		columns[columnIndex++] = new TextHolder(messages.translate("customerFrame.billingAddress"), 100, 2);
		columns[columnIndex++] = new TextHolder(messages.translate("customerFrame.shipto"), 100, 2);
		columns[columnIndex++] = new TextHolder(messages.translate("customerFrame.shippingAddress"), 100, 2);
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
		// Every index, including unknown ones, reports String.
		switch (columnIndex) {
		case 0: // Category
			return String.class;
		case 1: // Cust Id
			return String.class;
		case 2: // Phone
			return String.class;
		case 3: // fax
			return String.class;
		case 4: // email
			return String.class;
		case 5: // bill to
			return String.class;
		case 6: // bill to address
			return String.class;
		case 7: // ship to
			return String.class;
		case 8: // ship to address
			return String.class;
		default:
			return String.class;
		}
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Rows outside 0..size-1 yield an empty string instead of an IndexOutOfBoundsException.
		if (rowIndex < 0)
			return "";
		if (rowIndex >= rows.size())
			return "";
		// Every element must be a Customer, or this cast throws ClassCastException.
		Customer customer = (Customer) rows.get(rowIndex);

		switch (columnIndex) {
		// Not a visible column: callers pass -1 to get the Customer object itself for the row.
		case -1:
			return customer;
		case 0: // Category
			return (String) categoryNames.get(customer.getCatId());
		case 1: // Cust Id
			return customer.getId();
		case 2: // phone
			return customer.getPhone();
		case 3: // fax
			return customer.getFax();
		case 4: // email
			return customer.getEmail();
		case 5: // bill to
			return customer.getBillTo();
		case 6: // bill to address
			return customer.getBillingAddressLine();
		case 7: // ship to
			return customer.getShipTo();
		case 8: // ship to address
			return customer.getShippingAddressLine();
		// Another hidden index. Concatenating with an empty string always yields a String,
		// whatever type getId returns.
		case 99: // special column for sort
			return customer.getId() + "";

		default:
			return "";
		}
	}

	public ArrayList<?> getRows() {
		return rows;
	}

	public void setRows(ArrayList<?> objects) {
		// Names are reloaded before the rows are swapped, so categories added since construction
		// resolve. This method fires no table event.
		loadCategoryNames();
		this.rows = objects;
	}

	/**
	 * If loading fails, the previous map is kept unchanged.
	 */
	private void loadCategoryNames() {
		try {
			Connection myConnection = DatabaseManager.connectDefault();
			categoryNames = Category.loadNames(myConnection);
			myConnection.close();
		} catch (DatabaseException ex) {
		} catch (SQLException e) {
		}
	}
}
