/*
 * Runs the connection test, the command-server check and a prompted-password connect against queue
 * managers QM1 and QM2 served through the stubs/mq configuration set in setUp. Profiles come from
 * profile, connections run through Connector, a QueueManagerHandler started as its own thread, and
 * the Swing dialogs they open are found through Window.getWindows and read or answered by
 * recursive component searches on the event thread. State shared between tests lives in the JVM:
 * the user.name property, the CredentialStore entry for QM1 and open windows, which tearDown puts
 * back or clears.
 */
package com.calvovia.connection.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calvovia.dialog.MessageDialog;
import com.calvovia.dialogs.PromptForPasswordDialog;
import com.calvovia.jms.QueueSettings;
import com.calvovia.license.CredentialStore;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Test a connection, command-server status, password prompt remembered while the
 * program runs; all against the stand-in queue manager (stubs/mq, QM1 and QM2).
 */
public class ConnectionJobsTest
{
	private ResourceBundle bundle;
	private String userName;

	@Before
	public void setUp()
	{
		// a connect with a user ID sets the JVM's user.name (HashTableBuilder); put it back after
		userName = System.getProperty("user.name");
		// Set before any connection is made; the path is resolved against the working directory,
		// so the tests must run from the folder holding stubs/mq.
		System.setProperty("mqstub.config", new File("stubs/mq/mqstub.properties").getAbsolutePath());
		System.setProperty("Calvovia.Application.Name", "MQVB-test");
		bundle = ResourceBundle.getBundle("com.calvovia.mqvb.lang/Lang", Locale.ENGLISH);
	}

	@After
	public void tearDown() throws Exception
	{
		// Clears the credential the prompt test stores for QM1, so the next test starts with none,
		// as the prompt test asserts at its start.
		CredentialStore.removeCredentials("QM1");
		System.setProperty("user.name", userName);
		// Windows are disposed on the event thread and invokeAndWait waits for that, so no dialog
		// left by one test is found by waitForPrompt or shownMessages in a later one.
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	/**
	 * Builds a profile for one queue manager: name and description carry qmgr, and every other
	 * field is the same in each test.
	 */
	private static QueueSettings profile(String qmgr)
	{
		QueueSettings qs = new QueueSettings();
		qs.name = "test " + qmgr;
		qs.description = qmgr;
		qs.userId = "DEV.APP.SVRCONN";
		qs.password = "localhost";
		qs.maxMessageLength = 1414;
		return qs;
	}

	/** The Test button reports success for QM1 and the MQ reason 2059 for an unknown name. */
	@Test
	public void testConnectionGoodAndBadName() throws Exception
	{
		QueueSettings good = profile("QM1");
		// testConnection changes the profile it is given, so port is checked on good after the
		// call.
		new QMgrTester(good, bundle, null).testConnection();
		assertEquals(940, good.port); // the command level read on connect
		assertTrue(shownMessages().contains(bundle.getString("popup.connectedtoqmgr")));

		new QMgrTester(profile("NOSUCHQM"), bundle, null).testConnection();
		// The earlier call disposed the success dialog, so this text comes only from the failed
		// connect.
		String shown = shownMessages();
		assertTrue(shown, shown.contains("2059"));
		assertTrue(shown.contains(bundle.getString("popup.cannotconnecttoqmgr")));
	}

	/** The stand-in's command server holds the command queue open, so it reports running. */
	@Test
	public void cmdServerRunning()
	{
		CmdServerStatus status = new CmdServerStatus(profile("QM2"), bundle, (JFrame) null);
		assertTrue(status.isCmdServerRunning());
		assertEquals(0, status.getLastReasonCode());
	}

	/** A prompted password is kept in CredentialStore, so the second connect asks no more. */
	@Test
	public void promptedPasswordRememberedForSecondConnect() throws Exception
	{
		assertNull(CredentialStore.getCredentials("QM1"));
		QueueSettings qs = profile("QM1");
		qs.useSsl = true; // "prompt for password"
		Connector first = new Connector(qs);
		first.start();
		// The connect runs on its own thread, so the prompt can appear while the test waits;
		// waitForPrompt polls every 100 ms for up to 10 s and gives null if none shows.
		PromptForPasswordDialog prompt = waitForPrompt(10000);
		assertNotNull("password prompt", prompt);
		// A one-element array lets the event-thread lambda report that it filled the prompt; up to
		// 50 tries 100 ms apart wait for both fields to exist.
		boolean[] answered = { false };
		for (int i = 0; i < 50 && !answered[0]; i++)
		{
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				// The user field is any editable JTextField; the password field must be exactly a
				// JPasswordField, since exact=true rejects subclasses.
				JTextField user = find(prompt, JTextField.class, false);
				JPasswordField password = find(prompt, JPasswordField.class, true);
				if (user != null && password != null)
				{
					user.setText("app");
					password.setText("s3cret");
					clickOk(prompt);
					answered[0] = true;
				}
			});
		}
		// Waits up to 10 s for the connect to end before connected is checked.
		first.join(10000);
		assertTrue(first.connected);
		assertNotNull(CredentialStore.getCredentials("QM1"));

		QueueSettings again = profile("QM1");
		again.useSsl = true;
		Connector second = new Connector(again);
		second.start();
		second.join(10000);
		assertTrue("second connect without a prompt", second.connected);
		// With 0 ms waitForPrompt still checks the windows once and sleeps 100 ms once before
		// giving null.
		assertNull(waitForPrompt(0));
		// No prompt was shown, yet the second profile gets the user and password the first connect
		// stored.
		assertEquals("app", again.channelName);
		assertEquals("s3cret", again.channelDefinition);
	}

	/** Connects the way the program's tasks do. */
	private static class Connector extends QueueManagerHandler
	{
		/**
		 * Written on the connector's thread and read by the test after join.
		 */
		volatile boolean connected;

		Connector(QueueSettings qs)
		{
			super(qs, ResourceBundle.getBundle("com.calvovia.mqvb.lang/Lang", Locale.ENGLISH));
		}

		public void run()
		{
			try
			{
				// An exception is printed and leaves connected false, so the test's assertion
				// fails rather than the thread.
				connected = doConnect2();
				queueManager.disconnect();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * The do-while checks the windows at least once, sleeps 100 ms between checks and stops once
	 * the deadline passes.
	 */
	private static PromptForPasswordDialog waitForPrompt(long millis) throws InterruptedException
	{
		long end = System.currentTimeMillis() + millis;
		do
		{
			for (Window w : Window.getWindows())
				if (w.isVisible() && w instanceof PromptForPasswordDialog)
					return (PromptForPasswordDialog) w;
			Thread.sleep(100);
		}
		while (System.currentTimeMillis() < end);
		return null;
	}

	/** The texts of the visible message dialogs; they are closed. */
	private static String shownMessages() throws Exception
	{
		StringBuilder sb = new StringBuilder();
		// Runs on the event thread and waits for it; each message's text comes from the first
		// JOptionPane in the dialog, one line each, and the dialog is disposed so a later call
		// does not see it again.
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				if (w.isVisible() && w instanceof MessageDialog)
				{
					sb.append(find((Container) w, JOptionPane.class, false).getMessage()).append('\n');
					w.dispose();
				}
		});
		return sb.toString();
	}

	/**
	 * Walks the components depth first and clicks every button whose text is OK in any case; it
	 * does not stop at the first.
	 */
	private static void clickOk(Container c)
	{
		for (Component x : c.getComponents())
		{
			if (x instanceof JButton && "OK".equalsIgnoreCase(((JButton) x).getText()))
				((JButton) x).doClick();
			else if (x instanceof Container)
				clickOk((Container) x);
		}
	}

	/**
	 * Depth-first search giving the first component of type k, or null; with exact the class must
	 * be k itself, and a JTextField that is not editable is skipped whatever k is.
	 */
	private static <T> T find(Container c, Class<T> k, boolean exact)
	{
		for (Component x : c.getComponents())
		{
			if (k.isInstance(x) && (!exact || x.getClass() == k) && (!(x instanceof JTextField) || ((JTextField) x).isEditable()))
				return k.cast(x);
			if (x instanceof Container)
			{
				T t = find((Container) x, k, exact);
				if (t != null)
					return t;
			}
		}
		return null;
	}
}
