package com.garsazo.easydoc.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

/**
 * Listener that clicks the given button when an item of {@link TermListPanel} is double-clicked.
 *
 */
final class DoubleClickAdapter extends MouseAdapter {

    /** Instance variables. */
    private TermListPanel owner;
    private final JButton button;


    /**
     * Main constructor.
     * @param owner TermListPanel parent frame
     * @param button the button to be clicked when the list is double clicked
     */
    DoubleClickAdapter(TermListPanel owner, JButton button) {
        this.owner = owner;
        this.button = button;
    }


    /** {@inheritDoc} */
    @Override
    public final void mouseClicked(MouseEvent mouseEvent) {
        // Single clicks only change the selection. Only a double click triggers the button.
        if (mouseEvent.getClickCount() != 2) {
            return;
        }
        // Nothing happens before a selection exists, and the empty placeholder row is never acted
        // on.
        if (this.owner.selection != null) {
            String data = this.owner.selection[0].toString();
            if (data.length() == 0) {
                return;
            }
            // doClick fires the button's own listeners as if the user had pressed it.
            this.button.doClick();
        }
    }

}
