/*
 * Modal dialog that lets the user pick a spreadsheet file and a rule for duplicate customers, then
 * runs a CustomerImporter while a one-second Swing Timer polls it. The constructor only binds
 * Escape and creates the button listeners; buildContent must be called next to create the widgets
 * and the timer, and it blocks in setVisible until the dialog closes. StartImportListener calls
 * startImport, which hands the file and duplicateMode to the importer. ImportProgressListener then
 * updates progressBar and, once importTask.isReadFailed is true, shows the result and stores the
 * importer's messages in importedCustomers. Callers read isConfirmed and getImportedCustomers
 * after buildContent returns.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.FormLayout2;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public final class ImportCustomerDialog extends JDialog
{
  /**
   * Written by ImportProgressListener on each timer tick; startImport replaces its maximum with
   * the importer's row count.
   */
  JProgressBar progressBar;
  /**
   * Set true only by ProgressOkListener; Cancel, Escape and an empty file field set it false.
   */
  boolean confirmed;
  private String sourceFile;
  private JTextField fileField;
  private JButton importButton;
  /**
   * Parent frame; ImportProgressListener also uses it as the owner of its result dialogs and casts
   * it to AppSettings on the view-log path.
   */
  JFrame owner;
  private ActionListener importListener;
  private ActionListener cancelListener;
  Messages translator;
  /**
   * Created in buildContent, started in startImport and stopped by ImportProgressListener once the
   * importer is done.
   */
  Timer progressTimer;
  /**
   * Null until startImport creates it; the progress and error listeners read its error count,
   * state flags, log file and messages.
   */
  CustomerImporter importTask;
  /**
   * Assigned by ImportProgressListener when the import is aborted; ImportErrorCloseListener and
   * ImportErrorRetryListener dispose it.
   */
  ImportDialog errorDialog;
  /**
   * Remains null until ImportProgressListener copies the importer's getMessages result into it.
   */
  ArrayList importedCustomers;

  /**
   * Escape is bound on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT so it works from any
   * focused child; no widgets exist until buildContent runs.
   */
  public ImportCustomerDialog(JFrame aFrame, Messages aTranslator)
  {
    super(aFrame, "", true);
    
    JRootPane rootPane = getRootPane();
    InputMap iMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    
    iMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");

    ActionMap aMap = rootPane.getActionMap();
    Action escape = new ImportEscapeAction(this);
    aMap.put("escape", escape);

    importListener = new StartImportListener(this);
    cancelListener = new CloseImportListener(this);
    
    owner = aFrame;
    translator = aTranslator;
  }

  public final void buildContent()
  {
    // Fires every 1000 ms on the event thread once started; it is not started here.
    progressTimer = new Timer(1000, new ImportProgressListener(this));
    setTitle(translator.translate("importFrame.importCustomer"));

    JPanel topPanel = new JPanel();
    topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.PAGE_AXIS));
    JLabel downloadLabel = new JLabel(translator.translate("importFrame.downloadSample"));
    downloadLabel.setAlignmentX(2.0F);
    downloadLabel.setForeground(Colors.linkColor);
    downloadLabel.addMouseListener(new SampleDownloadListener(this));
    topPanel.add(downloadLabel);

    JPanel selectorPanel = new JPanel(new FormLayout2());

    JLabel fileLabel = new JLabel(translator.translate("importFrame.file"));
    selectorPanel.add(fileLabel);

    JPanel fPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));

    fileField = new JTextField(20);
    fileField.setEditable(false);
    fPanel.add(fileField);

    JButton browseButton = new JButton(ImageLoader.loadIcon("images/folder16.png"));
    browseButton.setToolTipText(translator.translate("tip.clickToOpen"));
    browseButton.setText(translator.translate("button.browse"));
    browseButton.setBorderPainted(true);
    // fileField is passed so the chooser can fill it; the field is not editable by the user, so
    // Browse is how a path gets in.
    browseButton.addActionListener(new com.garsazo.easydoc.util.FileChooserAction(this, translator, DateUtils.getFileFilters(), translator.translate("importFrame.importCustomer"), fileField));
    fPanel.add(browseButton);

    selectorPanel.add(fPanel);

    importRadio = new JRadioButton(translator.translate("importFrame.importCustomerDuplicateImport"));
    skipRadio = new JRadioButton(translator.translate("importFrame.importCustomerDuplicateSkip"));
    overwriteRadio = new JRadioButton(translator.translate("importFrame.importCustomerDuplicateOverwrite"));
    
    importRadio.addItemListener(new DuplicateImportListener(this));
    skipRadio.addItemListener(new DuplicateSkipListener(this));
    overwriteRadio.addItemListener(new DuplicateOverwriteListener(this));
    // Listeners are attached before this call, so selecting Skip here also fires
    // DuplicateSkipListener and keeps duplicateMode at DUPLICATE_SKIP.
    skipRadio.setSelected(true);
    
    // The group keeps one button selected; each listener checks its own button, so only the newly
    // selected one writes duplicateMode.
    ButtonGroup aGroup = new ButtonGroup();
    aGroup.add(skipRadio);
    aGroup.add(overwriteRadio);
    aGroup.add(importRadio);
    
    // Blank labels fill the first column of FormLayout2 so the radio buttons line up under the
    // file field.
    selectorPanel.add(new JLabel());
    selectorPanel.add(skipRadio);
    selectorPanel.add(new JLabel());
    selectorPanel.add(overwriteRadio);
    selectorPanel.add(new JLabel());
    selectorPanel.add(importRadio);
    selectorPanel.add(new JLabel());
    selectorPanel.add(new JLabel());
    
    topPanel.add(selectorPanel);

    JPanel bottomPanel = new JPanel();
    bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.PAGE_AXIS));
    bottomPanel.setBorder(new CompoundBorder(new TitledBorder(new EtchedBorder(), translator.translate("importFrame.progress")), new EmptyBorder(10, 10, 10, 10)));
    // The maximum of 1000 holds only until startImport sets it to the importer's row count.
    progressBar = new JProgressBar(0, 1000);
    progressBar.setValue(0);
    progressBar.setStringPainted(true);
    bottomPanel.add(progressBar);

    topPanel.add(bottomPanel);

    JPanel instructionPanel = new JPanel(new GridLayout(2, 1));

    JPanel messagePanel = AppUtils.createMessagePanel("importFrame.followSample");

    instructionPanel.add(messagePanel);

    Container contents = getContentPane();

    JPanel downloadPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    // A Swing component has only one parent, so adding the label here removes it from topPanel and
    // it ends up in the instruction area.
    downloadPanel.add(downloadLabel);
    instructionPanel.add(downloadPanel);

    contents.add(CustomFieldDao.wrapComponent(instructionPanel), BorderLayout.NORTH);

    contents.add(CustomFieldDao.wrapComponent(topPanel), BorderLayout.CENTER);

    importButton = new JButton(translator.translate("button.import"));
    importButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
    importButton.addActionListener(importListener);

    JButton cancel = new JButton(translator.translate("button.cancel"));

    cancel.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
    cancel.addActionListener(cancelListener);

    contents.add(CustomFieldDao.createButtonPanel(importButton, cancel), BorderLayout.SOUTH);

    pack();
    setResizable(false);
    setLocation((owner.getToolkit().getScreenSize().width / 2) - owner.getWidth() / 2, (owner.getToolkit().getScreenSize().height / 2) - owner.getHeight() / 2);
    // This runs after setLocation, so centering over the owner is the position that takes effect.
    setLocationRelativeTo(owner);
    // The dialog is modal, so this call blocks until it is disposed and buildContent returns only
    // after the user has finished.
    setVisible(true);
  }

  public final boolean isConfirmed()
  {
    return confirmed;
  }

  /**
   * Runs on the event thread from the Import button. A field that is blank after trimming shows an
   * error and leaves the dialog open. Otherwise it shows a wait cursor, starts polling, disables
   * Import so the button cannot start a second run, and launches the importer through
   * ImporterFactory.start.
   */
  final void startImport()
  {
    if(fileField.getText().trim().length() == 0)
    {
      String errNote = translator.translate("importFrame.fileRequired");
      String[] errorList =
      {
        errNote
      };

      ConfigStore.showMessage(owner, translator.translate("importFrame.import"), translator.translate("importFrame.importCustomer"), errorList, null);

      confirmed = false;
    }
    else
    {
      sourceFile = fileField.getText().trim();
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      progressTimer.start();
      importButton.setEnabled(false);
      importTask = new CustomerImporter(new File(sourceFile), duplicateMode);
      // The bar counts against the file's rows; for example, 250 rows gives a range of 0 to 250.
      progressBar.setMaximum(importTask.getRowCount());
      ImporterFactory importer = new ImporterFactory(importTask);
      importer.start();
    }
  }

  /**
   * Starts as DUPLICATE_SKIP to match the preselected skip button; startImport passes its current
   * value to CustomerImporter.
   */
  String duplicateMode = "DUPLICATE_SKIP";
  JRadioButton importRadio;
  JRadioButton skipRadio;
  JRadioButton overwriteRadio;

  /**
   * Returns null if the dialog closed before the import finished.
   */
  public final ArrayList getImportedCustomers()
  {
    return importedCustomers;
  }
}
