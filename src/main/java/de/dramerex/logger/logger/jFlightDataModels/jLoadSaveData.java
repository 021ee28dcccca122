/*
 * Loads logger data through a file dialog: chooseLoggerDataFile lets the user pick a .xml or .dat
 * file, hands its path to the shared jFlightLoadAccessor and records which kind was loaded. The
 * reader, writer, stream and formatter fields are only stored and returned by accessors here. The
 * inner FileChooserAccesor panel listens to a JFileChooser and to its own property editor. When an
 * .xml file is selected, it copies the file's top-level elements into four flight-info entries and
 * a comment area, keeping mInfoMap in step with the editor.
 */
package de.dramerex.logger.logger.jFlightDataModels;

import de.dramerex.logger.PEui.JPropertyEditor;
import de.dramerex.logger.PEui.PropertyList;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class jLoadSaveData extends JFrame {

	private static final long serialVersionUID = -7238535644353334104L;
	private int nLineNumber=1;
	public boolean printhead=true;
	public BufferedReader in;
	private BufferedWriter bw = null;
	private DataInputStream is;
	private String filename = null;
	/**
	 * Stays 0 until a load succeeds, then holds DAT or XML.
	 */
	int dataFileAttribute = 0;
	static final int DAT = 3;
	static final int XML = 5;
	private Formatter formatter;
	private Frame parent;
	
	public jLoadSaveData(Frame p) {
		super();
		parent = p;
	}
	
    /**
     * Returns true only when the user approves a file and the accessor returns data; Path becomes
     * the dialog's starting directory.
     */
    public boolean chooseLoggerDataFile(String Path ) {

		Point p = new Point();
		
		// The string argument is taken as a directory path, and setCurrentDirectory below replaces
		// it.
		JFileChooser m_fileChooser = new JFileChooser("Choose data");
		
		m_fileChooser.setDialogTitle("Load Data");

		m_fileChooser.getLocation(p);

		// Moves the chooser 100 pixels below its current location.
		m_fileChooser.setLocation(p.x, p.y+100);

		m_fileChooser.setCurrentDirectory(new File(Path));

		m_fileChooser.addChoosableFileFilter(new FileNameExtensionFilter("xml Data Files", "xml"));
			
		m_fileChooser.addChoosableFileFilter(new FileNameExtensionFilter("dat Data Files", "dat"));

		// Only the two extension filters are offered, with no "all files" choice.
		m_fileChooser.setAcceptAllFileFilterUsed(false);

		if(m_fileChooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {
			filename = m_fileChooser.getSelectedFile().getAbsolutePath();

			//Datenobjekt holen
			try {
			// LoadFromFile returns null for a missing or unreadable file or a name ending in
			// neither .dat nor .xml; dataFileAttribute then keeps its old value.
			if (jFlightLoadAccessor.getInstance().LoadFromFile(this.filename) == null)
				return false;
			// Reaching this line means the name ended in .dat or .xml, so any name that does not
			// end in .dat is an .xml file.
			dataFileAttribute = filename.endsWith(".dat") ? DAT : XML;
			
			return true;
			}
			catch(Exception ee)
			{
				// A missing file gets a short message; any other exception prints its stack trace,
				// and both return false.
				if (ee instanceof FileNotFoundException) {
			    	System.out.println("Datei nicht vorhanden: "+this.filename);
				}
				else ee.printStackTrace();
				return false;
			}
		}
		
		return false;	
	}
	
	// Setter und Getter
	
	public void setNLineNumber(int nLineNumber) {
		this.nLineNumber = nLineNumber;
	}
	
	public int getNLineNumber() {
		return this.nLineNumber;
	}
	
	public void setIs(DataInputStream is) {
		this.is = is;
	}
	
	public DataInputStream getIs() {
		return this.is;
	}
	
	public void setFormatter(Formatter formatter) {
		this.formatter = formatter;
	}
	
	public Formatter getFormatter() {
		return this.formatter;
	}
	
	public void setBw(BufferedWriter bw) {
		this.bw = bw;
	}
	
	public BufferedWriter getBw() {
		return this.bw;
	}
	
	/**
	 * Auxiliary class to parse data from .xml and select a file on disk.
	 */
	class FileChooserAccesor extends JPanel implements PropertyChangeListener {
		private static final long serialVersionUID = 1L;
		
		File file = null;

		private Map<String,String> mInfoMap = new HashMap<String, String>();

		private JPropertyEditor propertyEditor = new JPropertyEditor();
		private PropertyList propertyList;
		private Object[][] propertyData;
		
		private JLabel FligtCommentLabel;

		private JTextArea FlightCommentArea = new JTextArea();

		private JFileChooser fileChooser;

		private FileNameExtensionFilter filter = null;

		private JScrollPane FligtCommentPane;

		/**
		 * Sets up the four flight-info keys with empty values and sizes propertyData to the map,
		 * so it must run before fillPropertyList.
		 */
		private void fillInfoMap() {
			mInfoMap.put("flightname", "");
			mInfoMap.put("flightdate", "");
			mInfoMap.put("temperature", "");
			mInfoMap.put("pressure", "");
			propertyData = new Object[mInfoMap.size()][2];
		}
		
		private void fillPropertyList() {
			// Fills the rows in HashMap iteration order, with the key in column 0 and a blank
			// value in column 1.
			Iterator propIter = mInfoMap.entrySet().iterator();
			int i = 0;
			while(propIter.hasNext()) {
				Map.Entry pair = (Map.Entry)propIter.next();
				propertyData[i][0] = pair.getKey();
				propertyData[i][1] = "";
				i++;
			}
		}

		/**
		 * Blanks each key in the editor's "Model" entries; the values held in mInfoMap are left
		 * unchanged.
		 */
		private void resetPropertyList() {
			Iterator propIter = mInfoMap.entrySet().iterator();
			while(propIter.hasNext()) {
				Map.Entry pair = (Map.Entry)propIter.next();
				propertyEditor.updateProperty("Model", pair.getKey().toString(), "");
			}
		}
		
		/**
		 * The map and the property rows must exist before the property list is created and given
		 * propertyData.
		 */
		public FileChooserAccesor(JFileChooser fc) {
			fillInfoMap();
			fillPropertyList();			
			fileChooser = fc;
			propertyList = propertyEditor.createPropertyList();
			propertyList.setName("Flightinfo");
			propertyList.setProperties(propertyData);
			propertyList.applyProperties();
			propertyEditor.addPropertyList("Flightinfo", "", propertyList);
			
			// setting the color and size of the UI
			propertyEditor.setForeground(Color.blue);
			setPreferredSize(new Dimension(400, 400));
			
			
			setLayout(new GridBagLayout());

			// property editor on top, comment label and comment area below it
			add(propertyEditor, new GridBagConstraints(1,1, 1, 1, 1.0,1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

			FligtCommentPane = new JScrollPane(FlightCommentArea);
			FligtCommentLabel = new JLabel("Comments:");
			
			add(FligtCommentLabel, new GridBagConstraints(1, 2, 4, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 5), 0, 0));
			add(FligtCommentPane, new GridBagConstraints(1, 3, 4, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 10, 5, 10), 0, 0));
			
			// to catch events for both we have to add two listeners
			// one for the fileChooser the other for the properties
			fileChooser.addPropertyChangeListener(this);
			// Both sources report to the same propertyChange method, which tells them apart by
			// property name.
			propertyEditor.addPropertyChangeListener(this);
		}
		
		public Iterator getDataIter() {
			return mInfoMap.entrySet().iterator();
		}
		
		public String getFlightComment() {
			return FlightCommentArea.getText();
		}
		
		public String getCurrentExtension() {
			// Only valid after the chooser has fired a filter-change event, since filter starts as
			// null; returns the filter's first extension.
			return filter.getExtensions()[0];
		}
		
		/**
		 * catches changes in the selected file or the filetype
		 */
		@Override
		public void propertyChange(PropertyChangeEvent e) {
			String prop = e.getPropertyName();
			// Three cases: filter change, selected-file change, or any other event, which is
			// treated as an edit from the property editor.
			if(JFileChooser.FILE_FILTER_CHANGED_PROPERTY.equals(prop)) {
				// A reference comparison; a changed filter is stored even if it equals the old one
				// by content.
				if(e.getNewValue() != e.getOldValue()) {
					filter = (FileNameExtensionFilter) e.getNewValue();
				}
			} else if(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(prop)) {
				file = (File)e.getNewValue();
				if(file == null)
					return;
				
				// A substring test, so a name such as "a.xml.bak" is also parsed as XML.
				if(file.getName().contains(".xml")) {
					// get the containing data from the xml file
					try {
						Document xmlData = new SAXReader().read(file.getAbsoluteFile());
	
						// check which information is given in the .xml and update the reference
						Element anEle = xmlData.getRootElement();
						// Only the direct children of the root element are examined.
						Iterator anIter = anEle.elementIterator();
						
						Element curElement = null;
						while(anIter.hasNext()) {
							curElement = (Element)anIter.next();
							
							String elementName = curElement.getName();
							
							// A "comments" element fills the text area; other names go through
							// isToken, and names matching no key are skipped.
							if(elementName.equals("comments")) {
								FlightCommentArea.setText(curElement.getText());
								continue;
							}
							
							elementName = isToken(elementName);
							if(elementName == null) {
								continue;
							}
							
							updateData(elementName, curElement.getText());
						}
						this.updateUI();
					} catch (Exception e2) {
						// On any parse failure, the comment area and the editor are cleared, while
						// mInfoMap keeps its earlier values.
						e2.printStackTrace();
						System.out.println(e2);
						FlightCommentArea.setText("");
						resetPropertyList();
					}
				} else {
					// Choosing a .dat file clears the preview, because it carries no flight info
					// here.
					if(file.getName().contains(".dat")) {
						FlightCommentArea.setText("");
						resetPropertyList();
					}
				} 
			} else {
				String aToken = isToken(prop);
				if(aToken != null) {
					// The editor's new value is stored as its toString form under the matched key.
					mInfoMap.put(aToken, e.getNewValue().toString());
				}
			}
		}
		
		/**
		 * Checks if the input corresponds to a token in the mInfoMap
		 * @param toCheck possible token
		 * @return the key of mInfoMap or null if toCheck isn't a key
		 */
		private String isToken(String toCheck) {
			// Matches by substring and returns the first key contained in the name; for example,
			// "flightname_x" yields "flightname".
			Iterator propIter = mInfoMap.entrySet().iterator();
			while(propIter.hasNext()) {
				Map.Entry pair = (Map.Entry)propIter.next();
				if(toCheck.contains(pair.getKey().toString())) {
					return pair.getKey().toString();
				}
			}
			return null;
		}
		
		/**
		 * Updates the key in mInfoMap and in propertyEditor
		 * @param key 
		 * @param value
		 */
		private void updateData(String key, String value) {
			// Updates the editor first and then mInfoMap, so both show the same value.
			propertyEditor.updateProperty("Model", key, value);
			mInfoMap.put(key, value);
		}
	}
}
