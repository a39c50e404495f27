package com.garsazo.easydoc.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Triggered when the user closes the window.
 */
final class WindowCloseAdapter6 extends WindowAdapter {
    /**
     * Only the preferences are saved when the window closes. The saved flag is left alone here,
     * unlike with the Cancel and Close buttons.
     */
    private CustomerDialog2 dialog;

    /**
     * Creates a new WindowCloseAdapter6 object.
     *
     * @param dialog the customer dialog
     */
    WindowCloseAdapter6(CustomerDialog2 dialog) {
        super();
        this.dialog = dialog;
    }

    /**
     * Saves the preferences when the window closes.
     *
     * @param e the window event
     */
    @Override
    public final void windowClosing(WindowEvent e) {

        // Save the preferences
        dialog.savePreferences();
    }
}
