package de.dramerex.logger.logger.jFlightDataModels;

import java.io.File;

/**
 * 
 * the accessor class for loader handling.
 * Singleton; picks the loader by file extension
 * and holds the data model as result.
 *
 */
public class jFlightLoadAccessor implements jIFlightLoader  {

	private static jFlightLoadAccessor ownInstance;
	private jIFlightLoader loaderInstance;
	private jFlightData data = null;
	
	public static final byte CREATE_DAT = 1;
	public static final byte CREATE_XML = 2;
	
	private jFlightLoadAccessor() {
		loaderInstance = null;
	}
	
	/**
	 * returns the single instance, creating it on first use
	 * @return the shared accessor
	 */
	public static jFlightLoadAccessor getInstance(){
		if(ownInstance == null) {
			ownInstance = new jFlightLoadAccessor();
		}
		return ownInstance;
	}
	
	/**
	 * Creates the loader for the appropriate data file
	 * @param flag CREATE_DAT or CREATE_XML
	 */
	private void createLoader(byte flag) {
		switch(flag) {
		case CREATE_DAT:
			loaderInstance = new jFlightDATLoader();
			break;
		case CREATE_XML:
			loaderInstance = new jFlightXMLLoader();
			break;
		default:
			break;
		}
	}
	
	public jFlightData LoadFromFile(String filename) {
		
		return LoadFromFile(new File(filename));
	}
	
	public jFlightData LoadFromFile(File file) {
		data = new jFlightData();
		int linesReaded_int;
		
		if(file.exists() && file.canRead()) {
			if(file.getName().endsWith(".dat")) {
				createLoader(CREATE_DAT);
			}
			else if (file.getName().endsWith(".xml")) {
				createLoader(CREATE_XML);
			}
			else {
				return null;
			}
			
			linesReaded_int = readDataFromFile(file, data);
			System.out.println(linesReaded_int + " lines read from " + file.getName());
			return data;
		} else return null;
		
	}
	
	public int readDataFromFile(File file, jFlightData data) {
		return readDataFromFile(file.getPath(), data);
	}
	
	@Override
	public int readDataFromFile(String filename, jFlightData data) {
		return loaderInstance.readDataFromFile(filename, data);
	}
	
	public jFlightData getData() {
		return data;
	}
}
