/*
 * Opens the app's SQLite file through SQLiteOpenHelper and holds the table and column names that
 * the screens use to read and write it. onCreate builds six tables (scores, users, courses,
 * swing_stats, clubs, current_info) from statements that String.format assembles out of these
 * constants. onUpgrade drops those same six and calls onCreate again. The helper compares DB_VER
 * with the version stored in the file to decide which of the two runs, and it does so on the first
 * getWritableDatabase call.
 */
package com.EvviFen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DbHelper extends SQLiteOpenHelper {
	private static final String TAG = DbHelper.class.getSimpleName();

	public static final String DB_NAME = "bobs_golf_buddy_scores.db";
	/**
	 * Raising this number makes the helper run onUpgrade on a device that holds an older file,
	 * which empties all six tables.
	 */
	public static final int DB_VER = 2;

	public static final String TABLE_NAME_SCORES = "scores";
	public static final String C_SCORES_USER_ID = "user_id";
	public static final String C_SCORES_DATE = "date";
	public static final String C_SCORES_COURSE_ID = "course_id";
	public static final String C_SCORES_HOLE_ID = "hole_id";
	public static final String C_SCORES_SCORE = "score";

	public static final String TABLE_NAME_USERS = "users";
	public static final String C_USERS_USER_ID = "user_id";
	public static final String C_USERS_LAST_NAME = "last_name";
	public static final String C_USERS_FIRST_NAME = "first_name";
	public static final String C_USERS_NICKNAME = "nickname";

	public static final String TABLE_NAME_COURSES = "courses";
	public static final String C_COURSES_ID = "course_id";
	public static final String C_COURSES_NAME = "course_name";
	public static final String C_COURSES_NICKNAME = "course_nickname";
	public static final String C_COURSES_ADDRESS = "address";
	public static final String C_COURSES_COORDS = "coords";
	public static final String C_COURSES_HOLES_COUNT = "holes_count";

	public static final String TABLE_NAME_SWING_STATS = "swing_stats";
	public static final String C_SWING_STATS_USER_ID = "user_id";
	public static final String C_SWING_STATS_CLUB_ID = "club_id";
	public static final String C_SWING_STATS_COURSE_ID = "course_id";
	public static final String C_SWING_STATS_HOLE_ID = "hole_id";
	public static final String C_SWING_STATS_SWING_NUM = "swing_num";
	public static final String C_SWING_STATS_DATE = "date";
	public static final String C_SWING_STATS_WEATHER = "WEATHER";
	public static final String C_SWING_STATS_TEMPERATURE = "temperature";
	public static final String C_SWING_STATS_DISTANCE_HIT = "distance_hit";
	public static final String C_SWING_STATS_ON_TARGET = "on_target";
	public static final String C_SWING_STATS_UNDESIRABLE_LAY = "undesirable_location";

	public static final String TABLE_NAME_CLUBS = "clubs";
	public static final String C_CLUBS_ID = "club_id";
	public static final String C_CLUBS_MFR = "mfr";
	public static final String C_CLUBS_MODEL = "model";
	public static final String C_CLUBS_NAME = "name";
	public static final String C_CLUBS_NICKNAME = "nickname";
	public static final String C_CLUBS_DESIGNATION = "designation";
	public static final String C_CLUBS_TYPE = "type";

	public static final String TABLE_NAME_CURRENT_INFO = "current_info";
	public static final String C_CURRENT_INFO_USER_ID = "user_id";
	public static final String C_CURRENT_INFO_COURSE_ID = "course_id";
	public static final String C_CURRENT_INFO_HOLE_ID = "hole_id";
	/**
	 * The column value is "club_id", the same name as the clubs table's id column, even though the
	 * constant is named for a club choice.
	 */
	public static final String C_CURRENT_INFO_CLUB_CHOICE_ID = "club_id";
	public static final String C_CURRENT_INFO_LAT = "lat";
	public static final String C_CURRENT_INFO_LON = "lon";
	public static final String C_CURRENT_INFO_NUM_STROKES = "num_strokes";

	/**
	 * onCreate builds no table under this name, so these constants only name columns here.
	 */
	public static final String TABLE_NAME_HOLES = "holes";
	public static final String C_HOLES_HOLE_ID = "hole_id";
	public static final String C_HOLES_LAT = "lat";
	public static final String C_HOLES_LON = "lon";

	/**
	 * The constructor does not open the file; creation or upgrade happens later, when the database
	 * is first requested.
	 */
	public DbHelper(Context context) {
		super(context, DB_NAME, null, DB_VER);
		Log.d(TAG, "Instantiating super method of DbHelper");
	}

	/**
	 * The helper runs this once, when the file has no tables yet, and wraps it in a transaction,
	 * so a failing statement rolls back every table created before it.
	 */
	public void onCreate(SQLiteDatabase db) {
		Log.d(TAG, "Creating String sql for table scores creation.");
		// As an example, this yields "create table scores (user_id INT, date TEXT, course_id TEXT,
		// hole_id INT, score TEXT)", where the placeholders are filled in order.
		String sql = String
				.format("create table %s (%s INT, %s TEXT, %s TEXT, %s INT, %s TEXT)",
						TABLE_NAME_SCORES, C_SCORES_USER_ID, C_SCORES_DATE,
						C_SCORES_COURSE_ID, C_SCORES_HOLE_ID, C_SCORES_SCORE);
		Log.d(TAG, "Executing String sql for table scores.");
		db.execSQL(sql);

		Log.d(TAG, "Creating String sql for table users creation.");
		// Declaring "INT PRIMARY KEY" rather than "INTEGER PRIMARY KEY" leaves user_id as a unique
		// column beside the rowid, not an alias of it. A second row with the same id is still
		// rejected, which is what replace in AddUser depends on.
		sql = String
				.format("create table %s (%s INT PRIMARY KEY, %s TEXT, %s TEXT, %s TEXT)",
						TABLE_NAME_USERS, C_USERS_USER_ID, C_USERS_FIRST_NAME,
						C_USERS_LAST_NAME, C_USERS_NICKNAME);
		Log.d(TAG, "Executing String sql for table users.");
		db.execSQL(sql);

		Log.d(TAG, "Creating String sql for table courses creation.");
		// coords is a single DOUBLE column, which SQLite gives REAL affinity, so a course stores
		// one number there rather than a pair.
		sql = String
				.format("create table %s (%s INT, %s TEXT, %s TEXT, %s TEXT, %s DOUBLE, %s INT)",
						TABLE_NAME_COURSES, C_COURSES_ID, C_COURSES_NAME,
						C_COURSES_NICKNAME, C_COURSES_ADDRESS, C_COURSES_COORDS,
						C_COURSES_HOLES_COUNT);
		Log.d(TAG, "Executing String sql for table courses.");
		db.execSQL(sql);

		Log.d(TAG, "Creating String sql for table swing-stats creation.");
		// There are eleven placeholders for eleven names. Adding a column means keeping both lists
		// aligned.
		sql = String
				.format("create table %s (%s int, %s int, %s int, %s int, %s int, %s text, %s text, %s int, %s text, %s text, %s text)",
						TABLE_NAME_SWING_STATS, C_SWING_STATS_USER_ID,
						C_SWING_STATS_CLUB_ID, C_SWING_STATS_COURSE_ID,
						C_SWING_STATS_HOLE_ID, C_SWING_STATS_SWING_NUM,
						C_SWING_STATS_DATE, C_SWING_STATS_WEATHER,
						C_SWING_STATS_TEMPERATURE, C_SWING_STATS_DISTANCE_HIT,
						C_SWING_STATS_ON_TARGET, C_SWING_STATS_UNDESIRABLE_LAY);
		Log.d(TAG, "Executing String sql for table swing-stats.");
		db.execSQL(sql);

		Log.d(TAG, "Creating String sql for table clubs creation.");
		sql = String
				.format("create table %s (%s int, %s text, %s text, %s text, %s text, %s text, %s text)",
						TABLE_NAME_CLUBS, C_CLUBS_ID, C_CLUBS_MFR,
						C_CLUBS_MODEL, C_CLUBS_NAME, C_CLUBS_NICKNAME,
						C_CLUBS_DESIGNATION, C_CLUBS_TYPE);
		Log.d(TAG, "Executing String sql for table clubs.");
		db.execSQL(sql);

		Log.d(TAG, "Creating String sql for table tmp_info creation.");
		// current_info has no key, so nothing in the schema limits it to one row; the main screen
		// keeps it to one by deleting every row before each insert.
		sql = String
				.format("create table %s (%s int, %s int, %s int, %s int, %s int, %s int, %s int)",
						TABLE_NAME_CURRENT_INFO, C_CURRENT_INFO_USER_ID,
						C_CURRENT_INFO_COURSE_ID, C_CURRENT_INFO_HOLE_ID,
						C_CURRENT_INFO_CLUB_CHOICE_ID, C_CURRENT_INFO_LAT,
						C_CURRENT_INFO_LON, C_CURRENT_INFO_NUM_STROKES);
		Log.d(TAG, "Executing String sql for table tmp_info.");
		db.execSQL(sql);

	}

	/**
	 * This drops the tables and builds them again through onCreate, so they come back empty with
	 * onCreate's definitions. The holes table is not touched.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each statement runs separately; a table that is missing is skipped.
		String sql = String.format("drop table if exists %s", TABLE_NAME_SCORES);
		// No table declares foreign keys, so the order of these drops does not matter.
		db.execSQL(sql);
		sql = String.format("drop table if exists %s", TABLE_NAME_USERS);
		db.execSQL(sql);
		sql = String.format("drop table if exists %s", TABLE_NAME_SWING_STATS);
		db.execSQL(sql);
		sql = String.format("drop table if exists %s", TABLE_NAME_CLUBS);
		db.execSQL(sql);
		sql = String.format("drop table if exists %s", TABLE_NAME_COURSES);
		db.execSQL(sql);
		sql = String.format("drop table if exists %s", TABLE_NAME_CURRENT_INFO);
		db.execSQL(sql);
		// Rebuilding runs on the same db handle, inside the helper's upgrade transaction, so the
		// drops and creates take effect together.
		onCreate(db);
	}
}
