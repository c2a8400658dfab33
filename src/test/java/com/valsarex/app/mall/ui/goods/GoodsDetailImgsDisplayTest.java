/*
 * Opens the full-screen album from the detail page's album and checks that it starts at the tapped
 * image, that its indicator follows paging, that the download button saves the shown image into a
 * valsarex folder under public Downloads, and that back finishes the screen.
 */
package com.valsarex.app.mall.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.valsarex.app.mall.MallTestBase;
import com.valsarex.app.mall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailImgsDisplayTest extends MallTestBase {

    @Test
    public void theAlbumOpensFullScreenAtTheTappedImageAndDownloadsTheShownOne() throws Exception {
        GoodsDetailActivity page = GoodsDetailActivityTest.open("410080097601");
        ViewPager album = (ViewPager) page.rootFragment.infoFragment.getView().findViewById(R.id.viewPager);
        album.setCurrentItem(1);
        album.getChildAt(1).performClick();
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(GoodsDetailImgsDisplay.class.getName(), open.getComponent().getClassName());

        // The viewer is built from the very intent the detail page started, so it receives the
        // starting position and opens at image 2 of 3.
        GoodsDetailImgsDisplay viewer = Robolectric.buildActivity(GoodsDetailImgsDisplay.class, open).setup().get();
        TextView indicator = (TextView) viewer.findViewById(R.id.tv_indicate);
        assertEquals("2/3", indicator.getText().toString());
        ((ViewPager) viewer.findViewById(R.id.viewPager)).setCurrentItem(2);
        assertEquals("3/3", indicator.getText().toString());

        tap(viewer.findViewById(R.id.img_download));
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "valsarex");
        // Saving runs in the background; the wait ends at the first toast, which must report the
        // folder path.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已保存到 " + saved, ShadowToast.getTextOfLatestToast());
        File[] files = saved.listFiles();
        assertEquals(1, files.length);
        // The single saved file must match the stub server's placeholder image byte for byte in
        // length.
        assertEquals(new File("stubs/server/placeholder.png").length(), files[0].length());

        tap(viewer.findViewById(R.id.img_back));
        assertTrue(viewer.isFinishing());
    }
}
