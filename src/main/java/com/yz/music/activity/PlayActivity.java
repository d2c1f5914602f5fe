/*
 * Plays a list of tracks passed in the launching intent, starting at the given position, with
 * next, previous, pick-from-playlist, pause and single-track loop controls. playCurrent moves the
 * play flag to the current MusicBean, resets the MediaPlayer and prepares the track's path
 * asynchronously. onPrepared starts playback and starts progressHandler, which reschedules itself
 * every second. Each track change first cancels the pending progress message, and completion or an
 * error moves to the next track, wrapping to the first. onDestroy stops the updates and releases
 * the player.
 */
package com.yz.music.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.TimeUtils;
import com.yz.music.R;
import com.yz.music.base.BaseActivity;
import com.yz.music.dialog.LocalMusicDialogFragment;
import com.yz.music.entity.MusicBean;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

public class PlayActivity extends BaseActivity {
    @BindView(R.id.status_view)
    Space mStatusView;
    @BindView(R.id.tv_music_name)
    TextView mTvMusicName;
    @BindView(R.id.tv_singer)
    TextView mTvSinger;
    @BindView(R.id.tv_current)
    TextView mTvCurrent;
    @BindView(R.id.tv_total)
    TextView mTvTotal;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.iv_loop_one)
    ImageView mIvLoopOne;
    @BindView(R.id.iv_loop)
    ImageView mIvLoop;
    @BindView(R.id.iv_play)
    ImageView mIvPlay;
    private ArrayList<MusicBean> musicList;
    private MediaPlayer mediaPlayer;
    /**
     * Index into musicList of the track being prepared or played; it starts from the intent's
     * position extra.
     */
    private int currentIndex;
    /**
     * Set in onPrepared and cleared when a new track starts preparing, on completion or on error.
     * togglePlay does nothing while it is false.
     */
    private boolean isPrepared;
    /**
     * Formats milliseconds as minutes and seconds, e.g. 185000 ms prints as 03:05; minutes roll
     * over at 60.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
    /**
     * Index of the track whose play flag is set, -1 when none is. playCurrent clears that track's
     * play flag before flagging the new one.
     */
    private int playingIndex = -1;

    // Refreshes the elapsed/total time and progress bar once a second while playing.
    private Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 11 is the one message code, shared with scheduleProgress and cancelProgress.
            if (msg.what == 11) {
                int duration = mediaPlayer.getDuration();
                int progress = mediaPlayer.getCurrentPosition();
                mTvCurrent.setText(TimeUtils.millis2String(progress, timeFormat));
                mTvTotal.setText(TimeUtils.millis2String(duration, timeFormat));
                // The max is reset on each tick from the duration, so the bar counts milliseconds.
                mProgressBar.setMax(duration);
                mProgressBar.setProgress(progress);
                scheduleProgress(1000);
            }
        }
    };

    private void scheduleProgress(long delayMillis) {
        Message message = progressHandler.obtainMessage(11);
        progressHandler.sendMessageDelayed(message, delayMillis);
    }

    /**
     * false plays through the list by way of onCompletion; true makes MediaPlayer repeat the
     * current track, so onCompletion no longer fires. Starts as false.
     */
    private boolean isLooping;

    /**
     * position indexes musicList; the list is sent as a parcelable array list extra.
     */
    public static void start(Context context, int position, ArrayList<MusicBean> musicList) {
        Intent starter = new Intent(context, PlayActivity.class);
        starter.putExtra("position", position);
        starter.putParcelableArrayListExtra("music_data", musicList);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutResId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_play;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar.statusBarView(mStatusView).statusBarDarkFont(true, 0.2f).init();
    }

    private void showMusicInfo(String musicName, String artist) {
        mTvMusicName.setText(musicName);
        mTvSinger.setText(artist);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        currentIndex = intent.getIntExtra("position", -1);
        musicList = intent.getParcelableArrayListExtra("music_data");
        // A list from search may still flag the track the local list played last.
        for (int i = 0; i < musicList.size(); i++) {
            if (musicList.get(i).isPlay()) {
                playingIndex = i;
            }
        }
        // The labels show elapsed and total time, so no time zone offset may shift them.
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The player must exist before playCurrent and updateLoopState use it.
        initMediaPlayer();
        playCurrent();
        updateLoopState();
    }

    private void updateLoopState() {
        mediaPlayer.setLooping(isLooping);
        // The icons swap, so exactly one of the two mode buttons shows as enabled.
        mIvLoop.setImageResource(isLooping ? R.mipmap.ic_loop_disable : R.mipmap.ic_loop_enable);
        mIvLoopOne.setImageResource(isLooping ? R.mipmap.ic_loop_one_enable : R.mipmap.ic_loop_one_disable);
    }

    private void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                isPrepared = true;
                mediaPlayer.start();
                mIvPlay.setImageResource(R.mipmap.ic_play);
                // Runs the first progress update at once; after that it repeats every second.
                scheduleProgress(0);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                isPrepared = false;
                playNext();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                isPrepared = false;
                playNext();
                // Handled: Android calls onCompletion after an unhandled error, which would skip
                // a second track.
                return true;
            }
        });
    }

    private void playNext() {
        cancelProgress();
        // Wraps to 0 after the last track: with 5 tracks, index 4 goes to 0.
        currentIndex = currentIndex < musicList.size() - 1 ? currentIndex + 1 : 0;
        playCurrent();
    }

    private void playPrevious() {
        cancelProgress();
        // Wraps to the last track: with 5 tracks, index 0 becomes 5 - 1 = 4, and index 3 becomes
        // 2.
        currentIndex = (currentIndex == 0 ? musicList.size() : currentIndex) - 1;
        playCurrent();
    }

    private void cancelProgress() {
        if (progressHandler.hasMessages(11)) {
            progressHandler.removeMessages(11);
        }
    }

    private void playCurrent() {
        // Clears the old flag first, so at most one bean is flagged; if the same index plays
        // again, its flag is cleared and then set again.
        if (playingIndex != -1) {
            MusicBean previousBean = musicList.get(playingIndex);
            previousBean.setPlay(false);
        }
        MusicBean bean = musicList.get(currentIndex);
        bean.setPlay(true);
        playingIndex = currentIndex;
        // Blocks togglePlay until onPrepared fires for this track.
        isPrepared = false;
        showMusicInfo(bean.getName(), bean.getSinger());
        String path = bean.getPath();
        // reset returns the player to the idle state, which it must be in before setDataSource can
        // be called again.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(path);
        } catch (IOException e) {
            e.printStackTrace();
            // On a bad path the player stays reset and nothing plays, and since isPrepared stays
            // false the play button does nothing.
            return;
        }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // prepareAsync returns at once; onPrepared starts playback later.
        mediaPlayer.prepareAsync();
    }

    private void showPlaylistDialog() {
        LocalMusicDialogFragment.newInstance(musicList)
                .setOnMusicSelectListener(new LocalMusicDialogFragment.OnMusicSelectListener() {
                    @Override
                    public void onMusicSelected(int position) {
                        // Picking the current track again does nothing, so playback is not
                        // restarted.
                        if (currentIndex != position) {
                            cancelProgress();
                            currentIndex = position;
                            playCurrent();
                        }
                    }
                }).show(getSupportFragmentManager());
    }

    @OnClick({R.id.iv_back, R.id.iv_bottom_sheet, R.id.iv_loop, R.id.iv_loop_one, R.id.iv_play, R.id.iv_next, R.id.iv_last})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_loop:
                // iv_loop selects playing through the list, and iv_loop_one selects repeating the
                // current track.
                isLooping = false;
                updateLoopState();
                break;
            case R.id.iv_loop_one:
                isLooping = true;
                updateLoopState();
                break;
            case R.id.iv_next:
                playNext();
                break;
            case R.id.iv_last:
                playPrevious();
                break;
            case R.id.iv_bottom_sheet:
                showPlaylistDialog();
                break;
            case R.id.iv_play:
                togglePlay();
                break;
            default:
                break;
        }
    }

    private void togglePlay() {
        // Clicks are ignored before preparation completes, because start or pause would then be
        // calls in the wrong player state.
        if (!isPrepared) return;
        if (mediaPlayer.isPlaying()) {
            cancelProgress();
            mediaPlayer.pause();
            mIvPlay.setImageResource(R.mipmap.ic_pause);
        } else {
            scheduleProgress(0);
            mediaPlayer.start();
            mIvPlay.setImageResource(R.mipmap.ic_play);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels first, because handleMessage reads mediaPlayer, which is null after release.
        cancelProgress();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
