/*
 * Shows a modal dialog that the user cannot close, holding a message and a progress bar while a
 * ProgressTask works. The task and the dialog share one ProgressState. A one-second Swing Timer,
 * driven by ProgressTimerListener2, copies the state's progress into the bar and disposes the
 * dialog once the state reports finished. That dispose is what lets showDialog return.
 */
package com.garsazo.easydoc.app;

import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

public final class ProgressDialog extends JDialog {

    /**
     * Upper bound of the progress bar's range, 0 to 10000.
     */
    private int maximum = 10000;

    private String message;
    private JFrame owner;
    Timer timer;
    JProgressBar progressBar;
    /**
     * Shared with the ProgressTask started in showDialog, and read by ProgressTimerListener2 on
     * each tick.
     */
    ProgressState state;

    public ProgressDialog(JFrame owner, String title, String message, int bytes) {
        // The true argument makes the dialog modal, so setVisible in showDialog blocks the caller
        // until the timer disposes the dialog.
        super(owner, title, true);
        this.message = message;
        this.owner = owner;
        this.state = new ProgressState();
    }

    public final void showDialog() {
        // With DO_NOTHING_ON_CLOSE the user cannot close the dialog. Only the timer's dispose
        // ends it.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setResizable(false);
        JPanel messagePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        messagePanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        messagePanel.setLayout(new BoxLayout(messagePanel, BoxLayout.Y_AXIS));
        JLabel label = new JLabel(this.message);
        messagePanel.add(label);
        messagePanel.add(Box.createHorizontalGlue());
        JPanel progressPanel = new JPanel();
        this.progressBar = new JProgressBar(0, this.maximum);
        // Indeterminate mode animates the bar, and the empty painted string keeps a percentage
        // from being drawn on it.
        this.progressBar.setIndeterminate(true);
        this.progressBar.setValue(0);
        this.progressBar.setStringPainted(true);
        this.progressBar.setString("");
        progressPanel.setBorder(new EmptyBorder(3, 3, 3, 3));
        progressPanel.add(this.progressBar);
        progressPanel.add(Box.createHorizontalGlue());
        messagePanel.add(progressPanel);
        // "First" is BorderLayout's page-start position, which puts the whole panel at the top of
        // the content pane.
        getContentPane().add(messagePanel, "First");
        pack();
        // The task and the timer must start before setVisible, because that call blocks on a modal
        // dialog; started afterwards, nothing would ever dispose it.
        ProgressState progressState = this.state;
        ProgressTask progressTask = new ProgressTask(progressState);
        progressTask.start();
        // Timer delay is 1000 ms. Swing Timers fire on the event thread, so the listener can touch
        // the bar and dispose the dialog directly.
        this.timer = new Timer(1000, new ProgressTimerListener2(this));
        this.timer.start();
        pack();
        setResizable(true);
        setLocation((this.owner.getToolkit().getScreenSize().width / 2) - (this.owner.getWidth() / 2), (this.owner.getToolkit().getScreenSize().height / 2) - (this.owner.getHeight() / 2));
        setLocationRelativeTo(this.owner);
        // Blocks here until ProgressTimerListener2 sees the state finished and disposes the
        // dialog.
        setVisible(true);
    }
}
