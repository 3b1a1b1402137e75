/*
 * Builds question-bank zip packages by re-packing the app's bundled Resource.zip, and reads back
 * which chapters an installed bank holds. of copies every entry, rewriting the database entry
 * through keepChapter and the version file through a regex. installedChapters queries the
 * product's installed database through DatabaseHelper, so its result reflects whatever the app
 * last installed.
 */
package escode.account;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tellenix.db.DatabaseHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import escode.host.AppHost;

/** Question-bank packages for the backend stand-in, made from the layout of the bundled one. */
final class ResourcePackages {
    private ResourcePackages() {
    }

    /**
     * The bundled Resource.zip re-packed as the given product's package of the given version,
     * holding only the questions of the given chapter.
     */
    static byte[] of(String productType, String version, int chapterId) throws IOException {
        // The package is built in memory and returned as bytes, ready to hand to putResource.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipInputStream in = new ZipInputStream(AppHost.app().getAssets().open("Resource.zip"));
             ZipOutputStream out = new ZipOutputStream(zip)) {
            // Each entry is read fully before it is written, because the database entry must be
            // rewritten as a whole through SQLite.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                byte[] data = AppHost.readAll(in);
                String name = entry.getName();
                // Every entry ending in .db is trimmed to the chapter and renamed after the
                // product type, e.g. ZHUGUANHUSHI.db.
                if (name.endsWith(".db")) {
                    data = keepChapter(data, chapterId);
                    name = productType + ".db";
                } else if (name.equals("everstarversion.xml")) {
                    // Only the first v="..." attribute is replaced: for version 2.0 it becomes
                    // v="2.0". The rest of the file is left as it was.
                    data = new String(data, StandardCharsets.UTF_8).replaceFirst("v=\"[^\"]*\"", "v=\"" + version + "\"")
                            .getBytes(StandardCharsets.UTF_8);
                }
                // A new ZipEntry is made instead of reusing the input's, so the entry carries the
                // possibly renamed name and its sizes come from the new data.
                out.putNextEntry(new ZipEntry(name));
                out.write(data);
                out.closeEntry();
            }
        }
        return zip.toByteArray();
    }

    /** The chapters the installed bank holds questions of. */
    static List<Integer> installedChapters(String productType) {
        List<Integer> chapters = new ArrayList<>();
        try (Cursor cursor = DatabaseHelper.getInstance(AppHost.app(), productType).getReadableDatabase()
                .rawQuery("SELECT DISTINCT ChartperId FROM DataBaseTest ORDER BY ChartperId", null)) {
            while (cursor.moveToNext()) {
                chapters.add(cursor.getInt(0));
            }
        }
        return chapters;
    }

    /**
     * SQLite needs a file, so the bytes are written to a temp file, trimmed in place and read
     * back. The finally block deletes the file even when the SQL fails.
     */
    private static byte[] keepChapter(byte[] db, int chapterId) throws IOException {
        File file = File.createTempFile("package", ".db");
        try {
            Files.write(file.toPath(), db);
            SQLiteDatabase database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
            // Deletes every question row that belongs to another chapter; the bind argument
            // carries the chapter id.
            database.execSQL("DELETE FROM DataBaseTest WHERE ChartperId <> ?", new Object[]{chapterId});
            database.close();
            return Files.readAllBytes(file.toPath());
        } finally {
            file.delete();
        }
    }
}
