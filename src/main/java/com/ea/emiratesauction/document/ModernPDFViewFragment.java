/*
 * Resolves a document URL and a number from the arguments and downloads the file on a background
 * thread while a progress dialog shows. It then passes the result to show on the UI thread. show
 * picks a renderer by the file's first bytes: a PDFView added to the container for PDFs, otherwise
 * a decoded bitmap in the image view, which replaces the container.
 */
package com.ea.emiratesauction.document;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.alamin5g.pdf.PDFView;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Downloads the document of the "data" (else "INVOICE_URL") argument and shows it: a PDF as its
 * pages, anything else as a picture. A failed download or an unreadable file shows the
 * "no.document" message and closes the screen.
 */
public class ModernPDFViewFragment extends BaseFragment {

    private FrameLayout pdfContainer;
    private ImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_modern_pdf_view, container, false);
        pdfContainer = mView.findViewById(R.id.pdfContainer);
        imageView = mView.findViewById(R.id.imageView);
        String url = getArguments().getString("data");
        if (url == null || url.isEmpty()) {
            url = getArguments().getString("INVOICE_URL");
        }
        String number = getArguments().getString("SOP_NUMBER", "");
        // With no SOP_NUMBER the lot number is used instead; a missing LOT_NUMBER reads as 0,
        // giving "0".
        if (number == null || number.isEmpty()) {
            number = String.valueOf(getArguments().getInt("LOT_NUMBER"));
        }
        // Copied into final locals so the background lambda can capture them.
        final String docUrl = url;
        final String docNumber = number;
        showProgressDialog("");
        new Thread(() -> {
            File file = Util.downloadFile("", getActivity(), docUrl, docNumber);
            // If the fragment has been detached by the time the download ends, nothing is shown.
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> show(file));
            }
        }).start();
        return mView;
    }

    private void show(File file) {
        dismissProgressDialog();
        if (file == null) {
            showError();
        } else if (isPdf(file)) {
            PDFView pdfView = new PDFView(requireContext(), null);
            pdfContainer.addView(pdfView);
            // Errors while loading the PDF go through the same message-and-finish path as a failed
            // download.
            pdfView.fromFile(file).enableSwipe(true).enableDoubletap(true).defaultPage(0).onError(t -> showError()).load();
        } else {
            Bitmap picture = BitmapFactory.decodeFile(file.getPath());
            // decodeFile returns null when the bytes are not an image it can read, so such a file
            // is reported like a missing one.
            if (picture == null) {
                showError();
                return;
            }
            imageView.setImageBitmap(picture);
            imageView.setVisibility(View.VISIBLE);
            pdfContainer.setVisibility(View.GONE);
        }
    }

    /** Whether the file starts as a PDF does ("%PDF-"). */
    private static boolean isPdf(File file) {
        byte[] head = new byte[5];
        try (FileInputStream in = new FileInputStream(file)) {
            // A file shorter than five bytes, or any read error, counts as not a PDF and falls
            // through to bitmap decoding.
            return in.read(head) == 5 && "%PDF-".equals(new String(head, StandardCharsets.US_ASCII));
        } catch (IOException e) {
            return false;
        }
    }

    private void showError() {
        // Skipped when detached, since both the toast and finish need the activity.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), phrases.getPhrase("no.document"), Toast.LENGTH_LONG).show();
            getActivity().finish();
        }
    }
}
