/*
 * Keeps one custom field value in settings equal to the full text of its area. Every insert,
 * removal or attribute change event resends the whole text under this listener's index.
 */
package com.garsazo.easydoc.app;

import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class TextChangeListener4 implements DocumentListener
{
	private final int index;
	private final JTextArea textArea;
	private DocumentFrame owner;
 
 // **********************************************************************
 // * CONSTRUCTOR
 // **********************************************************************
 TextChangeListener4(DocumentFrame o,int i,JTextArea ta)
 {
	 owner = o;
	 index = i;
  textArea = ta;
 }
  
 @Override
 public final void insertUpdate(DocumentEvent event)
 {
  sendText();
 }

 @Override
 public final void removeUpdate(DocumentEvent event)
 {
  sendText();
 }
 
 @Override
 public final void changedUpdate(DocumentEvent event)
 {
  sendText();
 }

 private void sendText()
 {
	 // getText is read after the document has changed, so typing "ab" sends "a" and then "ab".
	 owner.settings.setCustomField2Value(index,textArea.getText());
 }
}
