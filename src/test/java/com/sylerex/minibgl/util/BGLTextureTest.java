/*
 * Robolectric tests of BGLTexture. Before each test the archives are refreshed in the files
 * directory and ResCombineManager is set up from R.raw.resource_split, which every archive load
 * needs. The tests check the reference count of a picture loaded from an archive, and the size
 * read from a bitmap. They also check that loading throws BGLTextureLoadError for a recycled
 * bitmap, for a picture outside the selected archive, and when no archive is selected.
 */
package com.sylerex.minibgl.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.graphics.Bitmap;

import com.sylerex.development.tool.ResCombineManager;
import com.sylerex.opengles.BglInt;
import com.sylerex.opengles.MiniBgl;
import com.sylerex.snowboarding.activity.R;
import com.sylerex.snowboarding.util.AssetsResUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BGLTextureTest {

    private ResCombineManager mArchives;

    @Before
    public void copyArchives() {
        Application app = RuntimeEnvironment.getApplication();
        new AssetsResUtil(app, "archives").replaceOldResource();
        mArchives = ResCombineManager.initCombineInstantce(app, app.getResources(), R.raw.resource_split);
    }

    /**
     * getTextureInfo fills width and height through BglInt holders; the third value is not used
     * here.
     */
    private static int[] size(BGLTexture texture) {
        BglInt w = new BglInt();
        BglInt h = new BglInt();
        texture.getTextureInfo(w, h, new BglInt());
        return new int[] { w.mValue, h.mValue };
    }

    @Test
    public void archivePictureIsCountedAndUnloadedOnTheLastRelease() {
        mArchives.selectBglResourceFile("sb_menuexit.b3z");
        BGLTexture texture = new BGLTexture("SB_ICON_O_1.BFM");
        assertEquals(64, size(texture)[0]);
        // A new texture starts at 0 references; each retain adds one and each release takes one
        // away.
        assertEquals(0, texture.getRefCount());

        texture.retain();
        texture.retain();
        assertEquals(2, texture.getRefCount());
        texture.release();
        assertEquals(1, texture.getRefCount());
        // The release from 1 leaves -1 rather than 0. A second unload through the engine then
        // returns non-zero, showing the engine no longer holds the texture.
        texture.release();

        assertEquals(-1, texture.getRefCount());
        assertNotEquals("the engine still holds the texture", 0, MiniBgl.bglUnloadTexture(texture));
    }

    @Test
    public void bitmapGivesItsSizeAndARecycledOneIsRefused() {
        assertEquals(20, size(new BGLTexture(Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888)))[0]);

        Bitmap recycled = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        recycled.recycle();
        assertThrows(BGLTexture.BGLTextureLoadError.class, () -> new BGLTexture(recycled));
    }

    @Test
    public void pictureOutsideTheSelectedArchiveIsRefused() {
        mArchives.selectBglResourceFile("SB_MENUEXIT.B3Z");
        assertThrows(BGLTexture.BGLTextureLoadError.class, () -> new BGLTexture("sb_mai02.bfm"));
        // With no archive selected, even the icon that loaded from sb_menuexit in the first test
        // is refused.
        mArchives.selectBglResourceFile(null);
        assertThrows(BGLTexture.BGLTextureLoadError.class, () -> new BGLTexture("sb_icon_o_1.bfm"));
    }
}
