/*
 * Builds and shows the form of a ReportFrame4 on the Swing event thread, but only once its open()
 * call succeeds. Each control is first filled from the owner's settings and then wired to a
 * listener that writes user changes back into those settings. Label, folder and currency data come
 * from the easydoc database through separate short connections, and a failed load is ignored,
 * leaving that part empty. On the first open the folder selection is also normalised into the
 * settings. The menu bar and tool bar then share one action handler, and the window is packed,
 * capped to the screen and shown.
 */
package com.garsazo.easydoc.app;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import com.garsazo.easydoc.util.BalloonTipListener;
import com.garsazo.easydoc.util.CheckableList;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.SizedComboBox;
import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.report.DocLabel;
import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.report.Status;

final class ReportFrameBuilder3 implements Runnable
{
    /**
     * The frame being built; each listener created here receives this builder and reaches the
     * frame's settings and fields through this field.
     */
    ReportFrame4 owner;
    
    ReportFrameBuilder3(final ReportFrame4 owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        // When open() returns false, the method returns before building anything, so the frame
        // gets no content and is not made visible here.
        if (!this.owner.open()) {
            return;
        }
        // Loads the plain label map for "puo"; a connection or query failure is ignored and
        // building goes on.
        try {
            final Connection connectExisting = DatabaseManager.connectExisting("easydoc");
            DocLabel.loadPlainLabelMap(connectExisting, "puo");
            connectExisting.close();
        }
        catch (SQLException | DatabaseException ex2) {}
        final JPanel panel;
        (panel = new JPanel()).setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
        panel.add(AppUtils.createMessagePanel("textMesg.mss"));
        panel.add(Box.createVerticalStrut(15));
        final JPanel panel2;
        (panel2 = new JPanel(new FormLayout2())).add(new JLabel(this.owner.messages.translate("reportFrame.name")));
        final JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        this.owner.nameField.setText(this.owner.settings.getName());
        // The saved name is put in the field before the listener is attached, so loading it does
        // not write back into the settings.
        this.owner.nameField.getDocument().addDocumentListener(new NameFieldListener3(this));
        panel3.add(this.owner.nameField);
        panel2.add(panel3);
        panel2.add(new JLabel(this.owner.messages.translate("reportFrame.folder")));
        // If loading fails, the list stays empty and the folder list shows no entries.
        ArrayList list = new ArrayList();
        try {
            final Connection connectExisting2 = DatabaseManager.connectExisting("easydoc");
            // Only authorized top-level documents are offered as folders.
            list = Document2.filterAuthorized(list = Document2.loadTopLevel(connectExisting2));
            connectExisting2.close();
        }
        catch (DatabaseException | SQLException ex3) {}
        String[] array = new String[0];
        // Saved folder paths are split on the ":_:_:" separator only when a folder name is stored;
        // otherwise no folder counts as saved.
        if (this.owner.settings.getFolderName().length() > 0) {
            array = this.owner.settings.getFolder().split(":_:_:");
        }
        // the last nine characters of a stored folder path identify the folder
        for (int i = 0; i < array.length; ++i) {
            array[i] = array[i].substring(array[i].length() - 9);
        }
        final Vector<String> selectedFiles;
        // This first size is only a placeholder, because both branches below replace array2.
        int[] array2 = new int[(selectedFiles = new Vector<String>(Arrays.asList(array))).size()];
        int n2 = 0;
        // With a saved selection, the code collects the index of every listed folder whose file
        // name is among the saved identifiers. Example: four folders with matches at positions 1
        // and 3 fill the array as {1, 3, 0, 0}, and copyOf with n2 = 2 trims it to {1, 3}.
        if (this.owner.settings.isMssV2()) {
            array2 = new int[list.size()];
            for (int j = 0; j < list.size(); ++j) {
                if (selectedFiles.contains(((Document2)list.get(j)).getFileName())) {
                    array2[n2++] = j;
                }
            }
            array2 = Arrays.copyOf(array2, n2);
        }
        else {
            // no saved selection yet: select every folder and store them all
            array2 = new int[list.size()];
            String folderNames = "";
            String folderPaths = "";
            for (int j = 0; j < list.size(); ++j) {
                array2[n2++] = j;
                final Document2 document2 = (Document2)list.get(j);
                // The separator is added only between entries, so folders A and B give "A:_:_:B"
                // with none at either end; paths are joined the same way.
                if (folderNames.length() != 0) {
                    folderNames = folderNames + ":_:_:";
                }
                folderNames = folderNames + document2.getName();
                if (folderPaths.length() != 0) {
                    folderPaths = folderPaths + ":_:_:";
                }
                folderPaths = folderPaths + document2.getFile().getAbsolutePath();
            }
            this.owner.settings.setFolderName(folderNames);
            this.owner.settings.setFolder(folderPaths);
            // Setting the mssV2 flag makes the next open take the saved-selection branch instead
            // of selecting everything again.
            this.owner.settings.setMssV2(true);
        }
        this.owner.folderList = new CheckableList();
        // Items are set before the selected indices, which are positions in this same list.
        this.owner.folderList.setItems(new Vector<Object>(list));
        this.owner.folderList.setSelectedIndices(array2);
        this.owner.folderList.addMouseListener(new FolderSelectionListener2(this));
        final JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        final JScrollPane scrollPane;
        (scrollPane = new JScrollPane(this.owner.folderList)).setPreferredSize(new Dimension(250, 150));
        panel4.add(scrollPane);
        panel2.add(panel4);
        panel2.add(new JLabel(this.owner.messages.translate("currencyFrame.currency")));
        ArrayList list2 = new ArrayList();
        try {
            final Connection connectExisting3 = DatabaseManager.connectExisting("easydoc");
            list2 = Currency2.loadAll(connectExisting3);
            connectExisting3.close();
        }
        catch (SQLException | DatabaseException ex4) {}
        final SizedComboBox comboBox = new SizedComboBox(new Vector(list2));
        // The saved currency is found by comparing toString() text with that of the settings
        // section. The first match is selected; if none matches, the box keeps the selection it
        // already had.
        for (int k = 0; k < list2.size(); ++k) {
            final Currency2 currency2;
            if ((currency2 = (Currency2)list2.get(k)).toString().equals(this.owner.settings.getSection().toString())) {
                comboBox.setSelectedIndex(k);
                break;
            }
        }
        // The item listener is added only after the saved selection is restored, so the restore
        // sends it no item event.
        comboBox.addItemListener(new CurrencyListener(this, comboBox));
        final JPanel panel5;
        (panel5 = new JPanel(new FlowLayout(FlowLayout.LEADING))).add(comboBox);
        panel2.add(panel5);
        panel2.add(new JLabel(this.owner.messages.translate("supplierFrame.supplier")));
        // The labelled button is the full-list choice; the unlabeled one sits before the supplier
        // field and load button and stands for a single chosen supplier.
        final JRadioButton radioButton = new JRadioButton(this.owner.messages.translate("supplierFrame.fullList"));
        final JRadioButton radioButton2 = new JRadioButton();
        final ButtonGroup buttonGroup;
        (buttonGroup = new ButtonGroup()).add(radioButton);
        buttonGroup.add(radioButton2);
        final JPanel panel6;
        (panel6 = new JPanel(new FlowLayout(FlowLayout.LEADING))).add(radioButton);
        panel6.add(Box.createHorizontalStrut(15));
        panel6.add(radioButton2);
        this.owner.supplierField = new JTextField(20);
        // The supplier field can't be edited by typing; it is filled from the settings here and
        // later by onSuppliersLoaded.
        this.owner.supplierField.setEnabled(false);
        this.owner.supplierField.setText(this.owner.settings.getSupplierName());
        this.owner.supplierField.getDocument().addDocumentListener(new ReportNameListener2(this));
        panel6.add(this.owner.supplierField);
        final JButton button;
        (button = new JButton(this.owner.messages.translate("purchaseOrderFrame.loadFromSupplierList"))).addActionListener(new ShowMessageDialogListener(this));
        button.setRequestFocusEnabled(false);
        panel6.add(button);
        // Both radio listeners receive the load button; the initial state below enables it only
        // when the settings are not in full-list mode.
        radioButton.addActionListener(new NewNoteListener(this, button));
        radioButton2.addActionListener(new EnableButtonListener2(this, button));
        if (this.owner.settings.isFullList()) {
            radioButton.setSelected(true);
            button.setEnabled(false);
        }
        else {
            radioButton2.setSelected(true);
            button.setEnabled(true);
        }
        panel2.add(panel6);
        panel2.add(new JLabel(this.owner.messages.translate("reportFrame.month")));
        final ArrayList list3 = new ArrayList();
        // Year choices run from 2000 through 2100 inclusive, 101 entries, and month choices from 1
        // through 12, all as strings so that setSelectedItem can match them by text.
        int l = 2000;
        while (l <= 2100) {
            list3.add(String.valueOf(l++));
        }
        final ArrayList list4 = new ArrayList();
        int n4 = 1;
        while (n4 <= 12) {
            list4.add(String.valueOf(n4++));
        }
        final JPanel panel7 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        // The six boxes are built from the same two lists, but each one gets its own Vector copy.
        final SizedComboBox yearBox = new SizedComboBox(new Vector(list3));
        final SizedComboBox monthBox = new SizedComboBox(new Vector(list4));
        final SizedComboBox startYearBox = new SizedComboBox(new Vector(list3));
        final SizedComboBox startMonthBox = new SizedComboBox(new Vector(list4));
        final SizedComboBox endYearBox = new SizedComboBox(new Vector(list3));
        final SizedComboBox endMonthBox = new SizedComboBox(new Vector(list4));
        final JCheckBox consolidateBox = new JCheckBox(this.owner.messages.translate("reportFrame.consolidatedStatement"));
        consolidateBox.setToolTipText(this.owner.messages.translate("reportFrame.consolidatedTips"));
        final JRadioButton radioButton3 = new JRadioButton(this.owner.messages.translate("reportFrame.currentMonth"));
        // Each mode button's listener gets all seven date controls so it can enable the ones its
        // mode uses and disable the rest.
        radioButton3.addActionListener(new CurrentNoteListener(this, yearBox, monthBox, startYearBox, startMonthBox, endYearBox, endMonthBox, consolidateBox));
        final JRadioButton radioButton4 = new JRadioButton(this.owner.messages.translate("reportFrame.previousMonth"));
        radioButton4.addActionListener(new PreviousNoteListener(this, yearBox, monthBox, startYearBox, startMonthBox, endYearBox, endMonthBox, consolidateBox));
        final JRadioButton radioButton5;
        (radioButton5 = new JRadioButton()).addActionListener(new MonthModeListener(this, yearBox, monthBox, startYearBox, startMonthBox, endYearBox, endMonthBox, consolidateBox));
        final JRadioButton radioButton6 = new JRadioButton(this.owner.messages.translate("reportFrame.from"));
        radioButton6.addActionListener(new CustomPresetListener(this, yearBox, monthBox, startYearBox, startMonthBox, endYearBox, endMonthBox, consolidateBox));
        final ButtonGroup buttonGroup2;
        (buttonGroup2 = new ButtonGroup()).add(radioButton3);
        buttonGroup2.add(radioButton4);
        buttonGroup2.add(radioButton5);
        buttonGroup2.add(radioButton6);
        // Restore order matters: the year flag wins over the range flag, and both win over the
        // month type. Only the range-flag branch copies the saved range bounds and the consolidate
        // value into the controls.
        if (this.owner.settings.isMssYearFlag()) {
            radioButton6.setSelected(true);
            yearBox.setEnabled(false);
            monthBox.setEnabled(false);
            startYearBox.setEnabled(true);
            startMonthBox.setEnabled(true);
            endYearBox.setEnabled(true);
            endMonthBox.setEnabled(true);
            consolidateBox.setEnabled(true);
        }
        else if (this.owner.settings.isMnsRangeFlag()) {
            radioButton6.setSelected(true);
            yearBox.setEnabled(false);
            monthBox.setEnabled(false);
            startYearBox.setEnabled(true);
            startMonthBox.setEnabled(true);
            endYearBox.setEnabled(true);
            endMonthBox.setEnabled(true);
            consolidateBox.setEnabled(true);
            startYearBox.setSelectedItem(new StringBuilder().append(this.owner.settings.getMnsRangeYear1()).toString());
            startMonthBox.setSelectedItem(new StringBuilder().append(this.owner.settings.getMnsRangeMonth1()).toString());
            endYearBox.setSelectedItem(new StringBuilder().append(this.owner.settings.getMnsRangeYear2()).toString());
            endMonthBox.setSelectedItem(new StringBuilder().append(this.owner.settings.getMnsRangeMonth2()).toString());
            consolidateBox.setSelected(this.owner.settings.isConsolidate());
        }
        else if (this.owner.settings.getMonthType().equalsIgnoreCase("CURRENT")) {
            radioButton3.setSelected(true);
            yearBox.setEnabled(false);
            monthBox.setEnabled(false);
            startYearBox.setEnabled(false);
            startMonthBox.setEnabled(false);
            endYearBox.setEnabled(false);
            endMonthBox.setEnabled(false);
            consolidateBox.setEnabled(false);
        }
        else if (this.owner.settings.getMonthType().equalsIgnoreCase("PREVIOUS")) {
            radioButton4.setSelected(true);
            yearBox.setEnabled(false);
            monthBox.setEnabled(false);
            startYearBox.setEnabled(false);
            startMonthBox.setEnabled(false);
            endYearBox.setEnabled(false);
            endMonthBox.setEnabled(false);
            consolidateBox.setEnabled(false);
        }
        else {
            radioButton5.setSelected(true);
            yearBox.setEnabled(true);
            monthBox.setEnabled(true);
            startYearBox.setEnabled(false);
            startMonthBox.setEnabled(false);
            endYearBox.setEnabled(false);
            endMonthBox.setEnabled(false);
            consolidateBox.setEnabled(false);
        }
        panel7.add(radioButton3);
        panel7.add(Box.createHorizontalStrut(15));
        panel7.add(radioButton4);
        panel7.add(Box.createHorizontalStrut(15));
        // radioButton6 is not placed here; it leads the range row built in panel8.
        panel7.add(radioButton5);
        yearBox.setSelectedItem(new StringBuilder().append(this.owner.settings.getYear()).toString());
        // Year and month listeners are attached only after the saved values are selected, so the
        // restore does not reach them.
        yearBox.addItemListener(new StartValueListener(this, yearBox));
        // The stored month is zero-based while the box shows 1 to 12, so a stored 0 selects "1"
        // and a stored 11 selects "12".
        monthBox.setSelectedItem(new StringBuilder().append(this.owner.settings.getMonth() + 1).toString());
        monthBox.addItemListener(new EndValueListener(this, monthBox));
        panel7.add(yearBox);
        panel7.add(monthBox);
        panel2.add(panel7);
        // The range and consolidate listeners are attached only now, after the range branch above
        // may have set their values.
        consolidateBox.addItemListener(new CheckBoxStateListener(this, consolidateBox));
        startYearBox.addItemListener(new FirstNumberListener(this, startYearBox));
        startMonthBox.addItemListener(new SecondNumberListener(this, startMonthBox));
        endYearBox.addItemListener(new ThirdNumberListener(this, endYearBox));
        endMonthBox.addItemListener(new FourthNumberListener(this, endMonthBox));
        final JPanel panel8;
        (panel8 = new JPanel(new FlowLayout(FlowLayout.LEADING))).add(radioButton6);
        panel8.add(startYearBox);
        panel8.add(startMonthBox);
        panel8.add(new JLabel(this.owner.messages.translate("reportFrame.to")));
        panel8.add(endYearBox);
        panel8.add(endMonthBox);
        panel8.add(Box.createHorizontalStrut(15));
        panel8.add(consolidateBox);
        panel2.add(new JLabel());
        panel2.add(panel8);
        final ArrayList list5;
        (list5 = new ArrayList()).add("");
        list5.add(this.owner.messages.translate("searchFrame.item"));
        list5.add(this.owner.messages.translate("searchFrame.notes"));
        list5.add(this.owner.messages.translate("searchFrame.stamp"));
        list5.add(this.owner.messages.translate("searchFrame.comment"));
        final Vector<String> vector2 = new Vector<String>(list5);
        final JPanel panel9 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        // Here the listener is attached before the saved text is set, so setting txtBox1 already
        // passes through SearchTextListener3.
        this.owner.titleField.getDocument().addDocumentListener(new SearchTextListener3(this));
        this.owner.titleField.setText(this.owner.settings.getTxtBox1());
        this.owner.lineFilter = new SizedComboBox(vector2);
        // As with the text field, the saved index is set after the listener is registered.
        this.owner.lineFilter.addItemListener(new SearchTypeItemListener(this));
        this.owner.lineFilter.setSelectedIndex(this.owner.settings.getBox1());
        panel9.add(this.owner.lineFilter);
        panel9.add(new JLabel(this.owner.messages.translate("searchFrame.contains")));
        panel9.add(this.owner.titleField);
        final JLabel label = new JLabel(this.owner.messages.translate("searchFrame.search"));
        final JLabel label2;
        (label2 = new JLabel(" [?]")).addMouseListener(new BalloonTipListener(label2, this.owner.messages.translate("searchFrame.reportTips")));
        label2.setForeground(Colors.TIP_FOREGROUND);
        final JPanel panel10;
        (panel10 = new JPanel(new FlowLayout(FlowLayout.LEADING, 5, 0))).add(label);
        panel10.add(label2);
        panel2.add(panel10);
        panel2.add(panel9);
        final JPanel panel11 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        // The second row's listener comes from RangeReportBuilder.textListener, which is given the
        // field and settings.setTxtBox2 as its target.
        this.owner.outputField.getDocument().addDocumentListener(RangeReportBuilder.textListener(this.owner.outputField, this.owner.settings::setTxtBox2));
        this.owner.outputField.setText(this.owner.settings.getTxtBox2());
        this.owner.lineSorter = new SizedComboBox(vector2);
        this.owner.lineSorter.addItemListener(new SecondSearchTypeListener(this));
        this.owner.lineSorter.setSelectedIndex(this.owner.settings.getBox2());
        panel11.add(this.owner.lineSorter);
        panel11.add(new JLabel(this.owner.messages.translate("searchFrame.contains")));
        panel11.add(this.owner.outputField);
        panel2.add(new JLabel(""));
        panel2.add(panel11);
        final JPanel panel12 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        // The third row follows the same pattern with ThirdSearchTextListener, txtBox3 and box3.
        this.owner.footerField.getDocument().addDocumentListener(new ThirdSearchTextListener(this));
        this.owner.footerField.setText(this.owner.settings.getTxtBox3());
        this.owner.lineBuffer = new SizedComboBox(vector2);
        this.owner.lineBuffer.addItemListener(new ThirdSearchTypeListener(this));
        this.owner.lineBuffer.setSelectedIndex(this.owner.settings.getBox3());
        panel12.add(this.owner.lineBuffer);
        panel12.add(new JLabel(this.owner.messages.translate("searchFrame.contains")));
        panel12.add(this.owner.footerField);
        panel2.add(new JLabel(""));
        panel2.add(panel12);
        panel2.add(new JLabel(this.owner.messages.translate("statusFrame.status")));
        final JPanel panel13 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        final Vector<Status> vector3;
        (vector3 = new Vector<Status>()).add(new Status(-99L, this.owner.messages.translate("ccFrame.allStatus")));
        vector3.add(new Status(-1L, ""));
        for (final Status status : AppSettings.printerSettings) {
            if (status.getStatus().equals("OK")) {
                vector3.add(status);
            }
        }
        final SizedComboBox comboBox10 = new SizedComboBox(vector3);
        // The saved status id selects the first entry with the same id, and the item listener is
        // attached afterwards.
        for (int n5 = 0; n5 < vector3.size(); ++n5) {
            final Status status2;
            if ((status2 = vector3.get(n5)).getId() == this.owner.settings.getStatusId()) {
                comboBox10.setSelectedIndex(n5);
                break;
            }
        }
        comboBox10.addItemListener(new DocumentTypeListener(this, comboBox10));
        panel13.add(comboBox10);
        panel2.add(panel13);
        panel2.add(new JLabel(this.owner.messages.translate("reportFrame.lastGenerated")));
        final JPanel panel14;
        (panel14 = new JPanel(new FlowLayout(FlowLayout.LEADING))).add(this.owner.statusLabel = new JLabel());
        // A generated value of zero, or a date earlier than DateUtils.MIN_TIME, shows "--".
        // Otherwise the date is printed with the application date format followed by " h:m:s".
        if (this.owner.settings.getGenerated() == 0) {
            this.owner.statusLabel.setText("--");
        }
        else if (this.owner.settings.getDate().getTime() < DateUtils.MIN_TIME) {
            this.owner.statusLabel.setText("--");
        }
        else {
            this.owner.statusLabel.setText(DateUtils.format(this.owner.settings.getDate(), new StringBuilder(String.valueOf(AppSettings.dateFormat)).append(" h:m:s").toString()));
        }
        panel2.add(panel14);
        panel.add(panel2);
        // One ActionHandler in "mss" mode, carrying the report password from the settings, serves
        // both the menu bar and the tool bar, so their commands reach the same handler.
        final ActionHandler actionHandler2 = new ActionHandler(this.owner, this.owner.messages, "mss", this.owner.settings.getPassword());
        this.owner.setJMenuBar(new DocMenuBuilder().buildMenuBar(this.owner.messages, actionHandler2));
        final DocumentToolBar documentToolBar;
        (documentToolBar = new DocumentToolBar()).setMode("mss");
        this.owner.getContentPane().add(documentToolBar.buildToolBar(this.owner.messages, actionHandler2), "North");
        this.owner.getContentPane().add(CustomFieldDao.wrapComponent(panel), "Center");
        // pack() sizes the window to its content before the size checks below read it.
        this.owner.pack();
        this.owner.nameField.requestFocusInWindow();
        int n6;
        // Width and height are capped at the screen size less 20 and 30 pixels. Example: a packed
        // 1400 by 800 window on a 1366 by 768 screen becomes 1346 by 738.
        if ((n6 = this.owner.getWidth()) > Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
            n6 = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
        }
        int n7;
        if ((n7 = this.owner.getHeight()) > Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
            n7 = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
        }
        this.owner.setBounds(0, 0, n6, n7);
        this.owner.setResizable(true);
        // A centring point is computed from the screen and the owner field's size, but
        // setLocationRelativeTo runs after it, so its placement is the one the window keeps.
        this.owner.setLocation(this.owner.owner.getToolkit().getScreenSize().width / 2 - this.owner.owner.getWidth() / 2, this.owner.owner.getToolkit().getScreenSize().height / 2 - this.owner.owner.getHeight() / 2);
        this.owner.setLocationRelativeTo(this.owner.owner);
        // The window is shown only after its content, menu, size and position are all set.
        this.owner.setVisible(true);
    }
}
