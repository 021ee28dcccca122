package de.dramerex.logger.logger;

import de.dramerex.logger.logger.help.HelpTreeFactory;

import java.io.File;

/**
 * Stellt das Helpsystem bereit
 */
public class RealizeHelpSystem {

	/**
	 * Two help roots, "help" and "myhelp", sit under the application directory.
	 */
	private String[] helpDirectorys = new String[2];
	
	public RealizeHelpSystem() {
		helpDirectorys[0] = new String(LD.getApplicationDirectory()+System.getProperty("file.separator")
				+"help");
		helpDirectorys[1] = new String(LD.getApplicationDirectory()+System.getProperty("file.separator")
				+"myhelp");
		registerHelp();	
	}
	
	private void registerHelp() {
		HelpTreeFactory helpTreeFactory = HelpTreeFactory.getInstance();
		for (int i = 0; i < helpDirectorys.length; i++) {
			// for example: help, myhelp
			File helpPath = new File(helpDirectorys[i]);
		    // Directories that do not exist are skipped, so either one may be absent.
		    if (helpPath.exists()) {
			    helpTreeFactory.register(helpPath, // file: path to the help directory to add
				         LD.getApplicationDirectory(),
				         LD.getApplicationDirectory());
		    }
		}	    
	}
}
