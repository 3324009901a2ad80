/*
 * Makes each pixel whose red, green and blue each lie within 9 of a given color fully transparent
 * by clearing its top alpha byte; other pixels pass unchanged.
 */
package vib.utils;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

public class TransparentFilter extends RGBImageFilter{

     int r,g,b;
     boolean display = false;

     public TransparentFilter(Color c){
	  super();

	  r = c.getRed();
	  g = c.getGreen();
	  b = c.getBlue();

	  // Lets the filter rewrite palette entries instead of each pixel, which holds because the
	  // result ignores x and y.
	  canFilterIndexColorModel = true;
     }

     public int filterRGB(int x, int y, int rgb) {

	  int alpha = (rgb >> 24) & 0xff;
	  int red =   (rgb >> 16) & 0xff;
	  int green = (rgb >>  8) & 0xff;
	  int blue =  (rgb      ) & 0xff;

	  // Bounds are strict: with r = 100, red 91 through 109 matches, while 90 and 110 do not.
	  if ((red < r + 10 && red > r - 10) &&
	      (green < g + 10 && green > g - 10) &&
	      (blue < b + 10 && blue > b - 10)){
	       red <<= 16;
	       green <<= 8;
	  } else {
	       return rgb;
	  }

	  return alpha | red | green | blue;
     }

     private String displayRGB(int i){

	  String s = "(";
	  s += (i >> 24) &0xff ;
	  s += "," + ((i >> 16) &0xff) ;
	  s += "," +  ((i >> 8) &0xff) ;
	  s += "," + (i &0xff) ;
	  s += ")";
	  return s;
     }
}
