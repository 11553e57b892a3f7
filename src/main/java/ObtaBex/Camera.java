package ObtaBex;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.glu.GLU;

/*
 * a 2D camera giving the player its viewpoint 
 * a camera is allowed to rotate, zoom, translate in 2D
 */
public class Camera extends GameObject {

    /**
     * RGBA clear colour read by setView; any array passed to setBackground needs at least four
     * entries.
     */
    private float[] myBackground;
    private boolean isFixed;
    
    public Camera(GameObject parent) {
        super(parent);
        myBackground = new float[4];
        isFixed = false;
    }
    
    public Camera() {
        this(ROOT);
    }
    
    public float[] getBackground() {
        return myBackground;
    }

    public void setBackground(float[] background) {
        myBackground = background;
    }

    public void setView(GL2 gl) {
        // the 2D camera transformations in reverse sequence
        // (1) translate global origin to the camera position
        // (2) rotate the world in opposite direction the camera is rotated
        // (3) apply the inverse of the zoom factor
        // (their order is reverse in the code)
        
        double[] cameraPosition = getGlobalPosition();
        // Global values include the whole parent chain, so a camera under a scaled or rotating
        // parent inherits that scale and turn.
        double cameraZoom = getGlobalScale();
        double cameraRotation = getGlobalRotation();

        /* (0) set up background colour and clear the background buffer */
        gl.glClearColor(myBackground[0], myBackground[1], myBackground[2], myBackground[3]);
        // The depth buffer is cleared along with the colour buffer, so nothing from the previous
        // frame is left in it.
        gl.glClear(GL2.GL_COLOR_BUFFER_BIT | GL2.GL_DEPTH_BUFFER_BIT);
               
        /* model-view matrix operations */
        gl.glMatrixMode(GL2.GL_MODELVIEW);
        // Starts from identity each frame, so the view transforms never build up across frames.
        gl.glLoadIdentity();
        
        /* (3) apply the inverse of the zoom factor */
        gl.glScaled(1.0 / cameraZoom, 1.0 / cameraZoom, 1.0);
        
        /* (2) rotate the world in opposite direction the camera is rotated */
        gl.glRotated(-cameraRotation, 0.0, 0.0, 1.0);
        
        /* (1) translate global origin to the camera position */
        gl.glTranslated(-cameraPosition[0], -cameraPosition[1], 0.0);
    }
    
    /**
     * The shorter window side always spans -1 to 1 and the longer side is stretched by the aspect
     * ratio. For example, 800x500 gives ratio 1.6, so x runs from -1.6 to 1.6 and y from -1 to 1.
     */
    public void reshape(GL2 gl, int x,  int y,  int width,  int height) {
        
        gl.glMatrixMode(GL2.GL_PROJECTION);
        gl.glLoadIdentity();

        GLU glu = new GLU();
      
        // define the view volume in 3D
        // the near plane (equivalently the window of a 2D camera)
        // is related to the window size in display coordinates
        double left, right, top, bottom;
        if (width > height) {
            double ratio = 1.0 * width / height;
            top = 1.0;
            bottom = -1.0;
            left = -ratio;
            right = ratio;
        }
        else {
            double ratio = 1.0 * height / width;
            left = -1.0;
            right = 1.0;
            top = ratio;
            bottom = -ratio;
        }
        glu.gluOrtho2D(left, right, bottom, top);
    }
    
    /*
     * set the camera fixed or following with parent rotation
     */
    public void setFixed(boolean fixed) {
        isFixed = fixed;
    }

    /**
     * When fixed, the local rotation cancels the parent's global rotation, so the camera's global
     * rotation stays at zero and the view does not turn with its parent.
     */
    public void update(double elapsedTime) {
        if (isFixed) {
            GameObject parent = getParent();
            setRotation(-parent.getGlobalRotation());
        }
    }
}
