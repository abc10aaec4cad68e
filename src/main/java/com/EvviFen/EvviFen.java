package com.EvviFen;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Main scoring screen. It holds the current hole's stroke count and the selected user, course,
 * club and hole, and mirrors them into the single-row current_info table.
 */
public class EvviFen extends Activity implements View.OnClickListener {

	// global variables since I need to access them in onClick
	private static final String TAG = EvviFen.class.getSimpleName();
	Button btnPlus;
	Button btnMinus;
	Button btnOk;
	TextView txtScore;
	TextView txtUser;
	TextView txtCourse;
	TextView txtClub;
	TextView txtHole;
	// initialize variables
	int score = 0;
	/**
	 * These defaults apply only when current_info has no row yet, such as on first launch.
	 */
	int user_id = 1;
	int course_id = 1;
	int club_id = 1;
	int hole_id = 1;

	/**
	 * Opened in onCreate and closed in onDestroy, so it is valid only between those two callbacks.
	 */
	SQLiteDatabase db;
	DbHelper dbHelper;
	Cursor cursor;

	/** Called when the activity is first created . **/
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Specify that we will use the main.xml layout for the UI.
		setContentView(R.layout.main);
		// Get instance of db to write and read
		Log.d("Doing", "Initializing dbHelper as DbHelper");
		// The helper must exist before getWritableDatabase, which creates the tables on first run
		// through DbHelper.onCreate.
		dbHelper = new DbHelper(this);
		Log.d("Doing", "Initializing db as dbHelper.GetWritableDatabase");
		db = dbHelper.getWritableDatabase();
		// Get acccess to the command buttons
		btnMinus = findViewById(R.id.btnMinus);
		btnPlus = findViewById(R.id.btnPlus);
		btnOk = findViewById(R.id.btnOk);
		// Get access to txtScore object to get and set value
		txtScore = findViewById(R.id.txtScore);
		txtUser = findViewById(R.id.txtUser);
		txtClub = findViewById(R.id.txtClub);
		txtCourse = findViewById(R.id.txtCourse);
		txtHole = findViewById(R.id.txtHole);

		// Load current score info from db file
		cursor = db.query(DbHelper.TABLE_NAME_CURRENT_INFO, new String[] {
				DbHelper.C_CURRENT_INFO_NUM_STROKES,
				DbHelper.C_CURRENT_INFO_USER_ID,
				DbHelper.C_CURRENT_INFO_COURSE_ID,
				DbHelper.C_CURRENT_INFO_CLUB_CHOICE_ID,
				DbHelper.C_CURRENT_INFO_HOLE_ID }, null, null, null, null, null);

		// An empty table leaves the field defaults in place: score 0 and every id 1. Only the
		// first row is read, because SaveCurrent keeps at most one row.
		if (cursor.moveToFirst()) {
			score = cursor.getInt(cursor
					.getColumnIndex(DbHelper.C_CURRENT_INFO_NUM_STROKES));
			user_id = cursor.getInt(cursor
					.getColumnIndex(DbHelper.C_CURRENT_INFO_USER_ID));
			course_id = cursor.getInt(cursor
					.getColumnIndex(DbHelper.C_CURRENT_INFO_COURSE_ID));
			club_id = cursor.getInt(cursor
					.getColumnIndex(DbHelper.C_CURRENT_INFO_CLUB_CHOICE_ID));
			hole_id = cursor.getInt(cursor
					.getColumnIndex(DbHelper.C_CURRENT_INFO_HOLE_ID));
		}
		cursor.close();

		// Load currently selected stuff
		txtScore.setText(String.valueOf(score));
		// The ids are shown as raw numbers, not looked up as names.
		txtUser.setText(String.valueOf(user_id));
		txtCourse.setText(String.valueOf(course_id));
		txtClub.setText(String.valueOf(club_id));
		txtHole.setText(String.valueOf(hole_id));

		// Set up button listeners
		btnMinus.setOnClickListener(this);
		btnPlus.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		txtUser.setOnClickListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		db.close();
		Log.d(TAG, "onDestroy'd");
	}

	/** Handle the button clicks here **/
	@Override
	public void onClick(View src) {
		// Each branch changes the score in memory, shows it, then persists it, so the screen and
		// current_info stay in step after every click.
		switch (src.getId()) {
		case R.id.btnMinus:
			// Get current score, subtract 1, and display -- then update db
			score -= 1;
			txtScore.setText(String.valueOf(score));
			SaveCurrent(user_id, course_id, hole_id, score, club_id, 34.56,
					123.45);
			break;

		case R.id.btnPlus:
			// Get current score, add 1, and display -- then update db
			score += 1;
			txtScore.setText(String.valueOf(score));
			SaveCurrent(user_id, course_id, hole_id, score, club_id, 34.56,
					123.45);
			break;

		case R.id.btnOk:
			// User clicked OK to save new score. update score table and
			// historic scores table
			SaveScore(user_id, course_id, hole_id, score,
					System.currentTimeMillis());
			// The finished hole is stored in scores before the reset. Resetting first would record
			// 0 strokes.
			score = 0;
			txtScore.setText(String.valueOf(score));
			// The reset is also written to current_info, so a restart resumes at 0 rather than at
			// the saved hole's count.
			SaveCurrent(user_id, course_id, hole_id, score, club_id, 34.56,
					123.45);
			break;

		// This opens the add_user screen with request code 0.
		case R.id.txtUser:
			// User wants to add or update user
			Intent myAddUserIntent = new Intent(src.getContext(),
					AddUser.class);
			myAddUserIntent.putExtra(DbHelper.C_USERS_USER_ID, user_id);
			startActivityForResult(myAddUserIntent, 0);
			break;
		}
	}

	// Saves current user, course, hole, score, and club selected for quick
	// updating and retrieval of data in future and between activities
	public void SaveCurrent(int user_id, int course_id, int hole_id,
			int num_strokes, int club_choice_id, double lat, double lon) {
		// First we'll delete any data that was in this table before so only the
		// current values last
		db.delete(DbHelper.TABLE_NAME_CURRENT_INFO, null, null);

		// The delete above runs before this insert, so the table never holds more than one row.
		// The stored stroke count is taken from the score field, not from the num_strokes
		// argument.
		ContentValues cv = new ContentValues();
		cv.put(DbHelper.C_CURRENT_INFO_USER_ID, user_id);
		cv.put(DbHelper.C_CURRENT_INFO_CLUB_CHOICE_ID, club_choice_id);
		cv.put(DbHelper.C_CURRENT_INFO_COURSE_ID, course_id);
		cv.put(DbHelper.C_CURRENT_INFO_HOLE_ID, hole_id);
		cv.put(DbHelper.C_CURRENT_INFO_LAT, lat);
		cv.put(DbHelper.C_CURRENT_INFO_LON, lon);
		// call the variable score
		cv.put(DbHelper.C_CURRENT_INFO_NUM_STROKES, score);
		db.insert(DbHelper.TABLE_NAME_CURRENT_INFO, null, cv);

	}

	// Saves historic user, course, hole, score. Updated at the end of each hole
	public void SaveScore(int user_id, int course_id, int hole_id, int score,
			long date) {
		// This appends one history row per call. Nothing removes earlier rows, so pressing OK
		// twice records the hole twice.
		ContentValues cv = new ContentValues();
		cv.put(DbHelper.C_SCORES_COURSE_ID, course_id);
		// The date is stored as epoch milliseconds into a TEXT column.
		cv.put(DbHelper.C_SCORES_DATE, date);
		cv.put(DbHelper.C_SCORES_HOLE_ID, hole_id);
		cv.put(DbHelper.C_SCORES_USER_ID, user_id);
		cv.put(DbHelper.C_SCORES_SCORE, score);
		db.insert(DbHelper.TABLE_NAME_SCORES, null, cv);

	}

}
