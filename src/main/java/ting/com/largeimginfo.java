/*
 * Plain holder for one event's detail fields, all starting as the empty string, plus a list of
 * photo entries; getId returns id as stored.
 */
package ting.com;

import java.util.ArrayList;

class largeimginfo{
protected String type="";
protected String bigpicture="";
protected String activityname="";
protected String starttime="";
protected String activitydate="";
protected String transtype="";
protected String address="";
protected String price="";
protected String activitycycle="";
protected String activityphone="";
protected String endtime="";

protected String sort="";
protected String introduction="";
protected String id="";
protected ArrayList<String> activityphotoarray = new ArrayList<String>();

public String getId()
{
	return this.id;
}

}
