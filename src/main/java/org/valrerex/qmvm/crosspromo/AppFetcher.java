package org.valrerex.qmvm.crosspromo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.crosspromote.model.App;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Collector;
import org.jsoup.select.Evaluator;

import java.io.InputStream;
import java.net.URL;

/**
 * Reads an app's details page in the app store: title, descriptions, rating, icon and, for a
 * selected app, the screenshots.
 */
public class AppFetcher {
    /** The store's details page, followed by the package name. */
    public static final String STORE_URL = "https://play.google.com/store/apps/details?id=";
    /** A system property that, when set, replaces STORE_URL. */
    public static final String STORE_URL_PROPERTY = "crosspromo.store.url";

    public App fetch(App app) throws Exception {
        // The property is read on every call, and the package name is appended without encoding.
        Document page = Jsoup.connect(System.getProperty(STORE_URL_PROPERTY, STORE_URL) + app.getPackageName()).get();
        // first throws AdException when an element is missing, which fails the whole fetch. Fields
        // already set before that point stay on the app.
        app.setTitle(first(page, "h1", "itemprop", "name").text());
        app.setShortDescription(first(page, "meta", "name", "description").attr("content"));
        app.setDescription(first(page, "div", "itemprop", "description").text());
        // parseFloat throws NumberFormatException when the content is not a number.
        app.setRating(Float.parseFloat(first(page, "meta", "itemprop", "ratingValue").attr("content")));

        // Together with the img tag below, this matches images whose itemprop is image or
        // screenshot.
        CombinedEvaluator.OrEvaluator images = new CombinedEvaluator.OrEvaluator();
        images.addEvaluator(new Evaluator.AttributeWithValue("itemprop", "image"));
        images.addEvaluator(new Evaluator.AttributeWithValue("itemprop", "screenshot"));
        for (Element image : Collector.collect(new CombinedEvaluator.AndEvaluator(new Evaluator.Tag("img"), images), page)) {
            // If several icons match, the last one wins. Screenshots are downloaded only for a
            // selected app, in page order; otherwise they are skipped without downloading.
            if (image.attr("itemprop").equals("image")) {
                // absUrl resolves src against the page URL and returns an empty string when it
                // cannot; new URL then throws.
                app.setBitmap(download(image.absUrl("src")));
            } else if (app.isSelected()) {
                app.addBitmap(download(image.absUrl("src")));
            }
        }
        return app;
    }

    /**
     * Returns the first match in document order, never null.
     */
    private static Element first(Document page, String tag, String attribute, String value) throws AdException {
        Element element = Collector.collect(new CombinedEvaluator.AndEvaluator(new Evaluator.Tag(tag),
                new Evaluator.AttributeWithValue(attribute, value)), page).first();
        if (element == null) {
            throw new AdException();
        }
        return element;
    }

    private static Bitmap download(String url) throws Exception {
        // try-with-resources closes the stream even when decoding fails.
        try (InputStream in = new URL(url).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null for data that is not an image.
            if (bitmap == null) {
                throw new AdException();
            }
            return bitmap;
        }
    }
}
