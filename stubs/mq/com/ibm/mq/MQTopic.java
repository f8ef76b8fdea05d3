// STAND-IN for an IBM MQ queue manager -- NOT the real IBM class. Used by the tests and the
// README's stand-in run: stubs/mq is put on the class path before the IBM MQ allclient jar, so
// this file shadows com.ibm.mq.MQTopic of that jar while everything else (MQMessage,
// MQException, options, headers, PCF) stays the real jar. See MQQueueManager for the whole picture.
package com.ibm.mq;

import static com.ibm.mq.constants.MQConstants.*;

import java.util.ArrayList;

/**
 * An open topic: for publication (put delivers a copy to every matching subscription) or a
 * managed non-durable subscription (get reads its own queue; close removes it). The topic string
 * is the topic object's string and topicName joined by '/', or whichever is not empty.
 */
public class MQTopic extends MQDestination {

    private String topicString;
    private MQQueueManager.Sub sub;

    public MQTopic(MQQueueManager qMgr, String topicName, String topicObject, int openAs, int options)
            throws MQException {
        this(qMgr, topicName, topicObject, openAs, options, null);
    }

    public MQTopic(MQQueueManager qMgr, String topicName, String topicObject, int openAs, int options,
            String alternateUserId) throws MQException {
        super(MQOT_TOPIC);
        synchronized (MQQueueManager.LOCK) {
            connectionReference = qMgr;
            qMgr.checkConnected();
            MQQueueManager.Qm m = qMgr.qm;
            String object = MQQueueManager.text(topicObject);
            String base = object.isEmpty() ? "" : m.topics.get(object);
            String string = topicName == null ? "" : topicName;
            if (base == null || (object.isEmpty() && string.isEmpty())) throw error(MQRC_UNKNOWN_OBJECT_NAME);
            topicString = base.isEmpty() ? string : string.isEmpty() ? base : base + "/" + string;
            if (openAs == MQTOPIC_OPEN_AS_PUBLICATION) {
                this.openOptions = options;
                m.publishers.merge(topicString, 1, Integer::sum);
            } else if (openAs == MQTOPIC_OPEN_AS_SUBSCRIPTION) {
                if ((options & (MQSO_DURABLE | MQSO_RESUME)) != 0) throw error(MQRC_SUB_NAME_ERROR);
                if ((options & MQSO_CREATE) == 0) throw error(MQRC_OPTIONS_ERROR);
                q = new MQQueueManager.Q("SYSTEM.MANAGED.NDURABLE." + MQQueueManager.uniqueSuffix(),
                        MQQT_LOCAL, MQQDT_TEMPORARY_DYNAMIC, 5000, MQQueueManager.MAX_MSG_LENGTH, null);
                q.inputCount = 1;
                m.add(q);
                sub = new MQQueueManager.Sub(topicString, q, MQQueueManager.newId(m.name));
                m.subs.add(sub);
                this.openOptions = MQOO_INPUT_AS_Q_DEF | MQOO_BROWSE | MQOO_FAIL_IF_QUIESCING;
            } else {
                throw error(MQRC_OPTIONS_ERROR);
            }
            this.alternateUserId = alternateUserId;
            owner = m;
            name = object.isEmpty() ? topicString : object;
            resolvedName = q == null ? "" : q.name;
            resolvedString = topicString;
            resolvedType = MQOT_TOPIC;
            isOpen = true;
            qMgr.handles.add(this);
        }
    }

    public boolean isDurable() throws MQException { return false; }
    public boolean isManaged() throws MQException { return sub != null; }
    public boolean isSubscribed() throws MQException { return sub != null; }

    @Override
    public void close() throws MQException {
        synchronized (MQQueueManager.LOCK) {
            release();
        }
    }

    @Override
    void release() {
        if (!isOpen) return;
        isOpen = false;
        if (sub != null) {
            owner.subs.remove(sub);
            q.deleted = true;
            owner.queues.remove(q.name);
        } else {
            owner.publishers.computeIfPresent(topicString, (k, v) -> v > 1 ? v - 1 : null);
        }
        connectionReference.handles.remove(this);
        MQQueueManager.LOCK.notifyAll();
    }

    @Override
    int putRefusal(MQMessage message) { return 0; }

    /** Publishes: one copy per matching subscription, its CorrelId and an "mqps.Top" property. */
    @Override
    void deliver(MQMessage copy, MQPutMessageOptions pmo, MQQueueManager unitOfWork) throws MQException {
        owner.usedTopics.add(topicString);
        int matched = 0;
        for (MQQueueManager.Sub s : new ArrayList<>(owner.subs)) {
            if (MQQueueManager.topicMatches(s.topic(), topicString)) {
                matched++;
                MQMessage c = MQQueueManager.copyOf(copy);
                c.correlationId = s.correlId().clone();
                try {
                    c.deleteProperty("mqps.Top");
                } catch (MQException e) {
                    // the publication did not carry one
                }
                c.setStringProperty("mqps.Top", topicString);
                if (MQQueueManager.putRefusal(s.q(), c) == 0) {
                    MQQueueManager.store(owner, s.q(), c, unitOfWork);
                }
            }
        }
        if (matched == 0 && (pmo.options & MQPMO_WARN_IF_NO_SUBS_MATCHED) != 0) {
            throw warning(MQRC_NO_SUBS_MATCHED);
        }
    }
}
