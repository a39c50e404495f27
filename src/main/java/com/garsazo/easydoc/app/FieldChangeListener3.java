/*
 * Handles a delayed name edit in one custom field slot by asking the frame for a new preview, but
 * only when the trimmed name has changed.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Objects;

final class FieldChangeListener3 implements ActionListener {
  private CustomFieldFrame frame;
  private final int fieldIndex;

  FieldChangeListener3(CustomFieldFrame owner, int slot) {
    frame = owner;
    fieldIndex = slot;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {
    try {
      // Events that arrive while a preview image is being swapped into the panel are ignored.
      if (CustomFieldFrame.previewUpdating) return;
      String before = frame.previousTexts[fieldIndex];
      if (before != null) {
        before = before.trim();
      }
      String current = frame.nameFields[fieldIndex].getText().trim();
      frame.previousTexts[fieldIndex] = current;
      // previousTexts starts as null, so the first event for a slot always asks for a preview,
      // even when the name is empty.
      if (Objects.equals(before, current)) return;
      frame.schedulePreview();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
