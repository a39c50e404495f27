package com.garsazo.easydoc.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Forwards the window closing event to the update reminder dialog
 * so that it can save its reminder date.
 */

final class MainWindowCloser extends WindowAdapter {

//=============================================================================
/* =============================== Attributes ============================== */
    
    private UpdateReminderDialog frame;
    

//=============================================================================
/* =============================== Constructor ============================= */
    
    MainWindowCloser(UpdateReminderDialog frame) {
        this.frame = frame;
    }

    
//=============================================================================
/* ================================ Methods ================================ */    

    public final void windowClosing(WindowEvent event) {
        // Only the closing request is handled: the reminder date is saved while the main window is
        // still closing, and nothing here hides or disposes that window.
        frame.saveReminderDate();
    }
    
}
