/*
 * Plays the bundled welcome video on a SurfaceView and then opens the next screen. Playback starts
 * only when the surface callback reports the surface as created, because the player draws into
 * that holder. When the video completes, or cannot be set up, openNextScreen picks MainActivity
 * when MyApplication.account is non-empty and PreMainActivity otherwise, then finishes this
 * activity. The player is released when the surface is destroyed and in onStop.
 */
package com.drametia.wifi.hpdz.signboard.activities;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.VideoView;

import com.drametia.wifi.hpdz.signboard.MainActivity;
import com.drametia.wifi.hpdz.signboard.MyApplication;
import com.drametia.wifi.hpdz.signboard.R;
import com.orhanobut.logger.Logger;

/**
 * 视频欢迎界面
 */
public class VideoWelcomeActivity extends AppCompatActivity {

    /**
     * The player is created anew on each surfaceCreated and is null until the first one.
     */
    private MediaPlayer mMediaPlayer;
    private SurfaceHolder holder;
    private SurfaceView mSurfaceView;
    private Uri mVideoUri;
    private VideoView mVideoView;
    private int position;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_welcome);
        Logger.e("\u8fdb\u5165\u5f15\u5bfc\u9875~~~");

        // This builds an android.resource URI from the package name and the raw resource id of the
        // welcome video.
        mVideoUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.welcome);
        mSurfaceView = (SurfaceView) findViewById(R.id.sv_welcome);

        initView();
    }

    private void initView() {
        holder = mSurfaceView.getHolder();
        // 设置需要自己管理缓冲数据
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) { // 释放播放器
                // The null check covers a surface destroyed before play created a player.
                if (mMediaPlayer != null) {
                    mMediaPlayer.release();
                }
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) { // 开始播放视频
                Logger.e("surfaceCreated~~~~~");
                // play is called from here because setDisplay needs the holder's surface to exist.
                play();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }
        });
    }

    private void play() {

        try {
            mMediaPlayer = new MediaPlayer();
            // 设置播放的音频流类型
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // 设置所要播放的文件的URI地址
            mMediaPlayer.setDataSource(this, mVideoUri);
            mMediaPlayer.setDisplay(holder);
            // prepare is the synchronous call, so it blocks until the resource is ready or throws
            // into the catch below.
            mMediaPlayer.prepare();

            // 准备完成后开始播放
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mMediaPlayer.seekTo(mMediaPlayer.getCurrentPosition());
                    mMediaPlayer.start();
                }
            });

            // 注册播放结束后会调用的回调函数
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Completion hands off to the same routing that a failure uses.
                    openNextScreen();
                }
            });

        } catch (Exception e) {
            // A video that can't be played is skipped: the app goes on as after playback
            e.printStackTrace();
            openNextScreen();
        }
    }

    private void openNextScreen() {
        // Both a null and an empty account count as signed out.
        if(MyApplication.account != null && MyApplication.account.length() > 0) {
            Intent intent = new Intent(VideoWelcomeActivity.this,MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(VideoWelcomeActivity.this,PreMainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStop releases the player as well, so leaving the screen stops playback even if the
        // surface callback has not fired yet.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
    }

}
