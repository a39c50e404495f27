/*
 * Refreshes the frame's menu bar whenever a property change reports font, fontSize or writingMode.
 * All three names lead to the same refresh, and any other property name is ignored.
 */
package com.garsazo.easydoc.app;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class FontChangeListener
  implements PropertyChangeListener {
  private DocumentFrame form;

  FontChangeListener(DocumentFrame form) {
    this.form = form;
  }

  public final void propertyChange(PropertyChangeEvent e) {
    if ("font".equals(e.getPropertyName())) {
      form.refreshMenuBar();
    } else if ("fontSize".equals(e.getPropertyName())) {
      form.refreshMenuBar();
    } else if ("writingMode".equals(e.getPropertyName())) {
      form.refreshMenuBar();
    }
  }
}
