/*
 * Shows a notice dialog with a title, a message and two buttons. Their texts come from chained
 * setters and are read once in initViews when the dialog is first created, so they must be set
 * before the first show(). The click listeners are looked up at click time. Each button runs its
 * custom listener if one is set, and otherwise just dismisses.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garnorio.ccpay.R;

/**
 * 公告弹窗
 */
public class DlgNotice extends BaseAlertDialog {

    private String mTitle;
    private String mNotice;
    private String mSureText;
    private String mCancelText;
    private View.OnClickListener mCancelClickListener;
    private View.OnClickListener mSureClickListener;

    public DlgNotice(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lion_dlg_notice;
    }

    @Override
    public void initViews(View view) {
        TextView titleTextView = (TextView) view.findViewById(R.id.lion_dlg_title);
        // An empty or null title keeps the text defined in the layout; the same holds for both
        // button texts below.
        if (!TextUtils.isEmpty(mTitle)) {
            titleTextView.setText(mTitle);
        }
        TextView noticeTextView = (TextView) view.findViewById(R.id.lion_dlg_notice_content);
        // The notice is set even when null, which shows empty text.
        noticeTextView.setText(mNotice);

        TextView sureTextView = (TextView) view.findViewById(R.id.lion_dlg_sure);
        if (!TextUtils.isEmpty(mSureText)) {
            sureTextView.setText(mSureText);
        }
        sureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A custom listener replaces the default dismiss, so it must call dismiss() itself
                // if the dialog should close.
                if (mSureClickListener != null) {
                    mSureClickListener.onClick(view);
                } else {
                    dismiss();
                }
            }
        });

        TextView cancelTextView = (TextView) view.findViewById(R.id.lion_dlg_close);
        if (!TextUtils.isEmpty(mCancelText)) {
            cancelTextView.setText(mCancelText);
        }
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCancelClickListener != null) {
                    mCancelClickListener.onClick(view);
                } else {
                    dismiss();
                }
            }
        });
    }

    /**
     * This String overload only stores text for the layout's title view and does not call the
     * dialog's own setTitle(CharSequence).
     */
    public DlgNotice setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public DlgNotice setNotice(String notice) {
        this.mNotice = notice;
        return this;
    }

    public DlgNotice setSureText(String sureText) {
        this.mSureText = sureText;
        return this;
    }

    public DlgNotice setCancelText(String cancelText) {
        this.mCancelText = cancelText;
        return this;
    }

    /**
     * The field is read when the button is clicked, so a change here takes effect even after the
     * dialog is shown; null restores dismiss-on-click.
     */
    public DlgNotice setCancelClickListener(View.OnClickListener cancelClickListener) {
        this.mCancelClickListener = cancelClickListener;
        return this;
    }

    public DlgNotice setSureClickListener(View.OnClickListener sureClickListener) {
        this.mSureClickListener = sureClickListener;
        return this;
    }
}
