package com.galrabex.HotelSecretary.utils;

/**
 * 列表图片的加载回调, 与 ImageViewDealUtils 相同
 */
public class CustomBitmapLoadCallback extends ImageViewDealUtils {
}
