package sellerio.chart.chart3d.lib3d;

/** An object of this class is associated to each face shape. It store where the 
  * face locates relative to those in the entire space. So that it can generate a
	* long list to draw as below : 
	*      Draw all faces associated with face1 in moved direction
	*      Draw face1 (shape itself).
	*      Draw all faces associated with face1 in reverse direction
	*/
public class FacePriority
{
	DList frontFaces; /* ListNode - face */

	DList backFaces;  /* ListNode - face */

	DList cutFaces;   /* ListNode - face */

	DList parallelFaces;
	
	/* this is a slight difference with zero, to decide if a point locates on a */
	/* face.  */
	public static float EPSI=0.01f;
	
	/* the face it belongs to */
	Face face;
	
	public FacePriority(Face f) {
		frontFaces = new DList();
		backFaces = new DList();
		cutFaces = new DList();
		parallelFaces = new DList();
		this.face = f;
	}
	
	
	public void setPriority(Space space, DList facelist) {
		/* set all faces front */
		ListNode n1;
		Vector3D v;
		float a, b, c, r;
		Face f;
		float m, m1, m2, m3, m4;
		
		v = face.normal;
		a = v.i; b = v.j; c = v.k;
		r = face.coeff;
		n1 = facelist.headNode;
		for (; n1.next != null;) {
			n1 = n1.next;
			f = (Face) n1.getElement();
			if (f == face)
				continue;  // not the face itself
			
			m1 = f.v1.x*a + f.v1.y*b + f.v1.z*c - r;
			m2 = f.v2.x*a + f.v2.y*b + f.v2.z*c - r;
			m3 = f.v3.x*a + f.v3.y*b + f.v3.z*c - r;
			m4 = f.v4.x*a + f.v4.y*b + f.v4.z*c - r;

			if ((m1 > - EPSI && m1 < EPSI) &&
				  (m2 > - EPSI && m2 < EPSI) &&
			 	 (m3 > - EPSI && m3 < EPSI) &&
			  	(m4 > - EPSI && m4 < EPSI)) {
		     //set the face to be parallel
		     parallelFaces.add(f);
		     continue;
	   	} // if

			if (m1 > - EPSI && m2 > - EPSI && m3 > - EPSI && m4 > - EPSI) {
					// set the face to be front.
					frontFaces.add(f);
					continue;
			} // if 

			// Otherwise, set the face to be behind
			if (m1 < EPSI && m2 < EPSI && m3 < EPSI && m4 < EPSI) {
					// set the face to be behind.
					backFaces.add(f);
					continue;
			} // if 
			
			if (space.is3DApproximationUsed) {
				 m = (m1+m2+m3+m4)/4;
				 if (m > 0)
				 	// set the face to be front.
				 	frontFaces.add(f);
				 else
				 	// set the face to be behind
				 	backFaces.add(f);
			} else {
				 cutFaces.add(f);
			} // if 

		} // for;
			
		
	} // setPriority
	
	
	// Remove a face from all lists.
	//
	void removeFace(Face f) {
		frontFaces.remove(f);
		backFaces.remove(f);
		cutFaces.remove(f);
		parallelFaces.remove(f);
	} // removeFace
	
	
}
