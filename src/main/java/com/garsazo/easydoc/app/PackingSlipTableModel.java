/*
 * Adapts a list of packing-slip line items to a Swing table with seventeen columns, each indexed
 * by a DocumentWindow code constant. The constructor labels the columns from attribute strings,
 * getValueAt reads one line-item field per column, and setValueAt writes edits back. Dimension and
 * weight columns are shown as formatted numbers, and numeric columns are checked on write. The
 * photo column takes ADD, REMOVE and VIEW commands instead of a value. Each edit ends by
 * refreshing the cell and calling the owning window's afterSave.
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
import com.garsazo.easydoc.report.LineItem;

public final class PackingSlipTableModel extends RecordTableModel {

    /**
     * Header texts are looked up in the attributes map by key, so a missing key hands null to
     * TextHolder. The photo, line number and ID columns share one pair of TextHolder settings, and
     * every other column shares the other pair.
     */
    public PackingSlipTableModel(JFrame frame, Messages messages, ArrayList items, HashMap attributes, int mode, String documentNumber) {
        super(frame, messages, items, attributes, mode, documentNumber);
        // Each CODE constant used below must index within these 17 slots.
        this.columns = new TextHolder[17];
        this.columns[DocumentWindow.CODE_0] = new TextHolder((String)this.attributes.get("pksPhoto"), 10, 4);
        this.columns[DocumentWindow.CODE_1] = new TextHolder((String)this.attributes.get("pksLineNumber"), 10, 4);
        this.columns[DocumentWindow.CODE_2] = new TextHolder((String)this.attributes.get("pksID"), 10, 4);
        this.columns[DocumentWindow.CODE_3] = new TextHolder((String)this.attributes.get("pksDescription"), 100, 2);
        this.columns[DocumentWindow.CODE_4] = new TextHolder((String)this.attributes.get("pksSupplier"), 100, 2);
        this.columns[DocumentWindow.CODE_5] = new TextHolder((String)this.attributes.get("pksLength"), 100, 2);
        this.columns[DocumentWindow.CODE_6] = new TextHolder((String)this.attributes.get("pksWidth"), 100, 2);
        this.columns[DocumentWindow.CODE_7] = new TextHolder((String)this.attributes.get("pksHeight"), 100, 2);
        this.columns[DocumentWindow.CODE_8] = new TextHolder((String)this.attributes.get("pksNW"), 100, 2);
        this.columns[DocumentWindow.CODE_9] = new TextHolder((String)this.attributes.get("pksGW"), 100, 2);
        this.columns[DocumentWindow.CODE_10] = new TextHolder((String)this.attributes.get("pksSize"), 100, 2);
        this.columns[DocumentWindow.CODE_11] = new TextHolder((String)this.attributes.get("pksInfo1"), 100, 2);
        this.columns[DocumentWindow.CODE_12] = new TextHolder((String)this.attributes.get("pksInfo2"), 100, 2);
        this.columns[DocumentWindow.CODE_13] = new TextHolder((String)this.attributes.get("pksInfo3"), 100, 2);
        this.columns[DocumentWindow.CODE_14] = new TextHolder((String)this.attributes.get("pksUnit"), 100, 2);
        this.columns[DocumentWindow.CODE_15] = new TextHolder((String)this.attributes.get("pksOrderQuantity"), 100, 2);
        this.columns[DocumentWindow.CODE_16] = new TextHolder((String)this.attributes.get("pksShipQuantity"), 100, 2);
    }

    /**
     * Every cell accepts edits; for the photo column, what setValueAt receives is treated as a
     * command rather than stored.
     */
    @Override
    public final boolean isCellEditable(int row, int column) {
            return true;
    }

    /**
     * Each branch, and the fallback for an unknown column, returns String, so numeric columns are
     * rendered and edited as text.
     */
    @Override
    public final Class getColumnClass(int column) {
        if (column == DocumentWindow.CODE_1) {
            return String.class;
        }
        if (column == DocumentWindow.CODE_0) {
            return String.class;
        }
        if (column == DocumentWindow.CODE_2) {
            return String.class;
        }
        if (column == DocumentWindow.CODE_3) {
            return String.class;
        }
        if (column == DocumentWindow.CODE_4) {
            return String.class;
        }
        if (column == DocumentWindow.CODE_5) {
            return String.class;
        }
        if (column == DocumentWindow.CODE_6) {
            return String.class;
        }
        if (column == DocumentWindow.CODE_7) {
            return String.class;
        }
        if (column == DocumentWindow.CODE_8) {
            return String.class;
        }
        if (column == DocumentWindow.CODE_9) {
            return String.class;
        }
        if (column == DocumentWindow.CODE_10) {
            return String.class;
        }
        if (column == DocumentWindow.CODE_11) {
            return String.class;
        }
        if (column == DocumentWindow.CODE_12) {
            return String.class;
        }
        if (column == DocumentWindow.CODE_13) {
            return String.class;
        }
        if (column == DocumentWindow.CODE_14) {
            return String.class;
        }
        if (column == DocumentWindow.CODE_15) {
            return String.class;
        }
        if (column == DocumentWindow.CODE_16) {
            return String.class;
        }
        return String.class;
    }

    /**
     * Rows are LineItem objects in the inherited rows list, and a negative row reads as an empty
     * string.
     */
    @Override
    public final Object getValueAt(int row, int column) {
        if (row < 0 || row > this.rows.size())
            return ""; 
        LineItem  lineItem = (LineItem)this.rows.get(row);
        // Column -1 gives the whole line item
        if (column == -1)
            return lineItem; 
        if (column == DocumentWindow.CODE_0)
            return lineItem.getLimPhoto(); 
        if (column == DocumentWindow.CODE_1)
            return lineItem.getLineNumber(); 
        if (column == DocumentWindow.CODE_2)
            return lineItem.getInputId(); 
        if (column == DocumentWindow.CODE_3)
            return lineItem.getDescription(); 
        if (column == DocumentWindow.CODE_4)
            return lineItem.getSupplier(); 
        // Dimension and weight values are kept as strings and reformatted on every read: "12.5" is
        // parsed to 12.5 and passed to DateUtils.formatNumber, while blank or non-numeric text
        // such as "abc" makes parseDouble throw and the cell shows an empty string.
        if (column == DocumentWindow.CODE_5)
            try {
                double d = Double.parseDouble(lineItem.getLength());
                return DateUtils.formatNumber(d);
            } catch (NumberFormatException numberFormatException) {
                return "";
            }  
        if (column == DocumentWindow.CODE_6)
            try {
                double d = Double.parseDouble(lineItem.getWidth());
                return DateUtils.formatNumber(d);
            } catch (NumberFormatException numberFormatException) {
                return "";
            }  
        if (column == DocumentWindow.CODE_7)
            try {
                double d = Double.parseDouble(lineItem.getHeight());
                return DateUtils.formatNumber(d);
            } catch (NumberFormatException numberFormatException) {
                return "";
            }  
        if (column == DocumentWindow.CODE_8)
            try {
                double d = Double.parseDouble(lineItem.getNetWeight());
                return DateUtils.formatNumber(d);
            } catch (NumberFormatException numberFormatException) {
                return "";
            }  
        if (column == DocumentWindow.CODE_9)
            try {
                double d = Double.parseDouble(lineItem.getWeight());
                return DateUtils.formatNumber(d);
            } catch (NumberFormatException numberFormatException) {
                return "";
            }  
        if (column == DocumentWindow.CODE_10)
            return lineItem.getSize(); 
        if (column == DocumentWindow.CODE_11)
            return lineItem.getInfo1(); 
        if (column == DocumentWindow.CODE_12)
            return lineItem.getInfo2(); 
        if (column == DocumentWindow.CODE_13)
            return lineItem.getInfo3(); 
        if (column == DocumentWindow.CODE_14)
            return lineItem.getUnit(); 
        // Quantities are checked on write but returned here as stored text, without number
        // formatting.
        if (column == DocumentWindow.CODE_15)
            return lineItem.getOrderQty(); 
        if (column == DocumentWindow.CODE_16)
            return lineItem.getShipQty(); 
        // A column with no branch reads as an empty string.
        return "";
    }

    /**
     * Every column casts the value to String, including the photo commands, so a value of another
     * type would throw a ClassCastException.
     */
    @Override
    public final void setValueAt(Object value, int row, int column) {
        LineItem lineItem = (LineItem)this.rows.get(row);
        if (column == DocumentWindow.CODE_1) {
            lineItem.setLineNumber((String)value);
        } else if (column == DocumentWindow.CODE_0) {
            // ADD runs the chooser at once by calling actionPerformed with
            // ActionEvent.ACTION_PERFORMED (1001); the chooser filters to ImageUtil's image
            // extensions, and its callback stores the chosen file's absolute path on this same
            // line item.
            if ("ADD".equals(value)) {
                FileChooserAction fileChooserAction = new FileChooserAction(this.owner, this.context, ImageUtil.getImageExtensions(), this.context.translate("documentFrame.addPhoto"), "", 
                        (Consumer<File>) file -> lineItem.setLimPhoto(file.getAbsolutePath()), 0);
                fileChooserAction.actionPerformed(new ActionEvent(this, 1001, "ADD"));
            } else if ("REMOVE".equals(value)) {
                // REMOVE stores an empty path, which also makes VIEW do nothing for this row.
                lineItem.setLimPhoto("");
            } else if ("VIEW".equals(value) && 
                lineItem.getLimPhoto().length() > 0) {
                // VIEW needs a non-empty path and opens the viewer later on the event thread,
                // after this edit returns; a file that does not exist is skipped without any
                // message.
                SwingUtilities.invokeLater(() -> {
                            File file = new File(lineItem.getLimPhoto());
                            // A bare file name is resolved against the model's directory
                            if (file.getParentFile() == null)
                                file = new File(this.title, lineItem.getLimPhoto()); 
                            if (file.exists()) {
                                PhotoViewDialog photoViewDialog = new PhotoViewDialog(file.getAbsolutePath());
                                photoViewDialog.display();
                            } 
                        });
            } 
        } else if (column == DocumentWindow.CODE_2) {
            // ID, description and supplier are stored as given, with no trimming or check.
            lineItem.setInputId((String)value);
        } else if (column == DocumentWindow.CODE_3) {
            lineItem.setDescription((String)value);
        } else if (column == DocumentWindow.CODE_4) {
            lineItem.setSupplier((String)value);
        } else if (column == DocumentWindow.CODE_5) {
            // Numeric columns follow one pattern: blank or whitespace-only input clears the field,
            // text that Double.parseDouble accepts is stored exactly as typed (so " 3.5 " keeps
            // its spaces), and anything else shows the numberOnly message and clears the field.
            // For example "4x" shows the message and stores an empty length.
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
        } else if (column == DocumentWindow.CODE_6) {
            // Width uses the same blank, valid and invalid rules as length.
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
        } else if (column == DocumentWindow.CODE_7) {
            // Height uses the same rules.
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
        } else if (column == DocumentWindow.CODE_8) {
            // Net weight uses the same rules.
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
        } else if (column == DocumentWindow.CODE_9) {
            // This column writes through setWeight, the setter paired with getWeight on the read
            // side.
            if (((String)value).trim().length() > 0) {
                try {
                    Double.parseDouble((String)value);
                    lineItem.setWeight((String)value);
                } catch (NumberFormatException numberFormatException) {
                    String[] messageLines = { this.context.translate("packingSlipFrame.numberOnly") };
                    ConfigStore.showMessage(this.owner, this.context.translate("packingSlipFrame.packingSlip"), this.context.translate("packingSlipFrame.packingSlip"), messageLines, null);
                    lineItem.setWeight("");
                } 
            } else {
                lineItem.setWeight("");
            } 
        } else if (column == DocumentWindow.CODE_10) {
            // Size, the three info fields and unit are free text and are stored without any check.
            lineItem.setSize((String)value);
        } else if (column == DocumentWindow.CODE_11) {
            lineItem.setInfo1((String)value);
        } else if (column == DocumentWindow.CODE_12) {
            lineItem.setInfo2((String)value);
        } else if (column == DocumentWindow.CODE_13) {
            lineItem.setInfo3((String)value);
        } else if (column == DocumentWindow.CODE_14) {
            lineItem.setUnit((String)value);
        } else if (column == DocumentWindow.CODE_15) {
            // Order quantity accepts anything Double.parseDouble does, so "2.5" or "1e3" are
            // stored as typed even though they are not whole numbers.
            if (((String)value).trim().length() > 0) {
                try {
                    Double.parseDouble((String)value);
                    lineItem.setOrderQty((String)value);
                } catch (NumberFormatException numberFormatException) {
                    String[] messageLines = { this.context.translate("packingSlipFrame.numberOnly") };
                    ConfigStore.showMessage(this.owner, this.context.translate("packingSlipFrame.packingSlip"), this.context.translate("packingSlipFrame.packingSlip"), messageLines, null);
                    lineItem.setOrderQty("");
                } 
            } else {
                lineItem.setOrderQty("");
            } 
        } else if (column == DocumentWindow.CODE_16) {
            // Ship quantity uses the same rules as order quantity.
            if (((String)value).trim().length() > 0) {
                try {
                    Double.parseDouble((String)value);
                    lineItem.setShipQty((String)value);
                } catch (NumberFormatException numberFormatException) {
                    String[] messageLines = { this.context.translate("packingSlipFrame.numberOnly") };
                    ConfigStore.showMessage(this.owner, this.context.translate("packingSlipFrame.packingSlip"), this.context.translate("packingSlipFrame.packingSlip"), messageLines, null);
                    lineItem.setShipQty("");
                } 
            } else {
                lineItem.setShipQty("");
            } 
        } 
        // The same LineItem object is put back in its row; the setters above have already changed
        // it in place.
        this.rows.set(row, lineItem);
        // The cell update fires for any column, even one with no branch, and afterSave is then
        // called on the owner, which the cast requires to be a DocumentWindow.
        fireTableCellUpdated(row, column);
        ((DocumentWindow)this.owner).afterSave();
    }
}
