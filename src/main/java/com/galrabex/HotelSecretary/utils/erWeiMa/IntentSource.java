/*
 * A plain enum of four constants, with no fields or methods.
 */
package com.galrabex.HotelSecretary.utils.erWeiMa;

enum IntentSource {
	 NATIVE_APP_INTENT,
	 PRODUCT_SEARCH_LINK,
	 ZXING_LINK,
	 NONE
	
}
