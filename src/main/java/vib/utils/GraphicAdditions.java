/*
 * Static AWT helpers for drawing a dial needle, bevelled and single-line rectangle borders, dotted
 * lines, and axes with tick marks and numeric labels. It also converts between a percent and a
 * position in a numeric range, and blends between two colours in steps. The methods share no state
 * and draw on the Graphics passed in; those that call setColor leave it on the last colour chosen.
 * getValue and getColor are also used by GraphicAdditionsShading to interpolate points and
 * colours.
 */
package vib.utils;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.text.DecimalFormat;

public class GraphicAdditions {
	
/**
 * Allocates the three-point scratch arrays and delegates to the overload below.
 */
public static void paintNeedle (Graphics g, int xCenterPtm, int yCenterPtm,
                            double percentOfFull, double startAngle, double totalAngle,
                            double needleLengthPtm, double needleWidthPatGuidePtm,
                            int pathLineWidthPtm)
{
    int xPtm[] = new int[3];
    int yPtm[] = new int[3];
    paintNeedle (g, xCenterPtm, yCenterPtm, xPtm, yPtm, percentOfFull, startAngle,
                 totalAngle, needleLengthPtm, needleWidthPatGuidePtm, pathLineWidthPtm);
}
    
/**
 * Arrays with fewer than three entries cause nothing to be drawn; they are filled with the tip and
 * two base points, so a caller can reuse them between paints.
 */
public static void paintNeedle (Graphics g, int xCenterPtm, int yCenterPtm,
                            int xPtm[], int yPtm[], double percentOfFull,
                            double startAngle, double totalAngle, double needleLengthPtm,
                            double needleWidthPatGuidePtm, int pathLineWidthPtm)
{
    if ((xPtm == null) || (xPtm.length < 3) || (yPtm == null) || (yPtm.length < 3)) return;
    
    // Places percentOfFull between startAngle and totalAngle in degrees, then converts to radians;
    // e.g. start 0, total 180 and 50 percent give 90 degrees, and the tip lands at yCenter minus
    // the length, straight up on screen.
    totalAngle = (startAngle + (percentOfFull/100) * (totalAngle - startAngle)) * Math.PI / 180;
	double totalAngleRotated90 = totalAngle + (Math.PI / 2);
	double totalAngleRotated270 = totalAngle - (Math.PI / 2);
    xPtm[0] = (int) (needleLengthPtm * Math.cos(totalAngle) + xCenterPtm);
    // The y offset is negated about the centre because screen y grows downward, so angles turn
    // counterclockwise on screen.
    yPtm[0] = -(int) (needleLengthPtm * Math.sin(totalAngle) - yCenterPtm);
	// The two base points sit half the width from the centre, perpendicular to the needle, forming
	// a triangle with the tip.
	xPtm[1] = (int) ((needleWidthPatGuidePtm/2) * Math.cos(totalAngleRotated90) + xCenterPtm);
    yPtm[1] = -(int) ((needleWidthPatGuidePtm/2) * Math.sin(totalAngleRotated90) - yCenterPtm);
	xPtm[2] = (int) ((needleWidthPatGuidePtm/2) * Math.cos(totalAngleRotated270) + xCenterPtm);
    yPtm[2] = -(int) ((needleWidthPatGuidePtm/2) * Math.sin(totalAngleRotated270) - yCenterPtm);
    // Below a width of 3 a single line from centre to tip is drawn instead of the filled triangle.
    if (needleWidthPatGuidePtm < 3) {
        g.drawLine (xCenterPtm, yCenterPtm, xPtm[0], yPtm[0]);
    }
    else {
        g.fillPolygon (xPtm, yPtm, 3);
    }
}

///////////////////////////////////////////////////////////////////////////////
//    Methods
///////////////////////////////////////////////////////////////////////////////

public static int getValue(int min, int max, double percent) {
    // The int overloads truncate the double result toward zero.
    return (int) getValue((double) min, (double) max, percent);}
public static int getValue(int min, int max, int percent) {
    return (int) getValue((double) min, (double) max, (double) percent);}
/**
 * Linear interpolation clamped at the ends: percent 25 between 10 and 50 gives 10 + 40*25/100 =
 * 20, and any percent at or below 0 or at or above 100 returns min or max.
 */
public static double getValue(double min, double max, double percent) {
    if (percent <= 0) return min;
    if (percent >= 100) return max;
    return (min + (max - min) * percent / 100.0);
}

public static int getPercent(int min, int max, int value) {
    return (int) getPercent((double) min, (double) max, (double) value);}
public static int getPercent(int min, int max, double value) {
    return (int) getPercent((double) min, (double) max, value);}
/**
 * Inverse of getValue, giving where value sits between min and max as 0 to 100, clamped. When min
 * equals max, max is raised by 0.01 so the span is nonzero, and a value equal to both returns 0.
 */
public static double getPercent(double min, double max, double value) {
    double effMax = max;
    if (min == max) {
            effMax += 0.01;
    }
    if (min < effMax) {
            if (value <= min) return 0;
            if (value >= effMax) return 100.0;
            return (100 * (value - min) / (effMax - min));
    }
    else {
            if (value >= min) return 0;
            if (value <= effMax) return 100.0;
            return 100.0 - (100 * (value - effMax) / (min - effMax));
    }
}

/**
 * Draws widthBox nested one-pixel frames moving inward from (x,y). When up, top and left edges are
 * grey with a black innermost ring and bottom and right are light grey with a white innermost
 * ring; when down the two colour pairs swap sides.
 */
public static void draw3DRect(Graphics g, int x, int y, int width, int height, int widthBox,
                              boolean up)
{
    Color grey = new Color(100,100,100);
    Color lightGrey = new Color(200,200,200);

    if (up) g.setColor (grey);
    else g.setColor (lightGrey);
    for (int i=0; i<widthBox; i++)
    {
    if (i == (widthBox-1)) 
    {
        if (up) g.setColor (Color.black);
        else g.setColor (Color.white);
    }
    g.drawLine (x+i,y+i,x + width-i,y+i);
    g.drawLine (x+i,y+i,x+i,y + height-i);
    }
    if (up) g.setColor (lightGrey);
    else g.setColor (grey);
    for (int i=0; i<widthBox; i++)
    {
    if (i == (widthBox-1)) 
    {
        if (up) g.setColor (Color.white);
        else g.setColor (Color.black); 
    }
    g.drawLine (x+i,y+height-i,x + width-i,y+height-i);
    g.drawLine (x+width-i,y+i,x+width-i,y+height-i);
    }
}

/**
 * Splits the segment into steps of dotDistance and draws every other step. E.g. a 10-pixel line
 * with spacing 2 has 5 steps: dashes 0 to 2 and 4 to 6 in the loop, then the remainder is drawn
 * from 8 to the exact end point because under one step of the count is left.
 */
public static void drawDottedLine (Graphics g, int x1, int y1, int x2, int y2, float dotDistance) {
    // Non-positive spacing is treated as 1 pixel.
    if (dotDistance <= 0) dotDistance = 1;
    
    double rx1 = x1;
    double ry1 = y1;
    double totLength = Math.sqrt((double)((x2-x1)*(x2-x1)) + (double)((y2-y1)*(y2-y1)));
	double numDots = totLength / dotDistance;

    double xIncDP = (x2 - x1) / numDots;
    double yIncDP = (y2 - y1) / numDots;
    double counter = numDots;
	while (counter > 2) {
	    g.drawLine ((int)rx1, (int)ry1, (int)(rx1+xIncDP), (int)(ry1+yIncDP));
	    counter -= 2;
	    rx1 = rx1 + xIncDP * 2;
	    ry1 = ry1 + yIncDP * 2;
	}
	if (counter > 1) {
		g.drawLine ((int)rx1, (int)ry1, (int)(rx1+xIncDP), (int)(ry1+yIncDP));
	}
	else {
		g.drawLine ((int)rx1, (int)ry1, x2, y2);
	}
}

/**
 * Single-pixel border: top and left black with bottom and right in backColor when up, swapped when
 * down.
 */
public static void drawWellRect (Graphics g, int x, int y, int width, int height, boolean up,
								 Color backColor)
{
    if (up) g.setColor (Color.black);
    else g.setColor (backColor);
    g.drawLine (x,y,x + width,y);
    g.drawLine (x,y,x,y + height);
    if (up) g.setColor (backColor);    
    else g.setColor (Color.black); 
    g.drawLine (x,y+height,x + width,y+height);
    g.drawLine (x+width,y,x+width,y+height);
}

/**
 * Only style 1 draws; any other style returns without drawing.
 */
public static void drawAxis(Graphics g, Rectangle bounds, int direction, int numWedges, int spaceBetweenMajorTicks, int style) {
    switch (style) {
    case 1 :
        drawAxisStyle1(g,bounds,numWedges,spaceBetweenMajorTicks,direction);
        break;
    default :
        break;
    }
}
    
/**
 * Draws the rightVal label at the far end first, then leftVal plus k wedges at each index k that
 * is a multiple of spaceBetweenMajorTicks, including k 0. E.g. 0 to 100 with 10 wedges and ticks
 * every 5 labels 0, 50 and 100. With spacing 0 only rightVal is written. A null format falls back
 * to Double.toString.
 */
public static void labelAxis(Graphics g, Rectangle bounds, int direction, int numWedges, int spaceBetweenMajorTicks,
                              double leftVal, double rightVal, java.text.DecimalFormat dfrmt) {
    FontMetrics fm = g.getFontMetrics();
    double dblWedge = (rightVal-leftVal) / numWedges;
    // direction 0: labels laid out along the width
    if (direction == 0) {
	double curVal = leftVal;
        // Offsetting the baseline by half the font height less the descent centres the text
        // vertically in the bounds.
        double y = bounds.y + (bounds.height/2) + fm.getHeight()/2 - fm.getDescent();
	String s;
	if (dfrmt == null) s = Double.toString(rightVal);
	else  s = dfrmt.format(rightVal);
        // Each label is centred on its tick by subtracting half its string width.
        g.drawString (s, bounds.x+bounds.width-fm.stringWidth(s)/2, (int)y);            
	int x;
        for (int k=0; k < numWedges; k++) {
            if (((spaceBetweenMajorTicks > 0) && (k %  spaceBetweenMajorTicks == 0)) || (k == numWedges)) {
		x = bounds.x + (int)((double)k * bounds.width/numWedges);
		if (dfrmt == null) s = Double.toString(curVal);
		else  s = dfrmt.format(curVal);
                g.drawString (s, x-fm.stringWidth(s)/2, (int)y);
            }
            curVal += dblWedge;
        }
    }
    else {
	// Any direction other than 0 stacks labels vertically, centred horizontally, with index 0 at
	// the bottom edge and rightVal at the top edge.
	double curVal = leftVal;
	double x = bounds.x + bounds.width/2;
	String s;
	if (dfrmt == null) s = Double.toString (rightVal);
	else s = dfrmt.format(rightVal);
	g.drawString (s, (int)(x - fm.stringWidth(s)/2), bounds.y + fm.getHeight()/2 - fm.getDescent());            
	int y;
	for (int i=0; i < numWedges; i++) {
	    if (((spaceBetweenMajorTicks > 0) && (i %  spaceBetweenMajorTicks == 0)) || (i == numWedges)) {
		y = bounds.y + bounds.height - (int)((double)i * bounds.height/numWedges) + fm.getHeight()/2 - fm.getDescent();
		if (dfrmt == null) s = Double.toString (curVal);
		else s = dfrmt.format(curVal);
		g.drawString (s, (int)(x-fm.stringWidth(s)/2), y);
	    }
	    curVal += dblWedge;
	}
    }
}

/**
 * Draws numWedges-1 interior ticks evenly spaced across bounds; ticks whose index is a multiple of
 * spaceBetweenMajorTicks span the full depth, the rest a shorter length set per direction.
 */
static void drawAxisStyle1(Graphics g, Rectangle bounds, int numWedges, int spaceBetweenMajorTicks, 
                               int direction) {
    // direction is one of the bit codes 1, 2, 4, 8, 16, 32
    switch (direction) {
    // Horizontal axis with top, left and right edges; minor ticks hang from the top edge to the
    // middle.
    case 1 :
	    g.drawLine (bounds.x,bounds.y,bounds.x + bounds.width,bounds.y);
	    g.drawLine (bounds.x,bounds.y,bounds.x,bounds.y + bounds.height);
	    g.drawLine (bounds.x + bounds.width,bounds.y,bounds.x + bounds.width,bounds.y + bounds.height);
	    for (int k=1; k < numWedges; k++) {
                    int mark = bounds.x + (int)((double)k * bounds.width/numWedges);
                    if ((spaceBetweenMajorTicks > 0) && (k %  spaceBetweenMajorTicks == 0)) {
	                g.drawLine (mark,bounds.y,mark,bounds.y + bounds.height);
	            }
                    else g.drawLine (mark,bounds.y,mark,bounds.y + bounds.height/2);
		}
	    break;
	// Vertical axis with right, top and bottom edges, ticks counted upward from the bottom; minor
	// ticks run from the middle to the right edge.
	case 2 :
	    g.drawLine (bounds.x + bounds.width,bounds.y,bounds.x + bounds.width,bounds.y + bounds.height);
	    g.drawLine (bounds.x,bounds.y,bounds.x + bounds.width,bounds.y);
	    g.drawLine (bounds.x,bounds.y + bounds.height,bounds.x + bounds.width,bounds.y + bounds.height);
	    for (int k=1; k < numWedges; k++) {
                    int mark = bounds.y + bounds.height - (int)((double)k * bounds.height/numWedges);
                    if ((spaceBetweenMajorTicks > 0) && (k %  spaceBetweenMajorTicks == 0)) {
	                g.drawLine (bounds.x,mark,bounds.x + bounds.width - 1,mark);
	            }
                    else g.drawLine (bounds.x+(bounds.width/2),mark,bounds.x + bounds.width - 1,mark);
		}
	    break;
	// Horizontal axis with bottom, left and right edges; minor ticks rise from the bottom edge to
	// the middle.
	case 4 :
	    g.drawLine (bounds.x,bounds.y + bounds.height,bounds.x + bounds.width,bounds.y + bounds.height);
	    g.drawLine (bounds.x,bounds.y,bounds.x,bounds.y + bounds.height);
	    g.drawLine (bounds.x + bounds.width,bounds.y,bounds.x + bounds.width,bounds.y + bounds.height);
	    for (int k=1; k < numWedges; k++) {
                    int mark = bounds.x + (int)((double)k * bounds.width/numWedges);
                    if ((spaceBetweenMajorTicks > 0) && (k %  spaceBetweenMajorTicks == 0)) {
	                g.drawLine (mark,bounds.y,mark,bounds.y + bounds.height);}
                    else g.drawLine (mark,bounds.y+(bounds.height/2),mark,bounds.y + bounds.height);
		}
	    break;
	// Vertical axis with left, top and bottom edges; minor ticks run from the left edge to the
	// middle.
	case 8 :
	    g.drawLine (bounds.x,bounds.y,bounds.x,bounds.y + bounds.height);
	    g.drawLine (bounds.x,bounds.y,bounds.x + bounds.width,bounds.y);
	    g.drawLine (bounds.x,bounds.y + bounds.height,bounds.x + bounds.width,bounds.y + bounds.height);
	    for (int k=1; k < numWedges; k++) {
                    int mark = bounds.y + bounds.height - (int)((double)k * bounds.height/numWedges);
                    if ((spaceBetweenMajorTicks > 0) && (k %  spaceBetweenMajorTicks == 0)){
	                    g.drawLine (bounds.x,mark,bounds.x + bounds.width - 1,mark);
                    }
                    else g.drawLine (bounds.x,mark,bounds.x + (bounds.width/2),mark);
		    
		}
	    break;
	// Horizontal axis with both side edges and a horizontal centre line; minor ticks cover the
	// middle half of the height.
	case 16 :
	    g.drawLine (bounds.x + bounds.width,bounds.y,bounds.x + bounds.width,bounds.y + bounds.height);
	    g.drawLine (bounds.x,bounds.y,bounds.x,bounds.y + bounds.height);
                g.drawLine (bounds.x,bounds.y + bounds.height/2,bounds.x+bounds.width,bounds.y + bounds.height/2);
	    for (int k=1; k < numWedges; k++) {
                    int mark = bounds.x + (int)((double)k * bounds.width/numWedges);
                    if ((spaceBetweenMajorTicks > 0) && (k %  spaceBetweenMajorTicks == 0)) {
    	            	g.drawLine (mark,bounds.y,mark,bounds.y + bounds.height);
	    	}
                    else g.drawLine (mark,bounds.y+(bounds.height/4),mark,bounds.y+(bounds.height * 3/4));
		}
            break;
	// Vertical axis with top and bottom edges and a vertical centre line; minor ticks cover the
	// middle half of the width.
	case 32 :
	    g.drawLine (bounds.x,bounds.y,bounds.x + bounds.width,bounds.y);
	    g.drawLine (bounds.x,bounds.y + bounds.height,bounds.x + bounds.width,bounds.y + bounds.height);
	    g.drawLine (bounds.x + bounds.width/2,bounds.y,bounds.x + bounds.width/2,bounds.y + bounds.height);
	    for (int k=1; k < numWedges; k++) {
                    int mark = bounds.y + bounds.height - (int)((double)k * bounds.height/numWedges);
                    if ((spaceBetweenMajorTicks > 0) && (k %  spaceBetweenMajorTicks == 0)) {
	                g.drawLine (bounds.x,mark,bounds.x + bounds.width,mark);
	            }
                    else g.drawLine (bounds.x+(bounds.width/4),mark,bounds.x+(bounds.width * 3/4),mark);
		}
            break;
	default :
	    break;
	}
}

/**
 * Steps from sColor toward tColor in range-1 equal integer steps, so number 0 gives sColor and
 * number range-1 gives tColor; range must exceed 1. E.g. red 200 to 0 over range 5, number 2: 200
 * - 2*200/4 = 100.
 */
public static Color getColor (Color sColor, Color tColor, int number, int range) {
    
    int rRet = sColor.getRed() - ((number * (sColor.getRed() - tColor.getRed()))/(range - 1));
    int gRet = sColor.getGreen() - ((number * (sColor.getGreen() - tColor.getGreen()))/(range - 1));
    int bRet = sColor.getBlue() - ((number * (sColor.getBlue() - tColor.getBlue()))/(range - 1));
    
    return new Color (rRet,gRet,bRet);
}
}
