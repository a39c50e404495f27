/*
 * Builds and shows the report window for an opened frame: run loads label, folder and currency
 * data from the easydoc database, fills the form controls from the frame's stored settings, and
 * attaches a listener to each editable control. Controls that other code reads are kept in fields
 * of frame, while the rest stay local and are reached only through their listeners. Most stored
 * values are restored before the control's listener is attached, so restoring does not trigger it;
 * the three search rows and the date-basis buttons attach first. Finally a menu bar and toolbar
 * share one action handler, and the frame is packed, clamped to the screen and centred over its
 * owner.
 */
package com.garsazo.easydoc.app;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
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

import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.DocLabel;
import com.garsazo.easydoc.report.Status;
import com.garsazo.easydoc.util.BalloonTipListener;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.CheckableList;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Holds only the frame; every listener created here receives this builder and reaches the frame's
 * controls and settings through it.
 */
final class ReportPanelBuilder2 implements Runnable {
   /**
    * Package-private so listener classes such as DocumentTextListener can read owner.frame.
    */
   ReportFrame2 frame;

   ReportPanelBuilder2(ReportFrame2 frame) {
      this.frame = frame;
   }

   @Override
   public final void run() {
      // When open() returns false nothing is built and the frame stays hidden.
      if (this.frame.open()) {
         try {
            // The inv and int label maps are merged into one cache, and putAll lets an int label
            // replace an inv label with the same key. A database error stops loading at that point
            // and is otherwise ignored; the show check boxes later take their captions from this
            // cache.
            Connection connection = DatabaseManager.connectExisting("easydoc");
            this.frame.cache = DocLabel.loadPlainLabelMap(connection, "inv");
            this.frame.cache.putAll(DocLabel.loadPlainLabelMap(connection, "int"));
            connection.close();
         } catch (SQLException e) {
         } catch (DatabaseException e) {
         }

         JPanel mainPanel;
         (mainPanel = new JPanel()).setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));
         mainPanel.add(AppUtils.createMessagePanel("textMesg.mns"));
         mainPanel.add(Box.createVerticalStrut(15));
         JPanel formPanel;
         (formPanel = new JPanel(new FormLayout2())).add(
            new JLabel(this.frame.messages.translate("reportFrame.name"))
         );
         JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
         // The text is set before the listener is attached, so restoring it does not call setName;
         // later edits do.
         this.frame.nameField.setText(this.frame.settings.getName());
         this.frame.nameField.getDocument().addDocumentListener(new DocumentTextListener(this));
         namePanel.add(this.frame.nameField);
         formPanel.add(namePanel);
         formPanel.add(new JLabel(this.frame.messages.translate("reportFrame.documentType")));
         JPanel typePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
         ArrayList documentTypes = new ArrayList();
         // Only registered documents whose extension is exactly inv or int are offered, in
         // registration order.
         Iterator documentIterator = DocumentRecord.registeredDocuments.iterator();

         while (documentIterator.hasNext()) {
            DocumentRecord record;
            if ((record = (DocumentRecord)documentIterator.next()).getExt().equals("inv") || record.getExt().equals("int")) {
               documentTypes.add(record);
            }
         }

         this.frame.statusCombo = new SizedComboBox(
            (DocumentRecord[])documentTypes.toArray(new DocumentRecord[documentTypes.size()])
         );

         // Selects the first type whose extension equals the stored type code, ignoring case, so a
         // stored INV selects the inv record; with no match the combo keeps its initial selection.
         for(int index = 0; index < documentTypes.size(); ++index) {
            DocumentRecord typeRecord;
            if ((typeRecord = (DocumentRecord)documentTypes.get(index))
               .getExt()
               .equalsIgnoreCase(this.frame.settings.getTypeCode())) {
               this.frame.statusCombo.setSelectedIndex(index);
               break;
            }
         }

         // Attached after the stored type is selected, so the restore does not fire it.
         this.frame.statusCombo.addActionListener(new PaymentTermsUpdateListener(this));
         typePanel.add(this.frame.statusCombo);
         formPanel.add(typePanel);
         formPanel.add(new JLabel(this.frame.messages.translate("reportFrame.folder")));
         ArrayList folders = new ArrayList();

         try {
            Connection connection = DatabaseManager.connectExisting("easydoc");
            // If loadTopLevel fails, folders stays the empty list created above and the folder
            // list shows no entries; errors are not reported.
            folders = Document2.filterAuthorized(folders = Document2.loadTopLevel(connection));
            connection.close();
         } catch (DatabaseException e) {
         } catch (SQLException e) {
         }

         String[] folderKeys = new String[0];
         // An empty stored folder string yields no keys and leads to the select-all branch below.
         if (this.frame.settings.getFolder().length() > 0) {
            folderKeys = this.frame.settings.getFolder().split(":_:_:");
         }

         // only the trailing 9 characters of each stored entry are compared with the folder keys
         for(int keyIndex = 0; keyIndex < folderKeys.length; ++keyIndex) {
            folderKeys[keyIndex] = folderKeys[keyIndex].substring(folderKeys[keyIndex].length() - 9);
         }

         Vector keyVector = new Vector(Arrays.asList(folderKeys));
         // Sized by the number of stored keys; only the first selectedCount slots are used, and
         // Arrays.copyOf trims the rest before the list gets them.
         int[] selectedIndices = new int[keyVector.size()];
         int selectedCount = 0;
         if (this.frame.settings.getFolder().length() > 0) {
            for(int folderIndex = 0; folderIndex < folders.size(); ++folderIndex) {
               // A folder is checked when its file name equals one of the trimmed keys; stored
               // keys with no loaded folder simply match nothing.
               if (keyVector.contains(((Document2)folders.get(folderIndex)).getFileName())) {
                  selectedIndices[selectedCount++] = folderIndex;
               }
            }
         } else {
            // no stored selection yet: select every folder and remember it
            selectedIndices = new int[folders.size()];
            String names = "";
            String paths = "";

            // Every loaded folder index is selected, and names and paths are joined in list order.
            for(int folderIndex = 0; folderIndex < folders.size(); ++folderIndex) {
               selectedIndices[selectedCount++] = folderIndex;
               Document2 folder = (Document2)folders.get(folderIndex);
               // The separator goes only between entries, so folders A and B give names A:_:_:B
               // with nothing before or after.
               if (names.length() != 0) {
                  names = names + ":_:_:";
               }

               names = names + folder.getName();
               if (paths.length() != 0) {
                  paths = paths + ":_:_:";
               }

               // Absolute paths are stored, and the next build splits them on the same separator
               // and keeps their trailing characters as keys.
               paths = paths + folder.getFile().getAbsolutePath();
            }

            this.frame.settings.setFolderName(names);
            // The stored paths make the next build take the filtered branch above.
            this.frame.settings.setFolder(paths);
         }

         this.frame.folderList = new CheckableList();
         this.frame.folderList.setItems(new Vector(folders));
         // Example: three stored keys with two matching folders give an index array of length 3
         // trimmed to length 2.
         this.frame.folderList.setSelectedIndices(Arrays.copyOf(selectedIndices, selectedCount));
         // Mouse clicks on the list are handled by FileListMouseListener, which receives this
         // builder.
         FileListMouseListener folderMouseListener = new FileListMouseListener(this);
         this.frame.folderList.addMouseListener(folderMouseListener);
         JPanel folderPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
         JScrollPane folderScroll = new JScrollPane(this.frame.folderList);
         // A fixed 250 by 150 preferred size makes the list scroll rather than grow with the
         // folder count.
         folderScroll.setPreferredSize(new Dimension(250, 150));
         folderPanel.add(folderScroll);
         formPanel.add(folderPanel);
         formPanel.add(new JLabel(this.frame.messages.translate("currencyFrame.currency")));
         ArrayList currencies = new ArrayList();

         try {
            Connection connection = DatabaseManager.connectExisting("easydoc");
            // A failed load leaves the empty list, so the currency combo starts with no items.
            currencies = Currency2.loadAll(connection);
            connection.close();
         } catch (SQLException e) {
         } catch (DatabaseException e) {
         }

         final SizedComboBox currencyCombo = new SizedComboBox(new Vector(currencies));

         // Matches by toString against the stored section's toString; the first equal currency is
         // selected, otherwise the combo keeps its initial selection.
         for(int currencyIndex = 0; currencyIndex < currencies.size(); ++currencyIndex) {
            Currency2 currency;
            if ((currency = (Currency2)currencies.get(currencyIndex))
               .toString()
               .equals(this.frame.settings.getSection().toString())) {
               currencyCombo.setSelectedIndex(currencyIndex);
               break;
            }
         }

         // Attached after the stored currency is selected, so the restore does not fire it.
         currencyCombo.addItemListener(new ItemSelectListener(this, currencyCombo));
         JPanel currencyPanel;
         (currencyPanel = new JPanel(new FlowLayout(FlowLayout.LEADING))).add(currencyCombo);
         formPanel.add(currencyPanel);
         formPanel.add(new JLabel(this.frame.messages.translate("customerFrame.customer")));
         JRadioButton fullListButton = new JRadioButton(this.frame.messages.translate("customerFrame.fullList"));
         JRadioButton customerButton = new JRadioButton();
         ButtonGroup customerGroup;
         (customerGroup = new ButtonGroup()).add(fullListButton);
         // Grouping makes the full-list and single-customer buttons mutually exclusive.
         customerGroup.add(customerButton);
         JPanel customerPanel;
         (customerPanel = new JPanel(new FlowLayout(FlowLayout.LEADING))).add(fullListButton);
         customerPanel.add(Box.createHorizontalStrut(15));
         customerPanel.add(customerButton);
         // The customer-name field is disabled, so the user cannot type in it; its text is set
         // before ReportCustomerNameListener is attached, so the restored name does not reach that
         // listener.
         this.frame.folderField = new JTextField(20);
         this.frame.folderField.setEnabled(false);
         this.frame.folderField.setText(this.frame.settings.getCustomerName());
         this.frame.folderField
            .getDocument()
            .addDocumentListener(new ReportCustomerNameListener(this));
         customerPanel.add(this.frame.folderField);
         JButton loadCustomerButton = new JButton(this.frame.messages.translate("invoiceFrame.loadFromCustomerList"));
         loadCustomerButton.addActionListener(new OpenDialogListener(this));
         loadCustomerButton.setRequestFocusEnabled(false);
         customerPanel.add(loadCustomerButton);
         // Both radio listeners receive the load button so a click can change it.
         fullListButton.addActionListener(new ClearButtonListener(this, loadCustomerButton));
         customerButton.addActionListener(new EnableButtonListener(this, loadCustomerButton));
         // setSelected fires no action events, so ClearButtonListener and EnableButtonListener do
         // not run here and the load button's enabled state is set directly to match the stored
         // mode.
         if (this.frame.settings.getFullList()) {
            fullListButton.setSelected(true);
            loadCustomerButton.setEnabled(false);
         } else {
            customerButton.setSelected(true);
            loadCustomerButton.setEnabled(true);
         }

         formPanel.add(customerPanel);
         formPanel.add(new JLabel(this.frame.messages.translate("reportFrame.month")));
         ArrayList years = new ArrayList();

         // 101 year strings from 2000 to 2100 inclusive; months are 1 to 12 without leading zeros,
         // so stored values must be converted to the same unpadded strings to be selected.
         for(int year = 2000; year <= 2100; ++year) {
            years.add(String.valueOf(year));
         }

         ArrayList months = new ArrayList();

         for(int month = 1; month <= 12; ++month) {
            months.add(String.valueOf(month));
         }

         JPanel monthPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
         // Each pair of combos has its own item vector built from the same year or month list.
         final SizedComboBox monthYearCombo = new SizedComboBox(new Vector(years));
         final SizedComboBox monthCombo = new SizedComboBox(new Vector(months));
         final SizedComboBox fromYearCombo = new SizedComboBox(new Vector(years));
         final SizedComboBox fromMonthCombo = new SizedComboBox(new Vector(months));
         final SizedComboBox toYearCombo = new SizedComboBox(new Vector(years));
         final SizedComboBox toMonthCombo = new SizedComboBox(new Vector(months));
         JCheckBox consolidatedBox;
         (consolidatedBox = new JCheckBox(this.frame.messages.translate("reportFrame.consolidatedStatement")))
            .setToolTipText(this.frame.messages.translate("reportFrame.consolidatedTips"));
         JRadioButton currentMonthButton;
         (currentMonthButton = new JRadioButton(this.frame.messages.translate("reportFrame.currentMonth")))
            .addActionListener(
               new CurrentModeListener(
                  this,
                  monthYearCombo,
                  monthCombo,
                  fromYearCombo,
                  fromMonthCombo,
                  toYearCombo,
                  toMonthCombo,
                  consolidatedBox
               )
            );
         JRadioButton previousMonthButton;
         (previousMonthButton = new JRadioButton(this.frame.messages.translate("reportFrame.previousMonth")))
            .addActionListener(
               new ModePreviousListener(
                  this,
                  monthYearCombo,
                  monthCombo,
                  fromYearCombo,
                  fromMonthCombo,
                  toYearCombo,
                  toMonthCombo,
                  consolidatedBox
               )
            );
         JRadioButton monthButton;
         (monthButton = new JRadioButton()).addActionListener(
            new ModeMonthListener(this, monthYearCombo, monthCombo, fromYearCombo, fromMonthCombo, toYearCombo, toMonthCombo, consolidatedBox)
         );
         JRadioButton rangeButton;
         (rangeButton = new JRadioButton(this.frame.messages.translate("reportFrame.from")))
            .addActionListener(
               new ModeCustomListener(this, monthYearCombo, monthCombo, fromYearCombo, fromMonthCombo, toYearCombo, toMonthCombo, consolidatedBox)
            );
         // Grouping the four period buttons makes them mutually exclusive.
         ButtonGroup periodGroup;
         (periodGroup = new ButtonGroup()).add(currentMonthButton);
         periodGroup.add(previousMonthButton);
         periodGroup.add(monthButton);
         periodGroup.add(rangeButton);
         // Mode priority: year flag, then range flag, then the stored month type compared ignoring
         // case; any other month type falls to the specific-month mode. setSelected fires no
         // action event, so each branch enables and disables the controls itself. The year-flag
         // branch enables the range controls without restoring stored range values.
         if (this.frame.settings.getMnsYearFlag()) {
            rangeButton.setSelected(true);
            monthYearCombo.setEnabled(false);
            monthCombo.setEnabled(false);
            fromYearCombo.setEnabled(true);
            fromMonthCombo.setEnabled(true);
            toYearCombo.setEnabled(true);
            toMonthCombo.setEnabled(true);
            consolidatedBox.setEnabled(true);
         } else if (this.frame.settings.getMnsRangeFlag()) {
            rangeButton.setSelected(true);
            monthYearCombo.setEnabled(false);
            monthCombo.setEnabled(false);
            fromYearCombo.setEnabled(true);
            fromMonthCombo.setEnabled(true);
            toYearCombo.setEnabled(true);
            toMonthCombo.setEnabled(true);
            consolidatedBox.setEnabled(true);
            // Stored range numbers are turned into strings to match the combo items, so a stored
            // year 2024 selects "2024".
            fromYearCombo.setSelectedItem(
               new StringBuilder(String.valueOf(this.frame.settings.getMnsRangeYear1())).toString()
            );
            fromMonthCombo.setSelectedItem(
               new StringBuilder(String.valueOf(this.frame.settings.getMnsRangeMonth1())).toString()
            );
            toYearCombo.setSelectedItem(
               new StringBuilder(String.valueOf(this.frame.settings.getMnsRangeYear2())).toString()
            );
            toMonthCombo.setSelectedItem(
               new StringBuilder(String.valueOf(this.frame.settings.getMnsRangeMonth2())).toString()
            );
            // Restored before its item listener is attached further down.
            consolidatedBox.setSelected(this.frame.settings.getConsolidate());
         } else if (this.frame.settings.getMonthType().equalsIgnoreCase("CURRENT")) {
            currentMonthButton.setSelected(true);
            monthYearCombo.setEnabled(false);
            monthCombo.setEnabled(false);
            fromYearCombo.setEnabled(false);
            fromMonthCombo.setEnabled(false);
            toYearCombo.setEnabled(false);
            toMonthCombo.setEnabled(false);
            consolidatedBox.setEnabled(false);
         } else if (this.frame.settings.getMonthType().equalsIgnoreCase("PREVIOUS")) {
            previousMonthButton.setSelected(true);
            monthYearCombo.setEnabled(false);
            monthCombo.setEnabled(false);
            fromYearCombo.setEnabled(false);
            fromMonthCombo.setEnabled(false);
            toYearCombo.setEnabled(false);
            toMonthCombo.setEnabled(false);
            consolidatedBox.setEnabled(false);
         } else {
            monthButton.setSelected(true);
            monthYearCombo.setEnabled(true);
            monthCombo.setEnabled(true);
            fromYearCombo.setEnabled(false);
            fromMonthCombo.setEnabled(false);
            toYearCombo.setEnabled(false);
            toMonthCombo.setEnabled(false);
            consolidatedBox.setEnabled(false);
         }

         // Current, previous and specific-month buttons share one row; the range button goes in a
         // row of its own below.
         monthPanel.add(currentMonthButton);
         monthPanel.add(Box.createHorizontalStrut(15));
         monthPanel.add(previousMonthButton);
         monthPanel.add(Box.createHorizontalStrut(15));
         monthPanel.add(monthButton);
         // The stored year is restored before the listener on the next line is attached, so it
         // does not fire.
         monthYearCombo.setSelectedItem(
            new StringBuilder(String.valueOf(this.frame.settings.getYear())).toString()
         );
         monthYearCombo.addItemListener(new ValueSelectListener(this, monthYearCombo));
         // the stored month is zero-based
         monthCombo.setSelectedItem(
            new StringBuilder(String.valueOf(this.frame.settings.getMonth() + 1)).toString()
         );
         monthCombo.addItemListener(new DayOffsetListener(this, monthCombo));
         monthPanel.add(monthYearCombo);
         monthPanel.add(monthCombo);
         formPanel.add(monthPanel);
         // The consolidate box and range combos get their listeners only now, after the period
         // branch has restored their values.
         consolidatedBox.addItemListener(new CheckBoxFlagListener(this, consolidatedBox));
         fromYearCombo.addItemListener(new NumberSelectListener(this, fromYearCombo));
         fromMonthCombo.addItemListener(new NumberSelectListener2(this, fromMonthCombo));
         toYearCombo.addItemListener(new NumberSelectListener3(this, toYearCombo));
         toMonthCombo.addItemListener(new NumberSelectListener4(this, toMonthCombo));
         JPanel rangePanel;
         (rangePanel = new JPanel(new FlowLayout(FlowLayout.LEADING))).add(rangeButton);
         rangePanel.add(fromYearCombo);
         rangePanel.add(fromMonthCombo);
         rangePanel.add(new JLabel(this.frame.messages.translate("reportFrame.to")));
         rangePanel.add(toYearCombo);
         rangePanel.add(toMonthCombo);
         rangePanel.add(Box.createHorizontalStrut(15));
         rangePanel.add(consolidatedBox);
         formPanel.add(new JLabel());
         formPanel.add(rangePanel);
         ArrayList searchFields;
         (searchFields = new ArrayList()).add("");
         searchFields.add(this.frame.messages.translate("searchFrame.item"));
         searchFields.add(this.frame.messages.translate("searchFrame.notes"));
         searchFields.add(this.frame.messages.translate("searchFrame.stamp"));
         searchFields.add(this.frame.messages.translate("searchFrame.comment"));
         Vector searchFieldVector = new Vector(searchFields);
         JPanel searchPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
         // This listener is attached before setText, so the restored text reaches it as document
         // changes.
         this.frame.titleField.getDocument().addDocumentListener(new DescriptionFieldListener(this));
         this.frame.titleField.setText(this.frame.settings.getTxtBox1());
         this.frame.lineFilter = new SizedComboBox(searchFieldVector);
         // Attached before the stored index is set, so a stored index different from the current
         // one fires this listener during the build.
         this.frame.lineFilter.addItemListener(new IndexSelectListener(this));
         this.frame.lineFilter.setSelectedIndex(this.frame.settings.getBox1());
         searchPanel.add(this.frame.lineFilter);
         searchPanel.add(
            new JLabel(this.frame.messages.translate("searchFrame.contains"))
         );
         searchPanel.add(this.frame.titleField);
         JLabel searchLabel = new JLabel(this.frame.messages.translate("searchFrame.search"));
         JLabel helpLabel = new JLabel(" [?]");
         helpLabel.addMouseListener(
            new BalloonTipListener(
               helpLabel, this.frame.messages.translate("searchFrame.reportTips")
            )
         );
         helpLabel.setForeground(Colors.helpColor);
         JPanel searchLabelPanel;
         (searchLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5))).add(searchLabel);
         searchLabelPanel.add(helpLabel);
         formPanel.add(searchLabelPanel);
         formPanel.add(searchPanel);
         // A fresh panel is created for the next row; the previous one is already in the form.
         searchPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
         // Same order as the first row: listener first, then the stored text and index, so both
         // reach their listeners.
         this.frame.outputField.getDocument().addDocumentListener(new OrderFieldListener(this));
         this.frame.outputField.setText(this.frame.settings.getTxtBox2());
         this.frame.lineSorter = new SizedComboBox(searchFieldVector);
         this.frame.lineSorter.addItemListener(new IndexSelectListener2(this));
         this.frame.lineSorter.setSelectedIndex(this.frame.settings.getBox2());
         searchPanel.add(this.frame.lineSorter);
         searchPanel.add(
            new JLabel(this.frame.messages.translate("searchFrame.contains"))
         );
         searchPanel.add(this.frame.outputField);
         formPanel.add(new JLabel(""));
         formPanel.add(searchPanel);
         searchPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
         // Third row, built in the same listener-first order as the first two.
         this.frame.footerField.getDocument().addDocumentListener(new NoteFieldListener(this));
         this.frame.footerField.setText(this.frame.settings.getTxtBox3());
         this.frame.lineBuffer = new SizedComboBox(searchFieldVector);
         this.frame.lineBuffer.addItemListener(new IndexSelectListener3(this));
         this.frame.lineBuffer.setSelectedIndex(this.frame.settings.getBox3());
         searchPanel.add(this.frame.lineBuffer);
         searchPanel.add(
            new JLabel(this.frame.messages.translate("searchFrame.contains"))
         );
         searchPanel.add(this.frame.footerField);
         formPanel.add(new JLabel(""));
         formPanel.add(searchPanel);
         formPanel.add(new JLabel(this.frame.messages.translate("reportFrame.against")));
         JPanel againstPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
         JRadioButton docDateButton = new JRadioButton(this.frame.messages.translate("reportFrame.docDate"));
         JRadioButton shipDateButton = new JRadioButton(this.frame.messages.translate("reportFrame.shipDate"));
         // Listeners are attached before a button is selected, so the setSelected below fires an
         // item event on one of them during the build.
         docDateButton.addItemListener(new DocDateListener(this));
         shipDateButton.addItemListener(new ShipDateListener(this));
         againstPanel.add(docDateButton);
         againstPanel.add(Box.createHorizontalStrut(15));
         againstPanel.add(shipDateButton);
         // Only the exact value SHIP_DATE selects the ship date; any other value selects the
         // document date.
         if (this.frame.settings.getAgainstDate().equals("SHIP_DATE")) {
            shipDateButton.setSelected(true);
         } else {
            docDateButton.setSelected(true);
         }

         // The buttons are grouped after one is selected; since only one is selected at that
         // point, the group keeps that selection.
         ButtonGroup dateGroup;
         (dateGroup = new ButtonGroup()).add(docDateButton);
         dateGroup.add(shipDateButton);
         formPanel.add(againstPanel);
         formPanel.add(new JLabel(this.frame.messages.translate("reportFrame.show")));
         JPanel showPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
         // Captions for these check boxes come from the label cache loaded at the start of run.
         this.frame.checkB = new JCheckBox((String)this.frame.cache.get("invOrderNumber"));
         if (this.frame.settings.getShowOrderNo()) {
            this.frame.checkB.setSelected(true);
         }

         // Each show check box is restored before its listener is attached, so restoring fires
         // nothing.
         this.frame.checkB.addItemListener(new InvoiceOrderListener(this));
         showPanel.add(this.frame.checkB);
         showPanel.add(Box.createHorizontalStrut(15));
         this.frame.checkA = new JCheckBox((String)this.frame.cache.get("invPaymentTerm"));
         if (this.frame.settings.getShowPaymentTerm()) {
            this.frame.checkA.setSelected(true);
         }

         this.frame.checkA.addItemListener(new FlagSelectListener(this));
         showPanel.add(this.frame.checkA);
         showPanel.add(Box.createHorizontalStrut(15));
         JCheckBox statusBox = new JCheckBox(this.frame.messages.translate("statusFrame.status"));
         if (this.frame.settings.getShowStatus()) {
            statusBox.setSelected(true);
         }

         statusBox.addItemListener(new CheckBoxFlagListener2(this, statusBox));
         showPanel.add(statusBox);
         showPanel.add(Box.createHorizontalStrut(15));
         this.frame.checkC = new JCheckBox((String)this.frame.cache.get("invDeposit"));
         if (this.frame.settings.getShowDeposit()) {
            this.frame.checkC.setSelected(true);
         }

         this.frame.checkC.addItemListener(new CheckBoxFlagListener3(this));
         showPanel.add(this.frame.checkC);
         showPanel.add(Box.createHorizontalStrut(15));
         this.frame.checkD = new JCheckBox((String)this.frame.cache.get("invBalanceDue"));
         if (this.frame.settings.getShowBalanceDue()) {
            this.frame.checkD.setSelected(true);
         }

         this.frame.checkD.addItemListener(new CheckBoxFlagListener4(this));
         showPanel.add(this.frame.checkD);
         showPanel.add(Box.createHorizontalStrut(15));
         // Restored directly from the stored flag, with the same effect as the if blocks above
         // because the listener is attached afterwards.
         this.frame.checkE = new JCheckBox(this.frame.messages.translate("paymentLineFrame.paymentReceived"));
         this.frame.checkE.setSelected(this.frame.settings.getShowPayment());
         this.frame.checkE.addItemListener(new CheckBoxFlagListener5(this));
         showPanel.add(this.frame.checkE);
         showPanel.add(Box.createHorizontalStrut(15));
         this.frame.checkF = new JCheckBox(this.frame.messages.translate("paymentLineFrame.outstandingBalance"));
         this.frame.checkF.setSelected(this.frame.settings.getShowOutstanding());
         this.frame.checkF.addItemListener(new CheckBoxFlagListener6(this));
         showPanel.add(this.frame.checkF);
         formPanel.add(showPanel);
         formPanel.add(new JLabel(this.frame.messages.translate("statusFrame.status")));
         JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
         Vector statuses;
         (statuses = new Vector()).add(
            new Status(-99L, this.frame.messages.translate("ccFrame.allStatus"))
         );
         // Two fixed entries with ids -99 and -1 come first, followed by the printer settings
         // entries whose status string equals OK, in their stored order.
         statuses.add(new Status(-1L, ""));
         Iterator statusIterator = AppSettings.printerSettings.iterator();

         // Reassigned by the selection loop below.
         Status status;
         while (statusIterator.hasNext()) {
            Status candidate;
            if ((candidate = (Status)statusIterator.next()).getStatus().equals("OK")) {
               statuses.add(candidate);
            }
         }

         SizedComboBox statusFilterCombo = new SizedComboBox(statuses);

         // Selects the first entry whose id equals the stored status id; a stored -99 selects the
         // first, translated all-status entry. With no match the combo keeps its initial
         // selection.
         for(int statusIndex = 0; statusIndex < statuses.size(); ++statusIndex) {
            if ((status = (Status)statuses.get(statusIndex)).getId()
               == this.frame.settings.getStatusId()) {
               statusFilterCombo.setSelectedIndex(statusIndex);
               break;
            }
         }

         // Attached after the stored status is selected.
         statusFilterCombo.addItemListener(new StatusComboListener(this, statusFilterCombo));
         statusPanel.add(statusFilterCombo);
         formPanel.add(statusPanel);
         formPanel.add(
            new JLabel(this.frame.messages.translate("reportFrame.lastGenerated"))
         );
         JPanel lastGeneratedPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
         this.frame.statusLabel = new JLabel();
         // Shows -- when the generated value is 0 or the stored date falls before
         // DateUtils.minTime; otherwise the date is formatted with the application date format
         // followed by " h:m:s", for example dd/MM/yyyy becomes dd/MM/yyyy h:m:s.
         if (this.frame.settings.getGenerated() == 0) {
            this.frame.statusLabel.setText("--");
         } else if (this.frame.settings.getDate().getTime()
            < DateUtils.minTime) {
            this.frame.statusLabel.setText("--");
         } else {
            this.frame.statusLabel.setText(
               DateUtils.formatDate(
                  this.frame.settings.getDate(),
                  new StringBuilder(String.valueOf(AppSettings.dateFormat)).append(" h:m:s").toString()
               )
            );
         }

         lastGeneratedPanel.add(this.frame.statusLabel);
         formPanel.add(lastGeneratedPanel);
         mainPanel.add(formPanel);
         // One handler serves both the menu bar and the toolbar; it is created in mns mode with
         // the type code read from settings at build time.
         ActionHandler actionHandler = new ActionHandler(
            this.frame, this.frame.messages, "mns", this.frame.settings.getTypeCode()
         );
         this.frame.setJMenuBar(new DocMenuBuilder().buildMenuBar(this.frame.messages, actionHandler));
         DocumentToolBar toolBar;
         (toolBar = new DocumentToolBar()).setMode("mns");
         this.frame
            .getContentPane()
            .add(toolBar.buildToolBar(this.frame.messages, actionHandler), "North");
         // The form is wrapped before being placed in the centre, with the toolbar in the north.
         this.frame.getContentPane().add(CustomFieldDao.wrapComponent(mainPanel), "Center");
         // pack computes the preferred size, which the clamping below reads.
         this.frame.pack();
         this.frame.nameField.requestFocusInWindow();
         int width = this.frame.getWidth();
         int height = this.frame.getHeight();
         // Keeps the frame inside the screen: on a 1366 by 768 screen a packed 1400 by 800 frame
         // becomes 1346 by 738.
         if (width > Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
            width = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
         }

         if (height > Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
            height = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
         }

         // The bounds place the frame at the origin with the clamped size before it is positioned.
         this.frame.setBounds(0, 0, width, height);
         this.frame.setResizable(true);
         // Places the frame at the screen centre offset by half the owner's size.
         this.frame.setLocation(
            this.frame.owner.getToolkit().getScreenSize().width / 2
               - this.frame.owner.getWidth() / 2,
            this.frame.owner.getToolkit().getScreenSize().height / 2
               - this.frame.owner.getHeight() / 2
         );
         // Runs after setLocation, so this centring over the owner is the position the frame is
         // shown at.
         this.frame.setLocationRelativeTo(this.frame.owner);
         // Shown only after every control, menu and toolbar is in place.
         this.frame.setVisible(true);
      }
   }
}
