/*
 * Extends the JFreeChart ChartPanel so that mouse input goes to one of three modes: zoom
 * rectangles handled by the superclass, support lines drawn by dragging, or curve scaling by
 * vertical drag distance. In draw mode a press records the start data point and creates a fresh
 * QVSupportLine. Drags rubber-band it with XOR painting, and a release stores a finished
 * pixel-space line in vTrendLines, which paintComponent redraws after the chart. Every mouse move
 * also XOR-draws a crosshair clamped to the data area and hands the pointer's data coordinates to
 * the property editor panel. cropSupportLine separately clips a copy of a line to given axis
 * ranges.
 */
package de.dramerex.logger.logger.charts;

import de.dramerex.logger.logger.LD;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Formatter;
import java.util.Locale;
import java.util.Vector;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;
import org.jfree.ui.RectangleEdge;

public class QVChartPanel extends ChartPanel {

    private static final long serialVersionUID = 2387360534205161081L;
    /**
     * determines the mode of mouse control (zoom, creating TrendLine or scaling)
     */
    private boolean zoomActive = true,
            drawLineActive,
            scaleActive;
    /**
     * a draw point of a supporting line
     */
    private Point2D drawPoint = null;
    /**
     * the supporting line
     */
    private QVSupportLine supportLine = null;
    /**
     * an defaultstroke of a supporting line
     */
    public final static Stroke DEFAULT_SUPPORTLINE_STROKE = new BasicStroke(2.0f);
    /**
     * an defaultpaint of a supporting line
     */
    public final static Paint DEFAULT_SUPPORTLINE_PAINT = new Color(0xFF0000);
    /**
     * vector with supporting lines
     */
    private Vector<QVSupportLine> vTrendLines;
    /**
     * variables for the trendline
     */
    double x1 = 1, x2 = 1, y1 = 0, y2 = 0, slope = 0;
    /**
     * Rectangle to which the displayer field zooms
     */
    private Rectangle2D zoomarea;
    /**
     * current coordinates
     */
    int _x, _y;
    /**
     * The plot of the chart.
     */
    XYPlot plot = (XYPlot) this.getChart().getPlot();
    /**
     * The current x coordinate of crosshair.
     */
    private int m_iX;
    /**
     * The current y coordinate of crosshair.
     */
    private int m_iY;
    /**
     * The current x screen coordinate of the mouse.
     */
    private double m_dX;
    /**
     * The current y screen coordinate of the mouse.
     */
    private double m_dY;
    /**
     * The current x coordinate of data.
     */
    private double m_dXX;
    /**
     * The current y coordinate of data.
     */
    private double m_dYY;
    /**
     * The current vertical line of the crosshair.
     */
    private Line2D m_l2dCrosshairX;
    /**
     * The current horizontal line of the crosshair.
     */
    private Line2D m_l2dCrosshairY;

    /**
     * By the time this body runs, the field initializer for plot has already cast
     * getChart().getPlot() to XYPlot. A chart with any other plot type therefore fails with a
     * ClassCastException before vTrendLines is created.
     */
    public QVChartPanel(JFreeChart chart) {

        super(chart, true, true, true, true, true); // enables all of the buttons

        vTrendLines = new Vector<QVSupportLine>();
        setZoomarea(null);
    }

    public void init(JFreeChart chart) {
    }

    public boolean isZoomActive() {

        return zoomActive;
    }

    public void setZoomActive(boolean zoomActive) {

        // The three mode flags are independent. mouseDragged tests draw-line first, then scale,
        // then zoom, so draw mode wins when several are set, and zoom dragging runs only when both
        // others are false.
        this.zoomActive = zoomActive;
    }

    public boolean isDrawLineActive() {

        return drawLineActive;
    }

    public void setDrawLineActive(boolean drawLineActive) {

        this.drawLineActive = drawLineActive;
    }

    public boolean isScaleActive() {

        return scaleActive;
    }

    public void setScaleActive(boolean scaleActive) {

        this.scaleActive = scaleActive;
    }

    /**
     * Method for obtaining coordinates when a mouse button is pressed (pORr 0)
     * or released (pORr 1)
     */
    public void getCoordinates(MouseEvent e, int pORr) {

        // In draw mode, a press (pORr 0) stores the data point as x1,y1 and starts a new support
        // line, and a release (pORr 1) stores x2,y2 and computes the slope. In scale mode only the
        // pixel position is kept.
        if (this.drawLineActive) {
            ChartRenderingInfo info = this.getChartRenderingInfo();
            
            // Converts panel pixels to Java2D chart space, undoing any panel scaling, so the axis
            // conversions below use the coordinates the chart was rendered in.
            Point2D p = this.translateScreenToJava2D(new Point(e.getX(), e.getY()));
            Rectangle2D dataArea = getScreenDataArea(e.getX(), e.getY());
            // getScreenDataArea gives null when the pointer lies outside every data area. Then
            // neither the data coordinates nor drawPoint change and no new line is started.
            if (dataArea != null) {
                // drawPoint is the pixel start of the rubber-band line, clamped inside the data
                // area so drawTrendLines never starts outside the plot.
                drawPoint = getPointInArea(e.getX(), e.getY(), dataArea);

                Rectangle2D dataArea2 = info.getPlotInfo().getDataArea();
                double xx = plot.getDomainAxis().java2DToValue(p.getX(), dataArea2, plot.getDomainAxisEdge());

                double yy = 0;
                if (plot != null) {
                    Rectangle2D tempData = getScreenDataArea(e.getX(), e.getY());
                    // The y value comes from the range axis at index LD.relatedToAxisIndex,
                    // converted against the screen data area under the pointer.
                    yy = plot.getRangeAxis(LD.relatedToAxisIndex).java2DToValue(p.getY(), tempData, plot.getRangeAxisEdge());
                }
                if (pORr == 0) {
                    x1 = xx;
                    y1 = yy;
                } else {
                    x2 = xx;
                    y2 = yy;
                }

                int plotIndex = this.getPlotIndex(e.getX(), e.getY());

                // A press starts a fresh support line; a release keeps the dragged one for
                // drawOnMouseReleased.
                if (pORr == 0) createSupportLine();
                plotIndex = 0;
                if (plotIndex > -1) {
                    supportLine.setPlotId(plotIndex);
                } else {
                    drawPoint = null;
                    supportLine.setPlotId(-1);
                }
            }

            // The slope is computed on every release, even when the release lies outside the data
            // area; in that case the x2,y2 kept from the previous release are used.
            if (pORr == 1) {

                // Example: press at data (2,5) and release at (4,9) give dy = 5-9 = -4, dx = 2-4 =
                // -2, slope = 2.
                if (x1 - x2 != 0) {
                    slope = (y1 - y2) / (x1 - x2);
                } else {
                    // A vertical line (dx 0) gets plus or minus one million instead of an infinite
                    // or NaN quotient. With y1=3 and y2=1 that is 1000000, and with equal y values
                    // it is 0.
                    slope = 1000000 * Math.signum(y1 - y2);
                }

                // The differences are passed as start minus end, followed by the slope.
                LD.LC.propertyEditorPanel.CopyTrendlineParametersToPE(((y1 - y2)), ((x1 - x2)), slope);
            }
        } else if (this.scaleActive) {
            // Records the pixel position as the baseline for the first delta computed in
            // scaleCurveMouseCoordinates.
            _x = e.getX();
            _y = e.getY();

        }

    }

    @Override
    public void mouseMoved(MouseEvent e) {

        // Lets ChartPanel handle the move first, then refreshes the crosshair and the readout from
        // the new pointer position.
        super.mouseMoved(e);

        int iX = e.getX();
        int iY = e.getY();

        m_iX = iX;
        m_iY = iY;

        // The same pixel is kept as int for crosshair drawing and as double for the axis-to-value
        // conversions in drawRTInfo and findFirstDataPoint.
        m_dX = iX;
        m_dY = iY;

        // The crosshair is drawn in XOR mode, so each call first redraws the previous lines to
        // erase them and then draws the new pair.
        drawRTCrosshair();

        drawRTInfo();


    }

    /**
     * Processes mouse events occurring on this chart panel. This method is used
     * to capture coordinates when the left mouse button is clicked.
     *
     * @param e
     */
    @Override
    public void mousePressed(MouseEvent e) {

        super.mousePressed(e);

        // Called after the superclass so ChartPanel still records its own press state; in draw
        // mode this starts a new support line.
        this.getCoordinates(e, 0);

    }

    @Override
    public void mouseDragged(MouseEvent e) {

        // Calls mouseMoved first so the crosshair and the readout follow the pointer during a drag
        // in every mode.
        mouseMoved(e);
        if (this.isDrawLineActive()) {
            this.drawTrendLines(e);
        } else if (this.isScaleActive()) {
            this.scaleCurveMouseCoordinates(e);
        } else if (this.isZoomActive()) {
            // Zoom dragging is delegated only when neither other mode is active, so no zoom
            // rectangle appears while drawing or scaling.
            super.mouseDragged(e);
        }
    }

    /**
     * Processes mouse events occurring on this chart panel. This method is used
     * to capture coordinates when the left mouse button is released.
     *
     * @param e
     */
    @Override
    public void mouseReleased(MouseEvent e) {

        super.mouseReleased(e);
        this.getCoordinates(e, 1);
        // supportLine stays null until a press in draw mode has landed inside a data area, so a
        // release before that does nothing more.
        if (this.isDrawLineActive() && supportLine != null) {
            this.drawOnMouseReleased(e);
        }
    }

    /**
     * Removes all support lines.
     *
     */
    public void removeAllSupportLines() {

        if (vTrendLines.size() > 0) {
            vTrendLines.removeAllElements();
        }
        // Leaves an empty vector; the lines vanish from the screen only at the next
        // paintComponent.
        vTrendLines = new Vector<QVSupportLine>();
    }

    @Override
    public void paintComponent(Graphics g) {

        // The chart is painted first so the stored lines lie on top of it.
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;


        for (int i = 0; i < vTrendLines.size(); i++) {
            QVSupportLine qvLine = vTrendLines.elementAt(i);
            g2.setPaint(qvLine.getPaint());

            // Coordinates are panel pixels taken from mouse events, so stored lines keep their
            // screen position and do not follow later zooms or axis changes.
            Line2D line = new Line2D.Double(qvLine.getX1(), qvLine.getY1(), qvLine.getX2(), qvLine.getY2());
            g2.draw(line);

        }
    }

    /**
     * Correctly draws a line when releases a mouse button
     */
    public void drawOnMouseReleased(MouseEvent e) {

        int plotIndex = supportLine.getPlotId();
        if (plotIndex > -1 && supportLine != null && supportLine.getLine() != null) {
            // Only a drag gives the rubber-band line a Line2D, so a click without movement stores
            // nothing.
            createSupportLine(plotIndex, supportLine, e);
        }
        if (this.drawPoint != null && supportLine != null) {
            // Clearing the rubber-band line and drawPoint means the next drag has no stale XOR
            // line to erase and is ignored until a new press sets drawPoint.
            supportLine.setLine(null);
            drawPoint = null;
        }
    }

    /**
     * Creates a supporting line.
     *
     */
    public void createSupportLine(int plotIndex, QVSupportLine line, MouseEvent e) {

        ChartRenderingInfo info = this.getChartRenderingInfo();
        Rectangle2D dataArea = info.getPlotInfo().getDataArea();
        if (dataArea != null) {
            // The start comes from the rubber-band line, which was clamped to the data area. The
            // end is the raw release pixel, which is not clamped like the drag end, and the stroke
            // is always the default.
            QVSupportLine qvline = new QVSupportLine(plotIndex, line.getX1(), line.getY1(), e.getX(), e.getY(), DEFAULT_SUPPORTLINE_STROKE, line.getPaint());
            vTrendLines.add(qvline);



        }
    }

    /**
     * Creates a supporting line.
     *
     */
    private void createSupportLine() {

        if (this.getChart().getPlot() instanceof XYPlot) {
            this.setDrawLineActive(true);
            // The new line has no Line2D yet, so its coordinate getters would fail until
            // drawTrendLines calls setLine.
            supportLine = new QVSupportLine();
            supportLine.setStroke(DEFAULT_SUPPORTLINE_STROKE);
            supportLine.setPaint(DEFAULT_SUPPORTLINE_PAINT);
        }
    }

    public int getPlotIndex(int ix, int iy) {

        ChartRenderingInfo info = this.getChartRenderingInfo();

        Point2D selectOrigin = this.translateScreenToJava2D(new Point(ix, iy));

        // JFreeChart returns the index of the subplot containing the point, or -1 when none does.
        int subPlotIndex = info.getPlotInfo().getSubplotIndex(selectOrigin);
        return subPlotIndex;
    }

    /**
     * Draws trend lines.
     *
     */
    private void drawTrendLines(MouseEvent e) {
        // Drags do nothing until a press inside a data area has set drawPoint.
        if (this.drawPoint != null) {
            Graphics2D g2 = (Graphics2D) this.getGraphics();
            // In XOR mode, drawing the same line twice restores the original pixels, which lets
            // the previous rubber-band line be erased by drawing it again.
            g2.setXORMode(new Color(0x00FFFF));

            if (supportLine.getLine() != null) {
                g2.draw(supportLine.getLine());
            }
            double xend = e.getX();
            double yend = e.getY();

            // If the pointer leaves every subplot, the data area of the start point is used for
            // clamping.
            Rectangle2D dataArea = this.getScreenDataArea(e.getX(), e.getY());
            // outside every subplot, the end stays in the data area of the start point
            if (dataArea == null)
                dataArea = this.getScreenDataArea((int) drawPoint.getX(), (int) drawPoint.getY());
            // The end is clamped only toward the side it moved to. Example: start y 100, area maxY
            // 300, pointer y 350 gives yend 300, and pointer y 50 with minY 20 stays 50.
            if (e.getY() > drawPoint.getY()) {
                yend = Math.min(e.getY(), dataArea.getMaxY());
            } else {
                yend = Math.max(e.getY(), dataArea.getMinY());
            }

            if (e.getX() > drawPoint.getX()) {
                xend = Math.min(e.getX(), dataArea.getMaxX());
            } else {
                xend = Math.max(e.getX(), dataArea.getMinX());
            }
            Line2D line = new Line2D.Double(drawPoint.getX(), drawPoint.getY(), xend, yend);
            supportLine.setLine(line);
            g2.draw(supportLine.getLine());
            // getGraphics returns a new context each call, so it is disposed after drawing.
            g2.dispose();
        }
    }

    private Point getPointInArea(int x, int y, Rectangle2D area) {

        // Clamps using ceil of the minimum and floor of the maximum to keep the point inside.
        // Example: x -5 with minX 10.4 becomes 11, and x 500 with maxX 400.7 becomes 400.
        x = (int) Math.max(Math.ceil(area.getMinX()), Math.min(x, Math.floor(area.getMaxX())));
        y = (int) Math.max(Math.ceil(area.getMinY()), Math.min(y, Math.floor(area.getMaxY())));

        return new Point(x, y);
    }

    public void addSupportLine(int plotIndex, QVSupportLine line) {
        // plotIndex is ignored; the line is simply appended and shows on the next paint.
        vTrendLines.addElement(line);

    }

    public QVSupportLine cropSupportLine(QVSupportLine sLine, Range xRange, Range yRange) {

        // Works on a copy so the caller's line is unchanged, and sLine must already hold a Line2D
        // because the copy reads its coordinates.
        QVSupportLine line = QVSupportLine.clone(sLine);

        double xmin = xRange.getLowerBound();
        double xmax = xRange.getUpperBound();
        double ymin = yRange.getLowerBound();
        double ymax = yRange.getUpperBound();

        double x1 = line.getX1();
        double x2 = line.getX2();
        double y1 = line.getY1();
        double y2 = line.getY2();

        // Trendline ausserhalb d. Diagrammausschnitts
        if (((x1 >= xmax) && (x2 >= xmax)) || ((x1 <= xmin) && (x2 <= xmin))
                || ((y1 >= ymax) && (y2 >= ymax)) || ((y1 <= ymin) && (y2 <= ymin))) {
            // Both endpoints at or beyond the same bound mean the line cannot cross the visible
            // range, so it is hidden with its coordinates unchanged.
            line.setShow(false);
        } else {

            // Punkt mit kleineren X-Koord. ist zuerst
            if (x1 > x2) {
                // After this swap x1 <= x2 always holds, and the locals are refreshed so the cases
                // below read the swapped values.
                line.setX1(x2);
                line.setX2(x1);
                line.setY1(y2);
                line.setY2(y1);
                x1 = line.getX1();
                x2 = line.getX2();
                y1 = line.getY1();
                y2 = line.getY2();
            }

            // senkrechte Linie P1 oberhalb
            if (x2 == x1) {

                // Y-Punkte richtig ordnen
                if (y1 < y2) {
                    // For a vertical line only the y values are clamped into [ymin, ymax]; x needs
                    // no change because the line has already passed the outside test.
                    if (y1 < ymin) {
                        line.setY1(ymin);
                    }
                    if (y2 > ymax) {
                        line.setY2(ymax);
                    }
                } else {
                    if (y2 < ymin) {
                        line.setY2(ymin);
                    }
                    if (y1 > ymax) {
                        line.setY1(ymax);
                    }
                }

                x1 = line.getX1();
                x2 = line.getX2();
                y1 = line.getY1();
                y2 = line.getY2();
                // Trendline waagerechte Linie
            } else if (y2 == y1) {

                // For a horizontal line only the x values are clamped into [xmin, xmax].
                if (x1 < x2) {
                    if (x1 < xmin) {
                        line.setX1(xmin);
                    }
                    if (x2 > xmax) {
                        line.setX2(xmax);
                    }
                } else {
                    if (x2 < xmin) {
                        line.setX2(xmin);
                    }
                    if (x1 > xmax) {
                        line.setX1(xmax);
                    }
                }
                x1 = line.getX1();
                x2 = line.getX2();
                y1 = line.getY1();
                y2 = line.getY2();
                // Trendline schraege Linie
            } else if (x1 < x2) {
                // Slope and offset describe y = slope*x + offset, used to move each clipped
                // endpoint along the line.
                double lineSlope = (y2 - y1) / (x2 - x1);
                double lineOffset = y1 - lineSlope * x1;

                // Wenn die Gerade ausserhalb von X liegt, schneide Punkt
                if (x1 < xmin) {
                    // Example: (0,0) to (10,20) with x range [2,8] gives slope 2 and offset 0, so
                    // the endpoints become (2,4) and (8,16).
                    line.setX1(xmin);
                    line.setY1((lineSlope * xmin) + lineOffset);
                    x1 = line.getX1();
                    y1 = line.getY1();
                }
                if (x2 > xmax) {
                    line.setX2(xmax);
                    line.setY2((lineSlope * xmax) + lineOffset);
                    x2 = line.getX2();
                    y2 = line.getY2();
                }

                // Neuen Schnittpunkt ausrechnen
                if (y1 < y2) {
                    if (y1 < ymin) {
                        // Continuing the example with y range [5,15]: y1 4 < 5 moves the start to
                        // x (5-0)/2 = 2.5, and y2 16 > 15 moves the end to 7.5.
                        line.setX1((ymin - lineOffset) / lineSlope);
                        line.setY1(ymin);
                    }
                    if (y2 > ymax) {
                        line.setX2((ymax - lineOffset) / lineSlope);
                        line.setY2(ymax);
                    }
                } else {
                    // For a falling line the end meets ymin and the start meets ymax.
                    if (y2 < ymin) {
                        line.setX2((ymin - lineOffset) / lineSlope);
                        line.setY2(ymin);
                    }
                    if (y1 > ymax) {
                        line.setX1((ymax - lineOffset) / lineSlope);
                        line.setY1(ymax);
                    }
                }
            }
        }
        // The returned copy may have show set to false, and its coordinates are clipped only in
        // the visible cases above.
        return line;
    }

    public void scaleCurveMouseCoordinates(MouseEvent e) {

        int ddx = e.getX();
        int ddy = e.getY();

        // Only the vertical pixel change since the last event is passed. Example: dragging from y
        // 200 to 215 passes 15, and positive values mean the pointer moved down.
        LD.LC.diagram.scaleCurve(ddy - _y);

        // save actual values for next mouse move
        _x = ddx;
        // Saving the position makes each call pass just the increment, so the passed values add up
        // to the whole drag.
        _y = ddy;
    }

    /**
     * Draws the crosshair for realtime measurement.
     */
    private void drawRTCrosshair() {

        Rectangle2D screenDataArea = this.getScreenDataArea(m_iX, m_iY);

        if (screenDataArea == null) {
            // Outside every data area nothing is drawn, and the last crosshair stays on screen.
            return;
        }

        Graphics2D g2 = (Graphics2D) this.getGraphics();

        int iDAMaxX = (int) screenDataArea.getMaxX();
        int iDAMinX = (int) screenDataArea.getMinX();
        int iDAMaxY = (int) screenDataArea.getMaxY();
        int iDAMinY = (int) screenDataArea.getMinY();

        int xdraw = m_iX;
        int ydraw = m_iY;

        // Clamps the crosshair position to the data area edges in whole pixels.
        if (m_iX < iDAMinX) {
            xdraw = iDAMinX;
        }
        if (m_iX > iDAMaxX) {
            xdraw = iDAMaxX;
        }
        if (m_iY < iDAMinY) {
            ydraw = iDAMinY;
        }
        if (m_iY > iDAMaxY) {
            ydraw = iDAMaxY;
        }

        g2.setXORMode(Color.blue);

        if (m_l2dCrosshairX != null && m_l2dCrosshairY != null) {
            g2.draw(m_l2dCrosshairX);
            g2.draw(m_l2dCrosshairY);
        }

        // Both lines span the full data area at the clamped position and are kept so the next call
        // can erase them.
        Line2D l2dX = new Line2D.Double(xdraw, iDAMinY, xdraw, iDAMaxY);
        g2.draw(l2dX);
        m_l2dCrosshairX = l2dX;

        Line2D l2dY = new Line2D.Double(iDAMinX, ydraw, iDAMaxX, ydraw);
        g2.draw(l2dY);
        m_l2dCrosshairY = l2dY;

        g2.dispose();
    }

    /**
     * Draws the runtime info.
     */
    private void drawRTInfo() {

        // Locale.US makes the label use a dot as decimal separator.
        Formatter formatter = new Formatter(Locale.US);
        Rectangle2D screenDataArea = this.getScreenDataArea(m_iX, m_iY);

        if (screenDataArea == null) {
            return;
        }

        Graphics2D g2 = (Graphics2D) this.getGraphics();

        int iDAMaxX = (int) screenDataArea.getMaxX();
        int iDAMinX = (int) screenDataArea.getMinX();
        int iDAMaxY = (int) screenDataArea.getMaxY();
        int iDAMinY = (int) screenDataArea.getMinY();

        int xdraw = m_iX;
        int ydraw = m_iY;

        if (m_iX < iDAMinX) {
            xdraw = iDAMinX;
        }
        if (m_iX > iDAMaxX) {
            xdraw = iDAMaxX;
        }
        if (m_iY < iDAMinY) {
            ydraw = iDAMinY;
        }
        if (m_iY > iDAMaxY) {
            ydraw = iDAMaxY;
        }


        ValueAxis domainAxis = plot.getDomainAxis();
        ValueAxis rangeAxis = plot.getRangeAxis();
        // The range axis at index 1 is cast to NumberAxis and gives a second y reading for the
        // same pixel.
        NumberAxis axis2 = (NumberAxis) plot.getRangeAxis(1);
        RectangleEdge domainAxisEdge = plot.getDomainAxisEdge();
        RectangleEdge rangeAxisEdge = plot.getRangeAxisEdge();

        if (plot != null) {

            domainAxis = plot.getDomainAxis();
            rangeAxis = plot.getRangeAxis();
            domainAxisEdge = plot.getDomainAxisEdge();
            rangeAxisEdge = plot.getRangeAxisEdge();
            int ie;
            double xmin = domainAxis.getLowerBound();
            double xmax = domainAxis.getUpperBound();
            double ymin = rangeAxis.getLowerBound();
            double ymax = rangeAxis.getUpperBound();

            double dXX = domainAxis.java2DToValue(m_dX, screenDataArea, domainAxisEdge);
            double dYY1 = rangeAxis.java2DToValue(m_dY, screenDataArea, rangeAxisEdge);
            double dYY2 = axis2.java2DToValue(m_dY, screenDataArea, rangeAxisEdge);

            // The x value and the first y value are clamped to the current axis bounds; the second
            // y value is not clamped.
            if (dXX < xmin) {
                dXX = xmin;
            }
            if (dXX > xmax) {
                dXX = xmax;
            }
            if (dYY1 < ymin) {
                dYY1 = ymin;
            }
            if (dYY1 > ymax) {
                dYY1 = ymax;
            }

            // Stored so getM_dXX and getM_dYY return the last crosshair data position.
            this.setM_dXX(dXX);
            this.setM_dYY(dYY1);

            ie = LD.LC.diagram.findLastDataPoint(dXX);


            // The diagram's index for dXX is passed to the property editor with 1 added.
            LD.LC.propertyEditorPanel.CopyCrosshairParametersToPE(dXX, dYY1, dYY2, ie + 1);

            g2.setColor(g2.getBackground());
            g2.fillRect(iDAMinX + 1, iDAMinY - 9, (iDAMaxX - iDAMinX - 1), iDAMinY - 23);
            g2.setXORMode(Color.black);
            // "%8.2f" pads to width 8 with two decimals, so 3.14159 becomes "    3.14".
            formatter.format("%8.2f", dXX);


            int x = xdraw - 6;

            // In the right half of the data area the label is moved left by 1 + 5 pixels per
            // character, which is 41 pixels for an 8-character label, so it stays inside the area.
            if (xdraw > iDAMinX + (iDAMaxX - iDAMinX) / 2) {
                x = x - 1 - 5 * formatter.toString().length();
            }
            // The baseline sits on the top edge of the data area, so the text appears just above
            // the plot.
            g2.drawString(formatter.toString(), x, iDAMinY);

            g2.dispose();
        }
    }

    public int findFirstDataPoint() {


        Rectangle2D screenDataArea = this.getScreenDataArea(m_iX, m_iY);
        double dXX = plot.getDomainAxis().java2DToValue(m_dX, screenDataArea, plot.getDomainAxisEdge());
        // The data x value is divided by the sampling step and truncated toward zero. Example: x
        // 3.0 with step 0.5 gives index 6.
        int i = (int) (dXX / LD.jLA.getSamplingRateDeltaT());
        return i;
    }

    /**
     * set the data x coordinate of the crosshair
     */
    public void setM_dXX(double m_dXX) {

        this.m_dXX = m_dXX;
    }

    /**
     * get the data x coordinate of the crosshair
     */
    public double getM_dXX() {

        return m_dXX;
    }

    /**
     * set the data y coordinate of the crosshair
     */
    public void setM_dYY(double m_dYY) {

        this.m_dYY = m_dYY;
    }

    /**
     * get the data y coordinate of the crosshair
     */
    public double getM_dYY() {

        return m_dYY;
    }

    /**
     * set the Rectangle2D zoomarea to which the displayer field zooms
     */
    public void setZoomarea(Rectangle2D zoomarea) {

        this.zoomarea = zoomarea;
    }

    /**
     * get the Rectangle2D zoomarea to which the displayer field zoom
     */
    public Rectangle2D getZoomarea() {

        return this.zoomarea;
    }
}
