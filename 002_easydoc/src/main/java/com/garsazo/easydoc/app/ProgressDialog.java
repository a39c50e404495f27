package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

/**
 * Modal dialog with an indeterminate bar while a ProgressTracker runs. It polls every DELAY_MS
 * milliseconds and closes itself once the task reports finished.
 */
public class ProgressDialog extends JDialog
{
    public static final int DELAY_MS = 1000;

    private JFrame owner;
    private JProgressBar progressBar;
    private int maximum;
    private Timer timer;
    private ProgressTracker task;
    private String message;

    public ProgressDialog(JFrame owner, String title, String message,
                          int maximum)
    {
        super(owner, title, true);
        this.maximum = maximum;
        this.message = message;
        this.owner = owner;
        task = new ProgressTracker();
    }

    public void showProgress()
    {
        // The window close button does nothing; only the timer closes the dialog.
        setDefaultCloseOperation(ProgressDialog.DO_NOTHING_ON_CLOSE);
        setResizable(false);
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel.setBorder(new EmptyBorder(5, 5, 5, 5));
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        JLabel label = new JLabel(message);
        panel.add(label);
        panel.add(Box.createHorizontalGlue());

        JPanel panelBar = new JPanel();
        progressBar = new JProgressBar(0, maximum);
        progressBar.setIndeterminate(true);
        progressBar.setValue(0);
        progressBar.setStringPainted(true);
        // The empty string hides the default percentage text.
        progressBar.setString("");
        panelBar.setBorder(new EmptyBorder(3, 3, 3, 3));
        panelBar.add(progressBar);
        panelBar.add(Box.createHorizontalGlue());
        panel.add(panelBar);

        getContentPane().add(panel, BorderLayout.PAGE_START);

        pack();
        task.start(); // launch the operation!

        // Create a timer
        timer = new Timer(DELAY_MS, new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                progressBar.setValue(task.getProgress());
                // if the operation is over, stop the timer
                if (task.isFinished())
                {
                    timer.stop();
                    dispose();
                }
            }
        });
        // The task and timer must start before setVisible, because the modal setVisible blocks
        // until dispose.
        timer.start();

        pack();
        setResizable(true);
        setLocation(owner.getToolkit().getScreenSize().width / 2 -
                    owner.getWidth() / 2,
                    owner.getToolkit().getScreenSize().height / 2 -
                    owner.getHeight() / 2);
        setLocationRelativeTo(owner);
        // Blocks until the timer sees the task finished. The first check comes after one DELAY_MS,
        // so the dialog stays up at least about one second.
        setVisible(true);
    }
}
