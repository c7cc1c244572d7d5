/*
 * Finds the Baidu map inside the layout's map fragment and sets the normal map type. When the
 * location extra splits into exactly two parts, it drops a weizhimap marker at that point and
 * animates the camera to it at zoom level 17.
 */
package com.belvodex.activity.near;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapFragment;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.belvodex.R;
import com.smile.titlebar.ZQTitleView;

/**
 * Shows a shop's position on the map. The "location" extra is the shop's j_w_du,
 * "longitude,latitude" as the shop form saves it; without one the map is shown unmarked.
 */
public class ShowAddressActivity extends AppCompatActivity {

    @BindView(R.id.titleView)
    ZQTitleView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_address);
        ButterKnife.bind(this);
        titleView.setTitleText("商家位置");
        BaiduMap baiduMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.fragment)).getMapView().getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        String location = getIntent().getStringExtra("location");
        // A missing extra becomes an empty array. A string with no comma, or with more than one,
        // gives a length other than two. Both cases skip the marker.
        String[] lngLat = location == null ? new String[0] : location.split(",");
        if (lngLat.length == 2) {
            // The first part is longitude and the second is latitude, but LatLng takes latitude
            // first. For example, "114.05, 22.54" becomes LatLng(22.54, 114.05) once trim drops
            // the space.
            LatLng point = new LatLng(Double.parseDouble(lngLat[1].trim()), Double.parseDouble(lngLat[0].trim()));
            baiduMap.addOverlay(new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromResource(R.drawable.weizhimap)));
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(point, 17));
        }
    }
}
