/*
 * Lets a user book a secretary for a chosen time span: it loads the secretary's hourly fee, photo
 * and speciality from the server, lets the user pick start and end times and the booker's name,
 * and posts an order. The start and end times live as "yyyy-MM-dd HH:mm" text in two TextViews;
 * the pickers write into them, and TimeCount() parses both back to show the total as whole hours
 * times the fee. The fee arrives asynchronously, so a total computed before it loads shows 0 and
 * is recomputed once the details response sets the fee. Paying first checks the name and the order
 * of the times, then shows a progress HUD that both network callbacks look at before they react.
 */
package com.galrabex.HotelSecretary.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.flyco.animation.BaseAnimatorSet;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.galrabex.HotelSecretary.Activity.PhotoWall.PhotoWall_Activity;
import com.galrabex.HotelSecretary.Application.MyApplication;
import com.galrabex.HotelSecretary.BaseActivity;
import com.galrabex.HotelSecretary.R;
import com.galrabex.HotelSecretary.model.CommonReturn_Model;
import com.galrabex.HotelSecretary.model.SecretaryDetails_Model;
import com.galrabex.HotelSecretary.utils.CommonUtils;
import com.galrabex.HotelSecretary.utils.NetUtils;
import com.galrabex.HotelSecretary.widget.CircleImageView;
import com.galrabex.HotelSecretary.widget.LoadIngDialog.SVProgressHUD;
import com.galrabex.HotelSecretary.widget.pickerview.TimePopupWindow;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 功能：秘书服务订单填写类
 */
public class Secretary_WriteOrder_Activity extends BaseActivity implements View.OnClickListener
{
    private NetUtils mHttp;
    private TextView mTv_MoneySum, mTv__StartTime, mTv_EndTime, mTv_PersonName, mTv_secretaryPrice, mtv_Speciality;
    private Button mBtn_PayMoney, mBtn_back;
    private CircleImageView mIv_Photo;
    private BaseAnimatorSet basOut;
    /**
     * Whole hours between start and end, set by each TimeCount() call that parses both times.
     */
    private long mHour;
    /**
     * Dates the two pickers open at; each picker callback replaces its date with the one parsed
     * from the text it just displayed.
     */
    private Date mStartDate, mEndDate;
    /**
     * Hourly fee from the details response; it stays 0 until that response arrives, so earlier
     * totals read "0元".
     */
    private int mPrice;
    /**
     * Intent extras; "secretaryId" is read from here for the details request, the order body and
     * the photo wall.
     */
    private Bundle mBundle;
    private String mNowTime;
    private static boolean isSuccess = false;

    /**
     * The extras and the views must be ready before getSecretaryInfo() runs, because its callback
     * writes into the views and calls TimeCount(), which reads the time TextViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secretary_order);
        initActionBar("订单填写");
        mStartDate = new Date();
        mEndDate = new Date();
        mHttp = new NetUtils();
        mBundle = getIntent().getExtras();//获取秘书Id
        mNowTime = getInitStartTime();
        initView();
        getSecretaryInfo();//获取秘书个人信息
    }

    /**
     * 功能：初始化控件
     */
    private void initView()
    {
        findViewById(R.id.secretaryOrder_PressStartTime).setOnClickListener(this);
        findViewById(R.id.secretaryOrder_PressEndTime).setOnClickListener(this);
        findViewById(R.id.secretaryOrder_PressPerson).setOnClickListener(this);
        findViewById(R.id.secretary_PhotoWall).setOnClickListener(this);
        mBtn_PayMoney = (Button) findViewById(R.id.secretary_order_payMoney);
        mBtn_back = (Button) findViewById(R.id.secretary_order_back);
        mTv_MoneySum = (TextView) findViewById(R.id.pay_moneySum);
        mTv_PersonName = (TextView) findViewById(R.id.secretaryOrder_PersonName);
        mTv_secretaryPrice = (TextView) findViewById(R.id.secretaryOrder_SecretaryPrice);
        mIv_Photo = (CircleImageView) findViewById(R.id.secretaryOrder_PhotoIcon);
        mtv_Speciality = (TextView) findViewById(R.id.secretaryOrder_speciality);
        findViewById(R.id.photoWall_icon).setOnClickListener(this);
        mBtn_PayMoney.setOnClickListener(this);
        mBtn_back.setOnClickListener(this);
        mTv__StartTime = (TextView) findViewById(R.id.secretaryOrder_StartTime);
        mTv_EndTime = (TextView) findViewById(R.id.secretaryOrder_EndTime);
        // Both defaults are one hour apart on ten-minute marks, e.g. at 10:37 the start is 10:50
        // and the end 11:50.
        mTv__StartTime.setText(getInitStartTime());//设置默认开始时间
        mTv_EndTime.setText(getInitEndTime());// 设置默认结束时间
        // Prefills the booker with the stored account name; otherwise the field stays empty and
        // paying is refused until a name is entered.
        if (!TextUtils.isEmpty(MyApplication.getInfo("name")))
        {
            mTv_PersonName.setText(MyApplication.getInfo("name"));
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.secretaryOrder_PressStartTime://点击设置开始时间
            {
                // 时间选择器
                TimePopupWindow pwTime = new TimePopupWindow(this, TimePopupWindow.Type.ALL);
                // The picker opens at mStartDate, which is the current time until a start has been
                // picked.
                pwTime.showAtLocation(mTv__StartTime, Gravity.BOTTOM, 0, 0, mStartDate);
                // 时间选择后回调
                pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener()
                {

                    @Override
                    public void onTimeSelect(Date date)
                    {
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        mTv__StartTime.setText(CommonUtils.getDetailsTime(date));
                        try
                        {
                            // Parsing the displayed text back with the same minute pattern keeps
                            // mStartDate equal to what the TextView shows, so the picker reopens
                            // at that value.
                            mStartDate = df.parse(CommonUtils.getDetailsTime(date));
                        } catch (ParseException e)
                        {
                            e.printStackTrace();
                        }
                        // Recomputes the total from the TextViews just updated; the end date is
                        // not moved, so a start after the end gives "0元".
                        TimeCount();
                    }
                });
            }
            break;
            case R.id.secretaryOrder_PressEndTime://点击设置结束时间
            {
                // 时间选择器
                TimePopupWindow pwTime = new TimePopupWindow(this, TimePopupWindow.Type.ALL);
                pwTime.showAtLocation(mTv_EndTime, Gravity.BOTTOM, 0, 0, mEndDate);
                // 时间选择后回调
                pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener()
                {
                    @Override
                    public void onTimeSelect(Date date)
                    {
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        mTv_EndTime.setText(CommonUtils.getDetailsTime(date));
                        try
                        {
                            mEndDate = df.parse(CommonUtils.getDetailsTime(date));
                        } catch (ParseException e)
                        {
                            e.printStackTrace();
                        }
                        TimeCount();
                    }
                });
            }
            break;
            case R.id.secretaryOrder_PressPerson://点击设置预订人
                AlertDialog dialog = new AlertDialog.Builder(Secretary_WriteOrder_Activity.this).create();
                // The dialog is shown before its window content is replaced, since AlertDialog
                // installs its own layout when first shown and would cover a layout set earlier.
                dialog.show();
                dialog.setCanceledOnTouchOutside(true);
                // Clearing these flags lets the EditText in the custom layout take focus and bring
                // up the keyboard, which AlertDialog otherwise blocks when it has no input views
                // of its own.
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                Window window = dialog.getWindow();
                window.setContentView(R.layout.dialog_input);
                TextView textView = ((TextView) window.findViewById(R.id.personInfo_DialogShowText));
                textView.setText("请输入预订人姓名");
                final EditText ed = ((EditText) window.findViewById(R.id.personInfo_Dialog_Edit));
                // The edit box starts with the current name so the user can correct it instead of
                // retyping.
                if (!TextUtils.isEmpty(mTv_PersonName.getText().toString()))
                {
                    ed.setText(mTv_PersonName.getText().toString());
                }
                window.findViewById(R.id.personInfo_Dialog_ensure).setOnClickListener(
                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // An empty entry keeps the dialog open and leaves the name
                                // unchanged.
                                if (!TextUtils.isEmpty(ed.getText().toString()))
                                {
                                    mTv_PersonName.setText(ed.getText().toString());
                                    dialog.dismiss();
                                }
                            }
                        }

                );
                window.findViewById(R.id.personInfo_Dialog_Cancel).setOnClickListener(
                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                dialog.dismiss();
                            }
                        }

                );
                break;
            case R.id.secretary_order_back://返回
                finish();
                // Called right after finish() so the closing uses the slide animation instead of
                // the default one.
                overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
                break;
            case R.id.secretary_order_payMoney://支付秘书费用
                // Checks run in this order and stop at the first failure, each with its own toast:
                // name present, start not before a freshly computed earliest start, end not before
                // start.
                if (!TextUtils.isEmpty(mTv_PersonName.getText().toString()))
                {
                    // The reference is recomputed on each click, so the start must be no earlier
                    // than the current time plus 20 minutes rounded down to a ten-minute mark.
                    if (TimeCount(mTv__StartTime.getText().toString(), getInitStartTime()))
                    {
                        // Equal times pass, which leads to a 0-hour order with a total of "0元".
                        if (TimeCount(mTv_EndTime.getText().toString(), mTv__StartTime.getText().toString()))
                        {
                            // The HUD is shown before posting because postSecretary()'s callback
                            // only reports a result while the HUD is still showing.
                            SVProgressHUD.show(this);
                            postSecretary();
                        }
                        else
                        {
                            Toast.makeText(Secretary_WriteOrder_Activity.this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
                        }
                    } else
                    {
                        Toast.makeText(Secretary_WriteOrder_Activity.this, "开始时间不能小于预设时间", Toast.LENGTH_SHORT).show();
                    }
                } else
                {
                    Toast.makeText(Secretary_WriteOrder_Activity.this, "预订人姓名不能为空！！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.secretary_PhotoWall://点击查看照片墙Icon
            {
                //跳转显示照片墙页面 不显示添加照片
                Bundle bundle = new Bundle();
                bundle.putBoolean("showAddPhoto", false);
                // Concatenating with "" turns a missing id into the text "null" rather than null.
                bundle.putString("id", mBundle.getString("secretaryId") + "");
                Intent intent = new Intent(Secretary_WriteOrder_Activity.this, PhotoWall_Activity.class);
                intent.putExtras(bundle);
                startActivity_Animin(intent);
            }
            break;
            default:
                break;
        }
    }

    //获取秘书个人信息
    private void getSecretaryInfo()
    {
        SVProgressHUD.show(this);
        // The placeholders _userId and _secretaryId in the template are replaced by the stored
        // user id and the id passed in the extras.
        String url = "http://203.0.113.10:8088/Secretary/secretaryDetail?userId=_userId&secretaryId=_secretaryId".replace("_userId", MyApplication.getInfo("userId")).replace("_secretaryId", mBundle.getString("secretaryId"));
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>()
        {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                // An empty body is treated like a network failure and shows the same error.
                if (TextUtils.isEmpty(responseInfo.result))
                {
                    onFailure(null, null);
                    return;
                }
                SecretaryDetails_Model model = JSON.parseObject(responseInfo.result, SecretaryDetails_Model.class);
                // Status 0 is success; any other status shows the server's detail text in the HUD.
                switch (model.getStatus())
                {
                    case 0:
                        if (SVProgressHUD.isShowing(Secretary_WriteOrder_Activity.this))
                        {
                            SVProgressHUD.dismiss(Secretary_WriteOrder_Activity.this);
                        }
                        List<SecretaryDetails_Model.ListDataEntity> secretaryData = model.getListData();
                        // Only the first entry of the list is used for the fee, photo and
                        // speciality.
                        mPrice = secretaryData.get(0).getConsultFee();
                        mTv_secretaryPrice.setText(secretaryData.get(0).getConsultFee() + "元/小时");
                        // Loads the head icon as RGB_565, at two bytes per pixel, and skips
                        // Picasso's memory cache both for reading and for storing.
                        Picasso.with(Secretary_WriteOrder_Activity.this).load(secretaryData.get(0).getHeadIcon()).config(Bitmap.Config.RGB_565).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(mIv_Photo);
                        mtv_Speciality.setText(secretaryData.get(0).getSpeciality());
                        // Recomputes the total now that mPrice is known, e.g. the default one-hour
                        // span at a fee of 200 shows "200元".
                        TimeCount();
                        break;
                    default:
                        SVProgressHUD.showErrorWithStatus(Secretary_WriteOrder_Activity.this, model.getDetail());
                        break;
                }
            }

            @Override
            public void onFailure(HttpException error, String msg)
            {
                SVProgressHUD.showErrorWithStatus(Secretary_WriteOrder_Activity.this, "网络连接失败");
            }
        });
    }

    /**
     * 计算时间差
     */
    public void TimeCount()
    {
        long hour = 0;
        Date d1 = null, d2 = null;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try
        {
            d1 = df.parse(mTv__StartTime.getText().toString());
            d2 = df.parse(mTv_EndTime.getText().toString());
            // Both times have minute precision, so the difference is a whole number of minutes in
            // milliseconds.
            long diff = d2.getTime() - d1.getTime();//得到两个时间的毫秒数
            // Integer division drops part hours, e.g. 10:50 to 12:40 is 6,600,000 ms, 6,600 s, and
            // so 1 hour.
            hour = diff / (1000) / 3600;//小时数
            mHour = hour;
            // Zero or negative spans show "0元"; otherwise hours times fee, e.g. 3 hours at 150
            // gives "450元".
            if (hour <= 0)
                mTv_MoneySum.setText("0元");
            else
                mTv_MoneySum.setText(hour * mPrice + "元");
        } catch (ParseException e)
        {
            // If either text fails to parse, mHour and the shown total keep their previous values.
            e.printStackTrace();
        }
    }

    /**
     * 预约秘书
     */
    private void postSecretary()
    {
        // The body carries the booker, both times and the total, plus fixed values for fields this
        // screen doesn't ask for.
        RequestParams mParams = new RequestParams();
        mParams.addBodyParameter("userName", "" + mTv_PersonName.getText().toString());
        mParams.addBodyParameter("userId", "" + MyApplication.getInfo("userId"));
        mParams.addBodyParameter("IDCard", "000000200001010000");
        mParams.addBodyParameter("checkInTimeStr", "" + mTv__StartTime.getText().toString());
        mParams.addBodyParameter("leaveTimeStr", "" + mTv_EndTime.getText().toString());
        // The price sent is the displayed total without the unit, e.g. "450元" becomes "450", so it
        // is whatever TimeCount() last showed.
        mParams.addBodyParameter("price", mTv_MoneySum.getText().toString().replace("元", ""));
        mParams.addBodyParameter("roomNum", "1");
        mParams.addBodyParameter("tel", MyApplication.getInfo("mobile"));
        mParams.addBodyParameter("roomTypeId", "1");
        mParams.addBodyParameter("lastReachTimeStr", "14:00");
        mParams.addBodyParameter("orderType", "2");//服务类型：秘书
        mParams.addBodyParameter("secretaryId", mBundle.getString("secretaryId"));
        mHttp.postdata(this, "http://203.0.113.10:8088/Order/addOrder", mParams, new NetUtils.CallBackHttp()
        {
            @Override
            public void handleData(String data)
            {
                CommonReturn_Model model = JSON.parseObject(data, CommonReturn_Model.class);
                switch (model.getStatus())
                {
                    case 0:
                        // Results are only acted on while the HUD from the pay click is still
                        // showing.
                        if (SVProgressHUD.isShowing(Secretary_WriteOrder_Activity.this))
                        {
                            SVProgressHUD.showSuccessWithStatus(Secretary_WriteOrder_Activity.this, "预约成功");
                            // On success the order list is opened before exitApp() is called.
                            startActivity(MyOrder_Activity.class);
                            exitApp();
                        }
                        break;
                    default:
                        if (SVProgressHUD.isShowing(Secretary_WriteOrder_Activity.this))
                        {
                            SVProgressHUD.showErrorWithStatus(Secretary_WriteOrder_Activity.this, model.getDetail());
                        }
                        break;
                }
            }

        });

    }

    /**
     * 比较时间大小 time1 , time2
     */
    public boolean TimeCount(String Time1, String Time2)
    {
        int count = 0;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        try
        {
            // A text that fails to parse leaves its Calendar at the instant getInstance() created
            // it, and the comparison still runs.
            c1.setTime(df.parse(Time1));
            c2.setTime(df.parse(Time2));
        } catch (ParseException e)
        {
            System.err.println("格式不正确");
        }
        // compareTo is negative, zero or positive, so only Time1 earlier than Time2 returns false.
        count = c1.compareTo(c2);
        if (count == 0 || count > 0)
            return true;   //两个时间是"Time1时间晚于或等于Time2"
        else
            return false;    //两个时间是"Time1时间早于Time2"
    }

    /**
     * 获取开始时间+20分钟
     *
     * @return time
     */
    private String getInitStartTime()
    {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar cal = Calendar.getInstance();
        // Twenty minutes ahead of the current time is the earliest start offered and accepted.
        cal.add(Calendar.MINUTE, 20);
        Date date = cal.getTime();
        String time = df.format(date);
        // The fixed-width pattern ends in the last minute digit, which is set to 0 to round down
        // to a ten-minute mark, e.g. 10:57 becomes 10:50.
        return time.substring(0, time.length() - 1) + "0";
    }

    /**
     * 获取结束时间
     *
     * @return 当前时间+1小时20分钟，格式如2012-10-12 10:20
     */
    private String getInitEndTime()
    {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar cal = Calendar.getInstance();
        // Adding 1 hour and 20 minutes and rounding the same way keeps the default end one hour
        // after the default start, e.g. 10:37 gives 11:57 and then 11:50.
        cal.add(Calendar.HOUR, 1);
        cal.add(Calendar.MINUTE, 20);
        Date date = cal.getTime();
        String time = df.format(date);
        return time.substring(0, time.length() - 1) + "0";
    }
}
