/*
 * Wraps a JFreeChart compass dial in a fixed-size panel; callers move the needle by setting a new
 * value on the public dataset, which the plot listens to.
 */
package de.dramerex.logger.logger.telemetry;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CompassPlot;
import org.jfree.data.general.DefaultValueDataset;

/**
 * This class is a panel that displays a compass dial
 * <p>
 * The dial is derived from  <a href="http://www.jfree.org/jfreechart/api/javadoc/org/jfree/chart/plot/CompassPlot.html">CompassPlot</a>
 */
public class DialCompass extends JPanel
{

   private static final long serialVersionUID = -328180969547562187L;

   public DefaultValueDataset dataset;

   int w = 287;
   int h = 200;

   public DialCompass()
   {
      // Starts at 0.0, so the dial shows zero until the first value is set.
      dataset = new DefaultValueDataset(new Double(0.0));

      CompassPlot plot = new CompassPlot(dataset);

      plot.setSeriesNeedle(6);

      // Series 0 is the needle of the single dataset, painted black with a black outline.
      plot.setSeriesPaint(0, Color.black);
      plot.setSeriesOutlinePaint(0, Color.black);

      plot.setRosePaint(Color.red);
      plot.setRoseHighlightPaint(Color.blue);
      plot.setRoseCenterPaint(Color.white);

      plot.setDrawBorder(false);

      final JFreeChart chart = new JFreeChart(plot);

      final ChartPanel chartPanel = new ChartPanel(chart);
      // JPanel's default flow layout honours this preferred size of w by h, 287 by 200.
      chartPanel.setPreferredSize(new Dimension(w, h));

      add(chartPanel);
   }

}
