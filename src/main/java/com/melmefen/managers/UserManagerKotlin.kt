/*
 * Keeps one in-memory user for the app, mirrors it to preferences, and routes the user's account,
 * favourite, alert and subscription operations to REST and GraphQL backends. getOrCreateUser is
 * the single entry point to the cached user. It first migrates any legacy stored user, then loads
 * from preferences, and otherwise falls back to a blank User. Local mutators change that cached
 * object and then persist it through saveUser. Network methods forward results to the caller's
 * CACallback, and the profile-changing responses carry the current session over before they
 * replace the stored user. Login and fetchUser pair a REST call with a GraphQL call: the REST
 * response supplies headers or subscriptions, and the GraphQL response supplies the profile.
 */
package com.melmefen.managers

import android.util.Log
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.exception.ApolloException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.onesignal.OneSignal
import com.melmefen.apollokotlin.DeleteUserAccountMutation
import com.melmefen.apollokotlin.FetchActiveUserQuery
import com.melmefen.apollokotlin.FetchFavoritesQuery
import com.melmefen.apollokotlin.LoginMutation
import com.melmefen.apollokotlin.RegisterMutation
import com.melmefen.apollokotlin.type.DeleteAccountResultStatus
import com.melmefen.apollokotlin.type.RegisterAccountInput
import com.melmefen.apollokotlin.type.RegisterAccountResultStatus
import com.melmefen.apollokotlin.type.UserAuthInfoResultStatus
import com.melmefen.application.MelmeFen
import com.melmefen.models.graphql.ListingKotlin
import com.melmefen.models.graphql.ListingUnit
import com.melmefen.models.graphql.PhotoKotlin
import com.melmefen.models.requests.FilterRequest
import com.melmefen.models.requests.SubscriptionRequest
import com.melmefen.models.requests.UserFieldMap
import com.melmefen.models.responses.alerts.AlertMultipleResponse
import com.melmefen.models.responses.alerts.AlertSingleResponse
import com.melmefen.models.responses.favourite.FavouriteMultipleResponse
import com.melmefen.models.responses.user.User
import com.melmefen.models.responses.user.UserResponse
import com.melmefen.network.ApolloGraphQLClient
import com.melmefen.network.BaseResponse
import com.melmefen.network.apis.RentalsAPI
import com.melmefen.network.callbacks.APICallback
import com.melmefen.network.callbacks.CACallback
import com.melmefen.utils.CookieUtils
import com.melmefen.utils.PreferenceUtils
import com.melmefen.utils.StringUtils
import io.branch.referral.Branch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object UserManagerKotlin {
    /**
     * The in-flight subscription update is kept so that editUserSubscriptions can cancel it before
     * starting another one.
     */
    private var subscriptionCall: Call<UserResponse>? = null
    /**
     * Reassigned on every fetchFavourites call and read only inside that method, so it is always
     * initialized before it is used.
     */
    private lateinit var fetchFavouritesCall: Call<FavouriteMultipleResponse>
    /**
     * The shared set that editUserSubscriptions sends to the server. It is filled through the
     * emailSubscriptions getter and emptied only by clearSession for a logged-in user.
     */
    private var subscriptions: HashSet<String> = HashSet()
    /**
     * Cached user. It is null only until getOrCreateUser first runs, or after clearSession, and
     * getOrCreateUser fills it again on the next read.
     */
    private var currentUser: User? = null
    /**
     * Built once with the application context when the object is first touched. Each request then
     * calls createApolloClient on it to get the client it executes on.
     */
    private val apolloClient = ApolloGraphQLClient(MelmeFen.getContext())

    /**
     * Each read merges the cached user's emailSubscriptions into the shared set and returns that
     * same mutable set, so add/removeEmailSubscription change it in place without persisting
     * anything.
     */
    val emailSubscriptions: HashSet<String>
        get() {
            val user = getOrCreateUser()
            if (user != null) {
                subscriptions.addAll(user.emailSubscriptions)
            }
            return subscriptions
        }

    //--------------------------------------------
    // S: Private Methods
    //--------------------------------------------
    private fun applyLoginResponse(response: Response<String>, data: LoginMutation.Data, callback: CACallback<String>) {
        // Without user fields in the login payload, nothing is saved and the caller gets an error.
        if (data.login.user?.userFrag != null) {
            // The REST login body is parsed only for its email subscriptions. The profile itself
            // comes from the GraphQL data, and a null body gives a null UserResponse, so the
            // subscriptions step is skipped.
            val userResponse = Gson().fromJson(response.body(), UserResponse::class.java)
            val updatedUser = User().fromLogin(data)
            // Tokens are read from AuthTokens, so AuthManager.setTokens must run before this
            // method for the saved user to carry the new tokens.
            updatedUser.accessToken = AuthTokens.accessToken
            updatedUser.refreshToken = AuthTokens.refreshToken
            userResponse?.data?.emailSubscriptions?.let { updatedUser.emailSubscriptions = it }

            // Crashlytics is keyed to the user only when the login payload produced an id.
            if (updatedUser.id != null) {
                FirebaseCrashlytics.getInstance().setCustomKey("user_id", updatedUser.id)
                FirebaseCrashlytics.getInstance().setUserId(updatedUser.id.toString())
            }

            // The user has to be saved first, because the OneSignal and Branch updates read it
            // back through getOrCreateUser.
            saveUser(updatedUser)
            Log.d("user", updatedUser.toString())
            updateOneSignalUser()
            updateBranchUser()
            callback.onSuccess("success")
        } else {
            callback.onError(Error(data.login.message))
        }
    }

    /**
     * Updates memory and then preferences. The !! makes a null user throw NullPointerException
     * before anything is stored.
     */
    private fun saveUser(user: User?) {
        currentUser = user!!
        PreferenceUtils.saveUser(user)
    }

    /**
     * Links Branch's identity to the cached user's id, which on a guest session is the guest id.
     */
    private fun updateBranchUser() {
        val user = getOrCreateUser()
        if (user != null) {
            val branch = Branch.getInstance()
            branch.setIdentity(user.id.toString())
        }
    }

    /**
     * Registers the user's id and email with OneSignal so that notifications can target this
     * account.
     */
    private fun updateOneSignalUser() {
        val user = getOrCreateUser()
        if (user != null) {
            OneSignal.setExternalUserId(user.id.toString())
            OneSignal.setEmail(user.email)
        }
    }

    /**
     * Runs on every getOrCreateUser call. A legacy record is removed from preferences as soon as
     * it is found. Only a legacy user without an id is converted, saved and returned; any other
     * legacy record is dropped, and the method returns null.
     */
    private fun migrateLegacyUser(): User? {
        val user = PreferenceUtils.getLegacyUser()
        if (user != null) {
            PreferenceUtils.clearUser()
            if (user.id == null) {
                val updatedUser = User().fromLegacyUser(user)
                saveUser(updatedUser)
                return updatedUser
            }
        }
        return null
    }

    //--------------------------------------------
    // S: Public Methods
    //--------------------------------------------
    fun hasRevealedPhone(id: String): Boolean {
        // This query and the three below delegate to the cached user and answer false only when
        // getOrCreateUser yields null.
        val user = getOrCreateUser()
        return user?.hasRevealedPhone(id) ?: false
    }

    fun hasSeenListing(id: String): Boolean {
        val user = getOrCreateUser()
        return user?.hasSeenListing(id) ?: false
    }

    fun hasSentLead(listingId: String?): Boolean {
        val user = getOrCreateUser()
        return user?.hasSentLead(listingId) ?: false
    }

    fun isFavouriteListing(listing: ListingKotlin): Boolean {
        val user = getOrCreateUser()
        return user?.isFavourite(listing) ?: false
    }

    fun isLoggedIn(): Boolean {
        val user = getOrCreateUser()
        // The stored id is Base64, so it is decoded before the prefix check. A decoded id that
        // begins with anonymous in any letter case is treated as a guest.
        val decodedId = user?.id?.let { StringUtils.decodeBase64(it) }
        // A missing user or id counts as a guest.
        return !(decodedId ?: "anonymous").startsWith("anonymous", true)
    }

    // using apollo client
    fun login(email: String, password: String, callback: CACallback<String>) {
        // The credentials are sent twice: first over REST, so that its response headers can supply
        // the CSRF token and cookies, and then as a GraphQL LoginMutation that supplies the JWT
        // and profile.
        val userFieldMap = UserFieldMap()
        userFieldMap.withEmailAndPassword(email, password)
        RentalsAPI.getInstance().userApi.login(RentalsAPI.referer, userFieldMap.fields)
            .enqueue(object : Callback<String> {
                override fun onFailure(call: Call<String>, t: Throwable) {
                    Log.d("login", "Login error: " + t.message)
                    callback.onError(Error(t.message))
                }

                override fun onResponse(
                    call: Call<String>,
                    response: Response<String>,
                ) {
                    // Runs on the main looper, so the callback is invoked on the main thread.
                    CoroutineScope(MainThread).launch {
                        try {
                            val apolloResponse = apolloClient.createApolloClient().mutation(
                                LoginMutation(userFieldMap.email, userFieldMap.password)).execute()
                            val data = apolloResponse.data
                            if (data != null) {
                                when (data.login.status) {
                                    UserAuthInfoResultStatus.ok -> {
                                        // The JWT string is split into access and refresh tokens
                                        // and stored before applyLoginResponse copies them onto
                                        // the user.
                                        val jwt = "${data.login.jwt}".parseJwt()
                                        AuthManager.setTokens(jwt.accessToken, jwt.refreshToken)
                                        // The CSRF token and cookies come from the REST response
                                        // headers, not from the GraphQL response.
                                        AuthManager.saveTokens(
                                            CookieUtils.getCsrfToken(response.headers()),
                                            CookieUtils.joinCookies(response.headers()))
                                        applyLoginResponse(response, data, callback)
                                        Log.d("login", "User successfully logged in")
                                    }
                                    UserAuthInfoResultStatus.invalid_email_pass -> {
                                        callback.onError(Error(data.login.message))
                                    }
                                    else -> {
                                        callback.onError(Error(data.login.message))
                                    }
                                }
                            }
                            // GraphQL errors are checked on their own after the data branch has
                            // run, and only the first error's message is passed to the callback.
                            val errors = apolloResponse.errors
                            if (errors != null) {
                                Log.d("login", "Login error: " + errors[0])
                                callback.onError(Error(errors[0].message))
                            }
                        } catch (e: ApolloException) {
                            Log.d("login", "Login error: " + e.message)
                            callback.onError(Error(e.message))
                        }
                    }
                }
            })
    }

    /**
     * Asks the server to end the session and ignores its result. It then requests a new auth
     * token, which reports to the caller's callback, and forces a new CSRF token. The cached user
     * is not cleared here; clearSession does that.
     */
    fun logout(callback: CACallback<Boolean>?) {
        try {
            RentalsAPI.getInstance().userApi.logout(RentalsAPI.referer)
                .enqueue(object : APICallback<BaseResponse>("logoutRequest") {
                    override fun onError(error: Error) {
                    }

                    override fun onSuccess(response: BaseResponse) {
                    }
                })

            AuthManager.fetchAuthToken(callback)
            AuthManager.fetchCSRFToken(null, null, true)
        } catch (exception: Exception) {
            // Only exceptions thrown while the requests are being started end up here. The caller
            // gets a fixed error message.
            callback?.onError(Error("error"))
            Log.d("SignOut", "User sign out failed")
        }
    }

    /**
     * Removes the listing from the cached user and persists it. This changes local state only;
     * deleteFavourite makes the server call.
     */
    fun removeFavourite(listing: ListingKotlin) {
        val user = getOrCreateUser()
        user?.removeFavourite(listing)
        saveUser(getOrCreateUser())
    }

    /**
     * Goes through the getter, so the user's stored subscriptions are merged into the set before
     * the value is removed.
     */
    fun removeEmailSubscription(subscription: String) {
        emailSubscriptions.remove(subscription)
    }

    /**
     * This method and the other alert methods pass the saved-search response or error straight
     * through to the caller, without changing local state.
     */
    fun resetAlert(callback: CACallback<BaseResponse>, savedSearchId: String) {
        RentalsAPI.getInstance().userApi.resetSavedSearch(RentalsAPI.referer, savedSearchId)
            .enqueue(object : APICallback<BaseResponse>("resetAlertRequest") {
                override fun onError(error: Error) {
                    callback.onError(error)
                }

                override fun onSuccess(response: BaseResponse) {
                    callback.onSuccess(response)
                }
            })
    }

    fun submitAlert(request: FilterRequest?, callback: CACallback<AlertSingleResponse>?) {
        RentalsAPI.getInstance().userApi.createSavedSearch(RentalsAPI.referer, request)
            .enqueue(object : APICallback<AlertSingleResponse>("submitAlertRequest") {
                override fun onError(error: Error) {
                    callback?.onError(error)
                }

                override fun onSuccess(response: AlertSingleResponse) {
                    callback?.onSuccess(response)
                }
            })
    }

    /**
     * The property id is Base64. After decoding it is split on colons, and the second part is the
     * id sent to the server; for example, a decoded a:123 becomes 123.
     */
    fun submitFavourite(propertyId: String, callback: CACallback<BaseResponse>) {
        val decodedId: String = StringUtils.decodeBase64(propertyId)
        val ids = decodedId.split(":")
        if (ids.size > 1) {
            RentalsAPI.getInstance().userApi.addFavourite(RentalsAPI.referer, ids[1])
                .enqueue(object : APICallback<BaseResponse?>("submitFavouriteRequest") {
                    override fun onError(error: Error) {
                        Log.d(
                            "submitFavourite",
                            "Network error while submitting favorite: " + error.message
                        )
                        callback.onError(error)
                    }

                    override fun onSuccess(response: BaseResponse?) {
                        Log.d("submitFavourite", "Successfully submitted favorite")
                        callback.onSuccess(response)
                    }
                })
        } else {
            // A decoded id with no colon fails at once, without any network call.
            callback.onError(Error("Error submitting a favourite"))
        }
    }

    /**
     * Adds the listing to the cached user and persists it. A NullPointerException thrown while
     * adding or saving is logged and swallowed, so the caller never sees it.
     */
    fun addFavourite(listing: ListingKotlin) {
        try {
            val user = getOrCreateUser()
            user?.addFavourite(listing)
            saveUser(getOrCreateUser())
        } catch (npe: NullPointerException) {
            Log.d("error", "error adding favourite")
        }
    }

    fun addRevealedPhone(id: String) {
        val user = getOrCreateUser()
        user?.addRevealedPhone(id)
        saveUser(getOrCreateUser())
    }

    /**
     * Unlike the other local mutators, this one saves nothing when no user is available.
     */
    fun addSeenListing(id: String) {
        val user = getOrCreateUser()
        if (user != null) {
            user.addSeenListing(id)
            saveUser(getOrCreateUser())
        }
    }

    fun addSentLead(id: String?) {
        val user = getOrCreateUser()
        user?.addSentLead(id)
        saveUser(getOrCreateUser())
    }

    /**
     * Changes only the in-memory set; editUserSubscriptions sends it to the server.
     */
    fun addEmailSubscription(subscription: String) {
        emailSubscriptions.add(subscription)
    }

    fun changePassword(userFieldMap: UserFieldMap, callback: CACallback<UserResponse>) {
        RentalsAPI.getInstance().userApi.changePassword(RentalsAPI.referer, userFieldMap.fields)
            .enqueue(object : APICallback<UserResponse>("changePasswordRequest") {
                override fun onError(error: Error) {
                    callback.onError(error)
                }

                override fun onSuccess(response: UserResponse) {
                    // The response carries a fresh profile without the local session. The session
                    // is copied from the cached user before the response replaces it, so the user
                    // stays signed in.
                    response.data.copySessionFrom(getOrCreateUser())
                    saveUser(response.data)
                    callback.onSuccess(response)
                }
            })
    }

    /**
     * Registers through GraphQL. On success it logs in with the same credentials and the same
     * callback, so the caller's onSuccess comes from login and not from registration.
     */
    fun createAccount(fullName: String, phone: String, email: String, password: String, confirmPassword: String, callback: CACallback<String>) {
        CoroutineScope(MainThread).launch {
            try {
                val apolloResponse = apolloClient.createApolloClient().mutation(
                    RegisterMutation(RegisterAccountInput(
                            email = email,
                            password = password,
                            confirmPassword = confirmPassword,
                            ils = "rentals-ca",
                            category = "renter",
                            phoneNumber = Optional.presentIfNotNull(phone),
                            name = Optional.presentIfNotNull(fullName),)
                    )).execute()
                val data = apolloResponse.data
                if (data != null) {
                    when (data.registerAccount.status) {
                        RegisterAccountResultStatus.ok -> {
                            login(email, password, callback)
                            Log.d("createAccount", "User account successfully created")
                        }
                        RegisterAccountResultStatus.invalid -> {
                            callback.onError(Error(data.registerAccount.message))
                        }
                        RegisterAccountResultStatus.exists -> {
                            callback.onError(Error(data.registerAccount.message))
                        }
                        else -> {
                            callback.onError(Error(data.registerAccount.message))
                        }
                    }
                }
                // Like login, this checks GraphQL errors separately from the status branch and
                // reports only the first message.
                if (apolloResponse.errors != null) {
                    Log.d("createAccount", "User account errors: " + apolloResponse.errors?.get(0)?.message)
                    callback.onError(Error(apolloResponse.errors?.get(0)?.message))
                }
            } catch (e: ApolloException) {
                Log.d("createAccount", "User account errors: " + e.message)
                callback.onError(Error(e.message))
            }
        }
    }

    /**
     * Reports the server's result only. The cached user and tokens stay in place; clearing them is
     * up to the caller, for example through clearSession.
     */
    fun deleteAccount(callback: CACallback<Boolean>) {
        CoroutineScope(MainThread).launch {
            try {
                val apolloResponse = apolloClient
                    .createApolloClient().mutation(DeleteUserAccountMutation()).execute()
                val data = apolloResponse.data
                if (data != null) {
                    when (data.deleteAccount.status) {
                        DeleteAccountResultStatus.ok -> {
                            callback.onSuccess(true)
                        }
                        DeleteAccountResultStatus.error -> {
                            callback.onError(Error(data.deleteAccount.message))
                        }
                        else -> {
                            callback.onError(Error((data.deleteAccount.message)))
                        }
                    }
                }
                if (apolloResponse.errors != null) {
                    callback.onError(Error(apolloResponse.errors?.get(0)?.message))
                }
            } catch (e: ApolloException) {
                callback.onError(Error(e.message))
            }
        }
    }

    fun deleteAlert(searchId: String, callback: CACallback<BaseResponse>) {
        RentalsAPI.getInstance().userApi.deleteSavedSearch(RentalsAPI.referer, searchId)
            .enqueue(object : APICallback<BaseResponse>("deleteAlertRequest") {
                override fun onError(error: Error) {
                    callback.onError(error)
                }

                override fun onSuccess(response: BaseResponse) {
                    callback.onSuccess(response)
                }
            })
    }

    /**
     * Uses the same Base64 and colon parsing as submitFavourite and fails at once when the decoded
     * id has no second part.
     */
    fun deleteFavourite(propertyId: String, callback: CACallback<BaseResponse>) {
        val decodedId: String = StringUtils.decodeBase64(propertyId)
        val ids = decodedId.split(":")
        if (ids.size > 1) {
            RentalsAPI.getInstance().userApi.removeFavourite(RentalsAPI.referer, ids[1])
                .enqueue(object : APICallback<BaseResponse>("deleteFavouriteRequest") {
                    override fun onError(error: Error) {
                        Log.d(
                            "deleteFavourite",
                            "Network error while deleting favorite: " + error.message
                        )
                        callback.onError(error)
                    }

                    override fun onSuccess(response: BaseResponse) {
                        Log.d("deleteFavourite", "Successfully deleted favorite")
                        callback.onSuccess(response)
                    }
                })
        } else {
            callback.onError(Error("Error deleting a favourite"))
        }
    }

    /**
     * Only a logged-in user loses the cached user, the shared subscriptions and the stored GraphQL
     * user, so guest data survives. Tokens are always cleared and then fetched again.
     */
    fun clearSession() {
        if (isLoggedIn()) {
            currentUser = null
            subscriptions.clear()
            PreferenceUtils.clearGraphqlUser()
        }
        PreferenceUtils.clearTokens()

        AuthManager.fetchAuthToken()
        AuthManager.fetchCSRFToken(null, null, true)
    }

    fun editAlert(id: String, request: FilterRequest?, callback: CACallback<BaseResponse>) {
        RentalsAPI.getInstance().userApi.updateSavedSearch(RentalsAPI.referer, id, request)
            .enqueue(object : APICallback<BaseResponse>("editAlertRequest") {
                override fun onError(error: Error) {
                    callback.onError(error)
                }

                override fun onSuccess(response: BaseResponse) {
                    callback.onSuccess(response)
                }
            })
    }

    /**
     * Saves the returned profile with the cached user's session copied in, the same way as
     * changePassword.
     */
    fun editUser(userFieldMap: UserFieldMap, callback: CACallback<UserResponse>) {
        RentalsAPI.getInstance().userApi.editUser(RentalsAPI.referer, userFieldMap.fields)
            .enqueue(object : APICallback<UserResponse>("editUserRequest") {
                override fun onError(error: Error) {
                    callback.onError(error)
                }

                override fun onSuccess(response: UserResponse) {
                    response.data.copySessionFrom(getOrCreateUser())
                    saveUser(response.data)
                    callback.onSuccess(response)
                }
            })
    }

    fun editUserSubscriptions(callback: CACallback<UserResponse>) {
        // Cancels the previous request only once it has been executed, then replaces the stored
        // reference with the new call.
        if (subscriptionCall != null && subscriptionCall!!.isExecuted) {
            subscriptionCall!!.cancel()
        }
        // Reads the raw subscriptions field, not the getter, so only values already merged or
        // added are sent.
        subscriptionCall = RentalsAPI.getInstance().userApi.subscribe(
            RentalsAPI.referer, SubscriptionRequest(subscriptions))
        if (subscriptionCall != null) {
            subscriptionCall!!.enqueue(object : APICallback<UserResponse>("editUserSubscriptionsRequest") {
                override fun onError(error: Error) {
                    callback.onError(error)
                }

                // The returned profile, with the current session copied in, becomes the stored
                // user.
                override fun onSuccess(response: UserResponse) {
                    response.data.copySessionFrom(getOrCreateUser())
                    saveUser(response.data)
                    callback.onSuccess(response)
                }
            })
        }
    }

    /**
     * Passes withDetails to the server unchanged and returns the single saved search as it
     * arrives.
     */
    fun fetchAlertWithId(
        callback: CACallback<AlertSingleResponse>,
        savedSearchId: String,
        withDetails: Boolean,
    ) {
        RentalsAPI.getInstance().userApi.getSavedSearch(
            RentalsAPI.referer, savedSearchId, withDetails)
            .enqueue(object : APICallback<AlertSingleResponse>("fetchAlertWithIdRequest") {
                override fun onError(error: Error) {
                    callback.onError(error)
                }

                override fun onSuccess(response: AlertSingleResponse) {
                    callback.onSuccess(response)
                }
            })
    }

    fun fetchAlerts(callback: CACallback<AlertMultipleResponse>) {
        RentalsAPI.getInstance().userApi.getSavedSearches(RentalsAPI.referer)
            .enqueue(object : APICallback<AlertMultipleResponse>("fetchAlertsRequest") {
                override fun onError(error: Error) {
                    callback.onError(error)
                }

                override fun onSuccess(response: AlertMultipleResponse) {
                    callback.onSuccess(response)
                }
            })
    }



    //fetch favourites using apollo client
    fun fetchFavourites(callback: CACallback<ArrayList<ListingKotlin>>) {
        // REST supplies only the favourite listing ids. Full listing data is then fetched through
        // GraphQL and converted into ListingKotlin objects.
        fetchFavouritesCall = RentalsAPI.getInstance().userApi.getFavourites(RentalsAPI.referer)
        fetchFavouritesCall.enqueue(object :
            APICallback<FavouriteMultipleResponse>("fetchFavouritesRequest") {
            override fun onError(error: Error) {
                Log.d("fetchedFavorites", "Favorites error: " + error.message)
                callback.onError(error)
            }

            override fun onSuccess(response: FavouriteMultipleResponse) {
                CoroutineScope(MainThread).launch {
                    try {
                        val favorites: ArrayList<ListingKotlin> = arrayListOf()
                        // Each REST id is parsed as an Int and re-encoded into the GraphQL node id
                        // format that FetchFavoritesQuery expects.
                        val idList = response.listings.map {
                            StringUtils.encodeListingId(it.id.toInt())
                        }
                        // With no favourites, the callback gets an empty list and no GraphQL query
                        // is sent.
                        if (idList.isEmpty()) {
                            callback.onSuccess(ArrayList(favorites))
                            return@launch
                        }
                        // Nodes that are not rental listings are skipped, so the result can hold
                        // fewer entries than idList.
                        val apolloResponse = apolloClient.createApolloClient().query(FetchFavoritesQuery(idList)).execute()
                        val data = apolloResponse.data
                        // Success is reported only when nodes are present. If data is missing or
                        // empty, the caller hears back only through the errors check below, if
                        // there are errors.
                        if (data != null && !data.nodes.isNullOrEmpty()) {
                            for (node in data.nodes) {
                                node?.onRentalListing?.let { rentalListing ->
                                    val photos: ArrayList<PhotoKotlin> = arrayListOf()
                                    rentalListing.rentalImageFrag.listingPhotos?.map {
                                        photos.add(PhotoKotlin().fromListingPhotos(null, null, null, null, it))
                                    }
                                    val units: ArrayList<ListingUnit> = arrayListOf()
                                    // A listing without floor plans gets no units.
                                    rentalListing.rentalFloorPlansFragFullInfo.floorPlans?.map {
                                        units.add(ListingUnit().fromFloorPlanFullInfo(it))
                                    }
                                    val listing = ListingKotlin().fromFavorite(rentalListing, photos, units)
                                    favorites.add(listing)

                                    // Add the fetched listing to the user's favourites when it has ids but no sections
                                    if (!currentUser?.favouritesIds.isNullOrEmpty() &&
                                        currentUser?.favouriteSections.isNullOrEmpty()
                                    ) {
                                        // Each converted listing is also stored on the cached
                                        // user. addFavourite persists the user once per listing.
                                        addFavourite(listing)
                                    }
                                }
                            }
                            // A copy of the list is passed so that the caller does not share the
                            // local list.
                            callback.onSuccess(ArrayList(favorites))
                            Log.d("fetchedFavorites", "Count of favorites: " + data.nodes.size)
                        }

                        val errors = apolloResponse.errors
                        if (errors != null) {
                            Log.d("fetchFavorites", "Favorites error: " + errors[0])
                            callback.onError(Error(errors[0].message))
                        }
                    } catch (e: ApolloException) {
                        Log.d("fetchedFavorites", "Favorites error from Apollo: " + e.message)
                        callback.onError(Error(e.message))
                    }
                }
            }
        })
    }

    /**
     * Two requests in sequence: REST getUser supplies the email subscriptions, then
     * FetchActiveUserQuery supplies the profile that is combined with them and saved.
     */
    fun fetchUser(callback: CACallback<String>) {
        RentalsAPI.getInstance().userApi.getUser(RentalsAPI.referer)
            .enqueue(object : APICallback<UserResponse>("fetchUserRequest") {
                override fun onError(error: Error) {
                    callback.onError(error)
                }

                override fun onSuccess(response: UserResponse) {
                    CoroutineScope(MainThread).launch {
                        try {
                            val apolloResponse = apolloClient.createApolloClient().query(
                                FetchActiveUserQuery()).execute()
                            val data = apolloResponse.data
                            if (data != null) {
                                val updatedUser = User().fromActiveUser(data.activeUser)
                                // The REST subscriptions replace whatever the GraphQL profile
                                // produced for this field.
                                updatedUser.emailSubscriptions = response.data.emailSubscriptions.toHashSet()
                                // The session of the current user is carried into updatedUser
                                // before it replaces the stored user.
                                updatedUser.copySessionFrom(getOrCreateUser())
                                saveUser(updatedUser)
                                callback.onSuccess("success")
                            }
                            // An empty errors list is ignored; only a non-empty one reports its
                            // first message.
                            apolloResponse.errors?.let {
                                if (it.isNotEmpty()) { callback.onError(Error(it[0].message)) }
                            }
                        } catch (e: ApolloException) {
                            callback.onError(Error(e.message))
                        }
                    }
                }
            })
    }

    /**
     * Looks the listing up among the cached user's favourites and returns null when there is no
     * user or no match.
     */
    fun getFavourite(id: String): ListingKotlin? {
        val user = getOrCreateUser()
        return if (user != null) user.getFavouriteListing(id) else null
    }

    /**
     * Every path leaves currentUser set: a migrated legacy user, the stored user, or a new blank
     * User. The blank User lives in memory only until something calls saveUser.
     */
    fun getOrCreateUser(): User? {
        val user = migrateLegacyUser()
        if (user == null) {
            if (currentUser == null) {
                currentUser = PreferenceUtils.getUser()
            }
            // The blank fallback lets guest actions such as seen listings or revealed phones be
            // recorded before any login.
            if (currentUser == null) {
                currentUser = User()
            }
        }
        return currentUser
    }
}
