/*
 * Checks the basic map's occupancy grid: walls and any point off the map read as GameObject.DUMMY
 * and free cells as null. setOccupancy marks and clears a rectangle given by its lower-left corner
 * and its size.
 */
package ObtaBex;

import static org.junit.Assert.*;

import java.util.Collections;

import org.junit.Test;

/**
 * The occupancy grid of the basic map, which blocks the tanks and stops the missiles.
 */
public class GameWorldTest {
	/**
	 * JUnit makes a new instance for each test, so each test gets a fresh world.
	 */
	private final GameWorld world = new GameWorld();

	/**
	 * A zero-size query returns the one cell under the point.
	 */
	private GameObject at(double x, double y) {
		return world.getObjectsAt(x, y, 0, 0).get(0);
	}

	@Test
	public void theBasicMapHasABorderAndAWallAndOutsideCountsAsWall() {
		for (double[] wall : new double[][] {{-0.5, 2}, {6.5, 2}, {0.01, 2}, {5.99, 2}, {2, 0.01}, {2, 3.99},
				{3.01, 1.01}, {3.19, 2.99}}) {
			assertSame(GameObject.DUMMY, at(wall[0], wall[1]));
		}
		for (double[] free : new double[][] {{0.03, 2}, {5.97, 2}, {2.99, 2}, {3.21, 2}, {3.1, 0.99}, {3.1, 3.01}}) {
			assertNull(at(free[0], free[1]));
		}
	}

	@Test
	public void aSquareIsMarkedAndFreedCellByCellAndNeverOverTheBorder() {
		GameObject tank = new GameObject(GameObject.ROOT);
		// The 0.168 square from (1, 1) covers 81 cells, 9 by 9, and reaches neither x 0.99 nor x
		// 1.19.
		world.setOccupancy(tank, 1.0, 1.0, 0.168, 0.168);
		assertEquals(Collections.nCopies(81, tank), world.getObjectsAt(1.0, 1.0, 0.168, 0.168));
		assertNull(at(0.99, 1.05));
		assertNull(at(1.19, 1.05));
		world.setOccupancy(null, 1.0, 1.0, 0.168, 0.168);
		assertEquals(Collections.nCopies(81, null), world.getObjectsAt(1.0, 1.0, 0.168, 0.168));

		// A rectangle over the border marks only the free cells: the border cell at x 0.01 stays
		// DUMMY.
		world.setOccupancy(tank, -0.05, 1.0, 0.1, 0.1);
		assertSame(GameObject.DUMMY, at(0.01, 1.01));
		assertSame(tank, at(0.03, 1.01));
	}
}
