/*
 * Keeps a process-wide map from a key (folder name plus file name) to a descriptor string of
 * fields joined by ":_:_:". File descriptors end in ":_:_:TS|" plus the file's modification time.
 * processFiles and processFolder split a file list across FileScanWorker threads, which fill the
 * map through describeFile. refreshStale rebuilds entries whose stored time no longer matches the
 * file on disk, and getTimestamp and getStatus read single fields back. The map also holds
 * bookkeeping keys: CACHE_TS, written by CacheSaver, and one CACHE_<folder>_TS per scanned folder.
 * loadFromDisk restores the map at start-up, and CacheCleaner then trims it and sets ready, which
 * lets CacheSaver persist it.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.app.AppSettings;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileOps;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Security;
import java.sql.Timestamp;
import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SealedObject;
import javax.crypto.SecretKey;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jsse.provider.BouncyCastleJsseProvider;

public final class FileCache {

    /**
     * Unencrypted file format: when present and the current cache file is missing, loadFromDisk
     * reads it once and deletes it.
     */
    private static String legacyCacheName = "cache.dat";
    static String cacheFileName = "cacheDolphin.dat";
    /**
     * Returned by getStatus when there is no entry or no readable status field.
     */
    public static long noValue = -99999L;
    /**
     * clear and loadFromDisk replace this map outright, so callers must read the field each time
     * and not keep the old reference.
     */
    static ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<>();
    /**
     * ready and lock form the handshake between CacheCleaner, which sets and notifies, and
     * CacheSaver, which waits.
     */
    public static boolean ready = false;
    static Object lock = new Object();
    /**
     * The entry limit CacheCleaner trims down to.
     */
    int maxSize = 100000;

    private static Path folder;

    /**
     * Re-describes the cached files of the given folder whose modification
     * time no longer matches the timestamp stored with their entry.
     */
    public static void refreshStale(String folderName) {
        // The suffix that describeFile appends before the modification time; entries without it,
        // such as the bookkeeping timestamps, are skipped.
        final String cs = ":_:_:TS|";
        if (folder == null) {
            folder = Paths.get(ProductInfo.getDirectory("Folder"));
        }
        // The Folder directory is resolved once and kept in a static field; later calls reuse it.
        final Path folderP = folder.resolve(folderName);
        // Every key starting with folderName is checked on a parallel stream; writing back through
        // store during the walk is allowed because the map is concurrent.
        FileCache.cache.entrySet().parallelStream().filter((Map.Entry<String, String> t) -> t.getKey().startsWith(folderName)).forEach((Map.Entry<String, String> t) -> {
            final String k = t.getKey();
            final String v;
            int index;
            if ((index = (v = t.getValue()).lastIndexOf(cs)) != -1) {
                try {
                    final String stamp;
                    // FileTime's text form, as written by describeFile, is ISO-8601 in UTC, so
                    // Instant.parse can read it back.
                    final Instant i = Instant.parse(stamp = v.substring(index + cs.length()));
                    final Path p;
                    final BasicFileAttributes attrs;
                    // The file path is the key with the folder prefix removed; for example, folder
                    // "ABCDEFGHI" and key "ABCDEFGHIa.inv" give Folder/ABCDEFGHI/a.inv. Equal
                    // milliseconds mean the entry is current and is left alone.
                    if ((attrs = Files.readAttributes(p = folderP.resolve(k.substring(folderName.length())), BasicFileAttributes.class)).lastModifiedTime().toMillis() == i.toEpochMilli()) {
                        return;
                    }
                    // A missing file (IOException) or an unreadable stamp leaves the old entry as
                    // it was.
                    FileCache.store(k, describeFile(p.toFile()));
                } catch (IOException | DateTimeParseException ex) {
                }
            }
        });
    }

    public static void store(final String k, final String v) {
        FileCache.cache.put(k, v);
    }

    /**
     * An absent key yields the empty string rather than null; renameKey depends on this.
     */
    public static String lookup(final String k) {
        if (FileCache.cache.containsKey(k)) {
            return FileCache.cache.get(k);
        }
        return "";
    }

    public static void discard(final String k) {
        FileCache.cache.remove(k);
    }

    public static boolean contains(final String k) {
        return FileCache.cache.containsKey(k);
    }

    /**
     * A new map is installed instead of emptying the old one.
     */
    public static void clear() {
        FileCache.cache = new ConcurrentHashMap();
    }

    public static void startSaver() {
        final CacheSaver saver;
        (saver = new CacheSaver()).start();
    }

    public static void loadFromDisk() {
        final File legacyFile;
        final File cacheFile;
        // The encrypted file takes precedence; the legacy file is consulted only when it does not
        // exist.
        if (!(cacheFile = new File(ProductInfo.getDirectory("resource"), cacheFileName)).exists()) {
            try {
                FileInputStream fis = new FileInputStream(legacyFile = new File(ProductInfo.getDirectory("resource"), FileCache.legacyCacheName));
                ObjectInputStream ois = new ObjectInputStream(fis);
                // The legacy file holds a plainly serialized ConcurrentHashMap, and it is deleted
                // only after a successful read. Any failure returns and leaves the current map
                // untouched.
                FileCache.cache = (ConcurrentHashMap) ois.readObject();
                ois.close();
                legacyFile.delete();
                return;
            } catch (IOException ioe) {
                return;
            } catch (ClassNotFoundException ex) {
                return;
            }
        }
        try {
            // These steps repeat CacheSaver's key derivation exactly, but the cipher is opened in
            // decrypt mode (2).
            Security.insertProviderAt(new BouncyCastleProvider(), 1);
            Security.insertProviderAt(new BouncyCastleJsseProvider(), 1);
            final KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            final SecureRandom random;
            (random = SecureRandom.getInstance("SHA1PRNG")).setSeed(435201L);
            keyGenerator.init(random);
            final SecretKey key = keyGenerator.generateKey();
            final Cipher cipher;
            (cipher = Cipher.getInstance("AES")).init(2, key);
            final FileInputStream fileInputStream = new FileInputStream(cacheFile);
            final BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream);
            final CipherInputStream cipherInputStream = new CipherInputStream(bufferedInputStream, cipher);
            final ObjectInputStream objectInputStream = new ObjectInputStream(cipherInputStream);
            final SealedObject readObject;
            // The outer layer is removed by the CipherInputStream and the inner one by getObject
            // with the same cipher, mirroring how CacheSaver wrote the file.
            final HashMap object = (HashMap) (readObject = (SealedObject) objectInputStream.readObject()).getObject(cipher);
            FileCache.cache = new ConcurrentHashMap(object);
            objectInputStream.close();
            cipherInputStream.close();
        } catch (IOException | InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException | IllegalBlockSizeException | BadPaddingException | ClassNotFoundException ex) {
            // Read or decryption failures keep whatever map was already loaded.
            ex.printStackTrace();
        } catch (ClassCastException ex) {
            // A file whose contents are not a HashMap resets the cache to empty.
            FileCache.cache = new ConcurrentHashMap();
        }
    }

    public static void removePrefix(String prefix) {
        // The keys are copied first so that removal happens over a fixed list while other threads
        // may still add entries.
        ArrayList<String> keys = new ArrayList<>();
        keys.addAll(FileCache.cache.keySet());
        for (String key : keys) {
            if (key.startsWith(prefix)) {
                FileCache.cache.remove(key);
            }
        }
    }

    public static void processFiles(ArrayList fileList) {
        int n = 3;
        // Five workers are used instead of three when any optional column is enabled, because
        // describeFile then reads whole files instead of only their first line.
        if (AppSettings.documentColumn3 || AppSettings.documentColumn7 || AppSettings.documentColumn4) {
            n = 5;
        }
        final Thread[] array = new Thread[n];

        for (int i = 0; i < n; ++i) {

            // Each worker gets the half-open range [i*chunk, (i+1)*chunk). For example, 10 files
            // and 3 workers give chunk 4 and the ranges [0,4), [4,8) and [8,12); the last worker
            // stops at index 9 because workers end at the list size. An empty list gives chunk 1,
            // and every worker exits at once.
            final int chunk = fileList.size() / n + 1;
            // The workers are started only after all of them are built, and this method returns
            // once every one has been joined.
            FileScanWorker fsw = new FileScanWorker(fileList, i * chunk, (i + 1) * chunk);
            array[i] = new Thread(fsw);
        }
        for (int j = 0; j < n; ++j) {
            array[j].start();
        }
        for (int l = 0; l < n; ++l) {
            try {
                array[l].join();
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }

    public static void processFolder(File f1, ArrayList fileList) {

        // The folder is rescanned when its newest modification is at or after the time of the last
        // scan; a folder never scanned has a stored time of 0 and is always scanned.
        long newestDate = FileOps.newestModified(f1);
        long mapDate = 0;
        if (FileCache.cache.containsKey("CACHE_" + f1.getName() + "_TS")) {
            mapDate = Long.parseLong(FileCache.cache.get("CACHE_" + f1.getName() + "_TS"));
        }
        final boolean changed = newestDate >= mapDate;

        if (changed) {
            int threads = 3;
            if (AppSettings.documentColumn3 || AppSettings.documentColumn7 || AppSettings.documentColumn4) {
                threads = 5;
            }

            final Thread[] t = new Thread[threads];
            for (int i = 0; i < threads; ++i) {

                final int chunk;
                final int start = (chunk = fileList.size() / threads + 1) * i;
                final int end = chunk * (i + 1);
                // Workers skip keys that are already cached, so files that changed but are already
                // cached are handled by refreshStale, not here.
                final FileScanWorker worker = new FileScanWorker(f1.getName(), fileList, start, end);
                t[i] = new Thread(worker);
            }
            for (int j = 0; j < threads; ++j) {
                t[j].start();
            }
            for (int i = 0; i < threads; ++i) {

                try {
                    t[i].join();
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }
        // The scan time is recorded even when no scan ran, and the next call compares against it.
        FileCache.cache.put("CACHE_" + f1.getName() + "_TS", new StringBuilder().append(System.currentTimeMillis()).toString());
    }

    public static void renameKey(final String oldKey, final String newKey) {
        String value;
        // Only a non-empty value is copied to the new key, but the old key is removed in every
        // case.
        if ((value = lookup(oldKey)).length() > 0) {
            store(newKey, value);
        }
        discard(oldKey);
    }

    /**
     * Builds the same field layout as describeFile from document text held in memory, but without
     * the ":_:_:TS|" suffix, and it reads the extension from the "ext" tag.
     */
    public static String describeContent(String data) {
        int indexOfNewline;
        String result;
        // A newline at index 0, or no newline at all, leaves the header empty, and the method then
        // returns the empty string.
        if ((indexOfNewline = data.indexOf("\n")) > 0) {
            result = data.substring(0, indexOfNewline);
        } else {
            result = "";
        }
        final String lowerCase = DateUtils.extractTag(data, "ext").toLowerCase();
        if (data.length() > 0 && indexOfNewline > 0) {
            String header = result;
            // Missing status and colour fields get defaults, so the layout always has them. For
            // example, the header "X" becomes "X:_:_:STATUS--1:_:_:COLOR-", followed by ":_:_:" +
            // description + ":_:_:" + comment + ":_:_:" + total.
            if (header.indexOf(":_:_:STATUS-") < 0) {
                header += ":_:_:STATUS--1";
            }
            if (header.indexOf(":_:_:COLOR-") < 0) {
                header += ":_:_:COLOR-";
            }
            String substring = data;
            if (AppSettings.documentColumn3 || AppSettings.documentColumn7 || AppSettings.documentColumn4) {
                // With any optional column enabled, the tags are searched only in the body after
                // the first line.
                substring = data.substring(indexOfNewline).trim();
            }
            final String prefix = header + ":_:_:";
            String description = "";
            if (AppSettings.documentColumn3) {
                // For the "epl" extension the description field is taken from the item_name tag.
                if (lowerCase.equals("epl")) {
                    description = DateUtils.extractTag(substring, "item_name");
                } else {
                    description = DateUtils.extractTag(substring, "description");
                }
            }
            final String withDescription = prefix + description + ":_:_:";
            String comment;
            if (AppSettings.documentColumn7) {
                comment = DateUtils.extractTag(substring, "comment");
            } else {
                comment = "";
            }
            String summary = withDescription + comment + ":_:_:";
            if (AppSettings.documentColumn4) {
                // The total is taken from the text starting at "<border>". crd and deb use
                // grand_total; quo uses total only when show_total is "true" and "0" otherwise;
                // inp, int, inv, rec and puo use total. Any other extension, or a body with no
                // border section, gets "-1".
                if (substring.indexOf("<border>") > 0) {
                    final String border = substring.substring(substring.indexOf("<border>"));
                    if (!lowerCase.equals("crd") && !lowerCase.equals("deb")) {
                        if (lowerCase.equals("quo")) {
                            if (DateUtils.extractTag(border, "show_total").equalsIgnoreCase("true")) {
                                summary = summary + DateUtils.extractTag(border, "total");
                            } else {
                                summary += "0";
                            }
                        } else if (!lowerCase.equals("inp") && !lowerCase.equals("int") && !lowerCase.equals("inv")
                                && !lowerCase.equals("rec") && !lowerCase.equals("puo")) {
                            summary += "-1";
                        } else {
                            summary = summary + DateUtils.extractTag(border, "total");
                        }
                    } else {
                        summary = summary + DateUtils.extractTag(border, "grand_total");
                    }
                } else {
                    summary += "-1";
                }
            }
            result = summary;
        }
        return result;
    }

    public static String describeFile(final File file) throws IOException {
        String header = "";
        String text = "";
        int n = 0;
        // With no optional column enabled only the first line is read, so n is its length and any
        // non-empty line counts as a header.
        if (!AppSettings.documentColumn3 && !AppSettings.documentColumn7 && !AppSettings.documentColumn4) {
            header = FileOps.readFirstLine(file);
            text = header;
            n = header.length();
        } else if ((n = (text = FileOps.readText(file)).indexOf("\n")) > 0) {
            header = text.substring(0, n);
        }
        if (text.length() > 0 && n > 0) {
            String line = header;
            if (line.indexOf(":_:_:STATUS-") < 0) {
                line += ":_:_:STATUS--1";
            }
            if (line.indexOf(":_:_:COLOR-") < 0) {
                line += ":_:_:COLOR-";
            }
            String body = text;
            if (AppSettings.documentColumn3 || AppSettings.documentColumn7 || AppSettings.documentColumn4) {
                body = text.substring(n).trim();
                // Unlike describeContent, the body is passed through FileOps.sanitizeXml before
                // its tags are read, and the description always comes from the "description" tag.
                body = FileOps.sanitizeXml(body, FileOps.debug);
            }
            final String prefix = line + ":_:_:";
            String description = "";
            if (AppSettings.documentColumn3) {
                description = DateUtils.extractTag(body, "description");
            }
            final String withDescription = prefix + description + ":_:_:";
            String comment;
            if (AppSettings.documentColumn7) {
                comment = DateUtils.extractTag(body, "comment");
            } else {
                comment = "";
            }
            String summary = withDescription + comment + ":_:_:";
            if (AppSettings.documentColumn4) {
                if (body.indexOf("<border>") > 0) {
                    final String border = body.substring(body.indexOf("<border>"));
                    // The same total rules as in describeContent apply, but here the extension is
                    // taken from the file name's suffix.
                    if (!file.getName().endsWith(".crd") && !file.getName().endsWith(".deb")) {
                        if (file.getName().endsWith(".quo")) {
                            if (DateUtils.extractTag(border, "show_total").equalsIgnoreCase("true")) {
                                summary = summary + DateUtils.extractTag(border, "total");
                            } else {
                                summary += "0";
                            }
                        } else if (!file.getName().endsWith(".inp") && !file.getName().endsWith(".int")
                                && !file.getName().endsWith(".inv") && !file.getName().endsWith(".rec")
                                && !file.getName().endsWith(".puo")) {
                            summary += "-1";
                        } else {
                            summary = summary + DateUtils.extractTag(border, "total");
                        }
                    } else {
                        summary = summary + DateUtils.extractTag(border, "grand_total");
                    }
                } else {
                    summary += "-1";
                }
            }
            header = summary;
        }
        // The suffix is added even when the header is empty, so every entry made here can be
        // checked by refreshStale.
        return header + ":_:_:TS|" + Files.getLastModifiedTime(file.toPath());
    }

    public static Timestamp getTimestamp(final String key) {
        if (FileCache.cache.containsKey(key)) {
            // The split keeps empty fields (limit -1), and the second field must be in
            // Timestamp.valueOf format, or valueOf throws.
            return Timestamp.valueOf(lookup(key).split(":_:_:", -1)[1]);
        }
        return null;
    }

    public static long getStatus(final String key) {
        long parseLong = FileCache.noValue;
        if (FileCache.cache.containsKey(key)) {
            final String lookup = lookup(key);
            // The fourth field is expected to read "STATUS-<n>"; substring(7) drops the
            // seven-character "STATUS-", so "STATUS--1" yields -1. Any failure is printed, and
            // noValue is returned.
            if (lookup.indexOf("STATUS-") > 0) {
                try {
                    parseLong = Long.parseLong(lookup.split(":_:_:", -1)[3].substring(7));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return parseLong;
    }

    public static int size() {
        return FileCache.cache.size();
    }
}
