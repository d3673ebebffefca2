/*
 * Backs a photo-picking grid in which position 0 is a camera cell and every later position is a
 * photo with an optional selection tick. The list framework calls newView to inflate the layout
 * for a position's type and bindView to fill it. Only photo cells are filled in, and each photo
 * loads asynchronously. Every cell, the camera cell included, reports taps by position through the
 * OnChoicePhotoAction callback, which releaseAdapter clears.
 */
package com.garnorio.ccpay.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.garnorio.ccpay.R;
import com.garnorio.ccpay.bean.PhotoBean;
import com.garnorio.ccpay.utils.DisplayImageOptionsUtils;
import com.garnorio.ccpay.utils.LayoutInflaterUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class ChoicePhotoAdapter extends Adapter<PhotoBean> {

    public static final int TYPE_CAMERA = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_TOTAL = 2;

    /**
     * Read on every bind, so a change made through setShowTick shows on cells as they are bound
     * again.
     */
    private boolean showTick = true;

    /**
     * Set to null by releaseAdapter, which is why the click listener checks it before calling.
     */
    private OnChoicePhotoAction mAction;

    public ChoicePhotoAdapter(Context context, List<PhotoBean> beans,OnChoicePhotoAction choicePhotoAction) {
        super(context, beans);
        mAction= choicePhotoAction;
    }

    private void bindContent(Context context, int position, View convertView) {
        // The position indexes mBeans directly, so entry 0 of the list is never bound as a photo
        // because position 0 is the camera cell.
        final PhotoBean photoBean = mBeans.get(position);

        final ImageView tick = (ImageView) convertView.findViewById(R.id.lion_activity_community_choice_photo_item_check);
        if (showTick) {
            tick.setImageResource(R.drawable.lion_common_tick_selector);
            tick.setVisibility(View.VISIBLE);
            tick.setSelected(photoBean.checked);
        } else {
            tick.setVisibility(View.GONE);
        }

        final ImageView imageView = (ImageView) convertView.findViewById(R.id.lion_activity_community_choice_photo_item_icon);
        // The tag records which URI this possibly recycled view now shows; every load callback
        // below compares against it, so a late result for an earlier row cannot overwrite the
        // current one.
        imageView.setTag(photoBean.uriStr);

        DisplayImageOptionsUtils.loadImageSelector(mContext, photoBean.uriStr, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                super.onLoadingCancelled(imageUri, view);
                // A cancelled load for the current URI leaves the gray placeholder rather than a
                // stale bitmap.
                if (imageUri.equals(imageView.getTag().toString())) {
                    imageView.setImageResource(R.color.lion_common_gray);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                if (imageUri.equals(imageView.getTag().toString())) {
                    imageView.setImageBitmap(loadedImage);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                if (imageUri.equals(imageView.getTag().toString())) {
                    imageView.setImageResource(R.color.lion_common_gray);
                }
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
                if (imageUri.equals(imageView.getTag().toString())) {
                    // Starting a load clears any image left from the view's previous use to gray
                    // before the new bitmap arrives.
                    imageView.setImageResource(R.color.lion_common_gray);
                }
            }
        });
    }

    @Override
    public void bindView(Context context, final int position, View convertView) {
        // The camera cell has no content to bind but still gets the click listener below.
        switch (getItemViewType(position)) {
            case TYPE_CAMERA:
                break;
            default:
                bindContent(context, position, convertView);
                break;
        }
        // 设置点击事件
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAction != null) {
                    mAction.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the camera cell and every positive position is a photo, so a list of 4
        // entries gives one camera cell and 3 photo cells.
        if (position > 0) {
            return TYPE_IMAGE;
        } else {
            return TYPE_CAMERA;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Two view types let the list recycle camera and photo cells separately, so a recycled
        // view always has the layout that bindView expects.
        return TYPE_TOTAL;
    }

    @Override
    public View newView(Context context, int position, View convertView) {
        // The passed convertView is ignored and a fresh layout is always inflated for the
        // position's type.
        switch (getItemViewType(position)) {
            case TYPE_CAMERA:
                convertView = LayoutInflaterUtils.inflateView(mContext, R.layout.lion_activity_choice_photo_camera);
                break;
            default:
                convertView = LayoutInflaterUtils.inflateView(mContext, R.layout.lion_activity_choice_photo_item);
                break;
        }
        return convertView;
    }

    @Override
    public void releaseAdapter() {
        super.releaseAdapter();
        mAction = null;
    }

    /**
     * 设置是否显示选中项√
     *
     * @param show true显示
     * @return 当前adapter
     */
    public ChoicePhotoAdapter setShowTick(boolean show) {
        // Returns this so the call can be chained after the constructor.
        showTick = show;
        return this;
    }


    /**
     * 对于这个adapter需要的动作
     */
    public interface OnChoicePhotoAction {

        /**
         * 设置点击每个item的时候的回调
         *
         * @param position 点击的位置
         */
        void onItemClick(int position);
    }
}
