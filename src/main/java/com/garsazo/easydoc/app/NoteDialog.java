/*
 * Modal editor for one note: a name field, a text area with tag buttons and a placeholder picker,
 * and a grid of document-type checkboxes. The constructor stores the note and its tags and binds
 * Escape; showDialog builds the layout and blocks until the dialog is disposed. Checkbox listeners
 * keep selectedFields current while the dialog is open. save checks the text, then inserts or
 * updates the note through NoteDao on one committed connection. noteArea and selectedFields are
 * package-visible because the listener classes read and change them directly.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.dao.NoteDao;
import com.garsazo.easydoc.report.Contact;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

final class NoteDialog extends JDialog {
    /**
     * Frame the dialog is modal to; it also positions the dialog and parents its message boxes.
     */
    private JFrame owner;
    private Messages messages;
    /**
     * Shows and edits the Contact's name value; TagWrapAction and FieldComboListener change its
     * text directly.
     */
    JTextArea noteArea;
    /**
     * Shows and edits the Contact's code value.
     */
    private JTextField nameField;
    /**
     * Note passed in; in save, an id of -1 means insert and any other id means update.
     */
    private Contact note;
    // Comma-wrapped keys of the checked document types, e.g. ",1,4,"
    String selectedFields = "";
    /**
     * Notes searched for duplicate text in save; a newly inserted note is appended here.
     */
    private ArrayList notes;
    private ActionListener saveListener = new SaveListener6(this);
    private ActionListener cancelListener = new CancelListener9(this);
    /**
     * Owning storage dialog; its notes[0] is the Contact that an update writes to.
     */
    private NoteStorageDialog parentTab;

    /**
     * Builds the whole layout on each call, then blocks until the dialog is disposed.
     */
    public final void showDialog() {
        setTitle(messages.translate("noteFrame.note"));
        JPanel panel1 = new JPanel();
        // Vertical stack of rows; each row sets LEFT_ALIGNMENT so BoxLayout lines them up on the
        // left edge.
        panel1.setLayout(new BoxLayout(panel1, BoxLayout.PAGE_AXIS));

        nameField = new JTextField(15);
        // The name field shows the code, and save writes it back with setCode.
        nameField.setText(note.getCode());

        JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        panel4.add(new JLabel(messages.translate("noteFrame.name")));
        panel4.add(nameField);
        panel4.setAlignmentX(Component.LEFT_ALIGNMENT);
        panel1.add(panel4);

        panel4 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        panel4.add(new JLabel(messages.translate("noteFrame.content") + " : "));
        panel4.setAlignmentX(Component.LEFT_ALIGNMENT);
        panel1.add(panel4);

        JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEADING));

        JButton button5 = new JButton(ImageLoader.loadIcon("images/bold24.png"));
        button5.setToolTipText(messages.translate("tip2.bold"));
        // The formatting buttons don't take focus when clicked, so focus stays in noteArea.
        button5.setRequestFocusEnabled(false);
        button5.addActionListener(new TagWrapAction(this, "<b>", "</b>"));

        JButton button6 = new JButton(ImageLoader.loadIcon("images/italic24.png"));
        button6.setToolTipText(messages.translate("tip2.italic"));
        button6.setRequestFocusEnabled(false);
        button6.addActionListener(new TagWrapAction(this, "<i>", "</i>"));

        JButton button2 = new JButton(ImageLoader.loadIcon("images/underline24.png"));
        button2.setToolTipText(messages.translate("tip2.underline"));
        button2.setRequestFocusEnabled(false);
        button2.addActionListener(new TagWrapAction(this, "<u>", "</u>"));

        JButton button1 = new JButton(ImageLoader.loadIcon("images/del24.png"));
        button1.setToolTipText(messages.translate("tip2.del"));
        button1.setRequestFocusEnabled(false);
        button1.addActionListener(new TagWrapAction(this, "<del>", "</del>"));

        JButton button4 = new JButton(ImageLoader.loadIcon("images/large24.png"));
        button4.setToolTipText(messages.translate("tip2.large"));
        button4.setRequestFocusEnabled(false);
        button4.addActionListener(new TagWrapAction(this, "<large>", "</large>"));

        JButton button3 = new JButton(ImageLoader.loadIcon("images/small24.png"));
        button3.setToolTipText(messages.translate("tip2.small"));
        button3.setRequestFocusEnabled(false);
        button3.addActionListener(new TagWrapAction(this, "<small>", "</small>"));

        JButton button7 = new JButton(ImageLoader.loadIcon("images/red24.png"));
        button7.setToolTipText(messages.translate("tip2.red"));
        button7.setRequestFocusEnabled(false);
        button7.addActionListener(new TagWrapAction(this, "<red>", "</red>"));

        JButton button8 = new JButton(ImageLoader.loadIcon("images/yellow24.png"));
        button8.setToolTipText(messages.translate("tip2.yellow"));
        button8.setRequestFocusEnabled(false);
        button8.addActionListener(new TagWrapAction(this, "<yellow>", "</yellow>"));

        // Buttons are added in toolbar order: bold, italic, underline, large, small, del, red,
        // yellow.
        panel2.add(button5);
        panel2.add(button6);
        panel2.add(button2);
        panel2.add(button4);
        panel2.add(button3);
        panel2.add(button1);
        panel2.add(button7);
        panel2.add(button8);

        JComboBox combo = placeholderCombo(messages);
        // The first entry is a prompt; FieldComboListener inserts the chosen placeholder and
        // resets the combo.
        combo.addActionListener(new FieldComboListener(this, combo));
        panel2.add(Box.createHorizontalStrut(5));
        panel2.add(combo);

        panel2.setAlignmentX(Component.LEFT_ALIGNMENT);
        panel1.add(panel2);
        noteArea = new JTextArea(12, 80);
        noteArea.setText(note.getName());

        FastScrollPane scrollPane2 = new FastScrollPane(noteArea);
        scrollPane2.setAlignmentX(Component.LEFT_ALIGNMENT);
        panel1.add(scrollPane2);
        panel1.add(Box.createVerticalStrut(15));

        JLabel label6 = new JLabel(messages.translate("ccFrame.documentDefault"));
        label6.setAlignmentX(Component.LEFT_ALIGNMENT);
        panel1.add(label6);

        JPanel panel3 = new JPanel(new GridLayout(0, 5));
        panel3.setAlignmentX(Component.LEFT_ALIGNMENT);

        // One checkbox per registered document type, labelled by translating its source field; a
        // box starts checked when its ext key appears comma-wrapped in selectedFields, e.g. key 4
        // inside ,1,4,.
        for (Iterator iterator = DocumentRecord.registeredDocuments.iterator(); iterator.hasNext(); ) {
            DocumentRecord documentRecord = (DocumentRecord) iterator.next();
            JCheckBox checkBox = new JCheckBox(messages.translate(documentRecord.getSourceField()));

            if (selectedFields.indexOf("," + documentRecord.getExt() + ",") >= 0) {
                checkBox.setSelected(true);
            }

            // The listener is added after setSelected, so the initial check above fires no
            // listener.
            checkBox.addItemListener(new FieldCheckListener(this, checkBox, documentRecord));
            panel3.add(checkBox);
        }

        panel1.add(panel3);

        getContentPane().add(CustomFieldDao.wrapComponent(panel1), BorderLayout.CENTER);
        Container container = getContentPane();
        JButton saveButton = new JButton(messages.translate("button.save"));
        saveButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
        saveButton.addActionListener(saveListener);
        JButton cancelButton = new JButton(messages.translate("button.cancel"));
        cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
        cancelButton.addActionListener(cancelListener);
        container.add(CustomFieldDao.createButtonPanel(saveButton, cancelButton), BorderLayout.SOUTH);
        // pack sizes the dialog to its content before it is locked and placed.
        pack();
        setResizable(false);
        setLocation(owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2, owner.getToolkit().getScreenSize().height / 2 - owner.getHeight() / 2);
        // The final position comes from setLocationRelativeTo, which centers the dialog on owner.
        setLocationRelativeTo(owner);
        // Because the dialog is modal, setVisible blocks here until save, cancel or Escape
        // disposes it.
        setVisible(true);
    }

    /**
     * Called from SaveListener6 when the save button is pressed.
     */
    final void save() {
        // Blank or whitespace-only text shows a message and leaves the dialog open; otherwise the
        // method ends in dispose, even after a duplicate message or a caught database error.
        if (noteArea.getText().trim().length() == 0) {
            String[] ms = {messages.translate("noteFrame.noteRequired")};
            ConfigStore.showMessage(owner, messages.translate("noteFrame.note"), messages.translate("noteFrame.note"), ms, null);
        } else {
            noteArea.getText().trim();
            Connection connection = null;

            try {
                connection = DatabaseManager.connectExisting("easydoc");
                // An id of -1 marks a note not yet stored, so it is inserted; any other id updates
                // parentTab.notes[0].
                if (note.getId() == -1) {
                    boolean isUniqName = true;
                    if (notes != null) {
                        for (Iterator iterator = notes.iterator(); iterator.hasNext(); ) {
                            Contact existing = (Contact) iterator.next();
                            // Duplicates are matched on the exact, untrimmed text against each
                            // note in notes.
                            if (existing.getName().equals(noteArea.getText())) {
                                isUniqName = false;
                            }
                        }
                    }
                    if (isUniqName) {
                        Contact newNote = new Contact();
                        // The new id is the value AppUtils.queryCount returns for NOTE on this
                        // connection.
                        newNote.setId(AppUtils.queryCount(connection, "NOTE"));
                        newNote.setCode(nameField.getText());
                        newNote.setName(noteArea.getText());
                        newNote.setTags(selectedFields);
                        NoteDao noteDao = new NoteDao();
                        // Splitting ,1,4, gives an empty string, then 1 and 4; the length test
                        // skips the empty entry, so removeReference runs once per document key
                        // before the insert.
                        String[] code = newNote.getTags().split(",");
                        for (int idx = 0; idx < code.length; idx++) {
                            if (code[idx].length() > 0)
                                noteDao.removeReference(connection, code[idx]);
                        }
                        noteDao.insert(connection, newNote);
                        // Appending lets later duplicate checks against this list see the new
                        // note.
                        notes.add(newNote);
                    } else {
                        // Nothing is written on a duplicate, but the commit below still runs and
                        // the dialog closes.
                        String[] ms = {messages.translate("ccFrame.duplicateRecord1")};
                        ConfigStore.showMessage(owner, messages.translate("noteFrame.note"), messages.translate("noteFrame.note"), ms, null);
                    }
                } else {
                    boolean isUniqueName = true;
                    if (notes != null) {
                        for (Iterator iterator = notes.iterator(); iterator.hasNext(); ) {
                            Contact existing = (Contact) iterator.next();
                            if (existing.getName().equals(noteArea.getText()) &&
                                    existing.getId() != parentTab.notes[0].getId()) {
                                isUniqueName = false;
                            }
                        }
                    }
                    if (isUniqueName) {
                        // Changes go straight into the selected Contact, which EditNoteAction then
                        // puts back into the panel's list.
                        parentTab.notes[0].setName(noteArea.getText());
                        parentTab.notes[0].setCode(nameField.getText());
                        parentTab.notes[0].setTags(selectedFields);

                        NoteDao noteDao = new NoteDao();
                        String[] code = parentTab.notes[0].getTags().split(",");
                        for (int idx = 0; idx < code.length; idx++) {
                            if (code[idx].length() > 0)
                                noteDao.removeReference(connection, code[idx]);
                        }
                        noteDao.update(connection, parentTab.notes[0]);
                    } else {
                        String[] ms = {messages.translate("ccFrame.duplicateRecord2")};
                        ConfigStore.showMessage(owner, messages.translate("noteFrame.note"), messages.translate("noteFrame.note"), ms, null);
                    }
                }
                // One commit covers the removeReference calls and the insert or update.
                connection.commit();
                connection.close();
            } catch (SQLException e) {
                // Database errors are only printed, and the dialog still closes.
                e.printStackTrace();
            } catch (DatabaseException e) {
                e.printStackTrace();
            }
            dispose();
        }
    }

    public NoteDialog(NoteStorageDialog storageDialog, JFrame frame, Messages messages, Contact contact) {
        // Uses a fresh empty list, so no duplicate is ever found and a new note is appended to a
        // list that only this dialog holds.
        this(storageDialog, frame, messages, contact, new ArrayList());
    }

    NoteDialog(NoteStorageDialog storageDialog, JFrame frame, Messages messages, Contact contact, ArrayList arraylist) {
        // true makes the dialog modal, which is why callers can reload right after showDialog
        // returns.
        super(frame, "", true);
        parentTab = storageDialog;
        final JRootPane rootPane = getRootPane();
        // The binding uses WHEN_ANCESTOR_OF_FOCUSED_COMPONENT on the root pane, so Escape closes
        // the dialog from any focused field inside it.
        InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        ActionMap actionMap = rootPane.getActionMap();
        actionMap.put("escape", new EscapeAction10(this));
        owner = frame;
        this.messages = messages;
        note = contact;
        // selectedFields starts from the note's stored tags, so showDialog checks the matching
        // boxes.
        selectedFields = note.getTags();
        notes = arraylist;
    }

    /**
     * The placeholders the output fills in, to insert into a note (also the editors' notes).
     */
    static JComboBox placeholderCombo(Messages messages) {
        Vector listData = new Vector();
        // Index 0 is the translated prompt, which FieldComboListener never inserts.
        listData.add(messages.translate("noteFrame.dynamicContent"));
        // These bracketed tokens are inserted into the note as literal text.
        listData.add("[CUSTOMER_NAME]");
        listData.add("[CUSTOMER_ID]");
        listData.add("[DOCUMENT_NUMBER]");
        listData.add("[DOCUMENT_DATE]");
        listData.add("[TOTAL_AMOUNT]");
        listData.add("[TOTAL_AMOUNT_IN_WORDS]");
        return new JComboBox(listData);
    }
}
