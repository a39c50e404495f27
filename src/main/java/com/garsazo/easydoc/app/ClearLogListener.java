/*
 * Asks the user to confirm, then empties the log shown by LogViewerDialog by deleting and
 * recreating its file and clearing the text area, so the dialog and the file stay in step.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

/**
 * Listener for the {@link LogViewerDialog} "Clear Log" action button.
 *
 */
final class ClearLogListener implements ActionListener {

    /** instance variables */
    private LogViewerDialog owner;


    /**
     * Main constructor.
     * @param owner LogViewerDialog parent dialog window
     */
    ClearLogListener(LogViewerDialog owner) {
        this.owner = owner;
    }


    /** {@inheritDoc} */
    @Override
    public final void actionPerformed(ActionEvent e) {
        MessageDialog msg = new MessageDialog(this.owner.owner, this.owner.resources,
                this.owner.resources.translate("ccFrame.clearLog"),
                this.owner.resources.translate("ccFrame.confirmation"));
        int answer = msg.showDialog();
        // Any answer other than 0 leaves both the file and the displayed text untouched.
        if (answer != 0) {
            return;
        }
        try {
            this.owner.logFile.delete();
            // If recreating the file throws, the text area keeps its old contents and the stack
            // trace is printed instead.
            this.owner.logFile.createNewFile();
            this.owner.textArea.setText("");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

}
