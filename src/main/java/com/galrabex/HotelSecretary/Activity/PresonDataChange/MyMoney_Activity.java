/*
 * Shows a pull-to-refresh list of money records, plus a button that opens the withdrawal screen.
 * onCreate calls initData before initView because the adapter built in initView wraps mListData,
 * which must already exist. initData fills the list with 50 identical records built locally, each
 * of 38.5.
 */
package com.galrabex.HotelSecretary.Activity.PresonDataChange;

import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galrabex.HotelSecretary.Adapter.MyMoneyDetails_List_Adapter;
import com.galrabex.HotelSecretary.BaseActivity;
import com.galrabex.HotelSecretary.R;
import com.galrabex.HotelSecretary.model.MyMoneyDetails_ListModel;

import java.util.ArrayList;
import java.util.List;

public class MyMoney_Activity extends BaseActivity implements View.OnClickListener{

	private PullToRefreshListView mListView;
	private List<MyMoneyDetails_ListModel> mListData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymoney);
		initActionBar("我的金额");
		initData();
		initView();
	}
	
	/*
	 * 初始化view
	 * */
	private void initView(){
		mListView = (PullToRefreshListView) findViewById(R.id.list);
		findViewById(R.id.myMoney_TiXian).setOnClickListener(this);
		mListView.setAdapter(new MyMoneyDetails_List_Adapter(this,mListData));
	}
	
	/*
	 * 初始化数据
	 * */
	private List<MyMoneyDetails_ListModel> initData(){
		// Because the list is created only once, a second call would append another 50 records to
		// the same list instead of replacing them.
		if(mListData==null){
			mListData=new ArrayList<MyMoneyDetails_ListModel>();
		}
		for(int i=0;i<50;i++){
			MyMoneyDetails_ListModel model = new MyMoneyDetails_ListModel();
			model.setMoney(38.5);
			model.setTime("2015-05-12 12:08:30");
			model.setType("充值");
			model.setToFrom("来自中国工商银行充值");
			mListData.add(model);
		}
		return mListData;
	}

	/**
	 * Only the myMoney_TiXian button is registered with this listener, so the switch needs just
	 * that one case.
	 */
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		
			case R.id.myMoney_TiXian:
				startActivity(MyMoney_TiXian_Activity.class);
				break;
		}
	}
}
