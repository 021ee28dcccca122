package de.dramerex.logger.logger.charts;

import de.dramerex.logger.PEui.Percent;
import de.dramerex.logger.logger.JLogger;
import de.dramerex.logger.logger.LD;
import de.dramerex.logger.logger.sensor.Sensor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.event.AxisChangeEvent;
import org.jfree.chart.event.AxisChangeListener;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleInsets;

public class diagramJfreechart extends JFrame implements ActionListener, ChangeListener,
    AxisChangeListener {

  private static final long serialVersionUID = 6414613113257777539L;

  private JLogger LC;

  private QVChartPanel chartPanel; // die Diagrammgarung ChartPanel

  private JPanel boxPanel; // JPanel to contain CheckBoxes

  private JFreeChart chart; // das Diagramm

  XYPlot plot;

  private XYSeries[] series = null;

  private JSlider fieldSlider; // Slider, wird rechts mittig angehaengt

  private double direction = 0; // Verschiebung des rechten y-Achse

  private double offset = 80; // Obergrenze der rechten y-Achse, konstant

  private double[] xold = null;

  boolean trendline = false;

  JCheckBox[] boxArray = new JCheckBox[10];

  boolean percentKeyChanged = false;

  int selectedChannel;

  double[] shiftold = null;

  /** Konstruktor, referenziert die angewaehlte Logger-Datei */
  public diagramJfreechart() {
    // referenziert den Logger
    LC = LD.LC;

    // initComponents must run first because it clears jPanelGraphik; createChart then adds the
    // chart to the cleared panel.
    initComponents();
    // Series must be loaded before createChart, since every dataset wraps series[i].
    series = LD.jLA.getChartSeries();
    createChart();
  }

  /** Initialisierung der Komponenten */
  private void initComponents() {
    // Das Panel im ButtomPanel, in denen die Checkboxen aufgereit werden
    boxPanel = new JPanel();
    // Alles Loeschen was eventuell vorher im chartRahmenPanel stand
    LD.f.jPanelGraphik.removeAll();
    // BoxenPanel anhaengen im Graphikfenster
    LD.f.jPanelGraphik.add(boxPanel, BorderLayout.SOUTH);
    // Slider, um den Bereich der rechten y-Achse zu verschieben
    fieldSlider = new JSlider(JSlider.VERTICAL, -50, 50, 0);
    fieldSlider.setPaintLabels(true);
    fieldSlider.setPaintTicks(true);
    fieldSlider.setMajorTickSpacing(10);
    fieldSlider.setMinorTickSpacing(1);
    fieldSlider.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    fieldSlider.addChangeListener(this);
    fieldSlider.setVisible(false);
    fieldSlider.setValue(0);

    setAllCheckBoxes();
    // There is one scale factor per sensor, each starting at 1.0, meaning unscaled.
    xold = new double[LD.jLA.getNoSensors()];
    for (int i = 0; i < LD.jLA.getNoSensors(); i++) // Startwerte von xold setzen
      xold[i] = 1.0;
    // each channel is shifted on its own, from 0
    shiftold = new double[LD.jLA.getNoSensors()];

  }

  /** Chart Erzeugen */
  private void createChart() {
    // Erzeugt den aktuellen Chart
    chart = createXYChart();
    // Erzeugt das ChartPanel mit dem aktuellen Chart
    chartPanel = new QVChartPanel(chart);

    // Vertikale und Horizontale Linien initial
    chartPanel.setVerticalAxisTrace(true);
    chartPanel.setHorizontalAxisTrace(true);
    // Anhaengen in das Grafikpanel die Komponente chartPanel
    LD.f.jPanelGraphik.add(chartPanel, BorderLayout.CENTER);
  }

  // Erzeugt einen XY-Chart
  private JFreeChart createXYChart() {
    String titleSuffix;
    
    String xAxisLabel = "t (in sec)";
    
    // Get the filename for the title of the diagram
    if ((LD.jLFiles.getFilename() != null)
        && (LD.LC.getDataFromLoggerAvailable() == false)) {

      int i = LD.jLFiles.getFilename().lastIndexOf(java.io.File.separatorChar) + 1;

      titleSuffix = " for "
          + LD.jLFiles.getFilename().substring(i, LD.jLFiles.getFilename().length());
    }

    else {
      titleSuffix = " for Logger Data"; // im Fall ausgewählter Logger-Daten
    }
    
    // The factory chart only supplies a preconfigured plot; it is replaced below by a new chart
    // built around the same plot.
    chart =
        ChartFactory.createXYLineChart("Flight Analyse" + titleSuffix, // Chart-Ueberschrift
            xAxisLabel, // X-Achsenbeschriftung
            "Y[in m] (Axis 1)", // initiale Y-Achsenbeschriftung
            null, // XYDataset, hier in einer Schleife
            PlotOrientation.VERTICAL, true, // legend
            true, // tooltips
            false // urls
        );

    // This changes the default locale for the whole JVM.
    Locale.setDefault(Locale.US); // prevent German "," instead of "."

    chart.removeLegend();

    plot = (XYPlot) chart.getPlot();

    plot.setOrientation(PlotOrientation.VERTICAL);

    plot.setBackgroundPaint(Color.lightGray);
    plot.setDomainGridlinePaint(Color.white);
    plot.setRangeGridlinePaint(Color.white);

    plot.setAxisOffset(new RectangleInsets(5.0, 5.0, 5.0, 5.0));

    plot.getDomainAxis().setUpperMargin(0.0);
    plot.setDomainCrosshairVisible(true);
    plot.setRangeCrosshairVisible(true);
    plot.setRangeCrosshairValue(0.0, true);

    NumberAxis axis1 = (NumberAxis) plot.getRangeAxis();
    axis1.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

    NumberAxis axis2 = new NumberAxis("Axis2");
    axis2.setAutoRangeIncludesZero(true);

    // The slider in stateChanged always targets this axis at index 1.
    plot.setRangeAxis(1, axis2);

    int i;

    // Serien, Farben und Striche setzen Daten hier und im update einfuegen
    for (i = 0; i < LD.jLA.getNoSensors(); i++)
      plot.setDataset(i, createDataset(i));

    // Listeners are added after this call, so range axes created inside it get them too.
    LD.jLA.createChart(plot);
    for (i = 0; i < plot.getRangeAxisCount(); i++)
      ((NumberAxis) plot.getRangeAxis(i)).addChangeListener(this);

    chart =
        new JFreeChart("Flight Analyse" + titleSuffix, JFreeChart.DEFAULT_TITLE_FONT, plot, true);
    chart.removeLegend();
    return chart;
  }

  public void setcolor(Color colorValue) {

    Sensor curSensor = LD.jLA.getSensor(LC.propertyEditorPanel.getSelectedChannel());

    String channelText = Integer.toString(curSensor.getChannelNumber());

    for (int i = 0; i < boxPanel.getComponentCount(); i++) {

      // The checkbox is found by an action command equal to the channel number, and the renderer
      // is looked up by the same number.
      if (channelText.equals(((JCheckBox) boxPanel.getComponent(i)).getActionCommand())) {
        boxPanel.getComponent(i).setForeground(colorValue);
        plot.getRenderer(curSensor.getChannelNumber()).setSeriesPaint(0, colorValue);
        curSensor.setSensorColor(colorValue);
        break;
      }
    }

  }

  public void setscaleKey(Boolean scaleBoolean, int selectedChannel) {

    this.selectedChannel = selectedChannel;

    if (scaleBoolean == true) {
      // Scale mode and mouse zoom exclude each other, so zoom is switched off before scaling is
      // switched on.
      chartPanel.setZoomActive(false);
      chartPanel.setMouseZoomable(false);
      chartPanel.setScaleActive(true);
    } else {
      chartPanel.setScaleActive(false);
      chartPanel.setZoomActive(true);
      // This restores zoom without a filled zoom rectangle.
      chartPanel.setMouseZoomable(true, false);
    }

  }

  public void settrendlinesKey(Boolean trendlinesBoolean) {

    if (trendlinesBoolean == true) {

      chartPanel.setZoomActive(false);
      chartPanel.setMouseZoomable(false);
      // Line drawing also excludes zoom, in the same way as scale mode.
      chartPanel.setDrawLineActive(true);
    } else {
      chartPanel.setDrawLineActive(false);
      chartPanel.setZoomActive(true);
      chartPanel.setMouseZoomable(true, false);
    }

  }

  /**
   * Only the change since the last call is subtracted, so the curve ends up offset by exactly
   * Maxval*(1-x). For example, with Maxval 100, x 0.8 gives dy 20 and lowers every y by 20; a
   * later x 0.9 gives dy 10 and raises them by 10. shiftold holds the last dy of each channel.
   */
  public void setpercentKey(Percent percentValue, int selectedChannel) {

    double x = percentValue.getValue();

    Sensor curSensor = LD.jLA.getSensor(selectedChannel);

    this.selectedChannel = selectedChannel;

    double dy = curSensor.getMaxval() * (1 - x);
    double shift = (dy - shiftold[selectedChannel]);
    shiftold[selectedChannel] = dy;

    percentKeyChanged = true;

    Double p = 0.0;
    int i = curSensor.getParaVectorIdx();
    for (int k = 1; k <= LD.jLA.getNumOfLoggedDataSets(); k++) {
      p = (Double) series[i].getY(k - 1) - shift;
      series[i].updateByIndex(k - 1, p);
    }

  }

  /**
   * xold holds the current scale factor per channel and starts at 1.0. For example, dy 10 turns
   * 1.0 into 0.8 and multiplies both bounds by 0.8; another dy 10 gives 0.6, so the bounds are
   * multiplied by 0.6/0.8.
   */
  public void scaleCurve(int dy) {
    double sold;

    sold = xold[selectedChannel];
    Sensor curSensor = LD.jLA.getSensor(selectedChannel);
    int k = curSensor.getMappingOnAxis();
    double x = (sold - (dy / 50.0));
    NumberAxis axis = (NumberAxis) plot.getRangeAxis(k);
    double lB = x * axis.getLowerBound() / sold;
    double uB = x * axis.getUpperBound() / sold;
    axis.setRange(lB, uB);
    // set old value to x
    xold[selectedChannel] = x;

  }

  private XYDataset createDataset(int i) {
    XYSeriesCollection newDataset = new XYSeriesCollection();
    newDataset.addSeries(series[i]);

    return newDataset;
  }

  public void seriesContent() { // Funktion zum Debuggen
    for (int j = 0; j < LD.jLA.getNoSensors(); j++) {
      System.out.print("\nj=" + j + " series----------------------------------");
      // Only series 0 and 1 are printed, five points per line.
      if (j > 1)
        return;
      for (int i = 0; i < series[j].getItemCount(); i++) {
        if (i % 5 == 0)
          System.out.print("\n");
        double x = series[j].getDataItem(i).getX().doubleValue();
        double y = series[j].getDataItem(i).getY().doubleValue();
        System.out.print("  " + i + "  (" + x + "  " + y + ")");
      }
    }
  }

  /*
   * Wird aufgerufen, wenn eine CheckBox angeklickt wurde
   */
  public void actionPerformed(ActionEvent e) {
    String cmd = e.getActionCommand();
    if (cmd.equals("slider")) { // Checkbox "slider" angeklickt
      if (!(fieldSlider.isVisible())) {
        LD.f.jPanelGraphik.add(fieldSlider, BorderLayout.EAST);
        fieldSlider.setVisible(true);
      } else {
        remove(fieldSlider);
        fieldSlider.setVisible(false);
      }

    }

    // Sonst Checkbox Sichtbar unsichtbar setzen
    else {
      // Apart from "slider", every command is a sensor index set in setAllCheckBoxes.
      int Idx = Integer.parseInt(cmd);

      StandardXYItemRenderer renderer = ((StandardXYItemRenderer) plot.getRenderer(Idx));
      // Visibility is toggled from the state of item 0, and the renderer there must be a
      // StandardXYItemRenderer or the cast throws.
      renderer.setSeriesVisible(0, !renderer.getItemVisible(0, 0));
    }

  }

  /* Ruft Funktion auf, wenn der Slider betaetigt wurde */
  public void stateChanged(ChangeEvent event) {

    // The slider runs from -50 to 50 and moves axis 1 down by its value. For example, with value
    // 10 and a global minimum of -20.7, the range is -30 to 70, because the cast truncates -20.7
    // to -20.
    if (event.getSource() == fieldSlider) { // Slider bewegt
      direction = fieldSlider.getValue();
      ((NumberAxis) plot.getRangeAxis(1)).setRange(
          (int) Sensor.getGlobalmin() - direction, offset - direction);
    }
  }

  /** Rueckgabe des y-Wertes einer Datenreihe */
  public double getCalculatedValue(int x, int y) {
    return series[x].getY(y).doubleValue();
  }

  public void remade() {
    // Only the array is replaced; datasets already on the plot keep the series objects they were
    // built with.
    series = LD.jLA.getChartSeries();
  }

  public void axisChanged(AxisChangeEvent event) {
    // Range axes get this listener inside createXYChart, before chartPanel is assigned, so axis
    // events during setup are ignored.
    if (chartPanel != null) {
      double xmin = plot.getDomainAxis().getLowerBound();
      double xmax = plot.getDomainAxis().getUpperBound();

      // A window reaching past either end covers only the data sets inside it.
      int first = Math.max(0, findFirstDataPoint(xmin));
      LD.setFirstDataPoint(first);
      int last = Math.min(LD.jLA.getNumOfLoggedDataSets() - 1, findLastDataPoint(xmax));
      // Both indices are inclusive, hence the +1.
      LD.setnDataPoints(last - first + 1);
      LD.LC.chartGPS.refreshGPSCoordinates();

    }
  }

  public int findFirstDataPoint(double x) {
    // The first sample at or after x; as in findLastDataPoint, 0.01 keeps a sample that x equals
    // within rounding.
    int i = (int) Math.ceil((x - 0.01) / LD.jLA.getSamplingRateDeltaT());
    return i;
  }

  public int findLastDataPoint(double x) {
    // The extra 0.01 keeps a bound lying just below a sample time from dropping that sample. For
    // example, with deltaT 0.1, an xmax of 2.999 still gives index 30.
    int ie = (int) ((x + 0.01) / LD.jLA.getSamplingRateDeltaT());
    return ie;
  }

  public void setAllCheckBoxes() {

    JCheckBox slider = new JCheckBox("slider");
    slider.setActionCommand("slider");
    slider.setForeground(Color.gray);
    slider.addActionListener(this);
    slider.setSelected(false);
    // The slider checkbox is added only when more than one channel is active.
    if (LD.jLA.getNoActiveChannels() > 1)
      boxPanel.add(slider);

    JCheckBox curCheckBox = null;

    for (int i = 0; i < LD.jLA.getNoSensors(); i++) {
      Sensor curSensor = LD.jLA.getSensor(i);

      // Virtual and inactive sensors get no checkbox.
      if (!curSensor.isVirtualSensor() && curSensor.isActive()) {
        curCheckBox = new JCheckBox(curSensor.getSensorName());
        curCheckBox.setActionCommand(String.format("%d", i));
        curCheckBox.setForeground(curSensor.getSensorColor());
        curCheckBox.addActionListener(this);
        curCheckBox.setSelected(true);
        boxPanel.add(curCheckBox);
      }
    }
  }

  public void plotRangeInfo() {
    // print some debug info to check the range

    System.out.println(" lbD " + (int) plot.getDomainAxis().getRange().getLowerBound() + " ubD "
        + (int) plot.getDomainAxis().getRange().getUpperBound() + " lbR "
        + (int) plot.getRangeAxis().getRange().getLowerBound() + " ubR "
        + (int) plot.getRangeAxis().getRange().getUpperBound() + " C "
        + plot.getDataset(0).getItemCount(0) + "  "
        + Math.min((int) plot.getDomainAxis().getRange().getUpperBound(), plot.getDataset(0)
            .getItemCount(0)));

  }
}
