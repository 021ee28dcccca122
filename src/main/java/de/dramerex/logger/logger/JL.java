package de.dramerex.logger.logger;

/**
 * Diese Klasse dient nur zum Starten der Anwendung vom Jar-File aus.
 * Daher wird nur das JLogger Objekt erzeugt.
 */

public class JL 
{
	
	public static void main(String[] args)
	{
		// Creating the JLogger is the whole start-up; the reference is not kept.
		new JLogger();
	}
}
