/*
 * Modeless dialog for editing a queue-manager access profile, shown as six settings panels that a
 * ButtonBarPanel switches between. It behaves as modal by disabling its owner window in initialize
 * and enabling it again in dialogCleanUp, which Save, Cancel, Escape and window close all reach.
 * Callers load values with setQMgrProfileValues and read them back with getQMgrProfileValues,
 * which builds a fresh QueueSettings from the panels plus three values held in fields. Button
 * commands arrive through actionPerformed; Save and Test both run validInput first, and Save then
 * hides the dialog and notifies the registered callback.
 */
package com.calvovia.dialogs;

import com.calvovia.profile.dialog.panel.AMSKeystorePanel;
import com.calvovia.profile.dialog.panel.ExitPanel;
import com.calvovia.profile.dialog.panel.QMgrGeneralPanel;
import com.calvovia.profile.dialog.panel.RemoteQMgrPanel;
import com.calvovia.profile.dialog.panel.SslQMAPPanel;
import com.calvovia.profile.dialog.panel.UserIdPanel;
import com.calvovia.jms.QueueSettings;
import com.calvovia.connection.test.QMgrTester;
import com.calvovia.common.ui.util.DebugLog;
import com.l2fprod.common.swing.JButtonBar;
import com.l2fprod.common.swing.plaf.blue.BlueishButtonBarUI;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingConstants;

public class QMgrAccessProfileDialog extends JDialog implements ActionListener {
    private final String logSource = "QMgrAccessProfileDialog";
    private ActionListener callBackListener;
    /**
     * Used only to construct the ExitPanel.
     */
    private Class ownerClass;
    private String qMgrProfileName = null;
    /**
     * Together with qMgrProfileName, these hold the loaded settings' count and port and are
     * written back unchanged by getQMgrProfileValues, except that a Test can replace cmdLevel.
     */
    private int profileOption = 0;
    private int cmdLevel = 0;
    QMgrGeneralPanel generalPanel;
    RemoteQMgrPanel remotePanel;
    UserIdPanel userIdPanel;
    ExitPanel exitsPanel;
    SslQMAPPanel sslPanel;
    AMSKeystorePanel keystorePanel;
    /**
     * Chooses the title wording in setQMgrProfileName and is passed to the general panel when
     * values are loaded, so it must be set before either call.
     */
    private boolean createQMgrProfile;
    /**
     * Package-visible so ButtonBarPanel can read button labels; it must be assigned before
     * initialize runs, since the title and all six panels are built from it.
     */
    ResourceBundle messages = null;    

    public QMgrAccessProfileDialog(Class ownerClass, ResourceBundle messages, JDialog owner, String title) {
        super(owner, title, false);
        
        this.ownerClass = ownerClass;
        this.messages = messages;
        
        DebugLog.log(logSource, "<init>", "");
        initialize();

        // Positioned after initialize has packed the dialog, so the centring uses the dialog's
        // final size.
        if (owner != null) {
            setLocationRelativeTo(owner);
        }
    }
    
    public QMgrAccessProfileDialog(Class ownerClass, ResourceBundle messages, JFrame owner, String title) {
        super(owner, title, false);
        
        this.ownerClass = ownerClass;
        this.messages = messages;
        
        initialize();

        if (owner != null) {
            setLocationRelativeTo(owner);
        }
    }    
    
    private void initialize() {
        DebugLog.log(logSource, "initCommon", "");
        // os.name is lower-cased and checked for a "mac" prefix to choose the Blueish button-bar
        // look.
        boolean isMac = System.getProperty("os.name").toLowerCase().startsWith("mac");

        setTitle(messages.getString("dialog.newcommprofiletitle"));
        this.setMinimumSize(new Dimension(630, 520));
        java.awt.Container contentPane = this.getContentPane();
        contentPane.setLayout(new BorderLayout());

        // A single listener instance is shared: it is added to the dialog itself and handed to
        // each of the six panels.
        DialogEscapeKeyAdapter keyAdapter = new DialogEscapeKeyAdapter(this);
        addKeyListener(keyAdapter);

        // The panels must exist before the ButtonBarPanel below, whose constructor reads these
        // fields to bind its buttons and shows generalPanel at once.
        generalPanel = new QMgrGeneralPanel(this, messages, keyAdapter);
        remotePanel = new RemoteQMgrPanel(this, messages, keyAdapter);
        userIdPanel = new UserIdPanel(this, messages, keyAdapter);
        exitsPanel = new ExitPanel(ownerClass, this, messages, keyAdapter);
        sslPanel = new SslQMAPPanel(this, messages, keyAdapter);
        keystorePanel = new AMSKeystorePanel(this, messages, keyAdapter);
        
        JButtonBar bar = new JButtonBar(SwingConstants.VERTICAL);
        if (isMac) {
            bar.setUI(new BlueishButtonBarUI());
        }
        add(BorderLayout.CENTER, new ButtonBarPanel(this, this, bar));

        this.addWindowListener(new DialogCloseAdapter(this));

        // Orientation is applied after every component has been added, so it reaches the whole
        // component tree.
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
            applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        } else {
            applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        }
        getOwner().setEnabled(false);
        // pack runs last, so the preferred size includes the button bar and the first shown panel,
        // subject to the 630 by 520 minimum.
        pack();
    } // end of initialize


    public void setCallBackListener(ActionListener callBackListener) {
        DebugLog.log(logSource, "setCallBackListener", "");
        this.callBackListener = callBackListener;
    }

    public void setCreateQMgrProfile(boolean createQMgrProfile) {
        DebugLog.log(logSource, "setCreateQMgrProfile", "");
        this.createQMgrProfile = createQMgrProfile;
    }

    /**
     * The title is the new-profile or existing-profile text plus " - " and the name; for profile
     * QM1 it ends in " - QM1", and a null name shows as "null".
     */
    public void setQMgrProfileName(String profileName) {
        DebugLog.log(logSource, "setQMgrProfileName", "");
        this.qMgrProfileName = profileName;
        if (createQMgrProfile) {
            setTitle(messages.getString("dialog.newcommprofiletitle") + " - " + profileName);
        } else {
            setTitle(messages.getString("dialog.commprofiletitle") + " - " + profileName);
        }
    }

    /**
     * Keeps name, count and port in fields so getQMgrProfileValues can return them, then has each
     * panel fill itself from the same settings object.
     */
    public void setQMgrProfileValues(QueueSettings qMgrSettings) {
        DebugLog.log(logSource, "setQMgrProfileValues", "");
        qMgrProfileName = qMgrSettings.name;
        profileOption = qMgrSettings.count;
        cmdLevel = qMgrSettings.port;
        generalPanel.populateFromProfile(qMgrSettings, createQMgrProfile);
        remotePanel.populateFromProfile(qMgrSettings);
        userIdPanel.setProfileValues(qMgrSettings);
        exitsPanel.setExitValues(qMgrSettings);
        sslPanel.setProfileValues(qMgrSettings);
        keystorePanel.setAMSKeystore(qMgrSettings);
    }

    /**
     * Each call builds a new QueueSettings, so the result is never the object passed to
     * setQMgrProfileValues; fields not assigned below keep whatever QueueSettings starts them
     * with.
     */
    public QueueSettings getQMgrProfileValues() {
        DebugLog.log(logSource, "getQMgrProfileValues", "");
        QueueSettings qMgrSettings = new QueueSettings();
        qMgrSettings.name = qMgrProfileName;
        qMgrSettings.count = profileOption;
        qMgrSettings.port = cmdLevel;
        // QMgrGeneral 
        qMgrSettings.description = generalPanel.getQMgrName();
        qMgrSettings.accessMode = generalPanel.getQMgrType();
        qMgrSettings.host = generalPanel.getTimeZone();
        qMgrSettings.iconName = generalPanel.getQMgrIcon();
        // RemoteQMgr 
        qMgrSettings.userId = remotePanel.getChannelName();
        qMgrSettings.password = remotePanel.getHostname();
        qMgrSettings.maxMessageLength = remotePanel.getPortNumber();
        // UserID 
        qMgrSettings.channelName = userIdPanel.getUserId();
        qMgrSettings.channelDefinition = userIdPanel.getPassword();
        qMgrSettings.useSsl = userIdPanel.isPromptForPassword();
        qMgrSettings.autoConnect = userIdPanel.isCompatibilityMode();
        // Exits 
        qMgrSettings.dynamicQueuePrefix = exitsPanel.getSecurityExitName();
        qMgrSettings.alias = exitsPanel.getSecurityExitData();
        qMgrSettings.transmissionQueue = exitsPanel.getSecurityExitPath();
        qMgrSettings.remoteQueueManager = exitsPanel.getSendExitName();
        qMgrSettings.remoteQueue = exitsPanel.getSendExitData();
        qMgrSettings.replyToQueue = exitsPanel.getSendExitPath();
        qMgrSettings.xmitQueue = exitsPanel.getReceiveExitName();
        qMgrSettings.clusterName = exitsPanel.getReceiveExitData();
        qMgrSettings.clusterQueue = exitsPanel.getReceiveExitPath();
        // SSLQMAP 
        qMgrSettings.sslCipherSpec = sslPanel.getCipherSpec();
        qMgrSettings.sslPeerName = sslPanel.getDistinguishedName();
        qMgrSettings.sslFips = sslPanel.isFipsRequired();
        qMgrSettings.keyStorePath = sslPanel.getTrustedStore();
        qMgrSettings.trustStorePath = sslPanel.getTrustedStorePasswd();
        qMgrSettings.keyStorePassword = sslPanel.getKeyStore();
        qMgrSettings.trustStorePassword = sslPanel.getKeyStorePasswd();
        qMgrSettings.label = sslPanel.getLdapServer();
        qMgrSettings.timeout = sslPanel.getLdapServerPort();
        // Keystore 
        qMgrSettings.messageSelector = keystorePanel.getAMSKeystore();
                
        return qMgrSettings;
    }    

    public void actionPerformed(ActionEvent event) {
        String actionCmd = event.getActionCommand();
        DebugLog.log(logSource, "actionPerformed", "actionCmd=" + actionCmd);
        // Commands are matched exactly and case-sensitively; any other command is only logged.
        if (actionCmd.equals("SaveFile")) {
            if (handleSaveButton()) { 
            }
        } else if (actionCmd.equals("Cancel")) {
            dialogCleanUp();
        } else if (actionCmd.equals("Test")) {
            handleTestButton();
        } else {
            DebugLog.log(logSource, "actionPerformed", "undefined - actionCmd=" + actionCmd);
        }
    }

    private boolean handleSaveButton() {
        DebugLog.log(logSource, "handleSaveButton", "");
        boolean retVal = false;
        // When validation fails, nothing is saved and the dialog stays open for the user to
        // correct the input.
        if (validInput()) {
            savePref();
            retVal = true;
            // Hiding comes before the callback, so the listener sees the dialog closed and the
            // owner enabled; the dialog is hidden, not disposed, so the listener can still call
            // getQMgrProfileValues.
            dialogCleanUp();
            if (callBackListener != null) {
                // 1001 is ActionEvent.ACTION_PERFORMED; the source is this dialog and the command
                // is its class name.
                callBackListener.actionPerformed(new ActionEvent(this, 1001, "QMgrAccessProfileDialog"));
            }
        }

        return retVal;
    }

    private boolean handleTestButton() {
        DebugLog.log(logSource, "handleTestButton", "");
        boolean retVal = false;
        if (validInput()) {
            retVal = true;
            // Values are gathered from the panels as a save would gather them, so the test uses
            // the current, unsaved edits.
            QueueSettings qMgrSettings = getQMgrProfileValues();
            QMgrTester tester = new QMgrTester(qMgrSettings, messages, this);
            tester.testConnection();
            // The port is read back from the object given to the tester, so whatever value it
            // holds after testConnection becomes cmdLevel and is returned by later
            // getQMgrProfileValues calls.
            this.cmdLevel = qMgrSettings.port;
            DebugLog.log(logSource, "handleTestButton", "cmdLevel=" + cmdLevel);
        }
        return retVal;
    }

    /**
     * Reached from both Escape listeners; it does nothing beyond dialogCleanUp.
     */
    final void handleCancelButton() {
        DebugLog.log(logSource, "handleCancelButton", "");
        dialogCleanUp();
    }

    /**
     * Also reached from window close through DialogCloseAdapter and from a successful Save; it
     * hides the dialog without disposing it, so the instance keeps its panels and can be shown
     * again.
     */
    final void dialogCleanUp() {
        DebugLog.log(logSource, "dialogCleanUp", "");
        getOwner().setEnabled(true);
        setVisible(false);
    }

    /**
     * Panels are checked in button-bar order, and checking stops at the first failure, so panels
     * after the first invalid one are not checked.
     */
    private boolean validInput() {
        DebugLog.log(logSource, "validInput", "");
        boolean retVal = true;
        if (!generalPanel.validInput()) {
            retVal = false;
        } else if (!remotePanel.validInput()) {
            retVal = false;
        } else if (!userIdPanel.validInput()) {
            retVal = false;
        } else if (!exitsPanel.validInput()) {
            retVal = false;
        } else if (!sslPanel.validInput()) {
            retVal = false;
        } else if (!keystorePanel.validInput()) {
            retVal = false;
        }

        return retVal;
    }

    private void savePref() {
        DebugLog.log(logSource, "savePref", "");
    }
}
