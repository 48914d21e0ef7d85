/*
 * Shows the cinemas that can screen one film, loaded for the member's current area number, and
 * lets the user narrow them by district, by cinema type and by a nearby-only sort choice. onResume
 * asks MovieService for the list and passes this fragment as the InvokeListener, so beginInvoke,
 * completeInvoke, failInvoke and cancelInvoke switch between the loading, failure, empty and list
 * layouts. completeInvoke hands the result to parseCinema, which works out each cinema's distance
 * and builds the per-district and per-type maps, then showCinema picks what to display. The
 * current filter is held only in the text of the three filter buttons, which the dropdown menus
 * set before calling showCinema again. Tapping a cinema opens CinemaSchedulingActivity with the
 * film and cinema keys.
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
import com.brivolix.shakemoment.activity.base.GlBaseFragment;
import com.brivolix.shakemoment.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 电影符合的影院列表
 */
public class CinemaListByFilmFragment extends GlBaseFragment implements
        AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener,InvokeListener<List<CinemaItem>>,View.OnClickListener{
    /**
     * Anchor view; every filter dropdown is shown directly under it.
     */
    private LinearLayout navigation_layout;
    /**
     * The text on these three buttons is the only record of the chosen district, type and sort;
     * showCinema reads it back with getText on every redraw.
     */
    private Button btn_area_filter, btn_type_filter, btn_sort_filter;
    /**
     * Flat list used for any district-only, type-within-district or near-only view; pulling it
     * down reloads the data.
     */
    private PullToRefreshListView mCinemaListView;
    /**
     * Each dropdown is created on the first tap of its button and reused after that.
     */
    private CinemaFilterMenu  typeMenu, regionMenu, filterMenu;
    /**
     * Besides backing the flat list, this adapter is passed to Collections.sort as the Comparator
     * for every sort of cinemas in this class, so it alone defines the display order.
     */
    private CinemaListAdapter mCinemaListAdapter;

    private ArrayList<CinemaItem> cityCinemas = new ArrayList<CinemaItem>();// 该城市的影院列表
    /**
     * Scratch list refilled by every near-only branch of showCinema; each branch clears it before
     * use.
     */
    private ArrayList<CinemaItem> nearCinemas = new ArrayList<CinemaItem>();// 附近的影院列表
    /**
     * Scratch list for the district-plus-type view, refilled and sorted in place by showCinema.
     */
    private ArrayList<CinemaItem> typeCinmas = new ArrayList<CinemaItem>();// 类型影院列表   
    /**
     * Copy of the last non-null result, read by the near-only branches that do not start from one
     * of the maps.
     */
    private ArrayList<CinemaItem> resultCinemas = new ArrayList<CinemaItem>();// 影院列表
    /**
     * District name to its cinemas, rebuilt by parseCinema; each list is kept sorted as cinemas
     * are added to it.
     */
    private HashMap<String, ArrayList<CinemaItem>> cityHashCinemas = new HashMap<String, ArrayList<CinemaItem>>();// 区县影院列表
    /**
     * Type label from TYPES to the cinemas matching it, in result order; one cinema can appear in
     * several lists.
     */
    private HashMap<String, ArrayList<CinemaItem>> typeHashCinemas = new HashMap<String, ArrayList<CinemaItem>>();// 类型影院列表
    /**
     * District names in order of first appearance in the result; this is the group order of the
     * expandable list and the item order of the district menu.
     */
    private ArrayList<String> regionsName = new ArrayList<String>();// 区域名称列表
    /**
     * Type labels; they are the type menu items after the "all" entry and the keys of
     * typeHashCinemas, and checkCinemaType compares against the same literals, so the three must
     * stay in step.
     */
    public static final String TYPES[] = { "可选座", "通兑票", "IMAX", "情侣座" };
    /**
     * Area number read from MemberSession in onResume, used for every reload and passed to the
     * schedule screen as areaNo.
     */
    private String cityNo;
    /**
     * Grouped list used when no district is chosen and the sort is default; tapping a group does
     * nothing (see onGroupClick).
     */
    private ExpandableCinemaListAdapter mExpandableCinemaListAdapter;
    private ExpandableListView expandableCinemaList;
    /**
     * Only one of these three layouts or the two lists is meant to be visible at a time; every
     * state change sets all five.
     */
    private LinearLayout mEmptyLayout, mLoadingFailureLayout, mRequestLayout;
    /**
     * Created in onCreate; each request reports back through this fragment's InvokeListener
     * methods.
     */
    private MovieService service;//获取影院列表
    /**
     * Arguments from newInstance; read for "filmNo" on every request and for "filmNo" and "cName"
     * when opening the schedule screen.
     */
    private Bundle filmArgs=null;

    /**
     * Each menu listener marks the chosen row, copies its label onto the button (that label
     * becomes the filter state), closes the menu and redraws through showCinema.
     */
    private AdapterView.OnItemClickListener mTypeMenuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            typeMenu.setSelectItem(position);
            String type = (String) parent.getItemAtPosition(position);
            btn_type_filter.setText(type);
            typeMenu.dismiss();
            showCinema();
        }
    };
    /**
     * The label written to the district button must equal a key of cityHashCinemas for a district
     * view to find any cinemas.
     */
    private AdapterView.OnItemClickListener mRegionMenuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            regionMenu.setSelectItem(position);
            String type = (String) parent.getItemAtPosition(position);
            btn_area_filter.setText(type);
            regionMenu.dismiss();

            showCinema();
        }
    };
    /**
     * Any label other than 默认排序 sends showCinema into one of its near-only branches.
     */
    private AdapterView.OnItemClickListener  mFilterMenuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            filterMenu.setSelectItem(position);
            String filterType = (String) parent.getItemAtPosition(position);
            btn_sort_filter.setText(filterType);
            filterMenu.dismiss();

            showCinema();
        }
    };

    //计算影院离用户的距离
    private void calculateDistance(CinemaItem cinema) {
        // The member's position comes from the session as strings; an empty value leaves 0, so a
        // member with no location is measured from latitude 0, longitude 0.
        String lat = MemberSession.getSession().getLatitude();
        String longitude = MemberSession.getSession().getLongitude();
        double lat1 = 0, longitude1 = 0;
        if (!TextUtils.isEmpty(lat)) {
            lat1 = Double.parseDouble(lat);
        }
        if (!TextUtils.isEmpty(longitude)) {
            longitude1 = Double.parseDouble(longitude);
        }
        // latlng is split at the comma as "lat,lng", e.g. "31.2,121.4" gives 31.2 and 121.4; a
        // string without a comma makes index 1 throw ArrayIndexOutOfBoundsException, a non-numeric
        // part throws NumberFormatException, and either one propagates out through parseCinema.
        String[] latlngs = cinema.getLatlng().split(",");
        cinema.setDistance(Util.GetDistance(lat1, longitude1,
                Double.valueOf(latlngs[0]), Double.valueOf(latlngs[1])));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One service instance per fragment, reused for every reload.
        service=new MovieServiceImplement();
        filmArgs=getArguments();
        // Arguments are required: without them the fragment throws IllegalArgumentException at
        // creation instead of failing later on filmArgs.getString.
        if(filmArgs==null){
            throw new IllegalArgumentException("无效参数异常!");
        }
    }

    /**
     * Inflates the layout, wires the three filter buttons, the retry layout and both lists to this
     * fragment and gives each list its adapter; no data is requested here, that waits for
     * onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.movie_choose_cinema_layout,container, false);
        navigation_layout = (LinearLayout) view.findViewById(R.id.cinema_listview_condition_view);
        btn_area_filter = (Button) view.findViewById(R.id.district_filter);
        btn_area_filter.setOnClickListener(this);
        btn_type_filter = (Button) view.findViewById(R.id.industry_filter);
        btn_type_filter.setOnClickListener(this);
        btn_sort_filter = (Button) view.findViewById(R.id.sort_filter);
        btn_sort_filter.setOnClickListener(this);

        expandableCinemaList = (ExpandableListView) view.findViewById(R.id.all_cinema_list);
        mCinemaListView = (PullToRefreshListView) view.findViewById(R.id.pull_listview);
        
        //设置加载失败布局
        mLoadingFailureLayout=(LinearLayout) view.findViewById(R.id.loading_failure_layout);
        mLoadingFailureLayout.setOnClickListener(this);
        mRequestLayout = (LinearLayout) view.findViewById(R.id.request_layout);
        mEmptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);
        
        mCinemaListView.setOnItemClickListener(this);
        // Pull-to-refresh reloads with the cityNo from the last onResume rather than a fresh
        // session read; the spinner is stopped in completeInvoke, failInvoke or cancelInvoke.
        mCinemaListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            	 service.getCinemas(CinemaListByFilmFragment.this, cityNo,filmArgs.getString("filmNo"));
            }
        });
        mExpandableCinemaListAdapter = new ExpandableCinemaListAdapter(getActivity(), expandableCinemaList);
        expandableCinemaList.setAdapter(mExpandableCinemaListAdapter);
        // Returning true marks group taps as handled, so ExpandableListView never runs its own
        // expand or collapse for them.
        expandableCinemaList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,int groupPosition, long id) {
                return true;
            }
        });
        // Child taps go to onChildClick and flat-list taps to onItemClick; both open the schedule
        // screen.
        expandableCinemaList.setOnChildClickListener(this);

        mCinemaListAdapter=new CinemaListAdapter(getActivity());
        mCinemaListView.setAdapter(mCinemaListAdapter);
        return view;
    }
    
    
    /**
     * A null bundle passed here makes onCreate throw, so callers must always supply the film
     * arguments.
     */
    public static CinemaListByFilmFragment newInstance(Bundle b){
        CinemaListByFilmFragment f=new CinemaListByFilmFragment();
        f.setArguments(b);
      return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
       // The cinema is taken from the list's own item at the tapped position.
       CinemaItem cinema= (CinemaItem) parent.getItemAtPosition(position);
       startCinemaSchedulingActivity(cinema);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
       // Reads the cinema straight from the expandable adapter; returning true marks the tap
       // handled.
       CinemaItem cinema=(CinemaItem) mExpandableCinemaListAdapter.getChild(groupPosition, childPosition);
      startCinemaSchedulingActivity(cinema);
      return true;
    }

    /**
     * Builds the Bundle the schedule screen reads from the "args" extra: area number, cinema
     * number and name, the film number and cName from this fragment's arguments, and the cinema's
     * sellFlag, the same flag checkCinemaType tests.
     */
    private void startCinemaSchedulingActivity(CinemaItem cinema){
        Intent intent = new Intent(getActivity(), CinemaSchedulingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("areaNo", cityNo);
        bundle.putString("cinemaNo", cinema.getCinemaNo());
        bundle.putString("cinemaName",cinema.getCinemaName());
        bundle.putString("filmNo",filmArgs.getString("filmNo"));
        bundle.putString("cName",filmArgs.getString("cName"));
        bundle.putInt("sellFlag", cinema.getSellFlag());
        intent.putExtra("args", bundle);
        getActivity().startActivity(intent);
    }

    @Override
    public void onDetach() {
        // Drops the cached maps and scratch lists when the fragment leaves its activity; onResume
        // always reloads, so nothing is needed from them on return.
        super.onDetach();
        cityHashCinemas.clear();
        typeHashCinemas.clear();
        typeCinmas.clear();
        cityCinemas.clear();
        nearCinemas.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the fragment: re-reads the area number so a changed city is
        // picked up, then requests the list again; the filter button texts are left as they were,
        // so the new data is shown through the same filter.
        cityNo=MemberSession.getSession().getAreaNo();
        service.getCinemas(this, cityNo,filmArgs.getString("filmNo"));
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing is added to outState; the list is rebuilt by the request that onResume makes.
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
    
    
    //显示类型菜单
    private void showTypeMenu() {  
        // The first item is the "all types" label showCinema checks for; the rest must match TYPES
        // and the literals in checkCinemaType.
        ArrayList<String> types = new ArrayList<String>();
        types.add("全部分类");
        types.add("可选座");
        types.add("通兑票");
        types.add("IMAX");
        types.add("情侣座");

        // The first tap creates the menu with row 0 selected and shows it; later taps toggle it,
        // dismissing a showing menu or resetting the items of a hidden one and showing it again.
        if (typeMenu == null) {
            typeMenu = new CinemaFilterMenu( getActivity(), types,  mTypeMenuItemClickListener);
            typeMenu.setMenuLayoutBackGroud(R.drawable.main_dropdown_list_bkg_left);
            typeMenu.setSelectItem(0);
            typeMenu.update();
            typeMenu.showAsDropDown(navigation_layout, 0, 0);
        } else {
            if (typeMenu.isShowing()) {
                typeMenu.dismiss();
            } else {
                typeMenu.setData(types);
                typeMenu.update();
                typeMenu.showAsDropDown(navigation_layout, 0, 0);
            }
        }
    }
    
    //显示区域菜单
    private void showRegionMenu() { 
         // Items are rebuilt from regionsName whenever the menu is about to be shown, so districts
         // from the latest load appear; a district still on the button that is missing after a
         // reload leads showCinema to the empty layout.
         ArrayList<String> regions = new ArrayList<String>();
        if (regionMenu == null) {
            regions.add("全部地区");
            regions.addAll(regionsName);

            regionMenu = new CinemaFilterMenu( getActivity(), regions,  mRegionMenuItemClickListener);
            regionMenu.setMenuLayoutBackGroud(R.drawable.main_dropdown_list_bkg_center);
            regionMenu.setSelectItem(0);
            regionMenu.update();
            regionMenu.showAsDropDown(navigation_layout, 0, 0);
        } else {
            if (regionMenu.isShowing()) {
                regionMenu.dismiss();
            } else {
                regions.add("全部地区");
                regions.addAll(regionsName);
                regionMenu.setData(regions);
                regionMenu.update();
                regionMenu.showAsDropDown(navigation_layout, 0, 0);
            }
        }
    }
    
    //显示距离排序菜单
    private void showFilterMenu() {
        // Only the label 默认排序 counts as the default sort in showCinema; choosing the other item
        // turns on the near-only filter.
        ArrayList<String> filters = new ArrayList<String>();
        if (filterMenu == null) {
            filters.add("默认排序");
            filters.add("附近优先");

            filterMenu = new CinemaFilterMenu( getActivity(), filters,  mFilterMenuItemClickListener);
            filterMenu.setMenuLayoutBackGroud(R.drawable.main_dropdown_list_bkg_right);
            filterMenu.setSelectItem(0);
            filterMenu.update();
            filterMenu.showAsDropDown(navigation_layout, 0, 0);
        } else {
            if (filterMenu.isShowing()) {
                filterMenu.dismiss();
            } else {
                filters.add("默认排序");
                filters.add("附近优先");
                filterMenu.setData(filters);
                filterMenu.update();
                filterMenu.showAsDropDown(navigation_layout, 0, 0);
            }
        }
    }


    @Override
    public void beginInvoke() {

        // Before each request both lists and the empty and failure layouts are hidden and only the
        // loading layout is shown.
        expandableCinemaList.setVisibility(View.GONE);
        mCinemaListView.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);
        mRequestLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void completeInvoke(List<CinemaItem> result) {
        // Only the status layouts are hidden here; which list becomes visible is decided by
        // showCinema, reached through parseCinema.
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);

        // A null result skips parsing: resultCinemas and the maps keep the previous load and
        // neither list is made visible by this method.
        if(result!=null){
            // resultCinemas is filled before parseCinema runs because the near-only branches of
            // showCinema read it; both hold the same CinemaItem objects, so distances set during
            // parsing are seen through resultCinemas too.
            resultCinemas.clear();
            resultCinemas.addAll(result);
            parseCinema(result);
        }

        // Stops the pull-to-refresh spinner whether or not the request came from a pull.
        mCinemaListView.onRefreshComplete();
    }

    @Override
    public void failInvoke(Exception e,String message) {
        // Failure shows the tappable failure layout; tapping it reruns the request in onClick.
        mCinemaListView.onRefreshComplete();

        expandableCinemaList.setVisibility(View.GONE);
        mCinemaListView.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.VISIBLE);
        mRequestLayout.setVisibility(View.GONE);
    }

    @Override
    public void cancelInvoke() {
        // Handled the same way as failInvoke, with the same retry layout.
        mCinemaListView.onRefreshComplete();
        expandableCinemaList.setVisibility(View.GONE);
        mCinemaListView.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.VISIBLE);
        mRequestLayout.setVisibility(View.GONE);
    }
    
    
    /**
     * Rebuilds regionsName, cityHashCinemas and typeHashCinemas from the result, setting each
     * cinema's distance on the way, then calls showCinema so the current filter applies to the new
     * data. An empty or null list still clears the maps and calls showCinema, which then ends in
     * the empty layout.
     */
    private void parseCinema(List<CinemaItem> cinemList) {
        cityHashCinemas.clear();
        typeHashCinemas.clear();
        regionsName.clear();
        if (cinemList == null || cinemList.size() <= 0) {
            showCinema();
            return;
        }

        // Holds the list of the district being created; each new district gets a fresh list, so no
        // two map keys share a list.
        ArrayList<CinemaItem> regionCinemas = new ArrayList<CinemaItem>();

        for (int i = 0; i < cinemList.size(); i++) {
            CinemaItem cinemaItem = cinemList.get(i);
            calculateDistance(cinemaItem);
            // Example: cinemas A, B, C in districts X, Y, X give regionsName [X, Y], X mapped to
            // [A, C] in comparator order and Y mapped to [B].
            if (i == 0) {// 该区县首家影院
                regionsName.add(cinemaItem.getAreaName());
                regionCinemas.add(cinemaItem);
                cityHashCinemas.put(cinemaItem.getAreaName(), regionCinemas);
            } else {

                String areaName = cinemaItem.getAreaName();

                if (cityHashCinemas.containsKey(areaName)) {
                    ArrayList<CinemaItem> tempList = cityHashCinemas
                            .get(areaName);
                    tempList.add(cinemaItem);
                    // The district list is re-sorted after each add with the adapter's comparator,
                    // so it is always in display order when showCinema hands it over.
                    Collections.sort(cityHashCinemas.get(areaName),
                            mCinemaListAdapter);
                } else {
                    regionCinemas = new ArrayList<CinemaItem>();
                    regionsName.add(areaName);
                    regionCinemas.add(cinemaItem);
                    cityHashCinemas.put(areaName, regionCinemas);
                }
            }

            // The four type checks are independent, so a cinema with sellFlag 3 lands in both the
            // 可选座 and 通兑票 lists; type lists keep result order and showCinema sorts them where
            // needed.
            if (checkCinemaType(cinemaItem, TYPES[0])) { // 可选座
                if (typeHashCinemas.containsKey(TYPES[0])) {
                    ArrayList<CinemaItem> tempList = typeHashCinemas.get(TYPES[0]);
                    tempList.add(cinemaItem);
                } else {
                    ArrayList<CinemaItem> tempList = new ArrayList<CinemaItem>();
                    tempList.add(cinemaItem);
                    typeHashCinemas.put(TYPES[0], tempList);
                }
            }

            if (checkCinemaType(cinemaItem, TYPES[1])) { // 通兑票
                if (typeHashCinemas.containsKey(TYPES[1])) {
                    ArrayList<CinemaItem> tempList = typeHashCinemas.get(TYPES[1]);
                    tempList.add(cinemaItem);
                } else {
                    ArrayList<CinemaItem> tempList = new ArrayList<CinemaItem>();
                    tempList.add(cinemaItem);
                    typeHashCinemas.put(TYPES[1], tempList);
                }
            }

            if (checkCinemaType(cinemaItem, TYPES[2])) { // IMAX
                if (typeHashCinemas.containsKey(TYPES[2])) {
                    ArrayList<CinemaItem> tempList = typeHashCinemas.get(TYPES[2]);
                    tempList.add(cinemaItem);
                } else {
                    ArrayList<CinemaItem> tempList = new ArrayList<CinemaItem>();
                    tempList.add(cinemaItem);
                    typeHashCinemas.put(TYPES[2], tempList);
                }
            }

            if (checkCinemaType(cinemaItem, TYPES[3])) { // 情侣座
                if (typeHashCinemas.containsKey(TYPES[3])) {
                    ArrayList<CinemaItem> tempList = typeHashCinemas.get(TYPES[3]);
                    tempList.add(cinemaItem);
                } else {
                    ArrayList<CinemaItem> tempList = new ArrayList<CinemaItem>();
                    tempList.add(cinemaItem);
                    typeHashCinemas.put(TYPES[3], tempList);
                }
            }
        }
        
        showCinema();
    }

    /**
     * Maps a type label to a test on the cinema; any label other than the four returns false.
     */
    private boolean checkCinemaType(CinemaItem cinema, String type) {
        if ("可选座".equals(type)) {
            // sellFlag 1 or 3 counts as 可选座 and 2 or 3 as 通兑票, so 3 satisfies both and any other
            // value satisfies neither.
            if (cinema.getSellFlag() == 1 || cinema.getSellFlag() == 3) {
                return true;
            } else {
                return false;
            }
        } else if ("通兑票".equals(type)) {
            if (cinema.getSellFlag() == 2 || cinema.getSellFlag() == 3) {
                return true;
            } else {
                return false;
            }
        } else if ("IMAX".equals(type)) {
            // IMAX needs a special-service entry named isSupportIMax with isSupport equal to 1; a
            // null list or no such entry gives false.
            ArrayList<CinemaItem.CinemaService> specialServices = cinema.getSpecialService();
            if (specialServices != null) {
                for (CinemaItem.CinemaService servicesItem : specialServices) {
                    int isSupport = servicesItem.getIsSupport();
                    String servicesText = servicesItem.getServiceName();
                    if ((1 == isSupport)
                            && ("isSupportIMax".equals(servicesText))) {
                        return true;
                    }
                }
                return false;
            } else {
                return false;
            }
        } else if ("情侣座".equals(type)) {
            // Same test for 情侣座, using the isSupportLover service name.
            ArrayList<CinemaItem.CinemaService> specialServices = cinema.getSpecialService();
            if (specialServices != null) {
                for (CinemaItem.CinemaService servicesItem : specialServices) {
                    int isSupport = servicesItem.getIsSupport();
                    String servicesText = servicesItem.getServiceName();
                    if ((1 == isSupport)
                            && ("isSupportLover".equals(servicesText))) {
                        return true;
                    }
                }
                return false;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    /**
     * Picks one of eight views from the three button texts, compared against the "all" and default
     * labels of the menus. With the default sort and no district chosen the grouped list is used,
     * showing all cinemas or one type regrouped by district; every other combination uses the flat
     * list in the adapter's comparator order. Any branch with nothing to show ends in the empty
     * layout.
     */
    private void showCinema() {
        String area = btn_area_filter.getText().toString();
        String type = btn_type_filter.getText().toString();
        String filter = btn_sort_filter.getText().toString();

        if ("全部地区".equals(area) && "全部分类".equals(type)
                && "默认排序".equals(filter)) {// 如果显示所有影院，影院的默认排序是按照影院区域分类
            // regionsName is empty only when the last parse found no cinemas.
            if (regionsName.size() > 0) {
                mLoadingFailureLayout.setVisibility(View.GONE);
                mRequestLayout.setVisibility(View.GONE);
                mEmptyLayout.setVisibility(View.GONE);
                mCinemaListView.setVisibility(View.GONE);
                expandableCinemaList.setVisibility(View.VISIBLE);
                mExpandableCinemaListAdapter.updateData(regionsName,
                        cityHashCinemas);
            } else {
                mCinemaListView.setVisibility(View.GONE);
                expandableCinemaList.setVisibility(View.GONE);
                mLoadingFailureLayout.setVisibility(View.GONE);
                mRequestLayout.setVisibility(View.GONE);
                mEmptyLayout.setVisibility(View.VISIBLE);
            }
        } else if (!"全部地区".equals(area) && "全部分类".equals(type)
                && "默认排序".equals(filter)) {// 按选区显示影院

            // The district's list was kept sorted by parseCinema, so it goes to the adapter as it
            // is.
            if (cityHashCinemas != null && cityHashCinemas.get(area) != null && cityHashCinemas.get(area).size() > 0) {
                mLoadingFailureLayout.setVisibility(View.GONE);
                mRequestLayout.setVisibility(View.GONE);
                mEmptyLayout.setVisibility(View.GONE);

                expandableCinemaList.setVisibility(View.GONE);
                mCinemaListView.setVisibility(View.VISIBLE);
                mCinemaListAdapter.updateData(cityHashCinemas.get(area));
            } else {
                mCinemaListView.setVisibility(View.GONE);
                expandableCinemaList.setVisibility(View.GONE);
                mLoadingFailureLayout.setVisibility(View.GONE);
                mRequestLayout.setVisibility(View.GONE);
                mEmptyLayout.setVisibility(View.VISIBLE);
            }
        } else if (!"全部地区".equals(area) && !"全部分类".equals(type)&& "默认排序".equals(filter)) {// 按区域和类型过滤

            if (cityHashCinemas != null) {
                // An unknown district falls back to an empty list, which leads to the empty
                // layout.
                ArrayList<CinemaItem> regionCinemas = cityHashCinemas.containsKey(area) ? cityHashCinemas.get(area) : new ArrayList<CinemaItem>();
                // The field typeCinmas is used here, refilled with the district's cinemas of the
                // chosen type and sorted in place before the adapter gets it.
                typeCinmas.clear();
                for (CinemaItem cinema : regionCinemas) {
                    if (checkCinemaType(cinema, type)) {
                        typeCinmas.add(cinema);
                    }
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
        } else if ("全部地区".equals(area) && !"全部分类".equals(type)&& "默认排序".equals(filter)) {// 如果按类型过滤，按照影院区域分组
            if (typeHashCinemas != null) {
                // This local typeCinmas shadows the field; it is the list stored in
                // typeHashCinemas for the chosen type and is only read here.
                ArrayList<CinemaItem> typeCinmas = typeHashCinemas.get(type);
                ArrayList<String> regionCinemaNames = new ArrayList<String>();
                HashMap<String, ArrayList<CinemaItem>> hashCinemaLists = new HashMap<String, ArrayList<CinemaItem>>();
                if (typeCinmas != null) {
                    // Regroups the type's cinemas by district in order of first appearance,
                    // sorting each district list after every add, the same way parseCinema builds
                    // cityHashCinemas.
                    for (CinemaItem cinema : typeCinmas) {

                        if (hashCinemaLists.containsKey(cinema.getAreaName())) {
                            ArrayList<CinemaItem> tempCinemas = hashCinemaLists
                                    .get(cinema.getAreaName());
                            tempCinemas.add(cinema);
                            Collections.sort(
                                    hashCinemaLists.get(cinema.getAreaName()),
                                    mCinemaListAdapter);
                        } else {
                            ArrayList<CinemaItem> tempCinemas = new ArrayList<CinemaItem>();
                            tempCinemas.add(cinema);
                            regionCinemaNames.add(cinema.getAreaName());
                            hashCinemaLists.put(cinema.getAreaName(),
                                    tempCinemas);
                        }
                    }


                    if (regionCinemaNames.size() > 0) {
                        mLoadingFailureLayout.setVisibility(View.GONE);
                        mRequestLayout.setVisibility(View.GONE);
                        mEmptyLayout.setVisibility(View.GONE);
                        mCinemaListView.setVisibility(View.GONE);
                        expandableCinemaList.setVisibility(View.VISIBLE);
                        mExpandableCinemaListAdapter.updateData(
                                regionCinemaNames, hashCinemaLists);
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

        } else if ("全部地区".equals(area) && !"全部分类".equals(type)
                && !"默认排序".equals(filter)) {// 按类型过滤，只显示附近的影院
            if (typeHashCinemas != null) {
                ArrayList<CinemaItem> cinemas = typeHashCinemas.get(type);
                // Near-only views narrow a source list to cinemas whose distance from
                // Util.GetDistance is below 3000 and sort the result; nearCinemas is cleared first
                // because all such branches share it.
                nearCinemas.clear();
                if (cinemas != null) {
                    for (CinemaItem cinema : cinemas) {
                        if (cinema.getDistance() < 3000) { // 只保留距离小于3000的影院
                            nearCinemas.add(cinema);
                        }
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

        } else if (!"全部地区".equals(area) && "全部分类".equals(type)
                && !"默认排序".equals(filter)) {// 按区域过滤，只显示附近的影院

            if (cityHashCinemas != null) {
                // District plus near-only: start from the district's list, or an empty list if the
                // district is unknown.
                ArrayList<CinemaItem> regionCinemas = cityHashCinemas.containsKey(area) ? cityHashCinemas
                        .get(area) : new ArrayList<CinemaItem>();
                nearCinemas.clear();
                for (CinemaItem cinema : regionCinemas) {
                    if (cinema.getDistance() < 3000) { // 只保留距离小于3000的影院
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
        }else if ("全部地区".equals(area) && "全部分类".equals(type) && !"默认排序".equals(filter)) {// 全部地区和分类，只显示附近的影院
            if (resultCinemas != null) {
                // All districts and types with near-only: filter the full result rather than one
                // of the maps.
                nearCinemas.clear();
                for (CinemaItem cinema : resultCinemas) {
                    if (cinema.getDistance() < 3000) { // 只保留距离小于3000的影院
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
        }else{
            // Remaining case: district, type and near-only all set; one pass over the full result
            // applies all three tests. The flat list is made visible first and hidden again if
            // nothing matches.
            expandableCinemaList.setVisibility(View.GONE);
            mCinemaListView.setVisibility(View.VISIBLE);
            if (resultCinemas != null) {
                nearCinemas.clear();
                for (CinemaItem cinema : resultCinemas) {
                    if (cinema.getDistance() < 3000
                            && area.equals(cinema.getAreaName())
                            && checkCinemaType(cinema, type)) {
                        nearCinemas.add(cinema);
                    }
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
        }
    }


    @Override
    public void onClick(View v) {
        // Routes taps on the three filter buttons to their menus, and a tap on the failure layout
        // to a new request with the current cityNo and film number.
        switch (v.getId()){
            case R.id.district_filter://区域过滤
                showRegionMenu();
                break;
            case R.id.industry_filter://类型过滤
                showTypeMenu();
                break;
            case R.id.sort_filter://排序
                showFilterMenu();
                break;
            case R.id.loading_failure_layout://重新加载
                service.getCinemas(this, cityNo,filmArgs.getString("filmNo"));
                break;
        }
    }
}
