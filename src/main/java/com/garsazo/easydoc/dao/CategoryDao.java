package com.garsazo.easydoc.dao;

import com.garsazo.easydoc.report.SupplierCategory;
import com.garsazo.easydoc.util.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import lombok.SneakyThrows;

/**
 * This class is responsible for :-
 * 1.) Persisting supplier category data into permanent store.
 * 2.) Fetching supplier category data from the permanent store to memory.
 * 
 * 
 * The SQL prepared statements are specified by
 * the class attributes (with the suffix "Sql").
 * 
 * 
 * 
 *
 */
public final class CategoryDao {
	
	/**
	 * Rows come back ordered by name, so callers receive categories alphabetically rather than by
	 * ID.
	 */
	private String selectSql = " SELECT SCAT_ID, SCAT_NAME FROM SCATEGORY ORDER BY SCAT_NAME ASC";
	
	private String insertSql = " INSERT INTO SCATEGORY (SCAT_NAME) VALUES (?) ";
	
	private String updateSql = " UPDATE SCATEGORY SET SCAT_NAME = ? WHERE SCAT_ID = ? ";
	
	private String deleteSql = " DELETE FROM SCATEGORY WHERE SCAT_ID = ? ";
	
	
	
	/**
	 * Convenience method to retrieve all the categories
	 * from the permanent storage into memory.
	 * 
	 * 
	 */
	public final ArrayList findAll(Connection con) throws DatabaseException
	{
		// Stays empty, not null, when the table has no rows.
		ArrayList results = new ArrayList();
		try
		{
			PreparedStatement stmt = con.prepareStatement(selectSql);
			ResultSet rset = stmt.executeQuery();
			while (rset.next())
			{
				SupplierCategory item = new SupplierCategory();
				item.setId(rset.getLong("SCAT_ID"));
				item.setName(rset.getString("SCAT_NAME"));
				results.add(item);
			}
			stmt.close();
		}
		catch (SQLException e)
		{
			throw new DatabaseException(e);
		}
		
		return results;
	}
	
	
	/**
	 * Convenience method to store a category to 
	 * permanent storage.
	 * 
	 * 
	 */
	@SneakyThrows
	public final void insert(Connection con, SupplierCategory item)
	{
		// DatabaseException leaves this method through @SneakyThrows, so the signature carries no
		// throws clause.
		try
		{
			// RETURN_GENERATED_KEYS is needed so the database-assigned SCAT_ID can be read back
			// below.
			PreparedStatement stmt = con.prepareStatement(insertSql, Statement.RETURN_GENERATED_KEYS);
			stmt.setString(1, item.getName());
			stmt.executeUpdate();
			try (ResultSet generatedKeys = stmt.getGeneratedKeys())
            {
                // If the driver reports no generated key, the item keeps whatever ID it had
                // before.
                if (generatedKeys.next())
                {
                    item.setId(generatedKeys.getLong(1));
                }
            }
			stmt.close();
		}
		catch (SQLException e)
		{
			throw new DatabaseException(e);
		}
	}
	
	
	/**
	 * Convenience to update a category data in permanent store.
	 * 
	 * 
	 */
	public final void update(Connection con, SupplierCategory item)
		throws DatabaseException
	{
		try
		{
			PreparedStatement stmt = con.prepareStatement(updateSql);
			stmt.setString(1, item.getName());
			// An unknown ID matches no row, so the update then changes nothing and raises no
			// error.
			stmt.setLong(2, item.getId());
			stmt.executeUpdate();
			stmt.close();
		}
		catch (SQLException e)
		{
			throw new DatabaseException(e);
		}
	}
	
	
	/**
	 * Convenience method to delete a category data from
	 * permanent store.
	 * 
	 * 
	 */
	public final void delete(Connection con, SupplierCategory item)
		throws DatabaseException
	{
		try
		{
			PreparedStatement stmt = con.prepareStatement(deleteSql);
			stmt.setLong(1, item.getId());
			stmt.executeUpdate();
			stmt.close();
		}
		catch (SQLException e)
		{
			throw new DatabaseException(e);
		}
	}
	
}
