package de.dramerex.logger.PEui;

public class Percent {
    private double value; // fraction, 1.0 means 100 %
    
    public Percent(double value) {
        setValue(value);
    }
    public Percent(int value) {
        setValue(value);
    }
    public void setValue(double value) {
    	this.value = value;
    }
    public void setValue(int value) {
    	// Whole percent to fraction: 25 gives 0.25.
    	setValue((double)value / 100);
    }
    public double getValue() {
    	return this.value;
    }
    public int getIntValue() {
        // Truncates toward zero once the floating error is rounded off: 0.257 gives 25, 0.29 gives 29.
        return (int) (Math.round(value * 10000) / 100);
    }
}
