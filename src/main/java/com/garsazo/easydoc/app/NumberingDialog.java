/*
 * Modal editor for the numbering rule of one document type, selected by settingKey. The
 * constructor loads the stored record, parses the sequence pattern for the same key and clones the
 * record as draft. showDialog then builds the form and wires helper listeners and verifiers that
 * write straight into pattern and setting as the user edits. Save persists pattern, then setting,
 * clears the stored revision and closes; Cancel copies draft back into setting, while Escape only
 * closes. The fields are package-visible so those helper classes can reach them.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.RevisionStore;
import com.garsazo.easydoc.report.SequenceNumber;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.SizedComboBox;

public final class NumberingDialog extends JDialog {

  /* ==========================================================================
   * DECLARATION
   * ========================================================================== */

  private JFrame owner;
  private Messages messages;
  /**
   * Editable new start value; StartNumberVerifier reads it, rewrites it in normal form and also
   * updates nextField.
   */
  JTextField startField;
  /**
   * Read-only preview of the next number, refreshed by StartNumberVerifier when a new start is
   * accepted.
   */
  JTextField nextField;
  /**
   * Pattern text; PatternDocumentListener mirrors every edit into pattern.
   */
  JTextField patternField;
  /**
   * Sequence state that is edited live: pattern text, last and next values, reset type and reset
   * start number.
   */
  SequenceNumber pattern;
  /**
   * Live record; the barcode listeners change it directly and save writes it.
   */
  DocumentRecord setting;
  /**
   * Snapshot of setting taken at construction; the cancel button restores setting from it.
   */
  DocumentRecord draft;
  private String settingKey;
  
  /**
   * Both listeners are built during field initialization; they only store this and read dialog
   * state later, when their button is clicked.
   */
  private ActionListener saveListener = new SaveNumberingListener(this);
  
  private ActionListener cancelListener = new ApplyNumberingListener(this);
  
  
  /* ==========================================================================
  * INITIALIZATION
  * ========================================================================== */
  
  public NumberingDialog (JFrame owner, Messages messages, String settingKey) {
    super(owner, "", true);
    
    /* add escape name cancel action */
    JRootPane rootPane = getRootPane();
    InputMap iMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    iMap.put(KeyStroke.getKeyStroke("ESCAPE"), "escape");
    ActionMap aMap = rootPane.getActionMap();
    aMap.put("escape", new NumberingCloseAction(this));
    
    this.owner = owner;
    this.messages = messages;
    this.settingKey = settingKey;
    // setting and pattern both come from the same key, and draft can only be cloned after setting
    // is loaded.
    this.setting = DocumentRecord.findByExt(this.settingKey);
    this.pattern = SequenceNumber.parse(this.settingKey);
    this.draft = (DocumentRecord)setting.clone();
  }

  public final void showDialog() {
    // The title joins the translated numbering label with the translated source-field name of the
    // record.
    setTitle(this.messages.translate("documentFrame.numbering") + " - "
        + this.messages.translate(this.setting.getSourceField()));
    
    /* wrap help menu */
    setJMenuBar(CustomFieldDao.createHelpMenuBar(this.messages,
        "https://docs.example/support/kb/numbering/",
        "https://docs.example/support/chi/%e7%b7%a8%e8%99%9f%e8%a8%ad%e5%ae%9a/",
        "https://docs.example/support/s_chi/%e7%bc%96%e5%8f%b7%e8%ae%be%e5%ae%9a/"));
    
    JPanel panel = new JPanel(new BorderLayout());
    
    panel.add(AppUtils.createMessageComponent("textMesg.number"), BorderLayout.NORTH);
    
    // Components are added in label/component pairs, and the empty labels below fill the label
    // slot for the hint rows.
    JPanel topPanel = new JPanel(new FormLayout2());
    JLabel label = new JLabel(this.messages.translate("documentFrame.numberPattern") + " : ");
    topPanel.add(label);
    
    this.patternField = new JTextField(22);
    this.patternField.setHorizontalAlignment(SwingConstants.TRAILING);
    // The text is filled before the document listener is attached, so the initial text is not
    // written back into pattern.
    this.patternField.setText(pattern.getPattern());
    this.patternField.getDocument().addDocumentListener(new PatternDocumentListener(this));
    JPanel patternPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    patternPanel.add(this.patternField);
    topPanel.add(patternPanel);
    
    // Hint rows of translated text describing the pattern tokens; they hold no state.
    JPanel leadingPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
    leadingPanel.add(new JLabel(this.messages.translate("documentFrame.leadingZero")));
    leadingPanel.add(new JLabel(this.messages.translate("documentFrame.patterning")));
    topPanel.add(new JLabel(""));
    topPanel.add(leadingPanel);
    
    JPanel longDatePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
    longDatePanel.add(new JLabel(this.messages.translate("documentFrame.patternYYYY")));
    longDatePanel.add(new JLabel(this.messages.translate("documentFrame.patternYY")));
    topPanel.add(new JLabel(""));
    topPanel.add(longDatePanel);

    JPanel nextYearPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
    nextYearPanel.add(new JLabel(this.messages.translate("documentFrame.patternYYYYNEXT")));
    nextYearPanel.add(new JLabel(this.messages.translate("documentFrame.patternYYNEXT")));
    topPanel.add(new JLabel(""));
    topPanel.add(nextYearPanel);

    JPanel lastYearPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
    lastYearPanel.add(new JLabel(this.messages.translate("documentFrame.patternYYYYLAST")));
    lastYearPanel.add(new JLabel(this.messages.translate("documentFrame.patternYYLAST")));
    topPanel.add(new JLabel(""));
    topPanel.add(lastYearPanel);
    
    JPanel shortDatePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
    shortDatePanel.add(new JLabel(this.messages.translate("documentFrame.patternM")));
    shortDatePanel.add(new JLabel(this.messages.translate("documentFrame.patternD")));
    topPanel.add(new JLabel(""));
    topPanel.add(shortDatePanel);
    
    JLabel startLabel = new JLabel(
        this.messages.translate("documentFrame.startFrom")
        + " : ");
    topPanel.add(startLabel);
    
    JPanel startPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    // Shows the last value at open time only; the field is local and no listener updates it
    // afterwards.
    JTextField lastField = new JTextField(10);
    lastField.setHorizontalAlignment(SwingConstants.TRAILING);
    lastField.setEditable(false);
    lastField.setText(String.valueOf(pattern.getLastValue()));
    startPanel.add(lastField);
    topPanel.add(startPanel);
    
    JLabel nextLabel = new JLabel(
        this.messages.translate("documentFrame.next")
        + " : ");
    topPanel.add(nextLabel);
    
    JPanel nextPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    this.nextField = new JTextField(10);
    this.nextField.setHorizontalAlignment(SwingConstants.TRAILING);
    this.nextField.setEditable(false);
    if (setting != null) {
      this.nextField.setText(String.valueOf(pattern.getValue()));
    }
    nextPanel.add(this.nextField);
    topPanel.add(nextPanel);
    
    JLabel startAtLabel = new JLabel(
        this.messages.translate("documentFrame.newStartFrom")
        + " : ");
    topPanel.add(startAtLabel);
    
    JPanel startAtPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    // Starts empty; the verifier leaves pattern unchanged while the field stays empty.
    this.startField = new JTextField(10);
    this.startField.setHorizontalAlignment(SwingConstants.TRAILING);
    this.startField.setInputVerifier(new StartNumberVerifier(this));
    startAtPanel.add(this.startField);
    
    topPanel.add(startAtPanel);
    
    JPanel barcodePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
    // Order matters: BarcodeCheckListener selects index 0 and stores "Code 39", which must stay
    // the first entry.
    Vector formats = new Vector();
    formats.add("Code 39");
    formats.add("Code 128");
    formats.add("QRCode");
    SizedComboBox formatBox = new SizedComboBox(formats);

    
    final JCheckBox barcodeBox = new JCheckBox();
    // A blank stored barcode means barcode output is off; otherwise the stored name selects the
    // format, e.g. "QRCode" selects the third entry.
    if (setting.getBarcode().trim().length() > 0) {
      barcodeBox.setSelected(true);
      formatBox.setEnabled(true);
      formatBox.setSelectedItem(setting.getBarcode());
      
    } else {
      barcodeBox.setSelected(false);
      formatBox.setEnabled(false);
    }
    
    // The listeners are attached after the initial state is set, so setSelected and
    // setSelectedItem above do not overwrite setting.
    barcodeBox.addItemListener(new BarcodeCheckListener(this, barcodeBox, formatBox));
    
    formatBox.addItemListener(new BarcodeFormatListener(this, formatBox));
    
    barcodePanel.add(barcodeBox);
    barcodePanel.add(Box.createHorizontalStrut(5));
    barcodePanel.add(new JLabel(this.messages.translate("documentFrame.barcodeFormat")));
    barcodePanel.add(formatBox);
    
    JLabel barcodeLabel = new JLabel(this.messages.translate("documentFrame.showBarcode"));
    topPanel.add(barcodeLabel);
    topPanel.add(barcodePanel);
    
    JLabel resetLabel = new JLabel(this.messages.translate("documentFrame.resetNumber"));
    topPanel.add(resetLabel);
    
    final JTextField resetField = new JTextField(10);
    final JRadioButton monthButton = new JRadioButton(this.messages.translate("documentFrame.resetMonth"));
    final JRadioButton yearButton = new JRadioButton(this.messages.translate("documentFrame.resetYear"));

    final JCheckBox resetBox = new JCheckBox();
    // Only MONTH or YEAR, in any letter case, count as a reset rule; any other reset type,
    // including empty, leaves the box clear.
    if (this.pattern.getResetType().equalsIgnoreCase("MONTH")
        || this.pattern.getResetType().equalsIgnoreCase("YEAR")) {
      resetBox.setSelected(true);
    }
    // Added after the initial setSelected, so opening the dialog does not force the reset type to
    // MONTH and the start number to 1.
    resetBox.addItemListener(new ResetCheckListener(this, resetBox, resetField, monthButton, yearButton));
    JPanel resetToPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

    resetToPanel.add(resetBox);
    resetToPanel.add(Box.createHorizontalStrut(5));

    resetField.setHorizontalAlignment(SwingConstants.TRAILING);
    resetField.setInputVerifier(new ResetNumberVerifier(this, resetField));
    if (this.pattern.getResetType().equalsIgnoreCase("MONTH")
        || this.pattern.getResetType().equalsIgnoreCase("YEAR")) {
      // With a reset rule the field shows the stored restart number; without one it starts blank
      // and disabled until the box is ticked.
      resetField.setText(String.valueOf(pattern.getStartNumber()));
    } else {
      resetField.setEnabled(false);
    }
    resetToPanel.add(new JLabel(this.messages.translate("documentFrame.resetTo") + " : "));
    resetToPanel.add(resetField);

    // The group makes month and year exclusive, and each button has its own listener that writes
    // the reset type when clicked.
    ButtonGroup group = new ButtonGroup();
    group.add(monthButton);
    group.add(yearButton);

    monthButton.addActionListener(new MonthResetListener(this, monthButton));
    yearButton.addActionListener(new YearResetListener(this, yearButton));
    // setSelected fires no ActionEvent, so these calls do not rewrite the reset type; with no rule
    // both buttons stay disabled.
    if (this.pattern.getResetType().equalsIgnoreCase("MONTH")) {
      monthButton.setSelected(true);
    } else if (this.pattern.getResetType().equalsIgnoreCase("YEAR")) {
      yearButton.setSelected(true);
    } else {
      monthButton.setEnabled(false);
      yearButton.setEnabled(false);
    }

    resetToPanel.add(Box.createHorizontalStrut(5));
    resetToPanel.add(new JLabel(this.messages.translate("documentFrame.resetEvery")));
    resetToPanel.add(monthButton);
    resetToPanel.add(yearButton);

    topPanel.add(resetToPanel);
    
    getContentPane().add(CustomFieldDao.wrapComponent(topPanel), BorderLayout.CENTER);
    
    JButton saveButton = new JButton(this.messages.translate("button.save"));
    saveButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
    saveButton.addActionListener(this.saveListener);
    JButton cancelButton = new JButton(this.messages.translate("button.cancel"));
    cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
    cancelButton.addActionListener(this.cancelListener);
    getContentPane().add(CustomFieldDao.createButtonPanel(saveButton, cancelButton), BorderLayout.SOUTH);
    
    // Pack to the preferred size, then shrink to fit the screen with margins: on a 1366x768 screen
    // a 1400x800 pack becomes 1346x738.
    this.pack();
    int width = this.getWidth();
    int height = this.getHeight();
    if (width > Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
      width = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
    }
    if (height > Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
      height = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
    }
    this.setBounds(0, 0, width, height);
    this.setResizable(true);
    // setLocationRelativeTo, called last, decides the final position over the owner.
    this.setLocation((owner.getToolkit().getScreenSize().width/2  - owner.getWidth()/2),
        (owner.getToolkit().getScreenSize().height/2 - owner.getHeight()/2));
    this.setLocationRelativeTo(owner);
    // The dialog is modal, so this call blocks until save, cancel or Escape disposes it.
    this.setVisible(true);
  }
  
  /**
   * Runs the steps in order. An exception at any step is printed, skips the remaining steps
   * including dispose, and keeps the dialog open, though earlier steps may already be stored.
   */
  final void save() {
    try {
      // Persists the sequence pattern through its own save before the record is written.
      this.pattern.save();
      // Opens a connection to the easydoc database, writes the record through it, commits and
      // closes it.
      Connection con = DatabaseManager.connectExisting("easydoc");
      this.setting.save(con);
      con.commit();
      con.close();
      
      /* remove revision before close dialog */
      RevisionStore store = new RevisionStore();
      // The revision key is the record's extension in upper case, e.g. "inv" becomes "INV".
      store.removeRevision(this.setting.getExt().toUpperCase());
      
      this.dispose();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
