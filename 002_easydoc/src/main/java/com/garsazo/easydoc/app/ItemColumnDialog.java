package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.model.LabelFactory;
import com.garsazo.easydoc.model.Setting2;
import com.garsazo.easydoc.core.ConnectionFactory;
import com.garsazo.easydoc.core.DatabaseException;
import com.garsazo.easydoc.core.IconLoader;
import com.garsazo.easydoc.core.Messages;

public class ItemColumnDialog extends JDialog {

    private JCheckBox[] columnBoxes;
    // Selected column indices as a comma-delimited list, e.g. ",0,3,"
    private String selectedColumns;
    private JFrame owner;
    private Messages localizer;
    private boolean confirmed;

    ActionListener okListener;
    ActionListener cancelListener;

    public ItemColumnDialog(JFrame owner, Messages localizer) {
        super(owner, "", true);

        JRootPane rootPane = this.getRootPane();
        // Escape anywhere in the dialog acts like Cancel and leaves confirmed false.
        rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        rootPane.getActionMap().put("escape", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                confirmed = false;
                dispose();
            }
        });

        confirmed = false;

        okListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveSelection();
            }
        };

        cancelListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                confirmed = false;
                dispose();
            }
        };

        this.owner = owner;
        this.localizer = localizer;

        // The boxes start from the column list currently held by MainFrame.
        selectedColumns = MainFrame.itemColumns;
    }

    public void display()
    {
        setTitle(localizer.get("itemFrame.viewColumn"));
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
        panel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

        panel.add(LabelFactory.create("textMesg.itemColumn"));

        // Each box's array index is the number stored in the saved column list, so reordering
        // these lines changes what saved settings mean.
        columnBoxes = new JCheckBox[8];
        columnBoxes[0] = new JCheckBox(localizer.get("categoryFrame.category"));
        columnBoxes[1] = new JCheckBox(localizer.get("supplierFrame.supplier"));
        columnBoxes[2] = new JCheckBox(localizer.get("itemFrame.id"));
        columnBoxes[3] = new JCheckBox(localizer.get("itemFrame.description"));
        columnBoxes[4] = new JCheckBox(localizer.get("itemFrame.size"));
        columnBoxes[5] = new JCheckBox(localizer.get("itemFrame.unit"));
        columnBoxes[6] = new JCheckBox(localizer.get("itemFrame.cost"));
        columnBoxes[7] = new JCheckBox(localizer.get("itemFrame.price"));

        for(int i = 0; i < columnBoxes.length; i++) {
            // Searching with a comma on both sides matches whole entries only; ",0,3," checks
            // boxes 0 and 3.
            if(selectedColumns.indexOf("," + i + ",") >= 0) columnBoxes[i].setSelected(true);
            JPanel p = new JPanel(new FlowLayout(FlowLayout.LEADING));
            p.add(columnBoxes[i]);
            panel.add(p);
        }
        
        this.getContentPane().add(panel, BorderLayout.CENTER);
        this.getContentPane().add(buildButtonPanel(), BorderLayout.SOUTH);
        this.pack();
        this.setResizable(false);
        this.setLocation(owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2, owner.getToolkit().getScreenSize().height / 2 - owner.getHeight() / 2);
        this.setLocationRelativeTo(owner);

        // The dialog is modal, so this blocks until dispose(); isConfirmed() is meaningful after
        // it returns.
        setVisible(true);
    }

    private JPanel buildButtonPanel() {
        JPanel buttonPanel = new JPanel();
        JPanel tmp = new JPanel(new GridLayout(1, 2, 5, 5));

        JButton b = new JButton(localizer.get("button.ok"));
        b.setIcon(IconLoader.load("images/ok16.png"));
        b.addActionListener(okListener);
        tmp.add(b);

        b = new JButton(localizer.get("button.cancel"));
        b.setIcon(IconLoader.load("images/cancel16.png"));
        b.addActionListener(cancelListener);
        tmp.add(b);

        buttonPanel.add(tmp);
        
        return buttonPanel;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    private void saveSelection() {
        // Starting with a comma, and adding one after each index, keeps every index wrapped in
        // commas; boxes 0 and 3 give ",0,3,".
        selectedColumns = ",";

        for(int i = 0; i < columnBoxes.length; i++) {
            if(columnBoxes[i].isSelected()) {
                selectedColumns += i + ",";
            }
        }

        // No box selected leaves just ","; a message is shown, nothing is saved and the dialog
        // stays open.
        if(selectedColumns.equals(",")) {
            String msg[] = new String[1];
            msg[0] = localizer.get("itemFrame.atLeastOneColumn");
            MessageDialog info = new MessageDialog(this, localizer, localizer.get("itemFrame.viewColumn"),
                    localizer.get("itemFrame.viewColumn"), msg, null, IconLoader.load("images/info32.png"));
            info.setVisible(true);
            return;
        }

        // Save
        try
        {
            Connection con = ConnectionFactory.getConnection();

            Setting2 setting = new Setting2();
            setting.setName("ITEM_COLUMN");
            setting.setValue(selectedColumns);
            setting.save(con);

            con.close();
        }
        catch(SQLException se) { }
        catch(DatabaseException de) { }

        // This reads the previous value, so it must run before itemColumns is overwritten. The
        // filter is cleared only when the column list differs, ignoring case.
        if(!MainFrame.itemColumns.equalsIgnoreCase(selectedColumns)) {
            MainFrame.itemFilter = "";
        }
        MainFrame.itemColumns = selectedColumns;

        confirmed = true;
        ((MainFrame)owner).refresh();
        dispose();
    }
}
