/*
 * Shows one still image full size in a DragImageView. The image is loaded from the URL in the
 * "image_data" argument through Universal Image Loader, with memory and disk caching and one
 * placeholder used for the stub, an empty URI and a failed load. A global-layout listener measures
 * the status bar height and hands the drag view the usable screen size. The load starts in
 * onActivityCreated only when the host is FileImageDetailActivity, and a progress bar is shown
 * while it runs.
 */
package com.gl.activity.film;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.brivolix.shakemoment.R;

public class FilmImageDetailFragment extends Fragment {

	private String mImageUrl;
	private DragImageView mImageView;
	private ProgressBar progressBar;

	private DisplayImageOptions options;

	private int state_height;
	private ImageLoader imageLoader;
	private ViewTreeObserver viewTreeObserver;

	private int window_height;
	private int window_width;

	/**
	 * Factory used by the pager adapter. The URL travels in the arguments bundle so onCreate can
	 * read it back when the framework recreates the fragment.
	 */
	public static FilmImageDetailFragment newInstance(String imageUrl) {
		final FilmImageDetailFragment f = new FilmImageDetailFragment();

		final Bundle args = new Bundle();
		args.putString("image_data", imageUrl);
		f.setArguments(args);

		return f;
	}

	private void initOption() {
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_400_empty_image)
				.showImageForEmptyUri(R.drawable.default_400_empty_image)
				.showImageOnFail(R.drawable.default_400_empty_image)
				.cacheInMemory().cacheOnDisc().displayer(new SimpleBitmapDisplayer())
				.build();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing arguments leave the URL null, and the loader then shows the empty-URI
		// placeholder.
		mImageUrl = getArguments() != null ? getArguments().getString(
				"image_data") : null;
		initOption();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.movie_image_detail_fragment,
				container, false);
		progressBar = (ProgressBar) v.findViewById(R.id.loading);// 菊花加载
		mImageView = (DragImageView) v.findViewById(R.id.film_image);
		mImageView.setmActivity(getActivity());

		WindowManager wm = getActivity().getWindowManager();
		window_width = wm.getDefaultDisplay().getWidth();
		window_height = wm.getDefaultDisplay().getHeight();

		viewTreeObserver = mImageView.getViewTreeObserver();
		viewTreeObserver
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// state_height stays 0 until it is measured, so the sizing runs only once
						// even though layout callbacks repeat. If frame.top reads 0, the check
						// stays true and the sizing is redone on the next layout. For example, a
						// 1920-pixel display with a frame top of 75 gives a screen height of 1845.
						if (state_height == 0) {
							Rect frame = new Rect();
							if (getActivity() != null
									&& getActivity().getWindow()
											.getDecorView() != null) {
								getActivity().getWindow().getDecorView()
										.getWindowVisibleDisplayFrame(frame);
								state_height = frame.top;
								mImageView.setScreen_H(window_height
										- state_height);
								mImageView.setScreen_W(window_width);
							}

						}
					}
				});
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The image is loaded only when the host is FileImageDetailActivity; under any other host
		// the view is left without a load request.
		if (FileImageDetailActivity.class.isInstance(getActivity())) {
			imageLoader.displayImage(mImageUrl, mImageView,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							progressBar.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							progressBar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							progressBar.setVisibility(View.GONE);
						}
					});
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mImageView != null) {
			// Clearing the drawable drops the view's reference to the loaded bitmap when the
			// fragment is destroyed.
			mImageView.setImageDrawable(null);
		}
	}
}
