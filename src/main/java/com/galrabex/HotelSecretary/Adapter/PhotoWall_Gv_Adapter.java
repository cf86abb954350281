/*
 * Shows photo-wall entries in a grid, loading each entry's photo URL into a PhotoView with Picasso
 * at the small-photo size. The list can be swapped through setmData, and the caller then needs to
 * call notifyDataSetChanged.
 */
package com.galrabex.HotelSecretary.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.lidroid.xutils.BitmapUtils;
import com.squareup.picasso.Picasso;
import com.galrabex.HotelSecretary.R;
import com.galrabex.HotelSecretary.model.PhotoWall_Model;
import com.galrabex.HotelSecretary.utils.NetUtils;
import com.galrabex.HotelSecretary.utils.ViewHolder;
import com.galrabex.HotelSecretary.widget.photowall.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class PhotoWall_Gv_Adapter extends BaseAdapter {

	private Context mContext;
	
	private List<PhotoWall_Model.ListDataEntity> mData;
	private BitmapUtils mBitmapUtils;
	private NetUtils mHttp;
	
	private ArrayList<String> mPhotos;//图片

	private Boolean isMine;
	
	/**
	 * The constructor creates a BitmapUtils and a NetUtils for each adapter instance. isMine is
	 * stored as a boxed Boolean, and mPhotos starts empty.
	 */
	public PhotoWall_Gv_Adapter( List<PhotoWall_Model.ListDataEntity> mData,Context context,Boolean isMine ) {
		this.mData = mData;
		this.mContext = context;
		
		mBitmapUtils = new BitmapUtils( context );
		mHttp = new NetUtils();
		
		this.isMine = isMine;
		mPhotos = new ArrayList<String>();
	}
	
	public void setmData(List<PhotoWall_Model.ListDataEntity> mData) {
		this.mData = mData;
	}
	@Override
	public int getCount() {
		 // Throws if mData is null, so pass an empty list for an empty wall.
		 return  mData.size() ;
	}
	@Override
	public PhotoWall_Model.ListDataEntity getItem( int position ) {
		return mData.get( position );
	}
	@Override
	public long getItemId( int position ) {
		return position;
	}
	@Override
	public View getView( int position, View convertView, ViewGroup parent ) {
		
		// The model is read before the row is prepared. The order does not matter, because getItem
		// does not touch the views.
		final PhotoWall_Model.ListDataEntity model = getItem( position );
		
		convertView = ( convertView == null ) ?
				LayoutInflater.from( mContext ).inflate( R.layout.item_gv_photowall, null )
				: convertView;
				
		PhotoView iv_ShowPic = ViewHolder.get( convertView, R.id.item_photoShow );
		RelativeLayout layout=ViewHolder.get(convertView, R.id.apply_secretary2_root);
		
		// Each bind starts a new Picasso request, and Picasso cancels any earlier request on the
		// same target, so a recycled cell does not end up showing a stale photo. The photo is
		// decoded as RGB_565, R.drawable.load is shown until it loads, and it is resized to the
		// pixel sizes of the small-photo dimension resources.
		Picasso.with(mContext)
		   .load( model.getPhoto() )
		    .config(Bitmap.Config.RGB_565)
		   .placeholder(R.drawable.load)
		   .resizeDimen(R.dimen.smallPhotoWidth, R.dimen.smallPhotoHeight)
		   .into(iv_ShowPic);
		
		return convertView;
	}

}
