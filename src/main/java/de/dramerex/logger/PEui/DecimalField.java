/*
 * A text field that shows a double or float through a DecimalFormat of the default locale, which
 * the constructor sets up and then shapes with the given pattern. setValue writes formatted text.
 * getDoubleValue and getFloatValue read the text back with Double.parseDouble or Float.parseFloat,
 * not with the format. If parsing fails they beep and return 0.
 */
package de.dramerex.logger.PEui;

import java.awt.Toolkit;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JTextField;

public class DecimalField extends JTextField {

	private static final long serialVersionUID = -2852048530731491520L;
	private DecimalFormat format;
	
	
	public DecimalField(double value, int columns, String pattern) {
		super(columns);
		setLocale(java.util.Locale.getDefault());
		// The cast assumes the default locale's number instance is a DecimalFormat; if it is not,
		// construction throws ClassCastException.
		format = (DecimalFormat)NumberFormat.getNumberInstance(Locale.getDefault());
		format.setDecimalSeparatorAlwaysShown(true);
		format.setPositiveSuffix(" ");
		
		format.setMinimumFractionDigits(1);
        // A malformed pattern makes applyPattern throw IllegalArgumentException.
        format.applyPattern(pattern);
        // format must already be assigned here, because setValue formats through it.
        setValue(value);
	}


	public DecimalField(float value, int columns, String pattern) {
		super(columns);
		setLocale(java.util.Locale.getDefault());
		format = (DecimalFormat)NumberFormat.getNumberInstance(Locale.getDefault());
		format.setDecimalSeparatorAlwaysShown(true);
		format.setPositiveSuffix(" ");
		
		format.setMinimumFractionDigits(1);
        format.applyPattern(pattern);
        setValue(value);
	}



	public double getDoubleValue() {
        double retVal = 0.0;
        try {
            retVal = Double.parseDouble(getText());
        } catch (Exception e) {
            // Any parse failure, such as empty text, leads here: the method beeps, prints the
            // stack trace and returns 0.0.
            Toolkit.getDefaultToolkit().beep();
            e.printStackTrace();
        }
        return retVal;
	}
    
    public float getFloatValue() {
        float retVal = 0.0f;
        
        try {
            retVal = Float.parseFloat(getText());
        } catch (Exception e) {
            Toolkit.getDefaultToolkit().beep();
            System.err.println("getValue: could not parse: " + getText());
        }
        return retVal;
	}


	public void setValue(double value) {
		setText(format.format(value));
    }
	/**
	 * The float is widened to double before formatting.
	 */
	public void setValue(float value) {
		setText(format.format(value));
    }
}
