/*
 * Modal dialog for entering one status name, used by the add and edit listeners. It is constructed
 * with a Status whose name fills the field. showDialog() lays it out and blocks until the dialog
 * closes, and the caller then reads isSaved() and getValue(). Save runs save(), which accepts only
 * non-blank text, while Cancel and Escape both dispose the dialog and clear the saved flag.
 */
package com.garsazo.easydoc.app;

import java.awt.Container;
import java.awt.event.ActionListener;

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

import com.garsazo.easydoc.report.Status;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.UpperCaseDocument;
import java.awt.event.KeyEvent;
import javax.swing.JComponent;

final class StatusDialog2 extends JDialog
{
   private JFrame owner;
   private Messages bundle;
   /**
    * Set true only by a successful save(); the cancel and escape handlers reset it after
    * disposing.
    */
   boolean saved;
   /**
    * Name shown when the dialog opens, replaced by the trimmed entry after a successful save.
    */
   private String value;
   private JTextField textField;
   private ActionListener saveListener;
   private ActionListener cancelListener;

   @SuppressWarnings("deprecation")
   public final void showDialog()
   {
      setTitle(bundle.translate("statusFrame.status"));
      JPanel panel = new JPanel(new FormLayout2());
      panel.add(new JLabel(bundle.translate("statusFrame.status")));
      this.textField = new JTextField(20);
      // The document is installed before setText, because setDocument swaps the model and any text
      // set earlier would not be in the new one.
      this.textField.setDocument(new UpperCaseDocument(20, true));
      this.textField.setText(this.value);
      panel.add(this.textField);
      getContentPane().add(CustomFieldDao.wrapComponent(panel), "Center");

      Container contentPane = getContentPane();
      JButton saveButton;
      (saveButton = new JButton(this.bundle.translate("button.save"))).setIcon(ImageLoader.loadIcon("images/ok16.png"));
      
      saveButton.addActionListener(this.saveListener);
      JButton cancelButton;
      (cancelButton = new JButton(this.bundle.translate("button.cancel"))).setIcon(ImageLoader.loadIcon("images/cancel16.png"));
      cancelButton.addActionListener(this.cancelListener);

      contentPane.add(CustomFieldDao.createButtonPanel(saveButton, cancelButton), "South");

      pack();
      setResizable(false);

      setLocation(this.owner.getToolkit().getScreenSize().width / 2 - this.owner.getWidth() / 2, this.owner.getToolkit().getScreenSize().height / 2 - this.owner.getHeight() / 2);
      setLocationRelativeTo(this.owner);
      show();
   }

   public final boolean isSaved()
   {
      return this.saved;
   }

   /**
    * Validates and accepts the entry; it relies on showDialog() having created the text field.
    */
   final void save()
   {
      // Whitespace-only input counts as blank: the statusRequired message is shown and the dialog
      // stays open.
      if (this.textField.getText().trim().length() == 0)
      {
         String[] options = { this.bundle.translate("statusFrame.statusRequired") };
         com.garsazo.easydoc.util.ConfigStore.showMessage(this.owner, this.bundle.translate("statusFrame.status"), this.bundle.translate("statusFrame.status"), options, null);
         this.saved = false;
      }
      else
      {
         try
         {
            // The name is trimmed before storing, so " OPEN " is saved as "OPEN".
            this.value = this.textField.getText().trim();
            this.saved = true;
            dispose();
         }
         catch (Exception ex)
         {
            ex.printStackTrace();
         }
      }
   }

   public final String getValue()
   {
      return this.value;
   }

   /**
    * Starts from a new Status, so the field shows whatever name a fresh Status has.
    */
   public StatusDialog2(StatusDialog statusDialog, JFrame owner, Messages bundle)
   {
      this(statusDialog, owner, bundle, new Status());
   }

   StatusDialog2(StatusDialog statusDialog, JFrame owner, Messages bundle, Status status)
   {
      super(owner, "", true);
      this.saveListener = new StatusSaveListener(this);
      this.cancelListener = new StatusCancelListener(this);

      JRootPane rootPane;
      // Escape disposes the dialog while focus is on any of its components.
      InputMap inputMap = (rootPane = getRootPane()).getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
      inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
      ActionMap actionMap = rootPane.getActionMap();
      actionMap.put("escape", new StatusEscapeAction2(this));

      this.saved = false;
      this.owner = owner;
      this.bundle = bundle;

      this.value = status.getName();
   }
}
