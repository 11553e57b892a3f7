/*
 * Drives a computer-controlled tank. Each update runs the inherited tank step, then chooses and
 * applies an action, then respawns the tank if it is dead. Actions are tick counters for forward,
 * backward, left and right. randomAI re-aims with a random error and, once every counter is zero,
 * either starts one direction for 20 ticks or clears all movement flags. performAIAction raises
 * the movement flag while its counter runs, lowers it once the counter is spent, and fires at
 * random. Deaths are tallied by side in the inherited static counters.
 */
package ObtaBex;

import java.util.Random;

public class NPC extends Tank {
	private static final double FIRE_PERCENTAGE = 1.0; // chance in percent of firing per update
	private static final double AIM_ACCURACY = 4.0; // imperfect aiming = +-0.5 radians / this value
	
	private Random random = new Random();
	private GameObject enemy;
	
	private int forward;
	private int backward;
	private int left;
	private int right;
	
	private double respawnPointX;
	private double respawnPointY;
	
	private boolean isEnemy;
	
	public NPC(GameObject targetEnemy, double respawnX, double respawnY, boolean isEnemy) {
		super();
		this.enemy = targetEnemy;
		this.respawnPointX = respawnX;
		this.respawnPointY = respawnY;
		this.isEnemy = isEnemy;
	}

	@Override
	public void update(double delta) {
		super.update(delta);
		AI();
		// This check runs after the AI step. Each death is counted only once, because reviveAt
		// calls init, which restores health.
		if (isDead()) {
			if (isEnemy) {
				enemyDied++;
			} else {
				allyDied++;
			}
			
			respawn();
		}
	}
	
	public void respawn() {
		double x = respawnPointX;
		double y = respawnPointY;

		// the case below is valid when a space is found which isn't filled, or if all 10 tries are exceeded
		for (int i = 10; !isSpaceFree(new double[] {x, y}) && i > 0; i --) {
			y += getRadius(); // try and find another space close by
		}

		reviveAt(x, y);
	}
	
	private void AI() {
		randomAI();
		performAIAction();
	}
	
	private void performAIAction() {
		// if they carry on moving, allow them to
		if (forward > 0) {
			forward--;
			applyForward();
		} else {
			ceaseForward();
		}
		
		if (backward > 0) {
			backward--;
			applyBackward();
		} else {
			ceaseBackward();
		}
		
		if (left > 0) {
			left--;
			applyLeft();
		} else {
			ceaseLeft();
		}
		
		if (right > 0) {
			right--;
			applyRight();
		} else {
			ceaseRight();
		}
		
		// maybe shoot
		if (random.nextFloat() < (FIRE_PERCENTAGE / 100)) {
			shoot();
		}
	}
	
	private void imperfectAim() {
		double[] enemyPos = enemy.getGlobalPosition();
		double[] myPos = getGlobalPosition();
		
		double distX = enemyPos[0] - myPos[0];
		double distY = enemyPos[1] - myPos[1];
		
		double radAngleArctan = Math.atan2(distY, distX);
		double disSqrd = distX * distX + distY * distY;
		
		// set a theta by taking a direct view of the target and altering the angle by a random offset
		double theta = radAngleArctan + ((random.nextFloat() - 0.5) / AIM_ACCURACY);
		
		// Places the aim point along theta at the squared distance from this tank. A target 3
		// units away yields a point 9 units out on the jittered bearing.
		double xChange = disSqrd * (Math.cos(theta));
		double yChange = disSqrd * (Math.sin(theta));
		
		aimAt(myPos[0] + xChange, myPos[1] + yChange);
	}
	
	private void randomApproachAI() {
		if (!(forward != 0 || backward != 0 || left != 0 || right != 0)) {
			if (random.nextFloat() < 0) {
				randomAI();
			} else {
				imperfectAim();
				double[] enemyPos = enemy.getGlobalPosition();
				double[] myPos = getGlobalPosition();
				
				double distX = enemyPos[0] - myPos[0];
				double distY = enemyPos[1] - myPos[1];
				
				double angle = MathUtil.normaliseAngle(Math.atan2(distY, distX) * (180 / Math.PI) - getGlobalRotation());
				
				System.out.println(this + ": " + angle);
				if (angle < 5 && angle > -5) {
					forward = 30;
				} else {
					right = 5;
				}
			}
		}
	}
	
	private void randomAI() {
		imperfectAim();
		
		// have carried out action, calculate new action
		if (!(forward != 0 || backward != 0 || left != 0 || right != 0)) {
			if (random.nextFloat() < 0.5) {
				forward = 20;
			} else if (random.nextFloat() < 0.5) {
				backward = 20;
			} else if (random.nextFloat() < 0.5) {
				left = 20;
			} else if (random.nextFloat() < 0.5) {
				right = 20;
			} else {
				ceaseForward();
				ceaseBackward();
				ceaseLeft();
				ceaseRight();
			}
		}
	}
}
