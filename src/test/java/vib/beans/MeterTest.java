/*
 * Checks Meter painting and serialization. needleSides draws a meter's dial and needle into a
 * white image and counts black pixels on each side of the dial centre, which lets the tests tell
 * where the needle points. Other tests paint with a blank format, and serialize a Meter and an
 * AxisContainer after painting them double buffered inside a frame.
 */
package vib.beans;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Test;

class MeterTest {

  /** Needle pixels left and right of the dial's centre, for a meter at the given value. */
  static int[] needleSides(Meter m, double value) {
    m.setBounds(0, 0, 180, 100);
    m.BStores[0] = new BufferedImage(180, 100, BufferedImage.TYPE_INT_RGB);
    // Draws the static dial into BStores[0] before paintActive draws the needle over a fresh
    // image.
    m.fillBackingStore(0);
    m.setDrawValue(false);
    m.setValue(value);
    BufferedImage img = new BufferedImage(180, 100, BufferedImage.TYPE_INT_RGB);
    Graphics g = img.getGraphics();
    g.setColor(Color.white);
    g.fillRect(0, 0, 180, 100);
    m.paintActive(g);
    int[] sides = new int[2];
    // Columns within 10 pixels of center_x are skipped, since near the pivot a needle at either
    // end crosses both sides.
    for (int x = 0; x < 180; x++)
      for (int y = 0; y < 100; y++)
        if (img.getRGB(x, y) == Color.black.getRGB() && Math.abs(x - m.center_x) > 10)
          sides[x < m.center_x ? 0 : 1]++;
    return sides;
  }

  @Test
  void needleAgreesWithTicLabelsOnNormalAndReversedScales() {
    // paintTics puts lo at the start angle, on the left.
    for (double[] scale : new double[][] {{0, 100}, {100, 0}}) {
      Meter m = new Meter();
      m.setLo(scale[0]);
      m.setHi(scale[1]);
      int[] atLo = needleSides(m, scale[0]);
      assertTrue(atLo[0] > 0 && atLo[1] == 0, "lo needle on the left");
      int[] atHi = needleSides(m, scale[1]);
      assertTrue(atHi[1] > 0 && atHi[0] == 0, "hi needle on the right");
    }
  }

  @Test
  void blankFormatDrawsTicsWithoutLabels() {
    Meter m = new Meter();
    m.setFormatter(" ");
    m.setBounds(0, 0, 180, 100);
    m.BStores[0] = new BufferedImage(180, 100, BufferedImage.TYPE_INT_RGB);
    m.fillBackingStore(0);
  }

  @Test
  void beansPaintedDoubleBufferedStillSerialize() throws Exception {
    Frame frame = new Frame();
    try {
      Meter meter = new Meter();
      AxisContainer axis = new AxisContainer();
      for (java.awt.Component c : new java.awt.Component[] {meter, axis}) {
        frame.add(c);
        c.setBounds(0, 0, 180, 100);
      }
      // addNotify makes the frame displayable without showing it, so the children have peers while
      // they paint.
      frame.addNotify();
      meter.doubleBuffered = true;
      axis.setDoubleBuffered(true);
      BufferedImage img = new BufferedImage(180, 100, BufferedImage.TYPE_INT_RGB);
      meter.paint(img.getGraphics());
      axis.paint(img.getGraphics());
      // Both writes must succeed after double-buffered painting; a NotSerializableException fails
      // the test.
      ObjectOutputStream out = new ObjectOutputStream(new ByteArrayOutputStream());
      out.writeObject(meter);
      out.writeObject(axis);
    } finally {
      frame.dispose();
    }
  }
}
