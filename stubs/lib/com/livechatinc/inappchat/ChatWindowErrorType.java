// Stand-in for the LiveChat in-app chat SDK (com.livechatinc.inappchat, not served by any registry): the kind of a chat window error; the code only passes it on.
package com.livechatinc.inappchat;

public enum ChatWindowErrorType {
}
