/*
 * Passes the OK button press of the password recovery dialog to its checkAnswer, which decides
 * whether to reveal the password or ask again.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RecoverButtonListener implements ActionListener
{
    private PasswordRecoveryDialog      dialog          = null;

    
    RecoverButtonListener (PasswordRecoveryDialog dialog)
    {
        this.dialog = dialog;
    }
    

    public final void actionPerformed (ActionEvent evt)
    {
        dialog.checkAnswer ();
    }
    
}
