/*
 * Handles the recycle notice's OK action. It stamps every existing recycle bin record with the
 * current time and adds a record for each file found under the recycle directory. It then stores
 * RECYCLE_CLEAN_NOTICE_SHOWN as true and commits everything together. The notice dialog is closed
 * afterwards whether or not the database work succeeded.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import com.garsazo.easydoc.dao.RecycleDao;
import com.garsazo.easydoc.report.ExportRecord;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.FileOps;

final class RecycleCleanListener implements ActionListener
{
    private RecycleNoticeDialog     dialog          = null;
    
    
    RecycleCleanListener (RecycleNoticeDialog rbDialog)
    {
        this.dialog = rbDialog;
    }

    
    @Override
    public void actionPerformed (ActionEvent evt)
    {
        Connection conn = null;
        try
        {
            conn = DatabaseManager.connectExisting ("easydoc");
            
            // stamp every recycle bin entry with the current date
            ArrayList <ExportRecord> rbEntries = ExportRecord.loadAll (conn);
            for (ExportRecord rbEntry : rbEntries)
            {
                // Each record gets a new Timestamp, so records updated in the same loop can differ
                // by a few milliseconds.
                rbEntry.setDate (new Timestamp (System.currentTimeMillis ()));
                new RecycleDao ().updateDeleteDate (conn, rbEntry);
            }
            
            // collect the files in the recycle bin directory
            ArrayList <File> rbContents = new ArrayList <File> ();
            FileOps.collectFiles (new File (ProductInfo.getDirectory ("recycle")), rbContents);
            
            // for each file in the recycle bin
            for (File file : rbContents)
            {
                // skip file.list and readme.txt
                if ((!file.getName ().equalsIgnoreCase ("file.list")) && (!file.getName ().equalsIgnoreCase ("readme.txt")))
                {
                    // insert a new recycle bin entry
                    ExportRecord exportRecord = new ExportRecord ();
                    exportRecord.setName (file.getName ());
                    // -1 marks the record as having no id yet. If insert leaves it at -1, the
                    // record gets the current time before update.
                    exportRecord.setId (-1L);
                    exportRecord.insert (conn);
                    
                    // if the insert did not assign an id, stamp the entry
                    // with the current date
                    if (exportRecord.getId () == -1)
                        exportRecord.setDate (new Timestamp (System.currentTimeMillis ()));
                
                    // update the entry
                    exportRecord.update (conn);
                }
            }
            
            ProductInfo info = new ProductInfo ();
            info.setCode ("RECYCLE_CLEAN_NOTICE_SHOWN");
            info.setValue ("true");
            info.saveToDb (conn);
            
            // The updates, inserts and flag are committed together here, and an exception earlier
            // jumps past this call.
            conn.commit ();
        }
        catch (SQLException e)
        {
            e.printStackTrace ();
        }
        catch (DatabaseException e)
        {
            e.printStackTrace ();
        }
        
        // Runs after success and after a caught database failure alike, so the notice closes in
        // both cases.
        this.dialog.dispose ();
    }

}
