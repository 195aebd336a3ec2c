/*
 * Float vector in 3D space. buildVector, cross and norm overwrite this vector in place, and
 * buildVector returns it for chaining.
 */
package sellerio.chart.chart3d.lib3d;

//3维空间向量
public class Vector3D
{
  public float i,j,k;

  public Vector3D(float i,float j,float k)
  {
    this.i=i;
    this.j=j;
    this.k=k;
  }

  public Vector3D()
  {
  }

  public Vector3D(Vector3D vector)
  {
    this.i = vector.i;
    this.j = vector.j;
    this.k = vector.k;
  }

  /**
   * The flag is unused. The components are divided by the length, so a zero vector gives NaN
   * components.
   */
  public Vector3D(float x,float y,float z,boolean flag)
  {
    float norm = (float)Math.sqrt((x*x+y*y+z*z));
    i=x/norm;
    j=y/norm;
    k=z/norm;
  }


  public final Vector3D buildVector(Vertex v1,Vertex v2)
  {
    i = v2.x-v1.x;
    j = v2.y-v1.y;
    k = v2.z-v1.z;
    return this;
  }

  //点积
  public final float dot(Vector3D v2)
  {
    return  (v2.i*i+v2.j*j+v2.k*k);
  }

  //点积
  public final float dot(Vertex v2)
  {
    return  v2.x*i+v2.y*j+v2.z*k;
  }

  //叉积
  public final void cross(Vector3D v2)
  {
    // Temporaries hold the result because each component is computed from the original i, j and k.
    float oi = j*v2.k-k*v2.j;
    float oj = k*v2.i-i*v2.k;
    float ok = i*v2.j-j*v2.i;
    i = oi;
    j = oj;
    k = ok;
  }

  //标准化
  public final boolean norm()
  {
    float norm = (float)Math.sqrt((i*i+j*j+k*k));
    if(norm!=0)
    {
      i = i/norm;
      j = j/norm;
      k = k/norm;
      return true;
    }
    else return false;
  }


  public String toString() {
    return "i:"+i+" j:"+j+" k:"+k;
  }

}
