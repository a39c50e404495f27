/*
 * Resets the static AppSettings.defaultAccountCode to an empty string whenever the observed
 * component reports a state change.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class FilterResetListener implements ChangeListener {
	FilterResetListener(final AppSettings frame) {
	}

@Override
public final void stateChanged(final ChangeEvent event) {
	AppSettings.defaultAccountCode = "";
}
}
