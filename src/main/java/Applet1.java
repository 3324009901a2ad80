/*
 * Shows live electrical readings on dial meters and scrolling trace charts, either inside a web
 * page or in a 640x480 window when started through main. init calls jbInit, which reads the
 * caption parameters, derives every size from the applet's current size, and builds six hidden
 * panels through f_frame1, f_frame3 and f_frame13 and the set_* helpers. It also starts the
 * polling thread. Pare_compare then shows the panels whose parameter is "1" and sets the frame3
 * and frame13 flags. Every five seconds run reads javadata.htm, rescales meters and traces through
 * the check*Range methods when a value crosses a band, and pushes the new values. Checkboxes
 * switch single traces on and off through itemStateChanged.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.event.WindowStateListener;
import java.io.DataInputStream;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;

import vib.beans.AxisContainer;
import vib.beans.Meter;
import vib.beans.Trace;
import vib.utils.VIBPanel;

public class Applet1 extends Applet
    implements Runnable, ItemListener, ActionListener, WindowListener, WindowStateListener {

  /**
   * Screen size read once at construction; main centres the standalone window with it.
   */
  Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
  /**
   * Window size used only by main for the standalone frame; an applet in a page leaves both at
   * zero.
   */
  int w_window;
  int h_window;
  /**
   * Pale yellow fill shared by every panel and checkbox, so checkbox backgrounds blend with their
   * panel.
   */
  Color _background = new Color(0xFF, 0xFF, 0xE6);

  /**
   * Written by start and stop on the UI thread and read by the polling loop, so it is volatile for
   * the change to be seen without locking.
   */
  volatile boolean nonstop;

  /**Get a parameter value*/
  public String getParameter(String key, String def) {
    // Standalone runs read JVM system properties, for example -DP_Chart=1, in place of page
    // parameters. In a page, a missing parameter falls back to def.
    return isStandalone ? System.getProperty(key, def) :
        (getParameter(key) != null ? getParameter(key) : def);
  }
  /**
   * Starts at 1 and goes up once for each panel that Pare_compare makes visible.
   */
  int position = 1;

  /**
   * Set to true only by main before init, so getParameter and getCodeBase take their standalone
   * branches.
   */
  boolean isStandalone = false;
  /**Construct the applet*/
  public Applet1() {
  }

  /**Standalone runs have no page: the codebase property, or the working directory*/
  public URL getCodeBase() {
    // In a page the normal applet code base is returned unchanged.
    if (!isStandalone)
      return super.getCodeBase();
    try {
      // new File("") resolved to an absolute path is the working directory, so its file: URI is
      // the default base that run resolves javadata.htm against. A codebase property overrides it.
      return new URL(getParameter("codebase", new File("").getAbsoluteFile().toURI().toString()));
    } catch (MalformedURLException e) {
      // A malformed codebase property yields null. The URL built in run then resolves against no
      // base, and the exception there is swallowed by run's catch.
      return null;
    }
  }

  /**Main method: the applet in a window*/
  public static void main(String[] args) {
    // The applet runs with no page or stub, so isStandalone must be set before init for
    // getParameter and getCodeBase to avoid the applet context.
    Applet1 applet = new Applet1();
    applet.isStandalone = true;
    applet.w_window = 640;
    applet.h_window = 480;
    Frame frame = new Frame("Applet1");
    // The preferred size is set before pack so that the frame wraps a 640x480 applet plus its
    // decorations.
    applet.setPreferredSize(new Dimension(applet.w_window, applet.h_window));
    frame.add(applet, BorderLayout.CENTER);
    frame.pack();
    // Centres the window, for example (1920-656)/2 across on a 1920-wide screen when the packed
    // frame is 656 wide.
    frame.setLocation((applet.screenSize.width - frame.getWidth()) / 2,
        (applet.screenSize.height - frame.getHeight()) / 2);
    frame.addWindowListener(applet);
    frame.addWindowStateListener(applet);
    // init runs after pack, so getSize in jbInit returns the laid-out 640x480 that all meter, font
    // and chart sizes are derived from.
    applet.init();
    applet.start();
    frame.setVisible(true);
  }

  /**
   * Places a panel in one quadrant of a 1080x666 grid of 540x333 cells: slot 1 is top left, 2 top
   * right, 3 bottom left and 4 bottom right. Any other slot leaves the bounds as they were.
   */
  public void set_position(VIBPanel vpanel, int vslot)
  {
    if (vslot == 1)
      vpanel.setBounds(new Rectangle(0, 0, 540, 333));
    if (vslot == 2)
      vpanel.setBounds(new Rectangle(540, 0, 540, 333));
    if (vslot == 3)
      vpanel.setBounds(new Rectangle(0, 333, 540, 333));
    if (vslot == 4)
      vpanel.setBounds(new Rectangle(540, 333, 540, 333));
  }

  boolean frame3;
  boolean frame13;
  /**
   * Shows vpanel only when its parameter is exactly "1". The default "0" or any other value leaves
   * the panel hidden, as set_Panel left it.
   */
  public void Pare_compare(VIBPanel vpanel, String vstring)
  {
    String vpar = getParameter(vstring, "0");

    if (vpar.compareTo("1") == 0) {
      vpanel.setVisible(true);
    position++ ;
    // == compares references. It matches here because init passes the same string literals, and
    // Java interns literals. Either the meter or the chart panel of a frame turns on that frame's
    // data parsing.
    if (vstring == "P_3Meter" || vstring == "P_3Chart")
       frame3 = true;
    if (vstring == "P_13Meter" || vstring == "P_13Chart")
    frame13 = true;
    }
  }

  /**Get Applet information*/
  public String getAppletInfo() {
    return "Applet Information";
  }

  /**
   * Single-phase panels built by f_frame1: six meters in one panel and six traces in a chart
   * panel.
   */
  VIBPanel panelChart = new VIBPanel();
  VIBPanel panelMeter = new VIBPanel();

  Trace traceCapacity = new Trace();
  Trace traceLoad = new Trace();
  Trace traceTemp = new Trace();
  Trace traceFreq = new Trace();
  Trace traceIPVolt = new Trace();
  Trace traceOPVolt = new Trace();

  /**
   * Size of the single-phase chart area: the full applet height, and the width less 110 pixels for
   * the checkbox column.
   */
  int _c_height;
  int _c_width;
  AxisContainer axisContainer1 = new AxisContainer();

  Meter meterLoad = new Meter();
  Meter meterTemp = new Meter();
  Meter meterOPVolt = new Meter();
  Meter meterIPVolt = new Meter();
  Meter meterFreq = new Meter();
  Meter meterCapacity = new Meter();

  /**
   * One checkbox per single-phase trace. itemStateChanged matches them by identity.
   */
  Checkbox ckLoad = new Checkbox();
  Checkbox ckTemp = new Checkbox();
  Checkbox ckOPVolt = new Checkbox();
  Checkbox ckFreq = new Checkbox();
  Checkbox ckIPVolt = new Checkbox();
  Checkbox ckCapacity = new Checkbox();

  /**
   * Caption texts taken from T_* parameters in jbInit. They are joined with unit suffixes such as
   * "(V)" for labels and checkboxes.
   */
  String t_capacity;
  String t_load;
  String t_temp;
  String t_freq;
  String t_ipv;
  String t_opv;
  String t_rectifier;
  String t_reservse;
  String t_output;

  /**
   * Derived sizes set once in jbInit. With a 640x480 applet, _m_width is 208, _m_height 235,
   * _3m_height 145, _font_size 22 and _3font_size 16.
   */
  int _w_height;
  int _w_width;
  int _m_height;
  int _3m_height;
  int _m_width;
  int _font_size;
  int _3font_size;

  /**
   * Styles and places one trace toggle. It registers this applet as the item listener and starts
   * checked, so every checkbox matches a trace that is meant to be drawn.
   */
  public void set_ckbox(Checkbox vbox, String vlabel, Color vcolor,
					  Rectangle vrect, Panel vpanel)
  {
    vbox.setFont(new Font("Dialog", Font.PLAIN, _font_size - 2));
    vbox.setLabel(vlabel);
    vbox.setBackground(_background);
    vbox.setForeground(vcolor);
    vbox.setBounds(vrect);
    vbox.addItemListener(this);
    vbox.setState(true);
    vpanel.add(vbox, null);
  }


 // Initialize the applet
  public void init() {
    try {
      // jbInit builds all six panels hidden. Pare_compare must run after it, because it only
      // changes visibility on panels that already exist.
      jbInit();
      Pare_compare(panelChart, "P_Chart");
      Pare_compare(panelMeter, "P_Meter");
      Pare_compare(panel3Chart, "P_3Chart");
      Pare_compare(panel3Meter, "P_3Meter");
      Pare_compare(panel13Chart, "P_13Chart");
      Pare_compare(panel13Meter, "P_13Meter");
   }
    catch (Exception ex) {
      // Any failure while building is printed and init goes on, so the range reset below still
      // runs.
      ex.printStackTrace();
    }
    // Zero is outside the bands 1 to 3 that the check*Range methods return. The first reading of
    // each meter or trace group therefore always differs from the stored band and applies its
    // scale.
    rangeTrace = 0;
    rangeOPVolt = 0;
    rangeIPVolt = 0;
    // Clears all ten slots of both arrays: nine meter bands plus the trace band in slot 9.
    for(int i=0; i<10; i++) {
      rangeT[i] = 0;
      range13[i] = 0;
    }
  }

  /**
   * Sets a meter's geometry and zones. The meter is always added to panelMeter, whatever vpanel
   * is. A zero vhigh, vahigh or vuhigh skips that setter, so the meter keeps its earlier value for
   * it. meterTemp, for example, passes 0 for both vahigh and vuhigh.
   */
  public void set_meter(Panel vpanel, Meter vmeter, String vtitle, double valow, double vlow, double vhigh,
	      double vahigh, double vuhigh, int vtics, Rectangle vrect)
  {
    vmeter.setFont(new Font("Dialog", Font.PLAIN, _font_size - 2));
    // Needle centre, caption and value positions are fixed numbers in the meter's own coordinates.
    // They do not scale with vrect.
    vmeter.setCenterX(50);
    vmeter.setCenterY(88);
    vmeter.setTextX(32);
    vmeter.setValueY(98);
    vmeter.setValueX(43);
    vmeter.setLowLow(valow);
    vmeter.setLow(vlow);
    vmeter.setTicsPerLabel(vtics);
    vmeter.setBounds(vrect);
    vmeter.setRadius(48);

    if (vhigh != 0)
      vmeter.setHigh(vhigh);
    if (vahigh != 0)
      vmeter.setHighHigh(vahigh);
    if (vuhigh != 0)
      vmeter.setHi(vuhigh);

    panelMeter.add(vmeter, null);
  }

  /**
   * Sets up a per-phase meter with the fixed 0 to 160 volt scale and zones at 90, 130 and 160,
   * matching band 1 of checkMeterRange. vwhich 1 also colours the zones; any other value keeps the
   * meter's existing colours.
   */
  public void set_3meter(Panel vpanel, Meter vmeter, int vwhich, Rectangle vrect)
  {
    // Uses _3font_size, which is taken from the shorter three-row meter height, so the text fits
    // the smaller dials.
    vmeter.setFont(new Font("Dialog", Font.PLAIN, _3font_size - 2));
    vmeter.setCenterX(50);
    vmeter.setCenterY(88);
    vmeter.setTextX(30);
    vmeter.setValueY(98);
    vmeter.setValueX(43);
    vmeter.setRadius(50);
    vmeter.setThickness(10);
	vmeter.setBounds(vrect);
    vmeter.setTicsPerLabel(4);
    vmeter.setTicSpacing(5);
    vmeter.setTicLength(3);

    vmeter.setLowLow(0);
    vmeter.setLow(90);
    vmeter.setHigh(130);
    vmeter.setHighHigh(160);
    vmeter.setLongNeedle(false);

    if (vwhich == 1) {
      vmeter.setColorLowLow(Color.yellow);
      vmeter.setColorLow(Color.red);
      vmeter.setColorHigh(Color.red);
    }
    vmeter.setHi(160);
    vpanel.add(vmeter, null);
  }

  /**
   * Centred caption at vrect. A null vcolor is passed straight to setBackground, as the frame 3
   * and frame 13 chart headings do.
   */
  public void set_Label(Label vlabel, String vtext, Rectangle vrect,
	  Panel vpanel, Color vcolor, int vsize)
  {
    vlabel.setFont(new Font("Dialog", Font.PLAIN, vsize));
    vlabel.setAlignment(Label.CENTER);
    vlabel.setText(vtext);
    vlabel.setBounds(vrect);
    vlabel.setBackground(vcolor);
    vpanel.add(vlabel, null);
  }

  /**
   * Sets up the time axis that holds the traces: timebase 1, a width value of 120, a tick label
   * every 10 of 60 x ticks, 40 y ticks, and no scrolling or date.
   */
  public void set_axisContainer(AxisContainer vax, Rectangle vrect, Panel vpanel)
  {
    vax.setFont(new Font("Dialog", Font.PLAIN, _font_size));
    vax.setBackground(Color.lightGray);
    vax.setTimebase(1);
    vax.setWidthValue(120);
    vax.setXTicsPerLabel(10);
    vax.setXFormatter("ss");
    vax.setYNumberOfTics(40);
    vax.setXNumberOfTics(60);
    vax.setShowLabel(false);
    vax.setPanelLPercent(25);
    vax.setPanelBPercent(5);
    vax.setXScrolls(false);
    vax.setShowDate(false);
    vax.setBounds(vrect);
    vpanel.add(vax, null);
   }

  /**
   * Traces start at Hi 160, band 1. vboundary true turns off the trace's own axis, so only traces
   * given false draw one. These are traceIPVolt, traceOutT and trace13OutT. A null vcolor keeps
   * the trace's default foreground.
   */
  public void set_Trace(Trace vtrace, boolean vboundary, Color vcolor,
	  Rectangle vrect, AxisContainer vax)
  {
    vtrace.setHi(160);
    vtrace.setBounds(vrect);
    vtrace.setDrawRanges(false);
    vtrace.setDoubleBuffered(true);
    if (vboundary) vtrace.setDrawAxis(false);
    if (vcolor != null)
      vtrace.setForeground(vcolor);
    vax.add(vtrace, null);
  }

  /**
   * Each panel starts hidden with no layout manager, so every child keeps the exact bounds given
   * by the set_* helpers.
   */
  public void set_Panel(Panel vpanel, Rectangle vrect)
  {
      vpanel.setBackground(_background);
    vpanel.setVisible(false);
    vpanel.setBounds(vrect);
    // Replaces the width and height just set from vrect with the screen size and keeps only
    // vrect's position.
    vpanel.setSize(Toolkit.getDefaultToolkit().getScreenSize());
    vpanel.setLayout(null);
    this.add(vpanel, null);
  }

public void f_frame1()
{
  // panel meter
  set_Panel(panelMeter, new Rectangle(0, 0, _m_width * 3 + 15, _m_height * 2 + 10));

  set_Label(label_ip, t_ipv + "(V)", new Rectangle(0, 1,
	_m_width, _font_size + 5), panelMeter, Color.lightGray, _font_size - 2);
  set_Label(label_op, t_opv + "(V)", new Rectangle(_m_width + 5, 1,
	_m_width, _font_size + 5), panelMeter, Color.lightGray, _font_size - 2);
  set_Label(label_tm, t_temp + "(C)", new Rectangle(_m_width * 2 + 10, 1,
	_m_width, _font_size + 5), panelMeter, Color.lightGray, _font_size - 2);
  set_Label(label_fr, t_freq + "(Hz)", new Rectangle(0, _m_height + 6,
	_m_width, _font_size + 5), panelMeter, Color.lightGray, _font_size - 2);
  set_Label(label_lo, t_load + "(%)", new Rectangle(_m_width + 5, _m_height + 6,
	_m_width, _font_size + 5), panelMeter, Color.lightGray, _font_size - 2);
  set_Label(label_ca, t_capacity + "(%)", new Rectangle(_m_width * 2 + 10, _m_height + 6,
	_m_width, _font_size + 5), panelMeter, Color.lightGray, _font_size - 2);

  // Colours and tick spacing are set here before set_meter, because set_meter sets only geometry
  // and thresholds and would not restore them.
  meterOPVolt.setColorLow(Color.red);
  meterOPVolt.setColorHigh(Color.red);
  meterOPVolt.setTicSpacing(10);

  meterIPVolt.setLongNeedle(true);
  meterIPVolt.setColorLowLow(Color.yellow);
  meterIPVolt.setColorLow(Color.red);
  meterIPVolt.setColorHigh(Color.red);
  meterIPVolt.setTicSpacing(10);

  meterFreq.setColorLowLow(Color.orange);
  meterCapacity.setColorLowLow(Color.red);
  meterCapacity.setColorLow(Color.orange);
  meterCapacity.setColorHigh(Color.cyan);
  meterCapacity.setColorHighHigh(Color.blue);

  // Both voltage meters start on the 0 to 160 scale with zones at 90, 130 and 160. checkMeterRange
  // later replaces these values when a reading changes band.
  set_meter(panelMeter, meterIPVolt, t_ipv + "(V)", 0.0, 90, 130, 160, 160,
						  2, new Rectangle(0, 0, _m_width, _m_height));
  set_meter(panelMeter, meterOPVolt, t_opv + "(V)", 0.0, 90, 130, 160, 160,
						  2, new Rectangle(_m_width + 5, 0, _m_width, _m_height));
  set_meter(panelMeter, meterTemp, t_temp + "(C)", 30, 60, 60, 0, 0,
	  4, new Rectangle(_m_width * 2 + 10, 0, _m_width, _m_height));
  // Frequency passes vhigh 0, so only LowLow 40, Low 80 and HighHigh 80 are applied.
  set_meter(panelMeter, meterFreq, t_freq + "(Hz)", 40, 80, 0, 80, 0,
	  4, new Rectangle(0, _m_height + 5, _m_width, _m_height));
  set_meter(panelMeter, meterLoad, t_load + "(%)", 20, 60, 60, 100, 120,
	  4, new Rectangle(_m_width + 5, _m_height + 5, _m_width, _m_height));
  set_meter(panelMeter, meterCapacity, t_capacity + "(%)", 20, 60, 60, 80, 0,
	  4, new Rectangle(_m_width * 2 + 10, _m_height + 5, _m_width, _m_height));

  // panel chart
  set_Panel(panelChart, new Rectangle(0, 0, _c_width + 105, _c_height));

  traceIPVolt.setColoredAxis(false);

  // Bounds of each trace inside the axis container are small fixed rectangles; only traceIPVolt
  // keeps its own axis.
  set_Trace(traceIPVolt, false, null, new Rectangle(3, 4, 48, 53),
		  axisContainer1);
  set_Trace(traceOPVolt, true, Color.red, new Rectangle(62, 13, 60, 33),
	  axisContainer1);
  set_Trace(traceTemp, true, Color.green, new Rectangle(109, 17, 47, 27),
	  axisContainer1);
  set_Trace(traceFreq, true, Color.pink, new Rectangle(217, 15, 36, 40),
	  axisContainer1);
  set_Trace(traceLoad, true, Color.blue, new Rectangle(147, 7, 44, 47),
	  axisContainer1);
  set_Trace(traceCapacity, true, Color.orange, new Rectangle(203, 22, 21, 31),
	  axisContainer1);

  // ck box
  set_ckbox(ckIPVolt, t_ipv + "(V)", Color.black, new Rectangle(0, 10,
	_font_size * 9, _font_size + 10), panelChart);
  set_ckbox(ckOPVolt, t_opv + "(V)", Color.red, new Rectangle(0, _font_size + 20,
	_font_size * 9, _font_size + 10), panelChart);
  set_ckbox(ckTemp, t_temp + "(C)", Color.green, new Rectangle(0, _font_size * 2 + 30,
	_font_size * 9, _font_size + 10), panelChart);
  set_ckbox(ckFreq, t_freq + "(Hz)", Color.pink, new Rectangle(0, _font_size * 3 + 40,
	_font_size * 9, _font_size + 10), panelChart);
  set_ckbox(ckLoad, t_load + "(%)", Color.blue, new Rectangle(0, _font_size * 4 + 50,
	_font_size * 9, _font_size + 10), panelChart);
  set_ckbox(ckCapacity, t_capacity + "(%)", Color.orange, new Rectangle(0, _font_size * 5 + 60,
	_font_size * 9, _font_size + 10), panelChart);

  // The axis container begins right of the checkbox column. At _font_size 22 and _c_width 530 it
  // sits at x 235, is 464 wide and spans the full height.
  set_axisContainer(axisContainer1, new Rectangle(_font_size * 10 + 15, 0,
	_c_width - _font_size * 3, _c_height), panelChart);
}


Meter meterRecT = new Meter();
Meter meterRecS = new Meter();
Meter meterRecR = new Meter();
Meter meterResT = new Meter();
Meter meterResS = new Meter();
Meter meterResR = new Meter();
Meter meterOutT = new Meter();
Meter meterOutS = new Meter();
Meter meterOutR = new Meter();

VIBPanel panel3Chart = new VIBPanel();
VIBPanel panel3Meter = new VIBPanel();

Trace traceResS = new Trace();
Trace traceResR = new Trace();
Trace traceRecR = new Trace();
Trace traceResT = new Trace();
Trace traceRecT = new Trace();
Trace traceRecS = new Trace();
Trace traceOutT = new Trace();
Trace traceOutS = new Trace();
Trace traceOutR = new Trace();

Checkbox ckResS = new Checkbox();
Checkbox ckOutT = new Checkbox();
Checkbox ckResR = new Checkbox();
Checkbox ckOutR = new Checkbox();
Checkbox ckOutS = new Checkbox();
Checkbox ckResT = new Checkbox();
Checkbox ckRecS = new Checkbox();
Checkbox ckRecR = new Checkbox();
Checkbox ckRecT = new Checkbox();

Label labelRec = new Label();
Label labelRes = new Label();
Label labelOut = new Label();
Label label9 = new Label();
Label label8 = new Label();
Label label7 = new Label();
/**
 * status1 and status13 receive sizing text in jbInit. No code shown adds them to a panel.
 */
Label status1 = new Label();

Label label_ip = new Label();
Label label_op = new Label();
Label label_tm = new Label();
Label label_fr = new Label();
Label label_lo = new Label();
Label label_ca = new Label();
Label label_CR = new Label(), label_SR = new Label(), label_OR = new Label(),
    label_CS = new Label(), label_SS = new Label(), label_OS = new Label();
Label label_CT = new Label(), label_ST = new Label(), label_OT = new Label();

/**
 * Frame 3 and 13 chart area: full height and the applet width less 90 pixels.
 */
int _3c_height;
int _3c_width;

AxisContainer axisContainer3 = new AxisContainer();

public void f_frame3()
{
 // panel meter
  set_Panel(panel3Meter, new Rectangle(0, 0,
	_m_width * 3 + 15, _m_height * 3 + 15));

  // Each caption sits on top of its meter's cell at the same position. The third row's captions
  // are placed at * 2 + 11, one pixel lower than that row's meters.
  set_Label(label_CR, t_rectifier + "(V)  V-R", new Rectangle(0, 0,
	_m_width, _3font_size + 3), panel3Meter, Color.lightGray, _3font_size - 2);
  set_Label(label_SR, t_reservse + "(V)  V-R", new Rectangle(0, _3m_height + 5,
	_m_width, _3font_size + 3), panel3Meter, Color.lightGray, _3font_size - 2);
  set_Label(label_OR, t_output + "(V)  V-R", new Rectangle(0, _3m_height * 2 + 11,
	_m_width, _3font_size + 3), panel3Meter, Color.lightGray, _3font_size - 2);

  set_Label(label_CS, t_rectifier + "(V)  V-S", new Rectangle(_m_width + 5, 0,
	_m_width, _3font_size + 3), panel3Meter, Color.lightGray, _3font_size - 2);
  set_Label(label_SS, t_reservse + "(V)  V-S", new Rectangle(_m_width + 5,
	_3m_height + 5, _m_width, _3font_size + 3), panel3Meter, Color.lightGray, _3font_size - 2);
  set_Label(label_OS, t_output + "(V)  V-S", new Rectangle(_m_width + 5,
	_3m_height * 2 + 11, _m_width, _3font_size + 3), panel3Meter, Color.lightGray, _3font_size - 2);

  set_Label(label_CT, t_rectifier + "(V)  V-T", new Rectangle(_m_width * 2 + 10, 0,
	_m_width, _3font_size + 3), panel3Meter, Color.lightGray, _3font_size - 2);
  set_Label(label_ST, t_reservse + "(V)  V-T", new Rectangle(_m_width * 2 + 10,
	_3m_height + 5, _m_width, _3font_size + 3), panel3Meter, Color.lightGray, _3font_size - 2);
  set_Label(label_OT, t_output + "(V)  V-T", new Rectangle(_m_width * 2 + 10,
	_3m_height * 2 + 11, _m_width, _3font_size + 3), panel3Meter, Color.lightGray, _3font_size - 2);

  set_3meter(panel3Meter, meterRecR, 1, new Rectangle(0, 0, _m_width, _3m_height));
  set_3meter(panel3Meter, meterResR, 1, new Rectangle(0, _3m_height + 5, _m_width, _3m_height));
  set_3meter(panel3Meter, meterOutR, 1, new Rectangle(0, _3m_height * 2 + 10, _m_width, _3m_height));
  set_3meter(panel3Meter, meterRecS, 1, new Rectangle(_m_width + 5, 0, _m_width, _3m_height));
  set_3meter(panel3Meter, meterResS, 1, new Rectangle(_m_width + 5, _3m_height + 5, _m_width, _3m_height));
  set_3meter(panel3Meter, meterOutS, 1, new Rectangle(_m_width + 5, _3m_height * 2 + 10, _m_width, _3m_height));
  set_3meter(panel3Meter, meterRecT, 1, new Rectangle(_m_width * 2 + 10, 0, _m_width, _3m_height));
  set_3meter(panel3Meter, meterResT, 1, new Rectangle(_m_width * 2 + 10, _3m_height + 5, _m_width, _3m_height));
  set_3meter(panel3Meter, meterOutT, 1, new Rectangle(_m_width * 2 + 10, _3m_height * 2 + 10, _m_width, _3m_height));


  // panel chart
  set_Panel(panel3Chart, new Rectangle(0, 0, _3c_width + 85, _3c_height));

  // Chart headings split the checkbox column into three groups of three. At _font_size 22 the
  // headings sit at y 0, 108 and 216.
  set_Label(labelRec, t_rectifier + "(V)", new Rectangle(5, 0,
	_font_size * 8, _font_size + 5), panel3Chart, null, _font_size);
  set_Label(labelRes, t_reservse + "(V)", new Rectangle(5, _font_size * 4 + 20,
	_font_size * 8, _font_size + 5), panel3Chart, null, _font_size);
  set_Label(labelOut, t_output + "(V)", new Rectangle(5, _font_size * 8 + 40,
	_font_size * 8, _font_size + 5), panel3Chart, null, _font_size);

  // Per-phase checkboxes are fixed at 50 pixels wide and stepped by _font_size + 5 under their
  // heading.
  set_ckbox(ckRecR, "V-R", Color.red, new Rectangle(0, _font_size + 5,
	50, _font_size + 2), panel3Chart);
  set_ckbox(ckRecS, "V-S", Color.blue, new Rectangle(0, _font_size * 2 + 10,
	50, _font_size + 2), panel3Chart);
  set_ckbox(ckRecT, "V-T", Color.orange, new Rectangle(0, _font_size * 3 + 15,
	50, _font_size + 2), panel3Chart);
  set_ckbox(ckResR, "V-R", Color.pink, new Rectangle(0, _font_size * 5 + 25,
	50, _font_size + 2), panel3Chart);
  set_ckbox(ckResS, "V-S", Color.gray, new Rectangle(0, _font_size * 6 + 30,
	50, _font_size + 2), panel3Chart);
  set_ckbox(ckResT, "V-T", Color.green, new Rectangle(0, _font_size * 7 + 35,
	50, _font_size + 2), panel3Chart);
  set_ckbox(ckOutR, "V-R", Color.magenta, new Rectangle(0, _font_size * 9 + 45,
	50, _font_size + 2), panel3Chart);
  set_ckbox(ckOutS, "V-S", Color.cyan, new Rectangle(0, _font_size * 10 + 50,
	50, _font_size + 2), panel3Chart);
  set_ckbox(ckOutT, "V-T", Color.black, new Rectangle(0, _font_size * 11 + 55,
	50, _font_size + 2), panel3Chart);

  // All nine traces share axisContainer3; only traceOutT keeps its own axis. The colours match the
  // checkboxes that toggle them.
  set_Trace(traceOutR, true, Color.magenta, new Rectangle(0, 0, 44, 47),
		  axisContainer3);
  set_Trace(traceOutS, true, Color.cyan, new Rectangle(56, 15, 21, 31),
		  axisContainer3);
  set_Trace(traceOutT, false, Color.black, new Rectangle(70, 8, 36, 40),
		  axisContainer3);

  set_Trace(traceRecR, true, Color.red, new Rectangle(109, 17, 47, 27),
	  axisContainer3);
  set_Trace(traceRecS, true, Color.blue, new Rectangle(62, 13, 60, 33),
	  axisContainer3);
  set_Trace(traceRecT, true, Color.orange, new Rectangle(3, 4, 48, 53),
		  axisContainer3);

  set_Trace(traceResR, true, Color.pink, new Rectangle(147, 7, 44, 47),
	  axisContainer3);
  set_Trace(traceResS, true, Color.gray, new Rectangle(203, 22, 21, 31),
	  axisContainer3);
  set_Trace(traceResT, true, Color.green, new Rectangle(217, 15, 36, 40),
	  axisContainer3);

  // Same placement rule as the single-phase axis, using the frame 3 chart size.
  set_axisContainer(axisContainer3, new Rectangle(_font_size * 10 + 15, 0,
			_3c_width - _font_size * 3, _3c_height), panel3Chart);
}

Meter meter13RecT = new Meter();
Meter meter13RecS = new Meter();
Meter meter13RecR = new Meter();
Meter meter13ResT = new Meter();
Meter meter13ResS = new Meter();
Meter meter13ResR = new Meter();
Meter meter13OutT = new Meter();
Meter meter13OutS = new Meter();
Meter meter13OutR = new Meter();

VIBPanel panel13Chart = new VIBPanel();
VIBPanel panel13Meter = new VIBPanel();

Trace trace13ResS = new Trace();
Trace trace13ResR = new Trace();
Trace trace13RecR = new Trace();
Trace trace13ResT = new Trace();
Trace trace13RecT = new Trace();
Trace trace13RecS = new Trace();
Trace trace13OutT = new Trace();
Trace trace13OutS = new Trace();
Trace trace13OutR = new Trace();

Checkbox ck13ResS = new Checkbox();
Checkbox ck13OutT = new Checkbox();
Checkbox ck13ResR = new Checkbox();
Checkbox ck13OutR = new Checkbox();
Checkbox ck13OutS = new Checkbox();
Checkbox ck13ResT = new Checkbox();
Checkbox ck13RecS = new Checkbox();
Checkbox ck13RecR = new Checkbox();
Checkbox ck13RecT = new Checkbox();

Label label13Rec = new Label();
Label label13Res = new Label();
Label label13Out = new Label();
Label status13 = new Label();

Label label13_ip = new Label();
Label label13_op = new Label();
Label label13_tm = new Label();
Label label13_fr = new Label();
Label label13_lo = new Label();
Label label13_ca = new Label();
Label label13_CR = new Label(), label13_SR = new Label(), label13_OR = new Label(),
    label13_CS = new Label(), label13_SS = new Label(), label13_OS = new Label();
Label label13_CT = new Label(), label13_ST = new Label(), label13_OT = new Label();

AxisContainer axisContainer13 = new AxisContainer();

/**
 * Builds frame 13 like f_frame3, except that the bottom row of meters, captions and checkboxes
 * shows output volt, load and capacity.
 */
public void f_frame13()
{
 // panel meter
  set_Panel(panel13Meter, new Rectangle(0, 0,
	_m_width * 3 + 15, _m_height * 3 + 15));

  set_Label(label13_CR, t_rectifier + "(V)  V-R", new Rectangle(0, 0,
	_m_width, _3font_size + 3), panel13Meter, Color.lightGray, _3font_size - 2);
  set_Label(label13_SR, t_reservse + "(V)  V-R", new Rectangle(0, _3m_height + 5,
	_m_width, _3font_size + 3), panel13Meter, Color.lightGray, _3font_size - 2);
  // Bottom-row captions use the single-phase texts: output volt, load and capacity.
  set_Label(label13_OR, t_opv + "(V)", new Rectangle(0, _3m_height * 2 + 11,
	_m_width, _3font_size + 3), panel13Meter, Color.lightGray, _3font_size - 2);

  set_Label(label13_CS, t_rectifier + "(V)  V-S", new Rectangle(_m_width + 5, 0,
	_m_width, _3font_size + 3), panel13Meter, Color.lightGray, _3font_size - 2);
  set_Label(label13_SS, t_reservse + "(V)  V-S", new Rectangle(_m_width + 5,
	_3m_height + 5, _m_width, _3font_size + 3), panel13Meter, Color.lightGray, _3font_size - 2);
  set_Label(label13_OS, t_load + "(%)", new Rectangle(_m_width + 5,
	_3m_height * 2 + 11, _m_width, _3font_size + 3), panel13Meter, Color.lightGray, _3font_size - 2);

  set_Label(label13_CT, t_rectifier + "(V)  V-T", new Rectangle(_m_width * 2 + 10, 0,
	_m_width, _3font_size + 3), panel13Meter, Color.lightGray, _3font_size - 2);
  set_Label(label13_ST, t_reservse + "(V)  V-T", new Rectangle(_m_width * 2 + 10,
	_3m_height + 5, _m_width, _3font_size + 3), panel13Meter, Color.lightGray, _3font_size - 2);
  set_Label(label13_OT, t_capacity + "(%)", new Rectangle(_m_width * 2 + 10,
	_3m_height * 2 + 11, _m_width, _3font_size + 3), panel13Meter, Color.lightGray, _3font_size - 2);

  set_3meter(panel13Meter, meter13RecR, 1, new Rectangle(0, 0, _m_width, _3m_height));
  set_3meter(panel13Meter, meter13ResR, 1, new Rectangle(0, _3m_height + 5, _m_width, _3m_height));
  // vwhich 0 keeps set_3meter's colours off for the bottom row, which receives its own colours and
  // scales below.
  set_3meter(panel13Meter, meter13OutR, 0, new Rectangle(0, _3m_height * 2 + 10, _m_width, _3m_height));

  set_3meter(panel13Meter, meter13RecS, 1, new Rectangle(_m_width + 5, 0, _m_width, _3m_height));
  set_3meter(panel13Meter, meter13ResS, 1, new Rectangle(_m_width + 5, _3m_height + 5, _m_width, _3m_height));
  set_3meter(panel13Meter, meter13OutS, 0, new Rectangle(_m_width + 5, _3m_height * 2 + 10, _m_width, _3m_height));

  set_3meter(panel13Meter, meter13RecT, 1, new Rectangle(_m_width * 2 + 10, 0, _m_width, _3m_height));
  set_3meter(panel13Meter, meter13ResT, 1, new Rectangle(_m_width * 2 + 10, _3m_height + 5, _m_width, _3m_height));
  set_3meter(panel13Meter, meter13OutT, 0, new Rectangle(_m_width * 2 + 10, _3m_height * 2 + 10, _m_width, _3m_height));

  // bottom row shows output volt, load and capacity
  meter13OutR.setColorLow(Color.red);
  meter13OutR.setColorHigh(Color.red);
  meter13OutR.setTicSpacing(10);
  meter13OutR.setTicsPerLabel(2);

  // Output volt keeps the 0 to 160 voltage scale; checkMeterRange may later move it to a higher
  // band.
  meter13OutR.setLowLow(0);
  meter13OutR.setLow(90);
  meter13OutR.setHigh(130);
  meter13OutR.setHighHigh(160);
  meter13OutR.setHi(160);
  panel13Meter.add(meter13OutR, null);

  meter13OutS.setColorLowLow(Color.blue);
  meter13OutS.setColorLow(Color.cyan);
  meter13OutS.setColorHigh(Color.orange);
  meter13OutS.setColorHighHigh(Color.red);
  meter13OutS.setTicsPerLabel(4);

  // Load zones repeat meterLoad in frame 1: 20, 60, 60 and 100, with a scale top of 120.
  meter13OutS.setLowLow(20);
  meter13OutS.setLow(60);
  meter13OutS.setHigh(60);
  meter13OutS.setHighHigh(100);
  meter13OutS.setHi(120);
  panel13Meter.add(meter13OutS, null);

  meter13OutT.setColorLowLow(Color.red);
  meter13OutT.setColorLow(Color.orange);
  meter13OutT.setColorHigh(Color.cyan);
  meter13OutT.setColorHighHigh(Color.blue);
  meter13OutT.setTicsPerLabel(4);

  // Capacity zones repeat meterCapacity: 20, 60, 60 and 80. Its Hi stays at set_3meter's 160,
  // because no setHi call follows.
  meter13OutT.setLowLow(20);
  meter13OutT.setLow(60);
  meter13OutT.setHigh(60);
  meter13OutT.setHighHigh(80);
  panel13Meter.add(meter13OutT, null);

  // panel chart
  set_Panel(panel13Chart, new Rectangle(0, 0, _3c_width + 85, _3c_height));

  set_Label(label13Rec, t_rectifier + "(V)", new Rectangle(5, 0,
	_font_size * 9, _font_size + 5), panel13Chart, null, _font_size);
  set_Label(label13Res, t_reservse + "(V)", new Rectangle(5, _font_size * 4 + 20,
	_font_size * 9, _font_size + 5), panel13Chart, null, _font_size);
  // The third heading is a single space, because the bottom checkboxes carry their own full
  // captions.
  set_Label(label13Out, " ", new Rectangle(5, _font_size * 8 + 40,
	_font_size * 10, _font_size + 5), panel13Chart, null, _font_size);

  set_ckbox(ck13RecR, "V-R", Color.red, new Rectangle(0, _font_size + 5,
	50, _font_size + 2), panel13Chart);
  set_ckbox(ck13RecS, "V-S", Color.blue, new Rectangle(0, _font_size * 2 + 10,
	50, _font_size + 2), panel13Chart);
  set_ckbox(ck13RecT, "V-T", Color.orange, new Rectangle(0, _font_size * 3 + 15,
	50, _font_size + 2), panel13Chart);
  set_ckbox(ck13ResR, "V-R", Color.pink, new Rectangle(0, _font_size * 5 + 25,
	50, _font_size + 2), panel13Chart);
  set_ckbox(ck13ResS, "V-S", Color.gray, new Rectangle(0, _font_size * 6 + 30,
	50, _font_size + 2), panel13Chart);
  set_ckbox(ck13ResT, "V-T", Color.green, new Rectangle(0, _font_size * 7 + 35,
	50, _font_size + 2), panel13Chart);
  // Bottom checkboxes are widened by multiples of _font_size so that their longer captions fit.
  set_ckbox(ck13OutR, t_opv + "(V)", Color.magenta, new Rectangle(0, _font_size * 9 + 45,
	_font_size * 7, _font_size + 2), panel13Chart);
  set_ckbox(ck13OutS, t_load + "(%)", Color.cyan, new Rectangle(0, _font_size * 10 + 50,
	_font_size * 5, _font_size + 2), panel13Chart);
  set_ckbox(ck13OutT, t_capacity + "(%)", Color.black, new Rectangle(0, _font_size * 11 + 55,
	_font_size * 6, _font_size + 2), panel13Chart);

  set_Trace(trace13OutR, true, Color.magenta, new Rectangle(0, 0, 44, 47),
		  axisContainer13);
  set_Trace(trace13OutS, true, Color.cyan, new Rectangle(56, 15, 21, 31),
		  axisContainer13);
  set_Trace(trace13OutT, false, Color.black, new Rectangle(70, 8, 36, 40),
		  axisContainer13);

  set_Trace(trace13RecR, true, Color.red, new Rectangle(109, 17, 47, 27),
	  axisContainer13);
  set_Trace(trace13RecS, true, Color.blue, new Rectangle(62, 13, 60, 33),
	  axisContainer13);
  set_Trace(trace13RecT, true, Color.orange, new Rectangle(3, 4, 48, 53),
		  axisContainer13);

  set_Trace(trace13ResR, true, Color.pink, new Rectangle(147, 7, 44, 47),
	  axisContainer13);
  set_Trace(trace13ResS, true, Color.gray, new Rectangle(203, 22, 21, 31),
	  axisContainer13);
  set_Trace(trace13ResT, true, Color.green, new Rectangle(217, 15, 36, 40),
	  axisContainer13);

  set_axisContainer(axisContainer13, new Rectangle(_font_size * 10 + 15, 0,
			_3c_width - _font_size * 3, _3c_height), panel13Chart);
}

  //Component initialization
  private void jbInit() throws Exception  {
    // Polling starts here, before the panels exist. The run loop catches any exception from meters
    // that are not yet set up.
    start();

    this.setLayout(new BorderLayout());

    // Caption texts come from parameters with English defaults, so a page that sets none still
    // shows labels.
    t_capacity = getParameter("T_capacity", "Capacity");
    t_load = getParameter("T_load", "Load");
    t_temp = getParameter("T_temp", "Temperature");
    t_freq = getParameter("T_freq", "Frequency");
    t_ipv = getParameter("T_inputv", "Input Volt");
    t_opv = getParameter("T_outputv", "Output Volt");
    t_rectifier = getParameter("T_rectifier", "Rectifier");
    t_reservse = getParameter("T_reservse", "Reservse");
    t_output = getParameter("T_output", "Output");

    // All sizes come from the applet's size at this moment. If the applet has not been laid out,
    // the size is zero and every derived size is zero or negative.
    _w_height = getSize().height;
    _w_width  = getSize().width;
    // Two meter rows for frame 1 and three rows for frames 3 and 13, each minus gap space. Width
    // is split into three columns less a 5-pixel gap.
    _m_height = _w_height / 2 - 5;
    _3m_height = _w_height / 3 - 15;
    _m_width = _w_width / 3 - 5;
    // The font follows the smaller of one tenth of a cell's width and height plus 2. At 208 by 235
    // this gives min(22, 25) = 22; with the 145-pixel three-row height it gives min(22, 16) = 16.
    _font_size = Math.min((_m_width / 10 + 2), (_m_height / 10 + 2));
    _3font_size = Math.min((_m_width / 10 + 2), (_3m_height / 10 + 2));

     status1.setBounds(new Rectangle(0, 0, 574, 20));
     status1.setText(" F : " + (_m_width / 10) + " W : " + _m_width + " H : " + _m_height);

     status13.setBounds(new Rectangle(0, 0, 574, 20));
     status13.setText(" F : " + (_m_width / 10) + " W : " + _m_width + " H : " + _m_height);

   _c_height = _w_height;
   _c_width = _w_width - 110;
   _3c_height = _w_height;
   _3c_width = _w_width - 90;

    // Builds all three frames whatever the parameters say; init later shows only the selected
    // panels.
    f_frame1();
      f_frame3();

      f_frame13();
  }

  public String[][] getParameterInfo() {
    return null;
  }

  /**
   * Polls javadata.htm next to the code base every five seconds until stop() clears nonstop and
   * thread, or start() hands polling to a new thread. A bad file skips one poll. Line
   * 0 of the file is a fixed-column record and line 1 is nine comma-separated numbers; the frame 3
   * and frame 13 blocks read line 1, and the single-phase block and the bottom row of frame 13
   * read line 0.
   */
  public void run() {
    // The loop runs only while this thread is the current one. After stop, or after start hands
    // polling to a new thread, an older thread ends at its next check, which may be up to five
    // seconds later.
    while (nonstop && thread == Thread.currentThread()) {
     try {
      int i = 0;
      // Resolved against getCodeBase, so a standalone run reads javadata.htm from the working
      // directory or the codebase property.
      URL u = new URL(getCodeBase(), "javadata.htm");
      URLConnection uc;
      DataInputStream dstream;
      uc = u.openConnection();
      // Caching is off so that each poll fetches the current file.
      uc.setUseCaches(false);
      dstream = new DataInputStream(uc.getInputStream());
      // Only lines 0 and 1 are used; reading stops after the fifth line.
      String strg[] = new String[5];
      // readLine on DataInputStream reads bytes up to a line end without charset decoding. A file
      // with fewer than five lines leaves the later slots null.
      while (i < strg.length && (strg[i] = dstream.readLine()) != null) {
         i++;
       }
       dstream.close();

      if (frame3){
        double[] vdata = new double[9];
        StringTokenizer t1 = new StringTokenizer(strg[1], ",");
        for (i = 0; i < 9; i++) {
          // Fewer than nine fields, or a field that is not a number, throws before any frame 3
          // value is set. The outer catch then skips the rest of this poll, including the frame 13
          // and single-phase blocks.
          vdata[i] = Double.valueOf(t1.nextToken()).doubleValue();
        }
        // Slot 9 holds the band of the trace group. checkTrace3Range rescales all nine frame 3
        // traces only when the highest of the nine values changes band.
        rangeT[9] = checkTrace3Range(vdata,rangeT[9],3);

        // Each meter is rescaled before its value is set, so the needle lands on a scale that
        // covers it. For example, 230 moves the meter to the 160 to 320 band first.
        rangeT[0] = checkMeterRange(meterRecR,vdata[0],rangeT[0]);
        meterRecR.setValue(vdata[0]);
        traceRecR.setValue(vdata[0]);

        rangeT[1] = checkMeterRange(meterRecS,vdata[1],rangeT[1]);
        meterRecS.setValue(vdata[1]);
        traceRecS.setValue(vdata[1]);

        rangeT[2] = checkMeterRange(meterRecT,vdata[2],rangeT[2]);
        meterRecT.setValue(vdata[2]);
        traceRecT.setValue(vdata[2]);

        rangeT[3] = checkMeterRange(meterResR,vdata[3],rangeT[3]);
        meterResR.setValue(vdata[3]);
        traceResR.setValue(vdata[3]);

        rangeT[4] = checkMeterRange(meterResS,vdata[4],rangeT[4]);
        meterResS.setValue(vdata[4]);
        traceResS.setValue(vdata[4]);

        rangeT[5] = checkMeterRange(meterResT,vdata[5],rangeT[5]);
        meterResT.setValue(vdata[5]);
        traceResT.setValue(vdata[5]);

        rangeT[6] = checkMeterRange(meterOutR,vdata[6],rangeT[6]);
        meterOutR.setValue(vdata[6]);
        traceOutR.setValue(vdata[6]);

        rangeT[7] = checkMeterRange(meterOutS,vdata[7],rangeT[7]);
        meterOutS.setValue(vdata[7]);
        traceOutS.setValue(vdata[7]);

        rangeT[8] = checkMeterRange(meterOutT,vdata[8],rangeT[8]);
        meterOutT.setValue(vdata[8]);
        traceOutT.setValue(vdata[8]);

      }
      if (frame13){
        double[] vdata = new double[9];
        StringTokenizer t1 = new StringTokenizer(strg[1], ",");
        for (i = 0; i < 9; i++) {
          vdata[i] = Double.valueOf(t1.nextToken()).doubleValue();
        }

        // The frame 13 trace band is taken from all nine line-1 values, including slots 6 to 8,
        // although the bottom traces show line-0 values.
        range13[9] = checkTrace3Range(vdata,range13[9],13);

        range13[0] = checkMeterRange(meter13RecR,vdata[0],range13[0]);
        meter13RecR.setValue(vdata[0]);
        trace13RecR.setValue(vdata[0]);

        range13[1] = checkMeterRange(meter13RecS,vdata[1],range13[1]);
        meter13RecS.setValue(vdata[1]);
        trace13RecS.setValue(vdata[1]);

        range13[2] = checkMeterRange(meter13RecT,vdata[2],range13[2]);
        meter13RecT.setValue(vdata[2]);
        trace13RecT.setValue(vdata[2]);

        range13[3] = checkMeterRange(meter13ResR,vdata[3],range13[3]);
        meter13ResR.setValue(vdata[3]);
        trace13ResR.setValue(vdata[3]);

        range13[4] = checkMeterRange(meter13ResS,vdata[4],range13[4]);
        meter13ResS.setValue(vdata[4]);
        trace13ResS.setValue(vdata[4]);

        range13[5] = checkMeterRange(meter13ResT,vdata[5],range13[5]);
        meter13ResT.setValue(vdata[5]);
        trace13ResT.setValue(vdata[5]);

        double outvr = Double.valueOf(strg[0].substring(13,18)).doubleValue();
        double outir = Double.valueOf(strg[0].substring(1,6)).doubleValue();

        // Updates the shared rangeTrace, so the band of the six single-phase traces can change
        // here even when only frame 13 is shown.
        rangeTrace = checkTraceRange(outir,outvr,rangeTrace);

        range13[6] = checkMeterRange(meter13OutR,outvr,range13[6]);
        meter13OutR.setValue(outvr);
        trace13OutR.setValue(outvr);

        // Load, columns 19 to 21, and capacity, columns 47 to 49, are set without a band check, so
        // those meters keep the scales set in f_frame13.
        outvr = Double.valueOf(strg[0].substring(19,22)).doubleValue();
        meter13OutS.setValue(outvr);
        trace13OutS.setValue(outvr);

        outvr = Double.valueOf(strg[0].substring(47,50)).doubleValue();
        meter13OutT.setValue(outvr);
        trace13OutT.setValue(outvr);

      }
// normal data
     if (strg[0].length() >= 50){
        double opvolt = Double.valueOf(strg[0].substring(13,18)).doubleValue();
        double ipvolt = Double.valueOf(strg[0].substring(1,6)).doubleValue();
        // Checking the range change & trace/meter
        rangeIPVolt = checkMeterRange(meterIPVolt,ipvolt,rangeIPVolt);
        meterIPVolt.setValue(ipvolt);
        // The trace band follows the larger of the two voltages and also rescales the frequency,
        // temperature, load and capacity traces.
        rangeTrace = checkTraceRange(ipvolt,opvolt,rangeTrace);
        traceIPVolt.setValue(ipvolt);
        rangeOPVolt = checkMeterRange(meterOPVolt,opvolt,rangeOPVolt);
        meterOPVolt.setValue(opvolt);
        traceOPVolt.setValue(opvolt);

        double load = Double.valueOf(strg[0].substring(19,22)).doubleValue();
        meterLoad.setValue(load);
        traceLoad.setValue(load);

        double freq = Double.valueOf(strg[0].substring(23,27)).doubleValue();
        meterFreq.setValue(freq);
        traceFreq.setValue(freq);

        double temp = Double.valueOf(strg[0].substring(33,37)).doubleValue();
        meterTemp.setValue(temp);
        traceTemp.setValue(temp);

        double capacity = Double.valueOf(strg[0].substring(47,50)).doubleValue();
        meterCapacity.setValue(capacity);
        traceCapacity.setValue(capacity);
     }
     } catch (Exception e) { }
     // The wait happens whether or not the poll failed, so a failing file is retried every five
     // seconds. An interrupt only shortens one wait.
     try {
        Thread.sleep(5000);
     } catch (InterruptedException r)   {}

   }
 }
 /**
  * Starts polling on a new thread when none runs: first from jbInit, and again after stop().
  */
 public void start() {
   // A second call while a thread is running does nothing, so only one poller runs at a time.
   if (thread == null) {
     thread = new Thread(this);
     nonstop = true;
     thread.start();
   }
 }

 /**
  * Clearing thread makes the loop test fail on its next pass. The running poll and its sleep
  * finish first.
  */
 public void stop() {
   nonstop = false;
   thread = null;
   System.gc();
 }

 public void itemStateChanged(ItemEvent ie) {
   // Checkboxes are matched by identity. A checkbox that matches none of them changes nothing, and
   // any ItemSelectable that is not a Checkbox would fail the cast.
   Checkbox ix = (Checkbox)ie.getItemSelectable();
   if (ix == ckIPVolt)
     traceIPVolt.setDrawTrace(ix.getState());
   else if (ix == ckOPVolt)
     traceOPVolt.setDrawTrace(ix.getState());
   else if (ix == ckLoad)
     traceLoad.setDrawTrace(ix.getState());
   else if (ix == ckTemp)
     traceTemp.setDrawTrace(ix.getState());
   else if (ix == ckFreq)
     traceFreq.setDrawTrace(ix.getState());
   else if (ix == ckCapacity)
     traceCapacity.setDrawTrace(ix.getState());
   else if (ix == ckRecR)
     traceRecR.setDrawTrace(ix.getState());
   else if (ix == ckRecS)
     traceRecS.setDrawTrace(ix.getState());
   else if (ix == ckRecT)
     traceRecT.setDrawTrace(ix.getState());
   else if (ix == ckResR)
     traceResR.setDrawTrace(ix.getState());
   else if (ix == ckResS)
     traceResS.setDrawTrace(ix.getState());
   else if (ix == ckResT)
     traceResT.setDrawTrace(ix.getState());
   else if (ix == ckOutR)
     traceOutR.setDrawTrace(ix.getState());
   else if (ix == ckOutS)
     traceOutS.setDrawTrace(ix.getState());
   else if (ix == ckOutT)
     traceOutT.setDrawTrace(ix.getState());
// frame 13
   else if (ix == ck13RecR)
     trace13RecR.setDrawTrace(ix.getState());
   else if (ix == ck13RecS)
     trace13RecS.setDrawTrace(ix.getState());
   else if (ix == ck13RecT)
     trace13RecT.setDrawTrace(ix.getState());
   else if (ix == ck13ResR)
     trace13ResR.setDrawTrace(ix.getState());
   else if (ix == ck13ResS)
     trace13ResS.setDrawTrace(ix.getState());
   else if (ix == ck13ResT)
     trace13ResT.setDrawTrace(ix.getState());
   else if (ix == ck13OutR)
     trace13OutR.setDrawTrace(ix.getState());
   else if (ix == ck13OutS)
     trace13OutS.setDrawTrace(ix.getState());
   else if (ix == ck13OutT)
     trace13OutT.setDrawTrace(ix.getState());
 }

 /**
  * Picks a band from the value: up to 160 is band 1, up to 320 band 2, and above that band 3. Only
  * on a change of band does it reset the scale and zones; 230 in band 2, for example, gives scale
  * 160 to 320 with zones at 200, 240 and 320. The caller stores the returned band for the next
  * call.
  */
 private int checkMeterRange(Meter meterX, double value, int rangeOld){
  int range = 1;
    if (value <= 160)
      range = 1;
    else if (value <= 320)
      range = 2;
    else range = 3;
   if (range != rangeOld){
     // Each band repeats the band-1 zone layout shifted up by 160 per band. Only the Low and High
     // marks move closer together in bands 2 and 3.
     switch(range){
       case 1: meterX.setHi(160);
          meterX.setLo(0);
          meterX.setHighHigh(160);
          meterX.setHigh(130);
          meterX.setLow(90);
          meterX.setLowLow(0);
        break;
       case 2: meterX.setHi(320);
           meterX.setLo(160);
           meterX.setHighHigh(320);
           meterX.setHigh(240);
           meterX.setLow(200);
           meterX.setLowLow(160);
        break;
       case 3: meterX.setHi(480);
           meterX.setLo(320);
           meterX.setHighHigh(480);
           meterX.setHigh(400);
           meterX.setLow(360);
           meterX.setLowLow(320);
        break;
      }
    }
   return range;
 }
// ---------------------------- Check Trace Range
private int checkTraceRange(double ipvolt,double opvolt, int rangeOld)
  {
    int range = 1;
    double highest;
    // Uses the larger of the two values. 150 and 170 give 170, band 2, and the six single-phase
    // traces then get a top of 320.
    if(ipvolt > opvolt) highest = ipvolt;
    else highest = opvolt;
    if (highest <= 160)
      range = 1;
    else if (highest <= 320)
      range = 2;
    else range = 3;
    // Skipping the rescale when the band is unchanged avoids resetting the traces on every poll.
    if (range != rangeOld) {
     traceIPVolt.setHi(range * 160);
     traceOPVolt.setHi(range * 160);
     traceFreq.setHi(range * 160);
     traceTemp.setHi(range * 160);
     traceLoad.setHi(range * 160);
     traceCapacity.setHi(range * 160);
    }
    return range;
 }
// for frame 3 and 13
private int checkTrace3Range(double vd[], int rangeOld, int frame)
  {
    int range = 1;
    // The maximum starts at 0, so nine zero or negative values fall in band 1.
    double highest = 0;
    for(int i=0; i<9; i++){
      if(vd[i] > highest) highest = vd[i];
    }
    if (highest <= 160)
      range = 1;
    else if (highest <= 320)
      range = 2;
    else range = 3;
    // A frame other than 3 or 13 changes no trace but still returns the band.
    if (range != rangeOld) {
      if(frame == 3){
        traceRecR.setHi(range * 160);
        traceRecS.setHi(range * 160);
        traceRecT.setHi(range * 160);
        traceResR.setHi(range * 160);
        traceResS.setHi(range * 160);
        traceResT.setHi(range * 160);
        traceOutR.setHi(range * 160);
        traceOutS.setHi(range * 160);
        traceOutT.setHi(range * 160);
      }else if(frame == 13){
        trace13RecR.setHi(range * 160);
        trace13RecS.setHi(range * 160);
        trace13RecT.setHi(range * 160);
        trace13ResR.setHi(range * 160);
        trace13ResS.setHi(range * 160);
        trace13ResT.setHi(range * 160);
        trace13OutR.setHi(range * 160);
        trace13OutS.setHi(range * 160);
        trace13OutT.setHi(range * 160);
      }
    }
    return range;
 }

 /**
  * Repaints all six panels, hidden ones included.
  */
 public void actionPerformed(ActionEvent ae) {
    panelMeter.repaint();
    panelChart.repaint();
    panel3Meter.repaint();
    panel3Chart.repaint();
    panel13Meter.repaint();
    panel13Chart.repaint();
  }

 public void destroy() {
    super.destroy();
   }

 /**
  * Last band applied to each voltage meter and to the single-phase trace group. 0 means no band
  * yet, which forces the first rescale.
  */
 int rangeIPVolt;
 int rangeOPVolt;
 int rangeTrace;
 /**
  * Slots 0 to 8 hold the meter band for the nine per-phase meters, indexed like vdata: rangeT for
  * frame 3, range13 for frame 13, whose slot 6 is its output volt meter.
  */
 int[] rangeT = new int[10];
 int[] range13 = new int[10];
// the last slot holds the trace range

 public void windowClosing(WindowEvent e) {
   // Stops the poller before exiting; System.exit ends the standalone program whatever the thread
   // is doing.
   stop();
   System.exit(0);
 }
 public void windowOpened(WindowEvent e) {
 }
 public void windowClosed(WindowEvent e) {
 }
 public void windowIconified(WindowEvent e) {
 }
 public void windowDeiconified(WindowEvent e) {
 }
 public void windowActivated(WindowEvent e) {
 }
 public void windowDeactivated(WindowEvent e) {
 }
 /**
  * A change of window state, such as maximising, repaints the applet.
  */
 public void windowStateChanged(WindowEvent e) {
  repaint();
 }
 public void componentResized(ComponentEvent ce) {
 }

 /**
  * The current polling thread. run compares itself against this field, so replacing or clearing it
  * retires the old thread.
  */
 volatile Thread thread;
}
