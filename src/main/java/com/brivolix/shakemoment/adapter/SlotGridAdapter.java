/*
 * Feeds a grid of image entries, each cell showing a thumbnail decoded from a local file path and
 * the entry's power value as a multiplier label. Callers add entries with appendToList or empty
 * the grid with clear, and both notify the grid so it asks again through getCount and getView.
 * Each getView call builds its own item view and decodes the bitmap before returning, so the image
 * is already set when the cell is first drawn.
 */
package com.brivolix.shakemoment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.utility.LogCat;
import com.base.utility.StringUtil;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.bean.ImageTypeBean;
import com.brivolix.shakemoment.utils.ImageManager;

import java.util.ArrayList;
import java.util.List;

public class SlotGridAdapter extends BaseAdapter {
    static class ViewHolder {
        ImageView ivImg;
        TextView tvMul;
    }

    /**
     * Backing list in display order; entries are only added in bulk or all removed at once.
     */
    private List<ImageTypeBean> mList = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Reassigned by every getView call and only used within that call.
     */
    private ViewHolder holder;

    public SlotGridAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Null input is ignored and does not trigger a refresh; new entries go after the existing
     * ones.
     */
    public void appendToList(List<ImageTypeBean> list) {
        if (list != null) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so they change when the list is cleared and refilled.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new view and holder are inflated on every call, whatever view is passed in.
        holder = new ViewHolder();
        view = mInflater.inflate(R.layout.activity_slot_grid__item, null);
        holder.ivImg = (ImageView) view.findViewById(R.id.iv_image);
        holder.tvMul = (TextView) view.findViewById(R.id.tv_mul);
        view.setTag(holder);

        ImageTypeBean itb = mList.get(position);
        if (null != itb) {
            // The path goes through StringUtil.getFileUri, so it names a local file rather than a
            // web address.
            String path = itb.getPath();
            LogCat.s("position:" + position + "-->>path:" + itb.getPath());
            ImageSize targetSize = new ImageSize(50, 50); // result Bitmap will be fit to this size
            Bitmap bmp = ImageManager.loadImageSync(StringUtil.getFileUri(path), targetSize, ImageManager.getNormalDisplayOptions());
            if (null != bmp) {
                holder.ivImg.setImageBitmap(bmp);
            } else {
                holder.ivImg.setImageBitmap(null);
            }
        }
        // Label is the power value followed by the multiplier suffix, so power 5 shows as "5倍".
        holder.tvMul.setText(new StringBuilder().append(itb.getPower()).append("倍").toString());

        return view;
    }
}
