package com.garsazo.easydoc.app;

import java.io.File;

import javax.swing.JFrame;

/**
 * Supports the event transitions to handle the processing of a large
 * number of files.
 */

public final class ProgressState2 {

//=============================================================================
/* =============================== Attributes ============================== */

    private int total;
    /**
     * These fields are package-visible so the background task can write done and finished directly
     * while the timer reads them.
     */
    int done;
    boolean finished;
    File[] files;
    long sizeLimit;
    JFrame owner;


//=============================================================================
/* =============================== Constructor ============================= */

    /**
     * Requires a set of files to process together with a sizeLimit
     */
    public ProgressState2(JFrame owner, File[] files, long sizeLimit) {
        this.files = files;
        // The size limit is passed to markStatus for every file.
        this.sizeLimit = sizeLimit;
        done = 0;
        finished = false;
        // The total is fixed at construction. A null files array throws here.
        total = this.files.length;
        this.owner = owner;
    }


//=============================================================================
/* ================================ Methods ================================ */

    public final void start() {
        ProgressTaskFactory task = new ProgressTaskFactory(this);
        task.start();
    }
    
    /**
     * Used as the progress bar maximum.
     */
    public final int getTotal() {
        return total;
    }
    
    public final int getDone() {
        return done;
    }

    public final boolean isFinished() {
        return finished;
    }
}
