/*
 * Shows a borderless modal progress bar while a ProgressState2 works through a batch of files on a
 * background task. showProgress builds the bar and starts a half-second Swing timer. The timer's
 * ProgressTimerListener4 reads the shared progress object, sets the bar and disposes the dialog
 * once the work reports finished. After that the processing is started, and only then is the
 * dialog shown.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * Dialog window displayed while processing a large number
 * of files in background.
 */
public final class ProgressDialog3 extends JDialog {

//=============================================================================
/* =============================== Attributes ============================== */

    JFrame owner;
    JProgressBar progressBar;
    Timer timer;
    ProgressState2 progress;
    File[] files;
    /**
     * Passed unchanged to ProgressState2 as its size limit.
     */
    private long totalBytes;


//=============================================================================
/* ================================ Methods ================================ */

    public ProgressDialog3(JFrame owner, File[] files, long totalBytes) {
        super(owner, true);
        this.files = files;
        this.totalBytes = totalBytes;
        this.owner = owner;
    }

    public final void showProgress() {
        timer = new Timer(500, new ProgressTimerListener4(this));

        // The 0..1000 range is only provisional: the maximum is reset to the file count once the
        // progress state exists, so each file is one step of the bar.
        progressBar = new JProgressBar(0, 1000);
        progressBar.setValue(0);
        progressBar.setStringPainted(true);
        progressBar.setForeground(Color.green);
        progressBar.setBackground(Color.black);
        progressBar.setStringPainted(true);
        getContentPane().add(progressBar, BorderLayout.CENTER);
        // The window's close control is ignored; only the timer listener disposes the dialog, once
        // the work is finished.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        setUndecorated(true);
        this.pack();
        setResizable(false);
        setLocation(owner.getToolkit().getScreenSize().width/2 -
                    owner.getWidth()/2,
                    owner.getToolkit().getScreenSize().height/2 -
                    owner.getHeight()/2);
        setLocationRelativeTo(owner);
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        timer.start();

        // Processing starts before setVisible because the dialog is modal: setVisible(true) blocks
        // here until the dialog is disposed, so work started after it would wait for the dialog to
        // close.
        progress = new ProgressState2(owner, files, totalBytes);
        progressBar.setMaximum(progress.getTotal());
        progress.start();

        //Only shown for large batches
        if (files.length > 100) {
            // Batches of 100 files or fewer run with no visible dialog, for example exactly 100;
            // the timer still ticks and disposes the hidden dialog when finished.
            setVisible(true);
        }
    }
    
}
