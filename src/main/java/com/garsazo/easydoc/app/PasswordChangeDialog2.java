/*
 * Modal dialog that changes the application password stored in the easydoc database. The
 * constructor reads the current value under code SID1 and decrypts it, showDialog builds a
 * three-field form, and savePassword, run by the Save button, checks the old password, the new
 * length and the confirmation before writing. A new password is written twice, through encrypt
 * under SID1 and through encryptHex under SID2, and both writes are followed by one commit. Cancel
 * and Escape dispose the dialog with confirmed false, and callers read the outcome through
 * isConfirmed once showDialog returns.
 */
package com.garsazo.easydoc.app;

import java.awt.Container;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import javax.swing.JComponent;
import java.awt.event.KeyEvent;

public final class PasswordChangeDialog2 extends JDialog
{
  private JFrame owner;
  private Messages resources;
  private JPasswordField oldPasswordField;
  public JPasswordField newPasswordField;
  private JPasswordField confirmPasswordField;
  /**
   * Outcome flag read by isConfirmed; it is set true only after a successful save, and set false
   * by the constructor, the cancel handlers and every failed check.
   */
  boolean confirmed;
  /**
   * Decrypted current password, or empty when SID1 holds no value or the database read fails; the
   * old-password field must equal it exactly.
   */
  private String storedPassword;
  private ActionListener saveListener;
  private ActionListener cancelListener;

  public PasswordChangeDialog2(JFrame owner, Messages resources)
  {
    super(owner, "", true);
    JRootPane pane = this.getRootPane();
    // Bind Escape for the whole dialog to the cancel action, so it closes the dialog from
    // whichever field has focus.
    Object parent = pane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    ((InputMap)parent).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
    AbstractAction action = new CancelAction5(this);
    parent = pane.getActionMap();
    ((ActionMap)parent).put("escape", action);
    this.oldPasswordField = new JPasswordField(20);
    this.newPasswordField = new JPasswordField(20);
    this.confirmPasswordField = new JPasswordField(20);
    this.confirmed = false;
    this.storedPassword = "";
    this.saveListener = new SaveListener5(this);
    this.cancelListener = new CancelListener8(this);
    this.owner = owner;
    this.resources = resources;
    try
    {
      // Database errors are only printed and leave storedPassword as set above, so the dialog
      // still opens.
      parent = DatabaseManager.connectExisting("easydoc");
      ProductInfo prod = new ProductInfo();
      prod.setCode("SID1");
      prod.loadFromDb((Connection)parent);
      this.storedPassword = prod.getValue();
      // Decrypt only a non-empty value; an empty SID1 entry is kept as is.
      if (this.storedPassword.length() > 0)
      {
        this.storedPassword = AppUtils.decrypt(this.storedPassword);
      }

      ((Connection)parent).close();
    }
    catch (SQLException sque)
    {
      sque.printStackTrace();
    }
    catch (DatabaseException dexe)
    {
      dexe.printStackTrace();
    }
  }

  /**
   * Builds the form and shows it modally; setVisible blocks until save or cancel disposes the
   * dialog. Each call adds a fresh set of components to the content pane, so call it once per
   * instance.
   */
  public final void showDialog()
  {
    this.setTitle(this.resources.translate("documentFrame.setPassword"));
    JPanel panel = new JPanel(new FormLayout2());
    panel.add(new JLabel(this.resources.translate("documentFrame.oldPwd") + " : "));
    panel.add(this.oldPasswordField);
    panel.add(new JLabel(this.resources.translate("documentFrame.newPwd") + " : "));
    panel.add(this.newPasswordField);
    panel.add(new JLabel(this.resources.translate("documentFrame.newPwd2") + " : "));
    panel.add(this.confirmPasswordField);
    this.getContentPane().add(AppUtils.createMessageComponent("textMesg.password"), "North");
    this.getContentPane().add(CustomFieldDao.wrapComponent(panel), "Center");
    Container content = this.getContentPane();
    JButton button = new JButton(this.resources.translate("button.save"));
    button.setIcon(ImageLoader.loadIcon("images/ok16.png"));
    button.addActionListener(this.saveListener);
    JButton button2 = new JButton(this.resources.translate("button.cancel"));
    button2.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
    button2.addActionListener(this.cancelListener);
    content.add(CustomFieldDao.createButtonPanel(button, button2), "South");
    this.pack();
    this.setResizable(false);
    // setLocationRelativeTo runs right after and overrides this screen-based position, so the
    // dialog ends up centred on its owner.
    this.setLocation(this.owner.getToolkit().getScreenSize().width / 2 - this.owner.getWidth() / 2, this.owner.getToolkit().getScreenSize().height / 2 - this.owner.getHeight() / 2);
    this.setLocationRelativeTo(this.owner);
    this.setVisible(true);
  }

  public final boolean isConfirmed()
  {
    return this.confirmed;
  }

  final void savePassword()
  {
    Object obj;
    if (!(new String(this.oldPasswordField.getPassword())).equals(this.storedPassword))
    {
      obj = new String[]{this.resources.translate("documentFrame.incorrectOldPwd")};
      ConfigStore.showMessage(this.owner, this.resources.translate("documentFrame.setPassword"), this.resources.translate("documentFrame.setPassword"), (String[])obj, null);
      this.confirmed = false;
      return;
    }
    // Length rule: an empty new password is allowed, otherwise it needs at least 6 characters;
    // e.g. 4 characters shows the length message and keeps the dialog open.
    if (this.newPasswordField.getPassword().length > 0 && this.newPasswordField.getPassword().length < 6)
    {
      obj = new String[]{this.resources.translate("documentFrame.pwdLength")};
      ConfigStore.showMessage(this.owner, this.resources.translate("documentFrame.setPassword"), this.resources.translate("documentFrame.setPassword"), (String[])obj, null);
      this.confirmed = false;
      return;
    }
    // Accept when both new fields are empty or when they are equal; e.g. new 'secret1' with
    // confirmation 'secret2' falls to the mismatch branch.
    if (this.newPasswordField.getPassword().length == 0 && this.confirmPasswordField.getPassword().length == 0 || (new String(this.newPasswordField.getPassword())).equals(new String(this.confirmPasswordField.getPassword())))
    {
      try
      {
        try
        {
          obj = DatabaseManager.connectExisting("easydoc");
          ProductInfo prod = new ProductInfo();
          prod.setCode("SID1");
          // An empty new password is stored as an empty value without encrypting, and SID2 below
          // is treated the same way.
          String pwd = new String(this.newPasswordField.getPassword());
          if (pwd.length() > 0)
          {
            pwd = AppUtils.encrypt(pwd);
          }

          prod.setValue(pwd);
          // Both saves share one connection and one commit; an SQL or database error before the
          // commit returns with confirmed false and the dialog left open.
          prod.saveToDb((Connection)obj);
          prod.setCode("SID2");
          pwd = new String(this.newPasswordField.getPassword());
          if (pwd.length() > 0)
          {
            pwd = AppUtils.encryptHex(pwd);
          }

          prod.setValue(pwd);
          prod.saveToDb((Connection)obj);
          ((Connection)obj).commit();
          ((Connection)obj).close();
        }
        catch (SQLException sque)
        {
          sque.printStackTrace();
          this.confirmed = false;
          return;
        }
        catch (DatabaseException dexe)
        {
          dexe.printStackTrace();
          this.confirmed = false;
          return;
        }

        // Reached only after the commit and close succeed; disposing ends the modal wait in
        // showDialog.
        this.confirmed = true;
        this.dispose();
      }
      catch (Exception ex)
      {
        // Any other exception from the save is only printed; confirmed is left unchanged and the
        // dialog stays open.
        ex.printStackTrace();
      }

    }
    else
    {
      // Mismatch: show the message and keep the dialog open for another try.
      obj = new String[]{this.resources.translate("documentFrame.pwdMisMatch")};
      ConfigStore.showMessage(this.owner, this.resources.translate("documentFrame.setPassword"), this.resources.translate("documentFrame.setPassword"), (String[])obj, null);
      this.confirmed = false;
    }
  }
}
