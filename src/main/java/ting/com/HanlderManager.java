/*
 * Keeps one Handler in a static field shared across the process. getHandler returns null until
 * setHandler is called, and the last call wins.
 */
package ting.com;

import android.os.Handler;

class HanlderManager {
	private static Handler hanler ;
	
    public static void setHandler(Handler hand) {
    	hanler =hand; 
	}
    public static Handler getHandler() {
    	return hanler; 
    }
}
