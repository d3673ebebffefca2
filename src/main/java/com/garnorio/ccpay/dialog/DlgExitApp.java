/*
 * Shows the confirm dialog for leaving the game, with an optional promotional image above two
 * buttons. The image URL is read in initViews when the dialog is first created, so
 * setEntityOutBean must be called before the first show(). The link and the exit listener are read
 * at click time. Tapping the loaded image opens the link and closes the dialog; the sure button
 * closes it and then runs the listener.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.ccpay.R;
import com.garnorio.ccpay.bean.EntityOutBean;
import com.garnorio.ccpay.utils.AppManager;
import com.garnorio.ccpay.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 关闭游戏弹窗
 * 
 */
public class DlgExitApp extends BaseAlertDialog {
	private EntityOutBean mOutBean;
	private View.OnClickListener mListener;

	public DlgExitApp(Context context) {
		super(context);
	}

	/**
	 * Returns false for a null context, otherwise whether the current configuration is landscape.
	 */
	protected boolean getLandscape(Context context) {
		boolean landscape = false;
		if (context != null) {
			int orientation = context.getResources().getConfiguration().orientation;
			landscape = (orientation == Configuration.ORIENTATION_LANDSCAPE);
		}
		return landscape;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.lion_dlg_exit_app;
	}

	@Override
	protected void initViews(View view) {
		final ImageView imageView = (ImageView) view.findViewById(R.id.lion_dlg_exit_app_img);
		// With no bean or an empty imgUrl, an empty URL is handed to the loader.
		String imageUrl = "";
		if (mOutBean != null && !TextUtils.isEmpty(mOutBean.imgUrl)) {
			imageUrl = mOutBean.imgUrl;
		}
		DisplayImageOptionsUtils.displayImage(imageUrl, imageView, DisplayImageOptionsUtils.getIconNormalOptions(),
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						if (imageView != null) {
							// The click handler is attached only after the image finishes loading,
							// so taps before that do nothing.
							imageView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (mOutBean != null) {
										// 打开广告链接
										AppManager.openUrl(v.getContext(), mOutBean.advUrl);
									}
									dismiss();
								}
							});
						}
					}
				});

		TextView cancelTextView = (TextView) view.findViewById(R.id.lion_dlg_close);
		cancelTextView.setText(R.string.lion_dlg_logout_game_2);
		cancelTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		TextView sureTextView = (TextView) view.findViewById(R.id.lion_dlg_sure);
		sureTextView.setText(R.string.lion_dlg_logout_game);
		sureTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog closes before the listener runs, so the listener sees it already
				// dismissed.
				dismiss();
				if (mListener != null) {
					mListener.onClick(view);
				}
			}
		});
	}

	public DlgExitApp setEntityOutBean(EntityOutBean outBean) {
		this.mOutBean = outBean;
		return this;
	}

	public DlgExitApp setListener(View.OnClickListener listener) {
		this.mListener = listener;
		return this;
	}
}
