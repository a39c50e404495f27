/*
 * Shows the stored label paper layouts in a list with add, edit and delete buttons and holds the
 * state those buttons' listeners read and write. The selection listener fills selectedLabels and
 * selectedIndex. The add, edit and delete listeners change the database and then call
 * reloadLabels, which reads all layouts again and refills the list model. The owner builds the
 * visible parts by calling createButtonPanel and createListPanel; the constructor only creates the
 * list and the edit button.
 */
package com.garsazo.easydoc.app;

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

import com.garsazo.easydoc.report.PageLayout;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.util.ImageLoader;

final class AddressLabelPanel extends JPanel
{
    JFrame frame;
    final JList list;
    /**
     * Layouts currently selected in the list, in selection order. It is null until the first
     * selection event and is read by the edit, delete and double-click handlers.
     */
    PageLayout[] selectedLabels;
    /**
     * Index of the first selected row, or -1 before any selection or when the selection is empty.
     */
    int selectedIndex;
    /**
     * reloadLabels replaces this reference, so code that keeps an older reference sees stale data.
     */
    ArrayList labels;
    private Vector listModel;
    /**
     * Kept as a field, unlike the other buttons, because the double-click adapter calls doClick on
     * it.
     */
    JButton editButton;
    AddressLabelDialog parent;

    AddressLabelPanel(AddressLabelDialog owner, JFrame frame, ArrayList labels)
    {
        this.list = new JList();
        this.parent = owner;
        this.selectedIndex = -1;
        this.listModel = new Vector();
        this.frame = frame;
        this.labels = labels;

        this.editButton = new JButton(ImageLoader.loadIcon("images/writeDocument24.png"));
    }

    final JPanel createButtonPanel()
    {
        JPanel panel1 = new JPanel();

        // Axis 3 is BoxLayout.PAGE_AXIS, so the message sits above the button row.
        panel1.setLayout(new BoxLayout(panel1, 3));
        panel1.add(AppUtils.createMessageComponent("textMesg.addressLabel"));

        // FlowLayout alignment 3 is LEADING and 4 is TRAILING. Add sits at the start of the left
        // grid cell, and edit and delete sit at the end of the right cell.
        JPanel panel2 = new JPanel(new FlowLayout(3));
        JPanel panel3 = new JPanel(new FlowLayout(4));
        JButton button = new JButton(ImageLoader.loadIcon("images/more24.png"));

        button.setText(this.parent.language.translate("tip.addAddressLabel"));
        button.addActionListener(new AddAddressListener(this));
        panel2.add(button);
        this.editButton.setToolTipText(this.parent.language.translate("tip.editAddressLabel"));
        this.editButton.addActionListener(new EditAddressListener(this));
        panel3.add(this.editButton);
        button = new JButton(ImageLoader.loadIcon("images/less24.png"));
        button.setToolTipText(this.parent.language.translate("tip.removeAddressLabel"));
        button.addActionListener(new DeleteAddressListener(this));
        panel3.add(button);

        JPanel panel4 = new JPanel(new GridLayout(1, 2));

        panel4.add(panel2);
        panel4.add(panel3);
        panel1.add(panel4);

        return panel1;
    }

    /**
     * Builds a new list model from the held labels, attaches the selection and mouse listeners,
     * and wraps the list in a scroll pane with a preferred size of 350 by 400.
     */
    final FastScrollPane createListPanel()
    {
        this.listModel = new Vector();

        Iterator iterator = this.labels.iterator();

        while (iterator.hasNext())
        {
            PageLayout label = (PageLayout) iterator.next();

            this.listModel.add(label);
        }

        // Show an empty entry so the list is never blank
        if (this.listModel.size() == 0)
        {
            this.listModel.add(new PageLayout());
        }

        DataTipManager.get().register(this.list);
        this.list.setListData(this.listModel);
        this.list.setFixedCellWidth(300);
        this.list.setBackground(Colors.listBackground);
        this.list.addListSelectionListener(new AddressSelectionListener(this));
        this.list.addMouseListener(new AddressClickAdapter(this));

        FastScrollPane scrollPane = new FastScrollPane(this.list);

        scrollPane.setPreferredSize(new Dimension(350, 400));

        return scrollPane;
    }

    /**
     * Reads all layouts from the easydoc database and refills the existing list model, so the
     * listeners already on the list stay attached. If loading fails, the error is printed and the
     * previous labels are shown again. Unlike createListPanel, it adds no blank placeholder, so an
     * empty table leaves the list empty.
     */
    final void reloadLabels()
    {
        try
        {
            Connection connection = DatabaseManager.connectExisting("easydoc");

            this.labels = PageLayout.loadAll(connection);

            connection.close();
        }
        catch (DatabaseException ex)
        {
            ex.printStackTrace();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }

        this.listModel.clear();

        Iterator iterator = this.labels.iterator();

        while (iterator.hasNext())
        {
            PageLayout label = (PageLayout) iterator.next();

            this.listModel.add(label);
        }

        this.list.setListData(this.listModel);
        this.repaint();
    }
}
