package com.garsazo.easydoc.app;

import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JFrame;

import com.garsazo.easydoc.core.ConnectionFactory;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.core.IconLoader;
import com.garsazo.easydoc.core.Messages;
import com.garsazo.easydoc.model.Setting2;

public class ThemeConflictNotifier {
	
	
	/**
	 * Saves USE_CROSSED_THEME as "true" and then tells the user about the theme conflict. If the
	 * setting cannot be saved, errors are printed and no message is shown.
	 */
	public static void showThemeConflict(JFrame owner,Messages bundle){
	  
		  try{
			
			Connection connection=ConnectionFactory.getConnection();
			
			Setting2 setting=new Setting2();
			setting.setName("USE_CROSSED_THEME");
			setting.setValue("true");
			setting.save(connection);
			
			connection.close();
			
			
			String message[] =new String[1];
			
			message[0]=bundle.get("themeFrame.conflict");
			MessageDialog dialog = new MessageDialog(owner,bundle,
					bundle.get("themeFrame.error"),
					bundle.get("themeFrame.error"),
					message,null,IconLoader.load("images/info32.png"));
			
			dialog.setVisible(true);
			
			return;
		  }catch (SQLException e) {
			e.printStackTrace();
		  }catch (DatabaseException e2) {
			e2.printStackTrace();
		}
		  
	}
}
