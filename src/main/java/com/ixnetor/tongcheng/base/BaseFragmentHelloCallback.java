/*
 * Handles the server reply to a greeting request made from a fragment: it reads the integer result
 * code, dismisses the fragment's progress dialog, then reacts by code. A 200 updates the button
 * and shows a toast, a 509 shows an avatar prompt, and a 508 shows a toast and disables the
 * button. Volley errors also dismiss the dialog before passing to netError.
 */
package com.ixnetor.tongcheng.base;

import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.citydata.AppSession;
import com.ixnetor.tongcheng.doMain.TagHello;
import com.ixnetor.tongcheng.network.ApiCallback;
import com.ixnetor.tongcheng.utils.LogUtils;

class BaseFragmentHelloCallback extends ApiCallback
{
  final BaseFragment fragment;
  final ImageView imageView;

  BaseFragmentHelloCallback(BaseFragment fragment, ImageView imageView) {
    this.fragment = fragment;

    this.imageView = imageView;
  }

  protected void handleResponse(JsonObject response)
  {

    int result = response.get("result").getAsInt();

    fragment.dismissProgressDialog();

    if (result == 200)
    {
      if (imageView != null)
      {
        // A button without a tag gets a done background and is disabled; a tagged button stays
        // enabled, gets the greeted image, and both the tag and its user are flagged as greeted.
        TagHello tag = (TagHello)imageView.getTag();

        if (tag == null)
        {
          imageView.setBackgroundResource(R.drawable.hello_btn_done);

          imageView.setEnabled(false);
        }
        else
        {
          imageView.setImageResource(R.drawable.shape_say_hello_true);

          tag.isHelloed = true;
          tag.userInfo.isHelloed = true;

          imageView.setTag(tag);

        }
      }

      fragment.showToast("打招呼已发出!");
      // The avatar prompt follows a successful greeting only when the session user's sex field is
      // 2 and the avatar is empty.
      if ((AppSession.getInstance().getUser().sex == 2) && (TextUtils.isEmpty(AppSession.getInstance().getUser().avatar)))
      {
        fragment.showYuYinDialog("温馨提示", "上传您的头像将会更好的吸引对方");
      }
    }
    else if (result == 509)
    {
      fragment.showYuYinDialog("温馨提示", "无图像用户将限制8次打招呼每天，请上传您的头像");
    }
    else if (result == 508)
    {
      fragment.showToast("已经打过招呼了");

      if (imageView != null)
      {
        imageView.setBackgroundResource(R.drawable.hello_btn_done);

        imageView.setEnabled(false);
      }

    }

    LogUtils.log("打招呼", response.toString());
  }

  @Override
  protected void onError(VolleyError error)
  {
    fragment.dismissProgressDialog();
    fragment.netError(error);
  }

  @Override
  protected void onSuccess(final Object obj)
  {
      // The response object is cast to JsonObject, so any other type throws ClassCastException
      // here.
      handleResponse((JsonObject) obj);
  }
}
