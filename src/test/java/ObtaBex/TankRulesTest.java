/*
 * Checks driving, reloading, missile flight and death counting on tanks and missiles placed in the
 * world Tank shares, without a window. The helpers run fixed steps of 0.016 seconds: driveForward
 * holds forward for a number of frames and returns the final x, and fly runs a missile for 30
 * steps. Tank.enemyDied and Tank.allyDied are static and shared, so counts are compared with
 * values read just before.
 */
package ObtaBex;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The rules the game jobs rest on, on tanks and missiles built directly in the shared world.
 */
public class TankRulesTest {

	private static Tank tank(double x, double y, double rotation) {
		Tank tank = new Tank();
		tank.scale(Game.TANK_SIZE);
		tank.setRotation(rotation);
		tank.reviveAt(x, y);
		return tank;
	}

	private static double driveForward(Tank tank, int frames) {
		tank.applyForward();
		for (int i = 0; i < frames; i++) {
			tank.update(0.016);
		}
		tank.ceaseForward();
		return tank.getPosition()[0];
	}

	private static double fly(TankMissile missile) {
		for (int i = 0; i < 30; i++) {
			missile.update(0.016);
		}
		return missile.getPosition()[0];
	}

	@Test
	public void wallsTheBorderAndOtherTanksBlockADrive() {
		// the wall begins at x = 3.0, the tank's square reaches 0.084 ahead of its centre
		double x = driveForward(tank(2.7, 1.5, 0), 50);
		// The centre can reach at most 3.0 - 0.084 = 2.916; the lower bound allows for a last step
		// that stops short.
		assertTrue("stopped at " + x, x > 2.9 && x < 2.925);
		// the border is the first column of cells
		x = driveForward(tank(0.3, 0.5, 180), 50);
		// Facing 180, the front edge 0.084 ahead meets the border column, so the centre stops just
		// above 0.1.
		assertTrue("stopped at " + x, x > 0.1 && x < 0.115);
		Tank blocker = tank(1.5, 3.5, 0);
		x = driveForward(tank(1.0, 3.5, 0), 50);
		// The blocker's square starts at 1.5 - 0.084, so the mover's centre stops near 1.5 - 0.168
		// = 1.332, and the blocker is not pushed.
		assertTrue("stopped at " + x, x > 1.3 && x < 1.325);
		assertArrayEquals(new double[] {1.5, 3.5}, blocker.getPosition(), 0);
	}

	@Test
	public void theCannonIsReadyAgainAfterTwoThirdsOfASecondOfPlay() {
		Tank tank = tank(2.0, 0.5, 0);
		// 0.6 seconds is not yet enough; 0.7 in all passes two thirds.
		tank.update(0.6);
		tank.shoot();
		assertEquals(0, GameTest.missilesOf(tank).size());
		tank.update(0.1);
		tank.shoot();
		// A second shoot in the same frame finds the cannon reloading again.
		tank.shoot();
		assertEquals(1, GameTest.missilesOf(tank).size());
		// The wait restarts from the shot: 0.6 more is not enough, 0.7 is.
		tank.update(0.6);
		tank.shoot();
		assertEquals(1, GameTest.missilesOf(tank).size());
		tank.update(0.1);
		tank.shoot();
		assertEquals(2, GameTest.missilesOf(tank).size());
	}

	@Test
	public void aMissileStopsAtTheFirstTankOrWallAndFliesTwoUnitsAtMost() {
		Tank shooter = tank(0.5, 2.5, 0);
		Tank target = tank(1.5, 2.5, 0);
		// At y 2.7 the missile misses the target, whose square spans y 2.416 to 2.584, and stops
		// after two units, at 2.5.
		assertEquals(2.5, fly(new TankMissile(0.5, 2.7, 0, Game.TANK_SIZE, shooter)), 1e-9);
		// This one hits the wall that starts at x 3.0.
		double x = fly(new TankMissile(2.5, 2.0, 0, Game.TANK_SIZE, shooter));
		assertTrue("stopped at " + x, x >= 3.0 && x < 3.08);

		// each missile passes its shooter's square, stops at the target and takes one of its 3 points
		for (int i = 0; i < 3; i++) {
			assertFalse(target.isDead());
			// It stops at 1.46, past the target's left edge at 1.416.
			assertEquals(1.46, fly(new TankMissile(0.5, 2.5, 0, Game.TANK_SIZE, shooter)), 1e-9);
		}
		assertTrue(target.isDead());
		// Three hits from its own missile leave the shooter alive.
		TankMissile own = new TankMissile(0, 0, 0, 1, shooter);
		for (int i = 0; i < 3; i++) {
			shooter.beAttacked(own);
		}
		assertFalse(shooter.isDead());
	}

	@Test
	public void aDeathIsCountedOnceForItsSideAndTheTankRespawnsAboveItsTakenSpawn() {
		Tank blocker = tank(4.5, 3.0, 0);
		// The enemy's spawn at (4.5, 3.0) is taken by the blocker, so it respawns one radius
		// higher.
		NPC enemy = new NPC(blocker, 4.5, 3.0, true);
		enemy.scale(Game.TANK_SIZE);
		enemy.respawn();
		double[] colour = {0.5, 0.0, 0.0, 1.0};
		enemy.setColour(colour);
		TankMissile shot = new TankMissile(0, 0, 0, 1, blocker);
		// Four hits on three points: the death must still count once.
		for (int i = 0; i < 4; i++) {
			enemy.beAttacked(shot);
		}
		assertTrue(enemy.isDead());
		int enemyDied = Tank.enemyDied;
		// The next update counts the death and respawns the tank, keeping the same colour array.
		enemy.update(0.016);
		assertEquals(enemyDied + 1, Tank.enemyDied);
		assertFalse(enemy.isDead());
		assertArrayEquals(new double[] {4.5, 3.0 + enemy.getRadius()}, enemy.getPosition(), 1e-9);
		assertSame(colour, GameTest.child(enemy, TankBody.class).getColour());
		// A second update does not count the death again.
		enemy.update(0.016);
		assertEquals(enemyDied + 1, Tank.enemyDied);

		Player player = new Player(1.0, 0.5);
		player.scale(Game.TANK_SIZE);
		player.respawn();
		for (int i = 0; i < 3; i++) {
			player.beAttacked(shot);
		}
		int allyDied = Tank.allyDied;
		// The player's death raises only the ally count.
		player.update(0.016);
		assertEquals(allyDied + 1, Tank.allyDied);
		assertEquals(enemyDied + 1, Tank.enemyDied);
		assertFalse(player.isDead());
	}
}
