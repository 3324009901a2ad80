/*
 * A strip-chart trace that plots timestamped readings inside the nearest enclosing AxisContainer,
 * found by addNotify. setValue stamps each reading with the current time in whole seconds and
 * appends it to a DataList. It then draws the new segments directly into the parent's active
 * graphic. setTraceBounds turns the value range and the parent's time width into pixel scales.
 * Segments are placed relative to the parent's minimum x value. The empty paint, paintActive and
 * createBackingStore methods leave the drawing to paintAll, paintNew, paintRanges and paintScroll,
 * which work on a Graphics supplied by the caller. Most setters mark the parent's backing store
 * dirty rather than this component's.
 */
package vib.beans;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Date;

import vib.backgrounds.BackgroundGraphic;
import vib.utils.DataList;
import vib.utils.DataPoint;

public class Trace extends ActiveGraphic {
  transient AxisContainer theParent;
  transient DataList dataList = new DataList();
  /**
   * yScale is pixels per value unit, and xScale is pixels per second of x. setTraceBounds sets
   * both.
   */
  double yScale;
  double xScale;
  Color colorLowLow, colorLow, colorNormal, colorHigh, colorHighHigh;
  Color colorTic;
  double lowLow, low, normal, high, highHigh;
  boolean drawRanges, drawAxis, coloredAxis;
  /**
   * Transient, like dataList, so readObject recreates both after deserialization.
   */
  transient int xPoints[], yPoints[];
  private boolean drawTrace;
  private double appendValue;


  public Trace() {
    //Default Attributes
    setDrawRanges(true);
    setDrawAxis(true);
    setDrawTrace(true);
    setColoredAxis(true);
    setColorHighHigh(Color.red);
    setColorHigh(Color.orange);
    setColorNormal(Color.lightGray);
    setColorLow(Color.orange);
    setColorLowLow(Color.red);
    setForeground(Color.black);
    setBackground(Color.black);
    setHighHigh(90);
    setHigh(80);
    setNormal(50);
    setLow(20);
    setLowLow(10);
    setHi(100);
    setLo(0);
    setEnabled(true);
    setVisible(true);

    xPoints = new int[4];
    yPoints = new int[4];
  }

  /**
   * After default deserialization, the transient list and point arrays are rebuilt empty, so
   * earlier readings are lost. theParent stays null until addNotify runs.
   */
  private void readObject(ObjectInputStream in)
          throws IOException {
    try {
      in.defaultReadObject();
      dataList = new DataList();
      xPoints = new int[4];
      yPoints = new int[4];
    } catch (Exception e) {
      System.out.println(e);
    }
  }


  public void createBackingStore() {
  }

  public void paintActive(Graphics g) {
  }

  public void paint(Graphics g) {
  }

  public void setTraceBounds(int x, int y, int width, int height) {
    this.x = x;
    this.y = y;
    this.w = width;
    this.h = height;
    // Forcing hi above lo avoids a division by zero. For example, h=100, lo=0 and hi=100 give 1
    // pixel per unit.
    if (hi == lo) hi = lo + 1;
    yScale = (double) h / (hi - lo);
    // Without an AxisContainer, the width is taken as 20 seconds. For example, w=200 gives 10
    // pixels per second.
    if (theParent != null)
      xScale = w / theParent.getWidthValue();
    else
      xScale = w / 20.0;
    // A zero scale is replaced by a tiny positive one, so later drawing never collapses to one
    // pixel row or column.
    if (yScale == 0) yScale = .001;
    if (xScale == 0) xScale = .001;
  }

  public void removeNotify() {
    theParent = null;
  }

  public void addNotify() {
    theParent = null;
    Container cp;
    // Walks up the container chain and stops at the first AxisContainer. If none is found,
    // theParent stays null and every parent call is skipped.
    for (cp = getParent();
         cp != null && !(cp instanceof AxisContainer);
         cp = cp.getParent()) ;
    if (cp instanceof AxisContainer)
      theParent = (AxisContainer) cp;
  }

  public void paintRanges(Graphics g) {
    if (!drawRanges) return;
    g.setColor(colorLowLow);
    // Each threshold becomes a full-width horizontal line at y+h-(value-lo)*yScale. For example,
    // lo=0, yScale=1, h=100 and high=80 put the line at y+20.
    g.drawLine(x, (int) (y + h - (lowLow - lo) * yScale),
            x + w - 1,
            (int) (y + h - (lowLow - lo) * yScale));
    g.setColor(colorLow);
    g.drawLine(x, (int) (y + h - (low - lo) * yScale),
            x + w - 1,
            (int) (y + h - (low - lo) * yScale));
    g.setColor(colorNormal);
    g.drawLine(x, (int) (y + h - (normal - lo) * yScale),
            x + w - 1,
            (int) (y + h - (normal - lo) * yScale));
    g.setColor(colorHigh);
    g.drawLine(x, (int) (y + h - (high - lo) * yScale),
            x + w - 1,
            (int) (y + h - (high - lo) * yScale));
    g.setColor(colorHighHigh);
    g.drawLine(x, (int) (y + h - (highHigh - lo) * yScale),
            x + w - 1,
            (int) (y + h - (highHigh - lo) * yScale));
  }

  public void paintNew(Graphics g) {
    if (drawTrace) {
      // Starts one point before the list's last displayed index, so the first new segment joins
      // the previously drawn end. A list with zero or one point draws nothing.
      int i = dataList.lastOneDisplayed() - 1;
      if (i < 0) i = 0;
      for (;
              i < dataList.size() - 1;
              i++)
        graphLineFrom(dataList.dataPointAtIndex(i),
                dataList.dataPointAtIndex(i + 1),
                g);
    }
  }

  public void paintAll(Graphics g) {
    Rectangle rr = g.getClipBounds();
    // The clip rectangle is moved to the origin before the border paints the background. The
    // display mark is then reset, so paintNew draws the full list.
    rr.setLocation(0, 0);
    theBorder.paintBackground(g, rr, this);
    dataList.resetDisplay();
    paintNew(g);
  }

  public void paintScroll(Graphics g) {
    double xVal = 0;
    // Locks dataList against concurrent setValue calls while old points are trimmed, a ghost point
    // is added at the current time in seconds, and the new segments are drawn.
    synchronized (dataList) {
      if (theParent != null)
        xVal = theParent.getXMinValue();
      dataList.removeUpTo(xVal);
      dataList.addGhost((double) (new Date()).getTime() / 1000,
              theParent.getTimebase());
      paintNew(g);
    }
  }

  public void graphLineFrom(DataPoint p1, DataPoint p2, Graphics g) {
    double xVal = 0;
    if (theParent != null)
      xVal = theParent.getXMinValue();
    // x is seconds since the parent's minimum x, times xScale. For example, xMin=1000, xValue=1005
    // and xScale=10 give x+50. y is flipped so that larger values sit higher.
    int x1 = x + (int) ((p1.xValue - xVal) * xScale);
    int y1 = y + (int) (h - (p1.yValue - lo) * yScale);
    int x2 = x + (int) ((p2.xValue - xVal) * xScale);
    int y2 = y + (int) (h - (p2.yValue - lo) * yScale);
    g.setColor(this.getForeground());
    g.drawLine(x1, y1, x2, y2);
  }

  public void setDrawAxis(boolean a) {
    drawAxis = a;
    if (theParent != null)
      theParent.setBSDirty();
  }

  public boolean getDrawAxis() {
    return drawAxis;
  }

  public void setDrawRanges(boolean a) {
    drawRanges = a;
    if (theParent != null)
      theParent.setBSDirty();
  }

  public boolean getDrawRanges() {
    return drawRanges;
  }

  public void setLowLow(double d) {
    lowLow = d;
    if (theParent != null && drawRanges)
      theParent.setBSDirty();
  }

  public double getLowLow() {
    return lowLow;
  }

  public void setLow(double d) {
    low = d;
    if (theParent != null && drawRanges)
      theParent.setBSDirty();
  }

  public double getLow() {
    return low;
  }

  public void setNormal(double d) {
    normal = d;
    if (theParent != null && drawRanges)
      theParent.setBSDirty();
  }

  public double getNormal() {
    return normal;
  }

  public void setHigh(double d) {
    high = d;
    if (theParent != null && drawRanges)
      theParent.setBSDirty();
  }

  public double getHigh() {
    return high;
  }

  public void setHighHigh(double d) {
    highHigh = d;
    if (theParent != null && drawRanges)
      theParent.setBSDirty();
  }

  public double getHighHigh() {
    return highHigh;
  }

  public void setHi(double d) {
    super.setHi(d);
    if (theParent != null && drawRanges)
      theParent.setBSDirty();
  }

  public void setLo(double d) {
    lo = d;
    if (theParent != null && drawRanges)
      theParent.setBSDirty();
  }

  public void setColorLowLow(Color c) {
    colorLowLow = c;
    if (theParent != null && drawRanges)
      theParent.setBSDirty();
  }

  public Color getColorLowLow() {
    return colorLowLow;
  }

  public void setColorLow(Color c) {
    colorLow = c;
    if (theParent != null && drawRanges)
      theParent.setBSDirty();
  }

  public Color getColorLow() {
    return colorLow;
  }

  public void setColorNormal(Color c) {
    colorNormal = c;
    if (theParent != null && drawRanges)
      theParent.setBSDirty();
  }

  public Color getColorNormal() {
    return colorNormal;
  }

  public void setColorHigh(Color c) {
    colorHigh = c;
    if (theParent != null && drawRanges)
      theParent.setBSDirty();
  }

  public Color getColorHigh() {
    return colorHigh;
  }

  public void setColorHighHigh(Color c) {
    colorHighHigh = c;
    if (theParent != null && drawRanges)
      theParent.setBSDirty();
  }

  public Color getColorHighHigh() {
    return colorHighHigh;
  }

  public void setBorder(String f) {
    // The argument is not read. A fresh BackgroundGraphic replaces theBorder, which paintAll uses
    // to paint the background.
    theBorder = new BackgroundGraphic();

    repaint();
  }

  public void setColoredAxis(boolean flag) {
    coloredAxis = flag;
    if (theParent != null)
      theParent.repaint();
  }

  public boolean getColoredAxis() {
    return coloredAxis;
  }

  public void setValue(double d) {
    // Timestamps use integer seconds, so readings within the same second share an x value.
    DataPoint p = new DataPoint(System.currentTimeMillis() / 1000, d);

    synchronized (dataList) {
      DataPoint lastPoint = dataList.lastDP();
      // Points stamped later than the new one are dropped, which keeps x non-decreasing in the
      // list if the clock moves back.
      while (lastPoint != null && lastPoint.xValue > p.xValue) {
        dataList.removeLast();
        lastPoint = dataList.lastDP();
      }

      dataList.addElement(p);

      // Draws immediately only when the parent has an active graphic. Drawing is clipped to the
      // parent's bounds, and the parent's active layer is then repainted to show the new segment.
      if (theParent != null) {
        if (theParent.getActiveGraphic() != null) {
          Graphics g = theParent.getActiveGraphic();
          g.clipRect(theParent.x, theParent.y, theParent.w, theParent.h);
          paintNew(g);
          theParent.repaintActive();
        }
      }
    }
  }


  public void setDrawTrace(boolean drawTrace) {
    this.drawTrace = drawTrace;
    if (theParent != null)
      theParent.setBSDirty();
  }

  public boolean isDrawTrace() {
    return drawTrace;
  }
}
