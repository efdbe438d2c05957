/*
 * Sorts strings in place, either in a Swing DefaultListModel or in a String array, with a
 * recursive quicksort whose direction the up flag chooses, and inserts a string into a model kept
 * in ascending order. The public sort methods call the private range versions over the whole
 * range. The model version first asks needsSorting and skips the sort when all elements are equal.
 * Every comparison is String.compareTo, so order is case-sensitive and by character code.
 */
package org.quanoren.chatengine;

import java.util.Enumeration;

import javax.swing.DefaultListModel;

public class QuickSortStrings {

   /**
    * Casts element i to String, so a model holding any other type fails here with
    * ClassCastException.
    */
   private static void swap(DefaultListModel a, int i, int j) {
      String t = (String)a.elementAt(i);
      a.setElementAt(a.elementAt(j), i);
      a.setElementAt(t, j);
   }

   private static void swap(Object[] a, int i, int j) {
      String t = (String)a[i];
      a[i] = a[j];
      a[j] = t;
   }

   /**
    * Sorts a[p..r] inclusive: the middle element is swapped to p as pivot, and elements that
    * belong before it (smaller when up, larger when not) are gathered at p+1..j. The pivot is then
    * swapped into slot j, which is its final place, and both sides are sorted. Example: [c,a,b]
    * ascending moves pivot a to the front giving [a,c,b], nothing is smaller so j stays 0, and
    * only [c,b] is sorted further.
    */
   private static void quicksort(DefaultListModel a, int p, int r, boolean up) {
      if(p<r) {
         swap(a, p, (p+r)/2);
         int j=p;
         for(int i=p+1; i<=r; i++) {
            if(up && ((String)a.elementAt(i)).compareTo((String)a.elementAt(p))<0)
               swap(a, ++j, i);
            if(!up && ((String)a.elementAt(i)).compareTo((String)a.elementAt(p))>0)
               swap(a, ++j, i);
         }
         swap(a, p, j);
         quicksort(a, p, j-1, up);
         quicksort(a, j+1, r, up);
      }
   }

   /**
    * Same partition as the model version; equal elements stay right of the pivot.
    */
   private static void quicksort(String[] a, int p, int r, boolean up) {
      if(p<r) {
         swap(a, p, (p+r)/2);
         int j=p;
         for(int i=p+1; i<=r; i++) {
            if(up && a[i].compareTo(a[p])<0)
               swap(a, ++j, i);
            if(!up && a[i].compareTo(a[p])>0)
               swap(a, ++j, i);
         }
         swap(a, p, j);
         quicksort(a, p, j-1, up);
         quicksort(a, j+1, r, up);
      }
   }

   /**
    * Returns true as soon as two neighbours differ and false for an empty, one-element or
    * all-equal model; it does not test whether the order is already right.
    */
   public static boolean needsSorting(DefaultListModel a) {
      String n=null;
      for(Enumeration s=a.elements(); s.hasMoreElements();) {
         String o = (String)s.nextElement();
         if (n!=null && n.compareTo(o)!=0) return true;
         n=o;
      }
      return false;
   }

   /**
    * An empty array gives r = -1, so nothing is done; a null array throws NullPointerException.
    */
   public static void quicksort(String[] arr, boolean up) {
      quicksort(arr, 0, arr.length-1, up);
   }

   public static void quicksort(DefaultListModel a, boolean up) {
      if(needsSorting(a)) {
         quicksort(a, 0, a.size()-1, up);
      }
   }

   /**
    * Assumes a is ascending. c goes to the front if it is at most the first element, else after
    * the first i with a[i] <= c < a[i+1], else at the end. Example: [b,d] plus c gives index 1.
    * Returns the same model it was given.
    */
   public static DefaultListModel addElement(DefaultListModel a, String c) {
      if(a.isEmpty() || ((Comparable)c).compareTo(a.elementAt(0))<=0) {
         a.add(0, c);
         return a;
      }
      for(int i=0; i<=a.size()-2; i++) {
         if(((Comparable)c).compareTo(a.elementAt(i))>=0
            && ((Comparable)c).compareTo(a.elementAt(i+1))<0) {
            a.add(i+1, c);
            return a;
         }
      }
      a.addElement(c);
      return a;
   }

}
