/*
 * Builds and drives a physics motorbike with a ragdoll rider. A carriage body carries a head
 * sensor. Two wheels are motor-jointed to small axle bodies, and the axles are held to the
 * carriage by sliding spring joints. Each update either steers the intact bike or follows the
 * fallen ragdoll. Steering covers springs, balance, engine, ghost-frame recording, flip detection
 * and finish or fall checks. Collision, sensor and explode events call crash(), which removes the
 * joints, frees the rider and starts a fail timer; heal() rebuilds the rider and joints to resume.
 * The smoke and dust particle systems and the ghost car are static, so all instances share them.
 */
package com.sk.gtmoto.entities;

import com.box2d.b2Body;
import com.box2d.b2ContactWrapper;
import com.box2d.b2Fixture;
import com.brarotra.framework.Skeleton.RenderableListenerEntity;
import com.brarotra.framework.entities.EntityManager;
import com.brarotra.framework.events.AbstractEvent;
import com.brarotra.framework.events.CollisionEvent;
import com.brarotra.framework.events.EventManager;
import com.brarotra.framework.events.EventType;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.math.Vector2;
import com.brarotra.framework.physics.PhysicsBodyUtil;
import com.brarotra.framework.physics.PhysicsManager;
import com.brarotra.framework.physics.PrismaticJoint;
import com.brarotra.framework.physics.RevoluteJoint;
import com.brarotra.framework.physics.TextureEntity;
import com.brarotra.ndk.graphics.ParticleSystem;
import com.brarotra.ndk.graphics.Sprite2D;
import com.brarotra.ndk.graphics.TextureManager;
import com.moto.game.car.speed4027.R;
import com.sk.gtmoto.GLScreenView;
import com.sk.gtmoto.entities.ragdolls.Body;
import com.sk.gtmoto.entities.ragdolls.Ragdoll;
import com.sk.gtmoto.game.GameManager;
import com.sk.gtmoto.manipulation.RagdollManipulator;
import com.sk.gtmoto.scenes.PlayingScene;
import com.sk.gtmoto.sounds.SoundManager;
import com.sk.gtmoto.ui.TopUI;

import javax.microedition.khronos.opengles.GL10;

public class MotoCar extends RenderableListenerEntity
{
	public final static float density = 2.0f;
	public final static float restitution = 0.01f;
	/**
	 * Size taken from screen height; most lengths below are multiples of it, so the bike scales
	 * with the display.
	 */
	public final static float wheelRadius = GraphicsManager.screenHeight() * 0.028f;
	/**
	 * Chosen so the front tire texture spans 2.2 wheel radii; every sprite uses the same scale to
	 * stay in proportion.
	 */
	public final static float pixelScale = wheelRadius * 2.2f / TextureManager.getInstance().getTexture(R.array.altas2_bike_tire_front).getAltasWidth();

	
	public final static float maxMotorSpeed = 219.9115f;
	/**
	 * Rim speed of a wheel turning at maxMotorSpeed (v = ω·r); it normalises speed in the engine
	 * torque falloff and the crash hurt sound.
	 */
	public final static float maxSpeed = maxMotorSpeed * wheelRadius;
	/**
	 * 0.4π rad is 72°; createJoints builds the front and back shock axes from sin/cos of
	 * +axleAngle and -axleAngle.
	 */
	private static final float axleAngle = (float)(Math.PI * 0.4f);
	private static final float carriageHeight = wheelRadius * 1.5f;
	private static final float carriageWidth = carriageHeight * 2.5f;
	private static final float wheelOffsetX = wheelRadius * 2.3f;
	private static final float wheelOffsetY = wheelRadius * 0.99f;
	private static final float smokeOffsetX = -carriageWidth * 0.7f;
	private static final float smokeOffsetY = wheelRadius * 1.0f;
	private static final float smokeSpeed = wheelRadius * 10.2f;
	private static final float sensorRadius = wheelRadius * 1.0f;
	private static final float sensorOffsetX = carriageWidth * 0.1f;
	private static final float sensorOffsetY = -wheelRadius * 2.25f;
	/**
	 * Neutral pose index: moveMassCenter maps a lean of 0 to (1+0)*5 = 5, the middle of the 11
	 * pose frames.
	 */
	public static final int centerIndex = 5;
	
	/**
	 * Shared by every bike; each constructor resets them so old particles don't carry over.
	 */
	private static final ParticleSystem smokePS = new ParticleSystem(24);
	private static final ParticleSystem dustPS = new ParticleSystem(24);
	
	static
	{
		smokePS.addTexture(R.array.altas2_smoke1);
		smokePS.setEmissionRate(36);
		smokePS.setDuration(ParticleSystem.DurationInfinity);
		smokePS.setLinarSpeed(0, 0);
		smokePS.setSpin(0, (float)Math.PI * 2, 0, (float)Math.PI * 2);
		smokePS.setLife(0.5f, 0.05f);
		float mainScale = wheelRadius * 0.8f;
		smokePS.setSize(mainScale, mainScale * 0.1f, mainScale * 2.4f, mainScale * 0.2f);
		smokePS.setColor(0f, 0f, 0f, 0.6f);
		smokePS.setEndColor(0f, 0f, 0f, 0.0f);
		
		dustPS.addTexture(R.array.altas2_dust0);
		dustPS.addTexture(R.array.altas2_dust1);
		dustPS.addTexture(R.array.altas2_dust2);
		dustPS.addTexture(R.array.altas2_dust3);
		dustPS.setEmissionRate(32);
		dustPS.setDuration(ParticleSystem.DurationInfinity);
		dustPS.setLife(0.5f, 0.05f);
		// Dust falls under the world gravity converted to screen units.
		dustPS.setGravity(0, PhysicsManager.physicsToScreen(PhysicsManager.instance.getGravityY()));
		mainScale = wheelRadius * 0.8f;
		dustPS.setSize(mainScale, mainScale * 0.1f, ParticleSystem.StartSizeEqualToEndSize, 0);
		dustPS.setEndColor(0.5f, 0.5f, 0.5f, 0.5f);
	}

	public final static int driverPoseFramesCount = 11;
	
	
	public static final GhostCar staticGhostCar = new GhostCar();
	
	
	/**
	 * Set by startEngine, breakEngine and stopEngine; updateEngine reads it each controlled frame.
	 */
	private static enum Status
	{
		None,
		Accelerate,
		Break
	}
	
	private TextureEntity wheelBack;
	private TextureEntity wheelFront;	
	private TextureEntity carriage;
	private Sprite2D lightSprite;

	private RevoluteJoint motorBack;
	private RevoluteJoint motorFront;
	private PrismaticJoint shockJointBack;
	private PrismaticJoint shockJointFront; 
	
	private float springForceUnit;
	private float balanceTorque;
	private float breakTorque;
	private float maxMotorTorque;
	
	private b2Body axleBackBody;
	private b2Body axleFrontBody;
	
	private b2Body carriageBody;
	private float wheelInertia;
	private float carriageMass;

	private Status status = Status.None;
	
	/**
	 * Rider lean, clamped to ±massCenterOffsetRateMax; its sign chooses which way balanceCar
	 * pushes.
	 */
	private float massCenterOffsetRate;
	
	private Ragdoll ragdoll;
	private boolean isCrashed;

	private b2Fixture sensorHead;
	/**
	 * Solid circle just inside the sensor circle at the same spot; crash zeroes both filters so
	 * the head stops reporting contacts.
	 */
	private b2Fixture fakeHead;
	
	private final float targetX;
	private final float hurThreshold;
	private final float bottomY;

	private int currentDriverIndex;
	
	/**
	 * When non-null, update writes 10 floats per recorded frame into its frames array.
	 */
	private final GhostCarRecords record;
	private final GhostCar ghostCar;
	private Vector2 smokeV = new Vector2();
	private float dustX;
	private float dustY;
	private boolean hasDust;
	private final float landThrshold;
	
	private boolean isFinished;
	private final float shoutThreshold;
	
	private final float[] recordFrames;
	
	private boolean couldControl;
	
	/**
	 * Order matters: createPhysics runs while ragdoll is still null, and the thresholds need the
	 * ragdoll's mass. With hurThreshold = 0.1·mass·g, the ladder is land = 0.38·24 = 9.12× and
	 * shout = 24× that value.
	 */
	public MotoCar(GhostCarRecords record, GhostCar ghostCar, float targetX, float bottomY)
	{
		this.record = record;
		if (this.record != null)
			recordFrames = this.record.frames;
		else
			recordFrames = null;
		this.ghostCar = ghostCar;
		this.targetX = targetX;
		this.bottomY = bottomY;
		wheelBack = new TextureEntity(R.array.altas2_bike_tire_rear);
		// The parts are updated and rendered by this entity's own update and render, not
		// individually.
		wheelBack.unregister();
		wheelBack.setSizeByPixelScale(pixelScale);
		wheelFront = new TextureEntity(R.array.altas2_bike_tire_front);
		wheelFront.unregister();
		wheelFront.setSizeByPixelScale(pixelScale);
		carriage = new TextureEntity(R.array.altas2_bike_body);
		carriage.setSizeByPixelScale(pixelScale);
		carriage.unregister();
		
		lightSprite = new Sprite2D();
		lightSprite.setTexId(R.array.altas2_light);
		lightSprite.setSizeByPixelScale(pixelScale);
		lightSprite.setOffset(wheelRadius * 4.0f, -wheelRadius * 1.8f);

		
		// Its setPosition call happens before the ragdoll exists, hence the null check in
		// setPosition.
		createPhysics();
		
		ragdoll = new Ragdoll(createRagdollConfig());
		hurThreshold = ragdoll.getMass() * 0.1f * PhysicsManager.instance.getGravityY();
		shoutThreshold = hurThreshold * 24;
		landThrshold = shoutThreshold * 0.38f;

		smokePS.reset();
		dustPS.reset();
		
		// Event types are declared before addListener registers this entity.
		addEventType(EventType.SensorContact);
		addEventType(EventType.Collide);
		addEventType(EventType.StartExplode);
		addListener();
		
		setVisible(true);
	}
	
	/**
	 * The axle bodies are raw bodies, not TextureEntity parts, so they are destroyed here through
	 * PhysicsBodyUtil.
	 */
	@Override
	protected void disposeInternal()
	{
		super.disposeInternal();
		ragdoll.dispose();
		wheelBack.delete();
		wheelFront.delete();
		carriage.delete();
		
		PhysicsBodyUtil.destroyBody(axleBackBody);
		axleBackBody = null;
		PhysicsBodyUtil.destroyBody(axleFrontBody);
		axleFrontBody = null;
		
		shockJointBack = null;
		shockJointFront = null;
	}

	@Override
	public void render(GL10 gl, float frameStep)
	{
		wheelBack.render(gl, frameStep);
		wheelFront.render(gl, frameStep);		
		carriage.render(gl, frameStep);
		ragdoll.render(gl, frameStep);
		
		if (ghostCar != null)
			ghostCar.render(frameStep);
		
		// Headlight, exhaust smoke and dust appear only while the bike is intact.
		if (!isCrashed)
		{
	 
			lightSprite.setPosition(position.X, position.Y , angle);
			lightSprite.render(frameStep);
			
			// The exhaust offset is rotated by the bike angle so smoke stays at the tail when the
			// bike tilts.
			smokeV.set(smokeOffsetX, smokeOffsetY);
			smokeV.RotateVector(angle);
			smokePS.setPosition(position.X + smokeV.X, position.Y + smokeV.Y, 0, 0);
			// Puffs move at the bike's X velocity minus smokeSpeed, so they trail behind.
			smokePS.setLinarSpeed(linearVelocity.X - smokeSpeed, 0);
			smokePS.update(frameStep);
			
			// Near-zero by default; dust emits only on a frame that follows a back-wheel contact.
			dustPS.setEmissionRate(0.000001f);
			if (hasDust)
			{
				
				// 2π rad/s is one wheel turn per second; below that, no dust is thrown.
				if (wheelBack.getAngularVelocity() > 2 * (float)Math.PI)
				{
					dustPS.setEmissionRate(24.0f);
					dustPS.setPosition(dustX, dustY, 0, 0);
					dustDir.set(dustX - wheelBack.getX(), dustY - wheelBack.getY());
					// Aim is the wheel-centre-to-contact direction turned by 0.8π, with 0.125π
					// spread. Speed is six times that distance.
					dustPS.setRotation(dustDir.getAngle() + (float)Math.PI * 0.8f, (float)Math.PI * 0.125f);
					float dustSpeed = dustDir.getLength() * 6.0f;
					dustPS.setLinarSpeed(dustSpeed, dustSpeed * 0.3f);
				}
				// Cleared each frame so dust needs a fresh contact to restart.
				hasDust = false;
			}
				
			dustPS.update(frameStep);
		}
	}
	
	/**
	 * Scratch vector reused by render to avoid allocating every frame.
	 */
	private Vector2 dustDir = new Vector2();

	@Override
	public void HandleEvent(AbstractEvent evt)
	{
		switch (evt.getType())
		{
		case Collide:
			
			CollisionEvent ce = (CollisionEvent) evt;
			// After a crash, only impacts involving the ragdoll Body make sound. Volume is impulse
			// / (5·hurThreshold), so an impulse of 3·hurThreshold gives 0.6. A result of -100 is
			// treated as no match.
			if (isCrashed)
			{
				if (-100 != ce.tryGetOtherId(Body.id))
				{
					
					if (!ragdoll.isBroken())
					{
						float impluse = ce.getContact().getNormalImpulse();
						if (impluse > hurThreshold)
							SoundManager.instance.hurt(impluse / (hurThreshold * 5.0f));
					}
				}
				
				break;
			}
			
			// Back-wheel contacts pass the other body's id to GroundManager and store the contact
			// point, in screen units, for the next render's dust.
			int otherId = ce.tryGetOtherId(wheelBackId);
			if (-100 != otherId)
			{
				GroundManager.instance.touchGlass(otherId);

				b2ContactWrapper cw = ce.getContact();
				dustX = PhysicsManager.physicsToScreen(cw.getTouchX());
				dustY = PhysicsManager.physicsToScreen(cw.getTouchY());
				hasDust = true;

				
				float impluse = ce.getContact().getNormalImpulse();
				// Checked from the strongest down: above shoutThreshold shouts, otherwise above
				// landThrshold plays the landing sound.
				if (impluse > shoutThreshold)
					SoundManager.instance.shout();
				else if (impluse > landThrshold)
					SoundManager.instance.bikeLand();
			}
				
			break;
			
		// Head sensor contact ends the ride unless the level is already finished.
		case SensorContact:
			if (!isFinished)
				crash();
			break;
		case StartExplode:
			if (!isFinished)
				explode();
			break;
		}
	}
	
	public boolean isActive()
	{
		return wheelBack.isActive() && wheelFront.isActive();
	}
	
	/**
	 * Places the bike and gives every body the same velocity. Clearing autoAdjust disables balance
	 * and engine control, and the heal path on failure.
	 */
	public void eject(float x, float y, float vX, float vY, float angularV)
	{
		setPosition(x, y);
		carriage.setLinearVelocity(vX, vY);
		carriage.setAngularVelocity(angularV);
		wheelBack.setLinearVelocity(vX, vY);
		wheelFront.setLinearVelocity(vX, vY);
		PhysicsBodyUtil.setLinearVelocity(axleBackBody, vX, vY);
		PhysicsBodyUtil.setLinearVelocity(axleFrontBody, vX, vY);
		autoAdjust = false;

	}
		
	/**
	 * Direction of the headlight pulse; update flips it at the bounds.
	 */
	private boolean decreaseAlpha;
	@Override
	public void update(float deltaTime)
	{
		wheelBack.update(deltaTime);
		wheelFront.update(deltaTime);
		carriage.update(deltaTime);
		
		if (couldControl)
		{
			// record() gives a frame slot, or a negative value to skip. Layout per slot: carriage
			// x, y, angle; back wheel x, y, angle; front wheel x, y, angle; then pose index, or -1
			// once crashed.
			if (!isFinished && record != null)
			{
				int frame = this.record.record();
				if (frame >= 0)
				{
					frame = frame * 10;
					recordFrames[frame++] = carriage.getX();
					recordFrames[frame++] = carriage.getY();
					recordFrames[frame++] = carriage.getAngle();
					
					recordFrames[frame++] = wheelBack.getX();
					recordFrames[frame++] = wheelBack.getY();
					recordFrames[frame++] = wheelBack.getAngle();
					
					recordFrames[frame++] = wheelFront.getX();
					recordFrames[frame++] = wheelFront.getY();
					recordFrames[frame++] = wheelFront.getAngle();
					
					recordFrames[frame++] = isCrashed ? -1 : currentDriverIndex;
				}
			}
			if (ghostCar != null)
				ghostCar.play();
		}

		
		
		// Once crashed, the entity position follows the ragdoll's head.
		if (isCrashed)
		{
			ragdoll.update(deltaTime);
			position.set(ragdoll.getHeadX(), ragdoll.getHeadY());

			if (!isFinished)
			{	    
			    // A non-negative value counts down to failure or heal. The -1 set by crash, when
			    // manipulation is active, waits until the head passes bottomY, then allows 1
			    // second.
			    if (waitToFailTime >= 0)
			    {
					waitToFailTime -= deltaTime;
					if (waitToFailTime <= 0)
					{
						// Heal needs autoAdjust still set. The bike respawns from the ground's
						// heal point, shifted by 0.1 screen width in X and minus 0.3 screen height
						// in Y.
						if (autoAdjust && GameManager.instance.needHeal())
						{
							Vector2 v = GroundManager.instance.getHealPosition(position.X);
							heal(v.X + GraphicsManager.screenWidth() * 0.1f, v.Y - GraphicsManager.screenHeight() * 0.3f);
						}
						else
						{
							EventManager.getInstance().postEvent(EventType.LevelFailed);
							isFinished = true;
						}
					}
			    }
			    else
			    {
			    	if (position.Y > bottomY)
			    		waitToFailTime = 1.0f;
			    }
			    

			}

		}
		else
		{
			position.set(carriage.getX(), carriage.getY());
			angle = carriage.getAngle();
			ragdoll.setBodyPosition(position.X, position.Y, angle);
			
			
			// Light level moves 0.4 per second between minAlpha and maxAlpha, so one 0.1→0.3 sweep
			// takes about 0.5 s.
			if (decreaseAlpha)
			{
				lightAlphaOffset -= 0.4f * deltaTime;
				if (lightAlphaOffset < minAlpha)
					decreaseAlpha = false;
			}
			else
			{
				lightAlphaOffset += 0.4f * deltaTime;
				if (lightAlphaOffset > maxAlpha)
					decreaseAlpha = true;
			}
			
			lightSprite.setColor(lightAlphaOffset,lightAlphaOffset,lightAlphaOffset, 0);
			
			
			carriage.getLinearVelocity(linearVelocity);
			angularVelocity = carriage.getAngularVelocity();
	
			// Flip tracker. State 0 arms +1 when the angle passes π/3 while spinning positively,
			// or -1 for the mirror case. Reversing spin disarms. An armed +1 reaching an angle in
			// (-π/4, 0) reports a front flip; the -1 state reports a back flip in (0, π/4).
			switch (flipStatus)
			{
			case 0:
				if (angle > (float)Math.PI / 3 && angularVelocity > 0)
				{
					flipStatus = 1;
				}
				else if (angle < -(float)Math.PI / 3 && angularVelocity < 0)
					flipStatus = -1;
				break;
			case 1:
				if (angularVelocity < 0)
				{
					flipStatus = 0;
				}
				else if (-(float)Math.PI / 4 < angle && angle < 0)
				{
					TopUI.instance.frontflip();
					flipStatus = 0;
				}
					
				break;
			case -1:
				if (angularVelocity > 0)
				{
					flipStatus = 0;
				}
				else if ((float)Math.PI / 4 > angle && angle > 0)
				{
					TopUI.instance.backflip();
					flipStatus = 0;
				}
					
				break;
			default:
			}
	
			
			// Both springs run every frame. The back translation is returned and passed on to the
			// control steps.
			adjustSpring(shockJointFront);
			float backSpringTranslation = adjustSpring(shockJointBack);
	        if (autoAdjust && couldControl)
	        {
				balanceCar(backSpringTranslation);
				updateEngine(backSpringTranslation);	
	        }
				
			
			// Posts LevelFinished once; isFinished also blocks further crashes and explosions.
			if (position.X >= targetX && !isFinished)
			{
				EventManager.getInstance().postEvent(EventType.LevelFinished);
				isFinished = true;
			}
				
			// Falling past bottomY crashes the bike and then replaces the rider's velocity: Y is
			// reversed and scaled 1.1, and spin is pushed outward. For ω = 1, rV = (1 + 2π)·4 ≈
			// 29.1.
			if (position.Y > bottomY && !isFinished)
			{
				crash();
				float rV = angularVelocity > 0 ? (angularVelocity + (float)Math.PI * 2) * 4 : (angularVelocity - (float)Math.PI * 2) * 4;
				ragdoll.setVelocity(linearVelocity.X * 0.3f, -linearVelocity.Y * 1.1f, rV);
				
				waitToFailTime = 3.0f;
			}

		}

	}
	
	/**
	 * Overwritten by crash, explode or the fall check before it is ever read.
	 */
	private float waitToFailTime = 5;
	
	private int flipStatus;
	
	private final float maxAlpha = 0.3f;
	private final float minAlpha = 0.1f;
	private float lightAlphaOffset = 0.0f;
	
	/**
	 * Allocated during field initialisation, before the constructor body, so createPhysics can tag
	 * the back wheel with it.
	 */
	private int wheelBackId = EntityManager.getInstance().allocateId();
	
	/**
	 * Resets the angle to 0 and lays the wheels wheelOffsetX either side, wheelOffsetY below the
	 * carriage centre. Axles are placed at the wheel centres so joints can anchor there.
	 */
	@Override
	public void setPosition(float x, float y)
	{
		super.setPosition(x, y);
		super.setAngle(0);
		carriage.setPosition(x, y, 0);
		wheelBack.setPosition(x - wheelOffsetX, y + wheelOffsetY, 0);
		wheelFront.setPosition(x + wheelOffsetX, y + wheelOffsetY, 0);
		PhysicsBodyUtil.setPosition(axleBackBody, wheelBack.getX(), wheelBack.getY());
		PhysicsBodyUtil.setPosition(axleFrontBody, wheelFront.getX(), wheelFront.getY());

		if (ragdoll != null)
			ragdoll.setPosition(x, y, 0);
	}
	
	private Vector2 linearVelocity = new Vector2();
	private float angularVelocity;
	
	public float getSpeedX()
	{
		return linearVelocity.X;
	}
	
	public float getSpeedY()
	{
		return linearVelocity.Y;
	}
	
	public void startEngine()
	{
		status = Status.Accelerate;
	}

	public void breakEngine()
	{
		status = Status.Break;	
	}
	
	public void stopEngine()
	{
		status = Status.None;

		if (!isCrashed)
		{
			motorBack.SetMotorSpeed(0);
			motorBack.SetMaxMotorTorque(0);
			motorFront.SetMotorSpeed(0);
			motorFront.SetMaxMotorTorque(0);
		}
	}
	
	public float getMaxSpeed()
	{
		return maxSpeed;
	}
	
	/**
	 * Clamp to ±1.4, then index = (int)((1+rate)·5), clamped to 0..10. Examples: -1.4 gives -2,
	 * clamped to 0; 0.3 gives 6.5, truncated to 6; 1.4 gives 12, clamped to 10.
	 */
	public void moveMassCenter(float offsetRate)
	{
		if (isCrashed)
			return;
		
		if (offsetRate < -massCenterOffsetRateMax)
			massCenterOffsetRate = -massCenterOffsetRateMax;
		else if (offsetRate > massCenterOffsetRateMax)
			massCenterOffsetRate = massCenterOffsetRateMax;
		else
			massCenterOffsetRate = offsetRate;
		

		
		int targetIndex = (int)((1 + massCenterOffsetRate) * centerIndex);
		
		if (targetIndex < 0)
			targetIndex = 0;
		else if (targetIndex >= driverPoseFramesCount)
			targetIndex = driverPoseFramesCount - 1;
		
		if (currentDriverIndex != targetIndex)
		{
			currentDriverIndex = targetIndex;
			ragdoll.playPose(currentDriverIndex);
		}
		
	}
	
	private final float massCenterOffsetRateMax = 1.4f;
	
	/**
	 * p = translation / wheelRadius; with joint limits of ±0.5 radius, p stays within ±0.5. Force
	 * is (0.5 + 10p²)·springForceUnit: 0.5 units at rest, 3.0 at a limit. Motor speed
	 * -4·translation drives the axle back toward zero.
	 */
	private float adjustSpring(PrismaticJoint sj)
	{
		float jointTranslation = sj.getJointTranslation();
		float p = jointTranslation / wheelRadius;
		
		float springForce = p * p * 10.0f;
		springForce = (0.5f + springForce) * springForceUnit;
		sj.SetMaxMotorForce(springForce);

		sj.SetMotorSpeed(-4.0f * jointTranslation);
		
		return jointTranslation; 
	}
	
	/**
	 * Leaning back below -0.2 cancels forward spin and applies (0.05 + 0.6·rate)·balanceTorque
	 * while av > -4π; rate -1 gives -0.55. Leaning forward mirrors this. Near neutral, spin is
	 * damped and a torque against the angle rights the bike, with stronger damping on fast spins
	 * within ±π/3.
	 */
	private void balanceCar(float backSpringTranslation)
	{
		float av = carriageBody.GetAngularVelocity();
		if (massCenterOffsetRate < -0.2f)
		{
			if (av > 0)
				carriageBody.SetAngularVelocity(0);
			if (av > -4.0f * (float)Math.PI)
				carriageBody.ApplyTorque((0.05f + massCenterOffsetRate * 0.6f) * balanceTorque);
		}
		else if (massCenterOffsetRate > 0.2f)
		{
			if (av < 0)
				carriageBody.SetAngularVelocity(0);
			if (av < 4.0f * (float)Math.PI)
				carriageBody.ApplyTorque((-0.05f + massCenterOffsetRate * 0.6f) * balanceTorque);
		}
		else
		{
			
			if (Math.abs(angle) < (float)Math.PI / 3 && Math.abs(av) > 2 * (float)Math.PI)
			{
				carriageBody.SetAngularVelocity(av * 0.4f);
				carriageBody.ApplyTorque((- 0.1f * angle + massCenterOffsetRate * 0.2f) * balanceTorque);
			}
			else
			{
				carriageBody.SetAngularVelocity(0.8f * av);
				carriageBody.ApplyTorque((- 0.45f * angle + massCenterOffsetRate * 0.2f) * balanceTorque);
			}
			
		}
	}
	
	/**
	 * Back-wheel friction rises as the front wheel slows: 0.5 + 2.4·(max - front)/max, which is
	 * 2.9 with the front stopped and 0.5 at full speed.
	 */
	private void updateEngine(float backSpringTranslation)
	{
		float frontSpeed = motorFront.getJointSpeed();
		wheelBack.getBody().setFriction(0.5f + 2.4f * (maxMotorSpeed - frontSpeed) / maxMotorSpeed);

		switch(status)
		{
		case Accelerate:
			float backSpeed = motorBack.getJointSpeed();

			if (backSpeed < maxMotorSpeed)
			{
				// Adjust motor speed
				motorBack.SetMotorSpeed(maxMotorSpeed);
				if (backSpringTranslation < 0)
					motorBack.SetMaxMotorTorque(maxMotorTorque * 0.1f);
				// Extra torque fades linearly with speed: at half maxSpeed, half of maxMotorTorque
				// is applied.
				wheelBack.applyTorque(maxMotorTorque * ((maxSpeed - linearVelocity.getLength()) / maxSpeed));
			}
		
			
			// Accelerating leaves the front wheel free-rolling.
			motorFront.SetMotorSpeed(0);
			motorFront.SetMaxMotorTorque(0);
			break;
		// Stops both wheels' spin and holds them with breakTorque. Status None changes nothing
		// here; stopEngine zeroes the motors itself.
		case Break:
			wheelBack.setAngularVelocity(0);
			motorBack.SetMotorSpeed(0);
			motorBack.SetMaxMotorTorque(breakTorque);
			wheelFront.setAngularVelocity(0);
			motorFront.SetMotorSpeed(0);
			motorFront.SetMaxMotorTorque(breakTorque);
			break;
		}
	}
	
	/**
	 * crash runs first so the joints are gone before the ragdoll breaks apart with a weight-scaled
	 * impulse.
	 */
	private void explode()
	{
		crash();
		ragdoll.breakOut(ragdoll.getMass() * PhysicsManager.instance.getGravityY());
		if (!GameManager.instance.needHeal())
			waitToFailTime = 5;
		
		SoundManager.instance.explode();
	}
	
	private boolean autoAdjust = true;
	
	/**
	 * New rider, placed pose, reactivated bodies and zeroed velocities come first. The joints,
	 * which crash removed, are then rebuilt at the wheels' new positions. Wheel restitution and
	 * the carriage filter go back to their pre-crash values.
	 */
	public void heal(float x, float y)
	{
		ragdoll.dispose();
		ragdoll = new Ragdoll(createRagdollConfig());
		
		setPosition(x, y);

		axleBackBody.SetActive(true);
		axleFrontBody.SetActive(true);
		carriage.setActive(true);
		wheelBack.setActive(true);
		wheelFront.setActive(true);
		
		carriage.setLinearVelocity(0, 0);
		wheelBack.setLinearVelocity(0, 0);
		wheelFront.setLinearVelocity(0, 0);
		

		createJoints();
		wheelFront.getBody().setRestitution(restitution);
		wheelBack.getBody().setRestitution(restitution);
		
		carriage.setFilterData(4, 1, 0);
		
		isCrashed = false;
		isFinished = false;
		
		GroundManager.instance.healGlass();
	}
	
	public void setControl(boolean couldControl)
	{
		this.couldControl = couldControl;
	}
	
	/**
	 * Guarded by isCrashed, so repeat calls do nothing.
	 */
	private void crash()
	{
		if (!isCrashed)
		{
			isCrashed = true;
			motorBack.removeJoint();
			motorFront.removeJoint();
			shockJointFront.removeJoint();
			shockJointBack.removeJoint();

			
			wheelFront.getBody().setRestitution(0.3f);
			wheelBack.getBody().setRestitution(0.3f);

			carriage.setFilterData(2, 1, 0);
			
			// Timer choice: 2 s before heal when healing is possible; otherwise an unbroken rider
			// in an active scene goes to the ragdoll manipulator and waits (-1). Any other case
			// keeps the current timer.
			if (GameManager.instance.needHeal())
			{
				waitToFailTime = 2.0f;
			}
			else if (!ragdoll.isBroken() && PlayingScene.instance.isActive())
			{
				waitToFailTime = -1;
				RagdollManipulator.instance.setRagdoll(ragdoll);
				GLScreenView.changeManipulator(RagdollManipulator.instance);
			}
			
			sensorHead.setFilter(0, 0, 0);
			fakeHead.setFilter(0, 0, 0);
			
			// The rider is launched at 1.2× bike speed, perpendicular to the carriage (angle +
			// π/2), keeping its spin.
			float V = linearVelocity.getLength() * 1.2f;
			float angle = carriage.getAngle() + (float)(Math.PI / 2);
			
			ragdoll.setPhysics();
			ragdoll.setVelocity(V * (float)Math.cos(angle), V * (float)Math.sin(angle), angularVelocity);
			
			SoundManager.instance.crash();
			SoundManager.instance.hurt(linearVelocity.getLength() / maxSpeed);
		}			
	}
	
	/**
	 * Sizes come from the finished fixtures: springForceUnit = g·carriageMass, balanceTorque =
	 * 5·g·carriage inertia, maxMotorTorque = 0.5·g·maxMotorSpeed·wheel inertia. Braking uses the
	 * same torque as the motor.
	 */
	private void createPhysics()
	{
		// create Carriage
		carriageBody = carriage.createBody();
		carriageBody.SetSleepingAllowed(false);
		carriageBody.SetAngularDamping(0.04f);
		carriageBody.SetLinearDamping(0.06f);
		// Carriage density is 2.5 × density = 5.0.
		float carriageDensity = density * 2.5f;
		PhysicsManager.instance.createRect(carriageBody, carriageWidth, carriageHeight, carriageDensity, 0.3f, restitution);
		
		sensorHead = PhysicsManager.instance.createCircle(carriageBody, sensorRadius, sensorOffsetX, sensorOffsetY, 0.0001f, 0.5f, restitution);
		sensorHead.SetSensor(true);
		fakeHead = PhysicsManager.instance.createCircle(carriageBody, sensorRadius * 0.9f, sensorOffsetX, sensorOffsetY, 0.0001f, 0.5f, restitution);
		carriage.setFilterData(4, 1, 0);
		
		
		// create back Wheel
		wheelBack.createBody();
		wheelBack.getBody().SetAngularDamping(0.08f);
		wheelBack.getBody().SetLinearDamping(0.06f);
		wheelBack.getBody().SetSleepingAllowed(false);
		
		PhysicsManager.instance.createCircle(wheelBack.getBody(), wheelRadius, density, 1.1f, 0.01f);
		wheelBack.setFilterData(1, 3, 0);
		
		wheelBack.getBody().SetId(wheelBackId);
		wheelBack.getBody().SetCollisionCallback(true);
		
		// create front wheel
		wheelFront.createBody();
		wheelFront.getBody().SetAngularDamping(0.08f);
		wheelFront.getBody().SetLinearDamping(0.06f);
		wheelFront.getBody().SetSleepingAllowed(false);
		PhysicsManager.instance.createCircle(wheelFront.getBody(), wheelRadius, density, 1.1f, 0.01f);
		wheelFront.setFilterData(1, 3, 0);
		
		// Axle bodies are small circles with a zero filter; each links a wheel's motor joint to a
		// shock joint.
		axleBackBody = PhysicsBodyUtil.createBody(0, 0, 0);
		axleBackBody.SetSleepingAllowed(false);
		PhysicsManager.instance.createCircle(axleBackBody, wheelRadius * 0.5f, density, 1.0f, 0.01f);
		axleBackBody.setFilter(0, 0, 0);
		
		axleFrontBody = PhysicsBodyUtil.createBody(0, 0, 0);
		axleFrontBody.SetSleepingAllowed(false);
		PhysicsManager.instance.createCircle(axleFrontBody, wheelRadius * 0.5f, density, 1.0f, 0.01f);
		axleFrontBody.setFilter(0, 0, 0);
		
		carriageMass = carriage.GetMass();
		
		springForceUnit = PhysicsManager.instance.getGravityY() * carriageMass;
		wheelInertia = wheelBack.getBody().GetInertia();
		balanceTorque = carriageBody.GetInertia() * PhysicsManager.instance.getGravityY() * 5.0f;
		maxMotorTorque = maxMotorSpeed * wheelInertia * PhysicsManager.instance.getGravityY() * 0.5f;
		breakTorque = maxMotorTorque;

		// Lays the parts out before the joints are created, because joint anchors use the current
		// wheel positions.
		setPosition(0, 0);
		
		createJoints();
	}
	
	/**
	 * Revolute motors join each axle to its wheel at the wheel centre. Prismatic shocks let each
	 * axle slide ±0.5 wheel radius along its tilted axis; the back axis mirrors the front.
	 */
	private void createJoints()
	{
		motorBack = new RevoluteJoint();
		motorBack.jointBodies(axleBackBody, wheelBack.getBody(), wheelBack.getX(), wheelBack.getY(), 0, 0);
		motorBack.EnableMotor(true);
		
		motorFront = new RevoluteJoint();
		motorFront.jointBodies(axleFrontBody, wheelFront.getBody(), wheelFront.getX(), wheelFront.getY(), 0, 0);
		motorFront.EnableMotor(true);

		shockJointFront = new PrismaticJoint(carriage.getBody(), axleFrontBody, new Vector2(wheelFront.getX(), wheelFront.getY()), new Vector2((float)Math.sin(axleAngle), (float) Math.cos(axleAngle)));
		shockJointFront.jointBodies(-0.5f * wheelRadius , 0.5f * wheelRadius, 1.1f, 1.1f);
		shockJointBack = new PrismaticJoint(carriage.getBody(), axleBackBody, new Vector2(wheelBack.getX(), wheelBack.getY()), new Vector2((float)Math.sin(-axleAngle), (float) Math.cos(-axleAngle)));
		shockJointBack.jointBodies(-0.5f * wheelRadius , 0.5f * wheelRadius, 1.1f, 1.1f);
	}	
	
	
	/**
	 * Ten named pieces; only LegOut1 differs, with 0.7 as its first value. The config takes the
	 * outer arms before the outer legs.
	 */
	static Ragdoll.Config createRagdollConfig()
	{
		Ragdoll.Config.PieceInfo head = new Ragdoll.Config.PieceInfo("Head", 1, 1);
		Ragdoll.Config.PieceInfo backbone = new Ragdoll.Config.PieceInfo("Body", 1, 1);
		Ragdoll.Config.PieceInfo armUR = new Ragdoll.Config.PieceInfo("ArmIn0", 1, 1);
		Ragdoll.Config.PieceInfo armUL = new Ragdoll.Config.PieceInfo("ArmIn1", 1, 1);
		Ragdoll.Config.PieceInfo leglUR = new Ragdoll.Config.PieceInfo("LegIn0", 1, 1);
		Ragdoll.Config.PieceInfo leglUL = new Ragdoll.Config.PieceInfo("LegIn1", 1, 1);
		Ragdoll.Config.PieceInfo leglLR = new Ragdoll.Config.PieceInfo("LegOut0", 1, 1);
		Ragdoll.Config.PieceInfo leglLL = new Ragdoll.Config.PieceInfo("LegOut1", 0.7f, 1);
		Ragdoll.Config.PieceInfo armLR = new Ragdoll.Config.PieceInfo("ArmOut0", 1, 1);
		Ragdoll.Config.PieceInfo armLL = new Ragdoll.Config.PieceInfo("ArmOut1", 1, 1);
		return new Ragdoll.Config(head, backbone, armUR, armUL, leglUR, leglUL, armLR, armLL, leglLR, leglLL);
	}
	
}
