/*
 * Holds one notification message for a user, read from a record set row or built directly. The row
 * constructor fetches the columns named here and delegates to the full constructor. The extra data
 * column goes through a helper that tolerates the column being absent. The id pairs the
 * notification key with its subject. Status is stored as a plain int, and NEW, OLD and READ name
 * the values 0, 1 and 2.
 */
package com.dranetor.monitor.api.workflow;

import com.dranetor.monitor.api.Field;
import com.dranetor.monitor.api.RecordSet;
import com.dranetor.monitor.metamodel.Types;

public class Notification {

    public static final String COPYRIGHT = "Licensed Material - Property of Sample Vendor 5724-E46 (c) Copyright Sample Vendor 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

    public static final int NEW = 0;
    public static final int OLD = 1;
    public static final int READ = 2;

    // Column definitions
    public static final Field key = new Field(Types.KEY, "key");
    public static final Field userId = new Field(Types.STRING, "userId");
    public static final Field timeStamp = new Field(Types.DATE_TIME, "timeStamp");
    public static final Field subject = new Field(Types.STRING, "subject");
    public static final Field status = new Field(Types.INTEGER, "status");
    public static final Field body = new Field(Types.STRING, "body");
    /**
     * extraData is a CLOB column that is kept out of allFields and read with getClob, which
     * returns it here as a String.
     */
    public static final Field extraData = new Field(Types.CLOB, "extraData");
    public static final Field processInstanceName = new Field(Types.STRING, "piName");

    /**
     * allFields lists seven columns; extraData is read separately through readExtraData.
     */
    public static final Field[] allFields = { key, userId, timeStamp, subject, status, body,
            processInstanceName };

    // Data members
    private NotificationId fId;
    private String fUserId;
    private long fTimeStamp;
    private String fSubject;
    private int fStatus;
    private String fBody;
    private String fProcessInstanceName;
    private String fExtraData;

    /**
     * readExtraData is called as an argument inside this(...), so it must be static, because no
     * instance method may run before the delegated constructor completes.
     */
    public Notification(RecordSet rs, int row) {
        this(rs.getKey(row, key), rs.getString(row, userId), rs.getDateTime(row, timeStamp), rs.getString(row, subject),
                rs.getInt(row, status), rs.getString(row, body), rs.getString(row, processInstanceName),
                readExtraData(rs, row));
    }

    public Notification(String key, String userId, long timeStamp, String subject, int status, String body,
            String processInstanceName, String extraData) {
        // The id pairs the key with the subject, and the same subject is also kept in fSubject for
        // getSubject.
        fId = new NotificationId(key, subject);
        fUserId = userId;
        fTimeStamp = timeStamp;
        fSubject = subject;
        fStatus = status;
        // processInstanceName is filled from the column named piName.
        fProcessInstanceName = processInstanceName;
        fBody = body;
        fExtraData = extraData;
    }

    // The extra data column may be absent from the record set
    private static String readExtraData(RecordSet rs, int row) {
        // Only IllegalArgumentException is caught here. Any other exception from getClob reaches
        // the caller and fails the whole constructor.
        try {
            return rs.getClob(row, extraData);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public NotificationId getId() {
        return fId;
    }

    public String getUserId() {
        return fUserId;
    }

    public long getTimeStamp() {
        return fTimeStamp;
    }

    public String getSubject() {
        return fSubject;
    }

    public int getStatus() {
        return fStatus;
    }

    public String getBody() {
        return fBody;
    }

    public String getProcessInstanceName() {
        return fProcessInstanceName;
    }

    public String getExtraData() {
        return fExtraData;
    }
}
