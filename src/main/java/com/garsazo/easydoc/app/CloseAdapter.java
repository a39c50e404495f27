/*
 * Makes the window's close request run the custom field frame's closeAndReturn, so the disabled
 * parent window is enabled again.
 */
package com.garsazo.easydoc.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CloseAdapter extends WindowAdapter {
  private CustomFieldFrame frame;

  CloseAdapter(CustomFieldFrame owner) {
    frame = owner;
  }

  @Override
  public final void windowClosing(WindowEvent evt) {
    frame.closeAndReturn();
  }
}
