/*
 * Keeps the owner's attachment controls in step with settings by reacting to property change
 * events by name. Layout strings select the matching toggle button, and the border flag and border
 * color update the check box and the color button. An attachment list rebuilds the owner's
 * attachment table from scratch. Events with any other name are ignored.
 */
package com.garsazo.easydoc.app;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JToggleButton;

import com.garsazo.easydoc.report.Attachment;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.IconButton;

final class AttachmentPropertyListener implements PropertyChangeListener
{
	private DocumentFrame owner;
 private final JToggleButton button1x1,button1x2,button2x3,button2x4,button2x5,button3x4;
 private final JCheckBox borderCheckBox;
 private final IconButton borderColorTarget;
	
 /**
  * Creates a new PropertyChangeListener
  */
 AttachmentPropertyListener(DocumentFrame o,JToggleButton b_1x1,
                            JToggleButton b_1x2,
                            JToggleButton b_2x3,
                            JToggleButton b_2x4,
                            JToggleButton b_2x5,
                            JToggleButton b_3x4,
                            JCheckBox bc,
                            IconButton bcc)
 {
	 owner = o;
	 
  button1x1 = b_1x1;
  button1x2 = b_1x2;
  button2x3 = b_2x3;
  button2x4 = b_2x4;
  button2x5 = b_2x5;
  button3x4 = b_3x4;
  borderCheckBox = bc;
  borderColorTarget = bcc;
 }
 
 @Override
 public final void propertyChange(PropertyChangeEvent event)
 {
  if("attachmentLayout".equals(event.getPropertyName()))
  {
   // The value must be a non-null String. Matching ignores case, so "2X3" selects the 2x3 button,
   // and an unrecognised value leaves every button unchanged.
   String value = (String)event.getNewValue();
   if(value.equalsIgnoreCase("1x1"))
    button1x1.setSelected(true);
   else if(value.equalsIgnoreCase("1x2"))   
    button1x2.setSelected(true);
   else if(value.equalsIgnoreCase("2x3"))   
    button2x3.setSelected(true);
   else if(value.equalsIgnoreCase("2x4"))   
    button2x4.setSelected(true);
   else if(value.equalsIgnoreCase("2x5"))   
    button2x5.setSelected(true);
   else if(value.equalsIgnoreCase("3x4"))   
    button3x4.setSelected(true);    
  }
  else if("attachmentBorder".equals(event.getPropertyName()))
  {
   // Expects a Boolean here, and a string accepted by DateUtils.parseColor for the color event.
   borderCheckBox.setSelected(((Boolean)event.getNewValue()).booleanValue());
  }   
  else if("attachmentBorderColor".equals(event.getPropertyName()))
  {
   borderColorTarget.setBackground(DateUtils.parseColor((String)event.getNewValue()));
  }   
  else if("attachment".equals(event.getPropertyName()))
  {
   ArrayList templateAttachment = (ArrayList)event.getNewValue();    
   
   // Both the table and the backing item list are emptied first, so the rebuilt list holds only
   // the new entries instead of appending them to the old ones.
   owner.attachmentTable.removeAll();
   owner.attachments.setItems(new ArrayList());
   for (int j=0;j<templateAttachment.size();j++)
   {
    Attachment img = (Attachment)templateAttachment.get(j);
    // Each stored file name is resolved against the owner's filesDir, so "a.png" becomes
    // filesDir/a.png. It is then re-added through the normal image attachment path with its
    // caption.
    owner.addImageAttachment(new File(owner.filesDir,img.getFile()),img.getCaption());
   }
  }
 }
  
}
