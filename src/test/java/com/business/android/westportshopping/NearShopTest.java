package com.business.android.westportshopping;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;

import com.business.android.westportshopping.activity.NearShopActivity;
import com.business.android.westportshopping.activity.ShopAddressActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.business.android.westportshopping.MyOrderTest.row;
import static com.business.android.westportshopping.MyOrderTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Nearby stores (from the my tab) and a store on the map. */
@RunWith(RobolectricTestRunner.class)
public class NearShopTest extends WestportTest {

	/**
	 * Acts as the device: location allowed, GPS on, a fix (with its satellites) at lat, lon until the list shows stores.
	 * The SDK's network locating has no server here; when it answers first, the fix fails and the screen asks
	 * for nothing more, so the user pulls the list down to locate again.
	 */
	static void deviceAt(double lat, double lon, PullToRefreshListView pull) throws Exception {
		ListView stores = pull.getRefreshableView();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
		ShadowLocationManager gps = Shadows.shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		for (int i = 0; i < 200; i++) {
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(lat);
			fix.setLongitude(lon);
			fix.setAltitude(12);
			fix.setAccuracy(5);
			fix.setTime(System.currentTimeMillis());
			fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			Bundle extras = new Bundle();
			extras.putInt("satellites", 8);
			fix.setExtras(extras);
			gps.simulateLocation(fix);
			Thread.sleep(100);
			ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
			if (stores.getAdapter() != null && rows(stores) > 0) return;
			if (i % 30 == 29) {
				pull.onRefreshComplete();
				pull.setRefreshing();
			}
		}
		fail("no stores listed");
	}

	@Test
	public void theDevicesLocationListsTheNearestStoresAndOneOpensOnTheMapWithNavigation() throws Exception {
		login();
		NearShopActivity near = Robolectric.buildActivity(NearShopActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NearShopActivity.class)).setup().get();
		PullToRefreshListView pull = (PullToRefreshListView) near.findViewById(R.id.nearShops_lv);
		ListView stores = pull.getRefreshableView();
		deviceAt(23.125, 113.265, pull);
		assertEquals(4, rows(stores));
		View nearest = row(stores, 0);
		assertEquals("西港优选 越秀店", text(nearest, R.id.item_near_ShopName));

		stores.performItemClick(nearest, stores.getHeaderViewsCount(), 0);
		ShopAddressActivity map = Robolectric.buildActivity(ShopAddressActivity.class, nextStarted(near)).setup().get();
		View card = map.getWindow().getDecorView();
		assertEquals("西港优选 越秀店", text(card, R.id.item_near_ShopName));
		assertEquals("电话:020-83330002", text(card, R.id.item_near_tel));
		assertTrue(text(card, R.id.item_near_distance).startsWith("距离:"));
		// the map itself (the store and the others as markers) draws with OpenGL, which does not run here

		map.findViewById(R.id.shopAddress_Navigation).performClick();
		Intent navigate = nextStarted(map);
		assertEquals(Intent.ACTION_VIEW, navigate.getAction());
		assertTrue(navigate.getData().toString(), navigate.getData().toString().startsWith("geo:23.1266,113.2693?q=23.1266,113.2693("));
	}
}
