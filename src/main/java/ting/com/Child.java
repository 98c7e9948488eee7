/*
 * Holds one list entry: a name, a detail text, a head image URL and a growing list of image URLs.
 * Setters replace single fields, and clear resets everything so the same object can be refilled.
 */
package ting.com;

import java.util.ArrayList;

class Child { 
	protected String name=""; 
	protected String detail=""; 
	protected String headurl=""; 
	protected ArrayList<String> imageurl=new ArrayList<String>(); 
	Child() 
	{ 

	} 

	Child(String name,String detail) 
	{ 
	this.name=name; 
	this.detail=detail; 

	} 
	
	public void setChildName(String sname){ 
	   name=sname; 
	} 

	public void setChildDetail(String sdetail){ 
	   detail=sdetail; 
	} 
	   
	public void setChildHeadurl(String sHeadurl){ 
		   headurl=sHeadurl; 
		}
	
	public void addChildImageurl(String imgurl){ 
		imageurl.add(imgurl); 
	} 
	
	/**
	 * Appends all the given URLs after the existing ones; it does not replace the list.
	 */
	public void addChildImageurl(ArrayList<String> imgurl){ 
		imageurl.addAll(imgurl); 
	} 
	 
	public void clear(){ 
		this.name=""; 
		this.detail=""; 
		this.headurl=""; 
		this.imageurl.clear(); 
	}
	
	
}
