/*
 * Shows a payment-method screen: the amount, subject and body come from the launching Intent, and
 * five options each start a different payment path when checked. Alipay builds and signs an order
 * string and hands it to a worker thread. UnionPay fetches a transaction number on
 * UnionPayOrderThread, whose reply reaches PayResultHandler as message 4, which then launches the
 * plugin. The other options open a voice-pay screen, open a card screen or run WechatOrderTask.
 * The field orderNumer is shared by all of these, and getOrderNumber asks for a new value after
 * each selection; handler must be set, at the end of onCreate, before any worker posts to it.
 */
package com.ixnetor.tongcheng.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.alipay.RsaSigner;
import com.ixnetor.tongcheng.citydata.AppSession;
import com.ixnetor.tongcheng.network.ApiCallback;
import com.ixnetor.tongcheng.network.ServerApi;
import com.unionplugin.UnionPayLauncher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ProxySelector;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.util.EntityUtils;

/**
 * 功能：完成支付
 */
public class BankAcitivity_one extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
/////////银联----------
	/** 插件未安装 **/
	public static final int PLUGIN_NOT_INSTALLED = -1;
	/** 有效的插件 **/
	public static final int PLUGIN_VALID = 0;
	/** 插件需要更新 **/
	public static final int PLUGIN_NEED_UPGRADE = 2;
	//银联支付流水号
	String tn;

	/**
	 * These buttons are not kept exclusive by a group; each case in onCheckedChanged unchecks the
	 * other four by hand.
	 */
	private RadioButton rb_yibao, rb_yinlian, rb_yinlian_yuyin, rb_zhifuka, rb_zhifubao;
	private RelativeLayout rl_oufeika,rl_yilian,rl_yinlian,rl_yuyin,rl_zhifubao;
	private TextView titlebar_tv;
	private ImageView iv_titlebar_iv_left;
	//支付类型
	private TextView tv_srvice_type_money, tv_srvice_type;
	/**
	 * Created in initPayecoPayBroadcastReceiver, which must run before
	 * registerPayecoPayBroadcastReceiver, otherwise registerReceiver would get null.
	 */
	private BroadcastReceiver payecoPayBroadcastReceiver;
	//费用
	String money, type, body, userId;
	private String title;
	/**
	 * Assigned last in onCreate; UnionPayOrderThread and PayResultHandler reach the UI through it.
	 */
	Handler handler;
	//dialog
	Dialog mDialog;
	//订单号
	String orderNumer, orderNumber_;
	
	////////////联拿到最新订单号
	public void getOrderNumber() {
		ServerApi.getAliPayTradeNo(new ServerTitleCallbackIN(this));
	}
	public void getIn(){
		// The request runs off the UI thread; its result comes back through handler as message 4.
		new  UnionPayOrderThread(this).start();
	}
	
	
	/**
	 * 获得数据
	 */
	private void initData() {
		Intent intent = this.getIntent();
		money = intent.getStringExtra("money");
		type = intent.getStringExtra("type");
		body = intent.getStringExtra("body");
		title = intent.getStringExtra("title");
		Log.d("type+body+title", type + "---" + body + "---" + title);
		// Uses titlebar_tv, so initView must already have run; onCreate keeps that order.
		titlebar_tv.setText(title);
		// A missing title extra is null, and "".equals(null) is false, so no intoBuy request is
		// sent in that case.
		if ("".equals(title)) {
			ServerApi.intoBuy("1", new ServerTitleCallback(this));
		} else {
			if ("".equals(title)) {
				ServerApi.intoBuy("2", new ServerTitleCallback(this));
			}
		}
		// Concatenating "" turns the session id into the string sent with later requests.
		userId = AppSession.getInstance().getSelfId() + "";
		//初始化订单号
		getOrderNumber();
	}
	
	/**
	 * 初始化易联广播
	 */
	private void initPayecoPayBroadcastReceiver() {
		payecoPayBroadcastReceiver = new PayecoPayReceiver(this);
	}

	/**
	 * 初始化
	 */
	private void initView() {
		rl_oufeika = (RelativeLayout) findViewById(R.id.rl_oufeika);
		rl_yilian = (RelativeLayout) findViewById(R.id.rl_yilian);
		rl_yinlian = (RelativeLayout) findViewById(R.id.rl_yinlian);
		rl_yuyin = (RelativeLayout) findViewById(R.id.rl_yuyin);
		rl_zhifubao = (RelativeLayout) findViewById(R.id.rl_zhifubao);

		iv_titlebar_iv_left = (ImageView) findViewById(R.id.iv_titlebar_iv_left);
		titlebar_tv = (TextView) findViewById(R.id.titlebar_tv);
		tv_srvice_type = (TextView) findViewById(R.id.tv_srvice_type);
		tv_srvice_type_money = (TextView) findViewById(R.id.tv_srvice_type_money);
		iv_titlebar_iv_left.setBackgroundResource(R.drawable.logo_back);

		rb_yibao = (RadioButton) findViewById(R.id.rb_yibao);

		rb_yinlian = (RadioButton) findViewById(R.id.rb_yinlian);
		rb_zhifuka = (RadioButton) findViewById(R.id.rb_zhifuka);
		rb_zhifubao = (RadioButton) findViewById(R.id.rb_zhifubao);
		rb_yinlian_yuyin = (RadioButton) findViewById(R.id.rb_yinlian_yuyin);

		iv_titlebar_iv_left.setVisibility(View.VISIBLE);

		// The wxdialog layout is inflated once here and reused as the waiting indicator.
		mDialog = new Dialog(this);
		mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		/** 去掉Dialog的标题，需要在setContentView()之前调用 */
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = this.getLayoutInflater().inflate(R.layout.wxdialog, null);
		mDialog.setContentView(view);
	}

	/**
	 * 注册广播
	 */
	private void registerPayecoPayBroadcastReceiver() {
		// The receiver only gets broadcasts with this action string.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.ixnetor.tongcheng.activity");
		intentFilter.addCategory(Intent.CATEGORY_DEFAULT);

		registerReceiver(payecoPayBroadcastReceiver, intentFilter);
	}

	/**
	 * 设置数据
	 */
	private void setData() {
		tv_srvice_type_money.setText(money);
		tv_srvice_type.setText(body);
	}

	/**
	 * 设置
	 */
	private void setOnClickListener() {
		iv_titlebar_iv_left.setOnClickListener(this);
		rb_zhifubao.setOnCheckedChangeListener(this);
		rb_yinlian.setOnCheckedChangeListener(this);
		rb_zhifuka.setOnCheckedChangeListener(this);
		rb_yibao.setOnCheckedChangeListener(this);
		rl_zhifubao.setOnClickListener(this);
		rl_yuyin.setOnClickListener(this);
		rl_yilian.setOnClickListener(this);
		rl_yinlian.setOnClickListener(this);
		rl_oufeika.setOnClickListener(this);
		rb_yinlian_yuyin.setOnCheckedChangeListener(this);
	}

	/**
	 * 注销广播
	 */
	private void unregisterPayecoPayBroadcastReceiver() {
		unregisterReceiver(payecoPayBroadcastReceiver);
	}

	/**
	 * Blocking form POST in UTF-8 that routes through the system proxy; it returns the body only
	 * on HTTP 200, otherwise null, and lets IOException reach the caller. NotifyParamsTask calls
	 * it from doInBackground, so it must stay off the UI thread.
	 */
	static String httpComm(String url,ArrayList<NameValuePair> params) throws IOException {
		String retVal = null;
		
		HttpPost httpPost = new HttpPost(url);
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
		httpPost.setEntity(entity);
		
		HttpClient client = new DefaultHttpClient();
		// 走系统的代理设置
		((DefaultHttpClient) client).setRoutePlanner(new ProxySelectorRoutePlanner(
				client.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
		HttpResponse response = client.execute(httpPost);
		
		if (response.getStatusLine().getStatusCode() == 200) {
			retVal = EntityUtils.toString(response.getEntity());
		}
		return retVal;
	}
	
	//银联支付
	public void doStartUnionPayPlugin(Activity activity, String tn, String serverMode) {
		// The activity argument is not passed on; the launch uses this instance, and payment
		// results come back in onActivityResult.
		int ret = UnionPayLauncher.startPay(BankAcitivity_one.this, null, null, tn,
				serverMode);

		// Any other return value, such as PLUGIN_VALID, shows no prompt here.
		if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
			// 需要重新安装控件
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("");
			builder.setMessage("完成购买需要安装银联支付控件，是否安装？");

			builder.setNegativeButton("",
					new InstallPluginCancelListener(this));
			builder.setPositiveButton("",
					new InstallPluginConfirmListener(this));
			builder.create().show();
		}
	}

	//---------支付宝 start------------
	public String getOrderInfo(String subject, String body, String price) {
		// Builds key="value" pairs joined by &; subject, body and price are put between quotes as
		// given, and the trade number is whatever orderNumer holds at call time.
		String orderInfo = "";
		// 合作者身份ID
		orderInfo += "partner=" + "\"" + "YOUR_PARTNER_ID" + "\"";
		// 订单号
		orderInfo += "&out_trade_no=" + "\"" + orderNumer + "\"";
		// 商品标题
		orderInfo += "&subject=" + "\"" + subject + "\"";
		// 商品描述
		orderInfo += "&body=" + "\"" + body + "\"";
		// 商品价格
		orderInfo += "&total_fee=" + "\"" + price + "\"";
		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + "http://203.0.113.10:8080/apppay/alipay_notify.do" + "\"";
		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		// 支付类型， 固定值
		orderInfo += "&payment_type=" + "\"" + "1" + "\"";
		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";
		// 30分钟未支付即交易关闭
		orderInfo += "&it_b_pay=" + "\"" + "30m" + "\"";
		orderInfo += "&return_url=" + "\"m.alipay.com\"";
		return orderInfo;
	}
	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 * @return sign 签名结果
	 */
	public String sign(String content) {
		// The signature covers exactly this string, so orderInfo must not change between signing
		// and building payInfo.
		return RsaSigner.sign(content, "");
	}
	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		// Appended after the signature, so this part is not covered by it.
		return "sign_type=\"RSA\"";
	}
	//---------支付宝 end------------
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles the UnionPay plugin reply for any requestCode: "fail" reports status "1" and
		// "cancel" reports "0" through MyThread, while "success" and any other value only show the
		// alert.
		if (data != null) {

			String str = "";
			Bundle bundle = data.getExtras();
			String payResult = bundle.getString("pay_result");

			if (payResult.equalsIgnoreCase("success")) {
				str = "";

			} else if (payResult.equalsIgnoreCase("fail")) {
				str = "";
				MyThread mThread = new MyThread(this, "1", "");
				mThread.start();
			} else if (payResult.equalsIgnoreCase("cancel")) {
				str = "";
				MyThread mThread = new MyThread(this, "0", "");
				mThread.start();
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("");
			builder.setMessage(str);
			builder.setInverseBackgroundForced(true);

			builder.setNegativeButton("", new DismissDialogListener(this));

			builder.create().show();

		}
	}


	@Override
	public void onClick(View v) {
		// Row clicks only check the matching button; all payment work happens in onCheckedChanged.
		switch (v.getId()) {
		case R.id.rl_zhifubao:
			rb_zhifubao.setChecked(true);
			break;

		case R.id.rl_yuyin:
			rb_yinlian_yuyin.setChecked(true);
			break;
		case R.id.rl_yilian:
			rb_yibao.setChecked(true);
			break;
		case R.id.rl_yinlian:
			rb_yinlian.setChecked(true);
			break;
		case R.id.rl_oufeika:
			rb_zhifuka.setChecked(true);
			break;
		case R.id.iv_titlebar_iv_left:
			finish();
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton   view, boolean isChecked) {

		// Each setChecked(false) below that changes a button calls back into this method with
		// isChecked false. Most cases then do nothing, but the voice-pay case still unchecks the
		// others and calls getOrderNumber.
		switch (view.getId()) {
		case R.id.rb_zhifubao:
			if (isChecked) {
				new AlipayPrepareThread(this).start();
				
				// For example, money "30X" becomes total_fee "30".
				String orderInfo = getOrderInfo(type, body, money.substring(0, money.length() - 1));
				String signString = sign(orderInfo);
				// 仅需对sign 做URL编码
				try {
					// Only the signature is URL-encoded; orderInfo stays raw so it still matches
					// what was signed.
					signString = URLEncoder.encode(signString, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// The result has the form orderInfo&sign="<encoded>"&sign_type="RSA".
				String payInfo = orderInfo+ "&sign=" + "\"" + signString +"\"" + "&"+ getSignType();
				AlipayPayRunnable alipayPayRunnable = new AlipayPayRunnable(this, payInfo);
				
				// The Alipay call runs on its own thread so that it does not block the UI.
				Thread payThread = new Thread(alipayPayRunnable);
				payThread.start();

				rb_yibao.setChecked(false);
				rb_yinlian.setChecked(false);
				rb_yinlian_yuyin.setChecked(false);
				rb_zhifuka.setChecked(false);
				//初始化订单号
				getOrderNumber();
			}
			break;
		case R.id.rb_yinlian_yuyin:
			rb_yinlian.setChecked(false);
			rb_zhifubao.setChecked(false);
			rb_zhifuka.setChecked(false);
			rb_yibao.setChecked(false);
			if (isChecked) {
				Intent intent = new Intent(BankAcitivity_one.this,
						YinLianVoicepay.class);
				intent.putExtra("", money);
				intent.putExtra("type", type);
				intent.putExtra("body", body);
				intent.putExtra("userId", userId);
				// Passes the order number current before getOrderNumber below replaces it.
				intent.putExtra("orderNumber", orderNumer);
				startActivity(intent);
			}
			//初始化订单号
			getOrderNumber();
			break;
		case R.id.rb_yinlian:
			//银联支付回去最新订单号
			if (isChecked) {
				// The thread reads orderNumer later, when it runs, and the dialog stays up until
				// handler gets message 4 or 10.
				getIn();
				orderNumber_ = orderNumer;
				mDialog.show();
				rb_zhifuka.setChecked(false);
				rb_zhifubao.setChecked(false);
				rb_yibao.setChecked(false);
				rb_yinlian_yuyin.setChecked(false);
				//初始化订单号
				getOrderNumber();
			}
			break;
		case R.id.rb_zhifuka:
			if (isChecked) {
				//拿到最新订单号
				orderNumber_ = orderNumer;
				Intent intent = new Intent(BankAcitivity_one.this,
						OuFei_carActivity.class);

				intent.putExtra("money", money);
				intent.putExtra("type", type);
				intent.putExtra("body", body);
				intent.putExtra("title", title);
				startActivity(intent);
				
				rb_yibao.setChecked(false);
				rb_yinlian_yuyin.setChecked(false);
				rb_zhifubao.setChecked(false);
				rb_yinlian.setChecked(false);
				//初始化订单号
				getOrderNumber();
			}
			break;

		case R.id.rb_yibao:
			if (isChecked) {
				//最新订单号
				orderNumber_ = orderNumer;
				// The dialog is shown before WechatOrderTask starts and waits for handler message
				// 10.
				mDialog.show();
				rb_yinlian.setChecked(false);
				rb_zhifubao.setChecked(false);
				rb_zhifuka.setChecked(false);
				rb_yinlian_yuyin.setChecked(false);
				
				new WechatOrderTask(this).execute();
				//初始化订单号
				getOrderNumber();
			}
			break;
		}
	}

	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: the receiver is created before it is registered, views are found
		// before initData, listener setup and setData use them, and handler is created last.
		setContentView(R.layout.bankcativity);
		super.onCreate(savedInstanceState);
		initPayecoPayBroadcastReceiver();
		registerPayecoPayBroadcastReceiver();
		initView();
		initData();
		setOnClickListener();
		setData();
		handler = new PayResultHandler(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterPayecoPayBroadcastReceiver();
		ServerApi.getMyInformation((Object) "",
				(ApiCallback) new ServerCloseCallback(BankAcitivity_one.this));
	}

	@Override
	protected void onPostResume() {
		// Clears every option when the screen returns from a payment screen. Each button that was
		// checked fires onCheckedChanged(false), and for voice pay that also requests a new order
		// number.
		super.onPostResume();
		rb_zhifuka.setChecked(false);
		rb_yibao.setChecked(false);
		rb_zhifubao.setChecked(false);
		rb_yinlian_yuyin.setChecked(false);
		rb_yinlian.setChecked(false);
	}

}
