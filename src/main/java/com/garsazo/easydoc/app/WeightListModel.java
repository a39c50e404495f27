/*
 * Presents a list of LineItem rows as a 17-column editable weight-list table, with each column
 * index given by a DocumentEditPanel3 flag constant. Reads turn stored numeric text into formatted
 * numbers. The two subtotal columns either show a stored total or compute quantity times unit
 * weight, depending on which columns the owning DocumentEditPanel3 shows. Writes check numeric
 * input, warn about and clear bad values, and treat the photo column as commands. Every write
 * stores the row, fires a cell update and calls the owner's afterSave, so the owner must be a
 * DocumentEditPanel3.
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

/** 
 * Table model for the lines of a weight list
 */
public final class WeightListModel extends RecordTableModel {
  public WeightListModel(JFrame frame, Messages messages, ArrayList items, HashMap attributeMap, int mode, String title) {
    super(frame, messages, items, attributeMap, mode, title);
    // Each FLAG constant indexes this array, so all of them must lie in 0..16.
    this.columns = new TextHolder[17];
    // The first three columns (photo, line number, ID) are built with arguments 10, 4 and every
    // other column with 100, 2; each heading comes from a gpl-prefixed key in this.attributes.
    this.columns[DocumentEditPanel3.FLAG_0] = new TextHolder((String)this.attributes.get("gplPhoto"), 10, 4);
    this.columns[DocumentEditPanel3.FLAG_1] = new TextHolder((String)this.attributes.get("gplLineNumber"), 10, 4);
    this.columns[DocumentEditPanel3.FLAG_2] = new TextHolder((String)this.attributes.get("gplID"), 10, 4);
    this.columns[DocumentEditPanel3.FLAG_3] = new TextHolder((String)this.attributes.get("gplDescription"), 100, 2);
    this.columns[DocumentEditPanel3.FLAG_4] = new TextHolder((String)this.attributes.get("gplSupplier"), 100, 2);
    this.columns[DocumentEditPanel3.FLAG_5] = new TextHolder((String)this.attributes.get("gplLength"), 100, 2);
    this.columns[DocumentEditPanel3.FLAG_6] = new TextHolder((String)this.attributes.get("gplWidth"), 100, 2);
    this.columns[DocumentEditPanel3.FLAG_7] = new TextHolder((String)this.attributes.get("gplHeight"), 100, 2);
    this.columns[DocumentEditPanel3.FLAG_8] = new TextHolder((String)this.attributes.get("gplSize"), 100, 2);
    this.columns[DocumentEditPanel3.FLAG_9] = new TextHolder((String)this.attributes.get("gplInfo1"), 100, 2);
    this.columns[DocumentEditPanel3.FLAG_10] = new TextHolder((String)this.attributes.get("gplInfo2"), 100, 2);
    this.columns[DocumentEditPanel3.FLAG_11] = new TextHolder((String)this.attributes.get("gplInfo3"), 100, 2);
    this.columns[DocumentEditPanel3.FLAG_12] = new TextHolder((String)this.attributes.get("gplQuantity"), 100, 2);
    this.columns[DocumentEditPanel3.FLAG_13] = new TextHolder((String)this.attributes.get("gplNetWeight"), 100, 2);
    this.columns[DocumentEditPanel3.FLAG_14] = new TextHolder((String)this.attributes.get("gplSubtotalNetWeight"), 100, 2);
    this.columns[DocumentEditPanel3.FLAG_15] = new TextHolder((String)this.attributes.get("gplWeight"), 100, 2);
    this.columns[DocumentEditPanel3.FLAG_16] = new TextHolder((String)this.attributes.get("gplSubtotalWeight"), 100, 2);
  }

  /**
   * A subtotal column is editable only while its unit-weight column is hidden: FLAG_16 depends on
   * FLAG_15 and FLAG_14 on FLAG_13. Every other column is always editable.
   */
  @Override
  public final boolean isCellEditable(int row, int column) {
    if(column == DocumentEditPanel3.FLAG_16) {
      return !((DocumentEditPanel3)this.owner).columnVisible[DocumentEditPanel3.FLAG_15];
    } else {
      return column == DocumentEditPanel3.FLAG_14?!((DocumentEditPanel3)this.owner).columnVisible[DocumentEditPanel3.FLAG_13]:true;
    }
  }

  /**
   * Every branch returns String.class, so the table treats all cells as text, numbers included.
   * Numeric parsing and formatting happen only in getValueAt and setValueAt.
   */
  @Override
  public final Class getColumnClass(int column) {
    if(column == DocumentEditPanel3.FLAG_2) {
      return String.class;
    } else if(column == DocumentEditPanel3.FLAG_0) {
      return String.class;
    } else if(column == DocumentEditPanel3.FLAG_1) {
      return String.class;
    } else if(column == DocumentEditPanel3.FLAG_3) {
      return String.class;
    } else if(column == DocumentEditPanel3.FLAG_4) {
      return String.class;
    } else if(column == DocumentEditPanel3.FLAG_5) {
      return String.class;
    } else if(column == DocumentEditPanel3.FLAG_6) {
      return String.class;
    } else if(column == DocumentEditPanel3.FLAG_7) {
      return String.class;
    } else if(column == DocumentEditPanel3.FLAG_8) {
      return String.class;
    } else if(column == DocumentEditPanel3.FLAG_9) {
      return String.class;
    } else if(column == DocumentEditPanel3.FLAG_10) {
      return String.class;
    } else if(column == DocumentEditPanel3.FLAG_11) {
      return String.class;
    } else if(column == DocumentEditPanel3.FLAG_12) {
      return String.class;
    } else if(column == DocumentEditPanel3.FLAG_13) {
      return String.class;
    } else if(column == DocumentEditPanel3.FLAG_14) {
      return String.class;
    } else if(column == DocumentEditPanel3.FLAG_15) {
      return String.class;
    } else {
      return column == DocumentEditPanel3.FLAG_16?String.class:String.class;
    }
  }

  @Override
  public final Object getValueAt(int row, int column) {
    // A row outside 0..size-1 gives an empty string instead of an exception.
    if(row >= 0 && row < this.rows.size()) {
      LineItem item = (LineItem)this.rows.get(row);
      // Column -1 is not a visible column; it hands back the whole LineItem so callers can reach
      // the row object through the model.
      if(column == -1) {
        return item;
      } else if(column == DocumentEditPanel3.FLAG_2) {
        return item.getInputId();
      } else if(column == DocumentEditPanel3.FLAG_0) {
        return item.getLimPhoto();
      } else if(column == DocumentEditPanel3.FLAG_1) {
        return item.getLineNumber();
      } else if(column == DocumentEditPanel3.FLAG_3) {
        return item.getDescription();
      } else if(column == DocumentEditPanel3.FLAG_4) {
        return item.getSupplier();
      } else if(column == DocumentEditPanel3.FLAG_5) {
        // Length, width and height are parsed and reformatted for display. Text that doesn't
        // parse, including an empty string, shows as empty.
        try {
          return DateUtils.formatNumber(Double.parseDouble(item.getLength()));
        } catch (NumberFormatException e) {
          return "";
        }
      } else if(column == DocumentEditPanel3.FLAG_6) {
        try {
          return DateUtils.formatNumber(Double.parseDouble(item.getWidth()));
        } catch (NumberFormatException e) {
          return "";
        }
      } else if(column == DocumentEditPanel3.FLAG_7) {
        try {
          return DateUtils.formatNumber(Double.parseDouble(item.getHeight()));
        } catch (NumberFormatException e) {
          return "";
        }
      } else if(column == DocumentEditPanel3.FLAG_8) {
        return item.getSize();
      } else if(column == DocumentEditPanel3.FLAG_9) {
        return item.getInfo1();
      } else if(column == DocumentEditPanel3.FLAG_10) {
        return item.getInfo2();
      } else if(column == DocumentEditPanel3.FLAG_11) {
        return item.getInfo3();
      } else if(column == DocumentEditPanel3.FLAG_12) {
        return item.getQty();
      } else {
        String text;
        if(column == DocumentEditPanel3.FLAG_13) {
          // Blank or whitespace-only weights are caught before parsing and show as empty.
          if(item.getNetWeight().trim().length() <= 0) {
            text = "";
          } else {
            try {
              text = DateUtils.formatNumber(Double.parseDouble(item.getNetWeight()));
            } catch (NumberFormatException e) {
              text = "";
            }
          }

          return text;
        } else if(column == DocumentEditPanel3.FLAG_14) {
          // While the unit net weight column is hidden, the subtotal shows the stored total net
          // weight, which is then also the editable value.
          if(!((DocumentEditPanel3)this.owner).columnVisible[DocumentEditPanel3.FLAG_13]) {
            if(item.getTotalNetWeight().trim().length() <= 0) {
              text = "";
            } else {
              try {
                text = DateUtils.formatNumber(Double.parseDouble(item.getTotalNetWeight()));
              } catch (NumberFormatException e) {
                text = "";
              }
            }
          } else if(!((DocumentEditPanel3)this.owner).columnVisible[DocumentEditPanel3.FLAG_12]) {
            if(item.getNetWeight().trim().length() <= 0) {
              text = "";
            } else {
              try {
                text = DateUtils.formatNumber(Double.parseDouble(item.getNetWeight()));
              } catch (NumberFormatException e) {
                text = "";
              }
            }
          } else if(item.getQty().trim().length() > 0 && item.getNetWeight().trim().length() > 0) {
            try {
              text = DateUtils.formatNumber(Double.parseDouble(DateUtils.formatNumber(Double.parseDouble(item.getQty()) * Double.parseDouble(item.getNetWeight()))));
            } catch (NumberFormatException e) {
              text = "";
            }
          } else {
            text = "";
          }

          return text;
        } else if(column == DocumentEditPanel3.FLAG_15) {
          if(item.getWeight().trim().length() <= 0) {
            text = "";
          } else {
            try {
              text = DateUtils.formatNumber(Double.parseDouble(item.getWeight()));
            } catch (NumberFormatException e) {
              text = "";
            }
          }

          return text;
        } else if(column == DocumentEditPanel3.FLAG_16) {
          // Gross weight follows the same three cases as the net subtotal, using FLAG_15,
          // getTotalWeight and getWeight.
          if(!((DocumentEditPanel3)this.owner).columnVisible[DocumentEditPanel3.FLAG_15]) {
            if(item.getTotalWeight().trim().length() <= 0) {
              text = "";
            } else {
              try {
                text = DateUtils.formatNumber(Double.parseDouble(item.getTotalWeight()));
              } catch (NumberFormatException e) {
                text = "";
              }
            }
          } else if(!((DocumentEditPanel3)this.owner).columnVisible[DocumentEditPanel3.FLAG_12]) {
            if(item.getWeight().trim().length() <= 0) {
              text = "";
            } else {
              try {
                text = DateUtils.formatNumber(Double.parseDouble(item.getWeight()));
              } catch (NumberFormatException e) {
                text = "";
              }
            }
          } else if(item.getQty().trim().length() > 0 && item.getWeight().trim().length() > 0) {
            try {
              text = DateUtils.formatNumber(Double.parseDouble(DateUtils.formatNumber(Double.parseDouble(item.getQty()) * Double.parseDouble(item.getWeight()))));
            } catch (NumberFormatException e) {
              text = "";
            }
          } else {
            text = "";
          }

          return text;
        } else {
          // Any column index without a branch reads as empty.
          return "";
        }
      }
    } else {
      return "";
    }
  }

  @Override
  public final void setValueAt(Object value, int row, int column) {
    // item is final so the chooser callback and the viewer runnable can capture it. They work on
    // this same row object even after the method returns.
    final LineItem item = (LineItem)this.rows.get(row);

    // The labelled block lets the FLAG_16 branch jump past its own clearing step when the input is
    // valid.
    update: {
      if(column == DocumentEditPanel3.FLAG_2) {
        item.setInputId((String)value);
      } else if(column == DocumentEditPanel3.FLAG_0) {
        // Values for the photo column are commands, not data: ADD picks a file, REMOVE clears the
        // path and VIEW opens the image. Any other value leaves the item unchanged but still fires
        // the update and afterSave.
        if("ADD".equals(value)) {
          // The chooser offers the image extensions, and the callback stores the chosen file's
          // absolute path as the row's photo.
          FileChooserAction chooser = new FileChooserAction(this.owner, this.context, ImageUtil.getImageExtensions(), this.context.translate("documentFrame.addPhoto"), "", new Consumer<File>() {
            public final void accept(File file) {
              item.setLimPhoto(file.getAbsolutePath());
            }
          }, 0);
          // The chooser is started at once with a synthetic event whose id 1001 is
          // ActionEvent.ACTION_PERFORMED.
          chooser.actionPerformed(new ActionEvent(this, 1001, "ADD"));
        } else if("REMOVE".equals(value)) {
          item.setLimPhoto("");
        } else if("VIEW".equals(value) && item.getLimPhoto().length() > 0) {
          SwingUtilities.invokeLater(new Runnable() {
            public final void run() {
              File file = new File(item.getLimPhoto());
              // a bare file name is resolved against the model's folder
              if(file.getParentFile() == null) {
                file = new File(WeightListModel.this.title, item.getLimPhoto());
              }

              // If the resolved file doesn't exist, nothing is shown and no message is given.
              if(file.exists()) {
                PhotoViewDialog viewer = new PhotoViewDialog(file.getAbsolutePath());
                viewer.display();
              }
            }
          });
        }
      } else if(column == DocumentEditPanel3.FLAG_1) {
        item.setLineNumber((String)value);
      } else if(column == DocumentEditPanel3.FLAG_3) {
        item.setDescription((String)value);
      } else if(column == DocumentEditPanel3.FLAG_4) {
        item.setSupplier((String)value);
      } else if(column == DocumentEditPanel3.FLAG_5) {
        // Numeric columns all follow one rule. Blank input clears the field, and text that parses
        // is stored exactly as typed, so "12.50" stays "12.50". Text that doesn't parse shows the
        // numberOnly warning and clears the field.
        if(((String)value).trim().length() > 0) {
          try {
            Double.parseDouble((String)value);
            item.setLength((String)value);
          } catch (NumberFormatException e) {
            String[] lines = new String[]{this.context.translate("WeightListFrame.numberOnly")};
            ConfigStore.showMessage(this.owner, this.context.translate("WeightListFrame.taxInvoice"), this.context.translate("WeightListFrame.taxInvoice"), lines, null);
            item.setLength("");
          }
        } else {
          item.setLength("");
        }
      } else if(column == DocumentEditPanel3.FLAG_6) {
        if(((String)value).trim().length() > 0) {
          try {
            Double.parseDouble((String)value);
            item.setWidth((String)value);
          } catch (NumberFormatException e) {
            String[] lines = new String[]{this.context.translate("WeightListFrame.numberOnly")};
            ConfigStore.showMessage(this.owner, this.context.translate("WeightListFrame.taxInvoice"), this.context.translate("WeightListFrame.taxInvoice"), lines, null);
            item.setWidth("");
          }
        } else {
          item.setWidth("");
        }
      } else if(column == DocumentEditPanel3.FLAG_7) {
        if(((String)value).trim().length() > 0) {
          try {
            Double.parseDouble((String)value);
            item.setHeight((String)value);
          } catch (NumberFormatException e) {
            String[] lines = new String[]{this.context.translate("WeightListFrame.numberOnly")};
            ConfigStore.showMessage(this.owner, this.context.translate("WeightListFrame.taxInvoice"), this.context.translate("WeightListFrame.taxInvoice"), lines, null);
            item.setHeight("");
          }
        } else {
          item.setHeight("");
        }
      } else if(column == DocumentEditPanel3.FLAG_8) {
        item.setSize((String)value);
      } else if(column == DocumentEditPanel3.FLAG_9) {
        item.setInfo1((String)value);
      } else if(column == DocumentEditPanel3.FLAG_10) {
        item.setInfo2((String)value);
      } else if(column == DocumentEditPanel3.FLAG_11) {
        item.setInfo3((String)value);
      } else if(column == DocumentEditPanel3.FLAG_12) {
        // Quantity uses the same rule; it feeds the computed subtotals whenever both quantity and
        // unit weight columns are shown.
        if(((String)value).trim().length() > 0) {
          String[] emptyLines = new String[0];

          try {
            Double.parseDouble((String)value);
            item.setQty((String)value);
          } catch (NumberFormatException e) {
            String[] lines = new String[]{this.context.translate("weightListFrame.numberOnly")};
            ConfigStore.showMessage(this.owner, this.context.translate("weightListFrame.weightList"), this.context.translate("weightListFrame.weightList"), lines, null);
            item.setQty("");
          }
        } else {
          item.setQty("");
        }
      } else if(column == DocumentEditPanel3.FLAG_13) {
        // Net weight is both shown on its own and used as the unit value for the FLAG_14 subtotal.
        if(((String)value).trim().length() > 0) {
          String[] emptyLines = new String[0];

          try {
            Double.parseDouble((String)value);
            item.setNetWeight((String)value);
          } catch (NumberFormatException e) {
            String[] lines = new String[]{this.context.translate("weightListFrame.numberOnly")};
            ConfigStore.showMessage(this.owner, this.context.translate("weightListFrame.weightList"), this.context.translate("weightListFrame.weightList"), lines, null);
            item.setNetWeight("");
          }
        } else {
          item.setNetWeight("");
        }
      } else if(column == DocumentEditPanel3.FLAG_14) {
        // The stored total net weight can only be reached here while FLAG_13 is hidden, since
        // isCellEditable blocks it otherwise.
        if(((String)value).trim().length() > 0) {
          try {
            Double.parseDouble((String)value);
            item.setTotalNetWeight((String)value);
          } catch (NumberFormatException e) {
            String[] lines = new String[]{this.context.translate("weightListFrame.numberOnly")};
            ConfigStore.showMessage(this.owner, this.context.translate("weightListFrame.weightList"), this.context.translate("weightListFrame.weightList"), lines, null);
            item.setTotalNetWeight("");
          }
        } else {
          item.setTotalNetWeight("");
        }
      } else if(column == DocumentEditPanel3.FLAG_15) {
        // Gross unit weight uses the same rule and feeds the FLAG_16 subtotal.
        if(((String)value).trim().length() > 0) {
          String[] emptyLines = new String[0];

          try {
            Double.parseDouble((String)value);
            item.setWeight((String)value);
          } catch (NumberFormatException e) {
            String[] lines = new String[]{this.context.translate("weightListFrame.numberOnly")};
            ConfigStore.showMessage(this.owner, this.context.translate("weightListFrame.weightList"), this.context.translate("weightListFrame.weightList"), lines, null);
            item.setWeight("");
          }
        } else {
          item.setWeight("");
        }
      } else if(column == DocumentEditPanel3.FLAG_16) {
        // A valid value is stored and the break skips the clearing below. Blank input skips the
        // parse, and invalid input warns, and both then fall through to clear the total.
        if(((String)value).trim().length() > 0) {
          try {
            Double.parseDouble((String)value);
            item.setTotalWeight((String)value);
            break update;
          } catch (NumberFormatException e) {
            String[] lines = new String[]{this.context.translate("weightListFrame.numberOnly")};
            ConfigStore.showMessage(this.owner, this.context.translate("weightListFrame.weightList"), this.context.translate("weightListFrame.weightList"), lines, null);
          }
        }

        item.setTotalWeight("");
      }
    }

    // The same item object goes back at its index, and only the edited cell is reported changed
    // before the owner's afterSave runs for every edit.
    this.rows.set(row, item);
    this.fireTableCellUpdated(row, column);
    ((DocumentEditPanel3)this.owner).afterSave();
  }
}
