/*
 * Test-only stand-in for android.graphics.pdf.PdfRenderer and PdfRenderer.Page, whose native PDF engine does not
 * run under Robolectric 4.18.1 / SDK 35. It counts the page objects ("/Type /Page") of the real file and renders
 * every page blank at A4 size.
 */
package com.dorraria.r2customer_escort.jobs;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces PdfRenderer when registered as a Robolectric shadow. The real object is kept so that
 * pages can be built around it.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {

    @RealObject
    private PdfRenderer realRenderer;
    /**
     * Set by the constructor and returned unchanged by getPageCount.
     */
    private int pageCount;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        byte[] bytes = new FileInputStream(input.getFileDescriptor()).readAllBytes();
        // ISO-8859-1 maps every byte to one character, so binary streams in the file decode
        // without loss. The lookahead skips /Type /Pages, the page-tree node, so a file with two
        // page objects and one Pages node counts 2.
        Matcher page = Pattern.compile("/Type\\s*/Page(?![A-Za-z])").matcher(new String(bytes, StandardCharsets.ISO_8859_1));
        while (page.find()) {
            pageCount++;
        }
        // A file with no page object is rejected with an IOException, before any page can be
        // opened.
        if (pageCount == 0) {
            throw new IOException("not a PDF");
        }
    }

    @Implementation
    protected int getPageCount() {
        return pageCount;
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // Builds a real Page through its constructor; ShadowPage's empty constructor runs in place
        // of the real one.
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() {
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {

        /**
         * Does nothing, so a page keeps no state of its own and every page is alike.
         */
        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
        }

        @Implementation
        protected int getWidth() {
            return 595;
        }

        @Implementation
        protected int getHeight() {
            return 842;
        }

        /**
         * Leaves the destination bitmap untouched, which is how each page comes out blank.
         */
        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
        }

        @Implementation
        protected void close() {
        }
    }
}
