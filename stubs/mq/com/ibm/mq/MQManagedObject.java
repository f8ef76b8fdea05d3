// STAND-IN for an IBM MQ queue manager -- NOT the real IBM class. Used by the tests and the
// README's stand-in run: stubs/mq is put on the class path before the IBM MQ allclient jar, so
// this file shadows com.ibm.mq.MQManagedObject of that jar while everything else (MQMessage,
// MQException, options, headers, PCF) stays the real jar. See MQQueueManager for the whole picture.
package com.ibm.mq;

import static com.ibm.mq.constants.MQConstants.*;

import com.ibm.mq.jmqi.JmqiObject;

/** Common base of the stand-in connection classes: the public fields and getters of the real one. */
public class MQManagedObject extends JmqiObject {

    public String alternateUserId;
    public String name;
    public int openOptions;
    public boolean isOpen;
    public MQQueueManager connectionReference;
    public int closeOptions;

    String resolvedName = "";
    String resolvedString = "";
    int resolvedType;

    protected MQManagedObject() { super(MQSESSION.getJmqiEnv()); }

    /** A failed-completion MQException with this object as source. */
    MQException error(int reason) { return new MQException(MQCC_FAILED, reason, this); }

    /** A warning-completion MQException with this object as source. */
    MQException warning(int reason) { return new MQException(MQCC_WARNING, reason, this); }

    public void close() throws MQException { isOpen = false; }
    public String getName() throws MQException { return name; }
    public String getDescription() throws MQException { return ""; }
    public String getAlternateUserId() throws MQException { return alternateUserId; }
    public int getOpenOptions() throws MQException { return openOptions; }
    public MQQueueManager getConnectionReference() throws MQException { return connectionReference; }
    public boolean isOpen() { return isOpen; }
    public int getCloseOptions() throws MQException { return closeOptions; }
    public void setCloseOptions(int options) throws MQException { closeOptions = options; }
    public int getResolvedType() { return resolvedType; }
    public String getResolvedQName() { return resolvedName; }
    public String getResolvedObjectString() { return resolvedString; }
}
