/*
 * Writes rows straight into HistoryDatabase, then checks that each list screen shows only its own
 * type, newest first, and that a tapped history row opens MainActivity with that row's texts.
 */
package com.tornetix.gujaratienglishtranslator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

	private static ListView list(Activity activity) {
		// HistoryActivity's whole content is one ListView, which is the content frame's only
		// child.
		return (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void listsEachTypeNewestFirstAndOpensATappedRowOnTheMainScreen() {
		HistoryDatabase database = new HistoryDatabase(RuntimeEnvironment.getApplication());
		database.addTranslation("આભાર", "thank", "gu", "en", 1000, 1);
		database.addTranslation("હા", "yes", "gu", "en", 2000, 1);
		database.addTranslation("ના", "no", "gu", "en", 3000, 2);
		// The text left on an earlier main screen must give way to the tapped row's texts.
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		((EditText) main.findViewById(R.id.edt_input)).setText("typed before");

		// Only the "ના" row has type 2.
		assertEquals(1, list(Robolectric.setupActivity(FavoriteActivity.class)).getCount());
		HistoryActivity history = Robolectric.setupActivity(HistoryActivity.class);
		ListView list = list(history);
		assertEquals(2, list.getCount());
		TextView firstRow = list.getChildAt(0).findViewById(android.R.id.text1);
		// Time 2000 sorts before time 1000.
		assertEquals("હા", firstRow.getText().toString());

		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent open = shadowOf(history).getNextStartedActivity();
		// Builds MainActivity from the intent the tap started, so that intent's extras decide the
		// fields.
		main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
		assertEquals("હા", ((EditText) main.findViewById(R.id.edt_input)).getText().toString());
		assertEquals("yes", ((EditText) main.findViewById(R.id.edt_result)).getText().toString());
	}
}
