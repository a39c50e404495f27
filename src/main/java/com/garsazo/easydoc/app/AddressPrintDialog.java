/*
 * Builds and shows a modal dialog that prints one postal address on a sheet of labels, either
 * filling the whole page or at one chosen row and column. buildDialog reads the saved label layout
 * and font choices from the "easydoc" database, fills seven text fields from a customer or a
 * supplier, and renders a first preview with PagePrinter. The print-mode radio buttons, the layout
 * combo and the row spinner call refreshPreview, which snapshots the form on the event thread,
 * renders on a worker thread and swaps the image back in on the event thread. printAddress sends a
 * PagePrinter to the chosen printer and stores the layout and font choices for next time. The
 * setters must be called before buildDialog, which reads their values while building the form.
 */
package com.garsazo.easydoc.app;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.PageLayout;
import com.garsazo.easydoc.report.PagePrinter;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.Supplier;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.DelayedDocumentListener;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Fields left package-private are read and written by the listener classes in this package, among
 * them the selected layout, the spinner models and their spinners, and the fullPage flag.
 */
public final class AddressPrintDialog extends JDialog {
   private JFrame parentFrame;
   private Messages labelBundle;
   JTextField recipientField;
   JTextField addressLine1Field;
   JTextField addressLine2Field;
   JTextField cityField;
   JTextField stateField;
   JTextField zipField;
   JTextField countryField;
   /**
    * These defaults match the first entry of the font combo and the size combo built in
    * buildDialog; a non-blank saved setting replaces each of them.
    */
   String fontName = "Default Font";
   String fontSize = "Auto";
   Customer customer;
   private Supplier contact;
   /**
    * Set when no label layout was loaded; it disables the print button, because printAddress reads
    * the page size of selectedLabel.
    */
   private boolean hasNoAddress = false;
   SpinnerNumberModel rowModel;
   SpinnerNumberModel columnModel;
   PageLayout selectedLabel;
   JSpinner rowSpinner;
   private String billingLabel = "";
   private String shippingLabel = "";
   /**
    * When true, the shipping radio buttons are left out, and with addressChoice "SECOND" the
    * fields start from the customer's shipping address instead of the billing one.
    */
   private boolean useShipping = false;
   /**
    * True while the full-page radio button is selected; the preview and the print job then pass
    * row and column 0 to PagePrinter instead of the spinner values.
    */
   boolean fullPage = true;
   private String addressChoice = "FIRST";
   /**
    * True for the Customer constructor and false for the Supplier one; it decides which object
    * fills the fields and whether the address-choice radio buttons appear.
    */
   private boolean customerMode = true;
   private JPanel previewPanel;
   private PagePrinter labelPrinter;
   private DelayedDocumentListener documentUpdater;
   /**
    * These refresh flags are static, so every instance of the dialog shares them. refreshing is
    * true while a render is running, refreshCounter numbers each request, and refreshPending
    * records that a request came in during a render.
    */
   private static volatile boolean refreshing = false;
   private static volatile long refreshCounter = 0L;
   private static volatile boolean refreshPending = false;
   // Set while fields are changed from code so that change listeners skip the preview refresh
   static volatile boolean suppressEvents = false;
   JSpinner columnSpinner;
   private ActionListener printListener = new PrintButtonListener(this);
   private ActionListener cancelListener = new CloseActionListener2(this);

   /**
    * Creates the seven 20-column fields and binds Escape (key code 27) in the
    * WHEN_ANCESTOR_OF_FOCUSED_COMPONENT input map to an action made with this dialog; the form
    * itself is laid out later by buildDialog.
    */
   public AddressPrintDialog(JFrame parentFrame, Messages labelBundle, Customer customer) {
      super(parentFrame, "", true);
      JRootPane rootPane = this.getRootPane();
      rootPane.getInputMap(1).put(KeyStroke.getKeyStroke(27, 0), "escape");
      rootPane.getActionMap().put("escape", new CloseAction4(this));
      this.recipientField = new JTextField(20);
      this.addressLine1Field = new JTextField(20);
      this.addressLine2Field = new JTextField(20);
      this.cityField = new JTextField(20);
      this.stateField = new JTextField(20);
      this.zipField = new JTextField(20);
      this.countryField = new JTextField(20);
      this.parentFrame = parentFrame;
      this.labelBundle = labelBundle;
      this.customer = customer;
   }

   /**
    * Works like the customer constructor but clears customerMode, so no address-choice buttons are
    * shown and the fields are filled from the supplier's billing address.
    */
   public AddressPrintDialog(JFrame parentFrame, Messages labelBundle, Supplier contact) {
      super(parentFrame, "", true);
      JRootPane rootPane = this.getRootPane();
      rootPane.getInputMap(1).put(KeyStroke.getKeyStroke(27, 0), "escape");
      rootPane.getActionMap().put("escape", new CancelAction6(this));
      this.recipientField = new JTextField(20);
      this.addressLine1Field = new JTextField(20);
      this.addressLine2Field = new JTextField(20);
      this.cityField = new JTextField(20);
      this.stateField = new JTextField(20);
      this.zipField = new JTextField(20);
      this.countryField = new JTextField(20);
      this.parentFrame = parentFrame;
      this.labelBundle = labelBundle;
      this.contact = contact;
      this.customerMode = false;
   }

   /**
    * Builds the form, renders the first preview and shows the dialog; because the dialog is modal,
    * setVisible(true) blocks until the dialog is hidden.
    */
   public final void buildDialog() {
      this.setTitle(this.labelBundle.translate("customerFrame.printAddress"));
      this.previewPanel = new JPanel();
      // One delayed listener is shared by all seven text fields, so typing in any of them leads to
      // the same refresh action.
      this.documentUpdater = new DelayedDocumentListener(500, new RefreshActionListener(this));
      Vector labels = new Vector();
      String savedPaper = "";
      String savedFont = "";
      String savedFontSize = "";

      // If the database cannot be opened or read, labels and the saved strings stay empty, so the
      // fonts keep their defaults and no layout can be chosen.
      try {
         Connection connection = DatabaseManager.connectExisting("easydoc");
         labels = new Vector(PageLayout.loadAll(connection));
         ProductInfo setting;
         (setting = new ProductInfo()).setCode("SELECTED_LABEL_PAPER");
         setting.loadFromDb(connection);
         savedPaper = setting.getValue();
         setting.setCode("SELECTED_LABEL_FONT");
         setting.loadFromDb(connection);
         savedFont = setting.getValue();
         // A saved value that is empty or only spaces keeps the default; the font size below
         // follows the same rule.
         this.fontName = savedFont.trim().length() > 0 ? savedFont : "Default Font";
         setting.setCode("SELECTED_LABEL_FONTSIZE");
         setting.loadFromDb(connection);
         savedFontSize = setting.getValue();
         this.fontSize = savedFontSize.trim().length() > 0 ? savedFontSize : "Auto";
         connection.close();
      } catch (DatabaseException e) {
         e.printStackTrace();
      } catch (SQLException e) {
         e.printStackTrace();
      }

      JPanel form = new JPanel(new FormLayout2());
      if (this.customerMode) {
         form.add(new JLabel(this.labelBundle.translate("button.print") + " : "));
         JPanel billingRow = new JPanel(new FlowLayout(0, 0, 5));
         JPanel shippingRow = new JPanel(new FlowLayout(0, 0, 5));
         ButtonGroup addressGroup = new ButtonGroup();
         // A label set through setBillingLabel before this call is kept; an empty one falls back
         // to the translated text.
         if (this.billingLabel.length() == 0) {
            this.billingLabel = this.labelBundle.translate("customerFrame.billingAddress");
         }

         JRadioButton billingButton;
         (billingButton = new JRadioButton(this.billingLabel)).addActionListener(new PrimaryLabelsListener(this, billingButton));
         billingButton.setSelected(true);
         addressGroup.add(billingButton);
         billingRow.add(billingButton);
         // With useShipping set, shippingRow stays empty and only the billing button appears.
         if (!this.useShipping) {
            if (this.shippingLabel.length() == 0) {
               this.shippingLabel = this.labelBundle.translate("customerFrame.shippingAddress1");
            }

            JRadioButton shippingButton1;
            (shippingButton1 = new JRadioButton(this.shippingLabel)).addActionListener(new SecondaryLabelsListener(this, shippingButton1));
            addressGroup.add(shippingButton1);
            shippingRow.add(shippingButton1);
            JRadioButton shippingButton2;
            (shippingButton2 = new JRadioButton("#2")).addActionListener(new ThirdLabelsListener(this, shippingButton2));
            addressGroup.add(shippingButton2);
            shippingRow.add(shippingButton2);
            JRadioButton shippingButton3;
            (shippingButton3 = new JRadioButton("#3")).addActionListener(new FourthLabelsListener(this, shippingButton3));
            addressGroup.add(shippingButton3);
            shippingRow.add(shippingButton3);
         }

         form.add(billingRow);
         form.add(new JLabel(""));
         form.add(shippingRow);
      }

      form.add(new JLabel(this.labelBundle.translate("customerFrame.to") + " : "));
      // Fields start with the billing address of whichever object the constructor received; with a
      // null object they stay empty.
      if (this.customerMode && this.customer != null) {
         this.recipientField.setText(this.customer.getBillTo());
      } else if (!this.customerMode && this.contact != null) {
         this.recipientField.setText(this.contact.getBillto());
      }

      form.add(this.recipientField);
      form.add(new JLabel(this.labelBundle.translate("customerFrame.address") + " : "));
      if (this.customerMode && this.customer != null) {
         this.addressLine1Field.setText(this.customer.getBillingAddress1());
      } else if (!this.customerMode && this.contact != null) {
         this.addressLine1Field.setText(this.contact.getBillingAddress1());
      }

      form.add(this.addressLine1Field);
      form.add(new JLabel(""));
      if (this.customerMode && this.customer != null) {
         this.addressLine2Field.setText(this.customer.getBillingAddress2());
      } else if (!this.customerMode && this.contact != null) {
         this.addressLine2Field.setText(this.contact.getBillingAddress2());
      }

      form.add(this.addressLine2Field);
      form.add(new JLabel(""));
      if (this.customerMode && this.customer != null) {
         this.cityField.setText(this.customer.getBillingAddress3());
      } else if (!this.customerMode && this.contact != null) {
         this.cityField.setText(this.contact.getBillingAddress3());
      }

      form.add(this.cityField);
      form.add(new JLabel(""));
      if (this.customerMode && this.customer != null) {
         this.stateField.setText(this.customer.getBillingAddress4());
      } else if (!this.customerMode && this.contact != null) {
         this.stateField.setText(this.contact.getBillingAddress4());
      }

      form.add(this.stateField);
      form.add(new JLabel(""));
      if (this.customerMode && this.customer != null) {
         this.zipField.setText(this.customer.getBillingAddress5());
      } else if (!this.customerMode && this.contact != null) {
         this.zipField.setText(this.contact.getBillingAddress5());
      }

      form.add(this.zipField);
      form.add(new JLabel(""));
      if (this.customerMode && this.customer != null) {
         this.countryField.setText(this.customer.getBillingAddress6());
      } else if (!this.customerMode && this.contact != null) {
         this.countryField.setText(this.contact.getBillingAddress6());
      }

      form.add(this.countryField);
      // Replaces the billing text with the customer's shipping address. This branch reads customer
      // without a null check, so it needs a customer to have been passed.
      if (this.customerMode && this.useShipping && this.addressChoice.equals("SECOND")) {
         suppressEvents = true;
         this.recipientField.setText(this.customer.getShipTo());
         this.addressLine1Field.setText(this.customer.getShippingAddress1());
         this.addressLine2Field.setText(this.customer.getShippingAddress2());
         this.cityField.setText(this.customer.getShippingAddress3());
         this.stateField.setText(this.customer.getShippingAddress4());
         this.zipField.setText(this.customer.getShippingAddress5());
         this.countryField.setText(this.customer.getShippingAddress6());
         suppressEvents = false;
      }

      // Listeners are attached only after the initial text is set, so filling the fields above
      // does not schedule a refresh.
      this.recipientField.getDocument().addDocumentListener(this.documentUpdater);
      this.recipientField.addFocusListener(this.createFocusListener(this.documentUpdater));
      this.addressLine1Field.getDocument().addDocumentListener(this.documentUpdater);
      this.addressLine1Field.addFocusListener(this.createFocusListener(this.documentUpdater));
      this.addressLine2Field.getDocument().addDocumentListener(this.documentUpdater);
      this.addressLine2Field.addFocusListener(this.createFocusListener(this.documentUpdater));
      this.cityField.getDocument().addDocumentListener(this.documentUpdater);
      this.cityField.addFocusListener(this.createFocusListener(this.documentUpdater));
      this.stateField.getDocument().addDocumentListener(this.documentUpdater);
      this.stateField.addFocusListener(this.createFocusListener(this.documentUpdater));
      this.zipField.getDocument().addDocumentListener(this.documentUpdater);
      this.zipField.addFocusListener(this.createFocusListener(this.documentUpdater));
      this.countryField.getDocument().addDocumentListener(this.documentUpdater);
      this.countryField.addFocusListener(this.createFocusListener(this.documentUpdater));
      form.add(new JLabel(this.labelBundle.translate("customerFrame.addressLabel") + " : "));
      // The saved paper id is compared as text with each layout's id; when nothing was saved or
      // nothing matches, the first layout loaded stays selected.
      if (labels.size() > 0) {
         this.selectedLabel = (PageLayout)labels.get(0);
         if (savedPaper.length() > 0) {
            for(int index = 0; index < labels.size(); ++index) {
               PageLayout label = (PageLayout)labels.get(index);
               if (savedPaper.equals("" + label.getId())) {
                  this.selectedLabel = label;
                  break;
               }
            }
         }

         SizedComboBox labelCombo;
         (labelCombo = new SizedComboBox(labels)).setSelectedItem(this.selectedLabel);
         labelCombo.addItemListener(new AddressSelectionListener2(this, labelCombo));
         form.add(labelCombo);
      } else {
         // No combo is added in this case, and selectedLabel stays null.
         this.hasNoAddress = true;
         form.add(new JLabel(this.labelBundle.translate("customerFrame.noAddressLabel") + " : "));
      }

      form.add(new JLabel(this.labelBundle.translate("customerFrame.print") + " : "));
      JRadioButton fullPageButton = new JRadioButton(this.labelBundle.translate("customerFrame.fullPage"));
      fullPageButton.setSelected(true);
      fullPageButton.addActionListener(new FullPageListener(this, fullPageButton));
      JRadioButton singleButton = new JRadioButton(this.labelBundle.translate("customerFrame.single"));
      singleButton.addActionListener(new SingleListener(this, singleButton));
      ButtonGroup printGroup = new ButtonGroup();
      printGroup.add(fullPageButton);
      printGroup.add(singleButton);
      JPanel fullPageRow = new JPanel(new FlowLayout(0, 0, 5));
      fullPageRow.add(fullPageButton);
      form.add(fullPageRow);
      form.add(new JLabel(""));
      JPanel singleRow = new JPanel(new FlowLayout(0, 0, 5));
      singleRow.add(singleButton);
      singleRow.add(new JLabel(this.labelBundle.translate("customerFrame.row") + " : "));
      // Both spinners start at 1 with a range of 1 to 30, and the maximum is then narrowed to the
      // layout's grid. For a layout of 10 rows and 3 columns, rows run from 1 to 10 and columns
      // from 1 to 3; the casts drop any fraction. Both start disabled because full page is the
      // default.
      this.rowModel = new SpinnerNumberModel(1, 1, 30, 1);
      this.rowSpinner = new JSpinner(this.rowModel);
      this.rowSpinner.setEnabled(false);
      if (this.selectedLabel != null) {
         this.rowModel.setMaximum((int)this.selectedLabel.getRows());
      }
      this.rowSpinner.addChangeListener(new SpinnerChangeListener6(this));
      singleRow.add(this.rowSpinner);
      singleRow.add(new JLabel(this.labelBundle.translate("customerFrame.column") + " : "));
      this.columnModel = new SpinnerNumberModel(1, 1, 30, 1);
      if (this.selectedLabel != null) {
         this.columnModel.setMaximum((int)this.selectedLabel.getColumns());
      }
      this.columnSpinner = new JSpinner(this.columnModel);
      this.columnSpinner.setEnabled(false);
      this.columnSpinner.addChangeListener(new RefreshOnChangeListener(this));
      singleRow.add(this.columnSpinner);
      form.add(singleRow);
      form.add(new JLabel(this.labelBundle.translate("printerFrame.font") + " : "));
      GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
      String[] familyNames = environment.getAvailableFontFamilyNames();
      // Slot 0 holds "Default Font" and every installed family moves up by one slot, so a system
      // with 40 families gives 41 entries.
      String[] fontNames = new String[familyNames.length + 1];
      fontNames[0] = "Default Font";

      for(int index = 0; index < familyNames.length; ++index) {
         fontNames[index + 1] = familyNames[index];
      }

      JComboBox<String> fontBox;
      (fontBox = new JComboBox<>(fontNames)).addItemListener(new FontSizeListener(this, fontBox));
      if (savedFont.trim().length() > 0) {
         fontBox.setSelectedItem(savedFont);
      }

      form.add(fontBox);
      form.add(new JLabel(this.labelBundle.translate("printerFrame.fontSize") + " : "));
      // The sizes offered are "Auto" followed by 18 down to 5, fifteen entries in all.
      Vector<String> sizes = new Vector<>();
      sizes.add("Auto");

      for(int size = 18; size >= 5; --size) {
         sizes.add(String.valueOf(size));
      }

      JComboBox<String> sizeBox;
      (sizeBox = new JComboBox<>(sizes)).setSelectedItem(this.fontSize);
      sizeBox.addItemListener(new FontNameListener(this, sizeBox));
      if (savedFontSize.trim().length() > 0) {
         sizeBox.setSelectedItem(savedFontSize);
      }

      form.add(sizeBox);
      this.getContentPane().add(CustomFieldDao.wrapComponent(form), "Center");
      Container contentPane = this.getContentPane();
      JButton printButton = new JButton(this.labelBundle.translate("button.print"));
      if (this.hasNoAddress) {
         printButton.setEnabled(false);
      }

      printButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
      printButton.addActionListener(this.printListener);
      JButton cancelButton;
      (cancelButton = new JButton(this.labelBundle.translate("button.cancel"))).setIcon(ImageLoader.loadIcon("images/cancel16.png"));
      cancelButton.addActionListener(this.cancelListener);
      contentPane.add(CustomFieldDao.createButtonPanel(printButton, cancelButton), "South");
      Container previewPane = this.getContentPane();
      String[] lines = new String[]{this.recipientField.getText().trim(), this.addressLine1Field.getText().trim(), this.addressLine2Field.getText().trim(), this.cityField.getText().trim(), this.stateField.getText().trim(), this.zipField.getText().trim(), this.countryField.getText().trim()};
      if (this.recipientField.getText().trim().length() == 0) {
         lines = new String[]{this.recipientField.getText().trim(), this.addressLine1Field.getText().trim(), this.addressLine2Field.getText().trim(), this.cityField.getText().trim(), this.stateField.getText().trim(), this.cityField.getText().trim(), this.countryField.getText().trim()};
      }

      // The full-page button starts selected, so the first render passes column 0 and row 0; the
      // spinner values are used only after single mode is chosen.
      int column = 0;
      int row = 0;
      if (this.selectedLabel != null && this.rowSpinner != null && this.columnSpinner != null && !this.fullPage) {
         column = (Integer)this.columnSpinner.getValue();
         row = (Integer)this.rowSpinner.getValue();
      }

      // Without a loaded layout, the preview is drawn from a new PageLayout().
      this.labelPrinter = new PagePrinter(this.selectedLabel != null ? this.selectedLabel : new PageLayout(), lines, column, row, this.fontName, this.fontSize);
      this.labelPrinter.render();
      JPanel previewHolder = new JPanel();
      ImageIcon icon = new ImageIcon(this.labelPrinter.getImage());
      // The image sits in previewPanel on a gray background, inside a scroll pane on the east
      // side; refreshPreview later replaces only the label inside previewPanel.
      this.previewPanel.removeAll();
      this.previewPanel.add(new JLabel(icon));
      this.previewPanel.setBackground(Color.GRAY);
      previewHolder.add(this.previewPanel);
      previewPane.add(new JScrollPane(previewHolder), "East");
      this.pack();
      this.setResizable(true);
      this.setLocation(this.parentFrame.getToolkit().getScreenSize().width / 2 - this.parentFrame.getWidth() / 2, this.parentFrame.getToolkit().getScreenSize().height / 2 - this.parentFrame.getHeight() / 2);
      this.setLocationRelativeTo(this.parentFrame);
      this.setVisible(true);
      new Thread(new RefreshRunnable3(this)).start();
   }

   /**
    * Each field gets its own focus listener, and all of them share the one delayed document
    * listener.
    */
   private FocusListener createFocusListener(DelayedDocumentListener listener) {
      return new FieldFocusListener3(this, listener);
   }

   // Renders the preview off the event thread; requests made during a render are merged into one follow-up render
   final void refreshPreview() {
      // Every call takes a new, higher number, and the final step compares it with the counter to
      // drop images that a newer request has replaced. Example: while request 5 renders, calls 6
      // and 7 only set refreshPending. When 5 finishes, the counter is 7, so its image is dropped,
      // and one new call, number 8, renders and is shown if no later call arrives.
      final long requestId = ++refreshCounter;
      if (refreshing) {
         refreshPending = true;
      } else {
         refreshing = true;
         refreshPending = false;
         (new Thread(() -> {
            // One-element arrays carry values out of the event-thread lambda, because locals
            // captured by a lambda must be effectively final.
            final String[] recipient = new String[1];
            final String[] line1 = new String[1];
            final String[] line2 = new String[1];
            final String[] city = new String[1];
            final String[] state = new String[1];
            final String[] zip = new String[1];
            final String[] country = new String[1];
            final int[] row = new int[1];
            final int[] column = new int[1];
            final PageLayout[] label = new PageLayout[1];
            final String[] font = new String[1];
            final String[] size = new String[1];
            final boolean[] fullPageMode = new boolean[1];
            // Swing components are read on the event thread through invokeLater, and the latch
            // makes this worker wait until that snapshot is complete before it renders.
            final CountDownLatch latch = new CountDownLatch(1);
            SwingUtilities.invokeLater(() -> {
               try {
                  suppressEvents = true;
                  recipient[0] = AddressPrintDialog.this.recipientField.getText().trim();
                  line1[0] = AddressPrintDialog.this.addressLine1Field.getText().trim();
                  line2[0] = AddressPrintDialog.this.addressLine2Field.getText().trim();
                  city[0] = AddressPrintDialog.this.cityField.getText().trim();
                  state[0] = AddressPrintDialog.this.stateField.getText().trim();
                  zip[0] = AddressPrintDialog.this.zipField.getText().trim();
                  country[0] = AddressPrintDialog.this.countryField.getText().trim();
                  // Row and column default to 1, and the layout to a new PageLayout, when the form
                  // has not created them yet.
                  if (AddressPrintDialog.this.rowSpinner != null) {
                     row[0] = (Integer)AddressPrintDialog.this.rowSpinner.getValue();
                  } else {
                     row[0] = 1;
                  }

                  if (AddressPrintDialog.this.columnSpinner != null) {
                     column[0] = (Integer)AddressPrintDialog.this.columnSpinner.getValue();
                  } else {
                     column[0] = 1;
                  }

                  if (AddressPrintDialog.this.selectedLabel != null) {
                     label[0] = AddressPrintDialog.this.selectedLabel;
                  } else {
                     label[0] = new PageLayout();
                  }

                  font[0] = AddressPrintDialog.this.fontName;
                  size[0] = AddressPrintDialog.this.fontSize;
                  fullPageMode[0] = AddressPrintDialog.this.fullPage;
               } finally {
                  suppressEvents = false;
                  latch.countDown();
               }

            });

            try {
               latch.await();
            } catch (InterruptedException e) {
               Thread.currentThread().interrupt();
               refreshing = false;
               if (refreshPending) {
                  refreshPending = false;
                  SwingUtilities.invokeLater(AddressPrintDialog.this::refreshPreview);
               }
               return;
            }

            String[] lines = new String[]{recipient[0], line1[0], line2[0], city[0], state[0], zip[0], country[0]};
            if (recipient[0].length() == 0) {
               lines = new String[]{recipient[0], line1[0], line2[0], city[0], state[0], zip[0], country[0]};
            }

            // As at build time, full-page mode passes 0 for both values; otherwise the spinner
            // values go in column-first order, which is the order the PagePrinter constructor
            // takes them.
            int columnValue = 0;
            int rowValue = 0;
            if (!fullPageMode[0]) {
               columnValue = column[0];
               rowValue = row[0];
            }

            // Rendering runs on this worker thread, keeping the event thread free while the image
            // is drawn.
            AddressPrintDialog.this.labelPrinter = new PagePrinter(label[0], lines, columnValue, rowValue, font[0], size[0]);
            AddressPrintDialog.this.labelPrinter.render();
            final ImageIcon icon = new ImageIcon(AddressPrintDialog.this.labelPrinter.getImage());
            SwingUtilities.invokeLater(() -> {
               // Only the newest request updates the preview
               if (requestId >= refreshCounter) {
                  suppressEvents = true;
                  AddressPrintDialog.this.setCursor(new Cursor(3));
                  AddressPrintDialog.this.previewPanel.removeAll();
                  AddressPrintDialog.this.previewPanel.add(new JLabel(icon));
                  AddressPrintDialog.this.previewPanel.revalidate();
                  AddressPrintDialog.this.previewPanel.repaint();
                  AddressPrintDialog.this.setCursor(Cursor.getDefaultCursor());
                  AddressPrintDialog.this.revalidate();
                  AddressPrintDialog.this.repaint();
                  suppressEvents = false;
               }

               // refreshing is cleared on the event thread whether or not the image was used, and
               // a pending flag becomes exactly one new call. Any number of requests made during a
               // render therefore lead to a single follow-up render.
               refreshing = false;
               if (refreshPending) {
                  refreshPending = false;
                  SwingUtilities.invokeLater(AddressPrintDialog.this::refreshPreview);
               }

            });
         })).start();
      }
   }

   /**
    * Called from the print button on the event thread. The printer dialog comes first; if the user
    * cancels it, nothing is printed or saved and the dialog just closes. An exception thrown while
    * printing skips dispose, so the dialog stays open.
    */
   final void printAddress() {
      try {
         String[] lines = new String[]{this.recipientField.getText().trim(), this.addressLine1Field.getText().trim(), this.addressLine2Field.getText().trim(), this.cityField.getText().trim(), this.stateField.getText().trim(), this.zipField.getText().trim(), this.countryField.getText().trim()};
         PrinterJob printerJob;
         if ((printerJob = PrinterJob.getPrinterJob()).printDialog()) {
            PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
            // selectedLabel must be set here, and the print button is disabled when no layout was
            // loaded. For a landscape layout, width and height trade places, so a layout of 210 by
            // 297 prints on a 297 by 210 page. The int casts drop fractions, so 210.6 becomes 210.
            int width = (int)this.selectedLabel.getPageWidth();
            int height = (int)this.selectedLabel.getPageHeight();
            if (this.selectedLabel.isLandscape()) {
               width = (int)this.selectedLabel.getPageHeight();
               height = (int)this.selectedLabel.getPageWidth();
            }

            attributes.add(new JobName("Address Printing", null));
            PageFormat format = new PageFormat();
            Paper paper;
            (paper = new Paper()).setSize(DateUtils.toInches(width) * PagePrinter.POINTS_PER_INCH, DateUtils.toInches(height) * PagePrinter.POINTS_PER_INCH);
            paper.setImageableArea(0.0D, 0.0D, paper.getWidth(), paper.getHeight());
            format.setPaper(paper);
            int column = 0;
            int row = 0;
            if (!this.fullPage) {
               column = (Integer)this.columnSpinner.getValue();
               row = (Integer)this.rowSpinner.getValue();
            }

            printerJob.setPrintable(new PagePrinter(this.selectedLabel, lines, column, row, this.fontName, this.fontSize), format);
            printerJob.print(attributes);

            // Choices are saved only after print returns without an exception, under the same
            // setting codes buildDialog reads, and they are committed once after all three are
            // written. A database failure here is printed and the dialog still closes.
            try {
               Connection connection = DatabaseManager.connectExisting("easydoc");
               ProductInfo setting;
               (setting = new ProductInfo()).setCode("SELECTED_LABEL_PAPER");
               setting.setValue("" + this.selectedLabel.getId());
               setting.saveToDb(connection);
               setting.setCode("SELECTED_LABEL_FONT");
               setting.setValue(this.fontName);
               setting.saveToDb(connection);
               setting.setCode("SELECTED_LABEL_FONTSIZE");
               setting.setValue(this.fontSize);
               setting.saveToDb(connection);
               connection.commit();
               connection.close();
            } catch (DatabaseException e) {
               e.printStackTrace();
            } catch (SQLException e) {
               e.printStackTrace();
            }
         }

         this.dispose();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Must be called before buildDialog, which reads this value once when it creates the billing
    * button.
    */
   public final void setBillingLabel(String billingLabel) {
      this.billingLabel = billingLabel;
   }

   public final boolean isUseShipping() {
      return this.useShipping;
   }

   /**
    * buildDialog reads this value to decide between showing the shipping buttons and prefilling
    * the fields with the shipping address.
    */
   public final void setUseShipping(boolean useShipping) {
      this.useShipping = useShipping;
   }

   /**
    * Must be set before buildDialog; an empty value falls back to the translated shipping label.
    */
   public final void setShippingLabel(String shippingLabel) {
      this.shippingLabel = shippingLabel;
   }

   public final String getAddressChoice() {
      return this.addressChoice;
   }

   /**
    * buildDialog tests only for "SECOND"; the default is "FIRST".
    */
   public final void setAddressChoice(String addressChoice) {
      this.addressChoice = addressChoice;
   }
}
