/*
 * Reads and writes a backup file made of a 12-byte header (the "MQVE" magic, format version 1 and
 * a message count as big-endian ints) followed by one fixed 352-byte descriptor record plus data
 * bytes per message. createBackupFile writes the header, and backupMessage appends a record and
 * bumps the count at offset 8. verifyBackupFile walks a file on its own handle and checks that the
 * records fill it exactly. openAndVerifyBackupFile keeps an open handle in backupFile that
 * readMessage, resetFilePointer and closeBackupFile then use, so it must be called first;
 * readMessage leaves the last data bytes in dataBuffer for getDataBuffer.
 */
package com.calvovia.backup;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.diff.StringUtils;
import com.calvovia.mq.MessageDescriptorOnly;
import com.ibm.mq.MQException;
import com.ibm.mq.MQMessage;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;

public class BackupFileHandler
{
	private final String logTag = "VEQFileHandler";
    /**
     * Data bytes of the last message readMessage returned; replaced on each read and null before
     * the first.
     */
    private byte[] dataBuffer;
	/**
	 * Reader opened by openAndVerifyBackupFile; null until then, which resetFilePointer and
	 * closeBackupFile check for.
	 */
	private RandomAccessFile backupFile = null;
	/**
	 * Written by writeBytes as four single bytes and compared against the first 4 bytes read back.
	 */
	private final String fileMagic = "MQVE";
	private final int formatVersion = 1;
	/**
	 * Supplies the localized texts for the exceptions thrown on a bad record or file length.
	 */
	private ResourceBundle bundle = null;
	
	public BackupFileHandler(ResourceBundle b)
	{
		bundle = b;
		DebugLog.log(logTag, "<init>", "");
	}

	/**
	 * Open the backup file for reading 
	 * 
	 * @param fullPathFilename
	 * @return - the number of messages in this backup file, or -1 if the header is not valid
	 * @throws IOException
	 */
	public int openAndVerifyBackupFile(String fullPathFilename) throws IOException 
	{
		DebugLog.log(logTag, "openAndVerifyBackupFile", "");
		
	    int number_of_messages = -1;
		// The handle stays open in the field so that readMessage continues from where the header
		// ends.
		backupFile = new RandomAccessFile(fullPathFilename, "r");	
		byte[] bfm = new byte[4];
        backupFile.read(bfm);
        String bytesToRead = new String(bfm);
        // After the 4 magic bytes come the version and the count, leaving the pointer at offset
        // 12, the first record.
        int fv = backupFile.readInt();
        int nom = backupFile.readInt();
        
		if (fileMagic.equals(bytesToRead) && fv == formatVersion)
		{
			// A negative count is treated like a bad header, so the caller gets -1.
			if (nom >= 0)
			{
				number_of_messages = nom;	
			}
		}

		return number_of_messages;
	}
	
	/**
	 * Read the next message from the backup file.
	 * 
	 * @return - a MQMessage containing a message from the backup file
	 */
	public MQMessage readMessage(int nom)
	{
		// Fields are read in exactly the order backupMessage writes them; any change to one side
		// must be made on both.
		try 
		{			                
			int formatVersion = 0;

			byte[] strucId = new byte[4];
			backupFile.read(strucId);

			int version = backupFile.readInt();

            byte[] fmt = new byte[8];
            backupFile.read(fmt);
            String format = new String(fmt);                    
              
            int backoutCount = backupFile.readInt();
            int characterSet = backupFile.readInt();
            int encoding = backupFile.readInt();
            int expiry = backupFile.readInt();
            int feedback = backupFile.readInt();
            int messageSequenceNumber = backupFile.readInt();
            int messageType = backupFile.readInt();
            int offset = backupFile.readInt();
            int originalLength = backupFile.readInt();
            int persistence = backupFile.readInt();
            int priority = backupFile.readInt();
            int putApplicationType = backupFile.readInt();
            int report = backupFile.readInt();
            int messageFlags = backupFile.readInt();
            
            int dataLength = backupFile.readInt();
            if (dataLength > formatVersion)
            {
            	int bufferLength = dataLength;
            }
            // The cap is 100 * 1024 * 1024 = 104,857,600 bytes; checking before the allocation
            // below keeps a corrupt length from allocating a huge or negative array.
            if (dataLength < 0 || dataLength > (100 * 1024 * 1024))
            {
            	throw new Exception(bundle.getString("lbl.invaliddatalength"));
            }
            
            byte[] atBytes = new byte[32];
            backupFile.read(atBytes);
            byte[] accountingToken = atBytes;

            byte[] ciBytes = new byte[24];
            backupFile.read(ciBytes);
            byte[] correlationId = ciBytes;

            byte[] giBytes = new byte[24];
            backupFile.read(giBytes);
            byte[] groupId = giBytes;

            byte[] miBytes = new byte[24];
            backupFile.read(miBytes);
            byte[] messageId = miBytes;
            
            byte[] b = new byte[32];
            backupFile.read(b);
            String applicationIdData = new String(b);

            b = new byte[4];
            backupFile.read(b);
            String applicationOriginData = new String(b);

            b = new byte[28];
            backupFile.read(b);
            String putApplicationName = new String(b);

            b = new byte[48];
            backupFile.read(b);
            String replyToQueueManagerName = new String(b);

            b = new byte[48];
            backupFile.read(b);
            String replyToQueueName = new String(b);

            b = new byte[12];
            backupFile.read(b);
            String userId = new String(b);
                    
    		// dataLength comes from the descriptor's message-length field, so it must match the
    		// number of data bytes written after the record.
    		dataBuffer = new byte[dataLength];
            backupFile.read(dataBuffer);
                   
            MQMessage mqm = new com.ibm.mq.MQMessage();
            
            try 
            {
            	// Uses the stored descriptor version; if the library rejects it, version 1 is
            	// tried, and if that fails too the message keeps its default.
            	mqm.setVersion(version);
			} 
            catch (MQException e) 
            {
				try 
				{
					mqm.setVersion(1);
				} 
				catch (MQException e1) 
				{
				}
			}
            mqm.accountingToken = accountingToken;
            mqm.applicationIdData = applicationIdData;
            mqm.applicationOriginData = applicationOriginData;
            mqm.backoutCount = backoutCount;
            mqm.characterSet = characterSet;
            mqm.correlationId = correlationId;
            mqm.encoding = encoding;
            mqm.expiry = expiry;
            mqm.feedback = feedback;
            mqm.format = format;
            mqm.groupId = groupId;
            mqm.messageFlags = messageFlags;
            mqm.messageId = messageId;
            mqm.messageSequenceNumber = messageSequenceNumber;
            mqm.messageType = messageType;
            mqm.offset = offset;
            mqm.originalLength = originalLength;
            mqm.persistence = persistence;
            mqm.priority = priority;
            mqm.putApplicationName = putApplicationName;
            mqm.putApplicationType = putApplicationType;
            // The record stores no put time, so the restored message carries the time it was read.
            mqm.putDateTime = new GregorianCalendar();
            mqm.replyToQueueManagerName = replyToQueueManagerName;
            mqm.replyToQueueName = replyToQueueName;
            mqm.report = report;
            mqm.userId = userId;
            
        	// Appends the data bytes as the message body after the descriptor fields are set.
        	mqm.write(dataBuffer);
            
            return mqm;
		} 
		catch (Throwable e)
		{
			// Rethrows the original exception, including the invalid-length one and any EOF from a
			// short file, without declaring it.
			throw sneakyThrow(e);
		}
	}

    /* Returns the data bytes of the last message read. */
    public byte[] getDataBuffer() {
    	// Returns the same array readMessage filled, not a copy.
    	DebugLog.log(logTag, "getDataBuffer", "");
    	
        return dataBuffer;
    }
      
    /**
     * This will reset the file pointer to the first message, just past the file header. 
     * 
     * @throws IOException
     */
    public void resetFilePointer() throws IOException
    {
    	DebugLog.log(logTag, "resetFilePointer", "");
    	
    	if (backupFile != null)
    	{
    		backupFile.seek(0l);
    		// 12 = 4 magic bytes + version int + count int.
    		backupFile.seek(12l); // FMAGIC + VERSION + NUM_MSGS
    	}
    }

	/**
	 * Close the existing backup file.
	 * 
	 */
	public void closeBackupFile() throws IOException
	{
		DebugLog.log(logTag, "closeBackupFile", "");
		
		if (backupFile != null)
		{
			backupFile.close();
		}
	}

	/**
	 * Verify the contents of the backup file.
	 * 
	 * @param fullPathFilename
	 * @return - true if the header is valid and the messages fill the file exactly
	 */
	public boolean verifyBackupFile(String fullPathFilename) throws IOException
	{
		DebugLog.log(logTag, "verifyBackupFile", "");
		
		boolean result = false;
		int number_of_messages = 0;
		// A separate handle, so verifying never moves the read position of backupFile.
		RandomAccessFile file = new RandomAccessFile(fullPathFilename, "r");	
		try
		{
		byte[] bfm = new byte[4];
        file.read(bfm);
        String bytesToRead = new String(bfm);
        int fv = file.readInt();
        int nom = file.readInt();
        
		if (fileMagic.equals(bytesToRead) && fv == formatVersion)
		{
			if (nom >= 0)
			{
				number_of_messages = nom;

				// walk over all messages
				long fileLen = file.length();
				// walkMessages returns true or throws, so result stays false only when the header
				// is wrong.
				result = walkMessages(file, number_of_messages, fileLen);
			}			
		}
		}
		finally
		{
			file.close();
		}

		return result;
	}

	/**
	 * Checks each record's strucId and version and its data length, skips the fixed fields, and
	 * throws unless the summed size equals the file length.
	 */
	private boolean walkMessages(RandomAccessFile file, int number_of_messages, long length)
	{
		try
		{
			DebugLog.log(logTag, "walkMessages", "");
			
			int entry_counter = 0;		
			// Counts bytes requested rather than bytes actually skipped, so a truncated file ends
			// with a total above length and fails the final check.
			long bytesWalked = 12; // The 12 byte header has already been verified

			for (int i = 0; i < number_of_messages; i++)
			{
				byte[] bfm = new byte[4];
				file.read(bfm);
				bytesWalked += 4;
				String bytesToRead = new String(bfm);
				int version = file.readInt();
				bytesWalked += 4;

				// The strucId must be "MD" followed by two spaces, and only descriptor versions 1
				// and 2 pass.
				if ("MD  ".equals(bytesToRead) && (version == 1 || version == 2))
				{					
				}
				else
				{
					throw new Exception(bundle.getString("lbl.invalidmqstrucvalue"));
				}
				
	            // skip the Format { 8-bytes } and the BackoutCount, CharacterSet, Encoding, Expiry, Feedback,
	            // MessageSequenceNumber, MessageType, Offset, OriginalLength, Persistence, Priority,
				// PutApplicationType, Report, MessageFlags { 4-bytes }
	            file.skipBytes(64);
				// 64 = 8 format bytes + 14 ints of 4 bytes each.
				bytesWalked += 64;
				
				int dataLen = file.readInt();
				bytesWalked += 4;
				if (dataLen < 0 || dataLen > (100 * 1024 * 1024))
				{
					throw new Exception(bundle.getString("lbl.invaliddatalength"));
				}

				// AccountingToken { 32-bytes }
				// CorrelationId { 24-bytes } 
				// GroupId { 24-bytes } 
				// MessageId { 24-bytes } 
				// ApplicationIdData { 32-bytes } 
				// ApplicationOriginData { 4-bytes } 
				// PutApplicationName { 28-bytes } 
				// ReplyToQueueManagerName { 48-bytes } 
				// ReplyToQueueName { 48-bytes } 
				// UserId { 12-bytes } 
				file.skipBytes(276);
				// 276 is the sum of the widths listed above: 32+24+24+24+32+4+28+48+48+12.
				bytesWalked += 276;
				
				file.skipBytes(dataLen);
				bytesWalked += dataLen;				
			}

			// For example one message with 10 data bytes: 12 + 8 + 64 + 4 + 276 + 10 = 374 bytes
			// expected.
			if (bytesWalked == length)
			{
				return true;
			}
			throw new Exception(bundle.getString("lbl.invalidfilelength"));
		}
		catch (Throwable e)
		{
			throw sneakyThrow(e);
		}
	}

	/**
	 * Create a new veq backup file, deleting any existing file.
	 * Write the global header
	 * 
	 * @param fullPathFilename
	 * @throws IOException
	 */
	public void createBackupFile(String fullPathFilename, int number_of_messages) throws IOException 
	{
		DebugLog.log(logTag, "createBackupFile", "");
		
		try
		{
			// A failed delete is ignored, because setLength(0) below empties the file anyway.
			File file = new File(fullPathFilename);
			if (file.exists())
			{
				if (file.delete() == false)
				{
				}
			}
		}
		catch(RuntimeException e)
		{
		}
		catch (Exception e)
		{
			
		}

		RandomAccessFile file = new RandomAccessFile(fullPathFilename, "rw");	
		file.setLength(0);
		file.writeBytes(fileMagic);
		file.writeInt(formatVersion);
		// The given count is written as is; backupMessage adds one to this value for each message
		// it appends.
		file.writeInt(number_of_messages);
		file.close();
	}

	/**
	 * Append a single message to the backup file and update the message count in the header.
	 * 
	 * @param fullPathFilename - the backup file to write to
	 * @param message - the message data to backup
	 * @param messageDescriptor - the message descriptor field for the mq message
	 * @throws IOException
	 */
	public void backupMessage(String fullPathFilename, byte[] message, MessageDescriptorOnly messageDescriptor) throws IOException 
	{
		DebugLog.log(logTag, "backupMessage", "");
		
		RandomAccessFile file = new RandomAccessFile(fullPathFilename, "rw");	
		try
		{
		long fileLen = file.length();
		
		// A missing or empty file gets a header with count 0, written from position 0.
		if (fileLen < 12)
		{
			file.writeBytes(fileMagic);
			file.writeInt(formatVersion);
			file.writeInt(0); // init number of messages
		}
		else
		{
			// Appends after all existing records.
			file.seek(fileLen);
		}
		
		// write the mq message
		file.writeBytes(messageDescriptor.getStrucId()); // StrucId
		file.writeInt(messageDescriptor.getVersion()); // MD version		

		// Padded to the 8 bytes that readMessage reads as the format.
		file.writeBytes(StringUtils.padRight(messageDescriptor.getFormat(), " ", 8));
		file.writeInt(messageDescriptor.getBackoutCount());
		file.writeInt(messageDescriptor.getCharacterSet());
		file.writeInt(messageDescriptor.getEncoding());
		file.writeInt(messageDescriptor.getExpiry());
		file.writeInt(messageDescriptor.getFeedback());
		file.writeInt(messageDescriptor.getMessageSequenceNumber());
		file.writeInt(messageDescriptor.getMessageType());
		file.writeInt(messageDescriptor.getOffset());
		file.writeInt(messageDescriptor.getOriginalLength());
		file.writeInt(messageDescriptor.getPersistence());
		file.writeInt(messageDescriptor.getPriority());
		file.writeInt(messageDescriptor.getPutApplicationType());
		file.writeInt(messageDescriptor.getReport());
		file.writeInt(messageDescriptor.getMessageFlags());
		// Written in the data-length slot; it must equal message.length for verifyBackupFile to
		// accept the file.
		file.writeInt(messageDescriptor.getMessageLength());
				
		// These byte arrays are written raw, so they must be 32, 24, 24 and 24 bytes long to keep
		// the record at 352 bytes.
		file.write(messageDescriptor.getAccountingToken());
		file.write(messageDescriptor.getCorrelationId());
		file.write(messageDescriptor.getGroupId());
		file.write(messageDescriptor.getMessageId());

		// Fixed widths, as readMessage and walkMessages read them: 32, 4, 28, 48, 48 and 12.
		file.writeBytes(StringUtils.padRight(messageDescriptor.getApplicationIdData(), " ", 32));
		file.writeBytes(StringUtils.padRight(messageDescriptor.getApplicationOriginData(), " ", 4));
		file.writeBytes(StringUtils.padRight(messageDescriptor.getPutApplicationName(), " ", 28));
		file.writeBytes(StringUtils.padRight(messageDescriptor.getReplyToQueueManagerName(), " ", 48));
		file.writeBytes(StringUtils.padRight(messageDescriptor.getReplyToQueueName(), " ", 48));
		file.writeBytes(StringUtils.padRight(messageDescriptor.getUserId(), " ", 12));
		
		file.write(message);
		
		// The count lives at offset 8, after magic and version; it is read, incremented (for
		// example 3 to 4) and rewritten in place.
		file.seek(8);
		int number_of_messages = file.readInt();
		number_of_messages++;
		file.seek(8);
		file.writeInt(number_of_messages);
		}
		finally
		{
			file.close();
		}
	}

	// Rethrows any exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The cast to T is erased at runtime, so the original throwable is thrown unchanged; the
		// return type only lets callers write "throw sneakyThrow(e)".
		throw (T) thrown;
	}
	
}
