/*
 * Static state shared by the whole program: the frame, files, data, parameter, config, telemetry
 * and jetiBox components, the active logger jLA, the list of loggers, directories, port selection,
 * capacity defaults and the data window set by first data point and point count. Components read
 * these fields directly, so each must be assigned before any code that uses it runs. Byte helpers
 * convert between signed Java bytes and unsigned 0..255 values, bit strings and two-digit hex.
 */
package de.dramerex.logger.logger;

import de.dramerex.logger.logger.jetiBox.JetiBoxControl;
import de.dramerex.logger.logger.telemetry.TelemetryControl;

import java.util.ArrayList;
import java.util.List;

import javax.comm.CommPortIdentifier;

public class LD
{
	public LD()
	{
		ldInit();
	}


	/**
	 * Resets only the first data point; the point count and all other fields keep their values.
	 */
	public static void ldInit()
	{
		firstDataPoint = 0;
	}



	public static int getFirstDataPoint()
	{
		return firstDataPoint;
	}



	public static void setFirstDataPoint(int ifirst)
	{
		firstDataPoint = ifirst;
	}



	public static int getnDataPoints()
	{
		return nDataPoints;
	}



	public static void setnDataPoints(int n)
	{
		nDataPoints = n;
	}



	public static boolean getLoggerDataSetAvailable()
	{
		return loggerDataSetAvailable;
	}



	public static void setLoggerDataSetAvailable(boolean loggerDataSet)
	{
		loggerDataSetAvailable = loggerDataSet;
	}



	public static int getloggingMode()
	{
		return loggingMode;
	}



	public static void setloggingMode(int n)
	{
		loggingMode = n;
	}


	public static JLogger LC;
	public static JLoggerFrame f;
	public static JLoggerFiles jLFiles;
	public static JLoggerData jLD;
	public static JLoggerParameter jLP;
	public static JLoggerConfig jLC;
	public static JLoggerInterface jLA;
	public static TelemetryControl jLT;
	public static JetiBoxControl jJBC;

	public static List<JLoggerInterface> JLoggerList = new ArrayList<JLoggerInterface>();

	private static String applicationDirectory;
	public static String getApplicationDirectory() {
		return applicationDirectory;
	}


	public static void setApplicationDirectory(String applicationDirectory) {
		LD.applicationDirectory = applicationDirectory;
	}


	private static String dataDirectory;
	

	public static String getDataDirectory() {
		return dataDirectory;
	}


	public static void setDataDirectory(String dataDirectory) {
		LD.dataDirectory = dataDirectory;
	}



	public static String[][] devices = { { "Logger", "JetiBox" }, new String[2] };
	public static String selectedDevice = "Logger";
	public static String selectedPort = null;
	public static CommPortIdentifier thePortID;
	public static int eEPROMcapacity = 128;
	public static int accuCapacity = 2300;
	public static int currentAccuCapacity = 0;
	public static int numberOf32kBlocks = 4;
	public static int numberOfLoggsInMemory;

	public static int loggingMode = 0;
	private static int firstDataPoint;
	private static int nDataPoints;
	public static boolean loggerDataSetAvailable = false;
	public static byte aD3offset;


	public static Airfield myAirfield;
	public static int relatedToAxisIndex = 0;
	
	public static Boolean propertyHasBeenChanged = false;
	public static Boolean COMPortDetected = true;



	public static Boolean getCOMPortDetected()
	{
		return COMPortDetected;
	}


	public static void setCOMPortDetected(Boolean portDetected)
	{
		COMPortDetected = portDetected;
	}


	/**
	 * Most significant bit first: (byte) 5 gives "00000101" and (byte) -1 gives "11111111".
	 */
	public static String toBitString(final byte value)
	{
		char[] chars = new char[8];

		int mask = 1;

		for (int i = 0; i < 8; i++)
		{
			chars[7 - i] = (value & mask) != 0 ? '1' : '0';
			mask <<= 1;
		}

		return new String(chars);
	}


	public static String toHexString(final byte value)
	{
		// OR-ing 0x100 forces three hex digits, so the substring keeps a leading zero: 0x0A
		// becomes "10a", then "10A", then "0A".
		return Integer.toHexString(value & 0xFF | 0x100).toUpperCase().substring(1, 3);
	}


	/**
	 * Low seven bits plus 128 when the sign bit is set, the same as value & 0xFF: (byte) -1 gives
	 * 127 + 128 = 255.
	 */
	public static int toUnsignedInt(byte bValue)
	{
		return (bValue & 127) + ((bValue < 0) ? 128 : 0);
	}



	/**
	 * Keeps only the low eight bits, so 200 becomes -56 and 256 becomes 0.
	 */
	public static byte fromUnsignedInt(int i)
	{
		return (byte) i;
	}


	public static byte fromChar(char c)
	{
		return (byte) (c & 0xFF);
	}


	public static char toChar(byte b)
	{
		return (char) toUnsignedInt(b);
	}


	/**
	 * k counts from 1: with offset 0 and a step of 0.5, k = 1 gives 0.0 and k = 3 gives 1.0; jLA
	 * must be set.
	 */
	public static double elapsedTime(int k)
	{
		return -jLA.getToffset() + (k - 1) * jLA.getSamplingRateDeltaT();
	}

}
