/*
 * Background thread that resolves the local host name, stores it in HostIdentity's shared hostName
 * field and writes it to the given file.
 */
package com.garsazo.easydoc.util;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;

final class HostNameWriter extends Thread {
    private final File hostFile;

  HostNameWriter(File hostFile) {
    this.hostFile = hostFile;
  }

  public final void run() {
    try {
      HostIdentity.hostName = InetAddress.getLocalHost().getHostName();
      FileOps.writeText(this.hostFile, HostIdentity.hostName);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
