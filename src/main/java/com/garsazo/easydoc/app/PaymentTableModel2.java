/*
 * Table model over a list of payment records, shown in five columns whose headers come from a
 * label map. getValueAt reads record fields by column, and setValueAt writes them back, checking
 * that an amount parses as a number. setValueAt, addRow, setRow and removeRow each fire a change
 * event and then call afterSave on the owning frame, so that frame must be a PaymentDetailsFrame.
 * The row list is kept by reference, so the caller's list is the one that changes.
 */
package com.garsazo.easydoc.app;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.table.AbstractTableModel;

import com.garsazo.easydoc.report.PaymentRecord;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.TextHolder;

/**
 * Table model for payment details grid.
 */
public final class PaymentTableModel2 extends AbstractTableModel {
	private TextHolder[] columns = null;
	private ArrayList rows;
	private HashMap labels;
	private JFrame frame;
	private Messages translator;

	public PaymentTableModel2(final JFrame frame, final Messages translator, final ArrayList rows, final HashMap labels) {
		this.rows = rows;
		this.frame = frame;
		this.labels = labels;
		this.translator = translator;
		columns = new TextHolder[5];
		// Header labels are looked up by key; a key missing from the map passes a null text to
		// TextHolder.
		columns[0] = new TextHolder((String) this.labels.get("patDate"), 10, 4);
		columns[1] = new TextHolder((String) this.labels.get("patPaymentMethod"), 10, 4);
		columns[2] = new TextHolder((String) this.labels.get("patReferenceNumber"), 10, 4);
		columns[3] = new TextHolder((String) this.labels.get("patDescription"), 10, 4);
		columns[4] = new TextHolder((String) this.labels.get("patAmount"), 10, 4);
	}

	@Override
	public final boolean isCellEditable(final int rowIndex, final int columnIndex) {
		return false;
	}

	@Override
	public final int getRowCount() {
		return rows.size();
	}

	@Override
	public final int getColumnCount() {
		return columns.length;
	}

	@Override
	public final String getColumnName(final int columnIndex) {
		return columns[columnIndex].getText();
	}

	@Override
	public final Class getColumnClass(final int columnIndex) {
		// Column 0 is reported as Timestamp so class-based renderers and sorters treat the date
		// apart from the text columns.
		switch (columnIndex) {
		case 0:
			return Timestamp.class;
		case 1:
			return String.class;
		case 2:
			return String.class;
		case 3:
			return String.class;
		case 4:
			return String.class;
		default:
			return String.class;
		}
	}

	@Override
	public final Object getValueAt(final int rowIndex, final int columnIndex) {
		if ((rowIndex < 0) || (rowIndex > rows.size()))
			return "";

		final PaymentRecord record = (PaymentRecord) rows.get(rowIndex);

		switch (columnIndex) {
		// Column -1 is not a visible column; callers pass it to get the whole PaymentRecord for a
		// row.
		case -1:
			return record;
		case 0:
			return record.getDate();
		case 1:
			return record.getMethod();
		case 2:
			return record.getRefNumber();
		case 3:
			return record.getDescription();
		case 4:
			return record.getAmount();
		default:
			return "";
		}
	}

	@Override
	public final void setValueAt(Object value, final int rowIndex, final int columnIndex) {
		// The row must exist, since rows.get throws for an index outside the list.
		final PaymentRecord record = (PaymentRecord) rows.get(rowIndex);

		switch (columnIndex) {
		case 0:
			if (value != null) {
				// A Date value is copied into a new Timestamp; null clears the date.
				record.setDate(new Timestamp(((Date) value).getTime()));
			} else {
				record.setDate((Timestamp) null);
			}
			break;
		case 1:
			record.setMethod((String) value);
			break;
		case 2:
			record.setRefNumber((String) value);
			break;
		case 3:
			record.setDescription((String) value);
			break;
		case 4:
			// For example "12.50" parses, is stored as text, and the break inside try leaves the
			// switch before the clearing line; "abc" shows the number-only message and then
			// reaches that line.
			if (((String) value).trim().length() > 0) {
				try {
					Double.parseDouble((String) value);
					record.setAmountText((String) value);
					break;
				} catch (final NumberFormatException e) {
					final String[] messages = new String[] { translator.translate("taxInvoiceFrame.numberOnly") };
					ConfigStore.showMessage(frame, translator.translate("taxInvoiceFrame.taxInvoice"),
							translator.translate("taxInvoiceFrame.taxInvoice"), messages, null);
				}
			}
			// empty or non-numeric input clears the amount
			record.setAmountText("");
			break;
		}

		rows.set(rowIndex, record);
		fireTableCellUpdated(rowIndex, columnIndex);

		((PaymentDetailsFrame) frame).afterSave();
	}

	public final void addRow(final PaymentRecord record) {
		rows.add(record);
		fireTableDataChanged();

		((PaymentDetailsFrame) frame).afterSave();
	}

	public final void setRow(final int index, final PaymentRecord record) {
		// Only the upper bound is checked: an index at or past the end does nothing, with no event
		// and no afterSave.
		if (index < rows.size()) {
			rows.set(index, record);
			fireTableDataChanged();

			((PaymentDetailsFrame) frame).afterSave();
		}
	}

	public final void removeRow(final int index) {
		if (index < rows.size()) {
			rows.remove(index);
			fireTableDataChanged();

			((PaymentDetailsFrame) frame).afterSave();
		}
	}
}
