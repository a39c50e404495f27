/*
 * Accepts the dialog only when its name field holds non-blank text. Otherwise it shows a
 * translated message asking for a name and leaves the dialog open. On success the dialog is
 * disposed and confirmed is set to true.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.util.ConfigStore;

final class SaveButtonListener2 implements ActionListener
{
	private SaveAsDialog dialog;
	
	SaveButtonListener2(SaveAsDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e)	
	{
		if(dialog.fileNameField.getText().trim().length() == 0)
		{
			String[] errorMsgs = { dialog.messages.translate("saveAsFrame.saveAsName") };
			ConfigStore.showMessage(dialog, dialog.messages.translate("saveAsFrame.saveAsFile"), dialog.messages.translate("saveAsFrame.saveAsFile"), errorMsgs, null);
		}
		else
		{
			dialog.dispose();
			dialog.confirmed = true;
		}
	}
}
