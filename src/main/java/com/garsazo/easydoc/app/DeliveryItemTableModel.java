/*
 * Adapts a list of LineItem rows to a sixteen-column Swing table of delivery items, with header
 * labels taken from the attributes map. Reads go through getValueAt, which maps each
 * DocumentEditor column constant to a LineItem getter and reformats the five measurement and
 * weight columns. Writes go through setValueAt, which checks numeric input, runs photo commands
 * and updates the row in place. It then fires a cell update and calls afterSave on the owning
 * DocumentEditor, so each edit reaches the editor at once.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.Consumer;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import com.garsazo.easydoc.report.LineItem;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileChooserAction;
import com.garsazo.easydoc.util.ImageUtil;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.TextHolder;

public final class DeliveryItemTableModel extends RecordTableModel {
    public DeliveryItemTableModel(JFrame frame, Messages context, ArrayList<LineItem> lineItems, HashMap attributes, int tableIndex, String physicalStore) {
        super(frame, context, lineItems, attributes, tableIndex, physicalStore);
        // There are sixteen header slots, one per column constant. Each label is looked up in
        // attributes under a den-prefixed key, and a missing key passes a null label to TextHolder
        // instead of failing here.
        this.columns = new TextHolder[16];
        // Slots are chosen by constant, not by statement order, so filling the photo slot before
        // the line-number slot has no effect on column order.
        this.columns[DocumentEditor.TYPE_1] = new TextHolder((String)this.attributes.get("denPhoto"), 10, 4);
        this.columns[DocumentEditor.TYPE_0] = new TextHolder((String)this.attributes.get("denLineNumber"), 10, 4);
        this.columns[DocumentEditor.TYPE_2] = new TextHolder((String)this.attributes.get("denID"), 10, 4);
        this.columns[DocumentEditor.TYPE_3] = new TextHolder((String)this.attributes.get("denDescription"), 100, 2);
        this.columns[DocumentEditor.TYPE_4] = new TextHolder((String)this.attributes.get("denSupplier"), 100, 2);
        this.columns[DocumentEditor.TYPE_5] = new TextHolder((String)this.attributes.get("denLength"), 100, 2);
        this.columns[DocumentEditor.TYPE_6] = new TextHolder((String)this.attributes.get("denWidth"), 100, 2);
        this.columns[DocumentEditor.TYPE_7] = new TextHolder((String)this.attributes.get("denHeight"), 100, 2);
        this.columns[DocumentEditor.TYPE_8] = new TextHolder((String)this.attributes.get("denNW"), 100, 2);
        this.columns[DocumentEditor.TYPE_9] = new TextHolder((String)this.attributes.get("denGW"), 100, 2);
        this.columns[DocumentEditor.TYPE_10] = new TextHolder((String)this.attributes.get("denSize"), 100, 2);
        this.columns[DocumentEditor.TYPE_11] = new TextHolder((String)this.attributes.get("denInfo1"), 100, 2);
        this.columns[DocumentEditor.TYPE_12] = new TextHolder((String)this.attributes.get("denInfo2"), 100, 2);
        this.columns[DocumentEditor.TYPE_13] = new TextHolder((String)this.attributes.get("denInfo3"), 100, 2);
        this.columns[DocumentEditor.TYPE_14] = new TextHolder((String)this.attributes.get("denUnit"), 100, 2);
        this.columns[DocumentEditor.TYPE_15] = new TextHolder((String)this.attributes.get("denQty"), 100, 2);
    }

    @Override
    public final boolean isCellEditable(int rowIndex, int columnIndex) {
        // Every cell accepts edits, including the photo column, which relies on this to receive
        // the ADD, REMOVE and VIEW commands handled in setValueAt.
        return true;
    }

    @Override
    public final Class getColumnClass(int columnIndex) {
        // Every branch, and the fallback for unknown indexes, yields String.class, so all columns
        // are edited as text. The numeric columns are checked in setValueAt rather than by the
        // editor's type.
        return columnIndex == DocumentEditor.TYPE_0 ? String.class : (columnIndex == DocumentEditor.TYPE_1 ? String.class : (columnIndex == DocumentEditor.TYPE_2 ? String.class : (columnIndex == DocumentEditor.TYPE_3 ? String.class : (columnIndex == DocumentEditor.TYPE_4 ? String.class : (columnIndex == DocumentEditor.TYPE_5 ? String.class : (columnIndex == DocumentEditor.TYPE_6 ? String.class : (columnIndex == DocumentEditor.TYPE_7 ? String.class : (columnIndex == DocumentEditor.TYPE_8 ? String.class : (columnIndex == DocumentEditor.TYPE_9 ? String.class : (columnIndex == DocumentEditor.TYPE_10 ? String.class : (columnIndex == DocumentEditor.TYPE_11 ? String.class : (columnIndex == DocumentEditor.TYPE_12 ? String.class : (columnIndex == DocumentEditor.TYPE_13 ? String.class : (columnIndex == DocumentEditor.TYPE_14 ? String.class : (columnIndex == DocumentEditor.TYPE_15 ? String.class : String.class)))))))))))))));
    }

    @Override
    public final Object getValueAt(int rowIndex, int columnIndex) {
        // A row outside 0 to size-1 yields an empty string instead of throwing, so the table never
        // fails on a row index that no longer exists.
        if (rowIndex >= 0 && rowIndex < this.rows.size()) {
            LineItem lineItem = (LineItem)this.rows.get(rowIndex);
            // column -1 gives the whole line item
            if (columnIndex == -1) {
                return lineItem;
            } else if (columnIndex == DocumentEditor.TYPE_1) {
                return lineItem.getLimPhoto();
            } else if (columnIndex == DocumentEditor.TYPE_0) {
                return lineItem.getLineNumber();
            } else if (columnIndex == DocumentEditor.TYPE_2) {
                return lineItem.getInputId();
            } else if (columnIndex == DocumentEditor.TYPE_3) {
                return lineItem.getDescription();
            } else if (columnIndex == DocumentEditor.TYPE_4) {
                return lineItem.getSupplier();
            } else if (columnIndex == DocumentEditor.TYPE_5) {
                // Length, width, height, net weight and gross weight are stored as strings. Each
                // is parsed and reformatted through DateUtils.format on every read. An empty or
                // non-numeric value such as "abc" raises NumberFormatException and shows as an
                // empty cell.
                double val;
                try {
                    val = Double.parseDouble(lineItem.getLength());
                    return DateUtils.format(val);
                } catch (NumberFormatException ex) {
                    return "";
                }
            } else if (columnIndex == DocumentEditor.TYPE_6) {
                double val;
                try {
                    val = Double.parseDouble(lineItem.getWidth());
                    return DateUtils.format(val);
                } catch (NumberFormatException ex) {
                    return "";
                }
            } else if (columnIndex == DocumentEditor.TYPE_7) {
                double val;
                try {
                    val = Double.parseDouble(lineItem.getHeight());
                    return DateUtils.format(val);
                } catch (NumberFormatException ex) {
                    return "";
                }
            } else if (columnIndex == DocumentEditor.TYPE_8) {
                double val;
                try {
                    val = Double.parseDouble(lineItem.getNetWeight());
                    return DateUtils.format(val);
                } catch (NumberFormatException ex) {
                    return "";
                }
            } else if (columnIndex == DocumentEditor.TYPE_9) {
                double val;
                try {
                    // Column TYPE_9 reads getWeight and TYPE_8 reads getNetWeight, matching the
                    // denGW and denNW headers set in the constructor.
                    val = Double.parseDouble(lineItem.getWeight());
                    return DateUtils.format(val);
                } catch (NumberFormatException ex) {
                    return "";
                }
            } else if (columnIndex == DocumentEditor.TYPE_10) {
                return lineItem.getSize();
            } else if (columnIndex == DocumentEditor.TYPE_11) {
                return lineItem.getInfo1();
            } else if (columnIndex == DocumentEditor.TYPE_12) {
                return lineItem.getInfo2();
            } else if (columnIndex == DocumentEditor.TYPE_13) {
                return lineItem.getInfo3();
            } else if (columnIndex == DocumentEditor.TYPE_14) {
                return lineItem.getUnit();
            } else {
                // Quantity is returned as stored, without reformatting; any column index not
                // matched above also gives an empty string.
                return columnIndex == DocumentEditor.TYPE_15 ? lineItem.getQty() : "";
            }
        } else {
            return "";
        }
    }

    @Override
    public final void setValueAt(Object value, int rowIndex, int columnIndex) {
        // Unlike getValueAt, there is no range check, so rowIndex must be valid. For most columns
        // value is cast to String without checking, so a non-String value would throw.
        LineItem lineItem = (LineItem)this.rows.get(rowIndex);
        if (columnIndex == DocumentEditor.TYPE_0) {
            lineItem.setLineNumber((String)value);
        } else if (columnIndex == DocumentEditor.TYPE_1) {
            // In the photo column the value is a command, not data. Any value other than ADD,
            // REMOVE or VIEW changes nothing here but still triggers the cell update and afterSave
            // below.
            if ("ADD".equals(value)) {
                // The chooser's callback stores the chosen file's absolute path as the photo,
                // replacing any earlier one.
                FileChooserAction chooser = new FileChooserAction(this.owner, this.context, ImageUtil.getImageExtensions(), this.context.translate("documentFrame.addPhoto"), "", (Consumer<File>) (name) -> {
                    lineItem.setLimPhoto(name.getAbsolutePath());
                }, 0);
                // Calling actionPerformed directly with the ACTION_PERFORMED id (1001) opens the
                // chooser at once, with no button click needed.
                chooser.actionPerformed(new ActionEvent(this, 1001, "ADD"));
            } else if ("REMOVE".equals(value)) {
                lineItem.setLimPhoto("");
            } else if ("VIEW".equals(value) && lineItem.getLimPhoto().length() > 0) {
                // invokeLater queues the viewer to run after the current event on the event
                // dispatch thread, so the dialog opens only once the edit call has returned.
                SwingUtilities.invokeLater(() -> {
                    File photoFile = new File(lineItem.getLimPhoto());
                    // A bare file name with no parent directory is resolved against title, so a
                    // stored "a.jpg" is looked up as a.jpg inside title. If the file does not
                    // exist, nothing opens.
                    if (photoFile.getParentFile() == null) {
                        photoFile = new File(title, lineItem.getLimPhoto());
                    }

                    if (photoFile.exists()) {
                        PhotoViewDialog photoDialog = new PhotoViewDialog(photoFile.getAbsolutePath());
                        photoDialog.display();
                    }
                });
            }
        } else if (columnIndex == DocumentEditor.TYPE_2) {
            lineItem.setInputId((String)value);
        } else if (columnIndex == DocumentEditor.TYPE_3) {
            lineItem.setDescription((String)value);
            // Setting a description on a row whose quantity is still empty fills in the configured
            // default quantity. An existing quantity is never overwritten.
            if (lineItem.getQty().equals("")) {
                lineItem.setQty(AppSettings.products.getIgnoreCase("DEFAULT_LOAD_ITEM_QTY"));
            }
        } else if (columnIndex == DocumentEditor.TYPE_4) {
            lineItem.setSupplier((String)value);
        } else if (columnIndex == DocumentEditor.TYPE_5) {
            // Blank or whitespace-only input clears the field. Otherwise parseDouble serves only
            // as a check and the text is stored as typed, so "2.50" stays "2.50" and " 3 " is
            // accepted with its spaces, since parseDouble ignores them.
            if (((String)value).trim().length() > 0) {
                try {
                    Double.parseDouble((String)value);
                    lineItem.setLength((String)value);
                } catch (NumberFormatException ex) {
                    String[] errormsg = new String[]{this.context.translate("deliveryNoteFrame.numberOnly")};
                    ConfigStore.showMessage(this.owner, this.context.translate("deliveryNoteFrame.deliveryNote"), this.context.translate("deliveryNoteFrame.deliveryNote"), errormsg, null);
                    lineItem.setLength("");
                }
            } else {
                lineItem.setLength("");
            }
        } else if (columnIndex == DocumentEditor.TYPE_6) {
            if (((String)value).trim().length() > 0) {
                try {
                    Double.parseDouble((String)value);
                    lineItem.setWidth((String)value);
                } catch (NumberFormatException ex) {
                    String[] errormsg = new String[]{this.context.translate("deliveryNoteFrame.numberOnly")};
                    ConfigStore.showMessage(this.owner, this.context.translate("deliveryNoteFrame.deliveryNote"), this.context.translate("deliveryNoteFrame.deliveryNote"), errormsg, null);
                    lineItem.setWidth("");
                }
            } else {
                lineItem.setWidth("");
            }
        } else if (columnIndex == DocumentEditor.TYPE_7) {
            if (((String)value).trim().length() > 0) {
                try {
                    Double.parseDouble((String)value);
                    lineItem.setHeight((String)value);
                } catch (NumberFormatException ex) {
                    String[] errormsg = new String[]{this.context.translate("deliveryNoteFrame.numberOnly")};
                    ConfigStore.showMessage(this.owner, this.context.translate("deliveryNoteFrame.deliveryNote"), this.context.translate("deliveryNoteFrame.deliveryNote"), errormsg, null);
                    lineItem.setHeight("");
                }
            } else {
                lineItem.setHeight("");
            }
        } else if (columnIndex == DocumentEditor.TYPE_8) {
            if (((String)value).trim().length() > 0) {
                try {
                    Double.parseDouble((String)value);
                    lineItem.setNetWeight((String)value);
                } catch (NumberFormatException ex) {
                    String[] errormsg = new String[]{this.context.translate("deliveryNoteFrame.numberOnly")};
                    ConfigStore.showMessage(this.owner, this.context.translate("deliveryNoteFrame.deliveryNote"), this.context.translate("deliveryNoteFrame.deliveryNote"), errormsg, null);
                    lineItem.setNetWeight("");
                }
            } else {
                lineItem.setNetWeight("");
            }
        } else if (columnIndex == DocumentEditor.TYPE_9) {
            // Gross weight follows the same blank, check and clear rule as length, width, height
            // and net weight.
            if (((String)value).trim().length() > 0) {
                try {
                    Double.parseDouble((String)value);
                    lineItem.setWeight((String)value);
                } catch (NumberFormatException ex) {
                    String[] errormsg = new String[]{this.context.translate("deliveryNoteFrame.numberOnly")};
                    ConfigStore.showMessage(this.owner, this.context.translate("deliveryNoteFrame.deliveryNote"), this.context.translate("deliveryNoteFrame.deliveryNote"), errormsg, null);
                    lineItem.setWeight("");
                }
            } else {
                lineItem.setWeight("");
            }
        } else if (columnIndex == DocumentEditor.TYPE_10) {
            lineItem.setSize((String)value);
        } else if (columnIndex == DocumentEditor.TYPE_11) {
            lineItem.setInfo1((String)value);
        } else if (columnIndex == DocumentEditor.TYPE_12) {
            lineItem.setInfo2((String)value);
        } else if (columnIndex == DocumentEditor.TYPE_13) {
            lineItem.setInfo3((String)value);
        } else if (columnIndex == DocumentEditor.TYPE_14) {
            lineItem.setUnit((String)value);
        } else if (columnIndex == DocumentEditor.TYPE_15) {
            // Quantity follows the same numeric rule. Clearing it here lets the next description
            // edit refill the default quantity.
            if (((String)value).trim().length() > 0) {
                try {
                    Double.parseDouble((String)value);
                    lineItem.setQty((String)value);
                } catch (NumberFormatException ex) {
                    String[] errormsg = new String[]{this.context.translate("deliveryNoteFrame.numberOnly")};
                    ConfigStore.showMessage(this.owner, this.context.translate("deliveryNoteFrame.deliveryNote"), this.context.translate("deliveryNoteFrame.deliveryNote"), errormsg, null);
                    lineItem.setQty("");
                }
            } else {
                lineItem.setQty("");
            }
        }

        // The row already holds this same object, so set only stores it again.
        this.rows.set(rowIndex, lineItem);
        // Notifies table listeners so the edited cell repaints with its stored, possibly cleared,
        // value. The owner must be a DocumentEditor for the afterSave cast that follows, which
        // runs after every edit, even when nothing changed.
        this.fireTableCellUpdated(rowIndex, columnIndex);
        ((DocumentEditor)this.owner).afterSave();
    }
}
