/*
 * Opens one of six tools by action command, either as a separate program or as a new frame in this
 * JVM. launchTool maps the command to a two-letter code, tries startNative only when the caller
 * allows it and a master program property is set, and falls back to startInJvm whenever no native
 * start happened or it failed. An unknown command returns false without starting anything, which
 * lets callers such as HexConverterFrame handle their own commands.
 */
package com.calvovia.tools.support;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.tools.hexconverter.HexConverterFrame;
import com.calvovia.hexeditor.listeners.HexEditorFrame;
import com.calvovia.tailfile.TailFileFrame;
import com.calvovia.texteditor.ui.TextEditorFrame;
import com.calvovia.visualdiff2.VisualDiffFrame;
import com.calvovia.xmleditor.XmlEditorFrame;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.JFrame;

public class ToolLauncher 
	{
		private static final String className = "ToolLauncher";

		/**
		 * Same as launchTool with exit-on-close off, so the new frame keeps whatever close
		 * operation its own constructor set.
		 */
		public static boolean launch(boolean aUseMaster, String anActionCommand)
		{
			DebugLog.trace(className, "launchIt", "{1}");
			return launchTool(aUseMaster, anActionCommand, false);
		}
		
		public static boolean launchTool(boolean aUseMaster, String anActionCommand, boolean anExitOnClose)
		{
			DebugLog.trace(className, "launchIt", "{2}");
			
			boolean _result = false;
			
			String _tool             = "TE";
			String _masterProgram    = System.getProperty("Calvovia.Master.Program");
			String _exe4jModuleName  = System.getProperty("exe4j.moduleName");
			String _jetModuleName    = System.getProperty("jetModuleName");
			String _scriptProgram    = System.getProperty("Calvovia.Script.Program");
			
			// Unknown commands return false here, before any process is started or any frame
			// created.
			if      (anActionCommand.equals("CompareFileToFile"))
				_tool = "VD";
			else if (anActionCommand.equals("HexConverter"))
				_tool = "HC";
			else if (anActionCommand.equals("HexEditor"))
				_tool = "HE";
			else if (anActionCommand.equals("TailFile"))
				_tool = "TF";
			else if (anActionCommand.equals("TextEditor"))
				_tool = "TE";
			else if (anActionCommand.equals("XMLEditor"))
				_tool = "XE";
			else
				return _result;
			
			// Native launch is tried only if the caller asks for it and the master program
			// property exists; the first module-name property present wins, in the order shown,
			// and its value is run with the tool code as its only argument.
			if (aUseMaster == false)
				;
			else if (_masterProgram == null)
				;
			else if (_jetModuleName != null)
				_result = startNative(_jetModuleName, _tool);
			else if (_exe4jModuleName != null)
				_result = startNative(_exe4jModuleName, _tool);
			else if (_scriptProgram != null)
				_result = startNative(_scriptProgram, _tool);
			
			// Reached when no native start was attempted or exec threw, so a tool still opens in
			// this JVM.
			if (!_result)
				_result = startInJvm(anActionCommand, anExitOnClose);
			
			return _result;
		}
		
		private static boolean startInJvm(String anActionCommand, boolean anExitOnClose)
		{
			DebugLog.trace(className, "startWithInJVM", "");
			
			boolean _result = true;
			
			// With anExitOnClose, closing the new frame ends the JVM; the result is false only for
			// a command none of the branches match.
			if      (anActionCommand.equals("CompareFileToFile"))
			{
				// Without exit-on-close, the file comparison window is also sent a CompareGetFile1
				// command right after it is created.
				VisualDiffFrame _frame = new VisualDiffFrame();
				if (anExitOnClose)
					_frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				else			
					_frame.actionPerformed(new ActionEvent("ToolLauncher.LaunchIt", ActionEvent.ACTION_FIRST, "CompareGetFile1"));
			}
			else if (anActionCommand.equals("HexConverter"))
			{
				HexConverterFrame _frame = new HexConverterFrame();
				if (anExitOnClose)
					_frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			}
			else if (anActionCommand.equals("HexEditor"))
			{
				HexEditorFrame _frame = new HexEditorFrame();
				if (anExitOnClose)
					_frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			}
			else if (anActionCommand.equals("TailFile"))
			{
				TailFileFrame _frame = new TailFileFrame();
				if (anExitOnClose)
					_frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			}
			else if (anActionCommand.equals("TextEditor"))
			{
				TextEditorFrame _frame = new TextEditorFrame();
				if (anExitOnClose)
					_frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			}
			else if (anActionCommand.equals("XMLEditor"))
			{
				XmlEditorFrame _frame = new XmlEditorFrame();
				if (anExitOnClose)
					_frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			}
			else
				_result = false;
			
			return _result;
		}
		
		/**
		 * Returns true as soon as the process is started; the launched program's exit status is
		 * never checked, and only an IOException from exec counts as failure.
		 */
		private static boolean startNative(String aCommand, String aCmd)
		{
			DebugLog.trace(className, "startNative", "");
			
			boolean _result = true;
			
			try 
			{
				Runtime.getRuntime().exec(new String[] {aCommand, aCmd});
			} 
			catch (IOException _ioe) 
			{
				DebugLog.trace(className, "startNative", "IOException: " + _ioe.getLocalizedMessage());
				_result = false;
				_ioe.printStackTrace();
			}
			
			return _result;
		}
	}
