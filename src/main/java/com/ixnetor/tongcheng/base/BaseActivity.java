/*
 * Shared base for the app's plain activities: it sets the window orientation and title in
 * onCreate, pairs Umeng session calls with onResume and onPause, and offers navigation, toast, log
 * and Gson helpers. Two dialog fields are kept. customDialog holds the progress spinner, which
 * showProgressDialog opens and dismissProgressDialog or netError closes. dialog holds the prompt
 * from showYuYinDialog, which closeDialog closes. sayHelloToSomeOne opens the spinner, sends the
 * request through ServerApi and hands the reply to SayHelloCallback, which shuts the spinner and
 * may open the prompt.
 */
package com.ixnetor.tongcheng.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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

/**
 * Base for plain activities: portrait only, no title bar, Umeng page stats, one progress dialog at
 * a time and one prompt dialog kept in dialog.
 */
public class BaseActivity extends Activity {

    /**
     * Simple class name of the concrete subclass, set in onCreate and used as the showLog tag; it
     * is null before onCreate runs.
     */
    protected String TAG;
    /**
     * Prompt dialog from showYuYinDialog; only the latest one is referenced here, and dialogs from
     * showMyDialog are not stored in it.
     */
    private Dialog dialog;
    /**
     * The activity itself, set in onCreate; the dialog builders inflate and construct with it, so
     * they need onCreate to have run first.
     */
    public Context mContext;

    /**
     * description：关闭对话框
     */
    void closeDialog() {
        // Package-private so DismissDialogClickListener, the prompt's OK handler, can call it; a
        // prompt that is missing or already gone is left alone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Plain (non-generic) form of findViewById, so the generated subclasses implement HasViews.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Static so fragments and other classes can call it with any context; ctView only supplies the
     * token of the window whose keyboard is hidden.
     */
    public static void hideSoftInput(Context mContext, View ctView) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(ctView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Progress dialog, kept across calls so showProgressDialog can tell whether one is still
     * showing.
     */
    private AlertDialog customDialog;

    public void dismissProgressDialog() {
        // The reference is not cleared after dismiss, so the next showProgressDialog sees a dialog
        // that is not showing and builds a fresh one.
        if (customDialog != null) {
            customDialog.dismiss();
        }
    }
    /**
     * Starts cls with the bundle's extras; the current activity stays open.
     */
    public void intent2Activity(Class<? extends Activity> cls, Bundle b) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * Starts cls without extras and, when currentIsFinish is true, finishes this activity right
     * after so it leaves the back stack.
     */
    public void intent2Activity(Class<? extends Activity> cls, boolean currentIsFinish) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
        if (currentIsFinish) {
            this.finish();
        }
    }

    /**
     * Gson needs the full generic type, which erasure hides, so it is built at run time: passing
     * Foo.class gives ResultInfo<Foo>, and the data part is parsed as Foo.
     */
    protected <T> ResultInfo<T> jsonObjectToBean(JsonObject response, Class<T> clazz) {
        Gson gson = new Gson();
        return gson.fromJson(response, TypeToken.getParameterized(ResultInfo.class, clazz).getType());
    }
    /**
     * Shared error handler for Volley requests: it always closes the spinner, toasts for
     * connection, timeout or server errors, and for any other VolleyError subclass only logs.
     */
    public void  netError(VolleyError error) {
        LogUtils.info("error", error.toString());
        dismissProgressDialog();
        if (error instanceof NetworkError || error instanceof TimeoutError) {
            showToast("登陆失败，网络不佳或超时!请重试");
        }
        else if (error instanceof ServerError) {
            showToast("服务器错误");

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so subclasses call
        // super.onCreate before setContentView.
        super.onCreate(savedInstanceState);
        TAG = this.getClass().getSimpleName();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;
    }

    /**
     * Passes straight to the framework, whose default calls the one-argument onCreate above, so
     * the same setup runs on this path.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the call in onResume so Umeng records a page session for each activity;
        // removing either side leaves the sessions unbalanced.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


    /**
     * type 3 is an image request and gets its own spinner text; type is also passed on so
     * SayHelloCallback picks the matching toast and prompt. ctView, when not null, must be a
     * DrawableCenterTextView, because the callback casts it.
     */
    public void sayHelloToSomeOne(long toId, String myName, String myHeadPortrait, int type, View ctView) {
        if (type == 3) {
            showProgressDialog("图片索取中...");
        } else {
            showProgressDialog("打招呼中...");
        }
        ServerApi.sendHello(toId, myName, myHeadPortrait, type, "", new SayHelloCallback(this, ctView, type));
    }

    /**
     * An empty string keeps the layout's default text, since showProgressDialog sets text only
     * when it is non-empty.
     */
    protected void showLoadingProgressDialog() {
        showProgressDialog("");
    }

    protected void showLog(String str) {
        LogUtils.info(TAG, str);
    }

    /**
     * The caller owns the returned dialog and must dismiss it; it is not stored in dialog, so
     * closeDialog does not reach it.
     */
    public Dialog showMyDialog(String title, String content, View.OnClickListener cancel, View.OnClickListener confirm) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.base_dialog, null);
        TextView textTile = (TextView) view.findViewById(R.id.dialog_title);
        TextView textMsg = (TextView) view.findViewById(R.id.dialog_content);
        TextView desc = (TextView) view.findViewById(R.id.dialog_desc);
        Button ok = (Button) view.findViewById(R.id.dialog_ok);
        Button cancleBtn = (Button) view.findViewById(R.id.dialog_cancle);
        textTile.setText(title);
        textMsg.setText(content);
        desc.setText("");
        ok.setOnClickListener(confirm);
        cancleBtn.setOnClickListener(cancel);
        Dialog d = new Dialog(mContext, R.style.Dialog);
        d.setContentView(view);
        d.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        d.show();
        return d;
    }

    protected void showProgressDialog(String str) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = View.inflate(this, R.layout.progress_dialog, null);
        TextView text = (TextView) v.findViewById(R.id.txt_progress);
        if (!TextUtils.isEmpty(str)) {
            text.setText(str);
        }
        // A new dialog is built only while none is showing. Calls while one shows leave it and
        // its text as they are.
        if (customDialog == null || !customDialog.isShowing()) {
            customDialog = builder.create();
            customDialog.setCancelable(true);
            customDialog.show();
            WindowManager.LayoutParams params = customDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
            params.gravity = Gravity.CENTER;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Width is 45% of the screen width, truncated to int: a 1080-pixel screen gives 486.
            params.width = (int) (AppUtils.getScreenWidth(this) * 0.45);
            customDialog.getWindow().setAttributes(params); // 设置生效
            // Set after show, because the AlertDialog installs its own layout when first shown and
            // would otherwise cover this view.
            customDialog.getWindow().setContentView(v);
        }
    }


    public void showToast(String text) {
        AppUtils.showToast(this, text);
    }

    /**
     * OK closes the prompt through closeDialog, and the other button's work is in
     * BaseActivityUploadListener. Each call overwrites dialog, so closeDialog reaches only the
     * newest prompt.
     */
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
        ok.setOnClickListener(new DismissDialogClickListener(this));
        cancleBtn.setOnClickListener(new BaseActivityUploadListener(this));
        dialog = new Dialog(mContext, R.style.Dialog);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
}
