/*
 * Builds a fixed list of creation options and shows it in a vertical RecyclerView. Each
 * CreateOption pairs an icon and a label with a format string and a type key. The QR code entries
 * differ by key, while every barcode and matrix format shares the key "number". The adapter gets
 * this fragment as its callback.
 */
package app.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytatia.qr.code.R;

import app.dialog.CreateItemAdapter;
import app.util.CreateOption;

import java.util.ArrayList;

public class CreateCodeFragment extends Fragment implements CreateItemAdapter.Callback {

    public RecyclerView list;

    public ArrayList<CreateOption> items;

    public FragmentActivity host;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_create, container, false);
        // The activity is read here because the fragment is attached by the time onCreateView
        // runs. The layout manager and the adapter both use it as their context.
        host = getActivity();
        list = view.findViewById(R.id.recyclerView);

        // The list is rebuilt on each view creation, so recreating the view does not duplicate
        // entries.
        items = new ArrayList<>();
        // Insertion order is display order. Labels from getString follow the device language,
        // while the literal labels stay as written.
        items.add(new CreateOption(R.drawable.ic_cr_copy, getString(R.string.content_from_clipboard), "QR code", "clipboard"));
        items.add(new CreateOption(R.drawable.ic_cr_web, getString(R.string.website), "QR code", "uri"));
        items.add(new CreateOption(R.drawable.ic_cr_text, getString(R.string.text), "QR code", "text"));
        items.add(new CreateOption(R.drawable.ic_cr_phone, getString(R.string.phone_number), "QR code", "tel"));
        items.add(new CreateOption(R.drawable.ic_cr_sms, "SMS", "QR code", "sms"));
        items.add(new CreateOption(R.drawable.ic_cr_contact_info, getString(R.string.contact_info), "QR code", "addressbook"));
        items.add(new CreateOption(R.drawable.ic_cr_wifi, "Wifi", "QR code", "wifi"));
        items.add(new CreateOption(R.drawable.ic_cr_email, "Email", "QR code", "email"));
        items.add(new CreateOption(R.drawable.ic_cr_calendar, getString(R.string.event), "QR code", "calendar"));
        items.add(new CreateOption(R.drawable.ic_cr_location, getString(R.string.location), "QR code", "geo"));
        items.add(new CreateOption(R.drawable.ic_cr_facebook, "Facebook", "QR code", "facebook"));
        items.add(new CreateOption(R.drawable.ic_cr_youtube, "Youtube", "QR code", "youtube"));
        items.add(new CreateOption(R.drawable.ic_cr_tiktok, "Tiktok", "QR code", "tiktok"));
        items.add(new CreateOption(R.drawable.ic_cr_instagram, "Instagram", "QR code", "instagram"));
        items.add(new CreateOption(R.drawable.ic_cr_twitter, "Twitter", "QR code", "twitter"));
        items.add(new CreateOption(R.drawable.ic_cr_whatsapp, "Whatapp", "QR code", "whatsapp"));
        items.add(new CreateOption(R.drawable.ic_cr_viber, "Viber", "QR code", "viber"));
        // From here on, the second string names the barcode format, and every entry uses the key
        // "number".
        items.add(new CreateOption(R.drawable.ic_cr_barcode, "EAN 13", "EAN 13", "number"));
        items.add(new CreateOption(R.drawable.ic_cr_barcode, "EAN 8", "EAN 8", "number"));
        items.add(new CreateOption(R.drawable.ic_cr_barcode, "UPC A", "UPC A", "number"));
        items.add(new CreateOption(R.drawable.ic_cr_barcode, "UPC E", "UPC E", "number"));
        items.add(new CreateOption(R.drawable.ic_cr_barcode, "Code 39", "Code 39", "number"));
        items.add(new CreateOption(R.drawable.ic_cr_barcode, "Code 93", "Code 93", "number"));
        items.add(new CreateOption(R.drawable.ic_cr_barcode, "Code 128", "Code 128", "number"));
        items.add(new CreateOption(R.drawable.ic_cr_barcode, "Codabar", "Codabar", "number"));
        items.add(new CreateOption(R.drawable.ic_cr_barcode, "ITF", "ITF", "number"));
        items.add(new CreateOption(R.drawable.ic_cr_data_matrix, "Data Matrix", "Data Matrix", "number"));
        items.add(new CreateOption(R.drawable.ic_cr_aztec, "Aztec", "Aztec", "number"));
        items.add(new CreateOption(R.drawable.ic_cr_pdf_417, "PDF 417", "PDF 417", "number"));

        // The list is vertical and not reversed, so the first item sits at the top.
        LinearLayoutManager manager = new LinearLayoutManager(host, RecyclerView.VERTICAL, false);
        CreateItemAdapter adapter = new CreateItemAdapter(items, host, this);
        list.setLayoutManager(manager);
        list.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling stays on so the list can scroll together with an enclosing scrolling
        // parent.
        list.setNestedScrollingEnabled(true);
        // The adapter is set after the layout manager, so the first layout pass has a manager to
        // lay items out.
        list.setAdapter(adapter);
        return view;
    }

}
