/*
 * Mirrors the report frame's footer field into its report model after every text insertion,
 * removal or attribute change. The text is stored with leading and trailing whitespace trimmed.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class DocumentWatcher implements DocumentListener
    {
     private ReportFrameBuilder4 fileBuilder;
     
     DocumentWatcher(ReportFrameBuilder4 fileBuilder ) {
     	this.fileBuilder = fileBuilder;
     
     }
    
     public final void insertUpdate(DocumentEvent documentEvent)
     {
       pushText();
     }

     public final void removeUpdate(DocumentEvent documentEvent)
     {
       pushText();
     }

     public final void changedUpdate(DocumentEvent documentEvent)
     {
       pushText();
     }

     /**
      * The whole field is read on each call rather than the event's change. As a result, the model
      * always holds the current trimmed text.
      */
     private void pushText()
     {
       this.fileBuilder.frame.reportModel.setTxtBox3(
                                 this.fileBuilder.frame.footerField.getText().trim());
     }

   }
