package sellerio.chart.chart3d.lib3d;

import sellerio.chart.Axis;
import sellerio.chart.CGraphics;
import sellerio.chart.CString;
import sellerio.chart.Chart;
import sellerio.chart.DataLine;
import sellerio.chart.FaceData;
import sellerio.chart.Grid;
import sellerio.chart.MultiDimData;
import sellerio.chart.Ticker;

/** This class manages and draws 3D charts. It handles hidden-plane-removing
  * and face culling. 
  */
public class HiddenSurface
{
	DList faceList; // ListNote - face
	
	ListNode reversefaceList;
	
	PriorityTable priorityTable;	
	
	public ConnectNode treeRoot=null;
	
	boolean recompute_reverseLink; // whether the prev links of faceList must be rebuilt
	
	
	public HiddenSurface() {
		this.faceList = new DList();
		this.priorityTable = new PriorityTable();
	}
	
	// Set graphic objects for showing on the screen.
	// 	Parameters:
	//		addObject - an object need to be displayed on the screen.
	//
	public final void addFace(Face addObject) {
		faceList.add(addObject);
	}
	
	// Remove all face objects from the manager.
	//
	public void reset(){
		this.treeRoot=null;
		this.faceList = new DList();
		this.priorityTable = new PriorityTable();
	}

	// set each vertex of the shape positioned at the specified ratio of 
  // original coordinates.
  //
	public final void scaling(Space space, float xRatio, float yRatio, float zRatio) {
		int i=0;
		Vertex ptr;
		for (; i < space.vertex_no; ) {
				ptr=space.vertexList[i++];
				ptr.x *= xRatio; ptr.y *= yRatio; ptr.z *= zRatio;
		} // for (i
	} // scaling
	
	
	// Draw shapes on canvas.
	// 	Parameter:
	//		graphs - a canvas to be drawn.
	//		aspaceList - Space object used to do transformation only.
	//
	public void draw(CGraphics graphs, Space aspaceList) {
		
		ListNode facePtr1, facePtr2;
		int drawType;
		Chart chart;
		int[] buf1, buf2;
		
		
		facePtr1 = faceList.getHeadNode();
		if (treeRoot == null) {
			// Scale the vertices before building the tree; faces whose
			// normal cannot be computed are dropped from the list.
			//
			this.scaling(aspaceList,aspaceList.xscale,aspaceList.yscale,aspaceList.zscale);
			for (;facePtr1.next!=null;){
				facePtr2=facePtr1;
				facePtr1=facePtr1.getNext();
				if (!((Face)facePtr1.getElement()).computeNormal()) {
				   facePtr2.next=facePtr1.next;
					 facePtr1=facePtr2;
				}
			} // for
			treeRoot=priorityTable.dynamicBuildFeudalTree(aspaceList, faceList);
			// 3D transformation back.
			//
 			this.scaling(aspaceList,1/aspaceList.xscale,1/aspaceList.yscale,1/aspaceList.zscale);
		} // if
		faceList = new DList();
		aspaceList.transform();
		recompute_reverseLink = true;
		this.generatePriorityList(treeRoot, aspaceList.viewVec);
		
		// Draw the faces in priority order.


       buf1 = new int[5];
       buf2 = new int[5];
			facePtr2 = faceList.headNode;
			Vertex temp_v = new Vertex();
			
 
			int isAxis0Wall=0;
			int isAxis1Wall=0;
			int isAxis2Wall=0;
			
			int isAxis0=0;
			int isAxis1=0;
			int isAxis2=0;
			int isAxis3=0;
			
			chart = graphs.chart;
			facePtr1=facePtr2.next;
			
			int lastProgress = 0;
			drawType = graphs.chart.get3DDrawType();
			int total = this.faceList.size();
			// draw types 3 and 4 report rendering progress
			boolean isPainter = (drawType == 3 || drawType == 4);
			
			Axis axis0 = chart.axis[0];
			Axis axis1 = chart.axis[1];
			Axis axis2 = chart.axis[2];
			Axis axis3 = chart.axis[3];
			
			boolean showWallFrame = chart.showWallFrame;

			while(facePtr1!=null)
			{
				if (isPainter) {
					graphs.showHint("Rendering... "+(lastProgress++)*100/total+"% Completed");
				}
				
				Face f = ((Face)facePtr1.getElement());
				Object obj = f.object;
				if (obj instanceof FaceData && 
						 ((FaceData)obj).isSurfaceChart()){ //get it from FaceData
					 
					  f.draw(graphs, drawType,buf1, buf2);
				  
				} else if (obj instanceof MultiDimData || obj instanceof DataLine) {
			  	  f.draw(graphs, drawType,buf1, buf2);
			  	  
			  	} else if (obj instanceof Axis) {
			  		 	 Axis axis = (Axis)obj;
			  		 	 
			  		 	 if (axis.bshow) {
			  		   	  f.draw(graphs, drawType,buf1, buf2);
			  		   }
			  	} else if (obj instanceof CString) {
			  		  
			  	} else if (obj instanceof Grid) {
			  		  Grid grid = (Grid)obj;
			  		  if (grid == axis0.grid) {
			  		  	if (isAxis0Wall==0) {
			  		  	 	this.drawGrid(graphs, axis0, false);
			  		  	 	this.drawGrid(graphs, axis1, true);
			  		  	 	if (showWallFrame)
			  		  	 	   axis0.drawFrameWall(graphs);	
			  		  	 	isAxis0Wall=1;
			  		  	}
			  		  } else if (grid == axis1.grid) {
			  		  	if (isAxis1Wall==0) {
			  		  	 	this.drawGrid(graphs, axis1, false);
			  		  	 	this.drawGrid(graphs, axis2, true);
			  		  	 	if (showWallFrame)
			  		  	 	    axis1.drawFrameWall(graphs);			  		  	 	
			  		  	 	isAxis1Wall=1;			  		  		
			  		  	} 
			  		  } else if (grid == axis2.grid) {
			  		  	if (isAxis2Wall==0) {			  		  		
			  		  	 	this.drawGrid(graphs, axis0, true);
			  		  	 	this.drawGrid(graphs, axis2, false);			  		  		
			  		  	 	if (showWallFrame)
				  		  	 	axis2.drawFrameWall(graphs);			  			
			  		  	 	isAxis2Wall=1;
			  		  	}
			  		  }
			  	} else if (obj instanceof Ticker) {			  	
			  		  if (obj == axis0.ticker) {
			  		  	if (isAxis0==0) {
			  		  		axis0.drawAxis(graphs);
			  		  		isAxis0=1;
			  		  	}
			  		  } else if (obj == axis1.ticker) {
			  		  	if (isAxis1==0) {
			  		  		axis1.drawAxis(graphs);
			  		  	 	isAxis1=1;			  		  		
			  		  	}
			  		  } else if (obj == axis2.ticker) {
			  		  	if (isAxis2==0) {
			  		  		axis2.drawAxis(graphs);
			  		  	 	isAxis2=1;			  		  		
			  		  	}
			  		  } else if (obj == axis3.ticker) {
			  		  	if (isAxis3==0) {
			  		  		axis3.drawAxis(graphs);
				  		  	 	isAxis3=1;
				  		  	}
			  		  } 
			  	} else {
			  		
			  	}			  	
				facePtr1=facePtr1.next;			  	
			} // for
	
	} // draw
	
	
	// Dynamically generate lines and faces along the direction in priority list 
	// in which the faces should be displayed. So first of all it should check if 
	// the face is really backward that faces viewpoint.
	//
	void generatePriorityList(ConnectNode p, Vector3D d){
		SwitchNode w;
		float ds;
		
		if(p==null)
			return;
		
		/*	bunchesList node,faceList node */
		if (p.backNode != null)
			this.addAllBunches(p.backNode, d);
		 
		w=p.splitNode;
		/*	switchNode node */
		
		if (w != null) {
			ds = w.face.normal.i*d.i + w.face.normal.j*d.j + w.face.normal.k*d.k;
			
			if (ds < 0) {
					this.generatePriorityList(w.rightNode, d);
					faceList.add(w.face);
					this.addAllBunches(w.middleNode, d);
					this.generatePriorityList(w.leftNode, d);
			} else {
					this.generatePriorityList(w.leftNode, d);
					this.addAllBunches(w.middleNode, d);
					this.generatePriorityList(w.rightNode, d);
			} // if
		} // if
		
		if (p.frontNode != null)
			  this.addAllBunches(p.frontNode, d);
	} // *generatePriorityList
	
	
	// Add the faces of all bunches that face the viewpoint to faceList.
	//
	final void addAllBunches(BunchesNode p,Vector3D d) {
		ListNode ptr;

		for (;p!=null;p=p.nextNode){
			for (ptr=p.vec.headNode;ptr.next!=null;) {
				ptr=ptr.next;
				Face f = (Face)ptr.getElement();
				
				Vector3D n = f.normal;
				float dot = d.i*n.i + d.j*n.j + d.k*n.k;
				if (dot < 0) {
					faceList.add(f);
				} // if
			} // for
		} // faceList
	} // *addAllbunches
	
	
	// Search the object of picked face.
	//
	//	Parameters:
	//		x - x coordinate of the point on screen.
	//		y - y coordinate of the point on screen
	//
	// Return object. (Note:being picked)
	//
	public Object select(Chart chart, int x, int y) {
		ListNode ptr1;		

		reversefaceList = reverseLink(faceList);
		
		ptr1 = reversefaceList;
		
		for (; ptr1 != faceList.headNode; ptr1 = ptr1.getPrev()) {
			if (ptr1 == null) return null;
			
			if (((Face)ptr1.getElement()).select(x,y)) {
				Object obj = ((Face)ptr1.getElement()).object;
				
				
				 if (obj instanceof FaceData && 
						 ((FaceData)obj).isSurfaceChart())
					 return obj;
				else if (obj instanceof MultiDimData)
					 return obj;
				else if (obj instanceof DataLine) 
					 return obj;
				else if (obj instanceof Axis) {
					if (((Axis)obj).bshow)
						return obj;					
				} else if (obj instanceof Grid) {
					int index = ((Grid)obj).orient;
					if (chart.axis[index].bshow)
						return chart.axis[index];					
				} else {
					// it is something that should not be in the selection
				}				
			}
		} // for
		
		
		return null;
	}

	// Return the coordinate of the 3D point to x,y on the screen
	//		3D data is located by either MultiDimData or Axis
	// 
	public Vertex pick3DPoint(int x, int y) {		
		reversefaceList = reverseLink(faceList);
		
		int pos = 0;
		ListNode ptr1 = reversefaceList;
		Face face = null;
		while (ptr1 != faceList.headNode) {
			  face = ((Face)ptr1.getElement());
			  Object obj = face.object;
			  pos = 0;
			  if ((obj instanceof MultiDimData || obj instanceof Axis)) {
			    	 pos = face.selectSide(x,y);  // return 1 or 2
			    	 if (pos != 0) break;
			  }
			  ptr1 = ptr1.getPrev();
		}
		
		if (ptr1 == faceList.headNode) return null;
			
		Vertex vert = null;
		if (pos == 1) 
			  vert = this.backProjectPoint(face.v1, face.v2, face.v3, x, y);   // within triangle
		else vert = this.backProjectPoint(face.v3, face.v4, face.v1, x, y);   // within triangle
		
		return vert;		
	}
	
	Vertex backProjectPoint(Vertex ptA,Vertex ptB,Vertex ptC, int x, int y) {
		  
			int x11,x12,x13,y11,y12,y13,x_,y_;
			float delta;
		  float r1,r2;
		  
			x11=ptA.screen_x;		x12=ptB.screen_x;		x13=ptC.screen_x;
			
			y11=ptA.screen_y;		y12=ptB.screen_y;		y13=ptC.screen_y;
			
			x_ = x - x11;
			y_ = y - y11;
			
			delta=(x12-x13)*(y13-y11)-(y12-y13)*(x13-x11);
			if ( delta != 0 ) {
				r1 = (x_*(y13-y11)-y_*(x13-x11)) / delta;
				r2 = ((x12-x13)*y_-(y12-y13)*x_) / delta;
				
	  		return new Vertex(r1 * (ptB.x - ptC.x) + r2 * (ptC.x - ptA.x) + ptA.x
	  				       ,r1 * (ptB.y - ptC.y) + r2 * (ptC.y - ptA.y) + ptA.y
	  				       ,r1 * (ptB.z - ptC.z) + r2 * (ptC.z - ptA.z) + ptA.z);
	  		
			} else {  //delta==0
				int dx = ptB.screen_x-ptC.screen_x;
				if (dx == 0) {
					dx = ptB.screen_y-ptC.screen_y;
					
					if (dx == 0)
						return new Vertex(ptB.x,ptB.y,ptB.z);
					
					r1=(float)(y-ptC.screen_y);
	        r1 /= dx;
				} else {
					r1=(float)(x-ptC.screen_x);
	        r1 /= dx;
				}
	      return new Vertex(r1 * (ptB.x - ptC.x) + ptC.x
	      							   ,r1 * (ptB.y - ptC.y) + ptC.y
	      							   ,r1 * (ptB.z - ptC.z) + ptC.z);
			}
	}
	

	// Reverse next and pre links to facilitate the object selection method 
	// select()
	//
	ListNode reverseLink(DList fList1) {
		ListNode ptr1, ptr2;
		
		if (recompute_reverseLink == false) {
			return faceList.lastNode;
		}
		ptr1 = faceList.headNode;
		for (; ptr1.next != null;) {
			ptr2=ptr1;
			ptr1=ptr1.getNext();
			ptr1.setPrev(ptr2);
		} // for
		
		recompute_reverseLink = false;
		return ptr1;
	} // reverseLink
	
	
	void drawGrid(CGraphics g, Axis axis, boolean bcheckParallel) {		
		 axis.grid.draw(g,bcheckParallel,(axis.columnField != null? axis.columnField.tickerSepSize : 1));
	}
	
}
