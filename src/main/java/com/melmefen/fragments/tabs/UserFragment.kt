/*
 * Shows the account tab as a RecyclerView whose rows are chosen from UserDataType values, and
 * relays row actions either to a UserPresenter or to MainActivity. onCreateView binds the views,
 * then onViewCreated creates the presenter and adapter and asks for a push-settings refresh, plus
 * a session refresh when logged in; onResume repeats the push refresh. The UserView callbacks
 * rebuild the row list for the guest or signed-in state, toggle the loading overlay and report
 * errors. The notification methods choose between the system permission prompt and the app's
 * notification settings screen, and record the user's push choice in PreferenceUtils.
 */
package com.melmefen.fragments.tabs

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast

import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.RecyclerView

import com.onesignal.OneSignal
import com.melmefen.R
import com.melmefen.activities.MainActivity
import com.melmefen.application.MelmeFen
import com.melmefen.enumerators.UserDataType
import com.melmefen.fragments.BaseFragment
import com.melmefen.fragments.tabs.presenters.UserPresenter
import com.melmefen.listeners.user.UserButtonListener
import com.melmefen.listeners.user.UserEditListener
import com.melmefen.listeners.user.UserOtherListener
import com.melmefen.listeners.user.UserSettingListener
import com.melmefen.managers.UserManagerKotlin
import com.melmefen.utils.DeleteAccountDialogUtils
import com.melmefen.utils.PreferenceUtils
import com.melmefen.views.recyclers.RecyclerViewItemDecorator
import com.melmefen.views.recyclers.adapters.UserRecyclerAdapter

class UserFragment : BaseFragment(), UserPresenter.UserView, UserButtonListener, UserEditListener, UserSettingListener, UserOtherListener {

    /**
     * Set in onViewCreated; any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter : UserPresenter
    private lateinit var userRecyclerAdapter: UserRecyclerAdapter
    private lateinit var loadingBarFrameLayout: FrameLayout
    private lateinit var userRecyclerView: RecyclerView
    /**
     * Row types in display order; showGuestState and showUserState clear and refill this list,
     * then pass it to the adapter.
     */
    private val userDataList: ArrayList<UserDataType> = ArrayList()
    private val userManager : UserManagerKotlin = UserManagerKotlin

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View
    {
        // Inflate the layout for this fragment
        val view  = inflater.inflate(R.layout.fragment_user, container, false)
        // Must run here, before onViewCreated, because setupRecyclerView and the progress
        // callbacks use the bound views.
        bindViews(view)
        return view
    }

    /**
     * Both branches use ACTION_APP_NOTIFICATION_SETTINGS; above API 25 the package goes in
     * EXTRA_APP_PACKAGE, otherwise in the app_package and app_uid extras.
     */
    private fun openNotificationSettings() {
        val intent = Intent()
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, MelmeFen.getAppContext().packageName)
        } else {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra("app_package", MelmeFen.getAppContext().packageName)
            intent.putExtra("app_uid", MelmeFen.getAppContext().applicationInfo.uid)
        }
        MelmeFen.getCurrentActivity().startActivity(intent)
    }

    /**
     * Reached only from the API 33+ branch of checkNotificationPermission, where
     * POST_NOTIFICATIONS exists; the result goes to the current activity with request code 21.
     */
    private fun requestNotificationPermission() {
        MelmeFen.getCurrentActivity().requestPermissions(
            arrayOf(Manifest.permission.POST_NOTIFICATIONS), 21
        )
    }


    /**
     * Push settings are always refreshed; the session is refreshed only for a logged-in user.
     */
    private fun refreshIfNeeded() {
        loadUserData()
        if (presenter.isLoggedIn()) {
            presenter.refreshSession()
        }
    }

    private fun setupRecyclerView() {
        userRecyclerAdapter = UserRecyclerAdapter(MelmeFen.getCurrentActivity(), this, this, this, this, userDataList)
        // Must be set before the adapter is attached to the RecyclerView, because RecyclerView
        // throws once the adapter has observers.
        userRecyclerAdapter.setHasStableIds(true)
        userRecyclerView.adapter = userRecyclerAdapter
        userRecyclerView.addItemDecoration(RecyclerViewItemDecorator(0, 0, 0, 0, false, false, true))
    }

    /**
     * Below API 33 there is no runtime permission, so the settings screen opens directly. On 33+,
     * the prompt appears only while notifications are off and no denial has been recorded by
     * onNotificationToggle; otherwise settings open. Example: API 34, notifications off, never
     * denied, gives the permission request.
     */
    fun checkNotificationPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            openNotificationSettings()
        } else if (!areNotificationsEnabled() && !PreferenceUtils.isDeniedPushNotification(userManager.getOrCreateUser())) {
            requestNotificationPermission()
            Log.d("showDialog", "showing dialog")
        } else {
            openNotificationSettings()
        }
    }

    /**
     * The cast throws ClassCastException if the current activity is not a MainActivity; the same
     * holds for every MainActivity call in this class.
     */
    override fun showLoggedOut() {
        (MelmeFen.getCurrentActivity() as MainActivity).reloadAlerts()
    }

    override fun onSignOutClicked() {
        presenter.signOut()
    }

    override fun clearUserInfo() {
        (MelmeFen.getCurrentActivity() as MainActivity).reloadFavourites()
    }

    /**
     * Guest layout with eight rows: login and sign-up actions first, then links.
     */
    override fun showGuestState() {
        userDataList.clear()
        userDataList.add(UserDataType.MY_ACCOUNT_HEADER)
        userDataList.add(UserDataType.LOGIN_BUTTON)
        userDataList.add(UserDataType.CREATE_ACCOUNT_BUTTON)
        userDataList.add(UserDataType.DIVIDER)

        userDataList.add(UserDataType.OTHER_HEADER)
        userDataList.add(UserDataType.WEBSITE)
        userDataList.add(UserDataType.APP_STORE)
        userDataList.add(UserDataType.CONTACT_US)
        userRecyclerAdapter.setDataTypes(userDataList)
    }

    /**
     * Signed-in layout with nineteen rows: account actions, six communication switches, links,
     * then sign-out and account deletion last.
     */
    override fun showUserState() {
        userDataList.clear()
        userDataList.add(UserDataType.MY_ACCOUNT_HEADER)
        userDataList.add(UserDataType.EMAIL)
        userDataList.add(UserDataType.PROFILE_BUTTON)
        userDataList.add(UserDataType.SECURITY_BUTTON)
        userDataList.add(UserDataType.DIVIDER)
        userDataList.add(UserDataType.COMMUNICATION_PREFERENCES_HEADER)
        userDataList.add(UserDataType.PUSH_NOTIFICATIONS_SWITCH)
        userDataList.add(UserDataType.ALERTS_SWITCH)
        userDataList.add(UserDataType.LISTING_LEADS_SWITCH)
        userDataList.add(UserDataType.LISTING_APPROVALS_SWITCH)
        userDataList.add(UserDataType.MONTHLY_REPORTS_SWITCH)
        userDataList.add(UserDataType.LISTING_EXPIRING_SWITCH)
        userDataList.add(UserDataType.DIVIDER)
        userDataList.add(UserDataType.OTHER_HEADER)
        userDataList.add(UserDataType.WEBSITE)
        userDataList.add(UserDataType.APP_STORE)
        userDataList.add(UserDataType.CONTACT_US)
        userDataList.add(UserDataType.SIGN_OUT)
        userDataList.add(UserDataType.DELETE_ACCOUNT)
        userRecyclerAdapter.setDataTypes(userDataList)
    }

    override fun onDeleteAccountClicked() {
        val deleteAccountDialogUtils = DeleteAccountDialogUtils()
        // requireActivity throws if the fragment is detached; the fragment itself is passed to the
        // dialog helper.
        deleteAccountDialogUtils.showDialog(requireActivity(), this)
    }

    override fun onUserLogin() {
        (MelmeFen.getCurrentActivity() as MainActivity).showLoginPrompt(false)
    }

    /**
     * A message equal to the not_logged_in string is treated as a lost login: the presenter clears
     * user data and push settings reload instead of a toast.
     */
    override fun showError(message: String) {
        if (message == MelmeFen.getAppContext().resources.getString(R.string.not_logged_in)) {
            presenter.clearUserData()
            loadUserData()
        } else {
            Toast.makeText(MelmeFen.getAppContext(), message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun hideProgress() {
        loadingBarFrameLayout.visibility = View.GONE
    }

    override fun showProgress() {
        loadingBarFrameLayout.visibility = View.VISIBLE
    }

    override fun onUserSettingsChanged() {
        presenter.saveSubscriptions()
    }

    override fun onUserLinkOpened(url: String) {
        (MelmeFen.getCurrentActivity() as MainActivity).showWebPage(url)
    }

    override fun onEditProfileClicked() {
        (MelmeFen.getCurrentActivity() as MainActivity).showEditProfile()
    }

    override fun onEditPasswordClicked() {
        (MelmeFen.getCurrentActivity() as MainActivity).showEditPassword()
    }

    override fun onCreateAccountClicked() {
        (MelmeFen.getCurrentActivity() as MainActivity).showSignup(false)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the notification settings screen opened
        // above.
        loadUserData()
    }

    fun bindViews(rootView : View) {
        userRecyclerView = rootView.findViewById(R.id.userRecyclerView)
        loadingBarFrameLayout = rootView.findViewById(R.id.loadingBarFrameLayout)
    }

    fun refreshUser(){
        presenter.forceSignOut()
    }

    fun onEditClick(){
    }

    fun onSettingsClick(){
    }

    fun areNotificationsEnabled(): Boolean {
        val manager: NotificationManagerCompat = NotificationManagerCompat.from(MelmeFen.getAppContext())
        return manager.areNotificationsEnabled()
    }

    /**
     * Delegates to presenter.refreshPushSettings; it is called from refreshIfNeeded, onResume,
     * showError and onNotificationToggle.
     */
    fun loadUserData() {
        presenter.refreshPushSettings()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new presenter is created each time the view is created, and it must exist before
        // refreshIfNeeded and any UserView callback.
        presenter = UserPresenter(this)

        setupRecyclerView()
        refreshIfNeeded()
    }

    fun notifyDataChanged() {
        userRecyclerAdapter.refreshEmailRow()
    }

    /**
     * null reloads push settings and stores nothing. false disables OneSignal push and records a
     * denial, which stops later prompts in checkNotificationPermission. true enables push and
     * stores the choice, but leaves any earlier denial recorded.
     */
    fun onNotificationToggle(enabled: Boolean?) {
        if (enabled != null) {
            // Push is disabled when enabled is false, so disablePush receives !enabled.
            OneSignal.disablePush(!enabled)
            if (enabled == false) {
                PreferenceUtils.setDeniedPushNotification(userManager.getOrCreateUser(), true)
            }
            PreferenceUtils.setPushNotification(userManager.getOrCreateUser(), enabled)
        } else {
            loadUserData()
        }
    }

    companion object {
        fun newInstance() : UserFragment {
            return UserFragment()
        }
    }

}
