/*
 * Gives the local machine's identity as a dash-separated MAC address string and as a cached host
 * name. The name is kept in the package-visible static hostName, which getHostName2 fills once and
 * HostNameWriter also overwrites from a background thread. On Linux the name is first read from a
 * host file under the user's home directory, and that file is then rewritten in the background.
 */
package com.garsazo.easydoc.util;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;

public abstract class HostIdentity  {
  static String hostName = null;

  /**
   * Each byte becomes two hex digits, upper-cased, and the twelve digits are split into six
   * dash-separated pairs; byte 0x0A gives 10+256=266, hex "10a", kept as "0A". If no interface
   * matches the local address, the fixed fallback string is returned.
   */
  public static final String getMacAddress() {
    String retString = "01-56-D4-85-F8-99";
    try {
            InetAddress address = InetAddress.getLocalHost();
            NetworkInterface ni = NetworkInterface.getByInetAddress(address);
            if (ni != null) {
                byte[] mac = ni.getHardwareAddress();
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < mac.length; i++) {
                  sb.append(Integer.toString((mac[i] & 0xFF) + 256, 16).substring(1));
                }      
                retString = sb.toString().toUpperCase();
                retString = retString.substring(0, 2) + "-" + retString.substring(2, 4)+ "-" + retString.substring(4, 6)
                + "-" + retString.substring(6, 8) + "-" + retString.substring(8, 10)+ "-" + retString.substring(10, 12);
            }
    } catch (UnknownHostException e) {
        e.printStackTrace();
    } catch (SocketException e){
        e.printStackTrace();
    } catch (Exception ex) {
        ex.printStackTrace();
    }
    if (retString == null || retString.trim().length() == 0){
        retString = "01-56-D4-85-F8-99";
    }
    return retString;
  }
  
  public static String getHostName2()
  {
    // Only a null cache triggers a lookup. A failed lookup returns an empty string and leaves the
    // cache null, so the next call tries again.
    if (hostName == null) {
      try {
        if (DateUtils.isLinux()) {
          String home = System.getProperty("user.home");
          File linuxHostInfo = new File(
            home + File.separator + ".easybilling" + File.separator + "host");
          if (linuxHostInfo.exists()) {
            try {
              hostName = FileOps.readText(linuxHostInfo);
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
          if (hostName == null) {
            hostName = InetAddress.getLocalHost().getHostName();
          }
        
          HostNameWriter hw = new HostNameWriter(linuxHostInfo);
          hw.start();
        } else {
          hostName = InetAddress.getLocalHost().getHostName();
        }
      } catch (UnknownHostException ex) {
        ex.printStackTrace();
        return "";
      }
    }
    return hostName;
  }
  

}
