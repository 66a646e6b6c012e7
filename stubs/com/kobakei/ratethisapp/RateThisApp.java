// Stand-in for the RateThisApp library, which is not served: onCreate(Context) counts the launches
// and keeps the first launch's time, init(Config) sets the thresholds, and
// showRateDialogIfNeeded(Context) asks once to rate the app when both are reached.
package com.kobakei.ratethisapp;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateUtils;

public class RateThisApp {

	/**
	 * Without init both thresholds are zero, so the first check shows the dialog. The library
	 * defaults to 7 days and 10 launches.
	 */
	private static Config thresholds = new Config(0, 0);

	// The thresholds: days since the first launch, and launches.
	public static class Config {
		final int days;
		final int launches;

		public Config(int days, int launches) {
			this.days = days;
			this.launches = launches;
		}
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("RatePrompt", Context.MODE_PRIVATE);
	}

	public static void onCreate(Context context) {
		SharedPreferences prefs = prefs(context);
		prefs.edit().putInt("LAUNCHES", prefs.getInt("LAUNCHES", 0) + 1)
				.putLong("FIRST_LAUNCH", prefs.getLong("FIRST_LAUNCH", System.currentTimeMillis()))
				.commit();
	}

	public static void init(Config config) {
		thresholds = config;
	}

	public static void showRateDialogIfNeeded(final Context context) {
		final SharedPreferences prefs = prefs(context);
		long days = (System.currentTimeMillis() - prefs.getLong("FIRST_LAUNCH", 0))
				/ DateUtils.DAY_IN_MILLIS;
		if (prefs.getBoolean("ANSWERED", false) || days < thresholds.days
				|| prefs.getInt("LAUNCHES", 0) < thresholds.launches)
			return;
		DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				prefs.edit().putBoolean("ANSWERED", true).commit();
				if (which != DialogInterface.BUTTON_POSITIVE)
					return;
				try {
					context.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + context.getPackageName())));
				} catch (ActivityNotFoundException e) {
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
							"https://play.google.com/store/apps/details?id=" + context.getPackageName())));
				}
			}
		};
		// Either answer ends all prompts here. The library adds a Later button that restarts the
		// counts.
		new AlertDialog.Builder(context).setMessage("Enjoying the app? Please rate it.")
				.setPositiveButton("Rate now", answer).setNegativeButton("No, thanks", answer).show();
	}
}
