/*
 * Tests start-up and the local locations store. The package's launch intent must reach
 * SplashActivity, which routes by the stored sign-in flag, and Utils.systemUpgrade must be safe to
 * run twice. LocationBll must insert rows, select them all or by location type, read a large table
 * whole and delete.
 */
package com.velmerel.plmgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.velmerel.plmgs.bean.LocationBean;
import com.velmerel.plmgs.bll.LocationBll;
import com.velmerel.plmgs.ui.LevelsActivity;
import com.velmerel.plmgs.ui.LoginActivity;
import com.velmerel.plmgs.ui.SplashActivity;
import com.velmerel.plmgs.util.Const;
import com.velmerel.plmgs.util.DBHelper;
import com.velmerel.plmgs.util.Pref;
import com.velmerel.plmgs.util.Utils;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class LaunchTest extends JobTestBase {

	private Activity launch() {
		// The launch intent comes from the manifest, so this also checks that SplashActivity is
		// the app's entry activity.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
		return open(SplashActivity.class, intent);
	}

	private static LocationBean location(String userId, int type) {
		LocationBean bean = new LocationBean();
		bean.userId = userId;
		bean.lat = "13.08";
		bean.longi = "80.27";
		bean.locationType = type;
		// Coordinates and time are fixed; only the user id and the type vary between rows.
		bean.dayTime = "1765000000";
		return bean;
	}

	@Test
	public void launchRoutesBySignInFlagAfterMakingTheLocationsTable() throws Exception {
		Activity splash = launch();
		// With no sign-in flag stored, the splash goes to login and finishes itself.
		awaitStartedIntent(splash, LoginActivity.class);
		assertTrue(splash.isFinishing());
		// No systemUpgrade call comes before this insert, so it succeeds only if launching the
		// splash created the locations table.
		new LocationBll(app).insert(location("1", 1));
		assertEquals(1, new LocationBll(app).getLocation().size());

		Pref.setValue(app, Const.PREF_IS_SIGNIN, "1");
		// A flag of 1 sends a second launch to the levels screen instead.
		awaitStartedIntent(launch(), LevelsActivity.class);
	}

	@Test
	public void secondSystemUpgradeChangesNothing() {
		Utils.systemUpgrade(app);
		new LocationBll(app).insert(location("1", 1));
		// The second call finds the stored level already at the end and runs no step, so the
		// inserted row survives and nothing is logged as an error.
		Utils.systemUpgrade(app);
		assertEquals(1, new LocationBll(app).getLocation().size());
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// Any log at ERROR level or above, such as a failed SQL step, fails the test and shows
			// its message.
			assertTrue(item.msg, item.type < Log.ERROR);
		}
	}

	@Test
	public void locationsStoreInsertsSelectsByTypeAndDeletes() {
		Utils.systemUpgrade(app);
		LocationBll store = new LocationBll(app);
		store.insert(location("1", 1));
		// The quote in this user id checks that values reach SQL without breaking the statement.
		store.insert(location("O'Neil", 2));
		assertEquals(2, store.getLocation().size());
		ArrayList<LocationBean> moving = store.getLocation(2);
		assertEquals(1, moving.size());
		assertEquals("O'Neil", moving.get(0).userId);
		assertEquals("80.27", moving.get(0).longi);
		assertEquals(2, moving.get(0).locationType);
		// A recursive CTE counting 1 to 25000 adds 25,000 rows of type 1 in a single statement;
		// with the first row that makes 25001, all of which must be read back.
		new DBHelper(app).execute("WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n"
				+ " WHERE i < 25000) INSERT INTO locations SELECT '1', '13.08', '80.27', '1', i FROM n");
		assertEquals(25001, store.getLocation(1).size());
		// delete takes a table name and empties that table.
		store.delete("locations");
		assertTrue(store.getLocation().isEmpty());
	}
}
