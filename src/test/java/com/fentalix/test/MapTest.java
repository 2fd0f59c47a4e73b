package com.fentalix.test;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;
import android.widget.TextView;

import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.datadesignstudio.MapsActivity;
import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** MAP control: the server's rows drawn in MapsActivity, a clicked beat filling the dependent label and station list, backing out. */
public class MapTest extends AppTest {

	@Test
	public void clickedBeatFillsItsDetails() {
		final MainActivity form = openForm(loginToSurveyTypes(), "Beat Map");
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		form.findViewById(3001).performClick();
		MapsActivity maps = next(MapsActivity.class);
		GoogleMap map = mapOf(maps);
		// the third beat has a polygon and no LOCATION: it queues no marker
		assertEquals(3, map.getPolygons().size());
		assertEquals(2, map.getMarkers().size());
		assertEquals(4, map.getPolygons().get(1).getPoints().size());
		assertEquals("North Beat", map.getMarkers().get(1).getTitle());
		assertEquals(28.65, map.getMarkers().get(1).getPosition().latitude, 1e-9);

		map.clickPolygon(map.getPolygons().get(1));
		returnResult(maps, form);
		final TextView details = (TextView) form.findViewById(3002);
		waitUntil(() -> details.getText().toString().equals("North Beat: N. Officer, North police station"));
		// The same beat again: the one station it gets is selected, not the "--Select--" above it.
		final Spinner station = (Spinner) form.findViewById(5800);
		waitUntil(() -> station.getCount() == 2);
		form.findViewById(3001).performClick();
		maps = next(MapsActivity.class);
		map = mapOf(maps);
		map.clickPolygon(map.getPolygons().get(1));
		returnResult(maps, form);
		waitUntil(() -> "North police station".equals(station.getSelectedItem()));

		form.findViewById(3001).performClick();
		maps = next(MapsActivity.class);
		maps.onBackPressed();
		returnResult(maps, form);
		assertEquals("Action Aborted", ShadowToast.getTextOfLatestToast());
	}
}
