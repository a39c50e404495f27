/*
 * Builds a hardware fingerprint on a background thread and stores it. The fingerprint is the
 * baseboard serial plus at most two disk serials, each closed by the ":_:_:" delimiter. It is
 * encrypted with AppUtils.encrypt and saved in user-root Preferences under
 * LicenseManager.machineFingerprintKey, where matchesHardwareFingerprint reads it back.
 */
package com.garsazo.easydoc.app;

import java.util.List;
import java.util.prefs.Preferences;

import oshi.SystemInfo;
import oshi.hardware.HWDiskStore;
import oshi.hardware.HardwareAbstractionLayer;

/** The thread to write machine hardware fingerprint to system preference.
 *
 */
final class FingerprintWriter extends Thread {
    @Override
    public final void run() {
        // Any failure, including errors from the hardware queries, is swallowed, so a fingerprint
        // stored earlier stays unchanged.
        try {
            SystemInfo si = new SystemInfo();
            HardwareAbstractionLayer hal = si.getHardware();
            String plainFpt = ":_:_:" + hal.getComputerSystem().getBaseboard().getSerialNumber() + ":_:_:";
            List<HWDiskStore> disks = hal.getDiskStores();
            int i = 0;
            for (HWDiskStore b : disks) {
                // Only the first two disks count. Baseboard B with disks D1, D2 and D3 gives
                // ":_:_:B:_:_:D1:_:_:D2:_:_:".
                if (i == 2)
                    break;
                plainFpt = plainFpt + b.getSerial().trim() + ":_:_:";
                i++;
            }
            String encryptedText = AppUtils.encrypt(plainFpt);
            Preferences prefs = Preferences.userRoot();
            prefs.put(LicenseManager.machineFingerprintKey, encryptedText);
        } catch (Throwable e) {
        }
    }

}
