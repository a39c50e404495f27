/*
 * Backs a receipt's line-item grid inside a TransactionFrame: each row is a LineItem, and column
 * indexes are TransactionFrame's FIELD_ constants. getValueAt reads a LineItem's fields and
 * reformats stored numeric strings for display. setValueAt checks edits before writing them back,
 * and on bad input it shows a translated message and clears the field. The photo column treats the
 * strings ADD, REMOVE and VIEW as commands, and price, quantity and total edits can fill in a
 * default quantity or reprice from volume tiers. Every edit ends by notifying the table and then
 * calling the owner's afterSave.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.Consumer;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileChooserAction;
import com.garsazo.easydoc.util.ImageUtil;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.TextHolder;
import com.garsazo.easydoc.report.Item;
import com.garsazo.easydoc.report.LineItem;

/**
 * Table model whose rows list must hold LineItem objects, because both getValueAt and setValueAt
 * cast each row to LineItem. The owner passed to the constructor must be a TransactionFrame,
 * because isCellEditable and setValueAt cast it to one.
 */
public final class ReceiptItemTableModel extends RecordTableModel {
  @Override
  public final boolean isCellEditable(int row, int column) {
    // Editability depends on whether the owner frame shows the FIELD_15 column, which is the one
    // written through setPrice. When that column is hidden, every cell can be edited, including
    // the amount and total columns.
    if (!((TransactionFrame) owner).columnVisible[TransactionFrame.FIELD_15]) {
      return true;
    }

    // With the price column visible, only FIELD_19, FIELD_21 and FIELD_22 are read-only. These are
    // the columns getValueAt fills from formatAmount, formatLitAmount and formatLitTotal. For
    // example, column FIELD_3 returns true, but FIELD_19 returns false.
    if (column != com.garsazo.easydoc.app.TransactionFrame.FIELD_19
        && column != com.garsazo.easydoc.app.TransactionFrame.FIELD_21
        && column != com.garsazo.easydoc.app.TransactionFrame.FIELD_22) {
      return true;
    }

    return false;
  }

  /**
   * Only FIELD_18 (taxable) reports Boolean, so the table shows it as a check box. setValueAt casts that
   * column's value to Boolean, so the two must stay in step.
   */
  @Override
  public final Class getColumnClass(int column) {
    if (column == TransactionFrame.FIELD_1) {
      return String.class;
    } else if (column == TransactionFrame.FIELD_0) {
      return String.class;
    } else if (column == TransactionFrame.FIELD_2) {
      return String.class;
    } else if (column == TransactionFrame.FIELD_3) {
      return String.class;
    } else if (column == TransactionFrame.FIELD_4) {
      return String.class;
    } else if (column == TransactionFrame.FIELD_5) {
      return String.class;
    } else if (column == TransactionFrame.FIELD_6) {
      return String.class;
    } else if (column == TransactionFrame.FIELD_7) {
      return String.class;
    } else if (column == TransactionFrame.FIELD_8) {
      return String.class;
    } else if (column == TransactionFrame.FIELD_9) {
      return String.class;
    } else if (column == TransactionFrame.FIELD_10) {
      return String.class;
    } else if (column == TransactionFrame.FIELD_11) {
      return String.class;
    } else if (column == TransactionFrame.FIELD_12) {
      return String.class;
    } else if (column == TransactionFrame.FIELD_13) {
      return String.class;
    } else if (column == TransactionFrame.FIELD_14) {
      return String.class;
    } else if (column == TransactionFrame.FIELD_15) {
      return String.class;
    } else if (column == TransactionFrame.FIELD_16) {
      return String.class;
    } else if (column == TransactionFrame.FIELD_17) {
      return String.class;
    } else if (column == TransactionFrame.FIELD_18) {
      return Boolean.class;
    } else if (column == TransactionFrame.FIELD_19) {
      return String.class;
    } else if (column == TransactionFrame.FIELD_20) {
      return String.class;
    } else if (column == TransactionFrame.FIELD_21) {
      return String.class;
    } else if (column == TransactionFrame.FIELD_22) {
      return String.class;
    }

    // Any column not listed, such as the hidden 999 and -1 columns, also reports String.
    return String.class;
  }

  @Override
  public final Object getValueAt(int row, int column) {
    // A row outside 0..size-1 falls through to the empty string instead of throwing. An unknown
    // column index does the same.
    if (row >= 0 && row < rows.size()) {
      LineItem ri = (LineItem) rows.get(row);

      if (column == TransactionFrame.FIELD_1) {
        return ri.getLineNumber();
      } else if (column == TransactionFrame.FIELD_0) {
        return ri.getLimPhoto();
      } else if (column == TransactionFrame.FIELD_2) {
        return ri.getInputId();
      } else if (column == TransactionFrame.FIELD_3) {
        return ri.getDescription();
      } else if (column == TransactionFrame.FIELD_4) {
        return ri.getSupplier();
      } else if (column == TransactionFrame.FIELD_5) {
        // Length, width, height and both weights are stored as raw strings. They are parsed and
        // then passed to DateUtils.formatNumber for display. An empty or non-numeric value makes
        // parseDouble throw NumberFormatException, so the cell shows "" (for example "" or "abc"
        // both become "").
        try {
          return DateUtils.formatNumber(Double.parseDouble(ri.getLength()));
        } catch (NumberFormatException nfe) {
          return "";
        }
      } else if (column == TransactionFrame.FIELD_6) {
        try {
          return DateUtils.formatNumber(Double.parseDouble(ri.getWidth()));
        } catch (NumberFormatException nfe) {
          return "";
        }
      } else if (column == TransactionFrame.FIELD_7) {
        try {
          return DateUtils.formatNumber(Double.parseDouble(ri.getHeight()));
        } catch (NumberFormatException nfe) {
          return "";
        }
      } else if (column == TransactionFrame.FIELD_8) {
        try {
          return DateUtils.formatNumber(Double.parseDouble(ri.getNetWeight()));
        } catch (NumberFormatException nfe) {
          return "";
        }
      } else if (column == TransactionFrame.FIELD_9) {
        try {
          return DateUtils.formatNumber(Double.parseDouble(ri.getWeight()));
        } catch (NumberFormatException nfe) {
          return "";
        }
      } else if (column == TransactionFrame.FIELD_10) {
        return ri.getSize();
      } else if (column == TransactionFrame.FIELD_11) {
        return ri.getInfo1();
      } else if (column == TransactionFrame.FIELD_12) {
        return ri.getInfo2();
      } else if (column == TransactionFrame.FIELD_13) {
        return ri.getInfo3();
      } else if (column == TransactionFrame.FIELD_14) {
        return ri.getUnit();
      } else if (column == TransactionFrame.FIELD_15) {
        // Price is formatted the same way as the dimensions. Quantity and discount are returned
        // exactly as stored.
        try {
          return DateUtils.formatNumber(Double.parseDouble(ri.getPrice()));
        } catch (NumberFormatException nfe) {
          return "";
        }
      } else if (column == TransactionFrame.FIELD_16) {
        return ri.getQty();
      } else if (column == TransactionFrame.FIELD_17) {
        return ri.getDiscountColumn();
      } else if (column == TransactionFrame.FIELD_18) {
        return ri.isTaxable();
      } else if (column == TransactionFrame.FIELD_19) {
        // The amount and total columns ask the LineItem to format itself, using the fixed "rec"
        // argument and this model's mode.
        return ri.formatAmount("rec", this.mode);
      } else if (column == TransactionFrame.FIELD_20) {
        return ri.getLitRate();
      } else if (column == TransactionFrame.FIELD_21) {
        return ri.formatLitAmount("rec", this.mode);
      } else if (column == TransactionFrame.FIELD_22) {
        return ri.formatLitTotal("rec", this.mode);
      } else if (column == 999) {
        // hidden column: the item's volume pricing
        return ri.getVolumePricing();
      } else if (column == -1) {
        // hidden column: the whole line item
        return ri;
      }
    }
    return "";
  }

  @Override
  public final void setValueAt(Object value, int row, int column) {
    // The row index is not range-checked here, unlike getValueAt.
    LineItem ri = (LineItem) rows.get(row);

    if (column == TransactionFrame.FIELD_1) {
      ri.setLineNumber((String) value);
    } else if (column == TransactionFrame.FIELD_0) {
      // For the photo column, the value is a command, not data to store. ADD opens an image file
      // chooser, REMOVE clears the stored path, and VIEW shows the current photo. Any other value
      // changes nothing, but it still reaches the notification and afterSave at the end.
      if ("ADD".equals(value)) {
        // The chooser is limited to ImageUtil's image extensions. Its callback stores the chosen
        // file's absolute path on the same LineItem, so the stored path is absolute after an ADD.
        FileChooserAction fca = new FileChooserAction(owner,
            this.context,
            ImageUtil.getImageExtensions(),
            this.context.translate("documentFrame.addPhoto"),
            "",
            (Consumer<File>) f -> {
              ri.setLimPhoto(f.getAbsolutePath());
            },
            0);

        // The chooser is started by firing its action directly with id 1001, which is
        // ActionEvent.ACTION_PERFORMED.
        fca.actionPerformed(new ActionEvent(this, 1001, "ADD"));
      } else if ("REMOVE".equals(value)) {
        ri.setLimPhoto("");
      } else if ("VIEW".equals(value) && ri.getLimPhoto().length() > 0) {
        SwingUtilities.invokeLater(() -> {
          File img = new File(ri.getLimPhoto());

          // A bare file name with no parent directory is resolved against this model's title
          // field. A path that has a directory is used as given.
          if (img.getParentFile() == null) {
            img = new File(title, ri.getLimPhoto());
          }

          // If the file no longer exists, nothing is shown and no message appears.
          if (img.exists()) {
            PhotoViewDialog photoView = new com.garsazo.easydoc.app.PhotoViewDialog(img.getAbsolutePath());

            photoView.display();
          }
        });
      }
    } else if (column == TransactionFrame.FIELD_2) {
      ri.setInputId((String) value);
    } else if (column == TransactionFrame.FIELD_3) {
      ri.setDescription((String) value);
    } else if (column == TransactionFrame.FIELD_4) {
      ri.setSupplier((String) value);
    } else if (column == TransactionFrame.FIELD_5) {
      // Numeric columns follow one rule. Blank or whitespace input clears the field. Input that
      // parses as a double is stored exactly as typed, so "12.50" stays "12.50" and is only
      // reformatted in getValueAt. Input that fails to parse shows the numberOnly message and
      // clears the field.
      if (((String) value).trim().length() > 0) {
        try {
          Double.parseDouble((String) value);
          ri.setLength((String) value);
        } catch (NumberFormatException nfe) {
          String[] messageText = {this.context.translate("receiptFrame.numberOnly")};
          ConfigStore.showMessage(owner,
              this.context.translate("receiptFrame.receipt"),
              this.context.translate("receiptFrame.receipt"),
              messageText,
              null);
          ri.setLength("");
        }
      } else {
        ri.setLength("");
      }
    } else if (column == TransactionFrame.FIELD_6) {
      if (((String) value).trim().length() > 0) {
        try {
          Double.parseDouble((String) value);
          ri.setWidth((String) value);
        } catch (NumberFormatException nfe) {
          String[] messageText = {this.context.translate("receiptFrame.numberOnly")};
          ConfigStore.showMessage(owner,
              this.context.translate("receiptFrame.receipt"),
              this.context.translate("receiptFrame.receipt"),
              messageText,
              null);
          ri.setWidth("");
        }
      } else {
        ri.setWidth("");
      }
    } else if (column == TransactionFrame.FIELD_7) {
      if (((String) value).trim().length() > 0) {
        try {
          Double.parseDouble((String) value);
          ri.setHeight((String) value);
        } catch (NumberFormatException nfe) {
          String[] messageText = {this.context.translate("receiptFrame.numberOnly")};
          ConfigStore.showMessage(owner,
              this.context.translate("receiptFrame.receipt"),
              this.context.translate("receiptFrame.receipt"),
              messageText,
              null);
          ri.setHeight("");
        }
      } else {
        ri.setHeight("");
      }
    } else if (column == TransactionFrame.FIELD_8) {

      if (((String) value).trim().length() > 0) {
        try {
          Double.parseDouble((String) value);
          ri.setNetWeight((String) value);
        } catch (NumberFormatException nfe) {
          String[] messageText = {this.context.translate("receiptFrame.numberOnly")};
          ConfigStore.showMessage(owner,
              this.context.translate("receiptFrame.receipt"),
              this.context.translate("receiptFrame.receipt"),
              messageText,
              null);
          ri.setNetWeight("");
        }
      } else {
        ri.setNetWeight("");
      }
    } else if (column == TransactionFrame.FIELD_9) {
      if (((String) value).trim().length() > 0) {
        try {
          Double.parseDouble((String) value);
          ri.setWeight((String) value);
        } catch (NumberFormatException nfe) {
          String[] messageText = {this.context.translate("receiptFrame.numberOnly")};
          ConfigStore.showMessage(owner,
              this.context.translate("receiptFrame.receipt"),
              this.context.translate("receiptFrame.receipt"),
              messageText,
              null);
          ri.setWeight("");
        }
      } else {
        ri.setWeight("");
      }
    } else if (column == TransactionFrame.FIELD_10) {
      ri.setSize((String) value);
    } else if (column == TransactionFrame.FIELD_11) {
      ri.setInfo1((String) value);
    } else if (column == TransactionFrame.FIELD_12) {
      ri.setInfo2((String) value);
    } else if (column == TransactionFrame.FIELD_13) {
      ri.setInfo3((String) value);
    } else if (column == TransactionFrame.FIELD_14) {
      ri.setUnit((String) value);
    } else if (column == TransactionFrame.FIELD_15) {
      // Entering a price has two extra effects. If the quantity is empty, it takes the configured
      // DEFAULT_LOAD_ITEM_QTY. The price is also flagged as manually set, and the quantity column
      // checks that flag.
      if (((String) value).trim().length() > 0) {
        try {
          Double.parseDouble((String) value);
          ri.setPrice((String) value);

          if (ri.getQty().equals("")) {
            ri.setQty(com.garsazo.easydoc.app.AppSettings.products
                .getIgnoreCase("DEFAULT_LOAD_ITEM_QTY"));
          }

          // The flag is set only after a valid price is stored. Clearing the price or entering an
          // invalid one leaves the flag unchanged.
          ri.setOverwritePrice(true);
        } catch (NumberFormatException nfe) {
          String[] messageText = {this.context.translate("receiptFrame.numberOnly")};
          ConfigStore.showMessage(owner,
              this.context.translate("receiptFrame.receipt"),
              this.context.translate("receiptFrame.receipt"),
              messageText,
              null);
          ri.setPrice("");
        }
      } else {
        ri.setPrice("");
      }
    } else if (column == TransactionFrame.FIELD_16) {
      if (((String) value).trim().length() > 0) {
        try {
          // The quantity is stored before any repricing, so it is kept even if the price dialog
          // below is answered either way.
          double qty = Double.parseDouble((String) value);

          ri.setQty((String) value);

          // Repricing happens only when the item has volume pricing. Item.lookupTier then chooses
          // a price from that pricing and the parsed quantity, and the manual-price flag is
          // cleared.
          if (ri.getVolumePricing().length() > 0) {
            // If the current price was typed by hand, the user decides whether to keep it. A
            // dialog result of 0 keeps the manual price and its flag. Any other result replaces
            // the price with the tier price.
            if (ri.isOverwritePrice()) {
              MessageDialog md = new com.garsazo.easydoc.app.MessageDialog(owner,
                  this.context.translate("itemFrame.manualPriceOverride"),
                  this.context.translate("itemFrame.volumePricing"),
                  this.context.translate("itemFrame.keepManualPrice"),
                  this.context.translate("itemFrame.useVolumePricing"),
                  null,
                  null);

              if (md.showDialog() != 0) {
                ri.setPrice("" + Item.lookupTier(ri.getVolumePricing(), qty));
                ri.setOverwritePrice(false);
              }
            } else {
              ri.setPrice("" + Item.lookupTier(ri.getVolumePricing(), qty));
              ri.setOverwritePrice(false);
            }
          }
        } catch (NumberFormatException nfe) {
          String[] messageText = {this.context.translate("receiptFrame.numberOnly")};
          ConfigStore.showMessage(owner,
              this.context.translate("receiptFrame.receipt"),
              this.context.translate("receiptFrame.receipt"),
              messageText,
              null);
          ri.setQty("");
        }
      } else {
        ri.setQty("");
      }
    } else if (column == TransactionFrame.FIELD_17) {
      if (((String) value).trim().length() > 0) {
        try {
          double disc = Double.parseDouble((String) value);

          // The discount must lie between 0 and 100 inclusive. A value outside that range is
          // thrown as a NumberFormatException so it goes through the same error path, but with the
          // discountOnly message. For example, "100" is stored, while "150" or "-5" shows the
          // message and clears the field.
          if (disc > 100.0d || disc < 0.0d) {
            throw new NumberFormatException();
          }

          ri.setDiscountColumn((String) value);
        } catch (NumberFormatException nfe) {
          String[] messageText = {this.context.translate("receiptFrame.discountOnly")};
          ConfigStore.showMessage(owner,
              this.context.translate("receiptFrame.receipt"),
              this.context.translate("receiptFrame.receipt"),
              messageText,
              null);
          ri.setDiscountColumn("");
        }
      } else {
        ri.setDiscountColumn("");
      }
    } else if (column == TransactionFrame.FIELD_18) {
      // This cast matches getColumnClass, which reports Boolean for FIELD_18, so the editor
      // delivers a Boolean here.
      ri.setTaxable(((Boolean) value).booleanValue());
    } else if (column == TransactionFrame.FIELD_19) {
      // A typed total is checked like the other numbers and also fills an empty quantity from
      // DEFAULT_LOAD_ITEM_QTY. Unlike a price, it does not set the manual-price flag.
      if (((String) value).trim().length() > 0) {
        try {
          Double.parseDouble((String) value);
          ri.setTotal((String) value);

          if (ri.getQty().equals("")) {
            ri.setQty(com.garsazo.easydoc.app.AppSettings.products
                .getIgnoreCase("DEFAULT_LOAD_ITEM_QTY"));
          }

        } catch (NumberFormatException nfe) {
          String[] messageText = {this.context.translate("receiptFrame.numberOnly")};
          ConfigStore.showMessage(owner,
              this.context.translate("receiptFrame.receipt"),
              this.context.translate("receiptFrame.receipt"),
              messageText,
              null);
          ri.setTotal("");
        }
      } else {
        ri.setTotal("");
      }
    } else if (column == TransactionFrame.FIELD_20) {
      // The lit rate, amount and total columns are stored as given, with no numeric check. The
      // amount and total are then shown back through their own format methods.
      ri.setLitRate((String) value);
    } else if (column == TransactionFrame.FIELD_21) {
      ri.setLitAmount((String) value);
    } else if (column == TransactionFrame.FIELD_22) {
      ri.setLitTotal((String) value);
    }

    // The same LineItem instance is written back into its slot. Every branch, including commands
    // that change nothing, reaches this point, then fires the cell update and calls afterSave.
    rows.set(row, ri);
    // The cell is notified first. afterSave then lets the owner frame recompute anything that
    // depends on this line.
    fireTableCellUpdated(row, column);

    ((TransactionFrame) owner).afterSave();
  }

  /**
   * Column headers come from the attributes map through the "rec..." keys, and the map is read
   * after the superclass constructor has stored it.
   */
  public ReceiptItemTableModel(JFrame owner,
      Messages context,
      ArrayList rows,
      HashMap attributes,
      int icol,
      String path) {
    super(owner,
        context,
        rows,
        attributes,
        icol,
        path);

    // The array has 23 slots, indexed by FIELD_0 through FIELD_22, so each FIELD_ constant must be
    // below 23. The hidden 999 and -1 columns that getValueAt answers have no slot here.
    this.columns = new TextHolder[23];

    // The photo, line number and ID headers are built with the numbers 10 and 4. Every other
    // header is built with 100 and 2.
    this.columns[TransactionFrame.FIELD_0]
        = new TextHolder((String) this.attributes.get("recPhoto"), 10, 4);
    this.columns[TransactionFrame.FIELD_1]
        = new TextHolder((String) this.attributes.get("recLineNumber"), 10, 4);
    this.columns[TransactionFrame.FIELD_2]
        = new TextHolder((String) this.attributes.get("recID"), 10, 4);
    this.columns[TransactionFrame.FIELD_3]
        = new TextHolder((String) this.attributes.get("recDescription"), 100, 2);
    this.columns[TransactionFrame.FIELD_4]
        = new TextHolder((String) this.attributes.get("recSupplier"), 100, 2);
    this.columns[TransactionFrame.FIELD_5]
        = new TextHolder((String) this.attributes.get("recLength"), 100, 2);
    this.columns[TransactionFrame.FIELD_6]
        = new TextHolder((String) this.attributes.get("recWidth"), 100, 2);
    this.columns[TransactionFrame.FIELD_7]
        = new TextHolder((String) this.attributes.get("recHeight"), 100, 2);
    this.columns[TransactionFrame.FIELD_8]
        = new TextHolder((String) this.attributes.get("recNW"), 100, 2);
    this.columns[TransactionFrame.FIELD_9]
        = new TextHolder((String) this.attributes.get("recGW"), 100, 2);
    this.columns[TransactionFrame.FIELD_10]
        = new TextHolder((String) this.attributes.get("recSize"), 100, 2);
    this.columns[TransactionFrame.FIELD_11]
        = new TextHolder((String) this.attributes.get("recInfo1"), 100, 2);
    this.columns[TransactionFrame.FIELD_12]
        = new TextHolder((String) this.attributes.get("recInfo2"), 100, 2);
    this.columns[TransactionFrame.FIELD_13]
        = new TextHolder((String) this.attributes.get("recInfo3"), 100, 2);
    this.columns[TransactionFrame.FIELD_14]
        = new TextHolder((String) this.attributes.get("recUnit"), 100, 2);
    this.columns[TransactionFrame.FIELD_15]
        = new TextHolder((String) this.attributes.get("recPrice"), 100, 2);
    this.columns[TransactionFrame.FIELD_16]
        = new TextHolder((String) this.attributes.get("recQty"), 100, 2);
    this.columns[TransactionFrame.FIELD_17]
        = new TextHolder((String) this.attributes.get("recDiscountColumn"), 100, 2);
    // The taxable column gets an ordinary text header like the rest. Only getColumnClass marks it
    // as Boolean.
    this.columns[TransactionFrame.FIELD_18]
        = new TextHolder((String) this.attributes.get("recTaxable"), 100, 2);
    this.columns[TransactionFrame.FIELD_19]
        = new TextHolder((String) this.attributes.get("recTotal"), 100, 2);
    this.columns[TransactionFrame.FIELD_20]
        = new TextHolder((String) this.attributes.get("recLitRate"), 100, 2);
    this.columns[TransactionFrame.FIELD_21]
        = new TextHolder((String) this.attributes.get("recLitAmount"), 100, 2);
    this.columns[TransactionFrame.FIELD_22]
        = new TextHolder((String) this.attributes.get("recLitTotal"), 100, 2);
  }
}
