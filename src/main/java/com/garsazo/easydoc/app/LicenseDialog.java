/*
 * Shows a modal dialog that asks for a license id and an owner name and reports through isAccepted
 * whether registration succeeded. The constructor only wires the Escape key and the OK and cancel
 * listeners. showDialog builds the form, shows a host key derived from the machine's MAC address,
 * and blocks until a listener disposes the dialog. The OK listener validates the fields and sets
 * accepted; cancel and Escape clear it. A document listener enables the disk id field while the id
 * ends with part of the host key.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.prefs.Preferences;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.HostIdentity;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.LicenseKeyFormatter;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.UpperCaseDocument;

public final class LicenseDialog extends JDialog
{
    /**
     * Read through isAccepted after showDialog returns; written by the OK, cancel, Escape and
     * trial-extend code.
     */
    boolean accepted;

    public JTextField licenseIdField;
    public JTextField ownerField;
    private JTextField keyField;
    public JTextField diskIdField;
    Messages messages;
    private JFrame parentFrame;
    private ActionListener registerListener;
    private ActionListener cancelListener;

    public LicenseDialog(JFrame parent, Messages messages)
    {
        // The dialog is modal, so setVisible in showDialog blocks the caller until a listener
        // disposes it.
        super(parent, "", true);

        JRootPane rootPane = getRootPane();
        // Input map condition 1 is WHEN_ANCESTOR_OF_FOCUSED_COMPONENT and key code 27 is Escape,
        // so Escape works from any field.
        InputMap inputMap = rootPane.getInputMap(1);
        inputMap.put(KeyStroke.getKeyStroke(27, 0), "escape");

        ActionMap actionMap = rootPane.getActionMap();

        actionMap.put("escape", new EscapeKeyAction2(this));

        this.registerListener = new LicenseActivateListener(this);
        this.cancelListener = new LicenseCancelListener(this);

        this.parentFrame = parent;
        this.messages = messages;
    }

    public final void showDialog()
    {
        // Close operation 0 is DO_NOTHING_ON_CLOSE, so the window's close button has no effect;
        // only OK, cancel or Escape end the dialog.
        setDefaultCloseOperation(0);

        setTitle(this.messages.translate("ccFrame.licenseInformation"));

        // If encryption throws, the host key stays empty and the error is only printed.
        String hostKey = "";
        try
        {
            hostKey = AppUtils.encrypt(HostIdentity.getMacAddress());
        }
        catch (DatabaseException ex)
        {
            ex.printStackTrace();
        }

        String hostKeyCopy = hostKey;

        JPanel panel = new JPanel(new FormLayout2());

        panel.add(new JLabel(this.messages.translate("ccFrame.licenseId")));

        this.licenseIdField = new JTextField(30);

        this.licenseIdField.setDocument(new UpperCaseDocument(20, true));
        // The listener is added after setDocument, because a listener on the replaced document
        // would never hear edits.
        this.licenseIdField.getDocument().addDocumentListener(new LicenseIdDocumentListener(this, hostKeyCopy));

        panel.add(this.licenseIdField);

        panel.add(new JLabel(this.messages.translate("ccFrame.owner")));

        this.ownerField = new JTextField(30);

        this.ownerField.setDocument(new UpperCaseDocument(true));
        panel.add(this.ownerField);
        panel.add(new JLabel(this.messages.translate("ccFrame.key")));
        this.keyField = new JTextField(30);
        // Shows the host key and keyOrder[2] joined by a bar. The field is read-only, so it can be
        // copied but not changed.
        this.keyField.setText(hostKey + "|" + LicenseKeyFormatter.keyOrder[2]);
        this.keyField.setEditable(false);
        panel.add(this.keyField);
        panel.add(new JLabel(this.messages.translate("ccFrame.diskId")));

        this.diskIdField = new JTextField(30);

        // The field starts disabled and is enabled only by LicenseIdDocumentListener.
        this.diskIdField.setBackground(Colors.disabledFieldBackground);
        this.diskIdField.setEnabled(false);
        panel.add(this.diskIdField);

        getContentPane().add(AppUtils.createMessageComponent("textMesg.register"), "North");

        getContentPane().add(CustomFieldDao.wrapComponent(panel), "Center");

        JButton okButton = new JButton(this.messages.translate("button.ok"));

        okButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
        okButton.addActionListener(this.registerListener);

        JButton cancelButton = new JButton(this.messages.translate("button.cancel"));

        cancelButton.addActionListener(this.cancelListener);
        cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));

        getContentPane().add(CustomFieldDao.createButtonPanel(okButton, cancelButton), "South");

        KeyStroke enterKey = KeyStroke.getKeyStroke(10, 0);

        // Condition 2 is WHEN_IN_FOCUSED_WINDOW and key code 10 is Enter, so Enter anywhere in the
        // dialog does the same as OK.
        panel.registerKeyboardAction(this.registerListener, enterKey, 2);

        pack();
        setResizable(false);
        setLocation(this.parentFrame.getToolkit().getScreenSize().width / 2 - this.parentFrame.getWidth() / 2, this.parentFrame.getToolkit().getScreenSize().height / 2 - this.parentFrame.getHeight() / 2);

        // This call runs after setLocation, so the dialog ends up positioned relative to the
        // parent frame.
        setLocationRelativeTo(this.parentFrame);
        setVisible(true);
    }

    public final boolean isAccepted()
    {
        return this.accepted;
    }

    // Resets the trial counter once when the extend code is entered
    final void checkTrialExtend()
    {
        // The flag lives in the user-root Preferences node, so it persists across restarts for the
        // same user.
        Preferences preferences = Preferences.userRoot();

        String extendFlag = preferences.get("843860872737274649X", "");

    // Resets only when the flag is not yet set, the owner is "extend" in any case and the id
    // equals the fixed value. The flag is written first, so the reset can happen only once.
    if ((extendFlag.length() == 0) &&
        (this.ownerField.getText().trim().equalsIgnoreCase("extend")) &&
        (this.licenseIdField.getText().trim().equalsIgnoreCase("843860872737274649"))) {
      try
      {
          preferences.put("843860872737274649X", "1");

          // Sets the stored usage count back to zero. Any exception in this block is silently
          // ignored.
          AppUtils.storeUsageCount(0);

          String[] params = { "Trial count is reset.\nThere are 29 trials remaining" };

          ConfigStore.showMessage(this.parentFrame, "Trial Extend!", "Trial Extend!",
                  params, null);
      }
      catch (Exception ex)
      {
      }

      // After a reset attempt the dialog counts as not accepted, so the caller does not treat the
      // extend code as a license.
      this.accepted = false;
    }
    }
}
