/*
 * Renders the user's trip orders as list rows, choosing the layout by order type: 2 is a secretary
 * order, 3 is a boss order, and every other value is treated as a hotel order. Each branch turns
 * on only the icons it needs, fills the texts and sets a click listener. That listener opens that
 * order's detail screen with orderId and roomId as string extras. Unlike the collection adapter,
 * this class builds and configures its own BitmapUtils from the context. setmListData swaps the
 * list without notifying the view.
 */
package com.galrabex.HotelSecretary.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.galrabex.HotelSecretary.Activity.MyOrder_HotelDetail_Activity;
import com.galrabex.HotelSecretary.Activity.MyOrder_SecretaryDetails_Activity;
import com.galrabex.HotelSecretary.Activity.Secretary_OrderDetails_Boss_Activity;
import com.galrabex.HotelSecretary.R;
import com.galrabex.HotelSecretary.model.MyOrderList_Model;
import com.galrabex.HotelSecretary.utils.CommonUtils;
import com.galrabex.HotelSecretary.utils.CustomBitmapLoadCallback;
import com.galrabex.HotelSecretary.utils.ViewHolder;

import java.util.List;

/**
 * 我的行程 Adapter
 */
public class MyOrderListAdapter extends BaseAdapter {

	private List<MyOrderList_Model.ListDataEntity> mListData;
	private Context mContext;
	private BitmapUtils bitmapUtils;
	
	public void setmListData(List<MyOrderList_Model.ListDataEntity> mListData) {
		this.mListData = mListData;
	}

	/**
	 * Each adapter gets its own BitmapUtils. R.drawable.load is shown both while loading and on
	 * failure. Decoding is capped at 200x200. RGB_565 uses 2 bytes per pixel instead of the 4 of
	 * ARGB_8888, which halves bitmap memory.
	 */
	public MyOrderListAdapter( List<MyOrderList_Model.ListDataEntity> mListData,Context mContext ) {
		this.mListData = mListData;
		this.mContext = mContext;
		bitmapUtils = new BitmapUtils( mContext );
		bitmapUtils.configDefaultLoadingImage( R.drawable.load );
		bitmapUtils.configDefaultLoadFailedImage( R.drawable.load );
		bitmapUtils.configDefaultBitmapMaxSize( 200, 200 );
		bitmapUtils.configDefaultBitmapConfig( Bitmap.Config.RGB_565 );
		
	}

	@Override
	public int getCount() {
		// Throws if the list is null, so give the adapter an empty list instead.
		return mListData.size();
	}

	@Override
	public MyOrderList_Model.ListDataEntity getItem( int position ) {
		return mListData.get( position );
	}

	@Override
	public long getItemId( int position ) {
		return position;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent ) {
		
		convertView = ( convertView == null ) ? 
				LayoutInflater.from( mContext ).inflate( R.layout.item_list_myorder, null ) 
				: convertView;
				
		final MyOrderList_Model.ListDataEntity model = getItem( position );		
		
		LinearLayout ll_root = ViewHolder.get( convertView, R.id.myOrder_root );
		
		ImageView iv_secretary = ViewHolder.get( convertView, R.id.myOrder_secretaryIcon );
		ImageView iv_hotelIcon = ViewHolder.get( convertView, R.id.myOrder_hotelIcon );
		ImageView iv_sex = ViewHolder.get( convertView, R.id.myOrder_secretarySex );
		
		TextView tv_serverName = ViewHolder.get( convertView, R.id.myOrder_severName );
		TextView tv_startTime = ViewHolder.get( convertView, R.id.myOrder_startTime );
		TextView tv_endTime = ViewHolder.get( convertView, R.id.myOrder_endTime );
		TextView tv_serverType = ViewHolder.get( convertView, R.id.myOrder_serverType );
		TextView tv_serverState = ViewHolder.get( convertView, R.id.myOrder_serverState );
		TextView tv_payMoney = ViewHolder.get( convertView, R.id.myOrder_payMoney );
		//初始化布局
		iv_hotelIcon.setVisibility( View.GONE );
		// All three icons are hidden before branching, so a recycled row that last showed another
		// order type keeps none of its old icons.
		iv_secretary.setVisibility( View.GONE );
		iv_sex.setVisibility( View.GONE );
		
		if ( model.getOrderType() == 2) {//助理 
			// Secretary orders show the avatar and sex icon, hide the amount and show the start
			// and end strings as received.
			iv_sex.setVisibility( View.VISIBLE );
			iv_secretary.setVisibility( View.VISIBLE );
			
			bitmapUtils.display( iv_secretary, model.getLogo(), new CustomBitmapLoadCallback() );
			tv_serverName.setText( model.getName() );
			tv_startTime.setText( "开始："+model.getStartTimeStr() );
			tv_endTime.setText( "结束："+model.getEndTimeStr() );
			tv_serverType.setText( "【秘书】" );
			tv_serverState.setText( model.getStateName() );
			tv_payMoney.setVisibility( View.GONE );
			
			// Sex is an int here: 1 picks the male icon and any other value picks the female icon.
			if ( model.getSex() == 1 ) {
				iv_sex.setImageResource( R.drawable.secretary_sex_man );
			}else {
				iv_sex.setImageResource( R.drawable.secretart_sex_woman );
			}
			
			// The listener is rebuilt on every bind so it captures this row's model. An id of 305
			// is sent as orderId "305".
			ll_root.setOnClickListener( new View.OnClickListener() {
				
				@Override
				public void onClick( View view ) {
					Intent intent = new Intent( mContext, MyOrder_SecretaryDetails_Activity.class );
					Bundle bundle = new Bundle();
					bundle.putString( "orderId", model.getId()+"" );
					bundle.putString( "roomId", model.getRoomTypeId()+"" );
					intent.putExtras( bundle );
					mContext.startActivity( intent );
				}
			} );
			
		} else if ( model.getOrderType() == 3 ){ // Boss
			
			// Boss orders are bound the same way as secretary orders and differ only in the 【Boss】
			// label and the detail screen they open.
			tv_payMoney.setVisibility( View.GONE );
			iv_sex.setVisibility( View.VISIBLE );
			iv_secretary.setVisibility( View.VISIBLE );
			
			bitmapUtils.display( iv_secretary, model.getLogo(), new CustomBitmapLoadCallback() );
			tv_serverName.setText( model.getName() );
			tv_startTime.setText( "开始："+model.getStartTimeStr() );
			tv_endTime.setText( "结束："+model.getEndTimeStr() );
			tv_serverType.setText( "【Boss】" );
			tv_serverState.setText( model.getStateName() );
			
			if ( model.getSex() == 1 ) {
				iv_sex.setImageResource( R.drawable.secretary_sex_man );
			}else {
				iv_sex.setImageResource( R.drawable.secretart_sex_woman );
			}
			
			ll_root.setOnClickListener( new View.OnClickListener() {
				
				@Override
				public void onClick( View view ) {
					Intent intent = new Intent( mContext, Secretary_OrderDetails_Boss_Activity.class );
					Bundle bundle = new Bundle();
					bundle.putString( "orderId", model.getId()+"" );
					bundle.putString( "roomId", model.getRoomTypeId()+"" );
					intent.putExtras( bundle );
					mContext.startActivity( intent );
				}
			} );
		} else {//酒店 
			
			// This branch also takes order type 1 and any unexpected type. The amount view is made
			// visible again because the other branches hide it on rows that may be recycled into
			// this one.
			iv_hotelIcon.setVisibility( View.VISIBLE );
			tv_payMoney.setVisibility( View.VISIBLE );
			
			bitmapUtils.display( iv_hotelIcon, model.getLogo(), new CustomBitmapLoadCallback() );
			
			tv_serverName.setText( model.getName() );
			// Unlike the secretary and boss branches, hotel check-in and check-out times go
			// through CommonUtils.StringChangeTime before display.
			tv_startTime.setText( "入住："+CommonUtils.StringChangeTime( model.getStartTimeStr() ) );
			tv_endTime.setText( "离店："+CommonUtils.StringChangeTime( model.getEndTimeStr() ) );
			tv_serverType.setText( "【酒店】" );
			tv_serverState.setText( model.getStateName() );
			// Shows a full-width yen sign, a space, then the String.valueOf form of the price.
			tv_payMoney.setText( "￥ "+String.valueOf( model.getPrice() ) );
			
			ll_root.setOnClickListener( new View.OnClickListener() {
				
				@Override
				public void onClick( View view ) {
					Bundle bundle = new Bundle();
					bundle.putString( "orderId", model.getId()+"" );
					bundle.putString( "roomId", model.getRoomTypeId()+"" );
					// Besides orderId and roomId, the hotel detail screen receives the state name
					// under the key "OrderType".
					bundle.putString( "OrderType", model.getStateName() );
					Intent intent = new Intent( mContext, MyOrder_HotelDetail_Activity.class );
					intent.putExtras( bundle );
					mContext.startActivity( intent );
				}
			} );
		}
		
		
		
		
		return convertView;
	}

	
}
