package com.dranetor.monitor.setup;

/**
 * This class implements static functions for data validation
 */

public class MainValidator 
{

public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5724-D40 (c) Copyright Example Corp. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Return true if trimmed value is an instance, false otherwise
	 * @param value
	 * @return boolean
	 */
	public static boolean validateString(String value)
	{
		// null, "" and whitespace-only values all fail.
		if ((value==null)||(value.trim().equals("")))
			return false;
		return true;	
	}
	
  /**
   * Return true if the first character is a letter
   * any other following characters may be letters, digits or '.'
   *
   */
  public static boolean validateQualifiedName(String value)
  {
    // Bytes come from the platform default charset. Bytes above 127 are negative as Java bytes,
    // fall outside the letter and digit ranges in getCase and are rejected, so non-ASCII
    // characters fail under such encodings.
    byte[] array = value.getBytes();
    // States: 0 is the start, 1 follows a valid name character, 2 follows a '.', and 100 means
    // rejected. Only state 1 at the end accepts, so "a.b1" passes while "", "1a", "a." and "a..b"
    // fail.
    int pos=0;
    for (int i=0;i<array.length;i++)
    {
        switch (pos)
        {
            case 0:
            {
                // Class 119 covers ASCII letters and '-'.
                if (getCase(array[i])==119)  
                    pos=1;                   
                else                             
                    pos=100;                 
                break;
            }                               
            case 1:
            {                             
                if ((getCase(array[i])==119)||(getCase(array[i])==110))          
                    pos=1;                              
                else if (array[i]==46)                       
                    pos=2;                
                else                       
					pos=100;                          
                break;
            }
            case 2:
            {  
				if (getCase(array[i])==119)  
                pos=1;            
                else             
                pos=100;                     
                break;
            }
            // State 100 returns only on the next byte; a bad final byte is caught by the pos check
            // after the loop.
            case 100:
				return false;
        }
    }
    if (pos==1)
        return true;        
    return false;
  }
  
  /**
   * Classifies a character: 110 for digits, 119 for ASCII letters and '-',
   * -1 for anything else
   */

  
  private static int getCase(int ch)
  {
    // 65 to 90 and 97 to 122 are ASCII letters, 45 is '-' (as in host names), and 48 to 57 are
    // ASCII digits.
    if ( (ch>=65 && ch<=90) || (ch>=97 && ch<=122) || ch==45 )
        return 119;
    if (ch>=48&&ch<=57)
        return 110;
    return -1;
  }
  
  /**
   * Return true if the first characters are letters or digits
   * any other following characters may be letters, digits or '.'
   * last chatacter should be a letter or digits
   *
   */
  public static boolean validateDomain(String value)
  {
    // The same machine as validateQualifiedName, except that the first character and the one after
    // a '.' may also be digits, so "1a.2b" passes. main prints false for "asdf.a!!!sdf.w" because
    // '!' falls into class -1.
    byte[] array = value.getBytes();
    int pos=0;
    for (int i=0;i<array.length;i++)
    {
        switch (pos)
        {
            case 0:
            {
                if ((getCase(array[i])==119)||(getCase(array[i])==110))              
                    pos=1;                    
                else                             
                    pos=100;               
                break;
            }                             
            case 1:
            {                             
                if ((getCase(array[i])==119)||(getCase(array[i])==110))          
                    pos=1;                               
                else if (array[i]==46)                        
                    pos=2;                  
                else                         
					pos=100;                            
                break;
            }
            case 2:
            {  
				if ((getCase(array[i])==119)||(getCase(array[i])==110))   
				    pos=1;            
                else             
                    pos=100;                       
                break;
            }
            case 100:
				return false;
        }
    }
    if (pos==1)
        return true;        
    return false;
  } 
  
  /** 
  * check URL for starting with "ldap" or "http"
  *
  */
  public static boolean validateURL(String value)
  {
	 if ((!value.trim().startsWith("ldap://"))&&(!value.trim().startsWith("http://")))
	 {
	 	return false;
	 }
	 return true;
  }
 
  public static void main(String[] args) {
	System.out.println(validateDomain("asdf.a!!!sdf.w"));
  }
}
