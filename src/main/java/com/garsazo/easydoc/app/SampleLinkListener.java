/*
 * Mouse listener for the dialog's sample-file label. A click opens the file named by the dialog's
 * sampleFileName, resolved under the directory ProductInfo returns for "APP_PATH", with the
 * desktop's default application. Hovering shows a hand cursor.
 */
package com.garsazo.easydoc.app;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;

import com.garsazo.easydoc.report.ProductInfo;

final class SampleLinkListener implements MouseListener
{
   private ImportDialog dialog;

   SampleLinkListener( ImportDialog dialog )
   {
      this.dialog = dialog;
   }

   @Override
   public final void mouseClicked( MouseEvent me )
   {
      final File file = new File(ProductInfo.getDirectory("APP_PATH"), dialog.sampleFileName);

      // Nothing happens when the sample file is absent or the platform has no Desktop support.
      if (file.exists() && Desktop.isDesktopSupported()) {
         try {
            final Desktop desktop = Desktop.getDesktop();
            // Opens the file with its default application; an IOException is only printed.
            desktop.open(file);
         }
         catch (final IOException ex) {
            ex.printStackTrace();
         }
      }
   }

   @Override
   public final void mousePressed( MouseEvent me ) {}

   @Override
   public final void mouseReleased( MouseEvent me ) {}

   @Override
   public final void mouseEntered( MouseEvent me )
   {
      me.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
   }

   @Override
   public final void mouseExited( MouseEvent me ) {}
}
