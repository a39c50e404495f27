/*
 * Builds a modal form with one command field, a browse button, and Save and Cancel buttons.
 * showDialog lays it out and blocks until the dialog closes. browse only fills the field. save
 * writes the trimmed text to the database, then to the static AppSettings values, and then closes.
 * Escape, Cancel and a failed save all leave the stored command as it was.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

/**
 * Modal dialog for the program that opens PDF files when the desktop cannot (Settings, Viewer).
 * Saving stores the command as the PDF_VIEWER setting and in AppSettings.currentTitle, which the
 * previews run with the PDF's path.
 */
public final class ExternalViewerDialog extends JDialog {

    private JFrame owner;
    private Messages messages;
    private JTextField viewerField;

    public ExternalViewerDialog(JFrame owner, Messages messages) {
        // The title is empty here and is set in showDialog from the messages. The true argument
        // makes the dialog modal, so setVisible(true) blocks.
        super(owner, "", true);
        this.owner = owner;
        this.messages = messages;
        // Escape is bound on the root pane for any focused child, so it closes the dialog without
        // saving wherever the focus is.
        getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        getRootPane().getActionMap().put("escape", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
    }

    /**
     * Lays out and shows the dialog; returns once it is closed.
     */
    public final void showDialog() {
        setTitle(messages.translate("menu.viewer"));
        // The field starts with the command in effect, so Save without edits writes the same value
        // again.
        viewerField = new JTextField(AppSettings.currentTitle, 30);

        JButton browseButton = new JButton(messages.translate("button.browse"));
        browseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                browse();
            }
        });

        JPanel fieldPanel = new JPanel(new BorderLayout(5, 5));
        fieldPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        fieldPanel.add(new JLabel(messages.translate("menu.viewer")), BorderLayout.WEST);
        fieldPanel.add(viewerField, BorderLayout.CENTER);
        fieldPanel.add(browseButton, BorderLayout.EAST);
        getContentPane().add(fieldPanel, BorderLayout.CENTER);

        JButton saveButton = new JButton(messages.translate("button.save"));
        saveButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                save();
            }
        });
        JButton cancelButton = new JButton(messages.translate("button.cancel"));
        cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        getContentPane().add(CustomFieldDao.createButtonPanel(saveButton, cancelButton), BorderLayout.SOUTH);

        // pack sizes the dialog to its components before resizing is locked and the dialog is
        // centred on the owner. setVisible comes last because it blocks until dispose.
        pack();
        setResizable(false);
        setLocationRelativeTo(owner);
        setVisible(true);
    }

    /** Lets the user pick the viewer program. */
    private void browse() {
        JFileChooser chooser = new JFileChooser();
        // A blank field leaves the chooser at its default folder; otherwise the current path is
        // preselected.
        if (viewerField.getText().trim().length() > 0) {
            chooser.setSelectedFile(new File(viewerField.getText().trim()));
        }
        // A cancelled chooser leaves the field unchanged.
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null) {
            viewerField.setText(chooser.getSelectedFile().getAbsolutePath());
        }
    }

    /** Stores the command, blank to go back to the desktop's own viewer, and closes. */
    private void save() {
        // Trimming makes a field of spaces store as blank.
        String command = viewerField.getText().trim();
        try {
            Connection connection = DatabaseManager.connectExisting("easydoc");
            ProductInfo setting = new ProductInfo();
            setting.setCode("PDF_VIEWER");
            setting.setValue(command);
            // The setting is written first. The in-memory copies change only after saveToDb and
            // close succeed, so a failure leaves them untouched and the dialog open.
            setting.saveToDb(connection);
            connection.close();
            AppSettings.currentTitle = command;
            // The preferences map gets the same value, so later lookups of PDF_VIEWER see it
            // without a reload.
            AppSettings.preferences.putIgnoreCase("PDF_VIEWER", command);
            dispose();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (DatabaseException e) {
            e.printStackTrace();
        }
    }
}
