package sellerio.chart.chart3d.lib3d;

/** This class represents a 3-dimension matrix with an additional line for 
  * displacement.
  * 
  * <P>For matrix there are 12 local variables as below :
  *  xx,xy,xz,xo,yx,yy,yz,yo,zx,zy,zz,zo.<br>
  * {P1} = [xx xy xz xo][x1]<br>
  * {P2} = [yx yy yz yo][y1]<br>
  * {P3} = [zx zy zz zo][z1]<br>
  * [0 0 0 1]<br>
  * xo,yo,zo are parallel move length on corresponding axis,<br>
  * xx,xy,xz is the point in the Vector from origin to destination.<br> 
  * yx,yy,yz,zx,zy,zz is a schmidt matrix whose vectors have <br> 
  * ||V1||=1,||V2||=1, ||V3||=1, V1*V2=V2*V3=V3*V4=0,where V1 and V2 are in the<br>
  * original axis directions,<br>
  * V3 is
  * in the lookat direction.<br>
  */
public class Matrix
{
		/* for matrix transformation, there are 12 local variables as below : */
		/* xx,xy,xz,xo,yx,yy,yz,yo,zx,zy,zz,zo. */
		/* {P1} = [xx xy xz xo][x1] */
		/* {P2} = [yx yy yz yo][y1] */
		/* {P3} = [zx zy zz zo][z1] */
		/* [0 0 0 1] */
		/* xo,yo,zo are parallel move length on corresponding axis, */
		/* xx,xy,xz is the point in the Vector3D from origin to destination. */
		/* yx,yy,yz,zx,zy,zz is a schmidt matrix whose vectors have */
		/* ||V1||=1,||V2||=1, ||V3||=1, V1*V2=V2*V3=V3*V4=0,where V1 and V2 are in the
		/* original axis directions, */
		/* V3 is in the lookat direction. */

		float xx,xy,xz,xo;
		
		float yx,yy,yz,yo;
		
		float zx,zy,zz,zo;

		/*!<p>Motivation: create the default matrix which is the identity matrix,</p>
			 that is the models are put just in their original coordinates.
		*/
		public Matrix(){
			xx=yy=zz=1.0f;
		}


		/*!<p>Create a matrix from three vectors, used as rows or as columns.</p> */
		public Matrix(Vector3D v1,Vector3D v2,Vector3D v3,boolean RxCol){
			if(RxCol){ // Row
				xx=v1.i; xy=v1.j; xz=v1.k; xo=0.0f;
				yx=v2.i; yy=v2.j; yz=v2.k; yo=0.0f;
				zx=v3.i; zy=v3.j; zz=v3.k; zo=0.0f;
			} else { // Col
				xx=v1.i; xy=v2.i; xz=v3.i; xo=0.0f;
				yx=v1.j; yy=v2.j; yz=v3.j; yo=0.0f;
				zx=v1.k; zy=v2.k; zz=v3.k; zo=0.0f;
			}
		}


		/*Return (ti, tj, tk, 1) = (i, j, k, 1) X [THE MATRIX]*/
		public final void transform(final Vertex T,Vertex dest){
			dest.x=T.x*this.xx + T.y*this.xy + T.z*this.xz + this.xo;
			dest.y=T.x*this.yx + T.y*this.yy + T.z*this.yz + this.yo;
			dest.z=T.x*this.zx + T.y*this.zy + T.z*this.zz + this.zo;
		}


		/*!<p>Parameters:</p>
			 *
			 		x0,y0,z0--view point.
			 		x1,y1,z1--point looked at.
		*/
		public final void lookat(float x0,float y0,float z0,
		                         float x1,float y1,float z1){
			float temp1,temp2;
			float dx=x0-x1,dy=y0-y1,dz=z0-z1;

			temp1=dx*dx+dz*dz;
			if(temp1!=0){
				temp2=(float)Math.sqrt(temp1+dy*dy);

				this.yy=temp1;
				temp1=(float)Math.sqrt(temp1);

				this.zo=1-temp2;
				this.xx=dz/temp1;
				this.xy=0.0f;
				this.xz=-dx/temp1;

				this.zx=dx/temp2;
				this.zy=dy/temp2;
				this.zz=dz/temp2;

				temp1*=temp2;
				this.yx=-dx*dy/temp1;
				this.yy/=temp1;
				this.yz=-dy*dz/temp1;
			} else  {// dx==dz==0
				this.xx=1.0f;
				this.zy=(dy<0)?-1.0f:1.0f;
				this.yx= this.xy=this.zx=this.xz=this.zz=this.yy=0;
				this.yz=-this.zy;
				this.zo=(float)(1.0f-Math.sqrt(dy*dy));
				if(this.zo==1.0f) this.zo=0.9999f;
			}

			this.xo=-(x1*this.xx+y1*xy+z1*xz);
			this.yo=-(x1*this.yx+y1*yy+z1*yz);
			this.zo=-(x1*this.zx+y1*zy+z1*zz)+zo;
		}

		/**
		 * Move model from its original coordinates to new location.
		 *
		 * @param delta - The distance to move to.
		 */
		public void translate(Vertex delta) 
		{
			this.xo += delta.x;
			this.yo += delta.y;
			this.zo += delta.z;
		}

		/*!<p>String form of the matrix.</p> */
		public String toString(){
				String s;

				s="["+this.xo+"," + this.xx+","+this.xy+","+this.xz+";";
				s+=this.yo+"," +this.yx+","+this.yy+","+this.yz+";";
				s+=this.zo+"," +this.zx+","+this.zy+","+this.zz+"]";
						
				return s;
		}

		/*!<p>Function dtermin to compute the determin of a three dimensionial</p>
		   matrix.
		*/
		public static final float determinant(float x11, float x12, float x13,
		                                      float x21, float x22, float x23,float x31, 
		                                      float x32, float x33){
			float f=x11*(x22*x33-x23*x32)-x12*(x21*x33-x23*x31)+x13*(x21*x32-x22*x31);
			return f;
		}

		
		
		// Matrix to Quanternion
	  public void toQuatenion(double[] q){
	  	double S;
	  	double tr = this.xx + this.yy + this.zz;
	  	if (tr > 0.0){
	  		S = Math.sqrt(tr+1.0);
	  		q[3]=S*0.5;
	  		S = 0.5 / S;
		
	  		q[0]=(this.zy - this.yz)*S;
	  		q[1]=(this.xz - this.zx)*S;
	  		q[2]=(this.yx - this.xy)*S;
	  	} else if (this.yy > this.xx){
	  		if (this.zz > this.yy){
	  			S  = Math.sqrt(this.zz - (this.xx + this.yy) + 1.0);
	  			q[2]=S*0.5;
	  			S = 0.5 / S;
	  			q[3]=(this.yx - this.xy )*S;
	  			q[0]=(this.xz + this.zx )*S;
	  			q[1]=(this.yz + this.zy )*S;
	  		} else {
	  			S  = Math.sqrt(this.yy - (this.zz + this.xx) + 1.0);
	  			q[1]=S*0.5;
	  			S = 0.5 / S;
	  			q[3]=(this.xz - this.zx )*S;
	  			q[2]=(this.zy + this.yz )*S;
	  			q[0]=(this.xy + this.yx )*S;
	  		}
		} else if (this.zz > this.xx){
	  		S  = Math.sqrt(this.zz - (this.xx + this.yy) + 1.0);
	  		q[2]=S*0.5;
	  		S = 0.5 / S;
	  		q[3]=(this.yx - this.xy )*S;
	  		q[0]=(this.xz + this.zx )*S;
	  		q[1]=(this.yz + this.zy )*S;
		} else {
	  		S  = Math.sqrt(this.xx - (this.yy + this.zz) + 1.0);
	  		q[0]=S*0.5;
	  		S = 0.5 / S;
	  		q[3]=(this.zy - this.yz )*S;
	  		q[1]=(this.yx + this.xy )*S;
	  		q[2]=(this.zx + this.xz )*S;
		}
	  }
	
} // Matrix
