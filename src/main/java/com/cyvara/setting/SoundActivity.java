/*
 * Lets the user set sound volume and screen brightness with two seek bars. initView finds the
 * bars, gets the AudioManager and asks for WRITE_SETTINGS; initData needs those fields, loads the
 * current levels and only then attaches listeners. The sound bar uses one shared scale whose top
 * is the largest maximum of four audio streams, and each move is scaled into every stream's own
 * range. The brightness bar writes its value straight into the system setting while the app may
 * write settings; otherwise starting a drag opens the system page that grants that access.
 */
package com.cyvara.setting;

import app.base.BasePresenter;
import app.ui.base.ViewPresenter;

import android.Manifest;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.app.ActivityCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvara.common.base.CancelActivity;

@Route(path = "/setting/sound")
public class SoundActivity extends CancelActivity {

    public AppCompatSeekBar soundSeekBar;

    public AppCompatSeekBar brightnessSeekBar;

    public AudioManager audioManager;
    public int systemMaxVolume = 0;
    public int musicMaxVolume = 0;
    public int alarmMaxVolume = 0;
    public int ringMaxVolume = 0;
    /**
     * Largest of the four stream maxima; it is both the sound bar's max and the divisor that
     * scales progress into each stream's range, and loadVolume sets it before any listener is
     * attached.
     */
    public int maxVolume = 0;

    @Override
    public void initData() {

        // Levels are loaded before the listeners are attached, so the setProgress calls inside the
        // load methods write nothing back to the system.
        loadVolume();
        loadBrightness();

        soundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Integer math scales the shared progress into this stream's range and truncates:
                // with progress 10, systemMaxVolume 7 and maxVolume 15, 70 / 15 sets 4.
                // FLAG_PLAY_SOUND plays a feedback tone on each change.
                audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, progress * systemMaxVolume / maxVolume, AudioManager.FLAG_PLAY_SOUND);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress * musicMaxVolume / maxVolume, AudioManager.FLAG_PLAY_SOUND);
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM, progress * alarmMaxVolume / maxVolume, AudioManager.FLAG_PLAY_SOUND);
                audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, progress * ringMaxVolume / maxVolume, AudioManager.FLAG_PLAY_SOUND);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is written unchanged because the bar's 0–255 range matches
                // SCREEN_BRIGHTNESS. Without the write access the write would throw.
                if (canWriteSettings()) {
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Since Android 6 only the system's page grants the write access, not a runtime
                // request, so a drag without it opens that page.
                if (!canWriteSettings()) {
                    startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName())));
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sound;
    }

    @Override
    public BasePresenter createPresenter() {
        return new ViewPresenter(this);
    }

    public final boolean canWriteSettings() {
        // Before Android 6 (API 23) the write access comes with the install, so the check passes
        // without asking the system.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(this);
    }

    /**
     * 加载屏幕亮度
     */
    public final void loadBrightness() {
        // Stays 0 when the setting cannot be read, so the bar then starts at its bottom.
        int brightness = 0;
        try {
            brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // The max is set before the progress because a SeekBar clamps progress to its current max,
        // which defaults to 100 and would cut a stored brightness such as 200.
        brightnessSeekBar.setMax(255);
        brightnessSeekBar.setProgress(brightness);

    }

    /**
     * 加载屏幕音量
     */
    public final void loadVolume() {
        systemMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        musicMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        alarmMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        ringMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);

        // For example, maxima of 7, 15, 7 and 7 give 15.
        maxVolume = Math.max(systemMaxVolume, Math.max(musicMaxVolume, Math.max(alarmMaxVolume, ringMaxVolume)));

        // minVolume holds the highest current level among the four streams, counted in that
        // stream's own steps, and becomes the bar's starting position.
        int minVolume = Math.max(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM),
                Math.max(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC),
                        Math.max(audioManager.getStreamVolume(AudioManager.STREAM_ALARM),
                                audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION))));

        // Max again comes before progress so the starting level is not clamped by the old max.
        soundSeekBar.setMax(maxVolume);
        soundSeekBar.setProgress(minVolume);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        initTitleBar(view);
        setTitle2(getString(R.string.soundAndBrightnessTitle));
        soundSeekBar = (AppCompatSeekBar) view.findViewById(R.id.sbSound);
        brightnessSeekBar = (AppCompatSeekBar) view.findViewById(R.id.sbBrightness);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Asks for WRITE_SETTINGS with request code 100; the brightness listeners still call
        // canWriteSettings before each write.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_SETTINGS}, 100);

    }


}
