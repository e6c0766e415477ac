/*
 * Turns touches and tilt into commands for the car held by this singleton, and moves the shared
 * camera toward a point ahead of the car. Touches above yThreshold pick brake, accelerate or stop
 * by horizontal band, and any release stops the engine. The camera target is clamped to limits set
 * by setBoundary, and other manipulators reuse that clamp through constrainX and constrainY. Until
 * setBoundary runs, all four limits are zero and every target clamps to (0, 0).
 */
package com.sk.gtmoto.manipulation;

import com.brarotra.framework.Manipulator;
import com.brarotra.framework.graphics.Camera2D;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.graphics.Renderable;
import com.sk.gtmoto.entities.MotoCar;
import com.sk.gtmoto.game.GameManager;

import javax.microedition.khronos.opengles.GL10;

public class DriverManipulator extends Manipulator {

	/**
	 * Brake band is the leftmost 30% of the screen width; for a width of 800 this is x < 240.
	 */
	public static final float breakThreshold = 0.3f * GraphicsManager.screenWidth();

	/**
	 * Accelerate band mirrors the brake band on the right; for width 800, 800 - 240 gives x > 560.
	 */
	public static final float accelerateThreshold = GraphicsManager.screenWidth() - breakThreshold;

	/**
	 * Touches with a y coordinate below this threshold control the motor.
	 */
	public static final float yThreshold = GraphicsManager.screenHeight(0.80f);

	/**
	 * The camera that follows the car.
	 */
	public static final Camera2D camera = GraphicsManager.getInstance().getCamera();
	
	/**
	 * Only instance, since the constructor is private.
	 */
	public static final DriverManipulator instance = new DriverManipulator();

	private MotoCar car;

	/**
	 * Horizontal speed at which the camera look-ahead reaches its full offset, 20% of the car's
	 * maximum speed.
	 */
	private float carSpeedXThreshold = MotoCar.maxSpeed * 0.2f;

	/**
	 * The camera's offset from the car.
	 **/ 
	private final float cameraOffsetX = 0.4f * GraphicsManager.screenWidth();
	private final float cameraOffsetY = -0.1f * GraphicsManager.screenHeight();

	// The camera moving border
	private float cameraMinX;
	private float cameraMaxX;
	private float cameraMinY;
	private float cameraMaxY;

	private DriverManipulator() {
		setPriority(Renderable.PRIORITY.MIDDLE);
	}

	@Override
	public void render(GL10 gl, float elapsedTime) {
	}

	@Override
	public void finish() {
		// Without a car, later updates and touches do nothing until setCar is called again.
		car = null;
	}

	/**
	 * The camera will change towards to different offset according cars speed.
	 **/
	@Override
	protected void updateInternal(float elapsedTime) {
		if (car != null) {
			float carSpeedX = car.getSpeedX();
			float carSpeedY = car.getSpeedY();

			
			float xOffset;
			// Between the speed thresholds the offset scales linearly; with width 800 (offset
			// 320), half the threshold speed gives 160, and reversing gives the mirrored
			// look-behind.
			if (carSpeedX > carSpeedXThreshold)
				xOffset = cameraOffsetX;
			else if (carSpeedX < -carSpeedXThreshold)
				xOffset = -cameraOffsetX;
			else
				xOffset = (carSpeedX / carSpeedXThreshold) * cameraOffsetX;

			float yOffset = cameraOffsetY;
			// Only upward speed raises the target, by a tenth of that speed; otherwise the base
			// offset of -10% of the height is kept.
			if (carSpeedY > 0) {
				yOffset += 0.1f * carSpeedY;
			}
			
			float targetX = car.getX() + xOffset;
			float targetY = car.getY() + yOffset;
			
			
			// Set the border for camera
			targetX = Math.max(cameraMinX, Math.min(cameraMaxX, targetX));
			targetY = Math.max(cameraMinY, Math.min(cameraMaxY, targetY));

			// make the camera follow the car after calculating 
			camera.follow(targetX, targetY, 5.0f * elapsedTime);
		}
	}

	/**
	 * Same clamp as the camera target, so other manipulators stay inside the camera limits.
	 */
	public float constrainX(float x) {
		return Math.max(cameraMinX, Math.min(cameraMaxX, x));
	}

	public float constrainY(float y) {
		return Math.max(cameraMinY, Math.min(cameraMaxY, y));
	}

	@Override
	protected void touchDown(int x, int y) {
		// Touches at or past yThreshold are ignored, as are touches when there is no car.
		if (car == null || y >= yThreshold)
			return;

		if(x < breakThreshold)
			car.breakEngine();
		else if(x > accelerateThreshold)
			car.startEngine();
		else
			car.stopEngine();
	}

	@Override
	protected void touchMove(int x, int y) {
		
	}

	@Override
	protected void touchUp(int x, int y) {
		// Any release, wherever it lands, stops the engine, including a release that ends a brake
		// touch.
		if(car != null)
			car.stopEngine();
	}

	public void setCar(MotoCar car) {
		this.car = car;
	}

	public void setAccelerate(float acceleration) {
		// Tilt is ignored while the game is paused, and otherwise becomes a mass-centre shift of
		// 0.18 times the acceleration.
		if (car == null || GameManager.instance.isPausing())
			return;
		car.moveMassCenter(acceleration * 0.18f);
	}

	/**
	 * @param left
	 * @param right
	 * @param bottom
	 * @param top
	 */
	public void setBoundary(float left, float right, float bottom, float top) {
		// X limits are inset by half a screen width from each side; with left 0, right 5000 and
		// width 800, x is clamped to [400, 4600]. If right - left is less than the width, min
		// exceeds max and the clamp always returns cameraMinX.
		cameraMinX = left + 0.5f * GraphicsManager.screenWidth();
		cameraMaxX = right - 0.5f * GraphicsManager.screenWidth();
		// The lower limit sits half a screen height below bottom, while top is used unchanged.
		cameraMinY = bottom - 0.5f * GraphicsManager.screenHeight();
		cameraMaxY = top;
	}
}
