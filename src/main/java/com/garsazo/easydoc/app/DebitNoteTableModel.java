/*
 * Table model for the line items of a debit note: each row is a LineItem and each of the 22
 * columns maps to one item property, labelled by a TextHolder built from a "deb..." key in the
 * attributes map. getValueAt reformats stored numeric strings for display and has the item compute
 * the total columns in the current mode. setValueAt checks numeric input, showing a translated
 * numbers-only message and clearing the property on bad text, and on quantity edits may reprice
 * from the item's volume pricing. Every edit ends with a cell update and a call to the owning
 * DocumentPanel's afterSave.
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

/**
 * Works on state inherited from RecordTableModel: rows, attributes, owner (cast to DocumentPanel),
 * context for translations, mode and title, which serves as the base directory for relative photo
 * paths.
 */
public final class DebitNoteTableModel extends RecordTableModel {
   /**
    * The columns array is replaced with 22 entries indexed by the DocumentPanel column constants;
    * the attributes map is read only after the super call has run.
    */
   public DebitNoteTableModel(JFrame frame, Messages messages, ArrayList list, HashMap map, int index, String path) {
      super(frame, messages, list, map, index, path);
      this.columns = new TextHolder[22];
      // The first three columns (photo, line number, ID) are built with 10 and 4; all other
      // columns use 100 and 2.
      this.columns[DocumentPanel.COLUMN_0] = new TextHolder((String)this.attributes.get("debPhoto"), 10, 4);
      this.columns[DocumentPanel.COLUMN_1] = new TextHolder((String)this.attributes.get("debLineNumber"), 10, 4);
      this.columns[DocumentPanel.COLUMN_2] = new TextHolder((String)this.attributes.get("debID"), 10, 4);
      this.columns[DocumentPanel.COLUMN_3] = new TextHolder((String)this.attributes.get("debDescription"), 100, 2);
      this.columns[DocumentPanel.COLUMN_4] = new TextHolder((String)this.attributes.get("debSupplier"), 100, 2);
      this.columns[DocumentPanel.COLUMN_5] = new TextHolder((String)this.attributes.get("debLength"), 100, 2);
      this.columns[DocumentPanel.COLUMN_6] = new TextHolder((String)this.attributes.get("debWidth"), 100, 2);
      this.columns[DocumentPanel.COLUMN_7] = new TextHolder((String)this.attributes.get("debHeight"), 100, 2);
      this.columns[DocumentPanel.COLUMN_8] = new TextHolder((String)this.attributes.get("debNW"), 100, 2);
      this.columns[DocumentPanel.COLUMN_9] = new TextHolder((String)this.attributes.get("debGW"), 100, 2);
      this.columns[DocumentPanel.COLUMN_10] = new TextHolder((String)this.attributes.get("debSize"), 100, 2);
      this.columns[DocumentPanel.COLUMN_11] = new TextHolder((String)this.attributes.get("debInfo1"), 100, 2);
      this.columns[DocumentPanel.COLUMN_12] = new TextHolder((String)this.attributes.get("debInfo2"), 100, 2);
      this.columns[DocumentPanel.COLUMN_13] = new TextHolder((String)this.attributes.get("debInfo3"), 100, 2);
      this.columns[DocumentPanel.COLUMN_14] = new TextHolder((String)this.attributes.get("debUnit"), 100, 2);
      this.columns[DocumentPanel.COLUMN_15] = new TextHolder((String)this.attributes.get("debPrice"), 100, 2);
      this.columns[DocumentPanel.COLUMN_16] = new TextHolder((String)this.attributes.get("debQty"), 100, 2);
      this.columns[DocumentPanel.COLUMN_17] = new TextHolder((String)this.attributes.get("debTaxable"), 100, 2);
      this.columns[DocumentPanel.COLUMN_18] = new TextHolder((String)this.attributes.get("debTotal"), 100, 2);
      this.columns[DocumentPanel.COLUMN_19] = new TextHolder((String)this.attributes.get("debLitRate"), 100, 2);
      this.columns[DocumentPanel.COLUMN_20] = new TextHolder((String)this.attributes.get("debLitAmount"), 100, 2);
      this.columns[DocumentPanel.COLUMN_21] = new TextHolder((String)this.attributes.get("debLitTotal"), 100, 2);
   }

   /**
    * The price column's shown flag is read from the owning DocumentPanel on every call, so
    * toggling it takes effect without rebuilding the model. With the price column hidden, every
    * cell stays editable.
    */
   @Override
   public final boolean isCellEditable(int row, int column) {
      // When the price column is shown, the computed total columns are read-only
      return !((DocumentPanel)this.owner).columnVisible[DocumentPanel.COLUMN_15]
         ? true
         : (column == DocumentPanel.COLUMN_18 || column == DocumentPanel.COLUMN_20 || column == DocumentPanel.COLUMN_21 ? false : true);
   }

   /**
    * Only COLUMN_17 reports Boolean, so a JTable renders and edits the taxable flag as a check box
    * by default; every other column, including any unknown index, reports String.
    */
   @Override
   public final Class getColumnClass(int column) {
      if (column == DocumentPanel.COLUMN_1) {
         return String.class;
      } else if (column == DocumentPanel.COLUMN_0) {
         return String.class;
      } else if (column == DocumentPanel.COLUMN_2) {
         return String.class;
      } else if (column == DocumentPanel.COLUMN_3) {
         return String.class;
      } else if (column == DocumentPanel.COLUMN_4) {
         return String.class;
      } else if (column == DocumentPanel.COLUMN_5) {
         return String.class;
      } else if (column == DocumentPanel.COLUMN_6) {
         return String.class;
      } else if (column == DocumentPanel.COLUMN_7) {
         return String.class;
      } else if (column == DocumentPanel.COLUMN_8) {
         return String.class;
      } else if (column == DocumentPanel.COLUMN_9) {
         return String.class;
      } else if (column == DocumentPanel.COLUMN_10) {
         return String.class;
      } else if (column == DocumentPanel.COLUMN_11) {
         return String.class;
      } else if (column == DocumentPanel.COLUMN_12) {
         return String.class;
      } else if (column == DocumentPanel.COLUMN_13) {
         return String.class;
      } else if (column == DocumentPanel.COLUMN_14) {
         return String.class;
      } else if (column == DocumentPanel.COLUMN_15) {
         return String.class;
      } else if (column == DocumentPanel.COLUMN_16) {
         return String.class;
      } else if (column == DocumentPanel.COLUMN_17) {
         return Boolean.class;
      } else if (column == DocumentPanel.COLUMN_18) {
         return String.class;
      } else if (column == DocumentPanel.COLUMN_19) {
         return String.class;
      } else if (column == DocumentPanel.COLUMN_20) {
         return String.class;
      } else {
         return column == DocumentPanel.COLUMN_21 ? String.class : String.class;
      }
   }

   /**
    * Column -1 returns the whole LineItem and 999 its volume pricing string, both outside the 22
    * shown columns; any other unknown column gives an empty string.
    */
   @Override
   public final Object getValueAt(int row, int column) {
      // Negative rows give an empty string rather than throwing.
      if (row >= 0 && row <= this.rows.size()) {
         LineItem item = (LineItem)this.rows.get(row);
         if (column == -1) {
            return item;
         } else if (column == DocumentPanel.COLUMN_0) {
            return item.getLimPhoto();
         } else if (column == DocumentPanel.COLUMN_1) {
            return item.getLineNumber();
         } else if (column == DocumentPanel.COLUMN_2) {
            return item.getInputId();
         } else if (column == DocumentPanel.COLUMN_3) {
            return item.getDescription();
         } else if (column == DocumentPanel.COLUMN_4) {
            return item.getSupplier();
         } else if (column == DocumentPanel.COLUMN_5) {
            // Stored numeric strings are parsed and reformatted through DateUtils.formatDouble;
            // text that does not parse, such as an empty string, shows as blank instead of failing
            // the render.
            try {
               double length = Double.parseDouble(item.getLength());
               return DateUtils.formatDouble(length);
            } catch (NumberFormatException e) {
               return "";
            }
         } else if (column == DocumentPanel.COLUMN_6) {
            try {
               double width = Double.parseDouble(item.getWidth());
               return DateUtils.formatDouble(width);
            } catch (NumberFormatException e) {
               return "";
            }
         } else if (column == DocumentPanel.COLUMN_7) {
            try {
               double height = Double.parseDouble(item.getHeight());
               return DateUtils.formatDouble(height);
            } catch (NumberFormatException e) {
               return "";
            }
         } else if (column == DocumentPanel.COLUMN_8) {
            try {
               double netWeight = Double.parseDouble(item.getNw());
               return DateUtils.formatDouble(netWeight);
            } catch (NumberFormatException e) {
               return "";
            }
         } else if (column == DocumentPanel.COLUMN_9) {
            try {
               double grossWeight = Double.parseDouble(item.getGw());
               return DateUtils.formatDouble(grossWeight);
            } catch (NumberFormatException e) {
               return "";
            }
         } else if (column == DocumentPanel.COLUMN_10) {
            return item.getSize();
         } else if (column == DocumentPanel.COLUMN_11) {
            return item.getInfo1();
         } else if (column == DocumentPanel.COLUMN_12) {
            return item.getInfo2();
         } else if (column == DocumentPanel.COLUMN_13) {
            return item.getInfo3();
         } else if (column == DocumentPanel.COLUMN_14) {
            return item.getUnit();
         } else if (column == DocumentPanel.COLUMN_15) {
            // Price follows the same parse-and-format path, so an empty or unparseable price shows
            // blank.
            try {
               double price = Double.parseDouble(item.getPrice());
               return DateUtils.formatDouble(price);
            } catch (NumberFormatException e) {
               return "";
            }
         } else if (column == DocumentPanel.COLUMN_16) {
            // Quantity is returned as stored, without the reformatting applied to price and
            // dimensions.
            return item.getQty();
         } else if (column == DocumentPanel.COLUMN_17) {
            return item.isTaxable();
         } else if (column == DocumentPanel.COLUMN_18) {
            // The total is computed by the item from the "deb" prefix and the model's mode rather
            // than read back as typed, which is why isCellEditable locks this column and COLUMN_20
            // and COLUMN_21 while the price column is shown.
            return item.formatAmount("deb", this.mode);
         } else if (column == DocumentPanel.COLUMN_19) {
            return item.getLitRate();
         } else if (column == DocumentPanel.COLUMN_20) {
            return item.formatLitAmount("deb", this.mode);
         } else {
            return column == DocumentPanel.COLUMN_21
               ? item.formatLitTotal("deb", this.mode)
               : (column == 999 ? item.getVolumePricing() : "");
         }
      } else {
         return "";
      }
   }

   /**
    * The value is cast by column, String for text columns and Boolean for COLUMN_17, so editors
    * must supply those types; the photo column instead receives the command strings ADD, REMOVE or
    * VIEW.
    */
   @Override
   public final void setValueAt(Object value, int row, int column) {
      LineItem item = (LineItem)this.rows.get(row);
      if (column == DocumentPanel.COLUMN_1) {
         item.setLineNumber((String)value);
      } else if (column == DocumentPanel.COLUMN_0) {
         // ADD runs a file chooser limited to image extensions; its callback stores the absolute
         // path of the chosen file on the item.
         if ("ADD".equals(value)) {
            FileChooserAction chooser;
            (chooser = new FileChooserAction(
                  this.owner, this.context, ImageUtil.getImageExtensions(), this.context.translate("documentFrame.addPhoto"), "", (Consumer<File>) file -> {
                     item.setLimPhoto(file.getAbsolutePath());
                  }, 0
               ))
               .actionPerformed(new ActionEvent(this, 1001, "ADD"));
         } else if ("REMOVE".equals(value)) {
            item.setLimPhoto("");
         } else if ("VIEW".equals(value) && item.getLimPhoto().length() > 0) {
            // invokeLater runs the viewer only after this edit has returned and the table update
            // below has fired.
            SwingUtilities.invokeLater(() -> {
               File file;
               // Relative photo paths are resolved against the model's base directory
               if ((file = new File(item.getLimPhoto())).getParentFile() == null) {
                  file = new File(this.title, item.getLimPhoto());
               }

               // A photo file that no longer exists is skipped without any message.
               if (file.exists()) {
                  PhotoViewDialog viewer;
                  (viewer = new PhotoViewDialog(file.getAbsolutePath())).display();
               }
            });
         }
      } else if (column == DocumentPanel.COLUMN_2) {
         item.setInputId((String)value);
      } else if (column == DocumentPanel.COLUMN_3) {
         item.setDescription((String)value);
      } else if (column == DocumentPanel.COLUMN_4) {
         item.setSupplier((String)value);
      } else if (column == DocumentPanel.COLUMN_5) {
         // Blank or whitespace-only input clears the length; text that Double.parseDouble accepts
         // is stored exactly as typed, e.g. "2.50" stays "2.50" and is only reformatted by
         // getValueAt; rejected text shows the message, then clears the length.
         if (((String)value).trim().length() > 0) {
            try {
               Double.parseDouble((String)value);
               item.setLength((String)value);
            } catch (NumberFormatException e) {
               String[] messages = new String[]{this.context.translate("debitNoteFrame.numberOnly")};
               ConfigStore.showMessage(
                  this.owner, this.context.translate("debitNoteFrame.debitNote"), this.context.translate("debitNoteFrame.debitNote"), messages, null
               );
               item.setLength("");
            }
         } else {
            item.setLength("");
         }
      } else if (column == DocumentPanel.COLUMN_6) {
         // Width, height and the two weight columns (COLUMN_6 to COLUMN_9) repeat the length rule,
         // each on its own property.
         if (((String)value).trim().length() > 0) {
            try {
               Double.parseDouble((String)value);
               item.setWidth((String)value);
            } catch (NumberFormatException e) {
               String[] messages = new String[]{this.context.translate("debitNoteFrame.numberOnly")};
               ConfigStore.showMessage(
                  this.owner, this.context.translate("debitNoteFrame.debitNote"), this.context.translate("debitNoteFrame.debitNote"), messages, null
               );
               item.setWidth("");
            }
         } else {
            item.setWidth("");
         }
      } else if (column == DocumentPanel.COLUMN_7) {
         if (((String)value).trim().length() > 0) {
            try {
               Double.parseDouble((String)value);
               item.setHeight((String)value);
            } catch (NumberFormatException e) {
               String[] messages = new String[]{this.context.translate("debitNoteFrame.numberOnly")};
               ConfigStore.showMessage(
                  this.owner, this.context.translate("debitNoteFrame.debitNote"), this.context.translate("debitNoteFrame.debitNote"), messages, null
               );
               item.setHeight("");
            }
         } else {
            item.setHeight("");
         }
      } else if (column == DocumentPanel.COLUMN_8) {
         if (((String)value).trim().length() > 0) {
            try {
               Double.parseDouble((String)value);
               item.setNw((String)value);
            } catch (NumberFormatException e) {
               String[] messages = new String[]{this.context.translate("debitNoteFrame.numberOnly")};
               ConfigStore.showMessage(
                  this.owner, this.context.translate("debitNoteFrame.debitNote"), this.context.translate("debitNoteFrame.debitNote"), messages, null
               );
               item.setNw("");
            }
         } else {
            item.setNw("");
         }
      } else if (column == DocumentPanel.COLUMN_9) {
         if (((String)value).trim().length() > 0) {
            try {
               Double.parseDouble((String)value);
               item.setGw((String)value);
            } catch (NumberFormatException e) {
               String[] messages = new String[]{this.context.translate("debitNoteFrame.numberOnly")};
               ConfigStore.showMessage(
                  this.owner, this.context.translate("debitNoteFrame.debitNote"), this.context.translate("debitNoteFrame.debitNote"), messages, null
               );
               item.setGw("");
            }
         } else {
            item.setGw("");
         }
      } else if (column == DocumentPanel.COLUMN_10) {
         item.setSize((String)value);
      } else if (column == DocumentPanel.COLUMN_11) {
         item.setInfo1((String)value);
      } else if (column == DocumentPanel.COLUMN_12) {
         item.setInfo2((String)value);
      } else if (column == DocumentPanel.COLUMN_13) {
         item.setInfo3((String)value);
      } else if (column == DocumentPanel.COLUMN_14) {
         item.setUnit((String)value);
      } else if (column == DocumentPanel.COLUMN_15) {
         // A valid price also fills an empty quantity from the DEFAULT_LOAD_ITEM_QTY product
         // setting and marks the price as manually set, so later quantity edits ask before
         // replacing it with a volume tier price.
         if (((String)value).trim().length() > 0) {
            try {
               Double.parseDouble((String)value);
               item.setPrice((String)value);
               if (item.getQty().equals("")) {
                  item.setQty(AppSettings.products.getIgnoreCase("DEFAULT_LOAD_ITEM_QTY"));
               }

               item.setOverwritePrice(true);
            } catch (NumberFormatException e) {
               String[] messages = new String[]{this.context.translate("debitNoteFrame.numberOnly")};
               ConfigStore.showMessage(
                  this.owner, this.context.translate("debitNoteFrame.debitNote"), this.context.translate("debitNoteFrame.debitNote"), messages, null
               );
               // A rejected or blank price clears the price but leaves the manual-price flag as it
               // was.
               item.setPrice("");
            }
         } else {
            item.setPrice("");
         }
      } else if (column == DocumentPanel.COLUMN_16) {
         // The new quantity is stored first; then, when the item has volume pricing,
         // Item.lookupTier picks the price for that quantity, e.g. typing 50 prices the line at
         // the tier lookupTier returns for 50.0, stored as text.
         if (((String)value).trim().length() > 0) {
            try {
               double qty = Double.parseDouble((String)value);
               item.setQty((String)value);
               if (item.getVolumePricing().length() > 0) {
                  // With a manually set price the user decides: a dialog result of 0 keeps the
                  // manual price and flag, any other result applies the tier price and clears the
                  // flag.
                  if (item.isOverwritePrice()) {
                     // Ask whether a manually entered price should give way to volume pricing
                     MessageDialog dialog;
                     if ((
                           dialog = new MessageDialog(
                              this.owner,
                              this.context.translate("itemFrame.manualPriceOverride"),
                              this.context.translate("itemFrame.volumePricing"),
                              this.context.translate("itemFrame.keepManualPrice"),
                              this.context.translate("itemFrame.useVolumePricing"),
                              null,
                              null
                           )
                        )
                        .showDialog()
                        != 0) {
                        item.setPrice(Item.lookupTier(item.getVolumePricing(), qty) + "");
                        item.setOverwritePrice(false);
                     }
                  } else {
                     // Without a manual price the tier price replaces the current one without
                     // asking.
                     item.setPrice(Item.lookupTier(item.getVolumePricing(), qty) + "");
                     item.setOverwritePrice(false);
                  }
               }
            } catch (NumberFormatException e) {
               String[] messages = new String[]{this.context.translate("debitNoteFrame.numberOnly")};
               ConfigStore.showMessage(
                  this.owner, this.context.translate("debitNoteFrame.debitNote"), this.context.translate("debitNoteFrame.debitNote"), messages, null
               );
               // A rejected quantity is cleared while the current price stays.
               item.setQty("");
            }
         } else {
            item.setQty("");
         }
      } else if (column == DocumentPanel.COLUMN_17) {
         item.setTaxable((Boolean)value);
      } else if (column == DocumentPanel.COLUMN_18) {
         // A typed total is stored directly and, like a price, fills an empty quantity from
         // DEFAULT_LOAD_ITEM_QTY; it does not change the manual-price flag. This edit is only
         // reachable while the price column is hidden.
         if (((String)value).trim().length() > 0) {
            try {
               Double.parseDouble((String)value);
               item.setTotal((String)value);
               if (item.getQty().equals("")) {
                  item.setQty(AppSettings.products.getIgnoreCase("DEFAULT_LOAD_ITEM_QTY"));
               }
            } catch (NumberFormatException e) {
               String[] messages = new String[]{this.context.translate("debitNoteFrame.numberOnly")};
               ConfigStore.showMessage(
                  this.owner, this.context.translate("debitNoteFrame.debitNote"), this.context.translate("debitNoteFrame.debitNote"), messages, null
               );
               item.setTotal("");
            }
         } else {
            item.setTotal("");
         }
      } else if (column == DocumentPanel.COLUMN_19) {
         // COLUMN_19 to COLUMN_21 are stored as given, with no numeric check.
         item.setLitRate((String)value);
      } else if (column == DocumentPanel.COLUMN_20) {
         item.setLitAmount((String)value);
      } else if (column == DocumentPanel.COLUMN_21) {
         item.setLitTotal((String)value);
      }

      // Every branch reaches these steps, including an unknown column or a VIEW that did nothing,
      // so each call writes the item back, notifies the table of that cell and lets the owning
      // DocumentPanel run afterSave.
      this.rows.set(row, item);
      this.fireTableCellUpdated(row, column);
      ((DocumentPanel)this.owner).afterSave();
   }
}
