/*
 * Records in the database whether a document window was maximized or restored, under a code built
 * from the window's template extension. Each time the state enters or leaves the maximized state,
 * a new connection is opened, one value is saved, and the connection is closed.
 */
package com.garsazo.easydoc.app;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.SQLException;

import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;

/**
 * Listener that stores whether the window is maximized whenever its state changes.
 */
final class WindowStateLogger extends WindowAdapter {

    /** The parent document frame. */
    private DocumentFrame window;

    /**
     * Constructs a new window adapter.
     *
     * @param window the parent document frame
     */
    WindowStateLogger(DocumentFrame window) {
        super();
        this.window = window;
    }

    /**
     * Invoked when window state changes.
     */
    @Override
    public final void windowStateChanged(WindowEvent event) {
        int oldState = event.getOldState();
        int newState = event.getNewState();
        // The masked test is true when either maximized bit is set. Changes that keep the same
        // maximized bits, such as iconifying, save nothing.
        if ((oldState & Frame.MAXIMIZED_BOTH) == 0 && (newState & Frame.MAXIMIZED_BOTH) != 0) {
            try {
                // Database errors are ignored, so the window keeps working even if the state is
                // not saved.
                Connection connection = DatabaseManager.connectExisting("easydoc");
                ProductInfo info = new ProductInfo();
                info.setCode("WINDOW_STATE_" + window.templateInfo.getExt());
                info.setValue("MAX");
                info.saveToDb(connection);
                connection.close();
            } catch (SQLException e) {
            } catch (DatabaseException e) {
            }
        } else if ((oldState & Frame.MAXIMIZED_BOTH) != 0 && (newState & Frame.MAXIMIZED_BOTH) == 0) {
            try {
                Connection connection = DatabaseManager.connectExisting("easydoc");
                ProductInfo info = new ProductInfo();
                info.setCode("WINDOW_STATE_" + window.templateInfo.getExt());
                // ORIGINAL replaces the earlier MAX value stored under the same code.
                info.setValue("ORIGINAL");
                info.saveToDb(connection);
                connection.close();
            } catch (SQLException e) {
            } catch (DatabaseException e) {
            }
        }
    }
}
