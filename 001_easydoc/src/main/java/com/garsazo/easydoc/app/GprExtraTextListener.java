package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class GprExtraTextListener
        implements DocumentListener
{
    private ReportFrameBuilder owner;

    GprExtraTextListener(ReportFrameBuilder owner)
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

    /**
     * All three document events end here, so every edit stores the trimmed extra text in the
     * report.
     */
    private void pushExtraText()
    {
        this.owner.frame.report.setTxtBox3(this.owner.frame.footerField.getText().trim());
    }
}
