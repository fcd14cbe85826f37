/*
 * Base for activities that host support fragments: the same portrait, no-title, Umeng and dialog
 * setup as the plain activity base, plus its own delivery of activity results to fragments.
 * startActivityFromFragment records which fragment asked. onActivityResult checks the index packed
 * in the request code's upper 16 bits, then hands the result to that fragment and, through
 * handleResult, to every fragment nested beneath it. Progress and prompt dialogs follow the
 * activity base's rules, and the prompt's second button is given the position passed to
 * showYuYinDialog.
 */
package com.ixnetor.tongcheng.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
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
import com.ixnetor.tongcheng.utils.AppUtils;
import com.ixnetor.tongcheng.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;
import java.util.List;

public class BaseFragmentActivity extends FragmentActivity {

    /**
     * Subclass's simple name, set in onCreate and used as the tag of the result-dispatch warnings.
     */
    protected String TAG;
    /**
     * Prompt dialog from showYuYinDialog; closeDialog dismisses it.
     */
    private Dialog dialog;
    public Context mContext;

    /**
     * description：关闭对话框
     */
    void closeDialog() {
        // Package-private so the prompt's OK listener in this package can call it; a prompt that
        // is missing or already gone is left alone.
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

    private void handleResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        // Masking off the upper 16 bits gives each fragment the code it passed: 0x10007 arrives as
        // 7.
        fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
        // Walks the child fragments depth first, giving each non-null one the same code, result
        // and data, so every nested fragment receives the result and must tell it apart by
        // requestCode.
        List fragments = fragment.getChildFragmentManager().getFragments();
        if (fragments != null) {
            Iterator it = fragments.iterator();
            while (it.hasNext()) {
                Fragment f = (Fragment) it.next();
                if (f != null) {
                    handleResult(f, requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Static so any caller can use it with its own context; ctView only supplies the window token.
     */
    public static void hideSoftInput(Context mContext, View ctView) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(ctView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Progress dialog, kept so showProgressDialog can see whether one is still showing.
     */
    private AlertDialog customDialog;

    public void dismissProgressDialog() {
        if (customDialog != null) {
            customDialog.dismiss();
        }
    }

    /**
     * Protected here, unlike the public versions in the other bases.
     */
    protected void intent2Activity(Class<? extends Activity> cls, Bundle b) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(b);
        startActivity(intent);
    }

    public void intent2Activity(Class<? extends Activity> cls, boolean currentIsFinish) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
        if (currentIsFinish) {
            this.finish();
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

    public void netError(VolleyError error) {
        // Closes the spinner and toasts for connection, timeout or server errors; any other error
        // type passes without a toast or a log.
        dismissProgressDialog();
        if (error instanceof NetworkError || error instanceof TimeoutError) {
            showToast("登陆失败，网络不佳或超时!请重试");
        } else if (error instanceof ServerError) {
            showToast("服务器错误");
        }
    }

    /**
     * The support library numbers a fragment's request by a pending-request index, not by the
     * fragment's place in the list, so the fragment that asked is kept for onActivityResult.
     */
    private Fragment resultFragment;

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode, Bundle options) {
        // Recorded before the framework starts the activity and never cleared, so it names the
        // last fragment that started an activity through this host until another one does.
        resultFragment = fragment;
        super.startActivityFromFragment(fragment, intent, requestCode, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super.onActivityResult is not called, so the support library's own fragment dispatch
        // does not run. Results whose upper 16 bits are zero, started by the activity itself, are
        // ignored here unless a subclass overrides this method.
        FragmentManager fm = getSupportFragmentManager();
        // the upper 16 bits carry the pending-request index plus one
        int index = requestCode >> 16;
        if (index != 0) {
            // For example, 0x20005 gives index 2, which becomes request 1.
            index--;
            // Only a range check: index is tested against the current fragment list's size, but
            // the fragment that receives the result is resultFragment, not that list entry.
            if (fm.getFragments() == null || index < 0 || index >= fm.getFragments().size()) {
                Log.w(this.TAG, "Activity result fragment index out of range: 0x" + Integer.toHexString(requestCode));
                return;
            }
            Fragment frag = resultFragment;
            if (frag == null) {
                Log.w(this.TAG, "Activity result no fragment exists for index: 0x" + Integer.toHexString(requestCode));
                return;
            } else {
                handleResult(frag, requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = this.getClass().getSimpleName();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // requestWindowFeature must precede setContentView, so subclasses call super.onCreate
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the call in onResume so Umeng records a balanced page session.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected void showLoadingProgressDialog() {
        showProgressDialog("");
    }

    /**
     * Unlike BaseActivity's showLog, the caller supplies the tag.
     */
    public void showLog(String tag, String str) {
        LogUtils.info(tag, str);
    }

    protected void showProgressDialog(String str) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View v = View.inflate(mContext, R.layout.progress_dialog, null);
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
        // 45% of the screen width, truncated to int: a 1440-pixel screen gives 648.
        params.width = (int) (AppUtils.getScreenWidth(mContext) * 0.45);
        customDialog.getWindow().setAttributes(params); // 设置生效
        // Set after show, because the AlertDialog installs its own layout when first shown.
        customDialog.getWindow().setContentView(v);
        }
    }

    public void showToast(String text) {
        AppUtils.showToast(this, text);
    }

    /**
     * position is only handed to BaseFragmentActivityClickListener, the second button's handler,
     * and OK closes through BaseFragmentActivityCloseListener. Each call overwrites dialog, so
     * closeDialog reaches only the newest prompt.
     */
    public void showYuYinDialog(String title, String content, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.base_dialog, null);
        TextView textTile = (TextView) view.findViewById(R.id.dialog_title);
        TextView textMsg = (TextView) view.findViewById(R.id.dialog_content);
        TextView desc = (TextView) view.findViewById(R.id.dialog_desc);
        Button ok = (Button) view.findViewById(R.id.dialog_ok);
        Button cancleBtn = (Button) view.findViewById(R.id.dialog_cancle);
        textTile.setText(title);
        textMsg.setText(content);
        desc.setText("");
        ok.setOnClickListener(new BaseFragmentActivityCloseListener(this));
        cancleBtn.setOnClickListener(new BaseFragmentActivityClickListener(this, position));
        dialog = new Dialog(mContext, R.style.Dialog);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
}
