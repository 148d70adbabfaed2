/*
 * Binds Surplus items to rows of a shared listing layout, showing a Picasso-loaded thumbnail, a
 * localized title and price, the lot number and the bid count. isGrid is fixed at construction,
 * and on every bind it decides whether the CustomLinearLayout inside the row is switched to grid
 * or list arrangement. Consts.CURRENTLANGUAGE picks the English (0) or Arabic fields for title and
 * currency. The lot and bid labels come from PhrasesManager.
 */
package com.ea.emiratesauction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Surplus;
import com.ea.emiratesauction.view.CustomLinearLayout;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SurplusListingAdapter extends BaseAdapter {

	private final List<Surplus> itemsArrayList;
	private final Context context;
	private boolean isGrid;
	/**
	 * Caches a row's child views, so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {
		public TextView surplusTitle;
		public ImageView image;
		public ImageView watchIcon;
		public TextView lotTxt;
		public TextView bidTxt;
		public ImageView timeIcon;
		public TextView priceTxt;
	}

	public SurplusListingAdapter(Context context, List<Surplus> itemsArrayList, boolean isGrid) {
		this.context = context;
		this.itemsArrayList = itemsArrayList;
		this.isGrid = isGrid;
	}

	@Override
	public int getCount() {
		return itemsArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		PhrasesManager phrases = PhrasesManager.getInstance();
		Surplus item = itemsArrayList.get(position);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ViewHolder holder = null;

		if (view == null) {
			view = inflater.inflate(R.layout.general_listitem_layout, parent, false);

			holder = new ViewHolder();
			holder.image = (ImageView) view.findViewById(R.id.general_listitem_image);
			holder.surplusTitle = (TextView) view.findViewById(R.id.general_listitem_title);
			holder.watchIcon = (ImageView) view.findViewById(R.id.general_watch_icon);
			holder.lotTxt = (TextView) view.findViewById(R.id.general_lotnumber_txt);
			holder.bidTxt = (TextView) view.findViewById(R.id.general_bidsnumber_txt);
			holder.priceTxt = (TextView) view.findViewById(R.id.general_itemprice);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// The inflated root is cast to RelativeLayout and its child at index 1 to
		// CustomLinearLayout, so the layout must keep that child order.
		RelativeLayout parentLyt = (RelativeLayout)view;
		CustomLinearLayout lyt = (CustomLinearLayout)parentLyt.getChildAt(1);
		// Applied on every bind, so a recycled row always matches the adapter's mode.
		if(isGrid)
			lyt.switchLytToGrid();
		else
			lyt.switchLytToList();

		// Strip the width/height template from the image URL
		String url = item.getImage();
		// Cuts the URL at the size template, so "img?id=5&w=[w]&h=[h]" becomes "img?id=5"; a URL
		// without the template is used unchanged.
		final int sizeIdx = url.indexOf("&w=[w]&h=[h]");
		final String urlStr = sizeIdx >= 0 ? url.substring(0, sizeIdx) : url;
		// Picasso resizes to the thumbnail dimension resources, fits the image inside them, and
		// shows the loader drawable until loading ends. A new request into the same ImageView
		// replaces the earlier one, so a recycled row does not keep a previous item's image. The
		// callback does nothing on success or error.
		Picasso.get().load(urlStr).resizeDimen(R.dimen.carlisting_thumbnail_width, R.dimen.carlisting_thumbnail_height).centerInside().placeholder(R.drawable.loader_frame_animation_small).into(holder.image, new Callback() {
				@Override
				public void onSuccess() {
				}

				@Override
				public void onError(Exception e) {
				}
			});

		// 0 selects the English title and currency, and any other value selects the Arabic ones.
		// Price text is the currency, a space, then the current price; for example, currency C and
		// price 1500 give "C 1500".
		if (Consts.CURRENTLANGUAGE == 0) {
			holder.surplusTitle.setText(item.getTitleEn());
			holder.priceTxt.setText(item.getAuctionInfo().getCurrencyEn()+" "+item.getAuctionInfo().getCurrentPrice());
		} else {
			holder.surplusTitle.setText(item.getTitleAr());
			holder.priceTxt.setText(item.getAuctionInfo().getCurrencyAr()+" "+item.getAuctionInfo().getCurrentPrice());
		}
		// For example, lot 42 shows the lblLot phrase followed by " # 42", and 3 bids show the
		// btnBid phrase followed by " : 3".
		holder.lotTxt.setText(phrases.getPhrase("lblLot") + " # " + item.getAuctionInfo().getLot());
		holder.bidTxt.setText(phrases.getPhrase("btnBid") + " : " + item.getAuctionInfo().getBids());
		
		return view;
	}

}
