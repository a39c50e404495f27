package com.garsazo.easydoc.app;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import com.garsazo.easydoc.report.CaseInsensitiveMap;
import com.garsazo.easydoc.util.Messages;

/**
 * Print-options dialog with one panel each for ordering, packing list and weight list. Each check
 * box starts checked only when its settings entry, keyed OPTBOX_ORD_, OPTBOX_EPL_ or OPTBOX_GPL_
 * plus the option name, equals "TRUE".
 */
public final class PrintOptionsDialog extends JDialog {
	
	/**
	 * Supplies every panel title and check-box caption. All three build methods call it, so it
	 * must be set before any of them runs.
	 */
	private Messages messages;
	
	/**
	 * Starts empty. Keys are looked up ignoring case, but values are compared with equals against
	 * "TRUE", so "true" or "True" leaves a box unchecked.
	 */
	private CaseInsensitiveMap settings = new CaseInsensitiveMap();
	
	private JCheckBox optionBoxOne = new JCheckBox();
	private JCheckBox optionBoxTwo = new JCheckBox();
	
	//packing list
	private JCheckBox eplHideBox = new JCheckBox();
	private JCheckBox eplCustomerIdBox = new JCheckBox();
	private JCheckBox eplShipTelBox = new JCheckBox();
	private JCheckBox eplShipVatBox = new JCheckBox();
	private JCheckBox eplTotalCartonBox = new JCheckBox();
	private JCheckBox eplTotalQuantityBox = new JCheckBox();
	private JCheckBox eplTotalMeasurementBox = new JCheckBox();
	private JCheckBox eplGwBox = new JCheckBox();
	private JCheckBox eplNwBox = new JCheckBox();
	private JCheckBox eplBreakBeforeNoteBox = new JCheckBox();
	private JCheckBox eplCf21Box = new JCheckBox();
	private JCheckBox eplCf22Box = new JCheckBox();
	private JCheckBox eplBreakBeforeCf21Box = new JCheckBox();
	private JCheckBox eplBreakBeforeCf22Box = new JCheckBox();
	private JCheckBox eplNoteBox = new JCheckBox();
	private JCheckBox eplLeftSignatureBox = new JCheckBox();
	private JCheckBox eplLeftSignatureDateBox = new JCheckBox();
	private JCheckBox eplRightSignatureBox = new JCheckBox();
	private JCheckBox eplRightSignatureDateBox = new JCheckBox();
	
	//weight list
	private JCheckBox gplHideBox = new JCheckBox();
	private JCheckBox gplCustomerIdBox = new JCheckBox();
	private JCheckBox gplShipTelBox = new JCheckBox();
	private JCheckBox gplShipVatBox = new JCheckBox();
	private JCheckBox gplTotalQuantityBox = new JCheckBox();
	private JCheckBox gplTotalNetWeightBox = new JCheckBox();
	private JCheckBox gplTotalWeightBox = new JCheckBox();
	private JCheckBox gplBreakBeforeNoteBox = new JCheckBox();
	private JCheckBox gplCf21Box = new JCheckBox();
	private JCheckBox gplCf22Box = new JCheckBox();
	private JCheckBox gplBreakBeforeCf21Box = new JCheckBox();
	private JCheckBox gplBreakBeforeCf22Box = new JCheckBox();
	private JCheckBox gplNoteBox = new JCheckBox();
	private JCheckBox gplLeftSignatureBox = new JCheckBox();
	private JCheckBox gplLeftSignatureDateBox = new JCheckBox();
	private JCheckBox gplRightSignatureBox = new JCheckBox();
	private JCheckBox gplRightSignatureDateBox = new JCheckBox();
	
	//ordering
	private JCheckBox ordHideBox = new JCheckBox();
	private JCheckBox ordCustomerIdBox = new JCheckBox();
	private JCheckBox ordShipTelBox = new JCheckBox();
	private JCheckBox ordShipVatBox = new JCheckBox();
	private JCheckBox ordTotalQuantityBox = new JCheckBox();
	private JCheckBox ordBreakBeforeNoteBox = new JCheckBox();
	private JCheckBox ordCf21Box = new JCheckBox();
	private JCheckBox ordCf22Box = new JCheckBox();
	private JCheckBox ordBreakBeforeCf21Box = new JCheckBox();
	private JCheckBox ordBreakBeforeCf22Box = new JCheckBox();
	private JCheckBox ordNoteBox = new JCheckBox();
	private JCheckBox ordLeftSignatureBox = new JCheckBox();
	private JCheckBox ordLeftSignatureDateBox = new JCheckBox();
	private JCheckBox ordRightSignatureBox = new JCheckBox();
	private JCheckBox ordRightSignatureDateBox = new JCheckBox();


	/*
	 * Build the ordering options panel
	 */
	private JPanel buildOrderingPanel() {
		// Builds the ordering panel. Each call creates new check boxes and reassigns the ord
		// fields, so a box or listener taken earlier, including those from the field initializers,
		// is no longer the one shown.
		JPanel invoicePanel = new JPanel();
        // PAGE_AXIS stacks children top to bottom in add order, so the add calls below fix what
        // the user sees.
        invoicePanel.setLayout(new BoxLayout(invoicePanel, BoxLayout.PAGE_AXIS));

        JLabel invoiceLabel = new JLabel(messages.translate("preferencesFrame.newOrdering"));
        invoicePanel.add(invoiceLabel);
        
        // A 10-pixel gap between the title label and the first check box.
        invoicePanel.add(Box.createVerticalStrut(10));
        
        ordHideBox = new JCheckBox(messages.translate("preferencesFrame.hideEmptyField"));
    	ordCustomerIdBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxCustomerId"));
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
    	

    	// equals is called straight on the looked-up value. If getIgnoreCase yields null for a
    	// key, this throws, so every key read here must have a value.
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
    	// The ordering note box is loaded from OPTBOX_ORD_NOTE2, not OPTBOX_ORD_NOTE. Code that
    	// stores this option must use the same key, or the box always opens unchecked.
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
    	
    	invoicePanel.add(ordHideBox);
    	invoicePanel.add(ordCustomerIdBox);
    	invoicePanel.add(ordShipTelBox);
    	
    	// With hideAllTax set, the VAT box is still created and loaded from settings but never
    	// added. It keeps its stored state while the user cannot see or change it.
    	if (!AppSettings.hideAllTax)
    		invoicePanel.add(ordShipVatBox);
    	
    	invoicePanel.add(ordTotalQuantityBox);
    	

    	// Each break-before box sits directly above the box of the same name. All three panels use
    	// the same order: CF21, then CF22, then the note, then the signatures.
    	invoicePanel.add(ordBreakBeforeCf21Box);
    	
    	invoicePanel.add(ordCf21Box);
    	

    	invoicePanel.add(ordBreakBeforeCf22Box);
    	
    	invoicePanel.add(ordCf22Box);
    	
    	invoicePanel.add(ordBreakBeforeNoteBox);
    	
    	invoicePanel.add(ordNoteBox);
    	        
        invoicePanel.add(ordLeftSignatureBox);

        invoicePanel.add(ordLeftSignatureDateBox);

        invoicePanel.add(ordRightSignatureBox);

        invoicePanel.add(ordRightSignatureDateBox);

        
        
        return invoicePanel;
	}
	
	/*
	 * Build the packing list options panel
	 */
	private JPanel buildPackingListPanel() {
		// Builds the packing-list panel. Like the ordering panel, it replaces every epl field with
		// a new check box on each call.
		JPanel peackingListPanel = new JPanel();
		// Children appear in add order, top to bottom.
		peackingListPanel.setLayout(new BoxLayout(peackingListPanel, BoxLayout.PAGE_AXIS)); 

        JLabel peackingListLabel = new JLabel(messages.translate("preferencesFrame.newPackingList"));
        peackingListPanel.add(peackingListLabel);
        
        // Same 10-pixel gap under the title as in the other panels.
        peackingListPanel.add(Box.createVerticalStrut(10));
                
        eplHideBox = new JCheckBox(messages.translate("preferencesFrame.hideEmptyField"));
        eplCustomerIdBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxCustomerId"));
    	// The tel and VAT captions use the ShipTel and ShipVat message keys here and in the weight
    	// list, while the ordering panel uses DeliveryTel and DeliveryVat.
    	eplShipTelBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxShipTel"));
    	eplShipVatBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxShipVat"));
    	eplTotalCartonBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxTotalCarton"));
    	eplTotalQuantityBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxTotalQuantity"));
    	eplTotalMeasurementBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxTotalMeasurement"));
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
    	
    	// The same rule as the ordering panel: a value must exist for each key, and only an exact
    	// "TRUE" checks the box.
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


    	peackingListPanel.add(eplHideBox);
    	peackingListPanel.add(eplCustomerIdBox);
    	peackingListPanel.add(eplShipTelBox);

    	// The hidden VAT box still carries the value loaded from OPTBOX_EPL_SHIP_VAT.
    	if (!AppSettings.hideAllTax)
    		peackingListPanel.add(eplShipVatBox);
    	
    	// Only this panel offers carton, measurement, gross-weight and net-weight totals. Their
    	// add order is the on-screen order.
    	peackingListPanel.add(eplTotalCartonBox);
    	peackingListPanel.add(eplTotalQuantityBox);
    	peackingListPanel.add(eplTotalMeasurementBox);
    	peackingListPanel.add(eplGwBox);
    	peackingListPanel.add(eplNwBox);
      	
    	// The break-before box goes above its content box, as in the other two panels.
    	peackingListPanel.add(eplBreakBeforeCf21Box);
    	peackingListPanel.add(eplCf21Box);    	
    	peackingListPanel.add(eplBreakBeforeCf22Box);
    	peackingListPanel.add(eplCf22Box);
    	
    	peackingListPanel.add(eplBreakBeforeNoteBox);
       	peackingListPanel.add(eplNoteBox);
    	
    	peackingListPanel.add(eplLeftSignatureBox);
        peackingListPanel.add(eplLeftSignatureDateBox);
        peackingListPanel.add(eplRightSignatureBox);
        peackingListPanel.add(eplRightSignatureDateBox);

        return peackingListPanel;
	}

        
	
	
	/*
	 * Build the weight list options panel
	 */
	private JPanel buildWeightListPanel() {
		
		// Builds the weight-list panel. Each call replaces every gpl field with a new check box,
		// so earlier references go stale.
		JPanel weightListPanel = new JPanel();
		// Children appear in add order, top to bottom.
		weightListPanel.setLayout(new BoxLayout(weightListPanel, BoxLayout.PAGE_AXIS)); 

        JLabel weightListLabel = new JLabel(messages.translate("preferencesFrame.newWeightList"));
        weightListPanel.add(weightListLabel);
        
        weightListPanel.add(Box.createVerticalStrut(10));
        
        gplHideBox = new JCheckBox(messages.translate("preferencesFrame.hideEmptyField"));
        gplCustomerIdBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxCustomerId"));
    	gplShipTelBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxShipTel"));
    	gplShipVatBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxShipVat"));
    	gplTotalQuantityBox = new JCheckBox(messages.translate("preferencesFrame.optionBoxTotalQuantity"));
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
    	
    	
    	// The same rule as the other panels: a value must exist for each key, and only an exact
    	// "TRUE" checks the box.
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
    	
    	// With hideAllTax set, the VAT box is loaded but never shown, so it keeps its stored
    	// state.
    	if (!AppSettings.hideAllTax)
    		weightListPanel.add(gplShipVatBox);
    	
    	// Only this panel offers the net-weight and total-weight options, added after total
    	// quantity.
    	weightListPanel.add(gplTotalQuantityBox);    	
    	weightListPanel.add(gplTotalNetWeightBox);
    	weightListPanel.add(gplTotalWeightBox);
    	
    	// The break-before box goes above its content box, the same order as in the other panels.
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
      
        return weightListPanel;
        
	}

}
