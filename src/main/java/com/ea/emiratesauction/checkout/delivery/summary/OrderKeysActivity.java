/*
 * Screen that hosts OrderKeysFragment and passes it the launching intent's extras. It takes its
 * title from the KeyServiceModel under the "data" extra: status 0 shows the key-order title, and
 * any other status shows the order-summary title.
 */
package com.ea.emiratesauction.checkout.delivery.summary;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.manager.PhrasesManager;

public class OrderKeysActivity extends BaseSlidingACBActivity {

    OrderKeysFragment orderKeysFragment;
    int status;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        KeyServiceModel keyServiceModel = (KeyServiceModel) getIntent().getExtras().get("data");
        if(keyServiceModel!=null){
            // getStatus() is unboxed into the int field; with no model, status stays 0.
            status = keyServiceModel.getStatus();
        }
        orderKeysFragment = new OrderKeysFragment();
        orderKeysFragment.setArguments(getIntent().getExtras());
        // On re-creation the fragment manager restores the earlier fragment, so the new instance
        // is added only on a first start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, orderKeysFragment)
                    .commit();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        setActionBarTitle(PhrasesManager.getInstance().getPhrase(status==0?"lblTitleKeyOrder":"lblKeyOrderSummary"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return false;
    }
}
