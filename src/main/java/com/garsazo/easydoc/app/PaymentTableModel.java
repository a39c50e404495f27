/*
 * Table model for a document's payment records, shown in five columns: date, method, reference
 * number, description and amount. The grid cannot edit cells, so changes come only through
 * setValueAt, addRow, setRow and removeRow. Each of these notifies table listeners and then calls
 * afterSave on the owner frame. The model keeps the list handed to its constructor, so its changes
 * are seen by whoever holds that list.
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

public final class PaymentTableModel extends AbstractTableModel
{
    private TextHolder columns[] = null;
    /**
     * The constructor stores the caller's list itself, not a copy, so rows added or removed here
     * change that list.
     */
    private ArrayList rows;
    private HashMap labels;
    private JFrame frame;
    private Messages localizer;

    /**
     * f must be a DocumentEditFrame, because every change casts it to call afterSave(). Header
     * labels come from "pai…" keys in h.
     */
    public PaymentTableModel(final JFrame f, final Messages l, final ArrayList r, final HashMap h)
    {
        super();
        this.rows = r;
        this.frame = f;
        this.labels = h;
        this.localizer = l;
        this.columns = new TextHolder[5];
        this.columns[0] = new TextHolder((String) this.labels.get("paiDate"), 10, 4);
        this.columns[1] = new TextHolder((String) this.labels.get("paiPaymentMethod"), 10, 4);
        this.columns[2] = new TextHolder((String) this.labels.get("paiReferenceNumber"), 10, 4);
        this.columns[3] = new TextHolder((String) this.labels.get("paiDescription"), 10, 4);
        this.columns[4] = new TextHolder((String) this.labels.get("paiAmount"), 10, 4);
    }

    /**
     * Every cell is read-only in the grid, so setValueAt runs only when code calls it directly.
     */
    public final boolean isCellEditable(final int rowIndex, final int columnIndex)
    {
        return false;
    }

    public final int getRowCount()
    {
        return this.rows.size();
    }

    public final int getColumnCount()
    {
        return this.columns.length;
    }

    public final String getColumnName(final int column)
    {
        return this.columns[column].getText();
    }

    /**
     * Only the date column reports Timestamp, so a JTable picks a date-aware renderer for it. All
     * other indexes report String.
     */
    public final Class getColumnClass(final int columnIndex)
    {
        switch (columnIndex)
        {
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

    public final Object getValueAt(final int rowIndex, final int columnIndex)
    {
        Object value = "";
        if ((rowIndex >= 0) && (rowIndex <= this.rows.size()))
        {
            final PaymentRecord payment = (PaymentRecord) this.rows.get(rowIndex);
            switch (columnIndex)
            {
                // Index -1 returns the whole PaymentRecord, so callers can fetch the row object
                // through the model.
                case -1:
                    value = payment;
                    break;
                case 0:
                    value = payment.getDate();
                    break;
                case 1:
                    value = payment.getMethod();
                    break;
                case 2:
                    value = payment.getRefNumber();
                    break;
                case 3:
                    value = payment.getDescription();
                    break;
                case 4:
                    value = payment.getAmountText();
                    break;
            }
        }
        return value;
    }

    public final void setValueAt(final Object value, final int rowIndex, final int columnIndex)
    {
        final PaymentRecord payment = (PaymentRecord) this.rows.get(rowIndex);
        switch (columnIndex)
        {
            case 0:
                if (value != null)
                {
                    // Any java.util.Date is converted to a Timestamp through its millisecond
                    // value. A null value clears the date.
                    payment.setDate(new Timestamp(((Date) value).getTime()));
                }
                else
                {
                    payment.setDate((Timestamp) null);
                }
                break;
            case 1:
                payment.setMethod((String) value);
                break;
            case 2:
                payment.setRefNumber((String) value);
                break;
            case 3:
                payment.setDescription((String) value);
                break;
            case 4:
                // The amount follows the numeric rule: blank text clears it, text that
                // Double.parseDouble accepts is stored as typed, and anything else shows the
                // numberOnly message and clears the amount.
                if (((String) value).trim().length() > 0)
                {
                    try
                    {
                        Double.parseDouble((String) value);
                        payment.setAmountText(((String) value));
                    }
                    catch (NumberFormatException ex)
                    {
                        // bad format
                        final String msg[] =
                        {
                            this.localizer.translate("invoiceFrame.numberOnly")
                        };
                        ConfigStore.showMessage(this.frame, this.localizer.translate("invoiceFrame.invoice"), this.localizer.translate("invoiceFrame.invoice"), msg, null);
                        payment.setAmountText("");
                    }
                }
                else
                {
                    payment.setAmountText("");
                }
                break;
        }
        // The record is written back before a single-cell update is fired. afterSave then tells
        // the owning document frame about the change.
        this.rows.set(rowIndex, payment);
        this.fireTableCellUpdated(rowIndex, columnIndex);
        ((DocumentEditFrame) this.frame).afterSave();
    }

    public final void addRow(final PaymentRecord payment)
    {
        // Null records and records already in the list, judged by equals, are ignored, with no
        // refresh and no afterSave.
        if (payment == null || this.rows.contains(payment))
        {
            return;
        }
        this.rows.add(payment);
        this.fireTableDataChanged();
        ((DocumentEditFrame) this.frame).afterSave();
    }

    public final void setRow(final int rowIndex, final PaymentRecord payment)
    {
        // Only indexes below the row count are replaced. An index at or past the end is silently
        // ignored.
        if (rowIndex < this.rows.size())
        {
            this.rows.set(rowIndex, payment);
            this.fireTableDataChanged();
            ((DocumentEditFrame) this.frame).afterSave();
        }
    }

    public final void removeRow(final int rowIndex)
    {
        if (rowIndex < this.rows.size())
        {
            this.rows.remove(rowIndex);
            // A full data-changed event is fired because the row count shrinks, and a single-cell
            // update would not cover that.
            this.fireTableDataChanged();
            ((DocumentEditFrame) this.frame).afterSave();
        }
    }
}
