package com.garsazo.easydoc.app;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

final class ShowPopupAction implements ActionListener
{
	private DocumentFrame owner;
 private final JPopupMenu popupMenu;
 
 /**
  * 
  * @param pm Popup menu
  */
 ShowPopupAction(DocumentFrame o,JPopupMenu pm)
 {
	 owner = o;
  popupMenu = pm;
 }
 
 /**
  * Shows the popup menu below the anchor, slightly wider than it.
  */
 @Override
 public final void actionPerformed(ActionEvent event)
 {
  int width = owner.popupAnchor.getWidth();
  // The popup is 25 pixels wider than its anchor, so an anchor of 120 gives 145. The height stays
  // at the menu's preferred value.
  popupMenu.setPreferredSize(new Dimension(width+25,popupMenu.getPreferredSize().height));
  // A y of the anchor's height places the menu directly below the anchor.
  popupMenu.show(owner.popupAnchor,0,owner.popupAnchor.getHeight());
 }
}
