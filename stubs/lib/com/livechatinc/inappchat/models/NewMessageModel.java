// Stand-in for the LiveChat in-app chat SDK (com.livechatinc.inappchat, not served by any registry): a message arriving in the chat; the code reads nothing of it.
package com.livechatinc.inappchat.models;

public class NewMessageModel {
}
