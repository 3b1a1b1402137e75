/*
 * Reads the current product's chapter-info XML into a list of boards and keeps it in one
 * process-wide instance. getChapters compares the current product type and the file's modification
 * time with those of the last load, and calls load again only when either differs. load walks the
 * pull parser and hangs each element under the latest parent of the matching kind. attr and
 * intAttr turn missing attributes into an empty string or 0. getSimplifySectionMap builds an id
 * lookup from the first board, reading it through the same synchronized getChapters, so all
 * callers share the cached list.
 */
package com.tellenix.business;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Xml;

import com.tellenix.bean.SimplifySection;
import com.tellenix.bean.xml.Chapter;
import com.tellenix.bean.xml.Exam;
import com.tellenix.bean.xml.TKItem;
import com.tellenix.bean.xml.Test;
import com.tellenix.bean.xml.UnitTopicBean;
import com.tellenix.func.resource.ResourcePaths;
import com.tellenix.func.resource.ResourceUtils;
import com.tellenix.global.AppProductManager;
import com.tellenix.util.LogUtil;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 题库的章节结构: reads the installed chapterinfo.xml of the current product. The boards are kept
 * until the product or the installed file changes.
 * <pre>
 * &lt;chapterinfo&gt;
 *   &lt;chapter&gt;                              one per board, in PageSet order
 *     &lt;section id name role extname extsurl extsdesc&gt;   free practice board
 *       &lt;item id name/&gt;
 *     &lt;/section&gt;
 *     &lt;exam id name role feature hardness score extname extsurl extsdesc&gt;   exam boards
 *       &lt;test id name/&gt;
 *     &lt;/exam&gt;
 *   &lt;/chapter&gt;
 * &lt;/chapterinfo&gt;
 * </pre>
 */
public class SectionBusiness {
    private static final String TAG = "SectionBusiness";
    /**
     * The instance keeps only the application context, taken in the constructor, so holding it in
     * a static field keeps no activity alive.
     */
    @SuppressLint("StaticFieldLeak")
    private static SectionBusiness INSTANCE;

    private final Context appContext;
    /**
     * Starts null, so the first getChapters call never matches it and always loads.
     */
    private String loadedProductType;
    private long loadedModified;
    /**
     * Replaced as a whole on every reload; a caller still holding the old list keeps seeing the
     * old boards.
     */
    private List<Chapter> chapters = Collections.emptyList();

    private SectionBusiness(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Creates the instance on the first call only; the context passed to later calls is ignored.
     */
    public static synchronized SectionBusiness getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new SectionBusiness(context);
        }
        return INSTANCE;
    }

    private String productType() {
        return AppProductManager.getInstance(appContext).getCurrentProduct2().getProductType();
    }

    /**
     * The boards of the current product, indexed by PageSet ordinal; empty when no resource is
     * installed.
     */
    @NonNull
    public synchronized List<Chapter> getChapters() {
        String productType = productType();
        File file = new ResourcePaths(appContext, productType).getChapterInfoFile();
        // File.lastModified gives 0 for a missing file. If the file is deleted after a load, the
        // times differ, and the reload returns an empty list. A product switch reloads even when
        // the times match.
        if (!productType.equals(loadedProductType) || file.lastModified() != loadedModified) {
            loadedProductType = productType;
            loadedModified = file.lastModified();
            chapters = load(file);
        }
        return chapters;
    }

    /**
     * Returns an empty list when the file is absent. A failure partway through is only logged, so
     * the boards parsed up to that point are still returned.
     */
    private static List<Chapter> load(File file) {
        List<Chapter> result = new ArrayList<>();
        if (!file.exists()) {
            return result;
        }
        InputStream input = null;
        try {
            input = new FileInputStream(file);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(input, "utf-8");
            Chapter chapter = null;
            UnitTopicBean section = null;
            Exam exam = null;
            // Only start tags are handled. Parent variables are never cleared at end tags, so an
            // element attaches to the most recent chapter, section or exam seen before it.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                // Tag names are compared without regard to case.
                if ("chapter".equalsIgnoreCase(tag)) {
                    chapter = new Chapter();
                    result.add(chapter);
                } else if ("section".equalsIgnoreCase(tag) && chapter != null) {
                    // Reached only once a chapter has been seen; a section before any chapter is
                    // dropped.
                    section = new UnitTopicBean(intAttr(parser, "id"), attr(parser, "name"), intAttr(parser, "role"),
                            attr(parser, "extname"), attr(parser, "extsurl"), attr(parser, "extsdesc"));
                    chapter.getSections().add(section);
                } else if ("item".equalsIgnoreCase(tag) && section != null) {
                    // Each chapter item also records the id and name of its unit.
                    section.getItems().add(new TKItem(intAttr(parser, "id"), attr(parser, "name"), section.getId(), section.getName()));
                } else if ("exam".equalsIgnoreCase(tag) && chapter != null) {
                    // An absent hardness becomes 0. A non-numeric one throws
                    // NumberFormatException, which ends parsing with the boards read so far.
                    String hardness = attr(parser, "hardness");
                    exam = new Exam(intAttr(parser, "id"), attr(parser, "name"), intAttr(parser, "role"), attr(parser, "feature"),
                            hardness.isEmpty() ? 0 : Double.parseDouble(hardness), intAttr(parser, "score"),
                            attr(parser, "extname"), attr(parser, "extsurl"), attr(parser, "extsdesc"));
                    chapter.getExams().add(exam);
                } else if ("test".equalsIgnoreCase(tag) && exam != null) {
                    exam.getTests().add(new Test(intAttr(parser, "id"), attr(parser, "name")));
                }
            }
        } catch (Exception e) {
            // Any parse or I/O failure ends up here; the caller gets a partial or empty result,
            // never an exception.
            LogUtil.logException(TAG, e);
        } finally {
            // A failure on close is swallowed, so it cannot replace the result.
            if (input != null) {
                try {
                    input.close();
                } catch (Exception ignored) {
                }
            }
        }
        return result;
    }

    private static String attr(XmlPullParser parser, String name) {
        // The null namespace matches attributes without a prefix; an absent attribute becomes an
        // empty string.
        String value = parser.getAttributeValue(null, name);
        return value == null ? "" : value;
    }

    private static int intAttr(XmlPullParser parser, String name) {
        String value = attr(parser, name);
        // Trims before parsing, so " 12 " gives 12. A value of only spaces is not empty, so it
        // reaches parseInt as an empty string and throws.
        return value.isEmpty() ? 0 : Integer.parseInt(value.trim());
    }

    /**
     * 本地题库资源的版本号
     */
    public String getVersion() {
        // The local resource version code of the current product, as a decimal string.
        return String.valueOf(ResourceUtils.getLocalVersionCode(appContext, productType()));
    }

    /**
     * The units and chapters of the free practice board, keyed by id: every unit and every chapter
     * of a unit.
     */
    public HashMap<String, SimplifySection> getSimplifySectionMap() {
        HashMap<String, SimplifySection> map = new HashMap<>();
        // Goes through getChapters, so this call may itself trigger a reload.
        List<Chapter> boards = getChapters();
        if (boards.isEmpty()) {
            return map;
        }
        // Only board 0, the free practice board, is read; exam boards are not included.
        for (UnitTopicBean section : boards.get(0).getSections()) {
            map.put(String.valueOf(section.getId()), new SimplifySection(section.getId(), section.getName()));
            for (TKItem item : section.getItems()) {
                // Units and chapters share one key space. A chapter whose id equals a unit's id
                // replaces that entry: unit 5 followed by item 5 leaves only the item's name under
                // "5".
                map.put(String.valueOf(item.getId()), new SimplifySection(item.getId(), item.getName()));
            }
        }
        return map;
    }
}
