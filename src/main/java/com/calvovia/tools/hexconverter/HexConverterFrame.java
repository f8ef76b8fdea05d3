/*
 * Swing window that converts between text and hexadecimal: with the first conversion choice it
 * cuts the input into two-digit hex pairs and turns each pair into one character, and with the
 * second it turns each byte of the input text into two uppercase hex digits. The constructor
 * applies the saved locale, then builds the menu bar and the form. Every later event runs through
 * actionPerformed, which dispatches on the action command or, for the clipboard items, on the
 * event source. The resource bundle and the JVM default locale are shared state: applyLocale sets
 * both and the builders and orientation checks read them, so it must run before any UI is built.
 * Tool menu commands go to ToolLauncher, and Exit and window closing both save size and position
 * before disposing.
 */
package com.calvovia.tools.hexconverter;

import com.calvovia.AppResources;
import com.calvovia.visualdiff.VisualDiffDefaults;
import com.calvovia.swing.LanguageMenu2;
import com.calvovia.swing.MenuItemFactory;
import com.calvovia.dialog.AboutDialog;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.preferences2.GuiPreferences;
import com.calvovia.tools.support.ToolLauncher;
import com.calvovia.tools.support.ToolsMenuBuilder;
import com.calvovia.common.ui.util.BrowserLauncher;
import com.calvovia.common.ui.util.DebugLog;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

public class HexConverterFrame extends JFrame implements ClipboardOwner, ActionListener 
	{
		private final String className = "HexConverterFrame";
		private static final String  version       = "3.0.0";
		private static final String  buildDate     = "2019/11/28";
		private static final String  copyrightYears = "2012-2019";
		
		/**
		 * Kept as fields because actionPerformed recognises these two items by comparing the event
		 * source with them, not by action command.
		 */
		private       JMenuItem       copyMenuItem, pasteMenuItem;
		private       JMenuItem       helpMenuItem;
		private       JComboBox<String>       conversionType;
		private       JTextField      inputField;
		private       JTextField      outputField;
		/**
		 * Stores the locale and the window size and position between runs; it is read in the
		 * constructor, written by saveWindowSettings and cleared by the ResetView command.
		 */
		private 	  GuiPreferences windowSettings;
		
	    /**
	     * The system clipboard, shared with other applications; copies register this frame as
	     * owner.
	     */
	    private Clipboard             clipboard = getToolkit().getSystemClipboard();
	    /**
	     * Replaced by applyLocale; every label lookup goes through it, so it must be loaded before
	     * buildMenuBar or addComponentsToMainWindow run.
	     */
	    private ResourceBundle        bundle;
		
	    public HexConverterFrame() 
	    {
	        super();
	        DebugLog.trace(className, "<init>", "");
	        
	        Container _contentPane = this.getContentPane();
	        _contentPane.setLayout(new GridBagLayout());
			
	        this.windowSettings = new GuiPreferences(VisualDiffDefaults.class);	        
			// Applying the saved locale first also makes it the JVM default, which the title,
			// menus, tool menu and orientation checks below all read.
			Locale _language = this.windowSettings.getLocale();
			this.applyLocale(_language);
			
			UIManager.put("TabbedPane.selected", new Color(184, 180, 143));
			
			String _s = this.bundle.getString("jframe.hexconverter");
	        this.setTitle(_s + " v" + version);
	        
	        this.buildMenuBar();
	        
	        this.addComponentsToMainWindow();
	        
	        // Restores the saved top-left corner; 100, 0 are the fallback coordinates handed to
	        // the preferences object.
	        this.setLocation(this.windowSettings.getMainWindowPosition(100, 0));
	        
	        URL _iconURL = AppResources.class.getResource("images/hexconvert.gif");
			this.setIconImage( new ImageIcon( _iconURL ).getImage() );

	        // Closing through the title bar saves settings and disposes the frame, the same two
	        // steps as the Exit command.
	        this.addWindowListener(new WindowCloseListener(this));
	        
			// Orientation follows the default locale that applyLocale just set, so a right-to-left
			// language mirrors the whole layout.
			if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
			{
				this.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			}
			else
			{
				this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);				
			}
	        
	        this.setVisible(true);
	        this.pack();
	    }

		/**
		 * Rebuilds the window in the current default locale: it hides the frame, removes every
		 * child of the content pane, reloads the bundle and repeats the title, menu, form and
		 * orientation steps of the constructor. The text fields are recreated, so any input and
		 * output are lost, while the window position stays where it is.
		 */
		private void resetDisplay()
		{
			DebugLog.trace("HexConverterFrame", "resetDisplayForLanguage", "");

			this.setVisible(false);	        
	        // Needed because addComponentsToMainWindow adds a fresh panel each time; without
	        // removeAll the old and new panels would both sit in the content pane.
	        this.getContentPane().removeAll();
	        
			this.applyLocale(Locale.getDefault());
			
			this.getContentPane().setLayout(new GridBagLayout());
			
			String _s = this.bundle.getString("jframe.hexconverter");
	        this.setTitle(_s + " v" + version);
	        
	        this.buildMenuBar();
	        
	        this.addComponentsToMainWindow();
	        
			if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
			{
				this.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			}
			else
			{
				this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);				
			}
	        this.setVisible(true);
			this.validate();
	        this.pack();
		}
		
		/**
		 * Builds one panel on a GridBag grid, with the input label and field in rows 1 and 2, the
		 * conversion label in row 3, the choice and Convert button in row 4 and the output label
		 * and field in rows 7 and 8, then puts the panel at cell 0,0 of the content pane.
		 */
		private void addComponentsToMainWindow()
		{
			DebugLog.trace(className, "addComponentsToMainWindow", "");
			
			int _textFieldWidth = 60;
			
	        // One constraints object is reused for every component; addToPanel only overwrites
	        // grid position and span, so insets, anchor and fill are reset before each add or they
	        // would carry over from the previous one.
	        GridBagConstraints _gbc = new GridBagConstraints();

			Dimension _dimension = new Dimension();
			// Fixed 170 by 25 preferred size for the conversion choice, whatever the length of the
			// translated item labels.
			_dimension.setSize(170, 25);
			
	        JPanel _panel = new JPanel(new GridBagLayout());  
			
			_gbc.insets     = new Insets(15, 10, 0, 10);
			_gbc.anchor     = GridBagConstraints.WEST;
			_gbc.fill       = GridBagConstraints.NONE;
			JLabel _inputLbl = new JLabel(this.bundle.getString("jframe.inputvalue") + ":");
			_inputLbl.setForeground(Color.black);
			this.addToPanel(_panel, _inputLbl, _gbc, 0, 1, 2, 1);

			_gbc.insets     = new Insets(2, 10, 0, 10);
			_gbc.anchor     = GridBagConstraints.WEST;
			_gbc.fill       = GridBagConstraints.HORIZONTAL;
			this.inputField = new JTextField(_textFieldWidth);
			this.inputField.setText("");
			this.addToPanel(_panel, this.inputField, _gbc, 0, 2, 5, 1);
			
			JLabel _label = new JLabel(this.bundle.getString("jframe.conversiontype") + ":");
			_label.setForeground(Color.black);
			_gbc.insets     = new Insets(15, 10, 0, 10);
			_gbc.anchor     = GridBagConstraints.WEST;
			_gbc.fill       = GridBagConstraints.NONE;
			this.addToPanel(_panel, _label, _gbc, 0, 3, 2, 1);
			
			_gbc.insets     = new Insets(2, 10, 0, 0);
			_gbc.anchor     = GridBagConstraints.WEST;
			_gbc.fill       = GridBagConstraints.NONE;
			// Item order matters: handleConvert treats index 0 as hex to character and any other
			// index as character to hex.
			this.conversionType = new JComboBox<String>();
			this.conversionType.setEditable(false);
			this.conversionType.setPreferredSize(_dimension);
			this.conversionType.addItem(this.bundle.getString("jframe.converthextocharacter"));
			this.conversionType.addItem(this.bundle.getString("jframe.convertcharactertohex"));
			this.addToPanel(_panel, this.conversionType, _gbc, 0, 4, 2, 1);
			
			_gbc.insets     = new Insets(2, 10, 0, 10);
			_gbc.anchor     = GridBagConstraints.WEST;
			_gbc.fill       = GridBagConstraints.NONE;
			JButton _convertBtn = new JButton(this.bundle.getString("jframe.convert"));
			// actionPerformed matches this fixed command rather than the translated label, so the
			// button works in every language.
			_convertBtn.setActionCommand("Convert");
			_convertBtn.addActionListener(this);
			this.addToPanel(_panel, _convertBtn, _gbc, 2, 4, 1, 1);
			
			_gbc.insets     = new Insets(15, 10, 0, 10);
			_gbc.anchor     = GridBagConstraints.WEST;
			_gbc.fill       = GridBagConstraints.NONE;
			JLabel _outputLbl = new JLabel(this.bundle.getString("jframe.output") + ":");
			_outputLbl.setForeground(Color.black);
			this.addToPanel(_panel, _outputLbl, _gbc, 0, 7, 1, 1);
			
			_gbc.insets     = new Insets(2, 10, 15, 10);
			_gbc.fill       = GridBagConstraints.BOTH;
			_gbc.anchor     = GridBagConstraints.WEST;
			this.outputField = new JTextField(_textFieldWidth);
			this.outputField.setText("");
			// Read-only; its text leaves the window through the Edit menu copy item.
			this.outputField.setEditable(false);
			this.addToPanel(_panel, this.outputField, _gbc, 0, 8, 5, 1);
			
			_gbc.insets     = new Insets(0, 0, 0, 0);
			_gbc.anchor     = GridBagConstraints.WEST;
			_gbc.fill       = GridBagConstraints.NONE;
			_gbc.weightx    = 0.0D;
			_gbc.weighty    = 0.0D;
			this.addToContentPane(_panel, _gbc, 0, 0, 1, 1);
			
			// The constructor and resetDisplay call pack afterwards, which resizes the frame to
			// its preferred size.
			this.setSize(530, 240);
		}
		
	    /**
	     * Creates File, Edit, View, Tools and Help menus from bundle labels. Items made by
	     * MenuItemFactory carry the commands Exit, ResetView, Help and About that actionPerformed
	     * matches, while copy and paste are matched by their source.
	     */
	    private void buildMenuBar() 
	    {
			 DebugLog.trace(className, "menuBar", "");
			 
			 JMenuBar _menuBar  = new JMenuBar(); 
			 
			 JMenu _fileMenu = new JMenu(this.bundle.getString("menu.file"));
			 _menuBar.add(_fileMenu);
	
			 JMenu _editMenu = new JMenu(this.bundle.getString("menu.edit"));
			 _menuBar.add(_editMenu);
			
			JMenu _viewMenu = new JMenu(this.bundle.getString("menu.view"));
			_menuBar.add(_viewMenu);
	            
			JMenu _toolsMenu = new JMenu(this.bundle.getString("menu.tools"));
			_menuBar.add(_toolsMenu);
			
			JMenu _helpMenu = new JMenu(this.bundle.getString("menu.help"));
			_menuBar.add(_helpMenu);

	        _fileMenu.add(MenuItemFactory.createMenuItemWithIcon(this.bundle.getString("menu.exit"), 
					"images/16/exit.gif", this, "Exit", 0, 0, true)); 

			this.copyMenuItem = new JMenuItem(this.bundle.getString("menu.copyfromoutputvalue"));
			this.copyMenuItem.addActionListener(this);
			_editMenu.add(this.copyMenuItem);

			this.pasteMenuItem = new JMenuItem(this.bundle.getString("menu.pastetoinputvalue"));
			this.pasteMenuItem.addActionListener(this);
			_editMenu.add(this.pasteMenuItem);

			new LanguageMenu2(this, VisualDiffDefaults.class).addLanguageItems(_viewMenu);
			_viewMenu.addSeparator();
			
	        _viewMenu.add(MenuItemFactory.createMenuItemWithIcon(this.bundle.getString("menu.resetgui"), 
					null, this, "ResetView", 0, 0, true)); 

	        // Tools entries carry command names that ToolLauncher recognises, with this frame as
	        // listener; the builder reads the default locale, so it must run after applyLocale.
	        ToolsMenuBuilder _toolsMenuBuilder = new ToolsMenuBuilder();
	        _toolsMenuBuilder.addToolItems(_toolsMenu, this);

			
			this.helpMenuItem = MenuItemFactory.createMenuItemWithIcon(this.bundle.getString("menu.help") + "...", 
					"images/16/help.gif", this, "Help", 0, 0, true);
			// F1 fires the Help command from anywhere in the window.
			this.helpMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
			_helpMenu.add(this.helpMenuItem);

			_helpMenu.addSeparator();
			
	        _helpMenu.add(MenuItemFactory.createMenuItemWithIcon(this.bundle.getString("menu.about") + "...", 
					"images/16/hexconvert.gif", this, "About", 0, 0, true)); 
	        
			if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
			{
				_menuBar.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			}
			else
			{
				_menuBar.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);				
			}
			
			this.setJMenuBar(_menuBar);
	    }
	    
		/**
		 * Same as addToPanel but targets the content pane directly.
		 */
		private void addToContentPane(Component aComponent,
				GridBagConstraints gbc, int x, int y, int width, int height) 
		{
			gbc.gridx = x;
			gbc.gridy = y;
			gbc.gridwidth = width;
			gbc.gridheight = height;
			
			getContentPane().add(aComponent, gbc);
		}
		
		/**
		 * Sets only grid position and span on the caller's constraints before adding, so every
		 * other setting on that shared object also applies to the component.
		 */
		private void addToPanel(JPanel aPanel, Component aComponent, GridBagConstraints gbc, int x, int y, int width, int height) 
		{
			gbc.gridx = x;
			gbc.gridy = y;
			gbc.gridwidth = width;
			gbc.gridheight = height;
			
			aPanel.add(aComponent, gbc);
		}
		
		/**
		 * Handles the button, menu and tool events of this frame.
		 * 
		 * @param aEvent the action performed.
		 */
		@Override
		public void actionPerformed(ActionEvent aEvent)
		{
			String _actionCmd = aEvent.getActionCommand();
			Object _obj       = aEvent.getSource();
			
			DebugLog.trace(className, "actionPerformed", "actionCmd=" + _actionCmd);
			
			// Convert is checked first; input that is empty or only whitespace shows a warning and
			// clears the output instead of converting.
			if (_actionCmd.equals("Convert"))
			{
				if ("".equals(this.inputField.getText().trim()))
				{
					JOptionPane.showMessageDialog(
							this, 
							this.bundle.getString("popup.inputvalueisempty"), 
							this.bundle.getString("popup.warning"), 
							JOptionPane.WARNING_MESSAGE);
					
					this.outputField.setText("");
					return;
				}

				this.handleConvert();
			}
			else if (_obj == this.copyMenuItem)
			{
				// Puts the output text on the system clipboard with this frame as owner; an empty
				// output copies an empty string.
				StringSelection _ss = new StringSelection(this.outputField.getText());
				this.clipboard.setContents(_ss, this);
			}
			else if (_obj == this.pasteMenuItem)
			{
				// Reads the clipboard as plain text; any failure, including content that is not
				// text, is printed and leaves the input unchanged.
				Transferable  _transferable = this.clipboard.getContents(this);
				try
				{
					String data = (String) _transferable.getTransferData(DataFlavor.stringFlavor);
					this.inputField.setText(data);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else if (_actionCmd.equals("ResetView"))
			{
				// Clears the stored preferences, rebuilds the window, then confirms in a message
				// dialog.
				this.windowSettings.removePreferences();
				this.resetDisplay();
				
				new MessageDialog(this, this.bundle.getString("popup.resetpreferences"), this.bundle.getString("popup.resetpreferences"), JOptionPane.INFORMATION_MESSAGE, null);
			}
			else if (_actionCmd.equals("NewLanguage"))
			{
				// Rebuilds every label from whatever the default locale is when this command
				// arrives.
				this.resetDisplay();
			}
			else if (_actionCmd.equals("About"))
			{
				new AboutDialog(this, this.bundle.getString("jframe.hexconverter"), version, buildDate, copyrightYears, 
						"images/hexconvert.gif", null).setVisible(true);
			}
			else
			{
				// Any other command goes to ToolLauncher first with the master-program option on;
				// it returns false for names it does not know, which is how Help and Exit reach
				// the branches below.
				boolean _launchedOK = ToolLauncher.launch(true, _actionCmd);

				if (_launchedOK == false)
				{
					if (_actionCmd.equals("Help"))
					{
			            try
						{
							// The user guide location comes from a system property; if opening it
							// fails, the exception message is shown in an error dialog.
							BrowserLauncher.openURL(System.getProperty("Calvovia.User.Guide"));
						} 
			            catch (Exception e)
						{
							e.printStackTrace();
			            	
							new MessageDialog(this, 
									e.getLocalizedMessage(), 
									this.bundle.getString("popup.error"), 
									JOptionPane.ERROR_MESSAGE, 
									null);
						}
					}
					else if (_actionCmd.equals("Exit"))
					{
						// Settings are saved before dispose so the size and position are read from
						// the live frame.
						this.saveWindowSettings();
						this.dismiss();
					}
					else
					{
						DebugLog.trace(className, "actionPerformed", _actionCmd + " - NOT defined!!!");
					}
				}
			}
		}

		/**
		 * Index 0 of the conversion choice decodes hex pairs; otherwise each byte of the input,
		 * taken with the platform default charset by getBytes, becomes two hex digits. Example:
		 * 'Hi' gives bytes 72 and 105, written as 48 and 69, so the output is 4869.
		 */
		private void handleConvert()
		{
			DebugLog.trace(className, "handleConvert", "");
			
			if (this.conversionType.getSelectedIndex() == 0) // convert to character
			{
				this.handleConvertToChar();
			}
			else
			{
				String _input = this.inputField.getText();
				if (_input.length() > 0)
				{
					this.outputField.setText(HexConverterFrame.toHexString(_input.getBytes()));
				}
			}
		}
		
		/**
		 * This method will handle the 'Convert' button when it
		 * is converting to a character.
		 */
		private void handleConvertToChar()
		{
			DebugLog.trace(className, "handleConvertToChar", "");
			
			String        _input = this.inputField.getText();
			ArrayList<String>     _dataList = new ArrayList<String>();
			StringTokenizer _st;
			String          _token;
			
			// Separators are chosen by priority, colon, then dot, then space, and only the first
			// one present is used. So '41.42 43' splits on dots into '41' and '42 43', and the
			// trimmed second token has five characters, which fails the even-length check.
			if ((_input.indexOf(':') != -1) || (_input.indexOf('.') != -1) || (_input.indexOf(' ') != -1))
			{
				if (_input.indexOf(':') != -1)
					_st = new StringTokenizer(_input, ":");
				else if (_input.indexOf('.') != -1)
					_st = new StringTokenizer(_input, ".");
				else
					_st = new StringTokenizer(_input, " ");
				
				// StringTokenizer skips empty tokens, so '41::42' yields just 41 and 42.
				while (_st.hasMoreTokens())
			     {
			          _token = _st.nextToken().trim();
			          
				      // If the number of digits in the input value is not even, show an error message.
				      if ((_token.length() % 2) != 0)
				      {
				    	  JOptionPane.showMessageDialog(
				      			  this, 
				      			  this.bundle.getString("popup.inputvaluemustevennumberdigits"), 
				      			  this.bundle.getString("popup.warning"), 
				      			  JOptionPane.WARNING_MESSAGE);
				      	this.outputField.setText("");
				      	return;
				      }
			          
			          // Two-digit tokens are kept whole; longer even tokens are cut into
			          // consecutive pairs, so '4142' becomes 41 and 42.
			          if (_token.length() == 2)
			          {
			        	  _dataList.add(_token);
			          }
			          else
			          {
				          for (int _i = 0, _z = 0, _len = _token.length(); _i < _len; _z++)
				          {
				              _dataList.add(_token.substring(_i, _i+2));
				              _i += 2;
				          }
			          }
			     }
	        }
			else
		    {
			      // If the number of digits in the input value is not even, show an error message.
				  if ((_input.length() % 2) != 0)
			      {
			    	  JOptionPane.showMessageDialog(
			      			  this, 
			      			  this.bundle.getString("popup.inputvaluemustevennumberdigits"), 
			      			  this.bundle.getString("popup.warning"), 
			      			  JOptionPane.WARNING_MESSAGE);
			      	this.outputField.setText("");
			      	return;
			      }

		          // Without separators the whole input must have even length and is cut into
		          // consecutive pairs: '48656C' gives 48, 65 and 6C.
		          for (int _i = 0, _z = 0, _len = _input.length(); _i < _len; _z++)
		          {
		        	  _dataList.add(_input.substring(_i, _i+2));
		              _i += 2;
		          }
			}

			int _size = _dataList.size();
            char[] _data = new char[_size];

            for (int _i = 0, j = 0; _i < _size; _i++, j++)
            {
            	int _sum = 0;
	              try
	              {
	            	  // Each pair is read in base 16, in upper or lower case, so 6C and 6c both
	            	  // give 108; a pair such as ZZ shows an error, clears the output and stops
	            	  // before anything is written.
	            	  _sum = Integer.parseInt(_dataList.get(_i),16); 
	              }
	              catch (Exception _e)
	              {
	            	  JOptionPane.showMessageDialog(this, this.bundle.getString("popup.invalidhexadecimaldigit"), this.bundle.getString("popup.error"), JOptionPane.ERROR_MESSAGE);
	            	  this.outputField.setText("");
	            	  return;
	              }
	              // Each value becomes one char, so 48, 65 and 6C turn into 'Hel'.
	              _data[j] = (char)_sum;
            }
            
            this.outputField.setText(new String(_data));
		}
		
		/**
		 * Appends byteToHex for each byte in order; an empty array gives an empty string.
		 */
		public static String toHexString(byte aBuf[])
		{
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < aBuf.length; i++)
				buffer.append(byteToHex(aBuf[i]));

			return buffer.toString();
		}

		/**
		 * Writes the high nibble, then the low one. The byte is widened to int with its sign and
		 * the shift runs before the mask, so the mask with 0xf keeps only four bits: for -1, with
		 * all bits set, both nibbles are 15 and the result is FF.
		 */
		public static String byteToHex(byte aBuf)
		{
			StringBuffer buffer = new StringBuffer();
			int j = aBuf >>> 4 & 0xf;
			buffer.append(hexDigit(j));
			j = aBuf & 0xf;
			buffer.append(hexDigit(j));
			return buffer.toString();
		}

		/**
		 * Maps 0 to 9 onto '0' to '9' and sends any other value through the letter branch, so 10
		 * to 15 become 'A' to 'F'; byteToHex only passes 0 to 15.
		 */
		public static char hexDigit(int x)
		{
			if (0 <= x && x <= 9)
				return (char)(48 + x);
			else
				return (char)(65 + (x - 10));
		}

		/**
		 * Nothing to do when clipboard ownership is lost.
		 */
		@Override
		public void lostOwnership(Clipboard clipboard, Transferable contents)
		{
		}
		
		/**
		 * This method will save the size and position of this window.
		 */
		final void saveWindowSettings() 
		{
			DebugLog.trace(className, "saveWindowSettings", "");
			
			Dimension _d = getSize();

			int _x = (int)_d.getWidth();
			int _y = (int)_d.getHeight();
			
			// Negative width, height or coordinates are clamped to 0 before storing, so a window
			// dragged partly past the left or top edge is saved at 0.
			_x = (_x < 0) ? 0: _x;
			_y = (_y < 0) ? 0: _y;

			this.windowSettings.setMainWindowSize(_x, _y);
			
			Point _p = this.getLocation();
			
			_x = (int)_p.getX();
			_y = (int)_p.getY();
			
			_x = (_x < 0) ? 0: _x;
			_y = (_y < 0) ? 0: _y;
			
			this.windowSettings.setMainWindowPosition(_x, _y);
		}
		
		void dismiss() 
		{
			DebugLog.trace(this.className, "dismiss", "");
			
			// Hides and disposes only this frame; other windows opened from its Tools menu stay
			// open.
			this.setVisible(false);	
			this.dispose();	
		} // dismiss
		
		/**
		 * Sets the JVM-wide default locale as well as this frame's bundle, so other code reading
		 * Locale.getDefault, such as ToolsMenuBuilder and the orientation checks, follows the same
		 * language.
		 */
		private void applyLocale(Locale aLocale)
		{
			Locale.setDefault(aLocale);
			this.bundle = ResourceBundle.getBundle("com.calvovia.tools.lang/Lang", aLocale);
		}
	}
