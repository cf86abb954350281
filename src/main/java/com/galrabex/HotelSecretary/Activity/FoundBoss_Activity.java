/*
 * Shows either a list fragment or a map fragment in one content container, with tab icons and
 * underlines marking the active choice. onCreate initializes the Baidu map SDK, stores
 * "changeActivity" as "2" in the application, wires the click handlers and opens the list view.
 * chooseFragment resets both tabs, hides any existing fragments, then adds or shows the chosen one
 * in a single committed transaction.
 */
package com.galrabex.HotelSecretary.Activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.SDKInitializer;
import com.galrabex.HotelSecretary.Application.MyApplication;
import com.galrabex.HotelSecretary.BaseActivity;
import com.galrabex.HotelSecretary.Fragment.FoundBossMapFragment;
import com.galrabex.HotelSecretary.Fragment.FoundBoss_ListFragment;
import com.galrabex.HotelSecretary.R;
import com.galrabex.HotelSecretary.widget.Dialog_ChangeNormal;

public class FoundBoss_Activity extends BaseActivity implements View.OnClickListener{
	private MyApplication app;
	private FragmentManager manager;
	private FoundBoss_ListFragment mListFragment;
	private FoundBossMapFragment mMapFragment;
	
	//经纬度
	public Double longitude,latitude;
	
	private ImageView  mIv_map, mIv_List;
	private View mLine_map,mLine_list;
	/**
	 * Static reference set in onCreate, so it points to the most recently created instance of this
	 * activity.
	 */
	public static FoundBoss_Activity instance;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView and before any fragment is built, since the Baidu SDK must be
		// initialized before its map components are used.
		SDKInitializer.initialize(getApplicationContext());
		instance = this;
		setContentView(R.layout.activity_foundboss);
		app = (MyApplication) getApplication();
		app.saveInfo("changeActivity", "2");
		initActionBar("寻找Boss");
		initView();
		chooseFragment(R.id.FoundBoss_List);
	}

	private void initView() {
		mIv_map = (ImageView) findViewById(R.id.FoundBoss_Map_iv);
		mIv_List = (ImageView) findViewById(R.id.FoundBoss_List_iv);
		mLine_list = findViewById(R.id.line_list);
		mLine_map = findViewById(R.id.line_map);
		findViewById(R.id.FoundBoss_changeNormal).setOnClickListener(this);
		findViewById(R.id.FoundBoss_List).setOnClickListener(this);
		findViewById(R.id.FoundBoss_Map).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.FoundBoss_changeNormal:
			Dialog_ChangeNormal dialog = new Dialog_ChangeNormal(this);
			dialog.show();
			// The dialog cannot be dismissed by touching outside it.
			dialog.setCanceledOnTouchOutside(false);
			break;
		// 列表按钮 点击事件
		case R.id.FoundBoss_List:
			chooseFragment(R.id.FoundBoss_List);
			break;
		// 地图按钮 点击事件
		case R.id.FoundBoss_Map:
			chooseFragment(R.id.FoundBoss_Map);
			break;

		default:
			break;
		}
	}

	public void chooseFragment(int index) {
		manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// Resetting indicators and hiding every fragment first leaves only the chosen tab
		// highlighted and one fragment visible.
		clearSelect();
		hideFragment(transaction);
		// 判断点击事件，给按钮下划线和图片进行加深
		switch (index) {
		case R.id.FoundBoss_List:
			mLine_list.setVisibility(View.VISIBLE);
			mIv_List.setImageResource(R.drawable.hotel_list_icon_press);
			// The first selection creates and adds the fragment; later selections show the kept
			// instance, so it is built at most once.
			if (mListFragment == null) {
				mListFragment = new FoundBoss_ListFragment();
				transaction.add(R.id.FoundBoss_Content, mListFragment);
			} else {
				transaction.show(mListFragment);
			}
			break;
		case R.id.FoundBoss_Map:
			mLine_map.setVisibility(View.VISIBLE);
			mIv_map.setImageResource(R.drawable.hotel_map_icon_press);
			if (mMapFragment == null) {
				mMapFragment = new FoundBossMapFragment();
				transaction.add(R.id.FoundBoss_Content, mMapFragment);
			} else {
				transaction.show(mMapFragment);
			}
			break;
		// An unknown id commits a transaction that leaves both fragments hidden and both tabs
		// unhighlighted.
		default:
			break;
		}

		transaction.commit();
	}

	/**
	 * The null checks are needed because each fragment is only created when its tab is first
	 * chosen.
	 */
	public void hideFragment(FragmentTransaction transaction) {
		if (mMapFragment != null) {
			transaction.hide(mMapFragment);
		}
		if (mListFragment != null) {
			transaction.hide(mListFragment);
		}
	}

	public void clearSelect() {
		mIv_List.setImageResource(R.drawable.hotel_list_icon_normal);
		mIv_map.setImageResource(R.drawable.hotel_map_icon_normal);
		mLine_list.setVisibility(View.GONE);
		mLine_map.setVisibility(View.GONE);
	}
}
