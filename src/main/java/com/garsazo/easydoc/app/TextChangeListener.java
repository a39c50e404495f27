/*
 * Keeps the options' txtBox1 value equal to the trimmed title field text; each of the three
 * document callbacks repeats the same assignment.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class TextChangeListener
        implements DocumentListener
{
    private ReportFrameBuilder2 owner;

    TextChangeListener(ReportFrameBuilder2 owner)
    {
        this.owner = owner;
    }

    public final void insertUpdate(DocumentEvent e)
    {
        // Trimming means "  Report  " is stored as "Report".
        this.owner.frame.options.setTxtBox1(this.owner.frame.titleField.getText().trim());
    }

    public final void removeUpdate(DocumentEvent e)
    {
        this.owner.frame.options.setTxtBox1(this.owner.frame.titleField.getText().trim());
    }

    public final void changedUpdate(DocumentEvent e)
    {
        // Attribute-only changes rewrite the same value.
        this.owner.frame.options.setTxtBox1(this.owner.frame.titleField.getText().trim());
    }
}
