/*
 * Tests the rules of the vib.utils helpers: how Utils.configureParameters matches table keys to
 * Target's setters, how DataList trims points and adds ghost points, getPercent on normal and
 * reversed scales, TagAgent equality and host rules, where shadeOval draws, and Timer
 * serialization and suspension at period zero.
 */
package vib.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.NotSerializableException;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class UtilsRulesTest {

  /**
   * Public fields let the tests read what each setter received. The two setOption overloads catch
   * keys with no setter of their own: one for a String value and one for a key with a TagAgent.
   */
  public static class Target {
    public double speed;
    public int count;
    public boolean on;
    public Color tint;
    public String name;
    public String option;
    public TagAgent agent;

    public void setSpeed(double d) { speed = d; }
    public void setCount(int c) { count = c; }
    public void setOn(boolean b) { on = b; }
    public void setTint(Color c) { tint = c; }
    public void setName(String s) { name = s; }
    public void setOption(String s) { option = s; }
    public void setOption(String key, TagAgent a) { agent = a; }
  }

  /**
   * pairs alternates key and value, so it must have an even length.
   */
  static Target configure(Object... pairs) throws Exception {
    Hashtable table = new Hashtable();
    for (int i = 0; i < pairs.length; i += 2) table.put(pairs[i], pairs[i + 1]);
    Target t = new Target();
    Utils.configureParameters(t, table);
    return t;
  }

  @Test
  void configureParametersConvertsToEachSetterTypeAndFallsBackToSetOption() throws Exception {
    // Keys match setters regardless of case ("Speed", "COUNT"). The value 7 reaches the String
    // setter as "7", and "flag", which has no setter, falls back to setOption(String).
    Target t = configure("Speed", "2.5", "COUNT", "3", "on", "yes", "tint", Color.red, "name", 7,
        "flag", "flag");
    assertEquals(2.5, t.speed);
    assertEquals(3, t.count);
    assertTrue(t.on);
    assertEquals(Color.red, t.tint);
    assertEquals("7", t.name);
    assertEquals("flag", t.option);

    // "on" and "yes" give true; "0", "no" and "False" give false.
    assertTrue(configure("on", "on").on);
    assertFalse(configure("on", "0").on);
    // A Color goes only to a Color setter.
    assertNull(configure("name", Color.blue).name);
    assertFalse(configure("on", "no").on);
    assertFalse(configure("on", "False").on);
    TagAgent volt = new TagAgent("volt");
    // A TagAgent under a key with no setter goes to setOption(key, agent) as the same object.
    assertSame(volt, configure("volt", volt).agent);
    // "1.5" for an int setter throws instead of being truncated.
    assertThrows(NumberFormatException.class, () -> configure("count", "1.5"));
  }

  @Test
  void removeUpToKeepsLastPointBeforeTheLimitAndAddGhostRepeatsLastValue() {
    DataList list = new DataList();
    // A ghost on an empty list adds nothing, since there is no last value to repeat.
    list.addGhost(5, 1);
    assertEquals(0, list.size());
    for (int x = 1; x <= 4; x++) list.addElement(new DataPoint(x, x * 10));
    // With x = 1..4 and limit 3, only x=1 goes: x=2 is kept as the last point before the limit,
    // leaving 3 points.
    list.removeUpTo(3);
    assertEquals(3, list.size());
    assertEquals(2, list.dataPointAtIndex(0).xValue);
    // A limit past every point still keeps the last point, x=4.
    list.removeUpTo(100);
    assertEquals(1, list.size());
    assertEquals(4, list.lastDP().xValue);

    // A ghost at 4.85 adds nothing, while one at 4.9 adds a point that repeats the last y of 40.
    list.addGhost(4.85, 1);
    assertEquals(1, list.size());
    list.addGhost(4.9, 1);
    assertEquals(2, list.size());
    assertEquals(4.9, list.lastDP().xValue);
    assertEquals(40, list.lastDP().yValue);
  }

  @Test
  void getPercentRunsBackwardsOnAReversedScale() {
    // The percent runs from the first bound to the second and is clamped to 0..100.
    // (25-100)/(0-100) gives 75, 150 gives -50 and clamps to 0, -5 gives 105 and clamps to 100,
    // and (50-0)/(200-0) gives 25.
    assertEquals(75, GraphicAdditions.getPercent(100.0, 0.0, 25.0));
    assertEquals(0, GraphicAdditions.getPercent(100.0, 0.0, 150.0));
    assertEquals(100, GraphicAdditions.getPercent(100.0, 0.0, -5.0));
    assertEquals(25, GraphicAdditions.getPercent(0.0, 200.0, 50.0));
  }

  @Test
  void tagAgentsAreEqualByNameAndNeedAppletHostByFlagHostOrParameter() {
    Hashtable params = new Hashtable();
    TagAgent a = new TagAgent("volt");
    TagAgent b = new TagAgent("volt", "server", params);
    b.setHostName("elsewhere");
    // Equality and hashCode depend only on the name, so a differing host and parameter table still
    // match.
    assertEquals(a, b);
    assertEquals(a.hashCode(), b.hashCode());
    assertNotEquals(a, new TagAgent("load"));
    assertNotEquals(a, "volt");

    // needsAppletHost becomes true through a "host" parameter of "applethost", a host name of
    // "applethost", or the explicit flag.
    assertFalse(b.needsAppletHost());
    params.put("host", "applethost");
    assertTrue(b.needsAppletHost());
    params.clear();
    b.setHostName("applethost");
    assertTrue(b.needsAppletHost());
    assertFalse(a.needsAppletHost());
    a.setNeedsAppletHost(true);
    assertTrue(a.needsAppletHost());
  }

  @Test
  void shadedOvalStandsAtItsLeftAndTopEdges() {
    BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
    // Pixel (70, 20) must be red and (20, 70) left black, which fixes the order in which the
    // position arguments are read.
    GraphicAdditionsShading.shadeOval(img.getGraphics(), Color.red, Color.red, 10, 60, 20, 20, 0, 2);
    assertEquals(Color.red.getRGB(), img.getRGB(70, 20));
    assertEquals(0, img.getRGB(20, 70) & 0xFFFFFF);
  }

  @Test
  void timerWithAnUnserializableSenderFailsToSerialize() {
    assertThrows(NotSerializableException.class,
        () -> new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(new Timer(t -> { }, 1)));
  }

  @Test
  void timerTicksAndSuspendsAtPeriodZero() throws Exception {
    AtomicInteger ticks = new AtomicInteger();
    Timer timer = new Timer(t -> ticks.incrementAndGet(), 0.02);
    timer.start();
    try {
      waitFor(ticks, 3);
      // A period of 0 suspends ticking; the 100 ms pause lets a tick already under way land before
      // the count is taken.
      timer.setTimebase(0);
      Thread.sleep(100);
      int suspended = ticks.get();
      Thread.sleep(300);
      assertEquals(suspended, ticks.get());
      // Restoring the period must resume ticking, by at least two more ticks.
      timer.setTimebase(0.02);
      waitFor(ticks, suspended + 2);
    } finally {
      // Stopping in finally keeps the timer's thread from outliving a failed test.
      timer.stop();
    }
  }

  static void waitFor(AtomicInteger ticks, int count) throws InterruptedException {
    // Checks up to 100 times, 20 ms apart, then asserts.
    for (int i = 0; i < 100 && ticks.get() < count; i++) Thread.sleep(20);
    assertTrue(ticks.get() >= count, "timer did not tick");
  }
}
