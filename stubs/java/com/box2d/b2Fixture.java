// Stand-in for the native Box2D binding, handing on to JBox2D.
package com.box2d;

import org.jbox2d.dynamics.Filter;
import org.jbox2d.dynamics.Fixture;

/**
 * Wraps a JBox2D fixture.
 */
public class b2Fixture
{
	private final Fixture fixture;

	public b2Fixture(Fixture fixture)
	{
		this.fixture = fixture;
	}

	public void SetSensor(boolean b)
	{
		fixture.setSensor(b);
	}

	public void setFilter(int category, int mask, int group)
	{
		setFilter(fixture, category, mask, group);
	}

	static void setFilter(Fixture f, int category, int mask, int group)
	{
		Filter filter = new Filter();
		filter.categoryBits = category;
		filter.maskBits = mask;
		filter.groupIndex = group;
		f.setFilterData(filter);
	}
}
