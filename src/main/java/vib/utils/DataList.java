/*
 * Holds an ordered series of DataPoint values in a growable vector and records the highest index
 * read through dataPointAtIndex. Points are added with addElement or addGhost, and removeUpTo
 * trims old points from the front. removeUpTo and resetDisplay both set the read marker back to
 * zero. Deserialization starts with a fresh empty vector, so no points survive serialization.
 */
package vib.utils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Vector;

public class DataList implements Serializable {

  transient Vector list;
  transient int lastOneDisplayed;

  private void readObject(ObjectInputStream in)
    throws IOException {
    list = new Vector(25);
  }

  public DataList() {
    list = new Vector(25);
  }

  public DataList(int startCapacity) {
    list = new Vector(startCapacity);
  }

  public void removeAllElements() {
    list.removeAllElements();
  }

  /**
   * Drops front points while the second point's x is below xValue, so one point before xValue
   * stays as the left neighbour; e.g. x values 1,2,3 with xValue 2.5 leave 2,3.
   */
  public void removeUpTo(double xValue) {
    while ((list.size() > 1) && (((DataPoint) list.elementAt(1)).xValue < xValue)) {
      list.removeElementAt(0);
    }
    lastOneDisplayed = 0;
  }

  public void resetDisplay() {
    lastOneDisplayed = 0;
  }

  public int lastOneDisplayed() {
    return lastOneDisplayed;
  }

  public int size() {
    return list.size();
  }

  /**
   * On an empty list this does nothing; otherwise it repeats the last y at xValue when xValue is
   * at least smallestTimeIncrement minus 0.1 past the last x.
   */
  public void addGhost(double xValue, double smallestTimeIncrement) {
    if (list.isEmpty()) return;

    DataPoint d = (DataPoint) list.lastElement();
	double diff = xValue - d.xValue;
    if ((diff) >= (smallestTimeIncrement - .1)) {
      list.addElement(new DataPoint(xValue, d.yValue));
    }
  }

  public void addElement(DataPoint dp) {
      list.addElement(dp);
  }

  /**
   * Out-of-range indexes return null; valid reads raise lastOneDisplayed to the highest index
   * fetched since the last reset.
   */
  public DataPoint dataPointAtIndex(int i) {
    if ((i < 0) || (i >= list.size())) return null;
    if (i > lastOneDisplayed) lastOneDisplayed = i;
    return (DataPoint) list.elementAt(i);
  }

  /**
   * An empty list yields a new (0,0) point rather than null.
   */
  public DataPoint lastDP() {    
	if (list.size() > 0) return (DataPoint) list.lastElement();
    return new DataPoint(0,0);  
  }

  public void removeLast() {
    if (list.size() > 0)
		list.removeElementAt(list.size() -1);
  }

  private void printData () {
    for (int k = list.size()-1; k >= 0; k--) {
      System.out.print(String.valueOf(k) + " : ");
      System.out.print(((DataPoint) list.elementAt(k)).xValue);
      System.out.print(" , ");
      System.out.println(((DataPoint) list.elementAt(k)).yValue);
    }
  }
}
