/*
 * Photo grid adapter for the secretary application's second step: it reuses PhotoWall_Gv_Adapter
 * unchanged, passing true as the third constructor argument.
 */
package com.galrabex.HotelSecretary.Adapter;

import android.content.Context;

import com.galrabex.HotelSecretary.model.PhotoWall_Model;

import java.util.List;

/**
 * 秘书申请第二步: 申请人自己已上传的照片(与照片墙同样显示)
 */
public class ApplySecretary_Gv_Adapter extends PhotoWall_Gv_Adapter {

	public ApplySecretary_Gv_Adapter( List<PhotoWall_Model.ListDataEntity> mData,Context context ) {
		super( mData, context, true );
	}
}
