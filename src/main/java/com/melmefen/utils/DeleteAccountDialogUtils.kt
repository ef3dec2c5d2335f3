/*
 * Shows an account-deletion confirmation dialog that displays the current user's email and handles
 * both of its buttons through one click handler. showDialog must run first, because it binds the
 * lateinit views, the stored dialog and the presenter that onClick and setConfirmEnabled use.
 * Typing enables the confirm button. Pressing it disables the button and sends the trimmed input
 * to the presenter, which dismisses the dialog on success or re-enables the button on error.
 */
package com.melmefen.utils

import android.app.Dialog
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.android.material.textfield.TextInputLayout
import com.melmefen.R
import com.melmefen.fragments.tabs.presenters.UserPresenter
import com.melmefen.managers.UserManagerKotlin
import com.melmefen.network.callbacks.CACallback

class DeleteAccountDialogUtils: View.OnClickListener {

    private lateinit var deleteAccountConfirmButton: Button
    private lateinit var userPresenter: UserPresenter
    lateinit var emailInputLayout: TextInputLayout
    lateinit var dialog: Dialog

    /**
     * This must be called only after showDialog has bound the button. Dimming to 0.3 alpha gives a
     * visible cue that matches the disabled state.
     */
    fun setConfirmEnabled(enabled: Boolean) {
        deleteAccountConfirmButton.isEnabled = enabled
        deleteAccountConfirmButton.alpha = if (enabled) 1.0f else 0.3f
    }

    fun showDialog(activity: FragmentActivity, view: UserPresenter.UserView) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.delete_account_dialog)
        val cancelButton = dialog.findViewById<Button>(R.id.delete_account_cancel_button)
        deleteAccountConfirmButton = dialog.findViewById<Button>(R.id.delete_account_confirm_button)
        emailInputLayout = dialog.findViewById<TextInputLayout>(R.id.etPasswordLayout)
        val emailPrompt = dialog.findViewById<TextView>(R.id.email_prompt)
        val user = UserManagerKotlin.getOrCreateUser()
        emailPrompt.setText(user?.email)
        cancelButton.setOnClickListener(this)
        deleteAccountConfirmButton.setOnClickListener(this)
        // Confirm starts disabled, so the empty field cannot be submitted before anything is
        // typed.
        setConfirmEnabled(false)
        emailInputLayout.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The confirm button is only usable once something has been typed
                val text = emailInputLayout.editText?.text
                setConfirmEnabled(text != null && text.isNotEmpty())
            }
        })
        dialog.show()
        // dismissDialog closes this stored dialog, so it must be the one just shown.
        this.dialog = dialog
        // A new presenter wraps the caller's view each time the dialog is shown.
        userPresenter = UserPresenter(view)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.delete_account_cancel_button -> dismissDialog()
            R.id.delete_account_confirm_button -> {
                // Disabling before the request stops a second tap from sending a duplicate
                // deletion while the first is pending.
                setConfirmEnabled(false)
                val callback = object : CACallback<String> {
                    override fun onSuccess(response: String) {
                        dismissDialog()
                    }

                    override fun onError(error: Error?) {
                        // Re-enabling lets the user retry after a failure.
                        setConfirmEnabled(true)
                    }
                }
                // Trimming happens here and not in the watcher, so input of only spaces enables
                // confirm but sends an empty string.
                val email = emailInputLayout.editText?.text.toString().trim()
                userPresenter.deleteAccount(email, callback)
            }
        }
    }

    private fun dismissDialog() {
        dialog.dismiss()
    }
}
