/*
 * Modal dialog listing the saved versions of one file in a four-column table, with save, open,
 * view-comments and close buttons. The constructor only stores the owner, messages and file and
 * binds Escape to close. buildUi must be called afterwards to create the model, table and buttons,
 * and it ends by showing the dialog, so it returns only once the dialog is closed. Several fields
 * are package-visible so listeners in this package can read them.
 */
package com.garsazo.easydoc.app;

import com.xduke.xswing.DataTipManager;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.io.File;
import java.sql.Timestamp;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * VersionDialog responsible for displaying
 * a list of versions associated with a specified
 * file.
 */

public final class VersionDialog extends JDialog {

//=============================================================================
/* =============================== Attributes ============================== */

    public JFrame owner;
    /**
     * SaveVersionListener reads owner, messages, file and model from here to open the save dialog
     * and reload the list.
     */
    com.garsazo.easydoc.util.Messages messages;
    File file;
    VersionTableModel model;
    private JTable table;
    private ListSelectionModel selectionModel;
    com.garsazo.easydoc.report.DocumentVersion selectedVersion;

    
//=============================================================================
/* =============================== Constructor ============================= */

    public VersionDialog(JFrame owner, com.garsazo.easydoc.util.Messages messages, File file) {
        // true makes the dialog modal, which is why setVisible at the end of buildUi blocks until
        // the dialog is closed.
        super(owner, "", true);

        //Configure the dialog's key bindings
        JRootPane root = getRootPane();
        KeyStroke closeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets Escape work whichever child control has focus.
        // The "escape" name links this input map entry to the action registered in the action map
        // below.
        InputMap inputMap = root.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(closeKey, "escape");

        ActionMap map = root.getActionMap();
        map.put("escape", new CloseVersionDialogAction(this));
        this.owner = owner;
        this.messages = messages;
        this.file = file;
    }

//=============================================================================
/* ================================ Methods ================================ */

    public final void buildUi() {
        setTitle(messages.translate("versionFrame.version"));

        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.PAGE_AXIS));
        contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        JButton saveButton;
        saveButton = new JButton(messages.translate("versionFrame.saveNow"));
        // Saving is allowed only while LockOverlay reports unlocked. The state is read once, when
        // the UI is built, so a later change does not enable or disable the button.
        saveButton.setEnabled(com.garsazo.easydoc.util.LockOverlay.isUnlocked());
        saveButton.addActionListener(new SaveVersionListener(this));

        JButton exportButton;
        exportButton = new JButton(messages.translate("button.open"));
        exportButton.addActionListener(new ExportPdfAction(this));

        JButton commentsButton;
        commentsButton = new JButton(messages.translate("button.viewComments"));
        commentsButton.addActionListener(new ViewVersionAction(this));
        contentPanel.add(com.garsazo.easydoc.util.CustomFieldDao.createButtonPanel(saveButton,
            exportButton, commentsButton));

        //Model for the version data
        model = new VersionTableModel(messages, file);

        table = new VersionTable(this,
                                 JTable.AUTO_RESIZE_OFF,
                                 5);
        DataTipManager.get().register(table);

        // Columns are generated from the model when it is set, so the four columns exist before
        // their widths are adjusted below.
        table.setAutoCreateColumnsFromModel(true);
        table.setRowHeight(18);
        table.setModel(model);
        table.setShowGrid(false);

        //The column model allows adjusting column widths
        TableColumnModel columnModel =  table.getColumnModel();

        // Preferred widths total 60 + 160 + 100 + 265 = 585 pixels; a model with more than four
        // columns would leave the extra ones at their default width.
        for (int i = 0; i < columnModel.getColumnCount(); ++i) {
            TableColumn column = columnModel.getColumn(i);

            if (i == 0) {
                //Version column
                column.setPreferredWidth(60);
            }
            else if (i == 1) {
                //Created date column
                column.setPreferredWidth(160);
            }
            else if (i == 2) {
                //Saved by column
                column.setPreferredWidth(100);
            }
            else if (i == 3) {
                //Comments column
                column.setPreferredWidth(265);
            }
        }

        // With reordering and resizing off, view column i always stays the model column whose
        // width was set above.
        table.getTableHeader().setReorderingAllowed(false);
        table.getTableHeader().setResizingAllowed(false);

        //Set up renderer
        int[] alignments = new int[4];
        // Only the comments column sets an alignment. The other three entries stay 0, which is the
        // value of SwingConstants.CENTER.
        alignments[3] = SwingConstants.LEFT;

        com.garsazo.easydoc.util.ColoredTableCellRenderer renderer;
        renderer = new com.garsazo.easydoc.util.ColoredTableCellRenderer(alignments);

        // JTable picks renderers by the model's column class, which reports Integer, Timestamp and
        // String here, so one renderer is registered for all three classes.
        table.setDefaultRenderer(Object.class, renderer);
        table.setDefaultRenderer(Integer.class, renderer);
        table.setDefaultRenderer(Timestamp.class, renderer);
        table.getTableHeader().setDefaultRenderer(new com.garsazo.easydoc.util.SortHeaderRenderer(table));

        // Single selection means the selection listener only ever sees one chosen row at a time.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        selectionModel = table.getSelectionModel();
        selectionModel.addListSelectionListener(new VersionSelectionListener(this));
        com.garsazo.easydoc.util.FastScrollPane scrollPane;
        scrollPane = new com.garsazo.easydoc.util.FastScrollPane();
        scrollPane.getViewport().setBackground(table.getBackground());
        // Adding the table to the viewport makes it the scrolled view. The matching background
        // keeps the empty area below the last row the same color as the table.
        scrollPane.getViewport().add(table);

        contentPanel.add(scrollPane);

        JButton closeButton;
        closeButton = new JButton(messages.translate("button.close"));
        closeButton.setIcon(com.garsazo.easydoc.util.ImageLoader.loadIcon("images/ok16.png"));
        closeButton.addActionListener(new CloseVersionDialogAction(this));
        //Assemble the components on the main window
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        getContentPane().add(com.garsazo.easydoc.util.CustomFieldDao.createButtonPanel(closeButton), BorderLayout.SOUTH);

        //Finally resize the jdialog to fit all the elements
        this.pack();
        this.setResizable(false);

        //Centre the dialog over the owner
        this.setLocation(this.owner.getToolkit().getScreenSize().width / 2 - this.owner.getWidth() / 2,
                         this.owner.getToolkit().getScreenSize().height / 2 - this.owner.getHeight() / 2);
        this.setLocationRelativeTo(owner);
        // Must stay last: because the dialog is modal, this call blocks until Escape or the Close
        // button disposes it.
        this.setVisible(true);
    }
}
