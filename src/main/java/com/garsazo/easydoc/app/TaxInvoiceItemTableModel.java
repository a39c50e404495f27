/*
 * Backs the line-item table of the payment details frame: each row is a LineItem, and each of the
 * 23 columns is addressed through a PaymentDetailsFrame.FLAG_ constant. getValueAt turns item
 * fields into cell text, reformatting the numeric measurements and price and asking the item to
 * compute the amount columns. setValueAt validates typed text, writes it to the item, then
 * announces the cell and calls the owner's afterSave. Price, quantity and volume pricing interact
 * through the item's overwritePrice flag. Whether the computed amount columns can be edited
 * depends on the owner's price column being visible.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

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
 * The owner passed to the constructor must be a PaymentDetailsFrame, because isCellEditable and
 * setValueAt cast it and would throw ClassCastException otherwise.
 */
public final class TaxInvoiceItemTableModel extends RecordTableModel {
    public TaxInvoiceItemTableModel(JFrame owner0,
                                    Messages context0,
                                    ArrayList v0,
                                    HashMap attributes0,
                                    int mode0,
                                    String path0) {
        super(owner0, context0, v0, attributes0, mode0, path0);
        // The 23 slots must cover the FLAG_0..FLAG_22 indices used below; a constant outside 0..22
        // would throw ArrayIndexOutOfBoundsException here. Each header comes from the attributes
        // map by key and is cast to String. A missing key therefore passes null to TextHolder, and
        // a non-String value throws ClassCastException.
        super.columns = new TextHolder[23];
        // The first three columns get the pair (10, 4); every other column gets (100, 2).
        super.columns[PaymentDetailsFrame.FLAG_0] = new TextHolder((String)attributes.get("intPhoto"), 10, 4);
        super.columns[PaymentDetailsFrame.FLAG_1] = new TextHolder((String)attributes.get("intLineNumber"), 10, 4);
        super.columns[PaymentDetailsFrame.FLAG_2] = new TextHolder((String)attributes.get("intID"), 10, 4);
        super.columns[PaymentDetailsFrame.FLAG_3] = new TextHolder((String)attributes.get("intDescription"), 100, 2);
        super.columns[PaymentDetailsFrame.FLAG_4] = new TextHolder((String)attributes.get("intSupplier"), 100, 2);
        super.columns[PaymentDetailsFrame.FLAG_5] = new TextHolder((String)attributes.get("intLength"), 100, 2);
        super.columns[PaymentDetailsFrame.FLAG_6] = new TextHolder((String)attributes.get("intWidth"), 100, 2);
        super.columns[PaymentDetailsFrame.FLAG_7] = new TextHolder((String)attributes.get("intHeight"), 100, 2);
        super.columns[PaymentDetailsFrame.FLAG_8] = new TextHolder((String)attributes.get("intNW"), 100, 2);
        super.columns[PaymentDetailsFrame.FLAG_9] = new TextHolder((String)attributes.get("intGW"), 100, 2);
        super.columns[PaymentDetailsFrame.FLAG_10] = new TextHolder((String)attributes.get("intSize"), 100, 2);
        super.columns[PaymentDetailsFrame.FLAG_11] = new TextHolder((String)attributes.get("intInfo1"), 100, 2);
        super.columns[PaymentDetailsFrame.FLAG_12] = new TextHolder((String)attributes.get("intInfo2"), 100, 2);
        super.columns[PaymentDetailsFrame.FLAG_13] = new TextHolder((String)attributes.get("intInfo3"), 100, 2);
        super.columns[PaymentDetailsFrame.FLAG_14] = new TextHolder((String)attributes.get("intUnit"), 100, 2);
        super.columns[PaymentDetailsFrame.FLAG_15] = new TextHolder((String)attributes.get("intPrice"), 100, 2);
        super.columns[PaymentDetailsFrame.FLAG_16] = new TextHolder((String)attributes.get("intQty"), 100, 2);
        super.columns[PaymentDetailsFrame.FLAG_17] = new TextHolder((String)attributes.get("intDiscountColumn"), 100, 2);
        super.columns[PaymentDetailsFrame.FLAG_18] = new TextHolder((String)attributes.get("intTaxable"), 100, 2);
        super.columns[PaymentDetailsFrame.FLAG_19] = new TextHolder((String)attributes.get("intTotal"), 100, 2);
        super.columns[PaymentDetailsFrame.FLAG_20] = new TextHolder((String)attributes.get("intLitRate"), 100, 2);
        super.columns[PaymentDetailsFrame.FLAG_21] = new TextHolder((String)attributes.get("intLitAmount"), 100, 2);
        super.columns[PaymentDetailsFrame.FLAG_22] = new TextHolder((String)attributes.get("intLitTotal"), 100, 2);
    }

    /**
     * The row is ignored. When the owner's price column is hidden, every cell is editable,
     * including the computed FLAG_19 column. When the price column is shown, FLAG_19, FLAG_21 and
     * FLAG_22 become read-only; getValueAt fills these from formatAmount, formatLitAmount and
     * formatLitTotal. So through the table, a total can only be typed while the price column is
     * hidden.
     */
    public final boolean isCellEditable(int row, int column) {
        if (!((PaymentDetailsFrame)owner).columnVisible[PaymentDetailsFrame.FLAG_15])
            return true;
        if (column==PaymentDetailsFrame.FLAG_19
                || column==PaymentDetailsFrame.FLAG_21
                || column==PaymentDetailsFrame.FLAG_22)
            return false;
        return true;
    }

    /**
     * Only FLAG_18 reports Boolean, which JTable's default renderer and editor show as a checkbox.
     * This matches getValueAt returning isTaxable() and setValueAt casting to Boolean. Every other
     * column, including unknown indices, reports String.
     */
    public final Class getColumnClass(int column) {
        if (column==PaymentDetailsFrame.FLAG_1) return String.class;
        if (column==PaymentDetailsFrame.FLAG_0) return String.class;
        if (column==PaymentDetailsFrame.FLAG_2) return String.class;
        if (column==PaymentDetailsFrame.FLAG_3) return String.class;
        if (column==PaymentDetailsFrame.FLAG_4) return String.class;
        if (column==PaymentDetailsFrame.FLAG_5) return String.class;
        if (column==PaymentDetailsFrame.FLAG_6) return String.class;
        if (column==PaymentDetailsFrame.FLAG_7) return String.class;
        if (column==PaymentDetailsFrame.FLAG_8) return String.class;
        if (column==PaymentDetailsFrame.FLAG_9) return String.class;
        if (column==PaymentDetailsFrame.FLAG_10) return String.class;
        if (column==PaymentDetailsFrame.FLAG_11) return String.class;
        if (column==PaymentDetailsFrame.FLAG_12) return String.class;
        if (column==PaymentDetailsFrame.FLAG_13) return String.class;
        if (column==PaymentDetailsFrame.FLAG_14) return String.class;
        if (column==PaymentDetailsFrame.FLAG_15) return String.class;
        if (column==PaymentDetailsFrame.FLAG_16) return String.class;
        if (column==PaymentDetailsFrame.FLAG_17) return String.class;
        if (column==PaymentDetailsFrame.FLAG_18) return Boolean.class;
        if (column==PaymentDetailsFrame.FLAG_19) return String.class;
        if (column==PaymentDetailsFrame.FLAG_20) return String.class;
        if (column==PaymentDetailsFrame.FLAG_21) return String.class;
        if (column==PaymentDetailsFrame.FLAG_22) return String.class;
        return String.class;
    }

    public final Object getValueAt(int row, int column) {
        // A negative row yields an empty cell instead of a list lookup.
        if (row<0 || row>rows.size()) return "";
        LineItem li = (LineItem)rows.get(row);
        if (column==PaymentDetailsFrame.FLAG_1) return li.getLineNumber();
        if (column==PaymentDetailsFrame.FLAG_0) return li.getLimPhoto();
        if (column==PaymentDetailsFrame.FLAG_2) return li.getInputId();
        if (column==PaymentDetailsFrame.FLAG_3) return li.getDescription();
        if (column==PaymentDetailsFrame.FLAG_4) return li.getSupplier();
        // Stored measurements are strings, parsed and reformatted with DateUtils.formatNumber for
        // display. Text that does not parse, such as a stored "", shows as an empty cell rather
        // than an error.
        if (column==PaymentDetailsFrame.FLAG_5) {
            try {
                double d=Double.parseDouble(li.getLength());
                return DateUtils.formatNumber(d);
            } catch (NumberFormatException nfe) {
                return "";
            }
        }
        if (column==PaymentDetailsFrame.FLAG_6) {
            try {
                double d=Double.parseDouble(li.getWidth());
                return DateUtils.formatNumber(d);
            } catch (NumberFormatException nfe) {
                return "";
            }
        }
        if (column==PaymentDetailsFrame.FLAG_7) {
            try {
                double d=Double.parseDouble(li.getHeight());
                return DateUtils.formatNumber(d);
            } catch (NumberFormatException nfe) {
                return "";
            }
        }
        if (column==PaymentDetailsFrame.FLAG_8) {
            try {
                double d=Double.parseDouble(li.getNw());
                return DateUtils.formatNumber(d);
            } catch (NumberFormatException nfe) {
                return "";
            }
        }
        if (column==PaymentDetailsFrame.FLAG_9) {
            try {
                double d=Double.parseDouble(li.getGw());
                return DateUtils.formatNumber(d);
            } catch (NumberFormatException nfe) {
                return "";
            }
        }
        if (column==PaymentDetailsFrame.FLAG_10) return li.getSize();
        if (column==PaymentDetailsFrame.FLAG_11) return li.getInfo1();
        if (column==PaymentDetailsFrame.FLAG_12) return li.getInfo2();
        if (column==PaymentDetailsFrame.FLAG_13) return li.getInfo3();
        if (column==PaymentDetailsFrame.FLAG_14) return li.getUnit();
        // Price is displayed reformatted like the measurements, while quantity and discount below
        // are returned exactly as stored.
        if (column==PaymentDetailsFrame.FLAG_15) {
            try {
                double d=Double.parseDouble(li.getPrice());
                return DateUtils.formatNumber(d);
            } catch (NumberFormatException nfe) {
                return "";
            }
        }
        if (column==PaymentDetailsFrame.FLAG_16) return li.getQty();
        if (column==PaymentDetailsFrame.FLAG_17) return li.getDiscountColumn();
        if (column==PaymentDetailsFrame.FLAG_18) return li.isTaxable();
        // The amount columns are not stored cell text; the item computes them from its own fields,
        // using the "int" prefix and this model's mode.
        if (column==PaymentDetailsFrame.FLAG_19) return li.formatAmount("int", mode);
        if (column==PaymentDetailsFrame.FLAG_20) return li.getLitRate();
        if (column==PaymentDetailsFrame.FLAG_21) return li.formatLitAmount("int", mode);
        if (column==PaymentDetailsFrame.FLAG_22) return li.formatLitTotal("int", mode);
        // Indices outside the table act as side channels for callers: -1 returns the whole
        // LineItem and 999 returns its volume pricing string. Any other unknown index gives "".
        if (column==-1) return li;
        if (column==999) return li.getVolumePricing();
        return "";
    }

    /**
     * The row must be a valid index into rows. Every branch, including an unmatched column, ends
     * by re-storing the item, firing a cell update and calling afterSave, so even a view request
     * on the photo column triggers them.
     */
    public final void setValueAt(Object value, int row, int column) {
        LineItem li=(LineItem)rows.get(row);
        if (column==PaymentDetailsFrame.FLAG_1) {
            li.setLineNumber((String)value);
        } else if (column==PaymentDetailsFrame.FLAG_0) {
            if ("ADD".equals(value)) {
                // The chooser, limited to ImageUtil's image extensions, runs immediately because
                // actionPerformed is called with a synthetic ACTION_PERFORMED event. Its callback
                // stores the chosen file's absolute path on the item.
                FileChooserAction fca=new FileChooserAction(owner, context, ImageUtil.getImageExtensions(), context.translate("documentFrame.addPhoto"), "", file -> li.setLimPhoto(file.getAbsolutePath()), 0);
                fca.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "ADD"));
            } else if ("REMOVE".equals(value)) {
                li.setLimPhoto("");
            } else if ("VIEW".equals(value) && li.getLimPhoto().length()>0) {
                SwingUtilities.invokeLater(() -> {
                    File f=new File(li.getLimPhoto());
                    // A bare file name with no parent directory is resolved against title. A file
                    // that does not exist opens nothing and reports nothing.
                    if (f.getParentFile()==null) f=new File(title, li.getLimPhoto());
                    if (f.exists()) {
                        PhotoViewDialog pvd=new PhotoViewDialog(f.getAbsolutePath());
                        pvd.display();
                    }
                });
            }
        } else if (column==PaymentDetailsFrame.FLAG_2) {
            li.setInputId((String)value);
        } else if (column==PaymentDetailsFrame.FLAG_3) {
            li.setDescription((String)value);
        } else if (column==PaymentDetailsFrame.FLAG_4) {
            li.setSupplier((String)value);
        } else if (column==PaymentDetailsFrame.FLAG_5) {
            if (((String)value).trim().length()>0) {
                try {
                    Double.parseDouble((String)value);
                    li.setLength((String)value);
                } catch (NumberFormatException nfe) {
                    String[] s=new String[]{context.translate("taxInvoiceFrame.numberOnly")};
                    ConfigStore.showMessage(owner, context.translate("taxInvoiceFrame.taxInvoice"), context.translate("taxInvoiceFrame.taxInvoice"), s, null);
                    li.setLength("");
                }
            } else {
                li.setLength("");
            }
        } else if (column==PaymentDetailsFrame.FLAG_6) {
            if (((String)value).trim().length()>0) {
                try {
                    Double.parseDouble((String)value);
                    li.setWidth((String)value);
                } catch (NumberFormatException nfe) {
                    String[] s=new String[]{context.translate("taxInvoiceFrame.numberOnly")};
                    ConfigStore.showMessage(owner, context.translate("taxInvoiceFrame.taxInvoice"), context.translate("taxInvoiceFrame.taxInvoice"), s, null);
                    li.setWidth("");
                }
            } else {
                li.setWidth("");
            }
        } else if (column==PaymentDetailsFrame.FLAG_7) {
            if (((String)value).trim().length()>0) {
                try {
                    Double.parseDouble((String)value);
                    li.setHeight((String)value);
                } catch (NumberFormatException nfe) {
                    String[] s=new String[]{context.translate("taxInvoiceFrame.numberOnly")};
                    ConfigStore.showMessage(owner, context.translate("taxInvoiceFrame.taxInvoice"), context.translate("taxInvoiceFrame.taxInvoice"), s, null);
                    li.setHeight("");
                }
            } else {
                li.setHeight("");
            }
        } else if (column==PaymentDetailsFrame.FLAG_8) {
            if (((String)value).trim().length()>0) {
                try {
                    Double.parseDouble((String)value);
                    li.setNw((String)value);
                } catch (NumberFormatException nfe) {
                    String[] s=new String[]{context.translate("taxInvoiceFrame.numberOnly")};
                    ConfigStore.showMessage(owner, context.translate("taxInvoiceFrame.taxInvoice"), context.translate("taxInvoiceFrame.taxInvoice"), s, null);
                    li.setNw("");
                }
            } else {
                li.setNw("");
            }
        } else if (column==PaymentDetailsFrame.FLAG_9) {
            if (((String)value).trim().length()>0) {
                try {
                    Double.parseDouble((String)value);
                    li.setGw((String)value);
                } catch (NumberFormatException nfe) {
                    String[] s=new String[]{context.translate("taxInvoiceFrame.numberOnly")};
                    ConfigStore.showMessage(owner, context.translate("taxInvoiceFrame.taxInvoice"), context.translate("taxInvoiceFrame.taxInvoice"), s, null);
                    li.setGw("");
                }
            } else {
                li.setGw("");
            }
        } else if (column==PaymentDetailsFrame.FLAG_10) {
            li.setSize((String)value);
        } else if (column==PaymentDetailsFrame.FLAG_11) {
            li.setInfo1((String)value);
        } else if (column==PaymentDetailsFrame.FLAG_12) {
            li.setInfo2((String)value);
        } else if (column==PaymentDetailsFrame.FLAG_13) {
            li.setInfo3((String)value);
        } else if (column==PaymentDetailsFrame.FLAG_14) {
            li.setUnit((String)value);
        } else if (column==PaymentDetailsFrame.FLAG_15) {
            if (((String)value).trim().length()>0) {
                try {
                    Double.parseDouble((String)value);
                    li.setPrice((String)value);
                    if (li.getQty().equals("")) li.setQty(AppSettings.products.getIgnoreCase("DEFAULT_LOAD_ITEM_QTY"));
                    li.setOverwritePrice(true);
                } catch (NumberFormatException nfe) {
                    String[] s=new String[]{context.translate("taxInvoiceFrame.numberOnly")};
                    ConfigStore.showMessage(owner, context.translate("taxInvoiceFrame.taxInvoice"), context.translate("taxInvoiceFrame.taxInvoice"), s, null);
                    li.setPrice("");
                }
            } else {
                li.setPrice("");
            }
        } else if (column==PaymentDetailsFrame.FLAG_16) {
            if (((String)value).trim().length()>0) {
                String[] s=new String[0];
                try {
                    double qty=Double.parseDouble((String)value);
                    li.setQty((String)value);
                    // A valid quantity is stored first. If the item has volume pricing, the price
                    // is then recomputed with Item.lookupTier for that quantity, and
                    // overwritePrice is cleared. If the price was typed by hand, the user is asked
                    // first. Only a dialog result other than 0 replaces the price; 0 keeps both
                    // the manual price and the flag.
                    if (li.getVolumePricing().length()>0) {
                        if (li.isOverwritePrice()) {
                            MessageDialog md=new MessageDialog(owner, context.translate("itemFrame.manualPriceOverride"), context.translate("itemFrame.volumePricing"), context.translate("itemFrame.keepManualPrice"), context.translate("itemFrame.useVolumePricing"), null, null);
                            if (md.showDialog()!=0) {
                                // Appending "" turns lookupTier's result into the string form the
                                // item stores.
                                li.setPrice(Item.lookupTier(li.getVolumePricing(),qty)+"");
                                li.setOverwritePrice(false);
                            }
                        } else {
                            li.setPrice(Item.lookupTier(li.getVolumePricing(),qty)+"");
                            li.setOverwritePrice(false);
                        }
                    }
                } catch (NumberFormatException nfe) {
                    s=new String[]{context.translate("taxInvoiceFrame.numberOnly")};
                    ConfigStore.showMessage(owner, context.translate("taxInvoiceFrame.taxInvoice"), context.translate("taxInvoiceFrame.taxInvoice"), s, null);
                    li.setQty("");
                }
            } else {
                li.setQty("");
            }
        } else if (column==PaymentDetailsFrame.FLAG_17) {
            if (((String)value).trim().length()>0) {
                String[] s=new String[0];
                try {
                    double d=Double.parseDouble((String)value);
                    // The discount is a percentage from 0 to 100 inclusive. An out-of-range number
                    // is thrown as NumberFormatException so it takes the same message-and-clear
                    // path with the discount-specific message. For example, "150" or "-5" is
                    // cleared while "100" is kept.
                    if (d>100 || d<0) throw new NumberFormatException();
                    li.setDiscountColumn((String)value);
                } catch (NumberFormatException nfe) {
                    s=new String[]{context.translate("taxInvoiceFrame.discountOnly")};
                    ConfigStore.showMessage(owner, context.translate("taxInvoiceFrame.taxInvoice"), context.translate("taxInvoiceFrame.taxInvoice"), s, null);
                    li.setDiscountColumn("");
                }
            } else {
                li.setDiscountColumn("");
            }
        } else if (column==PaymentDetailsFrame.FLAG_18) {
            // Expects the Boolean that getColumnClass declares for this column, which the table's
            // checkbox editor supplies.
            li.setTaxable(((Boolean)value).booleanValue());
        } else if (column==PaymentDetailsFrame.FLAG_19) {
            // Like price, a typed total fills an empty quantity with the DEFAULT_LOAD_ITEM_QTY
            // setting, but it leaves overwritePrice unchanged.
            if (((String)value).trim().length()>0) {
                try {
                    Double.parseDouble((String)value);
                    li.setTotal((String) value);
                    if (li.getQty().equals("")) li.setQty(AppSettings.products.getIgnoreCase("DEFAULT_LOAD_ITEM_QTY"));
                } catch (NumberFormatException nfe) {
                    String[] s=new String[]{context.translate("taxInvoiceFrame.numberOnly")};
                    ConfigStore.showMessage(owner, context.translate("taxInvoiceFrame.taxInvoice"), context.translate("taxInvoiceFrame.taxInvoice"), s, null);
                    li.setTotal("");
                }
            } else {
                li.setTotal("");
            }
        } else if (column==PaymentDetailsFrame.FLAG_20) {
            li.setLitRate((String)value);
        } else if (column==PaymentDetailsFrame.FLAG_21) {
            li.setLitAmount((String)value);
        } else if (column==PaymentDetailsFrame.FLAG_22) {
            li.setLitTotal((String)value);
        }
        // The row already holds this LineItem, so the set keeps the list unchanged. Only the
        // edited cell is announced; the owner frame's afterSave follows.
        rows.set(row,li);
        fireTableCellUpdated(row, column);
        ((PaymentDetailsFrame)owner).afterSave();
    }

}
