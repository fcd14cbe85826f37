/*
 * Drives hold-to-talk voice recording: pressing the microphone starts an AudioRecorder and a
 * one-second timer, dragging toward the trash icon scales a ring and switches a delete state, and
 * releasing either discards the recording or renames the file and hands it to MessageActivity as a
 * voice message. onTouch is the entry point; ACTION_DOWN measures the view positions that later
 * moves are tested against, so those coordinates are refreshed for every gesture. The timer runs
 * on a background thread but posts each tick to the main looper, where it updates the elapsed-time
 * label and sends automatically when the count reaches 60. isSend, lastState, isDeleting and
 * isTimerTaskOver are shared between the touch handler and the timer callbacks and decide which of
 * them finishes a recording.
 */
package com.ixnetor.tongcheng.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.FloatMath;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.activity.MessageActivity;
import com.ixnetor.tongcheng.citydata.AppSession;
import com.ixnetor.tongcheng.im.MessageEntity;
import com.ixnetor.tongcheng.utils.AudioRecorder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ChatVoiceMenuFragment extends Fragment implements OnTouchListener {

    private MediaRecorder recorder;
    TextView talkView;
    AnimationDrawable anim;
    /**
     * x..xl and y..yl bound the trash icon in window pixels and centerX, centerY is its centre;
     * all are refreshed on every ACTION_DOWN.
     */
    int x, y, xl, yl, centerX, centerY;
    /**
     * Centre of the microphone icon, used as the far end of the zoom range.
     */
    int mike_x, mike_y;
    ImageView micIcon;
    MessageActivity activity;
    ImageView round;
    ImageView iv_del;
    /**
     * Set when the tick-60 auto-send has already finished the recording, so the later moves and
     * release of the same press are ignored.
     */
    boolean isSend = false;
    boolean isDeleting = false;
    int[] loc = new int[2];
    int[] voice_loc = new int[2];
    /**
     * Whether the pointer was over the trash rectangle at the last move; it decides discard versus
     * send on release.
     */
    boolean lastState = false;
    /**
     * Number of timer ticks since the press, roughly elapsed seconds.
     */
    int talkTime = 0;
    String talkInit;
    TimerTask timeTask;
    /**
     * Recreated after each cancel because a cancelled java.util.Timer rejects new schedules.
     */
    Timer timer = new Timer();
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted tick runnables check this, so ticks already queued on the main thread do nothing once
     * the recording has ended.
     */
    boolean isTimerTaskOver;
    /**
     * Wall-clock press and release times in milliseconds; their difference sets the length that is
     * sent.
     */
    long startTime, endTime;
    AudioRecorder voiceRecorder;

    private String fileName = "record_";
    private boolean recording = false;


    public ChatVoiceMenuFragment() {

    }

    /**
     * Replacing the timer lets the next press schedule again; the label shows the cancelled text
     * when the press ended in delete state and the initial prompt otherwise.
     */
    final void endUpdataTalkView() {
        isTimerTaskOver = true;
        timer.cancel();
        timer = new Timer();
        if (isDeleting) {
            talkView.setText("已取消");
        } else {
            talkView.setText(talkInit);
        }
    }

    /**
     * Distance from the touch point to the trash centre; for example centre (100,500) and touch
     * (400,900) give 500.
     */
    private float getDis(float moveX, float moveY) {
        float xx = moveX - centerX;
        float yy = moveY - centerY;
        return FloatMath.sqrt(xx * xx + yy * yy);
    }

    private float getDis(float xx, float yy, float moveX, float moveY) {
        float bx = xx - moveX;
        float cy = yy - moveY;
        return FloatMath.sqrt(bx * bx + cy * cy);
    }

    /**
     * Maps distance to scale linearly: at or beyond the mic-to-trash distance the ring is 1x,
     * within 100 px it is 1.8x. With minDis 300 and dis 200, n1 = 0.8 / -200 = -0.004 and the
     * result is 1 + 1.2 - 0.8 = 1.4.
     */
    private float getZoomSize(float dis) {
        float minSize = 1;
        float maxSize = 1.8f;
        float minDis = getDis(mike_x, mike_y);
        if (dis >= minDis) {
            return minSize;
        } else if (dis <= 100) {
            return maxSize;
        } else {
            float n1 = (maxSize - minSize) / (100 - minDis);
            return minSize - minDis * n1 + (n1 * dis);
        }
    }


    /**
     * Builds the expand JSON with whole seconds from integer division, so 2500 ms gives {"sec":2}.
     */
    private String initVoiceSec(long valueMs) {
        Gson gsons = new GsonBuilder().enableComplexMapKeySerialization().create();
        Map<String, Object> voiMap = new HashMap<String, Object>();
        voiMap.put("sec", valueMs/1000);
        return gsons.toJson(voiMap);
    }

    /**
     * Bounds are inclusive on all four sides, so a point on the edge counts as inside.
     */
    private boolean isPointInTheRec(float x, float y, float left, float right, float top, float bottom) {

        if (x >= left && x <= right && y >= top && y <= bottom) {
            return true;
        }
        return false;
    }

    /**
     * Entering the trash shows the release-to-cancel hint, the larger ring and the open bin;
     * leaving restores the icons but leaves the label as it is.
     */
    private void onMotionEventInDel(boolean isdelete) {
        System.out.println("stateChange:" + isdelete);
        if (isdelete) {
            talkView.setText("松开取消");
            isDeleting = true;
            round.setImageResource(R.drawable.round3);
            iv_del.setImageResource(R.drawable.trash_open);
        } else {
            iv_del.setImageResource(R.drawable.trash_close);
            round.setImageResource(R.drawable.round1);
            isDeleting = false;
        }
    }

    private void startUpdataTalkView() {
        isTimerTaskOver = false;
        talkView.setText("0:00");
        talkTime = 0;
        // First tick after one second and then every second; each tick is posted to the main
        // thread because it changes views.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Ticks that were already posted when the recording ended are dropped
                        // here.
                        if (isTimerTaskOver) ;
                        else {
                            talkTime++;
                            String minStr = "0";
                            int min = talkTime / 60;
                            // The minute part stays "0"; seconds come from talkTime % 61 and are
                            // zero-padded, so tick 7 shows 0:07.
                            String secStr = String.valueOf(talkTime % 61);
                            if ((talkTime % 61) < 10) {
                                secStr = "0" + secStr;
                            }
                            // While in delete state the label keeps the cancel hint and no
                            // auto-send happens, though talkTime still counts up.
                            if (isDeleting) ; else {
                                // 长度超过59秒,发送数据并停止录音
                                if ((talkTime % 61) == 60) {
                                    // At tick 60 this repeats the send path of a release: stop the
                                    // animation and recorder, hand over the file and reset the
                                    // views.
                                    endTime = System.currentTimeMillis();
                                    anim.stop();
                                    anim.setAlpha(0);
                                    if (voiceRecorder != null) {
                                        voiceRecorder.stopRecording();
                                    }
                                    // Set before onRecordeComplete, so the touch handler skips the
                                    // rest of this press even if sending returns early.
                                    isSend = true;
                                    onRecordeComplete(voiceRecorder.getFilePath());
                                    lastState = false;
                                    endUpdataTalkView();
                                    zoomRoundView(1);
                                    iv_del.setImageResource(R.drawable.trash_close);
                                    round.setImageResource(R.drawable.round1);
                                    talkView.setText("0:00");
                                } else {
                                    talkView.setText(minStr + ":" + secStr);
                                }
                            }
                        }
                    }
                });
            }
        }, 1000, 1000);
    }

    /**
     * Reads both icons' current window positions; the trash rectangle and both centres derived
     * here are what ACTION_MOVE tests and zooms against.
     */
    private void updataViewPosition(MotionEvent v) {
        iv_del.getLocationInWindow(loc);
        micIcon.getLocationInWindow(voice_loc);

        int mWidth = iv_del.getWidth();
        int mHeight = iv_del.getHeight();

        int vWidth = micIcon.getWidth();
        int vHeight = micIcon.getHeight();

        mike_x = voice_loc[0] + vWidth / 2;
        mike_y = voice_loc[1] + vHeight / 2;

        x = loc[0];
        xl = x + mWidth;
        y = loc[1];
        yl = y + mHeight;

        centerX = x + mWidth / 2;
        centerY = y + mHeight / 2;

        System.out.println("x:" + x + ",xl:" + xl + ",y:" + y + ",yl:" + yl + ",event_x:" + v.getRawX() + ",event_y:" + v.getRawY());

    }

    /**
     * A size of 1 restores the ring's resting scale at the end of a gesture.
     */
    final void zoomRoundView(float size) {
        round.setScaleX(size);
        round.setScaleY(size);
        round.invalidate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (MessageActivity) this.getActivity();
        View view = inflater.inflate(R.layout.chat_bottom_voice, null, false);
        micIcon = (ImageView) view.findViewById(R.id.iv_maikefeng);
        // The microphone's background must be an AnimationDrawable, which each press starts and
        // each release stops.
        anim = (AnimationDrawable) micIcon.getBackground();
        iv_del = (ImageView) view.findViewById(R.id.iv_delete_ico);
        micIcon.setOnTouchListener(this);
        talkView = (TextView) view.findViewById(R.id.textView1);
        round = (ImageView) view.findViewById(R.id.iv_round);
        talkInit = getString(R.string.chat_record_voice_init);

        // Created once per view and reused for every press.
        voiceRecorder = new AudioRecorder();
        Long uid = AppSession.getInstance().getSelfId();
        voiceRecorder.init(getActivity().getApplicationContext());

        return view;
    }

    public void onRecordeComplete(String selName) {
        // An empty path stops here, before any message is built.
        if("".equals(selName)) {
            return;
        }

        // Asks the host activity for a new entity with type argument 2; its uuid names the renamed
        // file.
        MessageEntity msgEntity = activity.genCommonMessage(2);

        // Length in whole seconds, capped at 60; start 1000 and end 4500 give 3, so the file
        // becomes <dir>/<uuid>_length3.amr. Under one second a toast is shown and the file keeps
        // its original name.
        long recordeTime = (endTime - startTime) / 1000;
        if (recordeTime > 60) {
            recordeTime = 60;
        }
        if (recordeTime < 1) {
            Toast.makeText(getActivity(), "录音时间太短", Toast.LENGTH_SHORT).show();
            return;
        }

        String newName = voiceRecorder.getRecordDir() + "/" + msgEntity.uuid + "_length" + recordeTime + ".amr";
        File file=new File(selName);
        File newFile=new File(newName);
        file.renameTo(newFile);

        // what = 10 with the entity as obj is passed to the activity's recoreHandler.
        Message msg = new Message();
        msg.what = 10;
        msgEntity.saveDir = newName;
        msgEntity.expand = initVoiceSec(endTime - startTime);
        msg.obj = msgEntity;
        activity.recoreHandler.sendMessage(msg);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each press starts fresh: no auto-send yet, not deleting, positions measured
                // again.
                isSend = false;
                startTime = System.currentTimeMillis();
                updataViewPosition(event);
                talkView.setText("正在录音");
                isDeleting = false;
                anim.setAlpha(0xFF);
                anim.start();
                if (activity != null) {
                    // If starting fails, the recorder is cancelled and false is returned, so this
                    // view receives no further events of the gesture and no timer is started.
                    try {
                        voiceRecorder.startRecording(fileName, getActivity().getApplicationContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (voiceRecorder != null) {
                            voiceRecorder.cancelRecording();
                        }
                        talkView.setText("录音失败");
                        return false;
                    }
                }

                startUpdataTalkView();
                break;
            case MotionEvent.ACTION_MOVE://移动
                // After the auto-send the press has nothing left to track, and the mark stays so
                // that the release does not send again.
                if (isSend) break;
                // Raw touch coordinates are tested against the trash rectangle, and the ring grows
                // as the finger nears the trash.
                boolean state = isPointInTheRec(event.getRawX(), event.getRawY(), x, xl, y, yl);
                float dis = getDis(event.getRawX(), event.getRawY());
                float size = getZoomSize(dis);
                zoomRoundView(size);
                // The delete state changes only when the pointer crosses the rectangle's border,
                // so the icons swap once per crossing.
                if (lastState != state) {
                    lastState = state;
                    //更新删除标志
                    onMotionEventInDel(lastState);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A gesture taken away (by a parent or the system) discards the recording, as a
                // release over the trash icon does.
                if (!isSend) lastState = true;
            case MotionEvent.ACTION_UP://放开
                // Skipped when the timer already sent at tick 60, which has also reset the views.
                if (!isSend) {
                    endTime = System.currentTimeMillis();
                    anim.stop();
                    anim.setAlpha(0);
                    System.out.println("state:" + lastState);
                    // lastState holds whether the last move ended over the trash icon, or the gesture
                    // was cancelled.
                    if (lastState) {
                        //当前为删除状态
                        talkView.setText("已取消");
                        //录音文件删除

                        if (voiceRecorder != null) {
                            voiceRecorder.cancelRecording();
                        }
                    } else {
                        //发送消息
                        //录音文件发送
                        if (voiceRecorder != null && voiceRecorder.isRecording()) {
                            // The recorder is stopped only if still running; the send then uses
                            // whatever path it reports.
                            voiceRecorder.stopRecording();
                        }
                        onRecordeComplete(voiceRecorder.getFilePath());
                    }
                    // Cleared here so the next press does not start in discard state.
                    lastState = false;
                    endUpdataTalkView();
                    zoomRoundView(1);
                    iv_del.setImageResource(R.drawable.trash_close);
                    round.setImageResource(R.drawable.round1);
                }
                break;
        }
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

}
