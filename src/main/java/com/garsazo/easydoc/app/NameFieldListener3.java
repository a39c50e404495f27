/*
 * Keeps the settings name in step with the owner's name field: insert, remove and attribute
 * changes each copy the field's whole text, trimmed of surrounding blanks, into the settings, so
 * the stored name never keeps leading or trailing spaces.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class NameFieldListener3 implements DocumentListener
{
    private ReportFrameBuilder3 builder;
    
    NameFieldListener3(final ReportFrameBuilder3 builder) {
        this.builder = builder;
    }
    
    @Override
    public final void insertUpdate(final DocumentEvent e) {
        this.builder.owner.settings.setName(this.builder.owner.nameField.getText().trim());
    }
    
    @Override
    public final void removeUpdate(final DocumentEvent e) {
        this.builder.owner.settings.setName(this.builder.owner.nameField.getText().trim());
    }
    
    @Override
    public final void changedUpdate(final DocumentEvent e) {
        this.builder.owner.settings.setName(this.builder.owner.nameField.getText().trim());
    }
}
