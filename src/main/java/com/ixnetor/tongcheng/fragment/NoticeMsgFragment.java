/*
 * Shows one notice message passed in the fragment arguments under "NoticeMsg": its time, avatar
 * and either its text or, for type 11, a welcome panel with tappable phrases. A subclass fills the
 * view fields before calling initView, which reads the argument and calls setData. For type 11,
 * setData calls setEditmsg, which builds the welcome text and runs three text views through
 * getClickableSpan. That method wraps known phrases in Clickable spans whose shared listener opens
 * a screen chosen by the clicked view's id.
 */
package com.ixnetor.tongcheng.fragment;

import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.activity.MyPhotoAlbumActivity;
import com.ixnetor.tongcheng.activity.SecurityActivity;
import com.ixnetor.tongcheng.citydata.AppSession;
import com.ixnetor.tongcheng.base.BaseFragment;
import com.ixnetor.tongcheng.doMain.UserInfo;
import com.ixnetor.tongcheng.entity.PrivateLetterEntity;
import com.ixnetor.tongcheng.utils.DateUtils;
import com.ixnetor.tongcheng.utils.LogUtils;
import com.ixnetor.tongcheng.utils.PreferenceUtils;

import java.util.Date;

public class NoticeMsgFragment extends BaseFragment {

  protected TextView     content;
  protected LinearLayout ll_notice;
  protected TextView     upPhoto;
  protected TextView     time;
  protected SimpleDraweeView icon;
  protected TextView     shouce;
  protected TextView     editData;

  public void initView() {

    // Precondition: the arguments bundle must exist and hold a PrivateLetterEntity under
    // "NoticeMsg"; setData dereferences it without a check.
    PrivateLetterEntity noticeMsg = (PrivateLetterEntity) this.getArguments()
                                                           .getSerializable("NoticeMsg");

    setData(noticeMsg);
  }

  private void setData(PrivateLetterEntity noticeMsg) {

    // Date(long) treats time as milliseconds since the epoch.
    time.setText(DateUtils.formatDate(new Date(noticeMsg.time)));
    icon.setImageURI(Uri.parse(noticeMsg.avatar));

    LogUtils.log("上传图片", noticeMsg.vipResult);

    // Type 11 hides the plain content and shows the welcome panel; any other type just shows
    // vipResult as the content text.
    if (noticeMsg.type == 11) {

      content.setVisibility(View.GONE);
      ll_notice.setVisibility(View.VISIBLE);

      setEditmsg();

    } else  {
      content.setText(noticeMsg.vipResult);
    }

  }

  private void setEditmsg() {
    UserInfo uInfo = AppSession.getInstance()
                               .getUser();
    PreferenceUtils.getString(mContext, "account", "");
    String sex = "";

    String sex_con = "";

    // sex 1 and 2 pick opposite words for the greeting and for the group mentioned later; any
    // other value leaves both strings empty.
    if (uInfo.sex == 1) {
      sex = "帅哥";
      sex_con = "美女";

    } else if (uInfo.sex == 2) {
      sex = "美女";
      sex_con = "帅哥";

    }

    // Falls back to a default city name when no "local" preference is stored.
    String local = PreferenceUtils.getString(mContext, "local", "北京");
    String msg = "亲爱的"+sex+uInfo.nickname+":"
    + " 欢迎您来到恋约会收获爱情。你所在的"+local+"有一大堆"+sex_con
    +"正在寻觅伴侣。据统计，在恋约会有头像、资料完整的用户能够成功找到对象的比例高达68.8%。别犹豫了\n"
    +"1.[立即上传头像]";
    upPhoto.setText(msg);

    upPhoto.setClickable(true);
    // Re-sets the text as a span built from the string just assigned; the spans only react to taps
    // once LinkMovementMethod is installed on the next line.
    upPhoto.setText(getClickableSpan(upPhoto,upPhoto.getText().toString()));
    upPhoto.setMovementMethod(LinkMovementMethod.getInstance());

    editData.setClickable(true);
    // editData and shouce keep whatever text they already hold and only gain spans around matching
    // phrases.
    editData.setText(getClickableSpan(editData,editData.getText().toString()));
    editData.setMovementMethod(LinkMovementMethod.getInstance());

    shouce.setClickable(true);
    shouce.setText(getClickableSpan(shouce,shouce.getText().toString()));
    shouce.setMovementMethod(LinkMovementMethod.getInstance());
  }

  // Makes the action phrases in the text clickable; the target depends on the clicked view's id.
  private CharSequence getClickableSpan(TextView textView, String text) {
    // One listener serves every span in the text; it dispatches on the id of the view passed to
    // onClick, which for a span tap is the TextView holding it. Ids outside the three cases do
    // nothing.
    final OnClickListener listener = new OnClickListener() {
      @Override
      public void onClick(View v) {
        switch (v.getId()) {
          case R.id.upPhoto:
            intent2Activity(MyPhotoAlbumActivity.class,false);
            break;
          case R.id.editData:
            intent2Activity(EditFragment.class,false);
            break;
          case R.id.shouce:
            intent2Activity(SecurityActivity.class,false);
            break;
        }
      }
    };
    SpannableString spannableString = new SpannableString(text);

    // The contains test checks a shorter phrase than the one indexed, so the start != -1 guard
    // decides whether a span is set. Only the first occurrence gets a span; end adds the phrase
    // length, e.g. a 6-character phrase at index 100 covers 100 to 106.
    if (text.contains("上传头像")) {
      int start = text.indexOf("立即上传头像");
      int end = start + 6;
      if (start != -1) {
        // SPAN_EXCLUSIVE_EXCLUSIVE stops the span from growing when text is inserted at its edges.
        spannableString.setSpan(new Clickable(this, listener), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
      }

    }

    if (text.contains("立即完善资料")) {
      int start = text.indexOf("立即完善资料");
      int end = start + 6;
      if (start != -1) {
        spannableString.setSpan(new Clickable(this, listener), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
      }
    }

    if (text.contains("修改密码")) {
      int start = text.indexOf("修改密码");
      int end = start + 4;
      if (start != -1) {
        spannableString.setSpan(new Clickable(this, listener), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
      }
    }

    if (text.contains("安全手册")) {
      int start = text.indexOf("安全手册");
      int end = start + 4;
      if (start != -1) {
        spannableString.setSpan(new Clickable(this, listener), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
      }
    }


    return spannableString;
  }
}
