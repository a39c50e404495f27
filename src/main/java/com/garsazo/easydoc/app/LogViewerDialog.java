/*
 * Shows a log file in a modal dialog as a read-only monospaced text area, with Select All, Copy
 * and Clear Log buttons. The constructor only prepares the text area. The file is read, the layout
 * built and the dialog shown when display() runs. Its fields are package-visible so that the three
 * button listeners can reach the parent frame, the messages, the file and the text area.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.util.Messages;

/**
 * Dialog window for viewing the contents of log files.
 *
 */
public final class LogViewerDialog extends JDialog {

    /** instance variables */
    Messages resources;
    /**
     * The parent frame, used to centre this dialog and as the owner of the confirmation dialog
     * that ClearLogListener opens.
     */
    JFrame owner;
    /**
     * The same file is read here and deleted and recreated by ClearLogListener.
     */
    File logFile;
    JTextArea textArea;

    /**
     * Main constructor.
     * @param frame parent frame
     * @param messages message resources
     * @param logFile file containing log data
     */
    public LogViewerDialog(JFrame frame, Messages messages, File logFile) {
        // Passing true makes the dialog modal, so the final setVisible blocks until the dialog
        // closes.
        super(frame, "", true);
        this.owner = frame;
        this.resources = messages;
        this.logFile = logFile;

        this.textArea = new JTextArea(20, 80);
        // The font size is passed through DateUtils.scale.
        this.textArea.setFont(new Font("MonoSpaced", Font.PLAIN, DateUtils.scale(12)));
        this.textArea.setEditable(false);
    }

    /**
     * Displays the log data.
     */
    public final void display() {
        this.setTitle(this.logFile.getName());

        FileReader reader = null;
        try {
            reader = new FileReader(this.logFile);
            // The file is read in chunks of up to 4096 characters and each chunk is appended,
            // until read returns -1 at the end of the file.
            char[] chars = new char[4096];
            this.textArea.setText("");
            do {
                int in = reader.read(chars);
                if (in == -1) {
                    break;
                } else {
                    String data = new String(chars, 0, in);
                    this.textArea.append(data);
                }
            } while (true);
            // Moves the caret back to the start so that the view opens at the top rather than at
            // the last appended text.
            this.textArea.setCaretPosition(0);
        } catch (IOException e) {
            // the dialog shows whatever could be read
        } finally {
            // The reader is closed in finally whether reading succeeded or failed part way
            // through.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                // closing errors are ignored
            }
        }

        FastScrollPane scroller = new FastScrollPane(
                this.textArea, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

        this.textArea.setEditable(false);

        LogViewerDialog dialog = this;
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEADING));
        JButton selectAll = new JButton(dialog.resources.translate("button.selectAll"));
        JButton copy = new JButton(dialog.resources.translate("button.copyClipboard"));
        JButton clear = new JButton(dialog.resources.translate("button.clearLog"));
        selectAll.addActionListener(new SelectAllListener(this));
        copy.addActionListener(new CopyLogListener(this));
        clear.addActionListener(new ClearLogListener(this));
        selectAll.setFocusable(false);
        copy.setFocusable(false);
        clear.setFocusable(false);
        buttons.add(selectAll);
        buttons.add(copy);
        buttons.add(clear);
        this.getContentPane().add(buttons, BorderLayout.NORTH);

        this.getContentPane().add(scroller, BorderLayout.CENTER);

        this.pack();
        this.setResizable(true);
        this.setLocation((owner.getToolkit().getScreenSize().width / 2) - (owner.getWidth() / 2),
                (owner.getToolkit().getScreenSize().height / 2) - (owner.getHeight() / 2));
        // This places the dialog relative to the owner frame, after the screen-centred position
        // set just above.
        this.setLocationRelativeTo(this.owner);
        this.setVisible(true);
    }

}
