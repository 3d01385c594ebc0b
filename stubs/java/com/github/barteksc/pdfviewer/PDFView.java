// Stand-in for barteksc's AndroidPdfViewer PDFView (native pdfium renderer, can't load under Robolectric), written for this project: checks the file is a PDF and keeps it; draws nothing.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class PDFView extends View {

    /** The file last loaded successfully, null until then or after a failed load. */
    private File file;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** The PDF file shown, or null. */
    public File getFile() {
        return file;
    }

    /** Collects the load options for one file; load() shows it. */
    public class Configurator {
        private final File source;
        private OnErrorListener onErrorListener;

        private Configurator(File source) {
            this.source = source;
        }

        public Configurator onError(OnErrorListener onErrorListener) {
            this.onErrorListener = onErrorListener;
            return this;
        }

        /** Shows the file if it starts with "%PDF"; otherwise reports to the error listener. */
        public void load() {
            file = null;
            byte[] head = new byte[4];
            try (InputStream in = new FileInputStream(source)) {
                int n = 0;
                while (n < head.length) {
                    int r = in.read(head, n, head.length - n);
                    if (r < 0) {
                        break;
                    }
                    n += r;
                }
                if (n < head.length || !Arrays.equals(head, "%PDF".getBytes(StandardCharsets.US_ASCII))) {
                    throw new IOException("File is not a PDF: " + source);
                }
                file = source;
            } catch (IOException e) {
                if (onErrorListener != null) {
                    onErrorListener.onError(e);
                }
            }
            invalidate();
        }
    }
}
