/*
 * Plain holder for one event's fields; each text field starts as the empty string, and the photo
 * entries are kept in a list. getId returns the stored id without parsing it.
 */
package ting.com;

import java.util.ArrayList;

class eventinfo {
	protected String type="";
	protected String activityname="";
	protected String activitydate="";
	protected String starttime="";
	protected String address="";
	protected String transtype="";
	protected String price="";
	protected String activitycycle="";
	protected String activityphone="";
	protected String endtime="";
	protected String introduction="";
	protected String headpath="";
	protected String id="";
	protected ArrayList<String> activityphotoarray = new ArrayList<String>();
	
	public String getId()
	{
		return this.id;
	}
}
