/*
 * Serializable snapshot of one game's state: the two players and their time stacks, the move list
 * kept in four notations, the displayed moves text, the Universe board, the counters age, turn and
 * firstRow, the game stack, the result and the comments. The constructor stores each argument as
 * given, and the getters hand back those same objects; there are no setters.
 */
import java.io.Serializable;
import java.util.Stack;

class MovesDatabase implements Serializable
{
	/**
	 * Fixing the version ID keeps earlier saved snapshots readable after recompiling, as long as
	 * the fields stay compatible.
	 */
	static final long serialVersionUID = -8432657358979409438L;
			
	String
		textPanel=null;
		
	Stack 	
		shortAlgMoves = new Stack(),
		algebraicMoves = new Stack(),
		englishMoves = new Stack(),
		internationalMoves = new Stack();
	
	String
			player1=null,
			player2=null;
	
	Stack	
			times1 = new Stack(),
			times2 = new Stack();

	Universe game=null;
	
	int
		 age,firstRow,turn;
		 
	Stack 
		gameStack=new Stack();
		
	String
		result="";
	
	Stack 
		commentsStack=new Stack();
								
	/**
	 * Keeps references rather than copies, so later pushes to a passed stack also change this
	 * snapshot; every stored object, the Universe included, must itself be serializable for
	 * writing to succeed.
	 */
	public MovesDatabase(String player1,String player2,Stack times1,Stack times2,String textPanel,Stack shortAlgMoves,Stack algebraicMoves,Stack englishMoves,Stack internationalMoves,Universe game,int age,int turn,int firstRow,Stack gameStack,String result,Stack commentsStack)
	{
		this.player1=player1;
		this.player2=player2;
		this.times1=times1;
		this.times2=times2;
		this.textPanel=textPanel;
		this.shortAlgMoves=shortAlgMoves;
		this.algebraicMoves=algebraicMoves;
		this.englishMoves=englishMoves;
		this.internationalMoves=internationalMoves;
		this.game=game;
		this.age=age;
		this.turn=turn;
		this.firstRow=firstRow;
		this.gameStack=gameStack;
		this.result=result;
		this.commentsStack=commentsStack;
		}
	
	public Universe getGame()
	{
		return game;
	}
	
	public String getResult()
	{
		return result;
	}
	
	public Stack getCommentsStack()
	{
		return commentsStack;
	}
	
	public Stack getGameStack()
	{
		return gameStack;
	}
	
	public int getAge()
	{
		return age;
	}
	
	public int getTurn()
	{
		return turn;
	}
	
	public int getFirstRow()
	{
		return firstRow;
	}
	
	public String getMovesDisplay()
	{
		return textPanel;
}
	
	public Stack getShortAlgMoves()
	{
		return shortAlgMoves;
}
	
	public Stack getAlgebraicMoves()
	{
		return algebraicMoves;
}
	
	public Stack getEnglishMoves()
	{
		return englishMoves;
	}
	
	public Stack getInternationalMoves()
	{
		return internationalMoves;
	}
	
	/**
	 * Returns player1, and getPlayerK returns player2; the Times getters pair up the same way with
	 * times1 and times2.
	 */
	public String getPlayerQ()
	{
		return player1;
	}

	public String getPlayerK()
	{
		return player2;
	}
	
	public Stack getTimesQ()
	{
		return times1;
	}	

	public Stack getTimesK()
	{
		return times2;
	}	
	}
