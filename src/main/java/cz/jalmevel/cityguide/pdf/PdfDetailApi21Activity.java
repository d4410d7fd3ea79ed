/*
 * Shows a PDF as a horizontal list that stops on one page at a time. Callers build the launch
 * Intent with intentUrl or intentPath. onCreate reads those extras and passes a local Uri to
 * show(Uri), or a remote URL to show(String). show(String) first copies the file into the cache on
 * a background thread, then calls show(Uri) on the UI thread. show(Uri) opens a read-only
 * descriptor and wraps it in a PdfPageAdapter, which onDestroy closes.
 */
package cz.jalmevel.cityguide.pdf;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import cz.jalmevel.cityguide.R;
import cz.jalmevel.et_kutils.gpx.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/*
 *  Controller for detail activity.
 */

public class PdfDetailApi21Activity extends AppCompatActivity {
    /**
     * Intent extra keys: intentUrl and intentPath write them and onCreate reads them back, so both
     * sides must use these same constants.
     */
    private static final String PDF_NAME = "eternal.PDF_NAME";
    private static final String PDF_REMOTE_URL = "eternal.PDF_REMOTE_URL";
    private static final String PDF_URI = "eternal.PDF_URI";
    private static final String STATE_PICKED = "picked";


    private PdfPageAdapter adapter;
    private RecyclerView pager;
    /**
     * PagerSnapHelper makes each fling settle on exactly one item, so the horizontal list behaves
     * like a pager.
     */
    private final SnapHelper snapHelper = new PagerSnapHelper();
    private Uri pickedDocument = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_activity);
        pager = findViewById(R.id.pager);
        pager.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        snapHelper.attachToRecyclerView(pager);

        // Without extras there is nothing to open, and the empty pager stays on screen.
        Bundle extras = getIntent().getExtras();
        if (extras == null)
            return;

        String pdfName = extras.getString(PDF_NAME);
        String uriToPdfDocument = extras.getString(PDF_URI);
        // A missing or empty URI extra skips this branch; intentPath fills this extra, and
        // intentUrl does not.
        if (StringUtils.isNotEmpty(uriToPdfDocument))
            show(Uri.parse(uriToPdfDocument));

        String urlToPdfFile = extras.getString(PDF_REMOTE_URL);
        if (StringUtils.isNotEmpty(urlToPdfFile))
            show(urlToPdfFile);
    }

    @Override
    protected void onDestroy() {
        // adapter is still null if no document was opened or opening failed; closing it releases
        // its PdfRenderer.
        if (adapter != null)
            adapter.close();

        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_PICKED, pickedDocument);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void show(Uri uri) {
        try {
            // A missing file (FileNotFoundException) or content that PdfRenderer rejects both
            // raise IOException and end in the toast, without setting a new adapter.
            adapter = new PdfPageAdapter(getLayoutInflater(), getContentResolver().openFileDescriptor(uri,"r"));
            pager.setAdapter(adapter);
        } catch (IOException e) {
            Toast.makeText(this, R.string.pdf_error, Toast.LENGTH_LONG).show();
        }
    }

    // Downloads the document into the cache off the main thread, then shows it from there.
    private void show(String url) {
        // Every download writes to the same cache file, replacing its earlier contents.
        File file = new File(getCacheDir(), "remote.pdf");
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies in 8192-byte chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; )
                    out.write(buffer, 0, n);
            } catch (IOException e) {
                // Toasts must be shown on the UI thread; the return keeps the incomplete file from
                // being opened.
                runOnUiThread(() -> Toast.makeText(this, R.string.pdf_error, Toast.LENGTH_LONG).show());
                return;
            }
            // Runs only after try-with-resources has closed both streams, so the file is complete;
            // it goes back to the UI thread because show(Uri) changes the RecyclerView.
            runOnUiThread(() -> show(Uri.fromFile(file)));
        }).start();
    }


    public static Intent intentUrl(@NonNull Context ctx, @NonNull String name, @NonNull String url) {
        Intent i =  new Intent(ctx, PdfDetailApi21Activity.class);
        i.putExtra(PDF_NAME, name);
        i.putExtra(PDF_REMOTE_URL, url);
        return i;
    }

    /**
     * path is stored under PDF_URI as a file Uri, so onCreate opens it with show(Uri).
     */
    public static Intent intentPath(@NonNull Context ctx, @NonNull String name, @NonNull String path) {
        Intent i =  new Intent(ctx, PdfDetailApi21Activity.class);
        i.putExtra(PDF_NAME, name);
        i.putExtra(PDF_URI, Uri.fromFile(new File(path)).toString());
        return i;
    }

}
