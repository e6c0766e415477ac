/*
 * Singleton list of every live RenderableEntity, with per-frame updates, bulk deletion and physics
 * id allocation.
 */
package com.brarotra.framework.entities;

import com.brarotra.framework.Skeleton.RenderableEntity;

import java.util.ArrayList;

public class EntityManager
{
	private static final EntityManager instance = new EntityManager();

	private final ArrayList<RenderableEntity> entities = new ArrayList<RenderableEntity>();
	private int nextId = 1;

	public static EntityManager getInstance()
	{
		return instance;
	}

	/**
	 * Unique ids for physics bodies; 0 is left to bodies without one.
	 */
	public int allocateId()
	{
		// Ids start at 1, increase by one and are never reused.
		return nextId++;
	}

	public void add(RenderableEntity entity)
	{
		entities.add(entity);
	}

	public void remove(RenderableEntity entity)
	{
		entities.remove(entity);
	}

	public ArrayList<RenderableEntity> getEntities()
	{
		return entities;
	}

	public void update(float elapsedTime)
	{
		// Iterating over a copy lets an update create or delete entities. Entities created during
		// the pass wait until the next frame, and entities deleted earlier in the pass are
		// skipped.
		for (RenderableEntity entity : new ArrayList<RenderableEntity>(entities))
			if (!entity.isDeleted())
				entity.update(elapsedTime);
	}

	/**
	 * Deletes every entity that is not permanent.
	 */
	public void clean()
	{
		// A copy is needed because delete removes the entity from this list.
		for (RenderableEntity entity : new ArrayList<RenderableEntity>(entities))
			if (!entity.isPermanent())
				entity.delete();
	}
}
