package com.garsazo.easydoc.dao;

import com.garsazo.easydoc.report.UserAccount;
import com.garsazo.easydoc.util.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This class is responsible for the following:-
 * 1.) Fetching information on a specific user by matching the user login.
 * 2.) Insert a user into the permanent store.
 * 
 * 
 * 
 *
 */
public final class UserDao {
	
	
	private String selectByLoginSql = " SELECT usr_id, usr_login, usr_password, usr_salt, usr_name, usr_role, usr_status " +
			                          "FROM users WHERE usr_login = ? ";
	
	private String insertSql = " INSERT INTO users (usr_login, usr_password, usr_salt, usr_name, usr_role, usr_status) VALUES (?, ?, ?, ?, ?, ?) ";
	
	
	/**
	 * Method to retrieve all data on a  particular user from the permanent store
	 * into the memory.
	 * 
	 * 
	 * 
	 */
	public final void findByLogin(Connection con, UserAccount item) throws DatabaseException
	{
		try
		{
			PreparedStatement stmt = con.prepareStatement(selectByLoginSql);
			// The login is taken from the item's name property and matched exactly by the SQL
			// equals.
			stmt.setString(1, item.getName());
			ResultSet rset = stmt.executeQuery();
			
			// When no user has this login, the item is left exactly as passed in.
			if (rset.next())
			{
				// Columns map to properties as read here: usr_salt goes to hash and usr_name to
				// email. insert writes the same pairing back.
				item.setId(rset.getInt("usr_id"));
				item.setName(rset.getString("usr_login"));
				item.setPassword(rset.getString("usr_password"));
				item.setHash(rset.getString("usr_salt"));
				item.setEmail(rset.getString("usr_name"));
				item.setRole(rset.getString("usr_role"));
				item.setStatus(rset.getString("usr_status"));
			}
			stmt.close();	
		}
		catch (SQLException e)
		{
			throw new DatabaseException(e);
		}
	}
	
	
	/**
	 * Method to store a new user data into a persistent store for the 
	 * first time.
	 * 
	 * 
	 */
	public final void insert(Connection con, UserAccount item) throws DatabaseException
	{
		try
		{
			PreparedStatement stmt = con.prepareStatement(insertSql);
			// Bound in insertSql's column order. usr_id is not in the column list, so its value is
			// left to the database.
			stmt.setString(1, item.getName());
			stmt.setString(2, item.getPassword());
			stmt.setString(3, item.getHash());
			stmt.setString(4, item.getEmail());
			stmt.setString(5, item.getRole());
			stmt.setString(6, item.getStatus());
			stmt.executeUpdate();
			stmt.close();
		}
		catch (SQLException e)
		{
			throw new DatabaseException(e);
		}
	}
	
	
}
