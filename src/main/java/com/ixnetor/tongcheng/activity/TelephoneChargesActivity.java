/*
 * Lets the user enter a phone number to claim phone credit. onCreate inflates the layout, binds
 * the views and wires clicks. onClick either closes the screen or validates the number, sends it
 * to the server and reports the outcome in a toast.
 */
package com.ixnetor.tongcheng.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.doMain.Size;
import com.ixnetor.tongcheng.network.ApiCallback;
import com.ixnetor.tongcheng.network.ServerApi;

public class TelephoneChargesActivity extends Activity implements View.OnClickListener
{
	private ImageView iv_titlebar_iv_left;
	private TextView titlebar_tv;
	private EditText telephone_number;
	private Button btn_ok;


	private void initView()
	{
		telephone_number = (EditText) findViewById(R.id.telephone_number);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		iv_titlebar_iv_left = (ImageView) findViewById(R.id.iv_titlebar_iv_left);
		titlebar_tv = (TextView) findViewById(R.id.titlebar_tv);
		// The title bar's left image becomes a visible back button, and the title text is set for
		// this screen.
		iv_titlebar_iv_left.setBackgroundResource(R.drawable.back_fore_btn_enter);
		iv_titlebar_iv_left.setVisibility(View.VISIBLE);
		titlebar_tv.setText("领取话费");
	}

	private void setOnClickListener()
	{
		iv_titlebar_iv_left.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.iv_titlebar_iv_left:
			finish();
			break;
			
		case R.id.btn_ok:
			// The input is trimmed first, so text made only of spaces counts as empty.
			final String  phone=telephone_number.getText().toString().trim();
			
			if(phone==null || phone.isEmpty()){
				Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
			}else if(!(phone.matches("^[0-9]{11,11}$"))){
				// Anything other than exactly 11 ASCII digits, such as 10 digits or a leading plus
				// sign, is rejected before any request is made.
				Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			}else{

				ServerApi.receiveTelFare(phone, new ApiCallback<JsonObject>() {
					// Network errors are ignored, so the user sees no toast in that case.
					@Override
					protected void onError(VolleyError e) {

					}

					@Override
					protected void onSuccess(JsonObject jsonObject) {
						Log.d("请求数据",jsonObject.toString());
						Gson gson = new Gson();
						// The reply is mapped onto Size, whose width and height carry the outcome:
						// width 200 with height 521 shows the success toast, width 200 with height
						// 522 shows the failure toast, and any other pair shows nothing.
						Size size=gson.fromJson(jsonObject,Size.class);
						if(size.width==200){
							if(size.height==521){
								Toast.makeText(getApplicationContext(),"话费领取成功，请您关注充值短信", Toast.LENGTH_SHORT).show();
							}
							else if(size.height==522){
								Toast.makeText(getApplicationContext(),"话费领取失败，请您稍后再试", Toast.LENGTH_SHORT).show();
							}
						}
					}
				});

			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_telephone_charges);
		// initView must run before setOnClickListener, which uses the views that initView assigns.
		initView();
		setOnClickListener();	
	}
}
