/*
 * Holds the state of a two-player chess game on an 8 by 8 board of Unit stacks, and works out
 * which moves are legal. bigBang lays out the start position. findRange fills the range grid with
 * the squares one piece may reach. excludeRange then plays each candidate move on the live board
 * with move, rebuilds the attack map through findSafeSquares, drops any move that leaves the
 * mover's king attacked, and undoes it. The insideExclude flag marks these trial moves, so they
 * skip dialogs and lasting state changes. Because the range, safeSquare and king-position stacks
 * are shared state, safeSquare must be current before a king's range is filled.
 */
import java.awt.Dimension;
import java.io.Serializable;
import java.util.Stack;

import javax.swing.JOptionPane;

import org.quanoren.chatengine.ACOptionPane;

class Universe implements Serializable {
    static final long serialVersionUID = 5124622417934959680L;
    /**
     * Every board scan runs from 0 to boardSize - 1, which matches the 8 by 8 arrays below.
     */
    static int boardSize = 8;
    /**
     * Value 1 puts White on y = 0, moving toward +y. swapView toggles it with 3 - firstRow, so the
     * other value is 2, and every check treats anything other than 1 as the flipped layout.
     */
    static int firstRow = 1;  /* Row of white pieces */
    boolean swappedView = false;

    /**
     * Indexed [x][y], with x the file and y the row. The game logic reads a square by peeking at
     * the top Piece of that square's Unit stack.
     */
    public Unit[][] board = new Unit[8][8];
    /**
     * Move map for the piece under examination. 7 means unreachable, and 9 marks the source square
     * during trial moves so the piece may move back. Any other value is the piece's color code (0
     * pawn, 1 queen, 2 rook, 3 bishop, 4 knight, 5 king, as dispatched in findRange), which
     * movable compares against.
     */
    public int[][] range = new int[8][8];
    /* safeSquare is for each player */
    public boolean[][][] safeSquare = new boolean[8][8][2];

    /**
     * Every empty square holds this same Unit object. bigBang, move and the en passant capture
     * reset a square by pointing it at blank rather than building a new Unit.
     */
    Unit blank = new Unit(new Piece(0, 0, false));
    Piece void1 = new Piece();
    Piece void2 = new Piece();
    
    /**
     * King position history for the side of type 1 (White, as move and excludeRange pair them);
     * whitePos2 does the same for Black. excludeRange reads the top entry as the king's current
     * square, with x stored in width and y in height.
     */
    public whitePosStack whitePos1 = new whitePosStack();
    public whitePosStack whitePos2 = new whitePosStack();
    
    /* Internal variables which may be changed. */
    public boolean trapCaptured;
    public Piece lastCaptured = new Piece();
    public Dimension trappedPos = new Dimension();
    public int capturedLevel = -1;
    /**
     * True while excludeRange plays trial moves. move and findRange then skip the promotion
     * dialog, the en passant bookkeeping, the castling flags, the castling rook move and the
     * king's notMoved update.
     */
    public boolean insideExclude = false;
    public boolean returnToSource = false;
    public java.util.Stack trapStack = new java.util.Stack();
    /**
     * Side whose pawn just made a two-row advance, or empty when there is none. move clears it
     * once the other side has moved.
     */
    public String enPassantSide = "";
    public boolean oppositionMove = false;

    public boolean connected = false;
    public StringBuffer opponentNick = new StringBuffer("");

    /**
     * When set, move copies its result into movesTextValid, so a caller replaying move text can
     * see whether each move took effect.
     */
    public boolean insideProcessMoves = false;
    public boolean movesTextValid = false;
    
    private String[] letterLabel = {"a", "b", "c", "d", "e", "f", "g", "h" };
    private String[] pieceLabel = {" ", "Q", "R", "B", "N", "K" };

    // Only used for changing the promote piece setting
    // from within moves.
    public static DryChess C;

    public String squares = "";
    public boolean forSquares = false;
   
    public void setConnection(boolean which) {
        connected = which;
    }
    
    /**
     * Stores the caller's buffer itself, so later edits to that buffer show through opponentNick.
     */
    public void setOpponent(StringBuffer nick) {
        opponentNick = nick;
    }

    /**
     * Casts the argument to DryChess, so any other object throws ClassCastException. C is static,
     * so the most recently built Universe sets it for every instance.
     */
    public Universe(Object p) {
        C = (DryChess)p;
    }

    /**
     * Empties both king stacks and lays out the start position for the current firstRow. With
     * firstRow 1 the kings start at (4, 0) and (4, 7). Otherwise the mirrored layout puts the
     * White king at (3, 7) and the Black king at (3, 0).
     */
    public void bigBang() {
    	int whiteBack, blackBack, whitePawn, blackPawn;

        whitePos1.posStack.removeAllElements();
        whitePos2.posStack.removeAllElements();
	
    	if (firstRow == 1) {
    	    whiteBack = 0;
    	    blackBack = boardSize - 1;
    	    whitePos1.addPos(4, 0);
    	    whitePos2.addPos(4, boardSize - 1);
    	} else {
    	    whiteBack = boardSize - 1;
    	    blackBack = 0;
    	    whitePos1.addPos(3, boardSize - 1);
    	    whitePos2.addPos(3, 0);
    	}

    	// Pawns stand one row in front of their back rank: back ranks 0 and 7 give pawn rows 1 and
    	// 6, and the reverse layout gives 6 and 1.
    	if (whiteBack < blackBack) {
    	    whitePawn = whiteBack + 1;
    	    blackPawn = blackBack - 1;
    	} else {
    	    whitePawn = whiteBack - 1;
    	    blackPawn = blackBack + 1;
    	}
	
    	// Every square is first set to the shared blank and marked unreachable, so nothing from a
    	// previous game survives.
    	for (int i = 0; i <= boardSize - 1; i++) {
    	    for (int j = 0; j <= boardSize - 1; j++) {
    		board[i][j] = blank;
    		range[i][j] = 7;
    	    }
    	}	

    	if (firstRow == 1) {
    	    board[0][0] = new Unit(new Piece("White","Rook"));
    	    board[1][0] = new Unit(new Piece("White","Knight"));
    	    board[2][0] = new Unit(new Piece("White","Bishop"));
    	    board[3][0] = new Unit(new Piece("White","Queen"));
    	    board[4][0] = new Unit(new Piece("White","King"));
    	    board[5][0] = new Unit(new Piece("White","Bishop"));
    	    board[6][0] = new Unit(new Piece("White","Knight"));
    	    board[7][0] = new Unit(new Piece("White","Rook"));
    
    	    board[0][7] = new Unit(new Piece("Black","Rook"));
    	    board[1][7] = new Unit(new Piece("Black","Knight"));
    	    board[2][7] = new Unit(new Piece("Black","Bishop"));
    	    board[3][7] = new Unit(new Piece("Black","Queen"));
    	    board[4][7] = new Unit(new Piece("Black","King"));
    	    board[5][7] = new Unit(new Piece("Black","Bishop"));
    	    board[6][7] = new Unit(new Piece("Black","Knight"));
    	    board[7][7] = new Unit(new Piece("Black","Rook"));
    	} else {
   	    // In the flipped layout king and queen trade files, which is exactly the normal layout
   	    // turned a half turn.
   	    board[0][7] = new Unit(new Piece("White","Rook"));
    	    board[1][7] = new Unit(new Piece("White","Knight"));
    	    board[2][7] = new Unit(new Piece("White","Bishop"));
    	    board[3][7] = new Unit(new Piece("White","King"));
    	    board[4][7] = new Unit(new Piece("White","Queen"));
    	    board[5][7] = new Unit(new Piece("White","Bishop"));
    	    board[6][7] = new Unit(new Piece("White","Knight"));
    	    board[7][7] = new Unit(new Piece("White","Rook"));
    
    	    board[0][0] = new Unit(new Piece("Black","Rook"));
    	    board[1][0] = new Unit(new Piece("Black","Knight"));
    	    board[2][0] = new Unit(new Piece("Black","Bishop"));
    	    board[3][0] = new Unit(new Piece("Black","King"));
    	    board[4][0] = new Unit(new Piece("Black","Queen"));
    	    board[5][0] = new Unit(new Piece("Black","Bishop"));
    	    board[6][0] = new Unit(new Piece("Black","Knight"));
    	    board[7][0] = new Unit(new Piece("Black","Rook"));
    	}
        
    	for (int i = 0; i <= boardSize - 1; i++) {
    	    board[i][whitePawn] = new Unit(new Piece("White", "Pawn"));
    	    board[i][blackPawn] = new Unit(new Piece("Black", "Pawn"));
    	}
    }

    /**
     * Turns the board a half turn so square (i, j) goes to (7 - i, 7 - j); for example, (4, 0)
     * goes to (3, 7). It also toggles firstRow so that direction-dependent code follows the new
     * orientation. The copy goes through temp because rotating in place would overwrite squares
     * before they are read. Both king stacks are asked to rotate as well, so their positions stay
     * matched to the board.
     */
    public void swapView() {
        Unit[][] temp = new Unit[8][8];

        firstRow = 3 - firstRow;

        for (int i = 0; i <= boardSize - 1; i++) {
            for (int j = 0; j <= boardSize - 1; j++) {
                temp[boardSize - 1 - i][boardSize - 1 - j] = board[i][j];
            }
        } 
        for (int i = 0; i <= boardSize - 1; i++) {
            for (int j = 0; j <= boardSize - 1; j++) {
                board[i][j] = temp[i][j];
            }
        }
        whitePos1.rotate();
        whitePos2.rotate();
    }
    
    /* This is a brute force method of determining whether no
       piece of a type can move. The range of every such piece is
       filled in, and the previous range is restored afterwards. */
    public boolean cantMove(int type) {
        // Returns true when no piece whose type equals the argument has a move left. Each such
        // piece fills range in fill mode, which can also run excludeRange to prune moves that
        // expose the own king. Range is shared, so the marks from all those pieces accumulate
        // before the scan.
        boolean answer;
        int temp[][] = new int [8][8];

        // The caller's range is saved here and restored at the end, so this test leaves the move
        // map as it found it.
        for (int i = 0; i <= boardSize - 1; i++) {
            for (int j = 0; j <= boardSize - 1; j++) {
                temp[i][j] = range[i][j];
            }
        }
        initRange();
	
    	for (int i = 0; i <= boardSize - 1; i++) {
    	    for (int j = 0; j <= boardSize - 1; j++) {
    		if (((Piece)board[i][j].unitStack.peek()).type == type) {
    		    findRange(i, j, false, false, true, false, false);
    		}
    	    }
    	}
    	answer = true;
    
        // Any square left at a value other than 7 means some move remains, so the scan stops at
        // the first one.
        testloop:
    	for (int i = 0; i <= boardSize - 1; i++) {
    	    for (int j = 0; j <= boardSize - 1; j++) {
    		if (range[i][j] != 7) {
                    answer = false;
                    break testloop;
                }
    	    }
    	}

        for (int i = 0; i <= boardSize - 1; i++) {
            for (int j = 0; j <= boardSize - 1; j++) {
        	range[i][j] = temp[i][j];
            }
        }
    
      	return answer;
    }
    
    /**
     * Record of one piece together with its x, y and level, filled in through add.
     */
    class TrappedPiece {
    	Piece piece = new Piece();
    	int pX, pY, pL;
	
    	void TrappedPiece() {
    	}
	
    	void add(Piece p, int x, int y, int l) {
    	    piece = p;
    	    pX = x;
    	    pY = y;
    	    pL = l;
    	}
    }
    
    /* Is the square inside the visible board?
       Some pieces has a range outside the board (for example
       the knight). So a check for the existance of a square in cordinates
       is necessary. */
    public boolean insideBoard(int x, int y) {
    	// Example: a knight at (0, 1) probing (-2, 0) fails the x >= 0 test, so no array access is
    	// made for that jump.
    	return (x >= 0) && (y >= 0) && (x <= boardSize - 1) && (y <= boardSize - 1);
    }
    
    /* Does the coordiates x1 and x2 point to the same square? */
    public boolean equalPos(int x1, int y1, int x2, int y2) {
	
        return ((x1 == x2) && (y1 == y2));
    }

    /* Extract the interesting move text if the text 
       really is a dry chess move. */
    public String convertOpponentsMove(String moves) {
        // Strips a five-character "--m--" marker from opponent text: "--m--abc" gives "abc". Text
        // of five characters or fewer, including the bare marker, comes back unchanged, and so
        // does longer text with any other prefix.
        String coded = moves;
        if (moves.length() > 5) {

            String prefix = coded.substring(0, 5);
            String move = coded.substring(5);

            if (prefix.equals("--m--"))
                return move;
            else
                return moves;
        } else {
            return moves; 
        }
    }

    /* Can the piece at (x1, y1) be moved to (x2, y2). Second test is only done on range. Never move to same square! */
    public boolean movable(int x1, int y1, int x2, int y2) {
        // A move passes when the source holds a piece and the target's top piece is not of the
        // same side. The target must also be in range, either as the return square (9) or with
        // this piece's color code, and the two squares must differ. Example: a knight (code 4) at
        // (1, 0) with range[2][2] = 4 may move to an empty (2, 2); with range[2][2] = 3 it may
        // not.
        Piece p1 = (Piece)board[x1][y1].unitStack.peek();
        Piece p2 = (Piece)board[x2][y2].unitStack.peek();

        if (!p1.name.equals("Void") &&
           !p1.side.equals(p2.side) &&
           (range[x2][y2] != 7) && ((range[x2][y2] == 9) || (range[x2][y2] == p1.color)) &&
           ((x1 != x2) || (y1 != y2))) {
            return true;
        }
        return false;
    }

    /**
     * Applies a move when the same test as movable passes, and returns whether it did. Beyond
     * moving the Unit, it keeps the king stacks and safeSquare current after king moves. It sets
     * or clears en passant state, removes a pawn taken en passant, promotes pawns on the far rank,
     * marks first moves of castling pieces and moves the rook when a king steps two files. Trial
     * calls from excludeRange run with insideExclude set, which skips the lasting effects.
     */
    public boolean move(int x1, int y1, int x2, int y2) {
        boolean moved;
        int ss1 = board[x1][y1].unitStack.size();
        int ss2 = board[x2][y2].unitStack.size();

        Piece p1 = (Piece)board[x1][y1].unitStack.peek();
        Piece p2 = (Piece)board[x2][y2].unitStack.peek();
        moved = (!p1.name.equals("Void") &&
           !p1.side.equals(p2.side) &&
           (range[x2][y2] != 7) && ((range[x2][y2] == 9) || (range[x2][y2] == p1.color)) &&
           ((x1 != x2) || (y1 != y2)));

        if (!moved) {
            return false;
        }

        if (board[x1][y1].King) {
        }    

        if (moved && ((x1 != x2) || (y1 != y2))) {

            board[x1][y1].checkWhiteParent();
            board[x2][y2].checkWhiteParent();
            
            if (!p1.name.equals("Void")) {

                if (p2.name.equals("Void")  || !p1.side.equals(p2.side)) {
                    // The whole Unit moves, so the piece keeps its own state such as notMoved and
                    // its en passant flag. The source reverts to the shared blank.
                    board[x2][y2] = board[x1][y1];
                    board[x1][y1] = blank;

                    board[x1][y1].checkWhiteParent();
                    board[x2][y2].checkWhiteParent();

                    /* We have to update opposition monitor when a king moves */

                    if (board[x2][y2].King) {
                        // The side of the moved king picks the stack: White feeds whitePos1 and
                        // Black feeds whitePos2. findSafeSquares then rebuilds the attack map for
                        // the new position.
                        if (((Piece)board[x2][y2].unitStack.peek()).side.equals("White")) {
                            whitePos1.addPos(x1, y1, x2, y2);
                        } else {
                            whitePos2.addPos(x1, y1, x2, y2);
                        }
                        findSafeSquares();
                    }

                    // When a side other than the one that made the last double step moves, that
                    // chance for en passant has passed, so the flags are cleared. With firstRow 1
                    // a White double step lands on row 3 and a Black one on row 4; the flipped
                    // layout swaps those rows.
                    if ((!insideExclude) && (!enPassantSide.equals("")) && (!enPassantSide.equals(p1.side))) {
    			/* Clear en passant state from all pawns on row 3 or 4 */
    			for (int i = 0; i <= boardSize - 1; i++) {
    			    if (((firstRow == 1) && enPassantSide.equals("White")) || ((firstRow != 1) && enPassantSide.equals("Black"))) {
    				((Piece)board[i][3].unitStack.peek()).postDoubleMove();
    			    } else if (((firstRow == 1) && enPassantSide.equals("Black")) || ((firstRow != 1) && enPassantSide.equals("White"))) {
    				((Piece)board[i][4].unitStack.peek()).postDoubleMove();
    			    }
    			}
    			enPassantSide = "";
                    }
                    
                    if (p1.name.equals("Pawn")) {

                        /* Actually perform an en passant capture */

			// We have moved passed a enPassant'able piece
			if (x1 != x2) {
                           // A diagonal step onto an empty square beside an enemy pawn, from row 3
                           // or 4, is an en passant capture, so that pawn's square (x2, y1)
                           // becomes blank. Example: a White pawn moving from (4, 4) to (5, 5)
                           // with a Black pawn at (5, 4) clears (5, 4).
                           Piece onSide = (Piece)board[x2][y1].unitStack.peek();
                           if (onSide.name.equals("Pawn") && !onSide.side.equals(p1.side) && 
                               p2.name.equals("Void") && ((y1 == 3) || (y1 == 4))) {
                                
                               board[x2][y1] = blank;
                           }
                        }

                        // A two-row advance in the side's forward direction flags the pawn as
                        // capturable en passant and records its side. Forward is +y for White when
                        // firstRow is 1 and -y for Black, reversed when the layout is flipped.
                        if ((((firstRow == 1) && (p1.side.equals("White")) && (y2 == y1 + 2))
                            || (((firstRow == 1) && (p1.side.equals("Black")) && (y2 == y1 - 2)))
                             || ((firstRow != 1) && (p1.side.equals("Black")) && (y2 == y1 + 2))
                             || ((firstRow != 1) && (p1.side.equals("White")) && (y2 == y1 - 2)))) {

                            /* A pawn moved 2 new squares from starting position, it then has
                               the option to be captured by means of enPassant */

                            if (!insideExclude) {
                                ((Piece)board[x2][y2].unitStack.peek()).doubleMove();
                                enPassantSide = p1.side;
                            }

                        } else if (((y2 == y1 + 1) || (y2 == y1 - 1))) {
                            // A one-row step clears the pawn's own double-move flag.
                            if (!insideExclude)
                                ((Piece)board[x2][y2].unitStack.peek()).postDoubleMove();
                        }
                        
                        /* Pawn promotion test */

		        if (((firstRow == 1) && (p1.side.equals("White")) && (y2 == boardSize - 1))
                            || ((firstRow == 1) && (p1.side.equals("Black")) && (y2 == 0))
                            || ((firstRow != 1) && (p1.side.equals("Black")) && (y2 == boardSize - 1))
                            || ((firstRow != 1) && (p1.side.equals("White")) && (y2 == 0))) {

                            // Reaching the far rank promotes: row 7 for the side moving +y and row
                            // 0 for the side moving -y. which names the new piece, and
                            // C.promoteReplace records the chosen letter.
                            String which ="";

                            // With no preset in DryChess.promotePiece, the player is asked through
                            // an option pane. During trial moves the player is not asked and a
                            // queen is assumed instead.
                            if (DryChess.promotePiece.equalsIgnoreCase("")) {
                                if (!insideExclude) {
                                    javax.swing.JFrame f = new javax.swing.JFrame("Pawn promotion");
                                    
                                    String queen = "Queen";
                                    String rook = "Rook";
                                    String bishop = "Bishop";
                                    String knight = "Knight";
                                    
                                    javax.swing.JRadioButton queenButton = new javax.swing.JRadioButton(queen);
                                    javax.swing.JRadioButton rookButton = new javax.swing.JRadioButton(rook);
                                    javax.swing.JRadioButton bishopButton = new javax.swing.JRadioButton(bishop);
                                    javax.swing.JRadioButton knightButton = new javax.swing.JRadioButton(knight);
                                    
                                    javax.swing.ButtonGroup piecesGroup  = new javax.swing.ButtonGroup();
                                    piecesGroup.add(queenButton);
                                    piecesGroup.add(rookButton);
                                    piecesGroup.add(bishopButton);
                                    piecesGroup.add(knightButton);
                                    
                                    // Queen is preselected, so pressing Promote without changing
                                    // the choice gives a queen.
                                    queenButton.setSelected(true);
                                    
                                    Object[] array = {queenButton, rookButton, bishopButton, knightButton};
                                    String promotePawnString = new String("Promote");
                                    Object[] options = {promotePawnString};
                                    
                                    javax.swing.JOptionPane optionPane = new JOptionPane(array,
                                    JOptionPane.PLAIN_MESSAGE,
                                    JOptionPane.YES_NO_OPTION,
                                    null,
                                    options,
                                    options[0]);
                                    
                                    ACOptionPane.initialiseACOptionPane(optionPane, optionPane.createDialog(f, "Pawn promotion"));
                                    ACOptionPane.showOptionDialog();
                                    // Only the Promote option reads the radio buttons; any other
                                    // value, including null from a closed dialog, falls back to a
                                    // queen.
                                    Object value = optionPane.getValue();
                                    f.dispose();
                                    if ((value != null) && (value.equals(promotePawnString))) {
                                        
                                        if (queenButton.isSelected()) {
                                            which = "Queen";
                                            if (!insideExclude) {
                                                C.promoteReplace = "Q";
                                            }
                                        } else
                                        if (rookButton.isSelected()) {
                                            which = "Rook";
                                            if (!insideExclude) {
                                                C.promoteReplace = "R";
                                            }
                                        } else
                                        if (bishopButton.isSelected()) {
                                            which = "Bishop";
                                            if (!insideExclude) {
                                                C.promoteReplace = "B";
                                            }
                                        } else
                                        if (knightButton.isSelected()) {
                                            which = "Knight";
                                            if (!insideExclude) {
                                                C.promoteReplace = "N";
                                            }
                                        }
                                    } else {
                                        // the dialog was closed: the Queen it offers first
                                        which = "Queen";
                                        C.promoteReplace = "Q";
                                    }
                                    
                                } else {
                                    which = "Queen";
                                }
                            } else {
                                if (!insideExclude) {
                                    // A preset letter of Q, R, B or N, matched ignoring case,
                                    // picks the piece, while trial moves still use a queen. The
                                    // preset is copied into promoteReplace in either case.
                                    if (C.promotePiece.equalsIgnoreCase("Q"))
                                        which = "Queen";
                                    else
                                        if (C.promotePiece.equalsIgnoreCase("R"))
                                            which = "Rook";
                                        else
                                            if (C.promotePiece.equalsIgnoreCase("B"))
                                                which = "Bishop";
                                            else
                                                if (C.promotePiece.equalsIgnoreCase("N"))
                                                    which = "Knight";
                                } else {
                                    which = "Queen";
                                }
                                C.promoteReplace = C.promotePiece;
                            }

                            // The pawn's Unit is replaced by a new Unit holding a new Piece of the
                            // mover's side.
                            board[x2][y2] = new Unit(new Piece(p1.side, which));
                        }
                    }
                }
            } else if (moved) {
                if (p2.type != p1.type) {
                    board[x2][y2] = board[x1][y1];
                    board[x1][y1] = blank;

                    board[x1][y1].checkWhiteParent();
                    board[x2][y2].checkWhiteParent();
                }

                Piece p22 = (Piece)board[x2][y2].unitStack.peek();     
                String whichSide = p22.side;
                String whichPiece = p22.name;
               
                if ("White".equals(whichSide) && ("King".equals(whichPiece))) {
                    whitePos1.addPos(x1, y1, x2, y2);
                }
                if ("Black".equals(whichSide) && ("King".equals(whichPiece))) {
                    whitePos2.addPos(x1, y1, x2, y2);
                }

                board[x1][y1].checkWhiteParent();
                board[x2][y2].checkWhiteParent();
            }
            /* The last moved piece is now at top of stack for it's square */
            
            Piece p22 = (Piece)board[x2][y2].unitStack.peek();

            /* The move mark should belong to the new position */
            
            ((Piece)board[x2][y2].unitStack.elementAt(0)).position.setSize(x2, y2);
 
            if (firstRow == 1) {
                if ((!((y2 == boardSize - 1) && (p1.type == firstRow))) && 
                   (!((y2 == 0) && ((p1.type - 1) == firstRow)))) {
                } else {
                }
            } else {
                if ((!((y2 == 0) && ((p1.type + 1) == firstRow))) && 
                   (!((y2 == boardSize - 1) && (p1.type == firstRow)))) {
                } else {
                }
            }
            
            if (returnToSource) {

                if (firstRow == 1) {
                    if ((!((y1 == boardSize - 1) && (y2 == 8) && (p1.type == firstRow))) && 
                       (!((y1 == 0) && (y2 == 2) && ((p1.type - 1) == firstRow)))) {
    
                    } else { 
                    }

                } else {
                    if ((!((y1 == 0) && (y2 == 2) && ((p1.type + 1) == firstRow))) && 
                       (!((y1 == boardSize - 1) && (y2 == 8) && (p1.type == firstRow)))) {
                    } else {
                    }
                }
            } 
        } 

        if (connected && moved && (!insideExclude) && ((x1 != x2) || (y1 != y2))) {

            String message = "--m--";
            String extraBit = "";
        }
	

        // Castling bookkeeping runs only for real moves. A castling piece's first move is marked,
        // and a king that moved two files pulls the rook from that side's corner to the square the
        // king passed over. Example with firstRow 1: king (4, 0) to (6, 0) moves the rook from (7,
        // 0) to (5, 0); king to (2, 0) moves the rook from (0, 0) to (3, 0).
        if (moved) {
            if (!insideExclude) {
                if (p1.involvedInCastling() && p1.notMoved) {
                    ((Piece)board[x2][y2].unitStack.peek()).firstMove();
                }
            }
            
            if (p1.name.equals("King") && !insideExclude) {
                if ((x2 == x1 + 2) || (x2 == x1 - 2)) {
                    /* Finally move the rook to castling position */
                    if (x2 == x1 + 2) {
                        board[x1 + 1][y1] = board[boardSize - 1][y1];
                        board[boardSize - 1][y1] = blank;
                    } else
                    if (x2 == x1 - 2) {
                        board[x1 - 1][y1] = board[0][y1];
                        board[0][y1] = blank;
                    }
                }
            }
        }

        if (insideProcessMoves) {
            movesTextValid = moved && ((x1 != x2) || (y1 != y2));
        }

        return moved && ((x1 != x2) || (y1 != y2));
    }

    public boolean pop(int x1, int y1, int x2, int y2) {
	return false;
    }

    public boolean createObject(int x1, int y1, int x2, int y2) {
	return false;
    }

    public boolean destroyObject(int x1, int y1, int x2, int y2) {
	return false;
    }
	
    /**
     * Works out, depending on fillRange, where the piece at (x, y) can go or what it covers. In
     * fill mode each reachable square gets the piece's color code in range, and excludeRange then
     * prunes moves that expose the own king. Otherwise each covered square is set false in
     * safeSquare under the side's layer, pc.type - 1. Empty squares are skipped.
     */
    public void findRange(int x, int y,
    			  boolean convertToPlayer,
			  boolean secondTime,
			  boolean fillRange,
			  boolean relyColor,
			  boolean saveThreat) {

        /* Reset field's connected to the player to be moved */
        board[x][y].checkWhiteParent();

        Piece p1 = (Piece)board[x][y].unitStack.peek();
        Piece p11 = (Piece)board[x][y].unitStack.peek();
        boolean tempKing = board[x][y].King;
        int size = 0;
        Piece pc = new Piece(p11.side, p11.name);
        // The color code picks the movement rules in the switch below and is also the value
        // written into range.
        int c = p11.color;
        boolean cut = false;
	
        final int lastRow = boardSize - 1; 
	
        if (!pc.name.equals("Void")) {
 
            switch (c) {
            // Pawns on row 0 or row 7 get nothing. Of the two direction blocks below, the first
            // serves the side moving +y and the second the side moving -y. Each handles the two
            // forward diagonals and then the straight advance.
            case 0 :
    	        /* The pawn */

    	        if ((y != 0) && (y != boardSize - 1)) {
    		    // last is the furthest row the straight advance may reach. From row 1 the pawn may
    		    // go two rows, so (4, 1) gives last 3; from any other row it may go one.
    		    int last = 0;
	
    		    /* Does White start at row 0? */
    		    if (((pc.side.equals("White")) && (firstRow == 1)) || 
    		       ((pc.side.equals("Black")) && (firstRow != 1))) {  
    			/* Yes */
    		        if (y == 1)
    			    last = y + 2;
    		        else
    			    last = y + 1;
	 
                        Piece p1Right = new Piece("Void", "Void");
                        Piece p1Left = new Piece("Void", "Void");
                        Piece p2Right = new Piece("Void", "Void");
                        Piece p2Left = new Piece("Void", "Void");
                        boolean enPassantLeft = false;
                        boolean enPassantRight = false;

		        // In attack mode both forward diagonals are marked covered whatever stands on
		        // them, because a pawn attacks them even when it cannot move there.
		        if (insideBoard(x - 1, y + 1)) {
                            p1Left = (Piece)board[x - 1][y + 1].unitStack.peek();
                            p2Left = (Piece)board[x - 1][y].unitStack.peek();
                            // A diagonal opens for en passant when the square beside the pawn on
                            // the same row holds a piece of the other side whose enPassant() is
                            // true.
                            enPassantLeft = (p2Left.enPassant() && (!pc.side.equals(p2Left.side)));
                            if (!fillRange)
				safeSquare[x - 1][y + 1][pc.type - 1] = false;
    		        }
		        if (insideBoard(x + 1, y + 1)) {
                            p1Right = (Piece)board[x + 1][y + 1].unitStack.peek();
                            p2Right = (Piece)board[x + 1][y].unitStack.peek();
                            enPassantRight = (p2Right.enPassant() && (!pc.side.equals(p2Right.side)));
                            if (!fillRange)
				safeSquare[x + 1][y + 1][pc.type - 1] = false;
		        }
	 
		        // In fill mode a diagonal becomes a move only onto a piece of the other side, or
		        // onto an empty square when en passant applies.
		        if ((!p1Left.name.equals("Void")) && (!p1Left.side.equals(pc.side))) {
                            if (fillRange)
				range[x - 1][y + 1] = c;
		        } else 
		        if (p1Left.name.equals("Void") && (enPassantLeft && insideBoard(x - 1, y + 1))) {
                            if (fillRange)
				range[x - 1][y + 1] = c;
		        } else
		        if (insideBoard(x - 1, y + 1) && ((p1Left.name.equals("Void") || (p1Left.side.equals(pc.side)))) && (!fillRange)) {
				safeSquare[x - 1][y + 1][pc.type - 1] = false;
		        }
                        if ((!p1Right.name.equals("Void")) && (!p1Right.side.equals(pc.side))) {
                            if (fillRange)
				range[x + 1][y + 1] = c;
		        } else 
		        if (p1Right.name.equals("Void") && (enPassantRight && insideBoard(x + 1, y + 1))) {
                            if (fillRange)
				range[x + 1][y + 1] = c;
		        } else
		        if (insideBoard(x + 1, y + 1) && ((p1Right.name.equals("Void") || (p1Right.side.equals(pc.side)))) && (!fillRange)) {
				safeSquare[x + 1][y + 1][pc.type - 1] = false;
		        }
		        
		        int step = y + 1;

		        // The straight advance adds squares up to last and stops at the first one the Unit
		        // reports as taken for pc. These squares are never marked covered, since a pawn
		        // does not attack straight ahead.
		        while (!cut && (step <= last)) {
			    Piece p12 = (Piece)board[x][step].unitStack.peek();

		      	    if (board[x][step].taken(pc)) {

				/* May not continue */
				cut = true;
				
			    } else  {
				if (fillRange)
				    range[x][step] = c;
			    }
			    step++;
     			}
		    }
		    
                    // cut is reset before the other direction; for a White or Black pawn exactly
                    // one of the two blocks runs.
                    cut = false;
		    
		    /* Does Black start at lastRow? */
		    if (((pc.side.equals("Black")) && (firstRow == 1)) 
		      || ((pc.side.equals("White")) && (firstRow != 1))) {
			/* Yes */
		        if (y == lastRow - 1)
			    last = y - 2;  /* Nearest clear square to check is lastRow - 3 */
		        else
			    last = y - 1;
	 
                        Piece p1Right = new Piece("Void", "Void");
                        Piece p1Left = new Piece("Void", "Void");
                        Piece p2Right = new Piece("Void", "Void");
                        Piece p2Left = new Piece("Void", "Void");
                        boolean enPassantLeft = false;
                        boolean enPassantRight = false;

		        // Mirror of the block above for the side moving -y. Here p1Left looks at x + 1 and
		        // p1Right at x - 1, and from row 6 the advance may reach row 4.
		        if (insideBoard(x + 1, y - 1)) {
                            p1Left = (Piece)board[x + 1][y - 1].unitStack.peek();
                            p2Left = (Piece)board[x + 1][y].unitStack.peek();

                            enPassantLeft = (p2Left.enPassant() && (!pc.side.equals(p2Left.side)));
                            if (!fillRange)
				safeSquare[x + 1][y - 1][pc.type - 1] = false;
		        }
		        if (insideBoard(x - 1, y - 1)) {
                            p1Right = (Piece)board[x - 1][y - 1].unitStack.peek();
                            p2Right = (Piece)board[x - 1][y].unitStack.peek();
                            
                            enPassantRight = (p2Right.enPassant() && (!pc.side.equals(p2Right.side)));
                            if (!fillRange)
				safeSquare[x - 1][y - 1][pc.type - 1] = false;
		        }
		        if ((!p1Left.name.equals("Void")) && (!p1Left.side.equals(pc.side))) {
        		    if (fillRange)
				range[x + 1][y - 1] = c;
		        } else 
		        if (p1Left.name.equals("Void") && (enPassantLeft && insideBoard(x + 1, y - 1))) {
        		    if (fillRange)
				range[x + 1][y - 1] = c;
		        } else
		        if (insideBoard(x + 1, y - 1) && ((p1Left.name.equals("Void") || (p1Left.side.equals(pc.side)))) && (!fillRange)) {
				safeSquare[x + 1][y - 1][pc.type - 1] = false;
		        }
		        if ((!p1Right.name.equals("Void")) && (!p1Right.side.equals(pc.side))) {
        		    if (fillRange)
				range[x - 1][y - 1] = c;
		        } else 
		        if (p1Right.name.equals("Void") && (enPassantRight && insideBoard(x - 1, y - 1))) {
        		    if (fillRange)
				range[x - 1][y - 1] = c;
		        } else
		        if (insideBoard(x - 1, y - 1) && 
                            ((p1Right.name.equals("Void") || 
                            (p1Right.side.equals(pc.side)))) && 
                            (!fillRange)) {
				safeSquare[x - 1][y - 1][pc.type - 1] = false;
		        }
		        
		        int step = y - 1;
		        while (!cut && (step >= last)) {
			    Piece p13 = (Piece)board[x][step].unitStack.peek();
			    if (board[x][step].taken(pc)) {
				/* May not continue */
				cut = true;
			    } else {
				if (fillRange)
				    range[x][step] = c;
			    }
			    step--;
			}
		    }
		}
            break;
            // Queen: eight rays, four orthogonal and then four diagonal. An open square is added
            // to range in fill mode or marked covered otherwise. A square reported taken for pc
            // ends the ray and is marked covered in both modes. A square holding the other side
            // also ends the ray, but only after being reached.
            case 1 :
		/* The queen */
		
		int N = y + 1;
		
		cut = false;

		while (!cut && (N < boardSize)) {
		    Piece p14 = (Piece)board[x][N].unitStack.peek();
		    if (board[x][N].taken(pc)) {
			cut = true; /* May not continue */
			safeSquare[x][N][pc.type - 1] = false;
		    } else 	
			if (fillRange) {
			    range[x][N] = c;
			} else {
			    safeSquare[x][N][pc.type - 1] = false;
			}
		    // Example: a White queen (type 1) meets a Black piece (type 2); 3 - 2 = 1 equals
		    // pc.type, so the ray stops with that square included. An empty square's type 0 gives
		    // 3, which matches neither side.
		    if (pc.type == 3 - p14.type)
			break;
		    N = N + 1;
		}
	
		N = y - 1;
		cut = false;
		
		while (!cut && (N >= 0)) {
		    Piece p15 = (Piece)board[x][N].unitStack.peek();
		    if (board[x][N].taken(pc)) {
			cut = true;
			safeSquare[x][N][pc.type - 1] = false;
			/* May not continue */
		    } else 	
			if (fillRange) {
			    range[x][N] = c;
			} else {
			    safeSquare[x][N][pc.type - 1] = false;
			}
		    if (pc.type == 3 - p15.type)
			break;
		    N = N - 1;
		}
		
		N = x + 1;
		cut = false;
		
		while (!cut && (N < boardSize)) {
		    Piece p16 = (Piece)board[N][y].unitStack.peek();
		    if (board[N][y].taken(pc)) {
			cut = true;
			safeSquare[N][y][pc.type - 1] = false;
			/* May not continue  */		
		    } else 	
			if (fillRange) {
			    range[N][y] = c;
			} else {
			    safeSquare[N][y][pc.type - 1] = false;
			}
		    if (pc.type == 3 - p16.type)
			break;
		    N = N + 1;
		}
	
		N = x - 1;
		cut = false;
		
		while (!cut && (N >= 0)) {
		    final Piece pp01 = (Piece)board[N][y].unitStack.peek();
		    if (board[N][y].taken(pc)) {
		        cut = true;
			safeSquare[N][y][pc.type - 1] = false;
			/* May not continue */		
		    } else {	
			if (fillRange) {
			    range[N][y] = c;
			} else {
			    safeSquare[N][y][pc.type - 1] = false;
			}
		    }
		    if (pc.type == 3 - pp01.type)
			break;
		    N = N - 1;
		}

		// The diagonals run in the order x-1 y+1, x+1 y-1, x+1 y+1, x-1 y-1, with N as the x index
		// and M as the y index.
		N = x - 1;	
		int M = y + 1;
		
		cut = false;
		
		while (!cut && (N >= 0) && (M < boardSize)) {
		    final Piece pp2 = (Piece)board[N][M].unitStack.peek();
		    if (board[N][M].taken(pc)) {
		        cut = true;
			safeSquare[N][M][pc.type - 1] = false;
			/* May not continue */		
		    } else 
			if (fillRange) {
			    range[N][M] = c;
			} else {
			    safeSquare[N][M][pc.type - 1] = false;
			}
		    if (pc.type == 3 - pp2.type)
			break;
		    N = N - 1; M = M + 1;
		}

		N = x + 1;
		M = y - 1;
		
		cut = false;
		
		while (!cut && (N < boardSize) && (M >= 0)) {
		    final Piece pp3 = (Piece)board[N][M].unitStack.peek();
		    if (board[N][M].taken(pc)) {
		        cut = true;
			safeSquare[N][M][pc.type - 1] = false;
			/* May not continue */		
		    } else 	
			if (fillRange) {
			    range[N][M] = c;
			} else {
			    safeSquare[N][M][pc.type - 1] = false;
			}
		    if (pc.type == 3 - pp3.type)
			break;
		    N = N + 1; M = M - 1;		    
		}
		
		N = x + 1;
		M = y + 1;
		
		cut = false;
		
		while (!cut && (N < boardSize) && (M < boardSize)) {
		    final Piece pp4 = (Piece)board[N][M].unitStack.peek();
		    if (board[N][M].taken(pc)) {
		        cut = true;
			safeSquare[N][M][pc.type - 1] = false;
			/* May not continue */		
		    } else 	
			if (fillRange) {
			    range[N][M] = c;
			} else {
			    safeSquare[N][M][pc.type - 1] = false;
			}
		    if (pc.type == 3 - pp4.type)
			break;
		    N = N + 1; M = M + 1;
		}

		N = x - 1;	
		M = y - 1;
		
		cut = false;
		
		while (!cut && (N >= 0) && (M >= 0)) {
		    final Piece pp5 = (Piece)board[N][M].unitStack.peek();
		    if (board[N][M].taken(pc)) {
			cut = true;
			safeSquare[N][M][pc.type - 1] = false;
			/* May not continue */		
		    } else 
			if (fillRange) {
			    range[N][M] = c;
			} else {
			    safeSquare[N][M][pc.type - 1] = false;
			}
		    if (pc.type == 3 - pp5.type)
			break;
		    N = N - 1; M = M - 1;
		}

            break;
            // Rook: the queen's four orthogonal rays, with the same stopping rules.
            case 2 :
		/* The rook */
		N = y + 1;
		
		cut = false;

		while (!cut && (N < boardSize)) {
		    final Piece pp6 = (Piece)board[x][N].unitStack.peek();
		    if (board[x][N].taken(pc)) {
			cut = true; /* May not continue */
			safeSquare[x][N][pc.type - 1] = false;
		    } else 	
			if (fillRange) {
			    range[x][N] = c;
			} else {
			    safeSquare[x][N][pc.type - 1] = false;
			}
		    if (pc.type == 3 - pp6.type)
			break;
		    N = N + 1;
		}
	
		N = y - 1;
		cut = false;
		
		while (!cut && (N >= 0)) {
		    final Piece pp7 = (Piece)board[x][N].unitStack.peek();
		    if (board[x][N].taken(pc)) {
			cut = true;
			safeSquare[x][N][pc.type - 1] = false;
			/* May not continue */
		    } else 	
			if (fillRange) {
			    range[x][N] = c;
			} else {
			    safeSquare[x][N][pc.type - 1] = false;
			}
		    if (pc.type == 3 - pp7.type)
			break;
		    N = N - 1;
		}
		
		N = x + 1;
		cut = false;
		
		while (!cut && (N < boardSize)) {
		    final Piece pp8 = (Piece)board[N][y].unitStack.peek();
		    if (board[N][y].taken(pc)) {
			cut = true;
			safeSquare[N][y][pc.type - 1] = false;
			/* May not continue  */		
		    } else 	
			if (fillRange) {
			    range[N][y] = c;
			} else {
			    safeSquare[N][y][pc.type - 1] = false;
			}
		    if (pc.type == 3 - pp8.type)
			break;
		    N = N + 1;
		}
	
		N = x - 1;
		cut = false;
		
		while (!cut && (N >= 0)) {
		    final Piece pp9 = (Piece)board[N][y].unitStack.peek();
		    if (board[N][y].taken(pc)) {
			cut = true;
			safeSquare[N][y][pc.type - 1] = false;
			/* May not continue */		
		    } else 	
			if (fillRange) {
			    range[N][y] = c;
			} else {
			    safeSquare[N][y][pc.type - 1] = false;
			}
		    if (pc.type == 3 - pp9.type)
			break;
		    N = N - 1;
		}
            break;
            // Bishop: the queen's four diagonal rays, with the same stopping rules.
            case 3 :
		/* The bishop */

		N = x - 1;	
		M = y + 1;
		
		cut = false;
		
		while (!cut && (N >= 0) && (M < boardSize)) {
		    final Piece pp10 = (Piece)board[N][M].unitStack.peek();
		    if (board[N][M].taken(pc)) {
		        cut = true;
			safeSquare[N][M][pc.type - 1] = false;
			/* May not continue */		
		    } else 
			if (fillRange) {
			    range[N][M] = c;
			} else {
			    safeSquare[N][M][pc.type - 1] = false;
			}
		    if (pc.type == 3 - pp10.type)
			break;
		    N = N - 1; M = M + 1;
		}

		N = x + 1;
		M = y - 1;
		
		cut = false;
		
		while (!cut && (N < boardSize) && (M >= 0)) {
		    final Piece pp11 = (Piece)board[N][M].unitStack.peek();
		    if (board[N][M].taken(pc)) {
		        cut = true;
			safeSquare[N][M][pc.type - 1] = false;
			/* May not continue */		
		    } else 	
			if (fillRange) {
			    range[N][M] = c;
			} else {
			    safeSquare[N][M][pc.type - 1] = false;
			}
		    if (pc.type == 3 - pp11.type)
			break;
		    N = N + 1; M = M - 1;		    
		}
		
		N = x + 1;
		M = y + 1;
		
		cut = false;
		
		while (!cut && (N < boardSize) && (M < boardSize)) {
		    final Piece pp12 = (Piece)board[N][M].unitStack.peek();
		    if (board[N][M].taken(pc)) {
		        cut = true;
			safeSquare[N][M][pc.type - 1] = false;
			/* May not continue */		
		    } else 	
			if (fillRange) {
			    range[N][M] = c;
			} else {
			    safeSquare[N][M][pc.type - 1] = false;
			}
		    if (pc.type == 3 - pp12.type)
			break;
		    N = N + 1; M = M + 1;
		}

		N = x - 1;	
		M = y - 1;
		
		cut = false;
		
		while (!cut && (N >= 0) && (M >= 0)) {
		    final Piece pp13 = (Piece)board[N][M].unitStack.peek();
		    if (board[N][M].taken(pc)) {
		        cut = true;
			safeSquare[N][M][pc.type - 1] = false;
			/* May not continue */		
		    } else 
			if (fillRange) {
			    range[N][M] = c;
			} else {
			    safeSquare[N][M][pc.type - 1] = false;
			}
		    if (pc.type == 3 - pp13.type)
			break;
		    N = N - 1; M = M - 1;
		}
            break;
            // Knight: eight jumps, each checked with insideBoard because they may leave the board.
            // A jump to a square not reported taken is added in fill mode; every other case marks
            // the square covered, so a taken target counts as covered in both modes.
            case 4 :
		/* The knight */
		
		N = x - 2;
		M = y - 1;
		
		if (insideBoard(N, M)) {
		    Piece pp14 = (Piece)board[N][M].unitStack.peek();
	    	    if (board[N][M].taken(pc))
			safeSquare[N][M][pc.type -1] = false;

		    if (!board[N][M].taken(pc) && fillRange)
			range[N][M] = c;
		    else 
			safeSquare[N][M][pc.type - 1] = false;
		    /* Knight move completed */
		}
		
		N = x - 2;
		M = y + 1;
		
		if (insideBoard(N, M)) {
		    Piece pp15 = (Piece)board[N][M].unitStack.peek();
		    if (board[N][M].taken(pc))
			safeSquare[N][M][pc.type -1] = false;

		    if (!board[N][M].taken(pc) && fillRange)
			range[N][M] = c;
		    else 
			safeSquare[N][M][pc.type - 1] = false;
		    /* Knight move completed */
		}

		N = x + 2;
		M = y - 1;
		
		if (insideBoard(N, M)) {
		    Piece pp16 = (Piece)board[N][M].unitStack.peek();
		    if (board[N][M].taken(pc))
			safeSquare[N][M][pc.type -1] = false;

		    if (!board[N][M].taken(pc) && fillRange)
			range[N][M] = c;
		    else 
			safeSquare[N][M][pc.type - 1] = false;
		    /* Knight move completed */
		}

		N = x + 2;
		M = y + 1;
		
		if (insideBoard(N, M)) {
		    Piece pp17 = (Piece)board[N][M].unitStack.peek();
		    if (board[N][M].taken(pc))
			safeSquare[N][M][pc.type -1] = false;

		    if (!board[N][M].taken(pc) && fillRange)
			range[N][M] = c;
		    else 
			safeSquare[N][M][pc.type - 1] = false;
		    /* Knight move completed */
		}

		M = y - 2;
		N = x - 1;
		
		if (insideBoard(N, M)) {
		    Piece pp18 = (Piece)board[N][M].unitStack.peek();
		    if (board[N][M].taken(pc))
			safeSquare[N][M][pc.type -1] = false;

		    if (!board[N][M].taken(pc) && fillRange)
			range[N][M] = c;
		    else 
			safeSquare[N][M][pc.type - 1] = false;
		    /* Knight move completed */
		}

		M = y - 2;
		N = x + 1;
		
		if (insideBoard(N, M)) {
		    Piece pp119 = (Piece)board[N][M].unitStack.peek();
		    if (board[N][M].taken(pc))
			safeSquare[N][M][pc.type -1] = false;

		    if (!board[N][M].taken(pc) && fillRange)
			range[N][M] = c;
		    else 
			safeSquare[N][M][pc.type - 1] = false;
		    /* Knight move completed */
		}

		M = y + 2;
		N = x - 1;
		
		if (insideBoard(N, M)) {
		    Piece pp20 = (Piece)board[N][M].unitStack.peek();
		    if (board[N][M].taken(pc))
			safeSquare[N][M][pc.type -1] = false;

		    if (!board[N][M].taken(pc) && fillRange)
			range[N][M] = c;
		    else 
			safeSquare[N][M][pc.type - 1] = false;
		    /* Knight move completed */
		}

		M = y + 2;
		N = x + 1;
		
		// Written differently from the seven jumps above, but it gives the same result for taken
		// and open squares in both modes.
		if (insideBoard(N, M)) {
		    Piece pp21 = (Piece)board[N][M].unitStack.peek();
		    if (board[N][M].taken(pc))
			safeSquare[N][M][pc.type -1] = false;

		    if (!board[N][M].taken(pc) && fillRange)
			range[N][M] = c;
		    if (!fillRange)
			safeSquare[N][M][pc.type - 1] = false;
		    /* Knight move completed */
		}

            break;
            // King: in attack mode the eight neighbours are marked covered. In fill mode a
            // neighbour joins range only if it is not reported taken and the other side does not
            // cover it. For that, findSafeSquares must already have rebuilt safeSquare for the
            // current board.
            case 5 :	
		/* The king */
		for (int q = y - 1; q <= y + 1; q++)
		    for (int r = x - 1; r <= x + 1; r++)	    
			if (insideBoard(r, q) && (x != r || y != q) && !fillRange) {
			    safeSquare[r][q][pc.type - 1] = false;
			}

		// Layer 2 - pc.type holds the other side's coverage: layer 1 for type 1 and layer 0 for
		// type 2.
		for (int q = y - 1; q <= y + 1; q++)
		    for (int r = x - 1; r <= x + 1; r++)	    
			if (insideBoard(r, q) && (x != r || y != q) && safeSquare[r][q][2 - pc.type]) {		

			    Piece pp23 = (Piece)board[r][q].unitStack.peek();

		    	    if (!board[r][q].taken(pc) && fillRange) {
		            	range[r][q] = c;
		    	    } else 
		        	if (board[r][q].taken(pc) && fillRange) {									
		                }
			}

		/* Seek a rook from both sides of the king. If possible up */

                p1 = (Piece)board[x][y].unitStack.peek();
	        // Outside trial moves, a king found off its home square loses notMoved. The home
	        // squares are (4, 0) and (4, 7) with firstRow 1, and (3, 7) for White and (3, 0) for
	        // Black when flipped. So a king that still has notMoved when castling is checked
	        // stands on x 4 or 3, and the indices up to x - 3 and x + 3 stay on the board.
	        if (!insideExclude) {
	            if (firstRow == 1) {
                        if (p1.side.equals("White") && ((x != 4) || (y != 0)))
	            	    p1.notMoved = false;
        
                        if (p1.side.equals("Black") && ((x != 4) || (y != boardSize - 1)))
	            	    p1.notMoved = false;
	            } else {
                        if (p1.side.equals("White") && ((x != 3) || (y != boardSize - 1)))
	            	    p1.notMoved = false;

                        if (p1.side.equals("Black") && ((x != 3) || (y != 0)))
	            	    p1.notMoved = false;	    
	            }
	        }

                // Castling needs fill mode, a real rather than trial call, and an unmoved king
                // that is not under attack. It also needs an unmoved rook of the same side in the
                // corner of the king's row. The two squares the king crosses must be empty and not
                // covered by the other side, and on the long side the square next to the rook must
                // be empty too.
                if (fillRange && safeSquare[x][y][2 - pc.type] && !insideExclude && p1.notMoved && pc.name.equals("King")) {
	            boolean leftRook = false;
	            boolean rightRook = false;
	            boolean leftCastle = false;
	            boolean rightCastle = false;

	            if (y == 0) {
		        leftRook = ((Piece)board[0][0].unitStack.peek()).name.equals("Rook") && ((Piece)board[0][0].unitStack.peek()).notMoved && (((Piece)board[0][0].unitStack.peek()).side.equals(pc.side)); 
		        rightRook = ((Piece)board[boardSize - 1][0].unitStack.peek()).name.equals("Rook") && ((Piece)board[boardSize - 1][0].unitStack.peek()).notMoved && ((Piece)board[boardSize - 1][0].unitStack.peek()).side.equals(pc.side); 
	            }

	            if (y == lastRow) {
		        leftRook = ((Piece)board[0][boardSize - 1].unitStack.peek()).name.equals("Rook") && ((Piece)board[0][boardSize - 1].unitStack.peek()).notMoved && (((Piece)board[0][boardSize - 1].unitStack.peek()).side.equals(pc.side)); 
		        rightRook = ((Piece)board[boardSize - 1][boardSize - 1].unitStack.peek()).name.equals("Rook") && ((Piece)board[boardSize - 1][boardSize - 1].unitStack.peek()).notMoved && ((Piece)board[boardSize - 1][boardSize - 1].unitStack.peek()).side.equals(pc.side); 
	            }

	            // With firstRow 1 the long side is toward x = 0: the king is on 4, so 3, 2 and 1
	            // must be empty. When flipped the long side is toward x = 7: the king is on 3, so
	            // 4, 5 and 6 must be empty.
	            if (firstRow == 1) {
	                leftCastle = ((Piece)board[x - 1][y].unitStack.peek()).name.equals("Void") && safeSquare[x - 1][y][2 - pc.type]
	    				&& ((Piece)board[x - 2][y].unitStack.peek()).name.equals("Void") && safeSquare[x - 2][y][2 - pc.type]
					&& ((Piece)board[x - 3][y].unitStack.peek()).name.equals("Void");
	                rightCastle = ((Piece)board[x + 1][y].unitStack.peek()).name.equals("Void") && safeSquare[x + 1][y][2 - pc.type]
	    				&& ((Piece)board[x + 2][y].unitStack.peek()).name.equals("Void") && safeSquare[x + 2][y][2 - pc.type];
	            } else {
	                leftCastle = ((Piece)board[x - 1][y].unitStack.peek()).name.equals("Void") && safeSquare[x - 1][y][2 - pc.type]
	    				&& ((Piece)board[x - 2][y].unitStack.peek()).name.equals("Void") && safeSquare[x - 2][y][2 - pc.type];
	                rightCastle = ((Piece)board[x + 1][y].unitStack.peek()).name.equals("Void") && safeSquare[x + 1][y][2 - pc.type]
	    				&& ((Piece)board[x + 2][y].unitStack.peek()).name.equals("Void") && safeSquare[x + 2][y][2 - pc.type]
					&& ((Piece)board[x + 3][y].unitStack.peek()).name.equals("Void");
	            }


	            // A legal castle is recorded as the king's two-file step, and move then brings the
	            // rook across.
	            if (leftRook && leftCastle) 
			range[x - 2][y] = c;
	            if (rightRook && rightCastle) 
			range[x + 2][y] = c;

	        }
            break;
            default:
            break;
	    }
	    
	    // In fill mode, while the piece's own square is still 7, the squares just gathered are
	    // pruned of moves that would leave the own king attacked.
	    if (fillRange && (range[x][y] == 7) && (!p1.name.equals("Void")))
		excludeRange(x, y, p1, false, saveThreat); /* This functions marks all squares that can exclude the range */
	}
    }

    /* Removes every square from the range of the piece at (x, y)
       where moving there would leave its own king unsafe. */

    public void excludeRange(int x, int y, Piece referencePiece, boolean selectTrapped, boolean springTrap) {

        /* The board is changed by temporary moves, so keep what is needed to restore it */
    
    	insideExclude = true;
	
    	int unitStackSize = board[x][y].unitStack.size();
	
    	Unit realPiece = new Unit();
    	Piece original = new Piece();
    	int originalSize = 0;
	
    	boolean parentState = referencePiece.parent;
    	// Keep pieces on height 3 & 4 for later reconstruction
    	final int rows = 8; 
    	// Rows 3 and 4 are saved whole because a trial en passant capture in move blanks a square
    	// on them. Putting the saved rows back after the loop undoes that capture.
    	Unit[] part3 = new Unit[rows];
    	Unit[] part4 = new Unit[rows];
        Unit pawnUnit = null;
        Unit pawnUndo = null;
        int pawnX = 0, pawnY = 0;
        
        String savePassantSide = enPassantSide;
    
        for (int p = 0; p <= boardSize - 1; p++) {
            part3[p] = board[p][3];
            part4[p] = board[p][4];
    	}

	// Each square still in range is tried in turn: the move is played on the board, the attack map
	// is rebuilt, the king is tested, and the move is undone.
	for (int i = 0; i <= boardSize - 1; i++) {
	    for (int j = 0; j <= boardSize - 1; j++) {
		if (range[i][j] != 7) {

	            /* Keep a copy of the exposed square */

                    Piece p2 = (Piece)board[i][j].unitStack.peek();                    

                    // capture is true when the target's type is neither the mover's side nor 0,
                    // the empty value. Only then is the target Unit kept in realPiece for the
                    // undo.
                    boolean capture = (((referencePiece.type != p2.type) && (p2.type != 0)));

                    // A pawn reaching row 0 or 7 is promoted by move into a new Unit, so the pawn
                    // and the target are saved here and put back after the loop. Only the last
                    // such square is kept.
                    if (referencePiece.name.equals("Pawn") && ((j == boardSize - 1) || (j == 0))) {
                        pawnUnit = new Unit(referencePiece);
                        pawnUndo = new Unit(p2);
                        pawnX = i;
                        pawnY = j;
                    }

                    if (capture) {
                        realPiece = board[i][j];
                    }

		    // With insideExclude set, move skips the dialog (promotion becomes a queen) and all
		    // lasting state changes.
		    move(x, y, i, j);

		    /* Allow the piece to move back to its source square */

		    range[x][y] = 9;

		    /* Update king's life track in temporary move */
	            board[x][y].checkWhiteParent();
	            board[i][j].checkWhiteParent();

		    Stack alternate = new Stack();
		    int posStackSize = 0;

		    if (referencePiece.type == 1)
			posStackSize = whitePos1.posStack.size();

		    else
			posStackSize = whitePos2.posStack.size();
			
		    Dimension king = new Dimension();

		    /* Is the own king under attack after the temporary move? */

		    findSafeSquares();
		    // The king's square is read from the top of its side's stack, which move has updated
		    // if the king itself was the piece moved.
		    if ((whitePos1.posStack.size() > 0) && (referencePiece.type == 1))
			king = (Dimension)whitePos1.posStack.peek();
		    else if (whitePos2.posStack.size() > 0)
			king = (Dimension)whitePos2.posStack.peek();

                    int safeX = king.width;
                    int safeY = king.height;

                    int safeInt = 0;

                    // safeInt 2 (White) tests layer 1, Black's coverage, and safeInt 1 (Black)
                    // tests layer 0. Example: a White king at (4, 0) with safeSquare[4][0][1]
                    // false means the trial leaves it attacked, so the target square is set back
                    // to 7.
                    if (referencePiece.side.equals("White"))
                        safeInt = 2;
                    else
        	        safeInt = 1;
	        
	            if (((safeInt == 2) && (whitePos1.posStack.size() > 0) && (!safeSquare[safeX][safeY][1]))
		        || ((safeInt == 1) && (whitePos2.posStack.size() > 0) && (!safeSquare[safeX][safeY][0]))) {

			range[i][j] = 7;
		    }

                    board[i][j].unitStack.size();
                    Piece p3 = (Piece)board[i][j].unitStack.peek();

		    /* Undo the temporary move */

                    if (!capture) {
                        
		        // Non-captures are undone by the reverse move, which passes the range test because
		        // the source square was set to 9.
		        move(i, j, x, y);
                        board[i][j].checkWhiteParent();
                        board[x][y].checkWhiteParent();

                        findSafeSquares();
	            } else {
                        // A capture is undone by hand so that the captured Unit comes back. The
                        // mover returns to (x, y) only if that square is still empty (type 0), the
                        // king stack is updated if it was a king, and the attack map is rebuilt.
                        Piece p4 = (Piece)board[x][y].unitStack.peek();
                        if (p4.type == 0) {
                            board[x][y] = board[i][j];
                            board[i][j] = realPiece;
                            board[x][y].checkWhiteParent();
                            Piece p5 = (Piece)board[x][y].unitStack.peek();
                            if (p5.name.equals("King")) {
                                if (p5.type == 1) {
                                    whitePos1.addPos(i, j, x, y);
                                } else {
                                    whitePos2.addPos(i, j, x, y);
                                }
                            }
                            findSafeSquares();
                        }
		    }

		    // The source is closed again so later trials and callers see it as unreachable.
		    range[x][y] = 7;
		}
	    }
	}

        /* Invert everything for situation before temporary move */

	for (int p = 0; p <= boardSize - 1; p++) {
	    // The saved rows 3 and 4 go back, undoing any en passant capture made during the trials.
	    board[p][3] = part3[p];
	    board[p][4] = part4[p];
    	}    

        enPassantSide = savePassantSide;

        // Restores a pawn that a trial promoted, rebuilding its Unit from referencePiece and
        // returning the saved target to its square.
        if (pawnUnit != null) {
            board[x][y] = pawnUnit;
            board[pawnX][pawnY] = pawnUndo;
        }

    	insideExclude = false;
    	// Both flags are reset so the next real move runs with its full side effects.
    	returnToSource = false;
    }

    /* Keep the information about king ranges updated */

    public void findSafeSquares() {

        /* First make all squares safe */
                        
        initSafe();
                        
        // Every square, empty or not, goes through findRange in attack mode, which marks in
        // safeSquare each square that either side covers. This mode never writes range and never
        // calls excludeRange, so it can run inside the trial moves.
        for (int i = 0; i <= boardSize - 1; i++) {
            for (int j = 0; j <= boardSize - 1; j++) {
                findRange(i, j, 
                          false,
                          false,
                          false,
                          false,
                          false);
            }
        }


    }


    /* Unless checking for check, marks (toX, toY) as attacked by the side
       of the piece at (fromX, fromY). Returns the type of the piece at (toX, toY). */

    public int select(int fromX, int fromY, int toX, int toY, int sequent, boolean onCheck, boolean selectTrapped) {

        Piece p1 = (Piece)board[fromX][fromY].unitStack.peek();
        Piece p2 = (Piece)board[toX][toY].unitStack.peek();
        // The target's type is returned whichever branch runs.
        int returnValue = p2.type;

             // The target is marked covered by the source's side only when the source Unit holds
             // fewer than two stacked pieces, or when it is a king Unit moving onto a square of
             // another type. With onCheck set, nothing is marked.
             if ((board[fromX][fromY].unitStack.size() < 2)
                 || (board[fromX][fromY].King && (p2.type != p1.type))) {
                                                                                                                                                            
                 if (onCheck && (board[fromX][fromY].King && (!safeSquare[toX][toY][2 - p1.type]))) {
                                                                                                                                                            
                 } else  {
                     if (!onCheck)
                         safeSquare[toX][toY][p1.type - 1] = false;

                 }
             }

       return returnValue;    
    }

    /**
     * Marks every square unreachable; findRange then adds moves on top of this.
     */
    public void initRange() {
    	for (int i = 0; i <= boardSize - 1; i++) {
    	    for (int j = 0; j <= boardSize - 1; j++) {
    		range[i][j] = 7;
    	    }
    	}
    }
    
    /**
     * Marks every square uncovered for both sides, so findSafeSquares only has to clear the
     * covered ones.
     */
    public void initSafe() {
    	for (int i = 0; i <= boardSize - 1; i++) {
    	    for (int j = 0; j <= boardSize - 1; j++) {
    		safeSquare[i][j][0] = true;
		safeSquare[i][j][1] = true;
    	    }
    	}
	
	int whiteRow, blackRow;
	if (firstRow == 1) {
	    whiteRow = 0;
	    blackRow = boardSize - 1;
	} else {
	    whiteRow = boardSize - 1;
	    blackRow = 0;
	}

    }
    
    public boolean isOver() {
        return true;
    }

    public void update() {
    }

    public boolean wasWon() {
        return false;
    }

    public boolean wasDrawn() {
        return true;
    }

    public int winner() {
        return 0;
    }
}
