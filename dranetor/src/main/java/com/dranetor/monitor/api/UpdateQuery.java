package com.dranetor.monitor.api;

/**
 * The UpdateQuery interface allows for full or partial updates to selected attributes of an object.
 * <P>
 * When performing an update, the query condition must follow the rules below regarding the <i>Selection
 * Criteria or Expression</i>. Query also requires additional parameters that specify Table Name and the
 * Columns to be updated
 * 
 * Expressions in queries map to the SQL fragments as follows: 
 * <UL>
 *   <LI> "&lt;Column Name&gt;" maps to the table.column part of an SQL search condition.</LI>
 *   <LI> "IS NULL" means "= NULL.</LI>
 *   <LI> logical AND/OR means AND operator.</LI>
 *   <LI> logical inclusive OR means to wrap the two operands in ( ) 
 *        characters and separate them with an OR operator.</LI>
 *   <LI> to express a logical EXCLUSIVE OR the developer must write the 
 *        expression using logical AND and logical OR operators.</LI>
 * </UL>
 */

public class UpdateQuery extends AbstractQuery
{
   public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor 5724-E46 (c) Copyright Example Vendor 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

   /**
    * Columns and condition go to AbstractQuery unchanged. Nothing here checks them, so the
    * condition must already follow the expression rules in the class comment.
    */
   public UpdateQuery(Column[] columns, String condition)
   {
      super(columns, condition);
   }


}
