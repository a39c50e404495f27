/*
 * Mirrors the output field into the options: every document insert, remove or change stores its
 * trimmed text through setTxtBox2.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class ValueTextListener
        implements DocumentListener
{
    private ReportFrameBuilder2 owner;

    ValueTextListener(ReportFrameBuilder2 owner)
    {
        this.owner = owner;
    }

    public final void insertUpdate(DocumentEvent e)
    {
        pushValueText();
    }

    public final void removeUpdate(DocumentEvent e)
    {
        pushValueText();
    }

    public final void changedUpdate(DocumentEvent e)
    {
        pushValueText();
    }

    private void pushValueText()
    {
        // Leading and trailing spaces never reach the options, so " out " becomes "out".
        this.owner.frame.options.setTxtBox2(this.owner.frame.outputField.getText().trim());
    }
}
