/*
 * Makes the last-backup label behave like a link: a hand cursor while hovering, and a click asks
 * the desktop to open the folder holding the backup file.
 */
package com.garsazo.easydoc.app;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;

final class FolderOpenListener implements MouseListener
{
	private final File folder;

	FolderOpenListener( RegularBackupDialog dialog, File folder )
	{
		this.folder = folder;
	}
	
	// opens the folder that contains the backup file
	//
	public final void mouseClicked( MouseEvent e )
	{
		// Without desktop support a click does nothing.
		if ( Desktop.isDesktopSupported() )
		{
			try
			{
				Desktop desktop = Desktop.getDesktop();
				// The stored File is the backup archive itself, so its parent folder is opened.
				desktop.open( folder.getParentFile() );
			}
	        catch( IOException ioe )
	        {
	            // An open failure is only printed.
	            ioe.printStackTrace();
	        }
		}
	}
	public final void mousePressed( MouseEvent e )
	{
	}

	public final void mouseReleased( MouseEvent e )
	{
	}

	public final void mouseEntered( MouseEvent e )
	{
		Component c = e.getComponent();

		c.setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
	}

	public final void mouseExited( MouseEvent e )
	{
		Component c = e.getComponent();

		c.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
	}
}
