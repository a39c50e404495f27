/*
 * Holds three mutable colour slots that start from the Colors defaults when the class loads; the
 * fields are not final, so a component that copies a value keeps the old colour after a switch.
 */
package com.garsazo.easydoc.util;

import java.awt.Color;

/**
 * Backgrounds of the rate and tax fields: EDITABLE while the user may type a value, DISABLED
 * while the field is switched off, READ_ONLY while it only shows a computed value. They follow
 * the field colours in Colors, which sets them again when it changes to the dark set.
 */
public final class FieldColors {

	public static Color EDITABLE = Colors.EDITABLE_BACKGROUND;
	public static Color DISABLED = Colors.DISABLED_BACKGROUND;
	public static Color READ_ONLY = Colors.READ_ONLY_BACKGROUND;

	private FieldColors() {
	}
}
