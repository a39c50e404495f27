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
import com.garsazo.easydoc.report.LineItem;

/**
 * Table model for packing slip line items. Each row is a LineItem, and each
 * DocumentWindow.pks*Column index maps to one field of it.
 */
public final class PackingSlipTableModel extends RecordTableModel {

    public PackingSlipTableModel(JFrame frame, Messages messages, ArrayList items, HashMap attributes, int mode, String documentNumber) {
        super(frame, messages, items, attributes, mode, documentNumber);
        // Sized for the seventeen column indices set below. Each index must be distinct and below
        // 17, or a header is overwritten or out of range. Photo, line number and ID take one
        // TextHolder setting (10, 4); all other columns take another (100, 2).
        this.columns = new TextHolder[17];
        this.columns[DocumentWindow.pksPhotoColumn] = new TextHolder((String)this.attributes.get("pksPhoto"), 10, 4);
        this.columns[DocumentWindow.pksLineNumberColumn] = new TextHolder((String)this.attributes.get("pksLineNumber"), 10, 4);
        this.columns[DocumentWindow.pksIdColumn] = new TextHolder((String)this.attributes.get("pksID"), 10, 4);
        this.columns[DocumentWindow.pksDescriptionColumn] = new TextHolder((String)this.attributes.get("pksDescription"), 100, 2);
        this.columns[DocumentWindow.pksSupplierColumn] = new TextHolder((String)this.attributes.get("pksSupplier"), 100, 2);
        this.columns[DocumentWindow.pksLengthColumn] = new TextHolder((String)this.attributes.get("pksLength"), 100, 2);
        this.columns[DocumentWindow.pksWidthColumn] = new TextHolder((String)this.attributes.get("pksWidth"), 100, 2);
        this.columns[DocumentWindow.pksHeightColumn] = new TextHolder((String)this.attributes.get("pksHeight"), 100, 2);
        this.columns[DocumentWindow.pksNetWeightColumn] = new TextHolder((String)this.attributes.get("pksNW"), 100, 2);
        this.columns[DocumentWindow.pksGrossWeightColumn] = new TextHolder((String)this.attributes.get("pksGW"), 100, 2);
        this.columns[DocumentWindow.pksSizeColumn] = new TextHolder((String)this.attributes.get("pksSize"), 100, 2);
        this.columns[DocumentWindow.pksInfo1Column] = new TextHolder((String)this.attributes.get("pksInfo1"), 100, 2);
        this.columns[DocumentWindow.pksInfo2Column] = new TextHolder((String)this.attributes.get("pksInfo2"), 100, 2);
        this.columns[DocumentWindow.pksInfo3Column] = new TextHolder((String)this.attributes.get("pksInfo3"), 100, 2);
        this.columns[DocumentWindow.pksUnitColumn] = new TextHolder((String)this.attributes.get("pksUnit"), 100, 2);
        this.columns[DocumentWindow.pksOrderQuantityColumn] = new TextHolder((String)this.attributes.get("pksOrderQuantity"), 100, 2);
        this.columns[DocumentWindow.pksShipQuantityColumn] = new TextHolder((String)this.attributes.get("pksShipQuantity"), 100, 2);
    }

    @Override
    public final boolean isCellEditable(int row, int column) {
            // Every cell is editable, including the photo column, whose edits arrive as command
            // strings (see setValueAt).
            return true;
    }

    @Override
    public final Class getColumnClass(int column) {
        // Every branch returns String.class, and so does the fallback. The table therefore treats
        // all columns as text, numeric ones included.
        if (column == DocumentWindow.pksLineNumberColumn) {
            return String.class;
        }
        if (column == DocumentWindow.pksPhotoColumn) {
            return String.class;
        }
        if (column == DocumentWindow.pksIdColumn) {
            return String.class;
        }
        if (column == DocumentWindow.pksDescriptionColumn) {
            return String.class;
        }
        if (column == DocumentWindow.pksSupplierColumn) {
            return String.class;
        }
        if (column == DocumentWindow.pksLengthColumn) {
            return String.class;
        }
        if (column == DocumentWindow.pksWidthColumn) {
            return String.class;
        }
        if (column == DocumentWindow.pksHeightColumn) {
            return String.class;
        }
        if (column == DocumentWindow.pksNetWeightColumn) {
            return String.class;
        }
        if (column == DocumentWindow.pksGrossWeightColumn) {
            return String.class;
        }
        if (column == DocumentWindow.pksSizeColumn) {
            return String.class;
        }
        if (column == DocumentWindow.pksInfo1Column) {
            return String.class;
        }
        if (column == DocumentWindow.pksInfo2Column) {
            return String.class;
        }
        if (column == DocumentWindow.pksInfo3Column) {
            return String.class;
        }
        if (column == DocumentWindow.pksUnitColumn) {
            return String.class;
        }
        if (column == DocumentWindow.pksOrderQuantityColumn) {
            return String.class;
        }
        if (column == DocumentWindow.pksShipQuantityColumn) {
            return String.class;
        }
        return String.class;
    }

    @Override
    public final Object getValueAt(int row, int column) {
        // A negative row index returns an empty string rather than a line item.
        if (row < 0 || row > this.rows.size())
            return ""; 
        LineItem  lineItem = (LineItem)this.rows.get(row);
        // Column -1 gives the whole line item
        if (column == -1)
            return lineItem; 
        if (column == DocumentWindow.pksPhotoColumn)
            return lineItem.getPhoto(); 
        if (column == DocumentWindow.pksLineNumberColumn)
            return lineItem.getLineNumber(); 
        if (column == DocumentWindow.pksIdColumn)
            return lineItem.getId(); 
        if (column == DocumentWindow.pksDescriptionColumn)
            return lineItem.getDescription(); 
        if (column == DocumentWindow.pksSupplierColumn)
            return lineItem.getSupplier(); 
        // Dimensions and weights are stored as strings and shown through DateUtils.formatNumber. A
        // stored value that is empty or not a number shows as blank; "" makes parseDouble throw.
        if (column == DocumentWindow.pksLengthColumn)
            try {
                double d = Double.parseDouble(lineItem.getLength());
                return DateUtils.formatNumber(d);
            } catch (NumberFormatException numberFormatException) {
                return "";
            }  
        if (column == DocumentWindow.pksWidthColumn)
            try {
                double d = Double.parseDouble(lineItem.getWidth());
                return DateUtils.formatNumber(d);
            } catch (NumberFormatException numberFormatException) {
                return "";
            }  
        if (column == DocumentWindow.pksHeightColumn)
            try {
                double d = Double.parseDouble(lineItem.getHeight());
                return DateUtils.formatNumber(d);
            } catch (NumberFormatException numberFormatException) {
                return "";
            }  
        if (column == DocumentWindow.pksNetWeightColumn)
            try {
                double d = Double.parseDouble(lineItem.getNetWeight());
                return DateUtils.formatNumber(d);
            } catch (NumberFormatException numberFormatException) {
                return "";
            }  
        if (column == DocumentWindow.pksGrossWeightColumn)
            try {
                double d = Double.parseDouble(lineItem.getGrossWeight());
                return DateUtils.formatNumber(d);
            } catch (NumberFormatException numberFormatException) {
                return "";
            }  
        if (column == DocumentWindow.pksSizeColumn)
            return lineItem.getSize(); 
        if (column == DocumentWindow.pksInfo1Column)
            return lineItem.getInfo1(); 
        if (column == DocumentWindow.pksInfo2Column)
            return lineItem.getInfo2(); 
        if (column == DocumentWindow.pksInfo3Column)
            return lineItem.getInfo3(); 
        if (column == DocumentWindow.pksUnitColumn)
            return lineItem.getUnit(); 
        // Quantities are returned exactly as stored, unlike dimensions and weights, even though
        // setValueAt checks them as numbers.
        if (column == DocumentWindow.pksOrderQuantityColumn)
            return lineItem.getOrderQuantity(); 
        if (column == DocumentWindow.pksShipQuantityColumn)
            return lineItem.getShipQuantity(); 
        return "";
    }

    @Override
    public final void setValueAt(Object value, int row, int column) {
        // Edits the row's LineItem in place. Every value except a photo command is cast to String.
        LineItem lineItem = (LineItem)this.rows.get(row);
        if (column == DocumentWindow.pksLineNumberColumn) {
            lineItem.setLineNumber((String)value);
        } else if (column == DocumentWindow.pksPhotoColumn) {
            // In the photo column the value is a command. "ADD" opens a file chooser, "REMOVE"
            // clears the path, and "VIEW" opens a viewer only when a path is set. Any other value
            // changes nothing, though the cell is still refreshed below.
            if ("ADD".equals(value)) {
                FileChooserAction fileChooserAction = new FileChooserAction(this.owner, this.context, ImageUtil.getImageExtensions(), this.context.translate("documentFrame.addPhoto"), "", 
                        (Consumer<File>) file -> lineItem.setPhoto(file.getAbsolutePath()), 0);
                // 1001 is ActionEvent.ACTION_PERFORMED. The photo path is set only in the callback
                // passed to the chooser, as the file's absolute path.
                fileChooserAction.actionPerformed(new ActionEvent(this, 1001, "ADD"));
            } else if ("REMOVE".equals(value)) {
                lineItem.setPhoto("");
            } else if ("VIEW".equals(value) && 
                lineItem.getPhoto().length() > 0) {
                // The viewer opens later on the event thread, after this edit has finished and
                // been reported.
                SwingUtilities.invokeLater(() -> {
                            File file = new File(lineItem.getPhoto());
                            // A bare file name is resolved against the model's directory
                            if (file.getParentFile() == null)
                                file = new File(this.title, lineItem.getPhoto()); 
                            // A photo file that no longer exists is skipped without any message.
                            if (file.exists()) {
                                PhotoViewDialog photoViewDialog = new PhotoViewDialog(file.getAbsolutePath());
                                photoViewDialog.open();
                            } 
                        });
            } 
        } else if (column == DocumentWindow.pksIdColumn) {
            lineItem.setId((String)value);
        } else if (column == DocumentWindow.pksDescriptionColumn) {
            lineItem.setDescription((String)value);
        } else if (column == DocumentWindow.pksSupplierColumn) {
            lineItem.setSupplier((String)value);
        } else if (column == DocumentWindow.pksLengthColumn) {
            // Rule for numeric columns. Blank or whitespace-only input clears the field. Input
            // that Double.parseDouble accepts is stored exactly as typed: " 2.5" keeps its spaces,
            // and "1e3" and "NaN" are also accepted. Anything else shows the numberOnly message
            // and clears the field.
            if (((String)value).trim().length() > 0) {
                try {
                    Double.parseDouble((String)value);
                    lineItem.setLength((String)value);
                } catch (NumberFormatException numberFormatException) {
                    String[] messageLines = { this.context.translate("packingSlipFrame.numberOnly") };
                    ConfigStore.showMessage(this.owner, this.context.translate("packingSlipFrame.packingSlip"), this.context.translate("packingSlipFrame.packingSlip"), messageLines, null);
                    lineItem.setLength("");
                } 
            } else {
                lineItem.setLength("");
            } 
        } else if (column == DocumentWindow.pksWidthColumn) {
            // Same numeric rule as length.
            if (((String)value).trim().length() > 0) {
                try {
                    Double.parseDouble((String)value);
                    lineItem.setWidth((String)value);
                } catch (NumberFormatException numberFormatException) {
                    String[] messageLines = { this.context.translate("packingSlipFrame.numberOnly") };
                    ConfigStore.showMessage(this.owner, this.context.translate("packingSlipFrame.packingSlip"), this.context.translate("packingSlipFrame.packingSlip"), messageLines, null);
                    lineItem.setWidth("");
                } 
            } else {
                lineItem.setWidth("");
            } 
        } else if (column == DocumentWindow.pksHeightColumn) {
            // Same numeric rule as length.
            if (((String)value).trim().length() > 0) {
                try {
                    Double.parseDouble((String)value);
                    lineItem.setHeight((String)value);
                } catch (NumberFormatException numberFormatException) {
                    String[] messageLines = { this.context.translate("packingSlipFrame.numberOnly") };
                    ConfigStore.showMessage(this.owner, this.context.translate("packingSlipFrame.packingSlip"), this.context.translate("packingSlipFrame.packingSlip"), messageLines, null);
                    lineItem.setHeight("");
                } 
            } else {
                lineItem.setHeight("");
            } 
        } else if (column == DocumentWindow.pksNetWeightColumn) {
            // Same numeric rule as length.
            if (((String)value).trim().length() > 0) {
                try {
                    Double.parseDouble((String)value);
                    lineItem.setNetWeight((String)value);
                } catch (NumberFormatException numberFormatException) {
                    String[] messageLines = { this.context.translate("packingSlipFrame.numberOnly") };
                    ConfigStore.showMessage(this.owner, this.context.translate("packingSlipFrame.packingSlip"), this.context.translate("packingSlipFrame.packingSlip"), messageLines, null);
                    lineItem.setNetWeight("");
                } 
            } else {
                lineItem.setNetWeight("");
            } 
        } else if (column == DocumentWindow.pksGrossWeightColumn) {
            // Same numeric rule as length.
            if (((String)value).trim().length() > 0) {
                try {
                    Double.parseDouble((String)value);
                    lineItem.setGrossWeight((String)value);
                } catch (NumberFormatException numberFormatException) {
                    String[] messageLines = { this.context.translate("packingSlipFrame.numberOnly") };
                    ConfigStore.showMessage(this.owner, this.context.translate("packingSlipFrame.packingSlip"), this.context.translate("packingSlipFrame.packingSlip"), messageLines, null);
                    lineItem.setGrossWeight("");
                } 
            } else {
                lineItem.setGrossWeight("");
            } 
        } else if (column == DocumentWindow.pksSizeColumn) {
            // Size, the info fields and unit are free text and are stored without checks.
            lineItem.setSize((String)value);
        } else if (column == DocumentWindow.pksInfo1Column) {
            lineItem.setInfo1((String)value);
        } else if (column == DocumentWindow.pksInfo2Column) {
            lineItem.setInfo2((String)value);
        } else if (column == DocumentWindow.pksInfo3Column) {
            lineItem.setInfo3((String)value);
        } else if (column == DocumentWindow.pksUnitColumn) {
            lineItem.setUnit((String)value);
        } else if (column == DocumentWindow.pksOrderQuantityColumn) {
            // Order and ship quantities follow the same numeric rule as the dimensions, so a
            // rejected entry clears the quantity.
            if (((String)value).trim().length() > 0) {
                try {
                    Double.parseDouble((String)value);
                    lineItem.setOrderQuantity((String)value);
                } catch (NumberFormatException numberFormatException) {
                    String[] messageLines = { this.context.translate("packingSlipFrame.numberOnly") };
                    ConfigStore.showMessage(this.owner, this.context.translate("packingSlipFrame.packingSlip"), this.context.translate("packingSlipFrame.packingSlip"), messageLines, null);
                    lineItem.setOrderQuantity("");
                } 
            } else {
                lineItem.setOrderQuantity("");
            } 
        } else if (column == DocumentWindow.pksShipQuantityColumn) {
            // Same numeric rule as order quantity.
            if (((String)value).trim().length() > 0) {
                try {
                    Double.parseDouble((String)value);
                    lineItem.setShipQuantity((String)value);
                } catch (NumberFormatException numberFormatException) {
                    String[] messageLines = { this.context.translate("packingSlipFrame.numberOnly") };
                    ConfigStore.showMessage(this.owner, this.context.translate("packingSlipFrame.packingSlip"), this.context.translate("packingSlipFrame.packingSlip"), messageLines, null);
                    lineItem.setShipQuantity("");
                } 
            } else {
                lineItem.setShipQuantity("");
            } 
        } 
        this.rows.set(row, lineItem);
        // Runs after every edit, including ignored photo commands and rejected numbers: the cell
        // is repainted and the window is told the items changed.
        fireTableCellUpdated(row, column);
        ((DocumentWindow)this.owner).itemsChanged();
    }
}
