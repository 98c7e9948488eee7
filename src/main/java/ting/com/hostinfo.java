/*
 * Plain holder for host details; the fields start null and getId returns id.
 */
package ting.com;

class hostinfo {
	String hostname;
	String instrolong;
	String introshort;
	String hostimagepath;
	String id;

	public String getId() {
		return this.id;
	}
}
