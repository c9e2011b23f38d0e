/*
 * Shows one saved scan result as a list of labelled rows and a bar of action buttons, and runs the
 * intent or dialog each action needs. openForResult or open puts a HistoryItem under
 * "data_history" (and optionally "key_position") in the launch intent. onCreate reads it back, and
 * populateResults branches on the item's type to turn its JSON into rows (addJsonStringRow,
 * addJsonArrayRows) and to queue buttons (addButton). Row taps reach onItemAction, and bottom-bar
 * and panel actions reach onItemEdit; both find their data by scanning resultRows for a row type,
 * which is the JSON key the row came from. Deleting or toggling favourite copies keyPosition into
 * deletePosition or changedPosition, and finishWithResult sends both back to the caller.
 */
package com.cytatia.qr.code;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cytatia.qr.code.customview.ButtonAction;
import com.cytatia.qr.code.customview.ButtonIcon;
import com.cytatia.qr.code.save.GenerateQRActivity;

import androidx.appcompat.app.AppCompatActivity;
import app.dialog.ItemClickListener;
import app.dialog.ResultAdapter;
import app.callbacks.ContactSaveListener;
import app.callbacks.ListenerAdapter;
import app.callbacks.MultiCallback;
import app.history.DefaultBottomSheetDialog;
import app.history.InformationDialog;
import app.util.CountryFlags;
import app.util.HistoryItem;
import app.util.ResultAction;
import app.util.ResultBuilder;
import app.util.ResultItem;
import app.util.UiHelper;
import app.barcode.EanPrefixTable;
import app.dialogs.BaseDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity hiển thị chi tiết kết quả quét mã QR/Barcode hoặc lịch sử.
 * <p>
 * Chức năng:
 * <ul>
 * <li>Hiển thị nội dung mã QR dưới dạng danh sách (RecyclerView).</li>
 * <li>Dựa vào loại nội dung đã lưu (URL, Wifi, Contact, Text...) để hiển thị các nút hành động tương ứng (Gọi điện, Wifi, Lưu danh bạ,
 * v.v.).</li>
 * <li>Đọc thông tin sản phẩm đã lưu (giá, ghi chú) cho mã sản phẩm nếu có.</li>
 * <li>Cho phép sao chép, chia sẻ, đổi tên, tạo lại, yêu thích hoặc xóa mã.</li>
 * <li>Mở bản đồ nếu mã chứa tọa độ hoặc địa chỉ.</li>
 * </ul>
 */
public class MainActivityViewQRcode extends AppCompatActivity implements ResultAdapter.ResultActionListener {

	/**
	 * Starting value of keyPosition. When launch extras exist, onCreate overwrites it with the
	 * "key_position" extra, or with -1 when that extra is absent.
	 */
	public static final int DEFAULT_VALUE = 0;

	// View Components
	public TextView titleView;
	public ImageView barcodeImage;
	public CardView titleCard;
	public RecyclerView recyclerView;
	/**
	 * addButton only appends to buttonAction.items. The button views are built from that list
	 * once, at the end of populateResults.
	 */
	public ButtonAction buttonAction; // Thanh hành động đáy màn hình

	// Data
	public HistoryItem historyItem;
	/**
	 * Each row's type is the JSON key it was read from, such as "tel", "email_cc" or "Addresse".
	 * onItemEdit, onItemAction and insertToPhoneBook look rows up by these exact strings, so a key
	 * renamed in populateResults must also be renamed in those lookups.
	 */
	public ArrayList<ResultItem> resultRows;
	/**
	 * Built once in populateResults over the same resultRows list, after every row for the item
	 * has been added.
	 */
	public ResultAdapter resultAdapter;

	// Metadata
	public String barcodeFormat;
	/**
	 * Copied from historyItem.code in populateResults. The product branch reads it for the country
	 * prefix and the stored-information key, and the generate menu item falls back to it.
	 */
	public String barcodeCode;
	/**
	 * Epoch milliseconds read from the calendar JSON "start" key. It stays 0 when there is no
	 * start, and the CALENDAR action then leaves out the begin and end time extras.
	 */
	public long startTime;
	/**
	 * Epoch milliseconds from the calendar JSON "end" key. It is sent only together with
	 * startTime.
	 */
	public long endTime;
	/**
	 * Set first from "start_all_day" and then from "end_all_day", so the later key read decides
	 * the value sent with the CALENDAR action.
	 */
	public boolean allDay; // Cờ báo sự kiện cả ngày
	/**
	 * Position of this item in the caller's list. It is copied into deletePosition or
	 * changedPosition when the user deletes or toggles favourite.
	 */
	public int keyPosition = DEFAULT_VALUE;
	/**
	 * Stays -1 unless the delete menu item runs, so the caller can tell that nothing was removed.
	 */
	public int deletePosition = -1; // Vị trí item cần xóa (để báo về Activity gọi)
	/**
	 * Stays -1 unless favourite is toggled; toggling it twice still leaves keyPosition here.
	 */
	public int changedPosition = -1; // Vị trí item thay đổi trạng thái (yêu thích)

	/**
	 * Khởi chạy Activity với kết quả trả về.
	 * Dùng khi muốn cập nhật lại danh sách lịch sử sau khi xem chi tiết.
	 */
	public static void openForResult(final Activity activity, final ActivityResultLauncher<Intent> someActivityResultLauncher,
			final HistoryItem item, final int keyPosition) {
		// The bundle keys "data_history" and "key_position" are the ones onCreate reads back, so
		// they must stay in step with it.
		final Bundle bundle = new Bundle();
		bundle.putParcelable("data_history", item);
		bundle.putInt("key_position", keyPosition);
		final Intent intent = new Intent(activity, MainActivityViewQRcode.class);
		intent.putExtras(bundle);
		someActivityResultLauncher.launch(intent);
		// Called right after launching so that the custom enter and exit animations replace the
		// default transition.
		activity.overridePendingTransition(R.anim.anim_enter_activity, R.anim.anim_exit_activity);
	}

	/**
	 * Khởi chạy Activity đơn thuần.
	 */
	public static void open(final Activity activity, final HistoryItem item) {
		// No "key_position" is put here, so onCreate sets keyPosition to -1. Because startActivity
		// is used, the delete and changer positions that finishWithResult sets have no receiver.
		final Bundle bundle = new Bundle();
		bundle.putParcelable("data_history", item);
		final Intent intent = new Intent(activity, MainActivityViewQRcode.class);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.anim_enter_activity, R.anim.anim_exit_activity);
	}

	/**
	 * Mở ứng dụng gọi điện.
	 *
	 * @param phoneValue Số điện thoại cần gọi.
	 */
	public void dialPhone(final String phoneValue) {
		// ACTION_DIAL only opens the dialer with the number filled in. The user still places the
		// call, so no call permission is needed.
		final Intent actionIntent = new Intent(Intent.ACTION_DIAL);
		actionIntent.setData(Uri.parse("tel:" + phoneValue));
		startActivity(actionIntent);
	}

	/**
	 * Mở Google Maps với địa điểm được cung cấp.
	 *
	 * @param geoValue Địa điểm cần tìm.
	 */
	public void openMap(final String geoValue) {
		// Shared by SEARCH_LOCATION and SEARCH_ADDRESSE. The text of the first matching row is
		// appended after "q=" as it stands.
		final String url = "https://maps.google.co.in/maps?q=" + geoValue;
		final Intent actionIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(actionIntent);
	}

	/**
	 * Tìm kiếm nội dung trên web bằng công cụ tìm kiếm đã cài đặt.
	 */
	public void searchWeb(final String query) {
		final String baseUrl =
					AppPreferences.getInstance(this).prefs.getString("search_engine",
							"https://www.google.com/search?q=");
		final Uri address = Uri.parse(baseUrl + query);
		final Intent intent = new Intent(Intent.ACTION_VIEW, address);
		// When no app can handle the view intent, the exception is only printed and the screen
		// stays as it is.
		try {
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gửi email.
	 *
	 * @param tos      Mảng email người nhận (To).
	 * @param ccs      Mảng email người nhận CC.
	 * @param bccs     Mảng BCC.
	 * @param subject  Tiêu đề.
	 * @param body     Nội dung thư.
	 */
	public void sendEmail(final String[] tos, final String[] ccs, final String[] bccs,
			final String subject, final String body) {
		// The message/rfc822 type keeps the chooser to apps that handle mail. The recipient arrays
		// go in as EXTRA_EMAIL, EXTRA_CC and EXTRA_BCC.
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setData(Uri.parse("mailto:"));
		intent.setType("message/rfc822"); // MIME type cho email
		intent.putExtra(Intent.EXTRA_EMAIL, tos);
		// Null optional parts add no extra. SEN_EMAIL_POSITION relies on this, passing only a To
		// array. The EMAIL action passes arrays that may be empty rather than null, so it always
		// sets CC and BCC.
		if (ccs != null) {
			intent.putExtra(Intent.EXTRA_CC, ccs);
		}
		if (bccs != null) {
			intent.putExtra(Intent.EXTRA_BCC, bccs);
		}
		if (subject != null) {
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		}
		if (body != null) {
			intent.putExtra(Intent.EXTRA_TEXT, body);
		}
		try {
			// Any failure to show the chooser is sent to Crashlytics instead of crashing the
			// activity.
			startActivity(Intent.createChooser(intent, "Send mail"));
		} catch (Exception e) {
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}

	/**
	 * Gửi tin nhắn SMS.
	 */
	public void sendSms(final String tel, final String message) {
		// The number goes into the sms: URI. The text goes in the "sms_body" extra, which
		// messaging apps read to pre-fill the message.
		final Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:" + tel));
		sendIntent.putExtra("sms_body", message);
		startActivity(sendIntent);
	}

	/**
	 * Hàm quan trọng nhất: Hiển thị dữ liệu của mã QR lên giao diện.
	 * Phân tích loại mã (historyItem.type) và nội dung JSON (historyItem.json)
	 * để hiển thị đúng các trường dữ liệu và các nút hành động tương ứng.
	 */
	public final void populateResults() {
		// Các hành động thường dùng
		final ResultAction smsAction = ResultAction.MESSAGE;
		final ResultAction phoneCallAction = ResultAction.PHONE_CALL;

		// populateResults needs resultRows, buttonAction, titleView, recyclerView and
		// barcodeImage, all set in onCreate, before it runs. Each case appends rows in display
		// order and then queues buttons in bar order. Rows and buttons are added to the existing
		// lists rather than replacing them. When no history item arrived, only the failure title
		// and icon are shown.
		if (historyItem != null) {
			final ResultAction phoneBookAction = ResultAction.PHONE_BOOK;
			final ResultAction searchAction = ResultAction.SEARCH;
			final ResultAction shareAction = ResultAction.SHARE;
			// Kept in fields because the product branch, the generate menu item and the
			// information dialog read them after this method returns.
			barcodeCode = historyItem.code;
			barcodeFormat = historyItem.format;
			// The case labels must equal the type strings stored with the history item. Any other
			// type falls to the default branch, which reads only "text_content".
			switch (historyItem.type) {
				case "addressbook": {
					// Xử lý danh bạ (vCard)
					boolean hasEmails = false;
					boolean hasPhones = false;
					boolean hasAddressLocation = false;
					try {
						// When parsing fails, the catch below skips the remaining rows but keeps
						// any already added. The buttons after the try are queued either way.
						final JSONObject json = new JSONObject(historyItem.json);
						// Each non-empty element of the "name" array becomes its own row, all
						// under the same title.
						addJsonArrayRows(json, "name", getString(R.string.name));
						// Bí danh
						addJsonArrayRows(json, "nick_name", getString(R.string.nick_name));
						// Ngày sinh
						addJsonStringRow(json, "birthday", getString(R.string.birthday));
						// Phát âm
						addJsonStringRow(json, "Pronunciation", getString(R.string.pronunciation));
						// Email
						hasEmails = addJsonArrayRows(json, "email",
								"Email");
						// số điện thoại
						hasPhones = addJsonArrayRows(json, "tel",
								getString(R.string.phone_number));
						// số điện thoại nhà
						if (addJsonArrayRows(json, "tel_home",
								getString(R.string.phone_number) + " (Home)")) {
							// A home, work or fax number enables the call button just as a plain
							// "tel" number does.
							hasPhones = true;
						}
						// số điện thoại cơ quan
						if (addJsonArrayRows(json, "tel_work",
								getString(R.string.phone_number) + " (Work)")) {
							hasPhones = true;
						}
						// số điện thoại FAX
						if (addJsonArrayRows(json, "tel_fax",
								getString(R.string.phone_number) + " (Fax)")) {
							hasPhones = true;
						}
						// sms
						addJsonStringRow(json, "sms", "SMS");
						// công ty
						addJsonStringRow(json, "org", getString(R.string.organization));
						// chức danh
						addJsonStringRow(json, "title", getString(R.string.job_title));
						// địa chỉ liên lạc
						hasAddressLocation = addJsonArrayRows(json, "Addresse",
								getString(R.string.address));
						// tọa độ
						addJsonArrayRows(json, "geo", getString(R.string.geo));
						// url
						addJsonArrayRows(json, "uri", "URL");
						// ghi chú
						addJsonStringRow(json, "note", getString(R.string.note));
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// Nút hành động cho danh bạ
					if (hasEmails) {
						addButton(R.drawable.ic_button_email, getString(R.string.send_email),
								ResultAction.EMAIL);
					} else {
						addButton(R.drawable.ic_button_share, getString(R.string.share),
								shareAction);
					}

					addButton(R.drawable.ic_button_phone_book,
							getString(R.string.phone_book), phoneBookAction);

					if (hasPhones) {
						addButton(R.drawable.ic_button_call, getString(R.string.phone_call),
								phoneCallAction);
					}

					// The location button is added only while fewer than three buttons are queued.
					// E-mail or share, phone book and call already make three, so a contact with
					// phones gets no location button; without phones only two are queued and the
					// location button is added.
					if (hasAddressLocation && buttonAction.getCount() < 3) {
						addButton(R.drawable.ic_button_location, getString(R.string.location),
								ResultAction.SEARCH_ADDRESSE);
					}

					break;
				}

				// Clipboard entries use the same "text" and "language" keys and the same buttons
				// as scanned text.
				case "text":
				case "clipboard": {
					try {
						final JSONObject json = new JSONObject(historyItem.json);
						addJsonStringRow(json, "text", getString(R.string.content));
						addJsonStringRow(json, "language", getString(R.string.language));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					addButton(R.drawable.ic_button_share, getString(R.string.share), shareAction);
					addButton(R.drawable.ic_button_search, getString(R.string.search),
							searchAction);
					break;
				}

				// The social-network types share one layout: a single "uri" row that the OPEN_WEB
				// action reads back.
				case "instagram":
				case "facebook":
				case "tiktok":
				case "youtube":
				case "twitter": {
					try {
						final JSONObject json = new JSONObject(historyItem.json);
						addJsonStringRow(json, "uri", "URL");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					addButton(R.drawable.ic_button_share, getString(R.string.share), shareAction);
					addButton(R.drawable.ic_button_open_web, getString(R.string.open_web),
							ResultAction.OPEN_WEB);
					break;
				}

				case "whatsapp": {
					try {
						final JSONObject json = new JSONObject(historyItem.json);
						// The "tel_cocial" key is the row type that OPEN_WHATSAPP, OPEN_VIBER and
						// the row popup menu look for.
						addJsonStringRow(json, "tel_cocial",
								getString(R.string.phone_number));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					addButton(R.drawable.ic_button_share, getString(R.string.share), shareAction);
					addButton(R.drawable.ic_button_call, getString(R.string.phone_call),
							ResultAction.OPEN_WHATSAPP);
					break;
				}

				case "viber": {
					try {
						final JSONObject json = new JSONObject(historyItem.json);
						addJsonStringRow(json, "tel_cocial",
								getString(R.string.phone_number));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					addButton(R.drawable.ic_button_share, getString(R.string.share), shareAction);
					addButton(R.drawable.ic_button_call, getString(R.string.phone_call),
							ResultAction.OPEN_VIBER);
					break;
				}

				// The keys email, email_cc, email_bcc, subject and body are exactly the row types
				// the EMAIL action collects into the mail intent.
				case "email": {
					try {
						final JSONObject json = new JSONObject(historyItem.json);
						addJsonArrayRows(json, "email", "Email");
						addJsonArrayRows(json, "email_cc", "Cc");
						addJsonArrayRows(json, "email_bcc", "Bcc");
						addJsonStringRow(json, "subject", getString(R.string.subject));
						addJsonStringRow(json, "body", getString(R.string.content));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					addButton(R.drawable.ic_button_share, getString(R.string.share), shareAction);
					addButton(R.drawable.ic_button_email, getString(R.string.send_email),
							ResultAction.EMAIL);
					break;
				}

				// The "wifi", "Encryption" and "password" row types are what CONNECT_WIFI and
				// openWifiSettings read back, so the capital E must be kept.
				case "wifi": { //xử lý wifi
					try {
						final JSONObject json = new JSONObject(historyItem.json);
						addJsonStringRow(json, "wifi", getString(R.string.network_name));
						addJsonStringRow(json, "Encryption", getString(R.string.encryption));
						addJsonStringRow(json, "password", getString(R.string.password));
					} catch (JSONException e) {
						e.printStackTrace();
					}

					addButton(R.drawable.ic_button_share, getString(R.string.share), shareAction);
					addButton(R.drawable.ic_button_connect_wifi,
							getString(R.string.connect),
							ResultAction.CONNECT_WIFI);
					break;
				}

				// When a title row is present it comes first, so the SEARCH action, which takes
				// the first row, searches the title rather than the URL.
				case "uri": {
					try {
						final JSONObject json = new JSONObject(historyItem.json);
						addJsonStringRow(json, "title", getString(R.string.title));
						addJsonStringRow(json, "uri", "URL");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					addButton(R.drawable.ic_button_share, getString(R.string.share), shareAction);
					addButton(R.drawable.ic_button_search, getString(R.string.search),
							searchAction);
					addButton(R.drawable.ic_button_open_web, getString(R.string.open_web),
							ResultAction.OPEN_WEB);
					break;
				}

				case "tel": {
					try {
						final JSONObject json = new JSONObject(historyItem.json);
						addJsonStringRow(json, "title", getString(R.string.title));
						addJsonStringRow(json, "tel",
								getString(R.string.phone_number));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					addButton(R.drawable.ic_button_phone_book,
							getString(R.string.phone_book), phoneBookAction);
					addButton(R.drawable.ic_button_sms, "SMS",
							smsAction);
					addButton(R.drawable.ic_button_call, getString(R.string.phone_call),
							phoneCallAction);
					break;
				}

				// Numbers are read as an array, but the MESSAGE action uses only the first "tel"
				// row, together with the last "body" row.
				case "sms": {
					try {
						final JSONObject json = new JSONObject(historyItem.json);
						addJsonArrayRows(json, "tel", getString(R.string.phone_number));
						addJsonStringRow(json, "subject", getString(R.string.subject));
						addJsonStringRow(json, "body", getString(R.string.content));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					addButton(R.drawable.ic_button_phone_book,
							getString(R.string.phone_book), phoneBookAction);
					addButton(R.drawable.ic_button_call, getString(R.string.phone_call),
							phoneCallAction);
					addButton(R.drawable.ic_button_sms, "SMS",
							smsAction);
					break;
				}

				// Coordinates are stored as numbers. getDouble turns them into doubles, and
				// String.valueOf gives the row text, so 48.8584 becomes "48.8584". A non-numeric
				// value throws and skips the rest of this branch.
				case "geo": {
					try {
						final JSONObject json = new JSONObject(historyItem.json);
						if (json.has("latitude")) {
							final double latitude = json.getDouble("latitude");
							final String latitudeText = String.valueOf(latitude);
							// The row types "latitude" and "longitude" are the ones the GEO action
							// searches for when it builds the map URL.
							final ResultItem item = new ResultItem(getString(R.string.latitude),
									latitudeText, "latitude", 0);
							resultRows.add(item);
						}
						if (json.has("longitude")) {
							final double longitude = json.getDouble("longitude");
							final String longitudeText = String.valueOf(longitude);
							final ResultItem item = new ResultItem(getString(R.string.longitude),
									longitudeText, "longitude", 0);
							resultRows.add(item);
						}

						addJsonStringRow(json, "query", getString(R.string.query));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					addButton(R.drawable.ic_button_share, getString(R.string.share), shareAction);
					addButton(R.drawable.ic_button_location, getString(R.string.location),
							ResultAction.GEO);
					break;
				}

				case "calendar": {
					// Set only when a non-empty "location" row is added. It decides whether the
					// event gets a location button.
					boolean geo = false;
					try {
						final JSONObject json = new JSONObject(historyItem.json);
						addJsonStringRow(json, "summary", getString(R.string.summary));
						// start
						if (json.has("start")) {
							// The all-day flag is read before formatting because
							// UiHelper.formatDateWithDay takes it as an argument along with the
							// date.
							if (json.has("start_all_day")) {
								allDay = json.getBoolean("start_all_day");
							}
							startTime = json.getLong("start");
							final Calendar startTimeCalendar = Calendar.getInstance();
							startTimeCalendar.setTimeInMillis(startTime);
							final String startTimeText = UiHelper.formatDateWithDay(this,
									allDay, startTimeCalendar);
							final ResultItem item = new ResultItem(getString(R.string.time_start),
									startTimeText, "start", 0);
							resultRows.add(item);
						}
						// end
						if (json.has("end")) {
							// Reading "end_all_day" overwrites the flag taken from
							// "start_all_day", so the end value is the one the CALENDAR action
							// sends.
							if (json.has("end_all_day")) {
								allDay = json.getBoolean("end_all_day");
							}
							endTime = json.getLong("end");
							final Calendar endTimeCalendar = Calendar.getInstance();
							endTimeCalendar.setTimeInMillis(endTime);
							final String endTimeText = UiHelper.formatDateWithDay(this,
									allDay, endTimeCalendar);
							final ResultItem item = new ResultItem(getString(R.string.end_time),
									endTimeText, "end", 0);
							resultRows.add(item);
						}

						// location
						geo = addJsonStringRow(json, "location", getString(R.string.location));
						// Organizer
						addJsonStringRow(json, "Organizer", getString(R.string.organizer));
						// All non-empty attendees go into one row, each followed by a newline. For
						// example ["a@x", "", "b@x"] gives "a@x\nb@x\n". If every entry is empty,
						// no row is added.
						if (json.has("attendees")) {
							final JSONArray array = json.getJSONArray("attendees");
							final StringBuilder stringBuilder = new StringBuilder();
							for (int i = 0; i < array.length(); i++) {
								final String next = array.getString(i);
								if (next != null && next.length() > 0) {
									stringBuilder.append(next).append("\n");
								}
							}

							if (stringBuilder.length() > 0) {
								ResultItem item = new ResultItem(getString(R.string.attendees),
										stringBuilder.toString(), "attendees", 0);
								resultRows.add(item);
							}
						}
						// description
						addJsonStringRow(json, "description", getString(R.string.description));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					addButton(R.drawable.ic_button_share, getString(R.string.share), shareAction);
					addButton(R.drawable.ic_button_calendar, getString(R.string.add_event),
							ResultAction.CALENDAR);
					// The map button for an event appears only when a location row was added
					// above.
					if (geo) {
						addButton(R.drawable.ic_button_location, getString(R.string.location),
								ResultAction.SEARCH_LOCATION);
					}
					break;
				}

				case "product": {
					try {
						final JSONObject json = new JSONObject(historyItem.json);
						// product
						addJsonStringRow(json, "product", getString(R.string.code));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The length check keeps substring(0, 3) in range. For EAN-13 the first three
					// digits are the GS1 prefix that EanPrefixTable maps to a country code. For
					// example "4006381333931" gives "400".
					if (barcodeCode.length() > 3) {
						String countryNameAndFlag = null;
						// Only "EAN 13" and "UPC A" produce a country row. Every other format
						// leaves countryNameAndFlag null, so nothing is added.
						switch (barcodeFormat) {
							case "EAN 13": {
								final String countryCode =
										EanPrefixTable.findCountry(
												barcodeCode.substring(0, 3));
								if (countryCode != null) {
									// A Locale with an empty language and only a region code makes
									// getDisplayCountry return the country name in the device
									// language.
									final Locale locale = new Locale("", countryCode);
									countryNameAndFlag =
											CountryFlags.codeToFlag(countryCode)
													+ " " + locale.getDisplayCountry();
								}
								break;
							}

							case "UPC A": {
								// UPC-A gets fixed United States and Canada text with both flags
								// instead of a prefix lookup.
								final String countryCode1 = "US";
								final String countryCode2 = "CA";
								countryNameAndFlag = CountryFlags.codeToFlag(countryCode1)
										+ " United States (USA) / "
										+ CountryFlags.codeToFlag(countryCode2) + " Canada";
								break;
							}
						}

						if (countryNameAndFlag != null) {
							final ResultItem item = new ResultItem(getString(R.string.country),
									countryNameAndFlag, "product",
									1);
							resultRows.add(item);
						}
					}
					// Stored product details live in the "data_information" preferences, keyed by
					// the barcode text. The add/edit information dialog receives the same
					// historyItem.code as its key.
					final SharedPreferences preferences = getSharedPreferences(
							"data_information",
							MODE_PRIVATE);
					if (preferences.contains(barcodeCode)) { // mã đã có thông tin lưu
						final String value = preferences.getString(barcodeCode, null);
						String picreValue = null;
						String otherValue = null;
						// A missing value or one that fails to parse leaves both fields null, and
						// the add panel below is shown instead.
						if (value != null) {
							try {
								final JSONObject obj = new JSONObject(value);
								if (obj.has("picre")) {
									picreValue = obj.getString("picre");
								}
								if (obj.has("other")) {
									otherValue = obj.getString("other");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						// Either a non-empty price or a non-empty note is enough to show the
						// filled panel. The price also goes into the price field next to the app's
						// currency symbol.
						if ((picreValue != null && picreValue.length() > 0) || (otherValue != null
								&& otherValue.length() > 0)) {
							final String currencySymbol =
									AppPreferences.getInstance(this).getCurrencySymbol();
							final ResultItem productPanel = new ResultItem(getString(R.string.picre),
									picreValue, "product",
									3);
							productPanel.subTitle = otherValue;
							productPanel.price = picreValue;
							productPanel.currencySymbol = currencySymbol;

							resultRows.add(productPanel);
						} else { //hiển thị panel  (+) thêm thông tin mã
							final ResultItem productPanel = new ResultItem(null, null,
									"product",
									2);
							resultRows.add(productPanel);
						}
					} else { //hiển thị panel  (+) thêm thông tin mã
						final ResultItem productPanel = new ResultItem(null, null, "product",
								2);
						resultRows.add(productPanel);
					}

					// The search buttons query the first row's text. In this branch that is the
					// product code row whenever the "product" key was present.
					addButton(R.drawable.ic_button_search_ebay, getString(R.string.search) + " Ebay",
							ResultAction.SEARCH_EBAY);
					addButton(R.drawable.ic_button_search_amazon, getString(R.string.search) + " Amazon",
							ResultAction.SEARCH_AMAZON);
					addButton(R.drawable.ic_button_search, getString(R.string.search),
							searchAction);

					break;
				}

				// SEARCH_BOOK joins the text of every row, so here it searches the ISBN row plus
				// any later rows.
				case "isbn": {
					try {
						final JSONObject json = new JSONObject(historyItem.json);
						// isbn
						addJsonStringRow(json, "isbn", getString(R.string.code));
					} catch (JSONException e) {
						e.printStackTrace();
					}

					addButton(R.drawable.ic_button_search_amazon, getString(R.string.search) + " Amazon",
							ResultAction.SEARCH_AMAZON);
					addButton(R.drawable.ic_button_search_book, getString(R.string.search_books),
							ResultAction.SEARCH_BOOK);
					addButton(R.drawable.ic_button_search, getString(R.string.search),
							searchAction);
					break;
				}

				case "vin": {
					try {
						final JSONObject json = new JSONObject(historyItem.json);
						// vin
						addJsonStringRow(json, "vin", getString(R.string.code));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					addButton(R.drawable.ic_button_share, getString(R.string.share), shareAction);
					addButton(R.drawable.ic_button_search, getString(R.string.search),
							searchAction);
					break;
				}

				// Types without their own case show only the "text_content" key, with share and
				// search buttons.
				default: {
					try {
						final JSONObject json = new JSONObject(historyItem.json);
						addJsonStringRow(json, "text_content", getString(R.string.content));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					addButton(R.drawable.ic_button_share, getString(R.string.share), shareAction);
					addButton(R.drawable.ic_button_search, getString(R.string.search),
							searchAction);
				}
			}

			//hiển thị title và icon của type
			titleView.setText(historyItem.name);
			// The title colour comes from the theme colour settings so that it matches the rest of
			// the screen.
			titleView.setTextColor(AppPreferences.getInstance(this).getColorText());
			//hiển thị kết quả
			resultAdapter = new ResultAdapter(this, resultRows);
			// A vertical, non-reversed list, so rows appear in the order they were added above.
			final RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(
					this, RecyclerView.VERTICAL, false);
			recyclerView.setLayoutManager(mLayoutManager);
			recyclerView.setAdapter(resultAdapter);
			//icon của type
			UiHelper.setIconWithTint(barcodeImage, ResultBuilder.iconForType(historyItem.type),
					AppPreferences.getInstance(this).getColorAccent());

			// tạo các nút hành động, mỗi nút chiếm phần bằng nhau
			final ButtonAction action = buttonAction;
			// The weight sum equals the button count and each button has weight 1, so they share
			// the width equally. Three buttons each get one third.
			action.setWeightSum(action.items.size());
			for (int i = 0; i < action.items.size(); i++) {
				// One view is created for each queued ButtonItem, in queue order.
				final ButtonAction.ActionButton button = new ButtonAction.ActionButton(action.getContext());
				button.clickListener = new ListenerAdapter(action, 10);
				final ButtonAction.ButtonItem buttonItem = action.items.get(i);
				button.icon.setImageResource(buttonItem.iconRes);
				button.label.setText(buttonItem.text);
				// Records this view's index into action.items, which matches the order addButton
				// was called in.
				button.position = i;
				// Zero width with weight 1 lets the horizontal LinearLayout share out the width
				// instead of using each child's own measure.
				button.setLayoutParams(new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
				action.addView(button);
			}
		} else {
			// With no history item, no rows or buttons are built and only this placeholder title
			// and failure icon appear.
			titleView.setText("Nothing to show");
			barcodeImage.setImageResource(R.drawable.ic_fail);
		}
	}

	/**
	 * Xử lý nút Back: Trả về kết quả cho Activity gọi (ví dụ: đã xóa hoặc thay đổi mục yêu thích).
	 */
	public void finishWithResult() {
		// The caller receives "delete_position" and "changer_position". Each is -1 unless that
		// action happened, and RESULT_OK is sent in every case.
		final Intent intent = new Intent().putExtra("delete_position", deletePosition).putExtra(
				"changer_position", changedPosition);
		setResult(Activity.RESULT_OK, intent);
		finish();
		// Set after finish so that the closing animation is used instead of the default one.
		overridePendingTransition(R.anim.anim_enter_finish_activity,
				R.anim.anim_exit_finish_activity);
	}

	/**
	 * Chia sẻ toàn bộ nội dung mã QR dưới dạng văn bản.
	 */
	public void shareResults() { // tạo message
		final StringBuilder builder = new StringBuilder();
		for (final ResultItem item : resultRows) {
			if (item.title != null) {
				builder.append(item.title).append(" ").append(": ").append("\n");
			}
			if (item.valueText != null) {
				builder.append(item.valueText).append("\n").append("\n");
			}
		}
		shareText(builder.toString());
	}

	/**
	 * Mở Intent chia sẻ hệ thống với nội dung cho trước.
	 */
	public void shareText(final String value) {
		final Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/*");
		sendIntent.putExtra(Intent.EXTRA_TEXT, value);
		startActivity(Intent.createChooser(sendIntent, "Share text"));
	}

	/**
	 * Hiển thị menu ngữ cảnh (Copy, Search, Share...) khi người dùng nhấn giữ hoặc nhấn vào một dòng kết quả trong danh sách.
	 */
	@Override
	public void onItemAction(final View view, final int position) {
		// The popup is anchored to the tapped row. Each item's id and order are the same number,
		// so items sort by id. The click listener receives the row position for its handling.
		final PopupMenu mPopupMenu = new PopupMenu(this, view, Gravity.NO_GRAVITY);
		// The cast gives access to setOptionalIconsVisible, which the public Menu interface does
		// not have.
		final MenuBuilder menu = (MenuBuilder) mPopupMenu.getMenu();
		final int colorAccent = AppPreferences.getInstance(this).getColorAccent();
		MenuItem item = menu.add(Menu.NONE, 1, 1,
				getResources().getString(R.string.copied_to_clipboard));
		item.setIcon(UiHelper.getTintedDrawable(this,
				R.drawable.ic_item_copy, colorAccent));

		item = menu.add(Menu.NONE, 2, 2, getResources().getString(R.string.search));
		item.setIcon(UiHelper.getTintedDrawable(this,
				R.drawable.ic_item_search, colorAccent));

		item = menu.add(Menu.NONE, 3, 3, getResources().getString(R.string.share));
		item.setIcon(UiHelper.getTintedDrawable(this,
				R.drawable.ic_item_share, colorAccent));

		// startsWith("email") matches the "email", "email_cc" and "email_bcc" rows, so each of
		// them gets a send-email item.
		final String itemType = resultRows.get(position).type;
		if (itemType.startsWith("email")) {
			item = menu.add(Menu.NONE, 4, 4,
					getResources().getString(R.string.send_email));
			item.setIcon(UiHelper.getTintedDrawable(this,
					R.drawable.ic_item_email, colorAccent));
		}

		// Phone-like rows add call, SMS and phone-book items. Address-like rows add a map item.
		// Other types keep only copy, search and share.
		switch (itemType) {
			case "tel":
			case "tel_home":
			case "tel_work":
			case "tel_fax":
			case "tel_cocial": {
				item = menu.add(Menu.NONE, 5, 5,
						getResources().getString(R.string.phone_call));
				item.setIcon(UiHelper.getTintedDrawable(this,
						R.drawable.ic_item_call, colorAccent));

				item = menu.add(Menu.NONE, 6, 6, "SMS");
				item.setIcon(UiHelper.getTintedDrawable(this,
						R.drawable.ic_item_sms, colorAccent));

				item = menu.add(Menu.NONE, 8, 8,
						getResources().getString(R.string.phone_book));
				item.setIcon(UiHelper.getTintedDrawable(this,
						R.drawable.ic_item_add_phone_book, colorAccent));
				break;
			}

			case "location":
			case "geo":
			case "Addresse": {
				item = menu.add(Menu.NONE, 7, 7,
						getResources().getString(R.string.location));
				item.setIcon(UiHelper.getTintedDrawable(this,
						R.drawable.ic_item_geo, colorAccent));
				break;
			}

		}

		// Menu clicks go to a MenuClickListener that holds this activity and the tapped row
		// position.
		mPopupMenu.setOnMenuItemClickListener(new MenuClickListener(this, position, 0));
		// hiển thị icon trong menu
		menu.setOptionalIconsVisible(true);
		mPopupMenu.show();
	}

	/**
	 * Xử lý sự kiện khi người dùng nhấn vào nút hành động (Action Button) ở dưới cùng.
	 *
	 * @param actionType Loại hành động (Share, Search, Email...).
	 * @param position   Vị trí dòng kết quả liên quan.
	 */
	@Override
	public void onItemEdit(final ResultAction actionType, final int position) {
		// An empty row list ends every action here, including share and the product information
		// dialog.
		if (resultRows == null || resultRows.size() == 0) {
			return;
		}

		switch (actionType) {
			case SHARE: { // chia sẻ
				shareResults();
				break;
			}

			case EMAIL: { // gửi email
				// One list is reused for the To, Cc and Bcc arrays and cleared between passes.
				// toArray(new String[0]) gives an empty array when no row matches.
				final ArrayList<String> tolist = new ArrayList<>();
				for (final ResultItem item : resultRows) {
					if (item.type.equals("email")) {
						tolist.add(item.valueText);
					}
				}
				final String[] tos = tolist.toArray(new String[0]);

				tolist.clear();
				for (final ResultItem item : resultRows) {
					if (item.type.equals("email_cc")) {
						tolist.add(item.valueText);
					}
				}
				final String[] ccs = tolist.toArray(new String[0]);

				tolist.clear();
				String subject = null;
				String body = null;
				for (final ResultItem item : resultRows) {
					if (item.type.equals("email_bcc")) {
						tolist.add(item.valueText);
					}
					// Only the first subject and first body rows are kept, while every "email_bcc"
					// row is collected in the same pass.
					if ((subject == null) && item.type.equals("subject")) {
						subject = item.valueText;
					}

					if (body == null && item.type.equals("body")) {
						body = item.valueText;
					}

				}

				final String[] bccs = tolist.toArray(new String[0]);

				sendEmail(tos, ccs, bccs, subject, body);
				break;
			}

			case SEARCH: { // tìm kiếm web
				if (resultRows.size() > 0) {
					searchWeb(resultRows.get(0).valueText);
				}
				break;
			}

			case PHONE_BOOK: { // lưu danh bạ
				insertToPhoneBook();
				break;
			}

			case PHONE_CALL: { // gọi điện
				// Takes the first row of type tel, tel_home, tel_work or tel_fax. isFinished stops
				// the loop on the next pass. "tel_cocial" rows are not considered here.
				boolean isFinished = false;
				String tel = null;
				for (final ResultItem resultItem : resultRows) {
					if (isFinished) {
						break;
					}
					final String item = resultItem.type;
					if (item.equals("tel") || item.equals("tel_home") || item.equals("tel_work") || item.equals("tel_fax")) {
						isFinished = true;
						tel = resultItem.valueText;
					}
				}
				dialPhone(tel);
				break;
			}

			case OPEN_WEB: { // mở web
				// The loop does not break, so when several "uri" rows exist the last one is
				// opened. A false result from UiHelper.openUrl shows the error toast.
				String urlText = null;
				for (final ResultItem item : resultRows) {
					if (item.type.equals("uri")) {
						urlText = item.valueText;
					}
				}

				if (!UiHelper.openUrl(this, urlText)) {
					Toast.makeText(this,
							getString(R.string.error_can_not_open_web_browser),
							Toast.LENGTH_LONG).show();
				}
				break;
			}

			case OPEN_VIBER: { // mở Viber
				// The last "tel_cocial" row is used. Uri.encode escapes the number, so "+84 1"
				// becomes "%2B84%201" in the tel: URI sent to the named component.
				String tel = null;
				for (final ResultItem item : resultRows) {
					if (item.type.equals("tel_cocial")) {
						tel = item.valueText;
					}
				}
				boolean isOpen = false;
				if (tel != null) {
					try {
						final Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						final String contact = "tel:" + Uri.encode(tel);
						final String packageName = "com.viber.voip";
						final String className = "com.viber.voip.WelcomeActivity";
						intent.setClassName(packageName, className);
						intent.setData(Uri.parse(contact));
						startActivity(intent);
						// isOpen turns true only after startActivity returns. A missing number or
						// an exception (for example, the app is not installed) leads to the toast
						// below.
						isOpen = true;
					} catch (Exception e) {
						FirebaseCrashlytics.getInstance().recordException(e);
					}
				}
				if (!isOpen) {
					Toast.makeText(this,
							getString(R.string.error_can_not_open_web_browser),
							Toast.LENGTH_LONG).show();
				}
				break;
			}

			case OPEN_WHATSAPP: { // mở WhatsApp
				// The number from the last "tel_cocial" row is appended as it stands to a public
				// chat link. With no such row, the URL stays null and UiHelper.openUrl decides the
				// outcome.
				String url = null;
				for (final ResultItem item : resultRows) {
					if (item.type.equals("tel_cocial")) {
						url = "https://api.whatsapp.com/send?phone=" + item.valueText;
					}
				}

				if (!UiHelper.openUrl(this, url)) {
					Toast.makeText(this,
							getString(R.string.error_can_not_open_web_browser),
							Toast.LENGTH_LONG).show();
				}
				break;
			}

			case CONNECT_WIFI: { // kết nối wifi
				// The empty-string defaults keep the quoting and the encryption switch below
				// working when a row is missing. An empty encryption falls to the open-network
				// case.
				String wifi = "";
				String password = "";
				String encryption = "";
				if (resultRows != null) {
					for (final ResultItem resultItem : resultRows) {
						switch (resultItem.type) {
							case "wifi": {
								wifi = resultItem.valueText;
								break;
							}

							case "password": {
								password = resultItem.valueText;
								break;
							}

							case "Encryption": {
								encryption = resultItem.valueText;
								break;
							}

						}
					}
				}
				// From Android 10, the WifiConfiguration and addNetwork route no longer lets
				// ordinary apps add networks, so the user is sent to the system internet panel
				// instead.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					final SharedPreferences preferences = AppPreferences.getInstance(this).prefs;
					// While "check_again_connect_wifi" is false, an explanation sheet comes first;
					// once it is true, the settings panel opens straight away.
					final boolean checkAgainConnectWifi = preferences.getBoolean(
							"check_again_connect_wifi", false);

					if (!checkAgainConnectWifi) {
						final DefaultBottomSheetDialog dialog = new DefaultBottomSheetDialog();
						dialog.showAgain = true;
						dialog.listener = new WifiSettingsListener(this);
						dialog.title = getString(R.string.connect);
						dialog.okText = getString(R.string.wifi_setting);
						dialog.okIcon = R.drawable.ic_button_setting;
						dialog.cancelText = getString(R.string.cancel);
						dialog.cancelIcon = R.drawable.ic_button_cancel;
						dialog.message = getString(R.string.starting_from_android_10_wifi_setting);
						dialog.show(getSupportFragmentManager(), "dialog_wifi");
					} else {
						openWifiSettings();
					}
				} else {
					// Before Android 10, the app builds a network entry itself, adds it and
					// switches to it.
					final WifiConfiguration networkSSID = new WifiConfiguration();
					networkSSID.SSID = "\"" + wifi + "\"";   //Please note the quotes. String should contain SSID in quotes
					switch (encryption) {
						case "WEP": {
							// A quoted WEP key is taken as ASCII text. It goes in key slot 0, with
							// no key management and the WEP40 group cipher.
							networkSSID.wepKeys[0] = "\"" + password + "\"";
							networkSSID.wepTxKeyIndex = 0;
							networkSSID.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
							networkSSID.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
							break;
						}

						case "WPA": {
							// Quotes mark the pre-shared key as a passphrase rather than a raw hex
							// key.
							networkSSID.preSharedKey = "\"" + password + "\"";
							break;
						}

						// Any encryption text other than exactly "WEP" or "WPA", including the
						// empty default, is configured as an open network.
						default: {
							networkSSID.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE); //Open  security
							break;
						}

					}
					boolean isFail = false;
					// WifiManager is taken from the application context because getting it from an
					// activity context can leak that activity on older Android versions.
					final WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(
							Context.WIFI_SERVICE);
					if (wifiManager != null) {
						wifiManager.addNetwork(networkSSID);
						if (!wifiManager.isWifiEnabled()) {
							wifiManager.setWifiEnabled(true);
						}
						// The configured networks are searched for the same quoted SSID. The
						// disconnect, enableNetwork and reconnect calls then move the device onto
						// that entry.
						final List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
						if (list != null) {
							for (final WifiConfiguration item : list) {
								if (item.SSID != null && item.SSID.equals("\"" + wifi + "\"")) {
									wifiManager.disconnect();
									wifiManager.enableNetwork(item.networkId, true);
									wifiManager.reconnect();
									Toast.makeText(this, getString(R.string.connect_to_a_wifi_network)
											+ " " + wifi, Toast.LENGTH_LONG).show();
									isFail = false;
									break;
								}
							}
						} else {
							// A null configured-network list or a missing WifiManager is reported
							// with the connect-failed toast.
							isFail = true;
						}
					} else {
						isFail = true;
					}
					if (isFail) {
						Toast.makeText(this,
								getString(R.string.error_can_not_connect_wifi) + " " + wifi,
								Toast.LENGTH_LONG).show();
					}
				}
				break;
			}

			case MESSAGE: { // gửi SMS
				// The first "tel" row becomes the recipient and the last "body" row the text. A
				// plain phone item has no body row, so the body extra is null.
				String tel = null;
				String body = null;
				for (final ResultItem item : resultRows) {
					if (tel == null && item.type.equals("tel")) {
						tel = item.valueText;
					}
					if (item.type.equals("body")) {
						body = item.valueText;
					}
				}

				sendSms(tel, body);
				break;
			}

			case SEARCH_LOCATION: { // tìm địa điểm sự kiện
				// Opens the map for the first "location" row only. The inner break stops at the
				// first match.
				for (final ResultItem item : resultRows) {
					if (item.type.equals("location")) {
						openMap(item.valueText);
						break;
					}
				}
				break;
			}

			case GEO: { // mở tọa độ trên bản đồ
				// Builds "q=latitude,longitude" and appends "(query)" when a query row exists. For
				// 48.85, 2.29 and "Tower" the URL ends in "q=48.85,2.29(Tower)".
				String latitude = null;
				String longitude = null;
				String query = null;
				for (final ResultItem item : resultRows) {
					if (latitude == null && item.type.equals("latitude")) {
						latitude = item.valueText;
					}

					if (longitude == null && item.type.equals("longitude")) {
						longitude = item.valueText;
					}

					if (query == null && item.type.equals("query")) {
						query = item.valueText;
					}
				}

				String url = "https://maps.google.co.in/maps?q=" + latitude + ","
						+ longitude;
				if (query != null) {
					url += ("(" + query + ")");
				}
				startActivity(
						new Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url)));
				break;
			}

			case CALENDAR: { // thêm sự kiện vào lịch
				// Only the first summary, description and location rows are used. Each one is
				// added as an extra only when found.
				String summary = null;
				String description = null;
				String location = null;
				for (final ResultItem item : resultRows) {
					if (summary == null && item.type.equals("summary")) {
						summary = item.valueText;
					}

					if (description == null && item.type.equals("description")) {
						description = item.valueText;
					}
					if (location == null && item.type.equals("location")) {
						location = item.valueText;
					}

				}

				final Intent intent = new Intent(Intent.ACTION_INSERT);
				intent.setData(CalendarContract.Events.CONTENT_URI);

				// The begin and end times are sent only when a start time was parsed. Otherwise
				// the calendar app picks its own times.
				if (startTime != 0) {
					intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime);
					intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime);
				}

				if (summary != null) {
					intent.putExtra(CalendarContract.Events.TITLE, summary);
				}

				if (description != null) {
					intent.putExtra(CalendarContract.Events.DESCRIPTION, description);
				}

				if (location != null) {
					intent.putExtra(CalendarContract.Events.EVENT_LOCATION, location);
				}

				intent.putExtra(CalendarContract.Events.AVAILABILITY,
						CalendarContract.Events.AVAILABILITY_BUSY);
				// Sends the allDay value left by the calendar branch of populateResults.
				intent.putExtra(CalendarContract.Events.ALL_DAY, allDay);

				startActivity(intent);
				break;
			}

			case SEARCH_ADDRESSE: { // tìm địa chỉ liên lạc
				// Opens the map for the first contact address row only.
				for (final ResultItem item : resultRows) {
					if (item.type.equals("Addresse")) {
						openMap(item.valueText);
						break;
					}
				}
				break;
			}

			case SEARCH_BOOK: { // tìm sách
				// Every row's text is appended with a trailing space after "vid=isbn". A single
				// row "9780306406157" gives "…vid=isbn9780306406157 ".
				final StringBuilder stringBuilder = new StringBuilder();
				for (final ResultItem item : resultRows) {
					stringBuilder.append(item.valueText).append(" ");
				}
				final String url = "https://books.google.com/books?vid=isbn"
						+ stringBuilder.toString();
				final Uri uri = Uri.parse(url);
				final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}

			case SEARCH_IMAGE: { // tìm hình ảnh
				// Uses the first row's text as an image-search query. A missing browser is only
				// printed.
				if (resultRows.size() > 0) {
					final String url = "https://www.google.com/search?tbm=isch&q="
							+ resultRows.get(0).valueText;
					final Uri uri = Uri.parse(url);
					final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					try {
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			}

			case SEARCH_AMAZON: { // tìm trên Amazon
				// The first row's text is appended to a shopping-site search URL. For product
				// items that row is normally the barcode row.
				if (resultRows.size() > 0) {
					final String url = "https://www.amazon.com/s?k="
							+ resultRows.get(0).valueText;
					final Uri uri = Uri.parse(url);
					final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					try {
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			}

			case SEARCH_EBAY: { // tìm trên Ebay
				// Same pattern as the previous case with a second shopping site's search URL.
				// Failures are only printed.
				if (resultRows.size() > 0) {
					final String url = "https://www.ebay.com/sch/i.html?_nkw="
							+ resultRows.get(0).valueText;
					final Uri uri = Uri.parse(url);
					final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					try {
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			}

			case ADD_INFORMATION:
			case EDIT_INFORMATION: { // thêm thông tin sản phẩm
				final FragmentManager fragmentManager = getSupportFragmentManager();
				// Showing a DialogFragment after the state has been saved throws
				// IllegalStateException, so the request is dropped in that window.
				if (fragmentManager.isStateSaved()) {
					break;
				}
				final InformationDialog informationDialog = new InformationDialog();
				// The dialog's key is the barcode text, the same key the product branch of
				// populateResults reads from "data_information".
				informationDialog.key = historyItem.code;
				informationDialog.listener = new ContactSaveListener(this, 11);
				informationDialog.show(fragmentManager, "add_information");
				break;
			}

			case OTHER_COUNTRY: { // giải thích thông tin quốc gia
				// UPC-A shows the fixed United States and Canada explanation and hides the barcode
				// image. All other formats show the text about the first three digits.
				if (historyItem.format.equals("UPC A")) {
					final String message = getString(R.string.upc_a_in_usa_canada);
					final BottomSheetDialog bottomDialog = new BottomSheetDialog(this,
							R.style.Theme_BottomDialog);
					bottomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					bottomDialog.setContentView(R.layout.layout_dialog_other_country);
					bottomDialog.findViewById(R.id.image_barcode).setVisibility(View.GONE);
					final CardView background = bottomDialog.findViewById(R.id.background);
					background.setCardBackgroundColor(AppPreferences.getInstance(this).getColorBackground());
					final TextView textView = bottomDialog.findViewById(R.id.text_view);
					textView.setText(message);
					textView.setTextColor(AppPreferences.getInstance(this).getColorText());
					final ButtonIcon buttonOk = bottomDialog.findViewById(R.id.button_ok);
					buttonOk.setOnClickListener(new ItemClickListener(bottomDialog, 3));
					bottomDialog.show();
					break;
				}
				final String message = getString(R.string.this_information_first_3_number);
				final BottomSheetDialog bottomDialog = new BottomSheetDialog(this,
						R.style.Theme_BottomDialog);
				bottomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				bottomDialog.setContentView(R.layout.layout_dialog_other_country);
				final CardView background = bottomDialog.findViewById(R.id.background);
				background.setCardBackgroundColor(AppPreferences.getInstance(this).getColorBackground());
				final TextView textView = bottomDialog.findViewById(R.id.text_view);
				textView.setText(message);
				textView.setTextColor(AppPreferences.getInstance(this).getColorText());
				final ButtonIcon buttonOk = bottomDialog.findViewById(R.id.button_ok);
				buttonOk.setOnClickListener(new ItemClickListener(bottomDialog, 3));
				bottomDialog.show();
				break;
			}

			case SEN_EMAIL_POSITION: { // gửi email tới dòng được chọn
				// position is the index of the tapped row, and its text becomes the only To
				// address. CC, BCC, subject and body are left out.
				sendEmail(new String[]{resultRows.get(position).valueText}, null, null, null, null);
				break;
			}

			default:
				break;
		}
	}

	/**
	 * Opens the system internet panel, which needs Android 10. Its only caller in this class is
	 * the Android 10 branch of CONNECT_WIFI. The network password is copied to the clipboard so
	 * the user can paste it into the system dialog.
	 */
	public void openWifiSettings() {
		startActivity(new Intent(android.provider.Settings.Panel.ACTION_INTERNET_CONNECTIVITY));
		String pass = "";
		if (resultRows != null) {
			for (final ResultItem resultItem : resultRows) {
				// The last "password" row wins. If there is none, an empty string is copied and
				// shown in the message.
				if ("password".equals(resultItem.type)) {
					pass = resultItem.valueText;
				}
			}
		}
		final String message = getString(R.string.password) + " ( " + pass + " ) "
				+ getString(R.string.copied_to_clipboard);
		copyToClipboard(pass, message);
	}

	/**
	 * Takes the first name, title, org, note and Addresse rows and collects every phone and e-mail
	 * row by its kind. Nick name, birthday, URL and geo rows are not passed on.
	 */
	private void insertToPhoneBook() {
		final ArrayList<String> tels = new ArrayList<>();
		final ArrayList<String> telHome = new ArrayList<>();
		final ArrayList<String> telWork = new ArrayList<>();
		final ArrayList<String> telFax = new ArrayList<>();
		final ArrayList<String> emails = new ArrayList<>();
		String name = null;
		String title = null;
		String notes = null;
		String company = null;
		String postal = null;
		for (final ResultItem resultItem : resultRows) {
			final String type = resultItem.type;
			switch (type) {
				case "name":
					if (name == null) {
						name = resultItem.valueText;
					}
					break;
				case "title":
					if (title == null) {
						title = resultItem.valueText;
					}
					break;
				case "org":
					if (company == null) {
						company = resultItem.valueText;
					}
					break;
				case "note":
					if (notes == null) {
						notes = resultItem.valueText;
					}
					break;
				case "Addresse":
					if (postal == null) {
						postal = resultItem.valueText;
					}
					break;
				case "tel":
					tels.add(resultItem.valueText);
					break;
				case "tel_home":
					telHome.add(resultItem.valueText);
					break;
				case "tel_work":
					telWork.add(resultItem.valueText);
					break;
				case "tel_fax":
					telFax.add(resultItem.valueText);
					break;
				case "email":
					emails.add(resultItem.valueText);
					break;
			}
		}

		insertContact(name, tels, telHome, telWork, telFax, emails, title, notes, company,
				postal);

	}

	/*** insert to phone book*/
	public void insertContact(final String name,
							   final ArrayList<String> numbers,
							   final ArrayList<String> numbersHome,
							   final ArrayList<String> numbersWork,
							   final ArrayList<String> numbersFax,
							   final ArrayList<String> emails,
							   final String job_title,
							   final String notes,
							   final String company,
							   final String postal) {
		// ACTION_INSERT with the raw-contact type opens the contacts editor with these values
		// filled in. Nothing is stored until the user saves there.
		final ArrayList<ContentValues> contactData = new ArrayList<>();
		final Intent intent = new Intent(Intent.ACTION_INSERT);
		intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);

		if (name != null) {
			intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
		}

		// numbers is used without a null check. insertToPhoneBook always passes a list, possibly
		// an empty one.
		for (final String phone : numbers) {
			final ContentValues data = new ContentValues();
			data.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds
					.Phone.CONTENT_ITEM_TYPE);
			data.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone);
			// Plain "tel" numbers are tagged as mobile. The home, work and fax lists below use
			// TYPE_HOME, TYPE_WORK and TYPE_FAX_HOME.
			data.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds
					.Phone.TYPE_MOBILE);
			contactData.add(data);
		}

		if (numbersHome != null) {
			for (final String phone : numbersHome) {
				final ContentValues data = new ContentValues();
				data.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds
						.Phone.CONTENT_ITEM_TYPE);
				data.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone);
				data.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds
						.Phone.TYPE_HOME);
				contactData.add(data);
			}
		}

		if (numbersWork != null) {
			for (final String phone : numbersWork) {
				final ContentValues data = new ContentValues();
				data.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds
						.Phone.CONTENT_ITEM_TYPE);
				data.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone);
				data.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds
						.Phone.TYPE_WORK);
				contactData.add(data);
			}
		}

		if (numbersFax != null) {
			for (final String phone : numbersFax) {
				final ContentValues data = new ContentValues();
				data.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds
						.Phone.CONTENT_ITEM_TYPE);
				data.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone);
				data.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds
						.Phone.TYPE_FAX_HOME);
				contactData.add(data);
			}
		}

		if (emails != null) {
			for (final String email : emails) {
				final ContentValues data = new ContentValues();
				data.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds
						.Email.CONTENT_ITEM_TYPE);
				data.put(ContactsContract.CommonDataKinds.Email.DATA, email);
				// Every e-mail address is tagged TYPE_OTHER because the source rows carry no
				// e-mail kind.
				data.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds
						.Email.TYPE_OTHER);
				contactData.add(data);
			}
		}

		// The data rows are sent as one list extra so the editor can add several numbers and
		// e-mails to the same contact.
		intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA,
				contactData);

		if (job_title != null) {
			intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, job_title);
		}

		if (notes != null) {
			intent.putExtra(ContactsContract.Intents.Insert.NOTES, notes);
		}

		if (company != null) {
			intent.putExtra(ContactsContract.Intents.Insert.COMPANY, company);
		}

		if (postal != null) {
			intent.putExtra(ContactsContract.Intents.Insert.POSTAL, postal);
		}

		startActivity(intent);
	}

	/**
	 * tạo 1 button hành động ở BottomBar
	 */
	public void addButton(final int iconRes, final String textName,
						   final ResultAction actionType) {
		// Only queues the item. A button added after populateResults has built the bar gets no
		// view.
		buttonAction.items.add(new ButtonAction.ButtonItem(iconRes, textName, actionType));
	}

	/**
	 * tạo 1 ResultItem từ 1 thuộc tính JSON kiểu String
	 *
	 * @return true nếu tạo thành công, false nếu tạo thất bại
	 */
	public boolean addJsonStringRow(final JSONObject json,
			final String key, final String title) {
		// Returns true only when a non-empty row was added, which lets callers such as the
		// calendar branch use the result as a flag. getString also turns number or boolean values
		// into text.
		if (!json.has(key)) {
			return false;
		}

		String result = null;
		try {
			result = json.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// An empty string counts as absent, so it neither adds a row nor sets the caller's flag.
		if (result == null || result.length() <= 0) {
			return false;
		}

		final ResultItem item = new ResultItem(title, result, key, 0);
		resultRows.add(item);
		return true;
	}

	/**
	 * tạo ResultItems từ 1 thuộc tính JSON kiểu Array
	 *
	 * @return true nếu tạo ít nhất 1 ResultItem thành công, false nếu tạo thất bại
	 */
	public boolean addJsonArrayRows(final JSONObject json, final String key,
			final String title) {
		// Returns false when the key is missing, or when its value is not an array, because
		// getJSONArray then throws and result stays null.
		if (!json.has(key)) {
			return false;
		}

		JSONArray result = null;
		try {
			result = json.getJSONArray(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (result == null) {
			return false;
		}

		// Each non-empty element adds one row with the same title and key. ["a@x", "", "b@x"] adds
		// two rows and returns true, while [""] adds none and returns false.
		boolean isAdd = false;
		for (int i = 0; i < result.length(); i++) {
			try {
				final String selectValue = result.getString(i);
				if (selectValue != null && selectValue.length() > 0) {
					isAdd = true;
					final ResultItem item = new ResultItem(title, selectValue, key, 0);
					resultRows.add(item);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return isAdd;
	}

	public void copyToClipboard(final String barcodeText,
			final String toastMessage) {
		// The toast text also serves as the clip label, so the label shows where the copied text
		// came from.
		final ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		final ClipData clipData = ClipData.newPlainText(toastMessage, barcodeText);
		cm.setPrimaryClip(clipData);
		Toast.makeText(this, toastMessage, Toast.LENGTH_LONG).show();
	}

	/**
	 * nút Back
	 */
	@Override
	public void onBackPressed() {

		// Back, like the toolbar home button, goes through finishWithResult so the caller still
		// receives the delete and favourite positions.
		finishWithResult();
	}

	/**
	 * The theme is applied before setContentView so that the inflated layout uses it. The views
	 * and resultRows are set up before populateResults, which fills them.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final AppPreferences myConfig = AppPreferences.getInstance(this);
		setTheme(myConfig.getThemeResId());
		setContentView(R.layout.activity_main_view_q_rcode);
		UiHelper.applySystemBarColors(this);

		final Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// The toolbar shows only a tinted back arrow. The title text comes from titleView instead.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(UiHelper.getTintedDrawable(this, R.drawable.ic_backpressed,
				myConfig.getColorUnselected()));
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		buttonAction = findViewById(R.id.button_action);
		buttonAction.setOnClickListenner(new ListenerAdapter(this, 8));
		barcodeImage = findViewById(R.id.image_barcode);
		titleView = findViewById(R.id.text_title);
		recyclerView = findViewById(R.id.recyclerView);
		resultRows = new ArrayList<>();

		final CardView cardIcon = findViewById(R.id.content_icon);
		cardIcon.setCardBackgroundColor(myConfig.getColorBackgroundItem());
		final AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);
		titleCard = findViewById(R.id.content_title);
		titleCard.setCardBackgroundColor(myConfig.getColorBackground());

		appBarLayout.addOnOffsetChangedListener(new OffsetListener(this, 1));
		final Bundle bundle = getIntent().getExtras();
		// Without extras, populateResults is not called and the layout keeps its default contents.
		if (bundle != null) {
			historyItem = bundle.getParcelable("data_history");
			// open() does not send "key_position", so that path leaves keyPosition at -1.
			keyPosition = bundle.getInt("key_position", -1);
			populateResults();
		}

	}

	/**
	 * MenuBuilder belongs to AppCompat's restricted API, hence the suppression. The instanceof
	 * check enables overflow icons only when the menu is that class.
	 */
	@SuppressLint("RestrictedApi")
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.menu_view_barcode, menu);
		if (menu instanceof MenuBuilder) {
			final MenuBuilder m = (MenuBuilder) menu;
			m.setOptionalIconsVisible(true);
		}
		UiHelper.tintMenuIcons(menu, AppPreferences.getInstance(this).getColorAccent());
		if (historyItem != null) {
			final MenuItem favorite = menu.findItem(R.id.item_favorite);

			// The favourite flag is the string "favorite"; any other value, including empty,
			// counts as not favourite. The menu title offers the opposite action.
			if ("favorite".equals(historyItem.favorite)) {
				favorite.setTitle(getString(R.string.delete_favorite));
			} else {
				favorite.setTitle(getString(R.string.add_to_favorites));
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final int itemID = item.getItemId();
		// Home finishes the activity with a result, but the method still continues to the checks
		// below.
		if (itemID == android.R.id.home) {
			finishWithResult();
		}
		if (historyItem == null) {
			return false;
		}
		if (itemID == R.id.item_edit_name) {
			final BaseDialog d = new BaseDialog(this, historyItem.name, new MultiCallback(this, 10));
			d.show();
		} else if (itemID == R.id.item_favorite) {
			// The toggle updates the database, the in-memory item and the menu title together,
			// then records keyPosition so the caller can refresh that row.
			final BarcodeDatabaseHelper favoriteStore = new BarcodeDatabaseHelper(this);
			if ("favorite".equals(historyItem.favorite)) {
				favoriteStore.setFavorite(false, historyItem.id);
				historyItem.favorite = "";
				item.setTitle(getString(R.string.add_to_favorites));
			} else {
				favoriteStore.setFavorite(true, historyItem.id);
				historyItem.favorite = "favorite";
				item.setTitle(getString(R.string.delete_favorite));
			}
			changedPosition = keyPosition;
		} else if (itemID == R.id.item_copy) {
			// Copies the rows in the same "title : value" layout that shareResults builds.
			final StringBuilder stringBuilder = new StringBuilder();
			for (final ResultItem row : resultRows) {
				if (row.title != null) {
					stringBuilder.append(row.title).append(" ").append(": ").append("\n");
				}
				if (row.valueText != null) {
					stringBuilder.append(row.valueText).append("\n").append("\n");
				}
			}

			copyToClipboard(stringBuilder.toString(), getString(R.string.copied_to_clipboard));
		} else if (itemID == R.id.item_share) {
			shareResults();
		} else if (itemID == R.id.item_generate) {
			// For QR code, Aztec and Data Matrix, the generator receives historyItem.name. Every
			// other format passes the raw barcode text.
			String result = barcodeCode;
			switch (barcodeFormat) {
				case "QR code":
				case "Aztec":
				case "Data Matrix": {
					result = historyItem.name;
					break;
				}
			}
			GenerateQRActivity.launch(this, result, historyItem);
		} else if (itemID == R.id.item_delete) {
			// The favourite state goes to setHidden along with the id. keyPosition is then
			// reported as the deleted position and the screen closes.
			final BarcodeDatabaseHelper database = new BarcodeDatabaseHelper(this);
			database.setHidden(historyItem.id, "favorite".equals(historyItem.favorite));
			deletePosition = keyPosition;
			finishWithResult();
		}

		// The superclass handles any item this method did not consume.
		return super.onOptionsItemSelected(item);
	}

}
