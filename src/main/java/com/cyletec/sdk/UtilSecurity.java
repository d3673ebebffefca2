/*
 * Handles Google Play key and purchase checks. getGoogleBase64Key finds the table row whose
 * positions in a key string spell the package's last name segment, then removes the characters at
 * those positions. verifyGoogle checks an SHA1withRSA signature against a Base64 key. isCracked
 * compares a stored code with an MD5 of the tag, package name and signing certificate hash.
 * verifyGoogleOriginalJson checks the shape of a purchase record.
 */
package com.cyletec.sdk;

import android.app.Activity;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class UtilSecurity {
	private static UtilSecurity curInstance = null;

	/**
	 * Each row lists 1-based positions in the key string; rows are tried in order and the first
	 * full match wins.
	 */
	private static final int ARR2_RND_POSITION[][] = new int[][] {
			new int[] { 8, 27, 63, 115, 173 }, new int[] { 11, 67, 155, 247, 300 },
			new int[] { 29, 44, 99, 176, 252 }, new int[] { 98, 146, 189, 215, 273 } 
	};
	/**
	 * Overwritten with the package's last segment on each getGoogleBase64Key call, and shared by
	 * every caller of the singleton.
	 */
	private char curSecretKey[] = { 'k', 'e', 'y', 'x', 'x' };

	private static final String KEY_FACTORY_ALGORITHM = "RSA";
	private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

	private UtilSecurity() {

	}
	
	/**
	 * Returns the index of the first row whose positions hold the secret's characters in order, or
	 * -1. Only as many positions are checked as the shorter of the row and the secret. The k-th
	 * read is offset by k: for row 0 and secret "app" it reads index 7 for 'a', 26+1=27 for 'p',
	 * and 62+2=64 for 'p'. This offset matches getGoogleBase64Key, where each removal shifts later
	 * characters left by one.
	 */
	private int checkObfuscation(String googleKey) {
		int result = -1;
		
		int leniPositons = ARR2_RND_POSITION.length;
		int lenJPositons = Math.min(ARR2_RND_POSITION[0].length, curSecretKey.length);
		for (int i = 0; i < leniPositons; i ++) {
			boolean isOk = true;
			int orgPosition = 0;
			int googlePosition = 0;
			while(orgPosition - lenJPositons < 0){
				int point = ARR2_RND_POSITION[i][orgPosition] - 1;
				if(googleKey.charAt(point + googlePosition++) == curSecretKey[orgPosition]){
					if(orgPosition == lenJPositons - 1){
						isOk = true;
						result = i;
					}
				}	
				else{
					isOk = false;
					break;
				}
				
				orgPosition ++;
			}
			
			if (isOk) {
				break;
			}
		}
		
		return result;
	}
	
	private int checkObfuscation(String googleKey, String packageName) {
		int result = -1;

		String[] nodes = packageName.split("\\.");
		curSecretKey = nodes[nodes.length - 1].toCharArray();
		result = this.checkObfuscation(googleKey);

		return result;
	}
	
	/**
	 * Base64-decodes the key text and reads it as an X.509 RSA public key; an invalid key spec is
	 * rethrown as IllegalArgumentException.
	 */
	private PublicKey getGooglePublicKey(String googleKey) {
		try {
			byte[] decodedKey = Base64.decode(googleKey, Base64.DEFAULT);
			KeyFactory keyFactory = KeyFactory
					.getInstance(UtilSecurity.KEY_FACTORY_ALGORITHM);
			return keyFactory.generatePublic(new X509EncodedKeySpec(
					decodedKey));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (InvalidKeySpecException e) {
			throw new IllegalArgumentException(e);
		}
	}
	
	protected static UtilSecurity getInstance() {
		if (curInstance == null) {
			curInstance = new UtilSecurity();
		}
		return curInstance;
	}
	
	public String getGoogleBase64Key(String googleKey, String packageName) {
		String result = googleKey;

		int index = this.checkObfuscation(googleKey, packageName);
		// Only a matched row is stripped; with -1 the key comes back unchanged.
		if (index + 1 > 0) {
			int lenJPositons = Math.min(ARR2_RND_POSITION[index].length,
					curSecretKey.length);
			int orgPosition = 0;
			// strip the inserted character at each obfuscation position
			while (orgPosition - lenJPositons < 0) {
				// Positions refer to the string after earlier removals. Removing index 7 shifts
				// the rest left, so index 26 then removes original index 27, the same place the
				// matching step checked.
				int point = ARR2_RND_POSITION[index][orgPosition] - 1;
				String cutPre = result.substring(0, point);
				String cutSub = result.substring(point + 1);
				result = String.format("%s%s", cutPre, cutSub);
				orgPosition++;
			}
		}

		return result;
	}

	/**
	 * Returns false only when key equals the upper-case MD5 of TAG, the package name and the hex
	 * hashCode of the first signature. That is what generateAppCode gives with that hex as its
	 * extra text.
	 */
	public boolean isCracked(Activity activity, String key) {
		boolean result = true;

		// 查看当前安装程序的签名
		Signature[] sigs = SDKUtil.getInstance().getSigntures(activity);
		if (sigs.length > 0) {
			Signature sig = sigs[0];
			String source = String.format("%s%s%s", Lua2JavaHandler.TAG,
					activity.getPackageName(), Integer.toHexString(sig.hashCode()));
			String md5 = SDKUtil.getInstance().simpleMD5(source);
			if (key.equals(md5)) {
				result = false;
			}
		}

		return result;
	}

	public boolean parseBase64Key(String base64Str){
		boolean result = false;
		
		return result;
	}

	/**
	 * Verifies signedData's bytes against the Base64 signature with SHA1withRSA, returning false
	 * on the caught exceptions. A malformed key raises IllegalArgumentException from
	 * getGooglePublicKey, which is not caught here.
	 */
	public boolean verifyGoogle(String publicKey, String signedData,
			String SignedDataSignature) {
		boolean result = false;

		try {
			java.security.Signature sig = java.security.Signature
					.getInstance(UtilSecurity.SIGNATURE_ALGORITHM);
			sig.initVerify(getGooglePublicKey(publicKey));
			sig.update(signedData.getBytes());

			result = sig.verify(Base64.decode(SignedDataSignature,
					Base64.DEFAULT));

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (SignatureException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Checks only the record's shape: the token must be longer than 25 characters, and orderId
	 * must split on "-" into four parts, the first starting with "GPA.". For example,
	 * "GPA.1-2-3-4" passes.
	 */
	public boolean verifyGoogleOriginalJson(JSONObject purchaseData) {
		boolean result = false;
		if (purchaseData != null) {
			try {
				String token = purchaseData.getString("purchaseToken");

				result = token.length() - 25 > 0;
				if(result){
					String orderId = purchaseData.getString("orderId");
					if(orderId != null){
						String[] nodes = orderId.split("-");
						result = nodes.length == 4 && nodes[0].indexOf("GPA.") == 0;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}
}
