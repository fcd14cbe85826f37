/*
 * Backs a chat list with one flat list that mixes Long timestamps, shown as time separator rows,
 * and MessageEntity messages. addMessage, addMessages and removeItemAndRegroup add a separator
 * whenever a message comes at least a minute after the latest separator, through
 * collectWithTimeSeparators and isTimeGap. getItemViewType maps each entry to a row type from its
 * sender and displayType. getView inflates the layout for that type once, caches a ChatViewHolder
 * in the view tag and hands off to a bind method. Voice playback state (voicePlayingHolder,
 * voiceViewType, voiceAnimation) is kept here, set by VoiceClickListener and undone by
 * resetVoiceIcon.
 */
package com.ixnetor.tongcheng.Adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.activity.MessageActivity;
import com.ixnetor.tongcheng.doMain.UserInfo;
import com.ixnetor.tongcheng.emoticon.EmoticonSpans;
import com.ixnetor.tongcheng.image.UmengHelper;
import com.ixnetor.tongcheng.im.MessageEntity;
import com.ixnetor.tongcheng.utils.AppUtils;
import com.ixnetor.tongcheng.utils.DateUtils;
import com.ixnetor.tongcheng.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatMessageAdapter extends BaseAdapter {
	private static final String TAG = ChatMessageAdapter.class.getSimpleName();
	/**
	 * Long entries are separator times in milliseconds and MessageEntity entries are messages;
	 * indexes here are the adapter positions.
	 */
	private List<Object> items = new ArrayList<>();
	private String myName;
	private String myNickname;
	/**
	 * Compared with each message's fromId to choose between the own-side row types and the
	 * other-side row types.
	 */
	private long selfUserId;
    private String myAvatar;
	//用户消息
	UserInfo user;
	MessageActivity activity;
	//播放语音动画处理
	ChatViewHolder voicePlayingHolder;
	int voiceViewType;
	/**
	 * Null until the first voice click; VoiceClickListener loads a new animation on each click.
	 */
	AnimationDrawable voiceAnimation = null;

	/**
	 * The activity serves as inflation context, resource source and voice player.
	 */
	public ChatMessageAdapter(MessageActivity activity, long selfUserId,
                              String myName, String myAvatar, String myNickname,
							  UserInfo user) {
		this.activity = activity;
		this.selfUserId = selfUserId;
		this.myName = myName;
        this.myAvatar = myAvatar;
		this.myNickname = myNickname;
		this.user = user;
	}

    /**
     * viewType holds the view type, not a list index. Type 5 gets the chatto frame and any other
     * type gets chatfrom. voiceAnimation must be non-null here. This also clears the playing flag
     * and turns the speakerphone off.
     */
    void resetVoiceIcon(int viewType, ChatViewHolder holder) {
		voiceAnimation.stop();
		if (viewType == 5) {
			holder.voiceIcon.setImageResource(R.drawable.chatto_voice_playing_f3);
		} else {
			holder.voiceIcon.setImageResource(R.drawable.chatfrom_voice_playing_f3);
		}
		activity.isPlayVoice = false;
		activity.audioManager.setSpeakerphoneOn(false);
	}

	/**
	 * Appends each message in order, with its own createTime placed before it when it is at least
	 * 60 s after lastTime, which then moves to that time. Example: lastTime 0, messages at 100000
	 * and 130000 give [100000, m1, m2]; a third at 160000 gets a new separator, since
	 * 160000-100000 = 60000. lastTime is a local copy, so the caller's value is left unchanged.
	 */
	private void collectWithTimeSeparators(long lastTime,
			List<MessageEntity> newMessages, List<Object> array) {
		for (MessageEntity e : newMessages) {
			// In getView, status 3 shows the statusIcon and status 1 shows the progress bar, so
			// this moves such messages from the progress bar to the icon.
			if (e.status == 1) {
				e.status = 3;
			}
			if (isTimeGap(lastTime, e.createTime)) {
				lastTime = e.createTime;
				array.add(e.createTime);
				array.add(e);
			} else {
				array.add(e);
			}
		}
	}

	/**
	 * Without LinkMovementMethod, taps on the clickable span would not reach it.
	 */
	private void setLinkText(TextView textView,String info) {
		textView.setClickable(true);
		textView.setText(linkifyServiceText(textView,info));
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * When AppUtils.isUrlList accepts the avatar string, the first parsed URL is loaded; otherwise
	 * the default drawable is shown. The click listener gets the row's view type and message.
	 */
	private void bindAvatar(MessageEntity messageEntity,
			SimpleDraweeView avatar, int viewType) {

		if (AppUtils.isUrlList(messageEntity.avatar)) {
			String url = AppUtils.parseUrls(messageEntity.avatar)[0];
			avatar.setImageURI(Uri.parse(url));
		} else {
			avatar.setImageResource(R.drawable.default_minimalist_man);
		}
		avatar.setOnClickListener(new MessageClickListener(this, viewType,
				messageEntity));
	}

	/**
	 * Writes the message content into the holder's name view; used for location rows and for every
	 * type that has no bind method of its own.
	 */
	private void bindTextContent(MessageEntity messageEntity,
			ChatViewHolder holder) {
		holder.name.setText(messageEntity.content);
		return;
	}

	/**
	 * Rows are recycled, so the image is cleared and hidden each time. The status icon and the
	 * 40x40 px progress bar are placed left of the name bubble and centred vertically. displayType
	 * 11 gets a tappable phrase, and other text gets emoticon spans.
	 */
	private void bindTextMessage(MessageEntity messageEntity,
			ChatViewHolder holder, int currentPosition, int type) {

		holder.name.setVisibility(View.VISIBLE);

		holder.image.setImageDrawable(null);
		holder.image.setVisibility(View.GONE);

		if (holder.statusIcon != null) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.name);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			holder.statusIcon.setLayoutParams(layoutParams);
		}

		if (holder.progress != null) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					40, 40);
			layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.name);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			holder.progress.setLayoutParams(layoutParams);
		}

		if (messageEntity.displayType == 11) {
			setLinkText(holder.name, messageEntity.content);
		} else {
			holder.name.setText(EmoticonSpans.spannify(messageEntity.content,
					activity));
		}

		bindAvatar(messageEntity, holder.avatar, type);

	}

	/**
	 * The gap is inclusive: exactly 60,000 ms counts. currentTime is unboxed, so a null createTime
	 * would throw NullPointerException.
	 */
	private boolean isTimeGap(long lastTime, Long currentTime) {
		if ((currentTime - lastTime) >= 60 * 1000) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Looks up the shared image cache by uuid. On a miss it decodes the file at saveDir, reads
	 * imgw and imgh from the expand JSON and makes a thumbnail 200 px wide that keeps the ratio,
	 * then caches it only if it is non-null. Example: imgw 800 and imgh 600 give 0.75 and a
	 * 200x150 thumbnail.
	 */
	private Bitmap loadThumbnail(MessageEntity e) {
		String key = e.uuid;
		Bitmap bitmap = UmengHelper.imageCache.getBitmap(key);

		if (bitmap == null) {
			Bitmap originImage = BitmapFactory.decodeFile(e.saveDir);
			JsonObject jb = new JsonParser().parse(e.expand).getAsJsonObject();
			int width = jb.get("imgw").getAsInt();
			int height = jb.get("imgh").getAsInt();
			// The float cast keeps 600/800 at 0.75 rather than the integer 0.
			float bl = (float) height / width;
			int thumbnailWidth = 200;
			int thumbnailHeight = (int) (bl * thumbnailWidth);
			bitmap = ThumbnailUtils.extractThumbnail(originImage,
					thumbnailWidth, thumbnailHeight);
			if (bitmap != null)
				UmengHelper.imageCache.putBitmap(key, bitmap);
		}

		return bitmap;
	}

	/**
	 * Links the first phrase when it is present and tags the view 0; otherwise it looks for the
	 * second phrase and tags the view 1. TagClickListener reads this tag. When neither phrase is
	 * found, indexOf returns -1, so no span is added but the tag is still 1.
	 */
	private CharSequence linkifyServiceText(TextView view,String info) {
		TagClickListener clickListener = new TagClickListener(this);
		int start = -1;
		int end = -1;
		SpannableString str = new SpannableString(info);
		if(info.contains("身边服务认证")){
			start = info.indexOf("身边服务认证");
			end = start + "身边服务认证".length();
			view.setTag(0);
		}else {
			start = info.indexOf("编辑资料");
			end = start +  "编辑资料".length();
			view.setTag(1);
		}
		// Only this check guards the span, because the else branch computes end even when the
		// phrase is missing.
		if (start != -1) {
			str.setSpan(new LinkClickSpan(this, clickListener), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return str;
	}

	/**
	 * A local file at saveDir comes first and goes through loadThumbnail. Otherwise content is
	 * fetched as a URL by the Volley ImageLoader, with default_icon as both placeholder and error
	 * image.
	 */
	private void bindImageMessage(final MessageEntity messageEntity,
			ChatViewHolder holder, int position, int type) {

		// CENTER_INSIDE scales the image down to fit the view without cropping it.
		holder.playIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		bindAvatar(messageEntity, holder.avatar, type);

		if (!TextUtils.isEmpty(messageEntity.saveDir)
				&& new File(messageEntity.saveDir).exists()) {
			Bitmap bitmap = loadThumbnail(messageEntity);
			holder.playIcon.setImageBitmap(bitmap);
		} else if (!TextUtils.isEmpty(messageEntity.content)) {
			UmengHelper.imageLoader.get(messageEntity.content, ImageLoader.getImageListener(
					holder.playIcon, R.drawable.default_icon, R.drawable.default_icon));
		}
		holder.playIcon.setOnClickListener(new BitmapClickListener(this));
	}

	/**
	 * The duration comes from the "sec" field of the expand JSON and is shown with a trailing
	 * apostrophe, for example 7 becomes "7'". The row's container starts playback through a
	 * VoiceClickListener that holds this holder and type.
	 */
	private void bindVoiceMessage(final MessageEntity messageEntity,
			final ChatViewHolder holder, int currentPosition, int type) {
		JsonParser parser = new JsonParser();
		JsonObject json = parser.parse(messageEntity.expand).getAsJsonObject();
		Long second = json.get("sec").getAsLong();
		holder.timeText.setText(second + "'");

		bindAvatar(messageEntity, holder.avatar, type);
        holder.container
                .setOnClickListener(new VoiceClickListener(this, holder, type, messageEntity));
	}

	/**
	 * content must be a JSON object. With is_auth 1 the row shows score, service text and phone
	 * and hides subtitle, label and left bubble; otherwise it hides right bubble, score and extra
	 * and shows recv_centre_count and bio. user_id, score (auth) and recv_centre_count (non-auth)
	 * are read without has() checks, so they must be present.
	 */
	private void bindCardMessage(MessageEntity messageEntity,
			ChatViewHolder holder, int currentPosition, int type) {
		JsonParser parser = new JsonParser();
		// Content that parses to JSON null leaves the row as it was.
		if (parser.parse(messageEntity.content).isJsonNull()) {
			return;
		}
		JsonObject jb = parser.parse(messageEntity.content).getAsJsonObject();
		// A card with no is_auth field takes the non-authenticated branch.
		Integer is_auth = 0;
		String service_pic = "";
		if (jb.has("is_auth")) {
			is_auth = jb.get("is_auth").getAsInt();
		}
		Long user_id = jb.get("user_id").getAsLong();
		String relative = "";
		if (jb.has("relative")) {
			relative = jb.get("relative").getAsString();
		}
		if ("both".equals(relative)) {

		} else if ("follower".equals(relative)) {

		}

		if (is_auth == 1) {
			service_pic = jb.has("service_pic") ? jb.get("service_pic")
					.getAsString() : "";
			holder.subtitle.setVisibility(View.GONE);
			holder.label.setVisibility(View.GONE);
			holder.leftBubble.setVisibility(View.INVISIBLE);

			holder.scoreText.setText(jb.get("score").getAsInt() + "");

			String service_context = jb.has("service_context") ? jb.get(
					"service_context").getAsString() : "";
			if (service_context != null) {
				holder.serviceText.setText(service_context);
			}
			String service_phone = jb.has("service_phone") ? jb.get(
					"service_phone").getAsString() : "";
			if (service_phone != null) {
				holder.phoneText.setText(service_phone);
			}
		} else {
			String avatar = jb.has("avatar") ? jb.get("avatar").getAsString()
					: "";
			holder.rightBubble.setVisibility(View.GONE);
			holder.scoreText.setVisibility(View.GONE);
			holder.extra.setVisibility(View.GONE);
			holder.subtitle.setText(jb.get("recv_centre_count").getAsString());
			String bio = jb.has("bio") ? jb.get("bio").getAsString() : "";
			if (bio != null) {
				holder.bioText.setText(bio);
			}
		}

	}

	/**
	 * Returns the backing list itself, so changes made through it do not call
	 * notifyDataSetChanged.
	 */
	public List<Object> getItems() {
		return items;
	}

	/**
	 * Removes one item, then strips everything from the entry just before it to the end. That
	 * includes the separator above, when there is one. The remaining messages are then regrouped
	 * under fresh separators. Example: [T1,m1,T2,m2,m3] with index 3 removed gives [T1,m1], then
	 * m3 is compared with T1. Removing index 0 strips from index 0, as nothing is before it.
	 */
	public void removeItemAndRegroup(int currentPosition) {
		items.remove(currentPosition);
		ArrayList<Object> array = new ArrayList<Object>();
		List<MessageEntity> newItems = new ArrayList<MessageEntity>();
		// Walking from the end keeps lower indexes valid while removing. Messages are inserted at
		// index 0, so newItems keeps their original order.
		for (int i = items.size() - 1; i >= Math.max(currentPosition - 1, 0); i--) {
			if (items.get(i) instanceof MessageEntity) {
				newItems.add(0, (MessageEntity) items.get(i));
				items.remove(i);
			} else {
				items.remove(i);
			}
		}

		// If no separator remains, lastTime stays 0, and any message with a createTime of at least
		// 60000 gets a new separator.
		long lastTime = 0L;
		for (int i = items.size() - 1; i >= 0; i--) {
			if (items.get(i) instanceof MessageEntity) {
				continue;
			} else {
				// Separators are stored as Long, so the toString round trip gives back the same
				// millisecond value.
				lastTime = Long.valueOf(items.get(i).toString());
				break;
			}
		}

		collectWithTimeSeparators(lastTime, newItems, array);

		// Appends the regrouped tail after the part of the list that was kept.
		items.addAll(items.size(), array);
		notifyDataSetChanged();
	}

	/**
	 * An empty list gets a separator of the message's own time first; otherwise the latest
	 * separator is found and a new one is added on a gap. displayType 10 messages never get a
	 * separator. Unlike removeItemAndRegroup, this does not call notifyDataSetChanged.
	 */
	public void addMessage(MessageEntity e) {
		long lastTime = 0;
		if (items.size() == 0 && e.displayType != 10) {
			lastTime = e.createTime;
			// Logs how many milliseconds ago the message was created.
			LogUtils.print("消息时间", "" + (System.currentTimeMillis() - lastTime));
			items.add(lastTime);
		} else {
			// find lastTime
			for (int i = items.size() - 1; i >= 0; i--) {
				if (items.get(i) instanceof MessageEntity) {
					continue;
				} else {
					lastTime = Long.valueOf(items.get(i).toString());
					break;
				}
			}
			// add time info
			if (isTimeGap(lastTime, e.createTime)
					&& e.displayType != 10) {
				lastTime = e.createTime;
				items.add(lastTime);
			}
		}

		items.add(e);

		for (int i = 0; i < items.size(); i++) {
			if (items.get(i) instanceof MessageEntity) {
			}
		}
	}

	@SuppressWarnings("unused")
	public void addMessages(boolean addToTop, List<MessageEntity> newMessages) {
		if (newMessages == null || newMessages.size() == 0)
			return;

		long lastTime = 0L;
		List<Object> array = new ArrayList<Object>();

		// bottom
		if (!addToTop) {
			// This backward scan both finds the latest separator and moves status 1 to 3 on the
			// messages that follow it.
			for (int i = items.size() - 1; i >= 0; i--) {
				if (items.get(i) instanceof MessageEntity) {
					if (items.get(i) instanceof MessageEntity) {
						MessageEntity mess = (MessageEntity) items.get(i);
						if (mess.status == 1)
							mess.status = 3;
					}
					continue;
				} else {
					lastTime = Long.valueOf(items.get(i).toString());
					break;
				}
			}
			// collect
			collectWithTimeSeparators(lastTime, newMessages, array);
		}
		// top
		else {
			// The first message's time opens the batch. collectWithTimeSeparators then sees a gap
			// of 0 for that message, so it is not given a second separator.
			lastTime = newMessages.get(0).createTime;
			array.add(lastTime);
			collectWithTimeSeparators(lastTime, newMessages, array);
		}

		// add to items
		items.addAll(addToTop ? 0 : items.size(), array);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever entries are inserted or removed above.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Separators are type 6. Own messages map to the types 0, 2, 4, 8, 10, 7, 14, 13 and 0
		// (displayType 8); others map to 1, 3, 5, 9, 11, 7, 12 and 13. For example, an incoming
		// displayType 2 becomes 5. A displayType not listed for that side, such as an own 11,
		// leaves -1, which equals AdapterView.ITEM_VIEW_TYPE_IGNORE, so that row is not recycled.
		int type = -1;

		// A position past the end returns -1 instead of throwing.
		if (position >= items.size())
			return -1;

		Object item = items.get(position);
		if (!(item instanceof MessageEntity))
			return 6;

		final MessageEntity e = (MessageEntity) item;
		if (e.fromId == selfUserId) {
			if (e.displayType == 0) {
				type = 0;
			} else if (e.displayType == 1) {
				type = 2;
			} else if (e.displayType == 2) {
				type = 4;
			} else if (e.displayType == 5) {
				type = 8;
			} else if (e.displayType == 6) {
				type = 10;
			} else if (e.displayType == 7) {
				type = 7;
			} else if (e.displayType == 10) {
				type = 14;
			} else if (e.displayType == 9) {
				type = 13;
			} else if (e.displayType == 8) {
				type = 0;
			}
		} else {
			if (e.displayType == 0
					|| e.displayType == 11) {
				type = 1;
			} else if (e.displayType == 1) {
				type = 3;
			} else if (e.displayType == 2) {
				type = 5;
			} else if (e.displayType == 5) {
				type = 9;
			} else if (e.displayType == 6) {
				type = 11;
			} else if (e.displayType == 7) {
				type = 7;
			} else if (e.displayType == 8) {
				type = 12;
			} else if (e.displayType == 9) {
				type = 13;
			}
		}

		return type;
	}

	@Override
	public View getView(final int currentPosition, View view, ViewGroup viewGroup) {
		int type = getItemViewType(currentPosition);
		ChatViewHolder holder = null;
		if (view == null) {
			// Each case looks up only the views its layout has. Fields left unset stay null, which
			// is why the status and sender-name code below checks progress, statusIcon and
			// content. Types without a case of their own use the time row layout.
			switch (type) {
			case 0:
				view = LayoutInflater.from(activity).inflate(
						R.layout.msg_text_right_row, null, false);
				holder = new ChatViewHolder(this);
				holder.avatar = (SimpleDraweeView) view
						.findViewById(R.id.avatar);
				holder.name = (TextView) view.findViewById(R.id.name);
				holder.image = (SimpleDraweeView) view
						.findViewById(R.id.userImage);
				holder.progress = (ProgressBar) view
						.findViewById(R.id.img_message_sending_progress);
				holder.statusIcon = (ImageView) view
						.findViewById(R.id.img_message_send_failed);
				view.setTag(holder);
				break;
			case 1:
				view = LayoutInflater.from(activity).inflate(
						R.layout.msg_text_left_row, null, false);
				holder = new ChatViewHolder(this);
				holder.avatar = (SimpleDraweeView) view
						.findViewById(R.id.avatar_left);
				holder.name = (TextView) view.findViewById(R.id.name_left);
				holder.image = (SimpleDraweeView) view
						.findViewById(R.id.userImage);
				holder.content = (TextView) view.findViewById(R.id.content);
				view.setTag(holder);
				break;
			case 2:
				view = LayoutInflater.from(activity).inflate(
						R.layout.msg_image_right_row, null);
				holder = new ChatViewHolder(this);
				holder.avatar = (SimpleDraweeView) view
						.findViewById(R.id.media_avatar);
				holder.playIcon = (ImageView) view.findViewById(R.id.play);
				holder.progress = (ProgressBar) view
						.findViewById(R.id.img_message_sending_progress);
				holder.statusIcon = (ImageView) view
						.findViewById(R.id.img_message_send_failed);
				view.setTag(holder);
				break;
			case 3:
				view = LayoutInflater.from(activity).inflate(
						R.layout.msg_image_left_row, null, false);
				holder = new ChatViewHolder(this);
				holder.avatar = (SimpleDraweeView) view
						.findViewById(R.id.media_avatar_left);
				holder.playIcon = (ImageView) view.findViewById(R.id.play);
				holder.content = (TextView) view.findViewById(R.id.content);
				view.setTag(holder);
				break;
			case 4:
				view = LayoutInflater.from(activity).inflate(
						R.layout.msg_voice_right_row, null, false);
				holder = new ChatViewHolder(this);
				holder.avatar = (SimpleDraweeView) view
						.findViewById(R.id.avatar);
				holder.voiceIcon = (ImageView) view.findViewById(R.id.error);
				holder.timeText = (TextView) view.findViewById(R.id.duration);
				holder.container = (LinearLayout) view.findViewById(R.id.msg_voice_row);
				holder.progress = (ProgressBar) view
						.findViewById(R.id.img_message_sending_progress);
				holder.statusIcon = (ImageView) view
						.findViewById(R.id.img_message_send_failed);
				view.setTag(holder);
				break;
			case 5:
				view = LayoutInflater.from(activity).inflate(
						R.layout.msg_voice_left_row, null, false);
				holder = new ChatViewHolder(this);
				holder.avatar = (SimpleDraweeView) view
						.findViewById(R.id.avatar_left);
				holder.voiceIcon = (ImageView) view.findViewById(R.id.error);
				holder.timeText = (TextView) view.findViewById(R.id.duration);
				holder.container = (LinearLayout) view.findViewById(R.id.msg_voice_row);
				holder.content = (TextView) view.findViewById(R.id.content);
				view.setTag(holder);
				break;
			case 6:
				view = LayoutInflater.from(activity).inflate(
						R.layout.msg_time_row, null, false);
				holder = new ChatViewHolder(this);
				holder.name = (TextView) view.findViewById(R.id.time);
				view.setTag(holder);
				break;
			case 7:
			default:
				view = LayoutInflater.from(activity).inflate(
						R.layout.msg_time_row, null, false);
				holder = new ChatViewHolder(this);
				holder.name = (TextView) view.findViewById(R.id.time);
				view.setTag(holder);
				break;
			case 8:
				view = LayoutInflater.from(activity).inflate(
						R.layout.msg_video_right_row, null, false);
				holder = new ChatViewHolder(this);
				holder.avatar = (SimpleDraweeView) view
						.findViewById(R.id.media_avatar);
				holder.name = (TextView) view.findViewById(R.id.video_text);
				holder.playIcon = (ImageView) view.findViewById(R.id.play);
				holder.progress = (ProgressBar) view
						.findViewById(R.id.img_message_sending_progress);
				holder.statusIcon = (ImageView) view
						.findViewById(R.id.img_message_send_failed);
				view.setTag(holder);
				break;
			case 9:
				view = LayoutInflater.from(activity).inflate(
						R.layout.msg_video_left_row, null, false);
				holder = new ChatViewHolder(this);
				holder.avatar = (SimpleDraweeView) view
						.findViewById(R.id.media_avatar_left);
				holder.name = (TextView) view.findViewById(R.id.video_text);
				holder.playIcon = (ImageView) view.findViewById(R.id.play_left);
				holder.content = (TextView) view.findViewById(R.id.content);
				view.setTag(holder);
				break;
			}

		} else {
			holder = (ChatViewHolder) view.getTag();
		}
		// Separator rows format the stored millisecond timestamp with DateUtils.formatDate in
		// black on a cleared background.
		if (type == 6) {
			Long time = Long.parseLong(items.get(currentPosition).toString());
			holder.name.setBackgroundColor(0);
			holder.name.setTextColor(activity.getResources().getColor(R.color.common_black));
			holder.name.setText(DateUtils.formatDate(new Date(time)));
		} else {
			final MessageEntity messageEntity = (MessageEntity) items.get(currentPosition);
			switch (type) {
			case 0:
			case 1:
				bindTextMessage(messageEntity, holder, currentPosition, type);
				break;
			case 2:
			case 3:
				bindImageMessage(messageEntity, holder, currentPosition, type);
				break;
			case 4:
			case 5:
				bindVoiceMessage(messageEntity, holder, currentPosition, type);
				break;
			case 8:
			case 9:
				// Location rows: the address as text, and the sender's avatar.
				bindTextContent(messageEntity, holder);
				bindAvatar(messageEntity, holder.avatar, type);
				break;
			case 14:
				bindCardMessage(messageEntity, holder, currentPosition, type);
				break;
			case 7:
			default:
				bindTextContent(messageEntity, holder);
				break;
			}

			// Only the own-side layouts (types 0, 2, 4, 8) set both views. Status 2 hides both, 3
			// shows the icon, and any other status shows the progress bar.
			if (holder.progress != null && holder.statusIcon != null) {
				if (messageEntity.status == 2) {
					holder.progress.setVisibility(View.GONE);
					holder.statusIcon.setVisibility(View.GONE);
				} else if (messageEntity.status == 3) {
					holder.progress.setVisibility(View.GONE);
					holder.statusIcon.setVisibility(View.VISIBLE);
				} else {
					holder.progress.setVisibility(View.VISIBLE);
					holder.statusIcon.setVisibility(View.GONE);
				}
			}

			// For msgType 2 the sender's name goes into the content label, which only incoming
			// layouts have.
			if (messageEntity.msgType == 2
					&& holder.content != null) {
				holder.content.setVisibility(View.VISIBLE);
				holder.content.setText(messageEntity.fromName);
			}
		}
		return view;
	}

	@Override
	public int getViewTypeCount() {
		// Counts types 0 to 14, so any type getItemViewType returns, other than -1, must stay
		// below 15.
		return 15;
	}

}
