package com.prisanex.neongears;

import android.app.AlertDialog;
import android.service.wallpaper.WallpaperService;

import java.util.concurrent.TimeUnit;

import org.anddev.andengine.entity.Entity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: runs the wallpaper as Android does on a 1080x1920 phone, then the user picks a theme
 * and the clock on the settings screen. After each pause it prints the sprites of the scene.
 * Run with: mvn -q test -Dtest=NeonGearsRun
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class NeonGearsRun {

	@Test
	public void run() {
		NeonGears service = Robolectric.setupService(NeonGears.class);
		WallpaperService.Engine wallpaper = service.onCreateEngine();
		wallpaper.onCreate(null);
		wallpaper.onVisibilityChanged(true);
		for (int second = 1; second <= 3; second++) {
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			print(service, "shown for " + second + " s");
		}

		NeonGearsSettings settings = Robolectric.setupActivity(NeonGearsSettings.class);
		pick(settings, 0, 1); // styleList: Theme 2
		settings.getListView().performItemClick(null, 1, 1); // clockCheck
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		print(service, "Theme 2 with the clock, one second later");
	}

	private static void pick(NeonGearsSettings settings, int preference, int item) {
		settings.getListView().performItemClick(null, preference, preference);
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getListView().performItemClick(null, item, item);
		ShadowLooper.idleMainLooper();
	}

	private static void print(NeonGears service, String when) {
		Entity scene = service.getEngine().getScene();
		System.out.println(when + ": " + scene.getChildCount() + " sprites");
		for (int i = 0; i < scene.getChildCount(); i++) {
			Entity s = scene.getChild(i);
			System.out.printf("  %d at (%.0f, %.0f) rotation %8.2f colour (%.2f, %.2f, %.2f) scale %.2f%n", i,
					s.getX(), s.getY(), s.getRotation(), s.getRed(), s.getGreen(), s.getBlue(), s.getScaleX());
		}
	}
}
