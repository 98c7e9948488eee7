/*
 * Binds each host in the list to a recycled or inflated row: name, short intro and head picture
 * through the downloader.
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
 * Rows of the hosts page: picture, name and short introduction of each host.
 */
class HostAgainAdapater extends BaseAdapter {
	private Context mContext;
	private List<hostinfo> hostList;
	private final ImageDownloader imageDownloader;

	HostAgainAdapater(Context context, List<hostinfo> hostList) {
		this.mContext = context;
		this.hostList = hostList;
		imageDownloader = new ImageDownloader(context);
	}

	public int getCount() {
		return hostList.size();
	}

	public Object getItem(int position) {
		return hostList.get(position);
	}

	public long getItemId(int position) {
		// Ids are positions and change whenever the list does.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Reused rows get every field set again below, so nothing from the previous host stays.
		if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(R.layout.radioex_host_list, null);
		hostinfo host = hostList.get(position);
		((TextView) convertView.findViewById(R.id.textView_hostname)).setText(host.hostname);
		((TextView) convertView.findViewById(R.id.textView_hostintro)).setText(host.introshort);
		// The picture is cleared at once, and a late download is dropped if the row has since
		// asked for another host's URL.
		imageDownloader.download(host.hostimagepath, (ImageView) convertView.findViewById(R.id.imageView_hosticon));
		return convertView;
	}
}
