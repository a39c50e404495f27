/*
 * Action that calls the owner's openSelectedFiles each time it fires and keeps no state of its
 * own.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class RefreshAction extends AbstractAction {
   private AppSettings owner;

   RefreshAction(AppSettings owner) {
      this.owner = owner;
   }

   public final void actionPerformed(ActionEvent evt) {
      this.owner.openSelectedFiles();
   }
}
