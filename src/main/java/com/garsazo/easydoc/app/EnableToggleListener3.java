package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/**
 * Event listener.
 * 
 */
final class EnableToggleListener3 implements ActionListener {
    /**
     * Constructor.
     * 
     * @param frame The parent frame.
     * @param index The toggle index.
     */
    EnableToggleListener3(final LookAndFeelFrame frame, final int index) {
        this.owner = frame;
        this.index = index;
    }

    /**
     * Callback method when action is being executed.
     * 
     * @param event Triggering action event.
     */
    @Override
    public final void actionPerformed(final ActionEvent event) {
        final Object source = event.getSource();
        // An event from a source that is not a button is ignored, with no refresh.
        if (source instanceof AbstractButton) {
            final AbstractButton button = (AbstractButton)source;
            // ACTION_1 stores "disable" and ACTION_2 stores "enable" in hasAlternateValues at this
            // listener's index. Any other command leaves the value unchanged but still refreshes.
            if (button.getActionCommand().equals("ACTION_1")) {
                owner.hasAlternateValues[index] = "disable";
            } else {
                if (button.getActionCommand().equals("ACTION_2")) {
                    owner.hasAlternateValues[index] = "enable";
                }
            }
            owner.refresh();
        }
    }

    /**
     * Reference to the parent component.
     */
    private LookAndFeelFrame owner;

    /**
     * Toggle index.
     */
    private final int index;
}
