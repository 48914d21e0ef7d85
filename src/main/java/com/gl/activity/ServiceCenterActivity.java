/*
 * Shows a service menu and makes sure the member session has a current movie area. When the
 * network is up on create, it reads the area list from the local database, or fetches it through
 * MovieService and stores it when the database has none. It then matches the session's current
 * city to an area. The film entry opens FilmHomeActivity.
 */
package com.gl.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gl.activity.film.FilmHomeActivity;
import com.gl.common.MemberSession;
import com.gl.db.DatabaseHelper;
import com.gl.entry.MovieArea;
import com.gl.implement.MovieServiceImplement;
import com.gl.service.MovieService;
import com.gl.webservice.InvokeListener;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseGlActivity;
import com.brivolix.shakemoment.network.NetWorkHelper;

import java.util.List;

/*
 * 便民服务
 */
public class ServiceCenterActivity extends BaseGlActivity {

    /**
     * Shared database helper taken from the session, and also passed into setSelectMovieArea.
     */
    private DatabaseHelper databaseHelper;

    private ProgressDialog waittingProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);

        databaseHelper = MemberSession.getSession().getDatabaseHelper();
        initView();
        // With no network nothing is loaded and the session area is left as it was, even if a
        // stored list exists.
        if (NetWorkHelper.isNetworkAvailable(this)) {
            // Only a null result triggers a fetch; any non-null result is used as it is.
            if (databaseHelper.queryAllSellAreaList() == null) {
                getMovieArea();
            } else {
                setSelectMovieArea(databaseHelper);
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();

        ((TextView) findViewById(R.id.top_bar_title)).setText("便民服务");

        findViewById(R.id.movie_index).setOnClickListener(this);
        // Created once here and reused by the fetch listener's show and cancel calls.
        waittingProgressDialog = new ProgressDialog(this);
        waittingProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // 设置提示信息
        waittingProgressDialog.setMessage("正在加载中...");
        // 设置ProgressDialog 的进度条是否不明确
        waittingProgressDialog.setIndeterminate(false);
    }

    /**
     * 
     * method of "enterFilmCenter", go to the film center
     * 
     */
    private void enterFilmCenter() {
        Intent intent = new Intent(this, FilmHomeActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.movie_index:
                enterFilmCenter();
                break;
        }
    }

    private void getMovieArea() {
        // 查询影片区域
        MovieService service = new MovieServiceImplement();
        service.getMovieAreaList(new InvokeListener<List<MovieArea>>() {

            @Override
            public void beginInvoke() {
                waittingProgressDialog.show();
            }

            @Override
            public void cancelInvoke() {
                waittingProgressDialog.cancel();
            }

            @Override
            public void completeInvoke(List<MovieArea> reslut) {
                // The list is written to the database before the lookup, because
                // setSelectMovieArea queries the database, not this list.
                databaseHelper.updateAreaList(reslut);
                setSelectMovieArea(databaseHelper);
                waittingProgressDialog.cancel();
            }

            @Override
            public void failInvoke(Exception e, String reason) {
                // On failure the session area is not set.
                waittingProgressDialog.cancel();                
            }
        });
    }

    /**
     * Falls back to the same fixed default area name and number when the current city is empty or
     * is not found in the database.
     */
    private void setSelectMovieArea(DatabaseHelper databaseHelper) {
        String currentCity = MemberSession.getSession().getCurrentCity();
        if (!TextUtils.isEmpty(currentCity)){
            MovieArea area = databaseHelper.queryMovieAreaByName(currentCity);
            if (area != null) {
                MemberSession.getSession().setAreaName(area.getAreaName());
                MemberSession.getSession().setAreaNo(area.getAreaNo());}
            else {
                MemberSession.getSession().setAreaName("深圳市");
                MemberSession.getSession().setAreaNo("440300");
            }
        }else {
            //默认深圳
            MemberSession.getSession().setAreaName("深圳市");
            MemberSession.getSession().setAreaNo("440300");
        }
    }

}
