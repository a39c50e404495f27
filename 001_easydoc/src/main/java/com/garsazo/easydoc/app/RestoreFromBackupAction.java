package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Copies every backup field, both backup option toggles and their fields into the main widgets,
 * then stores the same values as main settings.
 */
final class RestoreFromBackupAction implements ActionListener
{
	private MainFrame owner;

	RestoreFromBackupAction( MainFrame owner )
	{
		this.owner = owner;
	}

	final public void actionPerformed( ActionEvent e )
	{
		// Raised so the main fields' document listeners skip these setText calls instead of
		// storing trimmed copies.
		DocumentFrame.licenseShown = true;
		try
		{
			owner.documentFrame.primaryField.setText( owner.documentFrame.backupPrimaryField.getText() );
			owner.documentFrame.secondField.setText( owner.documentFrame.backupSecondField.getText() );
			owner.documentFrame.thirdField.setText( owner.documentFrame.backupThirdField.getText() );
			owner.documentFrame.fourthField.setText( owner.documentFrame.backupFourthField.getText() );
			owner.documentFrame.fifthField.setText( owner.documentFrame.backupFifthField.getText() );
			owner.documentFrame.sixthField.setText( owner.documentFrame.backupSixthField.getText() );
			owner.documentFrame.seventhField.setText( owner.documentFrame.backupSeventhField.getText() );
			// Text is set after the toggle because deselecting a toggle, as SecondOptionToggle
			// does, blanks its field.
			owner.documentFrame.secondOptionToggle.setSelected( owner.documentFrame.backupOptionToggle.isSelected() );
			owner.documentFrame.secondOptionField.setEnabled( owner.documentFrame.backupOptionField.isEnabled() );
			owner.documentFrame.secondOptionField.setText( owner.documentFrame.backupOptionField.getText() );
			owner.documentFrame.thirdOptionToggle.setSelected( owner.documentFrame.backupThirdOptionToggle.isSelected() );
			owner.documentFrame.thirdOptionField.setEnabled( owner.documentFrame.backupThirdOptionField.isEnabled() );
			owner.documentFrame.thirdOptionField.setText( owner.documentFrame.backupThirdOptionField.getText() );

			// Settings take the backup text untrimmed, unlike the per-field listeners, which trim.
			owner.documentFrame.documentController.getSettings().setPrimaryValue( owner.documentFrame.backupPrimaryField.getText() );
			owner.documentFrame.documentController.getSettings().setSecondValue( owner.documentFrame.backupSecondField.getText() );
			owner.documentFrame.documentController.getSettings().setThirdValue( owner.documentFrame.backupThirdField.getText() );
			owner.documentFrame.documentController.getSettings().setFourthValue( owner.documentFrame.backupFourthField.getText() );
			owner.documentFrame.documentController.getSettings().setFifthValue( owner.documentFrame.backupFifthField.getText() );
			owner.documentFrame.documentController.getSettings().setSixthValue( owner.documentFrame.backupSixthField.getText() );
			owner.documentFrame.documentController.getSettings().setSeventhValue( owner.documentFrame.backupSeventhField.getText() );
			// Enabled flags follow the backup toggles' selection, not the fields' enabled state.
			owner.documentFrame.documentController.setSecondOptionEnabled( owner.documentFrame.backupOptionToggle.isSelected() );
			owner.documentFrame.documentController.getSettings().setSecondOptionValue( owner.documentFrame.backupOptionField.getText() );
			owner.documentFrame.documentController.setThirdOptionEnabled( owner.documentFrame.backupThirdOptionToggle.isSelected() );
			owner.documentFrame.documentController.getSettings().setThirdOptionValue( owner.documentFrame.backupThirdOptionField.getText() );
		}
		finally
		{
			// Lowered in finally so an exception cannot leave every field listener muted.
			DocumentFrame.licenseShown = false;
		}
	}
}
