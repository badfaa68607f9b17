package com.prirator.cief.cop.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import com.prirator.common.utils.SHAUtil;

public class TokenUtils {
	
	public static final String createToken(String privateKey,String userName,String userSn){
		String result = null;
		try {
			// HMAC-SHA1 keyed with the private key; the user name goes with its length, so that no
			// other name and serial number run together to the same text.
			String name = String.valueOf(userName);
			// For example, name bob with serial 42 gives 3:bob42.
			result = new StringBuilder().append(name.length()).append(':').append(name).append(userSn).toString();
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(String.valueOf(privateKey).getBytes(Charset.forName("UTF-8")), "HmacSHA1"));
			byte[] sha1Digest = mac.doFinal(result.getBytes(Charset.forName("UTF-8")));
			result = SHAUtil.byte2Hex(sha1Digest);
		} catch (Exception e) {
			// Any failure gives null, which verify treats as a mismatch.
			result = null;
		}
		return result;
	}
	
	public static boolean verify(String token,String privateKey,String userName,String userSn){
		if(null==token){
			return false;
		}
		String expected = createToken(privateKey, userName, userSn);
		if(null==expected){
			return false;
		}
		Charset charset = Charset.forName("UTF-8");
		// The time taken does not depend on where the bytes first differ, so it shows nothing
		// about partial matches.
		return MessageDigest.isEqual(token.getBytes(charset), expected.getBytes(charset));
	}
	
	

}
