/*
 * Builds the currency management panel: a list of Currency2 entries and add, edit and remove
 * buttons. The panel's fields are state shared with its listeners: the selection listener fills
 * selectedCurrencies and selectedIndex, the button listeners read them and change the database,
 * then call reload to refill the list.
 */
package com.garsazo.easydoc.app;

import com.xduke.xswing.DataTipManager;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;

import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.util.ImageLoader;

final class CurrencyPanel extends JPanel
{
	JFrame owner;

	/**
	 * Both the list pane and reload set its data, and the selection and double-click listeners are
	 * attached to it in createListPane.
	 */
	final JList<Currency2> currencyList									= new JList<Currency2>();
	/**
	 * Null until the first selection event, so readers test for null before indexing it.
	 */
	Currency2[] selectedCurrencies;
	/**
	 * Starts at -1 and otherwise holds the list's lowest selected index, used by the edit and
	 * remove listeners as an index into currencies.
	 */
	int selectedIndex;

	ArrayList<Currency2> currencies											= new ArrayList<Currency2>();
	private Vector<Currency2> listModel										= new Vector<Currency2>();
	
	/**
	 * Created in the constructor rather than with the other buttons because the double-click
	 * listener clicks it.
	 */
	JButton editButton;
	
	/**
	 * Supplies the message translations used for every label and tooltip here, so it must be set
	 * before either create method runs.
	 */
	CurrencyDialog host;
	
	final JPanel createButtonPanel()
	{
		JPanel mainPanel	= new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));
		
		final java.awt.Component textMesg									= AppUtils.createMessageComponent("textMesg.currency");
		mainPanel.add(textMesg);
		
		/*build the buttons*/
		JPanel buttonsPanel1					= new JPanel(new FlowLayout(FlowLayout.LEADING));
		JPanel buttonsPanel2					= new JPanel(new FlowLayout(FlowLayout.TRAILING));
		/*+ button*/
		JButton addButton						= new JButton(ImageLoader.loadIcon("images/more24.png"));
		addButton.setText(host.messages.translate("tip.addCurrency"));
		addButton.addActionListener(new AddCurrencyListener(this));
		buttonsPanel1.add(addButton);
		
		editButton.setToolTipText(host.messages.translate("tip.editCurrency"));
		editButton.addActionListener(new EditCurrencyListener(this));
		buttonsPanel2.add(editButton);
		
		/*- button*/
		JButton removeButton					= new JButton(ImageLoader.loadIcon("images/less24.png"));
		removeButton.setToolTipText(host.messages.translate("tip.removeCurrency"));
		removeButton.addActionListener(new RemoveCurrencyListener(this));
		buttonsPanel2.add(removeButton);
		
		/*build the panel which will contain the buttons*/
		JPanel buttonPanel						= new JPanel(new GridLayout(1, 2));
		buttonPanel.add(buttonsPanel1);
		buttonPanel.add(buttonsPanel2);
		
		mainPanel.add(buttonPanel);
		
		return mainPanel;
	}
	
	final FastScrollPane createListPane()
	{
		listModel = new Vector<Currency2>();
		for (Currency2 currency: currencies)
		{
			currency.enableShowDefault(true);
			listModel.add(currency);
		}
		
		// An empty list gets one blank Currency2 so the list never shows empty here; reload does
		// not add this entry.
		if (listModel.size() == 0)
		{
			Currency2 c		= new Currency2();
			listModel.add(c);
		}
		
		// Registers the list with the xswing data tip manager so entries too wide for the fixed
		// cell width can be read in a tip.
		DataTipManager.get().register(currencyList);
		currencyList.setListData(listModel);
		currencyList.setFixedCellWidth(300);
		currencyList.setBackground(Colors.LIST_BACKGROUND);
		currencyList.addListSelectionListener(new CurrencySelectionListener4(this));
		currencyList.addMouseListener(new CurrencyDoubleClickListener(this));
		
		final FastScrollPane sp								= new FastScrollPane(currencyList);
		sp.setPreferredSize(new Dimension(350, 400));
		
		return sp;	
	}
	
	final void reload()
	{
		// Clears the current list in place, which also empties the list passed to the constructor
		// while it is still the one held.
		currencies.clear();
		Connection connection;
		try
		{
			connection = DatabaseManager.connectExisting("easydoc");

			// On a connection or SQL failure this line is skipped and currencies stays empty, so
			// the list is shown empty.
			currencies	= Currency2.loadAll(connection);
			connection.close();
		}
		catch (DatabaseException e1)
		{
			e1.printStackTrace();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}

		listModel.clear();
		for (Currency2 currency: currencies)
		{
			currency.enableShowDefault(true);
			listModel.add(currency);
		}
		
		currencyList.setListData(listModel);
		repaint();
	}
	
	CurrencyPanel(CurrencyDialog host, JFrame owner, ArrayList<Currency2> currencies)
	{
		super();
		this.host							= host;
		selectedIndex						= -1;
		
		this.owner							= owner;
		this.currencies						= currencies;
		editButton							= new JButton(ImageLoader.loadIcon("images/writeDocument24.png"));
	}
}
