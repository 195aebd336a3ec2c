/*
 * Splits a planar polygon, held as a circular doubly linked ring of vertices, into horizontal
 * bands at given y levels, then turns each band into Faces. cutPolygon inserts interpolated
 * vertices where edges cross a level and splits the ring in two; each new piece is linked into the
 * `next` chain and cut again. addFace walks that chain, fanning each piece into quads and at most
 * one triangle, all coloured from one y-based spectrum colour.
 */
package sellerio.chart.chart3d;

import java.awt.Color;
import java.util.Vector;

import sellerio.chart.chart3d.lib3d.Face;
import sellerio.chart.chart3d.lib3d.ListNode;
import sellerio.chart.chart3d.lib3d.Space;
import sellerio.chart.chart3d.lib3d.Vertex;

public class VertexPolygon {

	/**
	 * Any node of the closed ring; traversals start here and stop when they come back to it.
	 */
	ListNode head;
	Space space;
	Object object;
	/**
	 * Pieces made by cutting; each new piece is inserted straight after the polygon that was
	 * split.
	 */
	VertexPolygon next;

	public VertexPolygon(Vertex v1,Vertex v2,Vertex v3,Space space,Object object) {
		head=new ListNode(v1);
		ListNode xNode=new ListNode(v2);
		ListNode yNode=new ListNode(v3);
		head.setNext(xNode);
		head.setPrev(yNode);
    	xNode.setNext(yNode);
    	xNode.setPrev(head);
		yNode.setNext(head);
		yNode.setPrev(xNode);
		this.space=space;
		this.object=object;
	}

	public VertexPolygon(Vertex v1,Vertex v2,Vertex v3,Vertex v4,Space space,Object object) {
		head=new ListNode(v1);
		ListNode xNode=new ListNode(v2);
		ListNode yNode=new ListNode(v3);
		ListNode rNode=new ListNode(v4);
		head.setNext(xNode);
		head.setPrev(rNode);
    	xNode.setNext(yNode);
    	xNode.setPrev(head);
		yNode.setNext(rNode);
		yNode.setPrev(xNode);
    	rNode.setNext(head);
    	rNode.setPrev(yNode);
		this.space=space;
		this.object=object;
	}

	/**
	 * Takes an already closed ring as it is, without copying; the splitter passes its freshly
	 * linked second piece here.
	 */
	public VertexPolygon(ListNode head,Space space,Object object) {
		this.head=head;
		this.space=space;
		this.object=object;
	}

	private float getYAverage() {
		int length=0;
		float ySum=0;
		ListNode p=head;
		do {
			length++;
			ySum+=((Vertex)p.getElement()).y;
			p=p.getNext();
		} while(p!=head);
		return ySum/length;
	}

	/**
	 * Cuts at the first usable level, finds two points on that line (existing vertices or new edge
	 * crossings) and splits there; both halves recurse. For example, the square in main cut at 400
	 * gains (300,400,0) and (300,400,1000).
	 */
	public void cutPolygon(float[] y) {
		Float smallestCutY=getFirstCutPixel(y);
		if(smallestCutY==null) return;
		float cutY=smallestCutY.floatValue();
		ListNode cutNode1=null;
		ListNode cutNode2=null;

		ListNode p=head;
		do {
			Vertex vp=(Vertex)p.getElement();
			// A vertex lying on the line marks the first cut point; when the following vertex also
			// lies on it, cutNode2 moves on so that edge is not taken as a second cut.
			if(vp.y==cutY) {
				if(cutNode1==null) {
					cutNode1=p;
					cutNode2=p.getNext();
				}
				else if(cutNode2==p) {
					if(cutNode2!=null) cutNode2=cutNode2.getNext();
				}
				else {
				// two edge was found
					cutPolygon(y,cutNode1,p);
					break;
				}
			}
			else {
				ListNode pnext=p.getNext();
				Vertex vpnext=(Vertex)pnext.getElement();
				float pnexty=vpnext.y;
				float vpy=vp.y;
				// Strict inequalities make an edge that only touches the line count as no
				// crossing, so the vertex-on-line branch handles it.
				if((pnexty>cutY && cutY>vpy) || (pnexty<cutY && cutY<vpy)) {
					// one edge was cut
					Vertex v=getMiddleVertex(vp,vpnext,cutY);
					ListNode node=new ListNode(v);
					node.setNext(p.getNext());
					node.setPrev(p);
					p.setNext(node);
					node.getNext().setPrev(node);
					if(cutNode1!=null) {
						cutPolygon(y,cutNode1,node);
						break;
					}
					else {
						cutNode1=node;
						// Steps onto the inserted node so the loop's own advance passes it,
						// keeping it from being matched again as the second cut point.
						p=p.getNext();
					}
				}
			}
			p=p.getNext();
		} while(p!=head);

		if(cutNode1==null) {
			System.out.println("VertexPolygon: Internal error 0");
		}
	}

	public void print() {
		System.out.println("VertexPolygon:");
		ListNode p=head;
		do {
			Vertex v=(Vertex)p.getElement();
			System.out.println(v);
			p=p.getNext();
		} while(p!=head);
		if(next!=null) next.print();
	}

	public static void main(String[] args) {
		Vertex v1=new Vertex(0,1000,0);
		Vertex v2=new Vertex(500,0,0);
		Vertex v3=new Vertex(500,0,1000);
		Vertex v4=new Vertex(0,1000,1000);

		VertexPolygon vp=new VertexPolygon(v1,v2,v3,v4,new Space(0,1000,0,1000),null);
		vp.cutPolygon(new float[]{400});
		vp.print();

	}

	/**
	 * Returns the first entry of y, in array order, lying strictly between this ring's lowest and
	 * highest y; a level equal to an extreme is ignored, which is what stops the recursion.
	 */
	private Float getFirstCutPixel(float[] y) {
		Vertex v=(Vertex)head.getElement();
		float ymax=v.y;
		float ymin=v.y;
		ListNode p=head.getNext();
		while(p!=head) {
			v=(Vertex)p.getElement();
			ymax=Math.max(ymax,v.y);
			ymin=Math.min(ymin,v.y);
			p=p.getNext();
		}
		for(int i=0;i<y.length;i++) {
			if(ymin<y[i] && y[i]<ymax) return new Float(y[i]);
		}
		return null;
	}

	/**
	 * Linear interpolation along y; for (0,1000,0) to (500,0,0) at y=400 it gives x=500*0.6=300.
	 * Callers only pass edges that cross strictly, so v2.y never equals v1.y here.
	 */
	private Vertex getMiddleVertex(Vertex v1,Vertex v2,float y) {
		float x=(v2.x-v1.x)*(y-v1.y)/(v2.y-v1.y) +v1.x;
		float zz=(v2.z-v1.z)*(y-v1.y)/(v2.y-v1.y) +v1.z;
		return new Vertex(x,y,zz,space);
	}

	/**
	 * p and q are rejoined directly, while duplicate nodes p2 and q2 carry the same vertices and
	 * close the other half.
	 */
	private void cutPolygon(float[] y,ListNode p,ListNode q) {
		ListNode p2=new ListNode(p.getElement());
		ListNode q2=new ListNode(q.getElement());

		ListNode pnext=p.getNext();
		ListNode qprev=q.getPrev();

		p.setNext(q);
		q.setPrev(p);

		p2.setNext(pnext);
		p2.setPrev(q2);

		q2.setNext(p2);
		q2.setPrev(qprev);

		pnext.setPrev(p2);
		qprev.setNext(q2);

		VertexPolygon newPolygon=new VertexPolygon(p2,space,object);
		newPolygon.next=next;
		next=newPolygon;

		this.cutPolygon(y);
		newPolygon.cutPolygon(y);
	}

	public void addFace(Vector faces,ColorSpectrumUtil colorSpectrumUtil) {
		splitPolygonToFaces(faces,colorSpectrumUtil);
		if(next!=null) next.addFace(faces,colorSpectrumUtil);
	}

	/**
	 * Fans from v0: quads (v0,v1,v2,v3), then the last quad vertex becomes v1. Five vertices a..e
	 * give quad a,b,c,d and triangle a,d,e; three vertices give one triangle with v3 repeated.
	 */
	private void splitPolygonToFaces(Vector faces,ColorSpectrumUtil colorSpectrumUtil) {
		Vertex v0=(Vertex)head.getElement();
		Vertex v1=(Vertex)head.getNext().getElement();
		Vertex v2=(Vertex)head.getNext().getNext().getElement();
		Color color=colorSpectrumUtil.getColor((v0.y+v1.y+v2.y)/3);

		ListNode p=head.getNext().getNext().getNext();
		for(;;) {
			if(p==head) {
				add3(faces,v0,v1,v2,color);
				break;
			}
			Vertex v3=(Vertex)p.getElement();
			add4(faces,v0,v1,v2,v3,color);
			v1=v3;
			p=p.getNext();
			if(p==head) break;
			v2=(Vertex)p.getElement();
			p=p.getNext();
		}
	}

	private void add3(Vector faces,Vertex v1,Vertex v2,Vertex v3,Color color) {
		Face f=new Face(v1,v2,v3,v3,color,space,object);
		faces.addElement(f);
	}

	private void add4(Vector faces,Vertex v1,Vertex v2,Vertex v3,Vertex v4,Color color) {
	    Face f=new Face(v1,v2,v3,v4,color,space,object);
    	faces.addElement(f);
	}
}
