/*
 * Runs an animated live wallpaper that draws layered ring and gear sprites spinning at fixed
 * rates, optionally with hour and minute hands that follow the device clock, each group tinted
 * from stored settings. onLoadEngine sizes a camera whose shorter side is 480 units, and
 * onLoadResources loads every texture and starts listening for settings changes. onLoadScene
 * creates the clock hands and then builds the first scene through the settings handler. Any later
 * settings change rebuilds the whole scene on the engine's update thread, reapplies the
 * orientation scaling and reapplies the colours. The scene builders, colour methods and
 * orientation handler all work through the shared sprite fields and this.scene, so colour and
 * orientation steps must follow each rebuild.
 */
package com.prisanex.neongears;

import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.Date;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.physics.PhysicsHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Acts as its own settings listener, so the object that registers in onLoadResources is the one
 * that receives each change and rebuilds its scene.
 */
public class NeonGears extends BaseLiveWallpaperService implements
		OnSharedPreferenceChangeListener {

	/**
	 * Name of the preference file opened in onLoadResources.
	 */
	public static final String SHARED_PREFS_NAME = "settings";
	/**
	 * Start values only: onLoadEngine overwrites both with the camera size in scene units, not the
	 * screen's pixels, and the scene builders centre sprites with them.
	 */
	private static int CAMERA_WIDTH = 480;
	private static int CAMERA_HEIGHT = 800;

	// Fully qualified: the inherited WallpaperService.Engine would shadow an import
	private org.anddev.andengine.engine.Engine mEngine;
	/**
	 * Its size is fixed at load; only onConfigurationChanged moves its centre afterwards.
	 */
	private Camera mCamera;
	/**
	 * Each scene builder replaces these with new sprites, and the colour methods tint whichever
	 * sprites they hold at that moment. mediumRing2 is set only by scene2.
	 */
	private SpinSprite largeRing, smallRing, mediumRing, mediumRing2,
			exlargeRing, spinGearMain, spinGearLargeSet, spinGearSmallSet;
	/**
	 * The two hands are built once in onLoadScene and moved from scene to scene on each rebuild,
	 * so the same objects are reused.
	 */
	private TimeSetHour hour;
	private TimeSetMinute minute;
	/**
	 * Filled by onLoadResources and read by the scene builders, so resources must load before any
	 * scene is built. Several regions come from the same image file and scenes mix regions freely,
	 * so a field name does not tell which sprite shows it.
	 */
	private TextureRegion largeRingTextureRegion, smallRingTextureRegion,
			mediumTextureRegion, exlargeRingTextureRegion, gearMainTextureRegion,
			exlargeRing1TextureRegion ,exlargeRing2TextureRegion, medium1TextureRegion,
			gearSetLargeTextureRegion, gearSetSmallTextureRegion,
			minuteTextureRegion, hourTextureRegion;
	/**
	 * The scene currently handed to the engine; each rebuild replaces it and
	 * onConfigurationChanged rescales it.
	 */
	private Scene scene;
	private SharedPreferences prefs;

	float screenX = 0, screenY = 0;
	/**
	 * Camera centre in scene units, set by onLoadEngine; onConfigurationChanged moves the camera
	 * to it or to a scaled copy of it.
	 */
	private float xCenter = 0, yCenter = 0;
	/**
	 * Number of the last theme built; mediumColor reads it so mediumRing2 is tinted only when
	 * theme 2 created it.
	 */
	private int theme = 1;
	/**
	 * Camera height divided by camera width, fixed at load: above 1 when the camera was built in
	 * portrait (800 / 480 ≈ 1.667 for a 480 by 800 screen), below 1 when built in landscape.
	 */
	private float screenRatio = 0;
	/**
	 * 1 when the display was taller than wide at load, 2 when wider than tall;
	 * onConfigurationChanged compares it with the current orientation.
	 */
	private int mode = 0;
	int clockMode = 1;
	float scale = 1;

	/**
	 * Builds the engine with a camera whose shorter side is 480 units and whose longer side
	 * follows the display's aspect ratio, so artwork keeps the same size in scene units on any
	 * screen.
	 */
	@Override
	public org.anddev.andengine.engine.Engine onLoadEngine() {

		final DisplayMetrics dm = new DisplayMetrics();
		final WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		final Display d = wm.getDefaultDisplay();
		d.getMetrics(dm);

		// Real pixel sizes, used only to pick the branch and the aspect ratio below.
		CAMERA_WIDTH = dm.widthPixels;
		CAMERA_HEIGHT = dm.heightPixels;

		float newWidth = 0, newHeight = 480;

		// Landscape at load: height fixed at 480 and width scaled, e.g. 800 by 480 pixels gives
		// 800 / 480 × 480 = 800 units wide and screenRatio 480 / 800 = 0.6.
		if (CAMERA_WIDTH > CAMERA_HEIGHT) {
			newWidth = ((float) dm.widthPixels / dm.heightPixels) * 480;
			screenRatio = newHeight / newWidth;
			mode = 2;

			mCamera = new Camera(0, 0, newWidth, newHeight);
			mEngine = new org.anddev.andengine.engine.Engine(new EngineOptions(
					true,
					ScreenOrientation.PORTRAIT,
					new RatioResolutionPolicy(newWidth, newHeight),
					this.mCamera));
			// The new width is still larger than 480, so the portrait branch below is skipped
			// after this one runs.
			CAMERA_WIDTH = (int) newWidth;
			CAMERA_HEIGHT = (int) newHeight;
		}

		// Portrait at load: width fixed at 480 and height scaled, e.g. 720 by 1280 pixels gives
		// about 853.3 units tall, screenRatio about 1.778, and CAMERA_HEIGHT 853 after the int
		// cast.
		if (CAMERA_WIDTH < CAMERA_HEIGHT) {
			newHeight = ((float) dm.heightPixels / dm.widthPixels) * 480;
			newWidth = 480;
			screenRatio = newHeight / 480;
			mode = 1;

			mCamera = new Camera(0, 0, newWidth, newHeight);
			mEngine = new org.anddev.andengine.engine.Engine(new EngineOptions(
					true,
					ScreenOrientation.PORTRAIT,
					new RatioResolutionPolicy(newWidth, newHeight),
					this.mCamera));
			CAMERA_WIDTH = (int) newWidth;
			CAMERA_HEIGHT = (int) newHeight;
		}

		// Taken from the truncated int sizes, e.g. 240 by 426.5 for a 480 by 853 camera.
		xCenter = CAMERA_WIDTH / 2.0f;
		yCenter = CAMERA_HEIGHT / 2.0f;

		return mEngine;
	}

	/**
	 * Each image gets its own 512 by 512 atlas at offset 0,0, and the atlas is handed to the
	 * engine's texture manager; only the regions are kept, in fields for the scene builders.
	 */
	@Override
	public void onLoadResources() {

		prefs = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
		// Stays registered until onUnloadResources removes it.
		prefs.registerOnSharedPreferenceChangeListener(this);

		// Every asset name below is looked up under this folder.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		BitmapTextureAtlas exlargeRingAtlas = new BitmapTextureAtlas(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		exlargeRingTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(exlargeRingAtlas, this, "exlarge1.png", 0, 0);
		mEngine.getTextureManager().loadTexture(exlargeRingAtlas);

		BitmapTextureAtlas largeRingAtlas = new BitmapTextureAtlas(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		largeRingTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(largeRingAtlas, this, "large1.png", 0, 0);
		mEngine.getTextureManager().loadTexture(largeRingAtlas);

		BitmapTextureAtlas mediumAtlas = new BitmapTextureAtlas(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mediumTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mediumAtlas, this, "medium1.png", 0, 0);
		mEngine.getTextureManager().loadTexture(mediumAtlas);

		BitmapTextureAtlas smallRingAtlas = new BitmapTextureAtlas(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		smallRingTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(smallRingAtlas, this, "small1.png", 0, 0);
		mEngine.getTextureManager().loadTexture(smallRingAtlas);

		BitmapTextureAtlas gearMainAtlas = new BitmapTextureAtlas(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Same image as the small ring in a separate atlas, as are the two gear-set regions below
		// with the large and small ring images, so those regions draw the same pictures as the
		// rings.
		gearMainTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(gearMainAtlas, this, "small1.png", 0, 0);
		mEngine.getTextureManager().loadTexture(gearMainAtlas);

		BitmapTextureAtlas gearSetLargeAtlas = new BitmapTextureAtlas(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		gearSetLargeTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(gearSetLargeAtlas, this, "large1.png", 0, 0);
		mEngine.getTextureManager().loadTexture(gearSetLargeAtlas);

		BitmapTextureAtlas gearSetSmallAtlas = new BitmapTextureAtlas(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		gearSetSmallTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(gearSetSmallAtlas, this, "small1.png", 0, 0);
		mEngine.getTextureManager().loadTexture(gearSetSmallAtlas);

		BitmapTextureAtlas minuteAtlas = new BitmapTextureAtlas(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		minuteTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(minuteAtlas, this, "minute.png", 0, 0);
		mEngine.getTextureManager().loadTexture(minuteAtlas);

		BitmapTextureAtlas hourAtlas = new BitmapTextureAtlas(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		hourTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(hourAtlas, this, "hour.png", 0, 0);
		mEngine.getTextureManager().loadTexture(hourAtlas);
		
		BitmapTextureAtlas exlargeRing1Atlas = new BitmapTextureAtlas(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		exlargeRing1TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(exlargeRing1Atlas, this, "exlarge2.png", 0, 0);
		mEngine.getTextureManager().loadTexture(exlargeRing1Atlas);
		
		BitmapTextureAtlas medium1Atlas = new BitmapTextureAtlas(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		medium1TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(medium1Atlas, this, "medium2.png", 0, 0);
		mEngine.getTextureManager().loadTexture(medium1Atlas);
		
		BitmapTextureAtlas exlargeRing2Atlas = new BitmapTextureAtlas(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		exlargeRing2TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(exlargeRing2Atlas, this, "exlarge3.png", 0, 0);
		mEngine.getTextureManager().loadTexture(exlargeRing2Atlas);
		
	}
	
	/**
	 * Builds a fresh theme 1 scene and replaces the ring fields with new sprites. Each sprite
	 * turns at the angular velocity set on its own sensorPhysics handler, in degrees per second,
	 * so 15 makes a full turn in 24 seconds and negative values turn the other way. Children draw
	 * in attach order, so exlargeRing, attached last, draws over the rest.
	 */
	private Scene scene1(){
		this.scene = new Scene();
		this.scene.setBackground(new ColorBackground(0.0001f, 0.0001f,
				0.0001f));

		// Top-left corner that centres a sprite as wide as the large-ring region; for a region 512
		// wide in a 480-unit camera, x is (480 - 512) / 2 = -16 with integer division. Every
		// sprite here is placed by an offset from this point.
		int x = (CAMERA_WIDTH - this.largeRingTextureRegion.getWidth()) / 2;
		int y = (CAMERA_HEIGHT - this.largeRingTextureRegion.getHeight()) / 2;

		// Every SpinSprite is 512 by 512 whatever its region, so sprites sharing x and y share a
		// centre and the scale alone sets each ring's visible size.
		this.largeRing = new SpinSprite(x, y, largeRingTextureRegion);
		largeRing.sensorPhysics.setAngularVelocity(15);
		largeRing.setScale(0.9f);
		PhysicsHandler largeRingHandler = new PhysicsHandler(largeRing);
		largeRing.registerUpdateHandler(largeRingHandler);
		this.scene.attachChild(largeRing);

		this.smallRing = new SpinSprite(x, y, smallRingTextureRegion);
		smallRing.sensorPhysics.setAngularVelocity(30);
		smallRing.setScale(0.8f);
		PhysicsHandler smallRingHandler = new PhysicsHandler(smallRing);
		smallRing.registerUpdateHandler(smallRingHandler);
		this.scene.attachChild(smallRing);

		this.mediumRing = new SpinSprite(x, y, mediumTextureRegion);
		mediumRing.setScale(0.8f);
		mediumRing.sensorPhysics.setAngularVelocity(-20);
		PhysicsHandler mediumRingHandler = new PhysicsHandler(mediumRing);
		mediumRing.registerUpdateHandler(mediumRingHandler);
		this.scene.attachChild(mediumRing);

		// y grows downward, so this gear sits below and left of the centred rings and the two gear
		// sets sit above and right.
		this.spinGearMain = new SpinSprite(x - 120, y + 180, gearMainTextureRegion);
		spinGearMain.setScale(1.5f);
		spinGearMain.sensorPhysics.setAngularVelocity(-20);
		PhysicsHandler gearMainHandler = new PhysicsHandler(spinGearMain);
		spinGearMain.registerUpdateHandler(gearMainHandler);
		this.scene.attachChild(spinGearMain);

		this.spinGearLargeSet = new SpinSprite(x + 140, y - 280, gearSetLargeTextureRegion);
		spinGearLargeSet.setScale(0.4f);
		spinGearLargeSet.sensorPhysics.setAngularVelocity(15);
		PhysicsHandler gearLargeSetHandler = new PhysicsHandler(spinGearLargeSet);
		spinGearLargeSet.registerUpdateHandler(gearLargeSetHandler);
		this.scene.attachChild(spinGearLargeSet);

		this.spinGearSmallSet = new SpinSprite(x + 170, y - 280, gearSetSmallTextureRegion);
		spinGearSmallSet.setScale(0.7f);
		spinGearSmallSet.sensorPhysics.setAngularVelocity(30);
		PhysicsHandler gearSmallSetHandler = new PhysicsHandler(spinGearSmallSet);
		spinGearSmallSet.registerUpdateHandler(gearSmallSetHandler);
		this.scene.attachChild(spinGearSmallSet);

		this.exlargeRing = new SpinSprite(x, y, exlargeRingTextureRegion);
		exlargeRing.sensorPhysics.setAngularVelocity(-10);
		exlargeRing.setScale(0.9f);
		PhysicsHandler exlargeRingHandler = new PhysicsHandler(exlargeRing);
		exlargeRing.registerUpdateHandler(exlargeRingHandler);
		this.scene.attachChild(exlargeRing);
		
		return this.scene;
	}
	
	/**
	 * Same pattern as scene1 with a different arrangement; mediumRing reuses the large-ring image
	 * at 0.4 scale, and this is the only builder that creates mediumRing2.
	 */
	private Scene scene2(){
		this.scene = new Scene();
		this.scene.setBackground(new ColorBackground(0.0001f, 0.0001f,
				0.0001f));

		int x = (CAMERA_WIDTH - largeRingTextureRegion.getWidth()) / 2;
		int y = (CAMERA_HEIGHT - largeRingTextureRegion.getHeight()) / 2;

		this.largeRing = new SpinSprite(x, y, largeRingTextureRegion);
		largeRing.sensorPhysics.setAngularVelocity(15);
		largeRing.setScale(0.7f);
		PhysicsHandler largeRingHandler = new PhysicsHandler(largeRing);
		largeRing.registerUpdateHandler(largeRingHandler);
		this.scene.attachChild(largeRing);

		this.smallRing = new SpinSprite(x, y, smallRingTextureRegion);
		this.smallRing.sensorPhysics.setAngularVelocity(40);
		this.smallRing.setScale(0.7f);
		// Moves the small ring 55 right and 40 down, so it turns off-centre inside the larger
		// rings.
		this.smallRing.setPosition(this.smallRing.getX() + 55, this.smallRing.getY() + 40);
		PhysicsHandler smallRingHandler = new PhysicsHandler(this.smallRing);
		this.smallRing.registerUpdateHandler(smallRingHandler);
		this.scene.attachChild(this.smallRing);

		this.mediumRing = new SpinSprite(x, y, largeRingTextureRegion);
		mediumRing.setScale(0.4f);
		mediumRing.sensorPhysics.setAngularVelocity(-20);
		PhysicsHandler mediumRingHandler = new PhysicsHandler(mediumRing);
		mediumRing.registerUpdateHandler(mediumRingHandler);
		this.scene.attachChild(mediumRing);

		this.spinGearSmallSet = new SpinSprite(x + 170, y - 280, medium1TextureRegion);
		spinGearSmallSet.setScale(0.7f);
		spinGearSmallSet.sensorPhysics.setAngularVelocity(40);
		PhysicsHandler gearSmallSetHandler = new PhysicsHandler(spinGearSmallSet);
		spinGearSmallSet.registerUpdateHandler(gearSmallSetHandler);
		this.scene.attachChild(spinGearSmallSet);
		
		this.spinGearLargeSet = new SpinSprite(x - 160, y + 260, smallRingTextureRegion);
		spinGearLargeSet.setScale(1.4f);
		spinGearLargeSet.sensorPhysics.setAngularVelocity(35);
		PhysicsHandler gearLargeSetHandler = new PhysicsHandler(spinGearLargeSet);
		spinGearLargeSet.registerUpdateHandler(gearLargeSetHandler);
		this.scene.attachChild(spinGearLargeSet);
		
		// Exists only in theme 2; the other builders never attach it, which is why mediumColor
		// checks theme before tinting it.
		this.mediumRing2 = new SpinSprite(x + 170, y + 200, medium1TextureRegion);
		mediumRing2.setScale(0.3f);
		mediumRing2.sensorPhysics.setAngularVelocity(-60);
		PhysicsHandler mediumRing2Handler = new PhysicsHandler(mediumRing2);
		mediumRing2.registerUpdateHandler(mediumRing2Handler);
		this.scene.attachChild(mediumRing2);
		
		this.spinGearMain = new SpinSprite(x + 170, y + 217, largeRingTextureRegion);
		spinGearMain.setScale(0.3f);
		spinGearMain.sensorPhysics.setAngularVelocity(-20);
		PhysicsHandler gearMainHandler = new PhysicsHandler(spinGearMain);
		spinGearMain.registerUpdateHandler(gearMainHandler);
		this.scene.attachChild(spinGearMain);
		
		this.exlargeRing = new SpinSprite(x, y, exlargeRing1TextureRegion);
		exlargeRing.sensorPhysics.setAngularVelocity(-10);
		exlargeRing.setScale(1f);
		PhysicsHandler exlargeRingHandler = new PhysicsHandler(exlargeRing);
		exlargeRing.registerUpdateHandler(exlargeRingHandler);
		this.scene.attachChild(exlargeRing);
		
		return this.scene;
	}
	
	/**
	 * Third arrangement: five of the seven sprites share the centre and differ by image and scale,
	 * with spinGearSmallSet above and spinGearMain below and right.
	 */
	private Scene scene3(){
		this.scene = new Scene();
		this.scene.setBackground(new ColorBackground(0.0001f, 0.0001f,
				0.0001f));

		int x = (CAMERA_WIDTH - largeRingTextureRegion.getWidth()) / 2;
		int y = (CAMERA_HEIGHT - largeRingTextureRegion.getHeight()) / 2;

		this.largeRing = new SpinSprite(x, y, exlargeRing1TextureRegion);
		largeRing.sensorPhysics.setAngularVelocity(8);
		largeRing.setScale(0.8f);
		PhysicsHandler largeRingHandler = new PhysicsHandler(largeRing);
		largeRing.registerUpdateHandler(largeRingHandler);
		this.scene.attachChild(largeRing);

		this.smallRing = new SpinSprite(x, y, medium1TextureRegion);
		this.smallRing.sensorPhysics.setAngularVelocity(40);
		this.smallRing.setScale(0.7f);
		this.smallRing.setPosition(this.smallRing.getX(), this.smallRing.getY());
		PhysicsHandler smallRingHandler = new PhysicsHandler(this.smallRing);
		this.smallRing.registerUpdateHandler(smallRingHandler);
		this.scene.attachChild(this.smallRing);

		this.mediumRing = new SpinSprite(x, y, exlargeRingTextureRegion);
		mediumRing.setScale(0.4f);
		mediumRing.sensorPhysics.setAngularVelocity(-15);
		PhysicsHandler mediumRingHandler = new PhysicsHandler(mediumRing);
		mediumRing.registerUpdateHandler(mediumRingHandler);
		this.scene.attachChild(mediumRing);

		this.spinGearSmallSet = new SpinSprite(x, y - 280, smallRingTextureRegion);
		spinGearSmallSet.setScale(0.7f);
		spinGearSmallSet.sensorPhysics.setAngularVelocity(40);
		PhysicsHandler gearSmallSetHandler = new PhysicsHandler(spinGearSmallSet);
		spinGearSmallSet.registerUpdateHandler(gearSmallSetHandler);
		this.scene.attachChild(spinGearSmallSet);
		
		this.spinGearLargeSet = new SpinSprite(x, y, mediumTextureRegion);
		spinGearLargeSet.setScale(0.4f);
		spinGearLargeSet.sensorPhysics.setAngularVelocity(-60);
		PhysicsHandler gearLargeSetHandler = new PhysicsHandler(spinGearLargeSet);
		spinGearLargeSet.registerUpdateHandler(gearLargeSetHandler);
		this.scene.attachChild(spinGearLargeSet);
		
		this.spinGearMain = new SpinSprite(x + 170, y + 200, medium1TextureRegion);
		spinGearMain.setScale(0.9f);
		spinGearMain.sensorPhysics.setAngularVelocity(-50);
		PhysicsHandler gearMainHandler = new PhysicsHandler(spinGearMain);
		spinGearMain.registerUpdateHandler(gearMainHandler);
		this.scene.attachChild(spinGearMain);
		
		this.exlargeRing = new SpinSprite(x, y, exlargeRing2TextureRegion);
		exlargeRing.sensorPhysics.setAngularVelocity(-5);
		exlargeRing.setScale(1f);
		PhysicsHandler exlargeRingHandler = new PhysicsHandler(exlargeRing);
		exlargeRing.registerUpdateHandler(exlargeRingHandler);
		this.scene.attachChild(exlargeRing);
		
		return this.scene;
	}

	/**
	 * Called once after resources load; it creates the clock hands at the centred position and
	 * leaves attaching and colouring them to the settings handler.
	 */
	@Override
	public Scene onLoadScene() {

		int x = (CAMERA_WIDTH - largeRingTextureRegion.getWidth()) / 2;
		int y = (CAMERA_HEIGHT - largeRingTextureRegion.getHeight()) / 2;

		// The hands use the same x and y as the centred rings, so they turn about the same centre.
		this.minute = new TimeSetMinute(x, y, minuteTextureRegion);
		minute.setScale(0.9f);

		this.hour = new TimeSetHour(x, y, hourTextureRegion);
		hour.setScale(0.9f);

		// Builds this.scene for the saved theme and applies the saved colours. The hands must
		// exist first because this call attaches them. The null key makes it build at once.
		onSharedPreferenceChanged(prefs, null);

		return this.scene;
	}

	/**
	 * Taps are ignored.
	 */
	@Override
	protected void onTap(int pX, int pY) {
	}

	@Override
	public void onLoadComplete() {
	}
	
	/**
	 * Passes the pause on to the base service, the engine and this service's own onPause, in that
	 * order; onResumeGame mirrors it.
	 */
	@Override
	public void onPauseGame() {
		super.onPause();
		this.getEngine().onPause();
		this.onPause();
	}

	@Override
	public void onResumeGame() {
		super.onResume();
		this.getEngine().onResume();
		this.onResume();
	}

	/**
	 * Pairs with the registration in onLoadResources, so settings changes stop reaching this
	 * instance once its resources are unloaded.
	 */
	@Override
	public void onUnloadResources() {
		prefs.unregisterOnSharedPreferenceChangeListener(this);
	}

	/**
	 * Called by the system and again after each rebuild; it reads only the orientation, and any
	 * value other than portrait or landscape leaves scale and camera untouched.
	 */
	@Override
	public void onConfigurationChanged(Configuration config) {
		// Returning to the orientation the camera was built for resets the scene scale to 1. The
		// other orientation sets the x scale to 1/screenRatio and the y scale to screenRatio, so
		// a repeated change keeps the same scale.
		if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (mode == 1) {
				this.scene.setScale(1);
				this.mCamera.setCenter(xCenter, yCenter);
			}
			if (mode == 2) {
				// With screenRatio 0.5625 the x scale becomes about 1.778 and the y scale 0.5625.
				// The centre moves the same way.
				this.scene.setScaleX(1 / this.screenRatio);
				this.scene.setScaleY(this.screenRatio);
				this.mCamera.setCenter(xCenter / this.screenRatio, yCenter * this.screenRatio);
			}
		} else if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (mode == 1) {
				// For a 480 by 800 portrait camera, screenRatio is about 1.667, so landscape gives
				// x scale 0.6, y scale about 1.667 and centre (144, about 666.7).
				this.scene.setScaleX(1 / this.screenRatio);
				this.scene.setScaleY(this.screenRatio);
				this.mCamera.setCenter(xCenter / this.screenRatio, yCenter * this.screenRatio);
			}
			if (mode == 2) {
				this.scene.setScale(1);
				this.mCamera.setCenter(xCenter, yCenter);
			}
		}
	}

	/**
	 * Points at the current minute: every frame it reads the local clock and sets the rotation to
	 * minutes × 6 degrees, so 60 minutes make 360 and quarter past gives 90. Seconds are ignored,
	 * so the hand steps once a minute.
	 */
	private static class TimeSetMinute extends Sprite {

		/**
		 * Replaced every frame; holds only the latest clock reading.
		 */
		Date date;

		TimeSetMinute(float pX, float pY, TextureRegion textureRegion) {
			super(pX, pY, 512, 512, textureRegion);
		}

		@Override
		protected void onManagedUpdate(final float pSecondsElapsed) {
			this.date = new Date();
			this.setRotation(date.getMinutes() * 6.0f);
			super.onManagedUpdate(pSecondsElapsed);
		}
	}

	/**
	 * Points at the current hour: rotation is hours × 30 plus minutes × 0.5, so 3:30 gives 90 + 15
	 * = 105 degrees. getHours runs from 0 to 23, so afternoon values pass 360, e.g. 15:00 gives
	 * 450, which draws the same as 90.
	 */
	private static class TimeSetHour extends Sprite {

		Date date;

		TimeSetHour(float pX, float pY, TextureRegion textureRegion) {
			super(pX, pY, 512, 512, textureRegion);
		}

		@Override
		protected void onManagedUpdate(final float pSecondsElapsed) {
			this.date = new Date();
			this.setRotation(date.getHours() * 30.0f + date.getMinutes() * 0.5f);
			super.onManagedUpdate(pSecondsElapsed);
		}
	}

	/**
	 * A 512 by 512 sprite that carries its own PhysicsHandler; callers set an angular velocity on
	 * it and the sprite turns by that many degrees per second from then on.
	 */
	private static class SpinSprite extends Sprite {

		/**
		 * Field initialisers run after the Sprite constructor returns, so the handler already
		 * exists when the constructor body registers it.
		 */
		private final PhysicsHandler sensorPhysics = new PhysicsHandler(this);

		SpinSprite(float pX, float pY, TextureRegion textureRegion) {
			super(pX, pY, 512, 512, textureRegion);
			this.registerUpdateHandler(sensorPhysics);
		}

		/**
		 * Only passes on to Sprite's update, which runs the registered handlers that turn the
		 * sprite.
		 */
		@Override
		protected void onManagedUpdate(final float pSecondsElapsed) {
			super.onManagedUpdate(pSecondsElapsed);
		}
	}

	/**
	 * A null key means build now on the calling thread; any real key only schedules that null-key
	 * call, so the key itself is never read and every change rebuilds the whole scene.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// A change from the settings screen arrives on the main thread, so the rebuild is queued
		// on the engine's update thread, which updates and draws the scene.
		if (key != null) {
			mEngine.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					onSharedPreferenceChanged(prefs, null);
				}
			});
			return;
		}

		// Defaults apply to settings never saved: theme 1, no clock, small group red, medium and
		// large groups white, both hands red.
		String style = prefs.getString("styleList", "Theme 1");
		boolean clock = prefs.getBoolean("clockCheck", false);
		String smallColorName = prefs.getString("smallList", "Red");
		String mediumColorName = prefs.getString("mediumList", "White");
		String largeColorName = prefs.getString("largeList", "White");
		String hourColorName = prefs.getString("hourList", "Red");
		String minuteColorName = prefs.getString("minuteList", "Red");
		
		// The three branches differ only in theme number and builder; a style matching none of
		// them leaves this.scene and theme as they were.
		if (style.equals("Theme 1")) {
			if(this.scene != null){
				// The old scene's children include the hand sprites, so detaching them leaves the
				// hands without a parent before the new scene takes them.
				this.scene.detachChildren();
			}
			
			theme = 1;
			// The scene builders replace the ring fields with new sprites, so colours have to be
			// applied after this call. Any change rebuilds the whole scene.
			this.scene = scene1();
			
			// With the clock off the hands are simply not attached, and their colours are applied
			// only when they are shown.
			if (clock) {
				// Attached after the builder's sprites, so the hands draw over every ring, and the
				// minute hand over the hour hand.
				this.scene.attachChild(hour);
				this.scene.attachChild(minute);
				hourColor(hourColorName);
				minuteColor(minuteColorName);
			}
			
			// From here the engine updates and draws the new scene instead of the old one.
			mEngine.setScene(this.scene);
		}
		
		if (style.equals("Theme 2")) {
			if(this.scene != null){
				this.scene.detachChildren();
			}
			theme = 2;
			this.scene = scene2();
			
			if (clock) {
				this.scene.attachChild(hour);
				this.scene.attachChild(minute);
				hourColor(hourColorName);
				minuteColor(minuteColorName);
			}
			
			mEngine.setScene(this.scene);
		}
		
		if (style.equals("Theme 3")) {
			if(this.scene != null){
				this.scene.detachChildren();
			}
			theme = 3;
			this.scene = scene3();
			
			if (clock) {
				this.scene.attachChild(hour);
				this.scene.attachChild(minute);
				hourColor(hourColorName);
				minuteColor(minuteColorName);
			}
			
			mEngine.setScene(this.scene);
		}
		
		// A new scene starts at scale 1, so it takes the current orientation's scale and centre.
		onConfigurationChanged(getResources().getConfiguration());
		
		smallColor(smallColorName);
		// Setting names and ring fields do not match: the medium setting tints largeRing and
		// spinGearLargeSet, the large setting tints mediumRing and exlargeRing.
		mediumColor(mediumColorName);
		largeColor(largeColorName);
	}
	
	/**
	 * Maps a colour name to red, green and blue values from 0 to 1 and applies them to smallRing,
	 * spinGearMain and spinGearSmallSet. Names are tested one after another and at most one
	 * matches; a name outside the eleven listed leaves all three unchanged. The same eleven names
	 * and values recur in every colour method, so adding a colour means adding it to each.
	 */
	private void smallColor(String s){
		if(s.equals("White")){
			this.smallRing.setColor(1, 1, 1);
			this.spinGearMain.setColor(1, 1, 1);
			this.spinGearSmallSet.setColor(1, 1, 1);
		}
		if(s.equals("Red")){
			this.smallRing.setColor(0.8f, 0, 0);
			this.spinGearMain.setColor(0.8f, 0, 0);
			this.spinGearSmallSet.setColor(0.8f, 0, 0);
		}
		if(s.equals("Pink")){
			this.smallRing.setColor(1, 0.4745098f, 0.4745098f);
			this.spinGearMain.setColor(1, 0.4745098f, 0.4745098f);
			this.spinGearSmallSet.setColor(1, 0.4745098f, 0.4745098f);
		}
		if(s.equals("Orange")){
			this.smallRing.setColor(1, 0.5411765f, 0);
			this.spinGearMain.setColor(1, 0.5411765f, 0);
			this.spinGearSmallSet.setColor(1, 0.5411765f, 0);
		}
		if(s.equals("Yellow")){
			this.smallRing.setColor(1, 0.9882353f, 0);
			this.spinGearMain.setColor(1, 0.9882353f, 0);
			this.spinGearSmallSet.setColor(1, 0.9882353f, 0);
		}
		if(s.equals("Green")){
			this.smallRing.setColor(0, 0.79607844f, 0.09411765f);
			this.spinGearMain.setColor(0, 0.79607844f, 0.09411765f);
			this.spinGearSmallSet.setColor(0, 0.79607844f, 0.09411765f);
		}
		if(s.equals("Aqua")){
			this.smallRing.setColor(0, 0.99215686f, 0.5372549f);
			this.spinGearMain.setColor(0, 0.99215686f, 0.5372549f);
			this.spinGearSmallSet.setColor(0, 0.99215686f, 0.5372549f);
		}
		if(s.equals("Cyan")){
			this.smallRing.setColor(0, 0.9411765f, 0.9529412f);
			this.spinGearMain.setColor(0, 0.9411765f, 0.9529412f);
			this.spinGearSmallSet.setColor(0, 0.9411765f, 0.9529412f);
		}
		if(s.equals("Blue")){
			this.smallRing.setColor(0, 0.11764706f, 1);
			this.spinGearMain.setColor(0, 0.11764706f, 1);
			this.spinGearSmallSet.setColor(0, 0.11764706f, 1);
		}
		if(s.equals("Purple")){
			this.smallRing.setColor(0.7372549f, 0, 0.8039216f);
			this.spinGearMain.setColor(0.7372549f, 0, 0.8039216f);
			this.spinGearSmallSet.setColor(0.7372549f, 0, 0.8039216f);
		}
		if(s.equals("Gray")){
			this.smallRing.setColor(0.52156866f, 0.52156866f, 0.52156866f);
			this.spinGearMain.setColor(0.52156866f, 0.52156866f, 0.52156866f);
			this.spinGearSmallSet.setColor(0.52156866f, 0.52156866f, 0.52156866f);
		}
	}

	/**
	 * Tints largeRing and spinGearLargeSet; mediumRing2 only when theme is 2, since in other
	 * themes it is either null or a sprite left from an earlier theme 2 scene that is no longer
	 * attached.
	 */
	private void mediumColor(String s){
		if(s.equals("White")){
			this.largeRing.setColor(1, 1, 1);
			this.spinGearLargeSet.setColor(1, 1, 1);
			if (theme == 2) {
				this.mediumRing2.setColor(1, 1, 1);
			}
		}
		if(s.equals("Red")){
			this.largeRing.setColor(0.8f, 0, 0);
			this.spinGearLargeSet.setColor(0.8f, 0, 0);
			if (theme == 2) {
				this.mediumRing2.setColor(0.8f, 0, 0);
			}
		}
		if(s.equals("Pink")){
			this.largeRing.setColor(1, 0.4745098f, 0.4745098f);
			this.spinGearLargeSet.setColor(1, 0.4745098f, 0.4745098f);
			if (theme == 2) {
				this.mediumRing2.setColor(1, 0.4745098f, 0.4745098f);
			}
		}
		if(s.equals("Orange")){
			this.largeRing.setColor(1, 0.5411765f, 0);
			this.spinGearLargeSet.setColor(1, 0.5411765f, 0);
			if (theme == 2) {
				this.mediumRing2.setColor(1, 0.5411765f, 0);
			}
		}
		if(s.equals("Yellow")){
			this.largeRing.setColor(1, 0.9882353f, 0);
			this.spinGearLargeSet.setColor(1, 0.9882353f, 0);
			if (theme == 2) {
				this.mediumRing2.setColor(1, 0.9882353f, 0);
			}
		}
		if(s.equals("Green")){
			this.largeRing.setColor(0, 0.79607844f, 0.09411765f);
			this.spinGearLargeSet.setColor(0, 0.79607844f, 0.09411765f);
			if (theme == 2) {
				this.mediumRing2.setColor(0, 0.79607844f, 0.09411765f);
			}
		}
		if(s.equals("Aqua")){
			this.largeRing.setColor(0, 0.99215686f, 0.5372549f);
			this.spinGearLargeSet.setColor(0, 0.99215686f, 0.5372549f);
			if (theme == 2) {
				this.mediumRing2.setColor(0, 0.99215686f, 0.5372549f);
			}
		}
		if(s.equals("Cyan")){
			this.largeRing.setColor(0, 0.9411765f, 0.9529412f);
			this.spinGearLargeSet.setColor(0, 0.9411765f, 0.9529412f);
			if (theme == 2) {
				this.mediumRing2.setColor(0, 0.9411765f, 0.9529412f);
			}
		}
		if(s.equals("Blue")){
			this.largeRing.setColor(0, 0.11764706f, 1);
			this.spinGearLargeSet.setColor(0, 0.11764706f, 1);
			if (theme == 2) {
				this.mediumRing2.setColor(0, 0.11764706f, 1);
			}
		}
		if(s.equals("Purple")){
			this.largeRing.setColor(0.7372549f, 0, 0.8039216f);
			this.spinGearLargeSet.setColor(0.7372549f, 0, 0.8039216f);
			if (theme == 2) {
				this.mediumRing2.setColor(0.7372549f, 0, 0.8039216f);
			}
		}
		if(s.equals("Gray")){
			this.largeRing.setColor(0.52156866f, 0.52156866f, 0.52156866f);
			this.spinGearLargeSet.setColor(0.52156866f, 0.52156866f, 0.52156866f);
			if (theme == 2) {
				this.mediumRing2.setColor(0.52156866f, 0.52156866f, 0.52156866f);
			}
		}
	}
	
	/**
	 * Tints mediumRing and exlargeRing with the same name-to-value table as the other colour
	 * methods.
	 */
	private void largeColor(String s){
		if(s.equals("White")){
			this.mediumRing.setColor(1, 1, 1);
			this.exlargeRing.setColor(1, 1, 1);
		}
		if(s.equals("Red")){
			this.mediumRing.setColor(0.8f, 0, 0);
			this.exlargeRing.setColor(0.8f, 0, 0);
		}
		if(s.equals("Pink")){
			this.mediumRing.setColor(1, 0.4745098f, 0.4745098f);
			this.exlargeRing.setColor(1, 0.4745098f, 0.4745098f);
		}
		if(s.equals("Orange")){
			this.mediumRing.setColor(1, 0.5411765f, 0);
			this.exlargeRing.setColor(1, 0.5411765f, 0);
		}
		if(s.equals("Yellow")){
			this.mediumRing.setColor(1, 0.9882353f, 0);
			this.exlargeRing.setColor(1, 0.9882353f, 0);
		}
		if(s.equals("Green")){
			this.mediumRing.setColor(0, 0.79607844f, 0.09411765f);
			this.exlargeRing.setColor(0, 0.79607844f, 0.09411765f);
		}
		if(s.equals("Aqua")){
			this.mediumRing.setColor(0, 0.99215686f, 0.5372549f);
			this.exlargeRing.setColor(0, 0.99215686f, 0.5372549f);
		}
		if(s.equals("Cyan")){
			this.mediumRing.setColor(0, 0.9411765f, 0.9529412f);
			this.exlargeRing.setColor(0, 0.9411765f, 0.9529412f);
		}
		if(s.equals("Blue")){
			this.mediumRing.setColor(0, 0.11764706f, 1);
			this.exlargeRing.setColor(0, 0.11764706f, 1);
		}
		if(s.equals("Purple")){
			this.mediumRing.setColor(0.7372549f, 0, 0.8039216f);
			this.exlargeRing.setColor(0.7372549f, 0, 0.8039216f);
		}
		if(s.equals("Gray")){
			this.mediumRing.setColor(0.52156866f, 0.52156866f, 0.52156866f);
			this.exlargeRing.setColor(0.52156866f, 0.52156866f, 0.52156866f);
		}
	}
	
	/**
	 * Same table applied to the hour hand alone; since the hand sprite is reused across rebuilds,
	 * an unknown name leaves whatever tint it had before.
	 */
	private void hourColor(String s){
		if(s.equals("White")){
			this.hour.setColor(1, 1, 1);
		}
		if(s.equals("Red")){
			this.hour.setColor(0.8f, 0, 0);
		}
		if(s.equals("Pink")){
			this.hour.setColor(1, 0.4745098f, 0.4745098f);
		}
		if(s.equals("Orange")){
			this.hour.setColor(1, 0.5411765f, 0);
		}
		if(s.equals("Yellow")){
			this.hour.setColor(1, 0.9882353f, 0);
		}
		if(s.equals("Green")){
			this.hour.setColor(0, 0.79607844f, 0.09411765f);
		}
		if(s.equals("Aqua")){
			this.hour.setColor(0, 0.99215686f, 0.5372549f);
		}
		if(s.equals("Cyan")){
			this.hour.setColor(0, 0.9411765f, 0.9529412f);
		}
		if(s.equals("Blue")){
			this.hour.setColor(0, 0.11764706f, 1);
		}
		if(s.equals("Purple")){
			this.hour.setColor(0.7372549f, 0, 0.8039216f);
		}
		if(s.equals("Gray")){
			this.hour.setColor(0.52156866f, 0.52156866f, 0.52156866f);
		}
	}
	
	/**
	 * Same table applied to the minute hand alone, called only when the clock is shown.
	 */
	private void minuteColor(String s){
		if(s.equals("White")){
			this.minute.setColor(1, 1, 1);
		}
		if(s.equals("Red")){
			this.minute.setColor(0.8f, 0, 0);
		}
		if(s.equals("Pink")){
			this.minute.setColor(1, 0.4745098f, 0.4745098f);
		}
		if(s.equals("Orange")){
			this.minute.setColor(1, 0.5411765f, 0);
		}
		if(s.equals("Yellow")){
			this.minute.setColor(1, 0.9882353f, 0);
		}
		if(s.equals("Green")){
			this.minute.setColor(0, 0.79607844f, 0.09411765f);
		}
		if(s.equals("Aqua")){
			this.minute.setColor(0, 0.99215686f, 0.5372549f);
		}
		if(s.equals("Cyan")){
			this.minute.setColor(0, 0.9411765f, 0.9529412f);
		}
		if(s.equals("Blue")){
			this.minute.setColor(0, 0.11764706f, 1);
		}
		if(s.equals("Purple")){
			this.minute.setColor(0.7372549f, 0, 0.8039216f);
		}
		if(s.equals("Gray")){
			this.minute.setColor(0.52156866f, 0.52156866f, 0.52156866f);
		}
	}
}
