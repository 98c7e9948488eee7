/*
 * Adapts the list of Groups to an ExpandableListView: group rows show the title, child rows the
 * Child's name, detail and head picture. A downloader passed in is used as is, and every picture
 * goes through it.
 */
package ting.com;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.imagedm.ImageDownloader;

import java.util.List;

/**
 * The home tab's groups: a title row per Group and, under it, one row per Child with its head
 * picture, name and detail. A null downloader gets one of its own.
 */
class exObjAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private List<Group> group;
	private ImageDownloader imageDownloader;

	exObjAdapter(Context context, List<Group> group, ImageDownloader downloader) {
		this.mContext = context;
		this.group = group;
		// Any ImageDownloader uses the static cache and pool, so a fresh one loses nothing.
		this.imageDownloader = downloader != null ? downloader : new ImageDownloader(context);
	}

	public int getGroupCount() {
		return group.size();
	}

	public int getChildrenCount(int groupPosition) {
		return group.get(groupPosition).getChildCount();
	}

	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return group.get(groupPosition).getChild(childPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are positions within their group, so children of different groups repeat ids.
		return childPosition;
	}

	public boolean hasStableIds() {
		// False tells the list that ids may move when the groups change.
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row can be selected and clicked.
		return true;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(R.layout.group, null);
		((TextView) convertView.findViewById(R.id.textView1)).setText(group.get(groupPosition).title);
		return convertView;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(R.layout.groupchild, null);
		// Reused rows get name, detail and picture set again, so nothing from the previous child
		// stays.
		Child child = group.get(groupPosition).getChild(childPosition);
		((TextView) convertView.findViewById(R.id.textView_event)).setText(child.name);
		((TextView) convertView.findViewById(R.id.textView_detail)).setText(child.detail);
		// The picture is cleared at once, and a late download is skipped if the row has since
		// asked for another URL.
		imageDownloader.download(child.headurl, (ImageView) convertView.findViewById(R.id.imageView_event));
		return convertView;
	}
}
