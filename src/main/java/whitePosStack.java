/*
 * Keeps a set of board squares as Dimension objects (width as x, height as y) in a Stack, never
 * storing the same square twice. posExists searches linearly and records the match index in
 * dimIndex, which removePos then uses. rotate mirrors every stored square on an 8x8 board. The
 * void methods named like the class are ordinary methods, not constructors, and behave like the
 * matching addPos.
 */
import java.awt.Dimension;
import java.io.Serializable;
import java.util.Stack;

public class whitePosStack implements Serializable
{
  Stack posStack = new Stack();
  int posSize;             /* used to loop thru dimension array */
  int dimIndex = -1;
  
  
  public void whitePosStack() {}
  
  public void whitePosStack(int x1, int y1, int x2, int y2) {
    if (posExists(x1,y1)) 
      removePos(x1,y1);
    
    if (!posExists(x2,y2)) 
    {
      posStack.push(new Dimension(x2,y2));
      posSize = posStack.size();
    }	
  }	
  
  public void whitePosStack(int x, int y) {
    if (!posExists(x,y)) 
    {
      posStack.push(new Dimension(x,y));
      posSize = posStack.size();
    }	
  }
  
  public void addPos(int x, int y) {
    if (!posExists(x,y)) 
    {
      posStack.push(new Dimension(x,y));
      posSize = posStack.size();
    }	
  }
  
  public void removePos(int x, int y) {
    if (posExists(x,y)) 
    {
       posStack.removeElementAt(dimIndex);
       posSize = posStack.size(); 
    }	
  }
  
  /**
   * Moves a square: drops (x1,y1) if present, then adds (x2,y2) unless it is already stored.
   */
  public void addPos(int x1, int y1, int x2, int y2)
  {
    if (posExists(x1,y1)) 
      removePos(x1,y1);
    
    if (!posExists(x2,y2)) 
    {
      posStack.push(new Dimension(x2,y2));
      posSize = posStack.size();
    }	
  }
  
  /**
   * Also sets dimIndex to the match or -1; removePos relies on this call happening right before it
   * removes.
   */
  public boolean posExists(int x, int y)
  {
    Dimension tempVar = new Dimension();
    boolean found = false;
    
    for (int i=0;i<=posStack.size()-1;i++)
    {
      tempVar = (Dimension)posStack.elementAt(i);
      if(tempVar.width == x && tempVar.height == y) 
      {
        found = true;
        dimIndex = i;
        break;
      }  
    }
    if (!found) dimIndex = -1;  //not found
    
    return found;
  }
  
  /**
   * Mirrors each square through the board centre: (0,2) becomes (7,5). It walks posSize entries,
   * which each add and remove refresh.
   */
  public void rotate()
  {
    Dimension tempVar = new Dimension();
    for (int i=0;i<=posSize-1;i++)
    {
      tempVar = (Dimension)posStack.elementAt(i);
      tempVar.setSize(7-tempVar.width,7-tempVar.height);
    }	
  }
  
}
