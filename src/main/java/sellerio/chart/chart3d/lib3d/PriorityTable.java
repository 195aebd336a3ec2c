/*
 * Builds a binary space partition tree of ConnectNodes from a list of faces for depth ordering.
 * dynamicBuildFeudalTree wraps each face in a FacePriority that sorts the other faces into front,
 * back, cut and parallel sets. Faces with nothing in front of them, or nothing behind, are peeled
 * off into front or back groups. When a face with faces on both sides cuts nothing, or when only
 * cutting faces remain, that face becomes the split: cut quads are divided along its plane using
 * intersectpoint, and each side is built recursively. removeFace keeps the remaining
 * classifications consistent as faces are taken out.
 */
package sellerio.chart.chart3d.lib3d;

public class PriorityTable
{
  public PriorityTable()
  {
  }


  /**
   * Intersects segment p1-p2 with the plane through Org with normal Norm; uu is the segment's
   * projection on the normal and u is the fraction along the segment where the plane is reached.
   * Example: normal (0,0,1), Org at z=0, p1 at z=-1 and p2 at z=3 give uu=4 and u=0.25, so a new
   * vertex at z=0 is returned and also added to space.
   */
  final Vertex intersectpoint(Vector3D Norm,Vertex Org,Vertex p1,
                              Vertex p2, Space space) {
    float uu = (p2.x-p1.x)*Norm.i + (p2.y-p1.y)*Norm.j +
               (p2.z-p1.z)*Norm.k;
    // A near-zero projection means the segment runs parallel to the plane, so there is no single
    // crossing and the division below would blow up.
    if (uu > -0.0001 && uu < 0.0001)
      return null;
    float u =  ((Org.x-p1.x)*Norm.i + (Org.y-p1.y)*Norm.j +
               (Org.z-p1.z)*Norm.k)/uu;
    // Only crossings strictly inside the segment count; a plane that meets an endpoint (u of 0 or
    // 1) gives null.
    return u > 0 && u < 1 ? new Vertex(p1.x + u*(p2.x-p1.x),
                                          p1.y + u*(p2.y-p1.y),
                                          p1.z + u*(p2.z-p1.z), space) :
                               null;
  }

  final void removeFace(Face face, DList list)
  {
    // headNode is a sentinel with no element, so the walk starts at its successor; each
    // FacePriority then drops face from its own sets.
    ListNode ln = list.headNode;
    while(ln.next!=null)
    {
      ln = ln.next;
      ((FacePriority)ln.getElement()).removeFace(face);
    }
  }

  /**
   * Returns null for an empty list; otherwise faces are removed from list as they are placed in
   * groups.
   */
  ConnectNode dynamicBuildFeudalTree(Space space,DList list)
  {
    if (list.isEmpty())
      return (ConnectNode)null;
    ConnectNode connectNode = new ConnectNode();
    DList priorityList = new DList();
    ListNode ota = list.headNode;
    ListNode otb = priorityList.headNode;
    // ota walks the face list and otb walks the parallel priority list; both start at sentinels,
    // and old_ota and old_otb keep the preceding node for the remove calls.
    while (ota.next != null)
    {
      ListNode old_ota = ota;
      ota = ota.next;
      ListNode old_otb = otb;
      FacePriority k;
      // A face's FacePriority is created only the first time the scan reaches it, and it is
      // classified against the faces still in list; later passes reuse the stored entry, which
      // keeps the two lists aligned node for node.
      if (otb.next == null)
      {
        k = new FacePriority((Face)((ota).getElement()));
        k.setPriority(space,list);
        priorityList.add(k);
        otb = otb.next;
      }
      else
      {
        otb = otb.next;
        k = (FacePriority)otb.getElement();
      }
      if (k.cutFaces.isEmpty())
      {
        // No face lies in front of k, so k forms a front group together with its parallel faces
        // whose normals point the same way (positive dot product); parallel faces facing the other
        // way form a back group.
        if (k.frontFaces.isEmpty())
        {
          priorityList.remove(old_otb);
          list.remove(old_ota);
          DList list1 = new DList();
          list1.add(k.face);
          DList list2 = new DList();
          ListNode tempota = k.parallelFaces.headNode;
          Vector3D vector = k.face.normal;
          while(tempota.next!=null)
          {
            tempota = tempota.next;
            Face tempfc = (Face)tempota.getElement();
            if(vector.i*tempfc.normal.i+vector.j*tempfc.normal.j+vector.k*tempfc.normal.k>0)
            {
              list1.add(tempfc);
            }
            else list2.add(tempfc);
            // Each parallel face leaves the face list, the priority list and every other entry's
            // sets, so it is not placed twice.
            priorityList.remove(list.remove(tempfc));
            this.removeFace(tempfc,priorityList);
          }
          this.removeFace(k.face,priorityList);
          connectNode.addFront(list1);
          if(!list2.isEmpty())connectNode.addBack(list2);
          // Removals change both lists, so the scan restarts from both sentinels instead of
          // continuing from stale nodes.
          ota = list.headNode;
          otb = priorityList.headNode;
          continue;
        }
        // Mirror of the case above: with nothing behind k, its same-facing parallel faces join it
        // in a back group, and the opposite-facing ones form a front group.
        if (k.backFaces.isEmpty())
        {
          priorityList.remove(old_otb);
          list.remove(old_ota);
          DList list1 = new DList();
          list1.add(k.face);
          DList list2 = new DList();
          ListNode tempota = k.parallelFaces.headNode;
          Vector3D vector = k.face.normal;
          while(tempota.next!=null)
          {
            tempota = tempota.next;
            Face tempfc = (Face)tempota.getElement();
            if(vector.i*tempfc.normal.i+vector.j*tempfc.normal.j+vector.k*tempfc.normal.k>0)
            {
              list1.add(tempfc);
            }
            else list2.add(tempfc);
            priorityList.remove(list.remove(tempfc));
            this.removeFace(tempfc,priorityList);
          }
          this.removeFace(k.face,priorityList);
          connectNode.addBack(list1);
          if(!list2.isEmpty())connectNode.addFront(list2);
          ota = list.headNode;
          otb = priorityList.headNode;
          continue;
        }
        // k cuts nothing but has faces on both sides, so it becomes the splitter, and its front
        // and back sets are built as the two subtrees.
        connectNode.addMiddle(k.face, k.parallelFaces);
        connectNode.splitNode.leftNode =
            dynamicBuildFeudalTree(space,k.frontFaces);
        connectNode.splitNode.rightNode =
            dynamicBuildFeudalTree(space,k.backFaces);
        return connectNode;
      }
    }
    // An empty priority list here means every face was placed in a front or back group.
    if (priorityList.isEmpty())
      return connectNode;
    // pick the splitting face with the fewest cut faces, then the best front/back balance
    ListNode ltt = null;
      FacePriority k;
      int kmb = 0;
      // inm marks whether a candidate has been taken yet; kmc and kmb hold that candidate's cut
      // count and front/back imbalance. Example: entries with (cut, front, back) of (2,3,1),
      // (1,4,0) and (1,2,2) end with the third one, cut 1 and imbalance 0; the strict comparisons
      // keep the earlier entry on a tie.
      int kmc = 0,inm=0;
      ota = priorityList.headNode;
      while (ota.next != null)
      {
        ota = ota.next;
        k = (FacePriority)ota.getElement();
          if (inm!=0)
          {
            if (k.cutFaces.size() < kmc || (k.cutFaces.size() == kmc &&
                Math.abs(k.frontFaces.size() - k.backFaces.size()) < kmb))
            {
              ltt = ota;
              kmb = Math.abs(k.frontFaces.size() - k.backFaces.size());
              kmc = k.cutFaces.size();
            }
          }
          else
          {
            ltt = ota;
            kmb = Math.abs(k.frontFaces.size() - k.backFaces.size());
            kmc = k.cutFaces.size();
            inm = 1;
          }
      }
      // priorityList is not empty at this point, so ltt has been set.
      k = (FacePriority) ltt.getElement();
      Face fc1 = k.face;
      Face fc2;
      // Each face cut by the chosen plane is treated as a quad v1 to v4. Its edges v1v2, v2v3,
      // v3v4 and v4v1 are tested in that order, and testing stops once two crossings are found.
      ota = k.cutFaces.headNode;
      while (ota.next != null)
      {
        ota = ota.next;
        fc2 = (Face)ota.getElement();
        int kc = 0;
        Vertex pc1 = this.intersectpoint(fc1.normal, fc1.v1, fc2.v1,
                                         fc2.v2, space);
        kc = pc1 == null ? kc : kc + 1;
        Vertex pc2 = this.intersectpoint(fc1.normal, fc1.v1, fc2.v2,
                                         fc2.v3, space);
        kc = pc2 == null ? kc : kc + 1;
        if (kc < 2)
        {
          Vertex pc3 = this.intersectpoint(fc1.normal, fc1.v1, fc2.v3,
                                           fc2.v4, space);
          kc = pc3 == null ? kc : kc + 1;
          if (kc < 2)
          {
            Vertex pc4 = this.intersectpoint(fc1.normal, fc1.v1, fc2.v4,
                                             fc2.v1, space);
            kc = pc4 == null ? kc : kc + 1;
            // With fewer than two crossings the face cannot be split cleanly, so it is put on both
            // sides.
            if (kc != 2)
            {
              k.frontFaces.add(fc2);
              k.backFaces.add(fc2);
              continue;
            }
            // Crossings on v4v1 and v1v2 isolate corner v1. A triangle (a quad with one vertex
            // repeated) goes to v1's side, and the rest becomes a quad plus a triangle on the
            // other side. A vertex's side is its dot product with the normal minus coeff, with
            // positive meaning front.
            if (pc1 != null)
            {
              if (fc2.v1.x * fc1.normal.i + fc2.v1.y * fc1.normal.j +
                          fc2.v1.z * fc1.normal.k - fc1.coeff > 0)
              {
                k.frontFaces.add(new Face(pc1, pc4, fc2.v1, fc2.v1,fc2));
                k.backFaces.add(new Face(pc4, pc1, fc2.v2, fc2.v4,fc2));
                k.backFaces.add(new Face(fc2.v4, fc2.v2, fc2.v3, fc2.v3,fc2));
              }
              else
              {
                k.backFaces.add(new Face(pc1, pc4, fc2.v1, fc2.v1,fc2));
                k.frontFaces.add(new Face(pc4, pc1, fc2.v2, fc2.v4,fc2));
                k.frontFaces.add(new Face(fc2.v4, fc2.v2, fc2.v3, fc2.v3,fc2));
              }
              continue;
            }
            // Crossings on v2v3 and v4v1 cut the face into two quads, one on the v1v2 side and one
            // on the v3v4 side.
            if (pc2 != null)
            {
              if (fc2.v1.x * fc1.normal.i + fc2.v1.y * fc1.normal.j +
                          fc2.v1.z * fc1.normal.k - fc1.coeff > 0)
              {
                k.frontFaces.add(new Face(fc2.v1, fc2.v2, pc2, pc4,fc2));
                k.backFaces.add(new Face(pc2, fc2.v3, fc2.v4, pc4,fc2));
              }
              else
              {
                k.backFaces.add(new Face(fc2.v1, fc2.v2, pc2, pc4,fc2));
                k.frontFaces.add(new Face(pc2, fc2.v3, fc2.v4, pc4,fc2));
              }
              continue;
            }
            // Only v3v4 and v4v1 were crossed, which isolates corner v4.
            if (fc2.v4.x * fc1.normal.i + fc2.v4.y * fc1.normal.j +
                          fc2.v4.z * fc1.normal.k - fc1.coeff > 0)
            {
              k.frontFaces.add(new Face(pc4, pc3, fc2.v4, fc2.v4,fc2));
              k.backFaces.add(new Face(pc3, pc4, fc2.v1, fc2.v3,fc2));
              k.backFaces.add(new Face(fc2.v3, fc2.v1, fc2.v2, fc2.v2,fc2));
            }
            else
            {
              k.backFaces.add(new Face(pc4, pc3, fc2.v4, fc2.v4,fc2));
              k.frontFaces.add(new Face(pc3, pc4, fc2.v1, fc2.v3,fc2));
              k.frontFaces.add(new Face(fc2.v3, fc2.v1, fc2.v2, fc2.v2,fc2));
            }
            continue;
          }
          // Crossings on v2v3 and v3v4 isolate corner v3.
          if (pc1 == null)
          {
            if (fc2.v3.x * fc1.normal.i + fc2.v3.y * fc1.normal.j +
                          fc2.v3.z * fc1.normal.k - fc1.coeff > 0)
            {
              k.frontFaces.add(new Face(pc3, pc2, fc2.v3, fc2.v3,fc2));
              k.backFaces.add(new Face(fc2.v4, fc2.v2, pc2, pc3,fc2));
              k.backFaces.add(new Face(fc2.v2, fc2.v4, fc2.v1, fc2.v1,fc2));
            }
            else
            {
              k.backFaces.add(new Face(pc3, pc2, fc2.v3, fc2.v3,fc2));
              k.frontFaces.add(new Face(fc2.v2, pc2, pc3, fc2.v4,fc2));
              k.frontFaces.add(new Face(fc2.v2, fc2.v4, fc2.v1, fc2.v1,fc2));
            }
            continue;
          }
          else
          {
            // Crossings on v1v2 and v3v4 give two quads, one holding v2 and v3 and the other
            // holding v1 and v4.
            if (fc2.v3.x * fc1.normal.i + fc2.v3.y * fc1.normal.j +
                          fc2.v3.z * fc1.normal.k - fc1.coeff > 0)
            {
              k.frontFaces.add(new Face(pc1, fc2.v2, fc2.v3, pc3,fc2));
              k.backFaces.add(new Face(fc2.v1, pc1, pc3, fc2.v4,fc2));
            }
            else
            {
              k.backFaces.add(new Face(pc1, fc2.v2, fc2.v3, pc3,fc2));
              k.frontFaces.add(new Face(fc2.v1, pc1, pc3, fc2.v4,fc2));
            }
            continue;
          }
        }
        else
        {
          // The first two edges were crossed, which isolates corner v2 as a triangle on its side.
          if (fc2.v2.x * fc1.normal.i + fc2.v2.y * fc1.normal.j +
                        fc2.v2.z * fc1.normal.k - fc1.coeff > 0)
          {
            k.frontFaces.add(new Face(pc2, pc1, fc2.v2, fc2.v2,fc2));
            k.backFaces.add(new Face(fc2.v1, pc1, pc2, fc2.v3,fc2));
            k.backFaces.add(new Face(fc2.v1, fc2.v3, fc2.v4, fc2.v4,fc2));
          }
          else
          {
            k.backFaces.add(new Face(pc2, pc1, fc2.v2, fc2.v2,fc2));
            k.frontFaces.add(new Face(fc2.v1, pc1, pc2, fc2.v3,fc2));
            k.frontFaces.add(new Face(fc2.v1, fc2.v3, fc2.v4, fc2.v4,fc2));
          }
        }
      }
      // The splitting face and its parallel faces become the middle of this node, and the front
      // and back sets, now including the split pieces, are built recursively.
      connectNode.addMiddle(k.face, k.parallelFaces);
      connectNode.splitNode.leftNode =
          dynamicBuildFeudalTree(space,k.frontFaces);
      connectNode.splitNode.rightNode =
          dynamicBuildFeudalTree(space,k.backFaces);
    return connectNode;
  }
}
