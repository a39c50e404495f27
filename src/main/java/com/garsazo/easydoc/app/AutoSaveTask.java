/*
 * Runs once, 600 ms after BaseReportFrame.save, and rewrites the report file with generated set to
 * 1 and the model's real date in the header line. It reads and writes the owning frame's package
 * fields directly. Its last steps re-take the filter snapshot, so WindowCloseHandler sees the
 * rewritten model as unchanged, and then reload the owner's file list.
 */
package com.garsazo.easydoc.app;

import java.awt.Color;
import java.util.TimerTask;

import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileOps;

public final class AutoSaveTask extends TimerTask {
    private BaseReportFrame owner; 
    @Override
    public final void run() {
        try {
            owner.model.setGenerated(1);
            String toSave; 
            // An extension of raw, in any letter case, serializes with the second toXml flag
            // false. Every other extension passes true.
            if (DateUtils.getExtension(owner.reportFile).equalsIgnoreCase("raw")) {
                toSave=owner.model.toXml(false,false);
            } else {
                toSave=owner.model.toXml(false,true);
            }
            // The header line name:_:_:date is the form that RecoveryCheckTask splits to get the
            // time it shows.
            String contents=owner.model.getName()+":_:_:"+owner.model.getDate()+"\n"+toSave; 
            if (!owner.reportFile.exists())     owner.reportFile.createNewFile();
            if (owner.getTitle().indexOf(owner.model.getName())<0)  owner.setTitle(owner.getTitle()+owner.model.getName());
            FileOps.writeText(owner.reportFile,contents); 
            if (owner.model.getDate().getTime()<DateUtils.minValidTime) {
                owner.statusLabel.setText("--");
            } else {
                owner.statusLabel.setText(DateUtils.format(owner.model.getDate(),AppSettings.dateFormat+" h:m:s"));
                Color old=owner.statusLabel.getForeground();
                owner.statusLabel.setForeground(Colors.highlight);
                // The sleep holds this timer thread for three seconds, so the highlight stays
                // visible before the old colour returns.
                Thread.sleep(3000);
                owner.statusLabel.setForeground(old);
                owner.statusLabel.setText(DateUtils.format(owner.model.getDate(),AppSettings.dateFormat+" h:m:s"));            
            }
            owner.model.setFilter(owner.model.toShortXml()); 
            ((AppSettings)owner.owner).fileSelection.reloadFiles();
            owner.validate(); 
            owner.repaint(); 
        } catch (Exception exc) {
            exc.printStackTrace(); 
        }    
    }

    AutoSaveTask(BaseReportFrame owner) {
        this.owner=owner; 
    }
}
