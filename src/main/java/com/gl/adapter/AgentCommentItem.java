package com.gl.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gl.entry.CommentItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivolix.shakemoment.R;

/**
 * 商户评论列表：会员头像、昵称、评论时间、评论内容，及服务、环境、性价比评分(有评分时)
 */
public class AgentCommentItem extends UniversalListAdapter<CommentItem> {

	private final ImageLoader imageLoader;
	private final DisplayImageOptions options;

	public AgentCommentItem(Context context) {
		super(context, R.layout.agent_comment_item);
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_head)
				.showImageForEmptyUri(R.drawable.default_head)
				.showImageOnFail(R.drawable.default_head)
				.cacheInMemory()
				.cacheOnDisc()
				.build();
	}

	@Override
	protected void render(CommentItem item, View view, int position) {
		String name = item.getVipSnName();
		if (TextUtils.isEmpty(name)) {
			name = context.getString(R.string.agent_comment_anonymous);
		}
		((TextView) view.findViewById(R.id.comment_vip_name)).setText(name);
		((TextView) view.findViewById(R.id.comment_date)).setText(item.getCommentDate());
		((TextView) view.findViewById(R.id.comment_content)).setText(item.getCommentContent());

		TextView scoreView = (TextView) view.findViewById(R.id.comment_scores);
		if (TextUtils.isEmpty(item.getCommentService()) && TextUtils.isEmpty(item.getCommentEnvironment())
				&& TextUtils.isEmpty(item.getCommentPerformance())) {
			scoreView.setVisibility(View.GONE);
		} else {
			scoreView.setText(context.getString(R.string.agent_comment_scores, score(item.getCommentService()),
					score(item.getCommentEnvironment()), score(item.getCommentPerformance())));
			scoreView.setVisibility(View.VISIBLE);
		}

		ImageView iconView = (ImageView) view.findViewById(R.id.comment_vip_icon);
		imageLoader.displayImage(TextUtils.isEmpty(item.getVipIcon()) ? null : item.getVipIcon(), iconView, options);
	}

	private String score(String value) {
		return TextUtils.isEmpty(value) ? "-" : value;
	}
}
