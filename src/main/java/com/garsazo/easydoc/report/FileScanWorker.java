/*
 * Describes one slice of a shared file list and adds the results to FileCache, one worker per
 * thread as started by FileCache.processFiles and processFolder. Each worker reads list positions
 * from needle up to, but not including, haystack, and stops early at the end of the list. It skips
 * files that are missing, are not regular files, have an unlisted extension or are already cached.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.util.DateUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public final class FileScanWorker implements Runnable {

    private ArrayList files = new ArrayList();
    /**
     * needle is the first list index to process and haystack the exclusive end; ranges of
     * different workers do not overlap.
     */
    private int needle = 0;
    private int haystack = 0;
    private String matchName = null;

    public FileScanWorker(ArrayList fileList, int start, int end) {
        this.files = fileList;
        this.needle = start;
        this.haystack = end;
    }

    public FileScanWorker(String matchName, ArrayList fileList, int start, int end) {
        this.files = fileList;
        this.needle = start;
        this.haystack = end;
        this.matchName = matchName;
    }

    @Override
    public final void run() {
        File file = null;

        String key = null;
        ArrayList exts = new ArrayList();
        // Only extensions in DocumentRecord.documentExts are accepted, compared against the
        // lowercased file extension.
        exts.addAll(Arrays.asList(DocumentRecord.documentExts));
        int n = needle;
        while (n < haystack) {
            try {
                // The last slice may run past the list, because the chunk size is rounded up.
                if (n >= files.size()) {
                    break;
                }
                // Without matchName, each file is looked up under the Folder directory by its own
                // parent folder's name; with matchName, every entry is taken to lie in that
                // folder, and only its file name is used.
                if (matchName == null) {
                    String parentName = ((File) files.get(n)).getParentFile().getName();
                    file = new File(ProductInfo.getDirectory("Folder"), parentName + File.separator + ((File) files.get(n)).getName());
                    // The cache key is the folder name followed by the file name, which is the
                    // form refreshStale and CacheCleaner's prefix removal depend on.
                    if (file.exists()
                            && file.isFile() && exts.contains(DateUtils.getExtension(file).toLowerCase()) && !FileCache.contains(key = parentName + file.getName())) {
                        FileCache.store(key, FileCache.describeFile(file));
                    }
                } else if ((file = new File(ProductInfo.getDirectory("Folder"), matchName + File.separator + ((File) files.get(n)).getName())).exists()
                        && file.isFile() && exts.contains(DateUtils.getExtension(file).toLowerCase()) && !FileCache.contains(key = matchName + file.getName())) {
                    FileCache.store(key, FileCache.describeFile(file));
                }
            } catch (IOException ex) {
                // A file that cannot be read is reported and skipped, and the loop moves on to the
                // next index.
                ex.printStackTrace();
            }
            n++;
        }
    }
}
