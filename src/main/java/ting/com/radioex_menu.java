/*
 * Fetches a weekly radio programme schedule and shows it as an expandable list with one group per
 * day and one child row per programme. makeNewView inflates the layout, shows a progress dialog
 * and starts a worker thread that downloads the day lists, rotates each day's order, and posts a
 * success or failure message to mUIHandler. On the UI thread the handler dismisses the dialog and
 * either calls updateMenu to rebuild the adapter or shows an error dialog. menuList is written by
 * the worker thread and read by updateMenu, so it must be fully replaced before the message is
 * sent.
 */
package ting.com;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class radioex_menu extends AbstractView {
    /**
     * Message codes telling the handler which outcome the worker thread reached; ThrdMsg_ER works
     * out to 12355, so the two never collide.
     */
    private final static int ThrdMsg_OK = 12344;
    private final static int ThrdMsg_ER = ThrdMsg_OK + 11;
    private ProgressDialog mpd;
    private ExpandableListView radio_list_menu;
    private List<List<submenuinfo>> menuList = new ArrayList<List<submenuinfo>>();;
    /**
     * The single group key; updateMenu stores each day's title under it and the adapter puts it in
     * textView_separator.
     */
    private String[] groupFrom = new String[]{"separator"};
    private int[] groupTo = new int[]{R.id.textView_separator};

    /**
     * Child keys pair by index with childTo, so "program" goes to textView_program, "broadcast" to
     * textView_broadcast and "hostname" to textView_host.
     */
    private String[] childFrom = new String[]{"program", "broadcast", "hostname"};
    private int[] childTo = new int[]{R.id.textView_program, R.id.textView_broadcast, R.id.textView_host};

    /**
     * Parallel lists: childData.get(i) holds the rows shown under the group in groupData.get(i).
     */
    private ArrayList<Map<String, String>> groupData = new ArrayList<Map<String, String>>();
    private ArrayList<ArrayList<Map<String, String>>> childData = new ArrayList<ArrayList<Map<String, String>>>();

    private SimpleExpandableListAdapter mAdapter;

    public radioex_menu(radioex p) {
        super(p);

    }

    public View makeNewView() {
        View v = View.inflate(context, R.layout.radioex_menu, null);
        radio_list_menu = (ExpandableListView) v.findViewById(R.id.radio_list_menu);
        // Removes the default expand and collapse arrow from each group header.
        radio_list_menu.setGroupIndicator(null);

        mpd = ProgressDialog.show(context, "", "正在更新节目表...", true);
        mpd.setCancelable(true);
        new Thread(new Runnable() {
            public void run() {
                clienthttp myclienthttp = new clienthttp(context);
                // A list with no days counts as a failed fetch below.
                menuList = myclienthttp.getmenu_api("");
                if (menuList.size() > 0) {
                    // 改变早7晚6的次序
                	List<List<submenuinfo>> menuList_t = new ArrayList<List<submenuinfo>>();
                    for (int i = 0; i < menuList.size(); i++) {
                        for (int j = 0; j < menuList.get(i).size(); j++) {
                            // Rotates each day so that its first entry containing "07:00-" comes
                            // first and the earlier entries wrap to the end. For example, [00:00-,
                            // 07:00-, 12:00-] becomes [07:00-, 12:00-, 00:00-]. A day with no such
                            // entry is kept as it is.
                            if (menuList.get(i).get(j).broadcast.contains("07:00-")) {
                            	List<submenuinfo> mysubmenuinfo = new ArrayList<submenuinfo>();
                                for (int k = j; k < menuList.get(i).size(); k++)
                                    mysubmenuinfo.add(menuList.get(i).get(k));
                                for (int k = 0; k < j; k++)
                                	mysubmenuinfo.add(menuList.get(i).get(k));

                                menuList_t.add(mysubmenuinfo);
                                break;
                            }
                        }
                        // Each pass over i adds at most one list, so a size still at or below i
                        // means no rotation happened for this day, and adding the original keeps
                        // menuList_t aligned with menuList.
                        if (menuList_t.size() <= i)
                            menuList_t.add(menuList.get(i));
                    }
                    // Swapped in before the message is sent, so the handler's updateMenu reads the
                    // rotated lists.
                    menuList = menuList_t;
                    Message msg = mUIHandler.obtainMessage(ThrdMsg_OK, "获取节目单成功");
                    msg.sendToTarget();
                    
                } else {
                    Message msg = mUIHandler.obtainMessage(ThrdMsg_ER, "获取节目单失败");
                    msg.sendToTarget();
                }


            }

        }).start();

        return v;
    }

    private Handler mUIHandler = new Handler() {
        public void handleMessage(Message msg) {


            // Closes the progress dialog on both outcomes before branching.
            mpd.dismiss();
            switch (msg.what) {
                case ThrdMsg_OK:
                    updateMenu();
                    break;

                case ThrdMsg_ER:
                    new msgDlg().show(context, msg.obj.toString());
                    break;
            }
        }

        ;
    };

    /**
     * Rebuilds the adapter from menuList, one group for each of its first seven day lists, Monday
     * first.
     */
    void updateMenu() {

        childData.clear();
        groupData.clear();
        // charAt(i) gives the character for group i, so the seven characters supply the seven day
        // titles in order.
        String weekname = new String("一二三四五六天");
        // The bound of 7 keeps charAt inside the seven-character string; a shorter menuList simply
        // yields fewer groups.
        for (int i = 0; i < 7 && i < menuList.size(); i++) {
            HashMap<String, String> tempGroupData = new HashMap<String, String>();
            ArrayList<Map<String, String>> tmpChild = new ArrayList<Map<String, String>>();

            String title = "星期 " + weekname.charAt(i) + " 节目表";
            tempGroupData.put(groupFrom[0], title);

            int size1 = menuList.get(i).size();
            for (int j = 0; j < size1; j++) {
                HashMap<String, String> tempChildData = new HashMap<String, String>();

                submenuinfo msubmenuinfo = menuList.get(i).get(j);

                tempChildData.put(childFrom[0], msubmenuinfo.program);
                tempChildData.put(childFrom[1], msubmenuinfo.broadcast);
                // Prefixes the host with a label; the other two fields are shown as they arrive.
                tempChildData.put(childFrom[2], "主持人:" + msubmenuinfo.host);
                tmpChild.add(tempChildData);
            }

            groupData.add(tempGroupData);
            childData.add(tmpChild);
        }

        // A fresh adapter is built on every call, because the lists were cleared and refilled in
        // place.
        mAdapter = new SimpleExpandableListAdapter(context, groupData, R.layout.item2, groupFrom, groupTo, childData, R.layout.item1, childFrom, childTo);
        radio_list_menu.setAdapter(mAdapter);


        radio_list_menu.invalidateViews();

    }
}
