/*
 * When one of the frame's extra fields fires its action, stores the field's trimmed text. A
 * preview is scheduled only when that text differs from the trimmed stored value, and nothing
 * happens while the frame is refreshing.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.util.Objects;

final class TextFieldCommitListener implements java.awt.event.ActionListener {

  private CustomFieldFrame owner;
  private final int index;

  TextFieldCommitListener(CustomFieldFrame frame, int index) {
    this.owner = frame;
    this.index = index;
  }

  public final void actionPerformed(ActionEvent event) {
    if (CustomFieldFrame.refreshing) return;
    String prev = owner.labelTexts[this.index];
    if (prev != null) prev = prev.trim();
    String curr = owner.extraFields[this.index].getText().trim(); 
    owner.labelTexts[this.index] = curr;
    // Objects.equals handles a null previous value: null versus "" counts as a change, while " a"
    // stored and "a " typed do not.
    boolean changed = !Objects.equals(prev, curr);
    if (!changed) return;
    owner.schedulePreview();
  } 
}
