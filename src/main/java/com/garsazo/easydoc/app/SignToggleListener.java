/*
 * Keeps the right sign box controls and the document in step with the right sign box check box, as
 * ChopToggleListener does for the left side. The branch depends on the check box's current state,
 * not on the event. Unticking hides the box in the document, disables all five buttons, unticks
 * and disables the right date check box, stores the epoch date and wipes the scale and date text.
 * Ticking shows the box and re-enables every button except the center one, plus the date check
 * box, which stays unticked.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * Allows the user to enable or disable the sign controls.
 */
final class SignToggleListener implements ItemListener {

    /**
     * Used on each event to reach the frame's check boxes and the document.
     */
    private InvoiceLayout panel;
    private final JButton signButton;
    private final JButton clearButton;
    private final JButton resetButton;
    private final JButton scaleButton;
    private final JButton centerButton;
    private final JTextField scaleMultHolder;
    private final JTextField scaleDividerHolder;
    private final JTextField chopDateHolder;

    SignToggleListener(InvoiceLayout panel, JButton signButton, JButton clearButton, JButton resetButton,
                       JButton scaleButton, JButton centerButton, JTextField scaleMultHolder,
                       JTextField scaleDividerHolder, JTextField chopDateHolder) {

        this.panel = panel;
        this.signButton = signButton;
        this.clearButton = clearButton;
        this.resetButton = resetButton;
        this.scaleButton = scaleButton;
        this.centerButton = centerButton;
        this.scaleMultHolder = scaleMultHolder;
        this.scaleDividerHolder = scaleDividerHolder;
        this.chopDateHolder = chopDateHolder;
    }

    @Override
    public final void itemStateChanged(ItemEvent ie) {

        if (!panel.frame.rightSignBoxCheck.isSelected()) {

            // disable all the sign controls ...
            panel.frame.document.setShowRightSignBoxFlag(false);
            signButton.setEnabled(false);
            clearButton.setEnabled(false);
            resetButton.setEnabled(false);
            scaleButton.setEnabled(false);
            centerButton.setEnabled(false);

            // disable the sign date control(s) ...
            panel.frame.rightSignDateCheck.setSelected(false);
            panel.frame.rightSignDateCheck.setEnabled(false);
            panel.frame.document.setShowRightSignDate(false);
            // The epoch timestamp is the no-date value also stored by the date picker and date
            // toggle listeners.
            panel.frame.document.setRightSignDate(new Timestamp(0));
            scaleMultHolder.setText("");
            scaleDividerHolder.setText("");
            chopDateHolder.setText("");
        } else {

            // enable the sign controls (the center button stays as it is) ...
            panel.frame.document.setShowRightSignBoxFlag(true);
            signButton.setEnabled(true);
            clearButton.setEnabled(true);
            resetButton.setEnabled(true);
            scaleButton.setEnabled(true);

            // enable the sign date control(s) ...
            panel.frame.rightSignDateCheck.setEnabled(true);
        }
    }
}
