/*
 * Modal form for entering one payment or shipping term: a text field for its name and a check box
 * marking it as default. Callers construct it and call showDialog, which builds the form and
 * blocks until the window closes; they then read isConfirmed, getTermText and isDefault. Save goes
 * through save, which rejects blank input and otherwise stores the trimmed text and the box state
 * before closing. Cancel and Escape close the form without confirming. Until a successful save,
 * getTermText and isDefault return the values passed to the constructor.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

final class TermEditDialog extends JDialog {

    private JFrame owner;
    /**
     * Package-visible so the cancel handlers can clear it; it becomes true only after a successful
     * save.
     */
    boolean confirmed;
    private ActionListener saveListener;
    private ActionListener cancelListener;
    private Messages messages;
    /**
     * Initial text for the field; replaced by the trimmed field text on save.
     */
    private String termText;
    private JTextField termField;
    private String termType;
    private JCheckBox defaultBox;
    /**
     * Initial state of the check box; replaced by the box's state on save.
     */
    private boolean defaultChecked;

    public TermEditDialog(final TermDialog dialog, JFrame owner, Messages messages, String termType) {
        // Form for adding a term: empty name and default unchecked.
        this(dialog, owner, messages, "", termType, false);
    }

    TermEditDialog(final TermDialog dialog, JFrame owner, Messages messages, String termText, String termType, boolean defaultab) {
        super(owner, "", true);

        JRootPane rootPane = this.getRootPane();
        InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // Escape anywhere in the window behaves like Cancel.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        ActionMap actionMap = rootPane.getActionMap();
        actionMap.put("escape", new EscapeCancelAction2(this));

        this.saveListener = new SaveListener13(this);

        this.cancelListener = new CancelListener16(this);

        this.confirmed = false;
        this.owner = owner;
        this.messages = messages;
        this.termText = termText;
        this.termType = termType;
        this.defaultChecked = defaultab;
    }

    public final void showDialog() {
        // Type names are compared exactly here; any other value gets the generic title and field
        // label.
        if (termType.equals("PAYMENT")) {
            this.setTitle(messages.translate("termFrame.payment"));
        } else if (termType.equals("SHIPPING")) {
            this.setTitle(messages.translate("termFrame.shipping"));
        } else {
            this.setTitle(messages.translate("termFrame.defineTerms"));
        }

        JPanel panel = new JPanel(new FormLayout2());
        if (this.termType.equals("PAYMENT")) {
            panel.add(new JLabel(messages.translate("termFrame.payment")));
        } else if (this.termType.equals("SHIPPING")) {
            panel.add(new JLabel(messages.translate("termFrame.shipping")));
        } else {
            panel.add(new JLabel(messages.translate("termFrame.term")));
        }

        // Twenty columns wide, prefilled with the current term text.
        this.termField = new JTextField(20);
        this.termField.setText(this.termText);
        panel.add(this.termField);
        panel.add(new JLabel(""));
        defaultBox = new JCheckBox(messages.translate("ccFrame.default"));
        if (this.defaultChecked) {
            defaultBox.setSelected(true);
        }

        panel.add(defaultBox);
        this.getContentPane().add(CustomFieldDao.wrapComponent(panel), BorderLayout.CENTER);
        Container contentPane = this.getContentPane();
        TermEditDialog dialog = this;
        JButton saveButton = new JButton(dialog.messages.translate("button.save"));
        saveButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
        saveButton.addActionListener(dialog.saveListener);
        JButton closeButton = new JButton(dialog.messages.translate("button.cancel"));
        closeButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
        closeButton.addActionListener(dialog.cancelListener);
        contentPane.add(CustomFieldDao.createButtonPanel(saveButton, closeButton), "South");
        // Sized to its content and made fixed-size, then placed; setLocationRelativeTo runs last
        // and decides the final position relative to the owner.
        this.pack();

        this.setResizable(false);

        this.setLocation(this.owner.getToolkit().getScreenSize().width / 2 - this.owner.getWidth() / 2, this.owner.getToolkit().getScreenSize().height / 2 - this.owner.getHeight() / 2);

        this.setLocationRelativeTo(this.owner);
        // Because the dialog is modal, this returns only after save or cancel has disposed the
        // window.
        this.setVisible(true);
    }

    public final boolean isConfirmed() {
        return this.confirmed;
    }

    final void save() {
        // Whitespace-only input counts as empty; the message is shown and the form stays open for
        // correction.
        if (this.termField.getText().trim().length() == 0) {
            String[] str = new String[1];
            str[0] = messages.translate("termFrame.termRequired");
            ConfigStore.showMessage(owner, messages.translate("termFrame.defineTerms"), messages.translate("termFrame.defineTerms"), str, null);
            this.confirmed = false;
        } else {
            try {
                // Stored before dispose so the caller can read the values once showDialog returns;
                // for example " Net 30 " is kept as "Net 30".
                this.termText = this.termField.getText().trim();
                defaultChecked = defaultBox.isSelected();
                this.confirmed = true;
                this.dispose();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    public final String getTermText() {
        return this.termText;
    }

    public final boolean isDefault() {
        return this.defaultChecked;
    }
}
