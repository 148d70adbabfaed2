/*
 * Keeps an in-memory map from phrase key to Phrase, shared through one lazily created instance,
 * and answers text and on/off flag lookups from it. setPhrasesData replaces the map from a server
 * value object and saves it to the database on a background thread. Lookups reload the map from
 * the database whenever it is null or empty.
 */
package com.ea.emiratesauction.manager;

import android.content.Context;
import android.util.Log;

import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Phrase;
import com.ea.emiratesauction.modal.PhrasesVO;
import com.ea.emiratesauction.util.Util;

import java.util.HashMap;

public class PhrasesManager {

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile PhrasesManager instance;
    private Context context;
    private HashMap<String, Phrase> phraseMap;

    public static PhrasesManager getInstance() {
        if (PhrasesManager.instance == null) {
            synchronized (PhrasesManager.class) {
                if (PhrasesManager.instance == null) {
                    PhrasesManager.instance = new PhrasesManager();
                }
            }
        }
        return PhrasesManager.instance;
    }

    public void init(final Context applicationContext) {
        context = applicationContext;
    }

    public void setPhrasesData(final PhrasesVO phrasesVO) {

        // The map is replaced and filled synchronously, so lookups see the new phrases before the
        // database write finishes.
        phraseMap = new HashMap<>();

        for (Phrase phrase : phrasesVO.getPhrases()) {
            phraseMap.put(phrase.getKey(), phrase);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean isInserted = DBAdapter.getInstance().insertPhrasesData(phrasesVO.getPhrases(), phraseMap);
                // The version is stored only after a successful insert, so a failed write leaves
                // the earlier stored version in place.
                if (isInserted) {
                    SharedPrefManager.getInstance().setSharedData("PHRASES_VERSION", phrasesVO.getVersion());
                }

                Log.i("PhraseVersion", isInserted + " - " + phrasesVO.getVersion());
            }
        }).start();
    }

    public void getPhrasesData() {
        phraseMap = DBAdapter.getInstance().getPhrasesData();
    }

    public int getPhraseCount() {
        if (phraseMap == null) {
            return 0;
        }

        return phraseMap.size();
    }

    public boolean contains(String key) {

        // After the reload, a missing key gives a null phrase, whose NullPointerException is
        // caught below and reported as false.
        if (phraseMap == null || phraseMap.size() == 0) {
            getPhrasesData();
        }

        Phrase phrase = phraseMap.get(key);

        try {
            // Presence is judged by the English text alone, whatever the current language.
            String phraseVal = phrase.getEn();
            if (phraseVal != null && phraseVal.length() > 0) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public boolean enable(String key) {
        if (contains(key)) {
            String phraseVal = getPhrase(key);
            if (phraseVal != null && phraseVal.contentEquals("1")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike enable, a key with no English text counts as enabled: unknown key gives true, a known
     * key with "0" gives false, with "1" true.
     */
    public boolean enableNew(String key) {
        if (contains(key)) {
            String phraseVal = getPhrase(key);
            if (phraseVal != null && phraseVal.contentEquals("1")) {
                return true;
            }
            return false;
        }

        return true;

    }

    public String getPhrase(String key) {

        if (phraseMap == null || phraseMap.size() == 0) {
            getPhrasesData();
        }

        Phrase phrase = phraseMap.get(key);
        try {
            // A CURRENTLANGUAGE of 0 selects English and any other value Arabic; a missing phrase
            // falls to the catch, which returns the key itself.
            String phraseVal = Consts.CURRENTLANGUAGE == 0 ? phrase.getEn() : phrase.getAr();
            phraseVal = Util.decodeUnicodeEscapes(phraseVal);
            return phraseVal;
        } catch (Exception e) {
            Log.i("new_auction", e + " : pharse:" + phrase);
            return key;
        }
    }

    public String getPhrase(String key, int language) {
        if (phraseMap == null || phraseMap.size() == 0) {
            getPhrasesData();
        }
        Phrase phrase = phraseMap.get(key);
        // Unlike the one-argument overload, a missing key yields an empty string and the text
        // skips unicode-escape decoding.
        if (phrase == null)
            return "";
        if (language == 0)
            return phrase.getEn();
        else
            return phrase.getAr();
    }

}
