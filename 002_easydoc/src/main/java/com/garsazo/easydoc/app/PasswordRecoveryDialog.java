/*
 * Shows a modal dialog that asks the stored security question and, on a matching answer, reveals
 * the stored password in a message box. The constructor reads the PASSWORD, QUESTION and ANSWER
 * settings from the database through one ProductInfo and passes each non-empty value through
 * AppUtils.decrypt. showQuestionDialog then builds the layout from the loaded question and blocks
 * until the dialog closes. The OK button routes to checkAnswer, which compares the typed text with
 * the loaded answer, and Cancel disposes the dialog. The constructor must finish its loads before
 * showQuestionDialog runs, because the label and the check both read the fields it filled.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.Messages;

public class PasswordRecoveryDialog extends JDialog {
    private JDialog owner;
    private Messages messages;
    private boolean confirmed;
    private JTextField answerField;
    /**
     * password, question and answer are filled only by the constructor; if a database error is
     * caught part way, the fields not yet reached stay null.
     */
    private String password;
    private String question;
    private String answer;
    
    public PasswordRecoveryDialog(JDialog frame, Messages messages) {
        // Modal with an empty title; showQuestionDialog sets the real title, and its setVisible
        // call blocks the caller until dispose.
        super(frame, "", true);

        confirmed = false;
        this.owner = frame;
        this.messages = messages;
        try
        {
            Connection connection=DatabaseManager.getConnection();
            // One ProductInfo is reused for all three keys. Each setKey/load pair replaces the
            // previous value, so each getValue has to follow its own load.
            ProductInfo setting = new ProductInfo();
            setting.setKey("PASSWORD");
            setting.load(connection);
            this.password = setting.getValue();
            // An empty stored value is kept as an empty string and never passed to AppUtils.decrypt.
            if (this.password.length() > 0) {
                this.password = AppUtils.decrypt(this.password);
            }
            setting.setKey("QUESTION");
            setting.load(connection);
            this.question = setting.getValue();
            if (this.question.length() > 0) {
                this.question = AppUtils.decrypt(this.question);
            }
            setting.setKey("ANSWER");
            setting.load(connection);
            this.answer = setting.getValue();
            if (this.answer.length() > 0) {
                this.answer = AppUtils.decrypt(this.answer);
            }
            connection.close();
        }
        catch (SQLException se)
        {
            se.printStackTrace();
        }
        catch (DatabaseException de)
        {
            de.printStackTrace();
        }
    }

    public void showQuestionDialog() {
        setTitle(messages.getString("mainPasswordPromptFrame.forgetPassword"));

        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.PAGE_AXIS));
        contentPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        JLabel label = new JLabel(messages.getString("mainPasswordPromptFrame.answerQuestion"));
        contentPanel.add(label);
        contentPanel.add(Box.createVerticalStrut(10));
        JLabel questionLabel = new JLabel(this.question);
        contentPanel.add(questionLabel);
        JPanel answerPanel = new JPanel();
        answerPanel.setBorder(BorderFactory.createEmptyBorder(3,3,3,3));
        this.answerField = new JTextField(30);
        answerPanel.add(this.answerField);
        contentPanel.add(answerPanel);
        contentPanel.add(Box.createVerticalStrut(10));

        getContentPane().add(contentPanel, BorderLayout.CENTER);
        getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
        pack();
        setResizable(false);

        // The second call wins: setLocationRelativeTo re-centres the dialog over owner, replacing
        // the screen-centred point computed here.
        setLocation( (int) owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2,
                            (int) owner.getToolkit().getScreenSize().height / 2 - owner.getHeight() / 2);
        this.setLocationRelativeTo(owner);
        // Because the dialog is modal, this call returns only after the dialog is disposed, either
        // by Cancel or by a correct answer.
        setVisible(true);
    }

    private JPanel createButtonPanel() {
        JPanel buttonPanel = new JPanel();
        JPanel pPanel = new JPanel();
        pPanel.setLayout(new GridLayout(1,2,5,5));

        JButton okButton = new JButton(messages.getString("button.ok"));
        okButton.setIcon(com.garsazo.easydoc.util.ImageLoader.getIcon("images/ok16.png"));
        okButton.addActionListener(okListener);
        pPanel.add(okButton);

        JButton cancelButton = new JButton(messages.getString("button.cancel"));
        cancelButton.setIcon(com.garsazo.easydoc.util.ImageLoader.getIcon("images/cancel16.png"));
        cancelButton.addActionListener(cancelListener);
        pPanel.add(cancelButton);
        buttonPanel.add(pPanel);
        return buttonPanel;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    ActionListener okListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            checkAnswer();
        }
    };

    ActionListener cancelListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            confirmed = false;
            dispose();
        }
    };

    private void checkAnswer() {
        confirmed = false;
        // The match ignores case but is otherwise exact: with a stored answer "Paris", "paris"
        // passes while "paris " with a trailing space fails. A wrong answer leaves this dialog
        // open so the user can try again. If loading failed and answer is null, equalsIgnoreCase
        // returns false and every attempt is rejected.
        if (!this.answerField.getText().equalsIgnoreCase(answer)) {
            String[] messageLines = {messages.getString("mainPasswordPromptFrame.answerNotCorrect")};
            MessageDialog messageDialog = new MessageDialog(owner, messages, messages.getString("recoveryFrame.recover"),
                                                              messages.getString("recoveryFrame.recover"), messageLines, null,
                                                              com.garsazo.easydoc.util.ImageLoader.getIcon("images/info32.png"));
            messageDialog.setVisible(true);
        }
        else {
            // On a match this dialog is disposed before the message appears, so only the message
            // box with the password remains over owner.
            this.dispose();
            // The line is the localized prefix followed directly by the password, with no
            // separator added here.
            String[] messageLines = {new StringBuilder(String.valueOf(messages.getString("mainPasswordPromptFrame.passwordIs"))).append(this.password).toString()};
            MessageDialog messageDialog = new MessageDialog(owner, messages, messages.getString("recoveryFrame.recover"),
                                                              messages.getString("recoveryFrame.recover"), messageLines, null,
                                                              com.garsazo.easydoc.util.ImageLoader.getIcon("images/info32.png"));
            messageDialog.setVisible(true);
        }
    }
}
