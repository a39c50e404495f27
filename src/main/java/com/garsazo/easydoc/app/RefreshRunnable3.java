/*
 * Runnable that calls refreshPreview on its dialog whenever it is run.
 */
package com.garsazo.easydoc.app;

final class RefreshRunnable3 implements Runnable {

  private AddressPrintDialog owner;

  RefreshRunnable3( AddressPrintDialog owner ) {
    this.owner = owner;
  }

  public final void run() {
    owner.refreshPreview();
  }
}
