package de.dramerex.logger.logger.jetiBox;

import de.dramerex.logger.logger.LD;

import java.awt.Color;

/**
 * Builds the JetiBox view, registers itself in LD and shows the received JetiBox display text in
 * that view.
 */
public class JetiBoxControl 
{
	public JetiBoxFrame jetiBoxFrame;
	
	private int count=0;
	
	/**
	 * Constructor
	 */
	public JetiBoxControl()                { iniJetiBox();   }
	
	
	/**
	 * Initialization
	 */
	private void iniJetiBox()
	    {
	    // Registers this instance so other classes reach it through LD.jJBC.
	    LD.jJBC=this;
		LD.selectedDevice = LD.devices[0][1];  
	    	
		LD.jLA.setJetiBoxSwitchedON (true);
	     
	    // Building the frame refills LD.f.jPanelJetiBox, so it runs before the JetiBox tab is
	    // added and selected.
	    jetiBoxFrame = new JetiBoxFrame();
	    LD.f.addJetiBox();
	    LD.f.removePanelLoggerConfig();
	    
	    LD.f.setTabbedPaneSelected ("JetiBox");  //Select the JetiBox TabbedPane
	    
	    }
	
	

	
	/**
	 * Shows the received JetiBox data from LD.jLA on the display
	 */
	public void interpreteJetiBoxData (int jetiKeyCode, long lasttime)
	    {
		 byte[] dat = LD.jLA.getRawData();        //Get the raw data byte
		 long now = System.currentTimeMillis() ;
		 
		 
		 jetiBoxFrame.TextFieldDisplay.setText("");
		 
		 //Every second data byte is interpreted as a char, two lines of 16 chars
		 for (int i =2; i<66; i+=2)
		     {
			 
			 // Indices 2 to 64 in steps of 2 give 32 chars; i==34 is the 17th, where the second
			 // line starts. dat must hold at least 65 bytes.
			 if (i==34) jetiBoxFrame.TextFieldDisplay.append ("\n");
		     jetiBoxFrame.TextFieldDisplay.append (LD.toChar(dat[i]) + "");
		     }
		 
		 
		 //Indicates the reception of data
		 if      ((now - lasttime) < 10)
		     {
			 // Green only when this call comes within 10 ms of lasttime.
			 jetiBoxFrame.dataIndicator.setBackground(new Color (50,245,40));
			 // Counts all calls, so while data keeps arriving the indicator turns black about
			 // every sixth call and blinks.
			 if   (count >= 6) { jetiBoxFrame.dataIndicator.setBackground(new Color (0,0,0)); count =0;} 
		     }
	     else   
	    	    jetiBoxFrame.dataIndicator.setBackground(new Color (0,0,0));
		 
	     count++;
	
	     }

	
	/**
	 * A rather primitive delay function
	 */
	public void delay (int howLong)
	    {
		// Busy loop: the delay depends on CPU speed, not on a time unit; howLong of 0 or less
		// returns at once.
		int      i; double      nothing;
		for  (i=1; i<= howLong; i++) { nothing = Math.PI * Math.PI; };
	    }
}
