/*
 * Turns Retrofit's two callbacks into onSuccess with a parsed body or onError with a displayable
 * Error. onFailure swaps messages containing the host_error text for the no_internet text and
 * reports other non-cancellation failures to Crashlytics. onResponse searches the error body's
 * meta object in a fixed order for the first usable message, hands it to onError and reports it.
 * The constructor's request name tags each report and decides whether the decoded request body is
 * appended.
 */
package com.melmefen.network.callbacks;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.melmefen.R;
import com.melmefen.application.MelmeFen;
import com.melmefen.network.BaseResponse;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class APICallback<T extends BaseResponse> implements Callback<T> {

    public APICallback(String name) {
        requestName = name;
    }

    String requestName;

    /**
     * Serializes the body into an okio Buffer, reads it as UTF-8 and URL-decodes it, so a form
     * body like name=Jo%20Doe becomes name=Jo Doe. A null body, or an IOException while writing,
     * yields the fixed fallback text instead.
     */
    private String decodeBody(RequestBody requestBody) {
        try {
            Buffer buffer = new Buffer();
            if (requestBody != null) {
                requestBody.writeTo(buffer);
                return URLDecoder.decode(buffer.readUtf8(), StandardCharsets.UTF_8.name());
            }
        } catch (IOException e) {
            // ignored; falls through to the default message
        }
        return "An error occurred";
    }

    // Only the lead submission request has its body attached to crash reports
    private String getRequestBody(String requestName, Request request) {
        if (requestName != null && requestName.equals("submitLeadRequest") && request.body() != null) {
            return decodeBody(request.body());
        }

        return "";
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // A failure with a null or empty message reaches onError with the generic error message.
        if (t.getMessage() != null && !t.getMessage().isEmpty()) {
            String error = t.getMessage();
            // Messages containing the host_error text become the no_internet text and are not
            // reported. Any other message is also kept out of Crashlytics if it contains the
            // cancel or canceled text (as stored or upper-cased) or either socket-closed text.
            if (error.contains(MelmeFen.getAppContext().getResources().getString(R.string.host_error)))
                error = MelmeFen.getAppContext().getResources().getString(R.string.no_internet);
            else if (!error.contains(MelmeFen.getAppContext().getString(R.string.cancel)) &&
                    !error.contains(MelmeFen.getAppContext().getString(R.string.cancel).toUpperCase()) &&
                    !error.contains(MelmeFen.getAppContext().getString(R.string.canceled)) &&
                    !error.contains(MelmeFen.getAppContext().getString(R.string.canceled).toUpperCase()) &&
                    !error.contains(MelmeFen.getAppContext().getString(R.string.socket_closed)) &&
                    !error.contains(MelmeFen.getAppContext().getString(R.string.socket_is_closed))) {
                // The report joins the name, cause, message and, for the lead submission only, the
                // decoded body, separated by semicolons and newlines.
                Error e = new Error(requestName + ":\n" + t.getCause() + ";\n" + error + ";\n" + getRequestBody(requestName, call.request()));
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            Log.w("onFailure", requestName);

            t.printStackTrace();
            onError(new Error(error));
        } else {
            t.printStackTrace();
            onError(new Error(MelmeFen.getAppContext().getResources().getString(R.string.generic_error)));
        }
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // A successful response whose body is null still ends in onError, with an Error that has
        // no message, so onError implementations must tolerate a null getMessage().
        if (response.isSuccessful() && response.errorBody() == null) {
            if (response.body() == null) {
                onError(new Error());
            } else {
                onSuccess(response.body());
            }
        } else if (response.errorBody() != null) {
            try {
                // The error body must be a JSON object holding a meta object; otherwise control
                // jumps to the JSONException handler below.
                JSONObject errorBody = new JSONObject(response.errorBody().string());
                JSONObject meta = errorBody.getJSONObject("meta");
                Error errorMessage;

                // meta.errors is checked first. A JSON null comes back from get as an object whose
                // text is "null", which the string test rejects. Otherwise the first array entry
                // becomes the message.
                if (meta.has("errors") && meta.get("errors") != null && !meta.get("errors").toString().toLowerCase().equals("null")) {
                    JSONArray errors = meta.getJSONArray("errors");
                    errorMessage = new Error(errors.getString(0));
                } else if (meta.has("exception") && meta.get("exception") != null) {
                    String[] message = new String[0];
                    if (meta.getJSONObject("exception").has("message")) {
                        message = meta.getJSONObject("exception")
                                .getString("message")
                                .split("\n");
                    }

                    // With both a non-empty exception message and form_errors, the first message
                    // line names the form field. For example, message "email\nInvalid" with
                    // form_errors {"email":["Bad address"]} makes getString("email") return ["Bad
                    // address"], which is stripped of brackets and quotes to Bad address.
                    if (meta.has("form_errors") && meta.get("form_errors") != null && message.length > 0) {
                        String error = meta.getJSONObject("form_errors")
                                .getString(message[0])
                                .replace("[", "")
                                .replace("]", "")
                                .replace("\"", "");
                        errorMessage = new Error(error);
                    } else {
                        // Without a field lookup, the exception's type string becomes the message.
                        errorMessage = new Error(meta.getJSONObject("exception").getString("type"));
                    }
                } else if (meta.has("form_errors") && meta.get("form_errors") != null) {
                    // Here form_errors is read as an array, unlike the object read above, and its
                    // first entry is used.
                    JSONArray errors = meta.getJSONArray("form_errors");
                    errorMessage = new Error(errors.getString(0));
                } else {
                    errorMessage = new Error(MelmeFen.getAppContext().getResources().getString(R.string.generic_error));
                }
                onError(errorMessage);

                Error e = new Error(requestName + ":\n" + errorMessage.getMessage() + ";\n" + getRequestBody(requestName, call.request()));
                FirebaseCrashlytics.getInstance().recordException(e);
            } catch (IOException e) {
                Error error = new Error(requestName + ":\n" + e.getCause() + ";\n" + e.getMessage() + ";\n" + getRequestBody(requestName, call.request()));
                FirebaseCrashlytics.getInstance().recordException(error);
                e.printStackTrace();
                onError(new Error(MelmeFen.getAppContext().getResources().getString(R.string.generic_error)));
            } catch (JSONException e) {
                try {
                    // On malformed JSON the report tries to include the raw error body text; if
                    // that read fails, the report carries only the name, cause and request body.
                    Error error = new Error(requestName + ":\n" + e.getCause() + ";\n" + response.errorBody().string() + ";\n" + getRequestBody(requestName, call.request()));
                    FirebaseCrashlytics.getInstance().recordException(error);
                    e.printStackTrace();
                    onError(new Error(MelmeFen.getAppContext().getResources().getString(R.string.generic_error)));
                } catch (IOException ex) {
                    Error error = new Error(requestName + ":\n" + e.getCause() + ";\n" + getRequestBody(requestName, call.request()));
                    FirebaseCrashlytics.getInstance().recordException(error);
                    e.printStackTrace();
                    onError(new Error(MelmeFen.getAppContext().getResources().getString(R.string.generic_error)));
                }
            }
        }
    }

    public abstract void onSuccess(T response);

    public abstract void onError(Error error);
}
