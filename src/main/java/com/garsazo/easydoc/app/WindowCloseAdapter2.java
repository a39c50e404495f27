/*
 * Runs the footer preferences frame's close method when the window's close button is used. Unlike
 * CloseDialogActionListener, it neither clears saved nor disposes the frame.
 */
package com.garsazo.easydoc.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseAdapter2 extends WindowAdapter
{
    // [ C O N S T R U C T O R S ]

    WindowCloseAdapter2 (final FooterPreferencesFrame owner)
    {
        super ();
        this.owner = owner;
    }

    // [ W I N D O W   C L O S I N G ]

    @Override
    public final void windowClosing (final WindowEvent event)
    {
        this.owner.close ();
    }

    private FooterPreferencesFrame owner;
}
