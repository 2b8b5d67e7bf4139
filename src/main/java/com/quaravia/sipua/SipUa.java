/*
 * Bridges a SIP user agent implemented in native libraries to Android. Native methods cover
 * registration, calls, conferences, messaging, codec listing and priorities, and frame sending.
 * The Java Recv* methods turn incoming events into broadcast Intents sent through the stored
 * Context, each with a fixed action string and the call id or result as extras. One shared
 * instance is created by createInstance and later fetched by getInstance.
 */
package com.quaravia.sipua;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.util.Log;

import com.quaravia.sipua.entity.AudioCodec;
import com.quaravia.sipua.entity.VideoCodec;

import java.util.ArrayList;

public class SipUa {
	private static final String TAG = "SipUa";

	// transport type
	public static final int TRANS_UDP = 0;
	public static final int TRANS_TCP = 1;
	public static final int TRANS_TLS = 2;

	public static final int MEDIA_DIRECT_SENDRECV = 0;
	public static final int MEDIA_DIRECT_RECVONLY = 1;
	public static final int MEDIA_DIRECT_SENDONLY = 2;

	public static final int CALL_TYPE_VOICE = 0;
	public static final int CALL_TYPE_VIDEO = 1;

	// codec type
	public static final int CODEC_TYPE_AUDIO = 0;
	public static final int CODEC_TYPE_VIDEO_H264 = 1;
	public static final int CODEC_TYPE_VIDEO_VP8 = 2;

	/**
	 * This holds the one instance made by createInstance and stays null until then.
	 */
	private static SipUa sip = null;

	private Context mContext = null;
	private String mDefaultPath = null;
	private boolean mIsRegistered = false;

	public SipUa(Context context, String defaultPath) {
		// webrtcMedia loads before sip_ua; any load failure propagates out of the constructor, so
		// createInstance throws and the singleton stays null.
		System.loadLibrary("webrtcMedia");
		System.loadLibrary("sip_ua");
		mContext = context;
		mDefaultPath = defaultPath;
	}

	/**
	 * Only the first call's context and path are used; later calls return the existing instance
	 * and ignore their arguments.
	 */
	public static SipUa createInstance(Context context, String defaultPath) {
		if (sip == null) {
			sip = new SipUa(context, defaultPath);
		}
		return sip;
	}

	/**
	 * Returns null if createInstance has not been called yet.
	 */
	public static SipUa getInstance() {
		return sip;
	}

	public boolean isRegistered() {
		return mIsRegistered;
	}

	/**
	 * The flag is only stored; RecvRegisterResult does not update it, so callers must set it
	 * themselves.
	 */
	public void setIsRegistered(boolean isRegistered) {
		this.mIsRegistered = isRegistered;
	}

	public native void Destroy();

	public native int InitLocalModule(String localPath);

	public native int InitRemoteModule(String serverDomain,
			String serverAddr, String account, String password, int transType);

	public native void DestroyLocalModule();

	public native void DestroyRemoteModule();

	public native int HandleInviteAck(int callId);

	public native int Init(int streamServerPort, int channels,
			Context context, Camera.CameraInfo info, Camera.Parameters params);

	/**
	 * set video params
	 *
	 * @param width
	 *            : capture width
	 *
	 * @param height
	 *            : capture height
	 *
	 * @param maxFps
	 *            : max video frame rate
	 *
	 * @param bitRate
	 *            : video bit rate
	 *
	 */
	public native int SetVideoParam(int width, int height, int maxFps,
			int bitRate);

	public native int MakeRegister();

	public native int CancelRegister();

	public native int MakeCall(boolean isAudio, String callee, int callType,
			int isP2p);

	public native int AnswerCall(int callId);

	public native int HangupCall(int callId);

	public native int UpdateMedia(int callId, Object media);

	public native int SendMessage(String sendTo, String data,
			int msgType, boolean type);

	public native int SendIM(String recvAddr, String content);

	public native int createConference(String confId, int callType);

	public native int joinConference(String confId, int callType);

	public native int exitConference(int callId);

	public native ArrayList<AudioCodec> EnumAudioCodec();

	public native ArrayList<VideoCodec> EnumVideoCodec();

	/**
	 * set audio codec priority
	 * 
	 * @param codecType
	 * 
	 * @param priority
	 */
	public native int SetAudioCodecPriority(int codecType, int priority);

	/**
	 * set video codec priority
	 * 
	 * @param codecType
	 * 
	 * @param priority
	 */
	public native int SetVideoCodecPriority(int codecType, int priority);

	public static native void SendVideoFrame(int width, byte[] data,
			int size, long sender);

	public static native long GetVideoSender();

	public static native void SendAudioFrame(byte[] data, int size,
			long sender);

	public static native void ClearAudioFrameBuffer();

	public static native long GetAudioSender();

	public static native void ClearVideoFrameBuffer();

	public void RecvRegisterResult(int Result) {
		Log.i(TAG, "sip ua recv register result:" + Result);
		
		Intent intent = new Intent("action.notify.sipua.register.result");
		intent.putExtra("Result", Result);
		// The raw result code goes out under the "Result" extra; receivers filter on the action
		// string above.
		mContext.sendBroadcast(intent);
	}

	public void RecvCallRing(int callId) {
		Log.e(TAG, "RecvCallRing(), callID=>>>" + callId);
		Intent intent = new Intent("action.notify.call.ringing");
		// Each call event below uses its own action, with the call id under the "callID" extra.
		intent.putExtra("callID", callId);
		mContext.sendBroadcast(intent);
	}
	
	public void RecvCallAnswer(int callId) {
		Log.e(TAG, "RecvCallAnswer(), callID=>>>" + callId);
		Intent intent = new Intent("action.notify.call.answer");
		intent.putExtra("callID", callId);
		mContext.sendBroadcast(intent);
	}

	public void RecvCallHungup(int callId) {
		Log.i(TAG, "sip_ua recv callee hung up:" + callId);
		Intent intent = new Intent("action.notify.call.hangUp");
		intent.putExtra("callID", callId);
		mContext.sendBroadcast(intent);
	}

	public void RecvInviteAck(int callId) {
		Intent intent = new Intent("action.notify.call.invite.ack");
		intent.putExtra("callID", callId);
		mContext.sendBroadcast(intent);
		Log.e(TAG, "RecvInviteAck callID=>>>" + callId);
	}

	public void RecvMediaUpdate(int callId) {
		Intent intent = new Intent("action.notify.call.mediaUpdate");
		intent.putExtra("callID", callId);
		mContext.sendBroadcast(intent);
		Log.e(TAG, "RecvMediaUpdate callID=>>>" + callId);
	}

	/**
	 * Parameter names stand as declared; the first string is sent under the "callee" extra.
	 */
	public void RecvIncomingCall(
			String callee, int callId, int CallType, int isP2p)
	{
		Intent intent = new Intent("action.notify.callin");
		intent.putExtra("callID", callId);
		intent.putExtra("call_type", CallType);
		intent.putExtra("callee", callee);
		// Any nonzero isP2p becomes true, so both 1 and 2 give call_p2p=true, and 0 gives false.
		intent.putExtra("call_p2p", (isP2p == 0 ? false : true));
		mContext.sendBroadcast(intent);
			
		Log.i(TAG, "sip ua recv call:"+callId);
	}
	
	public void RecvIncomingIM(String sendAddr,String content) 
	{		
		// Incoming instant messages are only logged and are not broadcast.
		Log.i(TAG, "sip ua recv incoming InstantMessage from "+ sendAddr +", msg: " + content);
	}

	public void RecvLog(String content)
	{
		return;
	}
	
	public int StartCamera(int callId)
	{
		return 0;
	}
	
	public void StopCamera(int callId)
	{
	}

}
