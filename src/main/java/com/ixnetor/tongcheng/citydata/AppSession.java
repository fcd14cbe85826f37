/*
 * Process-wide singleton holding session state that several screens share: the signed-in user, the
 * own id, city data, registration info, the search condition, private letters, timers and status
 * flags. Its fields are plain and unsynchronized and are reached through getters and setters. When
 * the id is zero, getSelfId falls back to the "self_id" preference, which needs setContext to have
 * been called first.
 */
package com.ixnetor.tongcheng.citydata;

import android.content.Context;

import com.ixnetor.tongcheng.doMain.Citys;
import com.ixnetor.tongcheng.doMain.RegisterInfo;
import com.ixnetor.tongcheng.doMain.SearchCondition;
import com.ixnetor.tongcheng.doMain.UserInfo;
import com.ixnetor.tongcheng.entity.PrivateLetterEntity;
import com.ixnetor.tongcheng.utils.FileUtils;
import com.ixnetor.tongcheng.utils.PreferenceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class AppSession{
	private int tabIndex;
	private long selfId;
	private Context context;
	private Citys citys;
	private RegisterInfo registerInfo;
	private UserInfo user;
	private SearchCondition searchCondition;
	
	
	/**
	 * 消息列表
	 */
	private List<PrivateLetterEntity> privateLetters = new ArrayList<PrivateLetterEntity>();
	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static AppSession instance = new AppSession();
	public List<Timer> timers = new ArrayList<Timer>();
	private int count = 0;
	private boolean connected;
	private boolean loggedIn;
	private boolean syncing;
	

	/**
	 * Both directory helpers build a path under FileUtils.getRootDir that includes the own id, so
	 * they call getSelfId and may read preferences. For example, id 42 gives
	 * "/bangbei/audio/42/send".
	 */
	public static File getAudioSendDir(Context ctx) {
        String path = "/bangbei/audio/" + AppSession.getInstance().getSelfId() + "/send";
        return new File(FileUtils.getRootDir(ctx), path);
    }
    
    public static File getImageSendDir(Context ctx) {
        String path = "/bangbei/image/" + AppSession.getInstance().getSelfId() + "/send";
        return new File(FileUtils.getRootDir(ctx), path);
    }

	public static AppSession getInstance() {
		return instance;
	}

	public void setTabIndex(int tabIndex) {
		this.tabIndex = tabIndex;
	}

	public void setSelfId(long selfId) {
		this.selfId = selfId;
	}

	public void setContext(Context ctx) {
		context = ctx;
	}

	public void setCitys(Citys citys) {
		this.citys = citys;
	}

	public void setRegisterInfo(RegisterInfo info) {
		registerInfo = info;
	}

	public void setSearchCondition(SearchCondition condition) {
		this.searchCondition = condition;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}

	public void setPrivateLetters(List<PrivateLetterEntity> letters) {
		privateLetters = letters;
	}

	public void setSyncing(boolean syncing) {
		this.syncing = syncing;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	/**
	 * Returns the held list itself, and PrivateMsgCallback adds to it through this getter.
	 * setPrivateLetters replaces the whole list.
	 */
	public List<PrivateLetterEntity> getPrivateLetters() {
		return privateLetters;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public int getTabIndex() {
		return tabIndex;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public UserInfo getUser() {
		return user;
	}

	public SearchCondition getSearchCondition() {
		return this.searchCondition;
	}

	public List<Timer> getTimers() {
		return timers;
	}

	public int getCount() {
		return count;
	}

	public Citys getCitys() {
		return citys;
	}

	public RegisterInfo getRegisterInfo() {
		return registerInfo;
	}

	public long getSelfId() {
		// Zero means the id is not yet known, so each call reads the preference again until a
		// non-zero id is set or found.
		if (selfId == 0) {
			try {
				this.selfId = PreferenceUtils.getLong(context, "self_id", 0L);
			} catch (Exception e) {
				// 按 int 读取后再以 long 写回
				this.selfId = Long.parseLong(PreferenceUtils.getInt(context, "self_id", 0) + "");
				PreferenceUtils.putLong(context, "self_id", this.selfId);
			}
		}
		if (this.selfId==0) {
		}
		return selfId;
	}
}
