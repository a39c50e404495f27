/*
 * Backs the packing list grid: each row is a LineItem, and each of the 21 column index constants
 * from DocumentEditPanel maps to one of its fields. getValueAt shows stored text, formats numbers,
 * and derives the gross and net weight totals on every read. setValueAt checks numeric input,
 * warns about bad values and clears them, and reruns recalculate so the carton count, CBM per
 * carton and total CBM follow quantity and dimensions. Each edit ends by firing a cell update and
 * calling afterSave on the owner, so the owner must be a DocumentEditPanel; refreshRow
 * recalculates an item replaced from outside.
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

public final class PackingListTableModel extends RecordTableModel
    {
    public PackingListTableModel(JFrame owner, Messages context, ArrayList rows,
                          HashMap attributes, int type, String titles)
        {
        super(owner, context, rows, attributes, type, titles);

        // The array holds one header per column index constant, so each of the 21 constants must
        // lie within 0 to 20 or the assignments below throw.
        columns = new TextHolder[21];

        // Header text is looked up in the attributes map by key; a key that is absent gives null,
        // which is passed on to TextHolder as it is.
        columns[DocumentEditPanel.columnIndex0] = new TextHolder((String) this.attributes.get("eplPhoto"), 10, 4);
        columns[DocumentEditPanel.columnIndex1] = new TextHolder((String) this.attributes.get("eplMarks"), 10, 4);
        columns[DocumentEditPanel.columnIndex2] = new TextHolder((String) this.attributes.get("eplCartonNo"), 10, 4);
        columns[DocumentEditPanel.columnIndex3] = new TextHolder((String) this.attributes.get("eplDescription"), 10, 4);
        columns[DocumentEditPanel.columnIndex4] = new TextHolder((String) this.attributes.get("eplBarCode"), 10, 4);
        columns[DocumentEditPanel.columnIndex5] = new TextHolder((String) this.attributes.get("eplSize"), 100, 2);
        columns[DocumentEditPanel.columnIndex6] = new TextHolder((String) this.attributes.get("eplInfo1"), 100, 2);
        columns[DocumentEditPanel.columnIndex7] = new TextHolder((String) this.attributes.get("eplInfo2"), 100, 2);
        columns[DocumentEditPanel.columnIndex8] = new TextHolder((String) this.attributes.get("eplInfo3"), 100, 2);
        columns[DocumentEditPanel.columnIndex9] = new TextHolder((String) this.attributes.get("eplNoCTN"), 10, 4);
        columns[DocumentEditPanel.columnIndex10] = new TextHolder((String) this.attributes.get("eplQtyPerCTN"), 10, 4);
        columns[DocumentEditPanel.columnIndex11] = new TextHolder((String) this.attributes.get("eplQuantity"), 10, 4);
        columns[DocumentEditPanel.columnIndex12] = new TextHolder((String) this.attributes.get("eplGW"), 10, 4);
        columns[DocumentEditPanel.columnIndex13] = new TextHolder((String) this.attributes.get("eplNW"), 10, 4);
        columns[DocumentEditPanel.columnIndex14] = new TextHolder((String) this.attributes.get("eplGWTotal"), 10, 4);
        columns[DocumentEditPanel.columnIndex15] = new TextHolder((String) this.attributes.get("eplNWTotal"), 10, 4);
        columns[DocumentEditPanel.columnIndex16] = new TextHolder((String) this.attributes.get("eplLength"), 10, 4);
        columns[DocumentEditPanel.columnIndex17] = new TextHolder((String) this.attributes.get("eplWidth"), 10, 4);
        columns[DocumentEditPanel.columnIndex18] = new TextHolder((String) this.attributes.get("eplHeight"), 10, 4);
        columns[DocumentEditPanel.columnIndex19] = new TextHolder((String) this.attributes.get("eplCBMPerCTN"), 10, 4);
        columns[DocumentEditPanel.columnIndex20] = new TextHolder((String) this.attributes.get("eplCBM"), 10, 4);
        }

    /**
     * Gets whether cells in this table are editable.
     */
    @Override
	public final boolean isCellEditable(int row, int col)
        {
        // Carton count, gross total, net total and total CBM are shown read-only because
        // recalculate or getValueAt produces them. setValueAt still handles columns 9 and 20 when
        // it is called directly.
        if (col == DocumentEditPanel.columnIndex14 || col == DocumentEditPanel.columnIndex15 || col == DocumentEditPanel.columnIndex20 || col == DocumentEditPanel.columnIndex9)
           return false;
        else
           return true;
        }

    /**
     * Gets column class
     */
    @Override
	public final Class getColumnClass(int col)
        {
        // Every branch returns String.class, so numeric columns are also edited and rendered as
        // plain text; the number checks happen in setValueAt instead.
        if (col == DocumentEditPanel.columnIndex1)

            return String.class;

        else if (col == DocumentEditPanel.columnIndex0)

            return String.class;

        else if (col == DocumentEditPanel.columnIndex2)

            return String.class;

        else if (col == DocumentEditPanel.columnIndex3)

            return String.class;

        else if (col == DocumentEditPanel.columnIndex4)

            return String.class;

        else if (col == DocumentEditPanel.columnIndex5)

            return String.class;

        else if (col == DocumentEditPanel.columnIndex6)

            return String.class;

        else if (col == DocumentEditPanel.columnIndex7)

            return String.class;

        else if (col == DocumentEditPanel.columnIndex8)

            return String.class;

        else if (col == DocumentEditPanel.columnIndex9)

            return String.class;

        else if (col == DocumentEditPanel.columnIndex10)

            return String.class;

        else if (col == DocumentEditPanel.columnIndex11)

            return String.class;

        else if (col == DocumentEditPanel.columnIndex12)

            return String.class;

        else if (col == DocumentEditPanel.columnIndex13)

            return String.class;

        else if (col == DocumentEditPanel.columnIndex14)

            return String.class;

        else if (col == DocumentEditPanel.columnIndex15)

            return String.class;

        else if (col == DocumentEditPanel.columnIndex16)

            return String.class;

        else if (col == DocumentEditPanel.columnIndex17)

          return String.class;

        else if (col == DocumentEditPanel.columnIndex18)

            return String.class;

        else if (col == DocumentEditPanel.columnIndex19)

            return String.class;

        else if (col == DocumentEditPanel.columnIndex20)

            return String.class;

        else

            return String.class;
        }

    /**
     * Return the table value for the given row, column position.
     */
    @Override
	public final Object getValueAt(int row, int col)
        {
        // A negative row index gives an empty cell instead of an exception.
        if (row < 0 || row > rows.size())
            return "";

        LineItem item = (LineItem) rows.get(row);

        // Column -1 is not a display column; it hands back the whole LineItem for callers that
        // need the row object.
        if (col == -1)
            {
            return item;
            }
        else if (col == DocumentEditPanel.columnIndex0)
            {
            return item.getLimPhoto();
            }
        else if (col == DocumentEditPanel.columnIndex1)
             {
             return item.getMarks();
             }
        else if (col == DocumentEditPanel.columnIndex2)
             {
             return item.getCartonNo();
             }
        else if (col == DocumentEditPanel.columnIndex3)
             {
             return item.getDescription();
             }
        else if (col == DocumentEditPanel.columnIndex4)
             {
             return item.getBarcode();
             }
        else if (col == DocumentEditPanel.columnIndex5)
             {
             return item.getSize();
             }
       else if (col == DocumentEditPanel.columnIndex6)
            {
            return item.getInfo1();
            }
       else if (col == DocumentEditPanel.columnIndex7)
            {
            return item.getInfo2();
            }
       else if (col == DocumentEditPanel.columnIndex8)
            {
            return item.getInfo3();
            }
       else if (col == DocumentEditPanel.columnIndex9)
            {
            return item.getNoCtn();
            }
       else if (col == DocumentEditPanel.columnIndex10)
            {
               // A blank stored value shows as a blank cell instead of a formatted zero. Otherwise
               // the numeric getter's value goes through the two-argument formatNumber form, as
               // with quantity below.
               if (item.getQuantityPerCtn().trim().length() == 0)
                        return "";
            else
                return DateUtils.formatNumber(item.getQuantityPerCtnValue(),"");
            }
      else if (col == DocumentEditPanel.columnIndex11)
            {
            if (item.getQuantity().trim().length() == 0)
                 return "";
            else
                return DateUtils.formatNumber(item.getQuantityValue(),"");
            }

      else if (col == DocumentEditPanel.columnIndex12)
            {
            // Weights, dimensions and CBM use the one-argument formatNumber form, unlike the two
            // count columns above.
            if (item.getGw().trim().length() == 0)
               return "";
            else
               return DateUtils.formatNumber(item.getGwValue());
            }

      else if (col == DocumentEditPanel.columnIndex13)
            {
            if (item.getNw().trim().length() == 0)
                return "";
            else
               return DateUtils.formatNumber(item.getNwValue());
            }

      else if (col == DocumentEditPanel.columnIndex14)
            {
            // The gross weight total is the per-carton gross weight times the carton count. It is
            // computed on each read and never stored. For example, 12.5 per carton over 4 cartons
            // gives 50. A carton count that is not a number counts as 0.
            if (item.getGw().trim().length() == 0 || item.getNoCtn().trim().length() == 0)
                return "";
            else
               {
               // The carton count is parsed here rather than taken from a numeric getter, so text
               // that is not a number gives a total of 0 instead of an exception.
               double ctn = 0;
               try
                  {
                  ctn = Double.parseDouble(item.getNoCtn());
                  }
               catch (NumberFormatException e)
                   {
                   ctn = 0;
                   }
               return DateUtils.formatNumber(item.getGwValue() * ctn);
               }
            }

      else if (col == DocumentEditPanel.columnIndex15)
            {
            // Same rule as the gross total. For example, 10.2 net per carton over 3 cartons gives
            // 30.6, and a blank weight or count gives a blank cell.
            if (item.getNw().trim().length() == 0 || item.getNoCtn().trim().length() == 0)
                 return "";
             else
                {
                double ctn = 0;
                try
                   {
                   ctn = Double.parseDouble(item.getNoCtn());
                   }
                catch (NumberFormatException e)
                   {
                    ctn = 0;
                   }
                return DateUtils.formatNumber(item.getNwValue() * ctn);
                }
             }

        else if (col == DocumentEditPanel.columnIndex16)
            {
            if (item.getLength().trim().length() == 0)
              return "";
            else
               return DateUtils.formatNumber(item.getLengthValue());

            }

       else if (col == DocumentEditPanel.columnIndex17)
            {
           if (item.getWidth().trim().length() == 0)
              return "";
           else
              return DateUtils.formatNumber(item.getWidthValue());
            }

       else if (col == DocumentEditPanel.columnIndex18)
            {
            if (item.getHeight().trim().length() == 0)
                 return "";
            else
               return DateUtils.formatNumber(item.getHeightValue());

            }

            else if (col == DocumentEditPanel.columnIndex19)
            {
            if (item.getCbmPerCtn().trim().length() == 0)
                 return "";
             else
                 return DateUtils.formatNumber(item.getCbmPerCtnValue());
             }

          else if (col == DocumentEditPanel.columnIndex20)
            {
           if (item.getCbm().trim().length() == 0)
               return "";
           else
              {
               return DateUtils.formatNumber(item.getCbmValue());
              }
           }

        // Any column index not matched above shows as an empty cell.
        return "";
        }

    /**
     * Sets the value of the given table cell.
     */
    @Override
	public final void setValueAt(Object value, int row, int col)
        {
        // The row must be a valid index; rows.get throws for anything outside the list, and no
        // check is made first.
        final LineItem item = (LineItem) rows.get(row);

        if (col == DocumentEditPanel.columnIndex1)
            {
            item.setMarks((String) value);
            }
        else if (col == DocumentEditPanel.columnIndex0)
         {
            // The photo column receives editor commands rather than text: ADD, REMOVE or VIEW. Any
            // other value changes nothing but still leads to the update and afterSave at the end.
            if ("ADD".equals(value))
               {
                // The callback records the absolute path of the chosen file on this item. Because
                // the lambda captures the item, the path lands on the right row even if the
                // chooser reports back later.
                Consumer<File> callback = photoFile -> item.setLimPhoto(photoFile.getAbsolutePath());

                // Use a file chooser action to choose the file.
                FileChooserAction action = new FileChooserAction(owner, context, ImageUtil.getImageExtensions(),
                        context.translate("documentFrame.addPhoto"), "",
                        callback, 0);

                // Select the file and notify the call back.
                action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "ADD"));
                }
            else if ("REMOVE".equals(value))
                {
                // Removing clears the stored path only; the image file itself is left alone.
                item.setLimPhoto("");
                }
                else if ("VIEW".equals(value) && item.getLimPhoto().length() > 0)
                {
                // Viewing is deferred with invokeLater, so the dialog opens after the current edit
                // event has finished. VIEW on an item with no photo path does nothing.
                SwingUtilities.invokeLater(new Runnable()
                   {
                   @Override
                   public void run()
                      {
                       // A stored path with no parent directory, that is a bare file name, is
                       // resolved against the inherited title value used as the directory.
                       File photoFile = new File(item.getLimPhoto());
                       if (photoFile.getParentFile()== null)
                         photoFile = new File(title, item.getLimPhoto());
                       // A file that does not exist on disk is skipped silently, with no dialog
                       // and no warning.
                       if (photoFile.exists())
                          {
                          PhotoViewDialog dialog = new PhotoViewDialog(photoFile.getAbsolutePath());
                          dialog.display();
                          }
                      }
                   });
                }
        }

    else if (col == DocumentEditPanel.columnIndex2)
       {
       item.setCartonNo((String) value);
       }

    else if (col == DocumentEditPanel.columnIndex3)
       {
       item.setDescription((String) value);
       }

    else if (col == DocumentEditPanel.columnIndex4)
        {
        item.setBarcode((String) value);
        }

    else if (col == DocumentEditPanel.columnIndex5)
        {
        item.setSize((String) value);
        }

    else if (col == DocumentEditPanel.columnIndex6)
       {
       item.setInfo1((String) value);
       }

    else if (col == DocumentEditPanel.columnIndex7)
       {
       item.setInfo2((String) value);
       }

    else if (col == DocumentEditPanel.columnIndex8)
       {
       item.setInfo3((String) value);
       }

    else if (col == DocumentEditPanel.columnIndex9)
        {
        // The carton count must parse as an integer: "12" is stored, while "12.5" or "abc" shows
        // the warning and clears the field. This branch does not recalculate; columns 14 and 15
        // follow the new count on their next read.
        if (((String) value).trim().length() > 0)
            {
            try
                {
                // Check that value is an integer.
                Integer.parseInt((String) value);
                item.setNoCtn((String) value);
                }
            catch (final NumberFormatException nfe)
                {
                    String[] warningMsg = {context.translate("packingListFrame.numberOnly")};
                    ConfigStore.showMessage(owner,
                    context.translate("packingListFrame.packingList"),
                    context.translate("packingListFrame.packingList"),
                    warningMsg,
                    null);
                    item.setNoCtn("");
                 }
            }
        else
             item.setNoCtn("");
        }

   else if (col == DocumentEditPanel.columnIndex10)
       {
       // Quantity per carton must be a whole number. Once stored, recalculate rebuilds the carton
       // count as quantity divided by quantity per carton, rounded up, and then refreshes CBM.
       if (((String) value).trim().length() > 0)
           {
           try
               {
               // Check that value is an integer.
               Integer.parseInt((String) value);
               item.setQuantityPerCtn((String) value);
               recalculate(item);
               }
           catch (final NumberFormatException nfe)
               {
               String[] warningMsg = {context.translate("packingListFrame.numberOnly")};
               ConfigStore.showMessage(owner,
               context.translate("packingListFrame.packingList"),
               context.translate("packingListFrame.packingList"),
               warningMsg,
               null);
               item.setQuantityPerCtn("");
               }

           }
       else
           {
           // A blank entry clears the value and still recalculates, which blanks the carton count
           // and therefore the total CBM.
           item.setQuantityPerCtn("");
           recalculate(item);
           }
       }

   else if (col == DocumentEditPanel.columnIndex11)
       {
       // Same checks and recalculation as quantity per carton; the carton count needs both values
       // to be non-blank.
       if (((String) value).trim().length() > 0)
           {
           try
               {
               // Check that value is an integer.
               Integer.parseInt((String) value);
               item.setQuantity((String) value);
               recalculate(item);
               }
           catch (final NumberFormatException nfe)
               {
                String[] warningMsg = {context.translate("packingListFrame.numberOnly")};
                ConfigStore.showMessage(owner,
                context.translate("packingListFrame.packingList"),
                context.translate("packingListFrame.packingList"),
                warningMsg,
                null);
               item.setQuantity("");
               }

           }
       else
           {
           item.setQuantity("");
           recalculate(item);
           }
       }
   else if (col == DocumentEditPanel.columnIndex12)
       {
       // Gross weight accepts decimals through Double.parseDouble. It triggers no recalculation
       // because the weight totals are computed on each read.
       if (((String) value).trim().length() > 0)
           {
           try
               {
               // Check that value is a number.
                Double.parseDouble((String) value);
                item.setGw((String) value);
                }
           catch (final NumberFormatException nfe)
               {
               String[] warningMsg = {context.translate("packingListFrame.numberOnly")};
               ConfigStore.showMessage(owner,
               context.translate("packingListFrame.packingList"),
               context.translate("packingListFrame.packingList"),
               warningMsg,
               null);
               item.setGw("");
               }

           }
       else
           {
           item.setGw("");
           }
       }

   else if (col == DocumentEditPanel.columnIndex13)
       {
       // Net weight follows the same rules as gross weight.
       if (((String) value).trim().length() > 0)
           {
           try
               {
               // Check that value is a number.
                Double.parseDouble((String) value);
                item.setNw((String) value);
                }
           catch (final NumberFormatException nfe)
               {
              String[] warningMsg = {context.translate("packingListFrame.numberOnly")};
              ConfigStore.showMessage(owner,
              context.translate("packingListFrame.packingList"),
              context.translate("packingListFrame.packingList"),
              warningMsg,
              null);
              item.setNw("");
              }

           }
       else
           {
           item.setNw("");
           }
       }

  else if (col == DocumentEditPanel.columnIndex16)
       {
       // Each dimension accepts decimals. recalculate rebuilds CBM per carton only when length,
       // width and height are all non-blank, and clears both CBM values otherwise.
       if (((String) value).trim().length() > 0)
           {
           try
               {
               // Check that value is a number.
               Double.parseDouble((String) value);
               item.setLength((String) value);
               recalculate(item);
               }
           catch (final NumberFormatException nfe)
               {
               String[] warningMsg = {context.translate("packingListFrame.numberOnly")};
               ConfigStore.showMessage(owner,
               context.translate("packingListFrame.packingList"),
               context.translate("packingListFrame.packingList"),
               warningMsg,
               null);
               item.setLength("");
               }

           }
       else
           {
           item.setLength("");
           recalculate(item);

           }
       }

  else if (col == DocumentEditPanel.columnIndex17)
       {
       if (((String) value).trim().length() > 0)
           {
           try
               {
               // Check that value is a number.
               Double.parseDouble((String) value);
               item.setWidth((String) value);
               recalculate(item);
               }
           catch (final NumberFormatException nfe)
               {
               String[] warningMsg = {context.translate("packingListFrame.numberOnly")};
               ConfigStore.showMessage(owner,
               context.translate("packingListFrame.packingList"),
               context.translate("packingListFrame.packingList"),
               warningMsg,
               null);
               item.setWidth("");
               }

           }
       else
           {
           item.setWidth("");
           recalculate(item);
           }
       }

  else if (col == DocumentEditPanel.columnIndex18)
       {
       if (((String) value).trim().length() > 0)
           {
           try
               {
               // Check that value is a number.
               Double.parseDouble((String) value);
               item.setHeight((String) value);
               recalculate(item);
               }
           catch (final NumberFormatException nfe)
               {
               String[] warningMsg = {context.translate("packingListFrame.numberOnly")};
               ConfigStore.showMessage(owner,
               context.translate("packingListFrame.packingList"),
               context.translate("packingListFrame.packingList"),
               warningMsg,
               null);
               item.setHeight("");
               }

           }
       else
           {
           item.setHeight("");
           recalculate(item);
           }
       }

 else if (col == DocumentEditPanel.columnIndex19)
       {
       // A CBM per carton typed by hand is kept, and only the total is rebuilt from it. For
       // example, 0.05 over 4 cartons gives 0.2. Any later dimension or quantity edit recomputes
       // CBM per carton from the dimensions and replaces the typed value.
       if (((String) value).trim().length() > 0)
           {
           try
               {
               // Check that value is a double.
                Double.parseDouble((String) value);
               item.setCbmPerCtn((String) value);
               updateTotalCbm(item);
               }
           catch (final NumberFormatException nfe)
              {
            String[] warningMsg = {context.translate("packingListFrame.numberOnly")};
            ConfigStore.showMessage(owner,
            context.translate("packingListFrame.packingList"),
            context.translate("packingListFrame.packingList"),
            warningMsg,
            null);
            item.setCbmPerCtn("");
            item.setCbm("");
              }
           }
       else
           {
        // Blanking CBM per carton clears the total and reruns recalculate. If all three dimensions
        // are present, CBM per carton is recomputed from them rather than left blank; otherwise
        // recalculate clears it.
        item.setCbm("");
           recalculate(item);

           }
       }

    else if (col == DocumentEditPanel.columnIndex20)
       {
       // A total CBM typed by hand stands only until the next recalculation or CBM per carton edit
       // overwrites it.
       if (((String) value).trim().length() > 0)
          {
          try
             {
             // Check that cbm value is a double.
                Double.parseDouble((String) value);
                    item.setCbm((String) value);
                    }
             catch (final NumberFormatException nfe)
                {
                String[] warningMsg = {context.translate("packingListFrame.numberOnly")};
                ConfigStore.showMessage(owner,
                context.translate("packingListFrame.packingList"),
                context.translate("packingListFrame.packingList"),
                warningMsg,
                null);
                item.setCbm("");
                }

            }
          else
              {
              item.setCbm("");
             }
          }
        // The item goes back into the same slot. Only the edited cell is announced to listeners,
        // and the cast requires the owner to be a DocumentEditPanel.
        rows.set(row, item);
        fireTableCellUpdated(row, col);
        ((DocumentEditPanel) owner).afterSave();
        }



    /**
     * Reloads the row's values from the item and recalculates the derived fields.
     */
    public final void refreshRow(int n, LineItem item, boolean sortList)
        {
        // Indexes at or beyond the list size skip the update, but the sortList branch below still
        // runs.
        if (n < rows.size())
            {
            // Each listed field is written back through its own setter before recalculate, so
            // derived values come from data that went through the same setters as a grid edit.
            item.setDescription(item.getDescription());
            item.setQuantity(item.getQuantity());
            item.setBarcode(item.getBarcode());
            item.setLength(item.getLength());
            item.setWidth(item.getWidth());
            item.setHeight(item.getHeight());
            item.setGw(item.getGw());
            item.setNw(item.getNw());
            recalculate(item);
            rows.set(n, item);
            }
        // Only when sortList is true is the whole table refreshed and afterSave called; otherwise
        // no table event is fired here.
        if (sortList)
            {
            fireTableDataChanged();
            ((DocumentEditPanel) owner).afterSave();
            }
        }

    /**
     * The order matters: updateCbm and updateTotalCbm read the carton count, and updateTotalCbm
     * reads the CBM per carton that updateCbm has just set.
     */
    private void recalculate(final LineItem item)
        {
        updateCartonCount(item);
        updateCbm(item);
        updateTotalCbm(item);
        }

    private static void updateCartonCount(LineItem item)
        {
        // Both quantity fields must be non-blank. The quotient is rounded up, so a part-filled
        // carton still counts as a whole carton.
        if (item.getQuantity().trim().length() > 0 && item.getQuantityPerCtn().trim().length() > 0)
            {
            item.setNoCtn(DateUtils.formatNumber((int) Math.ceil(item.getQuantityValue() / item.getQuantityPerCtnValue()), ""));
            }
        else
            {
            item.setNoCtn("");
            }
        }

    private static void updateCbm(LineItem item)
        {
        // Each dimension is divided by 100 before multiplying. For example, 50 by 40 by 30 becomes
        // 0.5 times 0.4 times 0.3, which is 0.06 per carton before formatting.
        if (item.getLength().trim().length() > 0 && item.getWidth().trim().length() > 0 && item.getHeight().trim().length() > 0)
            {
            // Dimensions are in centimetres.
            item.setCbmPerCtn(DateUtils.formatNumber(item.getLengthValue() / 100.0 * item.getWidthValue() / 100.0 * item.getHeightValue() / 100.0));
            // With no carton count, the total is left as it was here. Within recalculate,
            // updateTotalCbm then clears it.
            if (item.getNoCtn().trim().length() > 0)
                {
                item.setCbm(DateUtils.formatNumber(item.getCbmPerCtnValue() * item.getNoCtnValue()));
                }
            }
        else
            {
            // A missing dimension clears both CBM values, including a CBM per carton that was
            // typed by hand.
            item.setCbm("");
            item.setCbmPerCtn("");
            }
        }

    private static void updateTotalCbm(LineItem item)
        {
        // The total is CBM per carton times the carton count. For example, 0.06 over 5 cartons
        // gives 0.3; a blank count gives a blank total.
        if (item.getNoCtn().trim().length() > 0)
            {
            item.setCbm(DateUtils.formatNumber(item.getCbmPerCtnValue() * item.getNoCtnValue()));
            }
        else
            {
            item.setCbm("");
            }
        }
    }
