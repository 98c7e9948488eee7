/*
 * Holds one user entry's strings; the adapter shows blogname, blogcontent and blogpath.
 */
package ting.com;

class weibousrinfo {
	protected String blogname;
	protected String blogid;
	protected String blogcontent; 
	protected String blogpath;
	protected String blogtype;
	protected String id;
	public String getId(){
		return id;
	}
}
