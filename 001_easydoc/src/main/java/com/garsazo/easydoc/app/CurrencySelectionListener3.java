package com.garsazo.easydoc.app;

/**
 * CurrencySelectionListener for the credit note editor.
 */
final class CurrencySelectionListener3 extends CurrencySelectionListener {
   CurrencySelectionListener3(CreditNoteLayout window, com.garsazo.easydoc.util.SizedComboBox currencyCombo) {
      super(window.frame, () -> window.frame.document, currencyCombo);
   }
}
