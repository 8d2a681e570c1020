package com.caldeno.music.backend.player;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.media.session.PlaybackStateCompat;

import com.caldeno.music.backend.database.models.Song;
import com.caldeno.music.backend.utils.SongDownloadStatus;
import com.caldeno.music.backend.utils.SongLoadingStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class SongManager extends StreamingManager {

    private static final String TAG = Logger.makeLogTag(SongManager.class);

    private static final long PROGRESS_UPDATE_INITIAL_INTERVAL = 100;
    private static final long PROGRESS_UPDATE_INTERNAL = 1000;
    /**
     * With no looper argument, this binds to the thread that constructs the SongManager, which is
     * init's caller.
     */
    private final Handler mHandler = new Handler();
    private final ScheduledExecutorService mExecutorService =
            Executors.newSingleThreadScheduledExecutor();
    private final Runnable mUpdateProgressTask = this::updateProgress;
    private ScheduledFuture<?> mScheduleFuture;
    public AudioPlaybackListener audioPlayback;
    private Context context;
    private SongCallback songCallback;
    public int mLastPlaybackStateCompat;
    /**
     * Position of currentAudio in mediaList.
     */
    private int index=0;
    private boolean playMultiple=false;
    private boolean showPlayerNotification=false;
    private List<Song> mediaList=new ArrayList<>();
    public Song currentAudio;
    private long currentPosition=0;
    /**
     * Holds the pre-shuffle order while shuffle is on and is empty otherwise.
     */
    private ArrayList<Song> orderedMediaList = new ArrayList<>();
    public boolean isShuffleMode = false;
    public boolean isRepeatMode = false;
    public static  volatile Handler applicationHandler;
    public PendingIntent pendingIntent;
    private static volatile SongManager instance;

    public static SongManager getInstance() {
        return instance;
    }

    /**
     * getInstance returns null until this runs. Static helpers such as publishProgress dereference
     * instance, so init must come first.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (SongManager.class) {
                instance = new SongManager();
                instance.context = context;
                instance.audioPlayback = new AudioPlaybackListener(context);
                instance.audioPlayback.setCallback(new MyStatusCallback());
                applicationHandler = new Handler(context.getMainLooper());
            }
        }
    }
    public void subscribesCallBack(SongCallback callback){
        songCallback=callback;
    }

    public int getCurrentIndex(){
        return index;
    }
    public void unSubscribeCallBack(SongCallback callback){
        if(songCallback==callback)
            songCallback=null;
    }
    public Song getCurrentAudio() {
        return  currentAudio ;
    }
    /**
     * Returns an empty string rather than null when no song is loaded.
     */
    public String getCurrentAudioId() {
        return  currentAudio !=null ? currentAudio.getYoutubeId() : "" ;
    }

    public boolean isPlayMultiple() {
        return playMultiple;
    }

    public void setPlayMultiple(boolean playMultiple) {
        this.playMultiple = playMultiple;
    }
    public boolean isPlaying(){
        return instance.audioPlayback.isPlaying();
    }
    public void setPendingIntentAct(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public void setShowPlayerNotification(boolean showPlayerNotification) {
        this.showPlayerNotification = showPlayerNotification;
    }
    /**
     * Inserting shifts later entries, so index is recomputed from currentAudio. It becomes -1 if
     * that song is not in the list.
     */
    public void addSongTo(int position,Song song){
        mediaList.add(position,song);
        index=mediaList.indexOf(currentAudio);
    }
    public void removeSongAt(int position){
        mediaList.remove(position);
        index=mediaList.indexOf(currentAudio);
    }

    /**
     * Copies the entries into the held list, so later changes to the caller's list do not affect
     * playback. Shuffle and repeat are switched off.
     */
    public void setMediaList(List<Song> mediaList) {
        isShuffleMode = false;
        isRepeatMode = false;
        orderedMediaList.clear();
        if(this.mediaList!=null){
            this.mediaList.clear();
            this.mediaList.addAll(mediaList);
        }
    }


    /**
     * Turning shuffle on saves the current order so turning it off can restore it. In both cases
     * index follows currentAudio to its new position. Asking for the mode already set changes
     * nothing.
     */
    public void setShuffle(boolean isShuffle) {
        if(isShuffle==isShuffleMode){
            return;
        }
        if(isShuffle){
            orderedMediaList.clear();
            orderedMediaList.addAll(mediaList);
            Collections.shuffle(mediaList);
            index=mediaList.indexOf(currentAudio);
        } else {
            mediaList.clear();
            mediaList.addAll(orderedMediaList);
            orderedMediaList.clear();
            index=mediaList.indexOf(currentAudio);
        }
        isShuffleMode = isShuffle;
    }
    public void setRepeat(boolean isRepeatMode) {
        this.isRepeatMode = isRepeatMode;
    }
    /**
     * Pauses and resets index to 0 only when the list had entries.
     */
    public void clearList(){
        orderedMediaList.clear();
        if(mediaList!=null&&mediaList.size()>0){
            mediaList.clear();
            index=0;
            onPause();
        }
    }
    /**
     * With playMultiple on, index is set to the song's position, or -1 if it is absent. Otherwise
     * index keeps its old value.
     */
    @Override
    public void onPlay(Song song) {
        if(song==null){
            return;
        }
        if(playMultiple&&!isMediaListEmpty()){
            index=mediaList.indexOf(song);
        }
        // Requesting the song that is already playing toggles it to pause
        if( currentAudio !=null&& currentAudio.getYoutubeId().equalsIgnoreCase(song.getYoutubeId())&&instance.audioPlayback!=null&&instance.audioPlayback.isPlaying()){
            onPause();
        }else {
             currentAudio =song;
            handlePlayRequest();
            if(songCallback!=null)
                songCallback.playCurrent(index,currentAudio);
        }
    }

    @Override
    public void onPause() {
        handlePauseRequest();
    }

    @Override
    public void onStop() {
        cleanupPlayer(true,true);
        handleStopRequest(null);
    }

    @Override
    public void onSeekTo(long position) {
        audioPlayback.seekTo((int) position);
    }

    @Override
    public int lastSeekPosition() {
        return (audioPlayback == null) ? 0 : audioPlayback.getCurrentStreamPosition();
    }

    /**
     * Ids match case-insensitively. The first match wins, and -1 means none.
     */
    public int getSongIndexByUniqueId(String uniqueId){
        for(int i=0;i<mediaList.size();i++){
            if(mediaList.get(i).getYoutubeId().equalsIgnoreCase(uniqueId)){
                return i;
            }
        }
        return -1;
    }

    /**
     * In repeat mode, skipping forward restarts the current song from 0 instead of advancing. At
     * the last song nothing happens; there is no wraparound.
     */
    @Override
    public void onSkipToNext() {
        if (isRepeatMode) {
            onSeekTo(0);
            scheduleSeekBarUpdate();
            return;
        }
        int i=index+1;
        if(isValidIndex(true,i)){
            Song song=mediaList.get(i);
            onPlay(song);
            if(instance.songCallback!=null)
                songCallback.playNext(i,song);
        }
    }
    public static void publishProgress(SongLoadingStatus loadStatus,Song song){
        if(instance.songCallback!=null){
            instance.songCallback.publishProgress(loadStatus,song);
        }

    }
    /**
     * Unlike skipping forward, this ignores repeat mode. At index 0 nothing happens.
     */
    @Override
    public void onSkipToPrevious() {
        int i=index-1;
        if(isValidIndex(false,i)){
            Song song=mediaList.get(i);
            onPlay(song);
            if(instance.songCallback!=null)
                songCallback.playPrevious(i,song);
        }
    }

    public boolean isMediaListEmpty(){
        return mediaList ==null|| mediaList.size()==0;
    }
    /**
     * Each direction checks only its own bound. Both directions require playMultiple and a
     * non-empty list.
     */
    private boolean isValidIndex(boolean isNext,int i){
        if(isNext){
            return playMultiple&&!isMediaListEmpty()&& mediaList.size()>i;
        } else {
            return playMultiple&&!isMediaListEmpty()&&i>=0;
        }
    }


    public void handlePlayRequest() {
        Logger.d(TAG, "handlePlayRequest: mState=" + audioPlayback.getState());
        if (audioPlayback != null) {
            if (currentAudio != null) {
                audioPlayback.play(currentAudio,isRepeatMode);

                if(showPlayerNotification){
                    if (context != null) {
                        Intent intent = new Intent(context, AudioStreamingService.class);
                        context.startService(intent);
                    } else {
                        Intent intent = new Intent(context, AudioStreamingService.class);
                        context.stopService(intent);
                    }

                    NotificationManager.getInstance().postNotificationName(NotificationManager.audioDidStarted, currentAudio);
                    NotificationManager.getInstance().postNotificationName(NotificationManager.audioPlayStateChanged, getCurrentAudio().getYoutubeId());
                    setPendingIntent();
                }
            }
        }
    }
    /**
     * Posts the pending intent 400 ms later, from a Handler on the calling thread's looper.
     */
    private void setPendingIntent(){
        new Handler().postDelayed(() -> {
            if(pendingIntent!=null)
                NotificationManager.getInstance().postNotificationName(NotificationManager.setAnyPendingIntent,pendingIntent);
        },400);
    }

    public void handlePauseRequest() {
        Logger.d(TAG, "handlePauseRequest: mState=" + audioPlayback.getState());
        if (audioPlayback!=null&&audioPlayback.isPlaying()) {
            audioPlayback.pause();
            if(showPlayerNotification){
                NotificationManager.getInstance().postNotificationName(NotificationManager.audioPlayStateChanged, getCurrentAudio().getYoutubeId());
            }

        }
    }

    public void handleStopRequest(String withError) {
        Logger.d(TAG, "handleStopRequest: mState=" + audioPlayback.getState() + " error=", withError);
        audioPlayback.stop(true);
    }
    public void cleanupPlayer(Context context, boolean stopNotification,
                              boolean stopService) {
        cleanupPlayer(stopNotification,stopService);
    }
    /**
     * Pausing first posts the pause notification before the player stops. onPlayerStop fires
     * whether or not the service is stopped.
     */
    public void cleanupPlayer(boolean stopNotification,
                              boolean stopService) {
        handlePauseRequest();
        audioPlayback.stop(true);
        if (stopService) {
            Intent intent = new Intent(context, AudioStreamingService.class);
            context.stopService(intent);
        }
        if (songCallback != null) {
            songCallback.onPlayerStop();
        }
    }
    /**
     * Cancels any earlier schedule so only one repeating task exists. The first tick comes after
     * 100 ms, then one every 1000 ms. The executor thread only posts, so updateProgress runs on
     * mHandler's thread.
     */
    public void scheduleSeekBarUpdate() {
        stopSeekBarUpdate();
        if (!mExecutorService.isShutdown()) {
            mScheduleFuture = mExecutorService.scheduleAtFixedRate(
                    () -> mHandler.post(mUpdateProgressTask),
                    PROGRESS_UPDATE_INITIAL_INTERVAL,
                    PROGRESS_UPDATE_INTERNAL,
                    TimeUnit.MILLISECONDS);
        }
    }

    public void stopSeekBarUpdate() {
        if (mScheduleFuture != null) {
            mScheduleFuture.cancel(false);
        }
    }
    /**
     * Position is reported only for positive states other than STATE_PAUSED.
     */
    private void updateProgress() {
        if (instance.mLastPlaybackStateCompat != PlaybackStateCompat.STATE_NONE &&(instance.mLastPlaybackStateCompat >= 0)) {
            if (instance.mLastPlaybackStateCompat != PlaybackStateCompat.STATE_PAUSED) {
                if(instance.songCallback!=null)
                songCallback.currentSeekBarPosition(audioPlayback.getCurrentStreamPosition());
            }
        }
    }


    public List<Song> getMediaList() {
        return mediaList;
    }
    /**
     * onCompletion replays the same song in repeat mode. onPlay starts it again because the player
     * is no longer playing. Without repeat, it advances through the list or stops.
     */
    static class MyStatusCallback implements PlaybackListener.Callback {

        @Override
        public void onCompletion() {
            if (instance.isRepeatMode) {
                instance.onPlay(instance.currentAudio);
                return;
            }
            if(instance.playMultiple&&!instance.isMediaListEmpty()){
                if(instance.songCallback!=null)
                    instance.songCallback.playSongComplete();
                instance.onSkipToNext();
            } else {
                instance.handleStopRequest(null);
            }
        }

        /**
         * A thrown exception is printed and swallowed, so a failing subscriber or notification
         * cannot propagate into the player.
         */
        @Override
        public void onPlaybackStatusChanged(int stateCompat) {
            try{
                if (stateCompat == PlaybackStateCompat.STATE_PLAYING) {
                    instance.scheduleSeekBarUpdate();
                } else {
                    instance.stopSeekBarUpdate();
                }
                if (instance.songCallback != null) {
                    instance.songCallback.updatePlayState(stateCompat);
                }
                instance.mLastPlaybackStateCompat = stateCompat;
                if (instance.currentAudio != null) {
                    instance.currentAudio.setPlayState(stateCompat);
                }
                if(instance.showPlayerNotification){
                    NotificationManager.getInstance().postNotificationName(NotificationManager.audioPlayStateChanged, instance.getCurrentAudio().getYoutubeId());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String error) {

        }

        @Override
        public void setCurrentMediaId(String mediaId) {

        }
    }
    /**
     * Marks the current song and only the first list entry with the same id (case-insensitive) as
     * SAVED.
     */
    public void notifySongDownloaded(Song audio) {
        if (currentAudio != null && audio.getYoutubeId().equalsIgnoreCase(currentAudio.getYoutubeId())) {
            currentAudio.setSongDownloadStatus(SongDownloadStatus.SAVED);
        }
        if (mediaList != null && mediaList.size() > 0) {
            for (Song song : mediaList) {
                if (song.getYoutubeId().equalsIgnoreCase(audio.getYoutubeId())) {
                    song.setSongDownloadStatus(SongDownloadStatus.SAVED);
                    break;
                }
            }
        }
    }
}
