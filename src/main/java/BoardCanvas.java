/*
 * A Swing panel that draws an 8x8 board into a 358x358 offscreen image, copies that image to the
 * screen, and shows a column of game buttons on its east edge. The constructor builds the buttons
 * from game.C and lays them out. The first paint calls loadImages, which starts a thread that
 * repaints once a second, creates the buffer and loads the images. Each paint then draws
 * coordinate labels, tiles and the top piece of every square. The changedState overloads swap in a
 * new Universe or a temporary Unit[][] and flip the turn and rotation flags.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import org.quanoren.chatengine.RCClient;

class BoardCanvas extends JPanel implements Runnable
{
	/**
	 * Source of the board stacks, the highlight grid (range), the orientation (firstRow) and the
	 * control object C that owns the notation selectors.
	 */
	Universe game;
	/**
	 * When non-null, paint reads pieces from this grid instead of game.board. When game.firstRow
	 * is not 1 it is read point-mirrored.
	 */
	Unit[][] unit = null;//for temporarily passing in a unit[][]
	/**
	 * Static, so every instance shares it. run and the changedState overloads set it, and
	 * updateBoard clears it at the end of each paint.
	 */
	static boolean changeInState = true;//state of the current board
	boolean turnChanged = false;
	boolean forRotate = false;
	boolean showLabels = true;

	/**
	 * run keeps looping only while this field holds the thread running it. loadImages is the only
	 * place that sets it.
	 */
	private Thread boardThread = null;
	File userDir = new File(System.getProperty("user.dir"));
	/**
	 * An absolute path under the working directory. updateBoard's first pass loads its images from
	 * here, while loadImages uses a relative path into the board subfolder.
	 */
	String imagesPath = userDir.getPath() + File.separator + "DC_images" + File.separator;

	/**
	 * The five buttons are static fields, so constructing another canvas replaces the buttons
	 * every instance refers to. Each button is registered as its own mouse listener, and game.C
	 * must already be set.
	 */
	public BoardCanvas(Universe object)
	{
		game = object;
		connectButton = new ConnectButton(game.C);
		resignButton = new ResignButton(game.C);
		challengeButton = new ChallengeButton(game.C);
		drawButton = new DrawButton(game.C);
		abortButton = new AbortButton(game.C);

		connectButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		resignButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		challengeButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		drawButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		abortButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

		connectButton.addMouseListener(connectButton);
		resignButton.addMouseListener(resignButton);
		challengeButton.addMouseListener(challengeButton);
		drawButton.addMouseListener(drawButton);
		abortButton.addMouseListener(abortButton);

		westPanel1.setLayout(new BoxLayout(westPanel1, BoxLayout.Y_AXIS));

		westPanel1.add(connectButton);
		westPanel1.add(resignButton);
		westPanel1.add(challengeButton);
		westPanel1.add(drawButton);
		westPanel1.add(abortButton);
		this.setLayout(new BorderLayout());
		this.add(westPanel1, BorderLayout.EAST);
	}

	/**
	 * Requests a repaint about once a second. An interrupt only cuts the sleep short; the loop
	 * ends only when boardThread stops referring to this thread.
	 */
	public void run()
	{
		Thread thisThread = Thread.currentThread();
		while(boardThread == thisThread)
		{
			changeInState = false;
			repaint();
			changeInState = true;
			try
			{
				Thread.sleep(1000);
			}
			catch(InterruptedException e)
			{}
		}
	}

	/**
	 * Records the change without repainting. turnChanged is toggled on each call, so two calls
	 * restore it.
	 */
	public void changedState(boolean f)
	{
		changeInState = true;
		turnChanged = !turnChanged;
		forRotate = f;
	}
	/**
	 * Repaints only when f is true. Swing's repaint only schedules a paint, so that paint can run
	 * after unit is assigned below and read the new array.
	 */
	public void changedState(boolean f, Unit[][] array)
	{
		changeInState = false;
		if(f)
		repaint();//paintComponent as well
		changeInState = true;
		turnChanged = !turnChanged;
		forRotate = f;
		unit = array;
	}
	/**
	 * Repaints at once so the label strips are redrawn or blanked with the new setting.
	 */
	public void setShowLabels(boolean showLabels)
	{
		this.showLabels = showLabels;
		repaint();
		changeInState = true;
	}
	/**
	 * Does nothing while the chat engine is still connecting. Otherwise it sets both the Swing
	 * enabled state and each button's own bEnabled flag.
	 */
	public void setButtonsEnabled(boolean bEnabled)
	{
		if((game.C.chatStatusWindow != null) && (game.C.chatStatusWindow.rcclient._engine != null) && (game.C.chatStatusWindow.rcclient._engine.isConnecting()))
		return;
		connectButton.setEnabled(bEnabled);
		resignButton.setEnabled(bEnabled);
		challengeButton.setEnabled(bEnabled);
		drawButton.setEnabled(bEnabled);
		abortButton.setEnabled(bEnabled);

		connectButton.setBEnabled(bEnabled);
		resignButton.setBEnabled(bEnabled);
		challengeButton.setBEnabled(bEnabled);
		drawButton.setBEnabled(bEnabled);
		abortButton.setBEnabled(bEnabled);

	}

	/**
	 * The other buttons are re-enabled from abortButton.bEnabled, which is the last value passed
	 * through setButtonsEnabled, not from bEnabled here.
	 */
	public void setConnectedEnabled(boolean bEnabled)
	{
		connectButton.setConnected(bEnabled);
		game.C.setConnected(bEnabled);
		resignButton.setEnabled(abortButton.bEnabled);
		challengeButton.setEnabled(abortButton.bEnabled);
		drawButton.setEnabled(abortButton.bEnabled);
		abortButton.setEnabled(abortButton.bEnabled);
		connectButton.setConnected(bEnabled);
	}
	public boolean getConnectedEnabled()
	{
		return connectButton.connected;
	}
	/**
	 * Clears unit so the next paint reads the pieces from the new game's board.
	 */
	public void changedState(boolean f, Universe gv)
	{
		game = gv;
		unit = null;
		if(f)
		repaint();
		changeInState = true;
		turnChanged = !turnChanged;
		forRotate = f;
	}

	Toolkit toolkit = Toolkit.getDefaultToolkit();
	Image offImage;
	Graphics offG;
	Image tileA, tileB, King[] = new Image[2],
	Queen[] = new Image[2], Rook[] = new Image[2],
	Bishop[] = new Image[2], Knight[] = new Image[2], Pawn[] = new Image[2],
	hLabel,vLabel,
	hLabelR,vLabelR,
	hLabelB,vLabelB,
	select,
	englishHLabel,englishHLabelR,
	internHLabel,internHLabelR,
	cash,
	cashregister,
	envelop,
	smileyface,
	heart,
	cupid;
	public static ConnectButton connectButton = null;
	public static ResignButton resignButton = null;
	public static ChallengeButton challengeButton = null;
	public static DrawButton drawButton = null;
	public static AbortButton abortButton = null;
	JPanel westPanel1 = new JPanel();
	JPanel westPanel2 = new JPanel();
	JPanel westPanel3 = new JPanel();
	boolean doneBefore = false;

	/**
	 * Component.createImage returns null until the panel is displayable, so this runs from the
	 * first paint rather than from the constructor. A repeat call does not start a second thread.
	 */
	public void loadImages()
	{
		if(boardThread == null)
		{
			boardThread = new Thread(this, "Board");
			boardThread.start();
		}
		//create offscreen buffer
		offImage = createImage( 358, 358 );
		offG = offImage.getGraphics();
		int w = getSize().width;
		int h = getSize().height;

		String SEP = File.separator;
		String imgRoot = "DC_images" + SEP + "board" + SEP;
		// Toolkit.getImage loads lazily. Pixels arrive later, and drawImage with this panel as
		// observer triggers further repaints as they come in.
		tileA = toolkit.getImage(imgRoot + "tile_a.gif");
		tileB = toolkit.getImage(imgRoot + "tile_b.gif");
		select = toolkit.getImage(imgRoot + "tile_select.gif");

		King[0] = toolkit.getImage(imgRoot +
		"king1.gif");
		King[1] = toolkit.getImage(imgRoot + "king2.gif");
		Queen[0] = toolkit.getImage(imgRoot + "queen1.gif");
		Queen[1] = toolkit.getImage(imgRoot + "queen2.gif");
		Rook[0] = toolkit.getImage(imgRoot + "rook1.gif");
		Rook[1] = toolkit.getImage(imgRoot + "rook2.gif");
		Bishop[0] = toolkit.getImage(imgRoot + "bishop1.gif");
		Bishop[1] = toolkit.getImage(imgRoot + "bishop2.gif");
		Knight[0] = toolkit.getImage(imgRoot + "knight1.gif");
		Knight[1] = toolkit.getImage(imgRoot + "knight2.gif");
		Pawn[0] = toolkit.getImage(imgRoot + "pawn1.gif");
		Pawn[1] = toolkit.getImage(imgRoot + "pawn2.gif");
		hLabel = toolkit.getImage(imgRoot + "horizontal_label.gif");
		vLabel = toolkit.getImage(imgRoot + "vertical_label.gif");
		hLabelR = toolkit.getImage(imgRoot + "horizontal_labelR.gif");
		vLabelR = toolkit.getImage(imgRoot + "vertical_labelR.gif");
		hLabelB = toolkit.getImage(imgRoot + "horizontal_labelB.gif");
		vLabelB = toolkit.getImage(imgRoot + "vertical_labelB.gif");
		englishHLabel = toolkit.getImage(imgRoot + "englishh_label.gif");
		englishHLabelR = toolkit.getImage(imgRoot + "englishh_labelR.gif");
		internHLabel = toolkit.getImage(imgRoot + "internh_label.gif");
		internHLabelR = toolkit.getImage(imgRoot + "internh_labelR.gif");
		cash = toolkit.getImage(imgRoot + "cash.jpg");
		cashregister = toolkit.getImage(imgRoot + "cashregister.jpg");
		envelop = toolkit.getImage(imgRoot + "Envelop.gif");
		smileyface = toolkit.getImage(imgRoot + "smileyfaceyellow.gif");
		heart = toolkit.getImage(imgRoot + "Heart.gif");
		cupid = toolkit.getImage(imgRoot + "cupid.jpg");
	}

	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		updateBoard(g);
	}

	public void updateBoard(Graphics g)
	{
		// On the first paint only, every image is drawn once into the buffer so it starts loading.
		// Later paints draw over these positions, so the layout of this pass is not kept.
		if(!doneBefore)
		{
			loadImages();
			doneBefore = true;
			//draw every image once into the offscreen buffer
			offG.drawImage(toolkit.getImage(imagesPath + "cash.jpg"), 0, 0, this);
			offG.drawImage(toolkit.getImage(imagesPath + "cashregister.jpg"), 0, 0, this);
			offG.drawImage(toolkit.getImage(imagesPath + "Envelop.gif"), 0, 0, this);
			offG.drawImage(toolkit.getImage(imagesPath + "Heart.gif"), 0, 0, this);
			offG.drawImage(toolkit.getImage(imagesPath + "smileyfaceyellow.gif"), 0, 0, this);
			offG.drawImage(toolkit.getImage(imagesPath + "cupid.jpg"), 0, 0, this);
			offG.drawImage(select, 200, 200, this);
			offG.drawImage(hLabel, 19, 0, this);
			offG.drawImage(vLabel, 0, 19, this);
			offG.drawImage(hLabel, 19, 339, this);
			offG.drawImage(vLabel, 339, 19, this);

			offG.drawImage(hLabelR, 19, 0, this);
			offG.drawImage(vLabelR, 0, 19, this);
			offG.drawImage(hLabelR, 19, 339, this);
			offG.drawImage(vLabelR, 339, 19, this);

			offG.drawImage(englishHLabel, 19, 0, this);
			offG.drawImage(englishHLabelR, 19, 0, this);
			offG.drawImage(internHLabel, 19, 0, this);
			offG.drawImage(internHLabelR, 19, 0, this);
			offG.drawImage(hLabelB, 19, 0, this);
			offG.drawImage(vLabelB, 0, 19, this);
			offG.drawImage(hLabelB, 19, 339, this);
			offG.drawImage(vLabelB, 339, 19, this);

			offG.drawImage(toolkit.getImage(imagesPath + "pawnWhiteWhite.gif"), 19, 0, this); offG.drawImage(toolkit.getImage(imagesPath + "rookWhiteWhite.gif"), 19, 19, this);
			offG.drawImage(toolkit.getImage(imagesPath + "knightWhiteBlack.gif"), 19, 59, this); offG.drawImage(toolkit.getImage(imagesPath + "bishopWhiteWhite.gif"), 19, 99, this); offG.drawImage(toolkit.getImage(imagesPath + "queenWhiteBlack.gif"), 19, 139, this);
			offG.drawImage(toolkit.getImage(imagesPath + "kingWhiteWhite.gif"), 19, 179, this);
			offG.drawImage(toolkit.getImage(imagesPath + "bishopWhiteBlack.gif"), 19, 219, this); offG.drawImage(toolkit.getImage(imagesPath + "knightWhiteWhite.gif"), 19, 259, this); offG.drawImage(toolkit.getImage(imagesPath + "rookWhiteBlack.gif"), 19, 299, this); offG.drawImage(toolkit.getImage(imagesPath + "pawnWhiteBlack.gif"), 19, 339, this); offG.drawImage(toolkit.getImage(imagesPath + "internh_label.gif"), 19, 0, this);
			offG.drawImage(toolkit.getImage(imagesPath + "vertical_spacing.gif"), 0, 19, this); offG.drawImage(toolkit.getImage(imagesPath + "rookBlackWhite.gif"), 38, 59, this); offG.drawImage(toolkit.getImage(imagesPath + "knightBlackBlack.gif"), 38, 99, this); offG.drawImage(toolkit.getImage(imagesPath + "bishopBlackWhite.gif"), 38, 139, this); offG.drawImage(toolkit.getImage(imagesPath + "queenBlackBlack.gif"), 38, 179, this);
			offG.drawImage(toolkit.getImage(imagesPath + "kingBlackWhite.gif"), 38, 219, this); offG.drawImage(toolkit.getImage(imagesPath + "bishopBlackBlack.gif"), 38, 259, this); offG.drawImage(toolkit.getImage(imagesPath + "knightBlackWhite.gif"), 38, 299, this); offG.drawImage(toolkit.getImage(imagesPath + "rookBlackBlack.gif"), 38, 339, this); offG.drawImage(toolkit.getImage(imagesPath + "pawnBlackBlack.gif"), 38, 0, this);
			offG.drawImage(toolkit.getImage(imagesPath + "pawnBlackWhite.gif"), 38, 19, this); offG.drawImage(toolkit.getImage(imagesPath + "kingBlackBlack.gif"), 38, 219, this); offG.drawImage(toolkit.getImage(imagesPath + "kingWhiteBlack.gif"), 19, 179, this);
			offG.drawImage(toolkit.getImage(imagesPath + "queenBlackWhite.gif"), 38, 179, this); offG.drawImage(toolkit.getImage(imagesPath + "queenWhiteWhite.gif"), 19, 139, this);
			offG.drawImage(toolkit.getImage(imagesPath + "horizontal_labelR.gif"), 19, 0, this);
			offG.drawImage(toolkit.getImage(imagesPath + "vertical_labelR.gif"), 0, 19, this);
			offG.drawImage(toolkit.getImage(imagesPath + "boardCorner.gif"), 0, 0, this);
		}
		//DRAW COORDINATES
		offG.setColor(Color.black);
		g.setColor(Color.black);
		// Offsets that place a piece image inside its 40-pixel square: 11 right and 3 up. Pawns
		// are lifted 2 more pixels, to 5 up.
		int add1 = 11;
		int add2 = -3;
		// firstRow 1 uses the plain label images, and any other value uses the R images. With
		// English notation the right-hand vertical strip takes the opposite image of the left one.
		// If no notation button is selected, the horizontal strips are not redrawn this paint.
		if(showLabels && game.firstRow==1)//First
		{
			if(game.C.algebraic.isSelected() || game.C.shortAlgebraic.isSelected())
			offG.drawImage(hLabel, 19, 0, this);
			else if(game.C.english.isSelected())
			offG.drawImage(englishHLabel, 19, 0, this);
			else if(game.C.international.isSelected())
			offG.drawImage(internHLabel, 19, 0, this);
			offG.drawImage(vLabel, 0, 19, this);

			if(game.C.algebraic.isSelected() || game.C.shortAlgebraic.isSelected())
			offG.drawImage(hLabel, 19, 339, this);
			else if(game.C.english.isSelected())
			offG.drawImage(englishHLabel, 19, 339, this);
			else if(game.C.international.isSelected())
			offG.drawImage(internHLabel, 19, 339, this);
			if(game.C.english.isSelected())
			offG.drawImage(vLabelR, 339, 19, this);
			else
			offG.drawImage(vLabel, 339, 19, this);
		}
		else if(showLabels && game.firstRow!=1)//Second
		{
			if(game.C.algebraic.isSelected() || game.C.shortAlgebraic.isSelected())
			offG.drawImage(hLabelR, 19, 0, this);
			else if(game.C.english.isSelected())
			offG.drawImage(englishHLabelR, 19, 0, this);
			else if(game.C.international.isSelected())
			offG.drawImage(internHLabelR, 19, 0, this);
			offG.drawImage(vLabelR, 0, 19, this);

			if(game.C.algebraic.isSelected() || game.C.shortAlgebraic.isSelected())
			offG.drawImage(hLabelR, 19, 339, this);
			else if(game.C.english.isSelected())
			offG.drawImage(englishHLabelR, 19, 339, this);
			else if(game.C.international.isSelected())
			offG.drawImage(internHLabelR, 19, 339, this);
			if(game.C.english.isSelected())
			offG.drawImage(vLabel, 339, 19, this);
			else
			offG.drawImage(vLabelR, 339, 19, this);
		}
		else//Third
		{
			// With labels hidden, the B images cover all four strips.
			if(!showLabels)
			{
				offG.drawImage(hLabelB, 19, 0, this);
				offG.drawImage(vLabelB, 0, 19, this);
				offG.drawImage(hLabelB, 19, 339, this);
				offG.drawImage(vLabelB, 339, 19, this);
			}
		}
		//END OF DRAW COORDINATES


		int i = 19, j = 19;
		// i and j take 19, 59, ..., 299, giving eight columns and eight rows. a = x/40 maps 19 to
		// 0 and 299 to 7. b = 7 - y/40 maps the top row (y 19) to 7 and the bottom row (y 299) to
		// 0.
		for(i=19; i<339; i+=40)
		{
			for(j=19; j<339; j+=40)
			{
				int x = i, y = j;
				int a = x / 40;
				int b = 7 - (y / 40);
				// Square colour follows screen position. At i = j = 19, 0 + 0 is even, which gives
				// tileA; one column right (i 59) gives 1 + 0, odd, which gives tileB.
				if((i / 40 + j / 40) % 2 == 0)
				{
					// A range value of 7 leaves the plain tile. Any other value draws the select
					// tile in its place.
					if(game.range[a][b] != 7)
					{
						offG.drawImage(select, x, y, this);
					}
					else
					offG.drawImage(tileA, x, y, this);
				}
				else
				{
					if(game.range[a][b] != 7)
					{
						offG.drawImage(select, x, y, this);
					}
					else
					offG.drawImage(tileB, x, y, this);
				}

				Piece topPiece;
				int xOffset = 2;
				int topOFStack = game.board[a][b].unitStack.size();
				// This placeholder is always replaced by one of the three peeks below.
				topPiece = new Piece();
				if(unit == null)
				{
					topPiece = (Piece) game.board[a][b].unitStack.peek();
				}
				else if(game.firstRow==1)
				{
					topPiece = (Piece) unit[a][b].unitStack.peek();
				}
				else
				{
					// Mirrored read: screen square a 0, b 7 takes its piece from unit[7][0].
					topPiece = (Piece) unit[7 - a][7 - b].unitStack.peek();
				}

				// A top piece with any other name or side draws nothing, leaving the bare tile.
				if(topPiece.name.equals("King") && topPiece.side.equals("White"))
				{
					offG.drawImage(King[0], x + add1, y + add2, this);
				}
				else if(topPiece.name.equals("King") && topPiece.side.equals("Black"))
				{
					offG.drawImage(King[1], x + add1, y + add2, this);
				}
				else if(topPiece.name.equals("Queen") && topPiece.side.equals("White"))
				{
					offG.drawImage(Queen[0], x + add1, y + add2, this);
				}
				else if(topPiece.name.equals("Queen") && topPiece.side.equals("Black"))
				{
					offG.drawImage(Queen[1], x + add1, y + add2, this);
				}
				else if(topPiece.name.equals("Rook") && topPiece.side.equals("White"))
				{
					offG.drawImage(Rook[0], x + add1, y + add2, this);
				}
				else if(topPiece.name.equals("Rook") && topPiece.side.equals("Black"))
				{
					offG.drawImage(Rook[1], x + add1, y + add2, this);
				}
				else if(topPiece.name.equals("Bishop") && topPiece.side.equals("White"))
				{
					offG.drawImage(Bishop[0], x + add1, y + add2, this);
				}
				else if(topPiece.name.equals("Bishop") && topPiece.side.equals("Black"))
				{
					offG.drawImage(Bishop[1], x + add1, y + add2, this);
				}
				else if(topPiece.name.equals("Knight") && topPiece.side.equals("White"))
				{
					offG.drawImage(Knight[0], x + add1, y + add2, this);
				}
				else if(topPiece.name.equals("Knight") && topPiece.side.equals("Black"))
				{
					offG.drawImage(Knight[1], x + add1, y + add2, this);
				}
				else if(topPiece.name.equals("Pawn") && topPiece.side.equals("White"))
				{
					offG.drawImage(Pawn[0], x + add1, y + add2 - 2, this);
				}
				else if(topPiece.name.equals("Pawn") && topPiece.side.equals("Black"))
				{
					offG.drawImage(Pawn[1], x + add1, y + add2 - 2, this);
				}
			}
		}
		// The whole buffer is copied at 0,0. The buttons are laid out by BorderLayout and are not
		// part of this image.
		g.drawImage(offImage, 0, 0, this);
		changeInState = false;
	}

	/**
	 * 358 high matches the buffer. The extra 82 pixels of width beyond the 358-pixel board leave
	 * room for the button column.
	 */
	public Dimension getMinimumSize()
	{
		return new Dimension(440, 358);
	}

	/**
	 * Preferred size equals minimum size, so the layout aims for exactly 440x358.
	 */
	public Dimension getPreferredSize()
	{
		return getMinimumSize();
	}
}
