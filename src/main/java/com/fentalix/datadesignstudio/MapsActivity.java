package com.fentalix.datadesignstudio;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.fentalix.com.mobi.uicontrol.MapControl;
import com.fentalix.dds_Bijlee.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;

/**
 * Shows the markers and polygons held by MapControl. A click on a polygon or marker returns its
 * map id as "polygonId" or "markerId" with RESULT_OK; MainActivity maps it back through
 * MapControl.getPolygonById / getMarkerById.
 */
public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_location);
		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);
		mapFragment.getMapAsync(this);
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		MapControl.placeMarkersOnMap(googleMap);
		MapControl.placePolygonOnMap(googleMap);

		googleMap.setOnPolygonClickListener(new GoogleMap.OnPolygonClickListener() {

			@Override
			public void onPolygonClick(Polygon polygon) {
				System.out.println("POLYGON CLICKED :: " + polygon.getId());
				setResult(RESULT_OK, new Intent().putExtra("polygonId", polygon.getId()));
				finish();
			}
		});

		googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				System.out.println("MARKER CLICKED :: " + marker.getId());
				setResult(RESULT_OK, new Intent().putExtra("markerId", marker.getId()));
				finish();
				return true;
			}
		});
	}
}
