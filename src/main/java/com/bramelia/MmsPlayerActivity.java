/*
 * Plays an audio stream through a native library using two threads. DecoderThread opens the
 * source, builds an mmsTrack, and keeps decoding chunks. PlayerThread pulls the decoded bytes and
 * writes them to that track. The two threads coordinate only through the volatile flags Stopflg
 * and Errflg, and each status string reaches the caller's radioCallback on the handler's thread.
 * When decoding ends without a user stop, PlayerThread posts ThrdMsg_OK so that mUIHandler
 * restarts playback on the same file.
 */
package com.bramelia;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

public class MmsPlayerActivity {
	public static interface radioCallback {
		public void sendRadioMsg(String sRadomMsg, View mview);
	}

	private radioCallback mradioCallback = null;
	private Handler handler = null;

	static {
		try {
			System.loadLibrary("mmsPlayer");
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
	}

	private native int openmms(String url);

	private native int initmms();

	private native int closemms();

	private native int wmachannels();

	private native int wmasamplerate();

	private native int wmabit();

	private native int wmaalign();

	private native int wmabytespersec();

	private native int wmasamplesize();

	private native int getmmslistsize();

	private native int wmaDecoder();

	private native byte[] getmmsBytes();

	private static final int ThrdMsg_OK = 12344;

	private static final int ThrdMsg_ER = 12355;

	private static final int ThrdMsg_OT = 12356;

	private Button btnPlay;

	/**
	 * A value of 1 means decoded data is flowing; 0 tells PlayerThread to release the track and
	 * request a restart.
	 */
	private volatile int Errflg = 0;// 播放缓冲释放时会用

	/**
	 * The states are -1 idle, 0 playing, 1 stop requested by stoppalyer, and 2 once DecoderThread
	 * has closed the source so PlayerThread may finish.
	 */
	public volatile int Stopflg = -1;// 用户停止时会用

	private DecoderThread mthread;

	private mmsTrack track;

	private String szFileName = "";

	private Handler mUIHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// PlayerThread sends this when the decoder quit on its own, so playback restarts with
			// the stored szFileName.
			case ThrdMsg_OK:

				 startpalyer();

				break;
			default:
				break;
			}

		}

	};

	public MmsPlayerActivity(final View mview, radioCallback mradioCallback) {
		this.mradioCallback = mradioCallback;

		// Each string passed to sndMsg is forwarded here to mradioCallback together with the view
		// given to the constructor.
		handler = new Handler() {
			public void handleMessage(Message message) {
				MmsPlayerActivity.this.mradioCallback.sendRadioMsg((String) message.obj, mview);
			};
		};

	}

	private void sndMsg(String sMsg) {
		Message ms = handler.obtainMessage(0, sMsg);
		handler.sendMessage(ms);
	}

	public boolean isPlaying() {
		return Stopflg != -1;
	}

	// The flags are set before the decoder starts, so they never overwrite what it sets.
	public void startpalyer(String filename) {
		initmms();
		szFileName = filename;
		mthread = new DecoderThread();
		mthread.SetUrl(szFileName);
		Stopflg = 0;
		Errflg = 0;
		mthread.start();
	}
	/**
	 * This is the restart path used by mUIHandler; it reuses the szFileName kept by the other
	 * overload.
	 */
	public void startpalyer() {
		initmms();
		mthread = new DecoderThread();
		mthread.SetUrl(szFileName);
		Stopflg = 0;
		Errflg = 0;
		mthread.start();
	}

	public void stoppalyer() {
		// Nothing plays, so there is no decoder to take the stop.
		if (Stopflg == -1)
			return;
		// Setting Errflg to 1 keeps PlayerThread out of its restart branch, so it leaves through
		// Stopflg 2 instead.
		Errflg = 1;
		Stopflg = 1;// 用户停止播放
	}

	private class PlayerThread extends Thread {
		public void run() {
			try {
				while (Stopflg != 2) {
					if (Errflg == 0) {
						// The decoder has given up, so the output is released, the state is marked
						// idle, and the UI handler is asked to start again.
						track.release();
						Stopflg = -1;

						Message msg = mUIHandler.obtainMessage(ThrdMsg_OK );
						msg.sendToTarget();

						sndMsg("播放停止");

						return;
					}

					try {

						byte[] byteFFT = getmmsBytes();
						// An empty array means no decoded data is ready yet; mmsTrack drops it and
						// the loop polls again.
						if (byteFFT.length == 0) {
							sndMsg("开始缓存...");

						} else {
							sndMsg("正在播放...");

						}
						track.playAudioTrack((byte[]) byteFFT.clone(), 0,
								byteFFT.length);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// This is reached only after DecoderThread sets Stopflg to 2 following a user
				// stop.
				track.release();
				Stopflg = -1;

				sndMsg("播放停止");

			} catch (Exception e) {

			}

		}
	}

	private class DecoderThread extends Thread {
		String szMmsUrl;

		public void SetUrl(String url) {
			szMmsUrl = "file://" + url;
		}

		public void run() {
			try {
				int mkup;

				sndMsg("正在连接...");

				// Zero means the source opened; any other value closes it and reports a stop.
				mkup = openmms(szMmsUrl);

				if (mkup==0) {
					int chanels = wmachannels();
					int wbit = wmabit();

					mkup = javawmaDecoder();
					track = new mmsTrack(wmasamplerate(), chanels, wbit);
					track.init();
					// PlayerThread is started only after the track exists, because it writes to
					// track.
					Errflg = 1;

					new PlayerThread().start();

					while (true) {
						// A result of zero or less ends decoding, and Errflg 0 makes PlayerThread
						// release the track and trigger a restart.
						if (mkup <= 0) {
							Errflg = 0;

							sndMsg("重新连接...");

							closemms();
							break;
						}

						try {
							mkup = javawmaDecoder();
						} catch (Exception e) {
							e.printStackTrace();
							break;
						}

						// A user stop is checked after each chunk, and setting Stopflg to 2 lets
						// PlayerThread leave its loop.
						if (Stopflg == 1) {
							closemms();
							Stopflg = 2;
							break;
						}
					}

				}else{
					closemms();
					Stopflg = -1;
					sndMsg("播放停止");
				}
				this.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * If the native call throws, this returns 0, which the decode loop treats as end of stream and
	 * answers with a reconnect.
	 */
	private int javawmaDecoder() {
		int ret = 0;
		try {
			ret = wmaDecoder();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

}
