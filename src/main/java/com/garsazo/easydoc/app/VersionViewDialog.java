/*
 * Builds and shows a modal dialog that displays one version's comments. The constructor only
 * stores its arguments and wires Escape and the Close button to their listener objects. display()
 * must be called afterwards to lay out a label, the comments area and the button, and then show
 * the dialog.
 */
package com.garsazo.easydoc.app;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.report.DocumentVersion;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import java.awt.event.KeyEvent;
import javax.swing.JComponent;

/**
 * Modal, read-only view of one stored version's comments, titled with the version id.
 */
public final class VersionViewDialog extends JDialog {
    private ActionListener closeListener;
    private Messages bundle;
    private JFrame owner;
    private DocumentVersion version;
    /**
     * Five rows by 30 columns sets the area's preferred size, which pack() later uses to size the
     * dialog.
     */
    private JTextArea comments = new JTextArea(5, 30);

    public VersionViewDialog(JFrame owner, Messages bundle, DocumentVersion version) {
        super(owner, "", true);
        this.owner = owner;
        this.bundle = bundle;
        this.version = version;
        JRootPane rootPane = getRootPane();
        // Escape closes the dialog, the same as the Close button.
        rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        rootPane.getActionMap().put("escape", new CloseEscapeAction(this));
        this.closeListener = new CloseButtonAction(this);
    }

    public final void display() {
        // The title is the translated label, a space and the id, so version 4 gives "<label> 4".
        setTitle(String.valueOf(this.bundle.translate("versionFrame.version")) + " " + this.version.getId());
        JPanel p2 = new JPanel();
        p2.setLayout(new BoxLayout(p2, BoxLayout.PAGE_AXIS));
        p2.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JPanel jPanel3 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        jPanel3.add(new JLabel(this.bundle.translate("versionFrame.comments")));
        p2.add(jPanel3);
        // The text is read from the version when the dialog is shown. Turning off editing still
        // lets the user select and copy it.
        this.comments.setText(this.version.getComments());
        this.comments.setEditable(false);
        p2.add(new FastScrollPane(this.comments));
        getContentPane().add(p2, "Center");
        Container p5 = getContentPane();
        VersionViewDialog versionDialog = this;
        JButton b = new JButton(versionDialog.bundle.translate("button.close"));
        b.setIcon(ImageLoader.loadIcon("images/ok16.png"));
        b.addActionListener(versionDialog.closeListener);
        p5.add(CustomFieldDao.createButtonPanel(b), "South");
        // pack() sizes the dialog to its contents before setResizable(false) fixes that size.
        pack();
        setResizable(false);
        // This first position uses half the screen minus half the owner. For example, a 1920-wide
        // screen and an 800-wide owner give x = 960 - 400 = 560.
        setLocation((this.owner.getToolkit().getScreenSize().width / 2) - (this.owner.getWidth() / 2), (this.owner.getToolkit().getScreenSize().height / 2) - (this.owner.getHeight() / 2));
        // This call sets the final position, centered on the owner.
        setLocationRelativeTo(this.owner);
        // Because the dialog is modal, this call blocks until the dialog is closed.
        setVisible(true);
    }
}
