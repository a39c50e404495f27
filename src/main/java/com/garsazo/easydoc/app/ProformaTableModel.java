/*
 * Adapts a list of delivery items to a Swing JTable, one item per row and nine fixed columns with
 * headers from a label map. The constructor keeps the caller's list and pads it in place with
 * empty items up to the default row count. getValueAt formats prices and works out the total
 * column from price, quantity and discount, using the InputFrame's column flags to decide which
 * inputs count. setValueAt checks typed text, shows a translated dialog on bad input and clears
 * that field. Every row operation then fires a table event and calls the frame's refresh so the
 * view and anything the frame derives stay in step.
 */
package com.garsazo.easydoc.app;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

import com.garsazo.easydoc.util.TextHolder;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.model.DeliveryItem;

/**
 * Table model for the item rows of a document
 */
public class ProformaTableModel extends AbstractTableModel {
    /**
     * Header holders indexed by the InputFrame column constants; filled by initColumns, and its
     * length is the column count reported to the table.
     */
    public TextHolder[] columns = null;

    /**
     * Minimum number of rows the list is padded to, and the index addRow treats as past the last
     * fillable slot.
     */
    private int defaultRowCount = DeliveryItem.DEFAULT_ROW_COUNT;

    /**
     * The caller's list itself, not a copy, so every edit here is visible through the reference
     * passed to the constructor.
     */
    private ArrayList<DeliveryItem> rows;

    private HashMap<?,?> labels;
    /**
     * Cast to InputFrame wherever it is used, so any other JFrame subclass makes those calls throw
     * ClassCastException.
     */
    private JFrame frame;
    private Messages translator;

    public ProformaTableModel(JFrame frame, Messages translator, ArrayList<DeliveryItem> rows, HashMap<?,?> labels) {
        this.rows = rows;
        // The size is taken before padding because the list grows inside the loop; with 3 items
        // and a default of 20, the loop adds 20 - 3 = 17 new items.
        int rowsLen = this.rows.size();



        if (this.rows.size() < defaultRowCount) {
            //Pad the rows list with default empty rows
            for (int i = 0; i < defaultRowCount - rowsLen; i++) {
                this.rows.add(new DeliveryItem());
            }
        }

        this.labels = labels;
        this.frame = frame;
        this.translator = translator;
        initColumns();
    }

    public void initColumns() {
        // Nine slots, one per column constant; a label key missing from the map leaves that header
        // name null after the String cast.
        columns = new TextHolder[9];

        // The ID header is the only right-aligned one and uses 10 where every other column uses
        // 100.
        columns[InputFrame.COL_ID] = new TextHolder((String) labels.get("inpID"), 10, JTextField.RIGHT);
        columns[InputFrame.COL_DESCRIPTION] = new TextHolder((String) labels.get("inpDescription"), 100, JTextField.LEFT);

        columns[InputFrame.COL_SIZE] = new TextHolder((String) labels.get("inpSize"), 100, JTextField.LEFT);
        columns[InputFrame.COL_UNIT] = new TextHolder((String) labels.get("inpUnit"), 100, JTextField.LEFT);
        columns[InputFrame.COL_PRICE] = new TextHolder((String) labels.get("inpPrice"), 100, JTextField.LEFT);
        columns[InputFrame.COL_QUANTITY] = new TextHolder((String) labels.get("inpQty"), 100, JTextField.LEFT);
        columns[InputFrame.COL_DISCOUNT] = new TextHolder((String) labels.get("inpDiscountColumn"), 100, JTextField.LEFT);
        columns[InputFrame.COL_TAXABLE] = new TextHolder((String) labels.get("inpTaxable"), 100, JTextField.LEFT);
        columns[InputFrame.COL_TOTAL] = new TextHolder((String) labels.get("inpTotal"), 100, JTextField.LEFT);
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        // Every cell is editable except one case, so the two branches only differ in the total
        // column.
        boolean editable = true;

        // The flags array, indexed by column constant, says which columns are in use; with prices
        // off, the total is the only amount the user can give.
        if (!(((InputFrame) frame).columnFlags[InputFrame.COL_PRICE])) {
            // If there are no individual prices, then the user must enter the total
        } else {
            // If there are individual prices, then the total cannot be entered directly
            // (it is a computed column)
            if (col == InputFrame.COL_TOTAL) {
                editable = false;
            }
        }

        return editable;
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
    public String getColumnName(int i) {
        return columns[i].getName();
    }


    // This method is JTable-specific
    @Override
    public Class<?> getColumnClass(int i) {
        // Every column reports String except Taxable, whose Boolean class makes a JTable show a
        // check box and pass a Boolean back to setValueAt.
        if (i == InputFrame.COL_ID) {
            return String.class;
        } else if (i == InputFrame.COL_DESCRIPTION) {
            return String.class;
        } else if (i == InputFrame.COL_SIZE) {
            return String.class;
        } else if (i == InputFrame.COL_UNIT) {
            return String.class;
        } else if (i == InputFrame.COL_PRICE) {
            return String.class;
        } else if (i == InputFrame.COL_QUANTITY) {
            return String.class;
        } else if (i == InputFrame.COL_DISCOUNT) {
            return String.class;
        } else if (i == InputFrame.COL_TAXABLE) {
            return Boolean.class;
        } else if (i == InputFrame.COL_TOTAL) {
            return String.class;
        } else {
            return String.class;
        }
    }


    @Override
    public Object getValueAt(int row, int col) {
        // A row outside the list gives an empty cell instead of an exception.
        if (row < 0 || row >= rows.size()) {
            return "";
        } else {
            DeliveryItem item = (DeliveryItem) rows.get(row);

            if (col == InputFrame.COL_ID) {
                return item.getId();
            } else if (col == InputFrame.COL_DESCRIPTION) {
                return item.getDescription();
            } else if (col == InputFrame.COL_SIZE) {
                return item.getSize();
            } else if (col == InputFrame.COL_UNIT) {
                return item.getUnit();
            } else if (col == InputFrame.COL_PRICE) {
                try {
                    // An empty or non-numeric price throws NumberFormatException and shows as an
                    // empty cell instead of the raw text.
                    Double priceD = Double.parseDouble(item.getPrice());
                    String price = DateUtils.format(priceD);

                    return price;
                } catch (NumberFormatException e) {
                    return "";
                }
            } else if (col == InputFrame.COL_QUANTITY) {
                return item.getQuantity();
            } else if (col == InputFrame.COL_DISCOUNT) {
                return item.getDiscount();
            } else if (col == InputFrame.COL_TAXABLE) {
                return item.isTaxable();
            } else if (col == InputFrame.COL_TOTAL) {
                // If there are no individual prices entered, simply show the total
                if (!(((InputFrame) frame).columnFlags[InputFrame.COL_PRICE])) {
                    // If the total is absent, show nothing
                    if (item.getTotal().trim().length() <= 0) {
                        return "";

                        // Here the total is present, so just show it - nothing to compute
                    } else {
                        try {
                            Double totalD = Double.parseDouble(item.getTotal());
                            String total = DateUtils.format(totalD);

                            return total;
                        } catch (NumberFormatException e) {
                            return "";
                        }
                    }
                    // If the quantity column is not present, show the single price
                    // as the total with discount applied
                } else if (!(((InputFrame) frame).columnFlags[InputFrame.COL_QUANTITY])) {
                    // If the price is absent, show nothing
                    if (item.getPrice().trim().length() <= 0) {
                        return "";

                        // Here the price is present, so apply the discount to it
                    } else {
                        double discountRate;
                        try {
                            Double priceD = Double.parseDouble(item.getPrice());

                            // A discount is applied only when the discount column is in use and
                            // its text is not blank; otherwise the plain price is shown.
                            if (((InputFrame) frame).columnFlags[InputFrame.COL_DISCOUNT]) {
                                if (item.getDiscount().trim().length() > 0) {
                                    discountRate = item.getDiscountRate();
                                    // The rate is a percentage, so a price of 80 with a rate of 25
                                    // becomes 80 × 75 / 100 = 60.
                                    priceD *= (100.00 - discountRate) / 100.00;
                                }
                            }

                            String total = DateUtils.format(priceD);

                            return total;
                        } catch (NumberFormatException e) {
                            return "";
                        }
                    }

                } else {
                    // If the price is absent or the quantity is absent, show nothing
                    if (item.getPrice().trim().length() <= 0 || item.getQuantity().trim().length() <= 0) {
                        return "";

                        // Here, both price and quantity are present, so just create
                        // the total based on them
                    } else {
                        double discountRate;
                        try {
                            Double priceD = Double.parseDouble(item.getPrice());
                            Double quantityD = Double.parseDouble(item.getQuantity());

                            if (((InputFrame) frame).columnFlags[InputFrame.COL_DISCOUNT]) {
                                if (item.getDiscount().trim().length() > 0) {
                                    discountRate = item.getDiscountRate();
                                    // Worked example: price 50, discount 10 and quantity 3 give 50
                                    // × 90 / 100 = 45 per unit, and 45 × 3 = 135 as the total.
                                    priceD *= (100.00 - discountRate) / 100.00;
                                }
                            }
                            Double totalD = priceD * quantityD;
                            String total = DateUtils.format(totalD);

                            return total;
                        } catch (NumberFormatException e) {
                            return "";
                        }
                    }
                }
            } else if (col == -1) {
                //  Show the whole row
                return item;
            }
        }

        return "";
    }


    @Override
    public void setValueAt(Object value, int row, int col) {
        // The row is not range-checked, so an index outside the list makes ArrayList.get throw.
        DeliveryItem item = (DeliveryItem) rows.get(row);

        if (col == InputFrame.COL_ID) {
            // Text columns are stored as given; the cast assumes the editor passes a String.
            item.setId((String) value);
        } else if (col == InputFrame.COL_DESCRIPTION) {
            item.setDescription((String) value);
        } else if (col == InputFrame.COL_SIZE) {
            item.setSize((String) value);
        } else if (col == InputFrame.COL_UNIT) {
            item.setUnit((String) value);
        } else if (col == InputFrame.COL_PRICE) {
            if (((String) value).trim().length() > 0) {

                // Check if the (text) value can be interpreted as a floating-
                // point number; if not, show a message dialog
                try {
                    // The parse only checks the text; the price is stored as the original string,
                    // not as the parsed number.
                    Double.parseDouble((String) value);
                    item.setPrice((String) value);

                    // A valid price with an exactly empty quantity sets the quantity to 1, so the
                    // computed total shows at once.
                    if (item.getQuantity().equals("")) {
                        item.setQuantity("1");
                    }
                } catch (NumberFormatException e) {
                    String numberOnly = translator.get("proformaInvoiceFrame.numberOnly");
                    String info = translator.get("proformaInvoiceFrame.proformaInvoice");
                    String title = translator.get("proformaInvoiceFrame.proformaInvoice");

                    String[] messages = {numberOnly};

                    // The dialog is made visible before the price is cleared; once it closes, the
                    // bad text is gone and the cell reads empty.
                    new MessageDialog(frame, translator, info, title, messages, null, ImageLoader.load("images/info32.png")).setVisible(true);
                    item.setPrice("");
                }
            } else {
                // Blank text clears the stored price rather than keeping the old value.
                item.setPrice("");
            }
        } else if (col == InputFrame.COL_QUANTITY) {
            if (((String) value).trim().length() > 0) {
                String[] noMessages = new String[0];

                // Check if the (text) value can be interpreted as a floating-
                // point number; if not, show a message dialog
                try {
                    // The quantity is checked only for being a number; negative and fractional
                    // values such as -2 or 1.5 are stored as typed.
                    Double.parseDouble((String) value);
                    item.setQuantity((String) value);
                } catch (NumberFormatException e) {
                    String numberOnly = translator.get("proformaInvoiceFrame.numberOnly");
                    String info = translator.get("proformaInvoiceFrame.proformaInvoice");
                    String title = translator.get("proformaInvoiceFrame.proformaInvoice");

                    String[] messages = {numberOnly};

                    new MessageDialog(frame, translator, info, title, messages, null, ImageLoader.load("images/info32.png")).setVisible(true);
                    item.setQuantity("");
                }
            } else {
                item.setQuantity("");
            }
        } else if (col == InputFrame.COL_DISCOUNT) {
            if (((String) value).trim().length() > 0) {
                String[] noMessages = new String[0];

                // Check if the (text) value can be interpreted as a percentage
                // between 0 and 100; if not, show a message dialog
                try {
                    // Accepted values run from 0 to 100 inclusive; 150 or -5 parse but are then
                    // rejected.
                    double discountD = Double.parseDouble((String) value);

                    if (discountD > 100.00 || discountD < 0) {
                        // Throwing NumberFormatException for an out-of-range value sends it down
                        // the same dialog-and-clear path as text that is not a number.
                        throw new NumberFormatException();
                    }

                    item.setDiscount((String) value);
                } catch (NumberFormatException e) {
                    String discountOnly = translator.get("proformaInvoiceFrame.discountOnly");
                    String info = translator.get("proformaInvoiceFrame.proformaInvoice");
                    String title = translator.get("proformaInvoiceFrame.proformaInvoice");

                    String[] messages = {discountOnly};

                    new MessageDialog(frame, translator, info, title, messages, null, ImageLoader.load("images/info32.png")).setVisible(true);
                    item.setDiscount("");
                }
            } else {
                item.setDiscount("");
            }
        } else if (col == InputFrame.COL_TAXABLE) {
            // Taxable takes the Boolean that the check box editor supplies, not text.
            item.setTaxable(((Boolean) value).booleanValue());
        } else if (col == InputFrame.COL_TOTAL) {
            // The total can be typed only while the price column is off (see isCellEditable); the
            // stored value is then shown as-is by getValueAt.
            if (((String) value).trim().length() > 0) {

                // Check if the (text) value can be interpreted as a floating-
                // point number; if not, show a message dialog
                try {
                    Double.parseDouble((String) value);
                    item.setTotal((String) value);

                    // As with price, an entered total defaults an exactly empty quantity to 1.
                    if (item.getQuantity().equals("")) {
                        item.setQuantity("1");
                    }
                } catch (NumberFormatException e) {
                    String numberOnly = translator.get("proformaInvoiceFrame.numberOnly");
                    String info = translator.get("proformaInvoiceFrame.proformaInvoice");
                    String title = translator.get("proformaInvoiceFrame.proformaInvoice");

                    String[] messages = {numberOnly};

                    new MessageDialog(frame, translator, info, title, messages, null, ImageLoader.load("images/info32.png")).setVisible(true);
                    item.setTotal("");
                }
            } else {
                item.setTotal("");
            }
        }

        // The item was changed in place, so this puts the same object back in its slot.
        rows.set(row, item);
        // Only the edited cell is reported, though a price, quantity or discount change also
        // alters the total; the frame's refresh runs after it.
        fireTableCellUpdated(row, col);
        ((InputFrame) frame).refresh();
    }


    /**
     * Return the field objects.
     */
    public ArrayList<DeliveryItem> getRows() {
        // Returns the live list, so changes through it bypass the table events.
        return rows;
    }

    /**
     * Set the field objects.
     */
    public void setRows(ArrayList<DeliveryItem> rows) {
        // The new list is neither padded nor announced to the table, so the view changes only at a
        // later event.
        this.rows = rows;
    }

    /**
     * Put a field object into the first of the trailing empty rows.
     */
    public void addRow(DeliveryItem item) {
        //Find the first row of the default rows
        int rowIdx = rows.size();

        // Walks back from the end while items are empty, so rowIdx ends at the first of the
        // trailing empty rows; it stays at the list size when the last row holds data.
        for (int i = rows.size() - 1; i >= 0; i--) {
            if(rows.get(i).isEmpty()) {
                rowIdx = i;
            } else {
                break;
            }
        }

        //If we are still not at the maximum (final) row, set the row content
        if(rowIdx != defaultRowCount && rowIdx < rows.size()) {
            rows.set(rowIdx, item);
        }

        // The table event and refresh happen even when no row was changed.
        fireTableDataChanged();
        ((InputFrame) frame).refresh();
    }

    /**
     * Remove a field from the array.
     */
    public void removeRow(int row) {
        // The list keeps its length. Each item after row moves up one slot, and the last slot
        // gets a new empty item.
        for (int i = row; i < rows.size() - 1; i++) {
            DeliveryItem item = (DeliveryItem) rows.get(i + 1);
            rows.set(i, item);
        }
        // For a row at or past the end the loop does nothing, and this guard keeps the last item
        // in place.
        if (row < rows.size()) {
            rows.set(rows.size() - 1, new DeliveryItem());
        }

        fireTableDataChanged();
        ((InputFrame) frame).refresh();
    }

    /**
     * Move a field up.
     */
    public void moveRowUp(int row) {
        // Row 0 has nothing above it, so it is left unchanged, but the table is still told to
        // refresh.
        if (row > 0) {
            DeliveryItem prev = (DeliveryItem) rows.get(row - 1);
            DeliveryItem curr = (DeliveryItem) rows.get(row);

            rows.set(row, prev);
            rows.set(row - 1, curr);
        }

        fireTableDataChanged();
        ((InputFrame) frame).refresh();
    }

    /**
     * Move a field down.
     */
    public void moveRowDown(int row) {
        // The last row cannot move down; as in moveRowUp, the event fires anyway.
        if (row < rows.size() - 1) {
            DeliveryItem curr = (DeliveryItem) rows.get(row);
            DeliveryItem next = (DeliveryItem) rows.get(row + 1);

            rows.set(row + 1, curr);
            rows.set(row, next);
        }

        fireTableDataChanged();
        ((InputFrame) frame).refresh();
    }

    /**
     * Set a row
     */
    public void setRow(int row, DeliveryItem item) {
        // Always refreshes; use setRowRefresh directly to skip the event.
        setRowRefresh(row, item, true);
    }

    /**
     * Set a row
     */
    public void setRowRefresh(int row, DeliveryItem item, boolean refresh) {
        // Indexes at or past the end are ignored, so this can replace rows but never add them.
        if (row < rows.size()) {
            rows.set(row, item);
        }

        // With refresh false the list changes without a table event or frame refresh, so the view
        // shows it only after a later event.
        if (refresh) {
            fireTableDataChanged();
            ((InputFrame) frame).refresh();
        }
    }


    /**
     * Clear the cells on all the rows
     */
    public void clearRows() {
        // Each row gets a new empty item rather than being removed, so the padded row count is
        // kept.
        for (int i = 0; i < rows.size(); i++) {
            rows.set(i, new DeliveryItem());
        }

        fireTableDataChanged();
        ((InputFrame) frame).refresh();
    }
}
