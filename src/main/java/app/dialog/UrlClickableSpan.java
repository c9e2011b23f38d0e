/*
 * Clickable span in a result row that, when tapped, opens its text as a URL through
 * UiHelper.openUrl, using the owning adapter's context. If openUrl returns false, it shows a long
 * toast saying no web browser could be opened.
 */
package app.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.util.UiHelper;

import com.cytatia.qr.code.R;

public final class UrlClickableSpan extends ClickableSpan {
    public final ResultAdapter spanHost;
    public final SpannableString text;

    public UrlClickableSpan(ResultAdapter owner, SpannableString text) {
        this.spanHost = owner;
        this.text = text;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (!UiHelper.openUrl(spanHost.context, text.toString())) {
            Context context = spanHost.context;
            Toast.makeText(context, context.getString(R.string.error_can_not_open_web_browser), Toast.LENGTH_LONG).show();
        }
    }

}
