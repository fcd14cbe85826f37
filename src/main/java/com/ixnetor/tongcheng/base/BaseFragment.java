/*
 * Shared base for the app's support fragments, on the same pattern as the activity bases. In
 * onCreate it records the host activity, the context and a child fragment transaction. It calls
 * the initData hook once the host activity is created and forwards Umeng page sessions on pause
 * and resume. Progress and prompt dialogs are built against mContext, and netError closes the
 * progress dialog before toasting. sayHelloToSomeOne opens the spinner and sends the request
 * through ServerApi with a BaseFragmentHelloCallback.
 */
package com.ixnetor.tongcheng.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.doMain.ResultInfo;
import com.ixnetor.tongcheng.network.ServerApi;
import com.ixnetor.tongcheng.utils.AppUtils;
import com.ixnetor.tongcheng.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment {
    /**
     * Host activity captured in onCreate; intent2Activity builds intents from it and may finish
     * it.
     */
    public Activity activity;
    protected FragmentSelectionListener backHandlerInterface;
    public FragmentManager fm;
    /**
     * Transaction begun on the child manager in onCreate and not committed in this class;
     * subclasses fill and commit it.
     */
    public FragmentTransaction ft;
    public Context mContext;
    private AlertDialog customDialog;
    private Dialog dialog;

    public static void hideSoftInput(Context mContext, View ctView) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(ctView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /*
     * description： back事件监听
     */
    public void back() {

    }

    /**
     * description：关闭对话框
     */
    public void closeDialog() {
        // Public, unlike the activity bases' version, so outside listeners can close the prompt; a
        // prompt that is missing or already gone is ignored.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void dismissProgressDialog() {
        if (customDialog != null) {
            customDialog.dismiss();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs here, after the host activity's onCreate, so overrides can use the
        // activity and the views made in onCreateView.
        initData();
    }

    /**
     * Empty hook for subclasses, called on each onActivityCreated.
     */
    public void initData() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity returns the host the fragment is attached to at this point, and both fields
        // keep that reference for the fragment's life.
        activity = getActivity();
        mContext = getActivity();
        fm = this.getChildFragmentManager();
        // A FragmentTransaction can be committed only once, so a subclass that commits ft needs a
        // new transaction for any later change.
        ft = fm.beginTransaction();
    }

    public void intent2Activity(Class<? extends Activity> cls, Bundle b) {
        Intent intent = new Intent(activity, cls);
        intent.putExtras(b);
        startActivity(intent);
    }

    public void intent2Activity(Class<? extends Activity> cls, boolean currentIsFinish) {
        Intent intent = new Intent(activity, cls);
        startActivity(intent);
        if (currentIsFinish) {
            // Finishes the host activity, not just this fragment.
            activity.finish();
        }
    }

    /**
     * Builds the ResultInfo<T> type at run time because erasure hides T: passing Foo.class gives
     * ResultInfo<Foo>.
     */
    protected <T> ResultInfo<T> jsonObjectToBean(JsonObject response, Class<T> clazz) {
        Gson gson = new Gson();
        return gson.fromJson(response, TypeToken.getParameterized(ResultInfo.class, clazz).getType());
    }
    public void  netError(VolleyError error) {
        // The spinner closes first; only connection, timeout or server errors get a toast, and any
        // other error type is only logged.
        dismissProgressDialog();
        LogUtils.error("networkError",error.toString());
        if (error instanceof NetworkError || error instanceof TimeoutError) {

            showToast("网络不佳或超时!请重试");

        }
        else if (error instanceof ServerError) {
            showToast("服务器错误");
        }
        LogUtils.error("网路请求出错",error.toString());
    }
    @Override
    public void onPause() {
        super.onPause();
        // The Umeng page session is reported against the host activity, from the fragment's own
        // pause and resume.
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
    }

    public void sayHelloToSomeOne(long toId, String myName, String myHeadPortrait, int type, ImageView ctView) {
        // The spinner text does not depend on type here, unlike BaseActivity's version.
        showProgressDialog("打招呼中...");
        ServerApi.sendHello(toId, myName, myHeadPortrait, type, "", new BaseFragmentHelloCallback(this, ctView));
    }

    protected void showLoadingProgressDialog() {
        showProgressDialog("");
    }

    protected void showProgressDialog(String str) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View v = View.inflate(mContext, R.layout.progress_dialog, null);
        TextView text = (TextView) v.findViewById(R.id.txt_progress);
        if (!TextUtils.isEmpty(str)) {
            text.setText(str);
        }
        // Unlike the activity bases, each call builds and shows a new dialog and overwrites
        // customDialog, so dismissProgressDialog reaches only the latest one.
        customDialog = builder.create();
        customDialog.setCancelable(true);
        customDialog.show();
        WindowManager.LayoutParams params = customDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        params.gravity = Gravity.CENTER;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 45% of the screen width, truncated to int: a 720-pixel screen gives 324.
        params.width = (int) (AppUtils.getScreenWidth(mContext) * 0.45);
        customDialog.getWindow().setAttributes(params); // 设置生效
        // Set after show, because the AlertDialog installs its own layout when first shown.
        customDialog.getWindow().setContentView(v);
    }

    public void showToast(String text) {
        AppUtils.showToast(mContext, text);
    }

    public void showYuYinDialog(String title, String content) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.base_dialog, null);
        TextView textTile = (TextView) view.findViewById(R.id.dialog_title);
        TextView textMsg = (TextView) view.findViewById(R.id.dialog_content);
        TextView desc = (TextView) view.findViewById(R.id.dialog_desc);
        Button ok = (Button) view.findViewById(R.id.dialog_ok);
        Button cancleBtn = (Button) view.findViewById(R.id.dialog_cancle);
        textTile.setText(title);
        textMsg.setText(content);
        desc.setText("");
        // OK closes the prompt via BaseFragmentDialogCloseListener and the other button uses
        // BaseFragmentUploadListener. Each call overwrites dialog, so closeDialog reaches only the
        // newest prompt.
        ok.setOnClickListener(new BaseFragmentDialogCloseListener(this));
        cancleBtn.setOnClickListener(new BaseFragmentUploadListener(this));
        dialog = new Dialog(mContext, R.style.Dialog);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
}
