package com.dranetor.monitor.setup.i18n;

import com.installshield.util.LocalizedStringResolver;

import java.io.File;
import java.util.Locale;

public class LocalizationManager
{
     public static final String COPYRIGHT = "Licensed Material - Property of IBM 5724-D40 (c) Copyright IBM Corp. "
        + "1998, 2003.  All rights reserved.  US Government Users Restricted Rights - "
        + "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

     /**
      * Looks the key up in the I18nStrings bundle.
      */
     public static String resolve(String key){
        return LocalizedStringResolver.resolve("com.dranetor.monitor.setup.i18n.I18nStrings",key);
     }
/**
 @param path String  - the filename of the file that needs to be localized
 @return the path with the locale's language, country and variant
         appended to the parent directory, e.g. dir_fr_FR_EURO/file
 */
 public static String getLocalizedName (String path, Locale locale)
 {
  // Fixed at 3, so language, country and variant all apply. A lower value would drop the variant,
  // then the country.
  int levels = 3;

  java.io.File file = new File(path);

  String fileName = file.getName();

  String localizedPath = file.getParent() != null ? file.getParent() : ""; //$NON-NLS-1$

  if (levels >= 1)
   {
    String language = locale.getLanguage();
    // Empty locale parts are skipped, so no doubled underscores appear.
    if (language.length() > 0)
     localizedPath += "_" + language; //$NON-NLS-1$
   }

  if (levels >= 2)
   {
    String country = locale.getCountry();
    if (country.length() > 0)
     localizedPath += "_" + country; //$NON-NLS-1$
   }

  if (levels == 3)
   {
    String variant = locale.getVariant();
    if (variant.length() > 0)
     localizedPath += "_" + variant; //$NON-NLS-1$
   }

  // Example: "docs/readme.txt" with fr_FR gives "docs_fr_FR/readme.txt" under the platform file
  // separator.
  localizedPath += System.getProperty("file.separator") + fileName; //$NON-NLS-1$

  return localizedPath;
 }

/**
 @param name String  - the filename of the file that needs to be localized
 @return the name with the locale's language, country and variant
         inserted before the extension, e.g. file_fr_FR_EURO.ext
 */
 public static String getLocalizedStorageName (String name, Locale locale)
 {
  int levels = 3;
  // Splits at the last dot only. "a.b.txt" with fr_FR gives "a.b_fr_FR.txt". A name without a dot
  // gets the suffix at its end.
  int dotIndex = name.lastIndexOf('.');

  String result=new String(),
         extension=new String(),
         language=new String(),
         country=new String();
  if (dotIndex != -1)
  {
   result  = name.substring(0,dotIndex);
   extension = name.substring(dotIndex);
  }
  else
  {
   result = name;
   extension = ""; //$NON-NLS-1$
  }
  
  if (levels >= 1)
  {
   language = locale.getLanguage();
   if (language.length() > 0)
    result += "_" + language; //$NON-NLS-1$
  }

  if (levels >= 2)
  {
   country = locale.getCountry();
   if (country.length() > 0)
    result += "_" + country; //$NON-NLS-1$
  }

  if (levels == 3)
  {
   String variant = locale.getVariant();
   if (variant.length() > 0)
    result += "_" + variant; //$NON-NLS-1$
  }

  result = result + extension;

  return result;
 }


}
