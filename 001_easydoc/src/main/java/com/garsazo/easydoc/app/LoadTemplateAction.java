package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LoadTemplateAction implements ActionListener
{
	private DocumentFrame owner;

 LoadTemplateAction(DocumentFrame o)
 {
	 owner = o;
 }

 @Override
 public final void actionPerformed(ActionEvent event)
 {
	 try
	 {
   String title = owner.messages.translate("templateFrame.loadFromTemplate");
   // The frame's listeners are registered on settings before the template dialog opens, so changes
   // it makes reach the frame.
   owner.settings.addListener(owner.settingsListener);
   owner.settings.addListener(owner.templateListener);
   owner.settings.addListener(owner.menuListener);
   owner.settings.addListener(owner.scheduleListener);
   owner.settings.addListener(owner.saveListener);
   owner.settings.addListener(owner.noteListener);
   
   TemplateDialog2 td = new TemplateDialog2(owner,title,owner.settings.getTemplates());
   td.show();
  }
  catch(Exception exception)
  {
   // Any failure is only printed, and the dialog may not open.
   exception.printStackTrace();
  }
 }
}
