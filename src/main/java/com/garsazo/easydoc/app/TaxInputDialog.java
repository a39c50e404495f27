/*
 * Modal dialog that edits one tax number. The caller passes a start value, calls showInputDialog
 * (which builds the form and blocks until the dialog is disposed), and then reads isSaved,
 * isValueEntered and getTaxValue. The field's InputVerifier parses the text whenever focus leaves
 * the field, rewrites it through DateUtils.format and stores the result in taxValue. Save records
 * whether the field held any text and marks the dialog saved. Cancel and Escape close the dialog
 * with saved cleared. taxValue changes only through the verifier or setTaxValue, so an unsaved
 * dialog may still hold a value typed before the user cancelled.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.DateUtils;

/**
 * A modal dialog for getting the tax input.
 */
public class TaxInputDialog extends JDialog {

    /**
     * Used only to centre the dialog over its parent.
     */
    private JFrame parentFrame = null;
    private Messages messages = null;
    private JTextField taxField = null;
    /**
     * True only after Save; Cancel and Escape both reset it.
     */
    private boolean saved = false;
    /**
     * Set by save to whether the field was non-empty when Save was pressed.
     */
    private boolean valueEntered = false;

    /**
     * Runs save, which fills valueEntered and closes the dialog.
     */
    ActionListener saveAction = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            save();
            saved = true;
        }

    };

    /**
     * Clicking Cancel moves focus off the field, so the verifier may already have stored a typed
     * number in taxValue. Callers should check isSaved before using getTaxValue.
     */
    ActionListener cancelAction = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            dispose();
            saved = false;
        }

    };

    /**
     * Holds the start value until a non-empty, parseable text passes the verifier.
     */
    double taxValue = 0.0;

    public TaxInputDialog(JFrame parentFrame, Messages messages, double taxValue) {
        // The true flag makes the dialog modal, so setVisible in showInputDialog does not return
        // until dispose.
        super(parentFrame, "", true);
        JRootPane rootPane = this.getRootPane();
        // Bound on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so Escape works
        // whichever child has focus.
        rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        rootPane.getActionMap().put("escape", new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                saved = false;
                dispose();
            }

        });
        this.saved = false;
        this.parentFrame = parentFrame;
        this.messages = messages;
        this.taxValue = taxValue;
    }

    public void showInputDialog() {
        setTitle(messages.translate("taxInputFrame.taxInput"));
        JPanel panel = new JPanel(new FormLayout2());
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(new JLabel(messages.translate("taxInputFrame.tax") + " : "));
        JPanel valuePanel = new JPanel();
        taxField = new JTextField(20);
        // The start value is shown through the same DateUtils.format call the verifier uses, so
        // both look alike.
        taxField.setText(DateUtils.format(this.taxValue));
        taxField.setInputVerifier(new InputVerifier() {

            @Override
            public boolean verify(JComponent jComponent) {
                boolean valid = true;
                JTextField field = (JTextField) jComponent;
                // Empty text passes and leaves taxValue untouched. "12.5" parses to 12.5, is
                // stored and is shown reformatted. "abc" is replaced by "0.00" and fails, which
                // keeps focus in the field.
                if (field.getText().length() != 0) {
                    try {
                        double doubleValue = Double.parseDouble(field.getText());
                        taxField.setText(DateUtils.format(doubleValue));
                        taxValue = doubleValue;
                    } catch (NumberFormatException numberFormatException) {
                        taxField.setText("0.00");
                        valid = false;
                    }
                }
                return valid;
            }

            @Override
            public boolean shouldYieldFocus(JComponent jComponent) {
                // The superclass call runs verify. On refusal the whole text is selected and a
                // beep sounds, so the next keystroke replaces it.
                boolean shouldYield = super.shouldYieldFocus(jComponent);
                if (!shouldYield) {
                    taxField.setSelectionStart(0);
                    taxField.setSelectionEnd(taxField.getText().length());
                    getToolkit().beep();
                }
                return shouldYield;
            }

        });
        valuePanel.add(taxField);
        panel.add(valuePanel);
        getContentPane().add(panel, BorderLayout.CENTER);
        getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
        pack();
        this.setResizable(false);
        setLocation((parentFrame.getToolkit().getScreenSize().width / 2) - (parentFrame.getWidth() / 2), (parentFrame.getToolkit().getScreenSize().height / 2) - (parentFrame.getHeight() / 2));
        setLocationRelativeTo(parentFrame);
        // Blocks here until Save, Cancel or Escape calls dispose, because the dialog is modal.
        setVisible(true);
    }

    private JPanel createButtonPanel() {
        JPanel buttonPanel = new JPanel();
        // One row of two cells with 5-pixel gaps, which gives both buttons the same width.
        JPanel columnPanel = new JPanel(new GridLayout(1, 2, 5, 5));
        JButton save = new JButton(messages.translate("button.save")); // save button
        save.setIcon(ImageLoader.loadIcon("images/ok16.png"));
        save.addActionListener(saveAction);
        columnPanel.add(save);
        JButton cancel = new JButton(messages.translate("button.cancel")); // cancel button
        cancel.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
        cancel.addActionListener(cancelAction);
        columnPanel.add(cancel);
        buttonPanel.add(columnPanel);
        return buttonPanel;
    }

    public boolean isSaved() {
        return saved;
    }

    /**
     * An empty field still counts as saved but with valueEntered false; taxValue then keeps the
     * start value or the last verified number.
     */
    private void save() {
        saved = true;
        if (taxField.getText().length() == 0) {
            valueEntered = false;
        } else {
            valueEntered = true;
        }
        dispose();
    }

    public double getTaxValue() {
        return taxValue;
    }

    /**
     * Only affects the field if called before showInputDialog, which reads taxValue when it fills
     * the text.
     */
    public void setTaxValue(double taxValue) {
        this.taxValue = taxValue;
    }

    public boolean isValueEntered() {
        return valueEntered;
    }

    public void setValueEntered(boolean valueEntered) {
        this.valueEntered = valueEntered;
    }

}
