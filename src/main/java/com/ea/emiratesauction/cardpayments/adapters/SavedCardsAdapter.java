/*
 * Lists saved cards, with separator rows among them, and lets the user pick one card and type its
 * CVV. Each entry's isSeparator flag decides between a separator row and a card row. Clicking a
 * card stores it as the single selected position, clears any typed CVV, reports the card and an
 * empty CVV to the listener, and redraws every row; this is skipped when the list only shows saved
 * cards. A CVV field appears only on the selected primary card when isCVVShow is set. Its text is
 * kept per position, each edit is reported, and a layout listener reports when the keyboard shows
 * or hides.
 */
package com.ea.emiratesauction.cardpayments.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.cardpayments.models.SavedCards.BiddersCard;
import com.ea.emiratesauction.cardpayments.utils.CardUtils;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SavedCardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * -1 means nothing is selected; it matches no adapter position, so every row draws as
     * unselected.
     */
    private int selectedPosition = -1;
    public final int VIEW_TYPE_CONTENT = 1;
    public final int VIEW_TYPE_SEPARATOR = 2;
    private final Activity activity;
    private boolean isFromSavedCards;
    private final ArrayList<BiddersCard> savedCardsArrayList;
    private final PhrasesManager phrasesManager;
    private final OnItemSelectedListener cardClickListener;
    private boolean isCVVShow;
    /**
     * CVV text keyed by adapter position, so a rebound row can restore what was typed. A card
     * click replaces it with an empty map.
     */
    private Map<Integer, String> editTextValues = new HashMap<>();

    public SavedCardsAdapter(Activity activity, boolean isFromSavedCards, ArrayList<BiddersCard> savedCardsArrayList, PhrasesManager phrasesManager, boolean isCVVShow, OnItemSelectedListener onItemSelectedListener) {
        this.activity = activity;
        this.savedCardsArrayList = savedCardsArrayList;
        this.phrasesManager = phrasesManager;
        this.isFromSavedCards = isFromSavedCards;
        this.cardClickListener = onItemSelectedListener;
        this.isCVVShow = isCVVShow;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void unSelectedItem(int pos) {
        selectedPosition = -1;
        notifyItemChanged(pos);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than content gets a separator holder.
        if (viewType == VIEW_TYPE_CONTENT) {
            return new CardsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_saved_cards, parent, false));
        } else {
            return new SeparatorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_savedcards_separator, parent, false));
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CardsViewHolder) {
            CardsViewHolder cardsViewHolder = ((CardsViewHolder) holder);
            // Holders are recycled, so the watcher and layout listener from the previous bind are
            // detached first. Otherwise the old watcher would keep saving text under its old
            // position, and keyboard changes would be reported twice.
            if (cardsViewHolder.cvvWatcher != null) {
                cardsViewHolder.etCardCVV.removeTextChangedListener(cardsViewHolder.cvvWatcher);
                cardsViewHolder.cvvWatcher = null;
            }
            if (cardsViewHolder.layoutListener != null) {
                cardsViewHolder.layoutMain.getViewTreeObserver().removeOnGlobalLayoutListener(cardsViewHolder.layoutListener);
                cardsViewHolder.layoutListener = null;
            }
            // Captured once and used by the text watcher and the click listeners below, so they
            // act on the position this row was bound at.
            int adapterPosition = holder.getAdapterPosition();
            BiddersCard card = savedCardsArrayList.get(holder.getAdapterPosition());

            // Primary cards get an icon chosen from the masked number and scheme; every other card
            // type shows the fixed Samsung image.
            if (card.getCardType().equals(BiddersCard.Cart_Type.PRIMARY_CARD)) {
                Glide.with(activity).load(CardUtils.getCardIcon(card.getMaskedPan(), card.getScheme())).into(cardsViewHolder.iconCardType);
            } else {
                //we only show samsung icon
                Glide.with(activity).load(R.drawable.image_samsung).into(cardsViewHolder.iconCardType);
            }

            // Primary cards show the scheme and masked number joined by one space; other cards
            // show only the masked number.
            if(card.getCardType().equals(BiddersCard.Cart_Type.PRIMARY_CARD))
                cardsViewHolder.tvCardDetail.setText(String.format("%s %s", card.getScheme(), card.getMaskedPan()));
            else cardsViewHolder.tvCardDetail.setText(card.getMaskedPan());

            cardsViewHolder.tvCardHolderName.setText(card.getCardholderName());
            Util.setBold(cardsViewHolder.tvCardDetail);
            Util.setBold(cardsViewHolder.tvCardHolderName);


            // With no expiry the line is hidden instead of left blank.
            if (card.getExpiry() != null) {
                cardsViewHolder.tvCardExpiryDate.setVisibility(View.VISIBLE);
                cardsViewHolder.tvCardExpiryDate.setText(String.format(phrasesManager.getPhrase("lblExpires") + " %s", card.getExpiry()));
            } else
                cardsViewHolder.tvCardExpiryDate.setVisibility(View.GONE);

            // The CVV field appears only when all three hold: this row is selected, its card is
            // primary, and the adapter was built with isCVVShow.
            if (selectedPosition == adapterPosition && card.getCardType().equals(BiddersCard.Cart_Type.PRIMARY_CARD) && isCVVShow) {
                try {
                    cardsViewHolder.viewCardCVV.setVisibility(View.VISIBLE);
                    cardsViewHolder.etCardCVV.setHint(phrasesManager.getPhrase("lblEnterCvv"));
                    // Restores the CVV typed earlier at this position, or clears text left in a
                    // recycled view. This runs before the new watcher is attached, so restoring it
                    // is not reported to the listener.
                    cardsViewHolder.etCardCVV.setText(editTextValues.containsKey(adapterPosition) ? editTextValues.get(adapterPosition) : "");
                    cardsViewHolder.cvvWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Saves every edit under the captured position so it survives
                            // rebinding.
                            editTextValues.put(adapterPosition, s.toString());
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // Reports the whole current text after each change, including an empty
                            // field after deleting.
                            if (cardClickListener != null)
                                cardClickListener.onItemSelected(cardsViewHolder.etCardCVV.getText().toString());
                        }
                    };
                    cardsViewHolder.etCardCVV.addTextChangedListener(cardsViewHolder.cvvWatcher);

                    // Detects the keyboard from the visible window frame: it counts as shown when
                    // more than 15% of the root height lies below the visible bottom. With a root
                    // height of 2000 px, a bottom of 1200 leaves 800 > 300, so it is shown; a
                    // bottom of 1900 leaves 100 < 300, so it is hidden.
                    cardsViewHolder.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                        private boolean isKeyboardVisible = false;

                        @Override
                        public void onGlobalLayout() {
                            // A listener that is no longer the holder's current one removes
                            // itself, so an old registration left after a rebind stops reporting.
                            if (cardsViewHolder.layoutListener != this) {
                                cardsViewHolder.layoutMain.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                return;
                            }
                            Rect rect = new Rect();
                            cardsViewHolder.layoutMain.getWindowVisibleDisplayFrame(rect);
                            final int rootHeight = cardsViewHolder.layoutMain.getRootView().getHeight();
                            final boolean currentlyVisible = rootHeight - rect.bottom > rootHeight * 0.15;

                            // Only changes in keyboard state are reported; repeated layouts in the
                            // same state are ignored. A show is reported at once.
                            if (currentlyVisible != isKeyboardVisible) {
                                isKeyboardVisible = currentlyVisible;
                                if (isKeyboardVisible) {
                                    // Keyboard is shown
                                    if (cardClickListener != null)
                                        cardClickListener.onKeyboardVisibility(true);
                                } else {
                                    // Keyboard is hidden
                                    cardsViewHolder.layoutMain.postDelayed(() -> {
                                        // The flag is read again after the 100 ms delay. If the
                                        // keyboard came back in between, the hide is not reported,
                                        // so a brief hide and show is ignored.
                                        if (!isKeyboardVisible) {
                                            if (cardClickListener != null)
                                                cardClickListener.onKeyboardVisibility(false);
                                        }
                                    }, 100);
                                }
                            }
                        }
                    };
                    cardsViewHolder.layoutMain.getViewTreeObserver().addOnGlobalLayoutListener(cardsViewHolder.layoutListener);
                } catch (Exception ignored) {
                }

            } else {
                // Unselected rows hide both the CVV field and its error text, so an error shown
                // earlier does not carry over into a recycled row.
                cardsViewHolder.viewCardCVV.setVisibility(View.GONE);
                cardsViewHolder.descErrorCVV.setVisibility(View.GONE);
            }

            // The stroked border marks the selected row.
            if (selectedPosition == adapterPosition)
                cardsViewHolder.layoutMain.setBackgroundResource(R.drawable.new_text_field_border_stroke);
            else
                cardsViewHolder.layoutMain.setBackgroundResource(R.drawable.new_text_field_border);

            cardsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the list only shows saved cards, rows cannot be selected.
                    if (isFromSavedCards) return;
                    // Clearing the field fires any watcher still attached, which saves and reports
                    // an empty CVV. Replacing the map afterwards drops that entry along with all
                    // the others.
                    cardsViewHolder.etCardCVV.setText("");
                    editTextValues = new HashMap<>();
                    selectedPosition = adapterPosition;
                    if (cardClickListener != null) {
                        cardClickListener.onItemSelected(card, adapterPosition);
                        // Reports an empty CVV, since none has been typed for the new card yet.
                        cardClickListener.onItemSelected("");
                    }
                    // A full refresh is needed because the old selection is not kept, so the row
                    // that loses its highlight cannot be redrawn on its own.
                    notifyDataSetChanged();
                }
            });


            cardsViewHolder.imgCardCVV.setOnClickListener(view -> {
                if (cardClickListener != null) {
                    cardClickListener.onCvvInfoIconSelected();
                }
            });

            // Passes the card id as a string and the text of the card-detail line, which for a
            // primary card is the scheme and masked number.
            cardsViewHolder.img_DeleteCard.setOnClickListener(view -> {
                if (cardClickListener != null) {
                    cardClickListener.onBidderCardDelete(String.valueOf(card.getId()), cardsViewHolder.tvCardDetail.getText().toString());
                }
            });

            // Only primary cards offer deletion.
            if (card.getCardType().equals(BiddersCard.Cart_Type.PRIMARY_CARD)) {
                cardsViewHolder.img_DeleteCard.setVisibility(View.VISIBLE);
            } else {
                cardsViewHolder.img_DeleteCard.setVisibility(View.GONE);
            }
        } else if (holder instanceof SeparatorViewHolder) {
            ((SeparatorViewHolder) holder).tvOrValue.setText(phrasesManager.getPhrase("lblOr"));
        }
    }

    @Override
    public int getItemViewType(int position) {
        int VIEW_TYPE;
        // Separators are entries in the same list, so positions, the item count and the selection
        // all count them.
        if (savedCardsArrayList.get(position).isSeparator()) {
            VIEW_TYPE = VIEW_TYPE_SEPARATOR;
        } else {
            VIEW_TYPE = VIEW_TYPE_CONTENT;
        }
        return VIEW_TYPE;
    }

    @Override
    public int getItemCount() {
        return savedCardsArrayList.size();
    }

    /**
     * Keeps the views of a card row, plus the CVV watcher and layout listener attached by the
     * latest bind, so the next bind can detach them.
     */
    public static class CardsViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvCardDetail;
        private final TextView tvCardHolderName;
        private final TextView tvCardExpiryDate;
        private final ImageView iconCardType;
        /**
         * Public, so code holding the holder can show or hide the CVV area.
         */
        public final ConstraintLayout viewCardCVV;
        private final ConstraintLayout layoutMain;
        public final ImageView img_DeleteCard;
        public final EditText etCardCVV;
        private final ImageView imgCardCVV;
        /**
         * Hidden on rows that are not showing a CVV field. Nothing here makes it visible; it is
         * public so other code can.
         */
        public final TextView descErrorCVV;
        private TextWatcher cvvWatcher;
        private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

        public CardsViewHolder(View itemView) {
            super(itemView);

            TextView tvDefaultCard=itemView.findViewById(R.id.tvDefaultCard);
            tvCardDetail = itemView.findViewById(R.id.tvCardDetail);
            tvCardHolderName = itemView.findViewById(R.id.tvCardHolderName);
            tvCardExpiryDate = itemView.findViewById(R.id.tvCardExpiryDate);
            iconCardType = itemView.findViewById(R.id.iconCardType);
            TextView tvSetAsDefault=itemView.findViewById(R.id.tvSetAsDefault);
            viewCardCVV = itemView.findViewById(R.id.viewCardCVV);
            layoutMain = itemView.findViewById(R.id.layoutMain);
            img_DeleteCard = itemView.findViewById(R.id.img_DeleteCard);
            etCardCVV = itemView.findViewById(R.id.etCardCVV);
            imgCardCVV = itemView.findViewById(R.id.imgCardCVV);
            descErrorCVV = itemView.findViewById(R.id.descErrorCVV);
        }
    }

    public static class SeparatorViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvOrValue;

        public SeparatorViewHolder(View itemView) {
            super(itemView);

            tvOrValue = itemView.findViewById(R.id.tvOrValue);
        }
    }

    /**
     * Callbacks from the card list. The String overload carries the current CVV text, and
     * onKeyboardVisibility reports the keyboard showing or hiding while a CVV field is set up.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(BiddersCard biddersCard, int position);

        void onItemSelected(String cvvNumber);

        void onCvvInfoIconSelected();

        void onBidderCardDelete(String cardID, String cardNumber);

        void onKeyboardVisibility(boolean visibility);
    }

}
