package de.dramerex.logger.logger.telemetry;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;

public class TelemetryChart extends TeleChartTemplate
{

    private static final long serialVersionUID = 8620985139590718866L;

    /**
     * createChart reads these values, so they must be set before it runs.
     */
    private double timeInterval, hmax;

    // Initialisiert die zur Chart-Erstellung notwendigen Werte
    @Override
    protected void initChartSettings()
    {
        // initialisiert die Intervallbreite der X-Achse
        timeInterval = 0.0;

        // initialisiert die Skalierungsobergrenze der Y-Achse
        hmax = 200;
    }

    @Override
    protected JFreeChart createChart(XYDataset dataset)
    {
        final JFreeChart chart = ChartFactory.createXYLineChart("", "Time",
            "Altitude [in m]", dataset, PlotOrientation.VERTICAL, false,
            false, false);
        XYPlot plot = (XYPlot) chart.getPlot();

        ValueAxis axis = plot.getDomainAxis();
        axis.setAutoRange(true);
        // With 0.0 no fixed window is used, so the time axis auto-ranges over all data.
        axis.setFixedAutoRange(timeInterval);
        axis = plot.getRangeAxis(); // wenn nicht autorange dann fixieren auf
                                    // folgende Werte
        axis.setRange(0.0, hmax); // Hoehenobergrenze

        return chart;
    }

}
