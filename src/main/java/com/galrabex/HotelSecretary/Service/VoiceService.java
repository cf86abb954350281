/*
 * Service whose onBind returns null, so clients cannot bind to it. It also declares an inner
 * audio-focus listener that only logs each raw focusChange value under the tag.
 */
package com.galrabex.HotelSecretary.Service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

public class VoiceService extends Service {

  private MediaPlayer player;
  private static final String TAG = "MainService";
  private MyOnAudioFocusChangeListener mListener;

    private AudioManager mAm;

  @Override
  public void onCreate() {
    super.onCreate();
  }

  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  private class MyOnAudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {

    @Override
    public void onAudioFocusChange(int focusChange) {
      Log.i(TAG, "focusChange=" + focusChange);
    }

  }
}
