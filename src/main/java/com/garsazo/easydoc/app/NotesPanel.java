/*
 * Builds and refreshes the notes list shown in a NoteStorageDialog, together with its add, edit
 * and remove buttons. The panel holds the notes list and selectedIndex, which the action classes
 * read and change, while parentTab.notes carries the selected Contacts set by
 * NoteSelectionListener. Adds, edits and deletes end with reloadNotes, which reads every note back
 * from the database.
 */
package com.garsazo.easydoc.app;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import com.garsazo.easydoc.report.Contact;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.util.ImageLoader;

final class NotesPanel extends JPanel {
    JFrame frame;
    /**
     * Lowest selected row, set by NoteSelectionListener; it stays -1 until a selection is made.
     */
    int selectedIndex;
    /**
     * Notes behind the list; reloadNotes replaces the whole list.
     */
    ArrayList notes;
    /**
     * Vector handed to noteList.setListData on each build and reload.
     */
    private Vector listModel;
    final JList noteList;
    /**
     * Owning dialog, which supplies messages, loadMode, writeButton and the array of selected
     * notes.
     */
    NoteStorageDialog parentTab;

    /**
     * writeButton belongs
     * to parentTab, and double clicks reach it through doClick, so its edit listener is attached
     * here.
     */
    final JPanel buildPanel() {
        JButton button1 = new JButton(ImageLoader.loadIcon("images/more24.png"));
        JButton button2 = new JButton(ImageLoader.loadIcon("images/less24.png"));
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
        panel.add(AppUtils.createMessageComponent("textMesg.note"));
        JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        button1.setText(parentTab.messages.translate("tip.addNote"));
        button1.addActionListener(new AddNoteAction(this));
        panel1.add(button1);
        parentTab.writeButton.setToolTipText(parentTab.messages.translate("tip.editNote"));
        parentTab.writeButton.addActionListener(new EditNoteAction(this));
        panel2.add(parentTab.writeButton);
        button2.setToolTipText(parentTab.messages.translate("tip.removeNote"));
        button2.addActionListener(new DeleteNoteAction(this));
        panel2.add(button2);
        // One row with two cells: the add button on the left, and edit and remove on the right.
        JPanel panel3 = new JPanel(new GridLayout(1, 2));
        panel3.add(panel1);
        panel3.add(panel2);
        panel.add(panel3);
        return panel;
    }

    /**
     * Fills the list from notes and attaches the selection and double-click listeners, returning
     * the scroll pane that holds the list.
     */
    final FastScrollPane buildNoteList() {
        listModel = new Vector();
        for (Iterator iterator = notes.iterator(); iterator.hasNext(); ) {
            Contact contact = (Contact) iterator.next();
            contact.enableTags(true);
            listModel.add(contact);
        }

        // An empty notes list still shows one blank Contact row, while notes itself is left
        // unchanged.
        if (listModel.size() == 0)
            listModel.add(new Contact());
        noteList.setListData(listModel);
        noteList.setFixedCellWidth(300);
        // In load mode only one note can be selected; otherwise several can, and delete acts on
        // all of them.
        if (parentTab.loadMode)
            noteList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        else
            noteList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        noteList.setPreferredSize(new Dimension(300, 300));
        noteList.setBackground(Colors.listBackground);
        noteList.addListSelectionListener(new NoteSelectionListener(this));
        noteList.addMouseListener(new NoteDoubleClickListener(this));
        FastScrollPane scrollpane1 = new FastScrollPane(noteList);
        scrollpane1.setPreferredSize(new Dimension(350, 400));
        return scrollpane1;
    }

    final void reloadNotes() {
        Connection connection = null;
        try {
            connection = DatabaseManager.connectExisting("easydoc");
            // notes becomes the list Contact.loadAll returns; if connecting or loading fails, the
            // previous list stays and is shown again.
            notes = Contact.loadAll(connection, false);
            connection.close();
        } catch (DatabaseException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Unlike buildNoteList, no blank row is added here when notes is empty.
        listModel.clear();
        for (Iterator iterator = notes.iterator(); iterator.hasNext(); ) {
            Contact contact = (Contact) iterator.next();
            contact.enableTags(true);
            listModel.add(contact);
        }

        noteList.setListData(listModel);
        repaint();
    }

    NotesPanel(NoteStorageDialog notestoragedialog, JFrame frame1, ArrayList arraylist) {
        super();
        noteList = new JList();
        parentTab = notestoragedialog;
        // -1 means no row has been selected yet.
        selectedIndex = -1;
        notes = new ArrayList();
        listModel = new Vector();
        frame = frame1;
        notes = arraylist;
    }
}
