/*
 * Builds an about window with a title, an empty north label, a fixed-size center panel whose
 * labels sit at absolute positions, and a south panel with a Close button. The version text is
 * read from the owner's LC.version while the window is built, so the owner must be non-null.
 * Pressing Close calls closePerformed, which hands closing to the owner's aboutDialogdestroy
 * instead of disposing directly. This class's own aboutDialogdestroy disposes the window. After
 * pack the window is moved to the bottom-right corner of the screen.
 */
package de.dramerex.logger.logger;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * About JLogger Uses
 */

public class AboutDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	/**
	 * The owner frame supplies the version string and receives the Close request.
	 */
	JLoggerFrame				myOwner;
    	JPanel jpanel1 = new JPanel();
    	JPanel pSouth = new JPanel();
    	BorderLayout borderLayout1 = new BorderLayout();
    	JPanel jPanel2 = new JPanel();
 	JLabel jLabel0 = new JLabel();
 	JLabel jLabel1 = new JLabel();
 	JLabel jLabel2 = new JLabel();
    	JLabel jLabel3 = new JLabel();
    	JLabel jLabel4 = new JLabel();
    	JLabel jLabel5 = new JLabel();
    	JLabel jLabel6 = new JLabel();
    	JLabel jLabel7 = new JLabel();
    	JLabel jLabel8 = new JLabel();
    	JLabel jLabel9 = new JLabel();
    	JLabel jLabel10 = new JLabel();
    	JLabel jLabel11 = new JLabel();
    	JLabel jLabel12 = new JLabel();
    	JLabel jLabel13 = new JLabel();
    	JLabel jLabel14 = new JLabel();
    	JLabel jLabel15 = new JLabel();
    
 	  Button close;
  	  /**
  	   * aW and aH set the center panel's minimum and preferred size, and aW is also each label's
  	   * width, so widening the dialog means changing aW.
  	   */
  	  int aW = 420;
 	  int aH = 350;

	  protected static final String CLOSE = "Close";
	
	  AboutDialog(JLoggerFrame Owner)
    {
          // The no-argument JDialog constructor creates a modeless dialog with no owner frame
          // passed in.
          super();
          myOwner = Owner;
          
          setTitle("Flight Analyse"); 
          getContentPane().setLayout(new BorderLayout());
          getContentPane().add("North", jLabel0); 
          jpanel1.setLayout(borderLayout1);
	  jpanel1.setMinimumSize(new Dimension(aW, aH));
          jpanel1.setPreferredSize(new Dimension(aW, aH));          
	  jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
          jLabel1.setText("");
          jLabel1.setBounds(new Rectangle(1, 10, aW, 22));
          // Without a layout manager, only the setBounds calls position the labels; a layout
          // manager would ignore those bounds.
          jPanel2.setLayout(null);
          jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
          jLabel2.setText("JLogger "+myOwner.LC.version);
          jLabel2.setBounds(new Rectangle(1, 27, aW, 38));
          // Style 1 is Font.BOLD, at 30 points.
          jLabel2.setFont(new Font("Tahoma", 1, 30));
          jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
          jLabel4.setText("Technical support: support@jlogger.example");
          jLabel4.setBounds(new Rectangle(2, 106, aW, 26));
          jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
          jLabel5.setText("Home Page: www.jlogger.example");
          jLabel5.setBounds(new Rectangle(2, 129, aW, 26));
	  jLabel6.setHorizontalAlignment(SwingConstants.CENTER);
          jLabel6.setText("JLogger Version "+myOwner.LC.version+"  2009"); 
          jLabel6.setBounds(new Rectangle(1, 145, aW, 48));
	  jLabel7.setHorizontalAlignment(SwingConstants.CENTER);
          jLabel7.setText("(c) Copyright Prof. Dr. A. Muster, 2009"); 
          jLabel7.setBounds(new Rectangle(1, 300, aW, 48));
	  jLabel8.setHorizontalAlignment(SwingConstants.CENTER);
          jLabel8.setText("JLogger uses the following jars:"); 
          jLabel8.setBounds(new Rectangle(1, 190, aW, 48));
	  jLabel9.setHorizontalAlignment(SwingConstants.CENTER);
          jLabel9.setText("comm.jar, dom4j-1.6.1.jar, log4j-1.2.6.jar, lucene-core-2.3.2.jar,"); 
          jLabel9.setBounds(new Rectangle(1, 210, aW, 48));
	  jLabel10.setHorizontalAlignment(SwingConstants.CENTER);
          jLabel10.setText("jcomm-1.0.16.jar, jfreechart-1.0.12,"); 
          jLabel10.setBounds(new Rectangle(1, 230, aW, 48));
	  jLabel11.setHorizontalAlignment(SwingConstants.CENTER);
          jLabel11.setText("j3dcore.jar, j3dutils.jar, vecmath.jar"); 
          jLabel11.setBounds(new Rectangle(1, 250, aW, 48));
                        
          getContentPane().add(jpanel1);
	  jpanel1.add(jPanel2, BorderLayout.CENTER);
          jPanel2.add(jLabel1, null);
          jPanel2.add(jLabel2, null);
          jPanel2.add(jLabel4, null);
          jPanel2.add(jLabel5, null);
	  jPanel2.add(jLabel6, null);
  	  jPanel2.add(jLabel6, null);
          jPanel2.add(jLabel7, null);
          jPanel2.add(jLabel8, null);	  
          jPanel2.add(jLabel9, null);
  	  jPanel2.add(jLabel10, null);
          jPanel2.add(jLabel11, null);	  

          close = new Button (CLOSE);
	  ActionListener closeListener = new ActionListener ()
		   { public void actionPerformed (ActionEvent e) {closePerformed (); }};
          close.addActionListener (closeListener);
          pSouth.add (close);
	  getContentPane().add ("Center", jpanel1);
          getContentPane().add ("South", pSouth);
	
          // pack sizes the window from the panels' preferred sizes, so the aW by aH center panel
          // sets most of its size.
          pack(); 

  	  Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize(); 
  	  // Subtracting the window size from the screen size makes the window end at the bottom-right
  	  // corner: a 1920x1080 screen and a 436x420 window give (1484, 660). Math.abs keeps both
  	  // coordinates non-negative if the window is larger than the screen.
  	  setLocation( Math.abs(dimension.width - this.getSize().width),  Math.abs(dimension.height - this.getSize().height));
    }
	
    public void closePerformed ()
    {
          // Closing is delegated to the owner's aboutDialogdestroy; this dialog does not dispose
          // itself here.
          myOwner.aboutDialogdestroy();
    }
	
    public void aboutDialogdestroy()
    {
          // Releases the window and its native resources; nothing in this class calls it.
          dispose();
    }
}
