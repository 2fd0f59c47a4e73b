/*
 * Shows a map centred on the coordinates passed in the intent. When a Polygons object is also
 * passed, the map marks that object's point, the current location and, when there are at least
 * three vertices, the area outline. onCreate stores the extras and requests the map; onMapReady,
 * called later, reads them.
 */
package com.fentalix.datadesignstudio;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.java_beans.Polygons;

public class UserLocation extends FragmentActivity implements OnMapReadyCallback {

	private GoogleMap mMap;
	private double latitude;
	private double longitude;
	Polygons poli;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_location);

		// Missing extras default to 0, so the camera would centre on latitude 0, longitude 0.
		latitude = getIntent().getDoubleExtra("lati", 0);
		longitude = getIntent().getDoubleExtra("longi", 0);
		poli = getIntent().getParcelableExtra("poly");
		System.out.println("**poli "+ poli + " latitude" + latitude + " longitude" + longitude);
		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);
		// The map is delivered asynchronously to onMapReady, so the fields above must be set
		// before this call.
		mapFragment.getMapAsync(this);
	}
	
	@Override
	public void onMapReady(GoogleMap googleMap) {
		mMap = googleMap;
		LatLng latLng = new LatLng(latitude, longitude);
		// Zoom level 13, animated rather than jumped to.
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 13);
		mMap.animateCamera(cameraUpdate);

		if(poli !=null) {

			LatLng mLatLng = new LatLng(poli.getLatitude(), poli.getLongitude());
			Marker markerFromServer = mMap.addMarker(new MarkerOptions().position(mLatLng).title(poli.getName()));
			markerFromServer.showInfoWindow();

			// The azure hue sets the current-location marker apart from the server point, which
			// uses the default marker.
			Marker currentLocationMarker = mMap.addMarker(new MarkerOptions().position(latLng).title("Current Location").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
			currentLocationMarker.showInfoWindow();

			// A polygon needs at least three vertices. With fewer, or no list at all, only the two
			// markers are shown, along with a toast.
			if (poli.getLatLngArrayList() != null && poli.getLatLngArrayList().size() >= 3) {
				PolygonOptions polygonOptions = new PolygonOptions();
				polygonOptions.addAll(poli.getLatLngArrayList());
				polygonOptions.strokeColor(Color.BLUE);
				polygonOptions.strokeWidth(6);
				// Transparent fill leaves only the blue outline drawn over the map.
				polygonOptions.fillColor(Color.TRANSPARENT);
				mMap.addPolygon(polygonOptions);
			} else {
				Toast.makeText(getApplicationContext(), "Unable to detect area polygon", Toast.LENGTH_LONG).show();
			}
		}
			else
		{
			// Without a Polygons object no markers are added; the camera still moves to the given
			// coordinates.
			Toast.makeText(getApplicationContext(), "Polygon data/current location not available", Toast.LENGTH_LONG).show();
		}

	}
}
