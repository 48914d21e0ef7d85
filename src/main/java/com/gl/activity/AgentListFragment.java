/*
 * Shows a paged, filterable list of stores (StoreItem) fetched through StoreService, with a text
 * search and three dropdown filters: industry, district and sort order. onCreate reads the
 * starting filter values from the launching Intent, builds the views and calls loadList. Each
 * search or filter pick updates districtId, industryId, orderBy or agentName and then calls
 * reloadList. Results come back through the InvokeListener callbacks: completeInvoke replaces the
 * adapter rows on page 1, appends them on later pages, and advances nextPageNumber. The picker
 * views are inflated and filled on first open and then kept, but the shared PopupWindow is rebuilt
 * after every dismissal.
 */
package com.gl.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.base.utility.MyBdLoaction;
import com.base.utility.StringUtil;
import com.gl.adapter.DistrictAdapter;
import com.gl.adapter.GlAgentItemAdapter;
import com.gl.adapter.IndustryAdapter;
import com.gl.adapter.SortAdapter;
import com.gl.adapter.SubIndustryAdapter;
import com.gl.common.GL2Act;
import com.gl.common.GlProgressDialog;
import com.gl.common.MemberSession;
import com.gl.common.SystemUtility;
import com.gl.db.DatabaseHelper;
import com.gl.entry.AreaEntry;
import com.gl.entry.IndustryEntry;
import com.gl.entry.SortEntry;
import com.gl.entry.StoreItem;
import com.gl.implement.StoreServiceImplement;
import com.gl.service.StoreService;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.ListResultWrapper;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseGlListAMActivity;

import java.util.ArrayList;
import java.util.List;

public class AgentListFragment extends BaseGlListAMActivity implements PopupWindow.OnDismissListener, InvokeListener<ListResultWrapper<StoreItem>> {

    /**
     * District id as a string, passed to queryStoreList; null means no district filter.
     */
    private String                          districtId               = null;
    /**
     * Industry id as a string, passed to queryStoreList; null means no industry filter.
     */
    private String                          industryId               = null;
    /**
     * Name search text sent with each query; null means no name filter.
     */
    private String                          agentName                = null;
    /**
     * While false, both picker builders look up the current industry or area so they can preselect
     * it.
     */
    private boolean                         isSignAgent              = false;
    private boolean                         isRateAgent              = false;
    /**
     * Picker views are created on first open; onClick and onDismiss test VISIBLE versus INVISIBLE
     * to tell whether a picker is open.
     */
    private View                            industryPicker           = null;
    private View                            areaPicker              = null;
    private View                            sortPicker               = null;
    private EditText                        search_input             = null;
    private GlAgentItemAdapter              listAdapter              = null;
    /**
     * Taken from MyBdLoaction once in onCreate and sent unchanged with every page request.
     */
    private String latitude;
    private String longitude;
    /**
     * Labels from the Intent, used only as the starting text of the filter buttons.
     */
    private String industry="";
    private String city="";
    private String district="";
    private String sortType="";
    /**
     * When false, opening the district filter shows a toast instead of the picker.
     */
    private boolean checkDistrict=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_agent_list);
        // Location is captured before the first loadList so that the first query already carries
        // coordinates.
        longitude=MyBdLoaction.getLongitude();
        latitude=MyBdLoaction.getLatitude();
        Intent intent = getIntent();
        isRateAgent = intent.getBooleanExtra("rateagent", false);
       
        //各种过滤条件
        industry=intent.getStringExtra("selectedInd");
        district=intent.getStringExtra("selecteddis");
        city=intent.getStringExtra("loccity");
        sortType=intent.getStringExtra("sorttype");
        
        
        agentName = intent.getStringExtra("agentname");
        String indId =intent.getStringExtra("industryId");
        // An empty extra counts as absent, so the filter field stays null rather than becoming "".
        if (indId != null && !indId.equals("")) {
            industryId =indId;
        }
        String disId = intent.getStringExtra("disId");
        if (disId != null && !disId.equals("")) {
            districtId = disId;
        }
        //根据查询区县
        if("77"==null&&districtId==null&&city!=null&&!city.equals("")){
        	DatabaseHelper databaseHelper=MemberSession.getSession().getDatabaseHelper();
        	AreaEntry  currentCity = databaseHelper.findAreaByAreaName(city);
        	if(currentCity==null){
        		   checkDistrict=false;
        	}
        }
        
        
        // The inherited orderBy is overridden only by a non-empty sortId; otherwise the base class
        // default stays.
        String sortId = intent.getStringExtra("sortId");
        if (sortId != null && !sortId.equals("")) {
        	orderBy=sortId;
        }

        // initView assigns search_input, so it must run before setText and hideIM use that field.
        initView();
        listAdapter = new GlAgentItemAdapter(this, true);
        mListView.setAdapter(listAdapter);
        // Both branches load the first page; the name branch also fills the search box so the
        // shown text matches the filter already in agentName.
        if (StringUtil.isNotEmpty(agentName)) {
            loadList();
            search_input.setText(agentName);
        } else {
            loadList();
           
        }
        SystemUtility.hideIM(search_input);
        showRequestLayout();
    }

    @Override
    protected void initView() {
        super.initView();
       
        search_input = (EditText) findViewById(R.id.edit_search_input);
        search_input.clearFocus();
        
        findViewById(R.id.iv_search).setOnClickListener(this);
        //地区过滤
        if(district!=null&&!district.equals("")){
        android.widget.Button btnArea=(Button) findViewById(R.id.district_filter);
    	btnArea.setText(district);
        }
        if (city!=null&&city.equals("")) {
        	android.widget.Button btnArea=(Button) findViewById(R.id.district_filter);
        	btnArea.setClickable(false);
		}
        ((Button) findViewById(R.id.district_filter)).setOnClickListener(this);
        //分类过滤
        if(industry!=null&&!industry.equals("")){
            android.widget.Button btn = (Button) findViewById(R.id.industry_filter);
            btn.setText(industry);
        }
        ((Button) findViewById(R.id.industry_filter)).setOnClickListener(this);
        
        //排序过滤
        if(sortType!=null&&!sortType.equals("")){
        	android.widget.Button btnSort=(Button) findViewById(R.id.sort_filter);
        	btnSort.setText(sortType);
        }
        android.widget.Button btnSort=(Button) findViewById(R.id.sort_filter);

        btnSort.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.iv_search:
                searchItem();
                break;
            case R.id.district_filter:
                // This is a toggle: the picker opens when it was never created or is INVISIBLE,
                // and otherwise closes. The other two filter cases follow the same pattern.
                if (areaPicker == null || areaPicker.getVisibility() == View.INVISIBLE) {
                    showAreaPicker();
                } else {
                    hideAreaPicker();
                }
                break;
            case R.id.industry_filter:
                if (industryPicker == null || industryPicker.getVisibility() == View.INVISIBLE) {
                    showIndustryPicker();
                } else {
                    hideIndustryPicker();
                }
                break;
            case R.id.sort_filter:
                if (sortPicker == null || sortPicker.getVisibility() == View.INVISIBLE) {
                    showSortPicker();
                } else {
                    hideSortPicker();
                }
                break;
            default:
                break;
        }
    }

    private void searchItem() {
        SystemUtility.hideIM(search_input);
        String search = search_input.getText().toString().trim();
        // Blank or whitespace-only input sets agentName to null, which clears the name filter; any
        // other text, trimmed, becomes the filter before the list is fetched again.
        if (!TextUtils.isEmpty(search)) {
            agentName = search;
        } else {
            agentName = null;
        }
        reloadList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StoreItem item = (StoreItem) parent.getItemAtPosition(position);
        if (item != null) {
        	//是否认证用户
        	String flag = item.getFlag();
        	//是否提交个人空间申请
        	String canUseSpace=item.getUseSpace();

            // The full agent space opens only when useSpace is non-empty and not "0" and flag
            // equals "0". Every other combination, including missing values, opens the unsigned
            // agent space.
            if (!TextUtils.isEmpty(canUseSpace)) {
				if(canUseSpace.equals("0"))
				{
					GL2Act.enterUnsignAgentSpace(this, item);
				}else {
					if (!TextUtils.isEmpty(flag)) {
	                	if (flag.equals("0")) {
	                		GL2Act.enterAgentSpace(this, item);
	                	} else {
	                		GL2Act.enterUnsignAgentSpace(this, item);
	                	}
	            	} else {
	            		GL2Act.enterUnsignAgentSpace(this, item);
	            	}
				}
			
            } else {
        		GL2Act.enterUnsignAgentSpace(this, item);
        	}
	}
   }
    
    /**
    *
    *
    * @param resourceId
    *            filter button resource id
    * @param imgResId
    *            image resource id
    */
    private void changeFilterState(int resourceId, int imgResId) {
        // setBounds is needed because setCompoundDrawables draws a drawable only within bounds
        // already set on it; the drawable then sits to the right of the button text as an up or
        // down arrow.
        Drawable stateDrawable = getResources().getDrawable(imgResId);
        stateDrawable.setBounds(0, 0, stateDrawable.getMinimumWidth(), stateDrawable.getMinimumHeight());
        Button btn = (Button) findViewById(resourceId);
        btn.setCompoundDrawables(null, null, stateDrawable, null);
    }

    /**
    * show picker
    *
    * @param displayView
    *            view to show in the popup
    */
    private void showPicker(View displayView) {
        View contentView = findViewById(R.id.agent_listview_condition_view);
        // One popup instance serves all three pickers and is created only when null, so its
        // content view is fixed when it is built. hidePicker and onDismiss reset it to null, so
        // the next open builds a popup around the picker being shown.
        if (popup == null) {
            popup = new PopupWindow(displayView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            // set animation style
            popup.setAnimationStyle(R.style.PopupWindowAnimation);
            // set focus be true
            popup.setFocusable(true);
            // set touchable be true
            popup.setOutsideTouchable(true);
            // set one transparent style
            popup.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
            // A dismissal by outside touch or back press goes to onDismiss, which restores the
            // arrow of whichever picker is still VISIBLE.
            popup.setOnDismissListener(this);
        }

        // set up the touch listener for the picker
        View popView = displayView.findViewById(R.id.popup_view);
        // A touch-down on popup_view closes the picker. Returning false lets the touch still reach
        // other listeners.
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hidePicker();
                }
                return false;
            }
        });

        if (!popup.isShowing()) {
            // The popup drops down under the filter bar with no offset; the isShowing check keeps
            // an open popup from being shown twice.
            popup.showAsDropDown(contentView, 0, 0);
        }
    }

    /**
    * hide the picker
    */
    private void hidePicker() {
        if (popup != null) {
            // dismiss() also triggers onDismiss. The hide methods set their picker INVISIBLE
            // before calling this, so onDismiss then finds no visible picker to reset.
            popup.dismiss();
            popup = null;
        }
    }

    /**
    * show the industry picker
    */
    private void showIndustryPicker() {
        // The data is filled only on first inflation, so a later change of industryId does not
        // move the preselection.
        if (industryPicker == null) {
            industryPicker = View.inflate(this, R.layout.industry_picker, null);
            prepareIndustryPickerData();
        }
        changeFilterState(R.id.industry_filter, R.drawable.picker_indicator_up);
        industryPicker.setVisibility(View.VISIBLE);

        showPicker(industryPicker);
    }

    /**
    * hide the industry picker
    */
    private void hideIndustryPicker() {
        if (industryPicker != null) {
            changeFilterState(R.id.industry_filter, R.drawable.picker_indicator);
            industryPicker.setVisibility(View.INVISIBLE);
            hidePicker();
        }
    }

    /**
    * prepare the industry picker data
    */
    private void prepareIndustryPickerData() {
        DatabaseHelper databaseHelper = MemberSession.getSession().getDatabaseHelper();

        // prepare the current industry data
        IndustryEntry currentIndustry = null;
        if (!isSignAgent) {
            if (industryId != null) {
                // Integer.valueOf throws NumberFormatException when industryId is not numeric.
                currentIndustry = databaseHelper.findIndustry(Integer.valueOf(industryId));
            } else {
                currentIndustry = databaseHelper.findIndustry(null);
            }
        }

        // prepare the major industry data
        IndustryEntry currentMajorIndustry = currentIndustry, currentMinorIndustry = null;
        // A level-2 entry is a sub-industry: it becomes the minor selection and its parent becomes
        // the major selection.
        if (currentIndustry != null && currentIndustry.getIndustryLevel().intValue() == 2) {
            currentMinorIndustry = currentIndustry;
            currentMajorIndustry = databaseHelper.findIndustry(currentMinorIndustry.getParentIndustryId());
        }
        @SuppressWarnings("unchecked")
        ListView majorIndustryListView = ((ListView) industryPicker.findViewById(R.id.industry_major_list));
        @SuppressWarnings("unchecked")
        List<IndustryEntry> majorIndustryList = new ArrayList<IndustryEntry>();
        majorIndustryList = databaseHelper.queryIndustry(1, null);
        // A placeholder entry with id 0 at index 0 stands for "any industry". Id 0 is what
        // refreshMinorIndustryList and changeIndustry treat as "no filter".
        majorIndustryList.add(0, new IndustryEntry(0, 0, 0, getResources().getString(R.string.shopping_picker_any_industry), null));
        
        final IndustryAdapter majorIndustryAdapter = new IndustryAdapter(this);
        majorIndustryAdapter.appendDataCollection(majorIndustryList);
        majorIndustryListView.setAdapter(majorIndustryAdapter);
        majorIndustryListView.setItemsCanFocus(true);
        majorIndustryListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // set the default value
        int currentMajorIndustryIndex = majorIndustryList.indexOf(currentMajorIndustry);
        majorIndustryAdapter.setSelectedPosition(currentMajorIndustryIndex);
        majorIndustryAdapter.notifyDataSetChanged();
        // set listener for major industry change
        majorIndustryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IndustryEntry majorIndustry = (IndustryEntry) parent.getItemAtPosition(position);
                majorIndustryAdapter.setSelectedPosition(position);
                majorIndustryAdapter.notifyDataSetChanged();

                // refresh the sub-industry list for the new industry
                refreshMinorIndustryList(majorIndustry, null);
            }
        });

        // prepare the minor industry data
        if (currentIndustry != null && currentIndustry.getIndustryLevel() >= 1) {
            // This fills the minor list at open time so the user sees the sub-industries of the
            // current selection without first tapping a major entry.
            refreshMinorIndustryList(currentMajorIndustry, currentMinorIndustry);
        }
    }

    /**
    * refresh the picker data when category changed
    * 
    * @param majorIndustry
    *            current category
    * @param currentIndustry
    *            selected category
    */
    private void refreshMinorIndustryList(final IndustryEntry majorIndustry, IndustryEntry currentIndustry) {
        if (majorIndustry != null) {
            DatabaseHelper databaseHelper = MemberSession.getSession().getDatabaseHelper();
            @SuppressWarnings("unchecked")
            final ListView minorIndustryListView = ((ListView) industryPicker.findViewById(R.id.industry_minor_list));

            // prepare the sub-industry data
            @SuppressWarnings("unchecked")
            List<IndustryEntry> minorIndustryList = new ArrayList<IndustryEntry>();
            minorIndustryList = databaseHelper.queryIndustry(2, majorIndustry.getIndustryId());
            // A synthetic first entry carries the major industry's own id with level 1, so
            // choosing it filters by the whole major industry through changeIndustry.
            IndustryEntry allIndustry = new IndustryEntry();
            allIndustry.setIndustryId(majorIndustry.getIndustryId());
            allIndustry.setIndustryName(majorIndustry.getIndustryName() + this.getResources().getString(R.string.label_common_all));
            allIndustry.setIndustryLevel(1);
            minorIndustryList.add(0, allIndustry);

            // The adapter and its click listener are created on the first call only; later calls
            // swap the rows into the same adapter, which is the one the listener captured.
            ListAdapter listAdapter = minorIndustryListView.getAdapter();
            if (listAdapter == null) {
                final SubIndustryAdapter minorIndustryAdapter = new SubIndustryAdapter(this);
                minorIndustryAdapter.appendDataCollection(minorIndustryList);
                minorIndustryListView.setAdapter(minorIndustryAdapter);

                // set listener for the minor industry change
                minorIndustryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        IndustryEntry minorIndustry = (IndustryEntry) parent.getItemAtPosition(position);
                        minorIndustryAdapter.setSelectedPosition(position);
                        minorIndustryAdapter.notifyDataSetChanged();

                        // set the category button text
                		((Button) findViewById(R.id.industry_filter)).setText(minorIndustry.getIndustryName());
                		hideIndustryPicker();
                		changeIndustry(minorIndustry);
                    }
                });
                
                // select one category id
                if (currentIndustry != null) {
                    int currentIndustryIndex = minorIndustryList.indexOf(currentIndustry);
                    minorIndustryAdapter.setSelectedPosition(currentIndustryIndex);
                    minorIndustryAdapter.notifyDataSetChanged();
                }
            } else {
                SubIndustryAdapter minorIndustryAdapter = (SubIndustryAdapter) listAdapter;
                minorIndustryAdapter.emptyDataCollection();
                minorIndustryAdapter.appendDataCollection(minorIndustryList);
                minorIndustryAdapter.notifyDataSetChanged();
            }

            // Picking the "any" major entry (id 0) closes the picker at once, sets a fixed button
            // label and calls changeIndustry, which sets industryId to null and reloads. This
            // entry has no sub-industries to choose from.
            if (majorIndustry.getIndustryId() == 0) {
            	((Button) findViewById(R.id.industry_filter)).setText("全部分类");
            	hideIndustryPicker();
            	changeIndustry(majorIndustry);
            }
        }
    }

    /**
    * show area picker
    */
    private void showAreaPicker() {
    	// checkDistrict decides between opening the picker and showing a toast.
    	if (checkDistrict) {
    		if (areaPicker == null) {
                areaPicker = View.inflate(this, R.layout.district_picker, null);
                prepareAreaPickerData();
            }
            changeFilterState(R.id.district_filter, R.drawable.picker_indicator_up);
            areaPicker.setVisibility(View.VISIBLE);

            showPicker(areaPicker);
		}else {
			Toast.makeText(this, "暂无该地区信息", Toast.LENGTH_LONG).show();
		}
        
    }

    /**
    * hide the area picker
    */
    private void hideAreaPicker() {
        if (areaPicker != null) {
            changeFilterState(R.id.district_filter, R.drawable.picker_indicator);
            areaPicker.setVisibility(View.INVISIBLE);
            hidePicker();
        }
    }

    /**
    * prepare the area picker data
    */
    private void prepareAreaPickerData() {
        DatabaseHelper databaseHelper = MemberSession.getSession().getDatabaseHelper();

        // prepare the current area data
        AreaEntry currentArea = null;

        if (!isSignAgent) {
            if ("77" != null) {
                currentArea = databaseHelper.findArea(Integer.valueOf("77"));
            } else if (districtId != null) {
                currentArea = databaseHelper.findArea(Integer.valueOf(districtId));
            } else {
                currentArea = databaseHelper.findArea(null);
            }
        }

        // prepare the city area data
        AreaEntry currentCity = currentArea, currentDistrict = null;
        // A level-3 area is a district: it is kept for preselection and its parent becomes the
        // city. Otherwise the city is looked up by a fixed city name.
        if (currentArea != null && currentArea.getAreaLevel().intValue() == 3) {
            currentDistrict = currentArea;
            currentCity = databaseHelper.findArea(currentDistrict.getParentAreaId());
        }
        else{
        	 currentCity = databaseHelper.findAreaByAreaName("深圳");
        }
       
        @SuppressWarnings("unchecked")
        ListView districtListView = ((ListView) areaPicker.findViewById(R.id.district_list));
        @SuppressWarnings("unchecked")
        List<AreaEntry> districtList = new ArrayList<AreaEntry>();
        // The list holds the districts (level 3) of currentCity, so currentCity must be non-null
        // here.
        districtList = databaseHelper.queryArea(3, currentCity.getAreaId());
        // A synthetic first entry carries the city's own id with level 2; changeArea treats level
        // 2 as "no district filter".
        AreaEntry allDistrict = new AreaEntry();
        allDistrict.setAreaId(currentCity.getAreaId());
        allDistrict.setAreaName(currentCity.getAreaName() + this.getResources().getString(R.string.label_common_all));
        allDistrict.setAreaLevel(2);
        districtList.add(0, allDistrict);
        
        final DistrictAdapter districtAdapter = new DistrictAdapter(this);
        districtAdapter.appendDataCollection(districtList);
        districtListView.setAdapter(districtAdapter);
        districtListView.setItemsCanFocus(true);
        districtListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        
        // set the default value
        int currentDistrictIndex = districtList.indexOf(currentDistrict);
        districtAdapter.setSelectedPosition(currentDistrictIndex);
        districtAdapter.notifyDataSetChanged();
        districtListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AreaEntry area = (AreaEntry) parent.getItemAtPosition(position);
                districtAdapter.setSelectedPosition(position);
                districtAdapter.notifyDataSetChanged();

                // set the area button text
                ((Button) findViewById(R.id.district_filter)).setText(area.getAreaName());
                hideAreaPicker();
                changeArea(area);
            }
        });
    }
    private void changeArea(AreaEntry area) {
        if (area != null) {
            // Id 0 or level 2 clears the district filter, and level 3 sets it. Example: tapping
            // the city-wide entry (level 2) sets districtId to null and reloads the whole city. An
            // entry of any other level leaves districtId unchanged but still reloads.
            if (area.getAreaId() == 0) {
                districtId = null;
            } else if (area.getAreaLevel().intValue() == 3) {
                districtId = String.valueOf(area.getAreaId());
            } else if (area.getAreaLevel().intValue() == 2) {
                districtId = null;
            }
            reloadList();
        }
    }

    private void changeIndustry(IndustryEntry industry) {
        if (industry != null) {
            // Id 0 clears the filter. Any other id becomes the filter, including a major
            // industry's id chosen through its "all" entry.
            if (industry.getIndustryId() == 0) {
            	
                industryId = null;
                
            } else{
            	 industryId =String.valueOf(industry.getIndustryId());
            }
            reloadList();
            
            
        }
    }

    /**
    * show sort picker
    */
    private void showSortPicker() {
        if (sortPicker == null) {
            sortPicker = View.inflate(this, R.layout.sort_picker, null);
            prepareSortPickerData();
        }
        changeFilterState(R.id.sort_filter, R.drawable.picker_indicator_up);
        sortPicker.setVisibility(View.VISIBLE);

        showPicker(sortPicker);
    }

    /**
    * hide the sort picker
    */
    private void hideSortPicker() {
        if (sortPicker != null) {
            changeFilterState(R.id.sort_filter, R.drawable.picker_indicator);
            sortPicker.setVisibility(View.INVISIBLE);
            hidePicker();
        }
    }

    /**
    * prepare the sort picker data
    */
    private void prepareSortPickerData() {
        @SuppressWarnings("unchecked")
        ListView sortListView = ((ListView) sortPicker.findViewById(R.id.sort_list));

        @SuppressWarnings("unchecked")
        List<SortEntry> sortList = new ArrayList<SortEntry>();
        // Each entry pairs a shown label with the code that changeSort stores in orderBy and that
        // loadList sends unchanged to the service.
        sortList.add(new SortEntry("折扣优先", "6"));
        sortList.add(new SortEntry("附近优先", "1"));
        sortList.add(new SortEntry("人气最高", "2"));
        final SortAdapter sortAdapter = new SortAdapter(this);
        sortAdapter.appendDataCollection(sortList);
        sortListView.setAdapter(sortAdapter);
        sortListView.setItemsCanFocus(true);
        sortListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        sortAdapter.notifyDataSetChanged();
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SortEntry sort = (SortEntry) parent.getItemAtPosition(position);
                sortAdapter.setSelectedPosition(position);
                sortAdapter.notifyDataSetChanged();

                // set the sort button text
            	((Button) findViewById(R.id.sort_filter)).setText(sort.getSortName());
            	hideSortPicker();
            	changeSort(sort.getSortId());
            }
        });
    }

    private void changeSort(String sort) {
        // A null or empty code leaves orderBy unchanged and skips the reload.
        if (sort != null && !sort.equals("")) {
            orderBy = sort;
            reloadList();
        }
    }

    @Override
    protected void loadList() {
 
    	StoreService as = new StoreServiceImplement();
    	// Requests a page of 10 at nextPageNumber with the current district, industry,
    	// coordinates, name and orderBy; this activity receives the result as the InvokeListener.
    	as.queryStoreList(this, 10, nextPageNumber, null, "", "77", districtId, industryId, latitude, longitude, agentName, null, null, orderBy, null);
		
    }

    @Override
    public void beginInvoke() {
        GlProgressDialog.showProgressDialog(this, R.string.dig_loading);
    }

    @Override
    public void completeInvoke(ListResultWrapper<StoreItem> listResultWrapper) {
        GlProgressDialog.cancelProgressDialog();

        isLoading = false;

        totelItemCount = listResultWrapper.getItemTotalCount();
        // A total of 0 shows the empty layout and leaves the adapter rows in place.
        if (totelItemCount == 0) {
            showEmptyLayout();
        } else {
            List<StoreItem> list = listResultWrapper.getItems();
            if (list != null && !list.isEmpty()) {
                // Page 1 means a new query after reloadList, so the old rows are cleared before
                // the new ones are appended.
                if (nextPageNumber == 1) {
                    showListView();
                    listAdapter.emptyDataCollection();
                }
                // If the page comes back empty while the total is non-zero, nothing is appended
                // and nextPageNumber is not advanced.
                listAdapter.appendDataCollection(list);
                listAdapter.notifyDataSetChanged();

                // update the next page number
                nextPageNumber++;
            }
        }

        // This ends the list's refresh indicator in both the empty and the filled case.
        mListView.onRefreshComplete();

    }

    @Override
    public void failInvoke(Exception e, String errorMsg) {
        GlProgressDialog.cancelProgressDialog();
        // Resetting isLoading allows the next load to start; no error message is shown to the
        // user.
        isLoading = false;

        mListView.onRefreshComplete();
    }

    @Override
    public void cancelInvoke() {
        GlProgressDialog.cancelProgressDialog();
        // This only closes the dialog and clears isLoading.
        isLoading = false;
    }

    @Override
    public void onDismiss() {
        // The branches check industry, then area, then sort. Only one picker is shown at a time,
        // so at most one is VISIBLE. Setting popup to null makes showPicker build a new popup next
        // time.
        if (industryPicker != null && industryPicker.getVisibility() == View.VISIBLE) {
            changeFilterState(R.id.industry_filter, R.drawable.picker_indicator);
            industryPicker.setVisibility(View.INVISIBLE);
            popup = null;
        } else if (areaPicker != null && areaPicker.getVisibility() == View.VISIBLE) {
            changeFilterState(R.id.district_filter, R.drawable.picker_indicator);
            areaPicker.setVisibility(View.INVISIBLE);
            popup = null;
        } else if (sortPicker != null && sortPicker.getVisibility() == View.VISIBLE) {
            changeFilterState(R.id.sort_filter, R.drawable.picker_indicator);
            sortPicker.setVisibility(View.INVISIBLE);
            popup = null;
        }
    }
}
