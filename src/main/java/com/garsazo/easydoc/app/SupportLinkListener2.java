/*
 * Makes a label behave like a mail link: a click opens a mail message to support through
 * AppUtils.openUrl. Hovering switches to the hand cursor, and leaving restores the default cursor.
 */
package com.garsazo.easydoc.app;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

final class SupportLinkListener2
  implements MouseListener
{
  SupportLinkListener2(CustomizationDialog dialog) {}
  
  @Override
  public final void mouseClicked(MouseEvent event)
  {
    // Hands a mailto URI to AppUtils.openUrl to start a mail message.
    AppUtils.openUrl("mailto:support@software-vendor.example");
  }
  
  /**
   * Press and release need no handling, but MouseListener requires both methods.
   */
  @Override
  public final void mousePressed(MouseEvent event) {}
  
  @Override
  public final void mouseReleased(MouseEvent event) {}
  
  @Override
  public final void mouseEntered(MouseEvent event)
  {
    event.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
  }
  
  @Override
  public final void mouseExited(MouseEvent event)
  {
    event.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }
}
