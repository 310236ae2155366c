/*
 * Wraps a single location client that starts periodic lookups as soon as the shared instance is
 * created, and relays every location and POI result to listeners. Each result goes first to the
 * single mNearCallback slot and then to every callback in mCallback, in the order they were added.
 * requestLocation and requestPoi ask for an immediate result only once the client reports that it
 * has started; otherwise they return false without making a request.
 */
package com.solrano.message.frame.service;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

public class CLocation
{
    /**
     * This is created on the first getInstance call, and the context passed then is the one the
     * client keeps.
     */
    private static              CLocation       mCLocation                  = null ; 
    private LocationClient                      mLocationClient             = null ;
    private BDLocationListener                  myListener;
    private ILocationCallback                   mNearCallback;
    private List<ILocationCallback>             mCallback                   = null ;
	
    private CLocation(Context context)
    {
        mCallback                           = new ArrayList<ILocationCallback>();
        // The client is built, given its listener and options, and only then started, so it starts
        // with both already in place.
        mLocationClient                     = new LocationClient(context);
        myListener                          = new MyLocationListener();
        
        mLocationClient.registerLocationListener( myListener );    //注册监听函数
        setOption();
        mLocationClient.start();
    }
    
    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static CLocation getInstance(Context context){
        if ( mCLocation != null ) return mCLocation;
        
        mCLocation = new CLocation(context);
        return mCLocation;
    }
    
    /**
     * 主动请求定位。经过本函数发起定位请求，定位结果会以onReceiveLocation/onReceivePoi的方式主动返回。
     * 只有在LocationClientOption的scanSpan设置为0的情况下（一次定位请求后自动停止定位的模式），你需要重新调用本函数发起定位请求才会收到定位结果回调；
     * 反之，你不需要重新发起定位请求，收到的定位结果会按照你设定的scanSpan不断地回调。
     * 本函数调用后，定位结果的返回使用Callback机制，接口与本函数一致，但是无论调取了多少次，返回的结果都会相同，是一个异步执行过程。
     * 定位结果和用户设置的Option有关。本函数在相同LocationClientOption下不建议反复调用，否则发起的定位请求都会得到相同的结果回调数。
     * @return 调用是否成功，成功返回true，失败返回false。
     */
    public boolean requestLocation(){
        if( mLocationClient != null && mLocationClient.isStarted()  ){
            mLocationClient.requestLocation();
            return true ;
        }
        return false ;
    }
    
    /**
     * 主动检索发起周边POI，结果将返回BDLocation的poiList字段内。与requestLocation()在使用上完全一致，请参见requestLocation()的使用注意。
     * 本函数调用后，POI的搜索结果返回使用Callback机制，接口与本函数一致，但是无论调取了多少次，返回的结果都会相同，是一个异步执行过程。
     * 定位结果和用户设置的Option有关。本函数在相同LocationClientOption下不建议反复调用，否则发起的定位请求都会得到相同的结果回调数。
     * @return 调用是否成功，成功返回true，失败返回false。
     */
    public boolean requestPoi(){
        if( mLocationClient != null && mLocationClient.isStarted()  ){
            mLocationClient.requestPoi();
            return true ;
        }
        return false ;
    }

    /**
     * Replaces the option installed by setOption on the running client, including its scan span.
     */
    public void setLocOption( LocationClientOption Location_option ){
        mLocationClient.setLocOption(Location_option);
    }
    
    private void setOption(){
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps( false );      //是否打开GPS
        option.setAddrType( "all" );        //设置返回的位置信息类型   all 是包含地址信息
        option.setCoorType( "bd09ll" );     //设置返回的定位数据的坐标类型  bd09ll是百度经纬度坐标
        // 24*60*60*1000/4 = 21,600,000 ms, which gives one periodic lookup every six hours.
        option.setScanSpan( 24*60*60*1000/4 );       //设置发起定位请求的间隔时间 ms
        option.setPriority(1);       //定位优先级
        mLocationClient.setLocOption(option);
    }
    
    /**
     * 增加监听
     */
    public void addCallback( ILocationCallback callback )
    {
        mCallback.add( callback );
    }

    /**
     * Holds one callback apart from the list: setting a new one replaces the previous one rather
     * than adding to it, and null clears it.
     */
    public void setmNearCallback(ILocationCallback mNearCallback)
    {
        this.mNearCallback = mNearCallback ;
    }
    
    public ILocationCallback getmNearCallback(){
        return this.mNearCallback ;
    }
    /**
     * 移除监听
     */
    public void removeCallback( ILocationCallback callback )
    {
        mCallback.remove( callback );
    }
    
    /**
     * callback receives ordinary location results, and callbackPoi receives the results of POI
     * requests.
     */
    public interface ILocationCallback{
        void callback(BDLocation location);
        void callbackPoi(BDLocation location);
    }

    /**
     * Registered with the client in the constructor, both methods run the same two-stage fan-out
     * for their own result type.
     */
    private class MyLocationListener implements BDLocationListener 
    {
        public MyLocationListener()  {
            
        }
        
        @Override
        public void onReceiveLocation(BDLocation location) 
        {
            if ( mNearCallback != null ){
                mNearCallback.callback(location);
            }
            
            if ( mCallback == null || mCallback.size() == 0 ) return ;
            // The list is walked directly, so a callback must not add or remove callbacks while it
            // is being notified.
            for ( ILocationCallback callback : mCallback ){
                callback.callback(location);
            }
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation)   {
            if ( mNearCallback != null ){
                mNearCallback.callbackPoi(poiLocation);
            }
            
            if ( mCallback == null || mCallback.size() == 0 ) return ;
            for ( ILocationCallback callback : mCallback ){
                callback.callbackPoi(poiLocation);
            }
        }
    }
   
}
