/*
 * Callback a Timer invokes once per period from its own thread, passing itself.
 */
package vib.utils;

public interface Timeable{

     public void tick(Timer t) ;
}
