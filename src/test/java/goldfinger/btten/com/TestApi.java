package goldfinger.btten.com;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import apiserver.ApiServer;

/**
 * Starts the API stand-in once per test run on a free port of 127.0.0.1 and points HttpConstant's
 * host at it (HttpConstant reads the property once). The SMS codes the stand-in prints are kept, as
 * a user would read them off the phone.
 */
public final class TestApi {

    private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();

    public static synchronized void start() {
        if (System.getProperty("goldfinger.api.host") != null) {
            return;
        }
        final PrintStream out = System.out;
        System.setOut(new PrintStream(out, true) {
            @Override
            public void println(String line) {
                super.println(line);
                synchronized (LOG) {
                    LOG.writeBytes((line + "\n").getBytes());
                }
            }
        });
        System.setProperty("goldfinger.api.host", "http://127.0.0.1:" + ApiServer.start(0).getPort());
    }

    /** The last SMS code the stand-in sent to this mobile, or null. */
    public static String smsCode(String mobile) {
        String log;
        synchronized (LOG) {
            log = LOG.toString();
        }
        Matcher m = Pattern.compile("SMS code for " + mobile + ": (\\d+)").matcher(log);
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }
}
