/*
 * Describes a piece in two parallel forms: int type and color, and the strings side and name. The
 * string constructor derives the ints from the strings, while the int constructor leaves side and
 * name at Void. Flags track whether the piece has moved and whether it just made a double-square
 * move.
 */
import java.awt.Dimension;
import java.io.Serializable;

class Piece implements Serializable
{
	static final long serialVersionUID = -7094157836600977236L;
	
	/**
	 * An unset color stays 7, a value none of the name mappings below produce.
	 */
	public int 
			type,
			color=7;
	public boolean 
			parent=false;
	public Dimension 
			position = new Dimension();
	public String 
			side="Void",
			name="Void";
	public boolean 
			doubleSquareMove=false,
			notMoved=true;
	
	public Piece(int type,int color,boolean parent)
	{ 
		this.type=type;
		this.color=color;
		this.parent=parent;
	}
	
	public Piece(String side,String name)
	{ 
		this.side=side;
		this.name=name;
		
		// Maps side Void to 0, White to 1 and Black to 2. Any other value leaves type at its
		// default 0, and the comparison is case-sensitive.
		if (this.side.equals("Void"))
		{	
			setType(0);
		}
		else  if (this.side.equals("White"))
		{
			setType(1);
		}
		else  if (this.side.equals("Black"))
		{
			setType(2);
		}
			
		if ((this.name.equals("Pawn")))
		{	
	    setColor(0);
		}
		else if (this.name.equals("Queen"))
		{
	    setColor(1);
		}
		else if (this.name.equals("Rook"))
		{	
	    setColor(2);
		}
		else if (this.name.equals("Bishop"))
		{
	    setColor(3);	
		}
		else if (this.name.equals("Knight"))
		{
	    setColor(4);
	  }
		else if (this.name.equals("King"))
		{	
	    setColor(5);
		}
	}	
	
	public Piece()
	{  }
	
	public void firstMove()
	{
		notMoved=false;
	}
	
	/**
	 * Reads name only, so a piece built by the int constructor always answers false.
	 */
	public boolean involvedInCastling()
	{
		return 	name.equals("King") || name.equals("Rook");
	}
	
	public void setColor(int c)
	{
		color=c;
	}
	
	public void setType(int t)
	{
		type=t;
	}
	
	public void doubleMove()
	{
		doubleSquareMove=true;
	}
	
	public void postDoubleMove()
	{
		doubleSquareMove=false;
	}
	
	public boolean enPassant()
	{
		return doubleSquareMove;
	}
	
	public boolean isWhiteParent()
	{
		return (color==4);
	}
	
	public void negateParent()
	{
		parent=!parent;
	}
}
