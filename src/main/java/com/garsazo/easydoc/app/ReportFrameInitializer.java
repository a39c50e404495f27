/*
 * Supplies the rows of the VAT report form to RangeReportBuilder under the "vat" key. It lays out
 * the frame's own six date fields rather than a fresh array, and it keeps the five range radios on
 * the frame. The stored range is applied only after the date row exists. The code field is wired
 * before its text is set.
 */
package com.garsazo.easydoc.app;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Builds the VAT report form of a DateRangeReportDialog: name, folders, currency, time range and
 * search fields, then the menu and toolbar, and shows the frame. Each control starts with the
 * values of frame.report and gets a listener that writes straight back into it.
 * The rows it shares with the other date-range reports come from RangeReportBuilder.
 */
final class ReportFrameInitializer extends RangeReportBuilder {

    DateRangeReportDialog frame;

    ReportFrameInitializer(DateRangeReportDialog frame) {
        super(frame, "vat");
        this.frame = frame;
    }

    @Override
    final void addRows(JPanel formPanel) {
        addNameRow(formPanel);
        frame.folderList = addFolderRow(formPanel);
        SizedComboBox currencyCombo = addCurrencyRow(formPanel);
        currencyCombo.addItemListener(new SelectedItemListener2(this, currencyCombo));

        JRadioButton[] radios = addRangeRow(formPanel, frame.report.getDateRange(), frame.rangeListener);
        // The radios are taken by fixed position, so this mapping must follow the order in which
        // addRangeRow creates them.
        frame.customRadio = radios[0];
        frame.currentRadio = radios[1];
        frame.previousRadio = radios[2];
        frame.todayRadio = radios[3];
        frame.yesterdayRadio = radios[4];
        // The frame's own date fields are laid out.
        frame.rangePanel = addDateRow(formPanel, new JTextField[] {frame.fromYearField, frame.fromMonthField, frame.fromDayField,
            frame.toYearField, frame.toMonthField, frame.toDayField}, frame.report.getStartDate(), frame.report.getEndDate(),
            new StartDateButtonListener(this), new EndDateButtonListener(this));
        // Called after the date row, so the stored range acts on date fields that already exist.
        applyStoredRange(radios, frame.rangeListener);

        addFirstSearchRow(formPanel, searchOptions(), new SearchTextListener9(this), new SelectedIndexListener2(this));

        // code ----------
        formPanel.add(new JLabel(frame.messages.translate("reportFrame.code")));
        JPanel codePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        // The listener is attached before setText, so loading the stored value runs
        // CodeTextListener4 once.
        frame.outputField.getDocument().addDocumentListener(new CodeTextListener4(this));
        frame.outputField.setText(frame.report.getTxtBox2());
        codePanel.add(frame.outputField);
        formPanel.add(codePanel);
    }
}
