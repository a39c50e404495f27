/*
 * Filters one slice of a file list, from index start up to but not including end, and collects
 * passing files into matches. For each file it looks up a cached entry in FileCache by folder name
 * plus file name and splits it on ":_:_:". The checks run in order: date window, status id,
 * allowed types, and last the text query or search pattern. getMatches returns the same list run
 * fills, so it is complete only after run returns.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileOps;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

public final class FileSearchTask implements Runnable {
  private ArrayList files = new ArrayList();
  private int start = 0;
  private int end = 0;
  private String query;
  private DateRangeOption dateRange;
  private String allowedTypes;
  private Status status;
  /**
   * Filled by run and never cleared, so running the task again appends duplicates.
   */
  private ArrayList matches = new ArrayList();
  private String searchPattern;
  private String folderName;
  /**
   * Used only when searchPattern is null. Mode 0 tests field 0 of the entry, 1 tests field 2, and
   * any other value searches the file's contents.
   */
  private int searchMode;

  public FileSearchTask() {
  }

  public FileSearchTask(ArrayList files, int start, int end, String query, DateRangeOption dateRange, Status status, String searchPattern, String allowedTypes, String folderName, int searchMode) {
    this.files = files;
    this.start = start;
    this.end = end;
    this.query = query;
    this.dateRange = dateRange;
    this.status = status;
    this.searchPattern = searchPattern;
    this.allowedTypes = allowedTypes;
    this.folderName = folderName;
    this.searchMode = searchMode;
  }

  @Override
  public final void run() {
    // Returns as soon as index reaches the list size, so an end beyond the list is tolerated.
    for(int index = this.start; index < this.end; ++index) {
      if (index >= this.files.size()) {
        return;
      }

      boolean skip = false;
      File file = (File)this.files.get(index);
      String folder;
      String entry;
      // With no folderName the folder is the file's parent directory name. That folder builds both
      // the cache key and the path searched on disk.
      if (this.folderName == null) {
        folder = file.getParentFile().getName();
      } else {
        folder = this.folderName;
      }

      String[] parts = (entry = FileCache.lookup(folder + file.getName())).split(":_:_:");
      // A file with an empty cache entry passes no check and is never added to matches.
      if (entry.length() > 0) {
        // 0 and -1000000 apply no relative cutoff. 7 means seven days; 1, 3, 6 and 12 mean months
        // (counted back from now). Any other value leaves the cutoff at
        // now.
        if (this.dateRange.getDays() != 0 && this.dateRange.getDays() != -1000000) {
          Calendar limit = Calendar.getInstance();
          if (this.dateRange.getDays() == 7) {
            limit.add(Calendar.DAY_OF_MONTH, -7);
          } else if (this.dateRange.getDays() == 1) {
            limit.add(Calendar.MONTH, -1);
          } else if (this.dateRange.getDays() == 3) {
            limit.add(Calendar.MONTH, -3);
          } else if (this.dateRange.getDays() == 6) {
            limit.add(Calendar.MONTH, -6);
          } else if (this.dateRange.getDays() == 12) {
            limit.add(Calendar.MONTH, -12);
          }

          Timestamp modified;
          // parts[1] must be in Timestamp.valueOf form. Times at or below DateUtils.minTimestamp
          // are never excluded by the relative cutoff. With days 3, a file modified four months
          // ago falls before the limit and is skipped.
          if ((modified = Timestamp.valueOf(parts[1])).getTime() > DateUtils.minTimestamp) {
            Calendar fileDate;
            (fileDate = Calendar.getInstance()).setTimeInMillis(modified.getTime());
            if (fileDate.before(limit)) {
              skip = true;
            }
          }
        }

        // -1000000 selects the explicit from/to range
        if (!skip && this.dateRange.getDays() == -1000000) {
          Timestamp modified = Timestamp.valueOf(parts[1]);
          // Either bound may be null to leave that side open. A time equal to a bound passes,
          // because only strictly earlier or later times skip.
          if (this.dateRange.getFrom() != null && modified.getTime() < this.dateRange.getFrom().getTime()
              || this.dateRange.getTo() != null && modified.getTime() > this.dateRange.getTo().getTime()) {
            skip = true;
          }
        }

        // Status id -99 accepts any status. Otherwise the id read from field 3 must equal it, and
        // an unreadable id becomes -1.
        if (!skip && this.status.getId() != -99L && this.status.getId() != this.readStatusId(parts)) {
          skip = true;
        }

        if (!skip && !this.isTypeAllowed(parts)) {
          skip = true;
        }

        if (!skip) {
          if (this.searchPattern == null) {
            if (this.query.trim().length() == 0) {
              this.matches.add(file);
            } else if (this.searchMode == 0) {
              // Mode 0 is a case-insensitive substring test on the trimmed query, so "inv" matches
              // a field "INV-001".
              if (parts.length >= 0 && parts[0].toLowerCase().contains(this.query.trim().toLowerCase())) {
                this.matches.add(file);
              }
            } else if (this.searchMode == 1) {
              // Mode 1 needs at least three fields. Shorter entries never match in this mode.
              if (parts.length > 2 && parts[2].toLowerCase().contains(this.query.trim().toLowerCase())) {
                this.matches.add(file);
              }
            } else if (FileOps.containsText(new File(ProductInfo.getDirectory("Folder"), folder + File.separator + file.getName()), this.query.trim())) {
              this.matches.add(file);
            }
          } else {
            File target = new File(ProductInfo.getDirectory("Folder"), folder + File.separator + file.getName());
            String term = this.query.trim();
            // Strips ordinary whitespace, non-breaking spaces and zero-width spaces from the
            // pattern before matching.
            String pattern = this.searchPattern.replaceAll("[\\s\\u00A0\\u200B]+", "");
            if (FileOps.matchesSearchCriteria(target, term, pattern)) {
              this.matches.add(file);
            }
          }
        }
      }
    }

  }

  /**
   * Passes when no types are configured or the entry has fewer than five fields. Otherwise field
   * 4, minus its first six characters and trimmed, must be non-empty and occur as a substring of
   * allowedTypes. For example, "DOC" passes when allowedTypes is "DOCX".
   */
  private boolean isTypeAllowed(String[] parts) {
    String type;
    return this.allowedTypes.length() <= 0 || parts.length <= 4
        || (type = parts[4].substring(6).trim()).length() != 0 && this.allowedTypes.indexOf(type) >= 0;
  }

  /**
   * Parses field 3 after its first seven characters. Returns -1 when that field is missing or its
   * text is not a number.
   */
  private long readStatusId(String[] parts) {
    long id = -1L;
    if (parts.length > 3) {
      try {
        id = Long.parseLong(parts[3].substring(7).trim());
      } catch (NumberFormatException e) {
        e.printStackTrace();
      }
    }

    return id;
  }

  public final ArrayList getMatches() {
    return this.matches;
  }
}
