// STAND-IN for an IBM MQ queue manager -- NOT the real IBM class. Used by the tests and the
// README's stand-in run: stubs/mq is put on the class path before the IBM MQ allclient jar, so
// this file shadows com.ibm.mq.MQQueue of that jar while everything else (MQMessage,
// MQException, options, headers, PCF) stays the real jar. See MQQueueManager for the whole picture.
package com.ibm.mq;

import static com.ibm.mq.constants.MQConstants.*;

import java.util.function.ToIntFunction;

/** An open queue: local, alias (resolved to its base) or a dynamic queue made from a model. */
public class MQQueue extends MQDestination {

    private MQQueueManager.Q definition;
    private boolean ownsQueue;
    private boolean heldExclusive;

    protected MQQueue() { super(MQOT_Q); }

    /**
     * Opens a queue. A model queue creates a temporary dynamic queue named from dynamicQueueName
     * (default "AMQ.*"; a trailing '*' becomes a unique suffix), deleted again on close. A
     * queueManagerName naming another stand-in queue manager opens its queue for output only.
     */
    public MQQueue(MQQueueManager qMgr, String queueName, int openOptions, String queueManagerName,
            String dynamicQueueName, String alternateUserId) throws MQException {
        super(MQOT_Q);
        synchronized (MQQueueManager.LOCK) {
            connectionReference = qMgr;
            qMgr.checkConnected();
            if ((openOptions & (INPUT | MQOO_BROWSE | MQOO_OUTPUT | MQOO_INQUIRE | MQOO_SET)) == 0) {
                throw error(MQRC_OPTIONS_ERROR);
            }
            MQQueueManager.Qm target = qMgr.qm;
            String qmName = MQQueueManager.text(queueManagerName);
            boolean remote = !qmName.isEmpty() && !qmName.equals(target.name);
            if (remote) {
                target = MQQueueManager.qms().get(qmName);
                if (target == null) throw error(MQRC_UNKNOWN_REMOTE_Q_MGR);
            }
            MQQueueManager.Q def = target.queues.get(MQQueueManager.text(queueName));
            if (def == null) throw error(MQRC_UNKNOWN_OBJECT_NAME);
            if (remote && (def.type == MQQT_MODEL
                    || (openOptions & (INPUT | MQOO_BROWSE | MQOO_INQUIRE | MQOO_SET)) != 0)) {
                throw error(MQRC_OPTION_NOT_VALID_FOR_TYPE);
            }
            MQQueueManager.Q local = def;
            if (def.type == MQQT_MODEL) {
                String dyn = MQQueueManager.text(dynamicQueueName);
                dyn = dyn.isEmpty() ? "AMQ.*" : dyn;
                String dynName = dyn.endsWith("*")
                        ? dyn.substring(0, dyn.length() - 1) + MQQueueManager.uniqueSuffix() : dyn;
                dynName = dynName.length() > 48 ? dynName.substring(0, 48) : dynName;
                if (target.queues.containsKey(dynName)) throw error(MQRC_OBJECT_ALREADY_EXISTS);
                local = new MQQueueManager.Q(dynName, MQQT_LOCAL, def.definitionType, def.maxDepth,
                        def.maxMsgLength, null);
                target.add(local);
                def = local;
                ownsQueue = true;
            } else if (def.type == MQQT_ALIAS) {
                local = target.queues.get(def.base);
                if (local == null || local.type != MQQT_LOCAL) throw error(MQRC_UNKNOWN_ALIAS_BASE_Q);
            }
            if ((openOptions & INPUT) != 0) {
                if (local.exclusive || ((openOptions & MQOO_INPUT_EXCLUSIVE) != 0 && local.inputCount > 0)) {
                    throw error(MQRC_OBJECT_IN_USE);
                }
                local.inputCount++;
                heldExclusive = (openOptions & MQOO_INPUT_EXCLUSIVE) != 0;
                local.exclusive = heldExclusive;
            }
            if ((openOptions & MQOO_OUTPUT) != 0) {
                local.outputCount++;
            }
            this.openOptions = openOptions;
            this.alternateUserId = alternateUserId;
            definition = def;
            q = local;
            owner = target;
            name = def.name;
            resolvedName = local.name;
            resolvedType = MQOT_Q;
            isOpen = true;
            qMgr.handles.add(this);
        }
    }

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
        if ((openOptions & INPUT) != 0) {
            q.inputCount--;
        }
        if (heldExclusive) {
            q.exclusive = false;
        }
        if ((openOptions & MQOO_OUTPUT) != 0) {
            q.outputCount--;
        }
        if (ownsQueue && q.definitionType == MQQDT_TEMPORARY_DYNAMIC) {
            q.deleted = true;
            owner.queues.remove(q.name);
        }
        connectionReference.handles.remove(this);
        MQQueueManager.LOCK.notifyAll();
    }

    @Override
    int putRefusal(MQMessage message) { return MQQueueManager.putRefusal(q, message); }

    @Override
    void deliver(MQMessage copy, MQPutMessageOptions pmo, MQQueueManager unitOfWork) throws MQException {
        MQQueueManager.store(owner, q, copy, unitOfWork);
    }

    // ---- inquire (needs MQOO_INQUIRE) ----------------------------------------------------------

    private int inquire(boolean localOnly, ToIntFunction<MQQueueManager.Q> attribute) throws MQException {
        synchronized (MQQueueManager.LOCK) {
            checkUsable();
            if ((openOptions & MQOO_INQUIRE) == 0) throw error(MQRC_NOT_OPEN_FOR_INQUIRE);
            if (localOnly && definition.type != MQQT_LOCAL) throw error(MQRC_SELECTOR_NOT_FOR_TYPE);
            // Expired messages are dropped before any attribute is read, so the depth never counts
            // them, unlike a real queue manager, whose current depth can still include expired
            // messages that nothing has scanned yet.
            q.expire();
            return attribute.applyAsInt(localOnly ? q : definition);
        }
    }

    public int getQueueType() throws MQException { return inquire(false, d -> d.type); }
    public int getDefinitionType() throws MQException { return inquire(true, d -> d.definitionType); }
    public int getCurrentDepth() throws MQException { return inquire(true, d -> d.msgs.size()); }
    public int getMaximumDepth() throws MQException { return inquire(true, d -> d.maxDepth); }
    public int getMaximumMessageLength() throws MQException { return inquire(true, d -> d.maxMsgLength); }
    public int getOpenInputCount() throws MQException { return inquire(true, d -> d.inputCount); }
    public int getOpenOutputCount() throws MQException { return inquire(true, d -> d.outputCount); }
    /**
     * Always reports MQQA_SHAREABLE in this stub, whatever the queue, whereas a real queue reports
     * its SHARE or NOSHARE attribute.
     */
    public int getShareability() throws MQException { return inquire(true, d -> MQQA_SHAREABLE); }

    public int getInhibitGet() throws MQException {
        return inquire(false, d -> d.inhibitGet ? MQQA_GET_INHIBITED : MQQA_GET_ALLOWED);
    }

    public int getInhibitPut() throws MQException {
        return inquire(false, d -> d.inhibitPut ? MQQA_PUT_INHIBITED : MQQA_PUT_ALLOWED);
    }
}
