package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action that starts the dialog process for editing the reference number.
 */
final class TextEditAction implements ActionListener {

    /** The parent panel. */
    private EditorPanel panel;

    /**
     * Constructs a new action.
     *
     * @param panel the parent panel
     */
    TextEditAction(EditorPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // The dialog opens prefilled with the reference field's current text.
        NumberInputDialog dialog = new NumberInputDialog(panel.frame, panel.frame.messages, panel.frame.numberField.getText());
        dialog.showDialog();
        // A confirmed number goes into the field, not the model; quote data follows only through
        // the field's document listeners.
        if (dialog.isConfirmed())
            panel.frame.numberField.setText(dialog.getNumber());
    }
}
