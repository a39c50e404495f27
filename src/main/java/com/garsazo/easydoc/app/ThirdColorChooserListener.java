package com.garsazo.easydoc.app;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

import com.garsazo.easydoc.util.DateUtils;

/**
 * Lets the user pick the colour of the triplicate copy in the print preferences dialog.
 */
final class ThirdColorChooserListener implements ActionListener {

    private PreferencesDialog frame;

    /**
     * Constructs a new instance.
     *
     * @param frame
     *      the dialog window
     */
    ThirdColorChooserListener(PreferencesDialog frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        final Color newColor;
        // showDialog returns null on cancel, leaving button and stored colour unchanged; the
        // button's current background is the starting colour.
        if ((newColor = JColorChooser.showDialog(frame, "Color Chooser", frame.triplicateColorButton.getBackground())) != null) {
            frame.triplicateColorButton.setBackground(newColor);
            // Keeps the stored hex string in step with the colour shown on the button.
            frame.triplicateColor = DateUtils.toHexString(newColor);
        }
    }
}
