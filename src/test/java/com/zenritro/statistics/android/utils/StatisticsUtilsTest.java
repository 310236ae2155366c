/*
 * Checks that clicks counted by StatisticsUtils land in table statistic of SQLT.db, that commitAll
 * uploads them to the stub statistics route, and that the row is then reset. The upload finishes
 * off the test thread, so the test polls the server's records and the database together.
 */
package com.zenritro.statistics.android.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.solrano.sqlt.util.SqltConstants;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.BaseRoutes;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class StatisticsUtilsTest {

	/** BaseApplication makes the instance, a screen counts clicks, commitAll uploads them and clears them. */
	@Test
	public void clicksAreUploadedToTheStatisticsServerAndThenCleared() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// This four-argument call must come first; the one-argument calls after it reuse the
		// instance it sets up.
		StatisticsUtils.getInstance(app, SqltConstants.SQLT_CLICKTJ, "SQLT.db", 1);
		StatisticsUtils.getInstance(app).userClickPage(30);
		StatisticsUtils.getInstance(app).userClickPage(30);
		StatisticsUtils.getInstance(app).commitAll();

		// Page 30 is expected to count against row 29 of SQLT_CLICKTJ, whose column 2 is the
		// pageid and column 3 the page name.
		String pageid = SqltConstants.SQLT_CLICKTJ[29][2];
		Map<String, String> got = null;
		// Polls up to 250 times, 20 ms apart, until a record for the page has arrived and its row
		// reads 0; got keeps the last matching record seen.
		for (int i = 0; i < 250 && (got == null || clicksInDb(app, pageid) != 0); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			for (Map<String, String> record : BaseRoutes.statistics()) {
				if (pageid.equals(record.get("pageid"))) {
					got = record;
				}
			}
		}
		assertEquals("2", got.get("clicks"));
		assertEquals(SqltConstants.SQLT_CLICKTJ[29][3], got.get("pagename"));
		assertEquals(0, clicksInDb(app, pageid));
	}

	private static int clicksInDb(Application app, String pageid) {
		SQLiteDatabase db = app.openOrCreateDatabase("SQLT.db", 0, null);
		try (Cursor c = db.rawQuery("select clicks from statistic where pageid=?", new String[] { pageid })) {
			// Returns -1 when the page has no row; only 0 ends the loop above.
			return c.moveToNext() ? c.getInt(0) : -1;
		}
	}
}
