/*
 * Taken from EntityManager once, when the class first loads.
 */
package com.sk.gtmoto.entities.ragdolls;

import com.brarotra.framework.entities.EntityManager;

/**
 * The collision id shared by every driver piece.
 */
public class Body
{
	public static int id = EntityManager.getInstance().allocateId();
}
