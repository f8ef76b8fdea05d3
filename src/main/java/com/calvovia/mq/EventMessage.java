/*
 * Holds an event string together with its MQ message, writing a trace entry on construction and on
 * every accessor call; neither value can change after construction.
 */
package com.calvovia.mq;

import com.calvovia.common.ui.util.DebugLog;
import com.ibm.mq.MQMessage;

public class EventMessage
{
    private final String logSource = "MyMQMessage";
    private MQMessage message;
    private String event;

    public EventMessage(String event, MQMessage message)
    {
        this.event = event;
        this.message = message;
        DebugLog.trace(logSource, "<init>", "");
    }

    public MQMessage getMessage()
    {
        DebugLog.trace(logSource, "getMQMessage", "");
        return message;
    }

    public String getEventString()
    {
        DebugLog.trace(logSource, "getEventAsString", "");
        return event;
    }

    @Override
    public String toString()
    {
        DebugLog.trace(logSource, "toString", "");
        // Shows only the event text, so lists of these objects display the event.
        return event;
    }

}
