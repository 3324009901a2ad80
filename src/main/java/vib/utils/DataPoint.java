/*
 * Mutable serializable pair of x and y doubles; copy returns a new point with the same values.
 */
package vib.utils;

import java.io.Serializable;

public class DataPoint implements Serializable {

  public double xValue, yValue;

  public DataPoint(double x, double y){
    xValue = x;
    yValue = y;
  }
  
  public DataPoint copy(){
    return new DataPoint(xValue,yValue);
  }
}
