/*
 * Keeps the document's label in step with labelField. Every insert, remove or attribute change in
 * the watched text document calls pushText, which stores the field's trimmed text.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class TextChangeListener3 implements DocumentListener
{
    private TaxInvoiceFrame owner;
    
    TextChangeListener3(TaxInvoiceFrame owner)
    {
        this.owner = owner;
    }

    @Override
    public final void insertUpdate(DocumentEvent event)
    {
        pushText();
    }

    @Override
    public final void removeUpdate(DocumentEvent event)
    {
        pushText();
    }

    @Override
    public final void changedUpdate(DocumentEvent event)
    {
        pushText();        
    }
    
    private void pushText()
    {
        // Skipped while PaymentDetailsFrame.licenseShown is set, which ToggleEditableListener does
        // while it changes nestedField.
        if (PaymentDetailsFrame.licenseShown) { return; }
        
        owner.documentFrame.document.setLabel(
                owner.documentFrame.labelField.getText().trim());
    }    
}
