/*
 * Wraps an Android MediaRecorder so that its creation, configuration, start and stop run on a
 * dedicated background HandlerThread. create, initRecorder, start and stop(boolean) only store
 * values and post WHAT_ messages; the thread's handler then runs createMediaRecorder, init,
 * start(Message) and stop(Message) in posting order, so callers post create, then initRecorder,
 * then start, then stop. Stopping releases the recorder and reports success to the main handler as
 * message what 3 with a Boolean obj. Helpers to mute system audio streams and log their volumes
 * sit alongside.
 */
package com.tordalia.myyAggregation.util;

import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.tordalia.myyAggregation.net.Logs;

import java.io.IOException;

public class RecorderMediaUtil {
    public static final int WHAT_CREATE = 0;
    public static final int WHAT_INIT = 1;
    public static final int WHAT_START = 2;
    public static final int WHAT_STOP = 3;
    public static final int WHAT_SET_PATH = 4;

    public RecorderMediaUtil(Handler mainHandler) {
        this.mainHandler = mainHandler;
        // The thread must be started before getLooper can return its looper.
        recorderThread = new HandlerThread("MediaRecorderThread");
        recorderThread.start();
        // Bound to the background looper, so handleMessage and every method it dispatches run one
        // at a time on MediaRecorderThread.
        recorderHandler = new Handler(recorderThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                case WHAT_CREATE:
                    createMediaRecorder();
                    break;
                case WHAT_INIT:
                    init();
                    break;
                case WHAT_START:
                    start(msg);
                    break;
                case WHAT_STOP:
                    stop(msg);
                    break;

                default:
                    break;
                }
            }
        };
    };

    private void createMediaRecorder() {
        // The first create builds a recorder; later ones reset the existing recorder to its idle
        // state for reconfiguring. After stop(Message) the field is null, so the next create
        // builds a fresh one.
        if (recorder == null) {
            recorder = new MediaRecorder();
        } else {
            recorder.reset();
        }

    }

    /**
     * Messages already queued, such as a stop queued just before, still run before the thread
     * ends.
     */
    public void quit() {
        recorderThread.quitSafely();
    }

    /**
     * Null until the first create message runs and again after each stop(Message).
     */
    MediaRecorder recorder;
    /**
     * Receives the stop result as message what 3.
     */
    Handler mainHandler;
    Handler recorderHandler;
    HandlerThread recorderThread;

    public void stop(boolean isSuccessFull) {
        // Queued behind any pending messages; the stop itself happens on the recorder thread.
        Message msg = recorderHandler.obtainMessage(WHAT_STOP);
        msg.obj = isSuccessFull;
        recorderHandler.sendMessage(msg);

    }

    public void create() {
        Message msg = recorderHandler.obtainMessage(WHAT_CREATE);
        recorderHandler.sendMessage(msg);
    }

    public void stop(Message msg) {
        // Stays true unless recorder.stop throws.
        boolean isSuccessFull = true;
        if (recorder != null) {
            try {
                recorder.setOnErrorListener(null);
                recorder.setOnInfoListener(null);
                recorder.setPreviewDisplay(null);
                recorder.stop();
            } catch (RuntimeException stopException) {
                // 录制时间太短会抛这个异常！
                isSuccessFull = false;
                Logs.e("recorder", "fuck-stop wrong- 录制时间太短，catch掉" + stopException);
            }
            // The recorder is released whether or not stop succeeded, and nulled so later calls
            // see no recorder.
            recorder.release();
            recorder = null;
            // When no recorder exists, no message is sent, so a caller waiting for the result
            // receives nothing.
            Message message = mainHandler.obtainMessage(3);
            message.obj = isSuccessFull;
            mainHandler.sendMessage(message);
        }
    }

    /**
     * @param orientationDegree 录像的朝向提示角度
     * @param size 录像的分辨率
     * @throws Exception camera 为空时抛出
     */
    public void initRecorder(int orientationDegree, Camera.Size size, Camera camera, int cameraId, String saveFilePath) throws Exception {
        // Only camera is checked; the other values are stored as given and read later by init on
        // the recorder thread.
        if (camera == null) {
            throw new Exception("camera null");
        } else {
            this.videoSize = size;
            this.hintDegree = orientationDegree;
            this.camera = camera;
            this.cameraId = cameraId;
            this.savePath = saveFilePath;
            // init reads the fields when this message runs, so it uses whatever values they hold
            // at that moment.
            Message msg = recorderHandler.obtainMessage(WHAT_INIT);
            recorderHandler.sendMessage(msg);
        }
    }

    int hintDegree;
    String savePath;
    Camera camera;
    int cameraId;
    Camera.Size videoSize;

    public void init() {
        // Needs createMediaRecorder to have run first, or recorder is null. The setter order
        // follows MediaRecorder's state rules: sources, then output format, then encoders and
        // size, all before prepare.
        recorder.setCamera(camera);
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        recorder.setVideoSize(videoSize.width, videoSize.height);
        recorder.setOrientationHint(hintDegree);
        // 8 * 128 * 1024 = 1,048,576 bits per second, about 1 Mbit/s.
        recorder.setVideoEncodingBitRate(8 * 128 * 1024);
        recorder.setOutputFile(savePath);
    }

    public void setRoate(int degree) {
        // Runs on the caller's thread; recorder must exist, and the hint only affects a recording
        // if it is set before prepare.
        recorder.setOrientationHint(degree);
    }

    public void setErrorCallBack(MediaRecorder.OnErrorListener listener) {
        // Applied directly on the caller's thread and ignored when no recorder exists yet, so it
        // has effect only after the create message has run.
        if (recorder != null) {
            recorder.setOnErrorListener(listener);
        }
    }

    public void setInfoCallBack(MediaRecorder.OnInfoListener listener) {
        if (recorder != null) {
            recorder.setOnInfoListener(listener);
        }
    }

    /**
     * 保存录像文件的路径
     */
    public void setOutPutFile(String path) {
        if (recorder != null) {
            // Also runs on the caller's thread; like the other setters it must come before
            // prepare.
            recorder.setOutputFile(path);
        }
    }

    public void setOutPutFile(Message msg) {
        if (recorder != null) {
            // msg.obj must be a String; any other type throws ClassCastException.
            recorder.setOutputFile((String) msg.obj);
        }
    }

    public void start() throws IOException {
        // Only posts a message, so prepare or start failures on the recorder thread are logged and
        // never reach the caller.
        Message msg = recorderHandler.obtainMessage(WHAT_START);
        recorderHandler.sendMessage(msg);
    }

    public void start(Message msg) {
        try {
            // prepare must come before start, and both need init to have configured the recorder.
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            Logs.e("recorder", "i dont know what error...");
        } catch (RuntimeException e) {
            Logs.e("recorder", "start or prepare recorder fail");
        }
    }

    /**
     * 屏蔽所有系统声音，关闭提示音
     */
    public void setMuteAll(boolean mute, Context ctx) {
        // A null context does nothing; otherwise all seven listed streams get the same mute flag.
        if (ctx != null) {
            AudioManager mgr = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
            int[] strs = { AudioManager.STREAM_ALARM, AudioManager.STREAM_DTMF, AudioManager.STREAM_MUSIC, AudioManager.STREAM_RING,
                    AudioManager.STREAM_SYSTEM, AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_VOICE_CALL };
            for (int aStrs : strs) {
                mgr.setStreamMute(aStrs, mute);
            }
        }
    }

    public void testVolue(Context context) {
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Logs six volumes in the order system, music, alarm, DTMF, notification, ring.
        String str = String.format("%d,  %d, %d, %d, %d, %d", mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM),
                mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC),
                mAudioManager.getStreamVolume(AudioManager.STREAM_ALARM),
                mAudioManager.getStreamVolume(AudioManager.STREAM_DTMF),
                mAudioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION),
                mAudioManager.getStreamVolume(AudioManager.STREAM_RING));
        Log.d("testxu", str);
    }

}
