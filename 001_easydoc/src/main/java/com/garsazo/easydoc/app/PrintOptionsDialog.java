package com.garsazo.easydoc.app;

import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.report.CaseInsensitiveMap;
import com.garsazo.easydoc.util.Messages;

/**
 * Modal dialog holding the option check boxes; the escape key is bound to an action on its root pane.
 */
public final class PrintOptionsDialog extends JDialog {
        /**
         * Holds the same frame that is passed to the superclass as owner, kept here typed as
         * JFrame.
         */
        private JFrame ownerFrame;
    private Messages messages;
    private ActionListener applyListener;
    private ActionListener cancelListener;
    /**
     * Starts false for every new dialog and is not set anywhere in the constructor.
     */
    private boolean changed = false;
    /**
     * Starts as an empty map per dialog, so it is never null after construction.
     */
    private CaseInsensitiveMap settings = new CaseInsensitiveMap ();
    /**
     * Every box below is built with the no-argument constructor, so it starts unselected and
     * without label text. All boxes exist as soon as the dialog is constructed, before it is
     * shown.
     */
    private JCheckBox optionBoxOne  = new JCheckBox ();
    private JCheckBox optionBoxTwo  = new JCheckBox ();
    private JCheckBox optionCheckBox3  = new JCheckBox ();
    private JCheckBox optionCheckBox4  = new JCheckBox ();
    private JCheckBox optionCheckBox5  = new JCheckBox ();
    private JCheckBox optionCheckBox6  = new JCheckBox ();
    private JCheckBox optionCheckBox7  = new JCheckBox ();
    private JCheckBox optionCheckBox8  = new JCheckBox ();
    private JCheckBox optionCheckBox9  = new JCheckBox ();
    private JCheckBox optionCheckBox10  = new JCheckBox ();
    private JCheckBox optionCheckBox11 = new JCheckBox ();
    private JCheckBox optionCheckBox12 = new JCheckBox ();
    private JCheckBox optionCheckBox13 = new JCheckBox ();
    private JCheckBox optionCheckBox14 = new JCheckBox ();
    private JCheckBox optionCheckBox15 = new JCheckBox ();
    private JCheckBox optionCheckBox16 = new JCheckBox ();

    private JCheckBox optionCheckBox17 = new JCheckBox ();
    private JCheckBox optionCheckBox18 = new JCheckBox ();
    private JCheckBox optionCheckBox19  = new JCheckBox ();
    private JCheckBox optionCheckBox20  = new JCheckBox ();
    private JCheckBox optionCheckBox21  = new JCheckBox ();
    private JCheckBox optionCheckBox22  = new JCheckBox ();
    private JCheckBox optionCheckBox23  = new JCheckBox ();
    private JCheckBox optionCheckBox24 = new JCheckBox ();
    private JCheckBox optionCheckBox25 = new JCheckBox ();
    private JCheckBox optionCheckBox26 = new JCheckBox ();
    private JCheckBox optionCheckBox27 = new JCheckBox ();
    private JCheckBox optionCheckBox28 = new JCheckBox ();
    /**
     * The inp, inv and int groups carry the same options in the same order; only the int names
     * differ, by their Box suffix. Keeping the three lists parallel makes a missing or misplaced
     * option easy to spot.
     */
    private JCheckBox inpHideBox  = new JCheckBox ();
    private JCheckBox inpCustomerId  = new JCheckBox ();
    private JCheckBox inpBillTel  = new JCheckBox ();
    private JCheckBox inpBillVat  = new JCheckBox ();
    private JCheckBox inpShipTel  = new JCheckBox ();
    private JCheckBox inpShipVat  = new JCheckBox ();
    private JCheckBox inpBreakBeforeNote = new JCheckBox ();

    /**
     * Each Cf21 and Cf22 box is paired with a break-before box of its own. The same four-box block
     * appears in every prefixed group that follows.
     */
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
    private JCheckBox inpDeposit  = new JCheckBox ();
    private JCheckBox inpBalance  = new JCheckBox ();
    private JCheckBox inpAmountInWords  = new JCheckBox ();
    private JCheckBox inpLeftSignature = new JCheckBox ();
    private JCheckBox inpLeftSignatureDate = new JCheckBox ();
    private JCheckBox inpRightSignature = new JCheckBox ();
    private JCheckBox inpRightSignatureDate = new JCheckBox ();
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
     * The int group repeats the inp and inv option set under names ending in Box.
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
    private JCheckBox intDepositBox = new JCheckBox ();
    private JCheckBox intBalanceBox  = new JCheckBox ();
    private JCheckBox intAmountInWordsBox = new JCheckBox ();
    private JCheckBox intLeftSignatureBox = new JCheckBox ();
    private JCheckBox intLeftSignatureDateBox = new JCheckBox ();
    private JCheckBox intRightSignatureBox = new JCheckBox ();
    private JCheckBox intRightSignatureDateBox = new JCheckBox ();

    private JCheckBox optionCheckBox116  = new JCheckBox ();
    private JCheckBox optionCheckBox117  = new JCheckBox ();
    private JCheckBox optionCheckBox118  = new JCheckBox ();
    private JCheckBox optionCheckBox119  = new JCheckBox ();
    private JCheckBox optionCheckBox120  = new JCheckBox ();
    private JCheckBox optionCheckBox121  = new JCheckBox ();
    private JCheckBox optionCheckBox122  = new JCheckBox ();
    private JCheckBox optionCheckBox123 = new JCheckBox ();
    private JCheckBox optionCheckBox124 = new JCheckBox ();
    private JCheckBox optionCheckBox125 = new JCheckBox ();
    private JCheckBox optionCheckBox126 = new JCheckBox ();
    private JCheckBox optionCheckBox127 = new JCheckBox ();
    private JCheckBox optionCheckBox128 = new JCheckBox ();
    private JCheckBox optionCheckBox129 = new JCheckBox ();
    private JCheckBox optionCheckBox130 = new JCheckBox ();
    private JCheckBox optionCheckBox131 = new JCheckBox ();
    private JCheckBox optionCheckBox132 = new JCheckBox ();
    private JCheckBox optionCheckBox133 = new JCheckBox ();
    private JCheckBox optionCheckBox134 = new JCheckBox ();
    private JCheckBox optionCheckBox135 = new JCheckBox ();
    private JCheckBox optionCheckBox136 = new JCheckBox ();
    private JCheckBox optionCheckBox137 = new JCheckBox ();
    private JCheckBox optionCheckBox138 = new JCheckBox ();
    private JCheckBox optionCheckBox139 = new JCheckBox ();
    private JCheckBox optionCheckBox140 = new JCheckBox ();
    private JCheckBox optionCheckBox141 = new JCheckBox ();
    private JCheckBox optionCheckBox142 = new JCheckBox ();
    private JCheckBox optionCheckBox143 = new JCheckBox ();
    private JCheckBox optionCheckBox144 = new JCheckBox ();
    private JCheckBox optionCheckBox145 = new JCheckBox ();
    private JCheckBox optionCheckBox146 = new JCheckBox ();
    private JCheckBox optionCheckBox147 = new JCheckBox ();
    private JCheckBox optionCheckBox148 = new JCheckBox ();
    private JCheckBox optionCheckBox149 = new JCheckBox ();
    private JCheckBox optionCheckBox150 = new JCheckBox ();
    private JCheckBox optionCheckBox151 = new JCheckBox ();
    private JCheckBox optionCheckBox152 = new JCheckBox ();
    private JCheckBox optionCheckBox153 = new JCheckBox ();
    private JCheckBox optionCheckBox154 = new JCheckBox ();
    private JCheckBox optionCheckBox155 = new JCheckBox ();
    private JCheckBox optionCheckBox156 = new JCheckBox ();
    private JCheckBox optionCheckBox157 = new JCheckBox ();
    private JCheckBox optionCheckBox158 = new JCheckBox ();
    private JCheckBox optionCheckBox159 = new JCheckBox ();
    private JCheckBox optionCheckBox160 = new JCheckBox ();
    private JCheckBox optionCheckBox161 = new JCheckBox ();
    private JCheckBox optionCheckBox162 = new JCheckBox ();
    private JCheckBox optionCheckBox163 = new JCheckBox ();
    private JCheckBox optionCheckBox164 = new JCheckBox ();
    private JCheckBox optionCheckBox165 = new JCheckBox ();
    private JCheckBox optionCheckBox166 = new JCheckBox ();
    private JCheckBox optionCheckBox167 = new JCheckBox ();
    private JCheckBox optionCheckBox168 = new JCheckBox ();
    private JCheckBox optionCheckBox169 = new JCheckBox ();

    private JCheckBox optionCheckBox170  = new JCheckBox ();
    private JCheckBox optionCheckBox171  = new JCheckBox ();
    private JCheckBox optionCheckBox172  = new JCheckBox ();
    private JCheckBox optionCheckBox173  = new JCheckBox ();
    private JCheckBox optionCheckBox174  = new JCheckBox ();
    private JCheckBox optionCheckBox175  = new JCheckBox ();
    private JCheckBox optionCheckBox176  = new JCheckBox ();
    private JCheckBox optionCheckBox177 = new JCheckBox ();
    private JCheckBox optionCheckBox178 = new JCheckBox ();
    private JCheckBox optionCheckBox179 = new JCheckBox ();
    private JCheckBox optionCheckBox180 = new JCheckBox ();
    private JCheckBox optionCheckBox181 = new JCheckBox ();
    private JCheckBox optionCheckBox182 = new JCheckBox ();
    private JCheckBox optionCheckBox183 = new JCheckBox ();
    private JCheckBox optionCheckBox184 = new JCheckBox ();
    private JCheckBox optionCheckBox185 = new JCheckBox ();
    private JCheckBox optionCheckBox186 = new JCheckBox ();
    private JCheckBox optionCheckBox187 = new JCheckBox ();
    private JCheckBox optionCheckBox188 = new JCheckBox ();
    private JCheckBox optionCheckBox189 = new JCheckBox ();
    private JCheckBox optionCheckBox190 = new JCheckBox ();
    private JCheckBox optionCheckBox191 = new JCheckBox ();
    private JCheckBox optionCheckBox192 = new JCheckBox ();
    private JCheckBox optionCheckBox193 = new JCheckBox ();
    private JCheckBox optionCheckBox194 = new JCheckBox ();
    private JCheckBox optionCheckBox195 = new JCheckBox ();
    private JCheckBox optionCheckBox196 = new JCheckBox ();
    private JCheckBox optionCheckBox197 = new JCheckBox ();
    private JCheckBox optionCheckBox198 = new JCheckBox ();
    private JCheckBox optionCheckBox199 = new JCheckBox ();

    private JCheckBox optionCheckBox200 = new JCheckBox ();
    /**
     * The den group has no bill or ship entries; it uses delivery telephone and VAT boxes and adds
     * a total quantity box instead.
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

    private JCheckBox optionCheckBox218  = new JCheckBox ();
    private JCheckBox optionCheckBox219  = new JCheckBox ();
    private JCheckBox optionCheckBox220  = new JCheckBox ();
    private JCheckBox optionCheckBox221  = new JCheckBox ();
    private JCheckBox optionCheckBox222  = new JCheckBox ();
    private JCheckBox optionCheckBox223  = new JCheckBox ();
    private JCheckBox optionCheckBox224  = new JCheckBox ();
    private JCheckBox optionCheckBox225 = new JCheckBox ();
    private JCheckBox optionCheckBox226 = new JCheckBox ();
    private JCheckBox optionCheckBox227 = new JCheckBox ();
    private JCheckBox optionCheckBox228 = new JCheckBox ();
    private JCheckBox optionCheckBox229 = new JCheckBox ();
    private JCheckBox optionCheckBox230 = new JCheckBox ();
    private JCheckBox optionCheckBox231 = new JCheckBox ();
    private JCheckBox optionCheckBox232 = new JCheckBox ();
    private JCheckBox optionCheckBox233 = new JCheckBox ();
    private JCheckBox optionCheckBox234 = new JCheckBox ();
    private JCheckBox optionCheckBox235 = new JCheckBox ();
    private JCheckBox optionCheckBox236 = new JCheckBox ();

    /**
     * The epl group keeps ship telephone and VAT but no bill entries, and adds carton, quantity,
     * measurement and two weight boxes before the note block.
     */
    private JCheckBox eplHideBox = new JCheckBox ();
    private JCheckBox eplCustomerIdBox = new JCheckBox ();
    private JCheckBox eplShipTelBox = new JCheckBox ();
    private JCheckBox eplShipVatBox = new JCheckBox ();
    private JCheckBox eplTotalCartonBox = new JCheckBox ();
    private JCheckBox eplTotalQuantityBox = new JCheckBox ();
    private JCheckBox eplTotalMeasurementBox = new JCheckBox ();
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

    private JCheckBox optionCheckBox237 = new JCheckBox ();
    private JCheckBox optionCheckBox238 = new JCheckBox ();
    private JCheckBox optionCheckBox239 = new JCheckBox ();
    private JCheckBox optionCheckBox240 = new JCheckBox ();
    private JCheckBox optionCheckBox241 = new JCheckBox ();
    private JCheckBox optionCheckBox242 = new JCheckBox ();
    private JCheckBox optionCheckBox243 = new JCheckBox ();
    private JCheckBox optionCheckBox244 = new JCheckBox ();
    private JCheckBox optionCheckBox245 = new JCheckBox ();
    private JCheckBox optionCheckBox246 = new JCheckBox ();
    private JCheckBox optionCheckBox247 = new JCheckBox ();
    private JCheckBox optionCheckBox248 = new JCheckBox ();
    private JCheckBox optionCheckBox249 = new JCheckBox ();
    private JCheckBox optionCheckBox250 = new JCheckBox ();
    private JCheckBox optionCheckBox251 = new JCheckBox ();

    /**
     * The gpl group mirrors the epl layout but swaps carton and measurement for net weight and
     * total weight boxes.
     */
    private JCheckBox gplHideBox = new JCheckBox ();
    private JCheckBox gplCustomerIdBox = new JCheckBox ();
    private JCheckBox gplShipTelBox = new JCheckBox ();
    private JCheckBox gplShipVatBox = new JCheckBox ();
    private JCheckBox gplTotalQuantityBox = new JCheckBox ();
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
     * The crd group holds only the hide, customer id and bill telephone and VAT boxes.
     */
    private JCheckBox crdHideBox = new JCheckBox ();
    private JCheckBox crdCustomerIdBox = new JCheckBox ();
    private JCheckBox crdBillTelBox = new JCheckBox ();
    private JCheckBox crdBillVatBox = new JCheckBox ();

    public PrintOptionsDialog (JFrame shell, Messages messages)    {
        // Passing true makes the dialog modal, so setVisible(true) blocks the caller until the
        // dialog is hidden or disposed. The title is empty here, and shell also becomes the owner
        // the dialog is positioned and minimised with.
        super (shell, "", true);

        JRootPane rootPane            = getRootPane ();
        KeyStroke keyStroke           = KeyStroke.getKeyStroke (KeyEvent.VK_ESCAPE, 0);
        
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape fire while focus is on any component
        // inside the dialog. The root pane's default WHEN_FOCUSED map would only react when the
        // root pane itself holds focus, which it rarely does. A modifier mask of 0 matches only a
        // plain Escape, not Shift+Escape or Ctrl+Escape.
        rootPane.getInputMap (JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put (keyStroke, "escape");

        // The action key "escape" must match the string used in the input map above exactly. A
        // mismatch raises no error; the key press simply finds no action and Escape does nothing.
        rootPane.getActionMap ().put ("escape", new DisposeAction2 (this));

        // Both listeners receive this dialog, so each dialog instance gets its own pair rather
        // than sharing one across instances.
        applyListener  = new RefreshListener (this);
        cancelListener = new CloseListener4 (this);
        // The two fields below are assigned after both listeners are built. A listener that reads
        // them through the dialog during its own construction would find null, so keep this order
        // in mind before moving code into those constructors.
        ownerFrame     = shell;
        this.messages = messages;
    }

}
