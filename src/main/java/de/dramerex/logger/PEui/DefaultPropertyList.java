/*
 * Keeps the key/value rows shown by the property editor, plus column names, a resource bundle
 * giving display text for keys and a list of read-only keys. getProperties returns the live array,
 * so the editor's writes into it change this list directly, and applyProperty hands values on to
 * the listener object by reflection.
 */
package de.dramerex.logger.PEui;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.ListResourceBundle;
import java.util.MissingResourceException;

/**
 * PropertyList of the JPropertyEditor. A changed property is handed to the listener object by
 * its method "set" + key; keys without such a method and rows without a value are skipped.
 */
public class DefaultPropertyList implements PropertyList {

	private String name;
	private String[] columnNames = _columnNames;
	/**
	 * Starts with no rows, so getSize is 0 until setProperties is called.
	 */
	private Object[][] properties = new Object[0][2];
	private ListResourceBundle propertyKeyDescriptions;
	private String[] readOnlyList = new String[0];
	private Object listenerObject;

	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setColumnNames(String[] columnNames) {
		this.columnNames = columnNames;
	}
	public String[] getColumnNames() {
		return columnNames;
	}
	public String getColumnName(int index) {
		return columnNames[index];
	}
	public int getSize() {
		return properties.length;
	}
	public Object[][] getProperties() {
		return properties;
	}
	public void setProperties(Object[][] properties) {
		// rows are copied, so the caller's table keeps its initial values
		this.properties = new Object[properties.length][];
		for (int i = 0; i < properties.length; i++)
			this.properties[i] = properties[i].clone();
	}
	public ListResourceBundle getPropertyKeyDescriptions() {
		return propertyKeyDescriptions;
	}
	public void setPropertyKeyDescriptions(ListResourceBundle propertyKeyDescriptions) {
		this.propertyKeyDescriptions = propertyKeyDescriptions;
	}
	public void setReadOnlyList(String[] readWrite) {
		readOnlyList = readWrite;
	}
	public boolean getPermission(int propertyIndex) {
		// With the default empty list every row is writable.
		return !Arrays.asList(readOnlyList).contains(getPropertyKey(propertyIndex));
	}
	public Object getPropertyKey(int index) {
		return properties[index][0];
	}
	public Object getPropertyKeyDescription(int index) {
		try {
			return propertyKeyDescriptions.getObject((String) getPropertyKey(index));
		} catch (MissingResourceException | NullPointerException e) {
			return getPropertyKey(index);
		}
	}
	public Object getProperty(int index) {
		return properties[index][1];
	}
	public Object getPropertyFromObject(Object key) {
		// With duplicate keys the first row wins; an unknown key gives null.
		for (Object[] row : properties)
			if (row[0].equals(key))
				return row[1];
		return null;
	}
	public void setListenerObject(Object listenerObject) {
		this.listenerObject = listenerObject;
	}
	public Object getListenerObject() {
		return listenerObject;
	}
	public void applyProperties() {
		for (Object[] row : properties)
			applyProperty((String) row[0], row[1]);
	}
	public void applyProperty(String key, Object value) {
		if (listenerObject == null || value == null)
			return;
		for (Method m : listenerObject.getClass().getMethods()) {
			// Class.isInstance is false for primitive types, so a key "Width" with an Integer
			// value matches setWidth(Integer) but not setWidth(int).
			if (m.getName().equals("set" + key) && m.getParameterCount() == 1
					&& m.getParameterTypes()[0].isInstance(value)) {
				try {
					m.invoke(listenerObject, value);
				} catch (Exception e) {
					// A failing setter is printed, not rethrown, so applyProperties goes on with
					// the next row; only the first matching method is invoked.
					e.printStackTrace();
				}
				return;
			}
		}
	}
}
