/*
 * Hosts CinemaListByFilmFragment, built from the "args" bundle extra, and uses the bundle's
 * "cName" as the screen title.
 */
package com.gl.activity.film;

import android.os.Bundle;

import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.GlCommonActivity;

public class ChooseCinemaActivity extends GlCommonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getBundleExtra("args");
		if (savedInstanceState == null) {
			CinemaListByFilmFragment fragment = CinemaListByFilmFragment.newInstance(bundle);
			getSupportFragmentManager().beginTransaction().add(R.id.movie_content, fragment ).commit();
		}
		// The title is read on every creation, so the "args" extra must be present even when the
		// fragment is restored.
		setTitle(bundle.getString("cName"));

	}
}
