/*
 * Modal prompt that asks for the application password and accepts it when it matches either of two
 * expected values supplied by the caller. showDialog builds the form and blocks until the dialog
 * is disposed; OK, Enter in the field and Cancel go through listeners that call verifyPassword or
 * clear the confirmed flag. A forgotten-password link is shown only when the database holds a
 * non-empty SID3 value and confirm mode is off. enableConfirmMode must be called before
 * showDialog, since the flags it sets are read only while the form is built.
 */
package com.garsazo.easydoc.app;

import java.awt.Container;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

public final class PasswordPromptDialog extends JDialog
{
  private JFrame owner;
  /**
   * Package-visible so the forgotten-password listener can pass the same messages to the recovery
   * dialog.
   */
  Messages resources;
  private JPasswordField passwordField;
  boolean confirmed;
  /**
   * Expected encrypt result for the right password; expectedHash2 is the matching encryptHex
   * result, and a match on either one is enough.
   */
  private String expectedHash1;
  private String expectedHash2;
  private ActionListener okListener;
  private ActionListener cancelListener;
  private boolean forgetLinkHidden;
  private boolean confirmMode;

  public PasswordPromptDialog(JFrame owner, Messages resources, String expectedHash1, String expectedHash2)
  {
    super(owner, "", true);
    this.forgetLinkHidden = false;
    this.confirmMode = false;
    this.confirmed = false;
    this.okListener = new OkListener(this);
    this.cancelListener = new CloseDialogListener3(this);
    this.owner = owner;
    this.resources = resources;
    this.expectedHash1 = expectedHash1;
    this.expectedHash2 = expectedHash2;
  }

  public final void showDialog()
  {
    this.setTitle(this.resources.translate("mainPasswordPromptFrame.mesg"));
    JPanel panelCenter = new JPanel();
    panelCenter.setLayout(new BoxLayout(panelCenter, BoxLayout.PAGE_AXIS));
    panelCenter.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 10));
    // The field is created here rather than in the constructor; the listeners that call
    // verifyPassword are also attached only in this method, so the check never runs before the
    // field exists.
    this.passwordField = new JPasswordField(18);
    this.passwordField.addActionListener(new PasswordEnterListener(this));
    panelCenter.add(this.passwordField);
    boolean passwordSet = false;

    // A database error leaves passwordSet false, so the link is hidden and the dialog still opens.
    try
    {
      Connection conn = DatabaseManager.connectExisting("easydoc");
      ProductInfo info2 = new ProductInfo();
      info2.setCode("SID3");
      info2.loadFromDb(conn);
      if (info2.getValue().length() > 0)
      {
        passwordSet = true;
      }

      conn.close();
    }
    catch (SQLException sque)
    {
      sque.printStackTrace();
    }
    catch (DatabaseException dexe)
    {
      dexe.printStackTrace();
    }

    // forgetLinkHidden is set only by enableConfirmMode, so the link needs confirm mode off and a
    // stored SID3 value.
    if (!this.forgetLinkHidden && passwordSet)
    {
      JLabel lbl = new JLabel("<html><span color='#0000FF'>" + this.resources.translate("mainPasswordPromptFrame.forgetPassword") + "</span></html>");
      lbl.addMouseListener(new ForgotPasswordMouseListener(this));
      panelCenter.add(lbl);
    }

    JPanel panelIcon = new JPanel();
    panelIcon.add(new JLabel(ImageLoader.loadIcon("images/lock32.png")));
    // Confirm mode changes only the explanatory text at the top; the password check is the same.
    if (this.confirmMode)
    {
      this.getContentPane().add(AppUtils.createMessageComponent("mainPasswordPromptFrame.confirm2"), "North");
    }
    else
    {
      this.getContentPane().add(AppUtils.createMessageComponent("mainPasswordPromptFrame.text"), "North");
    }

    this.getContentPane().add(CustomFieldDao.wrapComponent(panelIcon), "West");
    this.getContentPane().add(CustomFieldDao.wrapComponent(panelCenter), "Center");
    Container content = this.getContentPane();
    JButton okButton = new JButton(this.resources.translate("button.ok"));
    okButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
    okButton.addActionListener(this.okListener);
    JButton cancelButton = new JButton(this.resources.translate("button.cancel"));
    cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
    cancelButton.addActionListener(this.cancelListener);
    content.add(CustomFieldDao.createButtonPanel(okButton, cancelButton), "South");
    this.pack();
    this.setResizable(false);
    this.setLocation(this.owner.getToolkit().getScreenSize().width / 2 - this.owner.getWidth() / 2, this.owner.getToolkit().getScreenSize().height / 2 - this.owner.getHeight() / 2);
    this.setLocationRelativeTo(this.owner);
    this.setVisible(true);
  }

  public final boolean isConfirmed()
  {
    return this.confirmed;
  }

  final void verifyPassword()
  {
    // Start from false so a previous result never carries over into this attempt.
    this.confirmed = false;
    String hash1 = "";
    String hash2 = "";

    try
    {
      // Both encodings come from the same typed text; if either call throws, the error is only
      // printed and the comparison below still runs.
      hash1 = AppUtils.encrypt(new String(this.passwordField.getPassword()));
      hash2 = AppUtils.encryptHex(new String(this.passwordField.getPassword()));
    }
    catch (DatabaseException dexe)
    {
      dexe.printStackTrace();
    }

    // Reject only when neither value matches; e.g. typed text whose encrypt result equals
    // expectedHash1 passes even if its encryptHex result differs from expectedHash2.
    if (!hash1.equals(this.expectedHash1) && !hash2.equals(this.expectedHash2))
    {
      String[] str = new String[]{this.resources.translate("documentFrame.incorrectPwd")};
      ConfigStore.showMessage(this.owner, this.resources.translate("documentFrame.password"), this.resources.translate("documentFrame.password"), str, null);
      this.confirmed = false;
    }
    else
    {
      // Disposing lets showDialog return to the caller, which then reads isConfirmed.
      this.confirmed = true;
      this.dispose();
    }

  }

  /**
   * Switches to confirm mode and hides the forgotten-password link; both take effect only if
   * called before showDialog.
   */
  public final void enableConfirmMode(boolean enableHiddenLabel)
  {
    this.confirmMode = true;
    this.forgetLinkHidden = true;
  }
}
