/* Stand-in for AndEngine's live-wallpaper extension, which no registry here serves: it runs the game lifecycle and draws nothing. */
package org.anddev.andengine.extension.ui.livewallpaper;

import android.service.wallpaper.WallpaperService;

import org.anddev.andengine.entity.scene.Scene;

/**
 * Loads the engine, resources and scene once when the service is created; its wallpaper engine
 * resumes the game while shown and pauses it while hidden.
 */
public abstract class BaseLiveWallpaperService extends WallpaperService {

	// Fully qualified: the inherited WallpaperService.Engine would shadow an import
	private org.anddev.andengine.engine.Engine mEngine;

	public abstract org.anddev.andengine.engine.Engine onLoadEngine();

	public abstract void onLoadResources();

	public abstract Scene onLoadScene();

	public abstract void onLoadComplete();

	public abstract void onPauseGame();

	public abstract void onResumeGame();

	public abstract void onUnloadResources();

	@Override
	public void onCreate() {
		super.onCreate();
		this.mEngine = this.onLoadEngine();
		this.onLoadResources();
		this.mEngine.setScene(this.onLoadScene());
		this.onLoadComplete();
	}

	@Override
	public void onDestroy() {
		this.mEngine.onPause();
		this.onUnloadResources();
		super.onDestroy();
	}

	public org.anddev.andengine.engine.Engine getEngine() {
		return this.mEngine;
	}

	public void onPause() {
		this.mEngine.onPause();
	}

	public void onResume() {
		this.mEngine.onResume();
	}

	protected void onTap(final int pX, final int pY) {
	}

	@Override
	public Engine onCreateEngine() {
		return new BaseWallpaperEngine();
	}

	protected class BaseWallpaperEngine extends Engine {

		@Override
		public void onVisibilityChanged(final boolean pVisible) {
			if (pVisible) {
				BaseLiveWallpaperService.this.onResumeGame();
			} else {
				BaseLiveWallpaperService.this.onPauseGame();
			}
		}
	}
}
