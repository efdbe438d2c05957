/*
 * Plain holder for one imported PGN game: the imported text, several int index fields, the white
 * and black player names, the result, the game's start and end values, and two list models. It has
 * no behaviour; the constructor stores all thirteen values as given, and the list models are kept
 * by reference.
 */
import javax.swing.DefaultListModel;

public class PGNGame 
{
	String 
		pgnImport="";
	int 
		indexWhite=0,
		indexBlack=0,
		indexResult=0,
		firstI=0,
		secondI=0;
	String
		playerW="",
		playerB="",
		gameResult="";
	int
		gameStartIndex=0,
		gameEndIndex=0;
	DefaultListModel 
		gamesLM=null;
	DefaultListModel
		positions=null;

	public PGNGame(String pgnImport,int indexWhite,int indexBlack,int indexResult,int firstI,int secondI,String playerW,String playerB,String gameResult,int gameStartIndex,int gameEndIndex,DefaultListModel gamesLM,DefaultListModel positions)
	{
		this.pgnImport=pgnImport; 
		this.indexWhite=indexWhite; 
		this.indexBlack=indexBlack; 
		this.indexResult=indexResult; 
		this.firstI=firstI; 
		this.secondI=secondI; 
		this.playerW=playerW; 
		this.playerB=playerB; 
		this.gameResult=gameResult; 
		this.gameStartIndex=gameStartIndex; 
		this.gameEndIndex=gameEndIndex; 
		this.gamesLM=gamesLM;
		this.positions=positions;
		}
		
}
