/*
 * Sets up the GPS chart: a JFreeChart XY line plot in metres east and north, drawn over an image
 * of the current airfield. createDataset supplies two series. Series 0 is the inherited dataset
 * field, painted red, and series 1 is a closed rectangle through two airfield corner points.
 * createChart styles the plot around that data.
 */
package de.dramerex.logger.logger.telemetry;

import de.dramerex.logger.logger.LD;

import java.awt.Color;
import java.awt.Image;
import java.awt.Point;

import javax.swing.ImageIcon;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleInsets;

public class TelemetryGPSchart extends TeleChartTemplate {

	private static final long serialVersionUID = -790573439107459248L;

	//--------------------------------------------------------------------------   
	// createChart
	//--------------------------------------------------------------------------   
    protected JFreeChart createChart(final XYDataset dataset){


		// No title, legend, tooltips or URLs; createXYLineChart builds a NumberAxis and an
		// XYLineAndShapeRenderer, which the casts below rely on.
		JFreeChart chart = ChartFactory.createXYLineChart("", "longitude W - E [in m]", "lattitude S - N [in m]", dataset, PlotOrientation.VERTICAL, false, false, false);


		XYPlot plot = chart.getXYPlot();
		plot.setOrientation(PlotOrientation.VERTICAL);
		plot.setBackgroundPaint(Color.lightGray);
		plot.setDomainGridlinePaint(Color.white);
		plot.setRangeGridlinePaint(Color.white);
		plot.setAxisOffset(new RectangleInsets(5.0, 5.0, 5.0, 5.0));

        ValueAxis domainAxis = plot.getDomainAxis();
        // Zero margins make both axes span exactly the plotted data.
        domainAxis.setLowerMargin(0.0);
        domainAxis.setUpperMargin(0.0); 

        ValueAxis rangeAxis = plot.getRangeAxis();
        rangeAxis.setLowerMargin(0.0);
        rangeAxis.setUpperMargin(0.0);
		
        plot.setDomainCrosshairVisible(true);
        plot.setRangeCrosshairVisible(true);

        // Crosshairs fixed at 0,0 mark the origin of the metre grid.
        plot.setRangeCrosshairValue(0.0,true);
        plot.setDomainCrosshairValue(0.0,true);
        
        
        NumberAxis numberaxis = (NumberAxis)plot.getRangeAxis();       
        numberaxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

		XYLineAndShapeRenderer xyitemrenderer = (XYLineAndShapeRenderer)plot.getRenderer();
        xyitemrenderer.setSeriesPaint(0, Color.red);
        xyitemrenderer.setDrawOutlines(true);

		// Hintergrundbild
		ImageIcon mybackground = new ImageIcon(LD.getApplicationDirectory()+"/data/airfield"+"/"+LD.myAirfield.getAirfieldName()+".jpg");
		// The image path is the application directory, then data/airfield, then the airfield name
		// with ".jpg".
		Image image1 = mybackground.getImage();
		plot.setBackgroundImage(image1);
				        		
		plot.setBackgroundAlpha(1.0f);

		plot.setBackgroundAlpha(1.0f);

        
        return chart;
			
    } 

    protected XYDataset createDataset()  {

/*****************************************************************************************
 * XY-data: GPS-longitude and lattitiude  [X axis: EAST; Y-axis: NORTH]
 ********************************************************************************/

		Point plower= new Point(LD.myAirfield.getAirfieldPoint(1));
		// Copies of the two corner points, read through getX and getY as doubles.
		Point pupper= new Point(LD.myAirfield.getAirfieldPoint(2));

		double p1x =  plower.getX();
		double p1y =  plower.getY();
		double p3x =  pupper.getX();
		double p3y =  pupper.getY();
		
		// Rechteck des Flugplatzes
		XYSeries airfield = new XYSeries("",false,true);

		// Example: corners (0,0) and (100,50) give (0,0), (100,0), (100,50), (0,50), (0,0), which
		// closes the outline.
		airfield.add(p1x,p1y);
		airfield.add(p3x,p1y);
		airfield.add(p3x,p3y);
		airfield.add(p1x,p3y);
		airfield.add(p1x,p1y);


		XYSeriesCollection xySeries = new XYSeriesCollection();	
		

		// Replaces the inherited dataset with an empty series that is added first, so it becomes
		// series 0 and is drawn in red.
		dataset = new XYSeries("",false,true);
		
		xySeries.addSeries(dataset);
		xySeries.addSeries(airfield);
		

		
		return xySeries;
    }
}
