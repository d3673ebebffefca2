/*
 * Drives a take-a-photo flow. openCamera creates a target file and starts the camera app writing
 * into it. onActivityResult, which the hosting activity must forward, starts polling that file.
 * Once the file has content, the image is shrunk, rewritten as JPEG and handed to every registered
 * OnCameraPhotoAction. The singleton keeps the target file, the delivered file, the wait counter
 * and the listeners between these calls, so a second openCamera before the result replaces the
 * target.
 */
package com.garnorio.ccpay.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.garnorio.ccpay.R;
import com.garnorio.ccpay.app.base.BaseDlgLoadingFragmentActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraPhotoUtils {
	/**
	 * Ties the camera result back to openCamera; onActivityResult ignores other request codes.
	 */
	private static final int REQUEST_CODE = 0x5fc;
	protected static CameraPhotoUtils mInst = null;

	/**
	 * Bound to the Looper of the thread that first calls getInst, so polling runs on that thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Counts empty polls and is reset to zero in onActivityResult before polling starts.
	 */
	private int mWaitTimes;

	private File mTarFile;
	private File mUploadFile;

	public interface OnCameraPhotoAction {
		public void onBuildPhoto(File file);
	}

	private List<OnCameraPhotoAction> mActions = new ArrayList<>();
	private boolean mHasFile;

	protected CameraPhotoUtils() {
	}

	public static CameraPhotoUtils getInst() {
		synchronized (CameraPhotoUtils.class) {
			if (mInst == null) {
				mInst = new CameraPhotoUtils();
			}
		}
		return mInst;
	}

	// Polls every second until the camera has written the file, then downsamples and re-encodes it
	private void waitForCamera(final BaseDlgLoadingFragmentActivity activity,
			final File waitFile) {
		// Each empty check bumps the counter and reschedules. The eleventh empty check, about
		// eleven seconds in, gives up with a toast instead.
		HandlerUtils.postDelayed(mHandler, new Runnable() {

			@Override
			public void run() {
				long length = waitFile.length();
				if (length == 0) {
					mWaitTimes++;
					if (mWaitTimes > 10) {
						activity.closeDlgLoading();
						showToast(activity,R.string.lion_toast_community_create_file_fail);
					} else {
						waitForCamera(activity, waitFile);
					}
				} else {
					try {
						BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
						// This first pass reads only the dimensions, without allocating pixels.
						bitmapOptions.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(waitFile.getAbsolutePath(),
								bitmapOptions);
						int w = bitmapOptions.outWidth;
						bitmapOptions.inJustDecodeBounds = false;
						// Integer division picks the sample size from the width alone, e.g. 3000
						// px wide gives 4 and a quarter-size image. Widths under 1280 give 0 or 1,
						// which the decoder treats as no scaling.
						bitmapOptions.inSampleSize = w / 640;
						Bitmap bitmap = BitmapFactory.decodeFile(
								waitFile.getAbsolutePath(), bitmapOptions);
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						// The bytes are buffered in memory first because the same file is
						// overwritten right after.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
						bitmap.recycle();
						FileOutputStream outputStream = new FileOutputStream(
								waitFile);
						try {
							outputStream.write(baos.toByteArray());
							outputStream.flush();
						} finally {
							outputStream.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Reached even if decoding or writing failed; listeners then receive the file
					// as the camera left it.
					activity.closeDlgLoading();
					onBuildPhoto(waitFile);
				}
			}
		}, 1000);
	}

	private void showToast(Context context,int messageId) {
		ToastUtils.showLongToast(context, context.getString(messageId));
	}

	public void addOnCameraPhotoAction(OnCameraPhotoAction action) {
		if (!mActions.contains(action)) {
			mActions.add(action);
		}
	}

	public File createCameraFile(Context context, String name) {
		return createFile(context, Environment.DIRECTORY_PICTURES, "photo",
				name);
	}

	public File createFile(Context context, String publicFolder,
			String childFolder, String fileName) {
		// Only emulated external storage is accepted. Otherwise, or if creating the file throws,
		// the user gets a toast and null comes back.
		if (Environment.isExternalStorageEmulated()) {
			File path = context.getExternalFilesDir(publicFolder);
			if (!path.exists()) {
				path.mkdirs();
			}
			if (!TextUtils.isEmpty(childFolder)) {
				path = new File(path, childFolder);
				if (!path.exists()) {
					path.mkdirs();
				}
			}
			// An existing file with this name is reused, so every capture writes to the same path.
			File file = new File(path, fileName + ".jpg");
			try {
				if (!file.exists()) {
					file.createNewFile();
				}
				return file;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		showToast(context,R.string.lion_toast_community_sdcard_unavailable);
		return null;
	}

	/**
	 * Returns the file last delivered by onBuildPhoto, or null before any capture completes.
	 */
	public File getTarFile() {
		return mUploadFile;
	}

    public boolean isHasFile() {
        return mHasFile;
    }

	public void onActivityResult(BaseDlgLoadingFragmentActivity activity, int requestCode, int resultCode,
			Intent data) {
		switch (resultCode) {
		case Activity.RESULT_OK:
			if (REQUEST_CODE == requestCode) {
				mWaitTimes = 0;
				activity.showDlgLoading(activity.getString(R.string.lion_dlg_create_file_ing));
				waitForCamera(activity,mTarFile);
			}
			break;
		default:
			break;
		}
	}

	public void onBuildPhoto(File file) {
		mHasFile = true;
		mUploadFile = file;
		Logger.i(file.getAbsolutePath());
		// Listeners are called newest first, and one that throws is skipped silently.
		for (int i = mActions.size() - 1; i >= 0; i--) {
			OnCameraPhotoAction action = mActions.get(i);
			try {
				action.onBuildPhoto(file);
			} catch (Exception e) {
			}
		}
	}

	public void openCamera(Activity activity) {
		// Cleared here and set again only by onBuildPhoto, so isHasFile tells whether the current
		// capture has finished.
		mHasFile = false;
		mTarFile = createCameraFile(activity, "user_card_");
		if (mTarFile != null) {
			Logger.i(mTarFile.getAbsolutePath());
			try {
				Intent intent = new Intent(
						android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(mTarFile));
				activity.startActivityForResult(intent, REQUEST_CODE);
			} catch (Exception e) {
				showToast(activity,R.string.lion_toast_community_create_file_fail);
			}
		}
	}

	public void removeCameraPhotoAction(OnCameraPhotoAction action) {
		mActions.remove(action);
	}

}
