/*
 * Data holder for version fields; id starts null, the others empty.
 */
package ting.com;

class verinfo {
 protected String id;
 protected String  versioninfo="";
 protected String  versionnumber="";
 protected String  versionaddress="";
 protected String  versiontype="";
public String getId() {
	 return id;
 }
}
