package cn.com.evlario.www.multilib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.im.hiss.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.evlario.www.multilib.ui.AddressMapActivity;
import cn.com.evlario.www.multilib.utils.Schecker;
import cn.com.evlario.www.sharephoto.activity.GalleryActivity;
import cn.com.evlario.www.sharephoto.util.Bimp;
import cn.com.evlario.www.sharephoto.util.ImageItem;

@RunWith(RobolectricTestRunner.class)
public class MultilibScreensTest {

    @Test
    public void mapReturnsTheLocatedPositionWithItsAddress() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), AddressMapActivity.class)
                .putExtra("POSITION_PURPOSE_KEY", 256);
        Activity map = Robolectric.buildActivity(AddressMapActivity.class, in).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        map.findViewById(R.id.multilib_title_option_text).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        Intent result = shadowOf(map).getResultIntent();
        HissAmapPosition p = result.getParcelableExtra("POSITION_OBJECT_KEY");
        // the stand-in's default position setting (amap_location)
        assertEquals(39.9087, p.getLatLonPoint().getLatitude(), 1e-6);
        assertEquals(116.3975, p.getLatLonPoint().getLongitude(), 1e-6);
        assertTrue(!Schecker.isStringNull(p.getAddress()));
        assertEquals(256, result.getIntExtra("POSITION_PURPOSE_KEY", 0));
    }

    @Test
    public void galleryOpensAtTheTappedPictureAndDeletesIt() {
        Bimp.currentPurpose = Bimp.PURPOSE.SNS;
        Bimp.clearAllTempStorages();
        for (int i = 0; i < 3; i++) {
            ImageItem item = new ImageItem();
            item.setImagePath("/nowhere/" + i + ".jpg");
            Bimp.TEMP_PIC_STORAGE().add(item);
        }
        Intent in = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
                .putExtra("position", "0").putExtra("ID", 1);
        Activity gallery = Robolectric.buildActivity(GalleryActivity.class, in).setup().get();
        TextView title = (TextView) gallery.findViewById(R.id.multilib_title_title);
        assertEquals("2/3", title.getText().toString());
        gallery.findViewById(R.id.multilib_title_option_text).performClick();
        assertEquals(2, Bimp.TEMP_PIC_STORAGE().size());
        assertEquals("/nowhere/2.jpg", Bimp.TEMP_PIC_STORAGE().get(1).getImagePath());
        assertEquals("2/2", title.getText().toString());
        gallery.findViewById(R.id.multilib_title_option_text).performClick();
        gallery.findViewById(R.id.multilib_title_option_text).performClick();
        assertTrue(gallery.isFinishing());
    }
}
