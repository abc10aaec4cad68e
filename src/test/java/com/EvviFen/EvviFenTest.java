/*
 * Robolectric tests that drive the EvviFen activity and then check both its screen and its SQLite
 * database. Each test builds the activity with setup(), clicks its buttons or text views, and then
 * reads the shown text or queries a.db directly. Small helpers read a TextView's text, check the
 * score and the four id fields together, and fetch a table's single row. The restart and upgrade
 * tests rely on the database file outliving one activity instance within a test.
 */
package com.EvviFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EvviFenTest {

	private static String text(EvviFen a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The user, course, club and hole views are all compared against the same ids string, so one
	 * value must fit all four.
	 */
	private static void assertScreen(EvviFen a, String score, String ids) {
		assertEquals(score, text(a, R.id.txtScore));
		for (int id : new int[] { R.id.txtUser, R.id.txtCourse, R.id.txtClub, R.id.txtHole })
			assertEquals(ids, text(a, id));
	}

	/** The table's only row, after checking that it holds exactly one. */
	private static Cursor onlyRow(SQLiteDatabase db, String table) {
		// The count is asserted before moveToFirst, so an empty or multi-row table fails here
		// instead of reading the wrong row; the caller must close the returned cursor.
		Cursor cur = db.query(table, null, null, null, null, null, null);
		assertEquals(1, cur.getCount());
		cur.moveToFirst();
		return cur;
	}

	@Test
	public void startCreatesTablesAndShowsDefaults() {
		EvviFen a = Robolectric.buildActivity(EvviFen.class).setup().get();
		assertScreen(a, "0", "1");
		assertTrue(a.getDatabasePath(DbHelper.DB_NAME).exists());
		// Each table name must appear exactly once in sqlite_master as a table.
		for (String table : new String[] { "scores", "users", "courses", "swing_stats", "clubs",
				"current_info" })
			assertEquals(table, 1, DatabaseUtils.longForQuery(a.db,
					"select count(*) from sqlite_master where type = 'table' and name = ?",
					new String[] { table }));
		// Selecting the undesirable-lay column throws if the column is absent, so opening and
		// closing the cursor proves the column exists without reading any data.
		a.db.query(DbHelper.TABLE_NAME_SWING_STATS, new String[] { DbHelper.C_SWING_STATS_UNDESIRABLE_LAY },
				null, null, null, null, null).close();
	}

	@Test
	public void plusAndMinusCountAndSurviveRestart() {
		ActivityController<EvviFen> c = Robolectric.buildActivity(EvviFen.class).setup();
		EvviFen a = c.get();
		// Two pluses and one minus give 0+1+1-1 = 1, which is expected both on screen and in
		// current_info.num_strokes.
		a.btnPlus.performClick();
		a.btnPlus.performClick();
		a.btnMinus.performClick();
		assertEquals("1", text(a, R.id.txtScore));
		Cursor cur = onlyRow(a.db, DbHelper.TABLE_NAME_CURRENT_INFO);
		assertEquals(1, cur.getInt(cur.getColumnIndex(DbHelper.C_CURRENT_INFO_NUM_STROKES)));
		cur.close();
		// After full teardown, a fresh activity has no in-memory count, so its "1" must come from
		// the stored current_info row.
		c.pause().stop().destroy();
		assertScreen(Robolectric.buildActivity(EvviFen.class).setup().get(), "1", "1");
	}

	@Test
	public void okSavesHoleThenResets() {
		EvviFen a = Robolectric.buildActivity(EvviFen.class).setup().get();
		a.btnPlus.performClick();
		a.btnPlus.performClick();
		// Two strokes then OK should write one scores row (score 2, user 1) and reset both the
		// screen and current_info to 0.
		a.btnOk.performClick();
		assertEquals("0", text(a, R.id.txtScore));
		Cursor cur = onlyRow(a.db, DbHelper.TABLE_NAME_SCORES);
		assertEquals(2, cur.getInt(cur.getColumnIndex(DbHelper.C_SCORES_SCORE)));
		assertEquals(1, cur.getInt(cur.getColumnIndex(DbHelper.C_SCORES_USER_ID)));
		cur.close();
		assertEquals(0, DatabaseUtils.longForQuery(a.db, "select num_strokes from current_info", null));
	}

	@Test
	public void userIdOpensAddUserWhichAddsThenReplacesNames() {
		EvviFen a = Robolectric.buildActivity(EvviFen.class).setup().get();
		a.txtUser.performClick();
		// The started intent is captured rather than launched, so AddUser is then built by hand
		// with that same intent.
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(AddUser.class.getName(), intent.getComponent().getClassName());
		// The default of 0 makes a missing extra fail against the expected 1.
		assertEquals(1, intent.getIntExtra(DbHelper.C_USERS_USER_ID, 0));
		for (String name : new String[] { "Bob", "Rob" }) {
			// Each pass opens a fresh AddUser for user 1, so the second save ("Rob") must replace
			// the first and leave one row.
			AddUser u = Robolectric.buildActivity(AddUser.class, intent).setup().get();
			u.txtUserFirstName.setText(name);
			u.txtUserLastName.setText("Smith");
			u.txtUserNickName.setText("Bobby");
			u.btnAddUser.performClick();
			assertTrue(u.isFinishing());
		}
		Cursor cur = onlyRow(a.db, DbHelper.TABLE_NAME_USERS);
		assertEquals(1, cur.getInt(cur.getColumnIndex(DbHelper.C_USERS_USER_ID)));
		assertEquals("Rob", cur.getString(cur.getColumnIndex(DbHelper.C_USERS_FIRST_NAME)));
		assertEquals("Smith", cur.getString(cur.getColumnIndex(DbHelper.C_USERS_LAST_NAME)));
		assertEquals("Bobby", cur.getString(cur.getColumnIndex(DbHelper.C_USERS_NICKNAME)));
		cur.close();
	}

	@Test
	public void olderDatabaseIsEmptiedOnUpgrade() {
		Context context = RuntimeEnvironment.getApplication();
		File file = context.getDatabasePath(DbHelper.DB_NAME);
		file.getParentFile().mkdirs();
		// The database is built before any activity exists: current schema via onCreate, seeded
		// rows, and a swing_stats table without the undesirable-lay column.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		new DbHelper(context).onCreate(old);
		ContentValues cv = new ContentValues();
		cv.put(DbHelper.C_CURRENT_INFO_NUM_STROKES, 7);
		cv.put(DbHelper.C_CURRENT_INFO_USER_ID, 3);
		old.insert(DbHelper.TABLE_NAME_CURRENT_INFO, null, cv);
		cv = new ContentValues();
		cv.put(DbHelper.C_SCORES_SCORE, 4);
		old.insert(DbHelper.TABLE_NAME_SCORES, null, cv);
		old.execSQL("drop table swing_stats");
		old.execSQL("create table swing_stats (user_id int)");
		// One version below DB_VER, so opening it through the activity takes the upgrade path.
		old.setVersion(DbHelper.DB_VER - 1);
		old.close();

		EvviFen a = Robolectric.buildActivity(EvviFen.class).setup().get();
		assertScreen(a, "0", "1");
		// After upgrade, the version is current, the seeded rows are gone, the stored user 3 is
		// not shown, and swing_stats has the column again.
		assertEquals(DbHelper.DB_VER, a.db.getVersion());
		assertEquals(0, DatabaseUtils.queryNumEntries(a.db, DbHelper.TABLE_NAME_SCORES));
		assertEquals(0, DatabaseUtils.queryNumEntries(a.db, DbHelper.TABLE_NAME_CURRENT_INFO));
		a.db.query(DbHelper.TABLE_NAME_SWING_STATS, new String[] { DbHelper.C_SWING_STATS_UNDESIRABLE_LAY },
				null, null, null, null, null).close();
	}
}
