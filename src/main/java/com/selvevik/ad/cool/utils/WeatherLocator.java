/*
 * Finds the device's city and downloads a weather forecast for it, keeping both in the "weather"
 * preferences file. updateLocation reads the last network location on a new thread,
 * reverse-geocodes it with Geocoder and stores the locality under "city". It then starts
 * fetchWeather, which queries the public Yahoo YQL service on another thread and saves the raw
 * JSON under "weather_json". hasCity, getCity and getWeatherJson only read those stored values, so
 * they return defaults until the background work has succeeded. The singleton is created without
 * locking, and the location fields are written from worker threads.
 */
package com.selvevik.ad.cool.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherLocator {

    private static WeatherLocator instance;
    private LocationManager locationManager;
    private double latitude = 0.0;
    private double longitude = 0.0;
    Location location;

    String city;

    /**
     * This is not synchronized, so two threads calling it first at the same moment can each create
     * an instance.
     */
    public static WeatherLocator getInstance() {
        if (instance == null) {
            instance = new WeatherLocator();
        }
        return instance;
    }

    public void updateLocation(final Context context) {

        new Thread() {
            @Override
            public void run() {

                Log.v("xa_uui", "1111");

                // Returns early only when both fine and coarse permission are missing; either one
                // is enough to continue.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    Log.v("xa_uui", "2222");
                    return;

                }

                Log.v("xa_uui", "3333");

                locationManager =
                        (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                // Takes the provider's cached fix without requesting a new one. When none is
                // cached the result is null and the thread ends with nothing stored.
                location =
                        locationManager.getLastKnownLocation(
                                LocationManager.NETWORK_PROVIDER);
                if (location != null) {
                    latitude = location.getLatitude(); // 纬度
                    longitude = location.getLongitude(); // 经度

                    Geocoder geocoder = new Geocoder(context);
                    List<Address> addresses = null;
                    try {
                        // An IOException, for example from a geocoder that is unavailable, leaves
                        // addresses null, and nothing is stored.
                        addresses = geocoder.getFromLocation(latitude, longitude, 1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // At most one address is requested, so the loop runs at most once and starts
                    // one weather fetch for that locality.
                    if (addresses != null && addresses.size() > 0) {
                        for (int i=0;i<addresses.size();++i) {
                            String city = addresses.get(i).getLocality();
                            WeatherLocator.this.city = city;
                            SharedPreferences.Editor editor = context.getSharedPreferences("weather", Context.MODE_PRIVATE).edit();
                            editor.putString("city", city);
                            editor.apply();

                            fetchWeather(context, WeatherLocator.this.city);
                        }
                    }
                }
                Log.v("xa_uui", "4444");
            }
        }.start();

    }

    public boolean hasCity(Context context) {
        // The default is an empty string, so this is true only after a non-empty city was saved.
        return !TextUtils.isEmpty(context.getSharedPreferences("weather", Context.MODE_PRIVATE).getString("city", ""));
    }

    public String getCity(Context context) {
        // When no city has been saved, a fixed default name is returned instead.
        return context.getSharedPreferences("weather", Context.MODE_PRIVATE).getString("city", "纽约");
    }

    public void fetchWeather(final Context context, final String city) {

        Log.v("xa_uui", "wwwww");

        // The city is URL-encoded between the query's single quotes.
        final String url = "http://query.yahooapis.com/v1/public/yql?q=select%20item%20from%20weather.forecast%20where%20woeid%20in%20(select%20woeid%20from%20geo.places(1)%20where%20text%20=%27" + Uri.encode(city) + "%27)&format=json";

        // The blocking HTTP request runs on its own thread, so the caller returns at once and gets
        // no result or callback.
        new Thread(new Runnable() {
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("GET");
                    // 设置连接超时时间和读取超时时间
                    conn.setConnectTimeout(5000);
                    // Connecting and reading each wait up to 5 seconds before an IOException ends
                    // the attempt.
                    conn.setReadTimeout(5000);
                    conn.setRequestProperty("Charset", "utf-8");  // 设置编码
                    InputStream in = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    String line = "";
                    StringBuilder sb = new StringBuilder();
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    JSONObject jsonObject = new JSONObject(sb.toString());
                    // A missing "query" or "results" key throws JSONException, caught below, so
                    // nothing is saved.
                    final JSONObject data = (JSONObject) jsonObject.get("query");
                    // Saves the whole response, but only when results is present and not JSON
                    // null, whose string form is "null". A failed lookup keeps the forecast saved
                    // earlier.
                    if (!TextUtils.isEmpty(data.getString("results")) && !"null".equals(data.getString("results"))) {
                        SharedPreferences.Editor editor = context.getSharedPreferences("weather", Context.MODE_PRIVATE).edit();
                        editor.putString("weather_json", sb.toString());
                        editor.apply();
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs on success and on each error path, so the connection is always
                    // released.
                    if (conn != null) conn.disconnect();
                }
            }
        }).start();
    }

    public String getWeatherJson(Context context) {
        return context.getSharedPreferences("weather", Context.MODE_PRIVATE).getString("weather_json", "");
    }
}
