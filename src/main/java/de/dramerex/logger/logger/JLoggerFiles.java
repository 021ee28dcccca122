/*
 * Reads and writes the logger's data, profile and property files, mostly through Swing file
 * choosers. chooseLoggerDataFile opens the picked file as a text reader (in) or a byte stream
 * (is), keeps its path in filename and records its format in dataFileAttribute. fileInput then
 * uses that format to pick csvInput, logdInput, txtInput or xmlInput, which fill buffers and
 * setters reached through LD and print statistics. saveLoggerData takes the format from the
 * chooser's selected extension filter and passes a writer or stream to LD.jLD. The nested
 * FileChooserAccesor panel holds flight info pairs and comments, prefills them from the file
 * selected in the chooser, and setAdditionalData copies them into LD.jLA.
 */
package de.dramerex.logger.logger;

import de.dramerex.logger.PEui.JPropertyEditor;
import de.dramerex.logger.PEui.PropertyList;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/******************************************************************************
* 
* the following routines are used for input and output operations
* all values are stored in the data directory as default but can/will be choosen
* by the fileChooser()
* 
/*****************************************************************************/
public class JLoggerFiles {

	//andere Klassen
	JLogger LC;
	/**
	 * Frame used as the parent of every dialog and as the target of text output; copied from LD.f
	 * in the constructor.
	 */
	JLoggerFrame f;
	
	/**
	 * Line or dataset counter shared by csvInput and txtInput. Neither method resets it at its
	 * start, so a new read continues from the value the previous one left unless setLinenumber is
	 * called first.
	 */
	private int nLineNumber = 1;
	
	public boolean 	printhead          = true;
	public BufferedReader in;
	BufferedWriter         bw     = null;            // speichern von daten
	DataInputStream is;                                // lesen von daten
	/**
	 * Path of the last loaded data file or airfield file. csvInput reopens it for its second pass,
	 * and saveLoggerData preselects it in the save dialog.
	 */
	String                 filename      = null;        // abgespeicherter Dateiname
	/**
	 * Starts at 0, which matches no case in fileInput, so reading before a file is chosen returns
	 * false.
	 */
	int                    dataFileAttribute = 0;        // speicher des Datentyps z.B. csv TXT LogD
	// Erstellen von Konstanten um das Öffnen von LogD und CSV Daten immer gleich darzustelllen
	public static final int CSV                     = 1;
	/**
	 * The format codes run from 1 to 6, each one higher than the one before. fileInput has cases
	 * only for CSV, LOGD, XML and TXT.
	 */
	public static final int LOGD                    = (CSV+1);
	public static final int DAT                     = (LOGD+1);
	public static final int PAR                     = (DAT+1);
	public static final int XML                     = (PAR+1);
	public static final int TXT                     = (XML+1);
	
	/**
	 * Belongs to the outer object but is written and read only by FileChooserAccesor, so every
	 * accessory of one JLoggerFiles shares it. It holds the filter from the most recent
	 * filter-change event and stays null until the first such event.
	 */
	private FileNameExtensionFilter filter = null;
	
	Formatter formatter;

	/**
	 * Registers this object as LD.jLFiles and copies LD.f and LD.LC, so both must already be set
	 * on LD when it is built; otherwise f and LC stay null.
	 */
	public JLoggerFiles(){
		
		LD.jLFiles = this;
		f = LD.f;
		LC = LD.LC;
	}
	
	
	/******************************************************************************************
	 * 
	 * Bestimmt welches Eigabeformat benutzt wird und weisst die jeweilige Datei zu
	 * 
	 ******************************************************************************************/
	public boolean fileInput() {

        // Stays false for DAT, PAR or the initial 0, because no case below handles those values.
        boolean status=false;
        
		switch (dataFileAttribute) {
		case CSV:
			status = this.csvInput();
			break;
		case LOGD:
			status = this.logdInput();
			break;
		case XML:
			status = this.xmlInput();
			break;
		case TXT:
			status = this.txtInput();
			break;

		}
		

		return status;
	}

	/******************************************************************************************
	 * 
	 * Read in a .csv File
	 * 
	 ******************************************************************************************/

	public boolean csvInput() {
		formatter = new Formatter();
		String line;

		// The counting pass uses up the reader, so it is closed and reopened from filename. Both
		// passes stop at the first line containing $$information$$; lines after it are never
		// interpreted.
		try {
			// determine number of lines before fill the data.
			// The file is therefore read twice.

			while ((line = in.readLine()) != null) // Information after first line stored in file?
				if (line.contains("$$information$$"))
					break;
				else
					nLineNumber++;

			// nLineNumber starts at 1 and rises by one for each line before the marker, so 12 such
			// lines leave it at 13 and 13 - 3 gives 10 logged data sets. This early count is set
			// before any line is interpreted.
			LD.jLA.setLoggedDataSets( nLineNumber - 3);
			LD.setnDataPoints( LD.jLA.getLoggedDataSets( ) );
			nLineNumber = 1;
			in.close();
			in = new BufferedReader(new FileReader(filename));

			// Interpret all information in the dat file
			while ((line = in.readLine()) != null) // Letzte Infozeile mit Messdaten eingelesen?
				if (line.contains("$$information$$"))
					break;
				else {
					LD.jLA.interpretCSVLine(line, nLineNumber);
					LD.setLoggerDataSetAvailable( true);
					nLineNumber++;
				}
			in.close();
			// Test dropped file
			if (nLineNumber < 3) // dropped file does not contain enough data
				return false;
			LD.jLA.setLoggedDataSets( nLineNumber - 3);
			LD.setnDataPoints( LD.jLA.getLoggedDataSets( ) );

		} catch (IOException e) {
			// Every IOException leads to false; only a missing file also prints a message.
			if (e instanceof FileNotFoundException)
				System.out.println("I try to read data from" + filename + " but unfortenately there is an error!");
			return false;
		}
		LD.jLP.printStatistics();
		return true;

	}
	/******************************************************************************************
	 * 
	 * Read in a .logd File (Raw data file)
	 * 
	 ******************************************************************************************/

	public boolean logdInput() {
		// dat is filled in place. pos counts the bytes stored and at the end becomes the
		// transmitted byte count.
		int pos = 0;
		byte dat[] = LD.jLA.getRawData( );

		try {
			while (pos > -1 && pos < dat.length) {
				byte b = is.readByte();
				// Every byte other than 10 is copied as it is. A 10 makes the code read three more
				// bytes: the sequence 10, 13, 36, 36 ends the data, and any other group is kept
				// whole. Example: input 5, 10, 7, 8, 9 stores all five bytes and leaves pos at 5.
				if (b != 10)
					dat[pos++] = b;
				else {
					byte b1 = is.readByte();
					byte b2 = is.readByte();
					byte b3 = is.readByte();
					if (13 == b1 && b2 == 36 && b3 == 36) { // Dateiende erkannt
						try {
		                    is.close();
		                }catch (IOException e) {
		                    e.printStackTrace();
		                }
						break;
					} else {
						// If fewer than four free slots remain, reading stops and the four bytes
						// just read are not stored. Example: with dat.length 100 and pos 97 the
						// group is dropped.
						if (pos + 4 > dat.length)
							break;
						dat[pos++] = b;
						dat[pos++] = b1;
						dat[pos++] = b2;
						dat[pos++] = b3;
					}
				}

			}
			// Datei wurde komplett eingelesen

			is.close();
		}catch(EOFException eofEx){
		    try {
		        is.close();
		    }catch (IOException e) {
		        e.printStackTrace();
		    }
		} catch (IOException e) {
			// Any other read error returns false before anything is handed to LD.jLA.
			return false;
		}

		// The byte count and the buffer are handed over before readLoggerDataConfig and
		// interpretLOGDData run, so both work on the bytes just read.
		LD.jLA.setTransmittedBytes( pos);
		LD.jLA.setDat( dat);
		LD.jLA.readLoggerDataConfig( );
		((JLoggerMeissner)LD.JLoggerList.get(0)).iniAdditionalSensorData();
		// The text returned here is appended to textAreaRLD only after the statistics are printed.
		StringBuffer dataBuffer = LD.jLA.interpretLOGDData();//Messdaten eintragen
		
		LD.setLoggerDataSetAvailable(true);     
		LD.f.setMenuFileSaveEnable( true);

		LD.jLP.printStatistics();
        // Logger Config Ausgabe
        LD.f.textAreaRLD.append(dataBuffer.toString()); 
		    
        return true;	
	}
	
	/******************************************************************************************
     * 
     * Read in a .txt File (Raw data from Telemetry)
     * 
     ******************************************************************************************/

    public boolean txtInput(){
        int pos = 0,
        i,
        nTeleBytes;
        byte dat[] = LD.jLA.getRawData();

        LC.generateTelemrtryObject();
        
        try{
            // The first 14 bytes are read alone, because readTelemetryConfig uses them to set how
            // many bytes each telemetry dataset has.
            for(i=0 ; i < 14 ; i++) dat[i] = is.readByte();
            LD.jLA.readTelemetryConfig();
            
            nTeleBytes = LD.jLA.getNTransmittedTelemetryBytesPerDataset();
            // A dataset larger than the raw buffer can't be held, so the stream is closed and
            // reading fails.
            if (nTeleBytes > dat.length) {
                is.close();
                return false;
            }
            LD.jLC.loggerConfigAfterFirstTelemetryDataset();
            // The sampling rate is fixed at 24, which gives a delta t of (24 + 1) × 0.02 = 0.5.
            int k = 24;
            LD.jLA.setSamplingRate( k);
            LD.jLA.setSamplingRateDeltaT( (k+1) * 0.02);
            LD.jLC.updateLoggerCheckBoxes ();


            // Reads the rest of the first dataset, bytes 14 to nTeleBytes - 1, so it is complete
            // when it is interpreted.
            for(i=14 ; i < nTeleBytes ; i++) dat[i] = is.readByte();
            LD.jLT.interpreteTelemetryData();
            LD.setLoggerDataSetAvailable( true);
            
            // read data sets until the end of the file
            while (pos > -1) {
                for (i=0 ; i < nTeleBytes ; i++) dat[i] = is.readByte();
                // Counts datasets after the first. Starting from 1, a file with 5 complete
                // datasets reads one before the loop and 4 inside it, leaving 5.
                nLineNumber++;
                LD.jLT.interpreteTelemetryData();
            }
            
        }catch(EOFException eofEx){
            try{
                // The dataset count is stored only on this end-of-file path.
                LD.jLA.setLoggedDataSets(nLineNumber);
                is.close();
            }catch(IOException e){
                if(e instanceof FileNotFoundException)
           System.out.println("I try to read data from" +filename + " but unfortenately there is an error!"); 
                e.printStackTrace();
            }
        }catch(IOException e){
            // Other read errors return false without printing statistics.
            return false;
        }

        LD.jLP.printStatistics();
        return true;
    }

   /* Read in a .xml File
    * 
    ******************************************************************************************/
   
    @SuppressWarnings("unchecked")
    public boolean xmlInput() {
        try {
      
            SAXReader reader = new SAXReader();
            // The whole document is parsed from in, after which the reader is no longer needed.
            // The raw XML is shown in the frame's text area.
            Document                  xmlData = reader.read ( in);  
            in.close();
            f.setTextAreaLD( xmlData.asXML()+"\n\n");
            Element anEle         = xmlData.getRootElement();
            
            // The header from the root element is interpreted before any dataset.
            LD.jLA.interpretXMLHeader(anEle);
            LD.jLA.info(1, null, null);
            
            // Only the first flight_data element is read; any later ones are ignored. If there is
            // none, no count is set, but the method still prints statistics and returns true.
            Iterator<Element> anIter = anEle.elementIterator("flight_data");
            Iterator<Element> aDataIter;
            // Iterate through flight data elements to find each data point element
                
            LD.setFirstDataPoint( 0); // Datacount, therefore first dataset
            
            
            if (anIter.hasNext()) {
                anEle         = anIter.next();
                aDataIter     = anEle.elementIterator("data_set");
                // Numbering starts at 3, so subtracting 3 afterwards gives the exact number of
                // data_set elements; 7 elements leave fakedLineNum at 10 and the count at 7.
                int fakedLineNum=3;
                while (aDataIter.hasNext()){ // Iterate through each flight data element
                    LD.jLA.interpretXMLDataset(aDataIter.next(), fakedLineNum);
                    fakedLineNum++;
                }
                
                LD.jLA.setLoggedDataSets( fakedLineNum - 3);
                // The count is capped to what fits in getN(). Example: N 1000, header 40, 12 bytes
                // per set and 100 sets gives 40 + 1200 > 1000, so the count becomes (1000 - 40) /
                // 12 = 80.
                if (LD.jLA.getHeaderDataSize() + LD.jLA.getLoggedDataSets( ) * LD.jLA.getNTransmittedBytesPerDataset( ) > LD.jLA.getN())
                    LD.jLA.setLoggedDataSets( (LD.jLA.getN() - LD.jLA.getHeaderDataSize()) / LD.jLA.getNTransmittedBytesPerDataset( ) );
                LD.setnDataPoints( LD.jLA.getLoggedDataSets( ) );
                LD.setLoggerDataSetAvailable( true);
                
            }
        } catch(DocumentException | IOException e) {
            e.printStackTrace();
            return false;
        }
        LD.jLP.printStatistics();
        return true;
    }
    
    /******************************************************************************************
     * 
     * Choose a file for reading of Logger Data, CSV Data and LogD Data.
     * 
     ******************************************************************************************/

    public boolean chooseLoggerDataFile() {
        Point           p        = new Point();                          // fenster posision
        // The dialog starts in the data folder under the application directory.
        JFileChooser  fileChooser = new JFileChooser(LD.getApplicationDirectory()+
                                                     "/data");        

        fileChooser.setDialogTitle("Load Logger Data");
        // Moves the dialog 100 pixels below the chooser's own default position.
        fileChooser.getLocation( p);
        fileChooser.setLocation( p.x, p.y + 100);
        // The accessory is set before the filters are added, so its listener can follow the active
        // filter in the shared filter field. With the all-files filter turned off, one of the four
        // extension filters is always the selected one.
        fileChooser.setAccessory( new FileChooserAccesor(fileChooser));
        fileChooser.setAcceptAllFileFilterUsed( false);
        fileChooser.addChoosableFileFilter( new FileNameExtensionFilter("logd Data Files","logd"));
        fileChooser.addChoosableFileFilter( new FileNameExtensionFilter("csv Data Files","csv"));
        fileChooser.addChoosableFileFilter( new FileNameExtensionFilter("txt Data Files","txt"));
        fileChooser.addChoosableFileFilter( new FileNameExtensionFilter("xml Data Files","xml"));


        if(fileChooser.showOpenDialog(f) == JFileChooser.APPROVE_OPTION){
            // the old data are cleared only once a file is chosen; Cancel keeps them
            LD.LC.clearAll();
            filename = fileChooser.getSelectedFile().getAbsolutePath( );
            
            // setDataDirectory receives the full path of the chosen file, not only its folder.
            LD.setDataDirectory(filename);
            System.out.print(LD.getDataDirectory()+"\n");
            try{
                // The format comes from the extension of the filter tracked by the accessory, not
                // from the file name. If no extension matches, the method returns false after the
                // old data were already cleared and without opening anything.
                if (((JLoggerFiles.FileChooserAccesor)fileChooser.getAccessory()).getCurrentExtension( ).contains( "csv")) {
                    in = new BufferedReader(new FileReader(filename));
                    dataFileAttribute = CSV;
                }else if (((JLoggerFiles.FileChooserAccesor)fileChooser.getAccessory()).getCurrentExtension( ).contains( "logd")){
                    is = new DataInputStream(new FileInputStream(filename));
                    dataFileAttribute = LOGD;
                }else if (((JLoggerFiles.FileChooserAccesor)fileChooser.getAccessory()).getCurrentExtension( ).contains( "txt")){
                    is = new DataInputStream(new FileInputStream(filename));
                    dataFileAttribute = TXT;
                }else if (((JLoggerFiles.FileChooserAccesor)fileChooser.getAccessory()).getCurrentExtension( ).contains( "xml")){
                    in = new BufferedReader(new FileReader(filename));
                    dataFileAttribute = XML;
                }
                else return false;
                // A comment that is not empty is appended to the protocol area after two line
                // breaks.
                if (((JLoggerFiles.FileChooserAccesor)fileChooser.getAccessory()).getFlightComment( ).length( ) != 0)
                    f.textAreaProto.append("\n\n"+((JLoggerFiles.FileChooserAccesor)fileChooser.getAccessory()).getFlightComment( ));
                // The flight info typed in the accessory is copied into LD.jLA while the file is
                // being chosen, before fileInput reads the file.
                this.setAdditionalData( ((JLoggerFiles.FileChooserAccesor)fileChooser.getAccessory()));
            } catch (IOException ee) {// bei einem Fehler Meldung ausgeben
                // A failure to open the file returns false; a missing file also prints its path.
                if (ee instanceof FileNotFoundException)
                   System.out.println("Datei nicht vorhanden: " + filename);
                System.err.println(ee);
                return false;
            }
            return true;
        }
        return false;
    }
    
    /******************************************************************************************
     * 
     * Lesen der Datensatzparameter wie übertragungsrate 
     * 
     ******************************************************************************************/
    
public boolean chooseLoggerConfigFile() {
        
        // The all-files filter stays available in this dialog, which is why the name is checked
        // for .prof below.
        Point          p = new Point();                          // fenster posision
        JFileChooser fileChooser = new JFileChooser(LD.getApplicationDirectory()+
                                                    "/data"+
                                                    "/logger/");
        
        fileChooser.setDialogTitle("Load Logger Profile Parameter");
        fileChooser.getLocation( p);
        fileChooser.setLocation( p.x, p.y+100);
        fileChooser.addChoosableFileFilter( new FileNameExtensionFilter("Logger Profile", "prof"));
     
        if (fileChooser.showOpenDialog(f) == JFileChooser.APPROVE_OPTION) {
            // the data file's name stays in the field for the diagram title
            String filename = fileChooser.getSelectedFile().getAbsolutePath();
            
            try {
                // A name that does not contain .prof returns false without reading anything.
                if (filename.contains(".prof")) {
                    in = new BufferedReader(new FileReader(filename));
                } else
                    return false;
                
                //parse this profile
                LD.jLC.readLoggerProfileParameters(in);
                // the shown data are recalculated with the profile, as after an edit in the editor
                if (LD.getLoggerDataSetAvailable())
                    LD.LC.propertyEditorPanel.changedProperty();
                
            } catch (IOException ee) {// bei einem Fehler Meldung ausgeben
                if (ee instanceof FileNotFoundException)
                    System.out.println("Datei nicht vorhanden: " + filename);
                System.err.println(ee);
                return false;
            }
            return true;
        }
        return false;
    }
    
    
    /******************************************************************************************
     * 
     * Choose a file for saving Logger Data as CSV, LogD, XML or DAT.
     * 
     ******************************************************************************************/
public boolean saveLoggerData() {
  // The outer try turns any exception, including the ones thrown below, into a message on stderr
  // and a false result.
  try {

    BufferedOutputStream   fos   = null;          // speichern von daten
    // Without loaded data the dialog is not shown at all.
    if(!LD.getLoggerDataSetAvailable( ))
        return false;

    JFileChooser           fileChooser= new JFileChooser(LD.getApplicationDirectory( )+
                                                 "/data");
                                                                    
    fileChooser.setDialogTitle( "Save Logger Data");
    fileChooser.setAcceptAllFileFilterUsed( false);
    
    // When telemetry data are saved, CSV is the only format offered.
    if( LD.jLA.isSaveTelemetryDataFlag( ) )
        fileChooser.addChoosableFileFilter( new FileNameExtensionFilter("csv data files","csv"));
    else{
        fileChooser.addChoosableFileFilter( new FileNameExtensionFilter("logd data files","logd"));
        fileChooser.addChoosableFileFilter( new FileNameExtensionFilter("csv data files","csv"));
        fileChooser.addChoosableFileFilter( new FileNameExtensionFilter("xml data files","xml"));
        fileChooser.addChoosableFileFilter( new FileNameExtensionFilter( "dat data files", "dat"));
    }
    // Here the accessory is added after the filters; the format below is read from
    // fileChooser.getFileFilter() instead.
    fileChooser.setAccessory( new FileChooserAccesor(fileChooser));
    
    String filename = "", selectedFilter="";
    // Preselects the path of the last loaded file so that saving starts from its name.
    if(this.filename != null && this.filename.length() > 0)
        fileChooser.setSelectedFile(new File(this.filename));
    if (fileChooser.showSaveDialog( f) == JFileChooser.APPROVE_OPTION) {
        filename = fileChooser.getSelectedFile().getAbsolutePath( );

    }else {
        // Cancel: a telemetry run records nothing, as after NO
        LD.jLA.setSaveTelemetryDataFlag(false);
        return true;
    }
    
    // A null filter is raised as an exception, which the outer catch turns into false.
    if(fileChooser.getFileFilter( ) == null)
       { throw new Exception("Selected file extension occures to be null. In JLoggerFiles.saveLoggerData");}

    try {
        // Each offered filter has exactly one extension, so index 0 names the format. If the cast
        // fails, selectedFilter stays empty, no branch below matches and the method returns true
        // without writing.
        selectedFilter = ((FileNameExtensionFilter)fileChooser.getFileFilter( )).getExtensions( )[0];
    } catch(Exception e) {
        System.err.println(e);
    }

    if(selectedFilter == "csv") {
        // The extension is added only when the name doesn't already contain it anywhere, so a name
        // like run.csv.old is used as it is.
        if(!filename.contains( ".csv"))
            filename += "." + selectedFilter;
        try {
            bw = new BufferedWriter(new FileWriter(filename));
        } catch (IOException e) {
            // Rethrown so that the outer catch reports it and returns false.
            throw e;
        }
       
        // Telemetry CSV output goes to saveTelemetryDataAsCSV together with the writer. This
        // branch returns true directly instead of through closeBufferedWriter.
        if( LD.jLA.isSaveTelemetryDataFlag( ) ){// save Telemtry Data
            LD.jLD.saveTelemetryDataAsCSV( bw ,
                                           (JLoggerFiles.FileChooserAccesor)fileChooser.getAccessory( ));
            return true;
        }
        else{ // save Logger Data
            // Logger CSV output also gets the number of transmitted bytes.
            LD.jLD.saveAsCSV( LD.jLA.getNTransmittedBytes( ) ,
                              bw         ,
                              (JLoggerFiles.FileChooserAccesor)fileChooser.getAccessory( ));
            return closeBufferedWriter(bw);
        }

    }else if(selectedFilter == "dat") {
        if(!filename.contains( ".dat"))
            filename += "." + selectedFilter;
        try{
            bw = new BufferedWriter(new FileWriter(filename));
        } catch (IOException e) {// bei Fehler Meldung ausgeben
            System.err.println(e);
            return false;
        }
        // The dat format writes the calculated parameters from LD.jLP, not the raw data.
        LD.jLP.saveCalculatedParameters( bw);
        return closeBufferedWriter(bw);
        
    } else if(selectedFilter == "logd") {
        if(!filename.contains( ".logd"))
            filename += "." + selectedFilter;
        try {
            // logd is written as a binary stream rather than through a writer.
            fos = new BufferedOutputStream(new FileOutputStream(filename));
        }
        catch (IOException e) {// bei Fehler Meldung ausgeben
            System.err.println(e);
            System.out.println("Cannot write to file. " + filename+ " does not exist.");
            return false;
        }
        LD.jLD.saveAsLogd(  fos                                                                  ,
                            (JLoggerFiles.FileChooserAccesor)fileChooser.getAccessory( ));
        try{
            if(fos!=null)
                fos.close();
        }catch(IOException e){
            System.err.println(e);
            return false;
        }
        return true;
    } else if(selectedFilter == "xml") {
        if(!filename.contains( ".xml"))
            filename += "." + selectedFilter;
        try {
            bw = new BufferedWriter(new FileWriter(filename));
            LD.jLD.saveAsXML( bw                                                               ,
                              (JLoggerFiles.FileChooserAccesor)fileChooser.getAccessory( ));
            // Flushed inside the try so that a write error is reported here; closing follows in
            // closeBufferedWriter.
            bw.flush();
        } catch (IOException e) {// bei Fehler Meldung ausgeben
            System.err.println(e);
            return false;
        }
        return closeBufferedWriter(bw);
    }
    
    // Reached only when the selected extension matches none of the four formats.
    return true;
  } catch (Exception e) {
    System.err.println(e);
    return false;
  }
}
    
    /******************************************************************************************
     * 
     * Close File with given bw
     * 
     ******************************************************************************************/
public boolean closeBufferedWriter(BufferedWriter bw){
    try{
        // A null writer counts as success, and a failure to close returns false.
        if( bw != null )bw.close();
    }catch(IOException e){
        System.err.println(e);
        return false;
    }
    return true;
}

/******************************************************************************************
 * 
 * Save the logger profile parameters to a .prof file
 * 
 ******************************************************************************************/

    public boolean saveLoggerConfigData() {
        String      filename = null;
        JFileChooser fileChooser = new JFileChooser(LD.getApplicationDirectory()+
                                                    "/data"+
                                                    "/logger/");
        
        fileChooser.setDialogTitle("Save Logger Profile Data");
        fileChooser.addChoosableFileFilter( new FileNameExtensionFilter("profile Files","prof"));
     
        if (fileChooser.showSaveDialog(f) == JFileChooser.APPROVE_OPTION) {
            filename = fileChooser.getSelectedFile().getAbsolutePath();
            try {
                // Because .prof is added when missing, the check below always holds and the
                // profile is always written.
                if (!filename.contains(".prof"))
                    filename += ".prof";
                // Uses the shared bw field, which closeBufferedWriter then closes.
                bw = new BufferedWriter(new FileWriter(filename));
            } catch (IOException e) {// bei Fehler Meldung ausgeben
                System.err.println(e);
                return false;
            }
            if (filename.contains(".prof"))
                LD.jLC.saveLoggerProfileParameters(bw);
        } else return false;
            
        // Cancelling returns false above, so this close runs only after a name was chosen.
        return closeBufferedWriter(bw);
    
    }

/******************************************************************************************
 * 
 * Take over the flight info entered in the file chooser accessory
 * 
 ******************************************************************************************/

    public void setAdditionalData(FileChooserAccesor dataAccessor) {
        // Walks the accessory's entries in their stored order; flightdate and flightname have no
        // branch below and are not copied.
        Iterator<FileChooserAccesor.InfoElement> dataIter = dataAccessor.getDataIter();
        while (dataIter.hasNext()) {
            try {
                FileChooserAccesor.InfoElement pair = dataIter.next();
                // Entries with a null or empty value are skipped. The try is inside the loop, so
                // one value that can't be parsed skips only that entry.
                if (pair.getValue() != null && pair.getValue() != "") {
                    if (pair.getLabel() == "temperature")
                        LD.jLA.setLocalTemperature(Double.parseDouble(pair.getValue()));
                    else if (pair.getLabel() == "pressure")
                        LD.jLA.setLocalAirPressure(Double.parseDouble(pair.getValue()));
                    else if (pair.getLabel() == "modelname")
                        LD.jLA.setModelNameValue(pair.getValue().toString());
                    else if (pair.getLabel() == "accuCapacity")
                        LD.jLA.setAccuCapacityValue(Double.parseDouble(pair.getValue()));
                    else if (pair.getLabel() == "accuVoltage")
                        LD.jLA.setAccuVoltageValue(Double.parseDouble(pair.getValue()));
                    else if (pair.getLabel() == "shunt")
                        LD.jLA.setShuntValue(Double.parseDouble(pair.getValue()));
                    else if (pair.getLabel() == "droppingResistor")
                        LD.jLA.setDroppingResistorValue(Double.parseDouble(pair.getValue()));
                }
            } catch (NumberFormatException e) {
                // values that are no numbers are ignored
            }
        }
        ((JLoggerMeissner)LD.JLoggerList.get(0)).iniAdditionalSensorData();
    }

/******************************************************************************************
 * 
 * Accessory panel of the file chooser holding the flight info and comments
 * 
 ******************************************************************************************/

public class FileChooserAccesor extends JPanel implements PropertyChangeListener {

    /**
     * Only the serial version for the serializable panel.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * File last reported by the chooser's selection-change event.
     */
    File file = null;
    
    /************************************************************
     * 
     * Data classes
     * 
     ************************************************************/
    
    public class InfoElement{
        private String label;
        private String value;

        public InfoElement(String l, String v){
            label=l;
            setValue(v);
        }
        
        /****************************************
         * 
         * value of InfoMap
         * 
         ***************************************/         
        
        public void setValue(String value) {
            this.value = value;
        }
        
        /****************************************
         * 
         *  get Value for Key
         * 
         ***************************************/ 
       
        public String getValue(){
            return value;
        }
        /****************************************
         * 
         * set Label for Info Data
         * 
         ***************************************/ 
        public void setLabel(String value) {
            this.label = value;
        }
        
        /****************************************
         * 
         * get Label for Info Data
         * 
         ***************************************/ 
        
        public String getLabel(){
            return label;
        }
    }
    
    /**
     * Ordered label/value pairs. The order fixes the row order of the property table and the order
     * in which isToken tries the labels.
     */
    private ArrayList<InfoElement> mInfoMap = new ArrayList<InfoElement>();
    private JPropertyEditor propertyEditor = new JPropertyEditor();
    private PropertyList propertyList;
    /**
     * Rows of label and value for the property list; sized in fillInfoMap.
     */
    private Object[][] propertyData;
    private JLabel FlightCommentLabel;
    private JTextArea FlightCommentArea= new JTextArea();
    private JScrollPane FlightCommentPane;
    /**
     * Chooser this panel belongs to; the constructor registers the panel as its listener.
     */
    private JFileChooser fileChooser;
    
    /****************************************
     * 
     * Key Data for XML
     * 
     ***************************************/
   
    
    private void fillInfoMap(){
        // Nine labels, all with empty values. propertyData is sized from the list, so this must
        // run before fillPropertyList.
        mInfoMap.add(new InfoElement("flightdate",""));
        mInfoMap.add(new InfoElement("flightname",""));
        mInfoMap.add(new InfoElement("temperature",""));
        mInfoMap.add(new InfoElement("pressure",""));
        mInfoMap.add(new InfoElement("modelname",""));
        mInfoMap.add(new InfoElement("accuCapacity",""));
        mInfoMap.add(new InfoElement("accuVoltage",""));
        mInfoMap.add(new InfoElement("shunt",""));
        mInfoMap.add(new InfoElement("droppingResistor",""));
        propertyData = new Object[mInfoMap.size()][2];
    }
    
    /****************************************
     * 
     * Fill the property table with the info
     * labels and empty values
     * 
     ***************************************/
       
    private void fillPropertyList(){
        Iterator<InfoElement> propIter = mInfoMap.iterator();
        int i =0;
        while (propIter.hasNext()) {
            InfoElement pair = propIter.next();
            // Each table row gets a label and an empty value string.
            propertyData[i][0] = pair.label;
            propertyData[i][1] = "";
            i++;
        }
    }
    
    /**
     * Clears both the stored values and the editor rows, so a newly selected file does not keep
     * the values of the one before.
     */
    private void resetPropertyList(){
        Iterator<InfoElement> propIter = mInfoMap.iterator();
        while (propIter.hasNext()) {
            InfoElement pair = propIter.next();
            pair.value = "";
            propertyEditor.updateProperty( "Flightinfo", pair.label, "");
        }
    }
  
    /***************************************************** 
     * 
     * Construct a Panel with the defined table
     * for Open/Save Dialog
     * 
     *****************************************************/
    
    public  FileChooserAccesor( JFileChooser fc ){
        super( );
        // Order matters: fillInfoMap creates propertyData, fillPropertyList fills it, and
        // setProperties below uses it.
        fillInfoMap();
        fillPropertyList();
        
        fileChooser = fc;
        propertyList = propertyEditor.createPropertyList();
        // The name Flightinfo must match the group name used in every updateProperty call.
        propertyList.setName("Flightinfo");

        propertyList.setProperties( propertyData );
        propertyList.applyProperties();

        propertyEditor.addPropertyList( "Flightinfo" , "" , propertyList);
        propertyEditor.setForeground( Color.blue);
        // The panel asks for 400 × 500 pixels.
        this.setPreferredSize( new Dimension(400,500));
        this.setLayout( new GridBagLayout( ));
        // The editor sits at grid cell (1,1) with weight 1 both ways, so it takes extra space.
        this.add( propertyEditor, new GridBagConstraints( 1            , // x
                                                          1            , // y
                                                          1            , // width
                                                          1            , // height
                                                          1.0          , // wx
                                                          1.0          , // wy
                                                          GridBagConstraints.CENTER, // anchor
                                                          GridBagConstraints.BOTH, // fill
                                                          new Insets( 5, 5, 5, 5)  , // insets
                                                          0, 0));                   // padding
        //create scroball area for comment array
        FlightCommentPane = new JScrollPane( FlightCommentArea);
        FlightCommentLabel = new JLabel("Comments:");
        // The label is on row 2, spans four columns and has no weight, so it keeps its height.
        this.add( FlightCommentLabel, 
                  new GridBagConstraints(  1                  , // x
                                           2                  , // y
                                           4                  , // width
                                           1                  , // height
                                           0.0                , // wx
                                           0.0                , // wy
                                           GridBagConstraints.NORTHWEST, // anchor
                                           GridBagConstraints.HORIZONTAL, // fill
                                           new Insets(0,10,5,5 ), // insets
                                           0,0));
        // The comment pane on row 3 also has weight 1, so it shares extra space with the editor.
        this.add( FlightCommentPane,
                  new GridBagConstraints( 1, 3,
                                          4, 1 ,
                                          1.0, 1.0,
                                          GridBagConstraints.NORTHWEST,
                                          GridBagConstraints.BOTH,
                                          new Insets(0,10,5,10),
                                          0,0));

        // The chooser's events report filter and file changes; the editor's events report edited
        // values, which reach the last branch of propertyChange.
        fileChooser.addPropertyChangeListener(this);
        propertyEditor.addPropertyChangeListener( this);
    }
    
    /****************************************************** 
     * 
     * getter for infomap
     * 
     *****************************************************/
    
    public Iterator<InfoElement> getDataIter(){
        // Iterates over the live list, so it shows the latest edits and file prefills.
        return mInfoMap.iterator();
    }
    
    /****************************************************** 
     * 
     * getter for flightcomment
     * 
     *****************************************************/
    
    public String getFlightComment() {
        return FlightCommentArea.getText();
    }
    
    /****************************************************** 
     * 
     * getter for outputtype
     * 
     *****************************************************/
    
    public String getCurrentExtension(){
        // Returns the first extension of the tracked filter; before any filter-change event the
        // field is null and this call throws.
        return filter.getExtensions()[0];
    }
   
    /***************************************************** 
     * 
     * Catch events for filechooser
     * 
     *****************************************************/
   
    @Override
    public void propertyChange(PropertyChangeEvent event) {
        try{
            String propertyName = event.getPropertyName();
            // Changing the accessory itself needs no action.
            if (propertyName == JFileChooser.ACCESSORY_CHANGED_PROPERTY)
                return;
            else
            if (propertyName == JFileChooser.FILE_FILTER_CHANGED_PROPERTY) {
                // The new filter is stored only when it differs from the old one. A filter that is
                // not a FileNameExtensionFilter fails the cast, and the outer catch prints the
                // exception.
                if(event.getNewValue() != event.getOldValue()) {
                    filter = (FileNameExtensionFilter) event.getNewValue();
                }
                return;
            } else {
                if (propertyName == JFileChooser.SELECTED_FILE_CHANGED_PROPERTY) {
                    // Selecting a file prefills the fields from it; a cleared selection (null)
                    // changes nothing.
                    file = (File) event.getNewValue();
                    if(file == null)
                        return;
                    // Each child of the root goes into the comment area or, through isToken, into
                    // a field. The first child whose name contains no label ends the loop, so in a
                    // root with flightdate, temperature and flight_data children, reading stops at
                    // flight_data.
                    if (file.getName().contains(".xml")) {
                        try {
                            SAXReader reader = new SAXReader();
                            Document xmlData = reader.read(file.getAbsoluteFile());
                            resetPropertyList();
                            Element anEle = xmlData.getRootElement();
                            Iterator<?> anIter = anEle.elementIterator();
                            Element curElement = null;
                            while (anIter.hasNext()) {
                                curElement = (Element) anIter.next();
                                String elementName = curElement.getName();
                                if(elementName.equals("comments")) {
                                    FlightCommentArea.setText(curElement.getText());
                                }else {
                                    elementName =isToken(elementName);
                                    if(elementName==null)
                                        break;
                                    this.updateData(elementName, curElement.getText());
                                }
                            }
                            // Repaints the panel so the new values show.
                            this.updateUI();
                            
                        } catch (Exception e2) {
                            // Parse errors are only printed; if the parse itself failed, the
                            // fields keep their earlier values.
                            System.out.println(e2);
                        }
                    } else if (file.getName().contains(".csv")) {
                        try{
                        // A line containing a label takes the next line as its value, so
                        // temperature followed by 21.5 sets temperature to 21.5. A line containing
                        // flightcomment makes the rest of the file, one line plus a newline each,
                        // the comment. Label matching is checked first.
                        BufferedReader br = new BufferedReader(new FileReader(file));
                        String line ="";
                        FlightCommentArea.setText("");
                        resetPropertyList();
                        while((line = br.readLine())!=null) {
                            String foundKey =isToken(line);
                                if(foundKey != null) {
                                    this.updateData(foundKey, br.readLine());
                                }  else if(line.contains("flightcomment")) {
                                    StringBuffer bf = new StringBuffer();
                                    while ((line = br.readLine())!=null) {
                                        bf.append(line+"\n");
                                    }
                                    FlightCommentArea.setText(bf.toString());
                                }
                        }
                        br.close();
                        }catch(Exception e) {
                            // Any read error ends the handler without a message.
                            return;
                        }
                    }else if(file.getName().contains(".logd")) {
                        ByteArrayOutputStream byteBuffer = null;
                        DataInputStream dis=null;
                        try {
                            dis = new DataInputStream(new FileInputStream( file));
                        }catch(FileNotFoundException fnfEx){
                            return;
                        }

                        try{
                            byte b;
                            // collect everything after the data end marker
                            while(true){
                                b =dis.readByte();
                                if( 10 == b ){
                                    byte b1 = dis.readByte();
                                    if( b1== 10){
                                        byte b2 = dis.readByte();
                                        byte b3 = dis.readByte();
                                        if( b2== 36 && b3== 36){
                                            byteBuffer = new ByteArrayOutputStream();
                                            for (;;) {
                                                b =dis.readByte();
                                                byteBuffer.write(b);
                                            }
                                        }
                                    }
                                }
                            }
                        }catch(EOFException eofEx){
                            // End of File Reached
                            try{
                                FlightCommentArea.setText("");
                                resetPropertyList();
                                if( byteBuffer != null){
                                    // Bytes become text in the platform's default charset and are
                                    // cut at the first zero byte. The trailer must contain one,
                                    // because without it substring throws and the outer catch
                                    // prints the error.
                                    String aString =new String(byteBuffer.toByteArray());
                                    aString = aString.substring(0,aString.indexOf(0));
                                    // The second argument is a set of delimiter characters, and
                                    // runs of them are skipped, so
                                    // temperature$$21$$flightcomment$$nice gives the tokens
                                    // temperature, 21, flightcomment, nice. A label token takes
                                    // the next token as its value.
                                    StringTokenizer st        = new StringTokenizer( aString
                                                                                     , "$$");
                                    String          Token     = null;
                                    String foundKey;
                                    while( st.hasMoreTokens( )) {
                                                Token = st.nextToken();
                                                foundKey = isToken( Token);
                                                if(foundKey != null)
                                                    this.updateData(foundKey,st.nextToken());
                                                else if(Token.contains("flightcomment"))
                                                    FlightCommentArea.setText(st.nextToken());
                                    }
                                }
                                dis.close();
                                return;
                            }catch(IOException ioEx){
                                ioEx.printStackTrace();
                            }
                        } catch(FileNotFoundException fnfEx){
                            fnfEx.printStackTrace();
                        } catch(IOException ioEx){
                            return;
                        }
                    }
                    return;

                } else {
                    // Any other event, usually an edit in the property editor, updates the entry
                    // whose label its property name contains. Names that contain no label, such as
                    // chooser directory changes, are ignored.
                    String aToken = isToken( propertyName );

                    if( aToken != null )
                        updateData( aToken, event.getNewValue().toString() );
                    return;
                }
            }
        } catch( Exception ex ){
            // Every exception is caught and printed, so none reaches the code that fired the
            // event.
            System.err.println( ex );
        }

    }

    /**
     * Returns the first label, in list order, that appears anywhere in the string, or null if none
     * does; for example my_temperature_C gives temperature.
     */
    private String isToken(String toCheck) {
        
        Iterator<InfoElement> propIter = mInfoMap.iterator();
        while (propIter.hasNext()) {
            InfoElement pair = propIter.next();
            if(toCheck.contains( pair.label)) {
                return pair.label;
            }
        }
        return null;
    }
    /****************************************************
     * 
     * update the Information Data List with given 
     * Key Value Pairs
     *  
     ***************************************************/

    
    private void updateData(String keylabel,String value) {
        // The editor row is updated first. Then only the first entry whose label is exactly equal
        // gets the value; an unknown label changes the editor only.
        propertyEditor.updateProperty( "Flightinfo", keylabel, value);
        for(int i=0 ; i < mInfoMap.size(); i++ ) {
            if( mInfoMap.get( i ).label.equals( keylabel ) )   {
                mInfoMap.get( i ).value = value;
                return;
            }
        }
       
    }
}

/**
 * Lets a caller reset the counter that csvInput and txtInput continue from.
 */
public void setLinenumber(int n) {
    this.nLineNumber = n;
} 

/**
 * Path from the last chooseLoggerDataFile or chooseAirfieldConfigFile call, or null before either
 * one.
 */
public String getFilename() {
    return filename;
}
    
/**
 * The relative path is resolved against the working directory, not getApplicationDirectory, and
 * errors are only printed. The local in hides the reader field.
 */
protected void loadPropertiesFile(){
    try{
        //load the properties hash map stored in a file
        FileInputStream in = new FileInputStream("data/logger/logger.properties");
        LC.logProperties.load(in);
        in.close();
    }catch (FileNotFoundException ex){
        ex.printStackTrace();
    }catch (IOException ex){
        ex.printStackTrace();
    }
}

/**
 * Overwrites logger.properties; the comment written at the top lists the known keywords.
 */
public void savePropertiesFile(){
    //Saves the LogProperties to a file
    try {
        FileOutputStream out = new FileOutputStream(
                "data/logger/logger.properties");
        LC.logProperties.store(out, "logger data contained in "+
                                   "logger.properties\n"+
                                   "possible keywords: "+
                                   " Logger, JetiBox, DroppingResistor, Shunt, "+
                                   "AccuCapacity, AccuVoltage");
        out.close();
    }catch (IOException e){
        e.printStackTrace();
    }
    
}

/**
 * Like loadPropertiesFile, but for airfield.properties, loaded into LC.airfieldProperties.
 */
protected void loadAirfieldPropertiesFile(){
    try{
        //load the properties hash map stored in a file
        FileInputStream in = new FileInputStream("data/airfield/airfield.properties");
        LC.airfieldProperties.load(in);
        in.close();
    }catch (FileNotFoundException ex){
        ex.printStackTrace();
    }catch (IOException ex){
        ex.printStackTrace();
    }
}

/**
 * Unlike chooseLoggerConfigFile, this method stores the chosen path in the filename field, so a
 * later saveLoggerData preselects this file.
 */
public boolean chooseAirfieldConfigFile() {
    
    Point          p = new Point();                          // fenster posision
    JFileChooser fileChooser = new JFileChooser(LD.getApplicationDirectory()+
                                                "/data"+
                                                "/airfield/");
    
    fileChooser.setDialogTitle("Load Airfield Parameter");
    fileChooser.getLocation( p);
    fileChooser.setLocation( p.x, p.y+100);
    // The all-files filter stays available, so the name is checked for .properties below.
    fileChooser.addChoosableFileFilter( new FileNameExtensionFilter("Aierfield Parameter", "properties"));
 
    if (fileChooser.showOpenDialog(f) == JFileChooser.APPROVE_OPTION) {
        filename = fileChooser.getSelectedFile().getAbsolutePath();
        try {
            if (filename.contains(".properties")) {
                in = new BufferedReader(new FileReader(filename));
            } else
                return false;
            
            //parse this file...
            LC.airfieldProperties.load(in);
            in.close();
            LC.airfieldPropertiesParameter();

        } catch (IOException ee) {// bei einem Fehler Meldung ausgeben
            if (ee instanceof FileNotFoundException)
                System.out.println("Datei nicht vorhanden: " + filename);
            System.err.println(ee);
            return false;
        }
        return true;
    }
    return false;
}

/******************************************************************************************
 * 
 * Load the default logger profile
 * 
 ******************************************************************************************/
protected void loadLoggerConfigFile(){
    
    // Loads the default profile from a path relative to the working directory; a missing file is
    // only printed.
    try {
        in = new BufferedReader(new FileReader("data/logger/loggerprofile.prof"));
        LD.jLC.readLoggerProfileParameters(in);

    }catch (FileNotFoundException ex){
        ex.printStackTrace();
    }
}

}
