package de.dramerex.logger.logger.telemetry;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Base of the telemetry charts: a panel holding the chart that the subclass creates over its
 * dataset. Callers add points to getDataset() and clear it.
 */
public abstract class TeleChartTemplate extends JPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * The series that the chart draws; filled by createDataset.
     */
    protected XYSeries dataset;

    public TeleChartTemplate()
    {
        super(new BorderLayout());
        initChartSettings();
        add(new ChartPanel(createChart(createDataset())), BorderLayout.CENTER);
    }

    // Werte, die createChart liest
    protected void initChartSettings()
    {
    }

    protected XYDataset createDataset()
    {
        dataset = new XYSeries("", false, true);
        return new XYSeriesCollection(dataset);
    }

    protected abstract JFreeChart createChart(XYDataset dataset);

    public XYSeries getDataset()
    {
        return dataset;
    }
}
