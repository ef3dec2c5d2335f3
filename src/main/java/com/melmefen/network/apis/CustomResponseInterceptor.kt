/*
 * Adds API-key, CSRF and cookie headers to each outgoing request and, when an unsuccessful
 * response's first error message contains the app's authentication error text, retries it. The
 * retry either reuses a CSRF token that another call stored in the meantime or blocks while
 * AuthManager fetches a new one, then resends with the current AuthTokens values. Token state is
 * shared through AuthTokens, and the refresh-and-retry step is serialized on this interceptor
 * instance.
 */
package com.melmefen.network.apis

import android.util.Log
import com.melmefen.R
import com.melmefen.application.MelmeFen
import com.melmefen.managers.AuthManager
import com.melmefen.managers.AuthTokens
import com.melmefen.network.callbacks.CACallback
import com.melmefen.utils.PreferenceUtils
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.runBlocking
import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONException
import org.json.JSONObject

class CustomResponseInterceptor  : Interceptor {
    private var authManager = AuthManager

    /**
     * Counts this response plus every earlier one linked through priorResponse, so a first attempt
     * gives 1.
     */
    private fun Response.countPriorResponses(): Int {
        return generateSequence(this) { it.priorResponse }.count()
    }

    private fun withAuthHeaders(csrfToken: String?, cookies: String?, request: Request): Request {
        // Dev mode additionally sends a basic Authorization header built from fixed credentials.
        if (PreferenceUtils.isDevMode()) {
            return request.newBuilder()
                    .addHeader(
                        "Authorization",
                        Credentials.basic("YOUR_USERNAME", "YOUR_PASSWORD")
                    )
                    .addHeader("x-rentalsapi-apikey", "YOUR_API_KEY")
                    .header("X-CSRFToken", csrfToken ?: "")
                    .header("Cookie", cookies ?: "")
                    .build()
        }
        // header() replaces any existing X-CSRFToken and Cookie values, while addHeader appends
        // the API key; null tokens are sent as empty strings.
        return request.newBuilder()
            .addHeader("x-rentalsapi-apikey", "YOUR_API_KEY")
            .header("X-CSRFToken", csrfToken ?: "")
            .header("Cookie", cookies ?: "")
            .build()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // Captured before the first attempt so the retry step can tell whether another request
        // changed the token meanwhile.
        var csrfToken = AuthTokens.csrfToken
        val cookies = AuthTokens.cookies

        var response =
            chain.proceed(withAuthHeaders(csrfToken, cookies, request))

        var shouldRefresh : Boolean = false
        if (!response.isSuccessful) {
            try {
                // Reading the body consumes it, so the response is rebuilt with a fresh body
                // holding the same text for the caller.
                val responseBody = response.body?.string()
                response = response.newBuilder().body(responseBody?.toResponseBody(response.body?.contentType())).build()
                //parse the json
                val jsonObject = if (responseBody != null) JSONObject(responseBody) else null
                // getJSONObject, getJSONArray and getString(0) throw JSONException when "meta" or
                // "errors" is missing or empty, and the catch below then leaves shouldRefresh
                // false.
                val meta = jsonObject?.getJSONObject("meta")
                val error = meta?.getJSONArray("errors")?.getString(0)

                // Only the first error string is checked against the localized authentication
                // error text.
                shouldRefresh = if (error != null) {
                    if (error.isNotEmpty()) {
                        error.contains(MelmeFen.getContext().resources.getString(R.string.authentication_error))
                    } else {
                        false
                    }
                } else {
                    false
                }

            } catch (e: JSONException) {
                Log.d("parseNetworkMessageError", e.message ?: "An error occurred")
            }

        }



        // Requests sharing this instance wait here one at a time, so a later one sees the token an
        // earlier one fetched and takes the reuse branch instead of fetching again.
        synchronized(this) {
            // One refresh and retry per failed request.
            if (shouldRefresh && response.countPriorResponses() <= 4) {
                val newCsrf = AuthTokens.csrfToken
                val newCookies = AuthTokens.cookies
                // A stored token that differs from the one sent means another call already
                // refreshed it, so the request is resent without a new fetch.
                if(newCsrf != csrfToken) {
                    Log.d(
                        "interceptor",
                        "unauthorized request ${request.headers["Cookie"]} with new tokens from other calls"
                    )
                    response.close()
                    // retry the request with the new CSRF token
                    response =
                        chain.proceed(
                            withAuthHeaders(
                                newCsrf,
                                newCookies,
                                request
                            )
                        )
                } else {
                    //get a new access token
                    runBlocking {
                        // suspendCoroutine turns the callback into a blocking wait, and both
                        // onSuccess and onError resume it, so a failed fetch shows up only as a
                        // missing token below.
                        suspendCoroutine { done -> authManager.fetchCSRFToken(object : CACallback<Boolean> {
                            override fun onSuccess(response: Boolean) = done.resume(Unit)
                            override fun onError(error: Error) = done.resume(Unit)
                        }, response.countPriorResponses(), false) }
                    }

                    // If the fetch left a null or blank token, the failed response is returned as
                    // it is.
                    csrfToken = AuthTokens.csrfToken
                    val cookies = AuthTokens.cookies
                    Log.d("interceptor", "unauthorized request ${request.headers}")

                    // no usable token could be obtained -> give up
                    if (csrfToken.isNullOrBlank()) return response

                    // retry the request with the new tokens
                    response.close()
                    response =
                        chain.proceed(withAuthHeaders(csrfToken, cookies, request))
                }
            }
        }

        // If no need for token refresh, proceed with the original or updated request
        return response
    }
}
