/*
 * Runs a camera screen that takes up to nine photos or one video, then opens a release panel where
 * the user picks a tag and the capture is posted as a form upload with position, speed, heading
 * and a reverse-geocoded address. The surface callbacks open the camera and start the preview. The
 * shot button's callback sends taps to takePicture, whose JPEG lands in onPictureTaken and
 * cachePhoto, and sends long presses to the recorder, whose result comes back through
 * mCameraHandler. An orientation listener snaps the device tilt to 0/90/180/270 and posts each
 * change to mHandler, which slides the covers and rotates icons. Once the panel is open, a
 * 15-second countdown or a tap on the send area calls setSendPics, and the base fragment's ui
 * callbacks end the activity with the server result or a failure toast.
 */
package com.tordalia.myyAggregation.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.tordalia.myyAggregation.R;
import com.tordalia.myyAggregation.activity.MyyMapActivity;
import com.tordalia.myyAggregation.app.ModuleManager;
import com.tordalia.myyAggregation.base.BaseFragment;
import com.tordalia.myyAggregation.bean.PicsUpDataBean;
import com.tordalia.myyAggregation.bean.PictureBean;
import com.tordalia.myyAggregation.bean.UploadtakealookBean;
import com.tordalia.myyAggregation.model.ImageParameters;
import com.tordalia.myyAggregation.net.NetMessageInfo;
import com.tordalia.myyAggregation.util.AddressUtils;
import com.tordalia.myyAggregation.util.LocationConvert;
import com.tordalia.myyAggregation.util.PictrueDownloaderUtil;
import com.tordalia.myyAggregation.util.RecorderMediaUtil;
import com.tordalia.myyAggregation.util.ScreenUtil;
import com.tordalia.myyAggregation.util.ThumbAsyncTask;
import com.tordalia.myyAggregation.widget.CameraShotButton;
import com.tordalia.myyAggregation.widget.MyView;
import com.tordalia.myyAggregation.widget.RectentPrgressBar;
import com.tordalia.myyAggregation.widget.SquareCameraPreview;
import com.tordalia.myyAggregation.widget.cardswipelayout.CardItemTouchHelperCallback;
import com.tordalia.myyAggregation.widget.cardswipelayout.CardLayoutManager;
import com.tordalia.myyAggregation.widget.cardswipelayout.OnSwipeListener;
import com.tordalia.oxygen.util.Logs;
import com.tordalia.oxygen.widget.OFAlertDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xcoding.commons.media.MediaManager;
import xcoding.commons.ui.ToastManager;

/**
 * The fragment is its own preview surface callback, JPEG callback, progress-bar completion
 * callback, click listener for most controls and location listener, so most of the flow runs
 * through methods on this one instance.
 */
public class CameraFragment extends BaseFragment implements SurfaceHolder.Callback, Camera.PictureCallback, RectentPrgressBar.ProgressCallBack, View.OnClickListener, AMapLocationListener {

    /**
     * Intent extra key under which uiSuccess returns the server's UploadtakealookBean to the
     * calling activity with RESULT_OK.
     */
    public final static String UPLOAD_IMG_KEY = "upload_key";
    /**
     * Request code for the system location settings screen opened by openGPSSettings;
     * onActivityResult swallows it without further action.
     */
    static final int GPS_REQUEST_CODE = 2;
    public static final String TAG = CameraFragment.class.getSimpleName();
    /**
     * Bundle keys written by onSaveInstanceState and read back in onCreate, so the camera id,
     * flash mode and image parameters survive recreation.
     */
    public static final String CAMERA_ID_KEY = "camera_id";
    public static final String CAMERA_FLASH_KEY = "flash_mode";
    public static final String IMAGE_INFO = "image_info";
    /**
     * Cap on cachePhoto: at this count photoStart opens the release panel instead of shooting, and
     * animateThumb opens it as soon as the ninth photo is in.
     */
    public static final int MAX_PHOTO = 9;
    /**
     * Milliseconds the progress bar runs after each photo; when it completes, animateEnd opens the
     * release panel.
     */
    public static final long PROGRESS_DURATION = 10000l;
    /**
     * Target pixel count (921600) handed to MediaManager.getCameraVideoSize to choose the
     * recording size.
     */
    private static final int VIDEO_720P = 1280 * 720;

    private CameraShotButton takePhotoBtn;
    private TextView titleView;

    private ImageView vPhotoImg;
    private View changeCameraFlashModeBtn;
    private View btnCoverView;
    private View topCoverView;
    private View vIndicator;
    private TextView vPhotoNum;
    private ImageView vThumbImage;
    private RectentPrgressBar progressBar;

    private int mCameraID;
    private String mFlashMode;
    private Camera mCamera;
    private SurfaceHolder mSurfaceHolder;
    private SquareCameraPreview mPreviewView;
    private CameraOrientationListener mOrientationListener;

    private ImageParameters mImageParameters;

    private TextView vTipVer;
    private TextView vTipHor;
    private TextView vTipHor2;

    private View vThumbLayout;
    private ViewGroup progressLayout;

    /**
     * True between surfaceCreated and surfaceDestroyed; onResume reopens the camera only then,
     * because startCameraPreview needs a live mSurfaceHolder.
     */
    private boolean initSurface = false;
    //一次拍摄录像选择的提交类型 0啥都没有 1拍照，2录像
    int uploadType;


    public static Fragment newInstance() {
        return new CameraFragment();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Built here because it needs a Context; it is enabled in onResume and disabled in onStop,
        // so it only feeds orientation while the screen is visible.
        mOrientationListener = new CameraOrientationListener(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh start uses the back camera with flash off and new parameters; a recreation
        // restores the three values saved by onSaveInstanceState.
        if (savedInstanceState == null) {
            mCameraID = getBackCameraID();
            mFlashMode = "off";
            mImageParameters = new ImageParameters();
        } else {
            mCameraID = savedInstanceState.getInt(CAMERA_ID_KEY);
            mFlashMode = savedInstanceState.getString(CAMERA_FLASH_KEY);
            mImageParameters = savedInstanceState.getParcelable(IMAGE_INFO);
        }

        // Start time used by parseSpeed as the time base when no sensor speed is available;
        // elapsed seconds are counted from this moment.
        currentTime = System.currentTimeMillis();
    }

    /**
     * Fades the view from opaque to clear over one second, then hides it and puts alpha back to 1
     * so the next time it is made visible it shows fully.
     */
    private void animateTipHor(final View animateView) {
        final ObjectAnimator tipAnimator = ObjectAnimator.ofFloat(animateView, "alpha", 1, 0);
        tipAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animateView.setVisibility(View.GONE);
                animateView.setAlpha(1);
            }
        });
        tipAnimator.setDuration(1000);
        tipAnimator.start();
    }

    /**
     * Hides the orientation tips once shooting starts. For video only the landscape tip on the
     * current side goes (270 selects vTipHor, 90 selects vTipHor2); for a photo the portrait tip
     * is hidden as well.
     */
    private void setRocroderOrPhotoAni(boolean isRecorder) {

        if (isRecorder) {
            if (this.mImageParameters.RoateDegress == 270 && vTipHor.getVisibility() == View.VISIBLE) {
                vTipHor.setVisibility(View.GONE);
            } else if (this.mImageParameters.RoateDegress == 90 && vTipHor2.getVisibility() == View.VISIBLE) {
                vTipHor2.setVisibility(View.GONE);
            }
        } else {
            if (vTipVer.getVisibility() == View.VISIBLE) {
                vTipVer.setVisibility(View.GONE);
            }
            if (mImageParameters.RoateDegress == 270 && vTipHor.getVisibility() == View.VISIBLE) {
                vTipHor.setVisibility(View.GONE);
            } else if (mImageParameters.RoateDegress == 90 && vTipHor2.getVisibility() == View.VISIBLE) {
                vTipHor2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Asks LocationManager only about the GPS provider, so network-based location being on still
     * counts as closed here.
     */
    private boolean checkGPSIsOpen() {
        boolean isOpen;
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        isOpen = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        return isOpen;
    }


    /**
     * Shows the dialog only when GPS is off; its button opens the system location settings with
     * GPS_REQUEST_CODE, and nothing is redone on return.
     */
    private void openGPSSettings() {
        if (!checkGPSIsOpen()) {
            OFAlertDialog dialog = new OFAlertDialog(getContext());
            dialog.setTitles(R.string.notice);
            dialog.setMessage(R.string.tip_open_gps);
            dialog.setPositiveButton(R.string.setting, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, GPS_REQUEST_CODE);
                }
            });
            dialog.show();
        }
    }

    /**
     * Created in setLocation and stopped and destroyed in onDestroyView; results arrive in
     * onLocationChanged on this fragment.
     */
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption;

    /**
     * Listener and high-accuracy mode are set before setLocationOption and startLocation, so the
     * client starts with that mode and reports each fix to onLocationChanged.
     */
    private void setLocation() {

        mlocationClient = new AMapLocationClient(getActivity());
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setSensorEnable(true);
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        mlocationClient.setLocationOption(mLocationOption);
        //开启定位
        mlocationClient.startLocation();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.camera_fragment_layout, container, false);
    }

    /**
     * Stores the torch mode first because setFlashMode applies the stored mFlashMode to the
     * camera.
     */
    private void openTorchMode() {
        mFlashMode = "torch";
        setFlashMode(mFlashMode);
    }

    /**
     * Stores the off mode first, for the same reason as openTorchMode.
     */
    private void closeTorchMode() {
        mFlashMode = "off";
        setFlashMode(mFlashMode);
    }

    /**
     * Reads fresh parameters, checks that the requested mode is in the device's supported list,
     * then sets the stored mFlashMode (both callers pass that same value) and writes the
     * parameters back either way. Any failure, including a null mCamera, is only logged.
     */
    private void setFlashMode(String flashMode) {
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            if (parameters != null) {
                List<String> flashModes = parameters.getSupportedFlashModes();
                if (flashModes != null && flashModes.contains(flashMode)) {
                    parameters.setFlashMode(mFlashMode);
                }
                mCamera.setParameters(parameters);
            }
        } catch (Exception e) {
            Log.e(TAG, "setFlashMode: exception");
        }
    }

    /**
     * Created lazily and bound to mCameraHandler, whose what == 3 branch finishes a recording.
     */
    RecorderMediaUtil mRecorder;


    /**
     * Reuses the existing recorder object but calls create() on every start.
     */
    private void initRecorderUtil() {
        if (mRecorder == null) {
            mRecorder = new RecorderMediaUtil(mCameraHandler);
        }
        mRecorder.create();
    }

    /**
     * Order matters: tap focus is disabled, sound muted, a new file path made and the orientation
     * snapshotted so getPhotoRotation matches the start moment, then the recorder is set up with
     * rotation, size, camera and path. The camera is unlocked just before the recorder starts,
     * since MediaRecorder can only use a Camera that has been unlocked. An IOException is only
     * printed; any other failure ends the activity if the fragment is still attached.
     */
    public void startRecorder() {
        try {
            mPreviewView.setCanFoucus(false);
            initRecorderUtil();
            mRecorder.setMuteAll(true, getActivity());
            recorderFilePath = PictrueDownloaderUtil.createVideoStorePath();
            mOrientationListener.rememberOrientation();
            mRecorder.initRecorder(getPhotoRotation(), getVideoSize(), mCamera,
                    mCameraID, recorderFilePath);
            mRecorder.setErrorCallBack(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mr, int what, int extra) {
                    ToastManager.showShort(getContext(), "录制失败");
                }
            });
            // Unlocking hands the camera to MediaRecorder; without it the recorder cannot start on
            // this camera.
            mCamera.unlock();
            mRecorder.start();
            isRecorder = true;
            // State 2 disables both photo and record on the shot button while recording.
            updateShotBtnStatus(2);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
            if (isAdded())
                getActivity().finish();
        }
    }

    /**
     * After two seconds stops without saving and passes Integer.MAX_VALUE as the length, so only
     * the discard path of dealRecorderFile can run.
     */
    private void delayStop() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                stopRecorder(Integer.MAX_VALUE, false);
            }
        }, 2000);
    }

    /**
     * Stores the recorded length for the length check in dealRecorderFile and clears isRecorder
     * before stopping; with no recorder yet only recorderTime changes.
     */
    public void stopRecorder(long recorderTime, boolean saveFile) {
        this.recorderTime = recorderTime;
        if (mRecorder != null) {
            isRecorder = false;
            mRecorder.stop(saveFile);
        }
    }

    /**
     * Decides what a finished recording becomes. With saveFile and an existing file longer than
     * shortVideoTime the release panel opens as video. Otherwise the file is removed and the path
     * cleared; a short saved recording, or a discarded one with picPhoto, is turned into a photo
     * through shotCallBack.photoStart. Example: recorderTime 1500 is not above 2000, so the clip
     * is deleted and a photo taken.
     */
    private void dealRecorderFile(boolean saveFile, boolean picPhoto) {

        if (recorderFilePath == null)
            return;
        File file = new File(recorderFilePath);
        if (saveFile) {
            if (file.exists() && recorderTime > shortVideoTime) {
                dealReleasePic(2);
                // After a video, portrait allows photo only (state 1), landscape re-enables both
                // buttons (state -1).
                if (mImageParameters.isPortrait()) {
                    updateShotBtnStatus(1);
                } else {
                    updateShotBtnStatus(-1);
                }
            } else {
                if (file.exists())
                    file.delete();
                //时间太短，为拍照
                shotCallBack.photoStart();
                recorderFilePath = null;
            }
        } else {
            if (file.exists())
                file.delete();
            recorderFilePath = null;
            if (picPhoto)
                shotCallBack.photoStart();
        }

    }

    /**
     * Records the state in mmyType. 2 disables both actions, 1 allows photo only, and any other
     * value, such as -1, enables both photo and record.
     */
    private void updateShotBtnStatus(int type) {
        mmyType = type;
        if (type == 2) {
            takePhotoBtn.setPhotoEnable(false);
            takePhotoBtn.setReorderEnable(false);
        } else if (type == 1) {
            takePhotoBtn.setPhotoEnable(true);
            takePhotoBtn.setReorderEnable(false);
        } else {
            takePhotoBtn.setPhotoEnable(true);
            takePhotoBtn.setReorderEnable(true);
        }
    }

    /**
     * Debug toggle on test_btn: starts a recording, or stops one with a fixed length of 2000 ms.
     * Since 2000 is not above shortVideoTime, dealRecorderFile treats such a stop as a short
     * press.
     */
    private void testRecorderUi(final View view) {
        view.findViewById(R.id.test_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isRecorder) {
                    stopRecorder(2000, true);
                } else {
                    startRecorder();
                }
            }
        });
    }

    /**
     * Returns null without a camera; otherwise the helper picks a supported video size aimed at
     * VIDEO_720P pixels.
     */
    private Camera.Size getVideoSize() {
        if (mCamera == null)
            return null;
        return MediaManager.getCameraVideoSize(mCamera, VIDEO_720P);
    }

    /**
     * Location updates stop with the view, since the client was started in onViewCreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
    }

    /**
     * Icon rotation in progress; animateIcon cancels it before starting another so two rotations
     * never fight over the same views.
     */
    AnimatorSet animatorSet;

    /**
     * Rotates every given view together over 500 ms from getStartRoate(nowdegree) to
     * getRoate(nowdegree, target), then stores the target as nowdegree. Example: from 0 to 270 the
     * views go 0 to 90; a later turn from 270 to 90 starts at 90 and ends at 180.
     */
    private void animateIcon(final RotateModel model, final View... views) {
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        int angle = model.degress;
        animatorSet = new AnimatorSet();
        ArrayList<Animator> anis = new ArrayList<>();
        int roate = getRoate(nowdegree, angle);
        int startRoate = getStartRoate(nowdegree);
        for (View k : views) {
            ObjectAnimator ani = ObjectAnimator.ofFloat(k, "rotation", startRoate, roate);
            anis.add(ani);
        }
        animatorSet.playTogether(anis);

        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.setDuration(500).start();
        nowdegree = angle;
    }

    /**
     * Gives the view rotation an earlier animation left behind for a stored orientation: 270 maps
     * to 90 and 90 maps to -90, which are the end angles getRoate gives when leaving 0; 0 and 180
     * are used unchanged.
     */
    private int getStartRoate(int nowdegree) {
        int startRoate = nowdegree;

        if (nowdegree == 270) {
            startRoate = 90;
        } else if (nowdegree == 90) {
            startRoate = -90;
        }
        return startRoate;
    }

    /**
     * Table of end angles for each pair of orientations. Pairs not listed, including the same
     * value twice, give 0. Example: from 90 to 180 the end angle is -180; from 180 to 90 it is
     * 270.
     */
    private int getRoate(int nowdegree, int roateDegree) {
        int roate = 0;
        if (nowdegree == 0) {
            switch (roateDegree) {
                case 270:
                    roate = 90;
                    break;
                case 90:
                    roate = -90;
                    break;
                case 180:
                    roate = 180;
                    break;
                default:
                    break;
            }
        } else if (nowdegree == 90) {
            switch (roateDegree) {
                case 270:
                    roate = 180;
                    break;
                case 0:
                    roate = 0;
                    break;
                case 180:
                    roate = -180;
                    break;
                default:
                    break;
            }

        } else if (nowdegree == 180) {
            switch (roateDegree) {
                case 270:
                    roate = 90;
                    break;
                case 0:
                    roate = -180;
                    break;
                case 90:
                    roate = 270;
                    break;
                default:
                    break;
            }
        } else if (nowdegree == 270) {
            switch (roateDegree) {
                case 90:
                    roate = 180;
                    break;
                case 180:
                    roate = 180;
                    break;
                case 0:
                    roate = 0;
                    break;
                default:
                    break;
            }
        }
        return roate;
    }

    /**
     * Last orientation animated by animateIcon; starts at 0, the upright portrait position.
     */
    int nowdegree = 0;
    AnimatorSet animatorSetCover;

    /**
     * Portrait slides the top cover down and the bottom cover up into place (translation ends at
     * 0); landscape slides them out by their measured heights. The portrait flag is captured first
     * so the end handler acts on the orientation this animation began with. Before layout the
     * measured heights are 0, so nothing moves.
     */
    private void animateCover() {
        // Cancelling an AnimatorSet also fires onAnimationEnd on its listener, so the previous end
        // handler still runs once before the new set starts.
        if (animatorSetCover != null) {
            animatorSetCover.cancel();
            animatorSetCover = null;
        }
        final boolean portrait = mImageParameters.isPortrait();

        final ObjectAnimator ani1;
        final ObjectAnimator ani2;
        if (mImageParameters.isPortrait()) {
            ani1 = ObjectAnimator.ofFloat(topCoverView, "translationY", -topCoverView.getMeasuredHeight(),
                    0f);
            ani2 = ObjectAnimator
                    .ofFloat(btnCoverView, "translationY", btnCoverView.getMeasuredHeight(),
                            0f);
        } else {
            ani1 = ObjectAnimator.ofFloat(topCoverView, "translationY", 0f, -topCoverView.getMeasuredHeight());
            ani2 = ObjectAnimator.ofFloat(btnCoverView, "translationY", 0f, btnCoverView.getMeasuredHeight());
        }
        animatorSetCover = new AnimatorSet();
        animatorSetCover.playTogether(ani1, ani2);
        animatorSetCover.setInterpolator(new AccelerateInterpolator());
        animatorSetCover.setDuration(500).start();
        animatorSetCover.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animatorSetCover = null;
                // Portrait shows the title, allows photo only, and shows the vertical tip only
                // while nothing has been shot and no recording runs.
                if (portrait) {
                    titleView.setVisibility(View.VISIBLE);
                    updateShotBtnStatus(1);
                    if (!isRecorder) {
                        if (cachePhoto.isEmpty())
                            vTipVer.setVisibility(View.VISIBLE);
                        else
                            vTipVer.setVisibility(View.GONE);
                        vTipHor.setVisibility(View.GONE);
                        vTipHor2.setVisibility(View.GONE);
                    }
                } else {

                    // Landscape enables recording only while no photo is cached; once photos exist
                    // only more photos are allowed.
                    if (cachePhoto.isEmpty()) {
                        updateShotBtnStatus(-1);
                    } else
                        updateShotBtnStatus(1);
                    titleView.setVisibility(View.GONE);

                    if (!isRecorder) {
                        vTipVer.setVisibility(View.GONE);
                        // The 90-degree tip is shown only while the photo indicator is hidden; the
                        // 270-degree tip has no such check.
                        if (mImageParameters.RoateDegress == 90 && vIndicator.getVisibility() != View.VISIBLE) {
                            vTipHor2.setVisibility(View.VISIBLE);
                        } else if (mImageParameters.RoateDegress == 270) {
                            vTipHor.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Message payload from CameraOrientationListener to mHandler; animateIcon reads only degress.
     */
    static class RotateModel {
        public RotateModel(boolean isPortrail, int degress) {
            this.isPortrail = isPortrail;
            this.degress = degress;
        }

        public boolean isPortrail;
        public int degress;
    }

    /**
     * Receives each orientation change posted by observeAni and runs the cover and icon animations
     * on the looper of the thread that built the fragment.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            animateCover();
            animateIcon((RotateModel) msg.obj, changeCameraFlashModeBtn, progressLayout);
        }
    };

    /**
     * Handles what == 3 as the end of a recording: msg.obj is the save flag, and picPhoto true
     * lets a too-short clip become a photo. Sound and tap focus are restored afterwards; mRecorder
     * must already exist here.
     */
    @SuppressLint("HandlerLeak")
    private Handler mCameraHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 3) {
                dealRecorderFile((boolean) msg.obj, true);
                mRecorder.setMuteAll(false, getActivity());
                mPreviewView.setCanFoucus(true);
            }
        }
    };
    /**
     * Bridge from the shot button. A long press hides tips and records, its release stops with the
     * measured length and asks to save, and a tap takes a photo.
     */
    private CameraShotButton.cameraShotCallBack shotCallBack = new CameraShotButton.cameraShotCallBack() {
        @Override
        public void recorderStart() {
            setRocroderOrPhotoAni(true);
            startRecorder();
        }

        @Override
        public void recorderfinish(long curRecorderTime) {
            stopRecorder(curRecorderTime, true);
        }

        @Override
        public void photoStart() {
            // Below the cap the tips are hidden and the 10-second countdown stopped before
            // capture, so the panel cannot open mid-shot; at the cap the panel opens. Either way
            // the button ends in photo-only state.
            if (cachePhoto.size() < MAX_PHOTO) {
                setRocroderOrPhotoAni(false);
                stopProgressAni();
                takePicture();
            } else {
                dealReleasePic(1);
            }
            updateShotBtnStatus(1);
        }
    };
    private View vDeleteVideo;
    /**
     * Last state passed to updateShotBtnStatus; -1 means both actions enabled.
     */
    private int mmyType = -1;
    /**
     * True from a successful recorder start until stopRecorder; flash toggling and tip changes
     * check it.
     */
    boolean isRecorder;
    /**
     * Path of the current video, or null when there is none; continuing to shoot is blocked while
     * it is set.
     */
    String recorderFilePath;
    /**
     * Length in milliseconds passed to stopRecorder, compared with shortVideoTime in
     * dealRecorderFile.
     */
    long recorderTime;
    private View vShowvideoLayout;

    public void stopProgressAni() {
        progressBar.stopAnimator();
    }


    /**
     * Always shows the bar but only runs the countdown when at least one photo is cached; its end
     * calls animateEnd, which opens the release panel.
     */
    public void startProgressAni() {
        if (progressBar.getVisibility() != View.VISIBLE)
            progressBar.setVisibility(View.VISIBLE);
        if (!cachePhoto.isEmpty()) {
            progressBar.setDuration(PROGRESS_DURATION);
            progressBar.startAnimator();
        }
    }

    /**
     * Milliseconds a recording must exceed to be kept; anything not longer is deleted and replaced
     * by a photo.
     */
    static final long shortVideoTime = 2000;
    /**
     * Cleared when a capture starts and set again after the preview starts or the thumbnail
     * animation ends, so takePicture is not called while a capture is in flight.
     */
    private boolean mIsSafeToTakePhoto = false;
    /**
     * True from the start of an upload until success; while set, taps on tags, deletes, continue
     * and thumbnails are ignored.
     */
    boolean isSendPics = false;
    /**
     * Read from the "ani" argument in onViewCreated, which therefore needs the fragment to have
     * arguments.
     */
    boolean doAnimation = false;
    /**
     * 发布
     */
    private ImageView myy_takephoto_release_ib;
    private ImageView myy_takephoto_release_ib2;
    private MyView myy_takephoto_release_ib3;
    private TextView myy_takephoto_release_address;
    private TextView myy_takephoto_release_address2;
    private RelativeLayout myy_takephoto_release_rela;
    private RelativeLayout myy_takephoto_release_ib_rela;
    private RecyclerView myy_takephoto_release_recyclerview;
    CardLayoutManager cardLayoutManager;
    private Button myy_takephoto_release_btn1;
    private Button myy_takephoto_release_btn2;
    private Button myy_takephoto_release_btn3;
    private Button myy_takephoto_release_btn4;
    private Button myy_takephoto_release_btn5;
    private Button myy_takephoto_release_btn6;

    /**
     * Wires the release panel: a card stack of photos whose swipes restart the 15-second
     * countdown, plus the tag, send, cancel and continue buttons, all routed to onClick.
     */
    private void views_release_init(View view) {
        ImageButton myy_takephoto_release_cancel = (ImageButton) view.findViewById(R.id.myy_takephoto_release_cancel);
        myy_takephoto_release_address = (TextView) view.findViewById(R.id.myy_takephoto_release_address);
        myy_takephoto_release_address2 = (TextView) view.findViewById(R.id.myy_takephoto_release_address2);
        myy_continue_takephoto = view.findViewById(R.id.myy_continue_takephoto);
        myy_takephoto_release_rela = (RelativeLayout) view.findViewById(R.id.myy_takephoto_release_rela);
        // Returning true consumes every touch on the panel so the preview and shot button
        // underneath get none while it is open.
        myy_takephoto_release_rela.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        myy_takephoto_release_recyclerview = (RecyclerView) view.findViewById(R.id.myy_takephoto_release_recyclerview);
        myy_takephoto_release_recyclerview.setItemAnimator(new DefaultItemAnimator());
        myy_takephoto_release_recyclerview.setAdapter(new MyAdapter());
        // The callback gets the adapter and the same list instance the adapter displays, so swipes
        // act on what is shown.
        CardItemTouchHelperCallback cardCallback = new CardItemTouchHelperCallback<>(myy_takephoto_release_recyclerview.getAdapter(), list);
        cardCallback.setOnSwipedListener(new OnSwipeListener<PictureBean>() {

            @Override
            public void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction) {
                MyAdapter.MyViewHolder myHolder = (MyAdapter.MyViewHolder) viewHolder;
                // Dims the card up to 20% as it is dragged; a ratio of 0.5 gives alpha 0.9.
                viewHolder.itemView.setAlpha(1 - Math.abs(ratio) * 0.2f);
                // Restarting the countdown on every swipe frame keeps the panel from sending while
                // the user is still handling cards.
                releaseCdt.cancel();
                releaseCdt.start();
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, PictureBean o, int direction) {
                MyAdapter.MyViewHolder myHolder = (MyAdapter.MyViewHolder) viewHolder;
                viewHolder.itemView.setAlpha(1f);
            }

            @Override
            public void onSwipedClear() {
                // Refreshes the stack three seconds after the last card is swiped away so the
                // cards reappear.
                myy_takephoto_release_recyclerview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        myy_takephoto_release_recyclerview.getAdapter().notifyDataSetChanged();
                    }
                }, 3000);
            }

        });
        ItemTouchHelper touchHelper = new ItemTouchHelper(cardCallback);
        cardLayoutManager = new CardLayoutManager(myy_takephoto_release_recyclerview, touchHelper);


        myy_takephoto_release_recyclerview.setLayoutManager(cardLayoutManager);
        // The helper is attached after the layout manager is set, and the layout manager was built
        // with the same helper so both act on this RecyclerView.
        touchHelper.attachToRecyclerView(myy_takephoto_release_recyclerview);

        myy_takephoto_release_ib_rela = (RelativeLayout) view.findViewById(R.id.myy_takephoto_release_ib_rela);
        myy_takephoto_release_ib = (ImageView) view.findViewById(R.id.myy_takephoto_release_ib);
        myy_takephoto_release_ib2 = (ImageView) view.findViewById(R.id.myy_takephoto_release_ib2);
        myy_takephoto_release_ib3 = (MyView) view.findViewById(R.id.myy_takephoto_release_ib3);
        myy_takephoto_release_btn1 = (Button) view.findViewById(R.id.myy_takephoto_release_btn1);
        myy_takephoto_release_btn2 = (Button) view.findViewById(R.id.myy_takephoto_release_btn2);
        myy_takephoto_release_btn3 = (Button) view.findViewById(R.id.myy_takephoto_release_btn3);
        myy_takephoto_release_btn4 = (Button) view.findViewById(R.id.myy_takephoto_release_btn4);
        myy_takephoto_release_btn5 = (Button) view.findViewById(R.id.myy_takephoto_release_btn5);
        myy_takephoto_release_btn6 = (Button) view.findViewById(R.id.myy_takephoto_release_btn6);

        myy_takephoto_release_btn1.setOnClickListener(this);
        myy_takephoto_release_btn2.setOnClickListener(this);
        myy_takephoto_release_btn3.setOnClickListener(this);
        myy_takephoto_release_btn4.setOnClickListener(this);
        myy_takephoto_release_btn5.setOnClickListener(this);
        myy_takephoto_release_btn6.setOnClickListener(this);
        myy_takephoto_release_ib_rela.setOnClickListener(this);
        myy_takephoto_release_cancel.setOnClickListener(this);
        myy_continue_takephoto.setOnClickListener(this);

    }


    /**
     * Looks up the video preview layout and its delete button; deletion is ignored while an upload
     * is running.
     */
    private void initAboutVideo(View view) {
        vShowvideoLayout = view.findViewById(R.id.video_layout);
        vDeleteVideo = view.findViewById(R.id.item_delete_video);
        vDeleteVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSendPics) {
                    deleteRecordeFile();
                }
            }
        });

    }

    /**
     * Thumbnail pop-in animation; animateThumb drops its listeners before cancelling it so the old
     * end handler does not run.
     */
    AnimatorSet setThumb;

    /**
     * Views are looked up before any helper touches them. Adding the surface callback is what
     * later triggers surfaceCreated, which opens the camera. Location, portrait flag, restored
     * cover sizes, flash toggle and clicks follow, and the GPS prompt comes last.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        doAnimation = getArguments().getBoolean("ani", false);

        vVideoView = (VideoView) view.findViewById(R.id.videoview);
        progressBar = (RectentPrgressBar) view.findViewById(R.id.progressbar);
        vThumbImage = (ImageView) view.findViewById(R.id.thumb);
        progressLayout = (ViewGroup) view.findViewById(R.id.thumb_layout);
        mPreviewView = (SquareCameraPreview) view.findViewById(R.id.camera_preview_view);
        SurfaceHolder holder = mPreviewView.getSurfaceView().getHolder();
        holder.addCallback(this);
        topCoverView = view.findViewById(R.id.cover_top_view1);
        btnCoverView = view.findViewById(R.id.cover_bottem_view1);
        titleView = (TextView) view.findViewById(R.id.title);
        vIndicator = view.findViewById(R.id.indicator);
        vPhotoNum = (TextView) view.findViewById(R.id.text_num);
        vThumbLayout = view.findViewById(R.id.progress_layout);
        vTipHor = (TextView) view.findViewById(R.id.tip_hor);
        vTipHor2 = (TextView) view.findViewById(R.id.tip_hor2);
        vTipVer = (TextView) view.findViewById(R.id.tip_vertical);

        initAboutVideo(view);
        views_release_init(view);
        progressBar.setProgressCallBack(this);
        setLocation();
        // Initial portrait flag from the configuration; the orientation listener overwrites it
        // with sensor readings once enabled.
        mImageParameters.mIsPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;


        if (savedInstanceState == null) {
            if (mImageParameters.isPortrait()) {
            }
        } else {
            // On recreation the cover sizes held in the saved parameters are applied before the
            // first layout.
            if (mImageParameters.isPortrait()) {
                topCoverView.getLayoutParams().height = mImageParameters.mCoverHeight;
                btnCoverView.getLayoutParams().height = mImageParameters.mCoverHeight;
            } else {
                topCoverView.getLayoutParams().width = mImageParameters.mCoverWidth;
                btnCoverView.getLayoutParams().width = mImageParameters.mCoverWidth;
            }
        }
        changeCameraFlashModeBtn = view.findViewById(R.id.flash_icon);
        // Ignored while recording. Flips between torch and off, then setupCamera reapplies all
        // parameters, hiding the button if the device lacks the chosen mode.
        changeCameraFlashModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (!isRecorder) {
                    if (mFlashMode.equalsIgnoreCase("torch")) {
                        mFlashMode = "off";
                        changeCameraFlashModeBtn.setSelected(false);
                    } else if (mFlashMode.equalsIgnoreCase("off")) {
                        mFlashMode = "torch";
                        changeCameraFlashModeBtn.setSelected(true);
                    }
                    setupCamera();
                }

            }
        });
        takePhotoBtn = (CameraShotButton) view.findViewById(R.id.capture_image_button);
        takePhotoBtn.setCallBack(shotCallBack);
        topCoverView.setOnClickListener(this);
        btnCoverView.setOnClickListener(this);
        vThumbLayout.setOnClickListener(this);
        view.findViewById(R.id.back_arrow).setOnClickListener(this);

        openGPSSettings();

    }

    /**
     * Saves exactly what onCreate reads back from savedInstanceState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(CAMERA_ID_KEY, mCameraID);
        outState.putString(CAMERA_FLASH_KEY, mFlashMode);
        outState.putParcelable(IMAGE_INFO, mImageParameters);
        super.onSaveInstanceState(outState);
    }

    /**
     * Opens the camera by id, mutes the shutter sound on API 17 and above, and attaches it to the
     * preview view. On failure mCamera keeps its old value, so callers check it for null.
     */
    private void getCamera(int cameraID) {
        try {
            mCamera = Camera.open(cameraID);
            if (Build.VERSION.SDK_INT >= 17)
                mCamera.enableShutterSound(false);
            mPreviewView.setCamera(mCamera);
        } catch (Exception e) {
            Logs.d(TAG, "Can't open camera with id " + cameraID);
            e.printStackTrace();
        }
    }

    /**
     * Restarts the preview after a capture, since the camera stops its preview when takePicture
     * delivers the image.
     */
    private void preview() {
        if (mCamera != null) {
            mCamera.startPreview();
        }

    }

    /**
     * Releases any open camera before opening it again, as a camera can be held by only one client
     * at a time.
     */
    private void restartPreview() {
        if (mCamera != null) {
            stopCameraPreview();
            mCamera.release();
            mCamera = null;
        }
        getCamera(mCameraID);
        startCameraPreview();
    }

    /**
     * Orientation and parameters are applied before the preview is bound to the surface and
     * started; the capture and focus flags are set only if that succeeds, so an IOException leaves
     * both false.
     */
    private void startCameraPreview() {
        if (mCamera != null) {
            determineDisplayOrientation();
            setupCamera();

            try {
                mCamera.setPreviewDisplay(mSurfaceHolder);
                mCamera.startPreview();
                setSafeToTakePhoto(true);
                setCameraFocusReady(true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the flags first so no capture or tap focus starts during teardown; mCamera must be
     * non-null, which every caller checks.
     */
    private void stopCameraPreview() {
        setSafeToTakePhoto(false);
        setCameraFocusReady(false);

        mCamera.stopPreview();
        mPreviewView.setCamera(null);
    }

    private void setSafeToTakePhoto(final boolean isSafeToTakePhoto) {
        mIsSafeToTakePhoto = isSafeToTakePhoto;
    }

    private void setCameraFocusReady(final boolean isFocusReady) {
        if (mPreviewView != null) {
            mPreviewView.setIsFocusReady(isFocusReady);
        }
    }

    /**
     * Turns the display rotation into degrees and combines it with the sensor mount angle.
     * Example: back camera at 90 with ROTATION_0 gives (90 - 0 + 360) % 360 = 90; front camera at
     * 270 with ROTATION_0 gives 270, then (360 - 270) % 360 = 90.
     */
    private void determineDisplayOrientation() {
        final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraID, cameraInfo);

        //Clockwise rotation needed to align the window display to the natural position
        int rotation = 0;
        final int displayRotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
        switch (displayRotation) {
            case Surface.ROTATION_0: {
                rotation = 0;
                break;
            }

            case Surface.ROTATION_90: {
                rotation = 90;
                break;
            }

            case Surface.ROTATION_180: {
                rotation = 180;
                break;
            }

            case Surface.ROTATION_270: {
                rotation = 270;
                break;
            }
        }

        int displayOrientation;

        //CameraInfo.Orientation is the angle relative to the natural position of the device
        // in clockwise rotation (angle that is rotated clockwise from the natural position)
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            //Compensate for mirror
            displayOrientation = (cameraInfo.orientation + rotation) % 360;
            displayOrientation = (360 - displayOrientation) % 360;
        } else {
            displayOrientation = (cameraInfo.orientation - rotation + 360) % 360;
        }

        //Here, our display orientations for preview, and picture are the same.
        mImageParameters.mDisplayOrientation = displayOrientation;
        // The layout rotation is stored alongside the display orientation in the shared parameters
        // object.
        mImageParameters.mLayoutOrientation = rotation;

        mCamera.setDisplayOrientation(mImageParameters.mDisplayOrientation);
    }

    /**
     * Picks preview and picture sizes, continuous focus if offered, the stored flash mode and JPEG
     * at quality 100. Missing sizes show a toast and throw on purpose, so the catch ends the
     * activity; any other failure, such as having no view, ends it the same way.
     */
    private void setupCamera() {
        //Never keep a global parameters
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            if (parameters != null) {
                final Camera.Size bestPreviewSize = determineBestPreviewSize(parameters);
                final Camera.Size bestPictureSize = determineBestPictureSize(parameters);

                if (bestPreviewSize == null || bestPictureSize == null) {
                    Logs.e(TAG, "could not find bestPreviewSize or bestPictureSize");
                    ToastManager.showShort(getActivity(), getString(R.string.camera_error));
                    throw new Exception("camera err");
                }
                Logs.e(TAG, "getBestpreviewSize: " + bestPreviewSize.width + "-" + bestPreviewSize.height);
                Logs.e(TAG, "getBestpictureSize: " + bestPictureSize.width + "-" + bestPictureSize.height);

                parameters.setPreviewSize(bestPreviewSize.width, bestPreviewSize.height);

                parameters.setPictureSize(bestPictureSize.width, bestPictureSize.height);

                //Set continuous picture focus, if it's supported
                final List<String> supportedFocusModes = parameters.getSupportedFocusModes();
                // The focus-mode list is used without a null check, so the camera must report one.
                if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }

                // The flash button is found again from the current view and hidden when the device
                // lacks the mode in mFlashMode.
                View changeCameraFlashModeBtn = getView().findViewById(R.id.flash_icon);
                final List<String> flashModes = parameters.getSupportedFlashModes();
                if (flashModes != null && flashModes.contains(mFlashMode)) {
                    parameters.setFlashMode(mFlashMode);
                    changeCameraFlashModeBtn.setVisibility(View.VISIBLE);
                } else {
                    changeCameraFlashModeBtn.setVisibility(View.INVISIBLE);
                }

                parameters.setPictureFormat(ImageFormat.JPEG);
                // Sets quality through the raw "jpeg-quality" key of the parameter string.
                parameters.set("jpeg-quality", 100);
                mCamera.setParameters(parameters);

            }
        } catch (Exception e) {
            Logs.e(TAG, "setupCamera error" + e);
            getActivity().finish();
        }


    }

    private Camera.Size determineBestPreviewSize(Camera.Parameters parameters) {
        return getBestPreview(parameters.getSupportedPreviewSizes());
    }

    private Camera.Size determineBestPictureSize(Camera.Parameters parameters) {
        return getBestSize(parameters.getSupportedPictureSizes());
    }

    /**
     * Pairs each size's width with the screen height and its height with the screen width. Pass
     * one finds the smallest width gap, pass two picks, among sizes with that gap, the smallest
     * height gap. Example on 1080x1920: 1920x1080 and 1920x1088 both have gap 0, and 1920x1080
     * wins with height gap 0. An empty list yields null.
     */
    private Camera.Size getBestPreview(List<Camera.Size> sizes) {

        //设置预览图大小
        int screenHeight = ScreenUtil.getScreenHeight(getActivity());
        int screenWidth = ScreenUtil.getScreenWidth(getActivity());
        double width = Double.MAX_VALUE;
        double height = Double.MAX_VALUE;
        Camera.Size willUseSize = null;
        for (Camera.Size size : sizes) {
            if (Math.abs((size.width - screenHeight)) < width) {
                width = Math.abs((size.width - screenHeight));
            }
        }
        for (Camera.Size size : sizes) {
            if (Math.abs((size.width - screenHeight)) == width) {
                if (Math.abs((size.height - screenWidth)) < height) {
                    willUseSize = size;
                    height = Math.abs((size.height - screenWidth));
                }
            }
        }
        return willUseSize;
    }

    /**
     * Keeps sizes whose width/16 equals height/9 in integer division and whose width lies strictly
     * between 1000 and 2000, choosing the narrowest. Then any exact 1280x720 overrides that
     * choice. Example: 1920x1088 passes the ratio test since 1920/16 = 120 and 1088/9 = 120. With
     * no match the result is null and setupCamera aborts.
     */
    private Camera.Size getBestSize(List<Camera.Size> sizes) {

        Camera.Size willUseSize = null;

        for (Camera.Size size : sizes) {
            boolean isDesireRatio = (size.width / 16) == (size.height / 9);
            boolean isWithinLimits = size.width > 1000 && size.width < 2000;
            if (isDesireRatio && isWithinLimits) {

                if (willUseSize == null) {
                    willUseSize = size;
                }

                if (size.width < willUseSize.width)
                    willUseSize = size;
            }


        }


        // a 1280x720 size always wins
        for (Camera.Size size : sizes) {

            if (size.width == 1280 && size.height == 720)
                willUseSize = size;

        }


        return willUseSize;
    }

    /**
     * Takes the widest size passing the same integer 16:9 test, falling back to the last list
     * entry; an empty list makes that fallback throw.
     */
    private Camera.Size determineBestSize(List<Camera.Size> sizes, int widthThreshold) {
        Camera.Size bestSize = null;
        Camera.Size size;
        int numOfSizes = sizes.size();
        for (int i = 0; i < numOfSizes; i++) {
            size = sizes.get(i);
            boolean isDesireRatio = (size.width / 16) == (size.height / 9);
            boolean isBetterSize = (bestSize == null) || size.width > bestSize.width;


            if (isDesireRatio && isBetterSize) {
                bestSize = size;
            }
        }

        if (bestSize == null) {
            return sizes.get(sizes.size() - 1);
        }

        return bestSize;
    }


    /**
     * Uses the facing constant itself as the camera id when the device reports a front camera,
     * otherwise the back id.
     */
    private int getFrontCameraID() {
        PackageManager pm = getActivity().getPackageManager();
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT))
            return Camera.CameraInfo.CAMERA_FACING_FRONT;
        return getBackCameraID();
    }

    /**
     * The back facing constant, 0, is used directly as the id passed to Camera.open.
     */
    private int getBackCameraID() {
        return Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    /**
     * Does nothing while a capture is in flight or the preview is down. The orientation is
     * snapshotted before capture so onPictureTaken rotates by the tilt at the moment of the shot;
     * only the JPEG callback, this fragment, is registered.
     */
    private void takePicture() {
        if (mIsSafeToTakePhoto) {
            setSafeToTakePhoto(false);
            mOrientationListener.rememberOrientation();

            //Shutter callback occurs after the image is captured. This can be used to trigger a sound to let the user know that image has been taken.
            final Camera.ShutterCallback shutterCallback = null;

            //Raw callback occurs when the raw image data is available (NOTE: the data will be null if there is no raw image callback buffer available)
            final Camera.PictureCallback raw = null;

            //postView callback occurs when a scaled, fully processed postView image is available (NOTE: not all hardware supports this)
            final Camera.PictureCallback postView = null;

            mCamera.takePicture(shutterCallback, raw, postView, this);

        }
    }


    /**
     * The listener is enabled before super.onResume. The camera is reopened only when it was
     * released and the surface still exists; otherwise surfaceCreated will open it.
     */
    @Override
    public void onResume() {
        mOrientationListener.enable();
        super.onResume();
        if (mCamera == null && initSurface) {
            restartPreview();
        }
    }

    /**
     * Stops the preview and releases the camera so other apps can open it, and stops any video
     * playback.
     */
    @Override
    public void onStop() {
        mOrientationListener.disable();
        if (mCamera != null) {
            stopCameraPreview();
            mCamera.release();
            mCamera = null;
        }
        vVideoView.stopPlayback();
        super.onStop();
    }

    /**
     * The holder is stored before startCameraPreview binds to it; animateCover then plays the
     * first cover slide for the current orientation.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        Logs.e(TAG, "surfaceCreated: " + holder.toString());
        initSurface = true;
        getCamera(mCameraID);
        startCameraPreview();
        animateCover();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logs.e(TAG, "surfaceChanged: ");
    }

    /**
     * Only clears the flag; the camera itself is released in onStop.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logs.e(TAG, "surfaceDestroyed: ");
        initSurface = false;
    }

    /**
     * Results other than RESULT_OK are dropped entirely; the GPS request is swallowed and any
     * other code goes to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case GPS_REQUEST_CODE:
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * The count badge shows only from two photos up; with 0 or 1 it is hidden.
     */
    private void updatePicNum() {
        int num = cachePhoto.size();

        if (num < 2) {
            vPhotoNum.setVisibility(View.GONE);
        } else {
            vPhotoNum.setVisibility(View.VISIBLE);
            vPhotoNum.setText(num + "");
        }
    }

    /**
     * Listeners are removed before cancel so the old end handler does not fire twice. The
     * thumbnail grows from 0.3 to full size and fades in over 400 ms; at the end capture is
     * allowed again, the count is updated, and the panel opens at the ninth photo, otherwise the
     * 10-second countdown restarts.
     */
    private void animateThumb() {
        if (setThumb != null && setThumb.isRunning()) {

            setThumb.removeAllListeners();
            setThumb.cancel();
        }

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(vThumbImage, "scaleY", 0.3f, 1f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(vThumbImage, "scaleX", 0.3f, 1f);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(vThumbImage, "alpha", 0, 1);

        setThumb = new AnimatorSet();
        setThumb.playTogether(animator1, animator2, animator3);
        setThumb.setDuration(400);
        setThumb.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setSafeToTakePhoto(true);
                updatePicNum();
                if (cachePhoto.size() == MAX_PHOTO) {
                    dealReleasePic(1);
                } else {
                    startProgressAni();
                }
            }
        });
        setThumb.setInterpolator(new AccelerateInterpolator());
        setThumb.start();

    }

    VideoView vVideoView;

    /**
     * Shows the video layout and plays the file in a loop, restarting on completion. Errors are
     * logged and return true, which stops the default error handling. setZOrderMediaOverlay puts
     * the video surface above the camera preview surface.
     */
    private void startVideo(String path) {

        vVideoView.setVisibility(View.VISIBLE);
        vShowvideoLayout.setVisibility(View.VISIBLE);
        vVideoView.setVideoPath(path);
        vVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Logs.e(TAG, "recorder video onError: " + what);
                return true;
            }
        });
        vVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Logs.d(TAG, "video width:" + mp.getVideoWidth() + "--height:" + mp.getVideoHeight() + "view width=height:" + vVideoView.getWidth() + "--" + vVideoView.getHeight());
                float videowidth = 0f;
                if (mp.getVideoWidth() > mp.getVideoHeight()) {
                    videowidth = mp.getVideoWidth();
                } else {
                    videowidth = mp.getVideoHeight();
                }
                // Scale is long side over short side, so the view height is width divided by it.
                // Example: 1280x720 gives 1.78, and a 1080-wide view becomes about 607 tall.
                float scale = videowidth / (mp.getVideoHeight() < mp.getVideoWidth() ? mp.getVideoHeight() : mp.getVideoWidth());
                android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) vVideoView.getLayoutParams();
                layoutParams.width = vVideoView.getWidth();
                layoutParams.height = (int) (vVideoView.getWidth() / scale);
                vVideoView.getHolder().setFixedSize(layoutParams.width, layoutParams.height);
                vVideoView.setLayoutParams(layoutParams);
                vVideoView.getParent().requestLayout();
            }
        });
        vVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                vVideoView.start();
            }
        });
        vVideoView.setZOrderMediaOverlay(true);
        vVideoView.start();

    }

    /**
     * Stops playback and hides both the video view and its layout.
     */
    private void stopVideo() {
        vVideoView.stopPlayback();
        vVideoView.setVisibility(View.GONE);
        vShowvideoLayout.setVisibility(View.GONE);
    }

    /**
     * Discards a recorded video: closes the panel, clears photos, enables both buttons, deletes
     * the file without taking a photo and stops the countdown.
     */
    private void deleteRecordeFile() {
        stopVideo();
        myy_takephoto_release_rela.setVisibility(View.GONE);
        clearPhotoData();
        updateShotBtnStatus(-1);
        dealRecorderFile(false, false);
        recorderFilePath = null;
        releaseCdt.cancel();
    }

    /**
     * The countdown is cancelled so its onFinish cannot start an upload after destruction.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        releaseCdt.cancel();
        cachePhoto.clear();
        stopProgressAni();
        stopVideo();
        if (mRecorder != null)
            mRecorder.quit();
    }

    /**
     * Rotates by the orientation remembered in takePicture. A decode failure caches nothing and
     * posts no animation, but the preview is restarted in both cases. The thumbnail animation is
     * posted so it runs after the view is visible.
     */
    @Override
    public void onPictureTaken(final byte[] data, final Camera camera) {
        int rotation = getPhotoRotation();
        Bitmap bitmap = rotatePicture(rotation, data);
        if (bitmap != null) {
            cachePhoto.add(bitmap);
            vThumbImage.setImageBitmap(bitmap);
            progressLayout.setVisibility(View.VISIBLE);
            vIndicator.setVisibility(View.VISIBLE);
            vThumbImage.post(new Runnable() {
                @Override
                public void run() {
                    vThumbImage.setVisibility(View.VISIBLE);
                    animateThumb();
                }
            });

        }

        preview();
    }

    /**
     * Captured bitmaps in shot order; dealReleasePic numbers its cards by index in this list.
     */
    List<Bitmap> cachePhoto = new ArrayList<Bitmap>();

    /**
     * Decodes the JPEG; with rotation 0 it is returned as decoded. Otherwise it is rotated and a
     * centred band of height width*9/16 cut out. Example: a 1280x720 image rotated 90 becomes
     * 720x1280, the band is 405 high starting at 640 - 202 = 438, giving 720x405. Any exception
     * returns null.
     */
    private Bitmap rotatePicture(final int rotation, final byte[] data) {
        //Create Bitmap from byte data
        Bitmap bitmap = null;
        try {


            Bitmap rotatedBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            bitmap = rotatedBitmap;
            if (rotation != 0) {
                final Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                final Bitmap oldBitmap = rotatedBitmap;
                rotatedBitmap = Bitmap.createBitmap(oldBitmap, 0, 0, oldBitmap.getWidth(), oldBitmap.getHeight(), matrix, false);
                // crop the centre to a 16:9 strip
                Bitmap newBitmap = Bitmap.createBitmap(rotatedBitmap, 0, rotatedBitmap.getHeight() / 2 - (int) (rotatedBitmap.getWidth() / 16f * 9f) / 2, rotatedBitmap.getWidth(), (int) (rotatedBitmap.getWidth() / 16f * 9f), null, false);
                bitmap = newBitmap;
                // The decoded source is recycled once the rotated copy exists.
                oldBitmap.recycle();
            }
            Logs.d(TAG, "Rotate Picture by: " + rotation + "--" + rotatedBitmap.getWidth() + "*" + rotatedBitmap.getHeight() + "-" + bitmap.getWidth() + "*" + bitmap.getHeight() + "length:" + data.length);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }


    /**
     * Back camera adds the mount angle to the remembered tilt, front camera subtracts it. Example:
     * back at 90 with tilt 270 gives (90 + 270) % 360 = 0; front at 270 with tilt 90 gives (270 -
     * 90 + 360) % 360 = 180.
     */
    private int getPhotoRotation() {
        int rotation;
        // getRememberedNormalOrientation returns the value saved by the last rememberOrientation
        // call.
        int orientation = mOrientationListener.getRememberedNormalOrientation();
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraID, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            rotation = ((info.orientation - orientation) + 360) % 360;
        } else {
            rotation = (info.orientation + orientation) % 360;
        }
        return rotation;
    }

    /**
     * Upload fields rebuilt each time the release panel opens; the tag and address fields are
     * filled later by clicks and the geocode reply.
     */
    PicsUpDataBean picsUpDataBean;

    /**
     * 设置拍完照片后的事件
     *
     * @param type 1 拍照 2视频
     */
    private void dealReleasePic(int type) {
        // Returns at once while the panel is showing, so the timer, back, thumbnail and progress
        // end cannot rebuild it twice. Heading comes from the raw sensor angle and speed from the
        // last fix. The upload coordinates pass through LocationConvert.gcj02ToWgs84, while the
        // address lookup gets the unconverted ModuleManager values.
        if (myy_takephoto_release_rela.getVisibility() == View.VISIBLE)
            return;
        uploadType = type;
        picsUpDataBean = new PicsUpDataBean();
        picsUpDataBean.direction = mOrientationListener.getmDegrees() + "";
        LatLonPoint latLonPoint;
        LocationConvert.GeoPoint p = LocationConvert.gcj02ToWgs84(new LocationConvert.GeoPoint(ModuleManager.curlat, ModuleManager.curlng));
        picsUpDataBean.posLatitude = p.lat + "";
        picsUpDataBean.posLongitude = p.lng + "";
        picsUpDataBean.speed = curSpeed + "";

        latLonPoint = new LatLonPoint(ModuleManager.curlat, ModuleManager.curlng);
        // The address lookup answers asynchronously; until then the location fields keep their
        // defaults, and a null reply leaves them untouched.
        AddressUtils.getAddress(getActivity(), latLonPoint, new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) return;

                myy_takephoto_release_address.setText(regeocodeResult.getRegeocodeAddress().getTownship());
                myy_takephoto_release_address2.setText(regeocodeResult.getRegeocodeAddress().getProvince() + "·" + regeocodeResult.getRegeocodeAddress().getCity() + "·" + regeocodeResult.getRegeocodeAddress().getDistrict());
                picsUpDataBean.location = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                picsUpDataBean.locationProvince = regeocodeResult.getRegeocodeAddress().getProvince();
                picsUpDataBean.locationCity = regeocodeResult.getRegeocodeAddress().getCity();
                picsUpDataBean.locationCitycode = regeocodeResult.getRegeocodeAddress().getCityCode();

                picsUpDataBean.locationDistrict = regeocodeResult.getRegeocodeAddress().getDistrict();
                picsUpDataBean.locationTownship = regeocodeResult.getRegeocodeAddress().getTownship();
                picsUpDataBean.locationStreet = regeocodeResult.getRegeocodeAddress().getStreetNumber().getStreet();
                picsUpDataBean.locationNumber = regeocodeResult.getRegeocodeAddress().getStreetNumber().getNumber();
                picsUpDataBean.locationAdcode = regeocodeResult.getRegeocodeAddress().getAdCode();

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });


        // Both lists are cleared before rebuilding so a reopened panel holds only the current
        // capture.
        list.clear();
        uploadList.clear();
        if (type == 1) {

            // Each photo becomes a card with num equal to its cachePhoto index; the upload list
            // gets the same bean instances.
            for (int i = 0; i < cachePhoto.size(); i++) {
                PictureBean bean = new PictureBean();
                bean.bmp = cachePhoto.get(i);
                bean.num = i;
                bean.fileType = PictureBean.FILE_TYPE_PIC;
                list.add(bean);
            }
            myy_takephoto_release_recyclerview.setVisibility(View.VISIBLE);
            vShowvideoLayout.setVisibility(View.GONE);
            myy_takephoto_release_recyclerview.getAdapter().notifyDataSetChanged();
            uploadList.addAll(list);
        } else {
            // A video is one bean carrying the file path; the card stack is hidden and the video
            // plays instead.
            PictureBean bean = new PictureBean();
            bean.num = 1;
            bean.fileType = PictureBean.FILE_TYPE_VIDEO;
            bean.videoPath = recorderFilePath;
            myy_takephoto_release_recyclerview.setVisibility(View.GONE);
            startVideo(recorderFilePath);
            uploadList.add(bean);
        }
        myy_takephoto_release_rela.setVisibility(View.VISIBLE);

        myy_takephoto_release_btn1.setSelected(true);
        myy_takephoto_release_btn2.setSelected(false);
        myy_takephoto_release_btn3.setSelected(false);
        myy_takephoto_release_btn4.setSelected(false);
        myy_takephoto_release_btn5.setSelected(false);
        myy_takephoto_release_btn6.setSelected(false);

        // Tag "0" and the first button are the default choice, and the 15-second auto-send
        // countdown starts over.
        picsUpDataBean.tagIdList = "0";
        releaseCdt.cancel();
        releaseCdt.start();
    }

    /**
     * Called when the progress bar's 10-second run ends; opens the panel only when photos are
     * cached.
     */
    @Override
    public void animateEnd() {
        if (!cachePhoto.isEmpty()) {
            dealReleasePic(1);
        }
    }


    /**
     * Card-stack adapter over list; every change elsewhere calls notifyDataSetChanged.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Log.e(TAG, "onCreateViewHolder: ");
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_showpicture, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.onBind(list.get(position), position);
            Log.e(TAG, "onBindViewHolder: " + position);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView avatarImageView;
            ImageButton delete;
            /**
             * Adapter position from the latest bind; the delete handler uses it as the index into
             * list and cachePhoto.
             */
            int position;
            TextView num;

            MyViewHolder(View itemView) {
                super(itemView);
                avatarImageView = (ImageView) itemView.findViewById(R.id.item_showpicture_iv);
                delete = (ImageButton) itemView.findViewById(R.id.item_showpicture_ib);
                num = (TextView) itemView.findViewById(R.id.item_showpicture_tv);

                // Shifts down every card number above the removed one so the labels stay
                // contiguous; deleting num 1 from 0,1,2 turns 2 into 1. The bean is removed from
                // uploadList by identity, then from list. Removing the last card closes the panel
                // and resets the camera state; otherwise the cachePhoto entry at the same position
                // goes and the countdown restarts.
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isSendPics)
                            return;
                        int num = list.get(position).num;
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).num > num) {
                                list.get(i).num--;
                            }
                        }
                        uploadList.remove(list.get(position));
                        list.remove(position);
                        myy_takephoto_release_recyclerview.getAdapter().notifyDataSetChanged();
                        releaseCdt.cancel();
                        if (list.size() == 0) {
                            myy_takephoto_release_rela.setVisibility(View.GONE);
                            clearPhotoData();
                            if (mImageParameters.isPortrait()) {
                                updateShotBtnStatus(1);
                            } else
                                updateShotBtnStatus(-1);
                        } else {
                            cachePhoto.remove(position);
                            updatePicNum();

                            releaseCdt.start();
                        }

                    }
                });
            }

            public void stopVideoView() {
            }

            public void playVideoView() {
            }

            /**
             * Shows the card number one-based over the current total; num 0 of three cards reads
             * "1/3".
             */
            public void onBind(PictureBean bean, int position) {
                this.position = position;
                avatarImageView.setImageBitmap(bean.bmp);
                int numb = bean.num + 1;
                num.setText(numb + "/" + list.size());
            }
        }
    }


    /**
     * Beans sent by setSendPics; their count and file types become the picCount and fileType
     * fields.
     */
    List<PictureBean> uploadList = new ArrayList<PictureBean>();
    /**
     * Cards shown in the release stack, shared with the swipe callback.
     */
    private List<PictureBean> list = new ArrayList<PictureBean>();
    private View myy_continue_takephoto;


    /**
     * 定时器
     */
    CountDownTimer releaseCdt = new CountDownTimer(15000, 100) {

        // Fills the send ring with the elapsed fraction; 6000 ms remaining gives 1 - 0.4 = 0.6.
        @Override
        public void onTick(long millisUntilFinished) {
            float pro = 1f - millisUntilFinished / 15000f;
            myy_takephoto_release_ib3.setProgress(pro);
        }

        // After 15 seconds without interaction, blocks further edits, fills the ring, sends and
        // spins the send icon.
        @Override
        public void onFinish() {
            isSendPics = true;
            myy_takephoto_release_ib3.setProgress(1);
            setSendPics();
            startAnimation(myy_takephoto_release_ib2);
        }
    };


    /**
     * Cancel always ends the activity, even during an upload; every other control is ignored while
     * isSendPics is set.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.myy_takephoto_release_cancel) {
            getActivity().finish();
            return;
        }
        if (isSendPics)
            return;

        if (id == R.id.myy_continue_takephoto) {
            // Continuing is refused with a video present or nine photos cached; otherwise the
            // panel closes, auto-send stops and the 10-second bar restarts.
            if (recorderFilePath != null || cachePhoto.size() >= MAX_PHOTO)
                return;
            myy_takephoto_release_rela.setVisibility(View.GONE);
            releaseCdt.cancel();
            startProgressAni();
        } else if (id == R.id.cover_top_view1 || id == R.id.cover_bottem_view1) {
            // the covers only swallow clicks
        } else if (id == R.id.progress_layout) {
            // Tapping the thumbnail opens the panel only when there are photos.
            if (!cachePhoto.isEmpty())
                dealReleasePic(1);
        } else if (id == R.id.back_arrow) {
            // Back leaves directly with nothing shot; with photos it opens the panel instead.
            if (cachePhoto.isEmpty())
                getActivity().finish();
            else
                dealReleasePic(1);
        } else if (id == R.id.myy_takephoto_release_ib_rela) {
            // Manual send follows the same steps as the countdown's onFinish.
            isSendPics = true;
            releaseCdt.cancel();
            myy_takephoto_release_ib3.setProgress(1);
            setSendPics();
            startAnimation(myy_takephoto_release_ib2);
        } else if (id == R.id.myy_takephoto_release_btn1) {
            // The six tag buttons act as a single choice: each selects itself, deselects the rest,
            // stores its tag id "0" to "5" and restarts the countdown.
            myy_takephoto_release_btn1.setSelected(true);
            myy_takephoto_release_btn2.setSelected(false);
            myy_takephoto_release_btn3.setSelected(false);
            myy_takephoto_release_btn4.setSelected(false);
            myy_takephoto_release_btn5.setSelected(false);
            myy_takephoto_release_btn6.setSelected(false);
            picsUpDataBean.tagIdList = "0";
            releaseCdt.cancel();
            releaseCdt.start();
        } else if (id == R.id.myy_takephoto_release_btn2) {
            myy_takephoto_release_btn1.setSelected(false);
            myy_takephoto_release_btn2.setSelected(true);
            myy_takephoto_release_btn3.setSelected(false);
            myy_takephoto_release_btn4.setSelected(false);
            myy_takephoto_release_btn5.setSelected(false);
            myy_takephoto_release_btn6.setSelected(false);
            picsUpDataBean.tagIdList = "1";
            releaseCdt.cancel();
            releaseCdt.start();
        } else if (id == R.id.myy_takephoto_release_btn3) {
            myy_takephoto_release_btn1.setSelected(false);
            myy_takephoto_release_btn2.setSelected(false);
            myy_takephoto_release_btn3.setSelected(true);
            myy_takephoto_release_btn4.setSelected(false);
            myy_takephoto_release_btn5.setSelected(false);
            myy_takephoto_release_btn6.setSelected(false);
            picsUpDataBean.tagIdList = "2";
            releaseCdt.cancel();
            releaseCdt.start();
        } else if (id == R.id.myy_takephoto_release_btn4) {
            myy_takephoto_release_btn1.setSelected(false);
            myy_takephoto_release_btn2.setSelected(false);
            myy_takephoto_release_btn3.setSelected(false);
            myy_takephoto_release_btn4.setSelected(true);
            myy_takephoto_release_btn5.setSelected(false);
            myy_takephoto_release_btn6.setSelected(false);
            picsUpDataBean.tagIdList = "3";
            releaseCdt.cancel();
            releaseCdt.start();
        } else if (id == R.id.myy_takephoto_release_btn5) {
            myy_takephoto_release_btn1.setSelected(false);
            myy_takephoto_release_btn2.setSelected(false);
            myy_takephoto_release_btn3.setSelected(false);
            myy_takephoto_release_btn4.setSelected(false);
            myy_takephoto_release_btn5.setSelected(true);
            myy_takephoto_release_btn6.setSelected(false);
            picsUpDataBean.tagIdList = "4";
            releaseCdt.cancel();
            releaseCdt.start();
        } else if (id == R.id.myy_takephoto_release_btn6) {
            myy_takephoto_release_btn1.setSelected(false);
            myy_takephoto_release_btn2.setSelected(false);
            myy_takephoto_release_btn3.setSelected(false);
            myy_takephoto_release_btn4.setSelected(false);
            myy_takephoto_release_btn5.setSelected(false);
            myy_takephoto_release_btn6.setSelected(true);
            picsUpDataBean.tagIdList = "5";
            releaseCdt.cancel();
            releaseCdt.start();
        }
    }

    private long currentTime;
    /**
     * Baseline position for parseSpeed, set once from a usable fix after the first.
     */
    private LatLng curLatLng;
    /**
     * Count of successful fixes, used to skip the first one as the baseline.
     */
    long locationChangeNum = 0;

    /**
     * Every successful fix updates the shared static coordinates read by dealReleasePic and
     * parseSpeed. The baseline is taken once from a fix with non-zero coordinates that is not the
     * first. The sensor speed is multiplied by 3.6, turning metres per second into km/h, so 5 m/s
     * becomes 18.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                locationChangeNum++;
                ModuleManager.curlng = aMapLocation.getLongitude();
                ModuleManager.curlat = aMapLocation.getLatitude();
                if (curLatLng == null && aMapLocation.getLongitude() != 0 && aMapLocation.getLatitude() != 0) {
                    // the first fix is skipped
                    if (locationChangeNum > 1) {
                        curLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    }
                }

                curSpeed = aMapLocation.getSpeed() * 3.6f;
                Logs.e(TAG, aMapLocation.getSpeed() + "--" + aMapLocation.getGpsAccuracyStatus());

            }

        }
    }

    ObjectAnimator animator;

    /**
     * Any earlier spin is ended and dropped, then the view turns endlessly from 360 to 0 once per
     * second at constant speed until the activity closes.
     */
    public void startAnimation(View v) {
        if (animator != null) {
            animator.end();
            animator.cancel();
            animator = null;
        }
        animator = ObjectAnimator.ofFloat(v, "rotation", 360.f, 0.0f);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setDuration(1000);
        animator.setInterpolator(new LinearInterpolator());
        if (animator != null) {
            animator.start();
        }
    }

    /**
     * Speed in km/h from the latest fix; 0 makes parseSpeed estimate one.
     */
    float curSpeed = 0f;


    /**
     * Returns the sensor speed when non-zero. Otherwise it divides the straight-line distance from
     * the baseline fix by the seconds since onCreate (at least 1), reports 1 under 20 metres, and
     * clamps to between 1 and 300 km/h. Example: 500 m over 60 s gives 500 / 60 * 3.6 = 30.
     */
    private String parseSpeed() {
        long timeDiff = 0;
        float distance = 0;
        float speed = curSpeed;
        if (speed == 0) {
            timeDiff = (System.currentTimeMillis() - currentTime) / 1000;
            Logs.d(TAG, "--timeDiff:" + System.currentTimeMillis() + "--currentTime" + currentTime);
            if (timeDiff < 1) {
                timeDiff = 1;
            }
            distance = AMapUtils.calculateLineDistance(curLatLng, new LatLng(ModuleManager.curlat, ModuleManager.curlng));
            if (distance < 20) {
                speed = 1f;
            } else {
                speed = (distance / timeDiff * 3600f / 1000f);
            }


            if (speed <= 0)
                speed = 1;

            if (speed > 300) {
                speed = 300f;
            }

        }

        Logs.d(TAG, "send pic speed:" + speed + "--timeDiff:" + timeDiff + "--distance" + distance);
        return speed + "";
    }

    /**
     * Video thumbnail filled asynchronously by ThumbAsyncTask and shown by the map activity after
     * a video upload.
     */
    Bitmap videoThumal;

    /**
     * Does nothing with an empty upload list. For a video, thumbnail extraction starts alongside
     * the request. Form fields come from picsUpDataBean, parseSpeed and the upload list, with
     * fileType keys numbered from 1; the thread name "saveFile" is what the ui callbacks match on.
     */
    void setSendPics() {
        if (uploadList.isEmpty())
            return;
        Map<String, String> params = new HashMap<>();

        if (uploadType == 2) {
            new ThumbAsyncTask(new ThumbAsyncTask.ThumbCallBack() {
                @Override
                public void createThumb(Bitmap bitmap) {
                    videoThumal = bitmap;
                }
            }).execute(uploadList.get(0).videoPath);
        }
        params.put("userId", ModuleManager.userId);
        // Post time is the device's local time in that pattern.
        params.put("postTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        params.put("posLongitude", picsUpDataBean.posLongitude);
        params.put("posLatitude", picsUpDataBean.posLatitude);
        params.put("speed", parseSpeed());
        params.put("direction", picsUpDataBean.direction);
        params.put("tagIdList", picsUpDataBean.tagIdList);
        params.put("altitude", picsUpDataBean.altitude);
        params.put("memo", picsUpDataBean.memo);
        params.put("picCount", uploadList.size() + "");
        params.put("location", picsUpDataBean.location);
        params.put("locationProvince", picsUpDataBean.locationProvince);
        params.put("locationCity", picsUpDataBean.locationCity);
        params.put("locationCitycode", picsUpDataBean.locationCitycode);
        params.put("locationDistrict", picsUpDataBean.locationDistrict);
        params.put("locationTownship", picsUpDataBean.locationTownship);
        params.put("locationStreet", picsUpDataBean.locationStreet);
        params.put("locationNumber", picsUpDataBean.locationNumber);
        params.put("locationAdcode", picsUpDataBean.locationAdcode);
        for (int i = 1; i <= uploadList.size(); i++) {
            params.put("fileType" + i, uploadList.get(i - 1).fileType + "");
        }
        Logs.e("setSendPics", params.toString());
        netPostByForm("saveFile", params, uploadList, UploadtakealookBean.class);
    }

    /**
     * Shows a failure toast for video or pictures and ends the activity, only while the fragment
     * is attached.
     */
    private void netFailToast() {
        if (isAdded()) {
            String toast;
            if (uploadType == 2) {
                toast = getString(R.string.video_upload_fail);
            } else {
                toast = getString(R.string.picture_upload_fail);
            }
            ToastManager.showShort(getActivity(), toast);
            getActivity().finish();
        }
    }

    /**
     * Only the "saveFile" request is handled here; other requests get just the base class
     * behaviour.
     */
    @Override
    public void uiFailure(NetMessageInfo msg) {
        super.uiFailure(msg);
        if ("saveFile".equals(msg.threadName)) {
            netFailToast();
        }
    }

    /**
     * Same handling as uiFailure for the upload request.
     */
    @Override
    public void uiError(NetMessageInfo msg) {
        super.uiError(msg);
        if ("saveFile".equals(msg.threadName)) {
            netFailToast();
        }
    }

    /**
     * Clears the upload lock and gives the map activity the first photo or the video thumbnail
     * through the static aniBitmap. The server bean is returned with RESULT_OK before the activity
     * ends. With a photo upload and an empty list the toast text stays null.
     */
    @Override
    public void uiSuccess(NetMessageInfo msg) {
        super.uiSuccess(msg);
        if ("saveFile".equals(msg.threadName)) {
            Logs.e("saveFile", picsUpDataBean.toString());
            isSendPics = false;
            final UploadtakealookBean bean = (UploadtakealookBean) msg.responsebean;
            if (getActivity() != null) {
                String shareText = null;
                if (uploadType == 1 && !list.isEmpty()) {
                    MyyMapActivity.aniBitmap = list.get(0).bmp;
                    shareText = getString(R.string.picture_share_success);
                } else if (uploadType == 2) {
                    MyyMapActivity.aniBitmap = videoThumal;
                    shareText = getString(R.string.video_share_success);
                }
                Intent intent = new Intent();
                intent.putExtra(CameraFragment.UPLOAD_IMG_KEY, bean);
                getActivity().setResult(Activity.RESULT_OK, intent);
                ToastManager.showShort(getActivity(), shareText);
                getActivity().finish();
            }
        }
    }

    /**
     * Empties the photo cache and hides the progress bar, indicator, thumbnail and count badge,
     * returning the capture area to its no-photo look.
     */
    private void clearPhotoData() {
        cachePhoto.clear();
        progressBar.setVisibility(View.GONE);
        vIndicator.setVisibility(View.GONE);
        vThumbImage.setImageBitmap(null);
        vThumbImage.setVisibility(View.INVISIBLE);
        vPhotoNum.setVisibility(View.GONE);
    }

    /**
     * Snaps raw sensor angles to four orientations, posts changes for the animations, and keeps a
     * copy that is frozen at each capture or recording start.
     */
    private class CameraOrientationListener extends OrientationEventListener {

        /**
         * Latest snapped orientation; rememberOrientation copies it.
         */
        private int mCurrentNormalizedOrientation;
        private int mRememberedNormalOrientation;
        boolean isCurPortrait;
        /**
         * Last raw sensor angle from 0 to 359, sent as the upload heading.
         */
        private int mDegrees;

        public CameraOrientationListener(Context context) {

            super(context, SensorManager.SENSOR_DELAY_NORMAL);
        }

        /**
         * Readings marked unknown, as when the device lies flat, are skipped, so the last values
         * stay in force.
         */
        @Override
        public void onOrientationChanged(int orientation) {
            if (orientation != ORIENTATION_UNKNOWN) {
                mCurrentNormalizedOrientation = normalize(orientation);
                mDegrees = orientation;

            }
        }

        public int getmDegrees() {
            return mDegrees;
        }

        /**
         * Upright is above 315 or up to 45, then 90 up to 135, 180 up to 225, and 270 up to 315.
         * Example: 300 gives 270, 45 gives 0, 46 gives 90. It also sets isCurPortrait and calls
         * observeAni on every reading.
         */
        private int normalize(int degrees) {
            int returnDegress = 0;
            if (degrees > 315 || degrees <= 45) {
                //Portrait
                isCurPortrait = true;
                returnDegress = 0;
            } else if (degrees > 45 && degrees <= 135) {
                //Landscape left
                isCurPortrait = false;
                returnDegress = 90;
            } else if (degrees > 135 && degrees <= 225) {
                //Portrait inverted
                isCurPortrait = true;
                returnDegress = 180;
            } else if (degrees > 225 && degrees <= 315) {
                //Landscape right
                isCurPortrait = false;
                returnDegress = 270;
            }
            observeAni(isCurPortrait, returnDegress);

            return returnDegress;
        }

        /**
         * Called for every reading but only posts when the snapped state differs from the shared
         * parameters. Those are updated before posting, so the cover animation reads the new
         * orientation and the next identical reading is dropped.
         */
        private void observeAni(boolean isPortrail, int roateDegress) {
            if (isPortrail == mImageParameters.isPortrait() && roateDegress == mImageParameters.RoateDegress) {
                return;
            } else {
                mImageParameters.mIsPortrait = isPortrail;
                mImageParameters.RoateDegress = roateDegress;
                RotateModel model = new RotateModel(isPortrail, roateDegress);
                Message msg = mHandler.obtainMessage();
                msg.obj = model;
                mHandler.sendMessage(msg);
            }

        }

        /**
         * Portrait flag from the latest snapped reading.
         */
        public boolean getisCurPortrait() {
            return isCurPortrait;
        }


        /**
         * Copies the current snapped orientation. getRememberedNormalOrientation returns this
         * saved value.
         */
        public void rememberOrientation() {
            mRememberedNormalOrientation = mCurrentNormalizedOrientation;
        }

        /**
         * Orientation frozen by the last rememberOrientation, used by getPhotoRotation for
         * pictures and recordings.
         */
        public int getRememberedNormalOrientation() {
            return mRememberedNormalOrientation;
        }
    }
}
