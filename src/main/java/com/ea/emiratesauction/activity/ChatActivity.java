/*
 * Hosts the in-app live chat window that Util.startLiveChat opens, with this activity registered
 * as its event listener. The activity closes itself when the chat window is hidden, and it
 * launches file pickers that the chat requests.
 */
package com.ea.emiratesauction.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.util.Util;
import com.livechatinc.inappchat.ChatWindowErrorType;
import com.livechatinc.inappchat.ChatWindowEventsListener;
import com.livechatinc.inappchat.models.NewMessageModel;

public class ChatActivity extends BaseSlidingACBActivity implements ChatWindowEventsListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.startLiveChat(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setActionBarTitle(phrases.getPhrase("lblChatWithUs"));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates no_menu and returns true, so any items in that resource are shown.
        getMenuInflater().inflate(R.menu.no_menu, menu);
        return true;
    }

    @Override
    public void onWindowInitialized() {
        // chat window successfully initialized
    }

    @Override
    public void onChatWindowVisibilityChanged(boolean visible) {
        // called both when the chat window appears and when it disappears
        if (!visible && (this instanceof ChatActivity)) {
            // Hiding the chat window ends the activity, which returns the user to the previous
            // screen.
            finish();
        }
    }

    @Override
    public boolean onError(ChatWindowErrorType errorType, int errorCode,
                           String errorDescription) {
        // chat window failed to load, with code and description
        return false;
    }

    @Override
    public void onStartFilePickerActivity(Intent intent, int requestCode) {
        // Requests permissions with code 0, then starts the picker right away without waiting for
        // the user's answer. The chat's requestCode is passed through unchanged.
        Util.checkAndRequestCameraAndStoragePermissions(this, 0);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onRequestAudioPermissions(String[] permissions, int requestCode) {
    }

    @Override
    public void onNewMessage(NewMessageModel message, boolean windowVisible) {
    }

    @Override
    public boolean handleUri(Uri uri) {
        // on chat url clicked
        return true;
    }
}
