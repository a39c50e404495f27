/*
 * Opens the template dialog, titled with the translated "templateFrame.loadFromTemplate" text and
 * listing the templates held in settings. Six owner listeners are added to settings before the
 * dialog is created, so any settings changes made while choosing a template reach them. Any
 * exception is printed and the action ends.
 */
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
   owner.settings.addPropertyChangeListener(owner.settingsListener);
   owner.settings.addPropertyChangeListener(owner.templateListener);
   owner.settings.addPropertyChangeListener(owner.menuListener);
   owner.settings.addPropertyChangeListener(owner.scheduleListener);
   owner.settings.addPropertyChangeListener(owner.saveListener);
   owner.settings.addPropertyChangeListener(owner.noteListener);
   
   TemplateDialog2 td = new TemplateDialog2(owner,title,owner.settings.getTemplates());
   td.show();
  }
  catch(Exception exception)
  {
   exception.printStackTrace();
  }
 }
}
