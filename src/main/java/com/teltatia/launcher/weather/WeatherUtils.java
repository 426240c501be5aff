/*
 * Fetches an approximate location from an IP-lookup service and picks a city name from it or from
 * the stored preference. It then requests a short forecast for that city and passes a display
 * string and an icon to a callback. One lazily created singleton holds two Retrofit services: the
 * location service returns raw text, and the weather service parses JSON with Gson. getWeather
 * chains both calls with RxJava and keeps the chain in disposable, so a new call or clear()
 * cancels it. parseData records the chosen name in the static city, which the result consumer puts
 * at the front of the weather text.
 */
package com.teltatia.launcher.weather;

import android.util.Log;

import com.teltatia.launcher.R;
import com.teltatia.launcher.base.MyApplication;
import com.teltatia.launcher.util.Logger;
import com.teltatia.launcher.util.PreferenceHelper;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 网络请求获取当前城市和天气的类
 */
public class WeatherUtils {
    private static final String city_base_url = "http://ip.ws.126.net/";
    private static final String city_api = "/ipquery";
    private Disposable disposable;
    private static final String default_city = "北京";
    /**
     * Set by parseData on an io thread and read by the result consumer on the main thread; shared
     * by all calls.
     */
    private static String city;
    private static final String weather_api = "/weather_mini";
    private static final String weather_base_url = "http://wthrcdn.etouch.cn/";
    private CityService mCityService;
    private WeatherService mWeatherService;


    /**
     * The response body comes back as a String through the scalars converter, because parseData
     * extracts the JSON from inside it.
     */
    public interface CityService {
        @GET(city_api)
        Observable<String> getCityData();
    }

    public interface WeatherService {
        /**
         * Sends the city as the city query parameter; Gson parses the body into ResultFormat
         * wrapping WeatherMini.
         */
        @GET(weather_api)
        Observable<ResultFormat<WeatherMini>> getWeatherMini(@Query("city") String city);
    }

    /**
     * Holder class: INSTANCE is built when getInstance first touches it, and JVM class
     * initialisation makes that happen once.
     */
    private static class Instance {
        private static final WeatherUtils INSTANCE = new WeatherUtils();
    }

    public static WeatherUtils getInstance() {
        return Instance.INSTANCE;
    }

    /**
     * Two Retrofit instances are needed because each base URL uses a different converter: scalars
     * for the text location reply, Gson for the weather JSON.
     */
    private WeatherUtils() {
        Retrofit.Builder cityBuilder = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl(city_base_url);
        Retrofit cityRetrofit = cityBuilder.build();

        Retrofit.Builder weatherBuilder = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(weather_base_url);
        Retrofit weatherRetrofit = weatherBuilder.build();

        mCityService = cityRetrofit.create(CityService.class);
        mWeatherService = weatherRetrofit.create(WeatherService.class);
    }

    public interface WeatherListener {
        /**
         * 将天气 和 图标 回调出去
         */
        void weather(String weather, int resourceId);
    }

    /**
     * Cancels the running chain, if any; does nothing when none was started or it has already
     * ended.
     */
    public void clear() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public void getWeather(WeatherListener weatherListener) {
        // A previous chain that is still running is cancelled, so only the latest listener can be
        // called back.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = mCityService.getCityData()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onTerminateDetach()
                .doOnNext(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        LogUtils.d(o);
                    }
                })
                .observeOn(Schedulers.io())
                .onTerminateDetach()
                .flatMap(new Function() {
                    @Override
                    public Object apply(Object o) {
                        return mWeatherService.getWeatherMini(parseData((String) o));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .retry(3)
                .onTerminateDetach()
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        ResultFormat data = (ResultFormat) o;
                        String weather;
                        int resourceId;
                        // Only status 1000 produces a callback; other statuses, and any exception
                        // while reading the first forecast, end without calling the listener. The
                        // text is city, weather label and temperature joined with no separator,
                        // then ℃.
                        if (data.getStatus() == 1000) {
                            try {
                                weather = getWeatherText(((WeatherMini) data.getData()).getForecast().get(0).getType());
                                resourceId = getWeatherIcon(weather);
                                weatherListener.weather(city + weather + ((WeatherMini) data.getData()).getWendu() + "℃", resourceId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Consumer<Object>() {
                    @Override
                    public void accept(Object throwable) {
                        LogUtils.e(throwable);
                    }
                });
    }

    /**
     * 获取天气图标
     */
    private static int getWeatherIcon(String type) {
        // Matches the label produced by getWeatherText, so the result depends on those string
        // resources' values; labels not listed, and the sunshine labels, keep the sunshine
        // drawable.
        int resourceId = R.drawable.sunshine;
        Logger.print("psqiu","type============"+type);
        switch (type) {
            case "阴天":
            case "overcast":
                resourceId = R.drawable.cloudy;//阴天
                break;
            case "雨天":
            case "rainy":
                resourceId = R.drawable.rainy;//雨天
                break;
            case "雪天":
            case "snow":
                resourceId = R.drawable.snow;//雪天
                break;
            case "雷雨天":
            case "thundery":
                resourceId = R.drawable.thundery;//雷雨天
                break;
            case "晴天":
            case "sunshine":
                break;
        }
        return resourceId;
    }

    /**
     * 获取当前天气
     */
    private static String getWeatherText(String type) {
        // Maps the first forecast entry's type to a string resource; types not listed fall back to
        // the sunshine text, which several listed non-rain types also share.
        String weatherText = MyApplication.getInstance().getString(R.string.sunshine);
        Logger.print("psqiu","type==="+type);
        switch (type) {
            case "阴":
            case "多云":
                weatherText = MyApplication.getInstance().getString(R.string.overcast);
                break;
            case "晴":
            case "雾":
            case "霾":
            case "扬沙":
            case "浮尘":
            case "沙尘暴":
            case "强沙尘暴":
                weatherText = MyApplication.getInstance().getString(R.string.sunshine);
                break;
            case "暴雨":
            case "大暴雨":
            case "阵雨":
            case "小雨":
            case "中雨":
            case "大雨":
            case "冻雨":
            case "雨夹雪":
            case "特大暴雨":
            case "大暴雨到特大暴雨":
            case "暴雨到大暴雨":
            case "大到暴雨":
            case "中到大雨":
            case "小到中雨":
                weatherText = MyApplication.getInstance().getString(R.string.rainy);
                break;
            case "中雪":
            case "大雪":
            case "小雪":
            case "暴雪":
            case "阵雪":
            case "中到大雪":
            case "小到中雪":
            case "大到暴雪":
                weatherText = MyApplication.getInstance().getString(R.string.silver);
                break;
            case "雷阵雨":
            case "雷阵雨伴有冰雹":
                weatherText = MyApplication.getInstance().getString(R.string.thundery);
                break;
        }
        return weatherText;
    }

    /**
     * 解析数据
     *
     * @return 获取的城市
     */
    private static String parseData(String data) {
        Logger.print("jdk","data===="+data);
        // 判断是否包含JSON数据
        if (data.indexOf("{") > 0 && data.lastIndexOf("}") > 0) {
            LocalAddress address = new Gson().fromJson(data.substring(data.indexOf("{"), data.lastIndexOf("}") + 1), LocalAddress.class);
            // 如果city不为空
            if (address != null && !address.getCity().equals("")) {
                // 优先取存好的值，没有就用定位到的城市
                city = PreferenceHelper.getInstance(MyApplication.getInstance().getContext()).getString(WeatherCityDialog.WEATHERCITY, "");
                if (!StringUtils.isEmpty(city)) {
                    city = city;
                } else {
                    city = address.getCity();
                }
                Log.d("jdk","city==========="+city);
            } else {   // 获取失败就取上次本地存的数据
                // When location fails, the stored city is used, or default_city if none was ever
                // saved.
                city = PreferenceHelper.getInstance(MyApplication.getInstance().getContext()).getString(WeatherCityDialog.WEATHERCITY, default_city);
            }
        } else {   // 获取失败就取上次本地存的数据
            city = PreferenceHelper.getInstance(MyApplication.getInstance().getContext()).getString(WeatherCityDialog.WEATHERCITY, default_city);
        }
        return city;
    }
}
