/*
 * Serializable container of ten Vectors and one Stack. One constructor fills the ten vectors and
 * leaves stringStack as a fresh empty Stack. The other sets only stringStack and leaves all ten
 * vectors empty. Setters accept a Stack, which is a Vector subclass, and getters return the stored
 * object itself, so changes made through it show here.
 */
import java.io.Serializable;
import java.util.Stack;
import java.util.Vector;

class PlayersDatabase implements Serializable
{
	/**
	 * Fixing the version ID keeps earlier serialized copies loadable after recompiling, as long as
	 * the fields stay compatible.
	 */
	static final long serialVersionUID = 5593312062756451659L;
	
	Vector 
			chessStack1 = new Vector(),
			chessStack2 = new Vector(),
			chessStack3 = new Vector(),
			chessStack4 = new Vector(),
			chessStack5 = new Vector(),
			chessStack6 = new Vector(),
			chessStack7 = new Vector(),
			chessStack8 = new Vector(),
			chessStack9 = new Vector(),
			chessStack10 = new Vector();
			
	Stack 
			stringStack = new Stack();
																					
	/**
	 * Stores the ten vectors in order, by reference. Nothing is copied or checked, so a null
	 * argument stays null until a getter returns it.
	 */
	public PlayersDatabase(Vector chessStack1,Vector chessStack2,Vector chessStack3,Vector chessStack4,Vector chessStack5,Vector chessStack6,Vector chessStack7,Vector chessStack8,Vector chessStack9,Vector chessStack10)
	{
		this.chessStack1=chessStack1;
		this.chessStack2=chessStack2;
		this.chessStack3=chessStack3;
		this.chessStack4=chessStack4;
		this.chessStack5=chessStack5;
		this.chessStack6=chessStack6;
		this.chessStack7=chessStack7;
		this.chessStack8=chessStack8;
		this.chessStack9=chessStack9;
		this.chessStack10=chessStack10;
		}
	
	public PlayersDatabase(Stack stringStack)
	{
		this.stringStack=stringStack;
		}
	
	public Stack getStringStack()
	{
		return stringStack;			
	}
	
	/**
	 * Replaces the vector rather than adding to it, so the previous one is dropped from this
	 * object; the other nine setters follow the same pattern.
	 */
	public void setChessStack1(Stack s)
	{
		chessStack1=s;
	}	 
	
	public void setChessStack2(Stack s)
	{
		chessStack2=s;
	}	 
	
	public void setChessStack3(Stack s)
	{
		chessStack3=s;
	}
	
	public void setChessStack4(Stack s)
	{
		chessStack4=s;
	}
	
	public void setChessStack5(Stack s)
	{
		chessStack5=s;
	}

	public void setChessStack6(Stack s)
	{
		chessStack6=s;
	}	 
	
	public void setChessStack7(Stack s)
	{
		chessStack7=s;
	}	 
	
	public void setChessStack8(Stack s)
	{
		chessStack8=s;
	}
	
	public void setChessStack9(Stack s)
	{
		chessStack9=s;
	}
	
	public void setChessStack10(Stack s)
	{
		chessStack10=s;
	}

	public Vector getChessStack1()
	{
		return chessStack1;
	}
	
	public Vector getChessStack2()
	{
		return chessStack2;
	}

	public Vector getChessStack3()
	{
		return chessStack3;
	}

	public Vector getChessStack4()
	{
		return chessStack4;
	}

	public Vector getChessStack5()
	{
		return chessStack5;
	}
	
	public Vector getChessStack6()
	{
		return chessStack6;
	}
	
	public Vector getChessStack7()
	{
		return chessStack7;
	}
	
	public Vector getChessStack8()
	{
		return chessStack8;
	}
	
	public Vector getChessStack9()
	{
		return chessStack9;
	}

	public Vector getChessStack10()
	{
		return chessStack10;
	}
						
	}
