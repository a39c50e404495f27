/*
 * Runs one plugin function when its menu item is clicked. It first shuts down all database
 * connections through DatabaseManager and waits 300 ms. It then reflectively calls the named
 * method on the plugin instance that MenuBuilder stored on the frame, passing the current
 * language. If the call returns an ArrayList whose first element is a String, each element is
 * executed as an SQL update against the "easydoc" database and then committed. Reflection and SQL
 * failures are printed rather than thrown, and the frame is refreshed at the end.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import com.garsazo.easydoc.util.DatabaseManager;

final class PluginMenuListener
  implements ActionListener
{
  /**
   * Used only to reach frame, whose handlerClass and handlerTarget MenuBuilder sets before any
   * plugin item exists.
   */
  private MenuBuilder menuBuilder;
  /**
   * Name of a plugin method, taken from the value side of the plugin's function map.
   */
  private final String methodName;
  private final Class[] paramTypes;
  
  PluginMenuListener(MenuBuilder paramMenuBuilder, String paramString, Class[] paramArrayOfClass)
  {
    menuBuilder = paramMenuBuilder;
    methodName = paramString;
    paramTypes = paramArrayOfClass;
  }
  
  @Override
  public final void actionPerformed(ActionEvent paramActionEvent)
  {
    try
    {
      try
      {
        // Shutdown and pause come before the plugin call; if either fails, the error is printed
        // and the call still goes ahead.
        DatabaseManager.shutdownAll();
        Thread.sleep(300L);
      }
      catch (Exception localException)
      {
        Exception localException1 = localException;
        localException1.printStackTrace();
      }
      // Looked up again on every click, using the same String parameter list that the menu was
      // built with.
      Method localMethod = menuBuilder.frame.handlerClass.getDeclaredMethod(methodName, paramTypes);
      Object localObject = localMethod.invoke(menuBuilder.frame.handlerTarget, 
        new Object[] { menuBuilder.frame.messages.getLanguage() });
      try
      {
        // An empty list throws at get(0) and lands in the catch below, so nothing runs. A
        // non-String element after the first makes the cast below throw, which is also caught and
        // printed.
        if (((localObject instanceof ArrayList)) && ((((ArrayList)localObject).get(0) instanceof String)))
        {
          ArrayList localArrayList = (ArrayList)localObject;
          try
          {
            Connection localConnection = DatabaseManager.connectExisting("easydoc");
            Iterator localIterator = localArrayList.iterator();
            while (localIterator.hasNext())
            {
              String str = (String)localIterator.next();
              // Each string runs as its own update in list order. An SQLException stops at that
              // statement, skipping the rest and the commit.
              PreparedStatement localPreparedStatement = localConnection.prepareStatement(str);
              localPreparedStatement.executeUpdate();
              localPreparedStatement.close();
            }
            localConnection.commit();
            localConnection.close();
          }
          catch (SQLException localSQLException)
          {
            SQLException localSQLException1 = localSQLException;
            localSQLException1.printStackTrace();
          }
        }
      }
      catch (Exception localException2)
      {
        Exception localException3 = localException2;
        localException3.printStackTrace();
      }
    }
    catch (SecurityException localSecurityException)
    {
      SecurityException localSecurityException1 = localSecurityException;
      localSecurityException1.printStackTrace();
    }
    catch (NoSuchMethodException localNoSuchMethodException)
    {
      NoSuchMethodException localNoSuchMethodException1 = localNoSuchMethodException;
      localNoSuchMethodException1.printStackTrace();
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
      IllegalArgumentException localIllegalArgumentException1 = localIllegalArgumentException;
      localIllegalArgumentException1.printStackTrace();
    }
    catch (IllegalAccessException localIllegalAccessException)
    {
      IllegalAccessException localIllegalAccessException1 = localIllegalAccessException;
      localIllegalAccessException1.printStackTrace();
    }
    catch (InvocationTargetException localInvocationTargetException)
    {
      InvocationTargetException localInvocationTargetException1 = localInvocationTargetException;
      localInvocationTargetException1.printStackTrace();
    }
    // Reached after success or after any of the caught failures, so the frame refreshes even when
    // the plugin call did nothing.
    menuBuilder.frame.refresh();
  }
}
