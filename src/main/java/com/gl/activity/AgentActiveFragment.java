/*
 * Lists local merchant activities page by page, filtered by a district and an activity type that
 * the user picks in popup pickers under the filter bar. loadList sends a query with a page size of
 * 10, the inherited nextPageNumber, the fixed cityId and the current districtId and typeId.
 * completeInvoke appends each page and advances nextPageNumber. Picking a district or type updates
 * the matching field and calls reloadList. Both pickers share one PopupWindow, which is rebuilt
 * after each dismissal, and their visibility tells onClick, onDismiss and onBackPressed which
 * picker is open. Tapping a row opens that activity's details screen.
 */
package com.gl.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.base.utility.LogCat;
import com.gl.adapter.AgentActiveItemAdapter;
import com.gl.adapter.DistrictAdapter;
import com.gl.adapter.SortAdapter;
import com.gl.adapter.UniversalListAdapter;
import com.gl.common.GlProgressDialog;
import com.gl.common.MemberSession;
import com.gl.db.DatabaseHelper;
import com.gl.entry.ActivityItem;
import com.gl.entry.AreaEntry;
import com.gl.entry.SortEntry;
import com.gl.implement.StoreServiceImplement;
import com.gl.service.StoreService;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.ListResultWrapper;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseGlListActivity;
import com.brivolix.shakemoment.network.NetWorkHelper;

import java.util.ArrayList;
import java.util.List;

public class AgentActiveFragment extends BaseGlListActivity implements
        PopupWindow.OnDismissListener, InvokeListener<ListResultWrapper<ActivityItem>> {

    /**
     * The single popup that hosts whichever picker is open. hidePicker, onDismiss and
     * onBackPressed set it back to null, so showPicker builds a new one for the next opening.
     */
    private PopupWindow popup = null;
    /**
     * Inflated once on first use and then reused. VISIBLE means its picker is the open one;
     * INVISIBLE means it is closed.
     */
    private View areaPicker = null;
    private View sortPicker = null;

    private UniversalListAdapter<ActivityItem> listAdapter = null;
    /**
     * Fixed city sent with every query and used to find the starting area for the district picker.
     */
    private final String cityId = "77";
    /**
     * Null means no district filter. Only changeArea sets it.
     */
    private String districtId = null;
    /**
     * Null means all types. Only changeSort sets it, and it maps the "0" entry to null.
     */
    private String typeId = null;
    /**
     * When false, loadList sends nothing and the district picker shows a toast instead of opening.
     */
    private boolean checkDistrict = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_agentactive_listview);
        initView();

        // The adapter must be attached before loadList runs, because completeInvoke throws while
        // listAdapter is still null.
        listAdapter = new AgentActiveItemAdapter(this);
        mListView.setAdapter(listAdapter);

        showRequestLayout();
        loadList();
    }

    @Override
    protected void initView() {
        super.initView();
        TextView tv = (TextView) findViewById(R.id.top_bar_title);
        tv.setText("本地商户活动");

        Button filterButton = (Button) findViewById(R.id.district_filter);
        filterButton.setOnClickListener(this);
        filterButton = (Button) findViewById(R.id.type_filter);
        filterButton.setOnClickListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                ActivityItem item = (ActivityItem) parent
                        .getItemAtPosition(position);
                enterActiveDetails(item);
            }
        });

        tv = (TextView) findViewById(R.id.empty_info);
        tv.setText("暂无本地商户活动,请先看看其他的吧");
    }

    @Override
    protected void loadList() {
        if (checkDistrict) {
            if (NetWorkHelper.isNetworkAvailable(this)) {
                StoreService storeService = new StoreServiceImplement();
                // Page size is 10. The page number advances only in completeInvoke, and only when
                // a page brings items.
                storeService.queryActivityList(this, 10, nextPageNumber,
                        cityId, districtId, typeId);
            } else {
                // If rows are already shown they stay, and only the toast appears. The failure
                // layout replaces the list only when nothing has been loaded.
                if (totelItemCount == 0) {
                    showLoadFailLayout();
                }
                Toast.makeText(this, getResources().getString(R.string.no_connection), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Swaps the arrow on the right of a filter button: the up indicator while its picker is open,
     * the plain indicator once it closes.
     */
    private void changeFilterState(int rid, int drawable) {
        Drawable stateDrawable = getResources().getDrawable(drawable);
        // setCompoundDrawables draws a drawable within its own bounds, so the bounds are set to
        // its minimum size first; without them the arrow would have no size.
        stateDrawable.setBounds(0, 0, stateDrawable.getMinimumWidth(),
                stateDrawable.getMinimumHeight());
        Button filterButton = (Button) findViewById(rid);
        filterButton.setCompoundDrawables(null, null, stateDrawable, null);
    }

    private void showPicker(View contentView) {
        View top = findViewById(R.id.active_listview_condition_view);
        // A popup is built only when none exists. It fills the screen under the anchor, is
        // focusable and has a transparent background so outside touches close it, and it reports
        // its closing to onDismiss.
        if (popup == null) {
            popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            popup.setAnimationStyle(R.style.PopupWindowAnimation);
            popup.setFocusable(true);
            popup.setOutsideTouchable(true);
            popup.setBackgroundDrawable(getResources().getDrawable(
                    android.R.color.transparent));
            popup.setOnDismissListener(this);
        }
        // A touch-down on the picker's popup_view closes the picker. Returning false leaves the
        // touch unconsumed, so it still reaches that view.
        contentView
                .findViewById(R.id.popup_view)
                .setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            hidePicker();
                        }
                        return false;
                    }
                });
        // A popup already showing is left as it is; otherwise it drops down under the filter bar
        // at zero offset.
        if (!popup.isShowing()) {
            popup.showAsDropDown(top, 0, 0);
        }
    }

    private void hidePicker() {
        if (popup != null) {
            popup.dismiss();
            // Dropping the reference makes the next showPicker create a new popup around whichever
            // picker it is given.
            popup = null;
        }
    }

    private void showAreaPicker() {
        if (checkDistrict) {
            // Data is prepared only on first inflation, so the district list and its click handler
            // are built once.
            if (areaPicker == null) {
                areaPicker = View.inflate(this, R.layout.picker_right, null);
                prepareAreaPickerData();
            }
            changeFilterState(R.id.district_filter, R.drawable.picker_indicator_up);
            areaPicker.setVisibility(View.VISIBLE);
            showPicker(areaPicker);
        } else {
            Toast.makeText(this, "暂无该地区信息", Toast.LENGTH_LONG).show();
        }
    }

    private void hideAreaPicker() {
        if (areaPicker != null) {
            changeFilterState(R.id.district_filter, R.drawable.picker_indicator);
            // The picker is made invisible before the popup is dismissed, so onDismiss finds no
            // visible picker and does not repeat this reset.
            areaPicker.setVisibility(View.INVISIBLE);
            hidePicker();
        }
    }

    private void prepareAreaPickerData() {
        DatabaseHelper dh = MemberSession.getSession().getDatabaseHelper();
        AreaEntry current = null;
        if (cityId != null) {
            current = dh.findArea(Integer.valueOf(cityId));
        } else if (districtId != null) {
            current = dh.findArea(Integer.valueOf(districtId));
        } else {
            current = dh.findArea(null);
        }

        AreaEntry cur = null;
        AreaEntry city = null;
        // If the found area is not a district (level 3), cur stays null and the city is looked up
        // by name. Otherwise that district becomes cur and its parent becomes the city.
        if (current == null || current.getAreaLevel() != 3) {
            city = dh.findAreaByAreaName("深圳");
        } else {
            cur = current;
            city = dh.findArea(cur.getParentAreaId());
        }

        ListView lv = (ListView) areaPicker.findViewById(R.id.district_list);
        List<AreaEntry> area = new ArrayList<AreaEntry>();
        // Rows are the level-3 areas under the city. An extra first row carries the city's own id
        // at level 2 and stands for the whole city.
        area = dh.queryArea(3, city.getAreaId());

        AreaEntry ae = new AreaEntry();
        ae.setAreaId(city.getAreaId());
        ae.setAreaName(city.getAreaName()
                + getResources().getString(R.string.label_common_all));
        ae.setAreaLevel(2);
        area.add(0, ae);

        final DistrictAdapter da = new DistrictAdapter(this);
        da.appendDataCollection(area);
        lv.setAdapter(da);
        lv.setItemsCanFocus(true);
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // indexOf depends on AreaEntry equality. When cur is null, it returns -1 unless the list
        // holds a null entry, and that -1 is what the adapter receives.
        int selectedPosition = area.indexOf(cur);
        da.setSelectedPosition(selectedPosition);
        da.notifyDataSetChanged();

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The tapped row is marked, its name becomes the button label and the picker
                // closes. The filter is applied last, so the reload starts with the popup already
                // gone.
                AreaEntry ae = (AreaEntry) parent.getItemAtPosition(position);
                da.setSelectedPosition(position);
                da.notifyDataSetChanged();

                ((Button) findViewById(R.id.district_filter)).setText(ae
                        .getAreaName());
                hideAreaPicker();
                changeArea(ae);
            }
        });
    }

    private void changeArea(AreaEntry ae) {
        if (ae != null) {
            // Id 0 and the level-2 whole-city row both clear the district filter. A level-3 row
            // sets it; for example, a district with id 12 gives districtId "12". Any other level
            // leaves districtId unchanged, yet the list is still reloaded.
            if (ae.getAreaId() == 0) {
                districtId = null;
            } else if (ae.getAreaLevel() == 3) {
                districtId = String.valueOf(ae.getAreaId());
            } else if (ae.getAreaLevel() == 2) {
                districtId = null;
            }
        } else {
            districtId = null;
        }

        reloadList();
    }

    private void showSortPicker() {
        // Inflated and filled once, so later openings reuse the same list and its marked row.
        if (sortPicker == null) {
            sortPicker = View.inflate(this, R.layout.picker_left, null);
            prepareSortPickerData();
        }
        changeFilterState(R.id.type_filter, R.drawable.picker_indicator_up);
        sortPicker.setVisibility(View.VISIBLE);
        showPicker(sortPicker);
    }

    private void hideSortPicker() {
        if (sortPicker != null) {
            changeFilterState(R.id.type_filter, R.drawable.picker_indicator);
            sortPicker.setVisibility(View.INVISIBLE);
            hidePicker();
        }
    }

    private void prepareSortPickerData() {
        ListView lv = (ListView) sortPicker.findViewById(R.id.sort_list);
        List<SortEntry> type = new ArrayList<SortEntry>();
        // Each entry pairs a label with a type id. "0" is the all-types entry, which changeSort
        // turns into a null typeId.
        type.add(new SortEntry("全部活动", "0"));
        type.add(new SortEntry("资讯活动", "1"));
        type.add(new SortEntry("优惠活动", "2"));
        type.add(new SortEntry("会员活动", "3"));
        final SortAdapter sa = new SortAdapter(this);
        sa.appendDataCollection(type);
        lv.setAdapter(sa);
        lv.setItemsCanFocus(true);
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        sa.notifyDataSetChanged();

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                SortEntry se = (SortEntry) parent.getItemAtPosition(position);
                sa.setSelectedPosition(position);
                sa.notifyDataSetChanged();

                ((Button) findViewById(R.id.type_filter)).setText(se
                        .getSortName());
                hideSortPicker();
                changeSort(se.getSortId());
            }
        });
    }

    private void changeSort(String sortType) {
        // A null or empty id leaves the filter as it is and skips the reload.
        if (sortType == null || sortType.equals("")) {
            return;
        }

        if ("0".equals(sortType)) {
            typeId = null;
        } else {
            typeId = sortType;
        }

        reloadList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.type_filter:
                // Each filter button toggles its own picker: it opens when the picker was never
                // inflated or is invisible, and it closes when the picker is visible.
                if (sortPicker == null || sortPicker.getVisibility() == View.INVISIBLE) {
                    showSortPicker();
                } else {
                    hideSortPicker();
                }
                break;
            case R.id.district_filter:
                if (areaPicker == null || areaPicker.getVisibility() == View.INVISIBLE) {
                    showAreaPicker();
                } else {
                    hideAreaPicker();
                }
                break;
        }
    }

    private void enterActiveDetails(ActivityItem item) {
        if (item != null) {
            Intent intent = new Intent(this, ActiveDetailsFragment.class);
            intent.putExtra("active", item);
            startActivity(intent);
        }
    }

    @Override
    public void beginInvoke() {
        // The progress dialog opened here is closed in completeInvoke, failInvoke and
        // cancelInvoke.
        GlProgressDialog.showProgressDialog(this, R.string.dig_loading);
    }

    @Override
    public void completeInvoke(ListResultWrapper<ActivityItem> listResultWrapper) {
        GlProgressDialog.cancelProgressDialog();
        isLoading = false;
        if (listAdapter == null) {
            throw new RuntimeException("ListAdapter has not set.");
        }

        totelItemCount = listResultWrapper.getItemTotalCount();
        LogCat.s("totelItemCount:" + totelItemCount);
        // A total of 0 shows the empty layout, whatever page was asked for.
        if (totelItemCount == 0) {
            showEmptyLayout();
        } else {
            List<ActivityItem> list = listResultWrapper.getItems();
            if (list != null && !list.isEmpty()) {
                // On page 1 the old rows are dropped before appending, so a filter change replaces
                // the list, while later pages append. For example, page 1 with 10 items leaves 10
                // rows and nextPageNumber 2, and the next load asks for page 2. A page with no
                // items keeps the page number as it was.
                if (nextPageNumber == 1) {
                    showListView();
                    listAdapter.emptyDataCollection();
                }
                listAdapter.appendDataCollection(list);
                listAdapter.notifyDataSetChanged();
                ++nextPageNumber;
            }
        }
        mListView.onRefreshComplete();
    }

    @Override
    public void failInvoke(Exception exception, String cause) {
        GlProgressDialog.cancelProgressDialog();
        isLoading = false;
        mListView.onRefreshComplete();
        // Offline with rows shown, the overlays are hidden, the list is kept and a toast appears.
        // Offline with no rows, the failure layout shows and no toast appears. Online, the failure
        // layout shows only when nothing is loaded, and the connection-error toast appears either
        // way.
        if (!NetWorkHelper.isNetworkAvailable(this)) {
            if (totelItemCount > 0) {
                mRequestLayout.setVisibility(View.GONE);
                mLoadingFailureLayout.setVisibility(View.GONE);
                mEmptyLayout.setVisibility(View.GONE);
                Toast.makeText(this,
                        getResources().getString(R.string.no_connection), Toast.LENGTH_LONG).show();
            } else {
                mListView.setVisibility(View.GONE);
                mRequestLayout.setVisibility(View.GONE);
                mEmptyLayout.setVisibility(View.GONE);
                mLoadingFailureLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (totelItemCount == 0) {
                mListView.setVisibility(View.GONE);
                mRequestLayout.setVisibility(View.GONE);
                mEmptyLayout.setVisibility(View.GONE);
                mLoadingFailureLayout.setVisibility(View.VISIBLE);
            }
            Toast.makeText(this, getResources().getString(R.string.error_connection), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void cancelInvoke() {
        GlProgressDialog.cancelProgressDialog();
        isLoading = false;
        mListView.onRefreshComplete();
    }

    @Override
    public void onDismiss() {
        // Runs when the popup closes and resets whichever picker is still visible. After
        // hideSortPicker or hideAreaPicker neither picker is visible, so nothing more happens.
        if (sortPicker != null && sortPicker.getVisibility() == View.VISIBLE) {
            changeFilterState(R.id.type_filter, R.drawable.picker_indicator);
            sortPicker.setVisibility(View.INVISIBLE);
            popup = null;
        } else if (areaPicker != null
                && areaPicker.getVisibility() == View.VISIBLE) {
            changeFilterState(R.id.district_filter, R.drawable.picker_indicator);
            areaPicker.setVisibility(View.INVISIBLE);
            popup = null;
        }
    }

    @Override
    public void onBackPressed() {
        // An open picker is closed instead of leaving the screen: its arrow is reset, its view
        // hidden and the popup reference dropped. Back finishes the activity only when no picker
        // is visible.
        if (areaPicker != null && areaPicker.getVisibility() == View.VISIBLE) {
            changeFilterState(R.id.district_filter, R.drawable.picker_indicator);
            areaPicker.setVisibility(View.INVISIBLE);
            popup = null;
        } else if (sortPicker != null
                && sortPicker.getVisibility() == View.VISIBLE) {
            changeFilterState(R.id.type_filter, R.drawable.picker_indicator);
            sortPicker.setVisibility(View.INVISIBLE);
            popup = null;
        } else {
            backTo();
        }
    }

    private void backTo() {
        finish();
    }
}
