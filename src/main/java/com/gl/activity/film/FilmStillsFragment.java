/*
 * Shows a film's still images as a grid of fixed-size thumbnails and opens a full-screen viewer on
 * tap. onCreateView copies the URL list from the FilmItem in the arguments into mStillUrls,
 * computes the cell size and prepares the image loader. Only then does it build the adapter,
 * because the adapter's constructor captures stillWidth and stillHeight and its getView uses
 * imageLoader and options. The adapter and the click handler both read mStillUrls, so a grid
 * position and the index sent to the viewer refer to the same list.
 */
package com.gl.activity.film;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.gl.common.MemberConstant;
import com.gl.entry.FilmItem;
import com.gl.view.GlGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.GlBaseFragment;
import com.brivolix.shakemoment.utils.Util;

import java.util.ArrayList;

public class FilmStillsFragment extends GlBaseFragment implements AdapterView.OnItemClickListener{

	private GlGridView mGridView;
	/**
	 * Filled in onCreateView and read by both the adapter and onItemClick.
	 */
	private ArrayList<String> mStillUrls = new ArrayList<String>();
	private StillImageAdapter mAdapter;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	private int stillWidth;
	private int stillHeight;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Requires a FilmItem stored under "film" in the arguments; if its still list is null,
		// mStillUrls keeps whatever it held before.
		FilmItem film = (FilmItem)getArguments().getSerializable("film");
		if(film.getStill() != null){
			// Cleared first because the field outlives the view, so a second onCreateView on the
			// same instance would otherwise append the URLs twice.
			mStillUrls.clear();
			mStillUrls.addAll(film.getStill());
		}
		// Three columns share the screen width after subtracting the result of Util.dip2px for 24,
		// and each cell is 3:2. For example, a screen width of 1080 and a result of 72 give (1080
		// - 72) / 3 = 336 wide and 336 * 2 / 3 = 224 high, with integer division dropping any
		// remainder.
		stillWidth = (MemberConstant.screen_width - Util.dip2px(getActivity(), 24.0F))/3;
		stillHeight = stillWidth*2/3;
		initOption();
		View view = inflater.inflate(R.layout.movie_film_detail_stills, container,false);
		mGridView = (GlGridView)view.findViewById(R.id.gridview);
		mAdapter = new StillImageAdapter(getActivity());
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(this);
		return view;
	}
	
	private void initOption(){
		imageLoader = ImageLoader.getInstance();
		// One placeholder image serves while loading, for an empty URL and on failure; loaded
		// images are cached in memory and on disc.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_100_empty_image).showImageForEmptyUri(R.drawable.default_100_empty_image)
		.showImageOnFail(R.drawable.default_100_empty_image).cacheInMemory().cacheOnDisc().displayer(new SimpleBitmapDisplayer()).build();
	}
	
	private class StillImageAdapter extends BaseAdapter {
		  private Context mContext;
		  private AbsListView.LayoutParams mImageViewLayoutParams;
		  
		  public StillImageAdapter(Context context) {
		        mContext = context;
		        mImageViewLayoutParams = new AbsListView.LayoutParams(stillWidth, stillHeight);
		    }
		 
		  /**
		     * 获取图片的个数
		     */
		    @Override
		    public int getCount() {
		        return mStillUrls.size();
		    }
		 
		    @Override
		    public Object getItem(int position) {
		        return mStillUrls.get(position);
		    }
		 
		 
		    /**
		     * 获取图片ID
		     */
		    @Override
		    public long getItemId(int position) {
		        return position;
		    }
		 
		    @Override
		    public View getView(final int position, View convertView, ViewGroup parent) {
		        ImageView imageView;
		        // getView returns the ImageView itself rather than the inflated root, so a
		        // recycled convertView is that ImageView and the cast below holds.
		        if (convertView == null) {
		        	View imageItemView = LayoutInflater.from(mContext).inflate(R.layout.film_still_image_item, null);
		        	imageView = (ImageView)imageItemView.findViewById(R.id.still_image);
		            imageView.setLayoutParams(mImageViewLayoutParams);
		        } else {
		            imageView = (ImageView) convertView;
		            imageView.setLayoutParams(mImageViewLayoutParams);
		        }
		 
		        imageLoader.displayImage(mStillUrls.get(position), imageView, options);
		        return imageView;
		    }
			@Override
			public boolean hasStableIds() {
				return true;
			}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		Intent intent = new Intent(getActivity(), FileImageDetailActivity.class);
		// The whole list travels as a Serializable extra together with the tapped position, so the
		// viewer receives every still plus which one was tapped.
		intent.putExtra("stills",mStillUrls);
		intent.putExtra("index", position);
		startActivity(intent);
	}
}
