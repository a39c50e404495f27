/*
 * Pairs an item category id with its name and loads these pairs through ItemCategoryDao. The
 * static helpers turn the list into id-to-name or name-to-id maps. loadAll and the no-argument map
 * builders open and close their own "easydoc-item" connection. findAll and getNameIdMap use the
 * connection the caller passes in.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.dao.ItemCategoryDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

@SuppressWarnings("unchecked")
public final class LookupEntry
{
    private long id = 0;
    
    private String name = "";

    public final long getId() 
    {
        return id;
    }

    public final void setId( final long id )
    {
        this.id = id;
    }

    public final String getName() 
    {
        return name;
    }

    public final void setName( final String name )
    {
        this.name = name;
    }
    
    @Override
    public final String toString()
    {
    	// Returns the name alone.
    	return name;
    }

    /**
     * Keys are autoboxed Long ids, which is the form Item.toXml looks up. A repeated id keeps the
     * last name. Every element must be a LookupEntry.
     */
    public static HashMap toIdMap( final ArrayList entries )
    {
    	final HashMap map = new HashMap();
    	final Iterator lit = entries.iterator();
        while( lit.hasNext() ) {
        	final LookupEntry entry = (LookupEntry)lit.next();
        	map.put( entry.id, entry.name );
        }
        return map;
    }
    
    /**
     * Any DatabaseException is printed and an empty list is returned. The connection is closed in
     * the finally block.
     */
    public static ArrayList loadAll()
    {
		ArrayList cat = new ArrayList();
    	Connection con = null;
		try {
			con = DatabaseManager.connectExisting( "easydoc-item" );
			final ItemCategoryDao dao = new ItemCategoryDao();
			cat = dao.list( con );
		} catch ( DatabaseException ex ) {
			ex.printStackTrace();
		} finally {
			if ( con != null )
				try { con.close(); } catch ( SQLException ex ) { ex.printStackTrace(); }
		}
		return cat;
    }
    
    /**
     * Loads every item category on the caller's connection.
     */
    public static ArrayList findAll( final Connection con ) throws DatabaseException
    {
    	final ItemCategoryDao dao = new ItemCategoryDao();
    	return dao.list( con );
    }
    
    /**
     * Maps each category name to its id, read on the caller's connection; a repeated name keeps
     * the last id.
     */
    public static HashMap<String, Long> getNameIdMap( final Connection con ) throws DatabaseException
    {
		final HashMap<String, Long> namemap = new HashMap<String, Long>();
		final Iterator ci = findAll( con ).iterator();
    	while ( ci.hasNext() ) {
    		final LookupEntry ce = (LookupEntry) ci.next();
    		namemap.put( ce.name, ce.id );
    	}
		return namemap;
    }
    
    /**
     * Opens a new connection on every call through loadAll, and returns an empty map if loading
     * fails.
     */
    public static HashMap idToNameMap()
    {
		final HashMap idnamemap = new HashMap();
		
		final Iterator ci = loadAll().iterator(); 
    	while ( ci.hasNext() ) {
    		final LookupEntry ce = (LookupEntry) ci.next();
    		idnamemap.put( ce.id, ce.name );
    	}
		
		return idnamemap;
    }

    /**
     * A repeated category name keeps the id of the later entry in the list.
     */
    public static HashMap nameToIdMap()
    {
		final HashMap namemap = new HashMap();
		
		final Iterator ci = loadAll().iterator(); 
    	while ( ci.hasNext() ) {
    		final LookupEntry ce = (LookupEntry) ci.next();
    		namemap.put( ce.name, ce.id );
    	}
		
		return namemap;
    }
    
}
