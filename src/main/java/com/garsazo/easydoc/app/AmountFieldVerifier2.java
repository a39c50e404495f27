/*
 * Checks the bottom margin field of a paper settings dialog. Empty text becomes "0". A number is
 * rewritten through DateUtils.formatNumber. Text that does not parse becomes the formatted zero
 * and fails verification. The field's final text is then parsed as a long and stored as the
 * settings' bottom margin. When verification fails, shouldYieldFocus selects all the text and
 * beeps so the user can type over it.
 */
package com.garsazo.easydoc.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.easydoc.util.DateUtils;

final class AmountFieldVerifier2 extends InputVerifier
{
    private PaperSettingsDialog owner;

    AmountFieldVerifier2( PaperSettingsDialog panel )
    {
        super();

        this.owner = panel;
    }

    public final boolean verify( JComponent comp )
    {
        boolean yield = true;
        JTextField curField = ( JTextField ) comp;
        double amount = 0;

        if ( curField.getText().length() != 0 )
        {
            try
            {
                amount = Double.parseDouble( curField.getText() );

                owner.bottomMarginField.setText( DateUtils.formatNumber( amount, "" ) );
            }
            catch ( NumberFormatException e )
            {
                owner.bottomMarginField.setText( DateUtils.formatNumber( 0.0, "" ) );

                yield = false;
            }
        }
        else
        {
            owner.bottomMarginField.setText( "0" );
        }

        // This runs on every path, including a failed parse, so the stored margin always follows
        // the field's current text.
        owner.settings.setBottomMargin( Long.parseLong( owner.bottomMarginField.getText() ) );

        return yield;
    }

    public final boolean shouldYieldFocus( JComponent comp1, JComponent comp2 )
    {
        boolean yield = super.shouldYieldFocus( comp1, comp2 );

        if ( !yield )
        {
            owner.bottomMarginField.setSelectionStart( 0 );
            owner.bottomMarginField.setSelectionEnd( owner.bottomMarginField.getText().length() );
            owner.getToolkit().beep();
        }

        return yield;
    }
}
