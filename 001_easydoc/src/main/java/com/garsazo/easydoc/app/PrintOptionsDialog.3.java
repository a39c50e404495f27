package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.CaseInsensitiveMap;
import com.garsazo.easydoc.util.Messages;
import java.awt.event.ActionListener;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog of print options for two document types: tax invoices (int* boxes, OPTBOX_INT_* keys) and
 * receipts (rec* boxes, OPTBOX_REC_* keys). Each box shows whether one field or page break is
 * printed.
 */
public final class PrintOptionsDialog extends JDialog {

	/**
	 * Must be set before either panel is built, because every label goes through translate.
	 */
	private Messages messages;
	private ActionListener applyListener;
	private boolean changed = false;
	/**
	 * Holds the stored options, keyed by OPTBOX_* names. A box starts checked only when its value
	 * is exactly "TRUE". Any other value, including "true", leaves the box unchecked.
	 */
	private CaseInsensitiveMap settings = new CaseInsensitiveMap();
	/**
	 * These placeholder boxes are replaced when createInvoicePanel runs. Code that keeps a
	 * reference to an earlier instance will not see the boxes shown on screen.
	 */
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
	private JCheckBox intPackagingBox = new JCheckBox();
	private JCheckBox intTotalBeforeTaxBox = new JCheckBox();
	private JCheckBox intTaxBox = new JCheckBox();
	private JCheckBox intTax2Box = new JCheckBox();
	private JCheckBox intTax3Box = new JCheckBox();
	private JCheckBox intInsuranceBox = new JCheckBox();
	private JCheckBox intRoundingAdjustmentBox = new JCheckBox();
	private JCheckBox intDepositBox = new JCheckBox();
	private JCheckBox intBalanceBox = new JCheckBox();
	private JCheckBox intAmountInWordsBox = new JCheckBox();
	private JCheckBox intLeftSignatureBox = new JCheckBox();
	private JCheckBox intLeftSignatureDateBox = new JCheckBox();
	private JCheckBox intRightSignatureBox = new JCheckBox();
	private JCheckBox intRightSignatureDateBox = new JCheckBox();
	/**
	 * These placeholders are replaced by createReceiptPanel, as with the invoice boxes above.
	 */
	private JCheckBox recHideBox = new JCheckBox();
	private JCheckBox recCustomerIdBox = new JCheckBox();
	private JCheckBox recPayerTelBox = new JCheckBox();
	private JCheckBox recPayerVatBox = new JCheckBox();
	private JCheckBox recBreakBeforeNoteBox = new JCheckBox();
	private JCheckBox recCf21Box = new JCheckBox();
	private JCheckBox recCf22Box = new JCheckBox();
	private JCheckBox recBreakBeforeCf21Box = new JCheckBox();
	private JCheckBox recBreakBeforeCf22Box = new JCheckBox();
	private JCheckBox recNoteBox = new JCheckBox();
	private JCheckBox recSubtotalBox = new JCheckBox();
	private JCheckBox recDiscountBox = new JCheckBox();
	private JCheckBox recShippingBox = new JCheckBox();
	private JCheckBox recPackagingBox = new JCheckBox();
	private JCheckBox recTotalBeforeTaxBox = new JCheckBox();
	private JCheckBox recTaxBox = new JCheckBox();
	private JCheckBox recTax2Box = new JCheckBox();
	private JCheckBox recTax3Box = new JCheckBox();
	private JCheckBox recInsuranceBox = new JCheckBox();
	private JCheckBox recRoundingAdjustmentBox = new JCheckBox();
	private JCheckBox recPaidBox = new JCheckBox();
	private JCheckBox recTotalDueBox = new JCheckBox();
	private JCheckBox recAmountInWordsBox = new JCheckBox();
	private JCheckBox recLeftSignatureBox = new JCheckBox();
	private JCheckBox recLeftSignatureDateBox = new JCheckBox();
	private JCheckBox recRightSignatureBox = new JCheckBox();
	private JCheckBox recRightSignatureDateBox = new JCheckBox();

	/**
	 * Builds the tax invoice column. Each call creates new boxes and reloads their state from
	 * settings, so any edits not yet saved in the old boxes are lost.
	 */
	private JPanel createInvoicePanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		panel.add(new JLabel(messages.translate("preferencesFrame.newTaxInvoice")));
		panel.add(Box.createVerticalStrut(10));
		// Creation order does not matter. The add calls further down set the on-screen order.
		intHideBox = new JCheckBox(messages.translate("preferencesFrame.hideEmptyField"));
		intCustomerIdBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxCustomerId"));
		intBillTelBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxBillTel"));
		intBillVatBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxBillVat"));
		intShipTelBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxShipTel"));
		intShipVatBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxShipVat"));
		intBreakBeforeNoteBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxBreakBeforeNote"));
		intCf21Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxCf21"));
		intCf22Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxCf22"));
		intBreakBeforeCf21Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxBreakBeforeCf21"));
		intBreakBeforeCf22Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxBreakBeforeCf22"));
		intNoteBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxNote"));
		intSubtotalBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxSubtotal"));
		intShippingBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxShipping"));
		intPackagingBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxPackaging"));
		intDiscountBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxDiscount"));
		intTotalBeforeTaxBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxTotalBeforeTax"));
		intTaxBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxTax"));
		intTax2Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxTax2"));
		intTax3Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxTax3"));
		intInsuranceBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxInsurance"));
		intRoundingAdjustmentBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxRoundingAdjustment"));
		intDepositBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxDeposit"));
		intBalanceBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxBalance"));
		intAmountInWordsBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxAmountInWords"));
		intLeftSignatureBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxLeftSignature"));
		intLeftSignatureDateBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxLeftSignatureDate"));
		intRightSignatureBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxRightSignature"));
		intRightSignatureDateBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxRightSignatureDate"));

		// getIgnoreCase must give a non-null value for every key read here, or equals throws and
		// no panel is built. The state is loaded for every box, even boxes that are never added
		// below, so hidden boxes still keep their stored value.
		if (settings.getIgnoreCase("OPTBOX_INT_HIDE").equals("TRUE"))
			intHideBox.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_INT_CUSTOMER_ID").equals("TRUE"))
			intCustomerIdBox.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_INT_BILL_TEL").equals("TRUE"))
			intBillTelBox.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_INT_BILL_VAT").equals("TRUE"))
			intBillVatBox.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_INT_SHIP_TEL").equals("TRUE"))
			intShipTelBox.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_INT_SHIP_VAT").equals("TRUE"))
			intShipVatBox.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_INT_NOTE").equals("TRUE"))
			intNoteBox.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_INT_BREAK_BEFORE_NOTE").equals("TRUE"))
			intBreakBeforeNoteBox.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_INT_CF21").equals("TRUE"))
			intCf21Box.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_INT_CF22").equals("TRUE"))
			intCf22Box.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_INT_BREAK_BEFORE_CF21").equals("TRUE"))
			intBreakBeforeCf21Box.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_INT_BREAK_BEFORE_CF22").equals("TRUE"))
			intBreakBeforeCf22Box.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_INT_SUBTOTAL").equals("TRUE"))
			intSubtotalBox.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_INT_DISCOUNT").equals("TRUE"))
			intDiscountBox.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_INT_SHIPPING").equals("TRUE"))
			intShippingBox.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_INT_PACKAGING").equals("TRUE"))
			intPackagingBox.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_INT_TOTAL_BEFORE_TAX").equals("TRUE"))
			intTotalBeforeTaxBox.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_INT_TAX").equals("TRUE"))
			intTaxBox.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_INT_TAX2").equals("TRUE"))
			intTax2Box.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_INT_TAX3").equals("TRUE"))
			intTax3Box.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_INT_INSURANCE").equals("TRUE"))
			intInsuranceBox.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_INT_ROUNDING_ADJUSTMENT").equals("TRUE"))
			intRoundingAdjustmentBox.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_INT_AMOUNT_IN_WORDS").equals("TRUE"))
			intAmountInWordsBox.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_INT_DEPOSIT").equals("TRUE"))
			intDepositBox.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_INT_BALANCE").equals("TRUE"))
			intBalanceBox.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_INT_LEFT_SIGNATURE").equals("TRUE"))
			intLeftSignatureBox.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_INT_LEFT_SIGNATURE_DATE").equals("TRUE"))
			intLeftSignatureDateBox.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_INT_RIGHT_SIGNATURE").equals("TRUE"))
			intRightSignatureBox.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_INT_RIGHT_SIGNATURE_DATE").equals("TRUE"))
			intRightSignatureDateBox.setSelected(true);
		// BoxLayout stacks the boxes top to bottom in add order, so this sequence is the printed
		// field order shown to the user.
		panel.add(intHideBox);
		panel.add(intCustomerIdBox);
		panel.add(intBillTelBox);
		// When hideAllTax is set, the VAT number boxes are left out along with the tax lines.
		if (!AppSettings.hideAllTax)
			panel.add(intBillVatBox);
		panel.add(intShipTelBox);
		if (!AppSettings.hideAllTax)
			panel.add(intShipVatBox);
		panel.add(intSubtotalBox);
		panel.add(intDiscountBox);
		panel.add(intShippingBox);

		// Charge lines appear only when that charge is enabled for this document type. "int"
		// selects the invoice and "rec" selects the receipt.
		if (AppSettings.chargeSettings.isEnabled("PACKAGING", "int"))
			panel.add(intPackagingBox);
		// The total before tax is still offered when tax is hidden if insurance or rounding is
		// enabled, since those charges come after it.
		if (!AppSettings.hideAllTax || AppSettings.chargeSettings.isEnabled("INSURANCE", "int")
				|| AppSettings.chargeSettings.isEnabled("ROUNDING_ADJUSTMENT", "int"))
			panel.add(intTotalBeforeTaxBox);
		if (!AppSettings.hideAllTax) {
			panel.add(intTaxBox);
			panel.add(intTax2Box);
			// The third tax box is added only while changed is true. It starts false, so by
			// default only two tax boxes are shown.
			if (changed)
				panel.add(intTax3Box);
		}
		if (AppSettings.chargeSettings.isEnabled("INSURANCE", "int"))
			panel.add(intInsuranceBox);
		if (AppSettings.chargeSettings.isEnabled("ROUNDING_ADJUSTMENT", "int"))
			panel.add(intRoundingAdjustmentBox);

		// Invoices end with deposit and balance. Receipts use paid and total due instead.
		panel.add(intDepositBox);
		panel.add(intBalanceBox);

		if (AppSettings.chargeSettings.isEnabled("AMOUNT_IN_WORDS", "int"))
			panel.add(intAmountInWordsBox);

		// Each break-before box sits just above the field it applies to: custom field 21, custom
		// field 22, then the note.
		panel.add(intBreakBeforeCf21Box);
		panel.add(intCf21Box);
		panel.add(intBreakBeforeCf22Box);
		panel.add(intCf22Box);
		panel.add(intBreakBeforeNoteBox);
		panel.add(intNoteBox);
		panel.add(intLeftSignatureBox);
		panel.add(intLeftSignatureDateBox);
		panel.add(intRightSignatureBox);
		panel.add(intRightSignatureDateBox);

		return panel;
	}

	/**
	 * Builds the receipt column. It follows the same rules as createInvoicePanel but uses payer
	 * fields in place of separate bill and ship fields.
	 */
	private JPanel createReceiptPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		panel.add(new JLabel(messages.translate("preferencesFrame.newReceipt")));
		// A 10-pixel gap separates the heading from the first box.
		panel.add(Box.createVerticalStrut(10));

		recHideBox = new JCheckBox(messages.translate("preferencesFrame.hideEmptyField"));
		recCustomerIdBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxCustomerId"));
		recPayerTelBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxPayerTel"));
		recPayerVatBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxPayerVat"));
		recSubtotalBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxSubtotal"));
		recDiscountBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxDiscount"));
		recShippingBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxShipping"));
		recPackagingBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxPackaging"));
		recTotalBeforeTaxBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxTotalBeforeTax"));
		recTaxBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxTax"));
		recTax2Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxTax2"));
		recTax3Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxTax3"));
		recInsuranceBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxInsurance"));
		recRoundingAdjustmentBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxRoundingAdjustment"));
		recPaidBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxPaid"));
		recTotalDueBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxTotalDue"));
		recBreakBeforeNoteBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxBreakBeforeNote"));
		recCf21Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxCf21"));
		recCf22Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxCf22"));
		recBreakBeforeCf21Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxBreakBeforeCf21"));
		recBreakBeforeCf22Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxBreakBeforeCf22"));
		recNoteBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxNote"));
		recAmountInWordsBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxAmountInWords"));
		recLeftSignatureBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxLeftSignature"));
		recLeftSignatureDateBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxLeftSignatureDate"));
		recRightSignatureBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxRightSignature"));
		recRightSignatureDateBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxRightSignatureDate"));

		if (settings.getIgnoreCase("OPTBOX_REC_HIDE").equals("TRUE"))
			recHideBox.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_REC_CUSTOMER_ID").equals("TRUE"))
			recCustomerIdBox.setSelected(true);
		// The payer boxes load from the OPTBOX_REC_SHIP_* keys. Whatever stores these options must
		// use the same key names.
		if (settings.getIgnoreCase("OPTBOX_REC_SHIP_TEL").equals("TRUE"))
			recPayerTelBox.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_REC_SHIP_VAT").equals("TRUE"))
			recPayerVatBox.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_REC_SUBTOTAL").equals("TRUE"))
			recSubtotalBox.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_REC_DISCOUNT").equals("TRUE"))
			recDiscountBox.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_REC_SHIPPING").equals("TRUE"))
			recShippingBox.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_REC_PACKAGING").equals("TRUE"))
			recPackagingBox.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_REC_TOTAL_BEFORE_TAX").equals("TRUE"))
			recTotalBeforeTaxBox.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_REC_TAX").equals("TRUE"))
			recTaxBox.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_REC_TAX2").equals("TRUE"))
			recTax2Box.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_REC_TAX3").equals("TRUE"))
			recTax3Box.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_REC_INSURANCE").equals("TRUE"))
			recInsuranceBox.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_REC_ROUNDING_ADJUSTMENT").equals("TRUE"))
			recRoundingAdjustmentBox.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_REC_PAID").equals("TRUE"))
			recPaidBox.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_REC_TOTAL_DUE").equals("TRUE"))
			recTotalDueBox.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_REC_NOTE").equals("TRUE"))
			recNoteBox.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_REC_BREAK_BEFORE_NOTE").equals("TRUE"))
			recBreakBeforeNoteBox.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_REC_CF21").equals("TRUE"))
			recCf21Box.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_REC_CF22").equals("TRUE"))
			recCf22Box.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_REC_BREAK_BEFORE_CF21").equals("TRUE"))
			recBreakBeforeCf21Box.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_REC_BREAK_BEFORE_CF22").equals("TRUE"))
			recBreakBeforeCf22Box.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_REC_AMOUNT_IN_WORDS").equals("TRUE"))
			recAmountInWordsBox.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_REC_LEFT_SIGNATURE").equals("TRUE"))
			recLeftSignatureBox.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_REC_LEFT_SIGNATURE_DATE").equals("TRUE"))
			recLeftSignatureDateBox.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_REC_RIGHT_SIGNATURE").equals("TRUE"))
			recRightSignatureBox.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_REC_RIGHT_SIGNATURE_DATE").equals("TRUE"))
			recRightSignatureDateBox.setSelected(true);

		panel.add(recHideBox);
		panel.add(recCustomerIdBox);
		panel.add(recPayerTelBox);
		if (!AppSettings.hideAllTax)
			panel.add(recPayerVatBox);

		panel.add(recSubtotalBox);
		panel.add(recDiscountBox);
		panel.add(recShippingBox);

		if (AppSettings.chargeSettings.isEnabled("PACKAGING", "rec"))
			panel.add(recPackagingBox);
		// As on the invoice, the total before tax stays visible with tax hidden when insurance or
		// rounding is enabled for receipts.
		if (!AppSettings.hideAllTax || AppSettings.chargeSettings.isEnabled("INSURANCE", "rec")
				|| AppSettings.chargeSettings.isEnabled("ROUNDING_ADJUSTMENT", "rec"))
			panel.add(recTotalBeforeTaxBox);
		if (!AppSettings.hideAllTax) {
			panel.add(recTaxBox);
			panel.add(recTax2Box);
			// The third tax box is shown under the same changed flag as on the invoice.
			if (changed)
				panel.add(recTax3Box);
		}
		if (AppSettings.chargeSettings.isEnabled("INSURANCE", "rec"))
			panel.add(recInsuranceBox);
		if (AppSettings.chargeSettings.isEnabled("ROUNDING_ADJUSTMENT", "rec"))
			panel.add(recRoundingAdjustmentBox);

		// Paid and total due take the place of the invoice's deposit and balance.
		panel.add(recPaidBox);
		panel.add(recTotalDueBox);
		if (AppSettings.chargeSettings.isEnabled("AMOUNT_IN_WORDS", "rec"))
			panel.add(recAmountInWordsBox);

		// Each break-before box stays directly above the field it breaks before.
		panel.add(recBreakBeforeCf21Box);
		panel.add(recCf21Box);
		panel.add(recBreakBeforeCf22Box);
		panel.add(recCf22Box);
		panel.add(recBreakBeforeNoteBox);
		panel.add(recNoteBox);
		panel.add(recLeftSignatureBox);
		panel.add(recLeftSignatureDateBox);
		panel.add(recRightSignatureBox);
		panel.add(recRightSignatureDateBox);
		return panel;
	}

}
