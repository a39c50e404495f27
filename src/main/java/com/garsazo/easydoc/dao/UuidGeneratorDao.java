package com.garsazo.easydoc.dao;

import com.garsazo.easydoc.util.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import lombok.SneakyThrows;

/**
 * This DAO class is responsible for performing the following:-
 * 1.) Fetching the next available unique ID.
 * 
 * The SQL statement used are specified by the class attributes (with suffix
 * "Sql").
 * 
 * 
 * 
 */
public final class UuidGeneratorDao {
	
	private String selectSql = " SELECT uuid FROM uuidgenerator WHERE uuid_class = ? ";
	
	private String updateSql = " UPDATE uuidgenerator SET uuid = ? WHERE uuid_class = ? ";
	
	private String insertSql = " INSERT INTO uuidgenerator (uuid_class, uuid) VALUES (?, ?) ";
	
	
	/**
	 * The method will generate the next unique ID.
	 * 
	 * 
	 * @param con
	 * An active connection to a persistent store.
	 * 
	 * @param uuidClass
	 * The uuid class for which the next ID should be generated.
	 * 
	 * @return
	 * The next generated ID for the uuid class.
	 * 
	 * @see DatabaseException
	 */
	@SneakyThrows
	public final long nextUuid(Connection con, String uuidClass)
	{
		// Returned when the class has no row yet; the same value is then stored as the starting
		// counter.
		long id = 100L;  // default uuid.
		
		try
		{
			PreparedStatement stmt = con.prepareStatement(selectSql);
			stmt.setString(1, uuidClass);
			ResultSet rset = stmt.executeQuery();
			
			// The stored value is the last ID handed out, not the next one.
			if (rset.next())
			{
				// there is a uuid entry for the class.
				id = rset.getLong("uuid");
				// Example: a stored 100 becomes 101, which is both written back and returned, so
				// the first two calls for a class yield 100, then 101.
				id++;
				
				try
				{
					PreparedStatement updateStmt = con.prepareStatement(updateSql);
					updateStmt.setLong(1, id);
					updateStmt.setString(2, uuidClass);
					updateStmt.executeUpdate();
					updateStmt.close();
				}
				catch (SQLException e)
				{
					throw new DatabaseException(e);
				}
			} else
			{
				// there is no entry for the class yet.
				try
				{
					PreparedStatement insertStmt = con.prepareStatement(insertSql);
					insertStmt.setString(1, uuidClass);
					insertStmt.setLong(2, 100L);
					insertStmt.executeUpdate();
					insertStmt.close();
				}
				catch (SQLException e)
				{
					throw new DatabaseException(e);
				}
			}
			
			rset.close();
			stmt.close();
		}
		catch (SQLException e)
		{
			throw new DatabaseException(e);
		}
		
		return id;
	}
	
}
