/*
 * A modal dialog that takes an output path for one format and exports the given list in the
 * background while showing progress. startExport builds an ExportTask2 and launches it through
 * ExportFactory. A one-second Swing timer with ProgressTickListener polls the task's progress and
 * finished flag, then closes the dialog. Cancel, Escape and the window close box all call cancel.
 * isConfirmed and getFilePath are read after showDialog returns, since the modal setVisible blocks
 * until dispose.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import com.garsazo.easydoc.util.BackgroundTask;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.FileChooserAction;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

public final class ExportDialog extends JDialog {

  private JFrame owner;
  /**
   * Starts false; cancel or a blank path sets it false, and ProgressTickListener sets it to
   * whether the finished task was not cancelled.
   */
  boolean confirmed;
  private String filePath;

  private JTextField pathField;
  JProgressBar progressBar;
  private JButton exportButton;
  Timer timer;
  /**
   * Null until startExport runs; cancel checks started before touching it.
   */
  ExportTask2 task;
  private Messages messages;
  private String format = "";
  private ArrayList items;

  /**
   * @param owner JFrame
   * @param messages Messages
   * @param format String
   * @param items the list to export (suppliers, customers or items)
   */
  public ExportDialog(JFrame owner, Messages messages, String format, ArrayList items) {
    super(owner, "", true);
    JRootPane r = getRootPane();
    // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape work whichever child holds focus.
    InputMap inputMap = r.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    inputMap.put(key, "escape");
    ActionMap actionMap = r.getActionMap();
    actionMap.put("escape", new DialogEscapeAction(this));
    this.okListener = new StartExportListener(this);
    this.cancelListener = new CancelExportListener(this);
    this.owner = owner;
    this.messages = messages;
    this.format = format;
    this.items = items;
  }

  public final void showDialog() {
    // A new timer is made on each showDialog call; startExport starts it, and either the tick
    // listener or cancel stops it.
    timer = new Timer(1000, new ProgressTickListener(this));
    setTitle(this.messages.translate("documentFrame.export"));
    // windowListener is assigned by its field initializer, which runs before the constructor body,
    // so it is ready here.
    addWindowListener(this.windowListener);

    JPanel mainPane = new JPanel();
    mainPane.setLayout(new BoxLayout(mainPane, BoxLayout.PAGE_AXIS));

    JPanel inputPanel = new JPanel(new FormLayout2());
    JLabel exportOptionsLabel = new JLabel(this.messages.translate("documentFrame.exportAs") + " " +  format.toUpperCase());
    inputPanel.add(exportOptionsLabel);

    JPanel pathPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
    pathField = new JTextField(20);
    // The field is not editable, so the path can only come from the chooser below.
    pathField.setEditable(false);
    pathPanel.add(pathField);
    JButton browseButton = new JButton(ImageLoader.loadIcon("images/folder16.png"));
    browseButton.setToolTipText(this.messages.translate("tip.clickToOpen"));
    browseButton.setText(this.messages.translate("button.browse"));
    browseButton.setBorderPainted(true);
    browseButton.addActionListener(new FileChooserAction(this, this.messages, new ArrayList(List.of(this.format.toLowerCase())), this.messages.translate("documentFrame.export"), "", (te)-> {
      // The extension test ignores case: with format CSV, a chosen out becomes out.csv, while
      // OUT.CSV stays as chosen.
      if (te.getAbsolutePath().toLowerCase().endsWith("." + this.format.toLowerCase())) {
        pathField.setText(te.getAbsolutePath());
      }
      else {
        pathField.setText(te.getAbsolutePath() + "." + this.format .toLowerCase() );
      }
    }, 1));
    pathPanel.add(browseButton);
    inputPanel.add(pathPanel);
    mainPane.add(inputPanel);

    JPanel progressPanel = new JPanel();
    progressPanel.setLayout(new BoxLayout(progressPanel, BoxLayout.PAGE_AXIS));
    progressPanel.setBorder(new CompoundBorder(new TitledBorder(new EtchedBorder(), this.messages.translate("exportFrame.progress")), new EmptyBorder(10, 10, 10, 10)));
    // This range holds only until startExport sets the maximum to the task's page count.
    progressBar = new JProgressBar(0, 1000);
    progressBar.setValue(0);
    progressBar.setStringPainted(true);
    progressPanel.add(progressBar);
    mainPane.add(progressPanel);

    getContentPane().add(CustomFieldDao.wrapComponent(mainPane), BorderLayout.CENTER);
    Container container = this.getContentPane();
    exportButton = new JButton(this.messages.translate("button.export"));
    this.exportButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
    this.exportButton.addActionListener(this.okListener);
    JButton button = new JButton(this.messages.translate("button.cancel"));
    button.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
    button.addActionListener(this.cancelListener);
    container.add(
        CustomFieldDao.createButtonPanel(this.exportButton, button),
        BorderLayout.SOUTH);
    pack();
    setResizable(false);
    int x = owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2;
    int y = owner.getToolkit().getScreenSize().height / 2 - owner.getHeight() / 2;
    setLocation(x, y);
    setLocationRelativeTo(owner);
    setVisible(true);
  }

  private ActionListener okListener;
  private ActionListener cancelListener;

  /**
   * @return boolean
   */
  public final boolean isConfirmed() {
    return confirmed;
  }

  final void cancel() {
    // Before startExport there is no task and no running timer, so only the dialog is closed.
    if ( started ) {
      task.setCancelled(true);
      task.setFinished(true);
      this.task.cancel();
      // Stopping the timer keeps ProgressTickListener from seeing the now finished, cancelled task
      // and reporting it as a write failure.
      this.timer.stop();
    }
    confirmed = false;
    dispose();
  }

  private WindowListener windowListener = new ExportDialogWindowListener(this);

  private boolean started = false;

  final void startExport() {
    String[] messages;
    // A blank or whitespace-only path shows a message and leaves the dialog open for another try.
    if (this.pathField.getText().trim().length() == 0) {
      messages = new String[] {this.messages.translate("importFrame.fileRequired")};
      ConfigStore.showMessage(this.owner, this.messages.translate("documentFrame.export"),
                           this.messages.translate("documentFrame.export"), messages, null);
      confirmed = false;
      return;
    }
    filePath = this.pathField.getText().trim();
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    // The first tick comes a second later on the event thread, after this method has set task, so
    // the tick never sees a null task.
    timer.start();
    // Disabling Export keeps a second task from starting while this one runs.
    exportButton.setEnabled(false);

    this.task = new ExportTask2(new File(this.filePath), this.format, this.items);
    // The bar now runs from 0 to the page count, for example 3 for 1300 rows.
    this.progressBar.setMaximum(this.task.getPageCount());
    BackgroundTask f = new ExportFactory(task);
    f.start();
    // started is set only after the job is launched, which lets cancel stop the task and timer
    // from then on.
    started = true;
  }

  /**
   * @return String
   */
  public final String getFilePath() {
    return filePath;
  }

}
