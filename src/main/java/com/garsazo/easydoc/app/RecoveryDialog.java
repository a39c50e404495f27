/*
 * Modal dialog for editing a recovery question and answer kept in the "easydoc" database. The
 * constructor reads both stored values under the codes SID3 and SID4 and decrypts them. display
 * shows them in two editable fields and blocks until the dialog is disposed. Saving through
 * RecoverySaveListener calls saveAnswers, which encrypts and writes both values back, while cancel
 * and Esc close the dialog without writing.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.report.ProductInfo;

public final class RecoveryDialog extends JDialog {

  private JFrame owner;

  private Messages bundle;

  private JTextField questionField;

  private JTextField answerField;

  /**
   * Written by the save, cancel and Esc handlers, and read by the caller through isSaved after
   * display returns.
   */
  boolean saved;

  private String question;

  private String answer;

  private ActionListener saveListener;

  private ActionListener cancelListener;

  public RecoveryDialog(JFrame owner, Messages bundle) {
    super(owner, "", true);
    // Close the dialog when Esc is pressed
    String cancelName = "escape";
    InputMap inputMap = this.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), cancelName);
    ActionMap actionMap = this.getRootPane().getActionMap();
    actionMap.put(cancelName, new RecoveryEscapeAction(this));
    this.questionField = new JTextField(20);
    this.answerField = new JTextField(20);
    this.saved = false;
    // These empty defaults stay if the database read below fails, and display then shows blank
    // fields.
    this.question = "";
    this.answer = "";
    this.saveListener = new RecoverySaveListener(this);
    this.cancelListener = new RecoveryCancelListener(this);
    this.owner = owner;
    this.bundle = bundle;
    try {
      Connection con = DatabaseManager.connectExisting("easydoc");

      // One ProductInfo object is reused: setting a new code before loadFromDb switches it to the
      // other stored record.
      ProductInfo productInfo = new ProductInfo();
      productInfo.setCode("SID3");
      productInfo.loadFromDb(con);
      this.question = productInfo.getValue();
      // Only non-empty stored values are decrypted; an empty value stays empty.
      if (this.question.length() > 0) {
        this.question = AppUtils.decrypt(this.question);
      }

      productInfo.setCode("SID4");
      productInfo.loadFromDb(con);
      this.answer = productInfo.getValue();
      if (this.answer.length() > 0) {
        this.answer = AppUtils.decrypt(this.answer);
      }

      con.close();

    } catch (SQLException e) {
      e.printStackTrace();
    } catch (DatabaseException e) {
      e.printStackTrace();
    }
  }

  public final void display() {
    setTitle(this.bundle.translate("recoveryFrame.recover"));
    JPanel formPanel = new JPanel(new FormLayout2());
    // first column of row one contains a label for the recovery question
    formPanel.add(
        new JLabel(this.bundle.translate("recoveryFrame.question") + " : "));
    this.questionField.setText(this.question);
    formPanel.add(this.questionField);
    // first column of row two contains a label for the recovery answer
    formPanel.add(
        new JLabel(this.bundle.translate("recoveryFrame.answer") + " : "));
    this.answerField.setText(this.answer);
    formPanel.add(this.answerField);

    getContentPane().add(AppUtils.createMessageComponent("textMesg.recover"), BorderLayout.NORTH);
    getContentPane().add(CustomFieldDao.wrapComponent(formPanel), BorderLayout.CENTER);

    Container contentPane = getContentPane();
    JButton okayButton = new JButton(this.bundle.translate("button.save"));
    okayButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
    okayButton.addActionListener(this.saveListener);
    JButton cancelButton = new JButton(this.bundle.translate("button.cancel"));
    cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
    cancelButton.addActionListener(this.cancelListener);
    contentPane.add(CustomFieldDao.createButtonPanel(okayButton, cancelButton), BorderLayout.SOUTH);

    pack();
    setResizable(false);
    setLocation(this.owner.getToolkit().getScreenSize().width / 2 - this.owner.getWidth() / 2,
        this.owner.getToolkit().getScreenSize().height / 2 - this.owner.getHeight() / 2);
    setLocationRelativeTo(this.owner);
    // The dialog is modal, so this blocks until a handler disposes it.
    setVisible(true);
  }

  public final boolean isSaved() {
    return this.saved;
  }

  final void saveAnswers() {
    // Checks the raw length without trimming, so a field holding only spaces passes.
    if (this.questionField.getText().length() == 0 || this.answerField.getText().length() == 0) {
      String[] mesg = {this.bundle.translate("recoveryFrame.cannotEmpty")};
      ConfigStore.showMessage(this.owner,
          this.bundle.translate("recoveryFrame.recover"),
          this.bundle.translate("recoveryFrame.recover"), mesg, null);
      // The dialog stays open so the user can fill in the missing field.
      this.saved = false;
    } else {
      try {
        try {
          Connection con = DatabaseManager.connectExisting("easydoc");
          // the same record object stores the question and then the answer
          ProductInfo info = new ProductInfo();
          info.setCode("SID3");
          // Values are stored encrypted, and the constructor decrypts them on the next load.
          info.setValue(AppUtils.encrypt(this.questionField.getText()));
          info.saveToDb(con);

          info.setCode("SID4");
          info.setValue(AppUtils.encrypt(this.answerField.getText()));
          info.saveToDb(con);

          // Both records are committed after the second write, and then the connection is closed.
          con.commit();
          con.close();
        } catch (SQLException exp) {
          exp.printStackTrace();
          // On a database error the method returns without setting saved or disposing, so the
          // dialog stays open.
          return;
        } catch (DatabaseException e) {
          e.printStackTrace();
          return;
        }

        // saved is set and the dialog closed only after both writes and the commit complete.
        this.saved = true;
        dispose();
      } catch (Exception exp) {
        exp.printStackTrace();
      }
    }
  }

}
