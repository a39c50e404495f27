/*
 * Modal dialog for maintaining payment and shipping terms. showTermDialog opens an "easydoc"
 * connection, loads all ReferenceCode and ReferenceStatus records, and places each set in its own
 * TermListPanel tab, tagged PAYMENT or SHIPPING; those panels and their listeners read messages
 * and the owner frame from this dialog. The window is packed, clamped to the screen, placed
 * relative to the owner and shown. Because the dialog is modal, the connection is closed only
 * after the user leaves with Close or Escape. A database failure while building is reported in a
 * message box.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.ReferenceCode;
import com.garsazo.easydoc.report.ReferenceStatus;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

public final class TermDialog extends JDialog {

    /**
     * Disposes this dialog; it is attached to the Close button in showTermDialog.
     */
    private ActionListener closeListener;
    private JFrame owner;
    /**
     * Package-visible so the term panels and their listeners can translate text through this
     * dialog.
     */
    Messages messages;

    public TermDialog(JFrame owner, Messages messages) {
        // Modal, with an empty title; the real title is set when the content is built.
        super(owner, "", true);

        JRootPane rootPane = this.getRootPane();
        // Escape is bound for the whole window, whichever inner component has focus, and it
        // disposes the dialog just like Close.
        InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        ActionMap actionMap = rootPane.getActionMap();
        actionMap.put("escape", new EscapeCloseAction5(this));
        this.closeListener = new DialogDisposeListener(this);
        this.owner = owner;
        this.messages = messages;
    }

    public final void showTermDialog() {
        try {

            Connection conn = null;

            JPanel headerPanel = new JPanel();
            headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.PAGE_AXIS));
            // The connection is used only by the two loadAll calls, but it stays open until
            // setVisible returns.
            conn = DatabaseManager.connectExisting("easydoc");

            this.setTitle(messages.translate("termFrame.defineTerms"));
            setJMenuBar(CustomFieldDao.createHelpMenuBar(messages, "https://help.example/kb/payment-term-shipping-term/", "https://help.example/chi/payment-term-shipping-term/", "https://help.example/s_chi/payment-term-shipping-term/"));

            JPanel termsPanel = new JPanel(new BorderLayout());

            // The string tag decides how each panel casts its items: PAYMENT panels hold
            // ReferenceCode items and SHIPPING panels hold ReferenceStatus items.
            TermListPanel refCodeList = new TermListPanel(this, this.owner, ReferenceCode.loadAll(conn, false), "PAYMENT");
            TermListPanel refStatusList = new TermListPanel(this, this.owner, ReferenceStatus.loadAll(conn, false), "SHIPPING");

            JTabbedPane tabbedPane = new JTabbedPane();
            tabbedPane.add(messages.translate("termFrame.paymentOptions"), refCodeList.buildPanel());
            tabbedPane.add(messages.translate("termFrame.shippingOptions"), refStatusList.buildPanel());

            headerPanel.add(tabbedPane);

            termsPanel.add(headerPanel, BorderLayout.CENTER);

            this.getContentPane().add(AppUtils.createMessageComponent("textMesg.terms"), BorderLayout.NORTH);
            this.getContentPane().add(termsPanel, "Center");
            Container contentPane = this.getContentPane();
            TermDialog dialog = this;
            JButton closeButton = new JButton(dialog.messages.translate("button.close"));
            closeButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
            closeButton.addActionListener(dialog.closeListener);
            contentPane.add(CustomFieldDao.createButtonPanel(closeButton), "South");
            pack();
            int width = this.getWidth();
            int height = this.getHeight();
            // Clamps the packed size to the screen with a margin of 20 pixels in width and 30 in
            // height; for example, a 1400x900 pack on a 1366x768 screen becomes 1346x738.
            if (width > Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
                width = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
            }

            if (height > Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
                height = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
            }

            // This origin is temporary: the two location calls below move the window, and
            // setLocationRelativeTo runs last and fixes the final position relative to the owner.
            this.setBounds(0, 0, width, height);

            this.setResizable(true);

            this.setLocation(owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2, owner.getToolkit().getScreenSize().height / 2 - owner.getHeight() / 2);
            this.setLocationRelativeTo(owner);
            // Blocks here until the modal dialog is disposed.
            this.setVisible(true);
            conn.close();
        } catch (SQLException | DatabaseException e) {
            ConfigStore.showMessage(this.owner, messages.translate("termFrame.defineTerms"), messages.translate("termFrame.defineTerms"), new String[] {e.toString()}, null);
        }
    }
}
