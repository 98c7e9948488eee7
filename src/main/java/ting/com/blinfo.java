/*
 * Holds one item's string fields, each empty by default rather than null; only id has a public
 * getter.
 */
package ting.com;

class blinfo {
	protected String type="";
	protected String username="";
	protected String nickname="";
	protected String headURL="";

	protected String jgppath="";
	protected String jgplargepath="";
	protected String address="";
	protected String content="";
	protected String noticetime="";
	protected String id ="";
	public String getId() {
		return id;
	}
	
	
}
