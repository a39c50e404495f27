/*
 * Backs a purchase-order table with a list of delivery items and maps nine columns to each item's
 * fields. The list is padded with blank items to a minimum count on construction, and row
 * operations keep that count by reusing, shifting and replacing entries rather than resizing the
 * list. The owner must be a PurchaseOrderFrame: its columnVisible flags decide which cells are
 * editable and how the total column is derived. Every edit or row change fires a table event and
 * then calls the frame's updateTotals. Numeric edits are checked as they are set; bad input shows
 * a message dialog and clears the field.
 */
package com.garsazo.easydoc.app;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.table.AbstractTableModel;

import com.garsazo.easydoc.util.TextHolder;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.model.DeliveryItem;

public class PurchaseOrderTableModel extends AbstractTableModel
{
  public TextHolder[] columns = null;
  /**
   * Minimum number of rows the table shows; shorter lists are padded up to it in the constructor.
   */
  private int minRows = DeliveryItem.ROW_COUNT;
  private ArrayList<DeliveryItem> rows;
  private HashMap<?, ?> labelMap;
  private JFrame ownerFrame;
  private Messages messages;

  /**
   * The given list is padded in place, so the caller's list gains the blank items too; labelMap
   * must hold the header strings that initColumns reads.
   */
  public PurchaseOrderTableModel(JFrame ownerFrame, Messages messages, ArrayList<DeliveryItem> rows, HashMap<?, ?> labelMap)
  {
    super();
    this.rows = rows;
    // The size is read before padding so the loop count stays fixed while items are added; with a
    // minimum of 10 and 3 rows, 7 blanks are appended.
    int size = this.rows.size();
    if (this.rows.size() < this.minRows)
    {
      for (int i = 0; i < (this.minRows - size); i++)
      {
        this.rows.add(new DeliveryItem());
      }
    }
    this.labelMap = labelMap;
    this.ownerFrame = ownerFrame;
    this.messages = messages;
    initColumns();
  }

  /**
   * Initialize the table and setup the table headers.
   */
  public void initColumns()
  {
    // id, description, size, unit, price, quantity, discount, taxable, total

    this.columns = new TextHolder[9];
    // Each header is looked up in labelMap and cast to String, and the slot comes from the frame's
    // column constants, which must fill indexes 0 to 8 of this array.
    this.columns[PurchaseOrderFrame.COL_ID] = new TextHolder((String) this.labelMap.get("puoID"), 10, 4);
    this.columns[PurchaseOrderFrame.COL_DESCRIPTION] = new TextHolder((String) this.labelMap.get("puoDescription"), 100, 2);
    this.columns[PurchaseOrderFrame.COL_SIZE] = new TextHolder((String) this.labelMap.get("puoSize"), 100, 2);
    this.columns[PurchaseOrderFrame.COL_UNIT] = new TextHolder((String) this.labelMap.get("puoUnit"), 100, 2);
    this.columns[PurchaseOrderFrame.COL_PRICE] = new TextHolder((String) this.labelMap.get("puoPrice"), 100, 2);
    this.columns[PurchaseOrderFrame.COL_QTY] = new TextHolder((String) this.labelMap.get("puoQty"), 100, 2);
    this.columns[PurchaseOrderFrame.COL_DISCOUNT] = new TextHolder((String) this.labelMap.get("puoDiscountColumn"), 100, 2);
    this.columns[PurchaseOrderFrame.COL_TAXABLE] = new TextHolder((String) this.labelMap.get("puoTaxable"), 100, 2);
    this.columns[PurchaseOrderFrame.COL_TOTAL] = new TextHolder((String) this.labelMap.get("puoTotal"), 100, 2);
  }

  /**
   * Determines what cells are editable
   */
  public boolean isCellEditable(int row, int col)
  {
    // With the price column hidden, every cell is editable, the total included; otherwise only the
    // total is read-only, since it is then computed.
    if(!((PurchaseOrderFrame) ownerFrame).columnVisible[PurchaseOrderFrame.COL_PRICE])
    {
      return true;
    }
    else
    {
      if(col != PurchaseOrderFrame.COL_TOTAL)
      {
        return true;
      }
      else
      {
        return false;
      }
    }
  }

  public int getRowCount()
  {
    return this.rows.size();
  }
  public int getColumnCount()
  {
    return this.columns.length;
  }

  public String getColumnName(int column)
  {
    return this.columns[column].getName();
  }
  /**
   * Only the taxable column reports Boolean, which lets a JTable draw and edit it as a check box;
   * all other columns are text.
   */
  public Class<?> getColumnClass(int column)
  {
    if (column == PurchaseOrderFrame.COL_ID)
    {
      return String.class;
    }
    else if (column == PurchaseOrderFrame.COL_DESCRIPTION)
    {
      return String.class;
    }
    else if (column == PurchaseOrderFrame.COL_SIZE)
    {
      return String.class;
    }
    else if (column == PurchaseOrderFrame.COL_UNIT)
    {
      return String.class;
    }
    else if (column == PurchaseOrderFrame.COL_PRICE)
    {
      return String.class;
    }
    else if (column == PurchaseOrderFrame.COL_QTY)
    {
      return String.class;
    }
    else if (column == PurchaseOrderFrame.COL_DISCOUNT)
    {
      return String.class;
    }
    else if (column == PurchaseOrderFrame.COL_TAXABLE)
    {
      return Boolean.class;
    }
    else if (column == PurchaseOrderFrame.COL_TOTAL)
    {
      return String.class;
    }
    return String.class;
  }

  public Object getValueAt(int rowIndex, int columnIndex)
  {
    // Out-of-range rows yield an empty string instead of an exception.
    if (rowIndex < 0 || rowIndex >= this.rows.size())          // row does not exist
    {
      return "";
    }

    DeliveryItem item = this.rows.get(rowIndex);

    if (columnIndex == PurchaseOrderFrame.COL_ID)
    {
        return ((DeliveryItem)item).getId();
    }
    else if (columnIndex == PurchaseOrderFrame.COL_DESCRIPTION)
    {
      return ((DeliveryItem) item).getDescription();
    }
    else if (columnIndex == PurchaseOrderFrame.COL_SIZE)
    {
      return ((DeliveryItem) item).getSize();
    }
    else if (columnIndex == PurchaseOrderFrame.COL_UNIT)
    {
      return ((DeliveryItem) item).getUnit();
    }
    else if (columnIndex == PurchaseOrderFrame.COL_PRICE)
    {
      try
      {
        // The stored price is text; it is parsed and reformatted for display, and blank or
        // unparseable text shows as empty.
        return DateUtils.format(Double.parseDouble(((DeliveryItem) item).getPrice()));
      }
      catch (NumberFormatException ex)
      {
        return "";
      }
    }
    else if (columnIndex == PurchaseOrderFrame.COL_QTY)
    {
      return ((DeliveryItem) item).getQuantity();
    }
    else if (columnIndex == PurchaseOrderFrame.COL_DISCOUNT)
    {
      // Discount and quantity are returned as stored text, without formatting.
      return item.getDiscount();
    }
    else if (columnIndex == PurchaseOrderFrame.COL_TAXABLE)
    {
      return item.isTaxable();
    }
    else if (columnIndex == PurchaseOrderFrame.COL_TOTAL)
    {
      // Without a price column the total is entered directly
      if(!((PurchaseOrderFrame) ownerFrame).columnVisible[PurchaseOrderFrame.COL_PRICE])
      {
        // The total shown here is the stored text, reformatted; a blank total shows empty.
        if (item.getTotal().trim().length() > 0)
        {
          try
          {
            return DateUtils.format(Double.parseDouble(((DeliveryItem) item).getTotal()));
          }
          catch (NumberFormatException ex)
          {
            return "";
          }
        }
        else
        {
          return "";
        }
      }
      else
      {
        // Without a quantity column the total is the (discounted) price
        if(!((PurchaseOrderFrame) ownerFrame).columnVisible[PurchaseOrderFrame.COL_QTY])
        {
          // With price shown but quantity hidden, each row counts as one unit, so the total is the
          // price after any discount.
          if (item.getPrice().trim().length() > 0)
          {
            try
            {
              double value = Double.parseDouble(item.getPrice());
              // A discount applies only when its column is visible and its text is nonblank; a
              // stored discount is ignored while its column is hidden.
              if (((PurchaseOrderFrame) ownerFrame).columnVisible[PurchaseOrderFrame.COL_DISCOUNT])
              {
                if (item.getDiscount().trim().length() > 0)
                {
                  value = value * ((100.0 - item.getDiscountValue()) / 100.0);
                }
              }
              return DateUtils.format(value);
            }
            catch (NumberFormatException ex)
            {
              return "";
            }
          }
          else
          {
            return "";
          }
        }
        else
        {
          // Both price and quantity must be nonblank, otherwise the total shows empty.
          if (item.getPrice().trim().length() > 0 && item.getQuantity().trim().length() > 0)
          {
            try
            {
              double value = Double.parseDouble(item.getPrice());
              double qty = Double.parseDouble(item.getQuantity());
              if (((PurchaseOrderFrame) ownerFrame).columnVisible[PurchaseOrderFrame.COL_DISCOUNT])
              {
                if (item.getDiscount().trim().length() > 0)
                {
                  value = value * ((100.0 - item.getDiscountValue()) / 100.0);
                }
              }
              // For example, price 20 with discount 10 becomes 20 × 0.9 = 18, and quantity 3 gives
              // a total of 54.
              return DateUtils.format(value * qty);
            }
            catch (NumberFormatException ex)
            {
              return "";
            }
          }
          else
          {
            return "";
          }
        }
      }
    }
    else if (columnIndex == (-1))
    {
      // Column -1 is not a display column; it hands back the whole item so callers can read a row
      // through the model.
      return item;
    }
    else
    {
      return "";
    }
  }

  public void setValueAt(Object value, int row, int column)
  {
    // The item is edited in place; text columns expect String values and the taxable column a
    // Boolean.
    DeliveryItem item = (DeliveryItem) this.rows.get(row);

    if (column == PurchaseOrderFrame.COL_ID)
    {
      item.setId((String) value);
    }
    else if (column == PurchaseOrderFrame.COL_DESCRIPTION)
    {
      item.setDescription((String) value);
    }
    else if (column == PurchaseOrderFrame.COL_SIZE)
    {
      item.setSize((String) value);
    }
    else if (column == PurchaseOrderFrame.COL_UNIT)
    {
      item.setUnit((String) value);
    }
    else if (column == PurchaseOrderFrame.COL_PRICE)
    {
      if (((String) value).trim().length() > 0)
      {
        try
        {
          double test = Double.parseDouble((String) value);
          // The typed text is stored as entered, not reformatted; parsing only checks that it is a
          // number.
          item.setPrice((String) value);
          if (item.getQuantity().equals(""))
          {
            // A blank quantity defaults to 1 so the row gets a total as soon as a price is
            // entered.
            item.setQuantity("1");
          }
        }
        catch (NumberFormatException ex)
        {
          String[] ss = {this.messages.getString("purchaseOrderFrame.numberOnly")};
          MessageDialog messageDialog = new MessageDialog(this.ownerFrame, this.messages, this.messages.getString("purchaseOrderFrame.purchaseOrder"), this.messages.getString("purchaseOrderFrame.purchaseOrder"), ss, null, ImageLoader.getIcon("images/info32.png"));
          messageDialog.setVisible(true);
          // After the message is dismissed, the invalid price is cleared rather than left in the
          // item.
          item.setPrice("");
        }
      }
      else
      {
        item.setPrice("");
      }
    }
    else if (column == PurchaseOrderFrame.COL_QTY)
    {
      if (((String) value).trim().length() > 0)
      {
        try
        {
          double test = Double.parseDouble((String) value);
          item.setQuantity((String) value);
        }
        catch (NumberFormatException ex)
        {
          String[] ss = {this.messages.getString("purchaseOrderFrame.numberOnly")};
          MessageDialog messageDialog = new MessageDialog(this.ownerFrame, this.messages, this.messages.getString("purchaseOrderFrame.purchaseOrder"), this.messages.getString("purchaseOrderFrame.purchaseOrder"), ss, null, ImageLoader.getIcon("images/info32.png"));
          messageDialog.setVisible(true);
          item.setQuantity("");
        }
      }
      else
      {
        item.setQuantity("");
      }
    }
    else if (column == PurchaseOrderFrame.COL_DISCOUNT)
    {
      if (((String) value).trim().length() > 0)
      {
        try
        {
          double test = Double.parseDouble((String) value);
          // Values outside 0 to 100 are thrown as NumberFormatException so they share the
          // bad-number path; 150 or -5 clears the discount, while 0 and 100 are accepted.
          if((test > 100) || (test < 0))
          {
            throw new NumberFormatException();
          }
          item.setDiscount((String) value);
        }
        catch (NumberFormatException ex)
        {
          String[] ss = {this.messages.getString("purchaseOrderFrame.discountOnly")};
          MessageDialog messageDialog = new MessageDialog(this.ownerFrame, this.messages, this.messages.getString("purchaseOrderFrame.purchaseOrder"), this.messages.getString("purchaseOrderFrame.purchaseOrder"), ss, null, ImageLoader.getIcon("images/info32.png"));
          messageDialog.setVisible(true);
          item.setDiscount("");
        }
      }
      else
      {
        item.setDiscount("");
      }
    }
    else if (column == PurchaseOrderFrame.COL_TAXABLE)
    {
      item.setTaxable((Boolean)value);
    }
    else if (column == PurchaseOrderFrame.COL_TOTAL)
    {
      if (((String) value).trim().length() > 0)
      {
        try
        {
          double test = Double.parseDouble((String) value);
          item.setTotal((String) value);
          // Entering a total directly also fills a blank quantity with 1, as the price column
          // does.
          if (item.getQuantity().equals(""))
          {
            item.setQuantity("1");
          }
        }
        catch (NumberFormatException ex)
        {
          String[] ss = {this.messages.getString("purchaseOrderFrame.numberOnly")};
          MessageDialog messageDialog = new MessageDialog(this.ownerFrame, this.messages, this.messages.getString("purchaseOrderFrame.purchaseOrder"), this.messages.getString("purchaseOrderFrame.purchaseOrder"), ss, null, ImageLoader.getIcon("images/info32.png"));
          messageDialog.setVisible(true);
          item.setTotal("");
        }
      }
      else
      {
        item.setTotal("");
      }
    }

    this.rows.set(row, item);
    
    // Only the edited cell is reported to the table; the frame then recomputes the order totals
    // from the updated rows.
    fireTableCellUpdated(row, column);

    ((PurchaseOrderFrame) this.ownerFrame).updateTotals();
  }

  /**
   * Returns the live list, so changes made through it fire no table events and do not update the
   * totals.
   */
  public ArrayList<DeliveryItem> getRows()
  {
    return this.rows;
  }
  /**
   * The new list is neither padded to the minimum nor announced to the table.
   */
  public void setRows(ArrayList<DeliveryItem> rows)
  {
    this.rows = rows;
  }

  /**
   * The new item takes the first slot of the run of empty rows at the end of the list.
   */
  public void addRow(DeliveryItem item)
  {
    // Find the first of the trailing empty rows
    int i = this.rows.size();
    for (int j = this.rows.size() - 1; j >= 0; j--)
    {
      if (this.rows.get(j).isEmpty())
      {
        // Walking back from the end, i moves down while rows are empty: with five rows where rows
        // 3 and 4 are empty and row 2 is filled, i ends at 3.
        i = j;
      }
      else
      {
        break;
      }
    }
    // When i equals the list size, the item is not stored. This happens, for example, when a list
    // has no trailing empty row.
    if (i < this.rows.size())
    {
      this.rows.set(i, item);
    }
    fireTableDataChanged();
    
    ((PurchaseOrderFrame) this.ownerFrame).updateTotals();
  }
  public void removeRow(int index)
  {
    // By removing the item and shifting all successive rows up, you avoid
    // unnecessarily expanding the vector.

    for (int i = index; i < this.rows.size() - 1; i++)
    {
      // Each later row moves up one slot; removing index 1 of five moves rows 2 to 4 into slots 1
      // to 3.
      DeliveryItem shift = this.rows.get(i+1);
      this.rows.set(i, shift);
    }
    if (index < this.rows.size())
    {
      // The freed last slot gets a blank item so the row count stays the same; an index at or past
      // the end changes nothing.
      this.rows.set(this.rows.size() - 1, new DeliveryItem());
    }

    fireTableDataChanged();
    ((PurchaseOrderFrame) this.ownerFrame).updateTotals();
  }
  public void moveRowUp(int index)
  {
    // At the top row nothing is swapped, but the table and totals are still refreshed.
    if (index > 0)
    {
      DeliveryItem upper = (DeliveryItem) this.rows.get(index - 1);
      DeliveryItem lower = (DeliveryItem) this.rows.get(index);
      this.rows.set(index, upper);
      this.rows.set(index - 1, lower);
    }

    fireTableDataChanged();    
    ((PurchaseOrderFrame) this.ownerFrame).updateTotals();
  }
  public void moveRowDown(int index)
  {
    // At the last row nothing is swapped; otherwise the row trades places with the one below.
    if (index < this.rows.size() - 1)
    {
      DeliveryItem upper = (DeliveryItem) this.rows.get(index);
      DeliveryItem lower = (DeliveryItem) this.rows.get(index + 1);
      this.rows.set(index + 1, upper);
      this.rows.set(index, lower);
    }

    fireTableDataChanged();    
    ((PurchaseOrderFrame) this.ownerFrame).updateTotals();
  }
  public void replaceRow(int index, DeliveryItem item)
  {
    replaceRow(index, item, true);
  }
  /**
   * An index past the end is ignored; with refresh false neither the table nor the frame's totals
   * are notified, so the caller must do that.
   */
  public void replaceRow(int index, DeliveryItem item, boolean refresh)
  {
    if (index < this.rows.size())
    {
      this.rows.set(index, item);
    }

    if (refresh)
    {
      fireTableDataChanged();
      ((PurchaseOrderFrame) this.ownerFrame).updateTotals();
    }
  }

  public void clearRows()
  {
    for (int i = 0; i < this.rows.size(); i++)
    {
      // Each row gets a fresh blank item, so the row count is kept while all content is dropped.
      this.rows.set(i, new DeliveryItem());
    }
    fireTableDataChanged();
    ((PurchaseOrderFrame) this.ownerFrame).updateTotals();
  }
}
