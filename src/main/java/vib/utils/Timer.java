/*
 * Calls a Timeable's tick on a background thread once per period, given in seconds and kept as
 * whole milliseconds. start creates the thread, and run loops while theThread still refers to it,
 * so stop ends the loop by clearing theThread and sender. Each sleep is shortened by how late the
 * previous tick came, and periods missed entirely are counted as overruns. A period of 0 suspends
 * ticking until a positive period is set. Serialization records priority and liveness, and reading
 * restarts a live timer.
 */
package vib.utils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Timer implements Runnable,Serializable{

     /**
      * Transient; readObject rebuilds it through start.
      */
     transient volatile Thread theThread;
     private volatile boolean threadSuspended=false;
     private  int threadPriority = 0;
     private Timeable sender;
     private long howLong;
     /**
      * Zero means no reference time yet, so the next pass sleeps a full period.
      */
     private long lastTick;
     private long newTime;
     private long overrun;
	  

     public Timer(Timeable sender, double howLongInSec){
	this.sender = sender;
	// Seconds become whole milliseconds, truncated: 0.0015 s gives 1 ms. A period of 0 suspends.
	howLong = (long)(howLongInSec* 1000);
	threadSuspended = howLong == 0;
     }
     /**
      * A priority of 0 keeps the thread's default, since start only sets a nonzero value.
      */
     public Timer(Timeable sender, double howLongInSec,int priority){
	this.sender = sender;
	howLong = (long)(howLongInSec* 1000);
	threadSuspended = howLong == 0;
	threadPriority = priority;
     }


     private void writeObject(ObjectOutputStream out)throws IOException{
		
	try{
	   out.defaultWriteObject();
	   out.writeInt(theThread != null ? theThread.getPriority() : threadPriority);
	   out.writeBoolean(theThread != null && theThread.isAlive());
	} catch (Exception e) {
	   printAll(e);
	   throw e;
	}	
     }
     /**
      * A timer whose thread was alive when written is started again; errors are printed, not
      * thrown.
      */
     private void readObject(ObjectInputStream in)throws IOException{
	try{
	   in.defaultReadObject();
	   threadPriority = in.readInt();
	   if (in.readBoolean()) {
		start();
	   }	
	}catch (Throwable t) {
	   System.out.println("ERROR READING SERIALIZED TIMER");
	printAll(t);
	}
	
	

     }

     public void run(){
	Thread thread = Thread.currentThread();
	// stop or a later start replaces theThread, so this thread leaves at its next check.
	while (theThread == thread) {	   

	   // Wait while we are still the current thread
	   // and suspended.
	   try {
		synchronized(this) {
		   while (threadSuspended && theThread == thread) {
			Thread.sleep(10);
		   }
		}
	   } catch (InterruptedException e){}


	   boolean skip=false;
	   do{

		long nowTime = System.currentTimeMillis();
		skip=false;
		if (lastTick == 0){
		   lastTick = nowTime;
		   newTime = howLong;
		   try{
			// no previous tick to correct against: sleep a full period
			Thread.sleep(howLong);
		   }catch(InterruptedException e){
			// interrupted: sleep out the rest of the period,
			// then restart the timing
			long t = System.currentTimeMillis();
			while(((t - lastTick) < howLong)){
			   try{
				Thread.sleep(howLong-(t-lastTick));
			   }catch (InterruptedException e3){}
			   t =  System.currentTimeMillis();
			}
			lastTick = 0;
		   }

		}else{
		   // Period 100, previous sleep 100 and 110 ms since lastTick (10 ms of tick work) give
		   // 90; the next pass with 100 elapsed gives 90 again. Results above the period are
		   // capped, and negative ones count an overrun and sleep a full period.
		   newTime = (howLong+newTime-(nowTime-lastTick));
		   if (newTime > howLong ){
			newTime = howLong;
		   }
		   if(newTime < 0){
			overrun++;
	
			newTime = howLong;
		   }
		   lastTick = nowTime;
		   try{
			Thread.sleep(newTime);
		   }catch(InterruptedException e){
			// interrupted: sleep out the rest of the period,
			// then restart the timing
			long t = System.currentTimeMillis();
			while(((t - lastTick) < howLong)){
			   try{
				Thread.sleep(howLong-(t-lastTick));
			   }catch (InterruptedException e3){}
			   t =  System.currentTimeMillis();
			}
			lastTick = 0;
		   }
		}

	   }while(skip);

	   try{
		// A null sender, as after stop, stops the timer and ends this thread.
		if (sender != null){
		   sender.tick(this);
		}else{
		   stop();
		   return;
		}		
	   }catch(Throwable t){
		t.printStackTrace();
	   }


	}
     }
	

     /**
      * With lastTick already 0, a sleeping thread that is interrupted skips sleeping out the
      * period, so it ticks at once and timing restarts. Calling this before start throws
      * NullPointerException.
      */
     public void setTimebase(double secs){
        if( (howLong == 0) && (secs > 0))
           threadSuspended = false;

	howLong = (long)(secs * 1000);
	lastTick = 0;
	if (howLong == 0){
	   threadSuspended = true;
	}else{
	   theThread.interrupt();
	}

     }
     /**
      * lastTick is kept, so an interrupted sleep is extended to a full new period after the last
      * tick.
      */
     public void setTimebaseNoBreak(double secs){
	if( (howLong == 0) && (secs > 0))
           threadSuspended = false;
	howLong = (long)(secs * 1000);

	if (howLong == 0){
	   threadSuspended = true;
	}else{
	   theThread.interrupt();
	}


     }
     public double getTimebase(){
	return ((double)howLong)/1000;
     }

     /**
      * Each call makes a new thread; any previous one exits at its next check.
      */
     public void start() {

	theThread = new Thread(this);
	if (threadPriority != 0){
	   theThread.setPriority(threadPriority);
	}	
	theThread.start();
     }
     /**
      * Clearing sender also makes a thread still inside run call stop itself and return.
      */
     public void stop() {
	sender = null;
	try{
	   theThread = null;
	}catch(Exception e){

	   printAll(e);	
	}
     }

     /**
      * Clamps to Java's priority range 1 to 10; needs a started thread.
      */
     public void setPriority(int val){
	if (val > 10) val = 10;
	else if (val < 1) val = 1;
	theThread.setPriority(val);
     }
     public void printAll(Throwable e){

	System.out.println(e);


	if (theThread != null){
	   System.out.println("Thread:"+theThread.toString());
	}else{
	   System.out.println("Thread not started");
	}

	if (sender != null){
	   System.out.println("sender:"+sender.toString());
	}else{
	   System.out.println("sender null");
	}

     }
	  
     public long getOverrunCount(){
	return overrun;
     }

}
