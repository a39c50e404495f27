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
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.report.Document2;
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
 * Builds the VAT report form of a DateRangeReportDialog: name, folders, currency, time range and
 * search fields, then the menu and toolbar, and shows the frame. Each control starts with the
 * values of frame.report and gets a listener that writes straight back into it.
 */
final class ReportFrameInitializer implements Runnable {

    DateRangeReportDialog frame;

    ReportFrameInitializer(DateRangeReportDialog frame) {
        this.frame = frame;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void run() {
        // Nothing is built when the frame declines to open.
        if (!frame.open())
            return;

        JPanel body = new JPanel();
        body.setLayout(new BoxLayout(body, BoxLayout.PAGE_AXIS));
        body.add(AppUtils.createMessagePanel("textMesg.vat"));
        body.add(Box.createVerticalStrut(15));

        JPanel formPanel = new JPanel(new FormLayout2());

        // name ----------
        formPanel.add(new JLabel(frame.messages.translate("reportFrame.name")));
        JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        frame.nameField.setText(frame.report.getName2());
        frame.nameField.getDocument().addDocumentListener(new ReportNameListener5(this));
        namePanel.add(frame.nameField);
        formPanel.add(namePanel);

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
        if (frame.report.getFolderName().length() > 0) {
            // Stored paths are joined by ":_:_:", as written by FolderSelectionListener3.
            strings = frame.report.getFolder().split(":_:_:");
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
        frame.folderList = new CheckableList();
        frame.folderList.setItems(new Vector(folders));
        frame.folderList.setSelectedIndices(selectedIndices);
        frame.folderList.addMouseListener(new FolderSelectionListener3(this));
        JPanel folderPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        JScrollPane scrollPane = new JScrollPane(frame.folderList);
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
            if (((Currency2) currencies.get(i)).toString().equals(frame.report.getSection().toString())) {
                currencyCombo.setSelectedIndex(i);
                break;
            }
        }
        currencyCombo.addItemListener(new SelectedItemListener2(this, currencyCombo));
        JPanel currencyPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        currencyPanel.add(currencyCombo);
        formPanel.add(currencyPanel);

        // time range ----------
        formPanel.add(new JLabel(frame.messages.translate("reportFrame.timeRange")));
        frame.customRadio = new JRadioButton(frame.messages.translate("reportFrame.custom"));
        frame.currentRadio = new JRadioButton(frame.messages.translate("reportFrame.currentMonth"));
        frame.previousRadio = new JRadioButton(frame.messages.translate("reportFrame.previousMonth"));
        frame.todayRadio = new JRadioButton(frame.messages.translate("reportFrame.today"));
        frame.yesterdayRadio = new JRadioButton(frame.messages.translate("reportFrame.yesterday"));
        ButtonGroup rangeGroup = new ButtonGroup();
        rangeGroup.add(frame.customRadio);
        rangeGroup.add(frame.currentRadio);
        rangeGroup.add(frame.previousRadio);
        rangeGroup.add(frame.todayRadio);
        rangeGroup.add(frame.yesterdayRadio);
        // The stored range is matched without regard to case. A preset is re-applied through the
        // range listener below, so its dates follow the current day; "CUSTOM" keeps the stored ones.
        JRadioButton storedRadio = frame.customRadio;
        if (frame.report.getDateRange().equalsIgnoreCase("CURRENT")) {
            storedRadio = frame.currentRadio;
        } else if (frame.report.getDateRange().equalsIgnoreCase("PREVIOUS")) {
            storedRadio = frame.previousRadio;
        } else if (frame.report.getDateRange().equalsIgnoreCase("TODAY")) {
            storedRadio = frame.todayRadio;
        } else if (frame.report.getDateRange().equalsIgnoreCase("YESTERDAY")) {
            storedRadio = frame.yesterdayRadio;
        }
        storedRadio.setSelected(true);
        frame.customRadio.addActionListener(frame.rangeListener);
        frame.currentRadio.addActionListener(frame.rangeListener);
        frame.previousRadio.addActionListener(frame.rangeListener);
        frame.todayRadio.addActionListener(frame.rangeListener);
        frame.yesterdayRadio.addActionListener(frame.rangeListener);
        JPanel radioPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
        radioPanel.add(frame.customRadio);
        radioPanel.add(Box.createHorizontalStrut(15));
        radioPanel.add(frame.currentRadio);
        radioPanel.add(Box.createHorizontalStrut(15));
        radioPanel.add(frame.previousRadio);
        radioPanel.add(Box.createHorizontalStrut(15));
        radioPanel.add(frame.todayRadio);
        radioPanel.add(Box.createHorizontalStrut(15));
        radioPanel.add(frame.yesterdayRadio);
        formPanel.add(radioPanel);

        formPanel.add(new JLabel(""));
        frame.rangePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        JPanel datePanel = frame.rangePanel;
        fillDateFields(frame.report.getStartDate().getTime(), frame.fromYearField, frame.fromMonthField, frame.fromDayField);
        addDateFields(datePanel, frame.fromYearField, frame.fromMonthField, frame.fromDayField);
        JButton startButton = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
        startButton.setToolTipText(frame.messages.translate("tip2.pickDate"));
        startButton.addActionListener(new StartDateButtonListener(this));
        startButton.setRequestFocusEnabled(false);
        datePanel.add(startButton);
        datePanel.add(Box.createHorizontalStrut(15));
        datePanel.add(new JLabel(frame.messages.translate("reportFrame.to")));
        datePanel.add(Box.createHorizontalStrut(15));
        fillDateFields(frame.report.getEndDate().getTime(), frame.toYearField, frame.toMonthField, frame.toDayField);
        addDateFields(datePanel, frame.toYearField, frame.toMonthField, frame.toDayField);
        JButton endButton = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
        endButton.setToolTipText(frame.messages.translate("tip2.pickDate"));
        endButton.addActionListener(new EndDateButtonListener(this));
        endButton.setRequestFocusEnabled(false);
        datePanel.add(endButton);
        formPanel.add(datePanel);
        // A stored preset recomputes its dates now.
        if (storedRadio != frame.customRadio) {
            frame.rangeListener.actionPerformed(null);
        }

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
        // setSelectedIndex already write the value back into the report.
        frame.titleField.getDocument().addDocumentListener(new SearchTextListener9(this));
        frame.titleField.setText(frame.report.getTxtBox1());
        frame.lineFilter = new SizedComboBox(searchOptions);
        frame.lineFilter.addItemListener(new SelectedIndexListener2(this));
        frame.lineFilter.setSelectedIndex(frame.report.getBox1());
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

        // code ----------
        formPanel.add(new JLabel(frame.messages.translate("reportFrame.code")));
        JPanel codePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        frame.outputField.getDocument().addDocumentListener(new CodeTextListener4(this));
        frame.outputField.setText(frame.report.getTxtBox2());
        codePanel.add(frame.outputField);
        formPanel.add(codePanel);

        // last generated ----------
        formPanel.add(new JLabel(frame.messages.translate("reportFrame.lastGenerated")));
        JPanel generatedPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        frame.statusLabel = new JLabel();
        if (frame.report.getGenerated() == 0)
            frame.statusLabel.setText("--");
        else if (frame.report.getDate().getTime() < DateUtils.minimumTime)
            frame.statusLabel.setText("--");
        else
            frame.statusLabel.setText(DateUtils.format(frame.report.getDate(), AppSettings.dateFormat + " h:m:s"));
        generatedPanel.add(frame.statusLabel);
        formPanel.add(generatedPanel);

        body.add(formPanel);

        // Menu and toolbar share one handler in "vat" mode, given the report's password.
        ActionHandler handler = new ActionHandler(frame, frame.messages, "vat", frame.report.getPassword());
        frame.setJMenuBar(new DocMenuBuilder().buildMenuBar(frame.messages, handler));
        DocumentToolBar toolbar = new DocumentToolBar();
        toolbar.setMode("vat");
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
