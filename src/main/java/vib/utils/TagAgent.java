/*
 * Describes one named tag: a server name, an optional host, a parameter table, an id and a domain.
 * Equality and hashing use only tagName, so two agents with different servers or parameters are
 * equal when their names match. Setting a host makes the agent remote. needsAppletHost looks for
 * "applethost" in the flag, the host and the parameter values, and toString renders server, host
 * and key=value pairs.
 */
package vib.utils;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class TagAgent implements Serializable, Cloneable
{
     protected String tagName = null;
     protected String tagId;
     protected String domainName;
     protected String serverName = null;
     protected Hashtable parameters = null;
     protected StringBuffer host = null;
     protected boolean needsAppletHost = false;
     protected boolean isConstant = false;

     /**
      * Starts with id "Default_Tag", domain and server "Default", and an empty parameter table.
      */
     public TagAgent(String tagName){
	  this.tagName = tagName;
	  setTagId("Default_Tag");
	  setDomainName("Default");
	  setServerName("Default");
	  parameters = new Hashtable(5);
     }
	  
     public TagAgent(
		     String tagName,
		     String daemonName,
		     Hashtable parameters){
	  this.tagName = tagName;
	  setTagId("Default_Tag");
	  setDomainName("Default");	  
	  setServerName(daemonName);
	  // A null table becomes an empty one, because needsAppletHost enumerates parameters without a
	  // null check; a non-null table is stored itself, so later changes by the caller show here.
	  if (parameters == null){
	       this.parameters = new Hashtable(5);
	  } else this.parameters = parameters;
     }      
     
     public void setNeedsAppletHost(boolean val){
	  needsAppletHost = val;
     }

     /**
      * True if the flag is set, if the host text is exactly "applethost", or if any parameter
      * value's toString is "applethost"; parameter keys are not checked.
      */
     public boolean needsAppletHost(){
	  if (needsAppletHost) return true;

	  if (host != null && host.toString().equals("applethost")) return true;
	  Enumeration params = parameters.elements();
	  while (params.hasMoreElements()){
	       if((params.nextElement()).toString().equals("applethost")) return true;
	  }
	  return false;
     }

     /**
      * Loads vib.rmi.RMI by name on each call; if it is missing, the error is printed and null
      * returned.
      */
     public Class getPreferredProtocol(){
	  Class saved;
	  try{
	       saved = Class.forName("vib.rmi.RMI");       
	  } catch (ClassNotFoundException e){
	       System.out.println("Cannot find"+
					  " the class for RMI server "+e.toString());
	       return null;
	  }
	  return saved;
     }	  


     public boolean hasParameter(){
	  return (parameters != null && parameters.size() > 0);
     }

     /**
      * Remote only while a host is set; setHostName(null) clears it.
      */
     public boolean isRemote(){
	  if (host == null){
	       return false;
	  } else return true;
     }

     public boolean isConstant(){
	  return isConstant;
     }

     /**
      * Unlike setTagName, this also marks the agent constant, and nothing here clears that mark.
      */
     public void setConstantTagName(String name){
	  isConstant = true;
	  tagName = name;
     }
	  
     /**
      * Returns the stored table itself, so edits to it change this agent; a fresh empty table
      * comes back only when none is stored.
      */
     public Hashtable getParams(){
	  if (parameters == null){
	       return new Hashtable();
	  } else return parameters;
     }

     public void setServerName(String serverName){
	  this.serverName = serverName;
     }

     public String getServerName(){
	  return serverName;
     }

     public String getHostName(){
	  if (host == null){
	       return null;
	  } else return host.toString();
     }

     public void setHostName(String name){
	  if (name == null){
	       host = null;
	  } else host = new StringBuffer(name);
     }


     /**
      * Hashes only tagName to match equals; a null tagName throws NullPointerException here and in
      * equals.
      */
     public int hashCode(){
	  return tagName.hashCode();
     }

     public boolean equals(Object obj){
	  if (obj instanceof TagAgent){
	       TagAgent ta = (TagAgent) obj;
	       return ta.getTagName().equals(tagName);
	  } else return false;
     }
	       
	  
     /**
      * Server "S", host "h" and parameters {a=1} give "\nS h (a=1)\n". Keys are cast to String, so
      * a key of another type throws ClassCastException.
      */
     public synchronized String toString(){

	  String s = "\n"+getServerName();

	  if (isRemote()){
	       s = s + " "+getHostName();
	  }

	  if (parameters != null){
	       Enumeration e = parameters.keys();
	       s+=" (";
	       while(e.hasMoreElements()){
		    String key = (String)e.nextElement();
		    Object val = parameters.get(key);

		    s+=key+"="+val.toString();

		    if (e.hasMoreElements()){
			 s+=",";
		    }
	       }
	       s += ")\n";
	  } else s+=" ()\n";

	  return s;

     }


     /**
      * Object.clone is shallow, so the copy shares the parameter table and host buffer; any
      * failure yields null.
      */
     public TagAgent copy(){
	  try{
	       return (TagAgent) clone();
	  } catch (Exception e){
	       return null;
	  }
     }

     public void setTagName(String name){
	  tagName = name;
     }

     public String getTagName(){
	  return tagName;
     }

     /**
      * The id is trimmed, and a null id throws NullPointerException.
      */
     public void setTagId(String id){
	  tagId = id.trim();
     }

     public String getTagId(){
	  return tagId;
     }

     public void setDomainName(String name){
	  domainName = name;
     }

    public String getDomainName(){
	  return domainName;
     }

}
