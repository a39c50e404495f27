package com.garsazo.easydoc.app;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

import com.garsazo.easydoc.util.DateUtils;

/**
 * Lets the user pick the colour of the duplicate copy in the print preferences dialog.
 */
final class SecondColorChooserListener implements ActionListener {

    private PreferencesDialog frame;

    /**
     * Constructs a new instance.
     *
     * @param frame
     *      the dialog window
     */
    SecondColorChooserListener(PreferencesDialog frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        final Color newColor;
        // showDialog returns null on cancel, leaving button and stored colour unchanged; the
        // button's current background is the starting colour.
        if ((newColor = JColorChooser.showDialog(frame, "Color Chooser", frame.duplicateColorButton.getBackground())) != null) {
            frame.duplicateColorButton.setBackground(newColor);
            // Keeps the stored hex string in step with the colour shown on the button.
            frame.duplicateColor = DateUtils.toHexString(newColor);
        }
    }
}
