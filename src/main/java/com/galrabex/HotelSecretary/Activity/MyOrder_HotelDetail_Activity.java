/*
 * Shows one hotel order's details and lets the user cancel that order. The order comes from a GET
 * request built from the launching intent's extras. onCreate keeps those extras in mBundle, binds
 * the views, loads the data and wires the cancel control; onStart attaches a pull-to-refresh
 * listener that runs the same load. Cancelling goes through a confirmation dialog and then a POST
 * through NetUtils. On success it reloads the details, sets the shared
 * ConstantUtils.changeOrderState flag to 1 and hides the cancel control.
 */
package com.galrabex.HotelSecretary.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.galrabex.HotelSecretary.BaseActivity;
import com.galrabex.HotelSecretary.R;
import com.galrabex.HotelSecretary.model.CheckOrder_Model;
import com.galrabex.HotelSecretary.model.CommonReturn_Model;
import com.galrabex.HotelSecretary.utils.CommonUtils;
import com.galrabex.HotelSecretary.utils.ConstantUtils;
import com.galrabex.HotelSecretary.utils.NetUtils;
import com.galrabex.HotelSecretary.widget.LoadIngDialog.SVProgressHUD;

import java.util.List;

public class MyOrder_HotelDetail_Activity extends BaseActivity{
    private NetUtils mNetUtils;
    private TextView mTv_RoomNum;
    private TextView mTv_RoomType;
    private TextView mTv_HotelName;
    private TextView mTv_Price;
    private TextView mTv_State;
    private TextView mTv_Time;
    private TextView mTv_lastTime;
    private TextView mTv_OrderId;
    private TextView mTv_Deleted;
    /**
     * Intent extras read by initView (OrderType), getUrl (orderId, roomId) and OrderCancel
     * (orderId).
     */
    private Bundle mBundle;
    private PullToRefreshScrollView mRefresh;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_myorder_hoteldetail);
        initActionBar("订单详情");
        mNetUtils=new NetUtils();
        // Must be assigned before initView and getData, since both read mBundle.
        mBundle=getIntent().getExtras();
        initView();
        getData();
          mTv_Deleted.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  cancelDialog();
              }
          });
    }

    private void initView() {
        mTv_RoomNum = (TextView) findViewById(R.id.HotelOrder_RoomNum);
        mTv_RoomType = (TextView) findViewById(R.id.HotelOrder_RoomType);
        mTv_HotelName= (TextView) findViewById(R.id.HotelOrder_HotelName);
        mTv_Price= (TextView) findViewById(R.id.HotelOrder_Price);
        mTv_State= (TextView) findViewById(R.id.HotelOrder_State);
        mTv_Time= (TextView) findViewById(R.id.HotelOrder_Time);
        mTv_lastTime= (TextView) findViewById(R.id.HotelOrder_LastTime);
        mTv_OrderId= (TextView) findViewById(R.id.HotelOrder_OrderNum);
        mTv_Deleted= (TextView) findViewById(R.id.myOrder_DeleteOrder);
        mRefresh = (PullToRefreshScrollView) findViewById(R.id.order_hotelRefresh);
        // Hides the cancel control when OrderType matches either of the two listed status strings.
        // TextUtils.equals returns false when only one side is null, so a missing OrderType extra
        // leaves the control visible.
        if (TextUtils.equals(mBundle.getString("OrderType"),"已过期")||TextUtils.equals(mBundle.getString("OrderType"),"已取消")){
            mTv_Deleted.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        //设置下拉刷新数据时的监听
        mRefresh.setOnRefreshListener(
                new PullToRefreshBase.OnRefreshListener<ScrollView>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // Stamps the pull header with the current time before reloading, so the
                        // label shows when this refresh began.
                        String time = CommonUtils.getStringDate();
                        refreshView.setLastUpdatedLabel(
                                "上次刷新时间：" + time);
                        // The refresh indicator is stopped inside getData's callbacks, on both
                        // success and failure.
                        getData();
                    }

                });
    }

    private void getData() {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, getUrl(),
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // An empty body skips parsing but still falls through to onRefreshComplete
                        // below.
                        if (!TextUtils.isEmpty(responseInfo.result)) {
                            CheckOrder_Model checkOrder_model = JSON.parseObject(responseInfo.result, CheckOrder_Model.class);
                            // Only status 0 updates the views; any other status keeps whatever
                            // text is already shown.
                            if(checkOrder_model.getStatus()==0){
                                List<CheckOrder_Model.ListDataEntity> OrderInfo = checkOrder_model
                                        .getListData();
                                // Only the first entry of the returned list is displayed.
                                mTv_HotelName.setText(OrderInfo.get(0).getHotelName());
                                // Numbers are concatenated with an empty string because
                                // TextView.setText(int) would treat the value as a string resource
                                // id, not as text.
                                mTv_RoomNum.setText(OrderInfo.get(0).getRoomNum()+"");
                                mTv_Price.setText(OrderInfo.get(0).getPrice()+"");
                                mTv_State.setText(OrderInfo.get(0).getState());
                                mTv_RoomType.setText(OrderInfo.get(0).getRoomStyle());
                                mTv_Time.setText(OrderInfo.get(0).getCheckInTimeStr());
                                mTv_lastTime.setText(OrderInfo.get(0).getLastReachTimeStr());
                                mTv_OrderId.setText(OrderInfo.get(0).getId()+"");
                            }
                        }
                        // Runs whether or not the views were updated, so a pull-to-refresh never
                        // stays spinning after a response.
                        mRefresh.onRefreshComplete();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A network failure also ends the refresh and only shows a toast, keeping
                        // the old details on screen.
                        mRefresh.onRefreshComplete();
                        Toast.makeText(MyOrder_HotelDetail_Activity.this,"网络连接失败",Toast.LENGTH_SHORT).show();
                    }
                });

    }

    // Fills the order and room type ids into the query template
    private String getUrl() {
        // The roomId extra fills the roomTypeId parameter. For example, orderId "12" and roomId
        // "3" give ...orderId=12&roomTypeId=3.
        return "http://203.0.113.10:8088/Order/getOrderInfo?orderId=_orderId&roomTypeId=_roomTypeId".replace("_orderId", mBundle.getString("orderId"))
                .replace("_roomTypeId", mBundle.getString("roomId"));
    }

    private void cancelDialog(){
        android.app.AlertDialog.Builder logoutDialog = new android.app.AlertDialog.Builder(this);
        logoutDialog.setMessage("确定取消订单？");
        // Back or an outside touch dismisses the dialog without sending any request.
        logoutDialog.setCancelable(true);
        logoutDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The cancel request is started first and the progress HUD shown right after. The
                // success branch in handleData checks that this HUD is still showing.
                OrderCancel();
                SVProgressHUD.show(MyOrder_HotelDetail_Activity.this);
            }
        });
        logoutDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });
        logoutDialog.show();

    }

    private void OrderCancel() {
        RequestParams params = new RequestParams();
        // The order id is sent as a form body parameter of the POST.
        params.addBodyParameter("orderId",mBundle.getString("orderId"));
        mNetUtils.postdata(MyOrder_HotelDetail_Activity.this, "http://203.0.113.10:8088/Order/cancelOrder", params, new NetUtils.CallBackHttp() {

            @Override
            public void handleData(String data) {
                if (!TextUtils.isEmpty(data)) {
                    CommonReturn_Model commonReturn_model = JSON.parseObject(data, CommonReturn_Model.class);
                    // Status 0 is the success case; any other status falls to the error HUD below.
                    if (commonReturn_model.getStatus() == 0) {
                        // The success steps run only while the HUD is still showing. If it has
                        // already been dismissed, the details are not reloaded and the control
                        // stays visible.
                        if (SVProgressHUD.isShowing(MyOrder_HotelDetail_Activity.this)) {
                            SVProgressHUD.showSuccessWithStatus(MyOrder_HotelDetail_Activity.this, commonReturn_model.getDetail());
                            // Reloads the details so the state field reflects the cancellation.
                            getData();
                            // Sets the shared static flag to 1 so other code reading
                            // ConstantUtils.changeOrderState sees that an order changed.
                            ConstantUtils.changeOrderState=1;
                            // Hides the cancel control so the same order cannot be cancelled again
                            // from this screen.
                            mTv_Deleted.setVisibility(View.GONE);
                       }
                    }
                    else{
                        // Shows the server's detail text as the error message.
                        SVProgressHUD.showErrorWithStatus(MyOrder_HotelDetail_Activity.this, commonReturn_model.getDetail());
                    }

                }
            }
        });
    }
}
