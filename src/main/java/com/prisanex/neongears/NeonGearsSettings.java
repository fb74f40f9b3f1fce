package com.prisanex.neongears;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The wallpaper's settings screen. Choices are stored in NeonGears.SHARED_PREFS_NAME, where the
 * running wallpaper hears them and rebuilds its scene.
 */
public class NeonGearsSettings extends PreferenceActivity {

	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getPreferenceManager().setSharedPreferencesName(NeonGears.SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.settings);
	}
}
