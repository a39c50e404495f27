/*
 * Three parallel tables indexed by customisation id: a customisation's date, contents and code sit
 * at the same index in each array.
 */
package com.garsazo.easydoc.report;

/**
 * The paid customisations a user can activate, each with its date, what it contains and the
 * activation code the user must type (SaveListener16 compares the typed code with codes[id]).
 * This copy holds no customisation, so the three tables are empty and no code activates anything.
 */
public final class ActivationCodes {

	public static final String[] dates = {};

	public static final String[] contents = {};

	public static final String[] codes = {};

	private ActivationCodes() {
	}
}
