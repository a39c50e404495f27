/*
 * Presents a list of LineItem order lines as a 17-column editable Swing table, with each column
 * index from SalesDocumentPanel mapped to one record field. The constructor builds the column
 * headers from the attributes map. getColumnClass and getValueAt feed the table's display, and the
 * five measurement columns are shown as formatted decimals. setValueAt writes edits back, checks
 * the numeric columns, runs photo commands and parses calendar strings into timestamps. Each edit
 * ends by firing a cell update and calling afterSave on the owner, so the owner must be a
 * SalesDocumentPanel. The rows, owner, context, attributes, title and columns fields come from
 * RecordTableModel.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import com.garsazo.easydoc.report.LineItem;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileChooserAction;
import com.garsazo.easydoc.util.ImageUtil;
import com.garsazo.easydoc.util.TextHolder;

/**
 * Final subclass that fixes the column layout and the per-column read and write rules for order
 * line items.
 */
public final class OrderTableModel extends RecordTableModel
{
    /**
     * The arguments go unchanged to RecordTableModel, which stores them in the inherited fields
     * used throughout this class.
     */
    public OrderTableModel(JFrame frame, Messages context, ArrayList items, HashMap attributes, int type, String title)
    {
        super(frame, context, items, attributes, type, title);
        // One header per column index FIELD_0 to FIELD_16. Each header takes its text from the
        // attributes map, a number (10 for the first three columns, 100 for the rest) and a JLabel
        // alignment constant.
        columns = new TextHolder[17];
        // If a key is missing, HashMap.get returns null and the cast passes null through to the
        // header.
        columns[SalesDocumentPanel.FIELD_0] = new TextHolder((String)this.attributes.get("ordPhoto"), 10, JLabel.RIGHT);
        columns[SalesDocumentPanel.FIELD_1] = new TextHolder((String)this.attributes.get("ordLineNumber"), 10, JLabel.RIGHT);
        columns[SalesDocumentPanel.FIELD_2] = new TextHolder((String)this.attributes.get("ordID"), 10, JLabel.RIGHT);
        columns[SalesDocumentPanel.FIELD_3] = new TextHolder((String)this.attributes.get("ordDescription"), 100, JLabel.LEFT);
        columns[SalesDocumentPanel.FIELD_4] = new TextHolder((String)this.attributes.get("ordSupplier"), 100, JLabel.LEFT);
        columns[SalesDocumentPanel.FIELD_5] = new TextHolder((String)this.attributes.get("ordLength"), 100, JLabel.LEFT);
        columns[SalesDocumentPanel.FIELD_6] = new TextHolder((String)this.attributes.get("ordWidth"), 100, JLabel.LEFT);
        columns[SalesDocumentPanel.FIELD_7] = new TextHolder((String)this.attributes.get("ordHeight"), 100, JLabel.LEFT);
        columns[SalesDocumentPanel.FIELD_8] = new TextHolder((String)this.attributes.get("ordNW"), 100, JLabel.LEFT);
        columns[SalesDocumentPanel.FIELD_9] = new TextHolder((String)this.attributes.get("ordGW"), 100, JLabel.LEFT);
        columns[SalesDocumentPanel.FIELD_10] = new TextHolder((String)this.attributes.get("ordSize"), 100, JLabel.LEFT);
        columns[SalesDocumentPanel.FIELD_11] = new TextHolder((String)this.attributes.get("ordInfo1"), 100, JLabel.LEFT);
        columns[SalesDocumentPanel.FIELD_12] = new TextHolder((String)this.attributes.get("ordInfo2"), 100, JLabel.LEFT);
        columns[SalesDocumentPanel.FIELD_13] = new TextHolder((String)this.attributes.get("ordInfo3"), 100, JLabel.LEFT);
        columns[SalesDocumentPanel.FIELD_14] = new TextHolder((String)this.attributes.get("ordQty"), 100, JLabel.LEFT);
        columns[SalesDocumentPanel.FIELD_15] = new TextHolder((String)this.attributes.get("ordDateOrdered"), 100, JLabel.LEFT);
        columns[SalesDocumentPanel.FIELD_16] = new TextHolder((String)this.attributes.get("ordDateReceived"), 100, JLabel.LEFT);
    }


    /* -----------------------------------------------
     Write methods
     ----------------------------------------------- */

    @Override
    public final boolean isCellEditable(int row, int col)
    {
        // Every cell accepts edits, including the photo and date columns, which receive command
        // strings rather than plain values in setValueAt.
        return true;
    }


    /* -----------------------------------------------
     Read methods
     ----------------------------------------------- */

    @Override
    public final Class getColumnClass(int columnIndex)
    {
        // Only the two date columns, FIELD_15 and FIELD_16, report Timestamp. Every other index,
        // including unknown ones, reports String, and JTable uses this class to pick each column's
        // renderer and editor.
        if (columnIndex == SalesDocumentPanel.FIELD_1) return String.class;
        else if (columnIndex == SalesDocumentPanel.FIELD_0) return String.class;
        else if (columnIndex == SalesDocumentPanel.FIELD_2) return String.class;
        else if (columnIndex == SalesDocumentPanel.FIELD_3) return String.class;
        else if (columnIndex == SalesDocumentPanel.FIELD_4) return String.class;
        else if (columnIndex == SalesDocumentPanel.FIELD_5) return String.class;
        else if (columnIndex == SalesDocumentPanel.FIELD_6) return String.class;
        else if (columnIndex == SalesDocumentPanel.FIELD_7) return String.class;
        else if (columnIndex == SalesDocumentPanel.FIELD_8) return String.class;
        else if (columnIndex == SalesDocumentPanel.FIELD_9) return String.class;
        else if (columnIndex == SalesDocumentPanel.FIELD_10) return String.class;

        else if (columnIndex == SalesDocumentPanel.FIELD_11) return String.class;
        else if (columnIndex == SalesDocumentPanel.FIELD_12) return String.class;
        else if (columnIndex == SalesDocumentPanel.FIELD_13) return String.class;
        else if (columnIndex == SalesDocumentPanel.FIELD_14) return String.class;

        else if (columnIndex == SalesDocumentPanel.FIELD_15) return Timestamp.class;
        else if (columnIndex == SalesDocumentPanel.FIELD_16) return Timestamp.class;
        else return String.class;
    }

    /**
     * Reads one cell for display. Measurement values are stored as strings and are reformatted
     * here on every read.
     */
    @Override
    public final Object getValueAt(int row, int col)
    {
        // A row outside the list yields an empty string instead of an IndexOutOfBoundsException,
        // so a table asking past the end still gets a displayable value.
        if (row < 0 || row >= rows.size())
        {
            return "";
        }
        LineItem record = (LineItem)rows.get(row);
        // Column -1 is not a real column. It returns the whole LineItem, so a caller holding a row
        // index can reach the record through this model.
        if (col == -1) return record;
        else if (col == SalesDocumentPanel.FIELD_1)  return record.getLineNumber();
        else if (col == SalesDocumentPanel.FIELD_0)  return record.getLimPhoto();
        else if (col == SalesDocumentPanel.FIELD_2)  return record.getInputId();

        else if (col == SalesDocumentPanel.FIELD_3)  return record.getDescription();
        else if (col == SalesDocumentPanel.FIELD_4)  return record.getSupplier();

        else if (col == SalesDocumentPanel.FIELD_5)
        {
            try
            {
                // Length is stored as text, so it is parsed and passed to DateUtils.formatDecimal.
                // Width, height, NW and GW below use the same parse-and-format step.
                return DateUtils.formatDecimal((Double.parseDouble(record.getLength())));
            }
            catch (NumberFormatException e)
            {
                // Text that is not a number, including an empty string, makes parseDouble throw,
                // and the cell shows blank instead of the raw text.
                return "";
            }
        }
        else if (col == SalesDocumentPanel.FIELD_6)
        {
            try
            {
                return DateUtils.formatDecimal(Double.parseDouble(record.getWidth()));
            }
            catch (NumberFormatException e)
            {
                return "";
            }
        }
        else if (col == SalesDocumentPanel.FIELD_7)
        {
            try
            {
                return DateUtils.formatDecimal(Double.parseDouble(record.getHeight()));
            }
            catch (NumberFormatException e)
            {
                return "";
            }
        }
        else if (col == SalesDocumentPanel.FIELD_8)
        {
            try
            {
                return DateUtils.formatDecimal(Double.parseDouble(record.getNw()));
            }
            catch (NumberFormatException e)
            {
                return "";
            }
        }
        else if (col == SalesDocumentPanel.FIELD_9)
        {
            try
            {
                return DateUtils.formatDecimal(Double.parseDouble(record.getGw()));
            }
            catch (NumberFormatException e)
            {
                return "";
            }
        }
        else if (col == SalesDocumentPanel.FIELD_10)  return record.getSize();

        else if (col == SalesDocumentPanel.FIELD_11)  return record.getInfo1();
        else if (col == SalesDocumentPanel.FIELD_12)  return record.getInfo2();
        else if (col == SalesDocumentPanel.FIELD_13)  return record.getInfo3();
        else if (col == SalesDocumentPanel.FIELD_14)  return record.getQty();

        else if (col == SalesDocumentPanel.FIELD_15)  return record.getDateOrdered();
        else if (col == SalesDocumentPanel.FIELD_16)  return record.getDateReceived();

        else return "";
    }


    /* -----------------------------------------------
         Mutating methods
         ----------------------------------------------- */

    @Override
    public final void setValueAt(Object value, int row, int col)
    {
        // The row must lie within rows. Unlike getValueAt, there is no range check here, so
        // ArrayList.get throws for a bad index.
        LineItem record = (LineItem)rows.get(row);
        if (col == SalesDocumentPanel.FIELD_1)
        {
            record.setLineNumber((String)value);
        }
        else if (col == SalesDocumentPanel.FIELD_0)
        {
            // The photo column accepts three commands: ADD, REMOVE and VIEW. Any other value
            // changes nothing, but the update notification below still fires.
            if ("ADD".equals(value))
            {
                // Builds a file chooser limited to the image extensions from ImageUtil. Its
                // callback stores the chosen file's absolute path on this record.
                FileChooserAction action = new FileChooserAction(owner, context,
                        ImageUtil.getImageExtensions(), context.translate("documentFrame.addPhoto"),
                        "", (File file) -> {
                    record.setLimPhoto(file.getAbsolutePath());
                }, 0);
                // Calls actionPerformed directly with a synthetic event, so the chooser opens as
                // part of this edit rather than waiting for a button press.
                action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "ADD"));
            }
            else if ("REMOVE".equals(value))
            {
                // An empty path means the row has no photo. The VIEW branch checks for this before
                // opening anything.
                record.setLimPhoto("");
            }
            else if ("VIEW".equals(value))
            {
                if (record.getLimPhoto().length() > 0)
                {
                    // The dialog is queued on the Swing event thread, so it opens after this
                    // setValueAt call and its update notification finish.
                    SwingUtilities.invokeLater(() -> {
                        File file = new File(record.getLimPhoto());
                        // relative photo paths are resolved against the model's base location
                        if (file.getParentFile() == null) file = new File(OrderTableModel.this.title, record.getLimPhoto());
                        // If the resolved file does not exist, nothing is shown and no message
                        // appears.
                        if (file.exists())
                        {
                            PhotoViewDialog dialog = new PhotoViewDialog(file.getAbsolutePath());
                            dialog.display();
                        }
                    });

                }
            }
        }
        else if (col == SalesDocumentPanel.FIELD_2) record.setInputId((String)value);
        else if (col == SalesDocumentPanel.FIELD_3)
        {
            // Setting a description also fills in the quantity, but only when the quantity is
            // still empty. For example, an empty quantity takes the DEFAULT_LOAD_ITEM_QTY product
            // setting, while an existing "5" is kept.
            record.setDescription((String)value);
            if (record.getQty().equals(""))
            {
                record.setQty(AppSettings.products.getIgnoreCase("DEFAULT_LOAD_ITEM_QTY"));
            }
        }
        else if (col == SalesDocumentPanel.FIELD_4) record.setSupplier((String)value);
        else if (col == SalesDocumentPanel.FIELD_5)
        {
            // Input that is empty or only whitespace clears the field. Other input must pass
            // Double.parseDouble, and then the original string is stored, not the parsed number.
            // For example, " 12 " passes because parseDouble trims whitespace, so it is stored
            // with its spaces. "1e3" is stored as typed but displays as the formatted value of
            // 1000.0.
            if (((String)value).trim().length() > 0)
            {
                try
                {
                    Double.parseDouble((String)value);
                    record.setLength((String)value);
                }
                catch (NumberFormatException e)
                {
                    // On bad input, a dialog with a single button labelled from
                    // orderingFrame.numberOnly is shown. The field is then cleared, so any
                    // previous valid value is lost as well.
                    String[] buttons = new String[]{context.translate("orderingFrame.numberOnly")};
                    ConfigStore.showMessage(owner, context.translate("orderingFrame.ordering"),
                            context.translate("orderingFrame.ordering"), buttons, null);
                    record.setLength("");
                }
            }
            else
            {
                record.setLength("");
            }
        }
        else if (col == SalesDocumentPanel.FIELD_6)
        {
            // Width follows the same rules as length: blank clears, a valid number is stored as
            // typed, and anything else shows the dialog and clears.
            if (((String)value).trim().length() > 0)
            {
                try
                {
                    Double.parseDouble((String)value);
                    record.setWidth((String)value);
                }
                catch (NumberFormatException e)
                {
                    String[] buttons = new String[]{context.translate("orderingFrame.numberOnly")};
                    ConfigStore.showMessage(owner, context.translate("orderingFrame.ordering"),
                            context.translate("orderingFrame.ordering"), buttons, null);
                    record.setWidth("");
                }
            }
            else
            {
                record.setWidth("");
            }
        }
        else if (col == SalesDocumentPanel.FIELD_7)
        {
            // Height uses the same numeric check as length.
            if (((String)value).trim().length() > 0)
            {
                try
                {
                    Double.parseDouble((String)value);
                    record.setHeight((String)value);
                }
                catch (NumberFormatException e)
                {
                    String[] buttons = new String[]{context.translate("orderingFrame.numberOnly")};
                    ConfigStore.showMessage(owner, context.translate("orderingFrame.ordering"),
                            context.translate("orderingFrame.ordering"), buttons, null);
                    record.setHeight("");
                }
            }
            else
            {
                record.setHeight("");
            }
        }
        else if (col == SalesDocumentPanel.FIELD_8)
        {
            // NW uses the same numeric check as length.
            if (((String)value).trim().length() > 0)
            {
                try
                {
                    Double.parseDouble((String)value);
                    record.setNw((String)value);
                }
                catch (NumberFormatException e)
                {
                    String[] buttons = new String[]{context.translate("orderingFrame.numberOnly")};
                    ConfigStore.showMessage(owner, context.translate("orderingFrame.ordering"),
                            context.translate("orderingFrame.ordering"), buttons, null);
                    record.setNw("");
                }
            }
            else
            {
                record.setNw("");
            }
        }
        else if (col == SalesDocumentPanel.FIELD_9)
        {
            // GW uses the same numeric check as length.
            if (((String)value).trim().length() > 0)
            {
                try
                {
                    Double.parseDouble((String)value);
                    record.setGw((String)value);
                }
                catch (NumberFormatException e)
                {
                    String[] buttons = new String[]{context.translate("orderingFrame.numberOnly")};
                    ConfigStore.showMessage(owner, context.translate("orderingFrame.ordering"),
                            context.translate("orderingFrame.ordering"), buttons, null);
                    record.setGw("");
                }
            }
            else
            {
                record.setGw("");
            }
        }
        else if (col == SalesDocumentPanel.FIELD_10)
        {
            // Size and the three info columns below store the value as given, with no check.
            record.setSize((String)value);
        }
        else if (col == SalesDocumentPanel.FIELD_11)
        {
            record.setInfo1((String)value);
        }
        else if (col == SalesDocumentPanel.FIELD_12)
        {
            record.setInfo2((String)value);
        }
        else if (col == SalesDocumentPanel.FIELD_13)
        {
            record.setInfo3((String)value);
        }
        else if (col == SalesDocumentPanel.FIELD_14)
        {
            // Quantity uses the same numeric check. A quantity cleared here is filled again with
            // the default the next time the description is edited.
            if (((String)value).trim().length() > 0)
            {
                try
                {
                    Double.parseDouble((String)value);
                    record.setQty((String)value);
                }
                catch (NumberFormatException e)
                {
                    String[] buttons = new String[]{context.translate("orderingFrame.numberOnly")};
                    ConfigStore.showMessage(owner, context.translate("orderingFrame.ordering"),
                            context.translate("orderingFrame.ordering"), buttons, null);
                    record.setQty("");
                }
            }
            else
            {
                record.setQty("");
            }
        }
        else if (col == SalesDocumentPanel.FIELD_15)
        {
            String tmp = (String)value;
            // The date editor sends "CALENDAR-" followed by epoch milliseconds, and substring(9)
            // removes that 9-character prefix. For example, "CALENDAR-86400000" becomes the
            // Timestamp for 86400000 ms. Any string without the prefix sets the date to null. The
            // suffix must be a decimal long, or Long.parseLong throws.
            if (tmp.startsWith("CALENDAR-"))
            {
                tmp = tmp.substring(9);
                Long tmpLong = Long.parseLong(tmp);
                record.setDateOrdered(new Timestamp(tmpLong));
            }
            else
            {
                record.setDateOrdered((Timestamp)null);
            }
        }
        else if (col == SalesDocumentPanel.FIELD_16)
        {
            // The received date follows the same CALENDAR- format and null rule as the ordered
            // date.
            String tmp = (String)value;
            if (tmp.startsWith("CALENDAR-"))
            {
                tmp = tmp.substring(9);
                Long tmpLong = Long.parseLong(tmp);
                record.setDateReceived(new Timestamp(tmpLong));
            }
            else
            {
                record.setDateReceived((Timestamp)null);
            }
        }
        // The record was changed in place, so the same object is put back at its index.
        rows.set(row, record);
        // Repaints the edited cell for every column, even one not matched above. The following
        // afterSave call then relies on the owner being a SalesDocumentPanel, or the cast throws.
        fireTableCellUpdated(row, col);
        ((SalesDocumentPanel)this.owner).afterSave();
    }


}
