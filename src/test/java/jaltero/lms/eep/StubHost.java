package jaltero.lms.eep;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.nio.file.Path;
import java.security.Security;

import stubserver.StubServer;

/**
 * What the tests and the start command share: the stubs/ server, started once per JVM on the
 * address the app's string resources name (127.0.0.1:18080, TLS on 18443), and the JVM's
 * BouncyCastle provider, which Android has and the JVM lacks (the app asks for DESede/PKCS7Padding).
 */
public final class StubHost {

    private static StubServer server;

    private StubHost() {
    }

    public static synchronized StubServer startServer() throws Exception {
        if (Security.getProvider("BC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
        if (server == null) {
            // Robolectric loads test classes of another configuration in another class loader,
            // with its own copy of this class: the copy that started the server before stops it.
            Object stop = System.getProperties().get("eep.stub.stop");
            if (stop instanceof Runnable) {
                ((Runnable) stop).run();
            }
            server = StubServer.start(Path.of("stubs/server"), 18080, 18443);
            final StubServer started = server;
            System.getProperties().put("eep.stub.stop", (Runnable) () -> {
                started.stop();
                server = null;
            });
        }
        return server;
    }
}
