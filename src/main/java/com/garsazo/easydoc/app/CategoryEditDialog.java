/*
 * Modal dialog for entering one category name. A caller constructs it with an optional starting
 * value and calls showDialog(), which blocks while the dialog is open; it then reads isSaved() and
 * getValue(). The Save button runs save(), which accepts only non-blank text, and Cancel clears
 * the saved flag.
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

import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

final class CategoryEditDialog extends JDialog
{
   private JFrame owner;
   private Messages bundle;
   /**
    * True only after save() has accepted a name; the cancel listener sets it false after
    * disposing.
    */
   boolean saved;
   /**
    * Starting text for the field, and after a successful save the trimmed entry.
    */
   private String value;
   /** Title key: the supplier list's, or the item list's when no CategoryDialog3 is given. */
   private String titleKey;
   private JTextField textField;
   private ActionListener saveListener;
   private ActionListener cancelListener;

   /**
    * Builds the form and buttons and shows the dialog. The text field exists only from here on, so
    * save() cannot run before this.
    */
   @SuppressWarnings("deprecation")
   final void showDialog()
   {
      setTitle(this.bundle.translate(this.titleKey));
      JPanel panel = new JPanel(new FormLayout2());
      panel.add(new JLabel(this.bundle.translate("categoryFrame.category")));
      this.textField = new JTextField(20);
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

   final void save()
   {
      // Blank or whitespace-only text shows the categoryRequired message and leaves the dialog
      // open for another try.
      if (this.textField.getText().trim().length() == 0)
      {
         String[] options = { this.bundle.translate("categoryFrame.categoryRequired") };
         com.garsazo.easydoc.util.ConfigStore.showMessage(this.owner, this.bundle.translate("categoryFrame.categoryRequired"), this.bundle.translate("categoryFrame.categoryRequired"), options, null);
         this.saved = false;
      }
      else
      {
         try
         {
            // The name is stored trimmed, so "  Tools " is kept as "Tools".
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
    * Starts with an empty field.
    */
   CategoryEditDialog(JDialog categoryDialog, JFrame owner, Messages bundle)
   {
      this(categoryDialog, owner, bundle, "");
   }

   CategoryEditDialog(JDialog categoryDialog, JFrame owner, Messages bundle, String value)
   {
      super(owner, "", true);
      this.saveListener = new CategorySaveListener(this);
      this.cancelListener = new CategoryCancelListener(this);

      JRootPane rootPane;
      InputMap inputMap = (rootPane = getRootPane()).getInputMap(1);
      inputMap.put(KeyStroke.getKeyStroke(27, 0), "escape");
      ActionMap actionMap = rootPane.getActionMap();
      actionMap.put("escape", new CategoryEditEscapeAction(this));

      this.saved = false;
      this.owner = owner;
      this.bundle = bundle;
      this.value = value;
      this.titleKey = categoryDialog == null ? "categoryFrame.iCategoryList" : "categoryFrame.sCategoryList";
   }
}
