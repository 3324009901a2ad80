/*
 * A scrolling strip chart: it draws x and y axes, tic marks, tic labels, an x caption and a date
 * line around a plotting rectangle (x, y, w, h). Trace children paint their data inside that
 * rectangle. A Timer made in the constructor, and again in readObject, calls tick every timebase
 * seconds; tick marks the backing store dirty and asks for an active repaint. The visible x window
 * runs from xMinValue to xMaxValue, in seconds since the epoch, and is widthValue wide;
 * paintScroll slides it by elapsed wall-clock time, while setTimebase and setWidthValue reset it
 * and clear every Trace's data. Nearly every setter stores its value and then calls setBSDirty.
 */
package vib.beans;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import vib.backgrounds.CustomBorder;
import vib.utils.Timeable;
import vib.utils.Timer;

public class AxisContainer extends ActiveContainerSupport implements Timeable {
    
    /**
     * Transient, so readObject builds and starts a new Timer after deserialization.
     */
    transient Timer theTimer;
    /**
     * timebase is the tick period in seconds handed to the Timer; lastScrollTime is the wall-clock
     * second of the last window shift. timebase is written by hand in writeObject, and setTimebase
     * recomputes the window fields on read.
     */
    transient double timebase,
            xMinValue,
            xMaxValue,
            lastScrollTime;
    transient boolean needScroll;
    /**
     * Width of the x window in seconds; when x does not scroll it is also the value of the last x
     * label.
     */
    double widthValue;
    /**
     * Base bottom panel percent; setShowDate adds 5 to it when both the date and the x caption are
     * shown.
     */
    int BPanel = 25;
    boolean drawTics,
            showLabel;
    Color colorTic,
            colorLabel;
    String yLabel,
            xLabel;
    double yNumberOfTics,
            xNumberOfTics,
            yTicLength,
            xTicLength;
    /**
     * Transient; readObject rebuilds them from the serialized pattern strings below.
     */
    public transient DecimalFormat xFormatter, yFormatter;
    public transient SimpleDateFormat xTimeFormatter, dateFormatter;
    public String xFormatterString, yFormatterString;
    /**
     * yTicWidth is the pixel step between side-by-side y axes, and xScaleMargin is the gap between
     * the plot bottom and the x axis line.
     */
    int yTicsPerLabel,
            xTicsPerLabel,
            xScaleMargin,
            yScaleMargin,
            yTicWidth;
    /**
     * Chooses which x formatter is built and used: the date formatter when true, the decimal one
     * when false.
     */
    boolean xScrolls;
    String dateLabelFormat;
    boolean showDate;
    
    
    /**
     * Setup order matters here: the timebase and width must be set before the window and Timer are
     * built, and setXScrolls must come before setXFormatter, because setXScrolls replaces the
     * pattern with its own default.
     */
    public AxisContainer() {
        
        needScroll = false;
        
        setTransparent(false);
        setBorder("Raised");
        setPanelBPercent(BPanel);
        setPanelTPercent(10);
        setPanelLPercent(20);
        setPanelPercent(100);
        
        setYNumberOfTics(10);
        setYTicsPerLabel(5);
        setYTicLength(3);
        setYScaleMargin(5);
        setYTicWidth(35);
        setYFormatter("0");
        
        
        setXNumberOfTics(10);
        setXTicsPerLabel(5);
        setXTicLength(4);
        setXScaleMargin(5);
        setXLabel("Time in Seconds");
        
        setDrawTics(true);
        setShowLabel(true);
        
        setWidthValue(20);
        setTicColor(Color.black);
        setLabelColor(Color.black);
        
        // No children exist yet, so no trace data is cleared, and theTimer is still null, so only
        // the field and the window change.
        setTimebase(5);
        
        setEnabled(true);
        setVisible(true);
        
        setBackground(Color.white);
        
        setFont(new Font("Dialog", Font.PLAIN, 10));
        
        // Places the window so it ends one timebase past now: at now = 1000 s, with width 20 and
        // timebase 5, xMinValue = 1000 - 15 = 985 and xMaxValue = 1005.
        lastScrollTime = xMinValue = System.currentTimeMillis() / 1000.0;
        xMinValue = xMinValue - (widthValue - timebase);
        xMaxValue = xMinValue + widthValue;
        
        theTimer = new Timer(this, timebase, 5);
        theTimer.start();
        
        setXScrolls(true);
        // Overrides the "mm:ss" pattern that setXScrolls(true) just installed.
        setXFormatter("ss 's'");
        // Runs after setShowLabel(true), so the bottom panel becomes BPanel + 5.
        setShowDate(true);
        setDateLabelFormatter("EEE, MMM d, yyyy 'at' HH:mm z");
        
    }
    
    public boolean subclassedFillBackingStore() {
        return true;
    }
    
    public void setABStore() {
    }
    
    /**
     * After the superclass builds the stores, paints every Trace's ranges into store 0 clipped to
     * the plot rectangle, then shifts the time window and lets each Trace scroll.
     */
    public void createBackingStore() {
        super.createBackingStore();
        Graphics g = BStores[0].getGraphics();
        g.clipRect(x, y, w, h);
        Component[] components = this.getComponents();
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof Trace) {
                ((Trace) components[i]).paintRanges(g);
            }
        }
        paintScroll(g);
        g.dispose();
    }
    
    /**
     * Decorations are drawn before the clip is set because they lie left of and below the plot
     * rectangle; clipping first would erase them. The plot is then cleared, and each Trace gets
     * the current bounds before it paints.
     */
    public void fillBackingStore(int initSelect) {
        super.fillBackingStore(initSelect);
        Graphics g = BStores[initSelect].getGraphics();
        if (drawTics) paintTics(g);
        if (showLabel) paintLabel(g);
        // dateFormatter is null when the date pattern is blank.
        if (showDate && dateFormatter != null) paintDate(g);
        // clip the plotting area...
        g.clipRect(x, y, w, h);
        g.setColor(this.getBackground());
        g.fillRect(x, y, w, h);
        
        // now get a list of traces to paint....
        Component[] components = this.getComponents();
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof Trace) {
                ((Trace) components[i]).setTraceBounds(x, y, w, h);
                ((Trace) components[i]).paintRanges(g);
            }
        }
        g.dispose();
    }
    
    /**
     * Each call returns a new Graphics on the active store, which the caller should dispose; it
     * returns null when there is no active store.
     */
    public Graphics getActiveGraphic() {
        if (ABStore != null) {
            return ABStore.getGraphics();
        } else {
            return null;
        }
    }
    
    /**
     * Draws xNumberOfTics + 1 x tics spaced w / xNumberOfTics apart, doubling the length of every
     * xTicsPerLabel-th tic and labelling it. It then draws one y axis per ActiveGraphic child,
     * stacked leftwards from the plot in yTicWidth steps.
     */
    public void paintTics(Graphics g) {
        
        // Keys of the y axes drawn during this call, so identical axes are drawn once.
        Vector drawnAxes = new Vector();
        
        g.setFont(this.getFont());
        FontMetrics fm = g.getFontMetrics();
        
        g.setColor(this.getTicColor());
        
        if (xNumberOfTics > 0) {
            g.drawLine(x, y + h + xScaleMargin, x + w, y + h + xScaleMargin);
            int xPixelOffset;
            double xValue = xMinValue;
            // align the first time label to a multiple of the timebase
            xValue = (xValue - xValue % this.getTimebase());
            int ticOffset = 0;
            for (int i = 0; i <= xNumberOfTics; i++) {
                // draw the tic....
                xPixelOffset= x +ticOffset;
                // A blank x pattern leaves its formatter null and turns the labels off.
                if (xTicsPerLabel > 0 && i % xTicsPerLabel == 0
                        && (getXScrolls() ? xTimeFormatter : xFormatter) != null) {
                    String label;
                    if (this.getXScrolls()) {
                        // assume we've got time.....
                        double timeAt = xValue +
                                i*(widthValue/xNumberOfTics);
                        long timeMillis = (long) (timeAt * 1000);
                        Date adate = new Date(timeMillis);
                        label = this.xTimeFormatter.format(adate);
                    } else {
                        // Without scrolling, labels run from 0 to widthValue, whatever xMinValue
                        // holds.
                        label = xFormatter.format(i*widthValue/xNumberOfTics);
                    }
                    // draw the full tic and mark;
                    g.drawLine(xPixelOffset, y + h + xScaleMargin,
                            xPixelOffset, (int)(y + h + 2 * xTicLength + xScaleMargin));
                    // Centers the label on the tic, with its baseline one font height below the
                    // tic length.
                    g.drawString(label, xPixelOffset - fm.charsWidth(label.toCharArray(),0,label.length()) /2,
                            (int)(y + h + xTicLength + fm.getHeight() + xScaleMargin));
                }
                else {
                    g.drawLine(xPixelOffset, y + h + xScaleMargin,
                            xPixelOffset, (int)(y + h + xTicLength + xScaleMargin));
                }
                // Computed from i + 1 rather than summed, so rounding does not build up and the
                // last tic lands at x + w; w = 300 with 10 tics gives 30 px steps.
                ticOffset=(int)((i + 1)*w/xNumberOfTics);
            }
            
        }
        
        Component[] components = this.getComponents();
        
        if (yNumberOfTics > 0) {
            // The first y axis sits yScaleMargin pixels left of the plot, and each later slot sits
            // yTicWidth further left.
            int pixelOffset = yScaleMargin;
            for (int i = 0; i < components.length; i++) {
                if (components[i] instanceof ActiveGraphic) {
                    // A Trace with drawAxis off is skipped and uses no slot, because continue
                    // jumps past the increment at the end of the loop.
                    if (components[i] instanceof Trace &&
                            ((Trace)components[i]).getDrawAxis() == false)
                        continue;
                    double localMax = ((ActiveGraphic)components[i]).hi;
                    double localMin = ((ActiveGraphic)components[i]).lo;
                    
                    Color localColor;
                    if (components[i] instanceof Trace && ((Trace)components[i]).getColoredAxis())
                        localColor = components[i].getForeground();
                    else
                        localColor = Color.black;
                    
                    // Traces with the same range and axis color share one key, so only the first
                    // of them draws an axis.
                    String key = Double.toString(localMax)
                    + ":" + Double.toString(localMin)
                    + ":" + Integer.toString(localColor.getRed())
                    + ":" + Integer.toString(localColor.getGreen())
                    + ":" + Integer.toString(localColor.getBlue());
                    
                    // A duplicate still takes a slot, leaving a blank gap where its axis would be.
                    if (drawnAxes.contains(key)) {
                        pixelOffset += yTicWidth;
                        continue;
                    }
                    drawnAxes.addElement(key);
                    if (components[i] instanceof Trace && ((Trace)components[i]).getColoredAxis())
                        g.setColor(components[i].getForeground());
                    else
                        g.setColor(Color.black);
                    
                    // draw the axis line...
                    g.drawLine(x - pixelOffset, y,x - pixelOffset, y + h);
                    int yOffset = 0;
                    int ypixel;
                    // Any exception ends this axis's remaining tics silently. The loop then goes on
                    // to the next component. A blank y pattern leaves yFormatter null and turns the
                    // labels off.
                    try {
                        for (int j = 0; j <= yNumberOfTics; j++) {
                            // y tics are measured upward from the plot bottom y + h.
                            ypixel = y + h - yOffset;
                            if (yTicsPerLabel > 0 && yFormatter != null && j % yTicsPerLabel == 0) {
                                // Labels interpolate linearly: with lo 0, hi 100, 10 tics and a
                                // label every 5, they read 0, 50 and 100.
                                String label = yFormatter.format(localMin + j * (localMax - localMin) / yNumberOfTics);
                                // Labelled tics are twice yTicLength long. The text is
                                // right-aligned 2.5 tic lengths left of the axis and vertically
                                // centered on the tic by half the font height minus the descent.
                                g.drawLine((int)(x - 2*(yTicLength) - pixelOffset),ypixel,
                                        x - pixelOffset, ypixel);
                                g.drawString(label, (int)(x - 2.5*(yTicLength ) -
                                        fm.charsWidth(label.toCharArray(),0,label.length()) -
                                        pixelOffset),
                                        ypixel + (fm.getHeight()/2 - fm.getDescent()));
                            } else {
                                g.drawLine((int)(x - yTicLength - pixelOffset),ypixel,
                                        x - pixelOffset, ypixel);
                            }
                            // Same non-cumulative spacing as the x tics, so the last tic reaches
                            // y.
                            yOffset = (int)(((j + 1)*h/yNumberOfTics));
                        }
                    } catch (Exception e) {
                    }
                }
                // Components that are not ActiveGraphic also advance the offset, so they take an
                // axis slot too.
                pixelOffset += yTicWidth;
            }
        }
    }
    
    /**
     * Centers the caption below the plot, two font heights down so it clears the x tic labels;
     * xLabel must not be null.
     */
    public void paintLabel(Graphics g) {
        g.setFont(this.getFont());
        FontMetrics fm = g.getFontMetrics();
        g.setColor(this.getLabelColor());
        g.drawString(xLabel, x + w/2 - fm.charsWidth(xLabel.toCharArray(),0,xLabel.length())/2,
                (int)(y + h + xTicLength + 2*fm.getHeight() + xScaleMargin));
    }
    
    /**
     * Shows the current wall-clock time, not the window's time.
     */
    public void paintDate(Graphics g) {
        g.setFont(this.getFont());
        FontMetrics fm = g.getFontMetrics();
        g.setColor(this.getLabelColor());
        Date aDate = new Date();
        String stringRepresentation = dateFormatter.format(aDate);
        // if we're also plotting the x-label, place the date one line
        // below it
        if (!this.getShowLabel()) {
            g.drawString(stringRepresentation,
                    x + w/2 - fm.charsWidth(stringRepresentation.toCharArray(),0,stringRepresentation.length())/2,
                    (int)(y + h + xTicLength + 2*fm.getHeight() + xScaleMargin));
        } else {
            g.drawString(stringRepresentation,
                    x + w/2 - fm.charsWidth(stringRepresentation.toCharArray(),0,stringRepresentation.length())/2,
                    (int)(y + h + xTicLength + 3*fm.getHeight() + xScaleMargin));
            
        }
        
    }
    
    /**
     * Slides both ends by the wall-clock seconds since the last call, so the width stays fixed
     * however often this runs: a last time of 1000.0 and a current time of 1002.5 move the window
     * by 2.5 s.
     */
    public void paintScroll(Graphics g) {
        double timeAt = (double) (System.currentTimeMillis()) / 1000;
        xMinValue = xMinValue + (timeAt - lastScrollTime);
        xMaxValue = xMaxValue + (timeAt - lastScrollTime);
        
        lastScrollTime = timeAt;
        
        Component[] traces = this.getComponents();
        for (int i = 0; i < traces.length; i++) {
            if (traces[i] instanceof Trace) {
                ((Trace) traces[i]).paintScroll(g);
            }
        }
    }
    
    public Dimension getPreferredSize() {
        return new Dimension(360, 200);
    }
    
    /**
     * Called by the Timer on each period; it is synchronized, so ticks do not overlap.
     */
    public synchronized void tick(Timer ttimer) {
        needScroll = true;
        setBSDirty();
        repaintActive();
    }
    
    /**
     * timebase is transient, so it is written after the default fields, and readObject must read
     * it back in the same order. Any exception is printed and not rethrown.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            out.defaultWriteObject();
            out.writeDouble(timebase);
        } catch(Exception e) {
            System.out.println(e.toString());
        }
    }
    
    
    /**
     * Formatters are rebuilt only after defaultReadObject, because setXFormatter depends on the
     * restored xScrolls. setTimebase runs before the Timer is made, so the new Timer gets the
     * restored period.
     */
    private void readObject(ObjectInputStream in) throws IOException {
        try {
            in.defaultReadObject();
            setYFormatter(yFormatterString);
            setXFormatter(xFormatterString);
            setDateLabelFormatter(dateLabelFormat);
            setTimebase(in.readDouble());
            theTimer = new Timer(this, timebase, 5);
            theTimer.start();
        }catch(Exception e) {
            System.out.println(e.toString());
        }
    }
    
    /**
     * Ignored when nested inside another AxisContainer; otherwise clears
     * the trace data and restarts the scrolling window.
     */
    public void setTimebase(double _timebase) {
        // When this container is not nested, setting the timebase clears every Trace's data list
        // and re-anchors the window with the constructor's rule.
        if (!(this.getParent() instanceof AxisContainer)) {
            Component[] components = this.getComponents();
            for (int i = 0; i < components.length; i++) {
                if (components[i] instanceof Trace) {
                    ((Trace) components[i]).dataList.removeAllElements();
                }
            }
            this.timebase = _timebase;
            lastScrollTime = xMinValue = System.currentTimeMillis() / 1000.0;
            xMinValue = xMinValue - (widthValue  - timebase);
            xMaxValue = xMinValue + widthValue;
            // theTimer is still null when this runs from the constructor or from readObject.
            if (theTimer != null) theTimer.setTimebase(timebase);
            this.repaint();
        }
    }
    
    public double getTimebase(){
        return timebase;
    }
    
    /**
     * Applies even when nested, unlike setTimebase. It clears every Trace's data, re-anchors the
     * window the same way, and only marks the store dirty rather than repainting.
     */
    public void setWidthValue(double vv) {
        widthValue = vv;
        Component[] components = this.getComponents();
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof Trace) {
                ((Trace) components[i]).dataList.removeAllElements();
            }
        }
        lastScrollTime = xMinValue = System.currentTimeMillis() / 1000.0;
        xMinValue = xMinValue - (widthValue  - timebase);
        xMaxValue = xMinValue + widthValue;
        setBSDirty();
    }
    
    public double getWidthValue() {
        return widthValue;
    }
    
    public double getXMinValue() {
        return xMinValue;
    }
    
    public double getXMaxValue() {
        return xMaxValue;
    }
    
    public void setXLabel(String ti) {
        xLabel = ti;
        setBSDirty();
    }
    
    public String getXLabel() {
        return xLabel;
    }
    
    /**
     * The argument must be non-null. A blank pattern sets yFormatter to null, which hides the y
     * labels. A rejected pattern falls back to a format that prints the number inside literal
     * text. The raw string is stored either way, so it is serialized as given.
     */
    public void setYFormatter(String _d) {
        yFormatterString = _d;
        if (_d.trim().length() != 0) {
            try {
                yFormatter = new DecimalFormat(_d);
            } catch (Exception mal) {
                yFormatter = new DecimalFormat("Invalid Format (#)");
            }
        } else {
            yFormatter = null;
        }
        setBSDirty();
    }
    
    public String getYFormatter() {
        return yFormatterString;
    }
    
    public void setLabelColor(Color ti) {
        colorLabel = ti;
        setBSDirty();
    }
    
    public Color getLabelColor() {
        return colorLabel;
    }
    
    /**
     * The tic color is the component's foreground, so setForeground changes it too.
     */
    public void setTicColor(Color _d) {
        this.setForeground(_d);
        setBSDirty();
    }
    
    public Color getTicColor() {
        return this.getForeground();
    }
    
    public void setYNumberOfTics(double _d) {
        yNumberOfTics = _d;
        setBSDirty();
    }
    
    public double getYNumberOfTics() {
        return yNumberOfTics;
    }
    
    public void setYTicsPerLabel(int _d) {
        yTicsPerLabel = _d;
        setBSDirty();
    }
    
    public int getYTicsPerLabel() {
        return yTicsPerLabel;
    }
    
    public void setYTicWidth(int _d) {
        yTicWidth = _d;
        setBSDirty();
    }
    
    public int getYTicWidth() {
        return yTicWidth;
    }
    
    public void setYScaleMargin(int _d) {
        yScaleMargin = _d;
        setBSDirty();
    }
    
    public int getYScaleMargin() {
        return yScaleMargin;
    }
    
    public void setYTicLength(double _d) {
        yTicLength = _d;
        setBSDirty();
    }
    
    public double getYTicLength() {
        return yTicLength;
    }
    
    /**
     * The pattern is parsed as a date format when scrolling and as a decimal format otherwise.
     * Only the matching formatter is rebuilt, and the other keeps its old value.
     */
    public void setXFormatter(String _d) {
        xFormatterString = _d;
        if (!getXScrolls()) {
            if (_d.trim().length() != 0) {
                try {
                    xFormatter = new DecimalFormat(_d);
                } catch (Exception mal) {
                    xFormatter = new DecimalFormat("Invalid Format (#)");
                }
            } else {
                xFormatter = null;
            }
        } else {
            // format the date
            if (_d.trim().length() != 0) {
                try {
                    xTimeFormatter = new SimpleDateFormat(_d);
                } catch (Exception mal) {
                    xTimeFormatter = new SimpleDateFormat("'Invalid Time Format'");
                }
            } else {
                xTimeFormatter = null;
            }
        }
        setBSDirty();
    }
    
    public String getXFormatter() {
        return xFormatterString;
    }
    
    public void setXNumberOfTics(double _d) {
        xNumberOfTics = _d;
        setBSDirty();
    }
    
    public double getXNumberOfTics() {
        return xNumberOfTics;
    }
    
    public void setXScaleMargin(int _d) {
        xScaleMargin = _d;
        setBSDirty();
    }
    
    public int getXScaleMargin() {
        return xScaleMargin;
    }
    
    public void setXTicsPerLabel(int _d) {
        xTicsPerLabel = _d;
        setBSDirty();
    }
    
    public int getXTicsPerLabel() {
        return xTicsPerLabel;
    }
    
    public void setXTicLength(double _d) {
        xTicLength = _d;
        setBSDirty();
    }
    
    public double getXTicLength() {
        return xTicLength;
    }
    
    public void setDrawTics(boolean _b) {
        drawTics = _b;
        setBSDirty();
    }
    
    public boolean getDrawTics() {
        return drawTics;
    }
    
    public void setShowLabel(boolean _b) {
        showLabel = _b;
        setBSDirty();
    }
    
    public boolean getShowLabel() {
        return showLabel;
    }
    
    /**
     * Replaces any custom x pattern with "mm:ss" or "0", so a custom pattern must be set again
     * after this call.
     */
    public void setXScrolls(boolean _b) {
        xScrolls = _b;
        if (xScrolls) {
            setXFormatter("mm:ss");
        } else {
            setXFormatter("0");
        }
        setBSDirty();
    }
    
    public boolean getXScrolls() {
        return xScrolls;
    }
    
    public void setShowDate(boolean _b) {
        showDate = _b;
        // Makes room for a third text line only when both the date and the caption are shown; a
        // later setShowLabel call does not redo this.
        if (showDate && this.getShowLabel()) this.setPanelBPercent(BPanel + 5);
        if (showDate && !this.getShowLabel()) this.setPanelBPercent(BPanel);
        if (!showDate) this.setPanelBPercent(BPanel);
        setBSDirty();
    }
    
    public boolean getShowDate() {
        return showDate;
    }
    
    public void setDateLabelFormatter(String _d) {
        dateLabelFormat = _d;
        if (_d.trim().length() != 0) {
            try {
                dateFormatter = new SimpleDateFormat(_d);
            } catch (Exception mal) {
                dateFormatter = new SimpleDateFormat("'Invalid Time Format'");
            }
        } else {
            dateFormatter = null;
        }
        // The store is marked dirty only when the date is visible.
        if (this.getShowDate()) this.setBSDirty();
    }
    
    public String getDateLabelFormatter() {
        return dateLabelFormat;
    }
    
    /* PANNEL GRAPHIC STUFF */
    public void setPanelLPercent(int val) {
        panelProperties.put("lPercent", new Integer(val));
        if (theBorder != null && theBorder instanceof CustomBorder)
            ((CustomBorder)theBorder).setLPercent(val);
        setBSDirty();
    }
    
    public int getPanelLPercent() {
        if (theBorder instanceof CustomBorder)
            return ((CustomBorder)theBorder).getLPercent();
        Integer value = (Integer)panelProperties.get("lPercent");
        if (value != null)
            return value.intValue();
        else
            return 1;
    }
    
    public void setPanelTPercent(int val) {
        panelProperties.put("tPercent", new Integer(val));
        if (theBorder != null && theBorder instanceof CustomBorder)
            ((CustomBorder)theBorder).setTPercent(val);
        setBSDirty();
    }
    
    public int getPanelRPercent() {
        if (theBorder instanceof CustomBorder)
            return ((CustomBorder)theBorder).getRPercent();
        Integer value = (Integer)panelProperties.get("rPercent");
        if (value != null)
            return value.intValue();
        else
            return 1;
    }
    
    public void setPanelRPercent(int val) {
        panelProperties.put("rPercent", new Integer(val));
        if (theBorder != null && theBorder instanceof CustomBorder)
            ((CustomBorder)theBorder).setRPercent(val);
        setBSDirty();
    }
    
    
    public int getPanelTPercent() {
        if (theBorder instanceof CustomBorder)
            return ((CustomBorder)theBorder).getTPercent();
        Integer value = (Integer)panelProperties.get("tPercent");
        if (value != null)
            return value.intValue();
        else
            return 1;
    }
    
    public void setPanelBPercent(int val) {
        panelProperties.put("bPercent", new Integer(val));
        if (theBorder != null && theBorder instanceof CustomBorder)
            ((CustomBorder)theBorder).setBPercent(val);
        setBSDirty();
    }
    
    public int getPanelBPercent() {
        if (theBorder instanceof CustomBorder)
            return ((CustomBorder)theBorder).getBPercent();
        Integer value = (Integer)panelProperties.get("bPercent");
        if (value != null)
            return value.intValue();
        else
            return 1;
    }
    
}
