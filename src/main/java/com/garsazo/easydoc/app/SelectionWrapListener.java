/*
 * Wraps the selected text in baseNotesArea with the given prefix and suffix, or inserts both at
 * the caret when nothing is selected.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.util.DateUtils;

/**
 * An inner class that handles text area markup.
 */
final class SelectionWrapListener
  implements ActionListener
{
  public SelectionWrapListener(TaxInvoiceFrame owner, String prefix, String suffix)
  {
    this.owner = owner;
    this.prefix = prefix;
    this.suffix = suffix;
  }

  @Override
  public final void actionPerformed(ActionEvent event)
  {
    String seln;
    // A selection that already starts with the prefix and ends with the suffix is left unchanged.
    if ((seln = owner.documentFrame.baseNotesArea.getSelectedText()) != null && seln.startsWith(prefix) && seln.endsWith(suffix))
    {
      // do nothing
    }
    else
    {
      String body = owner.documentFrame.baseNotesArea.getText();
      int start = owner.documentFrame.baseNotesArea.getSelectionStart();
      int end = owner.documentFrame.baseNotesArea.getSelectionEnd();
      // The suffix goes in first because inserting the prefix first would shift the end offset: in
      // "hello world" with "world" selected (6 to 11), "<b>" and "</b>" give "hello world</b>",
      // then "hello <b>world</b>".
      body = DateUtils.insertAt(body, suffix, end);
      body = DateUtils.insertAt(body, prefix, start);
      owner.documentFrame.baseNotesArea.setText(body);
    }
  }

  private String prefix;
  private String suffix;
  private TaxInvoiceFrame owner;
}
