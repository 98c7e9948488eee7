package com.bramelia;

import android.media.AudioTrack;
import android.util.Log;

public class mmsTrack  {
	AudioTrack mAudioTrack;
	int mFrequency;
	int mChannel;
	int mSampBit;
	
	
	public mmsTrack(int Rate,int Channel,int SampBit) {
		mFrequency =Rate;
		mChannel=Channel;
		mSampBit=SampBit;
	}
	
	public int getPrimePlaySize(){
		return AudioTrack.getMinBufferSize(mFrequency, mChannel, mSampBit)*2;
	}
	/**
	 * Stream 3 and mode 1 are STREAM_MUSIC and MODE_STREAM. The values 3 and 2 fix stereo 16-bit
	 * PCM, so mChannel and mSampBit go unused here.
	 */
	public void init() {
		if (mAudioTrack != null) release();
		int primeSize = AudioTrack.getMinBufferSize(mFrequency, 3, 2);
		mAudioTrack = new AudioTrack(3, mFrequency, 3, 2,
				primeSize, 1);
		mAudioTrack.play();
	}

	public void playAudioTrack(byte data[], int offset, int length) {
		// Null or empty chunks are skipped, and write errors are only logged.
		if (data == null || data.length == 0)
			return;
		try {
			mAudioTrack.write(data, offset, length);
			return;
		} catch (Exception exception) {
			Log.i("longcat_AudioTrack", "catch exception...");
			return;
		}
	}

	public void release() {
		if (mAudioTrack != null) {
			Log.i("longcat_MyAudioTrack",
					"#######################################");
			mAudioTrack.stop();
			mAudioTrack.release();
		}
	}

}
