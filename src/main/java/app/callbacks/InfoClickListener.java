/*
 * Runs the info screen's three link buttons, chosen by kind: 0 opens the privacy policy page in a
 * viewer, 1 opens a chooser to write a support email, and any other value opens the app's store
 * listing. Only the email and store cases catch ActivityNotFoundException; in the policy case it
 * propagates if no app can view the address.
 */
package app.callbacks;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.util.ToastHelper;
import app.util.Utils;
import maa.video_background_remover.ui.activities.InfoActivity;

public final class InfoClickListener implements View.OnClickListener {

    public final int kind;
    public final InfoActivity activity;

    public InfoClickListener(InfoActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                InfoActivity infoActivity = activity;

                Uri uri = Uri.parse("http://developer.example/privacypolicy.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                infoActivity.startActivity(intent);
                return;
            case 1:
                infoActivity = activity;

                // ACTION_SEND with type message/rfc822 narrows the chooser to apps that handle
                // mail; the recipient, subject and an empty body are filled in.
                Intent email = new Intent(Intent.ACTION_SEND);
                String[] emails = {"support@developer.example"};
                email.setType("message/rfc822");
                email.putExtra(Intent.EXTRA_EMAIL, emails);
                email.putExtra(Intent.EXTRA_SUBJECT, "GREEN SCREEN App User");
                email.putExtra(Intent.EXTRA_TEXT, "");

                try {
                    infoActivity.startActivity(Intent.createChooser(email, "Send mail"));
                    return;
                } catch (ActivityNotFoundException e) {
                    ToastHelper.show("There are no email clients installed.", Toast.LENGTH_SHORT);
                    return;
                }
               default: {
                infoActivity = activity;
                try {
                    // The market scheme opens the store app for this package. If no app handles
                    // it, the same details page is opened over https, and that second call is not
                    // guarded.
                    infoActivity.startActivity(Utils.createViewIntent("market://details", infoActivity.getPackageName()));
                } catch (ActivityNotFoundException ignored) {
                    infoActivity.startActivity(Utils.createViewIntent("https://play.google.com/store/apps/details", infoActivity.getPackageName()));
                }
            }
        }
    }
}
