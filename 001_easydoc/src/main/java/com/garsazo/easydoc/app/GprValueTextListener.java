package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class GprValueTextListener
        implements DocumentListener
{
    private ReportFrameBuilder owner;

    GprValueTextListener(ReportFrameBuilder owner)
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

    /**
     * All three document events end here, so inserts, removals and attribute changes all store the
     * trimmed value text.
     */
    private void pushValueText()
    {
        this.owner.frame.report.setTxtBox2(this.owner.frame.outputField.getText().trim());
    }
}
