/*
 * Models one catalogue item as mostly string fields, saves and loads it through ItemDao, and
 * writes item lists as report XML. loadAll opens its own "easydoc-item" connection, while findAll,
 * insert and update run on a connection the caller owns. buildItemListXml writes the report header
 * from AppSettings, then calls toXml on each item, passing id-to-name maps so category and
 * supplier ids print as names. The static helpers handle the volume pricing string, written as
 * "qty:price/qty:price". parseTierMap reads it into a TreeMap of Doubles ordered by quantity, and
 * the other helpers list, format, render or look up prices from that map.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.app.AppSettings;
import com.garsazo.easydoc.dao.ItemDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class Item
{
	/**
	 * Stays -1 until set. getPhotoPath builds its expected photo prefix from this value, and toXml
	 * always writes it.
	 */
	private long itemId 		= -1;
	private String inputId 		= "";
	private String description	= "";
	private String size 		= "";
	private String itemLength 	= "";
	private String itemWidth 	= "";
	private String itemHeight 	= "";
	private String weight 		= "";
	private String netWeight 	= "";
	private String unit 		= "";
	private String cost 		= "";
	private String price 		= "";
	private String info1		= "";
	private String info2		= "";
	private String info3		= "";
	private String photo		= "";
	/**
	 * Holds the tier string that parseTierMap reads. toXml writes it exactly as stored.
	 */
	private String volumePricing = "";
	
	private double discount		= 0;
	private boolean taxable		= false;
	private long categoryId 	= 0;
	private long	supplierId 	= 0;
	
	private int pin = 0;
	
	@Override
	public final String toString()
	{
		// Fields are joined with no separator, so two different items can give the same text:
		// inputId "A" with description "BC" reads the same as "AB" with "C".
		return inputId + description + size + itemLength + itemWidth + itemHeight + weight + netWeight 
			+ cost + price + unit + info1 + info2 + info3 + photo + categoryId + supplierId 
			+ discount + taxable + volumePricing;
	}
	
	/**
	 * Omits photo, category, supplier, taxable and volume pricing, and keeps the shared fields in
	 * the same order as toString.
	 */
	public final String toSummaryString() {
		return inputId + description + size + itemLength + itemWidth + itemHeight + weight + netWeight + cost + price + unit +
		 info1 + info2 + info3 + discount;
	}

	@SuppressWarnings("unchecked")
	private String toXml(HashMap categoryNames, HashMap supplierNames)
	{
		final StringBuffer sb = new StringBuffer();
		sb.append("<item>");
		sb.append("<id>"+itemId+"</id>");
		if ( inputId.trim().length() != 0 ) 
			sb.append("<input_id>"+DateUtils.escapeXml(inputId)+"</input_id>");
		if ( description.trim().length() != 0 ) 
			sb.append("<description>"+DateUtils.escapeXml(description)+"</description>");
		if ( size.trim().length() != 0 ) 
			sb.append("<size>"+DateUtils.escapeXml(size)+"</size>");
		if ( itemLength.trim().length() != 0 ) 
			sb.append("<itm_length>"+DateUtils.escapeXml(itemLength)+"</itm_length>");
		if ( itemWidth.trim().length() != 0 ) 
			sb.append("<itm_width>"+DateUtils.escapeXml(itemWidth)+"</itm_width>");
		if ( itemHeight.trim().length() != 0 ) 
			sb.append("<itm_height>"+DateUtils.escapeXml(itemHeight)+"</itm_height>");
		
		if ( weight.trim().length() != 0 ) 
			sb.append("<weight>"+DateUtils.escapeXml(weight)+"</weight>");
		if ( netWeight.trim().length() != 0 ) 
			sb.append("<net_weight>"+DateUtils.escapeXml(netWeight)+"</net_weight>");
		if ( unit.trim().length() != 0 ) 
			sb.append("<unit>"+DateUtils.escapeXml(unit)+"</unit>");
		
		// A cost that cannot be parsed is still written, as 0 formatted with quantityFormat. For
		// example, "abc" gives the formatted zero, not the raw text.
		if ( cost.trim().length() != 0 ) {
			double val = 0;
			try {
				val = Double.parseDouble( cost.trim() );
			} catch (Exception ex) {}
			sb.append("<cost>"+DateUtils.formatNumber( val, AppSettings.quantityFormat )+"</cost>");
		}
		if ( price.trim().length() != 0 ) {
			double val = 0;
			try {
				val = Double.parseDouble( price.trim() );
			} catch (Exception ex) {}
			sb.append("<price>"+DateUtils.formatNumber( val, AppSettings.quantityFormat )+"</price>");
		}
			
		// categoryId is autoboxed to Long, so a match needs Long keys, as LookupEntry.toIdMap
		// builds them. A map keyed by Integer never matches.
		if ( categoryNames.containsKey( categoryId ) )
			sb.append("<cat>"+DateUtils.escapeXml((String) categoryNames.get(categoryId))+"</cat>");
		if ( supplierNames.containsKey( supplierId ) )
			sb.append("<sup>"+DateUtils.escapeXml((String) supplierNames.get(supplierId))+"</sup>");
		
		if ( photo.trim().length() != 0 ) 
			sb.append("<photo>"+DateUtils.escapeXml(photo)+"</photo>");
		
		if ( info1.trim().length() != 0 )
			sb.append("<info_1>"+DateUtils.escapeXml(info1)+"</info_1>");
		if ( info2.trim().length() != 0 )
			sb.append("<info_2>"+DateUtils.escapeXml(info2)+"</info_2>");
		if ( info3.trim().length() != 0 )
			sb.append("<info_3>"+DateUtils.escapeXml(info3)+"</info_3>");
		
		sb.append("<itm_discount>"+discount+"</itm_discount>");
		sb.append("<itm_taxable>"+taxable+"</itm_taxable>");
		sb.append("<itm_volume_pricing>"+volumePricing+"</itm_volume_pricing>");
		sb.append("<itm_pin>"+pin+"</itm_pin>");
		sb.append("</item>");
		return sb.toString();
	}
	
	@SuppressWarnings("unchecked")
	public static String buildItemListXml(File ifile, ArrayList itemList, HashMap categoryNames, HashMap supplierNames)
	{
		final StringBuffer sb = new StringBuffer();
		
		final Timestamp ts = new Timestamp( Calendar.getInstance().getTimeInMillis() );
		sb.append("<item_list datetime=\""+ts+"\">");
		if ( ifile.getParentFile().getAbsolutePath().equalsIgnoreCase(new File(ProductInfo.getDirectory("resource")).getAbsolutePath()) ) {
			String str = DateUtils.escapeXml( ifile.getAbsolutePath() );
			str = DateUtils.replace(str, "\\", "/");
			sb.append("<photo_folder>"+str+"/</photo_folder>");
		} else {
			sb.append("<photo_folder>"+ifile.getName()+"</photo_folder>");
		}

		final PaperSize ps = com.garsazo.easydoc.app.AppSettings.paperSizes;
		sb.append("<subunit>"+com.garsazo.easydoc.app.AppSettings.amountFormat+"</subunit>");
		sb.append("<subunit_lineitem>"+com.garsazo.easydoc.app.AppSettings.quantityFormat+"</subunit_lineitem>");
		sb.append("<width>"+ps.getWidth()+"</width>");
		sb.append("<height>"+ps.getHeight()+"</height>");

		// Sets a side margin only for paper wider than 210, equal to half the extra width. For
		// example, width 220 gives (220-210)/2 = 5.
		if ( ps.getWidth() > 210 ) {
			sb.append("<side_margin>"+((ps.getWidth()-210)/2)+"</side_margin>");
		} else {
			sb.append("<side_margin>0</side_margin>");
		}
		
		sb.append("<hide_all_tax>"+com.garsazo.easydoc.app.AppSettings.hideAllTax+"</hide_all_tax>");
				
		// Every element of itemList must be an Item, or the cast fails partway through the list.
		Iterator itret = itemList.iterator();
		while ( itret.hasNext() )
			sb.append( ((Item)itret.next()).toXml(categoryNames, supplierNames) );
		sb.append("</item_list>");
		return sb.toString();
	}
	
	@SuppressWarnings("unchecked")
	public static ArrayList loadAll() 
	{
		// Any DatabaseException is printed and an empty list is returned, so callers cannot tell a
		// failure from an empty table. The connection is closed in every case.
		ArrayList items = new ArrayList();
		Connection con = null;
		try {
			con = DatabaseManager.connectExisting("easydoc-item");
			final ItemDao dao = new ItemDao();
			items = dao.findAll(con);
		} catch ( DatabaseException ex ) {
			ex.printStackTrace();
		} finally {
			if ( con != null )
				try { con.close(); } catch ( SQLException ex ) { ex.printStackTrace(); }
		}
		return items;
	}
	
	/**
	 * Loads every item on the caller's connection.
	 */
	public static ArrayList findAll( Connection cn ) throws DatabaseException {
		final ItemDao dao = new ItemDao();
		return dao.findAll( cn );
	}
	
	/**
	 * The caller keeps ownership of cn, including its commit and close. This method only hands
	 * itself to the DAO.
	 */
	public final void insert( Connection cn ) throws DatabaseException {
		final ItemDao dao = new ItemDao();
		dao.insert( cn, this );
	}
	
	public final void update( Connection cn ) throws DatabaseException {
		final ItemDao dao = new ItemDao();
		dao.update(cn, this);
	}
	
	public final String getDescription()
	{
		return description;
	}
	
	public final void setDescription( final String description )
	{
		this.description = description;
	}
	
	public final long getItemId() 
	{
		return itemId;
	}
	
	public final void setItemId( final long itemId ) 
	{
		this.itemId = itemId;
	}
	
	public final String getPrice()
	{
		return price;
	}

	public final void setPrice( final String price )
	{
		this.price = price;
	}

	public final String getInputId()
	{
		return inputId;
	}

	public final void setInputId( final String inputId ) 
	{
		this.inputId = inputId;
	}
	
	public final String getUnit()
	{
		return unit;
	}

	public final void setUnit( final String unit )
	{
		this.unit = unit;
	}

	public final long getCategoryId() 
	{
		return categoryId;
	}
	
	public final void setCategoryId( final long categoryId ) 
	{
		this.categoryId = categoryId;
	}

	public final String getCost()
	{
		return cost;
	}

	public final void setCost( final String cost )
	{
		this.cost = cost;
	}
	
	public final String getSize()
	{
		return size;
	}

	public final void setSize(final String size) 
	{
		this.size = size;
	}

	public final long getSupplierId() 
	{
		return supplierId;
	}
	
	public final void setSupplierId( final long supplierId ) 
	{
		this.supplierId = supplierId;
	}
	
	public final String getPhoto()
	{
		return photo;
	}
	
	public final void setPhoto( final String photo )
	{
		this.photo = photo;
	}
	
	/**
	 * Resolves the photo under <resource>/item only when its name starts with "item-" followed by
	 * itemId. For example, itemId 42 with "item-42.jpg" resolves, and so does "item-421.jpg". Any
	 * other name, and an empty name, gives "".
	 */
	public final String getPhotoPath()
	{
		if ( photo.length() > 0 && photo.startsWith("item-" + itemId) ) {
			File ifile = new File( ProductInfo.getDirectory("resource") + File.separator + "item" + File.separator + photo);
			return ifile.getAbsolutePath();
		} else {
			return "";
		}
	}
	
	public final String getWeight()
	{
		return weight;
	}
	
	public final void setWeight( final String weight ) 
	{
		this.weight = weight;
	}
	
	public final String getInfo1()
	{
		return info1;
	}
	
	public final void setInfo1( final String info1 )
	{
		this.info1 = info1;
	}

	public final String getInfo2()
	{
		return info2;
	}
	
	public final void setInfo2( final String info2 )
	{
		this.info2 = info2;
	}

	public final String getInfo3()
	{
		return info3;
	}

	public final void setInfo3( final String info3 )
	{
		this.info3 = info3;
	}

	public final double getDiscount()
	{
		return discount;
	}
	
	public final void setDiscount( final double discount )
	{
		this.discount = discount;
	}
	
	public final boolean isTaxable()
	{
		return taxable;
	}

	public final void setTaxable( final boolean taxable )
	{
		this.taxable = taxable;
	}

	public final String getNetWeight()
	{
		return netWeight;
	}
	
	public final void setNetWeight( final String netWeight )
	{
		this.netWeight = netWeight;
	}

	public final String getItemLength()
	{
		return itemLength;
	}

	public final void setItemLength( final String itemLength )
	{
		this.itemLength = itemLength;
	}

	public final String getItemWidth()
	{
		return itemWidth;
	}

	public final void setItemWidth( final String itemWidth )
	{
		this.itemWidth = itemWidth;
	}

	public final String getItemHeight()
	{
		return itemHeight;
	}

	public final void setItemHeight( final String itemHeight )
	{
		this.itemHeight = itemHeight;
	}

	public final String getVolumePricing()
	{
		return volumePricing;
	}
	
	public final void setVolumePricing( final String volumePricing )
	{
		this.volumePricing = volumePricing;
	}
	
	// parses "qty:price/qty:price/..."; any malformed token yields an empty map
	@SuppressWarnings("unchecked")
	public static TreeMap parseTierMap( final String tierString )
	{
		boolean error = false;
		final TreeMap treeMap = new TreeMap();
		try {
			// split drops trailing empty tokens, so "1:5/" is accepted. An empty token in the
			// middle, as in "1:5//2:3", has no colon and rejects the whole string.
			final String[] tokens = tierString.split("\\/");
			for ( int i = 0; i < tokens.length; i++ ) {
				// Rejects a token with no colon or with the colon first, such as ":5". A token
				// with extra colons, such as "1:2:3", passes and keeps only its first two parts.
				if ( tokens[i].indexOf(":") <= 0 ) {
					error = true;
					break;
				}
				final String[] subs = tokens[i].split("\\:");
				final double key = Double.parseDouble( subs[0] );
				final double value = Double.parseDouble( subs[1] );
				treeMap.put( key, value );
			}
		} catch ( Exception ex ) {
			error = true;
		}
		
		if ( error ) return new TreeMap();
		return treeMap;
	}

	@SuppressWarnings("unchecked")
	public static ArrayList keysOf( final TreeMap treeMap )
	{
		final ArrayList keyList = new ArrayList();
		for ( Map.Entry entry : (Set<Map.Entry>)treeMap.entrySet() )
			keyList.add( (Double) entry.getKey() );
		return keyList;
	}
	
	@SuppressWarnings("unchecked")
	public static ArrayList valuesOf( final TreeMap treeMap )
	{
		final ArrayList valueList = new ArrayList();
		for ( Map.Entry entry : (Set<Map.Entry>)treeMap.entrySet() )
			valueList.add( (Double) entry.getValue() );
		return valueList;
	}
	
	@SuppressWarnings("unchecked")
	public static String formatTierMap( final TreeMap treeMap )
	{
		String tierStr = "";
		for ( Map.Entry entry : (Set<Map.Entry>)treeMap.entrySet() ) {
			if ( tierStr.length() > 0 ) tierStr += "/";
			tierStr += (entry.getKey() + ":" + entry.getValue());
		}
		// Output with no "/" means fewer than two tiers, and it becomes "". So parsing "5:2" and
		// then formatting it returns "".
		if ( tierStr.indexOf("/") < 0 ) tierStr = "";
		return tierStr;
	}
	
	@SuppressWarnings("unchecked")
	public static String toHtmlRows( final String tierString )
	{
		if ( tierString.length() > 0 ) {
			String row = "";
			final TreeMap treeMap = Item.parseTierMap(tierString);
			for ( Map.Entry entry : (Set<Map.Entry>)treeMap.entrySet() ) 
				row += ("<tr><td width=\"100\">" + entry.getKey() + "</td><td width=\"100\">" + entry.getValue() + "</td></tr>");
			return row;
		}
		return null;
	}
	
	// returns the price of the highest tier whose quantity does not exceed the amount
	@SuppressWarnings("unchecked")
	public static double lookupTier( final String tierStr, final double amount )
	{
		double price = 0;
		final TreeMap treeMap = Item.parseTierMap( tierStr );
		for ( Map.Entry entry : (Set<Map.Entry>)treeMap.entrySet() ) {
			final double currKey = ((Double) entry.getKey()).doubleValue();
			final double currValue = ((Double) entry.getValue()).doubleValue();
			if ( amount >= currKey )
				price = currValue;
		}
		return price;
	}
	
	public final void setPin( final int pin ) {
		this.pin = pin;
	}
	
	public final int getPin() {
		return this.pin;
	}
	
}
