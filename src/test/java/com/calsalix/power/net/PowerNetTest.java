/*
 * Tests the remote repository and view model against a MockWebServer: setUp starts the server and
 * points the power.base.url property at it, and tearDown restores the old value and stops the
 * server. The repository's suspend functions are called from Java through runBlocking, with the
 * continuation handed to the call; the view model is driven through its callback and the main
 * looper.
 */
package com.calsalix.power.net;

import static com.calsalix.power.PhoneStart.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.TimeUnit;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class PowerNetTest {
    private final MockWebServer mServer = new MockWebServer();
    /**
     * Read when JUnit creates the test instance, before setUp changes the property, so it holds
     * the value to restore.
     */
    private final String mDefaultUrl = System.getProperty("power.base.url");
    private String mSwitch;

    @Before
    public void setUp() throws Exception {
        mServer.start();
        System.setProperty("power.base.url", mServer.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        System.setProperty("power.base.url", mDefaultUrl);
        mServer.shutdown();
    }

    @Test
    public void repositoryGetsTheSwitchOrNull() throws Exception {
        PowerRemoteRepository repository = new PowerRemoteRepository();
        mServer.enqueue(new MockResponse().setBody("{\"result\":{\"switch\":\"1\"}}"));
        // Runs the suspend call to its end on this thread; the lambda passes runBlocking's
        // continuation as the call's last argument.
        SwitchBean bean = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> repository.getSwitch("huawei", "2", continuation));
        assertEquals("1", bean.toString());
        RecordedRequest request = mServer.takeRequest();
        assertEquals("/api/sd/system/getSwitch", request.getRequestUrl().encodedPath());
        assertEquals("huawei", request.getRequestUrl().queryParameter("type"));
        assertEquals("2", request.getRequestUrl().queryParameter("androidVersionCode"));
        // The request must also leave log entries under the tag Feat:.
        assertFalse(ShadowLog.getLogsForTag("Feat:").isEmpty());

        // A 500 answer makes getSwitch return null instead of throwing.
        mServer.enqueue(new MockResponse().setResponseCode(500));
        assertNull(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> repository.getSwitch("huawei", "2", continuation)));
    }

    @Test
    public void enterHomePostsAnEmptyJsonObject() throws Exception {
        mServer.enqueue(new MockResponse().setBody("{\"result\":\"1\"}"));
        BaseResponse<String> response = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> new PowerRemoteRepository().enterHome(continuation));
        assertEquals("1", response.getResult());
        RecordedRequest request = mServer.takeRequest();
        assertEquals("POST /api/sd/user/enterHome HTTP/1.1", request.getRequestLine());
        assertEquals("{}", request.getBody().readUtf8());
        assertTrue(request.getHeader("Content-Type").startsWith("application/json"));
    }

    @Test
    public void viewModelCallsBackOnTheMainThreadWithZeroOnFailure() throws Exception {
        PowerViewModel viewModel = new PowerViewModel();
        mServer.enqueue(new MockResponse().setBody("{\"result\":{\"switch\":\"1\"}}"));
        mServer.enqueue(new MockResponse().setResponseCode(500));
        // The two queued answers are used in order: the first gives switch 1, and the 500 gives 0.
        for (String expected : new String[]{"1", "0"}) {
            mSwitch = null;
            viewModel.getSwitch(value -> {
                // The callback must run on the main looper; mSwitch is set only after this check
                // passes.
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                mSwitch = value;
                return null;
            });
            // Waits for the request, then runs the main looper at most 50 times for 100 ms each,
            // stopping once the callback has set mSwitch.
            mServer.takeRequest(5, TimeUnit.SECONDS);
            for (int i = 0; i < 50 && mSwitch == null; i++) {
                run(100);
            }
            assertEquals(expected, mSwitch);
        }
    }
}
