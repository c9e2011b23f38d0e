// Stand-in for ML Kit's com.google.mlkit.vision.barcode.BarcodeScanning. The decoding is real and
// done by ZXing (MultiFormatReader with TRY_HARDER, several codes per image through
// GenericMultipleBarcodeReader); ZXing's parsed result types become ML Kit's value types with their
// nested data. process() decodes on the calling thread; the returned play-services Task is already
// complete, and listeners added without an executor run on the main looper, as with ML Kit.
package com.google.mlkit.vision.barcode;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.Image;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.CalendarParsedResult;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.ISBNParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ProductParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.SMSParsedResult;
import com.google.zxing.client.result.TelParsedResult;
import com.google.zxing.client.result.TextParsedResult;
import com.google.zxing.client.result.URIParsedResult;
import com.google.zxing.client.result.WifiParsedResult;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class BarcodeScanning {

    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient() {
        return new ZxingScanner();
    }

    private static final class ZxingScanner implements BarcodeScanner {
        private volatile boolean closed;

        @Override
        public Task<List<Barcode>> process(InputImage image) {
            if (closed) {
                // ML Kit fails this task with an MlKitException of code 14, not an
                // IllegalStateException.
                return Tasks.forException(new IllegalStateException("This detector is already closed!"));
            }
            try {
                return Tasks.forResult(decode(image));
            } catch (RuntimeException e) {
                return Tasks.forException(e);
            }
        }

        @Override
        public void close() {
            closed = true;
        }
    }

    static List<Barcode> decode(InputImage image) {
        int width;
        int height;
        byte[] luminance;
        Bitmap bitmap = image.getBitmapInternal();
        // ML Kit applies the rotation given with a bitmap too; here the rotation is read only for
        // media images, so a rotated bitmap is decoded and boxed as it is stored.
        if (bitmap != null) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            luminance = new byte[width * height];
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i];
                int alpha = p >>> 24;
                int r = (p >> 16) & 0xff;
                int g = (p >> 8) & 0xff;
                int b = p & 0xff;
                int lum = (r + 2 * g + b) / 4;
                // Transparent pixels count as white, as a code drawn on a transparent bitmap shows.
                luminance[i] = (byte) ((lum * alpha + 255 * (255 - alpha)) / 255);
            }
        } else {
            Image media = image.getMediaImage();
            width = image.getWidth();
            height = image.getHeight();
            Image.Plane yPlane = media.getPlanes()[0];
            ByteBuffer buffer = yPlane.getBuffer();
            int rowStride = yPlane.getRowStride();
            int pixelStride = yPlane.getPixelStride();
            luminance = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    luminance[y * width + x] = buffer.get(y * rowStride + x * pixelStride);
                }
            }
            // ML Kit reports boxes in the upright image: turn the frame by its rotation first.
            for (int turns = image.getRotationDegrees() / 90; turns > 0; turns--) {
                luminance = rotateClockwise(luminance, width, height);
                int w = width;
                width = height;
                height = w;
            }
        }
        List<Barcode> barcodes = decodeLuminance(luminance, width, height, false);
        // A linear code standing upright is read across a quarter turn.
        for (Barcode turned : decodeLuminance(rotateClockwise(luminance, width, height), height, width, true)) {
            boolean known = false;
            for (Barcode barcode : barcodes) {
                known |= barcode.getFormat() == turned.getFormat() && barcode.getRawValue().equals(turned.getRawValue());
            }
            if (!known) {
                barcodes.add(turned);
            }
        }
        return barcodes;
    }

    private static byte[] rotateClockwise(byte[] in, int width, int height) {
        byte[] out = new byte[in.length];
        // The rotated image is height wide and width high: (x', y') comes from (y', height - 1 - x').
        for (int y = 0; y < width; y++) {
            for (int x = 0; x < height; x++) {
                out[y * height + x] = in[(height - 1 - x) * width + y];
            }
        }
        return out;
    }

    private static List<Barcode> decodeLuminance(byte[] luminance, int width, int height, boolean rotated) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(BarcodeFormat.CODE_128, BarcodeFormat.CODE_39,
                BarcodeFormat.CODE_93, BarcodeFormat.CODABAR, BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_13,
                BarcodeFormat.EAN_8, BarcodeFormat.ITF, BarcodeFormat.QR_CODE, BarcodeFormat.UPC_A,
                BarcodeFormat.UPC_E, BarcodeFormat.PDF_417, BarcodeFormat.AZTEC));
        LuminanceSource source = new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false);
        Result[] results = null;
        for (int attempt = 0; attempt < 2 && results == null; attempt++) {
            BinaryBitmap binaryBitmap = new BinaryBitmap(attempt == 0
                    ? new HybridBinarizer(source) : new GlobalHistogramBinarizer(source));
            try {
                results = new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(binaryBitmap, hints);
            } catch (NotFoundException e) {
                results = null;
            }
        }
        List<Barcode> barcodes = new ArrayList<>();
        if (results == null) {
            return barcodes;
        }
        Set<String> seen = new HashSet<>();
        for (Result result : results) {
            int format = formatOf(result.getBarcodeFormat());
            if (format == 0 || !seen.add(format + "\n" + result.getText())) {
                continue;
            }
            // The original frame is width high and height wide when this one was turned clockwise.
            barcodes.add(toBarcode(result, format, boundingBox(result.getResultPoints(), width, height, rotated)));
        }
        return barcodes;
    }

    private static int formatOf(BarcodeFormat format) {
        switch (format) {
            case CODE_128: return Barcode.FORMAT_CODE_128;
            case CODE_39: return Barcode.FORMAT_CODE_39;
            case CODE_93: return Barcode.FORMAT_CODE_93;
            case CODABAR: return Barcode.FORMAT_CODABAR;
            case DATA_MATRIX: return Barcode.FORMAT_DATA_MATRIX;
            case EAN_13: return Barcode.FORMAT_EAN_13;
            case EAN_8: return Barcode.FORMAT_EAN_8;
            case ITF: return Barcode.FORMAT_ITF;
            case QR_CODE: return Barcode.FORMAT_QR_CODE;
            case UPC_A: return Barcode.FORMAT_UPC_A;
            case UPC_E: return Barcode.FORMAT_UPC_E;
            case PDF_417: return Barcode.FORMAT_PDF417;
            case AZTEC: return Barcode.FORMAT_AZTEC;
            default: return 0;
        }
    }

    private static Rect boundingBox(ResultPoint[] points, int width, int height, boolean rotated) {
        if (points == null || points.length == 0) {
            return new Rect();
        }
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
        for (ResultPoint point : points) {
            if (point == null) {
                continue;
            }
            float x = point.getX();
            float y = point.getY();
            if (rotated) {
                // Back from the clockwise-turned image (width x height) to the frame (height x width).
                float ox = y;
                y = width - 1 - x;
                x = ox;
            }
            left = Math.min(left, x);
            top = Math.min(top, y);
            right = Math.max(right, x);
            bottom = Math.max(bottom, y);
        }
        int frameWidth = rotated ? height : width;
        int frameHeight = rotated ? width : height;
        // A linear code is found along one line: give its box a height (or width) of a quarter of its length.
        float minSide = Math.max(right - left, bottom - top) / 4f;
        if (bottom - top < minSide) {
            float centre = (top + bottom) / 2f;
            top = centre - minSide / 2f;
            bottom = centre + minSide / 2f;
        }
        if (right - left < minSide) {
            float centre = (left + right) / 2f;
            left = centre - minSide / 2f;
            right = centre + minSide / 2f;
        }
        return new Rect(Math.max(0, Math.round(left)), Math.max(0, Math.round(top)),
                Math.min(frameWidth, Math.round(right)), Math.min(frameHeight, Math.round(bottom)));
    }

    private static Barcode toBarcode(Result result, int format, Rect box) {
        String raw = result.getText();
        ParsedResult parsed = ResultParser.parseResult(result);
        switch (parsed.getType()) {
            case ADDRESSBOOK: {
                AddressBookParsedResult contact = (AddressBookParsedResult) parsed;
                String[] names = contact.getNames();
                Barcode.PersonName name = names != null && names.length > 0 ? new Barcode.PersonName(names[0]) : null;
                List<Barcode.Phone> phones = new ArrayList<>();
                String[] numbers = contact.getPhoneNumbers();
                String[] phoneTypes = contact.getPhoneTypes();
                for (int i = 0; numbers != null && i < numbers.length; i++) {
                    phones.add(new Barcode.Phone(numbers[i], phoneType(typeAt(phoneTypes, i))));
                }
                List<Barcode.Email> emails = new ArrayList<>();
                String[] addresses = contact.getEmails();
                String[] emailTypes = contact.getEmailTypes();
                for (int i = 0; addresses != null && i < addresses.length; i++) {
                    emails.add(new Barcode.Email(placeType(typeAt(emailTypes, i)), addresses[i], null, null));
                }
                List<Barcode.Address> postal = new ArrayList<>();
                String[] postalLines = contact.getAddresses();
                String[] postalTypes = contact.getAddressTypes();
                for (int i = 0; postalLines != null && i < postalLines.length; i++) {
                    List<String> lines = new ArrayList<>();
                    for (String line : postalLines[i].split("\n")) {
                        if (!line.trim().isEmpty()) {
                            lines.add(line.trim());
                        }
                    }
                    postal.add(new Barcode.Address(placeType(typeAt(postalTypes, i)), lines.toArray(new String[0])));
                }
                List<String> urls = new ArrayList<>();
                if (contact.getURLs() != null) {
                    urls.addAll(Arrays.asList(contact.getURLs()));
                }
                Barcode.ContactInfo info = new Barcode.ContactInfo(name, contact.getOrg(), contact.getTitle(),
                        phones, emails, urls, postal);
                return new Barcode(format, Barcode.TYPE_CONTACT_INFO, raw, parsed.getDisplayResult(), box, info);
            }
            case EMAIL_ADDRESS: {
                EmailAddressParsedResult email = (EmailAddressParsedResult) parsed;
                String[] tos = email.getTos();
                String address = tos != null && tos.length > 0 ? tos[0] : null;
                return new Barcode(format, Barcode.TYPE_EMAIL, raw, parsed.getDisplayResult(), box,
                        new Barcode.Email(0, address, email.getSubject(), email.getBody()));
            }
            case ISBN:
                return new Barcode(format, Barcode.TYPE_ISBN, raw, ((ISBNParsedResult) parsed).getISBN(), box, null);
            case TEL: {
                String number = ((TelParsedResult) parsed).getNumber();
                return new Barcode(format, Barcode.TYPE_PHONE, raw, number, box, new Barcode.Phone(number, Barcode.Phone.TYPE_UNKNOWN));
            }
            case PRODUCT:
                return new Barcode(format, Barcode.TYPE_PRODUCT, raw, ((ProductParsedResult) parsed).getNormalizedProductID(), box, null);
            case SMS: {
                SMSParsedResult sms = (SMSParsedResult) parsed;
                String[] smsNumbers = sms.getNumbers();
                String number = smsNumbers != null && smsNumbers.length > 0 ? smsNumbers[0] : null;
                return new Barcode(format, Barcode.TYPE_SMS, raw, parsed.getDisplayResult(), box,
                        new Barcode.Sms(sms.getBody(), number));
            }
            case URI: {
                URIParsedResult uri = (URIParsedResult) parsed;
                return new Barcode(format, Barcode.TYPE_URL, raw, uri.getURI(), box,
                        new Barcode.UrlBookmark(uri.getTitle(), uri.getURI()));
            }
            case WIFI: {
                WifiParsedResult wifi = (WifiParsedResult) parsed;
                String encryption = wifi.getNetworkEncryption() == null ? "" : wifi.getNetworkEncryption().toUpperCase(Locale.ROOT);
                int type = encryption.startsWith("WEP") ? Barcode.WiFi.TYPE_WEP
                        : encryption.isEmpty() || encryption.equals("NOPASS") ? Barcode.WiFi.TYPE_OPEN : Barcode.WiFi.TYPE_WPA;
                return new Barcode(format, Barcode.TYPE_WIFI, raw, wifi.getSsid(), box,
                        new Barcode.WiFi(wifi.getSsid(), wifi.getPassword(), type));
            }
            case GEO: {
                GeoParsedResult geo = (GeoParsedResult) parsed;
                return new Barcode(format, Barcode.TYPE_GEO, raw, parsed.getDisplayResult(), box,
                        new Barcode.GeoPoint(geo.getLatitude(), geo.getLongitude()));
            }
            case CALENDAR: {
                CalendarParsedResult event = (CalendarParsedResult) parsed;
                Barcode.CalendarDateTime start = dateTime(event.getStartTimestamp(), event.isStartAllDay());
                Barcode.CalendarDateTime end = event.getEndTimestamp() < 0 ? null
                        : dateTime(event.getEndTimestamp(), event.isEndAllDay());
                return new Barcode(format, Barcode.TYPE_CALENDAR_EVENT, raw, parsed.getDisplayResult(), box,
                        new Barcode.CalendarEvent(event.getSummary(), event.getDescription(), event.getLocation(),
                                event.getOrganizer(), null, start, end));
            }
            case TEXT:
                return new Barcode(format, Barcode.TYPE_TEXT, raw, ((TextParsedResult) parsed).getText(), box, null);
            default:
                return new Barcode(format, Barcode.TYPE_TEXT, raw, raw, box, null);
        }
    }

    private static String typeAt(String[] types, int i) {
        return types != null && i < types.length && types[i] != null ? types[i].toUpperCase(Locale.ROOT) : "";
    }

    private static int phoneType(String type) {
        if (type.contains("FAX")) {
            return Barcode.Phone.TYPE_FAX;
        }
        if (type.contains("WORK")) {
            return Barcode.Phone.TYPE_WORK;
        }
        if (type.contains("HOME")) {
            return Barcode.Phone.TYPE_HOME;
        }
        if (type.contains("CELL") || type.contains("MOBILE")) {
            return Barcode.Phone.TYPE_MOBILE;
        }
        return Barcode.Phone.TYPE_UNKNOWN;
    }

    // ML Kit's Email and Address types: 1 work, 2 home, 0 unknown.
    private static int placeType(String type) {
        return type.contains("WORK") ? 1 : type.contains("HOME") ? 2 : 0;
    }

    // ZXing gives instants (all-day dates as midnight GMT): they are handed on as UTC date-times.
    private static Barcode.CalendarDateTime dateTime(long timestamp, boolean allDay) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(timestamp);
        return new Barcode.CalendarDateTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                allDay ? -1 : calendar.get(Calendar.HOUR_OF_DAY), allDay ? -1 : calendar.get(Calendar.MINUTE),
                allDay ? -1 : calendar.get(Calendar.SECOND), true, null);
    }
}
