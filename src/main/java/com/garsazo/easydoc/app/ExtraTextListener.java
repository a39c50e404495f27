/*
 * Keeps the options' txtBox3 value equal to the trimmed footer field text, updating it on every
 * insert, remove or attribute change of the field's document.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class ExtraTextListener
        implements DocumentListener
{
    private ReportFrameBuilder2 owner;

    ExtraTextListener(ReportFrameBuilder2 owner)
    {
        this.owner = owner;
    }

    public final void insertUpdate(DocumentEvent e)
    {
        pushExtraText();
    }

    public final void removeUpdate(DocumentEvent e)
    {
        pushExtraText();
    }

    public final void changedUpdate(DocumentEvent e)
    {
        pushExtraText();
    }

    private void pushExtraText()
    {
        // Trimming drops outer spaces, so "  Note  " is stored as "Note".
        this.owner.frame.options.setTxtBox3(this.owner.frame.footerField.getText().trim());
    }
}
