package com.melmefen.network

import android.content.Context
import android.util.Log
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.network.okHttpClient
import com.melmefen.managers.AuthManager
import com.melmefen.managers.AuthTokens
import com.melmefen.managers.JWT
import com.melmefen.utils.PreferenceUtils
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class ApolloGraphQLClient (context: Context) {

    // URLs
    private val baseUrl = "https://api.homesearch.example/graphql"
    /**
     * Used for both the read and the connect timeout.
     */
    private val timeoutSeconds = 60


    private val graphqlUrl = ServerSettings.resolve("https://api.homesearch.example/graphql")

    private val authManager = AuthManager

    // HTTP Client with Interceptor
    private val httpClient = OkHttpClient.Builder()
        .authenticator(AccessTokenAuthenticator())
        .addInterceptor(AuthorizationInterceptor(context))
        .readTimeout(timeoutSeconds.toLong(), TimeUnit.SECONDS)
        .connectTimeout(timeoutSeconds.toLong(), TimeUnit.SECONDS)
        .build()



    // Create Apollo Client
    fun createApolloClient(): ApolloClient {
        val apolloClient = ApolloClient.Builder()
            .serverUrl(graphqlUrl)
            .okHttpClient(httpClient)
            .build()
        return apolloClient
    }

    // Interceptor for Authorization
    inner class AuthorizationInterceptor(context: Context) : Interceptor {
        override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
            val originalRequest = chain.request()
            val requestBuilder = originalRequest.newBuilder()

            // Add Authorization header (empty if there is no token)
            val authToken = AuthTokens.accessToken
            // Sends the raw token with no "Bearer" prefix. Requests retried by the authenticator
            // replace it with a "Bearer " value.
            requestBuilder.addHeader("Authorization", authToken ?: "")

            return chain.proceed(requestBuilder.build())
        }
    }

    inner class AccessTokenAuthenticator : Authenticator {

        /**
         * The failed request's token, compared below with the stored one.
         */
        private val Response.token: JWT? get() = request.header("Authorization")?.let { JWT(it.removePrefix("Bearer "), null) }

        private fun Response.countPriorResponses(): Int {
            return generateSequence(this) { it.priorResponse }.count()
        }

        private fun Response.hasBearerHeader(): Boolean {
            val authHeader = this.request.header("Authorization") ?: return false
            // Returns true for an empty value as well as a "Bearer" prefix.
            return authHeader.startsWith("Bearer") || authHeader.isEmpty()
        }

        private fun Request.withBearerToken(token: String): Request {
            return newBuilder().header("Authorization", "Bearer $token").build()
        }

        private fun String?.tokensDiffer(
            other: String?
        ): Boolean {
            return this != other
        }

        /**
         * Gives up when the failed request carried no Authorization header, or when no tokens are
         * stored. An empty header counts as authenticated
         * because the interceptor sends "" when there is no access token.
         */
        override fun authenticate(route: Route?, response: Response): Request? {
            // Cannot refresh if the request wasn't authenticated in the first place or there is no token
            if (!response.hasBearerHeader() || PreferenceUtils.getTokens() == null) return null
            // Serialised so that concurrent 401s trigger one refresh; later callers see the
            // changed stored token and reuse it.
            synchronized(this) {
                val storedToken = PreferenceUtils.getTokens()
                // This compares against the token the failed request carried. Any difference means
                // the stored token was replaced after it was sent, so it is retried without
                // refreshing again.
                if (storedToken != null && response.token?.accessToken.tokensDiffer(storedToken.accessToken)) {
                    // another invocation of the authenticator or any other interceptor already refreshed the token
                    Log.d("GRAPHQL", "Token already refreshed.")
                    return response.withRefreshedToken(storedToken.accessToken)
                }
                // too many retries
                if (response.countPriorResponses() > 4) return null
                return response.refreshAuthToken()
            }
        }

        /**
         * A null token yields null, which tells OkHttp not to retry.
         */
        private fun Response.withRefreshedToken(newToken: String?): Request? {
            return newToken?.let { request.withBearerToken(it) }
        }

        private fun Response.refreshAuthToken(): Request? {
            // Blocks the OkHttp thread until the refresh finishes, so the stored token can be read
            // straight afterwards.
            runBlocking {
                authManager.refreshAuthToken(countPriorResponses())
            }
            Log.d("newToken", "new token ${if (PreferenceUtils.getTokens()?.accessToken != null) "received" else "missing"}")
            // token refreshed -> get it from sharedPreferences
            return withRefreshedToken(PreferenceUtils.getTokens()?.accessToken)
        }
    }
}
