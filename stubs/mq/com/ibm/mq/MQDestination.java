// STAND-IN for an IBM MQ queue manager -- NOT the real IBM class. Used by the tests and the
// README's stand-in run: stubs/mq is put on the class path before the IBM MQ allclient jar, so
// this file shadows com.ibm.mq.MQDestination of that jar while everything else (MQMessage,
// MQException, options, headers, PCF) stays the real jar. See MQQueueManager for the whole picture.
package com.ibm.mq;

import static com.ibm.mq.constants.MQConstants.*;

import java.util.Arrays;

/** An open queue or topic handle: put, get, browse with a per-handle cursor, wait and match. */
public abstract class MQDestination extends MQManagedObject {

    static final int INPUT = MQOO_INPUT_AS_Q_DEF | MQOO_INPUT_SHARED | MQOO_INPUT_EXCLUSIVE;

    private final int destinationType;
    /** The local queue this handle reads from (for a subscription, its managed queue). */
    MQQueueManager.Q q;
    /** Queue manager owning {@link #q}. */
    MQQueueManager.Qm owner;
    private long cursor = -1;

    protected MQDestination(int destinationType) { this.destinationType = destinationType; }

    public int getDestinationType() { return destinationType; }
    public int getQueueManagerCmdLevel() { return connectionReference.qm.commandLevel; }

    /** Throws when the connection or this handle is no longer usable (called under LOCK). */
    void checkUsable() throws MQException {
        if (!connectionReference.isConnected) throw error(MQRC_HCONN_ERROR);
        if (!isOpen) throw error(MQRC_HOBJ_ERROR);
        if (q != null && q.deleted) throw error(MQRC_Q_DELETED);
    }

    /** Closes without reporting: counts, dynamic queues, subscriptions (called under LOCK). */
    abstract void release();

    /** Stores or publishes a stamped copy (called under LOCK). */
    abstract void deliver(MQMessage copy, MQPutMessageOptions pmo, MQQueueManager unitOfWork) throws MQException;

    /** Why a put through this handle fails before anything happens, or 0 (called under LOCK). */
    abstract int putRefusal(MQMessage message);

    // ---- put -------------------------------------------------------------------------------------

    public void put(MQMessage message) throws MQException { put(message, new MQPutMessageOptions()); }

    public void put(MQMessage message, MQPutMessageOptions pmo) throws MQException {
        synchronized (MQQueueManager.LOCK) {
            checkUsable();
            int o = pmo.options;
            if ((openOptions & MQOO_OUTPUT) == 0) throw error(MQRC_NOT_OPEN_FOR_OUTPUT);
            if ((o & MQPMO_SET_ALL_CONTEXT) != 0 && (openOptions & MQOO_SET_ALL_CONTEXT) == 0) {
                throw error(MQRC_NOT_OPEN_FOR_SET_ALL);
            }
            if ((o & MQPMO_SET_IDENTITY_CONTEXT) != 0
                    && (openOptions & (MQOO_SET_IDENTITY_CONTEXT | MQOO_SET_ALL_CONTEXT)) == 0) {
                throw error(MQRC_NOT_OPEN_FOR_SET_IDENT);
            }
            int refusal = putRefusal(message);
            if (refusal != 0) throw error(refusal);
            MQQueueManager conn = connectionReference;
            MQMessage copy = conn.stamp(message, o);
            pmo.resolvedQueueName = resolvedName;
            pmo.resolvedQueueManagerName = owner == null ? conn.qm.name : owner.name;
            deliver(copy, pmo, (o & MQPMO_SYNCPOINT) != 0 ? conn : null);
        }
    }

    // ---- get -------------------------------------------------------------------------------------

    public void get(MQMessage message) throws MQException { get(message, new MQGetMessageOptions(), -1); }
    public void get(MQMessage message, MQGetMessageOptions gmo) throws MQException { get(message, gmo, -1); }

    /**
     * MQGET: browse first/next/under cursor, destructive get (also of the message under the
     * cursor), match on MsgId/CorrelId/GroupId, wait; a negative maxLength means no limit.
     */
    public void get(MQMessage message, MQGetMessageOptions gmo, int maxLength) throws MQException {
        synchronized (MQQueueManager.LOCK) {
            checkUsable();
            int o = gmo.options;
            boolean browse = (o & (MQGMO_BROWSE_FIRST | MQGMO_BROWSE_NEXT | MQGMO_BROWSE_MSG_UNDER_CURSOR)) != 0;
            boolean underCursor = (o & (MQGMO_BROWSE_MSG_UNDER_CURSOR | MQGMO_MSG_UNDER_CURSOR)) != 0;
            if (q == null) throw error(MQRC_NOT_OPEN_FOR_INPUT);
            if (browse && (openOptions & MQOO_BROWSE) == 0) throw error(MQRC_NOT_OPEN_FOR_BROWSE);
            if (!browse && (openOptions & INPUT) == 0) throw error(MQRC_NOT_OPEN_FOR_INPUT);
            if (q.inhibitGet) throw error(MQRC_GET_INHIBITED);
            long end = gmo.waitInterval < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + gmo.waitInterval;
            MQQueueManager.Msg found;
            while ((found = find(o, gmo.matchOptions, message)) == null) {
                long left = end - System.currentTimeMillis();
                if (underCursor || (o & MQGMO_WAIT) == 0 || left <= 0) {
                    throw error(underCursor ? MQRC_NO_MSG_UNDER_CURSOR : MQRC_NO_MSG_AVAILABLE);
                }
                try {
                    MQQueueManager.LOCK.wait(end == Long.MAX_VALUE ? 0 : left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw error(MQRC_CALL_INTERRUPTED);
                }
                checkUsable();
            }
            MQMessage converted = (o & MQGMO_CONVERT) == 0 ? found.md
                    : connectionReference.converted(found.md, message.characterSet, message.encoding);
            MQMessage from = converted == null ? found.md : converted;
            int length = MQQueueManager.dataLength(from);
            boolean truncated = maxLength >= 0 && length > maxLength;
            if (browse) {
                cursor = found.seq;
            }
            gmo.resolvedQueueName = q.name;
            if (truncated && (o & MQGMO_ACCEPT_TRUNCATED_MSG) == 0) {
                gmo.returnedLength = maxLength;
                throw warning(MQRC_TRUNCATED_MSG_FAILED);
            }
            if (!browse) {
                q.msgs.remove(found);
                boolean persistent = found.md.persistence == MQPER_PERSISTENT;
                if ((o & MQGMO_SYNCPOINT) != 0 || ((o & MQGMO_SYNCPOINT_IF_PERSISTENT) != 0 && persistent)) {
                    connectionReference.uncommittedGets.add(found);
                }
            }
            MQQueueManager.copy(from, message, truncated ? maxLength : -1);
            if (found.md.expiry > 0) {
                message.expiry = (int) Math.max(1, found.md.expiry - found.ageTenths());
            }
            gmo.returnedLength = truncated ? maxLength : length;
            if (truncated) throw warning(MQRC_TRUNCATED_MSG_ACCEPTED);
            if (converted == null) throw warning(MQRC_NOT_CONVERTED);
        }
    }

    /** The message the options ask for, or null; uncommitted messages are not visible. */
    private MQQueueManager.Msg find(int options, int matchOptions, MQMessage want) {
        q.expire();
        if ((options & (MQGMO_BROWSE_MSG_UNDER_CURSOR | MQGMO_MSG_UNDER_CURSOR)) != 0) {
            return q.msgs.stream().filter(m -> m.seq == cursor && m.uow == null).findFirst().orElse(null);
        }
        long after = (options & MQGMO_BROWSE_NEXT) != 0 ? cursor : -1;
        for (MQQueueManager.Msg m : q.msgs) {
            if (m.seq > after && m.uow == null && matches(m.md, want, matchOptions)) return m;
        }
        return null;
    }

    private static boolean matches(MQMessage have, MQMessage want, int matchOptions) {
        return matchId(matchOptions, MQMO_MATCH_MSG_ID, have.messageId, want.messageId)
                && matchId(matchOptions, MQMO_MATCH_CORREL_ID, have.correlationId, want.correlationId)
                && matchId(matchOptions, MQMO_MATCH_GROUP_ID, have.groupId, want.groupId);
    }

    private static boolean matchId(int matchOptions, int option, byte[] have, byte[] want) {
        return (matchOptions & option) == 0 || MQQueueManager.isNone(want)
                || Arrays.equals(MQQueueManager.id24(have), MQQueueManager.id24(want));
    }
}
