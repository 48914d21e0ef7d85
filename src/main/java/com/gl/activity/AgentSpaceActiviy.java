/*
 * Hosts three child activities (store info, products and comments) as swipeable pages under a tab
 * strip for one store, identified by the agentSn extra, and lets the logged-in member add or
 * remove that store as a favourite. onCreate reads the intent extras, then InitView starts each
 * child through the local activity manager and passes their decor views to the pager adapter. The
 * isFav flag and the right icon are changed together in three places: onRefresh with the store's
 * data, and the success callbacks of the add and delete requests. A tap on the right icon chooses
 * add or delete from isFav, so the flag must match the server before the user taps.
 */
package com.gl.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gl.adapter.PagerSlidingTabStripAdapter;
import com.gl.common.GL2Act;
import com.gl.common.GlProgressDialog;
import com.gl.common.IAgentRefreshListener;
import com.gl.common.MemberSession;
import com.gl.common.PagerTabSetting;
import com.gl.entry.MemberEntry;
import com.gl.entry.OperationResult;
import com.gl.entry.StoreItem;
import com.gl.implement.FavouriteServiceImplement;
import com.gl.service.FavouriteService;
import com.gl.view.PageSlidingTabStrip;
import com.gl.webservice.InvokeListener;
import com.brivolix.shakemoment.AppManager;
import com.brivolix.shakemoment.R;

import java.util.ArrayList;
import java.util.List;

public class AgentSpaceActiviy extends ActivityGroup implements View.OnClickListener, IAgentRefreshListener {

    private ImageView mRightImg = null;
    /**
     * Key of the store shown. It is passed to every child page and to both favourite requests, and
     * is null if the extra is absent.
     */
    private String agentSn = null;
    private String agentName = null;
    private String agentShortName = null;
    private String collectState = null; // 收藏状态
    private String spaceType = null;
    /**
     * Starts false, so a tap sends an add request until onRefresh or a successful request says
     * otherwise. It is the only input onClick uses to choose the request direction.
     */
    private boolean isFav = false; // 取消收藏/收藏
    private PageSlidingTabStrip tabStrip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_group_viewpage);
        AppManager.getAppManager().addActivity(this);
        Intent intent = getIntent();
        agentSn = intent.getStringExtra("agentSn");
        agentName = intent.getStringExtra("agentname");
        agentShortName = intent.getStringExtra("shortname");
        collectState = intent.getStringExtra("collectstate");
        spaceType = intent.getStringExtra("spacetype");

        InitView();
    }

    private void InitView() {
        // A missing or empty short name gives a blank title instead of leaving the layout's
        // default text.
        if (agentShortName != null && !agentShortName.equals("")) {
            TextView title = (TextView) findViewById(R.id.top_bar_title);
            title.setText(agentShortName);
        } else {
            TextView title = (TextView) findViewById(R.id.top_bar_title);
            title.setText("");
        }

        ImageView mLeftBtn = (ImageView) findViewById(R.id.iv_back);
        mLeftBtn.setOnClickListener(this);
        mRightImg = (ImageView) findViewById(R.id.iv_right);
        mRightImg.setVisibility(View.VISIBLE);
        mRightImg.setOnClickListener(this);
        // 首页
        Intent descIntent = new Intent(this, AgentInfoFragment.class);
        descIntent.putExtra("agentSn", agentSn);
        // The string id names this child within the group's local activity manager. The child's
        // decor view becomes the first page.
        Window descWindow = getLocalActivityManager().startActivity("desc", descIntent);
        View descView = descWindow.getDecorView();
        // 商品
        Intent productIntent = new Intent(this, AgentProductFragment.class);
        productIntent.putExtra("agentSn", agentSn);
        productIntent.putExtra("agentname", agentName);
        productIntent.putExtra("spaceType", spaceType);
        Window productWindow = getLocalActivityManager().startActivity("product", productIntent);
        View productView = productWindow.getDecorView();
        // 评论
        Intent commentIntent = new Intent(this, AgentCommentActivity.class);
        commentIntent.putExtra("agentSn", agentSn);
        Window commentWindow = getLocalActivityManager().startActivity("comment", commentIntent);
        View commentView = commentWindow.getDecorView();

        // The order of views must match the titles array below: index 0 is the home page, 1 is
        // products and 2 is comments.
        List<View> actViews = new ArrayList<View>();
        actViews.add(descView);
        actViews.add(productView);
        actViews.add(commentView);
        tabStrip = (PageSlidingTabStrip) findViewById(R.id.tab);
        ViewPager pager = (ViewPager) findViewById(R.id.space_container);
        String[] titles = { "首页", "商品", "评论" };
        PagerSlidingTabStripAdapter actsAdapter = new PagerSlidingTabStripAdapter(actViews, titles);
        // The pager gets its adapter before the strip is bound, so the strip is attached to a
        // populated pager.
        pager.setAdapter(actsAdapter);
        tabStrip.setViewPager(pager);
        PagerTabSetting.setTabsValue(AgentSpaceActiviy.this, tabStrip);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_right:
                // A guest is sent to login and no request is made. isFav and the icon stay as they
                // were.
                if (!MemberSession.getSession().isLogin()) {
                    GL2Act.enterLogin(this);
                    return;
                }
                if (!isFav) {
                    submitFavourite();
                } else {
                    submitDeleteFavAgent();
                }
                break;
            default:
                break;
        }
    }

    private void submitFavourite() {
        final AgentSpaceActiviy activiy = this;
        // The member's sn, name, icon, and mobile number from the session all go into the add
        // request below.
        MemberEntry memberEntry = MemberSession.getSession().getCurrentMemberEntry();

        FavouriteService favouriteService = new FavouriteServiceImplement();

        favouriteService.addFavouriteStore(new InvokeListener<OperationResult>() {
            @Override
            public void beginInvoke() {
                GlProgressDialog.showProgressDialog(activiy);
            }

            @Override
            public void completeInvoke(OperationResult result) {
                GlProgressDialog.cancelProgressDialog();
                Toast.makeText(AgentSpaceActiviy.this, "商户收藏成功!", Toast.LENGTH_LONG).show();
                // The flag and icon change only on success. Failure or cancel leaves both
                // unchanged, so the next tap repeats the same request.
                isFav = true;
                mRightImg.setImageResource(R.drawable.favourite_active_button);
            }

            @Override
            public void failInvoke(Exception e, String reason) {
                GlProgressDialog.cancelProgressDialog();
                // An exception message of "system_error" means the server gave a reason, which is
                // appended to the failure label. Any other message shows the generic connect-error
                // text instead.
                if (!"system_error".equals(e.getMessage())) {
                    Toast.makeText(
                            AgentSpaceActiviy.this,
                            getResources().getString(R.string.label_common_operation_failure)
                                    + getResources().getString(R.string.label_common_connect_error), Toast.LENGTH_LONG)
                            .show();
                } else {
                    Toast.makeText(AgentSpaceActiviy.this,
                            getResources().getString(R.string.label_common_operation_failure) + reason,
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void cancelInvoke() {
                GlProgressDialog.cancelProgressDialog();
            }
        }, memberEntry.getVipSn(), agentSn, memberEntry.getVipName(), memberEntry.getVipicoSub(), agentName,
                memberEntry.getMobilephone());
    }

    private void submitDeleteFavAgent() {
        FavouriteService favouriteService = new FavouriteServiceImplement();
        final AgentSpaceActiviy activiy = this;
        favouriteService.deleteFavouriteStore(new InvokeListener<OperationResult>() {
            @Override
            public void beginInvoke() {
                GlProgressDialog.showProgressDialog(activiy);
            }

            @Override
            public void completeInvoke(OperationResult result) {
                GlProgressDialog.cancelProgressDialog();
                // This mirrors the add path: clearing the flag makes the next tap send an add
                // request again.
                isFav = false;
                mRightImg.setImageResource(R.drawable.favourite_button);
                Toast.makeText(AgentSpaceActiviy.this, "取消收藏成功!", Toast.LENGTH_LONG).show();
            }

            @Override
            public void failInvoke(Exception e, String reason) {
                GlProgressDialog.cancelProgressDialog();
                if (!"system_error".equals(e.getMessage())) {
                    Toast.makeText(
                            AgentSpaceActiviy.this,
                            getResources().getString(R.string.label_common_operation_failure)
                                    + getResources().getString(R.string.label_common_connect_error), Toast.LENGTH_LONG)
                            .show();
                } else {
                    Toast.makeText(AgentSpaceActiviy.this,
                            getResources().getString(R.string.label_common_operation_failure) + reason,
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void cancelInvoke() {
                GlProgressDialog.cancelProgressDialog();
            }
        }, MemberSession.getSession().getCurrentMemberEntry().getVipSn(), null, agentSn);
    }

    @Override
    public void finish() {
        super.finish();
        // The reverse slide is played on each call to finish, such as from the back icon.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onRefresh(StoreItem storeItem) {
    	// Any count other than the string "0", including null, counts as favourited. For example,
    	// "3" shows the active icon and sets isFav true, while "0" shows the plain icon.
    	String collect = storeItem.getCollectCount();
    	if(!"0".equals(collect)){
            isFav = true;
            mRightImg.setImageResource(R.drawable.favourite_active_button);
    	} else {
    		isFav = false;
            mRightImg.setImageResource(R.drawable.favourite_button);
    	}
    }
}
