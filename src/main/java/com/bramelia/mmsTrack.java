/*
 * Wraps an AudioTrack in streaming mode for decoded PCM. The constructor stores the rate, channel
 * and bit values, init builds and starts the track, playAudioTrack writes chunks, and release
 * stops it. Callers must call init before writing.
 */
package com.bramelia;

import android.media.AudioFormat;
import android.media.AudioManager;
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
		// Returns twice the platform minimum buffer size for the stored rate, channel and bit
		// values.
		return AudioTrack.getMinBufferSize(mFrequency, mChannel, mSampBit)*2;
	}
	/**
	 * The track is fixed to stereo 16-bit PCM, so mChannel and mSampBit go unused here.
	 */
	public void init() {
		// Calling init again first stops and frees the earlier track.
		if (mAudioTrack != null) release();
		int primeSize = AudioTrack.getMinBufferSize(mFrequency,
				AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT);
		mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mFrequency,
				AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT,
				primeSize, AudioTrack.MODE_STREAM);
		mAudioTrack.play();
	}

	public void playAudioTrack(byte data[], int offset, int length) {
		// Empty chunks, which the player passes while buffering, are dropped here.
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
