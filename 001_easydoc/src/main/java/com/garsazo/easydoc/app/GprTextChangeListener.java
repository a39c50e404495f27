package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Each document change copies the filter field's text, trimmed, into the report options, so the
 * options always follow the field.
 */
final class GprTextChangeListener
        implements DocumentListener
{
    private ReportFrameBuilder owner;

    GprTextChangeListener(ReportFrameBuilder owner)
    {
        this.owner = owner;
    }

    public final void insertUpdate(DocumentEvent e)
    {
        this.owner.frame.report.setTxtBox1(this.owner.frame.titleField.getText().trim());
    }

    public final void removeUpdate(DocumentEvent e)
    {
        this.owner.frame.report.setTxtBox1(this.owner.frame.titleField.getText().trim());
    }

    public final void changedUpdate(DocumentEvent e)
    {
        this.owner.frame.report.setTxtBox1(this.owner.frame.titleField.getText().trim());
    }
}
