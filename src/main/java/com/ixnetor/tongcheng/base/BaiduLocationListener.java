/*
 * Receives each location callback from the Baidu location SDK and builds a multi-line text report
 * of it for the debug log. The report's extra lines depend on the location type code. Coordinates
 * and the province are persisted to preferences through PreferenceUtils under the app context.
 */
package com.ixnetor.tongcheng.base;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.Poi;
import com.ixnetor.tongcheng.utils.PreferenceUtils;

import java.util.List;

public class BaiduLocationListener implements BDLocationListener
{
	final BaseApplication app;

	public BaiduLocationListener(BaseApplication app)
	{
		this.app = app;
	}

	@Override
	public void onReceiveLocation(BDLocation location)
	{
		// The 256-character capacity is only a starting size; the buffer grows when addresses or
		// long POI lists exceed it.
		StringBuffer sb = new StringBuffer(256);
		sb.append("time : ");
		sb.append(location.getTime());
		sb.append("\nerror code : ");
		sb.append(location.getLocType());
		sb.append("\nlatitude : ");
		sb.append(location.getLatitude());
		sb.append("\nlontitude : ");
		sb.append(location.getLongitude());
		sb.append("\nradius : ");
		sb.append(location.getRadius());
		// Type 61 appends speed, satellite count, altitude, direction and address, and 161 appends
		// address and operator. 66, 167, 63 and 62 add only a fixed description, and any other
		// code adds nothing beyond the common fields.
		if (location.getLocType() == 61)
		{
			sb.append("\nspeed : ");
			sb.append(location.getSpeed());
			sb.append("\nsatellite : ");
			sb.append(location.getSatelliteNumber());
			sb.append("\nheight : ");
			sb.append(location.getAltitude());
			sb.append("\ndirection : ");
			sb.append(location.getDirection());
			sb.append("\naddr : ");
			sb.append(location.getAddrStr());
			sb.append("\ndescribe : ");
			sb.append("gps定位成功");
		}
		else if (location.getLocType() == 161)
		{
			sb.append("\naddr : ");
			sb.append(location.getAddrStr());
			sb.append("\noperationers : ");
			sb.append(location.getOperators());
			sb.append("\ndescribe : ");
			sb.append("网络定位成功");
		}
		else if (location.getLocType() == 66)
		{
			sb.append("\ndescribe : ");
			sb.append("离线定位成功，离线定位结果也是有效的");
		}
		else if (location.getLocType() == 167)
		{
			sb.append("\ndescribe : ");
			sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
		}
		else if (location.getLocType() == 63)
		{
			sb.append("\ndescribe : ");
			sb.append("网络不同导致定位失败，请检查网络是否通畅");
		}
		else if (location.getLocType() == 62)
		{
			sb.append("\ndescribe : ");
			sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
		}
		sb.append("\nlocationdescribe : ");
		sb.append(location.getLocationDescribe());
		List<Poi> poilist = location.getPoiList();
		// The POI list may be null, in which case no POI lines are written; each entry prints as
		// id, name and rank separated by spaces.
		if (poilist != null)
		{
			sb.append("\npoilist size = : ");
			sb.append(poilist.size());
			for (Poi p : poilist)
			{
				sb.append("\npoi= : ");
				sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
			}
		}
		// Coordinates are stored as strings from a fix (type 61, 161 or 66); a failed callback keeps
		// the last good ones.
		if (location.getLocType() == 61 || location.getLocType() == 161 || location.getLocType() == 66)
		{
			PreferenceUtils.putString(BaseApplication.appContext, "Latitude", location.getLatitude() + "");
			PreferenceUtils.putString(BaseApplication.appContext, "Longitude", location.getLongitude() + "");
		}
		// The province is written only while the stored "local" value is empty, so the first
		// non-empty province stays on later callbacks. This check runs for every location type,
		// failed ones included.
		String province = PreferenceUtils.getString(BaseApplication.appContext, "local", "");
		if (TextUtils.isEmpty(province))
		{
			PreferenceUtils.putString(BaseApplication.appContext, "local", location.getProvince());
		}
		// The buffer is only logged, with the province appended directly after it.
		Log.d("BaiduLocationApiDem百度地图", sb.toString() + location.getProvince());
	}
}
