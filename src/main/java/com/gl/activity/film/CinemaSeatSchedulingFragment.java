/*
 * Shows the films playing at one cinema and their show times for up to three dates. Arguments must
 * carry areaNo and cinemaNo, and may carry filmNo and cinemaName. Once the activity exists, the
 * fragment requests the film list through mFilmListener, whose result picks a film and requests
 * that film's show times. Those come back to this fragment's own InvokeListener methods, which
 * split the schedules into three date buckets, show only the date tabs that have entries, and
 * select the first of them. Tapping a tab swaps the bucket shown in the list, tapping a film in
 * the gallery reloads show times, and tapping a show time opens seat selection.
 */
package com.gl.activity.film;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gl.adapter.film.FilmGalleryAdapter;
import com.gl.adapter.film.SchedulingListAdapter;
import com.gl.entry.FilmItem;
import com.gl.entry.FilmScheduleItem;
import com.gl.implement.MovieServiceImplement;
import com.gl.service.MovieService;
import com.gl.view.WrapScrollView;
import com.gl.webservice.InvokeListener;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.GlBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 影院排期Fragment
 * 
 */
public class CinemaSeatSchedulingFragment extends GlBaseFragment implements OnClickListener, OnItemClickListener,
		InvokeListener<List<FilmScheduleItem>> {
	/**
	 * Backend access used for both the film list and the show times.
	 */
	private MovieService service;

	/** 接收传入参数 */
	private Bundle startArgs;

	// 当前tag
	private int curTag = R.id.today_layout;

	/**
	 * Gallery position of the film whose show times are loaded; it is also read when seat
	 * selection is opened.
	 */
	private int curFilmIndex = 0;

	private HorizontialListView mFilmGallery;

	private TextView tv_schedul_today;

	private TextView tv_schedul_tomorrow;

	private TextView tv_schedul_aftertomorrow;

	private InnerListView ll_schedule_list;

	private ProgressBar mProgressBar;

	private RelativeLayout no_data_layout;

	private TextView tv_film_name;

	private SchedulingListAdapter mSchedulingListAdapter;

	private FilmGalleryAdapter mImageAdapter;

	private RelativeLayout scheduleDateLayout;

	private LinearLayout ll_today_layout;

	private LinearLayout ll_tomorrow_layout;

	private LinearLayout ll_aftertomorrow_layout;

	/** 今天排期 */
	private ArrayList<FilmScheduleItem> mTodaySchedule = new ArrayList<FilmScheduleItem>();
	/** 明天排期 */
	private ArrayList<FilmScheduleItem> mTomorrowSchedule = new ArrayList<FilmScheduleItem>();
	/** 后天排期 */
	private ArrayList<FilmScheduleItem> mAfterTomoSchedule = new ArrayList<FilmScheduleItem>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startArgs = getArguments();
		// Missing arguments fail right away, since later steps read areaNo, cinemaNo and filmNo
		// from them.
		if (startArgs == null) {
			throw new IllegalArgumentException("无效参数异常!");
		}
		service = new MovieServiceImplement();
		mSchedulingListAdapter = new SchedulingListAdapter(getActivity());
		mImageAdapter = new FilmGalleryAdapter(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.movie_cinema_seat_schedule_fragment, container, false);

		mFilmGallery = (HorizontialListView) view.findViewById(R.id.film_gallery);
		tv_schedul_today = (TextView) view.findViewById(R.id.today);
		tv_schedul_tomorrow = (TextView) view.findViewById(R.id.tomorrow);
		tv_schedul_aftertomorrow = (TextView) view.findViewById(R.id.the_day_after_tomorrow);
		ll_schedule_list = (InnerListView) view.findViewById(R.id.schedule_list);
		mProgressBar = (ProgressBar) view.findViewById(R.id.empty);
		no_data_layout = (RelativeLayout) view.findViewById(R.id.no_data_layout);
		tv_film_name = (TextView) view.findViewById(R.id.film_name);
		scheduleDateLayout = (RelativeLayout) view.findViewById(R.id.day_schedule_layout);
		ll_today_layout = (LinearLayout) view.findViewById(R.id.today_layout);
		ll_today_layout.setOnClickListener(this);
		ll_tomorrow_layout = (LinearLayout) view.findViewById(R.id.tomorrow_layout);
		ll_tomorrow_layout.setOnClickListener(this);
		ll_aftertomorrow_layout = (LinearLayout) view.findViewById(R.id.the_day_after_tomorrow_layout);
		ll_aftertomorrow_layout.setOnClickListener(this);

		mFilmGallery.setAdapter(mImageAdapter);
		// Gallery taps go to a separate listener, so this fragment's own onItemClick serves only
		// the schedule list.
		mFilmGallery.setOnItemClickListener(FilmGalleryItemClickListener);
		ll_schedule_list.setAdapter(mSchedulingListAdapter);
		ll_schedule_list.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The film request starts only after the views exist, because mFilmListener's callbacks
		// touch them; the tab styling then marks the initial today tab.
		service.getHotFilms(mFilmListener, startArgs.getString("areaNo"), startArgs.getString("cinemaNo"));
		// 修改tag的样式
		makeTagSelected();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the film listener and runs this fragment's cancel path, which hides the spinner
		// and shows the no-data view when views are bound.
		mFilmListener = null;
		this.cancelInvoke();
	}

	@Override
	public void onClick(View v) {
		// All three date tabs share this listener; the clicked view's id becomes the current tab,
		// which makeTagSelected and refreshScheduling both read.
		curTag = v.getId();
		makeTagSelected();
		refreshScheduling();
	}

	private OnItemClickListener FilmGalleryItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
			// Selecting a film updates the name, the highlight and the stored index, then requests
			// its show times; the reply arrives in completeInvoke below.
			FilmItem film = mImageAdapter.getItem(position);
			tv_film_name.setText(film.getcName());
			curFilmIndex = position;
			mFilmGallery.setSelection(curFilmIndex);
			mImageAdapter.setSelectIndex(curFilmIndex);
			service.getShowTime(CinemaSeatSchedulingFragment.this, startArgs.getString("cinemaNo"), film.getFilmNo());
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Seat selection receives the tab as a string, the row position and the film name taken
		// from curFilmIndex, so curFilmIndex must still match the film whose schedule is listed.
		FilmScheduleItem item = (FilmScheduleItem) mSchedulingListAdapter.getItem(position);
		Intent intent = new Intent(getActivity(), CinemaChooseSeatActivity.class);
		intent.putExtra("schedule", item);
		intent.putExtra("areaNo", startArgs.getString("areaNo"));
		intent.putExtra("curTag", getCurTag());
		intent.putExtra("selection", position);
		intent.putExtra("cinemaNo", startArgs.getString("cinemaNo"));
		intent.putExtra("cName", (mImageAdapter.getItem(curFilmIndex).getcName()));
		intent.putExtra("cinemaName", startArgs.getString("cinemaName"));
		getActivity().startActivity(intent);
	}

	private String getCurTag() {
		// Any id other than the today or tomorrow tab maps to "aftertomorrow".
		return (curTag == R.id.today_layout) ? "today" : (curTag == R.id.tomorrow_layout) ? "tomorrow" : "aftertomorrow";
	}

	/**
	 * Only the text view of the current tab is marked selected; an id matching no tab changes
	 * nothing.
	 */
	private void makeTagSelected() {
		if (curTag == R.id.today_layout) {
			tv_schedul_tomorrow.setSelected(false);
			tv_schedul_aftertomorrow.setSelected(false);
			tv_schedul_today.setSelected(true);
		} else if (curTag == R.id.tomorrow_layout) {
			tv_schedul_tomorrow.setSelected(true);
			tv_schedul_aftertomorrow.setSelected(false);
			tv_schedul_today.setSelected(false);
		} else if (curTag == R.id.the_day_after_tomorrow_layout) {
			tv_schedul_tomorrow.setSelected(false);
			tv_schedul_aftertomorrow.setSelected(true);
			tv_schedul_today.setSelected(false);
		}
	}

	@Override
	public void beginInvoke() {
		no_data_layout.setVisibility(View.GONE);
		ll_schedule_list.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void completeInvoke(List<FilmScheduleItem> result) {
		// The progress bar is bound in onCreateView, so this null check skips results that arrive
		// before the views exist.
		if (mProgressBar != null) {
			mProgressBar.setVisibility(View.GONE);
			// The buckets are cleared on every result so that the previous film's schedules do not
			// remain.
			mTodaySchedule.clear();
			mTomorrowSchedule.clear();
			mAfterTomoSchedule.clear();
			if (result != null && result.size() > 0) {
				no_data_layout.setVisibility(View.GONE);
				ll_schedule_list.setVisibility(View.VISIBLE);
				// Each item goes into the bucket for its date. The first distinct date seen fills
				// today, the second fills tomorrow, the third fills the day after, and items with
				// any further date are dropped. The order of the result does not matter, e.g.
				// dates A, B, A, C put two items in today, one in tomorrow and one in the day
				// after.
				String today = null, tomorrow = null, afterTom = null;
				for (FilmScheduleItem item : result) {
					if (today == null) {
						today = item.getDate();
						// The tab label expects a date shaped like "yyyy-MM-dd". Replacing the
						// dashes gives "yyyy月MM月dd", characters 5 to 9 are "MM月dd", and 日 is
						// appended. A date shorter than 10 characters throws here, and tabs that
						// receive no date keep their old label.
						tv_schedul_today.setText(today.replace("-", "月").subSequence(5, 10) + "日");
					}
					if (today != null && today.equals(item.getDate())) {
						mTodaySchedule.add(item);
					} else {
						if (tomorrow == null) {
							tomorrow = item.getDate();
							tv_schedul_tomorrow.setText(tomorrow.replace("-", "月").subSequence(5, 10) + "日");
						}
						if (tomorrow != null && tomorrow.equals(item.getDate())) {
							mTomorrowSchedule.add(item);
						} else {
							if (afterTom == null) {
								afterTom = item.getDate();
								tv_schedul_aftertomorrow.setText(afterTom.replace("-", "月").subSequence(5, 10) + "日");
							}
							if (afterTom != null && afterTom.equals(item.getDate())) {
								mAfterTomoSchedule.add(item);
							}
						}
					}
				}
			} else {
				no_data_layout.setVisibility(View.VISIBLE);
				ll_schedule_list.setVisibility(View.GONE);
			}
			// Also runs for empty results, which then hides the date row because all the buckets
			// are empty.
			setTagVisibility();
		}
	}

	@Override
	public void failInvoke(Exception exception, String resultMessage) {
		// On failure the list stays hidden as beginInvoke left it, and the empty view is shown.
		if (mProgressBar != null) {
			mProgressBar.setVisibility(View.GONE);
			no_data_layout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void cancelInvoke() {
		if (mProgressBar != null) {
			mProgressBar.setVisibility(View.GONE);
			no_data_layout.setVisibility(View.VISIBLE);
		}
	}

	/** 刷新局部排期列表 */
	private void refreshScheduling() {
		// The list only changes when the host activity has a WrapScrollView with id scrollview;
		// otherwise the adapter keeps its old data. Every branch scrolls back to the top.
		if (getActivity() != null) {
			WrapScrollView sv = (WrapScrollView) getActivity().findViewById(R.id.scrollview);
			if (sv != null) {
				if (curTag == R.id.today_layout) {
					mSchedulingListAdapter.updateData(mTodaySchedule);
					sv.smoothScrollTo(0, 0);
				} else if (curTag == R.id.tomorrow_layout) {
					mSchedulingListAdapter.updateData(mTomorrowSchedule);
					sv.smoothScrollTo(0, 0);
				} else if (curTag == R.id.the_day_after_tomorrow_layout) {
					mSchedulingListAdapter.updateData(mAfterTomoSchedule);
					sv.smoothScrollTo(0, 0);
				}
			}
		}
	}

	/**
	 * After a new schedule arrives, the current tab is reset to the first visible one in the order
	 * today, tomorrow, day after, so an earlier tab choice is not kept.
	 */
	private void reloadLayoutDateSchedule() {
		if (ll_today_layout.getVisibility() == View.VISIBLE) {
			curTag = R.id.today_layout;
		} else if (ll_tomorrow_layout.getVisibility() == View.VISIBLE) {
			curTag = R.id.tomorrow_layout;
		} else if (ll_aftertomorrow_layout.getVisibility() == View.VISIBLE) {
			curTag = R.id.the_day_after_tomorrow_layout;
		}
		makeTagSelected();
		refreshScheduling();
	}

	/**
	 * Handles the film list reply; on success it chooses the starting film and chains to the show
	 * time request.
	 */
	private InvokeListener<List<FilmItem>> mFilmListener = new InvokeListener<List<FilmItem>>() {
		@Override
		public void failInvoke(Exception exception, String resultMessage) {
			// The progress dialog belongs to the host activity, so each end state closes it when
			// that reference is set.
			if (mBaseActivity != null) {
				mBaseActivity.dismissProgressDialog();
			}
		}

		@Override
		public void completeInvoke(List<FilmItem> result) {
			if (mBaseActivity != null) {
				mBaseActivity.dismissProgressDialog();
				// 从影片选影院进入时(参数filmNo)先展示该影片
				for (int i = 0; result != null && i < result.size(); i++) {
					if (result.get(i).getFilmNo().equals(startArgs.getString("filmNo"))) {
						curFilmIndex = i;
					}
				}
				// 索引越界时按第一个展示
				if (result != null && curFilmIndex > result.size() - 1) {
					curFilmIndex = 0;
				}
				if (result != null && result.size() > 0) {
					// The cast requires the service to return an ArrayList.
					mImageAdapter.updateData((ArrayList<FilmItem>) result);
					mImageAdapter.setSelectIndex(curFilmIndex);

					FilmItem item = result.get(curFilmIndex);
					tv_film_name.setText(item.getcName());
					service.getShowTime(CinemaSeatSchedulingFragment.this, startArgs.getString("cinemaNo"), item.getFilmNo());
				}
			}
		}

		@Override
		public void cancelInvoke() {
			if (mBaseActivity != null) {
				mBaseActivity.dismissProgressDialog();
			}
		}

		@Override
		public void beginInvoke() {
			// The list is made invisible and the date row hidden until show times for the chosen
			// film arrive.
			mBaseActivity.showProgressDialog("正在加载中...");
			ll_schedule_list.setVisibility(View.INVISIBLE);
			scheduleDateLayout.setVisibility(View.GONE);
		}
	};

	private void setTagVisibility() {
		// The date row is hidden only when all three buckets are empty; otherwise each tab is
		// shown only if its own bucket has entries.
		if (mTodaySchedule != null && mTodaySchedule.size() <= 0 && mTomorrowSchedule != null && mTomorrowSchedule.size() <= 0
				&& mAfterTomoSchedule != null && mAfterTomoSchedule.size() <= 0) {
			scheduleDateLayout.setVisibility(View.GONE);
		} else {
			scheduleDateLayout.setVisibility(View.VISIBLE);
			if (mTodaySchedule != null && mTodaySchedule.size() > 0) {
				ll_today_layout.setVisibility(View.VISIBLE);
			} else {
				ll_today_layout.setVisibility(View.GONE);
			}

			if (mTomorrowSchedule != null && mTomorrowSchedule.size() > 0) {
				ll_tomorrow_layout.setVisibility(View.VISIBLE);
			} else {
				ll_tomorrow_layout.setVisibility(View.GONE);
			}

			if (mAfterTomoSchedule != null && mAfterTomoSchedule.size() > 0) {
				ll_aftertomorrow_layout.setVisibility(View.VISIBLE);
			} else {
				ll_aftertomorrow_layout.setVisibility(View.GONE);
			}
			// Only reached when at least one bucket is non-empty, so a visible tab always exists
			// for reloadLayoutDateSchedule to select.
			reloadLayoutDateSchedule();

		}
	}
}
