/*
 * Binds a growing list of GiftBean goods to list rows. Callers add pages with appendToList or
 * empty the list with clear, and each of these calls notifyDataSetChanged so the list view asks
 * getView again. getView inflates item_home_market only when no recycled row is offered and keeps
 * its child views in a ViewHolder stored as the view's tag. It then fills the image, name, short
 * info, points and price from the bean at that position.
 */
package com.brivolix.shakemoment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.bean.GiftBean;
import com.brivolix.shakemoment.utils.ImageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表Adapter
 */
public class HomeMarketAdapter extends BaseAdapter {
	private List<GiftBean> mList;
	/**
	 * Overwritten on every getView call with the holder of the row being bound, so it only has
	 * meaning within that call.
	 */
	private ViewHolder holder;
	LayoutInflater mInflater;

    static class ViewHolder {
        ImageView img;
        TextView tvName;
		TextView tvInfoShort;
        TextView tvIntegral;//兑换需要的积分
        
		TextView tvPrice;
    
	}

    public HomeMarketAdapter(Context context) {
		mList = new ArrayList<GiftBean>();
		mInflater = LayoutInflater.from(context);
	}

	public void appendToList(List<GiftBean> list) {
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
		// The position doubles as the id, so ids shift after clear or when earlier rows change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_home_market, null);
						
			holder.img = (ImageView)convertView.findViewById(R.id.mImage);
            // Hidden when first inflated; both image branches below make it visible again once a
            // bean is bound.
            holder.img.setVisibility(View.INVISIBLE);
          
			holder.tvName = (TextView)convertView.findViewById(R.id.tv_name);
			holder.tvInfoShort= (TextView)convertView.findViewById(R.id.tv_info_short);
            holder.tvIntegral = (TextView)convertView.findViewById(R.id.tv_integral);
           
			holder.tvPrice = (TextView)convertView.findViewById(R.id.tv_price);
			convertView.setTag(holder);
		}
        else {
			holder = (ViewHolder)convertView.getTag();
		}

        GiftBean gb = mList.get(position);
        // Null entries are skipped, and the row is returned without being rebound.
        if(gb!=null)
		{ 
			String img_url = gb.getGift_image();
			if (!TextUtils.isEmpty(img_url)) {
				holder.img.setVisibility(View.VISIBLE);
				ImageManager.load(img_url, holder.img,
						ImageManager.getNormalDisplayOptions());
			}
            else
            {
                // An empty or null URL shows the bundled placeholder, so a recycled row does not
                // keep the last loaded picture.
                holder.img.setVisibility(View.VISIBLE);
                holder.img.setImageResource(R.drawable.default_480_125_empty_image);
                
            }
			holder.tvName.setText(gb.getGift_name());
            
            //商品简短介绍
			String info=gb.getInfo_short();
			// Both an empty value and the literal text "null" show as a blank line; for example,
			// info "null" is set as "".
			if(!TextUtils.isEmpty(info)&&!info.equals("null")){
				holder.tvInfoShort.setText(info);
			}else {
				holder.tvInfoShort.setText("");
			}

            // String.valueOf turns the value into text, because an int passed straight to setText
            // would be read as a string resource id.
            holder.tvIntegral.setText(String.valueOf(gb.getGift_integral()));
           
			holder.tvPrice.setText(String.valueOf(gb.getGift_price()));

		}	
		return convertView;
	}
}
