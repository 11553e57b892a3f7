package ObtaBex;

import java.util.ArrayList;
import java.util.List;

import com.jogamp.opengl.GL2;

/**
 * an 2D OOP game object as a tree link structure.
 * This file is used as the prototype framework for building the tank game. 
 */
public class GameObject {

	/**
	 * Must stay declared above ROOT and DUMMY. Static initialisers run in textual order, and their
	 * constructors add to this list.
	 */
	public static final List<GameObject> ALL_OBJECTS = new ArrayList<GameObject>();
	
	/*
	 * ROOT will act as a root branch, every other game object will either be a
	 * descendant of this root or that descendant will again be a descendant of 
	 * this root. The ultimate parent within the game object tree. 
	 * It is used to assign more than one orphan GameObject (e.g. the Dummy) 
	 * as its parent and draw those orphan GameObjects.
	 */
	public static final GameObject ROOT = new GameObject();
	/*
	 * DUMMY can be used as the default value of some variables
	 */
	public static final GameObject DUMMY = new GameObject();
	
	/*
	 * The tree node structure maintains a reference to its parent,
	 * as we sometimes need to know where in the tree a branch came from, so 
	 * that we can maintain continuity in the hierarchy, such as applying
	 * rotations to all children together.
	 */
	private GameObject myParent;	// reference to its parent
	/**
	 * Children are drawn in list order, so later children are drawn over earlier ones.
	 */
	private List<GameObject> myChildren; // reference to its children
	
	/*
	 * local transformation of the object relative to its parent
	 */
	protected double myRotation; 	// in degrees
	/**
	 * Uniform scale, 1 by default. A zero anywhere up the chain makes the global scale zero.
	 */
	protected double myScale; 		// scales everything equally
	protected double[] myTranslation; 	// x, y
	private boolean amShowing;
	
	/*
	 * Construct an orphan GameObject with no parent
	 */
	private GameObject() {
		// Only ROOT and DUMMY have no parent. DUMMY is not a child of ROOT, so it is never drawn.
		myParent = null;	// YES, I am the root of the hierarchy
		myChildren = new ArrayList<GameObject>();
		// ROOT is placed at the global origin, the global scale and rotation is
		// aligned to the global coordinate system
		myRotation = 0;
		myScale = 1;
		myTranslation = new double[2];
		myTranslation[0] = 0;
		myTranslation[1] = 0;
		this.amShowing = true;
		ALL_OBJECTS.add(this);
	};
	
	/**
	 * GameObject attaches to a myParent game object
	 * 
	 * @param parent
	 */
	public GameObject(GameObject parent) {
		// Default constructor links this GameObject
		// to a parent, each of which has a
		// single parent and multiple
		// (no limit) descendants.
		
		myParent = parent;
		myChildren = new ArrayList<GameObject>();
		// The parent must be non-null, or this throws a NullPointerException. The new child is
		// appended, so it is drawn after its existing siblings.
		myParent.myChildren.add(this);
		// by default, local position is same with global
		myRotation = 0;
		myScale = 1.0;
		myTranslation = new double[2];
		myTranslation[0] = 0;
		myTranslation[1] = 0;
		this.amShowing = true;
		ALL_OBJECTS.add(this);
	};
	
	/**
	 * remove myself from the hierarchy
	 */
	public void destroy() {
		// iterate over a copy, since each child removes itself from myChildren
		for(GameObject sprite : new ArrayList<GameObject>(myChildren))
			sprite.destroy();
		// Children are destroyed before their parent. Calling this on an object without a parent
		// throws a NullPointerException.
		myParent.myChildren.remove(this);
		ALL_OBJECTS.remove(this);
	};
	
	/**
	 * Accessor for the {@link #myParent} game object
	 * 
	 * @return	myParent
	 */
	public GameObject getParent() {
	    	return myParent;
	}
	
	/**
	 * 
	 * Accessor function for the game object's children. 
	 * If the node has no children (i.e. it is the bottom of the tree) 
	 * then an empty list is returned.
	 * 
	 * @return	{@link #myChildren}
	 */
	public List<GameObject> getChildren() {
		// Returns the live list, so changes to it change the hierarchy.
		return myChildren;
		
	};
	
	/*
	 * fetch the local rotation of the object
	 */
	public double getRotation() {
		return myRotation;
	}
	
	/*
	 * set the local rotation of the object
	 */
	public void setRotation(double degree) {
		myRotation = MathUtil.normaliseAngle(degree);
	}
	
	/*
	 * increase the local rotation of the object
	 */
	public void rotate(double degree) {
		myRotation = myRotation + degree;
		myRotation = MathUtil.normaliseAngle(myRotation);
	}
	
	/*
	 * fetch the local scale of the object
	 */
	public double getScale() {
		return myScale;
	}
	
	/*
	 * update the local scale of the object
	 */
	public void setScale(double scale) {
		myScale = scale;
	}
	
	/*
	 * increase the local scale of the object
	 */
	public void scale(double scale) {
		// Multiplies rather than replaces: scale(0.12) twice from 1 gives 0.0144.
		myScale *= scale;
	}
	
	public double[] getPosition() {
		// Returns a copy, so callers cannot alter the stored translation.
		double[] position = new double[2];
		position[0] = myTranslation[0];
		position[1] = myTranslation[1];
		return position;
	}
	
	public void setPosition(double x, double y) {
		myTranslation[0] = x;
		myTranslation[1] = y;
	}
	
	/*
	 * increase the local position of the object
	 */
	public void translate(double x, double y) {
		myTranslation[0] += x; 
		myTranslation[1] += y;
	}
	
	/**
	 * determine whether this object is drawn or not
	 * 
	 * @return amShowing
	 */
	public boolean isShowing() {
		return amShowing;
	}

	/**
	 *  set show or hide for displaying this game object
	 *  
	 * @param amShowing
	 */
	public void show(boolean amShowing) {
		this.amShowing = amShowing;
	}

	/**
	 * update the status, positions, etc. for this game object 
	 * 
	 * @param elapsedTime
	 */
	public void update(double elapsedTime) {
	};

	/* ==========================================================================================
	// Draw methods.  Always override the drawSelf() method to draw image sprites. 
	// The draw() method will recurse all the way down the tree until there are no more 
	// children to call. 
	*/
	
	/**
	 * draw this game object
	 */
	public void drawSelf(GL2 gl) {
	};

	/**
	 * draw the game object hierarchy rooted by this game object with a depth
	 * first traversal
	 */
	public void draw(GL2 gl) {
		// A hidden object hides its whole subtree.
		if (!amShowing) 
		    return;

		// 1. push myself on top of the ModelViewMatrix stack (save stage)
		gl.glPushMatrix();
		
		// 2. compute and apply the TLRS transformation
		setTransformation(gl);
		
		// 3. draw myself
		this.drawSelf(gl);
		
		// 4. draw my children (by calling each children's draw procedure)
		for(GameObject sprite : this.getChildren())
			sprite.draw(gl);
		
		// 5. pop myself from top of the ModelViewMatrix stack (restore stage)
		gl.glPopMatrix();
	};
	
	/* 
	 * Every tree node can be translated, scaled up or down and 
	 * rotated around the Z-pointing-up axis. The combination of 
	 * translation, rotation, and scaling is sometime referred to as a TRS 
	 * matrix. There are no rotations or scales along the X or Y axis, as 
	 * everything is drawn in the X-Y plane.
	 */
	/**
	 * get the game object's global position
	 */
	public double[] getGlobalPosition() {	    	    
	    	    // coordinate transformation from local to global coordinate system:
	    	    //         x' = x * scale * cos(A) - y * scale * sin(A) + u
	    	    //         y' = x * scale * sin(A) + y * scale * cos(A) + v
	    	    //         s' = s * scale
		// Without a parent, the global position equals the local one. Otherwise res is replaced by
		// the parent's freshly returned array before it is written.
		double[] res = {0.0, 0.0};

		double[] position = this.getPosition();
		double rotation = 0.0;
		double scale = 1.0;
		double x = position[0];
		double y = position[1];

		double sinValue = 0.0;
		double cosValue = 1.0;
		if ( myParent != null ) {
			GameObject parent = this.myParent;
			res = parent.getGlobalPosition();
			rotation = parent.getGlobalRotation();
			scale = parent.getGlobalScale();
			
			// Worked example: parent at (2,0), rotation 90 and scale 2, with local (1,0). This
			// gives x' = 1*2*0 - 0 + 2 = 2 and y' = 1*2*1 + 0 + 0 = 2, so (2,2).
			double angle = rotation * (Math.PI / 180.0);
			sinValue = Math.sin(angle);
			cosValue = Math.cos(angle);
		}
		res[0] = x * scale * cosValue - y * scale * sinValue + res[0];
		res[1] = x * scale * sinValue + y * scale * cosValue + res[1];		
		return res;
	}
	
	public double getGlobalRotation() {
	    	    double res = 0.0;
	    	    if ( myParent != null ) {
	    	    		res = myParent.getGlobalRotation();
	    	    }
	    	    res += this.getRotation();
	    	    // Rotations add up the chain and are normalised once at the end.
	    	    return MathUtil.normaliseAngle(res);
	}
	
	public double getGlobalScale() {	    	    
	    	    // Scales multiply up the chain.
	    	    double res = 1.0;
	    	    if ( myParent != null ) {
	    	    		res = myParent.getGlobalScale();
	    	    }
	    	    res *= this.getScale();
	    	    return res;
	}

	/**
	 * change its Parent, thus the Hierarchy of the game objects
	 * 
	 * @param myParent
	 */
	public void setParent(GameObject myParent) {
		// this method would link to a new parent while keeping a
		// consistent global position, rotation and scale
		
	    	// first keep a copy of the global status
	    	double[] thisGlobalPos = this.getGlobalPosition();
	    	// Captured before detaching, because the values depend on the old parent.
	    	double thisGlobalRot = this.getGlobalRotation();
	    	double thisGlobalScale = this.getGlobalScale();
	    	
	    	// then detach this object from the original parent
	    	this.myParent.myChildren.remove(this);
	    	
	    	// update the parent properly
	    	// - under a check about the status of the new parent is non-null
	    	this.myParent = myParent;
	    	// Identity defaults apply when the new parent is null. The object is then detached
	    	// from the tree but still in ALL_OBJECTS, so it keeps being updated.
	    	double newParentScale=1.0, newParentRot=0.0;
	    	double[] newParentPos = {0.0, 0.0};
	    	if ( this.myParent != null ) {
	    	    this.myParent.myChildren.add(this);
	    	    newParentPos = this.myParent.getGlobalPosition();
	    	    newParentRot = this.myParent.getGlobalRotation();
	    	    newParentScale = this.myParent.getGlobalScale();
	    	}
	    	
	    	// next, update the local TRS according to the new parent status
	    	// - rotation and scale is simple to deal with
	    	this.setScale(thisGlobalScale/newParentScale);
	    	// Global rotation is the sum of the local rotations, so the new local value is the
	    	// difference.
	    	this.setRotation(thisGlobalRot-newParentRot);
	    	
	    	// translation is handled with the inverse TR of new parent
	    	double newX=0.0, newY=0.0;
	    	if ( newParentScale == 0.0 ) { 
	    	    newX = newParentPos[0];
	    	    newY = newParentPos[1];
	    	}
	    	else {
	    	    // Inverse of getGlobalPosition: subtract the parent's position, divide by its
	    	    // scale, then rotate by the negative angle. Using the forward example, (2,2) gives
	    	    // (0,1), and a -90 turn gives (1,0) again.
	    	    double translationX = (thisGlobalPos[0] - newParentPos[0]) 
	    	    					/ newParentScale;
	    	    double translationY = (thisGlobalPos[1] - newParentPos[1]) 
	    	    					/ newParentScale;
	    	    double angle = newParentRot * (Math.PI / 180.0);
	    	    double cosValue = Math.cos(-angle);
	    	    double sinValue = Math.sin(-angle);
	    	    newX = translationX * cosValue - translationY * sinValue;
	    	    newY = translationX * sinValue + translationY * cosValue;
	    	}
	    	this.setPosition(newX, newY);
	}
	
	/*
	 * compute LSR Transformation matrix and apply it on the ModelViewMatrix
	 * stack by the order: Translation -> Scale -> Rotation
	 */
	protected void setTransformation(GL2 gl) {
		// The pushes and pops in draw act on the model-view stack, so it must be the current
		// matrix.
		gl.glMatrixMode(GL2.GL_MODELVIEW);

		// Vertices are rotated first, then scaled, then translated, which matches
		// getGlobalPosition. With uniform scale, the scale and rotation steps commute.
		gl.glTranslated(myTranslation[0], myTranslation[1], 0.0);		
		gl.glScaled(myScale, myScale, 1.0);
		gl.glRotated(myRotation, 0.0, 0.0, 1.0);
		
	}

	/**
	 * Checks whether the object can be selected in 2D.
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public boolean collision(double x, double y) {
		// Not selectable by default; subclasses override this.
		return false;
	}
}
