package com.galrabex.HotelSecretary.Adapter;

/**
 * 
 * 新闻列表Adapter
 *
 */
public class NewsListAdapter {

}
