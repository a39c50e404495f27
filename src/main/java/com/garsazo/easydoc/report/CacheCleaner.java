/*
 * Trims the shared FileCache map when it grows past its limit and then releases the thread that
 * saves the cache. It reads the known top-level folders from the database, drops cached entries
 * whose folder prefix is not among them, and then drops whole known folders until the map is small
 * enough or the time budget is spent. Setting FileCache.ready and notifying FileCache.lock must
 * come last, because CacheSaver waits on exactly that pair before writing the map to disk.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Trims the cache when it holds more than maxSize entries, first dropping
 * entries of folders no longer known to the database and then whole folders,
 * stopping after about two seconds. Afterwards marks the cache as ready and
 * wakes up waiting threads.
 */
public final class CacheCleaner implements Runnable {

    private FileCache fileCache;

    public CacheCleaner(FileCache fileCache) {
        this.fileCache = fileCache;
    }

    @Override
    public final void run() {
        final long currentTimeMillis = System.currentTimeMillis();

        // maxSize comes from the given FileCache instance, while the entries live in the static
        // FileCache.cache map.
        if (FileCache.cache.size() > this.fileCache.maxSize) {
            ArrayList relations = new ArrayList();
            try {
                Connection connection;
                // If connecting or loading fails, relations stays empty, so the first pass below
                // treats every folder prefix as unknown and the second pass has nothing to remove.
                relations = Document2.loadTopLevel(connection = DatabaseManager.connectExisting("easydoc"));
                connection.close();
            } catch (DatabaseException ex) {
                ex.printStackTrace();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            final ArrayList folderNames = new ArrayList();
            // The names are collected in reverse load order, so the second pass removes the
            // last-loaded folder first.
            for (int i = relations.size() - 1; i >= 0; --i) {
                folderNames.add(((Document2) relations.get(i)).getFileName());
            }
            final ArrayList<String> keys = new ArrayList<>();
            keys.addAll(FileCache.cache.keySet());
            for (final String key : keys) {
                // The first nine characters of a key are taken as its folder; for example, the key
                // "ABCDEFGHIa.inv" gives the prefix "ABCDEFGHI". Keys of nine characters or fewer,
                // such as CACHE_TS, and keys starting with "recycle" are never dropped in this
                // pass.
                if (key.length() > 9 && !key.startsWith("recycle")) {
                    final String substring;
                    if (!folderNames.contains(substring = key.substring(0, 9))) {
                        FileCache.removePrefix(substring);
                    }
                }
                if (FileCache.cache.size() <= this.fileCache.maxSize) {
                    break;
                }
                // The two-second budget is measured from the start of run and covers both passes
                // together.
                if (System.currentTimeMillis() - currentTimeMillis > 2000L) {
                    break;
                }
            }
            // The second pass removes known folders whole until the size check or the time budget
            // stops it.
            for (int j = 0; j < folderNames.size(); ++j) {
                FileCache.removePrefix((String) folderNames.get(j));
                if (FileCache.cache.size() <= this.fileCache.maxSize) {
                    break;
                }
                if (System.currentTimeMillis() - currentTimeMillis > 2000L) {
                    break;
                }
            }
        }
        // ready is set even when no trimming was needed, so CacheSaver is always released once
        // this has run.
        FileCache.ready = true;
        synchronized (FileCache.lock) {
            FileCache.lock.notifyAll();
        }
    }
}
