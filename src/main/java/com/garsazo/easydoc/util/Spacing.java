/*
 * Two compile-time constants; code that uses static final ints inlines their values, so changing
 * them also needs that code rebuilt.
 */
package com.garsazo.easydoc.util;

/**
 * The two save counts that AppUtils.checkLicense measures a copy with a tampered licence against:
 * from smallGap saves on, a save fails at random (more often as the count grows), and past largeGap
 * the program asks for a licence and exits. largeGap is the trial length of 30 uses that the trial
 * notices count down from.
 */
public final class Spacing {

	public static final int largeGap = 30;

	public static final int smallGap = 15;

	private Spacing() {
	}
}
