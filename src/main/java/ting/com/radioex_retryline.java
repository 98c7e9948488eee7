/*
 * Lists recorded programmes for replay and plays the chosen one through a shared MediaPlayer.
 * makeNewView loads the first page on a worker thread, wires pull-to-refresh (GetDataTask prepends
 * newer items) and load-more (MoreDataTask appends older ones), and sets up the play button, seek
 * bar and player listeners. Tapping a row stores its address in mediaUrl and its index in
 * CurrentView, starts playback and rebuilds the adapter so that row is highlighted. The runnable r
 * polls the player every 100 ms to move the seek bar, and mUIHandler swaps the play and pause
 * icons and handles the initial load's result. againlist is the shared backing list for the
 * adapter and is only merged into on the UI thread by the tasks.
 */
package ting.com;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class radioex_retryline extends AbstractView {
	private final static int ThrdMsg_OK = 12344;
	private final static int ThrdMsg_ER = ThrdMsg_OK + 11;
	/**
	 * Codes for the play and stop icon updates, kept apart from the load codes above.
	 */
	private final static int ThrdMsg_Play = 123558;
	private final static int ThrdMsg_Stop = 123559;
	private ProgressDialog mpd;
	private Button button_player;
	private PullToRefreshListView radio_list_retry;

	/**
	 * Drives only the seek bar loop in r; mUIHandler handles the messages.
	 */
	private Handler handler = new Handler();
	private String mediaUrl = "";
	private SeekBar ProceseekBar2;
	/**
	 * Static and created once; its listeners are set again on each makeNewView, so they point at
	 * the latest instance's button and seek bar.
	 */
	public static MediaPlayer mediaPlayer = null;
	private LinkedList<againinfo> againlist = new LinkedList<againinfo>();
	/**
	 * Scratch list filled in a task's background step and merged into againlist in onPostExecute.
	 */
	private LinkedList<againinfo> addagainlist = new LinkedList<againinfo>();

	public radioex_retryline(radioex p) {
		super(p);
	}

	public View makeNewView() {
		View v = View.inflate(context, R.layout.radioex_retryline, null);
		button_player = (Button) v.findViewById(R.id.button_player);
		radio_list_retry = (PullToRefreshListView) v.findViewById(R.id.radio_list_retry);

		radio_list_retry.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				new GetDataTask().execute();
			}

			@Override
			public void onMore() {
				new MoreDataTask().execute();
			}

		});

		mpd = ProgressDialog.show(context, "", "正在更新重听列表...", true);
		mpd.setCancelable(true);
		new Thread(new Runnable() {
			public void run() {
				clienthttp mclienthttp = new clienthttp(context);
				againlist.clear();
				// CUR_WEIBO (1002) asks for the initial page; an empty result is reported as a
				// failure below.
				againlist.addAll(mclienthttp.getagain_api(loginInfo.gresult.username, CUR_WEIBO));
				if (againlist.size() > 0) {
					Message msg = mUIHandler.obtainMessage(ThrdMsg_OK, "获取重听列表成功");
					msg.sendToTarget();
				} else {
					Message msg = mUIHandler.obtainMessage(ThrdMsg_ER, "获取重听列表失败");
					msg.sendToTarget();
				}

			}

		}).start();
		if (mediaPlayer == null)
			mediaPlayer = new MediaPlayer();
		if (mediaPlayer.isPlaying()) {

		}
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				mp.start();
				// Starts the seek bar loop only once the stream is ready and playing.
				StrartbarUpdate();
			}

		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {

				// Returning false makes MediaPlayer go on to call the completion listener, which
				// resets the button and stops the loop.
				return false;
			}

		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				// Playback reaching its end, or failing, restores the play icon and ends the
				// seek bar's updates.
				button_player.setBackgroundResource(R.drawable.play);
				handler.removeCallbacks(r);
			}
		});

		button_player.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				if (mediaPlayer.isPlaying()) {

					StopPlayer();
				} else {

					StartPlayer();
				}
			}
		});
		button_player.setFocusable(true);
		ProceseekBar2 = (SeekBar) v.findViewById(R.id.seekBar1);
		ProceseekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only drags by the user seek; the updates from r arrive with fromUser false, so
				// they do not seek back into the player.
				if (fromUser)
					mediaPlayer.seekTo(progress);

			}

			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			public void onStopTrackingTouch(SeekBar seekBar) {

			}

		});
		radio_list_retry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
				// The row id is used directly as an index into againlist.
				mediaUrl = againlist.get((int) id).content;
				if (mediaUrl == null || mediaUrl.length() == 0) {
					Toast.makeText(context, "地址无效！", Toast.LENGTH_SHORT).show();
					return;
				}
				// Remembered so getView can colour this row after updateAgainMenu rebuilds the
				// adapter.
				CurrentView = (int) id;
				StartPlayer();
				updateAgainMenu();
			}
		});

		return v;
	}

	/**
	 * Always plays mediaUrl from the start. reset clears the previous source so setDataSource is
	 * allowed, and prepareAsync readies the stream off the calling thread; onPrepared then starts
	 * it. A stream that fails to prepare ends through the error and completion listeners.
	 */
	public void StartPlayer() {
		try {
			// Pausing first and cancelling the loop keeps a playing stream from overlapping the
			// new one.
			StopPlayer();
			// Switches the button to the pause icon on the UI thread while the stream connects.
			Message msg = mUIHandler.obtainMessage(ThrdMsg_Play, "正在连接..." + mediaUrl);
			msg.sendToTarget();
			mediaPlayer.reset();
			mediaPlayer.setDataSource(mediaUrl);
			mediaPlayer.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	void StopPlayer() {
		// Does nothing unless playing; the player is paused, not reset, so StartPlayer's reset is
		// what releases the old source.
		if (mediaPlayer.isPlaying()) {
			Message msg = mUIHandler.obtainMessage(ThrdMsg_Stop, "停止播放");
			msg.sendToTarget();
			mediaPlayer.pause();
			handler.removeCallbacks(r);
		}

	}

	/**
	 * Called from onPrepared; removing before posting means only one copy of r is ever queued.
	 */
	public void StrartbarUpdate() {
		// keep a single progress update loop running
		handler.removeCallbacks(r);
		handler.post(r);
	}

	/**
	 * Each run copies duration and position into the seek bar and reposts itself 100 ms later; for
	 * a 180000 ms clip at 90000 ms the bar sits halfway. The loop ends only through
	 * removeCallbacks.
	 */
	Runnable r = new Runnable() {
		public void run() {

			final int CurrentPosition = mediaPlayer.getCurrentPosition();
			final int mMax = mediaPlayer.getDuration();
			ProceseekBar2.setMax(mMax);
			ProceseekBar2.setProgress(CurrentPosition);
			handler.postDelayed(r, 100);
		}
	};
	private Handler mUIHandler = new Handler() {
		public void handleMessage(Message msg) {

			mpd.dismiss();
			switch (msg.what) {
			case ThrdMsg_OK:

				updateAgainMenu();
				break;

			case ThrdMsg_ER:
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case ThrdMsg_Play:
				button_player.setBackgroundResource(R.drawable.pause);
				break;
			case ThrdMsg_Stop:
				button_player.setBackgroundResource(R.drawable.play);
				break;
			}
		}

		;
	};

	/**
	 * Fetches newer items (PRE_WEIBO) in the background and merges them at the head of the list.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			addagainlist.clear();
			clienthttp mclienthttp = new clienthttp(context);
			addagainlist.addAll(mclienthttp.getagain_api(loginInfo.gresult.username, PRE_WEIBO));
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			int k = addagainlist.size();
			// Walking from the last fetched item to the first with addFirst keeps their order:
			// fetching [a, b] into [x, y] gives [a, b, x, y].
			for (int i = addagainlist.size(); i > 0;) {
				againlist.addFirst(addagainlist.get(--i));
			}
			int j = againlist.size();
			// 0 tells the list a pull-down refresh finished; MoreDataTask passes 1 for load-more.
			radio_list_retry.onRefreshComplete(0);
			super.onPostExecute(result);
			Toast.makeText(context, "更新:" + k + ",合计:" + j, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Fetches older items (BACK_WEIBO) in the background and appends them in order at the tail.
	 */
	private class MoreDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			addagainlist.clear();
			clienthttp mclienthttp = new clienthttp(context);
			addagainlist.addAll(mclienthttp.getagain_api(loginInfo.gresult.username, BACK_WEIBO));
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			int k;
			int i = addagainlist.size();
			// After the loop k equals the number of items appended, which the toast reports.
			for (k = 0; k < i; k++)
				againlist.addLast(addagainlist.get(k));
			int j = againlist.size();
			radio_list_retry.onRefreshComplete(1);
			super.onPostExecute(result);
			Toast.makeText(context, "更多:" + k + ",合计:" + j, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Binds againinfo items to rows, recycling each row's views through a ViewHolder kept in its
	 * tag.
	 */
	class RdAgainAdapater extends BaseAdapter {
		private Context mContext;
		private List<againinfo> adList;
		final int ThrdMsg_ER = 868;
		final int ThrdMsg_OK = 898;

		RdAgainAdapater(Context myContext, List<againinfo> adList) {
			mContext = myContext;
			this.adList = adList;
		}

		public int getCount() {
			return adList.size();
		}

		public Object getItem(int position) {
			return adList.get(position);
		}

		public long getItemId(int position) {
			// The id is the position, which is what the item click listener uses to index
			// againlist.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			final againinfo wb = adList.get(position);
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.radioex_retry_list, null);
				holder.wbtime = (TextView) convertView.findViewById(R.id.textView_atext_time);
				holder.wbtext = (TextView) convertView.findViewById(R.id.textView_atext_title);
				holder.wbicon = (ImageView) convertView.findViewById(R.id.imageButton_ready);
				holder.wbicon.setImageResource(R.drawable.play);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (wb != null) {
				holder.wbtime.setText(wb.replaydate);
				holder.wbtext.setText(wb.subject);
				holder.wbicon.setTag(wb.content);
				holder.wbtext.setTextColor(Color.rgb(255, 255, 255));
				holder.wbicon.setVisibility(View.INVISIBLE);
				// The row matching CurrentView is drawn blue and every other row grey.
				if (CurrentView == position) {
					holder.wbtime.setTextColor(Color.rgb(0, 0, 255));
					holder.wbtext.setTextColor(Color.rgb(0, 0, 255));
				} else {
					holder.wbtime.setTextColor(Color.rgb(100, 100, 100));
					holder.wbtext.setTextColor(Color.rgb(100, 100, 100));
				}

			}

			return convertView;
		}

		class ViewHolder {
			private TextView wbtime;
			private TextView wbtext;
			private ImageView wbicon;

		}

		class tag {
			ImageView wbicon;
			String url;

			tag(String url, ImageView wbicon) {
				this.url = url;
				this.wbicon = wbicon;
			}
		}

	}

	/**
	 * -1 means no row has been chosen, so no row matches in getView.
	 */
	private int CurrentView = -1;

	/**
	 * Request codes passed to getagain_api: 1000 for newer items, 1001 for older, 1002 for the
	 * initial page.
	 */
	private final static int PRE_WEIBO = 1000;
	private final static int BACK_WEIBO = PRE_WEIBO + 1;
	private final static int CUR_WEIBO = PRE_WEIBO + 2;

	/**
	 * A new adapter over the same againlist, so merged items and the current highlight both show.
	 */
	void updateAgainMenu() {
		RdAgainAdapater adapater = new RdAgainAdapater(context, againlist);
		radio_list_retry.setAdapter(adapater);
	}
}
