/*
 * Shows a modal, tabbed dialog of check boxes that decide which optional parts each document type
 * prints, and writes the user's choices back as TRUE or FALSE settings. The constructor binds
 * Escape and creates the two button listeners. buildDialog then reads AppSettings.products and
 * builds one tab per DocumentRecord.documents entry, chosen by its ext code, either inline or
 * through a private panel builder, and finally shows the dialog. Every box is a field shared by
 * the builder that loads its state from a settings key and by saveOptions, which writes the same
 * keys through one reused ProductInfo over one connection and then disposes the dialog. The
 * changed flag, the hideAllTax switch and the charge settings only decide which boxes are added to
 * a panel, never which keys are loaded or saved.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.util.ArrayList;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import com.garsazo.easydoc.report.CaseInsensitiveMap;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.BottomTabbedPane;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

/**
 * Modal dialog holding the option check boxes; the escape key is bound to an action on its root pane.
 */
public final class PrintOptionsDialog extends JDialog {
        /**
         * Set by the constructor to the owner frame that is also passed to JDialog. buildDialog
         * reads its size and its toolkit's screen size for the first placement, then passes it to
         * setLocationRelativeTo, so it must not be null by the time buildDialog runs or the
         * getToolkit call throws NullPointerException.
         */
        private JFrame ownerFrame;
    /**
     * Translator for every heading, box label, tab title, window title and button text.
     * buildDialog calls translate on it for the first tab title before anything else, so a null
     * value here fails at once with NullPointerException rather than producing an untitled dialog.
     */
    private Messages messages;
    /**
     * Listener for the save button, built in the constructor with this dialog as its argument and
     * attached only later by buildButtonPanel. No method in this class calls saveOptions itself,
     * so what a press on save does is entirely up to this listener object.
     */
    private ActionListener applyListener;
    /**
     * Listener for the cancel button. It is created the same way as applyListener and is likewise
     * attached only in buildButtonPanel, so both exist before any button does.
     */
    private ActionListener cancelListener;
    /**
     * Despite its name, this flag only records whether SHOW_TAX_RATE3 held exactly TRUE when
     * buildDialog ran. Every builder that offers tax boxes reads it to decide whether the
     * third-tax box joins the panel; buildDialog sets it to true but has no path that sets it back
     * to false.
     */
    private boolean changed = false;
    /**
     * Starts as an empty map, but buildDialog replaces it with AppSettings.products before any
     * builder reads it, so the builders only work when called from buildDialog. Keys are looked up
     * with getIgnoreCase, yet the value is then compared to TRUE with equals, which is
     * case-sensitive: a stored value of true in lower case leaves the box clear.
     */
    private CaseInsensitiveMap settings = new CaseInsensitiveMap ();
    /**
     * Every field initializer below creates an unlabelled, unselected placeholder. The builder for
     * a tab replaces each of its boxes with a labelled one; a document type that never reaches the
     * switch keeps its placeholders, and saveOptions still reads them, writing FALSE for every key
     * of that type.
     */
    private JCheckBox quoHideBox  = new JCheckBox ();
    private JCheckBox quoCustomerIdBox  = new JCheckBox ();
    private JCheckBox quoBillTelBox  = new JCheckBox ();
    private JCheckBox quoBillVatBox  = new JCheckBox ();
    private JCheckBox quoShipTelBox  = new JCheckBox ();
    private JCheckBox quoShipVatBox  = new JCheckBox ();
    /**
     * The quo note pair is stored under OPTBOX_QUO_NOTE and OPTBOX_QUO_BREAK_BEFORE_NOTE. On
     * screen the break box sits directly above the note box, although here the note field is
     * declared first; declaration order has no effect on layout.
     */
    private JCheckBox quoNoteBox  = new JCheckBox ();
    private JCheckBox quoBreakBeforeNoteBox  = new JCheckBox ();
    /**
     * Custom fields 21 and 22 each have a show box and a break-before box. All four are added with
     * no condition on every tab that offers them, so no setting can hide them, unlike the tax and
     * charge boxes.
     */
    private JCheckBox quoCf21Box  = new JCheckBox ();
    private JCheckBox quoCf22Box  = new JCheckBox ();
    private JCheckBox quoBreakBeforeCf21Box = new JCheckBox ();
    private JCheckBox quoBreakBeforeCf22Box = new JCheckBox ();
    private JCheckBox quoSubtotalBox = new JCheckBox ();
    private JCheckBox quoDiscountBox = new JCheckBox ();
    private JCheckBox quoShippingBox = new JCheckBox ();
    /**
     * Packaging, unlike the subtotal, discount and shipping boxes beside it, joins the quo panel
     * only when the PACKAGING charge setting reports quo; it is still loaded and saved when left
     * off the panel.
     */
    private JCheckBox quoPackagingBox = new JCheckBox ();

    /**
     * Shown when taxes are visible or when insurance or rounding adjustment is enabled for quo,
     * which makes it the only box on this tab whose visibility depends on three settings at once.
     */
    private JCheckBox quoTotalBeforeTaxBox = new JCheckBox ();
    private JCheckBox quoTaxBox = new JCheckBox ();
    private JCheckBox quoTax2Box  = new JCheckBox ();
    private JCheckBox quoTax3Box  = new JCheckBox ();
    /**
     * The quo total box is added with no condition, so it stays visible even when hideAllTax
     * removes every tax box. The inp, inv, int and rec tabs have no plain total box; crd and deb
     * have one, but theirs sits inside the tax gate.
     */
    private JCheckBox quoTotalBox  = new JCheckBox ();
    /**
     * Insurance and rounding adjustment each appear only when their own charge setting reports the
     * tab's ext. A hidden box keeps the state loaded for it, so saving does not reset it.
     */
    private JCheckBox quoInsuranceBox  = new JCheckBox ();
    private JCheckBox quoRoundingAdjustmentBox  = new JCheckBox ();
    /**
     * Amount in words is the one charge-gated box found on every money tab, crd and deb included;
     * each tab asks the AMOUNT_IN_WORDS setting about its own ext code.
     */
    private JCheckBox quoAmountInWordsBox = new JCheckBox ();
    /**
     * The left and right signature boxes each pair with a date box. Every builder adds these four
     * last, in the order left, left date, right, right date, and none of them is gated.
     */
    private JCheckBox quoLeftSignatureBox = new JCheckBox ();
    private JCheckBox quoLeftSignatureDateBox = new JCheckBox ();
    private JCheckBox quoRightSignatureBox = new JCheckBox ();
    private JCheckBox quoRightSignatureDateBox = new JCheckBox ();
    /**
     * Boxes for the inp tab, replaced inline in the inp case of buildDialog. Unlike the quo group,
     * these names drop the Box suffix. The set adds deposit and balance but has no plain total
     * box, and saveOptions writes it under OPTBOX_INP_ keys.
     */
    private JCheckBox inpHideBox  = new JCheckBox ();
    private JCheckBox inpCustomerId  = new JCheckBox ();
    private JCheckBox inpBillTel  = new JCheckBox ();
    private JCheckBox inpBillVat  = new JCheckBox ();
    private JCheckBox inpShipTel  = new JCheckBox ();
    private JCheckBox inpShipVat  = new JCheckBox ();
    /**
     * Declared here, before the custom-field group, but placed on the panel just above inpNote,
     * after the custom fields. Field order and screen order are independent.
     */
    private JCheckBox inpBreakBeforeNote = new JCheckBox ();

    private JCheckBox inpCf21Box = new JCheckBox ();
    private JCheckBox inpCf22Box = new JCheckBox ();
    private JCheckBox inpBreakBeforeCf21Box = new JCheckBox ();
    private JCheckBox inpBreakBeforeCf22Box = new JCheckBox ();

    private JCheckBox inpNote  = new JCheckBox ();
    private JCheckBox inpSubtotal  = new JCheckBox ();
    private JCheckBox inpDiscount  = new JCheckBox ();
    private JCheckBox inpShipping  = new JCheckBox ();
    private JCheckBox inpPackaging  = new JCheckBox ();
    private JCheckBox inpTotalBeforeTax  = new JCheckBox ();
    private JCheckBox inpTax  = new JCheckBox ();
    private JCheckBox inpTax2 = new JCheckBox ();
    private JCheckBox inpTax3 = new JCheckBox ();
    private JCheckBox inpInsurance  = new JCheckBox ();
    private JCheckBox inpRoundingAdjustment  = new JCheckBox ();
    /**
     * Deposit and balance exist only on the inp, inv and int tabs. On each of them both are added
     * unconditionally, after any insurance or rounding box and before amount in words.
     */
    private JCheckBox inpDeposit  = new JCheckBox ();
    private JCheckBox inpBalance  = new JCheckBox ();
    private JCheckBox inpAmountInWords  = new JCheckBox ();
    private JCheckBox inpLeftSignature = new JCheckBox ();
    private JCheckBox inpLeftSignatureDate = new JCheckBox ();
    private JCheckBox inpRightSignature = new JCheckBox ();
    private JCheckBox inpRightSignatureDate = new JCheckBox ();
    /**
     * Boxes for the inv tab, replaced inline in the inv case of buildDialog. The items match the
     * inp group one for one; only the OPTBOX_INV_ key prefix and the inv ext passed to
     * chargeSettings differ.
     */
    private JCheckBox invHideBox  = new JCheckBox ();
    private JCheckBox invCustomerId  = new JCheckBox ();
    private JCheckBox invBillTel  = new JCheckBox ();
    private JCheckBox invBillVat  = new JCheckBox ();
    private JCheckBox invShipTel  = new JCheckBox ();
    private JCheckBox invShipVat  = new JCheckBox ();
    private JCheckBox invBreakBeforeNote = new JCheckBox ();

    private JCheckBox invCf21Box = new JCheckBox ();
    private JCheckBox invCf22Box = new JCheckBox ();
    private JCheckBox invBreakBeforeCf21Box = new JCheckBox ();
    private JCheckBox invBreakBeforeCf22Box = new JCheckBox ();

    private JCheckBox invNote  = new JCheckBox ();
    private JCheckBox invSubtotal  = new JCheckBox ();
    private JCheckBox invDiscount  = new JCheckBox ();
    private JCheckBox invShipping  = new JCheckBox ();
    private JCheckBox invPackaging  = new JCheckBox ();
    private JCheckBox invTotalBeforeTax  = new JCheckBox ();
    private JCheckBox invTax  = new JCheckBox ();
    private JCheckBox invTax2 = new JCheckBox ();
    private JCheckBox invTax3 = new JCheckBox ();
    private JCheckBox invInsurance  = new JCheckBox ();
    private JCheckBox invRoundingAdjustment  = new JCheckBox ();
    private JCheckBox invDeposit  = new JCheckBox ();
    private JCheckBox invBalance  = new JCheckBox ();
    private JCheckBox invAmountInWords  = new JCheckBox ();
    private JCheckBox invLeftSignature = new JCheckBox ();
    private JCheckBox invLeftSignatureDate = new JCheckBox ();
    private JCheckBox invRightSignature = new JCheckBox ();
    private JCheckBox invRightSignatureDate = new JCheckBox ();

    /**
     * Boxes for the int tab, replaced by createInvoicePanel. They mirror the inv items but keep
     * the Box suffix, and saveOptions stores them under OPTBOX_INT_ keys.
     */
    private JCheckBox intHideBox = new JCheckBox ();
    private JCheckBox intCustomerIdBox = new JCheckBox ();
    private JCheckBox intBillTelBox = new JCheckBox ();
    private JCheckBox intBillVatBox = new JCheckBox ();
    private JCheckBox intShipTelBox = new JCheckBox ();
    private JCheckBox intShipVatBox = new JCheckBox ();
    private JCheckBox intBreakBeforeNoteBox = new JCheckBox ();

    private JCheckBox intCf21Box = new JCheckBox ();
    private JCheckBox intCf22Box = new JCheckBox ();
    private JCheckBox intBreakBeforeCf21Box = new JCheckBox ();
    private JCheckBox intBreakBeforeCf22Box = new JCheckBox ();

    private JCheckBox intNoteBox = new JCheckBox ();
    private JCheckBox intSubtotalBox = new JCheckBox ();
    private JCheckBox intDiscountBox = new JCheckBox ();
    private JCheckBox intShippingBox = new JCheckBox ();
    private JCheckBox intPackagingBox = new JCheckBox ();
    private JCheckBox intTotalBeforeTaxBox = new JCheckBox ();
    private JCheckBox intTaxBox = new JCheckBox ();
    private JCheckBox intTax2Box = new JCheckBox ();
    private JCheckBox intTax3Box = new JCheckBox ();
    private JCheckBox intInsuranceBox = new JCheckBox ();
    private JCheckBox intRoundingAdjustmentBox = new JCheckBox ();
    /**
     * Loaded after amount in words in createInvoicePanel but added to the panel before it; load
     * order and add order are independent because each key stands alone.
     */
    private JCheckBox intDepositBox = new JCheckBox ();
    private JCheckBox intBalanceBox  = new JCheckBox ();
    private JCheckBox intAmountInWordsBox = new JCheckBox ();
    private JCheckBox intLeftSignatureBox = new JCheckBox ();
    private JCheckBox intLeftSignatureDateBox = new JCheckBox ();
    private JCheckBox intRightSignatureBox = new JCheckBox ();
    private JCheckBox intRightSignatureDateBox = new JCheckBox ();

    /**
     * Boxes for the rec tab, replaced by createReceiptPanel. The set has one address pair instead
     * of bill and ship pairs, and paid and total-due boxes instead of deposit and balance.
     * recShipTelBox and recShipVatBox carry payer labels but read and write the SHIP_TEL and
     * SHIP_VAT keys.
     */
    private JCheckBox recHideBox  = new JCheckBox ();
    private JCheckBox recCustomerIdBox  = new JCheckBox ();
    private JCheckBox recShipTelBox  = new JCheckBox ();
    private JCheckBox recShipVatBox  = new JCheckBox ();
    private JCheckBox recSubtotalBox  = new JCheckBox ();
    private JCheckBox recDiscountBox  = new JCheckBox ();
    private JCheckBox recShippingBox  = new JCheckBox ();
    private JCheckBox recPackagingBox = new JCheckBox ();
    private JCheckBox recTotalBeforeTaxBox = new JCheckBox ();
    /**
     * Paid and total due are rec-only boxes. Both are always added, after any insurance or
     * rounding box and before amount in words.
     */
    private JCheckBox recPaidBox = new JCheckBox ();
    private JCheckBox recTotalDueBox = new JCheckBox ();
    private JCheckBox recTaxBox = new JCheckBox ();
    private JCheckBox recTax2Box = new JCheckBox ();
    private JCheckBox recTax3Box = new JCheckBox ();
    private JCheckBox recInsuranceBox = new JCheckBox ();
    private JCheckBox recRoundingAdjustmentBox = new JCheckBox ();
    private JCheckBox recAmountInWordsBox = new JCheckBox ();
    private JCheckBox recNoteBox = new JCheckBox ();
    private JCheckBox recBreakBeforeNoteBox = new JCheckBox ();
    private JCheckBox recCf21Box = new JCheckBox ();
    private JCheckBox recCf22Box = new JCheckBox ();
    private JCheckBox recBreakBeforeCf21Box = new JCheckBox ();
    private JCheckBox recBreakBeforeCf22Box = new JCheckBox ();
    private JCheckBox recLeftSignatureBox = new JCheckBox ();
    private JCheckBox recLeftSignatureDateBox = new JCheckBox ();
    private JCheckBox recRightSignatureBox = new JCheckBox ();
    private JCheckBox recRightSignatureDateBox = new JCheckBox ();
    /**
     * Boxes for the puo tab, replaced by buildPurchaseOrderPanel. The set mirrors the quo money
     * boxes except that it has no total box and puts a supplier-id box where the others have
     * customer id.
     */
    private JCheckBox puoHideBox = new JCheckBox ();
    /**
     * Stored under OPTBOX_PUO_SUPPLIER_ID, so the puo tab has no CUSTOMER_ID key at all; any
     * reader of these settings must look for the supplier key for this type.
     */
    private JCheckBox puoSupplierIdBox = new JCheckBox ();
    /**
     * Labelled for the supplier, yet loaded from and saved to OPTBOX_PUO_BILL_TEL; puoBillVatBox
     * does the same with the BILL_VAT key.
     */
    private JCheckBox puoBillTelBox = new JCheckBox ();
    private JCheckBox puoBillVatBox = new JCheckBox ();
    private JCheckBox puoShipTelBox = new JCheckBox ();
    private JCheckBox puoShipVatBox = new JCheckBox ();
    private JCheckBox puoNoteBox = new JCheckBox ();
    private JCheckBox puoBreakBeforeNoteBox = new JCheckBox ();
    private JCheckBox puoCf21Box = new JCheckBox ();
    private JCheckBox puoCf22Box = new JCheckBox ();
    private JCheckBox puoBreakBeforeCf21Box = new JCheckBox ();
    private JCheckBox puoBreakBeforeCf22Box = new JCheckBox ();
    private JCheckBox puoSubtotalBox = new JCheckBox ();
    private JCheckBox puoDiscountBox = new JCheckBox ();
    private JCheckBox puoShippingBox = new JCheckBox ();
    private JCheckBox puoPackagingBox = new JCheckBox ();
    private JCheckBox puoTotalBeforeTaxBox = new JCheckBox ();
    private JCheckBox puoTaxBox = new JCheckBox ();
    private JCheckBox puoTax2Box = new JCheckBox ();
    private JCheckBox puoTax3Box = new JCheckBox ();
    private JCheckBox puoInsuranceBox = new JCheckBox ();
    private JCheckBox puoRoundingAdjustmentBox = new JCheckBox ();
    private JCheckBox puoAmountInWordsBox = new JCheckBox ();
    private JCheckBox puoLeftSignatureBox = new JCheckBox ();
    private JCheckBox puoLeftSignatureDateBox = new JCheckBox ();
    private JCheckBox puoRightSignatureBox = new JCheckBox ();
    private JCheckBox puoRightSignatureDateBox = new JCheckBox ();

    /**
     * Boxes for the pks tab, replaced by buildPackingSlipPanel. This set has no tax, charge or
     * money boxes at all; its only totals are quantities.
     */
    private JCheckBox pksHideBox  = new JCheckBox ();
    private JCheckBox pksCustomerIdBox  = new JCheckBox ();
    private JCheckBox pksShipTelBox  = new JCheckBox ();
    private JCheckBox pksShipVatBox  = new JCheckBox ();
    /**
     * Two quantity totals exist only on pks, stored under OPTBOX_PKS_TOTAL_ORDER_QUANTITY and
     * OPTBOX_PKS_TOTAL_SHIP_QUANTITY. Both are always added to the panel.
     */
    private JCheckBox pksTotalOrderQuantityBox  = new JCheckBox ();
    private JCheckBox pksTotalShipQuantityBox  = new JCheckBox ();
    private JCheckBox pksNoteBox  = new JCheckBox ();
    private JCheckBox pksBreakBeforeNoteBox = new JCheckBox ();
    private JCheckBox pksCf21Box = new JCheckBox ();
    private JCheckBox pksCf22Box = new JCheckBox ();
    private JCheckBox pksBreakBeforeCf21Box = new JCheckBox ();
    private JCheckBox pksBreakBeforeCf22Box = new JCheckBox ();
    private JCheckBox pksLeftSignatureBox = new JCheckBox ();
    private JCheckBox pksLeftSignatureDateBox = new JCheckBox ();
    private JCheckBox pksRightSignatureBox = new JCheckBox ();
    private JCheckBox pksRightSignatureDateBox = new JCheckBox ();
    /**
     * Boxes for the ord tab, replaced inside buildOrderingPanel. ordShipTelBox and ordShipVatBox
     * show delivery labels over the SHIP_TEL and SHIP_VAT keys, and ordNoteBox is read and written
     * under OPTBOX_ORD_NOTE2, not a plain NOTE key.
     */
    private JCheckBox ordHideBox = new JCheckBox ();
    private JCheckBox ordCustomerIdBox = new JCheckBox ();
    private JCheckBox ordShipTelBox = new JCheckBox ();
    private JCheckBox ordShipVatBox = new JCheckBox ();
    private JCheckBox ordTotalQuantityBox = new JCheckBox ();
    private JCheckBox ordNoteBox = new JCheckBox ();
    private JCheckBox ordBreakBeforeNoteBox = new JCheckBox ();
    private JCheckBox ordCf21Box = new JCheckBox ();
    private JCheckBox ordCf22Box = new JCheckBox ();
    private JCheckBox ordBreakBeforeCf21Box = new JCheckBox ();
    private JCheckBox ordBreakBeforeCf22Box = new JCheckBox ();
    private JCheckBox ordLeftSignatureBox = new JCheckBox ();
    private JCheckBox ordLeftSignatureDateBox = new JCheckBox ();
    private JCheckBox ordRightSignatureBox = new JCheckBox ();

    private JCheckBox ordRightSignatureDateBox = new JCheckBox ();
    /**
     * Boxes for the den tab, replaced inline in the den case of buildDialog. As on ord, the note
     * box uses a NOTE2 key and the delivery tel and VAT boxes use SHIP_TEL and SHIP_VAT, so a key
     * rename must change the load in buildDialog and the write in saveOptions together.
     */
    private JCheckBox denHideBox = new JCheckBox ();
    private JCheckBox denCustomerId = new JCheckBox ();
    private JCheckBox denDeliveryTel = new JCheckBox ();
    private JCheckBox denDeliveryVat = new JCheckBox ();
    private JCheckBox denTotalQuantity = new JCheckBox ();
    private JCheckBox denBreakBeforeNote = new JCheckBox ();

    private JCheckBox denCf21Box = new JCheckBox ();
    private JCheckBox denCf22Box = new JCheckBox ();
    private JCheckBox denBreakBeforeCf21Box = new JCheckBox ();
    private JCheckBox denBreakBeforeCf22Box = new JCheckBox ();

    private JCheckBox denNote = new JCheckBox ();
    private JCheckBox denLeftSignatureBox = new JCheckBox ();
    private JCheckBox denLeftSignatureDateBox = new JCheckBox ();
    private JCheckBox denRightSignatureBox = new JCheckBox ();
    private JCheckBox denRightSignatureDateBox = new JCheckBox ();

    /**
     * Part of the crd set; the rest is declared further down. buildCreditPanel replaces all of
     * them, and on that tab the total box and the tax boxes sit behind the same hideAllTax check.
     */
    private JCheckBox crdTaxBox  = new JCheckBox ();
    private JCheckBox crdTax2Box  = new JCheckBox ();
    private JCheckBox crdTax3Box  = new JCheckBox ();
    private JCheckBox crdTotalBox  = new JCheckBox ();
    private JCheckBox crdNoteBox  = new JCheckBox ();
    private JCheckBox crdBreakBeforeNoteBox  = new JCheckBox ();
    private JCheckBox crdCf21Box  = new JCheckBox ();
    private JCheckBox crdCf22Box = new JCheckBox ();
    private JCheckBox crdBreakBeforeCf21Box = new JCheckBox ();
    private JCheckBox crdBreakBeforeCf22Box = new JCheckBox ();
    private JCheckBox crdAmountInWordsBox = new JCheckBox ();
    private JCheckBox crdLeftSignatureBox = new JCheckBox ();
    private JCheckBox crdLeftSignatureDateBox = new JCheckBox ();
    private JCheckBox crdRightSignatureBox = new JCheckBox ();
    private JCheckBox crdRightSignatureDateBox = new JCheckBox ();
    /**
     * Start of the deb set, continued after the epl group. buildDebitPanel and saveOptions each
     * name these fields directly, so how they are split in the declarations has no effect.
     */
    private JCheckBox debHideBox = new JCheckBox ();
    private JCheckBox debCustomerIdBox = new JCheckBox ();
    private JCheckBox debTaxBox = new JCheckBox ();
    private JCheckBox debBillTelBox = new JCheckBox ();

    /**
     * Boxes for the epl tab, replaced inside buildPackingListPanel. Besides the shared address,
     * custom-field, note and signature boxes, this set has five totals (carton, quantity,
     * measurement, GW and NW) that are always shown.
     */
    private JCheckBox eplHideBox = new JCheckBox ();
    private JCheckBox eplCustomerIdBox = new JCheckBox ();
    private JCheckBox eplShipTelBox = new JCheckBox ();
    private JCheckBox eplShipVatBox = new JCheckBox ();
    private JCheckBox eplTotalCartonBox = new JCheckBox ();
    private JCheckBox eplTotalQuantityBox = new JCheckBox ();
    private JCheckBox eplTotalMeasurementBox = new JCheckBox ();
    /**
     * Labelled through optionBoxTotalGW but stored under the shorter key OPTBOX_EPL_GW; eplNwBox
     * follows the same pattern with NW.
     */
    private JCheckBox eplGwBox = new JCheckBox ();
    private JCheckBox eplNwBox = new JCheckBox ();
    private JCheckBox eplBreakBeforeNoteBox = new JCheckBox ();

    private JCheckBox eplCf21Box = new JCheckBox ();
    private JCheckBox eplCf22Box = new JCheckBox ();
    private JCheckBox eplBreakBeforeCf21Box = new JCheckBox ();
    private JCheckBox eplBreakBeforeCf22Box = new JCheckBox ();

    private JCheckBox eplNoteBox = new JCheckBox ();
    private JCheckBox eplLeftSignatureBox = new JCheckBox ();
    private JCheckBox eplLeftSignatureDateBox = new JCheckBox ();
    private JCheckBox eplRightSignatureBox = new JCheckBox ();
    private JCheckBox eplRightSignatureDateBox = new JCheckBox ();

    /**
     * Remainder of the deb set begun above, covering the VAT, tax, total, note, custom-field,
     * amount-in-words and signature boxes.
     */
    private JCheckBox debBillVatBox = new JCheckBox ();
    private JCheckBox debTax2Box = new JCheckBox ();
    private JCheckBox debTax3Box = new JCheckBox ();
    private JCheckBox debTotalBox = new JCheckBox ();
    private JCheckBox debNoteBox = new JCheckBox ();
    private JCheckBox debBreakBeforeNoteBox = new JCheckBox ();
    private JCheckBox debCf21Box = new JCheckBox ();
    private JCheckBox debCf22Box = new JCheckBox ();
    private JCheckBox debBreakBeforeCf21Box = new JCheckBox ();
    private JCheckBox debBreakBeforeCf22Box = new JCheckBox ();
    private JCheckBox debAmountInWordsBox = new JCheckBox ();
    private JCheckBox debLeftSignatureBox = new JCheckBox ();
    private JCheckBox debLeftSignatureDateBox = new JCheckBox ();
    private JCheckBox debRightSignatureBox = new JCheckBox ();
    private JCheckBox debRightSignatureDateBox = new JCheckBox ();

    /**
     * Boxes for the gpl tab, replaced inside buildWeightListPanel. Its three totals are quantity,
     * net weight and weight, each always shown.
     */
    private JCheckBox gplHideBox = new JCheckBox ();
    private JCheckBox gplCustomerIdBox = new JCheckBox ();
    private JCheckBox gplShipTelBox = new JCheckBox ();
    private JCheckBox gplShipVatBox = new JCheckBox ();
    private JCheckBox gplTotalQuantityBox = new JCheckBox ();
    /**
     * Net weight and weight have separate keys, OPTBOX_GPL_TOTAL_NET_WEIGHT and
     * OPTBOX_GPL_TOTAL_WEIGHT, and separate labels, so they are independent options.
     */
    private JCheckBox gplTotalNetWeightBox = new JCheckBox ();
    private JCheckBox gplTotalWeightBox = new JCheckBox ();
    private JCheckBox gplBreakBeforeNoteBox = new JCheckBox ();

    private JCheckBox gplCf21Box = new JCheckBox ();
    private JCheckBox gplCf22Box = new JCheckBox ();
    private JCheckBox gplBreakBeforeCf21Box = new JCheckBox ();
    private JCheckBox gplBreakBeforeCf22Box = new JCheckBox ();

    private JCheckBox gplNoteBox = new JCheckBox ();
    private JCheckBox gplLeftSignatureBox = new JCheckBox ();
    private JCheckBox gplLeftSignatureDateBox = new JCheckBox ();
    private JCheckBox gplRightSignatureBox = new JCheckBox ();
    private JCheckBox gplRightSignatureDateBox = new JCheckBox ();
    
    /**
     * Remainder of the crd set. crdBillTelBox and crdBillVatBox show address labels, not bill
     * labels, but are stored under the BILL_TEL and BILL_VAT keys like the other tabs.
     */
    private JCheckBox crdHideBox = new JCheckBox ();
    private JCheckBox crdCustomerIdBox = new JCheckBox ();
    private JCheckBox crdBillTelBox = new JCheckBox ();
    private JCheckBox crdBillVatBox = new JCheckBox ();

    /**
     * Only wires the dialog; no tab or box exists until buildDialog runs. Passing true to the
     * JDialog constructor makes the dialog modal, and the empty title stays until buildDialog sets
     * the translated one.
     */
    public PrintOptionsDialog (JFrame shell, Messages messages)    {
        super (shell, "", true);

        JRootPane rootPane            = getRootPane ();
        // Escape with no modifier keys; the 0 is the empty modifier mask, so Shift+Escape or
        // Ctrl+Escape do not match this binding.
        KeyStroke keyStroke           = KeyStroke.getKeyStroke (KeyEvent.VK_ESCAPE, 0);
        
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape fire while focus is on any box or button
        // inside the dialog, not only on the root pane itself. The string escape only links this
        // input-map entry to the action-map entry below, so both calls must use the same name.
        rootPane.getInputMap (JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put (keyStroke, "escape");

        // The action object receives this dialog, and the binding is made once here, so it stays
        // in place however often buildDialog is called.
        rootPane.getActionMap ().put ("escape", new DisposeAction2 (this));

        // Both listeners get the dialog itself and are kept in fields because buildButtonPanel,
        // which attaches them, runs later inside buildDialog.
        applyListener  = new RefreshListener (this);
        cancelListener = new CloseListener4 (this);
        ownerFrame     = shell;
        this.messages = messages;
    }

    /*
 * Options dialog with one tab per entry in DocumentRecord.documents. The inp, inv, den and quo
 * tabs are built inline in buildDialog. Each box on them is loaded from a settings key named
 * OPTBOX_<EXT>_<ITEM>.
 */

    public final void buildDialog() {
        // Must come first: every loader below reads settings, which until this line is the empty
        // map from the field initializer. This stores a reference, not a copy, so the dialog sees
        // whatever AppSettings.products holds at build time.
        this.settings = AppSettings.products;
        // 是否顯示 *稅(%) 3*
        if (settings.getIgnoreCase("SHOW_TAX_RATE3").equals("TRUE")) {
            // Only the exact value TRUE turns this on; true in lower case, FALSE or any other text
            // leaves the flag as it was. Every tax block below reads the flag to decide whether
            // the third-tax box is added.
            changed = true;
        }
        // Tabs are added to this pane below in the order of DocumentRecord.documents; the loop
        // neither sorts nor filters the records.
        BottomTabbedPane tabbedPane = new BottomTabbedPane(2);
        // The raw list is cast to ArrayList<DocumentRecord>; an element of another type would
        // throw ClassCastException when assigned to doc. An empty list yields an empty tabbed
        // pane, and every box stays a placeholder that saveOptions writes as FALSE.
        for (DocumentRecord doc : (ArrayList<DocumentRecord>) DocumentRecord.documents) {
            // The tab title is the translation of the record's source field, so two records with
            // different ext codes but the same source field get identical titles.
            String tabTitle = messages.translate(doc.getSourceField());
            JPanel panel = null;
            // A switch on a String compares with equals, so ext must match exactly, in lower case;
            // a null ext throws NullPointerException here. A repeated ext builds its tab again,
            // and the box fields then point at the newest tab's boxes, which are the ones
            // saveOptions reads.
            switch (doc.getExt()) {
                case "crd":
                    panel = buildCreditPanel();
                    break;
                case "deb":
                    panel = buildDebitPanel();
                    break;
                case "epl":
                    panel = buildPackingListPanel();
                    break;
                case "gpl":
                    panel = buildWeightListPanel();
                    break;
                case "int":
                    panel = createInvoicePanel();
                    break;
                case "inp":
                    // Built inline rather than by a helper. The layout is one column on the page
                    // axis: a heading label, a 10-pixel vertical strut, then the boxes in the
                    // order they are added.
                    panel = new JPanel();
                    panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
                    panel.add(new JLabel(messages.translate("preferencesFrame.newProformaInvoice")));
                    panel.add(Box.createVerticalStrut(10));
                    // Each assignment replaces the placeholder from the field initializer, so any
                    // reference to an inp box taken before buildDialog ran no longer points at a
                    // box in the dialog.
                    inpHideBox = new JCheckBox(messages.translate("preferencesFrame.hideEmptyField"));
                    inpCustomerId = new JCheckBox(messages.translate("preferencesFrame.optionBoxCustomerId"));
                    inpBreakBeforeNote = new JCheckBox(messages.translate("preferencesFrame.optionBoxBreakBeforeNote"));
                    inpCf21Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxCf21"));
                    inpCf22Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxCf22"));
                    inpBreakBeforeCf21Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxBreakBeforeCf21"));
                    inpBreakBeforeCf22Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxBreakBeforeCf22"));
                    inpNote = new JCheckBox(messages.translate("preferencesFrame.optionBoxNote"));
                    inpBillTel = new JCheckBox(messages.translate("preferencesFrame.optionBoxBillTel"));
                    inpBillVat = new JCheckBox(messages.translate("preferencesFrame.optionBoxBillVat"));
                    inpShipTel = new JCheckBox(messages.translate("preferencesFrame.optionBoxShipTel"));
                    inpShipVat = new JCheckBox(messages.translate("preferencesFrame.optionBoxShipVat"));
                    inpSubtotal = new JCheckBox(messages.translate("preferencesFrame.optionBoxSubtotal"));
                    inpDiscount = new JCheckBox(messages.translate("preferencesFrame.optionBoxDiscount"));
                    inpShipping = new JCheckBox(messages.translate("preferencesFrame.optionBoxShipping"));
                    inpPackaging = new JCheckBox(messages.translate("preferencesFrame.optionBoxPackaging"));
                    inpTotalBeforeTax = new JCheckBox(messages.translate("preferencesFrame.optionBoxTotalBeforeTax"));
                    inpTax = new JCheckBox(messages.translate("preferencesFrame.optionBoxTax"));
                    inpTax2 = new JCheckBox(messages.translate("preferencesFrame.optionBoxTax2"));
                    inpTax3 = new JCheckBox(messages.translate("preferencesFrame.optionBoxTax3"));
                    inpInsurance = new JCheckBox(messages.translate("preferencesFrame.optionBoxInsurance"));
                    inpRoundingAdjustment = new JCheckBox(messages.translate("preferencesFrame.optionBoxRoundingAdjustment"));
                    inpDeposit = new JCheckBox(messages.translate("preferencesFrame.optionBoxDeposit"));
                    inpBalance = new JCheckBox(messages.translate("preferencesFrame.optionBoxBalance"));
                    inpAmountInWords = new JCheckBox(messages.translate("preferencesFrame.optionBoxAmountInWords"));
                    inpLeftSignature = new JCheckBox(messages.translate("preferencesFrame.optionBoxLeftSignature"));
                    inpLeftSignatureDate = new JCheckBox(messages.translate("preferencesFrame.optionBoxLeftSignatureDate"));
                    inpRightSignature = new JCheckBox(messages.translate("preferencesFrame.optionBoxRightSignature"));
                    inpRightSignatureDate = new JCheckBox(messages.translate("preferencesFrame.optionBoxRightSignatureDate"));
                    // Loads are unconditional: even a box that is later left off the panel, such
                    // as a VAT box under hideAllTax, gets its stored state, so saveOptions writes
                    // that state back unchanged instead of clearing it.
                    if (settings.getIgnoreCase("OPTBOX_INP_HIDE").equals("TRUE")) {
                        inpHideBox.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INP_CUSTOMER_ID").equals("TRUE")) {
                        inpCustomerId.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INP_BILL_TEL").equals("TRUE")) {
                        inpBillTel.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INP_BILL_VAT").equals("TRUE")) {
                        inpBillVat.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INP_SHIP_TEL").equals("TRUE")) {
                        inpShipTel.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INP_SHIP_VAT").equals("TRUE")) {
                        inpShipVat.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INP_NOTE").equals("TRUE")) {
                        inpNote.setSelected(true);
                    }
                    // If getIgnoreCase returns null for a key, this equals call throws
                    // NullPointerException, because the value is the receiver and the literal is
                    // the argument; every loader in this class is written the same way.
                    if (settings.getIgnoreCase("OPTBOX_INP_BREAK_BEFORE_NOTE").equals("TRUE")) {
                        inpBreakBeforeNote.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INP_CF21").equals("TRUE")) {
                        inpCf21Box.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INP_CF22").equals("TRUE")) {
                        inpCf22Box.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INP_BREAK_BEFORE_CF21").equals("TRUE")) {
                        inpBreakBeforeCf21Box.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INP_BREAK_BEFORE_CF22").equals("TRUE")) {
                        inpBreakBeforeCf22Box.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INP_SUBTOTAL").equals("TRUE")) {
                        inpSubtotal.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INP_DISCOUNT").equals("TRUE")) {
                        inpDiscount.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INP_SHIPPING").equals("TRUE")) {
                        inpShipping.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INP_PACKAGING").equals("TRUE")) {
                        inpPackaging.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INP_TOTAL_BEFORE_TAX").equals("TRUE")) {
                        inpTotalBeforeTax.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INP_TAX").equals("TRUE")) {
                        inpTax.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INP_TAX2").equals("TRUE")) {
                        inpTax2.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INP_TAX3").equals("TRUE")) {
                        inpTax3.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INP_INSURANCE").equals("TRUE")) {
                        inpInsurance.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INP_ROUNDING_ADJUSTMENT").equals("TRUE")) {
                        inpRoundingAdjustment.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INP_DEPOSIT").equals("TRUE")) {
                        inpDeposit.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INP_BALANCE").equals("TRUE")) {
                        inpBalance.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INP_AMOUNT_IN_WORDS").equals("TRUE")) {
                        inpAmountInWords.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INP_LEFT_SIGNATURE").equals("TRUE")) {
                        inpLeftSignature.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INP_LEFT_SIGNATURE_DATE").equals("TRUE")) {
                        inpLeftSignatureDate.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INP_RIGHT_SIGNATURE").equals("TRUE")) {
                        inpRightSignature.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INP_RIGHT_SIGNATURE_DATE").equals("TRUE")) {
                        inpRightSignatureDate.setSelected(true);
                    }
                    // From here on only visibility is decided; the order of the add calls is the
                    // order of the boxes on screen, top to bottom.
                    panel.add(inpHideBox);
                    panel.add(inpCustomerId);
                    panel.add(inpBillTel);
                    // With hideAllTax set, both VAT boxes are left out and the tel boxes become
                    // adjacent; with it clear, the address boxes run bill tel, bill VAT, ship tel,
                    // ship VAT.
                    if (!AppSettings.hideAllTax) {
                        panel.add(inpBillVat);
                    }
                    panel.add(inpShipTel);
                    if (!AppSettings.hideAllTax) {
                        panel.add(inpShipVat);
                    }
                    panel.add(inpSubtotal);
                    panel.add(inpDiscount);
                    panel.add(inpShipping);
                    // Packaging is offered only when the PACKAGING charge setting reports inp.
                    // Subtotal, discount and shipping above it have no such check.
                    if (AppSettings.chargeSettings.valueContains("PACKAGING", "inp")) {
                        panel.add(inpPackaging);
                    }
                    // Example: with hideAllTax true and only INSURANCE enabled for inp, the test
                    // is false || true || false, so the box is still added. Only when taxes are
                    // hidden and neither insurance nor rounding is enabled is it left out.
                    if (!AppSettings.hideAllTax || AppSettings.chargeSettings.valueContains("INSURANCE", "inp") || AppSettings.chargeSettings.valueContains("ROUNDING_ADJUSTMENT", "inp")) {
                        panel.add(inpTotalBeforeTax);
                    }
                    // Tax boxes come as a block. With hideAllTax set none of the three appears;
                    // otherwise tax and tax 2 always do, and tax 3 follows only when changed is
                    // true. So hideAllTax false with SHOW_TAX_RATE3 TRUE gives three tax boxes,
                    // and with any other value gives two.
                    if (!AppSettings.hideAllTax) {
                        panel.add(inpTax);
                        panel.add(inpTax2);
                        if (changed) {
                            panel.add(inpTax3);
                        }
                    }
                    // Insurance and rounding adjustment are checked separately, after the tax
                    // block, so on screen they come below the tax boxes even though both also
                    // affect whether the total-before-tax box appears.
                    if (AppSettings.chargeSettings.valueContains("INSURANCE", "inp")) {
                        panel.add(inpInsurance);
                    }
                    if (AppSettings.chargeSettings.valueContains("ROUNDING_ADJUSTMENT", "inp")) {
                        panel.add(inpRoundingAdjustment);
                    }
                    // Deposit and balance have no gate on this tab; they always follow the tax and
                    // charge boxes.
                    panel.add(inpDeposit);
                    panel.add(inpBalance);
                    if (AppSettings.chargeSettings.valueContains("AMOUNT_IN_WORDS", "inp")) {
                        panel.add(inpAmountInWords);
                    }
                    // Each custom-field box is preceded by its break-before box, and the note by
                    // its own break box, so every break option sits directly above the content it
                    // belongs to.
                    panel.add(inpBreakBeforeCf21Box);
                    panel.add(inpCf21Box);
                    panel.add(inpBreakBeforeCf22Box);
                    panel.add(inpCf22Box);
                    panel.add(inpBreakBeforeNote);
                    panel.add(inpNote);
                    panel.add(inpLeftSignature);
                    panel.add(inpLeftSignatureDate);
                    panel.add(inpRightSignature);
                    panel.add(inpRightSignatureDate);
                    break;
                case "inv":
                    // Same layout and rules as the inp case; only the heading key, the OPTBOX_INV_
                    // prefix and the inv ext passed to chargeSettings differ.
                    panel = new JPanel();
                    panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
                    panel.add(new JLabel(messages.translate("preferencesFrame.newInvoice")));
                    panel.add(Box.createVerticalStrut(10));
                    // These assignments replace the inv placeholders; the labels are the same
                    // translation keys the inp case uses, so the two tabs read alike.
                    invHideBox = new JCheckBox(messages.translate("preferencesFrame.hideEmptyField"));
                    invCustomerId = new JCheckBox(messages.translate("preferencesFrame.optionBoxCustomerId"));
                    invBillTel = new JCheckBox(messages.translate("preferencesFrame.optionBoxBillTel"));
                    invBillVat = new JCheckBox(messages.translate("preferencesFrame.optionBoxBillVat"));
                    invShipTel = new JCheckBox(messages.translate("preferencesFrame.optionBoxShipTel"));
                    invShipVat = new JCheckBox(messages.translate("preferencesFrame.optionBoxShipVat"));
                    invBreakBeforeNote = new JCheckBox(messages.translate("preferencesFrame.optionBoxBreakBeforeNote"));
                    invCf21Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxCf21"));
                    invCf22Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxCf22"));
                    invBreakBeforeCf21Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxBreakBeforeCf21"));
                    invBreakBeforeCf22Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxBreakBeforeCf22"));
                    invNote = new JCheckBox(messages.translate("preferencesFrame.optionBoxNote"));
                    invSubtotal = new JCheckBox(messages.translate("preferencesFrame.optionBoxSubtotal"));
                    invShipping = new JCheckBox(messages.translate("preferencesFrame.optionBoxShipping"));
                    invPackaging = new JCheckBox(messages.translate("preferencesFrame.optionBoxPackaging"));
                    invDiscount = new JCheckBox(messages.translate("preferencesFrame.optionBoxDiscount"));
                    invTotalBeforeTax = new JCheckBox(messages.translate("preferencesFrame.optionBoxTotalBeforeTax"));
                    invTax = new JCheckBox(messages.translate("preferencesFrame.optionBoxTax"));
                    invTax2 = new JCheckBox(messages.translate("preferencesFrame.optionBoxTax2"));
                    invTax3 = new JCheckBox(messages.translate("preferencesFrame.optionBoxTax3"));
                    invInsurance = new JCheckBox(messages.translate("preferencesFrame.optionBoxInsurance"));
                    invRoundingAdjustment = new JCheckBox(messages.translate("preferencesFrame.optionBoxRoundingAdjustment"));
                    invDeposit = new JCheckBox(messages.translate("preferencesFrame.optionBoxDeposit"));
                    invBalance = new JCheckBox(messages.translate("preferencesFrame.optionBoxBalance"));
                    invAmountInWords = new JCheckBox(messages.translate("preferencesFrame.optionBoxAmountInWords"));
                    invLeftSignature = new JCheckBox(messages.translate("preferencesFrame.optionBoxLeftSignature"));
                    invLeftSignatureDate = new JCheckBox(messages.translate("preferencesFrame.optionBoxLeftSignatureDate"));
                    invRightSignature = new JCheckBox(messages.translate("preferencesFrame.optionBoxRightSignature"));
                    invRightSignatureDate = new JCheckBox(messages.translate("preferencesFrame.optionBoxRightSignatureDate"));
                    // Every inv key is read here whether or not its box is later shown, so hidden
                    // options keep their stored state through a save.
                    if (settings.getIgnoreCase("OPTBOX_INV_HIDE").equals("TRUE")) {
                        invHideBox.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INV_CUSTOMER_ID").equals("TRUE")) {
                        invCustomerId.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INV_BILL_TEL").equals("TRUE")) {
                        invBillTel.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INV_BILL_VAT").equals("TRUE")) {
                        invBillVat.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INV_SHIP_TEL").equals("TRUE")) {
                        invShipTel.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INV_SHIP_VAT").equals("TRUE")) {
                        invShipVat.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INV_NOTE").equals("TRUE")) {
                        invNote.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INV_BREAK_BEFORE_NOTE").equals("TRUE")) {
                        invBreakBeforeNote.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INV_CF21").equals("TRUE")) {
                        invCf21Box.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INV_CF22").equals("TRUE")) {
                        invCf22Box.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INV_BREAK_BEFORE_CF21").equals("TRUE")) {
                        invBreakBeforeCf21Box.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INV_BREAK_BEFORE_CF22").equals("TRUE")) {
                        invBreakBeforeCf22Box.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INV_SUBTOTAL").equals("TRUE")) {
                        invSubtotal.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INV_DISCOUNT").equals("TRUE")) {
                        invDiscount.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INV_SHIPPING").equals("TRUE")) {
                        invShipping.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INV_PACKAGING").equals("TRUE")) {
                        invPackaging.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INV_TOTAL_BEFORE_TAX").equals("TRUE")) {
                        invTotalBeforeTax.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INV_TAX").equals("TRUE")) {
                        invTax.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INV_TAX2").equals("TRUE")) {
                        invTax2.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INV_TAX3").equals("TRUE")) {
                        invTax3.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INV_INSURANCE").equals("TRUE")) {
                        invInsurance.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INV_ROUNDING_ADJUSTMENT").equals("TRUE")) {
                        invRoundingAdjustment.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INV_DEPOSIT").equals("TRUE")) {
                        invDeposit.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INV_BALANCE").equals("TRUE")) {
                        invBalance.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INV_AMOUNT_IN_WORDS").equals("TRUE")) {
                        invAmountInWords.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INV_LEFT_SIGNATURE").equals("TRUE")) {
                        invLeftSignature.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INV_LEFT_SIGNATURE_DATE").equals("TRUE")) {
                        invLeftSignatureDate.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_INV_RIGHT_SIGNATURE").equals("TRUE")) {
                        invRightSignature.setSelected(true);
                    }
                    // The last load; any new inv option needs a load here, an add below and a
                    // matching block in saveOptions, or its state is either not shown or not kept.
                    if (settings.getIgnoreCase("OPTBOX_INV_RIGHT_SIGNATURE_DATE").equals("TRUE")) {
                        invRightSignatureDate.setSelected(true);
                    }
                    panel.add(invHideBox);
                    panel.add(invCustomerId);
                    panel.add(invBillTel);
                    // The VAT box is skipped when hideAllTax is set, but its selected state still
                    // came from OPTBOX_INV_BILL_VAT above.
                    if (!AppSettings.hideAllTax) {
                        panel.add(invBillVat);
                    }
                    panel.add(invShipTel);
                    if (!AppSettings.hideAllTax) {
                        panel.add(invShipVat);
                    }
                    panel.add(invSubtotal);
                    panel.add(invDiscount);
                    panel.add(invShipping);
                    // Packaging for inv depends on the charge setting for inv, not on the inp
                    // setting, even though the two tabs are otherwise built the same way.
                    if (AppSettings.chargeSettings.valueContains("PACKAGING", "inv")) {
                        panel.add(invPackaging);
                    }
                    // Example: hideAllTax false gives true at once, so the box is shown regardless
                    // of insurance and rounding; with hideAllTax true it needs INSURANCE or
                    // ROUNDING_ADJUSTMENT enabled for inv.
                    if (!AppSettings.hideAllTax || AppSettings.chargeSettings.valueContains("INSURANCE", "inv") || AppSettings.chargeSettings.valueContains("ROUNDING_ADJUSTMENT", "inv")) {
                        panel.add(invTotalBeforeTax);
                    }
                    if (!AppSettings.hideAllTax) {
                        panel.add(invTax);
                        panel.add(invTax2);
                        // Tax 3 needs both hideAllTax clear and changed true; either one failing
                        // leaves it off the panel while its loaded state stays intact.
                        if (changed) {
                            panel.add(invTax3);
                        }
                    }
                    if (AppSettings.chargeSettings.valueContains("INSURANCE", "inv")) {
                        panel.add(invInsurance);
                    }
                    if (AppSettings.chargeSettings.valueContains("ROUNDING_ADJUSTMENT", "inv")) {
                        panel.add(invRoundingAdjustment);
                    }
                    // Deposit and balance always show on inv and come after any insurance or
                    // rounding box.
                    panel.add(invDeposit);
                    panel.add(invBalance);
                    // Amount in words is the last money option and the only one after deposit and
                    // balance.
                    if (AppSettings.chargeSettings.valueContains("AMOUNT_IN_WORDS", "inv")) {
                        panel.add(invAmountInWords);
                    }
                    // Custom fields, then note, then signatures: every tab built in this class
                    // ends in this sequence.
                    panel.add(invBreakBeforeCf21Box);
                    panel.add(invCf21Box);
                    panel.add(invBreakBeforeCf22Box);
                    panel.add(invCf22Box);
                    panel.add(invBreakBeforeNote);
                    panel.add(invNote);
                    panel.add(invLeftSignature);
                    panel.add(invLeftSignatureDate);
                    panel.add(invRightSignature);
                    panel.add(invRightSignatureDate);
                    break;
                case "ord":
                    panel = buildOrderingPanel();
                    break;
                case "pks":
                    panel = buildPackingSlipPanel();
                    break;
                case "puo":
                    panel = buildPurchaseOrderPanel();
                    break;
                case "den":
                    // The den tab has no money boxes; after the address boxes it offers only total
                    // quantity, custom fields, note and signatures.
                    panel = new JPanel();
                    panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
                    panel.add(new JLabel(messages.translate("preferencesFrame.newDeliveryNote")));
                    panel.add(Box.createVerticalStrut(10));
                    denHideBox = new JCheckBox(messages.translate("preferencesFrame.hideEmptyField"));
                    denCustomerId = new JCheckBox(messages.translate("preferencesFrame.optionBoxCustomerId"));
                    // Labelled as a delivery option, but the key read below and written by
                    // saveOptions is OPTBOX_DEN_SHIP_TEL; denDeliveryVat likewise maps to
                    // SHIP_VAT.
                    denDeliveryTel = new JCheckBox(messages.translate("preferencesFrame.optionBoxDeliveryTel"));
                    denDeliveryVat = new JCheckBox(messages.translate("preferencesFrame.optionBoxDeliveryVat"));
                    denTotalQuantity = new JCheckBox(messages.translate("preferencesFrame.optionBoxTotalQuantity"));
                    denNote = new JCheckBox(messages.translate("preferencesFrame.optionBoxNote"));
                    denBreakBeforeNote = new JCheckBox(messages.translate("preferencesFrame.optionBoxBreakBeforeNote"));
                    denCf21Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxCf21"));
                    denCf22Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxCf22"));
                    denBreakBeforeCf21Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxBreakBeforeCf21"));
                    denBreakBeforeCf22Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxBreakBeforeCf22"));
                    denLeftSignatureBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxLeftSignature"));
                    denLeftSignatureDateBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxLeftSignatureDate"));
                    denRightSignatureBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxRightSignature"));
                    denRightSignatureDateBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxRightSignatureDate"));
                    if (settings.getIgnoreCase("OPTBOX_DEN_HIDE").equals("TRUE")) {
                        denHideBox.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_DEN_CUSTOMER_ID").equals("TRUE")) {
                        denCustomerId.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_DEN_SHIP_TEL").equals("TRUE")) {
                        denDeliveryTel.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_DEN_SHIP_VAT").equals("TRUE")) {
                        denDeliveryVat.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_DEN_TOTAL_QUANTITY").equals("TRUE")) {
                        denTotalQuantity.setSelected(true);
                    }
                    // The note box reads OPTBOX_DEN_NOTE2, the same key saveOptions writes; a
                    // plain OPTBOX_DEN_NOTE key, if one exists, is not consulted by this dialog.
                    if (settings.getIgnoreCase("OPTBOX_DEN_NOTE2").equals("TRUE")) {
                        denNote.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_DEN_BREAK_BEFORE_NOTE").equals("TRUE")) {
                        denBreakBeforeNote.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_DEN_CF21").equals("TRUE")) {
                        denCf21Box.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_DEN_CF22").equals("TRUE")) {
                        denCf22Box.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_DEN_BREAK_BEFORE_CF21").equals("TRUE")) {
                        denBreakBeforeCf21Box.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_DEN_BREAK_BEFORE_CF22").equals("TRUE")) {
                        denBreakBeforeCf22Box.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_DEN_LEFT_SIGNATURE").equals("TRUE")) {
                        denLeftSignatureBox.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_DEN_LEFT_SIGNATURE_DATE").equals("TRUE")) {
                        denLeftSignatureDateBox.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_DEN_RIGHT_SIGNATURE").equals("TRUE")) {
                        denRightSignatureBox.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_DEN_RIGHT_SIGNATURE_DATE").equals("TRUE")) {
                        denRightSignatureDateBox.setSelected(true);
                    }
                    panel.add(denHideBox);
                    panel.add(denCustomerId);
                    panel.add(denDeliveryTel);
                    // The delivery VAT box is the only box on den that hideAllTax can remove.
                    if (!AppSettings.hideAllTax) {
                        panel.add(denDeliveryVat);
                    }
                    // Total quantity has no gate and always shows on this tab.
                    panel.add(denTotalQuantity);
                    panel.add(denBreakBeforeCf21Box);
                    panel.add(denCf21Box);
                    panel.add(denBreakBeforeCf22Box);
                    panel.add(denCf22Box);
                    panel.add(denBreakBeforeNote);
                    panel.add(denNote);
                    panel.add(denLeftSignatureBox);
                    panel.add(denLeftSignatureDateBox);
                    panel.add(denRightSignatureBox);
                    panel.add(denRightSignatureDateBox);
                    break;
                case "quo":
                    // Unlike inp and inv, the quo tab has a plain total box and no deposit or
                    // balance boxes.
                    panel = new JPanel();
                    panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
                    panel.add(new JLabel(messages.translate("preferencesFrame.newQuotation")));
                    panel.add(Box.createVerticalStrut(10));
                    quoHideBox = new JCheckBox(messages.translate("preferencesFrame.hideEmptyField"));
                    quoCustomerIdBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxCustomerId"));
                    quoBillTelBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxBillTel"));
                    quoBillVatBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxBillVat"));
                    quoShipTelBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxShipTel"));
                    quoShipVatBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxShipVat"));
                    quoBreakBeforeNoteBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxBreakBeforeNote"));
                    quoCf21Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxCf21"));
                    quoCf22Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxCf22"));
                    quoBreakBeforeCf21Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxBreakBeforeCf21"));
                    quoBreakBeforeCf22Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxBreakBeforeCf22"));
                    quoNoteBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxNote"));
                    quoSubtotalBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxSubtotal"));
                    quoDiscountBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxDiscount"));
                    quoShippingBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxShipping"));
                    quoPackagingBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxPackaging"));
                    quoTotalBeforeTaxBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxTotalBeforeTax"));
                    quoTaxBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxTax"));
                    quoTax2Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxTax2"));
                    quoTax3Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxTax3"));
                    // The quo total box is created with the optionBoxTotal label, the same one crd
                    // and deb use for theirs.
                    quoTotalBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxTotal"));
                    quoInsuranceBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxInsurance"));
                    quoRoundingAdjustmentBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxRoundingAdjustment"));
                    quoAmountInWordsBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxAmountInWords"));
                    quoLeftSignatureBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxLeftSignature"));
                    quoLeftSignatureDateBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxLeftSignatureDate"));
                    quoRightSignatureBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxRightSignature"));
                    quoRightSignatureDateBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxRightSignatureDate"));
                    // All quo keys are loaded regardless of which boxes are shown later, keeping
                    // hidden options unchanged on save.
                    if (settings.getIgnoreCase("OPTBOX_QUO_HIDE").equals("TRUE")) {
                        quoHideBox.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_CUSTOMER_ID").equals("TRUE")) {
                        quoCustomerIdBox.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_BILL_TEL").equals("TRUE")) {
                        quoBillTelBox.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_BILL_VAT").equals("TRUE")) {
                        quoBillVatBox.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_SHIP_TEL").equals("TRUE")) {
                        quoShipTelBox.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_SHIP_VAT").equals("TRUE")) {
                        quoShipVatBox.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_NOTE").equals("TRUE")) {
                        quoNoteBox.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_BREAK_BEFORE_NOTE").equals("TRUE")) {
                        quoBreakBeforeNoteBox.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_CF21").equals("TRUE")) {
                        quoCf21Box.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_CF22").equals("TRUE")) {
                        quoCf22Box.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_BREAK_BEFORE_CF21").equals("TRUE")) {
                        quoBreakBeforeCf21Box.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_BREAK_BEFORE_CF22").equals("TRUE")) {
                        quoBreakBeforeCf22Box.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_SUBTOTAL").equals("TRUE")) {
                        quoSubtotalBox.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_DISCOUNT").equals("TRUE")) {
                        quoDiscountBox.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_SHIPPING").equals("TRUE")) {
                        quoShippingBox.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_PACKAGING").equals("TRUE")) {
                        quoPackagingBox.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_TOTAL_BEFORE_TAX").equals("TRUE")) {
                        quoTotalBeforeTaxBox.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_TAX").equals("TRUE")) {
                        quoTaxBox.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_TAX2").equals("TRUE")) {
                        quoTax2Box.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_TAX3").equals("TRUE")) {
                        quoTax3Box.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_INSURANCE").equals("TRUE")) {
                        quoInsuranceBox.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_ROUNDING_ADJUSTMENT").equals("TRUE")) {
                        quoRoundingAdjustmentBox.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_AMOUNT_IN_WORDS").equals("TRUE")) {
                        quoAmountInWordsBox.setSelected(true);
                    }
                    // The total key is loaded after amount in words, though the total box is added
                    // before it; load order is free because each key is independent.
                    if (settings.getIgnoreCase("OPTBOX_QUO_TOTAL").equals("TRUE")) {
                        quoTotalBox.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_LEFT_SIGNATURE").equals("TRUE")) {
                        quoLeftSignatureBox.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_LEFT_SIGNATURE_DATE").equals("TRUE")) {
                        quoLeftSignatureDateBox.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_RIGHT_SIGNATURE").equals("TRUE")) {
                        quoRightSignatureBox.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_RIGHT_SIGNATURE_DATE").equals("TRUE")) {
                        quoRightSignatureDateBox.setSelected(true);
                    }
                    // Add order is display order. quoSubtotalBox to 15 are subtotal, discount
                    // and shipping, and they always show.
                    panel.add(quoHideBox);
                    panel.add(quoCustomerIdBox);
                    panel.add(quoBillTelBox);
                    // hideAllTax removes both quo VAT boxes but none of the tel boxes.
                    if (!AppSettings.hideAllTax) {
                        panel.add(quoBillVatBox);
                    }
                    panel.add(quoShipTelBox);
                    if (!AppSettings.hideAllTax) {
                        panel.add(quoShipVatBox);
                    }
                    panel.add(quoSubtotalBox);
                    panel.add(quoDiscountBox);
                    panel.add(quoShippingBox);
                    // The packaging box depends on the PACKAGING charge setting reporting quo.
                    if (AppSettings.chargeSettings.valueContains("PACKAGING", "quo")) {
                        panel.add(quoPackagingBox);
                    }
                    // Example: taxes hidden and ROUNDING_ADJUSTMENT enabled for quo gives false ||
                    // false || true, so total before tax still shows.
                    if (!AppSettings.hideAllTax || AppSettings.chargeSettings.valueContains("INSURANCE", "quo") || AppSettings.chargeSettings.valueContains("ROUNDING_ADJUSTMENT", "quo")) {
                        panel.add(quoTotalBeforeTaxBox);
                    }
                    // Tax boxes appear as a block after total before tax; tax 3 needs changed as
                    // well.
                    if (!AppSettings.hideAllTax) {
                        panel.add(quoTaxBox);
                        panel.add(quoTax2Box);
                        if (changed) {
                            panel.add(quoTax3Box);
                        }
                    }
                    // Insurance comes after the tax block and before rounding; each is checked
                    // against its own charge setting.
                    if (AppSettings.chargeSettings.valueContains("INSURANCE", "quo")) {
                        panel.add(quoInsuranceBox);
                    }
                    if (AppSettings.chargeSettings.valueContains("ROUNDING_ADJUSTMENT", "quo")) {
                        panel.add(quoRoundingAdjustmentBox);
                    }
                    // The total box sits after any insurance or rounding box and has no gate, so
                    // it shows even when every tax box is hidden.
                    panel.add(quoTotalBox);
                    // Amount in words follows the total on quo, while on inp and inv it follows
                    // deposit and balance.
                    if (AppSettings.chargeSettings.valueContains("AMOUNT_IN_WORDS", "quo")) {
                        panel.add(quoAmountInWordsBox);
                    }

                    // quoBreakBeforeCf21Box and 12 are the break-before boxes for fields 21 and 22,
                    // each placed above its field box (9 and 10). Then 8 (break before note) is
                    // placed above 7 (the note).
                    panel.add(quoBreakBeforeCf21Box);
                    panel.add(quoCf21Box);
                    panel.add(quoBreakBeforeCf22Box);
                    panel.add(quoCf22Box);
                    panel.add(quoBreakBeforeNoteBox);
                    panel.add(quoNoteBox);
                    panel.add(quoLeftSignatureBox);
                    panel.add(quoLeftSignatureDateBox);
                    panel.add(quoRightSignatureBox);
                    panel.add(quoRightSignatureDateBox);
                    break;
                case "rec":
                    panel = createReceiptPanel();
                    break;
                // Any other ext still gets a tab, but with an empty panel, so it offers no options
                // and nothing of its own is saved by this dialog.
                default:
                    panel = new JPanel();
                    break;
            }
            // wrapComponent is applied to each panel before it becomes a tab. The panel itself is
            // not kept in a field, so its boxes are reached only through the box fields.
            tabbedPane.add(tabTitle, CustomFieldDao.wrapComponent(panel));
        }

        // 視窗標題
        setTitle(messages.translate("preferencesFrame.optionBox"));
        // The help menu takes the translator and three help addresses; which entry uses which
        // address is decided inside createHelpMenuBar.
        setJMenuBar(CustomFieldDao.createHelpMenuBar(messages,
                "https://support.vendor.example/kb/option-box/",
                "https://support.vendor.example/kb/option-box/",
                "https://support.vendor.example/s_chi/%e9%80%89%e6%8b%a9%e6%98%be%e7%a4%ba%e9%a1%b9%e7%9b%ae/"));
        // Tabs go in the centre and buttons in the south; Center and South are BorderLayout
        // constraint names, matching the default layout of a JDialog content pane.
        getContentPane().add(CustomFieldDao.wrapComponent(tabbedPane), "Center");
        getContentPane().add(buildButtonPanel(), "South");
        // pack sizes the dialog to the preferred size of its tabs and buttons; it must come before
        // the placement calls, because setLocationRelativeTo uses the dialog's own size.
        pack();
        setResizable(true);
        // Uses the owner's size, not the dialog's. Example: on a 1920 by 1080 screen with an 800
        // by 600 owner, x = 960 - 400 = 560 and y = 540 - 300 = 240.
        setLocation((ownerFrame.getToolkit().getScreenSize().width / 2)
                - (ownerFrame.getWidth() / 2), (ownerFrame.getToolkit().getScreenSize().height / 2)
                - (ownerFrame.getHeight() / 2));
        // setLocationRelativeTo computes a new position from the owner's bounds and the packed
        // dialog size, so the location set on the previous line is replaced by this one.
        setLocationRelativeTo(ownerFrame);
        // The dialog is modal, so this call does not return until the dialog is hidden or
        // disposed; any code placed after it runs only once the user has closed the dialog.
        setVisible(true);
    }


	/**
	 * Builds the int tab. It follows the inp and inv cases of buildDialog item for item, under
	 * OPTBOX_INT_ keys and with the int ext passed to chargeSettings. It relies on buildDialog
	 * having set settings and changed before the switch calls it.
	 */
	private JPanel createInvoicePanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		panel.add(new JLabel(messages.translate("preferencesFrame.newTaxInvoice")));
		panel.add(Box.createVerticalStrut(10));
		// Each box is created fresh with a translated label, replacing the placeholder from the
		// field initializer; the labels match those of the inv tab.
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

		// Single-statement ifs without braces: each governs only the next line, so adding a second
		// statement under one of these conditions needs braces first.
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
		// Amount in words is loaded here before deposit and balance, while saveOptions writes
		// deposit and balance first; the order does not matter because each key stands alone.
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
		panel.add(intHideBox);
		panel.add(intCustomerIdBox);
		panel.add(intBillTelBox);
		// With hideAllTax set both int VAT boxes are skipped; their loaded state is kept and saved
		// unchanged.
		if (!AppSettings.hideAllTax)
			panel.add(intBillVatBox);
		panel.add(intShipTelBox);
		if (!AppSettings.hideAllTax)
			panel.add(intShipVatBox);
		panel.add(intSubtotalBox);
		panel.add(intDiscountBox);
		panel.add(intShippingBox);

		// Packaging is shown only when the PACKAGING charge setting reports int.
		if (AppSettings.chargeSettings.valueContains("PACKAGING", "int"))
			panel.add(intPackagingBox);
		// Example: taxes hidden and INSURANCE enabled for int gives false || true, so total before
		// tax is still added; it is left out only when taxes are hidden and neither charge is
		// enabled.
		if (!AppSettings.hideAllTax || AppSettings.chargeSettings.valueContains("INSURANCE", "int")
				|| AppSettings.chargeSettings.valueContains("ROUNDING_ADJUSTMENT", "int"))
			panel.add(intTotalBeforeTaxBox);
		if (!AppSettings.hideAllTax) {
			panel.add(intTaxBox);
			panel.add(intTax2Box);
			// Tax 3 is added only inside the visible-tax block and only when changed is true.
			if (changed)
				panel.add(intTax3Box);
		}
		if (AppSettings.chargeSettings.valueContains("INSURANCE", "int"))
			panel.add(intInsuranceBox);
		if (AppSettings.chargeSettings.valueContains("ROUNDING_ADJUSTMENT", "int"))
			panel.add(intRoundingAdjustmentBox);

		// Deposit and balance have no gate on int, as on inp and inv.
		panel.add(intDepositBox);
		panel.add(intBalanceBox);

		if (AppSettings.chargeSettings.valueContains("AMOUNT_IN_WORDS", "int"))
			panel.add(intAmountInWordsBox);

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

		// The caller wraps the returned panel and adds it as a tab; this method touches no tab
		// pane.
		return panel;
	}

	/**
	 * Builds the rec tab with the same gates as the invoice-style tabs. It differs in having one
	 * address pair, with payer labels over the SHIP keys, and paid and total-due boxes in place of
	 * deposit and balance.
	 */
	private JPanel createReceiptPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		panel.add(new JLabel(messages.translate("preferencesFrame.newReceipt")));
		panel.add(Box.createVerticalStrut(10));

		recHideBox = new JCheckBox(messages.translate("preferencesFrame.hideEmptyField"));
		recCustomerIdBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxCustomerId"));
		// Payer label over the SHIP_TEL key: the load below and saveOptions both use
		// OPTBOX_REC_SHIP_TEL, so the label can change without touching stored data.
		recShipTelBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxPayerTel"));
		recShipVatBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxPayerVat"));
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

		// Every rec key is read here, including tax, charge and VAT keys whose boxes may not be
		// shown.
		if (settings.getIgnoreCase("OPTBOX_REC_HIDE").equals("TRUE"))
			recHideBox.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_REC_CUSTOMER_ID").equals("TRUE"))
			recCustomerIdBox.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_REC_SHIP_TEL").equals("TRUE"))
			recShipTelBox.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_REC_SHIP_VAT").equals("TRUE"))
			recShipVatBox.setSelected(true);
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
		panel.add(recShipTelBox);
		// Only one VAT box exists on this tab, so hideAllTax removes just this one address box.
		if (!AppSettings.hideAllTax)
			panel.add(recShipVatBox);

		panel.add(recSubtotalBox);
		panel.add(recDiscountBox);
		panel.add(recShippingBox);

		// Packaging follows shipping only when the PACKAGING charge setting reports rec.
		if (AppSettings.chargeSettings.valueContains("PACKAGING", "rec"))
			panel.add(recPackagingBox);
		// Example: hideAllTax true and ROUNDING_ADJUSTMENT enabled for rec makes the last clause
		// true, so total before tax shows even with every tax box hidden.
		if (!AppSettings.hideAllTax || AppSettings.chargeSettings.valueContains("INSURANCE", "rec")
				|| AppSettings.chargeSettings.valueContains("ROUNDING_ADJUSTMENT", "rec"))
			panel.add(recTotalBeforeTaxBox);
		if (!AppSettings.hideAllTax) {
			panel.add(recTaxBox);
			panel.add(recTax2Box);
			// Tax 3 needs changed as well as visible taxes, the same rule as the other money tabs.
			if (changed)
				panel.add(recTax3Box);
		}
		if (AppSettings.chargeSettings.valueContains("INSURANCE", "rec"))
			panel.add(recInsuranceBox);
		if (AppSettings.chargeSettings.valueContains("ROUNDING_ADJUSTMENT", "rec"))
			panel.add(recRoundingAdjustmentBox);

		// Paid and total due have no gate; they come after any insurance or rounding box and
		// before amount in words.
		panel.add(recPaidBox);
		panel.add(recTotalDueBox);
		if (AppSettings.chargeSettings.valueContains("AMOUNT_IN_WORDS", "rec"))
			panel.add(recAmountInWordsBox);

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
		// The returned panel is wrapped and added as a tab by buildDialog.
		return panel;
	}


  /**
   * Builds the puo tab. Apart from the supplier-id box in place of customer id and the lack of
   * deposit, balance and total boxes, it applies the same gates as the invoice-style tabs, with
   * puo as the ext.
   */
  private JPanel buildPurchaseOrderPanel() {

    JPanel panel = new JPanel();

    panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));

    panel.add(new JLabel(messages.translate("preferencesFrame.newPurchaseOrder")));
    panel.add(Box.createVerticalStrut(10));


    // Initialize Purchase Order Options checkboxes
    puoHideBox = new JCheckBox(messages.translate("preferencesFrame.hideEmptyField"));
    puoSupplierIdBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxSupplierId"));
    // Labelled for the supplier, but loaded from and saved to the BILL_TEL key; the next box does
    // the same with BILL_VAT.
    puoBillTelBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxSupplierTel"));
    puoBillVatBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxSupplierVat"));
    puoShipTelBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxShipTel"));
    puoShipVatBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxShipVat"));
    puoNoteBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxNote"));
    puoBreakBeforeNoteBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxBreakBeforeNote"));
    puoCf21Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxCf21"));
    puoCf22Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxCf22"));
    puoBreakBeforeCf21Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxBreakBeforeCf21"));
    puoBreakBeforeCf22Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxBreakBeforeCf22"));
    puoSubtotalBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxSubtotal"));
    puoDiscountBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxDiscount"));
    puoShippingBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxShipping"));
    puoPackagingBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxPackaging"));
    puoTotalBeforeTaxBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxTotalBeforeTax"));
    puoTaxBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxTax"));
    puoTax2Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxTax2"));
    puoTax3Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxTax3"));
    puoInsuranceBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxInsurance"));
    puoRoundingAdjustmentBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxRoundingAdjustment"));
    puoAmountInWordsBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxAmountInWords"));
    puoLeftSignatureBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxLeftSignature"));
    puoLeftSignatureDateBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxLeftSignatureDate"));
    puoRightSignatureBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxRightSignature"));
    puoRightSignatureDateBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxRightSignatureDate"));

    // Populate Purchase Order Options checkboxes
    if(settings.getIgnoreCase("OPTBOX_PUO_HIDE").equals("TRUE")) {
      puoHideBox.setSelected(true);
    }
    // The supplier key replaces the customer-id key for this type; no OPTBOX_PUO_CUSTOMER_ID is
    // read or written.
    if(settings.getIgnoreCase("OPTBOX_PUO_SUPPLIER_ID").equals("TRUE")) {
      puoSupplierIdBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_BILL_TEL").equals("TRUE")) {
      puoBillTelBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_BILL_VAT").equals("TRUE")) {
      puoBillVatBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_SHIP_TEL").equals("TRUE")) {
      puoShipTelBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_SHIP_VAT").equals("TRUE")) {
      puoShipVatBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_NOTE").equals("TRUE")) {
      puoNoteBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_BREAK_BEFORE_NOTE").equals("TRUE")) {
      puoBreakBeforeNoteBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_CF21").equals("TRUE")) {
      puoCf21Box.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_CF22").equals("TRUE")) {
      puoCf22Box.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_BREAK_BEFORE_CF21").equals("TRUE")) {
      puoBreakBeforeCf21Box.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_BREAK_BEFORE_CF22").equals("TRUE")) {
      puoBreakBeforeCf22Box.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_SUBTOTAL").equals("TRUE")) {
      puoSubtotalBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_DISCOUNT").equals("TRUE")) {
      puoDiscountBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_SHIPPING").equals("TRUE")) {
      puoShippingBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_PACKAGING").equals("TRUE")) {
      puoPackagingBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_TOTAL_BEFORE_TAX").equals("TRUE")) {
      puoTotalBeforeTaxBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_TAX").equals("TRUE")) {
      puoTaxBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_TAX2").equals("TRUE")) {
      puoTax2Box.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_TAX3").equals("TRUE")) {
      puoTax3Box.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_INSURANCE").equals("TRUE")) {
      puoInsuranceBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_ROUNDING_ADJUSTMENT").equals("TRUE")) {
      puoRoundingAdjustmentBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_AMOUNT_IN_WORDS").equals("TRUE")) {
      puoAmountInWordsBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_LEFT_SIGNATURE").equals("TRUE")) {
      puoLeftSignatureBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_LEFT_SIGNATURE_DATE").equals("TRUE")) {
      puoLeftSignatureDateBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_RIGHT_SIGNATURE").equals("TRUE")) {
      puoRightSignatureBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PUO_RIGHT_SIGNATURE_DATE").equals("TRUE")) {
      puoRightSignatureDateBox.setSelected(true);
    }


    // Add Purchase Order option checkboxes to the Options parent panel
    panel.add(puoHideBox);
    panel.add(puoSupplierIdBox);
    panel.add(puoBillTelBox);
    // hideAllTax removes both puo VAT boxes, the supplier one and the ship one.
    if(!AppSettings.hideAllTax) {
      panel.add(puoBillVatBox);
    }
    panel.add(puoShipTelBox);
    if(!AppSettings.hideAllTax) {
      panel.add(puoShipVatBox);
    }
    panel.add(puoSubtotalBox);
    panel.add(puoDiscountBox);
    panel.add(puoShippingBox);
    // Packaging on puo depends on the PACKAGING charge setting reporting puo.
    if(AppSettings.chargeSettings.valueContains("PACKAGING", "puo")) {
      panel.add(puoPackagingBox);
    }
    // Example: hideAllTax false makes the first clause true, so total before tax shows no matter
    // how insurance and rounding are set.
    if(!AppSettings.hideAllTax || AppSettings.chargeSettings.valueContains("INSURANCE", "puo") || AppSettings.chargeSettings.valueContains("ROUNDING_ADJUSTMENT", "puo")) {
      panel.add(puoTotalBeforeTaxBox);
    }
    if(!AppSettings.hideAllTax) {
      panel.add(puoTaxBox);
      panel.add(puoTax2Box);

      // Tax 3 joins only when changed is true, inside the visible-tax block.
      if (changed) {
        panel.add(puoTax3Box);
      }
    }
    if(AppSettings.chargeSettings.valueContains("INSURANCE", "puo")) {
      panel.add(puoInsuranceBox);
    }
    if(AppSettings.chargeSettings.valueContains("ROUNDING_ADJUSTMENT", "puo")) {
      panel.add(puoRoundingAdjustmentBox);
    }
    // Amount in words directly follows the rounding box here, since no deposit, balance or total
    // box sits between them on this tab.
    if(AppSettings.chargeSettings.valueContains("AMOUNT_IN_WORDS", "puo")) {
      panel.add(puoAmountInWordsBox);
    }
    panel.add(puoBreakBeforeCf21Box);
    panel.add(puoCf21Box);
    panel.add(puoBreakBeforeCf22Box);
    panel.add(puoCf22Box);
    panel.add(puoBreakBeforeNoteBox);
    panel.add(puoNoteBox);
    panel.add(puoLeftSignatureBox);
    panel.add(puoLeftSignatureDateBox);
    panel.add(puoRightSignatureBox);
    panel.add(puoRightSignatureDateBox);

    // The returned panel becomes the puo tab's content after wrapping in buildDialog.
    return panel;
  }

  /**
   * Builds the pks tab. There are no tax, charge or money boxes, so hideAllTax is the only setting
   * consulted, and only for the single VAT box.
   */
  private JPanel buildPackingSlipPanel() {

    JPanel panel = new JPanel();

    panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));

    panel.add(new JLabel(messages.translate("preferencesFrame.newPackingSlip")));
    panel.add(Box.createVerticalStrut(10));


    // Initialize Packing Slip Options checkboxes
    pksHideBox = new JCheckBox(messages.translate("preferencesFrame.hideEmptyField"));
    pksCustomerIdBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxCustomerId"));
    pksShipTelBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxShipTel"));
    pksShipVatBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxShipVat"));
    // Order quantity and ship quantity are separate totals with separate keys; neither is gated.
    pksTotalOrderQuantityBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxTotalOrderQuantity"));
    pksTotalShipQuantityBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxTotalShipQuantity"));
    pksNoteBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxNote"));
    pksBreakBeforeNoteBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxBreakBeforeNote"));
    pksCf21Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxCf21"));
    pksCf22Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxCf22"));
    pksBreakBeforeCf21Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxBreakBeforeCf21"));
    pksBreakBeforeCf22Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxBreakBeforeCf22"));
    pksLeftSignatureBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxLeftSignature"));
    pksLeftSignatureDateBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxLeftSignatureDate"));
    pksRightSignatureBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxRightSignature"));
    pksRightSignatureDateBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxRightSignatureDate"));

    // Populate Packing Slip Options checkboxes
    if(settings.getIgnoreCase("OPTBOX_PKS_HIDE").equals("TRUE")) {
      pksHideBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PKS_CUSTOMER_ID").equals("TRUE")) {
      pksCustomerIdBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PKS_SHIP_TEL").equals("TRUE")) {
      pksShipTelBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PKS_SHIP_VAT").equals("TRUE")) {
      pksShipVatBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PKS_TOTAL_ORDER_QUANTITY").equals("TRUE")) {
      pksTotalOrderQuantityBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PKS_TOTAL_SHIP_QUANTITY").equals("TRUE")) {
      pksTotalShipQuantityBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PKS_NOTE").equals("TRUE")) {
      pksNoteBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PKS_BREAK_BEFORE_NOTE").equals("TRUE")) {
      pksBreakBeforeNoteBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PKS_CF21").equals("TRUE")) {
      pksCf21Box.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PKS_CF22").equals("TRUE")) {
      pksCf22Box.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PKS_BREAK_BEFORE_CF21").equals("TRUE")) {
      pksBreakBeforeCf21Box.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PKS_BREAK_BEFORE_CF22").equals("TRUE")) {
      pksBreakBeforeCf22Box.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PKS_LEFT_SIGNATURE").equals("TRUE")) {
      pksLeftSignatureBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PKS_LEFT_SIGNATURE_DATE").equals("TRUE")) {
      pksLeftSignatureDateBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PKS_RIGHT_SIGNATURE").equals("TRUE")) {
      pksRightSignatureBox.setSelected(true);
    }
    if(settings.getIgnoreCase("OPTBOX_PKS_RIGHT_SIGNATURE_DATE").equals("TRUE")) {
      pksRightSignatureDateBox.setSelected(true);
    }


    // Add Packing Slip option checkboxes to the Options parent panel
    panel.add(pksHideBox);
    panel.add(pksCustomerIdBox);
    panel.add(pksShipTelBox);
    // The ship VAT box is the only pks box that hideAllTax can remove.
    if(!AppSettings.hideAllTax) {
      panel.add(pksShipVatBox);
    }
    // Both quantity totals always show, directly after the address boxes.
    panel.add(pksTotalOrderQuantityBox);
    panel.add(pksTotalShipQuantityBox);
    panel.add(pksBreakBeforeCf21Box);
    panel.add(pksCf21Box);
    panel.add(pksBreakBeforeCf22Box);
    panel.add(pksCf22Box);
    panel.add(pksBreakBeforeNoteBox);
    panel.add(pksNoteBox);
    panel.add(pksLeftSignatureBox);
    panel.add(pksLeftSignatureDateBox);
    panel.add(pksRightSignatureBox);
    panel.add(pksRightSignatureDateBox);

    // The returned panel is wrapped and added as the pks tab by buildDialog.
    return panel;
  }



	/*
	 * Build the ordering options panel
	 */
	private JPanel buildOrderingPanel() {
		// Builds the ord tab. Like den it offers only address, total quantity, custom-field, note
		// and signature boxes, and its note state is stored under OPTBOX_ORD_NOTE2.
		JPanel orderingPanel = new JPanel();
        orderingPanel.setLayout(new BoxLayout(orderingPanel, BoxLayout.PAGE_AXIS));

        JLabel orderingLabel = new JLabel(messages.translate("preferencesFrame.newOrdering"));
        orderingPanel.add(orderingLabel);
        
        orderingPanel.add(Box.createVerticalStrut(10));
        
        ordHideBox = new JCheckBox(messages.translate("preferencesFrame.hideEmptyField"));
    	ordCustomerIdBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxCustomerId"));
    	// Delivery label over the SHIP_TEL key; the VAT box on the next line maps to SHIP_VAT in
    	// the same way.
    	ordShipTelBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxDeliveryTel"));
    	ordShipVatBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxDeliveryVat"));
    	ordTotalQuantityBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxTotalQuantity"));
    	ordBreakBeforeNoteBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxBreakBeforeNote"));
    	ordCf21Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxCf21"));
    	ordCf22Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxCf22"));
    	ordBreakBeforeCf21Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxBreakBeforeCf21"));
    	ordBreakBeforeCf22Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxBreakBeforeCf22"));
    	ordNoteBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxNote"));
    	ordLeftSignatureBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxLeftSignature"));
    	ordLeftSignatureDateBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxLeftSignatureDate"));
    	ordRightSignatureBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxRightSignature"));
    	ordRightSignatureDateBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxRightSignatureDate"));
    	

    	// Braceless ifs: each condition governs only the setSelected call on the next line.
    	if (settings.getIgnoreCase("OPTBOX_ORD_HIDE").equals("TRUE"))
    		ordHideBox.setSelected(true);
    	if (settings.getIgnoreCase("OPTBOX_ORD_CUSTOMER_ID").equals("TRUE"))
    		ordCustomerIdBox.setSelected(true);
    	if (settings.getIgnoreCase("OPTBOX_ORD_SHIP_TEL").equals("TRUE"))
    		ordShipTelBox.setSelected(true);
    	if (settings.getIgnoreCase("OPTBOX_ORD_SHIP_VAT").equals("TRUE"))
    		ordShipVatBox.setSelected(true);
    	if (settings.getIgnoreCase("OPTBOX_ORD_TOTAL_QUANTITY").equals("TRUE"))
    		ordTotalQuantityBox.setSelected(true);
    	// The ord note uses the NOTE2 key, matching saveOptions; a rename must change both places
    	// together.
    	if (settings.getIgnoreCase("OPTBOX_ORD_NOTE2").equals("TRUE"))
    		ordNoteBox.setSelected(true);
    	if (settings.getIgnoreCase("OPTBOX_ORD_BREAK_BEFORE_NOTE").equals("TRUE"))
    		ordBreakBeforeNoteBox.setSelected(true);
    	if (settings.getIgnoreCase("OPTBOX_ORD_CF21").equals("TRUE"))
    		ordCf21Box.setSelected(true);
    	if (settings.getIgnoreCase("OPTBOX_ORD_CF22").equals("TRUE"))
    		ordCf22Box.setSelected(true);
    	if (settings.getIgnoreCase("OPTBOX_ORD_BREAK_BEFORE_CF21").equals("TRUE"))
    		ordBreakBeforeCf21Box.setSelected(true);
    	if (settings.getIgnoreCase("OPTBOX_ORD_BREAK_BEFORE_CF22").equals("TRUE"))
    		ordBreakBeforeCf22Box.setSelected(true);
    	if (settings.getIgnoreCase("OPTBOX_ORD_LEFT_SIGNATURE").equals("TRUE"))
    		ordLeftSignatureBox.setSelected(true);
    	if (settings.getIgnoreCase("OPTBOX_ORD_LEFT_SIGNATURE_DATE").equals("TRUE"))
    		ordLeftSignatureDateBox.setSelected(true);
    	if (settings.getIgnoreCase("OPTBOX_ORD_RIGHT_SIGNATURE").equals("TRUE"))
    		ordRightSignatureBox.setSelected(true);
    	if (settings.getIgnoreCase("OPTBOX_ORD_RIGHT_SIGNATURE_DATE").equals("TRUE"))
    		ordRightSignatureDateBox.setSelected(true);
    	
    	orderingPanel.add(ordHideBox);
    	orderingPanel.add(ordCustomerIdBox);
    	orderingPanel.add(ordShipTelBox);
    	
    	// Braceless: only the VAT box add is conditional, so the total quantity box below is added
    	// whatever hideAllTax says.
    	if (!AppSettings.hideAllTax)
    		orderingPanel.add(ordShipVatBox);
    	
    	// Total quantity has no gate on ord.
    	orderingPanel.add(ordTotalQuantityBox);
    	

    	orderingPanel.add(ordBreakBeforeCf21Box);
    	
    	orderingPanel.add(ordCf21Box);
    	

    	orderingPanel.add(ordBreakBeforeCf22Box);
    	
    	orderingPanel.add(ordCf22Box);
    	
    	orderingPanel.add(ordBreakBeforeNoteBox);
    	
    	orderingPanel.add(ordNoteBox);
    	        
        orderingPanel.add(ordLeftSignatureBox);

        orderingPanel.add(ordLeftSignatureDateBox);

        orderingPanel.add(ordRightSignatureBox);

        orderingPanel.add(ordRightSignatureDateBox);

        
        
        // The returned panel is wrapped and added as the ord tab by buildDialog.
        return orderingPanel;
	}
	
	/*
	 * Build the packing list options panel
	 */
	private JPanel buildPackingListPanel() {
		// Builds the epl tab. The five totals are added unconditionally, and the only setting that
		// affects visibility is hideAllTax, for the ship VAT box.
		JPanel packingListPanel = new JPanel();
		packingListPanel.setLayout(new BoxLayout(packingListPanel, BoxLayout.PAGE_AXIS)); 

        JLabel packingListLabel = new JLabel(messages.translate("preferencesFrame.newPackingList"));
        packingListPanel.add(packingListLabel);
        
        packingListPanel.add(Box.createVerticalStrut(10));
                
        eplHideBox = new JCheckBox(messages.translate("preferencesFrame.hideEmptyField"));
        eplCustomerIdBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxCustomerId"));
    	eplShipTelBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxShipTel"));
    	eplShipVatBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxShipVat"));
    	eplTotalCartonBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxTotalCarton"));
    	eplTotalQuantityBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxTotalQuantity"));
    	eplTotalMeasurementBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxTotalMeasurement"));
    	// Labelled via optionBoxTotalGW but loaded from OPTBOX_EPL_GW; the NW box pairs
    	// optionBoxTotalNW with OPTBOX_EPL_NW.
    	eplGwBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxTotalGW"));
    	eplNwBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxTotalNW"));
    	
    	eplNoteBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxNote"));
    	eplBreakBeforeNoteBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxBreakBeforeNote"));
    	
    	eplCf21Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxCf21"));
    	eplCf22Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxCf22"));
    	eplBreakBeforeCf21Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxBreakBeforeCf21"));
    	eplBreakBeforeCf22Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxBreakBeforeCf22"));

    	eplLeftSignatureBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxLeftSignature"));
        eplLeftSignatureDateBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxLeftSignatureDate"));
        eplRightSignatureBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxRightSignature"));
        eplRightSignatureDateBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxRightSignatureDate"));
    	
    	if (settings.getIgnoreCase("OPTBOX_EPL_HIDE").equals("TRUE"))
    		eplHideBox.setSelected(true);
    	if (settings.getIgnoreCase("OPTBOX_EPL_CUSTOMER_ID").equals("TRUE"))
    		eplCustomerIdBox.setSelected(true);
    	if (settings.getIgnoreCase("OPTBOX_EPL_SHIP_TEL").equals("TRUE"))
    		eplShipTelBox.setSelected(true);
    	if (settings.getIgnoreCase("OPTBOX_EPL_SHIP_VAT").equals("TRUE"))
    		eplShipVatBox.setSelected(true);
    	if (settings.getIgnoreCase("OPTBOX_EPL_TOTAL_CARTON").equals("TRUE"))
    		eplTotalCartonBox.setSelected(true);
    	if (settings.getIgnoreCase("OPTBOX_EPL_TOTAL_QUANTITY").equals("TRUE"))
    		eplTotalQuantityBox.setSelected(true);
    	if (settings.getIgnoreCase("OPTBOX_EPL_TOTAL_MEASUREMENT").equals("TRUE"))
    		eplTotalMeasurementBox.setSelected(true);
    	if (settings.getIgnoreCase("OPTBOX_EPL_GW").equals("TRUE"))
    		eplGwBox.setSelected(true);
    	if (settings.getIgnoreCase("OPTBOX_EPL_NW").equals("TRUE"))
    		eplNwBox.setSelected(true);
    	
    	// The note and break-before-note keys are read after the totals; saveOptions writes
    	// BREAK_BEFORE_NOTE early and NOTE late, which is harmless since each key stands alone.
    	if (settings.getIgnoreCase("OPTBOX_EPL_NOTE").equals("TRUE"))
    		eplNoteBox.setSelected(true);
    	if (settings.getIgnoreCase("OPTBOX_EPL_BREAK_BEFORE_NOTE").equals("TRUE"))
    		eplBreakBeforeNoteBox.setSelected(true);
    	
    	if (settings.getIgnoreCase("OPTBOX_EPL_CF21").equals("TRUE"))
    		eplCf21Box.setSelected(true);
    	if (settings.getIgnoreCase("OPTBOX_EPL_CF22").equals("TRUE"))
    		eplCf22Box.setSelected(true);
    	if (settings.getIgnoreCase("OPTBOX_EPL_BREAK_BEFORE_CF21").equals("TRUE"))
    		eplBreakBeforeCf21Box.setSelected(true);
    	if (settings.getIgnoreCase("OPTBOX_EPL_BREAK_BEFORE_CF22").equals("TRUE"))
    		eplBreakBeforeCf22Box.setSelected(true);
    	
    	
    	if (settings.getIgnoreCase("OPTBOX_EPL_LEFT_SIGNATURE").equals("TRUE"))
    		eplLeftSignatureBox.setSelected(true);
    	if (settings.getIgnoreCase("OPTBOX_EPL_LEFT_SIGNATURE_DATE").equals("TRUE"))
    		eplLeftSignatureDateBox.setSelected(true);
    	if (settings.getIgnoreCase("OPTBOX_EPL_RIGHT_SIGNATURE").equals("TRUE"))
    		eplRightSignatureBox.setSelected(true);
    	if (settings.getIgnoreCase("OPTBOX_EPL_RIGHT_SIGNATURE_DATE").equals("TRUE"))
    		eplRightSignatureDateBox.setSelected(true);


    	packingListPanel.add(eplHideBox);
    	packingListPanel.add(eplCustomerIdBox);
    	packingListPanel.add(eplShipTelBox);

    	// Only the ship VAT box depends on hideAllTax on this tab.
    	if (!AppSettings.hideAllTax)
    		packingListPanel.add(eplShipVatBox);
    	
    	// Carton, quantity, measurement, GW and NW totals are always added, in that order.
    	packingListPanel.add(eplTotalCartonBox);
    	packingListPanel.add(eplTotalQuantityBox);
    	packingListPanel.add(eplTotalMeasurementBox);
    	packingListPanel.add(eplGwBox);
    	packingListPanel.add(eplNwBox);
      	
    	packingListPanel.add(eplBreakBeforeCf21Box);
    	packingListPanel.add(eplCf21Box);    	
    	packingListPanel.add(eplBreakBeforeCf22Box);
    	packingListPanel.add(eplCf22Box);
    	
    	packingListPanel.add(eplBreakBeforeNoteBox);
       	packingListPanel.add(eplNoteBox);
    	
    	packingListPanel.add(eplLeftSignatureBox);
        packingListPanel.add(eplLeftSignatureDateBox);
        packingListPanel.add(eplRightSignatureBox);
        packingListPanel.add(eplRightSignatureDateBox);

        // The returned panel is wrapped and added as the epl tab by buildDialog.
        return packingListPanel;
	}

        
	
	
	/*
	 * Build the weight list options panel
	 */
	private JPanel buildWeightListPanel() {
		
		// Builds the gpl tab. It has three always-shown totals and, like epl, consults only
		// hideAllTax, for the ship VAT box.
		JPanel weightListPanel = new JPanel();
		weightListPanel.setLayout(new BoxLayout(weightListPanel, BoxLayout.PAGE_AXIS)); 

        JLabel weightListLabel = new JLabel(messages.translate("preferencesFrame.newWeightList"));
        weightListPanel.add(weightListLabel);
        
        weightListPanel.add(Box.createVerticalStrut(10));
        
        gplHideBox = new JCheckBox(messages.translate("preferencesFrame.hideEmptyField"));
        gplCustomerIdBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxCustomerId"));
    	gplShipTelBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxShipTel"));
    	gplShipVatBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxShipVat"));
    	gplTotalQuantityBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxTotalQuantity"));
    	// Net weight and weight are separate options with separate keys and labels.
    	gplTotalNetWeightBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxTotalNetWeight"));
    	gplTotalWeightBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxTotalWeight"));
    	
    	gplNoteBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxNote"));
    	gplBreakBeforeNoteBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxBreakBeforeNote"));
    	
    	gplCf21Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxCf21"));
    	gplCf22Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxCf22"));
    	gplBreakBeforeCf21Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxBreakBeforeCf21"));
    	gplBreakBeforeCf22Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxBreakBeforeCf22"));

    	gplLeftSignatureBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxLeftSignature"));
        gplLeftSignatureDateBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxLeftSignatureDate"));
        gplRightSignatureBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxRightSignature"));
        gplRightSignatureDateBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxRightSignatureDate"));
    	
    	
    	// Every gpl key is read regardless of visibility, so the hidden VAT box keeps its stored
    	// state through a save.
    	if (settings.getIgnoreCase("OPTBOX_GPL_HIDE").equals("TRUE"))
    		gplHideBox.setSelected(true);
    	if (settings.getIgnoreCase("OPTBOX_GPL_CUSTOMER_ID").equals("TRUE"))
    		gplCustomerIdBox.setSelected(true);
    	if (settings.getIgnoreCase("OPTBOX_GPL_SHIP_TEL").equals("TRUE"))
    		gplShipTelBox.setSelected(true);
    	if (settings.getIgnoreCase("OPTBOX_GPL_SHIP_VAT").equals("TRUE"))
    		gplShipVatBox.setSelected(true);
    	if (settings.getIgnoreCase("OPTBOX_GPL_TOTAL_QUANTITY").equals("TRUE"))
    		gplTotalQuantityBox.setSelected(true);
    	if (settings.getIgnoreCase("OPTBOX_GPL_TOTAL_NET_WEIGHT").equals("TRUE"))
    		gplTotalNetWeightBox.setSelected(true);
    	if (settings.getIgnoreCase("OPTBOX_GPL_TOTAL_WEIGHT").equals("TRUE"))
    		gplTotalWeightBox.setSelected(true);
    	
    	if (settings.getIgnoreCase("OPTBOX_GPL_NOTE").equals("TRUE"))
    		gplNoteBox.setSelected(true);
    	if (settings.getIgnoreCase("OPTBOX_GPL_BREAK_BEFORE_NOTE").equals("TRUE"))
    		gplBreakBeforeNoteBox.setSelected(true);
    	  		
    	if (settings.getIgnoreCase("OPTBOX_GPL_CF21").equals("TRUE"))
    		gplCf21Box.setSelected(true);
    	if (settings.getIgnoreCase("OPTBOX_GPL_CF22").equals("TRUE"))
    		gplCf22Box.setSelected(true);
    	if (settings.getIgnoreCase("OPTBOX_GPL_BREAK_BEFORE_CF21").equals("TRUE"))
    		gplBreakBeforeCf21Box.setSelected(true);
    	if (settings.getIgnoreCase("OPTBOX_GPL_BREAK_BEFORE_CF22").equals("TRUE"))
    		gplBreakBeforeCf22Box.setSelected(true);
    	
    	
    	if (settings.getIgnoreCase("OPTBOX_GPL_LEFT_SIGNATURE").equals("TRUE"))
    		gplLeftSignatureBox.setSelected(true);
    	if (settings.getIgnoreCase("OPTBOX_GPL_LEFT_SIGNATURE_DATE").equals("TRUE"))
    		gplLeftSignatureDateBox.setSelected(true);
    	if (settings.getIgnoreCase("OPTBOX_GPL_RIGHT_SIGNATURE").equals("TRUE"))
    		gplRightSignatureBox.setSelected(true);
    	if (settings.getIgnoreCase("OPTBOX_GPL_RIGHT_SIGNATURE_DATE").equals("TRUE"))
    		gplRightSignatureDateBox.setSelected(true);
    	
    	weightListPanel.add(gplHideBox);
    	weightListPanel.add(gplCustomerIdBox);
    	weightListPanel.add(gplShipTelBox);
    	
    	// Braceless: only the VAT add depends on hideAllTax.
    	if (!AppSettings.hideAllTax)
    		weightListPanel.add(gplShipVatBox);
    	
    	// The three totals are added in the order quantity, net weight, weight, with no gate.
    	weightListPanel.add(gplTotalQuantityBox);    	
    	weightListPanel.add(gplTotalNetWeightBox);
    	weightListPanel.add(gplTotalWeightBox);
    	
    	weightListPanel.add(gplBreakBeforeCf21Box);
    	weightListPanel.add(gplCf21Box);
    	weightListPanel.add(gplBreakBeforeCf22Box);
    	weightListPanel.add(gplCf22Box);
    	
    	
    	
    	weightListPanel.add(gplBreakBeforeNoteBox);
    	weightListPanel.add(gplNoteBox);
    	
    	
    	 
    	
    	weightListPanel.add(gplLeftSignatureBox);
        weightListPanel.add(gplLeftSignatureDateBox);
        weightListPanel.add(gplRightSignatureBox);
        weightListPanel.add(gplRightSignatureDateBox);
      
        // The returned panel is wrapped and added as the gpl tab by buildDialog.
        return weightListPanel;
        
	}


	/**
	 * Builds the crd tab. It has no subtotal or charge boxes; its money section is a total plus
	 * tax boxes, all inside the hideAllTax gate, and only amount in words consults chargeSettings.
	 */
	private JPanel buildCreditPanel(){
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.PAGE_AXIS));
		p.add(new JLabel(messages.translate("preferencesFrame.newCreditNote")));

		p.add(Box.createVerticalStrut(10));

		crdHideBox = new JCheckBox(messages.translate("preferencesFrame.hideEmptyField"));
		crdCustomerIdBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxCustomerId"));
		// Address labels over the BILL_TEL and BILL_VAT keys; deb uses bill labels over the same
		// key names.
		crdBillTelBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxAddressTel"));
		crdBillVatBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxAddressVat"));
		crdTaxBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxTax"));
		crdTax2Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxTax2"));
		crdTax3Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxTax3"));
		crdTotalBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxTotal"));

		crdAmountInWordsBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxAmountInWords"));

		crdNoteBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxNote"));
		crdBreakBeforeNoteBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxBreakBeforeNote"));

		crdCf21Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxCf21"));
		crdCf22Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxCf22"));
		crdBreakBeforeCf21Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxBreakBeforeCf21"));
		crdBreakBeforeCf22Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxBreakBeforeCf22"));

		crdLeftSignatureBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxLeftSignature"));
		crdLeftSignatureDateBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxLeftSignatureDate"));
		crdRightSignatureBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxRightSignature"));
		crdRightSignatureDateBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxRightSignatureDate"));

		// The loads cover every box, including the total and tax boxes that the hideAllTax gate
		// below may leave off the panel, so their stored state survives a save.
		if(settings.getIgnoreCase("OPTBOX_CRD_HIDE").equals("TRUE"))crdHideBox.setSelected(true);
		if (settings.getIgnoreCase("OPTBOX_CRD_CUSTOMER_ID").equals("TRUE"))crdCustomerIdBox.setSelected(true);
		if(settings.getIgnoreCase("OPTBOX_CRD_BILL_TEL").equals("TRUE"))crdBillTelBox.setSelected(true);
		if(settings.getIgnoreCase("OPTBOX_CRD_BILL_VAT").equals("TRUE"))crdBillVatBox.setSelected(true);
		if(settings.getIgnoreCase("OPTBOX_CRD_TAX").equals("TRUE"))crdTaxBox.setSelected(true);
		if(settings.getIgnoreCase("OPTBOX_CRD_TAX2").equals("TRUE"))crdTax2Box.setSelected(true);
		if(settings.getIgnoreCase("OPTBOX_CRD_TAX3").equals("TRUE"))crdTax3Box.setSelected(true);
		if(settings.getIgnoreCase("OPTBOX_CRD_TOTAL").equals("TRUE"))crdTotalBox.setSelected(true);
		if(settings.getIgnoreCase("OPTBOX_CRD_NOTE").equals("TRUE"))crdNoteBox.setSelected(true);
		if(settings.getIgnoreCase("OPTBOX_CRD_BREAK_BEFORE_NOTE").equals("TRUE"))crdBreakBeforeNoteBox.setSelected(true);

		if(settings.getIgnoreCase("OPTBOX_CRD_CF21").equals("TRUE"))crdCf21Box.setSelected(true);
		if(settings.getIgnoreCase("OPTBOX_CRD_CF22").equals("TRUE"))crdCf22Box.setSelected(true);
		if(settings.getIgnoreCase("OPTBOX_CRD_BREAK_BEFORE_CF21").equals("TRUE"))crdBreakBeforeCf21Box.setSelected(true);
		if(settings.getIgnoreCase("OPTBOX_CRD_BREAK_BEFORE_CF22").equals("TRUE"))crdBreakBeforeCf22Box.setSelected(true);

		if(settings.getIgnoreCase("OPTBOX_CRD_AMOUNT_IN_WORDS").equals("TRUE"))crdAmountInWordsBox.setSelected(true);

		if(settings.getIgnoreCase("OPTBOX_CRD_LEFT_SIGNATURE").equals("TRUE"))crdLeftSignatureBox.setSelected(true);
		if(settings.getIgnoreCase("OPTBOX_CRD_LEFT_SIGNATURE_DATE").equals("TRUE"))crdLeftSignatureDateBox.setSelected(true);

		if(settings.getIgnoreCase("OPTBOX_CRD_RIGHT_SIGNATURE").equals("TRUE"))crdRightSignatureBox.setSelected(true);
		if(settings.getIgnoreCase("OPTBOX_CRD_RIGHT_SIGNATURE_DATE").equals("TRUE"))crdRightSignatureDateBox.setSelected(true);

		p.add(crdHideBox);
		p.add(crdCustomerIdBox);
		p.add(crdBillTelBox);
		
		// hideAllTax removes the address VAT box here, just as on the other tabs.
		if(!AppSettings.hideAllTax){
			p.add(crdBillVatBox);
		}
		
		// The total box is inside the same gate as the tax boxes, so with hideAllTax set the crd
		// tab shows no money box at all except possibly amount in words. The order is total, tax,
		// tax 2, then tax 3 when changed is true.
		if(!AppSettings.hideAllTax){
			p.add(crdTotalBox);
			p.add(crdTaxBox);
			p.add(crdTax2Box);
			if (changed) {
				p.add(crdTax3Box);
			}
		}

		// Amount in words is shown only when the AMOUNT_IN_WORDS charge setting reports crd,
		// independent of hideAllTax.
		if (AppSettings.chargeSettings.valueContains("AMOUNT_IN_WORDS", "crd")) {
			p.add(crdAmountInWordsBox);
		}
		

		p.add(crdBreakBeforeCf21Box);
		p.add(crdCf21Box);
		p.add(crdBreakBeforeCf22Box);
		p.add(crdCf22Box);

		p.add(crdBreakBeforeNoteBox);
		p.add(crdNoteBox);

		p.add(crdLeftSignatureBox);
		p.add(crdLeftSignatureDateBox);

		p.add(crdRightSignatureBox);
		p.add(crdRightSignatureDateBox);

		// The returned panel is wrapped and added as the crd tab by buildDialog.
		return p;
	}

	/**
	 * Builds the deb tab, the counterpart of buildCreditPanel with bill labels and deb as the ext;
	 * the gates and add order are the same.
	 */
	private JPanel buildDebitPanel(){
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.PAGE_AXIS));
		p.add(new JLabel(messages.translate("preferencesFrame.newDebitNote")));

		p.add(Box.createVerticalStrut(10));

		debHideBox = new JCheckBox(messages.translate("preferencesFrame.hideEmptyField"));

		debCustomerIdBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxCustomerId"));

		// Bill labels here, where crd shows address labels; both tabs store the options under
		// BILL_TEL and BILL_VAT keys.
		debBillTelBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxBillTel"));
		debBillVatBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxBillVat"));
		debTaxBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxTax"));
		debTax2Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxTax2"));
		debTax3Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxTax3"));
		debTotalBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxTotal"));

		debAmountInWordsBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxAmountInWords"));

		debNoteBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxNote"));
		debBreakBeforeNoteBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxBreakBeforeNote"));

		debCf21Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxCf21"));
		debCf22Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxCf22"));
		debBreakBeforeCf21Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxBreakBeforeCf21"));
		debBreakBeforeCf22Box = new JCheckBox(messages.translate("preferencesFrame.optionBoxBreakBeforeCf22"));

		debLeftSignatureBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxLeftSignature"));
		debLeftSignatureDateBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxLeftSignatureDate"));
		debRightSignatureBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxRightSignature"));
		debRightSignatureDateBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxRightSignatureDate"));

		// Every deb key is loaded, including those whose boxes hideAllTax will keep off the panel.
		if(settings.getIgnoreCase("OPTBOX_DEB_HIDE").equals("TRUE"))debHideBox.setSelected(true);
		if(settings.getIgnoreCase("OPTBOX_DEB_CUSTOMER_ID").equals("TRUE"))debCustomerIdBox.setSelected(true);
		if(settings.getIgnoreCase("OPTBOX_DEB_BILL_TEL").equals("TRUE"))debBillTelBox.setSelected(true);
		if(settings.getIgnoreCase("OPTBOX_DEB_BILL_VAT").equals("TRUE"))debBillVatBox.setSelected(true);
		if(settings.getIgnoreCase("OPTBOX_DEB_TAX").equals("TRUE"))debTaxBox.setSelected(true);
		if(settings.getIgnoreCase("OPTBOX_DEB_TAX2").equals("TRUE"))debTax2Box.setSelected(true);
		if(settings.getIgnoreCase("OPTBOX_DEB_TAX3").equals("TRUE"))debTax3Box.setSelected(true);
		if(settings.getIgnoreCase("OPTBOX_DEB_TOTAL").equals("TRUE"))debTotalBox.setSelected(true);
		if(settings.getIgnoreCase("OPTBOX_DEB_NOTE").equals("TRUE"))debNoteBox.setSelected(true);
		if(settings.getIgnoreCase("OPTBOX_DEB_BREAK_BEFORE_NOTE").equals("TRUE"))debBreakBeforeNoteBox.setSelected(true);

		if(settings.getIgnoreCase("OPTBOX_DEB_CF21").equals("TRUE"))debCf21Box.setSelected(true);
		if(settings.getIgnoreCase("OPTBOX_DEB_CF22").equals("TRUE"))debCf22Box.setSelected(true);
		if(settings.getIgnoreCase("OPTBOX_DEB_BREAK_BEFORE_CF21").equals("TRUE"))debBreakBeforeCf21Box.setSelected(true);
		if(settings.getIgnoreCase("OPTBOX_DEB_BREAK_BEFORE_CF22").equals("TRUE"))debBreakBeforeCf22Box.setSelected(true);

		if(settings.getIgnoreCase("OPTBOX_DEB_AMOUNT_IN_WORDS").equals("TRUE"))debAmountInWordsBox.setSelected(true);

		if(settings.getIgnoreCase("OPTBOX_DEB_LEFT_SIGNATURE").equals("TRUE"))debLeftSignatureBox.setSelected(true);
		if(settings.getIgnoreCase("OPTBOX_DEB_LEFT_SIGNATURE_DATE").equals("TRUE"))debLeftSignatureDateBox.setSelected(true);

		if(settings.getIgnoreCase("OPTBOX_DEB_RIGHT_SIGNATURE").equals("TRUE"))debRightSignatureBox.setSelected(true);
		if(settings.getIgnoreCase("OPTBOX_DEB_RIGHT_SIGNATURE_DATE").equals("TRUE"))debRightSignatureDateBox.setSelected(true);

		p.add(debHideBox);
		
		p.add(debCustomerIdBox);
		p.add(debBillTelBox);
		
		if(!AppSettings.hideAllTax){
			p.add(debBillVatBox);
		}
		
		// As on crd, the total box is gated with the taxes: hideAllTax hides total, tax and tax 2,
		// and tax 3 also needs changed.
		if(!AppSettings.hideAllTax){
			p.add(debTotalBox);
			p.add(debTaxBox);
			p.add(debTax2Box);
			if (changed) {
				p.add(debTax3Box);
			}
		}

		// Amount in words asks the charge setting about deb only.
		if (AppSettings.chargeSettings.valueContains("AMOUNT_IN_WORDS", "deb")) {
			p.add(debAmountInWordsBox);
		}
		

		p.add(debBreakBeforeCf21Box);
		p.add(debCf21Box);
		p.add(debBreakBeforeCf22Box);
		p.add(debCf22Box);

		p.add(debBreakBeforeNoteBox);
		p.add(debNoteBox);

		p.add(debLeftSignatureBox);
		p.add(debLeftSignatureDateBox);

		p.add(debRightSignatureBox);
		p.add(debRightSignatureDateBox);

		// The returned panel is wrapped and added as the deb tab by buildDialog.
		return p;
	}

	/**
	 * Creates the save and cancel buttons and hands them to createButtonPanel. The listeners come
	 * from the constructor, so a press runs whatever those listener objects do with this dialog.
	 */
	private JPanel buildButtonPanel(){
		JButton btn_ok = new JButton(messages.translate("button.save"));
		btn_ok.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		btn_ok.addActionListener(applyListener);

		JButton btn_cancel = new JButton(messages.translate("button.cancel"));
		btn_cancel.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		btn_cancel.addActionListener(cancelListener);

		// createButtonPanel receives the buttons in save, cancel order; their arrangement on
		// screen is decided there.
		JPanel p = CustomFieldDao.createButtonPanel(btn_ok, btn_cancel);

		return p;
	}


   //save settings to database
   final void saveOptions(){
     // Writes every OPTBOX key of every tab, whether or not its tab or box was shown, so the
     // stored values always mirror the box fields. A hidden box writes back the state loaded for
     // it, and a tab that was never built writes FALSE throughout from its placeholders.
     try {
        // One connection carries every write, and a single commit follows the last one.
        Connection conn = DatabaseManager.connectDefault();
        // One ProductInfo is reused for every key: setCode and setValue overwrite its fields and
        // saveToDb writes the current pair, so each key needs a value and a save before the next
        // setCode.
        ProductInfo pi = new ProductInfo();

        // Each block turns isSelected into the text TRUE or FALSE, the exact spelling the builders
        // compare against, so a saved option reads back the same way; any other spelling would
        // load as unselected.
        pi.setCode("OPTBOX_QUO_HIDE"); //quotation tab
        if(quoHideBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        // If saveToDb throws for one key, the keys before it have already been sent on this
        // connection and the rest are not attempted, because control jumps straight to the catch.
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

        // The break-before-note key is written straight after the note key, although on screen the
        // break box sits above the note box.
        pi.setCode("OPTBOX_QUO_BREAK_BEFORE_NOTE");
        if(quoBreakBeforeNoteBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        // The custom-field show keys and their break keys are written as four separate entries,
        // CF21, CF22, BREAK_BEFORE_CF21 and BREAK_BEFORE_CF22.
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

        // Subtotal, discount and shipping are written like every other key; the builders never
        // hide them, so these values always come from what the user saw.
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

        // Packaging is written even when the PACKAGING charge setting kept its box off the panel;
        // in that case the value is the one loaded for it.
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

        // Tax 3 is saved even when the box was not shown because SHOW_TAX_RATE3 was not TRUE; the
        // box still holds its loaded state, so the stored value does not change.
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

        pi.setCode("OPTBOX_QUO_ROUNDING_ADJUSTMENT");
        if(quoRoundingAdjustmentBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        // The quo total key sits between rounding adjustment and amount in words here, matching
        // its place on the panel.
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

        // inp tab: the same sequence as the quo keys, plus DEPOSIT and BALANCE and without a TOTAL
        // key.
        pi.setCode("OPTBOX_INP_HIDE");
        if(inpHideBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        pi.setCode("OPTBOX_INP_CUSTOMER_ID");
        // The inp boxes lack the Box suffix in their names, but their keys follow the same
        // OPTBOX_INP_ pattern as the other tabs.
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

        // Deposit and balance are written between rounding adjustment and amount in words, the
        // same order the panel shows.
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

        // The inv keys repeat the inp list exactly, so a new option added to one of these two tabs
        // needs its own block for each.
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

        // int tab keys, read from the boxes createInvoicePanel built; if int was not among the
        // document records, every value below is FALSE.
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

        // int deposit and balance come after rounding adjustment, as for inp and inv.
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

        // rec tab keys: one address pair under SHIP names, then money keys that include PAID and
        // TOTAL_DUE instead of DEPOSIT and BALANCE.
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

        // The payer tel box is stored under OPTBOX_REC_SHIP_TEL, the same key createReceiptPanel
        // loads.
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

        // Paid and total due are written before the tax keys here; save order has no effect
        // because each key is written on its own.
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

        // puo tab keys; SUPPLIER_ID takes the place of CUSTOMER_ID for this type.
        pi.setCode("OPTBOX_PUO_HIDE"); //purchase order tab
        if(puoHideBox.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

        // The only SUPPLIER_ID key in this method; every other tab writes CUSTOMER_ID.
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

        // den tab keys: address, total quantity, note, custom-field and signature keys only, no
        // money keys.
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

        // The delivery tel box is written under SHIP_TEL, matching the den load in buildDialog.
        pi.setCode("OPTBOX_DEN_SHIP_TEL");
        if(denDeliveryTel.isSelected()) {
          pi.setValue("TRUE");
        }
        else {
          pi.setValue("FALSE");
        }

        pi.saveToDb(conn);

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

        // NOTE2 matches the den load in buildDialog; writing a plain NOTE key here would break the
        // round trip.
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

        // pks tab keys, with the two quantity totals and no money keys.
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

        // Order and ship quantity totals are stored as two separate keys.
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

        // ord tab keys, written from the boxes buildOrderingPanel built.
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

        // ord also uses NOTE2, matching buildOrderingPanel.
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

        // epl tab keys, including the five totals that are always shown.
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

        // GW and NW use short keys, matching what buildPackingListPanel reads.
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

        // gpl tab keys, including its three totals.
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

        // crd tab keys; total and tax keys are written even when hideAllTax kept their boxes off
        // the panel.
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

        // The address tel box is stored under BILL_TEL, matching buildCreditPanel.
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

        // deb tab keys, the last group before the commit.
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

        // DEB_TAX is written before the address keys here, unlike crd; since each key is saved on
        // its own, this order changes nothing.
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

        // The commit comes after the last write; if any earlier step threw, this line is never
        // reached.
        conn.commit();
        conn.close();
        // dispose runs only after commit and close succeed; if any step above throws, control goes
        // to the catch and the dialog stays open.
        dispose();
    }
    catch(Exception ex) {
       // Any Exception from connecting, saving or committing ends up here. It is printed and not
       // rethrown, so the caller gets no sign that the save failed, and the commit, close and
       // dispose steps are all skipped.
       ex.printStackTrace();
       return;
    }

   }
}
