/*
 * Shows property lists as tabs of two-column tables and turns cell edits into applied values and
 * property change events. addPropertyList wraps each list in a PropertyTable whose model reads
 * keys and values straight from the list. A finished edit goes through setValueAt to
 * propertyEdited, which stores the value, applies it and fires the event. Each edit picks its cell
 * editor by the type of the row's current value, and one shared renderer draws every cell.
 */
package de.dramerex.logger.PEui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Property editor: each PropertyList is shown as a table of key (or its description) and value.
 * An edited value is applied through its list and then announced as a property change named by
 * the key.
 */
public class JPropertyEditor extends JPanel {

	private static final long serialVersionUID = 1L;
	private JTabbedPane tabs = new JTabbedPane();
	/**
	 * Keyed by list name for getPropertyList and updateProperty; adding a second list under the
	 * same name makes lookups reach the newer one, while both tabs stay.
	 */
	private Map<String, PropertyTable> tables = new HashMap<String, PropertyTable>();

	public JPropertyEditor() {
		super(new BorderLayout());
		add(tabs, BorderLayout.CENTER);
	}

	public PropertyList createPropertyList() {
		return new DefaultPropertyList();
	}

	/**
	 * Throws a NullPointerException for a list that has not been added.
	 */
	public PropertyList getPropertyList(String name) {
		PropertyTable table = tables.get(name);
		if (table == null)
			throw new NullPointerException("no property list " + name);
		return table.list;
	}

	public void addPropertyList(String name, String description, PropertyList list) {
		PropertyTable table = new PropertyTable(list);
		tables.put(name, table);
		tabs.addTab(name, null, new JScrollPane(table), description);
	}

	/**
	 * Shows a new value without applying it and without a property change.
	 */
	public void updateProperty(String listName, String key, Object value) {
		PropertyTable table = tables.get(listName);
		if (table == null)
			return;
		Object[][] rows = table.list.getProperties();
		for (int i = 0; i < rows.length; i++) {
			if (rows[i][0].equals(key)) {
				// Writes straight into the array getProperties returns; fireTableRowsUpdated only
				// repaints row i, because applyProperty and firePropertyChange are skipped here.
				rows[i][1] = value;
				table.model.fireTableRowsUpdated(i, i);
				return;
			}
		}
	}

	@Override
	public void setForeground(Color fg) {
		super.setForeground(fg);
		// JPanel's constructor can call setForeground while installing look-and-feel colours,
		// before the field initialisers run, so tables may still be null here.
		if (tables != null)
			for (PropertyTable table : tables.values())
				table.setForeground(fg);
	}

	/**
	 * Writes the edited value into the list, applies it and fires the change.
	 */
	void propertyEdited(PropertyList list, int row, Object value) {
		String key = (String) list.getPropertyKey(row);
		// Stored before applying and firing, so the listener and change listeners that read the
		// list already see the new value.
		list.getProperties()[row][1] = value;
		list.applyProperty(key, value);
		// The old value is given as null, so the event is fired even when the edited value equals
		// the previous one.
		firePropertyChange(key, null, value);
	}

	class PropertyTable extends JTable {
		private static final long serialVersionUID = 1L;
		final PropertyList list;
		final AbstractTableModel model;

		PropertyTable(final PropertyList list) {
			this.list = list;
			model = new AbstractTableModel() {
				private static final long serialVersionUID = 1L;
				public int getRowCount() {
					return list.getSize();
				}
				public int getColumnCount() {
					return 2;
				}
				@Override
				public String getColumnName(int column) {
					return list.getColumnName(column);
				}
				public Object getValueAt(int row, int column) {
					return column == 0 ? list.getPropertyKeyDescription(row) : list.getProperty(row);
				}
				@Override
				public boolean isCellEditable(int row, int column) {
					// Only the value column of a row that is not read-only and holds a non-null
					// value can be edited; a null value could not be applied anyway, since
					// applyProperty skips null.
					return column == 1 && list.getPermission(row) && list.getProperty(row) != null;
				}
				@Override
				public void setValueAt(Object value, int row, int column) {
					propertyEdited(list, row, value);
					fireTableRowsUpdated(row, row);
				}
			};
			setModel(model);
			setForeground(JPropertyEditor.this.getForeground());
			// Makes JTable stop the edit when focus leaves the table, so a typed value is
			// committed instead of being left in an open editor.
			putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		}

		// shows element 0 of a choice, a colour as the cell's background and a Percent in %
		private final TableCellRenderer renderer = new DefaultTableCellRenderer() {
			private static final long serialVersionUID = 1L;
			@Override
			protected void setValue(Object value) {
				// One renderer serves all cells, so the background is reset first; otherwise a
				// colour cell's background would carry over to the next cells drawn. For example,
				// a Percent whose int value is 40 shows as "40 %".
				setBackground(null);
				if (value instanceof Object[])
					value = ((Object[]) value)[0];
				if (value instanceof Color) {
					setBackground((Color) value);
					value = "";
				} else if (value instanceof Percent) {
					value = ((Percent) value).getIntValue() + " %";
				}
				super.setValue(value);
			}
		};

		@Override
		public TableCellRenderer getCellRenderer(int row, int column) {
			return renderer;
		}

		@Override
		public TableCellEditor getCellEditor(int row, int column) {
			final Object value = list.getProperty(row);
			if (value instanceof Double) {
				final DecimalField field = new DecimalField((Double) value, 10, "0.0####");
				return new NumberEditor(field) {
					private static final long serialVersionUID = 1L;
					@Override
					void parse(String text) {
						Double.parseDouble(text);
					}
					@Override
					public Object getCellEditorValue() {
						return field.getDoubleValue();
					}
				};
			}
			if (value instanceof Integer || value instanceof Percent) {
				final WholeNumberField field = new WholeNumberField(
						value instanceof Percent ? ((Percent) value).getIntValue() : (Integer) value, 10);
				return new NumberEditor(field) {
					private static final long serialVersionUID = 1L;
					@Override
					void parse(String text) throws ParseException {
						NumberFormat.getIntegerInstance().parse(text);
					}
					@Override
					public Object getCellEditorValue() {
						// A Percent row gets a Percent back, so the row keeps its type across
						// edits.
						return value instanceof Percent ? new Percent(field.getValue()) : field.getValue();
					}
				};
			}
			if (value instanceof Object[]) {
				// element 0 is the current choice, the others are offered
				final Object[] choice = (Object[]) value;
				final JComboBox combo = new JComboBox();
				for (int i = 1; i < choice.length; i++)
					combo.addItem(choice[i]);
				// For example, {"B", "A", "B", "C"} offers A, B and C with B preselected.
				combo.setSelectedItem(choice[0]);
				return new DefaultCellEditor(combo) {
					private static final long serialVersionUID = 1L;
					@Override
					public Object getCellEditorValue() {
						// Writes the choice into the same array and returns it, so the row's array
						// is already changed in place before propertyEdited stores it.
						choice[0] = combo.getSelectedItem();
						return choice;
					}
				};
			}
			if (value instanceof Color)
				return new ColorEditor((Color) value);
			if (value instanceof Boolean)
				return new DefaultCellEditor(new JCheckBox());
			// Any other type is edited as text, and the value given back is the String typed.
			return new DefaultCellEditor(new JTextField());
		}
	}

	/**
	 * Editor of a number cell: a text that does not parse ends the edit with the old value.
	 */
	abstract static class NumberEditor extends DefaultCellEditor {
		private static final long serialVersionUID = 1L;

		NumberEditor(JTextField field) {
			super(field);
		}

		abstract void parse(String text) throws Exception;

		@Override
		public boolean stopCellEditing() {
			try {
				parse(((JTextField) getComponent()).getText());
			} catch (Exception e) {
				// Returning true after cancelling tells JTable that editing is over, so setValueAt
				// is not called and the row keeps its old value.
				cancelCellEditing();
				return true;
			}
			return super.stopCellEditing();
		}
	}

	/**
	 * Opens a colour chooser for the cell.
	 */
	class ColorEditor extends AbstractCellEditor implements TableCellEditor {
		private static final long serialVersionUID = 1L;
		private Color color;
		private JButton button = new JButton();

		ColorEditor(Color initial) {
			color = initial;
			button.setBackground(initial);
			button.addActionListener(e -> {
				Color c = JColorChooser.showDialog(button, "Color", color);
				// A cancelled dialog returns null and keeps the old colour; the edit is stopped
				// either way, so a cancel still applies and announces the unchanged colour.
				if (c != null)
					color = c;
				stopCellEditing();
			});
		}
		public Object getCellEditorValue() {
			return color;
		}
		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column) {
			// The value argument is ignored and the colour comes from the constructor, which works
			// because getCellEditor builds a fresh ColorEditor for each edit.
			return button;
		}
	}
}
