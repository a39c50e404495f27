package com.garsazo.easydoc.app;

import com.garsazo.easydoc.util.ConfigStore;

/**
 * Task for opening the "Activate Customization" dialog.
 */
final class ActivateCustomizationTask implements Runnable {
    private ActionHandler2 holder;
    private final String customizationData;

    /**
     * Creates a new activate customization task.
     *
     * @param holder the action handler
     * @param customizationData the customization data from the action command
     */
    ActivateCustomizationTask(ActionHandler2 holder, String customizationData) {
        this.holder = holder;
        this.customizationData = customizationData;
    }

    /**
     * Runs the activation task.
     */
    public final void run() {
        // The command must contain an underscore followed by text; "X_ABC" passes "ABC". "X" or
        // "X_" yields one part, and parts[1] then throws ArrayIndexOutOfBoundsException.
        String[] parts = customizationData.split("_");

        CustomizationActivationDialog cd = new CustomizationActivationDialog(holder.frame, holder.frame.messages, parts[1]);
        cd.buildContent();
        
        // The confirmation appears only when activation succeeded. Cancelling shows nothing.
        if (cd.isActivated()) {
            String[] sa = new String[1];
            sa[0] = holder.frame.messages.translate("customizationFrame.customizationActivated");
            ConfigStore.showMessage(holder.frame, holder.frame.messages.translate("customizationFrame.customization"), holder.frame.messages.translate("customizationFrame.customization"), sa, null);
        }
    }
}
