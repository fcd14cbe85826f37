/*
 * Runs a one-to-one chat screen. It takes the chat partner from intent extras (a contact, a user
 * profile or a stored session), finds or creates that session in the database, loads a page of
 * stored history into ChatMessageAdapter, and sends text, image, location and name-card messages
 * through MessageManager. While the per-target chatting flag is off and little history exists, a
 * scripted opening is built from a question entity: a first message, the other side's question,
 * three answer buttons, and replies that a countdown timer saves later. EventBus subscribers
 * update delivery status and append incoming messages, and ChatCache holds the open session id
 * only while the screen is resumed. The voice, face and plus panels are fragments swapped into one
 * container, with a boolean flag for each.
 */
package com.ixnetor.tongcheng.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.Adapter.ChatMessageAdapter;
import com.ixnetor.tongcheng.Manager.MessageManager;
import com.ixnetor.tongcheng.citydata.AppSession;
import com.ixnetor.tongcheng.citydata.ChatCache;
import com.ixnetor.tongcheng.base.BaseFragmentActivity;
import com.ixnetor.tongcheng.db.DBManager;
import com.ixnetor.tongcheng.doMain.PrivateMessage;
import com.ixnetor.tongcheng.doMain.UserInfo;
import com.ixnetor.tongcheng.entity.ContactsEntity;
import com.ixnetor.tongcheng.entity.LastContactEntity;
import com.ixnetor.tongcheng.entity.MsgQuestionEntity;
import com.ixnetor.tongcheng.entity.PrivateLetterEntity;
import com.ixnetor.tongcheng.entity.Secondmsg;
import com.ixnetor.tongcheng.entity.SessionEntity;
import com.ixnetor.tongcheng.event.MessageEvent;
import com.ixnetor.tongcheng.fragment.ChatButtomMenuFragment;
import com.ixnetor.tongcheng.fragment.ChatFaceMenuFragment;
import com.ixnetor.tongcheng.fragment.ChatVoiceMenuFragment;
import com.ixnetor.tongcheng.im.IMService;
import com.ixnetor.tongcheng.im.MessageEntity;
import com.ixnetor.tongcheng.network.ApiCallback;
import com.ixnetor.tongcheng.network.ServerApi;
import com.ixnetor.tongcheng.task.CountdownTimer;
import com.ixnetor.tongcheng.task.MyOnClockListener;
import com.ixnetor.tongcheng.utils.AppUtils;
import com.ixnetor.tongcheng.utils.LogUtils;
import com.ixnetor.tongcheng.utils.MessageTypeUtils;
import com.ixnetor.tongcheng.utils.PathUtils;
import com.ixnetor.tongcheng.utils.PreferenceUtils;
import com.ixnetor.tongcheng.utils.TitleBar;
import com.ixnetor.tongcheng.view.listview.XListView;
import com.ixnetor.tongcheng.view.listview.XListViewListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

/**
 * The activity is its own listener for several things: the proximity sensor (to switch the audio
 * mode), clicks on the answer and panel buttons, touches on the input box, and the list's
 * pull-to-refresh callbacks.
 */
public class MessageActivity extends BaseFragmentActivity implements
		SensorEventListener, View.OnClickListener, View.OnTouchListener ,XListViewListener{
	/**
	 * The proximity sensor is registered in onResume and unregistered in onPause, so
	 * onSensorChanged only fires while the screen is in front.
	 */
	private Sensor mSensor;
	private SensorManager mSensorManager;
	public AudioManager audioManager;
	private AlertDialog showMyDialog;
	private static final String TAG = MessageActivity.class.getSimpleName();
	/**
	 * Read in getMsgHistory from the preference key "isChatMsg" plus targetId. When true, the
	 * scripted opening is skipped and the input bar is shown at once.
	 */
	private boolean isChatMsg = false;
	
	// 发送按钮
	TextView chatSend;
	// 更多按钮，语音，表情，类容输入框
	ImageView add, voice, face;
	/**
	 * Bound to the same view id as the plus button (chat_caia).
	 */
	ImageView imageMore;
	/**
	 * Found by the same id as et, so textedit and et are one view; the send button reads its text
	 * through textedit.
	 */
	EditText textedit;
	// 消息输入框
	public EditText et;
	// 加号按钮展示内容
	LinearLayout buttomLayout;
	// 聊天用户回复选择,底部控制按钮布局
	LinearLayout buttomlayout, ll_buttons;
	// 底部按钮
	ChatButtomMenuFragment buttomMenu;
	// 录音
	ChatVoiceMenuFragment voiceMenu;
	// 表情
	ChatFaceMenuFragment faceMenu;
	/**
	 * One manager swaps the voice, face and plus panels into the chat_buttom_layout container.
	 * cleanLayoutFragment removes whatever is attached.
	 */
	FragmentManager fragmentManager;
	// 用来获取摄像头拍照时的照片
	File picTempFile;
	// onlsit聊天相关
	public XListView lv;
	/**
	 * Holds both MessageEntity items and other item kinds. Loops over getItems() check instanceof
	 * before they cast.
	 */
	public ChatMessageAdapter adapter;

	InputMethodManager inputMethodManager;

	private IMService imService;
	/**
	 * Set by checkMsgType before anything else reads it. It keys the session lookup, the question
	 * and private-letter rows, and the preference flag.
	 */
	public long targetId;
	private String targetName, targetAvatar;

	/**
	 * Stamped as fromId on every message built by genCommonMessage, and as toId on messages built
	 * for the other side.
	 */
	public long selfId;
	private String selfAvatar;
	private String selfName;
	SessionEntity session;
	PrivateMessage private_Message;

	public File voiceTempFile;
	/**
	 * Holds the last player created by playVoice. A new call to playVoice releases it first, and
	 * onDestroy releases it too.
	 */
	MediaPlayer player;
	public boolean isPlayVoice;
	/**
	 * Each panel flag is set to true inside a runnable that runs 300 ms after the click, so it
	 * trails the commit. It is cleared by the same button's toggle or by a touch on the input box.
	 */
	boolean isShowingVoice = false;
	boolean isShowingButtomMenu = false;
	boolean isShowingFaceMenu = false;
	boolean isEditOpen = true;

	UserInfo userInfo;
	private ContactsEntity contacts;
	
	/**
	 * Compared against requestCode in onActivityResult. The result codes checked under it (copy 1,
	 * delete 2) share numbers with some request codes, but they are only compared inside this
	 * branch.
	 */
	public static final int REQUEST_CODE_CONTEXT_MENU = 1;
	private static final int REQUEST_CODE_MAP = 2;
	private static final int REQUEST_CODE_NAMECARD = 3;
	/**
	 * Filled by the answer-choice clicks: myMsg is the user's saved answer, and otherMsg is the
	 * robot reply that saveLastMsg saves after a delay.
	 */
	private MessageEntity myMsg, otherMsg;
	/**
	 * Delay in seconds for the robot reply. updateChoiceBtn sets it from robot_resulttime and
	 * falls back to 15 when the value does not parse; saveLastMsg waits 1000 * time ms.
	 */
	private int time = 0;
	/**
	 * Bound to the main looper so that the delayed scroll in freshListView always touches views on
	 * the UI thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper());
	private int userId;
	private double distance;

	/**
	 * setVipRespance sets this to true on entry. Image sends call setVipRespance only while it is
	 * false, so repeated image sends schedule the vip reply at most once per activity instance.
	 */
	boolean isAddVIPResult = false;
	// 输入框上级布局设计按钮容器
	ArrayList<View> buttons = new ArrayList<View>();
	// 发送案件，加号键，判断切换按钮,默认false//
	boolean canSend = false;
	private RelativeLayout rl_isVip;
	private TextView tv_chongzhi;

	MsgQuestionEntity privateMessage;

	/**
	 * Both default to 1. checkMsgType changes msgType to 2 only for a session of type 2.
	 * sessionType is never reassigned, so genSession always looks up and creates type 1 sessions.
	 */
	private int msgType = 1;
	private int sessionType = 1;

	private LinearLayout ll_choice;
	private TextView choice1, choice2, choice3;

	/**
	 * History paging. Page 0 is loaded in onCreate with 20 rows per page; onRefresh advances
	 * pageNo.
	 */
	private int pageNo = 0;
	private int pageSize = 20;
	private boolean appInBackground = false;

	/**
	 * Passed as the second argument of CountdownTimer.start in saveLastMsg.
	 */
	private static final int VALUE = 0;
	private static final int VALUE1 = 1;
	/**
	 * The adapter count minus one taken before a history page is added. getMsgHistory uses it to
	 * set the list position when isBoottom is false.
	 */
	private int mPosition;

	private RotateAnimation animation;

	/**
	 * The text-based ClipboardManager. RESULT_CODE_COPY writes the chosen message's content to it.
	 */
	private ClipboardManager clipboard;

	// 按创建时间排序消息
	Comparator<MessageEntity> comparator = new Comparator<MessageEntity>() {

		@Override
		public int compare(MessageEntity lhs, MessageEntity rhs) {
			// Compares the two longs directly instead of subtracting, so a large createTime gap
			// cannot overflow into a wrong sign. For example, 5 vs 9 gives -1 and 9 vs 9 gives 0.
			return lhs.createTime < rhs.createTime ? -1
					: (lhs.createTime > rhs.createTime ? 1 : 0);
		}
	};

	/**
	 * Created on the thread that builds the activity, which is the main thread. A Message with
	 * what 10 and a MessageEntity in obj is shown and handed to MessageManager as an audio upload
	 * for the current session.
	 */
	public Handler recoreHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Any other what value is ignored apart from the base handling.
			if (msg.what == 10) {
				adapter.addMessage((MessageEntity) msg.obj);
				MessageManager.getInstance().submitAudioTask(session, (MessageEntity) msg.obj);
				adapter.notifyDataSetChanged();
				freshListView();
			}
			super.handleMessage(msg);
		}
	};


	private void checkIntent() {
		Intent intent = getIntent();
		// getExtras() returns null for an intent without extras, so this line needs the launching
		// intent to carry at least one extra. userInfo itself may be absent and stay null.
		userInfo = (UserInfo) intent.getExtras().getSerializable(
				"userInfo");

		// 联系人详情
		contacts = (ContactsEntity) intent
				.getSerializableExtra("contacts_info");
		
		session = (SessionEntity) intent
				.getSerializableExtra("session_info");
		// True makes finish() open MainActivity_ when that activity is already running.
		appInBackground = intent.getBooleanExtra(
				"app_run_background", false);
	}

	private void checkMsgType() {
		// Precedence: contact values come first; userInfo then overrides them. Session values
		// apply only when userInfo is null, and they overwrite a contact's id, name and avatar
		// while keeping the contact's distance.
		if (contacts != null) {
			targetId = contacts.userId;
			msgType = 1;
			sessionType = 1;
			targetName = contacts.nickname;
			targetAvatar = getAvatar(contacts.avatar);
			distance = contacts.distance;
		}
		
		if (userInfo != null) {
			targetId = userInfo.user_id;
			msgType = 1;
			sessionType = 1;
			targetName = userInfo.nickname;
			targetAvatar = userInfo.avatar;
		}else if (session != null) {
			targetId = session.targetId;
			targetAvatar = session.avatar;
			targetName = session.name;

			// Only msgType follows the stored session type. Values other than 1 and 2 keep the
			// default 1.
			if (session.sessionType == 2) {
				msgType = 2;
			} else if (session.sessionType == 1) {
				msgType = 1;
			}

		}
		// Needs buttomMenu, so onCreate creates the fragments before it calls this method.
		buttomMenu.initChatMenu(msgType);
		// A missing name becomes "", so targetName is never null after this point.
		if (!TextUtils.isEmpty(targetName)) {
			initHead(targetName);
		} else {
			targetName = "";
			initHead(targetName);
		}

	}

	// 清除fragment
	final void cleanLayoutFragment() {
		// Removes every attached fragment, each in its own commit. The support library may return
		// null here when nothing was added, and that case skips the animation as well. The panel
		// flags are not reset here; callers do that.
		List<Fragment> fragments = fragmentManager.getFragments();
		if (fragments != null) {
			for (Fragment fragment : fragments) {
				if (fragment != null) {
					fragmentManager.beginTransaction().remove(fragment)
							.commit();
				}
			}
			// The rotate-open animation on the plus button plays only if the plus menu was marked
			// as open.
			showCloseButtomMenuAnim();
		}
	}

	final void closeEditText(boolean isReset) {
		if (isReset) {
			// Clearing the text fires the TextWatcher, which sets canSend to false and brings back
			// the plus button.
			et.setText("");
		}
		if (et.isFocused()) {
			et.clearFocus();
		}
		// Hides the keyboard for whichever window holds et, whether or not it was showing.
		inputMethodManager.hideSoftInputFromWindow(et.getWindowToken(),
				0);
		isEditOpen = false;
	}

	final void closeShowButtons() {
		ll_buttons.setVisibility(View.GONE);
	}

	/**
	 * Marks the session read and the message read and owned by the logged-in user. It stamps
	 * timestamp with now and leaves createTime, which callers may have backdated, as it is.
	 */
	private void fillMessageAndSession(SessionEntity sessionInfo,
			MessageEntity msg) {
		sessionInfo.updateTime = msg.createTime;
		sessionInfo.status = msg.status;
		sessionInfo.unReadCount = 0;
		msg.timestamp = AppUtils.currentTimestamp();
		msg.sessionId = sessionInfo.sessionId;
		msg.isRead = 1;
		msg.ownerId = AppSession.getInstance().getSelfId();
	}


	// 初始化输入框内部按钮状态
	private void findbuttons() {
		// The list keeps the four input-bar controls in left-to-right order: voice, text box,
		// face, plus.
		voice = (ImageView) findViewById(R.id.accachat_footer_svoice);
		buttons.add(voice);
		textedit = (EditText) findViewById(R.id.chat_et_sendmessage);
		buttons.add(textedit);
		face = (ImageView) findViewById(R.id.chat_face);
		buttons.add(face);
		add = (ImageView) findViewById(R.id.chat_caia);
		buttons.add(add);
	}

	/**
	 * Builds a name-card JSON object with the keys user_id, avatar, nickname and profession. The
	 * avatar is cut down to the first parsed URL, or "" when the value is not a URL list.
	 */
	private String genNameCard(ContactsEntity contact) {
		Map<String, Object> namecard = new HashMap<String, Object>();
		namecard.put("user_id", contact.userId);
		namecard.put("avatar", getAvatar(contact.avatar));
		namecard.put("nickname", contact.nickname);
		namecard.put("profession", contact.profession);
		return new Gson().toJson(namecard);
	}


	private void genSession() {
		// Runs only when no session came in the intent. It looks for a stored session of this
		// target and type first, and builds a new one only when none exists.
		if (session == null) {
			session = DBManager.getInstance().getSession(targetId, sessionType);
			if (session == null) {
				if (contacts != null) {
					// A contact card is added only for a brand-new session opened from a contact.
					// It is shown in the adapter but not saved.
					showContactsInfo();
				}
				session = new SessionEntity();
				// A new session gets a random UUID id, deleteFlag 1, status 2 and no unread
				// messages, and is saved at once, so later message saves can refer to its
				// sessionId.
				session.sessionId = UUID.randomUUID().toString();
				session.targetId = targetId;
				session.name = targetName;
				session.avatar = targetAvatar;
				session.sessionType = sessionType;
				session.deleteFlag = 1;
				session.isBlocked = 0;
				session.recentMsg = "";
				session.status = 2;
				session.unReadCount = 0;
				session.updateTime = System.currentTimeMillis();
				DBManager.getInstance().saveSession(session);
			}
		}
	}

	private String getAvatar(String avatar) {
		// For an avatar value that is a URL list, returns the first entry; for any other value,
		// returns "".
		return AppUtils.isUrlList(avatar) ? AppUtils.parseUrls(avatar)[0] : "";
	}

	/**
	 * 获取第N页消息记录 分页重就数据库取出 加入adapter队列,并通知刷新
	 */
	private void getMsgHistory(boolean isBoottom) {
		// The flag is kept per target, so each chat partner has its own switch for the scripted
		// opening.
		isChatMsg = PreferenceUtils.getBoolean(mContext, "isChatMsg"+targetId, false);
		LogUtils.debug("是否聊天", isChatMsg+"");
		
		
		List<MessageEntity> messages = DBManager.getInstance().getMessages(
				session.sessionId, pageNo, pageSize);
		if (messages!=null) {
			LogUtils.debug("历史消息", messages.size()+"");
		}
		// While the flag is off, short histories are replaced by the scripted opening, and the
		// method returns before adding any rows. For users whose sex is not 2, fewer than 3 rows
		// load the stored question (then setData) or fetch it from the server. For sex 2 the limit
		// is 2 rows and the server is always asked.
		if (messages != null) {
			if (!isChatMsg) {
				if (AppSession.getInstance().getUser().sex != 2) {
					if (messages.size() < 3) {
						privateMessage = DBManager.getInstance()
								.getMsgQuestion(targetId);
						if (privateMessage != null) {
							setData();
							return;
						} else {
							getPrivateDetail(targetId);
							return;
						}

					}
					if (messages.size() >= 3) {
						buttomlayout.setVisibility(View.VISIBLE);
					}

				} else {
					// For sex 2 with exactly 2 rows, this branch already shows the input bar; the
					// check for 3 or more below repeats it.
					if (messages.size() < 2) {
						getPrivateDetail(targetId);
						return;
					} else {
						buttomlayout.setVisibility(View.VISIBLE);
					}
					if (messages.size() >= 3) {
						buttomlayout.setVisibility(View.VISIBLE);
					}
				}

			} else {
				buttomlayout.setVisibility(View.VISIBLE);
			}

			// Example: with 5 items before and 20 added, mPosition is 4 and the non-bottom
			// selection is 25 - 4 - 1 = 20.
			mPosition = adapter.getCount() - 1;
			adapter.addMessages(true, messages);
			// The first load passes true and jumps to the newest item.
			if (isBoottom) {
				adapter.notifyDataSetChanged();
				lv.setSelection(adapter.getCount() - 1);
			} else {
				adapter.notifyDataSetChanged();
				lv.setSelection(adapter.getCount() - mPosition - 1);
			}
		}

	}

	// 公共对方消息(各种消息体)
	final MessageEntity getOhterMsg(String str, int timerType) {
		MessageEntity msg;
		// Only "mp3" or "MP3" counts as audio; a mixed case such as "Mp3" falls through to text.
		// Audio messages get type 2 and a fixed sec value of 10 in expand.
		if (str.contains("mp3") || str.contains("MP3")) {
			Gson gson = new GsonBuilder().enableComplexMapKeySerialization()
					.create();
			msg = genCommonMessage(2);
			Map<String, Object> secObj = new HashMap<String, Object>();
			secObj.put("sec", 10);
			msg.setExpand(gson.toJson(secObj));

		} else {
			msg = genCommonMessage(0);
		}

		// Addresses are swapped relative to genCommonMessage, so the adapter draws the message as
		// coming from the target.
		msg.fromId = targetId;
		msg.toId = selfId;
		msg.avatar = targetAvatar;
		msg.fromName = targetName;
		msg.content = str;
		// timerType 1 stamps userInfo.time (userInfo must be set) and saves at once. timerType 2
		// stamps now plus time, using 15 when time is still 0, and records it as the last contact's
		// time without saving. The saving is left to saveLastMsg. Other values stamp now and do
		// not save.
		if (timerType == 1) {
			msg.createTime = userInfo.time;
			saveMsg(msg);
		} else if (timerType == 2) {
			time = time == 0 ? 15 : time;
			msg.createTime = System.currentTimeMillis() + (time);
			DBManager.getInstance().updateLastContactTime(msg.createTime,
					msg.fromId);
		} else {
			msg.createTime = System.currentTimeMillis();
		}
		return msg;
	}

	private void getPrivateDetail(long uid) {
		// The progress dialog is dismissed on success. onError hands the error to netError.
		showLoadingProgressDialog();
		ServerApi.getPrivateMsgDetail(uid, "",
				new ApiCallback<JsonObject>() {

					@Override
					protected void onError(VolleyError e) {
						netError(e);
					}

					@Override
					public void onSuccess(JsonObject json) {
						PrivateMessage result = AppUtils.fromJson(json.toString(), PrivateMessage.class);
						dismissProgressDialog();
						// The server's profile replaces any userInfo taken from the intent. Later
						// calls to setMyMsg, saveLastMsg and getDetailFailed read this copy.
						userInfo = result.userInfo;
						if (userInfo != null) {
							if (result != null) {
								if (AppSession.getInstance().getUser().sex == 2) {
									// 搜索返回数据是否存在
									if (!TextUtils.isEmpty(result.firstmsg)
											&& !TextUtils
													.isEmpty(result.firstmsg_time)) {
										private_Message = result;
										if (private_Message.secondmsg != null && !TextUtils
												.isEmpty(private_Message.secondmsg.vip_resulttiem)) {
											DBManager
													.getInstance()
													.setPrivateLetterContent(
															userInfo.nickname,
															userInfo.avatar,
															userInfo.user_id,
															userInfo.age,
															userInfo.shengao,
															userInfo.local,
															userInfo.profession,
															userInfo.content_ask,
															result.vip_resulttiem,
															"0",
															AppUtils.parseTimeMillis(result.firstmsg_time),
															false,
															result.secondmsg.vip_resulttiem);
										} else {
											DBManager
													.getInstance()
													.setPrivateLetterContent(
															userInfo.nickname,
															userInfo.avatar,
															userInfo.user_id,
															userInfo.age,
															userInfo.shengao,
															userInfo.local,
															userInfo.profession,
															userInfo.content_ask,
															result.vip_resulttiem,
															"0",
															AppUtils.parseTimeMillis(result.firstmsg_time),
															false, "");
										}
										// The last-contact time is moved to the parsed
										// vip_resulttiem of the reply, for the reply's to_user_id.
										DBManager
												.getInstance()
												.updateLastContactTime(
														AppUtils.parseTimeMillis(result.vip_resulttiem),
														result.to_user_id);
										// The opening message is saved as the user's own, with its
										// time taken from private_Message.msg_time, or from
										// userInfo.time minus three minutes when msg_time is
										// empty.
										adapter.addMessage(setMyMsg(
												private_Message.firstmsg, 1));
										saveLastContectInfo();

									} else {
										getDetailFailed();
									}
								} else {
									// 搜索返回数据是否存在
									if (!TextUtils.isEmpty(result.firstmsg)
											&& !TextUtils
													.isEmpty(result.chose_question)) {
										// A chose_question equal to the literal text "null" counts
										// as no question. Only the other case builds a Secondmsg,
										// stores the question entity under targetId, and lets
										// setData show the three answer buttons.
										if (!result.chose_question
												.equals("null")) {
											privateMessage = new MsgQuestionEntity();
											privateMessage.firstmsg = result.firstmsg;
											privateMessage.vip_result = result.vip_result;
											privateMessage.vip_resulttiem = result.vip_resulttiem;
											privateMessage.msg_time = result.msg_time;
											privateMessage.min_num = result.min_num;
											privateMessage.secondmsg = setMsgEntity(result);
											DBManager
													.getInstance()
													.setPrivateLetterContent(
															userInfo.nickname,
															userInfo.avatar,
															userInfo.user_id,
															userInfo.age,
															userInfo.shengao,
															userInfo.local,
															userInfo.profession,
															userInfo.content_ask,
															result.min_num,
															"0",
															AppUtils.parseTimeMillis(result.firstmsg_time),
															false,
															result.chose_question);
											DBManager.getInstance().saveMsgQuestion(targetId, privateMessage);
											setData();
										} else {
											privateMessage = new MsgQuestionEntity();
											privateMessage.firstmsg = result.firstmsg;
											privateMessage.secondmsg = null;
											privateMessage.min_num = result.min_num;
											privateMessage.msg_time = result.msg_time;
											privateMessage.vip_result = result.vip_result;
											privateMessage.vip_resulttiem = result.vip_resulttiem;
											DBManager
													.getInstance()
													.setPrivateLetterContent(
															userInfo.nickname,
															userInfo.avatar,
															userInfo.user_id,
															userInfo.age,
															userInfo.shengao,
															userInfo.local,
															userInfo.profession,
															userInfo.content_ask,
															result.min_num,
															"0",
															AppUtils.parseTimeMillis(result.firstmsg_time),
															false, "");
											adapter.addMessage(setMyMsg(
													privateMessage.firstmsg, 1));
											adapter.notifyDataSetChanged();
											buttomlayout.setVisibility(View.VISIBLE);
										}
									} else if (!TextUtils
											.isEmpty(result.firstmsg)
											&& !TextUtils
													.isEmpty(result.vip_result)
											&& !TextUtils
													.isEmpty(result.vip_resulttiem)) {
										privateMessage = new MsgQuestionEntity();
										privateMessage.firstmsg = result.firstmsg;
										privateMessage.secondmsg = null;
										privateMessage.min_num = result.min_num;
										privateMessage.msg_time = result.msg_time;
										privateMessage.vip_result = result.vip_result;
										privateMessage.vip_resulttiem = result.vip_resulttiem;
										DBManager
												.getInstance()
												.setPrivateLetterContent(
														userInfo.nickname,
														userInfo.avatar,
														userInfo.user_id,
														userInfo.age,
														userInfo.shengao,
														userInfo.local,
														userInfo.profession,
														userInfo.content_ask,
														result.min_num,
														"0",
														AppUtils.parseTimeMillis(result.firstmsg_time),
														false, "");
										adapter.addMessage(setMyMsg(
												privateMessage.firstmsg, 1));
										adapter.notifyDataSetChanged();
										buttomlayout.setVisibility(View.VISIBLE);
									} else if (!TextUtils
											.isEmpty(result.firstmsg)
											&& !TextUtils
													.isEmpty(result.vip_result)) {
										privateMessage = new MsgQuestionEntity();
										privateMessage.firstmsg = result.firstmsg;
										privateMessage.secondmsg = null;
										privateMessage.min_num = result.min_num;
										privateMessage.msg_time = result.msg_time;
										privateMessage.vip_result = result.vip_result;
										privateMessage.vip_resulttiem = result.vip_resulttiem;
										DBManager
												.getInstance()
												.setPrivateLetterContent(
														userInfo.nickname,
														userInfo.avatar,
														userInfo.user_id,
														userInfo.age,
														userInfo.shengao,
														userInfo.local,
														userInfo.profession,
														userInfo.content_ask,
														result.min_num,
														"0",
														AppUtils.parseTimeMillis(result.firstmsg_time),
														false, "");
										adapter.addMessage(setMyMsg(
												privateMessage.firstmsg, 1));
										adapter.notifyDataSetChanged();
										buttomlayout.setVisibility(View.VISIBLE);
									} else {
										getDetailFailed();
									}
								}
								// Runs after every branch of the profile-present path, including
								// those that called getDetailFailed. The unread count is zeroed
								// and a last-contact row is created if none exists.
								session.unReadCount = 0;
								DBManager.getInstance().saveSession(session);
								saveLastContectInfo();
							} else {
								getDetailFailed();
							}
						} else {
							getDetailFailed();
						}
					}

					// Copies the question, the three choices and the robot and user answers into a
					// Secondmsg. robot_result_time becomes robot_resulttime, the delay that
					// updateChoiceBtn parses.
					private Secondmsg setMsgEntity(PrivateMessage result) {
						Secondmsg secondmsg = new Secondmsg();
						secondmsg.chose_question = result.chose_question;
						secondmsg.chose1 = result.chose1;
						secondmsg.chose2 = result.chose2;
						secondmsg.chose3 = result.chose3;
						secondmsg.robot_result = result.robot_result;
						secondmsg.robot_result1 = result.robot_result1;
						secondmsg.robot_result2 = result.robot_result2;
						secondmsg.robot_result3 = result.robot_result3;
						secondmsg.user_result1 = result.user_result1;
						secondmsg.user_result2 = result.user_result2;
						secondmsg.user_result3 = result.user_result3;
						secondmsg.robot_resulttime = result.robot_result_time;
						secondmsg.vip_resulttiem = result.vip_resulttiem;
						secondmsg.vip_result = result.vip_result;
						return secondmsg;
					}

					private void getDetailFailed() {
						// Acts only when a profile was received. It zeroes the session's unread
						// count and closes the screen.
						if (userInfo != null) {
							if (session != null && session.unReadCount >= 0) {
								session.unReadCount = 0;
								DBManager.getInstance().saveSession(session);
							}
							finish();
						}
					}
				});
	}

	@Subcriber
	private void handleMsgAckStatus(MessageEvent event) {
		// Both ack outcomes go through the same path. The event's message supplies the new status,
		// which is copied onto the shown item with the same uuid.
		if (event.getEvent() == MessageEvent.Event.ACK_MESSAGE_FAIL
				|| event.getEvent() == MessageEvent.Event.ACK_MESSAGE_SUCCESS) {
			List<Object> items = adapter.getItems();
			MessageEntity msg = event.getMessage();
			for (Object object : items) {
				// Non-message rows in the adapter are skipped before the cast.
				if (!(object instanceof MessageEntity)) {
					continue;
				}

				MessageEntity entity = (MessageEntity) object;
				if (entity.uuid.equals(msg.uuid)) {
					entity.status = msg.status;
					// Only the first matching uuid is updated. The list is redrawn even when no
					// item matched.
					break;
				}
			}

			adapter.notifyDataSetChanged();
		}
	}

	@Subcriber
	private void handleMsgReceive(MessageEvent event) {
		if (event.getEvent() != MessageEvent.Event.CHAT_MESSAGE_RECV) {
			return;
		}

		// The local variable shadows the field. The field is read through this.session below.
		SessionEntity session = event.getSession();
		if (session == null) {
			return;
		}

		String sessionId = session.getSessionId();
		// Messages for other sessions are dropped. If this screen has no session yet, messages for
		// any session are accepted.
		if (this.session != null && !sessionId.equals(this.session.sessionId)) {
			return;
		}

		MessageEntity msg = event.getMessage();
		if (msg == null) {
			return;
		}

		// Incoming messages are only shown here; this method does not save them.
		adapter.addMessage(msg);
		adapter.notifyDataSetChanged();
		freshListView();
	}

	// 初始化标题
	private void initHead(String name) {
		new TitleBar(getWindow().getDecorView())
				.setLeftImage(R.drawable.nav2_icon_back)
				.setLeftClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				}).setTitle(name).show();
	}

	private void initView() {
		// Needs targetName and targetAvatar from checkMsgType, so onCreate calls checkMsgType
		// first. userInfo is passed as it stands at this point, which may be null.
		adapter = new ChatMessageAdapter(this, selfId, targetName, selfAvatar,
				targetAvatar, userInfo);
		lv.setAdapter(adapter);
		et.setOnTouchListener(this);
		// 底部加好按钮监听
		et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Text in the box swaps the plus button for the send button; an emptied box swaps it back.
				canSend = s.length() > 0;
				updataSendButton();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void openEditText() {
		// Only takes focus. refreshState opens the keyboard after calling this.
		isEditOpen = true;
		et.requestFocus();
	}

	private final View.OnTouchListener listViewOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			// Returning false leaves scrolling and item clicks to the list itself.
			return false;
		}

	};

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}



	
	final void refreshState(int btnViewID) {
		// Every button except the face button clears the typed text when panels close the
		// keyboard, so a half-typed message survives a switch to the emoji panel.
		boolean isClose = btnViewID == R.id.chat_face ? false : true;
		// If any panel is marked open, the keyboard is hidden; otherwise the input box is focused
		// and the keyboard is shown. The list is then scrolled to the bottom in both cases.
		if (isShowingButtomMenu || isShowingFaceMenu || isShowingVoice) {
			closeEditText(isClose);
		} else {
			openEditText();
			inputMethodManager.showSoftInput(et, 0);
		}
		freshListView();
	}

	final void saveLastContectInfo() {
		// Needs a private-letter row for targetId, because its fields are read without a null
		// check.
		PrivateLetterEntity privateLetterEntity = DBManager.getInstance()
				.getPrivateLetter(targetId);
		LastContactEntity letterEntity = new LastContactEntity();
		letterEntity.age = privateLetterEntity.age;
		letterEntity.avatar = privateLetterEntity.avatar;
		letterEntity.user_id = privateLetterEntity.user_id;
		letterEntity.shengao = privateLetterEntity.shengao;
		letterEntity.local = privateLetterEntity.local;
		letterEntity.nickname = privateLetterEntity.nickname;
		letterEntity.time = privateLetterEntity.time;
		LastContactEntity lastContact = DBManager.getInstance().getLastContact(targetId);
		// A last-contact row is created only when none exists for this target; an existing row is
		// left unchanged.
		if (lastContact == null) {
			DBManager.getInstance().saveLastContact(letterEntity);
		}
	}

	final void saveLastMsg(final MessageEntity msg, final int times, final int status) {
		// The delay is times seconds; for example, 15 gives 15000 ms. The save and all the
		// follow-up work run when the timer fires, not when this method is called.
		new CountdownTimer(1000 * times, new MyOnClockListener() {

			@Override
			public void onTimerTriggered(boolean isFirstCall) {
				saveMsg(msg);
				PrivateLetterEntity entity = DBManager.getInstance()
						.getPrivateLetter(targetId);
				// A vip reply is considered only when the private-letter row carries one.
				// setVipRespance also checks stored messages for the same text, so the same reply
				// is not saved twice.
				if (!TextUtils.isEmpty(entity.vipResult)) {
					if (AppSession.getInstance().getUser().sex == 2) {
						// parseInt throws on an empty or non-numeric value. A value of 0, or no
						// server object (a chat opened on stored history fetches none), means no
						// vip reply is scheduled. Sex 2 reads the server object; other users
						// reload the question from the database.
						if (private_Message != null && private_Message.secondmsg != null
								&& Integer.parseInt(private_Message.secondmsg.vip_resulttiem) != 0) {
							setVipRespance();
						}
					} else {
						privateMessage = DBManager.getInstance()
								.getMsgQuestion(targetId);
						if (!TextUtils
								.isEmpty(privateMessage.secondmsg.vip_resulttiem)
								&& Integer
										.parseInt(privateMessage.secondmsg.vip_resulttiem) != 0) {
							setVipRespance();
						}

					}
				}
				// Set on every run, so the question is reloaded when this target's chat is next
				// opened.
				DBManager.getInstance().updateQuestionNeedLoad(targetId, true);
				// Only status 1 rewrites the private-letter content, stamped now. Status 2 skips
				// this.
				if (status == 1) {
					DBManager
							.getInstance()
							.setPrivateLetterContent(
									userInfo.nickname,
									userInfo.avatar,
									userInfo.user_id,
									userInfo.age,
									userInfo.shengao,
									userInfo.local,
									userInfo.profession,
									userInfo.content_ask,
									String.valueOf(times),
									privateMessage.secondmsg.chose_question,
									System.currentTimeMillis(), true,
									privateMessage.secondmsg.vip_result);
					saveLastContectInfo();
				}

				// 回答问题后，收到回复，mainPage需要更新状态！
				EventBus.getDefault().post("1",
						"buttom.tag.update.unread.msg");
				EventBus.getDefault().post(
						"",
						"privateletterfragment.tag.list.refush");

			}
		}).start(false, VALUE);
	}

	/**
	 * Only the stored JSON in expand is built here. The database write at the end inserts a new
	 * row when msg.id is null or not positive, saves the returned id back into the message, and
	 * updates the row otherwise.
	 */
	private void saveMessage(MessageEntity msg) {
		String content = msg.getContent();
		if (!"".equals(content) && msg.getDisplayType() == 1) { // 判断图片
			// Image size is read from the content between "_size" and the last four characters.
			// For example, "a_size640x480.jpg" gives the substring (6, 13), which is "640x480", so
			// imgw is 640 and imgh is 480.
			String wh = content.substring(content.indexOf("_size") + 5,
					content.length() - 4);
			String[] wh_arr = wh.split("x");
			Gson gson = new GsonBuilder().enableComplexMapKeySerialization()
					.create();
			Map<String, Object> whObj = new HashMap<String, Object>();
			if (wh_arr.length == 2 && AppUtils.isNumeric(wh_arr[0])
					&& AppUtils.isNumeric(wh_arr[1])) {
				whObj.put("imgw", Integer.parseInt(wh_arr[0]));
				whObj.put("imgh", Integer.parseInt(wh_arr[1]));
				msg.setExpand(gson.toJson(whObj));
			}
			// The 200 by 200 default applies only when parsing failed and expand was empty. A size
			// already set from the file, as in initImageWH, is kept.
			if (TextUtils.isEmpty(msg.getExpand())) { // 给默认值
				whObj.put("imgw", 200);
				whObj.put("imgh", 200);
				msg.setExpand(gson.toJson(whObj));
			}
		} else if (!"".equals(content) && msg.getDisplayType() == 2) { // 语音
			String wh = content.substring(content.indexOf("_length") + 7,
					content.length() - 4);
			Gson gson = new GsonBuilder().enableComplexMapKeySerialization()
					.create();
			Map<String, Object> secObj = new HashMap<String, Object>();
			if (AppUtils.isNumeric(wh)) {
				secObj.put("sec", Integer.parseInt(wh));
			} else {
				secObj.put("sec", 0);
			}
		}
		if (msg.id != null && msg.id > 0) {
			DBManager.getInstance().updateMessage(msg);
		} else {
			msg.setCreateTime(msg.createTime);
			msg.setId(DBManager.getInstance().saveMessage(msg));
		}
	}

	final void saveMsg(MessageEntity msg) {
		// The order matters: the session is stamped and saved first, and then the message is
		// written with that session's id.
		fillMessageAndSession(session, msg);
		updateSession(session, msg);
		saveMessage(msg);
	}
	

	// 向对方索要评价
	private void sendAppraiseMessage() {
		// Type 7 with display type 8 marks a request for a rating. It is shown first and then
		// sent.
		MessageEntity entity = genCommonMessage(0);
		entity.content = "对我的服务做个评价吧";
		entity.ext = "向对方索要评价";
		entity.type = 7;
		entity.displayType = 8;
		adapter.addMessage(entity);
		adapter.notifyDataSetChanged();
		MessageManager.getInstance().sendChatMessage(session, entity);
	}

	private void sendImageMessage(String filePath) {
		// Users whose sex is not 2 need a non-zero vip_level; otherwise letterMonthActivity opens
		// and nothing is sent. Sex 2 users without vip need an avatar and a non-zero pic_auth. The
		// three sending blocks below are otherwise the same.
		if (2 != AppSession.getInstance().getUser().sex) {
			if (0 == AppSession.getInstance().getUser().vip_level) {
				closeEditText(true);
				intent2Activity(letterMonthActivity.class, false);
			} else {
				MessageEntity entity = genCommonMessage(1);
				entity.saveDir = filePath;
				// expand holds the pixel size read from the file itself, so saveMessage does not
				// need to parse it from the content.
				entity.expand = initImageWH(filePath);
				MessageManager.getInstance().submitImageTask(session, entity);
				adapter.addMessage(entity);
				adapter.notifyDataSetChanged();
				freshListView();
				saveLastContectInfo();
				if (!isAddVIPResult) {
					setVipRespance();
				}
			}
		} else {
			if (AppSession.getInstance().getUser().vip_level == 0) {
				// 用户还未上传头像
				if (TextUtils.isEmpty(AppSession.getInstance().getUser().avatar)) {
					showYuYinDialog("温馨提示", "请先上传您的头像,才能畅聊!", 1);
				} else {
					if (AppSession.getInstance().getUser().pic_auth != 0) {
						MessageEntity entity = genCommonMessage(1);
						entity.saveDir = filePath;
						entity.expand = initImageWH(filePath);
						MessageManager.getInstance().submitImageTask(session,
								entity);
						adapter.addMessage(entity);
						adapter.notifyDataSetChanged();
						freshListView();
						saveLastContectInfo();
						if (!isAddVIPResult) {
							setVipRespance();
						}
					} else {
						showToast("您的头像正在审核中....");
					}
				}
			} else {
				MessageEntity entity = genCommonMessage(1);
				entity.saveDir = filePath;
				entity.expand = initImageWH(filePath);
				MessageManager.getInstance().submitImageTask(session, entity);
				adapter.addMessage(entity);
				adapter.notifyDataSetChanged();
				freshListView();
				saveLastContectInfo();
				if (!isAddVIPResult) {
					setVipRespance();
				}
			}
		}
	}

	// 发送坐标位置
	private void sendLocationMessage(String address, String location) {
		// Type 5: the human-readable address goes in content and the location string in ext.
		MessageEntity entity = genCommonMessage(5);
		entity.content = address;
		entity.ext = location;
		adapter.addMessage(entity);
		MessageManager.getInstance().sendChatMessage(session, entity);
		adapter.notifyDataSetChanged();
		et.setText("");
		freshListView();
	}

	// 发送名片
	private void sendNameCardMessage(ContactsEntity item) {
		// Type 6: content is the JSON from genNameCard.
		MessageEntity entity = genCommonMessage(6);
		entity.content = genNameCard(item);
		adapter.addMessage(entity);
		MessageManager.getInstance().sendChatMessage(session, entity);
		adapter.notifyDataSetChanged();
		et.setText("");
		freshListView();
	}

	final void setData() {
		// Rebuilds the scripted opening from the question entity that matches the user's sex.
		// Stored rows are cleared first when there are exactly 2 (1 for sex 2); the messages built
		// below are saved again through setMyMsg and getOhterMsg.
		if (AppSession.getInstance().getUser().sex != 2) {
			List<MessageEntity> messages = DBManager.getInstance().getMessages(
					session.sessionId, pageNo, pageSize);
			if (messages.size() == 2) {
				DBManager.getInstance().deleteMessages(session.sessionId);
			}
			if (privateMessage != null) {
				// With a second message, the opening is shown as the user's own first message and
				// then the other side's question, followed by the answer choices. Without one,
				// firstmsg is shown as the other side's message and the input bar is opened.
				if (privateMessage.secondmsg != null) {
					MessageEntity firstMsg = setMyMsg(privateMessage.firstmsg,
							1);
					adapter.addMessage(firstMsg);
					if (privateMessage.secondmsg != null
							&& !TextUtils
									.isEmpty(privateMessage.secondmsg.vip_result)) {
						PrivateLetterEntity privateLetterEntity = DBManager
								.getInstance().getPrivateLetter(targetId);
						// 设置
						if (!TextUtils
								.isEmpty(privateMessage.secondmsg.vip_result)) {
							// The letter's vipResult is what setVipRespance later sends as the
							// delayed reply.
							privateLetterEntity.vipResult = privateMessage.secondmsg.vip_result;
						}
						DBManager.getInstance().updatePrivateLetter(
								privateLetterEntity);
					}

					// timerType 1 backdates the question to userInfo.time and saves it at once, so
					// userInfo must already be set.
					MessageEntity otherMsg = getOhterMsg(
							privateMessage.secondmsg.chose_question, 1);
					adapter.addMessage(otherMsg);
					updateChoiceBtn(privateMessage);
				} else {
					// 不存在第二条消息正常展示第一条
					MessageEntity otherMsg = getOhterMsg(
							privateMessage.firstmsg, 1);
					adapter.addMessage(otherMsg);
					saveLastContectInfo();
					buttomlayout.setVisibility(View.VISIBLE);
					DBManager.getInstance().setLastContactUnread(true, targetId);
				}
				adapter.notifyDataSetChanged();
				et.setText("");
				freshListView();
			}
		} else {
			List<MessageEntity> messages = DBManager.getInstance().getMessages(
					session.sessionId, pageNo, pageSize);
			if (messages.size() == 1) {
				DBManager.getInstance().deleteMessages(session.sessionId);
			}
			if (private_Message != null) {
				if (private_Message.secondmsg != null) {
					MessageEntity firstMsg = setMyMsg(
							private_Message.firstmsg, 1);
					adapter.addMessage(firstMsg);
					if (!TextUtils.isEmpty(private_Message.secondmsg.vip_result)) {
						PrivateLetterEntity privateLetterEntity = DBManager
								.getInstance().getPrivateLetter(targetId);
						privateLetterEntity.vipResult = private_Message.secondmsg.vip_result;
						DBManager.getInstance().updatePrivateLetter(
								privateLetterEntity);
					}

					MessageEntity chatOtherMsg = getOhterMsg(
							private_Message.secondmsg.chose_question, 1);
					adapter.addMessage(chatOtherMsg);
					updateChoiceBtn_(private_Message);
				} else {
					MessageEntity chatOtherMsg = getOhterMsg(
							private_Message.firstmsg, 1);
					adapter.addMessage(chatOtherMsg);
					saveLastContectInfo();
					DBManager.getInstance().setLastContactUnread(true, targetId);
				}
				adapter.notifyDataSetChanged();
				buttomlayout.setVisibility(View.VISIBLE);
				et.setText("");
				freshListView();
			}
		}
	}

	// 记录消息
	private MessageEntity setMyMsg(String str, int timeType) {
		// timeType 1 backdates the message using the question entity for the user's sex, which
		// must be non-null. Without msg_time it uses userInfo.time minus 180000 ms; for example,
		// 1000000 becomes 820000. timeType 2 uses now, and any other value keeps
		// genCommonMessage's now.
		MessageEntity msg = genCommonMessage(0);
		if (timeType == 1) {
			if (AppSession.getInstance().getUser().sex == 2) {
				if (!TextUtils.isEmpty(private_Message.msg_time)) {
					msg.createTime = AppUtils
							.parseTimeMillis(private_Message.msg_time);
				} else {
					msg.createTime = userInfo.time - 3 * 60 * 1000;
				}
			} else {
				if (!TextUtils.isEmpty(privateMessage.msg_time)) {
					msg.createTime = AppUtils
							.parseTimeMillis(privateMessage.msg_time);
					LogUtils.error("打招呼的时间", privateMessage.msg_time);
				} else {
					msg.createTime = userInfo.time - 3 * 60 * 1000;
				}
			}
		} else if (timeType == 2) {
			msg.createTime = System.currentTimeMillis();
		}
		msg.content = str;
		// Status 2 is assigned directly, since this message is only recorded locally and is not
		// sent through MessageManager.
		msg.status = 2;
		DBManager.getInstance().updateLastQuestion(targetId, "firstmsg");
		saveMsg(msg);
		LogUtils.debug("相隔时间", System.currentTimeMillis() - msg.createTime + "");
		return msg;
	}

	final void setVipRespance() {
		// The flag is set before any check, so even when nothing ends up scheduled, image sends
		// will not try again.
		isAddVIPResult = true;
		PrivateLetterEntity letterEntity = DBManager.getInstance()
				.getPrivateLetter(targetId);
		LogUtils.debug("vipresult", letterEntity.vipResult);
		if (!TextUtils.isEmpty(letterEntity.vipResult)) {
			// timerType 0 stamps now and does not save; the countdown in saveLastMsg saves it
			// later.
			MessageEntity msgEntity = getOhterMsg(letterEntity.vipResult, 0);
			// Skipped when a message with the same text is already stored in this session. The
			// delay is vip_resulttiem in seconds, and 0 means 15; so does a missing server object
			// for sex 2 (a chat opened on stored history fetches none).
			if (!DBManager.getInstance().hasMessage(selfId, session.sessionId,
					letterEntity.vipResult)) {
				if (AppSession.getInstance().getUser().sex == 2) {
					int resultTime = private_Message == null || private_Message.secondmsg == null ? 0
							: Integer.parseInt(private_Message.secondmsg.vip_resulttiem);
					saveLastMsg(msgEntity, resultTime != 0 ? resultTime : 15, 2);
				} else {
					privateMessage = DBManager.getInstance().getMsgQuestion(
							targetId);
					int resultTime = Integer
							.parseInt(privateMessage.secondmsg.vip_resulttiem);
					saveLastMsg(msgEntity, resultTime != 0 ? resultTime : 15, 1);
				}

			}

		}

	}

	final void showButtons() {
		ll_buttons.setVisibility(View.VISIBLE);
	}

	private void showCloseButtomMenuAnim() {
		// The open animation only plays if the plus menu is marked as shown.
		if (isShowingButtomMenu) {
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.at_rotate_open);
			add.startAnimation(animation);
		}
	}

	private void showContactsInfo() {
		// Type and display type 10. The content is the JSON of userInfo. The item is added to the
		// adapter but not saved.
		MessageEntity msg = genCommonMessage(10);
		msg.content = new Gson().toJson(userInfo);
		msg.displayType = 10;
		adapter.addMessage(msg);
		adapter.notifyDataSetChanged();
	}

	final void showOpenButtomMenuAnim() {
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.at_rotate_close);
		add.startAnimation(animation);
	}

	/**
	 * Shows either the send button or the plus button. A new click listener is attached on every
	 * call. Send closes any panel and ignores text that is blank after trimming. The plus button
	 * keeps opening its menu through onClick, the handler its layout names.
	 */
	final void updataSendButton() {
		if (canSend) {
			add.setVisibility(View.INVISIBLE);
			chatSend.setVisibility(View.VISIBLE);
			chatSend.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					cleanLayoutFragment();
					// textedit is the same view as et, and trimming means that whitespace-only
					// text sends nothing.
					String content = textedit.getText().toString().trim();
					if (!"".equals(content)) {
						sendTextMessage(content);
					}
				}
			});
		} else {
			add.setVisibility(View.VISIBLE);
			chatSend.setVisibility(View.INVISIBLE);
			add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MessageActivity.this.onClick(v);
				}
			});

		}
	}

	private void updateChoiceBtn(MsgQuestionEntity msg) {
		// With choices present, the reply delay comes from robot_resulttime. A null or non-numeric
		// value makes parseInt throw NumberFormatException, which falls back to 15 seconds.
		// Without choices, the input bar is opened instead.
		if (!TextUtils.isEmpty(msg.secondmsg.chose1)) {
			try {
				time = Integer.parseInt(msg.secondmsg.robot_resulttime);
			} catch (NumberFormatException e) {
				LogUtils.error("类型转换异常", "时间是字符串");
				time = 15;
			}
			ll_choice.setVisibility(View.VISIBLE);
			choice1.setText(msg.secondmsg.chose1.trim());
			choice2.setText(msg.secondmsg.chose2.trim());
			choice3.setText(msg.secondmsg.chose3.trim());
			// true marks the private letter as moved to the last-contact list. The choice clicks
			// later set it back to false.
			DBManager.getInstance()
					.setPrivateLetterToLastContact(true, targetId);
		} else {
			buttomlayout.setVisibility(View.VISIBLE);
			saveLastContectInfo();
			DBManager.getInstance().setLastContactUnread(true, targetId);
		}
	}

	private void updateChoiceBtn_(PrivateMessage msg) {
		// Same as updateChoiceBtn, but reads the server's PrivateMessage, which the sex 2 path
		// uses.
		if (!TextUtils.isEmpty(msg.secondmsg.chose1)) {
			try {
				time = Integer.parseInt(msg.secondmsg.robot_resulttime);
			} catch (NumberFormatException e) {
				LogUtils.error("类型转换异常", "时间是字符串");
				time = 15;
			}
			ll_choice.setVisibility(View.VISIBLE);
			choice1.setText(msg.secondmsg.chose1.trim());
			choice2.setText(msg.secondmsg.chose2.trim());
			choice3.setText(msg.secondmsg.chose3.trim());
			DBManager.getInstance()
					.setPrivateLetterToLastContact(true, targetId);
		} else {
			buttomlayout.setVisibility(View.VISIBLE);
			saveLastContectInfo();
			DBManager.getInstance().setLastContactUnread(true, targetId);
		}
	}

    private void updateSession(SessionEntity session, MessageEntity msg)
    {
        session.updateTime = System.currentTimeMillis();
        // deleteFlag 0 replaces the 1 that genSession gives new sessions. The id returned by
        // saveSession is kept on the entity for later saves.
        session.deleteFlag = 0;
        session.setRecentMsg(MessageTypeUtils.getRecentMessageText(msg));
        session.setId(DBManager.getInstance().saveSession(session));
    }

	@Override
	public void finish() {
		Intent intent = null;
        // Cleared first, so no incoming message is treated as belonging to an open session after
        // this point.
        ChatCache.getInstance().setSessionId(null);
        // When the main screen is not running, the splash screen is launched. When it is running,
        // MainActivity_ is launched only if the chat was started with app_run_background set.
        // Otherwise the chat simply closes.
        if (!AppUtils.isActivityRunning(getApplicationContext(), MainActivity_.class.getName()))
        {
            intent = new Intent(this, SplashActivity_.class);
        }
        else
        {
            if (appInBackground)
            {
                intent = new Intent(this, MainActivity_.class);
            }
        }

        if (intent != null)
        {
            startActivity(intent);
        }
		super.finish();
	}

	public void freshListView() {
		// The scroll waits 200 ms on the main handler, so it runs after the adapter change has
		// been laid out.
		handler.postDelayed(new Runnable() {
			public void run() {
				lv.setSelection(lv.getBottom());
			}
		}, 200);
	}

	public MessageEntity genCommonMessage(int contentType) {
		// Every outgoing message gets a fresh UUID, which handleMsgAckStatus later uses to match
		// acks.
		MessageEntity msg = new MessageEntity();
		msg.uuid = UUID.randomUUID().toString();
		msg.fromId = selfId;
		msg.toId = targetId;
		msg.msgType = msgType;
		msg.type = contentType;
		// The display type is derived from the content type, so type must be set first.
		msg.displayType = MessageTypeUtils.getDisplayType(msg);
		msg.avatar = selfAvatar;
		msg.fromName = selfName;
		msg.createTime = System.currentTimeMillis();
		// Status 1 is the starting status for an outgoing message. Acks replace it through
		// handleMsgAckStatus.
		msg.status = 1;
		// The string fields start as "" rather than null, which the "".equals checks in
		// saveMessage rely on.
		msg.expand = "";
		msg.ext = "";
		msg.saveDir = "";
		msg.content = "";
		return msg;
	}

	public String initImageWH(String picPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the size is read, not the pixels. Android sets outWidth and outHeight to -1 when
		// the file cannot be decoded, and those values then end up in the JSON.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(picPath, options);
		Gson gson = new GsonBuilder().enableComplexMapKeySerialization()
				.create();
		Map<String, Object> whObj = new HashMap<String, Object>();
		whObj.put("imgw", options.outWidth);
		whObj.put("imgh", options.outHeight);
		return gson.toJson(whObj);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 上传本地图片
		if(resultCode==500){
			finish();
		}
		switch (requestCode) {
		case REQUEST_CODE_MAP:
			if (resultCode == RESULT_CODE_MAP) {
				sendLocationMessage(data.getStringExtra("address"),
						data.getStringExtra("location"));
			}
			break;
		// The camera writes to picTempFile, which onChatMenuClick set before the camera was
		// launched.
		case REQUEST_PIC_CAMERA:
			if (resultCode == RESULT_OK) {
				sendImageMessage(picTempFile.getAbsolutePath());
			}
			break;
		case REQUEST_PIC:
			if (resultCode == RESULT_OK) {
				sendImageMessage(PathUtils.getPathFromUri(data.getData(), this));
			}
			break;
		}
		if (requestCode == REQUEST_CODE_CONTEXT_MENU) {
			switch (resultCode) {
			case RESULT_CODE_COPY: // 复制消息
				// The position comes from the context-menu activity; the item at that position is
				// assumed to be a MessageEntity.
				int position1 = data.getIntExtra("position", -1);
				clipboard.setText((((MessageEntity) adapter
						.getItem(position1))).content);
				break;
			case RESULT_CODE_DELETE: // 删除消息
				int position = data.getIntExtra("position", -1);
				MessageEntity message = (MessageEntity) adapter
						.getItem(position);
				DBManager.getInstance().deleteMessage(message.id);
				adapter.removeItemAndRegroup(position);
				// When the deleted item was the last one, the list is scanned from the end for the
				// newest remaining message. Its text becomes recentMsg on the session loaded by
				// that message's sessionId.
				if (position >= adapter.getCount()) {
					for (int index = adapter.getCount() - 1; index >= 0; index--) {
						if (adapter.getItems().get(index) instanceof MessageEntity) {
							MessageEntity msg = (MessageEntity) adapter
									.getItems().get(index);
							String recent = MessageTypeUtils
									.getRecentMessageText(msg);
							SessionEntity sessionEntity = DBManager
									.getInstance().getSessionByKey(
											msg.sessionId);
							sessionEntity.recentMsg = recent;
							break;
						}
					}
				}
				break;
			default:
				break;
			}
		}
	}

	public void onChatMenuClick(int idx) {

		switch (idx) {
		case ChatButtomMenuFragment.CHAT_NEMU_ID_PIC: {
			Intent picIntent = new Intent(Intent.ACTION_PICK);
			picIntent
					.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(picIntent, REQUEST_PIC);
		}
			break;
		case ChatButtomMenuFragment.CHAT_NEMU_ID_CAMERA: {
			// The capture file name carries the current time in milliseconds, so each capture gets
			// a new temp_<millis>.jpg in the image send directory.
			File saveDir = AppSession.getImageSendDir(getApplicationContext());
			if (!saveDir.exists()) {
				saveDir.mkdirs();
			}
			picTempFile = new File(saveDir.getPath(), "temp_"
					+ System.currentTimeMillis() + ".jpg");

			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			File out = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			if (!out.exists()) {
				out.mkdir();
			}

			// Gives the camera a file Uri to write the full-size image to, so the result intent
			// carries no data and the path is read from picTempFile.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picTempFile));
			startActivityForResult(intent, REQUEST_PIC_CAMERA);
		}
			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View view) {

		// Only views without their own case fall through to refreshState, for example the input
		// box.
		boolean refreshFlag = false;
		switch (view.getId()) {
		case R.id.chat_remind_choice1:
			// Answer flow: hide the choices, save the user's answer stamped now, build the robot
			// reply with timerType 2, and have saveLastMsg save it after time seconds. The answer
			// text is then posted to the server with empty callbacks.
			ll_choice.setVisibility(View.GONE);
			// 回答问题1
			myMsg = setMyMsg(privateMessage.secondmsg.user_result1, 2);
			otherMsg = getOhterMsg(privateMessage.secondmsg.robot_result1, 2);
			adapter.addMessage(myMsg);
			saveLastMsg(otherMsg, time, 1);
			adapter.notifyDataSetChanged();
			DBManager.getInstance().updateQuestionNeedLoad(targetId, true);
			// The input bar is opened right away only for vip users. Other users wait for the
			// scripted flow.
			if (AppSession.getInstance().getUser().vip_level != 0) {
				buttomlayout.setVisibility(View.VISIBLE);
			}
			saveLastContectInfo();
			ServerApi.answerChatQuestion(privateMessage.secondmsg.user_result1, new ApiCallback<JsonObject>() {

				@Override
				public void onSuccess(JsonObject result) {
				}

				@Override
				protected void onError(VolleyError e) {
				}
			});
			DBManager.getInstance().setLastContactUnread(true, targetId);
			DBManager.getInstance().setPrivateLetterToLastContact(false,
					targetId);
			break;
		case R.id.chat_remind_choice2:
			ll_choice.setVisibility(View.GONE);
			// 回答问题2
			myMsg = setMyMsg(privateMessage.secondmsg.user_result2, 2);
			otherMsg = getOhterMsg(privateMessage.secondmsg.robot_result2, 2);
			DBManager.getInstance().setPrivateLetterToLastContact(false,
					targetId);
			adapter.addMessage(myMsg);
			saveLastMsg(otherMsg, time, 1);
			adapter.notifyDataSetChanged();
			DBManager.getInstance().updateQuestionNeedLoad(targetId, true);
			if (AppSession.getInstance().getUser().vip_level != 0) {
				buttomlayout.setVisibility(View.VISIBLE);
			}
			saveLastContectInfo();
			ServerApi.answerChatQuestion(privateMessage.secondmsg.user_result2, new ApiCallback<JsonObject>() {

				@Override
				public void onSuccess(JsonObject result) {
				}

				@Override
				protected void onError(VolleyError e) {
				}
			});
			DBManager.getInstance().setLastContactUnread(true, targetId);
			DBManager.getInstance().setPrivateLetterToLastContact(false,
					targetId);
			break;
		case R.id.chat_remind_choice3:
			ll_choice.setVisibility(View.GONE);
			// 回复问题3
			myMsg = setMyMsg(privateMessage.secondmsg.user_result3, 2);
			otherMsg = getOhterMsg(privateMessage.secondmsg.robot_result3, 2);
			adapter.addMessage(myMsg);
			saveLastMsg(otherMsg, time, 1);
			adapter.notifyDataSetChanged();
			if (AppSession.getInstance().getUser().vip_level != 0) {
				buttomlayout.setVisibility(View.VISIBLE);
			}
			saveLastContectInfo();
			ServerApi.answerChatQuestion(privateMessage.secondmsg.user_result3, new ApiCallback<JsonObject>() {

				@Override
				public void onSuccess(JsonObject result) {
				}

				@Override
				protected void onError(VolleyError e) {
				}
			});
			DBManager.getInstance().setLastContactUnread(true, targetId);
			DBManager.getInstance().setPrivateLetterToLastContact(false,
					targetId);
			DBManager.getInstance().updateQuestionNeedLoad(targetId, true);
			break;
		case R.id.tv_chongzhi:
			intent2Activity(letterMonthActivity.class, false);
			break;

		case R.id.accachat_footer_svoice:
			// 语音点击
		case R.id.chat_voice:
			// The voice panel toggles. Opening it clears the text, hides the keyboard, removes
			// other panels, and after 300 ms shows the voice fragment and hides ll_buttons.
			// Closing it brings ll_buttons back.
			if (isShowingVoice) {
				cleanLayoutFragment();
				isShowingVoice = false;
				showButtons();
			} else {
				closeEditText(true);
				cleanLayoutFragment();
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						fragmentManager.beginTransaction()
								.replace(R.id.chat_buttom_layout, voiceMenu)
								.commit();
						isShowingVoice = true;
						closeShowButtons();
					}
				}, 300);
			}
			break;
		case R.id.chat_face:
			// 表情点击
			if (isShowingFaceMenu) {
				cleanLayoutFragment();
				face.setImageResource(R.drawable.chat_bottom_smile_nor);
				isShowingFaceMenu = false;
			} else {
				face.setImageResource(R.drawable.c_bottom_keyboard);
				cleanLayoutFragment();
				closeEditText(true);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						fragmentManager.beginTransaction()
								.replace(R.id.chat_buttom_layout, faceMenu)
								.commit();
						isShowingFaceMenu = true;
					}
				}, 300);
			}
			break;
		// 加号
		case R.id.chat_caia:
			// The plus menu toggles the same way: the fragment is committed after 300 ms, while
			// the rotate animation starts at once.
			if (isShowingButtomMenu) {
				cleanLayoutFragment();
				isShowingButtomMenu = false;
			} else {
				// 加动画，点击加号，展开底部菜单button，反之关闭
				cleanLayoutFragment();
				closeEditText(true);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						fragmentManager
								.beginTransaction()
								.replace(R.id.chat_buttom_layout, buttomMenu)
								.commit();
						isShowingButtomMenu = true;
					}
				}, 300);
				showOpenButtomMenuAnim();
			}
			break;
		default:
			refreshFlag = true;
			break;
		}

		if (refreshFlag) {
			refreshState(view.getId());
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		// 聊天输入框
		et = (EditText) findViewById(R.id.chat_et_sendmessage);
		lv = (XListView) findViewById(R.id.list_view);
		buttomLayout = (LinearLayout) findViewById(R.id.chat_buttom_layout);
		// 聊天区域问题选择
		ll_choice = ((LinearLayout) findViewById(R.id.ll_choice));
		ll_buttons = ((LinearLayout) findViewById(R.id.ll_buttons));
		chatSend = (TextView) findViewById(R.id.chat_send);
		choice1 = ((TextView) findViewById(R.id.chat_remind_choice1));
		choice2 = (TextView) findViewById(R.id.chat_remind_choice2);
		choice3 = (TextView) findViewById(R.id.chat_remind_choice3);
		buttomlayout = ((LinearLayout) findViewById(R.id.chat_buttom_layout));
		rl_isVip = (RelativeLayout) findViewById(R.id.rl_vip);
		tv_chongzhi = (TextView) findViewById(R.id.tv_chongzhi);
		choice1.setOnClickListener(this);
		choice2.setOnClickListener(this);
		choice3.setOnClickListener(this);
		tv_chongzhi.setOnClickListener(this);
		// 初始化按钮为默认
		chatSend.setVisibility(View.INVISIBLE);
		// 切换内容
		fragmentManager = getSupportFragmentManager();
		buttomMenu = new ChatButtomMenuFragment();
		voiceMenu = new ChatVoiceMenuFragment();
		faceMenu = new ChatFaceMenuFragment();
		imageMore = (ImageView) findViewById(R.id.chat_caia);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE); // 距离感应器的管理
		mSensor = mSensorManager
				.getDefaultSensor(Sensor.TYPE_PROXIMITY); // 距离的感应
		inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

		// The user's own avatar is shown only when pic_auth is non-zero; otherwise it stays "".
		if (AppSession.getInstance().getUser().pic_auth != 0) {
			selfAvatar = AppSession.getInstance().getUser().avatar;
		} else {
			selfAvatar = "";
		}
		selfId = AppSession.getInstance().getSelfId();
		selfName = AppSession.getInstance().getUser().nickname;

		// Cleared while the chat is open and set back to true in onDestroy.
		AppSession.getInstance().setLoggedIn(false);
		// The order matters: the extras must be read before the target is resolved, the adapter
		// needs the target's name and avatar, and the session must exist before its id is cached
		// and history is loaded.
		checkIntent();
		checkMsgType();
		initView();
		findbuttons();
		genSession();
		ChatCache.getInstance().setSessionId(session.sessionId);
		getMsgHistory(true);
		lv.setPullLoadEnable(false);
		lv.setXListViewListener(this);
		lv.setOnTouchListener(listViewOnTouchListener);
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		// Releases the last player created by playVoice.
		if (player != null) {
			player.release();
		}
        // This undoes the registrations made in onCreate and onResume; EventBus must be
        // unregistered so no further events reach this instance.
        ChatCache.getInstance().setSessionId(null);
		EventBus.getDefault().unregister(this);
		AppSession.getInstance().setLoggedIn(true);
		super.onDestroy();
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d(TAG, "chat#onNewIntent");
		if (intent == null) {
			return;
		}

		String newSessionId = intent
				.getStringExtra("session_id");
		// A new intent without session_id, or with another session's id, closes this screen and
		// relaunches with the new intent. The same id keeps the current screen.
		if (newSessionId == null) {
			finish();
			startActivity(intent);
		} else if (!newSessionId.equals(session.sessionId)) {
			// 开启另外的聊天窗口
			finish();
			startActivity(intent);
			Log.d(TAG, "chat#onNewIntent open a new chat window");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

        // With the screen in the background, no session is marked as open in ChatCache; onResume
        // sets it again.
        ChatCache.getInstance().setSessionId(null);
		mSensorManager.unregisterListener(this);
	}

	@Override
	public void onRefresh() {
		// Only advances the page number and ends the refresh indicator; no history page is loaded
		// here.
		pageNo = pageNo + 1;
		lv.stopRefresh();
		lv.setRefreshTime("");
	}



	@Override
	protected void onResume() {
		super.onResume();

		if (session != null) {
			ChatCache.getInstance().setSessionId(session.sessionId);
		}

		mSensorManager.registerListener(this, mSensor,
				SensorManager.SENSOR_DELAY_NORMAL);
	}


	@Override
	public void onSensorChanged(SensorEvent event) {
		// A reading equal to the sensor's maximum range means nothing is near, which selects
		// normal mode. Any smaller value selects in-call mode; for example, 0 on a 5 cm sensor.
		if (event.values[0] == mSensor.getMaximumRange())
		{
			audioManager.setMode(AudioManager.MODE_NORMAL);
		} else {
			audioManager.setMode(AudioManager.MODE_IN_CALL);
		}
	}

	@Override
	protected void onStop() {
		// On every stop, the private letter is flagged and the same two EventBus events as in
		// saveLastMsg are posted, so the other screens refresh their unread state.
		DBManager.getInstance().setPrivateLetterUnread(true, targetId);
		EventBus.getDefault().post(
				"1",
				"buttom.tag.update.unread.msg");
		EventBus.getDefault().post(
				"",
				"privateletterfragment.tag.list.refush");
		super.onStop();
	}


	// EditText被点击
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A touch on the input box closes any panel and clears all three flags, so refreshState
		// then focuses the box and opens the keyboard. Returning false lets the EditText handle
		// the touch normally.
		if (v == et) {
			freshListView();
			face.setImageResource(R.drawable.chat_bottom_smile_nor);
			if (isShowingButtomMenu || isShowingFaceMenu || isShowingVoice) {
				cleanLayoutFragment();
				isShowingButtomMenu = false;
				isShowingFaceMenu = false;
				isShowingVoice = false;
			}
			refreshState(v.getId());
		} else if (v == lv) {
		}
		return false;
	}

	// 播放语音
	public void playVoice(MessageEntity msg,
			MediaPlayer.OnCompletionListener listener) {
		// The previous player is released first. Prefers the local file when it exists; otherwise it
		// treats content as a remote URL.
		if (player != null) {
			player.release();
			player = null;
		}
		if (!TextUtils.isEmpty(msg.saveDir) && new File(msg.saveDir).exists()) {
			player = MediaPlayer.create(getApplicationContext(),
					Uri.parse(msg.saveDir));
		} else if (!TextUtils.isEmpty(msg.content)) {
			// 播放在线音频
			player = MediaPlayer.create(getApplicationContext(),
					Uri.parse(msg.content));
		}

		try {
			if (player != null) {
				isPlayVoice = true;
				player.setOnCompletionListener(listener);
				player.seekTo(0);
				player.start();
			} else {
				// With no player, the listener is still called, with null, so the caller's playing
				// state ends; then a toast is shown.
				listener.onCompletion(player);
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

	public void sendTextMessage(String content) {
		MessageEntity entity = genCommonMessage(0);
		entity.content = content;
		// The message is shown before it is sent so it appears at once. Clearing et afterwards
		// brings back the plus button through the TextWatcher.
		adapter.addMessage(entity);
		// 发送消息
		MessageManager.getInstance().sendChatMessage(session, entity);
		adapter.notifyDataSetChanged();
		et.setText("");
		freshListView();
	}


	/**
	 * These request codes differ from REQUEST_CODE_CONTEXT_MENU (1) and REQUEST_CODE_MAP (2), so
	 * the switch in onActivityResult can tell each result apart.
	 */
	public final static int REQUEST_PIC = 1001;
	public final static int REQUEST_PIC_CAMERA = 1002;

    public final static int RESULT_SETTING = 30;
    public final static int RESULT_CODE_COPY = 1;
    public final static int RESULT_CODE_DELETE = 2;
    public final static int RESULT_CODE_MAP = 3;
    public final static int RESULT_CODE_NAMECARD = 4;

	/**
	 * Only stops playback. The player is released by the next playVoice or in onDestroy.
	 */
	public void stopPlay() {
		// A stopped player stays set, so a later stopPlay or onDestroy still finds it.
		if (player != null) {
			player.stop();
		}
	}

}
