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

import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.util.CheckableList;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Builds the raw data export window (ExportFrame): name, document type, folders, time range and
 * the field check boxes of the chosen type, then the menu and toolbar, and shows the frame. Each
 * control starts with the values of frame.reportData and gets a listener that writes back into it.
 */
final class ReportPanelBuilder3 implements Runnable {

    ExportFrame frame;

    ReportPanelBuilder3(ExportFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void run() {
        // Nothing is built when the frame declines to open.
        if (!frame.open())
            return;

        JPanel body = new JPanel();
        body.setLayout(new BoxLayout(body, BoxLayout.PAGE_AXIS));
        body.add(AppUtils.createMessagePanel("textMesg.raw"));
        body.add(Box.createVerticalStrut(15));

        JPanel formPanel = new JPanel(new FormLayout2());

        // name ----------
        formPanel.add(new JLabel(frame.messages.translate("reportFrame.name")));
        JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        frame.nameField.setText(frame.reportData.getName2());
        frame.nameField.getDocument().addDocumentListener(new NameFieldDocumentListener(this));
        namePanel.add(frame.nameField);
        formPanel.add(namePanel);

        // document type ----------
        formPanel.add(new JLabel(frame.messages.translate("reportFrame.documentType")));
        JPanel typePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        ArrayList documentTypes = new ArrayList(DocumentRecord.registeredDocuments);
        frame.template = new SizedComboBox((DocumentRecord[]) documentTypes.toArray(new DocumentRecord[documentTypes.size()]));
        for (int i = 0; i < documentTypes.size(); i++) {
            // Case-insensitive match against the stored type code; without a match the first
            // type is taken.
            if (((DocumentRecord) documentTypes.get(i)).getExt().equalsIgnoreCase(frame.reportData.getTypeCode())) {
                frame.template.setSelectedIndex(i);
                break;
            }
        }
        if (frame.template.getSelectedItem() != null) {
            frame.reportData.setTypeCode(((DocumentRecord) frame.template.getSelectedItem()).getExt());
        }
        // The listener is attached after the initial selection, so restoring it keeps the stored
        // columns.
        frame.template.addActionListener(new FilterPanelSwitchListener(this));
        typePanel.add(frame.template);
        formPanel.add(typePanel);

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
        if (frame.reportData.getFolderName().length() > 0) {
            // Stored paths are joined by ":_:_:", as written by SelectedFilesMouseListener.
            strings = frame.reportData.getFolder().split(":_:_:");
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
        frame.printOptions = new CheckableList();
        frame.printOptions.setItems(new Vector(folders));
        frame.printOptions.setSelectedIndices(selectedIndices);
        frame.printOptions.addMouseListener(new SelectedFilesMouseListener(this));
        JPanel folderPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        JScrollPane scrollPane = new JScrollPane(frame.printOptions);
        scrollPane.setPreferredSize(new Dimension(250, 150));
        folderPanel.add(scrollPane);
        formPanel.add(folderPanel);

        // time range ----------
        formPanel.add(new JLabel(frame.messages.translate("reportFrame.timeRange")));
        frame.radioAll = new JRadioButton(frame.messages.translate("reportFrame.custom"));
        frame.radioSelected = new JRadioButton(frame.messages.translate("reportFrame.currentMonth"));
        frame.radioGrouped = new JRadioButton(frame.messages.translate("reportFrame.previousMonth"));
        frame.radioByDate = new JRadioButton(frame.messages.translate("reportFrame.today"));
        frame.radioByCustomer = new JRadioButton(frame.messages.translate("reportFrame.yesterday"));
        ButtonGroup rangeGroup = new ButtonGroup();
        rangeGroup.add(frame.radioAll);
        rangeGroup.add(frame.radioSelected);
        rangeGroup.add(frame.radioGrouped);
        rangeGroup.add(frame.radioByDate);
        rangeGroup.add(frame.radioByCustomer);
        // The stored range is matched without regard to case. A preset is re-applied through
        // the range listener, so its dates follow the current day; "CUSTOM" keeps the stored ones.
        JRadioButton storedRadio = frame.radioAll;
        if (frame.reportData.getDateRange().equalsIgnoreCase("CURRENT")) {
            storedRadio = frame.radioSelected;
        } else if (frame.reportData.getDateRange().equalsIgnoreCase("PREVIOUS")) {
            storedRadio = frame.radioGrouped;
        } else if (frame.reportData.getDateRange().equalsIgnoreCase("TODAY")) {
            storedRadio = frame.radioByDate;
        } else if (frame.reportData.getDateRange().equalsIgnoreCase("YESTERDAY")) {
            storedRadio = frame.radioByCustomer;
        }
        storedRadio.setSelected(true);
        frame.radioAll.addActionListener(frame.actionListener);
        frame.radioSelected.addActionListener(frame.actionListener);
        frame.radioGrouped.addActionListener(frame.actionListener);
        frame.radioByDate.addActionListener(frame.actionListener);
        frame.radioByCustomer.addActionListener(frame.actionListener);
        JPanel radioPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
        radioPanel.add(frame.radioAll);
        radioPanel.add(Box.createHorizontalStrut(15));
        radioPanel.add(frame.radioSelected);
        radioPanel.add(Box.createHorizontalStrut(15));
        radioPanel.add(frame.radioGrouped);
        radioPanel.add(Box.createHorizontalStrut(15));
        radioPanel.add(frame.radioByDate);
        radioPanel.add(Box.createHorizontalStrut(15));
        radioPanel.add(frame.radioByCustomer);
        formPanel.add(radioPanel);

        formPanel.add(new JLabel(""));
        JPanel datePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        // start date: searchField, startField and endField hold its year, month and day
        fillDateFields(frame.reportData.getStartDate().getTime(), frame.searchField, frame.startField, frame.endField);
        addDateFields(datePanel, frame.searchField, frame.startField, frame.endField);
        JButton startButton = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
        startButton.setToolTipText(frame.messages.translate("tip2.pickDate"));
        startButton.addActionListener(new StartDateListener3(this));
        startButton.setRequestFocusEnabled(false);
        datePanel.add(startButton);
        datePanel.add(Box.createHorizontalStrut(15));
        datePanel.add(new JLabel(frame.messages.translate("reportFrame.to")));
        datePanel.add(Box.createHorizontalStrut(15));
        // end date: pageField, countField and rowField hold its year, month and day
        fillDateFields(frame.reportData.getEndDate().getTime(), frame.pageField, frame.countField, frame.rowField);
        addDateFields(datePanel, frame.pageField, frame.countField, frame.rowField);
        JButton endButton = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
        endButton.setToolTipText(frame.messages.translate("tip2.pickDate"));
        endButton.addActionListener(new EndDateListener2(this));
        endButton.setRequestFocusEnabled(false);
        datePanel.add(endButton);
        formPanel.add(datePanel);
        // A stored preset recomputes its dates now.
        if (storedRadio != frame.radioAll) {
            frame.actionListener.actionPerformed(null);
        }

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

        formPanel.add(new JLabel(""));
        frame.buildPanels();
        frame.mainPanel.setLayout(new BoxLayout(frame.mainPanel, BoxLayout.PAGE_AXIS));
        showTypePanel();
        formPanel.add(frame.mainPanel);

        // last generated ----------
        formPanel.add(new JLabel(frame.messages.translate("reportFrame.lastGenerated")));
        JPanel generatedPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        frame.statusLabel = new JLabel();
        if (frame.reportData.getGenerated() == 0)
            frame.statusLabel.setText("--");
        else if (frame.reportData.getDate().getTime() < DateUtils.minimumTime)
            frame.statusLabel.setText("--");
        else
            frame.statusLabel.setText(DateUtils.format(frame.reportData.getDate(), AppSettings.dateFormat + " h:m:s"));
        generatedPanel.add(frame.statusLabel);
        formPanel.add(generatedPanel);

        body.add(formPanel);

        // Menu and toolbar share one handler in "raw" mode, given the report's password.
        ActionHandler handler = new ActionHandler(frame, frame.messages, "raw", frame.reportData.getPassword());
        frame.setJMenuBar(new DocMenuBuilder().buildMenuBar(frame.messages, handler));
        DocumentToolBar toolbar = new DocumentToolBar();
        toolbar.setMode("raw");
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
     * Shows only the check box panel of the stored document type, as FilterPanelSwitchListener
     * does on a type change.
     */
    private void showTypePanel() {
        JPanel[] panels = {frame.quotationPanel, frame.invoicePanel, frame.interimInvoicePanel, frame.inputPanel,
                frame.receiptPanel, frame.purchaseOrderPanel, frame.deliveryPanel, frame.packingListPanel,
                frame.orderPanel, frame.enquiryPanel, frame.goodsPackingPanel, frame.creditNotePanel,
                frame.debitNotePanel, frame.paymentInPanel, frame.paymentOutPanel};
        String[] types = {"quo", "inv", "int", "inp", "rec", "puo", "den", "pks", "ord", "epl", "gpl", "crd", "deb", "pai", "pat"};
        for (int i = 0; i < panels.length; i++) {
            panels[i].setVisible(types[i].equalsIgnoreCase(frame.reportData.getTypeCode()));
        }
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
