/*
 * AWT panel that double-buffers: paint draws the background and child components into an offscreen
 * image the size of the panel, then copies it to the screen in one draw. Resizing discards the
 * image so the next paint creates one at the new size.
 */
package vib.utils;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

public class VIBPanel extends Panel
     implements ComponentListener{

     private Image backBuffer;

     public VIBPanel(){

	  addComponentListener(this);	  
     }

     /**
      * The old buffer has the old size, so it is dropped and rebuilt by paint.
      */
     public void componentResized(ComponentEvent e) {
	  if( backBuffer != null) {
	       backBuffer.flush();
	       backBuffer = null;
	  }
     }

     public void componentHidden(ComponentEvent e) {
     }
     public void componentMoved(ComponentEvent e) {
     }
     public void componentShown(ComponentEvent e) {
     }

     /**
      * Calls paint directly instead of the default update that clears the area first.
      */
     public void update(Graphics g){
	  paint(g);
     }

     public synchronized void paint(Graphics g){
	  Rectangle r = getBounds();
	  
	  if (backBuffer == null){
	       // Nothing is drawn until the panel has width and height.
	       if (r.width == 0 || r.height == 0) return;
	       backBuffer = createImage(r.width,r.height);
	  }

	  Graphics g1 = backBuffer.getGraphics();

	  g1.setColor(getBackground());
	  g1.fillRect(0,0,r.width,r.height);

	  // Children draw into the buffer, not the screen, so they appear together with the
	  // background.
	  super.paint(g1);
	  g1.dispose();

	  g.drawImage(backBuffer,0,0,this);
}
}
