package com.garsazo.easydoc.app;
import java.sql.Connection;
import javax.swing.JCheckBox;
import javax.swing.JDialog;

import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.report.ProductInfo;

/**
 * Dialog holding one checkbox per printable option for each document type. The field names group
 * the boxes by a three-letter prefix (quo, inp, inv, int and so on). saveOptions turns every
 * checkbox into one code/value row through ProductInfo. The code string, not the field name,
 * identifies the setting in the database.
 */
public final class PrintOptionsDialog extends JDialog {
   private boolean changed = false;

   //quotation
   private JCheckBox quoHideBox = new JCheckBox();
   private JCheckBox quoCustomerIdBox = new JCheckBox();
   private JCheckBox quoBillTelBox = new JCheckBox();
   private JCheckBox quoBillVatBox = new JCheckBox();
   private JCheckBox quoShipTelBox = new JCheckBox();
   private JCheckBox quoShipVatBox = new JCheckBox();
   private JCheckBox quoNoteBox = new JCheckBox();
   private JCheckBox quoBreakBeforeNoteBox = new JCheckBox();
   private JCheckBox quoCf21Box = new JCheckBox();
   private JCheckBox quoCf22Box = new JCheckBox();
   private JCheckBox quoBreakBeforeCf21Box = new JCheckBox();
   private JCheckBox quoBreakBeforeCf22Box = new JCheckBox();
   private JCheckBox quoSubtotalBox = new JCheckBox();
   private JCheckBox quoDiscountBox = new JCheckBox();
   private JCheckBox quoShippingBox = new JCheckBox();
   private JCheckBox quoPackagingBox = new JCheckBox();
   private JCheckBox quoTotalBeforeTaxBox = new JCheckBox();
   private JCheckBox quoTaxBox = new JCheckBox();
   private JCheckBox quoTax2Box = new JCheckBox();
   private JCheckBox quoTax3Box = new JCheckBox();
   private JCheckBox quoTotalBox = new JCheckBox();
   private JCheckBox quoInsuranceBox = new JCheckBox();
   private JCheckBox quoRoundingAdjustmentBox = new JCheckBox();
   private JCheckBox quoAmountInWordsBox = new JCheckBox();
   private JCheckBox quoLeftSignatureBox = new JCheckBox();
   private JCheckBox quoLeftSignatureDateBox = new JCheckBox();
   private JCheckBox quoRightSignatureBox = new JCheckBox();
   private JCheckBox quoRightSignatureDateBox = new JCheckBox();

   //OPTBOX_INP options
   private JCheckBox inpHideBox = new JCheckBox();
   private JCheckBox inpCustomerId = new JCheckBox();
   private JCheckBox inpBillTel = new JCheckBox();
   private JCheckBox inpBillVat = new JCheckBox();
   private JCheckBox inpShipTel = new JCheckBox();
   private JCheckBox inpShipVat = new JCheckBox();
   private JCheckBox inpBreakBeforeNote = new JCheckBox();
   private JCheckBox inpCf21Box = new JCheckBox();
   private JCheckBox inpCf22Box = new JCheckBox();
   private JCheckBox inpBreakBeforeCf21Box = new JCheckBox();
   private JCheckBox inpBreakBeforeCf22Box = new JCheckBox();
   private JCheckBox inpNote = new JCheckBox();
   private JCheckBox inpSubtotal = new JCheckBox();
   private JCheckBox inpDiscount = new JCheckBox();
   private JCheckBox inpShipping = new JCheckBox();
   private JCheckBox inpPackaging = new JCheckBox();
   private JCheckBox inpTotalBeforeTax = new JCheckBox();
   private JCheckBox inpTax = new JCheckBox();
   private JCheckBox inpTax2 = new JCheckBox();
   private JCheckBox inpTax3 = new JCheckBox();
   private JCheckBox inpInsurance = new JCheckBox();
   private JCheckBox inpRoundingAdjustment = new JCheckBox();
   private JCheckBox inpDeposit = new JCheckBox();
   private JCheckBox inpBalance = new JCheckBox();
   private JCheckBox inpAmountInWords = new JCheckBox();
   private JCheckBox inpLeftSignature = new JCheckBox();
   private JCheckBox inpLeftSignatureDate = new JCheckBox();
   private JCheckBox inpRightSignature = new JCheckBox();
   private JCheckBox inpRightSignatureDate = new JCheckBox();

   //invoice
   private JCheckBox invHideBox = new JCheckBox();
   private JCheckBox invCustomerId = new JCheckBox();
   private JCheckBox invBillTel = new JCheckBox();
   private JCheckBox invBillVat = new JCheckBox();
   private JCheckBox invShipTel = new JCheckBox();
   private JCheckBox invShipVat = new JCheckBox();
   private JCheckBox invBreakBeforeNote = new JCheckBox();
   private JCheckBox invCf21Box = new JCheckBox();
   private JCheckBox invCf22Box = new JCheckBox();
   private JCheckBox invBreakBeforeCf21Box = new JCheckBox();
   private JCheckBox invBreakBeforeCf22Box = new JCheckBox();
   private JCheckBox invNote = new JCheckBox();
   private JCheckBox invSubtotal = new JCheckBox();
   private JCheckBox invDiscount = new JCheckBox();
   private JCheckBox invShipping = new JCheckBox();
   private JCheckBox invPackaging = new JCheckBox();
   private JCheckBox invTotalBeforeTax = new JCheckBox();
   private JCheckBox invTax = new JCheckBox();
   private JCheckBox invTax2 = new JCheckBox();
   private JCheckBox invTax3 = new JCheckBox();
   private JCheckBox invInsurance = new JCheckBox();
   private JCheckBox invRoundingAdjustment = new JCheckBox();
   private JCheckBox invDeposit = new JCheckBox();
   private JCheckBox invBalance = new JCheckBox();
   private JCheckBox invAmountInWords = new JCheckBox();
   private JCheckBox invLeftSignature = new JCheckBox();
   private JCheckBox invLeftSignatureDate = new JCheckBox();
   private JCheckBox invRightSignature = new JCheckBox();
   private JCheckBox invRightSignatureDate = new JCheckBox();

   //OPTBOX_INT options
   private JCheckBox intHideBox = new JCheckBox();
   private JCheckBox intCustomerIdBox = new JCheckBox();
   private JCheckBox intBillTelBox = new JCheckBox();
   private JCheckBox intBillVatBox = new JCheckBox();
   private JCheckBox intShipTelBox = new JCheckBox();
   private JCheckBox intShipVatBox = new JCheckBox();
   private JCheckBox intBreakBeforeNoteBox = new JCheckBox();
   private JCheckBox intCf21Box = new JCheckBox();
   private JCheckBox intCf22Box = new JCheckBox();
   private JCheckBox intBreakBeforeCf21Box = new JCheckBox();
   private JCheckBox intBreakBeforeCf22Box = new JCheckBox();
   private JCheckBox intNoteBox = new JCheckBox();
   private JCheckBox intSubtotalBox = new JCheckBox();
   private JCheckBox intDiscountBox = new JCheckBox();
   private JCheckBox intShippingBox = new JCheckBox();

   //save settings to database
   final void saveOptions(){
     try {
        // One connection carries every write, and commit is called only once, after the last row.
        // An exception at any step jumps to the catch block before commit and dispose, so the
        // dialog stays open.
        Connection conn = DatabaseManager.connectDefault();
        // A single ProductInfo is reused for every row. Each block must set both the code and the
        // value before saveToDb. Dropping setValue from a block would store the previous block's
        // value under the new code.
        ProductInfo pi = new ProductInfo();

        // Each block has the same shape: set the code, set the value from the box, save. Values
        // are the literal uppercase strings TRUE and FALSE, so anything reading these codes has to
        // compare against exactly those spellings.
        pi.setCode("OPTBOX_QUO_HIDE"); //quotation tab
        if(quoHideBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_QUO_CUSTOMER_ID");
        if(quoCustomerIdBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_QUO_BILL_TEL");
        if(quoBillTelBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_QUO_BILL_VAT");
        if(quoBillVatBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_QUO_SHIP_TEL");
        if(quoShipTelBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_QUO_SHIP_VAT");
        if(quoShipVatBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_QUO_NOTE");
        if(quoNoteBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        // BREAK_BEFORE_NOTE is stored independently of NOTE. Both rows are written whatever the
        // other box holds, so a break can be saved as TRUE while the note itself is FALSE.
        pi.setCode("OPTBOX_QUO_BREAK_BEFORE_NOTE");
        if(quoBreakBeforeNoteBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        // Each custom field CF21 and CF22 has its own show code and its own BREAK_BEFORE code. The
        // four rows are written separately, and no block reads another box to decide its value.
        pi.setCode("OPTBOX_QUO_CF21");
        if(quoCf21Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_QUO_CF22");
        if(quoCf22Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_QUO_BREAK_BEFORE_CF21");
        if(quoBreakBeforeCf21Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_QUO_BREAK_BEFORE_CF22");
        if(quoBreakBeforeCf22Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_QUO_SUBTOTAL");
        if(quoSubtotalBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_QUO_DISCOUNT");
        if(quoDiscountBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_QUO_SHIPPING");
        if(quoShippingBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_QUO_PACKAGING");
        if(quoPackagingBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_QUO_TOTAL_BEFORE_TAX");
        if(quoTotalBeforeTaxBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_QUO_TAX");
        if(quoTaxBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_QUO_TAX2");
        if(quoTax2Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_QUO_TAX3");
        if(quoTax3Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_QUO_INSURANCE");
        if(quoInsuranceBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        // Rounding adjustment is written before TOTAL here. The order of blocks only decides which
        // rows have already been written if a later save throws.
        pi.setCode("OPTBOX_QUO_ROUNDING_ADJUSTMENT");
        if(quoRoundingAdjustmentBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_QUO_TOTAL");
        if(quoTotalBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_QUO_AMOUNT_IN_WORDS");
        if(quoAmountInWordsBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        //this code is set but never saved; the next code replaces it
        pi.setCode("OPTBOX_QUO_PAYMENT_LINK");

        // Left and right signatures and their dates are four separate codes. This pattern repeats
        // at the end of every group in this method.
        pi.setCode("OPTBOX_QUO_LEFT_SIGNATURE");
        if(quoLeftSignatureBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_QUO_LEFT_SIGNATURE_DATE");
        if(quoLeftSignatureDateBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_QUO_RIGHT_SIGNATURE");
        if(quoRightSignatureBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_QUO_RIGHT_SIGNATURE_DATE");
        if(quoRightSignatureDateBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        // First of the OPTBOX_INP_ rows. The boxes here are named without the Box suffix, for
        // example inpCustomerId. Match each code to its field by meaning, not by a name pattern.
        pi.setCode("OPTBOX_INP_HIDE");
        if(inpHideBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INP_CUSTOMER_ID");
        if(inpCustomerId.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INP_BILL_TEL");
        if(inpBillTel.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INP_BILL_VAT");
        if(inpBillVat.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INP_SHIP_TEL");
        if(inpShipTel.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INP_SHIP_VAT");
        if(inpShipVat.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        // NOTE is written before BREAK_BEFORE_NOTE even though the fields are declared the other
        // way round. Declaration order has no effect on what is written.
        pi.setCode("OPTBOX_INP_NOTE");
        if(inpNote.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INP_BREAK_BEFORE_NOTE");
        if(inpBreakBeforeNote.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INP_CF21");
        if(inpCf21Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INP_CF22");
        if(inpCf22Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INP_BREAK_BEFORE_CF21");
        if(inpBreakBeforeCf21Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INP_BREAK_BEFORE_CF22");
        if(inpBreakBeforeCf22Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INP_SUBTOTAL");
        if(inpSubtotal.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INP_DISCOUNT");
        if(inpDiscount.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INP_SHIPPING");
        if(inpShipping.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INP_PACKAGING");
        if(inpPackaging.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INP_TOTAL_BEFORE_TAX");
        if(inpTotalBeforeTax.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INP_TAX");
        if(inpTax.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INP_TAX2");
        if(inpTax2.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INP_TAX3");
        if(inpTax3.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INP_INSURANCE");
        if(inpInsurance.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INP_ROUNDING_ADJUSTMENT");
        if(inpRoundingAdjustment.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        // Deposit and balance codes are written only for the INP, INV and INT groups in this
        // method.
        pi.setCode("OPTBOX_INP_DEPOSIT");
        if(inpDeposit.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INP_BALANCE");
        if(inpBalance.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INP_AMOUNT_IN_WORDS");
        if(inpAmountInWords.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INP_LEFT_SIGNATURE");
        if(inpLeftSignature.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INP_LEFT_SIGNATURE_DATE");
        if(inpLeftSignatureDate.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INP_RIGHT_SIGNATURE");
        if(inpRightSignature.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INP_RIGHT_SIGNATURE_DATE");
        if(inpRightSignatureDate.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        // Invoice rows. The field names lack the Box suffix, as in the inp group.
        pi.setCode("OPTBOX_INV_HIDE"); //invoice tab
        if(invHideBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INV_CUSTOMER_ID");
        if(invCustomerId.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INV_BILL_TEL");
        if(invBillTel.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INV_BILL_VAT");
        if(invBillVat.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INV_SHIP_TEL");
        if(invShipTel.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INV_SHIP_VAT");
        if(invShipVat.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INV_NOTE");
        if(invNote.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INV_BREAK_BEFORE_NOTE");
        if(invBreakBeforeNote.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INV_CF21");
        if(invCf21Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INV_CF22");
        if(invCf22Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INV_BREAK_BEFORE_CF21");
        if(invBreakBeforeCf21Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INV_BREAK_BEFORE_CF22");
        if(invBreakBeforeCf22Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INV_SUBTOTAL");
        if(invSubtotal.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INV_DISCOUNT");
        if(invDiscount.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INV_SHIPPING");
        if(invShipping.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INV_PACKAGING");
        if(invPackaging.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INV_TOTAL_BEFORE_TAX");
        if(invTotalBeforeTax.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INV_TAX");
        if(invTax.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INV_TAX2");
        if(invTax2.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INV_TAX3");
        if(invTax3.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INV_INSURANCE");
        if(invInsurance.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INV_ROUNDING_ADJUSTMENT");
        if(invRoundingAdjustment.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INV_DEPOSIT");
        if(invDeposit.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INV_BALANCE");
        if(invBalance.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INV_AMOUNT_IN_WORDS");
        if(invAmountInWords.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INV_LEFT_SIGNATURE");
        if(invLeftSignature.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INV_LEFT_SIGNATURE_DATE");
        if(invLeftSignatureDate.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INV_RIGHT_SIGNATURE");
        if(invRightSignature.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INV_RIGHT_SIGNATURE_DATE");
        if(invRightSignatureDate.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        // INT rows. The field names keep the Box suffix here, unlike inp and inv.
        pi.setCode("OPTBOX_INT_HIDE");
        if(intHideBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INT_CUSTOMER_ID");
        if(intCustomerIdBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INT_BILL_TEL");
        if(intBillTelBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INT_BILL_VAT");
        if(intBillVatBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INT_SHIP_TEL");
        if(intShipTelBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INT_SHIP_VAT");
        if(intShipVatBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INT_NOTE");
        if(intNoteBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INT_BREAK_BEFORE_NOTE");
        if(intBreakBeforeNoteBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INT_CF21");
        if(intCf21Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INT_CF22");
        if(intCf22Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INT_BREAK_BEFORE_CF21");
        if(intBreakBeforeCf21Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INT_BREAK_BEFORE_CF22");
        if(intBreakBeforeCf22Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INT_SUBTOTAL");
        if(intSubtotalBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INT_DISCOUNT");
        if(intDiscountBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INT_SHIPPING");
        if(intShippingBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INT_PACKAGING");
        if(intPackagingBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INT_TOTAL_BEFORE_TAX");
        if(intTotalBeforeTaxBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INT_TAX");
        if(intTaxBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INT_TAX2");
        if(intTax2Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INT_TAX3");
        if(intTax3Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INT_INSURANCE");
        if(intInsuranceBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INT_ROUNDING_ADJUSTMENT");
        if(intRoundingAdjustmentBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INT_DEPOSIT");
        if(intDepositBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INT_BALANCE");
        if(intBalanceBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INT_AMOUNT_IN_WORDS");
        if(intAmountInWordsBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INT_LEFT_SIGNATURE");
        if(intLeftSignatureBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INT_LEFT_SIGNATURE_DATE");
        if(intLeftSignatureDateBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INT_RIGHT_SIGNATURE");
        if(intRightSignatureBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INT_RIGHT_SIGNATURE_DATE");
        if(intRightSignatureDateBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        // Receipt rows. This group writes no BILL_TEL or BILL_VAT codes and no DEPOSIT or BALANCE
        // codes. It adds PAID and TOTAL_DUE, which no other group writes.
        pi.setCode("OPTBOX_REC_HIDE"); //receipt tab
        if(recHideBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_REC_CUSTOMER_ID");
        if(recCustomerIdBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_REC_SHIP_TEL");
        if(recShipTelBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_REC_SHIP_VAT");
        if(recShipVatBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_REC_SUBTOTAL");
        if(recSubtotalBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_REC_DISCOUNT");
        if(recDiscountBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_REC_SHIPPING");
        if(recShippingBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_REC_PACKAGING");
        if(recPackagingBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_REC_TOTAL_BEFORE_TAX");
        if(recTotalBeforeTaxBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        // PAID and TOTAL_DUE are written between TOTAL_BEFORE_TAX and the tax codes. Moving them
        // only changes the order of the writes.
        pi.setCode("OPTBOX_REC_PAID");
        if(recPaidBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_REC_TOTAL_DUE");
        if(recTotalDueBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_REC_TAX");
        if(recTaxBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_REC_TAX2");
        if(recTax2Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_REC_TAX3");
        if(recTax3Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_REC_INSURANCE");
        if(recInsuranceBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_REC_ROUNDING_ADJUSTMENT");
        if(recRoundingAdjustmentBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_REC_AMOUNT_IN_WORDS");
        if(recAmountInWordsBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);


        // The receipt group writes its note and custom field codes after AMOUNT_IN_WORDS. Most
        // other groups write them near the top.
        pi.setCode("OPTBOX_REC_NOTE");
        if(recNoteBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_REC_BREAK_BEFORE_NOTE");
        if(recBreakBeforeNoteBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_REC_CF21");
        if(recCf21Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_REC_CF22");
        if(recCf22Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_REC_BREAK_BEFORE_CF21");
        if(recBreakBeforeCf21Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_REC_BREAK_BEFORE_CF22");
        if(recBreakBeforeCf22Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_REC_LEFT_SIGNATURE");
        if(recLeftSignatureBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_REC_LEFT_SIGNATURE_DATE");
        if(recLeftSignatureDateBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_REC_RIGHT_SIGNATURE");
        if(recRightSignatureBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_REC_RIGHT_SIGNATURE_DATE");
        if(recRightSignatureDateBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        // Purchase order rows. The identifier code here is SUPPLIER_ID rather than CUSTOMER_ID, so
        // no OPTBOX_PUO_CUSTOMER_ID row is ever written.
        pi.setCode("OPTBOX_PUO_HIDE"); //purchase order tab
        if(puoHideBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_PUO_SUPPLIER_ID");
        if(puoSupplierIdBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_PUO_BILL_TEL");
        if(puoBillTelBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_PUO_BILL_VAT");
        if(puoBillVatBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_PUO_SHIP_TEL");
        if(puoShipTelBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_PUO_SHIP_VAT");
        if(puoShipVatBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_PUO_NOTE");
        if(puoNoteBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_PUO_BREAK_BEFORE_NOTE");
        if(puoBreakBeforeNoteBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_PUO_CF21");
        if(puoCf21Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_PUO_CF22");
        if(puoCf22Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_PUO_BREAK_BEFORE_CF21");
        if(puoBreakBeforeCf21Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_PUO_BREAK_BEFORE_CF22");
        if(puoBreakBeforeCf22Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_PUO_SUBTOTAL");
        if(puoSubtotalBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_PUO_DISCOUNT");
        if(puoDiscountBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_PUO_SHIPPING");
        if(puoShippingBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_PUO_PACKAGING");
        if(puoPackagingBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_PUO_TOTAL_BEFORE_TAX");
        if(puoTotalBeforeTaxBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_PUO_TAX");
        if(puoTaxBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_PUO_TAX2");
        if(puoTax2Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_PUO_TAX3");
        if(puoTax3Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_PUO_INSURANCE");
        if(puoInsuranceBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_PUO_ROUNDING_ADJUSTMENT");
        if(puoRoundingAdjustmentBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_PUO_AMOUNT_IN_WORDS");
        if(puoAmountInWordsBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_PUO_LEFT_SIGNATURE");
        if(puoLeftSignatureBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_PUO_LEFT_SIGNATURE_DATE");
        if(puoLeftSignatureDateBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_PUO_RIGHT_SIGNATURE");
        if(puoRightSignatureBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_PUO_RIGHT_SIGNATURE_DATE");
        if(puoRightSignatureDateBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        // Delivery note rows. Only shipping contact codes are written, with no billing ones, and
        // no money totals appear in this group.
        pi.setCode("OPTBOX_DEN_HIDE"); //delivery note tab
        if(denHideBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_DEN_CUSTOMER_ID");
        if(denCustomerId.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        // The code keeps the SHIP_TEL wording while the box is named denDeliveryTel. Renaming the
        // code to match the field would write a row under a different code from the one used so
        // far.
        pi.setCode("OPTBOX_DEN_SHIP_TEL");
        if(denDeliveryTel.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        // Same wording split as above: the code says SHIP_VAT, the box is denDeliveryVat.
        pi.setCode("OPTBOX_DEN_SHIP_VAT");
        if(denDeliveryVat.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_DEN_TOTAL_QUANTITY");
        if(denTotalQuantity.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        // The note box is written under NOTE2, not NOTE. The ORD group does the same. Changing
        // either to NOTE would write a different row from the one saved until now.
        pi.setCode("OPTBOX_DEN_NOTE2");
        if(denNote.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_DEN_BREAK_BEFORE_NOTE");
        if(denBreakBeforeNote.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_DEN_CF21");
        if(denCf21Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_DEN_CF22");
        if(denCf22Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_DEN_BREAK_BEFORE_CF21");
        if(denBreakBeforeCf21Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_DEN_BREAK_BEFORE_CF22");
        if(denBreakBeforeCf22Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_DEN_LEFT_SIGNATURE");
        if(denLeftSignatureBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_DEN_LEFT_SIGNATURE_DATE");
        if(denLeftSignatureDateBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_DEN_RIGHT_SIGNATURE");
        if(denRightSignatureBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_DEN_RIGHT_SIGNATURE_DATE");
        if(denRightSignatureDateBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        // Packing slip rows. Ordered quantity and shipped quantity are stored as two separate
        // totals.
        pi.setCode("OPTBOX_PKS_HIDE"); //packing slip tab
        if(pksHideBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_PKS_CUSTOMER_ID");
        if(pksCustomerIdBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_PKS_SHIP_TEL");
        if(pksShipTelBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_PKS_SHIP_VAT");
        if(pksShipVatBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_PKS_TOTAL_ORDER_QUANTITY");
        if(pksTotalOrderQuantityBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_PKS_TOTAL_SHIP_QUANTITY");
        if(pksTotalShipQuantityBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_PKS_NOTE");
        if(pksNoteBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_PKS_BREAK_BEFORE_NOTE");
        if(pksBreakBeforeNoteBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_PKS_CF21");
        if(pksCf21Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_PKS_CF22");
        if(pksCf22Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_PKS_BREAK_BEFORE_CF21");
        if(pksBreakBeforeCf21Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_PKS_BREAK_BEFORE_CF22");
        if(pksBreakBeforeCf22Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_PKS_LEFT_SIGNATURE");
        if(pksLeftSignatureBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_PKS_LEFT_SIGNATURE_DATE");
        if(pksLeftSignatureDateBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_PKS_RIGHT_SIGNATURE");
        if(pksRightSignatureBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_PKS_RIGHT_SIGNATURE_DATE");
        if(pksRightSignatureDateBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        // ORD rows. Only shipping contact codes are written, and the note goes under NOTE2, as in
        // the delivery note group.
        pi.setCode("OPTBOX_ORD_HIDE");
        if(ordHideBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_ORD_CUSTOMER_ID");
        if(ordCustomerIdBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_ORD_SHIP_TEL");
        if(ordShipTelBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_ORD_SHIP_VAT");
        if(ordShipVatBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_ORD_TOTAL_QUANTITY");
        if(ordTotalQuantityBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_ORD_NOTE2");
        if(ordNoteBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_ORD_BREAK_BEFORE_NOTE");
        if(ordBreakBeforeNoteBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_ORD_CF21");
        if(ordCf21Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_ORD_CF22");
        if(ordCf22Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_ORD_BREAK_BEFORE_CF21");
        if(ordBreakBeforeCf21Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_ORD_BREAK_BEFORE_CF22");
        if(ordBreakBeforeCf22Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_ORD_LEFT_SIGNATURE");
        if(ordLeftSignatureBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_ORD_LEFT_SIGNATURE_DATE");
        if(ordLeftSignatureDateBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_ORD_RIGHT_SIGNATURE");
        if(ordRightSignatureBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_ORD_RIGHT_SIGNATURE_DATE");
        if(ordRightSignatureDateBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        // Export packing list rows. Carton, measurement, GW and NW totals are written only by this
        // group.
        pi.setCode("OPTBOX_EPL_HIDE"); //export packing list tab
        if(eplHideBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_EPL_CUSTOMER_ID");
        if(eplCustomerIdBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_EPL_SHIP_TEL");
        if(eplShipTelBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_EPL_SHIP_VAT");
        if(eplShipVatBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_EPL_TOTAL_CARTON");
        if(eplTotalCartonBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_EPL_TOTAL_QUANTITY");
        if(eplTotalQuantityBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_EPL_TOTAL_MEASUREMENT");
        if(eplTotalMeasurementBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_EPL_GW");
        if(eplGwBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_EPL_NW");
        if(eplNwBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        // This group writes BREAK_BEFORE_NOTE without a NOTE row before it. OPTBOX_EPL_NOTE comes
        // later, after the custom field codes.
        pi.setCode("OPTBOX_EPL_BREAK_BEFORE_NOTE");
        if(eplBreakBeforeNoteBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_EPL_CF21");
        if(eplCf21Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_EPL_CF22");
        if(eplCf22Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_EPL_BREAK_BEFORE_CF21");
        if(eplBreakBeforeCf21Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_EPL_BREAK_BEFORE_CF22");
        if(eplBreakBeforeCf22Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        // NOTE is written after both BREAK_BEFORE_CF codes here, not ahead of BREAK_BEFORE_NOTE as
        // in most groups. Only the write order differs.
        pi.setCode("OPTBOX_EPL_NOTE");
        if(eplNoteBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_EPL_LEFT_SIGNATURE");
        if(eplLeftSignatureBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_EPL_LEFT_SIGNATURE_DATE");
        if(eplLeftSignatureDateBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_EPL_RIGHT_SIGNATURE");
        if(eplRightSignatureBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_EPL_RIGHT_SIGNATURE_DATE");
        if(eplRightSignatureDateBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        // GPL rows. The weight totals are TOTAL_NET_WEIGHT and TOTAL_WEIGHT, separate codes from
        // the GW and NW of the export packing list.
        pi.setCode("OPTBOX_GPL_HIDE");
        if(gplHideBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_GPL_CUSTOMER_ID");
        if(gplCustomerIdBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_GPL_SHIP_TEL");
        if(gplShipTelBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_GPL_SHIP_VAT");
        if(gplShipVatBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_GPL_TOTAL_QUANTITY");
        if(gplTotalQuantityBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_GPL_TOTAL_NET_WEIGHT");
        if(gplTotalNetWeightBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_GPL_TOTAL_WEIGHT");
        if(gplTotalWeightBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_GPL_BREAK_BEFORE_NOTE");
        if(gplBreakBeforeNoteBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_GPL_CF21");
        if(gplCf21Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_GPL_CF22");
        if(gplCf22Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_GPL_BREAK_BEFORE_CF21");
        if(gplBreakBeforeCf21Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_GPL_BREAK_BEFORE_CF22");
        if(gplBreakBeforeCf22Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        // NOTE comes late in this group, in the same position as in the export packing list group.
        pi.setCode("OPTBOX_GPL_NOTE");
        if(gplNoteBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_GPL_LEFT_SIGNATURE");
        if(gplLeftSignatureBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_GPL_LEFT_SIGNATURE_DATE");
        if(gplLeftSignatureDateBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_GPL_RIGHT_SIGNATURE");
        if(gplRightSignatureBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_GPL_RIGHT_SIGNATURE_DATE");
        if(gplRightSignatureDateBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        // Credit note rows. No subtotal, discount, shipping, packaging or total-before-tax codes
        // are written. TOTAL and the three tax codes are the only amount rows.
        pi.setCode("OPTBOX_CRD_HIDE"); //credit note tab
        if(crdHideBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_CRD_CUSTOMER_ID");
        if(crdCustomerIdBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_CRD_BILL_TEL");
        if(crdBillTelBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_CRD_BILL_VAT");
        if(crdBillVatBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_CRD_TAX");
        if(crdTaxBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_CRD_TAX2");
        if(crdTax2Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_CRD_TAX3");
        if(crdTax3Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_CRD_TOTAL");
        if(crdTotalBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_CRD_NOTE");
        if(crdNoteBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_CRD_BREAK_BEFORE_NOTE");
        if(crdBreakBeforeNoteBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_CRD_CF21");
        if(crdCf21Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_CRD_CF22");
        if(crdCf22Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_CRD_BREAK_BEFORE_CF21");
        if(crdBreakBeforeCf21Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_CRD_BREAK_BEFORE_CF22");
        if(crdBreakBeforeCf22Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_CRD_AMOUNT_IN_WORDS");
        if(crdAmountInWordsBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_CRD_LEFT_SIGNATURE");
        if(crdLeftSignatureBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_CRD_LEFT_SIGNATURE_DATE");
        if(crdLeftSignatureDateBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_CRD_RIGHT_SIGNATURE");
        if(crdRightSignatureBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_CRD_RIGHT_SIGNATURE_DATE");
        if(crdRightSignatureDateBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        // Debit note rows. The codes match the credit note group but come in a different order.
        pi.setCode("OPTBOX_DEB_HIDE"); //debit note tab
        if(debHideBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_DEB_CUSTOMER_ID");
        if(debCustomerIdBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        // TAX is written between CUSTOMER_ID and BILL_TEL here, earlier than in the credit note
        // group. Only the order of writes differs.
        pi.setCode("OPTBOX_DEB_TAX");
        if(debTaxBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_DEB_BILL_TEL");
        if(debBillTelBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_DEB_BILL_VAT");
        if(debBillVatBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_DEB_TAX2");
        if(debTax2Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_DEB_TAX3");
        if(debTax3Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_DEB_TOTAL");
        if(debTotalBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_DEB_NOTE");
        if(debNoteBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_DEB_BREAK_BEFORE_NOTE");
        if(debBreakBeforeNoteBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_DEB_CF21");
        if(debCf21Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_DEB_CF22");
        if(debCf22Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_DEB_BREAK_BEFORE_CF21");
        if(debBreakBeforeCf21Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_DEB_BREAK_BEFORE_CF22");
        if(debBreakBeforeCf22Box.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);


        pi.setCode("OPTBOX_DEB_AMOUNT_IN_WORDS");
        if(debAmountInWordsBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_DEB_LEFT_SIGNATURE");
        if(debLeftSignatureBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_DEB_LEFT_SIGNATURE_DATE");
        if(debLeftSignatureDateBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_DEB_RIGHT_SIGNATURE");
        if(debRightSignatureBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_DEB_RIGHT_SIGNATURE_DATE");
        if(debRightSignatureDateBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        // Commit comes after every saveToDb call, so all rows go out in a single commit. dispose
        // runs only after commit and close, so the dialog closes only when the whole sequence has
        // run without an exception.
        conn.commit();
        conn.close();
        dispose();
    }
    catch(Exception ex) {
       // The exception goes only to the stack trace, and saveOptions returns normally. A caller
       // can tell a failed save from a successful one only because the dialog is still showing.
       ex.printStackTrace();
       return;
    }

   }

}
