package com.garsazo.easydoc.app;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

import com.garsazo.easydoc.util.IconButton;

/**
 * Event listener.
 * 
 */
final class ColorChoiceListener1 implements ActionListener {
    /**
     * Constructor.
     * 
     * @param frame Reference to the parent frame.
     * @param colorButton Reference to the button.
     * @param index The button index.
     */
    ColorChoiceListener1(final LookAndFeelFrame frame, final IconButton colorButton, final int index) {
        this.owner = frame;
        this.colorButton = colorButton;
        this.index = index;
    }

    /**
     * Callback method when action is being executed.
     * 
     * @param event Triggering action event.
     */
    @Override
    public final void actionPerformed(final ActionEvent event) {
        final Color oldColor = colorButton.getBackground();
        // The chooser is modal and opens on the button's current color. It returns null when the
        // user cancels.
        final Color newColor = JColorChooser.showDialog(owner, "Color Chooser", colorButton.getBackground());
        // On cancel, the button, borderColors and the preview are all left untouched.
        if (newColor != null) {
            colorButton.setBackground(newColor);
            // The button background and borderColors at this index are updated together, so the
            // swatch shows the stored color.
            owner.borderColors[index] = newColor;
            if (oldColor != newColor) {
                owner.refresh();
            }
        }
    }

    /**
     * Reference to the parent frame.
     */
    private LookAndFeelFrame owner;

    /**
     * Reference to the button.
     */
    private final IconButton colorButton;

    /**
     * Button index.
     */
    private final int index;
}
