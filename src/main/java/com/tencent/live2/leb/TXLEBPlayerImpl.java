/*
 * Implements the V2TXLivePlayer API on top of a native player (TXLEBPlayerJNI) that delivers
 * encoded video through onEncodedVideo and connection state through onNetState. Video frames go
 * into VideoPlayer for decoding and rendering, and LebAudioPlayer handles audio. Callbacks from
 * these sources are posted to the main looper, where the buffering and first-frame flags are
 * updated and the observer is called. Audio and video play status are tracked separately, and each
 * change must pass V2TXLiveUtils.isNextPlayerStatusValid before it reaches the observer. A
 * PeriodicTimer collects statistics from TXCStatus every two seconds under a per-session userId.
 * stopPlay and stopOnRemoteOffline share one teardown sequence.
 */
package com.tencent.live2.leb;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.TextureView;

import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.basic.module.TXCStatus;
import com.tencent.liteav.basic.util.TXCTimeUtil;
import com.tencent.liteav.basic.util.LooperHandler;
import com.tencent.liteav.basic.util.PeriodicTimer;
import com.tencent.liteav.videobase.codec.CodecType;
import com.tencent.liteav.videobase.codec.EncodedVideoFrame;
import com.tencent.liteav.videobase.frame.PixelFrame;
import com.tencent.liteav.videobase.status.StatusListener;
import com.tencent.liteav.videoengine.player.VideoPlayer;
import com.tencent.liteav.videoengine.renderer.CustomRenderListener;
import com.tencent.live2.V2TXLiveDef.V2TXLiveBufferType;
import com.tencent.live2.V2TXLiveDef.V2TXLiveFillMode;
import com.tencent.live2.V2TXLiveDef.V2TXLivePixelFormat;
import com.tencent.live2.V2TXLiveDef.V2TXLivePlayStatus;
import com.tencent.live2.V2TXLiveDef.V2TXLivePlayerStatistics;
import com.tencent.live2.V2TXLiveDef.V2TXLiveRotation;
import com.tencent.live2.V2TXLiveDef.V2TXLiveStatusChangeReason;
import com.tencent.live2.V2TXLiveDef.V2TXLiveTexture;
import com.tencent.live2.V2TXLiveDef.V2TXLiveVideoFrame;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.live2.impl.V2TXLiveUtils;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLContext;

import static com.tencent.live2.V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFill;
import static com.tencent.live2.V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFit;
import static com.tencent.live2.V2TXLiveDef.V2TXLivePlayStatus.V2TXLivePlayStatusLoading;
import static com.tencent.live2.V2TXLiveDef.V2TXLivePlayStatus.V2TXLivePlayStatusPlaying;
import static com.tencent.live2.V2TXLiveDef.V2TXLivePlayStatus.V2TXLivePlayStatusStopped;
import static com.tencent.live2.V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation0;
import static com.tencent.live2.V2TXLiveDef.V2TXLiveStatusChangeReason.V2TXLiveStatusChangeReasonBufferingBegin;
import static com.tencent.live2.V2TXLiveDef.V2TXLiveStatusChangeReason.V2TXLiveStatusChangeReasonBufferingEnd;
import static com.tencent.live2.V2TXLiveDef.V2TXLiveStatusChangeReason.V2TXLiveStatusChangeReasonLocalStarted;
import static com.tencent.live2.V2TXLiveDef.V2TXLiveStatusChangeReason.V2TXLiveStatusChangeReasonLocalStopped;
import static com.tencent.live2.V2TXLiveDef.V2TXLiveStatusChangeReason.V2TXLiveStatusChangeReasonRemoteOffline;

/**
 * Serves as the listener for the statistics timer, decoder status, video player, native player and
 * audio player, so all of their events meet in the shared fields below.
 */
public class TXLEBPlayerImpl extends V2TXLivePlayer implements
        PeriodicTimer.Listener,
        StatusListener,
        VideoPlayer.Listener,
        TXLEBPlayerJNI.Callback,
        LebAudioPlayer.Listener {

    private static final String TAG = "TXLEBPlayerImpl";

    /**
     * Every observer callback and every status change runs through this handler. As a result,
     * those tasks run one at a time, in the order they were posted.
     */
    private final LooperHandler mainHandler            = new LooperHandler(Looper.getMainLooper());
    /**
     * A single instance is refilled on each timer tick and passed to the observer, so every update
     * hands over the same object.
     */
    private final V2TXLivePlayerStatistics statistics;
    private final TXLEBPlayerJNI           jniPlayer;
    private final PlayerController         playerController;
    private final VideoPlayer              videoPlayer;
    private final LebAudioPlayer           audioPlayer;
    private final PeriodicTimer            statisticsTimer;
    /**
     * Passed as the first argument of every observer callback in place of this instance.
     */
    private final V2TXLivePlayer         apiPlayer;
    private V2TXLivePlayerObserver       observer;
    private TXCloudVideoView             videoView;
    private boolean                      debugViewEnabled;
    /**
     * The first-frame flags make buffering notifications apply only to streams that have already
     * started. buffering is set by connection state 0 and cleared by the next encoded video frame.
     */
    private boolean                      firstVideoFrameReceived;
    private boolean                      firstAudioFrameReceived;
    private boolean                      playing;
    private boolean                      buffering;
    /**
     * Kept so that startPlay can apply them again to the video player.
     */
    private V2TXLiveRotation             renderRotation   = V2TXLiveRotation0;
    private V2TXLiveFillMode             renderFillMode   = V2TXLiveFillModeFit;
    /**
     * Last status delivered to the observer, used as the starting state when a new transition is
     * validated. After initialization these fields are written only in startPlay and in the tasks
     * posted by notifyAudioStatus and notifyVideoStatus.
     */
    private V2TXLivePlayStatus           audioPlayStatus  = V2TXLivePlayStatusStopped;
    private V2TXLivePlayStatus           videoPlayStatus  = V2TXLivePlayStatusStopped;
    /**
     * Empty until startPlay. It then keys every TXCStatus read and write and is also given to the
     * audio player, the native player and the controller.
     */
    private String                       userId           = "";
    private boolean                      hardwareDecoder  = false;

    /**
     * Builds the components but starts nothing. The video listener is attached only in startPlay,
     * and the timer calls onTimeout through the main looper.
     */
    public TXLEBPlayerImpl(V2TXLivePlayer api, Context context) {
        apiPlayer = api;
        audioPlayer = new LebAudioPlayer(context, this);
        audioPlayer.setEventListener(this);
        videoPlayer = new VideoPlayer(this);
        jniPlayer = new TXLEBPlayerJNI();
        playerController = new PlayerController(context, jniPlayer);
        statisticsTimer = new PeriodicTimer(Looper.getMainLooper(), this);
        statistics = new V2TXLivePlayerStatistics();
    }

    @Override
    public void setObserver(V2TXLivePlayerObserver observer) {
        logInfo("setObserver: observer-" + observer);
        // The assignment is posted, so tasks queued earlier still see the previous observer.
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                TXLEBPlayerImpl.this.observer = observer;
            }
        });
    }

    @Override
    public int setRenderView(TXCloudVideoView view) {
        logInfo("setRenderView: cloud view-" + view);
        // A new view receives the current debug flag. A null view is passed on and removes
        // rendering.
        if (view != null) {
            view.showLog(debugViewEnabled);
        }
        updateVideoView(view);
        return 0;
    }

    private void updateVideoView(TXCloudVideoView view) {
        videoView = view;
        videoPlayer.setRenderView(videoView);
        TXCLog.i(TAG, "update video view to %s", view);
    }

    @Override
    public int setRenderView(TextureView view) {
        logInfo("setRenderView: texture view-" + view);
        // The TextureView is wrapped so that the video player only ever receives a
        // TXCloudVideoView.
        updateVideoView(new TextureCloudVideoView(view));
        return 0;
    }

    @Override
    public int setRenderView(SurfaceView view) {
        logInfo("setRenderView: surface view-" + view);
        updateVideoView(new TXCloudVideoView(view));
        return 0;
    }

    @Override
    public int setRenderRotation(V2TXLiveRotation rotation) {
        // A null rotation becomes rotation 0.
        if (rotation == null) {
            logWarning("setRenderRotation: param is null, fix it.");
            rotation = V2TXLiveRotation0;
        }
        logInfo("setRenderRotation: rotation-" + rotation);
        renderRotation = rotation;
        videoPlayer.setRenderRotation(ParamConverter.convertRotation(rotation));
        return 0;
    }

    @Override
    public int setRenderFillMode(V2TXLiveFillMode fillMode) {
        // A null mode becomes Fill, not the Fit value the field starts with.
        if (fillMode == null) {
            logWarning("setRenderFillMode: param is null, fix it.");
            fillMode = V2TXLiveFillModeFill;
        }
        logInfo("setRenderFillMode: mode-" + fillMode);
        renderFillMode = fillMode;
        videoPlayer.setRenderFillMode(ParamConverter.convertFillMode(fillMode));
        return 0;
    }

    @Override
    public int startPlay(String url) {
        logInfo("startPlay: url-" + url);
        // userId is generated first because the audio player, the native player, the controller
        // and TXCStatus all use it.
        generateUserId(url);
        videoPlayer.initialize();
        videoPlayer.start();
        videoPlayer.setListener(this);
        // View, rotation and fill mode are applied again from the stored fields. This covers
        // settings made before playing, and also the view that releaseResources detached.
        videoPlayer.setRenderView(videoView);
        videoPlayer.setRenderRotation(ParamConverter.convertRotation(renderRotation));
        videoPlayer.setRenderFillMode(ParamConverter.convertFillMode(renderFillMode));
        firstVideoFrameReceived = false;
        firstAudioFrameReceived = false;
        buffering = false;
        playing = true;
        // Both statuses are set to Loading directly rather than through the notify methods, so the
        // observer gets no Loading event here. The first Playing event comes from the first-frame
        // handlers.
        audioPlayStatus = V2TXLivePlayStatusLoading;
        videoPlayStatus = V2TXLivePlayStatusLoading;
        audioPlayer.setUserId(userId);
        audioPlayer.start();
        startJniPlayer(url);
        playerController.start(url, userId);
        TXCStatus.setValue(userId, 7119, String.valueOf(url));
        TXCStatus.setValue(userId, 7111, Integer.valueOf(3));
        TXCStatus.setValue(userId, 7112, Integer.valueOf(4));
        // No initial delay, then a tick every 2000 ms (two seconds converted to milliseconds).
        statisticsTimer.start(0, (int) TimeUnit.SECONDS.toMillis(2));
        return 0;
    }

    private void generateUserId(String url) {
        // The time tick modulo 10000 makes ids differ between sessions of the same URL. For
        // example, url "live" with tick 1234567 gives "live-4567", and tick 10005 gives "live-5"
        // because there is no zero padding. Locale.ENGLISH keeps the digits ASCII.
        userId = String.format(Locale.ENGLISH, "%s-%d", url, TXCTimeUtil.getTimeTick() % 10000);
    }

    @SuppressWarnings("SameParameterValue")
    private void startJniPlayer(String url) {
        jniPlayer.enableAAC(true);
        jniPlayer.enableEncryption(false);
        jniPlayer.enableH265(false);
        jniPlayer.enableReceiveAudio(true);
        jniPlayer.enableReceiveVideo(true);
        jniPlayer.enableFlexFec(true);
        // The callback is registered before start, so the first native callbacks reach this
        // object.
        jniPlayer.setUserId(userId);
        jniPlayer.setCallback(this);
        jniPlayer.start(url);
    }

    private void stopJniPlayer() {
        jniPlayer.stop();
    }

    @Override
    public int stopPlay() {
        logInfo("stopPlay:");
        // Returns early when a session is not running, which includes after stopOnRemoteOffline
        // has already stopped playerController and statisticsTimer and released resources; in
        // that case no LocalStopped status is posted.
        if (!playing) {
            logWarning("stopPlay: player have been stop.");
            return 0;
        }
        // The controller and timer stop first so that no statistics tick follows the release. The
        // Stopped notifications are posted and run later on the main looper.
        playerController.stop();
        statisticsTimer.stop();
        releaseResources();
        notifyAudioStatus(V2TXLivePlayStatusStopped, V2TXLiveStatusChangeReasonLocalStopped);
        notifyVideoStatus(V2TXLivePlayStatusStopped, V2TXLiveStatusChangeReasonLocalStopped);
        return 0;
    }

    /**
     * Clears the flags, then detaches the view and listener before stopping the video player, so
     * no listener callbacks arrive during teardown. It leaves the controller and timer to its
     * callers and does not reset the status fields.
     */
    private void releaseResources() {
        logInfo("stopPlayInner: ");
        firstVideoFrameReceived = false;
        firstAudioFrameReceived = false;
        buffering = false;
        playing = false;
        videoPlayer.setRenderView((TXCloudVideoView) null);
        videoPlayer.setListener((VideoPlayer.Listener) null);
        videoPlayer.stop();
        videoPlayer.uninitialize();
        audioPlayer.stop();
        stopJniPlayer();
    }

    /**
     * Validation runs on the main looper against the status current at that moment. Several posts
     * from one call, such as Playing followed by Loading, are therefore checked in order, each
     * against the result of the one before. A rejected transition is dropped without changing the
     * field.
     */
    private void notifyAudioStatus(final V2TXLivePlayStatus status, final V2TXLiveStatusChangeReason reason) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (!V2TXLiveUtils.isNextPlayerStatusValid(audioPlayStatus, status, reason)) {
                    return;
                }
                audioPlayStatus = status;
                if (observer != null) {
                    observer.onAudioPlayStatusUpdate(apiPlayer, audioPlayStatus, reason, new Bundle());
                }
            }
        });
    }

    private void notifyVideoStatus(final V2TXLivePlayStatus status, final V2TXLiveStatusChangeReason reason) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (!V2TXLiveUtils.isNextPlayerStatusValid(videoPlayStatus, status, reason)) {
                    return;
                }
                videoPlayStatus = status;
                if (observer != null) {
                    observer.onVideoPlayStatusUpdate(apiPlayer, videoPlayStatus, reason, new Bundle());
                }
            }
        });
    }

    @Override
    public int isPlaying() {
        // Reads the flag on the caller's thread, while the remote-offline path clears it on the
        // main looper.
        return playing ? 1 : 0;
    }

    @Override
    public int pauseAudio() {
        logInfo("pauseAudio:");
        // Audio is muted, not stopped, so data keeps arriving and firstAudioFrameReceived keeps
        // its value.
        audioPlayer.setMute(true);
        notifyAudioStatus(V2TXLivePlayStatus.V2TXLivePlayStatusStopped, V2TXLiveStatusChangeReason.V2TXLiveStatusChangeReasonLocalStopped);
        return 0;
    }

    @Override
    public int resumeAudio() {
        logInfo("resumeAudio:");
        audioPlayer.setMute(false);
        // Playing is reported only if audio has already started; otherwise the first-audio event
        // reports it later. If a buffering period is in progress, Loading is sent next so the
        // observer ends up with the real state.
        if (firstAudioFrameReceived) {
            notifyAudioStatus(V2TXLivePlayStatus.V2TXLivePlayStatusPlaying, V2TXLiveStatusChangeReason.V2TXLiveStatusChangeReasonLocalStarted);
            if (buffering) {
                notifyAudioStatus(V2TXLivePlayStatusLoading, V2TXLiveStatusChangeReasonBufferingBegin);
            }
        }
        return 0;
    }

    @Override
    public int pauseVideo() {
        logInfo("pauseVideo:");
        // The view is detached but videoView is kept, so resumeVideo can attach it again.
        videoPlayer.setRenderView((TXCloudVideoView) null);
        videoPlayer.pause();
        notifyVideoStatus(V2TXLivePlayStatusStopped, V2TXLiveStatusChangeReasonLocalStopped);
        return 0;
    }

    @Override
    public int resumeVideo() {
        logInfo("resumeVideo:");
        videoPlayer.setRenderView(videoView);
        videoPlayer.resume();
        if (firstVideoFrameReceived) {
            notifyVideoStatus(V2TXLivePlayStatusPlaying, V2TXLiveStatusChangeReasonLocalStarted);
            if (buffering) {
                notifyVideoStatus(V2TXLivePlayStatusLoading, V2TXLiveStatusChangeReasonBufferingBegin);
            }
        }
        return 0;
    }

    @Override
    public int setProperty(String key, Object value) {
        // Accepted and ignored; always returns 0.
        logInfo("setProperty do not work for webrtc url: key-" + key + " value-" + value);
        return 0;
    }

    @Override
    public int setPlayoutVolume(int volume) {
        logInfo("setPlayoutVolume: volume-" + volume);
        audioPlayer.setVolume(volume);
        return 0;
    }

    @Override
    public int setCacheParams(float minTime, float maxTime) {
        logInfo("setCacheParams: min-" + minTime + " max-" + maxTime);
        audioPlayer.setCacheParams(minTime, maxTime);
        return 0;
    }

    @Override
    public int enableVolumeEvaluation(int intervalMs) {
        logInfo("enableVolumeEvaluation: intervalMs-" + intervalMs);
        // A zero or negative interval becomes 0, which turns evaluation off. For example, -100 is
        // passed on as 0.
        if (intervalMs <= 0) {
            logInfo("enableVolumeEvaluation: disable volume evaluation.");
            intervalMs = 0;
        }
        audioPlayer.enableVolumeEvaluation(intervalMs);
        return 0;
    }

    @Override
    public int snapshot() {
        logInfo("snapshot: start.");
        // Returns 0 before the snapshot exists. The bitmap reaches the observer later, through a
        // task posted to the main looper.
        videoPlayer.takeSnapshot(new com.tencent.liteav.videobase.snapshot.SnapshotListener() {
            @Override
            public void onComplete(final Bitmap bitmap) {
                logInfo("snapshot: finish.");
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (observer != null) {
                            observer.onSnapshotComplete(apiPlayer, bitmap);
                        }
                    }
                });
            }
        });
        return 0;
    }

    @Override
    public int enableCustomRendering(boolean enable, final V2TXLivePixelFormat pixelFormat, final V2TXLiveBufferType bufferType) {
        logInfo("setVideoFrameObserver: enable-" + enable + " format-" + pixelFormat + " type-" + bufferType);
        // A false enable passes a null listener, which removes custom rendering. The converted
        // format and type go to the video player, and the original values are captured to describe
        // the frames handed out.
        videoPlayer.setCustomRenderListener(ParamConverter.convertPixelFormat(pixelFormat), ParamConverter.convertBufferType(bufferType), enable ? new CustomRenderListener() {
            @Override
            public void onRenderFrame(PixelFrame frame) {
                // Frames are dropped while no observer is set or when the frame is null.
                if (observer == null || frame == null) {
                    return;
                }
                final V2TXLiveVideoFrame drawFrame = new V2TXLiveVideoFrame();
                drawFrame.pixelFormat = pixelFormat;
                drawFrame.bufferType = bufferType;
                drawFrame.width = frame.getWidth();
                drawFrame.height = frame.getHeight();
                drawFrame.rotation = 0;
                drawFrame.data = frame.getData();
                drawFrame.buffer = frame.getBuffer();
                drawFrame.texture = new V2TXLiveTexture();
                drawFrame.texture.textureId = frame.getTextureId();
                // The GL context is checked against both the EGL10 and the EGL14 types, and only
                // the matching texture field is set. If the context matches neither type, neither
                // field is set.
                if (frame.getGLContext() instanceof EGLContext) {
                    drawFrame.texture.eglContext10 = (EGLContext) frame.getGLContext();
                } else if (frame.getGLContext() instanceof android.opengl.EGLContext) {
                    drawFrame.texture.eglContext14 = (android.opengl.EGLContext) frame.getGLContext();
                }
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (observer != null) {
                            observer.onRenderVideoFrame(apiPlayer, drawFrame);
                        }
                    }
                });
            }
        } : null);
        return 0;
    }

    @Override
    public int enableReceiveSeiMessage(boolean enable, int payloadType) {
        // Returns -4 for any argument.
        return -4;
    }
    
    @Override
    public void showDebugView(boolean isShow) {
        logInfo("showDebugView: enable-" + isShow + " video view-" + videoView);
        debugViewEnabled = isShow;
        if (videoView != null) {
            videoView.showLog(isShow);
        }
    }

    @Override
    public String getExtraInfo() {
        // Always returns null.
        return null;
    }

    private void logInfo(String msg) {
        // Includes this instance's string form so that log lines from several players can be told
        // apart.
        TXCLog.i(TAG, "v2_api_leb_player_impl(" + this + ") " + msg);
    }

    private void logError(String msg) {
        TXCLog.e(TAG, "v2_api_leb_player_impl(" + this + ") " + msg);
    }

    private void logWarning(String msg) {
        TXCLog.w(TAG, "v2_api_leb_player_impl(" + this + ") " + msg);
    }

    @Override
    public void onEncodedVideo(final EncodedVideoFrame encodedFrame) {
        // Any encoded frame that arrives while buffering ends the buffering period. BufferingEnd
        // is reported only for streams whose first frame has arrived. The frame is fed after the
        // status updates, and feeding happens on the main looper in arrival order.
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (buffering) {
                    logInfo("onEncodedVideo: loading finish.");
                    buffering = false;
                    if (firstAudioFrameReceived) {
                        notifyAudioStatus(V2TXLivePlayStatusPlaying, V2TXLiveStatusChangeReasonBufferingEnd);
                    }
                    if (firstVideoFrameReceived) {
                        notifyVideoStatus(V2TXLivePlayStatusPlaying, V2TXLiveStatusChangeReasonBufferingEnd);
                    }
                }
                videoPlayer.feedEncodedFrame(encodedFrame);
            }
        });
    }

    @Override
    public void onError(int error_code) {
        TXCLog.w(TAG, "onError: " + error_code);
        // Every error code leads to the full remote-offline stop. Connection state 3 does the
        // same, but only after checking playing.
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                stopOnRemoteOffline();
            }
        });
    }

    @Override
    public void onNetState(final int state) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                // State 0 starts buffering once, until an encoded frame clears it. States 1 and 2
                // are only logged, and state 3 stops playback if it is still running.
                switch (state) {
                    case 0:
                        if (!buffering) {
                            logInfo("onPlayEvent: loading start.");
                            buffering = true;
                            if (firstAudioFrameReceived) {
                                notifyAudioStatus(V2TXLivePlayStatusLoading, V2TXLiveStatusChangeReasonBufferingBegin);
                            }
                            if (firstVideoFrameReceived) {
                                notifyVideoStatus(V2TXLivePlayStatusLoading, V2TXLiveStatusChangeReasonBufferingBegin);
                            }
                        }
                        break;
                    case 1:
                        logInfo("onPlayEvent: network connected.");
                        break;
                    case 3: {
                        logError("onPlayEvent: stop play because of connect failed after trying.");
                        if (!playing) {
                            logWarning("stopPlay: player have been stop.");
                        } else {
                            stopOnRemoteOffline();
                        }
                    }
                    break;
                    case 2:
                        logWarning("onPlayEvent: disconnected, network is trying connect.");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The same teardown as stopPlay, but reported with reason RemoteOffline. Because
     * releaseResources clears playing, a later stopPlay returns early.
     */
    private void stopOnRemoteOffline() {
        playerController.stop();
        statisticsTimer.stop();
        releaseResources();
        notifyAudioStatus(V2TXLivePlayStatusStopped, V2TXLiveStatusChangeReasonRemoteOffline);
        notifyVideoStatus(V2TXLivePlayStatusStopped, V2TXLiveStatusChangeReasonRemoteOffline);
    }

    @Override
    public void onTimeout() {
        try {
            // Only a two-element result is used; otherwise the previous CPU values stay. The
            // integer division truncates, so a rate of 235 becomes 23. An exception is logged, and
            // the rest of the statistics are still collected.
            final int[] rates = com.tencent.liteav.basic.util.TXCSystemUtil.getProcessCPURate();
            if (rates != null && rates.length == 2) {
                statistics.appCpu = rates[0] / 10;
                statistics.systemCpu = rates[1] / 10;
            }
        } catch (Exception e) {
            logWarning("TXCSystemUtil.getProcessCPURate: exception");
        }
        // Reads the width, height and fps keys that notifyStatus writes. fps is truncated from a
        // double, so 24.9 becomes 24.
        statistics.width = TXCStatus.getIntValue(userId, 6010);
        statistics.height = TXCStatus.getIntValue(userId, 6011);
        statistics.fps = (int) TXCStatus.getDoubleValue(userId, 6002);
        statistics.videoBitrate = TXCStatus.getIntValue(userId, 7101);
        statistics.audioBitrate = TXCStatus.getIntValue(userId, 7102);
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (observer != null) {
                    observer.onStatisticsUpdate(apiPlayer, statistics);
                }
            }
        });
    }

    @Override
    public int onRequestVideoDecodeCacheNum() {
        // Answered synchronously on the caller's thread from the video player.
        return videoPlayer.getDecodeCacheNum();
    }

    @Override
    public void onSetHWDecoderMaxCache(int width, int height) {
        videoPlayer.setHWDecoderMaxCache(width, height);
    }

    @Override
    public void notifyError(com.tencent.liteav.videobase.status.EventCode code, String status, String msg, Object... args) {
        TXCLog.w(TAG, "notifyError: code:" + code + " msg:" + status);
        // Only the illegal-argument decode failure reaches the observer, as error -2 with the
        // status text. Every other code is only logged.
        switch (code) {
            case ERR_VIDEO_DECODE_START_FAILED_ILLEGAL_ARGUMENT:
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (observer != null) {
                            observer.onError(apiPlayer, -2, "notifyError: " + status, null);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void notifyStatus(com.tencent.liteav.videobase.status.StatusKey subCode, Object value) {
        // The casts require a Double for the fps keys, an Integer for width and height, and a
        // Boolean for the hardware flag. Any other type throws ClassCastException.
        switch (subCode) {
            case STATUS_VIDEO_RENDER_AVARAGE_FPS:
                TXCStatus.setValue(userId, 6002, (Double) value);
                break;
            case STATUS_VIDEO_CONSUMER_RECEIVE_FPS:
                TXCStatus.setValue(userId, 5007, (Double) value);
                break;
            case STATUS_VIDEO_CONSUMER_WIDTH:
                TXCStatus.setValue(userId, 6010, (Integer) value);
                break;
            case STATUS_VIDEO_CONSUMER_HEIGHT:
                TXCStatus.setValue(userId, 6011, (Integer) value);
                break;
            case DECODER_IS_HARDWARE:
                // Stored so that the codec-type case can use it. The codec type reflects the most
                // recent flag, which starts as false. For example, H265 after hardware true gives
                // 3.
                hardwareDecoder = (boolean) value;
                break;
            case DECODER_STREAM_CODEC_TYPE:
                // 0: H264 software, 1: H264 hardware, 2: H265 software, 3: H265 hardware
                int codecType = 0;
                if (value.equals(CodecType.H265)) {
                    if (hardwareDecoder) codecType = 3;
                    else codecType = 2;
                } else {
                    if (hardwareDecoder) codecType = 1;
                    else codecType = 0;
                }
                TXCStatus.setValue(userId, 5004, codecType);
                break;
            default:
                break;
        }
    }

    @Override
    public void notifyEvent(com.tencent.liteav.videobase.status.EventCode event, String idMd5Url, String msg, Object... args) {
        // The first-frame start event is handled once per session, because the flag is reset only
        // by startPlay and releaseResources. This method runs on the caller's thread, but the
        // status change itself is posted.
        switch (event) {
            case EVT_VIDEO_DECODE_START_DECODE_FIRST_FRAME:
                if (!firstVideoFrameReceived) {
                    logInfo("onPlayEvent: onRecvFirstVideoFrame.");
                    firstVideoFrameReceived = true;
                    TXCStatus.setValue(userId, 6001, TXCTimeUtil.getTimeTick());
                    notifyVideoStatus(V2TXLivePlayStatusPlaying, V2TXLiveStatusChangeReasonLocalStarted);
                }
                break;
            case EVT_VIDEO_DECODE_FIRST_FRAME_DECODED:
                logInfo("onPlayEvent: onFirstVideoFrameDecode.");
                TXCStatus.setValue(userId, 5005, TXCTimeUtil.getTimeTick());
                break;
            default:
                break;
        }
    }

    @Override
    public void onlineLog(String tag, Object... args) {
        // tag is used as the format string for args.
        TXCLog.i(TAG, "onlineLog:" + String.format(tag, args));
    }

    @Override
    public void onCacheDurationUpdate(int delayTimeMs) {
        // Stored under the session's userId, like the other TXCStatus values.
        TXCStatus.setValue(userId, 5006, delayTimeMs);
    }

    @Override
    public void onRequestKeyFrame() {
        TXCLog.i(TAG, "onRequestKeyFrame: do nothing");
    }

    @Override
    public void onRenderFramePts(long frameTimeMs) {
        if (jniPlayer != null) {
            // Passes the render timestamp back to the native player.
            jniPlayer.notifyRenderFramePTS(frameTimeMs);
        }
    }

    @Override
    public void onEvent(final int resid, final String param) {
        // Only event 2026 is acted on, and only once per session.
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                // 2026: first audio frame received
                if (resid == 2026 && !firstAudioFrameReceived) {
                    logInfo("onEvent: onRecvFirstAudioFrame.");
                    firstAudioFrameReceived = true;
                    TXCStatus.setValue(userId, 2033, TXCTimeUtil.getTimeTick());
                    notifyAudioStatus(V2TXLivePlayStatusPlaying, V2TXLiveStatusChangeReasonLocalStarted);
                }
            }
        });
    }

    @Override
    public void onVolumeUpdate(final int level) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (observer != null) {
                    observer.onPlayoutVolumeUpdate(apiPlayer, level);
                }
            }
        });
    }
    
    private void postToMainThread(Runnable task) {
        // Tasks run in the order they are posted.
        mainHandler.post(task);
    }

    /**
     * Wraps a TextureView by assigning it to the inherited mVideoView, using the texture view's
     * context for the parent constructor.
     */
    private static class TextureCloudVideoView extends TXCloudVideoView {
        public TextureCloudVideoView(TextureView textureView) {
            super(textureView.getContext());
            mVideoView = textureView;
        }
    }
}
