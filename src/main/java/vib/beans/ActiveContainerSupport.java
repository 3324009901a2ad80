/*
 * An AWT container that caches its background and border in backing-store images and paints
 * subclass content through paintActive, clipped to the active rectangle inside the border.
 * Property setters, resize, show and addNotify set needNewBS and call repaint. The next paint then
 * rebuilds the stores through createBackingStore and fillBackingStore, which also compute the
 * active rectangle x, y, w, h from the border insets. setABStore picks the store to blit.
 * Transparent mode copies only the border strips, and double-buffered mode composes everything in
 * an off-screen image first. Panel color, inside color and percent are kept in panelProperties and
 * pushed into CustomBorder instances.
 */
package vib.beans;

import java.applet.AppletContext;
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.image.FilteredImageSource;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Hashtable;

import vib.backgrounds.BackgroundGraphic;
import vib.backgrounds.CustomBorder;
import vib.utils.TransparentFilter;
import vib.utils.Utils;

/**
 * Base support for containers that paint a border into a backing store
 * and draw their active content inside it.
 */
public abstract class ActiveContainerSupport extends Container implements
    Serializable, ComponentListener
{

    //// these correspond to getters/setters
    public double hi;
    public double lo;
    public BackgroundGraphic theBorder;
    public String theBorderString;
    public Color activeColor;
    public int activeColorSelector;
    public Color ourFG;
    public Color ourBG;
    public String URLString;
    public String URLStringExternal;
    public String URLType;

    private static AppletContext lastContext;

    // properties applied to a CustomBorder when it is set
    public Hashtable panelProperties = new Hashtable(4);

    // our backing stores
    public transient Image[] BStores;

    // do we need to generate a new backing store?
    public boolean needNewBS = false;

    // backing store to use when the component repaints
    public transient Image ABStore;

    // where we draw on self
    protected transient Image DBStore;

    /**
     * The store array is sized by a virtual call, so a subclass override of numberOfBackingStores
     * takes effect here; each setter below also marks the stores dirty.
     */
    public ActiveContainerSupport()
    {
        BStores = new Image[numberOfBackingStores()];

        setURLType("_self");
        theBorderString = "";
        setHi(100.0);
        setLo(0.0);
        setEnabled(true);
        setVisible(true);
        setForeground(Color.black);
        setBackground(Color.lightGray);
        URLStringExternal = "";
        URLString = "";

        addComponentListener(this);
    }

    public void componentHidden(ComponentEvent e)
    {
    }

    public void componentMoved(ComponentEvent e)
    {
    }

    /**
     * Stores are created at the component's exact bounds, so any resize forces them to be rebuilt.
     */
    public void componentResized(ComponentEvent e)
    {
        needNewBS = true;
        repaint();
    }

    public void componentShown(ComponentEvent e)
    {
        needNewBS = true;
        repaint();
    }

    /** Override this with paint code for component. */
    public void paintActive(Graphics g)
    {
    }

    /**
     * Invoke when you want to trigger a repaint.
     */
    public void repaintActive()
    {
        // and then paintActive(Graphics g) gets called
        repaint(x, y, w, h);
    }

    /**
     * The image fields are transient, so the store array must be recreated after deserialization;
     * read errors are printed and not rethrown.
     */
    private void readObject(ObjectInputStream s) throws IOException
    {
        try
        {
            s.defaultReadObject();
            BStores = new Image[numberOfBackingStores()];
        }
        catch (Exception e)
        {
            System.out.println(e);
        }
    }

    /*
     * just overriding this will cut down on overhead
     */
    public int numberOfBackingStores()
    {
        return 1;
    }

    // overridable if you want your backing stores different
    public void setBSDirty()
    {
        needNewBS = true;
        repaint();
    }

    // called when we need a new backing store
    public void createBackingStore()
    {
        try
        {
            Rectangle r = getBounds();

            // paint clears needNewBS before calling this, so a zero-width component is not retried
            // until another event marks the stores dirty.
            if (r.width <= 0)
            {
                return;
            }

            // With no border and no subclass fill, there is nothing to cache and the active area
            // is the whole component.
            if (theBorder == null && !subclassedFillBackingStore())
            {
                BStores[0] = null;
                x = 0;
                y = 0;
                w = r.width;
                h = r.height;
                return;
            }

            // fill all image buffers (for double buffered animation)
            for (int i = 0; i < BStores.length; i++)
            {
                // just to be safe
                if (BStores[i] != null)
                {
                    BStores[i].flush();
                }

                // createImage yields null before the component has a peer; fetching and disposing
                // a Graphics only checks that the image is drawable, and unusable slots are
                // skipped.
                BStores[i] = createImage(r.width, r.height);

                Graphics g;
                if ((BStores[i] == null)
                    || ((g = BStores[i].getGraphics()) == null))
                {
                    continue;
                }
                g.dispose();

                try
                {
                    fillBackingStore(i);

                    // Only subclass-filled stores are passed through TransparentFilter keyed to
                    // the background color; the plain border store stays unfiltered because paint
                    // then copies only its strips.
                    if (transparent && subclassedFillBackingStore())
                    {
                        Image tb = createImage(new FilteredImageSource(
                            BStores[i].getSource(),
                            new TransparentFilter(getBackground())));
                        BStores[i].flush();
                        BStores[i] = tb;
                    }
                }
                catch (Throwable exc)
                {
                    exc.printStackTrace();
                }
            }
        }
        catch (Throwable exc)
        {
            exc.printStackTrace();
        }
    }

    // choose the backing store to draw
    public void setABStore(Graphics g)
    {
        // Always the first store; subclasses with several stores override this to pick the one for
        // the current frame.
        ABStore = BStores[0];
    }

    boolean subclassedFillBackingStore()
    {
        return false;
    }

    // paint background and border into the backing store and compute the
    // active area inside the border
    public void fillBackingStore(int i)
    {
        // paintBorder must run before getInsets, because the border computes its insets while
        // painting. For example, a 200x100 default CustomBorder gets scaler 1.0 and depth 15, so
        // insets are top 16, left 16, right 15 and bottom 15. That gives x = 16, y = 16, w = 200 -
        // 15 - 16 = 169 and h = 100 - 15 - 16 = 69.
        Graphics g = BStores[i].getGraphics();

        Rectangle r = getBounds();
        g.setColor(getBackground());
        g.fillRect(0, 0, r.width, r.height);

        if (theBorder != null)
        {
            // draw the panel
            theBorder.paintBorder(this, g, 0, 0, r.width, r.height);
            Insets ins = theBorder.getInsets(this);
            y = ins.top;
            x = ins.left;
            w = r.width - ins.right - x;
            h = r.height - ins.bottom - y;
        }
        else
        {
            x = 0;
            y = 0;
            w = r.width;
            h = r.height;
        }
        g.dispose();
    }

    /**
     * This is to make drawing faster and eliminate redundant background
     * clearings.
     */
    public void update(Graphics g)
    {
        // Calling paint directly skips AWT's default clearing of the area.
        paint(g);
    }

    // draw the backing store and then the active area;
    // backing store regeneration is synchronized lest we overlap
    public void paint(Graphics g)
    {
        // do we need to create our background image?
        // this must be reset!!
        if (needNewBS)
        {
            // The flag is cleared before rebuilding, so a setBSDirty arriving during creation sets
            // it again and triggers another rebuild on the next paint.
            synchronized (this)
            {
                needNewBS = false;
                createBackingStore();
            }
        }
        Rectangle r = getBounds();

        setABStore(g);

        if (!doubleBuffered)
        {

            if (ABStore != null)
            {
                // Opaque mode, or a store already run through the transparency filter, is copied
                // whole.
                if (subclassedFillBackingStore() || !transparent)
                {
                    g.drawImage(ABStore, 0, 0, this);
                }
                // transparent: draw only the border strips around the
                // active area
                else
                {
                    // The four copies cover the top band of height y, the left band of width x,
                    // the right band from x + w, and the bottom band from y + h. The active
                    // rectangle is left untouched so whatever lies underneath shows through.
                    g.drawImage(ABStore, 0, 0, r.width, y, 0, 0, r.width, y, this);
                    g.drawImage(ABStore, 0, y, x, h + y, 0, y, x, h + y, this);
                    g.drawImage(ABStore, x + w, y, r.width, h + y, x + w, y, r.width, h + y, this);
                    g.drawImage(ABStore, 0, y + h, r.width, r.height, 0, y + h, r.width, r.height, this);
                }
            }
            else if (!transparent)
            {
                // Without a store, an opaque container clears only the active rectangle.
                g.setColor(getBackground());
                g.fillRect(x, y, w, h);
            }
            // The clip keeps paintActive from drawing over the border.
            g.setClip(x, y, w, h);
            paintActive(g);
        }
        else
        {
            // The off-screen image is reallocated whenever the component size differs from it.
            if ((DBStore == null) || (r.width != DBStore.getWidth(this))
                || (r.height != DBStore.getHeight(this)))
            {
                DBStore = createImage(r.width, r.height);
            }
            Graphics bc = DBStore.getGraphics();
            if (ABStore != null)
            {
                bc.drawImage(ABStore, 0, 0, this);
            }

            // The clip is applied to the off-screen graphics, so the final blit copies the border
            // and the clipped content together.
            bc.setClip(x, y, w, h);
            paintActive(bc);
            bc.dispose();
            g.drawImage(DBStore, 0, 0, this);
        }
    }

    /**
     * Image observer notification allows us to refresh images as they arrive.
     */
    public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h)
    {
        // a frame or the whole image has arrived
        if ((flags & (FRAMEBITS | ALLBITS)) != 0)
        {
            // An image drawn into the backing store requires a rebuild; otherwise only the active
            // rectangle is repainted.
            if (imageInBS)
            {
                setBSDirty();
            }
            else
            {
                repaintActive();
            }
        }
        // stop updates once the image is complete or aborted
        return ((flags & (ABORT | ALLBITS)) == 0);
    }

    public void addNotify()
    {
        // Stores may have been skipped while there was no peer, so they are rebuilt once one
        // exists.
        super.addNotify();

        // regenerate our backing stores if they were made redundant
        needNewBS = true;
        repaint();
    }

    //// begin all of the URL stuff
    public String getURL()
    {
        return URLStringExternal;
    }

    public void setURLInternal(String url)
    {
        URLString = url;
    }

    /**
     * A null URL becomes the empty string; any non-null URL enables mouse events so that
     * processMouseEvent is delivered.
     */
    public void setURL(String url)
    {
        if (url == null)
        {
            url = "";
        }
        else
        {
            enableEvents(AWTEvent.MOUSE_EVENT_MASK);
        }
        URLStringExternal = url;
    }

    public String getURLType()
    {
        return URLType;
    }

    public void setURLType(String aType)
    {
        URLType = aType;
    }

    protected void processMouseEvent(MouseEvent mouseevent)
    {
        // a double press on a linked container currently triggers nothing
        if ((URLStringExternal.trim().length() > 0)
            && (mouseevent.getID() == MouseEvent.MOUSE_PRESSED)
            && (mouseevent.getClickCount() > 1))
        {
        }
        super.processMouseEvent(mouseevent);
    }

    public void setActiveColorSelector(int anActiveColorSelector)
    {
        activeColorSelector = anActiveColorSelector;
    }

    public int getActiveColorSelector()
    {
        return activeColorSelector;
    }

    public Dimension getMinimumSize()
    {
        return new Dimension(0, 0);
    }

    public Dimension getPreferredSize()
    {
        return new Dimension(50, 50);
    }

    protected void finalize() throws Throwable
    {
        theBorder = null;
        super.finalize();
    }

    /**
     * findBorder returns null for a blank or unresolvable name, leaving the container borderless.
     * Stored panel properties are applied only to a CustomBorder, and any configuration failure is
     * ignored.
     */
    public void setBorder(String aBorder)
    {
        theBorderString = aBorder;
        theBorder = BackgroundGraphic.findBorder(aBorder);
        if (theBorder instanceof CustomBorder && panelProperties.size() > 0)
        {
            try
            {
                Utils.configureParameters(theBorder, panelProperties);
            }
            catch (Throwable exc)
            {
            }
        }
        // request a repaint
        setBSDirty();
    }

    public String getBorder()
    {
        return theBorderString;
    }

    public void setHi(double aDouble)
    {
        hi = aDouble;
        setBSDirty();
    }

    public double getHi()
    {
        return hi;
    }

    public void setLo(double aDouble)
    {
        lo = aDouble;
        setBSDirty();
    }

    public double getLo()
    {
        return lo;
    }

    /**
     * The value is recorded even without a CustomBorder, so a border set later picks it up through
     * setBorder.
     */
    public void setPanelColor(Color aColor)
    {
        panelProperties.put("color", aColor);
        if (theBorder != null && theBorder instanceof CustomBorder)
        {
            ((CustomBorder) theBorder).setColor(aColor);
        }
        setBSDirty();
    }

    /**
     * A live CustomBorder's value takes precedence over the stored one; black is returned when
     * neither exists.
     */
    public Color getPanelColor()
    {
        Color c;
        if (theBorder instanceof CustomBorder)
        {
            c = ((CustomBorder) theBorder).getColor();
        }
        else
        {
            c = (Color) panelProperties.get("color");
        }

        if (c != null)
        {
            return c;
        }
        return Color.black;
    }

    public void setPanelInsideColor(Color aColor)
    {
        panelProperties.put("insideColor", aColor);
        if (theBorder != null && theBorder instanceof CustomBorder)
        {
            ((CustomBorder) theBorder).setInsideColor(aColor);
        }
        setBSDirty();
    }

    public Color getPanelInsideColor()
    {
        Color c;
        if (theBorder instanceof CustomBorder)
        {
            c = ((CustomBorder) theBorder).getInsideColor();
        }
        else
        {
            c = (Color) panelProperties.get("insideColor");
        }

        if (c != null)
        {
            return c;
        }
        return Color.black;
    }

    public void setPanelPercent(int aPanelPercent)
    {
        panelProperties.put("percent", new Integer(aPanelPercent));
        if (theBorder != null && theBorder instanceof CustomBorder)
        {
            ((CustomBorder) theBorder).setPercent(aPanelPercent);
        }
        setBSDirty();
    }

    /**
     * A CustomBorder's own percent wins; otherwise the stored value is used, or 100 when none is
     * stored.
     */
    public int getPanelPercent()
    {
        if (theBorder instanceof CustomBorder)
        {
            return ((CustomBorder) theBorder).getPercent();
        }
        else
        {
            Integer c = (Integer) panelProperties.get("percent");
            if (c != null)
            {
                return c.intValue();
            }
        }
        return 100;
    }

    /**
     * The color is kept in ourBG, which getBackground returns; backing-store fills, the
     * transparency filter and CustomBorder interiors all read it.
     */
    public void setBackground(Color aBackground)
    {
        ourBG = aBackground;
        setBSDirty();
    }

    public Color getBackground()
    {
        return ourBG;
    }

    public void setForeground(Color aForeground)
    {
        ourFG = aForeground;
        setBSDirty();
    }

    public Color getForeground()
    {
        return ourFG;
    }

    /**
     * Read on every paint to choose between direct drawing and composing in DBStore.
     */
    public boolean doubleBuffered = false;

    public void setDoubleBuffered(boolean aDoubleBuffered)
    {
        doubleBuffered = aDoubleBuffered;
    }

    public boolean getDoubleBuffered()
    {
        return doubleBuffered;
    }

    /**
     * Defaults to true, so a new container copies only its border strips unless a subclass fills
     * the store.
     */
    public boolean transparent = true;

    public void setTransparent(boolean aTransparent)
    {
        transparent = aTransparent;
        setBSDirty();
    }

    public boolean getTransparent()
    {
        return transparent;
    }

    // store rects from the calculation of paintBorder
    public int x;
    /**
     * Set by fillBackingStore or createBackingStore, and read by paint for clipping and by
     * repaintActive.
     */
    public int y;
    public int h;
    public int w;

    /**
     * Decides in imageUpdate whether an arriving image rebuilds the stores or only repaints the
     * active area.
     */
    public boolean imageInBS = false;
}
