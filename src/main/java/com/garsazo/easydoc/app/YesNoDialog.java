/*
 * Asks a two-choice question through a JOptionPane whose only options are two custom buttons. Each
 * button, the plain Y and N keys, and Escape set the pane's value to the yes or no button object.
 * That closes the dialog made by showDialog, which then compares the value by identity to return
 * YES_OPTION or NO_OPTION. The three constructors differ only in labels, icons and whether caller
 * listeners are attached; they build the same key bindings. Any value that matches neither button
 * is reported as 1, the same as NO_OPTION.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

/**
 * Customizable and localizable Yes/No dialog
 */
public class YesNoDialog {

    /**
     * Passed to createDialog as the owner the dialog is placed against.
     */
    private JFrame parentFrame = null;
    private String title = "";
    private String message = "";
    /**
     * The button and key listeners read this field when they fire, after the constructor has
     * assigned it, so it is set by then.
     */
    private JOptionPane optionPane = null;
    private JButton yesButton = null;
    private JButton noButton = null;

    /**
     * Custom YesNo dialog
     */
    public YesNoDialog(JFrame parentFrame, String message, String title, String yesMessage, String noMessage, ImageIcon yesIcon, ImageIcon noIcon, ImageIcon messageIcon) {
        this.parentFrame = parentFrame;
        this.title = title;
        this.message = message;
        yesButton = new JButton(yesMessage);
        // The mnemonic gives Alt+Y; the plain Y key is bound separately on the pane below.
        yesButton.setMnemonic(KeyEvent.VK_Y);
        yesButton.setIcon(yesIcon);
        yesButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // Changing the pane's value is what makes the dialog from createDialog hide.
                optionPane.setValue(yesButton);
            }

        });
        noButton = new JButton(noMessage);
        noButton.setMnemonic(KeyEvent.VK_N);
        noButton.setIcon(noIcon);
        noButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                optionPane.setValue(noButton);
            }

        });
        JButton[] options = {yesButton, noButton};
        // Passing an options array replaces the standard buttons with these two, and a null
        // initial value gives neither a preset selection.
        optionPane = new JOptionPane(this.message, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, messageIcon, options, null);
        // This focus condition lets the keys work while either button inside the pane has focus.
        InputMap inputMap = optionPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // Escape is treated as No.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        optionPane.getActionMap().put("escape", new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                optionPane.setValue(noButton);
            }

        });
        // Plain Y with no modifier chooses Yes, in addition to the Alt+Y mnemonic.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, 0), "yes");
        optionPane.getActionMap().put("yes", new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                optionPane.setValue(yesButton);
            }

        });
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_N, 0), "no");
        optionPane.getActionMap().put("no", new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                optionPane.setValue(noButton);
            }

        });
    }

    /**
     * Custom YesNo dialog whose buttons also notify the given action listeners
     */
    public YesNoDialog(JFrame parentFrame, String message, String title, String yesMessage, String noMessage, ImageIcon yesIcon, ImageIcon noIcon, ActionListener yesAction, ActionListener noAction, ImageIcon messageIcon) {
        this.parentFrame = parentFrame;
        this.title = title;
        this.message = message;
        yesButton = new JButton(yesMessage);
        yesButton.setMnemonic(KeyEvent.VK_Y);
        yesButton.setIcon(yesIcon);
        // The caller's yesAction runs only on a real button click; the Y key binding sets the pane
        // value directly and skips it.
        yesButton.addActionListener(yesAction);
        yesButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                optionPane.setValue(yesButton);
            }

        });
        noButton = new JButton(noMessage);
        noButton.setMnemonic(KeyEvent.VK_N);
        noButton.setIcon(noIcon);
        // Likewise, noAction is skipped by the N and Escape keys, which set No without clicking
        // the button.
        noButton.addActionListener(noAction);
        noButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                optionPane.setValue(noButton);
            }

        });
        JButton[] options = {yesButton, noButton};
        optionPane = new JOptionPane(this.message, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, messageIcon, options, null);
        InputMap inputMap = optionPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        optionPane.getActionMap().put("escape", new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                optionPane.setValue(noButton);
            }

        });
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, 0), "yes");
        optionPane.getActionMap().put("yes", new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                optionPane.setValue(yesButton);
            }

        });
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_N, 0), "no");
        optionPane.getActionMap().put("no", new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                optionPane.setValue(noButton);
            }

        });
    }

    /**
     * Constructs a common dialog with Yes, No Buttons
     */
    public YesNoDialog(JFrame parentFrame, Messages messages, String message, String title) {
        this.parentFrame = parentFrame;
        this.title = title;
        this.message = message;
        // An English label is the fallback when messages is null; otherwise the button is rebuilt
        // with the translated text.
        yesButton = new JButton("Yes");
        if (messages != null) {
            yesButton = new JButton(messages.translate("button.yes"));
        }
        yesButton.setMnemonic(KeyEvent.VK_Y);
        yesButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
        yesButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                optionPane.setValue(yesButton);
            }

        });
        noButton = new JButton("No");
        if (messages != null) {
            noButton = new JButton(messages.translate("button.no"));
        }
        noButton.setMnemonic(KeyEvent.VK_N);
        noButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
        noButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                optionPane.setValue(noButton);
            }

        });
        JButton[] options = {yesButton, noButton};
        // Uses the bundled help icon instead of a caller-supplied one.
        optionPane = new JOptionPane(this.message, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, ImageLoader.loadIcon("images/help32.png"), options, null);
        InputMap inputMap = optionPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        optionPane.getActionMap().put("escape", new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                optionPane.setValue(noButton);
            }

        });
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, 0), "yes");
        optionPane.getActionMap().put("yes", new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                optionPane.setValue(yesButton);
            }

        });
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_N, 0), "no");
        optionPane.getActionMap().put("no", new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                optionPane.setValue(noButton);
            }

        });
    }

    public int showDialog() {
        // 1 equals JOptionPane.NO_OPTION, so a dialog closed without choosing a button reads as
        // No.
        int returnValue = 1;
        // A new dialog is made on each call, but it shares this pane, whose value from an earlier
        // call is compared again if no new choice is made.
        JDialog dialog = optionPane.createDialog(parentFrame, title);
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        // Blocks until a button or key sets the pane's value, because the created dialog is modal.
        dialog.setVisible(true);
        if (optionPane.getValue() == yesButton) {
            returnValue = JOptionPane.YES_OPTION;
        } else if (optionPane.getValue() == noButton) {
            returnValue = JOptionPane.NO_OPTION;
        }
        return returnValue;
    }

}
