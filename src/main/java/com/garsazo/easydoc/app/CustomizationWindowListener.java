/*
 * Each deactivation of the dialog calls toFront on it. All other window events fall through to the
 * empty methods of WindowAdapter.
 */
package com.garsazo.easydoc.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Keeps the customization dialog in front: when it loses focus it is brought back to the front.
 */
final class CustomizationWindowListener extends WindowAdapter
{
  private CustomizationDialog dialog;

  CustomizationWindowListener(CustomizationDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void windowDeactivated(WindowEvent e)
  {
    // Called on every deactivation, whatever window takes the focus from the dialog.
    this.dialog.toFront();
  }
}
