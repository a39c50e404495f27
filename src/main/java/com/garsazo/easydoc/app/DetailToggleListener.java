/*
 * Keeps the left signature box controls in step with leftBoxCheck. Unchecking turns the box off on
 * the packing slip, disables the five buttons and the date checkbox, hides and resets the sign
 * date, and empties the three fields. Checking turns the box on and re-enables the first four
 * buttons and the date checkbox.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JTextField;

final class DetailToggleListener implements ItemListener {

   private PackingSlipSetup owner;

   private final JButton firstButton;

   private final JButton secondButton;

   private final JButton thirdButton;

   private final JButton fourthButton;

   private final JButton fifthButton;

   private final JTextField firstField;

   private final JTextField secondField;

   private final JTextField thirdField;

   /**
    * The caller supplies the five buttons and three fields, and this listener only enables,
    * disables or empties them.
    */
   DetailToggleListener(PackingSlipSetup owner, JButton firstButton, JButton secondButton, JButton thirdButton,
         JButton fourthButton, JButton fifthButton, JTextField firstField,
         JTextField secondField, JTextField thirdField) {
      this.owner = owner;
      this.firstButton = firstButton;
      this.secondButton = secondButton;
      this.thirdButton = thirdButton;
      this.fourthButton = fourthButton;
      this.fifthButton = fifthButton;
      this.firstField = firstField;
      this.secondField = secondField;
      this.thirdField = thirdField;
   }

   /**
    * Reads the checkbox's current state instead of the event's change type, so the controls end up
    * matching the box whichever event arrives.
    */
   @Override
   public final void itemStateChanged(ItemEvent e) {
      if (!owner.frame.leftBoxCheck.isSelected()) {
         owner.frame.packingSlip.setShowLeftSignBoxFlag(false);
         firstButton.setEnabled(false);
         secondButton.setEnabled(false);
         thirdButton.setEnabled(false);
         fourthButton.setEnabled(false);
         fifthButton.setEnabled(false);
         owner.frame.leftDateCheck.setSelected(false);
         owner.frame.leftDateCheck.setEnabled(false);
         owner.frame.packingSlip.setShowLeftSignDate(false);
         // Timestamp(0) is the epoch instant and is the value the sign date is reset to when the
         // box is turned off.
         owner.frame.packingSlip.setLeftSignDate(new Timestamp(0));
         // No suppression flag is raised here, so any document listeners registered on these
         // fields run for each of these setText calls.
         firstField.setText("");
         secondField.setText("");
         thirdField.setText("");
      } else {
         owner.frame.packingSlip.setShowLeftSignBoxFlag(true);
         firstButton.setEnabled(true);
         secondButton.setEnabled(true);
         thirdButton.setEnabled(true);
         // fifthButton is not re-enabled here; only unchecking changes it.
         fourthButton.setEnabled(true);
         // The date checkbox becomes usable again but stays unselected, so the sign date remains
         // hidden until the user ticks it.
         owner.frame.leftDateCheck.setEnabled(true);
      }
   }

}
