/*
 * Quick-add watermark button of a WeightListLayoutTask. A new StampDialog and StampEditDialog are
 * built on each click, and confirmed stamp text goes to the frame's addWatermarkOption.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Class implementing the action listener for watermark entry
 */
final class QuickAddWatermarkListener implements ActionListener {

    /**
     * Held for its frame, which is looked up on every click rather than stored here.
     */
    private WeightListLayoutTask form;

	QuickAddWatermarkListener(WeightListLayoutTask form) {
        this.form = form;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {

        // Create the stamp editing dialog
        StampDialog stampDialog = new StampDialog(form.frame, form.frame.messages);
        // The StampDialog is only passed to the edit dialog. The watermark list changes only when
        // the edit dialog reports confirmation.
        StampEditDialog editDialog = new StampEditDialog(stampDialog, form.frame, form.frame.messages);

        // Show the panel and get results
        editDialog.showDialog();

        // If confirmed, add a new watermark option
        if (editDialog.isConfirmed()) {
            form.frame.addWatermarkOption(editDialog.getStampText());
        }
	}
}
