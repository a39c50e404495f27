/*
 * Swing action bound to Escape in the category dialog: performing it disposes that dialog, just as
 * the Close button does.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeAction5 extends AbstractAction
{
    private CategoryDialog dialog;

    EscapeAction5(final CategoryDialog d)
    {
        super();
        this.dialog = d;
    }

    public final void actionPerformed(ActionEvent e)
    {
        this.dialog.dispose();
    }
}
