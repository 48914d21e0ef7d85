/*
 * Supplies the rows of a film list: each FilmItem added through setData becomes one row showing
 * its name, formatted score, memo and a thumbnail. The thumbnail is loaded by the shared
 * ImageLoader with display options built once in the constructor. Rows are recycled through a
 * ViewHolder kept as the view tag. Each row's button starts ChooseCinemaActivity, passing that
 * film's number and name in a bundle stored under "args".
 */
package com.gl.adapter.film;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gl.activity.film.ChooseCinemaActivity;
import com.gl.entry.FilmItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.utils.Util;

import java.util.ArrayList;

public class FilmListAdapter extends ArrayAdapter<FilmItem> {

	private LayoutInflater inflater;
	protected Context mContext;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public FilmListAdapter(Context context) {
		// The layout id given to ArrayAdapter is not used for rows, since getView inflates its own
		// layout. initOption must run here, before any getView call, because displayImage reads
		// the options field.
		super(context, android.R.layout.simple_list_item_2);
		mContext = context;
		initOption();
	}

	private void initOption() {
		imageLoader = ImageLoader.getInstance();

		// Loading, empty URI and failed load all show the same default drawable. Images are cached
		// in memory and on disk so that scrolling back does not fetch them again.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_100_empty_image).showImageForEmptyUri(R.drawable.default_100_empty_image).showImageOnFail(R.drawable.default_100_empty_image).cacheInMemory()
				.cacheOnDisc().displayer(new SimpleBitmapDisplayer()).build();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		FilmItem filmItem = null;
		if (convertView == null) {
			// The inflater is created only when the first new row is built, and is reused after
			// that.
			if (inflater == null)
				inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.movie_film_list_item,
					null);
			holder = new ViewHolder();
			holder.tv_filmName = (TextView) convertView.findViewById(R.id.film_name);
			holder.img_filmThumbnail = (ImageView) convertView
					.findViewById(R.id.film_thumbnail);
			holder.img_filmType = (ImageView) convertView
					.findViewById(R.id.film_type);
			holder.tv_filmScore = (TextView) convertView
					.findViewById(R.id.film_score);
			holder.tv_filmTypeSimpleDetail = (TextView) convertView
					.findViewById(R.id.film_type_simple_detail);
			holder.btn_buyTicket = (Button) convertView
					.findViewById(R.id.buy_ticket);
			// A focusable button inside a list row stops the ListView from receiving item clicks.
			// Turning focus off keeps both the row and the button clickable.
			holder.btn_buyTicket
					.setFocusable(false);
			holder.btn_buyTicket
					.setFocusableInTouchMode(false);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		filmItem = getItem(position);
		holder.tv_filmName.setText(filmItem.getcName());
		holder.tv_filmScore
				.setText(Util.formatFloat_1(filmItem.getScore()));
		holder.tv_filmTypeSimpleDetail.setText(filmItem.getMemo());
		imageLoader.displayImage(filmItem.getThumbnail(), holder.img_filmThumbnail, options);
		// The listener is set again on every bind, including recycled rows, so the button acts on
		// the film now at this position and not on the one the view was first built for.
		final FilmItem filmItemFirst = filmItem;
		holder.btn_buyTicket
				.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,						
								ChooseCinemaActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("filmNo",
								filmItemFirst.getFilmNo());
						bundle.putString("cName",
								filmItemFirst.getcName());
						intent.putExtra("args", bundle);
						mContext.startActivity(intent);
					}
				});

		return convertView;
	}

	/**
	 * clear() runs even when filmList is null, so passing null leaves the adapter empty.
	 * ArrayAdapter notifies the list on each add() by default.
	 */
	public void setData(ArrayList<FilmItem> filmList) {
		clear();
		if (filmList != null) {
			for (FilmItem filmItem2 : filmList) {
				add(filmItem2);
			}
		}
	}

	private static class ViewHolder {
		TextView tv_filmName, tv_filmScore, tv_filmTypeSimpleDetail;
		ImageView img_filmType, img_filmThumbnail;
		Button btn_buyTicket;
	}

}
