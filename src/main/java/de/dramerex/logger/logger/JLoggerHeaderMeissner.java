/*
 * Decodes and builds the header of a logger memory dump: a 22-byte config header or a 29-byte data
 * header. Input can be a raw byte buffer, a CSV token list or an XML element tree, and each path
 * ends up in the same inherited fields: config bytes, telemetry config bytes, sampling rate,
 * logger and flight number, data-set count. readConfigurationByte and makeConfigurationByte are
 * inverse bit mappings between sensor flags held by LD.jLA and those config bytes; the first also
 * fills the channel tables. readLoggerHeader decodes the buffer, rewrites its GPS bytes and then
 * has HeaderToString append a byte-by-byte annotated listing to LD.f.textAreaRLD.
 */
package de.dramerex.logger.logger;

import de.dramerex.logger.logger.sensor.Sensor;

import java.util.Formatter;
import java.util.Iterator;
import java.util.Locale;
import java.util.StringTokenizer;

import org.dom4j.Element;

/*  Klasse zum Auslesen der Meißner-Logger-Formate
 *
 *  Config-Header: 22 Bytes (6 Header-Bytes, danach Konfigurationsbytes,
 *                 AD3-Offset, Logger-Nummer, Flight-Number, Speicherinfo, Version)
 *  Datenheader:   29 Bytes (7 Header-Bytes, danach Konfigurationsbytes,
 *                 Logger-Nummer, Flight-Number, GPS-Koordinaten des Startplatzes)
 */


public class JLoggerHeaderMeissner extends JLoggerHeaderInterface
{
/**
 * Every table is sized by the caller; readConfigurationByte writes indices up to 15, so size must
 * be at least 16.
 */
public JLoggerHeaderMeissner(int size) 
    {
	headerDataSize =29;
	headerConfigSize = 22;
	channelTable = new int[size];
	channelTableB = new int[size];
	TelemetryChannelTable = new int[size];
	TelemetryChannelTableB = new int[size];
	onTelemetryChannels = new int[size];
    }

public void initHeader(int NChannels) 
    {
	// Marks the first NChannels logger channels as unmapped; NChannels must not exceed the size
	// given to the constructor.
	for (int k=0;k<NChannels;k++) channelTable[k]=-1;
    }

/**
 * Tokens are taken positionally: config1, config2, sampling rate, data-set count, telemetry
 * config1, telemetry config2, logger number, flight number. Tokens beyond the eighth are ignored.
 * Each value is both decoded into the fields and written into dat at its data-header position, so
 * dat must hold at least 17 bytes.
 */
public void readCSVHeader(StringTokenizer dataTokens, byte[] dat) 
    {
    	StringBuffer t = null;
	int n=0;
	// the data sets are placed after the data header, as in a .logd file
	headerCurSize = headerDataSize;
        while (dataTokens.hasMoreTokens()) 
            {
	    t = new StringBuffer(dataTokens.nextToken());
	    switch      (n+1) 
		{
		case 1: //config1    
		    config1 = (byte) Integer.parseInt(t.toString());
		    readConfigurationByte('L',config1,1,channelTable,channelTableB);    
                        // Header bytes 0..6 are the fixed frame start; the eighth byte here is
                        // never copied.
                        byte[] headerInfo = {(byte)0xFF,00,0x03,0x55,0x55,0x01,(byte)0xF0,0x0F};
			// Only the first seven of headerInfo's eight bytes are copied; dat[7] takes config1 instead.
			for (int i=0;i<7;i++) dat[i] = headerInfo[i];
			dat[7]=config1;
		break;
		case 2:
		    config2 = (byte) Integer.parseInt(t.toString());
		    readConfigurationByte('L',config2,2,channelTable,channelTableB);    
		    dat[8] = config2;
		break;
		case 3:    
		    int i = Integer.parseInt(t.toString());
		    setSamplingRate(i);
		    // The sampling rate code counts 20 ms steps, offset by one: code 49 gives (49+1)*0.020
		    // = 1.0 s between data sets.
		    setSamplingRateDeltaT((i+1)*0.020);
		    // transmittedBytes() must run after the rate is set and after both config bytes are
		    // read, because the caller relies on nTransmittedBytesPerDataset for the data-set
		    // limit in token 4.
		    transmittedBytes();
		    LD.f.setChannelNamesInText();
		    dat[9] = (byte)i;
		break;
		case 4:    
		    loggedDataSets = Integer.parseInt(t.toString());
		    // A count of 0 means "use whatever is already loaded", taken from LD.
		    if(loggedDataSets == 0) loggedDataSets = LD.getnDataPoints(); // n Punkte im Speicher
		    LD.setFirstDataPoint(0);
		    // The count is capped so header plus data fits in memory size N: with N = 32768 and 4
		    // bytes per set, (32768-29)/4 = 8184 sets.
		    if((headerDataSize+(loggedDataSets*nTransmittedBytesPerDataset))>N) 
			{
			loggedDataSets  = (N-headerDataSize)/nTransmittedBytesPerDataset;
		    }
		    LD.setnDataPoints(loggedDataSets);
		break;
		case 5: //telemetrie config1    
		    telemetrieConfig1 = (byte) Integer.parseInt(t.toString());
                    readConfigurationByte('T',telemetrieConfig1,1,TelemetryChannelTable,TelemetryChannelTableB);    
		    // dat[10] and dat[11] are the last-EEPROM-address bytes, which HeaderToString labels
		    // as 00 when unused.
		    dat[10]=0;
		    dat[11]=0;
		    dat[12]=telemetrieConfig1;
		break;
		case 6: //telemetrie config2    
		    telemetrieConfig2 = (byte)Integer.parseInt(t.toString());
		    readConfigurationByte('T',telemetrieConfig2,2,TelemetryChannelTable, TelemetryChannelTableB);    
		    dat[13] = telemetrieConfig2;
		break;
		case 7: //logger number    
		    logger_Nr = Integer.parseInt(t.toString());
		    dat[14] = (byte)Integer.parseInt(t.toString());
		break;
		case 8: //Flight number    
		    flight_Nr = Integer.parseInt(t.toString());
		    // Stored big-endian over two bytes: flight 300 gives dat[15] = 1 and dat[16] = 44.
		    // Values above 65535 lose their high part.
		    dat[15] = (byte)(flight_Nr/256);
		    dat[16] = (byte)(flight_Nr % 256);
		break;
		default:
                }
	    n++;
	}
    }
    
/**
 * Activates the sensors listed under the first sensor element, derives the config bytes from those
 * flags, then lets the first configuration element override individual bytes by name. If there is
 * no sensor element, dat[7..13] and the config fields stay as they were until an override sets
 * them.
 */
public void readXMLHeader(Element rootElement, byte[] dat) 
    {
	Element curEle=null;
	headerCurSize = headerDataSize;

	// Headerdaten vorbereiten
        byte[] headerInfo = {(byte)0xFF,00,0x03,0x55,0x55,0x01,(byte)0xF0,0x0F};
	for (int i=0;i<7;i++) dat[i] = headerInfo[i];
	
	// Sensordaten einlesen
	Iterator<Element> anIter = rootElement.elementIterator("sensor");
	if (anIter.hasNext()) //only the first sensor element
	    {
		int ChannelID=-1;
		Element ele = anIter.next();
		for ( Iterator<Element> aDataIter = ele.elementIterator("Assignment"); aDataIter.hasNext(); )
		    {
			curEle = aDataIter.next();
			// Every listed id activates its sensor.
			ChannelID = Integer.parseInt(curEle.attributeValue("id"));
			LD.jLA.getSensor(ChannelID).setActive();
		    }
  
		//Header füllen
		dat[7] = config1 = makeConfigurationByte('L',1);
		dat[8] = config2 = makeConfigurationByte('L',2);
		dat[10]=0;
		dat[11]=0;
		dat[12] = telemetrieConfig1 = makeConfigurationByte('T',1);
		dat[13] = telemetrieConfig2 = makeConfigurationByte('T',2);
   
		// data format and baud rate as telemetry config2 holds them, in bits 3 and 7
		LD.jLA.setTelemetryDataFormat((telemetrieConfig2 >> 3) & 1);
		// These calls reproduce the values the bits were just built from, since
		// makeConfigurationByte('T',2) placed the data format in bit 3 and the baud rate in bit 7.
		LD.jLA.setTelemetryBaudRate((telemetrieConfig2 >> 7) & 1);

		// Konsistenz der Sensordaten
		if(LD.jLA.getSensor(13).isActive())  // beim MS5534 immer Temp2 und Druck32 einschalten
		    {
			// Sensors 14 and 15 are not encoded in the logger config bytes built above, which read
			// sensors 0..13 only, so this activation does not change dat[7] or dat[8].
			LD.jLA.getSensor(14).setActive();
			LD.jLA.getSensor(15).setActive();
		    }
	    }
	
	//configuration einlesen
	anIter = rootElement.elementIterator("configuration");
	if (anIter.hasNext()) //only the first configuration element
	    {
		Element ele = anIter.next();
		for ( Iterator<Element> aDataIter = ele.elementIterator("configElement"); aDataIter.hasNext(); )
		    {
			curEle = aDataIter.next();
			String ConfigEleName = curEle.attributeValue("name");
			if (ConfigEleName.compareTo("Config1")==0) { dat[7] =  config1 = (byte) Integer.parseInt(curEle.getText()); } 
			else if (ConfigEleName.compareTo("Config2")==0) 
			    {
				int m=Integer.parseInt(curEle.getText());
				dat[8] =  (byte) m;
				// A value above 127 has bit 7 set, the logger telemetry flag position in config2.
				// Only the flag is set here; no sensor flags are decoded from this value.
				if (m>127) LD.jLA.loggerHeader.setLoggerTelemetryFlag(true);
			    } 
			else if(ConfigEleName.compareTo("TelemetryConfig1")==0) { dat[12] =  telemetrieConfig1 = (byte) Integer.parseInt(curEle.getText()); readConfigurationByte('T',telemetrieConfig1,1,TelemetryChannelTable,TelemetryChannelTableB);    }
			else if(ConfigEleName.compareTo("TelemetryConfig2")==0) { dat[13] =  telemetrieConfig2 = (byte) Integer.parseInt(curEle.getText());   readConfigurationByte('T',telemetrieConfig2,2,TelemetryChannelTable, TelemetryChannelTableB);    }
			else if(ConfigEleName.compareTo("samplingRate")==0) 
			    {
				int i = Integer.parseInt(curEle.getText());
				setSamplingRate(i);
				// Same rate decoding as in readCSVHeader, with dat[9] holding the raw code.
				setSamplingRateDeltaT((i+1)*0.020);  //20 ms
				transmittedBytes();
				LD.f.setChannelNamesInText();
				dat[9] = (byte)i;
			    }
			else if (ConfigEleName.compareTo("logger_Nr")==0) { dat[14] =  (byte) (logger_Nr = Integer.parseInt(curEle.getText()));  } 
			else if (ConfigEleName.compareTo("flight_Nr")==0) { flight_Nr = Integer.parseInt(curEle.getText()); dat[15] =  (byte) (flight_Nr/256); dat[16] =  (byte) (flight_Nr % 256);} 
		    }
	    }
    }

/**
 * Returns the number of header bytes walked: 22 for "configheader", 29 for "dataheader", and 14
 * through readTelemetryConfig for "teleheader". Any other type keeps the 22-byte length but skips
 * the leading-zero correction. In both byte layouts j = m-6 names a byte's role, so j = 1 is
 * dat[7] (config1) for either header.
 */
public int readLoggerHeader(String HeaderType,byte[] dat)            
    {
    StringBuffer bf= new StringBuffer(""); 		
    int m=0,j=0,k=0,n = headerConfigSize,ih=7,hundreds=0,tens=0,units=0;
    byte b=0;

    if (HeaderType.equals("configheader")) 
        {   
    	    n=headerConfigSize;
    	    ih=6;
        }
    else if (HeaderType.equals("dataheader")) 
        {
    	    n=headerDataSize;
    	    ih=7;
        }
    else if (HeaderType.equals("teleheader")) 
        {
    	    return readTelemetryConfig();
        }

    // Must run before the loop, since for the config header it shifts the buffer and shortens
    // nTransmittedBytes, which the data-set count at the end uses.
    correctHeader(ih,dat); //logger-fehler-korrektur, -> führende Nullen im config-header sind zu löschen
     
    for (m=0; m<n; m++) 
    {
            b = dat[m];
            k=LD.toUnsignedInt(b);
            j=m-6;    
            // Bytes 0..6 are frame bytes and are not decoded; for the config header dat[6] (j = 0)
            // is the count of following config bytes.
            if (m<7) switch(m)
             {
             case 0: //Header-Bytes
             case 1:
             case 2:
             case 3: 
             case 4:
             case 5:
                 break;
             case 6: //Startprüfbyte
                 break; 
             }
            else 
             {     
                 if (j<8) switch(j)  //config1, config2, sampling rate, telemetry-config
                    {   
                         case 1:
                    	     readConfigurationByte('L',b,1,channelTable,channelTableB);
                    	     config1 = b;
                             break;
                         case 2:
                    	     readConfigurationByte('L',b,2,channelTable,channelTableB);
                    	     config2 = b;
                             break;
                         case 3: 
                    	     setSamplingRate(k);
                    	     setSamplingRateDeltaT((k+1)*0.020);
                    	     // Needs config1 and config2 decoded first (j = 1, 2) so the per-set
                    	     // byte count matches the active channels.
                    	     transmittedBytes();
                             break;
                         case 6: 
                    	     readConfigurationByte('T',b,1,TelemetryChannelTable, TelemetryChannelTableB);
                    	     telemetrieConfig1 = b;
                    	     break;
                         case 7: 
                    	     readConfigurationByte('T',b,2,TelemetryChannelTable, TelemetryChannelTableB);
                    	     telemetrieConfig2 = b;
                    	     break;
                    };
                 if (n == headerConfigSize) 
                    switch(j)
                        {
                        case 8: 
                    	    LD.aD3offset = b;
                    	    break;
                        case 9: 
                    	    logger_Nr = k;
                    	    break;
                        case 10: 
                    	    flight_Nr = k*256;
                    	    break;
                        case 11: 
                    	    flight_Nr = flight_Nr + k;
                    	    break;
                        case 12: 
                    	    LD.numberOf32kBlocks = k;
                    	    // Only block counts 1, 2 and 4 set the memory size N; any other value
                    	    // leaves N unchanged.
                    	    if (LD.numberOf32kBlocks==1) N = 32768;
                    	    else if (LD.numberOf32kBlocks==2) N = 65536;
                    	    else if (LD.numberOf32kBlocks==4) N = 131072;
                    	    break;
                        case 13: 
                    	    LD.numberOfLoggsInMemory = k;
                    	    break;
                        case 14: 
                    	    // Builds a version text from two bytes: k = 21 gives "2.1." here, and
                    	    // then k = 3 in the next byte gives "2.1.3", while k = 97 appends the
                    	    // character 'a', giving "2.1.a".
                    	    bf.append(String.format(Locale.US, "%3.1f",((k)/10.)));
                    	    bf.append(".");		  
                    	    break;
                        case 15: 
                    	    if ((k)<60) {bf.append(String.format("%1d",(k)));} else {bf.append((char)(k));}
                                LD.jLA.loggerDescription = bf.toString();
                    	    break;
                        }
                 else if (n == headerDataSize) 
                    {   
                    switch(j)
                        {
                        case 8: 
                    	    logger_Nr = k;
                    	    break;
                        case 9: 
                    	    flight_Nr = k*256;
                    	    break;
                        case 10: 
                    	    flight_Nr = flight_Nr + k;
                    	    break;
                        case 11: 
                    	    // The received coordinate byte's bit string is kept in bf, and the
                    	    // byte itself is replaced with the ASCII hemisphere letter.
                    	    bf = new StringBuffer(LD.toBitString(b));
                            dat[m] = LD.fromUnsignedInt(69); //E
                    	    break;
                        case 12:
                            // These are the hundreds, tens and units of the integer part of
                            // getLat0dd(). Cases 13 and 14 reuse them, so case 12 must come first
                            // in the same pass. Example: 51.05 gives 0, 5, 1. These values
                            // overwrite the received bytes in dat.
                            hundreds = LD.myAirfield.getLat0dd()/100; tens = (LD.myAirfield.getLat0dd()-hundreds*100)/10; units = LD.myAirfield.getLat0dd()-hundreds*100-tens*10;
                            dat[m] = LD.fromUnsignedInt(hundreds);
                            break;
                        case 13: 
                            dat[m] = LD.fromUnsignedInt(tens);
                    	    break;
                        case 14: 
                            dat[m] = LD.fromUnsignedInt(units);
                    	    break;
                        case 15: 
                    	    bf = new StringBuffer(LD.toBitString(b));
                            dat[m] = LD.fromUnsignedInt(65); //A
                    	    break;
                        case 16:
                            // Same digit split as for latitude, read from the lon0dd field: 8
                            // gives 0, 0, 8 in dat[27..29-range positions j = 16..18].
                            hundreds = LD.myAirfield.lon0dd/100; tens = (LD.myAirfield.lon0dd-hundreds*100)/10; units = LD.myAirfield.lon0dd-hundreds*100-tens*10;
                            dat[m] = LD.fromUnsignedInt(hundreds);
                            break;
                        case 17: 
                            dat[m] = LD.fromUnsignedInt(tens);
                    	    break;
                        case 18: 
                            dat[m] = LD.fromUnsignedInt(units);
                    	    break;
                        case 19: 
                    	    break;
                        case 20: 
                    	    break;
                        case 21: 
                    	    break;
                        case 22: 
                    	    break;
                        }
                    }
            }
    }
    if (nTransmittedBytesPerDataset>0) 
        { 
    	// Data sets are whole multiples after the header: 1033 bytes, a 29-byte header and 8 bytes
    	// per set give remainder 4 and (1033-29-4)/8 = 125 sets. With no per-set size known, the
    	// count is 0.
    	int rest0 = (nTransmittedBytes-n)%nTransmittedBytesPerDataset;
    	loggedDataSets  = (nTransmittedBytes-n-rest0)/nTransmittedBytesPerDataset;
        }
    else 
        {
    	    loggedDataSets = 0;
        }
    // Listing is produced from dat after the GPS bytes have been rewritten, so it shows the
    // replaced values.
    HeaderToString(HeaderType,dat);
    return m;
}

/**
 * Applies only to the config header (ih == 6): leading zero bytes ahead of the frame are dropped
 * so that dat[0] is the first nonzero byte. Example: 00 00 FF ... takes two passes and reduces
 * nTransmittedBytes by 2. An all-zero buffer ends with nTransmittedBytes at 0.
 */
public void correctHeader(int ih,byte[] dat)
    {
    if(ih==6) 
        {
	    // Each pass moves dat[1..nTransmittedBytes-1] down one place and counts one byte less. It
	    // repeats until dat[0] is nonzero or no byte is left.
	    while(dat[0]==0 && nTransmittedBytes>0)
		{
		for(int ii=1;ii<nTransmittedBytes;ii++)
		    {
			dat[ii-1]=dat[ii];
		    }
		nTransmittedBytes--;
		}
        }	
    }

/**
 * Packs sensor flags into one config byte, with bit i matching the position readConfigurationByte
 * decodes. For 'L' config1, sensor 7 is shifted in first and ends in bit 7, sensor 0 in bit 0; a
 * config value other than 1 or 2, or a device other than 'L' or 'T', returns 0.
 */
public byte makeConfigurationByte(char dev,int config) 
{
    byte b=0;
    int j;
    int low= 7;

    if(dev=='L') 
    {
        if (config==1) 
        {
            j=7;
            for (int i=0;i<8;i++) 
            {
                if (LD.jLA.getSensor(j).isActive()) b |= 1;
                // No shift after the last step, so exactly seven shifts place the first value in
                // bit 7.
                if (i<7) b <<= 1;
                j--;
            }
        }
        if (config==2) 
        {   
            j=13; 
            for (int i=0;i<8;i++) 
            {
                // Step 0 starts from zero and puts the logger telemetry flag in bit 7. Step 4 only
                // shifts, so bit 3 stays 0, as readConfigurationByte reads it. Sensors 13, 12, 11
                // go to bits 6, 5, 4 and sensors 10..8 to bits 2..0.
                if (i==0) 
                {
                    b &= 0;
                    if (LD.jLA.loggerHeader.isLoggerTelemetryFlag()) b |= 1;
                    b <<= 1;
                }
                else if (i==4) { b <<= 1;}
                else
                {
                    if (LD.jLA.getSensor(j).isActive()) {b |= 1;}
                    if (i<low) b<<=1;
                    j--;
                }
            }
        }
    }

    if(dev=='T') 
    {
        // For config2 the scan starts at sensor 14, but step 0 clears that value and stores the
        // baud rate in bit 7, so sensors 13, 12, 11 land in bits 6, 5, 4.
        if (config==1) { j=7; } else {j =14; }
        
        for (int i=0;i<8;i++) 
        {
            if (LD.jLA.getSensor(j).isTelemetryActive()) b |= 1;
            // In config2, step 4 puts the data-format flag into bit 3 in place of sensor 10's bit.
            // It then resets j to 11, so after the decrement steps 5..7 read sensors 10..8.
            if (config==2 && i==4) 
            {
                b &= ~1;
                if (LD.jLA.getTelemetryDataFormat()==1) b |= 1;
                j = 11;
            }
            if (config==2 && i==0) 
            {   
                b &= 0;
                if (LD.jLA.getTelemetryBaudRate()==1) b |= 1;
            }
            if (i<low) b<<=1;
            j--; 
         }
        }
    return b;
}

/**
 * Decodes one config byte, bit 0 first: config1 maps bits 0..7 to sensors 0..7. For config2, bits
 * 0..2 go to sensors 8..10, bits 4..6 to sensors 11..13 (j is one less than i past 11), bit 3 is
 * skipped for 'L' or read as data format for 'T', and bit 7 is the logger telemetry flag or the
 * telemetry baud rate. It then fills table and tableB for channels offset..offset+7 from the
 * unshifted parameter b.
 */
public void readConfigurationByte(char dev,byte b,int config,int[] table, int[] tableB) 
    {
	int offset,j;
	offset=(config-1)*8;//Kanaloffset bestimmen
	byte by = b;
 
	if(dev=='L') 
	    {
		
		if (config==1) 
		    {
		for (int i=0; i<8; i++)
		    {
			Sensor curSensor = LD.jLA.getSensor(i);
			if ((by&1) == 1) 
			    {
				curSensor.setActive();
			    } 
			else    
			    {  	
				curSensor.setInactive(); 
			    }
			by>>=1;
		    }
		    }
		else {
		for (int i=8; i<16; i++)
		    {
			j=i;
			// Bit 3 of the logger config2 carries no sensor, so it is only shifted past.
			if (i==11) { by>>=1; }
			else 
			    {
				if(i>11) j--;
				if (i==15) 
				    {
					// Only sets the flag; a clear bit 7 leaves an earlier true value in place.
					if ((by&1) == 1) LD.jLA.loggerHeader.setLoggerTelemetryFlag(true);
				    }
				else 
				    {
					Sensor curSensor = LD.jLA.getSensor(j);
					if ((by&1) == 1) 
					    {
						curSensor.setActive();
					    } 
					else    
					    {  	
						curSensor.setInactive(); 
					    }
					// Sensor 13 (i = 14, j = 13) forces sensors 14 and 15 on; these two have no
					// bit of their own.
					if (i==14 && curSensor.isActive())  // beim MS5534 immer Temp2 und Druck32 einschalten
					    {
						LD.jLA.getSensor(j+1).setActive();
						LD.jLA.getSensor(j+2).setActive();
					    }
					by>>=1;
				    }
			    }
		    }
		}
	    }

	if(dev=='T') 
	    {
	    
		if (config==1) 
		    {
		for (int i=0; i<8; i++)
		    {
			Sensor curSensor = LD.jLA.getSensor(i);
			if ((by&1) == 1) 
			    {
				curSensor.setTelemetryActive();
			    } 
			else    
			    {  	
				curSensor.setTelemetryInactive(); 
			    }
			by>>=1;
		    }
		    }
		else 
		    {
		for (int i=8; i<16; i++)
		    {
			j=i;
			if (i==11) 
			    {
				// Reset to 0 first so that a clear bit always overwrites an earlier setting,
				// unlike the logger flag at bit 7.
				LD.jLA.setTelemetryDataFormat(0);
				if ((by&1) == 1) LD.jLA.setTelemetryDataFormat(1);
				by>>=1;
			    }
			else 
			    {
				if(i>11) j--;
				if (i==15) 
				    {
					LD.jLA.setTelemetryBaudRate(0);
					if ((by&1) == 1) LD.jLA.setTelemetryBaudRate(1);
				    }
				else 
				    {
					Sensor curSensor = LD.jLA.getSensor(j);
					if ((by&1) == 1) 
					    {
						curSensor.setTelemetryActive();
					    } 
					else    
					    {  	
						curSensor.setTelemetryInactive(); 
					    }
					if (i==14 && curSensor.isTelemetryActive())  // beim MS5534 immer Temp2 und Druck32 einschalten
					    {
						LD.jLA.getSensor(j+1).setTelemetryActive();
						LD.jLA.getSensor(j+2).setTelemetryActive();
					    }
					by>>=1;
				    }
			    }
		    }
		    }
	    }

	/* fill channeltable */
	for (int i=0; i < 8 ;i++) 
	    {
		// Channel j is mapped to itself with flag 1 when its bit is set, otherwise it gets -1 and
		// 0. Example: config2 = 0x05 sets channels 8 and 10.
		j=offset+i; 
		table[j]=-1;   //defaultvalues
		tableB[j]=0;
		if ((b&1) == 1) 
		    {
			table[j] = j;
			tableB[j] = 1;
		    }
		b >>=1; 
	    }
	for (int i=11; i <15 ;i++)  //Danach noch aD3,aD4,aD5,aD6
	    {
		// Moves entries 12..15 down one slot with their channel number decreased by one, so an
		// unmapped -1 would become -2 and is pinned back to -1. Example: table[12] = 12 gives
		// table[11] = 11. This runs after either config byte and always leaves channel 15
		// unmapped.
		table[i]=table[i+1]-1;
		if(table[i]==-2) table[i]=-1;
		tableB[i]=tableB[i+1];
	    }
	table[15]=-1; 
	tableB[15]=0;
    }

/**
 * Takes the logger and telemetry configuration from raw data bytes 11 and 12, the same two bytes
 * for both. All four decodes write into the telemetry tables, and since the 'T' calls use the same
 * bytes and offsets they leave the same table contents as the 'L' calls. Tabs are rebuilt before
 * the telemetry byte count is computed, and the remaining header fields are reset to fixed values.
 */
protected int readTelemetryConfig()
    {
	byte[] dat = LD.jLA.getRawData();
	LD.jLA.loggerHeader.setLoggerTelemetryFlag(true);
	telemetrieConfig1 = dat[11]; 
	telemetrieConfig2 = dat[12]; 
	config1 = telemetrieConfig1;
	config2 = telemetrieConfig2;
	readConfigurationByte('L',dat[11],1,TelemetryChannelTable, TelemetryChannelTableB);
	readConfigurationByte('L',dat[12],2,TelemetryChannelTable, TelemetryChannelTableB);
	readConfigurationByte('T',dat[11],1,TelemetryChannelTable, TelemetryChannelTableB);
	readConfigurationByte('T',dat[12],2,TelemetryChannelTable, TelemetryChannelTableB);
	LD.f.addDataTabbedPanes();

	transmittedTelemetryBytes();
	// Only the rate code is set here; the sampling interval is left as it was.
	setSamplingRate(49);
	setLoggedDataSets(0);
	setLogger_Nr(0);
	flight_Nr = 0;
	return 14;
    }
 
    /**
     * Writes one line per header byte: index m, role j (m-6 in both layouts), decimal, hex, bit
     * string and a label for the known roles. Frame bytes are marked with "h", and a blank line
     * follows the last frame byte, byte 5 for the config header and byte 6 for the data header.
     * With an unknown type, n is 22 but ih is 7, so byte 6 is listed as a frame byte.
     */
    private void HeaderToString(String HeaderType, byte[] dat) 
    {
        StringBuffer bf= new StringBuffer();       
        Formatter formatter = new Formatter();    		
        int m=0,j=0,k=0,n = headerConfigSize,ih=7;		
        byte b=0;
     
        if (HeaderType.equals("configheader")) 
	    {   
		n=headerConfigSize;
		ih=6;
	    }
        else if (HeaderType.equals("dataheader")) 
	    {
		n=headerDataSize;
		ih=7;
	    }     
        for (m=0,b=0; m<n; m++) 
	    {
		b = dat[m];
		k=LD.toUnsignedInt(b);
		j=m-ih; 
		// For the data header ih is 7, so adding one keeps j = m-6, the same role numbering
		// readLoggerHeader uses.
		if(n==headerDataSize )
		    j++;
    		    
		if (m<ih) 
		    {
			switch(m) 
			    {
			    case 0: 
			    formatter.format("%10d    h%6d%5x    %s  Header\n"            ,m,k,k,LD.toBitString(b)); 
			    break;
			    case 1: 
			    formatter.format("%10d    h%6d%5x    %s  Header\n"            ,m,k,k,LD.toBitString(b)); 
			    break;
			    case 2: 
			    formatter.format("%10d    h%6d%5x    %s  Header\n"            ,m,k,k,LD.toBitString(b)); 
			    break;
			    case 3: 
			    formatter.format("%10d    h%6d%5x    %s  Header\n"            ,m,k,k,LD.toBitString(b)); 
			    break; 
			    case 4: 
			    formatter.format("%10d    h%6d%5x    %s  Header\n"            ,m,k,k,LD.toBitString(b)); 
			    break;
			    case 5: 
			    formatter.format("%10d    h%6d%5x    %s  Header\n"            ,m,k,k,LD.toBitString(b)); 
			    if (n==headerConfigSize) formatter.format("\n");
			    break;
			    case 6: 
			    formatter.format("%10d    h%6d%5x    %s  Header\n"            ,m,k,k,LD.toBitString(b)); 
			    if (n==headerDataSize) formatter.format("\n");
			    break;
			    }
		    }
		else  
		    {
			formatter.format("%10d%5d%6d%5x    %s",m,j,k,k,LD.toBitString(b));
			if (j<8) 
			    {			        			    
				switch(j) 
				    {
				    case 0: 
				    bf.append("0Fh ; number of following config-bytes (0Fhex = 15d)");
				    break;
				    case 1: 
				    bf.append("config1"); 
				    break;
				    case 2: 
				    bf.append("config2"); 				  
				    break;    
				    case 3: 
				    bf.append("sampling rate"); 
				    break;  
				    case 4: 
				    bf.append("Hi-part of last EEPROM-address (if feature not used (RC0) then 00)"); 
				    break; 
				    case 5: 
				    bf.append("Lo-part of last EEPROM-address (if feature not used (RC0) then 00)"); 
				    break; 
				    case 6: 
				    bf.append("telemetry-config1");
				    break;
				    case 7: 
				    bf.append("telemetry-config2");
				    break;    
				    }
			    }
			if (n == headerConfigSize) 
			    {
				switch(j) 
				    {
				    case 8: 
				    bf.append("AD3 offset"); 
				    break;
				    case 9: 
				    bf.append("Logger-number (0..127 can be used for MPX4100; 128..255 for MS5534)");
				    break;
				    case 10: 
				    bf.append("Flight-number Hi (number will incremented by each switch on)");
				    break;
				    case 11: 
				    bf.append("Flight-number Lo"); 
				    break;
				    case 12: 
				    bf.append("number of 32k-memory blocks (EEPROM 1=24C256, 2=24C512, 4=24C1024)"); 				  
				    break;    
				    case 13: 
				    bf.append("No of Loggs in memory (No=x-1, i.e. 6 means 5 loggs, 0 and 255 reserved)"); 
				    break;  
				    case 14: 
				    bf.append("logger version part 1"); 
				    break; 
				    case 15: 
				    bf.append("logger version part 2\n"); 
				    break;   
				    }
			    }
			else if (n == headerDataSize) 
			    {
				switch(j) 
				    {
				    case 8: 
				    bf.append("Logger-number (0..127 can be used for MPX4100; 128..255 for MS5534)");
				    break;
				    case 9: 
				    bf.append("Flight-number Hi (number will incremented by each switch on)");
				    break;
				    case 10: 
				    bf.append("Flight-number Lo"); 
				    break;
				    case 11: 
				    // Labels mark only the first byte of each four-byte group, j = 11, 15 and 19;
				    // the other bytes of a group get an empty label.
				    bf.append("4 bytes: raw GPS-coordinates N-S (only degrees before comma)"); 
				    break;    
				    case 15: 
				    bf.append("4 bytes: raw GPS-coordinates E-W (only degrees before comma)"); 
				    break;  
				    case 19: 
				    bf.append("4 bytes: free (00 00 00 00)"); 
				    break; 
				    }
			    }    
			formatter.format("  %s\n",bf.toString());
			// bf is emptied after each line so labels never carry over to the next byte.
			bf.replace(0,bf.length(),"");		
		    }			      
	    }
        LD.f.textAreaRLD.append(formatter.toString());
    }
    
    /**
     * Prints to standard output the logger and then the telemetry active flags of sensors 0..13 as
     * 0/1, in sensor order.
     */
    public void loggerConfigurationToString()
    {
        int i,j;
        
        System.out.print("L-configuration: ");
        for(i=0;i<14;i++)    
        {
            j=0; if(LD.jLA.getSensor(i).isActive())    j=1;
            System.out.print(" "+j);            
        }
        
        System.out.print("\nT-configuration: ");
        for(i=0;i<14;i++)    
        {
            j=0; if(LD.jLA.getSensor(i).isTelemetryActive())    j=1;
            System.out.print(" "+j);            
        }
        
        System.out.print("\n");
    }
}
