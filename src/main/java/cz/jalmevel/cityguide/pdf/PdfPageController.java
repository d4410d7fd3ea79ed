/*
 * Holds one page view and draws a PDF page into a bitmap that is kept across binds, then shows it
 * in a zoomable SubsamplingScaleImageView.
 */
package cz.jalmevel.cityguide.pdf;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import cz.jalmevel.cityguide.R;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class PdfPageController extends RecyclerView.ViewHolder {
    private final SubsamplingScaleImageView iv;

    private Bitmap bitmap = null;

    PdfPageController(View itemView) {
        super(itemView);
        this.iv = itemView.findViewById(R.id.page);
    }

    void setPage(@NonNull PdfRenderer.Page page) {
        if (bitmap == null) {
            // The bitmap is 2000 px tall, with its width scaled by the page's aspect ratio; for
            // example, a 595x842 page gives 595*2000/842 = 1413 px. It is sized from the first
            // page bound to this holder.
            bitmap = Bitmap.createBitmap(page.getWidth() * 2000 / page.getHeight(),
                    2000,
                    Bitmap.Config.ARGB_8888);
        }
        // render draws over the existing pixels, so without this clear the previous page would
        // show through.
        bitmap.eraseColor(Color.WHITE);
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        // Drops any zoom or pan left over from the page this holder showed before.
        iv.resetScaleAndCenter();
        iv.setImage(ImageSource.cachedBitmap(bitmap));

    }

}
