/*
 * Makes a label act as a link: it shows a hand cursor while the pointer is over it and passes its
 * URL to AppUtils.openUrl on a click.
 */
package com.garsazo.easydoc.app;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

// Opens the given URL when the link label is clicked
//
final class LinkClickListener implements MouseListener
{
	private final String url;
	
	LinkClickListener( ReinstallDialog dialog, String url )
	{
		this.url = url;
	}

	public final void mouseClicked( MouseEvent e )
	{
		AppUtils.openUrl( url );
	}
	
	public final void mousePressed( MouseEvent e )
	{
	}

	public final void mouseReleased( MouseEvent e )
	{
	}

	public final void mouseEntered( MouseEvent e )
	{
		// The cursor is changed on whichever component raised the event, not on a stored one.
		Component c = e.getComponent();

		c.setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
	}

	public final void mouseExited( MouseEvent e )
	{
		Component c = e.getComponent();

		c.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
	}
}
