/*
 * Shows either the user's recorded real-name data or a form for name, ID card number and an
 * optional ID photo, depending on whether the auth profile request succeeds. Submitting validates
 * both fields, uploads the photo first when one was taken on this screen, and passes its result to
 * the add-auth request. On success it updates the SDK's EntityAuthBean, notifies
 * OnUserAuthObserver and closes. The camera goes through CameraPhotoUtils, which needs this
 * activity's onActivityResult and reports the file to onBuildPhoto.
 */
package com.garnorio.ccpay.app.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.ccpay.R;
import com.garnorio.ccpay.app.base.BaseLoadingFragmentActivity;
import com.garnorio.ccpay.bean.EntityAuthBean;
import com.garnorio.ccpay.network.KeyValuePair;
import com.garnorio.ccpay.network.SimpleIProtocolListener;
import com.garnorio.ccpay.network.protocols.ProtocolSdkGetUserAuthProfile;
import com.garnorio.ccpay.network.protocols.ProtocolSdkUserAddAuth;
import com.garnorio.ccpay.network.protocols.ProtocolUploadImg;
import com.garnorio.ccpay.observers.OnUserAuthObserver;
import com.garnorio.ccpay.sdk.SDK;
import com.garnorio.ccpay.utils.CameraPhotoUtils;
import com.garnorio.ccpay.utils.ToastUtils;

import java.io.File;

/**
 * 实名认证（防沉迷）：已认证时显示认证信息，否则填写姓名、身份证号，可拍身份证照片
 */
public class UserAuthActivity extends BaseLoadingFragmentActivity implements CameraPhotoUtils.OnCameraPhotoAction {

    private View mContentView;
    private View mAlreadyView;
    private EditText mNameEt;
    private EditText mCardEt;
    private ImageView mIconIv;

    /**
     * 本界面是否拍了身份证照片
     */
    private boolean mHasPhoto;

    @Override
    protected int getLayoutId() {
        return R.layout.lion_activity_user_auth;
    }

    @Override
    protected int getLoadingViewParentId() {
        return R.id.lion_activity_user_auth_layout;
    }

    @Override
    protected void initViews_BaseLoadingFragmentActivity() {
        mContentView = findViewById(R.id.lion_layout_user_anti_addict_system_content);
        mAlreadyView = findViewById(R.id.lion_layout_user_anti_addict_system_already);
        mNameEt = (EditText) findViewById(R.id.lion_layout_user_anti_addict_system_content_name);
        mCardEt = (EditText) findViewById(R.id.lion_layout_user_anti_addict_system_content_card);
        mIconIv = (ImageView) findViewById(R.id.lion_layout_user_anti_addict_system_content_icon);
        findViewById(R.id.lion_layout_user_anti_addict_system_content_icon_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraPhotoUtils.getInst().openCamera(UserAuthActivity.this);
            }
        });
        findViewById(R.id.lion_layout_user_anti_addict_system_content_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // Paired with the removal in release_BaseLoadingFragmentActivity.
        CameraPhotoUtils.getInst().addOnCameraPhotoAction(this);
    }

    @Override
    protected void loadData(Context context) {
        super.loadData(context);
        // Success shows the recorded panel with the name read from the SDK's EntityAuthBean rather
        // than from the response. Any failure shows the form instead.
        new ProtocolSdkGetUserAuthProfile(mContext, new SimpleIProtocolListener() {
            @Override
            public void onSuccess(Object obj) {
                ((TextView) findViewById(R.id.lion_layout_user_anti_addict_system_already_name))
                        .setText(SDK.getInstance().getEntityAuthBean().userName);
                mAlreadyView.setVisibility(View.VISIBLE);
                hideLoadingLayout();
            }

            @Override
            public void onFailure(int code, String msg) {
                mContentView.setVisibility(View.VISIBLE);
                hideLoadingLayout();
            }
        }).postRequest();
    }

    @Override
    public void onBuildPhoto(File file) {
        // This flag, not the image view, decides whether submit uploads a photo.
        mHasPhoto = true;
        mIconIv.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CameraPhotoUtils.getInst().onActivityResult(this, requestCode, resultCode, data);
    }

    private void submit() {
        final String name = mNameEt.getText().toString().trim();
        final String card = mCardEt.getText().toString().trim();
        // The name is checked before the card number, so when both are empty only the name hint is
        // shown.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShortToast(mContext, getString(R.string.lion_hint_user_name));
            return;
        }
        if (TextUtils.isEmpty(card)) {
            ToastUtils.showShortToast(mContext, getString(R.string.lion_hint_user_card));
            return;
        }
        // The upload must finish first because its result, the second value of the KeyValuePair,
        // is the photo URL sent with the auth request.
        if (mHasPhoto) {
            ProtocolUploadImg.upload(this, new SimpleIProtocolListener() {
                @Override
                public void onSuccess(Object obj) {
                    addAuth(name, card, (String) ((KeyValuePair) obj).second);
                }

                @Override
                public void onFailure(int code, String msg) {
                    ToastUtils.showShortToast(mContext, msg);
                }
            });
        } else {
            // Without a photo no URL is sent, so uploadIcon ends up false after a successful
            // submit.
            addAuth(name, card, "");
        }
    }

    private void addAuth(final String name, final String card, final String photoUrl) {
        // The dialog is closed in onFinish. A failure only shows a toast, leaving the form filled
        // in for another try.
        showDlgLoading(getString(R.string.lion_dlg_loading));
        new ProtocolSdkUserAddAuth(mContext, new SimpleIProtocolListener() {
            @Override
            public void onFinish() {
                closeDlgLoading();
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.showShortToast(mContext, msg);
            }

            @Override
            public void onSuccess(Object obj) {
                // 与读取认证资料时一样写入SDK的认证信息
                EntityAuthBean authBean = SDK.getInstance().getEntityAuthBean();
                authBean.userName = name;
                authBean.userCard = card;
                // uploadIcon records whether a photo URL was sent.
                authBean.uploadIcon = !TextUtils.isEmpty(photoUrl);
                // Observers are notified only after the bean is updated, so they read the new name
                // and card number.
                OnUserAuthObserver.getInst().updateAction();
                ToastUtils.showShortToast(mContext, (String) ((KeyValuePair) obj).second);
                // The toast shows the server's message from the reply before the screen closes.
                finish();
            }
        }).setRealName(name).setId_card_number(card).setId_photo_url(photoUrl).postRequest();
    }

    @Override
    protected void release_BaseLoadingFragmentActivity() {
        CameraPhotoUtils.getInst().removeCameraPhotoAction(this);
    }
}
