/* Stand-in for the Baidu location SDK's client (not served by any registry; the device's location
   service is not rebuilt). start() hands every registered listener one fix on the main thread,
   taken from the settings "location.latitude", "location.longitude" and "location.province"
   (system properties; defaults 39.915, 116.404, "北京"). The fix is a network fix (type 161) with
   the province as address when the option asks for one. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		final BDLocation location = new BDLocation();
		location.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		location.locType = 161;
		location.latitude = Double.parseDouble(System.getProperty("location.latitude", "39.915"));
		location.longitude = Double.parseDouble(System.getProperty("location.longitude", "116.404"));
		location.radius = 40f;
		location.province = System.getProperty("location.province", "北京");
		if (option.needAddress) {
			location.addrStr = location.province;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
