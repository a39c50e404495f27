package com.garsazo.easydoc.app;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Updates the progress bar with the number of files processed
 * so far and closes the dialog once processing has finished.
 */

final class ProgressTimerListener4 implements ActionListener {

//=============================================================================
/* =============================== Attributes ============================== */

    private ProgressDialog3 dialog;


//=============================================================================
/* =============================== Constructor ============================= */

    ProgressTimerListener4(ProgressDialog3 dialog) {
        this.dialog =  dialog;
    }

    
//=============================================================================
/* ================================ Methods ================================ */

    public final void actionPerformed(ActionEvent e) {
        // The bar maximum is the file count, so done is read against that total.
        dialog.progressBar.setValue(dialog.progress.getDone());

        if (dialog.progress.isFinished()) {
                // Stopping the timer first means this finished branch runs only once; the task
                // itself opens the files.
                dialog.timer.stop();
                dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                // Disposing also ends the modal wait in showProgress when the dialog was shown.
                dialog.dispose();
        }
    }
    
}
