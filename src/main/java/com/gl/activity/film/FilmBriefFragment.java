/*
 * Displays a film's memo text inside a formatted string resource. The memo is read from the
 * serializable "film" argument in onCreate and formatted once the view is inflated.
 */
package com.gl.activity.film;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gl.entry.FilmItem;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.GlBaseFragment;

public class FilmBriefFragment extends GlBaseFragment {

	private FilmItem film;
	private TextView tv_film_brief;
	private String mBrief;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "film" argument must be set before the fragment is created; the memo is captured
		// here so onCreateView only has to format it.
		film = (FilmItem) getArguments().getSerializable("film");
		mBrief = film.getMemo();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.movie_film_detail_introduction, container, false);
		tv_film_brief = (TextView) view.findViewById(R.id.film_introducation);
		tv_film_brief.setText(String.format(getString(R.string.film_introducation), mBrief));
		return view;
	}

}
