package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Copies every main field, both option toggles and their fields into the backup widgets, then
 * stores the same values as backup settings.
 */
final class CopyToBackupAction implements ActionListener
{
	private MainFrame owner;

	CopyToBackupAction( MainFrame owner )
	{
		this.owner = owner;
	}

	final public void actionPerformed( ActionEvent e )
	{
		// Raised so the backup fields' document listeners skip these setText calls instead of
		// storing trimmed copies.
		DocumentFrame.licenseShown = true;
		try
		{
			owner.documentFrame.backupPrimaryField.setText( owner.documentFrame.primaryField.getText() );
			owner.documentFrame.backupSecondField.setText( owner.documentFrame.secondField.getText() );
			owner.documentFrame.backupThirdField.setText( owner.documentFrame.thirdField.getText() );
			owner.documentFrame.backupFourthField.setText( owner.documentFrame.fourthField.getText() );
			owner.documentFrame.backupFifthField.setText( owner.documentFrame.fifthField.getText() );
			owner.documentFrame.backupSixthField.setText( owner.documentFrame.sixthField.getText() );
			owner.documentFrame.backupSeventhField.setText( owner.documentFrame.seventhField.getText() );
			// Text is set after the toggle because deselecting a backup toggle, as
			// BackupOptionToggle does, blanks its field.
			owner.documentFrame.backupOptionToggle.setSelected( owner.documentFrame.secondOptionToggle.isSelected() );
			owner.documentFrame.backupOptionField.setEnabled( owner.documentFrame.secondOptionField.isEnabled() );
			owner.documentFrame.backupOptionField.setText( owner.documentFrame.secondOptionField.getText() );
			owner.documentFrame.backupThirdOptionToggle.setSelected( owner.documentFrame.thirdOptionToggle.isSelected() );
			owner.documentFrame.backupThirdOptionField.setEnabled( owner.documentFrame.thirdOptionField.isEnabled() );
			owner.documentFrame.backupThirdOptionField.setText( owner.documentFrame.thirdOptionField.getText() );

			// Settings take the field text untrimmed, unlike the per-field listeners, which trim.
			owner.documentFrame.documentController.getSettings().setBackupPrimaryValue( owner.documentFrame.primaryField.getText() );
			owner.documentFrame.documentController.getSettings().setBackupSecondValue( owner.documentFrame.secondField.getText() );
			owner.documentFrame.documentController.getSettings().setBackupThirdValue( owner.documentFrame.thirdField.getText() );
			owner.documentFrame.documentController.getSettings().setBackupFourthValue( owner.documentFrame.fourthField.getText() );
			owner.documentFrame.documentController.getSettings().setBackupFifthValue( owner.documentFrame.fifthField.getText() );
			owner.documentFrame.documentController.getSettings().setBackupSixthValue( owner.documentFrame.sixthField.getText() );
			owner.documentFrame.documentController.getSettings().setBackupSeventhValue( owner.documentFrame.seventhField.getText() );
			// Backup enabled flags follow the main toggles' selection, not the fields' enabled
			// state.
			owner.documentFrame.documentController.setBackupOptionEnabled( owner.documentFrame.secondOptionToggle.isSelected() );
			owner.documentFrame.documentController.getSettings().setBackupOptionValue( owner.documentFrame.secondOptionField.getText() );
			owner.documentFrame.documentController.setBackupThirdOptionEnabled( owner.documentFrame.thirdOptionToggle.isSelected() );
			owner.documentFrame.documentController.getSettings().setBackupThirdOptionValue( owner.documentFrame.thirdOptionField.getText() );
		}
		finally
		{
			// Lowered in finally so an exception cannot leave every field listener muted.
			DocumentFrame.licenseShown = false;
		}
	}
}
