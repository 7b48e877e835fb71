/*
 * Checks, with a plain Application so the app's own start-up does not run, that the app name
 * resolves and that the library module's R gives the same string, so app and library resources are
 * merged.
 */
package goldfinger.btten.com;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LinkedResourcesTest {

    @Test
    public void appAndLibraryResourcesResolve() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("指尖课堂", app.getString(R.string.app_name));
        assertEquals(app.getString(R.string.app_name), app.getString(torvivik.btten.com.R.string.app_name));
    }
}
