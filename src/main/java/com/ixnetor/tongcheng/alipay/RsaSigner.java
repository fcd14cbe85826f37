/*
 * Signs content with SHA1withRSA using a Base64 PKCS8 private key and returns the signature as one
 * Base64 line. Any exception is caught and turned into the empty-string return.
 */
package com.ixnetor.tongcheng.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 订单信息 RSA 签名（SHA1withRSA，私钥为 PKCS8 的 Base64 串）
 */
public class RsaSigner {

	/**
	 * 签名失败（如私钥为空）时返回空串
	 */
	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(
					Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);

			java.security.Signature signature = java.security.Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			// The content is signed as UTF-8 bytes, so the verifying side must use the same
			// encoding.
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the Base64 signature on a single line with no line breaks.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
