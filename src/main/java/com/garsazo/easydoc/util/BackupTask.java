/*
 * Copies one database's .script and .properties files from ProductInfo.getDirectory("db") into its
 * backup subfolder, and is meant to run as a thread's Runnable. Before the current files are
 * copied, the existing backup pair is first copied to .old names, so two generations are kept.
 * Each copy step runs only when both files of its pair exist. An IOException is printed and not
 * rethrown.
 */
package com.garsazo.easydoc.util;

import com.garsazo.easydoc.report.ProductInfo;

import java.io.File;
import java.io.IOException;

final class BackupTask implements Runnable{

    public BackupTask(String defaultName) {
        this.databaseName = defaultName;
    }

    @Override
    public final void run() {
        // back up common data file for data integrity
        File backupDir = new File(ProductInfo.getDirectory("db") + File.separator + "backup");
        // The boolean result of mkdir is ignored, so a folder that already exists needs no special
        // case.
        backupDir.mkdir();
        File scriptFile = new File( ProductInfo.getDirectory("db") + File.separator + databaseName + ".script");
        File fileProperties = new File( ProductInfo.getDirectory("db") + File.separator + databaseName + ".properties");
        File backupScript = new File(backupDir,databaseName + ".script");
        File backupProperties = new File(backupDir,databaseName + ".properties");
        File backupScriptOld = new File(backupDir,databaseName + ".script.old");
        File backupPropertiesOld = new File(backupDir,databaseName + ".properties.old");
        try {
            // if old backup exists, save as old
            if (backupScript.exists() && backupProperties.exists()) {
                // This rotation must come before the copies at 35, which write to the same backup
                // names.
                FileOps.copyFile(backupScript, backupScriptOld);
                FileOps.copyFile(backupProperties, backupPropertiesOld);
            }
            // if the current file exists, make a backup copy
            if(scriptFile.exists() && fileProperties.exists())
            {
                FileOps.copyFile(scriptFile, backupScript);
                FileOps.copyFile(fileProperties, backupProperties);

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String databaseName;
}
