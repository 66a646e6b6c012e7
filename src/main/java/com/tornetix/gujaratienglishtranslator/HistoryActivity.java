/*
 * Lists the rows of one type from HistoryDatabase in a two-line list, input over result, in the
 * order the query returns. The type field must be set before onCreate reads it, as
 * FavoriteActivity's constructor does. A tap moves the one shared cursor to the tapped position
 * and passes that row's languages and texts to MainActivity.
 */
package com.tornetix.gujaratienglishtranslator;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lists the stored translations of one type, newest first: the history here, the favorites in
 * FavoriteActivity. A tapped row opens the main screen with its languages and texts.
 */
public class HistoryActivity extends AppCompatActivity {

	int type = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView listView = new ListView(this);
		setContentView(listView);

		final Cursor cursor = new HistoryDatabase(this).getTranslations(type);
		// SimpleCursorAdapter needs an _id column, and the all-column query supplies it.
		listView.setAdapter(new SimpleCursorAdapter(this,
				android.R.layout.simple_list_item_2, cursor,
				new String[] { "input", "result" },
				new int[] { android.R.id.text1, android.R.id.text2 }, 0));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				cursor.moveToPosition(position);
				Intent intent = new Intent(HistoryActivity.this, MainActivity.class);
				// Screens above an existing MainActivity in the task, this list included, are
				// closed instead of a further copy being stacked on top.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("FROM_LANGUAGE", cursor.getString(cursor.getColumnIndex("from_language")));
				intent.putExtra("TO_LANGUAGE", cursor.getString(cursor.getColumnIndex("to_language")));
				intent.putExtra("INPUT_TEXT", cursor.getString(cursor.getColumnIndex("input")));
				intent.putExtra("TRANSLATE_TEXT", cursor.getString(cursor.getColumnIndex("result")));
				startActivity(intent);
			}
		});
	}
}
