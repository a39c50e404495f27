/*
 * Makes the forgotten-password label on the password prompt act like a link: hovering shows a hand
 * cursor, and a click opens a recovery dialog owned by the prompt and using its message resources.
 * The other mouse callbacks do nothing.
 */
package com.garsazo.easydoc.app;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

final class ForgotPasswordMouseListener implements MouseListener
{
  private PasswordPromptDialog dialog;

  ForgotPasswordMouseListener(PasswordPromptDialog owner)
  {
    this.dialog = owner;
  }

  public final void mouseClicked(MouseEvent e)
  {
    PasswordRecoveryDialog recoveryDlg = new PasswordRecoveryDialog(this.dialog, this.dialog.resources);
    recoveryDlg.showDialog();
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
