/*
 * Handles the delete-account command for the account selected in FolderListPanel. After an
 * authorization check it looks under the account's folder for files whose extension belongs to a
 * registered document type, picks a confirmation text from that and from the parent id, and on
 * confirmation marks the account DELETED, removes its recycled exports from disk and database, and
 * drops it from the panel's list. The list changes only after the database work committed.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;

import com.garsazo.easydoc.dao.RecycleDao;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.ExportRecord;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileOps;

final class DeleteAccountListener implements ActionListener {


    private FolderListPanel accountView;

    DeleteAccountListener(FolderListPanel folderListPanel) {
        this.accountView = folderListPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // With a selected document whose authorize returns false the command stops; a null
        // document skips authorization and is stopped by the next test.
        if(accountView.document!=null&&!accountView.document.authorize(accountView.frame, accountView.host.translator)) return;
        // An account whose toString is empty is treated as no selection.
        if(accountView.document!=null&&accountView.document.toString().length()>0) {
            // Check to see if the account is empty
            boolean hasFiles=false;
            ArrayList<File> files = new ArrayList<>();
            FileOps.collectAllFiles(accountView.document.getFile(),files);
            if(files.size()>0) {
                // See if any of the files are a document type, not jar, zip, etc.
                ArrayList<String> exts = new ArrayList<>();
                // Extensions of every registered document type; files with any other extension,
                // such as archives, do not make the account count as non-empty.
                for(DocumentRecord df:DocumentRecord.registeredDocuments) exts.add(df.getExt());


                ArrayList<File> list=new ArrayList<>();
                FileOps.collectAllFiles(accountView.document.getFile(),list);

                for(File f:list) {
                    if(exts.contains(DateUtils.getExtension(f))) {
                        hasFiles=true;
                        break;
                    }
                }
            }
            MessageDialog m=new MessageDialog(accountView.frame, accountView.host.translator, accountView.host.translator.translate("accountFrame.deleteAccountConfirmation"), accountView.host.translator.translate("accountFrame.confirmation"));
            // The branches differ only in the message key: document files with parentId -1,
            // document files with another parent id, or no document files.
            if(hasFiles && accountView.document.getParentId()==-1) {
                m=new MessageDialog(accountView.frame, accountView.host.translator, accountView.host.translator.translate("accountFrame.deleteNonEmptyRootAccountConfirmation"), accountView.host.translator.translate("accountFrame.confirmation"));
            } else if (hasFiles && accountView.document.getParentId()!=-1){
                m=new MessageDialog(accountView.frame, accountView.host.translator, accountView.host.translator.translate("accountFrame.deleteNonEmptyAccountConfirmation"), accountView.host.translator.translate("accountFrame.confirmation"));
            } else {
                m=new MessageDialog(accountView.frame, accountView.host.translator, accountView.host.translator.translate("accountFrame.deleteAccountConfirmation"), accountView.host.translator.translate("accountFrame.confirmation"));
            }
            m.enableDeleteMode();
            int opt=m.showDialog();

            // Only a return of 0 from showDialog proceeds; any other choice leaves the account
            // unchanged.
            if (opt==0) {
                try {

                    Connection connection = DatabaseManager.connectExisting("easydoc");
                    // The account is kept and marked DELETED with a fresh timestamp rather than
                    // removed.
                    accountView.document.setStatus("DELETED");
                    accountView.document.setLastModified(new Timestamp(System.currentTimeMillis()));

                    accountView.document.update(connection);
                    long accountid = accountView.document.getId();

                    // Delete the associated exports
                    RecycleDao recycleDao = new RecycleDao();
                    // For each export record found for this account id, the file of the same name
                    // in the recycle directory is deleted, then the record.
                    ArrayList list = recycleDao.findById(connection, accountid);
                    for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                        ExportRecord exportRecord = (ExportRecord) iterator.next();
                        File recycleFile = new File(com.garsazo.easydoc.report.ProductInfo.getDirectory("recycle"),exportRecord.getName());
                        // The result of File.delete is not checked, so a file already gone does
                        // not stop the record delete.
                        recycleFile.delete();
                        exportRecord.delete(connection);
                    }

                    connection.commit();
                    connection.close();
                } catch (SQLException | DatabaseException e1) {
                    e1.printStackTrace();
                    return;
                }
                // Runs only when the database step succeeded.
                accountView.folders.remove(accountView.selectedRow);
                accountView.reloadFolders();
            }
        }
    }
}
