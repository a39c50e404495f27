/*
 * Calls the frame's schedulePreview off the event thread; buildUi starts it once the window is
 * visible.
 */
package com.garsazo.easydoc.app;

final class PreviewRunnable implements Runnable {
  private CustomFieldFrame frame;

  PreviewRunnable(CustomFieldFrame owner) {
    frame = owner;
  }

  @Override
  public final void run() {
    frame.schedulePreview();
  }
}
