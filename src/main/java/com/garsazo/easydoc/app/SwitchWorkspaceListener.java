/*
 * Handles the Switch button by restarting the application in the workspace selected in the dialog.
 * Nothing happens while no workspace is selected. The switch is refused with a message when
 * MainLauncher.workspaceArg is set or the chosen workspace is already current; otherwise the user
 * must confirm. The switch then backs up and disposes the current frame, copies the license file
 * into the new workspace, records the new current workspace, resets shared state and starts a new
 * MainLauncher with that workspace.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.FileOps;

/** 
 * Switch to another workspace
 */
final class SwitchWorkspaceListener implements ActionListener {
  private WorkspaceDialog dialog;

  SwitchWorkspaceListener(WorkspaceDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    if(this.dialog.workspace != null) {
      if(MainLauncher.workspaceArg) {
        String[] lines = new String[]{this.dialog.bundle.translate("workspaceFrame.workspaceDisable")};
        ConfigStore.showMessage(this.dialog.parentFrame, this.dialog.bundle.translate("workspaceFrame.workspace"), this.dialog.bundle.translate("workspaceFrame.workspace"), lines, null);
        return;
      }

      // Names are compared ignoring case, so "Main" and "main" count as the same, already current,
      // workspace.
      if(this.dialog.workspace.getName().equalsIgnoreCase(MainLauncher.workspaceManager.getCurrentName())) {
        String[] lines = new String[]{this.dialog.bundle.translate("workspaceFrame.workspaceUsingNow")};
        ConfigStore.showMessage(this.dialog.parentFrame, this.dialog.bundle.translate("workspaceFrame.workspace"), this.dialog.bundle.translate("workspaceFrame.workspace"), lines, null);
        return;
      }

      MessageDialog confirmDialog = new MessageDialog(this.dialog.parentFrame, this.dialog.bundle, this.dialog.bundle.translate("workspaceFrame.confirmSwitch"), this.dialog.bundle.translate("workspaceFrame.confirmation"));
      // Only a return value of 0 from the confirmation dialog counts as yes; any other value
      // leaves everything unchanged.
      if(confirmDialog.showDialog() == 0) {
        try {
          ((AppSettings)this.dialog.parentFrame).runBackupOnExit();
          ((AppSettings)this.dialog.parentFrame).removeAll();
          ((AppSettings)this.dialog.parentFrame).dispose();
          // The license file is copied into the target workspace's folder before that workspace is
          // recorded as current.
          FileOps.copyFile(new File(ProductInfo.getDirectory("license.properties")), new File(this.dialog.workspace.getLocation(), "license.properties"));
          // The new name and location are saved through the manager before the new launcher
          // starts; the launcher is also handed the workspace object directly.
          MainLauncher.workspaceManager.setCurrentName(this.dialog.workspace.getName());
          MainLauncher.workspaceManager.setCurrentLocation(this.dialog.workspace.getLocation());
          MainLauncher.workspaceManager.save();
          AppSettings.resetState();
          MainLauncher launcher = new MainLauncher();
          launcher.launchWith(new String[0], this.dialog.workspace);
          return;
        } catch (Exception e) {
          e.printStackTrace();
          return;
        }
      }
    }
  }
}
