/*
 * Computes MD5 digests of a string's UTF-8 bytes or of a file's contents and returns them as 32
 * lowercase hex characters; any failure is printed and gives an empty string.
 */
package com.garnorio.ccpay.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5工具，结果为小写十六进制
 */
public class MD5Util {

    public static String string2MD5(String str) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // A null str throws inside the try, so it also returns an empty string.
            return toHex(md5.digest(str.getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getFileMD5(File file) {
        InputStream in = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // The file is read in 8 KB chunks, so a large file is hashed without loading it whole.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                md5.update(buffer, 0, len);
            }
            return toHex(md5.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    // Close errors are ignored, so the digest already computed is still returned.
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff maps signed bytes to 0 to 255, so -1 prints as ff; %02x keeps the
            // leading zero, so 10 becomes 0a.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
