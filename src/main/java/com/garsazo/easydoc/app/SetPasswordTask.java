/*
 * Shows the password change dialog and, when confirmed, reports whether the password was cleared
 * or updated, choosing by whether the new password field is empty.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.util.ConfigStore;

final class SetPasswordTask implements Runnable {
	private ActionHandler2 handler;

	SetPasswordTask(ActionHandler2 handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		PasswordChangeDialog2 dialog = new PasswordChangeDialog2(handler.frame, handler.frame.messages);
		dialog.showDialog();

		if (dialog.isConfirmed()) {
			// Zero characters selects the cleared message; any other length selects the updated
			// message. No password is stored in this method.
			boolean isClear = dialog.newPasswordField.getPassword().length == 0;
			if (isClear) {
				String[] args = {handler.frame.messages.translate("documentFrame.pwdClear")};
				ConfigStore.showMessage(handler.frame,
						handler.frame.messages.translate("ccFrame.setPassword"),
						handler.frame.messages.translate("ccFrame.setPassword"),
						args,
						null
				);
			} else {
				String[] args2 = {handler.frame.messages.translate("documentFrame.pwdUpdated")};
				ConfigStore.showMessage(handler.frame,
						handler.frame.messages.translate("ccFrame.setPassword"),
						handler.frame.messages.translate("ccFrame.setPassword"),
						args2,
						null
				);
			}
		}
	}

}
