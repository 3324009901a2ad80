/*
 * Presets a CustomBorder whose four side percents come from overridden *Init methods returning 15,
 * and whose constructor reapplies every initial property except the overall percent.
 */
package vib.backgrounds;

public class Raised extends CustomBorder
{
    public Raised()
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
    }

    public int getLPercentInit()
    {
        return 15;
    }

    public int getBPercentInit()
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
}
