/*
 * Holds the geometry of a sheet of label paper (page size, margins, grid of cells, cell size and
 * the gaps between cells) and derives those gaps from the other values. Gaps are never set by the
 * constructors or setters; they change only when computeGaps runs, so it must be called after the
 * dimensions are final. PagePrinter reads every dimension through the getters. Storage and loading
 * go through LabelPaperDao with a caller-supplied Connection.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.dao.LabelPaperDao;
import com.garsazo.easydoc.util.DatabaseException;

import java.sql.Connection;
import java.util.ArrayList;

public final class PageLayout implements Cloneable
{
	/**
	 * Returns a shallow field copy; the name String is shared with the original. The catch returns
	 * null, but that branch cannot be reached because the class implements Cloneable.
	 */
	@Override
	public final Object clone()
	{
		try
		{
			return super.clone();
		}
		catch(CloneNotSupportedException e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	// Page dimensions
	private long pageWidth = 0;
	/**
	 * Page size, margins and cell sizes share one unit, which PagePrinter converts with
	 * DateUtils.toInches before scaling to points.
	 */
	private long pageHeight = 0;

	// Cell count
	private long rows = 1;
	private long columns = 1;

	// Page margins
	private long topMargin = 0;
	private long bottomMargin = 0;
	private long leftMargin = 0;
	private long rightMargin = 0;

	// Cell gaps
	private long rowGap = 0;
	private long columnGap = 0;

	/**
	 * Stays -1 until setId is called.
	 */
	private long id = -1;

	// Dimensions of each data cell
	private long cellWidth = 0;
	private long cellHeight = 0;

	// The name of the layout
	private String name;
	
	/**
	 * When true, PagePrinter.print rotates the whole page before drawing.
	 */
	private boolean landscape = false;
	
	// Constructors 
	public PageLayout()
	{
		;
	}
	
	public PageLayout(String layoutName, long pageWidth,
			long pageHeight, long topMargin, long bottomMargin,
			long leftMargin, long rightMargin,
			long numCols, long numRows, long dataCellWidth,
			long dataCellHeight)
	{
		// The private constructor fills every dimension; the name is set afterwards because that
		// constructor has no name parameter.
		this(pageWidth, pageHeight, topMargin, bottomMargin,
		leftMargin, rightMargin, numCols, numRows, dataCellWidth, dataCellHeight);
		this.name = layoutName;
	}
	
	private PageLayout(long pageWidth, long pageHeight, long topMargin,
			long bottomMargin, long leftMargin, long rightMargin,
			long columns, long rows, long cellWidth, long cellHeight)
	{
		this.pageWidth = pageWidth;
		this.pageHeight = pageHeight;
		this.topMargin = topMargin;
		this.bottomMargin = bottomMargin;
		this.leftMargin = leftMargin;
		this.rightMargin = rightMargin;
		this.columns = columns;
		this.rows = rows;
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
	}

	/**
	 * Concatenates the name and all numeric fields with no separator, e.g. name "A", width 210,
	 * height 297 starts "A210297". The gaps included are whatever computeGaps last produced, which
	 * may be stale after a setter call.
	 */
	public final String describe()
	{
		return name + pageWidth + pageHeight + topMargin + bottomMargin + leftMargin +
				rightMargin + columns + rows + cellWidth + cellHeight + rowGap + columnGap;
	}
	
	/**
	 * Spreads the space left after margins and cells evenly between neighbouring cells. Example:
	 * width 210, margins 10 and 10, 3 columns of 60 gives (210 - 20 - 180) / 2 = 5. Long division
	 * truncates, so 11 units left over also give 5. With one column or row there is nothing
	 * between cells, so the gap is 0 and no division by zero occurs.
	 */
	public final void computeGaps()
	{
		if(columns > 1)
			this.columnGap = (pageWidth - leftMargin - rightMargin - (columns * cellWidth))/(columns - 1);
		else columnGap = 0;
		if(rows > 1)
			this.rowGap = (pageHeight - topMargin - bottomMargin - (rows * cellHeight))/(rows - 1);
		else rowGap = 0;
	}
	
	/**
	 * Hands this layout to LabelPaperDao.deleteMatching on the given connection; any
	 * DatabaseException propagates.
	 */
	public final void save(Connection connection) throws DatabaseException
	{
		LabelPaperDao labelPaperDao = new LabelPaperDao();
		labelPaperDao.deleteMatching(connection, this);
			
	}
		
	/**
	 * Returns whatever raw ArrayList LabelPaperDao.findAll builds for the connection.
	 */
	public static ArrayList loadAll(Connection connection) throws DatabaseException
	{
		LabelPaperDao labelPaperDao = new LabelPaperDao();
		
		ArrayList layouts = labelPaperDao.findAll(connection);
		
		return layouts;
	}
	
	// Getters and setters
	public final long getColumns()
	{
		return columns;
	}

	public final void setColumns(long columns)
	{
		this.columns = columns;
	}

	public final long getBottomMargin()
	{
		return bottomMargin;
	}

	public final void setBottomMargin(long bottomMargin)
	{
		this.bottomMargin = bottomMargin;
	}

	public final long getLeftMargin()
	{
		return leftMargin;
	}

	public final void setLeftMargin(long leftMargin)
	{
		this.leftMargin = leftMargin;
	}

	public final long getRightMargin()
	{
		return rightMargin;
	}

	public final void setRightMargin(long rightMargin)
	{
		this.rightMargin = rightMargin;
	}

	public final long getTopMargin()
	{
		return topMargin;
	}

	public final void setTopMargin(long topMargin)
	{
		this.topMargin = topMargin;
	}

	public final long getPageHeight()
	{
		return pageHeight;
	}

	public final void setPageHeight(long pageHeight)
	{
		this.pageHeight = pageHeight;
	}

	public final long getPageWidth()
	{
		return pageWidth;
	}

	public final void setPageWidth(long pageWidth)
	{
		this.pageWidth = pageWidth;
	}

	public final long getRowGap()
	{
		return rowGap;
	}

	public final void setRows(long rows)
	{
		this.rows = rows;
	}

	public final long getColumnGap()
	{
		return columnGap;
	}

	public final void setCellHeight(long cellHeight)
	{
		this.cellHeight = cellHeight;
	}

	public final void setCellWidth(long cellWidth)
	{
		this.cellWidth = cellWidth;
	}

	public final void setId(long id)
	{
		this.id = id;
	}

	public final long getRows()
	{
		return rows;
	}

	public final long getCellHeight()
	{
		return cellHeight;
	}

	public final long getCellWidth()
	{
		return cellWidth;
	}

	public final long getId()
	{
		return id;
	}

	public final String getName()
	{
		return name;
	}

	public final void setName(String name)
	{
		this.name = name;
	}
	
	@Override
	public final String toString()
	{
		// Returns only the name, so a layout without one prints as null.
		return this.name;
	}

	public final boolean isLandscape()
	{
		return this.landscape;
	}
	
	public final void setLandscape(boolean landscape)
	{
		this.landscape = landscape;
	}
	
}
