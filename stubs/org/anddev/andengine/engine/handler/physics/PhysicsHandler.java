/* Stand-in for AndEngine (GLES1), which no registry here serves: it keeps the state the wallpaper sets and draws nothing. */
package org.anddev.andengine.engine.handler.physics;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.Entity;

/** Turns its entity by the angular velocity, in degrees per second, on every update. */
public class PhysicsHandler implements IUpdateHandler {

	private final Entity mEntity;
	private float mAngularVelocity;

	public PhysicsHandler(final Entity pEntity) {
		this.mEntity = pEntity;
	}

	public void setAngularVelocity(final float pAngularVelocity) {
		this.mAngularVelocity = pAngularVelocity;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		this.mEntity.setRotation(this.mEntity.getRotation() + this.mAngularVelocity * pSecondsElapsed);
	}
}
