/*
 * Lets the user review one document's image slots and its expiry date, fill empty slots through a
 * camera or gallery activity, and upload the document as a new one or as an update. onCreateView
 * takes the MyDocument from the static MyMissingDocumentsFragment.myDocumentsInfo lists: by the
 * "position" argument, or from the other-documents list with a type spinner when the position is
 * negative. The grid adapter reports taps back through OnClickImageGridListener, and activity
 * results write file paths into the image slots. Every change re-runs
 * enableUploadButtonIfAllFieldsFilled, and confirming starts validateAndUpload, which hands the
 * images and fields to MultipleImageUploadTask, whose callbacks end in the success screen or a
 * toast. onDestroy removes temporary image files.
 */
package com.ea.emiratesauction.document.mydocuments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.PickDocumentCameraActivity;
import com.ea.emiratesauction.adapter.CommonSpinnerAdapter;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.MultipleFilesUploadData;
import com.ea.emiratesauction.modal.MyDocument;
import com.ea.emiratesauction.modal.MyDocumentImage;
import com.ea.emiratesauction.server.MultipleImageUploadTask;
import com.ea.emiratesauction.ticketing.dialog.UploadDocumentOptionsDialog;
import com.ea.emiratesauction.util.Util;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class MyDocumentsReviewFragment extends BaseFragment implements OnClickImageGridListener
{

    Button confirmButton;
    MyDocumentGridImagesAdapter myDocumentGridImagesAdapter;
    GridView gridView;
    LinearLayout expiryLLyt, idTypeLLyt, docNameLLyt;
    Spinner typeSpinner;
    EditText documentNameEditText;
    int documentPosition;
    TextView expiryDateTextView;
    /**
     * Starts as an empty MyDocument and stays that way when neither list yields an entry, so later
     * reads of its images and dates work on that empty instance.
     */
    MyDocument myDocument = new MyDocument();
    /**
     * isEditMode means the document already had a server id when the screen opened;
     * isUserDoAnyUpdate is set by a changed date or a new image and is never cleared, and it gates
     * the button in edit mode; isOthers marks the spinner mode that also needs a name.
     */
    boolean isDateSelected = false, isOthers = false, isExpiryDateSelectByUser = false, isEditMode = false, isUserDoAnyUpdate = false;
    HashMap<String, String> params;
    /**
     * Comma-joined upload lists built on the upload thread; validateAndUpload resets these and
     * index before each run so a second attempt does not append to the first.
     */
    String docKeys = "", docIds = "";
    int index = 0;
    boolean isUpdate;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        mView = inflater.inflate(R.layout.mydocument_review, null);
        // A language value of 0 lays the screen out left to right; any other value lays it out
        // right to left.
        mView.setLayoutDirection(Consts.CURRENTLANGUAGE == 0 ? View.LAYOUT_DIRECTION_LTR : View.LAYOUT_DIRECTION_RTL);
        ((TextView) mView.findViewById(R.id.expiryDateLabelTextView)).setText(PhrasesManager.getInstance().getPhrase("lblExpiryDate"));
        idTypeLLyt = mView.findViewById(R.id.idTypeLLyt);
        docNameLLyt = mView.findViewById(R.id.docNameLLyt);
        typeSpinner = mView.findViewById(R.id.typeSpinner);
        documentNameEditText = mView.findViewById(R.id.documentNameEditText);
        documentNameEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Runs on every keystroke, because in others mode the document name is one of the
                // fields required to enable the button.
                enableUploadButtonIfAllFieldsFilled();
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        // A non-negative position selects a required document; a negative one switches to the
        // other-documents mode with a type spinner.
        documentPosition = getArguments().getInt("position");
        if (documentPosition >= 0)
        {
            try
            {
                myDocument = MyMissingDocumentsFragment.myDocumentsInfo.getMyDocumentArrayList().get(documentPosition);
            } catch (Exception e)
            {
                e.printStackTrace();
                // Fall back to the previous entry if the position is out of range
                try
                {
                    // With a list of three entries and position 3 the first lookup throws, and
                    // this reads index 2 instead; at position 0 there is no earlier entry and
                    // myDocument keeps its previous value.
                    if (documentPosition > 0)
                        myDocument = MyMissingDocumentsFragment.myDocumentsInfo.getMyDocumentArrayList().get(documentPosition - 1);
                } catch (Exception e1)
                {
                    e1.printStackTrace();
                }
            }

            // Required documents already have a fixed type, so the type and name rows are hidden
            // and no name is demanded.
            idTypeLLyt.setVisibility(View.GONE);
            docNameLLyt.setVisibility(View.GONE);
            isOthers = false;
        } else
        {
            // If the other-documents list is empty, nothing is chosen, the rows keep their layout
            // visibility and isOthers stays false.
            if (MyMissingDocumentsFragment.myDocumentsInfo.getOtherDocumentsArrayList().size() > 0)
            {
                myDocument = MyMissingDocumentsFragment.myDocumentsInfo.getOtherDocumentsArrayList().get(0);
                idTypeLLyt.setVisibility(View.VISIBLE);
                docNameLLyt.setVisibility(View.VISIBLE);
                ((TextView) mView.findViewById(R.id.idTypeTextView)).setText(phrases.getPhrase("lblIDType"));
                ((TextView) mView.findViewById(R.id.documentTextView)).setText(phrases.getPhrase("lblDocumentName"));
                isOthers = true;
                CommonSpinnerAdapter adapter = new CommonSpinnerAdapter(getActivity(), 0, MyMissingDocumentsFragment.myDocumentsInfo.getOtherDocuments(), "", true);
                typeSpinner.setAdapter(adapter);
                typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                    {
                        // Switching the type swaps the whole document, so the grid is rebound to
                        // that document's image slots and the button state is rechecked.
                        myDocument = MyMissingDocumentsFragment.myDocumentsInfo.getOtherDocumentsArrayList().get(position);
                        addImages();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent)
                    {

                    }
                });
            }
        }
        // Computed once from the first document; a later spinner change to a document with another
        // id does not update it or the button label.
        isEditMode = myDocument.getDocumentId() > 0;
        myDocumentGridImagesAdapter = new MyDocumentGridImagesAdapter(getContext(), myDocument.getMyDocumentImages(), this);
        gridView = mView.findViewById(R.id.gridview);
        gridView.setAdapter(myDocumentGridImagesAdapter);
        confirmButton = mView.findViewById(R.id.confirmButton);
        String phrase = PhrasesManager.getInstance().getPhrase(isEditMode ? "btnUpdate" : "btnUpload");
        confirmButton.setText(phrase);
        confirmButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (isOthers)
                {
                    // The spinner selection is read again at confirm time; an index past the end
                    // of the list falls back to the first other document.
                    final int selectedItemPosition = typeSpinner.getSelectedItemPosition();
                    final ArrayList<MyDocument> otherDocumentsArrayList = MyMissingDocumentsFragment.myDocumentsInfo.getOtherDocumentsArrayList();
                    if (selectedItemPosition < otherDocumentsArrayList.size())
                        myDocument = otherDocumentsArrayList.get(selectedItemPosition);
                    else
                        myDocument = otherDocumentsArrayList.get(0);
                }
                validateAndUpload(myDocument);
            }
        });
        expiryDateTextView = mView.findViewById(R.id.expiryDateTextView);

        // The stored date is shown only for a document that already exists on the server and has a
        // date; otherwise the placeholder text is shown and the date counts as not selected.
        // getExpiryDateEn must not return null here.
        if (myDocument != null && myDocument.getExpiryDateEn().length() > 0 && myDocument.getDocumentId() > 0)
        {
            expiryDateTextView.setText(myDocument.getExpiryDateEn());
            isDateSelected = true;
            enableUploadButtonIfAllFieldsFilled();
        } else
        {
            resetExpiryDate();
        }
        if (myDocument != null && myDocument.getDocumentName() != null && myDocument.getDocumentName().length() > 0)
        {
            documentNameEditText.setText(myDocument.getDocumentName());
        }

        expiryLLyt = mView.findViewById(R.id.expiryLLyt);
        expiryLLyt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showDatePickerDialog();
            }
        });

        return mView;
    }

    /**
     * Puts back the placeholder prompt and clears isDateSelected, which disables the button until
     * a date is picked.
     */
    private void resetExpiryDate()
    {
        expiryDateTextView.setText(PhrasesManager.getInstance().getPhrase("msgSelectExpiryDate"));
        isDateSelected = false;
        enableUploadButtonIfAllFieldsFilled();
    }

    /**
     * Rebinds the grid to the current document's image list and rechecks the button; called on
     * resume, on a spinner change and after an image is returned.
     */
    private void addImages()
    {
        if (myDocument != null)
        {
            myDocumentGridImagesAdapter.setMyDocumentImages(myDocument.getMyDocumentImages());
            myDocumentGridImagesAdapter.notifyDataSetChanged();
        }
        enableUploadButtonIfAllFieldsFilled();
    }

    /**
     * Option 1 opens the camera and option 2 the photo chooser, which also gets the document
     * position and the slot's prompt text; any other option does nothing. Both use request code
     * 102, but the result is recognised in onActivityResult by result code 203 and the returned
     * IMAGE_POSITION.
     */
    private void showPhotoChooses(final int imagePosition)
    {
        final UploadDocumentOptionsDialog uploadDocumentOptionsDialog = new UploadDocumentOptionsDialog(phrases, false, whichOption ->
        {
            if (whichOption == 1)
            {
                Intent intent = new Intent(getActivity(), PickDocumentCameraActivity.class);
                intent.putExtra("CAMERAOPTIONS", "CAMERAOPTIONS_TAKEPHOTO");
                intent.putExtra("IMAGE_POSITION", imagePosition);
                startActivityForResult(intent, 102);
            } else if (whichOption == 2)
            {
                Intent intent = new Intent(getActivity(), PickDocumentCameraActivity.class);
                intent.putExtra("CAMERAOPTIONS", "CAMERAOPTIONS_CHOOSEPHOTO");
                intent.putExtra("position", documentPosition);
                intent.putExtra("IMAGE_POSITION", imagePosition);
                if (myDocument != null)
                {
                    // The image list must have an entry at imagePosition, which holds because the
                    // position comes from the grid built on the same list.
                    final String subDocumentTypePhraseKey = myDocument.getMyDocumentImages().get(imagePosition).getSubDocumentTypePhraseKey();
                    intent.putExtra("message", phrases.getPhrase(subDocumentTypePhraseKey));
                }
                intent.putExtra("CAPTURE_IMAGE_COUNT", 0);
                startActivityForResult(intent, 102);
            }
        });
        uploadDocumentOptionsDialog.show(requireActivity().getSupportFragmentManager(), uploadDocumentOptionsDialog.getTag());
    }

    @Override
    public void onResume()
    {
        super.onResume();
        addImages();
    }

    /**
     * Checks run in the same order as validateAndUpload's, so the disabled button and the toasts
     * agree about which field is missing.
     */
    public boolean isAllFieldsFilled()
    {
        if (!isDateSelected)
            return false;
        else if (isOthers && documentNameEditText.getText().length() == 0)
        {
            return false;
        } else if (!isAllImagesAdded())
            return false;

        return true;
    }

    /**
     * Example: in edit mode with all fields filled but no date or image changed, isEnable is true
     * yet the button stays disabled until isUserDoAnyUpdate becomes true.
     */
    public void enableUploadButtonIfAllFieldsFilled()
    {
        boolean isEnable = isAllFieldsFilled();
        // In edit mode the button stays disabled until the user changes something
        if (isEnable && isEditMode)
            confirmButton.setEnabled(isUserDoAnyUpdate);
        else
            confirmButton.setEnabled(isEnable);
    }

    /**
     * Each slot counts as filled if it has a server link or a local file path; a document with no
     * image slots passes.
     */
    public boolean isAllImagesAdded()
    {
        for (MyDocumentImage documentImage : myDocument.getMyDocumentImages())
        {
            if ((documentImage.getDocumentLink() != null && documentImage.getDocumentLink().length() > 0) ||
                    (documentImage.getFilePath() != null && documentImage.getFilePath().length() > 0))
            {

            } else
                return false;
        }
        return true;
    }

    /**
     * Returns true on the first slot holding a local file path, that is, an image the user added
     * on this device.
     */
    public boolean isAnyImageAddedForEdit()
    {
        for (MyDocumentImage documentImage : myDocument.getMyDocumentImages())
        {
            if (documentImage.getFilePath() != null && documentImage.getFilePath().length() > 0)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * The parameter shadows the field, so the upload uses the document picked at confirm time.
     */
    private void validateAndUpload(final MyDocument myDocument)
    {
        if (!isDateSelected)
        {
            showToast(phrases.getPhrase("msgSelectExpiryDate"));
        } else if (isOthers && documentNameEditText.getText().length() == 0)
        {
            showToast(phrases.getPhrase("lblAllfieldsarerequired"));
        } else if (!isAllImagesAdded())
        {
            showToast(phrases.getPhrase("lblAllfieldsarerequired"));
        } else
        {
            showProgressDialog(phrases.getPhrase("lblPleaseWait"));
            params = new HashMap<>();
            // A positive document id makes this an update, which adds documentId to the parameters
            // and selects the update endpoint.
            isUpdate = myDocument.getDocumentId() > 0;
            params.put("documentnumber", myDocument.getDocumentNumber());
            params.put("documentissuer", myDocument.getDocumentIssuer());
            params.put("documenttype", myDocument.getDocumentType() + "");
            // The date is sent as shown: either the stored value or the picker's month/day/year
            // text without zero padding.
            params.put("expiryDate", expiryDateTextView.getText().toString());
            params.put("documentname", documentNameEditText.getText().toString());
            if (isUpdate)
                params.put("documentId", myDocument.getDocumentId() + "");
            params.put("DOC_TYPE", "image/jpeg");

            docKeys = "";
            docIds = "";
            index = 0;
            // The loop may download files, so it runs off the main thread; the upload task is
            // created from this thread as well.
            new Thread()
            {
                public void run()
                {
                    try
                    {
                        MultipleFilesUploadData multipleFilesUploadData = new MultipleFilesUploadData();
                        for (MyDocumentImage myDocumentImage : myDocument.getMyDocumentImages())
                        {
                            // Keys and ids are appended in slot order, so two slots give
                            // "keyA,keyB" and "idA,idB" and the n-th key matches the n-th id.
                            if (index > 0)
                            {
                                docKeys += ",";
                                docIds += ",";
                            }
                            docKeys += PhrasesManager.getInstance().getPhrase(myDocumentImage.getSubDocumentTypePhraseKey(), 0);
                            docIds += myDocumentImage.getSubDocumentTypeId();

                            final String filePath = myDocumentImage.getFilePath();
                            // A local path takes priority over a server link; a slot with neither
                            // still adds its key and id but no file, which validation prevents
                            // here.
                            if (filePath != null)
                            {
                                File selectedImageFile = new File(filePath);
                                multipleFilesUploadData.addImageUri(Uri.parse(selectedImageFile.getPath()));
                            } else if (myDocumentImage.getDocumentLink() != null && myDocumentImage.getDocumentLink().length() > 0)
                            {
                                // Images already on the server are downloaded so they can be re-uploaded
                                File file = Util.downloadFile(getActivity(), myDocumentImage.getDocumentLink());
                                // Storing the downloaded path lets the viewer and deleteTempFiles
                                // use the local copy later.
                                myDocumentImage.setFilePath(file.getAbsolutePath());
                                multipleFilesUploadData.addImageUri(Uri.parse(file.getAbsolutePath()));
                            }
                            index++;
                        }

                        // Both lists are added only after the loop, when they are complete.
                        params.put("DOC_KEY", docKeys);
                        params.put("subdocumentTypeIds", docIds);

                        // The map is passed to BaseFragment's setUserData before it is attached to
                        // the upload data.
                        setUserData(params);
                        multipleFilesUploadData.setParams(params);
                        multipleFilesUploadData.setApiMethod(isUpdate ? "account/documents/update" : "account/documents/add");
                        multipleFilesUploadData.setAuthKey(SessionManager.getSessionToken(mView.getContext()));
                        final MultipleImageUploadTask multipleImageUploadTask = new MultipleImageUploadTask(mView.getContext(), multipleFilesUploadData);
                        // The fragment receives the task's result through onUploadDone or
                        // onErrorUpload.
                        multipleImageUploadTask.setListener(MyDocumentsReviewFragment.this);
                        multipleImageUploadTask.execute("");
                    } catch (Exception e)
                    {
                        // Any failure while downloading or preparing the upload closes the
                        // progress dialog and shows a generic server error.
                        dismissProgressDialog();
                        showToast(phrases.getPhrase("errServerError"));
                    }
                }
            }.start();
        }
    }

    private void showSuccessScreen()
    {
        Intent labelIntent = new Intent(getActivity(), UploadSuccessActivity.class);
        startActivity(labelIntent);
        // Finishing the host activity means going back from the success screen does not return to
        // this review.
        getActivity().finish();
    }

    /**
     * Success is a response with a non-empty documentId; any other response is read as a BaseVO
     * and its error message is toasted if the fragment is still attached. A response that cannot
     * be parsed is only logged.
     */
    @Override
    public void onUploadDone(final String resultTag, final String result)
    {
        super.onUploadDone(resultTag, result);
        Log.i("onUploadDone-1", result);
        try
        {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("documentId"))
            {
                String documentId = jsonObject.getString("documentId");
                if (documentId != null && documentId.length() > 0)
                {
                    showSuccessScreen();
                }
            } else
            {
                Gson gson = new Gson();
                BaseVO baseVO = gson.fromJson(result, BaseVO.class);
                if (getContext() != null && baseVO != null && baseVO.isError())
                    Toast.makeText(getContext(), baseVO.getError().getErrorMessage(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onUploadDone(String tag, JSONObject result)
    {
        super.onUploadDone(tag, result);
        try
        {
            // getString throws when documentId is absent, and the catch then leaves the screen as
            // it is.
            String documentId = result.getString("documentId");
            if (documentId != null && documentId.length() > 0)
            {
                showSuccessScreen();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void onErrorUpload(String tag, BaseVO baseVO)
    {
        super.onErrorUpload(tag, baseVO);
        try
        {
            // The toast is skipped when the fragment is detached; a BaseVO without an error object
            // throws inside and is only logged.
            if (getContext() != null)
                Toast.makeText(getContext(), baseVO.getError().getErrorMessage(), Toast.LENGTH_SHORT).show();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void showDatePickerDialog()
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        LayoutInflater factory = getActivity().getLayoutInflater();
        View dialogView = factory.inflate(R.layout.date_picker, null);
        // The picker is always laid out left to right, whatever the screen language.
        dialogView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        final DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.datePicker);
        TextView expiryDateLabel = dialogView.findViewById(R.id.expiryDateTextView);
        expiryDateLabel.setText(PhrasesManager.getInstance().getPhrase("msgSelectExpiryDate"));

        final Calendar toDate = Calendar.getInstance();
        long minDate = 0;
        try
        {
            minDate = toDate.getTimeInMillis();
            if (minDate > 0)
            {
                // The earliest selectable moment is the current time plus 10000 ms, so days before
                // today cannot be picked as an expiry.
                datePicker.setMinDate(minDate + 10000);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            // A stored date in MM/dd/yyyy form opens the picker on that day; a parse failure is
            // logged and the picker stays at its default.
            if (myDocument.getExpiryDateEn().length() > 0)
            {
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
                Date parsedDate = dateFormat.parse(myDocument.getExpiryDateEn());
                Calendar expiryDate = Calendar.getInstance();
                expiryDate.setTime(parsedDate);
                datePicker.init(expiryDate.get(Calendar.YEAR), expiryDate.get(Calendar.MONTH), expiryDate.get(Calendar.DAY_OF_MONTH), null);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        builder.setPositiveButton(PhrasesManager.getInstance().getPhrase("btnDone"), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialogInterface, int id)
            {
                // The month is zero-based, so index 0 with day 5 gives "1/5/" followed by the
                // year, with no zero padding.
                String date = (datePicker.getMonth() + 1) + "/" + datePicker.getDayOfMonth() + "/" + datePicker.getYear();
                expiryDateTextView.setText(date);
                isDateSelected = true;
                isExpiryDateSelectByUser = true;
                // Compare without leading zeros, since the picked date is not zero-padded
                if (!("/" + myDocument.getExpiryDateEn()).replaceAll("/0", "/").startsWith("/" + date))
                    isUserDoAnyUpdate = true;
                enableUploadButtonIfAllFieldsFilled();
            }
        })
                .setNegativeButton(PhrasesManager.getInstance().getPhrase("btnCancel"), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                    }
                });

        final AlertDialog dialog = builder.create();
        // The view is set on the created dialog, and the title feature is requested before show,
        // which is when the window is built.
        dialog.setView(dialogView);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 203 is handled, whatever the request code; any other result, such as a
        // cancel, changes nothing.
        if (resultCode == 203)
        {
            try
            {
                final String filePath = data.getExtras().getString("data");
                File file = new File(filePath);
                // The returned path is used only if the file exists and decodes as a bitmap, so an
                // unreadable file never fills a slot.
                Bitmap originalBitmap = BitmapFactory.decodeFile(filePath);
                if (file.exists() && originalBitmap != null)
                {
                    BitmapFactory.decodeFile(file.getAbsolutePath());
                    // getInt returns 0 when IMAGE_POSITION is missing, which would fill the first
                    // slot.
                    int positionFromIntent = data.getExtras().getInt("IMAGE_POSITION");
                    myDocument.getMyDocumentImages().get(positionFromIntent).setFilePath(filePath);
                    // A new image counts as a user change, which enables the button in edit mode
                    // once everything else is filled.
                    isUserDoAnyUpdate = true;
                    addImages();
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void OnClickImageGridToCapture(int position)
    {
        showPhotoChooses(position);
    }

    @Override
    public void OnClickImageGridToShow(int position)
    {
        // A local file is preferred over the server link, and IS_FROM_CDN tells the viewer which
        // of the two it got; a slot with neither opens the viewer without a path.
        final MyDocumentImage myDocumentImage = myDocument.getMyDocumentImages().get(position);
        Intent intent = new Intent(getActivity(), ImageViewerActivity.class);
        if (myDocumentImage.getFilePath() != null && myDocumentImage.getFilePath().length() > 0)
        {
            intent.putExtra("IMAGE_PATH", myDocumentImage.getFilePath());
            intent.putExtra("IS_FROM_CDN", false);
        } else if (myDocumentImage.getDocumentLink() != null && myDocumentImage.getDocumentLink().length() > 0)
        {
            intent.putExtra("IMAGE_PATH", myDocumentImage.getDocumentLink());
            intent.putExtra("IS_FROM_CDN", true);
        }
        startActivity(intent);
    }

    @Override
    public void onDestroy()
    {
        // Deletion is started before super.onDestroy and runs on its own thread, so it does not
        // hold up the fragment's teardown.
        deleteTempFiles();
        super.onDestroy();
    }

    private void deleteTempFiles()
    {
        new Thread()
        {
            public void run()
            {
                try
                {
                    for (MyDocumentImage myDocumentImage : myDocument.getMyDocumentImages())
                    {
                        final String filePath = myDocumentImage.getFilePath();
                        if (filePath != null && filePath.length() > 0)
                        {
                            // Only paths containing "temp" in any letter case are deleted, so
                            // files the user picked elsewhere are left alone.
                            if (filePath.toLowerCase().contains("temp"))
                                Util.deleteFile(filePath);
                        }
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
