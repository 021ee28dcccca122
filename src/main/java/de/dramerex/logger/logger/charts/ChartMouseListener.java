package de.dramerex.logger.logger.charts;

import org.jfree.chart.ChartMouseEvent;

/**
 * 
 * Interface for Chart Mouse Events
 *
 */
public interface ChartMouseListener {
	
	/**
	 * Called when chart is clicked
	 * 
	 * @param event
	 * 	Clicked chart
	 */
	public void chartMouseClicked(ChartMouseEvent event);
	
	/**
	 * Called when mouse hovers over the chart
	 * 
	 * @param event
	 * 	Chart to hover over
	 */
	public void chartMouseMoved(ChartMouseEvent event);	

}
