/*
 * Makes a human-controlled tank. Each update runs the inherited tank logic, points the cannon at
 * the mouse and shoots when the left button was pressed. On death it counts an ally loss and
 * revives near its fixed spawn point, probing upward one radius at a time, up to ten times.
 */
package ObtaBex;

import java.awt.event.MouseEvent;

public class Player extends Tank {
	private double respawnPointX;
	private double respawnPointY;
	
	public Player(double respawnX, double respawnY) {
		super();
		this.respawnPointX = respawnX;
		this.respawnPointY = respawnY;
	}
	
	@Override
	public void update(double delta) {
		super.update(delta);
		
		double[] mouse = Mouse.theMouse.getPosition();
		aimAt(mouse[0], mouse[1]);
		
		if (Mouse.theMouse.wasPressed(MouseEvent.BUTTON1)) {
			shoot();
		}
		
		if (isDead()) {
			allyDied++;
			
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
}
