/*
 * A plain record of one post's fields, set and read directly by package code; the fields ending in
 * 2 describe the reposted post.
 */
package ting.com;

/**
 * One weibo post or comment as getWeiboInfo.checkweibo reads it. text2 (the reposted text) starts
 * empty rather than null, since the adapters test its length.
 */
class weiboinfo {
	String id;
	String userId;
	String userName;
	String userIcon;
	String time;
	String text;
	String source;
	String comments_count;
	String reposts_count;
	/**
	 * Image fields start as no image with empty addresses, so a post without pictures needs no
	 * extra setup.
	 */
	boolean haveImage = false;
	String imageIcon = "";
	boolean haveLargeImage = false;
	String LargeimageIcon = "";
	String text2 = "";
	boolean haveImage2 = false;
	String imageIcon2 = "";
	boolean haveLargeImage2 = false;
	String LargeimageIcon2 = "";
}
