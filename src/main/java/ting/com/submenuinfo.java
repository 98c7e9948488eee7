/*
 * Plain data holder of five string fields, each defaulting to empty.
 */
package ting.com;

class submenuinfo {
	protected String week = "";
	protected String No = "";
	protected String host = "";
	protected String program = "";
	protected String broadcast = "";
}
