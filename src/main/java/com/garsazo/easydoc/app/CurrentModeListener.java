/*
 * Handles a click on the current-month option. It writes month type "CURRENT" into the settings
 * reached through frame.frame and switches the consolidate and mnsV2 flags off. It then disables
 * every year, month and consolidate control it was given, so no explicit date choice stays
 * editable while this mode is active.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import com.garsazo.easydoc.util.SizedComboBox;

final class CurrentModeListener implements ActionListener
{
    /**
     * Used only as the path frame.frame.settings to the settings object being written.
     */
    private ReportPanelBuilder2 frame;
    private final SizedComboBox fromYearBox;
    private final SizedComboBox fromMonthBox;
    private final SizedComboBox startYearBox;
    private final SizedComboBox startMonthBox;
    private final SizedComboBox endYearBox;
    private final SizedComboBox endMonthBox;
    private final JCheckBox consolidatedBox;
    
    CurrentModeListener(final ReportPanelBuilder2 frame, final SizedComboBox fromYearBox, final SizedComboBox fromMonthBox, final SizedComboBox startYearBox, final SizedComboBox startMonthBox, final SizedComboBox endYearBox, final SizedComboBox endMonthBox, final JCheckBox consolidatedBox) {
        this.frame = frame;
        this.fromYearBox = fromYearBox;
        this.fromMonthBox = fromMonthBox;
        this.startYearBox = startYearBox;
        this.startMonthBox = startMonthBox;
        this.endYearBox = endYearBox;
        this.endMonthBox = endMonthBox;
        this.consolidatedBox = consolidatedBox;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent e) {
        // Settings are written before the controls are disabled, and both flags are cleared so no
        // earlier consolidate or mnsV2 state stays with the current-month type.
        this.frame.frame.settings.setMonthType("CURRENT");
        this.frame.frame.settings.setConsolidate(false);
        this.frame.frame.settings.setMnsV2(false);
        this.fromYearBox.setEnabled(false);
        this.fromMonthBox.setEnabled(false);
        this.startYearBox.setEnabled(false);
        this.startMonthBox.setEnabled(false);
        this.endYearBox.setEnabled(false);
        this.endMonthBox.setEnabled(false);
        this.consolidatedBox.setEnabled(false);
    }
}
