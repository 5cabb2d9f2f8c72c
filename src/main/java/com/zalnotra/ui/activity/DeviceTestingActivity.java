/*
 * Runs a camera and microphone check before the user enters a room, then opens the room screen.
 * onCreate sizes a cached video renderer, sets the call and music volumes, and keeps the share
 * data from the launching intent. Each onResume re-checks permissions, starts the camera preview
 * once, and starts a MediaRecorder whose max amplitude is sampled every 700 ms to drive the level
 * meter. It also registers a volume observer that copies the music volume onto the slider and a
 * shared setting. joinMetting picks and starts the room activity; the isBack and isClickOkButton
 * flags tell onDestroy whether to tear the room session down.
 */
package com.zalnotra.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.talmeno.Config;
import com.talmeno.http.HttpHelp;
import com.talmeno.http.ResponseCallBack;
import com.talmeno.manage.WBSession;
import com.loopj.android.http.RequestParams;
import com.talmeno.utils.TKLog;
import com.zalnotra.R;
import com.zalnotra.entity.CheckRoomBean;
import com.zalnotra.room.RoomCheck;
import com.zalnotra.room.RoomClient;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.CustomizedManage;
import com.zalnotra.tools.DeviceUtil;
import com.zalnotra.tools.FunctionSetManage;
import com.zalnotra.tools.PermissionTest;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.TkVideoViewCatchUtils;
import com.zalnotra.tools.Tools;
import com.zalnotra.tools.VolumeChangeObserver;
import com.zalnotra.ui.holder.TkSurfaceViewRenderer;
import com.zalnotra.ui.view.BeautyConstrainLayout;
import com.zalnotra.ui.view.DeviceTestingVolumeView;
import com.zalnotra.utils.CameraUtils;
import com.zalnotra.utils.TKUserUtil;
import com.velmeren.room.TKNotificationCenter;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.TKSendBlackBox;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.prinerex.RendererCommon;

/**
 * 检测视频设备
 */
public class DeviceTestingActivity extends FragmentActivity implements VolumeChangeObserver.VolumeChangeListener {

	private RelativeLayout rlContent;
	private ImageView iv_back;
	private RelativeLayout tk_rl_content_parent;
	/**
	 * Taken from a shared renderer cache under the key "device", so the same view can outlive one
	 * instance of this screen and must be detached before it is added again.
	 */
	private TkSurfaceViewRenderer tkSurfaceViewRenderer;
	private ImageView iv_camera_state;
	private ImageView img_video_back;

	private TextView tk_devicetest_tv2;
	private TextView tv_camera_state;
	private VolumeChangeObserver mVolumeChangeObserver;

	private DeviceTestingVolumeView volume_land;
	private TextView tv_microphone_state_land;
	private ImageView img_testing_voice_land;
	private SeekBar seek_testing_voice_land;
	private TextView tv_seek_testing_voice_land;
	private Button txt_testing_ok;
	private Button txt_testing_beauty;

	private RelativeLayout.LayoutParams testingOkLayoutParams;
	/**
	 * Set by the permission checks; while false, tapping the meter or the camera placeholder opens
	 * the app settings page.
	 */
	private boolean hasVolumePromiss;
	private boolean hasSurfaceViewpromiss;
	private String TAG = "CameraDisplaythread";

	private boolean isPreview = true;
	private BeautyConstrainLayout beautyConstrainLayout;

	@Override
	public void attachBaseContext(Context newBase) {
		// Wraps the base context with the locale from FunctionSetManage, so resources load in the
		// app-selected language rather than the system one.
		super.attachBaseContext(DeviceUtil.settingLocaleLanguage(newBase, FunctionSetManage.getInstance().getAppLocale()));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isBack = true;
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	@SuppressLint("RestrictedApi")
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is consumed here on any key action, before onKeyDown would see it, and marks isBack
		// so onDestroy releases the room.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			isBack = true;
			finish();
			return true;
		}
		// Only key-down events (not ACTION_UP) start joining, so a single press does not fire on
		// both edges, and only until join has been pressed once.
		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() != KeyEvent.ACTION_UP
				&& !isClickOkButton) {
			joinMetting();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the platform rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.tk_activity_device_testing);
		initView();
		testingOkLayoutParams = (RelativeLayout.LayoutParams) txt_testing_ok.getLayoutParams();
		// Each stream is set to the stored fraction of its own maximum, e.g. a stored 0.5 with a
		// maximum of 15 gives (int) 7.5 = 7; flag 0 shows no system volume UI.
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		float mict = am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
		am.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
				(int) (FunctionSetManage.getInstance().getMaxVolume() * mict), 0);
		float mvct = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		am.setStreamVolume(AudioManager.STREAM_MUSIC,
				(int) (FunctionSetManage.getInstance().getMaxVolume() * mvct), 0);
		intent = getIntent();
		// May be null; the room activities receive it only when it is non-null.
		shareBean = (CheckRoomBean.ShareBean) intent.getSerializableExtra("shareBean");

		// Users for whom mySelf_isPatrolAndParent is true are not prompted here, though onResume
		// still checks the current grants.
		if (!TKUserUtil.mySelf_isPatrolAndParent()) {
			PermissionTest.requestPermission(this, 4);
		}
		CameraUtils.setCameraOrientation(this);
	}

	private void initView() {
		img_video_back =  findViewById(R.id.img_video_back);
		tk_devicetest_tv2 = findViewById(R.id.tk_devicetest_tv2);
		rlContent = (RelativeLayout) findViewById(R.id.tk_rl_content);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tk_rl_content_parent = findViewById(R.id.tk_rl_content_parent);
		tkSurfaceViewRenderer = TkVideoViewCatchUtils.getmInstance().getRenderer(this, "device",
				ScreenScale.getScaleValueByHeight(this, 4));
		//添加到窗口
		TkVideoViewCatchUtils.getmInstance().removeSelfFromParent(tkSurfaceViewRenderer); // still in the last device testing's page when it was left with back
		rlContent.addView(tkSurfaceViewRenderer, 0);
		// The measured size is only a starting point; both branches overwrite width and height to
		// keep a 4:3 frame, e.g. a pad 2000 px wide gives 936 x 702, a phone 1080 px high gives
		// 691 high and 691*4/3 = 921 wide.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(tkSurfaceViewRenderer.getMeasuredWidth(),tkSurfaceViewRenderer.getMeasuredHeight());
		if(Tools.isPad(this)){
			// pad端宽是屏幕宽的系数
			layoutParams.width = (int) (ScreenScale.getScreenWidth(this)*0.468);
			layoutParams.height = layoutParams.width*3/4;
		}else{
			// 手机端高是屏幕高的系数
			layoutParams.height = (int) (ScreenScale.getScreenHeight(this)*0.64);
			layoutParams.width = layoutParams.height*4/3;
		}
		tkSurfaceViewRenderer.setLayoutParams(layoutParams);

		// The placeholder image takes the renderer's size, so swapping their visibility on
		// permission changes does not shift the layout.
		RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) img_video_back.getLayoutParams();
		layoutParams1.width = layoutParams.width;
		layoutParams1.height = layoutParams.height;
		img_video_back.setLayoutParams(layoutParams1);
		iv_camera_state = findViewById(R.id.iv_camera_state);
		tv_camera_state = findViewById(R.id.tv_camera_state);
		volume_land = findViewById(R.id.volume_land);
		tv_microphone_state_land = findViewById(R.id.tv_microphone_state_land);

		RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) tv_microphone_state_land.getLayoutParams();
		// Both description texts are limited to 79% of the preview width so they wrap under it.
		layoutParams2.width = (int) (layoutParams.width*0.79) ;
		tv_microphone_state_land.setLayoutParams(layoutParams2);

		RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) tk_devicetest_tv2.getLayoutParams();
		layoutParams4.width = (int) (layoutParams.width*0.79) ;
		tk_devicetest_tv2.setLayoutParams(layoutParams4);

		img_testing_voice_land = findViewById(R.id.img_testing_voice_land);
		seek_testing_voice_land = findViewById(R.id.seek_testing_voice_land);
		// Display only: the slider is driven by setVolume, not by touch.
		seek_testing_voice_land.setEnabled(false);
		tv_seek_testing_voice_land = findViewById(R.id.tv_seek_testing_voice_land);

		txt_testing_ok = findViewById(R.id.txt_testing_ok);
		txt_testing_beauty = findViewById(R.id.txt_testing_beauty);
		// Posted so it runs after layout, when getWidth, getLeft and getBottom return real values
		// instead of 0.
		txt_testing_ok.post(new Runnable() {
			@Override
			public void run() {
				//更新位置
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) txt_testing_ok.getLayoutParams();
				params.leftMargin = (ScreenScale.getScreenWidth(DeviceTestingActivity.this) - txt_testing_ok.getWidth() - txt_testing_ok.getLeft() * 2) / 2;
				params.topMargin = ((ScreenScale.getScreenHeight(DeviceTestingActivity.this) - iv_camera_state.getBottom()) / 2 - txt_testing_beauty.getHeight()) / 2;
				txt_testing_ok.setLayoutParams(params);
			}
		});

		// The meter shows zero until the first amplitude sample arrives.
		volume_land.setIndex(0);
		seek_testing_voice_land.setMax(100);
		img_video_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!hasSurfaceViewpromiss){
					toSelfSetting(DeviceTestingActivity.this);
				}
			}
		});
		volume_land.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!hasVolumePromiss){
					toSelfSetting(DeviceTestingActivity.this);
				}
			}
		});

		txt_testing_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				joinMetting();
			}
		});

		// Unlike the hardware back key, this button also reports the detection result before
		// finishing.
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isBack = true;
				reportDeviceDetection();
				finish();
			}
		});
	}

	private void joinMetting() {
		// Set first so dispatchKeyEvent cannot start a second join and onDestroy skips the room
		// teardown; stopRecord frees the microphone before the room screen starts.
		isClickOkButton = true;
		txt_testing_ok.setClickable(false);
		Intent meet = null;
		RoomSession.getInstance().onClearErrorMsg();
		reportDeviceDetection();
		stopRecord();
		// The warm-up video takes precedence; otherwise room type 0 without assistant AV goes to
		// one-to-one, or one-to-many when double shot is on; large live classes go to the live
		// screen; room type 8 picks the vertical screen for layout 14, else the live video screen;
		// everything else goes to one-to-many.
		if (!TextUtils.isEmpty(RoomInfo.getInstance().getWarmVideo())) {
			meet = new Intent(DeviceTestingActivity.this, WarmFieldVideoActivity.class);
		} else if (RoomInfo.getInstance().getRoomType() == 0 && !RoomControler.isShowAssistantAV()) {
			if (!RoomInfo.getInstance().getDoubleShot()) {
				meet = new Intent(DeviceTestingActivity.this, CustomizedManage.getInstance().getOnetoOne());
			} else {
				meet = new Intent(DeviceTestingActivity.this, CustomizedManage.getInstance().getOnetoMany());
				if (shareBean != null)
					meet.putExtra("shareBean", shareBean);
			}
		} else {
			if (RoomInfo.getInstance().isLargeLiveClass()) {
				// Records on the local user whether the live address starts with "webrtc" (1) or
				// not (0), before the live screen opens.
				TKRoomManager.getInstance().getMySelf().getProperties().put("livePullType",
						RoomInfo.getInstance().getLiveRtmp().startsWith("webrtc") ? 1 : 0);
				meet = new Intent(DeviceTestingActivity.this, CustomizedManage.getInstance().getOnetoLive());
				if (shareBean != null)
					meet.putExtra("shareBean", shareBean);
			} else {
				if (RoomInfo.getInstance().getRoomType() == 8) {
					if (RoomInfo.getInstance().getRoomlayout() == 14) {
						meet = new Intent(DeviceTestingActivity.this, LiveVerticalActivity.class);
					}else {
						meet = new Intent(DeviceTestingActivity.this, LiveTxVideoRoomActivity.class);
						if (shareBean != null)
							meet.putExtra("shareBean", shareBean);
					}
				}else {
					meet = new Intent(DeviceTestingActivity.this, CustomizedManage.getInstance().getOnetoMany());
					if (shareBean != null)
						meet.putExtra("shareBean", shareBean);
				}
			}
		}
		DeviceTestingActivity.this.startActivity(meet);
		// After the room screen is launched, the local preview is stopped and the renderer
		// detached so the cache can hand it to the next page.
		TKRoomManager.getInstance().unPlayVideo(TKUserUtil.mySelf_peerId());
		TKNotificationCenter.getInstance().postNotificationName(1024);
		TkVideoViewCatchUtils.getmInstance().removeSelfFromParent(tkSurfaceViewRenderer);
		DeviceTestingActivity.this.finish();
	}

	// onResume时手动播放
	public static void playSurfaceVideo(DeviceTestingActivity activity) {
		// Static entry point used by the post in initSurfaceView.
		activity.playVideoOnSurface();
	}

	private void playVideoOnSurface() {
		if (tkSurfaceViewRenderer != null)
			TKRoomManager.getInstance().playVideo("", tkSurfaceViewRenderer, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
	}

	/**
	 * Created during construction on the main thread, so the meter timer runs there and may update
	 * views.
	 */
	private Handler mHandler = new Handler();
	private Runnable mUpdateMicStatusTimer = new Runnable() {
		public void run() {
			updateMicStatus();
		}
	};

	private MediaRecorder mMediaRecorder;
	private File recorderFile;
	/**
	 * Also reassigns recorderFile to the "recorder" file in the cache directory on each call;
	 * startRecord relies on that before createNewFile.
	 */
	private boolean recorderFileExit() {
		recorderFile = new File(getCacheDir() + "/recorder");
		return recorderFile.exists();
	}

	/**
	 * Keeps initSurfaceView to a single run per instance although onResume repeats.
	 */
	private boolean isSurfaceView;
	@Override
	public void onResume() {
		super.onResume();
		// Camera permission is re-checked on every resume only while beautyConstrainLayout is
		// null.
		if(beautyConstrainLayout == null) {
			requestCameraPermissions();
		}
		requestAudioPermissions();
		// A fresh observer per resume, unregistered in onPause; it must be set before setVolume,
		// which reads its maximum.
		mVolumeChangeObserver = new VolumeChangeObserver(this);
		mVolumeChangeObserver.setVolumeChangeListener(this);
		mVolumeChangeObserver.registerReceiver();
		setVolume(mVolumeChangeObserver.getCurrentMusicVolume());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		mHorizontalVerticalChange = false;
		mVolumeChangeObserver.unregisterReceiver();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Shared marker cleared again in onDestroy.
		Config.onStopActivityName = "DeviceTestingActivity";
	}

	private void requestCameraPermissions() {
		List<String> mPermissionList = new ArrayList<>();
		if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			mPermissionList.add(Manifest.permission.CAMERA);
		}
		// Without camera permission the renderer is hidden and the disabled placeholder and text
		// are shown instead.
		if (mPermissionList.size() > 0) {
			tkSurfaceViewRenderer.setVisibility(View.INVISIBLE);
			img_video_back.setVisibility(View.VISIBLE);
			iv_camera_state.setImageResource(R.drawable.tk_device_camera_disable);
			tv_camera_state.setText(R.string.camera_preview_disable);
			tv_camera_state.setTextColor(getResources().getColor(R.color.color_camera_preview_disable));
			hasSurfaceViewpromiss = false;
		} else {
			if(!isSurfaceView){
				initSurfaceView();
			}
		}
	}

	/**
	 * True starts the recorder, which does nothing if one is running; false stops it and resets
	 * the meter to zero.
	 */
	private void hasAudioPermissions(boolean hasAudio) {
		if (hasAudio) {
			hasVolumePromiss = true;
			startRecord();
			tv_microphone_state_land.setText(R.string.microphone_preview_describe);
			tv_microphone_state_land.setTextColor(getResources().getColor(R.color.color_camera_preview_enable));
		} else {
			hasVolumePromiss = false;
			stopRecord();
			volume_land.setIndex(0);
			tv_microphone_state_land.setText(R.string.microphone_preview_describe_disable_new);
			tv_microphone_state_land.setTextColor(getResources().getColor(R.color.color_camera_preview_disable));
		}
	}

	private void initSurfaceView(){
		if(tkSurfaceViewRenderer == null){
			return;
		}
		isSurfaceView = true;
		hasSurfaceViewpromiss = true;
		tkSurfaceViewRenderer.setVisibility(View.VISIBLE);
		img_video_back.setVisibility(View.INVISIBLE);
		iv_camera_state.setImageResource(R.drawable.tk_device_camera_enable);
		tv_camera_state.setText(R.string.camera_preview_enable);
		tv_camera_state.setTextColor(getResources().getColor(R.color.color_camera_preview_enable));
		// Posted so playback starts after the renderer is attached and laid out.
		tkSurfaceViewRenderer.post(() -> playSurfaceVideo(this));
	}

	private void requestAudioPermissions() {
		List<String> mPermissionList = new ArrayList<>();
		if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			mPermissionList.add(Manifest.permission.RECORD_AUDIO);
		}
		if (mPermissionList.size() <= 0) {
			hasAudioPermissions(true);
		} else {
			hasAudioPermissions(false);
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Permissions are matched by name, so the order of the arrays does not matter; the
		// hasVideo and hasAudio flags set here are what reportDeviceDetection reads.
		for (int i = 0; i < permissions.length; i++) {
			if (permissions[i].equals(Manifest.permission.CAMERA)) {
				//获取当前app拍照权限
				if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
					//用户给权限了，
					TKUserUtil.mySelf().setHasVideo(true);
				} else {
					// A denial triggers the RoomCheck prompt, except for patrol/parent users and
					// playback sessions.
					if (!TKUserUtil.mySelf_isPatrolAndParent() && !TKUserUtil.mySelf_isPlayback())
						RoomCheck.getInstance().checkCamera(DeviceTestingActivity.this);
				}
			} else if (permissions[i].equals(Manifest.permission.RECORD_AUDIO)) {
				//获取当前app录音权限
				if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
					//用户给权限了，
					TKUserUtil.mySelf().setHasAudio(true);
				} else {
					if (!TKUserUtil.mySelf_isPatrolAndParent() && !TKUserUtil.mySelf_isPlayback())
						RoomCheck.getInstance().checkMicrophone(DeviceTestingActivity.this);
				}
			}
		}
	}

	private boolean isBack = false;
	private boolean isClickOkButton;
	@SuppressWarnings("deprecation")
	@Override
	public void onDestroy() {
		// stopRecord nulls mMediaRecorder, so a late updateMicStatus call does nothing instead of
		// reaching the handler that is nulled next.
		mHandler.removeCallbacks(mUpdateMicStatusTimer);
		stopRecord();
		mHandler = null;
		// Three outcomes: after a join the button is re-enabled; after a back action the whole
		// room session is released; otherwise nothing is released.
		if (!isClickOkButton) {
			if (isBack) {
				// The teardown reports the failed entry, stops the local video, uploads a log,
				// leaves the room, clears observers, resets the sessions and releases the
				// whiteboard; the room manager is destroyed last.
				RoomClient.getInstance().onEnterRoomFailed(-2, "设备检测页退出");
				TKRoomManager.getInstance().unPlayVideo(TKUserUtil.mySelf_peerId());
				TKLog.uploadLogWithLeaveRoom("type=tk_leave_room_other&message=DeviceTestingActivity.onDestroy");
				TKRoomManager.getInstance().leaveRoom();
				TKRoomManager.getInstance().registerMediaFrameObserver(null);
				TKRoomManager.getInstance().registerRoomObserver(null);
				RoomSession.getInstance().onStop();
				RoomSession.getInstance().resetRoomSession();
				WBSession.getInstance().onRelease();
				TKRoomManager.getInstance().destroy();
			}
		} else {
			isClickOkButton = false;
			txt_testing_ok.setClickable(true);
		}
		Config.onStopActivityName = "";
		super.onDestroy();
	}

	//音量改变
	@Override
	public void onVolumeChanged(int volume) {
		setVolume(volume);
	}

	private void setVolume(int volume) {
		// Converts the stream volume to a whole percentage, e.g. 7 of 15 gives 700 / 15 = 46, and
		// stores volume(46) = 0.46 as the shared level.
		int index = (volume * 100) / mVolumeChangeObserver.getMaxMusicVolume();
		FunctionSetManage.getInstance().setMaxVolume(volume(index));
		if (0 == index) {
			img_testing_voice_land.setImageResource(R.drawable.tk_device_testing_icon_yinliang_no);
		} else {
			img_testing_voice_land.setImageResource(R.drawable.tk_device_testing_icon_yinliang);
		}
		seek_testing_voice_land.setProgress(index);
		tv_seek_testing_voice_land.setText(index + "%");
	}

	// 开始录音，用于检测麦克风音量
	public void startRecord() {
		// An existing recorder is left running. The source must be set before the output format, and the
		// format before the encoder, then prepare and start. Any failure releases the recorder, leaving the
		// meter idle. The maximum duration is 600000 ms, which is 10 minutes.
		if (mMediaRecorder != null) {
			// The source must be set before the output format, and the format before the encoder,
			// then prepare and start. Any failure releases the recorder, leaving the meter idle.
			// The maximum duration is 600000 ms, which is 10 minutes.
			return;
		}
		mMediaRecorder = new MediaRecorder();
		try {
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			if (recorderFileExit()) {
				recorderFile.delete();
			}
			// The recording file is deleted and recreated so each check starts from an empty file.
			recorderFile.createNewFile();
			// 设置麦克风录音
			// 设置文件录音的格式
			mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			// 设置编码格式
			mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
			mMediaRecorder.setOutputFile(recorderFile.getAbsolutePath());
			mMediaRecorder.setMaxDuration(600000);
			mMediaRecorder.prepare();
			mMediaRecorder.start();
			// Starts the sampling loop that reposts itself through mHandler.
			updateMicStatus();
		} catch (IOException e) {
			TKLog.i("startRecord:" + e);
			stopRecord();
		} catch (RuntimeException e) {
			TKLog.i("startRecord:" + e);
			stopRecord();
		}
	}

	public void stopRecord() {
		// The recording file is deleted even when no recorder exists.
		if (recorderFileExit()) {
			recorderFile.delete();
		}
		if (mMediaRecorder != null) {
			try {
				mMediaRecorder.setOnErrorListener(null);
				mMediaRecorder.setOnInfoListener(null);
				mMediaRecorder.setPreviewDisplay(null);
				// stop throws if nothing was recorded yet; the exception is swallowed so reset and
				// release still run.
				mMediaRecorder.stop();
			} catch (Exception e) {
			}
			mMediaRecorder.reset();
			mMediaRecorder.release();
			// Clearing the field lets startRecord build a new recorder and ends the
			// updateMicStatus loop.
			mMediaRecorder = null;
		}
	}

	private int SPACE = 700;// 间隔取样时间
	private int BASE = 600;
	private int db = 0;

	private void updateMicStatus() {
		if (mMediaRecorder != null) {
			// Integer division by BASE: an amplitude of 6000 gives ratio 10, so db = 20; since 20
			// > 15 the meter index becomes 13; an amplitude below 1200 gives ratio 0 or 1 and db
			// 0.
			int ratio = mMediaRecorder.getMaxAmplitude() / BASE;
			if (ratio > 1) {
				db = (int) (20 * Math.log10(ratio));
			} else {
				db = 0;
			}
			int index = db > 15 ? db * 2 / 3 : db;
			volume_land.setIndex(index);
			// Reschedules itself every SPACE (700 ms) for as long as the recorder exists.
			mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
		}
	}


	/**
	 * Opens this app's system details page in a new task; if no activity can handle it the
	 * exception is ignored.
	 */
	private void toSelfSetting(Context context) {
		try {
			Intent localIntent = new Intent();
			localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			Uri localUri = Uri.fromParts("package", context.getPackageName(), null);
			localIntent.setData(localUri);
			context.startActivity(localIntent);
		} catch (Exception exception) {
		}
	}

	/**
	 * Divides the percentage by 100 to two decimals, rounding half up, e.g. 46 gives 0.46; 0
	 * returns 0.0 directly.
	 */
	private float volume(int index) {
		if (0 == index) {
			return 0.0f;
		} else {
			BigDecimal vol = new BigDecimal(100);
			BigDecimal bigDecimal = new BigDecimal(index);
			BigDecimal divide = bigDecimal.divide(vol, 2, BigDecimal.ROUND_HALF_UP);
			return divide.floatValue();
		}
	}

	private Intent intent;
	private boolean mHorizontalVerticalChange;
	private CheckRoomBean.ShareBean shareBean;
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Writes a "process_killed" flag into the saved state; onCreate here does not read it.
		outState.putBoolean("process_killed", true);
		super.onSaveInstanceState(outState);
	}

	/**
	 * 设备检测 埋点
	 */
	private void reportDeviceDetection(){
		// Runs only when device-test reporting is enabled; a failed request is ignored and does
		// not affect leaving or joining.
		if(!FunctionSetManage.getInstance().isReportDeviceTest()){
			return;
		}
		String url = TKSendBlackBox.hostUrl + "/ClientAPI/reportDeviceDetection";
		boolean bhasAudio = TKUserUtil.mySelf().isHasAudio();
		boolean bhasVideo = TKUserUtil.mySelf().isHasVideo(); // 数据采集
		RequestParams requestParams = new RequestParams();
		requestParams.put("companyId",RoomInfo.getInstance().getCompanyid());
		requestParams.put("roomId",RoomInfo.getInstance().getSerial());
		requestParams.put("userId",TKUserUtil.mySelf().getPeerId());
		requestParams.put("app", Tools.isPad(this) ? 4 : 3);
		requestParams.put("appversion", "4.17.9.2");
		requestParams.put("os", 2);
		requestParams.put("osVersion", Build.VERSION.RELEASE);
		// Network measurements are sent as empty strings.
		requestParams.put("netDelayms", "");
		requestParams.put("netUpKbps", "");
		requestParams.put("netUpState", ""); //待定
		requestParams.put("netDownKbps", "");
		requestParams.put("netDownState", "");
		// Camera and microphone fields follow the user's hasVideo and hasAudio flags; the
		// resolution is the renderer's measured size, e.g. "921*691".
		requestParams.put("cameraName",bhasVideo?"前置摄像头":"");
		requestParams.put("cameraResolution",bhasVideo?(tkSurfaceViewRenderer.getMeasuredWidth()+ "*" + tkSurfaceViewRenderer.getMeasuredHeight()):"");
		requestParams.put("cameraCheckPass",bhasVideo);
		requestParams.put("cameraCheckErrMsg",bhasVideo?"":"获取摄像头失败");
		requestParams.put("micName",bhasAudio ? "Speakerphone" : "");
		requestParams.put("micCheckPass",bhasAudio);
		requestParams.put("micCheckErrMsg",bhasAudio?"":"获取麦克风失败");
		TKLog.i("reportDeviceDetection:post");
		HttpHelp.getInstance().post(url,requestParams,new ResponseCallBack() {
			@Override
			public void success(int statusCode, JSONObject res) {
				// Only success is logged; the response body is not used.
				TKLog.i("reportDeviceDetection:success"+statusCode);
			}

			@Override
			public void failure(int statusCode, Throwable t, JSONObject errorRes) {
			}
		});
	}
}
