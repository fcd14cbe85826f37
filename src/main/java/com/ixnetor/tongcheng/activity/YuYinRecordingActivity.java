/*
 * Records a voice greeting while the user holds a view down, then uploads it and saves the
 * resulting path. On ACTION_DOWN, a user whose sex is not 2 and whose vip_level is 0 gets a dialog
 * that leads to VIPActivity instead. Otherwise a one-second CountdownTimer posts what=1 to
 * msgHandler, which advances the on-screen clock, and AudioRecorder starts. Release, cancel, or a
 * tick past ten seconds stops the take. onRecordeComplete renames the file with its length in
 * seconds, and upAudio queues an AudioUploadTask that reports back to the same handler. On a
 * what=3 reply, upAudioInfo stores the remote path on the server and in the session user. Tapping
 * the playback view plays audioPath through a single MediaPlayer that is released before each new
 * one and in onDestroy.
 */
package com.ixnetor.tongcheng.activity;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.ixnetor.tongcheng.Manager.TaskScheduler;
import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.base.BaseActivity;
import com.ixnetor.tongcheng.citydata.AppSession;
import com.ixnetor.tongcheng.network.ApiCallback;
import com.ixnetor.tongcheng.network.ServerApi;
import com.ixnetor.tongcheng.task.AudioUploadTask;
import com.ixnetor.tongcheng.task.CountdownTimer;
import com.ixnetor.tongcheng.task.TaskCallback;
import com.ixnetor.tongcheng.utils.AppUtils;
import com.ixnetor.tongcheng.utils.AudioRecorder;
import com.ixnetor.tongcheng.utils.LogUtils;
import com.ixnetor.tongcheng.utils.TitleBar;

import java.io.File;

public class YuYinRecordingActivity extends BaseActivity implements
		OnTouchListener {

	/**
	 * These protected views are assigned by the subclass's onViewChanged before it calls initView,
	 * so they are null until then.
	 */
	protected RelativeLayout ly_rel;
	protected TextView ly_time;
	protected ImageView horn;
	protected TextView voice_text;
	protected LinearLayout recording;
	protected TextView xsmf;
	protected ImageView lying_iv;

	/**
	 * Shared by playback (horn) and recording (lying_iv); whichever animation started last is the
	 * one that touch release stops.
	 */
	AnimationDrawable animationDrawable;

	private AudioRecorder voiceRecorder;

	/**
	 * startTime is set on ACTION_DOWN and endTime when the take stops; onRecordeComplete divides
	 * their difference by 1000 to get whole seconds.
	 */
	private long startTime;
	private long endTime;

	/**
	 * Base name passed to startRecording; the finished file is renamed afterwards.
	 */
	private String fileName = "record_";

	private long selfId;

	private Dialog dialog;

	/**
	 * Copied once in initView; a value of 0, together with sex other than 2, blocks recording.
	 */
	private int isVip = 0;
	String audioPath;

	private MediaPlayer player;

	/**
	 * Bound by the subclass to message_voice_body. It swaps horn to the voice_playing animation,
	 * and the completion listener stops both the player and that animation.
	 */
	public void click(View view) {
		LogUtils.debug("招呼语音的url", audioPath);
		if (TextUtils.isEmpty(audioPath)) {
			showToast("你还没有录制录音呢");
		} else {
			horn.setImageResource(R.drawable.voice_playing);
			animationDrawable = (AnimationDrawable) horn.getDrawable();
			animationDrawable.start();
			playAudio(audioPath, new OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					stopPlay();
					animationDrawable.stop();
				}
			});
		}
	}

	public void initView() {
		initHead();
		recording.setOnTouchListener(this);
		voiceRecorder = new AudioRecorder();
		selfId = AppSession.getInstance().getSelfId();
		// The recorder gets the application context here, before any ACTION_DOWN can start a take.
		voiceRecorder.init(getApplicationContext());
		// Starts as the session user's saved greeting and is replaced by the uploaded path in
		// handler case 3.
		audioPath = AppSession.getInstance().getUser().audio_list;
		isVip = AppSession.getInstance().getUser().vip_level;
		initData();
	}

	private void initHead() {
		new TitleBar(getWindow().getDecorView()).setTitle("自定义招呼")
				.setLeftImage(R.drawable.nav2_icon_back)
				.setLeftClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	private void initData() {
		if (2 != AppSession.getInstance().getUser().sex) {
			xsmf.setText("充值vip即可录制");
		}
	}

	private CountdownTimer timerHelper;

	/**
	 * Returns "" when filePath is "" or the take is too short, so upAudio skips the upload.
	 * Examples: 7400 ms gives 7 and the file becomes recordDir/selfId_length7.amr. 12300 ms gives
	 * 12, which is capped to 10. 800 ms gives 0, which shows the "too short" toast.
	 */
	public String onRecordeComplete(String filePath) {
		String newfile = "";
		if (!"".equals(filePath)) {
			long length = (endTime - startTime) / 1000;
			if (length > 10) {
				length = 10;
			}
			if (length < 1) {
				Toast.makeText(this, "录音时间太短", Toast.LENGTH_SHORT).show();
			} else {
				newfile = voiceRecorder.getRecordDir() + "/" + selfId + "_length"
						+ length + ".amr";
				new File(filePath).renameTo(new File(newfile));
				Message msg = new Message();
				msg.what = 10;
				voice_text.setText(length + "'");
				showToast("录制语音成功");
			}
		}
		return newfile;
	}

	/**
	 * Seconds shown in ly_time; updateTime resets it to 0 on each press.
	 */
	int count = 0;

	private void playAudio(String audioPath, OnCompletionListener completise) {
		// 如果有录音文件存在那么进行播放
		// The previous player is released before a new one is made.
		if (player != null) {
			player.release();
			player = null;
		}
		if (!TextUtils.isEmpty(audioPath)) {
			// MediaPlayer.create returns null when it cannot prepare the URI, which leads to the
			// else branch below.
			player = MediaPlayer.create(getApplicationContext(),
					Uri.parse(audioPath));
		}
		try {
			if (player != null) {
				player.setOnCompletionListener(completise);
				player.seekTo(0);
				player.start();
			} else {
				// The listener runs with a null player, so the caller's animation still stops
				// although nothing plays.
				completise.onCompletion(player);
				AppUtils.showToast(getApplicationContext(), "请检查您的网络");
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		if (player != null) {
			player.release();
		}
		super.onDestroy();
	}

	/**
	 * 停止播放
	 */
	public void stopPlay() {
		// This only stops the player; it stays allocated until the next playAudio or onDestroy
		// releases it.
		if (player != null) {
			player.stop();
		}
	}

	/**
	 * Builds the VIP prompt from upcoming_dialog. Cancel only closes it; confirm closes it and
	 * opens VIPActivity. Outside touches do not dismiss it.
	 */
	private void showTishiDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.upcoming_dialog,
				null);
		// 标题
		TextView mTvTitle = (TextView) view.findViewById(R.id.dialog_title);
		// 要显示的数据
		TextView mTvMessage = (TextView) view.findViewById(R.id.upcoming_tip);
		TextView mTvAction = (TextView) view.findViewById(R.id.dialog_body_bottom);

		// 关闭
		Button mBtnCancel = (Button) view.findViewById(R.id.dialog_left_btn);
		// 确认按钮
		Button mBtnConfirm = (Button) view.findViewById(R.id.dialog_right_btn);

		mTvTitle.setText("温馨提示");
		mTvMessage.setText("您还不是Vip会员,语音招呼是为Vip会员个性化设计的!");
		mTvAction.setText("充值Vip会员");

		mBtnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				closeDialog();
			}
		});
		mBtnConfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				closeDialog();
				intent2Activity(VIPActivity.class, false);

			}
		});

		dialog = new Dialog(this, R.style.dialog_custom);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		dialog.show();

	}

	/**
	 * Does nothing when no dialog was made or it is already hidden.
	 */
	public void closeDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * The handler is created with the activity on the main thread, so the timer and upload task
	 * can update views through it.
	 */
	Handler msgHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// one second of recording elapsed
				count++;
				// Pads single digits: count 7 shows "00:07", while 12 shows "00:12".
				if (count < 10) {
					ly_time.setText("00:0" + count);
				} else {
					ly_time.setText("00:" + count);
				}
				// Past ten seconds the take ends here and is uploaded, as on release of the button.
				if ((System.currentTimeMillis() - startTime) / 1000 > 10
						&& voiceRecorder != null && voiceRecorder.isRecording()) {
					voiceRecorder.stopRecording();
					endTime = System.currentTimeMillis();
					upAudio(onRecordeComplete(voiceRecorder.getFilePath()));
					// ACTION_UP repeats these steps only while isRecording() still reports true.
					timerHelper.stop();
				}
				break;
			case 3:
				// upload finished, obj holds the remote audio path
				audioPath = (String) msg.obj;
				upAudioInfo(audioPath);
				break;
			case 4:
				showToast("录音记录失败");
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * An empty name, as returned for a too-short take, queues nothing. The task gets msgHandler so
	 * its result comes back as what 3 or 4.
	 */
	private void upAudio(String filename) {
		if (!TextUtils.isEmpty(filename)) {
			TaskScheduler.getInstance().addTask(new AudioUploadTask(msgHandler,
					filename));
		}
	}

	final void upAudioInfo(final String path) {
		ServerApi.setAudioList(path, "", new ApiCallback<JsonObject>() {

			@Override
			protected void onError(VolleyError error) {
				netError(error);

			}

			@Override
			protected void onSuccess(JsonObject object) {
				// Updating the session user keeps later initView calls and taps in step with the
				// server.
				AppSession.getInstance().getUser().audio_list = path;
				LogUtils.debug("上传语音", object.toString());
				showToast("语音保存成功,正在审核中...");
			}
		});
	}

	private void updateTime() {
		lying_iv.setImageResource(R.drawable.voice_record_animate_playing_list_3);
		animationDrawable = (AnimationDrawable) lying_iv.getDrawable();
		animationDrawable.start();
		// The count restarts for each take, so ly_time counts from 00:01 on the first tick.
		count = 0;
		timerHelper = new CountdownTimer(1000, new TaskCallback() {

			@Override
			public void process() {
				// Message.obtain takes a message from the shared pool rather than allocating one
				// every second.
				Message msg = Message.obtain();
				msg.what = 1;
				msgHandler.sendMessage(msg);
			}
		});
		timerHelper.start(true, 1);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only a user whose sex is not 2 and who has vip_level 0 is stopped here.
			if (2 != AppSession.getInstance().getUser().sex
					&& isVip == 0) {
				showTishiDialog();
				// not consumed, no further events for this gesture
				return false;
			} else {
				ly_rel.setVisibility(View.VISIBLE);
				updateTime();
				// Set after updateTime, so the first tick comes about one second after this
				// timestamp.
				startTime = System.currentTimeMillis();
				try {
					// If starting fails, the take is cancelled and the gesture is not consumed, so
					// no UP arrives for it.
					voiceRecorder.startRecording(fileName, getApplicationContext());
				} catch (Exception e) {
					e.printStackTrace();
					if (voiceRecorder != null) {
						voiceRecorder.cancelRecording();
					}
					return false;
				}

			}
			break;
		case MotionEvent.ACTION_UP:
			if (voiceRecorder != null && voiceRecorder.isRecording()) {
				voiceRecorder.stopRecording();
				endTime = System.currentTimeMillis();
				upAudio(onRecordeComplete(voiceRecorder.getFilePath()));
			}
			timerHelper.stop();
			ly_rel.setVisibility(View.GONE);
			animationDrawable.stop();
			break;
		// A gesture taken over by a parent view is finished the same way as a release, so the
		// partial take is still kept and uploaded.
		case MotionEvent.ACTION_CANCEL:
			if (voiceRecorder != null && voiceRecorder.isRecording()) {
				voiceRecorder.stopRecording();
				endTime = System.currentTimeMillis();
				upAudio(onRecordeComplete(voiceRecorder.getFilePath()));
			}
			timerHelper.stop();
			ly_rel.setVisibility(View.GONE);
			animationDrawable.stop();
			break;
		default:
			break;
		}
		// Consuming DOWN is what makes the view deliver the matching UP or CANCEL here.
		return true;
	}
}
