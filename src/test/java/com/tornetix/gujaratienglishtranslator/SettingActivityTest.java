/*
 * Checks that a text size chosen in SettingActivity reaches both of MainActivity's fields when the
 * paused main screen resumes.
 */
package com.tornetix.gujaratienglishtranslator;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@Test
	public void chosenTextSizeIsUsedByBothFieldsOnReturn() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().pause();
		SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
		((SeekBar) setting.findViewById(R.id.seek_textsize)).setProgress(22);
		// The size is saved while main is paused, so it must be read again on resume.
		main.resume();

		// Progress 22 plus SettingActivity's minimum of 8 is 30 sp. getTextSize gives pixels,
		// hence the scaledDensity factor.
		float size = 30 * setting.getResources().getDisplayMetrics().scaledDensity;
		assertEquals(size, ((EditText) main.get().findViewById(R.id.edt_input)).getTextSize(), 0.01);
		assertEquals(size, ((EditText) main.get().findViewById(R.id.edt_result)).getTextSize(), 0.01);
	}
}
