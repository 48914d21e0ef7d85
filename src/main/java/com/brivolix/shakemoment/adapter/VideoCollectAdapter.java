/*
 * Backs a list of collected videos, where each row shows a cover image, a name and a delete icon.
 * Rows reuse recycled views through a ViewHolder stored as the view's tag. A tap on the delete
 * icon does not change the list here. It sends a message with what 120 and the row position to the
 * Handler given by the owner, which decides what to remove and can then refresh the rows with
 * clear and appendToList.
 */
package com.brivolix.shakemoment.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.bean.VideoBean;
import com.brivolix.shakemoment.utils.ImageManager;

import java.util.ArrayList;
import java.util.List;

public class VideoCollectAdapter extends BaseAdapter {
    static class ViewHolder {
        ImageView mImg, ivDelete;
        TextView mTxt;
    }
    /**
     * Kept from the constructor; getView inflates through mInflater instead.
     */
    Context context;
    LayoutInflater mInflater;
    private List<VideoBean> mVideoList = new ArrayList<VideoBean>();
    /**
     * Reassigned on every getView call; delete listeners capture the position, not this holder.
     */
    private ViewHolder holder;
    /**
     * Receives the delete messages built by ClickDeleteListener and must be non-null when a delete
     * icon is tapped.
     */
    private Handler handler;

    public VideoCollectAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        mInflater = LayoutInflater.from(context);
    }

    public void appendToList(List<VideoBean> list) {
        if (null != list) {
            mVideoList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        mVideoList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mVideoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mVideoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Recycled views already carry their holder in the tag, so only new views are inflated and
        // searched for their children.
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.activity_video_collect_item, null);
            holder.mImg = (ImageView) view.findViewById(R.id.mImage);
            holder.mTxt = (TextView) view.findViewById(R.id.mText);
            holder.ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Skips binding when the list is empty; otherwise the position comes from getCount and is
        // in range.
        if (mVideoList.size() > 0) {
            VideoBean vb = mVideoList.get(position);
            if (vb != null) {
                String video_image = vb.getVideo_image();
                // A null or empty image address hides the image. Otherwise the image is made
                // visible again, because a recycled row may have been hidden for an earlier video.
                if (TextUtils.isEmpty(video_image)) {
                    holder.mImg.setVisibility(View.GONE);
                } else {
                    holder.mImg.setVisibility(View.VISIBLE);
                    ImageManager.load(video_image, holder.mImg, ImageManager.getNormalDisplayOptions());
                }
                String video_name = vb.getVideo_name();
                if (!TextUtils.isEmpty(video_name)) {
                    holder.mTxt.setText(video_name);
                } else {
                    // Clearing the text keeps a recycled row from showing the previous video's
                    // name.
                    holder.mTxt.setText("");
                }
                // A new listener is set on each bind, so the captured position always matches the
                // row now shown.
                holder.ivDelete.setOnClickListener(new ClickDeleteListener(position));
            }
        }
        return view;
    }

    /**
     * Turns a tap into a Handler message so that the owner, not the adapter, handles the delete.
     */
    class ClickDeleteListener implements View.OnClickListener {
        private int position;

        public ClickDeleteListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Message msg = Message.obtain();
            msg.what = 120;
            // The position is boxed into an Integer, and the receiver reads msg.obj as the row
            // index at the time the row was bound.
            msg.obj = position;
            handler.sendMessage(msg);
        }
    }
}
