/*
 * Drives a PrintDocumentAdapter through its lifecycle without the system print UI. print calls
 * onStart, then onLayout; only when layout finishes does it open the output file and call onWrite
 * for every page. The write callback closes the file and calls onFinish, whether the write
 * succeeded or failed. The caller gets no completion or error signal.
 */
package android.print;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

/**
 * Writes a print document (for example a WebView's) into a PDF file: lays it out with the given
 * attributes, then writes all its pages. It lives in android.print because the layout and write
 * callbacks can only be created from this package.
 */
public class PdfPrint {
    /**
     * Given to the adapter's layout on every print call of this instance, so all files it writes
     * share the same page setup.
     */
    private final PrintAttributes printAttributes;

    public PdfPrint(PrintAttributes printAttributes) {
        this.printAttributes = printAttributes;
    }

    public void print(final PrintDocumentAdapter printAdapter, final File path, final String fileName) {
        printAdapter.onStart();
        // Null is passed for the old attributes, the cancellation signal and the extras, so this
        // is a first layout that cannot be cancelled.
        printAdapter.onLayout(null, printAttributes, null, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                // The file is opened only inside this callback, so a layout that never finishes
                // leaves no file behind.
                final ParcelFileDescriptor output = getOutputFile(path, fileName);
                // ALL_PAGES asks for the whole document. The new CancellationSignal is never
                // cancelled, so the write runs to its end.
                printAdapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, output, new CancellationSignal(),
                        new PrintDocumentAdapter.WriteResultCallback() {
                            @Override
                            public void onWriteFinished(PageRange[] pages) {
                                finish(printAdapter, output);
                            }

                            // A failed write is finished like a successful one, so a partly
                            // written file may remain on disk.
                            @Override
                            public void onWriteFailed(CharSequence error) {
                                finish(printAdapter, output);
                            }
                        });
            }
        }, null);
    }

    /**
     * Closes the descriptor before onFinish. An IOException from close is swallowed so that
     * onFinish still runs.
     */
    private static void finish(PrintDocumentAdapter printAdapter, ParcelFileDescriptor output) {
        try {
            output.close();
        } catch (IOException ignored) {
        }
        printAdapter.onFinish();
    }

    /**
     * The mkdirs result is ignored, and createNewFile returns false for an existing file, which
     * MODE_TRUNCATE then empties so no old content survives. Any IOException becomes an
     * IllegalStateException thrown from inside the layout callback.
     */
    private static ParcelFileDescriptor getOutputFile(File path, String fileName) {
        path.mkdirs();
        File file = new File(path, fileName);
        try {
            file.createNewFile();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_TRUNCATE);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }
}
