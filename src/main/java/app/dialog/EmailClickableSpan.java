/*
 * Clickable span in a result row that, when tapped, opens a system chooser for sending mail with
 * the span's full text as the only recipient. It starts the chooser through the context of the
 * owning ResultAdapter.
 */
package app.dialog;

import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.Objects;

public final class EmailClickableSpan extends ClickableSpan {
    public final ResultAdapter spanHost;
    public final SpannableString text;

    public EmailClickableSpan(ResultAdapter owner, SpannableString text) {
        this.spanHost = owner;
        this.text = text;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // Title of the chooser dialog.
        String subject = "Send mail";
        String[] emails = new String[]{text.toString()};
        Objects.requireNonNull(spanHost);
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, emails);

        // If no activity can be started, the error is only logged and the tap has no visible
        // effect.
        try {
            spanHost.context.startActivity(Intent.createChooser(emailIntent, subject));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
