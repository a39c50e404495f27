/*
 * Keeps the document's hide-empty-field option equal to the notes checkbox. The box's current
 * selection is read rather than the event, so select and deselect events each leave a consistent
 * result.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Handles toggling of the notes checkbox on the form.
 */
final class CheckboxToggleListener implements ItemListener {
	private PurchaseOrderFrameBuilder form;

	CheckboxToggleListener (PurchaseOrderFrameBuilder form) {
		this.form = form;
	}

	public final void itemStateChanged (final ItemEvent event) {
		if (form.frame.notesBox.isSelected ())
			form.frame.document.setHideEmptyField (true);
		else
			form.frame.document.setHideEmptyField (false);
	}

}
