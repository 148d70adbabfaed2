package com.ea.emiratesauction.support;

import static com.ea.emiratesauction.support.Screens.await;
import static com.ea.emiratesauction.testing.Phone.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.document.DocumentViewActivity;
import com.ea.emiratesauction.document.ModernPDFViewFragment;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.revamp.auctions.listing.AuctionListActivity;
import com.ea.emiratesauction.revamp.sign_doc.activities.DocumentViewerActivity;
import com.ea.emiratesauction.revamp.sign_doc.activities.SignDocumentActivity;
import com.ea.emiratesauction.revamp.sign_doc.pdfuploader.PdfUploader;
import com.ea.emiratesauction.revamp.util.EANetworkUtil;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;

/**
 * A document to sign and a document to view. Robolectric's PdfRenderer has no
 * native part, so a PDF page cannot be drawn here: the viewers then show their own error.
 */
@RunWith(RobolectricTestRunner.class)
public class SignAndViewDocumentsTest {

    /** A picture document is shown; a PDF that cannot be drawn closes with the screen's message. */
    @Test
    public void aPictureDocumentIsShownAndAnUndrawablePdfClosesWithItsMessage() {
        Screens.signIn();
        DocumentViewActivity picture = start(DocumentViewActivity.class, new Intent().putExtra("IS_DOCS_LIST", false)
                .putExtra("data", TestApp.server().url() + "/img/invoice.png").putExtra("title", "Invoice"));
        ImageView[] image = new ImageView[1];
        await(() -> picture.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof ModernPDFViewFragment
                && (image[0] = picture.getSupportFragmentManager().findFragmentById(R.id.fragment_content).getView().findViewById(R.id.imageView)) != null);
        await(() -> image[0].getVisibility() == View.VISIBLE && image[0].getDrawable() != null);

        DocumentViewActivity pdf = start(DocumentViewActivity.class, new Intent().putExtra("IS_DOCS_LIST", false)
                .putExtra("data", TestApp.server().url() + "/v2/reports/6201.pdf").putExtra("title", "Report"));
        await(pdf::isFinishing);
        assertEquals(PhrasesManager.getInstance().getPhrase("no.document"), ShadowToast.getTextOfLatestToast());
    }

    /** A web document whose page came back empty is not loaded again once its screen is closed. */
    @Test
    public void anEmptyWebDocumentIsNotReloadedOnceItsScreenIsClosed() {
        ActivityController<DocumentViewActivity> viewer = Robolectric.buildActivity(DocumentViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DocumentViewActivity.class).putExtra("IS_DOCS_LIST", false)
                        .putExtra("data", "https://docs.google.com/document/d/6201/preview").putExtra("title", "Report")).setup();
        WebView page = viewer.get().findViewById(R.id.document_webview);
        shadowOf(page).performSuccessfulPageLoadClientCallbacks();
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        viewer.pause().stop().destroy();

        ShadowLog.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(0, ShadowLog.getLogsForTag("URL").stream().filter(l -> l.msg.equals("load start")).count());
    }

    /**
     * The Menu's Won items offer Sign document on the won lot awaiting its signature; the report is fetched
     * and downloaded; a drawn signature is saved; the signed copy is accepted.
     */
    @Test
    public void aWonLotsReportIsFetchedTheSignatureSavedAndTheSignedCopyAccepted() throws Exception {
        Activity won = Screens.open(Screens.menu(), R.id.myWonLLyt, AuctionListActivity.class);
        View[] offer = new View[1];
        await(() -> (offer[0] = shown(won.getWindow().getDecorView(), R.id.tv_sign_pdf_id)) != null);
        Phone.tap(offer[0]);
        DocumentViewerActivity viewer = (DocumentViewerActivity) Phone.runUntil(a -> a instanceof DocumentViewerActivity, 20000);
        assertEquals("6201", viewer.getIntent().getStringExtra("LOT_NUMBER"));
        await(viewer::isFinishing);
        File report = new File(RuntimeEnvironment.getApplication().getCacheDir(), "document_null.pdf");
        assertTrue(new String(Files.readAllBytes(report.toPath()), "ISO-8859-1").startsWith("%PDF-"));

        SignDocumentActivity sign = signWithOneStroke();
        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
        assertTrue(new File(shadowOf(sign).getResultIntent().getStringExtra("signature_file_path")).length() > 0);

        // the fragment signs the PDF's pages with PdfRenderer; the upload of a signed copy is the app's own uploader
        File signed = new File(RuntimeEnvironment.getApplication().getFilesDir(), "signed_temp.pdf");
        try (InputStream in = new URL(TestApp.server().url() + "/v2/reports/6201.pdf").openStream()) {
            Files.write(signed.toPath(), in.readAllBytes());
        }
        HashMap<String, String> params = EANetworkUtil.getDefaultParams(sign);
        params.put("lot", "6201");
        String[] answer = new String[1];
        new PdfUploader(sign).uploadPdf(signed, "account/uploadsignedreport", params, new PdfUploader.UploadListener() {
            public void onUploadLoading() {
            }

            public void onUploadSuccess(String response, File pdfFile) {
                answer[0] = "ok";
            }

            public void onUploadFailure(Exception e) {
                answer[0] = e.getMessage();
            }
        });
        await(() -> answer[0] != null);
        assertEquals("ok", answer[0]);
        assertNotNull(Screens.store().find("signedReports", "lot", 6201L));
    }

    /** The saved signature holds the whole stroke: its picture spans the touched points plus the 8 px pen width. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSavedSignatureKeepsTheStrokesWholeWidth() {
        SignDocumentActivity sign = signWithOneStroke();
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(sign).getResultIntent().getStringExtra("signature_file_path"));
        assertEquals(130 + 8, saved.getWidth());
        assertEquals(100 + 8, saved.getHeight());
    }

    /** The first view of that id that is shown in the tree, or null. */
    private static View shown(View v, int id) {
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shown(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the signing screen, draws one stroke from (20, 20) to (150, 120) and taps Sign. */
    private static SignDocumentActivity signWithOneStroke() {
        SignDocumentActivity sign = start(SignDocumentActivity.class, new Intent().putExtra("TERMS_CONDITIONS", ""));
        View pad = sign.findViewById(R.id.sv_id);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 120, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 150, 120, 0));
        Phone.tap(sign.findViewById(R.id.tv_sign_pdf_id));
        await(sign::isFinishing);
        return sign;
    }
}
