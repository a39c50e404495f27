package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Passes the state of the force check box on to the document.
 */
final class ForceToggleListener implements ItemListener {

    private InvoiceFrame frame;

    ForceToggleListener(InvoiceFrame frame) {
        this.frame = frame;
    }

    /**
     * The state of the force check box has changed; the new state is stored in the document.
     *
     * @param itemEvent the event representing the change in state.
     */
    @Override
    public final void itemStateChanged(ItemEvent itemEvent) {

        // The flag is held only around the document call and always cleared in finally. Listeners
        // that check it skip their work meanwhile.
        DocumentFrame.licenseShown = true;

        try {
            frame.document.setShowFps(frame.fpsCheck.isSelected());
        } finally {
            DocumentFrame.licenseShown = false;
        }
    }
}
