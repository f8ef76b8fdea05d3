package com.calvovia.mqvb;

import com.calvovia.codec.option.EncodeOptions;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.dialog.FileChooserDialog;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.dialogs.ImportFileDialog;
import com.calvovia.mq.MessageDescriptorOnly;
import com.calvovia.mq.NamedProperty;
import com.calvovia.mq.tasks.PutMessagesTask;
import com.calvovia.preferences2.GuiPreferences;
import com.ibm.mq.MQException;
import com.ibm.mq.MQMessage;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * "ImportMsg": picks one or more files, then opens the import dialog for the MQMD, header and
 * file options; its save puts one message per file, per line or per delimited part on the queue
 * of the panel.
 */
class ImportFileAction extends AbstractAction
{
	final QueuePanel owner;
	private FileChooserDialog fileChooser = null;
	private ImportFileDialog importDialog = null;
	private File[] files = null;

	ImportFileAction(QueuePanel _owner)
	{
		owner = _owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		DebugLog.log("MyJPForQ", "ImportFile:actionPerformed", e.getActionCommand());

		if ("SHOWFILECHOOSERDIALOG".equals(e.getActionCommand()) && fileChooser != null)
		{
			files = fileChooser.getSelectedFiles();
			if (files == null || files.length == 0)
				files = new File[] { fileChooser.getSelectedFile() };
			new GuiPreferences(MQVB.class).setLastUserDir(fileChooser.getCurrentDirectory().toString());
			fileChooser = null;

			if (importDialog != null)
				importDialog.dispose(); // one left hidden by Cancel
			// The first argument takes the save controls away (read-only queue), the third one is the queue flag of the MQMD panel.
			importDialog = new ImportFileDialog(owner.queueAttributes.getSelected(), MQVB.class, true, owner.messages, owner.frame, null);
			importDialog.setQueueDestination(owner.queueAttributes);
			importDialog.setMessageDescriptor(new MessageDescriptorOnly(), owner.queueManagerAttributes.host);
			importDialog.setSaveListener(this);
			importDialog.addDocksToCWArea();
			importDialog.setVisible(true);
		}
		else if (importDialog != null && e.getSource() == importDialog)
		{
			try
			{
				ArrayList list = buildMessages(files, importDialog.getMessageDescriptor(), importDialog.getNamedProperties(),
						importDialog.getMessageBytes(), importDialog.getImportFileOptions());
				new PutMessagesTask(owner.queueManagerAttributes, owner.queueAttributes, list, owner.messages, owner.frame, owner).start();
			}
			catch (IOException ioe)
			{
				DebugLog.log("MyJPForQ", "ImportFile:actionPerformed", "Error: " + ioe.getMessage());
				new MessageDialog(owner.frame, "IOException: " + ioe.getLocalizedMessage(), owner.messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
			}
			catch (IllegalStateException ise)
			{
				// the header panel could not build its header (e.g. an unknown name/value CCSID)
				DebugLog.log("MyJPForQ", "ImportFile:actionPerformed", "Error: " + ise.getMessage());
				new MessageDialog(owner.frame, ise.getLocalizedMessage(), owner.messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
			}
			importDialog.dispose();
			importDialog = null;
		}
		else
		{
			fileChooser = new FileChooserDialog(owner.frame, this);
			fileChooser.setMultiSelectionEnabled(true);
			fileChooser.setCurrentDirectory(new File(new GuiPreferences(MQVB.class).getLastUserDir()));
		}
	}

	/**
	 * One message per file ('F'), per line ('L') or per part between delimiters ('D'); each gets
	 * the MQMD, the named properties, and the header bytes before its data.
	 */
	static ArrayList buildMessages(File[] files, MessageDescriptorOnly md, ArrayList namedProperties, byte[] header, EncodeOptions options) throws IOException
	{
		ArrayList parts = new ArrayList();
		for (int f = 0; f < files.length; f++)
		{
			byte[] data = Files.readAllBytes(files[f].toPath());
			if (options.getFormat() == EncodeOptions.FORMAT_FIXED)
			{
				parts.add(data);
			}
			else
			{
				byte[] delimiter = (options.getFormat() == EncodeOptions.FORMAT_LIST) ? new byte[] { '\n' } : options.toBytes();
				boolean keep = (options.getFormat() == EncodeOptions.FORMAT_DELIMITED) && options.isWrapped();
				int start = 0;
				for (int i = 0; i <= data.length - delimiter.length; i++)
				{
					if (matchesAt(data, i, delimiter))
					{
						int end = keep ? i + delimiter.length : i;
						// a line ends at LF; a CR before it is not part of the line
						if (options.getFormat() == EncodeOptions.FORMAT_LIST && end > start && data[end - 1] == '\r')
							end--;
						parts.add(java.util.Arrays.copyOfRange(data, start, end));
						start = i + delimiter.length;
						i = start - 1;
					}
				}
				if (start < data.length)
					parts.add(java.util.Arrays.copyOfRange(data, start, data.length));
			}
		}

		ArrayList list = new ArrayList();
		for (int i = 0; i < parts.size(); i++)
		{
			MQMessage message = new MQMessage();
			md.copyTo(message);
			if (namedProperties != null)
			{
				for (int p = 0; p < namedProperties.size(); p++)
				{
					NamedProperty np = (NamedProperty) namedProperties.get(p);
					try
					{
						message.setObjectProperty(np.getName(), np.getValue());
					}
					catch (MQException e)
					{
						DebugLog.log("MyJPForQ", "ImportFile:buildMessages", "Error: " + e.getMessage());
						throw new IOException(np.getName() + ": " + e.getMessage(), e);
					}
				}
			}
			if (header != null)
				message.write(header);
			message.write((byte[]) parts.get(i));
			list.add(message);
		}
		return list;
	}

	private static boolean matchesAt(byte[] data, int index, byte[] delimiter)
	{
		if (delimiter.length == 0)
			return false;
		for (int j = 0; j < delimiter.length; j++)
		{
			if (data[index + j] != delimiter[j])
				return false;
		}
		return true;
	}
}
