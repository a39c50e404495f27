/*
 * Modal dialog that asks for a password and closes itself only when the entry matches one of two
 * expected values taken from a Document2. The instance initializer binds Escape to a DismissAction
 * and creates the OK and cancel listeners before the constructor body runs, and the constructor
 * then stores the expected values and the document. showDialog builds the prompt, password field,
 * lock icon and buttons, and blocks until the dialog closes; callers then read isAccepted and
 * getEnteredPassword.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

public final class PasswordDialog2 extends JDialog {

    private JFrame parentFrame;
    private Messages resources;
    private JPasswordField passwordField;
    /**
     * Set to false at the start of every checkPassword and to true only on a match.
     */
    boolean accepted;
    /**
     * Compared with the encoded entry; filled from doc.getUserName() and doc.getPasscode() in the
     * constructor.
     */
    private String expectedHash;
    private String expectedHashAlt;
    private ActionListener okListener, cancelListener;
    /**
     * Starts empty, so getEnteredPassword never returns null even before checkPassword runs.
     */
    private String enteredPassword = "";
    /**
     * The default instance is replaced by the constructor's doc; showDialog reads its name for the
     * prompt.
     */
    private Document2 account = new Document2();

    /**
     * Escape key closes the dialog; creates the OK and cancel listeners.
     */
    {
        final JRootPane base;
        base = this.getRootPane();
        // Escape key pressed
        final InputMap inputMap = base.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        final KeyStroke parseKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        inputMap.put(parseKey, "escape");
        final ActionMap actionMap = base.getActionMap();
        final DismissAction dismiss = new DismissAction(this);
        actionMap.put("escape", dismiss);
                
        // Built here so both listeners exist before showDialog attaches them to its buttons.
        okListener = new RunAction(this);
        cancelListener = new CloseListener(this);
    }

    public PasswordDialog2(JFrame frame, Messages rb, Document2 doc) {
        // The true flag makes the dialog modal, so setVisible(true) in showDialog blocks the
        // caller until dispose.
        super(frame, "", true);
        parentFrame = frame;
        resources = rb;
        expectedHash = doc.getUserName();
        expectedHashAlt = doc.getPasscode();
        account = doc;
    }

    public final void showDialog() {
        setTitle(resources.translate("accountFrame.folder"));
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
        String[] args = {account.getName()};
        String key = "textMesg.accountInputPassword";
        Messages messages = new Messages();
        messages.translate(key);
        String mesg;
        // fall back to the key when no text is available
        if ((mesg = messages.format(key, args)).trim().length() == 0) {
            mesg = key;
        }
        panel.add(AppUtils.createMessagePanel(mesg));
        passwordField = new JPasswordField(18);
        passwordField.addActionListener(new DefaultButtonAction(this));
        panel.add(passwordField);
        JPanel iconPanel = new JPanel();
        iconPanel.add(new JLabel(ImageLoader.loadIcon("images/lock32.png")));
        getContentPane().add(CustomFieldDao.wrapComponent(iconPanel), BorderLayout.WEST);
        getContentPane().add(CustomFieldDao.wrapComponent(panel), BorderLayout.CENTER);
        JButton button1 = new JButton(resources.translate("button.ok"));
        button1.setIcon(ImageLoader.loadIcon("images/ok16.png"));
        button1.addActionListener(okListener);
        JButton button2 = new JButton(resources.translate("button.cancel"));
        button2.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
        button2.addActionListener(cancelListener);
        getContentPane().add(CustomFieldDao.createButtonPanel(button1 , button2), BorderLayout.SOUTH);
        // pack runs after every component is added, so the fixed, non-resizable size fits all of
        // them.
        pack();
        setResizable (false);
        // set dialog location
        setLocation((parentFrame.getToolkit().getScreenSize().width / 2) -
        (parentFrame.getWidth() / 2), (parentFrame.getToolkit().getScreenSize().height / 2) -
        (parentFrame.getHeight() / 2));
        setLocationRelativeTo(parentFrame);
        // Returns only after the dialog is disposed, because the dialog is modal.
        setVisible(true);
    }

    public final boolean isAccepted() {
        return accepted;
    }

    final void checkPassword() {
        // Reset first so the result reflects only this attempt.
        accepted = false;
        String password2 = "";
        String password3 = "";
        try {
            enteredPassword = new String(passwordField.getPassword());
            password2 = AppUtils.encryptBase64(enteredPassword);
            password3 = AppUtils.encryptBase64(enteredPassword);
        }
        catch (DatabaseException dbe) {
            dbe.printStackTrace();
        }
        // Access is granted when the encoded entry matches either expected value; only when both
        // comparisons fail is the error shown and the dialog kept open for another try.
        if (!password2.equals(expectedHash) && !password3.equals(expectedHashAlt)) {
            String message = resources.translate("documentFrame.incorrectPwd");
            String[] messg = {message};
            ConfigStore.showMessage(parentFrame, resources.translate("documentFrame.password"),
                    resources.translate("documentFrame.password"), messg, null);
            accepted = false;
        }
        else {
            accepted = true;
            // dispose closes the modal dialog, letting the caller of showDialog continue and read
            // isAccepted.
            dispose();
        }
    }

    /**
     * Holds the last text read by checkPassword, whether or not it matched.
     */
    public final String getEnteredPassword() {
        return enteredPassword;
    }
}
