/*
 * Lets the user choose one default paper size from the paper sizes stored in the database and
 * stores that choice under the "DEFAULT_PAPER" setting key. The constructor reads the current
 * setting into paperId. showDialog builds one radio button per PaperSize row, preselects the
 * button whose id matches, and each button overwrites paperId when clicked. Save writes paperId
 * back, commits and closes; Cancel and Escape close without writing. Callers construct the dialog,
 * call showDialog (which blocks because the dialog is modal), then read isSaved.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.model.LabelFactory;
import com.garsazo.easydoc.report.PaperSize;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

public class PaperDialog extends JDialog {
    private JFrame ownerFrame;
    private Messages messages;
    /**
     * Id of the chosen paper size: 0 at first, then the stored default, then whichever radio
     * button was clicked last.
     */
    private long paperId;
    /**
     * Becomes true only in savePaper, after the commit has succeeded.
     */
    private boolean saved;
    ActionListener saveAction = new ActionListener() {
        public void actionPerformed(ActionEvent ex) {
            savePaper();
        }
    };
    ActionListener cancelAction = new ActionListener() {
        public void actionPerformed(ActionEvent ex) {
            dispose();
            saved = false;
        }
    };

    public PaperDialog(JFrame ownerFrame, Messages messages) {
        super(ownerFrame, "", true);
        JRootPane rootPane = this.getRootPane();
        // Bound on the root pane so Escape works whichever child has focus; it closes the dialog
        // like Cancel.
        rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        rootPane.getActionMap().put("escape", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                dispose();
                saved = false;
            }
        });
        this.saved = false;
        this.ownerFrame = ownerFrame;
        this.messages = messages;
        // Stays 0 if the setting cannot be read, and then a button is preselected only if some
        // paper has id 0.
        paperId = 0l;
        try {
            Connection conn = DatabaseManager.getConnection();
            ProductInfo s = new ProductInfo();
            s.setKey("DEFAULT_PAPER");
            s.load(conn);
            conn.close();
            // A non-numeric stored value makes parseLong throw; the catch below then leaves
            // paperId at 0.
            paperId = Long.parseLong(s.getValue());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void showDialog() {
        this.setTitle(messages.getString("paperFrame.paper"));
        JPanel panel = new JPanel();
        panel.setBorder(new EmptyBorder(10, 10, 10, 10));
        BoxLayout leftLayout = new BoxLayout(panel, BoxLayout.PAGE_AXIS);
        panel.setLayout(leftLayout);
        JLabel titleLabel = LabelFactory.createLabel("textMesg.paper");
        panel.add(titleLabel);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        ButtonGroup bg = new ButtonGroup();
        try {
            Connection conn = DatabaseManager.getConnection();
            ArrayList<PaperSize> rows = PaperSize.findAll(conn);
            conn.close();
            Iterator<PaperSize> iter = rows.iterator();
            while (iter.hasNext()) {
                // Declared final so the anonymous listener can capture it and copy its id into
                // paperId on click.
                final PaperSize paper = iter.next();
                JRadioButton temp = new JRadioButton(paper.toString());
                temp.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        paperId = paper.getId();
                    }
                });
                if (paperId == paper.getId()) {
                    temp.setSelected(true);
                }
                // The group allows at most one selected button, so paperId always matches the one
                // visibly selected after a click.
                bg.add(temp);
                buttonPanel.add(temp);
            }
        } catch (DatabaseException db) {
            db.printStackTrace();
        } catch (SQLException sql) {
            sql.printStackTrace();
        }
        panel.add(buttonPanel);
        getContentPane().add(panel, BorderLayout.CENTER);
        getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
        pack();
        this.setResizable(false);
        this.setLocation(ownerFrame.getToolkit().getScreenSize().width / 2 - ownerFrame.getWidth() / 2,
                ownerFrame.getToolkit().getScreenSize().height / 2 - ownerFrame.getHeight() / 2);
        // Centres the dialog on the owner, replacing the position set on the line above.
        this.setLocationRelativeTo(ownerFrame);
        setVisible(true);
    }

    private JPanel createButtonPanel() {
        JPanel buttonPanel = new JPanel();
        JPanel gridPanel = new JPanel(new GridLayout(1, 2, 5, 5));
        JButton saveButton = new JButton(messages.getString("button.save"));
        saveButton.setIcon(ImageLoader.getIcon("images/ok16.png"));
        saveButton.addActionListener(saveAction);
        gridPanel.add(saveButton);
        JButton cancelButton = new JButton(messages.getString("button.cancel"));
        cancelButton.setIcon(ImageLoader.getIcon("images/cancel16.png"));
        cancelButton.addActionListener(cancelAction);
        gridPanel.add(cancelButton);
        buttonPanel.add(gridPanel);
        return buttonPanel;
    }

    public boolean isSaved() {
        return saved;
    }

    private void savePaper() {
        try {
            Connection conn = DatabaseManager.getConnection();
            ProductInfo s = new ProductInfo();
            s.setKey("DEFAULT_PAPER");
            // The id is stored as decimal text, for example 3 becomes "3", which is the form the
            // constructor's parseLong reads back.
            s.setValue(paperId + "");
            s.save(conn);
            conn.commit();
            conn.close();
            // Set only after the commit succeeds; on an exception the dialog stays open and saved
            // keeps its old value.
            saved = true;
            dispose();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
