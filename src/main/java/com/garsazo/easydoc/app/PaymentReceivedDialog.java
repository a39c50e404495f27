/*
 * Modal dialog that collects one payment received against a set of invoice ("inv") or tax invoice
 * ("int") files. It gathers a date chosen through DatePickerListener5, a method, a reference, a
 * description and one amount per document. The caller constructs it and calls display, which
 * blocks until the dialog is disposed, then checks isSaved and reads the getters. The helper
 * listeners and verifiers write straight into the package-private fields owner, saved,
 * paymentDate, amounts and the three date fields. PaymentSaveListener calls readInputs to copy the
 * text fields, while the cancel listener and the Esc action only dispose the dialog and clear
 * saved.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import com.garsazo.easydoc.report.DocLabel;
import com.garsazo.easydoc.report.Document3;
import com.garsazo.easydoc.report.Invoice;
import com.garsazo.easydoc.report.TaxInvoice;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.CustomFieldDao;

/**
 * Dialog for recording payments received and linking them to outstanding documents.
 */
public final class PaymentReceivedDialog extends JDialog {

  /**
   * Package-private so DatePickerListener5 can pass it as the date picker's parent; it is also the
   * frame the dialog is placed relative to.
   */
  JFrame owner;

  private Messages bundle;

  /**
   * Set to true by the save path and to false by the cancel listener and the Esc action.
   */
  boolean saved;

  private String documentType = "inv"; // default value

  /**
   * The constructor sets this to "pat" for tax invoices and otherwise keeps "pai"; it prefixes the
   * label keys of the form rows.
   */
  private String keyPrefix = "pai"; // prefix of the payment label keys

  /**
   * Holds the document files to pay; display casts each element to File.
   */
  private ArrayList files = new ArrayList();

  /**
   * Stays Timestamp(0) until a date is picked, and getPaymentDate returns that value if none was.
   */
  Timestamp paymentDate = new Timestamp(0);

  private String referenceNumber = new String();

  private String paymentMethod = new String();

  private String description = new String();

  /**
   * Maps each document's File to a Double amount. display puts 0.0 for every listed file, and the
   * amount verifiers overwrite it with each accepted entry.
   */
  HashMap amounts = new HashMap();

  /**
   * display replaces all three date fields. DatePickerListener5 reads them through the dialog at
   * click time, so it writes into the fields actually shown.
   */
  JTextField yearField = new JTextField(5);

  JTextField monthField = new JTextField(3); // resized according to month format

  JTextField dayField = new JTextField(3);

  private JTextField referenceNumberField = new JTextField(20);

  private JTextField paymentMethodField = new JTextField(20);

  private JTextArea descriptionArea = new JTextArea(5, 20);

  private ActionListener saveListener;

  private ActionListener cancelListener;

  public PaymentReceivedDialog(JFrame owner, Messages bundle, String documentType, ArrayList files) {
    super(owner, "", true);
    // Close the dialog when Esc is pressed
    String cancelName = "escape";
    // The binding sits on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so Esc works
    // whichever child has focus.
    InputMap inputMap = this.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), cancelName);
    ActionMap actionMap = this.getRootPane().getActionMap();
    actionMap.put(cancelName, new PaymentEscapeAction(this));
    this.saved = false;
    this.saveListener = new PaymentSaveListener(this);
    this.cancelListener = new PaymentCancelListener(this);
    this.owner = owner;
    this.bundle = bundle;
    this.documentType = documentType;
    // Any other type keeps the "pai" prefix, and display then adds no document rows because it
    // loads only "inv" and "int" files.
    if (documentType.equalsIgnoreCase("inv")) {
      this.keyPrefix = "pai";
    } else if (documentType.equalsIgnoreCase("int")) {
      this.keyPrefix = "pat";
    }

    this.files = files;
  }

  public final void display() {
    HashMap labels = new HashMap();
    try {
      // Label texts for this document type come from the database. If loading fails, the map stays
      // empty, every lookup returns null, and each label shows the text "null".
      Connection con = DatabaseManager.connectExisting("easydoc");
      labels = DocLabel.loadPlainLabelMap(con, this.documentType);
      con.close();
    } catch (DatabaseException | SQLException e) {
      e.printStackTrace();
    }
    setTitle(this.bundle.translate("ccFrame.sourceDocumentPaymentReceived"));

    JPanel mainPanel = new JPanel();
    BoxLayout topLayout = new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS);
    mainPanel.setLayout(topLayout);

    // first print the FormPanel containing payment's date, reference, method and description
    JPanel formPanel = new JPanel(new FormLayout2());
    formPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    formPanel.add(new JLabel(labels.get(this.keyPrefix + "Date") + " : "));
    JPanel datePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    // A full month name ("F" month format) needs a wider field than a number or a short form.
    int monthFieldSize = 3;
    if (AppSettings.monthFormat.equalsIgnoreCase("F")) {
      monthFieldSize = 8;
    }
    this.yearField = new JTextField(5);
    this.monthField = new JTextField(monthFieldSize);
    this.dayField = new JTextField(3);
    this.yearField.setText("");
    this.monthField.setText("");
    this.dayField.setText("");
    this.yearField.setHorizontalAlignment(SwingConstants.CENTER);
    this.monthField.setHorizontalAlignment(SwingConstants.CENTER);
    this.dayField.setHorizontalAlignment(SwingConstants.CENTER);
    // The date can be set only through the calendar button, so the three fields are read-only.
    this.yearField.setEditable(false);
    this.monthField.setEditable(false);
    this.dayField.setEditable(false);
    // Reads the first five characters of AppSettings.dateFormat, which must therefore be at least
    // five long. For example, "Y-M-D" gives year field, "-" label, month field, "-" label, day
    // field.
    for (int i = 0; i < 5; i++) {
      switch (AppSettings.dateFormat.charAt(i)) {
        case 'Y':
          // year
          datePanel.add(this.yearField);
          break;
        // C, F and M fall through to one case, so every month form shares monthField.
        case 'C':
          // month cardinal
        case 'F':
          // month full
        case 'M':
          // month number
          datePanel.add(this.monthField);
          break;
        case 'D':
          // day
          datePanel.add(this.dayField);
          break;
        default:
          datePanel.add(new JLabel(Character.valueOf(AppSettings.dateFormat.charAt(i)).toString()));
      }
    }
    datePanel.add(new JLabel("(" + AppSettings.dateFormat2 + ")"));
    JButton calendarButton =
        new JButton(ImageLoader.loadIcon("images/calendar24.png"));
    calendarButton.setToolTipText(bundle.translate("tip2.pickDate"));
    calendarButton.addActionListener(new DatePickerListener5(this));
    calendarButton.setSize(20, 20);
    calendarButton.setMargin(new Insets(0, 0, 0, 0));
    // Clicking the button does not move keyboard focus to it.
    calendarButton.setRequestFocusEnabled(false);
    datePanel.add(calendarButton);
    formPanel.add(datePanel);
    formPanel.add(new JLabel(labels.get(this.keyPrefix + "PaymentMethod") + " : "));
    formPanel.add(this.paymentMethodField);
    formPanel.add(new JLabel(labels.get(this.keyPrefix + "ReferenceNumber") + " : "));
    formPanel.add(this.referenceNumberField);
    formPanel.add(new JLabel(labels.get(this.keyPrefix + "Description") + " : "));
    // Passing null makes the area inherit its container's forward (0) and backward (1) traversal
    // keys, so the standard keys such as Tab move focus out of the area instead of being typed
    // into it.
    this.descriptionArea.setFocusTraversalKeys(0, null);
    this.descriptionArea.setFocusTraversalKeys(1, null);
    formPanel.add(new JScrollPane(this.descriptionArea));
    mainPanel.add(formPanel);

    // to add a header to the table
    JPanel headerPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
    headerPanel.add(new JLabel(
        "<html><u>" + this.bundle.translate("paymentLineFrame.paymentReceived") + "</u></html>"));
    headerPanel.setBorder(new EmptyBorder(0, 5, 0, 10));
    mainPanel.add(headerPanel);

    // the SourceInvoicePanel containing 4 columns: Number, Overall Total, Outstanding, Payment Received
    JPanel sourcePanel = new JPanel(new GridLayout(0, 4, 20, 8));
    sourcePanel.setBorder(new EmptyBorder(0, 10, 10, 10));
    // The grid has zero rows, so it grows with its content. With four columns, the header and each
    // document must add exactly four components, in this order, to keep the rows aligned.
    sourcePanel
        .add(new JLabel("<html><b>" + labels.get(this.documentType + "Number") + "</b></html>"));

    JLabel totalLabel =
        new JLabel("<html><b>" + labels.get(this.documentType + "OverallTotal") + "</b></html>");
    totalLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    sourcePanel.add(totalLabel);
    JLabel outstandingLabel =
        new JLabel("<html><b>" + labels.get(this.keyPrefix + "Outstanding") + "</b></html>");
    outstandingLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    sourcePanel.add(outstandingLabel);
    JLabel currentLabel = new JLabel(
        "<html><b>" + this.bundle.translate("paymentLineFrame.paymentReceived") + "</b></html>");
    currentLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    sourcePanel.add(currentLabel);

    // Sort the invoices
    HashMap sortHashmap = new HashMap();
    // Both maps use the key date + ":_:_:" + number, so the sort below orders documents and their
    // files alike. Two documents with equal date and number share a key, and the later file
    // replaces the earlier one.
    HashMap fileMap = new HashMap();
    for (int i = 0; i < this.files.size(); i++) {
      File file = (File) this.files.get(i);
      if (this.documentType.equalsIgnoreCase("inv")) {
        // A null result from loadDocument skips the file, so it gets no row and no amounts entry.
        Invoice document = (Invoice) Document3.loadDocument(file);
        if (document != null) {
          sortHashmap.put(document.getDate() + ":_:_:" + document.getNumber(), document);
          fileMap.put(document.getDate() + ":_:_:" + document.getNumber(), file);
        }
      } else if (this.documentType.equalsIgnoreCase("int")) {
        TaxInvoice document = (TaxInvoice) Document3.loadDocument(file);
        if (document != null) {
          sortHashmap.put(document.getDate() + ":_:_:" + document.getNumber(), document);
          fileMap.put(document.getDate() + ":_:_:" + document.getNumber(), file);
        }
      }
    }
    List sortedList = new ArrayList(sortHashmap.keySet());
    // Plain string order of date, then number: on the same date "10" sorts before "9".
    Collections.sort(sortedList);
    // Every verifier shares this array and finds its own cell by row index.
    JTextField[] textFields = new JTextField[sortedList.size()];
    for (int i = 0; i < sortedList.size(); i++) {
      int row = i;
      Document3 document = (Document3) sortHashmap.get(sortedList.get(i));
      File file = (File) fileMap.get(sortedList.get(i));
      this.amounts.put(file, 0.0d); // default amount

      textFields[row] = new JTextField(10);
      // by default the text on JTextField is aligned SwingConstants.LEFT
      textFields[row].setHorizontalAlignment(SwingConstants.RIGHT);
      if (this.documentType.equalsIgnoreCase("inv")) {
        Invoice inv = (Invoice) document;

        sourcePanel.add(new JLabel(inv.getNumber()));
        JLabel dateLabel = new JLabel(DateUtils.formatAmount(inv.getTotal()));
        dateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        JLabel dueDateLabel = new JLabel(DateUtils.formatAmount(inv.getBalanceDue()));
        dueDateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        sourcePanel.add(dateLabel);
        sourcePanel.add(dueDateLabel);
        // Invoices accept a zero amount; the tax invoice branch uses PositiveAmountVerifier, which
        // rejects zero.
        textFields[row].setInputVerifier(new NonNegativeAmountVerifier(this, textFields, row, file));
        sourcePanel.add(textFields[row]);
      } else if (this.documentType.equalsIgnoreCase("int")) {
        TaxInvoice sdoc = (TaxInvoice) document;

        sourcePanel.add(new JLabel(sdoc.getNumber()));
        JLabel dateLabel2 = new JLabel(DateUtils.formatAmount(sdoc.getTotal()));
        dateLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        JLabel dueDateLabel2 = new JLabel(DateUtils.formatAmount(sdoc.getBalanceDue()));
        dueDateLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        sourcePanel.add(dateLabel2);
        sourcePanel.add(dueDateLabel2);
        textFields[row].setInputVerifier(new PositiveAmountVerifier(this, textFields, row, file));
        sourcePanel.add(textFields[row]);
      }
    }
    mainPanel.add(sourcePanel);

    getContentPane().add(mainPanel, BorderLayout.CENTER);

    // Okay cancel buttons
    Container contentPane = getContentPane();
    JButton okayButton = new JButton(this.bundle.translate("button.save"));
    okayButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
    okayButton.addActionListener(this.saveListener);
    JButton cancelButton = new JButton(this.bundle.translate("button.cancel"));
    cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
    cancelButton.addActionListener(this.cancelListener);
    contentPane.add(CustomFieldDao.createButtonPanel(okayButton, cancelButton), BorderLayout.SOUTH);

    pack();
    setResizable(false);
    setLocation(this.owner.getToolkit().getScreenSize().width / 2 - this.owner.getWidth() / 2,
        this.owner.getToolkit().getScreenSize().height / 2 - this.owner.getHeight() / 2);
    setLocationRelativeTo(this.owner);
    // The dialog is modal, so this call blocks until a listener disposes it; the caller then
    // checks isSaved and reads the values.
    setVisible(true);
  }

  public final boolean isSaved() {
    return this.saved;
  }

  // reads the entered values and closes the dialog
  final void readInputs() {
    try {
      // The text fields are copied before dispose so the getters hold them once display returns.
      // Trimming turns whitespace-only input into empty strings. Date and amounts were already set
      // by the date listener and the verifiers.
      this.paymentMethod = this.paymentMethodField.getText().trim();
      this.referenceNumber = this.referenceNumberField.getText().trim();
      this.description = this.descriptionArea.getText().trim();
      this.saved = true; // not saved to database yet
      dispose();
    } catch (Exception exp) {
      exp.printStackTrace();
    }
  }

  public final Timestamp getPaymentDate() {
    return this.paymentDate;
  }

  public final String getReferenceNumber() {
    return this.referenceNumber;
  }

  public final String getPaymentMethod() {
    return this.paymentMethod;
  }

  public final String getDescription() {
    return this.description;
  }

  /**
   * Returns the live map, in which every listed file has 0.0 unless a valid amount was entered.
   */
  public final HashMap getAmounts() {
    return this.amounts;
  }

}
