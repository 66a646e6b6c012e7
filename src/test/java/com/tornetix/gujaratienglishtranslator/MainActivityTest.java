/*
 * Runs MainActivity under Robolectric against TranslateServer, a local HTTP server with a small
 * word list, and checks what each tap leaves behind: field texts, visible buttons, toasts, started
 * intents, the clipboard, the speech shadows and HistoryDatabase rows. Every test begins from a
 * freshly set-up activity with the input focused. A translation ends asynchronously while
 * pb_translating shows, so taps that translate go through tapAndWait before any check. Intent
 * checks read the next started activity from the shadow, one per call.
 */
package com.tornetix.gujaratienglishtranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.material.navigation.NavigationView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import translateservice.TranslateServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Kept so a test can recreate, pause or destroy the activity it started.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		// translateUrlTemplate is static, so Field.set takes null as its target. It must be set
		// before start() builds the activity, and each test gets its own server on a free port.
		Field template = MainActivity.class.getDeclaredField("translateUrlTemplate");
		template.setAccessible(true);
		template.set(null, TranslateServer.start());
		start();
	}

	private void start() {
		// Also called mid-test to build a second instance that reads back what the first one
		// saved.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// The first field has the focus at start; Robolectric leaves that to the test.
		shadowOf(activity).setCurrentFocus(edit(R.id.edt_input));
	}

	private EditText edit(int id) {
		return activity.findViewById(id);
	}

	private int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	// Taps the view and waits until the translation it started, if any, is shown.
	private void tapAndWait(int id) throws InterruptedException {
		activity.findViewById(id).performClick();
		// Waits at most 200 rounds of 25 ms, about 5 seconds, while the progress bar shows. Each
		// idle runs the main-thread work that shows the answer and hides the bar.
		for (int i = 0; i < 200
				&& activity.findViewById(R.id.pb_translating).getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Runs what a tap with no translation posted, and whatever the last round left.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String firstLabel() {
		return ((TextView) activity.findViewById(R.id.txt_first_language)).getText().toString();
	}

	private void type(String text) {
		edit(R.id.edt_input).setText(text);
	}

	private Intent nextStarted() {
		return shadowOf(activity).getNextStartedActivity();
	}

	// Lets only the given web address resolve, so that a market: link is not found.
	private void onlyBrowserFor(String url) {
		// With checking on, starting an intent that nothing resolves throws
		// ActivityNotFoundException, which drives the activity to its fallback.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
	}

	@Test
	public void startsFromLauncherIntent() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.tornetix.gujaratienglishtranslator");
		activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		// The launcher entry must be MainActivity, which starts with Gujarati as the source.
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		assertEquals("Gujarati", firstLabel());
		assertEquals("English", ((TextView) activity.findViewById(R.id.txt_second_language)).getText().toString());
	}

	@Test
	public void translatesTwoSentencesAndStoresThemInHistory() throws Exception {
		// No view holds the focus, as after the keyboard was closed.
		shadowOf(activity).setCurrentFocus(null);
		type("સારું સવાર. આભાર તમે.");
		tapAndWait(R.id.img_result);

		// TranslateServer answers with two entries, "good morning. " and "thank you.", so this
		// result shows that the activity joins them all.
		assertEquals("good morning. thank you.", edit(R.id.edt_result).getText().toString());
		for (int id : new int[] { R.id.img_copy, R.id.img_share, R.id.img_favorite, R.id.img_speak_result })
			assertEquals(View.VISIBLE, visibility(id));
		assertTrue(activity.findViewById(R.id.img_result).isEnabled());
		// Type 1 is the history: one translation gives one row.
		Cursor history = new HistoryDatabase(activity).getTranslations(1);
		assertEquals(1, history.getCount());
		history.moveToFirst();
		assertEquals("સારું સવાર. આભાર તમે.", history.getString(history.getColumnIndex("input")));
		assertEquals("good morning. thank you.", history.getString(history.getColumnIndex("result")));
	}

	@Test
	public void emptyInputOrNoNetworkOnlyShowsToast() throws Exception {
		// With nothing typed, only the empty-input toast appears.
		tapAndWait(R.id.img_result);
		assertEquals(activity.getString(R.string.prompt_input_empty), ShadowToast.getTextOfLatestToast());

		type("આભાર");
		// A null active network counts as offline. The activity must stop before any request, so
		// the result stays empty and no history row is written.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		tapAndWait(R.id.img_result);
		assertEquals(activity.getString(R.string.internet_not_connected), ShadowToast.getTextOfLatestToast());
		assertEquals("", edit(R.id.edt_result).getText().toString());
		assertEquals(0, new HistoryDatabase(activity).getTranslations(1).getCount());
	}

	@Test
	public void languageLabelSwapsDirectionAndANewStartKeepsIt() {
		// Tapping either label swaps the direction.
		activity.findViewById(R.id.txt_second_language).performClick();
		assertEquals("English", firstLabel());

		// A new instance still shows the swapped direction, so the direction is saved outside the
		// activity.
		start();
		assertEquals("English", firstLabel());
		activity.findViewById(R.id.txt_first_language).performClick();
		assertEquals("Gujarati", firstLabel());
	}

	@Test
	public void rotateSwapsThenTranslatesTheInput() throws Exception {
		// With an empty input the swap happens but nothing is translated.
		tapAndWait(R.id.img_rotate);
		assertEquals("English", firstLabel());
		assertEquals("", edit(R.id.edt_result).getText().toString());

		type("good night");
		// With Gujarati as the source again, the gu-to-en word list has no "good" or "night", so
		// both words come back as typed.
		tapAndWait(R.id.img_rotate);
		assertEquals("Gujarati", firstLabel());
		assertEquals("good night", edit(R.id.edt_result).getText().toString());

		// English is the source again, and both words are in the list.
		tapAndWait(R.id.img_rotate);
		assertEquals("સારું રાત", edit(R.id.edt_result).getText().toString());
	}

	@Test
	public void pasteFillsTheInputAndTranslates() throws Exception {
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("text", "હા"));
		// The paste button shows once the clipboard holds a clip.
		assertEquals(View.VISIBLE, visibility(R.id.img_paste));

		tapAndWait(R.id.img_paste);
		assertEquals("હા", edit(R.id.edt_input).getText().toString());
		assertEquals("yes", edit(R.id.edt_result).getText().toString());
		assertEquals(View.GONE, visibility(R.id.img_paste));

		// A link copied as a URI is pasted as its text; a cleared clipboard leaves the input.
		clipboard.setPrimaryClip(ClipData.newRawUri("link", Uri.parse("https://example.com/")));
		tapAndWait(R.id.img_paste);
		assertEquals("https://example.com/", edit(R.id.edt_input).getText().toString());
		clipboard.clearPrimaryClip();
		tapAndWait(R.id.img_paste);
		assertEquals("https://example.com/", edit(R.id.edt_input).getText().toString());
	}

	@Test
	public void eraserClearsBothFieldsAndHidesResultButtons() throws Exception {
		type("હા");
		tapAndWait(R.id.img_result);
		activity.findViewById(R.id.img_eraser).performClick();

		assertEquals("", edit(R.id.edt_input).getText().toString());
		assertEquals("", edit(R.id.edt_result).getText().toString());
		for (int id : new int[] { R.id.img_eraser, R.id.img_copy, R.id.img_share, R.id.img_favorite, R.id.img_speak_result })
			assertEquals(View.GONE, visibility(id));
	}

	@Test
	public void copyAndShareTheResult() {
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// With an empty result, no clip is set.
		activity.findViewById(R.id.img_copy).performClick();
		assertNull(clipboard.getPrimaryClip());

		edit(R.id.edt_result).setText("thank you");
		activity.findViewById(R.id.img_copy).performClick();
		assertEquals("thank you", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(activity.getString(R.string.copied), ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.img_share).performClick();
		// Share goes through a chooser intent, with the SEND intent inside EXTRA_INTENT.
		Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("thank you", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void favoriteStoresTheShownPair() {
		type("આભાર");
		// The favorite stores the two fields as shown, with no request, under type 2.
		edit(R.id.edt_result).setText("thank");
		activity.findViewById(R.id.img_favorite).performClick();

		assertEquals(activity.getString(R.string.favorite_added), ShadowToast.getTextOfLatestToast());
		Cursor favorites = new HistoryDatabase(activity).getTranslations(2);
		assertEquals(1, favorites.getCount());
		favorites.moveToFirst();
		assertEquals("thank", favorites.getString(favorites.getColumnIndex("result")));
	}

	@Test
	public void speakersUseTheEngineOfTheirLanguageOrAskToInstallIt() {
		type("આભાર");
		edit(R.id.edt_result).setText("thank");
		// No language is registered with the speech shadow yet, so the activity shows a toast and
		// asks to install voice data.
		activity.findViewById(R.id.img_speak_input).performClick();
		assertEquals(activity.getString(R.string.language_not_supported), ShadowToast.getTextOfLatestToast());
		assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, nextStarted().getAction());

		// With gu-IN and en-US available, each button speaks its own field through its own engine.
		ShadowTextToSpeech.addLanguageAvailability(new Locale("gu", "IN"));
		ShadowTextToSpeech.addLanguageAvailability(new Locale("en", "US"));
		activity.findViewById(R.id.img_speak_input).performClick();
		activity.findViewById(R.id.img_speak_result).performClick();
		assertEquals("આભાર", shadowOf(activity.firstTts).getLastSpokenText());
		assertEquals("thank", shadowOf(activity.secondTts).getLastSpokenText());
	}

	@Test
	public void voiceInputListensInTheSourceLanguageAndFillsTheInput() {
		activity.findViewById(R.id.img_voice).performClick();
		Intent recognize = nextStarted();
		// The recognizer gets the source language as a locale string.
		assertEquals("gu_IN", recognize.getStringExtra("android.speech.extra.LANGUAGE"));
		shadowOf(activity).receiveResult(recognize, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
				"android.speech.extra.RESULTS", new ArrayList<>(Arrays.asList("નમસ્તે", "નમસ્તે!"))));
		// Of the recognizer's candidates, only the first fills the input.
		assertEquals("નમસ્તે", edit(R.id.edt_input).getText().toString());

		activity.findViewById(R.id.txt_first_language).performClick();
		activity.findViewById(R.id.img_voice).performClick();
		// After the swap the source is English, sent as en_US.
		assertEquals("en_US", nextStarted().getStringExtra("android.speech.extra.LANGUAGE"));

		onlyBrowserFor("https://market.android.com/details?id=com.google.android.voicesearch");
		// No recognizer resolves now, so the activity shows a toast and opens the voice search
		// app's store page on the web.
		activity.findViewById(R.id.img_voice).performClick();
		assertEquals(activity.getString(R.string.device_not_support_tts), ShadowToast.getTextOfLatestToast());
		assertEquals("market.android.com", nextStarted().getData().getHost());
	}

	@Test
	public void drawerItemsStartTheirScreensAndBackClosesTheDrawer() {
		NavigationView navigation = activity.findViewById(R.id.nav_view);
		DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
		Class<?>[] screens = { HistoryActivity.class, FavoriteActivity.class, SettingActivity.class };
		int[] items = { R.id.nav_history, R.id.nav_favorite, R.id.nav_setting };
		for (int i = 0; i < items.length; i++) {
			// performIdentifierAction runs the item's selection as a tap in the drawer would.
			navigation.getMenu().performIdentifierAction(items[i], 0);
			assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
		}
		navigation.getMenu().performIdentifierAction(R.id.nav_share, 0);
		// The share-app text is also wrapped in a chooser, and it contains share_app_intro.
		assertTrue(nextStarted().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT)
				.contains(activity.getString(R.string.share_app_intro)));
		navigation.getMenu().performIdentifierAction(R.id.nav_rate, 0);
		// While checking is off, the market: link opens as is.
		assertEquals("market://details?id=com.tornetix.gujaratienglishtranslator", nextStarted().getDataString());

		// Checking now rejects every unregistered intent, so both web pages are registered. Rate
		// falls back from market: to its https page.
		onlyBrowserFor("https://play.google.com/store/apps/details?id=com.tornetix.gujaratienglishtranslator");
		onlyBrowserFor("http://play.google.com/store/search?q=pub:Tornetix");
		navigation.getMenu().performIdentifierAction(R.id.nav_rate, 0);
		assertEquals("https", nextStarted().getData().getScheme());
		navigation.getMenu().performIdentifierAction(R.id.nav_more, 0);
		assertEquals("http://play.google.com/store/search?q=pub:Tornetix", nextStarted().getDataString());

		// Opened without animation, so it is open at once.
		drawer.openDrawer(GravityCompat.START, false);
		// The first Back only closes the drawer; the second finishes the activity.
		activity.onBackPressed();
		// Robolectric draws nothing, so the closing slide is moved on by hand.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		drawer.computeScroll();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(drawer.isDrawerOpen(GravityCompat.START));
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void textsComeBackOnResumeAndStateSurvivesRotation() throws Exception {
		activity.findViewById(R.id.txt_first_language).performClick();
		type("yes");
		tapAndWait(R.id.img_result);
		// recreate() acts as a rotation: the direction, both texts and the result buttons come
		// back from saved state.
		controller.recreate();
		activity = controller.get();
		assertEquals("English", firstLabel());
		assertEquals("yes", edit(R.id.edt_input).getText().toString());
		assertEquals("હા", edit(R.id.edt_result).getText().toString());
		assertEquals(View.VISIBLE, visibility(R.id.img_copy));

		// Even after a full teardown, a new instance shows both texts, so they are stored outside
		// the instance state.
		controller.pause().stop().destroy();
		start();
		assertEquals("yes", edit(R.id.edt_input).getText().toString());
		assertEquals("હા", edit(R.id.edt_result).getText().toString());
	}
}
