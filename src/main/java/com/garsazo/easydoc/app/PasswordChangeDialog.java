/*
 * Lets the user change or remove the password on the account held by a Document2, in a modal
 * dialog. The constructor builds the three password fields, the listeners and an Escape binding.
 * showDialog lays the fields out with save and cancel buttons and blocks until the dialog is
 * disposed. savePassword checks the old password, the new password's length and its confirmation,
 * then replaces the account's stored keys through AccountDao on the "easydoc" database. The
 * package-private saved flag becomes true only when that storage step completes.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.sql.Connection;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.report.AccountDao;
import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

public final class PasswordChangeDialog extends JDialog
{
    /**
     * Call this once after construction. Because the dialog was created modal, setVisible at the
     * end does not return until the dialog is disposed.
     */
    public final void showDialog ()
    {
        this.setTitle (this.bundle.translate ("documentFrame.setPassword"));
        JPanel p = new JPanel ();
        p.setLayout (new BoxLayout (p, BoxLayout.PAGE_AXIS));
        p.add (AppUtils.createMessagePanel ("textMesg.passwordFolder"));
        final JPanel holder = new JPanel (new FormLayout2 ());
        holder.add (new JLabel (this.bundle.translate ("documentFrame.oldPwd") + " : "));
        holder.add (this.oldPassword);
        holder.add (new JLabel (this.bundle.translate ("documentFrame.newPwd") + " : "));
        holder.add (this.newPassword);
        holder.add (new JLabel (this.bundle.translate ("documentFrame.newPwd2") + " : "));
        holder.add (this.confirmPassword);
        p.add (holder);

        this.getContentPane ()
            .add (CustomFieldDao.wrapComponent (p), BorderLayout.CENTER);

        final Container c = this.getContentPane ();
        final JButton bSave = new JButton (this.bundle.translate ("button.save"));
        bSave.setIcon (ImageLoader.loadIcon ("images/ok16.png"));
        bSave.addActionListener (this.saveListener);

        final JButton bCancel = new JButton (this.bundle.translate ("button.cancel"));
        bCancel.setIcon (ImageLoader.loadIcon ("images/cancel16.png"));
        bCancel.addActionListener (this.cancelListener);
        c.add (CustomFieldDao.createButtonPanel (bSave, bCancel), BorderLayout.SOUTH);

        // pack sizes the dialog to its content before it is made non-resizable and positioned.
        this.pack ();

        this.setResizable (false);

        this.setLocation (this.parentFrame.getToolkit ()
            .getScreenSize ().width / 2 -
                              this.parentFrame.getWidth () / 2,
                          (this.parentFrame.getToolkit ()
                              .getScreenSize ().height / 2 -
                                                        this.parentFrame.getHeight () / 2));

        // This centres the dialog over parentFrame and replaces the position set just above.
        this.setLocationRelativeTo (this.parentFrame);

        this.setVisible (true);
    }

    /**
     * Checks run in order and the method returns at the first failure after showing a message,
     * leaving the dialog open for correction. Once all checks pass, the dialog is disposed whether
     * the storage step succeeds or not.
     */
    final void savePassword ()
    {
        this.saved = false;
        // These hold the two encodings of the typed old password. They stay empty when the field
        // is empty, and a value whose encoding throws DatabaseException also stays empty.
        String userName = "";
        String passCode = "";

        if (this.oldPassword.getPassword ().length > 0)
        {
            try
            {
                userName = AppUtils.encryptBase64 (new String (this.oldPassword.getPassword ()));
                passCode = AppUtils.encryptHex (new String (this.oldPassword.getPassword ()));
            }
            catch (final DatabaseException ex)
            {}
        }

        // the old password is accepted if either of its two encodings matches the stored one
        if (!userName.equals (this.account.getUserName ()) && !passCode.equals (this.account.getPasscode ()))
        {
            final String[] p = {this.bundle.translate ("documentFrame.incorrectOldPwd")};
            ConfigStore.showMessage (this.parentFrame, this.bundle.translate ("documentFrame.setPassword"),
                                     this.bundle.translate ("documentFrame.setPassword"), p, null);
            this.saved = false;
            return;
        }

        // A new password of 1 to 5 characters is rejected, and an empty one is allowed and means
        // removal. For example, "abc" (3 characters) fails and "abcdef" (6) passes.
        if (this.newPassword.getPassword ().length > 0 &&
            this.newPassword.getPassword ().length < 6)
        {
            final String[] p = {this.bundle.translate ("documentFrame.pwdLength")};
            ConfigStore.showMessage (this.parentFrame, this.bundle.translate ("documentFrame.setPassword"),
                                     this.bundle.translate ("documentFrame.setPassword"), p, null);
            this.saved = false;
            return;
        }

        // The match is checked when either field has text, so a confirmation typed with an empty
        // new password is also rejected.
        if (this.newPassword.getPassword ().length != 0 ||
            this.confirmPassword.getPassword ().length != 0)
        {
            if (!new String (this.newPassword.getPassword ()).equals (new String (this.confirmPassword.getPassword ())))
            {
                final String[] p = {this.bundle.translate ("documentFrame.pwdMisMatch")};
                ConfigStore.showMessage (this.parentFrame, this.bundle.translate ("documentFrame.setPassword"),
                                         this.bundle.translate ("documentFrame.setPassword"), p, null);
                this.saved = false;
                return;
            }
        }

        boolean delete = false;

        try
        {
            // Existing keys are deleted first. New keys are inserted only for a non-empty new
            // password, so an empty one leaves the account with no stored keys.
            final Connection connection = DatabaseManager.connectExisting ("easydoc");
            AccountDao accountDao = new AccountDao ();
            accountDao.deleteFolderKeys (connection, this.account);

            if (this.newPassword.getPassword ().length > 0)
            {
                // The account stores the same two encodings that the old-password check compares,
                // so the new password is verified the same way next time.
                this.account.setUserName (AppUtils.encryptBase64 (new String (this.newPassword.getPassword ())));
                this.account.setPasscode (AppUtils.encryptHex (new String (this.newPassword.getPassword ())));
                accountDao = new AccountDao ();
                accountDao.insertFolderKeys (connection, this.account);
            }
            else
            {
                // After clearing, a later change accepts an empty old password, because its two
                // values stay empty and equal these.
                this.account.setUserName ("");
                this.account.setPasscode ("");
                delete = true;
            }

            // saved turns true only after the connection closes without error. Any exception from
            // the DAO calls or from close leaves it false and skips the confirmation message.
            connection.close ();
            this.saved = true;
        }
        catch (final Exception ex)
        {
            ex.printStackTrace ();
            this.saved = false;
        }

        if (this.saved)
        {
            final String[] p = {this.bundle.translate ("documentFrame.pwdUpdated")};
            // The same message slot shows the removal text instead when the new password was
            // empty.
            if (delete) p[0] = this.bundle.translate ("documentFrame.pwdClear");
            ConfigStore.showMessage (this.parentFrame, this.bundle.translate ("accountFrame.folder"),
                                     this.bundle.translate ("accountFrame.folder"), p, null);
        }

        this.dispose ();
    }

    /**
     * Creates the dialog modal over parentFrame with an empty title; showDialog sets the real
     * title later.
     */
    public PasswordChangeDialog (final JFrame parentFrame, final Messages bundle, final Document2 account)
    {
        super (parentFrame, "", true);
        this.newPassword = new JPasswordField (20);
        this.confirmPassword = new JPasswordField (20);
        this.saved = false;
        this.saveListener = new ButtonClickListener (this);
        this.cancelListener = new CloseAction (this);
        final JRootPane rootPane;
        (rootPane = this.getRootPane ()).getInputMap (1).put (KeyStroke.getKeyStroke (27, 0), "escape");
        rootPane.getActionMap ().put ("escape", new EscapeKeyAction (this));
        this.oldPassword = new JPasswordField (20);
        this.parentFrame = parentFrame;
        this.bundle = bundle;
        this.account = account;
    }

    private JFrame parentFrame;
    private Messages bundle;
    private JPasswordField oldPassword;
    private JPasswordField newPassword;
    private JPasswordField confirmPassword;
    /**
     * Read after showDialog returns to learn whether the new password was stored.
     */
    boolean saved;
    private ActionListener saveListener;
    private ActionListener cancelListener;
    private Document2 account;
}
