/*
 * Points the footer preferences frame back at index 0 by setting its currentIndex and then
 * refreshing its preview.
 */
package com.garsazo.easydoc.app;

final class ResetTabIndexRunnable implements Runnable
{
    // [ C O N S T R U C T O R S ]

    ResetTabIndexRunnable (final FooterPreferencesFrame owner)
    {
        this.owner = owner;
    }

    // [ R U N ]

    @Override
    public final void run ()
    {
        this.owner.currentIndex = 0;
        this.owner.refreshPreview ();
    }

    private FooterPreferencesFrame owner;
}
