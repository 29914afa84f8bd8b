/*
 * Checks under Robolectric that resource ids written in the code as literal numbers still resolve
 * to the expected entry names. It also reads the style ids held as static int fields of
 * androidx.cardview.R$style by reflection and checks that each equals the id the app package gives
 * the same style.
 */
package com.rentevan.clean;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The code names some resources by number; the build must keep those numbers. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void hardCodedIdsResolveToTheirResources() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("activity_add_kaoqin", res.getResourceEntryName(2131427356));
        assertEquals("white", res.getResourceEntryName(2131034396));
        assertEquals("ic_empty", res.getResourceEntryName(2131165332));
        assertEquals("picture.default.style", res.getResourceEntryName(2131821253));
        // androidx/cardview/R$style.java is a hand-written copy of the library's ids.
        Class<?> style = Class.forName("androidx.cardview.R$style");
        for (String name : new String[]{"Base_CardView", "CardView", "CardView_Dark", "CardView_Light"}) {
            // Field names use underscores where style resource names use dots, so each name is
            // converted before getIdentifier. The field name also serves as the failure message.
            assertEquals(name, res.getIdentifier(name.replace('_', '.'), "style", "com.rentevan.clean"),
                    style.getField(name).getInt(null));
        }
    }
}
