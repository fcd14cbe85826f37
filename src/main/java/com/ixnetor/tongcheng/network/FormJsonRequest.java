/*
 * Sends form parameters as a POST through Volley and hands the reply to a listener as a Gson
 * JsonObject. Each getHeaders call signs the parameters with buildSign and adds the SessionConfig
 * token. parseNetworkResponse decodes the body, passing it through gunzip when the server marks it
 * gzip, and can rename one top-level field to "data". deliverResponse then passes the parsed
 * object to the listener.
 */
package com.ixnetor.tongcheng.network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.ixnetor.tongcheng.utils.security.SignatureUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.zip.GZIPInputStream;

public class FormJsonRequest extends Request {

	public void setResponseKey(String key) {
		this.responseKey = key;
	}

	/**
	 * Top-level field that parseNetworkResponse moves to "data"; null or empty leaves the reply as
	 * it is. Set it before the request is queued, because parsing reads it.
	 */
	private String responseKey;

	private final Response.Listener<JsonObject> listener;

	private final Gson gson;

	private boolean acceptGzip = false;

	public FormJsonRequest(String url, Map<String, String> params,
			Listener<JsonObject> listener, ErrorListener errorListener, boolean acceptGzip) {
		super(Method.POST, url, errorListener);
		
		// An empty map replaces null so that buildSign and getParams never receive null.
		if(null == params) {
			this.params = new HashMap<>();
		} else {
			this.params = params;
		}
		this.gson = new Gson();
		this.listener = listener;
		this.acceptGzip = acceptGzip;
		setRetryPolicy(new DefaultRetryPolicy(35 * 1000, 1, 1.0f));
	}

	private int readBigEndianShort(byte[] arr)
	{
		// The low byte is masked so a negative second byte can't sign-extend over the high byte;
		// for 0x1f, 0x8b this yields 8075.
		return arr[0] << 8 | arr[1] & 0xff;
	}

	private String buildSign(Map<String, String> params)
	{
		List<Entry<String, String>> infoIds =
				new ArrayList<>(params.entrySet());
		// [3]:排序
		Collections.sort(infoIds, new EntryKeyComparator());

		// [4]:拼接字符串
		StringBuilder sb = new StringBuilder();
		// Only values go into the string, not keys, so their order comes from the sort alone:
		// {b="x y", a="1"} gives "1x+y" before the suffix.
		for (Entry<String, String> entry : infoIds) {
			if (entry.getValue() == null){
				// These entries come from the map's entrySet, so the empty string is written back
				// into params itself.
				entry.setValue("");
			}
			try {
				sb.append(URLEncoder.encode(entry.getValue(), "utf8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		sb.append("SIGN_KEY_PLACEHOLDER");
		return SignatureUtil.sign(sb.toString(), 32);
	}

	// Reads the body line by line, decompressing it first when it starts with the gzip magic 0x1f8b.
	private String gunzip(byte[] in)
	{
		boolean isGz = readBigEndianShort(new byte[] {in[0], in[1]}) == 8075;
		StringBuilder sb = new StringBuilder();
		try {
			InputStream byteInputStream = new ByteArrayInputStream(in);
			byteInputStream = isGz ?
					new GZIPInputStream(byteInputStream)
					: byteInputStream;
			BufferedReader breader =
					new BufferedReader(new InputStreamReader(byteInputStream), 1000);
			String line = breader.readLine();
			// readLine drops line breaks, so a multi-line body becomes one line; InputStreamReader
			// uses the platform default charset here.
			while (line != null) {
				sb.append(line);
				line = breader.readLine();
			}
			byteInputStream.close();
		} catch (Exception e) {
			// Errors are only printed, and whatever was read so far is returned to the JSON
			// parser.
			e.printStackTrace();
		}
		return sb.toString();
	}

	protected void onSuccess(JsonObject response) {
		listener.onResponse(response);
	}

	@Override
	protected void deliverResponse(Object response)
	{
		onSuccess((JsonObject) response);
	}
	
	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Charset", "UTF-8");
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		if(SessionConfig.accessToken == null) SessionConfig.accessToken = "";
		headers.put("AccessToken", SessionConfig.accessToken);
		headers.put("sign", buildSign(params));
		if(acceptGzip) headers.put("Accept-Encoding", "gzip,deflate");
		return headers;
	}
	
	private Map<String, String> params;

	@Override
	protected Map<String, String> getParams()
	{
		return params;
	}

	/**
	 * 35 s timeout with one retry. The 1.0 multiplier gives the retry the same 35 s. The policy is
	 * the one the constructor sets, so its retry count and timeout carry from one try to the next.
	 */
	@Override
	public RetryPolicy getRetryPolicy() {
		//设置超时时间
		return super.getRetryPolicy();
	}


	@Override
	protected Response<JsonObject> parseNetworkResponse(NetworkResponse response)
	{
		try {
			String json = null;
			String encoding = response.headers.get("Content-Encoding");
			// Gzip decoding follows the response header alone, whether or not acceptGzip asked for
			// it.
			if(encoding == null || !encoding.contains("gzip"))
				json = new String(response.data,HttpHeaderParser.parseCharset(response.headers));
			else
				json = gunzip(response.data);

			JsonObject jo = new JsonParser().parse(json).getAsJsonObject();
			if(responseKey != null && !"".equals(responseKey))
			{
				JsonElement je = jo.get(responseKey);
				// A missing key makes je null, which Gson stores as JsonNull, and an existing
				// "data" field is overwritten; {"list":[1]} with key "list" becomes {"data":[1]}.
				jo.add("data", je);
				jo.remove(responseKey);
			}
			return Response.success(jo,HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			return Response.error(new ParseError(e));
		}
	}
}
