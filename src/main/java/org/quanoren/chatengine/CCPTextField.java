/*
 * A text field with a right-click menu offering cut, copy, paste and image insertion. The
 * constructor builds the menu and attaches a PopupListener, which enables the items and places the
 * menu on screen. Clicks on the items arrive at actionPerformed. Image insertion asks for a
 * directory, then opens a file chooser there, and replaces the selection with an image tag holding
 * the chosen file's name.
 */
package org.quanoren.chatengine;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * TextField with CUT, COPY and PASTE functionality */
public class CCPTextField extends JTextField implements ActionListener {
  /**
   * Used by the popup listener to read the screen size.
   */
  Toolkit toolkit = Toolkit.getDefaultToolkit();
  JMenuItem textCut = new JMenuItem("Cut");
  JMenuItem textCopy = new JMenuItem("Copy");
  JMenuItem textPaste = new JMenuItem("Paste");
  JMenuItem textImageInsert = new JMenuItem("Insert image...");
  JPopupMenu fieldPopup = new JPopupMenu();
  boolean popupLoaded = false;

  public CCPTextField() {
    textCut.addActionListener(this);
    fieldPopup.add(textCut);
    textCopy.addActionListener(this);
    fieldPopup.add(textCopy);
    textPaste.addActionListener(this);
    fieldPopup.add(textPaste);
    fieldPopup.addSeparator();
    textImageInsert.addActionListener(this);
    fieldPopup.add(textImageInsert);
    // The listener keeps a reference to this field so that it can reach the menu, its items and
    // the toolkit.
    addMouseListener(new PopupListener(this));
  }

  /**
   * Cut, copy and paste are matched by source identity; the image item is matched by its action
   * command, which by default is its label, so changing that label would stop this branch from
   * running.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == textCut) {
      cut();
    }
    if (e.getSource() == textCopy) {
      copy();
    }
    if (e.getSource() == textPaste) {
      paste();
    }
    if (e.getActionCommand().equals("Insert image...")) {
      /**
       * Display image directory selection dialog
       */
      File iconDirectory = new File(System.getProperty("user.dir"));
      // An empty value means no directory was chosen, and the file chooser below is then skipped.
      String iconDir = "";
      Object[] options = {"Select","Cancel"};
      Object[] messages = new Object[3];
      messages[0] = "Select one :";
      // JOptionPane renders components in the message array as they are. The ButtonGroup makes the
      // two buttons exclusive, and preselecting My_images ensures one of them is always selected.
      JRadioButton buttonMyImages = new JRadioButton("../My_images/");
      JRadioButton buttonDCImages = new JRadioButton("../DC_images/board/");
      messages[1] = buttonMyImages;
      messages[2] = buttonDCImages;
      ButtonGroup choiceGroup = new ButtonGroup();
      choiceGroup.add(buttonMyImages);
      choiceGroup.add(buttonDCImages);
      buttonMyImages.setSelected(true);
      // A throwaway frame gives the dialog its own title and icon; it is disposed once the choice
      // is made.
      JFrame msgBoxParent = new JFrame("Select image directory");
      msgBoxParent.setIconImage(Toolkit.getDefaultToolkit().getImage("DC_images/SCIcon.gif"));
      // With custom options, ACOptionPane returns an index, so "Select" at index 0 equals
      // YES_OPTION (0); Cancel (1) or closing the dialog leaves iconDir empty.
      if (ACOptionPane.showOptionDialog(msgBoxParent
                                       ,messages
                                       ,"Select image directory"
                                       ,JOptionPane.YES_NO_OPTION
                                       ,JOptionPane.PLAIN_MESSAGE, null, options, options[0])
            == JOptionPane.YES_OPTION) {
        if (buttonMyImages.isSelected()) {
          iconDir = "My_images";
        }
        else {
          iconDir = "DC_images"+File.separator+"board";
        }
      }
      msgBoxParent.dispose();
      if (!iconDir.equals("")) {
        // The chooser opens in a directory under the working directory, e.g. user.dir/My_images/.
        JFileChooser chooser = new JFileChooser(System.getProperty("user.dir")+File.separator+iconDir+File.separator);
        String[] imageSuffixes = {"gif","jpg"};
        ExampleFileFilter filter = new ExampleFileFilter(imageSuffixes, "GIF and JPG Images");
        chooser.addChoosableFileFilter(filter);
        int returnVal = chooser.showDialog(this, "Select image file");
        String image = "";
        if(returnVal == JFileChooser.APPROVE_OPTION) {
          // Only the bare name is inserted, e.g. choosing .../My_images/smile.gif yields
          // <image>smile.gif</image>; with no selection, replaceSelection inserts the tag at the
          // caret.
          image = chooser.getSelectedFile().getName();
          replaceSelection("<image>"+image+"</image>");
        }
      }
    }
  }

  /**
   * To listen for mouse presses on the textfield
   */
  static class PopupListener extends MouseAdapter {
    private final CCPTextField field;
    
    PopupListener(CCPTextField field) {
      this.field = field;
    }
    
    /**
     * Both press and release are checked, because the popup trigger fires on press on some
     * platforms and on release on others.
     */
    public void mousePressed(MouseEvent e) {
      maybeShowPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
      maybeShowPopup(e);
    }

    private void maybeShowPopup(MouseEvent e) {
      if (e.isPopupTrigger()) {
        // Cut and copy are enabled only while text is selected; paste always stays enabled.
        field.textCut.setEnabled((field.getSelectedText()!=null));
        field.textCopy.setEnabled((field.getSelectedText()!=null));
        Double screenHeight = new Double(field.toolkit.getScreenSize().getHeight());				// Get the height of the screen
        Double screenWidth = new Double(field.toolkit.getScreenSize().getWidth());			// Get the width of the screen

        // Adjust the popup so that it does not run offscreen
        // Downward offset
        int yDown = 0;
        int xRight = 0;				// Rightward offset
				
        // If the menu would pass the right screen edge, it opens to the left of the click instead,
        // e.g. with a screen width of 1280, a click at x 1250 and a menu width of 100, 1350 > 1280
        // moves the menu 100 px left.
        if (e.getXOnScreen()+field.fieldPopup.getWidth() > screenWidth.intValue()) {
          xRight = field.fieldPopup.getWidth() ;
        }

        if (e.getYOnScreen()+field.fieldPopup.getHeight() > screenHeight.intValue()) {
          yDown = field.fieldPopup.getHeight();
        }

        // The edge checks use screen coordinates, but the offsets are applied to coordinates
        // relative to the component.
        field.fieldPopup.show(e.getComponent(), e.getX() - xRight, e.getY() - yDown);
      }
    }
	}
}
