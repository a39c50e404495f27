package com.garsazo.easydoc.app;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

import com.garsazo.easydoc.util.TextHolder;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.model.DeliveryItem;

/**
 * Table model over a list of DeliveryItem rows, one per packing-slip line. The list given to the
 * constructor is the one edited in place, so the caller sees every change. Each mutating method
 * casts parentFrame to MainFrame, so the parent must be a MainFrame.
 */
public class PackingSlipTableModel extends AbstractTableModel
{
    public TextHolder[] columns = null;
    private int minRows = DeliveryItem.MIN_ROWS;
    private ArrayList<DeliveryItem> items;
    private HashMap<?, ?> columnLabels;
    private JFrame parentFrame;
    private Messages resources;

    /**
     * Creates a new delivery item table model.
     * @param parent the parent JFrame that the
     * delivery item table model is created from.
     * @param items an ArrayList of DeliveryItem
     * @param columnLabels the custom column labels
     */
    public PackingSlipTableModel(JFrame parent, Messages labels,
            ArrayList<DeliveryItem> items, HashMap<?, ?> columnLabels)
    {
        this.items = items;
        // original is captured before padding because the list grows inside the loop. For example,
        // with minRows of 10 and 3 items, 7 blank DeliveryItems are appended to the caller's list.
        int original = this.items.size();
        if (this.items.size() < minRows)
            for (int i = 0; i < (minRows - original); i++)
                this.items.add(new DeliveryItem());
        this.columnLabels = columnLabels;
        parentFrame = parent;
        resources = labels;
        // Must run after columnLabels is assigned, because initColumns reads every header from it.
        initColumns();
    }
    
    /**
     * Initializes the columns.
     */
    public void initColumns()
    {
        // The slots are indexed by the MainFrame.COL_* constants, so those must be six distinct
        // values in 0..5. A label key absent from columnLabels gives a null header. The ID column
        // is 10 wide and right-aligned; the others are 100 wide.
        columns = new TextHolder[6];
        columns[MainFrame.COL_ID] =
            new TextHolder((String) columnLabels.get("pksID"), 10,
                    SwingConstants.RIGHT);
        columns[MainFrame.COL_DESCRIPTION] =
            new TextHolder((String) columnLabels.get("pksDescription"), 100,
                    SwingConstants.LEFT);
        columns[MainFrame.COL_SIZE] =
            new TextHolder((String) columnLabels.get("pksSize"), 100,
                    SwingConstants.LEFT);
        columns[MainFrame.COL_UNIT] =
            new TextHolder((String) columnLabels.get("pksUnit"), 100,
                    SwingConstants.LEFT);
        columns[MainFrame.COL_ORDER_QUANTITY] =
            new TextHolder((String) columnLabels.get("pksOrderQuantity"), 100,
                    SwingConstants.LEFT);
        columns[MainFrame.COL_SHIP_QUANTITY] =
            new TextHolder((String) columnLabels.get("pksShipQuantity"), 100,
                    SwingConstants.LEFT);
    }

    /**
     * Every cell is editable; quantity input is checked in setValueAt instead.
     */
    public boolean isCellEditable(int row, int col)
    {
        return true;
    }

    public int getRowCount()
    {
        return items.size();
    }

    public int getColumnCount()
    {
        return columns.length;
    }

    public String getColumnName(int col)
    {
        return columns[col].getName();
    }

    /**
     * Every column, quantities included, is reported as String, so the table uses plain text
     * editing throughout.
     */
    public Class<String> getColumnClass(int col)
    {
        if (col == MainFrame.COL_ID) return String.class;
        if (col == MainFrame.COL_DESCRIPTION) return String.class;
        if (col == MainFrame.COL_SIZE) return String.class;
        if (col == MainFrame.COL_UNIT) return String.class;
        if (col == MainFrame.COL_ORDER_QUANTITY) return String.class;
        if (col == MainFrame.COL_SHIP_QUANTITY) return String.class;
        return String.class;
    }

    /**
     * Column -1 returns the whole DeliveryItem rather than a cell value. A negative row or an
     * unknown column yields an empty string.
     */
    public Object getValueAt(int row, int col)
    {
        if (row < 0 || row > items.size()) return "";
        DeliveryItem item = (DeliveryItem) items.get(row);
        if (col == -1) return item;
        else if (col == MainFrame.COL_ID)
            return item.getId();
        else if (col == MainFrame.COL_DESCRIPTION)
            return item.getDescription();
        else if (col == MainFrame.COL_SIZE)
            return item.getSize();
        else if (col == MainFrame.COL_UNIT)
            return item.getUnit();

        else if (col == MainFrame.COL_ORDER_QUANTITY)
            return item.getOrderQuantity();
        else if (col == MainFrame.COL_SHIP_QUANTITY)
            return item.getShipQuantity();
        else
            return "";
    }

    /**
     * value is cast to String for every column. Text columns are stored as given. Quantity columns
     * accept only text that Double.parseDouble accepts.
     */
    public void setValueAt(Object value, int row, int col)
    {
        DeliveryItem item = (DeliveryItem) items.get(row);
        
        if (col == MainFrame.COL_ID)
            item.setId((String) value);
        else if (col == MainFrame.COL_DESCRIPTION)
            item.setDescription((String) value);
        else if (col == MainFrame.COL_SIZE)
            item.setSize((String) value);
        else if (col == MainFrame.COL_UNIT)
            item.setUnit((String) value);
        else if (col == MainFrame.COL_ORDER_QUANTITY)
        {
            // Blank or whitespace-only input stores an empty quantity without showing a message.
            if (((String) value).trim().length() > 0)
            {
                try
                {
                    // The parse only validates; the raw text is stored. parseDouble ignores
                    // surrounding whitespace and accepts forms such as "1e3" and "NaN", so " 12.5
                    // " is stored with its spaces.
                    Double.parseDouble((String) value);
                    item.setOrderQuantity((String) value);
                }
                catch (NumberFormatException ex)
                {
                    String[] messageLines =
                    {
                        resources.getMessage("packingSlipFrame.numberOnly")
                    };
                    new MessageDialog(parentFrame, resources,
                            resources.getMessage("packingSlipFrame.packingSlip"),
                            resources.getMessage("packingSlipFrame.packingSlip"),
                            messageLines, null,
                            ImageLoader.load("images/info32.png")).setVisible(true);
                    // Rejected input clears the quantity instead of keeping the previous value.
                    item.setOrderQuantity("");
                }
            }
            else
            {
                item.setOrderQuantity("");
            }
        }
        else if (col == MainFrame.COL_SHIP_QUANTITY)
        {
            if (((String) value).trim().length() > 0)
            {
                try
                {
                    Double.parseDouble((String) value);
                    item.setShipQuantity((String) value);
                }
                catch (NumberFormatException ex)
                {
                    String[] messageLines =
                    {
                        resources.getMessage("packingSlipFrame.numberOnly")
                    };
                    new MessageDialog(parentFrame, resources,
                            resources.getMessage("packingSlipFrame.packingSlip"),
                            resources.getMessage("packingSlipFrame.packingSlip"),
                            messageLines, null,
                            ImageLoader.load("images/info32.png")).setVisible(true);
                    item.setShipQuantity("");
                }
            }
            else
            {
                item.setShipQuantity("");
            }
        }
        items.set(row, item);
        // The cell event is fired before the main frame refreshes, so the frame sees the updated
        // table.
        fireTableCellUpdated(row, col);
        ((MainFrame) parentFrame).refreshView();
    }

    /**
     * Returns all the items.
     * @return an ArrayList of item
     */
    public ArrayList<DeliveryItem> getItems()
    {
        // Returns the live list, not a copy. Edits made through it reach the model without any
        // table event.
        return items;
    }

    /**
     * Sets all the items.
     * @param items an ArrayList of DeliveryItem
     */
    public void setItems(ArrayList<DeliveryItem> items)
    {
        // The new list is not padded to minRows and no event is fired.
        this.items = items;
    }

    /**
     * Adds an item.
     * @param item the item to be added
     */
    public void addItem(DeliveryItem item)
    {
        int first = items.size();
        // Scans back over the trailing run of empty rows to find the first of them. For example,
        // in 10 rows where rows 6 to 9 are empty, first becomes 6. If the last row is not empty,
        // first stays at the list size.
        for (int n = items.size() - 1;
             n >= 0 && ((DeliveryItem) items.get(n)).isEmpty(); n--)
            first = n;
        // The item replaces the first trailing blank row, or is appended when there is none.
        // Nothing is stored when first equals minRows, for example with exactly minRows rows and
        // no blank row at the end.
        if (first != minRows)
        {
            if (first == items.size()) items.add(item);
            else items.set(first, item);
        }
        fireTableDataChanged();
        ((MainFrame) parentFrame).refreshView();
    }

    /**
     * Removes a line item by its location.
     * @param row the row
     */
    public void removeRow(int row)
    {
        // Rows below are shifted up one place. The list keeps its size and the last slot is
        // refilled with a blank item, so removing row 1 from A,B,C,D leaves A,C,D and a blank row.
        for (int n = row; n < items.size() - 1; n++)
        {
            DeliveryItem item = items.get(n + 1);
            items.set(n, item);
        }
        if (row < items.size() - 1) items.set(items.size() - 1, new DeliveryItem());
        fireTableDataChanged();
        ((MainFrame) parentFrame).refreshView();
    }

    /**
     * Moves an item up one row.
     * @param current the current location
     */
    public void moveUp(int current)
    {
        // At the top row nothing moves, but listeners are still notified.
        if (current > 0)
        {
            DeliveryItem itemAbove = items.get(current - 1);
            DeliveryItem itemCurrent = items.get(current);
            items.set(current, itemAbove);
            items.set(current - 1, itemCurrent);
        }
        fireTableDataChanged();
        ((MainFrame) parentFrame).refreshView();
    }

    /**
     * Moves an item down one row.
     * @param current the current location
     */
    public void moveDown(int current)
    {
        // At the last row nothing moves, but listeners are still notified.
        if (current < items.size() - 1)
        {
            DeliveryItem itemCurrent = items.get(current);
            DeliveryItem itemBelow = items.get(current + 1);
            items.set(current + 1, itemCurrent);
            items.set(current, itemBelow);
        }
        fireTableDataChanged();
        ((MainFrame) parentFrame).refreshView();
    }
    
    /**
     * Sets an item at a specified index location.
     * @param n the index location
     * @param item the item object
     */
    public void setItem(int n, DeliveryItem item)
    {
        setItemRefreshing(n, item, true);
    }
    
    /**
     * Sets an item at a specified index location, optionally refreshing
     * the table.
     * @param n the index location
     * @param item the item object
     * @param refresh <code>true</code> to refresh the table, <code>false</code>
     * not to refresh the table
     */
    public void setItemRefreshing(int n, DeliveryItem item, boolean refresh)
    {
        // An index at or past the end is ignored; the list never grows here.
        if (n < items.size()) items.set(n, item);
        if (refresh)
        {
            fireTableDataChanged();
            ((MainFrame) parentFrame).refreshView();
        }
    }
    
    /**
     * Clears all items.
     */
    public void clearItems()
    {
        // Rows are replaced with blank items rather than removed, so the row count, including the
        // minRows padding, is kept.
        for (int i = 0; i < items.size(); i++)
        items.set(i, new DeliveryItem());
        fireTableDataChanged();
        ((MainFrame) parentFrame).refreshView();
    }
}
