/*
 * Backs a JTable of LineItem rows shown in a DocumentEditPanel2, with each column keyed by one of
 * that panel's INDEX_ constants. The constructor builds one header TextHolder per column from the
 * inherited attributes map. getColumnClass, getValueAt and setValueAt then dispatch on the same
 * constants to read or write one LineItem field. Reads round numeric text and compute totals on
 * the fly. Writes check numeric text, report bad input through ConfigStore.showMessage and blank
 * the field. After every write the row is stored back in rows, a cell update is fired and the
 * owner's afterSave runs, so owner must be that panel type.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import com.garsazo.easydoc.report.LineItem;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileChooserAction;
import com.garsazo.easydoc.util.ImageUtil;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.TextHolder;

/**
 * Table model for line items. Each row in rows is a LineItem, and each DocumentEditPanel2 column
 * index maps to one LineItem field. Adding a column means updating the array size and all three
 * index chains.
 */
public final class LineItemTableModel2 extends RecordTableModel {
  /**
   * Every argument goes to RecordTableModel unchanged. The header array is built only after super
   * returns, because each header is read from attributes, an inherited field.
   */
  public LineItemTableModel2(JFrame owner, Messages context, ArrayList rows, HashMap localizer, int mode,
          String localName) {
    super(owner, context, rows, localizer, mode, localName);

    // Sized 23 to hold INDEX_0 through INDEX_22. A larger index would throw
    // ArrayIndexOutOfBoundsException.
    columns = new TextHolder[23];

    // Headers come from the "puo" entries in attributes. The first three columns are narrow (10)
    // and right-aligned; the rest are 100 wide and left-aligned.
    columns[DocumentEditPanel2.INDEX_1] =
            new TextHolder((String) attributes.get("puoPhoto"), 10, JLabel.RIGHT);

    // Assignment order does not matter, because each holder lands in the slot its constant names.
    // Photo is filled before line number here with the same result. A stored value that is not a
    // String makes the cast throw ClassCastException.
    columns[DocumentEditPanel2.INDEX_0] =
            new TextHolder((String) attributes.get("puoLineNumber"), 10, JLabel.RIGHT);

    columns[DocumentEditPanel2.INDEX_2] =
            new TextHolder((String) attributes.get("puoID"), 10, JLabel.RIGHT);

    columns[DocumentEditPanel2.INDEX_3] =
            new TextHolder((String) attributes.get("puoDescription"), 100, JLabel.LEFT);

    columns[DocumentEditPanel2.INDEX_4] =
            new TextHolder((String) attributes.get("puoSupplier"), 100, JLabel.LEFT);

    // The headers for INDEX_5 to INDEX_9 (Length, Width, Height, NW, GW) belong to the columns
    // that getValueAt rounds and setValueAt checks as numbers.
    columns[DocumentEditPanel2.INDEX_5] =
            new TextHolder((String) attributes.get("puoLength"), 100, JLabel.LEFT);

    columns[DocumentEditPanel2.INDEX_6] =
            new TextHolder((String) attributes.get("puoWidth"), 100, JLabel.LEFT);

    columns[DocumentEditPanel2.INDEX_7] =
            new TextHolder((String) attributes.get("puoHeight"), 100, JLabel.LEFT);

    columns[DocumentEditPanel2.INDEX_8] =
            new TextHolder((String) attributes.get("puoNW"), 100, JLabel.LEFT);

    columns[DocumentEditPanel2.INDEX_9] =
            new TextHolder((String) attributes.get("puoGW"), 100, JLabel.LEFT);

    columns[DocumentEditPanel2.INDEX_10] =
            new TextHolder((String) attributes.get("puoSize"), 100, JLabel.LEFT);

    columns[DocumentEditPanel2.INDEX_11] =
            new TextHolder((String) attributes.get("puoInfo1"), 100, JLabel.LEFT);

    columns[DocumentEditPanel2.INDEX_12] =
            new TextHolder((String) attributes.get("puoInfo2"), 100, JLabel.LEFT);

    columns[DocumentEditPanel2.INDEX_13] =
            new TextHolder((String) attributes.get("puoInfo3"), 100, JLabel.LEFT);

    columns[DocumentEditPanel2.INDEX_14] =
            new TextHolder((String) attributes.get("puoUnit"), 100, JLabel.LEFT);

    // The visibility of this price column decides in isCellEditable whether INDEX_19, INDEX_21 and
    // INDEX_22 can be edited.
    columns[DocumentEditPanel2.INDEX_15] =
            new TextHolder((String) attributes.get("puoPrice"), 100, JLabel.LEFT);

    columns[DocumentEditPanel2.INDEX_16] =
            new TextHolder((String) attributes.get("puoQty"), 100, JLabel.LEFT);

    columns[DocumentEditPanel2.INDEX_17] =
            new TextHolder((String) attributes.get("puoDiscountColumn"), 100, JLabel.LEFT);

    columns[DocumentEditPanel2.INDEX_18] =
            new TextHolder((String) attributes.get("puoTaxable"), 100, JLabel.LEFT);

    // Total header. Its cell is computed by formatAmount when read, and it is read-only while the
    // price column is visible.
    columns[DocumentEditPanel2.INDEX_19] =
            new TextHolder((String) attributes.get("puoTotal"), 100, JLabel.LEFT);
    
    // INDEX_20 to INDEX_22 share the Lit prefix. Rate is read back raw, while amount and total are
    // computed by LineItem when read.
    columns[DocumentEditPanel2.INDEX_20] =
            new TextHolder((String) attributes.get("puoLitRate"), 100, JLabel.LEFT);
    
    columns[DocumentEditPanel2.INDEX_21] =
            new TextHolder((String) attributes.get("puoLitAmount"), 100, JLabel.LEFT);

    columns[DocumentEditPanel2.INDEX_22] =
            new TextHolder((String) attributes.get("puoLitTotal"), 100, JLabel.LEFT);
  }

  /**
   * The owner's columnVisible flags are read on every call, so showing or hiding the price column
   * changes editability without rebuilding the model. The row argument plays no part in the
   * result.
   */
  @Override
  public final boolean isCellEditable(int row, int column) {
    // While the INDEX_15 (price) column is shown, only INDEX_19, INDEX_21 and INDEX_22 become
    // read-only. Every other column, and every column when it is hidden, stays editable.
    if (((DocumentEditPanel2) owner).columnVisible[DocumentEditPanel2.INDEX_15]) {
      // With price visible, INDEX_19 returns false here while INDEX_20 returns true, so the rate
      // stays editable next to the computed amount and total.
      if (column == DocumentEditPanel2.INDEX_19 || column == DocumentEditPanel2.INDEX_21 || column == DocumentEditPanel2.INDEX_22) {
        return false;
      } else {
        return true;
      }
    } else {
      return true;
    }
  }

  /**
   * Only INDEX_18 reports Boolean, so JTable renders and edits it as a check box. setValueAt casts
   * that column's value to Boolean, so the two must stay in step.
   */
  @Override
  public final Class getColumnClass(int column) {
    // Each branch must match the class of what getValueAt returns for the same column, or JTable
    // picks the wrong renderer and editor.
    if (column == DocumentEditPanel2.INDEX_0) {
      return String.class;
    } else if (column == DocumentEditPanel2.INDEX_1) {
      return String.class;
    } else if (column == DocumentEditPanel2.INDEX_2) {
      return String.class;
    } else if (column == DocumentEditPanel2.INDEX_3) {
      return String.class;
    } else if (column == DocumentEditPanel2.INDEX_4) {
      return String.class;
    } else if (column == DocumentEditPanel2.INDEX_5) {
      return String.class;
    } else if (column == DocumentEditPanel2.INDEX_6) {
      return String.class;
    } else if (column == DocumentEditPanel2.INDEX_7) {
      return String.class;
    } else if (column == DocumentEditPanel2.INDEX_8) {
      return String.class;
    } else if (column == DocumentEditPanel2.INDEX_9) {
      return String.class;
    } else if (column == DocumentEditPanel2.INDEX_10) {
      return String.class;
    } else if (column == DocumentEditPanel2.INDEX_11) {
      return String.class;
    } else if (column == DocumentEditPanel2.INDEX_12) {
      return String.class;
    } else if (column == DocumentEditPanel2.INDEX_13) {
      return String.class;
    } else if (column == DocumentEditPanel2.INDEX_14) {
      return String.class;
    } else if (column == DocumentEditPanel2.INDEX_15) {
      return String.class;
    } else if (column == DocumentEditPanel2.INDEX_16) {
      return String.class;
    } else if (column == DocumentEditPanel2.INDEX_17) {
      return String.class;
    } else if (column == DocumentEditPanel2.INDEX_18) {
      return Boolean.class;
    } else if (column == DocumentEditPanel2.INDEX_19) {
      return String.class;
    } else if (column == DocumentEditPanel2.INDEX_20) {
      return String.class;
    } else if (column == DocumentEditPanel2.INDEX_21) {
      return String.class;
    } else if (column == DocumentEditPanel2.INDEX_22) {
      return String.class;
    } else {
      // Any index that matches none of the constants, such as -1, is reported as String.
      return String.class;
    }
  }

  /**
   * One LineItem field is returned per column. Column -1 returns the LineItem itself, which lets
   * code outside the model fetch the whole row object through the model.
   */
  @Override
  public final Object getValueAt(int row, int column) {
    // An out-of-range row yields an empty string instead of throwing.
    if (row < 0 || row >= rows.size()) {
      return "";
    } else {
      // Each element of rows must be a LineItem, or this cast throws ClassCastException.
      LineItem lineItem = (LineItem) rows.get(row);

      if (column == DocumentEditPanel2.INDEX_0) {
        return lineItem.getLineNumber();
      } else if (column == DocumentEditPanel2.INDEX_1) {
        return lineItem.getLimPhoto();
      } else if (column == DocumentEditPanel2.INDEX_2) {
        return lineItem.getInputId();
      } else if (column == DocumentEditPanel2.INDEX_3) {
        return lineItem.getDescription();
      } else if (column == DocumentEditPanel2.INDEX_4) {
        return lineItem.getSupplier();
      } else if (column == DocumentEditPanel2.INDEX_5) {
        // Numeric text is shown rounded through DateUtils.round. Text that does not parse,
        // including "", is shown blank rather than raising an error.
        try {
          // The getter must return non-null text, because parseDouble throws NullPointerException
          // on null and only NumberFormatException is caught.
          double value = Double.parseDouble(lineItem.getLength());

          // The cell shows whatever DateUtils.round returns for the parsed double, not the stored
          // text, so the display can differ from what setValueAt saved.
          return DateUtils.round(value);
        } catch (NumberFormatException nfe) {
          return "";
        }
      } else if (column == DocumentEditPanel2.INDEX_6) {
        try {
          // Same parse-and-round path as INDEX_5, applied to width.
          double value = Double.parseDouble(lineItem.getWidth());

          return DateUtils.round(value);
        } catch (NumberFormatException nfe) {
          return "";
        }
      } else if (column == DocumentEditPanel2.INDEX_7) {
        try {
          // Same parse-and-round path, applied to height.
          double value = Double.parseDouble(lineItem.getHeight());

          return DateUtils.round(value);
        } catch (NumberFormatException nfe) {
          return "";
        }
      } else if (column == DocumentEditPanel2.INDEX_8) {
        try {
          // Same parse-and-round path, applied to the Nw field.
          double value = Double.parseDouble(lineItem.getNw());

          return DateUtils.round(value);
        } catch (NumberFormatException nfe) {
          return "";
        }
      } else if (column == DocumentEditPanel2.INDEX_9) {
        try {
          // Same parse-and-round path, applied to the Gw field.
          double value = Double.parseDouble(lineItem.getGw());

          return DateUtils.round(value);
        } catch (NumberFormatException nfe) {
          return "";
        }
      } else if (column == DocumentEditPanel2.INDEX_10) {
        return lineItem.getSize();
      } else if (column == DocumentEditPanel2.INDEX_11) {
        return lineItem.getInfo1();
      } else if (column == DocumentEditPanel2.INDEX_12) {
        return lineItem.getInfo2();
      } else if (column == DocumentEditPanel2.INDEX_13) {
        return lineItem.getInfo3();
      } else if (column == DocumentEditPanel2.INDEX_14) {
        return lineItem.getUnit();
      } else if (column == DocumentEditPanel2.INDEX_15) {
        try {
          // Price is rounded for display like the dimension columns. Quantity and discount below
          // are returned exactly as stored.
          double value = Double.parseDouble(lineItem.getPrice());

          return DateUtils.round(value);
        } catch (NumberFormatException nfe) {
          return "";
        }
      } else if (column == DocumentEditPanel2.INDEX_16) {
        // Quantity is shown raw, so a stored "2.50" appears as typed, while a price of "2.50" goes
        // through DateUtils.round.
        return lineItem.getQty();
      } else if (column == DocumentEditPanel2.INDEX_17) {
        return lineItem.getDiscountColumn();
      } else if (column == DocumentEditPanel2.INDEX_18) {
        // The primitive boolean is autoboxed to Boolean, which matches the Boolean class reported
        // for this column, so it renders as a check box.
        return lineItem.isTaxable();
      } else if (column == DocumentEditPanel2.INDEX_19) {
        // Totals are not read from a stored cell; they are computed with the "puo" prefix and the
        // current mode.
        return lineItem.formatAmount("puo", mode);
      } else if (column == DocumentEditPanel2.INDEX_20) {
        // Rate is returned as stored, with no rounding or parsing.
        return lineItem.getLitRate();
      } else if (column == DocumentEditPanel2.INDEX_21) {
        // Amount and total, like INDEX_19, are derived by LineItem from the "puo" prefix and mode
        // rather than read from a stored field.
        return lineItem.formatLitAmount("puo", mode);
      } else if (column == DocumentEditPanel2.INDEX_22) {
        return lineItem.formatLitTotal("puo", mode);
      } else if (column == -1) {
        // Column -1 has no header slot. It exists only so callers can get the LineItem object
        // itself.
        return lineItem;
      } else {
        // Any other column index yields an empty string instead of throwing.
        return "";
      }
    }
  }

  /**
   * The value is cast according to the column: String for most columns, Boolean for INDEX_18, and
   * compared against command strings for INDEX_1. A null String value throws NullPointerException
   * at trim in the checked columns.
   */
  @Override
  public final void setValueAt(Object value, int row, int column) {
    // row must be a valid index here, because this method has no range guard like getValueAt.
    LineItem lineItem = (LineItem) rows.get(row);

    if (column == DocumentEditPanel2.INDEX_0) {
      lineItem.setLineNumber((String) value);
    } else if (column == DocumentEditPanel2.INDEX_1) {
      // The photo column receives commands, not data. "ADD" opens a chooser whose callback stores
      // the absolute path, "REMOVE" clears it, "VIEW" opens a viewer, and any other value changes
      // nothing.
      if ("ADD".equals(value)) {
        // The lambda captures this row's lineItem, so the chosen file's absolute path is stored on
        // the item that was edited.
        FileChooserAction action =
                new FileChooserAction(owner, context, ImageUtil.getImageExtensions(),
                        context.translate("documentFrame.addPhoto"), "", (File image) -> {
                  lineItem.setLimPhoto(image.getAbsolutePath());
                }, 0);
        // Runs the chooser straight away with a synthetic event, as if a button had been pressed.
        action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "ADD"));
      } else if ("REMOVE".equals(value)) {
        // An empty path also turns a later VIEW into a no-op, because VIEW checks that the length
        // is greater than 0.
        lineItem.setLimPhoto("");
      } else if ("VIEW".equals(value)) {
        // getLimPhoto must not return null, or length() throws before the viewer is scheduled.
        if (lineItem.getLimPhoto().length() > 0) {
          // The viewer opens later on the event thread. A bare file name with no parent is
          // resolved against title, and nothing is shown if the file does not exist.
          SwingUtilities.invokeLater(() -> {
            // The path is read again inside the deferred task, so any change made before the task
            // runs is what gets shown.
            File file = new File(lineItem.getLimPhoto());

            if (file.getParentFile() == null) {
              // A bare name such as "a.jpg" is looked up as "a.jpg" inside the directory named by
              // the inherited title field.
              file = new File(title, lineItem.getLimPhoto());
            }

            if (file.exists()) {
              final PhotoViewDialog photoViewDialog =
                      new PhotoViewDialog(file.getAbsolutePath());

              photoViewDialog.display();
            }
          });
        }
      }
    } else if (column == DocumentEditPanel2.INDEX_2) {
      lineItem.setInputId((String) value);
    } else if (column == DocumentEditPanel2.INDEX_3) {
      lineItem.setDescription((String) value);
    } else if (column == DocumentEditPanel2.INDEX_4) {
      lineItem.setSupplier((String) value);
    } else if (column == DocumentEditPanel2.INDEX_5) {
      // Same rule for every numeric column. Blank or whitespace-only input clears the field, and
      // non-numeric input shows a message and clears it. Valid input is stored exactly as typed,
      // so " 5 " keeps its spaces because parseDouble ignores them.
      if (((String) value).trim().length() > 0) {
        try {

          // The parsed number is discarded. The call only rejects text that is not a number.
          Double.parseDouble((String) value);

          lineItem.setLength((String) value);

        } catch (NumberFormatException nfe) {

          String[] errorMessage =
                  new String[] { context.translate("purchaseOrderFrame.numberOnly") };

          // Both the title and the heading of the error dialog use the
          // purchaseOrderFrame.purchaseOrder text.
          ConfigStore.showMessage(owner, context.translate("purchaseOrderFrame.purchaseOrder"),
                  context.translate("purchaseOrderFrame.purchaseOrder"), errorMessage, null);

          // Clearing after the message means a bad entry such as "abc" leaves the field empty
          // rather than restoring its old value.
          lineItem.setLength("");

        }
      } else {
        lineItem.setLength("");
      }
    } else if (column == DocumentEditPanel2.INDEX_6) {
      if (((String) value).trim().length() > 0) {
        try {

          // Width follows the same check-store-or-clear rule as length.
          Double.parseDouble((String) value);

          lineItem.setWidth((String) value);

        } catch (NumberFormatException nfe) {

          String[] errorMessage =
                  new String[] { context.translate("purchaseOrderFrame.numberOnly") };

          ConfigStore.showMessage(owner, context.translate("purchaseOrderFrame.purchaseOrder"),
                  context.translate("purchaseOrderFrame.purchaseOrder"), errorMessage, null);

          lineItem.setWidth("");
        }
      } else {
        lineItem.setWidth("");
      }
    } else if (column == DocumentEditPanel2.INDEX_7) {
      if (((String) value).trim().length() > 0) {
        try {

          // Height follows the same rule.
          Double.parseDouble((String) value);

          lineItem.setHeight((String) value);

        } catch (NumberFormatException nfe) {

          String[] errorMessage =
                  new String[] { context.translate("purchaseOrderFrame.numberOnly") };

          ConfigStore.showMessage(owner, context.translate("purchaseOrderFrame.purchaseOrder"),
                  context.translate("purchaseOrderFrame.purchaseOrder"), errorMessage, null);

          lineItem.setHeight("");
        }
      } else {
        lineItem.setHeight("");
      }
    } else if (column == DocumentEditPanel2.INDEX_8) {
      if (((String) value).trim().length() > 0) {
        try {

          // Nw follows the same rule.
          Double.parseDouble((String) value);

          lineItem.setNw((String) value);

        } catch (NumberFormatException nfe) {

          String[] errorMessage =
                  new String[] { context.translate("purchaseOrderFrame.numberOnly") };

          ConfigStore.showMessage(owner, context.translate("purchaseOrderFrame.purchaseOrder"),
                  context.translate("purchaseOrderFrame.purchaseOrder"), errorMessage, null);

          lineItem.setNw("");
        }
      } else {
        lineItem.setNw("");
      }
    } else if (column == DocumentEditPanel2.INDEX_9) {
      if (((String) value).trim().length() > 0) {
        try {

          // Gw follows the same rule.
          Double.parseDouble((String) value);

          lineItem.setGw((String) value);

        } catch (NumberFormatException nfe) {

          String[] errorMessage =
                  new String[] { context.translate("purchaseOrderFrame.numberOnly") };

          ConfigStore.showMessage(owner, context.translate("purchaseOrderFrame.purchaseOrder"),
                  context.translate("purchaseOrderFrame.purchaseOrder"), errorMessage, null);

          lineItem.setGw("");

        }
      } else {
        lineItem.setGw("");
      }
    } else if (column == DocumentEditPanel2.INDEX_10) {
      lineItem.setSize((String) value);
    } else if (column == DocumentEditPanel2.INDEX_11) {
      lineItem.setInfo1((String) value);
    } else if (column == DocumentEditPanel2.INDEX_12) {
      lineItem.setInfo2((String) value);
    } else if (column == DocumentEditPanel2.INDEX_13) {
      lineItem.setInfo3((String) value);
    } else if (column == DocumentEditPanel2.INDEX_14) {
      lineItem.setUnit((String) value);
    } else if (column == DocumentEditPanel2.INDEX_15) {
      if (((String) value).trim().length() > 0) {
        try {

          Double.parseDouble((String) value);

          lineItem.setPrice((String) value);

          // A price entered on a row with an empty quantity also fills the quantity from
          // DEFAULT_LOAD_ITEM_QTY.
          if (lineItem.getQty().equals("")) {
            // Only an exactly empty quantity is filled. The default is read from
            // AppSettings.products on each such edit, so changing that setting affects later
            // entries only.
            lineItem.setQty(AppSettings.products.getIgnoreCase("DEFAULT_LOAD_ITEM_QTY"));
          }

        } catch (NumberFormatException nfe) {

          String[] errorMessage =
                  new String[] { context.translate("purchaseOrderFrame.numberOnly") };

          ConfigStore.showMessage(owner, context.translate("purchaseOrderFrame.purchaseOrder"),
                  context.translate("purchaseOrderFrame.purchaseOrder"), errorMessage, null);

          lineItem.setPrice("");

        }
      } else {
        // A blank price clears the price but leaves any quantity already set, including one filled
        // in by an earlier default.
        lineItem.setPrice("");
      }
    } else if (column == DocumentEditPanel2.INDEX_16) {
      if (((String) value).trim().length() > 0) {
        try {

          // Quantity is stored as typed after the check, so "3" and "3.0" are both kept verbatim.
          Double.parseDouble((String) value);

          lineItem.setQty((String) value);

        } catch (NumberFormatException nfe) {

          String[] errorMessage =
                  new String[] { context.translate("purchaseOrderFrame.numberOnly") };

          ConfigStore.showMessage(owner, context.translate("purchaseOrderFrame.purchaseOrder"),
                  context.translate("purchaseOrderFrame.purchaseOrder"), errorMessage, null);

          lineItem.setQty("");
        }
      } else {
        lineItem.setQty("");
      }
    } else if (column == DocumentEditPanel2.INDEX_17) {
      if (((String) value).trim().length() > 0) {
        try {
          // The parsed value is kept here because, unlike the other numeric columns, discount also
          // needs a range check.
          double v = Double.parseDouble((String) value);

          // Discount must lie in 0..100 inclusive. Out-of-range values reuse the catch path with
          // the discount message, so "100" is kept while "100.5" and "-1" are cleared.
          if (v > 100 || v < 0) {
            throw new NumberFormatException();
          }

          // Reached only for values from 0 to 100, such as "15" or "15.0", which are stored as
          // typed.
          lineItem.setDiscountColumn((String) value);

        } catch (NumberFormatException nfe) {

          // Discount failures, whether caused by bad text or by a value out of range, show the
          // discountOnly message instead of numberOnly.
          String[] errorMessage =
                  new String[] { context.translate("purchaseOrderFrame.discountOnly") };

          ConfigStore.showMessage(owner, context.translate("purchaseOrderFrame.purchaseOrder"),
                  context.translate("purchaseOrderFrame.purchaseOrder"), errorMessage, null);

          lineItem.setDiscountColumn("");

        }
      } else {
        lineItem.setDiscountColumn("");
      }
    } else if (column == DocumentEditPanel2.INDEX_18) {
      // The value must be a non-null Boolean. The check box editor supplies one because
      // getColumnClass reports Boolean for this column.
      lineItem.setTaxable(((Boolean) value).booleanValue());
    } else if (column == DocumentEditPanel2.INDEX_19) {
      if (((String) value).trim().length() > 0) {
        try {

          Double.parseDouble((String) value);

          // A total typed by hand gets the same default-quantity fill as price.
          lineItem.setTotal((String) value);

          if (lineItem.getQty().equals("")) {
            lineItem.setQty(AppSettings.products.getIgnoreCase("DEFAULT_LOAD_ITEM_QTY"));
          }

        } catch (NumberFormatException nfe) {

          String[] errorMessage =
                  new String[] { context.translate("purchaseOrderFrame.numberOnly") };

          ConfigStore.showMessage(owner, context.translate("purchaseOrderFrame.purchaseOrder"),
                  context.translate("purchaseOrderFrame.purchaseOrder"), errorMessage, null);

          // A rejected total is cleared like the other numeric fields, and quantity is not touched
          // on this path.
          lineItem.setTotal("");

        }
      } else {
        lineItem.setTotal("");
      }
    } else if (column == DocumentEditPanel2.INDEX_20) {
      // INDEX_20 to INDEX_22 are stored as given, with no numeric check.
      lineItem.setLitRate((String) value);
    } else if (column == DocumentEditPanel2.INDEX_21) {
      // Stored raw, even though getValueAt shows a computed amount for this column rather than
      // this stored value.
      lineItem.setLitAmount((String) value);
    } else if (column == DocumentEditPanel2.INDEX_22) {
      // Stored raw, even though getValueAt shows a computed total for this column.
      lineItem.setLitTotal((String) value);
    }

    // Writes the row back, then notifies listeners, then lets the owner react. owner must be a
    // DocumentEditPanel2 or the cast fails.
    rows.set(row, lineItem);
    // The event fires for rejected input too, so the cleared cell repaints. It also fires for an
    // unmatched column, where nothing was changed.
    fireTableCellUpdated(row, column);

    ((DocumentEditPanel2) owner).afterSave();
  }
}
