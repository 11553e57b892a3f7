/*
 * Starts the real Game window, lets its animator draw at least five frames (or gives up after 30
 * seconds), then stops it so each display() the tests call is one frame. Input reaches the game as
 * a user's would: key events through the Game's key listener and pointer events through
 * Mouse.theMouse. Screen colours are read back by a Robot from world coordinates relative to the
 * camera. Every test shares the one game, player and camera, and later tests depend on the counts
 * and positions earlier ones leave.
 */
package ObtaBex;

import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.jogamp.opengl.awt.GLJPanel;
import com.jogamp.opengl.util.FPSAnimator;

/**
 * The game as Game joins it, in a window under a display, played through its own listeners. The
 * tests run in name order: the last one ends the game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {
	/**
	 * Enemy tanks are told apart by this body colour, compared by value.
	 */
	private static final double[] ENEMY_COLOUR = {0.5, 0.0, 0.0, 1.0};
	private static final int RED = 0xff0000;
	private static final int GREEN = 0x00ff00;

	private static Game game;
	private static GLJPanel panel;
	private static FPSAnimator animator;
	/**
	 * Taken before the animator is stopped, so j1 can check that the game started animating on its
	 * own.
	 */
	private static boolean wasAnimating;
	private static Player player;
	private static Camera camera;

	@BeforeClass
	public static void start() throws Exception {
		game = new Game();
		panel = (GLJPanel) game.getContentPane().getComponent(0);
		animator = (FPSAnimator) panel.getAnimator();
		long end = System.currentTimeMillis() + 30000;
		// Waits for five frames, or 30 seconds at most.
		while (animator.getTotalFPSFrames() < 5 && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		wasAnimating = animator.isAnimating();
		// from here on each frame is one display() of the test's
		animator.stop();
		// The player is the first Player directly under ROOT and the camera is its first Camera
		// child; get(0) throws if there is no player.
		player = all(Player.class).get(0);
		camera = child(player, Camera.class);
	}

	/**
	 * Only ROOT's direct children are searched, in ROOT's child order. j7 pairs two such lists by
	 * index, so that order must stay the same between calls.
	 */
	static <T> List<T> all(Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (GameObject object : GameObject.ROOT.getChildren()) {
			if (type.isInstance(object)) {
				found.add(type.cast(object));
			}
		}
		return found;
	}

	/**
	 * Returns the first child of the type, or null; callers such as isEnemy use the result without
	 * a check.
	 */
	static <T> T child(GameObject parent, Class<T> type) {
		for (GameObject object : parent.getChildren()) {
			if (type.isInstance(object)) {
				return type.cast(object);
			}
		}
		return null;
	}

	static boolean isEnemy(Tank tank) {
		return Arrays.equals(ENEMY_COLOUR, child(tank, TankBody.class).getColour());
	}

	private static void frames(int n) {
		for (int i = 0; i < n; i++) {
			panel.display();
		}
	}

	/** Holds the keys down for some frames, through the game's key listener. */
	private static void hold(int frames, int... codes) {
		for (int code : codes) {
			// All keys go down before the frames and up after them, so keys held together act in
			// the same frames.
			game.keyPressed(new KeyEvent(panel, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
		}
		frames(frames);
		for (int code : codes) {
			game.keyReleased(new KeyEvent(panel, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
		}
	}

	private static void pointAt(int x, int y) {
		// Only the pixel position changes; the world position is worked out by Mouse.update during
		// the next frame.
		Mouse.theMouse.mouseMoved(new MouseEvent(panel, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, x, y, 0, false));
	}

	private static void click(int x, int y) {
		// A left-button press at the pixel; it counts in the frame whose Mouse.update follows it.
		Mouse.theMouse.mousePressed(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
	}

	/** The colour on screen at world (x, y), 0xRRGGBB, read off the window. */
	private static int colourAt(double x, double y) throws Exception {
		// World to screen: the camera is at the panel's centre and the shorter side spans two
		// units. At 800 by 500, one unit is 250 pixels, and a point 0.4 right of the camera is at
		// x 400 + 100 = 500. y is subtracted because screen y runs downwards.
		double[] c = camera.getGlobalPosition();
		double unit = Math.min(panel.getWidth(), panel.getHeight()) / 2.0;
		Point corner = panel.getLocationOnScreen();
		// Flushes pending drawing before the pixel is read.
		Toolkit.getDefaultToolkit().sync();
		return new Robot().getPixelColor(corner.x + (int) (panel.getWidth() / 2.0 + (x - c[0]) * unit),
				corner.y + (int) (panel.getHeight() / 2.0 - (y - c[1]) * unit)).getRGB() & 0xffffff;
	}

	private static void resize(int width, int height) throws Exception {
		// Resized on the event thread and waited for; two frames are then drawn before anything is
		// read.
		SwingUtilities.invokeAndWait(() -> {
			game.setSize(width, height);
			game.validate();
		});
		frames(2);
	}

	@Test
	public void j1StartShowsTheWorldTheTanksAndTheScoreboard() throws Exception {
		assertEquals("Tank Game", game.getTitle());
		assertEquals(new Dimension(800, 500), game.getSize());
		assertTrue(wasAnimating);
		assertEquals(60, animator.getFPS());
		// One world and five computer tanks, three of them enemies, so with the player each side
		// has three tanks.
		assertEquals(1, all(GameWorld.class).size());
		int enemies = 0;
		for (NPC npc : all(NPC.class)) {
			enemies += isEnemy(npc) ? 1 : 0;
		}
		assertEquals(5, all(NPC.class).size());
		assertEquals(3, enemies);

		frames(1);
		double[] p = player.getGlobalPosition();
		// The player starts at (1, 1).
		assertArrayEquals(new double[] {1.0, 1.0}, p, 1e-9);
		// the player's turret in the middle, its health bar above, the floor and the border at x = 0
		DrawingTest.assertColour(0x008000, colourAt(p[0], p[1]));
		DrawingTest.assertColour(RED, colourAt(p[0] - 0.11, p[1] + 0.096));
		DrawingTest.assertColour(0xb27d4c, colourAt(p[0] - 0.5, p[1] - 0.5));
		DrawingTest.assertColour(0x0d3319, colourAt(0.01, p[1] - 0.5));
		// the scoreboard: five red bars for the enemies on the right, five green on the left
		for (int i = 0; i < 5; i++) {
			// Bar i sits (i + 0.3) * 0.07 above the camera, 1.45 to the right for the enemies and
			// 1.55 to the left for the allies.
			DrawingTest.assertColour(RED, colourAt(p[0] + 1.45, p[1] + (i + 0.3) * 0.07));
			DrawingTest.assertColour(GREEN, colourAt(p[0] - 1.55, p[1] + (i + 0.3) * 0.07));
		}

		// the shorter side spans -1..1, also after a resize
		pointAt(panel.getWidth(), 0);
		// Pixel (width, 0) is the top-right corner. With the height spanning -1..1 it maps 1.0
		// above the camera and, for a panel 1.6 times as wide as tall, 1.6 to its right.
		frames(1);
		assertArrayEquals(new double[] {p[0] + 1.6, p[1] + 1.0}, Mouse.theMouse.getPosition(), 0.01);
		// At 400 by 500 the width is the shorter side, so the corner maps 1.0 to the right and
		// 1.25 up.
		resize(400, 500);
		pointAt(panel.getWidth(), 0);
		frames(1);
		assertArrayEquals(new double[] {p[0] + 1.0, p[1] + 1.25}, Mouse.theMouse.getPosition(), 0.01);
		// Back to 800 by 500 for the later tests, whose pixel maths take the height as the shorter
		// side.
		resize(800, 500);
	}

	@Test
	public void j2KeysDriveAndTurnThePlayerAndTheViewFollows() {
		double[] start = player.getPosition();
		double heading = Math.toRadians(player.getRotation());
		hold(10, KeyEvent.VK_W);
		hold(4, KeyEvent.VK_S);
		double[] moved = player.getPosition();
		// Ten frames forward and four back leave six net frames; projecting the move on the
		// heading must give 0.06, which is 0.01 units a frame.
		assertEquals(0.06, (moved[0] - start[0]) * Math.cos(heading) + (moved[1] - start[1]) * Math.sin(heading), 1e-6);
		// With no key held, the tank must not drift.
		frames(3);
		assertArrayEquals(moved, player.getPosition(), 0);

		double rotation = player.getRotation();
		hold(10, KeyEvent.VK_A);
		hold(4, KeyEvent.VK_D);
		// Ten frames left and four right net +6 degrees, one degree a frame, with A turning
		// towards positive angles.
		assertEquals(MathUtil.normaliseAngle(rotation + 6), player.getRotation(), 1e-6);
		assertArrayEquals(moved, player.getPosition(), 0);

		// W and A together curve to the left
		hold(5, KeyEvent.VK_W, KeyEvent.VK_A);
		// Five more frames with A add five degrees, to +11, even while W drives.
		assertEquals(MathUtil.normaliseAngle(rotation + 11), player.getRotation(), 1e-6);
		assertTrue(player.getPosition()[1] > moved[1]);

		frames(1);
		// After a frame the camera sits on the player and does not turn with it.
		assertArrayEquals(player.getGlobalPosition(), camera.getGlobalPosition(), 1e-9);
		assertEquals(0.0, camera.getGlobalRotation(), 1e-9);
	}

	@Test
	public void j3CannonFacesThePointerInWorldCoordinates() {
		// Pixels per world unit, taking the height as the shorter side at 800 by 500.
		double unit = panel.getHeight() / 2.0;
		int x = panel.getWidth() / 2;
		int y = panel.getHeight() / 2;
		double[] p = player.getGlobalPosition();
		pointAt(x, y - 100);
		frames(2);
		// 100 pixels above the centre is 100 / unit world units above the player, since the camera
		// is centred on it.
		assertArrayEquals(new double[] {p[0], p[1] + 100 / unit}, Mouse.theMouse.getPosition(), 0.01);
		pointAt(x + 120, y + 50);
		frames(2);
		assertArrayEquals(new double[] {p[0] + 120 / unit, p[1] - 50 / unit}, Mouse.theMouse.getPosition(), 0.01);
		// The cannon's global angle must point at the pointer, (120, -50) pixels off the centre,
		// within half a degree.
		assertEquals(Math.toDegrees(Math.atan2(-50, 120)), child(player, TankCannon.class).getGlobalRotation(), 0.5);
	}

	static List<TankMissile> missilesOf(Tank owner) {
		// Missiles under ROOT whose owner is this exact tank.
		List<TankMissile> missiles = new ArrayList<TankMissile>();
		for (TankMissile missile : all(TankMissile.class)) {
			if (missile.getOwner() == owner) {
				missiles.add(missile);
			}
		}
		return missiles;
	}

	@Test
	public void j4LeftButtonFiresFromTheMuzzleAndTheCannonReloads() throws Exception {
		int x = panel.getWidth() / 2 + 150;
		int y = panel.getHeight() / 2;
		pointAt(x, y);
		frames(2);
		// Waiting 700 ms and drawing one frame covers the two thirds of a second the cannon needs
		// to reload, as TankRulesTest checks, before the counted shot.
		Thread.sleep(700);
		frames(1);
		List<TankMissile> before = missilesOf(player);
		click(x, y);
		frames(1);
		List<TankMissile> shots = missilesOf(player);
		// Only missiles new since the click count; earlier ones may still be flying.
		shots.removeAll(before);
		assertEquals(1, shots.size());
		double r = child(player, TankCannon.class).getGlobalRotation();
		double[] p = player.getGlobalPosition();
		assertEquals(r, shots.get(0).getRotation(), 1e-6);
		// The missile starts 0.108 along the cannon's direction from the tank's centre and faces
		// the cannon's way.
		assertArrayEquals(new double[] {p[0] + 0.108 * Math.cos(Math.toRadians(r)), p[1] + 0.108 * Math.sin(Math.toRadians(r))},
				shots.get(0).getPosition(), 1e-6);

		// A second click straight away finds the cannon reloading, so no missile is added.
		click(x, y);
		frames(1);
		assertEquals(before.size() + 1, missilesOf(player).size());
		Thread.sleep(700);
		frames(1);
		click(x, y);
		frames(1);
		assertEquals(before.size() + 2, missilesOf(player).size());
	}

	private static List<double[]> poses(List<NPC> npcs) {
		List<double[]> poses = new ArrayList<double[]>();
		for (NPC npc : npcs) {
			// Each pose is x, y and rotation.
			poses.add(new double[] {npc.getPosition()[0], npc.getPosition()[1], npc.getRotation()});
		}
		return poses;
	}

	@Test
	public void j5ComputerTanksDriveAimAtTheOtherSideAndFire() {
		List<NPC> npcs = all(NPC.class);
		List<double[]> poses = poses(npcs);
		List<TankMissile> before = all(TankMissile.class);
		// one move at a time: a spent move stops, so no frame both drives and turns a tank
		List<double[]> last = poses;
		// Runs two hundred frames, each checked against the one before: a tank may drive or turn
		// in a frame, never both.
		for (int f = 0; f < 200; f++) {
			frames(1);
			List<double[]> now = poses(npcs);
			for (int i = 0; i < npcs.size(); i++) {
				double[] a = last.get(i);
				double[] b = now.get(i);
				assertFalse("drove and turned", (a[0] != b[0] || a[1] != b[1]) && a[2] != b[2]);
			}
			last = now;
		}
		int moved = 0;
		for (int i = 0; i < npcs.size(); i++) {
			NPC npc = npcs.get(i);
			moved += Arrays.equals(poses.get(i), last.get(i)) ? 0 : 1;
			double aim = child(npc, TankCannon.class).getGlobalRotation();
			double[] at = npc.getGlobalPosition();
			// Tracks the smallest angle between the cannon and the bearing to any tank of the
			// other side; 180 is the largest size a normalised difference can have.
			double nearest = 180;
			for (Tank other : all(Tank.class)) {
				if (isEnemy(other) != isEnemy(npc)) {
					double[] to = other.getGlobalPosition();
					double bearing = Math.toDegrees(Math.atan2(to[1] - at[1], to[0] - at[0]));
					nearest = Math.min(nearest, Math.abs(MathUtil.normaliseAngle(bearing - aim)));
				}
			}
			// Each computer tank must aim within 8 degrees of some opposing tank.
			assertTrue("aim off by " + nearest, nearest < 8);
		}
		// a tank blocked by a wall or another tank may stand still: most tanks drive
		assertTrue(moved >= 3);
		// At least one missile fired during these frames must belong to a computer tank.
		List<TankMissile> fired = all(TankMissile.class);
		fired.removeAll(before);
		boolean npcFired = false;
		for (TankMissile missile : fired) {
			npcFired |= missile.getOwner() instanceof NPC;
		}
		assertTrue(npcFired);
	}

	@Test
	public void j6ADeadTankCountsOneDeathForItsSideAndRespawns() throws Exception {
		NPC enemy = null;
		for (NPC npc : all(NPC.class)) {
			// Takes the last enemy in ROOT's child order.
			enemy = isEnemy(npc) ? npc : enemy;
		}
		double[] at = enemy.getPosition();
		TankMissile shot = new TankMissile(-1, -1, 0, 1, player);
		for (int i = 0; i < 3; i++) {
			enemy.beAttacked(shot);
		}
		assertTrue(enemy.isDead());
		// The dead tank's square, 0.168 wide with its lower-left corner 0.084 below and left of
		// its centre, no longer holds it in the world's grid.
		assertFalse(Tank.getWorld().getObjectsAt(at[0] - 0.084, at[1] - 0.084, 0.168, 0.168).contains(enemy));
		int enemyDied = Tank.enemyDied;
		int allyDied = Tank.allyDied;
		// The next frame counts the death and respawns the tank.
		frames(1);
		assertEquals(enemyDied + 1, Tank.enemyDied);
		assertFalse(enemy.isDead());
		double[] back = enemy.getPosition();
		assertEquals(5.0, back[0], 1e-9);
		// It comes back at x 5.0, a whole number of radii (0 to 10) above y 1.0, and is still an
		// enemy.
		double steps = (back[1] - 1.0) / enemy.getRadius();
		assertEquals(Math.rint(steps), steps, 1e-6);
		assertTrue(steps >= 0 && steps <= 10);
		assertTrue(isEnemy(enemy));

		// the player counts for the allies
		TankMissile enemyShot = new TankMissile(-1, -1, 0, 1, enemy);
		for (int i = 0; i < 3; i++) {
			player.beAttacked(enemyShot);
		}
		// The player's death counts for the allies, and the player respawns at x 1.0.
		frames(1);
		assertEquals(allyDied + 1, Tank.allyDied);
		assertFalse(player.isDead());
		assertEquals(1.0, player.getPosition()[0], 1e-9);
		// Further frames do not count the same deaths again.
		frames(2);
		assertEquals(enemyDied + 1, Tank.enemyDied);
		assertEquals(allyDied + 1, Tank.allyDied);

		// one bar of each side is gone, from the bottom (the other tanks hidden, whose bars are red too)
		for (NPC npc : all(NPC.class)) {
			// Hidden so their red health bars cannot fall on the sampled pixels.
			npc.show(false);
		}
		frames(1);
		double[] c = camera.getGlobalPosition();
		// With one enemy death, bar 0 at 0.3 * 0.07 is gone and bar 1 at 1.3 * 0.07 is still red.
		int gone = Tank.enemyDied - 1;
		assertNotEquals(RED, colourAt(c[0] + 1.45, c[1] + (gone + 0.3) * 0.07));
		DrawingTest.assertColour(RED, colourAt(c[0] + 1.45, c[1] + (gone + 1.3) * 0.07));
		gone = Tank.allyDied - 1;
		assertNotEquals(GREEN, colourAt(c[0] - 1.55, c[1] + (gone + 0.3) * 0.07));
		DrawingTest.assertColour(GREEN, colourAt(c[0] - 1.55, c[1] + (gone + 1.3) * 0.07));
		// Shown again for the later tests.
		for (NPC npc : all(NPC.class)) {
			npc.show(true);
		}
	}

	@Test
	public void j7FiveEnemyDeathsEndTheGameInGreenAndFreezeIt() throws Exception {
		TankMissile shot = new TankMissile(-1, -1, 0, 1, player);
		NPC enemy = null;
		for (NPC npc : all(NPC.class)) {
			enemy = isEnemy(npc) ? npc : enemy;
		}
		// Each pass kills the same enemy with three hits and draws one frame, so the death is
		// counted and the tank respawns.
		while (Tank.enemyDied < 5) {
			for (int i = 0; i < 3; i++) {
				enemy.beAttacked(shot);
			}
			frames(1);
		}
		// missiles already in flight fly on for up to 25 frames and may still kill and respawn a tank
		frames(27);
		assertTrue(GameInterface.isGameOver());
		assertSame(GameObject.ROOT, camera.getParent());
		double[] c = camera.getGlobalPosition();
		// Green fills the centre and points near the corners of the view.
		DrawingTest.assertColour(GREEN, colourAt(c[0], c[1]));
		DrawingTest.assertColour(GREEN, colourAt(c[0] - 1.5, c[1] - 0.9));
		DrawingTest.assertColour(GREEN, colourAt(c[0] + 1.5, c[1] + 0.9));

		// no tank moves or fires any more, and the view stays
		List<double[]> poses = new ArrayList<double[]>();
		for (Tank tank : all(Tank.class)) {
			poses.add(tank.getPosition());
		}
		int missiles = all(TankMissile.class).size();
		// Input after the end: a click and 60 frames of W.
		click(0, 0);
		hold(60, KeyEvent.VK_W);
		for (int i = 0; i < poses.size(); i++) {
			// Positions are paired by index, so all() must list the tanks in the same order as
			// before.
			assertArrayEquals(poses.get(i), all(Tank.class).get(i).getPosition(), 0);
		}
		assertEquals(missiles, all(TankMissile.class).size());
		assertArrayEquals(c, camera.getGlobalPosition(), 1e-9);
	}
}
