/*
 * Fetches a point record for the current patient id and shows its name, address, contact info and
 * opening time in labels, then places its address on a map. On start, initViews reads the intent
 * extra, creates the GeoCoder and configures the map and geocode listener before starting the
 * network fetch. A 200 reply goes to initData, which fills the labels and, when an address exists,
 * sends it to the geocoder. The listener then centres the map on the returned location and draws a
 * marker overlay there.
 */
package com.brinetra.patientsyrs.improve.users.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ZoomControls;

import butterknife.BindView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.common.Constant;
import com.brinetra.patientsyrs.custom.label.LabelTextView;
import com.brinetra.patientsyrs.custom.map.GeoOverlay;
import com.brinetra.patientsyrs.database.beans.Follow;
import com.brinetra.patientsyrs.improve.base.BaseActivity;
import com.brinetra.patientsyrs.improve.network.Api;
import com.brinetra.patientsyrs.improve.users.entity.GlwMedicinePoint;
import com.brinetra.patientsyrs.utils.DialogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MapActivity extends BaseActivity {


    @BindView(R.id.name_label)
    LabelTextView nameLabel;
    @BindView(R.id.address_label)
    LabelTextView addressLabel;
    @BindView(R.id.telephone_label)
    LabelTextView telephoneLabel;
    @BindView(R.id.desc_label)
    LabelTextView descLabel;
    @BindView(R.id.date_label)
    LabelTextView dateLabel;
    @BindView(R.id.mMapView)
    MapView mapView;

    GeoCoder geoCoder;
    /**
     * Last geocoded location. It is written by the geocode listener and used as the camera target.
     */
    LatLng center;
    Follow follow;

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        initViews();
    }

    public void initViews() {
        follow = (Follow) getIntent().getSerializableExtra("FOLLOW_KEY");
        // Must run before initMap, because initMap registers its result listener on this geocoder.
        geoCoder = GeoCoder.newInstance();
        initMap();
        getMedPointInfo();
    }


    public void getMedPointInfo() {
        Api.getInstance().service.getFollowMedPointByPatientId(Constant.patientId).enqueue(new Callback<GlwMedicinePoint>() {
            @Override
            public void onResponse(Call<GlwMedicinePoint> call, Response<GlwMedicinePoint> response) {
                // Only HTTP 200 fills the labels. Any other status, like a failed request, shows an
                // error dialog and leaves them unset.
                if (response.code() == 200) {
                    // A null data field is passed on as is; initData treats it as having no point
                    // to show.
                    GlwMedicinePoint.DataBean dataBean = response.body().data;
                    initData(dataBean);
                } else {
                    DialogUtils.showErrorDialog(MapActivity.this, "获取领药点信息失败请重试");
                }
            }

            @Override
            public void onFailure(Call<GlwMedicinePoint> call, Throwable t) {
                DialogUtils.showErrorDialog(MapActivity.this, "获取领药点信息失败请重试");
            }
        });
    }


    /**
     * Each label gets the same fallback text when dataBean is null or the field is null or empty,
     * since TextUtils.isEmpty covers both. Example: data with name "A" and an empty address shows
     * "A" as the name and the fallback text as the address, and sends no geocode request.
     */
    public void initData(GlwMedicinePoint.DataBean dataBean) {

        if (dataBean == null || TextUtils.isEmpty(dataBean.name)) {
            nameLabel.setValue("暂无");
        } else {
            nameLabel.setValue(dataBean.name);
        }

        if (dataBean == null || TextUtils.isEmpty(dataBean.address)) {
            addressLabel.setValue("暂无");
        } else {
            addressLabel.setValue(dataBean.address);
        }


        // The telephone label is filled from the contactinfo field.
        if (dataBean == null || TextUtils.isEmpty(dataBean.contactinfo)) {
            telephoneLabel.setValue("暂无");
        } else {
            telephoneLabel.setValue(dataBean.contactinfo);
        }


        if (dataBean == null || TextUtils.isEmpty(dataBean.opentime)) {
            dateLabel.setValue("暂无");
        } else {
            dateLabel.setValue(dataBean.opentime);
        }

        // Only a non-empty address is geocoded. Otherwise the map is left unchanged.
        if (dataBean == null || TextUtils.isEmpty(dataBean.address)) {
        } else {
            queryLocation(dataBean.address);
        }

        // For a null dataBean, this error appears after all four labels have already been set to
        // the fallback text.
        if (dataBean == null) {
            showError("暂未分配领药点");
        }
    }

    /**
     * Turns off the compass. It then shows the built-in zoom controls but makes child 1 invisible
     * if that child is an ImageView or ZoomControls. The type check keeps other kinds of child
     * visible.
     */
    public void initMap() {
        mapView.getMap().getUiSettings().setCompassEnabled(false);
        mapView.showZoomControls(true);
        View zoom = mapView.getChildAt(1);
        if (zoom != null && (zoom instanceof ImageView
                || zoom instanceof ZoomControls)) {
            zoom.setVisibility(View.INVISIBLE);
        }
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                // Any exception while moving the camera or drawing the overlay is only printed,
                // which can leave the map partly updated.
                try {
                    center = geoCodeResult.getLocation();
                    // Centres the camera on the geocoded location at zoom level 18 before the
                    // overlay is drawn.
                    MapStatusUpdate update = MapStatusUpdateFactory
                            .newMapStatus(new MapStatus.Builder().target(center).zoom(18).build());
                    mapView.getMap().setMapStatus(update);

                    BaiduMap baiduMap = mapView.getMap();
                    // Clears earlier markers so that repeated geocode results do not stack
                    // overlays. The new overlay also becomes the marker click listener.
                    baiduMap.clear();
                    MyPoiOverlay overlay = new MyPoiOverlay(baiduMap, R.mipmap.hospital);
                    baiduMap.setOnMarkerClickListener(overlay);
                    overlay.setData(geoCodeResult);
                    overlay.addToMap();
                    overlay.zoomToSpan();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Only forward geocoding is requested, so this callback has nothing to handle.
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

            }
        });
    }


    /**
     * Supplies GeoOverlay with the icon resource for its markers. The geocode listener passes the
     * hospital mipmap.
     */
    public class MyPoiOverlay extends GeoOverlay {
        int resId;

        public MyPoiOverlay(BaiduMap baiduMap, int resId) {
            super(baiduMap);
            this.resId = resId;
        }

        @Override
        public int getResourceId() {
            return resId;
        }

    }


    /**
     * Sends an asynchronous request. The result arrives in the listener that initMap registered.
     */
    public void queryLocation(String address) {
        GeoCodeOption option = new GeoCodeOption();
        option.city("");
        option.address(address);
        geoCoder.geocode(option);
    }

    @Override
    public int getContentViewId() {
        return R.layout.map_activity;
    }
}
