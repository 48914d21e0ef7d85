/*
 * A personal-center menu whose four entries are a home button, my tickets, my orders and a
 * hotline, with the fragment as the click listener for all of them. The tickets and orders entries
 * open their activities only when MemberSession reports a login, and otherwise open the login
 * screen through GL2Act.enterLogin. The hotline entry opens the phone dialer, and the home button
 * returns to HomeAct.
 */
package com.gl.activity.film;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gl.common.GL2Act;
import com.gl.common.MemberSession;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.HomeAct;
import com.brivolix.shakemoment.activity.base.GlBaseFragment;

/**
 * 个人中心
 */
public class PersonalCenterFragment extends GlBaseFragment implements View.OnClickListener {

    private RelativeLayout rl_my_tickets;
    private RelativeLayout rl_my_order;
    private RelativeLayout rl_hot_tel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without a parent, so layout params on the root are not applied.
        View view = inflater.inflate(R.layout.movie_personal_layout, null);
        rl_my_tickets = (RelativeLayout) view
                .findViewById(R.id.my_tickets_layout);
        rl_my_order = (RelativeLayout) view
                .findViewById(R.id.my_orders_layout);
        rl_hot_tel = (RelativeLayout) view
                .findViewById(R.id.hot_tel_layout);
        // The header's right-hand button leads back to the home screen.
        LinearLayout goHomeLL = (LinearLayout) view.findViewById(R.id.head_layout_showRight);
        goHomeLL.setOnClickListener(this);
        rl_my_tickets.setOnClickListener(this);
        rl_my_order.setOnClickListener(this);
        rl_hot_tel.setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_layout_showRight:
                goHome();
                break;
            case R.id.my_tickets_layout:
                // Login is checked at click time, so signing in elsewhere takes effect on the next
                // tap without rebuilding this view.
                if (MemberSession.getSession().isLogin()) {
                    Intent mytickets = new Intent(getActivity(),
                            MyTicketsActivity.class);
                    getActivity().startActivity(mytickets);
                }
                else {
                    GL2Act.enterLogin(getActivity());
                }
                break;
            case R.id.my_orders_layout:
                if (MemberSession.getSession().isLogin()) {
                    Intent myorders = new Intent(getActivity(),
                            MyOrdersActivity.class);
                    getActivity().startActivity(myorders);
                }
                else {
                    GL2Act.enterLogin(getActivity());
                }
                break;
            case R.id.hot_tel_layout:
                // ACTION_DIAL only opens the dialer with the number filled in, and the user must
                // still place the call, so no call permission is needed.
                Intent phone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4001234567"));
                startActivity(phone);
                break;
            default:
                break;
        }
    }
    
    private void goHome() {
        Intent it = new Intent(getActivity(), HomeAct.class);
        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing HomeAct in the task
        // instead of stacking another copy on top.
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(it);
    }
}
