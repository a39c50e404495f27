/*
 * Modal dialog that takes a comment and stores version number `version` of a document. display
 * builds the content and blocks while the dialog is shown. The Save button runs saveVersion, which
 * first saves the owning DocumentFrame. It then copies the document and its .files folder into a
 * staging folder, packs that into the document's path plus "." plus the version plus "n", and
 * appends the version record as XML to the document's .ver file. The saved flag, set by the Save,
 * Cancel and Escape actions, tells the caller through isSaved which way the dialog closed.
 */
package com.garsazo.easydoc.app;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;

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
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.UserAccount;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.CustomerStore;
import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import java.awt.event.KeyEvent;
import javax.swing.JComponent;

public final class SaveVersionDialog extends JDialog {
    private ActionListener cancelListener;
    /**
     * Five rows by thirty columns; its text becomes the version record's comments.
     */
    private JTextArea comments = new JTextArea(5, 30);
    private ActionListener saveListener;
    private File file;
    private JFrame owner;
    /**
     * Package-visible so the action classes can set it: true after Save, false after Cancel or
     * Escape.
     */
    boolean saved = false;
    private Messages bundle;
    /**
     * Version number shown in the title and used as the record id and in the archive name.
     */
    private long version;

    public SaveVersionDialog(JFrame owner, Messages bundle, File file, long version) {
        // Modal and owned by the frame, with an empty title until display sets it.
        super(owner, "", true);
        this.owner = owner;
        this.bundle = bundle;
        this.file = file;
        this.version = version;
        JRootPane rootPane = getRootPane();
        // Escape cancels the same way the Cancel button does, while any child has focus.
        rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        rootPane.getActionMap().put("escape", new CancelEscapeAction(this));
        // Both listeners are created once here and attached to the buttons in display.
        this.saveListener = new SaveAction(this);
        this.cancelListener = new CancelSaveVersionAction(this);
    }

    /**
     * Builds the comment area and the Save and Cancel buttons, then shows the dialog; because the
     * dialog is modal, setVisible returns only once an action has disposed it.
     */
    public final void display() {
        setTitle(String.valueOf(this.bundle.translate("versionFrame.version")) + " " + this.version);
        JPanel p2 = new JPanel();
        p2.setLayout(new BoxLayout(p2, BoxLayout.PAGE_AXIS));
        p2.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JPanel jPanel3 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        jPanel3.add(new JLabel(this.bundle.translate("versionFrame.comments")));
        p2.add(jPanel3);
        p2.add(new FastScrollPane(this.comments));
        getContentPane().add(p2, "Center");
        Container p5 = getContentPane();
        SaveVersionDialog saveVersionDialog = this;
        JButton b3 = new JButton(saveVersionDialog.bundle.translate("button.save"));
        b3.setIcon(ImageLoader.loadIcon("images/ok16.png"));
        b3.addActionListener(saveVersionDialog.saveListener);
        JButton b4 = new JButton(saveVersionDialog.bundle.translate("button.cancel"));
        b4.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
        b4.addActionListener(saveVersionDialog.cancelListener);
        p5.add(CustomFieldDao.createButtonPanel(b3, b4), "South");
        pack();
        setResizable(false);
        setLocation((this.owner.getToolkit().getScreenSize().width / 2) - (this.owner.getWidth() / 2), (this.owner.getToolkit().getScreenSize().height / 2) - (this.owner.getHeight() / 2));
        // The dialog ends up centred over the owner frame.
        setLocationRelativeTo(this.owner);
        setVisible(true);
    }

    /**
     * Writes a version only when the owner reports no outside change and its own save then
     * succeeds; otherwise nothing is written. The owner must be a DocumentFrame, or the cast
     * throws.
     */
    final void saveVersion() {
        boolean cont = false;
        if (!((DocumentFrame) this.owner).checkFileChanged()) {
            ((DocumentFrame) this.owner).saveDocument();
            cont = ((DocumentFrame) this.owner).saved;
        }
        if (cont) {
            try {
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                DocumentVersion version2 = new DocumentVersion();
                version2.setId(this.version);
                version2.setDate(new Timestamp(System.currentTimeMillis()));
                version2.setSavedBy(UserAccount.getCurrentUserName());
                version2.setComments(this.comments.getText());
                // The control file, e.g. a.xml.ver, collects one XML record for each version saved
                // and is created on first use.
                File control = new File(this.file.getParent(), String.valueOf(this.file.getName()) + ".ver");
                if (!control.exists()) {
                    control.createNewFile();
                }
                File formFile = this.file;
                // Staging folder under temp2, named by the current time in milliseconds.
                File tmp1 = new File(ProductInfo.getDirectory("temp2"), new StringBuilder().append(System.currentTimeMillis()).toString());
                FileOps.copyFileToDir(formFile, tmp1);
                // The attachments folder, if there is one, is copied into a same-named subfolder
                // of the staging folder, so the archive holds the document and its attachments
                // together.
                File joined = new File(formFile.getParent(), String.valueOf(formFile.getName()) + ".files");
                if (joined.exists()) {
                    File tmpFiles = new File(tmp1, String.valueOf(formFile.getName()) + ".files");
                    tmpFiles.delete();
                    tmpFiles.mkdir();
                    FileOps.copyTree(joined, tmpFiles);
                }
                // Packs the staging folder into the archive, e.g. a.xml.5n for version 5, which is
                // the name the PDF export unpacks.
                CustomerStore.createBackupSilently(tmp1, new File(this.file.getParent(), String.valueOf(this.file.getName()) + "." + this.version + "n"), false);
                // The record is appended only after the archive step returns, so an IOException
                // earlier leaves the .ver file without an entry for this version.
                FileOps.appendText(control, version2.toXml());
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            } catch (IOException e) {
                // On failure the cursor is reset and the exception text is shown in a message box
                // titled like the dialog.
                e.printStackTrace();
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                ConfigStore.showMessage(this, getTitle(), getTitle(), new String[] { e.toString() }, null);
            }
        }
    }

    /**
     * True only if the Save button closed the dialog; both cancel paths set it false.
     */
    public final boolean isSaved() {
        return this.saved;
    }
}
