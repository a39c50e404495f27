/*
 * Hashes passwords with PBKDF2 (HMAC-SHA1, 10000 iterations, 256-bit output) and Base64-encodes
 * the 32-byte result into a 44-character string. checkPassword hashes the attempt with the same
 * salt and compares the two encodings. randomString builds random alphanumeric text from a
 * SecureRandom, for example for use as a salt.
 */
package com.garsazo.easydoc.util;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.Base64;
import java.util.Random;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public final class PasswordHasher 
{
    private static final int ITERATIONS = 10000;
    private static final int KEY_LENGTH = 256;

	private static final Random random = new SecureRandom();
	
	// Always returns 25 random alphanumeric characters.
	public static String randomString(int len) 
	{
		int N = 25;
		
        StringBuilder salt = new StringBuilder(N);
        for (int i = 0; i < N; i++) 
        {
        	// nextInt(62) yields 0 to 61, exactly the indexes of the 62-character alphabet.
        	salt.append("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".charAt(random.nextInt(62)));
        }
        
        return new String(salt);		
	}
		
    private static byte[] pbkdf2(char[] password, byte[] salt)
    {
        PBEKeySpec spec = new PBEKeySpec(password, salt, ITERATIONS, KEY_LENGTH);
        // The caller's char array is zeroed right after the spec is built, and the spec keeps its
        // own copy, so the array passed in is blank when this method returns.
        Arrays.fill(password, Character.MIN_VALUE);
        try 
        {
            SecretKeyFactory skf = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            return skf.generateSecret(spec).getEncoded();
        } 
        catch (NoSuchAlgorithmException | InvalidKeySpecException e) 
        {
            // Both exceptions mean the platform lacks the algorithm or rejected the spec, so they
            // are turned into an unchecked AssertionError rather than returned.
            throw new AssertionError(String.format("Error while hashing a password: %s", e.getMessage()), e);
        } 
        finally 
        {
            spec.clearPassword();
        }
    }
    
    public static String hashPassword(String password, String salt)
    {
        // The salt becomes bytes in the platform default charset, so the same salt must hash on a
        // platform with the same default to reproduce a stored hash.
        byte[] hash = pbkdf2(password.toCharArray(), salt.getBytes());
        
        return Base64.getEncoder().encodeToString(hash);
    }

    public static boolean checkPassword(String attempt, String hashToCompare, String salt)
    {
        // The stored hash must have been made with this same salt, otherwise the encodings differ.
        String generatedHash = hashPassword(attempt, salt);
    	 
        return generatedHash.equalsIgnoreCase(hashToCompare);
    }
}
