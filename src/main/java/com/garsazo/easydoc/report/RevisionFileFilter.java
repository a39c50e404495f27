/*
 * Accepts only names that start with "seq-" and end in ".lst". RevisionStore uses it to list its
 * saved revision files.
 */
package com.garsazo.easydoc.report;

import java.io.File;
import java.io.FilenameFilter;

final class RevisionFileFilter implements FilenameFilter {
  RevisionFileFilter(RevisionStore store) {
  }

  @Override
  public final boolean accept(File dir, String name) {
    if (name.startsWith("seq-") && name.endsWith(".lst")) {
      return true;
    } else {
      return false;
    }
  }
}
