/*
 * Writes the shared FileCache map to an encrypted file in the resource directory, once
 * CacheCleaner has marked the cache ready. The thread blocks on FileCache.lock until
 * FileCache.ready is true, stamps the map with the save time, derives the AES key and writes a
 * sealed copy of the map. FileCache.loadFromDisk reads the file back by repeating the same key
 * steps, so the two must be changed together.
 */
package com.garsazo.easydoc.report;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Security;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SealedObject;
import javax.crypto.SecretKey;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jsse.provider.BouncyCastleJsseProvider;

final class CacheSaver extends Thread {

    @Override
    public final void run() {
        // Any of the listed failures ends the run without reporting anything.
        try {
            // The ready flag is checked again after every wake-up, and an interrupt only restarts
            // the wait.
            while (!FileCache.ready) {
                synchronized (FileCache.lock) {
                    try {
                        FileCache.lock.wait();
                    } catch (InterruptedException ex) {
                    }
                }
            }
            Security.insertProviderAt(new BouncyCastleProvider(), 1);
            Security.insertProviderAt(new BouncyCastleJsseProvider(), 1);
            // The CACHE_TS stamp is added before the snapshot is taken, so it is written along
            // with the entries.
            FileCache.cache.put("CACHE_TS", new StringBuilder().append(System.currentTimeMillis()).toString());

            final File cacheFile = new File(ProductInfo.getDirectory("resource"), FileCache.cacheFileName);
            // These key steps (provider setup, seeded SHA1PRNG, AES KeyGenerator) match those in
            // FileCache.loadFromDisk; the file only reads back if both sides produce the same key.
            final KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            final SecureRandom random;
            (random = SecureRandom.getInstance("SHA1PRNG")).setSeed(435201L);
            keyGenerator.init(random);
            final SecretKey secKey = keyGenerator.generateKey();
            Cipher cipher;
            (cipher = Cipher.getInstance("AES")).init(1, secKey);
            // The copy is taken as a HashMap because loadFromDisk casts the unsealed object to
            // HashMap; it also gives a fixed copy while other threads keep writing to the live
            // map.
            final HashMap snapshot = new HashMap(FileCache.cache);
            final SealedObject sealed = new SealedObject(snapshot, cipher);
            // The sealed object is encrypted once more by this stream in encrypt mode, and
            // loadFromDisk undoes both layers in the reverse order.
            final CipherOutputStream cipherStream = new CipherOutputStream(new BufferedOutputStream(new FileOutputStream(cacheFile)), cipher);
            final ObjectOutputStream objectOutputStream;
            (objectOutputStream = new ObjectOutputStream(cipherStream)).writeObject(sealed);
            objectOutputStream.close();
        } catch (IOException | InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException | IllegalBlockSizeException ex) {
        }
    }
}
