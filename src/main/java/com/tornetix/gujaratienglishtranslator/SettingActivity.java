package com.tornetix.gujaratienglishtranslator;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lets the user choose the text size of MainActivity's text fields, in sp, with a sample text in
 * that size. The size is saved where MainActivity reads it.
 */
public class SettingActivity extends AppCompatActivity {

	/**
	 * Seek bar progress 0 is this size, so size = progress + 8. For example, progress 22 gives 30
	 * sp.
	 */
	private static final int MIN_TEXT_SIZE = 8;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		final SharedPreferences translatorPrefs = getSharedPreferences(
				getString(R.string.preference_translator_key),
				Context.MODE_PRIVATE);
		// The same default as MainActivity's: the dimension resource in sp.
		int defaultTextSize = (int) (getResources().getDimension(R.dimen.first_language_textsize)
				/ getResources().getDisplayMetrics().scaledDensity);
		// getDimension gives pixels, and dividing by scaledDensity gives sp, cut to an int. For
		// example, 48 px at 2.0 is 24 sp.
		int textSize = translatorPrefs.getInt(
				getString(R.string.preference_textsize_key), defaultTextSize);

		final TextView sampleText = findViewById(R.id.txt_sample);
		sampleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		SeekBar seekBar = findViewById(R.id.seek_textsize);
		// A saved size below 8 would give a negative progress, which SeekBar clamps to 0.
		seekBar.setProgress(textSize - MIN_TEXT_SIZE);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				sampleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, progress + MIN_TEXT_SIZE);
				SharedPreferences.Editor editor = translatorPrefs.edit();
				editor.putInt(getString(R.string.preference_textsize_key),
						progress + MIN_TEXT_SIZE);
				// commit writes before returning. Every progress step is saved, not only the last
				// one.
				editor.commit();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}
}
