package com.EvviFen;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Add or update screen for the user id that the main screen hands on: its button stores the three
 * names in the users table, a new row or that id's names replaced, and returns to the main screen.
 */
public class AddUser extends Activity implements View.OnClickListener {

	int user_id;
	EditText txtUserFirstName;
	EditText txtUserLastName;
	EditText txtUserNickName;
	Button btnAddUser;

	SQLiteDatabase db;
	DbHelper dbHelper;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.add_user);
		dbHelper = new DbHelper(this);
		db = dbHelper.getWritableDatabase();
		user_id = getIntent().getIntExtra(DbHelper.C_USERS_USER_ID, 1);
		txtUserFirstName = findViewById(R.id.txtUserFirstName);
		txtUserLastName = findViewById(R.id.txtUserLastName);
		txtUserNickName = findViewById(R.id.txtUserNickName);
		btnAddUser = findViewById(R.id.btnAddUser);
		btnAddUser.setOnClickListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		db.close();
	}

	@Override
	public void onClick(View src) {
		// user_id is the primary key, so replace overwrites that id's row or adds a new one
		ContentValues cv = new ContentValues();
		cv.put(DbHelper.C_USERS_USER_ID, user_id);
		cv.put(DbHelper.C_USERS_FIRST_NAME, txtUserFirstName.getText().toString());
		cv.put(DbHelper.C_USERS_LAST_NAME, txtUserLastName.getText().toString());
		cv.put(DbHelper.C_USERS_NICKNAME, txtUserNickName.getText().toString());
		db.replace(DbHelper.TABLE_NAME_USERS, null, cv);
		finish();
	}

}
