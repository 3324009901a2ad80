package vib.utils;

import java.awt.Color;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Utility methods for the vib package.<p>
 *
 *	This class is a set of methods that implement a dynamic parser and configurator.
 *	The methods are static so they can be accessed from anywhere,
 *	without the need to create an instance of this class.<p>
 *<p>	
 *	<CODE>configureParameters()</CODE> is a method that uses reflections to identify
 *	the methods in an instantiated object to call in order to associate parameters with
 *	action method of a class. The parameters are passed as name,value pairs
 *	in a Hashtable. This function allows you to construct arbitrary tags that have an
 *	extensible list of parameters that modify the behavior of the server class.
 *	<p>

 *@see #configureParameters
 */
public class Utils{

    /**
     * This method uses reflections to identify the methods in an instantiated object to call
     * in order to associate parameters with action method of a class.
     *<p>
     *@param	target   the object that will be mapped to
     *@param	parameters the hashtable of name,value pairs that will be set into the target
     *@exception <CODE>InvocationTargetException</CODE> exception thrown if setters are found but cannot be called (this typically happens when the setters throw an exception)
     *@exception <CODE>IllegalAccessException</CODE> exception thrown if setters are found but cannot be called (this typically happens when they are not public)
     *@exception <CODE>InstantiationException</CODE> declared for callers
     *@exception <CODE>BadParameterException</CODE> declared for callers
     */
	
     public static synchronized void configureParameters(Object target, Hashtable parameters) 
	  throws 
	     InvocationTargetException,
	     IllegalAccessException,
	     InstantiationException,
	     ClassNotFoundException,
	     BadParameterException
	{

     // For each key, this finds a public one-argument method named "set" plus the key, ignoring
     // case, and converts the value to its parameter type. Example: key "Speed" with value "2.5"
     // and setSpeed(double) calls setSpeed(2.5). A null table throws. A Hashtable holds no null
     // values, so val is never null.
     Enumeration e = parameters.keys();
     while (e.hasMoreElements()){
	 Object key = e.nextElement();
	 Object val = parameters.get(key);

	 Method[] methods = target.getClass().getMethods();

	 boolean found = false;

	 for (int ii = 0; ii < methods.length; ii++){
	     // getMethods includes inherited public methods, and its order is unspecified. If several
	     // setters match, whichever comes first and accepts the value wins.
	     if ((methods[ii].getName().toLowerCase().equals("set"+key.toString().toLowerCase())))
		   {

		   Class[] types = methods[ii].getParameterTypes();

		   if (types.length == 1){

		       // TagAgent and Color values go only to a setter taking exactly that class. These
		       // branches leave found false, so the setOption fallback still runs for them.
		       if (val instanceof TagAgent){
			   if (types[0].equals(TagAgent.class)){
			       Object[] subargs = {val};
			       methods[ii].invoke(target,subargs);
			       // Setting ii past the end stops the search after one successful call.
			       ii = methods.length+1;
			   }

		       } else if (val instanceof Color){
			   if (types[0].equals(Color.class)){
			       Object[] subargs={val};
			       methods[ii].invoke(target,subargs);
			       ii = methods.length+1;
			   }
		       }else {
			   if (types[0].equals(Boolean.class) ||
			       types[0].toString().equals("boolean") ){
			       boolean bool = false;
			       // True for a bare flag (value equals its key), for "yes" or "true" in any case,
			       // or for a nonzero number; false for "no", "false" or zero. Any other text makes
			       // Double.valueOf throw NumberFormatException out of this method.
			       if (val.equals(key) || val.toString().toLowerCase().equals("yes") ||
				   val.toString().toLowerCase().equals("true") ||
				   !val.toString().toLowerCase().equals("no") &&
				   !val.toString().toLowerCase().equals("false") &&
				   Double.valueOf(val.toString()).doubleValue() != 0) {
				   bool = true;
			       }
			       Object[] subargs={new Boolean(bool)};
			       methods[ii].invoke(target,subargs);
			       ii = methods.length+1;
			       found = true;
			   }


			   if (types[0].equals(Byte.class) ||
			       types[0].toString().equals("byte")){
			       // Numeric setters parse the value's text; bad text, such as "1.5" for an int,
			       // throws NumberFormatException.
			       Object[] subargs={Byte.valueOf(val.toString())};
			       methods[ii].invoke(target,subargs);
			       ii = methods.length+1;
			       found = true;
			   }

			   if (types[0].equals(Short.class) ||
			       types[0].toString().equals("short")){
			       Object[] subargs={Short.valueOf(val.toString())};
			       methods[ii].invoke(target,subargs);
			       ii = methods.length+1;
			       found = true;
			   }

			   if (types[0].equals(Integer.class) ||
			       types[0].toString().equals("int")){
			       Object[] subargs={Integer.valueOf(val.toString())};
			       methods[ii].invoke(target,subargs);
			       ii = methods.length+1;
			       found = true;
			   }


			   if (types[0].equals(Long.class) ||
			       types[0].toString().equals("long")){
			       Object[] subargs={Long.valueOf(val.toString())};
			       methods[ii].invoke(target,subargs);
			       ii = methods.length+1;
			       found = true;
			   }

			   if (types[0].equals(Float.class) ||
			       types[0].toString().equals("float")){
			       Object[] subargs={Float.valueOf(val.toString())};
			       methods[ii].invoke(target,subargs);
			       ii = methods.length+1;
			       found = true;
			   }

			   if (types[0].equals(Double.class) ||
			       types[0].toString().equals("double")){
			       Object[] subargs={Double.valueOf(val.toString())};
			       methods[ii].invoke(target,subargs);
			       ii = methods.length+1;
			       found = true;
			   }

			   // A String setter receives the value's text, and an Object setter the value itself.
			   if (types[0].equals(String.class)){
			       Object subargs[] = {val.toString()};
			       methods[ii].invoke(target,subargs);
			       ii = methods.length+1;
			       found = true;
			   }

			   if (types[0].equals(Object.class)){
			       Object subargs[] = {val};
			       methods[ii].invoke(target,subargs);
			       ii = methods.length+1;
			       found = true;
			   }
		       }
		       
		   }
	     }
	 } 
	 	 	 
	  // Fallback when no typed setter took the value. Every setOption attempt swallows its own
	  // failure.
	  if (!found){
	       try{
		    if(val instanceof TagAgent){
			 Class[] args = {
			      key.getClass(),
			      val.getClass()};
			 Method method = target.getClass().getMethod("setOption",args);
			 Object[] objs = {key,val};
			 method.invoke(target,objs);
		    }
	       } catch (Exception ee){
	       }		    
	       
	       // A bare flag tries setOption(String) and then setOption(Object), so a target having
	       // both receives it twice.
	       if (key.equals(val)){
		    try{
			 Class[] args = {
			      String.class};
			 Method method = target.getClass().getMethod("setOption",args);
			 Object[] objs = {val.toString()};
			 method.invoke(target,objs);
		    } catch (Exception ee){}
	       }
		    
	       
	       if (key.equals(val)){
		    try{
			 Class[] args = {
			      Object.class};
			 Method method = target.getClass().getMethod("setOption",args);
			 Object[] objs = {val};
			 method.invoke(target,objs);
		    } catch (Exception ee){}
	       }
	       
	  }	    
     }
     }


}
