package de.dramerex.logger.logger.charts;

import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Line2D;

/**
 * Represents a drawing of a line.
 *
 */
public class QVSupportLine {

    private int plotId;
    private Paint paint;
    private Stroke stroke;
    private Line2D line;
    /**
     * A line is shown until setShow(false) is called, which cropSupportLine does for lines outside
     * the ranges.
     */
    private boolean show = true;

    /**
     * Returns true if the line has to be shown.
     *
     * @return the show
     */
    public boolean isShow() {

        return show;
    }

    /**
     * Set the show property of a line.
     *
     * @param newShow the show to set
     */
    public void setShow(boolean newShow) {

        show = newShow;
    }

    /**
     * Returns a plot identifier.
     *
     * @return the plotId
     */
    public int getPlotId() {

        return plotId;
    }

    /**
     * Set the plot identifier of a line.
     *
     * @param newPlotId the plotId to set
     */
    public void setPlotId(int newPlotId) {

        this.plotId = newPlotId;
    }

    /**
     * Returns a x coordinate of a line's start point.
     *
     * @return the x1
     */
    public double getX1() {

        // The coordinate getters and setters read through line, so they throw NullPointerException
        // while no line is set.
        return line.getX1();
    }

    /**
     * Returns a x coordinate of a line's end point.
     *
     * @return the x2
     */
    public double getX2() {

        return line.getX2();
    }

    /**
     * Returns a y coordinate of a line's start point.
     *
     * @return the y1
     */
    public double getY1() {

        return line.getY1();
    }

    /**
     * Returns a y coordinate of a line's end point.
     *
     * @return the y2
     */
    public double getY2() {

        return line.getY2();
    }

    /**
     * Set a x coordinate of a line's start point.
     *
     * @param x1 the x1 to set
     */
    public void setX1(double x1) {

        // Each setter replaces one coordinate and keeps the other three.
        line.setLine(x1, getY1(), getX2(), getY2());
    }

    /**
     * Set a x coordinate of a line's end point.
     *
     * @param x2 the x2 to set
     */
    public void setX2(double x2) {

        line.setLine(getX1(), getY1(), x2, getY2());
    }

    /**
     * Set a y coordinate of a line's start point.
     *
     * @param y1 the y1 to set
     */
    public void setY1(double y1) {

        line.setLine(getX1(), y1, getX2(), getY2());
    }

    /**
     * Set a y coordinate of a line's end point.
     *
     * @param y2 the y2 to set
     */
    public void setY2(double y2) {

        line.setLine(getX1(), getY1(), getX2(), y2);
    }

    /**
     * Returns a paint object.
     *
     * @return the paint
     */
    public Paint getPaint() {

        return paint;
    }

    /**
     * Set a paint object.
     *
     * @param newPaint the paint to set
     */
    public void setPaint(Paint newPaint) {

        this.paint = newPaint;
    }

    /**
     * Returns a stroke object.
     *
     * @return the stroke
     */
    public Stroke getStroke() {

        return stroke;
    }

    /**
     * Set a stroke object
     *
     * @param newStroke the stroke to set
     */
    public void setStroke(Stroke newStroke) {

        this.stroke = newStroke;
    }

    /**
     * Returns Line2D object.
     *
     * @return the line
     */
    public Line2D getLine() {

        return line;
    }

    /**
     * Set a line.
     *
     * @param newLine the line to set
     */
    public void setLine(Line2D newLine) {

        this.line = newLine;
    }

    /**
     * Creates a QVSupportLine object.
     *
     * @param plotId a plot identifier.
     * @param x1 a x coordinate of a line's start point.
     * @param y1 a y coordinate of a line's start point.
     * @param x2 a x coordinate of a line's end point.
     * @param y2 a y coordinate of a line's end point.
     * @param stroke a stroke object.
     * @param paint a paint object.
     */
    public QVSupportLine(int plotId, double x1, double y1, double x2, double y2, Stroke stroke, Paint paint) {

        this.show = true;
        this.plotId = plotId;
        this.stroke = stroke;
        this.paint = paint;
        // Coordinates are kept in whatever units the caller uses, screen pixels in QVChartPanel or
        // axis values in cropSupportLine.
        this.line = new Line2D.Double(x1, y1, x2, y2);
    }

    /**
     * Creates a QVSupportLine object.
     */
    public QVSupportLine() {

        // line, paint and stroke stay null; setLine must come before any coordinate access.
        this.show = true;
    }

    /**
     * Creates a QVSupportLine object by the given _line object.

     * @return a line. 
     */
    public static QVSupportLine clone(QVSupportLine _line) {

        // The coordinates go into a new Line2D.Double, so moving the copy's points leaves the
        // original untouched. Paint and stroke objects are shared, and the copy is shown whatever
        // the original's show flag is.
        return new QVSupportLine(_line.getPlotId(), _line.getX1(), _line.getY1(), _line.getX2(), _line.getY2(), _line.getStroke(), _line.getPaint());
    }
}
