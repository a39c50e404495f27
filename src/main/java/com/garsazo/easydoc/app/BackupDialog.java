/*
 * Modal dialog that asks for a zip file to write a backup into and shows the file and time of the
 * last manual backup. The constructor binds Escape and creates the button listeners, and display()
 * builds the form, reads the last-backup settings from the database and blocks until the dialog
 * closes. The result reaches callers through checkPath(), which sets confirmed and path, so
 * isConfirmed() and getPath() are read after display() returns.
 */
package com.garsazo.easydoc.app;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.FileChooserAction;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

public final class BackupDialog extends JDialog {
   private JFrame parentFrame;
   /**
    * Package-visible; it is set only by checkPath, true for a non-blank path and false for a blank
    * one.
    */
   boolean confirmed;
   /**
    * Trimmed path stored by checkPath; null until a path has been accepted.
    */
   private String path;
   private JTextField pathField;
   private JButton backupButton;
   private JButton cancelButton;
   private Messages texts;
   private ActionListener okListener;
   private ActionListener cancelListener;

   public BackupDialog(JFrame parentFrame, Messages texts) {
      super(parentFrame, "", true);
      JRootPane rootPane;
      // Input map 1 is WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so Escape works while any child of the
      // dialog has focus; key code 27 is VK_ESCAPE.
      InputMap inputMap = (rootPane = this.getRootPane()).getInputMap(1);
      ActionMap actionMap;
      (actionMap = rootPane.getActionMap()).put("escape", new CloseAndResetAction(this));
      inputMap.put(KeyStroke.getKeyStroke(27, 0), "escape");
      // These listeners are only attached to buttons in display(), so they have no effect until it
      // runs.
      this.okListener = new DisposeDialogAction2(this);
      this.cancelListener = new CloseDialogListener7(this);
      this.parentFrame = parentFrame;
      this.texts = texts;
   }

   public final void display() {
      this.setTitle(this.texts.translate("ccFrame.backup"));
      JPanel panel;
      (panel = new JPanel(new FormLayout2())).add(new JLabel(this.texts.translate("ccFrame.backupTo") + " : "));
      // FlowLayout alignment 3 is LEADING, which keeps the path field and browse button together
      // at the start of the row.
      JPanel pathPanel = new JPanel(new FlowLayout(3));
      this.pathField = new JTextField(20);
      // Read-only, so the path comes only from the chooser callback below, which applies the
      // location and extension rules.
      this.pathField.setEditable(false);
      JButton browseButton;
      (browseButton = new JButton(ImageLoader.loadIcon("images/folder16.png"))).setToolTipText(this.texts.translate("tip.clickToOpen"));
      browseButton.setText(this.texts.translate("button.browse"));
      browseButton.setBorderPainted(true);
      browseButton.addActionListener(new FileChooserAction(this, this.texts, new ArrayList(List.of("zip")), this.texts.translate("ccFrame.backupTo"), "", (Consumer<File>)(chosenFile) -> {
         // backups may not be written into the data or application folder
         if(chosenFile.getAbsolutePath().startsWith(new File(MainLauncher.dataFolder).getAbsolutePath()) || chosenFile.getAbsolutePath().startsWith(new File(ProductInfo.getDirectory("APP_PATH")).getAbsolutePath())) {
            String[] lines = new String[]{this.texts.translate("backupFrame.locationWarn")};
            ConfigStore.showMessage(this.parentFrame, this.texts.translate("ccFrame.backup"), this.texts.translate("ccFrame.backup"), lines, null);
            return;
         }

         // The extension check ignores case: /backups/jan.ZIP is kept as it is, while /backups/jan
         // becomes /backups/jan.zip.
         if(chosenFile.getAbsolutePath().toLowerCase().endsWith(".zip")) {
            this.pathField.setText(chosenFile.getAbsolutePath());
         } else {
            this.pathField.setText(chosenFile.getAbsolutePath() + ".zip");
         }

      }, 1));
      pathPanel.add(this.pathField);
      pathPanel.add(browseButton);
      panel.add(pathPanel);
      // Both values stay empty if the database call fails or a setting has no value, and then the
      // last-backup rows are not added.
      Connection connection = null;
      String lastFile = "";
      String lastTime = "";

      try {
         connection = DatabaseManager.connectExisting("easydoc");
         ProductInfo setting;
         (setting = new ProductInfo()).setCode("MANUAL_BACKUP_FILE");
         setting.loadFromDb(connection);
         if(setting.getValue().length() > 0) {
            lastFile = setting.getValue();
         }

         setting.setCode("MANUAL_BACKUP_TIME");
         setting.loadFromDb(connection);
         if(setting.getValue().length() > 0) {
            lastTime = setting.getValue();
         }
      } catch (DatabaseException e) {
         e.printStackTrace();
      } finally {
         // The connection is closed whether or not loading failed; a close failure is only
         // printed.
         if(connection != null) {
            try {
               connection.close();
            } catch (SQLException e) {
               e.printStackTrace();
            }
         }

      }

      if(lastFile.length() > 0 && lastTime.length() > 0) {
         panel.add(new JLabel(this.texts.translate("backupFrame.lastbackup") + " : "));
         File backupFile = new File(lastFile);
         JLabel fileLabel = new JLabel(lastFile);
         // An existing file gets the link colour and a click listener; a missing one gets a plain
         // label with the not-exists text and no listener.
         if(backupFile.exists()) {
            fileLabel.setForeground(Colors.LINK_FOREGROUND);
            fileLabel.addMouseListener(new FileOpenMouseListener(this, backupFile));
         } else {
            fileLabel = new JLabel(lastFile + " - " + this.texts.translate("backupFrame.fileNotExists"));
         }

         panel.add(fileLabel);
         // Blank cell that keeps the label-then-value order of the rows above, so the time lands
         // in the value column under the file.
         panel.add(new JLabel());
         panel.add(new JLabel("(" + lastTime + ")"));
      }

      this.getContentPane().add(AppUtils.createMessageComponent("textMesg.backup"), "North");
      this.getContentPane().add(CustomFieldDao.wrapComponent(panel), "Center");
      this.backupButton = new JButton(this.texts.translate("button.backup"));
      this.backupButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
      this.backupButton.addActionListener(this.okListener);
      this.cancelButton = new JButton(this.texts.translate("button.cancel"));
      this.cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
      this.cancelButton.addActionListener(this.cancelListener);
      this.getContentPane().add(CustomFieldDao.createButtonPanel(this.backupButton, this.cancelButton), "South");
      this.pack();
      this.setResizable(false);
      this.setLocation(this.parentFrame.getToolkit().getScreenSize().width / 2 - this.parentFrame.getWidth() / 2, this.parentFrame.getToolkit().getScreenSize().height / 2 - this.parentFrame.getHeight() / 2);
      // This call runs after setLocation, so it sets the final position.
      this.setLocationRelativeTo(this.parentFrame);
      // The dialog is modal, so this call returns only after the dialog closes.
      this.setVisible(true);
   }

   public final boolean isConfirmed() {
      return this.confirmed;
   }

   final void checkPath() {
      // Input that is only whitespace counts as empty: a message is shown, confirmed becomes false
      // and path keeps its earlier value.
      if(this.pathField.getText().trim().length() == 0) {
         String[] lines = new String[]{this.texts.translate("fileFrame.fileRequired")};
         ConfigStore.showMessage(this.parentFrame, this.texts.translate("fileFrame.file"), this.texts.translate("fileFrame.file"), lines, null);
         this.confirmed = false;
      } else {
         this.confirmed = true;
         this.path = this.pathField.getText().trim();
      }
   }

   public final String getPath() {
      return this.path;
   }
}
