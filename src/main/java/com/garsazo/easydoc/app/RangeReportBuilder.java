/*
 * Builds the common form of the date-range report frames. run opens the BaseReportFrame, creates a
 * body headed by the report type's message and lets a subclass fill a FormLayout2 panel through
 * addRows. It ends with finish, which adds the last-generated row, the menu bar and the toolbar,
 * then shows the frame. Each row method adds a label and then a control panel, and most rows start
 * from a value in base.model and return their control. Listeners built here write edits straight
 * back into the model, and keepRange must follow addRangeRow and addDateRow.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.report.DocLabel;
import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.Status;
import com.garsazo.easydoc.util.BalloonTipListener;
import com.garsazo.easydoc.util.CheckableList;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.SizedComboBox;

/**
 * The rows that the date-range report editors share: global sales (ReportFrameBuilder2), global
 * payment (ReportFrameBuilder), customer purchase history (ReportFrameBuilder8) and tax payable
 * (ReportFrameInitializer). Each row is
 * built from the frame's model and the values and listeners its builder passes in; the builder
 * keeps the controls it returns in its frame's own fields.
 */
abstract class RangeReportBuilder implements Runnable {

    /**
     * The frame under construction: rows read their starting values from base.model and their
     * texts from base.messages, and several rows store their controls in its fields.
     */
    private final BaseReportFrame base;
    /** The report type whose form run builds; null where the builder has its own run. */
    private final String ext;

    RangeReportBuilder(BaseReportFrame base) {
        this(base, null);
    }

    RangeReportBuilder(BaseReportFrame base, String ext) {
        this.base = base;
        this.ext = ext;
    }

    /**
     * Opens the frame, then builds its form under the message of the report type: the rows of
     * addRows, then the last-generated row, menu and toolbar. Nothing is built when the frame
     * declines to open.
     */
    public void run() {
        if (!base.open())
            return;
        JPanel body = createBody(ext);
        // addRows fills this panel before finish appends the last-generated pair and adds the
        // panel under the heading, so that pair is always the last one in the form.
        JPanel formPanel = new JPanel(new FormLayout2());
        addRows(formPanel);
        finish(body, formPanel, ext);
    }

    /** The rows of the form, in order. */
    void addRows(JPanel formPanel) {
    }

    /**
     * The plain field labels of one document type ("inv", "int"), keyed as in DocLabel
     * ("invDiscount" ...); fallback when the workspace cannot be read.
     */
    static HashMap loadLabels(String ext, HashMap fallback) {
        // A SQLException or DatabaseException from connecting or loading is swallowed, and the
        // caller's fallback map is returned in place of the workspace labels.
        try {
            Connection connection = DatabaseManager.connectExisting("easydoc");
            HashMap labels = DocLabel.loadPlainLabelMap(connection, ext);
            connection.close();
            return labels;
        } catch (SQLException ex) {
        } catch (DatabaseException ex) {
        }
        return fallback;
    }

    /** The form's outer panel, headed by the message of the report type. */
    final JPanel createBody(String ext) {
        JPanel body = new JPanel();
        // PAGE_AXIS stacks the heading, a 15-pixel gap and, later, the form panel from top to
        // bottom.
        body.setLayout(new BoxLayout(body, BoxLayout.PAGE_AXIS));
        body.add(AppUtils.createMessagePanel("textMesg." + ext));
        body.add(Box.createVerticalStrut(15));
        return body;
    }

    /** The name row, writing the trimmed name straight into the model. */
    final void addNameRow(JPanel formPanel) {
        // Every edit stores the field's trimmed text in the model at once, through textListener
        // and the model's setName.
        addNameRow(formPanel, textListener(base.nameField, base.model::setName));
    }

    final void addNameRow(JPanel formPanel, DocumentListener listener) {
        formPanel.add(new JLabel(base.messages.translate("reportFrame.name")));
        JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        // The stored name is placed before the listener is attached, so filling the field writes
        // nothing back. The search rows attach their listeners first, so their values are stored
        // trimmed as soon as they are set.
        base.nameField.setText(base.model.getName());
        base.nameField.getDocument().addDocumentListener(listener);
        namePanel.add(base.nameField);
        formPanel.add(namePanel);
    }

    /** The "inv" and "int" document types, the stored type code selected. */
    final SizedComboBox addDocumentTypeRow(JPanel formPanel) {
        formPanel.add(new JLabel(base.messages.translate("reportFrame.documentType")));
        JPanel docTypePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        ArrayList documentTypes = new ArrayList();
        for (Iterator iterator = DocumentRecord.registeredDocuments.iterator(); iterator.hasNext();) {
            DocumentRecord docType = (DocumentRecord) iterator.next();
            // Only the "inv" and "int" document types are offered, in registration order.
            if (docType.getExt().equals("inv") || docType.getExt().equals("int"))
                documentTypes.add(docType);
        }
        // The combo's items are the DocumentRecord objects themselves rather than their names, and
        // the returned combo is how a caller reads the chosen type.
        SizedComboBox templateCombo = new SizedComboBox((DocumentRecord[]) documentTypes.toArray(new DocumentRecord[documentTypes.size()]));
        for (int i = 0; i < documentTypes.size(); i++) {
            // The stored type code is compared without regard to case; if no type matches, the
            // selection is left as the combo was built.
            if (((DocumentRecord) documentTypes.get(i)).getExt().equalsIgnoreCase(base.model.getTypeCode())) {
                templateCombo.setSelectedIndex(i);
                break;
            }
        }
        docTypePanel.add(templateCombo);
        formPanel.add(docTypePanel);
        return templateCombo;
    }

    /** addFolderRow with folderListener. */
    final CheckableList addFolderRow(JPanel formPanel) {
        // For builders with no folder handling of their own: each click on the list rewrites both
        // folder values in the model.
        return addFolderRow(formPanel, folderListener());
    }

    /** The workspace's top-level folders, the stored ones checked; listener gets the clicks. */
    @SuppressWarnings("unchecked")
    final CheckableList addFolderRow(JPanel formPanel, MouseListener listener) {
        formPanel.add(new JLabel(base.messages.translate("reportFrame.folder")));
        ArrayList folders = new ArrayList();
        // If connecting fails, folders stays the empty list, so the row shows no folders and none
        // can be checked.
        try {
            Connection connection = DatabaseManager.connectExisting("easydoc");
            folders = Document2.loadTopLevel(connection);
            folders = Document2.filterAuthorized(folders);
            connection.close();
        } catch (DatabaseException ex) {
        } catch (SQLException ex) {
        }
        String[] strings = new String[0];
        // Emptiness is judged on the stored folder names, but the stored paths are what get split.
        // folderListener writes both in the same click, so they agree when set from here.
        if (base.model.getFolderName().length() > 0) {
            // Stored paths are joined by ":_:_:", as written by the folder list's listener.
            strings = base.model.getFolder().split(":_:_:");
        }
        // keep only the trailing nine characters of each stored folder path
        for (int i = 0; i < strings.length; i++) {
            // For a stored path 20 characters long this is substring(11, 20), keeping characters
            // 11 to 19; each suffix is then looked up among the folders' getFileName values.
            strings[i] = strings[i].substring(strings[i].length() - 9, strings[i].length());
        }
        Vector storedFolders = new Vector(Arrays.asList(strings));
        int selectedCount = 0;
        int[] selectedIndices = new int[storedFolders.size()];
        for (int i = 0; i < folders.size(); i++) {
            // selectedIndices has room for one index per stored path, and the count check stops it
            // from overflowing when more folders match than paths were stored. Example: with three
            // stored paths and matches at folders 1 and 4, the array is {1, 4, 0}, and copyOf
            // below trims it to {1, 4}.
            if (storedFolders.contains(((Document2) folders.get(i)).getFileName()) && selectedCount < selectedIndices.length) {
                selectedIndices[selectedCount++] = i;
            }
        }
        selectedIndices = Arrays.copyOf(selectedIndices, selectedCount);
        CheckableList itemList = new CheckableList();
        itemList.setItems(new Vector(folders));
        // The indices refer to positions in folders, which is why the items are set first.
        itemList.setSelectedIndices(selectedIndices);
        itemList.addMouseListener(listener);
        JPanel folderPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        JScrollPane scrollPane = new JScrollPane(itemList);
        scrollPane.setPreferredSize(new Dimension(250, 150));
        folderPanel.add(scrollPane);
        formPanel.add(folderPanel);
        return itemList;
    }

    /**
     * The folder list's listener where the builder has none of its own: on each click the
     * report's folder names and paths are rebuilt, joined with ":_:_:", from every checked folder.
     */
    final MouseListener folderListener() {
        return new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Any click, even one that changes no check, rebuilds both values from the checked
                // folders, with the separator placed only between entries. Example: with folders A
                // and B checked, names becomes "A:_:_:B" and paths holds their two absolute paths
                // joined the same way. With none checked, both are empty, which addFolderRow later
                // reads as no stored folder.
                Object[] items = ((CheckableList) e.getSource()).getCheckedValues();
                String names = "";
                String paths = "";
                for (int i = 0; i < items.length; i++) {
                    Document2 document = (Document2) items[i];
                    if (names.length() != 0) {
                        names = names + ":_:_:";
                    }
                    names = names + document.getName();
                    if (paths.length() != 0) {
                        paths = paths + ":_:_:";
                    }
                    paths = paths + document.getFile().getAbsolutePath();
                }
                base.model.setFolderName(names);
                base.model.setFolder(paths);
            }
        };
    }

    /** The workspace's currencies, the stored one selected; the caller adds its listener. */
    @SuppressWarnings("unchecked")
    final SizedComboBox addCurrencyRow(JPanel formPanel) {
        formPanel.add(new JLabel(base.messages.translate("currencyFrame.currency")));
        ArrayList currencies = new ArrayList();
        try {
            Connection connection = DatabaseManager.connectExisting("easydoc");
            currencies = Currency2.loadAll(connection);
            connection.close();
        } catch (SQLException ex) {
        } catch (DatabaseException ex) {
        }
        // After a failed load the list is empty, so the combo has no items and nothing is
        // selected.
        SizedComboBox currencyCombo = new SizedComboBox(new Vector(currencies));
        for (int i = 0; i < currencies.size(); i++) {
            // Currencies are matched by their toString text, not by identity.
            if (((Currency2) currencies.get(i)).toString().equals(base.model.getSection().toString())) {
                currencyCombo.setSelectedIndex(i);
                break;
            }
        }
        JPanel currencyPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        currencyPanel.add(currencyCombo);
        formPanel.add(currencyPanel);
        return currencyCombo;
    }

    /**
     * The five range radios (custom, current month, previous month, today, yesterday), the stored
     * range selected and each given rangeListener.
     */
    final JRadioButton[] addRangeRow(JPanel formPanel, String dateRange, ActionListener rangeListener) {
        formPanel.add(new JLabel(base.messages.translate("reportFrame.timeRange")));
        // The order of this array is fixed. keepRange hands indices 0 to 4 to the frame's custom,
        // current-month, previous-month, today and yesterday radios, and applyStoredRange treats
        // index 0 as custom.
        JRadioButton[] radios = {
            new JRadioButton(base.messages.translate("reportFrame.custom")),
            new JRadioButton(base.messages.translate("reportFrame.currentMonth")),
            new JRadioButton(base.messages.translate("reportFrame.previousMonth")),
            new JRadioButton(base.messages.translate("reportFrame.today")),
            new JRadioButton(base.messages.translate("reportFrame.yesterday")) };
        // Grouping makes the radios exclusive, so selecting the stored one leaves all the others
        // cleared.
        ButtonGroup rangeGroup = new ButtonGroup();
        for (int i = 0; i < radios.length; i++) {
            rangeGroup.add(radios[i]);
        }
        // The stored range is matched without regard to case. A preset is re-applied through the
        // range listener (see applyStoredRange), so its dates follow the current day; "CUSTOM"
        // keeps the stored ones.
        JRadioButton storedRadio = radios[0];
        // Any other stored value, an empty one included, leaves the custom radio selected.
        if (dateRange.equalsIgnoreCase("CURRENT")) {
            storedRadio = radios[1];
        } else if (dateRange.equalsIgnoreCase("PREVIOUS")) {
            storedRadio = radios[2];
        } else if (dateRange.equalsIgnoreCase("TODAY")) {
            storedRadio = radios[3];
        } else if (dateRange.equalsIgnoreCase("YESTERDAY")) {
            storedRadio = radios[4];
        }
        // setSelected fires no action event, and the listeners are attached only below, so nothing
        // is recomputed here; a preset's dates are refreshed later by applyStoredRange.
        storedRadio.setSelected(true);
        JPanel radioPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
        for (int i = 0; i < radios.length; i++) {
            radios[i].addActionListener(rangeListener);
            // Spacing goes only between radios, never before the first one.
            if (i > 0) {
                radioPanel.add(Box.createHorizontalStrut(15));
            }
            radioPanel.add(radios[i]);
        }
        formPanel.add(radioPanel);
        return radios;
    }

    /**
     * The start and end date fields, read-only, each followed by its calendar button. fields holds
     * start year, month, day, end year, month, day: the frame's own where given, else new ones are
     * put in; the date panel is returned.
     */
    final JPanel addDateRow(JPanel formPanel, JTextField[] fields, Timestamp start, Timestamp end, ActionListener startPicker, ActionListener endPicker) {
        // Each control is preceded by a label, so this blank label keeps that pairing and the date
        // panel follows as the control after the range radios.
        formPanel.add(new JLabel(""));
        int monthColumns = 3;
        // A month format of "F" needs a wider month field: 8 columns instead of 3.
        if (AppSettings.monthFormat.equalsIgnoreCase("F")) monthColumns = 8;
        JPanel datePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        // Widths follow the order of fields: start year, month and day, then end year, month and
        // day. With month format "F" the widths are {5, 8, 3, 5, 8, 3}.
        int[] columns = {5, monthColumns, 3, 5, monthColumns, 3};
        for (int i = 0; i < fields.length; i++) {
            // Only empty slots get a new field, and it is written into the caller's array, so
            // after this call the array holds all six fields, ready for keepRange.
            if (fields[i] == null) {
                fields[i] = new JTextField(columns[i]);
            }
        }
        // Fields 0 to 2 show the start time and fields 3 to 5 the end time.
        fillDateFields(start.getTime(), fields[0], fields[1], fields[2]);
        addDateFields(datePanel, fields[0], fields[1], fields[2]);
        JButton startButton = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
        startButton.setToolTipText(base.messages.translate("tip2.pickDate"));
        startButton.addActionListener(startPicker);
        // A mouse click on the button then does not take keyboard focus from the form; the end
        // button is set up the same way.
        startButton.setRequestFocusEnabled(false);
        datePanel.add(startButton);
        datePanel.add(Box.createHorizontalStrut(15));
        datePanel.add(new JLabel(base.messages.translate("reportFrame.to")));
        datePanel.add(Box.createHorizontalStrut(15));
        fillDateFields(end.getTime(), fields[3], fields[4], fields[5]);
        addDateFields(datePanel, fields[3], fields[4], fields[5]);
        JButton endButton = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
        endButton.setToolTipText(base.messages.translate("tip2.pickDate"));
        endButton.addActionListener(endPicker);
        endButton.setRequestFocusEnabled(false);
        datePanel.add(endButton);
        formPanel.add(datePanel);
        return datePanel;
    }

    /** A stored preset recomputes its dates now, once the frame holds the radios and fields. */
    static void applyStoredRange(JRadioButton[] radios, ActionListener rangeListener) {
        // Only a preset triggers the listener, and it is called with a null event, so
        // rangeListener has to work from which radio is selected rather than from the event.
        // Example: a stored "TODAY" selected radios[3], so today's dates are computed now.
        if (!radios[0].isSelected()) {
            rangeListener.actionPerformed(null);
        }
    }

    /** Hands the frame the radios of addRangeRow and the fields of addDateRow, then applies the stored range. */
    static void keepRange(BaseReportFrame frame, JRadioButton[] radios, JTextField[] fields, ActionListener rangeListener) {
        // The indices must match addRangeRow's radio order and addDateRow's field order; nothing
        // here checks either.
        frame.customRadio = radios[0];
        frame.currentMonthRadio = radios[1];
        frame.previousMonthRadio = radios[2];
        frame.todayRadio = radios[3];
        frame.yesterdayRadio = radios[4];
        frame.startYearField = fields[0];
        frame.startMonthField = fields[1];
        frame.startDayField = fields[2];
        frame.endYearField = fields[3];
        frame.endMonthField = fields[4];
        frame.endDayField = fields[5];
        // Run last, so the recomputation finds the frame's radios and date fields already
        // assigned.
        applyStoredRange(radios, rangeListener);
    }

    /** Daily, weekly, monthly, yearly, the stored grouping selected; the caller adds its listener. */
    @SuppressWarnings("unchecked")
    final JComboBox addGroupByRow(JPanel formPanel, String groupBy) {
        formPanel.add(new JLabel(base.messages.translate("reportFrame.groupBy")));
        Vector periods = new Vector();
        periods.add(base.messages.translate("reportFrame.daily"));
        periods.add(base.messages.translate("reportFrame.weekly"));
        periods.add(base.messages.translate("reportFrame.monthly"));
        periods.add(base.messages.translate("reportFrame.yearly"));
        // A JComboBox built from a Vector starts on its first item, daily. The order of these
        // entries must stay in step with periodTags below and with groupByListener.
        JComboBox periodCombo = new JComboBox(periods);
        // The inverse of the period listeners: DAILY, WEEKLY, MONTHLY and YEARLY are indices 0 to 3.
        String[] periodTags = {"DAILY", "WEEKLY", "MONTHLY", "YEARLY"};
        // An unmatched or empty groupBy leaves daily selected. The caller attaches its listener
        // afterwards, so neither the default nor the stored selection is written back to the model
        // here.
        for (int i = 0; i < periodTags.length; i++) {
            if (periodTags[i].equalsIgnoreCase(groupBy)) {
                periodCombo.setSelectedIndex(i);
                break;
            }
        }
        JPanel periodPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        periodPanel.add(periodCombo);
        formPanel.add(periodPanel);
        return periodCombo;
    }

    /** Stores the chosen grouping: indices 0 to 3 are DAILY, WEEKLY, MONTHLY and YEARLY. */
    static ItemListener groupByListener(final JComboBox combo, final Consumer<String> setGroupBy) {
        return e -> {
            // The event is ignored, and the combo's current index decides the tag. An index of -1
            // (nothing selected) or above 3 stores nothing. Example: choosing the third entry
            // stores "MONTHLY".
            if (combo.getSelectedIndex() == 0) {
                setGroupBy.accept("DAILY");
            } else if (combo.getSelectedIndex() == 1) {
                setGroupBy.accept("WEEKLY");
            } else if (combo.getSelectedIndex() == 2) {
                setGroupBy.accept("MONTHLY");
            } else if (combo.getSelectedIndex() == 3) {
                setGroupBy.accept("YEARLY");
            }
        };
    }

    /** The choices of the search combos: none, customer, item, notes, stamp, comment. */
    @SuppressWarnings("unchecked")
    final Vector searchOptions() {
        Vector searchOptions = new Vector();
        // The model keeps the chosen position, not the text, so index 0 is the blank choice, and
        // reordering these entries would change what stored box values mean.
        searchOptions.add("");
        searchOptions.add(base.messages.translate("customerFrame.customer"));
        searchOptions.add(base.messages.translate("searchFrame.item"));
        searchOptions.add(base.messages.translate("searchFrame.notes"));
        searchOptions.add(base.messages.translate("searchFrame.stamp"));
        searchOptions.add(base.messages.translate("searchFrame.comment"));
        return searchOptions;
    }

    /**
     * The first search row, under the search heading: titleField and lineFilter, stored in txtBox1
     * and box1. Each listener is attached before the stored value is set, so setText and
     * setSelectedIndex already write the value back.
     */
    final void addFirstSearchRow(JPanel formPanel, Vector searchOptions, DocumentListener text1, ItemListener box1) {
        JPanel firstSearchPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        base.titleField.getDocument().addDocumentListener(text1);
        // Because text1 is already attached, setting the text fires it; with the default listener,
        // a stored "  shoes " goes back into the model as "shoes" as soon as the frame opens.
        base.titleField.setText(base.model.getTxtBox1());
        // lineFilter is created and assigned to the frame before its listener is attached, so the
        // default box1 listener can read base.lineFilter when setSelectedIndex fires it.
        base.lineFilter = new SizedComboBox(searchOptions);
        base.lineFilter.addItemListener(box1);
        base.lineFilter.setSelectedIndex(base.model.getBox1());
        firstSearchPanel.add(base.lineFilter);
        firstSearchPanel.add(new JLabel(base.messages.translate("searchFrame.contains")));
        firstSearchPanel.add(base.titleField);
        JLabel searchLabel = new JLabel(base.messages.translate("searchFrame.search"));
        JLabel advanced = new JLabel(" [?]");
        advanced.addMouseListener(new BalloonTipListener(advanced, base.messages.translate("searchFrame.reportTips")));
        advanced.setForeground(Colors.hint);
        JPanel header = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
        header.add(searchLabel);
        header.add(advanced);
        // The heading takes the label place and the first search row follows as its control; the
        // later rows get a blank label instead.
        formPanel.add(header);
        formPanel.add(firstSearchPanel);
    }

    /**
     * The three search rows: titleField/lineFilter, outputField/lineSorter and
     * footerField/lineBuffer, stored in txtBox1..3 and box1..3, listeners attached before the
     * stored values are set.
     */
    final void addSearchRows(JPanel formPanel, DocumentListener text1, ItemListener box1, DocumentListener text2, ItemListener box2, DocumentListener text3, ItemListener box3) {
        Vector searchOptions = searchOptions();
        addFirstSearchRow(formPanel, searchOptions, text1, box1);

        // The combos are the frame's before their listeners first read them.
        base.lineSorter = new SizedComboBox(searchOptions);
        // outputField and footerField are the frame's existing fields; only the combos are made
        // new on each call.
        addSearchRow(formPanel, base.lineSorter, base.outputField, base.model.getTxtBox2(), text2, box2, base.model.getBox2());
        base.lineBuffer = new SizedComboBox(searchOptions);
        addSearchRow(formPanel, base.lineBuffer, base.footerField, base.model.getTxtBox3(), text3, box3, base.model.getBox3());
    }

    /** A further search row: combo and field, listeners attached before the stored values are set. */
    private void addSearchRow(JPanel formPanel, SizedComboBox combo, JTextField field, String text, DocumentListener textListener, ItemListener boxListener, int box) {
        JPanel searchPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        field.getDocument().addDocumentListener(textListener);
        field.setText(text);
        combo.addItemListener(boxListener);
        combo.setSelectedIndex(box);
        searchPanel.add(combo);
        searchPanel.add(new JLabel(base.messages.translate("searchFrame.contains")));
        searchPanel.add(field);
        formPanel.add(new JLabel(""));
        formPanel.add(searchPanel);
    }

    /** addSearchRows with the listeners that write straight into the model's txtBox and box values. */
    final void addSearchRows(JPanel formPanel) {
        // The box lambdas read base.lineFilter, lineSorter and lineBuffer, which addSearchRows
        // assigns before attaching them, so they read the combos just created.
        addSearchRows(formPanel,
            textListener(base.titleField, base.model::setTxtBox1), e -> base.model.setBox1(base.lineFilter.getSelectedIndex()),
            textListener(base.outputField, base.model::setTxtBox2), e -> base.model.setBox2(base.lineSorter.getSelectedIndex()),
            textListener(base.footerField, base.model::setTxtBox3), e -> base.model.setBox3(base.lineBuffer.getSelectedIndex()));
    }

    /**
     * The "show" row of the sales and payment reports. stored and listeners are in the order
     * description, item qty, item total, discount, shipping, tax, tax 2 (tax 3 has no setter: its
     * box shows the stored value only); the boxes come back in that order, tax 3 last.
     */
    final JCheckBox[] addShowRow(JPanel formPanel, boolean[] stored, ItemListener[] listeners) {
        formPanel.add(new JLabel(base.messages.translate("reportFrame.show")));
        JPanel showPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        // Eight boxes are always made, so stored needs at least eight entries and listeners at
        // least seven.
        JCheckBox[] boxes = new JCheckBox[8];
        for (int i = 0; i < boxes.length; i++) {
            boxes[i] = new JCheckBox();
            boxes[i].setSelected(stored[i]);
            if (i < 7) {
                boxes[i].addItemListener(listeners[i]);
            } else {
                boxes[i].setEnabled(false);
            }
            // Only the first five boxes, description through shipping, are added here; the tax
            // boxes are placed below, depending on the tax settings.
            if (i < 5) {
                showPanel.add(boxes[i]);
            }
        }
        // With hideAllTax set, the three tax boxes are still made and returned with their stored
        // state, but they are never shown. Otherwise tax and tax 2 are shown, and tax 3 is shown
        // only when AppSettings.loading is also set.
        if (!AppSettings.hideAllTax) {
            showPanel.add(boxes[5]);
            showPanel.add(boxes[6]);
            if (AppSettings.loading) {
                showPanel.add(boxes[7]);
            }
        }
        formPanel.add(showPanel);
        return boxes;
    }

    /**
     * Labels the show boxes (in addShowRow's order) with the field labels of document type ext
     * ("inv", "int"), read from labels under keys such as "invDiscount"; then repaints once.
     */
    final void labelShowBoxes(JCheckBox[] boxes, Map labels, String ext) {
        // Keys follow addShowRow's order, so with ext "inv" box 3 is labelled from
        // labels.get("invDiscount"). A missing key sets null text, leaving that box unlabelled,
        // and boxes may hold at most eight entries.
        String[] keys = {"Description", "Qty", "Total", "Discount", "Shipping", "Tax", "Tax2", "Tax3"};
        for (int i = 0; i < boxes.length; i++) {
            boxes[i].setText((String) labels.get(ext + keys[i]));
        }
        base.repaint();
    }

    /** All statuses, none, then every printer status that is OK; the stored one selected. */
    @SuppressWarnings("unchecked")
    final SizedComboBox addStatusRow(JPanel formPanel) {
        formPanel.add(new JLabel(base.messages.translate("statusFrame.status")));
        JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        Vector statuses = new Vector();
        // These two come first: -99 carries the all-statuses label and -1 a blank one, and a
        // stored status id of either value selects them like any listed status.
        statuses.add(new Status(-99L, base.messages.translate("ccFrame.allStatus")));
        statuses.add(new Status(-1L, ""));
        for (Iterator iterator = AppSettings.printerSettings.iterator(); iterator.hasNext();) {
            Status status = (Status) iterator.next();
            if (status.getStatus().equals("OK"))
                statuses.add(status);
        }
        SizedComboBox statusCombo = new SizedComboBox(statuses);
        for (int i = 0; i < statuses.size(); i++) {
            // The stored status is matched by id.
            if (((Status) statuses.get(i)).getId() == base.model.getStatusId()) {
                statusCombo.setSelectedIndex(i);
                break;
            }
        }
        statusPanel.add(statusCombo);
        formPanel.add(statusPanel);
        return statusCombo;
    }

    /**
     * The last-generated row, then the menu and toolbar (one handler in the ext mode, given the
     * report's password); sizes the frame to the screen and shows it.
     */
    final void finish(JPanel body, JPanel formPanel, String ext) {
        formPanel.add(new JLabel(base.messages.translate("reportFrame.lastGenerated")));
        JPanel generatedPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        base.statusLabel = new JLabel();
        // Shows "--" when the report was never generated or its stored date lies before
        // DateUtils.minimumTime; otherwise shows the date in AppSettings.dateFormat followed by
        // the time.
        if (base.model.getGenerated() == 0)
            base.statusLabel.setText("--");
        else if (base.model.getDate().getTime() < DateUtils.minimumTime)
            base.statusLabel.setText("--");
        else
            base.statusLabel.setText(DateUtils.format(base.model.getDate(), AppSettings.dateFormat + " h:m:s"));
        generatedPanel.add(base.statusLabel);
        formPanel.add(generatedPanel);

        body.add(formPanel);

        // One handler serves both the menu bar and the toolbar, carrying the report type and the
        // report's stored password.
        ActionHandler handler = new ActionHandler(base, base.messages, ext, base.model.getPassword());
        base.setJMenuBar(new DocMenuBuilder().buildMenuBar(base.messages, handler));
        DocumentToolBar toolbar = new DocumentToolBar();
        toolbar.setMode(ext);
        base.getContentPane().add(toolbar.buildToolBar(base.messages, handler), BorderLayout.NORTH);

        base.getContentPane().add(CustomFieldDao.wrapComponent(body), BorderLayout.CENTER);
        // pack runs first because the capping below works on the packed size.
        base.pack();
        base.nameField.requestFocusInWindow();
        // Example: on a 1366 by 768 screen, a packed 1400 by 800 frame becomes 1346 by 738; a
        // smaller frame keeps its packed size.
        int width = base.getWidth(), height = base.getHeight();
        // Size is capped to the screen less 20 pixels wide and 30 high.
        if (width > (Toolkit.getDefaultToolkit().getScreenSize().width - 20))
            width = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
        if (height > (Toolkit.getDefaultToolkit().getScreenSize().height - 30))
            height = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
        base.setBounds(0, 0, width, height);
        base.setResizable(true);
        // setBounds only fixes the size; this call then moves the frame relative to its owner,
        // replacing the 0, 0 origin.
        base.setLocationRelativeTo(base.owner);
        base.setVisible(true);
    }

    /** Writes the trimmed text of field through setter on every change. */
    static DocumentListener textListener(final JTextField field, final Consumer<String> setter) {
        return new DocumentListener() {
            // All three events store the same whole, trimmed text, whatever part of it was edited.
            public void insertUpdate(DocumentEvent e) {
                setter.accept(field.getText().trim());
            }

            public void removeUpdate(DocumentEvent e) {
                setter.accept(field.getText().trim());
            }

            public void changedUpdate(DocumentEvent e) {
                setter.accept(field.getText().trim());
            }
        };
    }

    /** A calendar button's listener: see ReportDatePicker. */
    final ActionListener datePicker(ReportDateRangeListener.Form form, boolean end, Supplier<Timestamp> stored) {
        return new ReportDatePicker(base, form, end, stored);
    }

    /**
     * Writes the year, month and day of a stored time into three read-only fields; a time before
     * DateUtils.minDate counts as unset and leaves them blank.
     */
    static void fillDateFields(long time, JTextField yearField, JTextField monthField, JTextField dayField) {
        yearField.setHorizontalAlignment(JTextField.CENTER);
        monthField.setHorizontalAlignment(JTextField.CENTER);
        dayField.setHorizontalAlignment(JTextField.CENTER);
        if (time < DateUtils.minDate) {
            yearField.setText("");
            monthField.setText("");
            dayField.setText("");
        } else {
            Calendar calendar = Calendar.getInstance();
            // Calendar.MONTH is zero-based, so January reaches monthName as 0, while DATE is the
            // day of the month starting at 1; the default time zone applies.
            calendar.setTimeInMillis(time);
            yearField.setText("" + calendar.get(Calendar.YEAR));
            monthField.setText(DateUtils.monthName(calendar.get(Calendar.MONTH)));
            dayField.setText(DateUtils.dayName(calendar.get(Calendar.DATE)));
        }
        // Dates change only through the calendar buttons.
        yearField.setEditable(false);
        monthField.setEditable(false);
        dayField.setEditable(false);
    }

    /**
     * Adds the three fields in the order of AppSettings.dateFormat, with its separators.
     */
    static void addDateFields(JPanel panel, JTextField yearField, JTextField monthField, JTextField dayField) {
        // Exactly the first five characters of the format are read, as three field letters and two
        // separators. Example: "Y-M-D" adds the year field, a "-" label, the month field, another
        // "-" label and the day field; "F", "M" and "C" all place the month field.
        for (int i = 0; i < 5; i++) {
            switch (AppSettings.dateFormat.charAt(i)) {
            case 'Y': panel.add(yearField);
                break;
            case 'F':
            case 'M':
            case 'C': panel.add(monthField);
                break;
            case 'D': panel.add(dayField);
                break;
            default: panel.add(new JLabel("" + AppSettings.dateFormat.charAt(i)));
            }
        }
    }
}
