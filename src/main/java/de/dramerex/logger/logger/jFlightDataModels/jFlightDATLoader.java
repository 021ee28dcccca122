package de.dramerex.logger.logger.jFlightDataModels;

import java.io.BufferedReader;
import java.io.FileReader;

public class jFlightDATLoader implements jIFlightLoader
{
	/* Implementation from jIFlightLoader Interface
	 * Loads the Values from the *.DAT file into the data Class
	 * Each line holds space separated values: the entry number first,
	 * the x, y and z values last
	 * 
	 * returns the number of entries read before the end of the file or the first error
	 */
	
	@Override
	public int readDataFromFile(String filename, jFlightData data)
	{
		int numberOfEntries=0;
		try (BufferedReader bufReader = new BufferedReader(new FileReader(filename))) {
			String readString;
			String[] parts;
			String[] cleanparts;
			int readIndex;

			while ((readString = bufReader.readLine())!=null) {
				parts = readString.split(" ");
				cleanparts = new String[parts.length];
				readIndex = 0;
				for (int i = 0; i < parts.length; i++) {
					if (!parts[i].isEmpty()) {
						cleanparts[readIndex++] = parts[i];
					}
				}
				
				data.addData(new jFlightData.jFlightDataEntry(
						Integer.parseInt(cleanparts[0]),
						Double.parseDouble(cleanparts[readIndex - 1]),
						Double.parseDouble(cleanparts[readIndex - 3]),
						Double.parseDouble(cleanparts[readIndex - 2])));
				numberOfEntries++;
			}
			
			
			} catch (Exception e) {
				e.printStackTrace();
				return numberOfEntries;	
			}
		return numberOfEntries;
		
	}

}
