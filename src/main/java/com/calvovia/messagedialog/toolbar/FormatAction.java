/*
 * Switches the message edit dialog's content tab to the view picked by a toolbar action command,
 * with one branch per command string. Each branch either shows an existing header panel or builds
 * a fresh viewer. It then passes a numeric view code to the dialog's enableMenuItems and records
 * the command in dialog.previousTab, so that clicking the same button again is ignored. Viewers
 * read the edited text from messagePanel when it is dirty, and otherwise the raw MQMessage body
 * read from offset 0. The fixed-width, CSV and FIX viewers first refill dialog.formatMenu from the
 * dialog's saved formats and use the entry whose prefix matches the current options string as the
 * preselected format.
 */
package com.calvovia.messagedialog.toolbar;

import com.calvovia.mq.gui.panel.JsonViewerPanel;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.codec.option.format.CsvFormat;
import com.calvovia.codec.option.format.LineFormat;
import com.calvovia.swing.ImageCheckBoxMenuItem;
import com.calvovia.swing.LicenseMenuItem;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.csv.viewer.CsvViewerPanel;
import com.calvovia.csv.viewer.FixViewerPanel;
import com.calvovia.csv.viewer.FixedWidthViewerPanel;
import com.calvovia.csv.viewer.XmlViewerPanel;
import com.calvovia.codec.ui.editor.HexEditorPanel;
import com.calvovia.diff.MatchFilter;
import com.ibm.mq.MQMessage;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JOptionPane;

import org.json.JSONException;
import org.json.JSONObject;

class FormatAction extends AbstractAction {
	/**
	 * The dialog whose tabs, menus, checkboxes and previousTab this action updates; one instance
	 * can serve any button, because the branch comes from the action command.
	 */
	final MessageEditDialog dialog;

	public FormatAction(MessageEditDialog messageEditDialog, String text, Icon icon) {
		super(text, icon);
		dialog = messageEditDialog;
		DebugLog.log("MessageEditDialog", "MyAbstractAction:<init>", "");
	}

	/**
	 * Dispatches on the event's action command. An unrecognised command leaves the tab as it is
	 * but still clears and disables the format menu, because that step runs before the branches.
	 */
	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();
		DebugLog.log("MessageEditDialog", "MyAbstractAction:actionPerformed", "e.getActionCommand()='" + e.getActionCommand() + "'");
		
		// A repeated click on the current view's button returns early, so the current viewer and
		// its format choice are kept. previousTab must be non-null, since equals is called on it.
		if (dialog.previousTab.equals(command)) {
			DebugLog.log("MessageEditDialog", "MyAbstractAction:actionPerformed", "user clicked the same button.  previousTab=" + dialog.previousTab);
			return;
		}
		
		// The format menu is emptied on every switch; only the fixed-width, CSV and FIX branches
		// refill and re-enable it, through createFormatMenuItems.
		if (dialog.formatMenu != null) {
			dialog.formatMenu.removeAll();
			dialog.formatMenu.setEnabled(false);
		}
		
		if ("None".equals(command))
		{
			// The integer passed to enableMenuItems is a view code: header and data views use 0 to
			// 15 and 99, and viewers use multiples of 100. TabFocusListener maps the same commands
			// to the same codes.
			dialog.changeTab(dialog.tabPane, dialog.messagePanel, dialog.bundle.getString("popup.messagedata"), "document-new.png");
			dialog.enableMenuItems(0);
			dialog.previousTab = "None";
		}
		else if ("String".equals(command))
		{
			dialog.changeTab(dialog.tabPane, dialog.messagePanel, dialog.bundle.getString("popup.messagedata"), "text.png");
			dialog.enableMenuItems(1);
			dialog.previousTab = "String";
		}
		else if ("MQRFH".equals(command))
		{
			dialog.changeTab(dialog.tabPane, dialog.rfhPanel, dialog.bundle.getString("dialog.rfh"), "1puzzle_pieces.png");
			dialog.enableMenuItems(2);
			dialog.previousTab = "MQRFH";
		}
		else if ("MQRFH2".equals(command))
		{
			dialog.changeTab(dialog.tabPane, dialog.rfh2Panel, dialog.bundle.getString("dialog.rfh2"), "2puzzle_pieces.png");
			dialog.enableMenuItems(3);
			dialog.previousTab = "MQRFH2";
		}
		else if ("MQIIH".equals(command))
		{
			dialog.changeTab(dialog.tabPane, dialog.imsPanel, dialog.bundle.getString("dialog.ims"), "ims.png");
			dialog.enableMenuItems(4);
			dialog.previousTab = "MQIIH";
		}
		else if ("MQCIH".equals(command))
		{
			dialog.changeTab(dialog.tabPane, dialog.cicsPanel, dialog.bundle.getString("dialog.cics"), "cics.gif");
			dialog.enableMenuItems(5);
			dialog.previousTab = "MQCIH";
		}
		else if ("MQXMIT".equals(command))
		{
			dialog.changeTab(dialog.tabPane, dialog.xmitPanel, dialog.bundle.getString("dialog.xmit"), "lighting.png");
			dialog.enableMenuItems(9);
			dialog.previousTab = "MQXMIT";
		}
		else if ("MQDEAD".equals(command))
		{
			dialog.changeTab(dialog.tabPane, dialog.deadPanel, dialog.bundle.getString("dialog.dead"), "dead.png");
			dialog.enableMenuItems(8);
			dialog.previousTab = "MQDEAD";
		}
		else if ("MQHSAP".equals(command))
		{
			dialog.changeTab(dialog.tabPane, dialog.sapPanel, dialog.bundle.getString("dialog.r3sap"), "sap_r3.gif");
			dialog.enableMenuItems(6);
			dialog.previousTab = "MQHSAP";
		}
		else if ("SMQBAD".equals(command))
		{
			dialog.changeTab(dialog.tabPane, dialog.smqbadPanel, dialog.bundle.getString("dialog.smqbad"), "emblem-important-yellow.png");
			dialog.enableMenuItems(7);
			dialog.previousTab = "SMQBAD";
		}
		else if ("XMLViewer".equals(command))
		{
			// The viewer is rebuilt on each switch so it shows the current data. When
			// the message panel was edited, that data is used in place of the original mqMessage.
			if (dialog.xmlViewer != null) {
				dialog.xmlViewer.removeAll();
				dialog.xmlViewer = null;
			}
			dialog.xmlViewer = new XmlViewerPanel(dialog, dialog);
			if (dialog.messagePanel.isDirty()) {
				// getText2 supplies the edited text; the unedited message is decoded by
				// getDataAsString.
				dialog.xmlViewer.loadXml(new StringBuffer(dialog.messagePanel.getText2()));
			}
			else {
				dialog.xmlViewer.loadXml(new StringBuffer(getDataAsString(dialog.mqMessage)));
			}
			dialog.changeTab(dialog.tabPane, dialog.xmlViewer, dialog.bundle.getString("tp.tabs.xmlviewer"), "tree.png");
			dialog.enableMenuItems(200);
			dialog.previousTab = "XMLViewer";
		}
		else if ("JSONViewer".equals(command))
		{
			if (dialog.jsonViewer != null) {
				dialog.jsonViewer.removeAll();
				dialog.jsonViewer = null;
			}
			// A new JSON viewer is built on each switch, with its wrap state copied from the
			// dialog's wrap checkbox and its text area made read-only.
			dialog.jsonViewer = new JsonViewerPanel(dialog.owner, dialog.panelName, dialog, dialog.bundle);
			dialog.jsonViewer.setWrapText(dialog.wrapCheck.isSelected());
			dialog.jsonViewer.getTextPanel().getTextArea().setEditable(false);
			// The data is parsed as a JSON object and written back out with an indent of 4.
			// Invalid text or a top-level array throws JSONException, which is logged and shown in
			// an error dialog; the tab still switches to the viewer, with no data set.
			try {
				JSONObject jsonObject = null;
				if (dialog.messagePanel.isDirty()) {
					jsonObject = new JSONObject(dialog.messagePanel.getText2());
				}
				else {
					jsonObject = new JSONObject(getDataAsString(dialog.mqMessage));
				}
				dialog.jsonViewer.setStringData(jsonObject.toString(4));
			} catch (JSONException err) {
				DebugLog.log("MessageEditDialog", "handleFormat", "Error: " + err.getMessage());
				new MessageDialog(dialog, err.getLocalizedMessage(), dialog.bundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
			}
			dialog.changeTab(dialog.tabPane, dialog.jsonViewer, dialog.bundle.getString("tp.tabs.jsonviewer"), "json.png");
			dialog.enableMenuItems(300);
			dialog.previousTab = "JSONViewer";
		}
		else if ("FixedWidthViewer".equals(command))
		{
			if (dialog.fixedWidthViewer != null) {
				dialog.fixedWidthViewer.removeAll();
				dialog.fixedWidthViewer = null;
			}
			
			LineFormat format = null;
			
			// createFormatMenuItems fills the format menu and returns the preselected LineFormat,
			// or null when no prefix matched. For this command it returns only a LineFormat or
			// null, so the cast holds.
			format = (LineFormat) createFormatMenuItems(command);
			
			if (dialog.messagePanel.isDirty()) {
				// Edited text is encoded to bytes with the platform default charset, while the
				// unedited path passes the raw message bytes as they are.
				dialog.fixedWidthViewer = new FixedWidthViewerPanel(dialog.messagePanel.getTextPanel().getTextArea().getText().getBytes(), dialog, dialog);
			}
			else {
				dialog.fixedWidthViewer = new FixedWidthViewerPanel(this.getDataAsByteArray(dialog.mqMessage), dialog, dialog);
			}
			// With a preselected format, the viewer gets that format's columns, looked up by the
			// format's index, and the format checkbox mirrors the format's enabled flag. Without
			// one, formatting is off but the checkbox stays enabled.
			if (format != null) {
				dialog.fixedWidthViewer.setFormat(format.isEnabled(), format, dialog.formats.getFixedWidthColumns(format.getIndex()));
				dialog.formatCheck.setEnabled(true);
				dialog.formatCheck.setSelected(format.isEnabled());
			}
			else {
				dialog.fixedWidthViewer.setFormat(false, format, null);
				dialog.formatCheck.setEnabled(true);
				dialog.formatCheck.setSelected(false);
			}
			dialog.changeTab(dialog.tabPane, dialog.fixedWidthViewer, dialog.bundle.getString("tp.tabs.fixedwidthviewer"), "distribute-horizontal-equal.png");
			dialog.enableMenuItems(400);
			dialog.previousTab = "FixedWidthViewer";
		}
		else if ("CSVViewer".equals(command))
		{
			if (dialog.csvViewer != null) {
				dialog.csvViewer.removeAll();
				dialog.csvViewer = null;
			}

			CsvFormat format = null;
			
			// Returns the CsvFormat preselected from the CSV format list, or null.
			format = (CsvFormat) createFormatMenuItems(command);
			
			if (dialog.messagePanel.isDirty()) {
				dialog.csvViewer = new CsvViewerPanel(dialog.messagePanel.getText2(), dialog, dialog);
			}
			else {
				dialog.csvViewer = new CsvViewerPanel(this.getDataAsString(dialog.mqMessage), dialog, dialog);
			}
			// With no matching format, parsing follows the viewer settings. The header checkbox
			// takes the use-first-row setting, the field delimiter and record separator come from
			// the settings, and the format checkbox is cleared and disabled.
			if (format == null) {
				dialog.headerCheck.setEnabled(true);
				dialog.headerCheck.setSelected(dialog.viewerSettings.getCsvUseFirstRow());
				dialog.formatCheck.setSelected(false);
				dialog.formatCheck.setEnabled(false);
				// This reads headerCheck after it was set just above, so that setSelected call has
				// to come first.
				dialog.csvViewer.setParseOptions(dialog.headerCheck.isSelected(), dialog.viewerSettings.getCsvFieldDelimiter(), dialog.viewerSettings.getCsvRecordSeparator());
			}
			else {
				// The format's own remove-first-row flag applies, as the checkbox shows below.
				dialog.csvViewer.setFixedFormat(format.isQuoted(), format, dialog.formats.getCSVColumns(format.getIndex()));
				// With a format, the header checkbox is cleared and disabled, and the format
				// checkbox is enabled and shows the format's quoted flag.
				dialog.headerCheck.setSelected(false);
				dialog.headerCheck.setEnabled(false);
				dialog.formatCheck.setEnabled(true);
				dialog.formatCheck.setSelected(format.isQuoted());
			}			
			dialog.changeTab(dialog.tabPane, dialog.csvViewer, dialog.bundle.getString("tp.tabs.csvviewer"), "table.png");
			dialog.enableMenuItems(500);
			dialog.previousTab = "CSVViewer";
		}
		else if ("FIXViewer".equals(command))
		{
			if (dialog.fixViewer != null) {
				dialog.fixViewer.removeAll();
				dialog.fixViewer = null;
			}
			CsvFormat format = null;
			
			// FIX formats are also CsvFormat objects, taken from the FIX format list.
			format = (CsvFormat) createFormatMenuItems(command);
			
			if (dialog.messagePanel.isDirty()) {
				dialog.fixViewer = new FixViewerPanel(dialog.messagePanel.getText2(), dialog, dialog);
			}
			else {
				dialog.fixViewer = new FixViewerPanel(this.getDataAsString(dialog.mqMessage), dialog, dialog);
			}
			// Same handling as the CSV branch, but using the FIX settings for first row, field
			// delimiter and record separator.
			if (format == null) {
				dialog.headerCheck.setEnabled(true);
				dialog.headerCheck.setSelected(dialog.viewerSettings.getFixUseFirstRow());
				dialog.formatCheck.setSelected(false);
				dialog.formatCheck.setEnabled(false);
				dialog.fixViewer.setParseOptions(dialog.headerCheck.isSelected(), dialog.viewerSettings.getFixFieldDelimiter(), dialog.viewerSettings.getFixRecordSeparator());
			}
			else {
				// As in the CSV branch, the quoted flag is passed straight from the format.
				dialog.fixViewer.parseFixFormat(format.isQuoted(), format, dialog.formats.getFIXColumns(format.getIndex()));
				dialog.headerCheck.setEnabled(false);
				dialog.headerCheck.setSelected(false);
				dialog.formatCheck.setEnabled(true);
				dialog.formatCheck.setSelected(format.isQuoted());
			}						
			dialog.changeTab(dialog.tabPane, dialog.fixViewer, dialog.bundle.getString("tp.tabs.fixviewer"), "fix.png");
			dialog.enableMenuItems(600);
			dialog.previousTab = "FIXViewer";
		}
		else if ("HEXEDIT".equals(command))
		{
			// Both hex views share the hexEditor field, so switching between them replaces the
			// same panel. The boolean passed to setByteData is false here and true in the EBCDIC
			// branch.
			if (dialog.hexEditor != null) {
				dialog.hexEditor.removeAll();
				dialog.hexEditor = null;
			}
			dialog.hexEditor = new HexEditorPanel(dialog, dialog);
			if (dialog.messagePanel.isDirty()) {
				dialog.hexEditor.setByteData(dialog.messagePanel.getBytes2(), false);
			}
			else {
				dialog.hexEditor.setByteData(this.getDataAsByteArray(dialog.mqMessage), false);
			}
			dialog.changeTab(dialog.tabPane, dialog.hexEditor, dialog.bundle.getString("tp.tabs.hexdata"), "binary.png");
			dialog.enableMenuItems(700);
			dialog.previousTab = "HEXEDIT";
		}
		else if ("HEXEBCDIC".equals(command))
		{
			if (dialog.hexEditor != null) {
				dialog.hexEditor.removeAll();
				dialog.hexEditor = null;
			}
			dialog.hexEditor = new HexEditorPanel(dialog, dialog);
			if (dialog.messagePanel.isDirty()) {
				dialog.hexEditor.setByteData(dialog.messagePanel.getBytes2(), true);
			}
			else {
				dialog.hexEditor.setByteData(this.getDataAsByteArray(dialog.mqMessage), true);
			}
			dialog.changeTab(dialog.tabPane, dialog.hexEditor, dialog.bundle.getString("tp.tabs.ebcdicdata"), "mainframe.png");
			// Uses the same view code, 700, as HEXEDIT.
			dialog.enableMenuItems(700);
			dialog.previousTab = "HEXEBCDIC";
		}
		else if ("MQEVENT".equals(command))
		{
			dialog.changeTab(dialog.tabPane, dialog.eventPanel, dialog.bundle.getString("pane.event"), "emblem-important-3.png");
			dialog.enableMenuItems(10);
			dialog.previousTab = "MQEVENT";
		}
		else if ("MQHDIST".equals(command))
		{
			dialog.changeTab(dialog.tabPane, dialog.distPanel, dialog.bundle.getString("dialog.dh"), "distribution.png");
			dialog.enableMenuItems(11);
			dialog.previousTab = "MQHDIST";
		}
		else if ("MQTRIG".equals(command))
		{
			dialog.changeTab(dialog.tabPane, dialog.trigPanel, dialog.bundle.getString("dialog.tm"), "frostwire.png");
			dialog.enableMenuItems(12);
			dialog.previousTab = "MQTRIG";
		}
		else if ("MQHREF".equals(command))
		{
			dialog.changeTab(dialog.tabPane, dialog.hrefPanel, dialog.bundle.getString("dialog.rmh"), "freecol.png");
			dialog.enableMenuItems(13);
			dialog.previousTab = "MQHREF";
		}
		else if ("MQHWIH".equals(command))
		{
			dialog.changeTab(dialog.tabPane, dialog.wihPanel, dialog.bundle.getString("dialog.wih"), "classilla.png");
			dialog.enableMenuItems(14);
			dialog.previousTab = "MQHWIH";
		}
		else if ("MQHMDE".equals(command))
		{
			dialog.changeTab(dialog.tabPane, dialog.mdePanel, dialog.bundle.getString("dialog.mde"), "messageproperties.gif");
			dialog.enableMenuItems(15);
			dialog.previousTab = "MQHMDE";
		}
		else if ("OTHER".equals(command))
		{
			// OTHER shows the message panel, as None and String do, but with view code 99.
			dialog.changeTab(dialog.tabPane, dialog.messagePanel, dialog.bundle.getString("popup.messagedata"), "emblem-what.png");
			dialog.enableMenuItems(99);
			dialog.previousTab = "OTHER";
		}
	}
	
	/**
	 * Reads the whole message body from offset 0 as text; seeking first makes the result
	 * independent of any earlier read position. When options are enabled and the message format
	 * field is MQSTR padded to eight characters, the MQ library decodes the bytes using the
	 * message's character set. Otherwise the bytes are decoded with the platform default charset.
	 * On IOException it shows an error dialog and returns an empty string.
	 */
	private String getDataAsString(MQMessage msg)
	{
		DebugLog.log("MessageEditDialog", "MyAbstractAction:getDataAsString", "");
		
		String str = null;
		
		try
		{
			msg.seek(0);
			if ((dialog.options.getEnabled()) && ("MQSTR   ".equals(msg.format)))
			{
				str = msg.readStringOfByteLength(msg.getMessageLength());
			}
			else
			{
				byte[] dataBytes = new byte[msg.getMessageLength()];
				msg.readFully(dataBytes);
				str = new String(dataBytes);
			}
		}
		catch (IOException ioe)
		{
			str = "";
			DebugLog.log("MessageEditDialog", "MyAbstractAction:getDataAsString", ioe.getMessage());
			new MessageDialog(dialog, ioe.getLocalizedMessage(), dialog.bundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
		}
		
    	return str;
	}

	/**
	 * Rewinds to offset 0 and copies the full body, sized by getMessageLength, into a new array.
	 * On IOException it reports the error and returns an empty array, so viewers get zero bytes
	 * rather than null.
	 */
	private byte[] getDataAsByteArray(MQMessage msg)
	{
		DebugLog.log("MessageEditDialog", "MyAbstractAction:getDataAsByteArray", "");
		
		byte[] dataBytes = new byte[0];
		
		try
		{
			msg.seek(0);
			dataBytes = new byte[msg.getMessageLength()];
			msg.readFully(dataBytes);
		}
		catch (IOException ioe)
		{
			dataBytes = new byte[0];
			DebugLog.log("MessageEditDialog", "MyAbstractAction:getDataAsByteArray", ioe.getMessage());
			new MessageDialog(dialog, ioe.getLocalizedMessage(), dialog.bundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
		}
		
    	return dataBytes;
	}
	
	/**
	 * Rebuilds dialog.formatMenu for the fixed-width, CSV or FIX viewer. It returns the first
	 * saved format whose non-blank prefix MatchFilter matches against the current options string,
	 * or null, and that format's item is selected. A None item is appended last in every case,
	 * with flags that depend on whether any formats exist and whether one matched. For example,
	 * with three formats where only the second matches, that item is selected, the menu is enabled
	 * and the second format is returned.
	 */
	private Object createFormatMenuItems(String type) {
		DebugLog.log("MessageEditDialog", "MyAbstractAction:handleFormatMenuItems", "");
		
		MatchFilter mf = new MatchFilter();
		
		LineFormat lineFormat = null;
		CsvFormat	csvFormat = null;
		boolean foundFirst = false;
		boolean formatsExist = false;
		
		String formatType = null;
		String defaultFormat = null;
		
		// Matching uses the string form of options, falling back to defaultOptions when options is
		// null.
		if (dialog.options != null) {
			defaultFormat = dialog.options.toString();
		}
		else {
			defaultFormat = dialog.defaultOptions.toString();
		}
		
		if ("FixedWidthViewer".equals(type)) {      //FixedWidth
			formatType = "FixedWidth";
			ArrayList formatList = dialog.formats.getFixedWidthFormats();
			
			for (int i=0; i < formatList.size(); i++) {
				LineFormat format = (LineFormat) formatList.get(i);
				LicenseMenuItem item = new LicenseMenuItem(format, new FormatMenuItemHandler(dialog), true);
				dialog.formatMenu.add(item);
				// Only the first matching format is preselected; later matches still get menu
				// items but are not selected.
				if (!foundFirst) {
					// Formats with a null or blank prefix are never preselected.
					if ((format.getPrefix() != null) && (!"".equals(format.getPrefix().trim()))) {
						if (mf.matchesAny(defaultFormat, format.getPrefix(), "FormatMenuItem")) {
							item.setSelected(true);
							foundFirst = true;
							lineFormat = format;
						}
					}
				}
			}
			int numFormats = formatList.size();
			if (numFormats > 0) {
				formatsExist = true;
			}
		}
		else if ("CSVViewer".equals(type)) {      //CSV
			formatType = "CSV";
			ArrayList formatList = dialog.formats.getCSVFormats();
			
			for (int i=0; i < formatList.size(); i++) {
				CsvFormat format = (CsvFormat) formatList.get(i);
				// The trailing boolean is true here and false in the FIX loop; this is the only
				// difference in how the two kinds of CsvFormat items are built.
				LicenseMenuItem item = new LicenseMenuItem(format, new FormatMenuItemHandler(dialog), true, true);
				dialog.formatMenu.add(item);
				if (!foundFirst) {
					if ((format.getPrefix() != null) && (!"".equals(format.getPrefix().trim()))) {
						if (mf.matchesAny(defaultFormat, format.getPrefix(), "FormatMenuItem")) {
							item.setSelected(true);
							foundFirst = true;
							csvFormat = format;
						}
					}
				}
			}
			int numFormats = formatList.size();
			if (numFormats > 0) {
				formatsExist = true;
			}
		}
		else if ("FIXViewer".equals(type)) {      //Fix
			formatType = "FIX";
			ArrayList formatList = dialog.formats.getFIXFormats();
			
			for (int i=0; i < formatList.size(); i++) {
				CsvFormat format = (CsvFormat) formatList.get(i);
				LicenseMenuItem item = new LicenseMenuItem(format, new FormatMenuItemHandler(dialog), true, false);
				dialog.formatMenu.add(item);
				if (!foundFirst) {
					if ((format.getPrefix() != null) && (!"".equals(format.getPrefix().trim()))) {
						if (mf.matchesAny(defaultFormat, format.getPrefix(), "FormatMenuItem")) {
							item.setSelected(true);
							foundFirst = true;
							csvFormat = format;
						}
					}
				}
			}
			int numFormats = formatList.size();
			if (numFormats > 0) {
				formatsExist = true;
			}
		}
		
		if (!formatsExist) {
			// With an empty list the menu stays disabled and holds only the None item; formatType
			// is null for any type other than the three handled.
			dialog.formatMenu.add(new ImageCheckBoxMenuItem(dialog.bundle.getString("radio.none"), new FormatMenuItemHandler(dialog), formatType, 0, 0, true, false));
		}
		else {
			// format(s) exists - enable the format menu
			dialog.formatMenu.setEnabled(true);
			if (foundFirst) {
				dialog.formatMenu.add(new ImageCheckBoxMenuItem(dialog.bundle.getString("radio.none"), new FormatMenuItemHandler(dialog), formatType, 0, 0, false, true));
			}
			else {
				dialog.formatMenu.add(new ImageCheckBoxMenuItem(dialog.bundle.getString("radio.none"), new FormatMenuItemHandler(dialog), formatType, 0, 0, true, true));
			}
		}
		// A fixed-width search leaves csvFormat null, and a CSV or FIX search leaves lineFormat
		// null, so at most one of the two is set.
		if (lineFormat != null) {      // was a FixedWidth format found?
			return lineFormat;
		}
		else if (csvFormat != null) {
			return csvFormat;
		}
		
		return null;
	}

}
