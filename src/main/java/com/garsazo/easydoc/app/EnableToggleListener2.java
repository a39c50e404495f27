package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

import com.garsazo.easydoc.util.IconButton;

/**
 * Event listener.
 * 
 */
final class EnableToggleListener2 implements ActionListener {
    /**
     * Constructor.
     * 
     * @param frame The parent frame.
     * @param index The toggle index.
     * @param button The button to enable/disable.
     */
    EnableToggleListener2(final LookAndFeelFrame frame, final int index, final IconButton button) {
        this.owner = frame;
        this.index = index;
        this.colorButton = button;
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
            // ACTION_1 stores "disable" and greys out the color button. ACTION_2 stores "enable"
            // and re-enables it, so a shadow color can be picked only while shadows are on. Other
            // commands still refresh.
            if (button.getActionCommand().equals("ACTION_1")) {
                owner.hasShadowValues[index] = "disable";
                colorButton.setEnabled(false);
            } else {
                if (button.getActionCommand().equals("ACTION_2")) {
                    owner.hasShadowValues[index] = "enable";
                    colorButton.setEnabled(true);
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

    /**
     * Button to enable/disable.
     */
    private final IconButton colorButton;
}
