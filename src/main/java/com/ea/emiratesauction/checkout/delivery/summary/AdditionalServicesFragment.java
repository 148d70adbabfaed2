/*
 * Shows two optional service rows, keys and car polish, built from the KEYS and POLISH models in
 * the fragment arguments. Each row is visible only when its model exists and reports service info.
 * With an existing request (status above 0) a row shows the order id, date and status text;
 * otherwise it shows a prompt to order. Tapping a row opens OrderKeysActivity or PolishActivity
 * for the item, with that model, for a result. Any RESULT_OK that comes back closes the host
 * activity.
 */
package com.ea.emiratesauction.checkout.delivery.summary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;

public class AdditionalServicesFragment extends BaseFragment {

    View keysServiceLLyt;
    View polishLLyt;
    /**
     * Both stay null when the matching argument is missing, and the row setup then hides that row.
     */
    KeyServiceModel keyServiceModel = null;
    PolishServiceModel polishServiceModel = null;
    Integer itemId;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_addional_services, null);
        if(Consts.CURRENTLANGUAGE == 1)
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        keyServiceModel = (KeyServiceModel) getArguments().get("KEYS");
        polishServiceModel = (PolishServiceModel)  getArguments().get("POLISH");
        // Bundle.getInt gives 0 when "itemid" is absent, so the child screens then receive 0.
        itemId =  getArguments().getInt("itemid");
        keysServiceLLyt = mView.findViewById(R.id.additionsKeyServicesLLyt);
        polishLLyt = mView.findViewById(R.id.additionsPolishServicesLLyt);
        // Both calls need the models and row views assigned above; the two rows don't depend on
        // each other.
        setKeysService();
        setPolishService();
        return mView;
    }

    private void setKeysService(){
        if(keyServiceModel!=null && keyServiceModel.hasKeyServiceInfo()){
            if(Consts.CURRENTLANGUAGE == 1)
                keysServiceLLyt.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

            keysServiceLLyt.setVisibility(View.VISIBLE);
            TextView keysTitleTV =  (TextView) keysServiceLLyt.findViewById(R.id.serviceTitleTextView);
            TextView keysNameTV =  (TextView) keysServiceLLyt.findViewById(R.id.serviceNameTextView);
            TextView keysDetailTV =  (TextView) keysServiceLLyt.findViewById(R.id.serviceDetailsTitleTextView);
            TextView orderStatusTV =  (TextView) keysServiceLLyt.findViewById(R.id.orderStatusTextView);
            keysNameTV.setText(PhrasesManager.getInstance().getPhrase("lblKeys"));
            ImageView orderArrowImageView = (ImageView)  keysServiceLLyt.findViewById(R.id.orderArrowImageView);
            // The arrow points right for language 0 and left for any other language.
            orderArrowImageView.setImageResource(Consts.CURRENTLANGUAGE==0?R.drawable.right_arrow: R.drawable.left_arrow);


            // A positive status shows the existing request's key list, id, date and status; zero
            // or below shows only the order prompt as the title.
            if(keyServiceModel.getStatus()>0){
                keysTitleTV.setText(getKeysRequestListText());
                // Builds, for example, "<lblOrderId phrase>: 42 / <request date>" from the request
                // id 42.
                String detailsString = PhrasesManager.getInstance().getPhrase("lblOrderId") +": "+keyServiceModel.getKeyRequestId()+" / "+ keyServiceModel.getRequestDate();
                keysDetailTV.setText(detailsString);
                orderStatusTV.setText(PhrasesManager.getInstance().getPhrase(keyServiceModel.getStatusText()));
                keysDetailTV.setVisibility(View.VISIBLE);
                orderStatusTV.setVisibility(View.VISIBLE);
            }else keysTitleTV.setText(PhrasesManager.getInstance().getPhrase("lblOrderKeys"));
            keysTitleTV.setTypeface(keysTitleTV.getTypeface(), Typeface.BOLD);

            // The icon phrase key is resolved through PhrasesManager, and the value is loaded as a
            // CDN image with a progress wheel; a null or empty value skips loading.
            if(keyServiceModel.getPhraseKey_Icon()!=null) {
                String cndImgUrl = PhrasesManager.getInstance().getPhrase(keyServiceModel.getPhraseKey_Icon());
                if(cndImgUrl!=null && cndImgUrl.length()>0) {
                    ImageView keysIcon = (ImageView) keysServiceLLyt.findViewById(R.id.serviceImageView);
                    ImageView progressWheelImage = (ImageView)  keysServiceLLyt.findViewById(R.id.progresslayout_frames);
                    Util.loadCdnImage(getContext(), cndImgUrl, keysIcon, null, progressWheelImage);
                }
            }
        }else keysServiceLLyt.setVisibility(View.GONE);
        // The listener is set even when the row is hidden; request code 0 is used for both rows.
        keysServiceLLyt.setOnClickListener(v -> {
            Intent thisIntent = new Intent(getActivity(), OrderKeysActivity.class);
            thisIntent.putExtra("itemid", itemId);
            thisIntent.putExtra("KEYS", keyServiceModel);

            startActivityForResult(thisIntent, 0);
        });
    }

    /**
     * Joins the readable text of each key type whose count is above 0, each followed by ", ". For
     * counts 2, 0 and 1 on types A, B and C, this builds "A, C, ", which becomes "A, C".
     */
    private String getKeysRequestListText(){
        StringBuffer keysText = new StringBuffer();
        if(keyServiceModel != null){
            ArrayList<KeyType> keyTypes = keyServiceModel.getKeyTypes();
            for (int i = 0; i < keyTypes.size(); i++) {
                KeyType kt = keyTypes.get(i);
                if(kt.getKeyCount().intValue() >0 ) {
                    keysText.append(kt.getRequestedReadableText()+", ");
                }
            }
        }
        // Any appended entry ends in ", ", so two deletions strip that trailing separator; with no
        // counted types the result is "".
        if(keysText.length()>1){
            keysText.deleteCharAt(keysText.length()-1);
            keysText.deleteCharAt(keysText.length()-1);
        }
        return keysText.toString();
    }

    /**
     * Mirrors setKeysService. The differences: status is unboxed from an Integer, and with a
     * positive status the title comes from the model's own phrase key instead of a key list.
     */
    private void setPolishService(){
        if(polishServiceModel!=null && polishServiceModel.hasPolishServiceInfo()){
            if(Consts.CURRENTLANGUAGE == 1)
                polishLLyt.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            polishLLyt.setVisibility(View.VISIBLE);
            TextView polishTitleTV =  (TextView) polishLLyt.findViewById(R.id.serviceTitleTextView);
            TextView polishNameTV =  (TextView) polishLLyt.findViewById(R.id.serviceNameTextView);
            TextView polishDetailTV =  (TextView) polishLLyt.findViewById(R.id.serviceDetailsTitleTextView);
            TextView orderStatusTV =  (TextView) polishLLyt.findViewById(R.id.orderStatusTextView);
            polishNameTV.setText(PhrasesManager.getInstance().getPhrase("lblCarPolish"));
            ImageView orderArrowImageView = (ImageView)  polishLLyt.findViewById(R.id.orderArrowImageView);
            orderArrowImageView.setImageResource(Consts.CURRENTLANGUAGE==0?R.drawable.right_arrow: R.drawable.left_arrow);

            if(polishServiceModel.getStatus().intValue()>0){
                String detailsString = PhrasesManager.getInstance().getPhrase("lblOrderId") +": "+polishServiceModel.getPolishRequestId()+" / "+ polishServiceModel.getRequestDate();
                polishDetailTV.setText(detailsString);
                orderStatusTV.setText(PhrasesManager.getInstance().getPhrase(polishServiceModel.getStatusText()));
                polishDetailTV.setVisibility(View.VISIBLE);
                orderStatusTV.setVisibility(View.VISIBLE);
                polishTitleTV.setText(PhrasesManager.getInstance().getPhrase(polishServiceModel.getPhraseKey()));
            }else polishTitleTV.setText(PhrasesManager.getInstance().getPhrase("lblTitlePolishRequest"));
            polishTitleTV.setTypeface(polishTitleTV.getTypeface(), Typeface.BOLD);


            if(polishServiceModel.getPhraseKey_Icon()!=null) {
                String cndImgUrl = PhrasesManager.getInstance().getPhrase(polishServiceModel.getPhraseKey_Icon());
                if(cndImgUrl!=null && cndImgUrl.length()>0) {
                    ImageView polishIcon = (ImageView) polishLLyt.findViewById(R.id.serviceImageView);
                    ImageView progressWheelImage = (ImageView)  polishLLyt.findViewById(R.id.progresslayout_frames);
                    Util.loadCdnImage(getContext(), cndImgUrl, polishIcon, null, progressWheelImage);

                }
            }
        }else polishLLyt.setVisibility(View.GONE);
        polishLLyt.setOnClickListener(v -> {
            Intent thisIntent = new Intent(getActivity(), PolishActivity.class);
            thisIntent.putExtra("itemid", itemId);
            thisIntent.putExtra("POLISH", polishServiceModel);

            startActivityForResult(thisIntent, 0);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            getActivity().finish();
        }
    }
}
