package com.garsazo.easydoc.app;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import com.garsazo.easydoc.report.CaseInsensitiveMap;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.util.BottomTabbedPane;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.Messages;

/**
 * Options dialog with one tab per entry in DocumentRecord.documents. The inp, inv, den and quo
 * tabs are built inline in buildDialog. Each box on them is loaded from a settings key named
 * OPTBOX_<EXT>_<ITEM>. The optionBox and optionCheckBox fields, along with creditOptionsPanel,
 * debitOptionsPanel and buttonPanel, are the quotation ("quo") boxes despite their names.
 */
public final class PrintOptionsDialog extends JDialog {
	/**
	 * Must be assigned before buildDialog runs, because every tab title and box label is
	 * translated through it.
	 */
	private Messages messages;
            // 隱藏空白欄位
	private JCheckBox optionBoxOne = new JCheckBox(),          
            // 顧客代號
            optionBoxTwo = new JCheckBox(),                    
            // 買方資訊/電話
            creditOptionsPanel = new JCheckBox(),     
            // 買方資訊/營業登記號碼
            debitOptionsPanel = new JCheckBox(),      
            // 收貨人/電話
            buttonPanel = new JCheckBox(),            
            // 收貨人/營業登記號碼
            optionCheckBox6 = new JCheckBox(),                 
            // 備註/前的換頁
            optionCheckBox8 = new JCheckBox(),                 
            // 顯示 *顧客欄位21*
            optionCheckBox9 = new JCheckBox(),                 
            // 顯示 *顧客欄位22*
            optionCheckBox10 = new JCheckBox(),                
            // *顧客欄位21*/前換頁
            optionCheckBox11 = new JCheckBox(),               
            // *顧客欄位22*/前換頁
            optionCheckBox12 = new JCheckBox(),               
            // 顯示 備註
            optionCheckBox7 = new JCheckBox(),         
            // 未稅金額/小計
            optionCheckBox13 = new JCheckBox(),               
            // 折扣
            optionCheckBox14 = new JCheckBox(),                
            // 運費
            optionCheckBox15 = new JCheckBox(),                          
            // 包裝費
            optionCheckBox16 = new JCheckBox(),                        
            // 未稅金額
            optionCheckBox17 = new JCheckBox(),               
            // 稅(%) 1
            optionCheckBox18 = new JCheckBox(),            
            // 稅(%) 2
            optionCheckBox19 = new JCheckBox(),                      	
            // 稅(%) 3        
            optionCheckBox20 = new JCheckBox(),                   
            // 總金額
            optionCheckBox21 = new JCheckBox(),                
            // 保險費
            optionCheckBox22 = new JCheckBox(),               
            // 分攤/應付調整
            optionCheckBox23 = new JCheckBox(),               
            // 總金額大寫
            optionCheckBox24 = new JCheckBox(),                
            // 顯示 左 簽名區	
            optionCheckBox25 = new JCheckBox(),                
            // 顯示 左 簽名日期
            optionCheckBox26 = new JCheckBox(),                
            // 顯示 右 簽名區
            optionCheckBox27 = new JCheckBox(),                
            // 顯示 右 簽名日期
            optionCheckBox28 = new JCheckBox();
    
    // 形式發票
	private JCheckBox inpHideBox = new JCheckBox(),         // hide empty field
            // 顧客代號
            inpCustomerId = new JCheckBox(),                // customer id
            // 買方資訊/電話
            inpBillTel = new JCheckBox(),                   // bill to telephone
            // 買方資訊/營業登記號碼
            inpBillVat = new JCheckBox(),                   // bill to vat no
            // 收貨人/電話
            inpShipTel = new JCheckBox(),                   // ship to telephone
            // 收貨人/營業登記號碼
            inpShipVat = new JCheckBox(),                   // ship to vat no
            // 備註/前的換頁
            inpBreakBeforeNote = new JCheckBox(),           // break before notes
            // *顧客欄位21*
            inpCf21Box = new JCheckBox(),                   // *customer_field21*
            // *顧客欄位22*
            inpCf22Box = new JCheckBox(),                   // *customer_field22*
            // *顧客欄位21*/前換頁
            inpBreakBeforeCf21Box = new JCheckBox(),        // break before customer field 21
            // *顧客欄位22*/前換頁
            inpBreakBeforeCf22Box = new JCheckBox(),        // break before customer field 22
            // 顯示 備註
            inpNote = new JCheckBox(),                      // notes
            // 未稅金額/小計
            inpSubtotal = new JCheckBox(),                  // subtotal
            // 折扣
            inpDiscount = new JCheckBox(),                  // discount
            // 運費
            inpShipping = new JCheckBox(),                  // shipping
            inpPackaging = new JCheckBox(),
            // 未稅金額
            inpTotalBeforeTax = new JCheckBox(),            // total before tax
            // 稅(%) 1
            inpTax = new JCheckBox(),                       // vat
            // 稅(%) 2
            inpTax2 = new JCheckBox(),                      // vat 2
            // 稅(%) 3
            inpTax3 = new JCheckBox(),                      // vat 3
            // 保險費
            inpInsurance = new JCheckBox(),
            // 分攤/應付調整
            inpRoundingAdjustment = new JCheckBox(),
            // 訂金/已付金額
            inpDeposit = new JCheckBox(),                   // deposit
            // 應付餘額
            inpBalance = new JCheckBox(),                   // balance
            // 總金額大寫
            inpAmountInWords = new JCheckBox(),             // amount in words
            // 顯示 左 簽名區
            inpLeftSignature = new JCheckBox(),             // left signature
            // 顯示 左 簽名日期
            inpLeftSignatureDate = new JCheckBox(),         // left signature date
            // 顯示 右 簽名區
            inpRightSignature = new JCheckBox(),            // right signature
            // 顯示 右 簽名日期  
            inpRightSignatureDate = new JCheckBox();        // right signature date
            
    // 發票
    private JCheckBox invHideBox = new JCheckBox(),
            // 顧客代號
            invCustomerId = new JCheckBox(),
            // 買方資訊/電話
            invBillTel = new JCheckBox(),
            // 買方資訊/營業登記號碼
            invBillVat = new JCheckBox(),
            // 收貨人/電話
            invShipTel = new JCheckBox(),
            // 收貨人/營業登記號碼
            invShipVat = new JCheckBox(),
            // 備註/前換頁
            invBreakBeforeNote = new JCheckBox(),
            // *顧客欄位21*
            invCf21Box = new JCheckBox(),
            // *顧客欄位22*
            invCf22Box = new JCheckBox(),
            // *顧客欄位21*/前換頁
            invBreakBeforeCf21Box = new JCheckBox(),
            // *顧客欄位22*/前換頁
            invBreakBeforeCf22Box = new JCheckBox(),
            // 顯示 備註
            invNote = new JCheckBox(),
            // 未稅金額/小計
            invSubtotal = new JCheckBox(),
            // 折扣
            invDiscount = new JCheckBox(),
            // 運費
            invShipping = new JCheckBox(),
            invPackaging = new JCheckBox(),
            // 未稅金額
            invTotalBeforeTax = new JCheckBox(),
            // 稅(%) 1
            invTax = new JCheckBox(),
            // 稅(%) 2
            invTax2 = new JCheckBox(),
            // 稅(%) 3
            invTax3 = new JCheckBox(),
            // 保險費
            invInsurance = new JCheckBox(),
            // 分攤/應付調整
            invRoundingAdjustment = new JCheckBox(),
            // 訂金/已付金額
            invDeposit = new JCheckBox(),
            // 應付餘額
            invBalance = new JCheckBox(),
            // 總金額大寫
            invAmountInWords = new JCheckBox(),
            // 顯示 左 簽名區
            invLeftSignature = new JCheckBox(),
            // 顯示 左 簽名日期
            invLeftSignatureDate = new JCheckBox(),
            // 顯示 右 簽名區
            invRightSignature = new JCheckBox(),
            // 顯示 右 簽名日期
            invRightSignatureDate = new JCheckBox();
    // 送貨單據
    private JCheckBox denHideBox = new JCheckBox(),
            // 顧客代號
            denCustomerId = new JCheckBox(),
            // 收貨人/電話
            denDeliveryTel = new JCheckBox(),
            // 收貨人/營業登記號碼  
            denDeliveryVat = new JCheckBox(),
            // 數量/總和
            denTotalQuantity = new JCheckBox(),
            // 備註/前的換頁
            denBreakBeforeNote = new JCheckBox(),
            // *顧客欄位21*
            denCf21Box = new JCheckBox(),
            // *顧客欄位22*
            denCf22Box = new JCheckBox(),
            // *顧客欄位21*/前換頁
            denBreakBeforeCf21Box = new JCheckBox(),
            // *顧客欄位22*/前換頁
            denBreakBeforeCf22Box = new JCheckBox(),
            // 顯示 備註
            denNote = new JCheckBox();
    /**
     * buildDialog replaces this with AppSettings.products at its start, so this empty map is only
     * what other members see before that call.
     */
    private CaseInsensitiveMap settings = new CaseInsensitiveMap();
    private JFrame ownerFrame;
    private ActionListener applyListener, cancelListener;
    /**
     * Set when SHOW_TAX_RATE3 is "TRUE". It decides whether the third tax box appears on the inp,
     * inv and quo tabs. Nothing in this class sets it back to false.
     */
    private boolean changed = false;

    /**
     * Builds every tab, sizes the dialog, places it over ownerFrame and shows it. ownerFrame and
     * messages must be non-null by then. Each call replaces the inp, inv, den and quo boxes with
     * new labelled ones, so afterwards those fields refer to the boxes on screen.
     */
    public final void buildDialog() {
        // From here on every OPTBOX_ and SHOW_TAX_RATE3 lookup reads AppSettings.products.
        this.settings = AppSettings.products;
        // 是否顯示 *稅(%) 3*
        if (settings.getIgnoreCase("SHOW_TAX_RATE3").equals("TRUE")) {
            changed = true;
        }
        BottomTabbedPane tabbedPane = new BottomTabbedPane(2);
        // Tabs appear in list order, one per record. The cast assumes every element is a
        // DocumentRecord; any other element fails with ClassCastException when the loop reaches
        // it.
        for (DocumentRecord doc : (ArrayList<DocumentRecord>) DocumentRecord.documents) {
            String tabTitle = messages.translate(doc.getSourceField());
            // Every case and the default assign a panel, so the add at the end of the loop never
            // receives this null.
            JPanel panel = null;
            // The extension picks the builder. crd, deb, epl, gpl, int, ord, pks, puo and rec come
            // from helper methods, and the other four are built inline below.
            switch (doc.getExt()) {
                case "crd":
                    panel = buildStartupLastPanel();
                    break;
                case "deb":
                    panel = buildToggleEntryPanel();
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
                    panel = new JPanel();
                    // PAGE_AXIS stacks components top to bottom in the order they are added, so
                    // the add calls below set the on-screen order.
                    panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
                    panel.add(new JLabel(messages.translate("preferencesFrame.newProformaInvoice")));
                    // Leaves a 10-pixel gap between the heading label and the first box.
                    panel.add(Box.createVerticalStrut(10));
                    // New boxes replace the field initializers so that they carry translated
                    // labels. The selected state set below, and any later read of these fields,
                    // refer to these instances.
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
                    // Each key read here needs a value, because equals is called on what the
                    // lookup returns. Only the exact string "TRUE" checks a box; any other value
                    // leaves it unchecked, since new boxes start unchecked.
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
                    // Boxes that are not added below still get their stored state above. A box
                    // hidden by a flag therefore keeps its saved value.
                    panel.add(inpHideBox);
                    panel.add(inpCustomerId);
                    panel.add(inpBillTel);
                    // The VAT-number boxes are left out when all tax is hidden; the telephone
                    // boxes always show.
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
                    // Packaging is listed only when that charge is enabled for the "inp" document
                    // type.
                    if (AppSettings.chargeSettings.isEnabled("PACKAGING", "inp")) {
                        panel.add(inpPackaging);
                    }
                    // The pre-tax total is shown if taxes are visible, or if insurance or rounding
                    // adjustment is enabled for inp. It is dropped only when all three are off.
                    if (!AppSettings.hideAllTax || AppSettings.chargeSettings.isEnabled("INSURANCE", "inp") || AppSettings.chargeSettings.isEnabled("ROUNDING_ADJUSTMENT", "inp")) {
                        panel.add(inpTotalBeforeTax);
                    }
                    if (!AppSettings.hideAllTax) {
                        panel.add(inpTax);
                        panel.add(inpTax2);
                        // The third tax row needs both conditions: tax not hidden, and
                        // SHOW_TAX_RATE3 set (carried through changed).
                        if (changed) {
                            panel.add(inpTax3);
                        }
                    }
                    if (AppSettings.chargeSettings.isEnabled("INSURANCE", "inp")) {
                        panel.add(inpInsurance);
                    }
                    if (AppSettings.chargeSettings.isEnabled("ROUNDING_ADJUSTMENT", "inp")) {
                        panel.add(inpRoundingAdjustment);
                    }
                    // Deposit and balance are always listed on this tab, with no flag.
                    panel.add(inpDeposit);
                    panel.add(inpBalance);
                    if (AppSettings.chargeSettings.isEnabled("AMOUNT_IN_WORDS", "inp")) {
                        panel.add(inpAmountInWords);
                    }
                    // Each break-before box sits directly above the item it applies to: field 21,
                    // then field 22, then the note.
                    panel.add(inpBreakBeforeCf21Box);
                    panel.add(inpCf21Box);
                    panel.add(inpBreakBeforeCf22Box);
                    panel.add(inpCf22Box);
                    panel.add(inpBreakBeforeNote);
                    panel.add(inpNote);
                    // Signature rows come last, the left area and its date before the right ones.
                    panel.add(inpLeftSignature);
                    panel.add(inpLeftSignatureDate);
                    panel.add(inpRightSignature);
                    panel.add(inpRightSignatureDate);
                    break;
                case "inv":
                    panel = new JPanel();
                    panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
                    panel.add(new JLabel(messages.translate("preferencesFrame.newInvoice")));
                    panel.add(Box.createVerticalStrut(10));
                    // Same layout and rules as the inp tab, with keys prefixed OPTBOX_INV_ and
                    // charge checks made for "inv".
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
                    // As on the inp tab, only the exact value "TRUE" checks a box, and every key
                    // read needs a value.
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
                    if (settings.getIgnoreCase("OPTBOX_INV_RIGHT_SIGNATURE_DATE").equals("TRUE")) {
                        invRightSignatureDate.setSelected(true);
                    }
                    // Add order is display order. Flagged boxes that are skipped still hold their
                    // loaded state.
                    panel.add(invHideBox);
                    panel.add(invCustomerId);
                    panel.add(invBillTel);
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
                    if (AppSettings.chargeSettings.isEnabled("PACKAGING", "inv")) {
                        panel.add(invPackaging);
                    }
                    // Dropped only when tax is hidden and neither insurance nor rounding
                    // adjustment is enabled for inv.
                    if (!AppSettings.hideAllTax || AppSettings.chargeSettings.isEnabled("INSURANCE", "inv") || AppSettings.chargeSettings.isEnabled("ROUNDING_ADJUSTMENT", "inv")) {
                        panel.add(invTotalBeforeTax);
                    }
                    if (!AppSettings.hideAllTax) {
                        panel.add(invTax);
                        panel.add(invTax2);
                        // The third tax row appears only if taxes are visible and SHOW_TAX_RATE3
                        // was "TRUE".
                        if (changed) {
                            panel.add(invTax3);
                        }
                    }
                    if (AppSettings.chargeSettings.isEnabled("INSURANCE", "inv")) {
                        panel.add(invInsurance);
                    }
                    if (AppSettings.chargeSettings.isEnabled("ROUNDING_ADJUSTMENT", "inv")) {
                        panel.add(invRoundingAdjustment);
                    }
                    // Deposit and balance are always listed here, as on the inp tab.
                    panel.add(invDeposit);
                    panel.add(invBalance);
                    if (AppSettings.chargeSettings.isEnabled("AMOUNT_IN_WORDS", "inv")) {
                        panel.add(invAmountInWords);
                    }
                    // Each break-before box sits directly above the field or note it applies to.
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
                    panel = new JPanel();
                    panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
                    panel.add(new JLabel(messages.translate("preferencesFrame.newDeliveryNote")));
                    panel.add(Box.createVerticalStrut(10));
                    // The delivery note tab has no money rows: no subtotal, charges, tax, total or
                    // deposit boxes.
                    denHideBox = new JCheckBox(messages.translate("preferencesFrame.hideEmptyField"));
                    denCustomerId = new JCheckBox(messages.translate("preferencesFrame.optionBoxCustomerId"));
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
                    // The delivery telephone and VAT boxes are keyed by OPTBOX_DEN_SHIP_TEL and
                    // OPTBOX_DEN_SHIP_VAT. The key names, not the box names, tie them to stored
                    // values.
                    if (settings.getIgnoreCase("OPTBOX_DEN_SHIP_TEL").equals("TRUE")) {
                        denDeliveryTel.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_DEN_SHIP_VAT").equals("TRUE")) {
                        denDeliveryVat.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_DEN_TOTAL_QUANTITY").equals("TRUE")) {
                        denTotalQuantity.setSelected(true);
                    }
                    // Keyed by OPTBOX_DEN_NOTE2, not OPTBOX_DEN_NOTE. Renaming the key here
                    // detaches the box from its stored value.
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
                    // On this tab, only the delivery VAT box depends on hideAllTax.
                    if (!AppSettings.hideAllTax) {
                        panel.add(denDeliveryVat);
                    }
                    // Total quantity appears only on the delivery note tab.
                    panel.add(denTotalQuantity);
                    // Each break-before box sits directly above the item it applies to, as on the
                    // other inline tabs.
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
                    panel = new JPanel();
                    panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
                    panel.add(new JLabel(messages.translate("preferencesFrame.newQuotation")));
                    panel.add(Box.createVerticalStrut(10));
                    // Same pattern as the inp tab, with keys prefixed OPTBOX_QUO_ and charge
                    // checks made for "quo". This tab has a total box and no deposit or balance
                    // boxes.
                    optionBoxOne = new JCheckBox(messages.translate("preferencesFrame.hideEmptyField"));
                    optionBoxTwo = new JCheckBox(messages.translate("preferencesFrame.optionBoxCustomerId"));
                    creditOptionsPanel = new JCheckBox(messages.translate("preferencesFrame.optionBoxBillTel"));
                    debitOptionsPanel = new JCheckBox(messages.translate("preferencesFrame.optionBoxBillVat"));
                    buttonPanel = new JCheckBox(messages.translate("preferencesFrame.optionBoxShipTel"));
                    optionCheckBox6 = new JCheckBox(messages.translate("preferencesFrame.optionBoxShipVat"));
                    optionCheckBox8 = new JCheckBox(messages.translate("preferencesFrame.optionBoxBreakBeforeNote"));
                    optionCheckBox9 = new JCheckBox(messages.translate("preferencesFrame.optionBoxCf21"));
                    optionCheckBox10 = new JCheckBox(messages.translate("preferencesFrame.optionBoxCf22"));
                    optionCheckBox11 = new JCheckBox(messages.translate("preferencesFrame.optionBoxBreakBeforeCf21"));
                    optionCheckBox12 = new JCheckBox(messages.translate("preferencesFrame.optionBoxBreakBeforeCf22"));
                    optionCheckBox7 = new JCheckBox(messages.translate("preferencesFrame.optionBoxNote"));
                    optionCheckBox13 = new JCheckBox(messages.translate("preferencesFrame.optionBoxSubtotal"));
                    optionCheckBox14 = new JCheckBox(messages.translate("preferencesFrame.optionBoxDiscount"));
                    optionCheckBox15 = new JCheckBox(messages.translate("preferencesFrame.optionBoxShipping"));
                    optionCheckBox16 = new JCheckBox(messages.translate("preferencesFrame.optionBoxPackaging"));
                    optionCheckBox17 = new JCheckBox(messages.translate("preferencesFrame.optionBoxTotalBeforeTax"));
                    optionCheckBox18 = new JCheckBox(messages.translate("preferencesFrame.optionBoxTax"));
                    optionCheckBox19 = new JCheckBox(messages.translate("preferencesFrame.optionBoxTax2"));
                    optionCheckBox20 = new JCheckBox(messages.translate("preferencesFrame.optionBoxTax3"));
                    optionCheckBox21 = new JCheckBox(messages.translate("preferencesFrame.optionBoxTotal"));
                    optionCheckBox22 = new JCheckBox(messages.translate("preferencesFrame.optionBoxInsurance"));
                    optionCheckBox23 = new JCheckBox(messages.translate("preferencesFrame.optionBoxRoundingAdjustment"));
                    optionCheckBox24 = new JCheckBox(messages.translate("preferencesFrame.optionBoxAmountInWords"));
                    optionCheckBox25 = new JCheckBox(messages.translate("preferencesFrame.optionBoxLeftSignature"));
                    optionCheckBox26 = new JCheckBox(messages.translate("preferencesFrame.optionBoxLeftSignatureDate"));
                    optionCheckBox27 = new JCheckBox(messages.translate("preferencesFrame.optionBoxRightSignature"));
                    optionCheckBox28 = new JCheckBox(messages.translate("preferencesFrame.optionBoxRightSignatureDate"));
                    // The settings are read in a different order from the layout below; only the
                    // add calls decide what is shown where.
                    if (settings.getIgnoreCase("OPTBOX_QUO_HIDE").equals("TRUE")) {
                        optionBoxOne.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_CUSTOMER_ID").equals("TRUE")) {
                        optionBoxTwo.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_BILL_TEL").equals("TRUE")) {
                        creditOptionsPanel.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_BILL_VAT").equals("TRUE")) {
                        debitOptionsPanel.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_SHIP_TEL").equals("TRUE")) {
                        buttonPanel.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_SHIP_VAT").equals("TRUE")) {
                        optionCheckBox6.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_NOTE").equals("TRUE")) {
                        optionCheckBox7.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_BREAK_BEFORE_NOTE").equals("TRUE")) {
                        optionCheckBox8.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_CF21").equals("TRUE")) {
                        optionCheckBox9.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_CF22").equals("TRUE")) {
                        optionCheckBox10.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_BREAK_BEFORE_CF21").equals("TRUE")) {
                        optionCheckBox11.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_BREAK_BEFORE_CF22").equals("TRUE")) {
                        optionCheckBox12.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_SUBTOTAL").equals("TRUE")) {
                        optionCheckBox13.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_DISCOUNT").equals("TRUE")) {
                        optionCheckBox14.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_SHIPPING").equals("TRUE")) {
                        optionCheckBox15.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_PACKAGING").equals("TRUE")) {
                        optionCheckBox16.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_TOTAL_BEFORE_TAX").equals("TRUE")) {
                        optionCheckBox17.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_TAX").equals("TRUE")) {
                        optionCheckBox18.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_TAX2").equals("TRUE")) {
                        optionCheckBox19.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_TAX3").equals("TRUE")) {
                        optionCheckBox20.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_INSURANCE").equals("TRUE")) {
                        optionCheckBox22.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_ROUNDING_ADJUSTMENT").equals("TRUE")) {
                        optionCheckBox23.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_AMOUNT_IN_WORDS").equals("TRUE")) {
                        optionCheckBox24.setSelected(true);
                    }
                    // The total box is loaded after the charge boxes, but the layout places it
                    // after rounding adjustment and before amount in words.
                    if (settings.getIgnoreCase("OPTBOX_QUO_TOTAL").equals("TRUE")) {
                        optionCheckBox21.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_LEFT_SIGNATURE").equals("TRUE")) {
                        optionCheckBox25.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_LEFT_SIGNATURE_DATE").equals("TRUE")) {
                        optionCheckBox26.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_RIGHT_SIGNATURE").equals("TRUE")) {
                        optionCheckBox27.setSelected(true);
                    }
                    if (settings.getIgnoreCase("OPTBOX_QUO_RIGHT_SIGNATURE_DATE").equals("TRUE")) {
                        optionCheckBox28.setSelected(true);
                    }
                    // Add order is display order. optionCheckBox13 to 15 are subtotal, discount
                    // and shipping, and they always show.
                    panel.add(optionBoxOne);
                    panel.add(optionBoxTwo);
                    panel.add(creditOptionsPanel);
                    if (!AppSettings.hideAllTax) {
                        panel.add(debitOptionsPanel);
                    }
                    panel.add(buttonPanel);
                    if (!AppSettings.hideAllTax) {
                        panel.add(optionCheckBox6);
                    }
                    panel.add(optionCheckBox13);
                    panel.add(optionCheckBox14);
                    panel.add(optionCheckBox15);
                    if (AppSettings.chargeSettings.isEnabled("PACKAGING", "quo")) {
                        panel.add(optionCheckBox16);
                    }
                    // Dropped only when tax is hidden and neither insurance nor rounding
                    // adjustment is enabled for quo.
                    if (!AppSettings.hideAllTax || AppSettings.chargeSettings.isEnabled("INSURANCE", "quo") || AppSettings.chargeSettings.isEnabled("ROUNDING_ADJUSTMENT", "quo")) {
                        panel.add(optionCheckBox17);
                    }
                    if (!AppSettings.hideAllTax) {
                        panel.add(optionCheckBox18);
                        panel.add(optionCheckBox19);
                        // The third tax row appears only if taxes are visible and SHOW_TAX_RATE3
                        // was "TRUE".
                        if (changed) {
                            panel.add(optionCheckBox20);
                        }
                    }
                    if (AppSettings.chargeSettings.isEnabled("INSURANCE", "quo")) {
                        panel.add(optionCheckBox22);
                    }
                    if (AppSettings.chargeSettings.isEnabled("ROUNDING_ADJUSTMENT", "quo")) {
                        panel.add(optionCheckBox23);
                    }
                    // The total box is always listed, with no flag.
                    panel.add(optionCheckBox21);
                    if (AppSettings.chargeSettings.isEnabled("AMOUNT_IN_WORDS", "quo")) {
                        panel.add(optionCheckBox24);
                    }

                    // optionCheckBox11 and 12 are the break-before boxes for fields 21 and 22,
                    // each placed above its field box (9 and 10). Then 8 (break before note) is
                    // placed above 7 (the note).
                    panel.add(optionCheckBox11);
                    panel.add(optionCheckBox9);
                    panel.add(optionCheckBox12);
                    panel.add(optionCheckBox10);
                    panel.add(optionCheckBox8);
                    panel.add(optionCheckBox7);
                    // Signature rows come last: left area, left date, right area, right date.
                    panel.add(optionCheckBox25);
                    panel.add(optionCheckBox26);
                    panel.add(optionCheckBox27);
                    panel.add(optionCheckBox28);
                    break;
                case "rec":
                    panel = createReceiptPanel();
                    break;
                // Unknown extensions still get an empty tab, so the number of tabs equals the
                // number of document records.
                default:
                    panel = new JPanel();
                    break;
            }
            // The tab title is the translated source field of the record.
            tabbedPane.add(tabTitle, CustomFieldDao.wrapComponent(panel));
        }

        // 視窗標題
        setTitle(messages.translate("preferencesFrame.optionBox"));
        setJMenuBar(CustomFieldDao.createHelpMenuBar(messages,
                "https://support.vendor.example/kb/option-box/",
                "https://support.vendor.example/kb/option-box/",
                "https://support.vendor.example/s_chi/%e9%80%89%e6%8b%a9%e6%98%be%e7%a4%ba%e9%a1%b9%e7%9b%ae/"));
        // "Center" and "South" are BorderLayout constraint names, the content pane's default
        // layout. The tabs fill the middle and the buttons run along the bottom.
        getContentPane().add(CustomFieldDao.wrapComponent(tabbedPane), "Center");
        getContentPane().add(buildButtonPanel(), "South");
        // pack must come before the positioning calls, so that centering uses the final dialog
        // size.
        pack();
        setResizable(true);
        // Worked example: a 1920×1080 screen and an 800×600 owner give (560, 240). The next line
        // sets the final position in place of this one.
        setLocation((ownerFrame.getToolkit().getScreenSize().width / 2)
                - (ownerFrame.getWidth() / 2), (ownerFrame.getToolkit().getScreenSize().height / 2)
                - (ownerFrame.getHeight() / 2));
        // Centers the dialog over ownerFrame using its packed size. If the owner is not showing,
        // the dialog is centered on the screen instead.
        setLocationRelativeTo(ownerFrame);
        // Shown last, once every tab and the button panel are in place.
        setVisible(true);
    }
}
