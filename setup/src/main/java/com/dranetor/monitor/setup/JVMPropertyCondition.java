package com.dranetor.monitor.setup;

import com.installshield.wizard.WizardBeanCondition;

public class JVMPropertyCondition extends WizardBeanCondition
{
	private String fProperty;
	private String fValue;

	/**
	 * Comparison is case-sensitive unless set otherwise.
	 */
	private boolean caseSensitiveCompare = true;

    /**
     * @return java.lang.String
     */
    public String defaultName()
    {
        return "Property";
    }

    /**
     * Returns a short description of the bean instance. 
     *
     * @return java.lang.String
     */
    public String describe()
    {
        return "Checks for a JVM property";
    }

    /**
     * True if the JVM property equals the configured value.
     */
    protected boolean evaluateTrueCondition()
    {
		boolean ret;
		// An unset property gives null, and fValue.equals(null) is false, so the condition is then
		// false. fValue and fProperty must both be set before evaluation, or a
		// NullPointerException is thrown.
		String value = System.getProperty(fProperty);
		if(caseSensitiveCompare)
			ret = fValue.equals(value);
		else
			ret = fValue.equalsIgnoreCase(value);
		return ret;
    }

	/**
	 * @return java.lang.String
	 */
	public String getProperty()
	{
		return fProperty;
	}
	/**
	 * Getter method for the expected property value.
	 *
	 * @return java.lang.String
	 */

	public String getValue()
	{
		return fValue;
	}

	/**
	 * @param property java.lang.String
	 */
	public void setProperty(String property)
	{
		fProperty = property;
	}
	/**
	 * Setter method for the expected property value.
	 */
	
	public void setValue(String value)
	{
		fValue = value;
	}
	
	/**
	 * Query if comparison of strings is to be case sensitive or not.
	 * @return Whether comparison is case sensitive or not
	 */
	public boolean getCaseSensitiveCompare()
	{
		return caseSensitiveCompare;
	}
	
	/**
	 * Set whether comparision of strings is to be case sensitive or not.
	 * @param caseSensitive Whether comparison is case sensitive or not
	 */
	public void setCaseSensitiveCompare(boolean caseSensitive)
	{
		caseSensitiveCompare = caseSensitive;
	}
}
