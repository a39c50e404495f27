/*
 * Opens a currency edit dialog from an editor button and, when the user confirms, builds a
 * Currency2 from the dialog's country, name, symbol and default flag and adds it to the frame as a
 * new currency option.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Currency2;

final class AddCurrencyActionListener implements ActionListener
{
  private EditorPanel			owner;

  AddCurrencyActionListener(EditorPanel owner)
  {
    this.owner				= owner;
  }

  /**
   * CurrencyEditDialog is built around a fresh CurrencyDialog on every click.
   */
  public final void actionPerformed(ActionEvent e)
  {
    CurrencyDialog dialog = new CurrencyDialog(owner.frame, owner.frame.messages);
    CurrencyEditDialog dialog2 = new CurrencyEditDialog(dialog, owner.frame, owner.frame.messages);
    dialog2.display();

    // A cancelled dialog adds nothing.
    if (dialog2.isConfirmed())
    {
      Currency2 currency = new Currency2();
      currency.setCountry(dialog2.getCountry());
      currency.setName(dialog2.getCurrency());
      currency.setSymbol(dialog2.getSymbol());
      currency.setDefault(dialog2.isDefault());
      owner.frame.addCurrencyOption(currency);
    }

  }
}
