/*
 * Stand-in for the Baidu Map SDK's LatLng (com.baidu.mapapi.model, not served by any Maven registry here):
 * only the members the app uses. A geographic point: latitude and longitude in degrees.
 */
package com.baidu.mapapi.model;

public class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		return "latitude: " + latitude + ", longitude: " + longitude;
	}
}
