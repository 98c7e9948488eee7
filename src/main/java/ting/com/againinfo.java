/*
 * Plain record with a play flag, starting false, and five strings.
 */
package ting.com;

class againinfo {
boolean playerflg = false;// 播放标志
String content ;
String replaydate ;
String serverURL;
String id ;
String subject;

public String getId() {
        return id;
}
}
