import static org.junit.jupiter.api.Assertions.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Checkbox;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import vib.beans.Meter;
import vib.beans.Trace;
import vib.utils.DataList;

/** Drives Applet1 as its host does: a stub with the code base and page parameters. */
class Applet1Test {
  /**
   * The line is exactly 50 characters long, so cutting it to 49 drops the last digit of the
   * capacity field. The tests map 230.5 to input volt, 231.0 to output volt, 045 to load, 50.0 to
   * frequency, 31.0 to temperature and 100 to capacity.
   */
  static final String LINE0 = "(230.5 000.0 231.0 045 50.0 00.0 31.0 00000000 100";
  static final String LINE1 = "221.1,222.2,223.3,224.4,225.5,226.6,227.7,228.8,229.9";
  /**
   * These are LINE1's values in order, expected as rectifier R,S,T, then reserve R,S,T, then
   * output R,S,T.
   */
  static final double[] PHASES = {221.1, 222.2, 223.3, 224.4, 225.5, 226.6, 227.7, 228.8, 229.9};

  /**
   * JUnit makes a fresh directory for each test, so no data file carries over between tests.
   */
  @TempDir Path dir;
  Applet1 applet;

  @AfterEach
  void stopApplet() {
    if (applet != null) applet.stop();
  }

  /**
   * The data file is written before init, so the first read already finds it. Parameters missing
   * from the map come back as null. Only init is called here, yet the tests expect readings to
   * arrive afterwards.
   */
  Applet1 start(Map<String, String> params, String data) throws Exception {
    Files.writeString(dir.resolve("javadata.htm"), data);
    URL base = dir.toUri().toURL();
    applet = new Applet1();
    applet.setStub(new AppletStub() {
      public boolean isActive() { return true; }
      public URL getDocumentBase() { return base; }
      public URL getCodeBase() { return base; }
      public String getParameter(String name) { return params.get(name); }
      public AppletContext getAppletContext() { return null; }
      public void appletResize(int width, int height) { }
    });
    applet.setSize(640, 480);
    applet.init();
    return applet;
  }

  /**
   * Checks up to 150 times, 100 ms apart, which is about 15 seconds, then asserts once more so a
   * timeout fails with a message.
   */
  static void await(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) Thread.sleep(100);
    assertTrue(condition.getAsBoolean(), "no poll brought the readings");
  }

  /**
   * lastDP().yValue is the y of the most recent point, which is the trace's latest reading.
   */
  static double last(Trace trace) {
    try {
      Field f = Trace.class.getDeclaredField("dataList");
      f.setAccessible(true);
      return ((DataList) f.get(trace)).lastDP().yValue;
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  /**
   * Pairs expected[i] with the i-th meter, so expected must be at least as long as the argument
   * list.
   */
  static void assertValues(double[] expected, Meter... meters) {
    for (int i = 0; i < meters.length; i++) assertEquals(expected[i], meters[i].getValue(), "meter " + i);
  }

  static void assertValues(double[] expected, Trace... traces) {
    for (int i = 0; i < traces.length; i++) assertEquals(expected[i], last(traces[i]), "trace " + i);
  }

  @Test
  void meterPanelShowsLineZeroReadings() throws Exception {
    Applet1 a = start(Map.of("P_Meter", "1"), LINE0 + "\n");
    await(() -> a.meterCapacity.getValue() == 100);
    assertValues(new double[] {230.5, 231.0, 31.0, 50.0, 45, 100},
        a.meterIPVolt, a.meterOPVolt, a.meterTemp, a.meterFreq, a.meterLoad, a.meterCapacity);
  }

  @Test
  void chartPanelTracesReadingsAndCheckboxTogglesTrace() throws Exception {
    Applet1 a = start(Map.of("P_Chart", "1"), LINE0 + "\n");
    await(() -> last(a.traceCapacity) == 100);
    assertValues(new double[] {230.5, 231.0, 31.0, 50.0, 45, 100},
        a.traceIPVolt, a.traceOPVolt, a.traceTemp, a.traceFreq, a.traceLoad, a.traceCapacity);

    toggle(a.ckLoad, false);
    assertFalse(a.traceLoad.isDrawTrace());
    assertTrue(a.traceTemp.isDrawTrace());
    toggle(a.ckLoad, true);
    assertTrue(a.traceLoad.isDrawTrace());
  }

  /**
   * setState alone fires no item listeners in AWT, so the event is dispatched by hand to reach the
   * applet's handler.
   */
  static void toggle(Checkbox box, boolean state) {
    box.setState(state);
    box.dispatchEvent(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box,
        state ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
  }

  @Test
  void threePhasePanelsShowLineOneInOrder() throws Exception {
    Applet1 a = start(Map.of("P_3Meter", "1", "P_3Chart", "1"), LINE0 + "\n" + LINE1 + "\n");
    await(() -> a.meterOutT.getValue() == 229.9);
    assertValues(PHASES, a.meterRecR, a.meterRecS, a.meterRecT, a.meterResR, a.meterResS,
        a.meterResT, a.meterOutR, a.meterOutS, a.meterOutT);
    assertValues(PHASES, a.traceRecR, a.traceRecS, a.traceRecT, a.traceResR, a.traceResS,
        a.traceResT, a.traceOutR, a.traceOutS, a.traceOutT);
  }

  @Test
  void frame13PanelsTakeRectifierAndReserveFromLineOneAndBottomRowFromLineZero() throws Exception {
    Applet1 a = start(Map.of("P_13Meter", "1", "P_13Chart", "1"), LINE0 + "\n" + LINE1 + "\n");
    await(() -> a.meter13ResT.getValue() == 226.6);
    double[] expected = {221.1, 222.2, 223.3, 224.4, 225.5, 226.6, 231.0, 45, 100};
    assertValues(expected, a.meter13RecR, a.meter13RecS, a.meter13RecT, a.meter13ResR,
        a.meter13ResS, a.meter13ResT, a.meter13OutR, a.meter13OutS, a.meter13OutT);
    assertValues(expected, a.trace13RecR, a.trace13RecS, a.trace13RecT, a.trace13ResR,
        a.trace13ResS, a.trace13ResT, a.trace13OutR, a.trace13OutS, a.trace13OutT);
  }

  @Test
  void pollingOutlivesABadFileAndReadsPastTheFourthLine() throws Exception {
    Applet1 a = start(Map.of("P_Meter", "1", "P_3Meter", "1"),
        LINE0 + "\n" + LINE1 + "\nnote\nnote\nnote\nnote\n");
    await(() -> a.meterCapacity.getValue() == 100);
    Files.writeString(dir.resolve("javadata.htm"), LINE0 + "\n221.1,---\n");
    Thread.sleep(5500);
    // Only the ninth value changes, to 120.0, so seeing it proves polling went on past the bad
    // file.
    Files.writeString(dir.resolve("javadata.htm"), LINE0 + "\n" + LINE1.replace("229.9", "120.0") + "\n");
    await(() -> a.meterOutT.getValue() == 120.0);
  }

  @Test
  void everyPanelRescalesToTheBandOfItsOwnReading() throws Exception {
    Applet1 a = start(Map.of("P_Meter", "1", "P_3Meter", "1", "P_13Meter", "1"),
        LINE0 + "\n" + LINE1 + "\n");
    await(() -> a.meter13ResT.getValue() == 226.6);
    // Every reading here lies between 160 and 320, which is band 2, so each scale top is 320.
    for (Meter m : new Meter[] {a.meterOPVolt, a.meter13OutR, a.meterRecR, a.meter13RecR})
      assertEquals(320, m.getHi());
    assertEquals(320, a.traceRecR.getHi());
    assertEquals(320, a.trace13RecR.getHi());
  }

  @Test
  void startAfterStopPollsAgain() throws Exception {
    Applet1 a = start(Map.of("P_Meter", "1"), LINE0 + "\n");
    await(() -> a.meterCapacity.getValue() == 100);
    a.stop();
    Files.writeString(dir.resolve("javadata.htm"), LINE0.replace(" 100", " 090") + "\n");
    a.start();
    await(() -> a.meterCapacity.getValue() == 90);
  }

  @Test
  void captionParameterReplacesItsDefault() throws Exception {
    Applet1 a = start(Map.of("P_Meter", "1", "T_load", "Last"), LINE0 + "\n");
    // The parameter replaces only the caption; the unit "(%)" is still appended, and captions
    // without a parameter keep their defaults.
    assertEquals("Last(%)", a.label_lo.getText());
    assertEquals("Last(%)", a.ckLoad.getLabel());
    assertEquals("Input Volt(V)", a.label_ip.getText());
  }

  @Test
  void onlyPanelsSetToOneAreVisible() throws Exception {
    // A value of "0" hides a panel just as an absent parameter does.
    Applet1 a = start(Map.of("P_Chart", "1", "P_3Meter", "1", "P_13Chart", "0"), LINE0 + "\n");
    assertTrue(a.panelChart.isVisible());
    assertTrue(a.panel3Meter.isVisible());
    assertFalse(a.panelMeter.isVisible());
    assertFalse(a.panel3Chart.isVisible());
    assertFalse(a.panel13Meter.isVisible());
    assertFalse(a.panel13Chart.isVisible());
  }

  @Test
  void standaloneMainShowsReadingsFromCodebaseProperty() throws Exception {
    Files.writeString(dir.resolve("javadata.htm"), LINE0 + "\n");
    // Standalone, main reads the panel switches and the code base from system properties instead
    // of page parameters; they are cleared in finally so they cannot leak into other tests.
    System.setProperty("P_Meter", "1");
    System.setProperty("codebase", dir.toUri().toString());
    Frame frame = null;
    try {
      Applet1.main(new String[0]);
      // The applet's frame is found as a visible frame whose first component is an Applet1.
      for (Frame f : Frame.getFrames())
        if (f.isVisible() && f.getComponent(0) instanceof Applet1) frame = f;
      // Storing it in the field lets stopApplet stop its polling after the test.
      applet = (Applet1) frame.getComponent(0);
      Applet1 a = applet;
      assertEquals(640, a.getWidth());
      assertTrue(a.panelMeter.isVisible());
      await(() -> a.meterIPVolt.getValue() == 230.5);
      assertEquals(100, a.meterCapacity.getValue());
    } finally {
      System.clearProperty("P_Meter");
      System.clearProperty("codebase");
      if (frame != null) frame.dispose();
    }
  }

  /** A reading up to 160, up to 320 and above gives the bands 1, 2 and 3. */
  @Test
  void voltageBandsSwitchMeterScalesAndTraceTops() throws Exception {
    // This applet is never initialised; the trace fields checked below already exist after
    // construction alone.
    Applet1 a = new Applet1();
    Method meterRange = Applet1.class.getDeclaredMethod("checkMeterRange", Meter.class, double.class, int.class);
    Method traceRange = Applet1.class.getDeclaredMethod("checkTraceRange", double.class, double.class, int.class);
    Method trace3Range = Applet1.class.getDeclaredMethod("checkTrace3Range", double[].class, int.class, int.class);
    meterRange.setAccessible(true);
    traceRange.setAccessible(true);
    trace3Range.setAccessible(true);
    // Each row holds a reading, the expected band, and the expected lo and hi. For example, 230
    // lies above 160 and at most 320, so it is band 2 with a scale of 160 to 320. 160 itself is
    // still band 1.
    double[][] cases = {{100, 1, 0, 160}, {160, 1, 0, 160}, {230, 2, 160, 320}, {400, 3, 320, 480}};
    for (double[] c : cases) {
      Meter m = new Meter();
      // A previous band of 0 differs from every expected band, so each call applies a new scale.
      assertEquals((int) c[1], meterRange.invoke(a, m, c[0], 0));
      assertEquals(c[2], m.getLo());
      assertEquals(c[3], m.getHi());
      assertEquals(c[3], m.getHighHigh());
      assertEquals((int) c[1], traceRange.invoke(a, 10.0, c[0], 0));
      assertEquals(c[3], a.traceIPVolt.getHi());
      assertEquals(c[3], a.traceCapacity.getHi());
      // Only the ninth value carries the reading; the other eight stay 0.
      double[] phases = new double[9];
      phases[8] = c[0];
      assertEquals((int) c[1], trace3Range.invoke(a, phases, 0, 3));
      assertEquals(c[3], a.traceOutT.getHi());
      assertEquals((int) c[1], trace3Range.invoke(a, phases, 0, 13));
      assertEquals(c[3], a.trace13RecR.getHi());
    }
    // The same band as last time leaves the scale alone.
    Meter m = new Meter();
    // The previous band already equals 2, so the band is returned unchanged and hi keeps the new
    // Meter's 100.
    assertEquals(2, meterRange.invoke(a, m, 230.0, 2));
    assertEquals(100, m.getHi());
  }

  @Test
  void lineZeroShorterThanFiftyLeavesSinglePhaseReadings() throws Exception {
    Applet1 a = start(Map.of("P_3Meter", "1"), LINE0.substring(0, 49) + "\n" + LINE1 + "\n");
    await(() -> a.meterOutT.getValue() == 229.9);
    assertEquals(0, a.meterIPVolt.getValue());
    assertEquals(0, a.meterCapacity.getValue());
    assertEquals(0, last(a.traceLoad));
  }
}
