/*
 * Mouse listener on the sample link in ImportCustomerDialog that opens a sample spreadsheet with
 * the desktop's default application. It uses the copy in the product's sample directory if one
 * exists. Otherwise it downloads a copy into the temp directory and opens that if the download
 * produced a file. Hovering shows a hand cursor, and the other mouse events do nothing.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.ProductInfo;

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

final class SampleDownloadListener implements MouseListener
{
  SampleDownloadListener(ImportCustomerDialog d)
  {
  }
  
  public final void mouseClicked(MouseEvent e)
  {
    // Bouncy Castle is placed at position 1, ahead of the default providers, for the HTTPS
    // download; insertProviderAt returns -1 and changes nothing when a provider is already
    // installed, so repeated clicks add nothing.
    Security.insertProviderAt(new BouncyCastleProvider(), 1);
    Security.insertProviderAt(new BouncyCastleJsseProvider(), 1);

    File sampleFile = new File(ProductInfo.getDirectory("sample"), "importCustomer-v8.xls");

    if(!sampleFile.exists())
    {
      try
      {
        // The download uses a different name in the temp directory, so this code never writes into
        // the sample directory.
        sampleFile = new File(ProductInfo.getDirectory("temp"), "importCustomer.xls");

        URL sampleURL = new URL("https://downloads.example/easydoc/sample/importCustomer-v8.xls");

        // On an I/O error the trace is printed, and the existence check below decides whether
        // anything is opened.
        FileUtils.copyURLToFile(sampleURL, sampleFile);
      }
      catch(IOException ioe)
      {
        ioe.printStackTrace();
      }
    }

    // See if we were able to download the sample file correctly.
    if(sampleFile.exists())
    {
      // Without desktop support nothing opens and the user gets no message.
      if(Desktop.isDesktopSupported())
      {
        try
        {
          Desktop desktop = Desktop.getDesktop();
          desktop.open(sampleFile);
        }
        catch(IOException ioe)
        {
          ioe.printStackTrace();
        }
      }
    }
  }
 
  public final void mousePressed(MouseEvent e)
  {
   
  }
  
  public final void mouseReleased(MouseEvent e)
  {
    
  }
  
  public final void mouseEntered(MouseEvent e)
  {
    e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
  }
  
  public final void mouseExited(MouseEvent e)
  {
    
  }
}
