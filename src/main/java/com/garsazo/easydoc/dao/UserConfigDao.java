package com.garsazo.easydoc.dao;

import com.garsazo.easydoc.report.CaseInsensitiveMap;
import com.garsazo.easydoc.report.Preference;
import com.garsazo.easydoc.util.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This class is responsible for the following:-
 * 1.) Fetching values associated with certain preferences for a user.
 * 
 * 2.) Fetching a list of generic preferences for the user.
 * 
 * 
 * 
 *
 */
public final class UserConfigDao {
	
	
	/**
	 * These static fields are only assigned in the constructor, so a UserConfigDao must have been
	 * constructed at least once before the static methods below run.
	 */
	private static String selectValueSql;
	private static String selectAllSql;
	private static String countSql;
	private static String insertSql;
	private static String updateSql;
	
	
	public UserConfigDao()
	{

		selectValueSql = " SELECT UFG_VALUE FROM USER_CONFIG WHERE UFG_USR_ID = ? AND UFG_NAME = ?";
		selectAllSql = " SELECT UFG_NAME, UFG_VALUE FROM USER_CONFIG WHERE UFG_USR_ID = ?";
		countSql = " SELECT count(UFG_VALUE) AS cnt FROM USER_CONFIG WHERE UFG_USR_ID = ? AND UFG_NAME = ? ";
		insertSql = " INSERT INTO USER_CONFIG (UFG_USR_ID, UFG_NAME, UFG_VALUE) VALUES (?, ?, ?) ";
		updateSql = " UPDATE USER_CONFIG SET UFG_VALUE = ? WHERE UFG_USR_ID = ? AND UFG_NAME = ? ";
		
	}
	
	
	
	/**
	 * Convenience method to load specific preference value for a user.
	 * 
	 * 
	 */
	public static void loadValue(Connection con, Preference pref) throws DatabaseException
	{
		try
		{
			PreparedStatement stmt = con.prepareStatement(selectValueSql);
			// The preference's ID is bound as the user ID column UFG_USR_ID.
			stmt.setLong(1, pref.getId());
			stmt.setString(2, pref.getKey());
			ResultSet rset = stmt.executeQuery();
			
			// With no matching row, the preference keeps the value it already had.
			if (rset.next())
			{
				pref.setValue(rset.getString("UFG_VALUE"));
			}
			rset.close();
			stmt.close();
		}
		catch(SQLException e)
		{
			throw new DatabaseException(e);
		}
	}
	
	
	/**
	 * Convenience method to retrieve all preferences specific to a user.
	 * 
	 * 
	 */
	public static CaseInsensitiveMap findAll(Connection con, long userId) throws DatabaseException
	{
		// Returned empty, not null, when the user has no stored preferences.
		CaseInsensitiveMap resultMap = new CaseInsensitiveMap();
		
		try
		{
			PreparedStatement stmt = con.prepareStatement(selectAllSql);
			stmt.setLong(1, userId);
			ResultSet rset = stmt.executeQuery();
			
			while (rset.next())
			{
				resultMap.putIgnoreCase(rset.getString("UFG_NAME"), rset.getString("UFG_VALUE"));
			}
			rset.close();
			stmt.close();
		}
		catch(SQLException e)
		{
			e.printStackTrace();
			throw new DatabaseException(e);
		}
		return resultMap;
	}
	
	
	/**
	 * Convenience method to determine the number of times a preference with
	 * a given name is found for a particular user.
	 * 
	 * 
	 * 
	 */
	public static int count(Connection con, long userId, String key) throws DatabaseException
	{
		int count = 0;
		
		try
		{
			PreparedStatement stmt = con.prepareStatement(countSql);
			stmt.setLong(1, userId);
			stmt.setString(2, key);
			ResultSet rset = stmt.executeQuery();
			
			if (rset.next())
			{
				// A count query always yields one row, so this is 0 when nothing matches. 0 means
				// update would change no rows and insert is needed.
				count = rset.getInt("cnt");
			}
			rset.close();
			stmt.close();
		}
		catch(SQLException e)
		{
			throw new DatabaseException(e);
		}
		
		return count;
	}
	
	
	/**
	 * Convenience method to insert a new preference entry into
	 * the database table.
	 * 
	 * 
	 */
	public static void insert(Connection con, Preference pref) throws DatabaseException
	{
		try
		{
			PreparedStatement stmt = con.prepareStatement(insertSql);
			stmt.setLong(1, pref.getId());
			stmt.setString(2, pref.getKey());
			stmt.setString(3, pref.getValue());
			stmt.executeUpdate();
			stmt.close();
		}
		catch (SQLException e)
		{
			throw new DatabaseException(e);
		}		
	}
	
	
	/**
	 * Convenience method to update a preference entry for a user.
	 * 
	 * 
	 */
	public static void update(Connection con, Preference pref) throws DatabaseException
	{
		try
		{
			PreparedStatement stmt = con.prepareStatement(updateSql);
			stmt.setString(1, pref.getValue());
			// Binding follows updateSql's order: the new value first, then the user ID and name
			// used in the WHERE clause.
			stmt.setLong(2, pref.getId());
			stmt.setString(3, pref.getKey());
			stmt.executeUpdate();
			stmt.close();
		}
		catch (SQLException e)
		{
			throw new DatabaseException(e);
		}		
	}
	
}
