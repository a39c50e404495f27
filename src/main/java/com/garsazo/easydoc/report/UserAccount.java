/*
 * Holds a user's login record and checks credentials against the "easydoc-user" database.
 * authenticate stores the given name and passes this object to UserDao.findByLogin. It then checks
 * the supplied password against this object's password and hash fields through PasswordHasher. Any
 * SQL or database error is printed and reported as a failed login. The text setters, except
 * setHash, turn null into an empty string.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.dao.UserDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.HostIdentity;
import com.garsazo.easydoc.util.PasswordHasher;

import java.sql.Connection;
import java.sql.SQLException;

public final class UserAccount {

    private long id;
    private String name;
    private String password;
    private String hash;
    private String email;
    private String role;
    private String status;


    /**
     * A new account has id -1, status "OK" and every other text field empty.
     */
    public UserAccount() {
        this.id = -1L;
        this.name = "";
        this.password = "";
        this.hash = "";
        this.email = "";
        this.role = "";
        this.status = "OK";
    }

    public final boolean authenticate(final String name, final String password) {
        // Stays false unless the password check passes, so an exception also counts as a failed
        // login.
        boolean success = false;
        try {
            final Connection connection = DatabaseManager.connectExisting("easydoc-user");
            // The name has to be set before the lookup because the DAO receives this whole object.
            this.setName(name);
            final UserDao userDao = new UserDao();
            userDao.findByLogin(connection, this);
            if (PasswordHasher.checkPassword(password, this.password, this.hash)) {
                success = true;
            }
            connection.close();
        } catch (final SQLException sqlException) {
            sqlException.printStackTrace();
        } catch (DatabaseException e) {
            e.printStackTrace();
        }
        return success;
    }
    
    public final String toString() {
    	return this.name;
    }
    
    public final boolean isViewer() {
    	// This is a case-sensitive substring test, so any role containing "VIEWER", such as
    	// "VIEWER_ADMIN", counts as a viewer.
    	return this.role.indexOf("VIEWER") >= 0 ? true : false;
    }
    
    public final long getId() {
        return this.id;
    }
    
    public final void setId(final long id) {
        this.id = id;
    }
    
    public final String getName() {
        return this.name;
    }
    
    public final void setName(String name) {
        if (name == null) {
            name = "";
        }
        this.name = name;
    }
     
    public final String getEmail() {
        return this.email;
    }
    
    public final void setEmail(String email) {
        if (email == null) {
            email = "";
        }
        this.email = email;
    }

    public final String getPassword() {
        return this.password;
    }

    public final void setPassword(String password) {
        if (password == null) {
            password = "";
        }
        this.password = password;
    }

    public final String getRole() {
        return this.role;
    }
    
    public final void setRole(String role) {
        if (role == null) {
            role = "";
        }
        this.role = role;
    }
    
    public final String getStatus() {
        return this.status;
    }
    
    public final void setStatus(String status) {
        if (status == null) {
            status = "";
        }
        this.status = status;
    }
    
    public final String getHash() {
        return this.hash;
    }
    
    public final void setHash(final String hash) {
        this.hash = hash;
    }
    
    public static String getCurrentUserName() {
        // Uses the JVM's user.name property, falls back to HostIdentity.getHostName2 only when
        // that property is absent, and uppercases the result.
        return System.getProperty("user.name", HostIdentity.getHostName2()).toUpperCase();
    }

}
