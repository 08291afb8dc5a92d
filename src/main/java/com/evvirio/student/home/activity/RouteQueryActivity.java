/*
 * Shows a fixed location on a 2D AMap map, with a marker and a custom info window that offers
 * route choices. start passes longitude, latitude and address as string extras, and onCreate reads
 * them before initViews. initViews forwards the saved state to the MapView, centres the camera at
 * zoom 18 and adds a marker titled with the address. As the map's info window adapter,
 * getInfoWindow inflates a new view on each call, changes the marker icon and wires a button that
 * opens MapChooserDialog. The lifecycle overrides forward resume, pause, destroy and save-state to
 * the MapView.
 */
package com.evvirio.student.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.evvirio.student.home.R;
import com.utils.BaseActivity;
import com.utils.TitleBarView;

import unnamed.MapChooserDialog;

public class RouteQueryActivity extends BaseActivity implements AMap.InfoWindowAdapter {
    private AMap map;
    private MapView mapView;

    private TitleBarView titleBar;


    private String address;
    /**
     * Latitude and longitude are kept as the strings received. They are parsed only in initViews
     * and are passed unparsed to MapChooserDialog.
     */
    private String latitude;
    private String longitude;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_query);
        // Extras must be read first, because initViews uses them to place the camera and marker.
        readIntentExtras();
        initViews(savedInstanceState);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // A null intent leaves all three fields null, and the map then shows with no marker.
        if (intent != null) {
            longitude = intent.getStringExtra("longitude");
            latitude = intent.getStringExtra("latitude");
            address = intent.getStringExtra("address");
        }
    }

    private void initViews(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.titleView);
        titleBar.setActivity(this);

        mapView = findViewById(R.id.mapView);
        // The MapView must receive onCreate with the saved state before getMap is used.
        mapView.onCreate(savedInstanceState);
        map = mapView.getMap();

        // If either coordinate is missing, the map stays at its default view with no marker or
        // info window.
        if (longitude != null && latitude != null) {
            LatLng latLng;
            try {
                // Example: latitude "31.2" and longitude "121.5" give LatLng(31.2, 121.5). LatLng
                // takes latitude first, while start takes longitude first. A non-numeric string
                // lands in the catch below.
                latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
                map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                map.moveCamera(CameraUpdateFactory.zoomTo(18f));
            } catch (Exception e) {
                showShortToast("位置坐标非法");
                // finish followed by return stops the setup. mapView has already been created, so
                // the lifecycle forwarding below still has a view to act on.
                finish();
                return;
            }
            // Anchor 0.5, 0.5 centres the icon on the point. The marker is draggable, yet the
            // route dialog uses the stored extras, not the marker's current position.
            final MarkerOptions markerOption = new MarkerOptions().anchor(0.5f, 0.5f).position(latLng).title(address).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_positioning)).draggable(true);
            Marker marker = map.addMarker(markerOption);
            // The adapter must be set before showInfoWindow so that the custom view is used for
            // this marker.
            map.setInfoWindowAdapter(this);
            marker.showInfoWindow();

        }

    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Inflated without a parent on every call. Because a non-null view is returned here,
        // getInfoContents is not consulted.
        View infoWindow = getLayoutInflater().inflate(R.layout.custom_info_window, null);
        fillInfoWindow(marker, infoWindow);
        return infoWindow;
    }

    private void fillInfoWindow(Marker marker, View view) {
        // Changes the marker icon each time a window is built, so the pin switches to the second
        // drawable once its window appears.
        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.my_map_positioning));
        TextView title = view.findViewById(R.id.text);
        TextView lookPath = view.findViewById(R.id.but);

        title.setText(marker.getTitle());
        lookPath.setText("查看\n路线");
        lookPath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MapChooserDialog dialog = new MapChooserDialog(RouteQueryActivity.this);
                // Passes the fields read from the intent, in start's order of longitude then
                // latitude.
                dialog.setLocation(longitude, latitude, address);
                dialog.show();
            }
        });

    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returning null means no contents view. It is unused while getInfoWindow supplies the
        // whole window.
        return null;
    }


    public static void start(Context context, String longitude, String latitude, String address) {
        Intent intent = new Intent(context, RouteQueryActivity.class);
        intent.putExtra("longitude", longitude);
        intent.putExtra("latitude", latitude);
        intent.putExtra("address", address);
        context.startActivity(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle call is forwarded to the MapView after the call to super.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the map's state in the bundle that onCreate later hands to mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }
}
