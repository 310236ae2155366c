/*
 * Stand-in for the Baidu location SDK's LocationClient (com.baidu.location), which can't be had
 * here: there is no positioning service. It reports the location that the run sets through the
 * system properties stub.location ("latitude,longitude"), stub.location.addr, stub.location.province,
 * stub.location.city and stub.location.district. With no stub.location set there is no fix and
 * nothing is reported. Listeners are called on the main thread, as the SDK does.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	/**
	 * The context is ignored and no location service is bound, unlike the SDK's client.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/**
	 * The option is only stored, so a scan interval brings no repeated fixes as it does in the
	 * SDK; a fix comes only from start or a request.
	 */
	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public int requestLocation() {
		return deliver(false);
	}

	public int requestPoi() {
		return deliver(true);
	}

	private int deliver(final boolean poi) {
		final BDLocation location = current();
		if (!started || location == null) {
			return 1;
		}
		handler.post(new Runnable() {
			public void run() {
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					if (poi) {
						l.onReceivePoi(location);
					} else {
						l.onReceiveLocation(location);
					}
				}
			}
		});
		return 0;
	}

	/** The location the run set, or null. */
	static BDLocation current() {
		String latlng = System.getProperty("stub.location");
		if (latlng == null || !latlng.contains(",")) {
			return null;
		}
		String[] parts = latlng.split(",");
		BDLocation l = new BDLocation();
		try {
			l.latitude = Double.parseDouble(parts[0].trim());
			l.longitude = Double.parseDouble(parts[1].trim());
		} catch (NumberFormatException e) {
			return null;
		}
		l.radius = 50f;
		l.addrStr = System.getProperty("stub.location.addr", "");
		l.province = System.getProperty("stub.location.province", "");
		l.city = System.getProperty("stub.location.city", "");
		l.district = System.getProperty("stub.location.district", "");
		return l;
	}
}
