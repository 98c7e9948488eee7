/*
 * Binds each event in the list to a recycled or newly inflated grid cell, setting its name and
 * passing its picture URL to the downloader.
 */
package ting.com;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.imagedm.ImageDownloader;

import java.util.List;

/**
 * Grid cells of the events page: the event's picture and name. The id is the position.
 */
class ActiveAdapaterly extends BaseAdapter {
	private Context mContext;
	private List<eventinfo> eventList;
	private final ImageDownloader imageDownloader;

	ActiveAdapaterly(Context context, List<eventinfo> eventList) {
		this.mContext = context;
		this.eventList = eventList;
		imageDownloader = new ImageDownloader(context);
	}

	public int getCount() {
		return eventList.size();
	}

	public Object getItem(int position) {
		return eventList.get(position);
	}

	/**
	 * Ids are positions, so they change whenever the list does.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as is; every field is set again below, so nothing from its
		// last event stays.
		if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(R.layout.active_lvyou_list, null);
		eventinfo event = eventList.get(position);
		((TextView) convertView.findViewById(R.id.textView_active)).setText(event.activityname);
		// The cell's picture is cleared at once, and a late one is set only if this URL is still
		// the cell's latest.
		imageDownloader.download(event.headpath, (ImageView) convertView.findViewById(R.id.imageView_active));
		return convertView;
	}
}
