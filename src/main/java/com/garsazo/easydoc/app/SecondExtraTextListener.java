/*
 * Pushes the trimmed text of the second extra text field into the options after every document
 * change, so the stored value tracks each edit.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class SecondExtraTextListener implements DocumentListener {
    private ReportFrameBuilder2 owner;

    SecondExtraTextListener(ReportFrameBuilder2 owner)
    {
        this.owner = owner;
    }

    public final void insertUpdate(DocumentEvent e)
    {
        pushSecondExtraText();
    }

    public final void removeUpdate(DocumentEvent e)
    {
        pushSecondExtraText();
    }

    public final void changedUpdate(DocumentEvent e)
    {
        pushSecondExtraText();
    }

    private void pushSecondExtraText()
    {
        // An entry made only of spaces is stored as an empty string.
        this.owner.frame.options.setSecondExtraText(this.owner.frame.secondExtraTextField.getText().trim());
    }
}
