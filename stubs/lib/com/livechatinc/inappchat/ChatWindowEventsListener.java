// Stand-in for the LiveChat in-app chat SDK (com.livechatinc.inappchat, not served by any registry): what a chat window tells its host screen.
package com.livechatinc.inappchat;

import android.content.Intent;
import android.net.Uri;

import com.livechatinc.inappchat.models.NewMessageModel;

public interface ChatWindowEventsListener {
    void onWindowInitialized();

    void onChatWindowVisibilityChanged(boolean visible);

    /** Returns true when the host has handled the error itself. */
    boolean onError(ChatWindowErrorType errorType, int errorCode, String errorDescription);

    void onStartFilePickerActivity(Intent intent, int requestCode);

    void onRequestAudioPermissions(String[] permissions, int requestCode);

    void onNewMessage(NewMessageModel message, boolean windowVisible);

    /** Returns true when the host has opened the link itself. */
    boolean handleUri(Uri uri);
}
