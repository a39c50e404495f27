/*
 * Handles dropped files by passing every PDF to the owner's addPdfAttachment. Directories are
 * expanded with FileOps.collectFiles, and each file found goes through the same extension check.
 */
package com.garsazo.easydoc.app;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileDropHandler;
import com.garsazo.easydoc.util.FileOps;

final class PdfFileDropListener implements FileDropHandler
{
    private DocumentFrame owner;

    PdfFileDropListener(DocumentFrame o)
    {
        owner = o;
    }

    @Override
    public final void filesDropped(File[] fileArray)
    {
        for (int i = 0; i < fileArray.length; i++)
            if (fileArray[i].isDirectory())
            {
                ArrayList files = new ArrayList();
                FileOps.collectFiles(fileArray[i], files);
                Iterator iterator = files.iterator();
                while (iterator.hasNext())
                {
                    File f = (File) iterator.next();
                    addPdfFile(f);
                }
            } else
            {
                addPdfFile(fileArray[i]);
            }

    }

    private void addPdfFile(File file)
    {
        // String.equals is case-sensitive, so a file is added only when the returned extension is
        // exactly "pdf".
        if (DateUtils.getExtension(file).equals("pdf"))
            owner.addPdfAttachment(file);
    }

}
