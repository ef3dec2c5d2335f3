/*
 * Builds and holds the app's single REST client setup. It picks a development or production base
 * URL from a stored preference and the device language, and builds a Retrofit instance on an
 * OkHttp client. That Retrofit instance uses a Gson that accepts loosely typed JSON such as
 * numbers as booleans, strings as numbers, Unix-second dates and cities as bare ids. The static
 * instance, referer and authManager are shared state; the setup methods overwrite userApi and
 * referer and persist the chosen mode. While the constructor runs, the initializing flag stops
 * those setup methods from clearing tokens; any later call clears them.
 */
package com.melmefen.network.apis;

import android.os.Handler;
import android.os.Looper;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.melmefen.R;
import com.melmefen.application.MelmeFen;
import com.melmefen.managers.AuthManager;
import com.melmefen.models.responses.location.City;
import com.melmefen.network.ServerSettings;
import com.melmefen.utils.PreferenceUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RentalsAPI
{
    /**
     * Replaced by each setup call, so getUserApi returns the client for whichever environment was
     * set up last.
     */
    private UserAPI userApi;
    private static RentalsAPI instance;
    private static AuthManager authManager;

    /**
     * Static and overwritten by every setup call, so readers see the referer of the most recently
     * chosen environment.
     */
    public static String referer;

    // While the constructor picks the environment, tokens are not cleared
    public boolean initializing = true;

    /**
     * Package-private; outside the package, callers reach it through getInstance. It reads the
     * mode that the setup methods persist, so the environment chosen last is restored on the next
     * construction.
     */
    RentalsAPI()
    {
        authManager = AuthManager.INSTANCE;
        if(!PreferenceUtils.isDevMode()){
            setupProduction();
        } else {
            setupDevelopment();
        }
        // From here on, a call to either setup method is an environment switch and clears the
        // stored tokens.
        initializing = false;
    }

    /**
     * Stetho is added as a network interceptor, so it sees the actual wire requests.
     * CustomResponseInterceptor is an application interceptor and runs once per call, outside
     * OkHttp's network layer.
     */
    public static OkHttpClient createHttpClient(boolean log, boolean sslSkip) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.addNetworkInterceptor(new StethoInterceptor());
        builder.addInterceptor(new CustomResponseInterceptor());

        // Both connect and read waits are capped at 60 seconds; a slower server makes the call
        // fail with an IOException.
        builder.connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS);

        if (sslSkip)
        {
            try
            {
                // Create a trust manager that does not validate certificate chains
                final TrustManager[] trustAllCerts = new TrustManager[]{
                        new X509TrustManager() {
                            @Override
                            public void checkClientTrusted(java.security.cert.X509Certificate[] chain,
                                                           String authType) throws CertificateException {
                            }

                            @Override
                            public void checkServerTrusted(java.security.cert.X509Certificate[] chain,
                                                           String authType) throws CertificateException {
                            }

                            @Override
                            public X509Certificate[] getAcceptedIssuers() {
                                return new X509Certificate[0];
                            }
                        }
                };

                // Install the all-trusting trust manager
                final SSLContext sslContext = SSLContext.getInstance("SSL");
                sslContext.init(null, trustAllCerts, new java.security.SecureRandom());

                // Create an ssl socket factory with our all-trusting manager
                final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

                builder.sslSocketFactory(sslSocketFactory,(X509TrustManager)trustAllCerts[0]);
                builder.hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return true;
                    }
                });
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return builder.build();
    }

    /**
     * Accepts true/false, numbers and strings. Only the number 1 maps to true, so 0 and 2 both
     * give false, and a fractional number such as 1.5 makes nextInt throw. Strings are lowercased
     * first, so "TRUE" gives true and "yes" gives false.
     */
    private static TypeAdapter<Boolean> booleanAdapter() {
        return new TypeAdapter<Boolean>() {
            @Override public void write(JsonWriter out, Boolean value) throws IOException {
                if (value == null) {
                    out.nullValue();
                } else {
                    // Booleans are sent as 1 or 0 rather than JSON true/false, which matches the
                    // NUMBER branch in read.
                    out.value(value ? 1L : 0L);
                }
            }
            @Override public Boolean read(JsonReader in) throws IOException {
                JsonToken peek = in.peek();
                switch (peek) {
                    case BOOLEAN:
                        return in.nextBoolean();
                    case NULL:
                        in.nextNull();
                        return null;
                    case NUMBER:
                        return in.nextInt() == 1;
                    case STRING:
                        return Boolean.parseBoolean(in.nextString().toLowerCase());
                    default:
                        // Arrays and objects end up here, which aborts the whole response parse.
                        throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + peek);
                }
            }
        };
    }

    /**
     * Booleans become 1 or 0, and an empty string becomes 0. "12" gives 12, while "abc" or "1.5"
     * throws NumberFormatException from parseInt.
     */
    private static TypeAdapter<Integer> integerAdapter() {
        return new TypeAdapter<Integer>() {
            @Override
            public void write(JsonWriter out, Integer value) throws IOException {
                if (value == null) {
                    out.nullValue();
                } else {
                    out.value(value);
                }
            }

            @Override
            public Integer read(JsonReader in) throws IOException {
                JsonToken peek = in.peek();
                switch (peek) {
                    case BOOLEAN:
                        return in.nextBoolean() ? 1 : 0;
                    case NULL:
                        in.nextNull();
                        return null;
                    case NUMBER:
                        return in.nextInt();
                    case STRING:
                        String value = in.nextString();
                        return StringUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
                    case BEGIN_OBJECT:
                        // skipValue consumes the entire object, including nested members, so the
                        // reader is left at the next sibling token and the rest of the parse stays
                        // aligned.
                        in.skipValue();
                        return null;
                    default:
                        throw new IllegalStateException("Expected Integer but was " + peek);
                }
            }
        };
    }

    /**
     * Mirrors the integer adapter but has no BEGIN_OBJECT case, so an object in a double field
     * throws instead of being skipped. "" gives 0.0 and "2.5" gives 2.5.
     */
    private static TypeAdapter<Double> doubleAdapter() {
        return new TypeAdapter<Double>() {
            @Override
            public void write(JsonWriter out, Double value) throws IOException {
                if (value == null) {
                    out.nullValue();
                } else {
                    out.value(value);
                }
            }

            @Override
            public Double read(JsonReader in) throws IOException {
                JsonToken peek = in.peek();
                switch (peek) {
                    case BOOLEAN:
                        return in.nextBoolean() ? 1d : 0d;
                    case NULL:
                        in.nextNull();
                        return null;
                    case NUMBER:
                        return in.nextDouble();
                    case STRING:
                        String value = in.nextString();
                        return !StringUtils.isEmpty(value) ? Double.parseDouble(value) : 0d;
                    default:
                        throw new IllegalStateException("Expected Double but was " + peek);
                }
            }
        };
    }

    /**
     * A new Gson is built on every call. Each adapter is registered for both the boxed and the
     * primitive type, because Gson matches registrations by exact type and an int field would
     * otherwise bypass the Integer adapter.
     */
    public Gson createGson() {

        TypeAdapter<Boolean> booleanAsIntAdapter = booleanAdapter();
        TypeAdapter<Integer> integerAdapter = integerAdapter();
        TypeAdapter<Double> doubleAdapter = doubleAdapter();

        GsonBuilder gsonBuilder = new GsonBuilder();

        // Lenient mode lets the reader accept malformed JSON such as unquoted names or
        // single-quoted strings instead of failing.
        gsonBuilder.setLenient();

        gsonBuilder.registerTypeAdapter(Boolean.class, booleanAsIntAdapter);
        gsonBuilder.registerTypeAdapter(boolean.class, booleanAsIntAdapter);
        gsonBuilder.registerTypeAdapter(Integer.class, integerAdapter);
        gsonBuilder.registerTypeAdapter(int.class, integerAdapter);
        gsonBuilder.registerTypeAdapter(Double.class, doubleAdapter);
        gsonBuilder.registerTypeAdapter(double.class, doubleAdapter);

        // Dates travel as Unix seconds; cities may arrive either as a bare id or as a full object.
        gsonBuilder.registerTypeAdapter(Date.class, new GsonUTCDateAdapter());
        gsonBuilder.registerTypeAdapter(City.class, new CityAdapter());

        Gson gson = gsonBuilder.create();
        return gson;
    }

    /**
     * Retrofit uses the first converter factory that accepts a type. Scalars is registered first,
     * so String and primitive bodies pass through raw and everything else goes to Gson. The
     * callback executor posts each callback to the main looper, so Callback methods run on the UI
     * thread.
     */
    public Retrofit createRetrofit(String host, boolean sslSkip){

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(host)
                .client(createHttpClient(true, sslSkip))
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(createGson()))
                .build();

        return retrofit;

    }

    /**
     * Lazy and unsynchronized. The first call runs the constructor, which builds the HTTP client
     * and Retrofit before returning.
     */
    public static RentalsAPI getInstance()
    {
        if (instance == null)
        {
            instance = new RentalsAPI();
            authManager = AuthManager.INSTANCE;
        }
        return instance;
    }

    public void setupDevelopment(){

        // On a French-locale device the path becomes dev host + "fr/phoenix/api/v1.0.2/"; every
        // other language gets dev host + "phoenix/api/v1.0.1/", all before ServerSettings.resolve
        // is applied.
        String possibleLangPrefix = "";
        if(Locale.getDefault().getLanguage().equals(Locale.FRENCH.getLanguage())){
            possibleLangPrefix = "fr/";
        }
        String api = "phoenix/api/v1.0.1/";
        if(!possibleLangPrefix.isEmpty()){
            api = "phoenix/api/v1.0.2/";
        }
        String host = ServerSettings.resolve("https://dev.listings.example/" + possibleLangPrefix + api);

        Retrofit retrofit = createRetrofit(host, false);

        userApi = retrofit.create(UserAPI.class);
        ListingsAPI listingsAPI = retrofit.create(ListingsAPI.class);

        // Needs the application context to already exist, since the referer comes from a string
        // resource.
        referer = ServerSettings.resolve(MelmeFen.getAppContext().getResources().getString(R.string.login_referer_dev));

        // Skipped during construction, so an existing login survives startup; an explicit switch
        // afterwards drops the tokens.
        if(!initializing){
            authManager.clearTokens();
        }
        // Written on every call, including the constructor's own, so the preference always matches
        // the environment last set up.
        PreferenceUtils.setDevMode(true);

    }

    public void setupProduction(){

        // Same language and version selection as setupDevelopment, but applied to the production
        // host.
        String possibleLangPrefix = "";
        if(Locale.getDefault().getLanguage().equals(Locale.FRENCH.getLanguage())){
            possibleLangPrefix = "fr/";
        }
        String api = "phoenix/api/v1.0.1/";
        if(!possibleLangPrefix.isEmpty()){
            api = "phoenix/api/v1.0.2/";
        }
        String prodHost = ServerSettings.resolve("https://listings.example/" + possibleLangPrefix + api);

        Retrofit retrofit = createRetrofit(prodHost, false);

        userApi = retrofit.create(UserAPI.class);
        ListingsAPI listingsAPI = retrofit.create(ListingsAPI.class);

        referer = ServerSettings.resolve(MelmeFen.getAppContext().getResources().getString(R.string.login_referer_production));

        // Like the development path, tokens are kept during construction and cleared on a later
        // switch.
        if(!initializing){
            authManager.clearTokens();
        }
        PreferenceUtils.setDevMode(false);
    }

    public UserAPI getUserApi()
    {
        return userApi;
    }

    /**
     * Lets a city field hold either an id or a full object.
     */
    public static class CityAdapter implements JsonSerializer<City>, JsonDeserializer<City> {
        @Override
        public synchronized City deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                {
                        // A bare number such as 42 becomes new City(42) without reading any other
                        // fields.
                        if(json.isJsonPrimitive()){
                        return new City(json.getAsInt());
        }
        // A plain Gson is used so that this adapter is not invoked again recursively; nested dates
        // and numbers therefore get Gson's default handling, not the custom adapters. A JSON array
        // here throws IllegalStateException from getAsJsonObject.
        return new Gson().fromJson(json.getAsJsonObject().toString(), City.class);
        }
        @Override
        public synchronized JsonElement serialize(City src, Type typeOfSrc, JsonSerializationContext context) {
            // Serializes with plain Gson to a string, then reparses that string into a tree, so a
            // city is always written as a full object, never as a bare id.
            return new JsonParser().parse(new Gson().toJson(src, City.class));
        }

    }

    /**
     * Converts between Date and whole Unix seconds.
     */
    public static class GsonUTCDateAdapter implements JsonSerializer<Date>,JsonDeserializer<Date>
    {

        @Override
        public synchronized JsonElement serialize(Date date, Type type, JsonSerializationContext jsonSerializationContext) {
            // Integer division drops milliseconds; 90_500 ms is written as 90.
            return new JsonPrimitive(date.getTime() / 1000);
        }
        @Override
        public synchronized Date deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
            long timeStamp = jsonElement.getAsLong();
            // A zero timestamp is treated as absent, so the field becomes null rather than the
            // epoch.
            if(timeStamp == 0){
                return null;
            }
            // Scales seconds back to milliseconds: 90 becomes 90_000 ms, so a round trip loses any
            // sub-second part.
            return new Date(timeStamp * 1000);
        }
    }
}
