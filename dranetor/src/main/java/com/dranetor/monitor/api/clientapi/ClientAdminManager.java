/*
 * Carries out the administrative calls of the client API by forwarding each one, with the server's
 * security context, to the client agent, and for event-queue work also to an MQWF connector EJB.
 * The agent and the context come from the ClientMonitorServer given at construction. The connector
 * is looked up and created on first need and then cached in a field. Each RemoteException is
 * rethrown as NetworkException, and the MQWF-only calls throw IllegalStateException when the agent
 * reports MQWF disabled. Every method asks the agent afresh whether MQWF is enabled rather than
 * caching the answer.
 */
package com.dranetor.monitor.api.clientapi;

import com.dranetor.monitor.api.APIException;
import com.dranetor.monitor.api.AdminManager;
import com.dranetor.monitor.api.NetworkException;
import com.dranetor.monitor.api.ServiceStatus;
import com.dranetor.monitor.api.admin.MonitorServerPermission;
import com.dranetor.types.EventSummary;
import com.dranetor.util.EJBLookup;
import com.dranetor.util.Logger;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;

/**
 * ClientAdminManager performs the administrative functions of the client API
 * by delegating to the client agent and, when MQWF is enabled, to the MQWF connector.
 */
class ClientAdminManager extends AdminManager {
    public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. (c) Copyright Example Vendor Corp. 1998, 2003.  All rights reserved.";

    /**
     * Source of the security context; getContext is read on each call, and the context is passed
     * to the agent with every request.
     */
    private ClientMonitorServer fServer;

    /**
     * Taken once from the server in the constructor; every operation that is not MQWF-only goes
     * through it.
     */
    private ClientAgent fClientAgent;


    /**
     * Null until the first lookup in getMQWFConnector; after that the same connector is reused.
     */
    private MQWFConnector fMQWFConnector;
    
    /**
     * Creates the admin manager.
     */
    ClientAdminManager(ClientMonitorServer server) throws APIException {
        // Debug tracing is gated on category 128, so the message string is built only when that
        // category is on; each method in this class follows the same pattern.
        if (Logger.categoriesEnabled(128)) Logger.debug(new StringBuffer(200).
                    append(" ClientAdminManager: ").
                    append("ClientAdminManager called with parameter(s):").
                    append("server \"").append(server).append("\" ").
                    toString(),
                    128);

        fServer = server;
        // The agent must be set before the isMQWFEnabled call below, because that method calls
        // fClientAgent; reversing the order would throw NullPointerException.
        fClientAgent = fServer.getClientAgent();
        // The connector is fetched here if MQWF is enabled at construction; later MQWF calls
        // fetch it through getMQWFConnector if it was enabled afterwards.
        if (isMQWFEnabled())
            fMQWFConnector = getMQWFConnector();
    }


    private MQWFConnector getMQWFConnector() {
        // Creates the connector lazily through the "MQWFConnector" home. CreateException and
        // RemoteException are wrapped in the unchecked EJBException, so callers' RemoteException
        // handlers never see lookup failures: they escape as EJBException, not NetworkException.
        if (fMQWFConnector == null) {
            try{
            MQWFConnectorHome mqwfConnectorHome = (MQWFConnectorHome)
                    EJBLookup.lookup("MQWFConnector", MQWFConnectorHome.class);
            fMQWFConnector = mqwfConnectorHome.create();
            } catch(CreateException ce) {
                throw new EJBException(ce);
            } catch (RemoteException re) {
                throw new EJBException(re);
            }
        }
        return fMQWFConnector;
    }

    // Impl AdminManager
    public void createDatabase(String user, String password) throws APIException {
        // The password is written as asterisks, so it never reaches the log.
        if (Logger.categoriesEnabled(128)) Logger.debug(new StringBuffer(200).
                    append(" ClientAdminManager: ").
                    append("createDatabase called with parameter(s):").
                    append("user \"").append(user).append("\" ").
                    append(", password \"*****\" ").
                    toString(),
                    128);

        try {
            // The monitor database is created, then initialized, then, with MQWF, the event queue
            // database for the same user. A failing step stops the later ones, and earlier steps
            // are not undone.
            fClientAgent.createMonitorDatabase(fServer.getContext(), user, password);
            fClientAgent.initializeMonitorDB(fServer.getContext(), user, password);
            if (isMQWFEnabled()) {
                getMQWFConnector().createEventQueueDatabase(user);
                getMQWFConnector().initializeEventQueueDatabase(user);
            }
        } catch(RemoteException e) {
            throw new NetworkException(e);
        }

        if (Logger.categoriesEnabled(128)) Logger.debug(" ClientAdminManager: exit createDatabase with void return",128);     }


    public void dropDatabase() throws APIException {
        if (Logger.categoriesEnabled(128)) Logger.debug(new StringBuffer(200).
            append(" ClientAdminManager: ").
            append("dropDatabase is called").
            append(" with no parameter(s)").
            toString(),
            128);

        try {
            fClientAgent.dropMonitorDatabase(fServer.getContext());
            // The event queue database is dropped for the context's user id, whereas
            // createDatabase uses the user passed in.
            if (isMQWFEnabled())
                getMQWFConnector().dropEventQueueDatabase(fServer.getContext().getUserId());
        } catch(RemoteException re) {
            throw new NetworkException(re);
        }

        if (Logger.categoriesEnabled(128)) Logger.debug(
                " ClientAdminManager: exit dropDatabase with void return",
                128);     }


    public boolean isDatabaseCreated() throws APIException {
        if (Logger.categoriesEnabled(128)) Logger.debug(new StringBuffer(200).
            append(" ClientAdminManager: ").
            append("isDatabaseCreated is called").
            append(" with no parameter(s)").
            toString(),
            128);

        try {
            if (Logger.categoriesEnabled(128))
                Logger.debug("ClientAdminManager: exit isDatabaseCreated",
                    128);

            // Short-circuit evaluation means the connector is consulted only if the monitor
            // database is initialized; without MQWF, only the monitor database counts. Example:
            // monitor true, MQWF enabled, event queue false gives false.
            return fClientAgent.isMonitorDBInitialized() && 
                (
                    isMQWFEnabled() ? 
                        getMQWFConnector().isEventQueueDBInitialized() :
                        true
                );
        } catch(RemoteException re) {
            throw new NetworkException(re);
        }
    }


    public void startEventQueue() throws APIException {
        if (Logger.categoriesEnabled(128)) Logger.debug(new StringBuffer(200).
            append(" ClientAdminManager: ").
            append("startEventQueue is called").
            append(" with no parameter(s)").
            toString(),
            128);

        try {
            // The enabled check runs before authorization, so with MQWF disabled every caller gets
            // IllegalStateException. The connector call is reached only after the agent's
            // authorization check returns.
            if (!isMQWFEnabled())
                throw new IllegalStateException("MQWF is not enabled.");

            // Check authorization
            fClientAgent.checkAuthorization(fServer.getContext(),
                    new MonitorServerPermission(MonitorServerPermission.startStop));

            getMQWFConnector().startEventQueue(fServer.getContext().getUserId());
        } catch(RemoteException re) {
            throw new NetworkException(re);
        }

        if (Logger.categoriesEnabled(128))      Logger.debug(  "ClientAdminManager: exit startEventQueue",  128);
    }

    public void stopEventQueue() throws APIException {
        if (Logger.categoriesEnabled(128)) Logger.debug(new StringBuffer(200).
            append(" ClientAdminManager: ").
            append("stopEventQueue is called").
            append(" with no parameter(s)").
            toString(),
            128);

        try {
            // Stopping uses the same startStop action as starting, so one permission governs both
            // directions.
            if (!isMQWFEnabled())
                throw new IllegalStateException("MQWF is not enabled.");

            // Check authorization
            fClientAgent.checkAuthorization(fServer.getContext(),
                    new MonitorServerPermission(MonitorServerPermission.startStop));

            getMQWFConnector().stopEventQueue(fServer.getContext().getUserId());
        } catch(RemoteException re) {
            throw new NetworkException(re);
        }

        if (Logger.categoriesEnabled(128))      Logger.debug(  "ClientAdminManager: exit stopEventQueue",  128);
    }

    public boolean isEventQueueStarted() throws APIException {
        if (Logger.categoriesEnabled(128)) Logger.debug(new StringBuffer(200).
            append(" ClientAdminManager: ").
            append("isEventQueueStarted is called").
            append(" with no parameter(s)").
            toString(),
            128);

        try {
            if (Logger.categoriesEnabled(128))
                Logger.debug("ClientAdminManager: exit isEventQueueStarted",
                    128);

            // Unlike start and stop, this query makes no authorization check, only the enabled
            // check.
            if (!isMQWFEnabled())
                throw new IllegalStateException("MQWF is not enabled.");

            return getMQWFConnector().isEventQueueStarted();
        } catch(RemoteException re) {
            throw new NetworkException(re);
        }
    }

    public EventSummary[] getEventSummaries(boolean all) throws APIException {

        if (Logger.categoriesEnabled(128)) Logger.debug(new StringBuffer(200).
            append(" ClientAdminManager: ").
            append("getEventSummaries is called").
            append(" with no parameter(s)").
            toString(),
            128);

        try {
            if (Logger.categoriesEnabled(128))
                Logger.debug("ClientAdminManager: exit getEventSummaries",
                    128);

            // all is passed unchanged, and its effect is decided by the client agent.
            return fClientAgent.getEventSummaries(fServer.getContext(), all);
        } catch(RemoteException re) {
            throw new NetworkException(re);
        }
    }

    /**
     * The status object is passed to the agent unchanged, together with the current context.
     */
    public void startMonitorService(ServiceStatus serviceStatus) throws APIException {
        if (Logger.categoriesEnabled(128)) Logger.debug(new StringBuffer(200).
            append(" ClientAdminManager: ").
            append("startMonitorService is called").
            append(" with no parameter(s)").
            toString(),
            128);

        try {
            fClientAgent.startMonitorService(fServer.getContext(), serviceStatus);
        } catch(RemoteException re) {
            throw new NetworkException(re);
        }

        if (Logger.categoriesEnabled(128))      Logger.debug(  "ClientAdminManager: exit startMonitorService",  128);    }

    /**
     * Mirrors startMonitorService and shares its error handling.
     */
    public void stopMonitorService(ServiceStatus serviceStatus) throws APIException {
        if (Logger.categoriesEnabled(128)) Logger.debug(new StringBuffer(200).
            append(" ClientAdminManager: ").
            append("stopMonitorService is called").
            append(" with no parameter(s)").
            toString(),
            128);

        try {
            fClientAgent.stopMonitorService(fServer.getContext(), serviceStatus);
        } catch(RemoteException re) {
            throw new NetworkException(re);
        }

        if (Logger.categoriesEnabled(128))      Logger.debug(  "ClientAdminManager: exit stopMonitorService",  128);
    }

    /**
     * Returns the agent's status object for the current context, with no MQWF involvement.
     */
    public ServiceStatus getMonitorServiceStatus() throws APIException {
        if (Logger.categoriesEnabled(128)) Logger.debug(new StringBuffer(200).
            append(" ClientAdminManager: ").
            append("isMonitorServiceStarted is called").
            append(" with no parameter(s)").
            toString(),
            128);

        try {
            if (Logger.categoriesEnabled(128))
                Logger.debug("ClientAdminManager: exit isMonitorServiceStarted",
                    128);

            return fClientAgent.getMonitorServiceStatus(fServer.getContext());
        } catch(RemoteException re) {
            throw new NetworkException(re);
        }
    }


    /**
     * Each call is a remote round trip to the agent. The constructor and every MQWF-dependent
     * method call it, so enabling MQWF later is picked up without recreating this manager.
     */
    public boolean isMQWFEnabled() throws APIException {
        if (Logger.categoriesEnabled(128)) Logger.debug(new StringBuffer(200).
            append(" ClientAdminManager: ").
            append("isMQWFEnabled is called").
            append(" with no parameter(s)").
            toString(),
            128);

        try {
            if (Logger.categoriesEnabled(128))
                Logger.debug("ClientAdminManager: exit isMQWFEnabled",
                    128);

            return fClientAgent.isMQWFEnabled();
        } catch(RemoteException re) {
            throw new NetworkException(re);
        }
    }


    /**
     * Reported straight from the agent; this class does not act on the flag itself.
     */
    public boolean isWMQIEnabled() throws APIException {
        if (Logger.categoriesEnabled(128)) Logger.debug(new StringBuffer(200).
            append(" ClientAdminManager: ").
            append("isWMQIEnabled is called").
            append(" with no parameter(s)").
            toString(),
            128);

        try {
            if (Logger.categoriesEnabled(128))
                Logger.debug("ClientAdminManager: exit isWMQIEnabled",
                    128);

            return fClientAgent.isWMQIEnabled();
        } catch(RemoteException re) {
            throw new NetworkException(re);
        }
    }


    /**
     * Reported straight from the agent. MQWF is the only flag this class acts on.
     */
    public boolean isICSEnabled() throws APIException {
        if (Logger.categoriesEnabled(128)) Logger.debug(new StringBuffer(200).
            append(" ClientAdminManager: ").
            append("isICSEnabled is called").
            append(" with no parameter(s)").
            toString(),
            128);

        try {
            if (Logger.categoriesEnabled(128))
                Logger.debug("ClientAdminManager: exit isICSEnabled",
                    128);

            return fClientAgent.isICSEnabled();
        } catch(RemoteException re) {
            throw new NetworkException(re);
        }
    }
}
