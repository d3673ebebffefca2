/*
 * Uploads the current camera photo in two steps while a loading dialog is shown. upload opens the
 * dialog and requests a fresh token with ProtocolCdnGetImageUploadToken, whose parsing caches the
 * token and key prefix. Only when that request succeeds does updateQiNiu read the cached values
 * and upload the file. The object key is the cached prefix followed by the file's MD5, and that
 * key is what the caller's listener receives with code 200. A token failure shows a toast and
 * closes the dialog, while an upload failure passes its code and message to the listener.
 */
package com.garnorio.ccpay.network.protocols;

import android.content.Context;

import com.garnorio.ccpay.app.base.BaseDlgLoadingFragmentActivity;
import com.garnorio.ccpay.network.EntityRequestBean;
import com.garnorio.ccpay.network.HttpClientInst;
import com.garnorio.ccpay.network.KeyValuePair;
import com.garnorio.ccpay.network.OnRequestAction;
import com.garnorio.ccpay.network.SimpleIProtocolListener;
import com.garnorio.ccpay.utils.CameraPhotoUtils;
import com.garnorio.ccpay.utils.Logger;
import com.garnorio.ccpay.utils.MD5Util;
import com.garnorio.ccpay.utils.ToastUtils;

import java.io.File;

public class ProtocolUploadImg {

    /**
     * The file comes from CameraPhotoUtils, so a photo must already be in place before upload is
     * called.
     */
    private static void updateQiNiu(final Context context, final SimpleIProtocolListener listener) {
        //上传到七牛云
        File file = CameraPhotoUtils.getInst().getTarFile();
        Logger.i(file.getAbsolutePath());
        // Example: prefix P and file hash H give key PH, so the same file uploaded twice under one
        // prefix gets the same key.
        final String key = ProtocolCdnGetImageUploadToken.readImgDir(context) + MD5Util
                .getFileMD5(file);
        String token = ProtocolCdnGetImageUploadToken.readCDNToken(context);
        HttpClientInst.getIns().uploadImg(context, key, token, file, new OnRequestAction<String>() {
            @Override
            public void onProgress(int uploaded, int total) {
                super.onProgress(uploaded, total);
                if (listener != null) {
                    listener.onProgress(uploaded, total);
                }
            }

            @Override
            public void onSuccess(EntityRequestBean entity, String response) {
                super.onSuccess(entity, response);
                if (listener != null) {
                    // The listener receives the storage key rather than the upload response, so
                    // the caller can store or send that key.
                    listener.onSuccess(new KeyValuePair<Integer, Object>(200, key));
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
                // Closes the dialog on failure, after the listener has been told.
                BaseDlgLoadingFragmentActivity.closeDlgLoading(context);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the dialog when the upload request reports that it has finished.
                BaseDlgLoadingFragmentActivity.closeDlgLoading(context);
            }
        });
    }

    /**
     * 上传照片
     */
    public static void upload(final Context context, final SimpleIProtocolListener listener) {
        // The dialog stays open across both requests; the failure paths and the upload's finish
        // callback close it.
        BaseDlgLoadingFragmentActivity.showDlgLoading(context, "正在上传图片中，请稍后...");
        //获取token
        ProtocolCdnGetImageUploadToken tokenProtocol = new ProtocolCdnGetImageUploadToken(context, new SimpleIProtocolListener() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                // By this point the token response has been parsed, so updateQiNiu reads the token
                // and prefix it cached.
                updateQiNiu(context, listener);
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // The caller's listener is not told about a token failure; only the toast reports
                // it.
                ToastUtils.showLongToast(context, msg);
                BaseDlgLoadingFragmentActivity.closeDlgLoading(context);
            }
        });
        tokenProtocol.postRequest();
    }
}
