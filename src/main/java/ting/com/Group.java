/*
 * Groups Child entries under one title, in insertion order.
 */
package ting.com;

import java.util.ArrayList;

class Group { 
	protected String title=""; 
	protected ArrayList<Child> child=new ArrayList<Child>(); 
	
	public void clearChild(){ 
	    child.clear(); 
	} 

	public int getChildCount() 
	{ 
	    return child.size(); 
	} 

	/**
	 * An index outside 0 to getChildCount()-1 throws IndexOutOfBoundsException.
	 */
	Child getChild(int num) 
	{ 
	    return child.get(num); 
	} 

	public void addTitle(String stitle) 
	{ 
	   title=stitle; 
	} 

	public void addChild(Child schild){ 
	    child.add(schild); 
	} 
}
