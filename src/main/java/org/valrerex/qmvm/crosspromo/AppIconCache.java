/*
 * Caches app icon bitmaps as PNG files in the app's private files directory and reads them back.
 * The main icon's file name is the MD5 hex of the package name plus a quality tag. Extra bitmaps
 * use a prefix made from the same hash and a string from unscramble, followed by an index.
 * cacheApp writes both kinds of file, and loadIcons reads the main icon first, then the extra
 * bitmaps only for selected apps. The two has-methods check for files by substring match on names
 * in the directory.
 */
package org.valrerex.qmvm.crosspromo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.crosspromote.model.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class AppIconCache implements IconLoader {
    private static final byte[] scrambleKey;
    private static int seed;

    static {
        scrambleKey = new byte[]{93, 4, -4, 74};
        AppIconCache.seed = 146;
    }

    /**
     * Source of the files directory and the file streams used for every read and write.
     */
    private Context context;

    public AppIconCache(Context context) {
        this.context = context;
    }

    /**
     * True when any file name contains the main-icon name; if name building failed and gave null,
     * nothing matches and the result is false.
     */
    public boolean hasCachedFiles(App app) {
        final String fileName = this.buildFileName(app);
        return 0 != this.context.getFilesDir().listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                if (fileName == null) return false;
                return name.contains(fileName);
            }
        }).length;
    }

    private String buildIconTag(App app) {
        // For example, an image quality of 2 gives "_ic_x2", so icons cached at different
        // qualities get different file names.
        return "_ic_x" + app.getImageQuality();
    }

    /**
     * Returns null on any failure, including a null package name, which makes getBytes throw
     * inside md5Hex.
     */
    private String buildFileName(App app) {
        try {
            return md5Hex(app.getPackageName()) + this.buildIconTag(app);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds the same prefix as saveIcons and attachCachedIcons; any exception gives false.
     */
    public boolean hasCachedPrefix(App app) {
        try {
            final String prefix =
                    md5Hex(app.getPackageName()) + "_" + unscramble(0, (short) 0, 0).intern() + "_";
            return 0 != this.context.getFilesDir().listFiles(new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    if (name == null) return false;
                    return name.contains(prefix);
                }
            }).length;
        } catch (Exception e2) {
            return false;
        }
    }

    /**
     * The main icon is written first; if that write throws, the extra bitmaps are not saved.
     */
    public void cacheApp(App app) throws Exception {
        this.saveBitmap(app.getBitmap(), this.buildFileName(app));
        this.saveIcons(app);
    }

    private void saveIcons(App app) throws Exception {
        List<Bitmap> bitmaps = app.getBitmaps();
        String prefix = md5Hex(app.getPackageName()) + "_" + unscramble(0, (short) 0, 0).intern() + "_";
        // The index is appended to the prefix, so three bitmaps are stored as prefix0, prefix1 and
        // prefix2.
        for (int i = 0; i < bitmaps.size(); ++i) {
            this.saveBitmap(bitmaps.get(i), prefix + i);
        }
    }

    private void saveBitmap(Bitmap bitmap, String filename) throws Exception {
        // Private mode replaces any existing file of that name.
        FileOutputStream outStream = this.context.openFileOutput(filename, Context.MODE_PRIVATE);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
        outStream.close();
    }

    @Override
    public App loadIcons(App app) throws Exception {
        // The main icon must decode or AdException is thrown before the extra bitmaps are
        // considered.
        this.applyAppIcon(app);
        if (app.isSelected()) {
            this.attachCachedIcons(app);
        }
        return app;
    }

    private Bitmap readBitmap(String filename) throws Exception {
        // openFileInput throws if the file is absent, and decodeStream returns null if the data
        // cannot be decoded.
        InputStream picture = this.context.openFileInput(filename);
        Bitmap bmp = BitmapFactory.decodeStream(picture);
        picture.close();
        return bmp;
    }

    private void attachCachedIcons(App app) throws Exception {
        final String prefix =
                md5Hex(app.getPackageName()) + "_" + unscramble(0, (short) 0, 0).intern() + "_";
        File[] matchingFiles = this.context.getFilesDir().listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                if (name == null) return false;
                return name.contains(prefix);
            }
        });
        // Having no extra files for a selected app is treated as a failure.
        if (matchingFiles.length == 0) throw new AdException();

        // Bitmaps are added in listFiles order, which the File API does not guarantee to follow
        // the saved index order.
        for (File file : matchingFiles) {
            app.addBitmap(this.readBitmap(file.getName()));
        }
    }

    private void applyAppIcon(App app) throws Exception {
        String filename = this.buildFileName(app);
        Bitmap iconBitmap = this.readBitmap(filename);
        // A file that exists but does not decode still fails the load.
        if (iconBitmap == null) {
            throw new AdException();
        } else {
            app.setBitmap(iconBitmap);
        }
    }

    /**
     * Each digest byte becomes three hex digits because of the 256 bit, so byte 0x0a gives "10a"
     * and a 16-byte digest gives a 48-character name.
     */
    private String md5Hex(String str) throws NoSuchAlgorithmException {
        MessageDigest digester = MessageDigest.getInstance("md5");
        byte[] digest = digester.digest(str.getBytes());
        StringBuilder result = new StringBuilder();

        // Each byte is appended as the full three-digit hex value; the substring result is not used.
        for (int i = 0; i < digest.length; ++i) {
            result.append(Integer.toHexString(255 & digest[i] | 256)).substring(1, 3);
        }

        return result.toString();
    }

    /**
     * Builds a string one byte per character: the first comes from m, and each later one subtracts
     * the next key byte, starting at index k, from the previous value. id1 sets the length.
     */
    private static String unscramble(int id0, short id1, int id2) {
        int m = 112 - id0 * 2;
        int l = 1 - id1 * 2;
        int i = 0;
        int k = 4 - id2 * 3;
        byte[] ks = AppIconCache.scrambleKey;
        byte[] out = new byte[l];
        --l;
        if (ks == null) {
            m = l + -k;
            ++k;
        }

        while (true) {
            out[i] = (byte) m;
            if (i++ == l) {
                // The hibyte constructor maps each byte to a char whose high byte is 0.
                return new String(out, 0);
            }

            m += -ks[k];
            ++k;
        }
    }
}
