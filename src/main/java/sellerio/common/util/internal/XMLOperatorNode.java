/*
 * Evaluates one binary boolean node of a query tree. The node's name is stored as its user object.
 * The node needs exactly two children, combines their results with AND or OR, recurses into nested
 * operator nodes and delegates to condition nodes. Any exception while checking or evaluating is
 * printed and turned into false, so a malformed subtree yields false instead of propagating.
 */
package sellerio.common.util.internal;

public class XMLOperatorNode extends XMLDefaultTreeNode {
   /**
    * Operator codes held in op; execute returns false for any other value.
    */
   public static final int AND=0;
   public static final int OR=1;
   
   int op;
   
   public XMLOperatorNode(String name){
      super(name);
   }
   
   public XMLOperatorNode(String name, int op){
      super(name);
      this.op=op;
   }

   public String getName(){
      return (String)getUserObject();
   }

   public void setName(String name){
      this.setUserObject(name);
   }

   public int getOp() {
      return op;
   }

   public void setOp(int op) {
      this.op = op;
   }

   public boolean execute(){
      try{
         // The returned true is ignored; only the exception matters, so a node with one or three
         // children returns false.
         this.isExecutable();
      }
      catch(Exception e){
         e.printStackTrace();
         return false;
      }
      
      XMLDefaultTreeNode child0=this.getChildAt(0);
      XMLDefaultTreeNode child1=this.getChildAt(1);
      
      try{
         if(op==AND){
            return executeAndOperator(child0,child1);
         }
         else if(op==OR){
            return executeOrOperator(child0,child1);
         }
         else{
            return false;
         }
      }
      catch(Exception e){
         e.printStackTrace();
         return false;
      }      
   }

   public boolean isExecutable() throws Exception{
      if(this.getChildCount()!=2){
         throw new Exception("Operator has to have 2 children");
      }
      
      return true;
   }

   private boolean executeAndOperator(XMLDefaultTreeNode child0, XMLDefaultTreeNode child1)throws Exception {
      // Short-circuits: child1 runs only when child0 is true.
      if(!executeNode(child0)){
         return false;
      }
      if(!executeNode(child1)){
         return false;
      }
      return true;
   }

   private boolean executeOrOperator(XMLDefaultTreeNode child0, XMLDefaultTreeNode child1)throws Exception {
      // Short-circuits: child1 runs only when child0 is false.
      if(executeNode(child0)){
         return true;
      }
      if(executeNode(child1)){
         return true;
      }
      return false;
   }

   private boolean executeNode(XMLDefaultTreeNode node) throws Exception{
      if(node instanceof XMLConditionNode){
         return ((XMLConditionNode)node).execute();
      }
      else if(node instanceof XMLOperatorNode){
         return ((XMLOperatorNode)node).execute();
      }
      else{
         // Any other child type ends evaluation; execute catches this and returns false.
         throw new  Exception("ERROR in PROCESSING THE QUERY");
      }
   }
}
