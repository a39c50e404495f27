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

/**
 * Table model for delivery note line items. Every column is held as text, and each column index
 * comes from a DocumentEditor constant.
 */
public final class DeliveryItemTableModel extends RecordTableModel {
    public DeliveryItemTableModel(JFrame frame, Messages context, ArrayList<LineItem> lineItems, HashMap attributes, int tableIndex, String physicalStore) {
        super(frame, context, lineItems, attributes, tableIndex, physicalStore);
        // The array must have a slot for every DocumentEditor column constant used below, or the
        // assignments throw ArrayIndexOutOfBoundsException. It replaces any columns the superclass
        // set up.
        this.columns = new TextHolder[16];
        this.columns[DocumentEditor.COL_PHOTO] = new TextHolder((String)this.columnLabels.get("denPhoto"), 10, 4);
        this.columns[DocumentEditor.COL_LINE_NUMBER] = new TextHolder((String)this.columnLabels.get("denLineNumber"), 10, 4);
        this.columns[DocumentEditor.COL_ID] = new TextHolder((String)this.columnLabels.get("denID"), 10, 4);
        this.columns[DocumentEditor.COL_DESCRIPTION] = new TextHolder((String)this.columnLabels.get("denDescription"), 100, 2);
        this.columns[DocumentEditor.COL_SUPPLIER] = new TextHolder((String)this.columnLabels.get("denSupplier"), 100, 2);
        this.columns[DocumentEditor.COL_LENGTH] = new TextHolder((String)this.columnLabels.get("denLength"), 100, 2);
        this.columns[DocumentEditor.COL_WIDTH] = new TextHolder((String)this.columnLabels.get("denWidth"), 100, 2);
        this.columns[DocumentEditor.COL_HEIGHT] = new TextHolder((String)this.columnLabels.get("denHeight"), 100, 2);
        this.columns[DocumentEditor.COL_NET_WEIGHT] = new TextHolder((String)this.columnLabels.get("denNW"), 100, 2);
        this.columns[DocumentEditor.COL_GROSS_WEIGHT] = new TextHolder((String)this.columnLabels.get("denGW"), 100, 2);
        this.columns[DocumentEditor.COL_SIZE] = new TextHolder((String)this.columnLabels.get("denSize"), 100, 2);
        this.columns[DocumentEditor.COL_INFO1] = new TextHolder((String)this.columnLabels.get("denInfo1"), 100, 2);
        this.columns[DocumentEditor.COL_INFO2] = new TextHolder((String)this.columnLabels.get("denInfo2"), 100, 2);
        this.columns[DocumentEditor.COL_INFO3] = new TextHolder((String)this.columnLabels.get("denInfo3"), 100, 2);
        this.columns[DocumentEditor.COL_UNIT] = new TextHolder((String)this.columnLabels.get("denUnit"), 100, 2);
        this.columns[DocumentEditor.COL_QTY] = new TextHolder((String)this.columnLabels.get("denQty"), 100, 2);
    }

    @Override
    public final boolean isCellEditable(int rowIndex, int columnIndex) {
        return true;
    }

    @Override
    public final Class getColumnClass(int columnIndex) {
        // Every branch, including the fallback for unknown indexes, gives String.class, so all
        // columns are rendered and edited as text.
        return columnIndex == DocumentEditor.COL_LINE_NUMBER ? String.class : (columnIndex == DocumentEditor.COL_PHOTO ? String.class : (columnIndex == DocumentEditor.COL_ID ? String.class : (columnIndex == DocumentEditor.COL_DESCRIPTION ? String.class : (columnIndex == DocumentEditor.COL_SUPPLIER ? String.class : (columnIndex == DocumentEditor.COL_LENGTH ? String.class : (columnIndex == DocumentEditor.COL_WIDTH ? String.class : (columnIndex == DocumentEditor.COL_HEIGHT ? String.class : (columnIndex == DocumentEditor.COL_NET_WEIGHT ? String.class : (columnIndex == DocumentEditor.COL_GROSS_WEIGHT ? String.class : (columnIndex == DocumentEditor.COL_SIZE ? String.class : (columnIndex == DocumentEditor.COL_INFO1 ? String.class : (columnIndex == DocumentEditor.COL_INFO2 ? String.class : (columnIndex == DocumentEditor.COL_INFO3 ? String.class : (columnIndex == DocumentEditor.COL_UNIT ? String.class : (columnIndex == DocumentEditor.COL_QTY ? String.class : String.class)))))))))))))));
    }

    @Override
    public final Object getValueAt(int rowIndex, int columnIndex) {
        // A row index outside the list gives an empty string instead of an exception.
        if (rowIndex >= 0 && rowIndex < this.rows.size()) {
            LineItem lineItem = (LineItem)this.rows.get(rowIndex);
            // column -1 gives the whole line item
            if (columnIndex == -1) {
                return lineItem;
            } else if (columnIndex == DocumentEditor.COL_PHOTO) {
                return lineItem.getPhoto();
            } else if (columnIndex == DocumentEditor.COL_LINE_NUMBER) {
                return lineItem.getLineNumber();
            } else if (columnIndex == DocumentEditor.COL_ID) {
                return lineItem.getId();
            } else if (columnIndex == DocumentEditor.COL_DESCRIPTION) {
                return lineItem.getDescription();
            } else if (columnIndex == DocumentEditor.COL_SUPPLIER) {
                return lineItem.getSupplier();
            } else if (columnIndex == DocumentEditor.COL_LENGTH) {
                // Measurements and weights are stored as text and reformatted for display. A
                // stored value that does not parse as a number, including "", shows as an empty
                // cell.
                double val;
                try {
                    val = Double.parseDouble(lineItem.getLength());
                    return DateUtils.format(val);
                } catch (NumberFormatException ex) {
                    return "";
                }
            } else if (columnIndex == DocumentEditor.COL_WIDTH) {
                double val;
                try {
                    val = Double.parseDouble(lineItem.getWidth());
                    return DateUtils.format(val);
                } catch (NumberFormatException ex) {
                    return "";
                }
            } else if (columnIndex == DocumentEditor.COL_HEIGHT) {
                double val;
                try {
                    val = Double.parseDouble(lineItem.getHeight());
                    return DateUtils.format(val);
                } catch (NumberFormatException ex) {
                    return "";
                }
            } else if (columnIndex == DocumentEditor.COL_NET_WEIGHT) {
                double val;
                try {
                    val = Double.parseDouble(lineItem.getNetWeight());
                    return DateUtils.format(val);
                } catch (NumberFormatException ex) {
                    return "";
                }
            } else if (columnIndex == DocumentEditor.COL_GROSS_WEIGHT) {
                double val;
                try {
                    val = Double.parseDouble(lineItem.getGrossWeight());
                    return DateUtils.format(val);
                } catch (NumberFormatException ex) {
                    return "";
                }
            } else if (columnIndex == DocumentEditor.COL_SIZE) {
                return lineItem.getSize();
            } else if (columnIndex == DocumentEditor.COL_INFO1) {
                return lineItem.getInfo1();
            } else if (columnIndex == DocumentEditor.COL_INFO2) {
                return lineItem.getInfo2();
            } else if (columnIndex == DocumentEditor.COL_INFO3) {
                return lineItem.getInfo3();
            } else if (columnIndex == DocumentEditor.COL_UNIT) {
                return lineItem.getUnit();
            } else {
                // Any unknown column index gives an empty string.
                return columnIndex == DocumentEditor.COL_QTY ? lineItem.getQty() : "";
            }
        } else {
            return "";
        }
    }

    @Override
    public final void setValueAt(Object value, int rowIndex, int columnIndex) {
        LineItem lineItem = (LineItem)this.rows.get(rowIndex);
        if (columnIndex == DocumentEditor.COL_LINE_NUMBER) {
            lineItem.setLineNumber((String)value);
        } else if (columnIndex == DocumentEditor.COL_PHOTO) {
            // Here the value is a command, ADD, REMOVE or VIEW, not a file name. Any other value
            // leaves the photo unchanged.
            if ("ADD".equals(value)) {
                // The chooser's callback stores the absolute path of the chosen file, so later
                // VIEW requests do not depend on the working directory.
                FileChooserAction chooser = new FileChooserAction(this.owner, this.context, ImageUtil.getImageFilter(), this.context.getString("documentFrame.addPhoto"), "", (Consumer<File>) (name) -> {
                    lineItem.setPhoto(name.getAbsolutePath());
                }, 0);
                chooser.actionPerformed(new ActionEvent(this, 1001, "ADD"));
            } else if ("REMOVE".equals(value)) {
                lineItem.setPhoto("");
            } else if ("VIEW".equals(value) && lineItem.getPhoto().length() > 0) {
                // Opening the viewer is queued on the event dispatch thread, so setValueAt returns
                // before the dialog appears.
                SwingUtilities.invokeLater(() -> {
                    File photoFile = new File(lineItem.getPhoto());
                    // A bare file name with no directory part is resolved against title. A file
                    // that does not exist is silently ignored.
                    if (photoFile.getParentFile() == null) {
                        photoFile = new File(title, lineItem.getPhoto());
                    }

                    if (photoFile.exists()) {
                        PhotoViewDialog photoDialog = new PhotoViewDialog(photoFile.getAbsolutePath());
                        photoDialog.display();
                    }
                });
            }
        } else if (columnIndex == DocumentEditor.COL_ID) {
            lineItem.setId((String)value);
        } else if (columnIndex == DocumentEditor.COL_DESCRIPTION) {
            lineItem.setDescription((String)value);
            // A new description fills in the default quantity only when the quantity is exactly
            // empty. An existing quantity is kept.
            if (lineItem.getQty().equals("")) {
                lineItem.setQty(MainFrame2.products.getValue("DEFAULT_LOAD_ITEM_QTY"));
            }
        } else if (columnIndex == DocumentEditor.COL_SUPPLIER) {
            lineItem.setSupplier((String)value);
        } else if (columnIndex == DocumentEditor.COL_LENGTH) {
            // Blank or whitespace-only input clears the field. Input that is not a number shows a
            // message and also clears it, so the previous value is lost. Valid input is stored as
            // typed: parseDouble trims whitespace, so " 12.5 " passes and keeps its spaces. It
            // also accepts forms such as "1e3" and "NaN".
            if (((String)value).trim().length() > 0) {
                try {
                    Double.parseDouble((String)value);
                    lineItem.setLength((String)value);
                } catch (NumberFormatException ex) {
                    String[] errormsg = new String[]{this.context.getString("deliveryNoteFrame.numberOnly")};
                    ConfigStore.showMessage(this.owner, this.context.getString("deliveryNoteFrame.deliveryNote"), this.context.getString("deliveryNoteFrame.deliveryNote"), errormsg, null);
                    lineItem.setLength("");
                }
            } else {
                lineItem.setLength("");
            }
        } else if (columnIndex == DocumentEditor.COL_WIDTH) {
            if (((String)value).trim().length() > 0) {
                try {
                    Double.parseDouble((String)value);
                    lineItem.setWidth((String)value);
                } catch (NumberFormatException ex) {
                    String[] errormsg = new String[]{this.context.getString("deliveryNoteFrame.numberOnly")};
                    ConfigStore.showMessage(this.owner, this.context.getString("deliveryNoteFrame.deliveryNote"), this.context.getString("deliveryNoteFrame.deliveryNote"), errormsg, null);
                    lineItem.setWidth("");
                }
            } else {
                lineItem.setWidth("");
            }
        } else if (columnIndex == DocumentEditor.COL_HEIGHT) {
            if (((String)value).trim().length() > 0) {
                try {
                    Double.parseDouble((String)value);
                    lineItem.setHeight((String)value);
                } catch (NumberFormatException ex) {
                    String[] errormsg = new String[]{this.context.getString("deliveryNoteFrame.numberOnly")};
                    ConfigStore.showMessage(this.owner, this.context.getString("deliveryNoteFrame.deliveryNote"), this.context.getString("deliveryNoteFrame.deliveryNote"), errormsg, null);
                    lineItem.setHeight("");
                }
            } else {
                lineItem.setHeight("");
            }
        } else if (columnIndex == DocumentEditor.COL_NET_WEIGHT) {
            if (((String)value).trim().length() > 0) {
                try {
                    Double.parseDouble((String)value);
                    lineItem.setNetWeight((String)value);
                } catch (NumberFormatException ex) {
                    String[] errormsg = new String[]{this.context.getString("deliveryNoteFrame.numberOnly")};
                    ConfigStore.showMessage(this.owner, this.context.getString("deliveryNoteFrame.deliveryNote"), this.context.getString("deliveryNoteFrame.deliveryNote"), errormsg, null);
                    lineItem.setNetWeight("");
                }
            } else {
                lineItem.setNetWeight("");
            }
        } else if (columnIndex == DocumentEditor.COL_GROSS_WEIGHT) {
            if (((String)value).trim().length() > 0) {
                try {
                    Double.parseDouble((String)value);
                    lineItem.setGrossWeight((String)value);
                } catch (NumberFormatException ex) {
                    String[] errormsg = new String[]{this.context.getString("deliveryNoteFrame.numberOnly")};
                    ConfigStore.showMessage(this.owner, this.context.getString("deliveryNoteFrame.deliveryNote"), this.context.getString("deliveryNoteFrame.deliveryNote"), errormsg, null);
                    lineItem.setGrossWeight("");
                }
            } else {
                lineItem.setGrossWeight("");
            }
        } else if (columnIndex == DocumentEditor.COL_SIZE) {
            lineItem.setSize((String)value);
        } else if (columnIndex == DocumentEditor.COL_INFO1) {
            lineItem.setInfo1((String)value);
        } else if (columnIndex == DocumentEditor.COL_INFO2) {
            lineItem.setInfo2((String)value);
        } else if (columnIndex == DocumentEditor.COL_INFO3) {
            lineItem.setInfo3((String)value);
        } else if (columnIndex == DocumentEditor.COL_UNIT) {
            lineItem.setUnit((String)value);
        } else if (columnIndex == DocumentEditor.COL_QTY) {
            // Quantity follows the same rules as the measurement columns.
            if (((String)value).trim().length() > 0) {
                try {
                    Double.parseDouble((String)value);
                    lineItem.setQty((String)value);
                } catch (NumberFormatException ex) {
                    String[] errormsg = new String[]{this.context.getString("deliveryNoteFrame.numberOnly")};
                    ConfigStore.showMessage(this.owner, this.context.getString("deliveryNoteFrame.deliveryNote"), this.context.getString("deliveryNoteFrame.deliveryNote"), errormsg, null);
                    lineItem.setQty("");
                }
            } else {
                lineItem.setQty("");
            }
        }

        this.rows.set(rowIndex, lineItem);
        // This runs for every column, including a photo command that changed nothing. The owner
        // must be a DocumentEditor, or the cast throws ClassCastException.
        this.fireTableCellUpdated(rowIndex, columnIndex);
        ((DocumentEditor)this.owner).afterSave();
    }
}
