/*
 * Table model for invoice line items, backing a grid of 23 columns that are addressed by the
 * DocumentEditFrame column constants. getValueAt reads fields from each LineItem and reformats the
 * numeric dimension, weight and price text. setValueAt validates numeric input, shows a message
 * and clears the field when parsing fails, and keeps price, quantity and volume pricing in step.
 * Each edit writes the item back into the rows list, fires a cell update and calls afterSave on
 * the owner, so the owner must be a DocumentEditFrame. Whether TOTAL and the two LIT amount
 * columns can be edited depends on whether the owner currently shows PRICE.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.Consumer;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import com.garsazo.easydoc.report.Item;
import com.garsazo.easydoc.report.LineItem;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileChooserAction;
import com.garsazo.easydoc.util.ImageUtil;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.TextHolder;

public final class InvoiceTableModel extends RecordTableModel
{

    /**
     * Header labels are read from the inherited attributes map under keys starting with inv.
     * HashMap.get yields null for a missing key, and that null is what the header then receives.
     * The array has 23 slots and each constant below fills one, so every constant must be a
     * distinct index below 23, or a slot stays null or the assignment throws.
     */
    public InvoiceTableModel(final JFrame f, final Messages l, final ArrayList r, final HashMap h, final int i, final String t)
    {
        super(f, l, r, h, i, t);
        this.columns = new TextHolder[23];
        this.columns[DocumentEditFrame.PHOTO] = new TextHolder((String) this.attributes.get("invPhoto"), 10, 4);
        this.columns[DocumentEditFrame.LINE_NUMBER] = new TextHolder((String) this.attributes.get("invLineNumber"), 10, 4);
        this.columns[DocumentEditFrame.ID] = new TextHolder((String) this.attributes.get("invID"), 10, 4);
        this.columns[DocumentEditFrame.DESCRIPTION] = new TextHolder((String) this.attributes.get("invDescription"), 100, 2);
        this.columns[DocumentEditFrame.SUPPLIER] = new TextHolder((String) this.attributes.get("invSupplier"), 100, 2);
        this.columns[DocumentEditFrame.LENGTH] = new TextHolder((String) this.attributes.get("invLength"), 100, 2);
        this.columns[DocumentEditFrame.WIDTH] = new TextHolder((String) this.attributes.get("invWidth"), 100, 2);
        this.columns[DocumentEditFrame.HEIGHT] = new TextHolder((String) this.attributes.get("invHeight"), 100, 2);
        this.columns[DocumentEditFrame.NET_WEIGHT] = new TextHolder((String) this.attributes.get("invNW"), 100, 2);
        this.columns[DocumentEditFrame.GROSS_WEIGHT] = new TextHolder((String) this.attributes.get("invGW"), 100, 2);
        this.columns[DocumentEditFrame.SIZE] = new TextHolder((String) this.attributes.get("invSize"), 100, 2);
        this.columns[DocumentEditFrame.INFO1] = new TextHolder((String) this.attributes.get("invInfo1"), 100, 2);
        this.columns[DocumentEditFrame.INFO2] = new TextHolder((String) this.attributes.get("invInfo2"), 100, 2);
        this.columns[DocumentEditFrame.INFO3] = new TextHolder((String) this.attributes.get("invInfo3"), 100, 2);
        this.columns[DocumentEditFrame.UNIT] = new TextHolder((String) this.attributes.get("invUnit"), 100, 2);
        this.columns[DocumentEditFrame.PRICE] = new TextHolder((String) this.attributes.get("invPrice"), 100, 2);
        this.columns[DocumentEditFrame.QUANTITY] = new TextHolder((String) this.attributes.get("invQty"), 100, 2);
        this.columns[DocumentEditFrame.DISCOUNT] = new TextHolder((String) this.attributes.get("invDiscountColumn"), 100, 2);
        this.columns[DocumentEditFrame.TAXABLE] = new TextHolder((String) this.attributes.get("invTaxable"), 100, 2);
        this.columns[DocumentEditFrame.TOTAL] = new TextHolder((String) this.attributes.get("invTotal"), 100, 2);
        this.columns[DocumentEditFrame.LIT_RATE] = new TextHolder((String) this.attributes.get("invLitRate"), 100, 2);
        this.columns[DocumentEditFrame.LIT_AMOUNT] = new TextHolder((String) this.attributes.get("invLitAmount"), 100, 2);
        this.columns[DocumentEditFrame.LIT_TOTAL] = new TextHolder((String) this.attributes.get("invLitTotal"), 100, 2);
    }

    /**
     * Every cell is editable while the PRICE column is hidden. While it is shown,
     * TOTAL, LIT_AMOUNT and LIT_TOTAL become read-only.
     */
    public final boolean isCellEditable(final int rowIndex, final int columnIndex)
    {
        boolean result = true;
        // The cast requires the owner to be a DocumentEditFrame. Its columnVisible flags are read
        // on every call, so showing or hiding PRICE changes editability at once without rebuilding
        // the model.
        if (((DocumentEditFrame) this.owner).columnVisible[DocumentEditFrame.PRICE])
        {
            if (columnIndex == DocumentEditFrame.TOTAL
                || columnIndex == DocumentEditFrame.LIT_AMOUNT
                || columnIndex == DocumentEditFrame.LIT_TOTAL
            )
            {
                result = false;
            }
        }
        return result;
    }

    /**
     * Only TAXABLE reports Boolean, which lets a JTable use its default check-box renderer and
     * editor for that column. Every other index, including ones that match no constant, reports
     * String.
     */
    public final Class getColumnClass(final int column)
    {
        if (column == DocumentEditFrame.PHOTO)
        {
            return String.class;
        }
        if (column == DocumentEditFrame.LINE_NUMBER)
        {
            return String.class;
        }
        if (column == DocumentEditFrame.ID)
        {
            return String.class;
        }
        if (column == DocumentEditFrame.DESCRIPTION)
        {
            return String.class;
        }
        if (column == DocumentEditFrame.SUPPLIER)
        {
            return String.class;
        }
        if (column == DocumentEditFrame.LENGTH)
        {
            return String.class;
        }
        if (column == DocumentEditFrame.WIDTH)
        {
            return String.class;
        }
        if (column == DocumentEditFrame.HEIGHT)
        {
            return String.class;
        }
        if (column == DocumentEditFrame.NET_WEIGHT)
        {
            return String.class;
        }
        if (column == DocumentEditFrame.GROSS_WEIGHT)
        {
            return String.class;
        }
        if (column == DocumentEditFrame.SIZE)
        {
            return String.class;
        }
        if (column == DocumentEditFrame.INFO1)
        {
            return String.class;
        }
        if (column == DocumentEditFrame.INFO2)
        {
            return String.class;
        }
        if (column == DocumentEditFrame.INFO3)
        {
            return String.class;
        }
        if (column == DocumentEditFrame.UNIT)
        {
            return String.class;
        }
        if (column == DocumentEditFrame.PRICE)
        {
            return String.class;
        }
        if (column == DocumentEditFrame.QUANTITY)
        {
            return String.class;
        }
        if (column == DocumentEditFrame.DISCOUNT)
        {
            return String.class;
        }
        if (column == DocumentEditFrame.TAXABLE)
        {
            return Boolean.class;
        }
        if (column == DocumentEditFrame.TOTAL)
        {
            return String.class;
        }
        if (column == DocumentEditFrame.LIT_RATE)
        {
            return String.class;
        }
        if (column == DocumentEditFrame.LIT_AMOUNT)
        {
            return String.class;
        }
        if (column == DocumentEditFrame.LIT_TOTAL)
        {
            return String.class;
        }
        return String.class;
    }

    public final Object getValueAt(final int rowIndex, final int columnIndex)
    {
        // Columns that match no branch below leave this empty string as the cell value.
        Object value = "";
        if ((rowIndex >= 0) && (rowIndex <= this.rows.size()))
        {
            final LineItem item = (LineItem) this.rows.get(rowIndex);
            if (columnIndex == DocumentEditFrame.LINE_NUMBER)
            {
                value = item.getLineNumber();
            }
            else if (columnIndex == DocumentEditFrame.PHOTO)
            {
                value = item.getLimPhoto();
            }
            else if (columnIndex == DocumentEditFrame.ID)
            {
                value = item.getInputId();
            }
            else if (columnIndex == DocumentEditFrame.DESCRIPTION)
            {
                value = item.getDescription();
            }
            else if (columnIndex == DocumentEditFrame.SUPPLIER)
            {
                value = item.getSupplier();
            }
            else if (columnIndex == DocumentEditFrame.LENGTH)
            {
                // Length, width, height, both weights and price are stored as strings and shown
                // reformatted. The text is parsed to a double and passed to DateUtils.format. An
                // empty or non-numeric string makes parseDouble throw NumberFormatException, and
                // the cell then shows empty instead of the stored text.
                double m;
                String strLength;
                try
                {
                    m = Double.parseDouble(item.getLength());
                    strLength = DateUtils.format(m);
                    value = strLength;
                }
                catch (NumberFormatException ex)
                {
                    value = "";
                }
            }
            else if (columnIndex == DocumentEditFrame.WIDTH)
            {
                double m;
                String strWidth;
                try
                {
                    m = Double.parseDouble(item.getWidth());
                    strWidth = DateUtils.format(m);
                    value = strWidth;
                }
                catch (NumberFormatException ex)
                {
                    value = "";
                }
            }
            else if (columnIndex == DocumentEditFrame.HEIGHT)
            {
                double m;
                String strHeight;
                try
                {
                    m = Double.parseDouble(item.getHeight());
                    strHeight = DateUtils.format(m);
                    value = strHeight;
                }
                catch (NumberFormatException ex)
                {
                    value = "";
                }
            }
            else if (columnIndex == DocumentEditFrame.NET_WEIGHT)
            {
                double m;
                String strNW;
                try
                {
                    m = Double.parseDouble(item.getNw());
                    strNW = DateUtils.format(m);
                    value = strNW;
                }
                catch (NumberFormatException ex)
                {
                    value = "";
                }
            }
            else if (columnIndex == DocumentEditFrame.GROSS_WEIGHT)
            {
                double m;
                String strWG;
                try
                {
                    m = Double.parseDouble(item.getGw());
                    strWG = DateUtils.format(m);
                    value = strWG;
                }
                catch (NumberFormatException ex)
                {
                    value = "";
                }
            }
            else if (columnIndex == DocumentEditFrame.SIZE)
            {
                value = item.getSize();
            }
            else if (columnIndex == DocumentEditFrame.INFO1)
            {
                value = item.getInfo1();
            }
            else if (columnIndex == DocumentEditFrame.INFO2)
            {
                value = item.getInfo2();
            }
            else if (columnIndex == DocumentEditFrame.INFO3)
            {
                value = item.getInfo3();
            }
            else if (columnIndex == DocumentEditFrame.UNIT)
            {
                value = item.getUnit();
            }
            else if (columnIndex == DocumentEditFrame.PRICE)
            {
                double m;
                String strPrice;
                try
                {
                    m = Double.parseDouble(item.getPrice());
                    strPrice = DateUtils.format(m);
                    value = strPrice;
                }
                catch (NumberFormatException ex)
                {
                    value = "";
                }
            }
            else if (columnIndex == DocumentEditFrame.QUANTITY)
            {
                value = item.getQty();
            }
            else if (columnIndex == DocumentEditFrame.DISCOUNT)
            {
                value = item.getDiscountColumn();
            }
            else if (columnIndex == DocumentEditFrame.TAXABLE)
            {
                // The flag is boxed to Boolean, matching what getColumnClass reports for the
                // check-box column.
                value = item.isTaxable();
            }
            else if (columnIndex == DocumentEditFrame.TOTAL)
            {
                // TOTAL and the two LIT amount columns are not read from stored cell text. The
                // LineItem formats them itself, given the inv prefix and this model's mode.
                value = item.formatAmount("inv", this.mode);
            }
            else if (columnIndex == DocumentEditFrame.LIT_RATE)
            {
                value = item.getLitRate();
            }
            else if (columnIndex == DocumentEditFrame.LIT_AMOUNT)
            {
                value = item.formatLitAmount("inv", this.mode);
            }
            else if (columnIndex == DocumentEditFrame.LIT_TOTAL)
            {
                value = item.formatLitTotal("inv", this.mode);
            }
            else if (columnIndex == -1)
            {
                // Column -1 lies outside the real columns and returns the whole LineItem, so
                // callers can fetch the row object through the table model.
                value = item;
            }
            else if (columnIndex == 999)
            {
                // Column 999 is another out-of-range index, returning the item's raw
                // volume-pricing text, which the quantity branch of setValueAt also uses for tier
                // lookups.
                value = item.getVolumePricing();
            }
        }
        return value;
    }

    /**
     * Each branch casts value to the type that column's editor supplies: String everywhere except
     * the Boolean of TAXABLE. Numeric columns store the text exactly as typed, once
     * Double.parseDouble has accepted it.
     */
    public final void setValueAt(final Object value, final int rowIndex, final int columnIndex)
    {
        final LineItem item = (LineItem) this.rows.get(rowIndex);
        if (columnIndex == DocumentEditFrame.LINE_NUMBER)
        {
            item.setLineNumber((String) value);
        }
        else if (columnIndex == DocumentEditFrame.PHOTO)
        {
            // The PHOTO column takes command strings rather than values: ADD, REMOVE or VIEW. Any
            // other value changes nothing here, but it still reaches the write-back, the cell
            // update and afterSave at the end.
            if ("ADD".equals(value))
            {
                (new FileChooserAction(this.owner, this.context, ImageUtil.getImageExtensions(), this.context.translate("documentFrame.addPhoto"), "",
                (Consumer<File>) (file) ->
                {
                    // The path is stored from the file that FileChooserAction hands to this
                    // callback. The chooser is started by calling actionPerformed directly with an
                    // ACTION_PERFORMED (1001) event, limited to the image extensions ImageUtil
                    // reports.
                    item.setLimPhoto(file.getAbsolutePath());
                }, 0)).actionPerformed(new ActionEvent(this, 1001, "ADD"));
            }
            else if ("REMOVE".equals(value))
            {
                // Removing a photo stores an empty path, which also makes VIEW do nothing for this
                // item.
                item.setLimPhoto("");
            }
            else if ("VIEW".equals(value) && item.getLimPhoto().length() > 0)
            {
                // Viewing is deferred to the event queue and happens only when a photo path is
                // set. A path with no parent directory, such as a bare file name, is resolved
                // against the model's title. Nothing opens if the resolved file does not exist.
                SwingUtilities.invokeLater(() ->
                {
                    File f = new File(item.getLimPhoto());
                    if (f.getParentFile() == null)
                    {
                        f = new File(this.title, item.getLimPhoto());
                    }
                    if (f.exists())
                    {
                        final PhotoViewDialog p = new PhotoViewDialog(f.getAbsolutePath());
                        p.display();
                    }
                });
            }
        }
        else if (columnIndex == DocumentEditFrame.ID)
        {
            item.setInputId((String) value);
        }
        else if (columnIndex == DocumentEditFrame.DESCRIPTION)
        {
            item.setDescription((String) value);
        }
        else if (columnIndex == DocumentEditFrame.SUPPLIER)
        {
            item.setSupplier((String) value);
        }
        else if (columnIndex == DocumentEditFrame.LENGTH)
        {
            // All numeric fields follow one rule. Blank or all-space input clears the field. Text
            // that Double.parseDouble accepts is stored unchanged. Anything else, such as 2,5
            // written with a comma, shows the numberOnly message under the invoice title and
            // clears the field.
            if (((String) value).trim().length() > 0)
            {
                try
                {
                    Double.parseDouble((String) value);
                    item.setLength(((String) value));
                }
                catch (NumberFormatException ex)
                {
                    // bad format
                    final String msg[] = {this.context.translate("invoiceFrame.numberOnly")};
                    ConfigStore.showMessage(this.owner, this.context.translate("invoiceFrame.invoice"), this.context.translate("invoiceFrame.invoice"), msg, null);
                    item.setLength("");
                }
            }
            else
            {
                item.setLength("");
            }
        }
        else if (columnIndex == DocumentEditFrame.WIDTH)
        {
            if (((String) value).trim().length() > 0)
            {
                try
                {
                    Double.parseDouble((String) value);
                    item.setWidth(((String) value));
                }
                catch (NumberFormatException ex)
                {
                    // bad format
                    final String msg[] = {this.context.translate("invoiceFrame.numberOnly")};
                    ConfigStore.showMessage(this.owner, this.context.translate("invoiceFrame.invoice"), this.context.translate("invoiceFrame.invoice"), msg, null);
                    item.setWidth("");
                }
            }
            else
            {
                item.setWidth("");
            }
        }
        else if (columnIndex == DocumentEditFrame.HEIGHT)
        {
            if (((String) value).trim().length() > 0)
            {
                try
                {
                    Double.parseDouble((String) value);
                    item.setHeight(((String) value));
                }
                catch (NumberFormatException ex)
                {
                    // bad format
                    final String msg[] = {this.context.translate("invoiceFrame.numberOnly")};
                    ConfigStore.showMessage(this.owner, this.context.translate("invoiceFrame.invoice"), this.context.translate("invoiceFrame.invoice"), msg, null);
                    item.setHeight("");
                }
            }
            else
            {
                item.setHeight("");
            }
        }
        else if (columnIndex == DocumentEditFrame.NET_WEIGHT)
        {
            if (((String) value).trim().length() > 0)
            {
                try
                {
                    Double.parseDouble((String) value);
                    item.setNw(((String) value));
                }
                catch (NumberFormatException ex)
                {
                    // bad format
                    final String msg[] = {this.context.translate("invoiceFrame.numberOnly")};
                    ConfigStore.showMessage(this.owner, this.context.translate("invoiceFrame.invoice"), this.context.translate("invoiceFrame.invoice"), msg, null);
                    item.setNw("");
                }
            }
            else
            {
                item.setNw("");
            }
        }
        else if (columnIndex == DocumentEditFrame.GROSS_WEIGHT)
        {
            if (((String) value).trim().length() > 0)
            {
                try
                {
                    Double.parseDouble((String) value);
                    item.setGw(((String) value));
                }
                catch (NumberFormatException ex)
                {
                    // bad format
                    final String msg[] = {this.context.translate("invoiceFrame.numberOnly")};
                    ConfigStore.showMessage(this.owner, this.context.translate("invoiceFrame.invoice"), this.context.translate("invoiceFrame.invoice"), msg, null);
                    item.setGw("");
                }
            }
            else
            {
                item.setGw("");
            }
        }
        else if (columnIndex == DocumentEditFrame.SIZE)
        {
            item.setSize((String) value);
        }
        else if (columnIndex == DocumentEditFrame.INFO1)
        {
            item.setInfo1((String) value);
        }
        else if (columnIndex == DocumentEditFrame.INFO2)
        {
            item.setInfo2((String) value);
        }
        else if (columnIndex == DocumentEditFrame.INFO3)
        {
            item.setInfo3((String) value);
        }
        else if (columnIndex == DocumentEditFrame.UNIT)
        {
            item.setUnit((String) value);
        }
        else if (columnIndex == DocumentEditFrame.PRICE)
        {
            // A typed price follows the same numeric rule. A valid price also marks the item as
            // overwritten by hand, so a later quantity change asks before replacing it with a
            // volume-pricing tier.
            if (((String) value).trim().length() > 0)
            {
                try
                {
                    Double.parseDouble((String) value);
                    item.setPrice(((String) value));
                    // An item with no quantity gets the DEFAULT_LOAD_ITEM_QTY product setting, so
                    // a priced line always carries a quantity.
                    if (item.getQty().equals(""))
                    {
                        item.setQty(AppSettings.products.getIgnoreCase("DEFAULT_LOAD_ITEM_QTY"));
                    }
                    item.setOverwritePrice(true);
                }
                catch (NumberFormatException ex)
                {
                    // bad format
                    final String msg[] = {this.context.translate("invoiceFrame.numberOnly")};
                    ConfigStore.showMessage(this.owner, this.context.translate("invoiceFrame.invoice"), this.context.translate("invoiceFrame.invoice"), msg, null);
                    item.setPrice("");
                }
            }
            else
            {
                item.setPrice("");
            }
        }
        else if (columnIndex == DocumentEditFrame.QUANTITY)
        {
            // The quantity is stored before any repricing, so it is kept whichever price choice is
            // made in the dialog below.
            if (((String) value).trim().length() > 0)
            {
                String[] msg = {};
                try
                {
                    double v = Double.parseDouble((String) value);
                    item.setQty(((String) value));
                    // With volume pricing present, the price is recomputed from the tier for the
                    // new quantity. If the price was not set by hand, this happens directly. If it
                    // was, the price is replaced only when the dialog returns a value other than
                    // 0. After repricing, the overwrite flag is cleared, so later quantity changes
                    // reprice without asking.
                    if (item.getVolumePricing().length() > 0)
                    {
                        if (item.isOverwritePrice())
                        {
                            final MessageDialog msgDialog = new MessageDialog(this.owner,
                                    this.context.translate("itemFrame.manualPriceOverride"), this.context.translate("itemFrame.volumePricing"),
                                    this.context.translate("itemFrame.keepManualPrice"), this.context.translate("itemFrame.useVolumePricing"),
                                    null, null);
                            if (msgDialog.showDialog() != 0)
                            {
                                // Item.lookupTier receives the pricing text and the parsed
                                // quantity, and its result is turned into the stored price string
                                // through StringBuilder.
                                item.setPrice(new StringBuilder().append(Item.lookupTier(item.getVolumePricing(), v)).toString());
                                item.setOverwritePrice(false);
                            }
                        }
                        else
                        {
                            item.setPrice(new StringBuilder().append(Item.lookupTier(item.getVolumePricing(), v)).toString());
                            item.setOverwritePrice(false);
                        }
                    }
                }
                catch (NumberFormatException ex)
                {
                    // bad format
                    msg = new String[]
                    {
                        this.context.translate("invoiceFrame.numberOnly")
                    };
                    ConfigStore.showMessage(this.owner, this.context.translate("invoiceFrame.invoice"), this.context.translate("invoiceFrame.invoice"), msg, null);
                    item.setQty("");
                }
            }
            else
            {
                item.setQty("");
            }
        }
        else if (columnIndex == DocumentEditFrame.DISCOUNT)
        {
            if (((String) value).trim().length() > 0)
            {
                String[] msg = {};
                try
                {
                    final double v = Double.parseDouble((String) value);
                    // Discount must lie between 0 and 100 inclusive. Out-of-range values are
                    // thrown as NumberFormatException to reuse the error path. For example, 150 or
                    // -5 shows the discountOnly message and clears the field, while 100 is stored.
                    if ((v > 100) || (v < 0))
                    {
                        throw new NumberFormatException();
                    }
                    item.setDiscountColumn(((String) value));
                }
                catch (NumberFormatException ex)
                {
                    // bad format
                    msg = new String[]
                    {
                        this.context.translate("invoiceFrame.discountOnly")
                    };
                    ConfigStore.showMessage(this.owner, this.context.translate("invoiceFrame.invoice"), this.context.translate("invoiceFrame.invoice"), msg, null);
                    item.setDiscountColumn("");
                }
            }
            else
            {
                item.setDiscountColumn("");
            }
        }
        else if (columnIndex == DocumentEditFrame.TAXABLE)
        {
            // The value is unboxed from the Boolean that the check-box column supplies.
            item.setTaxable(((Boolean) value).booleanValue());
        }
        else if (columnIndex == DocumentEditFrame.TOTAL)
        {
            // Through the table editor, TOTAL is editable only while PRICE is hidden, as
            // isCellEditable decides. Like PRICE, it fills an empty quantity with the default, but
            // it leaves the overwrite flag unchanged.
            if (((String) value).trim().length() > 0)
            {
                try
                {
                    Double.parseDouble((String) value);
                    item.setTotal(((String) value));
                    if (item.getQty().equals(""))
                    {
                        item.setQty(AppSettings.products.getIgnoreCase("DEFAULT_LOAD_ITEM_QTY"));
                    }
                }
                catch (NumberFormatException ex)
                {
                    // bad format
                    final String msg[] = {this.context.translate("invoiceFrame.numberOnly")};
                    ConfigStore.showMessage(this.owner, this.context.translate("invoiceFrame.invoice"), this.context.translate("invoiceFrame.invoice"), msg, null);
                    item.setTotal("");
                }
            }
            else
            {
                item.setTotal("");
            }
        }
        else if (columnIndex == DocumentEditFrame.LIT_RATE)
        {
            // The three LIT columns store whatever string arrives, with no numeric check or
            // message.
            item.setLitRate((String) value);
        }
        else if (columnIndex == DocumentEditFrame.LIT_AMOUNT)
        {
            item.setLitAmount((String) value);
        }
        else if (columnIndex == DocumentEditFrame.LIT_TOTAL)
        {
            item.setLitTotal((String) value);
        }
        // The same item is written back before a single-cell update is fired. afterSave then
        // notifies the owner, which the cast requires to be a DocumentEditFrame.
        this.rows.set(rowIndex, item);
        this.fireTableCellUpdated(rowIndex, columnIndex);
        ((DocumentEditFrame) this.owner).afterSave();
    }
}
