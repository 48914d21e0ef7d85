/*
 * Copies the schedule, area, cinema number and name, tag, selection, title and activity-number
 * extras into a new bundle. It then hosts a CinemaChooseSeatFragment built from that bundle and
 * uses cName as the screen title.
 */
package com.gl.activity.film;

import android.os.Bundle;

import com.gl.entry.FilmScheduleItem;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.GlCommonActivity;

public class CinemaChooseSeatActivity extends GlCommonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		FilmScheduleItem schedule = (FilmScheduleItem) getIntent().getSerializableExtra("schedule");
		String areaNo = getIntent().getStringExtra("areaNo");
		String cinemaNo = getIntent().getStringExtra("cinemaNo");
		String cinemaName = getIntent().getStringExtra("cinemaName");
		String cName = getIntent().getStringExtra("cName");
		// A missing selection extra defaults to 0.
		int selection = getIntent().getIntExtra("selection", 0);
		Bundle bundle = new Bundle();
		bundle.putSerializable("schedule", schedule);
		bundle.putString("areaNo", areaNo);
		bundle.putString("curTag", getIntent().getStringExtra("curTag"));
		bundle.putInt("selection", selection);
		bundle.putString("cinemaNo",cinemaNo);
		bundle.putString("cinemaName",cinemaName);
		bundle.putString("cName",cName);
		bundle.putString("actNo", getIntent().getStringExtra("actNo"));
		 // The fragment is built on every creation but added only on the first one; on recreation
		 // the fragment manager restores the earlier instance.
		 CinemaChooseSeatFragment fragement = CinemaChooseSeatFragment.newInstance(bundle); 
		 if (savedInstanceState == null) {
			 getSupportFragmentManager().beginTransaction().add(R.id.movie_content,fragement ).commitAllowingStateLoss();
		 }
		 setTitle(cName);
	}
}
