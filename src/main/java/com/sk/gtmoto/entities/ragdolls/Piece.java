/*
 * Builds a ragdoll sprite from its PieceInfo: the atlas region is found by reflection on R.array,
 * then the piece is unregistered and sized from the bike's pixel scale.
 */
package com.sk.gtmoto.entities.ragdolls;

import com.brarotra.framework.physics.TextureEntity;
import com.moto.game.car.speed4027.R;
import com.sk.gtmoto.entities.MotoCar;

/**
 * One driver part: the region R.array.altas2_driver_<name>, its long side along the local y axis
 * (local -y end at the joint nearer the torso, except for the head).
 */
public class Piece extends TextureEntity
{
	final Ragdoll.Config.PieceInfo info;

	Piece(Ragdoll.Config.PieceInfo info)
	{
		super(resId(info.name));
		this.info = info;
		unregister();
		// Half the bike's scale: seated, the head then lies at the bike's head sensor.
		setSizeByPixelScale(MotoCar.pixelScale * 0.5f);
	}

	private static int resId(String name)
	{
		try
		{
			// The name is lowercased; a missing field throws IllegalArgumentException carrying the
			// name.
			return R.array.class.getField("altas2_driver_" + name.toLowerCase()).getInt(null);
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException(name, e);
		}
	}
}
