/*
 * Draws the scoreboard and decides when the game ends. While the game is on, each update compares
 * Tank's static death counters with their maximums and switches to a win for one side; drawSelf
 * draws one bar per surviving tank on each side, or fills the view with the winner's colour once
 * the game is over. The status is static, so every instance and isGameOver share it.
 */
package ObtaBex;

import com.jogamp.opengl.GL2;

public class GameInterface extends GameObject {

    /* colour settings */
    private static final double[] ALLY_COLOUR = {0.0, 1.0, 0.0};
    private static final double[] ENEMY_COLOUR = {1.0, 0.0, 0.0};
    
    /* scoreboard settings */
    private static final double BAR_WIDTH = 0.1;
    private static final double BAR_HEIGHT = 0.07;
    private static final double BAR_THICKNESS = 0.6;
    private static final double SCOREBOARD_X = 1.5;
    
    private static final int GAME_ON = 0;
    private static final int PLAYER_WIN = 1;
    private static final int ENEMY_WIN = 2;
    /**
     * Static and never reset, so once a side wins the status stays for the rest of the run.
     */
    private static int gameStatus = GAME_ON;
    
    public GameInterface(GameObject parent) {
        super(parent);
    }

    public static boolean isGameOver() {
        if (gameStatus == GAME_ON) {
            return false;
        }
        else {
            return true;
        }
    };

    public void drawSelf(GL2 gl) {
        
        /*
         * draw the score board
         */
        if (gameStatus == GAME_ON) {
            // draw remaining enemies
            gl.glBegin(GL2.GL_QUADS);
            gl.glColor3dv(ENEMY_COLOUR, 0);
            
            // Bars run from enemyDied up to enemyMaxNum, so each death removes the lowest bar:
            // with a maximum of 3 and 1 dead, bars 1 and 2 are drawn. Each bar is 0.07 × 0.6 =
            // 0.042 high, leaving a gap below the next.
            for (int i=Tank.enemyDied; i < Tank.enemyMaxNum; i++) {
                gl.glVertex2d(SCOREBOARD_X, i * BAR_HEIGHT);
                gl.glVertex2d(SCOREBOARD_X - BAR_WIDTH, i * BAR_HEIGHT);
                gl.glVertex2d(SCOREBOARD_X - BAR_WIDTH, (i + BAR_THICKNESS) * BAR_HEIGHT);
                gl.glVertex2d(SCOREBOARD_X, (i + BAR_THICKNESS) * BAR_HEIGHT);
            }
    
            // draw remaining allies
            gl.glColor3dv(ALLY_COLOUR, 0);
            for (int i=Tank.allyDied; i < Tank.allyMaxNum; i++) {
                gl.glVertex2d(-SCOREBOARD_X, i * BAR_HEIGHT);
                gl.glVertex2d(-SCOREBOARD_X - BAR_WIDTH, i * BAR_HEIGHT);
                gl.glVertex2d(-SCOREBOARD_X - BAR_WIDTH, (i + BAR_THICKNESS) * BAR_HEIGHT);
                gl.glVertex2d(-SCOREBOARD_X, (i + BAR_THICKNESS) * BAR_HEIGHT);
            }
            
            gl.glEnd();
        }
        
        /*
         * fill the screen with the winner's colour to end the game
         */
        else {
            if (gameStatus == PLAYER_WIN) {
                // game over.
                gl.glColor3dv(ALLY_COLOUR, 0);
            }
            else {
                gl.glColor3dv(ENEMY_COLOUR, 0);
            }
            
            gl.glBegin(GL2.GL_POLYGON);
            // A square from -2 to 2 covers the initial 800x500 view, which reshape sets to ±1.6 by
            // ±1.
            gl.glVertex2d(-2.0, -2.0);
            gl.glVertex2d(2.0, -2.0);
            gl.glVertex2d(2.0, 2.0);
            gl.glVertex2d(-2.0, 2.0);
            gl.glEnd();
        }
    }
    
    /*
     * update phase of the game interface: check out if the game ends
     */
    public void update(double elapsedTime) {
        super.update(elapsedTime);
    
        if (gameStatus == GAME_ON) {
            // Both checks run in the same update, so if both sides are wiped out together the
            // later check wins and the enemies are declared winners.
            if (Tank.enemyDied >= Tank.enemyMaxNum) {
                gameStatus = PLAYER_WIN;
            }
            if (Tank.allyDied >= Tank.allyMaxNum) {
                gameStatus = ENEMY_WIN;
            }
        }
        else {
            // After the game ends, the parent (the camera in Game) is moved under ROOT on each
            // update; setParent keeps its global placement, so the view stops following the
            // player.
            this.getParent().setParent(ROOT);
        }
    }
}
