/*
 * Shows modal option dialogs through one static pane and dialog pair, so that other code can reach
 * the dialog while it is open, for instance to raise it with setDialogToFront. A caller may preset
 * the pair with initialiseACOptionPane before calling showOptionDialog; otherwise showOptionDialog
 * builds the pair from its own arguments. Once the dialog closes, the pair is cleared, so the next
 * call starts fresh. The value the user picked is turned into a button code or an option index in
 * the JOptionPane manner.
 */
package org.quanoren.chatengine;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Option dialogs whose pane and dialog are kept in static fields, so that the
 * dialog currently shown can be reached (e.g. brought to the front) from elsewhere.
 */

public class ACOptionPane extends JOptionPane {
  /**
   * The dialog being shown, or null when none is open; it is public so that setDialogToFront and
   * other classes can reach it.
   */
  public static JDialog dialog = null;
  static JOptionPane pane = null;
  static boolean initialised = false;
  
  public ACOptionPane() {
  }
  
  /**
   * The dialog is shown at once; note that messageType and optionType arrive in the opposite order
   * to showOptionDialog's parameters and are swapped when passed on.
   */
  public ACOptionPane(Object message, int messageType, int optionType, Icon icon, Object[] options, Object initialValue) {
    showOptionDialog(null, message, null, optionType, messageType, icon, options, initialValue);
  }
  
  /**
   * Presets the pair, so the next showOptionDialog uses them and ignores its own message, title,
   * types and icon; its options argument is still used to decode the result.
   */
  public static void initialiseACOptionPane(JOptionPane optionPane, JDialog optionDialog) {
    pane = optionPane;
    dialog = optionDialog;
    initialised = true;
  }

  public static void removeACOptionPane() {
    pane = null;
    dialog = null;
    initialised = false;
  }

  public static void setDialogToFront() {
    if (dialog != null) {
      dialog.toFront();
    }
  }

  public static void showMessageDialog(Component parentComponent, Object message, String title, int optionType) {
    showOptionDialog(parentComponent, message, title, optionType, PLAIN_MESSAGE, null, null, null);
  }
  
  public static int showConfirmDialog(Component parentComponent, Object message, String title, int optionType) {
    return showOptionDialog(parentComponent, message, title, optionType, QUESTION_MESSAGE, null, null, null);
  }
  
  public static int showOptionDialog() {
    return showOptionDialog(null, null, null, 0, 0, null, null, null);
  }
  
  public static int showOptionDialog(Component parentComponent, Object message, String title, int optionType, int messageType, Icon icon, Object[] options, Object initialValue) {
    // A new pane is built only when no preset pair is complete; if either field is null, both are
    // replaced.
    if ((pane == null) || (dialog == null)) {
      pane = new JOptionPane(message, messageType, optionType, icon, options, initialValue);
      dialog = pane.createDialog(parentComponent, title);
    }
    // The dialog built by createDialog is modal, so this blocks until the user closes it; the pane
    // keeps its value after dispose.
    dialog.show();
    dialog.dispose();
    Object selectedValue = pane.getValue();
    // The pair is cleared before the result is decoded, so setDialogToFront does nothing from here
    // on and the next call builds new components.
    removeACOptionPane();
    if (selectedValue == null) {
      return CLOSED_OPTION;
    }
    // With no custom options, the pane value is the Integer of the pressed button, e.g. YES_OPTION
    // is 0; any other value counts as closed.
    if (options == null) {
      if (selectedValue instanceof Integer) {
        return ((Integer)selectedValue).intValue();
      }
      return CLOSED_OPTION;
    }
    // With custom options, the index of the matching option is returned, e.g. with
    // {"Select","Cancel"} picking Cancel gives 1; no match gives CLOSED_OPTION.
    int optionCount = options.length;
    for (int counter = 0; counter < optionCount; ++counter) {
      if (options[counter].equals(selectedValue)) {
        return counter;
      }
    }
    return CLOSED_OPTION;
  }
  
}
