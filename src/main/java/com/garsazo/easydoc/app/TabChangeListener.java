package com.garsazo.easydoc.app;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.garsazo.easydoc.util.BottomTabbedPane;

/**
 * Change event listener.
 * 
 */
final class TabChangeListener implements ChangeListener {
    /**
     * Constructor.
     * 
     * @param frame Reference to the parent frame.
     * @param pane Reference to the bottom tabbed pane.
     */
    TabChangeListener(final LookAndFeelFrame frame, final BottomTabbedPane pane) {
        this.owner = frame;
        this.tabbedPane = pane;
    }

    /**
     * Callback method for when the tabbed pane's state has changed.
     * 
     * @param event Change event.
     */
    @Override
    public final void stateChanged(final ChangeEvent event) {
        // updateCount is set to the selected tab index before refresh, so refresh already sees the
        // newly selected tab.
        owner.updateCount = tabbedPane.getSelectedIndex();
        owner.refresh();
    }

    /**
     * Reference to the owner frame.
     */
    private LookAndFeelFrame owner;

    /**
     * The tabbed pane.
     */
    private final BottomTabbedPane tabbedPane;
}
