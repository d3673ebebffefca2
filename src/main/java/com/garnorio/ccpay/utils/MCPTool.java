/*
 * Reads a channel id from the APK's zip archive comment and returns it trimmed, or defValue when
 * the comment is missing, blank or cannot be read.
 */
package com.garnorio.ccpay.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.zip.ZipFile;

/**
 * 渠道号写在APK的zip注释中
 */
public class MCPTool {

    public static String getChannelId(Context context, String defValue) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(context.getApplicationInfo().sourceDir);
            String comment = zipFile.getComment();
            // The second check rejects a comment made only of whitespace.
            if (!TextUtils.isEmpty(comment) && !TextUtils.isEmpty(comment.trim())) {
                return comment.trim();
            }
        } catch (Exception e) {
            Logger.i("MCPTool: " + e.getMessage());
        } finally {
            if (zipFile != null) {
                try {
                    // Close errors are ignored, so they cannot replace the value already chosen
                    // for return.
                    zipFile.close();
                } catch (Exception e) {
                }
            }
        }
        return defValue;
    }
}
