package com.tornetix.gujaratienglishtranslator;

// The favorites: HistoryActivity's list of the type 2 rows.
public class FavoriteActivity extends HistoryActivity {

	public FavoriteActivity() {
		// Set in the constructor so it already holds when onCreate queries the rows.
		type = 2;
	}
}
