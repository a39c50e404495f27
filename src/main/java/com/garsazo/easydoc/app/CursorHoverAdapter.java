/*
 * Each click creates a new AdvancedSearchFrame from the main frame and its messages and calls
 * buildUi on it. Entering and leaving change the cursor of whichever component fired the event.
 */
package com.garsazo.easydoc.app;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The "advanced search" link of the document list: a hand cursor while hovering, and a click
 * opens the advanced search window over the main window.
 */
final class CursorHoverAdapter extends MouseAdapter {
    private AppSettings frame;

    CursorHoverAdapter(AppSettings frame) {
        this.frame = frame;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        AdvancedSearchFrame searchFrame = new AdvancedSearchFrame(frame, frame.messages);
        searchFrame.buildUi();
    }

    @Override
    public final void mouseEntered(MouseEvent e) {
        e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    @Override
    public final void mouseExited(MouseEvent e) {
        e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}
