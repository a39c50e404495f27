/*
 * Modal dialog that collects an old password, a new password and its confirmation, and reports
 * through isConfirmed whether the user accepted valid input. The constructor creates the fields
 * and listeners and binds Escape. display lays out the form and blocks until the dialog is
 * disposed. The save button calls validatePasswords, which checks the old password against the
 * handler's password, then checks length and matching. Cancel and Escape dispose the dialog with
 * confirmed false. newPasswordField is package-visible.
 */
package com.garsazo.easydoc.app;

import java.awt.Container;
import java.awt.event.ActionListener;

import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import javax.swing.JComponent;
import java.awt.event.KeyEvent;

final class PasswordDialog extends JDialog {
  private JFrame parentFrame;

  private Messages resources;

  private JPasswordField oldPasswordField;

  JPasswordField newPasswordField;

  private JPasswordField confirmPasswordField;

  /**
   * Starts false and becomes true only when validatePasswords accepts the input; cancel and Escape
   * set it back to false.
   */
  boolean confirmed;

  private ActionListener okListener;

  private ActionListener cancelListener;

  /**
   * Holds the current password, which the old-password field must match exactly.
   */
  private ActionHandler document;

  public final void display() {
    setTitle(this.resources.translate("documentFrame.setPassword"));
    JPanel mainPanel = new JPanel();
    // PAGE_AXIS stacks the form vertically.
    mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));
    JPanel formPanel = new JPanel(new FormLayout2());
    formPanel.add(new JLabel(new StringBuilder(String.valueOf(this.resources.translate("documentFrame.oldPwd"))).append(" : ").toString()));
    formPanel.add(this.oldPasswordField);
    formPanel.add(new JLabel(new StringBuilder(String.valueOf(this.resources.translate("documentFrame.newPwd"))).append(" : ").toString()));
    formPanel.add(this.newPasswordField);
    formPanel.add(new JLabel(new StringBuilder(String.valueOf(this.resources.translate("documentFrame.newPwd2"))).append(" : ").toString()));
    formPanel.add(this.confirmPasswordField);
    mainPanel.add(formPanel);
    // The content pane uses BorderLayout: the explanatory message goes North, the form Center and
    // the buttons South.
    getContentPane().add(AppUtils.createMessageComponent("textMesg.passwordDoc"), "North");
    getContentPane().add(CustomFieldDao.wrapComponent(mainPanel), "Center");
    Container contentPane = getContentPane();
    PasswordDialog dialog = this;
    JButton saveButton;
    saveButton = new JButton(dialog.resources.translate("button.save"));
    saveButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
    saveButton.addActionListener(dialog.okListener);
    JButton cancelButton;
    cancelButton = new JButton(dialog.resources.translate("button.cancel"));
    cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
    cancelButton.addActionListener(dialog.cancelListener);
    contentPane.add(CustomFieldDao.createButtonPanel(saveButton, cancelButton), "South");
    // pack sizes the dialog from the form's preferred sizes before resizing is disabled and the
    // position is set.
    pack();
    setResizable(false);
    // This centres the frame's dimensions on the screen, but setLocationRelativeTo on the next
    // line replaces that position with one centred over the parent frame.
    setLocation(this.parentFrame.getToolkit().getScreenSize().width / 2 - this.parentFrame.getWidth() / 2, this.parentFrame.getToolkit().getScreenSize().height / 2 - this.parentFrame.getHeight() / 2);
    setLocationRelativeTo(this.parentFrame);
    // The dialog is modal, so this call blocks until a listener or the Escape action disposes it.
    setVisible(true);
  }

  public final boolean isConfirmed() {
    return this.confirmed;
  }

  /**
   * Runs its checks in order and stops at the first failure. For example, a new password "abc"
   * fails the 6-character minimum before matching is tested. A new password "abcdef" with
   * confirmation "abcdeg" reaches the mismatch message. Every failure shows a message and leaves
   * the dialog open.
   */
  final void validatePasswords() {
    if (!new String(this.oldPasswordField.getPassword()).equals(this.document.password)) {
      String[] messages = { this.resources.translate("documentFrame.incorrectOldPwd") };
      ConfigStore.showMessage(this.parentFrame, this.resources.translate("documentFrame.setPassword"), this.resources.translate("documentFrame.setPassword"), messages, null);
      this.confirmed = false;
    } else if (this.newPasswordField.getPassword().length > 0 && this.newPasswordField
      .getPassword().length < 6) {
      String[] messages = { this.resources.translate("documentFrame.pwdLength") };
      ConfigStore.showMessage(this.parentFrame, this.resources.translate("documentFrame.setPassword"), this.resources.translate("documentFrame.setPassword"), messages, null);
      this.confirmed = false;
    } else if (this.newPasswordField.getPassword().length == 0 && this.confirmPasswordField
      .getPassword().length == 0 || (new String(this.newPasswordField
        .getPassword())).equals(new String(this.confirmPasswordField.getPassword()))) {
      try {
        // confirmed is set before dispose, so it is already true when the blocked display call
        // returns.
        this.confirmed = true;
        dispose();
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      String[] messages = { this.resources.translate("documentFrame.pwdMisMatch") };
      ConfigStore.showMessage(this.parentFrame, this.resources.translate("documentFrame.setPassword"), this.resources.translate("documentFrame.setPassword"), messages, null);
      this.confirmed = false;
    }
  }

  public PasswordDialog(ActionHandler document, JFrame parentFrame, Messages resources) {
    super(parentFrame, "", true);
    this.document = document;
    JRootPane rootPane;
    InputMap inputMap = (rootPane = getRootPane()).getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    // With WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, Escape works from any
    // field in the dialog.
    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
    ActionMap actionMap;
    (actionMap = rootPane.getActionMap()).put("escape", new EscapeCloseAction(this));
    // 20 columns sets only the fields' preferred width, not a length limit.
    this.oldPasswordField = new JPasswordField(20);
    this.newPasswordField = new JPasswordField(20);
    this.confirmPasswordField = new JPasswordField(20);
    this.confirmed = false;
    this.okListener = new OkPasswordListener(this);
    this.cancelListener = new CancelPasswordListener(this);
    this.parentFrame = parentFrame;
    this.resources = resources;
  }
}
