/*
 * Table model for the line items of a proforma invoice, or of another document type with the same
 * 23 columns, as shown and edited in a JTable. Column headers come from the inherited attribute
 * map, keyed by a label prefix plus a column name. getValueAt turns each LineItem property into
 * cell text and formats the numeric ones. setValueAt checks the edited text, writes it into the
 * same LineItem, and shows a message or dialog when the input is bad. Each edit ends by refreshing
 * the edited cell and calling afterSave on the owning DocumentFrame.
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

public class ProformaItemTableModel extends RecordTableModel
{
	/** Label prefix of the document type ("inp") and the message key of its dialog titles. */
	private final String prefix;
	/**
	 * Message key used as both the title and the header of every validation message that
	 * setValueAt shows.
	 */
	private final String titleKey;

	/**
	 * Proforma invoice variant: it fixes the prefix to "inp", so the header keys are names such as
	 * "inpPrice" and "inpQty".
	 */
	public ProformaItemTableModel(
		JFrame parent,
		Messages model,
		ArrayList items,
		HashMap pInput,
		int mode,
		String title)
	{
		this(parent,model,items,pInput,mode,title,"inp","proformaInvoiceFrame.proformaInvoice");
	}

	/** For the line items of another document type with the same columns (QuotationTableModel). */
	ProformaItemTableModel(
		JFrame parent,
		Messages model,
		ArrayList items,
		HashMap pInput,
		int mode,
		String title,
		String prefix,
		String titleKey)
	{
		// The superclass must run first because it supplies the attributes map that the header
		// lookups below read.
		super(parent,model,items,pInput,mode,title);
		this.prefix = prefix;
		this.titleKey = titleKey;

		// One header per column constant, COLUMN_0 to COLUMN_22, so the array length must match
		// the highest constant plus one.
		this.columns = new TextHolder[23];
		// Each header text is the attribute stored under prefix plus name, for example "inp" +
		// "Photo" gives "inpPhoto". A missing key gives a null text.
		this.columns[InvoiceFrame.COLUMN_0] = new TextHolder((String)this.attributes.get(this.prefix + "Photo"),10,4);
		this.columns[InvoiceFrame.COLUMN_1] = new TextHolder((String)this.attributes.get(this.prefix + "LineNumber"),10,4);
		this.columns[InvoiceFrame.COLUMN_2] = new TextHolder((String)this.attributes.get(this.prefix + "ID"),10,4);
		this.columns[InvoiceFrame.COLUMN_3] = new TextHolder((String)this.attributes.get(this.prefix + "Description"),100,2);
		this.columns[InvoiceFrame.COLUMN_4] = new TextHolder((String)this.attributes.get(this.prefix + "Supplier"),100,2);
		this.columns[InvoiceFrame.COLUMN_5] = new TextHolder((String)this.attributes.get(this.prefix + "Length"),100,2);
		this.columns[InvoiceFrame.COLUMN_6] = new TextHolder((String)this.attributes.get(this.prefix + "Width"),100,2);
		this.columns[InvoiceFrame.COLUMN_7] = new TextHolder((String)this.attributes.get(this.prefix + "Height"),100,2);
		this.columns[InvoiceFrame.COLUMN_8] = new TextHolder((String)this.attributes.get(this.prefix + "NW"),100,2);
		this.columns[InvoiceFrame.COLUMN_9] = new TextHolder((String)this.attributes.get(this.prefix + "GW"),100,2);
		this.columns[InvoiceFrame.COLUMN_10] = new TextHolder((String)this.attributes.get(this.prefix + "Size"),100,2);
		this.columns[InvoiceFrame.COLUMN_11] = new TextHolder((String)this.attributes.get(this.prefix + "Info1"),100,2);
		this.columns[InvoiceFrame.COLUMN_12] = new TextHolder((String)this.attributes.get(this.prefix + "Info2"),100,2);
		this.columns[InvoiceFrame.COLUMN_13] = new TextHolder((String)this.attributes.get(this.prefix + "Info3"),100,2);
		this.columns[InvoiceFrame.COLUMN_14] = new TextHolder((String)this.attributes.get(this.prefix + "Unit"),100,2);
		this.columns[InvoiceFrame.COLUMN_15] = new TextHolder((String)this.attributes.get(this.prefix + "Price"),100,2);
		this.columns[InvoiceFrame.COLUMN_16] = new TextHolder((String)this.attributes.get(this.prefix + "Qty"),100,2);
		this.columns[InvoiceFrame.COLUMN_17] = new TextHolder((String)this.attributes.get(this.prefix + "DiscountColumn"),100,2);
		this.columns[InvoiceFrame.COLUMN_18] = new TextHolder((String)this.attributes.get(this.prefix + "Taxable"),100,2);
		this.columns[InvoiceFrame.COLUMN_19] = new TextHolder((String)this.attributes.get(this.prefix + "Total"),100,2);
		this.columns[InvoiceFrame.COLUMN_20] = new TextHolder((String)this.attributes.get(this.prefix + "LitRate"),100,2);
		this.columns[InvoiceFrame.COLUMN_21] = new TextHolder((String)this.attributes.get(this.prefix + "LitAmount"),100,2);
		this.columns[InvoiceFrame.COLUMN_22] = new TextHolder((String)this.attributes.get(this.prefix + "LitTotal"),100,2);
	}

    /**
     * Editability depends on whether the owning frame shows the price column (COLUMN_15). When it
     * is hidden, every cell is editable. When it is shown, the total column and the two "Lit"
     * amount/total columns are read-only.
     */
    public final boolean isCellEditable(int r, int c)
	{
		if (!((DocumentFrame)this.owner).columnVisible[InvoiceFrame.COLUMN_15])
		{
			return true;
		}
		if (c == InvoiceFrame.COLUMN_19
			|| c == InvoiceFrame.COLUMN_21
			|| c == InvoiceFrame.COLUMN_22)
		{
			return false;
		}
		return true;
	}

    /**
     * COLUMN_18 (taxable) is the only column reported as Boolean, which makes JTable's default
     * renderer and editor show it as a checkbox. All other columns, and any unknown index, are
     * String.
     */
    public final Class getColumnClass(int c)
    {
		if (c == InvoiceFrame.COLUMN_1)
		{
			return String.class; // inpLineNumber
   	    }
		if (c == InvoiceFrame.COLUMN_0)
		{
			return String.class; // inpPhoto
   	    }
		if (c == InvoiceFrame.COLUMN_2)
		{
			return String.class; // inpID
   	    }
		if (c == InvoiceFrame.COLUMN_3)
		{
			return String.class; // inpDescription
   	    }
		if (c == InvoiceFrame.COLUMN_4)
		{
			return String.class; // inpSupplier
   	    }
		if (c == InvoiceFrame.COLUMN_5)
		{
			return String.class; // inpLength
   	    }
		if (c == InvoiceFrame.COLUMN_6)
		{
			return String.class; // inpWidth
   	    }
		if (c == InvoiceFrame.COLUMN_7)
		{
			return String.class; // inpHeight
   	    }
		if (c == InvoiceFrame.COLUMN_8)
		{
			return String.class; // inpNW
   	    }
		if (c == InvoiceFrame.COLUMN_9)
		{
			return String.class; // inpGW
   	    }
		if (c == InvoiceFrame.COLUMN_10)
		{
			return String.class; // inpSize
   	    }
		if (c == InvoiceFrame.COLUMN_11)
		{
			return String.class; // inpInfo1
   	    }
		if (c == InvoiceFrame.COLUMN_12)
		{
			return String.class; // inpInfo2
   	    }
		if (c == InvoiceFrame.COLUMN_13)
		{
			return String.class; // inpInfo3
   	    }
		if (c == InvoiceFrame.COLUMN_14)
		{
			return String.class; // inpUnit
   	    }
		if (c == InvoiceFrame.COLUMN_15)
		{
			return String.class; // inpPrice
   	    }
		if (c == InvoiceFrame.COLUMN_16)
		{
			return String.class; // inpQty
   	    }
		if (c == InvoiceFrame.COLUMN_17)
		{
			return String.class; // inpDiscountColumn
   	    }
		if (c == InvoiceFrame.COLUMN_18)
		{
    		return Boolean.class; // inpTaxable
		}
		if (c == InvoiceFrame.COLUMN_19)
		{
			return String.class; // inpTotal
   	    }
		if (c == InvoiceFrame.COLUMN_20)
		{
			return String.class; // inpLitRate
   	    }
		if (c == InvoiceFrame.COLUMN_21)
		{
			return String.class; // inpLitAmount
   	    }
		if (c == InvoiceFrame.COLUMN_22)
		{
			return String.class; // inpLitTotal
   	    }
		return String.class;
	}

	/**
	 * Rows outside the list give an empty string instead of an exception, so callers can probe
	 * indexes freely.
	 */
	public final Object getValueAt(int r, int c)
	{
		if (r < 0 || r >= this.rows.size())
		{
			return "";
		}

		LineItem item = (LineItem)this.rows.get(r);

		if (c == InvoiceFrame.COLUMN_1)
		{
			return item.getLineNumber();
		}
		if (c == InvoiceFrame.COLUMN_0)
		{
			return item.getLimPhoto();
		}
		if (c == InvoiceFrame.COLUMN_2)
		{
			return item.getInputId();
		}
		if (c == InvoiceFrame.COLUMN_3)
		{
			return item.getDescription();
		}
		if (c == InvoiceFrame.COLUMN_4)
		{
			return item.getSupplier();
		}
		// Length, width, height, net weight, gross weight and price are stored as text and shown
		// through DateUtils.formatNumber. Text that does not parse as a double, such as an empty
		// string, shows as an empty cell.
		if (c == InvoiceFrame.COLUMN_5)
		{
			try
			{
				return DateUtils.formatNumber(Double.parseDouble(item.getLength()));
			}
			catch (NumberFormatException e)
			{
				return "";
			}
		}
		if (c == InvoiceFrame.COLUMN_6)
		{
			try
			{
				return DateUtils.formatNumber(Double.parseDouble(item.getWidth()));
			}
			catch (NumberFormatException e)
			{
				return "";
			}
		}
		if (c == InvoiceFrame.COLUMN_7)
		{
			try
			{
				return DateUtils.formatNumber(Double.parseDouble(item.getHeight()));
			}
			catch (NumberFormatException e)
			{
				return "";
			}
		}
		if (c == InvoiceFrame.COLUMN_8)
		{
			try
			{
				return DateUtils.formatNumber(Double.parseDouble(item.getNw()));
			}
			catch (NumberFormatException e)
			{
				return "";
			}
		}
		if (c == InvoiceFrame.COLUMN_9)
		{
			try
			{
				return DateUtils.formatNumber(Double.parseDouble(item.getGw()));
			}
			catch (NumberFormatException e)
			{
				return "";
			}
		}
		if (c == InvoiceFrame.COLUMN_10)
		{
			return item.getSize();
		}
		if (c == InvoiceFrame.COLUMN_11)
		{
			return item.getInfo1();
		}
		if (c == InvoiceFrame.COLUMN_12)
		{
			return item.getInfo2();
		}
		if (c == InvoiceFrame.COLUMN_13)
		{
			return item.getInfo3();
		}
		if (c == InvoiceFrame.COLUMN_14)
		{
			return item.getUnit();
		}
		if (c == InvoiceFrame.COLUMN_15)
		{
			try
			{
				return DateUtils.formatNumber(Double.parseDouble(item.getPrice()));
			}
			catch (NumberFormatException e)
			{
				return "";
			}
		}
		if (c == InvoiceFrame.COLUMN_16)
		{
			return item.getQty();
		}
		if (c == InvoiceFrame.COLUMN_17)
		{
			return item.getDiscountColumn();
		}
		if (c == InvoiceFrame.COLUMN_18)
		{
			return item.isTaxable();
		}
		// Total and the two "Lit" amounts are not stored values here. The LineItem formats them
		// from the prefix and the model's mode.
		if (c == InvoiceFrame.COLUMN_19)
		{
			return item.formatAmount(this.prefix,this.mode);
		}
		if (c == InvoiceFrame.COLUMN_20)
		{
			return item.getLitRate();
		}
		if (c == InvoiceFrame.COLUMN_21)
		{
			return item.formatLitAmount(this.prefix,this.mode);
		}
		if (c == InvoiceFrame.COLUMN_22)
		{
			return item.formatLitTotal(this.prefix,this.mode);
		}

		// Index 999 is a pseudo-column outside the 23 visible ones and returns the item's
		// volume-pricing text for callers that need it.
		if (c == 999)
		{
			return item.getVolumePricing();
		}


		// Index -1 is another pseudo-column and returns the whole LineItem shown in row r.
		if (c == -1)
		{
			return item; // current row ie line item displayed in that row
		}

		return "";
	}

    /**
     * @param value Object
     * @param r int
     * @param c int
     *
     * Update line item with new values.
     * Number properties are validated; an invalid value is reported
     * and the property is cleared.
     */
    public final void setValueAt(Object value, int r, int c)
    {
		// Unlike getValueAt, r is used here directly, so it must be a valid row index.
		LineItem li = ((LineItem)this.rows.get(r));
		if (c == InvoiceFrame.COLUMN_1)
		{
			li.setLineNumber((String)value);
		}
		else if (c == InvoiceFrame.COLUMN_0)
		{
        	// The photo column receives command strings rather than a path. "ADD" opens a file
        	// chooser limited to image extensions, and its callback stores the chosen file's
        	// absolute path.
        	if ("ADD".equals(value))
        	{
			    (new FileChooserAction(this.owner,this.context,ImageUtil.getImageExtensions(),
						this.context.translate("documentFrame.addPhoto"),"",
						(Consumer<File>) (file) -> { li.setLimPhoto(file.getAbsolutePath()); },
								0)).actionPerformed(new ActionEvent(this,1001,"ADD"));

			}
			else if ("REMOVE".equals(value))
			{
				li.setLimPhoto("");
			}
			else if ("VIEW".equals(value))
			{
				// Nothing happens when no photo path is set.
				if (li.getLimPhoto().length() > 0)
				{
					// The viewer opens on a later event-loop turn, after the current edit
					// finishes. A path without a parent directory is resolved against the model's
					// title value used as a directory, and the dialog opens only if that file
					// exists.
					SwingUtilities.invokeLater(() -> {
						File file = new File(li.getLimPhoto());
						if (file.getParentFile() == null)
							file = new File(title,li.getLimPhoto());
						if (file.exists())
							(new PhotoViewDialog(file.getAbsolutePath())).display();
					});
				}
			}
		}
		else if (c == InvoiceFrame.COLUMN_2)
		{
			li.setInputId((String)value);
		}
		else if (c == InvoiceFrame.COLUMN_3)
		{
			li.setDescription((String)value);
		}
		else if (c == InvoiceFrame.COLUMN_4)
		{
			li.setSupplier((String)value);
		}
		else if (c == InvoiceFrame.COLUMN_5)
		{
			// Numeric columns share one rule. Blank or whitespace-only input clears the property.
			// Text that parses as a double is stored exactly as typed. Anything else shows the
			// "number only" message and then clears the property.
			if (((String)value).trim().length() > 0)
			{
				try
				{
					Double.parseDouble((String)value);
					li.setLength((String)value);
				}
				catch (NumberFormatException e)
				{
					// clear the invalid value
					String[] s = new String[1];
					s[0] = this.context.translate("proformaInvoiceFrame.numberOnly");
					ConfigStore.showMessage(owner,this.context.translate(this.titleKey),
						this.context.translate(this.titleKey),
						s,null);
					li.setLength("");
				}
			}
			else
			{
				li.setLength("");
			}
		}
		else if (c == InvoiceFrame.COLUMN_6)
		{
			if (((String)value).trim().length() > 0)
			{
				try
				{
					Double.parseDouble((String)value);
					li.setWidth((String)value);
				}
				catch (NumberFormatException e)
				{
					// clear the invalid value
					String[] s = new String[1];
					s[0] = this.context.translate("proformaInvoiceFrame.numberOnly");
					ConfigStore.showMessage(owner,this.context.translate(this.titleKey),
						this.context.translate(this.titleKey),
						s,null);
					li.setWidth("");
				}
			}
			else
			{
				li.setWidth("");
			}
		}
		else if (c == InvoiceFrame.COLUMN_7)
		{
			if (((String)value).trim().length() > 0)
			{
				try
				{
					Double.parseDouble((String)value);
					li.setHeight((String)value);
				}
				catch (NumberFormatException e)
				{
					// clear the invalid value
					String[] s = new String[1];
					s[0] = this.context.translate("proformaInvoiceFrame.numberOnly");
					ConfigStore.showMessage(owner,this.context.translate(this.titleKey),
						this.context.translate(this.titleKey),
						s,null);
					li.setHeight("");
				}
			}
			else
			{
				li.setHeight("");
			}
		}
		else if (c == InvoiceFrame.COLUMN_8)
		{
			if (((String)value).trim().length() > 0)
			{
				try
				{
					Double.parseDouble((String)value);
					li.setNw((String)value);
				}
				catch (NumberFormatException e)
				{
					// clear the invalid value
					String[] s = new String[1];
					s[0] = this.context.translate("proformaInvoiceFrame.numberOnly");
					ConfigStore.showMessage(owner,this.context.translate(this.titleKey),
						this.context.translate(this.titleKey),
						s,null);
					li.setNw("");
				}
			}
			else
			{
				li.setNw("");
			}
		}
		else if (c == InvoiceFrame.COLUMN_9)
		{
			if (((String)value).trim().length() > 0)
			{
				try
				{
					Double.parseDouble((String)value);
					li.setGw((String)value);
				}
				catch (NumberFormatException e)
				{
					// clear the invalid value
					String[] s = new String[1];
					s[0] = this.context.translate("proformaInvoiceFrame.numberOnly");
					ConfigStore.showMessage(owner,this.context.translate(this.titleKey),
						this.context.translate(this.titleKey),
						s,null);
					li.setGw("");
				}
			}
			else
			{
				li.setGw("");
			}
		}
		else if (c == InvoiceFrame.COLUMN_10)
		{
			li.setSize((String)value);
		}
		else if (c == InvoiceFrame.COLUMN_11)
		{
			li.setInfo1((String)value);
		}
		else if (c == InvoiceFrame.COLUMN_12)
		{
			li.setInfo2((String)value);
		}
		else if (c == InvoiceFrame.COLUMN_13)
		{
			li.setInfo3((String)value);
		}
		else if (c == InvoiceFrame.COLUMN_14)
		{
			li.setUnit((String)value);
		}
		else if (c == InvoiceFrame.COLUMN_15)
		{
			// A valid price is stored as typed, and an empty quantity is filled from the
			// DEFAULT_LOAD_ITEM_QTY product setting. The item is then flagged as manually priced,
			// which the quantity column checks later.
			if (((String)value).trim().length() > 0)
			{
				try
				{
					Double.parseDouble((String)value);
					li.setPrice((String)value);
			        if (li.getQty().equals(""))
			        	li.setQty(AppSettings.products.getIgnoreCase("DEFAULT_LOAD_ITEM_QTY"));
			        li.setOverwritePrice(true);
			    }
			    catch (NumberFormatException e2)
				{
					// clear the invalid value
					String[] s = new String[1];
					s[0] = this.context.translate("proformaInvoiceFrame.numberOnly");
					ConfigStore.showMessage(owner,this.context.translate(this.titleKey),
						this.context.translate(this.titleKey),
						s,null);
					li.setPrice("");
				}
			}
			else
			{
				li.setPrice("");
			}
		}
		else if (c == InvoiceFrame.COLUMN_16)
		{
			if (((String)value).trim().length() > 0)
			{
				// The parsed quantity is kept as a double so it can be passed to the tier lookup
				// below. For example, "12" is stored as the text "12" and looked up as 12.0.
				String[] s = new String[0];
				try
				{
					double qty = Double.parseDouble((String)value);
					li.setQty((String)value);
					// Only items with volume-pricing text get their price recomputed from the
					// quantity.
					if (li.getVolumePricing().length() > 0)
					{
						// If the user typed a price by hand, a dialog asks whether to keep it. Any
						// result other than 0 replaces the price with the tier price and clears
						// the manual flag; a result of 0 leaves the manual price as it is.
						if (li.isOverwritePrice())
						{
							MessageDialog md = new MessageDialog(owner,
									 this.context.translate("itemFrame.manualPriceOverride"),
									 this.context.translate("itemFrame.volumePricing"),
									 this.context.translate("itemFrame.keepManualPrice"),
									 this.context.translate("itemFrame.useVolumePricing"),
									 null,
									 null);

							if (md.showDialog() != 0)
							{
								li.setPrice(Item.lookupTier(li.getVolumePricing(),qty) + "");
						        li.setOverwritePrice(false);
							}
						}
						else
						{
							// Without a manual override, the tier price for the new quantity is
							// applied at once, and the manual flag stays false.
							li.setPrice(Item.lookupTier(li.getVolumePricing(),qty) + "");
					        li.setOverwritePrice(false);
						}
					}
				}
				catch (NumberFormatException e)
				{
					// clear the invalid value
					String[] s2 = new String[1];
					s2[0] = this.context.translate("proformaInvoiceFrame.numberOnly");
					ConfigStore.showMessage(owner,this.context.translate(this.titleKey),
						this.context.translate(this.titleKey),
						s2,null);
					li.setQty("");
				}
			}
			else
			{
				li.setQty("");
			}
		}
		else if (c == InvoiceFrame.COLUMN_17)
		{
			if (((String)value).trim().length() > 0)
			{
				String[] s = new String[0];
				try
				{
					// DISCOUNT validation : must be a percentage; minimum: 0; maximum 100
					double discount = Double.parseDouble((String)value);
					// The discount is a percentage from 0 to 100, both ends included. For example,
					// "100" and "0" are accepted, while "150" or "-5" is thrown as a
					// NumberFormatException so that it reaches the same clearing path as
					// non-numeric text, with the discount-specific message.
					if (discount > 100 || discount < 0)
					{
						throw new NumberFormatException();
					}
					li.setDiscountColumn((String)value);
				}
				catch (NumberFormatException e)
				{
					// clear the invalid value
					String[] s2 = new String[1];
					s2[0] = this.context.translate("proformaInvoiceFrame.discountOnly");
					ConfigStore.showMessage(owner,this.context.translate(this.titleKey),
						this.context.translate(this.titleKey),
						s2,null);
					li.setDiscountColumn("");
				}
			}
			else
			{
				li.setDiscountColumn("");
			}
		}
		else if (c == InvoiceFrame.COLUMN_18)
		{
			// The checkbox editor delivers a Boolean, which matches the type getColumnClass
			// reports for this column.
			li.setTaxable(((Boolean)value).booleanValue());
		}
		else if (c == InvoiceFrame.COLUMN_19)
		{
			// Valid totals are stored as typed, with the same default-quantity fill as the price
			// column, but the manual-price flag is left unchanged here.
			if (((String)value).trim().length() > 0)
			{
				try
				{
					Double.parseDouble((String)value);
			        li.setTotal((String)value);
			        if (li.getQty().equals("")) // set default qty
			        	li.setQty(AppSettings.products.getIgnoreCase("DEFAULT_LOAD_ITEM_QTY"));
				}
			    catch (NumberFormatException e)
				{
					// clear the invalid value
					String[] s = new String[1];
					s[0] = this.context.translate("proformaInvoiceFrame.numberOnly");
					ConfigStore.showMessage(owner,this.context.translate(this.titleKey),
						this.context.translate(this.titleKey),
						s,null);
					li.setTotal("");
				}
			}
			else
			{
				li.setTotal("");
			}
		}
		else if (c == InvoiceFrame.COLUMN_20)
		{
			// The "Lit" rate, amount and total are stored as typed, with no number check.
			li.setLitRate((String)value);
		}
		else if (c == InvoiceFrame.COLUMN_21)
		{
			li.setLitAmount((String)value);
		}
		else if (c == InvoiceFrame.COLUMN_22)
		{
			li.setLitTotal((String)value);
		}

		// The list already holds li, so this set keeps the same object in place. The cell event
		// then makes the table repaint only the edited cell, and afterSave notifies the owning
		// frame of the edit.
		this.rows.set(r,li);
		fireTableCellUpdated(r,c);
		((DocumentFrame)this.owner).afterSave();
	}
}
