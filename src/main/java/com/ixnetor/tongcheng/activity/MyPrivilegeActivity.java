/*
 * Shows the privilege screen: a back icon that finishes the activity, plus three buttons that open
 * other screens. bt_tequan_vip and bt_tequan_youhui both open VIPActivity, and bt_tequan_xiexin
 * opens letterMonthActivity. onCreate sets the layout, looks up the views in initView, then makes
 * this activity their shared click listener.
 */
package com.ixnetor.tongcheng.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetor.tongcheng.R;

public class MyPrivilegeActivity extends Activity implements View.OnClickListener {


    private ImageView iv_titlebar_iv_left;
    private TextView  titlebar_tv;
    private Button  bt_tequan_vip;
    private Button bt_tequan_xiexin;
    private Button bt_tequan_youhui;
    private void initView() {
        iv_titlebar_iv_left = (ImageView) findViewById(R.id.iv_titlebar_iv_left);
        titlebar_tv = (TextView) findViewById(R.id.titlebar_tv);
        iv_titlebar_iv_left.setBackgroundResource(R.drawable.fh_36x45);
        iv_titlebar_iv_left.setVisibility(View.VISIBLE);
        titlebar_tv.setText("我的特权");
        bt_tequan_vip=(Button)findViewById(R.id.bt_tequan_vip);
        bt_tequan_xiexin=(Button)findViewById(R.id.bt_tequan_xiexin);
        bt_tequan_youhui=(Button)findViewById(R.id.bt_tequan_youhui);

    }
    @Override
    public void onClick(View v) {
        // Dispatches on view id. Ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.iv_titlebar_iv_left:
                finish();
                break;
            case R.id.bt_tequan_youhui:
                startActivity(new Intent(this, VIPActivity.class));
                break;
            case R.id.bt_tequan_xiexin:
                startActivity(new Intent(this, letterMonthActivity.class));
                break;
            case R.id.bt_tequan_vip:
                startActivity(new Intent(this, VIPActivity.class));
                break;
        }
    }

    /**
     * Must run after initView, because these fields stay null until findViewById assigns them
     * there.
     */
    private void setOnClickListener() {
        iv_titlebar_iv_left.setOnClickListener(this);
        bt_tequan_youhui.setOnClickListener(this);
        bt_tequan_xiexin.setOnClickListener(this);
        bt_tequan_vip.setOnClickListener(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_privilege);
        initView();
        setOnClickListener();
    }
}
