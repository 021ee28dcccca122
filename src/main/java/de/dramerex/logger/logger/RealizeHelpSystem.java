/*
 * Builds two directory paths under the application directory, help and myhelp, and on construction
 * registers each one that exists with the shared HelpTreeFactory instance.
 */
package de.dramerex.logger.logger;

import de.dramerex.logger.logger.help.HelpTreeFactory;

import java.io.File;

/**
 * Stellt das Helpsystem bereit
 */
public class RealizeHelpSystem {

	private String[] helpDirectories = new String[2];
	
	public RealizeHelpSystem() {
		helpDirectories[0] = LD.getApplicationDirectory()+System.getProperty("file.separator")
				+"help";
		helpDirectories[1] = LD.getApplicationDirectory()+System.getProperty("file.separator")
				+"myhelp";
		registerHelp();	
	}
	
	private void registerHelp() {
		HelpTreeFactory helpTreeFactory = HelpTreeFactory.getInstance();
		for (int i = 0; i < helpDirectories.length; i++) {
			// for example: help, myhelp
			File helpPath = new File(helpDirectories[i]);
		    // A missing directory is skipped without error, so either or both may be absent.
		    if (helpPath.exists()) {
			    helpTreeFactory.register(helpPath, // file: path to the help directory to add
				         LD.getApplicationDirectory(),
				         LD.getApplicationDirectory());
		    }
		}	    
	}
}
