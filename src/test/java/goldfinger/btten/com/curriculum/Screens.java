package goldfinger.btten.com.curriculum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import goldfinger.btten.com.TestApi;
import torvivik.btten.com.commonutils.UserUtils;

/** What the tests of this package share: rows, started screens and serials. */
final class Screens {

    /** The row at position of a list, laid out. */
    static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** The next screen the activity started, checked to be cls; its extras. */
    static Intent started(Activity activity, Class<?> cls) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started, expected " + cls.getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** A serial of the stand-in's data for the logged-in user: the first of numbers not used yet. */
    static void activate(String... numbers) {
        for (String number : numbers) {
            if (TestApi.get("serial/active?user_id=" + UserUtils.getUserid() + "&number=" + number).get("status").getAsInt() == 1) return;
        }
        throw new AssertionError("no serial left of " + String.join(",", numbers));
    }
}
