/*
 * Gives tests reflective access to the stub server's in-memory store and turns the app's
 * callback-based managers into blocking calls. call() finds the store through
 * ServerTestRunner.server() and invokes a store method by name. await() hands an AtomicReference
 * to a call, the CACallback from callback() fills it, and Callbacks.await drains the main looper
 * until the reference is set. login and loginAsNewUser combine both: they seed a user in the
 * store, wait for the startup tokens, then log in through UserManagerKotlin.
 */
package com.melmefen;

import com.melmefen.managers.UserManagerKotlin;
import com.melmefen.network.callbacks.CACallback;
import com.melmefen.utils.PreferenceUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/**
 * What the replacement server's store holds (its classes are package-private, so they are read by
 * reflection), and the steps every job test starts from.
 */
public final class StubStore {

    /**
     * Together with nanoTime, this counter keeps each generated email distinct within a run and
     * across runs against the same store.
     */
    private static final AtomicInteger USERS = new AtomicInteger();

    private StubStore() {
    }

    /**
     * Looks the field up on the object's runtime class only, so inherited fields are not found.
     * Any lookup or access failure becomes an AssertionError that carries the cause.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Object target, String field) {
        try {
            Field f = target.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return (T) f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T call(String method, Object... args) {
        // Store methods are matched on name and argument count only, taking the first match in
        // getDeclaredMethods order. Arguments pass as given, so an int such as a listing number
        // arrives boxed.
        Object store = get(ServerTestRunner.server(), "store");
        for (Method m : store.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                try {
                    m.setAccessible(true);
                    return (T) m.invoke(store, args);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        // Reached when the store has no method with that name and argument count.
        throw new AssertionError("no store method " + method);
    }

    /** A store field: listings, cities, neighbourhoods, leads, complaints. */
    public static List<Map<String, Object>> list(String name) {
        return get(get(ServerTestRunner.server(), "store"), name);
    }

    /** The stored user with this email (fields email, password, name, phone, emailSubscriptions, favourites, savedSearches), or null. */
    public static Object user(String email) {
        return call("userByEmail", email);
    }

    /** A seeded listing by its number (the N of rentallisting:N). */
    public static Map<String, Object> listing(int n) {
        return call("listing", n);
    }

    /** A seeded city, neighbourhood or listing by its id. */
    public static Map<String, Object> node(String id) {
        return call("node", id);
    }

    /** Waits until this test's start has fetched the anonymous token and the CSRF cookie. */
    public static void awaitStart() {
        Callbacks.await(() -> PreferenceUtils.getTokens() != null && PreferenceUtils.getLegacyTokens() != null);
    }

    /** Adds a new user to the store and logs in as them through the app; returns the email. */
    public static String loginAsNewUser() {
        String email = "user" + USERS.incrementAndGet() + "-" + System.nanoTime() + "@example.com";
        // The store gets a fixed password, name and phone, and the same password is used to log
        // in.
        call("addUser", email, "secret123", "Test User", "416-555-0199");
        login(email, "secret123");
        return email;
    }

    public static void login(String email, String password) {
        // Login waits until startup has stored both tokens, then blocks on the manager's callback.
        // A login error fails the test.
        awaitStart();
        await(r -> UserManagerKotlin.INSTANCE.login(email, password, callback(r)));
    }

    /** Runs a call with a callback and waits for its result; an Error fails the test. */
    @SuppressWarnings("unchecked")
    public static <T> T await(Consumer<AtomicReference<Object>> call) {
        AtomicReference<Object> result = new AtomicReference<>();
        call.accept(result);
        // Blocks up to Callbacks' limit. The reference holds whichever came first, success or
        // error.
        Object outcome = Callbacks.await(result);
        // An Error fails the test with its message. Any other value, including TRUE for a null
        // success, is returned cast to the caller's type.
        if (outcome instanceof Error) {
            throw new AssertionError(((Error) outcome).getMessage());
        }
        return (T) outcome;
    }

    /** Runs a call with a callback and returns the Error it reports. */
    public static Error awaitError(Consumer<AtomicReference<Object>> call) {
        AtomicReference<Object> result = new AtomicReference<>();
        call.accept(result);
        Object outcome = Callbacks.await(result);
        if (!(outcome instanceof Error)) {
            throw new AssertionError("expected an error, got " + outcome);
        }
        return (Error) outcome;
    }

    /** A callback that puts the result, or the Error, into the reference. */
    public static <T> CACallback<T> callback(AtomicReference<Object> result) {
        return new CACallback<T>() {
            @Override
            public void onSuccess(T response) {
                // A null success is stored as TRUE, because Callbacks.await reads a null reference
                // as no result yet. compareAndSet keeps only the first result if the callback
                // fires again.
                result.compareAndSet(null, response == null ? Boolean.TRUE : response);
            }

            @Override
            public void onError(Error error) {
                // Errors use the same first-wins slot, so a late error cannot replace an earlier
                // success.
                result.compareAndSet(null, error);
            }
        };
    }
}
