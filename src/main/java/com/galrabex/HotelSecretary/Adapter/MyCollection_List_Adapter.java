/*
 * Binds the user's collection entries to list rows, showing either a hotel layout or a secretary
 * layout for each entry according to its order type. Tapping the row root opens the matching
 * detail screen for that entry. The caller supplies the list, the context and the BitmapUtils.
 * getView reuses recycled rows and finds each child view with ViewHolder.get, so every bind must
 * set all the state that differs between the two layouts.
 */
package com.galrabex.HotelSecretary.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.galrabex.HotelSecretary.Activity.HotelDetailsList_Activity;
import com.galrabex.HotelSecretary.Activity.SecretaryDetail_Activity;
import com.galrabex.HotelSecretary.R;
import com.galrabex.HotelSecretary.model.MyCollection_Model;
import com.galrabex.HotelSecretary.utils.CustomBitmapLoadCallback;
import com.galrabex.HotelSecretary.utils.ViewHolder;

import java.util.List;

/**
 * 个人中心---我的收藏 	列表适配器
 *继承BaseAdapter
 */
public class MyCollection_List_Adapter extends BaseAdapter {

	private List<MyCollection_Model.ListDataEntity> mListData;
	private Context mContext;
	private BitmapUtils bitmapUtils;
	
	/**
	 * Only the list reference is swapped and notifyDataSetChanged is not called, so the caller
	 * must call it for the list view to redraw.
	 */
	public void setmListData(List<MyCollection_Model.ListDataEntity> mListData) {
		this.mListData = mListData;
	}

	/**
	 * The BitmapUtils is used with whatever defaults the caller gave it. mContext is used to
	 * inflate rows and start activities, and the secretary click also casts it to Activity.
	 */
	public MyCollection_List_Adapter( List<MyCollection_Model.ListDataEntity> mListData, Context mContext,BitmapUtils bitmapUtils ) {
		this.mListData = mListData;
		this.mContext = mContext;
		this.bitmapUtils = bitmapUtils;
	}

	@Override
	public int getCount() {
		// A null list makes this throw, so pass an empty list when there is nothing to show.
		return mListData.size();
	}

	@Override
	public MyCollection_Model.ListDataEntity getItem( int position ) {
		return mListData.get( position );
	}

	@Override
	public long getItemId( int position ) {
		return position;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent ) {
		
		// A recycled row is reused as is, and a new row is inflated only when the list view has
		// none to offer.
		convertView = ( convertView == null ) ? 
				LayoutInflater.from( mContext ).inflate( R.layout.item_list_mycollection, null )
				:convertView;

		final MyCollection_Model.ListDataEntity model = getItem( position );
		
		ImageView iv_hotelIcon = ViewHolder.get( convertView, R.id.myCollection_HotelIcon );
		ImageView iv_secretaryIcon = ViewHolder.get( convertView, R.id.myCollection_SecretaryIcon );
		ImageView iv_SecretarySex = ViewHolder.get( convertView, R.id.myCollection_SecretarySex );
		
		TextView tv_name = ViewHolder.get( convertView, R.id.myCollection_serverName );
		TextView tv_hotelType = ViewHolder.get( convertView, R.id.myCollection_hotelType );
		TextView tv_hotelAddress = ViewHolder.get( convertView, R.id.myCollection_HotelAddress );
		TextView tv_secretarySpeciality = ViewHolder.get( convertView, R.id.myCollection_SecretarySpeciality );
		TextView tv_price = ViewHolder.get( convertView, R.id.myCollection_price );
		
		LinearLayout ll_showHotel = ViewHolder.get( convertView, R.id.myCollection_hotelShow );
		LinearLayout ll_showSecretary = ViewHolder.get( convertView, R.id.myCollection_SecretaryShow );
		LinearLayout ll_MyCollectionRoot = ViewHolder.get( convertView, R.id.myCollection_root );
		
		// Order type 1 selects the hotel block and 2 selects the secretary block. Any other value
		// goes to default and changes nothing, so that row keeps the visibility, texts and click
		// listener of whatever entry it last showed.
		switch ( model.getOrderType() ) {
		case 1://酒店
			ll_showSecretary.setVisibility( View.GONE );
			ll_showHotel.setVisibility( View.VISIBLE );
			tv_price.setVisibility( View.VISIBLE );
			
			tv_name.setText( model.getName() );
			bitmapUtils.display( iv_hotelIcon, model.getLogo(), new CustomBitmapLoadCallback() );
			tv_hotelAddress.setText( model.getDetail() );//酒店--订单详情用-- 位置
			tv_hotelType.setText( model.getStarName() );
			
			tv_price.setText("¥ "+ model.getPrice() );
			
			// The listener is set again on every bind, so a recycled row opens the entry it shows
			// now and not the one it showed before. All extras are strings: an objectId of 12 is
			// sent as hotelId "12", with the name and the price as text.
			ll_MyCollectionRoot.setOnClickListener( new View.OnClickListener() {
				
				@Override
				public void onClick( View v ) {
					
					Bundle bundle = new Bundle();
					bundle.putString( "hotelId", ""+model.getObjectId() );
					bundle.putString( "hotelName", model.getName() );
					bundle.putString( "price", String.valueOf(model.getPrice()) );
					Intent intent = new Intent( mContext, HotelDetailsList_Activity.class );
					intent.putExtras( bundle );
					mContext.startActivity( intent );
				}
			} );
			
			break;
		case 2://助理
			ll_showHotel.setVisibility( View.GONE );
			ll_showSecretary.setVisibility( View.VISIBLE );
			// The hotel branch makes the price view visible again, so hiding it here only lasts
			// while the row shows a secretary.
			tv_price.setVisibility( View.GONE );
			
			
			bitmapUtils.display( iv_hotelIcon, model.getLogo(), new CustomBitmapLoadCallback() );
			tv_name.setText( model.getName() );
			tv_secretarySpeciality.setText( model.getDetail() );
			tv_price.setText( model.getPrice()+"" );//助理--订单详情用 -标签
			
			// The sex value is compared as a string, so only "1" picks the male icon. Any other
			// value, null included, picks the female icon.
			if ( "1".equals( model.getSex() ) ) {//性别
				iv_SecretarySex.setImageResource( R.drawable.secretary_sex_man );
			}else{
				iv_SecretarySex.setImageResource( R.drawable.secretart_sex_woman );
			}
			
			// The extras are secretaryId and userId, both converted with string concatenation. The
			// slide animation pair is applied right after startActivity, and the cast needs
			// mContext to be an Activity, otherwise it throws ClassCastException.
			ll_MyCollectionRoot.setOnClickListener( new View.OnClickListener() {
				
				@Override
				public void onClick( View v ) {
					
					Bundle bundle = new Bundle();
					bundle.putString( "secretaryId", ""+model.getObjectId() );
					bundle.putString( "userId", ""+model.getUserId() );
					
					Intent intent = new Intent( mContext, SecretaryDetail_Activity.class );
					intent.putExtras( bundle );
					mContext.startActivity( intent );
					((Activity)mContext).overridePendingTransition( R.anim.activity_left_in, R.anim.activity_right_out );
				}
			} );
			
			
			break;

		// Unknown order types leave the row untouched.
		default:
			break;
		}
		
		
		
		
		return convertView;
	}

	
}
