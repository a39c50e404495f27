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
 * Dialog holding the print option checkboxes for purchase orders (puo fields, OPTBOX_PUO_ keys)
 * and packing slips (pks fields, OPTBOX_PKS_ keys). Each box mirrors one entry in settings.
 */
public final class PrintOptionsDialog extends JDialog {

  private Messages  messages;

  private ActionListener cancelListener;

  private boolean changed = false;

  /**
   * Keys are looked up with getIgnoreCase, but the values they return are compared with "TRUE"
   * exactly.
   */
  private CaseInsensitiveMap settings = new CaseInsensitiveMap();

  /**
   * These declarations leave unlabelled, unselected boxes. The build methods replace each one, so
   * until they run, reading a box gives no stored setting.
   */
  private JCheckBox puoHideEmptyFieldCheckBox = new JCheckBox();
  private JCheckBox puoSupplierIdCheckBox = new JCheckBox();
  private JCheckBox puoSupplierTelCheckBox = new JCheckBox();
  private JCheckBox puoSupplierVatCheckBox = new JCheckBox();
  private JCheckBox puoShipTelCheckBox = new JCheckBox();
  private JCheckBox puoShipVatCheckBox = new JCheckBox();
  private JCheckBox puoBreakBeforeNoteCheckBox = new JCheckBox();
  private JCheckBox puoCf21CheckBox = new JCheckBox();
  private JCheckBox puoCf22CheckBox = new JCheckBox();
  private JCheckBox puoBreakBeforeCf21CheckBox = new JCheckBox();
  private JCheckBox puoBreakBeforeCf22CheckBox = new JCheckBox();
  private JCheckBox puoNoteCheckBox = new JCheckBox();
  private JCheckBox puoSubtotalCheckBox = new JCheckBox();
  private JCheckBox puoDiscountCheckBox = new JCheckBox();
  private JCheckBox puoShippingCheckBox = new JCheckBox();
  private JCheckBox puoPackagingCheckBox = new JCheckBox();
  private JCheckBox puoTotalBeforeTaxCheckBox = new JCheckBox();
  private JCheckBox puoTaxCheckBox = new JCheckBox();
  private JCheckBox puoTax2CheckBox = new JCheckBox();
  private JCheckBox puoTax3CheckBox = new JCheckBox();
  private JCheckBox puoInsuranceCheckBox = new JCheckBox();
  private JCheckBox puoRoundingAdjustmentCheckBox = new JCheckBox();
  private JCheckBox puoAmountInWordsCheckBox = new JCheckBox();
  private JCheckBox puoLeftSignatureCheckBox = new JCheckBox();
  private JCheckBox puoLeftSignatureDateCheckBox = new JCheckBox();
  private JCheckBox puoRightSignatureCheckBox = new JCheckBox();
  private JCheckBox puoRightSignatureDateCheckBox = new JCheckBox();
  private JCheckBox pksHideEmptyFieldCheckBox = new JCheckBox();
  private JCheckBox pksCustomerIdCheckBox = new JCheckBox();
  private JCheckBox pksShipTelCheckBox = new JCheckBox();
  private JCheckBox pksShipVatCheckBox = new JCheckBox();
  private JCheckBox pksTotalOrderQuantityCheckBox = new JCheckBox();
  private JCheckBox pksTotalShipQuantityCheckBox = new JCheckBox();
  private JCheckBox pksBreakBeforeNoteCheckBox = new JCheckBox();
  private JCheckBox pksCf21CheckBox = new JCheckBox();
  private JCheckBox pksCf22CheckBox = new JCheckBox();
  private JCheckBox pksBreakBeforeCf21CheckBox = new JCheckBox();
  private JCheckBox pksBreakBeforeCf22CheckBox = new JCheckBox();
  private JCheckBox pksNoteCheckBox = new JCheckBox();
  private JCheckBox pksLeftSignatureCheckBox = new JCheckBox();
  private JCheckBox pksLeftSignatureDateCheckBox = new JCheckBox();
  private JCheckBox pksRightSignatureCheckBox = new JCheckBox();
  private JCheckBox pksRightSignatureDateCheckBox = new JCheckBox();

  /**
   * Builds the purchase order panel: a heading, a 10-pixel gap, then the boxes. Tax and charge
   * boxes are shown according to AppSettings.hideAllTax and the charges enabled for "puo".
   */
  private JPanel buildPurchaseOrderPanel() {

    JPanel panel = new JPanel();

    panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));

    panel.add(new JLabel(messages.translate("preferencesFrame.newPurchaseOrder")));
    // Fixed 10-pixel gap between the heading and the first box.
    panel.add(Box.createVerticalStrut(10));


    // Initialize Purchase Order Options checkboxes
    puoHideEmptyFieldCheckBox = new JCheckBox(messages.translate("preferencesFrame.hideEmptyField"));
    puoSupplierIdCheckBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxSupplierId"));
    puoSupplierTelCheckBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxSupplierTel"));
    puoSupplierVatCheckBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxSupplierVat"));
    puoShipTelCheckBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxShipTel"));
    puoShipVatCheckBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxShipVat"));
    puoNoteCheckBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxNote"));
    puoBreakBeforeNoteCheckBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxBreakBeforeNote"));
    puoCf21CheckBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxCf21"));
    puoCf22CheckBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxCf22"));
    puoBreakBeforeCf21CheckBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxBreakBeforeCf21"));
    puoBreakBeforeCf22CheckBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxBreakBeforeCf22"));
    puoSubtotalCheckBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxSubtotal"));
    puoDiscountCheckBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxDiscount"));
    puoShippingCheckBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxShipping"));
    puoPackagingCheckBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxPackaging"));
    puoTotalBeforeTaxCheckBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxTotalBeforeTax"));
    puoTaxCheckBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxTax"));
    puoTax2CheckBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxTax2"));
    puoTax3CheckBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxTax3"));
    puoInsuranceCheckBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxInsurance"));
    puoRoundingAdjustmentCheckBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxRoundingAdjustment"));
    puoAmountInWordsCheckBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxAmountInWords"));
    puoLeftSignatureCheckBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxLeftSignature"));
    puoLeftSignatureDateCheckBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxLeftSignatureDate"));
    puoRightSignatureCheckBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxRightSignature"));
    puoRightSignatureDateCheckBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxRightSignatureDate"));

    // Populate Purchase Order Options checkboxes
    if(settings.getIgnoreCase("OPTBOX_PUO_HIDE").equals("TRUE")) {
      puoHideEmptyFieldCheckBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_SUPPLIER_ID").equals("TRUE")) {
      puoSupplierIdCheckBox.setSelected(true);
    }
    // The supplier telephone and VAT boxes read the BILL_TEL and BILL_VAT keys, not SUPPLIER_
    // keys. Any code that saves these boxes has to write back to the same keys.
    if(settings.getIgnoreCase("OPTBOX_PUO_BILL_TEL").equals("TRUE")) {
      puoSupplierTelCheckBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_BILL_VAT").equals("TRUE")) {
      puoSupplierVatCheckBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_SHIP_TEL").equals("TRUE")) {
      puoShipTelCheckBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_SHIP_VAT").equals("TRUE")) {
      puoShipVatCheckBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_NOTE").equals("TRUE")) {
      puoNoteCheckBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_BREAK_BEFORE_NOTE").equals("TRUE")) {
      puoBreakBeforeNoteCheckBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_CF21").equals("TRUE")) {
      puoCf21CheckBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_CF22").equals("TRUE")) {
      puoCf22CheckBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_BREAK_BEFORE_CF21").equals("TRUE")) {
      puoBreakBeforeCf21CheckBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_BREAK_BEFORE_CF22").equals("TRUE")) {
      puoBreakBeforeCf22CheckBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_SUBTOTAL").equals("TRUE")) {
      puoSubtotalCheckBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_DISCOUNT").equals("TRUE")) {
      puoDiscountCheckBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_SHIPPING").equals("TRUE")) {
      puoShippingCheckBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_PACKAGING").equals("TRUE")) {
      puoPackagingCheckBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_TOTAL_BEFORE_TAX").equals("TRUE")) {
      puoTotalBeforeTaxCheckBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_TAX").equals("TRUE")) {
      puoTaxCheckBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_TAX2").equals("TRUE")) {
      puoTax2CheckBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_TAX3").equals("TRUE")) {
      puoTax3CheckBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_INSURANCE").equals("TRUE")) {
      puoInsuranceCheckBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_ROUNDING_ADJUSTMENT").equals("TRUE")) {
      puoRoundingAdjustmentCheckBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_AMOUNT_IN_WORDS").equals("TRUE")) {
      puoAmountInWordsCheckBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_LEFT_SIGNATURE").equals("TRUE")) {
      puoLeftSignatureCheckBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_LEFT_SIGNATURE_DATE").equals("TRUE")) {
      puoLeftSignatureDateCheckBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_RIGHT_SIGNATURE").equals("TRUE")) {
      puoRightSignatureCheckBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_RIGHT_SIGNATURE_DATE").equals("TRUE")) {
      puoRightSignatureDateCheckBox.setSelected(true);
    }


    // Add Purchase Order option checkboxes to the Options parent panel
    panel.add(puoHideEmptyFieldCheckBox);
    panel.add(puoSupplierIdCheckBox);
    panel.add(puoSupplierTelCheckBox);
    // When hideAllTax is set the VAT boxes are skipped. They are still created and keep the
    // selection loaded above.
    if(!AppSettings.hideAllTax) {
      panel.add(puoSupplierVatCheckBox);
    }
    panel.add(puoShipTelCheckBox);
    if(!AppSettings.hideAllTax) {
      panel.add(puoShipVatCheckBox);
    }
    panel.add(puoSubtotalCheckBox);
    panel.add(puoDiscountCheckBox);
    panel.add(puoShippingCheckBox);
    // Charge boxes appear only for charges that chargeSettings enables for the "puo" document
    // type.
    if(AppSettings.chargeSettings.isEnabled("PACKAGING", "puo")) {
      panel.add(puoPackagingCheckBox);
    }
    // The total-before-tax box is hidden only when all tax is hidden and neither insurance nor
    // rounding adjustment is enabled for "puo". Either of those charges alone is enough to keep it
    // on the panel.
    if(!AppSettings.hideAllTax || AppSettings.chargeSettings.isEnabled("INSURANCE", "puo") || AppSettings.chargeSettings.isEnabled("ROUNDING_ADJUSTMENT", "puo")) {
      panel.add(puoTotalBeforeTaxCheckBox);
    }
    if(!AppSettings.hideAllTax) {
      panel.add(puoTaxCheckBox);
      panel.add(puoTax2CheckBox);

      // The third tax box is added only when changed is true at the moment the panel is built.
      // With its initial false value the box stays off the panel, yet its selection is still
      // loaded from OPTBOX_PUO_TAX3 above.
      if (changed) {
        panel.add(puoTax3CheckBox);
      }
    }
    if(AppSettings.chargeSettings.isEnabled("INSURANCE", "puo")) {
      panel.add(puoInsuranceCheckBox);
    }
    if(AppSettings.chargeSettings.isEnabled("ROUNDING_ADJUSTMENT", "puo")) {
      panel.add(puoRoundingAdjustmentCheckBox);
    }
    if(AppSettings.chargeSettings.isEnabled("AMOUNT_IN_WORDS", "puo")) {
      panel.add(puoAmountInWordsCheckBox);
    }
    // Each break-before box is placed directly above the option box it belongs to.
    panel.add(puoBreakBeforeCf21CheckBox);
    panel.add(puoCf21CheckBox);
    panel.add(puoBreakBeforeCf22CheckBox);
    panel.add(puoCf22CheckBox);
    panel.add(puoBreakBeforeNoteCheckBox);
    panel.add(puoNoteCheckBox);
    panel.add(puoLeftSignatureCheckBox);
    panel.add(puoLeftSignatureDateCheckBox);
    panel.add(puoRightSignatureCheckBox);
    panel.add(puoRightSignatureDateCheckBox);

    return panel;
  }

  /**
   * Builds the packing slip panel with the same heading, gap and add-order rules as the purchase
   * order panel. It has no total, tax or charge boxes, so hideAllTax affects only the ship VAT
   * box.
   */
  private JPanel buildPackingSlipPanel() {

    JPanel panel = new JPanel();

    panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));

    panel.add(new JLabel(messages.translate("preferencesFrame.newPackingSlip")));
    panel.add(Box.createVerticalStrut(10));


    // Initialize Packing Slip Options checkboxes
    pksHideEmptyFieldCheckBox = new JCheckBox(messages.translate("preferencesFrame.hideEmptyField"));
    pksCustomerIdCheckBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxCustomerId"));
    pksShipTelCheckBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxShipTel"));
    pksShipVatCheckBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxShipVat"));
    pksTotalOrderQuantityCheckBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxTotalOrderQuantity"));
    pksTotalShipQuantityCheckBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxTotalShipQuantity"));
    pksNoteCheckBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxNote"));
    pksBreakBeforeNoteCheckBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxBreakBeforeNote"));
    pksCf21CheckBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxCf21"));
    pksCf22CheckBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxCf22"));
    pksBreakBeforeCf21CheckBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxBreakBeforeCf21"));
    pksBreakBeforeCf22CheckBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxBreakBeforeCf22"));
    pksLeftSignatureCheckBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxLeftSignature"));
    pksLeftSignatureDateCheckBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxLeftSignatureDate"));
    pksRightSignatureCheckBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxRightSignature"));
    pksRightSignatureDateCheckBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxRightSignatureDate"));

    // Populate Packing Slip Options checkboxes
    if(settings.getIgnoreCase("OPTBOX_PKS_HIDE").equals("TRUE")) {
      pksHideEmptyFieldCheckBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PKS_CUSTOMER_ID").equals("TRUE")) {
      pksCustomerIdCheckBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PKS_SHIP_TEL").equals("TRUE")) {
      pksShipTelCheckBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PKS_SHIP_VAT").equals("TRUE")) {
      pksShipVatCheckBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PKS_TOTAL_ORDER_QUANTITY").equals("TRUE")) {
      pksTotalOrderQuantityCheckBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PKS_TOTAL_SHIP_QUANTITY").equals("TRUE")) {
      pksTotalShipQuantityCheckBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PKS_NOTE").equals("TRUE")) {
      pksNoteCheckBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PKS_BREAK_BEFORE_NOTE").equals("TRUE")) {
      pksBreakBeforeNoteCheckBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PKS_CF21").equals("TRUE")) {
      pksCf21CheckBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PKS_CF22").equals("TRUE")) {
      pksCf22CheckBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PKS_BREAK_BEFORE_CF21").equals("TRUE")) {
      pksBreakBeforeCf21CheckBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PKS_BREAK_BEFORE_CF22").equals("TRUE")) {
      pksBreakBeforeCf22CheckBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PKS_LEFT_SIGNATURE").equals("TRUE")) {
      pksLeftSignatureCheckBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PKS_LEFT_SIGNATURE_DATE").equals("TRUE")) {
      pksLeftSignatureDateCheckBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PKS_RIGHT_SIGNATURE").equals("TRUE")) {
      pksRightSignatureCheckBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PKS_RIGHT_SIGNATURE_DATE").equals("TRUE")) {
      pksRightSignatureDateCheckBox.setSelected(true);
    }


    // Add Packing Slip option checkboxes to the Options parent panel
    panel.add(pksHideEmptyFieldCheckBox);
    panel.add(pksCustomerIdCheckBox);
    panel.add(pksShipTelCheckBox);
    // When hideAllTax is set the ship VAT box is left off the panel but keeps its loaded
    // selection.
    if(!AppSettings.hideAllTax) {
      panel.add(pksShipVatCheckBox);
    }
    panel.add(pksTotalOrderQuantityCheckBox);
    panel.add(pksTotalShipQuantityCheckBox);
    panel.add(pksBreakBeforeCf21CheckBox);
    panel.add(pksCf21CheckBox);
    panel.add(pksBreakBeforeCf22CheckBox);
    panel.add(pksCf22CheckBox);
    panel.add(pksBreakBeforeNoteCheckBox);
    panel.add(pksNoteCheckBox);
    panel.add(pksLeftSignatureCheckBox);
    panel.add(pksLeftSignatureDateCheckBox);
    panel.add(pksRightSignatureCheckBox);
    panel.add(pksRightSignatureDateCheckBox);

    return panel;
  }
}
