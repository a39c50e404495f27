/*
 * Lists the terms of one type and offers add, edit and delete buttons for them. The panel is the
 * shared state of its listeners: they read terms, selection, selectedIndex, termType and the
 * parent dialog's messages from it, and call reload after changing the database. TermDialog calls
 * buildPanel once after construction to create the buttons and fill termList; reload later
 * re-reads the terms from the "easydoc" database and refills the same list. The term type decides
 * the item class: SHIPPING means ReferenceStatus, and anything else means ReferenceCode.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.ReferenceCode;
import com.garsazo.easydoc.report.ReferenceStatus;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.util.ImageLoader;
import com.xduke.xswing.DataTipManager;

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

final class TermListPanel extends JPanel {

    /**
     * Created in the constructor and reused by buildPanel and reload, which only swap its data.
     */
    final JList termList;
    JFrame owner;
    /**
     * The current terms. reload replaces this list, and the add and edit listeners add to it or
     * change it.
     */
    ArrayList terms;
    /**
     * The selected list values; the edit listener treats the first one as the term to change.
     */
    Object[] selection;
    /**
     * Holds -1 until a selection is recorded; the edit listener writes the new name at this
     * position.
     */
    int selectedIndex;
    /**
     * Backing data for termList, rebuilt by both buildPanel and reload.
     */
    private Vector listItems;
    String termType;
    TermDialog dialog;

    final JPanel buildPanel() {
        JPanel panel = new JPanel();
        // The button row is stacked above the list.
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));

        // Add sits on the left, edit and delete on the
        // right.
        JPanel leftButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        JPanel rightButtonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));

        JButton addButton = new JButton(ImageLoader.loadIcon("images/more24.png"));
        addButton.setText(dialog.messages.translate("tip.addTerm"));
        addButton.addActionListener(new AddTermListener(this));
        leftButtonPanel.add(addButton);

        JButton editButton = new JButton(ImageLoader.loadIcon("images/writeDocument24.png"));
        editButton.setToolTipText(dialog.messages.translate("tip.editTerm"));
        editButton.addActionListener(new EditTermListener(this));
        rightButtonPanel.add(editButton);

        JButton deleteButton = new JButton(ImageLoader.loadIcon("images/less24.png"));
        deleteButton.setToolTipText(dialog.messages.translate("tip.removeTerm"));
        deleteButton.addActionListener(new DeleteSelectedListener3(this));
        rightButtonPanel.add(deleteButton);

        JPanel buttonPanel = new JPanel(new GridLayout(1, 2));
        buttonPanel.add(leftButtonPanel);
        buttonPanel.add(rightButtonPanel);
        panel.add(buttonPanel);
        this.listItems = new Vector();
        // terms must be non-null here, since it is iterated directly.
        Iterator itr = this.terms.iterator();

        while (itr.hasNext()) {
            if (termType.equals("SHIPPING")) {
                ReferenceStatus status = (ReferenceStatus) itr.next();
                status.markModified(true);
                this.listItems.add(status);
            } else {
                ReferenceCode code = (ReferenceCode) itr.next();
                code.markModified(true);
                this.listItems.add(code);
            }
        }

        // An empty table shows one blank entry; the edit listener ignores that entry because its
        // text is empty.
        if (this.listItems.size() == 0) {
            this.listItems.add("");
        }

        DataTipManager.get().register(this.termList);
        this.termList.setListData(this.listItems);
        // Every cell is 300 pixels wide regardless of term length; the scroll pane asks for 350 by
        // 400.
        this.termList.setFixedCellWidth(300);
        this.termList.setBackground(Colors.listBackground);
        this.termList.addListSelectionListener(new SelectionTracker2(this));
        this.termList.addMouseListener(new DoubleClickAdapter(this, editButton));
        FastScrollPane scrollPane = new FastScrollPane(this.termList);
        scrollPane.setPreferredSize(new Dimension(350, 400));
        panel.add(scrollPane);
        return panel;
    }

    final void reload() {
        try {
            // On a database error the stack trace is printed and terms keeps its previous content,
            // which is then listed again.
            Connection conn = DatabaseManager.connectExisting("easydoc");
            if (termType.equals("SHIPPING")) {
                terms = ReferenceStatus.loadAll(conn, false);
            } else {
                terms = ReferenceCode.loadAll(conn, false);
            }
            conn.close();
        } catch (DatabaseException e) {
            e.printStackTrace();

        } catch (SQLException e) {
            e.printStackTrace();

        }
        // Unlike buildPanel, this adds no blank placeholder when the table is empty.
        listItems.clear();
        Iterator itr = terms.iterator();
        while (itr.hasNext()) {
            if (termType.equals("SHIPPING")) {
                ReferenceStatus status = (ReferenceStatus) itr.next();
                status.markModified(true);
                listItems.add(status);
            } else {
                ReferenceCode code = (ReferenceCode) itr.next();
                code.markModified(true);
                listItems.add(code);
            }
        }
        termList.setListData(listItems);
        repaint();
    }

    TermListPanel(TermDialog dialog, JFrame owner, ArrayList terms, String termType) {
        this.termList = new JList();
        this.dialog = dialog;

        // The value -1 marks that nothing has been selected yet.
        this.selectedIndex = -1;
        this.listItems = new Vector();
        this.termType = "";

        this.owner = owner;
        this.terms = terms;
        this.termType = termType;
    }

}
