/*
 * Paints a four-sided frame whose depths scale with the shorter side of the painted area. The
 * frame is drawn either as four shaded trapezoids blending theColor toward theInsideColor, or as
 * four flat rectangles in theColor. It then either draws an outer and inner bevel or fills the
 * interior. Each paint stores the computed depths in the inherited t, l, b, r fields, so getInsets
 * only reflects the most recent paintBorder call. Every property starts from an overridable *Init
 * method, so a subclass changes defaults by overriding those methods.
 */
package vib.backgrounds;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import vib.utils.GraphicAdditions;
import vib.utils.GraphicAdditionsShading;

/**
 * A simple configurable border with shaded or flat sides and optional
 * bevels.
 *
 */
public class CustomBorder extends BackgroundGraphic
{
    Color theColor;
    Color theInsideColor;

    // we have a well or a hump?
    boolean isWell;

    // do we render bevelled panels?
    boolean showBorder;

    // percent for top, bottom, left and right borders
    int lPercent;
    int rPercent;
    int tPercent;
    int bPercent;
    // overall percent scaling
    int percent;

    // level of detail for shading, higher is more polys
    int detail;

    /**
     * The *Init calls are virtual, so a subclass's overrides already supply the values while this
     * constructor runs.
     */
    public CustomBorder()
    {
        setInsideColor(getInsideColorInit());
        setDetail(getDetailInit());
        setColor(getColorInit());
        setIsWell(getIsWellInit());
        setShowBorder(getShowBorderInit());
        setLPercent(getLPercentInit());
        setRPercent(getRPercentInit());
        setTPercent(getTPercentInit());
        setBPercent(getBPercentInit());
        setPercent(getPercentInit());
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width,
        int height)
    {
        // A zero or negative overall percent delegates to the base class, which zeroes the insets
        // and draws nothing.
        if (percent <= 0)
        {
            super.paintBorder(c, g, x, y, width, height);
            return;
        }
        // scaler is one percent of the shorter side; for a 200x80 area it is 0.8.
        double scaler;
        if (width > height)
        {
            scaler = height / 100.0;
        }
        else
        {
            scaler = width / 100.0;
        }
        // The integer product is divided before scaling, so truncation happens twice. With
        // rPercent 15 and percent 100 the product is 15, and 15 * 0.8 gives 12. With percent 50,
        // 15 * 50 / 100 truncates to 7, and 7 * 0.8 = 5.6 becomes 5.
        int rDepth = (int) (scaler * (rPercent * percent / 100));
        int tDepth = (int) (scaler * (tPercent * percent / 100));
        int lDepth = (int) (scaler * (lPercent * percent / 100));
        int bDepth = (int) (scaler * (bPercent * percent / 100));

        // The top and left insets are one pixel larger than their painted depth; right and bottom
        // equal it.
        t = tDepth + 1;
        l = lDepth + 1;
        r = rDepth;
        b = bDepth;

        // Shading runs only when there is an inside color that differs from the base color; a null
        // or equal inside color takes the flat branch.
        if (theInsideColor != null && !theInsideColor.equals(theColor))
        {
            // draw the shading
            int[] xPts = new int[4];
            int[] yPts = new int[4];

            // base color, inside color, x points, y points, number of points,
            // detail
            xPts[0] = 0;
            // Top trapezoid, running from the full outer top edge in to the inner edge at depth
            // tDepth.
            yPts[0] = 0;
            xPts[1] = width;
            yPts[1] = 0;
            xPts[2] = width - rDepth + 1;
            yPts[2] = tDepth;
            xPts[3] = lDepth - 1;
            yPts[3] = tDepth;

            GraphicAdditionsShading.shadePoly(g, theColor, theInsideColor,
                xPts, yPts, 4, detail);

            // Right trapezoid, running from the outer right edge in to x = width - rDepth.
            xPts[0] = width;
            yPts[0] = 0;
            xPts[1] = width;
            yPts[1] = height;
            xPts[2] = width - rDepth;
            yPts[2] = height - bDepth + 1;
            xPts[3] = width - rDepth;
            yPts[3] = tDepth;

            GraphicAdditionsShading.shadePoly(g, theColor, theInsideColor,
                xPts, yPts, 4, detail);

            // Bottom trapezoid, running from the outer bottom edge up to y = height - bDepth.
            xPts[0] = width;
            yPts[0] = height;
            xPts[1] = 0;
            yPts[1] = height;
            xPts[2] = lDepth - 1;
            yPts[2] = height - bDepth;
            xPts[3] = width - rDepth;
            yPts[3] = height - bDepth;

            GraphicAdditionsShading.shadePoly(g, theColor, theInsideColor,
                xPts, yPts, 4, detail);

            // Left trapezoid, running from the outer left edge in to x = lDepth.
            xPts[0] = 0;
            yPts[0] = height;
            xPts[1] = 0;
            yPts[1] = 0;
            xPts[2] = lDepth;
            yPts[2] = tDepth;
            xPts[3] = lDepth;
            yPts[3] = height - bDepth;

            GraphicAdditionsShading.shadePoly(g, theColor, theInsideColor,
                xPts, yPts, 4, detail);
        }
        else
        {
            // The bottom and right strips are one pixel taller or wider than their depth.
            g.setColor(theColor);
            // top
            g.fillRect(0, 0, width, tDepth);
            // left
            g.fillRect(0, 0, lDepth, height);
            // bottom
            g.fillRect(0, height - bDepth, width, bDepth + 1);
            // right
            g.fillRect(width - rDepth, 0, rDepth + 1, height);
        }

        // The outer bevel uses isWell and the inner bevel the opposite, so the frame reads as
        // either a sunken well or a raised hump.
        if (showBorder)
        {
            // draw the outer and the inner bevel
            GraphicAdditions.draw3DRect(g, 0, 0, width - 1, height - 1, 1,
                isWell);
            GraphicAdditions.draw3DRect(g, lDepth, tDepth,
                width - lDepth - rDepth, height - tDepth - bDepth, 1, !isWell);
        }
        else
        {
            // fill in normally
            if (theInsideColor != null)
            {
                // The interior uses the inside color when set, otherwise the base color; c must be
                // non-null here because its background is read below.
                g.setColor(theInsideColor);
            }
            else
            {
                g.setColor(theColor);
            }
            g.fillRect(lDepth, tDepth, width - lDepth - rDepth,
                height - tDepth - bDepth);
            // leave a one pixel frame around the component background
            g.setColor(c.getBackground());
            // Covering the interior minus one pixel on every side leaves a one-pixel line of the
            // panel color around the component background.
            g.fillRect(lDepth + 1, tDepth + 1, width - lDepth - rDepth - 2,
                height - tDepth - bDepth - 2);
        }
    }

    public void setDetail(int aTheDetail)
    {
        detail = aTheDetail;
    }

    public int getDetail()
    {
        return detail;
    }

    public void setLPercent(int aTheLPercent)
    {
        lPercent = aTheLPercent;
    }

    public int getLPercent()
    {
        return lPercent;
    }

    public void setRPercent(int aTheRPercent)
    {
        rPercent = aTheRPercent;
    }

    public int getRPercent()
    {
        return rPercent;
    }

    public void setTPercent(int aTheTPercent)
    {
        tPercent = aTheTPercent;
    }

    public int getTPercent()
    {
        return tPercent;
    }

    public void setBPercent(int aTheBPercent)
    {
        bPercent = aTheBPercent;
    }

    public int getBPercent()
    {
        return bPercent;
    }

    /**
     * percent scales all four side percents at once; at 100 they apply unchanged.
     */
    public void setPercent(int aPercent)
    {
        percent = aPercent;
    }

    public int getPercent()
    {
        return percent;
    }

    public void setColor(Color aTheColor)
    {
        theColor = aTheColor;
    }

    public Color getColor()
    {
        return theColor;
    }

    public void setInsideColor(Color aTheInsideColor)
    {
        theInsideColor = aTheInsideColor;
    }

    public Color getInsideColor()
    {
        return theInsideColor;
    }

    public void setIsWell(boolean anIsWell)
    {
        isWell = anIsWell;
    }

    public boolean getIsWell()
    {
        return isWell;
    }

    public void setShowBorder(boolean aShowBorder)
    {
        showBorder = aShowBorder;
    }

    public boolean getShowBorder()
    {
        return showBorder;
    }

    /**
     * The default detail of 100 is passed as the last argument of every shadePoly call.
     */
    public int getDetailInit()
    {
        return 100;
    }

    public int getLPercentInit()
    {
        return 15;
    }

    public int getRPercentInit()
    {
        return 15;
    }

    public int getTPercentInit()
    {
        return 15;
    }

    public int getBPercentInit()
    {
        return 15;
    }

    public int getPercentInit()
    {
        return 100;
    }

    public Color getColorInit()
    {
        return Color.lightGray;
    }

    public Color getInsideColorInit()
    {
        return Color.lightGray;
    }

    public boolean getIsWellInit()
    {
        return false;
    }

    public boolean getShowBorderInit()
    {
        return true;
    }

    /**
     * Unlike the base class, this border reports itself opaque.
     */
    public boolean isBorderOpaque()
    {
        return true;
    }
}
