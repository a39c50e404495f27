package com.garsazo.easydoc.app;

/**
 * Runnable that refreshes one item; handler.frame must be a DocumentFrame or the cast fails.
 */
final class RefreshItemTask implements Runnable {
  private ActionHandler handler;

  private final String key;

  RefreshItemTask(ActionHandler handler, String key) {
    this.handler = handler;
    this.key = key;
  }

  /**
   * With no underscore in the key, indexOf gives -1, so the whole key becomes the id.
   */
  public final void run() {
    // the item id is the part of the key after the first underscore
    String itemId = this.key.substring(this.key.indexOf("_") + 1);
    DocumentFrame frame = (DocumentFrame) this.handler.frame;
    frame.documentPanel.changeWritingMode(itemId);
  }
}
