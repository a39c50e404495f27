/*
 * Runs once on the event thread to build the global payment report form of a DateRangeDialog. It
 * first merges the "inv" and "int" label sets, then adds rows from top to bottom and stores each
 * new control in a frame field, so that listeners attached earlier can find it later. The
 * RangeReportBuilder helpers make the rows, while this class adds the report-specific listeners
 * and links the document type combo to the show boxes. The "gpr" key opens and closes the form.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.Status;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Builds the global payment report editor for a DateRangeDialog, then shows the frame. Each control
 * starts with the values of frame.report and gets a listener that writes straight back into it; the
 * rows it shares with the other date-range reports come from RangeReportBuilder.
 */
final class ReportFrameBuilder extends RangeReportBuilder {

    /**
     * Same object as the base builder's frame, kept here with its DateRangeDialog type so its
     * fields can be reached.
     */
    DateRangeDialog frame;

    ReportFrameBuilder(DateRangeDialog frame) {
        super(frame);
        this.frame = frame;
    }

    @Override
    public final void run() {
        // Nothing is built when the frame declines to open.
        if (!frame.open())
            return;

        // The "inv" set is loaded with a null fallback, so a null result skips both label sets and
        // leaves attributes unchanged.
        HashMap invLabels = loadLabels("inv", null);
        if (invLabels != null) {
            // The "inv" map itself becomes attributes and is then extended in place.
            frame.attributes = invLabels;
            // One map holds both label sets; their keys differ by the "inv"/"int" prefix.
            frame.attributes.putAll(loadLabels("int", new HashMap()));
        }

        JPanel body = createBody("gpr");
        JPanel formPanel = new JPanel(new FormLayout2());
        addNameRow(formPanel, textListener(frame.nameField, frame.report::setName));
        frame.templateCombo = addDocumentTypeRow(formPanel);
        frame.options = addFolderRow(formPanel, folderListener());
        final SizedComboBox currencyCombo = addCurrencyRow(formPanel);
        // A null selection stores a null section, since casting null does not throw.
        currencyCombo.addItemListener(e -> frame.report.setSection((Currency2) currencyCombo.getSelectedItem()));

        // Radio order is custom, current, previous, today, yesterday, the same index order the
        // range Form uses.
        JRadioButton[] radios = addRangeRow(formPanel, frame.report.getDateRange(), frame.radioListener);
        frame.customRadio = radios[0];
        frame.currentRadio = radios[1];
        frame.previousRadio = radios[2];
        frame.todayRadio = radios[3];
        frame.yesterdayRadio = radios[4];
        // addDateRow fills this array in place with start year, month and day, then end year,
        // month and day.
        JTextField[] fields = new JTextField[6];
        frame.panel = addDateRow(formPanel, fields, frame.report.getStartDate(), frame.report.getEndDate(),
            datePicker(frame, false, frame.report::getStartDate), datePicker(frame, true, frame.report::getEndDate));
        frame.startYear = fields[0];
        frame.startMonth = fields[1];
        frame.startDay = fields[2];
        frame.endYear = fields[3];
        frame.endMonth = fields[4];
        frame.endDay = fields[5];
        // Called only after the radios and date fields are stored in the frame.
        applyStoredRange(radios, frame.radioListener);

        JComboBox periodCombo = addGroupByRow(formPanel, frame.report.getGroupBy());
        periodCombo.addItemListener(groupByListener(periodCombo, frame.report::setGroupBy));

        addSearchRows(formPanel);

        // The listeners read the frame.flag fields when an event fires, so they work even though
        // those fields are set only after addShowRow returns; the value order is description,
        // quantity, total, discount, shipping, tax 1, tax 2, tax 3.
        final JCheckBox[] boxes = addShowRow(formPanel,
            new boolean[] {frame.report.isShowDescription(), frame.report.isShowItemQty(), frame.report.isShowItemTotal(),
                frame.report.isShowDiscount(), frame.report.isShowShipping(), frame.report.isShowTax1(),
                frame.report.isShowTax2(), frame.report.isShowTax3()},
            new ItemListener[] {e -> frame.report.setShowDescription(frame.flagSix.isSelected()),
                e -> frame.report.setShowItemQty(frame.flagSeven.isSelected()),
                e -> frame.report.setShowItemTotal(frame.flagEight.isSelected()),
                e -> frame.report.setShowDiscount(frame.flagOne.isSelected()),
                e -> frame.report.setShowShipping(frame.flagTwo.isSelected()),
                e -> frame.report.setShowTax1(frame.flagThree.isSelected()),
                e -> frame.report.setShowTax2(frame.flagFour.isSelected())});
        // Array index and field name differ, e.g. boxes[0] is flagSix, the description box, and
        // boxes[3] is flagOne, the discount box.
        frame.flagSix = boxes[0];
        frame.flagSeven = boxes[1];
        frame.flagEight = boxes[2];
        frame.flagOne = boxes[3];
        frame.flagTwo = boxes[4];
        frame.flagThree = boxes[5];
        frame.flagFour = boxes[6];
        frame.flagFive = boxes[7];
        // The box labels are the field labels of the chosen document type ("inv" or "int"); they
        // are set now and on every later change. Any other type keeps the current labels.
        ActionListener templateListener = e -> {
            // Needs a selected item; the first call below is guarded for that.
            frame.report.setTypeCode(((DocumentRecord) frame.templateCombo.getSelectedItem()).getExt());
            // The type code is compared case-insensitively and lowercased before lookup, so "INV"
            // uses the "inv" labels.
            if (frame.report.getTypeCode().equalsIgnoreCase("inv") || frame.report.getTypeCode().equalsIgnoreCase("int")) {
                labelShowBoxes(boxes, frame.attributes, frame.report.getTypeCode().toLowerCase());
            }
        };
        frame.templateCombo.addActionListener(templateListener);
        if (frame.templateCombo.getSelectedItem() != null) {
            // Called once by hand with a null event to label the boxes for the first selection;
            // the listener never reads its event.
            templateListener.actionPerformed(null);
        }

        final SizedComboBox statusCombo = addStatusRow(formPanel);
        // The status id is stored, not the Status object.
        statusCombo.addItemListener(e -> frame.report.setStatusId(((Status) statusCombo.getSelectedItem()).getId()));

        // Uses the same "gpr" key that createBody received.
        finish(body, formPanel, "gpr");
    }
}
