/*
 * Shows a voucher as a PDF or as an image, chosen by its MIME type. setVoucher sets the title and
 * works out the type, from the ContentResolver for content URIs and from the file extension
 * otherwise. onCreateView then starts a PdfParser task whose file arrives in onPdfLoaded, shows
 * the image, or reports wrong data. setVoucher and setTripId must run before onCreateView.
 */
package com.dalvovo.dalvovo.ui.presenters;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.AsyncTask;
import android.webkit.MimeTypeMap;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.data.UIUtils;
import com.dalvovo.dalvovo.data.entities.Voucher;
import com.dalvovo.dalvovo.data.net.PdfParser;
import com.dalvovo.dalvovo.ui.presenters.views.VoucherView;

import java.io.File;

public class VoucherPresenter extends BasePresenter<VoucherView> implements PdfParser.PdfParserListener {

    private Voucher voucher = null;
    private String mimeType = null;
    private String tripId;

    public VoucherPresenter(VoucherView view) {
        super(view);
    }

    public void setVoucher(Voucher voucher) {
        this.voucher = voucher;

        view.setTitle(this.voucher.getName());

        Uri uri = Uri.parse(this.voucher.getUri());

        // For content URIs the providing app reports the type, since the path may carry no
        // extension.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            ContentResolver cr = view.getViewContext().getContentResolver();
            mimeType = cr.getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            // The extension is lowercased before lookup: "ticket.PDF" gives "PDF", which becomes
            // "pdf" and maps to application/pdf. An unknown or absent extension yields null.
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
        }
    }

    public void onCreateView() {
        // A null type, whether from the provider or from an unknown extension, ends in the error.
        if (mimeType == null) {
            view.showGeneralError(view.getViewContext().getString(R.string.wrong_voucher_data));
        } else {
            // contains rather than equals, so any type naming pdf takes the PDF path. tripId is
            // passed to UIUtils.getImageUrl together with the PDF cache type.
            if (mimeType.contains("pdf")) {
                addThread("pdf_get", new PdfParser(
                        UIUtils.getImageUrl(voucher.getUri(), UIUtils.CACHE_TYPE_PDF, tripId, view.getViewContext().getResources()), this));
                ((PdfParser)getThread("pdf_get")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            } else if (mimeType.startsWith("image/")) {
                view.showImageVoucher(voucher.getUri());
            } else {
                view.showGeneralError(view.getViewContext().getString(R.string.wrong_voucher_data));
            }
        }
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    @Override
    public void onPdfLoaded(File file) {
        // A null file means the PDF could not be obtained, and the error is shown.
        if (file != null) {
            view.showPdfVoucher(file);
        } else {
            view.showGeneralError(view.getViewContext().getString(R.string.wrong_voucher_data));
        }
    }
}
