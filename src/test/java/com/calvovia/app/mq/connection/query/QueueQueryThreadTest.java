package com.calvovia.app.mq.connection.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calvovia.jms.QueueSettings;
import com.ibm.mq.constants.CMQC;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The queue list of the stand-in queue manager, with the mask, type and system-queue filters.
 */
public class QueueQueryThreadTest
{
	private static ResourceBundle rb;

	@BeforeClass
	public static void setUp()
	{
		System.setProperty("mqstub.config", new File("stubs/mq/mqstub.properties").getAbsolutePath());
		System.setProperty("Calvovia.Application.Name", "MQVB");
		Locale.setDefault(Locale.ENGLISH);
		rb = ResourceBundle.getBundle("com.calvovia.mqvb.lang.Lang");
	}

	private List<String> list(String mask, int type, boolean system)
	{
		QueueSettings qs = new QueueSettings();
		qs.description = "QM1";
		QueueQueryThread t = new QueueQueryThread(qs, mask, type, system, false, QueueQueryThreadTest.class, rb, null, null);
		t.run();
		List<String> names = new ArrayList<String>();
		for (Object[] row : t.getTableData())
		{
			names.add((String) row[0]);
		}
		return names;
	}

	@Test
	public void listsQueuesWithMaskTypeAndSystemFilters()
	{
		List<String> dev = list("DEV.*", CMQC.MQQT_ALL, false);
		assertTrue(dev.contains("DEV.QUEUE.1") && dev.contains("DEV.ALIAS.1"));
		assertFalse(dev.contains("APP.REQUEST"));

		List<String> local = list("DEV.*", CMQC.MQQT_LOCAL, false);
		assertEquals(3, local.size());
		assertFalse(local.contains("DEV.ALIAS.1"));

		assertFalse(list("*", CMQC.MQQT_ALL, false).contains("SYSTEM.ADMIN.COMMAND.QUEUE"));
		assertTrue(list("*", CMQC.MQQT_ALL, true).contains("SYSTEM.ADMIN.COMMAND.QUEUE"));
		// a model queue is listed with temporary queues hidden
		assertTrue(list("*", CMQC.MQQT_ALL, true).contains("SYSTEM.DEFAULT.MODEL.QUEUE"));
	}

	@Test
	public void listsNothingForMasksThatMatchNoQueue()
	{
		// a mask of separators only holds no mask; the query used to fail building the filter
		assertTrue(list(";", CMQC.MQQT_ALL, false).isEmpty());
		// the last character of a mask with several '*' must match: DEV.QUEUE.1 does not end with E
		assertTrue(list("D*Q*E", CMQC.MQQT_ALL, false).isEmpty());
		// an unterminated class matches no queue
		assertTrue(list("D*E*[", CMQC.MQQT_ALL, false).isEmpty());
	}
}
