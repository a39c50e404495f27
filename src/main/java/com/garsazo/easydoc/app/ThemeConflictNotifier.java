/*
 * Handles a file-chooser failure that the import dialog blames on the look-and-feel theme. It
 * saves a USE_CROSSED_THEME=true setting to the default database and then shows a localized error
 * message. An SQLException or DatabaseException is only printed, and no message is shown.
 */
package com.garsazo.easydoc.app;

import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JFrame;

import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.report.ProductInfo;

public class ThemeConflictNotifier {
	
	
	public static void showThemeConflict(JFrame owner,Messages bundle){
	  
		  try{
			
			Connection connection=DatabaseManager.connectDefault();
			
			ProductInfo setting=new ProductInfo();
			// The setting is saved before the message appears; if saving throws, the user sees
			// nothing.
			setting.setCode("USE_CROSSED_THEME");
			setting.setValue("true");
			setting.saveToDb(connection);
			
			connection.close();
			
			
			String message[] =new String[1];
			
			message[0]=bundle.translate("themeFrame.conflict");
			ConfigStore.showMessage(owner,
					bundle.translate("themeFrame.error"),
					bundle.translate("themeFrame.error"),
					message,null);
			
			return;
		  }catch (SQLException e) {
			e.printStackTrace();
		  }catch (DatabaseException e2) {
			e2.printStackTrace();
		}
		  
	}
}
