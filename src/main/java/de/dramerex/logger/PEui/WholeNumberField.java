/*
 * A text field for an int that formats and parses through one integer NumberFormat of the default
 * locale. Grouping written by setValue, such as 12,345 in an English locale, therefore reads back
 * as 12345.
 */
package de.dramerex.logger.PEui;

import java.awt.Toolkit;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.JTextField;

public class WholeNumberField extends JTextField {

	private static final long serialVersionUID = 6286640597166078810L;
	private Toolkit toolkit;
	private NumberFormat format;

	public WholeNumberField(int value, int columns) {
        super(columns);
        toolkit = Toolkit.getDefaultToolkit();
        format = NumberFormat.getIntegerInstance(Locale.getDefault());
        setValue(value);
    }


	public int getValue() {
        int retVal = 0;
        try {
            retVal = format.parse(getText()).intValue();
        } catch (ParseException e) {
            // On a ParseException, for example with empty or non-numeric text, getValue beeps,
            // logs the text and returns 0.
            toolkit.beep();
            System.err.println("getValue: could not parse: " + getText());
        }
        return retVal;
    }
    
    public void setValue(int value) {
        setText(format.format(value));
    }
}
