/*
 * Timer task that BaseReportFrame.open runs every three seconds while the model is not generated.
 * It rereads the report file, and once the text holds the generated marker it shows the header's
 * date, highlighted for three seconds. It then reloads the owner's file list and stops the frame's
 * timer.
 */
package com.garsazo.easydoc.app;

import java.awt.Color;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.TimerTask;

import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileOps;

public final class RecoveryCheckTask extends TimerTask {
    private BaseReportFrame owner; 
    
    public RecoveryCheckTask(BaseReportFrame owner) {
        this.owner=owner; 
    }
    @Override
    public final void run() {
        try {
            String contents=FileOps.readText(owner.reportFile);
            if (contents.indexOf("<generated>1</generated>")>0) {
                // The header is name:_:_:date, and chunk[1] is the date. Timestamp.valueOf accepts
                // only the yyyy-mm-dd hh:mm:ss form and throws IllegalArgumentException otherwise,
                // which is not caught here.
                String[] chunk=contents.substring(0,contents.indexOf("\n")).split(":_:_:");
                Timestamp recoverable=Timestamp.valueOf(chunk[1]);                
                owner.statusLabel.setText(DateUtils.format(recoverable,AppSettings.dateFormat+" h:m:s"));
                Color old=owner.statusLabel.getForeground();
                owner.statusLabel.setForeground(Colors.highlight);
                Thread.sleep(3000);
                owner.statusLabel.setForeground(old);
                owner.statusLabel.setText(DateUtils.format(recoverable,AppSettings.dateFormat+" h:m:s"));                
                ((AppSettings)owner.owner).fileSelection.reloadFiles();
                owner.validate(); 
                owner.repaint(); 
                // Cancelling ends the polling. Without the marker, the task keeps rereading the
                // file every three seconds.
                owner.timer.cancel();
                owner.timer.purge();
            }
        } catch (IOException ioe) {
            ioe.printStackTrace(); 
        } catch (InterruptedException ie) {
            ie.printStackTrace(); 
        }
    }
}
