/*
 * Callback contract for handing back a customer record, a template map with its items, or a result
 * list with header and trailer flags.
 */
package com.garsazo.easydoc.app;

import java.util.ArrayList;
import java.util.HashMap;

import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.Item;

interface DataCallback {
  void handleRecord(Customer r);

  void handleTemplates(HashMap map, Item[] mp);

  void handleResults(ArrayList results, boolean header, boolean trailer);
}
