/*
 * Custom JUnit runner. Constructing it for any test class starts the stub server once, and the
 * static server field becomes the single handle that StubStore and the tests reach through
 * server().
 */
package com.melmefen;

import com.melmefen.stubserver.StubServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with the replacement server running before the application starts, on the port
 * that the build's melmefen.server setting names. The server and this runner stay outside the
 * sandbox, so every test class shares the one server.
 */
public class ServerTestRunner extends RobolectricTestRunner {

    private static StubServer server;

    /**
     * Starting the server in the constructor runs before any test of the class, and so before the
     * application object is created.
     */
    public ServerTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        server();
    }

    /**
     * The synchronized null check makes concurrent runner construction start just one server.
     * Integer.getInteger reads the port from the stub.port system property.
     */
    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(Integer.getInteger("stub.port"));
        }
        return server;
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // If a sandbox loaded its own copy of this class, that copy's static field would start
        // null and would start a second server on the same port.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass(ServerTestRunner.class)
                .doNotAcquirePackage("com.melmefen.stubserver")
                .build();
    }
}
