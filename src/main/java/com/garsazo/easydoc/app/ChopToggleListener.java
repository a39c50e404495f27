/*
 * Keeps the left sign box controls and the document in step with the left sign box check box. Each
 * event reads the check box's current state, not the event, so the branch follows whatever the box
 * now shows. Unticking hides the box in the document, disables every control and wipes the date
 * and scale text. Ticking shows the box again and re-enables most controls. The date check box is
 * enabled but left unticked, so the date stays cleared until the user ticks it and picks a date
 * again.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * Allows the user to enable or disable the chop controls.
 */
final class ChopToggleListener implements ItemListener {

    /**
     * Used on each event to reach the frame's check boxes and the document.
     */
    private InvoiceLayout panel;
    private final JButton chopButton;
    private final JButton clearButton;
    private final JButton resetButton;
    private final JButton scaleButton;
    private final JButton centerButton;
    private final JTextField scaleMultHolder;
    private final JTextField scaleDividerHolder;
    private final JTextField chopDateHolder;

    ChopToggleListener(InvoiceLayout panel, JButton chopButton, JButton clearButton, JButton resetButton,
                       JButton scaleButton, JButton centerButton, JTextField scaleMultHolder,
                       JTextField scaleDividerHolder, JTextField chopDateHolder) {

        this.panel = panel;
        this.chopButton = chopButton;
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

        if (!panel.frame.leftSignBoxCheck.isSelected()) {

            // disable all the chop controls ...
            panel.frame.document.setShowLeftSignBoxFlag(false);
            chopButton.setEnabled(false);
            clearButton.setEnabled(false);
            resetButton.setEnabled(false);
            scaleButton.setEnabled(false);
            centerButton.setEnabled(false);

            // disable the chop date control(s) ...
            panel.frame.leftSignDateCheck.setSelected(false);
            panel.frame.leftSignDateCheck.setEnabled(false);
            panel.frame.document.setShowLeftSignDate(false);
            // The epoch timestamp is the no-date value stored here and also by DatePickerAction6
            // and DateToggleListener3.
            panel.frame.document.setLeftSignDate(new Timestamp(0));
            scaleMultHolder.setText("");
            scaleDividerHolder.setText("");
            chopDateHolder.setText("");
        } else {

            // enable the chop controls (the center button stays as it is) ...
            panel.frame.document.setShowLeftSignBoxFlag(true);
            chopButton.setEnabled(true);
            clearButton.setEnabled(true);
            resetButton.setEnabled(true);
            scaleButton.setEnabled(true);

            // enable the chop date control(s) ...
            panel.frame.leftSignDateCheck.setEnabled(true);
        }
    }
}
