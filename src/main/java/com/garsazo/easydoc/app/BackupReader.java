/*
 * Collects a restore choice in a modal dialog: a read-only path field filled from a zip chooser
 * and a keep-folder checkbox. Restore runs checkPath, which stores the trimmed path and the
 * checkbox state and sets confirmed, and closes the dialog only on success. Cancel and Escape
 * clear confirmed and close. The stored values are written only on acceptance, so after a cancel
 * callers must check isConfirmed before the others.
 */
package com.garsazo.easydoc.app;

import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.FileChooserAction;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

/**
 * Modal dialog that asks for the backup zip to restore and whether the current data folder is
 * kept. Because it is modal, showDialog returns only after it closes, and callers then read
 * isConfirmed, getPath and isKeepBackup.
 */
final class BackupReader extends JDialog {
   private JFrame parentFrame;
   private Messages texts;
   /**
    * Set by checkPath and cleared by cancel; callers read it after showDialog returns.
    */
   private boolean confirmed = false;
   private String path;
   private boolean keepBackup = false;
   /**
    * Created in showDialog, so checkPath and the chooser callback work only after showDialog has
    * run.
    */
   private JTextField pathField;
   private JCheckBox keepBox;

   BackupReader(JFrame parentFrame, Messages texts) {
      super(parentFrame, "", true);
      this.parentFrame = parentFrame;
      this.texts = texts;
      // Escape closes the dialog without confirming.
      JRootPane rootPane = this.getRootPane();
      InputMap inputMap = rootPane.getInputMap(JRootPane.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
      ActionMap actionMap = rootPane.getActionMap();
      actionMap.put("escape", new AbstractAction() {
         public final void actionPerformed(java.awt.event.ActionEvent e) {
            cancel();
         }
      });
      inputMap.put(KeyStroke.getKeyStroke(27, 0), "escape");
   }

   final void showDialog() {
      this.setTitle(this.texts.translate("ccFrame.restore"));
      JPanel panel = new JPanel(new FormLayout2());
      panel.add(new JLabel(this.texts.translate("fileFrame.file") + " : "));
      JPanel pathPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
      this.pathField = new JTextField(20);
      // Filled only through the chooser, which opens an existing zip.
      this.pathField.setEditable(false);
      JButton browseButton = new JButton(ImageLoader.loadIcon("images/folder16.png"));
      browseButton.setToolTipText(this.texts.translate("tip.clickToOpen"));
      browseButton.setText(this.texts.translate("button.browse"));
      // Only .zip files are offered; the callback writes the chosen file's absolute path into
      // pathField, replacing any earlier text, and is how text gets there.
      browseButton.addActionListener(new FileChooserAction(this, this.texts, new ArrayList(List.of("zip")),
            this.texts.translate("ccFrame.restore"), "",
            (Consumer<File>) (chosenFile) -> this.pathField.setText(chosenFile.getAbsolutePath()), FileDialog.LOAD));
      pathPanel.add(this.pathField);
      pathPanel.add(browseButton);
      panel.add(pathPanel);
      panel.add(new JLabel());
      this.keepBox = new JCheckBox(this.texts.translate("backupFrame.keepExistingFolder"));
      panel.add(this.keepBox);

      this.getContentPane().add(CustomFieldDao.wrapComponent(panel), "Center");
      JButton restoreButton = new JButton(this.texts.translate("ccFrame.restore"));
      restoreButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
      // With a blank path, checkPath leaves confirmed false and the dialog stays open for another
      // try.
      restoreButton.addActionListener(e -> {
         checkPath();
         if (this.confirmed) {
            this.dispose();
         }
      });
      JButton cancelButton = new JButton(this.texts.translate("button.cancel"));
      cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
      cancelButton.addActionListener(e -> cancel());
      this.getContentPane().add(CustomFieldDao.createButtonPanel(restoreButton, cancelButton), "South");
      this.pack();
      this.setResizable(false);
      this.setLocationRelativeTo(this.parentFrame);
      // Being modal, showDialog waits here until Restore succeeds, Cancel or Escape closes the
      // dialog, or the window is closed, which leaves confirmed false.
      this.setVisible(true);
   }

   /**
    * A blank path shows a message and leaves confirmed false. Otherwise the trimmed path and the
    * keep choice are kept.
    */
   private void checkPath() {
      // Whitespace-only text counts as blank; the message uses the file label as both title and
      // heading.
      if (this.pathField.getText().trim().length() == 0) {
         String[] lines = new String[]{this.texts.translate("fileFrame.fileRequired")};
         ConfigStore.showMessage(this.parentFrame, this.texts.translate("fileFrame.file"), this.texts.translate("fileFrame.file"), lines, null);
         this.confirmed = false;
      } else {
         this.confirmed = true;
         // The stored path is trimmed, while the field text itself is left as shown.
         this.path = this.pathField.getText().trim();
         // The checkbox is read only at acceptance; any later state is not seen.
         this.keepBackup = this.keepBox.isSelected();
      }
   }

   /**
    * path and keepBackup are not reset here; confirmed being false is what tells callers to ignore
    * them.
    */
   private void cancel() {
      this.confirmed = false;
      this.dispose();
   }

   final boolean isConfirmed() {
      return this.confirmed;
   }

   /** Null until a path is accepted. */
   final String getPath() {
      return this.path;
   }

   /**
    * False unless the box was ticked when a path was accepted.
    */
   final boolean isKeepBackup() {
      return this.keepBackup;
   }
}
