/*
 * Keeps the report's name equal to the trimmed text of the frame's name field: every insert,
 * removal or attribute change in the field's document copies the whole text, trimmed, into
 * frame.report through the builder.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final
class NameFieldListener2
implements DocumentListener
{
    /**
     * Read as builder.frame on every event, so the builder's frame must already be set when the
     * field first changes.
     */
    private ReportFormBuilder builder;
    
    NameFieldListener2(
        final ReportFormBuilder builder)
    {        
        this.builder = builder;
    }

    public final 
    void insertUpdate(
        final DocumentEvent event)
    {
        builder.frame.report.setName(
            builder.frame.nameField.getText().trim());
    }
    
    public final 
    void removeUpdate(
        final DocumentEvent event)
    {
        builder.frame.report.setName(
            builder.frame.nameField.getText().trim());
    }
    
    public final 
    void changedUpdate(
        final DocumentEvent event)
    {
        builder.frame.report.setName(
            builder.frame.nameField.getText().trim());
    }
}
