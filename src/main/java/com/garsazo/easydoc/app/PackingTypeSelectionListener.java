/*
 * Stores the name of the stamp combo's selected PrintSettings as the document's stamp text,
 * reading the current selection on every item event. The combo must hold only PrintSettings and
 * have a selection.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.PrintSettings;

final class PackingTypeSelectionListener implements ItemListener {

    private PackingListBuilder owner;


    PackingTypeSelectionListener(PackingListBuilder builder) {
        owner = builder;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        PrintSettings selected = (PrintSettings) owner.frame.stampCombo.
                getSelectedItem();
        owner.frame.document.setStampTextValue(selected.getName());
    }
}
