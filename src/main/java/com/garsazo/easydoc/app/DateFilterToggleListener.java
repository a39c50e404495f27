/*
 * Drives the left signature box from its checkbox. Unticking turns off the document's sign-box and
 * sign-date flags, resets the sign date, disables five buttons and the sign-date checkbox, and
 * blanks three text fields. Ticking turns the sign-box flag back on and re-enables four of the
 * buttons and the sign-date checkbox. The checkbox state is read from the frame, not from the
 * event.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JTextField;

final class DateFilterToggleListener implements ItemListener {
    
    /**
     * Stores references only; the listener never creates or replaces these components, it only
     * enables, disables or clears them.
     */
    DateFilterToggleListener(PurchaseOrderFrameBuilder frame, JButton firstButton, JButton secondButton, JButton thirdButton,
                                    JButton fourthButton, JButton fifthButton, JTextField firstField, JTextField secondField, JTextField thirdField) {
        this.frame = frame;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.fifthButton = fifthButton;
        this.firstField = firstField;
        this.secondField = secondField;
        this.thirdField = thirdField;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        if (!frame.frame.leftSignBox.isSelected()) {
            
            frame.frame.document.setShowLeftSignBoxFlag(false);
            
            firstButton.setEnabled(false);
            secondButton.setEnabled(false);
            thirdButton.setEnabled(false);
            fourthButton.setEnabled(false);
            // Only this branch touches fifthButton; ticking the box again leaves it disabled.
            fifthButton.setEnabled(false);
            // Deselecting the sign date box before disabling it keeps it from staying ticked while
            // unusable.
            frame.frame.leftSignDateBox.setSelected(false);
            frame.frame.leftSignDateBox.setEnabled(false);
            
            // The show flag is reset together with the date, so ticking the box later starts with
            // the sign date hidden.
            frame.frame.document.setShowLeftSignDate(false);
            // Timestamp(0L) is the epoch, used here as the reset sign date.
            frame.frame.document.setLeftSignDate(new Timestamp(0L));                
            
            firstField.setText("");
            secondField.setText("");
            thirdField.setText("");
        } 
        else {
            
            frame.frame.document.setShowLeftSignBoxFlag(true);
            
            firstButton.setEnabled(true);
            secondButton.setEnabled(true);
            thirdButton.setEnabled(true);
            fourthButton.setEnabled(true);
            // Checking does not restore the sign date selection or the fields; they stay cleared
            // until set again.
            frame.frame.leftSignDateBox.setEnabled(true);
        }
    }
    
    private PurchaseOrderFrameBuilder frame;   
    private final JButton firstButton;
    private final JButton secondButton;
    private final JButton thirdButton;
    private final JButton fourthButton;
    private final JButton fifthButton;
    private final JTextField firstField;
    private final JTextField secondField;
    private final JTextField thirdField;
    
}
