/*
 * Lets the user pick a weather location from three linked columns (province, city and county),
 * shown as leanback vertical grids inside a dialog fragment. Focusing a province reloads the city
 * column from the application's province list and reloads the county column from that province's
 * first city. Focusing a city reloads the counties. The fields cityModels and countryModels hold
 * the lists currently shown and are swapped as focus moves; the Handler copies them into the
 * adapters. Clicking an item stores the selected county's name and weather code, plus the three
 * positions, in preferences, then posts an EventBus message and dismisses. On open, the saved
 * positions are restored.
 */
package com.teltatia.launcher.weather;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.leanback.widget.VerticalGridView;

import com.teltatia.launcher.R;
import com.teltatia.launcher.base.MyApplication;
import com.teltatia.launcher.bean.MessageBean;
import com.teltatia.launcher.util.PreferenceHelper;
import com.teltatia.launcher.view.ItemGridview;
import com.teltatia.launcher.weather.adapter.CityAdapter;
import com.teltatia.launcher.weather.adapter.CountryAdapter;
import com.teltatia.launcher.weather.adapter.ProvinceAdapter;
import com.teltatia.launcher.weather.city.AreaModel;
import com.teltatia.launcher.weather.city.CityModel;
import com.teltatia.launcher.weather.city.ProvinceModel;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 天气城市选择
 */
public class WeatherCityDialog extends DialogFragment {

    private View parent;
    private final String TAG = "WeatherCityActivity";

    /**
     * Preference keys written in updateWeather; WEATHERCITY is also read by WeatherUtils.parseData
     * as the preferred city to query.
     */
    public static final String WEATHERCITY = "weatherCity";
    public static final String WEATHERCITYCODE = "weatherCityCode";

    //省的位置
    public static final String PROVINCEPOSITION = "provinceposition";
    //市的位置
    public static final String CITYPOSITION = "cityposition";
    //县的位置
    public static final String COUNTRYPOSITION = "countryposition";

    //未选中状态下各列的图标
    private ImageView iv_city1;
    private ImageView iv_city2;
    private ImageView iv_city3;

    //选中状态下各列的图标
    private ItemGridview iv_focus_city1;
    private ItemGridview iv_focus_city2;
    private ItemGridview iv_focus_city3;

    //省、市、县的控件和适配器
    private VerticalGridView provinceGrid;
    private ProvinceAdapter provinceAdapter;
    private VerticalGridView cityGrid;
    private CityAdapter cityAdapter;
    private VerticalGridView countyGrid;
    private CountryAdapter countryAdapter;

    private static final String TEMPERATURE = "℃";

    /**
     * Column selectors for cityViewChange: 1 is province, 2 city, 3 county.
     */
    private static final int COUNTRYFOCUS = 3;
    private static final int CITYFOCUS = 2;
    private static final int PROVINCEFOCUS = 1;

    /**
     * Created in initView; every message in this class is passed to handleMessage directly, so
     * each refresh runs at once on the calling thread instead of being queued.
     */
    Handler handler;
    /**
     * Message codes for the Handler; each one reloads one column's adapter from the matching field
     * list.
     */
    private static final int REFRESHCITY = 1;
    private static final int REFRESHCOUNTRY = 2;

    /**
     * Rows of the three columns. provinceModels is filled once from MyApplication.getProvinces();
     * cityModels and countryModels are reassigned to a province's or city's own lists as focus
     * moves, so they always name what is on screen.
     */
    ArrayList<ProvinceModel> provinceModels = new ArrayList<>();
    ArrayList<CityModel> cityModels = new ArrayList<>();
    ArrayList<AreaModel> countryModels = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both window settings are made before the view is returned; the transparent background
        // lets the inflated layout draw its own frame.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        parent = inflater.inflate(R.layout.ll_weather_city_content, container, false);
        iv_city1 = parent.findViewById(R.id.iv_city1);
        iv_focus_city1 = parent.findViewById(R.id.iv_focus_city1);
        iv_city2 = parent.findViewById(R.id.iv_city2);
        iv_focus_city2 = parent.findViewById(R.id.iv_focus_city2);
        iv_city3 = parent.findViewById(R.id.iv_city3);
        iv_focus_city3 = parent.findViewById(R.id.iv_focus_city3);

        provinceGrid = parent.findViewById(R.id.province_grid);
        cityGrid = parent.findViewById(R.id.city_grid);
        countyGrid = parent.findViewById(R.id.county_grid);
        // initView needs the three grids found above, because it sets their alignment and adapters
        // and restores the saved selection.
        initView();
        return parent;
    }

    private void initView() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Each case swaps in the current field list, redraws, moves the grid to row 0 and
                // mirrors that row into the adapter, so a freshly loaded column starts at its
                // first entry.
                switch (msg.what) {
                    case REFRESHCITY:
                        cityAdapter.setData(cityModels);
                        cityAdapter.notifyDataSetChanged();
                        cityGrid.setSelectedPosition(0,0);
                        cityAdapter.setSelectedPosition(cityGrid.getSelectedPosition());
                        break;
                    case REFRESHCOUNTRY:
                        countryAdapter.setData(countryModels);
                        countryAdapter.notifyDataSetChanged();
                        countyGrid.setSelectedPosition(0,0);
                        countryAdapter.setSelectedPosition(countyGrid.getSelectedPosition());
                        break;
                }
            }
        };
        provinceGrid.setWindowAlignment(VerticalGridView.WINDOW_ALIGN_NO_EDGE);
        cityGrid.setWindowAlignment(VerticalGridView.WINDOW_ALIGN_NO_EDGE);
        countyGrid.setWindowAlignment(VerticalGridView.WINDOW_ALIGN_NO_EDGE);

        // Only the province list is loaded up front; city and county lists stay empty until
        // firstInCityPosition or a focus event fills them.
        provinceModels.addAll(MyApplication.getProvinces());
        initAdapter();
    }

    private ProvinceAdapter.Listener<ProvinceModel> provinceListener = new ProvinceAdapter.Listener<ProvinceModel>() {
        @Override
        public void onProvinceItemClickListener(View v, int position, ProvinceModel model) {
            // updateWeather reads countryModels at the county grid's selection, so a province
            // without counties is not taken.
            if (countryModels.isEmpty()) {
                return;
            }
            updateWeather();
            // After these writes each key holds the adapter's selected position, replacing the
            // grid positions updateWeather just stored; the adapter positions are the ones the
            // focus listeners set.
            PreferenceHelper.getInstance(MyApplication.getInstance().getContext()).putInt(
                    PROVINCEPOSITION, 0);
            PreferenceHelper.getInstance(MyApplication.getInstance().getContext()).putInt(
                    CITYPOSITION, 0);
            PreferenceHelper.getInstance(MyApplication.getInstance().getContext()).putInt(
                    COUNTRYPOSITION, 0);

            PreferenceHelper.getInstance(MyApplication.getInstance().getContext()).putInt(
                    PROVINCEPOSITION, provinceAdapter.getSelectedPosition());
            PreferenceHelper.getInstance(MyApplication.getInstance().getContext()).putInt(
                    CITYPOSITION, cityAdapter.getSelectedPosition());
            PreferenceHelper.getInstance(MyApplication.getInstance().getContext()).putInt(
                    COUNTRYPOSITION, countryAdapter.getSelectedPosition());
            dismiss();
        }

        @Override
        public void onProvinceItemFocusListener(View v, int position, ProvinceModel model, boolean hasFocus) {
            if (hasFocus) {
                //刷新省下对应的市
                cityModels = MyApplication.getProvinces().get(position).getCityModels();
                Message cityMessage = new Message();
                cityMessage.what = REFRESHCITY;
                handler.handleMessage(cityMessage);
                //刷新市下对应的县
                countryModels = new ArrayList<>();
                // A province without cities leaves the county column empty, which the click guard
                // above checks for; otherwise the first city's counties are shown, matching the
                // city grid reset to row 0.
                if (cityModels.size() > 0) {
                    countryModels = cityModels.get(0).getAreaModels();
                }
                Message countryMessage = new Message();
                countryMessage.what = REFRESHCOUNTRY;
                handler.handleMessage(countryMessage);
                // Recorded after both refreshes so the adapter agrees with the focused row when a
                // click stores positions.
                provinceAdapter.setSelectedPosition(position);
                cityViewChange(PROVINCEFOCUS);
            }

        }

    };

    private CityAdapter.Listener<CityModel> cityListener = new CityAdapter.Listener<CityModel>() {
        @Override
        public void onCityItemFocusListener(View v, int position, CityModel cityModel, boolean hasFocus) {
            if (hasFocus) {
                //刷新市下对应的县
                countryModels = cityModels.get(position).getAreaModels();
                Message countryMessage = new Message();
                countryMessage.what = REFRESHCOUNTRY;
                handler.handleMessage(countryMessage);
                cityAdapter.setSelectedPosition(position);
                cityViewChange(CITYFOCUS);
            }

        }

        @Override
        public void onCityItemClickListener(View view, int position, CityModel cityModel) {
            // The stored county is whatever row the county grid has selected: row 0 after the last
            // city refresh, unless the user moved within that column.
            updateWeather();
            PreferenceHelper.getInstance(MyApplication.getInstance().getContext()).putInt(
                    PROVINCEPOSITION, 0);
            PreferenceHelper.getInstance(MyApplication.getInstance().getContext()).putInt(
                    CITYPOSITION, 0);
            PreferenceHelper.getInstance(MyApplication.getInstance().getContext()).putInt(
                    COUNTRYPOSITION, 0);

            PreferenceHelper.getInstance(MyApplication.getInstance().getContext()).putInt(
                    PROVINCEPOSITION, provinceAdapter.getSelectedPosition());
            PreferenceHelper.getInstance(MyApplication.getInstance().getContext()).putInt(
                    CITYPOSITION, cityAdapter.getSelectedPosition());
            PreferenceHelper.getInstance(MyApplication.getInstance().getContext()).putInt(
                    COUNTRYPOSITION, countryAdapter.getSelectedPosition());
            dismiss();
        }

    };

    private CountryAdapter.Listener<AreaModel> countryListener = new CountryAdapter.Listener<AreaModel>() {
        @Override
        public void onCountryItemFocusListener(View v, int position, AreaModel areaModel, boolean hasFocus) {
            if (hasFocus) {
                // Only the highlight and adapter position change here; county focus loads no other
                // list.
                countryAdapter.setSelectedPosition(position);
                cityViewChange(COUNTRYFOCUS);
            }

        }

        @Override
        public void onCountryItemClickListener(View view, int position, AreaModel areaModel) {
            // updateWeather takes the county from the grid's selected row, not from the position
            // argument.
            updateWeather();
            PreferenceHelper.getInstance(MyApplication.getInstance().getContext()).putInt(
                    PROVINCEPOSITION, 0);
            PreferenceHelper.getInstance(MyApplication.getInstance().getContext()).putInt(
                    CITYPOSITION, 0);
            PreferenceHelper.getInstance(MyApplication.getInstance().getContext()).putInt(
                    COUNTRYPOSITION, 0);

            PreferenceHelper.getInstance(MyApplication.getInstance().getContext()).putInt(
                    PROVINCEPOSITION, provinceAdapter.getSelectedPosition());
            PreferenceHelper.getInstance(MyApplication.getInstance().getContext()).putInt(
                    CITYPOSITION, cityAdapter.getSelectedPosition());
            PreferenceHelper.getInstance(MyApplication.getInstance().getContext()).putInt(
                    COUNTRYPOSITION, countryAdapter.getSelectedPosition());
            dismiss();
        }
    };

    private void initAdapter() {
        // Adapters receive the current list objects; later column changes reach them through
        // setData in the Handler, because the fields are reassigned to new lists.
        provinceAdapter = new ProvinceAdapter(provinceModels, provinceListener);
        provinceGrid.setAdapter(provinceAdapter);
        cityAdapter = new CityAdapter(cityModels, cityListener);
        cityGrid.setAdapter(cityAdapter);
        countryAdapter = new CountryAdapter(countryModels, countryListener);
        countyGrid.setAdapter(countryAdapter);

        // Runs after all three adapters exist, because the restore calls setData and
        // setSelectedPosition on each.
        firstInCityPosition();
    }

    private void firstInCityPosition() {
        // Saved positions default to 0, so the first open selects the first province, city and
        // county. They must still index into the current lists, since cityPosition is passed
        // straight to cityModels.get.
        int provincePosition = PreferenceHelper.getInstance(getActivity()).getInt(PROVINCEPOSITION, 0);
        int cityPosition = PreferenceHelper.getInstance(getActivity()).getInt(CITYPOSITION, 0);
        int countryPosition = PreferenceHelper.getInstance(getActivity()).getInt(COUNTRYPOSITION, 0);
        //修改选中的一级城市位置
        provinceGrid.setSelectedPosition(provincePosition);
        //通过一级城市位置，修改二级城市列表
        cityModels = MyApplication.getProvinces().get(provincePosition).getCityModels();
        Message cityMessage = new Message();
        cityMessage.what = REFRESHCITY;
        handler.handleMessage(cityMessage);
        //刷新完二级城市，刷新三级城市
        if (cityModels.size() > 0) {
            // The first city's counties are loaded first, so the county column has data before the
            // saved city is applied below.
            countryModels = cityModels.get(0).getAreaModels();
            Message countryMessage = new Message();
            countryMessage.what = REFRESHCOUNTRY;
            handler.handleMessage(countryMessage);
        }
        //刷新完二级城市，修改选中的二级城市
        provinceAdapter.setSelectedPosition(provincePosition);
        // Focus goes to the city grid and then to the county grid, so the dialog opens with the
        // county column focused and highlighted.
        cityGrid.requestFocus();
        cityAdapter.setSelectedPosition(cityPosition);
        cityGrid.setSelectedPosition(cityPosition);
        //通过二级城市位置刷新三级城市列表
        countryModels = cityModels.get(cityPosition).getAreaModels();
        Message message = new Message();
        message.what = REFRESHCOUNTRY;
        handler.handleMessage(message);
        //刷新完三级城市列表，修改三级城市选中位置
        cityAdapter.setSelectedPosition(cityPosition);
        countryAdapter.setSelectedPosition(countryPosition);
        countyGrid.setSelectedPosition(countryPosition);
        countyGrid.requestFocus();
        cityViewChange(COUNTRYFOCUS);
    }


    /**
     * item位置发生改变
     */
    private void cityViewChange(int type) {
        // Each case shows the focus icon for one column and the plain icons for the other two; any
        // other value leaves visibility unchanged.
        switch (type) {
            case PROVINCEFOCUS:
                iv_city1.setVisibility(View.GONE);
                iv_focus_city1.setVisibility(View.VISIBLE);
                iv_city2.setVisibility(View.VISIBLE);
                iv_focus_city2.setVisibility(View.GONE);
                iv_city3.setVisibility(View.VISIBLE);
                iv_focus_city3.setVisibility(View.GONE);
                break;
            case CITYFOCUS:
                iv_city1.setVisibility(View.VISIBLE);
                iv_focus_city1.setVisibility(View.GONE);
                iv_city2.setVisibility(View.GONE);
                iv_focus_city2.setVisibility(View.VISIBLE);
                iv_city3.setVisibility(View.VISIBLE);
                iv_focus_city3.setVisibility(View.GONE);
                break;
            case COUNTRYFOCUS:
                iv_city1.setVisibility(View.VISIBLE);
                iv_focus_city1.setVisibility(View.GONE);
                iv_city2.setVisibility(View.VISIBLE);
                iv_focus_city2.setVisibility(View.GONE);
                iv_city3.setVisibility(View.GONE);
                iv_focus_city3.setVisibility(View.VISIBLE);
                break;
        }
    }

    //更新天气
    private void updateWeather() {
        // The county comes from the grid's selected row in the shown county list; for example,
        // grid rows 2, 0, 3 store the county at index 3 and the positions 2, 0 and 3.
        AreaModel areaModel = countryModels.get(countyGrid.getSelectedPosition());
        String weatherCity = areaModel.getCityName();
        String weatherCityCode = areaModel.getWeatherCode();
        //更新天气城市
        PreferenceHelper.getInstance(MyApplication.getInstance().getContext()).putString(WEATHERCITY, weatherCity);
        //更新天气城市对应的code
        PreferenceHelper.getInstance(MyApplication.getInstance().getContext()).putString(WEATHERCITYCODE, weatherCityCode);
        //更新省的位置
        PreferenceHelper.getInstance(MyApplication.getInstance().getContext()).putInt(PROVINCEPOSITION, provinceGrid.getSelectedPosition());
        //更新市的位置
        PreferenceHelper.getInstance(MyApplication.getInstance().getContext()).putInt(CITYPOSITION, cityGrid.getSelectedPosition());
        //更新县的位置
        PreferenceHelper.getInstance(MyApplication.getInstance().getContext()).putInt(COUNTRYPOSITION, countyGrid.getSelectedPosition());

        // Posted after the preferences are written, so a receiver that reads them sees the new
        // city.
        EventBus.getDefault().post(new MessageBean(WEATHERCITY));
    }

}
