/*
 * Modal dialog that asks for a number in a single text field, pre-filled with a given value. The
 * constructor only binds Escape and stores its arguments, while showDialog builds the UI and
 * blocks until the dialog is disposed. OK goes through confirm, which refuses blank input; Cancel
 * and Escape clear the confirmed flag. After showDialog returns, callers read isConfirmed and
 * getNumber.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

public final class NumberInputDialog extends JDialog {

  /* ==========================================================================
   * DECLARATION
   * ========================================================================== */
  
  private JFrame owner;
  private Messages messages;
  private JTextField numberField;
  /**
   * Package-visible so the cancel listener and the Escape action can clear it; only confirm sets
   * it true, and only after validation.
   */
  boolean confirmed;
  private String initialNumber;
  
  private ActionListener okListener = new ConfirmListener2(this);
  
  private ActionListener cancelListener = new DialogCancelListener(this);

  
  /* ==========================================================================
   * INITIALIZATION
   * ========================================================================== */
  
  public NumberInputDialog(JFrame owner, Messages messages, String initialNumber) {
    // True makes the dialog modal, so showDialog blocks the caller until dispose; the title is set
    // later in showDialog.
    super(owner, "", true);
    
    /* add escape name cancel action */
    JRootPane rootPane = getRootPane();
    InputMap iMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    // The binding applies while any component inside the dialog has focus.
    iMap.put(KeyStroke.getKeyStroke("ESCAPE"), "escape");
    ActionMap aMap = rootPane.getActionMap();
    aMap.put("escape", new EscapeCancelAction(this));
    
    this.confirmed = false;
    this.owner = owner;
    this.messages = messages;
    this.initialNumber = initialNumber;
  }

  public final void showDialog() {
    setTitle(messages.translate("documentFrame.number"));
    
    JPanel headerPanel = new JPanel();
    // The field exists only after showDialog has run, so getNumber must not be called before it.
    numberField = new JTextField(30);
    numberField.setText(initialNumber);
    headerPanel.add(numberField);
    
    getContentPane().add(AppUtils.createMessageComponent("documentFrame.inputNumber1"), BorderLayout.NORTH);
    getContentPane().add(CustomFieldDao.wrapComponent(headerPanel), BorderLayout.CENTER);
    
    /* set ok cancel button */
    JButton okButton = new JButton(messages.translate("button.ok"));
    okButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
    okButton.addActionListener(okListener);
    JButton cancelButton = new JButton(messages.translate("button.cancel"));
    cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
    cancelButton.addActionListener(cancelListener);
    getContentPane().add(CustomFieldDao.createButtonPanel(okButton, cancelButton), BorderLayout.SOUTH);
    
    this.pack();
    this.setResizable(false);
    // setLocationRelativeTo, called last, decides the final position and centres the dialog over
    // the owner.
    this.setLocation((owner.getToolkit().getScreenSize().width/2  - owner.getWidth()/2),
        (owner.getToolkit().getScreenSize().height/2 - owner.getHeight()/2));
    this.setLocationRelativeTo(owner);
    this.setVisible(true);
  }
  
  public final boolean isConfirmed() {
    return confirmed;
  }

  final void confirm() {
    // Whitespace-only input counts as empty: the message is shown and the dialog stays open with
    // confirmed unchanged.
    if (numberField.getText().trim().length() == 0) {
      String[] details = new String[1];
      details[0] = messages.translate("documentFrame.numberRequire");
      ConfigStore.showMessage(this.owner, messages.translate("documentFrame.number"),
          messages.translate("documentFrame.number"), details, null);
      return;
    }
    
    try {
      this.confirmed = true;
      dispose();
      
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  
  /**
   * Returns the raw, untrimmed text even when the dialog was cancelled, so check isConfirmed
   * first.
   */
  public final String getNumber() {
    return numberField.getText();
  }
}
