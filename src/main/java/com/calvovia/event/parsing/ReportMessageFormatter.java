/*
 * Turns IBM MQ messages into a PDF report with the iText API. A caller adds metadata and a title
 * page to an iText Document, then calls addContent once per message. Each call builds a numbered
 * Chapter with an optional message-descriptor table, an optional named-properties table and one
 * body section. The body is a hex or EBCDIC dump when the report type asks for one; otherwise it
 * is a header table chosen by the 8-character MQ format name, followed by the remaining payload as
 * text. Errors are logged and shown in dialogs on the frame rather than thrown, except from
 * addTitlePage.
 */
package com.calvovia.event.parsing;

import com.calvovia.AppResources;
import com.calvovia.mq.AgentTypeNames;
import com.calvovia.mq.BadMessageHeader;
import com.calvovia.mq.FeedbackCodeTable;
import com.calvovia.mq.MessageDescriptorOnly;
import com.calvovia.mq.NamedProperty;
import com.calvovia.mq.ReasonCodeTable;
import com.calvovia.mq.SapHeader;
import com.calvovia.jms.QueueSettings;
import com.calvovia.jms.ReportOptions;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.preferences2.GuiPreferences;
import com.calvovia.diff.TranslatedByteArrayHexDocument;
import com.calvovia.diff.ByteArrayHexDocument;
import com.calvovia.diff.SystemInfo;
import com.calvovia.diff.StringUtils;
import com.ibm.mq.MQException;
import com.ibm.mq.MQMessage;
import com.ibm.mq.constants.MQConstants;
import com.ibm.mq.headers.MQCIH;
import com.ibm.mq.headers.MQDLH;
import com.ibm.mq.headers.MQDataException;
import com.ibm.mq.headers.MQIIH;
import com.ibm.mq.headers.MQRFH;
import com.ibm.mq.headers.MQRFH2;
import com.ibm.mq.headers.MQXQH;
import com.lowagie.text.Anchor;
import com.lowagie.text.BadElementException;
import com.lowagie.text.Cell;
import com.lowagie.text.Chapter;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Section;
import com.lowagie.text.Table;

import java.awt.Color;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.TimeZone;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * A neat little class to manipulate the iText API and convert a 
 * series of MQMessages into PDF w/hyperlinks, headers, bookmarks, etc.
 */
public class ReportMessageFormatter 
{
	/**
	 * Tag passed as the first argument of every DebugLog.log call and prefixed to most dialog
	 * texts, so log lines and popups from this class can be told apart.
	 */
	private final String formatterName = "ReportMessageFormatter";

	/**
	 * Fixed multi-line text for the right-hand cell of the title page's contact table; the
	 * embedded newlines become line breaks inside that Cell.
	 */
	private static final String contactInfo = "Example Vendor Ltd.\n" +
											  "Suite 100, 1 Sample Road,\n" +
											  "Sampletown, Region, Country\n" + 
											  "A0A 0A0\n" +
											  "sales@vendor.example\n" +
											  "https://www.vendor.example";
	
	/**
	 * Shared fonts for every PDF element. Times Roman is used at 24 for the title, 18 for chapter
	 * headings, 16 for section headings and 12 for body text. Helvetica 10 is used for table
	 * headers and cells, and Courier 10 for dump lines so the hex columns stay aligned. They are
	 * static, so all formatter instances share the same Font objects.
	 */
	private static final Font titleFont = new Font(Font.TIMES_ROMAN, 24, Font.BOLD);
	private static final Font headingFont = new Font(Font.TIMES_ROMAN, 18, Font.BOLD);
	private static final Font subheadingFont = new Font(Font.TIMES_ROMAN, 16, Font.BOLD);
	private static final Font bodyFont = new Font(Font.TIMES_ROMAN, 12, Font.NORMAL);
	private static final Font boldFont = new Font(Font.TIMES_ROMAN, 12, Font.BOLD);
	private static final Font noteFont = new Font(Font.TIMES_ROMAN, 12, Font.BOLDITALIC);
	private static final Font headerFont = new Font(Font.HELVETICA, 10, Font.BOLDITALIC);
	private static final Font cellFont = new Font(Font.HELVETICA, 10, Font.NORMAL);
	private static final Font dataFont = new Font(Font.COURIER, 10, Font.NORMAL);

	/**
	 * Only used to build the GuiPreferences that supply the date and time patterns.
	 */
	private Class sourceClass;
	/**
	 * Parent window for the error dialogs that the methods show instead of throwing.
	 */
	private JFrame frame;
	/**
	 * Queue-level settings. description appears in the title page and PDF metadata, and host, when
	 * non-empty, is used as a time-zone ID for the put date and time in the message-descriptor
	 * table.
	 */
	private QueueSettings options;
	/**
	 * Report switches read in addContent: landscape gates the message-descriptor table,
	 * includeHeader gates the named-properties table, and reportType picks a hex ('H') or EBCDIC
	 * ('E') dump over header formatting.
	 */
	private ReportOptions settings;
	/**
	 * Decides in getMessagePersistence whether the shared default value and any unmatched value
	 * are named after queue or topic persistence.
	 */
	private boolean queueDefaults = true;
	/**
	 * When true, text is read with readStringOfByteLength, which converts using the message's
	 * character set; when false, raw bytes are turned into a String with the platform default
	 * charset. It affects getTextData, only for MQSTR messages, and the IMS transaction code.
	 */
	private boolean useStringData = true;
	/**
	 * Application name written as the PDF creator and shown in the title-page line that says who
	 * generated the report.
	 */
	private String creator = "";
	/**
	 * Source of the SimpleDateFormat patterns for the title page and the descriptor table; the
	 * patterns are fetched from it on each call rather than cached.
	 */
	private GuiPreferences dateFormats;
	/**
	 * Localised labels looked up by key for headings, table labels and dialog titles; getString
	 * throws MissingResourceException for a key the bundle lacks.
	 */
	private ResourceBundle messages = null;
	
	/**
	 * Constructor
	 * 
	 * @param messages
	 * @param frame
	 * @param sourceClass
	 */
	public ReportMessageFormatter(boolean queueDefaults, boolean useStringData, QueueSettings options,
										ReportOptions settings, String creator, ResourceBundle messages,
										JFrame frame, Class sourceClass) 
	{
		// Stores collaborators without checks; options, settings and messages are later
		// dereferenced without null tests, so they must be set before any add method runs.
		this.queueDefaults = queueDefaults;
		this.useStringData = useStringData;
		this.options = options;
		this.settings = settings;
		this.creator = creator;
		this.messages = messages;
		this.frame = frame;
		this.sourceClass = sourceClass;

		// Logged at construction only, with an empty detail string like every other entry log in
		// this class.
		DebugLog.log(formatterName, "<init>", ""); //$NON-NLS-1$ //$NON-NLS-2$

		// Built from sourceClass here; addTitlePage and addMessageDescriptor ask it for fresh
		// patterns each time they run.
		dateFormats = new GuiPreferences(sourceClass);
	}

	/**
	 * Sets optional meta data into the PDF document
	 * 
	 * @param document
	 * @param queueName
	 */
	public void addMetaData(Document document, String queueName)
	{
		// Title and subject are both the queue description, then " : ", then the queue name; for
		// example, description Orders and queue Q1 give "Orders : Q1". iText records document-info
		// entries only when they are added before Document.open(), so this should be called first.
		DebugLog.log(formatterName, "addMetaData", ""); //$NON-NLS-1$ //$NON-NLS-2$

		document.addTitle(options.description + " : " + queueName);
        document.addSubject(options.description + " : " + queueName);
		document.addKeywords("Java, IBM MQ, PDF");
		document.addAuthor("Example Vendor Ltd.");
		// The creator passed to the constructor becomes the PDF Creator entry, the same text used
		// in the title-page generator line.
		document.addCreator(creator);
	}

	/**
	 * Title page is one way to describe the content in the document, the 
	 * date and time of the report
	 * 
	 * @param document
	 * @param queueName
	 */
	public void addTitlePage(Document document, String queueName) throws DocumentException 
	{
		DebugLog.log(formatterName, "addTitlePage", ""); //$NON-NLS-1$ //$NON-NLS-2$

		// A new SimpleDateFormat is made on each call from the current patterns, so these
		// formatters are never shared across calls.
		SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormats.getDatePattern());
		SimpleDateFormat timeFormat = new SimpleDateFormat(dateFormats.getTimePattern());

		Paragraph preface = new Paragraph();

		// A single-column, borderless table at full width: row one is the centred title built from
		// the queue name and description, and row two is the generator line. Table(1, 2) only sets
		// the initial size, because addCell grows rows as needed.
		Table titleTable = new Table(1, 2);
		titleTable.setWidth(100);
		titleTable.setPadding(2);
		titleTable.setBorder(0);
		
		// Each quoted value sits on its own line; for example, queue Q1 and description Orders
		// render as four lines: the from label, 'Q1', the on label, then 'Orders'.
		Cell cellTitle = new Cell(new Paragraph(this.messages.getString("lbl.mqmessagesfrom") + "\n'" + queueName + 
				                                "'\n" + this.messages.getString("jframe.titleon") + "\n'" + options.description + "'",
				                                titleFont));
		cellTitle.setBorder(0);
		cellTitle.setHorizontalAlignment(Cell.ALIGN_CENTER);
		titleTable.addCell(cellTitle);

		// Date and time come from two separate Date objects and use the local zone.
		// options.host is applied only to the message descriptor.
		Cell cellDateOfReport = new Cell(new Paragraph(
				"\n\n\n" + creator + " " + this.messages.getString("lbl.messagereportgeneratedby") + " '" + 
							SystemInfo.getUserName() + "' " + 
							this.messages.getString("jframe.titleon") + " " + dateFormat.format(new Date()) + " " +
							this.messages.getString("jframe.at") + " " + timeFormat.format(new Date()), 
							boldFont));
		cellDateOfReport.setBorder(0);
		cellDateOfReport.setHorizontalAlignment(Cell.ALIGN_CENTER);
		titleTable.addCell(cellDateOfReport);
		preface.add(titleTable);

		// Ten blank paragraphs push the confidentiality note well below the title block; a second
		// run of ten separates it from the contact table.
		addEmptyLine(preface, 10);
		
		Paragraph note = new Paragraph(this.messages.getString("lbl.reportconfidential"), noteFont);
		preface.add(note);

		addEmptyLine(preface, 10);

		// A two-column, borderless row with the logo on the left and the contact text
		// right-aligned on the right.
		Table contactTable = new Table(2, 1);
		contactTable.setWidth(100);
		contactTable.setPadding(2);
		contactTable.setBorder(0);

		try 
		{
			// The logo is a classpath resource resolved relative to the AppResources package and
			// scaled to half size. Both cells are added inside this try, so if the image fails to
			// load neither the logo nor the contact text appears; the empty table is still added
			// after the dialog.
			Image image = Image.getInstance(AppResources.class.getResource("images/calvovia.gif"));
			image.scalePercent(50);
			Chunk chunk = new Chunk(image, 0, 0);
			Cell cellLogo = new Cell(chunk); 
			cellLogo.setBorder(0);
			contactTable.addCell(cellLogo);
			
			Cell cellContact = new Cell(contactInfo);
			cellContact.setBorder(0);
			cellContact.setHorizontalAlignment(Cell.ALIGN_RIGHT);
			contactTable.addCell(cellContact);
		} 
		catch (MalformedURLException e) 
		{
			DebugLog.log(formatterName, "addTitlePage", "Error: " + e.getMessage());
			new MessageDialog(frame, 
	   				  formatterName + ": addTitlePage: MalformedURLException: " + e.getLocalizedMessage(), 
	  				  this.messages.getString("popup.error"),
					  JOptionPane.ERROR_MESSAGE,
					  null);
		} 
		catch (IOException e) 
		{
			DebugLog.log(formatterName, "addTitlePage", "Error: " + e.getMessage());
			new MessageDialog(frame, 
	   				  formatterName + ": addTitlePage: IOException: " + e.getLocalizedMessage(), 
	  				  this.messages.getString("popup.error"),
					  JOptionPane.ERROR_MESSAGE,
					  null);
		}
		preface.add(contactTable);
		
		// Document.add throws DocumentException when the document is not open or already closed,
		// and this method passes that to the caller. newPage then makes the first message chapter
		// start on a fresh page.
		document.add(preface);
		// Start a new page
		document.newPage();
	}
	
	/**
	 * Insert a line break to separate content sections
	 * 
	 * @param paragraph
	 * @param number
	 */
	public void addEmptyLine(Paragraph paragraph, int number) 
	{
		// Appends the given number of paragraphs, each holding one space, to the target paragraph;
		// zero or a negative count appends nothing, and 3 appends three.
		DebugLog.log(formatterName, "addEmptyLine", ""); //$NON-NLS-1$ //$NON-NLS-2$

		for (int i = 0; i < number; i++) 
		{
			paragraph.add(new Paragraph(" "));
		}
	}

	/**
	 * Common function to add headers for each message
	 * 
	 * @param document
	 * @param message
	 * @param messageNumber
	 * @return
	 */
	public boolean addContent(Document document, MQMessage message, int messageNumber)
	{
		// Returns true on every path. A DocumentException from document.add is logged and shown in
		// a dialog, so callers learn of a failure only through that dialog.
		DebugLog.log(formatterName, "handleCreateContent", ""); //$NON-NLS-1$ //$NON-NLS-2$
		boolean result = true;

		// The anchor text "label # n" is what the reader sees, while its name "label n" becomes a
		// named destination that links can target. The Chapter numbered n also gives each message
		// its own bookmark entry.
		Anchor tmpAnchor = new Anchor(this.messages.getString("menu.message") + " # " + messageNumber, headingFont);
		tmpAnchor.setName(this.messages.getString("menu.message") + " " + messageNumber);
		Chapter chapter = new Chapter(new Paragraph(tmpAnchor), messageNumber);	
		
		// The descriptor section is added only when settings.landscape is true and the
		// named-properties section only when settings.includeHeader is true; both come before the
		// body section when present.
		if (settings.landscape)
		{
			addMessageDescriptor(chapter, message);
		}
		
		if (settings.includeHeader)
		{
			addNamedProperties(chapter, message);
		}
		
		// 'H' = hex dump, 'E' = EBCDIC dump, otherwise format by MQ header type
		if (settings.reportType == 'H')
		{
			addHexData(chapter, message);
		}
		else if (settings.reportType == 'E')
		{
			addEbcdicData(chapter, message);
		}
		else if ( "MQDEAD  ".equals(message.format) )
		{
			addDeadLetterHeader(chapter, message);
		}
		else if ( "MQHRF   ".equals(message.format) )
		{
			addRfhHeader(chapter, message);
		}
		else if ( "MQHRF2  ".equals(message.format) )
		{
			addRfh2Header(chapter, message);
		}
		else if ( "MQXMIT  ".equals(message.format) )
		{
			addXmitHeader(chapter, message);
		}
		else if ( "MQIMS   ".equals(message.format) )
		{
			addIihHeader(chapter, message);
		}
		else if ( "MQCICS  ".equals(message.format) )
		{
			addCihHeader(chapter, message);
		}			
		else if ( "MQHSAP  ".equals(message.format) )
		{
			addHsapHeader(chapter, message);
		}
		else if ( "SMQBAD  ".equals(message.format) )
		{
			addSbadHeader(chapter, message);
		}
		else
		{
			// This raw-text branch reads from wherever the message cursor stands, because unlike
			// the header branches it does no seek(0) first.
			Section tmpSection = chapter.addSection(new Paragraph(this.messages.getString("tp.tabs.rawdata"), subheadingFont));
			tmpSection.add(new Paragraph(getTextData(message), bodyFont));
		}
		
		try 
		{
			// The chapter is added only after all its sections are built, so a section whose
			// method caught its own error still appears, partly filled.
			document.add(chapter);
		} 
		catch (DocumentException e) 
		{
			DebugLog.log(formatterName, "handleCreateContent", "Error: " + e.getMessage());
			new MessageDialog(frame, 
					  formatterName + ": addTitlePage: DocumentException: " + e.getLocalizedMessage(), 
					  this.messages.getString("popup.error"),
					  JOptionPane.ERROR_MESSAGE,
					  null);
		}
		
		return result;
	}
	
	private void addMessageDescriptor(Chapter chapter, MQMessage msg) 
	{
		// Reads only descriptor fields held on the MQMessage object, not the body, so it leaves
		// the read cursor untouched for the body section that follows.
		DebugLog.log(formatterName, "formatMQMD", ""); //$NON-NLS-1$ //$NON-NLS-2$

		SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormats.getDatePattern());
		SimpleDateFormat timeFormat = new SimpleDateFormat(dateFormats.getTimePattern());
		// A non-empty host is treated as a time-zone ID. TimeZone.getTimeZone returns GMT for an
		// ID it does not recognise, so a value that is not a zone ID makes put times print in GMT.
		if ( (options.host == null) || ("".equals(options.host)) )
		{
			// leave defaults of local computer timezone
		}
		else
		{
			TimeZone tz = TimeZone.getTimeZone(options.host);
			dateFormat.setTimeZone(tz);
			timeFormat.setTimeZone(tz);
		}
		
		// Turns the numeric feedback code into a symbolic name for the feedback row.
		FeedbackCodeTable feedbackTable = new FeedbackCodeTable();
		
		Section tmpSection = chapter.addSection(new Paragraph(this.messages.getString("dialog.messagedescriptortitle"), subheadingFont));

		Table mdTable = null;
		try 
		{
			// Two columns with relative widths 26:74. The header cells are flagged with setHeader
			// and closed by endHeaders, so iText repeats that row on each page the table spans.
			mdTable = new Table(2, 2);
			mdTable.setWidths(new float[] {26, 74});
			mdTable.setWidth(100);
			mdTable.setBorderColor(Color.GRAY);
			mdTable.setPadding(2);
			mdTable.setBorderWidth(1);
			
			Cell fieldHeaderCell = new Cell(new Chunk(this.messages.getString("dialog.field"), headerFont));
			fieldHeaderCell.setHeader(true);
			fieldHeaderCell.setBackgroundColor(Color.LIGHT_GRAY);
			mdTable.addCell(fieldHeaderCell);

			Cell valueHeaderCell = new Cell(new Chunk(this.messages.getString("dialog.value"), headerFont));
			valueHeaderCell.setHeader(true);
			valueHeaderCell.setBackgroundColor(Color.LIGHT_GRAY);
			mdTable.addCell(valueHeaderCell);
			mdTable.endHeaders();
			
			mdTable.addCell(new Paragraph(this.messages.getString("pane.mqmd.version"), cellFont));
			mdTable.addCell(new Paragraph(msg.getVersion() + "", cellFont));
			
			mdTable.addCell(new Paragraph(this.messages.getString("tp.messagetype"), cellFont));
			mdTable.addCell(new Paragraph(getMessageType(msg.messageType), cellFont));

			mdTable.addCell(new Paragraph(this.messages.getString("tp.messagepriority"), cellFont));
			mdTable.addCell(new Paragraph(msg.priority + "", cellFont));
			
			mdTable.addCell(new Paragraph(this.messages.getString("tp.messagepersistence"), cellFont));
			mdTable.addCell(new Paragraph(getMessagePersistence(msg.persistence) + "", cellFont));

			mdTable.addCell(new Paragraph(this.messages.getString("tp.putdate"), cellFont));
			// When putDateTime is null the put date and time cells stay empty; otherwise the same
			// instant is formatted twice, once with each pattern.
			String strPutDate = (msg.putDateTime == null) ? "" : dateFormat.format(msg.putDateTime.getTime());
			mdTable.addCell(new Paragraph(strPutDate, cellFont));

			mdTable.addCell(new Paragraph(this.messages.getString("tp.puttime"), cellFont));
			String strPutTime = (msg.putDateTime == null) ? "" : timeFormat.format(msg.putDateTime.getTime());
			mdTable.addCell(new Paragraph(strPutTime, cellFont));
			
			mdTable.addCell(new Paragraph(this.messages.getString("tp.expiryinterval"), cellFont));
			// MQEI_UNLIMITED is shown by its name; any other expiry prints as its raw integer.
			String strExpiry = (msg.expiry == MQConstants.MQEI_UNLIMITED) ? "MQEI_UNLIMITED" : msg.expiry + "";
			mdTable.addCell(new Paragraph(strExpiry, cellFont));

			mdTable.addCell(new Paragraph(this.messages.getString("tp.replytoq"), cellFont));
			// String fields go into cells as they are, including their trailing blanks from the
			// fixed-length MQMD fields.
			mdTable.addCell(new Paragraph(msg.replyToQueueName, cellFont));

			mdTable.addCell(new Paragraph(this.messages.getString("tp.replytoqmgr"), cellFont));
			mdTable.addCell(new Paragraph(msg.replyToQueueManagerName, cellFont));
			
			mdTable.addCell(new Paragraph(this.messages.getString("tp.backoutcount"), cellFont));
			mdTable.addCell(new Paragraph(msg.backoutCount + "", cellFont));
			
			mdTable.addCell(new Paragraph(this.messages.getString("tp.report"), cellFont));
			mdTable.addCell(new Paragraph(msg.report + "", cellFont));

			mdTable.addCell(new Paragraph(this.messages.getString("tp.originallength"), cellFont));
			mdTable.addCell(new Paragraph(msg.originalLength + "", cellFont));
			
			mdTable.addCell(new Paragraph(this.messages.getString("tp.feedbackcode"), cellFont));
			// Shows the symbolic name FeedbackCodeTable returns rather than the number.
			mdTable.addCell(new Paragraph(feedbackTable.lookupSymbol(msg.feedback), cellFont));
			
			mdTable.addCell(new Paragraph(this.messages.getString("tp.userid"), cellFont));
			mdTable.addCell(new Paragraph(msg.userId, cellFont));

			mdTable.addCell(new Paragraph(this.messages.getString("pane.putappltype"), cellFont));
			// AgentTypeNames turns the put-application type code into a name for display.
			mdTable.addCell(new Paragraph(AgentTypeNames.mqatName(msg.putApplicationType), cellFont));

			mdTable.addCell(new Paragraph(this.messages.getString("pane.putapplname"), cellFont));
			mdTable.addCell(new Paragraph(msg.putApplicationName, cellFont));

			mdTable.addCell(new Paragraph(this.messages.getString("tp.appliddata"), cellFont));
			mdTable.addCell(new Paragraph(msg.applicationIdData, cellFont));

			mdTable.addCell(new Paragraph(this.messages.getString("tp.applorigindata"), cellFont));
			mdTable.addCell(new Paragraph(msg.applicationOriginData, cellFont));
			
			mdTable.addCell(new Paragraph(this.messages.getString("tp.accountingtoken"), cellFont));
			// Byte-array identifiers are shown as MQ-style hex literals, X'…', built from
			// StringUtils.toHex.
			String t1 = "X'" + StringUtils.toHex(msg.accountingToken) + "'"; //$NON-NLS-1$ //$NON-NLS-2$
			mdTable.addCell(new Paragraph(t1, cellFont));

			mdTable.addCell(new Paragraph(this.messages.getString("tp.messageid"), cellFont));
			t1 = "X'" + StringUtils.toHex(msg.messageId) + "'"; //$NON-NLS-1$ //$NON-NLS-2$
			mdTable.addCell(new Paragraph(t1, cellFont));
			
			mdTable.addCell(new Paragraph(this.messages.getString("tp.correlid"), cellFont));
			t1 = "X'" + StringUtils.toHex(msg.correlationId) + "'"; //$NON-NLS-1$ //$NON-NLS-2$
			mdTable.addCell(new Paragraph(t1, cellFont));

			mdTable.addCell(new Paragraph(this.messages.getString("tp.groupid"), cellFont));
			t1 = "X'" + StringUtils.toHex(msg.groupId) + "'"; //$NON-NLS-1$ //$NON-NLS-2$
			mdTable.addCell(new Paragraph(t1, cellFont));
			
			mdTable.addCell(new Paragraph(this.messages.getString("tp.logicalsequencenumber"), cellFont));
			mdTable.addCell(new Paragraph(msg.messageSequenceNumber + "", cellFont));

			mdTable.addCell(new Paragraph(this.messages.getString("tp.offset"), cellFont));
			mdTable.addCell(new Paragraph(msg.offset + "", cellFont));
			
			mdTable.addCell(new Paragraph(this.messages.getString("tp.messageflags"), cellFont));
			mdTable.addCell(new Paragraph(msg.messageFlags + "", cellFont));

			mdTable.addCell(new Paragraph(this.messages.getString("tp.format"), cellFont));
			mdTable.addCell(new Paragraph(msg.format, cellFont));			

			mdTable.addCell(new Paragraph(this.messages.getString("tp.messagedatalength"), cellFont));
			// getTotalMessageLength reports the full length of the message data, which can exceed
			// the bytes held in the buffer when the message was read truncated.
			mdTable.addCell(new Paragraph(msg.getTotalMessageLength() + "", cellFont));			

			mdTable.addCell(new Paragraph(this.messages.getString("tp.ccsid"), cellFont));
			mdTable.addCell(new Paragraph(msg.characterSet + "", cellFont));			

			mdTable.addCell(new Paragraph(this.messages.getString("tp.encoding"), cellFont));
			mdTable.addCell(new Paragraph(msg.encoding + "", cellFont));			
		} 
		catch (BadElementException e) 
		{
			DebugLog.log(formatterName, "formatMQMD", "Error: " + e.getMessage());
			new MessageDialog(frame, 
		   				  formatterName + ": formatMQMD: BadElementException: " + e.getLocalizedMessage(), 
		  				  this.messages.getString("popup.error"),
						  JOptionPane.ERROR_MESSAGE,
						  null);
		}
		catch (Exception e) 
		{
			DebugLog.log(formatterName, "formatMQMD", "Error: " + e.getMessage());
			new MessageDialog(frame, 
	 				  formatterName + ": formatMQMD: Exception: " + e.getLocalizedMessage(), 
					  this.messages.getString("popup.error"),
					  JOptionPane.ERROR_MESSAGE,
					  null);
		} 
		
		// mdTable is non-null once constructed, so a failure midway still leaves the rows added so
		// far in the section; it stays null only if the Table constructor itself failed.
		if (mdTable != null)
		{
			tmpSection.add(mdTable);
		}
		
		// A trailing blank paragraph separates this section from the next one in the chapter.
		Paragraph blankParagraph = new Paragraph();
		addEmptyLine(blankParagraph, 1);
		tmpSection.add(blankParagraph);
	}
	
	private void addNamedProperties(Chapter chapter, MQMessage mqMessage) 
	{
		DebugLog.log(formatterName, "formatNP", ""); //$NON-NLS-1$ //$NON-NLS-2$

		// Properties are gathered first so that an empty list skips the whole section, heading
		// included.
		ArrayList props = getNamedProperties(mqMessage);		
		if (props.size() == 0) 
		{
			return;
		}

		Section tmpSection = chapter.addSection(new Paragraph(this.messages.getString("dialog.namedproperties"), subheadingFont));
		
		Table npTable = null;
		try 
		{
			// Three columns with relative widths 25:15:60 for the property name, type label and
			// value; the header handling matches the descriptor table.
			npTable = new Table(3, 2);
			npTable.setWidths(new float[] {25, 15, 60});
			npTable.setWidth(100);
			npTable.setBorderColor(Color.GRAY);
			npTable.setPadding(2);
			npTable.setBorderWidth(1);
			
			Cell fieldHeaderCell = new Cell(new Chunk(this.messages.getString("dialog.field"), headerFont));
			fieldHeaderCell.setHeader(true);
			fieldHeaderCell.setBackgroundColor(Color.LIGHT_GRAY);
			npTable.addCell(fieldHeaderCell);

			Cell typeHeaderCell = new Cell(new Chunk(this.messages.getString("dialog.type"), headerFont));
			typeHeaderCell.setHeader(true);
			typeHeaderCell.setBackgroundColor(Color.LIGHT_GRAY);
			npTable.addCell(typeHeaderCell);

			Cell valueHeaderCell = new Cell(new Chunk(this.messages.getString("dialog.value"), headerFont));
			valueHeaderCell.setHeader(true);
			valueHeaderCell.setBackgroundColor(Color.LIGHT_GRAY);
			npTable.addCell(valueHeaderCell);
			npTable.endHeaders();
			
			// Rows follow the order in which the names were enumerated; the type column shows the
			// label for the code that getNamedProperties set.
			for (Iterator iterator = props.iterator(); iterator.hasNext();) 
			{
				NamedProperty np = (NamedProperty) iterator.next();
				npTable.addCell(new Paragraph(np.getName(), cellFont));
				npTable.addCell(new Paragraph(np.getTypeLabel(), cellFont));
				npTable.addCell(new Paragraph(np.getValue() + "", cellFont));
			}			
		} 
		catch (BadElementException e) 
		{
			DebugLog.log(formatterName, "formatNP", "Error: " + e.getMessage());
			new MessageDialog(frame, 
	   				  formatterName + ": formatNP: BadElementException: " + e.getLocalizedMessage(), 
	  				  this.messages.getString("popup.error"),
			 		  JOptionPane.ERROR_MESSAGE,
				 	  null);
		}
		catch (Exception e) 
		{
			DebugLog.log(formatterName, "formatNP", "Error: " + e.getMessage());
			new MessageDialog(frame, 
	     				  formatterName + ": formatNP: Exception: " + e.getLocalizedMessage(), 
	    				  this.messages.getString("popup.error"),
		 			  JOptionPane.ERROR_MESSAGE,
			 		  null);
		} 
		 
		// As with the descriptor table, rows added before a failure are kept, because only a
		// failed constructor leaves npTable null.
		if (npTable != null)
		{
			tmpSection.add(npTable);
		}
		
		Paragraph blankParagraph = new Paragraph();
		addEmptyLine(blankParagraph, 1);
		tmpSection.add(blankParagraph);
	}
	
	/**
	 * Read the Named Properties of the message
	 *
	 */
	private ArrayList getNamedProperties(MQMessage msg) 
	{
		// Builds one NamedProperty per property name, recording its value and a numeric type code
		// taken from the value's runtime class.
		DebugLog.log(formatterName, "getNamedProperties", ""); //$NON-NLS-1$ //$NON-NLS-2$

		ArrayList props = new ArrayList();

		Enumeration enumeration = null;
		try 
		{
			// The pattern "%" matches every property name, so all properties of the message are
			// enumerated.
			enumeration = msg.getPropertyNames("%"); //$NON-NLS-1$
			if (enumeration != null)
			{
				while (enumeration.hasMoreElements()) 
				{
					// The name is set before the value lookup so it is kept even when reading the
					// value fails.
					NamedProperty np = new NamedProperty(this.messages);
					String name = (String) enumeration.nextElement();
					np.setName(name);
					try 
					{
						Object o = msg.getObjectProperty(name);
						np.setValue(o);
						
						// Type codes follow the value's class: Boolean 0, Byte 1, byte[] 2, Double
						// 3, Float 4, Integer 5, Long 6, Short 7, String 8. Null or any other
						// class matches none of these, leaving the type as NamedProperty sets it
						// by default, with only a debug line logged.
						if (o instanceof Boolean) 
						{
							np.setType(0);
						} 
						else if (o instanceof Byte) 
						{
							np.setType(1);
						} 
						else if (o instanceof byte[]) 
						{
							np.setType(2);
						} 
						else if (o instanceof Double) 
						{
							np.setType(3);
						} 
						else if (o instanceof Float) 
						{
							np.setType(4);
						} 
						else if (o instanceof Integer) 
						{
							np.setType(5);
						} 
						else if (o instanceof Long) 
						{
							np.setType(6);
						} 
						else if (o instanceof Short) 
						{
							np.setType(7);
						} 
						else if (o instanceof String) 
						{
							np.setType(8);
						} 
						else 
						{
							// Null value or unsupported type
							if (o == null)
							{
								DebugLog.log(formatterName, "getNamedProperties", "o.getClass().getName()=nullClass");
							}
							else
							{
								DebugLog.log(formatterName, "getNamedProperties", "o.getClass().getName()=" + o.getClass().getName());
							}
						}
					} 
					catch (MQException ex) 
					{
						// Missing Named Property value
						np.setValue(""); //$NON-NLS-1$
					}
					// Each enumerated name produces an entry, including those whose value could
					// not be read and now hold an empty string.
					props.add(np);
				}
			}
		} 
		catch (MQException e) 
		{
			// keep the properties read so far
		}

		return props;
	}
	
	/**
	 * Format the data into Hex format
	 *
	 */
	private void addHexData(Chapter chapter, MQMessage msg) 
	{
		DebugLog.log(formatterName, "formatHex", ""); //$NON-NLS-1$ //$NON-NLS-2$

		// getByteData reads from the current cursor without seeking, so the dump covers the whole
		// body only when no earlier read has moved the cursor.
		byte[] byteData = getByteData(msg);
		ByteArrayHexDocument hexDoc = new ByteArrayHexDocument(byteData);
		Section tmpSection = chapter.addSection(new Paragraph(this.messages.getString("tp.tabs.hexdata"), subheadingFont));
		
		// The offset column assumes rows of 16 bytes: row i is labelled with i*16, so row 2 shows
		// offset 32.
		int rows = hexDoc.rowCount();
		for (int i = 0; i < rows; i++)
		{
			byte[] data = hexDoc.getRow(i);
			
			StringBuilder sb = new StringBuilder();
			StringBuilder asciiSB = new StringBuilder();
			for (int y = 0; y < data.length; y++)
			{
				sb.append(StringUtils.toHexChar((char) data[y]));
				// A space after every fourth byte splits a full row's hex digits into four groups
				// of four bytes.
				if ( ((y+1)%4) == 0 )
				{
					sb.append(" ");
				}
				char c = ' ';
				// Java bytes are signed, so 0x80 to 0xFF are negative and also fall below 0x20.
				// Those bytes, control codes and DEL (127) all print as spaces; for example, 0x41
				// prints 'A' and 0xC1 (-63) prints a space.
				if ( (data[y] < 0x20) || (data[y] >= 127) )
				{
					c = ' ';
				}
				else
				{
					c = (char)data[y];
				}
				asciiSB.append(c);
			}
			
			// Padding keeps the text column aligned on a short last row: 16 bytes at two hex
			// digits each plus four group spaces fill 36 characters, and the text part is padded
			// to 16.
			String data2 = StringUtils.padRight(sb.toString(), " ", 36);
			tmpSection.add(new Paragraph("  " + StringUtils.toHex(i * 16) + "  " + data2 + " '" + StringUtils.padRight(asciiSB.toString(), " ", 16) + "'", dataFont));
		}
	}
	
	
	/**
	 * Format the data into EBCDIC format
	 *
	 */
	private void addEbcdicData(Chapter chapter, MQMessage msg) 
	{
		DebugLog.log(formatterName, "formatHexEBCDIC", ""); //$NON-NLS-1$ //$NON-NLS-2$

		byte[] byteData = getByteData(msg);
		ByteArrayHexDocument hexDoc = new ByteArrayHexDocument(byteData);		
		// There are two views of the same bytes: hexDoc supplies the hex digits and ebcdicDoc the
		// translated characters. Row i of both is read together and indexed by the same y, so both
		// must split the data into rows of equal length.
		TranslatedByteArrayHexDocument ebcdicDoc = new TranslatedByteArrayHexDocument(byteData);
		Section tmpSection = chapter.addSection(new Paragraph(this.messages.getString("tp.tabs.ebcdicdata"), subheadingFont));
		
		// The row count comes from ebcdicDoc, and that row's length bounds the inner loop.
		int rows = ebcdicDoc.rowCount();
		for (int i = 0; i < rows; i++)
		{
			byte[] data = hexDoc.getRow(i);
			byte[] data2 = ebcdicDoc.getRow(i);
			
			StringBuilder sb = new StringBuilder();
			StringBuilder asciiSB = new StringBuilder();
			for (int y = 0; y < data2.length; y++)
			{
				sb.append(StringUtils.toHexChar((char) data[y]));
				if ( ((y+1)%4) == 0 )
				{
					sb.append(" ");
				}
				// Translated bytes are cast straight to char, without the printable filter used in
				// addHexData, so the text shows whatever the translation produced.
				asciiSB.append((char)data2[y]);
			}
			
			String data3 = StringUtils.padRight(sb.toString(), " ", 36);
			tmpSection.add(new Paragraph("  " + StringUtils.toHex(i * 16) + "  " + data3 + " '" + StringUtils.padRight(asciiSB.toString(), " ", 16) + "'", dataFont));
		}
	}
	
	/**
	 * Parses an MQDLH from byte 0, lists its fields with the reason code named where possible,
	 * then prints the payload that follows the header as text.
	 */
	private void addDeadLetterHeader(Chapter chapter, MQMessage msg) 
	{
		DebugLog.log(formatterName, "formatDLH", ""); //$NON-NLS-1$ //$NON-NLS-2$

		String reasonStr = " ";
		Section tmpSection = chapter.addSection(new Paragraph(this.messages.getString("pane.mqdlhtitle"), subheadingFont));

		MQDLH dlh = null;
		try
		{
			// seek(0) makes the parse start at the first body byte wherever earlier reads left the
			// cursor. The MQDLH constructor reads the header and leaves the cursor at the data
			// after it, which getTextData prints below.
			msg.seek(0);
			dlh = new MQDLH(msg);
			
			// Reasons above 2000 are named from MQConstants' MQRC_ symbols, falling back to
			// ReasonCodeTable when none matches, and 1 to 1999 are named as feedback codes.
			// Exactly 2000, zero and negatives keep the single-space placeholder, so reason 0
			// shows as "0 ( )".
			if (dlh.getReason() > 2000) 
			{
				ReasonCodeTable reasonCodeTable = new ReasonCodeTable();
				reasonStr = MQConstants.lookup(dlh.getReason(), "MQRC_.*");
				if (reasonStr == null || "".equals(reasonStr.trim())) 
				{
					reasonStr = reasonCodeTable.lookupSymbol(dlh.getReason());
				}
			} 
			else if (dlh.getReason() > 0 && dlh.getReason() < 2000) 
			{
				FeedbackCodeTable feedbackCodeTable = new FeedbackCodeTable();
				reasonStr = feedbackCodeTable.lookupSymbol(dlh.getReason());
			}
			
			Table dlhTable = new Table(2, 2);
			dlhTable.setWidths(new float[] {26, 74});
			dlhTable.setWidth(100);
			dlhTable.setBorderColor(Color.GRAY);
			dlhTable.setPadding(2);
			dlhTable.setBorderWidth(1);
			
			Cell fieldHeaderCell = new Cell(new Chunk(this.messages.getString("dialog.field"), headerFont));
			fieldHeaderCell.setHeader(true);
			fieldHeaderCell.setBackgroundColor(Color.LIGHT_GRAY);
			dlhTable.addCell(fieldHeaderCell);

			Cell valueHeaderCell = new Cell(new Chunk(this.messages.getString("dialog.value"), headerFont));
			valueHeaderCell.setHeader(true);
			valueHeaderCell.setBackgroundColor(Color.LIGHT_GRAY);
			dlhTable.addCell(valueHeaderCell);
			dlhTable.endHeaders();
			
			dlhTable.addCell(new Paragraph(this.messages.getString("pane.reasoncode") + ":", cellFont));
			// The reason cell shows the number followed by its name in parentheses.
			dlhTable.addCell(new Paragraph(dlh.getReason() + " (" + reasonStr + ")", cellFont));
			
			dlhTable.addCell(new Paragraph(this.messages.getString("pane.destqname"), cellFont));
			dlhTable.addCell(new Paragraph(dlh.getDestQName(), cellFont));

			dlhTable.addCell(new Paragraph(this.messages.getString("pane.destqmgrname"), cellFont));
			dlhTable.addCell(new Paragraph(dlh.getDestQMgrName(), cellFont));
			
			dlhTable.addCell(new Paragraph(this.messages.getString("pane.ccsid"), cellFont));
			dlhTable.addCell(new Paragraph(dlh.getCodedCharSetId() + "", cellFont));
			
			dlhTable.addCell(new Paragraph(this.messages.getString("pane.encoding"), cellFont));
			dlhTable.addCell(new Paragraph(dlh.getEncoding() + "", cellFont));

			dlhTable.addCell(new Paragraph(this.messages.getString("pane.format"), cellFont));
			dlhTable.addCell(new Paragraph(dlh.getFormat(), cellFont));

			dlhTable.addCell(new Paragraph(this.messages.getString("pane.putappltype"), cellFont));
			dlhTable.addCell(new Paragraph(dlh.getPutApplType() + "", cellFont));

			dlhTable.addCell(new Paragraph(this.messages.getString("pane.putapplname"), cellFont));
			dlhTable.addCell(new Paragraph(dlh.getPutApplName(), cellFont));
			
			// yyyymmdd
	      	String tmpDate = dlh.getPutDate();
	        // Fixed slices reformat the eight-digit put date as YYYY-MM-DD. A string shorter than
	        // six characters throws StringIndexOutOfBoundsException, caught below as a
	        // RuntimeException, and the section then keeps only its heading.
	        String date = tmpDate.substring(0, 4) + "-" + tmpDate.substring(4, 6) + "-" + tmpDate.substring(6);
	        dlhTable.addCell(new Paragraph(this.messages.getString("tp.putdate"), cellFont));
			dlhTable.addCell(new Paragraph(date, cellFont));

			// hhmmssth
	        String tmpTime = dlh.getPutTime();
	        // For example, 13054599 becomes 13:05:45.99; fewer than six characters throws as the
	        // date slicing does.
	        String time = tmpTime.substring(0, 2) + ":" + tmpTime.substring(2, 4) + ":" + tmpTime.substring(4, 6) + "." + tmpTime.substring(6);
	        dlhTable.addCell(new Paragraph(this.messages.getString("tp.puttime"), cellFont));
			dlhTable.addCell(new Paragraph(time, cellFont));
			
			if (dlhTable != null)
			{
				tmpSection.add(dlhTable);
			}
		
			// The raw data goes into a second section of the same chapter, built after the table
			// so it follows the table in the PDF.
			tmpSection = chapter.addSection(new Paragraph(this.messages.getString("tp.tabs.rawdata"), subheadingFont));
			tmpSection.add(new Paragraph(getTextData(msg), bodyFont));
		}
		catch(MQDataException mqde)
		{
			// MQDataException carries MQ completion and reason codes, reported in both the log and
			// the dialog. Any failure in the try skips the remaining rows and the raw-data
			// section.
			DebugLog.log(formatterName, "formatDLH", "CC=" + mqde.completionCode+ " : RC=" +mqde.reasonCode + " : " + mqde.getReason());
			new MessageDialog(frame, 
	 				  formatterName + ": formatDLH: CC=" + mqde.completionCode + " : RC=" + mqde.reasonCode + " : " + mqde.getReason(), 
					  this.messages.getString("popup.error"),
					  JOptionPane.ERROR_MESSAGE,
					  null);
		}
		catch (BadElementException e) 
		{
			DebugLog.log(formatterName, "formatDLH", "Error: " + e.getMessage());
			new MessageDialog(frame, 
	   				  formatterName + ": formatDLH: BadElementException: " + e.getLocalizedMessage(), 
	  				  this.messages.getString("popup.error"),
					  JOptionPane.ERROR_MESSAGE,
					  null);
		}
		catch (RuntimeException e) 
		{
			DebugLog.log(formatterName, "formatDLH", "RuntimeException: Error: " + e.getMessage());
			new MessageDialog(frame, 
	    				  formatterName + ": formatDLH: RuntimeException: " + e.getLocalizedMessage(), 
					      this.messages.getString("popup.error"),
					      JOptionPane.ERROR_MESSAGE,
					      null);
		}
		catch (Exception e) 
		{
			DebugLog.log(formatterName, "formatDLH", "Exception: Error: " + e.getMessage());
			new MessageDialog(frame, 
	   				  formatterName + ": formatDLH: Exception: " + e.getLocalizedMessage(), 
	  				  this.messages.getString("popup.error"),
					  JOptionPane.ERROR_MESSAGE,
					  null);
		}
	}
	
	private void addXmitHeader(Chapter chapter, MQMessage msg) 
	{
		// Shows a transmission-queue header: the remote queue and queue manager, then the message
		// descriptor it carries, then the payload after the header.
		DebugLog.log(formatterName, "formatXQH", ""); //$NON-NLS-1$ //$NON-NLS-2$

		FeedbackCodeTable feedbackTable = new FeedbackCodeTable();
		
		Section tmpSection = chapter.addSection(new Paragraph(this.messages.getString("pane.mqxqhtitle"), subheadingFont));

		MQXQH xmit = null;
		try
		{
			// Cursor handling matches addDeadLetterHeader: parse from byte 0, after which the
			// cursor rests past the header for getTextData.
			msg.seek(0);
			xmit = new MQXQH(msg);
			
			Table xqhTable = new Table(2, 2);
			xqhTable.setWidths(new float[] {26, 74});
			xqhTable.setWidth(100);
			xqhTable.setBorderColor(Color.GRAY);
			xqhTable.setPadding(2);
			xqhTable.setBorderWidth(1);
			
			Cell fieldHeaderCell = new Cell(new Chunk(this.messages.getString("dialog.field"), headerFont));
			fieldHeaderCell.setHeader(true);
			fieldHeaderCell.setBackgroundColor(Color.LIGHT_GRAY);
			xqhTable.addCell(fieldHeaderCell);

			Cell valueHeaderCell = new Cell(new Chunk(this.messages.getString("dialog.value"), headerFont));
			valueHeaderCell.setHeader(true);
			valueHeaderCell.setBackgroundColor(Color.LIGHT_GRAY);
			xqhTable.addCell(valueHeaderCell);
			xqhTable.endHeaders();
			
			xqhTable.addCell(new Paragraph(this.messages.getString("pane.remoteqname"), cellFont));
			xqhTable.addCell(new Paragraph(xmit.getRemoteQName(), cellFont));
			
			xqhTable.addCell(new Paragraph(this.messages.getString("pane.remoteqmgrname"), cellFont));
			xqhTable.addCell(new Paragraph(xmit.getRemoteQMgrName(), cellFont));
			
			// A heading row spanning both columns introduces the descriptor rows.
			Cell mdHeaderCell = new Cell(new Chunk(this.messages.getString("dialog.messagedescriptortitle"), headerFont));
			mdHeaderCell.setColspan(2);
			xqhTable.addCell(mdHeaderCell);
			
			// The descriptor is taken from the transmission header, so the rows below describe the
			// message carried inside it, not the transmission message's own MQMD.
			MessageDescriptorOnly xqhMD = new MessageDescriptorOnly(xmit.getMsgDesc());
			
			xqhTable.addCell(new Paragraph(this.messages.getString("pane.mqmd.version"), cellFont));
			xqhTable.addCell(new Paragraph(xqhMD.getVersion() + "", cellFont));
			
			xqhTable.addCell(new Paragraph(this.messages.getString("tp.messagetype"), cellFont));
			xqhTable.addCell(new Paragraph(getMessageType(xqhMD.getMsgType()), cellFont));

			xqhTable.addCell(new Paragraph(this.messages.getString("tp.messagepriority"), cellFont));
			xqhTable.addCell(new Paragraph(xqhMD.getPriority() + "", cellFont));
			
			xqhTable.addCell(new Paragraph(this.messages.getString("tp.messagepersistence"), cellFont));
			xqhTable.addCell(new Paragraph(getMessagePersistence(xqhMD.getPersistence()) + "", cellFont));

			// yyyymmdd
			String tmpDate = xqhMD.getPutDate();
			// The same fixed slicing as the dead-letter put date, so the descriptor's date string
			// must have at least six characters.
			String date = tmpDate.substring(0, 4) + "-" + tmpDate.substring(4, 6) + "-" + tmpDate.substring(6);
			xqhTable.addCell(new Paragraph(this.messages.getString("tp.putdate"), cellFont));
			xqhTable.addCell(new Paragraph(date, cellFont));
			
			// hhmmssth
			String tmpTime = xqhMD.getPutTime();
			String time = tmpTime.substring(0, 2) + ":" + tmpTime.substring(2, 4) + ":" + tmpTime.substring(4, 6) + "." + tmpTime.substring(6);
			xqhTable.addCell(new Paragraph(this.messages.getString("tp.puttime"), cellFont));
			xqhTable.addCell(new Paragraph(time, cellFont));
			
			xqhTable.addCell(new Paragraph(this.messages.getString("tp.expiryinterval"), cellFont));
			String strExpiry = (xqhMD.getExpiry() == MQConstants.MQEI_UNLIMITED) ? "MQEI_UNLIMITED" : xqhMD.getExpiry() + "";
			xqhTable.addCell(new Paragraph(strExpiry, cellFont));

			xqhTable.addCell(new Paragraph(this.messages.getString("tp.replytoq"), cellFont));
			xqhTable.addCell(new Paragraph(xqhMD.getReplyToQ(), cellFont));

			xqhTable.addCell(new Paragraph(this.messages.getString("tp.replytoqmgr"), cellFont));
			xqhTable.addCell(new Paragraph(xqhMD.getReplyToQMgr(), cellFont));
			
			xqhTable.addCell(new Paragraph(this.messages.getString("tp.backoutcount"), cellFont));
			xqhTable.addCell(new Paragraph(xqhMD.getBackoutCount() + "", cellFont));
			
			xqhTable.addCell(new Paragraph(this.messages.getString("tp.report"), cellFont));
			xqhTable.addCell(new Paragraph(xqhMD.getReport() + "", cellFont));

			xqhTable.addCell(new Paragraph(this.messages.getString("tp.feedbackcode"), cellFont));
			xqhTable.addCell(new Paragraph(feedbackTable.lookupSymbol(xqhMD.getFeedback()), cellFont));
			
			xqhTable.addCell(new Paragraph(this.messages.getString("tp.userid"), cellFont));
			xqhTable.addCell(new Paragraph(xqhMD.getUserIdentifier(), cellFont));

			xqhTable.addCell(new Paragraph(this.messages.getString("pane.putappltype"), cellFont));
			xqhTable.addCell(new Paragraph(AgentTypeNames.mqatName(xqhMD.getPutApplType()), cellFont));

			xqhTable.addCell(new Paragraph(this.messages.getString("pane.putapplname"), cellFont));
			xqhTable.addCell(new Paragraph(xqhMD.getPutApplName(), cellFont));

			xqhTable.addCell(new Paragraph(this.messages.getString("tp.appliddata"), cellFont));
			xqhTable.addCell(new Paragraph(xqhMD.getApplIdentityData(), cellFont));

			xqhTable.addCell(new Paragraph(this.messages.getString("tp.applorigindata"), cellFont));
			xqhTable.addCell(new Paragraph(xqhMD.getApplOriginData(), cellFont));
			
			xqhTable.addCell(new Paragraph(this.messages.getString("tp.accountingtoken"), cellFont));
			String t1 = "X'" + StringUtils.toHex(xqhMD.getAccountingToken()) + "'"; //$NON-NLS-1$ //$NON-NLS-2$
			xqhTable.addCell(new Paragraph(t1, cellFont));

			xqhTable.addCell(new Paragraph(this.messages.getString("tp.messageid"), cellFont));
			t1 = "X'" + StringUtils.toHex(xqhMD.getMsgId()) + "'"; //$NON-NLS-1$ //$NON-NLS-2$
			xqhTable.addCell(new Paragraph(t1, cellFont));
			
			xqhTable.addCell(new Paragraph(this.messages.getString("tp.correlid"), cellFont));
			t1 = "X'" + StringUtils.toHex(xqhMD.getCorrelId()) + "'"; //$NON-NLS-1$ //$NON-NLS-2$
			xqhTable.addCell(new Paragraph(t1, cellFont));

			xqhTable.addCell(new Paragraph(this.messages.getString("tp.format"), cellFont));
			xqhTable.addCell(new Paragraph(xqhMD.getFormat(), cellFont));			

			xqhTable.addCell(new Paragraph(this.messages.getString("tp.ccsid"), cellFont));
			xqhTable.addCell(new Paragraph(xqhMD.getCodedCharSetId() + "", cellFont));			

			xqhTable.addCell(new Paragraph(this.messages.getString("tp.encoding"), cellFont));
			xqhTable.addCell(new Paragraph(xqhMD.getEncoding() + "", cellFont));
			
			// Version-2 descriptor fields are printed only when the version is not 1, under a
			// second spanning heading that shows the version number.
			if (xqhMD.getVersion() != MQConstants.MQMD_VERSION_1)
			{
				Cell mdHeaderCell2 = new Cell(new Chunk(this.messages.getString("dialog.messagedescriptortitle") + ": " +
					                                    this.messages.getString("pane.mqmd.version") + ": " + xqhMD.getVersion(), headerFont));
				mdHeaderCell2.setColspan(2);
				xqhTable.addCell(mdHeaderCell2);

				xqhTable.addCell(new Paragraph(this.messages.getString("tp.groupid"), cellFont));
				t1 = "X'" + StringUtils.toHex(xqhMD.getGroupId()) + "'"; //$NON-NLS-1$ //$NON-NLS-2$
				xqhTable.addCell(new Paragraph(t1, cellFont));
				
				xqhTable.addCell(new Paragraph(this.messages.getString("tp.logicalsequencenumber"), cellFont));
				xqhTable.addCell(new Paragraph(xqhMD.getMsgSeqNumber() + "", cellFont));	
				
				xqhTable.addCell(new Paragraph(this.messages.getString("tp.offset"), cellFont));
				xqhTable.addCell(new Paragraph(xqhMD.getOffset() + "", cellFont));	
				
				xqhTable.addCell(new Paragraph(this.messages.getString("tp.messageflags"), cellFont));
				xqhTable.addCell(new Paragraph(xqhMD.getMsgFlags() + "", cellFont));	
				
				xqhTable.addCell(new Paragraph(this.messages.getString("tp.originallength"), cellFont));
				xqhTable.addCell(new Paragraph(xqhMD.getOriginalLength() + "", cellFont));	
			}
			
			if (xqhTable != null)
			{
				tmpSection.add(xqhTable);
			}
			
			tmpSection = chapter.addSection(new Paragraph(this.messages.getString("tp.tabs.rawdata"), subheadingFont));
			tmpSection.add(new Paragraph(getTextData(msg), bodyFont));
		}
		catch(MQDataException mqde)
		{
			DebugLog.log(formatterName, "formatXQH", "CC=" + mqde.completionCode+ " : RC=" +mqde.reasonCode + " : " + mqde.getReason());
			new MessageDialog(frame, 
	 				  formatterName + ": formatXQH: CC=" + mqde.completionCode + " : RC=" + mqde.reasonCode + " : " + mqde.getReason(), 
					  this.messages.getString("popup.error"),
					  JOptionPane.ERROR_MESSAGE,
					  null);
		}
		catch (BadElementException e) 
		{
			DebugLog.log(formatterName, "formatXQH", "Error: " + e.getMessage());
			new MessageDialog(frame, 
	   				  formatterName + ": formatXQH: BadElementException: " + e.getLocalizedMessage(), 
	  				  this.messages.getString("popup.error"),
					  JOptionPane.ERROR_MESSAGE,
					  null);
		}
		catch (RuntimeException e) 
		{
			DebugLog.log(formatterName, "formatXQH", "RuntimeException: Error: " + e.getMessage());
			new MessageDialog(frame, 
	    				  formatterName + ": formatXQH: RuntimeException: " + e.getLocalizedMessage(), 
					      this.messages.getString("popup.error"),
					      JOptionPane.ERROR_MESSAGE,
					      null);
		}
		catch (Exception e) 
		{
			DebugLog.log(formatterName, "formatXQH", "Exception: Error: " + e.getMessage());
			new MessageDialog(frame, 
	   				  formatterName + ": formatXQH: Exception: " + e.getLocalizedMessage(), 
	  				  this.messages.getString("popup.error"),
					  JOptionPane.ERROR_MESSAGE,
					  null);
		}
	}

	/**
	 * Parses an MQRFH from byte 0, lists its fixed fields and its name/value data as one string,
	 * then prints the payload after the header.
	 */
	private void addRfhHeader(Chapter chapter, MQMessage msg)
	{
		DebugLog.log(formatterName, "formatRFH", ""); //$NON-NLS-1$ //$NON-NLS-2$

		Section tmpSection = chapter.addSection(new Paragraph(this.messages.getString("pane.mqrfhtitle"), subheadingFont));
		
		MQRFH rfh = null;
		try
		{
			msg.seek(0);
			rfh = new MQRFH(msg);			

			Table rfhTable = new Table(2, 2);
			rfhTable.setWidths(new float[] {26, 74});
			rfhTable.setWidth(100);
			rfhTable.setBorderColor(Color.GRAY);
			rfhTable.setPadding(2);
			rfhTable.setBorderWidth(1);
			
			Cell fieldHeaderCell = new Cell(new Chunk(this.messages.getString("dialog.field"), headerFont));
			fieldHeaderCell.setHeader(true);
			fieldHeaderCell.setBackgroundColor(Color.LIGHT_GRAY);
			rfhTable.addCell(fieldHeaderCell);

			Cell valueHeaderCell = new Cell(new Chunk(this.messages.getString("dialog.value"), headerFont));
			valueHeaderCell.setHeader(true);
			valueHeaderCell.setBackgroundColor(Color.LIGHT_GRAY);
			rfhTable.addCell(valueHeaderCell);
			rfhTable.endHeaders();	
			
			rfhTable.addCell(new Paragraph(this.messages.getString("pane.mqmd.version"), cellFont));
			rfhTable.addCell(new Paragraph(rfh.getVersion() + "", cellFont));
				
			rfhTable.addCell(new Paragraph(this.messages.getString("pane.headerlength"), cellFont));
			rfhTable.addCell(new Paragraph(rfh.getStrucLength() + "", cellFont));

			rfhTable.addCell(new Paragraph(this.messages.getString("pane.format"), cellFont));
			rfhTable.addCell(new Paragraph(rfh.getFormat() + "", cellFont));
				
			rfhTable.addCell(new Paragraph(this.messages.getString("pane.ccsid"), cellFont));
			rfhTable.addCell(new Paragraph(rfh.getCodedCharSetId() + "", cellFont));
				
			rfhTable.addCell(new Paragraph(this.messages.getString("tp.encoding"), cellFont));
			rfhTable.addCell(new Paragraph(rfh.getEncoding() + "", cellFont));
				
			rfhTable.addCell(new Paragraph(this.messages.getString("pane.flags"), cellFont));
			rfhTable.addCell(new Paragraph(rfh.getFlags() + "", cellFont));	
			
			rfhTable.addCell(new Paragraph("User Data", cellFont));
			// The whole name/value area is printed as a single cell value, not split into pairs.
			rfhTable.addCell(new Paragraph(rfh.getNameValueData() + "", cellFont));
			
			if (rfhTable != null)
			{
				tmpSection.add(rfhTable);
			}
			
			tmpSection = chapter.addSection(new Paragraph(this.messages.getString("tp.tabs.rawdata"), subheadingFont));
			tmpSection.add(new Paragraph(getTextData(msg), bodyFont));
		}
		catch(MQDataException mqde)
		{
			DebugLog.log(formatterName, "formatRFH", "CC=" + mqde.completionCode+ " : RC=" +mqde.reasonCode + " : " + mqde.getReason());
			new MessageDialog(frame, 
	 				  formatterName + ": formatRFH: CC=" + mqde.completionCode + " : RC=" + mqde.reasonCode + " : " + mqde.getReason(), 
					  this.messages.getString("popup.error"),
					  JOptionPane.ERROR_MESSAGE,
					  null);
		}
		catch (BadElementException e) 
		{
			DebugLog.log(formatterName, "formatRFH", "Error: " + e.getMessage());
			new MessageDialog(frame, 
	   				  formatterName + ": formatRFH: BadElementException: " + e.getLocalizedMessage(), 
	  				  this.messages.getString("popup.error"),
					  JOptionPane.ERROR_MESSAGE,
					  null);
		}
		catch (RuntimeException e) 
		{
			DebugLog.log(formatterName, "formatRFH", "RuntimeException: Error: " + e.getMessage());
			new MessageDialog(frame, 
	    				  formatterName + ": formatRFH: RuntimeException: " + e.getLocalizedMessage(), 
					      this.messages.getString("popup.error"),
					      JOptionPane.ERROR_MESSAGE,
					      null);
		}
		catch (Exception e) 
		{
			DebugLog.log(formatterName, "formatRFH", "Exception: Error: " + e.getMessage());
			new MessageDialog(frame, 
	   				  formatterName + ": formatRFH: Exception: " + e.getLocalizedMessage(), 
	  				  this.messages.getString("popup.error"),
					  JOptionPane.ERROR_MESSAGE,
					  null);
		}
	}
	
	/**
	 * Builds an RFH2 section holding the fixed-field table and one sub-section per folder string,
	 * then a raw-data section for the payload after the header.
	 */
	private void addRfh2Header(Chapter chapter, MQMessage msg)
	{
		DebugLog.log(formatterName, "formatRFH2", ""); //$NON-NLS-1$ //$NON-NLS-2$

		Section tmpSection = chapter.addSection(new Paragraph(this.messages.getString("pane.mqrfh2title"), subheadingFont));
		// This sub-section is created before parsing, so it exists, with its title only, even when
		// MQRFH2 fails to parse.
		Section tmpSection1 = tmpSection.addSection(new Paragraph(this.messages.getString("pane.header"), subheadingFont));
		
		MQRFH2 rfh2 = null;
		try
		{
			msg.seek(0);
			rfh2 = new MQRFH2(msg);			

			Table rfh2Table = new Table(2, 2);
			rfh2Table.setWidths(new float[] {26, 74});
			rfh2Table.setWidth(100);
			rfh2Table.setBorderColor(Color.GRAY);
			rfh2Table.setPadding(2);
			rfh2Table.setBorderWidth(1);
			
			Cell fieldHeaderCell = new Cell(new Chunk(this.messages.getString("dialog.field"), headerFont));
			fieldHeaderCell.setHeader(true);
			fieldHeaderCell.setBackgroundColor(Color.LIGHT_GRAY);
			rfh2Table.addCell(fieldHeaderCell);

			Cell valueHeaderCell = new Cell(new Chunk(this.messages.getString("dialog.value"), headerFont));
			valueHeaderCell.setHeader(true);
			valueHeaderCell.setBackgroundColor(Color.LIGHT_GRAY);
			rfh2Table.addCell(valueHeaderCell);
			rfh2Table.endHeaders();	
			
			rfh2Table.addCell(new Paragraph(this.messages.getString("pane.mqmd.version"), cellFont));
			rfh2Table.addCell(new Paragraph(rfh2.getVersion() + "", cellFont));
				
			rfh2Table.addCell(new Paragraph(this.messages.getString("pane.headerlength"), cellFont));
			rfh2Table.addCell(new Paragraph(rfh2.getStrucLength() + "", cellFont));

			rfh2Table.addCell(new Paragraph(this.messages.getString("pane.format"), cellFont));
			rfh2Table.addCell(new Paragraph(rfh2.getFormat() + "", cellFont));
				
			rfh2Table.addCell(new Paragraph(this.messages.getString("pane.ccsid"), cellFont));
			rfh2Table.addCell(new Paragraph(rfh2.getCodedCharSetId() + "", cellFont));
				
			rfh2Table.addCell(new Paragraph(this.messages.getString("tp.encoding"), cellFont));
			rfh2Table.addCell(new Paragraph(rfh2.getEncoding() + "", cellFont));
			
			rfh2Table.addCell(new Paragraph(this.messages.getString("pane.namevalueccsid"), cellFont));
			rfh2Table.addCell(new Paragraph(rfh2.getNameValueCCSID() + "", cellFont));
				
			rfh2Table.addCell(new Paragraph(this.messages.getString("pane.flags"), cellFont));
			rfh2Table.addCell(new Paragraph(rfh2.getFlags() + "", cellFont));	
			
			if (rfh2Table != null)
			{
				tmpSection.add(rfh2Table);
			}
			
			// Each folder string gets its own sub-section carrying the same folder label; folders
			// appear in the order getFolderStrings returns them.
			String[] folders = rfh2.getFolderStrings();
			for (int i=0; i<folders.length; i++)
			{
				String folderStr = folders[i];
			
				tmpSection1 = tmpSection.addSection(new Paragraph(this.messages.getString("lbl.folder"), subheadingFont));
				tmpSection1.add(new Paragraph(folderStr, bodyFont));
			}
			
			tmpSection = chapter.addSection(new Paragraph(this.messages.getString("tp.tabs.rawdata"), subheadingFont));
			tmpSection.add(new Paragraph(getTextData(msg), bodyFont));
		}
		catch(MQDataException mqde)
		{
			DebugLog.log(formatterName, "formatRFH2", "CC=" + mqde.completionCode+ " : RC=" +mqde.reasonCode + " : " + mqde.getReason());
			new MessageDialog(frame, 
	 				  formatterName + ": formatRFH2: CC=" + mqde.completionCode + " : RC=" + mqde.reasonCode + " : " + mqde.getReason(), 
					  this.messages.getString("popup.error"),
					  JOptionPane.ERROR_MESSAGE,
					  null);
		}
		catch (BadElementException e) 
		{
			DebugLog.log(formatterName, "formatRFH2", "Error: " + e.getMessage());
			new MessageDialog(frame, 
	   				  formatterName + ": formatRFH2: BadElementException: " + e.getLocalizedMessage(), 
	  				  this.messages.getString("popup.error"),
					  JOptionPane.ERROR_MESSAGE,
					  null);
		}
		catch (RuntimeException e) 
		{
			DebugLog.log(formatterName, "formatRFH2", "RuntimeException: Error: " + e.getMessage());
			new MessageDialog(frame, 
	    				  formatterName + ": formatRFH2: RuntimeException: " + e.getLocalizedMessage(), 
					      this.messages.getString("popup.error"),
					      JOptionPane.ERROR_MESSAGE,
					      null);
		}
		catch (Exception e) 
		{
			DebugLog.log(formatterName, "formatRFH2", "Exception: Error: " + e.getMessage());
			new MessageDialog(frame, 
	   				  formatterName + ": formatRFH2: Exception: " + e.getLocalizedMessage(), 
	  				  this.messages.getString("popup.error"),
					  JOptionPane.ERROR_MESSAGE,
					  null);
		}
	}

	/**
	 * Parses an MQIIH, then reads the IMS segment prefix that follows it, and prints the rest of
	 * the payload as text.
	 */
	private void addIihHeader(Chapter chapter, MQMessage msg)
	{
		DebugLog.log(formatterName, "formatIIH", ""); //$NON-NLS-1$ //$NON-NLS-2$
	
		Section tmpSection = chapter.addSection(new Paragraph(this.messages.getString("pane.mqiihtitle"), subheadingFont));

		MQIIH iih = null;
		try
		{
			msg.seek(0);
			iih = new MQIIH(msg);

			Table iihTable = new Table(2, 2);
			iihTable.setWidths(new float[] {26, 74});
			iihTable.setWidth(100);
			iihTable.setBorderColor(Color.GRAY);
			iihTable.setPadding(2);
			iihTable.setBorderWidth(1);
			
			Cell fieldHeaderCell = new Cell(new Chunk(this.messages.getString("dialog.field"), headerFont));
			fieldHeaderCell.setHeader(true);
			fieldHeaderCell.setBackgroundColor(Color.LIGHT_GRAY);
			iihTable.addCell(fieldHeaderCell);

			Cell valueHeaderCell = new Cell(new Chunk(this.messages.getString("dialog.value"), headerFont));
			valueHeaderCell.setHeader(true);
			valueHeaderCell.setBackgroundColor(Color.LIGHT_GRAY);
			iihTable.addCell(valueHeaderCell);
			iihTable.endHeaders();
			
			iihTable.addCell(new Paragraph(this.messages.getString("pane.mqmd.version"), cellFont));
			iihTable.addCell(new Paragraph(iih.getVersion() + "", cellFont));
			
			iihTable.addCell(new Paragraph(this.messages.getString("pane.headerlength"), cellFont));
			iihTable.addCell(new Paragraph(iih.getStrucLength() + "", cellFont));

			iihTable.addCell(new Paragraph(this.messages.getString("pane.format"), cellFont));
			iihTable.addCell(new Paragraph(iih.getFormat() + "", cellFont));
			
			iihTable.addCell(new Paragraph(this.messages.getString("pane.ccsid"), cellFont));
			iihTable.addCell(new Paragraph(iih.getCodedCharSetId() + "", cellFont));
			
			iihTable.addCell(new Paragraph(this.messages.getString("tp.encoding"), cellFont));
			iihTable.addCell(new Paragraph(iih.getEncoding() + "", cellFont));
			
			iihTable.addCell(new Paragraph(this.messages.getString("pane.flags"), cellFont));
			iihTable.addCell(new Paragraph(iih.getFlags() + "", cellFont));
			
			iihTable.addCell(new Paragraph(this.messages.getString("pane.ltermoverride"), cellFont));
			iihTable.addCell(new Paragraph(iih.getLTermOverride(), cellFont));
			
			iihTable.addCell(new Paragraph(this.messages.getString("pane.mfsmapname"), cellFont));
			iihTable.addCell(new Paragraph(iih.getMFSMapName(), cellFont));
			
			iihTable.addCell(new Paragraph(this.messages.getString("pane.replytoformat"), cellFont));
			iihTable.addCell(new Paragraph(iih.getReplyToFormat(), cellFont));
			
			iihTable.addCell(new Paragraph(this.messages.getString("pane.authenticator"), cellFont));
			iihTable.addCell(new Paragraph(iih.getAuthenticator(), cellFont));

			iihTable.addCell(new Paragraph(this.messages.getString("pane.transtate"), cellFont));
			// Single-byte fields are shown through toHexChar inside X'…', while the transaction
			// instance ID is a byte array and uses toHex.
			String t1 = "X'" + StringUtils.toHexChar(iih.getTranState()) + "'";
			iihTable.addCell(new Paragraph(t1, cellFont));
			
			iihTable.addCell(new Paragraph(this.messages.getString("pane.commitmode"), cellFont));
			t1 = "X'" + StringUtils.toHexChar(iih.getCommitMode()) + "'";
			iihTable.addCell(new Paragraph(t1, cellFont));
			
			iihTable.addCell(new Paragraph(this.messages.getString("pane.securityscope"), cellFont));
			t1 = "X'" + StringUtils.toHexChar(iih.getSecurityScope()) + "'";
			iihTable.addCell(new Paragraph(t1, cellFont));
			
			iihTable.addCell(new Paragraph(this.messages.getString("pane.traninstanceid"), cellFont));
			t1 = "X'" + StringUtils.toHex(iih.getTranInstanceId()) + "'";
			iihTable.addCell(new Paragraph(t1, cellFont));		
			
			// After the header the cursor sits at the first IMS segment. A 2-byte length (LL), a
			// 2-byte field (ZZ) and a 9-byte transaction code are read in that order, so
			// getTextData below prints only what follows those 13 bytes. readShort follows the
			// message's encoding for byte order.
			short ll = msg.readShort();
			short zz = msg.readShort();
			String strIMSTranCode = "";
			// With useStringData the 9 bytes are converted using the message's character set;
			// otherwise they are decoded with the platform default charset.
			if (this.useStringData)
			{
				strIMSTranCode = msg.readStringOfByteLength(9);
			}
			else
			{
				byte[] tmpIMSTranCode = new byte[9];
				msg.readFully(tmpIMSTranCode);
				strIMSTranCode = new String(tmpIMSTranCode);
			}
	
			iihTable.addCell(new Paragraph("LL", cellFont));
			iihTable.addCell(new Paragraph(ll + "", cellFont));
			
			iihTable.addCell(new Paragraph("ZZ", cellFont));
			iihTable.addCell(new Paragraph(zz + "", cellFont));
			
			iihTable.addCell(new Paragraph(this.messages.getString("pane.imstrancode"), cellFont));
			iihTable.addCell(new Paragraph(strIMSTranCode, cellFont));
			
			if (iihTable != null)
			{
				tmpSection.add(iihTable);
			}
			
			// The raw-data section starts after the IMS prefix, not directly after the MQIIH.
			tmpSection = chapter.addSection(new Paragraph(this.messages.getString("tp.tabs.rawdata"), subheadingFont));
			tmpSection.add(new Paragraph(getTextData(msg), bodyFont));
								
		}
		catch(MQDataException mqde)
		{
			DebugLog.log(formatterName, "formatIIH", "CC=" + mqde.completionCode+ " : RC=" +mqde.reasonCode + " : " + mqde.getReason());
			new MessageDialog(frame, 
	 				  formatterName + ": formatIIH: CC=" + mqde.completionCode + " : RC=" + mqde.reasonCode + " : " + mqde.getReason(), 
					  this.messages.getString("popup.error"),
					  JOptionPane.ERROR_MESSAGE,
					  null);
		}
		catch (BadElementException e) 
		{
			DebugLog.log(formatterName, "formatIIH", "Error: " + e.getMessage());
			new MessageDialog(frame, 
	   				  formatterName + ": formatIIH: BadElementException: " + e.getLocalizedMessage(), 
	  				  this.messages.getString("popup.error"),
					  JOptionPane.ERROR_MESSAGE,
					  null);
		}
		catch (RuntimeException e) 
		{
			DebugLog.log(formatterName, "formatIIH", "RuntimeException: Error: " + e.getMessage());
			new MessageDialog(frame, 
	    				  formatterName + ": formatIIH: RuntimeException: " + e.getLocalizedMessage(), 
					      this.messages.getString("popup.error"),
					      JOptionPane.ERROR_MESSAGE,
					      null);
		}
		catch (Exception e) 
		{
			DebugLog.log(formatterName, "formatIIH", "Exception: Error: " + e.getMessage());
			new MessageDialog(frame, 
	   				  formatterName + ": formatIIH: Exception: " + e.getLocalizedMessage(), 
	  				  this.messages.getString("popup.error"),
					  JOptionPane.ERROR_MESSAGE,
					  null);
		}
	}
	
	/**
	 * Parses an MQCIH from byte 0, prints each header field as its own row, then prints the
	 * payload after the header.
	 */
	private void addCihHeader(Chapter chapter, MQMessage msg)
	{
		DebugLog.log(formatterName, "formatCIH", ""); //$NON-NLS-1$ //$NON-NLS-2$

		Section tmpSection = chapter.addSection(new Paragraph(this.messages.getString("pane.mqcihtitle"), subheadingFont));

		MQCIH cih = null;
		try
		{
			msg.seek(0);
			cih = new MQCIH(msg);			

			Table cihTable = new Table(2, 2);
			cihTable.setWidths(new float[] {26, 74});
			cihTable.setWidth(100);
			cihTable.setBorderColor(Color.GRAY);
			cihTable.setPadding(2);
			cihTable.setBorderWidth(1);
			
			Cell fieldHeaderCell = new Cell(new Chunk(this.messages.getString("dialog.field"), headerFont));
			fieldHeaderCell.setHeader(true);
			fieldHeaderCell.setBackgroundColor(Color.LIGHT_GRAY);
			cihTable.addCell(fieldHeaderCell);

			Cell valueHeaderCell = new Cell(new Chunk(this.messages.getString("dialog.value"), headerFont));
			valueHeaderCell.setHeader(true);
			valueHeaderCell.setBackgroundColor(Color.LIGHT_GRAY);
			cihTable.addCell(valueHeaderCell);
			cihTable.endHeaders();	
			
			cihTable.addCell(new Paragraph(this.messages.getString("pane.mqmd.version"), cellFont));
			cihTable.addCell(new Paragraph(cih.getVersion() + "", cellFont));
				
			cihTable.addCell(new Paragraph(this.messages.getString("pane.headerlength"), cellFont));
			cihTable.addCell(new Paragraph(cih.getStrucLength() + "", cellFont));

			cihTable.addCell(new Paragraph(this.messages.getString("pane.format"), cellFont));
			cihTable.addCell(new Paragraph(cih.getFormat() + "", cellFont));
				
			cihTable.addCell(new Paragraph(this.messages.getString("pane.ccsid"), cellFont));
			cihTable.addCell(new Paragraph(cih.getCodedCharSetId() + "", cellFont));
				
			cihTable.addCell(new Paragraph(this.messages.getString("tp.encoding"), cellFont));
			cihTable.addCell(new Paragraph(cih.getEncoding() + "", cellFont));
				
			cihTable.addCell(new Paragraph(this.messages.getString("pane.flags"), cellFont));
			cihTable.addCell(new Paragraph(cih.getFlags() + "", cellFont));				
				
			cihTable.addCell(new Paragraph(this.messages.getString("pane.compcode") + ":", cellFont));
			cihTable.addCell(new Paragraph(cih.getCompCode() + "", cellFont));			
				
			cihTable.addCell(new Paragraph(this.messages.getString("pane.reason") + ":", cellFont));
			cihTable.addCell(new Paragraph(cih.getReason() + "", cellFont));
				
			cihTable.addCell(new Paragraph(this.messages.getString("pane.uowcontrol"), cellFont));
			cihTable.addCell(new Paragraph(cih.getUOWControl() + "", cellFont));			
				
			cihTable.addCell(new Paragraph(this.messages.getString("pane.getwaitinterval"), cellFont));
			cihTable.addCell(new Paragraph(cih.getGetWaitInterval() + "", cellFont));		
				
			cihTable.addCell(new Paragraph(this.messages.getString("pane.linktype"), cellFont));
			cihTable.addCell(new Paragraph(cih.getLinkType() + "", cellFont));			
				
			cihTable.addCell(new Paragraph(this.messages.getString("pane.outputdatalength"), cellFont));
			cihTable.addCell(new Paragraph(cih.getOutputDataLength() + "", cellFont));
				
			cihTable.addCell(new Paragraph(this.messages.getString("pane.facilitykeeptime"), cellFont));
			cihTable.addCell(new Paragraph(cih.getFacilityKeepTime() + "", cellFont));
				
			cihTable.addCell(new Paragraph(this.messages.getString("pane.adsdescriptor"), cellFont));
			cihTable.addCell(new Paragraph(cih.getADSDescriptor() + "", cellFont));				
				
			cihTable.addCell(new Paragraph(this.messages.getString("pane.conversationaltask"), cellFont));
			cihTable.addCell(new Paragraph(cih.getConversationalTask() + "", cellFont));				
				
			cihTable.addCell(new Paragraph(this.messages.getString("pane.taskendstatus"), cellFont));
			cihTable.addCell(new Paragraph(cih.getTaskEndStatus() + "", cellFont));				
				
			cihTable.addCell(new Paragraph(this.messages.getString("pane.function"), cellFont));
			cihTable.addCell(new Paragraph(cih.getFunction() + "", cellFont));
				
			cihTable.addCell(new Paragraph(this.messages.getString("pane.facility"), cellFont));
			// Facility is a byte array, so it is printed as an X'…' hex literal; the other fields
			// are concatenated with "" so numbers and strings print alike.
			String t1 = "X'" + StringUtils.toHex(cih.getFacility()) + "'";
			cihTable.addCell(new Paragraph(t1, cellFont));
				
			cihTable.addCell(new Paragraph(this.messages.getString("pane.abendcode"), cellFont));
			cihTable.addCell(new Paragraph(cih.getAbendCode() + "", cellFont));				
			
			cihTable.addCell(new Paragraph(this.messages.getString("pane.authenticator"), cellFont));
			cihTable.addCell(new Paragraph(cih.getAuthenticator(), cellFont));				
				
			cihTable.addCell(new Paragraph(this.messages.getString("pane.replytoformat"), cellFont));
			cihTable.addCell(new Paragraph(cih.getReplyToFormat(), cellFont));

			cihTable.addCell(new Paragraph(this.messages.getString("pane.remotesysid"), cellFont));
			cihTable.addCell(new Paragraph(cih.getRemoteSysId() + "", cellFont));				
				
			cihTable.addCell(new Paragraph(this.messages.getString("pane.remotetransid"), cellFont));
			cihTable.addCell(new Paragraph(cih.getRemoteTransId() + "", cellFont));
				
			cihTable.addCell(new Paragraph(this.messages.getString("pane.transactionid"), cellFont));
			cihTable.addCell(new Paragraph(cih.getTransactionId() + "", cellFont));
				
			cihTable.addCell(new Paragraph(this.messages.getString("pane.facilitylike"), cellFont));
			cihTable.addCell(new Paragraph(cih.getFacilityLike() + "", cellFont));				
				
			cihTable.addCell(new Paragraph(this.messages.getString("pane.attentionid"), cellFont));
			cihTable.addCell(new Paragraph(cih.getAttentionId() + "", cellFont));	
				
			cihTable.addCell(new Paragraph(this.messages.getString("pane.startcode"), cellFont));
			cihTable.addCell(new Paragraph(cih.getStartCode() + "", cellFont));
				
			cihTable.addCell(new Paragraph(this.messages.getString("pane.cancelcode"), cellFont));
			cihTable.addCell(new Paragraph(cih.getCancelCode() + "", cellFont));	
				
			cihTable.addCell(new Paragraph(this.messages.getString("pane.nexttransactionid"), cellFont));
			cihTable.addCell(new Paragraph(cih.getNextTransactionId() + "", cellFont));	
				
			cihTable.addCell(new Paragraph(this.messages.getString("pane.cursorposition"), cellFont));
			cihTable.addCell(new Paragraph(cih.getCursorPosition() + "", cellFont));		
				
			cihTable.addCell(new Paragraph(this.messages.getString("pane.erroroffset"), cellFont));
			cihTable.addCell(new Paragraph(cih.getErrorOffset() + "", cellFont));		
				
			cihTable.addCell(new Paragraph(this.messages.getString("pane.inputitem"), cellFont));
			cihTable.addCell(new Paragraph(cih.getInputItem() + "", cellFont));		
			
			if (cihTable != null)
			{
				tmpSection.add(cihTable);
			}
			
			tmpSection = chapter.addSection(new Paragraph(this.messages.getString("tp.tabs.rawdata"), subheadingFont));
			tmpSection.add(new Paragraph(getTextData(msg), bodyFont));
		}
		catch(MQDataException mqde)
		{
			DebugLog.log(formatterName, "formatCIH", "CC=" + mqde.completionCode+ " : RC=" +mqde.reasonCode + " : " + mqde.getReason());
			new MessageDialog(frame, 
	 				  formatterName + ": formatCIH: CC=" + mqde.completionCode + " : RC=" + mqde.reasonCode + " : " + mqde.getReason(), 
					  this.messages.getString("popup.error"),
					  JOptionPane.ERROR_MESSAGE,
					  null);
		}
		catch (BadElementException e) 
		{
			DebugLog.log(formatterName, "formatCIH", "Error: " + e.getMessage());
			new MessageDialog(frame, 
	   				  formatterName + ": formatCIH: BadElementException: " + e.getLocalizedMessage(), 
	  				  this.messages.getString("popup.error"),
					  JOptionPane.ERROR_MESSAGE,
					  null);
		}
		catch (RuntimeException e) 
		{
			DebugLog.log(formatterName, "formatCIH", "RuntimeException: Error: " + e.getMessage());
			new MessageDialog(frame, 
	    				  formatterName + ": formatCIH: RuntimeException: " + e.getLocalizedMessage(), 
					      this.messages.getString("popup.error"),
					      JOptionPane.ERROR_MESSAGE,
					      null);
		}
		catch (Exception e) 
		{
			DebugLog.log(formatterName, "formatCIH", "Exception: Error: " + e.getMessage());
			new MessageDialog(frame, 
	   				  formatterName + ": formatCIH: Exception: " + e.getLocalizedMessage(), 
	  				  this.messages.getString("popup.error"),
					  JOptionPane.ERROR_MESSAGE,
					  null);
		}
	}
	
	/**
	 * Reads a SapHeader from byte 0 into the usual two-column table, then prints the payload the
	 * cursor is left at as raw text.
	 */
	private void addHsapHeader(Chapter chapter, MQMessage msg)
	{
		DebugLog.log(formatterName, "formatHSAP", ""); //$NON-NLS-1$ //$NON-NLS-2$

		Section tmpSection = chapter.addSection(new Paragraph(this.messages.getString("pane.mqhsaptitle"), subheadingFont));

		SapHeader sap = null;
		try
		{
			msg.seek(0);
			// No MQDataException catch follows, so a failure here surfaces as a RuntimeException
			// or Exception and gets the same log-and-dialog handling.
			sap = new SapHeader(msg);
			
			Table sapTable = new Table(2, 2);
			sapTable.setWidths(new float[] {26, 74});
			sapTable.setWidth(100);
			sapTable.setBorderColor(Color.GRAY);
			sapTable.setPadding(2);
			sapTable.setBorderWidth(1);
			
			Cell fieldHeaderCell = new Cell(new Chunk(this.messages.getString("dialog.field"), headerFont));
			fieldHeaderCell.setHeader(true);
			fieldHeaderCell.setBackgroundColor(Color.LIGHT_GRAY);
			sapTable.addCell(fieldHeaderCell);

			Cell valueHeaderCell = new Cell(new Chunk(this.messages.getString("dialog.value"), headerFont));
			valueHeaderCell.setHeader(true);
			valueHeaderCell.setBackgroundColor(Color.LIGHT_GRAY);
			sapTable.addCell(valueHeaderCell);
			sapTable.endHeaders();	
			
			sapTable.addCell(new Paragraph(this.messages.getString("pane.mqmd.version"), cellFont));
			sapTable.addCell(new Paragraph(sap.getVersion() + "", cellFont));
				
			sapTable.addCell(new Paragraph(this.messages.getString("pane.headerlength"), cellFont));
			sapTable.addCell(new Paragraph(sap.getStrucLength() + "", cellFont));
				
			sapTable.addCell(new Paragraph(this.messages.getString("pane.format"), cellFont));
			sapTable.addCell(new Paragraph(sap.getFormat() + "", cellFont));

			sapTable.addCell(new Paragraph(this.messages.getString("pane.ccsid"), cellFont));
			sapTable.addCell(new Paragraph(sap.getFlags() + "", cellFont));
				
			sapTable.addCell(new Paragraph(this.messages.getString("tp.encoding"), cellFont));
			sapTable.addCell(new Paragraph(sap.getEncoding() + "", cellFont));

			sapTable.addCell(new Paragraph(this.messages.getString("pane.flags"), cellFont));
			sapTable.addCell(new Paragraph(sap.getSequenceNumber() + "", cellFont));				
			
			sapTable.addCell(new Paragraph(this.messages.getString("pane.client"), cellFont));
			sapTable.addCell(new Paragraph(sap.getClient(), cellFont));
				
			sapTable.addCell(new Paragraph(this.messages.getString("pane.language"), cellFont));
			sapTable.addCell(new Paragraph(sap.getLanguage(), cellFont));

			sapTable.addCell(new Paragraph(this.messages.getString("pane.hostname"), cellFont));
			sapTable.addCell(new Paragraph(sap.getHostname(), cellFont));

			sapTable.addCell(new Paragraph(this.messages.getString("tp.userid"), cellFont));
			sapTable.addCell(new Paragraph(sap.getUserId(), cellFont));
				
			sapTable.addCell(new Paragraph(this.messages.getString("pane.password"), cellFont));
			sapTable.addCell(new Paragraph(sap.getPassword(), cellFont));				
				
			sapTable.addCell(new Paragraph(this.messages.getString("pane.systemnumber"), cellFont));
			sapTable.addCell(new Paragraph(sap.getSystemNumber(), cellFont));
			
			if (sapTable != null)
			{
				tmpSection.add(sapTable);
			}
			
			tmpSection = chapter.addSection(new Paragraph(this.messages.getString("tp.tabs.rawdata"), subheadingFont));
			tmpSection.add(new Paragraph(getTextData(msg), bodyFont));
		}
		catch (BadElementException e) 
		{
			DebugLog.log(formatterName, "formatHSAP", "Error: " + e.getMessage());
			new MessageDialog(frame, 
	   				  formatterName + ": formatHSAP: BadElementException: " + e.getLocalizedMessage(), 
	  				  this.messages.getString("popup.error"),
					  JOptionPane.ERROR_MESSAGE,
					  null);
		}
		catch (RuntimeException e) 
		{
			DebugLog.log(formatterName, "formatHSAP", "RuntimeException: Error: " + e.getMessage());
			new MessageDialog(frame, 
	    				  formatterName + ": formatHSAP: RuntimeException: " + e.getLocalizedMessage(), 
					      this.messages.getString("popup.error"),
					      JOptionPane.ERROR_MESSAGE,
					      null);
		}
		catch (Exception e) 
		{
			DebugLog.log(formatterName, "formatHSAP", "Exception: Error: " + e.getMessage());
			new MessageDialog(frame, 
	   				  formatterName + ": formatHSAP: Exception: " + e.getLocalizedMessage(), 
	  				  this.messages.getString("popup.error"),
					  JOptionPane.ERROR_MESSAGE,
					  null);
		}
	}

	/**
	 * Parses a BadMessageHeader from byte 0, then a SapHeader from the bytes after it, and shows
	 * both in one table under separate spanning headings before the raw payload.
	 */
	private void addSbadHeader(Chapter chapter, MQMessage msg)
	{
		DebugLog.log(formatterName, "formatSBAD", ""); //$NON-NLS-1$ //$NON-NLS-2$

		String reasonStr = " ";
		Section tmpSection = chapter.addSection(new Paragraph(this.messages.getString("pane.smqbad"), subheadingFont));

		BadMessageHeader sbad = null;
		try
		{
			msg.seek(0);
			sbad = new BadMessageHeader(msg);
	
			// Reason naming works as in addDeadLetterHeader: above 2000 through MQRC_ symbols with
			// ReasonCodeTable as fallback, 1 to 1999 through FeedbackCodeTable, and otherwise a
			// single space.
			if (sbad.getReason() > 2000)
			{
				ReasonCodeTable reasonCodeTable = new ReasonCodeTable();
				reasonStr = MQConstants.lookup(sbad.getReason(), "MQRC_.*");
				if (reasonStr == null || "".equals(reasonStr.trim()))
				{
					reasonStr = reasonCodeTable.lookupSymbol(sbad.getReason());
				}
			}
			else if (sbad.getReason() > 0 && sbad.getReason() < 2000)
			{
				FeedbackCodeTable feedbackCodeTable = new FeedbackCodeTable();
				reasonStr = feedbackCodeTable.lookupSymbol(sbad.getReason());
			}

			Table sbadTable = new Table(2, 2);
			sbadTable.setWidths(new float[] {26, 74});
			sbadTable.setWidth(100);
			sbadTable.setBorderColor(Color.GRAY);
			sbadTable.setPadding(2);
			sbadTable.setBorderWidth(1);
			
			Cell fieldHeaderCell = new Cell(new Chunk(this.messages.getString("dialog.field"), headerFont));
			fieldHeaderCell.setHeader(true);
			fieldHeaderCell.setBackgroundColor(Color.LIGHT_GRAY);
			sbadTable.addCell(fieldHeaderCell);

			Cell valueHeaderCell = new Cell(new Chunk(this.messages.getString("dialog.value"), headerFont));
			valueHeaderCell.setHeader(true);
			valueHeaderCell.setBackgroundColor(Color.LIGHT_GRAY);
			sbadTable.addCell(valueHeaderCell);
			sbadTable.endHeaders();	
						
			sbadTable.addCell(new Paragraph(this.messages.getString("pane.reasoncode") + ":", cellFont));
			sbadTable.addCell(new Paragraph(sbad.getReason() + " (" + reasonStr + ")", cellFont));
			
			sbadTable.addCell(new Paragraph(this.messages.getString("pane.errortype"), cellFont));
			sbadTable.addCell(new Paragraph(sbad.getErrorType() + "", cellFont));

			sbadTable.addCell(new Paragraph(this.messages.getString("pane.ccsid"), cellFont));
			sbadTable.addCell(new Paragraph(sbad.getOffset() + "", cellFont));

			sbadTable.addCell(new Paragraph(this.messages.getString("pane.encoding"), cellFont));
			sbadTable.addCell(new Paragraph(sbad.getCodedCharSetId() + "", cellFont));

			sbadTable.addCell(new Paragraph(this.messages.getString("pane.format"), cellFont));
			sbadTable.addCell(new Paragraph(sbad.getFormat(), cellFont));

			sbadTable.addCell(new Paragraph(this.messages.getString("pane.putappltype"), cellFont));
			sbadTable.addCell(new Paragraph(sbad.getPutApplType() + "", cellFont));

			sbadTable.addCell(new Paragraph(this.messages.getString("pane.putapplname"), cellFont));
			sbadTable.addCell(new Paragraph(sbad.getPutApplName(), cellFont));
			
			sbadTable.addCell(new Paragraph(this.messages.getString("pane.putdate"), cellFont));
			sbadTable.addCell(new Paragraph(sbad.getPutDate(), cellFont));

			sbadTable.addCell(new Paragraph(this.messages.getString("pane.puttime"), cellFont));
			sbadTable.addCell(new Paragraph(sbad.getPutTime(), cellFont));						
			
			// A spanning heading separates the SAP rows from the rows above in the same table.
			Cell hsapHeaderCell = new Cell(new Chunk(this.messages.getString("pane.mqhsaptitle"), headerFont));
			hsapHeaderCell.setColspan(2);
			sbadTable.addCell(hsapHeaderCell);
			
			// No seek(0) precedes this constructor, so it reads from wherever the BadMessageHeader
			// constructor left the cursor.
			SapHeader sap = new SapHeader(msg);
			
			sbadTable.addCell(new Paragraph(this.messages.getString("pane.mqmd.version"), cellFont));
			sbadTable.addCell(new Paragraph(sap.getVersion() + "", cellFont));
				
			sbadTable.addCell(new Paragraph(this.messages.getString("pane.headerlength"), cellFont));
			sbadTable.addCell(new Paragraph(sap.getStrucLength() + "", cellFont));
				
			sbadTable.addCell(new Paragraph(this.messages.getString("pane.format"), cellFont));
			sbadTable.addCell(new Paragraph(sap.getFormat() + "", cellFont));

			sbadTable.addCell(new Paragraph(this.messages.getString("pane.ccsid"), cellFont));
			sbadTable.addCell(new Paragraph(sap.getFlags() + "", cellFont));
				
			sbadTable.addCell(new Paragraph(this.messages.getString("tp.encoding"), cellFont));
			sbadTable.addCell(new Paragraph(sap.getEncoding() + "", cellFont));

			sbadTable.addCell(new Paragraph(this.messages.getString("pane.flags"), cellFont));
			sbadTable.addCell(new Paragraph(sap.getSequenceNumber() + "", cellFont));				
			
			sbadTable.addCell(new Paragraph(this.messages.getString("pane.client"), cellFont));
			sbadTable.addCell(new Paragraph(sap.getClient(), cellFont));
				
			sbadTable.addCell(new Paragraph(this.messages.getString("pane.language"), cellFont));
			sbadTable.addCell(new Paragraph(sap.getLanguage(), cellFont));

			sbadTable.addCell(new Paragraph(this.messages.getString("pane.hostname"), cellFont));
			sbadTable.addCell(new Paragraph(sap.getHostname(), cellFont));

			sbadTable.addCell(new Paragraph(this.messages.getString("tp.userid"), cellFont));
			sbadTable.addCell(new Paragraph(sap.getUserId(), cellFont));
				
			sbadTable.addCell(new Paragraph(this.messages.getString("pane.password"), cellFont));
			sbadTable.addCell(new Paragraph(sap.getPassword(), cellFont));				
				
			sbadTable.addCell(new Paragraph(this.messages.getString("pane.systemnumber"), cellFont));
			sbadTable.addCell(new Paragraph(sap.getSystemNumber(), cellFont));
			
			if (sbadTable != null)
			{
				tmpSection.add(sbadTable);
			}
			
			// The raw data printed here is whatever remains after both headers were read.
			tmpSection = chapter.addSection(new Paragraph(this.messages.getString("tp.tabs.rawdata"), subheadingFont));
			tmpSection.add(new Paragraph(getTextData(msg), bodyFont));
		}
		catch (BadElementException e) 
		{
			DebugLog.log(formatterName, "formatSBAD", "Error: " + e.getMessage());
			new MessageDialog(frame, 
	   				  formatterName + ": formatSBAD: BadElementException: " + e.getLocalizedMessage(), 
	  				  this.messages.getString("popup.error"),
					  JOptionPane.ERROR_MESSAGE,
					  null);
		}
		catch (RuntimeException e) 
		{
			DebugLog.log(formatterName, "formatSBAD", "RuntimeException: Error: " + e.getMessage());
			new MessageDialog(frame, 
	    				  formatterName + ": formatSBAD: RuntimeException: " + e.getLocalizedMessage(), 
					      this.messages.getString("popup.error"),
					      JOptionPane.ERROR_MESSAGE,
					      null);
		}
		catch (Exception e) 
		{
			DebugLog.log(formatterName, "formatSBAD", "Exception: Error: " + e.getMessage());
			new MessageDialog(frame, 
	   				  formatterName + ": formatSBAD: Exception: " + e.getLocalizedMessage(), 
	  				  this.messages.getString("popup.error"),
					  JOptionPane.ERROR_MESSAGE,
					  null);
		}
	}	
	
	/**
	 * Read the whole message body as bytes
	 *
	 */
	private byte[] getByteData(MQMessage message) 
	{
		// Reads getMessageLength() bytes starting at the current cursor. If readFully throws, the
		// already-allocated array is returned as it stands after the dialog.
		DebugLog.log(formatterName, "getByteData", ""); //$NON-NLS-1$ //$NON-NLS-2$
		byte[] data = new byte[0];

		try 
		{
			data = new byte[(int) message.getMessageLength()];
			message.readFully(data);
		} 
		catch (IOException e) 
		{
			DebugLog.log(formatterName, "getByteData", "Error: " + e.getMessage());
			new MessageDialog(frame, 
					  			  			"MQReportForQueue: getMsgData: Exception: " + e.getLocalizedMessage(), 
					  			  			this.messages.getString("popup.error"),
					  			  			JOptionPane.ERROR_MESSAGE,
					  			  			null);
		}

		return data;
	}

	/**
	 * Get the next bytes from a MQMessage buffer
	 * 
	 * @param message
	 * @return
	 */
	private String getTextData(MQMessage message) 
	{
		// Reads every byte from the cursor to the end, since getDataLength counts what remains;
		// after a header parse only the payload is returned. On IOException the result is the
		// empty string.
		DebugLog.log(formatterName, "getTextData", ""); //$NON-NLS-1$ //$NON-NLS-2$
				
		String str = "";		
		try
		{
			// Only MQSTR messages with useStringData on are converted with the message's character
			// set; everything else is decoded with the platform default charset.
			if (useStringData && MQConstants.MQFMT_STRING.equals(message.format))
			{
				str = message.readStringOfByteLength(message.getDataLength());
			}
			else
			{	
				byte[] data = new byte[message.getDataLength()];
				message.readFully(data);
				str = new String(data);
			}
		}
		catch (IOException e) 
		{
			DebugLog.log(formatterName, "getTextData", "Error: " + e.getMessage());
			new MessageDialog(frame,
										formatterName + ": getTextData IOException:" + e.getLocalizedMessage(),
										this.messages.getString("popup.error"),
										JOptionPane.ERROR_MESSAGE,
										null);
		}
		
		return str;
	}
	
	/**
	 * Convert MQ Message Type integer to a String description
	 * 
	 * @param type
	 * @return
	 */
	private String getMessageType(int type) 
	{
		// Maps known MQMT constants to their names by exact comparison and returns any other value
		// as decimal text; for example, 8 gives MQMT_DATAGRAM and 500 gives "500".
		DebugLog.log(formatterName, "getMessageType", ""); //$NON-NLS-1$ //$NON-NLS-2$

		String result = type + "";

		if (type == MQConstants.MQMT_DATAGRAM) 
		{
			result = "MQMT_DATAGRAM"; //$NON-NLS-1$
		}
		else if (type == MQConstants.MQMT_REQUEST) 
		{
			result = "MQMT_REQUEST"; //$NON-NLS-1$
		}
		else if (type == MQConstants.MQMT_REPLY) 
		{
			result = "MQMT_REPLY"; //$NON-NLS-1$
		}
		else if (type == MQConstants.MQMT_REPORT) 
		{
			result = "MQMT_REPORT"; //$NON-NLS-1$
		}
		else if (type == MQConstants.MQMT_MQE_FIELDS_FROM_MQE) 
		{
			result = "MQMT_MQE_FIELDS_FROM_MQE"; //$NON-NLS-1$
		}
		else if (type == MQConstants.MQMT_MQE_FIELDS) 
		{
			result = "MQMT_MQE_FIELDS"; //$NON-NLS-1$
		}
		else if (type == MQConstants.MQMT_SYSTEM_LAST) 
		{
			result = "MQMT_SYSTEM_LAST"; //$NON-NLS-1$
		}
		else if (type == MQConstants.MQMT_APPL_FIRST) 
		{
			result = "MQMT_APPL_FIRST"; //$NON-NLS-1$
		}
		else if (type == MQConstants.MQMT_APPL_LAST) 
		{
			result = "MQMT_APPL_LAST"; //$NON-NLS-1$
		}

		return result;
	}

	/**
	 * Convert MQ persistence integer value into text description
	 * 
	 * @param persistence
	 * @return
	 */
	private String getMessagePersistence(int persistence) 
	{
		DebugLog.log(formatterName, "getMessagePersistence", ""); //$NON-NLS-1$ //$NON-NLS-2$

		// MQPER_PERSISTENCE_AS_Q_DEF and MQPER_PERSISTENCE_AS_TOPIC_DEF share the value 2, so
		// queueDefaults only decides which name is printed for 2 and for any unmatched value. For
		// example, persistence 7 prints MQPER_PERSISTENCE_AS_Q_DEF when queueDefaults is true and
		// MQPER_PERSISTENCE_AS_TOPIC_DEF otherwise.
		String result = "MQPER_PERSISTENCE_AS_Q_DEF"; //$NON-NLS-1$
		
		if (this.queueDefaults)
		{
			if (persistence == MQConstants.MQPER_PERSISTENT) 
			{
				result = "MQPER_PERSISTENT"; //$NON-NLS-1$
			} 
			else if (persistence == MQConstants.MQPER_NOT_PERSISTENT) 
			{
				result = "MQPER_NOT_PERSISTENT"; //$NON-NLS-1$
			} 
			else if (persistence == MQConstants.MQPER_PERSISTENCE_AS_Q_DEF) 
			{
				result = "MQPER_PERSISTENCE_AS_Q_DEF"; //$NON-NLS-1$
			} 
			else if (persistence == MQConstants.MQPER_PERSISTENCE_AS_PARENT) 
			{
				result = "MQPER_PERSISTENCE_AS_PARENT"; //$NON-NLS-1$
			}
			else
			{
				result = "MQPER_PERSISTENCE_AS_Q_DEF";
			}
		}
		else
		{
			// Persistent, not persistent and as-parent print the same names in both branches; only
			// the shared value and the fallback differ.
			if (persistence == MQConstants.MQPER_PERSISTENT) 
			{
				result = "MQPER_PERSISTENT"; //$NON-NLS-1$
			} 
			else if (persistence == MQConstants.MQPER_NOT_PERSISTENT) 
			{
				result = "MQPER_NOT_PERSISTENT"; //$NON-NLS-1$
			} 
			else if (persistence == MQConstants.MQPER_PERSISTENCE_AS_TOPIC_DEF) 
			{
				result = "MQPER_PERSISTENCE_AS_TOPIC_DEF"; //$NON-NLS-1$
			} 
			else if (persistence == MQConstants.MQPER_PERSISTENCE_AS_PARENT) 
			{
				result = "MQPER_PERSISTENCE_AS_PARENT"; //$NON-NLS-1$
			}
			else
			{
				result = "MQPER_PERSISTENCE_AS_TOPIC_DEF";
			}
		}

		return result;
	}
}
