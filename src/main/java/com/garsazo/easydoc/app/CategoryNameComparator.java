/*
 * Orders categories by name using String.compareTo, which compares character codes, so "Zeta"
 * sorts before "alpha".
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.Category;

final class CategoryNameComparator implements java.util.Comparator {

  CategoryNameComparator(CategoryListPanel panel) {
  }

  public final int compare(Object obj1, Object obj2) {
    Category category1 = (Category) obj1;
    Category category2 = (Category) obj2;

    return category1.getName().compareTo(category2.getName());
  }
}
