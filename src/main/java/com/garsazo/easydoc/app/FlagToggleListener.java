package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * This listener is attached to the auto save check box and passes its
 * state on to the settings, raising a static flag while it does so.
 * 
 */

final class FlagToggleListener
  implements ItemListener {
  
  private DocumentFrame frame;


  FlagToggleListener(DocumentFrame applicationWindow) {
    frame = applicationWindow;
  }


  /***************************************************************************/

  public final void itemStateChanged(ItemEvent event) {
    // The flag is up only while setAutoSave runs. The finally block lowers it again even if that
    // call throws.
    DocumentFrame.licenseShown = true;
    try {
      frame.settings.setAutoSave(frame.autoSaveCheck.isSelected());
    }
    finally {
      DocumentFrame.licenseShown = false;
    }
  }

}
