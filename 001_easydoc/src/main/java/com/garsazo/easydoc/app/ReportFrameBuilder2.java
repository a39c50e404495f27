package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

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
 * Builds the global sales report editor for a GsrReport, then shows the frame. Each control starts
 * with the values of frame.options and gets a listener that writes straight back into it.
 */
final class ReportFrameBuilder2 implements Runnable {

    GsrReport frame;

    ReportFrameBuilder2(GsrReport frame) {
        this.frame = frame;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void run() {
        // Nothing is built when the frame declines to open.
        if (!frame.open())
            return;

        try {
            Connection connection = DatabaseManager.connectExisting("easydoc");
            frame.invDefaults = DocLabel.loadPlainLabelMap(connection, "inv");
            frame.intDefaults = DocLabel.loadPlainLabelMap(connection, "int");
            connection.close();
        } catch (SQLException ex) {
        } catch (DatabaseException ex) {
        }

        JPanel body = new JPanel();
        body.setLayout(new BoxLayout(body, BoxLayout.PAGE_AXIS));
        body.add(AppUtils.createMessagePanel("textMesg.gsr"));
        body.add(Box.createVerticalStrut(15));

        JPanel formPanel = new JPanel(new FormLayout2());

        // name ----------
        formPanel.add(new JLabel(frame.messages.translate("reportFrame.name")));
        JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        frame.nameField.setText(frame.options.getName2());
        frame.nameField.getDocument().addDocumentListener(new GsrNameListener(this));
        namePanel.add(frame.nameField);
        formPanel.add(namePanel);

        // document type ----------
        formPanel.add(new JLabel(frame.messages.translate("reportFrame.documentType")));
        JPanel docTypePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        ArrayList documentTypes = new ArrayList();
        for (Iterator iterator = DocumentRecord.registeredDocuments.iterator(); iterator.hasNext();) {
            DocumentRecord docType = (DocumentRecord) iterator.next();
            // Only the "inv" and "int" document types are offered, in registration order.
            if (docType.getExt().equals("inv") || docType.getExt().equals("int"))
                documentTypes.add(docType);
        }
        frame.templateCombo = new SizedComboBox((DocumentRecord[]) documentTypes.toArray(new DocumentRecord[documentTypes.size()]));
        for (int i = 0; i < documentTypes.size(); i++) {
            if (((DocumentRecord) documentTypes.get(i)).getExt().equalsIgnoreCase(frame.options.getTypeCode())) {
                frame.templateCombo.setSelectedIndex(i);
                break;
            }
        }
        docTypePanel.add(frame.templateCombo);
        formPanel.add(docTypePanel);

        // folder ----------
        formPanel.add(new JLabel(frame.messages.translate("reportFrame.folder")));
        ArrayList folders = new ArrayList();
        try {
            Connection connection = DatabaseManager.connectExisting("easydoc");
            folders = Document2.loadTopLevel(connection);
            folders = Document2.filterAuthorized(folders);
            connection.close();
        } catch (DatabaseException ex) {
        } catch (SQLException ex) {
        }
        String[] strings = new String[0];
        if (frame.options.getFolderName().length() > 0) {
            // Stored paths are joined by ":_:_:", as written by SelectionExporter.
            strings = frame.options.getFolder().split(":_:_:");
        }
        // keep only the trailing nine characters of each stored folder path
        for (int i = 0; i < strings.length; i++) {
            strings[i] = strings[i].substring(strings[i].length() - 9, strings[i].length());
        }
        Vector storedFolders = new Vector(Arrays.asList(strings));
        int selectedCount = 0;
        int[] selectedIndices = new int[storedFolders.size()];
        for (int i = 0; i < folders.size(); i++) {
            if (storedFolders.contains(((Document2) folders.get(i)).getFileName()) && selectedCount < selectedIndices.length) {
                selectedIndices[selectedCount++] = i;
            }
        }
        frame.itemList = new CheckableList();
        frame.itemList.setItems(new Vector(folders));
        frame.itemList.setSelectedIndices(selectedIndices);
        frame.itemList.addMouseListener(new SelectionExporter(this));
        JPanel folderPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        JScrollPane scrollPane = new JScrollPane(frame.itemList);
        scrollPane.setPreferredSize(new Dimension(250, 150));
        folderPanel.add(scrollPane);
        formPanel.add(folderPanel);

        // currency ----------
        formPanel.add(new JLabel(frame.messages.translate("currencyFrame.currency")));
        ArrayList currencies = new ArrayList();
        try {
            Connection connection = DatabaseManager.connectExisting("easydoc");
            currencies = Currency2.loadAll(connection);
            connection.close();
        } catch (SQLException ex) {
        } catch (DatabaseException ex) {
        }
        SizedComboBox currencyCombo = new SizedComboBox(new Vector(currencies));
        for (int i = 0; i < currencies.size(); i++) {
            // Currencies are matched by their toString text, not by identity.
            if (((Currency2) currencies.get(i)).toString().equals(frame.options.getSection().toString())) {
                currencyCombo.setSelectedIndex(i);
                break;
            }
        }
        currencyCombo.addItemListener(new CurrencyComboListener(this, currencyCombo));
        JPanel currencyPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        currencyPanel.add(currencyCombo);
        formPanel.add(currencyPanel);

        // time range ----------
        formPanel.add(new JLabel(frame.messages.translate("reportFrame.timeRange")));
        frame.customRadio = new JRadioButton(frame.messages.translate("reportFrame.custom"));
        frame.currentMonthRadio = new JRadioButton(frame.messages.translate("reportFrame.currentMonth"));
        frame.previousMonthRadio = new JRadioButton(frame.messages.translate("reportFrame.previousMonth"));
        frame.todayRadio = new JRadioButton(frame.messages.translate("reportFrame.today"));
        frame.yesterdayRadio = new JRadioButton(frame.messages.translate("reportFrame.yesterday"));
        ButtonGroup rangeGroup = new ButtonGroup();
        rangeGroup.add(frame.customRadio);
        rangeGroup.add(frame.currentMonthRadio);
        rangeGroup.add(frame.previousMonthRadio);
        rangeGroup.add(frame.todayRadio);
        rangeGroup.add(frame.yesterdayRadio);
        // The stored range is matched without regard to case. A preset is re-applied through the
        // range listener below, so its dates follow the current day; "CUSTOM" keeps the stored ones.
        JRadioButton storedRadio = frame.customRadio;
        if (frame.options.getDateRange().equalsIgnoreCase("CURRENT")) {
            storedRadio = frame.currentMonthRadio;
        } else if (frame.options.getDateRange().equalsIgnoreCase("PREVIOUS")) {
            storedRadio = frame.previousMonthRadio;
        } else if (frame.options.getDateRange().equalsIgnoreCase("TODAY")) {
            storedRadio = frame.todayRadio;
        } else if (frame.options.getDateRange().equalsIgnoreCase("YESTERDAY")) {
            storedRadio = frame.yesterdayRadio;
        }
        storedRadio.setSelected(true);
        frame.customRadio.addActionListener(frame.actionListener);
        frame.currentMonthRadio.addActionListener(frame.actionListener);
        frame.previousMonthRadio.addActionListener(frame.actionListener);
        frame.todayRadio.addActionListener(frame.actionListener);
        frame.yesterdayRadio.addActionListener(frame.actionListener);
        JPanel radioPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
        radioPanel.add(frame.customRadio);
        radioPanel.add(Box.createHorizontalStrut(15));
        radioPanel.add(frame.currentMonthRadio);
        radioPanel.add(Box.createHorizontalStrut(15));
        radioPanel.add(frame.previousMonthRadio);
        radioPanel.add(Box.createHorizontalStrut(15));
        radioPanel.add(frame.todayRadio);
        radioPanel.add(Box.createHorizontalStrut(15));
        radioPanel.add(frame.yesterdayRadio);
        formPanel.add(radioPanel);

        formPanel.add(new JLabel(""));
        int monthColumns = 3;
        // A month format of "F" needs a wider month field: 8 columns instead of 3.
        if (AppSettings.monthFormat.equalsIgnoreCase("F")) monthColumns = 8;
        JPanel datePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        frame.startYearField = new JTextField(5);
        frame.startMonthField = new JTextField(monthColumns);
        frame.startDayField = new JTextField(3);
        fillDateFields(frame.options.getStartDate().getTime(), frame.startYearField, frame.startMonthField, frame.startDayField);
        addDateFields(datePanel, frame.startYearField, frame.startMonthField, frame.startDayField);
        JButton startButton = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
        startButton.setToolTipText(frame.messages.translate("tip2.pickDate"));
        startButton.addActionListener(new StartDateListener2(this));
        startButton.setRequestFocusEnabled(false);
        datePanel.add(startButton);
        datePanel.add(Box.createHorizontalStrut(15));
        datePanel.add(new JLabel(frame.messages.translate("reportFrame.to")));
        datePanel.add(Box.createHorizontalStrut(15));
        frame.endYearField = new JTextField(5);
        frame.endMonthField = new JTextField(monthColumns);
        frame.endDayField = new JTextField(3);
        fillDateFields(frame.options.getEndDate().getTime(), frame.endYearField, frame.endMonthField, frame.endDayField);
        addDateFields(datePanel, frame.endYearField, frame.endMonthField, frame.endDayField);
        JButton endButton = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
        endButton.setToolTipText(frame.messages.translate("tip2.pickDate"));
        endButton.addActionListener(new EndDateReportListener(this));
        endButton.setRequestFocusEnabled(false);
        datePanel.add(endButton);
        formPanel.add(datePanel);
        // A stored preset recomputes its dates now.
        if (storedRadio != frame.customRadio) {
            frame.actionListener.actionPerformed(null);
        }

        // group by ----------
        formPanel.add(new JLabel(frame.messages.translate("reportFrame.groupBy")));
        Vector periods = new Vector();
        periods.add(frame.messages.translate("reportFrame.daily"));
        periods.add(frame.messages.translate("reportFrame.weekly"));
        periods.add(frame.messages.translate("reportFrame.monthly"));
        periods.add(frame.messages.translate("reportFrame.yearly"));
        JComboBox periodCombo = new JComboBox(periods);
        // The inverse of PeriodComboListener: DAILY, WEEKLY, MONTHLY and YEARLY are indices 0 to 3.
        String[] periodTags = {"DAILY", "WEEKLY", "MONTHLY", "YEARLY"};
        for (int i = 0; i < periodTags.length; i++) {
            if (periodTags[i].equalsIgnoreCase(frame.options.getGroupBy())) {
                periodCombo.setSelectedIndex(i);
                break;
            }
        }
        periodCombo.addItemListener(new PeriodComboListener(this, periodCombo));
        JPanel periodPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        periodPanel.add(periodCombo);
        formPanel.add(periodPanel);

        // search fields ----------
        Vector searchOptions = new Vector();
        searchOptions.add("");
        searchOptions.add(frame.messages.translate("customerFrame.customer"));
        searchOptions.add(frame.messages.translate("searchFrame.item"));
        searchOptions.add(frame.messages.translate("searchFrame.notes"));
        searchOptions.add(frame.messages.translate("searchFrame.stamp"));
        searchOptions.add(frame.messages.translate("searchFrame.comment"));

        JPanel firstSearchPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        // Each listener is attached before the stored value is set, so setText and
        // setSelectedIndex already write the value back into options.
        frame.titleField.getDocument().addDocumentListener(new TextChangeListener(this));
        frame.titleField.setText(frame.options.getTxtBox1());
        frame.lineFilter = new SizedComboBox(searchOptions);
        frame.lineFilter.addItemListener(new IndexComboListener(this));
        frame.lineFilter.setSelectedIndex(frame.options.getBox1());
        firstSearchPanel.add(frame.lineFilter);
        firstSearchPanel.add(new JLabel(frame.messages.translate("searchFrame.contains")));
        firstSearchPanel.add(frame.titleField);
        JLabel searchLabel = new JLabel(frame.messages.translate("searchFrame.search"));
        JLabel advanced = new JLabel(" [?]");
        advanced.addMouseListener(new BalloonTipListener(advanced, frame.messages.translate("searchFrame.reportTips")));
        advanced.setForeground(Colors.hint);
        JPanel header = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
        header.add(searchLabel);
        header.add(advanced);
        formPanel.add(header);
        formPanel.add(firstSearchPanel);

        JPanel secondSearchPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        frame.outputField.getDocument().addDocumentListener(new ValueTextListener(this));
        frame.outputField.setText(frame.options.getTxtBox2());
        frame.lineSorter = new SizedComboBox(searchOptions);
        frame.lineSorter.addItemListener(new SecondIndexListener(this));
        frame.lineSorter.setSelectedIndex(frame.options.getBox2());
        secondSearchPanel.add(frame.lineSorter);
        secondSearchPanel.add(new JLabel(frame.messages.translate("searchFrame.contains")));
        secondSearchPanel.add(frame.outputField);
        formPanel.add(new JLabel(""));
        formPanel.add(secondSearchPanel);

        JPanel thirdSearchPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        frame.footerField.getDocument().addDocumentListener(new ExtraTextListener(this));
        frame.footerField.setText(frame.options.getTxtBox3());
        frame.lineBuffer = new SizedComboBox(searchOptions);
        frame.lineBuffer.addItemListener(new ThirdIndexComboListener(this));
        frame.lineBuffer.setSelectedIndex(frame.options.getBox3());
        thirdSearchPanel.add(frame.lineBuffer);
        thirdSearchPanel.add(new JLabel(frame.messages.translate("searchFrame.contains")));
        thirdSearchPanel.add(frame.footerField);
        formPanel.add(new JLabel(""));
        formPanel.add(thirdSearchPanel);

        // show ----------
        formPanel.add(new JLabel(frame.messages.translate("reportFrame.show")));
        JPanel showPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        frame.descriptionBox = new JCheckBox();
        frame.descriptionBox.setSelected(frame.options.getShowDescription());
        frame.descriptionBox.addItemListener(new DescriptionCheckListener(this));
        showPanel.add(frame.descriptionBox);
        frame.qtyBox = new JCheckBox();
        frame.qtyBox.setSelected(frame.options.getShowItemQty());
        frame.qtyBox.addItemListener(new QtyCheckListener(this));
        showPanel.add(frame.qtyBox);
        frame.totalBox = new JCheckBox();
        frame.totalBox.setSelected(frame.options.getShowItemTotal());
        frame.totalBox.addItemListener(new TotalCheckListener(this));
        showPanel.add(frame.totalBox);
        frame.discountBox = new JCheckBox();
        frame.discountBox.setSelected(frame.options.getShowDiscount());
        frame.discountBox.addItemListener(new DiscountCheckListener(this));
        showPanel.add(frame.discountBox);
        frame.shippingBox = new JCheckBox();
        frame.shippingBox.setSelected(frame.options.getShowShipping());
        frame.shippingBox.addItemListener(new ShippingCheckListener(this));
        showPanel.add(frame.shippingBox);
        frame.taxBox = new JCheckBox();
        frame.taxBox.setSelected(frame.options.getShowTax1());
        frame.taxBox.addItemListener(new TaxCheckListener(this));
        frame.tax2Box = new JCheckBox();
        frame.tax2Box.setSelected(frame.options.getShowTax2());
        frame.tax2Box.addItemListener(new Tax2CheckListener(this));
        // The report has no setter for showTax3: the box shows the stored value only.
        frame.tax3Field = new JCheckBox();
        frame.tax3Field.setSelected(frame.options.getShowTax3());
        frame.tax3Field.setEnabled(false);
        if (!AppSettings.hideAllTax) {
            showPanel.add(frame.taxBox);
            showPanel.add(frame.tax2Box);
            if (AppSettings.loading) {
                showPanel.add(frame.tax3Field);
            }
        }
        formPanel.add(showPanel);
        // The box labels are the field labels of the chosen document type; the template
        // listener sets them now and on every later change.
        TemplateComboListener templateListener = new TemplateComboListener(this);
        frame.templateCombo.addActionListener(templateListener);
        if (frame.templateCombo.getSelectedItem() != null) {
            templateListener.actionPerformed(null);
        }

        // status ----------
        formPanel.add(new JLabel(frame.messages.translate("statusFrame.status")));
        JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        Vector statuses = new Vector();
        statuses.add(new Status(-99L, frame.messages.translate("ccFrame.allStatus")));
        statuses.add(new Status(-1L, ""));
        for (Iterator iterator = AppSettings.printerSettings.iterator(); iterator.hasNext();) {
            Status status = (Status) iterator.next();
            if (status.getStatus().equals("OK"))
                statuses.add(status);
        }
        SizedComboBox statusCombo = new SizedComboBox(statuses);
        for (int i = 0; i < statuses.size(); i++) {
            // The stored status is matched by id.
            if (((Status) statuses.get(i)).getId() == frame.options.getStatusId()) {
                statusCombo.setSelectedIndex(i);
                break;
            }
        }
        statusCombo.addItemListener(new ComboItemListener(this, statusCombo));
        statusPanel.add(statusCombo);
        formPanel.add(statusPanel);

        // last generated ----------
        formPanel.add(new JLabel(frame.messages.translate("reportFrame.lastGenerated")));
        JPanel generatedPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        frame.statusLabel = new JLabel();
        if (frame.options.getGenerated() == 0)
            frame.statusLabel.setText("--");
        else if (frame.options.getDate().getTime() < DateUtils.minimumTime)
            frame.statusLabel.setText("--");
        else
            frame.statusLabel.setText(DateUtils.format(frame.options.getDate(), AppSettings.dateFormat + " h:m:s"));
        generatedPanel.add(frame.statusLabel);
        formPanel.add(generatedPanel);

        body.add(formPanel);

        // Menu and toolbar share one handler in "gsr" mode, given the report's password.
        ActionHandler handler = new ActionHandler(frame, frame.messages, "gsr", frame.options.getPassword());
        frame.setJMenuBar(new DocMenuBuilder().buildMenuBar(frame.messages, handler));
        DocumentToolBar toolbar = new DocumentToolBar();
        toolbar.setMode("gsr");
        frame.getContentPane().add(toolbar.buildToolBar(frame.messages, handler), BorderLayout.NORTH);

        frame.getContentPane().add(CustomFieldDao.wrapComponent(body), BorderLayout.CENTER);
        frame.pack();
        frame.nameField.requestFocusInWindow();
        int width = frame.getWidth(), height = frame.getHeight();
        // Size is capped to the screen less 20 pixels wide and 30 high.
        if (width > (Toolkit.getDefaultToolkit().getScreenSize().width - 20))
            width = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
        if (height > (Toolkit.getDefaultToolkit().getScreenSize().height - 30))
            height = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
        frame.setBounds(0, 0, width, height);
        frame.setResizable(true);
        frame.setLocationRelativeTo(frame.owner);
        frame.setVisible(true);
    }

    /**
     * Writes the year, month and day of a stored time into three read-only fields; a time before
     * DateUtils.minDate counts as unset and leaves them blank.
     */
    private static void fillDateFields(long time, JTextField yearField, JTextField monthField, JTextField dayField) {
        yearField.setHorizontalAlignment(JTextField.CENTER);
        monthField.setHorizontalAlignment(JTextField.CENTER);
        dayField.setHorizontalAlignment(JTextField.CENTER);
        if (time < DateUtils.minDate) {
            yearField.setText("");
            monthField.setText("");
            dayField.setText("");
        } else {
            Calendar calendar = Calendar.getInstance();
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
    private static void addDateFields(JPanel panel, JTextField yearField, JTextField monthField, JTextField dayField) {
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
