/*
 * Re-checks the license id on every edit. The disk id field is enabled only while the id ends with
 * a dash followed by the last keyOrder[2] characters of the host key, upper-cased. For example, if
 * keyOrder[2] is 4 and the host key ends in "a1b2", an id ending in "-A1B2" enables it. Any other
 * id clears the disk id and disables it with the disabled colour.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.LicenseKeyFormatter;

final class LicenseIdDocumentListener implements DocumentListener
{
    private LicenseDialog dialog;

    private final String originalKey;

    LicenseIdDocumentListener( LicenseDialog dialog, String originalKey )
    {
        this.dialog = dialog;
        this.originalKey = originalKey;
    }

    public final void insertUpdate( DocumentEvent e )
    {
        updateDiskIdField();
    }

    public final void removeUpdate( DocumentEvent e )
    {
        updateDiskIdField();
    }

    public final void changedUpdate( DocumentEvent e )
    {
        updateDiskIdField();
    }

    private void updateDiskIdField()
    {
        int keyIdSize = LicenseKeyFormatter.keyOrder[2];
        int startIdx = this.originalKey.length() - keyIdSize;

        String secretKey = "-" + this.originalKey.substring( startIdx ).toUpperCase();

        if ( this.dialog.licenseIdField.getText().endsWith( secretKey ) )
        {
            this.dialog.diskIdField.setEnabled( true );
            this.dialog.diskIdField.setBackground( Colors.enabledFieldBackground );
        }
        else
        {
            this.dialog.diskIdField.setText( "" );
            this.dialog.diskIdField.setEnabled( false );
            this.dialog.diskIdField.setBackground( Colors.disabledFieldBackground );
        }
    }
}
