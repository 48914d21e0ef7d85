/*
 * Entry screen for browsing merchants in one fixed city. It offers a grid of six industry tiles, a
 * search box and four shortcut buttons, each of which only builds an Intent and starts another
 * activity. Tile 0 opens AgentListFragment without an industry filter, and tiles 1 to 5 open it
 * filtered by the entry at position − 1 in industryLists, which loadHotIndustry fills in tile
 * order. The search button and the tiles send the trimmed search text as "agentname" when it is
 * not empty, then clear the box. Three buttons open SpecialProductFragment with type "0", "2" or
 * "1", and the fourth opens AgentActiveFragment.
 */
package com.gl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;

import com.gl.adapter.IndustryGridAdapter;
import com.gl.common.Tools;
import com.gl.entry.IndustryEntry;
import com.gl.view.GlGridView;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseGlActivity;

import java.util.ArrayList;
import java.util.List;

public class AgentSalesFragment extends BaseGlActivity implements View.OnClickListener{
	/**
	 * Parallel to industryImages: index i gives tile i its label and icon, so both arrays must
	 * keep the same length and order.
	 */
	private static final String[] industryTexts = { "全部商家", "美食", "休闲娱乐", "丽人", "酒店", "运动健身" };

	private static final int[] industryImages = { R.drawable.categories, R.drawable.food, R.drawable.entertainment, R.drawable.beauty, R.drawable.hotel,
			R.drawable.sports };
	private EditText search_input;
	private GlGridView gv_industry_index = null;
	private IndustryGridAdapter mAdapter = null;
	private List<IndustryEntry> industryLists = null;
	/**
	 * Sent as "loccity" to every screen this one opens; nothing here changes it.
	 */
	private String locCity = "深圳";
	/**
	 * Overwritten with the current search text each time a list screen is opened.
	 */
	private String agentName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agent);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		gv_industry_index = (GlGridView) findViewById(R.id.gv_industry);
		gv_industry_index.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions outside 0 to 5 match no case and are ignored.
				switch (position) {
				case 0:
					enterAgentList();
					break;
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
					// Tile positions are one ahead of the list: for example, position 3 reads
					// industryLists.get(2), the entry with id 104.
					enterAgentList(industryLists.get(position - 1));
					break;
				}
			}
		});

		search_input = (EditText) findViewById(R.id.edit_search_input);
		search_input.clearFocus();
		findViewById(R.id.iv_search).setOnClickListener(this);
		((ImageButton) findViewById(R.id.cheap_index)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.hot_index)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.agentActive_index)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.new_index)).setOnClickListener(this);
	}

	private void initData() {
		mAdapter = new IndustryGridAdapter(this, industryTexts, industryImages);
		gv_industry_index.setAdapter(mAdapter);
		// industryLists is null until this runs, and the tile click handler reads from it.
		loadHotIndustry();
	}

	private void loadHotIndustry() {
		// The list order must match tiles 1 to 5. The ids (101, 103, 104, 107, 106) are not in
		// sequence, so entries are found by position, not by id.
		industryLists = new ArrayList<IndustryEntry>();
		IndustryEntry foods = new IndustryEntry();
		foods.setIndustryId(101);
		foods.setIndustryName("美食全部");
		industryLists.add(foods);
		IndustryEntry entertainment = new IndustryEntry();
		entertainment.setIndustryId(103);
		entertainment.setIndustryName("休闲娱乐全部");
		industryLists.add(entertainment);
		IndustryEntry beaty = new IndustryEntry();
		beaty.setIndustryId(104);
		beaty.setIndustryName("丽人全部");
		industryLists.add(beaty);
		IndustryEntry hotels = new IndustryEntry();
		hotels.setIndustryId(107);
		hotels.setIndustryName("酒店全部");
		industryLists.add(hotels);
		IndustryEntry sports = new IndustryEntry();
		sports.setIndustryId(106);
		sports.setIndustryName("运动健身全部");
		industryLists.add(sports);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_search:
				enterAgentList();
				// Hides the soft keyboard once the list screen has been started.
				Tools.toHiddenInPut(this,search_input);
				break;
				
			case R.id.cheap_index:
				// The type codes "0", "2" and "1" go unchanged to SpecialProductFragment as the
				// "type" extra.
				enterSpecialProductList("0");
				break;
				
			case R.id.hot_index:
				enterSpecialProductList("2");
				break;
				
			case R.id.agentActive_index:
				enterLocalAgentActive();
				break;
			case R.id.new_index:
				enterSpecialProductList("1");
				
				break;
		}
		
	}
	
	
	/**
	 * Same as the no-argument version, but also sends the industry name and the id as a string
	 * when entry is not null.
	 */
	private void enterAgentList(IndustryEntry entry) {
		agentName = search_input.getText().toString().trim();
		Intent intent = new Intent(AgentSalesFragment.this, AgentListFragment.class);
		intent.putExtra("loccity",locCity);
		intent.putExtra("sorttype", "附近优先");
		intent.putExtra("sortId", "1");
		// TextUtils.isEmpty after trim() means a blank or whitespace-only search sends no
		// "agentname" extra.
		if (!TextUtils.isEmpty(agentName)) {
			intent.putExtra("agentname", agentName);
		}
		if (entry != null) {
			intent.putExtra("selectedInd", entry.getIndustryName());
			intent.putExtra("industryId", String.valueOf(entry.getIndustryId()));
		}
		// The box is cleared after its text has been read, so going back shows an empty search
		// field.
		search_input.setText(null);
		startActivity(intent);
	}
	private void enterSpecialProductList(String salsType) {
		Intent intent = new Intent(AgentSalesFragment.this, SpecialProductFragment.class);
		intent.putExtra("loccity",locCity );
		intent.putExtra("sorttype", "价格低到高");
		intent.putExtra("type", salsType);
		startActivity(intent);
	}
	private void enterLocalAgentActive() {
		Intent intent = new Intent(AgentSalesFragment.this, AgentActiveFragment.class);
		intent.putExtra("loccity",locCity );
		startActivity(intent);
	}
	
	/**
	 * Unfiltered list: the same extras as the industry version, minus "selectedInd" and
	 * "industryId".
	 */
	private void enterAgentList() {
		agentName = search_input.getText().toString().trim();
		Intent intent = new Intent(AgentSalesFragment.this, AgentListFragment.class);
		intent.putExtra("loccity",locCity);
		intent.putExtra("sorttype", "附近优先");
		intent.putExtra("sortId", "1");
		if (!TextUtils.isEmpty(agentName)) {
			intent.putExtra("agentname", agentName);
		}
		search_input.setText(null);
		startActivity(intent);
	}
}
