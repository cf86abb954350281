package com.galrabex.HotelSecretary.Activity;

import com.galrabex.HotelSecretary.BaseActivity;

/**
 *
 * @remark 资讯平台
 *
 */
public class NewsPlatform_Activity extends BaseActivity {
}
