/*
 * Lists paged reviews for one film and lets a logged-in user post a new rated review. The film
 * number and name come from the "film" argument. This fragment is the listener for review fetches:
 * beginInvoke shows a spinner, completeInvoke records the page index and count, and showComments
 * appends one inflated row per review, plus a "more" link while pages remain. Tapping the link
 * requests the next page. A successful post sets isNeedClearOldComment, so the reload of page 1
 * replaces the old rows instead of appending to them.
 */
package com.gl.activity.film;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gl.common.GL2Act;
import com.gl.common.MemberSession;
import com.gl.entry.CommentItemList;
import com.gl.entry.FilmItem;
import com.gl.entry.OperationResult;
import com.gl.implement.MovieServiceImplement;
import com.gl.service.MovieService;
import com.gl.webservice.InvokeListener;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.GlBaseFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FilmCommentsFragment extends GlBaseFragment implements
		View.OnClickListener, InvokeListener<CommentItemList> {

	private MovieService service;
	private String filmNo;
	private String filmName;

	private RelativeLayout rl_comment_layout;
	private RatingBar rb_comment_rate;
	private EditText et_commnent_input;
	private Button btn_commment_submit;
    private TextView mMore;

	private LinearLayout ll_comment_content;

	/**
	 * pageCount -1 together with curPageNum 0 marks that nothing has been loaded yet. onCreateView
	 * resets both values, so each rebuilt view triggers a fresh first-page request.
	 */
	private int pageCount = -1;
	private int curPageNum = 0;
	private int pageCommentsCount = 10;
	/**
	 * When true, the next showComments empties the list before adding rows. It is set after a
	 * successful post and cleared before loading more.
	 */
	private boolean isNeedClearOldComment = false;
	
	private ProgressBar mProgressBar;
	private LinearLayout.LayoutParams progressBarParams;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onCreateView resets the pair just before this runs, so the check passes each time the
		// view is built; page numbering starts at 1.
		if(curPageNum == 0 && pageCount == -1){
			service.getFilmReviews(this, filmNo, pageCommentsCount, 1);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FilmItem film = (FilmItem) getArguments().getSerializable("film");
		filmNo = film.getFilmNo();
		filmName = film.getcName();
		service = new MovieServiceImplement();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.movie_film_detail_comments,
				container, false);
		init(view);
		curPageNum = 0;
		pageCount = -1;
		return view;
	}

	private void init(View view) {
		rl_comment_layout = (RelativeLayout) view
				.findViewById(R.id.comment_layout);
		rb_comment_rate = (RatingBar) view.findViewById(R.id.film_rating_bar);
		et_commnent_input = (EditText) view
				.findViewById(R.id.input_comment_text);
		btn_commment_submit = (Button) view.findViewById(R.id.submit_comment);
		ll_comment_content = (LinearLayout) view
				.findViewById(R.id.film_comment_content);
		btn_commment_submit.setOnClickListener(this);
	}

	/**
	 * Builds one review row. The row is inflated with no parent, so the LinearLayout applies its
	 * default layout params when the row is added.
	 */
	private View createCommentView(CommentItemList.FilmComment item) {
		View commentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.movie_film_detail_comment_item, null);
		TextView tv_nick_name = (TextView) commentView
				.findViewById(R.id.nick_name);
		TextView tv_comment_time = (TextView) commentView
				.findViewById(R.id.comment_time);
		TextView tv_comment_content = (TextView) commentView
				.findViewById(R.id.comment_content);
		ImageView view = (ImageView) commentView.findViewById(R.id.heand_icon);

		String nickName = item.getUsername();
		if (!TextUtils.isEmpty(nickName)) {
			// Names that look like phone numbers are shown as anonymous
			if (checkPhoneNumber(nickName)) {
				tv_nick_name.setText("匿名用户");
			} else {
				tv_nick_name.setText(nickName);
			}
		} else {
			tv_nick_name.setText("匿名用户");
		}

		// The datetime is expected to contain a space. Only the part before the space is shown,
		// with slashes turned into dashes, so "a/b/c 10:00" becomes "a-b-c".
		int i = item.getDatetime().indexOf(" ");
		tv_comment_time.setText(item.getDatetime().substring(0, i)
				.replace("/", "-"));
		tv_comment_content.setText(item.getContent());

		item.getImageNo();

		return commentView;
	}

	/**
	 * True only for strings made entirely of digits and at least 11 characters long. "13800000000"
	 * (11 digits) is true, while "1380000000" (10 digits) and "1380000000x" are false. The empty
	 * string matches the pattern but fails the length check.
	 */
	private boolean checkPhoneNumber(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if (!isNum.matches()) {
			return false;
		}
		if (str.length() < 11) {
			return false;
		}
		return true;
	}

	private void showComments(CommentItemList comments) {
		if (comments != null && comments.getComments() != null) {
			// The spinner was appended by beginInvoke and is removed first, so the new rows are
			// not placed below it.
			ll_comment_content.removeView(mProgressBar);
			if (isNeedClearOldComment) {
				ll_comment_content.removeAllViews();
			}
			for (int i = 0; i < comments.getComments().size(); i++) {
				ll_comment_content.addView(createCommentView(comments
						.getComments().get(i)));
			}
			// For example, after page 2 of 5 the more link is appended at the bottom, but after
			// page 5 of 5 it is not.
			if (curPageNum < pageCount) {
				addMore();
			}
		} else {
			return;
		}
	}
	
    /**
     * Replaces the more link with a spinner and requests the page after curPageNum. The clear flag
     * is reset so those results are appended.
     */
    View.OnClickListener mAddMoreListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ll_comment_content.removeView(mMore);
			addProgressBar();
			isNeedClearOldComment = false;
			service.getFilmReviews(FilmCommentsFragment.this, filmNo, pageCommentsCount, curPageNum+1);
		}
	};
	
	/**
	 * The link is created once and reused. The getParent check keeps it from being added a second
	 * time, since addView throws for a view that already has a parent.
	 */
	private void addMore() {
    	if(mMore == null){
	    	mMore = new TextView(getActivity());
	    	mMore.setTextColor(Color.parseColor("#000000"));
	    	mMore.setText("加载更多");
	    	mMore.setOnClickListener(mAddMoreListener);
    	}
    	if(mMore.getParent() == null){
    		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
    				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    		params.gravity = Gravity.CENTER;
    		params.topMargin = 25;
    		params.bottomMargin = 25;
			ll_comment_content.addView(mMore, params);   		
    	}
	}

    /**
     * The spinner is created and attached once; after that, it is re-added only after a later
     * removeView has detached it.
     */
    private void addProgressBar(){
    	if(mProgressBar == null){
    		mProgressBar = new ProgressBar(getActivity());
    		progressBarParams = new LinearLayout.LayoutParams(60, 60);
    		progressBarParams.gravity = Gravity.CENTER;
    		progressBarParams.topMargin = 15;
    		ll_comment_content.addView(mProgressBar, progressBarParams);
    	}
    	if(mProgressBar.getParent() == null){
    		ll_comment_content.addView(mProgressBar, progressBarParams);
    	}
    }
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// This clears the rows and also detaches the reused link and spinner, so addView can
		// attach them to the next layout that onCreateView inflates.
		ll_comment_content.removeAllViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_comment:
			// Posting requires login; otherwise the login screen opens and nothing is sent.
			if (MemberSession.getSession().isLogin()) {
				addComment();
			} else {
				GL2Act.enterLogin(getActivity());
			}
			break;

		default:
			break;
		}

	}

	private void addComment() {
		String content = et_commnent_input.getText().toString();
		// Text shorter than 5 characters is rejected here with a toast, and no request is made.
		if (content == null || content.length() < 5) {
			Toast.makeText(getActivity(), "评论不能少于5个字!", Toast.LENGTH_LONG)
					.show();
		} else {
			// The request carries the member's mobile number, the film number, a title built from
			// the film name, the text and the rating bar value. On success, the input is cleared
			// and page 1 is refetched with clearing on, so the list is rebuilt with the new
			// review. A failure whose exception message is "system_error" shows the server's
			// reason; any other failure shows a generic connection error.
			service.submitReview(new InvokeListener<OperationResult>() {

				@Override
				public void beginInvoke() {
				}

				@Override
				public void failInvoke(Exception e, String reason) {
					mBaseActivity.dismissProgressDialog();
					if ("system_error".equals(e.getMessage())) {
						Toast.makeText(getActivity(), reason,
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(
								getActivity(),
								getResources().getString(
										R.string.label_common_connect_error),
								Toast.LENGTH_LONG).show();
					}
				}

				@Override
				public void completeInvoke(OperationResult result) {
					mBaseActivity.dismissProgressDialog();
					Toast.makeText(getActivity(), "评论成功!", Toast.LENGTH_LONG)
							.show();
					et_commnent_input.setText("");
					isNeedClearOldComment = true;
					service.getFilmReviews(FilmCommentsFragment.this, filmNo,
							pageCommentsCount, 1);
				}

				@Override
				public void cancelInvoke() {
					mBaseActivity.dismissProgressDialog();
				}
			}, MemberSession.getSession().getCurrentMemberEntry()
					.getMobilephone(), 1, filmNo, filmName + "的影评", content,
					rb_comment_rate.getRating());
		}
	}

	@Override
	public void beginInvoke() {
		addProgressBar();
	}

	@Override
	public void completeInvoke(CommentItemList result) {
		// A null result only removes the spinner; the counters and the rows already shown stay as
		// they were.
		if (result != null) {
			// These must be set before showComments, which compares them to decide whether to add
			// the more link.
			curPageNum = result.getPageIdx();
			pageCount = result.getPageCount();
			showComments(result);
		} else {
			ll_comment_content.removeView(mProgressBar);
		}
	}

	@Override
	public void failInvoke(Exception e, String reason) {
		// Failure and cancel only remove the spinner, leaving the rows already shown in place.
		ll_comment_content.removeView(mProgressBar);
	}

	@Override
	public void cancelInvoke() {
		ll_comment_content.removeView(mProgressBar);
	}
}
