/*
 * Fills shapes with banded colour gradients built on GraphicAdditions interpolation. shadeTube
 * fills a quadrilateral with the end colour, then shades one band inward from edge 0-1 and another
 * from edge 2-3, each through shadePoly. shadePoly paints numLevels strips between two opposite
 * edges, stepping the colour from start to end. shadeOval paints concentric filled ovals that
 * shrink inward as their colour blends.
 */
package vib.utils;

import java.awt.Color;
import java.awt.Graphics;

public class GraphicAdditionsShading {

public static void shadeTube (Graphics g, Color backColor, Color endColor, 
                              int pointsX[], int pointsY[], int maxShading, int numLevels) {
   // Both outer edges use backColor and each band covers half the quad.
   shadeTube (g, backColor, backColor, endColor, pointsX, pointsY, 50, 50, maxShading, numLevels);
}

public static void shadeTube (Graphics g, Color startColor1, Color startColor2,
	Color endColor, int pointsX[], int pointsY[], double percentFront, double percentBack, 
	int maxShading, int numLevels){
    // Corner arrays are read at indexes 0 to 3, so fewer than four corners draws nothing.
    if (maxShading < 4) return;
    
    // Filling the whole quad first means that when percentFront plus percentBack is under 100 the
    // gap between the bands keeps endColor.
    g.setColor (endColor);
    g.fillPolygon (pointsX, pointsY, 4);
    int shadePointsX[] = new int[4];
    int shadePointsY[] = new int[4];
    
	//	linear interpolation top face
    shadePointsX[0] = pointsX[0];
    shadePointsY[0] = pointsY[0];
    shadePointsX[1] = pointsX[1];
    shadePointsY[1] = pointsY[1];
    // The first band's inner edge lies percentFront of the way along each side; e.g. sides running
    // from y 0 to y 100 at 50 percent put it at y 50.
    shadePointsX[2] = GraphicAdditions.getValue (pointsX[1], pointsX[2], percentFront);
    shadePointsY[2] = GraphicAdditions.getValue (pointsY[1], pointsY[2], percentFront);
    shadePointsX[3] = GraphicAdditions.getValue (pointsX[0], pointsX[3], percentFront);
    shadePointsY[3] = GraphicAdditions.getValue (pointsY[0], pointsY[3], percentFront);

	shadePoly (g, startColor1, endColor, shadePointsX, shadePointsY, 4, numLevels);
    
	//linear interpolation of bottom face
    shadePointsX[0] = GraphicAdditions.getValue (pointsX[3], pointsX[0], percentBack);
    shadePointsY[0] = GraphicAdditions.getValue (pointsY[3], pointsY[0], percentBack);
    shadePointsX[1] = GraphicAdditions.getValue (pointsX[2], pointsX[1], percentBack);
    shadePointsY[1] = GraphicAdditions.getValue (pointsY[2], pointsY[1], percentBack);
    shadePointsX[2] = pointsX[2];
    shadePointsY[2] = pointsY[2];
    shadePointsX[3] = pointsX[3];
    shadePointsY[3] = pointsY[3];
    
	shadePoly (g, endColor, startColor2, shadePointsX, shadePointsY, 4, numLevels);
}

/**
 * oCurWidth is the percent of the oval left to the innermost ring. The total inset per side is
 * (100-oCurWidth)/200 of each dimension, computed in integer arithmetic. E.g. width 100, oCurWidth
 * 50, 5 levels: startWidth 25, step 5, so the last ring is inset 20 per side and 60 wide.
 */
public static void shadeOval (Graphics g, Color startColor, Color endColor, 
			int oTop, int oLeft, int oWidth, int oHeight, int oCurWidth, int numLevels) {
    if ((oWidth == 0) || (oHeight == 0)) return;
    float startWidth = oWidth * (100 - oCurWidth) / 200;
    float incWidth = startWidth / numLevels;
    float startHeight = oHeight * (100 - oCurWidth) / 200;
    float incHeight = startHeight / numLevels;
    
    if (numLevels <= 0) numLevels = 1;
    int xPt1,yPt1,width1,height1;
    for (double i=0;i<numLevels; i+=1.0) {
		xPt1 = oLeft + (int)(i * incWidth);
		yPt1 = oTop + (int)(i * incHeight);
		width1 = oWidth - (int)(2*i*incWidth);
		height1 = oHeight - (int)(2*i*incHeight);
		// Later, smaller rings paint over the centre of earlier ones, leaving each ring's colour
		// visible only as a band.
		g.setColor (GraphicAdditions.getColor (startColor, endColor, (int)i, numLevels));
		g.fillOval (xPt1, yPt1, width1, height1);
    }
}

/**
 * Paints numLevels strips between edge p0-p1 and edge p3-p2, each in the next colour step. With
 * three corners the first edge collapses to p0, so the strips fan out toward edge p1-p2.
 */
public static void shadePoly (Graphics g, Color startColor, Color endColor, 
			int pointsX[], int pointsY[], int maxShading, int numLevels) {
    int shadePointsX[] = new int[4];
    int shadePointsY[] = new int[4];
    int x0,y0;
    int x1,y1;
    int x2,y2;
    int x3,y3;
    
    if (numLevels <= 0) numLevels = 1;
    
    if (maxShading < 2) return;
    else if (maxShading == 2) {
		x0 = pointsX[0];
		y0 = pointsY[0];
		x1 = pointsX[0];
		y1 = pointsY[0];
		x2 = pointsX[1];
		y2 = pointsY[1];
		x3 = pointsX[1];
		y3 = pointsY[1];
   }
   else if (maxShading == 3) {
		x0 = pointsX[0];
		y0 = pointsY[0];
		x1 = pointsX[0];
		y1 = pointsY[0];
		x2 = pointsX[2];
		y2 = pointsY[2];
		x3 = pointsX[1];
		y3 = pointsY[1];
   }
   else {
		x0 = pointsX[0];
		y0 = pointsY[0];
		x1 = pointsX[1];
		y1 = pointsY[1];
		x2 = pointsX[2];
		y2 = pointsY[2];
		x3 = pointsX[3];
		y3 = pointsY[3];
   }
   shadePointsX[0] = x0;
   shadePointsY[0] = y0;
   shadePointsX[1] = x1;
   shadePointsY[1] = y1;
   // A multiplier of 0 leaves these at x0, y0, x1 and y1, so the first strip starts exactly on the
   // first edge.
   shadePointsX[3] = x0-(0*(x0-x3)/numLevels);
   shadePointsY[3] = y0-(0*(y0-y3)/numLevels);
   shadePointsX[2] = x1-(0*(x1-x2)/numLevels);
   shadePointsY[2] = y1-(0*(y1-y2)/numLevels);

   // Odd steps move slots 0 and 1 and even steps move slots 2 and 3, so each polygon spans the
   // previous and the current step without copying points.
   for (int i=1; i <=numLevels; i++) {
		// The last strip snaps to the exact far corners so integer rounding leaves no gap at that
		// edge.
		if (i == numLevels) {
			if (i%2 == 0) {
				shadePointsX[3] = x3; 
				shadePointsY[3] = y3; 
				shadePointsX[2] = x2; 
				shadePointsY[2] = y2; 
			}
			else {
				shadePointsX[0] = x3; 
				shadePointsY[0] = y3; 
				shadePointsX[1] = x2; 
				shadePointsY[1] = y2; 
			}
		}
		else {
		    if (i%2 == 0) {
				shadePointsX[3] = x0-(i*(x0-x3)/numLevels);
				shadePointsY[3] = y0-(i*(y0-y3)/numLevels);
				shadePointsX[2] = x1-(i*(x1-x2)/numLevels);
				shadePointsY[2] = y1-(i*(y1-y2)/numLevels);
		    }
		    else {
		   		shadePointsX[0] = x0-(i*(x0-x3)/numLevels);
				shadePointsY[0] = y0-(i*(y0-y3)/numLevels);
		   		shadePointsX[1] = x1-(i*(x1-x2)/numLevels);
		   		shadePointsY[1] = y1-(i*(y1-y2)/numLevels);
		    }
		}
		// Strip i takes colour step i-1, running from startColor on the first strip to endColor on
		// the last.
		g.setColor (GraphicAdditions.getColor (startColor, endColor, i-1, numLevels));
		g.fillPolygon (shadePointsX, shadePointsY, 4);
	}
}
}
