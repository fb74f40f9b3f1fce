/* Stand-in for AndEngine (GLES1), which no registry here serves: it keeps the state the wallpaper sets and draws nothing. */
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);
}
