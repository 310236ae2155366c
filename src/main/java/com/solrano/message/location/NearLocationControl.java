/*
 * Keeps one app-wide instance that turns CLocation fixes into background location uploads. The
 * constructor gives TimerUtils a main-looper Handler. On message 1 that handler reinstalls this
 * class's near callback, only if none is set, and then asks CLocation for a new fix. Each fix that
 * reaches the callback becomes a LocationBean with string coordinates and is submitted as a
 * SendLocationTask to the shared thread pool. startUpLocation starts the timer, and goToNearList
 * opens the nearby-person list screen.
 */
package com.solrano.message.location;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.solrano.message.frame.service.CLocation;
import com.solrano.message.location.bean.LocationBean;
import com.solrano.message.location.task.SendLocationTask;
import com.solrano.message.location.utils.TimerUtils;
import com.solrano.message.util.MsgThreadUtils;

public class NearLocationControl {
    private Context context;
    private TimerUtils timerUtils;
    /**
     * Created by the first getInstance call, whose Context is kept for the instance's whole life.
     */
    private static NearLocationControl locationControl;

    private NearLocationControl(Context context) {
        this.context = context;
        // With a null context no handler, timer or callback is made, so startUpLocation then does
        // nothing.
        if (this.context != null) {
            Handler hander = new Handler(context.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                    case 1: // 定时器触发，重新定位
                        // The list screen may have replaced or cleared the near callback, and only
                        // a null one is restored here.
                        if (CLocation.getInstance(NearLocationControl.this.context).getmNearCallback() == null) {
                            setLocationCallBack();
                        }
                        CLocation.getInstance(NearLocationControl.this.context).requestLocation();
                        break;
                    }
                }
            };
            timerUtils = new TimerUtils(hander);
            setLocationCallBack();
        }
    }

    /**
     * 发送位置信息
     * 
     * @param locationBean
     */
    public void doSendLocation(LocationBean locationBean) {
        SendLocationTask sendTask = new SendLocationTask(context);
        sendTask.setLocation(locationBean);
        MsgThreadUtils.getInstance().getPool().submit(sendTask);
    }

    public void setLocationCallBack() {
        CLocation.getInstance(context).setmNearCallback(new CLocation.ILocationCallback() {

            @Override
            public void callbackPoi(BDLocation list) {
            }

            @Override
            public void callback(BDLocation mLocation) {
                // Null fixes are dropped, so no upload task is created for them.
                if (mLocation != null) {
                    LocationBean locationBean = new LocationBean();
                    // Coordinates become decimal strings by concatenation, e.g. 31.25 becomes
                    // "31.25".
                    locationBean.latitude = mLocation.getLatitude() + "";
                    locationBean.longitude = mLocation.getLongitude() + "";
                    doSendLocation(locationBean);
                }
            }
        });
    }

    public static NearLocationControl getInstance(Context context) {
        // Later calls ignore their context argument and return the first instance.
        if (locationControl == null) {
            locationControl = new NearLocationControl(context);
        }
        return locationControl;
    }

    /**
     * 启动定时定位的定时器
     */
    public void startUpLocation() {
        if (timerUtils != null) {
            timerUtils.startTask();
        }
    }

    public boolean goToNearList() {
        if (context != null) {
            try {
                Intent intent = new Intent(context, NearPersonListAct.class);
                // NEW_TASK is required when the stored context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
