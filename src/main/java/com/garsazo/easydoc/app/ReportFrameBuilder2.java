/*
 * Lays out every row of the global sales report form in one pass, then hands the panel to finish,
 * which shows the frame. This builder overrides run itself rather than addRows, so it also does
 * the open check, the label loading and the body creation. Each control is first set from
 * frame.options and then wired to a listener that keeps frame.options in step. The controls that
 * later code must reach are stored on frame.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Builds the global sales report editor for a GsrReport, then shows the frame. Each control starts
 * with the values of frame.options and gets a listener that writes straight back into it; the rows
 * it shares with the other date-range reports come from RangeReportBuilder.
 */
final class ReportFrameBuilder2 extends RangeReportBuilder {

    /**
     * The report window being built; its options object is both the source of the starting values
     * and the target of every listener.
     */
    GsrReport frame;

    ReportFrameBuilder2(GsrReport frame) {
        super(frame);
        this.frame = frame;
    }

    @Override
    public final void run() {
        // Nothing is built when the frame declines to open.
        if (!frame.open())
            return;

        // Each loadLabels call is given the current defaults, and its result replaces them, so
        // both label sets are in place before any row is built.
        frame.invDefaults = loadLabels("inv", frame.invDefaults);
        frame.intDefaults = loadLabels("int", frame.intDefaults);

        JPanel body = createBody("gsr");
        JPanel formPanel = new JPanel(new FormLayout2());
        addNameRow(formPanel, textListener(frame.nameField, frame.options::setName));
        frame.templateCombo = addDocumentTypeRow(formPanel);
        frame.itemList = addFolderRow(formPanel, new SelectionExporter(this));
        SizedComboBox currencyCombo = addCurrencyRow(formPanel);
        currencyCombo.addItemListener(new CurrencyComboListener(this, currencyCombo));

        JRadioButton[] radios = addRangeRow(formPanel, frame.options.getDateRange(), frame.actionListener);
        // One six-slot array goes to addDateRow and then to keepRange, so both calls work on the
        // same set of date fields.
        JTextField[] fields = new JTextField[6];
        addDateRow(formPanel, fields, frame.options.getStartDate(), frame.options.getEndDate(), new StartDateListener2(this), new EndDateReportListener(this));
        keepRange(frame, radios, fields, frame.actionListener);

        JComboBox periodCombo = addGroupByRow(formPanel, frame.options.getGroupBy());
        periodCombo.addItemListener(new PeriodComboListener(this, periodCombo));

        addSearchRows(formPanel, new TextChangeListener(this), new IndexComboListener(this), new ValueTextListener(this),
            new SecondIndexListener(this), new ExtraTextListener(this), new ThirdIndexComboListener(this));

        JCheckBox[] boxes = addShowRow(formPanel,
            new boolean[] {frame.options.getShowDescription(), frame.options.getShowItemQty(), frame.options.getShowItemTotal(),
                frame.options.getShowDiscount(), frame.options.getShowShipping(), frame.options.getShowTax1(),
                frame.options.getShowTax2(), frame.options.getShowTax3()},
            new ItemListener[] {new DescriptionCheckListener(this), new QtyCheckListener(this), new TotalCheckListener(this),
                new DiscountCheckListener(this), new ShippingCheckListener(this), new TaxCheckListener(this), new Tax2CheckListener(this)});
        // The boxes are read back in the order their flags were passed above: index 0 is the
        // description and index 7 is the third tax.
        frame.descriptionBox = boxes[0];
        frame.qtyBox = boxes[1];
        frame.totalBox = boxes[2];
        frame.discountBox = boxes[3];
        frame.shippingBox = boxes[4];
        frame.taxBox = boxes[5];
        frame.tax2Box = boxes[6];
        frame.tax3Box = boxes[7];
        // The box labels are the field labels of the chosen document type; the template
        // listener sets them now and on every later change.
        TemplateComboListener templateListener = new TemplateComboListener(this);
        frame.templateCombo.addActionListener(templateListener);
        // A null event is passed, so the listener must not read it; when no type is selected, the
        // box labels stay as addShowRow made them.
        if (frame.templateCombo.getSelectedItem() != null) {
            templateListener.actionPerformed(null);
        }

        SizedComboBox statusCombo = addStatusRow(formPanel);
        statusCombo.addItemListener(new ComboItemListener(this, statusCombo));

        // Called last, after every row and listener is in place.
        finish(body, formPanel, "gsr");
    }
}
