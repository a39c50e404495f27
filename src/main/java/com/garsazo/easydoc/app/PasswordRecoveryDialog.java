/*
 * Modal dialog that asks the stored security question and, when the typed answer matches the
 * stored one, shows the stored password. The constructor reads and decrypts the password, question
 * and answer from the easydoc database. showDialog then builds the layout and blocks until the
 * dialog is disposed. The OK button calls checkAnswer through RecoverButtonListener, and cancel
 * disposes the dialog through PasswordRecoveryCancelListener.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

public final class PasswordRecoveryDialog extends JDialog
{

    private JDialog             owner               = null;
    private Messages            messages            = null;
    private JTextField          answerField         = null;
    /**
     * Decrypted values loaded by the constructor. Each stays null if the database read fails
     * before it, and stays the empty string when nothing is stored, since empty values skip
     * decryption.
     */
    private String              password            = null;
    private String              question            = null;
    private String              answer              = null;
    
    private ActionListener      okListener          = new RecoverButtonListener (this);
    private ActionListener      cancelListener      = new PasswordRecoveryCancelListener (this);
    

    public PasswordRecoveryDialog (JDialog owner, Messages messages)
    {
        super (owner, "", true);

        this.owner = owner;
        this.messages = messages;
        
        try
        {
            // One ProductInfo is reused for all three reads. Each setCode and loadFromDb pair
            // replaces the value read before, so each value must be copied out before the next
            // code is set.
            Connection conn = DatabaseManager.connectExisting ("easydoc");

            ProductInfo info = new ProductInfo ();
            info.setCode ("SID1");
            info.loadFromDb (conn);
            password = info.getValue ();
            if (password.length () > 0)
                password = AppUtils.decrypt (password);

            info.setCode ("SID3");
            info.loadFromDb (conn);
            question = info.getValue ();
            if (question.length () > 0)
                question = AppUtils.decrypt (question);
            
            info.setCode ("SID4");
            info.loadFromDb (conn);
            answer = info.getValue ();
            if (answer.length () > 0)
                answer = AppUtils.decrypt (answer);
            
            conn.close ();
            conn = null;            
        }
        catch (SQLException e)
        {
            e.printStackTrace ();
        }
        catch (DatabaseException e)
        {
            e.printStackTrace ();
        }

    }
    
    
    /**
     * Adds the components on every call, so calling it twice adds a second set. Because the dialog
     * is modal, setVisible blocks until checkAnswer or cancel disposes it.
     */
    public void showDialog ()
    {
        setTitle (messages.translate ("mainPasswordPromptFrame.forgetPassword"));
                JPanel optionsPanel = new JPanel ();
        optionsPanel.setBorder (null);
        optionsPanel.setLayout (new BoxLayout (optionsPanel, BoxLayout.PAGE_AXIS));
        optionsPanel.add (new JLabel (messages.translate ("mainPasswordPromptFrame.answerQuestion")));
        // Shows the decrypted question as it is. A null question, left by a failed load, gives an
        // empty label.
        optionsPanel.add (new JLabel (question));
        JPanel answerPanel = new JPanel ();
        answerField = new JTextField (30);
        answerPanel.add (answerField);
        optionsPanel.add (answerPanel);
        
        getContentPane ().add (CustomFieldDao.wrapComponent (optionsPanel), BorderLayout.CENTER);

        JButton ok = new JButton (messages.translate ("button.ok"));
        ok.setIcon (ImageLoader.loadIcon ("images/ok16.png"));
        ok.addActionListener (okListener);
        JButton cancel = new JButton (messages.translate ("button.cancel"));
        cancel.setIcon (ImageLoader.loadIcon ("images/cancel16.png"));
        cancel.addActionListener (cancelListener);
        // add the dialog buttons
        getContentPane ().add (CustomFieldDao.createButtonPanel (ok, cancel), BorderLayout.SOUTH);
        
        pack ();
        setResizable (false);
        
        setLocation (owner.getToolkit ().getScreenSize ().width / 2 - owner.getWidth () / 2,
                owner.getToolkit ().getScreenSize ().height / 2 - owner.getHeight () / 2);
        setLocationRelativeTo (owner);

        // show the dialog
        setVisible (true);
    }


    /**
     * Compares ignoring case, so a stored answer of Paris accepts paris. A wrong answer shows a
     * message and leaves the dialog open for another try. A null answer never matches, so every
     * attempt then counts as wrong.
     */
    final void checkAnswer ()
    {
        // if answer is incorrect...
        if (answerField.getText ().equalsIgnoreCase (answer) == false)
        {
            String [] messageBoxLines = { messages.translate ("mainPasswordPromptFrame.answerNotCorrect") };
            ConfigStore.showMessage (owner, messages.translate ("recoveryFrame.recover"), messages.translate ("recoveryFrame.recover"), messageBoxLines, null);
        }
        else 
        {
            // Closes the recovery dialog before the password message appears, so the message is
            // parented to the owner dialog alone.
            dispose ();
            
            String [] messageBoxLines = { messages.translate ("mainPasswordPromptFrame.passwordIs") + password };
            ConfigStore.showMessage (owner, messages.translate ("recoveryFrame.recover"), messages.translate ("recoveryFrame.recover"), messageBoxLines, null);
            messageBoxLines = null;
        }
    }

}
