package com.garsazo.easydoc.core;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptor {
	private String key = null;
	private Cipher cipher = null;
	private SecretKeySpec keySpec = null;
	private IvParameterSpec ivSpec = null;
	
	private static String macAddress = "YOUR_AES_KEY";
	
	private String iv = "1321a8018f912847";
	
	public AesEncryptor() throws Exception {
		super();
		key = macAddress;
		int m = key.length();
		if (m < 16) {
			int n = 16 - m;
			for (int i = 0; i < n; i++) {
				key += " ";
			}
		} else {
			key = key.substring(0, 16);
		}
		keySpec = new SecretKeySpec(key.getBytes(), "AES");
		ivSpec = new IvParameterSpec(iv.getBytes());
		cipher = Cipher.getInstance("AES/CBC/NoPadding");
	}
	
	private String toHex(byte[] buf) {
		if (buf == null)
			return null;
		int m = buf.length;
		String result = "";
		for (int i = 0; i < m; i++) {
			if ((buf[i] & 0xff) < 0x10) {
				 result += "0" + Integer.toHexString(buf[i] & 0xff);
			} else {
				result += Integer.toHexString(buf[i] & 0xff);
			}
		}
		return result;
	}
	
	public String encrypt(String source) throws Exception {
		int m = source.length();
		int n = ((m/16) + 1)*16 - m;
		for (int i = 0; i < n; i++) {
			source += " ";
		}
		cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
		byte[] buf = cipher.doFinal(source.getBytes());
		return toHex(buf);
	}
}
