/*
 * Base AWT component that paints a widget in two layers: a cached background image holding the
 * fill and border, and an active area that subclasses draw on top through paintActive. Most
 * setters call setBSDirty, which flags the cache as stale and requests a repaint. The next paint
 * then rebuilds the cache before drawing. Building the cache also sets the active rectangle x, y,
 * w, h from the border insets, and paint clips to that rectangle before calling paintActive. With
 * double buffering on, the cache and the active area are composed offscreen and copied to the
 * screen in one step.
 */
package vib.beans;

import java.applet.AppletContext;
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageObserver;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Hashtable;

import vib.backgrounds.BackgroundGraphic;
import vib.backgrounds.CustomBorder;
import vib.utils.TransparentFilter;
import vib.utils.Utils;

/**
 * Subclasses override paintActive, and may override numberOfBackingStores and setABStore to keep
 * and choose among several cached images.
 */
public abstract class ActiveGraphic extends Component implements
		Serializable, ComponentListener {
	/**
	 * Bounds of the value range; changing either through its setter rebuilds the cached
	 * background.
	 */
	public double hi;
	public double lo;

	public BackgroundGraphic theBorder;

	public String theBorderString;

	public Color activeColor;

	/**
	 * Zero means the active colour is off; setUseActiveColor stores 1 for true.
	 */
	public int activeColorSelector;

	public Color ourFG;

	public Color ourBG;

	public String URLString;

	public String URLStringExternal;

	public String URLType;

	private static AppletContext lastContext = null;

	/**
	 * The cached image that paint draws this time, chosen by setABStore; transient, so it is not
	 * serialized.
	 */
	public transient Image ABStore;

	/**
	 * x, y, w and h form the active rectangle inside the border, set while the cache is built and
	 * used as the clip for paintActive.
	 */
	public int x;

	public int y;

	public int h;

	public int w;

	/**
	 * Holds the "color", "insideColor" and "percent" panel settings; setBorder copies them onto a
	 * CustomBorder, and the getters read them when the border is not one.
	 */
	public Hashtable panelProperties = new Hashtable(4);

	/**
	 * Length is fixed by numberOfBackingStores, both at construction and after deserialization.
	 */
	public transient Image[] BStores;

	/**
	 * Offscreen frame for double buffering, recreated whenever the component size differs from its
	 * size.
	 */
	protected transient Image DBStore;

	public boolean doubleBuffered = false;

	public boolean transparent = true;

	/**
	 * When true, image loading progress rebuilds the cache instead of only repainting the active
	 * area.
	 */
	public boolean imageInBS = false;

	public boolean needNewBS = false;

	public void paintActive(Graphics g) {

	}

	public void repaintActive() {
		repaint(x, y, w, h);
	}

	/**
	 * The image arrays are transient, so BStores must be reallocated here or the cache code would
	 * find a null array; exceptions are printed, not rethrown.
	 */
	private void readObject(ObjectInputStream stream) throws IOException {
		try {
			stream.defaultReadObject();
			BStores = new Image[numberOfBackingStores()];
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	/**
	 * This is called from the constructor, so an override runs before subclass fields are
	 * initialised and must not rely on them.
	 */
	public int numberOfBackingStores() {
		return 1;
	}

	public void setBSDirty() {
		needNewBS = true;
		repaint();
	}

	/**
	 * Rebuilds every BStores entry at the current size. With no border and no subclass fill, no
	 * image is kept and the active area is the whole component; an 80 by 40 component gives x=0,
	 * y=0, w=80, h=40. A zero width returns early and keeps the old images and rectangle.
	 */
	public void createBackingStore(){
		try {
			Rectangle rect = getBounds();
			Image S;
			if (rect.width <= 0)
				return;
			if (theBorder == null && !subclassedFillBackingStore()) {
				BStores[0] = null;
				x = 0;
				y = 0;
				w = rect.width;
				h = rect.height;
			} else {
				for (int i = 0; i < BStores.length; i++) {
					if (BStores[i] != null)
						BStores[i].flush();
					BStores[i] = S = createImage(rect.width, rect.height);
					// createImage returns null while the component has no peer, so filling is
					// skipped until then.
					if (S != null && S.getGraphics() != null) {
						try {
							fillBackingStore(i);
							// Images drawn by a subclass are filtered through TransparentFilter
							// keyed on the background colour, and the filtered image replaces the
							// original.
							if (transparent && subclassedFillBackingStore()) {
								S = createImage(new FilteredImageSource(
										BStores[i].getSource(),
										new TransparentFilter(getBackground())));
								BStores[i].flush();
								BStores[i] = S;
							}
						} catch (Throwable t) {
							t.printStackTrace();
						}
					}
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * The Graphics argument is unused here; overrides can use it to pick among several stores.
	 */
	public void setABStore(Graphics g) {
		ABStore = BStores[0];
	}

	/**
	 * Package-private, so only subclasses in this package can override it; returning true enables
	 * the filter step and makes paint draw the whole image.
	 */
	boolean subclassedFillBackingStore(){
		return false;
	}

	/**
	 * For a 100 by 60 component with insets of 5 on each side: x=5, y=5, w=100-5-5=90,
	 * h=60-5-5=50.
	 */
	public void fillBackingStore(int whichBS) {
		Graphics g = BStores[whichBS].getGraphics();
		Rectangle rect = getBounds();
		g.setColor(getBackground());
		g.fillRect(0, 0, rect.width, rect.height);
		if (theBorder != null) {
			theBorder.paintBorder(this, g, 0, 0, rect.width, rect.height);
			Insets insets = theBorder.getInsets(this);
			y = insets.top;
			x = insets.left;
			w = rect.width - insets.right - x;
			h = rect.height - insets.bottom - y;
		} else {
			x = 0;
			y = 0;
			w = rect.width;
			h = rect.height;
		}
		// getGraphics creates a new context on each call, so it is disposed here.
		g.dispose();
	}

	public void update(Graphics g) {
		paint(g);
	}

	public void paint(Graphics g) {
		// Synchronized so that two paints cannot rebuild at once; the flag is cleared first, so a
		// setBSDirty during the rebuild schedules another.
		if (needNewBS) synchronized(this) {
			needNewBS = false;
			createBackingStore();
		}
		Rectangle rect = getBounds();
		setABStore(g);
		if (!doubleBuffered) {
			if (ABStore != null) {
				if (!subclassedFillBackingStore() && transparent) {
					// Draw only the four strips of the backing store that
					// surround the active area, leaving its interior untouched.
					g.drawImage(ABStore, 0, 0, rect.width, y, 0, 0, rect.width,
							y, this);
					// With the rectangle above, the strips are rows 0 to 5 across, columns 0 to 5
					// and 95 to 100 in rows 5 to 55, and rows 55 to 60 across.
					g.drawImage(ABStore, 0, y, x, h + y, 0, y, x, h + y, this);
					g.drawImage(ABStore, x + w, y, rect.width, h + y, x + w, y,
							rect.width, h + y, this);
					g.drawImage(ABStore, 0, y + h, rect.width, rect.height, 0,
							y + h, rect.width, rect.height, this);
				} else
					g.drawImage(ABStore, 0, 0, this);
			} else if (!transparent){
				// A transparent widget with no cache draws nothing behind paintActive.
				g.setColor(getBackground());
				g.fillRect(x, y, w, h);
			}
			g.setClip(x, y, w, h);
			paintActive(g);
			return;
		}
		if (DBStore == null || rect.width != DBStore.getWidth(this)
				|| rect.height != DBStore.getHeight(this))
			DBStore = createImage(rect.width, rect.height);
		Graphics g1 = DBStore.getGraphics();
		if (ABStore != null)
			g1.drawImage(ABStore, 0, 0, this);
		g1.setClip(x, y, w, h);
		paintActive(g1);
		g1.dispose();
		// The finished frame is copied in a single drawImage.
		g.drawImage(DBStore, 0, 0, this);
	}

	/**
	 * Returning false once loading finishes or aborts tells the image producer that no more
	 * updates are needed.
	 */
	public boolean imageUpdate(Image image, int flags, int p3, int p4, int p5,
			int p6) {
		if ((flags & (ImageObserver.FRAMEBITS | ImageObserver.ALLBITS)) != 0)
			if (imageInBS)
				setBSDirty();
			else
				repaintActive();
		return (flags & (ImageObserver.ALLBITS | ImageObserver.ABORT)) == 0;
	}

	/**
	 * Once a peer exists, createImage can succeed, so the cache is marked for rebuild.
	 */
	public void addNotify() {
		super.addNotify();
		needNewBS = true;
		repaint();
	}

	public String getURL() {
		return URLStringExternal;
	}

	public void setURLInternal(String toURL) {
		URLString = toURL;
	}

	public void setURL(String toURL) {
		// URLStringExternal is never left null, because processMouseEvent trims it. Mouse events
		// are enabled only once a URL is set.
		if (toURL == null)
			toURL = "";
		else
			enableEvents(AWTEvent.MOUSE_EVENT_MASK);
		URLStringExternal = toURL;
	}

	public String getURLType() {
		return URLType;
	}

	public void setURLType(String type) {
		URLType = type;
	}

	protected void processMouseEvent(MouseEvent e) {
		if (URLStringExternal.trim().length() > 0
				&& e.getID() == MouseEvent.MOUSE_PRESSED
				&& e.getClickCount() > 1) {
		}
		super.processMouseEvent(e);
	}

	public void setActiveColorSelector(int val) {
		activeColorSelector = val;
	}

	public int getActiveColorSelector() {
		return activeColorSelector;
	}

	// set/getUseActiveColor map onto the active color selector

	public void setUseActiveColor(boolean val) {
		// Any nonzero selector reads back as true.
		setActiveColorSelector(val ? 1 : 0);
	}

	public boolean getUseActiveColor() {
		return getActiveColorSelector() != 0;
	}

	/**
	 * Each setter below calls setBSDirty, so the first paint builds the cache; the defaults are a
	 * range of 0 to 100, black on light gray, and the target "_self".
	 */
	public ActiveGraphic() {
		super();
		BStores = new Image[numberOfBackingStores()];
		setURLType("_self");
		theBorderString = "";
		setHi(100.);
		setLo(0.);
		setEnabled(true);
		setVisible(true);
		setForeground(Color.black);
		setBackground(Color.lightGray);
		URLString = URLStringExternal = "";
		// Registers itself as a listener, so resizing or showing the component rebuilds the cache
		// at the new size.
		addComponentListener(this);
	}

	public void componentHidden(ComponentEvent p1) {

	}

	public void componentMoved(ComponentEvent p1) {

	}

	public void componentResized(ComponentEvent p1) {
		setBSDirty();
	}

	public void componentShown(ComponentEvent p1) {
		setBSDirty();
	}

	public Dimension getMinimumSize() {
		return new Dimension(0, 0);
	}

	public Dimension getPreferredSize() {
		return new Dimension(50, 50);
	}

	protected void finalize() throws Throwable {
		theBorder = null;
		super.finalize();
	}

	public void setBorder(String borderStr) {
		theBorderString = borderStr;
		// Errors while configuring a CustomBorder are swallowed, and the border is still kept.
		theBorder = BackgroundGraphic.findBorder(borderStr);
		if (theBorder instanceof CustomBorder && panelProperties.size() > 0) {
			try {
				Utils.configureParameters(theBorder, panelProperties);
			} catch (Throwable t) {
			}
		}
		setBSDirty();
	}

	public String getBorder() {
		return theBorderString;
	}

	public void setHi(double num) {
		hi = num;
		setBSDirty();
	}

	public double getHi() {
		return hi;
	}

	public void setLo(double num) {
		lo = num;
		setBSDirty();
	}

	public double getLo() {
		return lo;
	}

	public void setPanelColor(java.awt.Color col) {
		panelProperties.put("color", col);
		if (theBorder != null && theBorder instanceof CustomBorder)
			((CustomBorder) theBorder).setColor(col);
		setBSDirty();
	}

	public java.awt.Color getPanelColor() {
		java.awt.Color col;
		if (theBorder instanceof CustomBorder)
			col = ((CustomBorder) theBorder).getColor();
		else
			col = (Color) panelProperties.get("color");
		// A CustomBorder's colour wins over the stored one, and null falls back to black.
		return col != null ? col : java.awt.Color.black;
	}

	public void setPanelInsideColor(java.awt.Color col) {
		panelProperties.put("insideColor", col);
		if (theBorder != null && theBorder instanceof CustomBorder)
			((CustomBorder) theBorder).setInsideColor(col);
		setBSDirty();
	}

	public java.awt.Color getPanelInsideColor() {
		java.awt.Color col;
		if (theBorder instanceof CustomBorder)
			col = ((CustomBorder) theBorder).getInsideColor();
		else
			col = (Color) panelProperties.get("insideColor");
		return col != null ? col : java.awt.Color.black;
	}

	public void setPanelPercent(int p) {
		panelProperties.put("percent", new Integer(p));
		if (theBorder != null && theBorder instanceof CustomBorder)
			((CustomBorder) theBorder).setPercent(p);
		setBSDirty();
	}

	public int getPanelPercent() {
		if (theBorder instanceof CustomBorder)
			return ((CustomBorder) theBorder).getPercent();
		Integer i = (Integer) panelProperties.get("percent");
		// Defaults to 100 when no percent was stored and the border is not a CustomBorder.
		return i != null ? i.intValue() : 100;
	}

	public void setFont(Font f) {
		super.setFont(f);
		setBSDirty();
	}

	public void setBackground(Color c) {
		// Kept in ourBG rather than passed to Component, so getBackground returns exactly this
		// value.
		ourBG = c;
		setBSDirty();
	}

	public Color getBackground() {
		return ourBG;
	}

	public void setForeground(Color c) {
		ourFG = c;
		setBSDirty();
	}

	public Color getForeground() {
		return ourFG;
	}

	public void setDoubleBuffered(boolean y) {
		// Does not dirty the cache; it only changes how paint composes the frame.
		doubleBuffered = y;
	}

	public boolean getDoubleBuffered() {
		return doubleBuffered;
	}

	public void setTransparent(boolean y) {
		// Changes the filtering and how much of the cache paint draws, so the cache is rebuilt.
		transparent = y;
		setBSDirty();
	}

	public boolean getTransparent() {
		return transparent;
	}

}
