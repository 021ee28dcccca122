/*
 * Builds the JetiBox view: a read-only two-line text display above a three-by-three grid of
 * direction buttons around a data indicator, and mounts the result into LD.f.jPanelJetiBox rather
 * than into this frame's own content. LD.f must exist before construction, since the constructor
 * and jbInit both reach into it. JetiBoxControl creates the frame, then writes received characters
 * into TextFieldDisplay and recolours dataIndicator, so those two fields are shared with it.
 */
package de.dramerex.logger.logger.jetiBox;

import de.dramerex.logger.logger.LD;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

public class JetiBoxFrame extends JFrame implements ActionListener
{
	
	private static final long serialVersionUID = 1637635728182730330L;
	

	JPanel         jPanelJeti         =  new JPanel  ();
	JPanel         jPanelDisplay      =  new JPanel  ();
	JPanel         jPanelKeys         =  new JPanel  ();
	JPanel         jPanelKeysB        =  new JPanel  ();	
	JPanel         dataIndicator      =  new JPanel  ();
	/**
	 * Two rows of 14 columns; JetiBoxControl fills it with two 16-character lines separated by a
	 * newline.
	 */
	public JTextArea TextFieldDisplay =  new JTextArea (2,14);

	JMenuBar   jMenuBar1   = new JMenuBar();
    JMenu      jMenuFile   = new JMenu();
    JMenuItem  jMenuFileExit = new JMenuItem();
    
    JButton jButtonUp     = new JButton    ("UP");
    JButton jButtonDown   = new JButton    ("DOWN");
    JButton jButtonLeft   = new JButton    ("LEFT");
    JButton jButtonRight  = new JButton    ("RIGHT");

    /**
     * Pixel sizes from which the panel sizes below are derived, e.g. the display gets 390 by 150
     * and a vertical gap of 300/8 = 37.
     */
    int     jetiBoxWidth  = 390;
    int     jetiBoxHight  = 300;
	
	/*
	 * Constructor
	 */
    public JetiBoxFrame()
	    {
		// Emptying the host panel first keeps a repeated construction from stacking a second
		// JetiBox panel beside the first.
		LD.f.jPanelJetiBox.removeAll();

		
		// Any exception from jbInit is only printed, so construction still completes with a partly
		// built panel.
		try   
		    { jbInit();  } 
		catch (Exception e) 
		    { e.printStackTrace(); }
	    }

	
	
	
	/**
	 * Initializes the panel
	 */
	private void jbInit() throws Exception 
	    {
		
		jPanelJeti.setLayout(new GridLayout(2,1));
	        		
		jPanelDisplay.setSize(new Dimension (jetiBoxWidth, jetiBoxHight/2));
		jPanelDisplay.setLayout(new FlowLayout(FlowLayout.CENTER,0,jetiBoxHight/8));
	   	jPanelDisplay.add(TextFieldDisplay);

	   	TextFieldDisplay.setFont(new java.awt.Font("Tahoma", 1, 24));
	   	TextFieldDisplay.setBackground(new Color (64,115,234));
	   	TextFieldDisplay.setBorder(BorderFactory.createLoweredBevelBorder());
		TextFieldDisplay.setForeground(Color.blue);
	   	TextFieldDisplay.setEditable (false);
		
		// Integer arithmetic gives a 260 by 100 key area.
		jPanelKeys.setPreferredSize(new Dimension (2*jetiBoxWidth/3, jetiBoxHight/3));
	    jPanelKeys.setLayout (new GridLayout (3,3));
	    
	    jButtonUp.setBackground    (Color.red);
	    jButtonDown.setBackground  (Color.red);
	    jButtonLeft.setBackground  (Color.red);
	    jButtonRight.setBackground (Color.red);
	    
	    jButtonUp.addActionListener    (this);
	    jButtonDown.addActionListener  (this);
	    jButtonLeft.addActionListener  (this);
	    jButtonRight.addActionListener (this);
	   
	    // GridLayout fills row by row, so this add order yields empty, UP, empty / LEFT,
	    // indicator, RIGHT / empty, DOWN, empty, a cross with the indicator in the middle.
	    jPanelKeys.add (new JLabel());
	    jPanelKeys.add (jButtonUp);
	    jPanelKeys.add (new JLabel());
	    jPanelKeys.add (jButtonLeft);
	    jPanelKeys.add (dataIndicator);
	    jPanelKeys.add (jButtonRight);
	    jPanelKeys.add (new JLabel());
	    jPanelKeys.add (jButtonDown);
	    jPanelKeys.add (new JLabel());
	    
	    jPanelKeysB.setPreferredSize(new Dimension(jetiBoxWidth,jetiBoxHight/2));
	    jPanelKeysB.setLayout(new FlowLayout(FlowLayout.CENTER,0,20));
	    jPanelKeysB.add(jPanelKeys);
	    
	    // Black is the idle state; JetiBoxControl turns it green while data arrives within 10 ms
	    // of the previous reception.
	    dataIndicator.setBackground(new Color (0,0,0));
	    dataIndicator.add(new JLabel(" Data Indicator"));
		
		jPanelJeti.add(jPanelDisplay); 
		jPanelJeti.add(jPanelKeysB); 
		LD.f.jPanelJetiBox.add(jPanelJeti);
		
		// Must run after jPanelJeti is assembled, because the border is set on that panel.
		setJetiBoxPaneColor(Color.red);

		
		}

	

	
	/** 
	 * Action listener for the buttons
	 */
	public void actionPerformed (ActionEvent e)
	    {
		// The buttons set no explicit action command, so Swing supplies their label text, e.g.
		// "UP".
		String cmd = e.getActionCommand();
	
		if ((cmd.equals("UP"))||(cmd.equals("DOWN"))||(cmd.equals("LEFT")))  cmd = "";
		if (cmd.equals("RIGHT"))                                            cmd = "";
		
		}
	
	
	/**
	 * Sets the border color of the JetiBox Panel
	 */
	public void setJetiBoxPaneColor (Color c)
	    {
		String s = null;
		
		// The title names the device stored in LD.devices[1][1] when one is set, otherwise a
		// generic caption is used.
		if (LD.devices[1][1] != null) 
			s = "JetiBox on " + LD.devices[1][1];
		else 
			s = "JetiBox Action";
		
		jPanelJeti.setBorder (new TitledBorder(BorderFactory.createEtchedBorder(Color.white, c),s));   
	    }
	
	                                                 	 
	}
