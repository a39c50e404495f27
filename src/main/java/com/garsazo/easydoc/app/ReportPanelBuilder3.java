/*
 * Supplies the rows of the raw data export form to RangeReportBuilder under the "raw" key. The
 * document type combo decides which of fifteen check box panels is visible. The stored type code
 * picks the starting selection and is then rewritten to the selected type's own code.
 * showTypePanel then reveals the matching panel, after buildPanels has run. Listeners write each
 * control's changes back into frame.reportData.
 */
package com.garsazo.easydoc.app;

import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Builds the raw data export window (ExportFrame): name, document type, folders, time range and
 * the field check boxes of the chosen type, then the menu and toolbar, and shows the frame. Each
 * control starts with the values of frame.reportData and gets a listener that writes back into it;
 * the rows it shares with the other date-range reports come from RangeReportBuilder.
 */
final class ReportPanelBuilder3 extends RangeReportBuilder {

    ExportFrame frame;

    ReportPanelBuilder3(ExportFrame frame) {
        super(frame, "raw");
        this.frame = frame;
    }

    @Override
    final void addRows(JPanel formPanel) {
        addNameRow(formPanel, new NameFieldDocumentListener(this));

        // document type ----------
        formPanel.add(new JLabel(frame.messages.translate("reportFrame.documentType")));
        JPanel typePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        // This copy of unlistedDocuments becomes the combo's item array, so the loop below can use
        // the same indices for the list and the combo.
        ArrayList documentTypes = new ArrayList(DocumentRecord.unlistedDocuments);
        frame.template = new SizedComboBox((DocumentRecord[]) documentTypes.toArray(new DocumentRecord[documentTypes.size()]));
        for (int i = 0; i < documentTypes.size(); i++) {
            // Case-insensitive match against the stored type code; without a match the first
            // type is taken.
            if (((DocumentRecord) documentTypes.get(i)).getExt().equalsIgnoreCase(frame.reportData.getTypeCode())) {
                frame.template.setSelectedIndex(i);
                break;
            }
        }
        // The stored code is replaced by the selected type's code, so a stored "INV" that matched
        // "inv" is saved as "inv"; the null check covers an empty type list.
        if (frame.template.getSelectedItem() != null) {
            frame.reportData.setTypeCode(((DocumentRecord) frame.template.getSelectedItem()).getExt());
        }
        // The listener is attached after the initial selection, so restoring it keeps the stored
        // columns.
        frame.template.addActionListener(new FilterPanelSwitchListener(this));
        typePanel.add(frame.template);
        formPanel.add(typePanel);

        frame.printOptions = addFolderRow(formPanel, new SelectedFilesMouseListener(this));

        JRadioButton[] radios = addRangeRow(formPanel, frame.reportData.getDateRange(), frame.actionListener);
        // The radios are taken by fixed position, so this mapping must follow the order in which
        // addRangeRow creates them.
        frame.radioAll = radios[0];
        frame.radioSelected = radios[1];
        frame.radioGrouped = radios[2];
        frame.radioByDate = radios[3];
        frame.radioByCustomer = radios[4];
        // start date: fromYearField, fromMonthField and fromDayField hold its year, month and day; end date:
        // toYearField, toMonthField and toDayField
        addDateRow(formPanel, new JTextField[] {frame.fromYearField, frame.fromMonthField, frame.fromDayField, frame.toYearField, frame.toMonthField, frame.toDayField},
            frame.reportData.getStartDate(), frame.reportData.getEndDate(), new StartDateListener3(this), new EndDateListener2(this));
        // Applied after the date row, so the stored range reaches date fields that already exist.
        applyStoredRange(radios, frame.actionListener);

        // fields ----------
        formPanel.add(new JLabel(frame.messages.translate("reportFrame.show")));
        JPanel checkButtons = new JPanel(new FlowLayout(FlowLayout.LEADING));
        JButton allButton = new JButton(frame.messages.translate("reportFrame.selectAll"));
        allButton.addActionListener(new FilterShowListener(this));
        checkButtons.add(allButton);
        JButton noneButton = new JButton(frame.messages.translate("reportFrame.deselectAll"));
        noneButton.addActionListener(new FilterHideListener(this));
        checkButtons.add(noneButton);
        formPanel.add(checkButtons);

        // Each row here adds a label and then a control, so this empty label fills the label slot
        // and mainPanel becomes the control of its own row.
        formPanel.add(new JLabel(""));
        frame.buildPanels();
        frame.mainPanel.setLayout(new BoxLayout(frame.mainPanel, BoxLayout.PAGE_AXIS));
        showTypePanel();
        formPanel.add(frame.mainPanel);
    }

    /**
     * Shows only the check box panel of the stored document type, as FilterPanelSwitchListener
     * does on a type change.
     */
    private void showTypePanel() {
        // panels and types are parallel arrays: index i of one belongs to index i of the other, so
        // a new document type needs an entry at the same position in both.
        JPanel[] panels = {frame.quotationPanel, frame.invoicePanel, frame.interimInvoicePanel, frame.inputPanel,
                frame.receiptPanel, frame.purchaseOrderPanel, frame.deliveryPanel, frame.packingListPanel,
                frame.orderPanel, frame.enquiryPanel, frame.goodsPackingPanel, frame.creditNotePanel,
                frame.debitNotePanel, frame.paymentInPanel, frame.paymentOutPanel};
        String[] types = {"quo", "inv", "int", "inp", "rec", "puo", "den", "pks", "ord", "epl", "gpl", "crd", "deb", "pai", "pat"};
        for (int i = 0; i < panels.length; i++) {
            // The match ignores case, so at most one panel stays visible, and a code that matches
            // none of the fifteen hides them all.
            panels[i].setVisible(types[i].equalsIgnoreCase(frame.reportData.getTypeCode()));
        }
    }
}
