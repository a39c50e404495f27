/*
 * Gates the delayed spinner updater by focus: gaining focus activates delayedUpdater, while losing
 * it requests an immediate preview refresh and then deactivates the updater.
 */
package com.garsazo.easydoc.app;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class SpinnerFocusListener implements FocusListener {


    private ColumnSettingsFrame frame;

    SpinnerFocusListener(ColumnSettingsFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void focusGained(FocusEvent e) {
        frame.delayedUpdater.activate();
    }

    @Override
    public final void focusLost(FocusEvent e) {
        frame.refreshPreview();
        frame.delayedUpdater.deactivate();
    }
}
