/*
 * Switches the report settings to the "CUSTOM" month type and reconfigures the date controls to
 * match. The two preset boxes are disabled, and the four custom number boxes are enabled and
 * loaded from the model's stored range values. The consolidate check box is set from the model and
 * enabled. Each click repeats the same steps, so the result is the same however often the action
 * fires.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import com.garsazo.easydoc.util.SizedComboBox;

/*
 * This listener switches the report to the custom preset.
 */

final class CustomPresetListener implements ActionListener {

    private ReportFrameBuilder3 controller;

    private final SizedComboBox fromPresetBox;

    private final SizedComboBox toPresetBox;

    private final SizedComboBox yearBox;

    private final SizedComboBox monthBox;

    private final SizedComboBox dayBox;

    private final SizedComboBox hourBox;

    private final JCheckBox customCheckBox;

    CustomPresetListener(ReportFrameBuilder3 bhe1, SizedComboBox cj1, SizedComboBox cj2, SizedComboBox cj3, 
                              SizedComboBox cj4, SizedComboBox cj5, SizedComboBox cj6, JCheckBox box) {
        controller = bhe1;
        fromPresetBox = cj1;
        toPresetBox = cj2;
        yearBox = cj3;
        monthBox = cj4;
        dayBox = cj5;
        hourBox = cj6;
        customCheckBox = box;
    }    

    public final void actionPerformed(ActionEvent event) {
        
        // The month type, year flag and range flag are all written to the model before the boxes
        // are touched.
        controller.owner.settings.setMonthType("CUSTOM");
        controller.owner.settings.setMssYearFlag(false);
        controller.owner.settings.setMnsRangeFlag(true);

        // Disable the preset boxes and enable the custom ones
        fromPresetBox.setEnabled(false);
        toPresetBox.setEnabled(false);
        yearBox.setEnabled(true);
        monthBox.setEnabled(true);
        dayBox.setEnabled(true);
        hourBox.setEnabled(true);
        // Each stored int is turned into a String with + "" because the boxes are selected by
        // their String items. A value with no matching item in a box leaves that box's selection
        // as it was.
        yearBox.setSelectedItem(controller.owner.settings.getMnsRangeYear1() + "");
        monthBox.setSelectedItem(controller.owner.settings.getMnsRangeMonth1() + "");
        // The third and fourth boxes take the model's Year2 and Month2 values, in that order, and
        // not a day or an hour.
        dayBox.setSelectedItem(controller.owner.settings.getMnsRangeYear2() + "");
        hourBox.setSelectedItem(controller.owner.settings.getMnsRangeMonth2() + "");

        // The box shows the model's current consolidate value before it is enabled, so it never
        // appears enabled with an out-of-date state.
        customCheckBox.setSelected(controller.owner.settings.isConsolidate());
        customCheckBox.setEnabled(true);
    }
}
