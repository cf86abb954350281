/*
 * Lists nearby hotels with their logo, name, star label, address and price, and opens the hotel
 * detail screen when a row is tapped. Child views are cached in a private static ViewHolder that
 * is stored as the row's tag, so findViewById runs only when a row is first inflated. The
 * constructor changes the defaults of the BitmapUtils it is given, and setmListData swaps the list
 * without notifying.
 */
package com.galrabex.HotelSecretary.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.galrabex.HotelSecretary.Activity.HotelDetailsList_Activity;
import com.galrabex.HotelSecretary.R;
import com.galrabex.HotelSecretary.model.NearByHotel_ListModel;
import com.galrabex.HotelSecretary.utils.ImageViewDealUtils;

import java.util.List;

/**
 * 酒店-酒店列表  -adapter
 *继承BaseAdapter
 */

public class NearbyHotelListAdapter extends BaseAdapter {

	private Context mContent;
	private List<NearByHotel_ListModel.ListDataEntity> mListData;
	private BitmapUtils mBitmapUtils;

	public void setmListData(List<NearByHotel_ListModel.ListDataEntity> mListData) {	
		this.mListData = mListData;
	}
	
	/**
	 * The loading and failure images are set on the caller's own BitmapUtils, so any other code
	 * using that same instance also gets R.drawable.load as its defaults.
	 */
	public NearbyHotelListAdapter( Context context, List<NearByHotel_ListModel.ListDataEntity> listData, BitmapUtils bitmapUtils ) {
		this.mContent = context;
		this.mListData = listData;
		this.mBitmapUtils = bitmapUtils;
		mBitmapUtils.configDefaultLoadFailedImage( R.drawable.load );
		mBitmapUtils.configDefaultLoadingImage( R.drawable.load );
	}
	
	public static final String TAG = "yang";
	
	@Override
	public int getCount() {
		return mListData.size();
	}
	
	@Override
	public NearByHotel_ListModel.ListDataEntity getItem( int position ) {
		return mListData.get( position );
	}
	@Override
	public long getItemId( int position ) {
		return position;
	}
	@Override
	public View getView( final int position, View convertView, ViewGroup parent ) {
		
		ViewHolder viewHolder;
		// A new row is inflated and its views are found once, with the holder kept as the tag. A
		// recycled row gets its holder back from getTag.
		if ( convertView == null ) {
			convertView = LayoutInflater.from(  mContent ).inflate( R.layout.item_list_nearbyhotel, null );
			viewHolder = new ViewHolder();
			
			viewHolder.iv_hotelIcon = ( ImageView ) convertView.findViewById( R.id.list_iv_hotelIcon );
			viewHolder.tv_hotelName = ( TextView ) convertView.findViewById( R.id.list_hotel_name );
			viewHolder.tv_hotelTypeName = ( TextView ) convertView.findViewById( R.id.list_hotel_typeName );
			viewHolder.tv_hotelPrice = ( TextView ) convertView.findViewById( R.id.list_hotel_price );
			viewHolder.tv_hotelAddress = ( TextView ) convertView.findViewById( R.id.list_hotel_addressName );
			viewHolder.root = convertView.findViewById( R.id.hotel_list_root );
			
			convertView.setTag( viewHolder );
		} else {
			viewHolder = ( ViewHolder ) convertView.getTag();
		}

		// Reads the list directly, which is the same as calling getItem(position).
		final NearByHotel_ListModel.ListDataEntity model = mListData.get( position );
		viewHolder.tv_hotelAddress.setText( model.getAddress() );
		viewHolder.tv_hotelName.setText( model.getName()+"" );
		// ".00" is appended to the price text, so a price of 299 shows "299.00".
		viewHolder.tv_hotelPrice.setText( model.getPrice() + ".00" );
		viewHolder.tv_hotelTypeName.setText( model.getStarName() );
		
		// The image callback used here is ImageViewDealUtils, where the other adapters use
		// CustomBitmapLoadCallback.
		mBitmapUtils.display( viewHolder.iv_hotelIcon, model.getLogo(), new ImageViewDealUtils() );
		// The listener is replaced on every bind so a recycled row opens its current hotel. The
		// extras hotelId, hotelName and price all go as strings, the same keys the collection
		// adapter uses for this detail screen.
		viewHolder.root.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View view ) {

				Intent intent = new Intent( mContent,HotelDetailsList_Activity.class );
				Bundle bundle = new Bundle();
				bundle.putString( "hotelId", model.getId() + "" );
				bundle.putString( "hotelName", model.getName() );
				bundle.putString( "price", "" + model.getPrice() );
				intent.putExtras( bundle );
				mContent.startActivity( intent );
			}
		} );

		return convertView;
	}

	/**
	 * Holds the row's child views, filled once when the row is inflated. root is the container
	 * that receives the click.
	 */
	private static class ViewHolder {
		private ImageView iv_hotelIcon;
		private TextView tv_hotelName;
		private TextView tv_hotelTypeName;
		private TextView tv_hotelPrice;
		private TextView tv_hotelAddress;
		
		private View root;
		
	}

}
