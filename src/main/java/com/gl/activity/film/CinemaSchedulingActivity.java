package com.gl.activity.film;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brivolix.shakemoment.R;

/**
 * 从影片选影院后进入的影院排期：与影院详情相同(影院信息、排期、通兑票)，并显示所选影片
 * 启动参数：Bundle "args" {areaNo, cinemaNo, cinemaName, filmNo, cName, sellFlag(int)}，
 * 整个传给排期Fragment(filmNo为所选影片)
 */
public class CinemaSchedulingActivity extends CinemaDetailActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mArgs == null) {
			// 参数无效，已关闭
			return;
		}
		String filmName = mArgs.getString("cName");
		if (!TextUtils.isEmpty(filmName)) {
			TextView tv_film = (TextView) findViewById(R.id.cinema_detail_film);
			tv_film.setVisibility(View.VISIBLE);
			tv_film.setText(getString(R.string.film_scheduling_film, filmName));
		}
	}
}
