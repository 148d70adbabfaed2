/*
 * Binds a list of auction items into one of two row layouts, chosen by isGrid, and lets a watching
 * screen remove items after a confirm dialog. getView fills the image, price, title, year, lot,
 * bid count and win banner, and tints a background by bid state. When the time-update flags are
 * set, it also refreshes countdown text and drops items whose time has run out. The delete icon
 * stores the row's car ID, and showAlertMsg opens a dialog. On confirmation, onIQDialogOk finds
 * the ID again and removeItemFromWatching removes the item and sends the request through
 * WatchingListingActivity. updateDataObjects merges fresh Car objects into the same list that
 * getView reads and shrinks.
 */
package com.ea.emiratesauction.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.WatchingListingActivity;
import com.ea.emiratesauction.dialogs.IQTextMessageDialog;
import com.ea.emiratesauction.interfaces.IQDialogListener;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.AuctionBaseVO;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Car;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ValueAnimator;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each element of type T is cast both to AuctionBaseVO and to Car in getView, so every element
 * must be castable to both. The delete paths cast context to WatchingListingActivity, so those
 * paths need that activity as the context.
 */
public class TabletCarSmallGridAdapter<T> extends BaseAdapter implements IQDialogListener {
    private final Context context;
    private List<T> itemsArrayList;
    private boolean isGrid;
    /**
     * isPhysical and isCars decide whether mileage and the "from" price row appear and whether the
     * timer is hidden; getEndPointUrl is the base of the remove URL.
     */
    AuctionNode auctionNode;

    /**
     * The delete icon only appears when this is true and the list layout (isGrid false) is in use;
     * callers must refresh the adapter after changing it.
     */
    private boolean isEditMode;

    /**
     * Acts only as a pending-delete flag: -1 means no dialog is awaiting an answer. The row to
     * remove is looked up again by deleteCarId, because positions can shift while the dialog is
     * open.
     */
    private int deletePosition = -1;
    /**
     * The car ID of the row awaiting delete confirmation.
     */
    private Integer deleteCarId;
    /**
     * The last position whose countdown text was refreshed, or -1 before any refresh in the current bind.
     */
    private int tempPosition = -1;

    private PhrasesManager phrases;
    /**
     * False means getView draws the stored end time as is. True switches to the refresh path,
     * which can remove items whose time is zero or less.
     */
    private boolean isToUpdateTime;
    /**
     * Enables a second countdown pass in getView. That pass is skipped for results lists and for
     * any item the first refresh path already handled in the same bind.
     */
    private boolean isUpdateForSeconds;
    boolean isWatchWonList, isResults;

    /**
     * The list is kept by reference, so removals here change the caller's list and the caller's
     * changes show here. The phrases singleton is fetched once for all labels.
     */
    public TabletCarSmallGridAdapter(final Context context, AuctionNode auctionNode, List<T> itemsArrayList, boolean isGrid) {
        this.context = context;
        this.itemsArrayList = itemsArrayList;
        this.isGrid = isGrid;
        this.auctionNode = auctionNode;
        phrases = PhrasesManager.getInstance();
    }

    public boolean isGrid() {
        return isGrid;
    }

    /**
     * Changes which layout new rows inflate and which branches getView takes; rows already on
     * screen change only when they are bound again.
     */
    public void setGrid(boolean grid) {
        isGrid = grid;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    @Override
    public int getCount() {
        return itemsArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemsArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the view to redraw.
     */
    public void updateData(List<T> itemsArrayList) {
        this.itemsArrayList = itemsArrayList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AuctionBaseVO auctionBaseVO;
        int position_new = position;
        tempPosition = -1;
        // getView can remove items while a layout pass is running, so a position may arrive past
        // the end. It is clamped to the last item: with 3 items, position 4 becomes 2.
        if (position >= itemsArrayList.size() && itemsArrayList.size() > 0) {
            position_new = itemsArrayList.size() - 1;
        }
        if (itemsArrayList.size() > 0) {
            auctionBaseVO = (AuctionBaseVO) itemsArrayList.get(position_new);
        } else {
            auctionBaseVO = new AuctionBaseVO();
        }
        ViewHolder holder;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The grid layout looks up only bidsBgLayout plus the shared views, and the list layout
        // looks up name, year, timer, delete, colour and win views. Views not looked up stay null,
        // which is why later code null-checks several holder fields.
        if (convertView == null) {
            holder = new ViewHolder();
            if (isGrid) {
                convertView = inflater.inflate(R.layout.car_smallgrid_listitem_row, parent, false);
                holder.bidsBgLayout = (RelativeLayout) convertView.findViewById(R.id.bids_colorbg);
            } else {
                convertView = inflater.inflate(R.layout.car_grid_listitem_row, parent, false);

                holder.carName = (TextView) convertView.findViewById(R.id.carname_txt);
                holder.carYear = (TextView) convertView.findViewById(R.id.caryear_txt);
                holder.timeRemainingTxt = (TextView) convertView.findViewById(R.id.time_txt);
                holder.txtBids = (TextView) convertView.findViewById(R.id.txtBids);
                holder.deleteImg = (ImageView) convertView.findViewById(R.id.deleteImg);
                holder.colorBgLayout = (LinearLayout) convertView.findViewById(R.id.colorBgLayout);
                holder.myWonLayout = (LinearLayout) convertView.findViewById(R.id.mywon_status_layout);
                holder.myWonTxtView = (TextView) convertView.findViewById(R.id.mywon_textview);
            }
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.lotTxt = (TextView) convertView.findViewById(R.id.lot_txt);
            holder.priceTxt = (TextView) convertView.findViewById(R.id.price_txt);
            // txtBids is looked up again here because the grid branch does not look it up.
            holder.txtBids = (TextView) convertView.findViewById(R.id.txtBids);
            holder.progresImg = (ImageView) convertView.findViewById(R.id.progresslayout_frames);
            holder.millageLLyt = (LinearLayout) convertView.findViewById(R.id.millageLLyt);
            holder.millageTextView = convertView.findViewById(R.id.millageTextView);
            holder.fromPriceLLyt = convertView.findViewById(R.id.fromPriceLLyt);
            holder.fromTextView = convertView.findViewById(R.id.fromTextView);
            holder.priceFromTextView = convertView.findViewById(R.id.priceFromTextView);
            // The "from" label does not depend on the item, so it is set once when the row is
            // created rather than on every bind.
            if (holder.fromTextView != null) {
                holder.fromTextView.setText(phrases.getPhrase("lblFrom"));
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String imgStr = auctionBaseVO.getImage();
        AnimationDrawable frameAnimation;
        // The spinner is shown on every bind, and Picasso's success and error callbacks both hide
        // it, so it never stays up after a load finishes.
        holder.progresImg.setVisibility(View.VISIBLE);

        int thumbNailHeight = (int) context.getResources().getDimension(R.dimen.carlisting_thumbnail_height);
        int thumbNailWidth = (int) context.getResources().getDimension(R.dimen.carlisting_thumbnail_width);


        int imgwidth = 0, imgheight = 0;

        // The requested image size depends only on whether the device counts as a tablet.
        if (!Util.isTablet(context)) {
            imgwidth = Util.IMAGE_WIDTH;
            imgheight = Util.IMAGE_HEIGHT;
        } else {
            imgwidth = Util.TABLET_IMAGE_WIDTH;
            imgheight = Util.TABLET_IMAGE_HEIGHT;
        }

        // The image URL is a template with [w] and [h] markers. For example, with a width of 400
        // and a height of 300, "img_[w]x[h].jpg" becomes "img_400x300.jpg".
        imgStr = imgStr.replaceAll("\\[w\\]", imgwidth + "");
        imgStr = imgStr.replaceAll("\\[h\\]", imgheight + "");

        // The progress view's drawable must be an AnimationDrawable. Starting it is posted to the
        // view's queue so it runs after the current bind instead of during it.
        frameAnimation = (AnimationDrawable) holder.progresImg.getDrawable();
        frameAnimation.setCallback(holder.progresImg);
        frameAnimation.setVisible(true, true);
        final AnimationDrawable finalFrameAnimation = frameAnimation;
        holder.progresImg.post(new Runnable() {
            @Override
            public void run() {
                finalFrameAnimation.start();
            }
        });
        final ViewHolder finalHolder = holder;
        // For a recycled row, Picasso cancels any earlier request for the same ImageView before
        // loading, so an older image does not land on this row.
        Picasso.get().load(imgStr).into(holder.image, new Callback() {
            @Override
            public void onSuccess() {
                finalHolder.progresImg.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {
                finalHolder.progresImg.setVisibility(View.GONE);
            }
        });

        // The current price wins when present; otherwise the start price is used. For example, a
        // current price of null and a start price of 15000 gives 15000.
        long priceVal = 0;
        if (auctionBaseVO.getAuctionInfo().getCurrentPrice() != null) {
            priceVal = auctionBaseVO.getAuctionInfo().getCurrentPrice();
        } else {
            priceVal = auctionBaseVO.getAuctionInfo().getStartPrice();
        }

        Car car = ((Car) itemsArrayList.get(position_new));
        // Mileage shows only for physical car auctions with no price yet and a mileage that is
        // neither null nor "0"; every other case hides the row.
        if (holder.millageLLyt != null) {
            if (auctionNode.isPhysical() && auctionNode.isCars()) {
                if (priceVal == 0) {
                    if (car.getMileage() != null && !car.getMileage().equalsIgnoreCase("0")) {
                        holder.millageTextView.setText(car.getMileage());
                        holder.millageLLyt.setVisibility(View.VISIBLE);
                    } else {
                        holder.millageLLyt.setVisibility(View.GONE);
                    }
                } else {
                    holder.millageLLyt.setVisibility(View.GONE);
                }
            } else {
                holder.millageLLyt.setVisibility(View.GONE);
            }
        }


        // Physical auctions never show the countdown.
        if (auctionNode.isPhysical() && holder.timeRemainingTxt != null) {
            holder.timeRemainingTxt.setVisibility(View.GONE);
        }

        // Language 0 uses the En currency and title, with the currency placed before the number. A
        // price of 125000 is shown as the currency, a space, and "125,000", with US digit
        // grouping.
        if (Consts.CURRENTLANGUAGE == 0) {
            if (holder.fromPriceLLyt != null) {
                holder.fromPriceLLyt.setVisibility(View.GONE);
            }
            // A price of zero or less hides the price. Physical car auctions put a positive price
            // in the "from" row instead of priceTxt.
            if (priceVal <= 0) {
                holder.priceTxt.setVisibility(View.GONE);
            } else {
                if (auctionNode.isPhysical() && auctionNode.isCars()) {
                    if (holder.fromPriceLLyt != null) {
                        holder.fromPriceLLyt.setVisibility(View.VISIBLE);
                        holder.priceFromTextView.setText(auctionBaseVO.getAuctionInfo().getCurrencyEn() + " " + NumberFormat.getNumberInstance(java.util.Locale.US).format(priceVal));
                    }
                } else {
                    holder.priceTxt.setVisibility(View.VISIBLE);
                    holder.priceTxt.setText(auctionBaseVO.getAuctionInfo().getCurrencyEn() + " " + NumberFormat.getNumberInstance(java.util.Locale.US).format(priceVal));
                }
            }
            if (!isGrid) {
                holder.carName.setText(auctionBaseVO.getTitleEn());
                if (car.getYear() > 0) {
                    holder.carYear.setVisibility(View.VISIBLE);
                    holder.carYear.setText(" " + (car.getYear() > 0 ? car.getYear() : ""));
                } else {
                    holder.carYear.setVisibility(View.GONE);
                }

            }
        } else {
            if (holder.fromPriceLLyt != null) {
                holder.fromPriceLLyt.setVisibility(View.GONE);
            }
            if (priceVal <= 0) {
                holder.priceTxt.setVisibility(View.GONE);
            } else {
                if (auctionNode.isPhysical() && auctionNode.isCars()) {
                    if (holder.fromPriceLLyt != null) {
                        holder.fromPriceLLyt.setVisibility(View.VISIBLE);
                        // The phrase flag decides the order: currency before the number when
                        // enabled, after it otherwise. Digits still use US grouping in both cases.
                        if (phrases.enable("isShowAEDSymbol")) {
                            holder.priceFromTextView.setText(auctionBaseVO.getAuctionInfo().getCurrencyAr() + " " + NumberFormat.getNumberInstance(java.util.Locale.US).format(priceVal));
                        } else {
                            holder.priceFromTextView.setText(NumberFormat.getNumberInstance(java.util.Locale.US).format(priceVal) + " " + auctionBaseVO.getAuctionInfo().getCurrencyAr());
                        }
                    }
                } else {
                    holder.priceTxt.setVisibility(View.VISIBLE);
                    if (phrases.enable("isShowAEDSymbol")) {
                        holder.priceTxt.setText(auctionBaseVO.getAuctionInfo().getCurrencyAr() + " " + NumberFormat.getNumberInstance(java.util.Locale.US).format(priceVal));
                    } else {
                        holder.priceTxt.setText(NumberFormat.getNumberInstance(java.util.Locale.US).format(priceVal) + " " + auctionBaseVO.getAuctionInfo().getCurrencyAr());
                    }
                }
            }
            if (!isGrid) {
                holder.carName.setText(auctionBaseVO.getTitleAr());

                if (car.getYear() > 0) {
                    holder.carYear.setVisibility(View.VISIBLE);
                    holder.carYear.setText(" " + (car.getYear() > 0 ? car.getYear() : ""));
                } else {
                    holder.carYear.setVisibility(View.GONE);
                }
            }
        }


        // The win banner appears only on tablets and only when a win colour is set; the colour is
        // read as hex with "#" prepended. If parsing fails, the error is logged, and the banner
        // stays visible with its title. The outer catch keeps any other failure here from ending
        // the bind.
        try {
            if (auctionBaseVO.getAuctionInfo().getWincolor() != null) {
                if (Util.isTablet(context)) {
                    holder.myWonLayout.setVisibility(View.VISIBLE);
                    try {
                        holder.myWonLayout.setBackgroundColor(Color.parseColor("#" + auctionBaseVO.getAuctionInfo().getWincolor()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        e.printStackTrace();
                    }
                    holder.myWonTxtView.setText(Consts.CURRENTLANGUAGE == 0 ? auctionBaseVO.getAuctionInfo().getWintitleEn() : auctionBaseVO.getAuctionInfo().getWintitleAr());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ex.printStackTrace();
        }

        // The list-layout tint and the countdown apply only when there is a bid count and no win
        // colour. Won rows keep their banner instead of a bid tint.
        if (auctionBaseVO.getAuctionInfo().getBids() != null && !isGrid && auctionBaseVO.getAuctionInfo().getWincolor() == null) {
            if (holder.colorBgLayout != null) {

                // There are three hasBid/isHighest combinations, each with its own colour. When
                // isModified is non-zero, the colour is animated from a starting colour and the
                // flag is reset to 0, so the flash plays once and later binds set the colour
                // directly.
                if (auctionBaseVO.getAuctionInfo().getHasBid() != null) {
                    if (auctionBaseVO.getAuctionInfo().getHasBid() == 1 && auctionBaseVO.getAuctionInfo().getIsHighest() == 1) {
                        if (auctionBaseVO.getAuctionInfo().getIsModified() == 0) {
                            holder.colorBgLayout.setBackgroundColor(Color.parseColor("#80A8C994"));
                        } else {
                            changeColorWithAnimation(Color.parseColor("#80FFFFFF"), Color.parseColor("#80A8C994"), holder.colorBgLayout);
                            auctionBaseVO.getAuctionInfo().setIsModified(0);
                        }
                    } else if (auctionBaseVO.getAuctionInfo().getHasBid() == 1 && auctionBaseVO.getAuctionInfo().getIsHighest() == 0) {
                        if (auctionBaseVO.getAuctionInfo().getIsModified() == 0) {
                            holder.colorBgLayout.setBackgroundColor(Color.parseColor("#80EFD191"));
                        } else {
                            changeColorWithAnimation(Color.parseColor("#80FFFFFF"), Color.parseColor("#80EFD191"), holder.colorBgLayout);
                            auctionBaseVO.getAuctionInfo().setIsModified(0);
                        }
                    } else if (auctionBaseVO.getAuctionInfo().getHasBid() == 0 && auctionBaseVO.getAuctionInfo().getIsHighest() == 0) {
                        if (auctionBaseVO.getAuctionInfo().getIsModified() == 0) {
                            holder.colorBgLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        } else {
                            changeColorWithAnimation(Color.parseColor("#D3D3D3"), Color.parseColor("#FFFFFF"), holder.colorBgLayout);
                            auctionBaseVO.getAuctionInfo().setIsModified(0);
                        }
                    }
                }
            }


            // EndTime takes priority; EndDate is only read when EndTime is null.
            if (auctionBaseVO.getAuctionInfo().getEndTime() != null) {

                // The static display uses one text colour at 300 or less and another above 300,
                // then formats the value with Util.getTimeFromSeconds.
                if (!isToUpdateTime) {
                    if (auctionBaseVO.getAuctionInfo().getEndTime() <= 300) {
                        holder.timeRemainingTxt.setTextColor(Color.parseColor("#FFE51937"));
                    } else {
                        holder.timeRemainingTxt.setTextColor(Color.parseColor("#FF272727"));
                    }
                    holder.timeRemainingTxt.setText(Util.getTimeFromSeconds(auctionBaseVO.getAuctionInfo().getEndTime()));
                } else {
                    // tempPosition stops the same position from being refreshed or removed twice
                    // within one bind. Items whose remaining time has reached zero or less
                    // are dropped, and the notify call triggers another layout pass without them.
                    if (tempPosition != position_new) {
                        // Removing at position_new and calling notifyDataSetChanged makes the view
                        // bind again without the item. Any position now past the end is clamped at
                        // the top of getView.
                        Integer endtime = 0;
                        auctionBaseVO.getAuctionInfo().setEndTime(auctionBaseVO.getAuctionInfo().getEndTime());
                        if (auctionBaseVO.getAuctionInfo().getEndTime() > 0) {
                            endtime = auctionBaseVO.getAuctionInfo().getEndTime();
                            if (endtime <= 300) {
                                holder.timeRemainingTxt.setTextColor(Color.parseColor("#FFE51937"));
                            } else {
                                holder.timeRemainingTxt.setTextColor(Color.parseColor("#FF272727"));
                            }
                            holder.timeRemainingTxt.setText(Util.getTimeFromSeconds(endtime));
                            tempPosition = position_new;
                        } else {
                            itemsArrayList.remove(position_new);
                            tempPosition = position_new;
                            notifyDataSetChanged();
                        }
                    }

                }

                // When both flags are set, the first refresh already set tempPosition to
                // position_new, whether it updated or removed the item. This pass is then skipped
                // for that item, so it only runs when isToUpdateTime is false.
                if (isUpdateForSeconds) {
                    if (!isResults) {
                        if (tempPosition != position_new) {
                            Integer endtime = 0;
                            if (auctionBaseVO.getAuctionInfo().getEndTime() > 0) {
                                endtime = auctionBaseVO.getAuctionInfo().getEndTime();
                                if (endtime <= 300) {
                                    holder.timeRemainingTxt.setTextColor(Color.parseColor("#FFE51937"));
                                } else {
                                    holder.timeRemainingTxt.setTextColor(Color.parseColor("#FF272727"));
                                }
                                holder.timeRemainingTxt.setText(Util.getTimeFromSeconds(endtime));
                                tempPosition = position_new;
                            } else {
                                itemsArrayList.remove(position_new);
                                notifyDataSetChanged();
                            }
                        }
                    }

                }
            } else if (auctionBaseVO.getAuctionInfo().getEndDate() != null) {
                if (!isToUpdateTime) {
                    if (auctionBaseVO.getAuctionInfo().getEndDate() <= 300) {
                        holder.timeRemainingTxt.setTextColor(Color.parseColor("#FFE51937"));
                    } else {
                        holder.timeRemainingTxt.setTextColor(Color.parseColor("#FF272727"));
                    }
                    holder.timeRemainingTxt.setText(Util.getTimeFromSeconds(auctionBaseVO.getAuctionInfo().getEndDate()));
                }
                if (isUpdateForSeconds) {
                    if (!isResults) {
                        if (tempPosition != position_new) {
                            Integer endtime = 0;
                            if (auctionBaseVO.getAuctionInfo().getEndDate() > 0) {
                                endtime = auctionBaseVO.getAuctionInfo().getEndDate();
                                if (endtime <= 300) {
                                    holder.timeRemainingTxt.setTextColor(Color.parseColor("#FFE51937"));
                                } else {
                                    holder.timeRemainingTxt.setTextColor(Color.parseColor("#FF272727"));
                                }
                                holder.timeRemainingTxt.setText(Util.getTimeFromSeconds(endtime));
                                tempPosition = position_new;
                            } else {
                                itemsArrayList.remove(position_new);
                                notifyDataSetChanged();
                            }
                        }
                    }

                }
            }

        } else {
            // The grid layout tints bidsBgLayout using the same three bid states and the same
            // once-only animation and flag reset. The no-bid, not-highest state uses a different
            // colour than the list layout does.
            if (holder.bidsBgLayout != null && auctionBaseVO.getAuctionInfo().getHasBid() != null) {
                if (auctionBaseVO.getAuctionInfo().getHasBid() == 1 && auctionBaseVO.getAuctionInfo().getIsHighest() == 1) {
                    if (auctionBaseVO.getAuctionInfo().getIsModified() == 0) {
                        holder.bidsBgLayout.setBackgroundColor(Color.parseColor("#80A8C994"));
                    } else {
                        changeColorWithAnimation(Color.parseColor("#80FFFFFF"), Color.parseColor("#80A8C994"), holder.bidsBgLayout);
                        auctionBaseVO.getAuctionInfo().setIsModified(0);
                    }
                } else if (auctionBaseVO.getAuctionInfo().getHasBid() == 1 && auctionBaseVO.getAuctionInfo().getIsHighest() == 0) {
                    if (auctionBaseVO.getAuctionInfo().getIsModified() == 0) {
                        holder.bidsBgLayout.setBackgroundColor(Color.parseColor("#80EFD191"));
                    } else {
                        changeColorWithAnimation(Color.parseColor("#80FFFFFF"), Color.parseColor("#80EFD191"), holder.bidsBgLayout);
                        auctionBaseVO.getAuctionInfo().setIsModified(0);
                    }
                } else if (auctionBaseVO.getAuctionInfo().getHasBid() == 0 && auctionBaseVO.getAuctionInfo().getIsHighest() == 0) {
                    if (auctionBaseVO.getAuctionInfo().getIsModified() == 0) {
                        holder.bidsBgLayout.setBackgroundColor(Color.parseColor("#80000000"));
                    } else {
                        changeColorWithAnimation(Color.parseColor("#D3D3D3"), Color.parseColor("#80000000"), holder.bidsBgLayout);
                        auctionBaseVO.getAuctionInfo().setIsModified(0);
                    }
                }
            }
            // Rows that reach this branch (grid layout, no bid count, or a win colour) never show
            // the countdown.
            try {
                if (holder.timeRemainingTxt != null) {
                    holder.timeRemainingTxt.setVisibility(View.GONE);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // The lot label is the "lblLot" phrase, then "#", then the lot value.
        holder.lotTxt.setText(phrases.getPhrase("lblLot") + "#" + auctionBaseVO.getAuctionInfo().getLot());

        if (auctionBaseVO.getAuctionInfo().getBids() != null) {
            holder.txtBids.setVisibility(View.VISIBLE);
            if (isGrid)
                holder.txtBids.setTextColor(Color.parseColor("#ffffff"));

            // Language 0 puts " : " before the count; other languages put the count first. Tablet
            // and phone produce the same text.
            if (Consts.CURRENTLANGUAGE == 0) {  //checking language english
                holder.txtBids.setText(" : " + auctionBaseVO.getAuctionInfo().getBids());
            } else {
                if (Util.isTablet(context)) {
					holder.txtBids.setText(auctionBaseVO.getAuctionInfo().getBids() + " : ");
                } else {
					holder.txtBids.setText(auctionBaseVO.getAuctionInfo().getBids() + " : ");
                }
            }
        } else {
            holder.txtBids.setText("");
            holder.txtBids.setVisibility(View.GONE);
        }
        // The listener keeps this row's position and Car. The car ID is stored so the confirmed
        // delete can find the item even if the list has shifted. The dialog shows the row's
        // current name and lot text.
        if (isEditMode && !isGrid) {
            holder.deleteImg.setVisibility(View.VISIBLE);
            final ViewHolder holder2 = holder;
            final int finalPosition = position_new;
            holder.deleteImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TabletCarSmallGridAdapter.this.deletePosition = finalPosition;
                    TabletCarSmallGridAdapter.this.deleteCarId = car.getCarID();
                    showAlertMsg(holder2.carName.getText().toString(), holder2.lotTxt.getText().toString());
                }
            });
        } else {
            if (holder.deleteImg != null) {
                holder.deleteImg.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * The item is removed locally and the list redrawn before the request is placed, so the row
     * disappears without waiting for the server. The request carries the session token and the car
     * ID, read before the removal.
     */
    private void removeItemFromWatching(int pos) {

        HashMap<String, String> requestparams = new HashMap<String, String>();
        requestparams.put("authtoken", SessionManager.getSessionToken(context));
        String url = "";
        url = auctionNode.getEndPointUrl() + "/watch/remove";
        requestparams.put("itemid", "" + ((Car) itemsArrayList.get(pos)).getCarID());
        itemsArrayList.remove(pos);

        notifyDataSetChanged();
        ((WatchingListingActivity) context).placeRequest(url, BaseVO.class, requestparams, false);
    }

    /**
     * Fields not present in, or not looked up for, the inflated layout remain null.
     */
    static class ViewHolder {
        public TextView lotTxt, priceTxt, carYear, carName, timeRemainingTxt, txtBids, fromTextView, priceFromTextView;
        public ImageView image;
        public ImageView progresImg;
        public ImageView deleteImg;
        public LinearLayout millageLLyt;
        public RelativeLayout bidsBgLayout;
        public LinearLayout colorBgLayout;
        public LinearLayout myWonLayout, fromPriceLLyt;
        public TextView myWonTxtView, millageTextView;
    }

    /**
     * The dialog is created with id 100 and this adapter as its listener, so the OK, cancel and
     * close callbacks below receive the answer; none of them inspect the id.
     */
    private void showAlertMsg(String carName, String lotNo) {
        IQTextMessageDialog iqTextMessageDialog = new IQTextMessageDialog();
        iqTextMessageDialog.init(100, phrases.getPhrase("lblunwatchthisitem") + "\n\n" + carName + "\n" + lotNo, false, phrases.getPhrase("btnYesPlease"), true, phrases.getPhrase("BtnNo"));
        iqTextMessageDialog.setiQDialogListener(TabletCarSmallGridAdapter.this);
        iqTextMessageDialog.show(((WatchingListingActivity) context).getSupportFragmentManager(), "");
    }

    @Override
    public void onIQDialogOk(int id, Object object) {
        if (deletePosition != -1) {
            int pos = findPositionByCarId(deleteCarId);
            if (pos != -1) {
                removeItemFromWatching(pos);
            }
            deletePosition = -1;
        }
    }

    /**
     * A linear scan that returns the first index whose car ID equals carId, treating two nulls as
     * equal, or -1 if there is no match.
     */
    private int findPositionByCarId(Integer carId) {
        for (int i = 0; i < itemsArrayList.size(); i++) {
            Integer id = ((Car) itemsArrayList.get(i)).getCarID();
            if (id == null ? carId == null : id.equals(carId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onIQDialogReset(int id, Object object) {

    }

    @Override
    public void onIQDialogCancel(int id, boolean resetValue) {
        deletePosition = -1;
    }

    @Override
    public void onIQDialogSelection(int id, Object object) {

    }

    @Override
    public void onIQDialogClose(int id, boolean resetValue) {
        deletePosition = -1;
    }

    /**
     * Callers must refresh the adapter for the new mode to affect rows on screen.
     */
    public void setUpdateTime(boolean isUpdateTime) {
        this.isToUpdateTime = isUpdateTime;
    }

    /**
     * Each incoming car replaces the item with the same car ID in place, or is appended if none
     * matches. Setting j to the size ends the scan after the first match. For example, [A(1),
     * B(2)] merged with [B'(2), C(3)] gives [A, B', C]. The adapter is not notified, so the caller
     * must refresh.
     */
    public void updateDataObjects(boolean isUpdate, List<Car> list) {

        for (int i = 0; i < list.size(); i++) {

            Car updateCarVO = list.get(i);
            boolean isAvailbale = false;

            for (int j = 0; j < itemsArrayList.size(); j++) {
                Car carVO = ((Car) itemsArrayList.get(j));
                if (updateCarVO.getCarID().intValue() == carVO.getCarID().intValue()) {
                    itemsArrayList.remove(j);
                    itemsArrayList.add(j, (T) updateCarVO);
                    j = itemsArrayList.size();
                    isAvailbale = true;
                }
            }
            if (!isAvailbale) {
                itemsArrayList.add((T) updateCarVO);
            }
        }
    }

    /**
     * Controls the seconds pass in getView; a refresh is needed for it to take effect.
     */
    public void setSecondsUpdateTime(boolean isUpdateForSeconds) {
        this.isUpdateForSeconds = isUpdateForSeconds;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller affect what the adapter
     * shows.
     */
    public List<T> getItemsArrayList() {
        return itemsArrayList;
    }

    /**
     * Interpolates the background through ARGB values over 500 ms and repeats 10 more times,
     * giving 11 runs of about 5.5 s in total. Each repeat restarts from the starting colour.
     */
    private void changeColorWithAnimation(int fromColorTo, int toColorTo, View imageView) {
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), fromColorTo, toColorTo);
        colorAnimation.setDuration(500);
        colorAnimation.setRepeatCount(10);
        colorAnimation.removeAllUpdateListeners();

        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                imageView.setBackgroundColor((Integer) animator.getAnimatedValue());
            }

        });
        if (!colorAnimation.isStarted() && !colorAnimation.isRunning()) {
            colorAnimation.start();
        } else {
            colorAnimation.removeAllUpdateListeners();
        }
    }

    public void setWatchWonList(boolean isWatch) {
        this.isWatchWonList = isWatch;
    }

    public boolean isResults() {
        return isResults;
    }

    /**
     * When true, getView skips the seconds pass, so neither the countdown text nor the removal of
     * expired items happens in that pass.
     */
    public void setResults(boolean results) {
        isResults = results;
    }
}
