package com.prirator.cief.cop.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import com.prirator.common.utils.SHAUtil;

public class TokenUtils {
	
	public static final String createToken(String privateKey,String userName,String userSn){
		String result = null;
		try {
			result = new StringBuilder(String.valueOf(privateKey)).append(userName).append(userSn).toString();
			byte[] sha1Digest = SHAUtil.getSHA1Digest(result);
			result = SHAUtil.byte2Hex(sha1Digest);
		} catch (Exception e) {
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
		return MessageDigest.isEqual(token.getBytes(charset), expected.getBytes(charset));
	}
	
	

}
