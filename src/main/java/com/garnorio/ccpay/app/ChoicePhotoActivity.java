/*
 * Builds a photo grid whose first cell opens the camera and whose other cells are device images
 * read from MediaStore, newest first. The chosen file path goes back to the caller through
 * setResult under the "path" extra. Tapping an image returns its path at once. Tapping the camera
 * cell goes through CameraPhotoUtils, which gets this activity's onActivityResult and reports the
 * new file to onBuildPhoto. The activity registers as a camera listener when its views are built
 * and unregisters on release.
 */
package com.garnorio.ccpay.app;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.GridView;

import com.garnorio.ccpay.R;
import com.garnorio.ccpay.adapter.ChoicePhotoAdapter;
import com.garnorio.ccpay.app.base.BaseTitleFragmentActivity;
import com.garnorio.ccpay.bean.PhotoBean;
import com.garnorio.ccpay.utils.CameraPhotoUtils;
import com.garnorio.ccpay.utils.CursorUitls;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片：第一格拍照，之后是设备里的图片（新的在前）。选中后以"path"返回图片文件路径。
 */
public class ChoicePhotoActivity extends BaseTitleFragmentActivity implements ChoicePhotoAdapter.OnChoicePhotoAction, CameraPhotoUtils.OnCameraPhotoAction {

    private GridView mGridView;

    private ChoicePhotoAdapter mAdapter;

    private List<PhotoBean> mBeans = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.lion_activity_choice_photo;
    }

    @Override
    protected void initViews_BaseTitleFragmentActivity() {
        mGridView = (GridView) findViewById(R.id.lion_activity_choice_photo);
        CameraPhotoUtils.getInst().addOnCameraPhotoAction(this);
    }

    @Override
    protected void initData() {
        setTitle(getString(R.string.lion_text_camera_film));
        // The camera cell must be added before the images so that it sits at position 0, which
        // onItemClick relies on.
        PhotoBean camera = new PhotoBean();
        camera.type = PhotoBean.TYPE_CAMERA;
        mBeans.add(camera);
        // Only the DATA column is read, sorted by DATE_ADDED descending. With images added at
        // three different times, the latest one lands at position 1, right after the camera cell.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor skips the loop and leaves only the camera cell. Rows with a null path are
        // dropped, so every image bean has a filePath to return.
        while (cursor != null && cursor.moveToNext()) {
            String path = CursorUitls.getColumnStr(cursor, MediaStore.Images.Media.DATA);
            if (path != null) {
                PhotoBean bean = new PhotoBean();
                bean.type = PhotoBean.TYPE_IMAGE;
                bean.filePath = path;
                bean.uriStr = "file://" + path;
                mBeans.add(bean);
            }
        }
        CursorUitls.closeCursor(cursor);
        // The activity itself is passed as the click listener, so taps on the grid come back to
        // onItemClick.
        mAdapter = new ChoicePhotoAdapter(mContext, mBeans, this).setShowTick(false);
        mGridView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(int position) {
        // Position 0 is always the camera cell, and any other position indexes straight into
        // mBeans. For example, position 2 is the second newest image.
        if (position == 0) {
            CameraPhotoUtils.getInst().openCamera(this);
        } else {
            returnPath(mBeans.get(position).filePath);
        }
    }

    @Override
    public void onBuildPhoto(File file) {
        returnPath(file.getAbsolutePath());
    }

    private void returnPath(String path) {
        Intent intent = new Intent();
        intent.putExtra("path", path);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets CameraPhotoUtils finish the capture it started in openCamera.
        CameraPhotoUtils.getInst().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void release_BaseTitleFragmentActivity() {
        CameraPhotoUtils.getInst().removeCameraPhotoAction(this);
        // The adapter is detached from the grid before it is released, so the grid no longer reads
        // the list that releaseAdapter drops.
        if (mAdapter != null) {
            mGridView.setAdapter(null);
            mAdapter.releaseAdapter();
            mAdapter = null;
        }
    }
}
