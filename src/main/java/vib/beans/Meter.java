/*
 * A semicircular gauge that shows a value against the range lo..hi held by the superclass, split
 * into colored bands. Painting is in two layers. fillBackingStore first turns the percentage
 * geometry into pixels, then draws the static parts into a backing store: paintTics draws the
 * bands, tics and labels, and paintText draws the title. paintActive draws the moving parts over
 * that store: the needle and the numeric value. Setters for static properties call setBSDirty.
 * Setters for the needle, and setValue, only repaint the active layer.
 */
package vib.beans;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.DecimalFormat;

import vib.utils.GraphicAdditions;

public class Meter extends ActiveGraphic {
  /**
   * The value the needle points at and that paintActive prints. setValue changes it.
   */
  double currentValue;

  /**
   * start and end are AWT arc angles, where 0 is three o'clock and angles grow counterclockwise,
   * stored as 180 minus the angle the user sets. radius and thickness are pixel sizes that
   * fillBackingStore derives from radiusPercent and thicknessPercent.
   */
  double end, start, radius, thickness;
  double ticSpacing, ticLength;
  int ticsPerLabel;
  int radiusPercent, thicknessPercent;
  /**
   * Pixel center of the dial. fillBackingStore recomputes it from xPercent and yPercent, which are
   * percentages of the component's width and height.
   */
  int center_x, center_y;
  int xPercent, yPercent;
  Color needleColor;
  int[] xPoints, yPoints;
  Color colorLowLow, colorLow, colorNormal, colorHigh, colorHighHigh;
  double lowLow, low, normal, high, highHigh;
  /**
   * Transient, so it is not serialized; readObject rebuilds it from formatterString. When it is
   * null, tic labels are not drawn.
   */
  public transient DecimalFormat formatter;
  public String formatterString;
  boolean longNeedle;
  String textTitle;
  int textX, textY;
  private boolean drawValue;
  private int valueX;
  private int valueY;

  /**
   * Sets a default geometry for a 180x100 area: a 140-degree arc from 20 to 160 degrees, with the
   * center near the bottom middle. The normal band takes the background color, so only the outer
   * bands stand out.
   */
  public Meter() {
    super();
    transparent = false;

    //Defaults
    setEnabled(true);
    setVisible(true);
    yPoints = new int[3];
    xPoints = new int[3];

    textTitle = new String();
    setStartingAngle(20);
    setEndAngle(160);
    setRadius(60);
    setThickness(12);
    setCenterX(48);
    setCenterY(83);
    setTextX(40);
    setTextY(95);
    setDrawValue(true);
    setValueX(3);
    setValueY(13);
    setTicSpacing(5);
    setTicLength(4);
    setTicsPerLabel(5);
    setFormatter("0");
    setLowLow(10);
    setLow(20);
    setNormal(50);
    setHigh(80);
    setHighHigh(90);
    setColorHighHigh(Color.red);
    setColorHigh(Color.orange);
    setColorLow(Color.cyan);
    setColorLowLow(Color.blue);
    setColorNormal(this.getBackground());
    setNeedleColor(Color.black);
    setLongNeedle(false);
    setFont(new Font("Dialog", Font.PLAIN, 10));

    setEnabled(true);
    setVisible(true);
  }

  /**
   * The formatter is transient, so after default deserialization it is rebuilt from the saved
   * pattern string. Any failure is only printed, which leaves the object half-restored.
   */
  private void readObject(ObjectInputStream in)
          throws IOException {
    try {
      in.defaultReadObject();
      setFormatter(formatterString);
    } catch (Exception e) {
      System.out.println(e);
    }
  }

  // Return the preferred size
  public Dimension getPreferredSize() {
    return new Dimension(180, 100);
  }

  boolean subclassedFillBackingStore() {
    return true;
  }

  public void paintActive(Graphics g) {
    // With a long needle, the needle extends 1.5 tic lengths past the radius into the tic ring;
    // otherwise it extends only 1 pixel.
    int needleExtraLength;
    if (longNeedle)
      needleExtraLength = (int) (ticLength * 1.5);
    else
      needleExtraLength = 1;
    // The needle position comes from currentValue within lo..hi. paintNeedle maps it onto the
    // start..end arc around the center.
    double angle = GraphicAdditions.getPercent(lo, hi, currentValue);

    //Paint Needle
    g.setColor(getColor());
    GraphicAdditions.paintNeedle(g,
            center_x, center_y,
            xPoints, yPoints, angle,
            start, end, radius + needleExtraLength, thickness,
            0);

    // draw the current value
    if (drawValue) {
      // The value position is a percentage of the bounds, using integer division. For example,
      // w=180 and valueX=3 give x+5. The raw double is printed, not the formatter output.
      int valueDisplayX = x + (w * valueX / 100);
      int valueDisplayY = y + (h * valueY / 100);
      g.drawString(String.valueOf(this.currentValue), valueDisplayX, valueDisplayY);
    }
  }

  public void paintTics(Graphics g) {
    double degreesPerUnit;
    int startAngle, endAngle;
    double highValue, lowValue;
    // degreesPerUnit is negative for the defaults. With lo=0 and hi=100, (20-160)/100 gives -1.4
    // degrees per unit, so values sweep clockwise from 160 to 20.
    if (hi != lo)
      degreesPerUnit = (end - start) / (hi - lo);
    else
      degreesPerUnit = 0;
    // With lo=0 and hi=100, offsetAngle is 20+140-90=70. A value v then maps to the arc angle
    // v*-1.4+70+90. For example, v=0 gives 160 and v=90 gives 34.
    double offsetAngle = end - (hi * degreesPerUnit) - 90;
    // When lo > hi the scale is reversed. The angles and value limits are swapped so that the band
    // arcs start from the lo end.
    if (lo < hi) {
      startAngle = (int) start;
      endAngle = (int) end;
      highValue = hi;
      lowValue = lo;
    } else {
      startAngle = (int) end;
      endAngle = (int) start;
      highValue = lo;
      lowValue = hi;
    }
    /*
     * Starting X, starting Y, width, height, start angle, and ending angle.
     */
    int xpos = (int) (center_x - (radius + ticLength));
    int ypos = (int) (center_y - (radius + ticLength));
    int wi = (int) ((radius + ticLength) * 2);
    int he = (int) ((radius + ticLength) * 2);
    int bandEndAngle = endAngle;
    // The bands are painted as overlapping sectors from the same start angle, widest first. Each
    // narrower band covers the previous one, so the visible color segments are lowLow, low,
    // normal, high and highHigh, from the low end outward.
    g.setColor(colorHighHigh);
    g.fillArc(xpos, ypos, wi, he, startAngle, bandEndAngle - startAngle);

    g.setColor(colorHigh);
    // A threshold below the range yields a zero sweep, so nothing is drawn. A threshold above the
    // range fills the whole arc. These clamps keep sectors from running past the gauge ends.
    if (highHigh < lowValue)
      bandEndAngle = startAngle;
    else
      bandEndAngle = (int) ((highHigh * degreesPerUnit) + offsetAngle + 90);
    if (highHigh > highValue)
      bandEndAngle = endAngle;

    g.fillArc(xpos, ypos, wi, he, startAngle, bandEndAngle - startAngle);

    if (high < lowValue)
      bandEndAngle = startAngle;
    else
      bandEndAngle = (int) ((high * degreesPerUnit) + offsetAngle + 90);
    if (high > highValue)
      bandEndAngle = endAngle;

    g.setColor(colorNormal);
    g.fillArc(xpos, ypos, wi, he, startAngle, bandEndAngle - startAngle);

    if (low < lowValue)
      bandEndAngle = startAngle;
    else
      bandEndAngle = (int) ((low * degreesPerUnit) + offsetAngle + 90);
    if (low > highValue)
      bandEndAngle = endAngle;

    g.setColor(colorLow);
    g.fillArc(xpos, ypos, wi, he, startAngle, bandEndAngle - startAngle);

    if (lowLow < lowValue)
      bandEndAngle = startAngle;
    else
      bandEndAngle = (int) ((lowLow * degreesPerUnit) + offsetAngle + 90);
    if (lowLow > highValue)
      bandEndAngle = endAngle;

    g.setColor(colorLowLow);
    g.fillArc(xpos, ypos, wi, he, startAngle, bandEndAngle - startAngle);

    //Erase the center
    g.setColor(this.getBackground());
    // Fills the inside of radius with the background, so the bands remain only as a ring ticLength
    // wide. The +1 covers the edge pixels left by fillArc.
    g.fillOval((int) (center_x - radius), (int) (center_y - radius),
            (int) (radius * 2) + 1, (int) (radius * 2) + 1);

    g.setFont(this.getFont());
    // A non-positive spacing skips the outline arcs, tics and labels, because the loop would never
    // advance.
    if (ticSpacing > 0) {
      g.setColor(this.getForeground());

      g.drawArc((int) (center_x - radius), (int) (center_y - radius),
              (int) (radius * 2), (int) (radius * 2),
              (int) start, (int) (end - start));
      g.drawArc((int) (center_x - (radius + ticLength)),
              (int) (center_y - (radius + ticLength)),
              (int) ((radius + ticLength) * 2),
              (int) ((radius + ticLength) * 2),
              (int) start, (int) (end - start));

      double r;
      int n;
      // r steps in value units from the low limit to the high limit inclusive. Every
      // ticsPerLabel-th tic, starting with the first, gets a label. A ticsPerLabel of 0, or a blank
      // format string, which leaves formatter null, turns labels off.
      for (r = lowValue, n = 0;
           r <= highValue;
           r += ticSpacing, n++) {
        double startxpos, startypos, endxpos, endypos;
        // theta is the arc angle minus 90, in radians. So center minus (R*sin(theta),
        // R*cos(theta)) equals the standard AWT arc point. For example, r=0 gives theta=70
        // degrees, a point left of and slightly above the center, on the 160-degree ray.
        double theta = ((r * degreesPerUnit) + offsetAngle)
                * Math.PI / 180;
        startxpos = radius * Math.sin(theta);
        startypos = radius * Math.cos(theta);
        if ((ticsPerLabel > 0) && (formatter != null) && ((n % ticsPerLabel) == 0)) {
          FontMetrics fm = g.getFontMetrics();
          String s = formatter.format(r);
          // labelHalfLength is half the diagonal of the label's box. Placing the label center that
          // far beyond the tic end keeps the text clear of the tic at any angle.
          double longSide = fm.charsWidth(s.toCharArray(), 0, s.length()) / 2;
          double shortSide = (fm.getHeight() / 2);
          double labelHalfLength =
                  Math.sqrt((longSide * longSide) + (shortSide * shortSide));
          startxpos = (radius + 2.0 * ticLength + labelHalfLength) *
                  Math.sin(theta);
          startypos = (radius + 2.0 * ticLength + labelHalfLength) *
                  Math.cos(theta);
          g.drawString(s,

                  (int) (center_x - startxpos -
                          fm.charsWidth(s.toCharArray(), 0, s.length()) / 2),

                  (int) (center_y - startypos + fm.getHeight() / 2 -
                          fm.getDescent()));
          // Labeled tics run out to twice the tic length; plain tics only cross the band ring.
          endxpos = (radius + 2.0 * ticLength) * Math.sin(theta);
          endypos = (radius + 2.0 * ticLength) * Math.cos(theta);
        } else {
          endxpos = (radius + ticLength) * Math.sin(theta);
          endypos = (radius + ticLength) * Math.cos(theta);
        }
        g.drawLine((int) (center_x - startxpos), (int) (center_y - startypos),
                (int) (center_x - endxpos), (int) (center_y - endypos));
      }
    }
  }

  public void paintText(Graphics g) {
    g.setFont(this.getFont());
    int drawX = x + (w * textX / 100);
    int drawY = y + (h * textY / 100);
    g.drawString(textTitle, drawX, drawY);
  }

  public void fillBackingStore(int bs) {
    // No store exists at this index, so there is nothing to draw into.
    if (BStores[bs] == null) return;
    super.fillBackingStore(bs);
    // The pixel geometry is recomputed from the percentages on every fill. For example, w=180,
    // h=100, xPercent=48 and radiusPercent=60 give center_x = x+86 and radius 60.
    // thicknessPercent=12 then gives a thickness of 7.2.
    center_x = x + (w * xPercent / 100);
    center_y = y + (h * yPercent / 100);
    radius = Math.min(w, h) * radiusPercent / 100;
    thickness = radius * thicknessPercent / 100.0;

    // Drawing locks BStores and is clipped to this component's bounds, so the tics and labels
    // cannot spill onto neighbors that share the store.
    synchronized (BStores) {
      Graphics gr = BStores[bs].getGraphics();
      gr.setClip(x, y, w, h);
      paintTics(gr);
      if (textTitle.length() > 0)
        paintText(gr);
      gr.dispose();
    }
  }

  public void setLowLow(double d) {
    this.lowLow = d;
    setBSDirty();
  }

  public double getLowLow() {
    return lowLow;
  }

  public void setLow(double d) {
    this.low = d;
    setBSDirty();
  }

  public double getLow() {
    return low;
  }

  public void setNormal(double d) {
    this.normal = d;
    setBSDirty();
  }

  public double getNormal() {
    return normal;
  }

  public void setHigh(double d) {
    this.high = d;
    setBSDirty();
  }

  public double getHigh() {
    return high;
  }

  public void setHighHigh(double d) {
    this.highHigh = d;
    setBSDirty();
  }

  public double getHighHigh() {
    return highHigh;
  }

  public void setColorLowLow(Color c) {
    this.colorLowLow = c;
    setBSDirty();
  }

  public Color getColorLowLow() {
    return colorLowLow;
  }

  public void setColorLow(Color c) {
    this.colorLow = c;
    setBSDirty();
  }

  public Color getColorLow() {
    return colorLow;
  }

  public void setColorNormal(Color c) {
    this.colorNormal = c;
    setBSDirty();
  }

  public Color getColorNormal() {
    return colorNormal;
  }

  public void setColorHigh(Color c) {
    this.colorHigh = c;
    setBSDirty();
  }

  public Color getColorHigh() {
    return colorHigh;
  }

  public void setColorHighHigh(Color c) {
    this.colorHighHigh = c;
    setBSDirty();
  }

  public Color getColorHighHigh() {
    return colorHighHigh;
  }

  /**
   * The needle is painted in the active layer, so a repaint is enough and the backing store is
   * kept.
   */
  public void setNeedleColor(Color c) {
    this.needleColor = c;
    repaint();
  }

  public Color getNeedleColor() {
    return needleColor;
  }

  public void setTicsPerLabel(int r) {
    ticsPerLabel = r;
    setBSDirty();
  }

  public int getTicsPerLabel() {
    return ticsPerLabel;
  }

  public void setCenterY(int p) {
    yPercent = p;
    center_y = y + (h * yPercent);
    setBSDirty();
  }

  public int getCenterY() {
    return yPercent;
  }

  public void setCenterX(int p) {
    xPercent = p;
    center_x = x + (w * xPercent);
    setBSDirty();
  }

  public int getCenterX() {
    return xPercent;
  }

  public void setTicSpacing(double r) {
    ticSpacing = r;
    setBSDirty();
  }

  public double getTicSpacing() {
    return ticSpacing;
  }

  public void setTicLength(double r) {
    ticLength = r;
    setBSDirty();
  }

  public double getTicLength() {
    return ticLength;
  }

  public void setThickness(int r) {
    thicknessPercent = r;
    thickness = radius * thicknessPercent;
    setBSDirty();
  }

  public int getThickness() {
    return thicknessPercent;
  }

  public void setRadius(int r) {
    radiusPercent = r;
    radius = Math.min(h, w) * radiusPercent;
    setBSDirty();
  }

  public int getRadius() {
    return radiusPercent;
  }

  /**
   * Stored as 180 minus r, so user angles run left to right. A starting angle of 20 becomes arc
   * angle 160, at the left.
   */
  public void setStartingAngle(double r) {
    start = 180 - r;
    setBSDirty();
  }

  public double getStartingAngle() {
    return (180 - start);
  }

  public void setEndAngle(double r) {
    end = 180 - r;
    setBSDirty();
  }

  public double getEndAngle() {
    return (180 - end);
  }

  public void setLongNeedle(boolean b) {
    longNeedle = b;
    repaint();
  }

  public boolean getLongNeedle() {
    return longNeedle;
  }

  /**
   * n must not be null, because trim is called on it. A blank pattern sets formatter to null,
   * which turns tic labels off. A pattern that DecimalFormat rejects is replaced by a fixed
   * fallback pattern, while formatterString keeps the rejected text.
   */
  public void setFormatter(String n) {
    formatterString = n;
    if (n.trim().length() != 0)
      try {
        formatter = new DecimalFormat(n);
      } catch (Exception p) {
        formatter = new DecimalFormat("Invalid Format (#)");
      }
    else
      formatter = null;
    setBSDirty();
  }

  public String getFormatter() {
    return formatterString;
  }

  /**
   * The needle takes activeColor only when activeColorSelector is 1 and a color is set; otherwise
   * it uses needleColor.
   */
  public Color getColor() {
    if (activeColorSelector == 1 &&
            activeColor != null)
      return activeColor;
    else
      return needleColor;
  }

  public void setForeground(Color c) {
    super.setForeground(c);
    setBSDirty();
  }

  public void setBackground(Color c) {
    super.setBackground(c);
    setBSDirty();
  }

  public void setFont(Font f) {
    super.setFont(f);
    setBSDirty();
  }

  public void setValue(double d) {
    // Repaints the active layer only when the value actually changes, so repeated equal readings
    // cost nothing.
    if (currentValue != d) {
      this.currentValue = d;
      super.repaintActive();
    }
  }

  public double getValue() {
    return this.currentValue;
  }

  public void setText(String n) {
    // The title is trimmed, so an all-blank title is empty and fillBackingStore skips paintText.
    textTitle = n.trim();
    setBSDirty();
  }

  public String getText() {
    return textTitle;
  }

  public void setTextX(int n) {
    textX = n;
    setBSDirty();
  }

  public int getTextX() {
    return textX;
  }

  public void setTextY(int n) {
    textY = n;
    setBSDirty();
  }

  public int getTextY() {
    return textY;
  }

  public void setDrawValue(boolean drawValue) {
    this.drawValue = drawValue;
    setBSDirty();
  }

  public boolean isDrawValue() {
    return drawValue;
  }

  public void setValueX(int valueX) {
    this.valueX = valueX;
    setBSDirty();
  }

  public int getValueX() {
    return valueX;
  }

  public void setValueY(int valueY) {
    this.valueY = valueY;
    setBSDirty();
  }

  public int getValueY() {
    return valueY;
  }
}
