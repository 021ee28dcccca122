package de.dramerex.logger.PEui;

import java.util.ListResourceBundle;

/**
 * This interface defines methods that should be be implemented
 * by a class that is used as a PropertyList object in a
 * Property Editor dialog box.
 * <P>
 * The class that implements this interface is expected to manage
 * a list of properties (key/value pairs), to define permissions
 * for those properties (ie. whether they can be edited), and to
 * respond to requests to update the properties if they have
 * been modified.
 * <P>
 * The "key", as used in this interface, is an ID for a property.
 */
public interface PropertyList {
	
// Keep a default list of column names, in case a default is
// wanted in a class that implements this interface
public static String[] _columnNames = {"Property", "Value"};	

	// Name of the list and column names for property table
	public void setName(String name);
	/**
	 * Name of the list shown with the property table.
	 */
	public String getName();
	public void setColumnNames(String[] columnNames);
	public String[] getColumnNames();
	/**
	 * Index into the column names; with the default names, 0 is "Property" and 1 is "Value".
	 */
	public String getColumnName(int index);
	
	// Get the number of properties in the list
	public int getSize();
	
	// Maintain the list of properties
	public Object[][] getProperties();
	/**
	 * Each row holds one key/value pair; the row index is the property index used below.
	 */
	public void setProperties(Object[][] properties);
	/**
	 * Descriptions are looked up by property key.
	 */
	public ListResourceBundle getPropertyKeyDescriptions();
	public void setPropertyKeyDescriptions(ListResourceBundle propertyKeyDescriptions);

	// Manage read-only permissions
	public void setReadOnlyList(String[] readWrite);
	/**
	 * Tells whether the property at this index may be edited.
	 */
	public boolean getPermission(int propertyIndex);
	
	// Stored Properties
	public Object getPropertyKey(int index);
	public Object getPropertyKeyDescription(int index);
	public Object getProperty(int index);
	/**
	 * Looks up by key instead of by row index.
	 */
	public Object getPropertyFromObject(Object key);

	// Optional PropertyList Listener Object
	public void setListenerObject(Object listenerObject);
	/**
	 * The listener is optional and may not have been set.
	 */
	public Object getListenerObject();
	
	// Apply all properties after the list has been modified
	public void applyProperties();
	
	// Apply a single property that has been changed
	public void applyProperty(String key, Object value);

}
