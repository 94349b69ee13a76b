package com.dranetor.monitor.api;

/**
 *
 * This represents the exception thrown when
 * something went wrong in the performance
 * model managed by the performance manager.
 *
 */
public class PerformanceModelException extends APIException {
    
    public static final String COPYRIGHT =
        "Licensed Material - Property of IBM 5724-E46 (c) Copyright IBM Corp. 1998, 2003.  All rights reserved.  " +
        "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule " +
        "Contract with IBM Corp.";
                                                                                                
    /**
    *
    * Constructor.
    *
    * @param message A message possibly
    *  posted to the user.
    */
    public PerformanceModelException(String message) {
        // No message id is set on this path.
        super(message);
    }
    /**
    *
    * Constructor. To be called with a unique
    * ID to identified the nature of the exception.
    *
    * @param name The name of the performance
    *  model element to be embedded in the message.
    * @param id The unique ID identifying the nature
    *  of the exception.
    */
    public PerformanceModelException(String name, String id) {
        super(name, id);
    }

    /**
    *
    * Constructor. To be called with a unique
    * type.
    *
    * @param name The name of the performance
    *  model element to be embedded in the message.
    * @param type The unique type code identifying the nature
    *  of the exception.
    */
    public PerformanceModelException(String name, int type) {
        // The type code is turned into a message id. A code with no case gives a null id.
        this(name, getElementMsgId(type));
    }
    
    /**
     * These codes are the switch keys in getElementMsgId. Adding a code without a matching case
     * leaves its id null.
     */
    public static final int DEL_LOCATION_ERROR = 0;
    public static final int DEL_TEMPLATE_ERROR = 1;
    public static final int DEL_EXPRESSION_ERROR = 2;
    public static final int DEL_CRITERIA_ERROR = 3;
    public static final int DEL_DATAFIELD_ERROR = 4;
    public static final int DEL_DBMETRIC_ERROR = 5;
    public static final int MISSING_EXPR_ERROR = 6;
    public static final int SAVE_DATAFIELD_ERROR = 7;
    public static final int SAVE_DBMETRIC_ERROR = 8;
    public static final int SAVE_EXPR_ERROR = 9;
    public static final int EXPR_SYNTAX_ERROR = 10;
    public static final int EXPR_NOT_A_FIELD_ERROR = 11;
    public static final int CRITERION_NOT_BOOLEAN_ERROR = 12;
    public static final int EXPR_MISMATCHING_TYPES_ERROR = 13;
    public static final int EXPR_CYCLE_ERROR = 14;
    public static final int IMPORT_DUPLICATE_VAR_ERROR = 15;
    
    private static String getElementMsgId(int type) {
        String id = null;
        
        switch (type) {
            case DEL_LOCATION_ERROR:
                // Codes 10 to 14 map to expressions.message ids; the rest map to performance.excpt
                // ids.
                id = "performance.excpt.deleteLocation";
                break;
            case DEL_TEMPLATE_ERROR:
                id = "performance.excpt.deleteTemplate";
                break;
            case DEL_EXPRESSION_ERROR:
                // The expression code maps to the "deleteEquation" id.
                id = "performance.excpt.deleteEquation";
                break;
            case DEL_CRITERIA_ERROR:
                id = "performance.excpt.deleteCriteria";
                break;
            case DEL_DATAFIELD_ERROR:
                id = "performance.excpt.deleteDataField";
                break;
            case DEL_DBMETRIC_ERROR:
                id = "performance.excpt.deleteDBMetric";
                break;
            case MISSING_EXPR_ERROR:
                id = "performance.excpt.missingExpression";
                break;
            case SAVE_DATAFIELD_ERROR:
                // The SAVE_* codes map to "change...Type" ids, not "save..." ids.
                id = "performance.excpt.changeDataFieldType";
                break;
            case SAVE_DBMETRIC_ERROR:
                id = "performance.excpt.changeDBMetricType";
                break;
            case SAVE_EXPR_ERROR:
                id = "performance.excpt.changeExprType";
                break;
            case EXPR_SYNTAX_ERROR:
                id = "expressions.message.syntaxError";
                break;
            case EXPR_NOT_A_FIELD_ERROR:
                id = "expressions.message.notAField";
                break;
            case CRITERION_NOT_BOOLEAN_ERROR:
                id = "expressions.message.notBooleanCriteria";
                break;
            case EXPR_MISMATCHING_TYPES_ERROR:
                id = "expressions.message.mismatchingTypes";
                break;
            case EXPR_CYCLE_ERROR:
                id = "expressions.message.cycle";
                break;
            case IMPORT_DUPLICATE_VAR_ERROR:
                id = "performance.excpt.importDuplicateVar";
                break;
            // Unknown codes fall through with id still null.
            default:
                break;
        }
        return id;
    }
}
