/*
 * Reads and writes flight data for a sixteen-channel logger. Each data set becomes one int vector
 * whose slots are the index constants below, and then a row of physical values. Data arrive as CSV
 * lines, XML elements or a raw byte image in dat. The CSV and XML paths write each vector back
 * into dat through makeLoggerByteDataLine, and the byte path decodes it with readDataBlock. Every
 * vector then goes through physicalParameters, which feeds the sensors, appends a result row and
 * prints through info. The chart, GPS and telemetry methods later read those rows, and
 * getGPSSeries and getGPSTooltipString read the series that createSeries fills through
 * getChartSeries.
 */
package de.dramerex.logger.logger;

import de.dramerex.logger.logger.charts.diagramJfreechart;
import de.dramerex.logger.logger.sensor.SAltitudeADC0;
import de.dramerex.logger.logger.sensor.SAltitudeADC16;
import de.dramerex.logger.logger.sensor.SAneometer;
import de.dramerex.logger.logger.sensor.SBx;
import de.dramerex.logger.logger.sensor.SBy;
import de.dramerex.logger.logger.sensor.SCurrent;
import de.dramerex.logger.logger.sensor.SGPS;
import de.dramerex.logger.logger.sensor.SGPSAlt;
import de.dramerex.logger.logger.sensor.SGPSLat;
import de.dramerex.logger.logger.sensor.SGPSLon;
import de.dramerex.logger.logger.sensor.SRC3;
import de.dramerex.logger.logger.sensor.SRpm;
import de.dramerex.logger.logger.sensor.SSpeed;
import de.dramerex.logger.logger.sensor.STemp_ext;
import de.dramerex.logger.logger.sensor.STemp_int;
import de.dramerex.logger.logger.sensor.SUb;
import de.dramerex.logger.logger.sensor.SVario;
import de.dramerex.logger.logger.sensor.Sensor;
import de.dramerex.logger.logger.telemetry.TelemetryFrame;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.JPanel;

import org.dom4j.Element;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.data.xy.XYSeries;

/**
 * Registered as ItemListener on the two telemetry boxes and on the sensor boxes, so every box
 * event arrives in itemStateChanged.
 */
public class JLoggerMeissner extends JLoggerInterface implements ItemListener {

	private String 			loggerVersion;
	
	/**
	 * Index of the analog-digital conversion channels 
	 * which is stored in the "parameterVector" as "int"; 
	 */
	private final int Bit_ADC16 	=	0;
	/**
	 * The constructor adds the sensors in this same order, so each constant is also that sensor's
	 * position in loggerChannels; getSensor(ADC4) or getSensor(rpm) relies on that.
	 */
	private final int ADC0			=	1;
	private final int ADC1			=	2;
	private final int ADC2 			=	3;
	private final int ADC3			=	4;
	private final int ADC4			=	5;
	private final int Frequency		=	6;
	private final int rpm			=	7;
	private final int RC1			=	8;
	private final int RC2			=	9;
	private final int RC3			=	10;
	private final int Temp_int		=	11;
	private final int Temp_ext		=	12;
	/**
	 * GPS and GPS_Lat share 13. GPS is the XML sensorID that opens the three-element GPS group,
	 * and GPS_Lat is the vector slot it fills, so SensorID < GPS selects the plain channels 0 to
	 * 12.
	 */
	private final int GPS			=	13;
	private final int GPS_Lat		=	13;
	private final int GPS_Lon		=	14;
	private final int GPS_Alt		=	15;

	/**
	 * number of digits of the airfield latitude degrees
	 */
	private int nslat0dd;
	
	/**
	 * number of digits of the airfield longitude degrees
	 */
	private int nslon0ddd;
	
	/**
	 * GPS-Series for GPS-diagrams
	 */
	private XYSeries GPSSeries = null;

	
	/**
	 * True until info has printed the column title row; initLogger and reCalculate set it again so
	 * that the next data row is preceded by a title.
	 */
	private boolean printtitel;
	
	/**
	 * Both telemetry boxes are checked and their flags set to 1 before the listener is added, so
	 * this initial setSelected never reaches itemStateChanged.
	 */
	public JLoggerMeissner(){
		
		/*
		 * telemetry check boxes linked with the itemStateChanged-method
		 */
		cb_TJetiProtocol.setText("JetiProtocol");
		cb_TJetiProtocol.setSelected(true);
		setTelemetryDataFormat(1);
		cb_TJetiProtocol.addItemListener(this);

		cb_TBPS.setText("9600 BPS");
		cb_TBPS.setSelected(true);
		setTelemetryBaudRate(1);
		cb_TBPS.addItemListener(this);

		/**
		 * Initialization of the fixed parts of the logger characteristics
		 */
		loggerID 					= 1;
		loggerName					= "Meissner Logger";
		loggerDescription			= "";

		// i is the channel number passed to each sensor; because the list order equals the
		// constant order, channel number and vector index are equal for every sensor, 0 through
		// 15.
		int i = 0;
		loggerChannels.add(new SAltitudeADC16(Bit_ADC16,i++));
		loggerChannels.add(new SAltitudeADC0 (ADC0,		i++));
		loggerChannels.add(new SVario        (ADC1,		i++));
		loggerChannels.add(new SSpeed        (ADC2,		i++));
		loggerChannels.add(new SCurrent      (ADC3,		i++));
		loggerChannels.add(new SUb        	 (ADC4,		i++));
		loggerChannels.add(new SAneometer    (Frequency,i++));
		loggerChannels.add(new SRpm          (rpm,		i++));
		
		loggerChannels.add(new SBx           (RC1,		i++));
		loggerChannels.add(new SBy           (RC2,		i++));
		loggerChannels.add(new SRC3          (RC3,		i++));
		
		loggerChannels.add(new STemp_int     (Temp_int,	i++));
		loggerChannels.add(new STemp_ext     (Temp_ext, i++));
		
		loggerChannels.add(new SGPSLat       (GPS_Lat, i++));
		loggerChannels.add(new SGPSLon       (GPS_Lon, i++));
		loggerChannels.add(new SGPSAlt       (GPS_Alt, i++));

		// The header is sized to the channel count, which is 16 after the adds above.
		loggerHeader				= new JLoggerHeaderMeissner(loggerChannels.size());
		
		/**
		 * Sampling-rate of the current version of the logging system
		 */
		int k = 12;
		// With k = 12 the time step is (12 + 1) * 0.02 = 0.26 seconds per data set.
		setSamplingRate(k);
		setSamplingRateDeltaT((k+1)*0.02);
	}
	
	@Override
	public void initLogger(){
		// Setting GPSSeries to null makes the next getGPSSeries call create a new series instead
		// of reusing the old one.
		super.initLogger();
		/*
		 * common inits
		 */
		printtitel = true;
		
		/*
		 * init GPSSeries
		 */
		GPSSeries = null;
	}
	
	
	
	/**
	 * Calls ini on every sensor in list order; reCalculate runs it on the first logger of the list
	 * before the bytes are decoded again.
	 */
	public void iniAdditionalSensorData(){ 
		for (int i=0; i<getNoSensors(); i++){
			getSensor(i).ini();
		}
	}
	

	@Override
	public void interpretCSVLine(String line, int lineNumber) {
		long GPSLongLat[] = new long[2];
		int parameter[] = interpretAsParameterVector(lineNumber, line, GPSLongLat);
		// The data-available flag is set even when the parser returned null for a line past the
		// logged data sets; only physicalParameters is skipped then.
		LD.setLoggerDataSetAvailable(true);
		if (parameter != null){
			physicalParameters(lineNumber, parameter, GPSLongLat);
		}
	}
	
	@Override
	public void interpretXMLDataset(Element dataElement, int datasetNo){
		long GPSLongLat[] = new long[2];
		// Unlike the CSV path there is no end check, so every XML data set is converted and passed
		// on.
		int parameter[] = interpretAsParameterVector(dataElement, datasetNo, GPSLongLat);
		physicalParameters(datasetNo, parameter, GPSLongLat);
	}
	
	
	/**
	 * Builds the vector from one XML data element whose children each carry a sensorID attribute;
	 * slots with no child stay 0. The vector is also encoded into dat, with datasetNo used as the
	 * line number, so later byte reads see the same data.
	 */
	public int[] interpretAsParameterVector(Element DataElement, int datasetNo, long GPSLongLat[]){
		StringBuffer t;
		
		int SensorValue[] = new int[getDataVectorSize()];
		int i;
		for (i=0; i<SensorValue.length; i++){
			SensorValue[i] = 0;
		}
		
		Iterator<Element> aDataIter = DataElement.elements().iterator();
		Element curEle = null;
		while(aDataIter.hasNext()) {
			curEle = aDataIter.next();
			int SensorID = Integer.parseInt(curEle.attribute("sensorID").getValue());
			
			t = new StringBuffer(curEle.getText());
			// IDs below 13 map straight to the vector index. ID 13 is followed by the longitude
			// and altitude elements, which are consumed here. If they are missing, Iterator.next
			// throws NoSuchElementException. The offsets are the absolute values less the
			// airfield degrees; nslat0dd belongs to a CSV's config line.
			if (SensorID < GPS){
				SensorValue[SensorID] = Integer.parseInt(t.toString());
			} else if (SensorID == GPS) {
				GPSLongLat[0] = Long.parseLong(t.toString());
				i = Integer.parseInt(t.toString());
				// Example: absolute latitude 4812345 with airfield degrees 48 gives 4812345 -
				// 48*100000 = 12345 as the stored offset.
				i -= LD.myAirfield.getLat0dd()*100000;
				SensorValue[GPS_Lat] = i;
				
				curEle = aDataIter.next();
				t = new StringBuffer(curEle.getText());
				GPSLongLat[1] = Long.parseLong(t.toString());
				i = Integer.parseInt(t.toString());
				i -= LD.myAirfield.getLon0dd()*100000;
				SensorValue[GPS_Lon] = i;
				
				curEle = aDataIter.next();
				t = new StringBuffer(curEle.getText());
				SensorValue[GPS_Alt] = Integer.parseInt(t.toString());
			}
		}
		
		makeLoggerByteDataLine(SensorValue,datasetNo);
		return SensorValue;
	}
	
	@Override
	public StringBuffer interpretLOGDData() {
		// j is the number of the next raw-data caption; caption 1 is written before the byte loop
		// starts.
		int j = 2;
		byte b=0;
		int byteAddress_old = 0;
		int[] iDataSet 		= new int[1];
		boolean printRawData = true;
		// only the first data sets are printed as raw data
		int jj = 100;
		int size = getNoSensors();
							
		int[] parameter = new int[size];
		long[] GPSLongLat = new long[2];

		makeMyLogger();
		info(1, null, null);
		info(2, null, null);
		
		LD.f.setChannelNamesInText();
		LD.jLC.updateLoggerCheckBoxes();
		
		iDataSet[0] = 0;
		byteAddress_old = loggerHeader.headerCurSize;
		// The bound drops a trailing partial set. Example: header 20 bytes, 120 bytes sent, 30 per
		// set: (120-20)%30 = 10, so the bound is 110 and sets start at 20, 50 and 80.
		while (byteAddress_old < loggerHeader.nTransmittedBytes - (loggerHeader.nTransmittedBytes - loggerHeader.headerCurSize)%loggerHeader.nTransmittedBytesPerDataset){
			iDataSet[0]++;
			byteAddress_old = readDataBlock(parameter, byteAddress_old, GPSLongLat);
			physicalParameters(iDataSet[0] +   2, parameter, GPSLongLat);
		}
		
		loggerHeader.loggedDataSets = iDataSet[0];
		LD.setnDataPoints(iDataSet[0]);

		StringBuffer dataBuffer = new StringBuffer();
		if (printRawData){
			dataBuffer.append("1. data set\n");

			// Each byte from the header end to N becomes one row: its index, an index less 7, its
			// decimal and hex value, and its bits. A caption starts each new set until more than
			// jj sets or all logged sets are shown.
			for (int i=loggerHeader.headerCurSize ;  i<loggerHeader.N;  i++){	
				b = dat[i];
				int k = LD.toUnsignedInt(b);
				dataBuffer.append(String.format("%10d%5d%6d%5x    %s\n"
						, i
						, i-7
						, k, k
						, LD.toBitString(b)));
		
				if (( i + 1 - loggerHeader.headerCurSize)%loggerHeader.nTransmittedBytesPerDataset == 0){
					if (j > jj || j > loggerHeader.loggedDataSets) break;
					dataBuffer.append(String.format("%d. data set\n", j++));
				}
			}
		}
		return dataBuffer;
	}



/*	-----------------------------------------------------------------------------------*/
	
	@Override
	public int readLoggerConfig() {
		// headerCurSize is set before the header is read because interpretLOGDData later starts
		// decoding at this offset. The three readers differ only in this size and in the section
		// name.
		loggerHeader.headerCurSize = getHeaderConfigSize();
		return loggerHeader.readLoggerHeader("configheader", dat);
	}

	@Override
	public int readLoggerDataConfig() {
		loggerHeader.headerCurSize = getHeaderDataSize();
		return loggerHeader.readLoggerHeader("dataheader", dat);
	}

	@Override
	public int readTelemetryConfig() {
		loggerHeader.headerCurSize = getHeaderDataSize();
		return loggerHeader.readLoggerHeader("teleheader", dat);
	}


	/**
	 * This method interprets a CSV line as parameter vector.
	 * @param nline
	 * 		number of the line
	 * @param line
	 * 		string of the line
	 * @return
	 * 		Returns the parameter vector or null if EOF is reached.
	 * @param GPSLongLat 
	 */
	public int [] interpretAsParameterVector(int nline, String line, long[] GPSLongLat){
		int n = 0;
		int parameter[] = new int[getNoSensors()];

		StringBuffer tnew = new StringBuffer(replace(line));
		StringTokenizer st = new StringTokenizer(tnew.toString(),";");
		
		// Check of the number of logged data sets
		if (nline-2 > loggerHeader.loggedDataSets) return null; // EOF reached
		
		/*
		 * logged data for line > 2
		 */
		if (nline > 2){
			while(st.hasMoreTokens()){
				StringBuffer t = new StringBuffer(st.nextToken());
				// GPSLongLat keeps the absolute value, and the vector keeps only the digits after
				// the airfield degrees. With nslat0dd 2, token 4812345 gives 12345. A
				// one-character token counts as 0.
				if (n==GPS_Lat){
					GPSLongLat[0] = Long.parseLong(t.toString());
					StringBuffer s;
					if (t.length() == 1)
						s = new StringBuffer("0");
					else
						s = new StringBuffer(t.substring(nslat0dd, t.length()));
					// A token of exactly nslat0dd characters leaves nothing to parse, and the
					// vector filled so far is returned.
					if (s.length() == 0) return parameter; // EOF reached
					int i = Integer.parseInt(s.toString());
					parameter[GPS_Lat] = i;
				} else if (n==GPS_Lon){
					GPSLongLat[1] = Long.parseLong(t.toString());
					StringBuffer s;
					if (t.length() == 1)
						s = new StringBuffer("0");
					else
						s = new StringBuffer(t.substring(nslon0ddd, t.length()));
					int i = Integer.parseInt(s.toString());
					parameter[GPS_Lon] = i;
				}
				
				else{
					// All other tokens are stored by column position, so the CSV columns follow
					// the vector order.
					parameter[n] = Integer.parseInt(t.toString());
				}
				n++;
			}
			
		/*
		 * config line  (nline == 2) 
		 */
		} 
		else if (nline == 2){
			
			while(st.hasMoreTokens()){
				StringBuffer t = new StringBuffer(st.nextToken());
				// Column 1 is the airfield latitude, column 2 the longitude and column 3 the
				// altitude; further columns are read but ignored.
				switch(n + 1){
				case 1:
					// make airfield position. All positions will be relative to this position
					dat[17] = 69; // "E"
					StringBuilder slat0dd = new StringBuilder(t);
					// take the integer of the current airfield
					if (slat0dd.length() > 2) 
						slat0dd = new StringBuilder( slat0dd.substring(0,2) );
					nslat0dd = slat0dd.length();
					
					LD.myAirfield.lat0dd = (Integer.parseInt(slat0dd.toString()));
					
					
					// put into the "dat"-array
					for (int i = 0; i < nslat0dd; i++) {
						dat[20-i] = (byte) (slat0dd.charAt(slat0dd.length()-1-i)-0x30);
					}

					break;
				case 2:
					dat[21] = 65; // "A"
					StringBuilder slon0ddd = new StringBuilder(t);
					// take the integer of the current airfield
					if (slon0ddd.length() > 2) 
						slon0ddd = new StringBuilder( slon0ddd.substring(0,2) );
					nslon0ddd = slon0ddd.length();

					LD.myAirfield.lon0dd = (Integer.parseInt(slon0ddd.toString()));
					
					// put into the "dat"-array
					for (int i = 0; i < nslon0ddd; i++) {
						dat[24-i] = (byte) (slon0ddd.charAt(slon0ddd.length()-1-i)-0x30);
					}
					break;
					
				case 3:
					// overwrite altitude of the field
					double a = Double.parseDouble(t.toString());
					// A zero altitude leaves the airfield altitude that is already set unchanged.
					if (a != 0){
						LD.myAirfield.setAltitudeAirfield(a);
					}
					break;
					
				default://nothing to do 
						break;
				}
				n++;
			}
			info(2, null, null);
			
			
		/*
		 * header line (nline == 1)
		 */
		} else {
			// The header is read into dat first. makeMyLogger then switches on the sensors from
			// the header channel table, the check boxes are refreshed, and the header summary is
			// printed.
			loggerHeader.readCSVHeader(st, dat);
			makeMyLogger();
			LD.jLC.updateLoggerCheckBoxes();
			info(1, null, null);
		}

		// Only data lines are encoded back into dat; header and airfield lines fill dat through
		// the steps above.
		if (nline > 2){
			makeLoggerByteDataLine(parameter, nline);
		}
		
		return parameter;
	}
	
	/**
	 * This method interprets a logger dataset. It is used in the LOGD-logger.
	 * @param parameter
	 * 		The result is given back by this vector.
	 * @param byteAddress
	 * 		address of the first byte of the dataset in "dat"
	 * @param GPSLongLat
	 * 		receives the absolute GPS latitude and longitude
	 * @return
	 * 		address of the byte following the dataset
	 */
	public int readDataBlock(int[] parameter,
					int byteAddress, long GPSLongLat[]){
		// Active sensors are read in list order, each taking one byte unless its case reads a
		// second. Before the first active channel with an index below 5, one extra byte holds the
		// top two bits of ADC0 to ADC3. AD04Hi keeps that byte to one read per set.
		int j;

		byte b=0;
		int k=0;
		int hiAD0 		= 0;
		int hiAD1		= 0;
		int hiAD2 		= 0;
		int hiAD3		= 0;
		int AD04Hi		= 0;
		

		
		for (int i=0; i<getNoSensors(); i++){
			if (getSensor(i).isActive()){
				j = getSensor(i).getParaVectorIdx();
				b = dat[byteAddress];	
				k = LD.toUnsignedInt(b);

				if (     j < 5
						&& AD04Hi == 0){
					// Two bits per channel from bit 0 upward. Example: packed byte 0xE4 (11 10 01
					// 00) gives hiAD0 0, hiAD1 0x100, hiAD2 0x200 and hiAD3 0x300; a following
					// ADC1 byte 0x2A then yields 0x12A = 298.
					hiAD0	 	=	(b & 0x03)*0x100;
					b  >>= 2;					
					hiAD1	 	=	(b & 0x03)*0x100;
					b  >>= 2;					
					hiAD2	 	=	(b & 0x03)*0x100;
					b  >>= 2;					
					hiAD3	 	=	(b & 0x03)*0x100;
					AD04Hi	 	= 	1;
					byteAddress++; 				// go to the next byte
					// k is read again because the byte at the old address was the packed byte, not
					// this channel's value.
					k = LD.toUnsignedInt(dat[byteAddress]);
				}				
			
				
				switch(j){
					// High byte first: bytes 0x12 and 0x34 give 0x1234 = 4660.
					case Bit_ADC16:		// altitude (8 + 8 bits), ADC conversion channel
						parameter[Bit_ADC16] 	= k*256;			// high byte
						byteAddress++; 								// go to the next byte
						b = dat[byteAddress];						// lo byte
						k = LD.toUnsignedInt(b);
						parameter[Bit_ADC16]	+= k; 
						break;
						
					case ADC0: // altitude (10 bits) 
						parameter[ADC0] 			= hiAD0 + k;		
						break;
					case ADC1: // vario (10 bits)
						parameter[ADC1]				= hiAD1 + k;		
						break;

					case ADC2: // speed (10 bits)
						parameter[ADC2] 			= hiAD2 + k;		 // speed (10 bits)
						break;

					case ADC3: // current (10 bits)
						parameter[ADC3] 			= hiAD3 + k;		 // current (10 bits)
						break;

					case ADC4: // voltage (8 bits)

						// Only 8 bits, because the packed byte carries high bits for ADC0 to ADC3
						// alone.
						parameter[ADC4]				= k;
						break;
						
					case Frequency: // anemometer (16 bits)
						parameter[Frequency] 		= k*256;			// high byte
						byteAddress++; 								// go to the next byte
						b = dat[byteAddress];						// lo byte
						k = LD.toUnsignedInt(b);
						parameter[Frequency]		+= k; 
						break;
						
					case rpm: 	// rpm (16 bits)
						parameter[rpm] 
								= k*256;			// high byte
						byteAddress++; 								// low byte
						b = dat[byteAddress];					
						k = LD.toUnsignedInt(b);
						parameter[rpm]				+= k; 
						break;
						
					case RC1: 		// RC 1
						parameter[RC1] 	= k;		// RC 1
						break;
						
					case RC2: 		// RC 2	
						parameter[RC2] 	= k;		// RC 2 
						break;

					case RC3: 		// RC 3
						parameter[RC3] 	= k; 		// RC 3
						break;

					case Temp_int: // internal Temperature
						parameter[Temp_int] = k; 		 // internal Temperature
						break;
						
					case Temp_ext: 
						parameter[Temp_ext] = k; 		 // external Temperature
						break;
						
					case GPS_Lat: 
					{
						// b still holds the byte at the current address, which is the high byte,
						// and the next byte is the low byte. With lat0dd 48, bytes 0x30 0x39 give
						// offset 12345 in the vector and 4812345 in GPSLongLat.
						byte c = b;
						byteAddress++; 								// go to the next byte
						b = dat[byteAddress];						// lo byte
						
						int par = LD.toUnsignedInt(c);
						par <<= 8;
						par |= LD.toUnsignedInt(b);
						parameter[GPS_Lat]	= par;
						
						GPSLongLat[0] = LD.myAirfield.getLat0dd() * 100000 + par;

					}
					break;
					
					case GPS_Lon: 		
					{

						// Same layout as latitude, written with a post-increment: c takes the high
						// byte and byteAddress then points at the low byte.
						byte c = dat[byteAddress++];	// go to the next byte
						b = dat[byteAddress];						// lo byte
						
						int par = LD.toUnsignedInt(c);
						par <<= 8;
						par |= LD.toUnsignedInt(b);
						parameter[GPS_Lon]	= par;
						
						GPSLongLat[1] = LD.myAirfield.getLon0dd() * 100000 + par;
						
					}
					break;

					case GPS_Alt: 	
						// Big-endian 16 bits like the other two-byte channels; byteAddress is left
						// on the low byte.
						b = dat[byteAddress++];
						k = LD.toUnsignedInt(b);
						parameter[GPS_Alt] 			= k*256;			// high byte
						b = dat[byteAddress]; 								// go to the next byte
						k = LD.toUnsignedInt(dat[byteAddress]);						// lo byte
						parameter[GPS_Alt]	+= k;
					break;

					default:// nothing to do 
						break;
					
				}

				// Each case leaves byteAddress on its last byte, so this step moves to the first
				// byte of the next active channel.
				byteAddress++;
			}
		}
		AD04Hi 	= 0;
		
		return byteAddress;
		
	}

	/**
	 * Encodes a vector into dat for a line number with the same active-sensor order and byte
	 * layout that readDataBlock decodes, then sets nTransmittedBytes from the end position.
	 */
	public void makeLoggerByteDataLine(int p[], int nline){

		byte b;
		int k,l,m;
		int hiAD0 		= 0;
		int hiAD1		= 0;
		int hiAD2 		= 0;
		int hiAD3		= 0;
		int AD04Hi		= 0;
		
		m = loggerHeader.headerDataSize + (nline - 3)*loggerHeader.nTransmittedBytesPerDataset;
		if (m+loggerHeader.nTransmittedBytesPerDataset >= loggerHeader.N) 
			return;
		
		for (int i=0; i<getNoSensors(); i++){
			if (getSensor(i).isActive()){
				
				int j = getSensor(i).getParaVectorIdx();
				if (     j < 5
						&& AD04Hi == 0){
					// the high bits of ADC0 are stored in the lowest bits
					hiAD3	 	=	(byte)(p[ADC3]/0x100);
					b 			= 	(byte)(hiAD3 << 6); 	
					hiAD2	 	=	(byte)(p[ADC2]/0x100);
					b = (byte)(b | hiAD2 << 4); 	
					hiAD1	 	=	(byte)(p[ADC1]/0x100);
					b = (byte)(b | hiAD1 << 2); 	
					hiAD0	 	=	(byte)(p[ADC0]/0x100);
					b = (byte)(b | hiAD0 << 0); 	
					AD04Hi	 	= 	1;
					dat[m++] = b;
				}
				
				// k and l split the value into high and low byte: 298 gives k = 1 and l = 42.
				// One-byte channels keep only l.
				k = p[j] / 0x100;
				l = p[j] - k * 0x100;
				switch(j){
				case Bit_ADC16: 
					dat[m++] = (byte)k;		// high byte
					dat[m++] = (byte)l;		// low byte
					break;

				case ADC0: 
					dat[m++] = (byte)l;
					break;
				case ADC1: 
					dat[m++] = (byte)l;
					break;

				case ADC2: 
					dat[m++] = (byte)l;
					break;

				case ADC3: 
					dat[m++] = (byte)l;
					break;

				case ADC4: 
					dat[m++] = (byte)l;
					break;
					
				case Frequency: 
					dat[m++] = (byte)k;		// high byte
					dat[m++] = (byte)l;		// low byte
					break;
					
				case rpm: 
					dat[m++] = (byte)k;		// high byte
					dat[m++] = (byte)l;		// low byte
					break;
					
				case RC1: 	
					dat[m++] = (byte)l;
					break;
					
				case RC2: 		
					dat[m++] = (byte)l;
					break;

				case RC3: 		
					dat[m++] = (byte)l;
					break;

				case Temp_int: 
					dat[m++] = (byte)l;
					break;
					
				case Temp_ext: 
					dat[m++] = (byte)l;
					break;
					
				case GPS_Lat: 
				{
					// Only the low 16 bits of the offset are written, high byte first, which is
					// what readDataBlock rebuilds.
					l = p[GPS_Lat];
					b = (byte) (l & 255);
					l >>= 8;
					dat[m++] = (byte)(l & 255); // high byte
					dat[m++] = b;
				}
				break;
					
				case GPS_Lon: 		
				{
					l = p[GPS_Lon];
					b = (byte) (l & 255);
					l >>= 8;
					dat[m++] = (byte)(l & 255); // high byte
					dat[m++] = b;
				}
				break;
				
				case GPS_Alt: 		
					k = p[GPS_Alt] / 0x100;
					l = p[GPS_Alt] - k * 0x100;
					dat[m++] = (byte)k;		// high byte
					dat[m++] = (byte)l;		// low byte
				break;
				
				default:// nothing to do 
					break;
				}
			}
		}
		AD04Hi 	= 0;
		
		loggerHeader.nTransmittedBytes = m+1;
		
	}



	/**
	 * Turns one raw vector into physical values. It sets the time, hands raw values to the active
	 * sensors, asks each sensor for its parameter, appends the row to resultVector and writes
	 * text. The row is indexed by vector position, so slots of inactive sensors stay 0.
	 */
	public void physicalParameters(int nline, int[] parameterVector, long GPSLongLat[]) {

		StringBuffer dataBuffer = new StringBuffer("");
		int k, ChannelIdx = -1;
		double value, result[] = new double[loggerChannels.size()];
		boolean sensorIsActive = false;
		

		/*
		 * no data logged for line 1&2
		 */
		if (nline < 3) return;
		k = nline-2;
		
		// In telemetry mode the logger time is kept as it is; otherwise it is derived from the set
		// number.
		if (LD.jLA.isTelemetrySwitchedON() == false ){
			LD.LC.setLoggerDataTime(LD.elapsedTime(k));
		}
		
		dataBuffer.append(
				String.format(Locale.US, "%5d%10.2f"
						,k,LD.LC.getLoggerDataTime()));
		
				
				
		/*
		 * set the raw data of the active sensors
		 */
		Sensor curSensor = null;
		for (int i=0; i<getNoSensors(); i++){
			curSensor = getSensor(i);
			sensorIsActive = curSensor.isActive();
			// In telemetry mode the telemetry box decides whether a sensor counts as active
			// instead of the logger box; the same rule repeats in every loop below and in info.
			if (LD.jLA.isTelemetrySwitchedON())
				sensorIsActive = curSensor.isTelemetryActive();
			if (sensorIsActive){
				int paraVectorIdx = curSensor.getParaVectorIdx();
				// GPS sensors receive the absolute coordinate cast to int, not the offset stored
				// in the vector.
				if (paraVectorIdx == GPS_Lat)
					curSensor.setRawData((int) GPSLongLat[0]);
				else if (paraVectorIdx == GPS_Lon)
					curSensor.setRawData((int) GPSLongLat[1]);
				else
					curSensor.setRawData(parameterVector[paraVectorIdx]);
			}
		}

		/*
		 * set the voltage of the logger
		 */
		Sensor SensorADC4 = getSensor(ADC4);
		// The voltage sensor is fed and evaluated here, and its value goes to setOnBoardVoltage
		// before the loop that evaluates every sensor.
		sensorIsActive = SensorADC4.isActive();
		if (LD.jLA.isTelemetrySwitchedON())
			sensorIsActive = SensorADC4.isTelemetryActive();
		if (sensorIsActive){
			SensorADC4.setRawData(parameterVector[SensorADC4.getParaVectorIdx()]);
			setOnBoardVoltage(SensorADC4.parameter());
		}

		/**
		 *  calculate sensor data
		 */
		value = 0;
		for (int i=0; i<getNoSensors(); i++){
			curSensor = getSensor(i);
			sensorIsActive = curSensor.isActive();
			if (LD.jLA.isTelemetrySwitchedON())
				sensorIsActive = curSensor.isTelemetryActive();
			if (sensorIsActive){
				ChannelIdx = curSensor.getParaVectorIdx();
				result[ChannelIdx] = curSensor.parameter();
				value = result[ChannelIdx];

				if (ChannelIdx == GPS_Lat || ChannelIdx == GPS_Lon )
					dataBuffer.append(String.format(Locale.US, "%9.1f",value));
				else{
					dataBuffer.append(String.format(Locale.US, "%9.2f",value));
				// After the current column, the value of getAccuCapacityUsed is inserted as an
				// extra column.
				if (ChannelIdx == ADC3)
					dataBuffer.append(
							String.format(Locale.US, "%8.0f", LD.jLA.getAccuCapacityUsed() ));
				}
			}
		}

		// Rows are appended in call order; reCalculate clears the list before it decodes again, so
		// rows are not doubled.
		resultVector.add(result);
				
		
		dataBuffer.append("\n");
		LD.f.setTextAreaCALCD(dataBuffer.toString());

		info(nline, parameterVector, GPSLongLat);

	}

	@Override
	public void info(int nline, int[] parameterVector, long GPSLongLat[]) {
		StringBuffer dataBuffer = new StringBuffer("");
		boolean sensorIsActive = false;
		Sensor curSensor = null;
		
		if (nline == 1){
			dataBuffer.append(
					String.format("config1           %4d = %s     config2           %4d = %s\n"
							,LD.toUnsignedInt(loggerHeader.getConfig1())
							,LD.toBitString(loggerHeader.getConfig1())
							,LD.toUnsignedInt(loggerHeader.getConfig2())
							,LD.toBitString(loggerHeader.getConfig2())));

			dataBuffer.append(
					String.format("TelemetryConfig1  %4d = %s     TelemetryConfig2  %4d = %s\n\n"
							,LD.toUnsignedInt(loggerHeader.getTelemetrieConfig1())
							,LD.toBitString(loggerHeader.getTelemetrieConfig1())
							,LD.toUnsignedInt(loggerHeader.getTelemetrieConfig2())
							,LD.toBitString(loggerHeader.getTelemetrieConfig2())));

			dataBuffer.append(
					String.format(Locale.US, "Samplingrate      %3d (dt=%4.2fsec)    Logger Version     %s\n"
							,loggerHeader.getSamplingRate()
							,loggerHeader.getSamplingRateDeltaT()
							,(loggerDescription)));

			dataBuffer.append(
					String.format("Logged Datasets  %5d                Transmitted Bytes  %5d\n"
							,loggerHeader.getLoggedDataSets()
							,loggerHeader.getNTransmittedBytes()));
			
			dataBuffer.append(
					String.format("Logger Nr         %4d                Flight Nr          %4d\n\n"
							,loggerHeader.getLogger_Nr()
							,loggerHeader.getFlight_Nr()));
			
			LD.f.setTextAreaLD(dataBuffer.toString());
			
			if (LD.jLA.telemetrySwitchedON){
				LD.f.setTextAreaLD("GPS (Latitude,Longitude,Altitude) = (" 
						+ LD.myAirfield.getLat0dd() + ", " 
						+ LD.myAirfield.getLon0dd() + ", "
						+ LD.myAirfield.getAltitudeAirfield() +")\n\n");
			}
		} else if(nline == 2){
			LD.f.setTextAreaLD("GPS (Latitude,Longitude,Altitude) = (" 
					+ LD.myAirfield.getLat0dd() + ", " 
					+ LD.myAirfield.getLon0dd() + ", "
					+ LD.myAirfield.getAltitudeAirfield() +")\n\n");
		} else {
			if (printtitel){
				LD.f.setChannelNamesInText();
				dataBuffer.append(String.format("   Nr.  time"));
				for (int i=0; i<getNoSensors(); i++){
					curSensor = getSensor(i);
					sensorIsActive = curSensor.isActive();
					if (LD.jLA.isTelemetrySwitchedON())
						sensorIsActive = curSensor.isTelemetryActive();
					if (sensorIsActive){
						if (getSensor(i).getParaVectorIdx() == GPS_Lat)
							dataBuffer.append(String.format("    lat-N"));
						else if (getSensor(i).getParaVectorIdx() == GPS_Lon)
							dataBuffer.append(String.format("    lon-E"));
						else if (getSensor(i).getParaVectorIdx() == GPS_Alt)
							dataBuffer.append(String.format("   hGPS"));
						else{
							// Sensor names are cut to six characters so that each title fits its
							// seven-wide column.
							StringBuffer st = new StringBuffer(getSensor(i).getSensorName() );
							if (st.length() > 6) st = st.delete(6,st.length() );
							dataBuffer.append(String.format("%7s",st));
						}
					}
				}
				dataBuffer.append(String.format("\n"));
				printtitel  = false;
			}
			dataBuffer.append(
					String.format("%5d ",nline-2)  
					+ String.format("%6.2f",LD.LC.getLoggerDataTime())
					);
			for (int i=0; i<getNoSensors(); i++){
				curSensor = getSensor(i);
				sensorIsActive = curSensor.isActive();
				if (LD.jLA.isTelemetrySwitchedON())
					sensorIsActive = curSensor.isTelemetryActive();
				if (sensorIsActive){
					// GPS columns show absolute coordinates nine wide; other columns show the raw
					// vector value seven wide.
					if (getSensor(i).getParaVectorIdx() == GPS_Lat)
						dataBuffer.append(String.format("%9d",GPSLongLat[0]));
					else if (getSensor(i).getParaVectorIdx() == GPS_Lon)
						dataBuffer.append(String.format("%9d",GPSLongLat[1]));
					else
						dataBuffer.append(String.format("%7d",parameterVector[getSensor(i).getParaVectorIdx()]));
				}
			}
			dataBuffer.append("\n");
			LD.f.setTextAreaLD(dataBuffer.toString());
		}
	}
	
	@Override
	public void reCalculate(){

		LD.f.textAreaCALCD.setText("");
		// the logger data are written once more, with their titles
		LD.f.setTextAreaLD("");
		printtitel = true;
		LD.jLP.jLoggerParameterInit();
		
		((JLoggerMeissner)LD.JLoggerList.get(0)).iniAdditionalSensorData();
		
		/*
		 * initialize resultVector
		 */
		resultVector.clear();
		
				
		/*
		 * initialize diagramSeries<XYSeries>
		 */
		if (diagramSeries != null)
			for (int i=0; i<diagramSeries.length; i++ ){
				// The series are emptied, not replaced, so the existing XYSeries objects stay in
				// place.
				diagramSeries[i].clear();
			}
		
		// the raw data of the file stay as they were shown once
		LD.jLA.interpretLOGDData();
		
		LD.jLP.printStatistics();
		
		LD.LC.diagram = null;
		LD.LC.diagram = new diagramJfreechart();
		LD.LC.f.repaint();
	}


	@Override
	public boolean getParaVector(int[] parameter, int NoOfDataSet) {
		boolean retval = false;
		int byteAddress;
		
	    // NoOfDataSet counts from 0 here, unlike the line numbers elsewhere. With headerDataSize
	    // 20 and 30 bytes per set, set 2 starts at 80. Past the transmitted bytes the method
	    // returns false and leaves parameter unchanged.
	    byteAddress = loggerHeader.headerDataSize + NoOfDataSet*loggerHeader.nTransmittedBytesPerDataset;
	    if (byteAddress < loggerHeader.nTransmittedBytes){
	        long[] GPSLongLat = new long[2];
	    	readDataBlock(parameter, byteAddress, GPSLongLat);
	    	// The GPS slots are overwritten with absolute coordinates instead of the 16-bit
	    	// offsets that readDataBlock stored.
	    	parameter[GPS_Lat] = (int) GPSLongLat[0];
	    	parameter[GPS_Lon] = (int) GPSLongLat[1];
	        retval = true;
	    }
	    
		return retval;
	}

	@Override
	public int getDataVectorSize() {
		return loggerChannels.size();
	}
	
	@Override
	public String getConfigurationHeader(int formatFlag){
		String HeaderData = null;
		switch( formatFlag ){
		case 1:
			/*
			 * Data Part
			 */
			// first line
			StringBuffer bf = new StringBuffer();

			bf.append(
					LD.toUnsignedInt(loggerHeader.config1) + ";"
					+ LD.toUnsignedInt(loggerHeader.config2) + ";"
					+ loggerHeader.samplingRate);

			/*
			 * numberOfLoggedDataSets 
			 */
			bf.append(
					";" + loggerHeader.loggedDataSets);
			
			/*
			 * telemetry Config
			 */
			bf.append(
					";" + LD.toUnsignedInt(loggerHeader.telemetrieConfig1)
					+ ";" + LD.toUnsignedInt(loggerHeader.telemetrieConfig2));
			
			/*
			 * LoggerNumber and FlightNumber
			 */
			bf.append(
					";" + loggerHeader.logger_Nr 
					+ ";" + loggerHeader.flight_Nr + ";");
			
			bf.append("\n");
			
			/*
			 * second line
			 */
			bf.append(LD.myAirfield.getLat0dd() + ";"
					+ LD.myAirfield.getLon0dd() + ";"
					+ LD.myAirfield.getAltitudeAirfield() + ";"
					);

			HeaderData = bf.toString();
			break;

		default:
			break;
		}

		return HeaderData;
	}
	
	@Override
	public String actualLoggerConfigurationToString() {
		/*
		 * Data Part
		 */
		StringBuffer bf = new StringBuffer();
		/*
		 * first line
		 */
		bf.append( LD.toUnsignedInt(loggerHeader.config1) );
		
		bf.append( (" " + LD.toUnsignedInt(loggerHeader.config2)) );
		
		// Literal zeros fill positions that carry no value in this layout.
		bf.append( (" " + loggerHeader.samplingRate 
				+ " " + 0 + " " + 0) );

		/*
		 * telemetry Config
		 */
		bf.append( (" " + LD.toUnsignedInt(loggerHeader.telemetrieConfig1)) );
		bf.append( (" " + LD.toUnsignedInt(loggerHeader.telemetrieConfig2)) );

		bf.append( (" " + LD.toUnsignedInt(LD.aD3offset)) );
		
		/*
		 * LoggerNumber and FlightNumber
		 */
		bf.append( (" " + loggerHeader.logger_Nr) );

		// The flight number is split into high and low byte: 300 gives "1 44".
		bf.append( (" " + loggerHeader.flight_Nr/256 + " " + loggerHeader.flight_Nr%256) );
		
		bf.append( (" " + LD.numberOf32kBlocks) );
		bf.append(" " + LD.numberOfLoggsInMemory 
				+ " " + 0 + " " + 0);


		bf.append("\n");
				
		return bf.toString();
	}
	
	/**
	 * Switches on sensor i when channelTable[i] is not negative. Entries for GPS longitude and
	 * altitude are skipped; a latitude entry instead switches on the two sensors that follow it in
	 * the list. This method only switches sensors on.
	 */
	public void makeMyLogger(){
		int parameter;
		for (int i=0; i<getNoSensors(); i++){
			parameter = loggerHeader.channelTable[i];
			if (parameter > -1){
				if (parameter != GPS_Lon && parameter != GPS_Alt){
					getSensor(i).setActive();
					if (parameter == GPS_Lat){
						getSensor(i+1).setActive();
						getSensor(i+2).setActive();
					}
				}
			}
		}
	}

	@Override
	public void updateTelemetryDataset(int dataIdx, TelemetryFrame teleFrame) {
		double[] resultVector = null;
		double[] formerResult = null;
		boolean sensorIsActive = false;
		Sensor curSensor = null;
		double x,y;

		/*
		 * previous dataset, used for the compass direction
		 */
		if (dataIdx > 1)
			formerResult = getResultDataset(dataIdx-2);
		else
			formerResult = getResultDataset(0);

		if (LD.jLA.isTelemetrySwitchedON())
			x = LD.LC.getLoggerDataTime();
		else
			x = LD.elapsedTime(dataIdx);
		teleFrame.TextFieldTime.setText(String.format(Locale.US, "%5.0f sec", x));

		resultVector = getResultDataset(dataIdx-1);
		if (resultVector == null) return;

		/*
		 * set the voltage of the logger
		 */
		Sensor SensorADC4 = getSensor(ADC4);
		sensorIsActive = SensorADC4.isActive();
		if (LD.jLA.isTelemetrySwitchedON())
			sensorIsActive = SensorADC4.isTelemetryActive();
		if (sensorIsActive){
			setOnBoardVoltage(resultVector[SensorADC4.getParaVectorIdx()]);
		}

		for (int i=0; i<getNoSensors(); i++){
			curSensor = getSensor(i);
			sensorIsActive = curSensor.isActive();
			if (LD.jLA.isTelemetrySwitchedON())
				sensorIsActive = curSensor.isTelemetryActive();
			if (sensorIsActive){
				// The switch uses the channel number, which the constructor makes equal to the
				// vector index and which replaceSensor carries over.
				int ChannelIdx = getSensor(i).getChannelNumber();
				switch(ChannelIdx){
				case ADC0:
					teleFrame.chartTele.getDataset().add(LD.elapsedTime(dataIdx), resultVector[ChannelIdx]);
					teleFrame.dialAltitude.dataset.setValue(resultVector[ChannelIdx]);
					teleFrame.TextFieldAlti.setText(
							String.format(Locale.US, "%5.1f m", resultVector[ChannelIdx]));
					if (teleFrame.histogramView != null && teleFrame.numberOfTelemetryView == 2)
						teleFrame.histogramView.paintParameter("altitude", resultVector[ChannelIdx]);
					break;

				case ADC1:
					teleFrame.dialVario.dataset.setValue(resultVector[ChannelIdx]);
					teleFrame.TextFieldVario.setText(
							String.format(Locale.US, "%5.2f m/s", resultVector[ChannelIdx]));
					if (teleFrame.histogramView != null && teleFrame.numberOfTelemetryView == 2)
						teleFrame.histogramView.paintParameter("vario", resultVector[ChannelIdx]);
					break;

				case ADC2:
					teleFrame.TextFieldVelo.setEnabled(true);
					teleFrame.TextFieldVelo.setText(
							String.format(Locale.US, "%5.2f m/s", resultVector[ChannelIdx]));
					break;

				case ADC3:
					teleFrame.TextFieldCurrent.setEnabled(true);
					teleFrame.TextFieldCurrent.setText(
							String.format(Locale.US, "%5.2f A", resultVector[ChannelIdx]));
					teleFrame.TextFieldcurAccuC.setEnabled(true);
					teleFrame.TextFieldcurAccuC.setText(
							String.format(Locale.US, "%5d mAh", LD.currentAccuCapacity));
					if (teleFrame.histogramView != null && teleFrame.numberOfTelemetryView == 2){
						teleFrame.histogramView.paintParameter("current", resultVector[ChannelIdx]);
						teleFrame.histogramView.paintParameter("capacity", resultVector[ChannelIdx]);
					}
					break;

				case ADC4:
					teleFrame.TextFieldVoltage.setEnabled(true);
					teleFrame.TextFieldVoltage.setText(
							String.format(Locale.US, "%5.2f V", resultVector[ChannelIdx]));
					if (teleFrame.histogramView != null && teleFrame.numberOfTelemetryView == 2)
						teleFrame.histogramView.paintParameter("voltage", resultVector[ChannelIdx]);
					break;

				case Frequency:
					teleFrame.TextFieldVelo.setEnabled(true);
					teleFrame.TextFieldVelo.setText(
							String.format(Locale.US, "%5.2f m/s", resultVector[ChannelIdx]));
					break;

				case rpm:
					// The dial receives rpm divided by 100, while the text field shows the full
					// value.
					teleFrame.dialRPM.dataset.setValue(resultVector[ChannelIdx] / 100.0);
					teleFrame.TextFieldRpm.setEnabled(true);
					teleFrame.TextFieldRpm.setText(
							String.format(Locale.US, "%5.2f rpm", resultVector[ChannelIdx]));
					break;

				case RC1:
					teleFrame.TextFieldRC.setEnabled(true);
					teleFrame.TextFieldRC.setText(
							String.format(Locale.US, "%5.2f", resultVector[ChannelIdx]));
					if (teleFrame.histogramView != null && teleFrame.numberOfTelemetryView == 2)
						teleFrame.histogramView.paintParameter("bx", resultVector[ChannelIdx]);
					break;

				case RC2:
					if (teleFrame.histogramView != null && teleFrame.numberOfTelemetryView == 2)
						teleFrame.histogramView.paintParameter("by", resultVector[ChannelIdx]);
					break;

				case Temp_ext:
					teleFrame.TextFieldExtTemp.setEnabled(true);
					teleFrame.TextFieldExtTemp.setText(
							String.format(Locale.US, "%5.1f \u00b0C", resultVector[ChannelIdx]));
					break;

				case GPS_Lat:
				{
					x = resultVector[GPS_Lon];
					y = resultVector[GPS_Lat];
					double dlon = x;
					double dlat = y;
					if (formerResult != null){
						dlon -= formerResult[GPS_Lon];
						dlat -= formerResult[GPS_Lat];
					}
					// flight direction in degrees
					double alpha = Math.atan2(dlon, dlat) * 180.0 / Math.PI;
					teleFrame.dialCompass.dataset.setValue(alpha);
					teleFrame.chartGPS.getDataset().add(x, y);
				}
				break;

				default:// nothing to do
					break;
				}
			}
		}

		if (teleFrame.histogramView != null && teleFrame.numberOfTelemetryView == 2)
			teleFrame.histogramView.hasChanged();
	}

	@Override
	public void createChart(XYPlot plot) {
		Sensor curSensor = null;
		NumberAxis axis;
		int onAxis;

		for (int i=0; i<getNoSensors(); i++){
			curSensor = getSensor(i);
			if (curSensor.isActive()){
				onAxis = curSensor.getMappingOnAxis();
				switch(curSensor.getChannelNumber()){
				case Bit_ADC16:
				case ADC1:
					axis = (NumberAxis) plot.getRangeAxis(1);
					axis.setLabelPaint(curSensor.getSensorColor());
					axis.setTickLabelPaint(curSensor.getSensorColor());
					break;

				case ADC2:
				case ADC3:
				case ADC4:
					if (curSensor.getMaxval() > 50.0)
						onAxis = 0;
					else
						onAxis = 1;
					break;

				case Frequency:
					if (curSensor.getMaxval() > 50.0)
						onAxis = 0;
					else
						onAxis = 1;
					axis = (NumberAxis) plot.getRangeAxis(1);
					axis.setLabelPaint(curSensor.getSensorColor());
					axis.setTickLabelPaint(curSensor.getSensorColor());
					break;

				case rpm:
					NumberAxis axis3 = new NumberAxis("Axis 3");
					axis3.setAutoRangeIncludesZero(true);
					plot.setRangeAxisLocation(onAxis, AxisLocation.BOTTOM_OR_LEFT);
					plot.setRangeAxis(onAxis, axis3);
					axis3.setLabelPaint(curSensor.getSensorColor());
					axis3.setTickLabelPaint(curSensor.getSensorColor());
					break;

				case RC1:
					if (curSensor.getMaxval() > 50.0)
						onAxis = 0;
					else
						onAxis = 1;
					break;

				default:// nothing to do
					break;
				}

				if (curSensor.isVirtualSensor() == false){
					curSensor.setMappingOnAxis(onAxis);
					plot.mapDatasetToRangeAxis(i, onAxis);
					StandardXYItemRenderer renderer = new StandardXYItemRenderer();
					renderer.setSeriesPaint(0, curSensor.getSensorColor());
					plot.setRenderer(i, renderer);
					XYToolTipGenerator generator = new StandardXYToolTipGenerator(
							"({1}, {2})", 
							new DecimalFormat("0"), 
							new DecimalFormat("0.00"));
					renderer.setBaseToolTipGenerator(generator);
					renderer.setBaseToolTipGenerator(new StandardXYToolTipGenerator());
				}
			}
		}
	}
	
	@Override
	public void constraint(double[] p){
		Sensor SensorRPM = getSensor(rpm);
		if (SensorRPM.isActive() && SensorRPM.getOffset() == 0){
			Sensor SensorADC3 = getSensor(ADC3);
			if (SensorADC3.isActive() && p[SensorADC3.getParaVectorIdx()] < 2.12) {
				p[SensorRPM.getParaVectorIdx()] = 0d;
			}
		}
	}

	@Override
	public boolean isGPSAvailable() {
		// Availability follows the latitude sensor, which in makeMyLogger also switches on
		// longitude and altitude.
		return getSensor(GPS_Lat).isActive();
	}
	
	@Override
	public XYSeries getGPSSeries() {
		// The XYSeries flags turn off sorting and allow duplicate x values, so the track keeps
		// flight order even when it crosses itself.
		if (GPSSeries == null){
			GPSSeries = new XYSeries(""
					, false
					, true
					);
		}
		
		int endPoint = LD.getFirstDataPoint()+LD.getnDataPoints();

		double x,y;
		GPSSeries.clear();
		// Refills the reused series from the (longitude, latitude) pairs that createSeries stores
		// in the longitude slot, starting at the first data point for nDataPoints items.
		if ( getSensor(GPS_Lat).isActive() ) {
			for (int i = LD.getFirstDataPoint(); i < endPoint; i++) {
				x = diagramSeries[GPS_Lon].getX( i ).doubleValue();
				y = diagramSeries[GPS_Lon].getY( i ).doubleValue();
				GPSSeries.add(x, y);
			}
		}
		
		return GPSSeries;
	}
	
	private void createSeries(){

		diagramSeries = new XYSeries[getNoSensors()];
		for (int i=0 ; i<getNoSensors(); i++ ){
			diagramSeries[i] = new XYSeries(""
					, false
					, true
					);
		}
					
		double result[];
		double x,y;
		
		for (int k = 0; k < getLoggedDataSets(); k++){
			result = getResultDataset(k);
			if (result != null){
				
				constraint(result);
				
				for (int i=0 ; i<LD.jLA.getNoSensors(); i++ ){
					Sensor curSensor = LD.jLA.getSensor(i);
					if (curSensor.isActive()){
						if (curSensor.isVirtualSensor() == false){
							if (curSensor.getChannelNumber() != GPS_Lat){
								
								x = LD.elapsedTime(k+1);
								y = result[curSensor.getParaVectorIdx()];
								diagramSeries[i].add(x, y);
								
							} else {
								
								x = LD.elapsedTime(k+1);
								y = result[GPS_Alt];
								diagramSeries[i].add(x, y);

								x = result[GPS_Lon];
								y = result[GPS_Lat];
								diagramSeries[GPS_Lon].add(x, y);
							}
						}
					}
				}
			}
		}
	}
	
	

	@Override
	public XYSeries[] getChartSeries() {

		
		double x,y;
		int i,j;
		
		/*
		 * copy from diagramSeries to series
		 */
		createSeries();
		
		// Each active non-virtual sensor's first getLoggedDataSets items are copied into a new
		// series keyed S1, S2 and so on by list position; the others stay empty.
		XYSeries[] series = new XYSeries[getNoSensors()];
				
		for (i=0 ; i<getNoSensors(); i++ ){
			series[i] = new XYSeries("S" + Integer.toString(i+1)
					, false
					, true
					);
		}

		Sensor curSensor = null;
		for (i=0; i < getLoggedDataSets(); i++){

			for (j=0 ; j<LD.jLA.getNoSensors(); j++ ){
				curSensor = LD.jLA.getSensor(j);
				if (curSensor.isActive()){
					if (curSensor.isVirtualSensor() == false){
						
						x = diagramSeries[j].getX(i).doubleValue();
						y = diagramSeries[j].getY(i).doubleValue();
						series[j].add(x, y);
					}
				}
			}
		}

		return series;
	}
	
	
	/**
	 * Prints the first two series to standard output; the header for the third is printed before
	 * the return.
	 */
	public void diagramSeriesContent(){
		double x,y;
		for (int j=0 ; j<LD.jLA.getNoSensors(); j++ ){
			System.out.print("\nj=" + j + " diagramSeries----------------------------------");
			if (j > 1) return;
			for (int i=0; i<diagramSeries[j].getItemCount(); i++){
				
				if (i%5 == 0) System.out.print("\n");
				
				x = diagramSeries[j].getDataItem(i).getX().doubleValue();
				y = diagramSeries[j].getDataItem(i).getY().doubleValue();
				System.out.print("  " + i + "  (" +  x + "  " +  y + ")");
			}
		}
	}
	
	
	public void resultContent(int n){
		double x,y;
		double[] result;
		// Only result rows 0 and 1 are printed; both columns show the same value.
		if (n > 1) return;
		result = getResultDataset(n);
		System.out.print("\nj=" + n + " resultContent----------------------------------");
		for (int i=0; i<getDataVectorSize(); i++){
			
			if (i%5 == 0) System.out.print("\n");
			
			x = result[i];
			y = result[i];
			System.out.print("  " + i + "  (" +  x + "  " +  y + ")");
		}
		
	}
	
	@Override
	public String getGPSTooltipString(int Idx){
		// Idx arrives zero-based, as JFreeChart counts the items. Altitude is taken from
		// diagramSeries[ADC0] at the same offset from the first data point.
		return String.format(
				Locale.US, 
				"%d. (%3.0f, %3.0f, %3.0f)", 
				Idx+1, GPSSeries.getX(Idx),
				GPSSeries.getY(Idx), 
				diagramSeries[ADC0].getY(LD.getFirstDataPoint() + Idx)
			);
	}
	
	@Override
	public boolean supportsTelemetry() {
		return true;
	}


	@Override
	public int buildConfigPanels(JPanel SensorPane, JPanel TelePane) {
		int row=0, col=0;
		Sensor curSensor = null;
		
		SensorPane.removeAll();
		TelePane.removeAll();
		
		for (int i=0; i<LD.jLA.getNoSensors(); i++){
			if (i == 8){
				col = 1;
			}
			row = i - col*8;
			curSensor = LD.jLA.getSensor(i);
			if (curSensor.getMCBSensor() != null){
				SensorPane.add(
						curSensor.getMCBSensor()
						,new GridBagConstraints(
								col, row, 
								1, 1, 1.0d, 1.0d, 
								GridBagConstraints.CENTER, 
								GridBagConstraints.BOTH, 
								new Insets(0, 0, 0, 0), 0, 0));
				// Sensor boxes report to itemStateChanged, whose last branch writes the
				// configuration; the telemetry sensor boxes get no listener here.
				curSensor.getMCBSensor().addItemListener(this);
			}
			if (curSensor.getMCBTelemetrySensor() != null){
				TelePane.add(
						curSensor.getMCBTelemetrySensor()
						,new GridBagConstraints(
								col, row, 
								1, 1, 1.0d, 1.0d, 
								GridBagConstraints.CENTER, 
								GridBagConstraints.BOTH, 
								new Insets(0, 0, 0, 0), 0, 0));
			}
			if (i == 13)
				break;
		}
		
		/*
		 * telemetry Jeti Protocol Button
		 */
		TelePane.add(
				cb_TJetiProtocol
			,new GridBagConstraints(
					1, 6, 
					1, 1, 1.0d, 1.0d, 
					GridBagConstraints.CENTER, 
					GridBagConstraints.BOTH, 
					new Insets(0, 0, 0, 0), 0, 0));

	TelePane.add(cb_TBPS
			,new GridBagConstraints(
					1, 7, 
					1, 1, 1.0d, 1.0d, 
					GridBagConstraints.CENTER, 
					GridBagConstraints.BOTH, 
					new Insets(0, 0, 0, 0), 0, 0));




		return 7 + 1;
	}
	
	
	
	@Override
	public boolean replaceSensor(Sensor rSensor){

		/*
		 * get superclass name from replacement
		 */
		String superClassName = rSensor.getClass().getSuperclass().getSimpleName();
		if (superClassName.compareTo("Sensor") == 0)
			return false;
		
		Sensor curSensor = null;
		for (int i=0; i<loggerChannels.size(); i++){
			curSensor = getSensor(i);
			
			/*
			 * compare the class name of the current sensor with the superclass name of the replacement
			 */
			if ( curSensor.getClass().getSimpleName().compareTo(superClassName) == 0){
				rSensor.setChannelNumber(curSensor.getChannelNumber());
				rSensor.setParaVectorIdx(curSensor.getParaVectorIdx());
				loggerChannels.set(i, rSensor);
				return true;
			}
		}
		
		// Reached only when no channel's class name matched. An SGPS-derived sensor is then
		// attached as the calculator of all three GPS channels instead of replacing one.
		if (superClassName.compareTo("SGPS") == 0){
			getSensor(GPS_Lat).setGPSCalculate((SGPS)rSensor);
			getSensor(GPS_Lon).setGPSCalculate((SGPS)rSensor);
			getSensor(GPS_Alt).setGPSCalculate((SGPS)rSensor);
			return true;
		}
		
		return false;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		if (e.getItem() == cb_TBPS){
			// Each flag follows its box.
			setTelemetryBaudRate(cb_TBPS.isSelected() ? 1 : 0);
		}else if (e.getItem() == cb_TJetiProtocol){
			setTelemetryDataFormat(cb_TJetiProtocol.isSelected() ? 1 : 0);
		} else {
			LD.jLC.readWriteLoggerConfiguration(false);
		}
	}

	/**
	 * Prints one line per sensor to standard output: position, vector index, name and the active,
	 * telemetry and virtual flags.
	 */
	public void loggerToString(){
		Sensor curSensor = null;
		for (int i=0; i<getNoSensors(); i++){
			curSensor = getSensor(i);
			System.out.print("\nLogger  " + i+"  "+curSensor.getParaVectorIdx()+"  "+curSensor.getSensorName()+"  "+curSensor.isActive()+"  "+curSensor.isTelemetryActive()+"  "+curSensor.isVirtualSensor() 	);
		}
	}

	

}
