/*
 * Hashes a password with a 25-character random salt. The right password must match. A password one
 * character short must fail, and so must the right password checked against a fresh salt, so the
 * salt takes part in every check.
 */
package com.garsazo.easydoc.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The login of a user rests on these: a stored hash matches the right password only. */
public class PasswordHasherTest {

	@Test
	public void checkPasswordAcceptsOnlyTheHashedPassword() {
		String salt = PasswordHasher.randomString(25);
		String hash = PasswordHasher.hashPassword("s3cret", salt);
		assertTrue(PasswordHasher.checkPassword("s3cret", hash, salt));
		assertFalse(PasswordHasher.checkPassword("s3cre", hash, salt));
		assertFalse(PasswordHasher.checkPassword("s3cret", hash, PasswordHasher.randomString(25)));
	}
}
