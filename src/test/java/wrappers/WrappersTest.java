/*
 * Runs under Robolectric so that android classes behave as on a device, and checks three groups of
 * static helpers: TnkAdManager.INSTANCE.setCustomClass must leave the point effect type at 1, each
 * overload of ColorKt$$ExternalSyntheticApiModelOutline0.m must return, cast or act on what it is
 * given, and okio's ExternalSyntheticApiModelOutline0.lookup must give back the value a ClassValue
 * holds for a class. The tests share only the application Context.
 */
package wrappers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.ImageDecoder;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.ColorKt$$ExternalSyntheticApiModelOutline0;

import com.tnkfactory.ad.TnkAdConfig;
import com.tnkfactory.offerrer.TnkAdManager;

import java.io.FileDescriptor;
import java.util.List;

import kotlinx.coroutines.internal.ClassValueCtorCache$cache$1;
import kotlinx.serialization.internal.ClassValueCache$initClassValue$1;
import kotlinx.serialization.internal.ClassValueParametrizedCache$initClassValue$1;
import okio.ExternalSyntheticApiModelOutline0;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WrappersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void setCustomClassSetsPointEffectTypeOne() {
        TnkAdManager.INSTANCE.setCustomClass();
        // Read back from TnkAdConfig's static field, so this passes only if setCustomClass stored
        // 1 there.
        assertEquals(1, TnkAdConfig.getPointEffectType());
    }

    @Test
    public void eachColorOutlineBuildsOrCallsItsPlatformObject() {
        Intent intent = new Intent("work");
        // assertSame demands the very Intent passed in, not an equal one.
        assertSame(intent, ColorKt$$ExternalSyntheticApiModelOutline0.m(intent).getIntent());
        assertEquals("shortcut", ColorKt$$ExternalSyntheticApiModelOutline0.m(context, "shortcut").setShortLabel("label").build().getId());

        ImageDecoder.OnHeaderDecodedListener listener = (decoder, info, source) -> { };
        // A cast lets null through and rejects a String, so the next two lines expect null back
        // and a ClassCastException.
        assertSame(listener, ColorKt$$ExternalSyntheticApiModelOutline0.m((Object) listener));
        assertNull(ColorKt$$ExternalSyntheticApiModelOutline0.m((Object) null));
        assertThrows(ClassCastException.class, () -> ColorKt$$ExternalSyntheticApiModelOutline0.m((Object) "text"));

        assertNotNull(ColorKt$$ExternalSyntheticApiModelOutline0.m(FileDescriptor.in));
        // Neither call has a result to check; each passes if it does not throw.
        ColorKt$$ExternalSyntheticApiModelOutline0.m();
        ColorKt$$ExternalSyntheticApiModelOutline0.m$1();

        // View records attribute sources only while this static flag is on, so without it the map
        // checked below would stay empty.
        ReflectionHelpers.setStaticField(View.class, "sDebugViewAttributes", true);
        CoordinatorLayout layout = new CoordinatorLayout(context);
        int[] styleable = {android.R.attr.textColorPrimary};
        TypedArray attributes = context.obtainStyledAttributes(styleable);
        ColorKt$$ExternalSyntheticApiModelOutline0.m(layout, context, styleable, null, attributes, 0, 0);
        assertTrue(layout.getAttributeSourceResourceMap().containsKey(android.R.attr.textColorPrimary));
        // Set back to false so that later tests see views without attribute sources.
        ReflectionHelpers.setStaticField(View.class, "sDebugViewAttributes", false);
    }

    @Test
    public void eachLookupReturnsItsCachesValueForAClass() {
        // Each cache pairs the class with its own tag, so a result shows which cache answered.
        ClassValueCtorCache$cache$1 constructors = new ClassValueCtorCache$cache$1(type -> List.of(type, "constructor"));
        ClassValueCache$initClassValue$1 serializers = new ClassValueCache$initClassValue$1(type -> List.of(type, "serializer"));
        ClassValueParametrizedCache$initClassValue$1 parametrized = new ClassValueParametrizedCache$initClassValue$1(type -> List.of(type, "parametrized"));

        assertEquals(List.of(String.class, "constructor"), ExternalSyntheticApiModelOutline0.lookup(constructors, String.class));
        assertEquals(List.of(String.class, "serializer"), ExternalSyntheticApiModelOutline0.lookup(serializers, String.class));
        assertEquals(List.of(Integer.class, "parametrized"), ExternalSyntheticApiModelOutline0.lookup(parametrized, Integer.class));
        // ClassValue keeps the first computed value for a class, and List.of builds a new list on
        // each call, so getting the same instance twice shows the value came from the cache.
        assertSame(ExternalSyntheticApiModelOutline0.lookup(parametrized, Integer.class), ExternalSyntheticApiModelOutline0.lookup(parametrized, Integer.class));
    }
}
