/*
 * Listener for the category dialog's Close button: any action event disposes the dialog it was
 * built with.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisposeListener implements ActionListener
{
    private CategoryDialog dialog;

    DisposeListener(CategoryDialog d)
    {
        this.dialog = d;
    }

    public final void actionPerformed(ActionEvent e)
    {
        this.dialog.dispose();
    }
}
