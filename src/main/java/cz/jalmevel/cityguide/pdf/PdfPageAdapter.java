/*
 * Feeds a PdfRenderer's pages to the RecyclerView, one item per page, with the item position used
 * as the zero-based page index. Each bind opens its page, has PdfPageController draw it into that
 * holder's bitmap, and closes it again. The activity must call close once the list is no longer
 * shown.
 */
package cz.jalmevel.cityguide.pdf;

import android.annotation.TargetApi;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cz.jalmevel.cityguide.R;

import java.io.IOException;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class PdfPageAdapter extends RecyclerView.Adapter<PdfPageController> {
    private final PdfRenderer renderer;
    private final LayoutInflater inflater;

    PdfPageAdapter(LayoutInflater inflater, ParcelFileDescriptor descriptor) throws IOException {

        this.inflater = inflater;
        renderer = new PdfRenderer(descriptor);
    }

    @NonNull
    @Override
    public PdfPageController onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PdfPageController(inflater.inflate(R.layout.pdf_page, parent, false));
    }

    @Override
    public void onBindViewHolder(PdfPageController holder, int position) {
        PdfRenderer.Page page = renderer.openPage(position);
        holder.setPage(page);
        // PdfRenderer allows only one open page at a time, so the page must be closed here before
        // the next bind calls openPage.
        page.close();
    }

    @Override
    public int getItemCount() {
        return renderer.getPageCount();
    }

    void close() {
        renderer.close();
    }
}
