/*
 * Keeps ten Piece sprites that are either posed by hand or driven by physics. While not physical,
 * setBodyPosition computes every piece from the pose and the carriage transform through limb and
 * place. setPhysics then gives each piece a body and joins them, after which update, breakOut and
 * setVelocity act on the bodies. The physical and broken flags are one-way, and a ragdoll broken
 * before setPhysics gets bodies but no joints.
 */
package com.sk.gtmoto.entities.ragdolls;

import com.box2d.b2Body;
import com.brarotra.framework.math.Vector2;
import com.brarotra.framework.physics.PhysicsManager;
import com.brarotra.framework.physics.RevoluteJoint;
import com.sk.gtmoto.entities.MotoCar;

import javax.microedition.khronos.opengles.GL10;

/**
 * The driver: ten sprites seated on the bike in a pose until setPhysics, then bodies joined at the
 * neck, shoulders, elbows, hips and knees.
 */
public class Ragdoll
{
	public static class Config
	{
		final PieceInfo[] infos;

		/**
		 * head, body, armIn0, armIn1, legIn0, legIn1, armOut0, armOut1, legOut0, legOut1 (In: upper
		 * segment, Out: lower segment; 0: near side, 1: far side).
		 */
		public Config(PieceInfo... infos)
		{
			this.infos = infos;
		}

		public static class PieceInfo
		{
			final String name;
			final float density;
			final float friction;

			/**
			 * density and friction are factors of MotoCar.density and 0.6.
			 */
			public PieceInfo(String name, float density, float friction)
			{
				this.name = name;
				this.density = density;
				this.friction = friction;
			}
		}
	}

	/**
	 * Draw order: far side, torso and head, near side.
	 */
	private static final int[] order = {7, 3, 9, 5, 1, 0, 8, 4, 6, 2};
	/**
	 * Joints (neck, shoulders, elbows, hips, knees): parent piece, child piece, and the range of the
	 * child's angle relative to the parent (0 = in line; knees bend one way, elbows the other).
	 */
	private static final int[] parents = {1, 1, 1, 2, 3, 1, 1, 4, 5};
	/**
	 * Joint j links pieces[parents[j]] to pieces[children[j]], with indices in the Config order.
	 */
	private static final int[] children = {0, 2, 3, 6, 7, 4, 5, 8, 9};
	/**
	 * Two entries per joint, lower then upper, in radians: the neck allows -0.6 to 0.6 and each
	 * knee 0 to 2.7.
	 */
	private static final float[] limits = {-0.6f, 0.6f, -3f, 0.8f, -3f, 0.8f, -2.6f, 0, -2.6f, 0, -2.8f, 0.4f, -2.8f, 0.4f, 0, 2.7f, 0, 2.7f};
	private static final float twoPi = (float)Math.PI * 2;

	private final Piece[] pieces = new Piece[10];
	private final RevoluteJoint[] joints = new RevoluteJoint[9];
	private final Vector2 v = new Vector2();
	private float x;
	private float y;
	private float angle;
	private int pose = MotoCar.centerIndex;
	private boolean physical;
	private boolean broken;

	public Ragdoll(Config config)
	{
		// Reads config.infos[0] to [9], so a Config with fewer than ten infos throws.
		for (int i = 0; i < 10; i++)
			pieces[i] = new Piece(config.infos[i]);
		// Gives every piece a seated position at the origin before the first frame.
		setBodyPosition(0, 0, 0);
	}

	/**
	 * What the bodies of setPhysics weigh (box area times density, physics units).
	 */
	public float getMass()
	{
		float m = 0;
		// Sizes are converted to physics units before multiplying, to match the boxes that
		// setPhysics creates.
		for (Piece p : pieces)
			m += PhysicsManager.screenToPhysics(p.getWidth()) * PhysicsManager.screenToPhysics(p.getHeight()) * p.info.density * MotoCar.density;
		return m;
	}

	public void dispose()
	{
		removeJoints();
		for (Piece p : pieces)
			p.delete();
	}

	private void removeJoints()
	{
		for (int j = 0; j < joints.length; j++)
			if (joints[j] != null)
			{
				joints[j].removeJoint();
				joints[j] = null;
			}
	}

	public void render(GL10 gl, float elapsedTime)
	{
		for (int i : order)
			pieces[i].render(gl, elapsedTime);
	}

	/**
	 * The pieces follow their bodies (nothing before setPhysics).
	 */
	public void update(float elapsedTime)
	{
		for (Piece p : pieces)
			p.update(elapsedTime);
	}

	public float getHeadX()
	{
		return pieces[0].getX();
	}

	public float getHeadY()
	{
		return pieces[0].getY();
	}

	public Piece getBody()
	{
		return pieces[1];
	}

	public boolean isBroken()
	{
		return broken;
	}

	/**
	 * 0 leans fully back, 5 upright, 10 fully forward; shown from the next setBodyPosition.
	 */
	public void playPose(int pose)
	{
		this.pose = pose;
	}

	public void setPosition(float x, float y, float angle)
	{
		setBodyPosition(x, y, angle);
	}

	/**
	 * Seats the driver on the carriage centred at (x, y) turned by angle: hip on the seat, torso
	 * leaning with the pose, head on top, hands on the bars, feet on the pegs. Offsets are atlas
	 * pixels scaled like the bike.
	 */
	public void setBodyPosition(float x, float y, float angle)
	{
		this.x = x;
		this.y = y;
		this.angle = angle;
		float u = MotoCar.pixelScale;
		// Each pose step away from MotoCar.centerIndex tilts the torso by 0.1 rad, with the sign
		// of the step.
		float lean = (pose - MotoCar.centerIndex) * 0.1f;
		float hx = -25 * u;
		float hy = -35 * u;
		float l = pieces[1].getHeight();
		// The shoulder lies one torso length from the hip along the tilted direction.
		float sx = hx + l * (float)Math.sin(lean);
		float sy = hy - l * (float)Math.cos(lean);
		place(1, sx, sy, hx, hy);
		l = pieces[0].getHeight();
		// The head tilts half as much as the torso.
		place(0, sx + l * (float)Math.sin(lean * 0.5f), sy - l * (float)Math.cos(lean * 0.5f), sx, sy);
		for (int k = 0; k < 2; k++)
		{
			// k = 0 is the near side and k = 1 the far side, whose hand and foot targets sit 4
			// atlas pixels lower in x.
			limb(2 + k, sx, sy, (40 - 4 * k) * u, -65 * u, 1);
			limb(4 + k, hx, hy, (15 - 4 * k) * u, 10 * u, -1);
		}
	}

	/**
	 * Two-segment limb (pieces i and i + 4) from (rx, ry) towards (tx, ty), straight when out of
	 * reach; bend 1 puts the middle joint below the line (elbow), -1 above (knee).
	 */
	private void limb(int i, float rx, float ry, float tx, float ty, float bend)
	{
		float a = pieces[i].getHeight();
		float b = pieces[i + 4].getHeight();
		float dx = tx - rx;
		float dy = ty - ry;
		float dir = (float)Math.atan2(dy, dx);
		// d is clamped just inside (|a - b|, a + b) so that the acos argument stays in [-1, 1].
		// With a = b = 10 and a target 30 away, d = 19.99 and the bend is acos(0.9995), about 0.03
		// rad, so the limb is almost straight.
		float d = Math.max(Math.abs(a - b) + 0.01f, Math.min(a + b - 0.01f, (float)Math.sqrt(dx * dx + dy * dy)));
		// Law of cosines: the angle at the root between the target line and the first segment.
		float up = dir + bend * (float)Math.acos((a * a + d * d - b * b) / (2 * a * d));
		float jx = rx + a * (float)Math.cos(up);
		float jy = ry + a * (float)Math.sin(up);
		place(i, rx, ry, jx, jy);
		// The end lies d along the target line, so an unreachable target is not met.
		place(i + 4, jx, jy, rx + d * (float)Math.cos(dir), ry + d * (float)Math.sin(dir));
	}

	/**
	 * Piece i from its local -y end at p to its +y end at q (bike coordinates).
	 */
	private void place(int i, float px, float py, float qx, float qy)
	{
		v.set((px + qx) * 0.5f, (py + qy) * 0.5f);
		v.RotateVector(angle);
		// Subtracting π/2 turns the p-to-q direction onto the piece's local +y axis.
		pieces[i].setPosition(x + v.X, y + v.Y, angle + (float)Math.atan2(qy - py, qx - px) - (float)Math.PI / 2);
	}

	/**
	 * Breaks every joint and gives each piece the velocity impulse / mass away from the torso.
	 */
	public void breakOut(float impulse)
	{
		broken = true;
		// Joints are removed even before setPhysics, and the broken flag then keeps setPhysics
		// from making any.
		removeJoints();
		if (!physical)
			return;
		// One speed for every piece: the impulse over the whole ragdoll's mass, in screen units.
		float dv = PhysicsManager.physicsToScreen(impulse / getMass());
		Piece c = pieces[1];
		for (Piece p : pieces)
		{
			float dx = p.getX() - c.getX();
			float dy = p.getY() - c.getY();
			float l = (float)Math.sqrt(dx * dx + dy * dy);
			// A piece within one unit of the torso centre, the torso itself included, is pushed
			// along (0, -1).
			if (l < 1)
			{
				dx = 0;
				dy = -1;
				l = 1;
			}
			p.getLinearVelocity(v);
			p.setLinearVelocity(v.X + dx / l * dv, v.Y + dy / l * dv);
		}
	}

	/**
	 * A dynamic body per piece where it stands, colliding with category 1 only, then the joints.
	 */
	public void setPhysics()
	{
		if (physical)
			return;
		physical = true;
		for (Piece p : pieces)
		{
			b2Body b = p.createBody();
			PhysicsManager.instance.createRect(b, p.getWidth(), p.getHeight(), p.info.density * MotoCar.density, p.info.friction * 0.6f, 0.1f);
			b.SetId(Body.id);
			b.SetCollisionCallback(true);
			b.setFilter(2, 1, 0);
		}
		if (broken)
			return;
		for (int j = 0; j < joints.length; j++)
		{
			Piece parent = pieces[parents[j]];
			Piece child = pieces[children[j]];
			// Anchor at the child's end towards the parent: the head's +y end, the others' -y end.
			v.set(0, (j == 0 ? 0.5f : -0.5f) * child.getHeight());
			v.RotateVector(child.getAngle());
			float rest = child.getAngle() - parent.getAngle();
			// Wraps the current relative angle into [-π, π].
			rest -= twoPi * Math.round(rest / twoPi);
			joints[j] = new RevoluteJoint();
			// Limits are shifted by the rest angle and widened to include 0, so the pose at
			// setPhysics is always allowed. A knee already at 3.0 gets -3.0 to 0 rather than an
			// upper limit of -0.3.
			joints[j].jointBodies(parent.getBody(), child.getBody(), child.getX() + v.X, child.getY() + v.Y, Math.min(limits[2 * j] - rest, 0), Math.max(limits[2 * j + 1] - rest, 0));
		}
	}

	/**
	 * Every piece moves as one rigid body turning at angularV about the torso.
	 */
	public void setVelocity(float vx, float vy, float angularV)
	{
		if (!physical)
			return;
		Piece c = pieces[1];
		for (Piece p : pieces)
		{
			// Rigid rotation: each piece gets v plus angularV times its offset from the torso,
			// turned a quarter turn.
			p.setLinearVelocity(vx - angularV * (p.getY() - c.getY()), vy + angularV * (p.getX() - c.getX()));
			p.setAngularVelocity(angularV);
		}
	}
}
