package de.dramerex.logger.logger;

import de.dramerex.logger.logger.JLoggerFiles.FileChooserAccesor;
import de.dramerex.logger.logger.JLoggerFiles.FileChooserAccesor.InfoElement;
import de.dramerex.logger.logger.sensor.Sensor;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * Writes logger data as CSV, logd and XML. The two fields are set only by the two-argument
 * saveTelemetryDataAsCSV and are read by its mode-based overload.
 */
public class JLoggerData {
    BufferedWriter bufferedWriter;
    FileChooserAccesor dataAccessor;

    public JLoggerData() {
	// Each new instance replaces whatever LD.jLD held before.
	LD.jLD = this;
    }

    /**
     * <p>saveAsCSV</p>
     *  Holt Daten direkt vom Datenlogger in eine CSV datei
     */
    public void saveAsCSV(int n, BufferedWriter bufferedWriter, FileChooserAccesor dataAccessor) {
	// The output order is fixed: the configuration header, then one row per selected dataset, then
	// the optional info block.
	int DataSetCounter;
	// absoluter Index, erster zu speichernder Datensatz
	int ifirst;
	// Anzahl der zu speichernden Datensätze
	int ilen;
	// This is sized once from getDataVectorSize and reused for every dataset.
	int[] parameter;
	StringBuffer bf = new StringBuffer();
	try {
	    bufferedWriter.write(LD.jLA.getConfigurationHeader(1));
	    bufferedWriter.newLine();
	}catch(IOException e) {
	    System.err.println(e);
	}

	parameter = new int[LD.jLA.getDataVectorSize()];

	ifirst = LD.getFirstDataPoint();
	ilen = LD.getnDataPoints();

	for(DataSetCounter = 0; DataSetCounter < LD.jLA.getNumOfLoggedDataSets(); DataSetCounter++) {
	    //Filtert die zu speichernden Datenpunkte
	    if (DataSetCounter < ifirst || DataSetCounter >= ifirst + ilen) {
		// do nothing
	    } else {

		{
		    // geholte Daten in CSV schreiben
		    LD.jLA.getParaVector(parameter, DataSetCounter); //holt messdaten

		    for (int i = 0; i < parameter.length; i++) {
			// Every value, including the last, is followed by ";", so a row of three values reads
			// "12;0;7;".
			bf.append(parameter[i] + ";");
		    }


		    try {
			bufferedWriter.write(bf.toString());
			bufferedWriter.newLine();
		    }catch(IOException e) {
		        System.err.println(e);
		    }
		    // bf has to be empty here because the info block below appends to the same buffer.
		    bf.replace(0, bf.length(), "");
		    // daten sind geschrieben, zurücksetzen
		    for (int i = 0; i < parameter.length; i++) {
			// Cleared so that nothing from this dataset stays in the reused array before the next
			// fill.
			parameter[i] = 0;
		    }
		}
	    }
	}
	// wenn infodaten vorhanden werden diese am Ende angehängt
	if(dataAccessor.getDataIter().hasNext() || dataAccessor.getFlightComment().length() != 0) {
	    // The info block appears only if there is at least one info pair or a non-empty comment.
	    // Each label stands on its own line as "$$label$$".
	    bf.append("$$information$$\n");
			Iterator<InfoElement> dataIter = dataAccessor.getDataIter();
	    while(dataIter.hasNext()) {
		InfoElement pair = dataIter.next();
		if(pair.getValue().toString().length() != 0) {
		    bf.append("\n$$"+pair.getLabel()+"$$\n");

		    if (pair.getValue() != null && LD.LC.getDataFromLoggerAvailable() == false){ //wenn keine loggerdaten vorliegen, wert einfügen
			bf.append(pair.getValue());
		    }else {
			bf.append(" ");	//bei logdaten leer lassen
		    }
		}
	    }
	    // 	  Kommentartext einfügen
	    if(dataAccessor.getFlightComment().length() != 0) {
		bf.append("\n$$flightcomment$$\n");
		bf.append(dataAccessor.getFlightComment());
	    }

	    // The whole info block goes out in one write.
	    try {
		bufferedWriter.write(bf.toString());
		bufferedWriter.newLine();
	    }catch(IOException e) {
	        System.err.println(e);
	    }
	}
    }


    /**
     * <p>saveTelemetryDataAsCSV</p>
     * Merkt sich Writer und Infodaten für das Speichern der Telemetriedaten
     */
    public void saveTelemetryDataAsCSV(BufferedWriter bufferedWriter, FileChooserAccesor dataAccessor) {
	// This must run before any mode of the overload below, which uses these two fields.
	this.bufferedWriter = bufferedWriter;
	this.dataAccessor = dataAccessor;

    }

    /**
     * <p>saveTelemetryDataAsCSV</p>
     * Schreibt Telemetriedaten je nach mode in die CSV datei
     */
    public void saveTelemetryDataAsCSV(int mode, int[] parameter) {
	// Mode 0 writes the header, mode 1 writes one data row, and mode 2 writes the info block and
	// closes the writer. Any other mode does nothing. Mode 2 has to be the last call.
	StringBuffer bf = new StringBuffer();

	switch (mode){
	    // Dateikopf schreiben
	    case 0: {
		try {
		    bufferedWriter.write(LD.jLA.getConfigurationHeader(1));
		    bufferedWriter.newLine();
		}catch(IOException e) {
		    System.err.println(e);
		}
		break;
	    }
	    // Einträge des Integer-Arrays in dezimaler Notation, ab Stelle 0, in CSV speichern
	    case 1: {

		// parameter must hold at least n entries. With four sensors and no GPS, only entries 0 to
		// 2 are written.
		int n = LD.jLA.getNoSensors();
		// ist kein GPS aktiv, letzten sensor ignorieren
		if (!LD.jLA.isGPSAvailable()) {
		    --n;
		}

		// geholte daten in csv schreiben
		for (int i = 0; i < n; i++) {
		    bf.append(parameter[i] + ";");
		}

		try {
		    bufferedWriter.write(bf.toString());
		    bufferedWriter.newLine();
		}catch(IOException e) {
		    System.err.println(e);
		}
		bf.replace(0, bf.length(), "");

		// daten sind geschrieben, zurücksetzen
		for (int i = 0; i < parameter.length; i++) {
		    // The caller's array is zeroed after its row is written.
		    parameter[i] = 0;
		}
		break;
	    }
	    // Infodaten anhängen und CSV-Datei schliessen
	    case 2: {

		// wenn infodaten vorhanden werden diese am Ende angehängt
		if(dataAccessor.getDataIter().hasNext() || dataAccessor.getFlightComment().length() != 0) {
		    bf.append("$$information$$\n");
				Iterator<InfoElement> dataIter = dataAccessor.getDataIter();
		    while(dataIter.hasNext()) {
			InfoElement pair = dataIter.next();
			if(pair.getValue().toString().length() != 0) {
			    bf.append("\n$$"+pair.getLabel()+"$$\n");
			    if (pair.getValue() != null){ //wenn keine daten vorliegen dann wird NULL eingefügt
				bf.append(pair.getValue());
			    }else {
				bf.append("NULL");
			    }
			}
		    }
		    	  // Kommentartext einfügen
		    if(dataAccessor.getFlightComment().length() != 0) {
			bf.append("\n$$flightcomment$$\n");
			bf.append(dataAccessor.getFlightComment());
		    }

		    try {
			bufferedWriter.write(bf.toString());
			bufferedWriter.newLine();
		    }catch(IOException e) {
		        System.err.println(e);
		    }
		}

		// The writer is closed even when no info block was written, and the recording ends.
		LD.jLFiles.closeBufferedWriter(bufferedWriter);
		LD.jLA.setSaveTelemetryDataFlag(false);
		break;
	    }

	}
    }

    /**
     * <p>saveAsLogd</p>
     *
     * Holt Daten direkt vom Datenlogger und speichert als .logd
     *
     * Note: This routine transfers data downloaded from the logger "as is".
     */
    public void saveAsLogd(BufferedOutputStream bos, FileChooserAccesor dataAccessor) {
	int ifirst; // absoluter Index, erster zu speichernder Datensatz
	int ilast; // Anzahl der zu speichernden Datensätze

	//Entsprechenden Anfangs- und Endindex für Teildaten bestimmen
	ifirst = LD.getFirstDataPoint();
	ilast = LD.getnDataPoints();

	// The file holds the first getHeaderDataSize() raw bytes, then ilast datasets starting at
	// dataset ifirst. With a header of 20, 8 bytes per dataset, ifirst 10 and ilast 100, raw bytes
	// 100 to 899 follow the header.
	try {
	    //Binärwrite: Konfigurationsdaten in Datei schreiben
	    bos.write(LD.jLA.getRawData(), 0, LD.jLA.getHeaderDataSize());

	    // 		   	Binärwrite: Datensätze in Logdatei schreiben
	    bos.write(LD.jLA.getRawData(), LD.jLA.getHeaderDataSize() + ifirst * LD.jLA.getNTransmittedBytesPerDataset(),
		   	 ilast * LD.jLA.getNTransmittedBytesPerDataset());

	    // Infodaten schreiben
	    if(dataAccessor.getDataIter().hasNext() || dataAccessor.getFlightComment().length() != 0) {
		StringBuffer bf = new StringBuffer();
		boolean infoWritten = false;
				Iterator<InfoElement> dataIter = dataAccessor.getDataIter();
		while(dataIter.hasNext()) {
		    InfoElement pair = dataIter.next();
		    if(pair.getValue().toString().length() != 0) {
			// The marker is written once, before the first non-empty pair. A comment on its own
			// gets neither the marker nor the terminating zero.
			if (!infoWritten){
			    bf.append("\n\r$$information\n");
		    	    infoWritten = true;
			}
			bf.append("\n$$"+pair.getLabel()+"$$");
			bf.append(pair.getValue());
		    }
		}
		// 	  Kommentartext einfügen
		if(dataAccessor.getFlightComment().length() != 0) {
		    bf.append("\n$$flightcomment$$");
		    bf.append(dataAccessor.getFlightComment());
		}

		try {
		    // Daten als Byte-Array hinten an das logd anhängen
		    if (infoWritten) {
			// null zahl wird, falls das logd informationen erhalten hat, hinter die infodaten gesetzt
			bf.append((char)0);
		    }
		    // String.getBytes() uses the platform default charset, so non-ASCII info text depends
		    // on the machine that writes the file.
		    bos.write(bf.toString().getBytes());
		}catch(IOException e) {
		    System.err.println(e);
		}
	    }
	} catch (IOException e) {
	    // The range values are printed and the method returns without rethrowing.
	    System.err.println("Too many data in " + "saveLoggerData: "+ifirst+"  "+ilast+"  "+
		    LD.jLA.getNTransmittedBytesPerDataset()+
		    "  "+ilast * LD.jLA.getNTransmittedBytesPerDataset());
	}
    }


    /**
     * <p>saveAsXML</p>
     *  exportiere Daten IN XML format.
     */

    public void saveAsXML(BufferedWriter bufferedWriter, FileChooserAccesor dataAccessor){
	Element curParent = null;
	Element curDataElement = null;
	// The children of flightview appear in this order: info elements, comments, sensor,
	// configuration, flight_data.
	Document xmlData = DocumentFactory.getInstance().createDocument();
	Sensor curSensor = null;
	xmlData.addElement("flightview");
	//Zusatzinfos zum Rootelement
	xmlData.getRootElement().addNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
	xmlData.getRootElement().addNamespace("schemaLocation", "xmlLoggerSchema.xsd");

	//fügt informationelemente der xml datei hinzu
		Iterator<InfoElement> dataIter = dataAccessor.getDataIter();
	while(dataIter.hasNext()) {
	    InfoElement pair = dataIter.next();
	    if(pair.getValue().toString().length() != 0) {
		// Labels become element names, so each label has to be a valid XML name. Empty values get
		// a single space as text.
		xmlData.getRootElement().addElement(pair.getLabel().toString()).addText(pair.getValue().toString().trim());
	    }else {
		xmlData.getRootElement().addElement(pair.getLabel().toString()).addText(" ");
	    }
	}
	// Kommentartext anfügen
	xmlData.getRootElement().addElement("comments").addText(dataAccessor.getFlightComment());

    	// Logger Daten anfügen

	// Sensoren
	curParent = xmlData.getRootElement().addElement("sensor");
	for (int i = 0; i < LD.jLA.getNoSensors(); i++) {
	    curSensor = LD.jLA.getSensor(i);
	    if (curSensor.isActive()) {
		curDataElement = curParent.addElement("Assignment");
		// Only active sensors get an Assignment, with their channel number as id.
		curDataElement.addAttribute("id", Integer.toString(curSensor.getChannelNumber()));
		curDataElement.addAttribute("value", curSensor.getSensorName());
		curDataElement.addAttribute("unit", curSensor.getSensorUnits());
	    }
	}

	// Konfiguration
	curParent = xmlData.getRootElement().addElement("configuration");
	curDataElement = curParent.addElement("configElement");
	curDataElement.addAttribute("name", "Config1");
	// Config bytes go through LD.toUnsignedInt here, unlike saveLoggerDataAsCSVstructure, which
	// appends the raw bytes.
	curDataElement.addText(Integer.toString(LD.toUnsignedInt(LD.jLA.getConfig1())));

	curDataElement = curParent.addElement("configElement");
	curDataElement.addAttribute("name", "Config2");
	curDataElement.addText(Integer.toString(LD.toUnsignedInt(LD.jLA.getConfig2())));

	curDataElement = curParent.addElement("configElement");
	curDataElement.addAttribute("name", "TelemetryConfig1");
	curDataElement.addText(Integer.toString(LD.toUnsignedInt(LD.jLA.getTelemetryConfig1())));

	curDataElement = curParent.addElement("configElement");
	curDataElement.addAttribute("name", "TelemetryConfig2");
	curDataElement.addText(Integer.toString(LD.toUnsignedInt(LD.jLA.getTelemetryConfig2())));

	curDataElement = curParent.addElement("configElement");
	curDataElement.addAttribute("name", "samplingRate");
	curDataElement.addText(Integer.toString(LD.jLA.getSamplingRate()));

	curDataElement = curParent.addElement("configElement");
	curDataElement.addAttribute("name", "logger_Nr");
	curDataElement.addText(Integer.toString(LD.jLA.getLogger_Nr()));

	curDataElement = curParent.addElement("configElement");
	curDataElement.addAttribute("name", "flight_Nr");
	curDataElement.addText(Integer.toString(LD.jLA.getFlight_Nr()));

	// reine Logger-daten
	curParent = xmlData.getRootElement().addElement("flight_data");
	Element anotherParElement = null;
	int DataSetCounter = 0;
	int printCounter = 0;
	int[] curSensorParameter = new int[LD.jLA.getDataVectorSize()];

	// absoluter Index, erster zu speichernder Datensatz
	int ifirst = LD.getFirstDataPoint();
	// Anzahl der zu speichernden Datensätze
	int ilen = LD.getnDataPoints();

	while(DataSetCounter < LD.jLA.getNumOfLoggedDataSets()) {

	    LD.jLA.getParaVector(curSensorParameter, DataSetCounter++);
	    //Filtert die zu speichernden Datenpunkte; DataSetCounter zählt hier ab 1
	    if(DataSetCounter <= ifirst || DataSetCounter > ifirst + ilen) {
		// do nothing
	    }else {
		anotherParElement = curParent.addElement("data_set");
		// Numbers count only written datasets and start at "00001". Beyond 99999 the field simply
		// grows wider.
		anotherParElement.addAttribute("num", String.format("%05d", ++printCounter));

		for (int i = 0; i < LD.jLA.getNoSensors(); i++) {
		    curSensor = LD.jLA.getSensor(i);
		    if (curSensor.isActive()) {
			curDataElement = anotherParElement.addElement("sensorVal");
			curDataElement.addAttribute("sensorID", String.format("%d", curSensor.getChannelNumber()));
			// Values are picked by each sensor's getParaVectorIdx, not by its position in the
			// sensor list.
			curDataElement.addText(String.format("%d", curSensorParameter[curSensor.getParaVectorIdx()]));
		    }
		}
		// daten sind geschrieben, zurücksetzen
		for (int i = 0; i < curSensorParameter.length; i++) {
		    curSensorParameter[i] = 0;
		}
	    }
	}



	OutputFormat anOutFormat = OutputFormat.createPrettyPrint();
	// The encoding goes only into the XML declaration. The characters are encoded by the passed
	// writer, so its charset has to match.
	anOutFormat.setEncoding("ISO-8859-1"); //ISO-8859-1 = Latin-1
	// Pretty print trims text by default. Trimming is turned off so the single-space placeholders
	// and the comment whitespace are kept.
	anOutFormat.setTrimText(false);
	XMLWriter aXMLWriter;
	try {

	    aXMLWriter = new XMLWriter(bufferedWriter, anOutFormat);
	    aXMLWriter.write(xmlData);

	}catch(IOException e) {
	    e.printStackTrace();
	}

    }

    /**
     * <p>saveLoggerDataAsCSVstructure</p>
     * speichert Konfigurations- und Flugplatzdaten in einem Struktuierten format
     */
    public void saveLoggerDataAsCSVstructure(BufferedWriter bufferedWriter) {

	StringBuffer bf = new StringBuffer();
	int j = LD.jLA.getNumOfLoggedDataSets();

	try {

	    // A byte field is printed as a signed decimal, so 0xFF appears as "-1". The first line
	    // holds config1, config2, sampling rate, dataset count, both telemetry configs, logger
	    // number and flight number, and every line ends with ";".
	    bf.append(LD.jLA.getConfig1() + ";" + LD.jLA.getConfig2() + ";" + LD.jLA.getSamplingRate());
	    bf.append(";"+j+";"+LD.jLA.getTelemetryConfig1()+";"+LD.jLA.getTelemetryConfig2());
	    bf.append(";"+LD.jLA.getLogger_Nr()+";"+LD.jLA.getFlight_Nr()+";");
	    bufferedWriter.write(bf.toString());
	    bufferedWriter.newLine();
	    bf.replace(0, bf.length(), "");
	    // The second line holds latitude, longitude and airfield altitude.
	    bf.append(LD.myAirfield.getLat0dd() + ";" + LD.myAirfield.getLon0dd() + ";" + LD.myAirfield.getAltitudeAirfield()+";");
	    bufferedWriter.write(bf.toString());
	    bufferedWriter.newLine();
	    bf.replace(0, bf.length(), "");

	}catch(IOException e) {
	    System.err.println(e);
	}
    }


    /**
     * <p>estimateLoggerCapacity</p>
     * Logger Speicher bestimmen
     */
    public void estimateLoggerCapacity() {
	// Capacity is rounded up to 32k blocks. Above 65536 bytes it becomes four blocks with N
	// 131072, and above 32768 bytes two blocks with N 65536. With one block, N keeps its current
	// value.
	int n = LD.jLA.getNTransmittedBytes();

	if(n > 65536) {
	    LD.numberOf32kBlocks = 4;
	    LD.jLA.setN(131072);
	} else if(n > 32768) {
	    LD.numberOf32kBlocks = 2;
	    LD.jLA.setN(65536);
	} else {
	    LD.numberOf32kBlocks = 1;
	}

	//Konfiguration vom Datenlogger lesen
	//Flag steht auf false = lesen
	LD.jLC.readWriteLoggerConfiguration(false);

	//Checkboxen für Kanalbelegung bestimmen
	LD.jLC.updateLoggerCheckBoxes();

    }

    /**
     * <p>loggerDataToString</p>
     *
     * Export for testing
     */
    public void loggerDataToString(int n) {
	System.out.println("");

	for(int i = 0; i < n; i++){
	    // n must not exceed the raw data length. Each entry ends with "\n  ", so the following
	    // lines start with two spaces.
	    System.out.print(i+"   "+Integer.toHexString(LD.toUnsignedInt(LD.jLA.getRawData()[i]))+"  "+LD.toBitString(LD.jLA.getRawData()[i])+"\n  ");
	}
	System.out.println("");

    }
}
