/*
 * Holds one ad record from getad_api. The text fields default to empty strings and the photo list
 * starts empty, so none reads as null until assigned.
 */
package ting.com;

import java.util.ArrayList;

class adinfo {
        protected String id = "";
        protected String type = "";
        protected String headline = "";
        protected String merchantname = "";
        protected String phone = "";
        protected String introduction = "";
        protected String address = "";
        protected String price = "";
        protected String headpath = "";
        protected ArrayList<String> activityphotoarray = new ArrayList<String>();

        public String getId() {
                return id;
        }

}
