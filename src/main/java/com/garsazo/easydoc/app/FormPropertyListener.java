/*
 * Mirrors property changes from the document model into the invoice form's widgets, dispatching on
 * the property name through one long if/else chain. Each event raises DocumentFrame.licenseShown
 * for the whole update and lowers it in finally, so listeners that check that flag skip writing
 * these widget changes back into the document. Named options are looked up in the frame's lists
 * and either selected or appended when absent. Line items are padded, their photos copied to a
 * temp directory, and the table refreshed. Chop, sign and sign-date widgets are updated through
 * instances passed to the constructor rather than through owner.frame.
 */
package com.garsazo.easydoc.app;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTextField;

import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.LineItem;
import com.garsazo.easydoc.report.PrintSettings;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.ReferenceCode;
import com.garsazo.easydoc.report.ReferenceStatus;
import com.garsazo.easydoc.report.ReferenceType;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.ImageUtil;

final class FormPropertyListener implements PropertyChangeListener {
	/**
	 * Gives access to owner.frame, whose widgets, option lists, messages and document every branch
	 * reads or writes.
	 */
	private InvoiceLayout owner;
    /**
     * One chop button, one sign button and three date fields per side; only the leftChop,
     * leftSign, leftSignDate, rightChop, rightSign and rightSignDate branches touch them.
     */
    private final JButton leftChopButton;
    private final JButton leftSignButton;
    private final JTextField leftSignYear;
    private final JTextField leftSignMonth;
    private final JTextField leftSignDay;
    private final JButton rightChopButton;
    private final JButton rightSignButton;
    private final JTextField rightSignYear;
    private final JTextField rightSignMonth;
    private final JTextField rightSignDay;
	
	/**
	 * The chop and sign buttons and the sign-date fields are held here rather than read through
	 * owner.frame, so the listener updates exactly these instances.
	 */
	FormPropertyListener(InvoiceLayout owner, JButton leftChopButton,
			JButton leftSignButton, JTextField leftSignYear,
			JTextField leftSignMonth, JTextField leftSignDay,
			JButton rightChopButton, JButton rightSignButton,
			JTextField rightSignYear, JTextField rightSignMonth,
			JTextField rightSignDay) {
		this.owner = owner;
	      this.leftChopButton = leftChopButton;
	      this.leftSignButton = leftSignButton;
	      this.leftSignYear = leftSignYear;
	      this.leftSignMonth = leftSignMonth;
	      this.leftSignDay = leftSignDay;
	      this.rightChopButton = rightChopButton;
	      this.rightSignButton = rightSignButton;
	      this.rightSignYear = rightSignYear;
	      this.rightSignMonth = rightSignMonth;
	      this.rightSignDay = rightSignDay;
	}

    public final void propertyChange(PropertyChangeEvent pce) {
      // Raised before any widget is touched, so a DocumentListener such as OrderNumberListener,
      // which returns early while this flag is true, does not copy these programmatic setText
      // calls back into the document. The finally block lowers it again even when a cast or lookup
      // below throws.
      DocumentFrame.licenseShown = true;
      try {
          // Shared by the customField, lineItem and customField2 branches; each of them casts the
          // event value to a raw ArrayList.
          ArrayList itemList;
          // Property names are compared with equals on the literal, so a null or unknown name
          // matches no branch and the event changes nothing.
          if ("hideEmptyField".equals(pce.getPropertyName())) {
            // Boolean values are unboxed directly, here and in every show or break branch, so a
            // null new value throws NullPointerException. The flag is still reset by the finally
            // block.
            owner.frame.hideEmptyCheck.setSelected(((Boolean)pce.getNewValue()).booleanValue());
          } else if ("stamp".equals(pce.getPropertyName())) {
            String curName = (String)pce.getNewValue();
            boolean found = false;

            // Linear search by name, in which the list index is used directly as the combo index.
            // stampCombo must therefore hold its entries in the same order as stamps. The first
            // match wins, so a duplicate name always selects the earlier entry.
            for(int i = 0; i < owner.frame.stamps.size(); ++i) {
               PrintSettings ps = (PrintSettings)owner.frame.stamps.get(i);
               if (ps.getName().equals(curName)) {
                  found = true;
                  owner.frame.stampCombo.setSelectedIndex(i);
                  break;
               }
            }

            // An unknown name is appended as a new stamp option rather than ignored.
            if (!found) {
               owner.frame.addStampOption(curName);
            }
          } else if ("watermark".equals(pce.getPropertyName())) {
            String curName = (String)pce.getNewValue();
            boolean found = false;

            // This loop walks stamps and applies the matching index to watermarkCombo. An
            // unmatched name goes to addSecondStampOption.
            for(int i = 0; i < owner.frame.stamps.size(); ++i) {
               PrintSettings ps = (PrintSettings)owner.frame.stamps.get(i);
               if (ps.getName().equals(curName)) {
                  found = true;
                  owner.frame.watermarkCombo.setSelectedIndex(i);
                  break;
               }
            }

            if (!found) {
               owner.frame.addSecondStampOption(curName);
            }
          } else if ("currency".equals(pce.getPropertyName())) {
            Currency2 cSource = (Currency2)pce.getNewValue();
            boolean found = false;

            // Currencies are matched on getId() rather than by name. The matching list element,
            // not the event's object, is what gets selected in the combo.
            for(int i = 0; i < owner.frame.currencies.size(); ++i) {
               Currency2 cur = (Currency2)owner.frame.currencies.get(i);
               if (cur.getId() == cSource.getId()) {
                  found = true;
                  owner.frame.currencyCombo.setSelectedItem(cur);
                  break;
               }
            }

            // An unmatched currency passes the event's own Currency2 object to addCurrencyOption.
            if (!found) {
               owner.frame.addCurrencyOption(cSource);
            }
          } else if ("inpOrderNumber".equals(pce.getPropertyName())) {
            // Set while the flag is raised, so OrderNumberListener skips this change and the
            // document is not written to twice.
            owner.frame.orderNumberField.setText((String)pce.getNewValue());
          } else if ("inpSalesRep".equals(pce.getPropertyName())) {
            String curName = (String)pce.getNewValue();
            boolean found = false;

            // Sales reps are matched by ReferenceType name and the list element itself is
            // selected; an unmatched name is appended through addSalesOption.
            for(int i = 0; i < owner.frame.referenceTypes.size(); ++i) {
               ReferenceType ref = (ReferenceType)owner.frame.referenceTypes.get(i);
               if (ref.getName().equals(curName)) {
                  found = true;
                  owner.frame.salesRepCombo.setSelectedItem(ref);
                  break;
               }
            }

            if (!found) {
               owner.frame.addSalesOption(curName);
            }
          } else if ("inpShippingDateText".equals(pce.getPropertyName())) {
            owner.frame.shippingDateField.setText((String)pce.getNewValue());
          } else if ("inpShippingTerm".equals(pce.getPropertyName())) {
            String curName = (String)pce.getNewValue();
            boolean found = false;

            // Same lookup as sales reps, but against referenceStatuses and shippingTermCombo.
            for(int i = 0; i < owner.frame.referenceStatuses.size(); ++i) {
               ReferenceStatus ref = (ReferenceStatus)owner.frame.referenceStatuses.get(i);
               if (ref.getName().equals(curName)) {
                  found = true;
                  owner.frame.shippingTermCombo.setSelectedItem(ref);
                  break;
               }
            }

            if (!found) {
               owner.frame.addShippingOption(curName);
            }
          } else if ("inpPaymentTerm".equals(pce.getPropertyName())) {
            String curName = (String)pce.getNewValue();
            boolean found = false;

            // Same lookup again, against referenceCodes and paymentTermCombo; an unmatched name
            // goes to addPaymentOption.
            for(int i = 0; i < owner.frame.referenceCodes.size(); ++i) {
               ReferenceCode ref = (ReferenceCode)owner.frame.referenceCodes.get(i);
               if (ref.getName().equals(curName)) {
                  found = true;
                  owner.frame.paymentTermCombo.setSelectedItem(ref);
                  break;
               }
            }

            if (!found) {
               owner.frame.addPaymentOption(curName);
            }
          } else if ("customField".equals(pce.getPropertyName())) {
            // The list is passed whole, together with the frame, to
            // InvoiceFrame.applyCustomFields.
            itemList = (ArrayList)pce.getNewValue();
            InvoiceFrame.applyCustomFields(owner.frame, itemList);
          } else if ("showCustomerId".equals(pce.getPropertyName())) {
            owner.frame.customerIdCheck.setSelected(((Boolean)pce.getNewValue()).booleanValue());
          } else if ("showBillTel".equals(pce.getPropertyName())) {
            owner.frame.billingTelCheck.setSelected(((Boolean)pce.getNewValue()).booleanValue());
          } else if ("showBillVat".equals(pce.getPropertyName())) {
            owner.frame.billingVatCheck.setSelected(((Boolean)pce.getNewValue()).booleanValue());
          } else if ("showShipTel".equals(pce.getPropertyName())) {
            owner.frame.shippingTelCheck.setSelected(((Boolean)pce.getNewValue()).booleanValue());
          } else if ("showShipVat".equals(pce.getPropertyName())) {
            owner.frame.shippingVatCheck.setSelected(((Boolean)pce.getNewValue()).booleanValue());
          } else if ("customer".equals(pce.getPropertyName())) {
            // Copies a Customer into the billing and shipping fields. The id, telephone and VAT
            // fields are filled only when their show checkbox is already selected; otherwise they
            // keep their previous text. The matching show events must therefore be handled before
            // this one for those values to appear.
            Customer cus = (Customer)pce.getNewValue();
            owner.frame.customerName.setText(cus.getBillTo());
            if (owner.frame.customerIdCheck.isSelected()) {
               owner.frame.customerIdField.setText(cus.getCustomerId());
            }

            owner.frame.addressLine1.setText(cus.getBillingAddress1());
            owner.frame.addressLine2.setText(cus.getBillingAddress2());
            owner.frame.addressCity.setText(cus.getBillingAddress3());
            owner.frame.addressState.setText(cus.getBillingAddress4());
            owner.frame.addressPostcode.setText(cus.getBillingAddress5());
            owner.frame.addressCountry.setText(cus.getBillingAddress6());
            if (owner.frame.billingTelCheck.isSelected()) {
               owner.frame.billingTelField.setText(cus.getBillingTel());
            }

            if (owner.frame.billingVatCheck.isSelected()) {
               owner.frame.billingVatField.setText(cus.getBillingVat());
            }

            // Shipping address parts 1 to 6 go to the six numbered shipping fields one for one.
            owner.frame.shipToNameField.setText(cus.getShipTo());
            owner.frame.shippingAddress1Field.setText(cus.getShippingAddress1());
            owner.frame.shippingAddress2Field.setText(cus.getShippingAddress2());
            owner.frame.shippingAddress3Field.setText(cus.getShippingAddress3());
            owner.frame.shippingAddress4Field.setText(cus.getShippingAddress4());
            owner.frame.shippingAddress5Field.setText(cus.getShippingAddress5());
            owner.frame.shippingAddress6Field.setText(cus.getShippingAddress6());
            if (owner.frame.shippingTelCheck.isSelected()) {
               owner.frame.shippingTelField.setText(cus.getShippingTel());
            }

            if (owner.frame.shippingVatCheck.isSelected()) {
               owner.frame.shippingVatField.setText(cus.getShippingVat());
            }
          } else {
             if ("lineItem".equals(pce.getPropertyName())) {
               // The event's list is padded and edited in place and then becomes the table model's
               // rows, so the sender and the table share one list object.
               itemList = (ArrayList)pce.getNewValue();

                int i;
                // Pads with blank LineItems up to LineItem.defaultLimit; a list already at or
                // above the limit keeps its size. For example, with a limit of 10, a 3-item list
                // gets 7 blanks, giving 10 rows.
                for(i = itemList.size(); i < LineItem.defaultLimit; ++i) {
                   itemList.add(new LineItem());
                }
                ProformaItemTableModel model = owner.frame.itemTableModel;
                // Rows are replaced before the copy loop, so the photo-path rewrites below show
                // through the model.
                model.rows = itemList;
                // copy photo files
                for (i=0;i<itemList.size(); i++) {
                	LineItem li = ((LineItem)itemList.get(i));
                	if (li.getLimPhoto().length()>0)
                		try {
                			File source = new File(owner.frame.filesDir, li.getLimPhoto());
                			File dest = new File(ProductInfo.getDirectory("temp2"), "temp-"+li.getLimPhoto());
                			FileOps.copyFile(source, dest);
                			li.setLimPhoto(dest.getAbsolutePath());
                		} catch (IOException ioe) {
                			ioe.printStackTrace();
                		}
                }
                // Fired once after all rows and paths are in place, so the table redraws a single
                // time with the final photo paths.
                owner.frame.itemTableModel.fireTableDataChanged();
             } else if ("extraEmptyLine".equals(pce.getPropertyName())) {
               Integer size = (Integer)pce.getNewValue();
               // The Integer count is unboxed and applied as the spinner's value.
               owner.frame.roundingSpinner.setValue(size.intValue());
             } else if ("showSubTotal".equals(pce.getPropertyName())) {
               owner.frame.balanceCheck.setSelected(((Boolean)pce.getNewValue()).booleanValue());
             } else if ("showDiscount".equals(pce.getPropertyName())) {
               owner.frame.discountCheck.setSelected(((Boolean)pce.getNewValue()).booleanValue());
             } else if ("inpDiscountAmount".equals(pce.getPropertyName())) {
               // Both the amount and the percent events ignore the event value and refresh the
               // label from the document's current discount percent.
               owner.frame.updateDiscountLabel(owner.frame.document.getDiscountPercent());
             } else if ("inpDiscountPercent".equals(pce.getPropertyName())) {
               owner.frame.updateDiscountLabel(owner.frame.document.getDiscountPercent());
             } else if ("showShipping".equals(pce.getPropertyName())) {
               owner.frame.insuranceCheck.setSelected(((Boolean)pce.getNewValue()).booleanValue());
             } else if ("inpShipping".equals(pce.getPropertyName())) {
               // Money values arrive as Double and are shown through DateUtils.formatMoney; the
               // same applies to packaging, insurance and rounding.
               owner.frame.insuranceField.setText(DateUtils.formatMoney(((Double)pce.getNewValue()).doubleValue()));
             } else if ("showPackaging".equals(pce.getPropertyName())) {
               owner.frame.packagingCheck.setSelected(((Boolean)pce.getNewValue()).booleanValue());
             } else if ("packaging".equals(pce.getPropertyName())) {
               owner.frame.packagingField.setText(DateUtils.formatMoney(((Double)pce.getNewValue()).doubleValue()));
             } else if ("showInsurance".equals(pce.getPropertyName())) {
               owner.frame.shippingCheck.setSelected(((Boolean)pce.getNewValue()).booleanValue());
             } else if ("insurance".equals(pce.getPropertyName())) {
               owner.frame.shippingField.setText(DateUtils.formatMoney(((Double)pce.getNewValue()).doubleValue()));
             } else if ("showTotalBeforeTax".equals(pce.getPropertyName())) {
               owner.frame.totalBeforeTaxCheck.setSelected(((Boolean)pce.getNewValue()).booleanValue());
             } else if ("showTax".equals(pce.getPropertyName())) {
               owner.frame.tax1Check.setSelected(((Boolean)pce.getNewValue()).booleanValue());
             } else if ("baseTaxAmount".equals(pce.getPropertyName())) {
               // Both tax-1 events ignore the event value and rebuild the label from the
               // document's base tax percent; the tax-2 pair below does the same with the second
               // percent.
               owner.frame.updateTax1Label(owner.frame.document.getBaseTaxPercent());
             } else if ("baseTaxPercent".equals(pce.getPropertyName())) {
               owner.frame.updateTax1Label(owner.frame.document.getBaseTaxPercent());
             } else if ("showTax2".equals(pce.getPropertyName())) {
               owner.frame.tax2Check.setSelected(((Boolean)pce.getNewValue()).booleanValue());
             } else if ("baseTaxAmount2".equals(pce.getPropertyName())) {
               owner.frame.updateTax2Label(owner.frame.document.getBaseTaxPercent2());
             } else if ("baseTaxPercent2".equals(pce.getPropertyName())) {
               owner.frame.updateTax2Label(owner.frame.document.getBaseTaxPercent2());
             } else if ("showTax3".equals(pce.getPropertyName())) {
               owner.frame.tax3Check.setSelected(((Boolean)pce.getNewValue()).booleanValue());
             } else if ("baseTaxAmount3".equals(pce.getPropertyName())) {
               owner.frame.updateTax3Label(owner.frame.document.getBaseTotal());
             } else if ("baseTaxPercent3".equals(pce.getPropertyName())) {
               owner.frame.updateTax3Label(owner.frame.document.getBaseTotal());
             } else if ("showRounding".equals(pce.getPropertyName())) {
               owner.frame.roundingCheck.setSelected(((Boolean)pce.getNewValue()).booleanValue());
             } else if ("rounding".equals(pce.getPropertyName())) {
               owner.frame.roundingField.setText(DateUtils.formatMoney(((Double)pce.getNewValue()).doubleValue()));
             } else if ("showDeposit".equals(pce.getPropertyName())) {
               owner.frame.depositCheck.setSelected(((Boolean)pce.getNewValue()).booleanValue());
             } else if ("inpDepositAmount".equals(pce.getPropertyName())) {
               // Both deposit events refresh the label from the document's current deposit percent
               // rather than from the event.
               owner.frame.updateDepositLabel(owner.frame.document.getDepositPercent());
             } else if ("inpDepositPercent".equals(pce.getPropertyName())) {
               owner.frame.updateDepositLabel(owner.frame.document.getDepositPercent());
             } else if ("showBalanceDue".equals(pce.getPropertyName())) {
               owner.frame.balanceDueCheck.setSelected(((Boolean)pce.getNewValue()).booleanValue());
             } else if ("showAmountInWords".equals(pce.getPropertyName())) {
               owner.frame.amountWordsCheck.setSelected(((Boolean)pce.getNewValue()).booleanValue());
             } else if ("showBaseNotes".equals(pce.getPropertyName())) {
               owner.frame.baseNotesCheck.setSelected(((Boolean)pce.getNewValue()).booleanValue());
             } else if ("breakBeforeNotes".equals(pce.getPropertyName())) {
               owner.frame.breakBeforeNotesCheckBox.setSelected(((Boolean)pce.getNewValue()).booleanValue());
             } else if ("breakBeforeCf21".equals(pce.getPropertyName())) {
               owner.frame.breakBeforeCf21CheckBox.setSelected(((Boolean)pce.getNewValue()).booleanValue());
             } else if ("breakBeforeCf22".equals(pce.getPropertyName())) {
               owner.frame.breakBeforeCf22CheckBox.setSelected(((Boolean)pce.getNewValue()).booleanValue());
             } else if ("baseNotes".equals(pce.getPropertyName())) {
               // The notes text is set as received, with no trimming.
               owner.frame.baseNotesArea.setText((String)pce.getNewValue());
             } else if ("customField2".equals(pce.getPropertyName())) {
               itemList = (ArrayList)pce.getNewValue();
               // The custom notes list is passed whole to InvoiceFrame.applyCustomNotes.
               InvoiceFrame.applyCustomNotes(owner.frame, itemList);
             } else if ("showPaymentQrcode".equals(pce.getPropertyName())) {
               owner.frame.paymentLinkCheck.setSelected(((Boolean)pce.getNewValue()).booleanValue());
             } else if ("paymentUrl".equals(pce.getPropertyName())) {
               owner.frame.urlField.setText((String)pce.getNewValue());
             } else if ("showPayPal".equals(pce.getPropertyName())) {
               owner.frame.paypalCheck.setSelected(((Boolean)pce.getNewValue()).booleanValue());
             } else if ("showFps".equals(pce.getPropertyName())) {
               owner.frame.fpsCheck.setSelected(((Boolean)pce.getNewValue()).booleanValue());
             } else if ("showLeftSignBox".equals(pce.getPropertyName())) {
               owner.frame.leftSignBoxCheck.setSelected(((Boolean)pce.getNewValue()).booleanValue());
             } else {
                String imgPath;
                if ("leftChop".equals(pce.getPropertyName())) {
                   imgPath = (String)pce.getNewValue();
                   // A null path, the literal string NULL, and a blank path all count as no image.
                   // In that case the icon is removed and the button shows the translated add-chop
                   // prompt as text and tooltip. The null test comes first, so equals and trim are
                   // never called on null.
                   if (imgPath == null || imgPath.equals("NULL") || imgPath.trim().length() == 0) {
                      this.leftChopButton.setIcon(null);
                      this.leftChopButton.setText(owner.frame.messages.translate("preferencesFrame.addChop"));
                      this.leftChopButton.setToolTipText(owner.frame.messages.translate("preferencesFrame.addChop"));
                   } else if ((new File(imgPath)).exists()) {
                      ImageIcon icon = ImageUtil.createThumbnailIcon(new File(imgPath), 120);
                      this.leftChopButton.setIcon(icon);
                   }
                } else if ("leftSign".equals(pce.getPropertyName())) {
                   imgPath = (String)pce.getNewValue();
                   // Same three-way handling as leftChop, showing the add-sign prompt instead.
                   if (imgPath == null || imgPath.equals("NULL") || imgPath.trim().length() == 0) {
                      this.leftSignButton.setIcon(null);
                      this.leftSignButton.setText(owner.frame.messages.translate("preferencesFrame.addSign"));
                      this.leftSignButton.setToolTipText(owner.frame.messages.translate("preferencesFrame.addSign"));
                   } else if ((new File(imgPath)).exists()) {
                      ImageIcon icon = ImageUtil.createThumbnailIcon(new File(imgPath), 120);
                      this.leftSignButton.setIcon(icon);
                   }
                } else if ("showLeftSignDate".equals(pce.getPropertyName())) {
                   owner.frame.leftSignDateCheck.setSelected(((Boolean)pce.getNewValue()).booleanValue());
                } else if ("leftSignDate".equals(pce.getPropertyName())) {
                   Timestamp ts = (Timestamp)pce.getNewValue();
                   // A timestamp that is null or not later than DateUtils.MIN_DATE counts as no
                   // date and blanks all three fields. Otherwise the instant is read in the
                   // default time zone and split into year, month and day. Calendar.MONTH is
                   // zero-based, and formatMonth and formatDay receive the raw values.
                   if (ts != null && ts.getTime() > DateUtils.MIN_DATE) {
                      Calendar cal = Calendar.getInstance();
                      cal.setTimeInMillis(ts.getTime());
                      // The year is written as a plain integer with no padding, for example 2024
                      // becomes "2024".
                      this.leftSignYear.setText(cal.get(Calendar.YEAR)+"");
                      this.leftSignMonth.setText(DateUtils.formatMonth(cal.get(Calendar.MONTH)));
                      this.leftSignDay.setText(DateUtils.formatDay(cal.get(Calendar.DATE)));
                   } else {
                      this.leftSignYear.setText("");
                      this.leftSignMonth.setText("");
                      this.leftSignDay.setText("");
                   }
                } else if ("showRightSignBox".equals(pce.getPropertyName())) {
                   owner.frame.rightSignBoxCheck.setSelected(((Boolean)pce.getNewValue()).booleanValue());
                } else if ("rightChop".equals(pce.getPropertyName())) {
                   imgPath = (String)pce.getNewValue();
                   // Same handling as leftChop, applied to the right-side chop button.
                   if (imgPath == null || imgPath.equals("NULL") || imgPath.trim().length() == 0) {
                      this.rightChopButton.setIcon(null);
                      this.rightChopButton.setText(owner.frame.messages.translate("preferencesFrame.addChop"));
                      this.rightChopButton.setToolTipText(owner.frame.messages.translate("preferencesFrame.addChop"));
                   } else if ((new File(imgPath)).exists()) {
                      ImageIcon icon = ImageUtil.createThumbnailIcon(new File(imgPath), 120);
                      this.rightChopButton.setIcon(icon);
                   }
                } else if ("rightSign".equals(pce.getPropertyName())) {
                   imgPath = (String)pce.getNewValue();
                   // Same handling as leftSign, applied to the right-side sign button.
                   if (imgPath == null || imgPath.equals("NULL") || imgPath.trim().length() == 0) {
                      this.rightSignButton.setIcon(null);
                      this.rightSignButton.setText(owner.frame.messages.translate("preferencesFrame.addSign"));
                      this.rightSignButton.setToolTipText(owner.frame.messages.translate("preferencesFrame.addSign"));
                   } else if ((new File(imgPath)).exists()) {
                      ImageIcon icon = ImageUtil.createThumbnailIcon(new File(imgPath), 120);
                      this.rightSignButton.setIcon(icon);
                   }
                } else if ("showRightSignDate".equals(pce.getPropertyName())) {
                   owner.frame.rightSignDateCheck.setSelected(((Boolean)pce.getNewValue()).booleanValue());
                } else if ("rightSignDate".equals(pce.getPropertyName())) {
                   Timestamp ts = (Timestamp)pce.getNewValue();
                   // Same handling as leftSignDate, writing to the right-side year, month and day
                   // fields.
                   if (ts != null && ts.getTime() > DateUtils.MIN_DATE) {
                      Calendar cal = Calendar.getInstance();
                      cal.setTimeInMillis(ts.getTime());
                      this.rightSignYear.setText(cal.get(Calendar.YEAR)+"");
                      this.rightSignMonth.setText(DateUtils.formatMonth(cal.get(Calendar.MONTH)));
                      this.rightSignDay.setText(DateUtils.formatDay(cal.get(Calendar.DATE)));
                   } else {
                      this.rightSignYear.setText("");
                      this.rightSignMonth.setText("");
                      this.rightSignDay.setText("");
                   }
                }
             }
          }
      } finally {
          DocumentFrame.licenseShown = false;
      }

   }
}
