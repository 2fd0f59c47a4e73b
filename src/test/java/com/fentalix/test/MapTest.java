package com.fentalix.test;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.datadesignstudio.MapsActivity;
import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** MAP control: the server's rows drawn in MapsActivity, a clicked beat filling the dependent label, backing out. */
public class MapTest extends AppTest {

	@Test
	public void clickedBeatFillsItsDetails() {
		final MainActivity form = openForm(loginToSurveyTypes(), "Beat Map");
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		form.findViewById(3001).performClick();
		MapsActivity maps = next(MapsActivity.class);
		GoogleMap map = mapOf(maps);
		assertEquals(2, map.getPolygons().size());
		assertEquals(4, map.getPolygons().get(1).getPoints().size());
		assertEquals("North Beat", map.getMarkers().get(1).getTitle());
		assertEquals(28.65, map.getMarkers().get(1).getPosition().latitude, 1e-9);

		map.clickPolygon(map.getPolygons().get(1));
		returnResult(maps, form);
		final TextView details = (TextView) form.findViewById(3002);
		waitUntil(() -> details.getText().toString().equals("North Beat: N. Officer, North police station"));

		form.findViewById(3001).performClick();
		maps = next(MapsActivity.class);
		maps.onBackPressed();
		returnResult(maps, form);
		assertEquals("Action Aborted", ShadowToast.getTextOfLatestToast());
	}
}
