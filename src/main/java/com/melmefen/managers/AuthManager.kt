/*
 * Keeps the app's login credentials in the shared AuthTokens holder and in PreferenceUtils
 * storage, and fetches or refreshes them over the network. It handles two sets of credentials:
 * bearer access and refresh tokens from GraphQL mutations, and a CSRF token plus a cookie string
 * taken from the response headers of an HTTP request. The restore methods load saved values and
 * fall back to a network fetch when nothing is saved. Fetch and refresh results are written
 * through setTokens or saveTokens. Each outcome is pushed to authState, and callers who pass a
 * callback also get success or failure there.
 */
package com.melmefen.managers

import android.util.Log
import com.melmefen.R
import com.melmefen.apollokotlin.GetAuthTokenMutation
import com.melmefen.apollokotlin.RefreshTokenMutation
import com.melmefen.application.MelmeFen
import com.melmefen.network.ApolloGraphQLClient
import com.melmefen.network.apis.RentalsAPI
import com.melmefen.network.callbacks.CACallback
import com.melmefen.utils.CookieUtils
import com.melmefen.utils.PreferenceUtils
import io.reactivex.subjects.BehaviorSubject
import java.util.StringTokenizer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object AuthManager {

    /**
     * Built once when the object is first used. Each request below calls createApolloClient()
     * again on it.
     */
    private val apolloClient = ApolloGraphQLClient(MelmeFen.getContext())

    /**
     * Starts at false, and new subscribers get the latest value at once. Every path here emits
     * false after a fetch or refresh, whether or not it succeeded, except the priorResponseCount 4 paths,
     * which emit true.
     */
    private val authState = BehaviorSubject.createDefault(false)

    // Returns the stored cookies with the value found before the CSRF cookie entry replaced by the stored CSRF token
    private fun cookiesWithStoredCsrfToken() : String {
        // Tokens are read two at a time, so only the first, third and so on entries are checked
        // against the entry that follows them. For "a=1;b=2;c=3;d=4", only b and d are tested for
        // the CSRF name. If the CSRF entry is third, no match is found.
        val semiColonTokenizer = StringTokenizer(AuthTokens.cookies, ";")
        while (semiColonTokenizer.hasMoreTokens()) {
            val token = semiColonTokenizer.nextToken()
            if (semiColonTokenizer.hasMoreTokens()) {
                val nextToken = semiColonTokenizer.nextToken()
                if (nextToken.contains(MelmeFen.getContext().resources.getString(R.string.csrf_cookie))) {
                    val equalSignTokenizer = StringTokenizer(token, "=")
                    if (equalSignTokenizer.hasMoreTokens()) {
                        equalSignTokenizer.nextToken()
                        if (equalSignTokenizer.hasMoreTokens()) {
                            // String.replace swaps every occurrence of that value in the whole
                            // cookie string, not only the entry it came from.
                            return AuthTokens.cookies.replace(equalSignTokenizer.nextToken(),
                                AuthTokens.csrfToken)
                        }
                    }
                }
            }
        }
        return AuthTokens.cookies
    }

    /**
     * Runs on the main looper, so the callback is invoked on the main thread. A null payload
     * and a thrown exception both end in onError.
     */
    fun fetchAuthToken(callback: CACallback<Boolean>?=null) {
        CoroutineScope(MainThread).launch {
            try {
                val response = apolloClient.createApolloClient()
                    .mutation(GetAuthTokenMutation("YOUR_API_KEY")).execute()
                response.data?.acquireAuthInfo?.let { data ->
                    val tokens = data.jwt.toString().parseJwt()
                    setTokens(tokens.accessToken, tokens.refreshToken)
                    // The state is emitted from a separate coroutine on the IO dispatcher, so
                    // subscribers get it off the main thread. The emit is not ordered against the
                    // callback call that follows.
                    CoroutineScope(Dispatchers.IO).launch {
                        authState.onNext(false)
                    }
                    callback?.onSuccess(true)
                    Log.d("fetchTokens", "fetchedTokens")
                } ?: run {
                    CoroutineScope(Dispatchers.IO).launch {
                        authState.onNext(false)
                    }
                    callback?.onError(Error("FetchAuthToken failed"))
                }
            } catch (exception: java.lang.Exception) {
                CoroutineScope(Dispatchers.IO).launch {
                    authState.onNext(false)
                }
                callback?.onError(Error(exception.message))
                Log.d("TokenError", "fetchTokensError ${exception.message}")
            }
        }
    }

    fun fetchCSRFToken(callback: CACallback<Boolean>?, priorResponseCount: Int?, updateTokens: Boolean) {
        // With priorResponseCount 4, no request is made: only true is emitted on the auth state and the
        // callback is never invoked.
        if (priorResponseCount == 4) {
            CoroutineScope(Dispatchers.IO).launch {
                authState.onNext(true)
            }
        } else {
            val request = RentalsAPI.getInstance().userApi.fetchUrl(RentalsAPI.referer)
            request.enqueue(object : Callback<String> {
                override fun onFailure(call: Call<String>, t: Throwable) {
                    // A null or empty message gives an empty error. A message containing the
                    // host_error resource text is replaced by the no_internet text. Any other
                    // message is passed through as it is.
                    val message = if (t.message.isNullOrEmpty().not()) {
                        val errorMessage = t.message!!
                        if (errorMessage.contains(MelmeFen.getContext().resources.getString(R.string.host_error))) {
                            MelmeFen.getContext().resources.getString(R.string.no_internet)
                        } else {
                            errorMessage
                        }
                    } else {
                        ""
                    }
                    CoroutineScope(Dispatchers.IO).launch {
                        authState.onNext(false)
                    }
                    val error = Error(message)
                    callback?.onError(error)
                }

                override fun onResponse(call: Call<String>, response: Response<String>) {
                    // An unsuccessful HTTP response emits false and ends in onError.
                    if(response.isSuccessful) {
                        val csrfToken = CookieUtils.getCsrfToken(response.headers())
                        // When updateTokens is set, or no cookies are stored yet, the whole cookie
                        // string is rebuilt from the response headers. Otherwise the stored
                        // cookies are kept and only their CSRF value is swapped.
                        val cookies = if (
                                updateTokens ||
                                AuthTokens.cookies.isEmpty()
                        ) {
                            CookieUtils.joinCookies(response.headers())
                        } else {
                            // This must run before cookiesWithStoredCsrfToken, which reads
                            // AuthTokens.csrfToken. A missing header token becomes an empty
                            // string.
                            AuthTokens.csrfToken = csrfToken ?: ""
                            cookiesWithStoredCsrfToken()
                        }
                        // Writes both values to memory and to preferences.
                        saveTokens(csrfToken, cookies)
                        CoroutineScope(Dispatchers.IO).launch {
                            authState.onNext(false)
                        }
                        callback?.onSuccess(true)
                        Log.d("fetchLegacyTokens", "fetchedTokens")
                    } else {
                        CoroutineScope(Dispatchers.IO).launch {
                            authState.onNext(false)
                        }
                        callback?.onError(Error(response.message()))
                    }
                }
            })
        }
    }

    /**
     * Returns the subject itself, not a read-only view, so callers can both subscribe and emit.
     */
    fun getAuthState(): BehaviorSubject<Boolean> {
        return authState
    }

    suspend fun refreshAuthToken(priorResponseCount: Int) {
        // The refresh request is authorized with the stored refresh token
        val refreshToken = PreferenceUtils.getTokens()?.refreshToken?.let {
            "Bearer $it"
        }

        val previousAccessToken = AuthTokens.accessToken
        // For the length of the call, anything that reads AuthTokens.accessToken sees the refresh
        // token. If no tokens are saved, it becomes null. Only the refused branch puts the old
        // value back. Success replaces it through setTokens. The exception path and the
        // priorResponseCount 4 path leave the refresh token in place.
        AuthTokens.accessToken = refreshToken

        // Same rule as fetchCSRFToken: priorResponseCount 4 emits true and skips the network call.
        if (priorResponseCount == 4) {
            CoroutineScope(Dispatchers.IO).launch {
                AuthManager.getAuthState().onNext(true)
            }
        } else {
            try {
                val response = apolloClient.createApolloClient()
                    .mutation(RefreshTokenMutation()).execute()
                val data = response.data?.refreshAuthInfo
                // The status is compared without regard to case, so both "OK" and "ok" count as
                // success.
                if (data != null && data.status.toString().equals("ok", true)) {
                    val tokens = data.jwt.toString().parseJwt()
                    // The stored refresh token is raw, since setTokens saves unprefixed values, so
                    // setTokens adds "Bearer " to it once.
                    setTokens(tokens.accessToken, PreferenceUtils.getTokens().refreshToken)
                    Log.d("refreshTokens", "new tokens")
                } else {
                    // A refused or empty refresh puts back the access token it replaced.
                    AuthTokens.accessToken = previousAccessToken
                }
                CoroutineScope(Dispatchers.IO).launch {
                    authState.onNext(false)
                }
            } catch (exception: java.lang.Exception) {
                CoroutineScope(Dispatchers.IO).launch {
                    authState.onNext(false)
                }
                Log.d("refreshTokens", "refresh tokens error: ${exception.message}")
            }
        }
    }

    /**
     * Clears memory only. Saved preferences stay, so a later restore call loads them again.
     */
    fun clearTokens() {
        AuthTokens.apply {
            accessToken = ""
            refreshToken = ""
            csrfToken = ""
            cookies = ""
        }
    }

    /**
     * Null arguments are stored as empty strings, both in AuthTokens and in preferences.
     */
    fun saveTokens(csrfToken: String?, cookies: String?) {
        AuthTokens.apply {
            this.csrfToken = csrfToken ?: ""
            this.cookies = cookies ?: ""
        }
        PreferenceUtils.saveLegacyTokens(csrfToken ?: "", cookies ?: "")
    }

    /**
     * A non-null value gets the "Bearer " prefix and a null value clears its field. Preferences
     * store the raw values, and only when both are non-null. For example, setTokens("abc", null)
     * sets the access token to "Bearer abc" and the refresh token to null, and leaves preferences
     * unchanged.
     */
    fun setTokens(accessToken: String?, refreshToken: String?) {
        AuthTokens.apply {
            accessToken?.let {
                this.accessToken = "Bearer $accessToken"
            } ?: run { this.accessToken = null }

            refreshToken?.let {
                this.refreshToken = "Bearer $refreshToken"
            } ?: run { this.refreshToken = null }
        }
        if (accessToken != null && refreshToken != null) {
            PreferenceUtils.saveTokens(accessToken, refreshToken)
        }
    }

    fun restoreLegacyTokens() {
        if (PreferenceUtils.getLegacyTokens() == null) {
            // No callback is passed. The priorResponseCount is null, so the no-request path is not
            // taken, and updateTokens is true, so the cookies come entirely from the response
            // headers.
            fetchCSRFToken(null, null,true)
            Log.d("savedLegacyTokens", "no saved tokens")
        } else {
            val savedTokens = PreferenceUtils.getLegacyTokens()
            AuthTokens.apply {
                csrfToken = savedTokens.csrfToken ?: ""
                cookies = savedTokens.cookies ?: ""
            }
            Log.d("savedLegacyTokens", "savedTokens restored")
        }
    }

    /**
     * Saved tokens are raw, so the "Bearer " prefix is added here to match what setTokens stores.
     * With no saved tokens, fetchAuthToken runs without a callback and its result is seen only
     * through authState.
     */
    fun restoreSavedTokens() {
        if (PreferenceUtils.getTokens() == null) {
            fetchAuthToken()
            Log.d("savedTokens", "no saved tokens")
        } else {
            val savedTokens = PreferenceUtils.getTokens()
            AuthTokens.apply {
                accessToken = "Bearer ${savedTokens.accessToken}"
                refreshToken = "Bearer ${savedTokens.refreshToken}"
            }
            Log.d("savedTokens", "savedTokens restored")
        }
    }
}
