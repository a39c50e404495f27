/*
 * Reads and writes name/value pairs in the config table through Setting objects or a
 * CaseInsensitiveMap. loadEntry fills one Setting by name, and loadConfigMap reads every row. When
 * no row is named CFG_CACHE in any letter case, loadConfigMap also saves one through Setting.save.
 * countByName, insertEntry and updateEntry each work on a single name, all on the caller's
 * connection, with SQLException wrapped in DatabaseException.
 */
package com.garsazo.easydoc.dao;

import com.garsazo.easydoc.report.CaseInsensitiveMap;
import com.garsazo.easydoc.model.Setting;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.Messages;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ConfigDao{

	private String selectByNameSql = " SELECT cfg_name, cfg_value FROM config WHERE cfg_name = ? ";
	private String selectAllSql = " SELECT cfg_name, cfg_value FROM config";	
	private String countByNameSql = " SELECT count(cfg_value) AS cnt FROM config WHERE cfg_name = ? ";
	private String insertSql =  " INSERT INTO config (cfg_name, cfg_value) VALUES (?, ?) ";
	private String updateSql = " UPDATE config SET cfg_value = ? WHERE cfg_name = ? ";
	
	public void loadEntry(Connection conn, Setting setting) throws DatabaseException{
		
		/*
		 * load a config object based on the config name
		 */
		
		try{
			
			PreparedStatement pstmt = conn.prepareStatement(selectByNameSql);
			
			int i = 1;
			pstmt.setString(i++, setting.getName());
			
			ResultSet rs = pstmt.executeQuery();			
			// If no row matches, the setting keeps the value it came with, so a missing entry
			// leaves the caller's value in place.
			if( rs.next() ){
				
				setting.setName(rs.getString("cfg_name"));
				setting.setValue(rs.getString("cfg_value"));							
				
			}
			
			rs.close();
			pstmt.close();
						
		} catch(SQLException ex){
			throw new DatabaseException(ex);
		}
			
	}
	
	public CaseInsensitiveMap loadConfigMap(Connection conn) throws DatabaseException{
	
		boolean isCFG_CACHE_exists = false;
		/*
		 * builds a hash table of config name/value pairs for holding all
		 * existing config names and values
		 */
		CaseInsensitiveMap config = new CaseInsensitiveMap();
						
		try{
			
			PreparedStatement pstmt = conn.prepareStatement(selectAllSql);
			
			ResultSet rs = pstmt.executeQuery();			
			while( rs.next() ){					
				
				// population the hash map
				config.put(rs.getString("cfg_name"), rs.getString("cfg_value"));
				// The compare ignores case, so a row named cfg_cache also counts and prevents the
				// save below.
				if( rs.getString("cfg_name").equalsIgnoreCase("CFG_CACHE") ){
					isCFG_CACHE_exists = true;
				}
			}
			
			rs.close();
			pstmt.close();
			
			// The entry saved here is not put into the map this call returns.
			if( !isCFG_CACHE_exists ){
				
				Messages messages = new Messages("en");
										
				String ttMinutes = messages.getMessage("CFG_CACHE").trim();
				
				String update = "";
				
				// A message of two or more space-separated words gives the current millisecond
				// count followed by 1. A one-word message gives a trailing 0. For example, millis
				// 1000 with a two-word message gives "10001".
				if( ttMinutes.split(" ").length > 1){
					
					update = System.currentTimeMillis() + "1";
				} else{
					update = System.currentTimeMillis() + "0";
				}
				
				Setting cfgcache = new Setting();
				cfgcache.setName("CFG_CACHE");
				cfgcache.setValue(update);
				cfgcache.save(conn);
			}
			
		} catch(SQLException ex){
			throw new DatabaseException(ex);
		}
		
		return config;
	}
	
	public int countByName(Connection conn, String cfgName) throws DatabaseException{
		
		/*
		 * count how many config object have the name provided
		 */
		
		int counter = 0;
		
		try{
			
			PreparedStatement pstmt = conn.prepareStatement( countByNameSql );
			
			int i = 1;
			pstmt.setString(i++, cfgName);
			
			ResultSet rs = pstmt.executeQuery();			
			if( rs.next() ){
				
				// count(cfg_value) skips null values, so a row whose value is null counts as zero,
				// and an absent name gives 0.
				counter = rs.getInt("cnt");
								
			}
			
			rs.close();
			pstmt.close();
						
		} catch(SQLException ex){
			throw new DatabaseException(ex);
		}
	
		return counter;
	}
	
	public void insertEntry(Connection conn, Setting setting) throws DatabaseException{
		
		/*
		 * Insert the config object into the database
		 */								
		
		try{
			
			PreparedStatement pstmt = conn.prepareStatement(insertSql);
			
			int i = 1;
			pstmt.setString(i++, setting.getName());
			pstmt.setString(i++, setting.getValue());
			
			pstmt.executeUpdate();
			
			pstmt.close();
			
		}catch (SQLException sqle){
			throw new DatabaseException(sqle);
		}

	}
	
	public void updateEntry(Connection conn, Setting setting) throws DatabaseException{
		
		/*
		 * update the config object in the database
		 */
								
		
		try{
			
			PreparedStatement pstmt = conn.prepareStatement(updateSql);
			
			int i = 1;
			// The value is bound first and the name second, matching the SET and WHERE order.
			// Every row with that name changes, and none changes when the name is absent.
			pstmt.setString(i++, setting.getValue());
			pstmt.setString(i++, setting.getName());
			
			pstmt.executeUpdate();
				
			pstmt.close();
			
		}catch (SQLException sqle){
			throw new DatabaseException(sqle);
		}
	}

	
}
