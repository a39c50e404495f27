package com.garsazo.easydoc.app;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.security.Security;

import org.apache.commons.io.FileUtils;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jsse.provider.BouncyCastleJsseProvider;

import com.garsazo.easydoc.report.ProductInfo;

/**
 *  Listener used to handle click events over download links.
 *
 */
final class SampleDownloadListener2 implements MouseListener
{
	/**
	 *  Class constructor.
	 */
	SampleDownloadListener2(ImportDialog2 dialog)
	{
	}

	/**
	 *  Called when user clicked on component.
	 */
	public final void mouseClicked(MouseEvent e)
	{
		// Both providers go to position 1, so they take precedence for the HTTPS download.
		// insertProviderAt skips a provider that is already installed, so repeated clicks add
		// nothing.
		Security.insertProviderAt(new BouncyCastleProvider(), 1);
		Security.insertProviderAt(new BouncyCastleJsseProvider(), 1);
		// The local sample is used when present; a download happens only if it is missing.
		File f = new File(ProductInfo.getDirectory("sample"), "importItem-v8.xls");
		if (!f.exists())
		{
			try
			{
				// Saved to the temp directory under another name. The check above looks only in
				// the sample directory, so every click downloads again.
				f = new File(ProductInfo.getDirectory("temp"), "importItem.xls");
				URL url = new URL("https://downloads.example/samples/importItem-v8.xls");
				FileUtils.copyURLToFile(url, f);
			}
			catch (IOException ex)
			{
				// A failed download is only printed; the exists check below then skips opening.
				ex.printStackTrace();
			}
		}
		if (f.exists())
		{
			// Without desktop support the click does nothing.
			if (Desktop.isDesktopSupported())
			{
				try
				{
					Desktop d = Desktop.getDesktop();
					d.open(f);
				}
				catch (IOException ex)
				{
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 *  Called when mouse has been pressed over the component.
	 */
	public void mousePressed(MouseEvent e)
	{
	}

	/**
	 *  Called when mouse has been released over the component.
	 */
	public void mouseReleased(MouseEvent e)
	{
	}

	/**
	 *  Called when mouse has entered the component.
	 */
	public final void mouseEntered(MouseEvent e)
	{
		// The cursor only shows while the pointer is over this label, so mouseExited has nothing
		// to undo.
		e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	/**
	 *  Called when mouse has exited the component.
	 */
	public void mouseExited(MouseEvent e)
	{

	}
}
