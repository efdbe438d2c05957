import java.io.Serializable;
import java.util.Stack;

/**
 * One board square's stack, holding at most five pieces. level records each piece's depth by color
 * and type.
 */
class Unit implements Serializable {
static final long serialVersionUID = 6632179271167798697L; //this is to preserve forward compatibility of class
  public Stack unitStack = new Stack();
  public boolean King = false;
  //
  //  This multi-dimensional integer array keeps track of the
  //  sequential depth values of varying pieces in the stack.
  //  one dimension keeps track of piece colors, 0-5.
  //  another dimension keeps track of piece type, 0-2.
  //  The integer value in each array element is the "position" (depth)
  //  of each piece, inside the stack, or -1 if absent.
 
  public int level[][] = new int[6][3];
  
  final int white=4;
  int lastFound=-1;
  
  public Unit() {}
    
  public Unit(Piece p) {
    this.add(p);
  }
  
  
  public void add(Piece p) {
    // Pieces beyond the fifth are dropped without notice. push() does not record a level for the
    // new piece.
    if(unitStack.size()<5) {
      unitStack.push(p);
      //
      // added to ensure initialization of dataset.
      //
      if (unitStack.size()==1)
        initLevel();
      if(p.name.equals("King")) King = true;
    }
    
  }
  
  
  
  /**
   * Pops the top piece. An empty stack throws EmptyStackException.
   */
  public void remove() {
    boolean boo = false;
    
    boo =  ((Piece)unitStack.pop()).name.equals("King");
    if (boo) this.King = false;
  
  }
    
  
  /**
   * pos may range from 0 to size. incLevel runs before the new entry is written, so the new
   * piece's own depth is not shifted.
   */
  public void addAt(Piece p,int pos) {
    
    if(unitStack.size()<5) {
        unitStack.insertElementAt(p,pos);
      //
      //  as a piece is inserted, this will adjust
      //  piece depth values.
      //
      incLevel(pos, 1); 
      // maintain level information.  Because of
      // stack insertion, piece's depth value
      // alters sequential depth values of other
      // pieces in the stack.
      level[p.color][p.type] = pos;
      // this sets position/depth value of 
      // inserted piece.
    }
    
    
  }
  
  
  
  /**
   * King reflects only the top piece.
   */
  public void checkWhiteParent() {
    Piece tempPiece = ((Piece)unitStack.peek());
    
    if(tempPiece.name.equals("King")) this.King = true;
    else
      this.King = false;
    
  }
  
  
  /**
   * King is not updated here.
   */
  public void removeAt(int pos) {
    Piece piece = null;
    piece = (Piece)unitStack.elementAt(pos);
    
    unitStack.removeElementAt(pos);
      //
      //  update piece depth values
      //
      incLevel(pos, -1);
      //
      // update level array, i.e., level[][]
      //
      level[piece.color][piece.type] = -1;                           
    
  }
    
  
  //
  //  class member method to keep level array 
  //  consistent with addition and removal of 
  //  pieces from the stack.
  //
  private void incLevel(int pos, int inc) {
    // Example of removing at depth 1: depth 3 becomes 2, and the entry equal to 1 is then
    // overwritten with -1 by the caller.
    for(int i=0;i<6;i++) {
      for(int j=0;j<3;j++) {
        // condition for removal of existing piece
        if(inc < 0) {
          if(level[i][j] > pos) 
            level[i][j]--;
        }
        else {   
        // condition for addition of new piece
          if(level[i][j] >= pos) 
            level[i][j]++;
        }
      }
    }
  }

  private void initLevel() {
    for(int i=0;i<6;i++)
      for(int j=0;j<3;j++)
        level[i][j] = -1;
  }
  
  
  
  /**
   * Returns true when the move onto this square is blocked. "Void" counts as empty. Otherwise a
   * pawn is blocked unless it moves one step diagonally forward, and other pieces are blocked by
   * their own side.
   */
  public boolean taken(Piece p) {
    Piece otherPiece;
    otherPiece = (Piece)unitStack.peek();
    int x1;
    int y1;
    int x2;
    int y2;
    
     x1 = otherPiece.position.width;
    y1 = otherPiece.position.height;
    
     x2 = p.position.width;
    y2 = p.position.height;
    
    boolean canTake = false;
    
  // a pawn may only enter an occupied square diagonally forward
  
  if(p.name.equals("Pawn")) {
    
      // Forward direction depends on side and Universe.firstRow. With firstRow == 1, White
      // advances to y-1 (target y1 = y2 + 1 is blocked only when not diagonal).
      if((p.side.equals("White") && Universe.firstRow==1) ||(p.side.equals("Black") && Universe.firstRow!=1)) {
         if(( x1 == x2+1 && y1 == y2+1)||(x1 == x2-1 && y1 == y2+1) )
         canTake = true;
      }
    else if((p.side.equals("Black") && Universe.firstRow==1) ||(p.side.equals("White") && Universe.firstRow!=1)) {
      if(( x1 == x2+1 && y1 == y2-1)||(x1 == x2-1 && y1 == y2-1) )
          canTake = true;
    
        
    }
    
    
    
    if(otherPiece.name.equals("Void") || canTake)  return false;
    else return true;
    
  }
  else
    if(otherPiece.name.equals("Void") || !otherPiece.side.equals(p.side)) return false;
    else  return true;
  
  }
  
  public boolean taken(Piece p,boolean chkType,boolean isMove,Piece pc) {
    Piece otherPiece;
    otherPiece = (Piece)unitStack.peek();
    
    boolean sameType = otherPiece.type == p.type || !chkType;
    
    if(!pc.isWhiteParent() && otherPiece.type != 0) {
      return true;
    }
    
    return sameType;
    
  }
  
  public boolean colorExists(int c) {
    Piece temp;
    boolean found=false;
    // Stops at the first match. When nothing matches, lastFound ends at size-1. On an empty stack
    // it is left unchanged.
    for(int i=0;i<unitStack.size() && !found ;i++) {
      temp = (Piece)unitStack.elementAt(i);
      if(temp.color == c) found = true;
      lastFound = i;
    }
    
    return found;
  }
}
