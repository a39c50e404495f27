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
 * Table model for quotation line items. Each row is a LineItem, and columns are indexed by
 * the QuoteDocumentFrame.paramSlot0 to paramSlot22 constants.
 */
public final class QuotationTableModel extends RecordTableModel
{
	public QuotationTableModel(
		JFrame parent,
		Messages model,
		ArrayList items,
		HashMap pInput,
		int mode,
		String title)
	{
		super(parent,model,items,pInput,mode,title);

		// Holds one header per column constant, 23 in all. Adding a column means growing this
		// array and extending every column dispatch below.
		this.columns = new TextHolder[23];
		this.columns[QuoteDocumentFrame.paramSlot0] = new TextHolder((String)this.attributes.get("quoPhoto"),10,4);
		this.columns[QuoteDocumentFrame.paramSlot1] = new TextHolder((String)this.attributes.get("quoLineNumber"),10,4);
		this.columns[QuoteDocumentFrame.paramSlot2] = new TextHolder((String)this.attributes.get("quoID"),10,4);
		this.columns[QuoteDocumentFrame.paramSlot3] = new TextHolder((String)this.attributes.get("quoDescription"),100,2);
		this.columns[QuoteDocumentFrame.paramSlot4] = new TextHolder((String)this.attributes.get("quoSupplier"),100,2);
		this.columns[QuoteDocumentFrame.paramSlot5] = new TextHolder((String)this.attributes.get("quoLength"),100,2);
		this.columns[QuoteDocumentFrame.paramSlot6] = new TextHolder((String)this.attributes.get("quoWidth"),100,2);
		this.columns[QuoteDocumentFrame.paramSlot7] = new TextHolder((String)this.attributes.get("quoHeight"),100,2);
		this.columns[QuoteDocumentFrame.paramSlot8] = new TextHolder((String)this.attributes.get("quoNW"),100,2);
		this.columns[QuoteDocumentFrame.paramSlot9] = new TextHolder((String)this.attributes.get("quoGW"),100,2);
		this.columns[QuoteDocumentFrame.paramSlot10] = new TextHolder((String)this.attributes.get("quoSize"),100,2);
		this.columns[QuoteDocumentFrame.paramSlot11] = new TextHolder((String)this.attributes.get("quoInfo1"),100,2);
		this.columns[QuoteDocumentFrame.paramSlot12] = new TextHolder((String)this.attributes.get("quoInfo2"),100,2);
		this.columns[QuoteDocumentFrame.paramSlot13] = new TextHolder((String)this.attributes.get("quoInfo3"),100,2);
		this.columns[QuoteDocumentFrame.paramSlot14] = new TextHolder((String)this.attributes.get("quoUnit"),100,2);
		this.columns[QuoteDocumentFrame.paramSlot15] = new TextHolder((String)this.attributes.get("quoPrice"),100,2);
		this.columns[QuoteDocumentFrame.paramSlot16] = new TextHolder((String)this.attributes.get("quoQty"),100,2);
		this.columns[QuoteDocumentFrame.paramSlot17] = new TextHolder((String)this.attributes.get("quoDiscountColumn"),100,2);
		this.columns[QuoteDocumentFrame.paramSlot18] = new TextHolder((String)this.attributes.get("quoTaxable"),100,2);
		this.columns[QuoteDocumentFrame.paramSlot19] = new TextHolder((String)this.attributes.get("quoTotal"),100,2);
		this.columns[QuoteDocumentFrame.paramSlot20] = new TextHolder((String)this.attributes.get("quoLitRate"),100,2);
		this.columns[QuoteDocumentFrame.paramSlot21] = new TextHolder((String)this.attributes.get("quoLitAmount"),100,2);
		this.columns[QuoteDocumentFrame.paramSlot22] = new TextHolder((String)this.attributes.get("quoLitTotal"),100,2);
	}

    /**
     * While paramSlot15 is hidden, every cell is editable. Otherwise paramSlot19, paramSlot21 and
     * paramSlot22 are read-only.
     */
    public final boolean isCellEditable(int r, int c)
	{
		if (!((QuoteDocumentFrame)this.owner).columnVisible[QuoteDocumentFrame.paramSlot15])
		{
			return true;
		}
		if (c == QuoteDocumentFrame.paramSlot19
			|| c == QuoteDocumentFrame.paramSlot21
			|| c == QuoteDocumentFrame.paramSlot22)
		{
			return false;
		}
		return true;
	}

    /**
     * Every column reports String except paramSlot18, which is Boolean so JTable shows it as a check
     * box. setValueAt casts that column's value to Boolean, so both must change together.
     */
    public final Class getColumnClass(int c)
    {
		if (c == QuoteDocumentFrame.paramSlot1)
		{
			return String.class; // quoLineNumber
   	    }
		if (c == QuoteDocumentFrame.paramSlot0)
		{
			return String.class; // quoPhoto
   	    }
		if (c == QuoteDocumentFrame.paramSlot2)
		{
			return String.class; // quoID
   	    }
		if (c == QuoteDocumentFrame.paramSlot3)
		{
			return String.class; // quoDescription
   	    }
		if (c == QuoteDocumentFrame.paramSlot4)
		{
			return String.class; // quoSupplier
   	    }
		if (c == QuoteDocumentFrame.paramSlot5)
		{
			return String.class; // quoLength
   	    }
		if (c == QuoteDocumentFrame.paramSlot6)
		{
			return String.class; // quoWidth
   	    }
		if (c == QuoteDocumentFrame.paramSlot7)
		{
			return String.class; // quoHeight
   	    }
		if (c == QuoteDocumentFrame.paramSlot8)
		{
			return String.class; // quoNW
   	    }
		if (c == QuoteDocumentFrame.paramSlot9)
		{
			return String.class; // quoGW
   	    }
		if (c == QuoteDocumentFrame.paramSlot10)
		{
			return String.class; // quoSize
   	    }
		if (c == QuoteDocumentFrame.paramSlot11)
		{
			return String.class; // quoInfo1
   	    }
		if (c == QuoteDocumentFrame.paramSlot12)
		{
			return String.class; // quoInfo2
   	    }
		if (c == QuoteDocumentFrame.paramSlot13)
		{
			return String.class; // quoInfo3
   	    }
		if (c == QuoteDocumentFrame.paramSlot14)
		{
			return String.class; // quoUnit
   	    }
		if (c == QuoteDocumentFrame.paramSlot15)
		{
			return String.class; // quoPrice
   	    }
		if (c == QuoteDocumentFrame.paramSlot16)
		{
			return String.class; // quoQty
   	    }
		if (c == QuoteDocumentFrame.paramSlot17)
		{
			return String.class; // quoDiscountColumn
   	    }
		if (c == QuoteDocumentFrame.paramSlot18)
		{
    		return Boolean.class; // quoTaxable
		}
		if (c == QuoteDocumentFrame.paramSlot19)
		{
			return String.class; // quoTotal
   	    }
		if (c == QuoteDocumentFrame.paramSlot20)
		{
			return String.class; // quoLitRate
   	    }
		if (c == QuoteDocumentFrame.paramSlot21)
		{
			return String.class; // quoLitAmount
   	    }
		if (c == QuoteDocumentFrame.paramSlot22)
		{
			return String.class; // quoLitTotal
   	    }
		return String.class;
	}

	/**
	 * A row outside the list yields "" rather than throwing. Numeric text columns are parsed and
	 * reformatted for display.
	 */
	public final Object getValueAt(int r, int c)
	{
		if (r < 0 || r >= this.rows.size())
		{
			return "";
		}

		LineItem item = (LineItem)this.rows.get(r);

		if (c == QuoteDocumentFrame.paramSlot1)
		{
			return item.getLineNumber();
		}
		if (c == QuoteDocumentFrame.paramSlot0)
		{
			return item.getLimPhoto();
		}
		if (c == QuoteDocumentFrame.paramSlot2)
		{
			return item.getInputId();
		}
		if (c == QuoteDocumentFrame.paramSlot3)
		{
			return item.getDescription();
		}
		if (c == QuoteDocumentFrame.paramSlot4)
		{
			return item.getSupplier();
		}
		if (c == QuoteDocumentFrame.paramSlot5)
		{
			try
			{
				// Double.parseDouble throws on empty or non-numeric text, so such stored values
				// display as "" instead of failing the render.
				return DateUtils.formatNumber(Double.parseDouble(item.getLength()));
			}
			catch (NumberFormatException e)
			{
				return "";
			}
		}
		if (c == QuoteDocumentFrame.paramSlot6)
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
		if (c == QuoteDocumentFrame.paramSlot7)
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
		if (c == QuoteDocumentFrame.paramSlot8)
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
		if (c == QuoteDocumentFrame.paramSlot9)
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
		if (c == QuoteDocumentFrame.paramSlot10)
		{
			return item.getSize();
		}
		if (c == QuoteDocumentFrame.paramSlot11)
		{
			return item.getInfo1();
		}
		if (c == QuoteDocumentFrame.paramSlot12)
		{
			return item.getInfo2();
		}
		if (c == QuoteDocumentFrame.paramSlot13)
		{
			return item.getInfo3();
		}
		if (c == QuoteDocumentFrame.paramSlot14)
		{
			return item.getUnit();
		}
		if (c == QuoteDocumentFrame.paramSlot15)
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
		if (c == QuoteDocumentFrame.paramSlot16)
		{
			return item.getQty();
		}
		if (c == QuoteDocumentFrame.paramSlot17)
		{
			return item.getDiscountColumn();
		}
		if (c == QuoteDocumentFrame.paramSlot18)
		{
			return item.isTaxable();
		}
		if (c == QuoteDocumentFrame.paramSlot19)
		{
			return item.formatAmount("quo",this.mode);
		}
		if (c == QuoteDocumentFrame.paramSlot20)
		{
			return item.getLitRate();
		}
		if (c == QuoteDocumentFrame.paramSlot21)
		{
			return item.formatLitAmount("quo",this.mode);
		}
		if (c == QuoteDocumentFrame.paramSlot22)
		{
			return item.formatLitTotal("quo",this.mode);
		}

		// 999 is not a visible column; it exposes the row's volume pricing string to callers.
		if (c == 999)
		{
			return item.getVolumePricing();
		}


		// -1 is not a visible column; it hands back the LineItem object itself.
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
		// r must index an existing row; unlike getValueAt, there is no range check here.
		LineItem li = ((LineItem)this.rows.get(r));
		if (c == QuoteDocumentFrame.paramSlot1)
		{
			li.setLineNumber((String)value);
		}
		else if (c == QuoteDocumentFrame.paramSlot0)
		{
        	// The photo column receives command strings, not data. "ADD" stores the chosen file's
        	// absolute path, "REMOVE" clears it, "VIEW" opens the viewer, and any other value
        	// changes nothing.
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
				if (li.getLimPhoto().length() > 0)
				{
					// The viewer opens after the current edit event finishes. A stored bare file
					// name with no parent directory is resolved against title, and a file that
					// does not exist is silently ignored.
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
		else if (c == QuoteDocumentFrame.paramSlot2)
		{
			li.setInputId((String)value);
		}
		else if (c == QuoteDocumentFrame.paramSlot3)
		{
			li.setDescription((String)value);
		}
		else if (c == QuoteDocumentFrame.paramSlot4)
		{
			li.setSupplier((String)value);
		}
		else if (c == QuoteDocumentFrame.paramSlot5)
		{
			// Rule for the numeric columns: blank or whitespace-only input clears the property.
			// Text that parses as a double is stored exactly as typed, so "1e3" or " 12.5 " are
			// kept verbatim. Anything else shows the numberOnly message and clears the property.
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
					ConfigStore.showMessage(owner,this.context.translate("quotationFrame.quotation"),
						this.context.translate("quotationFrame.quotation"),
						(java.lang.String[])s,null);
					li.setLength("");
				}
			}
			else
			{
				li.setLength("");
			}
		}
		else if (c == QuoteDocumentFrame.paramSlot6)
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
					ConfigStore.showMessage(owner,this.context.translate("quotationFrame.quotation"),
						this.context.translate("quotationFrame.quotation"),
						(java.lang.String[])s,null);
					li.setWidth("");
				}
			}
			else
			{
				li.setWidth("");
			}
		}
		else if (c == QuoteDocumentFrame.paramSlot7)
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
					ConfigStore.showMessage(owner,this.context.translate("quotationFrame.quotation"),
						this.context.translate("quotationFrame.quotation"),
						(java.lang.String[])s,null);
					li.setHeight("");
				}
			}
			else
			{
				li.setHeight("");
			}
		}
		else if (c == QuoteDocumentFrame.paramSlot8)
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
					ConfigStore.showMessage(owner,this.context.translate("quotationFrame.quotation"),
						this.context.translate("quotationFrame.quotation"),
						(java.lang.String[])s,null);
					li.setNw("");
				}
			}
			else
			{
				li.setNw("");
			}
		}
		else if (c == QuoteDocumentFrame.paramSlot9)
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
					ConfigStore.showMessage(owner,this.context.translate("quotationFrame.quotation"),
						this.context.translate("quotationFrame.quotation"),
						(java.lang.String[])s,null);
					li.setGw("");
				}
			}
			else
			{
				li.setGw("");
			}
		}
		else if (c == QuoteDocumentFrame.paramSlot10)
		{
			li.setSize((String)value);
		}
		else if (c == QuoteDocumentFrame.paramSlot11)
		{
			li.setInfo1((String)value);
		}
		else if (c == QuoteDocumentFrame.paramSlot12)
		{
			li.setInfo2((String)value);
		}
		else if (c == QuoteDocumentFrame.paramSlot13)
		{
			li.setInfo3((String)value);
		}
		else if (c == QuoteDocumentFrame.paramSlot14)
		{
			li.setUnit((String)value);
		}
		else if (c == QuoteDocumentFrame.paramSlot15)
		{
			if (((String)value).trim().length() > 0)
			{
				try
				{
					Double.parseDouble((String)value);
					li.setPrice((String)value);
			        // An empty quantity is filled from the DEFAULT_LOAD_ITEM_QTY setting. The
			        // price is also marked as overridden, so a later quantity change asks before
			        // applying volume pricing.
			        if (li.getQty().equals(""))
			        	li.setQty(AppSettings.products.getIgnoreCase("DEFAULT_LOAD_ITEM_QTY"));
			        li.setOverwritePrice(true);
			    }
			    catch (NumberFormatException e2)
				{
					// clear the invalid value
					String[] s = new String[1];
					s[0] = this.context.translate("proformaInvoiceFrame.numberOnly");
					ConfigStore.showMessage(owner,this.context.translate("quotationFrame.quotation"),
						this.context.translate("quotationFrame.quotation"),
						(java.lang.String[])s,null);
					li.setPrice("");
				}
			}
			else
			{
				li.setPrice("");
			}
		}
		else if (c == QuoteDocumentFrame.paramSlot16)
		{
			if (((String)value).trim().length() > 0)
			{
				String[] s = new String[0];
				try
				{
					double qty = Double.parseDouble((String)value);
					li.setQty((String)value);
					// With volume pricing present, a new quantity reprices from the tier table. If
					// the price was entered by hand, the user is asked first.
					if (li.getVolumePricing().length() > 0)
					{
						if (li.isOverwritePrice())
						{
							MessageDialog md = new MessageDialog(owner,
									 this.context.translate("itemFrame.manualPriceOverride"),
									 this.context.translate("itemFrame.volumePricing"),
									 this.context.translate("itemFrame.keepManualPrice"),
									 this.context.translate("itemFrame.useVolumePricing"),
									 null,
									 null);

							// A dialog result of 0 keeps the manual price; any other result
							// applies the tier price and clears the override flag.
							if (md.showDialog() != 0)
							{
								// Appending "" stores the numeric tier price as text, as the
								// String property requires.
								li.setPrice(Item.lookupTier(li.getVolumePricing(),qty) + "");
						        li.setOverwritePrice(false);
							}
						}
						else
						{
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
					ConfigStore.showMessage(owner,this.context.translate("quotationFrame.quotation"),
						this.context.translate("quotationFrame.quotation"),
						s2,null);
					li.setQty("");
				}
			}
			else
			{
				li.setQty("");
			}
		}
		else if (c == QuoteDocumentFrame.paramSlot17)
		{
			if (((String)value).trim().length() > 0)
			{
				String[] s = new String[0];
				try
				{
					// DISCOUNT validation : must be a percentage; minimum: 0; maximum 100
					double discount = Double.parseDouble((String)value);
					// An out-of-range discount reuses the NumberFormatException path, so it gets
					// the discountOnly message and is cleared. Both bounds are inclusive: "100" is
					// accepted, "100.5" is rejected.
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
					ConfigStore.showMessage(owner,this.context.translate("quotationFrame.quotation"),
						this.context.translate("quotationFrame.quotation"),
						s2,null);
					li.setDiscountColumn("");
				}
			}
			else
			{
				li.setDiscountColumn("");
			}
		}
		else if (c == QuoteDocumentFrame.paramSlot18)
		{
			// The value must be a Boolean, matching getColumnClass for this column.
			li.setTaxable(((Boolean)value).booleanValue());
		}
		else if (c == QuoteDocumentFrame.paramSlot19)
		{
			if (((String)value).trim().length() > 0)
			{
				try
				{
					Double.parseDouble((String)value);
			        // Entering a total also fills an empty quantity with the default, as entering
			        // a price does.
			        li.setTotal((String)value);
			        if (li.getQty().equals("")) // set default qty
			        	li.setQty(AppSettings.products.getIgnoreCase("DEFAULT_LOAD_ITEM_QTY"));
				}
			    catch (NumberFormatException e)
				{
					// clear the invalid value
					String[] s = new String[1];
					s[0] = this.context.translate("proformaInvoiceFrame.numberOnly");
					ConfigStore.showMessage(owner,this.context.translate("quotationFrame.quotation"),
						this.context.translate("quotationFrame.quotation"),
						(java.lang.String[])s,null);
					li.setTotal("");
				}
			}
			else
			{
				li.setTotal("");
			}
		}
		else if (c == QuoteDocumentFrame.paramSlot20)
		{
			li.setLitRate((String)value);
		}
		else if (c == QuoteDocumentFrame.paramSlot21)
		{
			li.setLitAmount((String)value);
		}
		else if (c == QuoteDocumentFrame.paramSlot22)
		{
			li.setLitTotal((String)value);
		}

		// The same object is set back. Every edit then fires a cell update and calls the owner's
		// afterSave, including edits that were rejected and cleared.
		this.rows.set(r,li);
		fireTableCellUpdated(r,c);
		((QuoteDocumentFrame)this.owner).afterSave();
	}
}
