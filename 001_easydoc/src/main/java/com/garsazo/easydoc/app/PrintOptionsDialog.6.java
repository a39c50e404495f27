package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.CaseInsensitiveMap;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import java.awt.event.ActionListener;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog of per-document print options for credit notes ("crd") and debit notes ("deb"). Each
 * checkbox mirrors one OPTBOX_* entry in settings.
 */
public final class PrintOptionsDialog extends JDialog{

	//dichiarazioni
	private Messages messages;
	/**
	 * Both listeners are attached when the button panel is built, so they must be assigned before
	 * then. A later reassignment does not reach the buttons.
	 */
	private ActionListener applyListener;
	private ActionListener cancelListener;
	/**
	 * Controls whether the third tax box is shown in both panels. While it is false, crdTax3Box
	 * and debTax3Box are loaded but not added.
	 */
	private boolean changed = false;
	
	/**
	 * Keys are matched without regard to case, so "optbox_crd_tax" and "OPTBOX_CRD_TAX" read the
	 * same entry.
	 */
	private CaseInsensitiveMap settings = new CaseInsensitiveMap();

	private JCheckBox creditOptionsPanel = new JCheckBox();
	private JCheckBox debitOptionsPanel = new JCheckBox();

	private JCheckBox buttonPanel = new JCheckBox();

	/**
	 * These first instances are replaced when the panels are built. Code that reads them earlier
	 * sees unlabeled, unselected boxes.
	 */
	private JCheckBox crdHideBox = new JCheckBox();
	private JCheckBox crdCustomerIdBox = new JCheckBox();
	private JCheckBox crdBillTelBox = new JCheckBox();
	private JCheckBox crdBillVatBox = new JCheckBox();
	private JCheckBox debBillVatBox = new JCheckBox();
	private JCheckBox crdBreakBeforeNoteBox = new JCheckBox();
	private JCheckBox crdCf21Box = new JCheckBox();
	private JCheckBox crdCf22Box = new JCheckBox();
	private JCheckBox crdBreakBeforeCf21Box = new JCheckBox();
	private JCheckBox crdBreakBeforeCf22Box = new JCheckBox();
	private JCheckBox crdNoteBox = new JCheckBox();
	private JCheckBox crdTaxBox = new JCheckBox();
	private JCheckBox crdTax2Box = new JCheckBox();
	private JCheckBox crdTax3Box = new JCheckBox();
	private JCheckBox crdTotalBox = new JCheckBox();

	private JCheckBox crdAmountInWordsBox = new JCheckBox();

	private JCheckBox crdLeftSignatureBox = new JCheckBox();
	private JCheckBox crdLeftSignatureDateBox = new JCheckBox();

	private JCheckBox crdRightSignatureBox = new JCheckBox();
	private JCheckBox crdRightSignatureDateBox = new JCheckBox();

	private JCheckBox debHideBox = new JCheckBox();
	private JCheckBox debCustomerIdBox = new JCheckBox();
	private JCheckBox debBillTelBox = new JCheckBox();

	private JCheckBox debBreakBeforeNoteBox = new JCheckBox();
	private JCheckBox debCf21Box = new JCheckBox();
	private JCheckBox debCf22Box = new JCheckBox();
	private JCheckBox debBreakBeforeCf21Box = new JCheckBox();
	private JCheckBox debBreakBeforeCf22Box = new JCheckBox();
	private JCheckBox debNoteBox = new JCheckBox();
	private JCheckBox debTaxBox = new JCheckBox();
	private JCheckBox debTax2Box = new JCheckBox();
	private JCheckBox debTax3Box = new JCheckBox();
	private JCheckBox debTotalBox = new JCheckBox();

	private JCheckBox debAmountInWordsBox = new JCheckBox();

	private JCheckBox debLeftSignatureBox = new JCheckBox();
	private JCheckBox debLeftSignatureDateBox = new JCheckBox();

	private JCheckBox debRightSignatureBox = new JCheckBox();
	private JCheckBox debRightSignatureDateBox = new JCheckBox();

	/**
	 * Builds the credit-note column. Each call creates new boxes and reassigns the fields, so
	 * boxes from an earlier call are no longer the ones the fields hold.
	 */
	private JPanel buildCreditPanel(){
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.PAGE_AXIS));
		// messages must be set before this runs.
		p.add(new JLabel(messages.translate("preferencesFrame.newCreditNote")));

		// Leaves a 10-pixel gap between the heading and the first checkbox.
		p.add(Box.createVerticalStrut(10));

		crdHideBox = new JCheckBox(messages.translate("preferencesFrame.hideEmptyField"));
		crdCustomerIdBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxCustomerId"));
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

		// Only the exact value "TRUE" selects a box. The key match ignores case but the value
		// match does not, so "true" leaves the box unselected. Every key must yield a non-null
		// value, or the equals call throws. New boxes start unselected, so nothing here clears a
		// selection.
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

		// State was loaded above for every box, including those left off the panel below. Hidden
		// options still hold their loaded state in the fields.
		p.add(crdHideBox);
		p.add(crdCustomerIdBox);
		p.add(crdBillTelBox);
		
		// When hideAllTax is set, the VAT, total and tax boxes are all left out together.
		if(!AppSettings.hideAllTax){
			p.add(crdBillVatBox);
		}
		
		if(!AppSettings.hideAllTax){
			p.add(crdTotalBox);
			p.add(crdTaxBox);
			p.add(crdTax2Box);
			if (changed) {
				p.add(crdTax3Box);
			}
		}

		// The amount-in-words box is shown only when the charge settings enable it for "crd". The
		// debit panel checks "deb" on its own.
		if (AppSettings.chargeSettings.isEnabled("AMOUNT_IN_WORDS", "crd")) {
			p.add(crdAmountInWordsBox);
		}
		

		// Each break-before box sits directly above the field it breaks before. This display order
		// differs from the loading order above.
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

		return p;
	}

	/**
	 * Mirrors buildCreditPanel with OPTBOX_DEB_* keys. A new option needs a field, a label, a load
	 * line and an add call in both panels.
	 */
	private JPanel buildDebitPanel(){
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.PAGE_AXIS));
		p.add(new JLabel(messages.translate("preferencesFrame.newDebitNote")));

		p.add(Box.createVerticalStrut(10));

		debHideBox = new JCheckBox(messages.translate("preferencesFrame.hideEmptyField"));

		debCustomerIdBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxCustomerId"));

		// These labels use optionBoxBillTel and optionBoxBillVat, while the credit panel uses
		// optionBoxAddressTel and optionBoxAddressVat. The two columns can therefore show
		// different text for the same option.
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

		// The credit panel's rule applies here too: only the exact value "TRUE" selects a box, and
		// a null value throws.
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
		
		if(!AppSettings.hideAllTax){
			p.add(debTotalBox);
			p.add(debTaxBox);
			p.add(debTax2Box);
			// The third debit tax box depends on the same changed flag as the credit one, so both
			// panels show it or neither does.
			if (changed) {
				p.add(debTax3Box);
			}
		}

		if (AppSettings.chargeSettings.isEnabled("AMOUNT_IN_WORDS", "deb")) {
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

		return p;
	}

	/**
	 * Builds the save/cancel row. Swing ignores a null listener, so a button built before its
	 * listener is assigned does nothing when clicked.
	 */
	private JPanel buildButtonPanel(){
		JButton btn_ok = new JButton(messages.translate("button.save"));
		btn_ok.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		btn_ok.addActionListener(applyListener);

		JButton btn_cancel = new JButton(messages.translate("button.cancel"));
		btn_cancel.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		btn_cancel.addActionListener(cancelListener);

		JPanel p = CustomFieldDao.createButtonPanel(btn_ok, btn_cancel);

		return p;
	}

}
