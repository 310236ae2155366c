// Stand-in for the Baidu location SDK's LocationClient (not available here). It reports the location the run
// sets in the system property "stubs.location" as "latitude,longitude,address"; with none set there is no fix.
// Results are posted to the main thread, as the SDK delivers them.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public LocationClientOption getLocOption() {
		return option;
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
		deliver(false);
		return 0;
	}

	public int requestPoi() {
		deliver(true);
		return 0;
	}

	private void deliver(final boolean poi) {
		String s = System.getProperty("stubs.location");
		if (!started || s == null) {
			return;
		}
		String[] p = s.split(",", 3);
		final BDLocation loc = new BDLocation(Double.parseDouble(p[0]), Double.parseDouble(p[1]),
				p.length > 2 ? p[2] : "");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					if (poi) {
						l.onReceivePoi(loc);
					} else {
						l.onReceiveLocation(loc);
					}
				}
			}
		});
	}
}
