package com.galrabex.HotelSecretary.utils;

import android.widget.Toast;

/**
 * 界面之间传递的状态标记
 */
public class ConstantUtils {

    // 1: 启动后检查一次新版本
    public static int UpDateVersion;
    // 0: 已退出登录
    public static int isLogIn;
    // 1: 个人信息(头像,昵称等)已修改, 需要刷新
    public static int ChangePhotoId;
    // 1: 修改密码后登录, 3: 推送更改了订单
    public static int isChangeWord;
    // 1: 手机号已修改, 2: 照片墙选择图片中
    public static int changePhone;
    // 1: 订单状态已改变, 订单列表需要刷新
    public static int changeOrderState;
    // 1: 收藏已改变, 收藏列表需要刷新
    public static int changeCollection;

    // 提示的显示时长
    public static final int TOAST_TIME = Toast.LENGTH_SHORT;
}
