/*
 * The builder only stores the values. send() copies the callback, then a daemon thread runs
 * transmit(). transmit() checks the sender and recipients, copies the mail.* system properties
 * into a new session, and sends a single-part or multipart message. The outcome is then posted to
 * the main looper. The library sends through Gmail's server, but this stub sends mail to whatever
 * host the system properties name.
 */
package com.creativityapps.gmailbackgroundlibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import jakarta.mail.Authenticator;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Multipart;
import jakarta.mail.PasswordAuthentication;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

/**
 * Replacement for BackgroundMail (com.creativityapps.gmailbackgroundlibrary, not served): the
 * builder members the app calls. send() sends the mail over SMTP with Eclipse Angus Mail
 * (jakarta.mail) on a background thread and calls the callback's onSuccess or onFail on the main
 * thread. Settings come from system properties: the server is `mail.smtp.host` (default
 * 127.0.0.1) and `mail.smtp.port` (default 25); every other `mail.*` system property is passed to
 * the mail session as well (e.g. `mail.smtp.auth=true` to log in with the username and password,
 * `mail.smtp.starttls.enable=true`). The username is also the sender's address; the recipients are
 * a comma-separated list; the type is the body's MIME type (e.g. text/plain, text/html).
 */
public class BackgroundMail {

    public interface OnSendingCallback {
        void onSuccess();

        void onFail(Exception e);
    }

    private static final String DEFAULT_SMTP_HOST = "127.0.0.1";
    private static final String DEFAULT_SMTP_PORT = "25";

    private BackgroundMail() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private String username;
        private String password;
        private String mailTo;
        private String type = "text/plain";
        private String subject;
        private String body;
        private OnSendingCallback callback;
        private final List<String> attachments = new ArrayList<>();

        private Builder(Context context) {
            this.context = context;
        }

        public Builder withUsername(String username) {
            this.username = username;
            return this;
        }

        public Builder withPassword(String password) {
            this.password = password;
            return this;
        }

        public Builder withMailTo(String mailTo) {
            this.mailTo = mailTo;
            return this;
        }

        public Builder withType(String type) {
            this.type = type;
            return this;
        }

        public Builder withSubject(String subject) {
            this.subject = subject;
            return this;
        }

        public Builder withBody(String body) {
            this.body = body;
            return this;
        }

        /** The callback told of the outcome: onSuccess, or onFail with the error. */
        public Builder withOnSuccessCallback(OnSendingCallback callback) {
            this.callback = callback;
            return this;
        }

        /** Paths of files to attach. */
        public Builder withAttachments(String... paths) {
            for (String path : paths) {
                attachments.add(path);
            }
            return this;
        }

        /** Sends on a background thread; the callback runs on the main thread. */
        public void send() {
            Handler main = new Handler(Looper.getMainLooper());
            OnSendingCallback done = callback;
            Thread sender = new Thread(() -> {
                Exception failure = null;
                try {
                    transmit();
                } catch (Exception e) {
                    failure = e;
                }
                Exception result = failure;
                main.post(() -> {
                    if (done == null) {
                        return;
                    }
                    if (result == null) {
                        done.onSuccess();
                    } else {
                        done.onFail(result);
                    }
                });
            }, "BackgroundMail");
            sender.setDaemon(true);
            sender.start();
        }

        private void transmit() throws MessagingException, java.io.IOException {
            if (username == null || username.isEmpty()) {
                throw new IllegalArgumentException("no username (the sender) set");
            }
            if (mailTo == null || mailTo.isEmpty()) {
                throw new IllegalArgumentException("no recipient set");
            }
            Properties properties = new Properties();
            for (String name : System.getProperties().stringPropertyNames()) {
                if (name.startsWith("mail.")) {
                    properties.setProperty(name, System.getProperty(name));
                }
            }
            properties.setProperty("mail.transport.protocol", "smtp");
            properties.setProperty("mail.smtp.host", System.getProperty("mail.smtp.host", DEFAULT_SMTP_HOST));
            properties.setProperty("mail.smtp.port", System.getProperty("mail.smtp.port", DEFAULT_SMTP_PORT));
            final String user = username;
            final String pass = password;
            Session session = Session.getInstance(properties, new Authenticator() {
                @Override
                protected PasswordAuthentication getPasswordAuthentication() {
                    return new PasswordAuthentication(user, pass);
                }
            });

            MimeMessage message = new MimeMessage(session);
            message.setFrom(new InternetAddress(username));
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(mailTo));
            message.setSubject(subject != null ? subject : "", "UTF-8");
            String contentType = (type != null && !type.isEmpty() ? type : "text/plain") + "; charset=UTF-8";
            String text = body != null ? body : "";
            if (attachments.isEmpty()) {
                message.setContent(text, contentType);
            } else {
                Multipart multipart = new MimeMultipart();
                MimeBodyPart bodyPart = new MimeBodyPart();
                bodyPart.setContent(text, contentType);
                multipart.addBodyPart(bodyPart);
                for (String path : attachments) {
                    MimeBodyPart attachment = new MimeBodyPart();
                    attachment.attachFile(new File(path));
                    multipart.addBodyPart(attachment);
                }
                message.setContent(multipart);
            }
            message.saveChanges();
            Transport.send(message);
        }
    }
}
