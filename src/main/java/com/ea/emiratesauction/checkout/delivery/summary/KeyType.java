/*
 * One orderable key type, built as a Serializable Gson model. It holds an id, a unit price, the
 * ordered and maximum counts, and phrase keys for its label and icon.
 */
package com.ea.emiratesauction.checkout.delivery.summary;

import com.ea.emiratesauction.manager.PhrasesManager;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class KeyType implements Serializable {

    @Expose
    Integer Id;
    @Expose
    Float UnitPrice;
    @Expose
    Integer KeyCount;
    @Expose
    Integer MaxKeyCount;
    @Expose
    String PhraseKey;
    @Expose
    String PhraseKey_Icon;

    public Integer getId() {
        return Id;
    }

    public Float getUnitPrice() {
        return UnitPrice;
    }

    public Integer getKeyCount() {
        return KeyCount;
    }

    /**
     * KeyCount must be non-null because the comparison unboxes it. For example, 2 gives "2 × "
     * followed by PhraseKey's phrase, while 0 or less gives an empty string.
     */
    public String getRequestedReadableText() {
        if (KeyCount > 0) {
            return (KeyCount + " \u00d7 " + PhrasesManager.getInstance().getPhrase(PhraseKey));
        } else {
            return "";
        }
    }


    public Integer getMaxAllowed() {
        return MaxKeyCount;
    }

    public String getPhraseKey() {
        return PhraseKey;
    }

    public String getPhraseKey_Icon() {
        return PhraseKey_Icon;
    }

}
