/*
 * Plays out an allied-side defeat on one tank, its camera and the scoreboard, with no window.
 * After the death limit the game reports over, the camera hangs from ROOT at the pose it had, the
 * tank neither moves nor fires, and the frame is red.
 */
package ObtaBex;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The end of the game, on a scoreboard and a tank built directly (its own JVM: the status is static).
 */
public class GameOverTest {

	@Test
	public void fiveAllyDeathsEndTheGameInRedFreezeTheTanksAndLeaveTheViewWhereItWas() {
		Tank tank = new Tank();
		tank.scale(Game.TANK_SIZE);
		tank.reviveAt(1.0, 1.0);
		tank.update(1.0);
		Camera camera = new Camera(tank);
		// The camera's scale undoes the tank's, so its global scale is 1 under the tank and, as
		// checked later, under ROOT.
		camera.scale(1 / Game.TANK_SIZE);
		GameInterface board = new GameInterface(camera);
		board.update(0.016);
		assertFalse(GameInterface.isGameOver());

		Tank.allyDied = Tank.allyMaxNum;
		board.update(0.016);
		assertTrue(GameInterface.isGameOver());
		board.update(0.016);
		assertSame(GameObject.ROOT, camera.getParent());
		assertArrayEquals(new double[] {1.0, 1.0}, camera.getGlobalPosition(), 1e-9);
		assertEquals(1.0, camera.getGlobalScale(), 1e-9);

		tank.applyForward();
		tank.update(0.016);
		tank.shoot();
		assertArrayEquals(new double[] {1.0, 1.0}, tank.getPosition(), 0);
		assertTrue(GameTest.all(TankMissile.class).isEmpty());

		DrawingTest.screen(camera).display();
		DrawingTest.assertColour(0xff0000, DrawingTest.colourAt(0, 0));
		DrawingTest.assertColour(0xff0000, DrawingTest.colourAt(-0.9, 0.9));
	}
}
