package vib.backgrounds;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.Serializable;

import vib.beans.ActiveGraphic;

/**
 * This is the superclass for all decorative borders.
 * <P>
 * This can be used to apply a 3D border around an
 * ActiveGraphic object.  ActiveGraphics objects provide
 * the method invoked for border painting.
 *
 */
public class BackgroundGraphic implements Serializable
{
    /**
     * getInsets reports these as top, left, bottom and right; they hold whatever the most recent
     * paintBorder stored, and are zero before any paint.
     */
    String imageName;
    int t;
    int b;
    int r;
    int l;

    public void paintBackground(Graphics g, Rectangle r,
        ActiveGraphic ag)
    {
        // The ActiveGraphic is passed as the component to paint over; the rectangle parameter
        // hides the field r inside this method.
        paintBorder(ag, g, r.x, r.y, r.width, r.height);
    }

    /**
     * Paint the border
     *
     * @param c component to paint over
     * @param g graphics context for drawing
     * @param x left edge
     * @param y top edge
     * @param width width
     * @param height height
     */
    public void paintBorder(Component c, Graphics g, int x, int y, int width,
        int height)
    {
        // The base border draws nothing and zeroes the insets, so subclasses call this when they
        // decide not to paint.
        l = 0;
        r = 0;
        b = 0;
        t = 0;
    }

    /**
     * Convenience function to get the border by its class name, first
     * inside this package and then as a fully qualified name.
     *
     * @param s border class name
     * @return a new border instance, or null if none could be created
     */
    public static BackgroundGraphic findBorder(String s)
    {
        // Null or blank names mean no border and yield null.
        if (s == null || s.trim().equals(""))
        {
            return null;
        }
        try
        {
            // A short name such as "Raised" resolves inside this package first; any failure,
            // including a failed cast, falls through to the fully qualified name.
            Class c = Class.forName("vib.backgrounds." + s);
            return (BackgroundGraphic) c.newInstance();
        }
        catch (Throwable e)
        {
            try
            {
                Class c = Class.forName(s);
                System.out.println(c.toString());
                return (BackgroundGraphic) c.newInstance();
            }
            catch (Throwable t)
            {
            }
        }
        // Failures from both lookups are swallowed, so null is the only sign that no border could
        // be made.
        return null;
    }

    /**
     * Did we have an opaque image to draw?
     */
    public boolean isBorderOpaque()
    {
        return false;
    }

    /**
     * This can be retrieved and set by subclasses, it is the size in pixels
     * inside which painting of the component should take place.
     */
    public Insets getInsets(Component c)
    {
        return new Insets(t, l, b, r);
    }
}
