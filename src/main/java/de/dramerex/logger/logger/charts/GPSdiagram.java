/*
 * Builds a JFreeChart XY line chart of GPS positions over an airfield and, on construction, puts
 * it into LD.f.jPanelGPSGraphik in place of whatever that panel held. The constructor builds the
 * dataset first (the GPS series from LD.jLA plus a closed rectangle from two airfield corner
 * points), then the chart around it, with title, zero-margin axes, crosshairs at the origin,
 * per-item tooltips and an airfield background image. The nested XYZColorShapeRenderer can tint
 * each point by its z value and resets its bounds whenever rendering is initialised.
 */
package de.dramerex.logger.logger.charts;

import de.dramerex.logger.logger.LD;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.data.xy.XYZDataset;
import org.jfree.ui.RectangleInsets;

/**
 * 
 * Class displaying the GPS XY-diagram (<code>org.jfree.chart.JFreeChart</code>)
 *
 */
public class GPSdiagram extends JFrame
{

   /** Serial ID */
	private static final long serialVersionUID = 4255783364577509952L;
	/** Chart panel displays the GPS chart */
    private ChartPanel chartPanel;
	    
    /**
     * Constructor of class
     */
    public GPSdiagram() 
    {	    	
    	XYDataset dataset = createDataset();
        JFreeChart chart = createChart(dataset);
        chartPanel = new ChartPanel(chart);
        // Clearing the panel first keeps repeated constructions from stacking several chart panels
        // side by side.
        LD.f.jPanelGPSGraphik.removeAll();
        LD.f.jPanelGPSGraphik.add(chartPanel);
	}

	/**
	 * Creates the chart
	 * 
	 * @param dataset
	 * 	dataset to display
	 * @return modified chart
	 */
    private JFreeChart createChart(XYDataset dataset) 
    {
    	String fileSuffix;
    	// The file name goes into the title only when a filename is set and LD.LC reports no
    	// logger data; otherwise the title ends in " for Logger Data".
    	if(LD.jLFiles.getFilename() != null && (!LD.LC.getDataFromLoggerAvailable())) {
    		// the title takes the file's own name
    		int lastSeparatorIndex = LD.jLFiles.getFilename().lastIndexOf(File.separatorChar) + 1;
    		// For "logs/run1.csv" on a '/' system, lastIndexOf gives 4, so the substring starts at
    		// 5 and the title ends " for run1.csv"; with no separator, -1 + 1 = 0 keeps the whole
    		// name.
    		fileSuffix = " for "+LD.jLFiles.getFilename().substring(lastSeparatorIndex, LD.jLFiles.getFilename().length());
    	}else {
    		fileSuffix = " for Logger Data";
    	}  	
    	
    	                      
        // The three flags turn off the legend, turn on tooltips and turn off URLs.
        JFreeChart chart = ChartFactory.createXYLineChart
        (
            "GPS Position over Airfield "+LD.myAirfield.getAirfieldName()+fileSuffix,
            "longitude W - E [in m]",
            "latitude S - N [in m]",
            dataset,
            PlotOrientation.VERTICAL,
            false,
            true,
            false
        );
        XYPlot plot = (XYPlot) chart.getPlot();
        plot.setOrientation(PlotOrientation.VERTICAL);
        plot.setBackgroundPaint(Color.lightGray);
        plot.setDomainGridlinePaint(Color.white);
        plot.setRangeGridlinePaint(Color.white);
       
        plot.setAxisOffset(new RectangleInsets(5, 5, 5, 5));
        
        // Zero margins make each axis end at the outermost data values instead of padding past
        // them.
        plot.getDomainAxis().setLowerMargin(0);
        plot.getDomainAxis().setUpperMargin(0);
        plot.getRangeAxis().setLowerMargin(0);
        plot.getRangeAxis().setUpperMargin(0);       
        
        // Both crosshairs are fixed at 0.0, marking the origin of the metre-based coordinates.
        plot.setDomainCrosshairVisible(true);
        plot.setRangeCrosshairVisible(true);
        plot.setRangeCrosshairValue(0.0, true);
        plot.setDomainCrosshairValue(0.0,true);
        
     
        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        
        // The cast relies on createXYLineChart installing an XYLineAndShapeRenderer; series 0 is
        // the GPS series because createDataset adds it first, so only the track turns red.
        XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) plot.getRenderer();
        renderer.setSeriesPaint(0, Color.red);
        renderer.setDrawOutlines(true);
      
        plot.setRenderer(0, renderer);     
    
        renderer.setBaseToolTipGenerator(new CustomToolTipGenerator());       
                        
        // The image is looked up by airfield name under the application directory.
        String airfieldimagepath = (LD.getApplicationDirectory()+"/data/airfield/"+LD.myAirfield.getAirfieldName()+".jpg");
        Image image;
        ImageIcon icon = new ImageIcon(airfieldimagepath);
                       
        // ImageIcon does not throw for a missing file, so existence is checked on disk before its
        // image is used.
        if((new File(airfieldimagepath).exists())) {
        	image = icon.getImage();
        }else {
        	//if no image exists for the airfield, use the standard image
        	image = new ImageIcon(getClass().getResource("/Weissig.jpg")).getImage();
        }
        		
        plot.setBackgroundImage(image);
        // Alpha 1.0 draws the airfield image fully opaque behind the grid and data.
        plot.setBackgroundAlpha(1.0f);

        return chart;
    }
    
    /**
     * Class creates and initializes the own Tooltip
     * 
     *
     */
    private class CustomToolTipGenerator extends StandardXYToolTipGenerator {
               
            /** Serial */
			private static final long serialVersionUID = 6327149165794467026L;

			/**
             * Constructor
             */
            public CustomToolTipGenerator() {            	
            }

            /**
             * Only the item index reaches getGPSTooltipString, so the text does not depend on the
             * series; any exception there yields an empty tooltip instead of breaking the hover.
             */
            @Override
            public String generateToolTip(XYDataset dataset, int series, int item){
            	try{
            		return(LD.jLA.getGPSTooltipString(item));
	            }catch(Exception e){
	            	return("");
	            }
            }
    }
    

    /**
     * Creates Data Series for GPS diagram
     * 
     * @return collection with the GPS series and the airfield boundary series
     */
    private XYDataset createDataset() 
    {	
    	// Airfield points 1 and 2 are taken as opposite corners of the rectangle.
    	Point pLower = new Point(LD.myAirfield.getAirfieldPoint(1));
		Point pUpper = new Point(LD.myAirfield.getAirfieldPoint(2));
		double p1x = pLower.getX(), p1y = pLower.getY(), p3x = pUpper.getX(), p3y = pUpper.getY();	
    	
    	// Auto-sort is off so the corners keep their drawing order, and duplicates are allowed
    	// because the first corner is added again to close the outline; corners (0,0) and (100,50)
    	// give (0,0), (100,0), (100,50), (0,50), (0,0).
    	final XYSeries airfield = new XYSeries( "", false, true);
		airfield.add(p1x, p1y);
		airfield.add(p3x, p1y);
		airfield.add(p3x, p3y);
		airfield.add(p1x, p3y);
		airfield.add(p1x, p1y);
		
						
		XYSeriesCollection xySeries = new XYSeriesCollection();			
		// The GPS series must be added before the airfield so it takes index 0 and gets the red
		// paint.
		xySeries.addSeries(LD.jLA.getGPSSeries());		
		xySeries.addSeries(airfield);
		      
        return xySeries;
    }		
    
    /**
     * Method to request the GPS Coordinates series
     */
    public void refreshGPSCoordinates() {
    	LD.jLA.getGPSSeries();
    }
    
    /**
     * Renderer that colours each data point according to its z value.
     * 
     *
     */
		public class XYZColorShapeRenderer extends XYLineAndShapeRenderer {
			
		private static final long serialVersionUID = -1591955660253962019L;

		/**
		 * The hue in degrees is LowerColorBound + direction × ColorRange × fraction, so with these
		 * values the fraction 0 gives 120 and 1 gives 0.
		 */
		public int LowerColorBound = 120;
		public int UpperColorBound = 0;
		public int ColorRange = 120;
		public int direction = -1;

		private double LowerDatasetBound;
		private double UpperDatasetBound;
		
		private boolean DomainBoundsInitialised = false;
		/**
		 * Constructor
		 * 
		 * @param lines lines visible
		 * @param shapes shapes visible
		 */
		public XYZColorShapeRenderer(boolean lines, boolean shapes) {
			super(lines, shapes);
		}
		
		/**
		 * Draw color 
		 */
		@Override
		protected void drawSecondaryPass(Graphics2D g2, XYPlot plot, XYDataset dataset, int pass, int series, int item, ValueAxis domainAxis, Rectangle2D dataArea, ValueAxis rangeAxis, CrosshairState crosshairState, EntityCollection entities){
				
		    if(!(dataset instanceof XYZDataset )) {
		        super.drawSecondaryPass(g2, plot, dataset, pass, series, item, domainAxis, dataArea, rangeAxis, crosshairState, entities);
		    	} else {
			            XYZDataset xyz = (XYZDataset)dataset;
			            
			            // The z bounds are fixed at -200 to 200 on the first item drawn after each
			            // initialise call.
			            if (!DomainBoundsInitialised) {
							LowerDatasetBound = -200;
							UpperDatasetBound = 200;
			                DomainBoundsInitialised = true;
			            }
			            
			            double z = xyz.getZValue(series, item);
	
			            // For z = 100 the fraction is (100 + 200) / 400 = 0.75, times 120 is 90,
			            // and 120 - 90 gives a hue of 30 degrees.
			            float hue = (float)(z-LowerDatasetBound)/(float)(UpperDatasetBound-LowerDatasetBound);
			            
			            hue*=(float)ColorRange;
			            hue=(LowerColorBound)+(direction * hue);
			            
			            // Values of z outside the bounds push the hue out of range, so it wraps; z
			            // = 400 gives 1.25 × 120 = 150, 120 - 150 = -30, wrapped to 330.
			            if(hue<0) {
			            	hue+=360f;
			            	} else if (hue>360f) {
			            		hue-=360f;
			            		}
			            
			            // getHSBColor expects the hue as a fraction of a full turn, hence the
			            // division by 360.
			            Paint hueColor=Color.getHSBColor ((hue/360f), 1f, 1f);
			            Paint old;
			            
			            // The series paint is swapped for this one item, drawn, then restored, so
			            // later items and series keep their own paint; passing false sends no
			            // change event, which would otherwise ask for a redraw.
			            if (super.getUseFillPaint()) {
			            	old=super.getSeriesFillPaint(series);
			                super.setSeriesFillPaint(series, hueColor, false );
			            } else {
			            	old=super.getSeriesPaint(series);
			                super.setSeriesPaint(series, hueColor, false);
			            }
			            super.drawSecondaryPass(g2, plot, dataset, pass, series, item, domainAxis, dataArea, rangeAxis, crosshairState, entities);

			            if(super.getUseFillPaint()) {
			                super.setSeriesFillPaint(series, old, false);
			            } else {
			                super.setSeriesPaint(series, old, false);
			            }
		        }
		    }
		
		@Override
		public XYItemRendererState initialise(Graphics2D g2, Rectangle2D dataArea, XYPlot plot, XYDataset data, PlotRenderingInfo info) {
	        // Clearing the flag makes the next drawSecondaryPass set the bounds again for each new
	        // rendering pass.
	        DomainBoundsInitialised = false;
	        return(super.initialise(g2, dataArea, plot, data, info));
			
		}
	}
}
