/*
 * Opens the template dialog titled with the translated load-from-template text, seeded with the
 * settings' current subject.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LoadTemplateListener
  implements ActionListener {
  private DocumentFrame form;

  LoadTemplateListener(DocumentFrame form) {
    this.form = form;
  }

  public final void actionPerformed(ActionEvent e) {
    try {
      String title = form.messages.translate("templateFrame.loadFromTemplate");
      // The frame's six listeners are attached to the settings before the dialog is created, so
      // settings the dialog changes reach them.
      form.settings.addPropertyChangeListener(form.settingsListener);
      form.settings.addPropertyChangeListener(form.templateListener);
      form.settings.addPropertyChangeListener(form.menuListener);
      form.settings.addPropertyChangeListener(form.scheduleListener);
      form.settings.addPropertyChangeListener(form.saveListener);
      form.settings.addPropertyChangeListener(form.noteListener);
      TemplateDialog2 templateDialog = new TemplateDialog2(form,
        title,
        form.settings.getSubject());
      templateDialog.show();
    }
    catch (Exception ex) {
      // Any failure while registering or building the dialog is only printed, and the click then
      // has no further effect.
      ex.printStackTrace();
    }
  }
}
