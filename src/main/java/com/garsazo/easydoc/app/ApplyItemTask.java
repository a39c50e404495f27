package com.garsazo.easydoc.app;

/**
 * Unlike the other item tasks, this one splits the key on a hyphen, not an underscore.
 */
final class ApplyItemTask implements Runnable {
  private ActionHandler handler;

  private final String key;

  ApplyItemTask(ActionHandler handler, String key) {
    this.handler = handler;
    this.key = key;
  }

  /**
   * With no hyphen, the whole key is the id. After applying, the tab panel is selected and the
   * menu bar refreshed.
   */
  public final void run() {
    // the item id is the part of the key after the first hyphen
    String itemId = this.key.substring(this.key.indexOf("-") + 1);
    DocumentFrame frame = (DocumentFrame) this.handler.frame;
    frame.documentPanel.changeColor(itemId);
    ((DocumentFrame) this.handler.frame).selectTabPanel();
    ((DocumentFrame) this.handler.frame).refreshMenuBar();
  }
}
