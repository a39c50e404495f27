/*
 * Decides what closing a report frame does by comparing the model's current short XML with the
 * snapshot stored by loadModel or a successful save. An unchanged model closes at once. A changed
 * one gets a three-button dialog offering save, don't save or cancel. Every path that closes the
 * window first removes the report's absolute path from the owner AppSettings.
 */
package com.garsazo.easydoc.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

import com.garsazo.easydoc.util.ImageLoader;

final class WindowCloseHandler extends WindowAdapter {
    private BaseReportFrame owner; 
    WindowCloseHandler(BaseReportFrame owner) {
        this.owner=owner; 
    }
    @Override
    public final void windowClosing(WindowEvent e) {
        if (owner.model.matchesFilter(owner.model.toShortXml())) {
            ((AppSettings)owner.owner).removeName(owner.reportFile.getAbsolutePath());
            owner.dispose();
        } else {
            ImageIcon image1=ImageLoader.loadIcon("images/ok16.png");
            ImageIcon image2=ImageLoader.loadIcon("images/exclamation16.png");
            ImageIcon image3=ImageLoader.loadIcon("images/cancel16.png");
            JFrame tmpFrame=new JFrame();
            MessageDialog confirm=new MessageDialog(tmpFrame,owner.messages.translate("reportFrame.modified"),owner.messages.translate("reportFrame.report"),
                    owner.messages.translate("button.save"),image1,
                    owner.messages.translate("button.dontSave"),image2,
                    owner.messages.translate("button.cancel"),image3);
            int res=confirm.showDialog();
            
            // Result 0 is taken as save and 1 as don't save. Any other value, such as cancel,
            // leaves the window open and the path registered.
            if (res==0) {
                // save can return without writing, on a blank name or when canSave is false; the
                // window then stays open.
                owner.save();
                if (owner.model.matchesFilter(owner.model.toShortXml())) {
                    ((AppSettings)owner.owner).removeName(owner.reportFile.getAbsolutePath());
                    owner.dispose();
                }
            } else if (res==1)  {
                ((AppSettings)owner.owner).removeName(owner.reportFile.getAbsolutePath());
                owner.dispose();
            }
        }
    }
}
