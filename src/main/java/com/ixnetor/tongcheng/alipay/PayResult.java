/*
 * Parses the payment result string by splitting it on ";" and keeping the resultStatus and result
 * values; memo is ignored. A null or empty input leaves both fields null.
 */
package com.ixnetor.tongcheng.alipay;

import android.text.TextUtils;

/**
 * 支付宝返回的结果串：resultStatus={..};memo={..};result={..}
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult))
			return;

		String[] resultParams = rawResult.split(";");
		for (String resultParam : resultParams) {
			// Checks the full prefix with "={" so that "result={" does not also match the
			// resultStatus part.
			if (resultParam.startsWith("resultStatus={")) {
				resultStatus = getValue(resultParam, "resultStatus");
			} else if (resultParam.startsWith("result={")) {
				result = getValue(resultParam, "result");
			}
		}
	}

	private String getValue(String content, String key) {
		// Skips the key plus "={" and stops at the last "}": for "resultStatus={abc}", key length
		// 12 + 2 = 14 and the last brace is at 18, giving "abc".
		return content.substring(key.length() + 2, content.lastIndexOf("}"));
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
