/*
 * Drives the live wallpaper through Robolectric the way Android would: each test binds the
 * service, creates and shows its wallpaper engine, then changes preferences or configuration and
 * idles the main looper so the stub engine's 16 ms frames run. Assertions read the scene's
 * children by the order they are attached, so a theme that attaches sprites in another order
 * breaks the index constants. Most tests write preferences straight to the shared file the
 * settings screen uses; one taps through the real settings dialog instead.
 */
package com.prisanex.neongears;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.service.wallpaper.WallpaperService;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The wallpaper as Android runs it: bound as a service on a 1080x1920 display, its engine shown. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class NeonGearsTest {

	/**
	 * Tolerance for float comparisons of colours, positions and scales.
	 */
	private static final float E = 1e-4f;
	// Theme 1 children in the order scene1 attaches them
	private static final int LARGE = 0, SMALL = 1, MEDIUM = 2, GEAR_MAIN = 3, GEAR_SMALL_SET = 5;

	private NeonGears service;
	private WallpaperService.Engine wallpaperEngine;
	private SharedPreferences prefs;

	/**
	 * Runs before every test, so each starts with a freshly created service whose wallpaper engine
	 * is already shown.
	 */
	@Before
	public void bindAndShow() {
		service = Robolectric.setupService(NeonGears.class);
		wallpaperEngine = service.onCreateEngine();
		wallpaperEngine.onCreate(null);
		wallpaperEngine.onVisibilityChanged(true);
		// Same file name the settings activity uses, so edits here reach the wallpaper just as
		// taps on that screen do.
		prefs = service.getSharedPreferences(NeonGears.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Looked up on every call because the engine's scene can be replaced when a setting changes.
	 */
	private Scene scene() {
		return service.getEngine().getScene();
	}

	/**
	 * Advances the main looper's clock; the stub engine ticks every 16 ms, so 20 ms lets at least
	 * one frame run and 1000 ms about 62.
	 */
	private static void frames(long millis) {
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	private static void assertColor(Entity e, float r, float g, float b) {
		assertEquals(r, e.getRed(), E);
		assertEquals(g, e.getGreen(), E);
		assertEquals(b, e.getBlue(), E);
	}

	@Test
	public void startBuildsTheSavedThemeOnAPortraitCamera() {
		Camera camera = service.getEngine().getCamera();
		// 853.33 is 480 × 1920 / 1080: the portrait display's aspect at a camera width of 480.
		assertEquals(480, camera.getWidth(), E);
		assertEquals(853.3333f, camera.getHeight(), 1e-3f);
		assertEquals(7, scene().getChildCount());
		for (int i : new int[] {LARGE, SMALL, MEDIUM}) {
			assertEquals(-16, scene().getChild(i).getX(), E);
			assertEquals(170, scene().getChild(i).getY(), E);
		}
		for (int i : new int[] {SMALL, GEAR_MAIN, GEAR_SMALL_SET}) {
			assertColor(scene().getChild(i), 0.8f, 0, 0);
		}
	}

	@Test
	public void ringsTurnWhileShownAndStopWhileHidden() {
		frames(1000);
		float large = scene().getChild(LARGE).getRotation();
		float medium = scene().getChild(MEDIUM).getRotation();
		// About 15 and -20 degrees per second after one second; the tolerances cover frames that
		// end a few ms short of 1000 ms.
		assertEquals(15, large, 0.5f);
		assertEquals(-20, medium, 0.7f);

		wallpaperEngine.onVisibilityChanged(false);
		frames(1000);
		// Zero tolerance: while hidden, not a single frame may run.
		assertEquals(large, scene().getChild(LARGE).getRotation(), 0);
		assertEquals(medium, scene().getChild(MEDIUM).getRotation(), 0);
	}

	@Test
	public void orientationRescalesTheSceneAndRecentresTheCamera() {
		// The display is 1080 by 1920 at xxhdpi (360dp and 640dp times 3), so the ratio is about
		// 1.7778.
		float ratio = 1920f / 1080f;
		RuntimeEnvironment.setQualifiers("+land");
		Configuration config = service.getResources().getConfiguration();
		service.onConfigurationChanged(config);
		Camera camera = service.getEngine().getCamera();
		// In landscape the scene is squeezed to 0.5625 across and stretched to 1.7778 down; the
		// camera centre moves to about 135 and 758.2.
		assertEquals(1 / ratio, scene().getScaleX(), E);
		assertEquals(ratio, scene().getScaleY(), E);
		assertEquals(240 / ratio, camera.getCenterX(), 1e-2f);
		assertEquals(426.5f * ratio, camera.getCenterY(), 1e-2f);

		// Another change in landscape (say the locale) keeps the scale; so does a setting's rebuild
		service.onConfigurationChanged(config);
		assertEquals(1 / ratio, scene().getScaleX(), E);
		assertEquals(ratio, scene().getScaleY(), E);
		prefs.edit().putString("styleList", "Theme 2").commit();
		frames(20);
		assertEquals(8, scene().getChildCount());
		assertEquals(1 / ratio, scene().getScaleX(), E);
		assertEquals(ratio, scene().getScaleY(), E);

		RuntimeEnvironment.setQualifiers("+port");
		service.onConfigurationChanged(service.getResources().getConfiguration());
		// Back in portrait both scales return to exactly 1 and the centre to its starting values.
		assertEquals(1, scene().getScaleX(), 0);
		assertEquals(1, scene().getScaleY(), 0);
		assertEquals(240, camera.getCenterX(), E);
		assertEquals(426.5f, camera.getCenterY(), E);
	}

	@Test
	public void settingsScreenSavesAChoiceAndTheWallpaperRebuilds() {
		NeonGearsSettings settings = Robolectric.setupActivity(NeonGearsSettings.class);
		// Seven preferences: the clock checkbox, the theme list and five colour lists.
		assertEquals(7, settings.getPreferenceScreen().getPreferenceCount());
		assertTrue(settings.findPreference("clockCheck") instanceof CheckBoxPreference);
		assertEquals(3, ((ListPreference) settings.findPreference("styleList")).getEntries().length);
		for (String key : new String[] {"smallList", "mediumList", "largeList", "hourList", "minuteList"}) {
			assertEquals(11, ((ListPreference) settings.findPreference(key)).getEntryValues().length);
		}

		// Tap styleList, let its dialog's window attach, tap Theme 3, let the dialog close
		settings.getListView().performItemClick(null, 0, 0);
		// Idling lets the list preference's dialog attach before its list is tapped.
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getListView().performItemClick(null, 2, 2);
		ShadowLooper.idleMainLooper();
		// One frame so the rebuilt scene is in place before the checks.
		frames(20);

		assertEquals("Theme 3", prefs.getString("styleList", null));
		// Theme 3: the large ring field holds exlarge2 at 0.8, the small gear set sits 280 up
		assertEquals(7, scene().getChildCount());
		assertEquals(0.8f, scene().getChild(LARGE).getScaleX(), 0);
		// 170 − 280 = −110.
		assertEquals(-110, scene().getChild(3).getY(), E);
	}

	@Test
	public void theme2BuildsEightSpritesAndAnUnknownThemeKeepsTheScene() {
		prefs.edit().putString("mediumList", "Blue").putString("styleList", "Theme 2").commit();
		frames(20);
		assertEquals(8, scene().getChildCount());
		// 0.11764706 is 30/255, so Blue is (0, 30, 255) in 8-bit channels.
		assertColor(scene().getChild(5), 0, 0.11764706f, 1); // mediumRing2

		Scene theme2 = scene();
		// An unknown theme name must keep the very same Scene object and its eight sprites.
		prefs.edit().putString("styleList", "Theme 9").commit();
		frames(20);
		assertSame(theme2, scene());
		assertEquals(8, scene().getChildCount());
	}

	@Test
	public void colourNamesTintTheirGroupAndOthersLeaveFreshSpritesUntinted() {
		prefs.edit().putString("smallList", "Blue").commit();
		frames(20);
		for (int i : new int[] {SMALL, GEAR_MAIN, GEAR_SMALL_SET}) {
			assertColor(scene().getChild(i), 0, 0.11764706f, 1);
		}
		prefs.edit().putString("smallList", "Magenta").commit();
		frames(20);
		for (int i : new int[] {SMALL, GEAR_MAIN, GEAR_SMALL_SET}) {
			// A name with no tint leaves the new sprites at the entity default of white (1, 1, 1),
			// not at the earlier Blue.
			assertColor(scene().getChild(i), 1, 1, 1);
		}
	}

	@Test
	@SuppressWarnings("deprecation")
	public void clockHandsFollowTheDeviceClock() {
		prefs.edit().putString("hourList", "Blue").putString("minuteList", "Green")
				.putBoolean("clockCheck", true).commit();
		frames(20);
		// Turning the clock on adds two sprites, the hour and minute hands, at indices 7 and 8.
		assertEquals(9, scene().getChildCount());
		Entity hour = scene().getChild(7), minute = scene().getChild(8);
		assertColor(hour, 0, 0.11764706f, 1);
		assertColor(minute, 0, 0.79607844f, 0.09411765f);

		// Time is read on both sides of the 100 ms idle, so a minute rolling over between the
		// reads still passes.
		Date before = new Date();
		frames(100);
		Date after = new Date();
		float m = minute.getRotation(), h = hour.getRotation();
		// Minute hand: 6 degrees a minute; hour hand: 30 degrees an hour plus 0.5 a minute from
		// getHours' 0 to 23, so 15:40 gives 450 + 20 = 470.
		assertTrue(m + " for " + before, m == before.getMinutes() * 6f || m == after.getMinutes() * 6f);
		assertTrue(h + " for " + before, h == before.getHours() * 30f + before.getMinutes() * 0.5f
				|| h == after.getHours() * 30f + after.getMinutes() * 0.5f);
	}
}
