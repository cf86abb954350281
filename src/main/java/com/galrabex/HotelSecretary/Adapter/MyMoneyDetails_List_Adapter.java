/*
 * Shows money-detail records as rows of type, time, counterpart and a signed amount, reusing
 * recycled rows and finding each child view with ViewHolder.get.
 */
package com.galrabex.HotelSecretary.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrabex.HotelSecretary.R;
import com.galrabex.HotelSecretary.model.MyMoneyDetails_ListModel;
import com.galrabex.HotelSecretary.utils.ViewHolder;

import java.util.List;

public class MyMoneyDetails_List_Adapter extends BaseAdapter {

	private Context mContext;
	private List<MyMoneyDetails_ListModel> mListData;
	
	/**
	 * The list is kept by reference, so later changes to it appear only after
	 * notifyDataSetChanged. A null list makes getCount throw.
	 */
	public MyMoneyDetails_List_Adapter( Context mContext, List<MyMoneyDetails_ListModel> mListData ) {
		this.mContext = mContext;
		this.mListData = mListData;
	}
	
	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public MyMoneyDetails_ListModel getItem( int position ) {
		return mListData.get( position );
	}

	@Override
	public long getItemId( int position ) {
		return position;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent ) {
		convertView = ( convertView == null ) ? 
				LayoutInflater.from( mContext ).inflate( R.layout.item_list_mymoneydetail, null ) 
				: convertView;
		
		final MyMoneyDetails_ListModel item = getItem( position );
		
		TextView tv_type = ViewHolder.get( convertView, R.id.moneyDetail_Type );
		TextView tv_time = ViewHolder.get( convertView, R.id.moneyDetail_Time );
		TextView tv_sum = ViewHolder.get( convertView, R.id.moneyDetail_Sum );
		TextView tv_from = ViewHolder.get( convertView, R.id.moneyDetail_beFrom );
		
		tv_type.setText( item.getType() );
		tv_time.setText( item.getTime() );
		tv_from.setText( item.getToFrom() );
		
		// Only the types "充值" (top-up) and "收入" (income) get a "+" prefix, and every other type
		// gets "- ". For example, 50 of type "收入" shows "+50", and 50 of any other type shows "-
		// 50". A null type throws here, because equals is called on it.
		if ( item.getType().equals( "充值" ) || item.getType().equals( "收入" ) ) {
			tv_sum.setText( "+" + item.getMoney() );
		} else {
			tv_sum.setText( "- " + item.getMoney() );
		}
		return convertView;
	}

	
}
