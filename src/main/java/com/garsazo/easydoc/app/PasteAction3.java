/*
 * Splits the system clipboard's text into lines and copies them into the editor panel's six
 * address block fields, merging any lines past the sixth into the last one.
 */
package com.garsazo.easydoc.app;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

// CHECKSTYLE IGNORE FOR NEXT 4 LINES
final class PasteAction3 extends AbstractAction {
   private DocumentEditorPanel frame;
    
   /**
    * Constructor.
    * @param theFrame main frame
    */
   PasteAction3(DocumentEditorPanel theFrame)
   {
      super();
      frame = theFrame;
   }
   

   /**
    * Perform action event.
    * Paste into address block fields.
    *
    * @param e action event
    */
   @Override
   public final void actionPerformed(ActionEvent e) 
   {
      boolean hasTransferableText = false;
      Clipboard contents;
      Transferable test;
      
      contents = frame.getToolkit().getSystemClipboard();
      test = contents.getContents(this);
      // A null clipboard content, or one without plain text, leaves every field untouched.
      hasTransferableText = (test != null) && test.isDataFlavorSupported(DataFlavor.stringFlavor);
      
      if (hasTransferableText)
      {
	      try
	      {
	    	  String result = (String)test.getTransferData(DataFlavor.stringFlavor);
	    	  
	    	  if (test.getTransferData(DataFlavor.stringFlavor) != null)
	    	  {		    		  
	    		  // Splits on CRLF, a lone CR or LF, so three lines of text fill only the first
	    		  // three fields and the other three keep their current text.
	    		  String[] addressItems = result.split("\\r\\n|\\r|\\n");
	    		  
	    		  // maybe have been a multi-line address?
	    		  // concatenate the extra lines into the sixth field
	    		  if (addressItems.length > 6)
	    		  {
	    			  // With eight lines, items 6 and 7 are appended to item 5 with single spaces,
	    			  // and the loop below then ignores them.
	    			  for ( int j = 6; j < addressItems.length; ++j )
	    					  addressItems[5] += " " + addressItems[j];
	    		  }
	    		  
	    		  for (int j = 0; j < addressItems.length; ++j)
	    		  {
	    			  if (j < 6)
	    			  {
	    				  switch (j)
	    				  {
	    				  case 0: frame.addressField.setText(addressItems[j]);
	    				  	break;
	    				  case 1: frame.address2Field.setText(addressItems[j]);
	  	    				break;
	    				  case 2: frame.cityField.setText(addressItems[j]);
  	    					break;
	    				  case 3: frame.phoneField.setText(addressItems[j]);
	    					break;
	    				  case 4: frame.faxField.setText(addressItems[j]);
	    					break;
	    				  // Index 5 falls to the default branch and goes to the email field.
	    				  default: frame.emailField.setText(addressItems[j]);
	    					break;
	    					
	    				  }
	    			  }
	    		  }
	    					                   	
	    	  }
	      }
	      catch (Exception pasteException)
	      {
	    	  // Any failure while reading the clipboard data is only printed; fields already set
	    	  // stay set.
	    	  pasteException.printStackTrace();
	      }
      }
      
      
   }
    
   
 

}
