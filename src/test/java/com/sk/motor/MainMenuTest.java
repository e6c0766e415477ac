/*
 * Starts the game and checks that each of the main menu's five buttons lies inside a fixture of
 * the physics ground body, then runs frames until the ejected bike touches that ground.
 */
package com.sk.motor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brarotra.framework.physics.PhysicsManager;
import com.brarotra.framework.scenes.SceneManager;
import com.brarotra.framework.ui.AbstractUI;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.Fixture;
import org.jbox2d.dynamics.contacts.ContactEdge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest
{
	/**
	 * The start shows the menu; each of its five buttons is ground, and the ejected bike lands on them
	 * (a bike thrown past them is ejected anew, so 20 s leave room for several throws).
	 */
	@Test
	public void bikeFallsOntoTheMenuButtons() throws Exception
	{
		Game game = Game.start();
		assertEquals("MainMenuScene", game.scene());
		Body ground = PhysicsManager.instance.getGroundBody().getBody();
		List<?> buttons = (List<?>) Game.field(Game.field(SceneManager.instance.getCurrentScene(), "mainMenuUI"), "children");
		assertEquals(5, buttons.size());
		for (Object button : buttons)
		{
			AbstractUI ui = (AbstractUI) button;
			// The button's screen centre converted to physics units, where the fixtures are
			// defined.
			Vec2 centre = new Vec2(PhysicsManager.screenToPhysics(ui.getActualX()), PhysicsManager.screenToPhysics(ui.getActualY()));
			boolean solid = false;
			// Any fixture of the ground body containing the centre makes the button solid.
			for (Fixture f = ground.getFixtureList(); f != null; f = f.getNext())
				solid |= f.testPoint(centre);
			assertTrue(solid);
		}
		boolean landed = false;
		// At most 200 steps of 0.1 s, twenty seconds; the loop stops at the first touching contact
		// on the ground body.
		for (int i = 0; i < 200 && !landed; i++)
		{
			game.run(0.1f);
			for (ContactEdge e = ground.getContactList(); e != null; e = e.next)
				landed |= e.contact.isTouching();
		}
		assertTrue(landed);
	}
}
