/*
 * Builds and shows the report settings window. Once the frame's open() check passes, it loads
 * labels, reference types, top-level folders and currencies from the database. It then lays out a
 * form whose controls are preselected from the frame's settings object and wired to small listener
 * classes that write each change straight back into those settings. Finally it attaches the menu
 * bar and toolbar, packs the frame, clamps it to the screen and places it relative to its owner.
 * The builder's frame field is the shared state: every listener reaches the settings and the
 * frame's controls through it.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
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
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.report.DocLabel;
import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.ReferenceType;
import com.garsazo.easydoc.report.Status;
import com.garsazo.easydoc.util.BalloonTipListener;
import com.garsazo.easydoc.util.CheckableList;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Each call of run() creates new controls and listeners and adds them to the frame's content pane.
 */
final class ReportFrameBuilder5 implements Runnable {

  /**
   * The report window being built; the listeners receive this builder and read frame.settings and
   * the frame's fields through it.
   */
  SarReport frame;

  ReportFrameBuilder5(SarReport report) {
    this.frame = report;
  }

  @Override
  public final void run() {

    // If open() reports failure, nothing is built and the frame is never shown.
    if(!this.frame.open()) {
      return;
    }

    // Labels and reference types load over one connection; an SQL or database exception is caught
    // here and construction continues.
    Connection c1 = null;

    try {
      c1 = DatabaseManager.connectExisting("easydoc");

      //
      // Let's cache all the labels we know
      //
      this.frame.cache = DocLabel.loadPlainLabelMap(c1, "inv");
      // Labels for int documents are merged into the map loaded for inv, the same two extensions
      // the type combo offers.
      this.frame.cache.putAll(DocLabel.loadPlainLabelMap(c1, "int"));

      // These reference types later fill the sales combo.
      this.frame.items = ReferenceType.loadAll(c1, true);

      c1.close();

    } catch (SQLException exc) {
    } catch (DatabaseException exc) {
    }

    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));

    //
    // Get any auxiliary text message
    //
    panel.add(AppUtils.createMessagePanel("textMesg.sar"));
    panel.add(Box.createVerticalStrut(15));

    JPanel fieldsPanel = new JPanel(new FormLayout2());
    JLabel label1 = new JLabel(this.frame.messages.translate("reportFrame.name"));
    fieldsPanel.add( label1);

    JPanel flow1 = new JPanel(new FlowLayout(FlowLayout.LEADING));

    this.frame.nameField.setText( this.frame.settings.getName());
    this.frame.nameField.getDocument().addDocumentListener(new ReportNameListener3(this));
    flow1.add(this.frame.nameField);

    fieldsPanel.add(flow1);


    JLabel label2 = new JLabel(this.frame.messages.translate("reportFrame.documentType"));
    fieldsPanel.add( label2);

    JPanel flow2 = new JPanel(new FlowLayout(FlowLayout.LEADING));

    // Only registered documents with extension inv or int are offered, in their registration
    // order.
    ArrayList items1 = new ArrayList();

    //
    // Get the list of supported document types
    //
    for(Iterator iter = DocumentRecord.registeredDocuments.iterator(); iter.hasNext();) {
      DocumentRecord rec = (DocumentRecord)iter.next();
      if(rec.getExt().equals("inv") || rec.getExt().equals("int")) {
        items1.add(rec);
      }
    }

    this.frame.typeCombo = new SizedComboBox( (DocumentRecord[])items1.toArray(new DocumentRecord[items1.size()]));

    for(int i=0; i<items1.size(); ++i) { //find the default object provided by this.frame.settings
      DocumentRecord rec = (DocumentRecord)items1.get(i);
      // Selects the first record whose extension equals the saved type code ignoring case, so
      // "INV" selects the inv record; with no match no index is set.
      if(rec.getExt().equalsIgnoreCase(this.frame.settings.getTypeCode()) ) {
        this.frame.typeCombo.setSelectedIndex(i);
        break;
      }
    }
    // The action listener is attached after preselection, so applying the saved type does not fire
    // it.
    this.frame.typeCombo.addActionListener(new ItemSelectionListener3(this));
    flow2.add(this.frame.typeCombo);

    fieldsPanel.add(flow2);


    JLabel label10 = new JLabel(this.frame.messages.translate("reportFrame.folder"));
    fieldsPanel.add( label10);

    ArrayList folders = new ArrayList();

    // Folders come over a separate connection and pass through Document2.filterAuthorized; on
    // failure the list stays empty.
    try {
      Connection c = DatabaseManager.connectExisting("easydoc");

      folders = Document2.loadTopLevel(c);
      folders = Document2.filterAuthorized(folders);

      c.close();
    } catch (DatabaseException exc) {
    } catch (SQLException exc) {
    }

    String[] folderIndices = new String[0];

    // An empty saved folder string gives no keys; splitting it would yield one empty entry.
    if(this.frame.settings.getFolder().length() > 0) {
      // The saved folders are kept as one string, with entries joined by the :_:_: separator.
      folderIndices = this.frame.settings.getFolder().split(":_:_:");
    }

    //
    // Only the key is available in 'settings'
    //
    for(int i=0; i<folderIndices.length; ++i) {
      // Keeps the last nine characters of each entry; an entry of length 20 keeps characters 11 to
      // 19. These keys are compared with folder file names.
      folderIndices[i] = folderIndices[i].substring(folderIndices[i].length() - 9);
    }

    Vector selectedFolders = new Vector(Arrays.asList(folderIndices));

    // The array is sized for one match per key, pos counts the real matches, and copyOf trims the
    // array; with two keys and only folder 3 matching, the result is [3].
    int[] selectedIndices = new int[selectedFolders.size()];

    //
    // Match indices to items
    //
    int pos = 0;
    for(int j=0; j<folders.size(); ++j) {
      if(selectedFolders.contains( ((Document2)folders.get(j)).getFileName() )) { //the name contains the key
        selectedIndices[pos++] = j;
      }
    }
    selectedIndices = Arrays.copyOf(selectedIndices, pos);

    frame.folderList = new com.garsazo.easydoc.util.CheckableList();

    // The items are set before the selected indices, so the indices refer to the loaded folder
    // list.
    frame.folderList.setItems(new Vector(folders));
    frame.folderList.setSelectedIndices(selectedIndices);

    SelectedFilesClickListener selectedFilesListener = new SelectedFilesClickListener(this);

    frame.folderList.addMouseListener(selectedFilesListener);

    JPanel panel11 = new JPanel(new FlowLayout(FlowLayout.LEADING));

    JScrollPane fileListPane = new JScrollPane(frame.folderList);
    // The folder list scrolls inside a fixed preferred area of 250 by 150 pixels.
    fileListPane.setPreferredSize(new Dimension(250, 150));
    panel11.add(fileListPane);
    fieldsPanel.add(panel11);



    JLabel label15 = new JLabel(this.frame.messages.translate("currencyFrame.currency"));
    fieldsPanel.add( label15);

    ArrayList currencyArray = new ArrayList();

    // Currencies load over their own connection; on failure the combo is built from an empty list.
    Connection c1a = null;
    Currency2 rec = null;

    try {
      c1a = DatabaseManager.connectExisting("easydoc");

      currencyArray = Currency2.loadAll(c1a);

      c1a.close();

    } catch (SQLException exc) {
    } catch (DatabaseException exc) {
    }

    SizedComboBox deviceBox = new SizedComboBox(new Vector(currencyArray));

    // Compares the toString of each currency with the toString of the saved section and selects
    // the first equal entry.
    for(int i=0; i<currencyArray.size(); ++i) {
      rec = (Currency2)currencyArray.get(i);
      if(rec.toString().equals(this.frame.settings.getSection().toString()) ) {
        deviceBox.setSelectedIndex(i);
        break;
      }
    }
    // The listener is added after preselection, so the initial choice is not reported.
    deviceBox.addItemListener(new DeviceSelectionListener(this, deviceBox));

    JPanel panel15 = new JPanel(new FlowLayout(FlowLayout.LEADING));

    panel15.add(deviceBox);

    fieldsPanel.add(panel15);


    JLabel label3 = new JLabel(this.frame.messages.translate("salesFrame.sales"));

    fieldsPanel.add( label3);

    // Lists the reference types loaded above and preselects the first whose name equals the saved
    // salesman, ignoring case.
    this.frame.salesCombo = new SizedComboBox( new Vector(this.frame.items));
    for(int i=0; i<this.frame.items.size(); ++i) { //find the default object provided by this.frame.settings
      ReferenceType rec2 = (ReferenceType)this.frame.items.get(i);
      if(rec2.getName().equalsIgnoreCase(this.frame.settings.getSalesman()) ) {
        this.frame.salesCombo.setSelectedIndex(i);
        break;
      }
    }
    this.frame.salesCombo.addItemListener(new CategorySelectionListener3(this));

    JPanel flow3 = new JPanel(new FlowLayout(FlowLayout.LEADING));

    flow3.add(this.frame.salesCombo);

    fieldsPanel.add(flow3);


    JLabel label4 = new JLabel(this.frame.messages.translate("reportFrame.month"));
    fieldsPanel.add( label4);

    ArrayList yearItems = new ArrayList();

    // Year choices are the strings 2000 to 2100 inclusive, 101 items; month choices are the
    // strings 1 to 12.
    for(int i=2000; i<=2100; ++i) yearItems.add(i+"");

    ArrayList monthItems = new ArrayList();

    for(int i=1; i<=12; ++i) {
      monthItems.add(i+"");
    }

    JPanel panel6 = new JPanel(new FlowLayout(FlowLayout.LEADING));

    // There are six separate boxes: one year/month pair for a single month, plus a from pair and a
    // to pair for a range. Each preset listener receives all six.
    final SizedComboBox yearBox   = new SizedComboBox(new Vector(yearItems));
    final SizedComboBox monthBox  = new SizedComboBox(new Vector(monthItems));

    final SizedComboBox fromYearBox = new SizedComboBox(new Vector(yearItems));
    final SizedComboBox fromMonthBox = new SizedComboBox(new Vector(monthItems));

    final SizedComboBox toYearBox = new SizedComboBox(new Vector(yearItems));
    final SizedComboBox toMonthBox = new SizedComboBox(new Vector(monthItems));

    JRadioButton currentButton = new JRadioButton(this.frame.messages.translate("reportFrame.currentMonth"));

    currentButton.addActionListener(new CurrentPresetListener(this, yearBox, monthBox, fromYearBox, fromMonthBox, toYearBox, toMonthBox));

    JRadioButton previousButton = new JRadioButton(this.frame.messages.translate("reportFrame.previousMonth"));

    previousButton.addActionListener(new PreviousPresetListener(this, yearBox, monthBox, fromYearBox, fromMonthBox, toYearBox, toMonthBox));

    JRadioButton otherButton = new JRadioButton();

    otherButton.addActionListener(new MonthPresetListener(this, yearBox, monthBox, fromYearBox, fromMonthBox, toYearBox, toMonthBox));

    JRadioButton fromButton = new JRadioButton(this.frame.messages.translate("reportFrame.from"));

    fromButton.addActionListener(new CustomPresetListener2(this, yearBox, monthBox, fromYearBox, fromMonthBox, toYearBox, toMonthBox));

    // Putting the four radio buttons in one group makes their selection mutually exclusive.
    ButtonGroup group = new ButtonGroup();
    group.add(currentButton);
    group.add(previousButton);
    group.add(otherButton);
    group.add(fromButton);

    // The settings decide the initial mode in this order: year flag, range flag, month type
    // CURRENT, month type PREVIOUS, and otherwise the unlabelled other button. The range modes
    // enable only the from/to boxes, the CURRENT and PREVIOUS presets disable all six, and other
    // enables only the single year/month pair.
    if(this.frame.settings.getSarYearFlag()) {
      fromButton.setSelected(true);
      yearBox.setEnabled(false);
      monthBox.setEnabled(false);
      fromYearBox.setEnabled(true);
      fromMonthBox.setEnabled(true);
      toYearBox.setEnabled(true);
      toMonthBox.setEnabled(true);

    } else if(this.frame.settings.getSarRangeFlag()) {
      fromButton.setSelected(true);
      yearBox.setEnabled(false);
      monthBox.setEnabled(false);
      fromYearBox.setEnabled(true);
      fromMonthBox.setEnabled(true);
      toYearBox.setEnabled(true);
      toMonthBox.setEnabled(true);

      // Only the range flag restores the saved range. Values are matched as strings, so year 2019
      // selects the item "2019".
      fromYearBox.setSelectedItem(this.frame.settings.getSarRangeYear1() + "");
      fromMonthBox.setSelectedItem(this.frame.settings.getSarRangeMonth1() + "");
      toYearBox.setSelectedItem(this.frame.settings.getSarRangeYear2() + "");
      toMonthBox.setSelectedItem(this.frame.settings.getSarRangeMonth2() + "");

    } else if(this.frame.settings.getMonthType().equalsIgnoreCase("CURRENT")) {
      currentButton.setSelected(true);
      yearBox.setEnabled(false);
      monthBox.setEnabled(false);
      fromYearBox.setEnabled(false);
      fromMonthBox.setEnabled(false);
      toYearBox.setEnabled(false);
      toMonthBox.setEnabled(false);

    } else if(this.frame.settings.getMonthType().equalsIgnoreCase("PREVIOUS")) {
      previousButton.setSelected(true);
      yearBox.setEnabled(false);
      monthBox.setEnabled(false);
      fromYearBox.setEnabled(false);
      fromMonthBox.setEnabled(false);
      toYearBox.setEnabled(false);
      toMonthBox.setEnabled(false);

    } else {
      otherButton.setSelected(true);
      yearBox.setEnabled(true);
      monthBox.setEnabled(true);
      fromYearBox.setEnabled(false);
      fromMonthBox.setEnabled(false);
      toYearBox.setEnabled(false);
      toMonthBox.setEnabled(false);
    }

    panel6.add(currentButton);
    panel6.add(Box.createHorizontalStrut(15));
    panel6.add(previousButton);
    panel6.add(Box.createHorizontalStrut(15));
    panel6.add(otherButton);

    // Both boxes are preselected before their listeners are attached, so opening the window does
    // not write the same values back.
    yearBox.setSelectedItem(this.frame.settings.getYear() +"");
    yearBox.addItemListener(new YearListener2(this, yearBox));
    // The settings hold a zero-based month, so 0 selects "1" and 11 selects "12".
    monthBox.setSelectedItem((this.frame.settings.getMonth() + 1) + "");
    monthBox.addItemListener(new MonthListener2(this, monthBox));

    panel6.add(yearBox);
    panel6.add(monthBox);

    fieldsPanel.add(panel6);

    // The range listeners are attached only after the range boxes were preselected above.
    fromYearBox.addItemListener(new FromYearListener(this, fromYearBox));
    fromMonthBox.addItemListener(new FromMonthListener(this, fromMonthBox));
    toYearBox.addItemListener(new ToYearListener(this, toYearBox));
    toMonthBox.addItemListener(new ToMonthListener(this, toMonthBox));

    JPanel panel7 = new JPanel(new FlowLayout(FlowLayout.LEADING));

    panel7.add(fromButton);
    panel7.add(fromYearBox);
    panel7.add(fromMonthBox);
    panel7.add(new JLabel(this.frame.messages.translate("reportFrame.to")));
    panel7.add(toYearBox);
    panel7.add(toMonthBox);

    fieldsPanel.add(new JLabel(""));
    fieldsPanel.add(panel7);

    // These are the choices for the three search-condition combos: a blank first entry, then the
    // item, notes, stamp and comment labels. The saved box indexes select by this position.
    ArrayList searchTypes = new ArrayList();
    searchTypes.add("");
    searchTypes.add(this.frame.messages.translate("searchFrame.item"));
    searchTypes.add(this.frame.messages.translate("searchFrame.notes"));
    searchTypes.add(this.frame.messages.translate("searchFrame.stamp"));
    searchTypes.add(this.frame.messages.translate("searchFrame.comment"));

    Vector model4 = new Vector(searchTypes);

    JPanel firstSearchPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));

    // Here the listener is attached before setText, so loading the saved text also fires it and
    // stores the trimmed text back into the settings.
    this.frame.titleField.getDocument().addDocumentListener(new SearchTextListener6(this));
    this.frame.titleField.setText(this.frame.settings.getTxtBox1());
    this.frame.lineFilter = new SizedComboBox(model4);
    // The item listener is attached before the saved index is applied, so a change of selection
    // here already reaches setBox1.
    this.frame.lineFilter.addItemListener(new SearchFieldListener4(this));
    this.frame.lineFilter.setSelectedIndex(this.frame.settings.getBox1());

    firstSearchPanel.add(this.frame.lineFilter);
    firstSearchPanel.add(new JLabel(this.frame.messages.translate("searchFrame.contains")));
    firstSearchPanel.add(this.frame.titleField);

    JLabel itemLabel = new JLabel(this.frame.messages.translate("searchFrame.search"));
    JLabel helpLabel = new JLabel(" [?]");
    // The [?] label carries a BalloonTipListener with the translated report tips and is drawn in
    // the help text colour.
    helpLabel.addMouseListener(new BalloonTipListener(helpLabel, this.frame.messages.translate("searchFrame.reportTips")));

    helpLabel.setForeground(Colors.HELP_TEXT);

    JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));

    panel4.add(itemLabel);
    panel4.add(helpLabel);

    fieldsPanel.add(panel4);
    fieldsPanel.add(firstSearchPanel);

    JPanel secondSearchPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));

    // The second and third rows repeat the first row's layout, reading txtBox2/box2 and
    // txtBox3/box3 from the settings; their listeners are also attached before the saved values
    // are applied.
    this.frame.outputField.getDocument().addDocumentListener(new NameFieldListener5(this));
    this.frame.outputField.setText(this.frame.settings.getTxtBox2());
    this.frame.lineSorter = new SizedComboBox(model4);
    this.frame.lineSorter.addItemListener(new ListIndexListener(this));
    this.frame.lineSorter.setSelectedIndex(this.frame.settings.getBox2());

    secondSearchPanel.add(this.frame.lineSorter);
    secondSearchPanel.add(new JLabel(this.frame.messages.translate("searchFrame.contains")));
    secondSearchPanel.add(this.frame.outputField);

    JLabel label5 = new JLabel();

    fieldsPanel.add(label5);
    fieldsPanel.add(secondSearchPanel);

    JPanel patternPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));

    this.frame.footerField.getDocument().addDocumentListener(new PatternFieldListener(this));
    this.frame.footerField.setText(this.frame.settings.getTxtBox3());

    this.frame.lineBuffer = new SizedComboBox(model4);
    this.frame.lineBuffer.addItemListener(new ModeIndexListener(this));
    this.frame.lineBuffer.setSelectedIndex(this.frame.settings.getBox3());

    patternPanel.add(this.frame.lineBuffer);
    patternPanel.add(new JLabel(this.frame.messages.translate("searchFrame.contains")));
    patternPanel.add(this.frame.footerField);

    fieldsPanel.add(new JLabel(""));
    fieldsPanel.add(patternPanel);

    fieldsPanel.add(new JLabel(this.frame.messages.translate("reportFrame.show")));

    JPanel panel5 = new JPanel(new FlowLayout(FlowLayout.LEADING));

    JCheckBox statusCheckBox = new JCheckBox(this.frame.messages.translate("statusFrame.status"));

    // The status checkbox stays local and its listener receives the box itself, while the payment
    // and outstanding boxes are stored on the frame.
    if(this.frame.settings.getShowStatus()) {
      statusCheckBox.setSelected(true);
    }
    statusCheckBox.addItemListener(new CheckBoxStateListener2(this, statusCheckBox));

    panel5.add(statusCheckBox);
    panel5.add(Box.createHorizontalStrut(15));

    this.frame.paymentReceivedBox = new JCheckBox(this.frame.messages.translate("paymentLineFrame.paymentReceived"));
    this.frame.paymentReceivedBox.setSelected(this.frame.settings.getShowPayment());
    this.frame.paymentReceivedBox.addItemListener(new FlagCheckListener(this));
    panel5.add(this.frame.paymentReceivedBox);
    panel5.add(Box.createHorizontalStrut(15));

    this.frame.outstandingBalanceBox = new JCheckBox(this.frame.messages.translate("paymentLineFrame.outstandingBalance"));
    this.frame.outstandingBalanceBox.setSelected(this.frame.settings.getShowOutstanding());
    this.frame.outstandingBalanceBox.addItemListener(new OptionCheckListener(this));
    panel5.add(this.frame.outstandingBalanceBox);

    fieldsPanel.add(panel5);

    fieldsPanel.add(new JLabel(this.frame.messages.translate("statusFrame.status")));
    JPanel panel16 = new JPanel(new FlowLayout(FlowLayout.LEADING));

    Vector statusItems = new Vector();

    // The status choices start with a fixed entry of id -99, labelled from ccFrame.allStatus, and
    // a blank entry of id -1. They are followed by each printer-settings status whose status text
    // is OK.
    statusItems.add(new Status(-99L, this.frame.messages.translate("ccFrame.allStatus")));
    statusItems.add(new Status(-1L, ""));

    for(Iterator iter = AppSettings.printerSettings.iterator(); iter.hasNext();) {
      Status aStatus = (Status)iter.next();

      if(aStatus.getStatus().equals("OK")) {
        statusItems.add(aStatus);
      }
    }
    Status status = null;

    SizedComboBox statusBox = new SizedComboBox(statusItems);

    for(int i=0; i<statusItems.size(); ++i) {
      status = (Status)statusItems.get(i);
      // The saved status id selects the first entry with an equal id; for example, -1 selects the
      // blank second entry.
      if(status.getId() == this.frame.settings.getStatusId()) {
        statusBox.setSelectedIndex(i);
        break;
      }
    }
    statusBox.addItemListener(new FormatSelectionListener(this, statusBox));
    panel16.add(statusBox);

    fieldsPanel.add(panel16);

    fieldsPanel.add(new JLabel(this.frame.messages.translate("reportFrame.lastGenerated")));
    JPanel panel17 = new JPanel(new FlowLayout(FlowLayout.LEADING));

    this.frame.statusLabel = new JLabel();

    if( this.frame.settings.getGenerated() == 0 ) {
      this.frame.statusLabel.setText("--"); //never ran the report

    } else if(this.frame.settings.getDate().getTime() < DateUtils.minimumTime) {
      this.frame.statusLabel.setText("--");

    } else {
      this.frame.statusLabel.setText(DateUtils.format(this.frame.settings.getDate(), AppSettings.dateFormat + " h:m:s"));
    }
    panel17.add(this.frame.statusLabel);

    fieldsPanel.add(panel17);

    //
    // Add the fields panel to the core panel
    //
    panel.add(fieldsPanel);

    //
    // Add menus
    //
    ActionHandler actionHandler = new ActionHandler(this.frame, this.frame.messages, "mns", this.frame.settings.getTypeCode());

    DocMenuBuilder menuBuilder = new DocMenuBuilder();
    this.frame.setJMenuBar(menuBuilder.buildMenuBar(this.frame.messages, actionHandler));

    DocumentToolBar toolBar = new DocumentToolBar();
    toolBar.setMode("mns");

    this.frame.getContentPane().add(toolBar.buildToolBar(this.frame.messages, actionHandler), BorderLayout.NORTH);

    //
    // Add core panel to scroll pane (possibly), on the center of container
    //
    this.frame.getContentPane().add(CustomFieldDao.wrapComponent(panel), BorderLayout.CENTER);

    // Packing first gives the preferred size, which is then clamped to the screen.
    this.frame.pack();

    //
    // let's set focus to some field
    //
    this.frame.nameField.requestFocusInWindow();

    int setWidth = this.frame.getWidth();
    int setHeight = this.frame.getHeight();

    // For example, a 1400 by 900 packed frame on a 1366 by 768 screen becomes 1346 by 738.
    if(setWidth > (Toolkit.getDefaultToolkit().getScreenSize().width-20)) { //just to make sure this fits
      setWidth = Toolkit.getDefaultToolkit().getScreenSize().width-20;
    }
    if(setHeight > (Toolkit.getDefaultToolkit().getScreenSize().height-30)) { //just to make sure this fits
      setHeight = Toolkit.getDefaultToolkit().getScreenSize().height-30;
    }

    this.frame.setBounds(0, 0, setWidth, setHeight);
    this.frame.setResizable(true);

    this.frame.setLocation((this.frame.owner.getToolkit().getScreenSize().width/2) - this.frame.owner.getWidth()/2,
      (this.frame.owner.getToolkit().getScreenSize().height/2) -
      this.frame.owner.getHeight()/2);
    // The final placement is made relative to the owner frame, after the size is fixed.
    this.frame.setLocationRelativeTo(this.frame.owner);
    // The window is made visible only after every control, listener and menu is in place.
    this.frame.setVisible(true);
  }

}
