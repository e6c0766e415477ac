/*
 * Draws a translucent bike from a GhostCarRecords: setRecords rewinds, play advances one frame,
 * seek fills now by interpolating between the two slots around a fractional slot, and render
 * places the three sprites from now.
 */
package com.sk.gtmoto.entities;

import com.brarotra.ndk.graphics.Sprite2D;
import com.moto.game.car.speed4027.R;

/**
 * Plays GhostCarRecords back frame by frame, at the cadence they were recorded, interpolating
 * between slots.
 */
public class GhostCar
{
	private static final int[] resIds = {R.array.altas2_bike_tire_rear, R.array.altas2_bike_tire_front, R.array.altas2_bike_body};
	private final Sprite2D[] sprites = new Sprite2D[3];
	GhostCarRecords records;
	private int step;
	/**
	 * The slot values shown now (the pose is the earlier slot's).
	 */
	final float[] now = new float[10];

	public GhostCar()
	{
		this(0.5f);
	}

	GhostCar(float alpha)
	{
		for (int i = 0; i < 3; i++)
		{
			sprites[i] = new Sprite2D();
			sprites[i].setTexId(resIds[i]);
			sprites[i].setSizeByPixelScale(MotoCar.pixelScale);
			sprites[i].setColor(alpha, alpha, alpha, alpha);
		}
	}

	public void setRecords(GhostCarRecords records)
	{
		this.records = records;
		step = 0;
		seek(0);
	}

	boolean isEmpty()
	{
		return records == null || records.getCount() == 0;
	}

	/**
	 * True once the last slot is shown.
	 */
	boolean isEnded()
	{
		// Example: 4 slots give (4 - 1) * 3 = 9, so step 9 shows slot 3 and play does nothing
		// after it.
		return isEmpty() || step > (records.getCount() - 1) * GhostCarRecords.interval;
	}

	/**
	 * Called once a frame with the run: the k-th call shows slot k / interval.
	 */
	public void play()
	{
		if (!isEnded())
			seek((float)step++ / GhostCarRecords.interval);
	}

	private void seek(float s)
	{
		if (isEmpty())
			return;
		float[] f = records.frames;
		int i = (int)s;
		// At the last slot j equals i, so the pose holds still.
		int j = Math.min(i + 1, records.getCount() - 1) * 10;
		s -= i;
		i *= 10;
		for (int k = 0; k < 10; k++)
		{
			float d = f[j + k] - f[i + k];
			// Angles (2, 5, 8) take the short way round.
			if (k % 3 == 2)
				d -= (float)Math.PI * 2 * Math.round(d / ((float)Math.PI * 2));
			// Example: angles 3.0 then -3.0 differ by -6.0, which becomes about 0.28, so the ghost
			// turns the short way through pi.
			now[k] = k == 9 ? f[i + k] : f[i + k] + d * s;
		}
	}

	public void render(float elapsedTime)
	{
		if (isEmpty())
			return;
		for (int i = 0; i < 3; i++)
		{
			// Back wheel at 3, front wheel at 6, carriage at 0.
			int k = (i + 1) % 3 * 3;
			sprites[i].setPosition(now[k], now[k + 1], now[k + 2]);
			sprites[i].render(elapsedTime);
		}
	}
}
