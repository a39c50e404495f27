/*
 * Shows a modal password prompt and records whether the entered password equals the expected one.
 * The constructor wires the OK, Cancel and Escape handlers, and showDialog then builds the form
 * and blocks until the dialog is disposed. OK or Enter runs verifyPassword, which disposes the
 * dialog only on a match and otherwise shows an error and leaves the dialog open for another try.
 * Cancel and Escape dispose it with confirmed false. Callers read isConfirmed after showDialog
 * returns.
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
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import javax.swing.JComponent;
import java.awt.event.KeyEvent;

/**
 * Modal dialog asking for a password
 */
public final class PasswordDialog3 extends JDialog {
    private JFrame ownerFrame;
    private Messages resources;
    private JPasswordField passwordField;
    /**
     * Package-private so the Cancel and Escape handlers can write it. It stays false until
     * verifyPassword sees a matching password.
     */
    boolean confirmed = false;
    private String password;
    private boolean isDocumentPassword;
    private String documentName;
    private ActionListener okListener;
    private ActionListener cancelListener;

    /**
     * Chains with isDocument true, so showDialog uses the document title, which is formatted with
     * the documentName stored here.
     */
    public PasswordDialog3(JFrame owner, Messages messages, String password, String documentName) {
        this(owner, messages, password, true);
        this.documentName = documentName;
    }

    public PasswordDialog3(JFrame owner, Messages messages, String password, boolean isDocument) {
        // Modal is true, so setVisible(true) in showDialog blocks until dispose; the empty title
        // is replaced in showDialog.
        super(owner, "", true);
        okListener = new PasswordOkListener(this);
        cancelListener = new PasswordCancelListener(this);
        ownerFrame = owner;
        resources = messages;
        this.password = password;
        isDocumentPassword = isDocument;
        JRootPane jrootpane = getRootPane();
        // Escape works whichever child has focus.
        InputMap inputmap = jrootpane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputmap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        ActionMap actionmap = jrootpane.getActionMap();
        actionmap.put("escape", new EscapeKeyAction4(this));
    }

    /**
     * Display the form
     */
    public final void showDialog() {
        // A document prompt puts documentName into the formatted title; otherwise a fixed report
        // title is used.
        if (isDocumentPassword)
            setTitle(resources.format("documentFrame.inputPassword1Doc", new String[]{
                        documentName
                    }));
        else
            setTitle(resources.translate("documentFrame.inputPassword1Report"));
        JPanel jpanel = new JPanel();
        // PAGE_AXIS stacks the message above the field.
        jpanel.setLayout(new BoxLayout(jpanel, BoxLayout.PAGE_AXIS));
        jpanel.add(AppUtils.createMessagePanel("documentFrame.inputPassword2"));
        // The field is created here, not in the constructor, so verifyPassword works only after
        // showDialog has run.
        passwordField = new JPasswordField(18);
        // Pressing Enter in the field calls verifyPassword, just as the OK button does.
        passwordField.addActionListener(new PasswordFieldListener(this));
        jpanel.add(passwordField);
        JPanel jpanel1 = new JPanel();
        jpanel1.add(new JLabel(ImageLoader.loadIcon("images/lock32.png")));
        getContentPane().add(CustomFieldDao.wrapComponent(jpanel1), "West");
        getContentPane().add(CustomFieldDao.wrapComponent(jpanel), "Center");
        Container container = getContentPane();
        JButton jbutton = new JButton(resources.translate("button.ok"));
        jbutton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
        jbutton.addActionListener(okListener);
        JButton jbutton1 = new JButton(resources.translate("button.cancel"));
        jbutton1.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
        jbutton1.addActionListener(cancelListener);
        container.add(CustomFieldDao.createButtonPanel(jbutton, jbutton1), "South");
        // pack sizes the dialog before the position is computed below.
        pack();
        setResizable(false);
        // The offset uses half the owner's size, not the dialog's: with a 1920x1080 screen and an
        // 800x600 owner it gives (560, 240). The setLocationRelativeTo call that follows then sets
        // the final position relative to the owner.
        setLocation(ownerFrame.getToolkit().getScreenSize().width / 2 - ownerFrame.getWidth() / 2,
                ownerFrame.getToolkit().getScreenSize().height / 2 - ownerFrame.getHeight() / 2);
        setLocationRelativeTo(ownerFrame);
        // The call returns only after dispose, from verifyPassword on a match or from the Cancel
        // or Escape handlers.
        setVisible(true);
    }

    /**
     * Check if user confirm or cancel
     * @return true if the correct password was entered
     */
    public final boolean isConfirmed() {
        return confirmed;
    }

    /**
     * Verify if password is correct; closes the dialog when it is
     */
    final void verifyPassword() {
        // Resetting first means a result from an earlier check cannot carry over.
        confirmed = false;
        // The whole entered text is compared with equals. On a mismatch the error is shown and the
        // dialog stays open for another try.
        if (!(new String(passwordField.getPassword())).equals(password)) {
            ConfigStore.showMessage(ownerFrame, resources.translate("documentFrame.password"),
                    resources.translate("documentFrame.password"), (new String[]{
                        resources.translate("documentFrame.incorrectPwd")
                    }), null);
            confirmed = false;
            return;
        } else {
            // dispose ends the modal wait, so showDialog returns and isConfirmed gives true.
            confirmed = true;
            dispose();
            return;
        }
    }
}
