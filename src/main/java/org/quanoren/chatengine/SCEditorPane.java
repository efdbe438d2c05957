/*
 * Swing text pane that shows chat lines as HTML. The append methods turn a message, usually with a
 * user name, into an HTML fragment and parse it onto the end of the document. They also add the
 * same fragment to entireContents, which the "Save session..." popup item writes to a file.
 * appendText and writeProcessText run the fullest pipeline: balance <image>/<box> markers, strip
 * typed tags containing "img", map bracket codes and emoticons to <image> markers, turn those into
 * sized <img> tags and boxes into bordered tables, then add piece icons and board markup. Boards
 * travel as two-character ":" codes that compactToHtml expands into table and image HTML under
 * imagesPath and htmlToCompact folds back, and the static boardHTML, boardHTMLUpdated, QPlayer and
 * KPlayer are shared by every pane. Most string edits go through replaceAllIgnoreCase, which
 * rescans from the start after each replacement, and EditorPanel is a separate panel that paints
 * one centred string.
 */
package org.quanoren.chatengine;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.StringTokenizer;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * The pane is its own ActionListener for both popup items, so actionPerformed must tell Copy and
 * Save apart by event source and action command.
 */
public class SCEditorPane extends JTextPane
    implements ActionListener, Runnable

{
    /**
     * Compact board string most recently taken out of a "[board ...]" message by appendText. It is
     * static, so every pane reads and overwrites the same value.
     */
    public static String boardHTML = "";
    /**
     * Compact board expanded wherever a message holds the bare "[board]" token. It is static and
     * shared, and the methods here only read it.
     */
    public static String boardHTMLUpdated = "";
    /**
     * Names placed left and right of "vs." in the bold header written before a board. They are
     * static, so one pair applies to all panes.
     */
    public static String QPlayer = "";
    public static String KPlayer = "";
    HTMLDocument preBoardDoc = null;
    boolean forBoardFirst = true;
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    /**
     * Scratch buffer for the message being built. Each append method overwrites it at its start,
     * so it only holds meaningful data during one call.
     */
    String contents = "";
    /**
     * Every fragment passed to appendString, in order, each followed by "<br>". This log, not the
     * document's plain text, is what Save session writes to disk.
     */
    String entireContents = "";
    /**
     * Every fragment is wrapped in these two tags before parsing, so HTMLEditorKit.read sees a
     * complete HTML piece each time.
     */
    String startTag = "<html>";
    String endTag = "</html>";
    /**
     * Working directory at construction time. path is the base for image file lookups and for the
     * "file:" URL that replaces "../" in finished messages.
     */
    File workingDir = new File(System.getProperty("user.dir"));
    String path = workingDir.getPath();
    String fileSeperator = File.separator;
    /**
     * Popup holding Copy and Save session. The constructor fills it and PopupListener shows it.
     */
    JPopupMenu savePopup = new JPopupMenu();
    JMenuItem textCopy = new JMenuItem("Copy");
    JMenuItem saveMenu = new JMenuItem("Save session...");
    /**
     * Height read in the constructor, before the pane has been laid out. A new Swing component has
     * size zero until layout, so this is normally 0, and updateEditorHeight measures growth
     * against it.
     */
    int initialHeight = 0;
    int editorHeight = 0;
    ImagePanel imagePanel = null;
    /**
     * Relative folder names that end with the separator. displayImage looks under customDir first
     * and falls back to defaultDir, both placed under path.
     */
    String customDir = new StringBuffer().append("My_images").append(fileSeperator).toString();
    String defaultDir = new StringBuffer().append("DC_images").append(fileSeperator).append("board").append(fileSeperator).toString();
    Image imageFile;
    Image offImage;
    Graphics offG;
    /**
     * Tracks images loaded in displayImage so their pixel size is known before the <img> tag is
     * written. Every image is added with id 1, and waitForAll waits on all of them.
     */
    MediaTracker mediaTracker = new MediaTracker(this);
    /**
     * Prefix for every board image URL, built from "file:" and a backslash followed by the working
     * directory and DC_images. htmlToCompact only recognises fragments built with this exact
     * prefix (ignoring case), so it must equal what compactToHtml inserted.
     */
    String imagesPath = new StringBuffer().append("file:\\").append(workingDir.getPath()).append(File.separator).append("DC_images").append(File.separator).toString();

    /**
     * Shows the Copy/Save popup from either a press or a release, because platforms differ on
     * which of the two reports isPopupTrigger.
     */
    class PopupListener extends MouseAdapter
    {

        public void mousePressed(MouseEvent e)
        {
            maybeShowPopup(e);
        }

        public void mouseReleased(MouseEvent e)
        {
            maybeShowPopup(e);
        }

        private void maybeShowPopup(MouseEvent e)
        {
            if(e.isPopupTrigger())
            {
                // Copy is enabled only while some text is selected, so the item cannot run on an
                // empty selection.
                textCopy.setEnabled(getSelectedText() != null);
                savePopup.show(e.getComponent(), e.getX(), e.getY());
            }
        }

    }

    /**
     * Scrolls toward the bottom after content is added. With initialHeight 0 and a current height
     * of 600, displacement is 600 and the requested rectangle starts at y=1200, below the pane's
     * end, so scrollRectToVisible moves any enclosing viewport as far down as it goes. Nothing
     * scrolls when the height has not grown past initialHeight.
     */
    public void updateEditorHeight()
    {
        editorHeight = getHeight();
        int displacement = editorHeight - initialHeight;
        if(displacement > 0)
            scrollRectToVisible(new Rectangle(0, getHeight() + displacement, getWidth(), getHeight()));
    }

    public void run()
    {
    }

    /**
     * Renders one chat message and appends it. The order matters: typed tags containing "img" are
     * stripped before codes become <image> markers, markers become <img> tags, boxes become
     * tables, then the name header and board are added, "../" sources become file URLs, colour
     * names become hex, and line breaks are dropped. A "[board compact]" token is expanded and
     * stored in boardHTML, and a bare "[board]" uses boardHTMLUpdated. color is placed unquoted
     * into a font tag.
     */
    public void appendText(String userName, String text, String color)
    {
        // A trailing "_q" is cut from the name, so "guest_q" shows as "guest". A name that is
        // exactly "_q" is kept, because the length must exceed 2.
        if(userName.length() > 2 && userName.substring(userName.length() - 2).equals("_q"))
            userName = userName.substring(0, userName.length() - 2);
        String fontStart = "<font size=+1 color=" + color + ">";
        String fontEnd = "</font>";
        String user = userName;
        contents = text;
        // Markers are balanced so displayImage and displayBox find a pair. "<image>rose1.gif"
        // becomes "<image>rose1.gif</image>", and "x.gif</image>" gets "<image>" in front. Only
        // the presence of each tag is tested, not counts or order.
        if(contents.toUpperCase().indexOf("<IMAGE>") != -1 && contents.toUpperCase().indexOf("</IMAGE>") == -1)
            contents += "</image>";
        if(contents.toUpperCase().indexOf("</IMAGE>") != -1 && contents.toUpperCase().indexOf("<IMAGE>") == -1)
            contents = "<image>" + contents;
        // Same balancing for boxes: "<box>hi" becomes "<box>hi</box>", and "hi</box>" becomes
        // "<box>hi</box>".
        if(contents.toUpperCase().indexOf("<BOX>") != -1 && contents.toUpperCase().indexOf("</BOX>") == -1)
            contents += "</box>";
        if(contents.toUpperCase().indexOf("</BOX>") != -1 && contents.toUpperCase().indexOf("<BOX>") == -1)
            contents = "<box>" + contents;
        // Tags containing "img", plus <p> and <pre>, are removed from the user's text first. The
        // <image> markers added below, and the <img> tags made from them, are therefore not
        // stripped.
        contents = processString(contents);
        // Code-to-image table. Matching ignores case, so "[SMILES]" and ":-p" match too, and every
        // occurrence is replaced. Each bracket code ends with "]", so a longer code such as
        // "[yellowsmiles]" never contains a shorter one such as "[smiles]". No inserted marker
        // contains a code, so the order of these lines does not change the result.
        contents = replaceAllIgnoreCase(contents, "[smiles]", "<image>smileyfaceyellow.gif</image>");
        // ":-)" and ":)" are separate entries because ":-)" does not contain ":)". Each needs its
        // own line, and both give the same image.
        contents = replaceAllIgnoreCase(contents, ":-)", "<image>smileyfaceyellow.gif</image>");
        contents = replaceAllIgnoreCase(contents, ":)", "<image>smileyfaceyellow.gif</image>");
        contents = replaceAllIgnoreCase(contents, ":-D", "<image>teethyellow.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[teeth]", "<image>teethyellow.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[blush]", "<image>blushyellow.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[tongue]", "<image>tongueyellow.gif</image>");
        contents = replaceAllIgnoreCase(contents, ":-P", "<image>tongueyellow.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[wink]", "<image>winkyellow.gif</image>");
        contents = replaceAllIgnoreCase(contents, ";-)", "<image>winkyellow.gif</image>");
        contents = replaceAllIgnoreCase(contents, ";)", "<image>winkyellow.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[sad]", "<image>sadfaceyellow.gif</image>");
        contents = replaceAllIgnoreCase(contents, ":-(", "<image>sadfaceyellow.gif</image>");
        contents = replaceAllIgnoreCase(contents, ":(", "<image>sadfaceyellow.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[yellowteeth]", "<image>teethyellow1.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[yellowsmiles]", "<image>smileyfaceyellow1.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[yellowtongue]", "<image>tongueyellow1.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[yellowwink]", "<image>winkyellow1.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[yellowsad]", "<image>sadfaceyellow1.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[redteeth]", "<image>teethred.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[redsmiles]", "<image>smileyfacered.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[redtongue]", "<image>tonguered.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[redwink]", "<image>winkred.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[redsad]", "<image>sadfacered.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[blueteeth]", "<image>teethblue.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[bluesmiles]", "<image>smileyfaceblue.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[bluetongue]", "<image>tongueblue.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[bluewink]", "<image>winkblue.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[bluesad]", "<image>sadfaceblue.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[greenteeth]", "<image>teethlime.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[greensmiles]", "<image>smileyfacelime.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[greentongue]", "<image>tonguelime.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[greenwink]", "<image>winklime.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[greensad]", "<image>sadfacelime.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[purpleteeth]", "<image>teethpurple.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[purplesmiles]", "<image>smileyfacepurple.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[purpletongue]", "<image>tonguepurple.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[purplewink]", "<image>winkpurple.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[purplesad]", "<image>sadfacepurple.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[violetteeth]", "<image>teethviolet.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[violetsmiles]", "<image>smileyfaceviolet.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[violettongue]", "<image>tongueviolet.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[violetwink]", "<image>winkviolet.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[violetsad]", "<image>sadfaceviolet.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[grayteeth]", "<image>teethgray.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[graysmiles]", "<image>smileyfacegray.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[graytongue]", "<image>tonguegray.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[graywink]", "<image>winkgray.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[graysad]", "<image>sadfacegray.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[cupid]", "<image>cupid.jpg</image>");
        contents = replaceAllIgnoreCase(contents, "[rose]", "<image>rose1.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[yellowrose]", "<image>roseyellow.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[orangeflower]", "<image>flower1.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[redflower]", "<image>rose2.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[yellowflower]", "<image>floweryellow.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[goldbird]", "<image>goldenbird.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[golddino]", "<image>goldendino.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[goldpointer]", "<image>goldenpointer.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[goldm]", "<image>goldenm.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[goldf]", "<image>goldenf.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[heartm]", "<image>heartm.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[heartf]", "<image>heartf.gif</image>");
        // Target names vary in capitalisation. displayImage builds the file path from the name
        // exactly as written here, so on a case-sensitive file system the spelling must match the
        // file on disk.
        contents = replaceAllIgnoreCase(contents, "[apple]", "<image>Apple.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[icecream]", "<image>Icecream.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[juice]", "<image>Juice.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[cherries]", "<image>Cherries.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[sweets]", "<image>Sweets.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[sandwich]", "<image>sandwich.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[fruits]", "<image>fruits.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[lavalamp]", "<image>Lavalamp.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[search]", "<image>Magnifyingglass.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[lightbulb]", "<image>Lightbulb.jpg</image>");
        contents = replaceAllIgnoreCase(contents, "[glasses]", "<image>Glasses.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[sunglassesA]", "<image>Sunglasses1.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[sunglassesB]", "<image>Sunglasses2.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[screwdriver]", "<image>Screwdriver.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[compass]", "<image>Compass.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[wrench]", "<image>Wrench.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[construct]", "<image>Construct.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[sparkplug]", "<image>Sparkplug.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[giftheart]", "<image>Giftheart.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[gifts]", "<image>Gifts.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[heart]", "<image>Heart.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[envelop]", "<image>Envelop.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[twohearts]", "<image>Twohearts.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[camerafilm]", "<image>Camerafilm.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[cd]", "<image>Cd.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[star]", "<image>Star.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[film]", "<image>Film.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[speaker]", "<image>Speaker.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[music]", "<image>Music.gif</image>");
        // The "*" is literal, because replaceIgnoreCase searches with indexOf and not with a
        // regular expression.
        contents = replaceAllIgnoreCase(contents, "[*]", "<image>Asterisk.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[redfish]", "<image>Redfish.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[swan]", "<image>Swan.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[snowflake]", "<image>Snowflake.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[horsefish]", "<image>Horsefish.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[ship]", "<image>Ship.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[griffon]", "<image>Griffon.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[owl]", "<image>Owl.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[flying]", "<image>Flying.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[ancientbutton]", "<image>Ancientbutton.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[sleeping]", "<image>Sleeping.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[drinks]", "<image>Drinks.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[pumpkin]", "<image>Pumpkin.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[knife]", "<image>Knife.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[plate]", "<image>Plate.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[fork]", "<image>Fork.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[hourglass]", "<image>Hourglass.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[goldensun]", "<image>Goldensun.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[goldenmoon]", "<image>Goldenmoon.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[goldenstar]", "<image>Goldenstar.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[yinyan]", "<image>Yinyan.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[aquareye]", "<image>AquaReye.jpg</image>");
        contents = replaceAllIgnoreCase(contents, "[greenreye]", "<image>GreenReye.jpg</image>");
        contents = replaceAllIgnoreCase(contents, "[purplereye]", "<image>PurpleReye.jpg</image>");
        contents = replaceAllIgnoreCase(contents, "[pyramids]", "<image>Pyramids.jpg</image>");
        contents = replaceAllIgnoreCase(contents, "[sphinx]", "<image>Sphinx.jpg</image>");
        contents = replaceAllIgnoreCase(contents, "[passage]", "<image>Passage.jpg</image>");
        contents = replaceAllIgnoreCase(contents, "[clockA]", "<image>ClockA.jpg</image>");
        contents = replaceAllIgnoreCase(contents, "[clockB]", "<image>ClockB.jpg</image>");
        contents = replaceAllIgnoreCase(contents, "[clockC]", "<image>ClockC.jpg</image>");
        contents = replaceAllIgnoreCase(contents, "[clockD]", "<image>ClockD.jpg</image>");
        contents = replaceAllIgnoreCase(contents, "[clockE]", "<image>ClockE.jpg</image>");
        contents = replaceAllIgnoreCase(contents, "[mirror]", "<image>Mirror.jpg</image>");
        contents = replaceAllIgnoreCase(contents, "[vaseA]", "<image>VaseA.jpg</image>");
        contents = replaceAllIgnoreCase(contents, "[vaseB]", "<image>VaseB.jpg</image>");
        contents = replaceAllIgnoreCase(contents, "[dragon]", "<image>Dragon.jpg</image>");
        // The variants ending in an extra "s" are separate codes with their own files.
        // "[aquariuss]" is not matched by the "[aquarius]" line further down, because the closing
        // bracket sits at a different position.
        contents = replaceAllIgnoreCase(contents, "[aquariuss]", "<image>Aquariuss.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[ariess]", "<image>Ariess.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[cancers]", "<image>Cancers.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[capricorns]", "<image>Capricorns.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[geminis]", "<image>Geminis.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[piscess]", "<image>Piscess.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[libras]", "<image>Libras.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[leos]", "<image>Leos.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[tauruss]", "<image>Tauruss.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[sagittariuss]", "<image>Sagittariuss.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[scorpios]", "<image>Scorpios.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[virgos]", "<image>Virgos.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[aquarius]", "<image>Aquarius.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[aries]", "<image>Aries.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[cancer]", "<image>Cancer.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[capricorn]", "<image>Capricorn.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[gemini]", "<image>Gemini.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[pisces]", "<image>Pisces.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[pizza]", "<image>Pizza.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[libra]", "<image>Libra.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[leo]", "<image>Leo.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[taurus]", "<image>Taurus.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[sagittarius]", "<image>Sagittarius.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[scorpio]", "<image>Scorpio.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[virgo]", "<image>Virgo.gif</image>");
        // Each displayImage call converts the first <image> pair into an <img> tag, or appends a
        // closing marker when none follows. The loop ends once no opening marker remains in any
        // case.
        while(contents.toUpperCase().indexOf("<IMAGE>") != -1)
            contents = displayImage(contents);
        // Each displayBox call turns the first <box> pair into a table, so the loop runs once per
        // box in the message.
        while(contents.toUpperCase().indexOf("<BOX>") != -1)
            contents = displayBox(contents, color);
        // An empty name shows nothing, and "--" is shown as it is without brackets. Any other name
        // is shown as "[name]".
        if(!userName.equals("") && !userName.equals("--"))
            user = "[" + userName + "]";
        // Two passes turn any capitalisation of "[board" into lowercase: "[BOARD]" becomes
        // "[_oard]" and then "[board]". The checks below use case-sensitive indexOf, so they rely
        // on this step.
        contents = replaceAllIgnoreCase(contents, "[board", "[_oard");
        contents = replaceAllIgnoreCase(contents, "[_oard", "[board");
        // Without a board the line is "[name]" in black, followed by the message in the caller's
        // colour. With a board, the coloured font wraps everything, and a bold QPlayer "vs."
        // KPlayer header with " : " sits between the name and the message.
        if(contents.indexOf("[board ") == -1 && contents.indexOf("[board]") == -1)
            contents = "<font size=+1 color=black>" + user + "</font> " + fontStart + contents + fontEnd;
        else
            contents = fontStart + "<font size=+1 color=black>" + user + "</font> " + "<br>"
                       + "<font size=+1 color=\"#AFB7C0\"><b>" + QPlayer + " </b></font>" + "<font size=\"+1\" color=black><b>" + "vs." + "</b></font>" + "<font size=\"+1\" color=\"#C0AFA0\"><b>" + " "
                       + KPlayer + "</b></font>" + "<font size=\"+1\" color=black><b>" + " : " + "</b></font>" + contents + fontEnd;
        // Piece codes such as "[WK]" become "../" image tags here, before the next line turns
        // every "../" into an absolute file URL. If the two lines were swapped, these sources
        // would stay relative.
        contents = displayIcons(contents);
        // Example: with path "/home/u" and separator "/", "../DC_images/x.gif" becomes
        // "file:/home/u/DC_images/x.gif". The sources written by displayImage are resolved the
        // same way.
        contents = replaceAllIgnoreCase(contents, "../", "file:" + path + fileSeperator);
        // Named colours are mapped to fixed hex values, including inside the font tags built above
        // from the color argument, so a caller may pass "orange" or "tile_a".
        contents = replaceAllIgnoreCase(contents, "color=orange", "color=#F3A807");
        contents = replaceAllIgnoreCase(contents, "color=purple", "color=#D707A9");
        contents = replaceAllIgnoreCase(contents, "color=green", "color=#15A730");
        contents = replaceAllIgnoreCase(contents, "color=tile_a", "color=#909FAF");
        contents = replaceAllIgnoreCase(contents, "color=tile_b", "color=#AF9080");
        // Every tag that starts with "<br", in any case, loses those letters, and the empty "<>"
        // left over is then deleted. "a<br>b" becomes "a<>b" and then "ab". The board HTML is
        // inserted only after this, so its own "<br>" tags are kept.
        contents = replaceAllIgnoreCase(contents, "<br", "<");
        contents = replaceAllIgnoreCase(contents, "<>", "");
        // A "]" must follow "[board ". boardHTML gets the text between them, so "[board :0:6:7:W]"
        // stores ":0:6:7:W".
        if(contents.indexOf("[board ") != -1 && contents.indexOf("]", contents.indexOf("[board ")) != -1)
        {
            boardHTML = contents.substring(contents.indexOf("[board ") + "[board ".length(),
                                           contents.indexOf("]", contents.indexOf("[board ")));
            // fontStart after the expanded board reopens the message colour, because the board's
            // closing codes end with "</font>". The fontEnd added on the next line closes it again
            // before endTag.
            contents = replaceAllIgnoreCase(contents, "[board " + boardHTML + "]", compactToHtml(boardHTML) + fontStart);
            appendString(startTag + contents + fontEnd + endTag);
        } else
        if(contents.indexOf("[board]") != -1)
        {
            // A bare "[board]" renders the board held in boardHTMLUpdated, with the same
            // reopen-and-close font handling as the branch above.
            contents = replaceAllIgnoreCase(contents, "[board]", compactToHtml(boardHTMLUpdated) + fontStart);
            appendString(startTag + contents + fontEnd + endTag);
        } else
        {
            // No board token survived, so the fragment built above is appended as it is.
            appendString(startTag + contents + endTag);
        }
    }

    /**
     * Appends a line in one colour with no name prefix. Every "_q" in the text is removed,
     * wherever it occurs and in any case, and "<" and ">" become "&lt " and "&gt ", so typed
     * markup does not form tags. No codes, images, boxes or boards are expanded here.
     */
    public void appendsCText(String text, String color)
    {
        StringTokenizer st = new StringTokenizer(text, " ");
        String name = "";
        String st1 = replaceAllIgnoreCase(text, "_q", "");
        String fontStart = "<font size=+1 color=" + color + ">";
        String fontEnd = "</font>";
        st1 = replaceAllIgnoreCase(st1, "<", "&lt ");
        st1 = replaceAllIgnoreCase(st1, ">", "&gt ");
        // processString runs on escaped text that has no "<" left, so its tag search ends at once
        // and the text passes through unchanged.
        contents = fontStart + processString(st1) + fontEnd;
        // Colours are mapped after wrapping, so a named color argument inside fontStart is
        // converted too.
        contents = replaceAllIgnoreCase(contents, "color=orange", "color=#F3A807");
        contents = replaceAllIgnoreCase(contents, "color=purple", "color=#D707A9");
        contents = replaceAllIgnoreCase(contents, "color=green", "color=#15A730");
        contents = replaceAllIgnoreCase(contents, "color=tile_a", "color=#909FAF");
        contents = replaceAllIgnoreCase(contents, "color=tile_b", "color=#AF9080");
        appendString(startTag + contents + endTag);
    }

    /**
     * Appends a name-prefixed line in black, with the message escaped as in appendsCText. Only a
     * trailing "_q" is cut from the name, and no codes, images or boards are expanded. The name
     * goes through processString but is not escaped.
     */
    public void appendsText(String userName, String text)
    {
        if(userName.length() > 2 && userName.substring(userName.length() - 2).equals("_q"))
            userName = userName.substring(0, userName.length() - 2);
        String fontStart = "<font size=+1 color=" + "Black" + ">";
        String fontEnd = "</font>";
        String user = userName;
        // Unlike appendText, "--" is not special here, so it appears as "[--]". An empty name
        // stays empty.
        if(!userName.equals(""))
            user = "[" + userName + "]";
        String st1 = replaceAllIgnoreCase(text, "<", "&lt ");
        st1 = replaceAllIgnoreCase(st1, ">", "&gt ");
        contents = "<font size=+1 color=Black>" + processString(user) + "</font> " + fontStart + processString(st1) + fontEnd;
        appendString(startTag + contents + endTag);
    }

    /**
     * Runs the same pipeline as appendText, then prefixes the result with the raw text argument in
     * bold, followed by " is ". Only the bare "[board]" token is expanded, from boardHTMLUpdated.
     * A "[board compact]" token selects the header layout but stays in the text as it is, and
     * boardHTML is not changed.
     */
    public void writeProcessText(String userName, String text, String color)
    {
        if(userName.length() > 2 && userName.substring(userName.length() - 2).equals("_q"))
            userName = userName.substring(0, userName.length() - 2);
        String fontStart = "<font size=+1 color=" + color + ">";
        String fontEnd = "</font>";
        String user = userName;
        contents = text;
        // Same marker balancing as appendText: a lone opening or closing image or box tag gets its
        // partner.
        if(contents.toUpperCase().indexOf("<IMAGE>") != -1 && contents.toUpperCase().indexOf("</IMAGE>") == -1)
            contents += "</image>";
        if(contents.toUpperCase().indexOf("</IMAGE>") != -1 && contents.toUpperCase().indexOf("<IMAGE>") == -1)
            contents = "<image>" + contents;
        if(contents.toUpperCase().indexOf("<BOX>") != -1 && contents.toUpperCase().indexOf("</BOX>") == -1)
            contents += "</box>";
        if(contents.toUpperCase().indexOf("</BOX>") != -1 && contents.toUpperCase().indexOf("<BOX>") == -1)
            contents = "<box>" + contents;
        // The same stripping and code table as appendText, but held as a separate copy, so an edit
        // to one table does not reach the other.
        contents = processString(contents);
        contents = replaceAllIgnoreCase(contents, "[smiles]", "<image>smileyfaceyellow.gif</image>");
        contents = replaceAllIgnoreCase(contents, ":-)", "<image>smileyfaceyellow.gif</image>");
        contents = replaceAllIgnoreCase(contents, ":)", "<image>smileyfaceyellow.gif</image>");
        contents = replaceAllIgnoreCase(contents, ":-D", "<image>teethyellow.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[teeth]", "<image>teethyellow.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[blush]", "<image>blushyellow.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[tongue]", "<image>tongueyellow.gif</image>");
        contents = replaceAllIgnoreCase(contents, ":-P", "<image>tongueyellow.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[wink]", "<image>winkyellow.gif</image>");
        contents = replaceAllIgnoreCase(contents, ";-)", "<image>winkyellow.gif</image>");
        contents = replaceAllIgnoreCase(contents, ";)", "<image>winkyellow.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[sad]", "<image>sadfaceyellow.gif</image>");
        contents = replaceAllIgnoreCase(contents, ":-(", "<image>sadfaceyellow.gif</image>");
        contents = replaceAllIgnoreCase(contents, ":(", "<image>sadfaceyellow.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[yellowteeth]", "<image>teethyellow1.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[yellowsmiles]", "<image>smileyfaceyellow1.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[yellowtongue]", "<image>tongueyellow1.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[yellowwink]", "<image>winkyellow1.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[yellowsad]", "<image>sadfaceyellow1.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[redteeth]", "<image>teethred.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[redsmiles]", "<image>smileyfacered.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[redtongue]", "<image>tonguered.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[redwink]", "<image>winkred.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[redsad]", "<image>sadfacered.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[blueteeth]", "<image>teethblue.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[bluesmiles]", "<image>smileyfaceblue.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[bluetongue]", "<image>tongueblue.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[bluewink]", "<image>winkblue.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[bluesad]", "<image>sadfaceblue.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[greenteeth]", "<image>teethlime.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[greensmiles]", "<image>smileyfacelime.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[greentongue]", "<image>tonguelime.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[greenwink]", "<image>winklime.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[greensad]", "<image>sadfacelime.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[purpleteeth]", "<image>teethpurple.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[purplesmiles]", "<image>smileyfacepurple.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[purpletongue]", "<image>tonguepurple.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[purplewink]", "<image>winkpurple.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[purplesad]", "<image>sadfacepurple.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[violetteeth]", "<image>teethviolet.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[violetsmiles]", "<image>smileyfaceviolet.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[violettongue]", "<image>tongueviolet.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[violetwink]", "<image>winkviolet.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[violetsad]", "<image>sadfaceviolet.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[grayteeth]", "<image>teethgray.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[graysmiles]", "<image>smileyfacegray.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[graytongue]", "<image>tonguegray.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[graywink]", "<image>winkgray.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[graysad]", "<image>sadfacegray.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[cupid]", "<image>cupid.jpg</image>");
        contents = replaceAllIgnoreCase(contents, "[rose]", "<image>rose1.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[yellowrose]", "<image>roseyellow.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[orangeflower]", "<image>flower1.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[redflower]", "<image>rose2.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[yellowflower]", "<image>floweryellow.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[goldbird]", "<image>goldenbird.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[golddino]", "<image>goldendino.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[goldpointer]", "<image>goldenpointer.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[goldm]", "<image>goldenm.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[goldf]", "<image>goldenf.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[heartm]", "<image>heartm.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[heartf]", "<image>heartf.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[apple]", "<image>Apple.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[icecream]", "<image>Icecream.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[juice]", "<image>Juice.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[cherries]", "<image>Cherries.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[sweets]", "<image>Sweets.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[sandwich]", "<image>sandwich.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[fruits]", "<image>fruits.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[lavalamp]", "<image>Lavalamp.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[search]", "<image>Magnifyingglass.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[lightbulb]", "<image>Lightbulb.jpg</image>");
        contents = replaceAllIgnoreCase(contents, "[glasses]", "<image>Glasses.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[sunglassesA]", "<image>Sunglasses1.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[sunglassesB]", "<image>Sunglasses2.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[screwdriver]", "<image>Screwdriver.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[compass]", "<image>Compass.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[wrench]", "<image>Wrench.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[construct]", "<image>Construct.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[sparkplug]", "<image>Sparkplug.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[giftheart]", "<image>Giftheart.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[gifts]", "<image>Gifts.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[heart]", "<image>Heart.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[envelop]", "<image>Envelop.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[twohearts]", "<image>Twohearts.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[camerafilm]", "<image>Camerafilm.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[cd]", "<image>Cd.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[star]", "<image>Star.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[film]", "<image>Film.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[speaker]", "<image>Speaker.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[music]", "<image>Music.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[*]", "<image>Asterisk.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[redfish]", "<image>Redfish.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[swan]", "<image>Swan.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[snowflake]", "<image>Snowflake.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[horsefish]", "<image>Horsefish.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[ship]", "<image>Ship.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[griffon]", "<image>Griffon.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[owl]", "<image>Owl.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[flying]", "<image>Flying.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[ancientbutton]", "<image>Ancientbutton.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[sleeping]", "<image>Sleeping.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[drinks]", "<image>Drinks.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[pumpkin]", "<image>Pumpkin.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[knife]", "<image>Knife.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[plate]", "<image>Plate.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[fork]", "<image>Fork.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[hourglass]", "<image>Hourglass.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[goldensun]", "<image>Goldensun.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[goldenmoon]", "<image>Goldenmoon.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[goldenstar]", "<image>Goldenstar.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[yinyan]", "<image>Yinyan.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[aquareye]", "<image>AquaReye.jpg</image>");
        contents = replaceAllIgnoreCase(contents, "[greenreye]", "<image>GreenReye.jpg</image>");
        contents = replaceAllIgnoreCase(contents, "[purplereye]", "<image>PurpleReye.jpg</image>");
        contents = replaceAllIgnoreCase(contents, "[pyramids]", "<image>Pyramids.jpg</image>");
        contents = replaceAllIgnoreCase(contents, "[sphinx]", "<image>Sphinx.jpg</image>");
        contents = replaceAllIgnoreCase(contents, "[passage]", "<image>Passage.jpg</image>");
        contents = replaceAllIgnoreCase(contents, "[clockA]", "<image>ClockA.jpg</image>");
        contents = replaceAllIgnoreCase(contents, "[clockB]", "<image>ClockB.jpg</image>");
        contents = replaceAllIgnoreCase(contents, "[clockC]", "<image>ClockC.jpg</image>");
        contents = replaceAllIgnoreCase(contents, "[clockD]", "<image>ClockD.jpg</image>");
        contents = replaceAllIgnoreCase(contents, "[clockE]", "<image>ClockE.jpg</image>");
        contents = replaceAllIgnoreCase(contents, "[mirror]", "<image>Mirror.jpg</image>");
        contents = replaceAllIgnoreCase(contents, "[vaseA]", "<image>VaseA.jpg</image>");
        contents = replaceAllIgnoreCase(contents, "[vaseB]", "<image>VaseB.jpg</image>");
        contents = replaceAllIgnoreCase(contents, "[dragon]", "<image>Dragon.jpg</image>");
        contents = replaceAllIgnoreCase(contents, "[aquariuss]", "<image>Aquariuss.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[ariess]", "<image>Ariess.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[cancers]", "<image>Cancers.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[capricorns]", "<image>Capricorns.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[geminis]", "<image>Geminis.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[piscess]", "<image>Piscess.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[libras]", "<image>Libras.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[leos]", "<image>Leos.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[tauruss]", "<image>Tauruss.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[sagittariuss]", "<image>Sagittariuss.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[scorpios]", "<image>Scorpios.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[virgos]", "<image>Virgos.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[aquarius]", "<image>Aquarius.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[aries]", "<image>Aries.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[cancer]", "<image>Cancer.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[capricorn]", "<image>Capricorn.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[gemini]", "<image>Gemini.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[pisces]", "<image>Pisces.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[pizza]", "<image>Pizza.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[libra]", "<image>Libra.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[leo]", "<image>Leo.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[taurus]", "<image>Taurus.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[sagittarius]", "<image>Sagittarius.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[scorpio]", "<image>Scorpio.gif</image>");
        contents = replaceAllIgnoreCase(contents, "[virgo]", "<image>Virgo.gif</image>");
        // Same image and box loops as appendText, each pass converting the first remaining pair.
        while(contents.toUpperCase().indexOf("<IMAGE>") != -1)
            contents = displayImage(contents);
        while(contents.toUpperCase().indexOf("<BOX>") != -1)
            contents = displayBox(contents, color);
        if(!userName.equals("") && !userName.equals("--"))
            user = "[" + userName + "]";
        // Same case normalisation of "[board" as in appendText, needed by the case-sensitive
        // checks that follow.
        contents = replaceAllIgnoreCase(contents, "[board", "[_oard");
        contents = replaceAllIgnoreCase(contents, "[_oard", "[board");
        if(contents.indexOf("[board ") == -1 && contents.indexOf("[board]") == -1)
            contents = "<font size=+1 color=black>" + user + "</font> " + fontStart + contents + fontEnd;
        else
            contents = fontStart + "<font size=+1 color=black>" + user + "</font> " + "<br>"
                       + "<font size=+1 color=\"#AFB7C0\"><b>" + QPlayer + " </b></font>" + "<font size=\"+1\" color=black><b>" + "vs." + "</b></font>" + "<font size=\"+1\" color=\"#C0AFA0\"><b>" + " "
                       + KPlayer + "</b></font>" + "<font size=\"+1\" color=black><b>" + " : " + "</b></font>" + contents + fontEnd;
        contents = displayIcons(contents);
        // Relative sources are made absolute and colour names mapped exactly as in appendText,
        // before the line breaks are removed.
        contents = replaceAllIgnoreCase(contents, "../", "file:" + path + fileSeperator);
        contents = replaceAllIgnoreCase(contents, "color=orange", "color=#F3A807");
        contents = replaceAllIgnoreCase(contents, "color=purple", "color=#D707A9");
        contents = replaceAllIgnoreCase(contents, "color=green", "color=#15A730");
        contents = replaceAllIgnoreCase(contents, "color=tile_a", "color=#909FAF");
        contents = replaceAllIgnoreCase(contents, "color=tile_b", "color=#AF9080");
        contents = replaceAllIgnoreCase(contents, "<br", "<");
        contents = replaceAllIgnoreCase(contents, "<>", "");
        if(contents.indexOf("[board]") != -1)
        {
            contents = replaceAllIgnoreCase(contents, "[board]", compactToHtml(boardHTMLUpdated) + fontStart);
            // The bold prefix uses the original text argument, taken before any stripping or code
            // expansion.
            appendString(startTag + "<b>" + text + " is </b>" + contents + endTag);
        } else
        {
            appendString(startTag + "<b>" + text + " is </b>" + contents + endTag);
        }
    }

    // encodes the board HTML in boardHTML into short ":" codes
    public String htmlToCompact()
    {
        // Works on a copy of the static boardHTML and returns the encoded string, leaving
        // boardHTML itself unchanged. A fragment is encoded only if it matches, apart from letter
        // case, the exact text compactToHtml produces with the same imagesPath, attribute order
        // and quoting. Any other text passes through as it is.
        String board = boardHTML;
        // Header codes ":0" to ":5" differ only in which top and left label images they name,
        // plain or "R" variants of three label sets. Each one covers the corner, top label and
        // left label up to the opening of the squares cell.
        board = replaceAllIgnoreCase(board, "<table><tr><td><img width=\"19\" height=\"19\" src=\"" + imagesPath + "boardCorner.gif" + "\">" + "<img width=\"320\" height=\"19\" src=\"" + imagesPath
                                     + "horizontal_label.gif" + "\">" + "</td></tr></table>"
                                     + "<table><tr><td><img width=\"19\" height=\"320\" src=\"" + imagesPath + "vertical_label.gif" + "\"></td><td>", ":0");
        board = replaceAllIgnoreCase(board, "<table><tr><td><img width=\"19\" height=\"19\" src=\"" + imagesPath + "boardCorner.gif" + "\">" + "<img width=\"320\" height=\"19\" src=\"" + imagesPath
                                     + "horizontal_labelR.gif" + "\">" + "</td></tr></table>"
                                     + "<table><tr><td><img width=\"19\" height=\"320\" src=\"" + imagesPath + "vertical_labelR.gif" + "\"></td><td>", ":1");
        board = replaceAllIgnoreCase(board, "<table><tr><td><img width=\"19\" height=\"19\" src=\"" + imagesPath + "boardCorner.gif" + "\">" + "<img width=\"320\" height=\"19\" src=\"" + imagesPath
                                     + "englishh_label.gif" + "\">" + "</td></tr></table>"
                                     + "<table><tr><td><img width=\"19\" height=\"320\" src=\"" + imagesPath + "vertical_labelR.gif" + "\"></td><td>", ":2");
        board = replaceAllIgnoreCase(board, "<table><tr><td><img width=\"19\" height=\"19\" src=\"" + imagesPath + "boardCorner.gif" + "\">" + "<img width=\"320\" height=\"19\" src=\"" + imagesPath
                                     + "englishh_labelR.gif" + "\">" + "</td></tr></table>"
                                     + "<table><tr><td><img width=\"19\" height=\"320\" src=\"" + imagesPath + "vertical_label.gif" + "\"></td><td>", ":3");
        board = replaceAllIgnoreCase(board, "<table><tr><td><img width=\"19\" height=\"19\" src=\"" + imagesPath + "boardCorner.gif" + "\">" + "<img width=\"320\" height=\"19\" src=\"" + imagesPath
                                     + "internh_label.gif" + "\">" + "</td></tr></table>"
                                     + "<table><tr><td><img width=\"19\" height=\"320\" src=\"" + imagesPath + "vertical_label.gif" + "\"></td><td>", ":4");
        board = replaceAllIgnoreCase(board, "<table><tr><td><img width=\"19\" height=\"19\" src=\"" + imagesPath + "boardCorner.gif" + "\">" + "<img width=\"320\" height=\"19\" src=\"" + imagesPath
                                     + "internh_labelR.gif" + "\">" + "</td></tr></table>"
                                     + "<table><tr><td><img width=\"19\" height=\"320\" src=\"" + imagesPath + "vertical_labelR.gif" + "\"></td><td>", ":5");
        // Square images are all 40 by 40. ":6" and ":7" are the two empty tiles, and ":8" to ":V"
        // the piece images, four per piece in the order WhiteWhite, WhiteBlack, BlackWhite,
        // BlackBlack.
        board = replaceAllIgnoreCase(board, "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "tile_a.gif" + "\">", ":6");
        board = replaceAllIgnoreCase(board, "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "tile_b.gif" + "\">", ":7");
        board = replaceAllIgnoreCase(board, "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "pawnWhiteWhite.gif" + "\">", ":8");
        board = replaceAllIgnoreCase(board, "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "pawnWhiteBlack.gif" + "\">", ":9");
        board = replaceAllIgnoreCase(board, "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "pawnBlackWhite.gif" + "\">", ":A");
        board = replaceAllIgnoreCase(board, "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "pawnBlackBlack.gif" + "\">", ":B");
        board = replaceAllIgnoreCase(board, "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "rookWhiteWhite.gif" + "\">", ":C");
        board = replaceAllIgnoreCase(board, "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "rookWhiteBlack.gif" + "\">", ":D");
        board = replaceAllIgnoreCase(board, "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "rookBlackWhite.gif" + "\">", ":E");
        board = replaceAllIgnoreCase(board, "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "rookBlackBlack.gif" + "\">", ":F");
        board = replaceAllIgnoreCase(board, "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "knightWhiteWhite.gif" + "\">", ":G");
        board = replaceAllIgnoreCase(board, "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "knightWhiteBlack.gif" + "\">", ":H");
        board = replaceAllIgnoreCase(board, "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "knightBlackWhite.gif" + "\">", ":I");
        board = replaceAllIgnoreCase(board, "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "knightBlackBlack.gif" + "\">", ":J");
        board = replaceAllIgnoreCase(board, "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "bishopWhiteWhite.gif" + "\">", ":K");
        board = replaceAllIgnoreCase(board, "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "bishopWhiteBlack.gif" + "\">", ":L");
        board = replaceAllIgnoreCase(board, "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "bishopBlackWhite.gif" + "\">", ":M");
        board = replaceAllIgnoreCase(board, "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "bishopBlackBlack.gif" + "\">", ":N");
        board = replaceAllIgnoreCase(board, "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "queenWhiteWhite.gif" + "\">", ":O");
        board = replaceAllIgnoreCase(board, "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "queenWhiteBlack.gif" + "\">", ":P");
        board = replaceAllIgnoreCase(board, "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "queenBlackWhite.gif" + "\">", ":Q");
        board = replaceAllIgnoreCase(board, "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "queenBlackBlack.gif" + "\">", ":R");
        board = replaceAllIgnoreCase(board, "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "kingWhiteWhite.gif" + "\">", ":S");
        board = replaceAllIgnoreCase(board, "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "kingWhiteBlack.gif" + "\">", ":T");
        board = replaceAllIgnoreCase(board, "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "kingBlackWhite.gif" + "\">", ":U");
        board = replaceAllIgnoreCase(board, "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "kingBlackBlack.gif" + "\">", ":V");
        // Footer codes close the squares cell, add the right-hand label, the bottom corner and
        // bottom label, and end with "</table></font>". That closing font is why appendText
        // reopens fontStart after a board.
        board = replaceAllIgnoreCase(board, "<td><img width=\"19\" height=\"320\" src=\"" + imagesPath + "vertical_label.gif" + "\"></td></tr></table>"
                                     + "<img width=\"19\" height=\"19\" src=\"" + imagesPath + "boardCorner.gif" + "\">" + "<img width=\"320\" height=\"19\" src=\"" + imagesPath
                                     + "horizontal_label.gif" + "\">" + "<br></table></font>", ":W");
        // The row separator is written as "<!br>". actionPerformed turns it into "<br>" in
        // entireContents when a session is saved.
        board = replaceAllIgnoreCase(board, "<!br>", ":X");
        board = replaceAllIgnoreCase(board, "<td><img width=\"19\" height=\"320\" src=\"" + imagesPath + "vertical_label.gif" + "\"></td></tr></table>" + "<img width=\"19\" height=\"19\" src=\""
                                     + imagesPath + "boardCorner.gif" + "\">" + "<img width=\"320\" height=\"19\" src=\"" + imagesPath + "englishh_label.gif" + "\">" + "<br></table></font>", ":Y");
        board = replaceAllIgnoreCase(board, "<td><img width=\"19\" height=\"320\" src=\"" + imagesPath + "vertical_labelR.gif" + "\"></td></tr></table>" + "<img width=\"19\" height=\"19\" src=\""
                                     + imagesPath + "boardCorner.gif" + "\">" + "<img width=\"320\" height=\"19\" src=\"" + imagesPath + "englishh_labelR.gif" + "\">" + "<br></table></font>", ":Z");
        board = replaceAllIgnoreCase(board, "<td><img width=\"19\" height=\"320\" src=\"" + imagesPath + "vertical_label.gif" + "\"></td></tr></table>" + "<img width=\"19\" height=\"19\" src=\""
                                     + imagesPath + "boardCorner.gif" + "\">" + "<img width=\"320\" height=\"19\" src=\"" + imagesPath + "internh_label.gif" + "\">" + "<br></table></font>", ":!");
        board = replaceAllIgnoreCase(board, "<td><img width=\"19\" height=\"320\" src=\"" + imagesPath + "vertical_labelR.gif" + "\"></td></tr></table>" + "<img width=\"19\" height=\"19\" src=\""
                                     + imagesPath + "boardCorner.gif" + "\">" + "<img width=\"320\" height=\"19\" src=\"" + imagesPath + "internh_labelR.gif" + "\">" + "<br></table></font>", ":#");
        return board;
    }

    // expands the short ":" board codes back into HTML
    public String compactToHtml(String theBoard)
    {
        // Prepends a sized outer table, then replaces each two-character code with its fragment.
        // Codes match case-insensitively, so ":a" expands like ":A", and text that is not a code
        // is kept. Example: ":0:6:7:W" gives the outer table, a header with plain labels, two tile
        // images and the matching footer.
        theBoard = new StringBuffer().append("<table height=\"410\" width=\"385\">").append(theBoard).toString();
        theBoard = replaceAllIgnoreCase(theBoard, ":0", "<table><tr><td><img width=\"19\" height=\"19\" src=\"" + imagesPath + "boardCorner.gif" + "\">" + "<img width=\"320\" height=\"19\" src=\""
                                        + imagesPath + "horizontal_label.gif" + "\">" + "</td></tr></table>"
                                        + "<table><tr><td><img width=\"19\" height=\"320\" src=\"" + imagesPath + "vertical_label.gif" + "\"></td><td>");
        theBoard = replaceAllIgnoreCase(theBoard, ":1", "<table><tr><td><img width=\"19\" height=\"19\" src=\"" + imagesPath + "boardCorner.gif" + "\">" + "<img width=\"320\" height=\"19\" src=\""
                                        + imagesPath + "horizontal_labelR.gif" + "\">" + "</td></tr></table>"
                                        + "<table><tr><td><img width=\"19\" height=\"320\" src=\"" + imagesPath + "vertical_labelR.gif" + "\"></td><td>");
        theBoard = replaceAllIgnoreCase(theBoard, ":2", "<table><tr><td><img width=\"19\" height=\"19\" src=\"" + imagesPath + "boardCorner.gif" + "\">" + "<img width=\"320\" height=\"19\" src=\""
                                        + imagesPath + "englishh_label.gif" + "\">" + "</td></tr></table>"
                                        + "<table><tr><td><img width=\"19\" height=\"320\" src=\"" + imagesPath + "vertical_labelR.gif" + "\"></td><td>");
        theBoard = replaceAllIgnoreCase(theBoard, ":3", "<table><tr><td><img width=\"19\" height=\"19\" src=\"" + imagesPath + "boardCorner.gif" + "\">" + "<img width=\"320\" height=\"19\" src=\""
                                        + imagesPath + "englishh_labelR.gif" + "\">" + "</td></tr></table>"
                                        + "<table><tr><td><img width=\"19\" height=\"320\" src=\"" + imagesPath + "vertical_label.gif" + "\"></td><td>");
        theBoard = replaceAllIgnoreCase(theBoard, ":4", "<table><tr><td><img width=\"19\" height=\"19\" src=\"" + imagesPath + "boardCorner.gif" + "\">" + "<img width=\"320\" height=\"19\" src=\""
                                        + imagesPath + "internh_label.gif" + "\">" + "</td></tr></table>"
                                        + "<table><tr><td><img width=\"19\" height=\"320\" src=\"" + imagesPath + "vertical_label.gif" + "\"></td><td>");
        theBoard = replaceAllIgnoreCase(theBoard, ":5", "<table><tr><td><img width=\"19\" height=\"19\" src=\"" + imagesPath + "boardCorner.gif" + "\">" + "<img width=\"320\" height=\"19\" src=\""
                                        + imagesPath + "internh_labelR.gif" + "\">" + "</td></tr></table>"
                                        + "<table><tr><td><img width=\"19\" height=\"320\" src=\"" + imagesPath + "vertical_labelR.gif" + "\"></td><td>");
        // Each square code expands to one 40 by 40 image tag, the mirror of the encoding table in
        // htmlToCompact.
        theBoard = replaceAllIgnoreCase(theBoard, ":6", "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "tile_a.gif\">");
        theBoard = replaceAllIgnoreCase(theBoard, ":7", "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "tile_b.gif\">");
        theBoard = replaceAllIgnoreCase(theBoard, ":8", "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "pawnWhiteWhite.gif\">");
        theBoard = replaceAllIgnoreCase(theBoard, ":9", "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "pawnWhiteBlack.gif\">");
        theBoard = replaceAllIgnoreCase(theBoard, ":A", "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "pawnBlackWhite.gif\">");
        theBoard = replaceAllIgnoreCase(theBoard, ":B", "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "pawnBlackBlack.gif\">");
        theBoard = replaceAllIgnoreCase(theBoard, ":C", "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "rookWhiteWhite.gif\">");
        theBoard = replaceAllIgnoreCase(theBoard, ":D", "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "rookWhiteBlack.gif\">");
        theBoard = replaceAllIgnoreCase(theBoard, ":E", "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "rookBlackWhite.gif\">");
        theBoard = replaceAllIgnoreCase(theBoard, ":F", "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "rookBlackBlack.gif\">");
        theBoard = replaceAllIgnoreCase(theBoard, ":G", "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "knightWhiteWhite.gif\">");
        theBoard = replaceAllIgnoreCase(theBoard, ":H", "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "knightWhiteBlack.gif\">");
        theBoard = replaceAllIgnoreCase(theBoard, ":I", "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "knightBlackWhite.gif\">");
        theBoard = replaceAllIgnoreCase(theBoard, ":J", "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "knightBlackBlack.gif\">");
        theBoard = replaceAllIgnoreCase(theBoard, ":K", "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "bishopWhiteWhite.gif\">");
        theBoard = replaceAllIgnoreCase(theBoard, ":L", "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "bishopWhiteBlack.gif\">");
        theBoard = replaceAllIgnoreCase(theBoard, ":M", "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "bishopBlackWhite.gif\">");
        theBoard = replaceAllIgnoreCase(theBoard, ":N", "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "bishopBlackBlack.gif\">");
        theBoard = replaceAllIgnoreCase(theBoard, ":O", "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "queenWhiteWhite.gif\">");
        theBoard = replaceAllIgnoreCase(theBoard, ":P", "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "queenWhiteBlack.gif\">");
        theBoard = replaceAllIgnoreCase(theBoard, ":Q", "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "queenBlackWhite.gif\">");
        theBoard = replaceAllIgnoreCase(theBoard, ":R", "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "queenBlackBlack.gif\">");
        theBoard = replaceAllIgnoreCase(theBoard, ":S", "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "kingWhiteWhite.gif\">");
        theBoard = replaceAllIgnoreCase(theBoard, ":T", "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "kingWhiteBlack.gif\">");
        theBoard = replaceAllIgnoreCase(theBoard, ":U", "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "kingBlackWhite.gif\">");
        theBoard = replaceAllIgnoreCase(theBoard, ":V", "<img width=\"40\" height=\"40\" src=\"" + imagesPath + "kingBlackBlack.gif\">");
        theBoard = replaceAllIgnoreCase(theBoard, ":W", "<td><img width=\"19\" height=\"320\" src=\"" + imagesPath + "vertical_label.gif" + "\"></td></tr></table>"
                                        + "<img width=\"19\" height=\"19\" src=\"" + imagesPath + "boardCorner.gif" + "\">" + "<img width=\"320\" height=\"19\" src=\"" + imagesPath
                                        + "horizontal_label.gif" + "\">" + "<br></table></font>");
        // ":%" is a footer whose right-hand and bottom labels are the "R" variants.
        theBoard = replaceAllIgnoreCase(theBoard, ":%", "<td><img width=\"19\" height=\"320\" src=\"" + imagesPath + "vertical_labelR.gif" + "\"></td></tr></table>" + "<img width=\"19\" height=\"19\" src=\""
                                        + imagesPath + "boardCorner.gif" + "\">" + "<img width=\"320\" height=\"19\" src=\"" + imagesPath + "horizontal_labelR.gif" + "\">" + "<br></table></font>");
        theBoard = replaceAllIgnoreCase(theBoard, ":X", "<!br>");
        theBoard = replaceAllIgnoreCase(theBoard, ":Y", "<td><img width=\"19\" height=\"320\" src=\"" + imagesPath + "vertical_label.gif" + "\"></td></tr></table>" + "<img width=\"19\" height=\"19\" src=\""
                                        + imagesPath + "boardCorner.gif" + "\">" + "<img width=\"320\" height=\"19\" src=\"" + imagesPath + "englishh_label.gif" + "\">" + "<br></table></font>");
        theBoard = replaceAllIgnoreCase(theBoard, ":Z", "<td><img width=\"19\" height=\"320\" src=\"" + imagesPath + "vertical_labelR.gif" + "\"></td></tr></table>" + "<img width=\"19\" height=\"19\" src=\""
                                        + imagesPath + "boardCorner.gif" + "\">" + "<img width=\"320\" height=\"19\" src=\"" + imagesPath + "englishh_labelR.gif" + "\">" + "<br></table></font>");
        theBoard = replaceAllIgnoreCase(theBoard, ":!", "<td><img width=\"19\" height=\"320\" src=\"" + imagesPath + "vertical_label.gif" + "\"></td></tr></table>" + "<img width=\"19\" height=\"19\" src=\""
                                        + imagesPath + "boardCorner.gif" + "\">" + "<img width=\"320\" height=\"19\" src=\"" + imagesPath + "internh_label.gif" + "\">" + "<br></table></font>");
        theBoard = replaceAllIgnoreCase(theBoard, ":#", "<td><img width=\"19\" height=\"320\" src=\"" + imagesPath + "vertical_labelR.gif" + "\"></td></tr></table>" + "<img width=\"19\" height=\"19\" src=\""
                                        + imagesPath + "boardCorner.gif" + "\">" + "<img width=\"320\" height=\"19\" src=\"" + imagesPath + "internh_labelR.gif" + "\">" + "<br></table></font>");
        // The result is raw HTML. appendText wraps it together with the message in startTag/endTag
        // before parsing.
        return theBoard;
    }

    /**
     * Replaces every case-insensitive occurrence by calling replaceIgnoreCase until the target is
     * gone, rescanning from the start each time. Text produced by one replacement is scanned
     * again: "aab" with target "ab" and replacement "b" gives "ab" and then "b". The loop only
     * stops when no match remains, so the target must be non-empty and must not occur inside the
     * replacement.
     */
    public String replaceAllIgnoreCase(String theString, String toBeReplaced, String replaceWith)
    {
        String tmp = theString;
        for(; tmp.toUpperCase().indexOf(toBeReplaced.toUpperCase()) != -1; tmp = replaceIgnoreCase(tmp, toBeReplaced, replaceWith));
        return tmp;
    }

    /**
     * Replaces only the first occurrence, found by comparing upper-cased copies, and splices the
     * replacement into the original text so the rest keeps its case. ("Hi :-P there", ":-p", "X")
     * gives "Hi X there". When there is no match the input is returned as it is.
     */
    public String replaceIgnoreCase(String theString, String toBeReplaced, String replaceWith)
    {
        int toBeReplacedIndex = -1;
        String newString = theString;
        if(theString.toUpperCase().indexOf(toBeReplaced.toUpperCase()) != -1)
        {
            toBeReplacedIndex = newString.toUpperCase().indexOf(toBeReplaced.toUpperCase());
            new StringBuffer().append(theString.substring(0, toBeReplacedIndex).toUpperCase()).append(replaceWith.toUpperCase()).append(theString.substring(toBeReplacedIndex + toBeReplaced.length()).toUpperCase()).toString();
            // The result is built from the original-case text: prefix, replacement, then
            // everything after the matched length.
            newString = new StringBuffer().append(theString.substring(0, toBeReplacedIndex)).append(replaceWith).append(theString.substring(toBeReplacedIndex + toBeReplaced.length())).toString();
        }
        return newString;
    }

    /**
     * Records str in entireContents before the document insert, then parses it with a new
     * HTMLEditorKit at the end of the document. Parse and location errors are ignored, so the log
     * can hold a fragment the view did not show. getDocument must return an HTMLDocument, which
     * the text/html content type set in the constructor provides.
     */
    public void appendString(String str)
    {
        try
        {
            entireContents = new StringBuffer().append(entireContents).append(str).append("<br>").toString();
            HTMLDocument doc = (HTMLDocument)getDocument();
            StringReader reader = new StringReader(str);
            HTMLEditorKit kit = new HTMLEditorKit();
            // Inserting at doc.getLength() places each fragment after all earlier ones, so the
            // display order is the order of the calls.
            kit.read(reader, doc, doc.getLength());
        }
        catch(IOException e) { }
        catch(BadLocationException ex) { }
        // The pane scrolls after every append, even a failed one, so the newest line is brought
        // into view.
        updateEditorHeight();
    }

    /**
     * Converts the first <image>name ...</image> pair (any case) into an <img> tag and returns the
     * whole string. The name is the first space-separated word inside the marker, looked up first
     * as path/My_images/name and then as path/DC_images/board/name. The image found is loaded and
     * waited for, so its real width and height go into the tag. The src starts with "../", which
     * the caller later makes absolute.
     */
    private String displayImage(String result)
    {
        String upperResult = result.toUpperCase();
        int widthI = 0;
        String widthSt = "";
        String str = result;
        String heightSt = "";
        StringTokenizer st1 = new StringTokenizer("-");
        int widthE = 0;
        int heightE = 0;
        // Goes ahead only if an "</IMAGE>" follows the first "<IMAGE>". Otherwise the branch at
        // the end appends "</image>", so the caller's next pass finds a pair.
        if(upperResult.indexOf("<IMAGE>") != -1 && upperResult.indexOf("<IMAGE>") < upperResult.indexOf("</IMAGE>", upperResult.indexOf("<IMAGE>")))
        {
            int startImage = upperResult.indexOf("<IMAGE>");
            int endImage = upperResult.indexOf("</IMAGE>", startImage);
            // str becomes the whole marker. In "<image>a.gif 2</image>" the opening tag has 7
            // characters and the closing one 8, so tag is "a.gif 2" and imageName is "a.gif".
            str = str.substring(startImage, endImage + 8);
            String tag = str.substring(7, str.length() - 8);
            StringTokenizer st = new StringTokenizer(tag);
            String imageName = st.nextToken(" ");
            File f = new File(new StringBuffer().append(path).append(fileSeperator).append(customDir).append(imageName).toString());
            File f2 = new File(new StringBuffer().append(path).append(fileSeperator).append(defaultDir).append(imageName).toString());
            if(!f.exists())
            {
                // 100 by 100 is used when the name is found in neither folder. The tag then still
                // points into the default folder.
                int w = 100;
                int h = 100;
                if(f2.exists())
                {
                    imageFile = toolkit.getImage(new StringBuffer().append(path).append(fileSeperator).append(defaultDir).append(imageName).toString());
                    imagePanel = new ImagePanel(imageFile);
                    mediaTracker.addImage(imageFile, 1);
                    try
                    {
                        // waitForAll blocks the calling thread until all images added to this
                        // tracker have finished loading or failed. An interrupt ends the wait
                        // early, and Image.getWidth/getHeight return -1 while a size is not yet
                        // known.
                        mediaTracker.waitForAll();
                    }
                    catch(InterruptedException e)
                    {
                        if(!mediaTracker.checkAll())
                            ;
                    }
                    w = imageFile.getWidth(this);
                    h = imageFile.getHeight(this);
                }
                String tmp = replaceAllIgnoreCase(result, str.toUpperCase(), new StringBuffer().append("<img width=\"").append(w).append("\" height=\"").append(h).append("\" alt=\"").append(imageName).append("\" src=\"../")
                            .append(defaultDir).append(imageName).append("\">").toString());
                tmp = tmp.toUpperCase();
                // Every copy of this exact marker in result is replaced at once, ignoring case.
                // Identical markers later in the message therefore become the same tag in this
                // single pass.
                str = replaceAllIgnoreCase(result, str, new StringBuffer().append("<img width=\"").append(w).append("\" height=\"").append(h).append("\" alt=\"").append(imageName).append("\" src=\"../")
                                           .append(defaultDir).append(imageName).append("\">").toString());
            } else
            {
                // The custom folder wins whenever the file exists there, even if the default
                // folder has a file of the same name.
                imageFile = toolkit.getImage(new StringBuffer().append(path).append(fileSeperator).append(customDir).append(imageName).toString());
                imagePanel = new ImagePanel(imageFile);
                mediaTracker.addImage(imageFile, 1);
                try
                {
                    mediaTracker.waitForAll();
                }
                catch(InterruptedException e)
                {
                    if(!mediaTracker.checkAll())
                        ;
                }
                int w = imageFile.getWidth(this);
                int h = imageFile.getHeight(this);
                String tmp = replaceAllIgnoreCase(result, str.toUpperCase(), new StringBuffer().append("<img width=\"").append(w).append("\" height=\"").append(h).append("\" alt=\"").append(imageName).append("\" src=\"../")
                            .append(customDir).append(imageName).append("\">").toString());
                tmp = tmp.toUpperCase();
                str = replaceAllIgnoreCase(result, str, new StringBuffer().append("<img width=\"").append(w).append("\" height=\"").append(h).append("\" alt=\"").append(imageName).append("\" src=\"../")
                                           .append(customDir).append(imageName).append("\">").toString());
            }
        } else
        if(upperResult.indexOf("<IMAGE>") != -1)
            str = result + "</image>";
        // The whole message is returned, not just the tag, so the caller can loop until no marker
        // is left.
        return str;
    }

    /**
     * Replaces the first <box>...</box> (any case) with a one-cell bordered table whose text uses
     * the given colour. The message is later wrapped in a font tag, so the table closes the
     * surrounding font before it and reopens it after, depending on whether "<FONT" already
     * appears before or after the box. For "a <box>x</box> b" neither side has one, so the result
     * is "a </font><table border=1>... x ...</table><font color=c size=+1> b".
     */
    private String displayBox(String result, String colour)
    {
        String upperResult = result.toUpperCase();
        int widthI = 0;
        String widthSt = "";
        String finalSt = "";
        String str = result;
        String boxSt = "";
        if(upperResult.indexOf("<BOX>") != -1)
        {
            int startBox = upperResult.indexOf("<BOX>");
            // Expects a "</BOX>" after the opening tag. The caller's balancing step appends one
            // when a message has none.
            int endBox = upperResult.indexOf("</BOX>", startBox);
            str = str.substring(startBox, endBox + 6);
            // The 5-character opening and 6-character closing tags are cut off: "<box>hi</box>"
            // gives box "hi".
            String box = str.substring(5, str.length() - 6);
            // A second box sees the first box's reopened <font> on its left and nothing on its
            // right. It takes the third branch, which adds the table and reopens the font without
            // closing first.
            if(upperResult.substring(0, startBox).indexOf("<FONT") == -1 && upperResult.substring(startBox + str.length()).indexOf("<FONT") == -1)
                finalSt = new StringBuffer().append("</font><table border=1><tr><td><font color=").append(colour).append(" size=+1>").append(box).append("</font></td></tr></table>").append("<font color=").append(colour)
                          .append(" size=+1>").toString();
            else
            if(upperResult.substring(0, startBox).indexOf("<FONT") == -1)
                finalSt = new StringBuffer().append("</font><table border=1><tr><td><font color=").append(colour).append(" size=+1>").append(box).append("</font></td></tr></table>").toString();
            else
            if(upperResult.substring(startBox + str.length()).indexOf("<FONT") == -1)
                finalSt = new StringBuffer().append("<table border=1><tr><td><font color=").append(colour).append(" size=+1>").append(box).append("</font></td></tr></table>").append("<font color=").append(colour)
                          .append(" size=+1>").toString();
            String tmp = replaceAllIgnoreCase(result, str.toUpperCase(), finalSt.toUpperCase());
            // All copies of this exact box text, in any case, are replaced at once.
            str = replaceAllIgnoreCase(result, str, finalSt);
        }
        return str;
    }

    /**
     * Maps piece codes, short like "[WK]" or spelled out like "[White King]", to small images in
     * DC_images/board, in any case. White codes use the "1" image and Black codes the "2" image,
     * and the "../" sources are made absolute by the caller afterwards.
     */
    private String displayIcons(String result)
    {
        result = replaceAllIgnoreCase(result, "[WK]", "<img src=\"../DC_images/board/king1.gif\">");
        result = replaceAllIgnoreCase(result, "[White King]", "<img src=\"../DC_images/board/king1.gif\">");
        result = replaceAllIgnoreCase(result, "[BK]", "<img src=\"../DC_images/board/king2.gif\">");
        result = replaceAllIgnoreCase(result, "[Black King]", "<img src=\"../DC_images/board/king2.gif\">");
        result = replaceAllIgnoreCase(result, "[WQ]", "<img src=\"../DC_images/board/queen1.gif\">");
        result = replaceAllIgnoreCase(result, "[White Queen]", "<img src=\"../DC_images/board/queen1.gif\">");
        result = replaceAllIgnoreCase(result, "[BQ]", "<img src=\"../DC_images/board/queen2.gif\">");
        result = replaceAllIgnoreCase(result, "[Black Queen]", "<img src=\"../DC_images/board/queen2.gif\">");
        result = replaceAllIgnoreCase(result, "[WR]", "<img src=\"../DC_images/board/rook1.gif\">");
        result = replaceAllIgnoreCase(result, "[White Rook]", "<img src=\"../DC_images/board/rook1.gif\">");
        result = replaceAllIgnoreCase(result, "[BR]", "<img src=\"../DC_images/board/rook2.gif\">");
        result = replaceAllIgnoreCase(result, "[Black Rook]", "<img src=\"../DC_images/board/rook2.gif\">");
        result = replaceAllIgnoreCase(result, "[WB]", "<img src=\"../DC_images/board/bishop1.gif\">");
        result = replaceAllIgnoreCase(result, "[White Bishop]", "<img src=\"../DC_images/board/bishop1.gif\">");
        result = replaceAllIgnoreCase(result, "[BB]", "<img src=\"../DC_images/board/bishop2.gif\">");
        result = replaceAllIgnoreCase(result, "[Black Bishop]", "<img src=\"../DC_images/board/bishop2.gif\">");
        result = replaceAllIgnoreCase(result, "[WN]", "<img src=\"../DC_images/board/knight1.gif\">");
        result = replaceAllIgnoreCase(result, "[White Knight]", "<img src=\"../DC_images/board/knight1.gif\">");
        result = replaceAllIgnoreCase(result, "[BN]", "<img src=\"../DC_images/board/knight2.gif\">");
        result = replaceAllIgnoreCase(result, "[Black Knight]", "<img src=\"../DC_images/board/knight2.gif\">");
        result = replaceAllIgnoreCase(result, "[WP]", "<img src=\"../DC_images/board/pawn1.gif\">");
        result = replaceAllIgnoreCase(result, "[White Pawn]", "<img src=\"../DC_images/board/pawn1.gif\">");
        result = replaceAllIgnoreCase(result, "[BP]", "<img src=\"../DC_images/board/pawn2.gif\">");
        result = replaceAllIgnoreCase(result, "[Black Pawn]", "<img src=\"../DC_images/board/pawn2.gif\">");
        return result;
    }

    /**
     * Removes <p>, </p>, <pre>, </pre> and each span running from the nearest "<" before an "img"
     * to the nearest ">" after it. "hi <img src=x.gif> there" becomes "hi  there". The span need
     * not be one tag: in "<b>img</b>" the "<" of "<b>" and the ">" of "</b>" bound it, so all of
     * it is removed. The loop stops when no "img" remains, or when one has no "<" before it or no
     * ">" after it.
     */
    private String processString(String str)
    {
        String theLowerCase = str.toLowerCase();
        String theString = replaceAllIgnoreCase(str, "<p>", "");
        theString = replaceAllIgnoreCase(theString, "</p>", "");
        theString = replaceAllIgnoreCase(theString, "<pre>", "");
        theString = replaceAllIgnoreCase(theString, "</pre>", "");
        // Each pass finds the first "img" in the lower-cased copy, so "IMG" and "Img" are found as
        // well.
        for(String theChar = ""; theLowerCase.indexOf("img") != -1;)
        {
            int theChar1Index = -1;
            int theChar2Index = -1;
            int tag1Index = -1;
            int tag2Index = -1;
            // Walks left from the "i" of "img" until a "<" is read. tag1Index ends at that "<", or
            // at 0 if none exists.
            for(int j = theLowerCase.indexOf("img"); j >= 0 && !theChar.equals("<"); j--)
            {
                theChar = theLowerCase.substring(j, j + 1);
                tag1Index = j;
            }

            if(theChar.equals("<"))
                theChar1Index = tag1Index;
            // Walks right from the "i" until a ">" is read. tag2Index ends at that ">", or at the
            // last character.
            for(int j = theLowerCase.indexOf("img"); j <= theLowerCase.length() - 1 && !theChar.equals(">"); j++)
            {
                theChar = theLowerCase.substring(j, j + 1);
                tag2Index = j;
            }

            if(theChar.equals(">"))
                theChar2Index = tag2Index;
            // Only a span with both ends found is cut, from both copies. Otherwise the loop ends,
            // and any later "img" is left alone.
            if(theChar1Index != -1 && theChar2Index != -1)
            {
                theLowerCase = new StringBuffer().append(theLowerCase.substring(0, theChar1Index)).append(theLowerCase.substring(theChar2Index + 1)).toString();
                theString = new StringBuffer().append(theString.substring(0, theChar1Index)).append(theString.substring(theChar2Index + 1)).toString();
            } else
            {
                // "img" is not inside a tag, nothing more to strip
                break;
            }
        }

        return theString;
    }

    /**
     * Sets up a read-only HTML pane and the popup with Copy, a separator and Save session, with
     * this pane listening to both items. initialHeight is read here, before any layout, and
     * updateEditorHeight measures growth against it.
     */
    public SCEditorPane()
    {
        super();
        // text/html installs the HTML editor kit, so getDocument returns the HTMLDocument that
        // appendString casts to.
        setContentType("text/html");
        setEditable(false);
        textCopy.addActionListener(this);
        savePopup.add(textCopy);
        savePopup.addSeparator();
        saveMenu.addActionListener(this);
        savePopup.add(saveMenu);
        MouseListener popupListener = new PopupListener();
        addMouseListener(popupListener);
        initialHeight = getHeight();
    }

    /**
     * Handles both popup items. Copy uses JTextComponent.copy on the selection. Save session is
     * matched by action command, which for saveMenu defaults to its label text. It writes
     * entireContents, not the document's plain text, to a file chosen in a dialog that opens in
     * user.dir/sessions. An existing file is overwritten only after Yes in the confirmation
     * dialog.
     */
    public void actionPerformed(ActionEvent e)
    {
        if(e.getSource() == textCopy)
            copy();
        if(e.getActionCommand().equals("Save session..."))
        {
            String saveDir = new StringBuffer().append(workingDir.getPath()).append(fileSeperator).append("sessions").append(fileSeperator).toString();
            String userSetSaveDir = "";
            String theText = null;
            try
            {
                Document doc = getDocument();
                theText = doc.getText(0, doc.getLength());
            }
            catch(BadLocationException exc) { }
            // The chooser starts in the sessions folder under user.dir and offers an HTML filter
            // next to the default one.
            JFileChooser fc = new JFileChooser(new StringBuffer().append(System.getProperty("user.dir")).append(fileSeperator).append("sessions").append(fileSeperator).toString());
            ExampleFileFilter filter = new ExampleFileFilter();
            filter.addExtension("html");
            filter.setDescription("HTML file");
            fc.addChoosableFileFilter(filter);
            int iVal = fc.showDialog(this, "Save session");
            File selectedFile = null;
            String fileName = "";
            if(iVal == JFileChooser.APPROVE_OPTION)
            {
                fileName = fc.getSelectedFile().getName();
                // "game" becomes "game.html". "game.HTML" and "x.html.txt" are left as they are,
                // because the test is a case-insensitive contains.
                if(fileName.toUpperCase().indexOf(".HTML") == -1)
                    fileName = new StringBuffer().append(fileName).append(".html").toString();
                // The file is rebuilt in the chosen folder so the possibly extended name is used.
                selectedFile = new File(fc.getSelectedFile().getParent(), fileName);
            }
            // selectedFile stays null when the dialog is cancelled, so nothing is written.
            if(selectedFile != null)
            {
                if(selectedFile.exists())
                {
                    String userAlert = new String("");
                    int userSaveChoice = -1;
                    userAlert = new StringBuffer().append(selectedFile).append(" already exists.\n").append("Do you want to replace the existing file?").toString();
                    // A temporary frame carries the icon and owns the confirmation dialog, and it
                    // is disposed once an answer comes back.
                    JFrame frame = new JFrame("Replace confirmation");
                    frame.setIconImage(Toolkit.getDefaultToolkit().getImage("DC_images/SCIcon.gif"));
                    userSaveChoice = ACOptionPane.showConfirmDialog(frame, userAlert, "Replace confirmation", JOptionPane.YES_NO_OPTION);
                    frame.dispose();
                    if(userSaveChoice == JOptionPane.YES_OPTION)
                    {
                        // "<!br>" markers become "<br>" in the field itself, so the change stays
                        // in entireContents after saving.
                        entireContents = replaceAllIgnoreCase(entireContents, "<!br>", "<br>");
                        try
                        {
                            // FileWriter uses the platform default encoding and replaces any
                            // earlier content of the file.
                            FileWriter out = new FileWriter(selectedFile.getPath());
                            out.write(entireContents, 0, entireContents.length());
                            out.close();
                        }
                        catch(IOException ioe)
                        {
                            ACOptionPane.showMessageDialog(this, "Could not write " + selectedFile, "Save session", -1);
                        }
                    }
                } else
                {
                    // A new file is written directly, with the same marker conversion and error
                    // message as the replace path.
                    entireContents = replaceAllIgnoreCase(entireContents, "<!br>", "<br>");
                    try
                    {
                        FileWriter out = new FileWriter(selectedFile.getPath());
                        out.write(entireContents, 0, entireContents.length());
                        out.close();
                    }
                    catch(IOException ioe)
                    {
                        ACOptionPane.showMessageDialog(this, "Could not write " + selectedFile, "Save session", -1);
                    }
                }
            }
        }
    }

    /**
     * Standalone panel that paints one string, centred horizontally, in a font chosen through
     * changeFont.
     */
    static class EditorPanel extends JPanel
    {
        public EditorPanel(SCEditorPane editor, String s)
        {
            this.editor = editor;
            text = s;
        }

        public void changeFont(String fontName, int style, String fontSiz)
        {
            // fontSiz must be a decimal integer string such as "14", or the Integer constructor
            // throws NumberFormatException. repaint then draws again with the new font.
            int fontSize = (new Integer(fontSiz)).intValue();
            thisFont = new Font(fontName, style, fontSize);
            repaint();
        }

        public void paintComponent(Graphics g)
        {
            super.paintComponent(g);
            Graphics2D g2 = (Graphics2D)g;
            int w = getWidth();
            int h = getHeight();
            g2.setFont(thisFont);
            FontMetrics fm = g2.getFontMetrics();
            int stringWidth = fm.stringWidth(text);
            int stringHeight = fm.getHeight();
            // drawString takes y as the baseline. With w=200 and a text width of 60, x is 70. With
            // h=100 and a font height of 20, the baseline is at 40, so the text sits above the
            // vertical centre.
            g2.drawString(text, w / 2 - stringWidth / 2, h / 2 - stringHeight / 2);
        }

        /**
         * Null until changeFont runs.
         */
        Font thisFont;
        String text;
        private final SCEditorPane editor;
    }

}
