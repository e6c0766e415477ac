/*
 * Singleton owning the JBox2D world, its ground body and the conversion between screen and physics
 * units. Bodies, fixtures and joints elsewhere in the package use its world and its static scale.
 * As the contact listener, it turns sensor contacts and hard enough impacts into queued events.
 * These events are handled later, when EventManager dispatches them.
 */
package com.brarotra.framework.physics;

import com.box2d.b2Body;
import com.box2d.b2ContactWrapper;
import com.box2d.b2Fixture;
import com.brarotra.framework.events.CollisionEvent;
import com.brarotra.framework.events.EventManager;
import com.brarotra.framework.events.EventType;

import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.callbacks.ContactListener;
import org.jbox2d.collision.Manifold;
import org.jbox2d.collision.WorldManifold;
import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.collision.shapes.Shape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.Fixture;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;
import org.jbox2d.dynamics.contacts.Contact;
import org.jbox2d.dynamics.joints.Joint;

/**
 * The JBox2D world. Lengths and speeds come in screen units (pixels, y down) and are scaled by
 * setScaleIn; angles, masses, forces and torques are physics units and pass through.
 */
public class PhysicsManager implements ContactListener
{
	public static final PhysicsManager instance = new PhysicsManager();

	/**
	 * A static value shared by every conversion. Example: with a scale of 0.01, 300 pixels become
	 * 3 physics units, and 3 units become 300 pixels.
	 */
	private static float scale = 1;
	World world;
	private b2Body ground;
	private float gravity;
	/**
	 * A collision event is posted only when an impulse is greater than this value; at the default
	 * of 0, any positive impulse qualifies.
	 */
	private float threshold;
	private boolean stoped;
	private final WorldManifold manifold = new WorldManifold();

	public static void setScaleIn(float scaleIn)
	{
		scale = scaleIn;
	}

	public static float screenToPhysics(float v)
	{
		return v * scale;
	}

	public static float physicsToScreen(float v)
	{
		return v / scale;
	}

	static Vec2 vec(float x, float y)
	{
		// Allocates a new Vec2 on every call.
		return new Vec2(x * scale, y * scale);
	}

	/**
	 * The bounds are not enforced (JBox2D's world is unbounded).
	 */
	public void initiate(float minX, float minY, float maxX, float maxY, float gravity)
	{
		this.gravity = gravity;
		// Each call builds a new world and ground. With y pointing down on screen, a positive
		// gravity pulls objects down.
		world = new World(new Vec2(0, gravity));
		world.setContactListener(this);
		// The ground is a default body: static, at the origin and without user data.
		ground = new b2Body(world.createBody(new BodyDef()));
	}

	public void setCollisionImpulseThreshold(float threshold)
	{
		this.threshold = threshold;
	}

	public void setStoped(boolean stoped)
	{
		this.stoped = stoped;
	}

	public void update(float dt, int velocityIterations, int positionIterations)
	{
		// Stepping runs the contact callbacks below on the thread that calls update; before
		// initiate, nothing happens.
		if (!stoped && world != null)
			world.step(dt, velocityIterations, positionIterations);
	}

	public float getGravityY()
	{
		return gravity;
	}

	public b2Body getGroundBody()
	{
		return ground;
	}

	public b2Fixture createRect(b2Body body, float w, float h, float density, float friction, float restitution)
	{
		PolygonShape s = new PolygonShape();
		// w and h are full sizes, while setAsBox takes half extents. Example: w 100 at scale 0.01
		// gives a half width of 0.5.
		s.setAsBox(w * scale / 2, h * scale / 2);
		return new b2Fixture(create(body.getBody(), s, density, friction, restitution));
	}

	public b2Fixture createCircle(b2Body body, float r, float offsetX, float offsetY, float density, float friction, float restitution)
	{
		CircleShape s = new CircleShape();
		s.m_radius = r * scale;
		// The offset from the body's origin is in screen units as well.
		s.m_p.set(offsetX * scale, offsetY * scale);
		return new b2Fixture(create(body.getBody(), s, density, friction, restitution));
	}

	public b2Fixture createCircle(b2Body body, float r, float density, float friction, float restitution)
	{
		return createCircle(body, r, 0, 0, density, friction, restitution);
	}

	private static Fixture create(Body body, Shape shape, float density, float friction, float restitution)
	{
		FixtureDef d = new FixtureDef();
		d.shape = shape;
		d.density = density;
		d.friction = friction;
		d.restitution = restitution;
		return body.createFixture(d);
	}

	public void addRectToGround(float x, float y, float w, float h, float friction, float restitution)
	{
		addRectToGround(x, y, w, h, 0, friction, restitution);
	}

	/**
	 * A box centred at (x, y) rotated by angle; filter category 1, mask 0xFFFF (JBox2D's default).
	 */
	public void addRectToGround(float x, float y, float w, float h, float angle, float friction, float restitution)
	{
		PolygonShape s = new PolygonShape();
		s.setAsBox(w * scale / 2, h * scale / 2, vec(x, y), angle);
		// Density 0 suits the static ground body.
		create(ground.getBody(), s, 0, friction, restitution);
	}

	/**
	 * Removes the ground's fixtures; the ground body stays for joints made later.
	 */
	public void destoryGround()
	{
		Body body = ground.getBody();
		Fixture f;
		// Each pass takes the head of the list again, because destroying a fixture changes the
		// list.
		while ((f = body.getFixtureList()) != null)
			body.destroyFixture(f);
	}

	/**
	 * JBox2D destroys a body's joints with it: a joint is destroyed only while still in the world.
	 */
	void destroyJoint(Joint joint)
	{
		// A null joint, or one already destroyed with its body, matches nothing, so the call does
		// nothing.
		for (Joint j = world.getJointList(); j != null; j = j.getNext())
			if (j == joint)
			{
				world.destroyJoint(joint);
				return;
			}
	}

	public void beginContact(Contact c)
	{
		// The event names no bodies; a listener learns only that some sensor was touched.
		if (c.getFixtureA().isSensor() || c.getFixtureB().isSensor())
			EventManager.getInstance().postEvent(EventType.SensorContact);
	}

	public void endContact(Contact c)
	{
	}

	public void preSolve(Contact c, Manifold m)
	{
	}

	public void postSolve(Contact c, ContactImpulse ci)
	{
		// Each body's user data is expected to be its b2Body wrapper.
		b2Body a = (b2Body) c.getFixtureA().getBody().getUserData();
		b2Body b = (b2Body) c.getFixtureB().getBody().getUserData();
		if (!a.hasCollisionCallback() && !b.hasCollisionCallback())
			return;
		float impulse = 0;
		// Takes the largest normal impulse over the contact points. Example: impulses 0.4 and 1.2
		// give 1.2.
		for (int i = 0; i < ci.count; i++)
			impulse = Math.max(impulse, ci.normalImpulses[i]);
		if (impulse > threshold)
		{
			// The manifold field is reused for every contact instead of allocating a new one. Its
			// point is in physics units and is passed on without conversion.
			c.getWorldManifold(manifold);
			Vec2 p = manifold.points[0];
			// Queuing the event means listeners run after the step, when the world is no longer
			// locked against creating or destroying bodies.
			EventManager.getInstance().postEvent(new CollisionEvent(a.GetId(), b.GetId(), new b2ContactWrapper(impulse, p.x, p.y)));
		}
	}
}
