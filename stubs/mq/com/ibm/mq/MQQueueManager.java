// STAND-IN for an IBM MQ queue manager -- NOT the real IBM class. Used by the tests and the
// README's stand-in run: stubs/mq is put on the class path before the IBM MQ allclient jar, so
// this file shadows com.ibm.mq.MQQueueManager of that jar while everything else (MQMessage,
// MQException, options, headers, PCF) stays the real jar.
package com.ibm.mq;

import static com.ibm.mq.constants.MQConstants.*;

import com.ibm.mq.headers.CCSID;
import com.ibm.mq.headers.pcf.MQCFH;
import com.ibm.mq.headers.pcf.PCFMessage;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in queue manager: queue managers, queues, messages, topics and subscriptions are held in
 * memory (static, for the life of the JVM); two connections to the same name share one state.
 * Any host/port/channel/user (client) or none (bindings) is accepted; an unknown name fails with
 * 2058 (bindings) or 2059 (client: the table holds a "hostname" or a client "transport").
 *
 * <p>Configuration: the system property {@value #CONFIG_PROPERTY} names a properties file; when
 * it is not set the class-path resource {@code /mqstub.properties} is read; with neither there
 * are no queue managers. The file is read again when the property changes (state is then new).
 * <pre>
 * queueManagers       = QM1, QM2                 names, comma separated
 * defaultQueueManager = QM1                      used for a blank name (default: the first)
 * QM1.description     = text                     optional
 * QM1.commandLevel    = 940                      optional (default 940)
 * QM1.version         = 09040400                 optional, MQCA_VERSION (default 09040400)
 * QM1.localQueues     = APP.IN, APP.OUT          local queues
 * QM1.maxDepth.APP.IN = 100                      optional per queue (default 5000)
 * QM1.maxMsgLength.APP.IN = 1024                 optional per queue (default 4194304)
 * QM1.getInhibited    = APP.OUT                  optional: local queues with GET(DISABLED)
 * QM1.putInhibited    = APP.OUT                  optional: local queues with PUT(DISABLED)
 * QM1.aliasQueues     = APP.ALIAS=APP.IN         alias=base, comma separated
 * QM1.topics          = SPORTS=Sports, NEWS=News/World    topic object=topic string
 * </pre>
 * Always present on each queue manager: SYSTEM.ADMIN.COMMAND.QUEUE (its command server holds
 * it open for input and answers PCF requests synchronously, see {@link CommandServer}),
 * the model queue SYSTEM.DEFAULT.MODEL.QUEUE (temporary dynamic), SYSTEM.DEAD.LETTER.QUEUE and
 * the topic object SYSTEM.BASE.TOPIC (empty topic string). Messages are kept in FIFO order.
 */
public class MQQueueManager extends MQManagedObject {

    public static final String CONFIG_PROPERTY = "mqstub.config";
    static final String COMMAND_QUEUE = "SYSTEM.ADMIN.COMMAND.QUEUE";
    static final String MODEL_QUEUE = "SYSTEM.DEFAULT.MODEL.QUEUE";
    static final String DEAD_LETTER_QUEUE = "SYSTEM.DEAD.LETTER.QUEUE";
    static final int MAX_MSG_LENGTH = 4194304;

    /** One lock for all stand-in state; waiting gets wait on it. */
    static final Object LOCK = new Object();
    private static final AtomicLong ID_SEQ = new AtomicLong(System.currentTimeMillis() << 16);
    private static Map<String, Qm> qms;
    private static String loadedFrom;
    private static String defaultQm;

    public boolean isConnected;
    final Qm qm;
    final String userId;
    final String appName;
    final List<MQDestination> handles = new ArrayList<>();
    final List<Msg> uncommittedPuts = new ArrayList<>();
    final List<Msg> uncommittedGets = new ArrayList<>();

    public MQQueueManager(String queueManagerName) throws MQException {
        this(queueManagerName, (Hashtable<?, ?>) null);
    }

    public MQQueueManager(String queueManagerName, Hashtable properties) throws MQException {
        Map<?, ?> p = properties == null ? Map.of() : properties;
        boolean client = !text(p.get(HOST_NAME_PROPERTY)).isEmpty()
                || TRANSPORT_MQSERIES_CLIENT.equals(p.get(TRANSPORT_PROPERTY));
        String wanted = text(queueManagerName).replaceFirst("^\\*", "");
        synchronized (LOCK) {
            Map<String, Qm> all = qms();
            Qm found = all.get(wanted.isEmpty() ? String.valueOf(defaultQm) : wanted);
            if (found == null) throw error(client ? MQRC_Q_MGR_NOT_AVAILABLE : MQRC_Q_MGR_NAME_ERROR);
            qm = found;
        }
        String user = text(p.get(USER_ID_PROPERTY));
        userId = user.isEmpty() ? System.getProperty("user.name", "") : user;
        String app = text(p.get(APPNAME_PROPERTY));
        app = app.isEmpty() ? text(System.getProperty("sun.java.command")).split(" ")[0] : app;
        appName = app.length() > 28 ? app.substring(app.length() - 28) : app;
        name = qm.name;
        resolvedName = qm.name;
        connectionReference = this;
        isConnected = true;
        isOpen = true;
    }

    // ---- connection -------------------------------------------------------------------------

    public boolean isConnected() { return isConnected; }

    void checkConnected() throws MQException { if (!isConnected) throw error(MQRC_HCONN_ERROR); }

    private <T> T connected(T value) throws MQException {
        checkConnected();
        return value;
    }

    public void disconnect() throws MQException {
        synchronized (LOCK) {
            if (!isConnected) return;
            for (MQDestination d : new ArrayList<>(handles)) {
                d.release();
            }
            endUnitOfWork(true);
            isConnected = false;
            isOpen = false;
            LOCK.notifyAll();
        }
    }

    public void commit() throws MQException {
        synchronized (LOCK) {
            checkConnected();
            endUnitOfWork(true);
        }
    }

    public void backout() throws MQException {
        synchronized (LOCK) {
            checkConnected();
            endUnitOfWork(false);
        }
    }

    private void endUnitOfWork(boolean commit) {
        for (Msg m : uncommittedPuts) {
            m.uow = null;
            if (!commit) {
                m.q.msgs.remove(m);
            }
        }
        for (Msg m : uncommittedGets) {
            if (!commit && !m.q.deleted) {
                m.md.backoutCount++;
                int at = 0;
                while (at < m.q.msgs.size() && m.q.msgs.get(at).seq < m.seq) {
                    at++;
                }
                m.q.msgs.add(at, m);
            }
        }
        uncommittedPuts.clear();
        uncommittedGets.clear();
        LOCK.notifyAll();
    }

    // ---- inquiries ----------------------------------------------------------------------------

    public int getCharacterSet() throws MQException { return connected(qm.ccsid); }
    public int getCommandLevel() throws MQException { return connected(qm.commandLevel); }
    public String getCommandInputQueueName() throws MQException { return connected(COMMAND_QUEUE); }
    public int getMaximumMessageLength() throws MQException { return connected(MAX_MSG_LENGTH); }
    @Override
    public String getDescription() throws MQException { return qm.description; }

    // ---- objects ------------------------------------------------------------------------------

    public MQQueue accessQueue(String queueName, int openOptions) throws MQException {
        return new MQQueue(this, queueName, openOptions, null, null, null);
    }

    public MQQueue accessQueue(String queueName, int openOptions, String queueManagerName,
            String dynamicQueueName, String alternateUserId) throws MQException {
        return new MQQueue(this, queueName, openOptions, queueManagerName, dynamicQueueName, alternateUserId);
    }

    public MQTopic accessTopic(String topicString, String topicName, int openAs, int options)
            throws MQException {
        return new MQTopic(this, topicString, topicName, openAs, options);
    }

    public MQTopic accessTopic(String topicString, String topicName, int openAs, int options,
            String alternateUserId) throws MQException {
        return new MQTopic(this, topicString, topicName, openAs, options, alternateUserId);
    }

    /** MQPUT1: open for output, put one message, close. */
    public void put(String queueName, String queueManagerName, MQMessage message,
            MQPutMessageOptions pmo) throws MQException {
        int o = pmo.options;
        int open = MQOO_OUTPUT
                | ((o & MQPMO_SET_ALL_CONTEXT) != 0 ? MQOO_SET_ALL_CONTEXT : 0)
                | ((o & MQPMO_SET_IDENTITY_CONTEXT) != 0 ? MQOO_SET_IDENTITY_CONTEXT : 0);
        MQQueue q = new MQQueue(this, queueName, open, queueManagerName, null, null);
        try {
            q.put(message, pmo);
        } finally {
            q.close();
        }
    }

    public void put(String queueName, MQMessage message, MQPutMessageOptions pmo) throws MQException {
        put(queueName, "", message, pmo);
    }

    public void put(String queueName, MQMessage message) throws MQException {
        put(queueName, "", message, new MQPutMessageOptions());
    }

    // ---- messages (called under LOCK) ----------------------------------------------------------

    /**
     * The MQPUT side effects on the caller's message (new ids, reply-to queue manager, context as
     * the put options say) followed by a deep copy of it for storing.
     */
    MQMessage stamp(MQMessage m, int options) throws MQException {
        if ((options & MQPMO_NEW_MSG_ID) != 0 || isNone(m.messageId)) {
            m.messageId = newId(qm.name);
        }
        if ((options & MQPMO_NEW_CORREL_ID) != 0) {
            m.correlationId = newId(qm.name);
        }
        if (!text(m.replyToQueueName).isEmpty() && text(m.replyToQueueManagerName).isEmpty()) {
            m.replyToQueueManagerName = qm.name;
        }
        if ((options & MQPMO_NO_CONTEXT) != 0) {
            m.userId = "";
            m.accountingToken = new byte[32];
            m.applicationIdData = "";
            m.putApplicationType = MQAT_NO_CONTEXT;
            m.putApplicationName = "";
            m.putDateTime = null;
            m.applicationOriginData = "";
        } else if ((options & MQPMO_SET_ALL_CONTEXT) == 0) {
            if ((options & MQPMO_SET_IDENTITY_CONTEXT) == 0) {
                m.userId = userId.length() > 12 ? userId.substring(0, 12) : userId;
                m.accountingToken = new byte[32];
                m.applicationIdData = "";
            }
            m.putApplicationType = MQAT_JAVA;
            m.putApplicationName = appName;
            m.putDateTime = now();
            m.applicationOriginData = "";
        }
        MQMessage copy = copyOf(m);
        // MQPER_PERSISTENCE_AS_Q_DEF always becomes not persistent here, and
        // MQPRI_PRIORITY_AS_Q_DEF below always becomes 0, whereas a real queue manager takes them
        // from the queue's DEFPSIST and DEFPRTY attributes.
        if (copy.persistence == MQPER_PERSISTENCE_AS_Q_DEF) {
            copy.persistence = MQPER_NOT_PERSISTENT;
        }
        if (copy.priority == MQPRI_PRIORITY_AS_Q_DEF) {
            copy.priority = 0;
        }
        if (copy.characterSet == MQCCSI_Q_MGR || copy.characterSet == MQCCSI_INHERIT) {
            copy.characterSet = qm.ccsid;
        }
        return copy;
    }

    /** Adds a stamped message to a queue (the command queue hands it to the command server). */
    static void store(Qm target, Q q, MQMessage copy, MQQueueManager unitOfWork) throws MQException {
        if (q.command) {
            CommandServer.process(target, copy);
            return;
        }
        copy.format = fixed(copy.format, 8);
        copy.replyToQueueName = fixed(copy.replyToQueueName, 48);
        copy.replyToQueueManagerName = fixed(copy.replyToQueueManagerName, 48);
        copy.userId = fixed(copy.userId, 12);
        copy.applicationIdData = fixed(copy.applicationIdData, 32);
        copy.putApplicationName = fixed(copy.putApplicationName, 28);
        copy.applicationOriginData = fixed(copy.applicationOriginData, 4);
        Msg m = new Msg(q, ++q.nextSeq, copy);
        q.msgs.add(m);
        if (unitOfWork != null) {
            m.uow = unitOfWork;
            unitOfWork.uncommittedPuts.add(m);
        }
        LOCK.notifyAll();
    }

    /** Why a put to this queue fails, or 0. */
    static int putRefusal(Q q, MQMessage m) {
        q.expire();
        if (q.inhibitPut) return MQRC_PUT_INHIBITED;
        // The command queue is never reported full here because the command server consumes each
        // request at once instead of storing it.
        if (!q.command && q.msgs.size() >= q.maxDepth) return MQRC_Q_FULL;
        return dataLength(m) > q.maxMsgLength ? MQRC_MSG_TOO_BIG_FOR_Q : 0;
    }

    /** Copies every public MQMD field, the data and the properties of one message into another. */
    static void copy(MQMessage from, MQMessage to, int maxLength) throws MQException {
        to.setVersion(from.getVersion());
        try {
            for (Field f : MQMD.class.getFields()) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    Object v = f.get(from);
                    f.set(to, v instanceof byte[] b ? b.clone() : v instanceof GregorianCalendar c ? c.clone() : v);
                }
            }
        } catch (IllegalAccessException e) {
            throw new MQException(MQCC_FAILED, MQRC_UNEXPECTED_ERROR, from, e);
        }
        for (String n : Collections.list(to.getPropertyNames("%"))) {
            to.deleteProperty(n);
        }
        for (String n : Collections.list(from.getPropertyNames("%"))) {
            to.setObjectProperty(n, from.getObjectProperty(n));
        }
        try {
            int at = from.getDataOffset();
            byte[] data = new byte[from.getMessageLength()];
            from.seek(0);
            from.readFully(data);
            from.seek(at);
            to.clearMessage();
            to.write(data, 0, maxLength < 0 ? data.length : Math.min(maxLength, data.length));
            to.seek(0);
        } catch (IOException e) {
            throw new MQException(MQCC_FAILED, MQRC_UNEXPECTED_ERROR, from, e);
        }
    }

    /**
     * MQGMO_CONVERT: a copy of an MQSTR message with its text in the wanted CCSID (MQCCSI_Q_MGR and
     * the other special values: the queue manager's) and encoding; other formats as stored. Null
     * when the text cannot be converted (the caller gets it as stored with MQRC_NOT_CONVERTED).
     */
    MQMessage converted(MQMessage m, int ccsid, int encoding) throws MQException {
        int to = ccsid <= 0 ? qm.ccsid : ccsid;
        if (!text(m.format).equals(text(MQFMT_STRING)) || to == m.characterSet) return m;
        MQMessage c = copyOf(m);
        try {
            byte[] data = new byte[c.getMessageLength()];
            c.readFully(data);
            c.clearMessage();
            c.write(CCSID.convert(CCSID.convert(data, m.characterSet), to));
            c.seek(0);
        } catch (IOException e) {
            return null;
        }
        c.characterSet = to;
        c.encoding = encoding;
        return c;
    }

    /** An MQMD character field as a queue manager holds it: blank-padded to its fixed length. */
    static String fixed(String s, int length) { return String.format("%-" + length + "." + length + "s", s == null ? "" : s); }

    static MQMessage copyOf(MQMessage m) throws MQException {
        MQMessage c = new MQMessage();
        copy(m, c, -1);
        return c;
    }

    static int dataLength(MQMessage m) {
        try {
            return m.getMessageLength();
        } catch (IOException e) {
            return 0;
        }
    }

    static byte[] newId(String qmName) {
        byte[] id = Arrays.copyOf(String.format("AMQ %-12.12s", qmName).getBytes(StandardCharsets.US_ASCII), 24);
        ByteBuffer.wrap(id, 16, 8).putLong(ID_SEQ.incrementAndGet());
        return id;
    }

    static String uniqueSuffix() { return String.format("%016X", ID_SEQ.incrementAndGet()); }
    static boolean isNone(byte[] id) { return id == null || Arrays.equals(id, new byte[id.length]); }

    /** An id as the 24 bytes MQ compares (padded with nulls). */
    static byte[] id24(byte[] id) { return Arrays.copyOf(id == null ? new byte[0] : id, 24); }

    static GregorianCalendar now() {
        GregorianCalendar c = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        c.setTimeInMillis(System.currentTimeMillis() / 10 * 10);
        return c;
    }

    static String text(Object o) { return o == null ? "" : o.toString().trim(); }

    /** Topic-string matching: '#' matches any number of levels (also none), '+' exactly one. */
    static boolean topicMatches(String pattern, String topic) {
        return match(pattern.split("/", -1), 0, topic.split("/", -1), 0);
    }

    private static boolean match(String[] p, int i, String[] t, int j) {
        if (i == p.length) return j == t.length;
        if (p[i].equals("#")) {
            for (int k = j; k <= t.length; k++) {
                if (match(p, i + 1, t, k)) return true;
            }
            return false;
        }
        return j < t.length && (p[i].equals("+") || p[i].equals(t[j])) && match(p, i + 1, t, j + 1);
    }

    // ---- state and configuration ---------------------------------------------------------------

    static Map<String, Qm> qms() {
        String path = System.getProperty(CONFIG_PROPERTY);
        if (qms == null || !Objects.equals(path, loadedFrom)) {
            load(path);
        }
        return qms;
    }

    private static void load(String path) {
        Properties p = new Properties();
        try {
            if (path != null) {
                try (Reader r = Files.newBufferedReader(Path.of(path))) {
                    p.load(r);
                }
            } else {
                try (InputStream in = MQQueueManager.class.getResourceAsStream("/mqstub.properties")) {
                    if (in != null) {
                        p.load(in);
                    }
                }
            }
        } catch (IOException e) {
            System.err.println("MQ stand-in: cannot read " + path + ": " + e);
        }
        qms = new LinkedHashMap<>();
        loadedFrom = path;
        for (String n : list(p.getProperty("queueManagers"))) {
            qms.put(n, new Qm(n, p));
        }
        defaultQm = p.getProperty("defaultQueueManager", qms.isEmpty() ? "" : qms.keySet().iterator().next()).trim();
    }

    static List<String> list(String value) {
        return Arrays.stream(text(value).split(",")).map(String::trim).filter(v -> !v.isEmpty()).toList();
    }

    /** One queue manager's state. */
    static final class Qm {
        final String name;
        final String description;
        final int commandLevel;
        final String version;
        final int ccsid = 1208;
        final Map<String, Q> queues = new TreeMap<>();
        final Map<String, String> topics = new TreeMap<>();
        final List<Sub> subs = new ArrayList<>();
        final Map<String, Integer> publishers = new HashMap<>();
        final Set<String> usedTopics = new TreeSet<>();

        /** Reads the queue manager's settings (see the class comment) from the configuration. */
        Qm(String name, Properties p) {
            this.name = name;
            description = p.getProperty(name + ".description", "").trim();
            commandLevel = Integer.parseInt(p.getProperty(name + ".commandLevel", "940").trim());
            version = p.getProperty(name + ".version", "09040400").trim();
            for (String q : list(p.getProperty(name + ".localQueues"))) {
                add(new Q(q, MQQT_LOCAL, MQQDT_PREDEFINED,
                        Integer.parseInt(p.getProperty(name + ".maxDepth." + q, "5000").trim()),
                        Integer.parseInt(p.getProperty(name + ".maxMsgLength." + q, "" + MAX_MSG_LENGTH).trim()), null));
            }
            list(p.getProperty(name + ".getInhibited")).forEach(q -> queues.get(q).inhibitGet = true);
            list(p.getProperty(name + ".putInhibited")).forEach(q -> queues.get(q).inhibitPut = true);
            for (String[] kv : pairs(p.getProperty(name + ".aliasQueues"))) {
                add(new Q(kv[0], MQQT_ALIAS, MQQDT_PREDEFINED, 0, MAX_MSG_LENGTH, kv[1]));
            }
            for (String[] kv : pairs(p.getProperty(name + ".topics"))) {
                topics.put(kv[0], kv[1]);
            }
            Q command = new Q(COMMAND_QUEUE, MQQT_LOCAL, MQQDT_PREDEFINED, 3000, MAX_MSG_LENGTH, null);
            command.command = true;
            command.inputCount = 1;
            add(command);
            add(new Q(MODEL_QUEUE, MQQT_MODEL, MQQDT_TEMPORARY_DYNAMIC, 5000, MAX_MSG_LENGTH, null));
            add(new Q(DEAD_LETTER_QUEUE, MQQT_LOCAL, MQQDT_PREDEFINED, 5000, MAX_MSG_LENGTH, null));
            topics.put("SYSTEM.BASE.TOPIC", "");
        }

        void add(Q q) { queues.put(q.name, q); }

        private static List<String[]> pairs(String value) {
            return list(value).stream().map(v -> v.split("=", 2))
                    .map(kv -> new String[] {kv[0].trim(), kv.length > 1 ? kv[1].trim() : ""}).toList();
        }
    }

    /** One queue: local, model or alias (the alias names its base queue). */
    static final class Q {
        final String name;
        final int type;
        final int definitionType;
        final int maxDepth;
        final int maxMsgLength;
        final String base;
        final List<Msg> msgs = new ArrayList<>();
        boolean command;
        boolean inhibitGet;
        boolean inhibitPut;
        boolean exclusive;
        boolean deleted;
        int inputCount;
        int outputCount;
        long nextSeq;

        Q(String name, int type, int definitionType, int maxDepth, int maxMsgLength, String base) {
            this.name = name;
            this.type = type;
            this.definitionType = definitionType;
            this.maxDepth = maxDepth;
            this.maxMsgLength = maxMsgLength;
            this.base = base;
        }

        /** Drops messages whose expiry (tenths of a second) has passed. */
        void expire() { msgs.removeIf(m -> m.md.expiry > 0 && m.ageTenths() >= m.md.expiry); }
    }

    /** A stored message; seq orders it on its queue and positions browse cursors. */
    static final class Msg {
        final Q q;
        final long seq;
        final MQMessage md;
        final long putNanos = System.nanoTime();
        MQQueueManager uow;

        Msg(Q q, long seq, MQMessage md) {
            this.q = q;
            this.seq = seq;
            this.md = md;
        }

        long ageTenths() { return (System.nanoTime() - putNanos) / 100_000_000L; }
    }

    /** A managed non-durable subscription and its queue. */
    record Sub(String topic, Q q, byte[] correlId) {

        /** The topic node the subscription hangs on: its string up to the first wildcard level. */
        String node() {
            List<String> out = new ArrayList<>();
            for (String level : topic.split("/", -1)) {
                if (level.equals("#") || level.equals("+")) break;
                out.add(level);
            }
            return String.join("/", out);
        }
    }

    // ---- command server ------------------------------------------------------------------------

    /**
     * Answers each PCF request put to SYSTEM.ADMIN.COMMAND.QUEUE at once, decoded with the real
     * PCFMessage; the responses (real PCFMessages, MQCFC_LAST on the final one) go to the request's
     * reply-to queue. Commands: INQUIRE_Q_MGR, INQUIRE_Q, INQUIRE_TOPIC, INQUIRE_TOPIC_STATUS,
     * CLEAR_Q, PING_Q_MGR; anything else fails with MQRCCF_COMMAND_FAILED.
     */
    static final class CommandServer {

        static void process(Qm m, MQMessage request) {
            List<PCFMessage> out = new ArrayList<>();
            int command = 0;
            int reason = 0;
            try {
                if (!text(request.format).equals(text(MQFMT_ADMIN))) {
                    reason = MQRCCF_MD_FORMAT_ERROR;
                } else {
                    request.seek(0);
                    PCFMessage r = new PCFMessage(request);
                    command = r.getCommand();
                    reason = run(m, command, r, out);
                }
            } catch (Exception e) {
                reason = command == 0 ? MQRCCF_CFH_TYPE_ERROR : MQRCCF_COMMAND_FAILED;
            }
            if (reason != 0) {
                out.clear();
                PCFMessage failed = new PCFMessage(MQCFT_RESPONSE, command, 1, true);
                failed.getHeader().setCompCode(MQCC_FAILED);
                failed.getHeader().setReason(reason);
                out.add(failed);
            }
            reply(m, request, out);
        }

        private static int run(Qm m, int command, PCFMessage r, List<PCFMessage> out) {
            return switch (command) {
                case MQCMD_PING_Q_MGR -> answer(out, response(command));
                case MQCMD_INQUIRE_Q_MGR -> answer(out, qmgr(m, new Attrs(r, MQIACF_Q_MGR_ATTRS), response(command)));
                case MQCMD_INQUIRE_Q -> queues(m, r, out);
                case MQCMD_INQUIRE_TOPIC -> topics(m, r, out);
                case MQCMD_INQUIRE_TOPIC_STATUS -> topicStatus(m, r, out);
                case MQCMD_CLEAR_Q -> clear(m, r, out);
                default -> MQRCCF_COMMAND_FAILED;
            };
        }

        private static int answer(List<PCFMessage> out, PCFMessage p) {
            out.add(p);
            return 0;
        }

        private static PCFMessage qmgr(Qm m, Attrs a, PCFMessage p) {
            a.add(p, MQCA_Q_MGR_NAME, pad(m.name, 48));
            a.add(p, MQCA_Q_MGR_DESC, pad(m.description, 64));
            // The platform is always reported as MQPL_UNIX, whatever the host, unlike a real queue
            // manager, which reports where it runs.
            a.add(p, MQIA_PLATFORM, MQPL_UNIX);
            a.add(p, MQIA_CODED_CHAR_SET_ID, m.ccsid);
            a.add(p, MQIA_COMMAND_LEVEL, m.commandLevel);
            a.add(p, MQCA_VERSION, m.version);
            a.add(p, MQCA_COMMAND_INPUT_Q_NAME, pad(COMMAND_QUEUE, 48));
            a.add(p, MQCA_DEAD_LETTER_Q_NAME, pad(DEAD_LETTER_QUEUE, 48));
            a.add(p, MQIA_MAX_MSG_LENGTH, MAX_MSG_LENGTH);
            return p;
        }

        private static int queues(Qm m, PCFMessage r, List<PCFMessage> out) {
            String mask = param(r, MQCA_Q_NAME, "*");
            Object t = r.getParameterValue(MQIA_Q_TYPE);
            int type = t instanceof Integer ? (Integer) t : MQQT_ALL;
            Attrs a = new Attrs(r, MQIACF_Q_ATTRS);
            for (Q q : m.queues.values()) {
                if (!generic(mask, q.name) || (type != MQQT_ALL && type != q.type)) continue;
                PCFMessage p = response(MQCMD_INQUIRE_Q);
                p.addParameter(MQCA_Q_NAME, pad(q.name, 48));
                p.addParameter(MQIA_Q_TYPE, q.type);
                a.add(p, MQCA_Q_DESC, pad("", 64));
                a.add(p, MQIA_INHIBIT_GET, q.inhibitGet ? MQQA_GET_INHIBITED : MQQA_GET_ALLOWED);
                a.add(p, MQIA_INHIBIT_PUT, q.inhibitPut ? MQQA_PUT_INHIBITED : MQQA_PUT_ALLOWED);
                a.add(p, MQIA_DEF_PERSISTENCE, MQPER_NOT_PERSISTENT);
                a.add(p, MQIA_DEF_PRIORITY, 0);
                if (q.type == MQQT_ALIAS) {
                    a.add(p, MQCA_BASE_Q_NAME, pad(q.base, 48));
                } else {
                    a.add(p, MQIA_DEFINITION_TYPE, q.definitionType);
                    a.add(p, MQIA_MAX_Q_DEPTH, q.maxDepth);
                    a.add(p, MQIA_MAX_MSG_LENGTH, q.maxMsgLength);
                    a.add(p, MQIA_SHAREABILITY, MQQA_SHAREABLE);
                }
                if (q.type == MQQT_LOCAL) {
                    q.expire();
                    a.add(p, MQIA_CURRENT_Q_DEPTH, q.msgs.size());
                    a.add(p, MQIA_OPEN_INPUT_COUNT, q.inputCount);
                    a.add(p, MQIA_OPEN_OUTPUT_COUNT, q.outputCount);
                }
                out.add(p);
            }
            return out.isEmpty() ? MQRC_UNKNOWN_OBJECT_NAME : 0;
        }

        private static int topics(Qm m, PCFMessage r, List<PCFMessage> out) {
            String mask = param(r, MQCA_TOPIC_NAME, "*");
            Attrs a = new Attrs(r, MQIACF_TOPIC_ATTRS);
            for (Map.Entry<String, String> t : m.topics.entrySet()) {
                if (!generic(mask, t.getKey())) continue;
                boolean base = t.getKey().equals("SYSTEM.BASE.TOPIC");
                PCFMessage p = response(MQCMD_INQUIRE_TOPIC);
                p.addParameter(MQCA_TOPIC_NAME, pad(t.getKey(), 48));
                a.add(p, MQCA_TOPIC_STRING, t.getValue());
                a.add(p, MQCA_TOPIC_DESC, pad("", 64));
                a.add(p, MQIA_TOPIC_TYPE, MQTOPT_LOCAL);
                a.add(p, MQIA_DURABLE_SUB, base ? MQSUB_DURABLE_ALLOWED : MQSUB_DURABLE_AS_PARENT);
                a.add(p, MQIA_INHIBIT_PUB, base ? MQTA_PUB_ALLOWED : MQTA_PUB_AS_PARENT);
                a.add(p, MQIA_INHIBIT_SUB, base ? MQTA_SUB_ALLOWED : MQTA_SUB_AS_PARENT);
                a.add(p, MQIA_TOPIC_DEF_PERSISTENCE, base ? MQPER_NOT_PERSISTENT : MQPER_PERSISTENCE_AS_PARENT);
                out.add(p);
            }
            return out.isEmpty() ? MQRC_UNKNOWN_OBJECT_NAME : 0;
        }

        private static int topicStatus(Qm m, PCFMessage r, List<PCFMessage> out) {
            String mask = param(r, MQCA_TOPIC_STRING, "#");
            Object type = r.getParameterValue(MQIACF_TOPIC_STATUS_TYPE);
            if (type != null && !type.equals(MQIACF_TOPIC_STATUS)) return MQRCCF_COMMAND_FAILED;
            Set<String> nodes = new TreeSet<>(m.usedTopics);
            nodes.addAll(m.topics.values());
            nodes.addAll(m.publishers.keySet());
            m.subs.forEach(s -> nodes.add(s.node()));
            for (String n : new ArrayList<>(nodes)) {
                for (int i = n.indexOf('/'); i >= 0; i = n.indexOf('/', i + 1)) {
                    nodes.add(n.substring(0, i));
                }
            }
            nodes.remove("");
            for (String n : nodes) {
                if (!topicMatches(mask, n)) continue;
                String admin = m.topics.entrySet().stream().filter(e -> e.getValue().equals(n))
                        .map(Map.Entry::getKey).findFirst().orElse("");
                PCFMessage p = response(MQCMD_INQUIRE_TOPIC_STATUS);
                p.addParameter(MQCA_TOPIC_STRING, n);
                p.addParameter(MQCA_ADMIN_TOPIC_NAME, pad(admin, 48));
                // Durable-subscription, persistence and inhibit values are fixed for every node
                // here, not inherited along the topic tree as a real queue manager resolves them.
                p.addParameter(MQIA_DURABLE_SUB, MQSUB_DURABLE_ALLOWED);
                p.addParameter(MQIA_TOPIC_DEF_PERSISTENCE, MQPER_NOT_PERSISTENT);
                p.addParameter(MQIA_INHIBIT_PUB, MQTA_PUB_ALLOWED);
                p.addParameter(MQIA_INHIBIT_SUB, MQTA_SUB_ALLOWED);
                p.addParameter(MQIA_PUB_COUNT, m.publishers.getOrDefault(n, 0));
                p.addParameter(MQIA_SUB_COUNT, (int) m.subs.stream().filter(s -> s.node().equals(n)).count());
                out.add(p);
            }
            return out.isEmpty() ? MQRCCF_TOPIC_STRING_NOT_FOUND : 0;
        }

        private static int clear(Qm m, PCFMessage r, List<PCFMessage> out) {
            Q q = m.queues.get(param(r, MQCA_Q_NAME, ""));
            if (q == null) return MQRC_UNKNOWN_OBJECT_NAME;
            if (q.type != MQQT_LOCAL) return MQRCCF_Q_WRONG_TYPE;
            if (q.inputCount > (q.command ? 1 : 0) || q.outputCount > 0 || q.msgs.stream().anyMatch(x -> x.uow != null)) {
                return MQRCCF_OBJECT_OPEN;
            }
            q.msgs.clear();
            return answer(out, response(MQCMD_CLEAR_Q));
        }

        /** Puts the responses on the reply-to queue, numbered, the last one MQCFC_LAST. */
        private static void reply(Qm m, MQMessage req, List<PCFMessage> out) {
            String rqm = text(req.replyToQueueManagerName);
            Qm target = rqm.isEmpty() || rqm.equals(m.name) ? m : qms().get(rqm);
            Q q = target == null ? null : target.queues.get(text(req.replyToQueueName));
            if (q != null && q.type == MQQT_ALIAS) {
                q = target.queues.get(q.base);
            }
            if (q == null || q.type != MQQT_LOCAL) return;
            for (int i = 0; i < out.size(); i++) {
                MQCFH h = out.get(i).getHeader();
                h.setMsgSeqNumber(i + 1);
                h.setControl(i == out.size() - 1 ? MQCFC_LAST : MQCFC_NOT_LAST);
                MQMessage r = new MQMessage();
                r.messageType = MQMT_REPLY;
                r.format = MQFMT_ADMIN;
                r.encoding = req.encoding;
                r.characterSet = m.ccsid;
                r.persistence = req.persistence;
                r.priority = req.priority;
                r.messageId = (req.report & MQRO_PASS_MSG_ID) != 0 ? req.messageId.clone() : newId(m.name);
                r.correlationId = ((req.report & MQRO_PASS_CORREL_ID) != 0 ? req.correlationId : req.messageId).clone();
                r.expiry = (req.report & MQRO_PASS_DISCARD_AND_EXPIRY) != 0 ? req.expiry : MQEI_UNLIMITED;
                r.userId = "mqm";
                r.putApplicationType = MQAT_UNIX;
                r.putApplicationName = "amqpcsea";
                r.putDateTime = now();
                try {
                    out.get(i).write(r);
                    if (putRefusal(q, r) == 0) {
                        store(target, q, copyOf(r), null);
                    }
                } catch (IOException | MQException e) {
                    return;
                }
            }
        }

        private static PCFMessage response(int command) { return new PCFMessage(MQCFT_RESPONSE, command, 1, false); }

        private static String param(PCFMessage r, int id, String fallback) {
            Object v = r.getParameterValue(id);
            return v instanceof String ? ((String) v).trim() : fallback;
        }

        private static boolean generic(String mask, String name) {
            return mask.endsWith("*") ? name.startsWith(mask.substring(0, mask.length() - 1)) : mask.equals(name);
        }

        private static String pad(String s, int length) { return String.format("%-" + length + "s", s); }

        /** The attribute selector of a request: the ids listed, or all when absent or MQIACF_ALL. */
        private static final class Attrs {
            private final int[] wanted;

            Attrs(PCFMessage r, int selector) {
                Object v = r.getParameterValue(selector);
                int[] ids = v instanceof int[] ? (int[]) v : null;
                wanted = ids == null || Arrays.stream(ids).anyMatch(i -> i == MQIACF_ALL) ? null : ids;
            }

            void add(PCFMessage p, int id, Object value) {
                if (wanted != null && Arrays.stream(wanted).noneMatch(i -> i == id)) return;
                if (value instanceof Integer i) {
                    p.addParameter(id, i.intValue());
                } else {
                    p.addParameter(id, (String) value);
                }
            }
        }
    }
}
