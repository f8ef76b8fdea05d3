/*
 * Shows a non-modal two-tab dialog that searches a JTextArea for the find text and can replace
 * matches one at a time or all at once. Both tabs share one find Document and the same option
 * button models, so text, direction and case settings carry across tabs. findNext caches the part
 * of the area's text on the search side of the selection in searchText, with searchOffset marking
 * where that slice sits. It reuses that slice until a replace, a change of direction or case
 * sensitivity, resetDialog or window activation sets searchOffset to -1. The package's key and
 * window listeners drive findNext, handleReplaceAll and dialogCleanUp through package-visible
 * fields.
 */
package com.calvovia.dialog;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.diff.StringUtils;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Class-child of Java JDialog class to perform all Find and Replace
 * functionality.
 * 
 */
public class FindReplaceDialog extends JDialog implements ActionListener {
	private final String logTag = "FindReplaceDialog";

	/**
	 * resetDialog swaps this, so one dialog can serve several text areas.
	 */
	private javax.swing.JTextArea textArea;

	/**
	 * Tab 0 is Find and tab 1 Replace, in the order dialogInit adds them.
	 */
	JTabbedPane tabbedPane;
	JTextField findField;
	JTextField replaceTabSearchField;
	/**
	 * Also installed in replaceTabSearchField, so both tabs show and edit the same find text.
	 */
	private Document findDocument;
	private Document replaceDocument;
	/**
	 * Each model comes from a Find-tab control and is set on its Replace-tab twin, so an option
	 * ticked on one tab is ticked on both.
	 */
	private ButtonModel wholeWordsModel;
	private ButtonModel caseSensitiveModel;
	private ButtonModel backwardModel;
	private ButtonModel forwardModel;

	/**
	 * Document offset tied to searchText: where the slice starts for a forward search, or where it
	 * ends for a backward one, whose slice starts at 0. -1 means nothing is cached.
	 */
	int searchOffset = -1;
	private boolean searchBackward = false;
	/**
	 * The case sensitivity the cache was built for. A change forces a fresh read.
	 */
	private boolean searchCaseSensitive = false;

	/**
	 * Cached slice of the text area's document; lowercased in place for case-insensitive searches.
	 */
	String searchText;

	JButton findNextButton;
	JButton findCloseButton;
	JButton replaceCloseButton;
	JButton replaceButton;
	JButton replaceAllButton;
	JTextField replaceField;
	
    /**
     * Localized texts for the dialog
     */
    private ResourceBundle bundle = null;

	/**
	 * Constructor for centered dialog<p>
	 * @param textArea JTextArea
	 * @param parent JFrame
	 * @param panelTitle int index of the tab to select
	 */
	public FindReplaceDialog(JTextArea textArea, JFrame parent, int panelTitle) {
		// JDialog's constructor calls dialogInit, so all controls exist before the lines below
		// run; this title is replaced by the localized one.
		super(parent, "Find / Replace", false);
		this.textArea = textArea;
		DebugLog.log(logTag, "<init>", "from JFrame");
		
		// Field initializers run after super returns, so the bundle loaded during dialogInit has
		// been reset to null by its initializer and is loaded again here.
		loadBundle(Locale.getDefault());

		setTitle(bundle.getString("dialog.findreplacetitle"));

		/* Places the dialog in center of parent window */
		if (parent != null) {
			setLocationRelativeTo(parent);
		}

		// Always true here, since dialogInit built the tabs; indexes other than -1, 0 and 1 make
		// setSelectedIndex throw.
		if (tabbedPane != null) {
			tabbedPane.setSelectedIndex(panelTitle);
		}
	}
	

	
	/**
	 * Constructor for centered dialog<p>
	 * @param textArea JTextArea
	 * @param parent JDialog
	 * @param panelTitle int index of the tab to select
	 */
	public FindReplaceDialog(JTextArea textArea, JDialog parent, int panelTitle) {
		super(parent, "Find / Replace", false);
		this.textArea = textArea;
		DebugLog.log(logTag, "<init>", "from JDialog");
		
		loadBundle(Locale.getDefault());

		setTitle(bundle.getString("dialog.findreplacetitle"));

		/* Places the dialog in center of parent window */
		if (parent != null) {
			setLocationRelativeTo(parent);
		}

		if (tabbedPane != null) {
			tabbedPane.setSelectedIndex(panelTitle);
		}
	}
	
	/**
	 * Method to run setup for Find dialog<p>
	 * 
	 * @see javax.swing.JDialog#dialogInit()
	 */
	@Override
	protected void dialogInit() {
		super.dialogInit();
		DebugLog.log(logTag, "dialogInit", "");

		// Called from the JDialog constructor before this class's field initializers run, so
		// bundle is still null on that call.
		if (bundle == null){
			loadBundle(Locale.getDefault());
		}
		
		tabbedPane = new JTabbedPane();

		/* Find */
		JPanel findPanel = new JPanel(new BorderLayout());

		JPanel findCenterPanel = new JPanel(new BorderLayout());

		JPanel findInputPanel = new JPanel();
		findInputPanel.setLayout(new LabelFieldLayout(20, 5));
		findInputPanel.setBorder(new EmptyBorder(8, 5, 8, 0));
		findInputPanel.add(new JLabel(bundle.getString("dialog.findwhat")));

		findField = new JTextField();
		// Kept so findNext can read the find text without going through either field, and so the
		// Replace tab can share it.
		findDocument = findField.getDocument();
		findInputPanel.add(findField);
		findCenterPanel.add(findInputPanel, BorderLayout.CENTER);

		JPanel findOptionsPanel = new JPanel(new GridLayout(2, 2, 8, 2));
		findOptionsPanel.setBorder(new TitledBorder(
				new EtchedBorder(), bundle.getString("dialog.options")));

		JCheckBox booxWholeWords = new JCheckBox(bundle.getString("dialog.wholewordsonly"));
		wholeWordsModel = booxWholeWords.getModel();
		findOptionsPanel.add(booxWholeWords);

		ButtonGroup group = new ButtonGroup();
		JRadioButton radioButtonBackward = new JRadioButton(bundle.getString("dialog.backward"));
		backwardModel = radioButtonBackward.getModel();
		group.add(radioButtonBackward);
		findOptionsPanel.add(radioButtonBackward);

		JCheckBox caseSensitiveBox = new JCheckBox(bundle.getString("dialog.findcasesensitive"));
		caseSensitiveModel = caseSensitiveBox.getModel();
		findOptionsPanel.add(caseSensitiveBox);

		JRadioButton radioButtonForward = new JRadioButton(
				bundle.getString("dialog.forward"), true);
		forwardModel = radioButtonForward.getModel();
		group.add(radioButtonForward);
		findOptionsPanel.add(radioButtonForward);
		findCenterPanel.add(findOptionsPanel, BorderLayout.SOUTH);

		findPanel.add(findCenterPanel, BorderLayout.CENTER);

		JPanel btnWrapper = new JPanel(new FlowLayout());
		JPanel findButtons = new JPanel(new GridLayout(2, 1, 2, 8));

		findNextButton = new JButton(bundle.getString("menu.findnext"));
		findNextButton.setActionCommand("Find");
		findNextButton.addActionListener(this);
		findButtons.add(findNextButton);

		findCloseButton = new JButton(bundle.getString("button.close"));
		findCloseButton.setActionCommand("CloseCmd");
		findCloseButton.addActionListener(this);
		findCloseButton.setDefaultCapable(true);
		findButtons.add(findCloseButton);

		btnWrapper.add(findButtons);
		findPanel.add(btnWrapper, BorderLayout.EAST);
		tabbedPane.addTab(bundle.getString("menu.find"), findPanel);

		/* Replace */
		JPanel replacePanel = new JPanel(new BorderLayout());

		JPanel replaceCenterPanel = new JPanel(new BorderLayout());

		JPanel replaceInputPanel = new JPanel();
		replaceInputPanel.setLayout(new LabelFieldLayout(20, 5));
		replaceInputPanel.setBorder(new EmptyBorder(8, 5, 8, 0));
		replaceInputPanel.add(new JLabel(bundle.getString("dialog.findwhat")));

		replaceTabSearchField = new JTextField();
		replaceTabSearchField.setDocument(findDocument); // share document with
														 // find tab
		replaceInputPanel.add(replaceTabSearchField);
		replaceInputPanel.add(new JLabel(bundle.getString("menu.replace") + ":"));

		replaceField = new JTextField();
		replaceDocument = replaceField.getDocument();
		replaceInputPanel.add(replaceField);
		replaceCenterPanel.add(replaceInputPanel, BorderLayout.CENTER);

		JPanel replaceOptionsPanel = new JPanel(new GridLayout(2, 2, 8, 2));
		replaceOptionsPanel.setBorder(new TitledBorder(
				new EtchedBorder(), bundle.getString("dialog.options")));

		JCheckBox checkboxWholeWords = new JCheckBox(bundle.getString("dialog.wholewordsonly"));
		checkboxWholeWords.setModel(wholeWordsModel);
		replaceOptionsPanel.add(checkboxWholeWords);

		// The Replace-tab radios carry the Find tab's models, so the direction picked on either
		// tab is what findNext reads from backwardModel.
		ButtonGroup replaceGroup = new ButtonGroup();
		JRadioButton radioButtonReplaceBackward = new JRadioButton(bundle.getString("dialog.backward"));
		radioButtonReplaceBackward.setModel(backwardModel);
		replaceGroup.add(radioButtonReplaceBackward);
		replaceOptionsPanel.add(radioButtonReplaceBackward);

		JCheckBox checkboxCaseSensitive = new JCheckBox(bundle.getString("dialog.findcasesensitive"));
		checkboxCaseSensitive.setModel(caseSensitiveModel);
		replaceOptionsPanel.add(checkboxCaseSensitive);

		JRadioButton radioButtonReplaceForward = new JRadioButton(bundle.getString("dialog.forward"), true);
		radioButtonReplaceForward.setModel(forwardModel);
		replaceGroup.add(radioButtonReplaceForward);
		replaceOptionsPanel.add(radioButtonReplaceForward);
		replaceCenterPanel.add(replaceOptionsPanel, BorderLayout.SOUTH);
		replacePanel.add(replaceCenterPanel, BorderLayout.CENTER);

		JPanel replaceBtnWrapper = new JPanel(new FlowLayout());
		JPanel replaceButtons = new JPanel(new GridLayout(3, 1, 2, 8));

		replaceButton = new JButton(bundle.getString("menu.replace"));
		replaceButton.setActionCommand("Replace");
		replaceButton.addActionListener(this);
		replaceButtons.add(replaceButton);

		replaceAllButton = new JButton(bundle.getString("dialog.replaceall"));
		replaceAllButton.setActionCommand("ReplaceAll");
		replaceAllButton.addActionListener(this);
		replaceButtons.add(replaceAllButton);

		replaceCloseButton = new JButton(bundle.getString("button.close"));
		replaceCloseButton.setActionCommand("CloseCmd");
		replaceCloseButton.addActionListener(this);
		replaceCloseButton.setDefaultCapable(true);
		replaceButtons.add(replaceCloseButton);

		replaceBtnWrapper.add(replaceButtons);
		replacePanel.add(replaceBtnWrapper, BorderLayout.EAST);
		// Gives the two-button Find column the preferred size of the three-button Replace column,
		// so the buttons take the same space on both tabs.
		btnWrapper.setPreferredSize(replaceBtnWrapper.getPreferredSize());
		tabbedPane.addTab(bundle.getString("menu.replace"), replacePanel);

		getContentPane().add(tabbedPane, BorderLayout.CENTER);

		// Keys are caught only on the dialog and the components given kListener below;
		// replaceTabSearchField has none.
		addWindowListener(new FindReplaceWindowListener(this));
		FindReplaceKeyListener kListener = new FindReplaceKeyListener(this);
		addKeyListener(kListener);

		findField.addKeyListener(kListener);
		findNextButton.addKeyListener(kListener);
		findCloseButton.addKeyListener(kListener);

		replaceField.addKeyListener(kListener);
		replaceButton.addKeyListener(kListener);
		replaceCloseButton.addKeyListener(kListener);
		replaceAllButton.addKeyListener(kListener);

		pack();
		setResizable(false);

		// The owner stays disabled until dialogCleanUp re-enables it; resetDialog disables it
		// again when the dialog is reused.
		getOwner().setEnabled(false);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
			applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		} else {
			applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		// Dispatches on the commands set in dialogInit; both Close buttons share CloseCmd, and
		// Find and Replace differ only in the shouldReplace flag.
		String actionCmd = actionEvent.getActionCommand();
		DebugLog.log(logTag, "actionPerformed", "actionCmd=" + actionCmd);
		
		if ("Find".equals(actionCmd)) {
			findNext(false, true);
		} else if ("Replace".equals(actionCmd)) {
			findNext(true, true);
		} else if ("ReplaceAll".equals(actionCmd)) {
			handleReplaceAll();
		} else if ("CloseCmd".equals(actionCmd)) {
			dialogCleanUp();
		}
	}
	
	/**
	 * Points the dialog at another text area and shows it with the given tab selected. setVisible
	 * returns at once because the dialog is non-modal, and searchOffset is then cleared so text
	 * cached from the previous area is never searched.
	 */
	public void resetDialog(JTextArea textArea, int panelTitle) {
		DebugLog.log(logTag, "resetFRDialog", "");
		
		this.textArea = textArea;

		getOwner().setEnabled(false);
		tabbedPane.setSelectedIndex(panelTitle);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
			applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		} else {
			applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
		
		setVisible(true);

		searchOffset = -1;
	}

	/**
	 * Searches for the next occurrence of the find string and selects it,
	 * replacing it first if asked to.
	 * 
	 * @return -1 on error or empty find string, 0 if not found, 1 if found
	 */
	int findNext(boolean shouldReplace, boolean shouldReport) {
		DebugLog.log(logTag, "findNext", "");
		
		// With a match at 15 to 18 selected, a forward search starts at 18 and a backward one at
		// 15, so the current match is not found again.
		int selStart = textArea.getSelectionStart();
		int selEnd = textArea.getSelectionEnd();

		// Perform the search after the current selection, or before it
		// when searching backward.
		int searchStartOffset = (selStart > selEnd) ? selStart : selEnd;
		if (backwardModel.isSelected()) {
			searchStartOffset = (selStart < selEnd) ? selStart : selEnd;
		}
		// Moving the caret drops the selection; when nothing is found it stays collapsed at the
		// start offset.
		textArea.setCaretPosition(searchStartOffset);

		// Has the search direction or case sensitivity changed? Force a new search if so
		if (backwardModel.isSelected() != searchBackward
				|| caseSensitiveModel.isSelected() != searchCaseSensitive) {
			// Rebuilding the cache on a case change matters because a case-insensitive search
			// lowercased searchText in place.
			searchBackward = backwardModel.isSelected();
			searchCaseSensitive = caseSensitiveModel.isSelected();
			searchOffset = -1;
		}

		// No search text cached yet: read the part of the document to search
		if (searchOffset == -1) {
			// For a 100-character document and a start of 40, forward caches characters 40 to 99
			// and backward characters 0 to 39; searchOffset becomes 40 either way.
			try {
				Document doc = textArea.getDocument();
				if (searchBackward) {
					searchText = doc.getText(0, searchStartOffset);
				} else {
					searchText = doc.getText(searchStartOffset, doc.getLength()
							- searchStartOffset);
				}
				searchOffset = searchStartOffset;
			} catch (BadLocationException e) {
				// Reported as -1, which also ends handleReplaceAll.
				new MessageDialog(this, e.getLocalizedMessage(), bundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
				return -1;
			}
		}

		String findString = "";
		try {
			findString = findDocument
					.getText(0, findDocument.getLength());
		} catch (BadLocationException e) {
		}

		// An empty find string, or one that could not be read, returns -1 without any message.
		if (findString.length() == 0) {
			return -1;
		}

		if (!caseSensitiveModel.isSelected()) {
			searchText = searchText.toLowerCase();
			findString = findString.toLowerCase();
		}

		// A find string holding any character of StringUtils.DELIMITERS cannot be a single word,
		// so it is refused with a warning that names the character.
		if (wholeWordsModel.isSelected()) {
			// findString should not contain a delimiter
			for (int i = 0; i < StringUtils.DELIMITERS.length; i++) {
				if (findString.indexOf(StringUtils.DELIMITERS[i]) >= 0) {
					new MessageDialog(this, MessageFormat.format(
							bundle.getString("popup.illegalcharacter"), 
							StringUtils.DELIMITERS[i] + ""), 
							bundle.getString("popup.findnofoundtitle"), 
							JOptionPane.WARNING_MESSAGE, null);
					return -1;
				}
			}
		}

		String replaceString = "";
		if (shouldReplace) {
			try {
				replaceString = replaceDocument.getText(0, replaceDocument
						.getLength());
			} catch (BadLocationException e) {
			}
		}

		int nextOccurrence = -1;
		int endOfNextOccurrence = -1;
		while (true) {
			// Backward indexes are document offsets because the slice starts at 0; lastIndexOf
			// from searchStartOffset - 1 takes the last match starting before the start offset.
			if (searchBackward) {
				nextOccurrence = searchText.lastIndexOf(findString,
						searchStartOffset - 1);
			} else {
				// Forward indexes are relative to the slice: with searchOffset 40 and a start of
				// 58, indexOf begins at 18.
				nextOccurrence = searchText.indexOf(findString,
						searchStartOffset - searchOffset);
			}
			if (nextOccurrence < 0) { // no occurrence found
				if (shouldReport) {
					new MessageDialog(this, searchBackward ?
							bundle.getString("popup.topreachnotfound") : 
							bundle.getString("popup.bottomreachnotfound") ,
							bundle.getString("popup.findnofoundtitle"), 
							JOptionPane.WARNING_MESSAGE, null);
				}                    
				return 0; // text not found
			}

			endOfNextOccurrence = nextOccurrence + findString.length();
			if (wholeWordsModel.isSelected()) {
				// a match touching a non-delimiter character is part of a larger word
				boolean hasCharBefore = nextOccurrence > 0;
				// startsWord and endsWord are true when a word character touches the match on that
				// side. At the cut edge of the slice the document itself is checked: just before
				// searchOffset going forward, and at searchOffset going backward. The other edge
				// is the document's start or end, which counts as a boundary.
				boolean startsWord = hasCharBefore ? !StringUtils
						.isDelimiter(searchText.charAt(nextOccurrence - 1))
						: (!searchBackward && isWordCharAt(searchOffset - 1));
				boolean hasCharAfter = endOfNextOccurrence < (searchText.length());
				boolean endsWord = hasCharAfter
						? !StringUtils
								.isDelimiter(searchText
										.charAt(endOfNextOccurrence))
						: (searchBackward && isWordCharAt(searchOffset));
				// The ends of the document count as word boundaries. A match is kept only when
				// neither neighbour is a non-delimiter.
				if (!startsWord && !endsWord) {
					break;
				}

				// A rejected match moves the start past it: backward to its first character,
				// forward to its end as a document offset, since the forward indexOf subtracts
				// searchOffset again. With searchOffset 40, a rejected match at 5 to 8 restarts at
				// 48, that is relative 8. A rejected match at the slice edge leaves nothing
				// further to search.
				if (searchBackward && hasCharBefore) {
					searchStartOffset = nextOccurrence;
				} else if (!searchBackward && hasCharAfter) {
					searchStartOffset = endOfNextOccurrence + searchOffset;
				} else {
					if (shouldReport) {
						new MessageDialog(this, searchBackward ?
								bundle.getString("popup.topreachnotfound") :
								bundle.getString("popup.bottomreachnotfound"),
								bundle.getString("popup.findnofoundtitle"), 
							JOptionPane.WARNING_MESSAGE, null);
					}
					return 0; //text not found
				}
				continue;
			} else {
				break;
			}
		}

		// Converts forward results to document offsets, e.g. relative 18 with searchOffset 40
		// becomes 58.
		if (!searchBackward) {
			nextOccurrence += searchOffset;
			endOfNextOccurrence += searchOffset;
		}

		if (shouldReplace) {
			// The replacement ends up selected, so the next forward search starts after it and
			// cannot match inside the new text.
			textArea.select(nextOccurrence, endOfNextOccurrence);
			textArea.replaceSelection(replaceString);
			textArea.select(nextOccurrence, nextOccurrence
					+ replaceString.length());

			searchOffset = -1; // force a new search next time find is pressed
		} else {
			textArea.select(nextOccurrence, endOfNextOccurrence);
		}

		return 1;
	}

	/**
	 * Repeats findNext with replacing on and reports the count once it returns 0. Each replacement
	 * stays selected, so every call moves past it in the chosen direction, and text on the other
	 * side of the starting caret is left unchanged. A result of -1 ends the loop without the count
	 * message.
	 */
	final void handleReplaceAll() {
        DebugLog.log(logTag, "handleReplaceAll", "");
		
		int count = 0;
		while (true) {
			int result = findNext(true, false);
			if (result < 0) {
				break;
			} else if (result == 0) {
				new MessageDialog(this, MessageFormat.format(
						bundle.getString("popup.replacecount"), count + ""),
						bundle.getString("popup.success"),
						JOptionPane.INFORMATION_MESSAGE, null);
				return;
			} else { //result > 0
				count++;
			}
		}
	}

	/**
	 * Hides the dialog without disposing it, so resetDialog can show it again. The owner is
	 * re-enabled first.
	 */
	final void dialogCleanUp() {
        DebugLog.log(logTag, "dialogCleanUp", "");
		
        // Every close path comes through here: the Close buttons, Escape, Enter on a Close button
        // and the window's close box.
        getOwner().setEnabled(true);
		setVisible(false);
	}
	
	/**
	 * Offsets outside the document, or an unreadable character, count as non-word, so the document
	 * edges act as word boundaries.
	 */
	private boolean isWordCharAt(int offset) {
		Document doc = textArea.getDocument();
		if (offset < 0 || offset >= doc.getLength()) {
			return false;
		}
		try {
			return !StringUtils.isDelimiter(doc.getText(offset, 1).charAt(0));
		} catch (BadLocationException e) {
			return false;
		}
	}

	private void loadBundle(Locale locale){
		bundle = ResourceBundle.getBundle("com.calvovia.utils.lang/Lang", locale);
	}

}
// End of FindReplaceDialog
