/*
 * Opens a stamp editor owned by a new StampDialog. If the user confirms, it adds the entered text
 * to the frame through addSecondStampOption, the same call WindowStateListener2 uses for unknown
 * watermark names.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class QuickAddWatermarkAction implements ActionListener {
	private OrderingFrameInitializer initializer;
	
	QuickAddWatermarkAction(OrderingFrameInitializer initializer)
	{
		this.initializer = initializer;
	}
	
	public final void actionPerformed(ActionEvent e)
	{
		StampDialog dlg = new StampDialog(initializer.frame, initializer.frame.messages);
		
		StampEditDialog stampEditDialog = new StampEditDialog(dlg, initializer.frame, initializer.frame.messages);
		stampEditDialog.showDialog();
		
		// A cancelled editor adds nothing to the frame.
		if (stampEditDialog.isConfirmed()) {
			initializer.frame.addSecondStampOption(stampEditDialog.getStampText());
		}
	}
}
