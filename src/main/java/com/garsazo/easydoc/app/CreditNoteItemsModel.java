/*
 * Table model for the credit note line-item grid: it turns each LineItem into 22 display columns
 * and writes edits back into that item. Reads format numeric fields and call the item's own amount
 * formatters with the "crd" prefix. Writes check numeric columns, keep price, quantity and volume
 * pricing in step, and handle the photo column as commands rather than values. After every write
 * the model fires a cell update and calls afterSave on the owning DocumentEditorPanel, so the
 * owner must be that type.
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
 * Table model for the credit note line items editor grid with credit note-specific
 * columns.
 *
 */
public final class CreditNoteItemsModel extends RecordTableModel {

	public CreditNoteItemsModel(JFrame frame, Messages i18n, ArrayList items, HashMap attrs, int sortColumn, String number) {
		
		// The superclass constructor runs first because the column labels below are read from the
		// attributes map, and owner, context, rows and mode are used later in this class.
		super(frame, i18n, items, attrs, sortColumn, number);
		
		// One header holder per column, labelled from the attributes map under crd-prefixed keys;
		// a key that is not in the map passes null to TextHolder. The first three columns get the
		// arguments 10, 4 and all others 100, 2.
		columns = new TextHolder[22];
	    columns[DocumentEditorPanel.INDEX_0] = new TextHolder((String) attributes.get("crdPhoto"), 10, 4);		
		columns[DocumentEditorPanel.INDEX_1] = new TextHolder((String) attributes.get("crdLineNumber"), 10, 4);
		columns[DocumentEditorPanel.INDEX_2] = new TextHolder((String) attributes.get("crdID"), 10, 4);
		columns[DocumentEditorPanel.INDEX_3] = new TextHolder((String) attributes.get("crdDescription"), 100, 2);
		columns[DocumentEditorPanel.INDEX_4] = new TextHolder((String) attributes.get("crdSupplier"), 100, 2);
		columns[DocumentEditorPanel.INDEX_5] = new TextHolder((String) attributes.get("crdLength"), 100, 2);
		columns[DocumentEditorPanel.INDEX_6] = new TextHolder((String) attributes.get("crdWidth"), 100, 2);
		columns[DocumentEditorPanel.INDEX_7] = new TextHolder((String) attributes.get("crdHeight"), 100, 2);
		columns[DocumentEditorPanel.INDEX_8] = new TextHolder((String) attributes.get("crdNW"), 100, 2);
		columns[DocumentEditorPanel.INDEX_9] = new TextHolder((String) attributes.get("crdGW"), 100, 2);
		columns[DocumentEditorPanel.INDEX_10] = new TextHolder((String) attributes.get("crdSize"), 100, 2);
		columns[DocumentEditorPanel.INDEX_11] = new TextHolder((String) attributes.get("crdInfo1"), 100, 2);
		columns[DocumentEditorPanel.INDEX_12] = new TextHolder((String) attributes.get("crdInfo2"), 100, 2);
		columns[DocumentEditorPanel.INDEX_13] = new TextHolder((String) attributes.get("crdInfo3"), 100, 2);
		columns[DocumentEditorPanel.INDEX_14] = new TextHolder((String) attributes.get("crdUnit"), 100, 2);
		columns[DocumentEditorPanel.INDEX_15] = new TextHolder((String) attributes.get("crdPrice"), 100, 2);
		columns[DocumentEditorPanel.INDEX_16] = new TextHolder((String) attributes.get("crdQty"), 100, 2);
		columns[DocumentEditorPanel.INDEX_17] = new TextHolder((String) attributes.get("crdTaxable"), 100, 2);
		columns[DocumentEditorPanel.INDEX_18] = new TextHolder((String) attributes.get("crdTotal"), 100, 2);
		columns[DocumentEditorPanel.INDEX_19] = new TextHolder((String) attributes.get("crdLitRate"), 100, 2);
		columns[DocumentEditorPanel.INDEX_20] = new TextHolder((String) attributes.get("crdLitAmount"), 100, 2);
		columns[DocumentEditorPanel.INDEX_21] = new TextHolder((String) attributes.get("crdLitTotal"), 100, 2);
	}
	
	/**
	 * Only the INDEX_15 column flag is checked. While that column is shown, INDEX_18, INDEX_20 and INDEX_21 are
	 * read-only. Every other cell stays editable in all cases.
	 */
	@Override
	public final boolean isCellEditable(int row, int col) {

		// The column-visibility flag is read from the owner on every call, so showing or hiding
		// INDEX_15 changes which cells can be edited without rebuilding the model. The cast fails
		// if the owner is not a DocumentEditorPanel.
		if (((DocumentEditorPanel) owner).columnVisible[DocumentEditorPanel.INDEX_15])
			return col != DocumentEditorPanel.INDEX_18 && col != DocumentEditorPanel.INDEX_20 && col != DocumentEditorPanel.INDEX_21;
		else
			return true;
	}

	/**
	 * Only INDEX_17 reports Boolean, so a JTable draws it with its default check-box renderer and
	 * editor, which matches the boolean that getValueAt returns for it. Every other listed column,
	 * and any unknown index, reports String.
	 */
	@Override
	public final Class getColumnClass(int col) {

		if (col == DocumentEditorPanel.INDEX_1) {
			return String.class;
		} else if (col == DocumentEditorPanel.INDEX_0) {			
			return String.class;
		} else if (col == DocumentEditorPanel.INDEX_2) {
			return String.class;
		} else if (col == DocumentEditorPanel.INDEX_3) {
			return String.class;
		} else if (col == DocumentEditorPanel.INDEX_4) {
			return String.class;
		} else if (col == DocumentEditorPanel.INDEX_5) {
			return String.class;
		} else if (col == DocumentEditorPanel.INDEX_6) {
			return String.class;
		} else if (col == DocumentEditorPanel.INDEX_7) {
			return String.class;
		} else if (col == DocumentEditorPanel.INDEX_8) {
			return String.class;
		} else if (col == DocumentEditorPanel.INDEX_9) {
			return String.class;
		} else if (col == DocumentEditorPanel.INDEX_10) {
			return String.class;
		} else if (col == DocumentEditorPanel.INDEX_11) {
			return String.class;
		} else if (col == DocumentEditorPanel.INDEX_12) {
			return String.class;
		} else if (col == DocumentEditorPanel.INDEX_13) {
			return String.class;
		} else if (col == DocumentEditorPanel.INDEX_14) {
			return String.class;
		} else if (col == DocumentEditorPanel.INDEX_15) {
			return String.class;
		} else if (col == DocumentEditorPanel.INDEX_16) {
			return String.class;
		} else if (col == DocumentEditorPanel.INDEX_17) {
			return Boolean.class;
		} else if (col == DocumentEditorPanel.INDEX_18) {
			return String.class;
		} else if (col == DocumentEditorPanel.INDEX_19) {
			return String.class;
		} else if (col == DocumentEditorPanel.INDEX_20) {
			return String.class;
		} else if (col == DocumentEditorPanel.INDEX_21) {
			return String.class;
		}
		return String.class;	
	}

	/**
	 * Maps a column index to a getter on the LineItem in that row. Callers can also use two
	 * pseudo-columns that the grid does not show: -1 returns the whole item and 999 returns its
	 * volume-pricing string.
	 */
	@Override
	public final Object getValueAt(int row, int col) {

		// A negative row returns an empty string instead of reaching rows.get.
		if (row < 0 || row > rows.size())
			return "";

		LineItem item = (LineItem) rows.get(row);
		// Column -1 hands back the LineItem itself, so a caller can reach every field through the
		// ordinary getValueAt path.
		if (col == -1)
			return item;	
		else if (col == DocumentEditorPanel.INDEX_0)
			return item.getLimPhoto();
		else if (col == DocumentEditorPanel.INDEX_1)
			return item.getLineNumber();
		else if (col == DocumentEditorPanel.INDEX_2)
			return item.getInputId();
		else if (col == DocumentEditorPanel.INDEX_3)
			return item.getDescription();
		else if (col == DocumentEditorPanel.INDEX_4)
			return item.getSupplier();
		else if (col == DocumentEditorPanel.INDEX_5) {
			// Length, width, height, NW, GW and price are stored as text and shown only when they
			// parse as numbers. For example, "12.5" is parsed to 12.5 and passed to
			// DateUtils.format. An empty or non-numeric value throws NumberFormatException and the
			// cell shows "".
			try {
				double doubleNumber = Double.parseDouble(item.getLength());
				return DateUtils.format(doubleNumber);
			} catch (NumberFormatException ne) {
				return "";
			}
		} else if (col == DocumentEditorPanel.INDEX_6) {
			try {
				double doubleNumber = Double.parseDouble(item.getWidth());
				return DateUtils.format(doubleNumber);
			} catch (NumberFormatException ne) {
				return "";
			}
		} else if (col == DocumentEditorPanel.INDEX_7) {
			try {
				double doubleNumber = Double.parseDouble(item.getHeight());
				return DateUtils.format(doubleNumber);
			} catch (NumberFormatException ne) {
				return "";
			}
		} else if (col == DocumentEditorPanel.INDEX_8) {
			try {
				double doubleNumber = Double.parseDouble(item.getNw());
				return DateUtils.format(doubleNumber);
			} catch (NumberFormatException ne) {
				return "";
			}
		} else if (col == DocumentEditorPanel.INDEX_9) {
			try {
				double doubleNumber = Double.parseDouble(item.getGw());
				return DateUtils.format(doubleNumber);
			} catch (NumberFormatException ne) {
				return "";
			}
		} else if (col == DocumentEditorPanel.INDEX_10)
			return item.getSize();		
		else if (col == DocumentEditorPanel.INDEX_11)
			return item.getInfo1();
		else if (col == DocumentEditorPanel.INDEX_12)
			return item.getInfo2();
		else if (col == DocumentEditorPanel.INDEX_13)
			return item.getInfo3();
		else if (col == DocumentEditorPanel.INDEX_14)
			return item.getUnit();
		else if (col == DocumentEditorPanel.INDEX_15) {
			try {
				double doubleNumber = Double.parseDouble(item.getPrice());
				return DateUtils.format(doubleNumber);
			} catch (NumberFormatException ne) {
				return "";
			}
		} else if (col == DocumentEditorPanel.INDEX_16)
			return item.getQty();
		else if (col == DocumentEditorPanel.INDEX_17)
			return item.isTaxable();
		else if (col == DocumentEditorPanel.INDEX_18)
			return item.formatAmount("crd", this.mode);
		else if (col == DocumentEditorPanel.INDEX_19)
			return item.getLitRate();
		else if (col == DocumentEditorPanel.INDEX_20)
			return item.formatLitAmount("crd", this.mode);
		else if (col == DocumentEditorPanel.INDEX_21)
			return item.formatLitTotal("crd", this.mode);
		else if (col == 999)
			return item.getVolumePricing();
		// A column index that matches no branch shows an empty string.
		return "";

	}

	/**
	 * Routes an edited value to the matching LineItem setter. Numeric columns are checked before
	 * they are stored, and a failed check shows a message and clears the field instead of keeping
	 * the bad text. Every path then reaches the write-back, the cell-update event and the owner's
	 * afterSave, including photo commands and columns with no branch.
	 */
	@Override
	public final void setValueAt(Object o, int row, int col) {

		LineItem item = (LineItem) rows.get(row);

		if (col == DocumentEditorPanel.INDEX_1) {

			item.setLineNumber((String) o);
		} else if (col == DocumentEditorPanel.INDEX_0) {
			
			// The photo column receives command strings instead of a value: "ADD", "REMOVE" or
			// "VIEW". Any other value changes nothing in the item.
			if ("ADD".equals(o)) {
				
				// The chooser is limited to image extensions. Its callback stores the chosen
				// file's absolute path, so the photo field holds a full path when it is set
				// through this route.
				FileChooserAction fca = new FileChooserAction(owner, this.context, ImageUtil.getImageExtensions(), context.translate("documentFrame.addPhoto"), "", (file) -> {
					
					item.setLimPhoto(file.getAbsolutePath());
				  },
				0);
				
				// The chooser is started at once with a synthetic "ADD" event instead of being
				// bound to a button.
				fca.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_FIRST, "ADD"));
				
			} else if ("REMOVE".equals(o)) {

				item.setLimPhoto("");
			} else if ("VIEW".equals(o)) {				
				
				// An empty photo path means there is nothing to view, so no task is queued.
				if (item.getLimPhoto().length() > 0) {
					// The viewer is built and shown later on the event dispatch thread, after
					// setValueAt has returned.
					SwingUtilities.invokeLater(()-> {

						File image = new File(item.getLimPhoto());
						// A bare file name with no parent directory is resolved against the
						// inherited title field. For example, "a.png" becomes the file a.png
						// inside the directory named by title.
						if (image.getParentFile() == null)
							image = new File(title, item.getLimPhoto());

						// A missing file is skipped without any message.
						if (image.exists()) {
							PhotoViewDialog fpv = new PhotoViewDialog(image.getAbsolutePath());
							fpv.display();
						}
					});			
				}
			}
		} else if (col == DocumentEditorPanel.INDEX_2) {
			item.setInputId((String) o);
		} else if (col == DocumentEditorPanel.INDEX_3) {
			item.setDescription((String) o);
		} else if (col == DocumentEditorPanel.INDEX_4) {
			item.setSupplier((String) o);
		} else if (col == DocumentEditorPanel.INDEX_5) {

			// The numeric-column pattern: whitespace-only input clears the field, input that
			// parses is stored, and input that fails shows the "numberOnly" message and clears the
			// field. For example, "3,5" throws NumberFormatException, so the user sees the message
			// and the length becomes "".
			if (((String) o).trim().length() > 0) {
				try {
					double doubleNumber = Double.parseDouble((String) o);
					// The user's original text is stored, not the parsed double, so " 7" or "7.0"
					// is kept exactly as typed.
					item.setLength((String) o);
				} catch (NumberFormatException ne) {
					String msg[] = { context.translate("creditNoteFrame.numberOnly")};
					ConfigStore.showMessage(owner, context.translate("creditNoteFrame.creditNote"), context.translate("creditNoteFrame.creditNote"), msg, null);
					item.setLength("");
				}
			} else {
				item.setLength("");
			}
		} else if (col == DocumentEditorPanel.INDEX_6) {
			if (((String) o).trim().length() > 0) {
				try {
					double doubleNumber = Double.parseDouble((String) o);
					item.setWidth((String) o);
				} catch (NumberFormatException ne) {
					String msg[] = { context.translate("creditNoteFrame.numberOnly")};
					ConfigStore.showMessage(owner, context.translate("creditNoteFrame.creditNote"), context.translate("creditNoteFrame.creditNote"), msg, null);
					item.setWidth("");
				}
			} else {
				item.setWidth("");
			}
		} else if (col == DocumentEditorPanel.INDEX_7) {
			if (((String) o).trim().length() > 0) {
				try {
					double doubleNumber = Double.parseDouble((String) o);
					item.setHeight((String) o);
				} catch (NumberFormatException ne) {
					String msg[] = { context.translate("creditNoteFrame.numberOnly")};
					ConfigStore.showMessage(owner, context.translate("creditNoteFrame.creditNote"), context.translate("creditNoteFrame.creditNote"), msg, null);
					item.setHeight("");
				}
			} else {
				item.setHeight("");
			}
		} else if (col == DocumentEditorPanel.INDEX_8) {
			if (((String) o).trim().length() > 0) {
				try {
					double doubleNumber = Double.parseDouble((String) o);
					item.setNw((String) o);
				} catch (NumberFormatException ne) {
					String msg[] = { context.translate("creditNoteFrame.numberOnly")};
					ConfigStore.showMessage(owner, context.translate("creditNoteFrame.creditNote"), context.translate("creditNoteFrame.creditNote"), msg, null);
					item.setNw("");
				}
			} else {
				item.setNw("");
			}
		} else if (col == DocumentEditorPanel.INDEX_9) {
			if (((String) o).trim().length() > 0) {
				try {
					double doubleNumber = Double.parseDouble((String) o);
					item.setGw((String) o);
				} catch (NumberFormatException ne) {
					String msg[] = { context.translate("creditNoteFrame.numberOnly")};
					ConfigStore.showMessage(owner, context.translate("creditNoteFrame.creditNote"), context.translate("creditNoteFrame.creditNote"), msg, null);
					item.setGw("");
				}
			} else {
				item.setGw("");
			}
		} else if (col == DocumentEditorPanel.INDEX_10)
			item.setSize((String) o);			
		else if (col == DocumentEditorPanel.INDEX_11)
			item.setInfo1((String) o);
		else if (col == DocumentEditorPanel.INDEX_12)
			item.setInfo2((String) o);
		else if (col == DocumentEditorPanel.INDEX_13)
			item.setInfo3((String) o);
		else if (col == DocumentEditorPanel.INDEX_14)
			item.setUnit((String) o);
		else if (col == DocumentEditorPanel.INDEX_15) {
			if (((String) o).trim().length() > 0) {
				try {
					double doubleNumber = Double.parseDouble((String) o);
					item.setPrice((String) o);
					// A price entered with no quantity gets the default quantity from the
					// DEFAULT_LOAD_ITEM_QTY product setting.
					if (item.getQty().equals(""))
						item.setQty(AppSettings.products.getIgnoreCase("DEFAULT_LOAD_ITEM_QTY"));
					// Marks the price as entered by hand, so a later quantity change asks before
					// replacing it with a volume-pricing tier.
					item.setOverwritePrice(true);
				} catch (NumberFormatException ne) {
					String msg[] = { context.translate("creditNoteFrame.numberOnly")};
					ConfigStore.showMessage(owner, context.translate("creditNoteFrame.creditNote"), context.translate("creditNoteFrame.creditNote"), msg, null);
					item.setPrice("");
				}
			} else {
				item.setPrice("");
			}
		} else if (col == DocumentEditorPanel.INDEX_16) {
			if (((String) o).trim().length() > 0) {
				try {
					double doubleNumber = Double.parseDouble((String) o);
					item.setQty((String) o);
					
					// Volume pricing applies only when the item has a non-empty tier string;
					// otherwise a new quantity leaves the price as it is.
					if (item.getVolumePricing().length() > 0) {
						
						if (item.isOverwritePrice()) {
							MessageDialog mdp = new MessageDialog(owner, context.translate("itemFrame.manualPriceOverride"),
									context.translate("itemFrame.volumePricing"),
									context.translate("itemFrame.keepManualPrice"), context.translate("itemFrame.useVolumePricing"), null, null);
							// The user picks between keeping the manual price and using volume
							// pricing. Any result other than 0 looks up the tier price and clears
							// the manual flag; 0 keeps both the price and the flag.
							if (mdp.showDialog() != 0) {
								// The tier price for the parsed quantity is turned into text by
								// concatenating it with "". For example, quantity "10" looks up
								// the tier for 10.0 and stores its string form.
								item.setPrice(Item.lookupTier(item.getVolumePricing(), doubleNumber) + "");
								item.setOverwritePrice(false);
							}
						} else {
							// With no manual override, every valid quantity change reprices the
							// item from its tiers without asking.
							item.setPrice(Item.lookupTier(item.getVolumePricing(), doubleNumber) + "");
							item.setOverwritePrice(false);
						}
					}
				} catch (NumberFormatException ne) {
					String msg[] = { context.translate("creditNoteFrame.numberOnly")};
					ConfigStore.showMessage(owner, context.translate("creditNoteFrame.creditNote"), context.translate("creditNoteFrame.creditNote"), msg, null);
					item.setQty("");
				}
			} else {
				item.setQty("");
			}
		} else if (col == DocumentEditorPanel.INDEX_17)
			item.setTaxable(((Boolean) o).booleanValue());
		else if (col == DocumentEditorPanel.INDEX_18) {
			// The total can only be typed while INDEX_15 is hidden, because isCellEditable locks
			// this column otherwise. It follows the same numeric check and fills an empty quantity
			// with the default setting, but unlike price it does not set the manual-price flag.
			if (((String) o).trim().length() > 0) {
				try {
					double doubleNumber = Double.parseDouble((String) o);
					item.setTotal((String) o);
					if (item.getQty().equals(""))
						item.setQty(AppSettings.products.getIgnoreCase("DEFAULT_LOAD_ITEM_QTY"));
				} catch (NumberFormatException ne) {
					String msg[] = { context.translate("creditNoteFrame.numberOnly")};
					ConfigStore.showMessage(owner, context.translate("creditNoteFrame.creditNote"), context.translate("creditNoteFrame.creditNote"), msg, null);
					item.setTotal("");
				}
			} else {
				item.setTotal("");
			}
		} else if (col == DocumentEditorPanel.INDEX_19)
			item.setLitRate((String) o);
		else if (col == DocumentEditorPanel.INDEX_20)
			item.setLitAmount((String) o);
		else if (col == DocumentEditorPanel.INDEX_21)
			item.setLitTotal((String) o);
		
		// The edited item is written back to its row in rows.
		rows.set(row, item);
		// Notifies the table of the single changed cell, then hands control to the owner's
		// afterSave. That call happens for every edit, including a rejected number that was
		// cleared.
		fireTableCellUpdated(row, col);
		
		((DocumentEditorPanel)this.owner).afterSave();
			

	}
}
