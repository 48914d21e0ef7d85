/*
 * Builds the cinema list screen for the session's city. It fetches cinemas once the activity
 * exists and again on pull-to-refresh or a tap on the failure view; the results arrive through the
 * InvokeListener callbacks. parseCinema works out each cinema's distance, then groups the cinemas
 * by area name and by type into shared maps. showCinema reads the current area, type and sort
 * choices back from the three filter buttons' labels and picks either the grouped expandable list
 * or the flat pull-to-refresh list. Each drop-down menu's listener writes its label to a button
 * and calls showCinema again.
 */
package com.gl.activity.film;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gl.adapter.film.CinemaListAdapter;
import com.gl.adapter.film.ExpandableCinemaListAdapter;
import com.gl.common.MemberSession;
import com.gl.entry.CinemaItem;
import com.gl.implement.MovieServiceImplement;
import com.gl.service.MovieService;
import com.gl.webservice.InvokeListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.HomeAct;
import com.brivolix.shakemoment.activity.base.GlBaseFragment;
import com.brivolix.shakemoment.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CinemaListFragment
        extends GlBaseFragment
        implements AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener,InvokeListener<List<CinemaItem>>, View.OnClickListener {

    /**
     * These labels are used as the keys of typeHashCinemas and matched by checkCinemaType.
     * showCinema passes the type button's text straight into both, so each entry here must equal a
     * type menu label and a checkCinemaType branch word for word.
     */
    public static final String[] TYPES = new String[] { "可选座", "通兑票", "IMAX", "情侣座" };

    private LinearLayout navigation_layout;
    private Button btn_area_filter;
    private Button btn_type_filter;
    private Button btn_sort_filter;
    private PullToRefreshListView mCinemaListView;
    private LinearLayout mLoadingFailureLayout;
    private LinearLayout mEmptyLayout;
    private LinearLayout mRequestLayout;
    private ExpandableListView expandableCinemaList;

    private CinemaListAdapter mCinemaListAdapter;
    private ExpandableCinemaListAdapter mExpandableCinemaListAdapter;

    private ArrayList<CinemaItem> cityCinemas = new ArrayList<CinemaItem>();// 用于缓存按城市分类的影院
    private ArrayList<CinemaItem> nearCinemas = new ArrayList<CinemaItem>();// 用于缓存附近优先的影院
    private ArrayList<CinemaItem> typeCinmas = new ArrayList<CinemaItem>();//用于缓存按城市类型分类的影院
    /**
     * Holds a copy of the last non-null fetch result. The sort-by-distance views with no area or
     * type narrowing filter this list directly instead of the maps.
     */
    private ArrayList<CinemaItem> resultCinemas = new ArrayList<CinemaItem>();// 缓存接口获得的所有影院

    /**
     * Built in parseCinema. Each key is an area name and maps to the cinemas of that area, in
     * fetch order until the list is re-sorted with the list adapter's comparator as more cinemas
     * join it.
     */
    private HashMap<String, ArrayList<CinemaItem>> cityHashCinemas = new HashMap<String, ArrayList<CinemaItem>>();// 用于缓存按城市分类的影院的ＭＡＰ
    /**
     * Holds only the type labels that have at least one match. A cinema that passes several type
     * checks appears in each of those lists.
     */
    private HashMap<String, ArrayList<CinemaItem>> typeHashCinemas = new HashMap<String, ArrayList<CinemaItem>>();   // 用于缓存按类型分类的影院的ＨＡＳＨＭＡＰ

    /**
     * Area names in the order they first appear in the fetch result. They set the group order of
     * the expandable list and the items of the region menu.
     */
    private ArrayList<String> regionsName = new ArrayList<>();// 用于加载所有区域名称

    private MovieService service;

    private CinemaFilterMenu typeMenu;
    private CinemaFilterMenu regionMenu;
    private CinemaFilterMenu filterMenu;

    /**
     * Read from the session in onActivityCreated. The same value is reused for pull-to-refresh,
     * retry and the detail screen's "areaNo" extra.
     */
    private String cityNo;

    /**
     *
     * 计算距离
     */
    private void calculateDistance(CinemaItem cinema) {
        // User position comes from the session as strings. An empty or null value leaves that
        // coordinate at 0.0, and a non-numeric value makes Double.parseDouble throw.
        String lat = MemberSession.getSession().getLatitude();
        String lon = MemberSession.getSession().getLongitude();
        double latitude = 0.0;
        double longitude = 0.0;
        if(!TextUtils.isEmpty(lat)){
            latitude = Double.parseDouble(lat);
        }
        if(!TextUtils.isEmpty(lon)){
            longitude = Double.parseDouble(lon);
        }
        // 计算影院距离用户的距离
        String[] latlngs = cinema.getLatlng().split(",");
        // The first part of the cinema's "a,b" latlng is paired with the user's latitude and the
        // second part with the longitude. The result is stored on the cinema, so showCinema's 3000
        // threshold reads it later without recomputing.
        cinema.setDistance(Util.GetDistance(latitude, longitude, Double.valueOf(latlngs[0]), Double.valueOf(latlngs[1])));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so it exists before onActivityCreated and the refresh listener call
        // getCinemas.
        service = new MovieServiceImplement();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.movie_cinema_layout, container, false);
        navigation_layout = (LinearLayout) view.findViewById(R.id.cinema_listview_condition_view);
        btn_area_filter = (Button) view.findViewById(R.id.district_filter);
        // All three filter buttons, the failure layout and the header layout share this fragment
        // as click listener, and onClick tells them apart by view id.
        btn_area_filter.setOnClickListener(this);
        btn_type_filter = (Button) view.findViewById(R.id.industry_filter);
        btn_type_filter.setOnClickListener(this);
        btn_sort_filter = (Button) view.findViewById(R.id.sort_filter);
        btn_sort_filter.setOnClickListener(this);
        // Both lists live in the same layout, and showCinema keeps at most one of them visible
        // depending on the filter combination.
        expandableCinemaList = (ExpandableListView) view.findViewById(R.id.all_cinema_list);
        mCinemaListView = (PullToRefreshListView) view.findViewById(R.id.pull_listview);
        mLoadingFailureLayout = (LinearLayout) view.findViewById(R.id.loading_failure_layout);
        mLoadingFailureLayout.setOnClickListener(this);
        mRequestLayout = (LinearLayout) view.findViewById(R.id.request_layout);
        mEmptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);
        LinearLayout headHomeLayout = (LinearLayout) view.findViewById(R.id.head_layout_showRight);
        headHomeLayout.setOnClickListener(this);
        mCinemaListView.setOnItemClickListener(this);
        mCinemaListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Re-fetches for the same city; the result comes back through completeInvoke,
                // which also stops the refresh indicator.
                service.getCinemas(CinemaListFragment.this, cityNo, "");
            }
        });
        mExpandableCinemaListAdapter = new ExpandableCinemaListAdapter(getActivity(), expandableCinemaList);
        expandableCinemaList.setAdapter(mExpandableCinemaListAdapter);
        // Returning true tells ExpandableListView the group tap is handled, so tapping a header
        // does not run the default expand or collapse.
        expandableCinemaList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        expandableCinemaList.setOnChildClickListener(this);
        // Besides feeding the flat list, this adapter is passed to Collections.sort as the
        // Comparator for every sorted cinema list in this class.
        mCinemaListAdapter = new CinemaListAdapter(getActivity());
        mCinemaListView.setAdapter(mCinemaListAdapter);
        return view;
    }
    

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fetch starts here rather than in onCreate because beginInvoke and the later
        // callbacks touch views that exist only after onCreateView.
        cityNo = MemberSession.getSession().getAreaNo();
        service.getCinemas(this, cityNo, "");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        // Resolves the row through the list view rather than the adapter, so any header rows the
        // list adds are counted when the position is mapped to a cinema.
        enteCinemaDetail((CinemaItem) parent.getItemAtPosition(position));
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returning true marks the child click as handled after opening the detail screen.
        enteCinemaDetail((CinemaItem) mExpandableCinemaListAdapter.getChild(groupPosition, childPosition));
        return true;
    }

    /**
     * 点击影院进入影院详情
     * @param cinema
     */
    private void enteCinemaDetail(CinemaItem cinema) {
        // The detail screen receives its extras wrapped in a Bundle stored under the "args" key,
        // not as separate intent extras.
        Intent intent = new Intent(getActivity(), CinemaDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("areaNo", cityNo);
        bundle.putString("cinemaNo", cinema.getCinemaNo());
        bundle.putString("cinemaName", cinema.getCinemaName());
        bundle.putInt("sellFlag", cinema.getSellFlag());
        intent.putExtra("args",bundle);
        getActivity().startActivity(intent);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the grouped caches when the fragment leaves its activity; they are rebuilt by
        // parseCinema on the next completed fetch.
        cityHashCinemas.clear();
        typeHashCinemas.clear();
        typeCinmas.clear();
        cityCinemas.clear();
        nearCinemas.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    // 显示分类
    private void showTypeMenu() {
        // The type list is fixed and rebuilt on each call. Apart from the leading "all" entry, its
        // labels must stay identical to TYPES.
        ArrayList <String> typeMenus = new ArrayList<>();
        typeMenus.add("全部分类");
        typeMenus.add("可选座");
        typeMenus.add("通兑票");
        typeMenus.add("IMAX");
        typeMenus.add("情侣座");
        // The first tap creates and shows the menu. Later taps reopen it with fresh data if it is
        // hidden, or dismiss it if it is showing, so a filter button acts as a toggle.
        if (typeMenu == null){
            typeMenu = new CinemaFilterMenu(getActivity(), typeMenus,  mTypeMenuItemClickListener);
            typeMenu.setMenuLayoutBackGroud(R.drawable.main_dropdown_list_bkg_left);
            // Highlights the "all" entry only when the menu is first built; after that the item
            // listener keeps the highlight in step with the choice.
            typeMenu.setSelectItem(0);
            typeMenu.update();
            typeMenu.showAsDropDown(navigation_layout, 0, 0);
        }else if(!typeMenu.isShowing()){
            typeMenu.setData(typeMenus);
            typeMenu.update();
            typeMenu.showAsDropDown(navigation_layout, 0, 0);
        }else {
            typeMenu.dismiss();
        }
    }

    // 显示地区
    private void showRegionMenu() {
        ArrayList <String> regionMenus = new ArrayList<>();
        if (regionMenu == null){
            // The list is built from regionsName each time the menu opens, so areas from a newer
            // fetch appear without recreating the menu.
            regionMenus.add("全部地区");
            regionMenus.addAll(regionsName);
            regionMenu = new CinemaFilterMenu(getActivity(), regionMenus, mRegionMenuItemClickListener);
            regionMenu.setMenuLayoutBackGroud(R.drawable.main_dropdown_list_bkg_center);
            regionMenu.setSelectItem(0);
            regionMenu.update();
            regionMenu.showAsDropDown(navigation_layout, 0, 0);
        }else if(!regionMenu.isShowing()){
            regionMenus.add("全部地区");
            regionMenus.addAll(regionsName);
            regionMenu.setData(regionMenus);
            regionMenu.update();
            regionMenu.showAsDropDown(navigation_layout, 0, 0);
        }else {
            regionMenu.dismiss();
        }
    }

    // 显示影院排序
    private void showFilterMenu() {
        ArrayList <String> sortFilterMenu = new ArrayList<>();
        if (filterMenu == null){
            // Only two sort choices exist. showCinema treats any label other than the default one
            // as the distance filter.
            sortFilterMenu.add("默认排序");
            sortFilterMenu.add("附近优先");
            filterMenu = new CinemaFilterMenu(getActivity(), sortFilterMenu, mFilterMenuItemClickListener);
            filterMenu.setMenuLayoutBackGroud(R.drawable.main_dropdown_list_bkg_right);
            filterMenu.setSelectItem(0);
            filterMenu.update();
            filterMenu.showAsDropDown(navigation_layout, 0, 0);
        }else if(!filterMenu.isShowing()){
            sortFilterMenu.add("默认排序");
            sortFilterMenu.add("附近优先");
            filterMenu.setData(sortFilterMenu);
            filterMenu.update();
            filterMenu.showAsDropDown(navigation_layout, 0, 0);
        }else {
            filterMenu.dismiss();
        }
    }

    private AdapterView.OnItemClickListener mTypeMenuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
            // The chosen label is written to the button because showCinema reads filter state only
            // from the button texts; setting the text before showCinema is required for the new
            // choice to apply.
            typeMenu.setSelectItem(position);
            String mtype = (String) parent.getItemAtPosition(position);
            btn_type_filter.setText(mtype);
            typeMenu.dismiss();
            showCinema();
        }
    };

    private AdapterView.OnItemClickListener mRegionMenuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
            // Region labels equal the keys of cityHashCinemas, which showCinema uses to look up
            // the area's cinemas.
            regionMenu.setSelectItem(position);
            String mtype = (String) parent.getItemAtPosition(position);
            btn_area_filter.setText(mtype);
            regionMenu.dismiss();
            showCinema();
        }
    };

    private AdapterView.OnItemClickListener mFilterMenuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
            // Same flow as the other two menus: highlight, copy the label to the button, close,
            // then redraw the list.
            filterMenu.setSelectItem(position);
            String mtype = (String) parent.getItemAtPosition(position);
            btn_sort_filter.setText(mtype);
            filterMenu.dismiss();
            showCinema();
        }
    };

    @Override
    public void beginInvoke() {
        // Hides both lists and the empty and failure views and shows only the loading layout until
        // a completion, failure or cancel callback arrives.
        expandableCinemaList.setVisibility(View.GONE);
        mCinemaListView.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);
        mRequestLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void completeInvoke(List <CinemaItem> result) {
        // Only the status layouts are hidden here; which list becomes visible is decided later by
        // showCinema through parseCinema.
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
        // A null result leaves the caches from the previous fetch as they are and does not call
        // parseCinema.
        if(result != null){
            resultCinemas.clear();
            resultCinemas.addAll(result);
            parseCinema(result);
            
        }
        // Runs for null and non-null results alike, so the pull-to-refresh indicator always stops.
        mCinemaListView.onRefreshComplete();
    }

    @Override
    public void failInvoke(Exception e, String reason) {
        // Stops the refresh indicator and shows the failure layout, whose click listener retries
        // the same fetch.
        mCinemaListView.onRefreshComplete();
        expandableCinemaList.setVisibility(View.GONE);
        mCinemaListView.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.VISIBLE);
        mRequestLayout.setVisibility(View.GONE);
    }

    @Override
    public void cancelInvoke() {
        // Cancellation is shown the same way as a failure, with the retryable failure layout.
        mCinemaListView.onRefreshComplete();
        expandableCinemaList.setVisibility(View.GONE);
        mCinemaListView.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.VISIBLE);
        mRequestLayout.setVisibility(View.GONE);
        
    }

    /**
     * 对影院列表进行分类
     * 
     * @param cinemList
     */
    private void parseCinema(List<CinemaItem> cinemList) {
        if (cinemList == null)
            return;

        // All three caches are rebuilt from scratch so areas or types missing from the new result
        // do not linger.
        cityHashCinemas.clear();    //按城市分类
        typeHashCinemas.clear();    //按类型分类
        regionsName.clear();    //按地区筛选

        // Reused as the first area's list. Each later new area gets its own list, so no two keys
        // share a list.
        ArrayList<CinemaItem> temp = new ArrayList<CinemaItem>();
        for (int i = 0; i < cinemList.size(); i++) {
            CinemaItem cinema = cinemList.get(i);

            // Distance is set before grouping, so every cinema in every cache already carries it
            // when showCinema filters by distance.
            calculateDistance(cinema);

            // Example: areas A, B, A in that order give regionsName [A, B], cityHashCinemas A to
            // [c0, c2] and B to [c1]. Only A's list is sorted, at the moment c2 joins it.
            if (i == 0) {
                regionsName.add(cinema.getAreaName());
                temp.add(cinema);
                cityHashCinemas.put(cinema.getAreaName(), temp);
            } else {
                String tag = cinema.getAreaName();// 以地区名称为标志
                if (cityHashCinemas.containsKey(tag)) {
                    cityHashCinemas.get(tag).add(cinema);
                    // Re-sorts the whole area list after each addition. A one-cinema area list is
                    // never passed to sort, so its order is just its single entry.
                    Collections.sort(cityHashCinemas.get(tag), mCinemaListAdapter);
                } else {
                    temp = new ArrayList<CinemaItem>();
                    regionsName.add(tag);
                    temp.add(cinema);
                    cityHashCinemas.put(tag, temp);
                }
            }

            //根据影院类型分类
            if (checkCinemaType(cinema, TYPES[0])) {//可选座
                if (typeHashCinemas.containsKey(TYPES[0])) {
                    typeHashCinemas.get(TYPES[0]).add(cinema);
                } else {
                    ArrayList<CinemaItem> seatList = new ArrayList<CinemaItem>();
                    seatList.add(cinema);
                    typeHashCinemas.put(TYPES[0], seatList);
                }
            }

            // These are separate if statements rather than else-if branches, so one cinema can
            // land in several type lists, for example a SELL_ALL cinema in both sell-type lists.
            if (checkCinemaType(cinema, TYPES[1])) {//通兑票
                if (typeHashCinemas.containsKey(TYPES[1])) {
                    typeHashCinemas.get(TYPES[1]).add(cinema);
                } else {
                    ArrayList<CinemaItem> automaticList = new ArrayList<CinemaItem>();
                    automaticList.add(cinema);
                    typeHashCinemas.put(TYPES[1], automaticList);
                }
            }

            if (checkCinemaType(cinema, TYPES[2])) {//IMAX
                if (typeHashCinemas.containsKey(TYPES[2])) {
                    typeHashCinemas.get(TYPES[2]).add(cinema);
                } else {
                    ArrayList<CinemaItem> imaxList = new ArrayList<CinemaItem>();
                    imaxList.add(cinema);
                    typeHashCinemas.put(TYPES[2], imaxList);
                }
            }
        
            if (checkCinemaType(cinema, TYPES[3])) {
                if (typeHashCinemas.containsKey(TYPES[3])) {// 情侣座
                    typeHashCinemas.get(TYPES[3]).add(cinema);
                } else {
                    ArrayList<CinemaItem> loverList = new ArrayList<CinemaItem>();
                    loverList.add(cinema);
                    typeHashCinemas.put(TYPES[3], loverList);
                }
            }
        }
        // 显示影院
        showCinema();
    }

    /**
     * 验证影院的的类型
     */
    private boolean checkCinemaType(CinemaItem cinema, String type) {
        int isSupport;
        String serviceName;
        // The type label picks the test. Any label that matches none of the four, such as the
        // menu's "all" entry, falls through and returns false.
        if ("可选座".equals(type)) {// 可选座
            // SELL_ALL counts as supporting both the seat-selection type and the exchange-ticket
            // type.
            if (cinema.getSellFlag() == CinemaDetailActivity.SELL_SEAT || cinema.getSellFlag() == CinemaDetailActivity.SELL_ALL)
                return true;
        } else if ("通兑票".equals(type)) {// 通兑票
            if (cinema.getSellFlag() == CinemaDetailActivity.SELL_TICKET || cinema.getSellFlag() == CinemaDetailActivity.SELL_ALL)
                return true;
        } else if ("IMAX".equals(type)) {// IMAX
            // Matches only when a service entry has this exact name and isSupport equal to 1. A
            // null service list or no matching entry gives false.
            ArrayList<CinemaItem.CinemaService> services = cinema.getSpecialService();
            if (services != null) {
                for (CinemaItem.CinemaService servicesItem : services) {
                    isSupport = servicesItem.getIsSupport();
                    serviceName = servicesItem.getServiceName();
                    if ("isSupportIMax".equals(serviceName) && isSupport == 1) {
                        return true;
                    }
                }
            }
        } else if ("情侣座".equals(type)) {// 情侣座
            // Same test as the IMAX branch, checked against a different service name.
            ArrayList<CinemaItem.CinemaService> services = cinema.getSpecialService();
            if (services != null) {
                for (CinemaItem.CinemaService servicesItem : services) {
                    isSupport = servicesItem.getIsSupport();
                    serviceName = servicesItem.getServiceName();
                    if ("isSupportLover".equals(serviceName) && isSupport == 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 显示符合要求的影院列表
     */
    private void showCinema() {
        // Filter state is taken only from the button labels. Each of area, type and sort is either
        // its default label or not, and the eight blocks below cover all eight combinations, each
        // ending in return.
        String areaFilter = btn_area_filter.getText().toString(); // 地区分组
        String typeFilter = btn_type_filter.getText().toString(); //影院分类
        String sortFilter = btn_sort_filter.getText().toString(); //排序
        // No filters: the expandable list is shown with one group per area in first-appearance
        // order. An empty regionsName, meaning no cinemas, shows the empty layout.
        if ("全部地区".equals(areaFilter) && "全部分类".equals(typeFilter) && "默认排序".equals(sortFilter)) {
            if (regionsName.size() > 0) {
                mLoadingFailureLayout.setVisibility(View.GONE);
                mRequestLayout.setVisibility(View.GONE);
                mEmptyLayout.setVisibility(View.GONE);
                mCinemaListView.setVisibility(View.GONE);
                expandableCinemaList.setVisibility(View.VISIBLE);
                mExpandableCinemaListAdapter.updateData(regionsName, cityHashCinemas);
            } else {
                mCinemaListView.setVisibility(View.GONE);
                expandableCinemaList.setVisibility(View.GONE);
                mLoadingFailureLayout.setVisibility(View.GONE);
                mRequestLayout.setVisibility(View.GONE);
                mEmptyLayout.setVisibility(View.VISIBLE);
            }
            return;
        }

        // Area only: the area's cached list is shown flat in its stored order. An area with no
        // entry, for example a label left over from an older fetch, shows the empty layout.
        if (!"全部地区".equals(areaFilter) && "全部分类".equals(typeFilter) && "默认排序".equals(sortFilter)) {
            ArrayList<CinemaItem> areaCinemas = cityHashCinemas.get(areaFilter);
            if (areaCinemas != null && areaCinemas.size() > 0) {
                mLoadingFailureLayout.setVisibility(View.GONE);
                mRequestLayout.setVisibility(View.GONE);
                mEmptyLayout.setVisibility(View.GONE);
                expandableCinemaList.setVisibility(View.GONE);
                mCinemaListView.setVisibility(View.VISIBLE);

                mCinemaListAdapter.updateData(areaCinemas);
            } else {
                mCinemaListView.setVisibility(View.GONE);
                expandableCinemaList.setVisibility(View.GONE);
                mLoadingFailureLayout.setVisibility(View.GONE);
                mRequestLayout.setVisibility(View.GONE);
                mEmptyLayout.setVisibility(View.VISIBLE);
            }
            return;
        }

        // Area and type: the area's cinemas are filtered through checkCinemaType into typeCinmas,
        // which is cleared first so earlier results do not build up, then sorted and shown flat.
        if (!"全部地区".equals(areaFilter) && !"全部分类".equals(typeFilter) && "默认排序".equals(sortFilter)) {
            if (cityHashCinemas != null && cityHashCinemas.get(areaFilter) != null) {
                ArrayList<CinemaItem> currenCinemas = cityHashCinemas.get(areaFilter);
                typeCinmas.clear();
                for (CinemaItem cinema : currenCinemas) {
                    if (checkCinemaType(cinema, typeFilter))
                        typeCinmas.add(cinema);
                }
                if (typeCinmas.size() > 0) {
                    mLoadingFailureLayout.setVisibility(View.GONE);
                    mRequestLayout.setVisibility(View.GONE);
                    mEmptyLayout.setVisibility(View.GONE);
                    expandableCinemaList.setVisibility(View.GONE);
                    mCinemaListView.setVisibility(View.VISIBLE);
                    Collections.sort(typeCinmas, mCinemaListAdapter);
                    mCinemaListAdapter.updateData(typeCinmas);
                } else {
                    mCinemaListView.setVisibility(View.GONE);
                    expandableCinemaList.setVisibility(View.GONE);
                    mLoadingFailureLayout.setVisibility(View.GONE);
                    mRequestLayout.setVisibility(View.GONE);
                    mEmptyLayout.setVisibility(View.VISIBLE);
                }
            } else {
                mCinemaListView.setVisibility(View.GONE);
                expandableCinemaList.setVisibility(View.GONE);
                mLoadingFailureLayout.setVisibility(View.GONE);
                mRequestLayout.setVisibility(View.GONE);
                mEmptyLayout.setVisibility(View.VISIBLE);
            }
            return;
        }

        // Type only: the type's cinemas are regrouped by area into a local map and name list. The
        // map and list are new on each call, so groups follow the type list's order; each group is
        // re-sorted as it grows, then shown in the expandable list.
        if ("全部地区".equals(areaFilter) && !"全部分类".equals(typeFilter) && "默认排序".equals(sortFilter)) {
            if (typeHashCinemas != null) {
                ArrayList<CinemaItem> currenCinemas = typeHashCinemas.get(typeFilter);
                ArrayList<String> areaName = new ArrayList<String>();
                HashMap<String, ArrayList<CinemaItem>> typeCinemas = new HashMap<String, ArrayList<CinemaItem>>();
                if (currenCinemas != null) {
                    for (CinemaItem cinema : currenCinemas) {
                        if (typeCinemas.containsKey(cinema.getAreaName())) {
                            typeCinemas.get(cinema.getAreaName()).add(cinema);
                            Collections.sort(typeCinemas.get(cinema.getAreaName()), mCinemaListAdapter);
                        } else {
                            ArrayList<CinemaItem> t = new ArrayList<CinemaItem>();
                            t.add(cinema);
                            areaName.add(cinema.getAreaName());
                            typeCinemas.put(cinema.getAreaName(), t);
                        }
                    }
                    if (areaName.size() > 0) {
                        mLoadingFailureLayout.setVisibility(View.GONE);
                        mRequestLayout.setVisibility(View.GONE);
                        mEmptyLayout.setVisibility(View.GONE);
                        mCinemaListView.setVisibility(View.GONE);
                        expandableCinemaList.setVisibility(View.VISIBLE);

                        mExpandableCinemaListAdapter.updateData(areaName, typeCinemas);
                    } else {
                        mCinemaListView.setVisibility(View.GONE);
                        expandableCinemaList.setVisibility(View.GONE);
                        mLoadingFailureLayout.setVisibility(View.GONE);
                        mRequestLayout.setVisibility(View.GONE);
                        mEmptyLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    mCinemaListView.setVisibility(View.GONE);
                    expandableCinemaList.setVisibility(View.GONE);
                    mLoadingFailureLayout.setVisibility(View.GONE);
                    mRequestLayout.setVisibility(View.GONE);
                    mEmptyLayout.setVisibility(View.VISIBLE);
                }

            } else {
                mCinemaListView.setVisibility(View.GONE);
                expandableCinemaList.setVisibility(View.GONE);
                mLoadingFailureLayout.setVisibility(View.GONE);
                mRequestLayout.setVisibility(View.GONE);
                mEmptyLayout.setVisibility(View.VISIBLE);
            }
            return;
        }

        // Type with distance sort: the type's cinemas with a stored distance below 3000, in the
        // units Util.GetDistance returns, are collected into the cleared nearCinemas list, sorted
        // and shown flat. A type with no matches shows the empty layout.
        if ("全部地区".equals(areaFilter) && !"全部分类".equals(typeFilter) && !"默认排序".equals(sortFilter)) {
            if (typeHashCinemas != null) {
                ArrayList<CinemaItem> currenCinemas = typeHashCinemas.get(typeFilter);
                nearCinemas.clear();
                if (currenCinemas != null) {
                    for (CinemaItem cinema : currenCinemas) {
                        if (cinema.getDistance() < 3000)
                            nearCinemas.add(cinema);
                    }
                }
                if (nearCinemas.size() > 0) {
                    mLoadingFailureLayout.setVisibility(View.GONE);
                    mRequestLayout.setVisibility(View.GONE);
                    mEmptyLayout.setVisibility(View.GONE);
                    expandableCinemaList.setVisibility(View.GONE);
                    mCinemaListView.setVisibility(View.VISIBLE);
                    Collections.sort(nearCinemas, mCinemaListAdapter);
                    mCinemaListAdapter.updateData(nearCinemas);
                } else {
                    mCinemaListView.setVisibility(View.GONE);
                    expandableCinemaList.setVisibility(View.GONE);
                    mLoadingFailureLayout.setVisibility(View.GONE);
                    mRequestLayout.setVisibility(View.GONE);
                    mEmptyLayout.setVisibility(View.VISIBLE);
                }
            } else {
                mCinemaListView.setVisibility(View.GONE);
                expandableCinemaList.setVisibility(View.GONE);
                mLoadingFailureLayout.setVisibility(View.GONE);
                mRequestLayout.setVisibility(View.GONE);
                mEmptyLayout.setVisibility(View.VISIBLE);
            }
            return;
        }

        // Area with distance sort: the same distance filter, applied to the chosen area's cached
        // list.
        if (!"全部地区".equals(areaFilter) && "全部分类".equals(typeFilter) && !"默认排序".equals(sortFilter)) {
            if (cityHashCinemas != null && cityHashCinemas.get(areaFilter) != null) {
                ArrayList<CinemaItem> currenAreaCinemas = cityHashCinemas.get(areaFilter);
                nearCinemas.clear();
                for (CinemaItem cinema : currenAreaCinemas) {
                    if (cinema.getDistance() < 3000)
                        nearCinemas.add(cinema);
                }
                if (nearCinemas.size() > 0) {
                    mLoadingFailureLayout.setVisibility(View.GONE);
                    mRequestLayout.setVisibility(View.GONE);
                    mEmptyLayout.setVisibility(View.GONE);
                    expandableCinemaList.setVisibility(View.GONE);
                    mCinemaListView.setVisibility(View.VISIBLE);
                    Collections.sort(nearCinemas, mCinemaListAdapter);
                    mCinemaListAdapter.updateData(nearCinemas);
                } else {
                    mCinemaListView.setVisibility(View.GONE);
                    expandableCinemaList.setVisibility(View.GONE);
                    mLoadingFailureLayout.setVisibility(View.GONE);
                    mRequestLayout.setVisibility(View.GONE);
                    mEmptyLayout.setVisibility(View.VISIBLE);
                }
            } else {
                mCinemaListView.setVisibility(View.GONE);
                expandableCinemaList.setVisibility(View.GONE);
                mLoadingFailureLayout.setVisibility(View.GONE);
                mRequestLayout.setVisibility(View.GONE);
                mEmptyLayout.setVisibility(View.VISIBLE);
            }
            return;
        }

        // Distance sort alone: filters the full fetch result rather than any grouped map, so every
        // fetched cinema is considered.
        if ("全部地区".equals(areaFilter) && "全部分类".equals(typeFilter) && !"默认排序".equals(sortFilter)) {
            if (resultCinemas != null) {
                nearCinemas.clear();
                for (CinemaItem cinema : resultCinemas) {
                    if (cinema.getDistance() < 3000)
                        nearCinemas.add(cinema);
                }
                if (nearCinemas.size() > 0) {
                    mLoadingFailureLayout.setVisibility(View.GONE);
                    mRequestLayout.setVisibility(View.GONE);
                    mEmptyLayout.setVisibility(View.GONE);
                    expandableCinemaList.setVisibility(View.GONE);
                    mCinemaListView.setVisibility(View.VISIBLE);
                    Collections.sort(nearCinemas, mCinemaListAdapter);
                    mCinemaListAdapter.updateData(nearCinemas);
                } else {
                    mCinemaListView.setVisibility(View.GONE);
                    expandableCinemaList.setVisibility(View.GONE);
                    mLoadingFailureLayout.setVisibility(View.GONE);
                    mRequestLayout.setVisibility(View.GONE);
                    mEmptyLayout.setVisibility(View.VISIBLE);
                }
            } else {
                mCinemaListView.setVisibility(View.GONE);
                expandableCinemaList.setVisibility(View.GONE);
                mLoadingFailureLayout.setVisibility(View.GONE);
                mRequestLayout.setVisibility(View.GONE);
                mEmptyLayout.setVisibility(View.VISIBLE);
            }
            return;
        }

        // All three filters: one pass over the full result keeps cinemas that are near, in the
        // chosen area and of the chosen type. The flat list is made visible first and hidden again
        // in the empty case.
        if (!"全部地区".equals(areaFilter) && !"全部分类".equals(typeFilter) && !"默认排序".equals(sortFilter)) {
            expandableCinemaList.setVisibility(View.GONE);
            mCinemaListView.setVisibility(View.VISIBLE);
            if (resultCinemas != null) {
                nearCinemas.clear();
                for (CinemaItem cinema : resultCinemas) {
                    if (cinema.getDistance() < 3000 && areaFilter.equals(cinema.getAreaName()) && checkCinemaType(cinema, typeFilter))
                        nearCinemas.add(cinema);
                }
                if (nearCinemas.size() > 0) {
                    mLoadingFailureLayout.setVisibility(View.GONE);
                    mRequestLayout.setVisibility(View.GONE);
                    mEmptyLayout.setVisibility(View.GONE);
                    Collections.sort(nearCinemas, mCinemaListAdapter);
                    mCinemaListAdapter.updateData(nearCinemas);
                } else {
                    mCinemaListView.setVisibility(View.GONE);
                    expandableCinemaList.setVisibility(View.GONE);
                    mLoadingFailureLayout.setVisibility(View.GONE);
                    mRequestLayout.setVisibility(View.GONE);
                    mEmptyLayout.setVisibility(View.VISIBLE);
                }
            } else {
                mCinemaListView.setVisibility(View.GONE);
                expandableCinemaList.setVisibility(View.GONE);
                mLoadingFailureLayout.setVisibility(View.GONE);
                mRequestLayout.setVisibility(View.GONE);
                mEmptyLayout.setVisibility(View.VISIBLE);
            }
            return;
        }
    }

    private void goHome(){
        Intent intentHome = new Intent(getActivity(), HomeAct.class);
        //清除其上的活动
        intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intentHome);
    }

    @Override
    public void onClick(View v) {
        // Dispatches the shared click listener by view id. Tapping the failure layout repeats the
        // original fetch with the same city and empty second argument.
        switch (v.getId()) {
        case R.id.loading_failure_layout:
            service.getCinemas(this, cityNo, "");
            break;
        case R.id.district_filter:
            showRegionMenu();
            break;
        case R.id.industry_filter:
            showTypeMenu();
            break;
        case R.id.sort_filter:
            showFilterMenu();
            break;
        case R.id.head_layout_showRight:
            goHome();
            break;
            
        default:
            break;
        }
    }
}
